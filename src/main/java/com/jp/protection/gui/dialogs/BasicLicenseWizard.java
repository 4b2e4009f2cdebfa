/*
 * Holds the state that the license wizards share: the license reader, the product description and
 * the name of the licensing facade provider. It gives subclasses two helpers, writeLicense and
 * error. writeLicense replaces the license file through the reader's output stream, and error
 * shows a message box from any thread. The getters return null until the matching setter has run.
 * getLicensingFacade resolves the provider on every call, so a provider name changed between
 * requests takes effect on the next one.
 */
package com.jp.protection.gui.dialogs;

import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;

import dev.gui.wizard.ProgressWizardPane;
import dev.gui.wizard.WizardDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The base of the license wizards: the license reader and product they work on,
 * the licensing facade they ask, and error messages.
 */
public class BasicLicenseWizard extends WizardDialog
{
  protected LicenseReader fLicenseReader;
  protected ProductInfo fProductInfo;
  /**
   * Null asks LicensingFacadeProvider for its default instance.
   */
  protected String fLicensingFacadeProviderName;
  /** The first operation of a progress pane: getting ready to ask the licensing facade. */
  protected ProgressWizardPane.Operation fInitOperation = new ProgressWizardPane.Operation("Initialization", null);

  public BasicLicenseWizard(Component parent)
  {
    // The dialog is owned by the frame that contains parent. For a null parent,
    // getFrameForComponent returns the shared root frame.
    super(JOptionPane.getFrameForComponent(parent));
  }

  public LicenseReader getLicenseReader()
  {
    return fLicenseReader;
  }

  public void setLicenseReader(LicenseReader reader)
  {
    fLicenseReader = reader;
  }

  public ProductInfo getProductInfo()
  {
    return fProductInfo;
  }

  public void setProductInfo(ProductInfo info)
  {
    fProductInfo = info;
  }

  public String getLicensingFacadeProviderName()
  {
    return fLicensingFacadeProviderName;
  }

  public void setLicensingFacadeProviderName(String name)
  {
    fLicensingFacadeProviderName = name;
  }

  /** The facade of the named provider, or of the default one when no name is set. */
  public LicensingFacade getLicensingFacade()
  {
    return LicensingFacadeProvider.getInstance(fLicensingFacadeProviderName).getLicensingFacade();
  }

  /** Replaces the license file with the given license through the license reader. */
  protected void writeLicense(byte[] license) throws IOException
  {
    OutputStream out = getLicenseReader().getLicenseOutputStream();
    try
    {
      out.write(license);
    }
    finally
    {
      // Closing in finally releases the stream even when write throws, and the IOException still
      // reaches the caller.
      out.close();
    }
  }

  public void error(String message)
  {
    error(this, message);
  }

  public void error(Throwable e)
  {
    // Some exceptions carry no message; toString still gives at least the class name.
    error(e.getMessage() != null ? e.getMessage() : e.toString());
  }

  /** Shows an error message over the given component, on the event thread. */
  public static void error(final Component parent, final String message)
  {
    // When parent is a Dialog, the box takes its title, so it carries the wizard's title;
    // otherwise the box has no title.
    Runnable r = () -> JOptionPane.showMessageDialog(parent, message,
      parent instanceof Dialog ? ((Dialog) parent).getTitle() : null, JOptionPane.ERROR_MESSAGE);
    // On the event thread the box is shown directly, because invokeAndWait called from the event
    // thread throws.
    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
    }
    else
    {
      try
      {
        // Blocks the calling worker thread until the box is closed, so the worker continues only
        // after the message was dismissed.
        SwingUtilities.invokeAndWait(r);
      }
      catch (Exception e)
      {
        // An interrupted wait or a failure inside the dialog is only printed, and the caller is
        // not told.
        e.printStackTrace();
      }
    }
  }
}
