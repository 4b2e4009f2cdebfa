/*
 * Each start() opens a new thread that calls the owning LicenseDeactivationWizard's
 * deactivateOnline. A finally block then queues processDeactivationResult on the event thread, so
 * the result is handled even when deactivateOnline throws. The pane must belong to a
 * LicenseDeactivationWizard, or the cast fails.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.pro.LicenseDeactivationWizard;

import dev.gui.wizard.ProgressWizardPane;

import javax.swing.SwingUtilities;

/**
 * Runs the deactivation wizard's deactivateOnline() on a thread, then hands the
 * result to the wizard on the event thread.
 */
public class LicenseDeactivationProgressPane extends ProgressWizardPane
{
  public boolean start()
  {
    super.start();
    final LicenseDeactivationWizard wizard = (LicenseDeactivationWizard) getWizardDialog();
    new Thread(() -> {
      try
      {
        wizard.deactivateOnline();
      }
      finally
      {
        SwingUtilities.invokeLater(() -> wizard.processDeactivationResult());
      }
    }).start();
    return true;
  }
}
