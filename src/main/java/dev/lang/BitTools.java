/*
 * Tests and changes flag bits in an int.
 */
package dev.lang;

/**
 * Bit mask helpers.
 */
public class BitTools
{
  /** Returns true if a bit of the mask is set in the value. */
  public static boolean checkBit(int value, int mask)
  {
    // Any one mask bit is enough: 5 with mask 6 gives 4, so true.
    return (value & mask) != 0;
  }

  /** Returns the value with the bits of the mask set (on) or cleared. */
  public static int toggleBit(int value, int mask, boolean on)
  {
    return on ? value | mask : value & ~mask;
  }
}
