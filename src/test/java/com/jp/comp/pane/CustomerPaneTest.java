/*
 * Tests that CustomerPane's form round-trips every field of a customer, and that checkValid
 * rejects a malformed email, a blank first name, a missing country and a mismatched email
 * confirmation. setUp builds the pane on the event thread and loads one customer into it.
 * Validation runs through start, so the test thread stays free to dismiss the error message a
 * refusal shows.
 */
package com.jp.comp.pane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Gui.answer;
import static testsupport.Gui.onEdt;
import static testsupport.Gui.result;
import static testsupport.Gui.run;
import static testsupport.Gui.start;

import java.util.Locale;
import java.util.concurrent.Future;

import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

import dev.entities.Customer;

public class CustomerPaneTest
{
  /**
   * Computed rather than written out, so the expected text follows the JVM's default display
   * language.
   */
  static final String GERMANY = new Locale("", "DE").getDisplayCountry();

  CustomerPane fPane;

  @Before
  public void setUp() throws Exception
  {
    Customer c = new Customer();
    c.setFirstName("Ann");
    c.setLastName("Lee");
    c.setTitle("Dr");
    c.setCompany("Acme");
    c.setPhone("123");
    c.setEmail("ann@example.org");
    c.setAddress("Main St 1");
    c.setCity("Bonn");
    c.setZip("53111");
    c.setCountry(GERMANY);
    fPane = onEdt(CustomerPane::new);
    run(() -> fPane.toForm(c));
  }

  @Test
  public void aCustomerComesBackFromTheFormAsItWentIn() throws Exception
  {
    Customer back = onEdt(() -> {
      Customer c = new Customer();
      fPane.fromForm(c);
      return c;
    });
    String[] expected = {"Ann", "Lee", "Dr", "Acme", "123", "ann@example.org", "Main St 1", "Bonn", "53111", GERMANY};
    String[] actual = {back.getFirstName(), back.getLastName(), back.getTitle(), back.getCompany(), back.getPhone(),
                       back.getEmail(), back.getAddress(), back.getCity(), back.getZip(), back.getCountry()};
    assertEquals(String.join("|", expected), String.join("|", actual));
    // setUp never fills the state, so the form is expected to hand back null for it.
    assertNull(back.getState());
    assertTrue("a filled form is valid", valid());
  }

  /** checkValid off the test thread: a refusal shows a modal message (a time-out here). */
  boolean valid() throws Exception
  {
    return result(start(() -> onEdt(fPane::checkValid)));
  }

  boolean refused(Runnable change) throws Exception
  {
    run(change);
    Future<Boolean> valid = start(() -> onEdt(fPane::checkValid));
    // Dismisses the error message; without this the checkValid future would not complete.
    answer(JOptionPane.OK_OPTION);
    return !result(valid);
  }

  @Test
  public void checkValidRefusesAMissingOrWrongFieldWithAnErrorMessage() throws Exception
  {
    assertTrue(refused(() -> fPane.edtEmail.setText("ann.example.org")));
    run(() -> fPane.edtEmail.setText("ann@example.org"));
    assertTrue(refused(() -> fPane.edtFirstName.setText(" ")));
    run(() -> fPane.edtFirstName.setText("Ann"));
    // The country is cleared with null and restored by its code, while setUp set it by display
    // name.
    assertTrue(refused(() -> fPane.cbxCountry.setSelectedCountry(null)));
    run(() -> fPane.cbxCountry.setSelectedCountry("DE"));
    assertTrue(refused(() -> {
      fPane.setConfirmEmail(true);
      fPane.edtConfirmEmail.setText("bob@example.org");
    }));
    // The confirmation differs from the email only in letter case and is accepted, so the
    // comparison ignores case.
    run(() -> fPane.edtConfirmEmail.setText("ANN@example.org"));
    assertTrue(valid());
  }
}
