/*
 * Ties one configured file name both to the license bytes and to a stream for writing them back. A
 * blank name, or a path that is not a regular file, reads as no license (null) rather than as an
 * error.
 */
package com.jp.protection.pub;

import dev.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Reads and writes one license file.
 */
public class LicenseReader {
	protected String fLicenseFileName;

	public LicenseReader(String licenseFileName) {
		fLicenseFileName = licenseFileName;
	}

	public String getLicenseFileName() {
		return fLicenseFileName;
	}

	/**
	 * The bytes of the license file, or null when the file does not exist.
	 */
	public byte[] getLicenseBytes() throws IOException {
		if (StringUtils.noValue(fLicenseFileName)) return null;
		File file = new File(fLicenseFileName);
		// isFile is false for a folder as well as for a missing path, so both give null.
		if (!file.isFile()) return null;
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * A stream that replaces the license file; missing parent folders are created.
	 */
	public OutputStream getLicenseOutputStream() throws IOException {
		if (StringUtils.noValue(fLicenseFileName)) throw new IOException("No license file name");
		File file = new File(fLicenseFileName).getAbsoluteFile();
		File parent = file.getParentFile();
		// mkdirs is tried only when the parent is not already a folder; a false return from it
		// becomes an IOException.
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("Cannot create folder " + parent);
		}
		return new FileOutputStream(file);
	}
}
