/*
 * Checks that LicensingFacadeUtils.getLicense passes a LicenseInfo, the customer, the user name
 * and password, and an argument map filled from the license to the facade. The facade is a dynamic
 * proxy that stores the arguments of its one call and returns a fixed result. This lets the test
 * check both what was sent and that the answer comes back unchanged.
 */
package com.jp.protection.pub.pro.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

import com.jp.protection.pub.LicenseImpl;

import dev.entities.Customer;

public class LicensingFacadeUtilsTest
{
  @Test
  public void getLicenseHandsPropertiesFeaturesAndTextWithTheCustomerToTheFacade()
  {
    Properties props = new Properties();
    props.setProperty("licenseNumber", "N-1");
    props.setProperty("feature.print", "on");
    props.setProperty("licenseText", "Licensed to Ann");
    Customer customer = new Customer();
    LicensingFacadeResult answer = new LicensingFacadeResult(1, null, null, 1);
    // A one-slot holder, because the lambda cannot assign to a local variable.
    Object[][] call = new Object[1][];
    LicensingFacade facade = (LicensingFacade) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {LicensingFacade.class}, (proxy, method, args) -> {
          call[0] = args;
          return answer;
        });
    // A mutable map, because getLicense fills the caller's own map rather than a new one, as the
    // assertSame below proves.
    Map mine = new HashMap(Map.of("own", "kept"));

    assertSame(answer, LicensingFacadeUtils.getLicense(facade, new LicenseImpl(props, null), customer, "ann", "pw", mine));
    assertSame(LicenseInfo.class, call[0][0].getClass());
    assertSame(customer, call[0][1]);
    assertEquals("ann", call[0][2]);
    assertEquals("pw", call[0][3]);
    Map args = (Map) call[0][4];
    assertSame(mine, args);
    // Each removal checks one expected entry, so whatever remains is unaccounted for: the raw
    // properties, the feature under its stripped name, and the caller's own entry all go. What is
    // left is exactly one value, the license text again.
    for (String key : props.stringPropertyNames())
    {
      assertEquals(props.getProperty(key), args.remove(key));
    }
    assertEquals("on", args.remove("print"));
    assertEquals("kept", args.remove("own"));
    assertEquals("the text once more, under its own key", List.of("Licensed to Ann"), List.copyOf(args.values()));
  }
}
