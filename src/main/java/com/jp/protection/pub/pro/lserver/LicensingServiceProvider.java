/*
 * Declares the life cycle of licensing services: create one from attributes, release it, and
 * release everything at the end.
 */
package com.jp.protection.pub.pro.lserver;

import java.util.Map;

/**
 * Creates and releases LicensingServices.
 */
public interface LicensingServiceProvider {
	LicensingService createLicensingService(Map attributes);

	void releaseLicensingService(LicensingService licensingService);

	/** Releases every service still live and the provider itself. */
	void release();
}
