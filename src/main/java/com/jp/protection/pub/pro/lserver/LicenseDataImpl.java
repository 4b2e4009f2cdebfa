/*
 * Provides a mutable bean implementation of LicenseData.Request, with a getter and a setter over a
 * protected field for each property. Because it is Serializable, it can be passed by value to a
 * remote service.
 */
package com.jp.protection.pub.pro.lserver;

/**
 * Plain implementation of LicenseData.
 */
public class LicenseDataImpl implements LicenseData {
	/**
	 * A request bean.
	 */
	public static class RequestImpl implements LicenseData.Request {
		/**
		 * A fixed serial version keeps serialized requests readable across compatible changes to
		 * this class.
		 */
		private static final long serialVersionUID = 1L;

		protected String fLicenseNumber;
		protected String fProduct;
		/**
		 * Numeric properties that are never set stay 0.
		 */
		protected int fNumberCopies;
		protected int fUserLicensingModel;

		public String getLicenseNumber() {
			return fLicenseNumber;
		}

		public void setLicenseNumber(String licenseNumber) {
			fLicenseNumber = licenseNumber;
		}

		public String getProduct() {
			return fProduct;
		}

		public void setProduct(String product) {
			fProduct = product;
		}

		public int getNumberCopies() {
			return fNumberCopies;
		}

		public void setNumberCopies(int numberCopies) {
			fNumberCopies = numberCopies;
		}

		public int getUserLicensingModel() {
			return fUserLicensingModel;
		}

		public void setUserLicensingModel(int userLicensingModel) {
			fUserLicensingModel = userLicensingModel;
		}
	}
}
