/*
 * Runs a two-pane activation wizard. It always opens on the online pane, where the customer's
 * details are entered, and Next there leads to the offline pane. Finish on the online pane
 * validates the form and then calls activateLicense. activateLicense sends the reader's current
 * license bytes, the customer, the host's activation key and the login and password to the
 * licensing facade, and writes the returned license on success. The license host has to be set
 * before activateLicense runs: without it, the activation key cannot be read and the call ends as
 * a failure.
 */
package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.BasicLicenseWizard;
import com.jp.protection.gui.dialogs.pro.panes.OfflineActivationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.OnlineActivationWizardPane;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.gui.UIUtils;

import java.awt.Component;

/**
 * The wizard that activates a license: online through the licensing facade
 * with the customer's details, or offline through the vendor.
 */
public class LicenseActivationWizard extends BasicLicenseWizard
{
  protected OnlineActivationWizardPane fOnlineActivationWizardPane;
  protected OfflineActivationWizardPane fOfflineActivationWizardPane;
  protected LicenseHostPro fLicenseHost;
  protected String fLogin;
  protected String fPassword;
  protected int fOptions;

  public LicenseActivationWizard(Component parent)
  {
    super(parent);
    init();
  }

  public LicenseActivationWizard()
  {
    this(null);
  }

  private void init()
  {
    fOnlineActivationWizardPane = new OnlineActivationWizardPane();
    // Next from the online pane goes to the offline pane, while Finish on the online pane
    // activates online.
    fOnlineActivationWizardPane.setNextPaneName(OfflineActivationWizardPane.NAME);
    addWizardPane(fOnlineActivationWizardPane);
    fOfflineActivationWizardPane = new OfflineActivationWizardPane();
    addWizardPane(fOfflineActivationWizardPane);
    UIUtils.applyComponentOrientation(this);
  }

  public void setProductInfo(ProductInfo info)
  {
    super.setProductInfo(info);
    if (info != null)
    {
      // The title becomes the product's short name only when info is given. A null info leaves the
      // old title but is still passed to the offline pane.
      setTitle(info.getShortName());
    }
    fOfflineActivationWizardPane.setProductInfo(info);
  }

  public LicenseHostPro getLicenseHost()
  {
    return fLicenseHost;
  }

  public void setLicenseHost(LicenseHostPro host)
  {
    fLicenseHost = host;
  }

  public LicenseReader getLicenseReader()
  {
    // With a host set, its reader wins over one set with setLicenseReader. The bytes sent and the
    // file written by writeLicense then both belong to the host's license file.
    return fLicenseHost != null ? fLicenseHost.getLicenseReader() : super.getLicenseReader();
  }

  public int getOptions()
  {
    return fOptions;
  }

  public void setOptions(int options)
  {
    fOptions = options;
  }

  public void setLogin(String login)
  {
    fLogin = login;
  }

  public void setPassword(String password)
  {
    fPassword = password;
  }

  public OnlineActivationWizardPane getOnlineActivationWizardPane()
  {
    return fOnlineActivationWizardPane;
  }

  public OfflineActivationWizardPane getOfflineActivationWizardPane()
  {
    return fOfflineActivationWizardPane;
  }

  public boolean executeModal()
  {
    // Every showing starts on the online pane, whatever pane was active when the wizard last
    // closed.
    setActiveWizardPane(fOnlineActivationWizardPane);
    return super.executeModal();
  }

  /** Finish on the customer pane activates the license online. */
  protected int doFinish()
  {
    if (fActiveWizardPane == fOnlineActivationWizardPane)
    {
      // finish() == 1 means the form passed its checks. Because of &&, nothing is sent for an
      // invalid form, and 1 comes back only when the activation also succeeded.
      return fOnlineActivationWizardPane.finish() == 1 && activateLicense(true) ? 1 : 0;
    }
    return super.doFinish();
  }

  /**
   * Sends the license, the customer and this machine's activation key to the
   * licensing facade and writes an activated license through the license reader.
   * @param interactive false activates silently: no message is shown
   * @return true if the license was activated
   */
  public boolean activateLicense(boolean interactive)
  {
    try
    {
      // The license sent is what the reader holds now, as bytes. The customer is copied from the
      // form at this moment, and the last argument is passed as null.
      LicensingFacadeResult result = getLicensingFacade().activateLicense(getLicenseReader().getLicenseBytes(),
        fOnlineActivationWizardPane.getCustomer(), fLicenseHost.getActivationKey(), fLogin, fPassword, null);
      // Both conditions must hold. A result code of 1 with no license bytes counts as a failure
      // and shows the facade's message.
      if (result.getResult() == 1 && result.getLicenseBytes() != null)
      {
        writeLicense(result.getLicenseBytes());
        return true;
      }
      if (interactive)
      {
        error(result.getMessage());
      }
    }
    catch (Exception e)
    {
      // Any exception, including an IOException while writing the file, ends in false, and it is
      // shown only in interactive mode.
      if (interactive)
      {
        error(e);
      }
    }
    return false;
  }
}
