/*
 * Declares one session with a licensing server: getting a license, checking and taking a lock, and
 * confirming or releasing that lock by the ticket that the lock result carries.
 */
package com.jp.protection.pub.pro.lserver;

import java.util.Map;

/**
 * A session with a licensing server: license requests and license locks.
 */
public interface LicensingService {
	LicensingServiceResult.LicenseResult getLicense(LicenseData.Request licenseRequest, Map properties);

	LicensingServiceResult lockLicense(LicenseData.Request licenseRequest, Map properties);

	LicensingServiceResult canLockLicense(LicenseData.Request licenseRequest, Map properties);

	LicensingServiceResult confirmLicenseLock(String ticket, Map properties);

	LicensingServiceResult unlockLicense(String ticket, Map properties);
}
