/*
 * Callbacks that each try to repair one kind of LicenseHost license problem; disposition is passed
 * through exactly as the caller gives it.
 */
package com.jp.protection.pub;

/**
 * Resolves the issues of a LicenseHost; true when resolved.
 */
public interface LicenseHostIssueResolver {
	boolean resolveLicenseExpired(LicenseHost host);

	boolean resolveLicenseInvalid(LicenseHost host);

	boolean resolveLicenseActivationLockViolation(LicenseHost host);

	boolean resolveLicenseMissingActivation(LicenseHost host, String disposition);

	boolean resolveLicenseNotLocked(LicenseHost host);
}
