/*
 * Wraps the key/value pairs of a parsed license file. Fixed keys give the number, option bits,
 * state and text; any key can be read as a property; keys under the feature prefix form a feature
 * map. Integer values fall back to 0, and a null table is replaced by an empty one, so no getter
 * ever meets a null Properties.
 */
package com.jp.protection.pub;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * A license held in a java.util.Properties text. It only reads the values;
 * it decides nothing about them.
 */
public class LicenseImpl implements License {
	/** Keys of the license file. */
	static final String KEY_NUMBER = "licenseNumber";
	static final String KEY_OPTIONS = "licenseOptions";
	static final String KEY_STATE = "licenseState";
	static final String KEY_TEXT = "licenseText";
	static final String FEATURE_PREFIX = "feature.";

	protected Properties fProperties;
	protected String fLocation;

	public LicenseImpl(Properties properties, String location) {
		fProperties = properties != null ? properties : new Properties();
		fLocation = location;
	}

	public Properties getProperties() {
		return fProperties;
	}

	public String getLicenseLocation() {
		return fLocation;
	}

	public String getLicenseNumber() {
		return fProperties.getProperty(KEY_NUMBER);
	}

	public int getLicenseOptions() {
		return getInt(KEY_OPTIONS);
	}

	public int getLicenseState() {
		return getInt(KEY_STATE);
	}

	public String getLicenseText() {
		return fProperties.getProperty(KEY_TEXT);
	}

	public String getProperty(String name, String defaultValue) {
		return fProperties.getProperty(name, defaultValue);
	}

	/**
	 * The product features: the entries whose key starts with "feature.",
	 * keyed by the rest of the key.
	 */
	public Map getProductFeaturesMap() {
		Map result = new HashMap();
		// stringPropertyNames also lists keys from the Properties' default table, and each value
		// is read through getProperty, so defaults count as features too.
		for (Iterator i = fProperties.stringPropertyNames().iterator(); i.hasNext();) {
			String key = (String) i.next();
			if (key.startsWith(FEATURE_PREFIX)) {
				// Example: the key feature.export with the value yes becomes the map entry export
				// -> yes.
				result.put(key.substring(FEATURE_PREFIX.length()), fProperties.getProperty(key));
			}
		}
		return result;
	}

	// an int value of the license; 0 when absent or not a number
	private int getInt(String key) {
		String value = fProperties.getProperty(key);
		if (value == null) return 0;
		try {
			// Surrounding spaces are trimmed first, so " 7 " reads as 7, while "7a" or a number
			// beyond int range falls back to 0.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
