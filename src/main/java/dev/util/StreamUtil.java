/*
 * Reads a stream to its end into one array; readAllBytes does not close the stream.
 */
package dev.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class StreamUtil
{
  /** Reads all the bytes of the stream, up to its end. */
  public static byte[] readB(InputStream in) throws IOException
  {
    return in.readAllBytes();
  }
}
