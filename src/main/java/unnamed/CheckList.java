/*
 * Stores a checklist as one record holding an int number, an optional title and an optional array
 * of item references. saveRecord writes these with presence markers, saving each non-null item
 * first and writing the id it returns; deserialize reads the same layout back and loads each item
 * by that id. The record id starts at -1 and is replaced on save or load.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CheckList
  implements Persistent, Storable
{
  /**
   * Passed to RecordStores.saveRecord on each save and overwritten with its result.
   */
  private int recordId = -1;
  public CheckItem[] items;
  public int number;
  public String title;
  private static final RecordStoreName STORE_NAME = new RecordStoreName("CheckList-206892021");

  public CheckList()
  {
    this.items = new CheckItem[0];
  }

  public CheckList(String title)
  {
    this.items = new CheckItem[0];
    this.title = title;
  }

  public final RecordStoreName getStoreKey()
  {
    return STORE_NAME;
  }

  // A marker byte of 0 precedes a present value, 1 stands for null.
  public final void deserialize(byte[] bytes)
    throws Exception
  {
    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
    DataInputStream dis = new DataInputStream(bais);
    this.number = dis.readInt();
    int count;
    if (dis.readByte() == 0)
      this.title = dis.readUTF();
    else
      this.title = null;
    if (dis.readByte() == 0)
    {
      count = dis.readInt();
      this.items = new CheckItem[count];
      for (int i = 0; i < count; i++)
        if (dis.readByte() == 0)
        {
          CheckItem item = new CheckItem();
          // Items are loaded at once from their own records by the stored id.
          item.loadRecord(dis.readInt());
          this.items[i] = item;
        }
        else
        {
          this.items[i] = null;
        }
    }
    else
    {
      this.items = null;
    }
    dis.close();
  }

  public final void loadRecord(int id)
    throws Exception
  {
    // recordId is set only after deserialize succeeds, so a failed read leaves it unchanged.
    deserialize(RecordStores.loadRecord(STORE_NAME, id));
    this.recordId = id;
  }

  public final int saveRecord()
    throws Exception
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    dos.writeInt(this.number);
    if (this.title == null)
    {
      dos.writeByte(1);
    }
    else
    {
      dos.writeByte(0);
      dos.writeUTF(this.title);
    }
    if (this.items == null)
    {
      dos.writeByte(1);
    }
    else
    {
      dos.writeByte(0);
      int count = this.items.length;
      // Example: number 3, a null title and an empty array give int 3, byte 1, byte 0, int 0,
      // which is ten bytes.
      dos.writeInt(count);
      for (int i = 0; i < count; i++)
        if (this.items[i] == null)
        {
          dos.writeByte(1);
        }
        else
        {
          dos.writeByte(0);
          // Saving the list also saves every non-null item.
          dos.writeInt(this.items[i].saveRecord());
        }
    }
    this.recordId = RecordStores.saveRecord(STORE_NAME, this.recordId, baos.toByteArray());
    dos.close();
    return this.recordId;
  }
}
