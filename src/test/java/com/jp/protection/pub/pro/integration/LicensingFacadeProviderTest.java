/*
 * Exercises the static registry of LicensingFacadeProvider. Providers are added under ids.
 * getInstance without an id returns the single registered provider or the one flagged default, and
 * throws IllegalStateException otherwise. The providers are stubs with a null facade, since only
 * their identity matters. tearDown removes every id used, so registry state does not carry into
 * other tests.
 */
package com.jp.protection.pub.pro.integration;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

public class LicensingFacadeProviderTest
{
  static LicensingFacadeProvider provider(String id, boolean isDefault)
  {
    LicensingFacadeProvider p = new LicensingFacadeProvider()
    {
      public LicensingFacade getLicensingFacade()
      {
        return null;
      }
    };
    p.setDefault(isDefault);
    LicensingFacadeProvider.addProvider(id, p);
    return p;
  }

  static void assertNoInstance()
  {
    try
    {
      LicensingFacadeProvider.getInstance();
      fail();
    }
    catch (IllegalStateException expected)
    {
    }
  }

  @After
  public void tearDown()
  {
    for (String id : new String[] {"a", "b", "c"})
    {
      LicensingFacadeProvider.removeProvider(id);
    }
  }

  @Test
  public void getInstanceGivesTheOnlyProviderOrTheDefaultOneAndFailsWithoutOne()
  {
    // The registry must start empty; a provider left behind by another test would break this first
    // check.
    assertNoInstance();
    LicensingFacadeProvider a = provider("a", false);
    assertSame(a, LicensingFacadeProvider.getInstance());
    LicensingFacadeProvider b = provider("b", false);
    // Two providers and no default make the choice ambiguous, so getInstance fails.
    assertNoInstance();
    LicensingFacadeProvider c = provider("c", true);
    assertSame(c, LicensingFacadeProvider.getInstance());
    assertSame(b, LicensingFacadeProvider.getInstance("b"));
    // A null id behaves like the no-argument call, while an unknown id yields null instead of
    // throwing.
    assertSame(c, LicensingFacadeProvider.getInstance(null));
    assertNull(LicensingFacadeProvider.getInstance("x"));
  }
}
