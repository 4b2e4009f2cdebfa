/*
 * A modal dialog that holds its panes in a CardLayout and hands every button press to the active
 * pane. Next asks the pane for a name and searches forward for a pane with that name, Back pops
 * the history that Next built, Finish closes only when the pane returns 1, and Cancel or the close
 * box closes with result 0. After each switch, update() enables the buttons from canBack, canNext
 * and canFinish. executeModal blocks until the dialog hides and reports whether the result was 1.
 */
package dev.gui.wizard;

import dev.gui.JCDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A dialog that shows its wizard panes one at a time, in the order they were
 * added, with Back, Next, Finish and Cancel buttons.
 */
public class WizardDialog extends JCDialog
{
  protected List<WizardPane> fWizardPanes = new ArrayList<WizardPane>();
  protected WizardPane fActiveWizardPane;
  /** The panes that Next left, the last one on top. */
  protected Stack<WizardPane> fHistory = new Stack<WizardPane>();
  protected CardLayout fCardLayout = new CardLayout();
  protected JPanel pnlPanes = new JPanel(fCardLayout);
  protected JLabel lblIcon = new JLabel();
  protected JButton btnBack = new JButton("< Back");
  protected JButton btnNext = new JButton("Next >");
  protected JButton btnFinish = new JButton("Finish");
  protected JButton btnCancel = new JButton("Cancel");

  public WizardDialog(Frame owner)
  {
    super(owner);
    init();
  }

  public WizardDialog()
  {
    this(null);
  }

  private void init()
  {
    JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    pnlButtons.add(btnBack);
    pnlButtons.add(btnNext);
    pnlButtons.add(btnFinish);
    pnlButtons.add(btnCancel);
    btnBack.addActionListener(e -> back());
    btnNext.addActionListener(e -> next());
    btnFinish.addActionListener(e -> finish());
    btnCancel.addActionListener(e -> cancel());
    lblIcon.setVerticalAlignment(JLabel.TOP);
    lblIcon.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    lblIcon.setVisible(false);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(lblIcon, BorderLayout.LINE_START);
    getContentPane().add(pnlPanes, BorderLayout.CENTER);
    getContentPane().add(pnlButtons, BorderLayout.PAGE_END);
    // The close box goes through cancel(), so a progress pane's prompt and stop() apply to it as
    // well.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        cancel();
      }
    });
    // No pane is active yet, so this disables Back, Next and Finish until one is shown.
    update();
  }

  public Icon getWizardIcon()
  {
    return lblIcon.getIcon();
  }

  public void setWizardIcon(Icon icon)
  {
    lblIcon.setIcon(icon);
    lblIcon.setVisible(icon != null);
  }

  /** Adds a pane after the ones already added. */
  public void addWizardPane(WizardPane pane)
  {
    pane.fWizardDialog = this;
    fWizardPanes.add(pane);
    // The card key comes from the identity hash rather than the pane's name, and
    // setActiveWizardPane builds the same key to show it.
    pnlPanes.add(pane, String.valueOf(System.identityHashCode(pane)));
  }

  public WizardPane getActiveWizardPane()
  {
    return fActiveWizardPane;
  }

  /** Shows the given pane and activates it with the name of the pane it replaces. */
  public void setActiveWizardPane(WizardPane pane)
  {
    String previousName = fActiveWizardPane != null ? fActiveWizardPane.getName() : null;
    fActiveWizardPane = pane;
    fCardLayout.show(pnlPanes, String.valueOf(System.identityHashCode(pane)));
    // The buttons are refreshed even if activate throws. The exception still reaches the caller,
    // and the new pane stays active and shown.
    try
    {
      pane.activate(previousName);
    }
    finally
    {
      update();
    }
  }

  /** Enables the buttons from the active pane. */
  public void update()
  {
    WizardPane pane = fActiveWizardPane;
    // Back needs both a pane to return to and the active pane's consent. The first pane of a run
    // never has history.
    btnBack.setEnabled(pane != null && !fHistory.isEmpty() && pane.canBack());
    btnNext.setEnabled(pane != null && pane.canNext());
    btnFinish.setEnabled(pane != null && pane.canFinish());
  }

  /**
   * The pane that a name from next() leads to: the first pane of that name
   * after the active one in adding order, wrapping round.
   */
  protected WizardPane findNextWizardPane(String name)
  {
    // With no active pane, indexOf gives -1 and the search starts at index 0. For example, with 4
    // panes and the active one at 2, the order is 3, 0, 1 and last 2 itself, so a pane may name
    // itself.
    int start = fWizardPanes.indexOf(fActiveWizardPane);
    for (int i = 1; i <= fWizardPanes.size(); i++)
    {
      WizardPane pane = fWizardPanes.get((start + i) % fWizardPanes.size());
      if (name.equals(pane.getName()))
      {
        return pane;
      }
    }
    return null;
  }

  protected void next()
  {
    // A null from the pane, or a name that no pane has, leaves the active pane and the history
    // unchanged.
    String name = fActiveWizardPane.next();
    WizardPane pane = name != null ? findNextWizardPane(name) : null;
    if (pane != null)
    {
      fHistory.push(fActiveWizardPane);
      setActiveWizardPane(pane);
    }
  }

  protected void back()
  {
    // The pane is asked only when history exists. The popped pane is activated again, with the
    // leaving pane's name as previousName.
    if (!fHistory.isEmpty() && fActiveWizardPane.back() == null)
    {
      setActiveWizardPane(fHistory.pop());
    }
  }

  protected void finish()
  {
    if (doFinish() == 1)
    {
      setModalResult(1);
      setVisible(false);
    }
  }

  /**
   * Finishes the active pane; 1 closes the dialog.
   */
  protected int doFinish()
  {
    return fActiveWizardPane.finish();
  }

  protected void cancel()
  {
    if (fActiveWizardPane instanceof ProgressWizardPane)
    {
      ProgressWizardPane pane = (ProgressWizardPane) fActiveWizardPane;
      // Any answer but yes, including closing the question, leaves the dialog open and the work
      // running.
      if (pane.getCancelPrompt() != null && prompt(this, pane.getCancelPrompt()) != JOptionPane.YES_OPTION)
      {
        return;
      }
      pane.stop();
    }
    setModalResult(0);
    setVisible(false);
  }

  /**
   * Shows the dialog modally.
   * @return true if it was closed with the modal result 1
   */
  public boolean executeModal()
  {
    // History from an earlier run is dropped so Back cannot reach into it. The active pane is
    // kept, so a reopened dialog shows the pane it was left on.
    fHistory.clear();
    if (fActiveWizardPane == null && !fWizardPanes.isEmpty())
    {
      setActiveWizardPane(fWizardPanes.get(0));
    }
    // Reset before showing, so a result 1 from an earlier run cannot leak into this run's answer.
    setModalResult(0);
    setModal(true);
    pack();
    centerOnOwner();
    update();
    setVisible(true);
    return getModalResult() == 1;
  }

  /**
   * Asks a yes/no question over the given component.
   * @return JOptionPane.YES_OPTION for yes
   */
  public static int prompt(Component parent, String message)
  {
    // The question is titled with the enclosing dialog's title, or with none when that window is
    // not a Dialog.
    Window window = parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
    return JOptionPane.showConfirmDialog(parent, message, window instanceof Dialog ? ((Dialog) window).getTitle() : null,
                                         JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
  }
}
