/*
 * Converts licensing data into the forms a LicensingFacade accepts and forwards a license request
 * to a given facade. getLicense flattens a LicenseImpl's properties, product features and license
 * text into an argument map. It then copies selected bean properties into a LicenseInfo through
 * convertLicense and calls the facade. The property name list and the license-text key are built
 * during class initialization by passing each literal through prepare and then decode.
 */
package com.jp.protection.pub.pro.integration;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.utils.LicenseUtils;

import dev.beans.BeanTools;
import dev.entities.Customer;
import dev.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class LicensingFacadeUtils {
    /**
     * Only properties named in PROPERTIES_LICENSE_INFO are copied by BeanTools.beanCopy, so a new
     * LicenseInfo field needs a matching entry in that array.
     */
    public static LicenseInfo convertLicense(License lic) {
        LicenseInfo result = new LicenseInfo();
        BeanTools.beanCopy(lic, result, PROPERTIES_LICENSE_INFO);
        return result;
    }

    public static LicensingFacadeResult getLicense(LicensingFacade pFacade,
                                                   LicenseImpl pLicense,
                                                   Customer pCustomer,
                                                   String pLogin,
                                                   String pPassword,
                                                   Map pArguments) {
        // A map passed by the caller is filled in place, so the caller sees the added entries
        // afterwards; a null map is replaced by a fresh HashMap. pLicense must be non-null because
        // its getters are called directly.
        Map arguments = pArguments != null ? pArguments : new HashMap();
        LicenseUtils.properties2Arguments(arguments, pLicense.getProperties());
        LicenseUtils.features2Arguments(arguments, pLicense.getProductFeaturesMap());
        // The key is added only when StringUtils.noValue reports a value, so an absent text leaves
        // the key out of the map rather than mapping it to nothing.
        if (!StringUtils.noValue(pLicense.getLicenseText())) {
            arguments.put(LICENSE_TEXT_KEY, pLicense.getLicenseText());
        }
        return pFacade.getLicense(convertLicense(pLicense),
                pCustomer,
                pLogin,
                pPassword,
                arguments);
    }

    /**
     * These static field initializers can call prepare and decode even though those methods are
     * declared further down, because static methods are usable from any static initializer.
     */
    private static final String[] PROPERTIES_LICENSE_INFO = {
            /*0*/ decode(prepare("")),
            /*1*/ decode(prepare("")),
            /*2*/ decode(prepare("")),
            /*3*/ decode(prepare("")),
            /*4*/ decode(prepare("")),
            /*5*/ decode(prepare("")),
            /*6*/ decode(prepare("")),
            /*7*/ decode(prepare("")),
            /*8*/ decode(prepare("")),
            /*9*/ decode(prepare("")),
            /*10*/decode(prepare("")),};

    private static final String LICENSE_TEXT_KEY = decode(prepare(""));

    // single-character strings get an extra key applied to their only char
    private static char[] prepare(String orgi_string) {
        // toCharArray returns a fresh array, so the literal is left untouched while decode later
        // rewrites this array in place.
        char[] charray = orgi_string.toCharArray();
        // A one-char input is XORed twice in total: once here and once more by decode's position-0
        // constant.
        if (charray.length == 1) {
            charray[0] = (char) (charray[0] ^ 0x0c);
        }
        return charray;
    }

    // applies the rotating five-value xor key to every char
    private static String decode(char[] charray) {
        for (int k = 0; k < charray.length; k++) {
            switch (k % 5) {
                case 0:
                    charray[k] = (char) (charray[k] ^ 0x3e);
                    break;
                case 1:
                    charray[k] = (char) (charray[k] ^ 0x68);
                    break;
                case 2:
                    charray[k] = (char) (charray[k] ^ 0x26);
                    break;
                case 3:
                    charray[k] = (char) (charray[k] ^ 0x6b);
                    break;
                case 4:
                    charray[k] = (char) (charray[k] ^ 0x0c);
                    break;
            }
        }
        // Interning makes equal results share one String instance.
        return new String(charray).intern();
    }
}
