package com.jp.protection.gui.dialogs;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseAdapter;
import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * An implementation of the LicenseAdapter.
 * This implementation shows either a messagebox or a customized dialog
 * when a license error occurs.
 * Typically, this adapter is associated with a product. See the
 * {@link com.jp.protection.pub.ProductInfo ProductInfo} class.
 */
public class DefaultLicenseAdapter extends LicenseAdapter
  implements PropertyChangeListener {

  static ResourceBundle res;

  static {
    res = ResourceBundle.getBundle(decode(toChars("")));
  }

  protected LicenseErrorDialog fLicenseErrorDialog;

  protected ProductInfo fProductInfo;

  private static final String[] keys = new String[]
                                                  {
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars("")),
                                                    decode(toChars(""))
                                                  };

  protected static final MessageFormat FMT_ABOUT_EXPIRE = new MessageFormat(res.getString(keys[22]));

  protected static final MessageFormat FMT_USE_LIMIT = new MessageFormat(res.getString(keys[20]));

  protected static final MessageFormat FMT_NUMBER_COPIES_VIOLATION =
    new MessageFormat(res.getString(keys[19]));

  protected static final MessageFormat FMT_NEED_ACTIVATION =
    new MessageFormat(res.getString(keys[17]));

  protected static final MessageFormat FMT_REASON =
    new MessageFormat(res.getString(keys[21]));

  protected static final MessageFormat FMT_NOT_LOCKED =
    new MessageFormat(res.getString(keys[16]));

  protected static final MessageFormat FMT_NEED_LOCK =
    new MessageFormat(res.getString(keys[18]));

  /**
   * Create a new DefaultLicenseAdapter without an owner component.
   */
  public DefaultLicenseAdapter() {
    this(null);
  }

  /**
   * Create a new DefaultLicenseAdapter for the given owner Component.
   * @param owner The owner
   */
  public DefaultLicenseAdapter(Component owner) {
    super();
    fLicenseErrorDialog = new LicenseErrorDialog(owner);
  }

  /**
   * Get the title used in the dialog box.
   * @return the title
   */
  public String getTitle() {
    return fLicenseErrorDialog.getTitle();
  }

  /**
   * Sets the title used in the dialog box.
   * @param title the title
   */
  public void setTitle(String title) {
    fLicenseErrorDialog.setTitle(title);
  }

  /**
   * Get the message to be shown in the dialog box.
   * @return the message
   */
  public String getMessage() {
    return fLicenseErrorDialog.getMessage();
  }

  /**
   * Sets the message to be shown in the dialog box.
   * @param message the message
   */
  public void setMessage(String message) {
    fLicenseErrorDialog.setMessage(message);
  }

  /**
   * Get the text to be shown for the site link of the dialog box.
   * @return the text
   */
  public String getSiteText() {
    return fLicenseErrorDialog.getSiteText();
  }

  /**
   * Sets the text to be shown for the site link of the dialog box.
   * @param text the text
   */
  public void setSiteText(String text) {
    fLicenseErrorDialog.setSiteText(text);
  }

  /**
   * Get the tooltip text to be shown for the site link of the dialog box.
   * @return the tooltip
   */
  public String getSiteTooltipText() {
    return fLicenseErrorDialog.getSiteTooltipText();
  }

  /**
   * Sets the tooltip text to be shown for the site link of the dialog box.
   * @param text the text
   */
  public void setSiteTooltipText(String text) {
    fLicenseErrorDialog.setSiteTooltipText(text);
  }

  /**
   * Get the site URL used by the dialog box.
   * @return the URL
   */
  public String getSiteURL() {
    return fLicenseErrorDialog.getSiteURL();
  }

  /**
   * Sets the site URL used by the dialog box.
   * @param url the URL
   */
  public void setSiteURL(String url) {
    fLicenseErrorDialog.setSiteURL(url);
  }

  /**
   * Get the text to be shown on the contact button of the dialog box.
   * @return the text
   */
  public String getFeedbackText() {
    return fLicenseErrorDialog.getContactText();
  }

  /**
   * Sets the text to be shown on the contact button of the dialog box.
   * @param text the text
   */
  public void setFeedbackText(String text) {
    fLicenseErrorDialog.setContactText(text);
  }

  /**
   * Get the tooltip text to be shown on the contact button of the dialog box.
   * @return the tooltip
   */
  public String getFeedbackTooltipText() {
    return fLicenseErrorDialog.getContactTooltipText();
  }

  /**
   * Sets the tooltip text to be shown on the contact button of the dialog box.
   * @param text the text
   */
  public void setFeedbackTooltipText(String text) {
    fLicenseErrorDialog.setContactTooltipText(text);
  }

  /**
   * Get the contact URL.
   * @return the URL
   */
  public String getFeedbackURL() {
    return fLicenseErrorDialog.getContactURL();
  }

  /**
   * Sets the contact URL.
   * @param url the URL
   */
  public void setFeedbackURL(String url) {
    fLicenseErrorDialog.setContactURL(url);
  }

  /**
   * This implementation shows the error dialog.
   * @see com.jp.protection.pub.LicenseAdapter#licenseCorrupted(com.jp.protection.pub.LicenseReader,java.lang.String)
   */
  public void licenseCorrupted(LicenseReader reader, String name) {
    fLicenseErrorDialog.setErrorText(res.getString(keys[6]) + " " + name);
    fLicenseErrorDialog.updateUI();
    LicenseErrorDialog.execute(fLicenseErrorDialog);
  }

  /**
   * This implementation shows the error dialog.
   * @see com.jp.protection.pub.LicenseAdapter#licenseExpired(com.jp.protection.pub.LicenseHost,com.jp.protection.pub.License)
   */
  public void licenseExpired(LicenseHost host, License l) {
    fLicenseErrorDialog
      .setErrorText(res.getString(keys[5]) + " " + l.getLicenseLocation());

    fLicenseErrorDialog.updateUI();
    LicenseErrorDialog.execute(fLicenseErrorDialog);
  }

  /**
   * This implementation shows the error dialog.
   * @see com.jp.protection.pub.LicenseAdapter#licenseInvalid(com.jp.protection.pub.LicenseHost,com.jp.protection.pub.License)
   */
  public void licenseInvalid(LicenseHost host, License l) {
    fLicenseErrorDialog
      .setErrorText(res.getString(keys[1]) + " " + l.getLicenseLocation());

    fLicenseErrorDialog.updateUI();
    LicenseErrorDialog.execute(fLicenseErrorDialog);
  }

  /**
   * This implementation shows the error dialog.
   * @see com.jp.protection.pub.LicenseAdapter#licenseMissing(com.jp.protection.pub.LicenseReader,java.lang.String)
   */
  public void licenseMissing(LicenseReader reader, String name) {
    fLicenseErrorDialog
      .setErrorText(res.getString(keys[13]) + " " + name);

    fLicenseErrorDialog.updateUI();
    LicenseErrorDialog.execute(fLicenseErrorDialog);
  }

  /**
   * This implementation shows the error dialog.
   * @see com.jp.protection.pub.LicenseAdapter#licenseNotActivated(com.jp.protection.pub.LicenseHost,com.jp.protection.pub.License)
   */
  public void licenseNotActivated(LicenseHost host, License l) {
    fLicenseErrorDialog.setErrorText(res.getString(keys[4]));
    fLicenseErrorDialog.updateUI();
    LicenseErrorDialog.execute(fLicenseErrorDialog);
  }

  public ProductInfo getProductInfo() {
    return fProductInfo;
  }

  public void setProductInfo(ProductInfo info) {
    if (fProductInfo != null)
      fProductInfo.removePropertyChangeListener(this);

    fProductInfo = info;

    if (fProductInfo != null) {
      fProductInfo.addPropertyChangeListener(this);
      setTitle(fProductInfo.getShortName());
      setSiteText(fProductInfo.getSiteText());
      setSiteTooltipText(fProductInfo.getSiteTooltipText());
      setSiteURL(fProductInfo.getSiteURL());
      setFeedbackText(fProductInfo.getFeedbackText());
      setFeedbackTooltipText(fProductInfo.getFeedbackTooltipText());
      setFeedbackURL(fProductInfo.getFeedbackURL());
    }
  }

  public void propertyChange(PropertyChangeEvent event) {
    if (event.getSource() instanceof ProductInfo) {
      String propName = event.getPropertyName();

      if (propName.equals(keys[11])) {
        setSiteText((String) event.getNewValue());
      } else if (propName.equals(keys[10])) {
        setSiteTooltipText((String) event.getNewValue());
      } else if (propName.equals(keys[7])) {
        setSiteURL((String) event.getNewValue());
      } else if (propName.equals(keys[12])) {
        setFeedbackText((String) event.getNewValue());
      } else if (propName.equals(keys[8])) {
        setFeedbackTooltipText((String) event.getNewValue());
      } else if (propName.equals(keys[9])) {
        setFeedbackURL((String) event.getNewValue());
      }
    }
  }

  public void licenseAboutToExpire(LicenseHost host, License l, int daysLeft) {
    fLicenseErrorDialog.
      setErrorText(FMT_ABOUT_EXPIRE.format(new Object[] {new Integer(daysLeft)}));
    fLicenseErrorDialog.updateUI();
    LicenseErrorDialog.execute(fLicenseErrorDialog);
  }

  public void licenseUseLimitAboutReach
    (LicenseHost host, License l, int usesLeft) {

    fLicenseErrorDialog.
      setErrorText(FMT_USE_LIMIT.format(new Object[] {new Integer(usesLeft)}));
    fLicenseErrorDialog.updateUI();
    LicenseErrorDialog.execute(fLicenseErrorDialog);
  }

  public void licenseLockViolation(LicenseHost host, License l) {
    fLicenseErrorDialog.setErrorText(res.getString(keys[14]));
    fLicenseErrorDialog.updateUI();
    LicenseErrorDialog.execute(fLicenseErrorDialog);
  }

  public void numberCopiesViolation
    (LicenseHost host, License l, int copiesUsed) {
    fLicenseErrorDialog.setErrorText
      (FMT_NUMBER_COPIES_VIOLATION.format(new Object[] {new Integer(copiesUsed)}));
    fLicenseErrorDialog.updateUI();
    LicenseErrorDialog.execute(fLicenseErrorDialog);
  }

  public void licenseNeedActivation(LicenseHost host, License l, int dayLeft) {
    fLicenseErrorDialog.setErrorText
      (FMT_NEED_ACTIVATION.format(new Object[] {new Integer(dayLeft)}));
    fLicenseErrorDialog.updateUI();
    LicenseErrorDialog.execute(fLicenseErrorDialog);
  }

  public void licenseNotLocked(LicenseHost host, License l, String name) {
    if (name==null)
      name=res.getString(keys[2]);

    JOptionPane.showMessageDialog
      (fLicenseErrorDialog.getOwner(),
      FMT_NOT_LOCKED.format(new Object[] {name}) + "\n" +
      res.getString(keys[3]),
      fLicenseErrorDialog.getTitle(),
      JOptionPane.ERROR_MESSAGE);
  }

  public void licenseNeedLock(LicenseHost host, License l, int dayLeft) {
    JOptionPane.showMessageDialog
      (fLicenseErrorDialog.getOwner(),
      FMT_NEED_LOCK.format(new Object[] {new Integer(dayLeft)}) + "\n" +
      res.getString(keys[3]),
      fLicenseErrorDialog.getTitle(),
      JOptionPane.ERROR_MESSAGE);
  }

  public void licenseLockExpired
    (LicenseHost host, License l, String reason) {
    String footer = (reason != null) ?
      ("\n" + FMT_REASON.format(new Object[] {reason})) : null;

    JOptionPane.showMessageDialog
      (fLicenseErrorDialog.getOwner(),
      res.getString(keys[15]) +
      ((footer != null) ? footer : ""),
      fLicenseErrorDialog.getTitle(),
      JOptionPane.ERROR_MESSAGE);
  }

  public void licenseLockRevoked
    (LicenseHost host, License l, String reason) {
    String footer = (reason != null) ?
      ("\n" + FMT_REASON.format(new Object[] {reason})) : null;

    JOptionPane.showMessageDialog
      (fLicenseErrorDialog.getOwner(),
      res.getString(keys[0]) +
      ((footer != null) ? footer : ""),
      fLicenseErrorDialog.getTitle(),
      JOptionPane.ERROR_MESSAGE);
  }

  // Strings shorter than two characters carry an extra mask on their first character.
  private static char[] toChars(String s) {
    char[] karray = s.toCharArray();
    if (karray.length == 1) {
      karray[0] ^= 50;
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
          cipher = 64;
          break;
        case 1:
          cipher = 74;
          break;
        case 2:
          cipher = 32;
          break;
        case 3:
          cipher = 91;
          break;
        default:
          cipher = 50;
      }
      s[j] ^= cipher;
      j++;
    }
    return new String(s).intern();
  }

}
