/*
 * Contract for objects saved to and loaded from a named record store.
 */
package unnamed;

public interface Storable
{
  public void loadRecord(int recordId)
    throws Exception;

  public void deserialize(byte[] bytes)
    throws Exception;

  public int saveRecord()
    throws Exception;

  public RecordStoreName getStoreKey();
}
