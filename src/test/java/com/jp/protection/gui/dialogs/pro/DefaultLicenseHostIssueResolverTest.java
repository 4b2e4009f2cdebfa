/*
 * Exercises DefaultLicenseHostIssueResolver against a host whose license file holds one known
 * line. A refusing licensing facade and service provider are registered for each test and removed
 * afterwards. Most tests start a resolve call on a background thread, find the wizard it opens,
 * pick an operation by its radio button and drive the panes; refusals come back as messages the
 * test answers, and the license file must stay unchanged. The RecordingFacade tests swap in a
 * facade that grants or refuses and records its calls, to check what was sent and what was written
 * back.
 */
package com.jp.protection.gui.dialogs.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testsupport.Gui.answer;
import static testsupport.Gui.enabled;
import static testsupport.Gui.find;
import static testsupport.Gui.onEdt;
import static testsupport.Gui.press;
import static testsupport.Gui.result;
import static testsupport.Gui.run;
import static testsupport.Gui.start;
import static testsupport.Gui.waitFor;
import static testsupport.Gui.window;

import com.jp.protection.gui.dialogs.LicensingWizard;
import com.jp.protection.gui.dialogs.pro.panes.CustomerWizardPane;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;

import dev.entities.Customer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.RefusingLicensingFacade;
import standin.RefusingLicensingServiceProvider;
import testsupport.RecordingFacade;

public class DefaultLicenseHostIssueResolverTest
{
  // the licensing pane's choices in the order it adds them
  static final int SERVER = 0, SERIAL_NUMBER = 1, EVALUATION = 3;

  File fLicenseFile;
  LicenseHostPro fHost;
  DefaultLicenseHostIssueResolver fResolver;

  @Before
  public void setUp() throws Exception
  {
    fLicenseFile = new File(Files.createTempDirectory("license").toFile(), "app.license");
    Files.write(fLicenseFile.toPath(), "licenseNumber=EX-1\n".getBytes());
    fHost = new LicenseHostPro(new LicenseReader(fLicenseFile.getPath()));
    // Both registries are reached statically, so tearDown must remove these entries or later tests
    // would still find them.
    LicensingFacadeProvider.addProvider("stand-in", new RefusingLicensingFacade.Provider());
    LicensingServiceProviderFactory.getInstance().registerProvider("stand-in", RefusingLicensingServiceProvider.class, null, true);
    fResolver = onEdt(() -> new DefaultLicenseHostIssueResolver(fHost, null));
    ProductInfo info = new ProductInfo();
    info.setShortName("Example");
    fResolver.setProductInfo(info);
  }

  @After
  public void tearDown()
  {
    LicensingFacadeProvider.removeProvider("stand-in");
    LicensingServiceProviderFactory.getInstance().unregisterProvider("stand-in");
  }

  static Customer customer()
  {
    Customer c = new Customer();
    c.setFirstName("Ann");
    c.setLastName("Smith");
    c.setCompany("Acme");
    c.setPhone("123");
    c.setEmail("ann@example.org");
    c.setAddress("Main St 1");
    c.setCity("Berlin");
    c.setZip("10115");
    c.setCountry("Germany");
    return c;
  }

  /** Chooses an operation on the licensing pane and goes to its pane. */
  static void choose(LicensingWizardPro wizard, int choice) throws Exception
  {
    // Waits because the resolver opens the wizard from its background thread, and Back returns to
    // this pane as well.
    waitFor(() -> wizard.getActiveWizardPane() == wizard.getLicensingWizardPane());
    run(find(wizard.getLicensingWizardPane(), JRadioButton.class).get(choice)::doClick);
    press(wizard, "Next >");
  }

  /** Fills the customer pane and finishes it; answers the message that follows and returns it. */
  static String request(LicensingWizardPro wizard, CustomerWizardPane pane) throws Exception
  {
    assertSame(pane, wizard.getActiveWizardPane());
    run(() -> pane.getCustomerPane().toForm(customer()));
    press(wizard, "Finish");
    // The refusal message is answered and returned for the caller to check. Waiting for the pane
    // afterwards confirms the wizard stayed on it instead of closing.
    String message = answer(JOptionPane.OK_OPTION);
    waitFor(() -> wizard.getActiveWizardPane() == pane);
    return message;
  }

  @Test
  public void expiredLicenseRequestsEndInTheStandInsRefusal() throws Exception
  {
    Future<Boolean> answer = start(() -> fResolver.resolveLicenseExpired(fHost));
    LicensingWizardPro wizard = window(LicensingWizardPro.class);
    choose(wizard, EVALUATION);
    assertTrue(request(wizard, wizard.getRequestEvaluationWizardPane()).startsWith("Refused: license request"));

    // Back from the customer pane returns to the licensing pane, where a second operation is
    // chosen.
    press(wizard, "< Back");
    choose(wizard, SERIAL_NUMBER);
    // The first text field of that pane takes the serial number, and the refusal message must echo
    // its value.
    run(() -> find(wizard.getSerialNumberCustomerWizardPane(), JTextField.class).get(0).setText("SN-42"));
    assertTrue(request(wizard, wizard.getSerialNumberCustomerWizardPane()).contains("serial number SN-42"));
    press(wizard, "Cancel");
    assertFalse(result(answer));
    // The refused requests must leave the license file exactly as setUp wrote it.
    assertEquals("licenseNumber=EX-1\n", new String(Files.readAllBytes(fLicenseFile.toPath())));
  }

  @Test
  public void invalidLicenseIsAskedFromTheLicensingServerAtTheGivenAddress() throws Exception
  {
    // Getting the license from a server is an extra option, added here on top of the defaults so
    // the server choice is offered.
    fResolver.setLicensingWizardOptions(LicensingWizard.DEFAULT_OPTIONS | LicensingWizard.OPTION_ALLOW_GETTING_LS);
    Future<Boolean> answer = start(() -> fResolver.resolveLicenseInvalid(fHost));
    LicensingWizardPro wizard = window(LicensingWizardPro.class);
    choose(wizard, SERVER);
    assertSame(wizard.getLicensingServerWizardPane(), wizard.getActiveWizardPane());
    // Finish is disabled before a server is set; pressing it afterwards produces a message that
    // names the server.
    assertFalse(enabled(wizard, "Finish"));
    run(() -> wizard.getLicensingServerWizardPane().setLicensingServer("localhost"));
    press(wizard, "Finish");
    assertTrue(answer(JOptionPane.OK_OPTION).contains("licensing server stand-in at 'localhost'"));
    press(wizard, "Cancel");
    assertFalse(result(answer));
  }

  @Test
  public void aGrantedLicenseIsWrittenThroughTheReader() throws Exception
  {
    LicensingFacadeProvider.removeProvider("stand-in");
    // A granted result whose license text differs from the file's line, so the write-back can be
    // seen.
    RecordingFacade facade = new RecordingFacade(new LicensingFacadeResult(1, "licenseNumber=EX-2\n".getBytes(), null, 1));
    LicensingFacadeProvider.addProvider("stand-in", facade);
    Future<Boolean> answer = start(() -> fResolver.resolveLicenseExpired(fHost));
    LicensingWizardPro wizard = window(LicensingWizardPro.class);
    choose(wizard, EVALUATION);
    run(() -> wizard.getRequestEvaluationWizardPane().getCustomerPane().toForm(customer()));
    press(wizard, "Finish");
    assertTrue(result(answer));
    assertEquals("licenseNumber=EX-2\n", new String(Files.readAllBytes(fLicenseFile.toPath())));
    // The third argument of the recorded call is the customer read from the form.
    assertEquals("Ann", ((Customer) facade.calls.get(0)[2]).getFirstName());
  }

  @Test
  public void missingActivationTriesSilentlyUnlessTheLicenseForbidsItThenOpensTheWizard() throws Exception
  {
    LicensingFacadeProvider.removeProvider("stand-in");
    // The facade refuses at first, so the silent activation fails and the activation wizard opens.
    RecordingFacade facade = new RecordingFacade(new LicensingFacadeResult(2, null, "refused", 1));
    LicensingFacadeProvider.addProvider("stand-in", facade);
    fResolver.setSilentActivation(true);
    Future<Boolean> answer = start(() -> fResolver.resolveLicenseMissingActivation(fHost, null));
    press(window(LicenseActivationWizard.class), "Cancel");
    assertFalse(result(answer));
    assertEquals(1, facade.calls.size());
    Object[] call = facade.calls.get(0);
    // The silent attempt must send the current license file's bytes as its second argument and the
    // host's activation key as its fourth.
    assertArrayEquals(Files.readAllBytes(fLicenseFile.toPath()), (byte[]) call[1]);
    assertEquals(fHost.getActivationKey(), call[3]);

    facade.answer = new LicensingFacadeResult(1, "licenseNumber=EX-1\nlicenseOptions=4\n".getBytes(), null, 1);
    // Called directly on the test thread, because a grant opens no window that would block it.
    assertTrue("granted silently, no dialog", fResolver.resolveLicenseMissingActivation(fHost, null));
    assertEquals(4, fHost.getLicense(true).getLicenseOptions());

    answer = start(() -> fResolver.resolveLicenseMissingActivation(fHost, null));
    press(window(LicenseActivationWizard.class), "Cancel");
    assertFalse(result(answer));
    // Three resolve calls make only two facade calls: after the grant, the third call goes
    // straight to the wizard.
    assertEquals("option 4 turns the silent activation off", 2, facade.calls.size());
  }

  @Test
  public void activationWizardEndsInTheStandInsRefusal() throws Exception
  {
    Future<Boolean> answer = start(() -> fResolver.resolveLicenseActivationLockViolation(fHost));
    LicenseActivationWizard wizard = window(LicenseActivationWizard.class);
    assertEquals("Example", wizard.getTitle());
    run(() -> wizard.getOnlineActivationWizardPane().getCustomerPane().toForm(customer()));
    press(wizard, "Finish");
    assertTrue(answer(JOptionPane.OK_OPTION).startsWith("Refused: activation with the key " + fHost.getActivationKey()));
    // After a refusal the activation wizard stays open until Cancel.
    assertTrue(onEdt(wizard::isShowing));
    press(wizard, "Cancel");
    assertFalse(result(answer));
  }

  @Test
  public void notLockedWithoutALicensingServiceProviderIsNotResolved() throws Exception
  {
    LicensingServiceProviderFactory.getInstance().unregisterProvider("stand-in");
    // With the provider unregistered, the call returns false on the test thread without opening a
    // window that would block it.
    assertFalse(fResolver.resolveLicenseNotLocked(fHost));
  }

  @Test
  public void aLicensingWizardMadeBeforeTheProductInfoGetsItsTitle() throws Exception
  {
    DefaultLicenseHostIssueResolver resolver = onEdt(() -> new DefaultLicenseHostIssueResolver(fHost, null));
    // Setting the logo already leaves a licensing wizard, and the assertion after it shows that
    // wizard has no product info.
    run(() -> resolver.setLicensingWizardLogo(null));
    assertNull(resolver.getLicensingWizard().getProductInfo());
    ProductInfo info = new ProductInfo();
    info.setShortName("Later");
    run(() -> resolver.setProductInfo(info));
    // The later setProductInfo must reach the wizard built before it and take the title from the
    // short name.
    assertTrue(resolver.getLicensingWizard().getTitle().startsWith("Later"));
  }
}
