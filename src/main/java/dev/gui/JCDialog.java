/*
 * Extends JDialog with an int modal result, starting at 0, that the dialog's code sets and the
 * caller reads after it closes, and with a helper to center the dialog. The content pane uses a
 * single-cell grid so that one panel fills it.
 */
package dev.gui;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * A dialog that keeps a modal result and centers itself on its owner.
 */
public class JCDialog extends JDialog
{
  protected int fModalResult = 0;

  public JCDialog()
  {
    this(null);
  }

  public JCDialog(Frame owner)
  {
    super(owner);
    // the content pane shows the one panel that a dialog puts into it, filling it
    getContentPane().setLayout(new GridLayout(1, 1));
  }

  public int getModalResult()
  {
    return fModalResult;
  }

  public void setModalResult(int modalResult)
  {
    fModalResult = modalResult;
  }

  /** Centers the dialog on its owner, or on the screen when the owner is not showing. */
  public void centerOnOwner()
  {
    Window owner = getOwner();
    // setLocationRelativeTo(null) centers the dialog on the screen; this branch is used when there
    // is no owner or the owner is hidden.
    setLocationRelativeTo(owner != null && owner.isShowing() ? owner : null);
  }
}
