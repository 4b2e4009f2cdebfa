/*
 * Extends the licensing wizard with three ways to request a license. Next on the licensing pane
 * picks the pane for the selected operation. Finish on the evaluation, serial-number or
 * licensing-server pane validates that pane, remembers it and switches to the progress pane.
 * request then prepares a facade or a licensing service and asks it for the license, setting a
 * status on each of its two operations as it goes. request leaves its result and any error in
 * fields that processRequestResult reads. processRequestResult either writes the license and
 * closes the wizard, or shows the error and returns to the pane the request came from, so it must
 * run after request.
 */
package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.LicensingWizard;
import com.jp.protection.gui.dialogs.panes.LicensingWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.LicensingServerWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.LicensingWizardProgressPane;
import com.jp.protection.gui.dialogs.pro.panes.RequestEvaluationWizardPane;
import com.jp.protection.gui.dialogs.pro.panes.SerialNumberCustomerWizardPane;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.LicensingServiceSupport;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.LicensingFacadeUtils;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import dev.gui.UIUtils;
import dev.gui.wizard.ProgressWizardPane;
import dev.gui.wizard.WizardPane;

import java.awt.Component;
import java.util.Properties;

/**
 * The licensing wizard that also requests a license: an evaluation or a license
 * for a serial number from the licensing facade, or one from a licensing server.
 */
public class LicensingWizardPro extends LicensingWizard
{
  protected RequestEvaluationWizardPane fRequestEvaluationWizardPane;
  protected SerialNumberCustomerWizardPane fSerialNumberCustomerWizardPane;
  protected LicensingServerWizardPane fLicensingServerWizardPane;
  protected LicensingWizardProgressPane fLicensingWizardProgressPane;
  /**
   * Its status tells whether the license was obtained: done only for a result code of 1.
   */
  protected ProgressWizardPane.Operation fRequestOperation = new ProgressWizardPane.Operation("License request", null);
  /**
   * Needed by the licensing-server path, which takes its LicensingServiceSupport from it, and by
   * getRequestLicense.
   */
  protected LicenseHostPro fLicenseHost;
  protected String fLogin;
  protected String fPassword;
  /** The request pane that started the request. */
  protected WizardPane fFinishWizardPane;
  /**
   * Set by request and read by processRequestResult. It stays null when request failed before
   * asking or the operation had no case.
   */
  protected LicensingFacadeResult fRequestResult;
  /**
   * Holds the exception from either step of request, or the one thrown by writing the license in
   * processRequestResult.
   */
  protected Throwable fRequestError;

  public LicensingWizardPro(Component parent)
  {
    super(parent);
    init();
  }

  public LicensingWizardPro()
  {
    this(null);
  }

  private void init()
  {
    fRequestEvaluationWizardPane = new RequestEvaluationWizardPane();
    addWizardPane(fRequestEvaluationWizardPane);
    fSerialNumberCustomerWizardPane = new SerialNumberCustomerWizardPane();
    // The serial number is entered on this pane, so this pane's checkValid requires it.
    fSerialNumberCustomerWizardPane.setSerialNumberVisible(true);
    // the serial number is asked on this pane, so it finishes into the request
    fSerialNumberCustomerWizardPane.setNextPaneName(null);
    addWizardPane(fSerialNumberCustomerWizardPane);
    fLicensingServerWizardPane = new LicensingServerWizardPane();
    addWizardPane(fLicensingServerWizardPane);
    fLicensingWizardProgressPane = new LicensingWizardProgressPane();
    // request sets the statuses of these two operations in this order: initialization first, then
    // the request.
    fLicensingWizardProgressPane.addOperation(fInitOperation);
    fLicensingWizardProgressPane.addOperation(fRequestOperation);
    addWizardPane(fLicensingWizardProgressPane);
    UIUtils.applyComponentOrientation(this);
  }

  public String getLogin()
  {
    return fLogin;
  }

  public void setLogin(String login)
  {
    fLogin = login;
  }

  public String getPassword()
  {
    return fPassword;
  }

  public void setPassword(String password)
  {
    fPassword = password;
  }

  public LicenseHostPro getLicenseHost()
  {
    return fLicenseHost;
  }

  public void setLicenseHost(LicenseHostPro host)
  {
    fLicenseHost = host;
  }

  public RequestEvaluationWizardPane getRequestEvaluationWizardPane()
  {
    return fRequestEvaluationWizardPane;
  }

  public SerialNumberCustomerWizardPane getSerialNumberCustomerWizardPane()
  {
    return fSerialNumberCustomerWizardPane;
  }

  public LicensingServerWizardPane getLicensingServerWizardPane()
  {
    return fLicensingServerWizardPane;
  }

  /**
   * From the licensing pane Next leads to the pane of the selected operation:
   * the pane names cannot tell the choices apart.
   */
  protected WizardPane findNextWizardPane(String name)
  {
    if (fActiveWizardPane == fLicensingWizardPane)
    {
      // An operation value with no case here leaves the switch and is resolved by the base class
      // by the given name.
      switch (fLicensingWizardPane.getSelectedOperation())
      {
        case LicensingWizardPane.OPERATION_CHOOSE_FILE:
          return fLicenseLocationWizardPane;
        case LicensingWizardPane.OPERATION_GET_OFFLINE:
          return fOfflineLicensingWizardPane;
        case LicensingWizardPane.OPERATION_GET_EVAL:
          return fRequestEvaluationWizardPane;
        case LicensingWizardPane.OPERATION_GET_BY_S_N:
          return fSerialNumberCustomerWizardPane;
        case LicensingWizardPane.OPERATION_GET_FROM_LS:
          return fLicensingServerWizardPane;
      }
    }
    return super.findNextWizardPane(name);
  }

  /** A request pane finishes into the progress pane, which sends the request. */
  protected int doFinish()
  {
    if (fActiveWizardPane == fRequestEvaluationWizardPane
        || fActiveWizardPane == fSerialNumberCustomerWizardPane
        || fActiveWizardPane == fLicensingServerWizardPane)
    {
      // An invalid pane stays active. Either way 0 is returned, and the wizard is closed only by
      // processRequestResult, through setModalResult and setVisible(false).
      if (fActiveWizardPane.finish() == 1)
      {
        fFinishWizardPane = fActiveWizardPane;
        // Back on the progress pane leads to the pane the request came from.
        fLicensingWizardProgressPane.setBackPaneName(fActiveWizardPane.getName());
        setActiveWizardPane(fLicensingWizardProgressPane);
      }
      return 0;
    }
    return super.doFinish();
  }

  /**
   * Asks the licensing facade or the licensing service for the license that the
   * licensing pane's selected operation names. Runs on the progress pane's thread.
   */
  public void request()
  {
    // Cleared first, so that a result or error from an earlier run is never reported for this one.
    fRequestResult = null;
    fRequestError = null;
    // Read once, so both steps below act on the same choice even if the pane changes meanwhile.
    int selected = fLicensingWizardPane.getSelectedOperation();
    LicensingFacade facade = null;
    LicensingService service = null;
    LicensingServiceSupport support = null;
    fInitOperation.setStatus(ProgressWizardPane.Operation.STATUS_RUNNING);
    try
    {
      if (selected == LicensingWizardPane.OPERATION_GET_FROM_LS)
      {
        // The host must be set on this path. A null host throws NullPointerException, which the
        // catch below records as a failed initialization.
        support = fLicenseHost.getLicensingServiceSupport();
        // On every server request the support is released, given the address now in the pane, and
        // only then asked for a service. That order keeps the support pointed at the typed
        // address.
        support.release();
        support.setLicensingServerAddress(fLicensingServerWizardPane.getLicensingServer());
        service = support.getLicensingService();
      }
      else
      {
        facade = getLicensingFacade();
      }
      fInitOperation.setStatus(ProgressWizardPane.Operation.STATUS_DONE);
    }
    catch (RuntimeException e)
    {
      // Only RuntimeException is caught. The request step is skipped, keeps no status, and
      // fRequestError carries the reason.
      fRequestError = e;
      fInitOperation.setStatus(ProgressWizardPane.Operation.STATUS_FAILED);
      return;
    }
    fRequestOperation.setStatus(ProgressWizardPane.Operation.STATUS_RUNNING);
    try
    {
      // Only the three request operations have a case. Any other value leaves fRequestResult null,
      // so the step is marked failed with no error, and processRequestResult then shows nothing.
      switch (selected)
      {
        case LicensingWizardPane.OPERATION_GET_EVAL:
          // The evaluation goes through LicensingFacadeUtils with the license from
          // getRequestLicense, while the serial-number path calls the facade directly.
          fRequestResult = LicensingFacadeUtils.getLicense(facade, getRequestLicense(),
            fRequestEvaluationWizardPane.getCustomer(), fLogin, fPassword, null);
          break;
        case LicensingWizardPane.OPERATION_GET_BY_S_N:
          fRequestResult = facade.getLicense(fSerialNumberCustomerWizardPane.getSerialNumber(),
            fSerialNumberCustomerWizardPane.getCustomer(), fLogin, fPassword, null);
          break;
        case LicensingWizardPane.OPERATION_GET_FROM_LS:
          LicensingServiceResult.LicenseResult result = service.getLicense(support.createRequest(), null);
          // The service result is wrapped as a facade result so processRequestResult treats all
          // three paths alike. The last constructor argument is passed as 1.
          fRequestResult = new LicensingFacadeResult(result.getResult(), result.getLicenseBytes(), result.getMessage(), 1);
          break;
      }
      // For example, a result with code 0 and a message marks the step failed, and
      // processRequestResult later shows that message.
      fRequestOperation.setStatus(fRequestResult != null && fRequestResult.getResult() == 1
        ? ProgressWizardPane.Operation.STATUS_DONE : ProgressWizardPane.Operation.STATUS_FAILED);
    }
    catch (RuntimeException e)
    {
      fRequestError = e;
      fRequestOperation.setStatus(ProgressWizardPane.Operation.STATUS_FAILED);
    }
  }

  /** The license that an evaluation is asked for: the host's, or an empty one. */
  protected LicenseImpl getRequestLicense()
  {
    // The cast below requires the host's license to be a LicenseImpl.
    License license = fLicenseHost != null ? fLicenseHost.getLicense() : null;
    // With no host, or a host without a license, an empty LicenseImpl named after the reader's
    // license file is used, so the evaluation request always carries a license.
    return license != null ? (LicenseImpl) license
                           : new LicenseImpl(new Properties(), getLicenseReader().getLicenseFileName());
  }

  /**
   * Writes a granted license through the license reader and closes the wizard,
   * or shows why it was not granted and returns to the pane the request came from.
   */
  public void processRequestResult()
  {
    // A code of 1 with null license bytes is treated as not granted and falls through to the
    // messages below.
    if (fRequestResult != null && fRequestResult.getResult() == 1 && fRequestResult.getLicenseBytes() != null)
    {
      try
      {
        // The modal result of 1 is set only after the write succeeded. A write failure becomes
        // fRequestError and takes the error path below.
        writeLicense(fRequestResult.getLicenseBytes());
        setModalResult(1);
        setVisible(false);
        return;
      }
      catch (Exception e)
      {
        fRequestError = e;
      }
    }
    // An error wins over the result's message, so at most one message is shown. With neither an
    // error nor a result, nothing is shown.
    if (fRequestError != null)
    {
      error(fRequestError);
    }
    else if (fRequestResult != null)
    {
      error(fRequestResult.getMessage());
    }
    // fFinishWizardPane is null when no request pane has ever finished, and then the current pane
    // stays active.
    if (fFinishWizardPane != null)
    {
      setActiveWizardPane(fFinishWizardPane);
    }
  }
}
