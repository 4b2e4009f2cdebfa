/*
 * STAND-IN for the vendor's licensing web service (the real service cannot be
 * had here). Every request is refused with a result that says so; there is no
 * way to make it grant a license. Register it as an application registers its
 * own facade: LicensingFacadeProvider.addProvider(name, new RefusingLicensingFacade.Provider()).
 */
package standin;

import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;

import dev.entities.Customer;

import java.util.Map;

public class RefusingLicensingFacade implements LicensingFacade
{
  /** The provider that hands out this stand-in. */
  public static class Provider extends LicensingFacadeProvider
  {
    public LicensingFacade getLicensingFacade()
    {
      return new RefusingLicensingFacade();
    }
  }

  protected LicensingFacadeResult refuse(String request)
  {
    return new LicensingFacadeResult(LicensingServiceResultImpl.RESULT_REFUSED, null,
      "Refused: " + request + " (the licensing web service stand-in refuses every request)", 1);
  }

  public LicensingFacadeResult getLicense(LicenseDescr license, Customer customer, String login, String password, Map arguments)
  {
    return refuse("license request");
  }

  public LicensingFacadeResult getLicense(String licenseStr, Customer customer, String login, String password, Map arguments)
  {
    return refuse("license request for serial number " + licenseStr);
  }

  public LicensingFacadeResult getLicense(LicenseInfo license, Customer customer, String login, String password, Map arguments)
  {
    return refuse("license request");
  }

  public String getVersion()
  {
    return "stand-in";
  }

  public LicensingFacadeResult activateLicense(byte[] license, Customer customer, String activationCode, String login,
                                               String password, Map arguments)
  {
    return refuse("activation with the key " + activationCode);
  }

  public LicensingFacadeResult deactivateLicense(byte[] license, String deactivationKey, String login, String password,
                                                 Map arguments)
  {
    return refuse("deactivation");
  }
}
