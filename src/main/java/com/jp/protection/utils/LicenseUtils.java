/*
 * Provides static helpers that copy license properties or product features into an argument map,
 * overwriting any existing keys; a null map or a null source makes them do nothing.
 */
package com.jp.protection.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * License helpers.
 */
public class LicenseUtils {
	/** Copies the license properties into the argument map. */
	public static void properties2Arguments(Map arguments, Properties properties) {
		if (arguments == null || properties == null) return;
		// stringPropertyNames includes the defaults of the Properties and skips entries whose key
		// or value is not a String.
		for (Iterator i = properties.stringPropertyNames().iterator(); i.hasNext();) {
			String key = (String) i.next();
			arguments.put(key, properties.getProperty(key));
		}
	}

	/** Copies the product features into the argument map. */
	public static void features2Arguments(Map arguments, Map features) {
		if (arguments == null || features == null) return;
		arguments.putAll(features);
	}
}
