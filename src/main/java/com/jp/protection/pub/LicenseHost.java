/*
 * Caches the License parsed from the bytes a LicenseReader returns. The first getLicense call, or
 * any call with reload true, loads the bytes as java.util.Properties text and wraps them in a
 * LicenseImpl that records the reader's file name. Later calls return the cached object.
 */
package com.jp.protection.pub;

import dev.lang.NestedException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Holds the license that its LicenseReader reads.
 */
public class LicenseHost {
	protected LicenseReader fLicenseReader;
	protected License fLicense;

	public LicenseHost(LicenseReader reader) {
		fLicenseReader = reader;
	}

	public LicenseReader getLicenseReader() {
		return fLicenseReader;
	}

	/**
	 * The license, read on first use; null when there is no license file.
	 */
	public License getLicense() {
		return getLicense(false);
	}

	/**
	 * The license; reload true reads the license file anew.
	 * A read failure is thrown as a NestedException.
	 */
	public synchronized License getLicense(boolean reload) {
		// A null cache is refilled on every call, so a missing file is looked for again each time
		// instead of being remembered as absent.
		if (fLicense == null || reload) {
			fLicense = readLicense();
		}
		return fLicense;
	}

	// reads the license file through the reader; null when there is none
	protected License readLicense() {
		try {
			byte[] bytes = fLicenseReader.getLicenseBytes();
			if (bytes == null) return null;
			Properties properties = new Properties();
			properties.load(new ByteArrayInputStream(bytes));
			return new LicenseImpl(properties, fLicenseReader.getLicenseFileName());
		} catch (IOException e) {
			throw new NestedException(e);
		}
	}
}
