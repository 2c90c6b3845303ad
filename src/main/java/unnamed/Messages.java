/*
 * Keeps one shared table of texts. setLocale and resetLocale each turn their argument into a
 * resource path and call load. getString reads from whichever table was loaded last, and it
 * returns null for a key that table lacks or before any load.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The app's texts, read from KEY=text lines in UTF-8: messages.properties holds the default
 * (English) texts, messages_LOCALE.properties those of a locale.
 */
public class Messages
{
  private static final String BASE_NAME = "/unnamed/messages";
  private static Hashtable texts = new Hashtable();

  public static void setLocale(String locale)
  {
    load(BASE_NAME + "_" + locale + ".properties");
  }

  public static void resetLocale()
  {
    load(BASE_NAME + ".properties");
  }

  public static String getString(String key)
  {
    return (String) texts.get(key);
  }

  private static void load(String resource)
  {
    Hashtable loaded = new Hashtable();
    try
    {
      InputStream in = Messages.class.getResourceAsStream(resource);
      InputStreamReader reader = new InputStreamReader(in, "UTF-8");
      StringBuffer line = new StringBuffer();
      int c;
      do
      {
        c = reader.read();
        // End of input closes a line just as a newline does, so a last line with no newline is
        // still read.
        if (c == '\n' || c == -1)
        {
          String text = line.toString();
          int equals = text.indexOf('=');
          // Splits at the first '=', so a text may itself hold '='; a line with no '=', or with
          // '=' first, is skipped. Example: ' TITLE = Hi ' gives key TITLE and text Hi.
          if (equals > 0)
            loaded.put(text.substring(0, equals).trim(), text.substring(equals + 1).trim());
          line.setLength(0);
        }
        else if (c != '\r')
        {
          // Carriage returns are dropped, so CRLF files give the same keys and texts.
          line.append((char) c);
        }
      }
      while (c != -1);
      reader.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Runs even after a failure such as a missing resource, so the table then holds only the lines
    // read before it.
    texts = loaded;
  }
}
