/*
 * Groups the data types exchanged with a licensing server; a Request carries a license number, a
 * product, a number of copies and a licensing model, and is Serializable.
 */
package com.jp.protection.pub.pro.lserver;

/**
 * License data exchanged with a licensing server.
 */
public interface LicenseData {
	/**
	 * What a client asks the licensing server for.
	 */
	interface Request extends java.io.Serializable {
		String getLicenseNumber();

		String getProduct();

		int getNumberCopies();

		int getUserLicensingModel();
	}
}
