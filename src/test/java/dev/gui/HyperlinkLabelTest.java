/*
 * Drives HyperlinkLabel with synthetic mouse events dispatched on the event thread and records the
 * hyperlink event types its listener receives. The label is told not to call the browser, so a
 * click only fires events. One test covers enter, exit and click, and checks that a disabled label
 * ignores them. The other shortens the static hide timeout so the rollover ends without an exit
 * event, restoring the value afterwards because every label shares it.
 */
package dev.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Gui.onEdt;
import static testsupport.Gui.run;
import static testsupport.Gui.waitFor;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.HyperlinkEvent.EventType;

import org.junit.Test;

public class HyperlinkLabelTest
{
  /**
   * Appended by the listener on the event thread; the timeout test copies it there before
   * comparing.
   */
  final List<EventType> fEvents = new ArrayList<EventType>();

  HyperlinkLabel label() throws Exception
  {
    HyperlinkLabel label = onEdt(() -> new HyperlinkLabel("link"));
    label.setCallBrowser(false);
    label.setHyperlinkURL("http://www.example.org/");
    label.addHyperlinkListener(e -> {
      assertEquals("http://www.example.org/", e.getURL().toString());
      fEvents.add(e.getEventType());
    });
    return label;
  }

  static void mouse(HyperlinkLabel label, int id) throws Exception
  {
    // Only the event id varies; a click count of 1 with button 1 makes a plain left click.
    run(() -> label.dispatchEvent(new MouseEvent(label, id, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
  }

  @Test
  public void mouseEnterExitAndClickFireTheirEventsUnlessDisabled() throws Exception
  {
    HyperlinkLabel label = label();
    mouse(label, MouseEvent.MOUSE_ENTERED);
    assertTrue(label.isMouseIn());
    mouse(label, MouseEvent.MOUSE_EXITED);
    mouse(label, MouseEvent.MOUSE_ENTERED);
    // A click reports EXITED before ACTIVATED, as the expected list shows.
    mouse(label, MouseEvent.MOUSE_CLICKED);
    assertEquals(List.of(EventType.ENTERED, EventType.EXITED, EventType.ENTERED, EventType.EXITED, EventType.ACTIVATED),
                 fEvents);
    fEvents.clear();
    // After the click the label already counts as exited, so after disabling neither enter nor
    // click fires anything and isMouseIn stays false.
    run(() -> label.setEnabled(false));
    mouse(label, MouseEvent.MOUSE_ENTERED);
    mouse(label, MouseEvent.MOUSE_CLICKED);
    assertEquals(List.of(), fEvents);
    assertFalse(label.isMouseIn());
  }

  @Test
  public void rolloverEndsByItselfAfterTheHideTimeout() throws Exception
  {
    int timeout = HyperlinkLabel.HIDE_TIMEOUT;
    HyperlinkLabel.HIDE_TIMEOUT = 50;
    try
    {
      HyperlinkLabel label = label();
      mouse(label, MouseEvent.MOUSE_ENTERED);
      // No exit event is dispatched here, so only the hide timer can clear the mouse-in state and
      // fire EXITED.
      waitFor(() -> !label.isMouseIn());
      assertEquals(List.of(EventType.ENTERED, EventType.EXITED), onEdt(() -> new ArrayList<EventType>(fEvents)));
    }
    finally
    {
      HyperlinkLabel.HIDE_TIMEOUT = timeout;
    }
  }
}
