/*
 * Checks that the message pane's HTML label activates its link only when a click lands on the link
 * text. The pane's own mouse listeners are removed and a HyperlinkSupport that adds to a list
 * takes their place. The label is then sized to its preferred size, so click positions can be
 * computed from font metrics.
 */
package dev.gui.wizard;

import static org.junit.Assert.assertEquals;
import static testsupport.Gui.onEdt;
import static testsupport.Gui.run;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.event.HyperlinkEvent;

import org.junit.Test;

import dev.gui.HyperlinkSupport;

public class MessageWizardPaneLinkTest
{
  @Test
  public void aClickOnTheLinkTextActivatesTheLinkAndAClickBesideItDoesNot() throws Exception
  {
    List<HyperlinkEvent> events = new ArrayList<HyperlinkEvent>();
    JLabel label = onEdt(() -> {
      MessageWizardPane pane = new MessageWizardPane();
      pane.setMessage("<html>Visit <a href=\"http://www.example.org/x\">the site</a></html>");
      JLabel l = pane.lblMessage;
      // the pane's own listener would open a browser
      for (MouseListener m : l.getMouseListeners())
      {
        l.removeMouseListener(m);
      }
      new HyperlinkSupport(l, events::add);
      // Without a size the label has no layout, so the computed x positions would not map onto the
      // rendered text.
      l.setSize(l.getPreferredSize());
      return l;
    });
    // Both clicks hit the vertical middle, with x measured from the left inset by the widths of
    // plain-text prefixes.
    int left = label.getInsets().left, y = label.getHeight() / 2;
    // Two characters in falls inside the word Visit, outside the link.
    int visit = label.getFontMetrics(label.getFont()).stringWidth("Vi");
    // The end of the prefix Visit the falls inside the link text.
    int site = label.getFontMetrics(label.getFont()).stringWidth("Visit the");
    for (int x : new int[] {left + visit, left + site})
    {
      run(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
    }
    // Only the second click produced an event.
    assertEquals(1, events.size());
    assertEquals(HyperlinkEvent.EventType.ACTIVATED, events.get(0).getEventType());
    assertEquals("http://www.example.org/x", events.get(0).getURL().toString());
  }
}
