/*
 * Holds the issue and expiry dates of a license for the licensing facade. Both start as null and
 * are stored and returned as the same Date objects.
 */
package com.jp.protection.pub.pro.integration;

import java.util.Date;

/**
 * License data sent to the licensing facade.
 */
public class LicenseInfo {
    protected Date fLicenseIssueDate;
    protected Date fLicenseExpireDate;

    public Date getLicenseIssueDate() {
        return fLicenseIssueDate;
    }

    public void setLicenseIssueDate(Date pLicenseIssueDate) {
        fLicenseIssueDate = pLicenseIssueDate;
    }

    public Date getLicenseExpireDate() {
        return fLicenseExpireDate;
    }

    public void setLicenseExpireDate(Date pLicenseExpireDate) {
        fLicenseExpireDate = pLicenseExpireDate;
    }
}
