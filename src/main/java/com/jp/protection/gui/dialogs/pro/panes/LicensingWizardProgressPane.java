/*
 * Runs the owning licensing dialog's request on a background thread while this progress step is
 * shown, then hands the result back to the dialog. start() creates and starts a worker that calls
 * request() and, whether request() returns or throws, queues processRequestResult() on the Swing
 * event thread. stop() halts that worker if one exists. The pane's name and header texts come from
 * a resource bundle keyed through the strings table, which is filled when the class loads.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicensingWizardPro;

import dev.gui.wizard.ProgressWizardPane;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

/////////////////////////////////////////////////////////////////////////////
// NOTE: This class requires a resource bundle file
/////////////////////////////////////////////////////////////////////////////
public class LicensingWizardProgressPane
  extends ProgressWizardPane
{
  public final static String NAME = decode(toKeyedChars("")); //$NON-NLS-1$
  /**
   * Holds the worker created by start(); it stays null until start() runs, which is why stop()
   * checks it.
   */
  protected Thread            fThread;

  public LicensingWizardProgressPane()
  {
    setName(NAME);
    pnlWizardHeader.setDescriptionText(res.getString(strings[1]));
    pnlWizardHeader.setNameText(res.getString(strings[2]));
    putClientProperty(strings[3], strings[0]);
  }

  public boolean start()
  {
    super.start();
    fThread = new Thread()
    {
      public void run()
      {
        // The cast requires the hosting wizard dialog to be a LicensingWizardPro, or the worker
        // fails at once.
        final LicensingWizardPro wizardDialog = (LicensingWizardPro) getWizardDialog();
        try
        {
          wizardDialog.request();
        }
        finally
        {
          // Because this runs in finally, the result is handled even when request() throws, and
          // invokeLater runs it on the event thread, not the worker.
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              wizardDialog.processRequestResult();
            }
          });
        }
      }
    };
    fThread.start();
    // Returns at once; the outcome reaches the dialog later through processRequestResult.
    return true;
  }

  public boolean stop()
  {
    if (fThread != null)
    {
      // If the worker is halted inside request(), its finally block can still queue
      // processRequestResult.
      fThread.stop();
    }
    return true;
  }

  protected String getCancelPrompt()
  {
    return null;
  }

  /**
   * Loaded during class initialization; getBundle throws MissingResourceException if the bundle is
   * missing, which makes the class fail to load.
   */
  static ResourceBundle res     = ResourceBundle.getBundle(decode(toKeyedChars(""))); //$NON-NLS-1$

  private final static String strings[]     = {
    /*  0 */decode(toKeyedChars("")), //$NON-NLS-1$
    /*  1 */decode(toKeyedChars("")), //$NON-NLS-1$
    /*  2 */decode(toKeyedChars("")), //$NON-NLS-1$
    /*  3 */decode(toKeyedChars("")), //$NON-NLS-1$
  };

  // first step of decoding an encoded string constant
  private static char[] toKeyedChars(String s)
  {
    char[] chars = s.toCharArray();
    // Only a one-character input is changed, by XOR with 0x56; empty and longer inputs pass
    // through as they are.
    if (chars.length == 1)
    {
      chars[0] ^= 0x56;
    }
    return chars;
  }

  // second step of decoding an encoded string constant
  private static String decode(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The key repeats every five characters; for example, index 7 gives 7 % 5 = 2, so key 71.
      switch (i % 5)
      {
        case 0:
          key = 84;
          break;
        case 1:
          key = 28;
          break;
        case 2:
          key = 71;
          break;
        case 3:
          key = 119;
          break;
        default:
          key = 86;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning means equal results share one String instance.
    return new String(chars).intern();
  }
}
