/*
 * Parses the string as a URI and hands it to the desktop's mail or browse action, reporting every
 * failure as an IOException.
 */
package dev.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Opens URLs in the system browser (or mail client for <code>mailto:</code> URLs).
 */
public class BrowserLauncher
{
  /** Opens the URL with the desktop's browser, a <code>mailto:</code> URL with its mail client. */
  public static void openURL(String url) throws IOException
  {
    URI uri;
    try
    {
      uri = new URI(url);
    }
    catch (URISyntaxException e)
    {
      // A malformed URL becomes an IOException as well, so callers handle one exception type.
      throw new IOException(e.getMessage(), e);
    }
    // The scheme test ignores case, and a URL without a scheme goes to the browser.
    boolean mail = "mailto".equalsIgnoreCase(uri.getScheme());
    Desktop.Action action = mail ? Desktop.Action.MAIL : Desktop.Action.BROWSE;
    if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(action))
    {
      throw new IOException("No desktop support to open " + url);
    }
    if (mail)
    {
      Desktop.getDesktop().mail(uri);
    }
    else
    {
      Desktop.getDesktop().browse(uri);
    }
  }
}
