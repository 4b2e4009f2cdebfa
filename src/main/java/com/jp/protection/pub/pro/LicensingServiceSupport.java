/*
 * Lazily builds one LicensingService for a LicenseHostPro through the factory's default provider
 * and passes the configured server address to basic providers. It then sends lock and can-lock
 * requests for the host's current license, each carrying the license number, the product property
 * and one copy. Runtime failures become results 3. The latest lock answer is kept to be read
 * later, and release drops the service so the next use builds a new one.
 */
package com.jp.protection.pub.pro;

import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.lserver.BasicLicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicenseDataImpl;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;

import dev.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The licensing service of a LicenseHostPro: obtains it from the default
 * provider of the LicensingServiceProviderFactory and asks it for license locks.
 */
public class LicensingServiceSupport {
	/** License property that names the product. */
	private static final String KEY_PRODUCT = "product";

	protected LicenseHostPro fLicenseHost;
	protected String fLicensingServerAddress;
	protected LicensingServiceProvider fLicensingServiceProvider;
	protected LicensingService fLicensingService;
	/**
	 * Last answer stored by lockLicense; it may be null when the service returned none, and
	 * setLockResult can overwrite it.
	 */
	protected LicensingServiceResult fLockResult;

	public LicensingServiceSupport(LicenseHostPro host) {
		fLicenseHost = host;
	}

	/**
	 * The licensing service, created once through the default provider with the
	 * licensing server address; RuntimeExceptions of the provider pass through.
	 */
	public synchronized LicensingService getLicensingService() {
		if (fLicensingService == null) {
			if (fLicensingServiceProvider == null) {
				fLicensingServiceProvider = LicensingServiceProviderFactory.getInstance().createProvider(null, null);
			}
			// Only basic providers take an address, and it is read only when the service is built.
			// Changing the address afterwards has no effect until release.
			if (fLicensingServiceProvider instanceof BasicLicensingServiceProvider) {
				((BasicLicensingServiceProvider) fLicensingServiceProvider).setAddress(fLicensingServerAddress);
			}
			fLicensingService = fLicensingServiceProvider.createLicensingService(createAttributes());
		}
		return fLicensingService;
	}

	/** Releases the service and the provider; does nothing when there are none. */
	public synchronized void release() {
		// The fields are cleared before the provider is called, so even a throwing release leaves
		// this object ready to build a fresh provider and service.
		LicensingServiceProvider provider = fLicensingServiceProvider;
		LicensingService service = fLicensingService;
		fLicensingServiceProvider = null;
		fLicensingService = null;
		if (provider != null) {
			try {
				if (service != null) provider.releaseLicensingService(service);
			} finally {
				// finally releases the provider even when releasing the service throws.
				provider.release();
			}
		}
	}

	/**
	 * Asks the service to lock the license and keeps the answer as the lock result;
	 * confirm also confirms a granted lock (a refused confirmation becomes the lock result).
	 * @return true when the answer is 1
	 */
	public boolean lockLicense(boolean confirm) {
		LicensingServiceResult result;
		try {
			LicensingService service = getLicensingService();
			Map attributes = createAttributes();
			result = service.lockLicense(createRequest(), attributes);
			// Confirmation is tried only for a granted lock and uses that grant's ticket; both
			// calls share the same attributes map.
			if (confirm && result != null && result.getResult() == 1) {
				LicensingServiceResult confirmation = service.confirmLicenseLock(result.getTicket(), attributes);
				// A granted confirmation keeps the original lock answer, so the ticket of the lock
				// stays readable.
				if (confirmation == null || confirmation.getResult() != 1) result = confirmation;
			}
		} catch (RuntimeException e) {
			// Example: a RuntimeException with the message timeout becomes a result 3 carrying
			// timeout, and the method returns false.
			result = createResult(e);
		}
		setLockResult(result);
		// A null answer counts as not locked.
		return result != null && result.getResult() == 1;
	}

	/** Asks the service whether the license can be locked; a RuntimeException becomes a result 3. */
	public LicensingServiceResult canLockLicense() {
		try {
			return getLicensingService().canLockLicense(createRequest(), createAttributes());
		} catch (RuntimeException e) {
			return createResult(e);
		}
	}

	public LicensingServiceResult getLockResult() {
		return fLockResult;
	}

	public void setLockResult(LicensingServiceResult lockResult) {
		fLockResult = lockResult;
	}

	/** A result 3 (connection/communication failure) with the message of the exception. */
	public static LicensingServiceResult createResult(RuntimeException e) {
		return new LicensingServiceResultImpl(LicensingServiceResultImpl.RESULT_FAILURE, e.getMessage());
	}

	public String getLicensingServerAddress() {
		return fLicensingServerAddress;
	}

	public void setLicensingServerAddress(String address) {
		fLicensingServerAddress = address;
	}

	public boolean isLicensingServerAddressKnown() {
		return !StringUtils.noValue(fLicensingServerAddress);
	}

	public boolean hasLicensingServiceProvider() {
		return LicensingServiceProviderFactory.getInstance().hasProviders();
	}

	/** A request for one copy of the host's license (empty when there is no license). */
	public LicenseData.Request createRequest() {
		LicenseDataImpl.RequestImpl request = new LicenseDataImpl.RequestImpl();
		// Reading the host's license loads the license file on first use.
		License license = fLicenseHost.getLicense();
		if (license != null) {
			request.setLicenseNumber(license.getLicenseNumber());
			request.setProduct(license.getProperty(KEY_PRODUCT, null));
		}
		request.setNumberCopies(1);
		return request;
	}

	// attributes handed to the provider and the service
	protected Map createAttributes() {
		// A fresh empty map on each call; a subclass can override this to pass its own attributes.
		return new HashMap();
	}
}
