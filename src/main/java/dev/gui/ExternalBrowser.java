/*
 * Opens a URL in a browser for a Swing component, using an applet's context when one can be found
 * and BrowserLauncher otherwise. The applet is sought first among the component's ancestors, then
 * inside the owner of its window when that owner's class name matches either entry of the string
 * table. The URL overloads convert to a string and delegate, and any exception is printed rather
 * than thrown.
 */
package dev.gui;

import dev.util.BrowserLauncher;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;

import javax.swing.SwingUtilities;

public class ExternalBrowser
{
  public ExternalBrowser()
  {
  }



  public static void callBrowser(String url)
  {
    callBrowser(url, null);
  }



  public static void callBrowser(String url, Component callingComponent)
  {
    try
    {
      Applet      applet;

      if (url != null)
      {
        // A null component skips every applet lookup, so the URL goes straight to BrowserLauncher.
        applet = callingComponent != null	? (Applet)SwingUtilities.getAncestorOfClass(Applet.class, callingComponent) : null;

        if (applet == null)
        {
          Window      window;

          window = callingComponent != null
            ? (Window)SwingUtilities.getAncestorOfClass(Window.class, callingComponent)
            : null;
        
          if (   window != null
              && window.getOwner() != null
              && (window.getOwner().getClass().getName().equals(string(1))
                  || window.getOwner().getClass().getName().equals(string(0))))
          {
            // Only the owner's own component tree is searched; if it holds no applet,
            // BrowserLauncher is used.
            applet = findApplet(window.getOwner());
          }
        }

        if (applet != null)
        {
          // A malformed string makes the URL constructor throw, which is caught below, so nothing
          // opens.
          applet.getAppletContext().showDocument(new URL(url));
        }
        else
        {
          BrowserLauncher.openURL(url);
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }



  public static Applet findApplet(Container container)
  {
    Applet      applet = null;

    // Depth-first search that stops at the first applet found, including one returned from a
    // nested container; an empty container yields null.
    for (int i = 0;  applet == null && i < container.getComponentCount();  i++)
    {
      Component c = container.getComponent(i);

      if (c instanceof Applet)
      {
        applet = (Applet)c;
      }
      else if (c instanceof Container)
      {
        applet = findApplet((Container)c);
      }
    }

    return applet;
  }



  public static void callBrowser(URL url)
  {
    callBrowser(url, null);
  }



  public static void callBrowser(URL url, Component callingComponent)
  {
    // A null URL is ignored here, as in the string overload.
    if (url != null)
    {
      callBrowser(url.toString(), callingComponent);
    }
  }



  private static final String[]	strings;
  // XOR-decodes the string table.
  static
  {
    final String[]	a1 = new String[2];
    char[]	c1;

    c1 = "".toCharArray();
    // Each char is XORed with one of five key values chosen by its position modulo 5.
    for (int i = 0;  i < c1.length;  i++)
    {
      switch (i % 5)
      {
        case 0  :  c1[i] ^= 88; break;
        case 1  :  c1[i] ^= 25; break;
        case 2  :  c1[i] ^= 68; break;
        case 3  :  c1[i] ^= 117; break;
        case 4  :  c1[i] ^= 49; break;
      }
    }
    a1[0] = new String(c1).intern();

    c1 = "".toCharArray();
    for (int i = 0;  i < c1.length;  i++)
    {
      switch (i % 5)
      {
        case 0  :  c1[i] ^= 88; break;
        case 1  :  c1[i] ^= 25; break;
        case 2  :  c1[i] ^= 68; break;
        case 3  :  c1[i] ^= 117; break;
        case 4  :  c1[i] ^= 49; break;
      }
    }
    a1[1] = new String(c1).intern();

    strings = a1;
  }
  /**
   * Only indexes 0 and 1 exist; any other index throws ArrayIndexOutOfBoundsException.
   */
  private static String string(int index)
  {
    return strings[index];
  }
}
