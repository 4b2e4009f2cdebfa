/*
 * Builds the offline deactivation step of a license deactivation wizard: it shows a copy button
 * and composes a message with the license number, product short name, activation key and
 * deactivation key. The license and keys come from the wizard dialog that owns the pane, which
 * must be a LicenseDeactivationWizard. The static block decodes the text table, loads the resource
 * bundle and builds the formats that composeHeader and composeDeactivate fill with the same four
 * arguments. The buy, contact and visit-site sections add nothing, and composeSupport uses a
 * fallback link only when the deactivation link has no URL.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.panes.OfflineLicensingWizardPane;
import com.jp.protection.gui.dialogs.pro.LicenseDeactivationWizard;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;

public class OfflineDeactivationWizardPane
  extends OfflineLicensingWizardPane
  implements ActionListener
{
  /**
   * Localized texts, loaded in the static block; every key passed to getString comes from the
   * strings table.
   */
  static ResourceBundle res;
  public static final String NAME;
  /**
   * Body pattern used by composeDeactivate when the link URL starts with the prefix in
   * strings[11]; FORMAT_BODY_SITE serves every other URL.
   */
  protected static final MessageFormat FORMAT_BODY_EMAIL;
  protected static final MessageFormat FORMAT_BODY_SITE;
  protected static final MessageFormat FORMAT_HEADER;
  protected static final MessageFormat FORMAT_FOOTER;
  
  public OfflineDeactivationWizardPane()
  {
    setName(NAME);
    
    setHeaderName(res.getString(strings[5]));
    setHeaderDescription(res.getString(strings[2]));
    
    putClientProperty(strings[3], strings[4]);
    // A failure in jbInit is only printed, so the pane is still created, possibly without a
    // working copy button.
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  protected String composeMessage()
  {
    // Passes this pane's header, the inherited FORMAT_BODY and the empty footer to the base
    // composer.
    return composeMessage(FORMAT_HEADER, FORMAT_BODY, FORMAT_FOOTER);
  }
  
  /**
   * Left empty so no buy-online text is added; the contact-sales and visit-site overrides below do
   * the same.
   */
  protected void composeBuyOnline(StringBuffer body) {}
  
  protected void composeHeader(MessageFormat header, StringBuffer body)
  {
    LicenseHostPro host = ((LicenseDeactivationWizard)getWizardDialog()).getLicenseHost();
    
    // Appends to body with {0} as the license number, {1} the product short name, {2} the
    // activation key and {3} the deactivation key, the same order composeDeactivate passes.
    header.format(new Object[] { host.getLicense().getLicenseNumber(), fProductInfo.getShortName(), getActivationKey(), getDeactivationKey() }, body, new FieldPosition(0));
  }
  
  protected void composeContactSales(StringBuffer body) {}
  
  protected void composeVisitSite(StringBuffer body) {}
  
  protected void composeDeactivate(StringBuffer body)
  {
    // Uses the link registered under strings[1]; if it is null or has no URL, the overload below
    // appends nothing.
    composeDeactivate(body, fProductInfo.getProductInfoLink(strings[1]));
  }
  
  protected void composeDeactivate(StringBuffer body, ProductInfo.ProductInfoLink productInfoLink)
  {
    if ((productInfoLink != null) && (productInfoLink.getURL() != null))
    {
      LicenseHostPro host = ((LicenseDeactivationWizard)getWizardDialog()).getLicenseHost();
      
      // The URL is lowercased first, so the prefix test ignores case.
      boolean bEmail = productInfoLink.getURL().toLowerCase().startsWith(strings[11]);
      
      // The label is the localized email or site text followed by one space.
      composeBody(bEmail ? FORMAT_BODY_EMAIL : FORMAT_BODY_SITE, body, new StringBuffer().append(res.getString(bEmail ? strings[10] : strings[12])).append(" ").toString(), productInfoLink, new Object[] { host
      
        .getLicense().getLicenseNumber(), fProductInfo.getShortName(), getActivationKey(), getDeactivationKey() });
    }
  }
  
  protected void composeSupport(StringBuffer body)
  {
    ProductInfo.ProductInfoLink productInfoLink = fProductInfo.getProductInfoLink(strings[1]);
    // The fallback runs only when the deactivation link is missing or has no URL; otherwise this
    // method appends nothing.
    if ((productInfoLink == null) || (productInfoLink.getURL() == null))
    {
      // The fallback link is read without a null check, so it must exist; the copy keeps its id,
      // text and tooltip and passes its URL through removeSubject.
      ProductInfo.ProductInfoLink fallbackLink = fProductInfo.getProductInfoLink(strings[0]);
      
      composeDeactivate(body, new ProductInfo.ProductInfoLink(fallbackLink
        .getID(), fallbackLink.getText(), removeSubject(fallbackLink.getURL()), fallbackLink.getTooltip()));
    }
  }
  
  private LicenseHostPro getLicenseHost()
  {
    return ((LicenseDeactivationWizard)getWizardDialog()).getLicenseHost();
  }
  
  /**
   * Placed by jbInit and matched by identity in actionPerformed.
   */
  JButton btnCopy = new JButton();
  /**
   * Fixed text table with 32 entries, filled once in the static block and used as resource keys,
   * labels, a client property and pattern pieces.
   */
  private static final String[] strings;
  
  static
  {
    String[] decoded = new String[32];
    NAME = decode(unmask(""));
    decoded[0] = decode(unmask(""));
    decoded[1] = decode(unmask(""));
    decoded[2] = decode(unmask(""));
    decoded[3] = decode(unmask(""));
    decoded[4] = decode(unmask(""));
    decoded[5] = decode(unmask(""));
    decoded[6] = decode(unmask(""));
    decoded[7] = decode(unmask(""));
    decoded[8] = decode(unmask(""));
    decoded[9] = decode(unmask(""));
    decoded[10] = decode(unmask(""));
    decoded[11] = decode(unmask(""));
    decoded[12] = decode(unmask(""));
    decoded[13] = decode(unmask(""));
    decoded[14] = decode(unmask(""));
    decoded[15] = decode(unmask(""));
    decoded[16] = decode(unmask(""));
    decoded[17] = decode(unmask(""));
    decoded[18] = decode(unmask(""));
    decoded[19] = decode(unmask(""));
    decoded[20] = decode(unmask(""));
    decoded[21] = decode(unmask(""));
    decoded[22] = decode(unmask(""));
    decoded[23] = decode(unmask(""));
    decoded[24] = decode(unmask(""));
    decoded[25] = decode(unmask(""));
    decoded[26] = decode(unmask(""));
    decoded[27] = decode(unmask(""));
    decoded[28] = decode(unmask(""));
    decoded[29] = decode(unmask(""));
    decoded[30] = decode(unmask(""));
    decoded[31] = decode(unmask(""));
    strings = decoded;
    res = ResourceBundle.getBundle(decode(unmask("")));
    FORMAT_BODY_EMAIL = new MessageFormat(strings[30]);
    FORMAT_BODY_SITE = new MessageFormat(strings[17]);
    // The header joins fixed pieces from strings with localized texts from res, so both must
    // already be set; a missing key makes getString throw and class initialization fail.
    FORMAT_HEADER = new MessageFormat(strings[21] + res.getString(strings[24]) + strings[31] + strings[18] + res.getString(strings[28]) + strings[20] + 
      strings[18] + res.getString(strings[22]) + strings[26] + strings[18] + res.getString(strings[23]) + strings[19] + strings[27] + res.getString(strings[25]) + strings[29]);
    // Empty pattern, so the footer formats to nothing.
    FORMAT_FOOTER = new MessageFormat("");
  }
  
  private void jbInit()
    throws Exception
  {
    btnCopy.setToolTipText(res.getString(strings[16]));
    btnCopy.setText(res.getString(strings[15]));
    btnCopy.addActionListener(this);
    // Grid cell (1, 1), anchored to the top right, not resized, with a 15 pixel top inset; index 0
    // puts the button first among the pane's children.
    add(btnCopy, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.FIRST_LINE_END, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0), 0);
  }
  
  protected String getDeactivationKey()
  {
    // Reads fWizardDialog directly rather than through getWizardDialog, and needs it to be a
    // LicenseDeactivationWizard or the cast throws.
    return ((LicenseDeactivationWizard)fWizardDialog).getDeactivationKey();
  }
  
  protected String getActivationKey()
  {
    // Looks up the license property keyed by strings[14], passing the localized text from
    // strings[13] as the default.
    return ((LicenseDeactivationWizard)getWizardDialog()).getLicenseHost().getLicense().getProperty(strings[14], res.getString(strings[13]));
  }
  
  void btnCopy_actionPerformed()
  {
    // Builds four label-value lines in this order: product short name, activation key,
    // deactivation key, license number; only the last line has no trailing newline.
    String keys = "";
    keys = keys + strings[6] + fProductInfo.getShortName() + "\n";
    keys = keys + strings[9] + getActivationKey() + "\n";
    keys = keys + strings[8] + getDeactivationKey() + "\n";
    keys = keys + strings[7] + getLicenseHost().getLicense().getLicenseNumber();
    // With a null owner the pane is not notified when other content replaces the clipboard.
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(keys), null);
  }
  
  public void actionPerformed(ActionEvent e)
  {
    // Only the copy button is handled; events from any other source are ignored.
    if (e.getSource() == btnCopy) {
      btnCopy_actionPerformed();
    }
  }
  
  public boolean canFinish()
  {
    // Finishing is allowed at any time from this pane.
    return true;
  }
  
  public int finish()
  {
    // Does no work and always returns 1.
    return 1;
  }
  
  // Undoes the single-character mask applied to one-character literals.
  private static char[] unmask(String s)
  {
    // Arrays of any length other than one come back unchanged; a one-character array has its char
    // XORed in place with the fixed mask. The loop body runs only once, since it either returns or
    // exits with length 1.
    char[] chars = s.toCharArray();
    char[] current = chars;
    int length;
    char[] result;
    do
    {
      length = current.length;
      result = chars;
      if (length != 1) {
        return result;
      }
      chars = result;
      current = result;
    } while (length == 0);
    result = chars;
    current[0] ^= 0x7e;
    return result;
  }
  
  // Decodes a literal with a five-value repeating XOR key.
  private static String decode(char[] chars)
  {
    // Each char is XORed in place with the key for its position modulo 5, so a seven-char array
    // uses key slots 0, 1, 2, 3, 4, 0, 1. An empty array returns an empty string at once, and a
    // one-char array skips the first end check.
    int length = chars.length;
    int index = 0;
    int limit = length;
    char[] buffer = chars;
    int checkEnd;
    if (length == 1) {
      checkEnd = 0;
    } else {
      checkEnd = 1;
    }
    while (true)
    {
      if (checkEnd != 0)
      {
        if (limit <= index) {
          // Interning makes equal decoded texts share one String instance.
          return new String(buffer).intern();
        }
        checkEnd = 0;
        continue;
      }
      char[] target = buffer;
      int position = index;
      while (true)
      {
        char c = target[position];
        int key;
        switch (index % 5)
        {
        case 0: 
          key = 5;
          break;
        case 1: 
          key = 78;
          break;
        case 2: 
          key = 40;
          break;
        case 3: 
          key = 88;
          break;
        default: 
          key = 126;
        }
        target[position] = ((char)(c ^ key));
        index++;
        // The inner loop is reached only when limit is at least 1, so after each char control goes
        // back to the end check.
        if (limit != 0)
        {
          checkEnd = 1;
          break;
        }
        target = buffer;
        position = limit;
      }
    }
  }
}
