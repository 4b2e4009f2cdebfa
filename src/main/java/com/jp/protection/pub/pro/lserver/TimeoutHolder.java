/*
 * Declares a single getter for a timeout as a long; this type does not fix its unit.
 */
package com.jp.protection.pub.pro.lserver;

/**
 * Something with a timeout.
 */
public interface TimeoutHolder {
	long getTimeout();
}
