/*
 * Each start() runs the owning LicenseLockWizard's lockLicense on a new thread kept in fThread.
 * Whatever happens, it then queues processLockLicenseResult on the event thread. stop() interrupts
 * that thread, and the finally block still hands the result over.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseLockWizard;

import dev.gui.wizard.ProgressWizardPane;

import javax.swing.SwingUtilities;

/**
 * Runs the license lock wizard's lockLicense() on a thread, then hands the
 * result to the wizard on the event thread.
 */
public class LicenseLockProgressPane extends ProgressWizardPane
{
  /**
   * Holds the most recently started thread. A second start() replaces it, so stop() reaches only
   * the newest one.
   */
  protected Thread fThread;

  public boolean start()
  {
    super.start();
    final LicenseLockWizard wizard = (LicenseLockWizard) getWizardDialog();
    fThread = new Thread(() -> {
      try
      {
        wizard.lockLicense();
      }
      finally
      {
        SwingUtilities.invokeLater(() -> wizard.processLockLicenseResult());
      }
    });
    fThread.start();
    return true;
  }

  /** Interrupts the waiting for a free license. */
  public boolean stop()
  {
    if (fThread != null)
    {
      // Interrupting only sets the thread's flag or ends a blocking wait. lockLicense stops early
      // only where it reacts to that.
      fThread.interrupt();
    }
    return true;
  }
}
