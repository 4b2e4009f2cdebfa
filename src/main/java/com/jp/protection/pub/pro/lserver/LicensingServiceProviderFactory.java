/*
 * Keeps a process-wide registry of provider classes by name, in registration order, with an
 * optional default, and builds a new provider by reflection each time one is requested.
 * registerProvider and unregisterProvider change the map and the default name under the instance
 * lock. createProvider resolves the name under the same lock, then instantiates and configures the
 * provider outside it, so nothing is cached and every call returns a new provider.
 */
package com.jp.protection.pub.pro.lserver;

import dev.lang.NestedException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of the LicensingServiceProvider classes; the application
 * registers them, createProvider makes a provider of one.
 */
public class LicensingServiceProviderFactory {
	// one registered provider class with its attributes
	private static class Registration {
		final Class fProviderClass;
		final Map fAttributes;

		Registration(Class providerClass, Map attributes) {
			fProviderClass = providerClass;
			// Copies the attributes so that later changes to the caller's map don't reach the
			// registration; null becomes an empty map.
			fAttributes = attributes != null ? new HashMap(attributes) : new HashMap();
		}
	}

	private static final LicensingServiceProviderFactory fInstance = new LicensingServiceProviderFactory();

	/**
	 * A LinkedHashMap keeps registration order; registering a name again replaces its entry but
	 * keeps its place.
	 */
	protected final Map fRegistrations = new LinkedHashMap();
	protected String fDefaultName;

	protected LicensingServiceProviderFactory() {
	}

	public static LicensingServiceProviderFactory getInstance() {
		return fInstance;
	}

	public synchronized boolean hasProviders() {
		return !fRegistrations.isEmpty();
	}

	/**
	 * Registers a provider class (a LicensingServiceProvider with a no-argument
	 * constructor) under a name (not null); isDefault makes it the default provider.
	 */
	public synchronized void registerProvider(String name, Class providerClass, Map attributes, boolean isDefault) {
		if (name == null) throw new IllegalArgumentException("No provider name");
		if (providerClass == null || !LicensingServiceProvider.class.isAssignableFrom(providerClass)) {
			throw new IllegalArgumentException("Not a LicensingServiceProvider: " + providerClass);
		}
		fRegistrations.put(name, new Registration(providerClass, attributes));
		// Registering the current default again without isDefault clears the default, so after
		// that createProvider(null) works only while a single registration remains.
		if (isDefault) {
			fDefaultName = name;
		} else if (name.equals(fDefaultName)) {
			fDefaultName = null;
		}
	}

	public synchronized void unregisterProvider(String name) {
		fRegistrations.remove(name);
		if (name != null && name.equals(fDefaultName)) {
			fDefaultName = null;
		}
	}

	/**
	 * Creates a provider of the given name; null names the default provider,
	 * or the only one. A BasicLicensingServiceProvider gets the registered
	 * attributes merged with the given ones.
	 */
	public LicensingServiceProvider createProvider(String name, Map attributes) {
		Registration registration;
		synchronized (this) {
			if (fRegistrations.isEmpty()) throw new IllegalStateException("No licensing service provider registered");
			if (name == null) {
				if (fDefaultName != null) {
					name = fDefaultName;
				} else if (fRegistrations.size() == 1) {
					// With no default and exactly one registration, a null name picks that one;
					// for example, with only "A" registered, null gives "A", while two
					// registrations and no default throw.
					name = (String) fRegistrations.keySet().iterator().next();
				} else {
					throw new IllegalStateException("No default licensing service provider");
				}
			}
			if (!fRegistrations.containsKey(name)) throw new IllegalArgumentException("Unknown licensing service provider: " + name);
			registration = (Registration) fRegistrations.get(name);
		}
		LicensingServiceProvider provider;
		try {
			// Needs an accessible no-argument constructor; reflection failures come out wrapped in
			// a NestedException.
			provider = (LicensingServiceProvider) registration.fProviderClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new NestedException(e);
		}
		if (provider instanceof BasicLicensingServiceProvider) {
			// Given attributes override registered ones with the same key; for example, registered
			// {a=1, b=2} with given {b=3} yields {a=1, b=3}. Providers of other types receive no
			// attributes.
			Map merged = new HashMap(registration.fAttributes);
			if (attributes != null) merged.putAll(attributes);
			((BasicLicensingServiceProvider) provider).setAttributes(merged);
		}
		return provider;
	}
}
