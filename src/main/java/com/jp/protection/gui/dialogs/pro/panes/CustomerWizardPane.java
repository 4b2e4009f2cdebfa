/*
 * Shows a header, an optional serial-number row and a customer form, top to bottom, with a filler
 * row that takes the spare height. Next and Finish both run checkValid. checkValid checks the
 * serial number first, only while its field is shown, and then the customer form. Next returns the
 * configured next pane name when the checks pass, and Finish returns 1. getCustomer copies the
 * form into one Customer object that the pane keeps and returns on every call.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.comp.pane.CustomerPane;

import dev.entities.Customer;
import dev.gui.JTextFieldEx;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A wizard pane that asks for the customer's details, and where a serial
 * number is needed, for that too.
 */
public class CustomerWizardPane extends WizardPane
{
  protected WizardPaneHeader pnlHeader = new WizardPaneHeader();
  protected CustomerPane pnlCustomer = new CustomerPane();
  protected JLabel lblSerialNumber = new JLabel("Serial number:");
  protected JTextFieldEx edtSerialNumber = new JTextFieldEx();
  /**
   * Reused by getCustomer: each call overwrites this object from the form and returns the same
   * instance, so a caller that keeps it sees later copies too.
   */
  protected Customer fCustomer = new Customer();

  public CustomerWizardPane()
  {
    setLayout(new GridBagLayout());
    lblSerialNumber.setLabelFor(edtSerialNumber);
    // The serial-number row is hidden by default. LicensingWizardPro turns it on for its
    // serial-number pane.
    setSerialNumberVisible(false);
    JPanel pnlFill = new JPanel();
    // A zero minimum size lets the filler shrink away in a small pane, while its vertical weight
    // of 1.0 keeps the other rows at the top.
    pnlFill.setMinimumSize(new Dimension(0, 0));
    // The header and the customer form span both columns. In the serial-number row the label sits
    // in column 0 and the field, which takes the spare width, in column 1.
    add(pnlHeader, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                          GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(lblSerialNumber, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                                                GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
    add(edtSerialNumber, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
                                                GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
    add(pnlCustomer, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                            GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0), 0, 0));
    add(pnlFill, new GridBagConstraints(0, 3, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  public String getNameText()
  {
    return pnlHeader.getNameText();
  }

  public void setNameText(String text)
  {
    pnlHeader.setNameText(text);
  }

  public String getDescriptionText()
  {
    return pnlHeader.getDescriptionText();
  }

  public void setDescriptionText(String text)
  {
    pnlHeader.setDescriptionText(text);
  }

  public CustomerPane getCustomerPane()
  {
    return pnlCustomer;
  }

  /** The customer, as the form holds it. */
  public Customer getCustomer()
  {
    pnlCustomer.fromForm(fCustomer);
    return fCustomer;
  }

  public String getSerialNumber()
  {
    // Trimmed, so a number made only of spaces counts as empty in checkValid.
    return edtSerialNumber.getText().trim();
  }

  public void setSerialNumberVisible(boolean visible)
  {
    lblSerialNumber.setVisible(visible);
    edtSerialNumber.setVisible(visible);
  }

  /** Checks the serial number, where it is asked for, and the customer's details. */
  public boolean checkValid()
  {
    // isVisible follows setSerialNumberVisible, so a hidden field is never required. The message
    // shown is the label's text.
    if (edtSerialNumber.isVisible() && getSerialNumber().length() == 0)
    {
      error(lblSerialNumber.getText());
      edtSerialNumber.requestFocus();
      return false;
    }
    return pnlCustomer.checkValid();
  }

  public boolean canFinish()
  {
    // Finish is always offered, and the fields are checked only when finish() runs.
    return true;
  }

  public String next()
  {
    // When the checks fail, checkValid has already shown a message, and null is returned instead
    // of a pane name.
    return checkValid() ? fNextPaneName : null;
  }

  public int finish()
  {
    return checkValid() ? 1 : 0;
  }
}
