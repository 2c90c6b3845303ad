/*
 * Draws a white screen with the image and message around its middle. showNotify starts a timer
 * thread, and that thread's callSerially makes run send the continue command on the event thread.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A splash screen showing an image above a message. Once shown, it waits delay milliseconds and
 * then hands CONTINUE_COMMAND to its command listener on the display's event thread.
 */
public class SplashForm
  extends Canvas
  implements Runnable
{
  public static final Command CONTINUE_COMMAND = new Command("Continue", Command.OK, 0);
  public int delay;
  private final Display display;
  private CommandListener listener;
  private Image image;
  private String message;

  public SplashForm(Display display)
  {
    this.display = display;
  }

  /**
   * Keeps its own reference as well, since run must call the listener itself.
   */
  public void setCommandListener(CommandListener listener)
  {
    super.setCommandListener(listener);
    this.listener = listener;
  }

  public void setImage(Image image)
  {
    this.image = image;
    repaint();
  }

  public void setMessage(String message)
  {
    this.message = message;
    repaint();
  }

  protected void paint(Graphics g)
  {
    int width = getWidth();
    int height = getHeight();
    g.setColor(0xFFFFFF);
    g.fillRect(0, 0, width, height);
    g.setColor(0x000000);
    // The BOTTOM anchor puts the image's lower edge at mid-height, so the image sits above the
    // message.
    if (this.image != null)
      g.drawImage(this.image, width / 2, height / 2, Graphics.HCENTER | Graphics.BOTTOM);
    // The message starts one font height below the middle, which leaves a line's gap under the
    // image.
    if (this.message != null)
      g.drawString(this.message, width / 2, height / 2 + Font.getDefaultFont().getHeight(),
        Graphics.HCENTER | Graphics.TOP);
  }

  protected void showNotify()
  {
    // A new thread starts on every showing, so each showing later sends its own continue command.
    new Thread()
    {
      public void run()
      {
        try
        {
          Thread.sleep(SplashForm.this.delay);
        }
        catch (InterruptedException e)
        {
        }
        // Reached after the sleep, even an interrupted one. callSerially runs this object's run on
        // the event thread, in turn with painting and key handling.
        SplashForm.this.display.callSerially(SplashForm.this);
      }
    }.start();
  }

  /**
   * Runs on the display's event thread once the delay is over.
   */
  public void run()
  {
    // With no listener set, the delay passes and nothing happens.
    if (this.listener != null)
      this.listener.commandAction(CONTINUE_COMMAND, this);
  }
}
