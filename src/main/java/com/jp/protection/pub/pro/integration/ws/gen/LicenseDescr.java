/*
 * The stub maps this class to the LicenseDescr type of the facade namespace.
 */
package com.jp.protection.pub.pro.integration.ws.gen;

/**
 * SOAP bean of a license description (no properties, as its source).
 */
public class LicenseDescr implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
}
