/*
 * Tests LicensingServiceSupport.lockLicense against a provider registered under a test name that
 * returns a dynamic proxy instead of a real service. The static fields are shared between the test
 * and the provider: the provider writes the address and request it saw, and reads the answer or
 * failure the test set. setUp registers the provider and writes a license file before building the
 * support. tearDown unregisters the provider and clears the answer and the failure, so one test
 * cannot leak into the next.
 */
package com.jp.protection.pub.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.pro.lserver.BasicLicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;

public class LicensingServiceSupportTest
{
  /**
   * The factory creates Recording from its class, not the test, so these statics are the only
   * channel between them.
   */
  static LicensingServiceResult sAnswer;
  static RuntimeException sFailure;
  static String sAddress;
  static LicenseData.Request sRequest;

  /** Records the address and the lock request and answers sAnswer, or throws sFailure. */
  public static class Recording extends BasicLicensingServiceProvider
  {
    /**
     * Throwing here instead of returning a service is how the failure test simulates a provider
     * that cannot create one; the address is recorded only when it succeeds.
     */
    protected LicensingService createLicensingServiceImpl(Map attributes)
    {
      if (sFailure != null)
      {
        throw sFailure;
      }
      sAddress = getAddress();
      // Whatever LicensingService method is invoked, the proxy stores its first argument as the
      // lock request and returns sAnswer.
      return (LicensingService) Proxy.newProxyInstance(getClass().getClassLoader(),
          new Class[] {LicensingService.class}, (proxy, method, args) -> {
            sRequest = (LicenseData.Request) args[0];
            return sAnswer;
          });
    }

    /**
     * There is nothing to release, because the proxy holds no resources.
     */
    protected void releaseLicensingServiceImpl(LicensingService service)
    {
    }
  }

  LicensingServiceSupport fSupport;

  @Before
  public void setUp() throws Exception
  {
    // The final true is relied on to make this provider the default, since lockLicense is never
    // given a provider name.
    LicensingServiceProviderFactory.getInstance().registerProvider("recording", Recording.class, null, true);
    File file = File.createTempFile("lock", ".license");
    file.deleteOnExit();
    LicenseReader reader = new LicenseReader(file.getPath());
    try (OutputStream out = reader.getLicenseOutputStream())
    {
      // Both values reach the lock request: N-7 as its license number and Editor as its product.
      out.write("licenseNumber=N-7\nproduct=Editor\n".getBytes());
    }
    fSupport = new LicensingServiceSupport(new LicenseHostPro(reader));
    // The provider sees this address through getAddress, which the first test checks.
    fSupport.setLicensingServerAddress("server:1099");
  }

  @After
  public void tearDown()
  {
    LicensingServiceProviderFactory.getInstance().unregisterProvider("recording");
    sAnswer = null;
    sFailure = null;
  }

  @Test
  public void lockLicenseAsksTheDefaultProviderAndKeepsItsAnswer()
  {
    // Result code 1 counts as success and 2 as refusal, as the two lockLicense returns show;
    // either answer object is kept unchanged.
    sAnswer = new LicensingServiceResultImpl(1, null, "ticket", null);
    assertTrue(fSupport.lockLicense(false));
    assertSame(sAnswer, fSupport.getLockResult());
    assertEquals("server:1099", sAddress);
    assertEquals("N-7", sRequest.getLicenseNumber());
    assertEquals("Editor", sRequest.getProduct());
    assertEquals(1, sRequest.getNumberCopies());

    sAnswer = new LicensingServiceResultImpl(2, "refused");
    assertFalse(fSupport.lockLicense(false));
    assertSame(sAnswer, fSupport.getLockResult());
  }

  @Test
  public void aProviderThatCannotCreateTheServiceGivesAFailureResult()
  {
    sFailure = new IllegalStateException("down");
    assertFalse(fSupport.lockLicense(false));
    // An exception from the provider becomes a result with code 3 carrying the exception's
    // message, rather than propagating out of lockLicense.
    assertEquals(3, fSupport.getLockResult().getResult());
    assertEquals("down", fSupport.getLockResult().getMessage());
  }
}
