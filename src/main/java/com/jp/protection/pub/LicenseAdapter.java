/*
 * Empty callbacks for every license event, so a subclass overrides only the events it cares about.
 * Reader-level events receive the LicenseReader and a name; host-level events receive the
 * LicenseHost and its License, plus a count or a reason where the event has one.
 */
package com.jp.protection.pub;

/**
 * Receives the license events; every method does nothing here.
 */
public class LicenseAdapter {
	public void licenseCorrupted(LicenseReader reader, String name) {
	}

	public void licenseMissing(LicenseReader reader, String name) {
	}

	public void licenseExpired(LicenseHost host, License l) {
	}

	public void licenseInvalid(LicenseHost host, License l) {
	}

	public void licenseNotActivated(LicenseHost host, License l) {
	}

	/**
	 * daysLeft, usesLeft, copiesUsed and dayLeft are counts supplied by whoever fires the event;
	 * nothing here checks their range.
	 */
	public void licenseAboutToExpire(LicenseHost host, License l, int daysLeft) {
	}

	public void licenseUseLimitAboutReach(LicenseHost host, License l, int usesLeft) {
	}

	public void licenseLockViolation(LicenseHost host, License l) {
	}

	public void numberCopiesViolation(LicenseHost host, License l, int copiesUsed) {
	}

	public void licenseNeedActivation(LicenseHost host, License l, int dayLeft) {
	}

	public void licenseNotLocked(LicenseHost host, License l, String name) {
	}

	public void licenseNeedLock(LicenseHost host, License l, int dayLeft) {
	}

	public void licenseLockExpired(LicenseHost host, License l, String reason) {
	}

	public void licenseLockRevoked(LicenseHost host, License l, String reason) {
	}
}
