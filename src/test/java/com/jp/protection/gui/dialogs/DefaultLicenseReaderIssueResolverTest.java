/*
 * Drives the licensing wizard that DefaultLicenseReaderIssueResolver opens, along its choose-file
 * path, while a background thread waits for the resolver's answer. chooseFile finds the wizard,
 * waits for the choose-file operation to be selected, moves to the location pane and types the
 * path. One test expects the chosen file's bytes to reach the reader and the answer to be true.
 * The other points the reader at a folder so the copy fails, and expects an error message, a
 * wizard still open and false after Cancel.
 */
package com.jp.protection.gui.dialogs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.jp.protection.gui.dialogs.panes.LicensingWizardPane;
import com.jp.protection.pub.LicenseReader;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Future;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

public class DefaultLicenseReaderIssueResolverTest
{
  /** Opens the wizard for a missing license, goes to the location pane and names the file. */
  static LicensingWizard chooseFile(File chosen) throws Exception
  {
    LicensingWizard wizard = window(LicensingWizard.class);
    assertTrue(wizard.getTitle().startsWith("Example"));
    // Next is pressed only once the choose-file operation is selected, so that Next leads to the
    // location pane.
    waitFor(() -> wizard.getLicensingWizardPane().getSelectedOperation() == LicensingWizardPane.OPERATION_CHOOSE_FILE);
    press(wizard, "Next >");
    assertSame(wizard.getLicenseLocationWizardPane(), wizard.getActiveWizardPane());
    // Finish starts disabled on the location pane, before any path is typed.
    assertFalse(enabled(wizard, "Finish"));
    run(() -> find(wizard.getLicenseLocationWizardPane(), JTextField.class).get(0).setText(chosen.getPath()));
    return wizard;
  }

  @Test
  public void missingLicenseIsInstalledFromTheChosenFile() throws Exception
  {
    File folder = Files.createTempDirectory("license").toFile();
    File chosen = new File(folder, "chosen.license");
    Files.write(chosen.toPath(), "licenseNumber=EX-1\n".getBytes());
    // The license path lies in a subfolder the fresh temporary folder does not contain, and the
    // chosen bytes are still expected to arrive there.
    LicenseReader reader = new LicenseReader(new File(folder, "app/app.license").getPath());
    DefaultLicenseReaderIssueResolver resolver = onEdt(() -> new DefaultLicenseReaderIssueResolver(
      reader, null, LicenseErrorDialogTest.product()));

    Future<Boolean> answer = start(() -> resolver.resolveLicenseMissing(reader));
    press(chooseFile(chosen), "Finish");
    assertTrue(result(answer));
    assertArrayEquals(Files.readAllBytes(chosen.toPath()), reader.getLicenseBytes());
  }

  @Test
  public void aFailedCopyIsReportedAndTheWizardStays() throws Exception
  {
    File folder = Files.createTempDirectory("license").toFile();
    File chosen = new File(folder, "chosen.license");
    Files.write(chosen.toPath(), "licenseNumber=EX-1\n".getBytes());
    LicenseReader reader = new LicenseReader(folder.getPath()); // a folder cannot be replaced by a file
    DefaultLicenseReaderIssueResolver resolver = onEdt(() -> new DefaultLicenseReaderIssueResolver(
      reader, null, LicenseErrorDialogTest.product()));

    Future<Boolean> shown = start(() -> resolver.resolveLicenseCorrupted(reader));
    LicensingWizard wizard = chooseFile(chosen);
    press(wizard, "Finish");
    // Dismisses the report of the failed copy, after which the wizard must still be showing.
    answer(JOptionPane.OK_OPTION);
    assertTrue(onEdt(wizard::isShowing));
    press(wizard, "Cancel");
    assertFalse(result(shown));
    // 0 is the result that WizardDialog.cancel sets.
    assertEquals(0, wizard.getModalResult());
  }
}
