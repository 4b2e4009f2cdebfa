/*
 * STAND-IN for the vendor's licensing server (the real server cannot be had
 * here). Its service answers every license, lock and unlock request with a
 * refusal that says so; there is no way to make it grant. Register it as an
 * application registers its own provider:
 * LicensingServiceProviderFactory.getInstance().registerProvider(name, RefusingLicensingServiceProvider.class, null, true).
 */
package standin;

import com.jp.protection.pub.pro.lserver.BasicLicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;

import java.util.Map;

public class RefusingLicensingServiceProvider extends BasicLicensingServiceProvider
{
  protected LicensingService createLicensingServiceImpl(Map attributes)
  {
    return new LicensingService()
    {
      LicensingServiceResultImpl refuse(String request)
      {
        return new LicensingServiceResultImpl(LicensingServiceResultImpl.RESULT_REFUSED,
          "Refused: " + request + " (the licensing server stand-in at '" + fAddress + "' refuses every request)");
      }

      public LicensingServiceResult.LicenseResult getLicense(LicenseData.Request request, Map properties)
      {
        return refuse("license for " + request.getLicenseNumber());
      }

      public LicensingServiceResult lockLicense(LicenseData.Request request, Map properties)
      {
        return refuse("lock of " + request.getLicenseNumber());
      }

      public LicensingServiceResult canLockLicense(LicenseData.Request request, Map properties)
      {
        return refuse("lock of " + request.getLicenseNumber());
      }

      public LicensingServiceResult confirmLicenseLock(String ticket, Map properties)
      {
        return refuse("confirmation of " + ticket);
      }

      public LicensingServiceResult unlockLicense(String ticket, Map properties)
      {
        return refuse("unlock of " + ticket);
      }
    };
  }

  protected void releaseLicensingServiceImpl(LicensingService service)
  {
  }
}
