/*
 * Declares the serializable answer of a licensing server: a result code, a message, a lock ticket
 * and, for license requests, the license bytes.
 */
package com.jp.protection.pub.pro.lserver;

import java.io.Serializable;

/**
 * The answer of a licensing server; see LicensingServiceResultImpl for the result codes.
 */
public interface LicensingServiceResult extends Serializable {
	int getResult();

	String getMessage();

	/** The ticket of a lock, or null. */
	String getTicket();

	/**
	 * The answer to a license request.
	 */
	interface LicenseResult extends LicensingServiceResult {
		byte[] getLicenseBytes();
	}
}
