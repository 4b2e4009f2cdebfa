package com.jp.protection.pub.pro.integration;

/**
 * Description of a requested license. Its callers copy properties whose
 * names are hidden, so it holds none.
 */
public class LicenseDescr {
}
