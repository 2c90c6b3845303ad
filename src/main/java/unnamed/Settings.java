/*
 * Reads the language index from its store the first time getInstance is called and keeps that one
 * instance. setLocaleIndex changes the field and writes it back as the store's only record. Errors
 * are printed and otherwise ignored.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The saved language choice: 0 is English, 1 is Thai. Its own store keeps one record with the
 * index.
 */
public class Settings
{
  private static Settings instance;
  public int localeIndex;
  private static final RecordStoreName STORE_NAME = new RecordStoreName("Settings-206892021");

  public static Settings getInstance()
  {
    if (instance == null)
    {
      instance = new Settings();
      try
      {
        byte[] bytes = RecordStores.loadSingleRecord(STORE_NAME);
        // With no record yet, localeIndex stays at 0.
        if (bytes != null)
          instance.localeIndex = new DataInputStream(new ByteArrayInputStream(bytes)).readInt();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return instance;
  }

  public void setLocaleIndex(int localeIndex)
  {
    // Set before saving, so a failed save still changes the choice for this run.
    this.localeIndex = localeIndex;
    try
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      new DataOutputStream(baos).writeInt(localeIndex);
      RecordStores.saveSingleRecord(STORE_NAME, baos.toByteArray());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
