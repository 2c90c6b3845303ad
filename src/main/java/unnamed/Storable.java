package unnamed;

public abstract interface Storable
{
  public abstract void loadRecord(int recordId)
    throws Exception;

  public abstract void deserialize(byte[] bytes)
    throws Exception;

  /**
   * Returns the record id, which CheckList later passes to loadRecord.
   */
  public abstract int saveRecord()
    throws Exception;

  public abstract RecordStoreName getStoreKey();
}
