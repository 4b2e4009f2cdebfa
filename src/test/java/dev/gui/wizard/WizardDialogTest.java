/*
 * Tests WizardDialog navigation using a minimal Pane that always allows finishing and returns a
 * fixed finish code. The first two tests call next, back and setActiveWizardPane directly on the
 * event thread. The last two show the dialog modally in the background with start, wait for its
 * window, press buttons by caption and answer option dialogs, then read the Future for the modal
 * outcome. Pane order matters, because next searches forward from the active pane for the first
 * pane with the next name, wrapping at the end.
 */
package dev.gui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testsupport.Gui.answer;
import static testsupport.Gui.enabled;
import static testsupport.Gui.onEdt;
import static testsupport.Gui.run;
import static testsupport.Gui.press;
import static testsupport.Gui.result;
import static testsupport.Gui.start;
import static testsupport.Gui.waitFor;
import static testsupport.Gui.window;

import java.util.concurrent.Future;

import javax.swing.JOptionPane;

import org.junit.Test;

public class WizardDialogTest
{
  /**
   * Sets fNextPaneName, the name next follows, directly; fFinish is the code finish returns.
   */
  static class Pane extends WizardPane
  {
    int fFinish;

    Pane(String name, String next, int finish)
    {
      setName(name);
      fNextPaneName = next;
      fFinish = finish;
    }

    public boolean canFinish()
    {
      return true;
    }

    public int finish()
    {
      return fFinish;
    }
  }

  @Test
  public void nextGoesToTheFirstPaneOfItsNameAfterTheActiveOneWrappingRound() throws Exception
  {
    run(() -> {
      WizardDialog dialog = new WizardDialog();
      // Two panes share the name b, so the search direction shows: from c the nearest b after it
      // is b2, and from b2 the search wraps past a to b1.
      Pane a = new Pane("a", "b", 0), b1 = new Pane("b", "a", 0), c = new Pane("c", "b", 0), b2 = new Pane("b", "b", 0);
      for (WizardPane p : new WizardPane[] {a, b1, c, b2})
      {
        dialog.addWizardPane(p);
      }
      dialog.setActiveWizardPane(c);
      dialog.next();
      assertSame(b2, dialog.getActiveWizardPane());
      dialog.next();
      assertSame(b1, dialog.getActiveWizardPane());
      dialog.next();
      assertSame(a, dialog.getActiveWizardPane());
      // With no next name, next leaves the active pane where it is.
      a.setNextPaneName(null);
      dialog.next();
      assertSame("null stays", a, dialog.getActiveWizardPane());
      // From a, the two backs retrace the visits b1 and then b2; the call that stayed on a added
      // nothing to the history.
      dialog.back();
      dialog.back();
      assertSame("back follows the history", b2, dialog.getActiveWizardPane());
    });
  }

  @Test
  public void activatingAPaneTellsItWhichPaneWasLeft() throws Exception
  {
    run(() -> {
      String[] left = new String[1];
      WizardDialog dialog = new WizardDialog();
      dialog.addWizardPane(new Pane("a", "b", 0));
      dialog.addWizardPane(new Pane("b", null, 0)
      {
        public void activate(String previousName)
        {
          left[0] = previousName;
        }
      });
      // a is activated directly, so next moves to b and passes a's name to b's activate.
      dialog.setActiveWizardPane(dialog.fWizardPanes.get(0));
      dialog.next();
      assertEquals("a", left[0]);
    });
  }

  @Test
  public void messagePaneAsksForConfirmationBeforeNextAndBack() throws Exception
  {
    // Built on the event thread; executeModal is started off it with start because a modal show
    // blocks until the dialog closes.
    WizardDialog dialog = onEdt(() -> new WizardDialog());
    MessageWizardPane message = onEdt(() -> new MessageWizardPane());
    Pane first = new Pane("first", "message", 0), last = new Pane("last", null, 1);
    run(() -> {
      message.setName("message");
      message.setNextPaneName("last");
      message.setNeedConfirmation(true);
      message.setBackConfirmation("Go back?");
      dialog.addWizardPane(first);
      dialog.addWizardPane(message);
      dialog.addWizardPane(last);
    });
    Future<Boolean> shown = start(dialog::executeModal);
    // Waits for the dialog window to appear before any button is pressed.
    window(WizardDialog.class);
    press(dialog, "Next >");
    assertSame(message, dialog.getActiveWizardPane());
    assertFalse("Next waits for the confirmation", enabled(dialog, "Next >"));
    // Ticking the confirmation box is what enables Next.
    run(message.chkConfirmation::doClick);
    assertTrue(enabled(dialog, "Next >"));

    press(dialog, "< Back");
    // Back shows an option dialog with the configured text; answering no keeps the message pane
    // active.
    assertEquals("Go back?", answer(JOptionPane.NO_OPTION));
    assertSame("no keeps the pane", message, dialog.getActiveWizardPane());
    press(dialog, "< Back");
    answer(JOptionPane.YES_OPTION);
    // This is polled rather than asserted at once, because the move follows the answer to the
    // option dialog.
    waitFor(() -> dialog.getActiveWizardPane() == first);

    press(dialog, "Next >");
    // The confirmation ticked earlier still lets this second Next through, from the message pane
    // to last.
    press(dialog, "Next >");
    assertSame(last, dialog.getActiveWizardPane());
    press(dialog, "Finish");
    // last's finish returns 1, which closes the dialog with executeModal returning true and a
    // modal result of 1.
    assertTrue(result(shown));
    assertEquals(1, dialog.getModalResult());
  }

  @Test
  public void finishStaysUnlessThePaneAnswersOneAndCancelStopsTheProgressPane() throws Exception
  {
    int[] calls = new int[2];
    WizardDialog dialog = onEdt(() -> new WizardDialog());
    Pane first = new Pane("first", "progress", 0);
    ProgressWizardPane progress = onEdt(() -> new ProgressWizardPane()
    {
      public boolean start()
      {
        calls[0]++;
        return super.start();
      }

      // stop only counts the call and reports success, so nothing holds Cancel up.
      public boolean stop()
      {
        calls[1]++;
        return true;
      }
    });
    run(() -> {
      progress.setName("progress");
      dialog.addWizardPane(first);
      dialog.addWizardPane(progress);
    });
    Future<Boolean> shown = start(dialog::executeModal);
    window(WizardDialog.class);
    // first's finish returns 0, so the dialog stays open.
    press(dialog, "Finish");
    assertTrue("finish() 0 keeps the dialog open", onEdt(dialog::isShowing));
    press(dialog, "Next >");
    // Moving onto the progress pane calls start exactly once.
    assertEquals("activation starts the progress pane", 1, calls[0]);
    press(dialog, "Cancel");
    assertFalse(result(shown));
    // Cancel calls stop once and closes the dialog, with executeModal returning false.
    assertEquals("Cancel stops it", 1, calls[1]);
  }
}
