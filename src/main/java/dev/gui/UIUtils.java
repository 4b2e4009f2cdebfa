package dev.gui;

import java.awt.ComponentOrientation;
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
}
