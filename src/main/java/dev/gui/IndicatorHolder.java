package dev.gui;

/**
 * A component that can show a small indicator (e.g. a "required" mark).
 */
public interface IndicatorHolder
{
  /** Sets the indicator text; null hides the indicator. */
  void setIndicator(String indicator);
}
