/*
 * Tests LicenseErrorDialog both shown directly and through DefaultLicenseAdapter. Each call
 * blocks, so it runs on a background thread while the test finds the window, checks its title and
 * labels, and closes it. product() builds the ProductInfo that the reader-resolver test reuses.
 */
package com.jp.protection.gui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Gui.answer;
import static testsupport.Gui.labels;
import static testsupport.Gui.onEdt;
import static testsupport.Gui.press;
import static testsupport.Gui.result;
import static testsupport.Gui.start;
import static testsupport.Gui.window;

import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;

import java.util.Properties;
import java.util.concurrent.Future;

import javax.swing.JOptionPane;

import org.junit.Test;

public class LicenseErrorDialogTest
{
  static ProductInfo product()
  {
    ProductInfo info = new ProductInfo();
    info.setShortName("Example");
    info.setSiteText("www.example.org");
    info.setSiteURL("http://www.example.org/");
    info.setFeedbackText("sales@example.org");
    info.setFeedbackURL("mailto:sales@example.org");
    return info;
  }

  @Test
  public void executeShowsTheErrorModallyUntilOk() throws Exception
  {
    Future<?> shown = start(() -> {
      LicenseErrorDialog.execute(null, "Example", "The license has expired");
      return null;
    });
    LicenseErrorDialog dialog = window(LicenseErrorDialog.class);
    assertEquals("Example", dialog.getTitle());
    assertTrue(labels(dialog).contains("The license has expired"));
    // The button is pressed by its own text, so the test does not depend on the caption.
    press(dialog, dialog.btnOK.getText());
    result(shown);
    // OK closes with result 1, and the dialog is disposed, not only hidden.
    assertEquals(1, dialog.getModalResult());
    assertFalse(dialog.isDisplayable());
  }

  @Test
  public void adapterShowsItsLicenseEventsTitledWithTheProduct() throws Exception
  {
    DefaultLicenseAdapter adapter = onEdt(() -> new DefaultLicenseAdapter());
    adapter.setProductInfo(product());
    // The adapter takes its site and feedback URLs from the product info set just before.
    assertEquals("http://www.example.org/", adapter.getSiteURL());
    assertEquals("mailto:sales@example.org", adapter.getFeedbackURL());
    LicenseHost host = new LicenseHost(new LicenseReader("none.license"));

    Future<?> shown = start(() -> {
      adapter.licenseExpired(host, new LicenseImpl(new Properties(), "/licenses/app.license"));
      return null;
    });
    LicenseErrorDialog dialog = window(LicenseErrorDialog.class);
    assertEquals("Example", dialog.getTitle());
    String labels = labels(dialog);
    // The license's path must appear in the dialog's labels, along with the product's site and
    // feedback texts.
    assertTrue(labels.contains("/licenses/app.license"));
    assertTrue(labels.contains("www.example.org"));
    assertTrue(labels.contains("sales@example.org"));
    press(dialog, dialog.btnOK.getText());
    result(shown);

    shown = start(() -> {
      // licenseNotLocked shows a JOptionPane instead of the error dialog, and its window must also
      // carry the product's short name as title.
      adapter.licenseNotLocked(host, null, null);
      return null;
    });
    JOptionPane message = testsupport.Gui.optionPane();
    assertEquals("the message form is titled with the product too", "Example",
                 testsupport.Gui.title(javax.swing.SwingUtilities.getWindowAncestor(message)));
    // Answering the message lets the adapter call return, so result can complete.
    answer(JOptionPane.OK_OPTION);
    result(shown);
  }
}
