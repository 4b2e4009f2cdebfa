/*
 * Carries the outcome of a licensing call in web-service form: a numeric result code, a message, a
 * delivery type, and the license bytes held as Base64 text instead of a byte array. The
 * LicensingFacadeResult constructor encodes the bytes with getLicenseBytesStr. The static
 * getLicenseBytes decodes that text back to bytes, so the two helpers must stay inverses of each
 * other. A public no-argument constructor plus getter/setter pairs give the class JavaBean form; a
 * fresh instance has result 0 and delivery type 1.
 */
package com.jp.protection.pub.pro.integration.ws;

import com.jp.protection.pub.pro.integration.LicensingFacadeResult;

import org.apache.axis.encoding.Base64;

public class LicensingFacadeResultWS_Proxy {
    protected String fMessage;

    public void setMessage(String pMessage) {
        fMessage = pMessage;
    }

    public void setLicenseBytes(String pLicenseBytes) {
        fLicenseBytes = pLicenseBytes;
    }

    public void setResult(int pResult) {
        fResult = pResult;
    }

    public String getMessage() {
        return fMessage;
    }

    public String getLicenseBytes() {
        return fLicenseBytes;
    }

    public int getResult() {
        return fResult;
    }

    protected int fResult = 0;
    protected String fLicenseBytes;

    public void setDeliveryType(int pDeliveryType) {
        fDeliveryType = pDeliveryType;
    }

    public int getDeliveryType() {
        return fDeliveryType;
    }

    protected int fDeliveryType = 1;

    public LicensingFacadeResultWS_Proxy() {
    }

    /**
     * pResult must be non-null; null license bytes stay null here instead of becoming an empty
     * string.
     */
    public LicensingFacadeResultWS_Proxy(LicensingFacadeResult pResult) {
        setResult(pResult.getResult());
        setMessage(pResult.getMessage());
        setLicenseBytes(getLicenseBytesStr(pResult.getLicenseBytes()));
        setDeliveryType(pResult.getDeliveryType());
    }

    /**
     * pLicenseBytes is stored as given, so this constructor expects text that is already
     * Base64-encoded.
     */
    public LicensingFacadeResultWS_Proxy(int pResult,
                                         String pLicenseBytes,
                                         String pMessage,
                                         int pDeliveryType) {
        fResult = pResult;
        fMessage = pMessage;
        fLicenseBytes = pLicenseBytes;
        fDeliveryType = pDeliveryType;
    }

    /**
     * Both helpers pass null straight through, so null bytes survive a round trip as null.
     */
    public static byte[] getLicenseBytes(String pLicenseBytes) {
        return pLicenseBytes != null ?
                Base64.decode(pLicenseBytes) :
                null;
    }

    public static String getLicenseBytesStr(byte[] pLicenseBytes) {
        return pLicenseBytes != null ?
                Base64.encode(pLicenseBytes) :
                null;
    }
}
