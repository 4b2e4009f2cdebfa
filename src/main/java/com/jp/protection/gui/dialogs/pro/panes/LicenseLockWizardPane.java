/*
 * First pane of the lock wizard: a header that shows the issue, and two radio buttons to try to
 * lock again or to wait for a free license. setOptions shows the buttons whose option bits are set
 * and selects one, and getSelectedOption maps the selection back to an option constant. Finish is
 * always offered and always returns 1, so whatever is selected is accepted.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseLockWizard;

import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;
import dev.lang.BitTools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The first pane of the license lock wizard: the issue, and whether to try to
 * lock the license once more or to wait for a free one.
 */
public class LicenseLockWizardPane extends WizardPane
{
  protected WizardPaneHeader pnlHeader = new WizardPaneHeader();
  protected JRadioButton rbtnTryAgain = new JRadioButton("Try again");
  protected JRadioButton rbtnWait = new JRadioButton("Wait for a free license");
  protected ButtonGroup fButtonGroup = new ButtonGroup();
  /**
   * Starts from DEFAULT_OPTIONS, but the buttons follow the bits only once setOptions is called.
   * Until then both buttons are shown and Try again is selected.
   */
  protected int fOptions = LicenseLockWizard.DEFAULT_OPTIONS;

  public LicenseLockWizardPane()
  {
    setLayout(new GridBagLayout());
    fButtonGroup.add(rbtnTryAgain);
    fButtonGroup.add(rbtnWait);
    // Gives the group a selection before any options are applied.
    rbtnTryAgain.setSelected(true);
    JPanel pnlFill = new JPanel();
    pnlFill.setMinimumSize(new Dimension(0, 0));
    add(pnlHeader, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                          GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(rbtnTryAgain, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                                             GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
    add(rbtnWait, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                                         GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    add(pnlFill, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  public int getOptions()
  {
    return fOptions;
  }

  public void setOptions(int options)
  {
    fOptions = options;
    rbtnTryAgain.setVisible(BitTools.checkBit(fOptions, LicenseLockWizard.OPTION_TRY_AGAIN));
    // Try again is selected when it is shown or when neither button is shown, and wait only when
    // it alone is shown. For example, OPTION_WAIT alone selects wait, while no bits at all select
    // the hidden Try again.
    rbtnWait.setVisible(BitTools.checkBit(fOptions, LicenseLockWizard.OPTION_WAIT));
    (rbtnTryAgain.isVisible() || !rbtnWait.isVisible() ? rbtnTryAgain : rbtnWait).setSelected(true);
  }

  /** LicenseLockWizard.OPTION_TRY_AGAIN or OPTION_WAIT. */
  public int getSelectedOption()
  {
    // Anything but wait selected, including a hidden Try again, maps to OPTION_TRY_AGAIN.
    return rbtnWait.isSelected() ? LicenseLockWizard.OPTION_WAIT : LicenseLockWizard.OPTION_TRY_AGAIN;
  }

  public String getIssueName()
  {
    // The issue name is the header's name text, and the description is its description text.
    return pnlHeader.getNameText();
  }

  public void setIssueName(String text)
  {
    pnlHeader.setNameText(text);
  }

  public String getIssueDescription()
  {
    return pnlHeader.getDescriptionText();
  }

  public void setIssueDescription(String text)
  {
    pnlHeader.setDescriptionText(text);
  }

  public boolean canFinish()
  {
    return true;
  }

  public int finish()
  {
    return 1;
  }
}
