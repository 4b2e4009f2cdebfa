/*
 * Keeps one static registry, shared by all subclasses, of providers keyed by string id; each
 * provider builds a LicensingFacade when asked. Callers register providers with addProvider before
 * asking for one. getInstance then picks a provider: the only entry if there is one, otherwise the
 * first entry flagged as default in HashMap key order. getInstance(String) looks a provider up by
 * key and uses that same rule when the key is null.
 */
package com.jp.protection.pub.pro.integration;

import java.util.HashMap;
import java.util.Iterator;

public abstract class LicensingFacadeProvider {
    public abstract LicensingFacade getLicensingFacade();

    /**
     * The flag matters only when more than one provider is registered; with a single provider it
     * is ignored.
     */
    public boolean isDefault() {
        return fDefault;
    }

    public void setDefault(boolean pDefault) {
        fDefault = pDefault;
    }

    protected boolean fDefault = false;
    protected static final HashMap fProviderMap = new HashMap();

    /**
     * An empty registry throws. With two providers and neither marked default, the loop ends with
     * result still null and the second exception is thrown. If several are marked default, the
     * winner depends on HashMap iteration order, because the loop stops at the first match.
     */
    public static final LicensingFacadeProvider getInstance() {
        if (fProviderMap.isEmpty()) {
            throw new IllegalStateException(decodedStrings[0]);
        }
        LicensingFacadeProvider result = null;
        if (fProviderMap.size() > 1) {
            for (Iterator i = fProviderMap.keySet().iterator();
                 i.hasNext() && result == null; ) {
                LicensingFacadeProvider provider =
                        (LicensingFacadeProvider) fProviderMap.get(i.next());
                if (provider.isDefault()) {
                    result = provider;
                }
            }
            if (result == null) {
                throw new IllegalStateException(decodedStrings[1]);
            }
        } else
            result = (LicensingFacadeProvider)
                    fProviderMap.get(fProviderMap.keySet().iterator().next());
        return result;
    }

    /**
     * A non-null key that was never registered returns null rather than throwing; only a null key
     * falls back to the selection rules of getInstance().
     */
    public static final LicensingFacadeProvider getInstance(String pKey) {
        return (pKey != null) ?
                (LicensingFacadeProvider) fProviderMap.get(pKey) :
                getInstance();
    }

    public static boolean hasProviders() {
        return !fProviderMap.isEmpty();
    }

    /**
     * Registering under an id already in use replaces the earlier provider, because HashMap.put
     * overwrites the entry.
     */
    public static final void addProvider(String pId, LicensingFacadeProvider pProvider) {
        fProviderMap.put(pId, pProvider);
    }

    public static final void removeProvider(String pId) {
        fProviderMap.remove(pId);
    }

    /**
     * Constant string object array.
     */
    private static final String[] decodedStrings;

    static {
        //encrypted strings array
        String[] orgi_strings = {
                /*0*/ "",
                /*1*/ ""};
        // Runs once at class load and fills the exception message table used by getInstance; each
        // char is XORed with one of five constants chosen by its index modulo 5, and each result
        // is interned.
        decodedStrings = new String[orgi_strings.length];
        for (int i = 0; i < orgi_strings.length; i++) {
            char[] charray = orgi_strings[i].toCharArray();
            for (int k = 0; k < charray.length; k++) {
                switch (k % 5) {
                    case 0:
                        charray[k] = (char) (charray[k] ^ 0x28);
                        break;
                    case 1:
                        charray[k] = (char) (charray[k] ^ 0x30);
                        break;
                    case 2:
                        charray[k] = (char) (charray[k] ^ 0x5E);
                        break;
                    case 3:
                        charray[k] = (char) (charray[k] ^ 0x57);
                        break;
                    case 4:
                        charray[k] = (char) (charray[k] ^ 0x50);
                        break;
                }
            }
            decodedStrings[i] = new String(charray).intern();
        }
    }

    public static boolean flag;
}
