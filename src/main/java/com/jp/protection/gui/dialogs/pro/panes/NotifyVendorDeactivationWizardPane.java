/*
 * Lets the user choose online or offline license deactivation, and steers the wizard based on that
 * choice. The two radio buttons share a ButtonGroup, so only one can be selected. The options
 * bitmask from setOptions decides which buttons are visible through updateControls, which also
 * moves the selection onto a visible button. next() returns one of two strings, chosen only by
 * which button is selected. Finishing is allowed only with online selected, and going back is
 * never allowed. Each click calls update(), so the wizard can recheck those answers.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseDeactivationWizard;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;

import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.lang.BitTools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/////////////////////////////////////////////////////////////////////////////
// NOTE: This class requires a resource bundle file
/////////////////////////////////////////////////////////////////////////////
public class NotifyVendorDeactivationWizardPane
  extends WizardPane
  implements ActionListener
{
  public final static String NAME = decode(toKeyedChars("")); //$NON-NLS-1$

  public NotifyVendorDeactivationWizardPane()
  {
    // Any exception from jbInit is printed rather than thrown, so the pane still gets constructed,
    // possibly with only part of its layout.
    try
    {
      setName(NAME);
      jbInit();
      putClientProperty(strings[5], strings[4]);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Although these fields are declared after the constructor, their initializers run before the
   * constructor body, so jbInit finds every component already created.
   */
  WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
  JRadioButton     rbtnOnline      = new JRadioButton();
  JRadioButton     rbtnOffline     = new JRadioButton();
  ButtonGroup      fButtonGroup    = new ButtonGroup();
  JPanel           pnlFill         = new JPanel();
  GridBagLayout    gridBagLayout   = new GridBagLayout();

  private void jbInit()
    throws Exception
  {
    // Both buttons report to actionPerformed, which calls update() on every click.
    rbtnOnline.addActionListener(this);
    rbtnOffline.addActionListener(this);
    setLayout(gridBagLayout);
    pnlWizardHeader.setDescriptionText(res.getString(strings[1]));
    pnlWizardHeader.setNameText(res.getString(strings[3]));
    // Online starts selected; updateControls may move the selection to offline once options are
    // set.
    rbtnOnline.setSelected(true);
    rbtnOnline.setText(res.getString(strings[2]));
    rbtnOffline.setText(res.getString(strings[0]));
    // The zero-size filler in row 3 has weighty 1.0, so it takes all spare height and keeps rows 0
    // to 2 at the top.
    pnlFill.setMinimumSize(new Dimension(0, 0));
    pnlFill.setPreferredSize(new Dimension(0, 0));
    // Only the header row has weightx 1.0, so it stretches across the full width; the buttons stay
    // at their natural size at the line start.
    add(pnlWizardHeader, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 0, 0), 0, 0));
    add(rbtnOnline, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                                           GridBagConstraints.NONE,
                                           new Insets(15, 5, 0, 0), 0, 0));
    add(rbtnOffline, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 5, 0, 0), 0, 0));
    fButtonGroup.add(rbtnOnline);
    fButtonGroup.add(rbtnOffline);
    add(pnlFill, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.VERTICAL,
                                        new Insets(0, 0, 0, 0), 0, 0));
  }

  @Override
  public boolean canFinish()
  {
    // Offline must therefore go through next(), because finishing is allowed only while online is
    // selected.
    return rbtnOnline.isSelected();
  }

  @Override
  public boolean canBack()
  {
    return false;
  }

  @Override
  public int finish()
  {
    return 1;
  }

  @Override
  public boolean canNext()
  {
    return true;
  }

  @Override
  public String next()
  {
    // The returned string depends only on the selection: strings[6] for online, otherwise
    // strings[7].
    if (rbtnOnline.isSelected())
    {
      return strings[6];
    }
    return strings[7];
  }

  public int getOptions()
  {
    return fOptions;
  }

  public void setOptions(int aOptions)
  {
    // Setting an equal value skips updateControls, so until a different value is set both buttons
    // stay visible and online stays selected, as built in jbInit.
    if (fOptions != aOptions)
    {
      fOptions = aOptions;
      updateControls();
    }
  }

  protected void updateControls()
  {
    // Online is shown only when a licensing facade provider exists and the online bit is set;
    // offline depends only on its own bit.
    rbtnOnline.setVisible(LicensingFacadeProvider.hasProviders() && BitTools.checkBit(fOptions, LicenseDeactivationWizard.OPTION_DEACTIVATE_ONLINE));
    rbtnOffline.setVisible(BitTools.checkBit(fOptions, LicenseDeactivationWizard.OPTION_DEACTIVATE_OFFLINE));
    // Online wins when both are visible. For example, with the online bit clear and the offline
    // bit set, online is hidden and offline is selected. If neither button is visible, the
    // selection is left unchanged.
    if (rbtnOnline.isVisible())
    {
      rbtnOnline.setSelected(true);
    }
    else if (rbtnOffline.isVisible())
    {
      rbtnOffline.setSelected(true);
    }
    update();
  }

  public void actionPerformed(ActionEvent event)
  {
    update();
  }

  /**
   * A bitmask tested with BitTools.checkBit against the deactivation flags of
   * LicenseDeactivationWizard; it starts at DEFAULT_OPTIONS.
   */
  protected int    fOptions = LicenseDeactivationWizard.DEFAULT_OPTIONS;

  /**
   * Resolved during class initialization; a missing bundle makes getBundle throw
   * MissingResourceException.
   */
  static ResourceBundle res     = ResourceBundle.getBundle(decode(toKeyedChars("")));
  private final static String strings[] = {
    /* 0 */decode(toKeyedChars("")),
    /* 1 */decode(toKeyedChars("")),
    /* 2 */decode(toKeyedChars("")),
    /* 3 */decode(toKeyedChars("")),
    /* 4 */decode(toKeyedChars("")),
    /* 5 */decode(toKeyedChars("")),
    /* 6 */decode(toKeyedChars("")),
    /* 7 */decode(toKeyedChars("")),
  };

  // first step of decoding an encoded string constant
  private static char[] toKeyedChars(String s)
  {
    char[] chars = s.toCharArray();
    // Only a one-character input is XORed, here with 0x23; other lengths are returned unchanged.
    if (chars.length == 1)
    {
      chars[0] ^= 0x23;
    }
    return chars;
  }

  // second step of decoding an encoded string constant
  private static String decode(char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // Picks the key by position modulo five; for example, index 6 gives 6 % 5 = 1, so key 31.
      switch (i % 5)
      {
        case 0:
          key = 99;
          break;
        case 1:
          key = 31;
          break;
        case 2:
          key = 120;
          break;
        case 3:
          key = 70;
          break;
        default:
          key = 35;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning makes equal results share one instance.
    return new String(chars).intern();
  }
}
