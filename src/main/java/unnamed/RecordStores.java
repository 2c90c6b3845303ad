package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class RecordStores
{
  /**
   * Opens the named store, creating it when it is missing; the caller closes it.
   */
  public static RecordStore openStore(RecordStoreName name)
    throws Exception
  {
    return RecordStore.openRecordStore(name.name, true);
  }

  /**
   * Returns the bytes of the record with that id in the named store.
   */
  static byte[] loadRecord(RecordStoreName name, int recordId)
    throws Exception
  {
    RecordStore store = openStore(name);
    byte[] bytes = store.getRecord(recordId);
    store.closeRecordStore();
    return bytes;
  }

  /**
   * Adds the bytes as a new record when recordId is -1, else overwrites that record; returns the
   * record's id. The store is closed even when the add or set fails.
   */
  static int saveRecord(RecordStoreName name, int recordId, byte[] bytes)
    throws Exception
  {
    RecordStore store = openStore(name);
    try
    {
      if (recordId == -1)
        return store.addRecord(bytes, 0, bytes.length);
      store.setRecord(recordId, bytes, 0, bytes.length);
      return recordId;
    }
    finally
    {
      store.closeRecordStore();
    }
  }

  /**
   * Returns the bytes of the one record that the named store keeps, or null when it has none.
   */
  static byte[] loadSingleRecord(RecordStoreName name)
    throws Exception
  {
    RecordStore store = openStore(name);
    byte[] bytes = null;
    RecordEnumeration records = store.enumerateRecords(null, null, false);
    if (records.hasNextElement())
      bytes = store.getRecord(records.nextRecordId());
    records.destroy();
    store.closeRecordStore();
    return bytes;
  }

  /**
   * Overwrites the one record that the named store keeps, or adds it when the store has none.
   */
  static void saveSingleRecord(RecordStoreName name, byte[] bytes)
    throws Exception
  {
    RecordStore store = openStore(name);
    try
    {
      RecordEnumeration records = store.enumerateRecords(null, null, false);
      if (records.hasNextElement())
        store.setRecord(records.nextRecordId(), bytes, 0, bytes.length);
      else
        store.addRecord(bytes, 0, bytes.length);
      records.destroy();
    }
    finally
    {
      store.closeRecordStore();
    }
  }
}
