/*
 * Keeps the shared state of a licensing service provider (address, attributes and
 * lock-confirmation settings) and tracks every service it has created, so each one is released at
 * most once through the subclass hook. createLicensingService records the result of
 * createLicensingServiceImpl in fLicensingServices. releaseLicensingService and release remove
 * entries under the list's lock and then call releaseLicensingServiceImpl outside it. Subclasses
 * supply only the create and release hooks.
 */
package com.jp.protection.pub.pro.lserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the LicensingServiceProviders: keeps the server address, the
 * attributes and the live services; subclasses create and release the services.
 */
public abstract class BasicLicensingServiceProvider implements LicensingServiceProvider {
	protected String fAddress;
	protected Map fAttributes = new HashMap();
	/**
	 * Holds the services that were created and not yet released; every access in this class
	 * synchronizes on this list.
	 */
	protected final List fLicensingServices = new ArrayList();
	protected boolean fConfirmLicenseLocks;
	protected Map fConfirmLicenseLocksAttributes;

	public String getAddress() {
		return fAddress;
	}

	public void setAddress(String address) {
		fAddress = address;
	}

	public void setAttributes(Map attributes) {
		// Copies the caller's map into a fresh map, so later changes to that map don't show here;
		// a null map leaves the attributes empty.
		fAttributes = new HashMap();
		if (attributes != null) fAttributes.putAll(attributes);
	}

	/** Keeps whether license locks are to be confirmed, with the attributes for that. */
	public void setConfirmLicenseLocks(boolean confirm, Map attributes) {
		fConfirmLicenseLocks = confirm;
		fConfirmLicenseLocksAttributes = attributes;
	}

	public boolean isConfirmLicenseLocks() {
		return fConfirmLicenseLocks;
	}

	protected abstract LicensingService createLicensingServiceImpl(Map attributes);

	protected abstract void releaseLicensingServiceImpl(LicensingService licensingService);

	public LicensingService createLicensingService(Map attributes) {
		LicensingService result = createLicensingServiceImpl(attributes);
		synchronized (fLicensingServices) {
			fLicensingServices.add(result);
		}
		return result;
	}

	/** Releases a service that this provider created and did not release yet. */
	public void releaseLicensingService(LicensingService licensingService) {
		boolean live;
		synchronized (fLicensingServices) {
			live = fLicensingServices.remove(licensingService);
		}
		// The hook runs only when this call removed the service, so releasing twice, or releasing
		// a service this provider never created, does nothing; the hook is called outside the
		// lock.
		if (live) releaseLicensingServiceImpl(licensingService);
	}

	/** Releases every live service, the last created first; the first failure is thrown at the end. */
	public void release() {
		List services;
		synchronized (fLicensingServices) {
			// Takes a snapshot and clears the list under the lock, then releases outside it; a
			// service created after the clear stays live.
			services = new ArrayList(fLicensingServices);
			fLicensingServices.clear();
		}
		RuntimeException failure = null;
		for (int i = services.size() - 1; i >= 0; i--) {
			try {
				releaseLicensingServiceImpl((LicensingService) services.get(i));
			} catch (RuntimeException e) {
				// Keeps going past a failing service so that all of them get released. For
				// example, if services 1 and 3 of three fail, the exception from 3 is thrown,
				// because 3 is released first.
				if (failure == null) failure = e;
			}
		}
		if (failure != null) throw failure;
	}
}
