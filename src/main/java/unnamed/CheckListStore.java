package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * The saved set of checklists, in the order they were added. Its own store keeps one record: the
 * count of lists, then each list's record id.
 */
public class CheckListStore
{
  private static CheckListStore instance;
  private final Vector lists = new Vector();
  private static final RecordStoreName STORE_NAME = new RecordStoreName("CheckListStore-206892021");

  public static CheckListStore getInstance()
  {
    if (instance == null)
    {
      instance = new CheckListStore();
      instance.load();
    }
    return instance;
  }

  private void load()
  {
    try
    {
      byte[] bytes = RecordStores.loadSingleRecord(STORE_NAME);
      if (bytes == null)
        return;
      DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bytes));
      int count = dis.readInt();
      for (int i = 0; i < count; i++)
      {
        CheckList checkList = new CheckList();
        checkList.loadRecord(dis.readInt());
        this.lists.addElement(checkList);
      }
      dis.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public int getCheckListCount()
  {
    return this.lists.size();
  }

  public CheckList getCheckList(int index)
  {
    return (CheckList) this.lists.elementAt(index);
  }

  /**
   * Appends the list and numbers it one above the highest number so far, so it is never 0.
   */
  public void addCheckList(CheckList checkList)
  {
    int number = 0;
    for (int i = 0; i < this.lists.size(); i++)
      number = Math.max(number, getCheckList(i).number);
    checkList.number = number + 1;
    this.lists.addElement(checkList);
  }

  /**
   * Saves every list with its items, then the lists' record ids in order.
   */
  public void saveStore()
  {
    try
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);
      dos.writeInt(this.lists.size());
      for (int i = 0; i < this.lists.size(); i++)
        dos.writeInt(getCheckList(i).saveRecord());
      RecordStores.saveSingleRecord(STORE_NAME, baos.toByteArray());
      dos.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Removes the list and saves the store at once, so the list does not come back at the next start.
   */
  public void deleteCheckList(CheckList checkList)
  {
    this.lists.removeElement(checkList);
    saveStore();
  }
}
