/*
 * Builds the offline activation step of a license activation wizard, on top of the inherited
 * offline licensing pane. The pane overrides compose hooks so that its message carries the license
 * number and activation key, taken from the LicenseActivationWizard's license host. The
 * buy-online, contact-sales and visit-site sections are left empty. Activation instructions come
 * from the activation link; when that link or its URL is missing, composeSupport substitutes the
 * support link instead. A Copy button puts the same number and key on the system clipboard. Every
 * host lookup casts the wizard dialog, so this pane must be hosted by a LicenseActivationWizard.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.panes.OfflineLicensingWizardPane;
import com.jp.protection.gui.dialogs.pro.LicenseActivationWizard;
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

/////////////////////////////////////////////////////////////////////////////
// NOTE: This class requires a resource bundle file
/////////////////////////////////////////////////////////////////////////////
public class OfflineActivationWizardPane
  extends OfflineLicensingWizardPane
  implements ActionListener
{
  public final static String   NAME             = decode(toKeyedChars("")); //$NON-NLS-1$

  public OfflineActivationWizardPane()
  {
    setName(NAME);
    setHeaderName(res.getString(strings[3]));
    setHeaderDescription(res.getString(strings[2]));
    putClientProperty(strings[5], strings[4]);
    // jbInit runs after the header setup; any exception it throws is printed and construction
    // continues.
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  protected String composeMessage()
  {
    // Supplies this class's own header, body and footer formats to the inherited three-argument
    // composeMessage.
    return composeMessage(FORMAT_HEADER, FORMAT_BODY, FORMAT_FOOTER);
  }

  /**
   * Left empty so that this pane adds nothing for this section.
   */
  protected void composeBuyOnline(StringBuffer aBody)
  {
    // shut up, nothing to do here
  }

  protected void composeHeader(MessageFormat aFormat, StringBuffer aBody)
  {
    // Argument 0 of the header format is the license number and argument 1 is the activation key;
    // format appends the result to aBody.
    LicenseHostPro host = ((LicenseActivationWizard) getWizardDialog()).getLicenseHost();
    aFormat.format(new Object[]{host.getLicense().getLicenseNumber(), host.getActivationKey()}, aBody,
                   new FieldPosition(0));
  }

  protected void composeContactSales(StringBuffer aBody)
  {
    // shut up, nothing to do here
  }

  protected void composeActivate(StringBuffer aBody)
  {
    composeActivate(aBody, fProductInfo.getProductInfoLink(strings[8]));
  }

  protected void composeActivate(StringBuffer aBody, ProductInfo.ProductInfoLink aLink)
  {
    // With no link, or a link without a URL, nothing is appended.
    if (aLink != null && aLink.getURL() != null)
    {
      LicenseHostPro host = ((LicenseActivationWizard) getWizardDialog()).getLicenseHost();

      // A case-insensitive prefix test on the URL picks both the body format (email or site) and
      // the bundle label. The label then gets a trailing space before being passed on.
      boolean email = aLink.getURL().toLowerCase().startsWith(strings[11]);

      composeBody(email ? FORMAT_BODY_EMAIL : FORMAT_BODY_SITE, aBody,
                  new StringBuffer().append(res.getString(email ? strings[10]
                                                                : strings[12]))
                                    .append(" ").toString(), //$NON-NLS-1$
                  aLink,
                  new Object[]{host.getLicense().getLicenseNumber(), host.getActivationKey()});
    }
  }

  protected void composeSupport(StringBuffer aBody)
  {
    // The support link is used only when the activation link or its URL is missing. It is rebuilt
    // with removeSubject applied to its URL and passed through composeActivate, so the activation
    // text comes from just one of the two links.
    ProductInfo.ProductInfoLink activateLink = fProductInfo.getProductInfoLink(strings[8]);
    if (activateLink == null || activateLink.getURL() == null)
    {
      ProductInfo.ProductInfoLink supportLink = fProductInfo.getProductInfoLink(strings[9]);
      composeActivate(aBody,
                      new ProductInfo.ProductInfoLink(supportLink.getID(), supportLink.getText(), removeSubject(supportLink.getURL()), supportLink.getTooltip()));
    }
  }

  protected void composeVisitSite(StringBuffer aBody)
  {
    // shut up, nothing to do here
  }

  JButton btnCopy = new JButton();

  /**
   * Index table shared by the whole class; the bundle key lookups and the format patterns below
   * depend on these positions.
   */
  private final static String strings[]        = {
    /*  0 */decode(toKeyedChars("")), //$NON-NLS-1$
    /*  1 */decode(toKeyedChars("")), //$NON-NLS-1$
    /*  2 */decode(toKeyedChars("")), //$NON-NLS-1$
    /*  3 */decode(toKeyedChars("")), //$NON-NLS-1$
    /*  4 */decode(toKeyedChars("")), //$NON-NLS-1$
    /*  5 */decode(toKeyedChars("")), //$NON-NLS-1$
    /*  6 */decode(toKeyedChars("")), //$NON-NLS-1$
    /*  7 */decode(toKeyedChars("")), //$NON-NLS-1$
    /*  8 */decode(toKeyedChars("")), //$NON-NLS-1$
    /*  9 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 10 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 11 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 12 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 13 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 14 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 15 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 16 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 17 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 18 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 19 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 20 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 21 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 22 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 23 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 24 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 25 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 26 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 27 */decode(toKeyedChars("")), //$NON-NLS-1$
    /* 28 */decode(toKeyedChars("")), //$NON-NLS-1$
  };

  /**
   * Static fields initialize in textual order, so res must stay after strings and before the
   * formats, which read both; moving it would leave a null at load time.
   */
  static ResourceBundle res            = ResourceBundle.getBundle(decode(toKeyedChars("")));
  protected static final MessageFormat FORMAT_BODY_EMAIL = new MessageFormat(strings[22]);
  protected static final MessageFormat FORMAT_BODY_SITE  = new MessageFormat(strings[24]);
  /**
   * The pattern alternates fixed pieces with three localized texts. MessageFormat parses it when
   * the class loads, so a bundle text with unbalanced braces fails there, and single quotes in a
   * text act as MessageFormat quoting.
   */
  protected static final MessageFormat FORMAT_HEADER     = new MessageFormat(new StringBuffer().append(strings[19]).append(res.getString(strings[15])).append(strings[16])
                                                                                     .append(strings[28]).append(res.getString(strings[25])).append(strings[18])
                                                                                     .append(strings[14]).append(res.getString(strings[21])).append(strings[17])
                                                                                     .toString());
  /**
   * Built the same way as the header format, but with one localized text.
   */
  protected static final MessageFormat FORMAT_FOOTER     = new MessageFormat(new StringBuffer().append(strings[20]).append(res.getString(strings[26])).append(strings[23])
                                                                                     .append(strings[13]).append(strings[27])
                                                                                     .toString());

  private void jbInit()
    throws Exception
  {
    btnCopy.setToolTipText(res.getString(strings[1]));
    btnCopy.setText(res.getString(strings[0]));
    btnCopy.addActionListener(this);
    // Placed at column 1, row 1, anchored to that cell's top-right corner; the index 0 inserts it
    // first among the panel's children.
    add(btnCopy, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_END,
                                        GridBagConstraints.NONE,
                                        new Insets(15, 0, 0, 0), 0, 0), 0);
  }

  // copies the license number and the activation key to the system clipboard
  void btnCopy_actionPerformed()
  {
    LicenseHostPro host = ((LicenseActivationWizard) getWizardDialog()).getLicenseHost();
    // The clipboard text has two lines, a label plus the license number, then a label plus the
    // activation key, with no trailing newline.
    String licenseText = new StringBuffer().append(strings[6]).append(host.getLicense().getLicenseNumber()).append("\n") //$NON-NLS-1$
                                           .toString();
    String text = new StringBuffer().append(licenseText).append(strings[7]).append(host.getActivationKey()).toString();
    // Passing a null owner means nothing is notified when another program later replaces the
    // clipboard contents.
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
  }

  public void actionPerformed(ActionEvent event)
  {
    // Only events from btnCopy are handled; events from any other source are ignored.
    if (event.getSource() == btnCopy)
    {
      btnCopy_actionPerformed();
    }
  }

  // first step of decoding an encoded string constant
  private static char[] toKeyedChars(String s)
  {
    char[] chars = s.toCharArray();
    // Only a one-character input is XORed, here with 2; empty and longer inputs are returned
    // unchanged.
    if (chars.length == 1)
    {
      chars[0] ^= 2;
    }
    return chars;
  }

  // second step of decoding an encoded string constant
  private static String decode(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The key depends on the position modulo five; for example, index 9 gives 9 % 5 = 4, so key
      // 2.
      switch (i % 5)
      {
        case 0:
          key = 55;
          break;
        case 1:
          key = 17;
          break;
        case 2:
          key = 28;
          break;
        case 3:
          key = 106;
          break;
        default:
          key = 2;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning makes equal results share one String instance.
    return new String(chars).intern();
  }
}
