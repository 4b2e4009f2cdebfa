/*
 * Shows a single text field for the licensing server address, and names the pane with
 * LicensingWizard's licensing-server pane name. Every edit of the field calls update, so whether
 * Next and Finish are offered follows the trimmed text as it is typed. When either is pressed,
 * checkValid reports an empty address and focuses the field.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.LicensingWizard;

import dev.gui.JTextFieldEx;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A wizard pane that asks for the address of the licensing server.
 */
public class LicensingServerWizardPane extends WizardPane
{
  protected WizardPaneHeader pnlHeader = new WizardPaneHeader();
  protected JLabel lblLicensingServer = new JLabel("Licensing server:");
  protected JTextFieldEx edtLicensingServer = new JTextFieldEx();

  public LicensingServerWizardPane()
  {
    // LicensingWizardPro hands getName() to the progress pane as its back pane, so Back returns
    // here through this name.
    setName(LicensingWizard.NAME_LICENSING_SERVER_WIZARD_PANE);
    setLayout(new GridBagLayout());
    lblLicensingServer.setLabelFor(edtLicensingServer);
    // All three document events call update, so typing, deleting and replacing text all refresh
    // the state that Next and Finish depend on.
    edtLicensingServer.getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        update();
      }

      public void removeUpdate(DocumentEvent e)
      {
        update();
      }

      public void changedUpdate(DocumentEvent e)
      {
        update();
      }
    });
    JPanel pnlFill = new JPanel();
    pnlFill.setMinimumSize(new Dimension(0, 0));
    add(pnlHeader, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                          GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(lblLicensingServer, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                                                   GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
    add(edtLicensingServer, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
                                                   GridBagConstraints.HORIZONTAL, new Insets(15, 5, 0, 5), 0, 0));
    add(pnlFill, new GridBagConstraints(0, 2, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  public String getLicensingServer()
  {
    // Trimmed, so an address made only of spaces counts as empty.
    return edtLicensingServer.getText().trim();
  }

  public void setLicensingServer(String address)
  {
    edtLicensingServer.setText(address);
  }

  protected boolean checkValid()
  {
    if (getLicensingServer().length() == 0)
    {
      // The label's text is the message shown.
      error(lblLicensingServer.getText());
      edtLicensingServer.requestFocus();
      return false;
    }
    return true;
  }

  public boolean canNext()
  {
    // Next also needs a next pane name to be set, while Finish needs only a non-empty address.
    return fNextPaneName != null && getLicensingServer().length() > 0;
  }

  public boolean canFinish()
  {
    return getLicensingServer().length() > 0;
  }

  public String next()
  {
    return checkValid() ? fNextPaneName : null;
  }

  public int finish()
  {
    return checkValid() ? 1 : 0;
  }
}
