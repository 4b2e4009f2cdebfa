/*
 * A wizard page that shows a header over a growing list of operation rows (status mark, name,
 * status text) and resets and starts its work each time the dialog activates it. Back and Next
 * stay disabled. The dialog's Cancel asks getCancelPrompt's question when there is one and then
 * calls stop(). Operation keeps its state in fields and copies it to its three labels on the event
 * thread, so worker threads may call its setters.
 */
package dev.gui.wizard;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A wizard pane that lists operations with their status, and starts its work
 * when it is activated.
 */
public class ProgressWizardPane extends WizardPane
{
  protected WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
  protected List<Operation> fOperations = new ArrayList<Operation>();
  protected String fBackPaneName;

  public ProgressWizardPane()
  {
    super();
    setLayout(new GridBagLayout());
    add(pnlWizardHeader, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    JPanel pnlFill = new JPanel();
    pnlFill.setMinimumSize(new Dimension(0, 0));
    // Row 100 takes all the vertical weight, so the operation rows, placed from row 1 down, stay
    // packed under the header.
    add(pnlFill, new GridBagConstraints(0, 100, 3, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                                        GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  /** Adds an operation as the last row of the list. */
  public void addOperation(Operation operation)
  {
    // Rows start at 1, below the header, so the third operation added goes to row 3. Only the
    // status-text column grows in width.
    int row = fOperations.size() + 1;
    fOperations.add(operation);
    add(operation.lblStatus, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                                                    GridBagConstraints.NONE, new Insets(5, 10, 0, 0), 0, 0));
    add(operation.lblName, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START,
                                                  GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
    add(operation.lblStatusText, new GridBagConstraints(2, row, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
                                                        GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 5), 0, 0));
  }

  public List<Operation> getOperations()
  {
    return fOperations;
  }

  public String getBackPaneName()
  {
    return fBackPaneName;
  }

  public void setBackPaneName(String name)
  {
    fBackPaneName = name;
  }

  /** Activating the pane starts its work. */
  public void activate(String previousName)
  {
    // Every activation, not just the first, resets the rows and runs start() again.
    super.activate(previousName);
    start();
  }

  /** Sets every operation waiting; subclasses then start their work. */
  public boolean start()
  {
    // Clears the marks and texts left by an earlier run, and each setter posts its own refresh.
    for (Operation operation : fOperations)
    {
      operation.setStatus(Operation.STATUS_WAITING);
      operation.setStatusText(null);
    }
    return true;
  }

  /** Called by Cancel while the pane is active. */
  public boolean stop()
  {
    return true;
  }

  /** The question asked before Cancel stops the work, or null to stop at once. */
  protected String getCancelPrompt()
  {
    return null;
  }

  /**
   * False disables Back even when the dialog has history, so the user cannot step backwards out of
   * running work.
   */
  public boolean canBack()
  {
    return false;
  }

  public boolean canNext()
  {
    return false;
  }

  /**
   * One step of the work, shown as a row: its status, its name and a status text.
   */
  public static class Operation
  {
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_DONE = 3;
    public static final int STATUS_FAILED = 4;
    /**
     * Indexed directly by the status value, so a status from 0 to 4 has a mark, and 0 shows an
     * empty one.
     */
    private static final String[] STATUS_MARKS = {"", "\u2022", "\u25b6", "\u2713", "\u2717"};

    protected String fName;
    protected String fDescription;
    protected int fStatus = STATUS_WAITING;
    protected String fStatusText;
    protected boolean fVisible = true;
    /**
     * Package-private so the pane can place them in its grid, and created with the waiting mark to
     * match the initial fStatus.
     */
    JLabel lblStatus = new JLabel(STATUS_MARKS[STATUS_WAITING]);
    JLabel lblName = new JLabel();
    JLabel lblStatusText = new JLabel();

    public Operation(String name, String description)
    {
      fName = name;
      fDescription = description;
      lblName.setText(name);
      lblName.setToolTipText(description);
    }

    public String getName()
    {
      return fName;
    }

    public String getDescription()
    {
      return fDescription;
    }

    public int getStatus()
    {
      return fStatus;
    }

    public void setStatus(int status)
    {
      fStatus = status;
      refresh();
    }

    public String getStatusText()
    {
      return fStatusText;
    }

    public void setStatusText(String text)
    {
      fStatusText = text;
      refresh();
    }

    public boolean isVisible()
    {
      return fVisible;
    }

    public void setVisible(boolean visible)
    {
      fVisible = visible;
      refresh();
    }

    /** Shows the state on the event thread; the work usually runs on another one. */
    protected void refresh()
    {
      // The fields are copied now, so the posted Runnable shows the state of this call even if a
      // later setter changes them before it runs. Because invokeLater keeps the order, the labels
      // end at the latest state.
      final int status = fStatus;
      final String text = fStatusText;
      final boolean visible = fVisible;
      Runnable r = () -> {
        lblStatus.setText(STATUS_MARKS[status]);
        lblStatusText.setText(text);
        lblStatus.setVisible(visible);
        lblName.setVisible(visible);
        lblStatusText.setVisible(visible);
      };
      // On the event thread the labels change at once, so a reader right after a setter sees the
      // new text. From any other thread the change is queued.
      if (SwingUtilities.isEventDispatchThread())
      {
        r.run();
      }
      else
      {
        SwingUtilities.invokeLater(r);
      }
    }
  }
}
