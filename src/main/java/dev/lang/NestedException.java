/*
 * Wraps any throwable as an unchecked exception and reuses its message; a null cause gives a null
 * message.
 */
package dev.lang;

/**
 * A runtime exception that wraps another throwable.
 */
public class NestedException extends RuntimeException
{
  protected Throwable fNestedException;

  public NestedException(Throwable nested)
  {
    super(nested != null ? nested.getMessage() : null, nested);
    fNestedException = nested;
  }

  public Throwable getNestedException()
  {
    return fNestedException;
  }
}
