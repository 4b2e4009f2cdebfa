/*
 * Implements LicensingFacade by forwarding every call to a remote licensing service, reached
 * through an Axis port obtained from LicensingFacadeServiceLocator. Each call copies the local
 * beans into their generated web-service counterparts and adds locale, host address, host name and
 * a system property value to the argument map. It then invokes the port and turns the reply into a
 * LicensingFacadeResult, decoding the Base64 license bytes. Remote failures come back as
 * NestedException, unwrapping an AxisFault's detail when present. The nested Provider plugs this
 * class into the LicensingFacadeProvider registry.
 */
package com.jp.protection.pub.pro.integration.ws;

import com.jp.protection.pub.pro.integration.LicenseDescr;
import com.jp.protection.pub.pro.integration.LicenseInfo;
import com.jp.protection.pub.pro.integration.LicensingFacade;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;
import com.jp.protection.pub.pro.integration.LicensingFacadeResult;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeServiceLocator;
import com.jp.protection.pub.pro.integration.ws.gen.LicensingFacade_PortType;

import dev.beans.BeanTools;
import dev.entities.Customer;
import dev.lang.NestedException;

import java.net.InetAddress;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.axis.AxisFault;

public class LicensingFacadeWS implements LicensingFacade {
    protected LicensingFacade_PortType fLicensingFacade;
    protected String fLogin;
    protected String fPassword;

    /**
     * A system property named by CONSTANTS[0] overrides pURL when set, and a malformed value
     * raises IllegalArgumentException. With no override and a null pURL, the locator's no-argument
     * lookup is used. A failure to create the port becomes IllegalStateException with the URL
     * appended.
     */
    public LicensingFacadeWS(URL pURL) {
        URL url = pURL;
        String newURL = System.getProperty(CONSTANTS[0], null);

        if (newURL != null) {
            try {
                url = new URL(newURL);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException(e.getMessage());
            }
        }

        try {
            LicensingFacadeServiceLocator locator = new LicensingFacadeServiceLocator();
            fLicensingFacade = (url != null) ?
                    locator.getLicensingFacade(url) :
                    locator.getLicensingFacade();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(CONSTANTS[1] + url);
        }
    }

    /**
     * Non-null login and password given here take precedence over the ones passed to each call;
     * null leaves the per-call values in effect.
     */
    public LicensingFacadeWS(URL pURL,
                             String pLogin,
                             String pPassword) {
        this(pURL);
        fLogin = pLogin;
        fPassword = pPassword;
    }

    /**
     * The caller's map is copied, so it is never changed, and entries added here overwrite caller
     * entries with the same keys. The locale is put before the try, so it survives a host lookup
     * failure. If getLocalHost throws, the host entries and the CONSTANTS[5] entry that follows
     * are skipped, the stack trace is printed, and the call continues with a partial map.
     */
    protected HashMap prepareMap(Map pArguments) {
        HashMap arguments = pArguments != null ?
                new HashMap(pArguments) :
                new HashMap();
        arguments.put(CONSTANTS[2], Locale.getDefault().toString());
        try {
            arguments.put(CONSTANTS[6], InetAddress.getLocalHost().getHostAddress());
            arguments.put(CONSTANTS[7], InetAddress.getLocalHost().getHostName());
            arguments.put(CONSTANTS[5],
                    System.getProperty(CONSTANTS[3], CONSTANTS[4]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arguments;
    }

    /**
     * The descriptor is copied into the generated LicenseDescr using PROPERTIES_LICENSE_DESCR;
     * credentials are chosen per value, so a stored login can pair with a per-call password when
     * only fPassword is null.
     */
    public LicensingFacadeResult getLicense(LicenseDescr pLicense,
                                            Customer pCustomer,
                                            String pLogin,
                                            String pPassword,
                                            Map pArguments) {
        try {
            return convertLicensingFacadeResult(
                    fLicensingFacade.getLicense(
                            convertLicenseDescr(pLicense),
                            convertUser(pCustomer),
                            fLogin != null ? fLogin : pLogin,
                            fPassword != null ? fPassword : pPassword,
                            prepareMap(pArguments)));
        } catch (AxisFault e) {
            // An AxisFault that carries a detail throwable is unwrapped so the caller sees that
            // cause; otherwise the fault itself is wrapped. Every other exception is wrapped as
            // is, and the same handling repeats in each remote method below.
            if (e.detail != null) {
                throw new NestedException(e.detail);
            }
            throw new NestedException(e);
        } catch (Exception e) {
            throw new NestedException(e);
        }
    }

    /**
     * The license string is passed to the port unconverted; only the customer and the argument map
     * are transformed.
     */
    public LicensingFacadeResult getLicense(String pLicenseStr,
                                            Customer pCustomer,
                                            String pLogin,
                                            String pPassword,
                                            Map pArguments) {
        try {
            return convertLicensingFacadeResult(
                    fLicensingFacade.getLicense(
                            pLicenseStr,
                            convertUser(pCustomer),
                            fLogin != null ? fLogin : pLogin,
                            fPassword != null ? fPassword : pPassword,
                            prepareMap(pArguments)));
        } catch (AxisFault e) {
            if (e.detail != null) {
                throw new NestedException(e.detail);
            }
            throw new NestedException(e);
        } catch (Exception e) {
            throw new NestedException(e);
        }
    }

    /**
     * Sends no credentials or argument map, only the remote call itself.
     */
    public String getVersion() {
        try {
            return fLicensingFacade.getVersion();
        } catch (AxisFault e) {
            if (e.detail != null) {
                throw new NestedException(e.detail);
            }
            throw new NestedException(e);
        } catch (Exception e) {
            throw new NestedException(e);
        }
    }

    /**
     * Unlike the descriptor variant, this path goes through convertLicenseInfo, which also carries
     * the issue and expire dates.
     */
    public LicensingFacadeResult getLicense(LicenseInfo pLicense,
                                            Customer pCustomer,
                                            String pLogin,
                                            String pPassword,
                                            Map pArguments) {
        try {
            return convertLicensingFacadeResult(
                    fLicensingFacade.getLicense(
                            convertLicenseInfo(pLicense),
                            convertUser(pCustomer),
                            fLogin != null ? fLogin : pLogin,
                            fPassword != null ? fPassword : pPassword,
                            prepareMap(pArguments)));
        } catch (AxisFault e) {
            if (e.detail != null) {
                throw new NestedException(e.detail);
            }
            throw new NestedException(e);
        } catch (Exception e) {
            throw new NestedException(e);
        }
    }

    /**
     * The license bytes and activation code are sent as given, with no conversion.
     */
    public LicensingFacadeResult activateLicense(byte[] pLicense,
                                                 Customer pCustomer,
                                                 String pActivationCode,
                                                 String pLogin,
                                                 String pPassword,
                                                 Map pArguments) {
        try {
            return convertLicensingFacadeResult(
                    fLicensingFacade.activateLicense(
                            pLicense,
                            convertUser(pCustomer),
                            pActivationCode,
                            fLogin != null ? fLogin : pLogin,
                            fPassword != null ? fPassword : pPassword,
                            prepareMap(pArguments)));
        } catch (AxisFault e) {
            if (e.detail != null) {
                throw new NestedException(e.detail);
            }
            throw new NestedException(e);
        } catch (Exception e) {
            throw new NestedException(e);
        }
    }

    /**
     * Deactivation sends no customer: only the license bytes, the key, credentials and the
     * enriched arguments.
     */
    public LicensingFacadeResult deactivateLicense(byte[] pLicense,
                                                   String pDeactivationKey,
                                                   String pLogin,
                                                   String pPassword,
                                                   Map pArguments) {
        try {
            return convertLicensingFacadeResult(
                    fLicensingFacade.deactivateLicense(
                            pLicense,
                            pDeactivationKey,
                            fLogin != null ? fLogin : pLogin,
                            fPassword != null ? fPassword : pPassword,
                            prepareMap(pArguments)));
        } catch (AxisFault e) {
            if (e.detail != null) {
                throw new NestedException(e.detail);
            }
            throw new NestedException(e);
        } catch (Exception e) {
            throw new NestedException(e);
        }
    }

    /*---------------------------------------------------------------------------------
    * Convertion
    *---------------------------------------------------------------------------------*/

    protected com.jp.protection.pub.pro.integration.ws.gen.Customer convertUser(Customer pUser) {
        com.jp.protection.pub.pro.integration.ws.gen.Customer result =
                new com.jp.protection.pub.pro.integration.ws.gen.Customer();
        // Only the property names listed in Customer.PROPERTIES are copied to the generated bean.
        BeanTools.beanCopy(pUser, result, Customer.PROPERTIES);
        return result;
    }

    protected com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo convertLicenseInfo(LicenseInfo pLicense) {
        com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo result =
                new com.jp.protection.pub.pro.integration.ws.gen.LicenseInfo();
        BeanTools.beanCopy(pLicense, result, PROPERTIES_LICENSE_INFO);
        // Dates are set separately because the generated bean takes Calendar values, while these
        // getters return values that Calendar.setTime accepts. A null date leaves the generated
        // field unset.
        if (pLicense.getLicenseIssueDate() != null) {
            Calendar cl = Calendar.getInstance();
            cl.setTime(pLicense.getLicenseIssueDate());
            result.setLicenseIssueDate(cl);
        }
        if (pLicense.getLicenseExpireDate() != null) {
            Calendar cl = Calendar.getInstance();
            cl.setTime(pLicense.getLicenseExpireDate());
            result.setLicenseExpireDate(cl);
        }

        return result;
    }

    protected com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr convertLicenseDescr(LicenseDescr pDescr) {
        com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr result =
                new com.jp.protection.pub.pro.integration.ws.gen.LicenseDescr();
        BeanTools.beanCopy(pDescr, result, PROPERTIES_LICENSE_DESCR);
        return result;
    }

    protected LicensingFacadeResult convertLicensingFacadeResult(
            com.jp.protection.pub.pro.integration.ws.gen.LicensingFacadeResultWS_Proxy pResult) {
        // pResult must be non-null; a null Base64 string yields null license bytes through the
        // static decoder.
        return new LicensingFacadeResult(pResult.getResult(),
                LicensingFacadeResultWS_Proxy.getLicenseBytes(pResult.getLicenseBytes()),
                pResult.getMessage(),
                pResult.getDeliveryType());
    }

    /*---------------------------------------------------------------------------------
    * Inner Classes
    *---------------------------------------------------------------------------------*/

    public static final String[] PROPERTIES_LICENSE_INFO = {
            /*0*/ decode(prepare("")),
            /*1*/ decode(prepare("")),
            /*2*/ decode(prepare("")),
            /*3*/ decode(prepare("")),
            /*4*/ decode(prepare("")),
            /*5*/ decode(prepare("")),
            /*6*/ decode(prepare("")),
            /*7*/ decode(prepare("")),
            /*8*/ decode(prepare("")),};

    /**
     * Property names copied by convertLicenseDescr. Like PROPERTIES_LICENSE_INFO, it is public and
     * evaluated during class initialization.
     */
    public static final String[] PROPERTIES_LICENSE_DESCR = {
            /*0*/ decode(prepare("")),
            /*1*/ decode(prepare("")),
            /*2*/ decode(prepare("")),
            /*3*/ decode(prepare("")),
            /*4*/ decode(prepare("")),};

    /**
     * Holds only connection settings and builds a new LicensingFacadeWS, with a new port lookup,
     * on every getLicensingFacade call. It must be registered through
     * LicensingFacadeProvider.addProvider before getInstance can return it.
     */
    public static class Provider extends LicensingFacadeProvider {
        /**
         * Login and password stay null, so facades built by this provider use the credentials
         * passed to each call.
         */
        public Provider(URL pConnectionURL) {
            fConnectionURL = pConnectionURL;
        }

        public Provider(URL pConnectionURL,
                        String pLogin,
                        String pPassword) {
            fConnectionURL = pConnectionURL;
            fLogin = pLogin;
            fPassword = pPassword;
        }

        public LicensingFacade getLicensingFacade() {
            return new LicensingFacadeWS(fConnectionURL,
                    fLogin,
                    fPassword);
        }

        protected URL fConnectionURL;
        protected String fLogin;
        protected String fPassword;

        public static boolean flag;
    }

    /**
     * Used as follows: 0 names the endpoint override property, 1 prefixes the port error message,
     * 2, 6 and 7 are the locale, host address and host name argument keys, 3 and 4 are a system
     * property name and its default, and 5 is the key for that value.
     */
    private static final String[] CONSTANTS = {
            /*0*/ decode(prepare("")),
            /*1*/ decode(prepare("")),
            /*2*/ decode(prepare("")),
            /*3*/ decode(prepare("")),
            /*4*/ decode(prepare("")),
            /*5*/ decode(prepare("")),
            /*6*/ decode(prepare("")),
            /*7*/ decode(prepare("")),};

    // single-character strings get an extra key applied to their only char
    private static char[] prepare(String orgi_string) {
        // toCharArray copies the literal, and a one-char input is XORed here and again by decode's
        // position-0 constant.
        char[] charray = orgi_string.toCharArray();
        if (charray.length == 1) {
            charray[0] = (char) (charray[0] ^ 0x36);
        }
        return charray;
    }

    // applies the rotating five-value xor key to every char
    private static String decode(char[] charray) {
        for (int k = 0; k < charray.length; k++) {
            switch (k % 5) {
                case 0:
                    charray[k] = (char) (charray[k] ^ 0x65);
                    break;
                case 1:
                    charray[k] = (char) (charray[k] ^ 0x28);
                    break;
                case 2:
                    charray[k] = (char) (charray[k] ^ 0x0f);
                    break;
                case 3:
                    charray[k] = (char) (charray[k] ^ 0x66);
                    break;
                case 4:
                    charray[k] = (char) (charray[k] ^ 0x36);
                    break;
            }
        }
        return new String(charray).intern();
    }
}
