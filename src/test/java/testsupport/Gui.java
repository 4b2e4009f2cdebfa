/*
 * Tests use start to run code that opens a modal dialog on a pooled daemon thread. They then poll
 * with window or optionPane until the dialog shows, act on it with press or answer, and collect
 * the call's return value with result once it closes. Every read of Swing state goes through onEdt
 * or run, which block in invokeAndWait, so none of these helpers may be called from the event
 * thread itself. Both waitFor and result give up after 20 seconds, so a dialog that never appears
 * fails the test instead of hanging it.
 */
package testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives modal dialogs from a test: the call that opens one runs on another
 * thread, the test finds the window, presses its buttons on the event thread
 * and reads its labels.
 */
public final class Gui
{
  /**
   * Daemon threads mean a call still blocked in a dialog when the tests end does not keep the JVM
   * alive, and a cached pool gives each concurrent start its own thread.
   */
  private static final ExecutorService CALLS = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r);
    t.setDaemon(true);
    return t;
  });

  private Gui()
  {
  }

  /** Starts a call that shows a modal dialog; the future holds its answer. */
  public static <T> Future<T> start(Callable<T> call)
  {
    // The call blocks until its dialog closes, so it must run off the test thread, which still has
    // to find and answer that dialog.
    return CALLS.submit(call);
  }

  public static <T> T result(Future<T> future) throws Exception
  {
    // A timeout throws TimeoutException, and an exception from the call arrives wrapped in
    // ExecutionException.
    return future.get(20, TimeUnit.SECONDS);
  }

  public static void run(Runnable r) throws Exception
  {
    // Blocks until r has run on the event thread; anything r throws comes back wrapped in
    // InvocationTargetException.
    SwingUtilities.invokeAndWait(r);
  }

  public static <T> T onEdt(Callable<T> call) throws Exception
  {
    // One-element arrays carry the value and any exception out of the lambda, which cannot assign
    // locals; caught exceptions, runtime ones included, are rethrown unwrapped below.
    Object[] result = new Object[1];
    Exception[] error = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        result[0] = call.call();
      }
      catch (Exception e)
      {
        error[0] = e;
      }
    });
    if (error[0] != null)
    {
      throw error[0];
    }
    // Unchecked cast: a wrong T fails where the caller uses the value, not here.
    return (T) result[0];
  }

  /** Waits until the condition holds on the event thread. */
  public static void waitFor(Callable<Boolean> condition) throws Exception
  {
    // The condition is tested before the deadline on each pass, so it is always evaluated at least
    // once and a late true is never lost to the timeout.
    long end = System.currentTimeMillis() + 20000;
    while (!onEdt(condition))
    {
      if (System.currentTimeMillis() > end)
      {
        throw new AssertionError("timed out");
      }
      Thread.sleep(50);
    }
  }

  /** Waits for a showing window of the given type that the filter accepts. */
  public static <W extends Window> W window(Class<W> type, Predicate<W> filter) throws Exception
  {
    // Carries the match out of the lambda; it is set on the event thread and read only after
    // waitFor saw true.
    Object[] found = new Object[1];
    waitFor(() -> {
      // getWindows also lists hidden windows that are still referenced, hence the isShowing test;
      // if several match, the first in this order wins.
      for (Window w : Window.getWindows())
      {
        if (type.isInstance(w) && w.isShowing() && filter.test(type.cast(w)))
        {
          found[0] = w;
          return true;
        }
      }
      return false;
    });
    return type.cast(found[0]);
  }

  public static <W extends Window> W window(Class<W> type) throws Exception
  {
    return window(type, w -> true);
  }

  /** The showing option pane dialog (a message or a question). */
  public static JOptionPane optionPane() throws Exception
  {
    JDialog dialog = window(JDialog.class, d -> !find(d, JOptionPane.class).isEmpty());
    return find(dialog, JOptionPane.class).get(0);
  }

  /** Answers the showing option pane with the given value (JOptionPane.YES_OPTION, ...) and returns its message. */
  public static String answer(int value) throws Exception
  {
    JOptionPane pane = optionPane();
    // Setting the value is what a button press does: the option pane's dialog closes on that
    // change, and the blocked show call returns this value.
    run(() -> pane.setValue(value));
    // Waiting for the close keeps a following optionPane call from finding this same pane again.
    waitFor(() -> !pane.isShowing());
    // A null message gives "null", and a non-string message gives its toString.
    return String.valueOf(pane.getMessage());
  }

  /**
   * Depth-first over the whole tree below root, root itself excluded, with a parent listed before
   * its children; it ignores visibility and runs on the calling thread.
   */
  public static <C extends Component> List<C> find(Container root, Class<C> type)
  {
    List<C> result = new ArrayList<C>();
    for (Component c : root.getComponents())
    {
      if (type.isInstance(c))
      {
        result.add(type.cast(c));
      }
      // Every Swing component is a Container, so a match is also searched inside.
      if (c instanceof Container)
      {
        result.addAll(find((Container) c, type));
      }
    }
    return result;
  }

  /** Presses the showing, enabled button with the given text, on the event thread. */
  public static void press(Container root, String text) throws Exception
  {
    for (AbstractButton b : find(root, AbstractButton.class))
    {
      if (text.equals(b.getText()))
      {
        // Only the first button with this text is used; if it never shows enabled, waitFor times
        // out instead of trying later buttons.
        waitFor(() -> b.isShowing() && b.isEnabled());
        // a click may open a modal dialog: the no-op after it runs once the click returned or the dialog shows
        SwingUtilities.invokeLater(b::doClick);
        run(() -> { });
        return;
      }
    }
    throw new AssertionError("no button " + text);
  }

  public static boolean enabled(Container root, String text) throws Exception
  {
    for (AbstractButton b : find(root, AbstractButton.class))
    {
      if (text.equals(b.getText()))
      {
        // As in press, only the first button with this text is checked.
        return onEdt(b::isEnabled);
      }
    }
    throw new AssertionError("no button " + text);
  }

  /** The texts of the showing labels, one a line. */
  public static String labels(Container root) throws Exception
  {
    return onEdt(() -> {
      StringBuilder sb = new StringBuilder();
      for (JLabel l : find(root, JLabel.class))
      {
        // Labels in hidden panels are skipped, but an empty text still adds a line: showing labels
        // "Name" and "" give "Name\n\n".
        if (l.isShowing() && l.getText() != null)
        {
          sb.append(l.getText()).append('\n');
        }
      }
      return sb.toString();
    });
  }

  public static String title(Window w)
  {
    // Gives null for any window that is not a Dialog, even a titled Frame.
    return w instanceof Dialog ? ((Dialog) w).getTitle() : null;
  }
}
