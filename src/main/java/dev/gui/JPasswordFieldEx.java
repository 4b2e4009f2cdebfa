/*
 * Adds the IndicatorHolder mark and settable widths to JPasswordField. setIndicator stores the
 * text and repaints, and paintComponent draws the mark after the normal painting through
 * JTextFieldEx.paintIndicator. The width setters revalidate so that layout asks again, and
 * getPreferredSize and getMinimumSize apply the override through UIUtils.withWidth, keeping the
 * computed height.
 */
package dev.gui;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPasswordField;

/**
 * A password field with an indicator at its trailing edge and settable preferred and minimum widths.
 */
public class JPasswordFieldEx extends JPasswordField implements IndicatorHolder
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
    JTextFieldEx.paintIndicator(this, g, fIndicator);
  }
}
