/*
 * Implements both result types in a single class: the constructor stores the code, message, ticket
 * and license bytes, and the getters return them exactly as stored, since the class has no
 * setters. getResultStr turns a code into a readable text.
 */
package com.jp.protection.pub.pro.lserver;

/**
 * Plain implementation of the licensing server answers.
 */
public class LicensingServiceResultImpl implements LicensingServiceResult.LicenseResult {
	private static final long serialVersionUID = 1L;

	/** Result codes. */
	public static final int RESULT_OK = 1;
	public static final int RESULT_REFUSED = 2;
	public static final int RESULT_FAILURE = 3;

	protected int fResult;
	protected String fMessage;
	protected String fTicket;
	protected byte[] fLicenseBytes;

	public LicensingServiceResultImpl(int result, String message) {
		// Short form for results that carry neither a ticket nor license bytes; both are left
		// null.
		this(result, message, null, null);
	}

	public LicensingServiceResultImpl(int result, String message, String ticket, byte[] licenseBytes) {
		fResult = result;
		fMessage = message;
		fTicket = ticket;
		fLicenseBytes = licenseBytes;
	}

	public int getResult() {
		return fResult;
	}

	public String getMessage() {
		return fMessage;
	}

	public String getTicket() {
		return fTicket;
	}

	public byte[] getLicenseBytes() {
		// Returns the stored array itself, so callers share it with this result.
		return fLicenseBytes;
	}

	/** A readable name of a result code. */
	public static String getResultStr(int result) {
		switch (result) {
			case RESULT_OK:
				return "OK";
			case RESULT_REFUSED:
				return "refused";
			case RESULT_FAILURE:
				return "connection/communication failure";
			default:
				// Any code other than 1 to 3 gives a text such as "unknown 0".
				return "unknown " + result;
		}
	}
}
