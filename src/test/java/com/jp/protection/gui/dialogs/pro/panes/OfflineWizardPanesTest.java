/*
 * Tests that the two offline wizard panes build their messages from the product's link. Anonymous
 * subclasses intercept composeBody, record the link and format arguments each call receives, and
 * then delegate to the real composition. Each test creates the wizard, adds the pane and activates
 * it inside run on the GUI thread. The recorded lists are read only after run returns. The
 * activation test first writes a one-line license file to a temporary directory, so the host has a
 * license number to pass on.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Gui.run;

import com.jp.protection.gui.dialogs.LicensingWizard;
import com.jp.protection.gui.dialogs.panes.OfflineLicensingWizardPane;
import com.jp.protection.gui.dialogs.pro.LicenseActivationWizard;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;

import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The offline panes compose their messages from the product's links; the
 * message formats themselves are hidden, so the tests read what each link line
 * is composed of.
 */
public class OfflineWizardPanesTest
{
  // the panes look their links up by a hidden id, which decodes to ""
  static final ProductInfo.ProductInfoLink LINK =
    new ProductInfo.ProductInfoLink("", null, "mailto:activate@example.org", null);

  /**
   * Each call gives a fresh ProductInfo holding only LINK, so any link a pane composes with must
   * be that very instance, which the identity checks below depend on.
   */
  static ProductInfo product()
  {
    ProductInfo info = new ProductInfo();
    info.setShortName("Example");
    info.addProductInfoLink(LINK);
    return info;
  }

  @Test
  public void offlineActivationMessageCarriesTheLicenseNumberAndTheActivationKey() throws Exception
  {
    File file = new File(Files.createTempDirectory("license").toFile(), "app.license");
    // The file holds only the license number, so the expected arguments pair EX-1 with whatever
    // key the host itself derives through getActivationKey.
    Files.write(file.toPath(), "licenseNumber=EX-1\n".getBytes());
    LicenseHostPro host = new LicenseHostPro(new LicenseReader(file.getPath()));
    List<Object[]> lines = new ArrayList<Object[]>();
    run(() -> {
      LicenseActivationWizard wizard = new LicenseActivationWizard();
      wizard.setLicenseHost(host);
      OfflineActivationWizardPane pane = new OfflineActivationWizardPane()
      {
        protected void composeBody(MessageFormat format, StringBuffer buf, String fullMsg,
                                   ProductInfo.ProductInfoLink link, Object[] args)
        {
          // The URL and the raw argument array are recorded before composing, so the test sees
          // exactly the values the format is filled with.
          lines.add(new Object[] {link.getURL(), args});
          super.composeBody(format, buf, fullMsg, link, args);
        }
      };
      pane.setProductInfo(product());
      wizard.addWizardPane(pane);
      wizard.setActiveWizardPane(pane);
    });
    // Every composeBody call made while the pane was set up and activated has been recorded by
    // now.
    assertEquals("one activation line, no sales or site lines", 1, lines.size());
    assertEquals(LINK.getURL(), lines.get(0)[0]);
    assertArrayEquals(new Object[] {"EX-1", host.getActivationKey()}, (Object[]) lines.get(0)[1]);
  }

  @Test
  public void offlineLicensingMessageListsTheProductsLinks() throws Exception
  {
    List<ProductInfo.ProductInfoLink> links = new ArrayList<ProductInfo.ProductInfoLink>();
    run(() -> {
      LicensingWizard wizard = new LicensingWizard();
      OfflineLicensingWizardPane pane = new OfflineLicensingWizardPane()
      {
        protected void composeBody(MessageFormat format, StringBuffer buf, String fullMsg,
                                   ProductInfo.ProductInfoLink link, Object[] args)
        {
          // The link is recorded by reference, so the identity check below can tell it apart from
          // an equal copy.
          links.add(link);
          super.composeBody(format, buf, fullMsg, link, args);
        }
      };
      pane.setProductInfo(product());
      wizard.addWizardPane(pane);
      wizard.setActiveWizardPane(pane);
    });
    assertEquals("visit the site, contact sales, buy online", 3, links.size());
    // The product has only one link, so all three lines must resolve to that same LINK object.
    assertTrue(links.stream().allMatch(l -> l == LINK));
  }
}
