/*
 * Makes the links of an HTML JLabel clickable without a text component. A mouse listener maps each
 * click or move to a position in the label's HTML view and reads the href of the anchor there. A
 * click sends an ACTIVATED HyperlinkEvent to the listener; a move shows a hand cursor over a link
 * and restores the saved cursor when leaving. getHref repeats the label's own layout to find where
 * the text is drawn.
 */
package dev.gui;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Position;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;
import javax.swing.text.html.HTML;

/**
 * Makes the <code>&lt;a href&gt;</code> links of an HTML label clickable: a click on a link
 * sends an ACTIVATED hyperlink event to the listener.
 */
public class HyperlinkSupport
{
  protected JLabel fLabel;
  protected HyperlinkListener fListener;
  /**
   * Holds the label's cursor from before the hand was shown; null means the hand cursor is not
   * showing.
   */
  protected Cursor fSavedCursor;

  public HyperlinkSupport(JLabel label, HyperlinkListener listener)
  {
    fLabel = label;
    fListener = listener;
    MouseAdapter mouse = new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        String href = getHref(e.getPoint());
        if (href != null)
        {
          URL url;
          try
          {
            // An href that does not parse as a URL, such as a relative path, still reaches the
            // listener as the event's description, with a null URL.
            url = new URL(href);
          }
          catch (MalformedURLException ex)
          {
            url = null;
          }
          fListener.hyperlinkUpdate(new HyperlinkEvent(fLabel, HyperlinkEvent.EventType.ACTIVATED, url, href));
        }
      }

      public void mouseMoved(MouseEvent e)
      {
        boolean overLink = getHref(e.getPoint()) != null;
        // The cursor changes only on entering or leaving a link, so moving between links never
        // overwrites the saved cursor with the hand.
        if (overLink && fSavedCursor == null)
        {
          fSavedCursor = fLabel.getCursor();
          fLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
        else if (!overLink && fSavedCursor != null)
        {
          fLabel.setCursor(fSavedCursor);
          fSavedCursor = null;
        }
      }
    };
    fLabel.addMouseListener(mouse);
    fLabel.addMouseMotionListener(mouse);
  }

  /** Returns the href of the link at the point of the label, or null. */
  protected String getHref(Point p)
  {
    // BasicHTML stores the rendered HTML view under this key; a plain-text label has no view and
    // so has no links.
    View view = (View)fLabel.getClientProperty(BasicHTML.propertyKey);
    if (view == null)
    {
      return null;
    }
    // Lay the text out as BasicLabelUI does when it paints the view.
    Insets insets = fLabel.getInsets();
    Rectangle viewR = new Rectangle(insets.left, insets.top, fLabel.getWidth() - insets.left - insets.right,
                                    fLabel.getHeight() - insets.top - insets.bottom);
    Rectangle iconR = new Rectangle();
    Rectangle textR = new Rectangle();
    Icon icon = fLabel.isEnabled() ? fLabel.getIcon() : fLabel.getDisabledIcon();
    SwingUtilities.layoutCompoundLabel(fLabel, fLabel.getFontMetrics(fLabel.getFont()), fLabel.getText(), icon,
                                       fLabel.getVerticalAlignment(), fLabel.getHorizontalAlignment(),
                                       fLabel.getVerticalTextPosition(), fLabel.getHorizontalTextPosition(),
                                       viewR, iconR, textR, fLabel.getIconTextGap());
    // Points over the icon or the insets hit no text.
    if (!textR.contains(p))
    {
      return null;
    }
    // Lays the view out at the text rectangle's size, so that viewToModel maps the point against
    // the same line breaks as the painted text.
    view.setSize(textR.width, textR.height);
    int pos = view.viewToModel(p.x, p.y, textR, new Position.Bias[1]);
    Document doc = view.getDocument();
    if (pos < 0 || !(doc instanceof StyledDocument))
    {
      return null;
    }
    // Characters inside a link carry the anchor's attributes as a nested AttributeSet under
    // HTML.Tag.A; text outside a link has none and gives null.
    Object anchor = ((StyledDocument)doc).getCharacterElement(pos).getAttributes().getAttribute(HTML.Tag.A);
    return anchor instanceof AttributeSet ? (String)((AttributeSet)anchor).getAttribute(HTML.Attribute.HREF) : null;
  }
}
