/*
 * First pane of deactivation: two grouped radio buttons choose online or offline deactivation.
 * setOptions decides which buttons are shown from the wizard's option bits and from whether any
 * licensing facade provider is registered, then selects one of them. next leads to the wizard's
 * configured pane for online, or to the offline deactivation pane by its NAME.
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

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The first pane of the deactivation wizard: deactivate online, or offline
 * through the vendor.
 */
public class LicenseDeactivationWizardPane extends WizardPane
{
  protected WizardPaneHeader pnlHeader = new WizardPaneHeader();
  protected JRadioButton rbtnOnline = new JRadioButton("Deactivate online");
  protected JRadioButton rbtnOffline = new JRadioButton("Deactivate offline");
  /**
   * The group makes the two choices exclusive. Neither is selected until setOptions runs.
   */
  protected ButtonGroup fButtonGroup = new ButtonGroup();

  public LicenseDeactivationWizardPane()
  {
    setLayout(new GridBagLayout());
    fButtonGroup.add(rbtnOnline);
    fButtonGroup.add(rbtnOffline);
    JPanel pnlFill = new JPanel();
    pnlFill.setMinimumSize(new Dimension(0, 0));
    add(pnlHeader, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                          GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(rbtnOnline, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                                           GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
    add(rbtnOffline, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                                            GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    add(pnlFill, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  /** Shows the choices that the options of LicenseDeactivationWizard allow. */
  public void setOptions(int options)
  {
    // Online needs both its option bit and at least one registered facade provider, while offline
    // needs only its bit.
    rbtnOnline.setVisible(LicensingFacadeProvider.hasProviders()
                          && BitTools.checkBit(options, LicenseDeactivationWizard.OPTION_DEACTIVATE_ONLINE));
    // When online is hidden, offline gets selected even if it is hidden too. For example, options
    // with neither bit hide both buttons but leave offline selected, so next leads to the offline
    // pane.
    rbtnOffline.setVisible(BitTools.checkBit(options, LicenseDeactivationWizard.OPTION_DEACTIVATE_OFFLINE));
    (rbtnOnline.isVisible() ? rbtnOnline : rbtnOffline).setSelected(true);
    update();
  }

  /** Online leads to the pane the wizard names, offline to the offline deactivation pane. */
  public String next()
  {
    // Anything other than online selected, including no selection at all, leads offline. canNext
    // keeps Next unavailable when nothing is selected.
    return rbtnOnline.isSelected() ? fNextPaneName : OfflineDeactivationWizardPane.NAME;
  }

  public boolean canNext()
  {
    return rbtnOnline.isSelected() || rbtnOffline.isSelected();
  }
}
