/*
 * Tests the static helpers that turn license bytes into a Base64 string and back for the web
 * service proxy, and the proxy constructor that copies a LicensingFacadeResult. The sample bytes
 * include zero, both signed extremes, negatives and a newline, so the round trip covers the whole
 * signed byte range.
 */
package com.jp.protection.pub.pro.integration.ws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Base64;

import org.junit.Test;

import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

public class LicensingFacadeResultWS_ProxyTest
{
  static final byte[] BYTES = {0, 1, -1, 65, 10, -128, 127};

  @Test
  public void licenseBytesTravelAsBase64AndNullStaysNull()
  {
    String str = LicensingFacadeResultWS_Proxy.getLicenseBytesStr(BYTES);
    assertEquals(Base64.getEncoder().encodeToString(BYTES), str);
    assertArrayEquals(BYTES, LicensingFacadeResultWS_Proxy.getLicenseBytes(str));
    // Null passes through both helpers as null.
    assertNull(LicensingFacadeResultWS_Proxy.getLicenseBytesStr(null));
    assertNull(LicensingFacadeResultWS_Proxy.getLicenseBytes(null));
  }

  @Test
  public void aProxyFromAResultCarriesItsValues()
  {
    LicensingFacadeResultWS_Proxy proxy = new LicensingFacadeResultWS_Proxy(new LicensingFacadeResult(2, BYTES, "no", 3));
    assertEquals(2, proxy.getResult());
    assertEquals("no", proxy.getMessage());
    assertEquals(3, proxy.getDeliveryType());
    // The proxy's getLicenseBytes returns the encoded string, so decoding it must give back the
    // original array.
    assertArrayEquals(BYTES, LicensingFacadeResultWS_Proxy.getLicenseBytes(proxy.getLicenseBytes()));
  }
}
