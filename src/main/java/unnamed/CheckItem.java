/*
 * Keeps one checklist entry, a name and a tick, as one record in its own store. saveRecord writes
 * a null marker, the name and the tick, then adds or overwrites a record; loadRecord reads them
 * back and remembers the id.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CheckItem
  implements Persistent, Storable
{
  /**
   * -1 means not yet stored, so the first saveRecord adds a record and keeps its id, and later
   * saves overwrite that record.
   */
  private int recordId = -1;
  public String name;
  public boolean checked;
  private static final RecordStoreName STORE_NAME = new RecordStoreName("CheckItem-206892021");

  public CheckItem()
  {
  }

  public CheckItem(String name)
  {
    this.name = name;
  }

  public final RecordStoreName getStoreKey()
  {
    return STORE_NAME;
  }

  // A marker byte of 0 precedes a present name, 1 stands for null.
  public final void deserialize(byte[] bytes)
    throws Exception
  {
    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
    DataInputStream dis = new DataInputStream(bais);
    // Fields are read in the order saveRecord writes them: name, then the tick.
    if (dis.readByte() == 0)
      this.name = dis.readUTF();
    else
      this.name = null;
    this.checked = dis.readBoolean();
    dis.close();
  }

  public final void loadRecord(int id)
    throws Exception
  {
    deserialize(RecordStores.loadRecord(STORE_NAME, id));
    // Set only after deserialize returns, so a failed read keeps the old id.
    this.recordId = id;
  }

  public final int saveRecord()
    throws Exception
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    if (this.name == null)
    {
      dos.writeByte(1);
    }
    else
    {
      dos.writeByte(0);
      dos.writeUTF(this.name);
    }
    dos.writeBoolean(this.checked);
    this.recordId = RecordStores.saveRecord(STORE_NAME, this.recordId, baos.toByteArray());
    dos.close();
    return this.recordId;
  }
}
