/*
 * Extends LicenseHost with licensing-service support. It owns one LicensingServiceSupport bound to
 * this host, derives a machine-tied activation key from the license number, and reports whether
 * deactivation is possible through the facade providers.
 */
package com.jp.protection.pub.pro;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseHost;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.pro.integration.LicensingFacadeProvider;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * A LicenseHost that works with the licensing services (activation,
 * deactivation, license locks).
 */
public class LicenseHostPro extends LicenseHost {
	protected final LicensingServiceSupport fLicensingServiceSupport;

	public LicenseHostPro(LicenseReader reader) {
		super(reader);
		fLicensingServiceSupport = new LicensingServiceSupport(this);
	}

	public LicensingServiceSupport getLicensingServiceSupport() {
		return fLicensingServiceSupport;
	}

	/**
	 * The activation key: a SHA-256 hex digest of the license number and this
	 * machine's host name, the code a user passes to the vendor. Nothing checks it.
	 */
	public String getActivationKey() {
		License license = getLicense();
		// A missing license or a missing number is hashed as an empty number, so the key then
		// depends only on the host name.
		String number = license != null && license.getLicenseNumber() != null ? license.getLicenseNumber() : "";
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			// The newline keeps the two parts apart, so number 12 on host 3x and number 123 on
			// host x hash different texts.
			byte[] hash = digest.digest((number + "\n" + getHostName()).getBytes(StandardCharsets.UTF_8));
			// The 32 digest bytes become 64 uppercase hex characters.
			return HexFormat.of().withUpperCase().formatHex(hash);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** True when there is a license and a licensing facade to deactivate it with. */
	public boolean canDeactivateLicense() {
		return getLicense() != null && LicensingFacadeProvider.hasProviders();
	}

	// this machine's host name; empty when it cannot be found
	private static String getHostName() {
		try {
			// Any exception, an unknown local host included, gives an empty name rather than
			// making the key fail.
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			return "";
		}
	}
}
