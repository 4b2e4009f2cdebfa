package com.jp.protection.gui.dialogs;

import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.LicenseReaderIssueResolver;
import com.jp.protection.pub.ProductInfo;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Default implementation of a LicenseReaderIssueResolver. Issues are resolved
 * by running a LicensingWizard modally.
 */
public class DefaultLicenseReaderIssueResolver implements LicenseReaderIssueResolver {

  static ResourceBundle res;

  static {
    res = ResourceBundle.getBundle(decode(toChars("")));
  }

  protected Component fOwner;

  protected LicensingWizard fLicensingWizard;

  protected ProductInfo fProductInfo;

  protected LicenseReader fLicenseReader;

  /**
   * Create a new DefaultLicenseReaderIssueResolver using the given license
   * reader and owner component and associate it with the given ProductInfo
   * object.
   * @param licenseReader the license reader
   * @param owner the owner
   * @param info the info object
   * @see com.jp.protection.gui.dialogs.DefaultLicenseReaderIssueResolver
   */
  public DefaultLicenseReaderIssueResolver(LicenseReader licenseReader, Component owner,
                                           ProductInfo info) {
    super();

    fOwner = owner;
    fLicenseReader = licenseReader;
    fProductInfo = info;
  }

  /**
   * Create a new DefaultLicenseReaderIssueResolver using the given license
   * reader and owner component.
   * @param licenseReader the license reader
   * @param owner the owner
   * @see com.jp.protection.gui.dialogs.DefaultLicenseReaderIssueResolver
   */
  public DefaultLicenseReaderIssueResolver(LicenseReader licenseReader, Component owner) {
    super();

    fOwner = owner;
    fLicenseReader = licenseReader;
  }

  /**
   * Create a new DefaultLicenseReaderIssueResolver using the given license
   * reader and no owner component.
   * @param licenseReader the license reader
   * @see com.jp.protection.gui.dialogs.DefaultLicenseReaderIssueResolver
   */
  public DefaultLicenseReaderIssueResolver(LicenseReader licenseReader) {
    this(licenseReader, null);
  }

  public ProductInfo getProductInfo() {
    return fProductInfo;
  }

  public void setProductInfo(ProductInfo info) {
    fProductInfo = info;

    if (fLicensingWizard != null)
      fLicensingWizard.setProductInfo(fProductInfo);
  }

  public LicensingWizard getLicensingWizard() {
    if (fLicensingWizard == null) {
      fLicensingWizard = createLicensingWizard();
      fLicensingWizard.setProductInfo(fProductInfo);
      fLicensingWizard.setLicenseReader(fLicenseReader);
    }

    return fLicensingWizard;
  }

  public int getLicensingWizardOptions() {
    return getLicensingWizard().getOptions();
  }

  public void setLicensingWizardOptions(int options) {
    getLicensingWizard().setOptions(options);
  }

  /**
   * Sets the logo used by the licensing wizard.
   * @param logo the logo
   */
  public void setLicensingWizardLogo(Icon logo) {
    getLicensingWizard().setWizardIcon(logo);
  }

  /**
   * Create the licensing wizard. Override this method to install your own
   * LicensingWizards.
   * @return the created wizard
   */
  protected LicensingWizard createLicensingWizard() {
    return new LicensingWizard(fOwner);
  }

  /**
   * Calls the LicensingWizard. The wizard is started modally.
   * @see com.jp.protection.pub.LicenseReaderIssueResolver#resolveLicenseMissing(com.jp.protection.pub.LicenseReader)
   */
  public boolean resolveLicenseMissing(LicenseReader reader) {
    LicensingWizard lw = getLicensingWizard();
    lw.setIssueName(res.getString(keys[0]));
    lw.setRequestExtEvaluation(false);
    return lw.executeModal();
  }

  public boolean resolveLicenseCorrupted(LicenseReader reader) {
    LicensingWizard lw = getLicensingWizard();
    lw.setIssueName(res.getString(keys[1]));
    lw.setRequestExtEvaluation(false);
    return lw.executeModal();
  }

  private static final String[] keys = new String[]
                                                  {
                                                    decode(toChars("")),
                                                    decode(toChars(""))
                                                  };

  // Strings shorter than two characters carry an extra mask on their first character.
  private static char[] toChars(String s) {
    char[] karray = s.toCharArray();
    if (karray.length == 1) {
      karray[0] ^= 7;
    }
    return karray;
  }

  // Removes the rotating five-value XOR mask.
  private static String decode(char[] s) {
    int j = 0;
    int cipher;
    while (j < s.length) {
      switch ((j % 5)) {
        case 0:
          cipher = 35;
          break;
        case 1:
          cipher = 6;
          break;
        case 2:
          cipher = 71;
          break;
        case 3:
          cipher = 1;
          break;
        default:
          cipher = 7;
      }
      s[j] ^= cipher;
      j++;
    }
    return new String(s).intern();
  }

}
