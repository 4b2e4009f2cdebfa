/*
 * Read-only view of a license loaded from a license file: where it came from, its number, option
 * bits, state, and named properties with a fallback value for absent ones.
 */
package com.jp.protection.pub;

/**
 * A license as read from a license file.
 */
public interface License {
	/** The place the license was read from (the license file name). */
	String getLicenseLocation();

	String getLicenseNumber();

	/** Option bits of the license. */
	int getLicenseOptions();

	/** State of the license (5: deactivated). */
	int getLicenseState();

	/** A property of the license, or the default value when it has none. */
	String getProperty(String name, String defaultValue);
}
