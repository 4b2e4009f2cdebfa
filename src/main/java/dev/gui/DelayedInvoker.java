/*
 * Wraps a non-repeating Swing Timer, so the listener runs once, on the event thread, after the
 * delay. Each takeUp restarts the countdown, so a burst of calls fires only once, ms after the
 * last call.
 */
package dev.gui;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Calls a listener once on the event thread after a delay; the delay can be restarted.
 */
public class DelayedInvoker
{
  protected Timer fTimer;

  public DelayedInvoker(int ms, ActionListener listener)
  {
    fTimer = new Timer(ms, listener);
    fTimer.setRepeats(false);
  }

  /** Starts the delay, or starts it again when it is running. */
  public void takeUp()
  {
    fTimer.restart();
  }

  /** Cancels the pending call. */
  public void stop()
  {
    fTimer.stop();
  }
}
