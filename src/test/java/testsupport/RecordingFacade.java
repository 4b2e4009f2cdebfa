/*
 * Acts as both the facade provider and the facade, so registering it hands the licensing code this
 * same instance. Each facade method appends its name and arguments to calls and returns the
 * current answer. A test sets answer first, may swap it between steps, and afterwards reads calls
 * in order to check what was requested.
 */
package testsupport;

import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import dev.entities.Customer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A test's own licensing facade: it records each call and answers with the
 * result the test gave it.
 */
public class RecordingFacade extends LicensingFacadeProvider implements LicensingFacade
{
  /**
   * Each entry is the method name followed by the arguments in parameter order, for example
   * {"getLicense", serial, customer, login, password, arguments}; the three getLicense overloads
   * share a name, so the type of element 1 tells them apart.
   */
  public final List<Object[]> calls = new ArrayList<Object[]>();
  /**
   * Returned by every recorded call, null included; replacing it affects only later calls.
   */
  public LicensingFacadeResult answer;

  public RecordingFacade(LicensingFacadeResult answer)
  {
    this.answer = answer;
  }

  public LicensingFacade getLicensingFacade()
  {
    return this;
  }

  private LicensingFacadeResult record(Object... call)
  {
    calls.add(call);
    return answer;
  }

  public LicensingFacadeResult getLicense(LicenseDescr license, Customer customer, String login, String password, Map arguments)
  {
    return record("getLicense", license, customer, login, password, arguments);
  }

  public LicensingFacadeResult getLicense(String licenseStr, Customer customer, String login, String password, Map arguments)
  {
    return record("getLicense", licenseStr, customer, login, password, arguments);
  }

  public LicensingFacadeResult getLicense(LicenseInfo license, Customer customer, String login, String password, Map arguments)
  {
    return record("getLicense", license, customer, login, password, arguments);
  }

  /**
   * Not recorded, unlike the other facade methods.
   */
  public String getVersion()
  {
    return "test";
  }

  public LicensingFacadeResult activateLicense(byte[] license, Customer customer, String activationCode, String login,
                                               String password, Map arguments)
  {
    return record("activateLicense", license, customer, activationCode, login, password, arguments);
  }

  public LicensingFacadeResult deactivateLicense(byte[] license, String deactivationKey, String login, String password,
                                                 Map arguments)
  {
    return record("deactivateLicense", license, deactivationKey, login, password, arguments);
  }
}
