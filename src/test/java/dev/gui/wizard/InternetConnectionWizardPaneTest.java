/*
 * Checks that finishing InternetConnectionWizardPane with a proxy configured stores its settings
 * in the given Preferences node without the proxy password. The pane is built and finished on the
 * event thread. The test-only node is removed afterwards whatever the outcome.
 */
package dev.gui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static testsupport.Gui.onEdt;

import java.util.Arrays;
import java.util.prefs.Preferences;

import org.junit.Test;

public class InternetConnectionWizardPaneTest
{
  @Test
  public void theProxyPasswordIsNotSavedInThePreferences() throws Exception
  {
    Preferences preferences = Preferences.userRoot().node("InternetConnectionWizardPaneTest");
    try
    {
      int finish = onEdt(() -> {
        // The system property names are hidden (empty), which System.setProperty refuses.
        InternetConnectionWizardPane pane = new InternetConnectionWizardPane()
        {
          // Does nothing, so finish can run through without touching system properties.
          protected void setSystemProperty(String aName, String aValue)
          {
          }
        };
        pane.setPreferences(preferences);
        pane.rbtnProxy.doClick();
        pane.edtHttpProxyHost.setText("proxy");
        pane.edtHttpProxyPort.setText("8080");
        pane.edtHttpProxyPassword.setText("secret");
        return pane.finish();
      });
      // finish answers 1 here, meaning the pane finished.
      assertEquals(1, finish);
      // Every stored value is scanned rather than one key, so the check holds whatever key names
      // finish uses.
      assertFalse(Arrays.stream(preferences.keys()).anyMatch(key -> "secret".equals(preferences.get(key, null))));
    }
    finally
    {
      preferences.removeNode();
    }
  }
}
