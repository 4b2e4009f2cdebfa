/*
 * The base page that WizardDialog consults. By default Back is allowed, Finish is not, and Next is
 * enabled whenever a name was set with setNextPaneName, leading to that name. Subclasses override
 * these answers and call update() when the state behind them changes; update() reaches the dialog
 * only while this pane is the active one.
 */
package dev.gui.wizard;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A page of a {@link WizardDialog}. The dialog asks the active pane which of its
 * buttons are enabled, where Next leads and whether Back and Finish may proceed.
 */
public class WizardPane extends JPanel
{
  /** The dialog this pane was added to. */
  protected WizardDialog fWizardDialog;
  /** The name of the pane that Next leads to, or null when there is none. */
  protected String fNextPaneName;

  public WizardDialog getWizardDialog()
  {
    return fWizardDialog;
  }

  public String getNextPaneName()
  {
    return fNextPaneName;
  }

  public void setNextPaneName(String name)
  {
    fNextPaneName = name;
    // Refreshes the buttons at once, so setting the name to null disables Next on the active pane.
    update();
  }

  /**
   * Called when this pane becomes the active one.
   * @param previousName the name of the pane that was active before, or null
   */
  public void activate(String previousName)
  {
  }

  /** Asks the dialog to enable its buttons anew from this pane, if it is the active one. */
  public void update()
  {
    // Does nothing before the pane is added to a dialog, or while it is inactive; its answers are
    // read again when it is activated.
    if (fWizardDialog != null && fWizardDialog.getActiveWizardPane() == this)
    {
      fWizardDialog.update();
    }
  }

  public boolean canBack()
  {
    return true;
  }

  public boolean canNext()
  {
    return fNextPaneName != null;
  }

  public boolean canFinish()
  {
    return false;
  }

  /**
   * The name of the pane that Next leads to; null stays on this pane.
   */
  public String next()
  {
    return fNextPaneName;
  }

  /**
   * Asked before the dialog goes back: null lets it return to the pane it came
   * from, any other answer keeps this pane.
   */
  public String back()
  {
    return null;
  }

  /**
   * Called by Finish: 1 closes the dialog with the modal result 1.
   */
  public int finish()
  {
    return 0;
  }

  /** Shows an error message over this pane. */
  public void error(String message)
  {
    JOptionPane.showMessageDialog(this, message, fWizardDialog != null ? fWizardDialog.getTitle() : null,
                                  JOptionPane.ERROR_MESSAGE);
  }
}
