/*
 * SOAP counterpart of the integration LicenseInfo: it holds Calendar values where that class holds
 * Dates. The stub maps it by its bean properties under the LicenseInfo type.
 */
package com.jp.protection.pub.pro.integration.ws.gen;

import java.util.Calendar;

/**
 * SOAP bean of the license data.
 */
public class LicenseInfo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private Calendar licenseIssueDate;
    private Calendar licenseExpireDate;

    public Calendar getLicenseIssueDate() {
        return licenseIssueDate;
    }

    public void setLicenseIssueDate(Calendar licenseIssueDate) {
        this.licenseIssueDate = licenseIssueDate;
    }

    public Calendar getLicenseExpireDate() {
        return licenseExpireDate;
    }

    public void setLicenseExpireDate(Calendar licenseExpireDate) {
        this.licenseExpireDate = licenseExpireDate;
    }
}
