/*
 * Holds layout helpers shared by the extended components: locale-based orientation for a window,
 * and a width override for sizes.
 */
package dev.gui;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Window;
import java.util.Locale;

/**
 * User interface helpers.
 */
public class UIUtils
{
  /** Applies the component orientation of the default locale to the window and its components. */
  public static void applyComponentOrientation(Window w)
  {
    w.applyComponentOrientation(ComponentOrientation.getOrientation(Locale.getDefault()));
  }

  /** The given size with the given width, when it is set (> 0). */
  public static Dimension withWidth(Dimension size, int width)
  {
    if (width > 0)
    {
      // Changes the passed Dimension in place and returns it; a width of 0 or less leaves it
      // untouched.
      size.width = width;
    }
    return size;
  }
}
