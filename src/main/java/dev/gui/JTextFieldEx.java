/*
 * Adds the IndicatorHolder mark and settable widths to JTextField, and hosts paintIndicator, which
 * JPasswordFieldEx shares. Setting the indicator repaints the field. Setting a width revalidates,
 * so layout calls getPreferredSize or getMinimumSize again, and these replace only the width of
 * the computed size.
 */
package dev.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * A text field with an indicator at its trailing edge and settable preferred and minimum widths.
 */
public class JTextFieldEx extends JTextField implements IndicatorHolder
{
  protected String fIndicator;
  protected int fPreferredWidth = 0;
  protected int fMinimumWidth = 0;

  public void setIndicator(String indicator)
  {
    fIndicator = indicator;
    repaint();
  }

  /** Sets the preferred width; 0 keeps the computed one. */
  public void setPreferredWidth(int width)
  {
    fPreferredWidth = width;
    revalidate();
  }

  /** Sets the minimum width; 0 keeps the computed one. */
  public void setMinimumWidth(int width)
  {
    fMinimumWidth = width;
    revalidate();
  }

  public Dimension getPreferredSize()
  {
    return UIUtils.withWidth(super.getPreferredSize(), fPreferredWidth);
  }

  public Dimension getMinimumSize()
  {
    return UIUtils.withWidth(super.getMinimumSize(), fMinimumWidth);
  }

  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    paintIndicator(this, g, fIndicator);
  }

  /** Paints the indicator in a small font at the trailing top corner of the component. */
  static void paintIndicator(JComponent c, Graphics g, String indicator)
  {
    if (indicator != null)
    {
      Graphics g2 = g.create();
      // Uses a font three quarters the size of the component font, so 12 pt becomes 9 pt; drawing
      // on g.create() keeps font and color changes off the caller's Graphics.
      g2.setFont(c.getFont().deriveFont(c.getFont().getSize2D() * 0.75f));
      g2.setColor(c.getForeground());
      Insets insets = c.getInsets();
      int width = g2.getFontMetrics().stringWidth(indicator);
      // Right-aligns inside the right inset for left-to-right text and left-aligns at the left
      // inset otherwise, so the mark sits at the trailing edge.
      int x = c.getComponentOrientation().isLeftToRight() ? c.getWidth() - insets.right - width : insets.left;
      // Placing the baseline at the top inset plus the ascent puts the top of the text at the
      // inner top edge.
      g2.drawString(indicator, x, insets.top + g2.getFontMetrics().getAscent());
      g2.dispose();
    }
  }
}
