/*
 * Wire form of LicensingFacadeResult, returned by every stub operation except getVersion. It
 * carries the result code, license bytes, message and delivery type as bean properties; the int
 * fields stay 0 when never set.
 */
package com.jp.protection.pub.pro.integration.ws.gen;

/**
 * SOAP bean of a licensing facade answer; the license bytes are Base64 text.
 */
public class LicensingFacadeResultWS_Proxy implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private int result;
    /**
     * Held as a String, unlike the byte array of LicensingFacadeResult, so it has to be decoded
     * before it can be used as license bytes.
     */
    private String licenseBytes;
    private String message;
    private int deliveryType;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getLicenseBytes() {
        return licenseBytes;
    }

    public void setLicenseBytes(String licenseBytes) {
        this.licenseBytes = licenseBytes;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }
}
