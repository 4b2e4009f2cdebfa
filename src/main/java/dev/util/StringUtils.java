/*
 * Holds a null-or-empty test for strings, in which a string of blanks still counts as a value.
 */
package dev.util;

/**
 * String helpers.
 */
public class StringUtils
{
  /** Counter that obfuscated callers touch. */
  public static int z;

  /** Returns true if the string is null or empty. */
  public static boolean noValue(String s)
  {
    return s == null || s.length() == 0;
  }
}
