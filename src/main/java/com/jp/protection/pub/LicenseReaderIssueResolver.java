/*
 * Callbacks that try to repair a missing or unreadable license file of a LicenseReader.
 */
package com.jp.protection.pub;

/**
 * Resolves the issues of a LicenseReader; true when resolved.
 */
public interface LicenseReaderIssueResolver {
	boolean resolveLicenseMissing(LicenseReader reader);

	boolean resolveLicenseCorrupted(LicenseReader reader);
}
