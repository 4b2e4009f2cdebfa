/*
 * Answer of a facade call: a result code, the delivered license bytes, a message and a delivery
 * type. All of them are set only in the constructor.
 */
package com.jp.protection.pub.pro.integration;

/**
 * The answer of a LicensingFacade; result 1 means granted.
 */
public class LicensingFacadeResult {
    protected int fResult;
    protected byte[] fLicenseBytes;
    protected String fMessage;
    protected int fDeliveryType;

    public LicensingFacadeResult(int pResult,
                                 byte[] pLicenseBytes,
                                 String pMessage,
                                 int pDeliveryType) {
        fResult = pResult;
        // The array is stored and returned as is, so later changes made by the caller show through
        // getLicenseBytes.
        fLicenseBytes = pLicenseBytes;
        fMessage = pMessage;
        fDeliveryType = pDeliveryType;
    }

    public int getResult() {
        return fResult;
    }

    public byte[] getLicenseBytes() {
        return fLicenseBytes;
    }

    public String getMessage() {
        return fMessage;
    }

    public int getDeliveryType() {
        return fDeliveryType;
    }
}
