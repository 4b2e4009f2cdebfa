/*
 * Contract for the vendor's licensing operations. Three getLicense forms differ only in how the
 * license is described: a description bean, a string, or dated info. Activation and deactivation
 * work on license bytes, and a version query completes the set. Every operation takes a login, a
 * password and a free map of extra arguments.
 */
package com.jp.protection.pub.pro.integration;

import dev.entities.Customer;

import java.util.Map;

/**
 * The licensing web service of the vendor: license requests, activation and
 * deactivation. Failures are thrown as RuntimeExceptions.
 */
public interface LicensingFacade {
    /**
     * Overloads are chosen at compile time from the static type of the first argument, so a null
     * literal must be cast to select one.
     */
    LicensingFacadeResult getLicense(LicenseDescr license,
                                     Customer customer,
                                     String login,
                                     String password,
                                     Map arguments);

    LicensingFacadeResult getLicense(String licenseStr,
                                     Customer customer,
                                     String login,
                                     String password,
                                     Map arguments);

    LicensingFacadeResult getLicense(LicenseInfo license,
                                     Customer customer,
                                     String login,
                                     String password,
                                     Map arguments);

    String getVersion();

    LicensingFacadeResult activateLicense(byte[] license,
                                          Customer customer,
                                          String activationCode,
                                          String login,
                                          String password,
                                          Map arguments);

    /**
     * Deactivation takes the license bytes and a key but, unlike activation, no Customer.
     */
    LicensingFacadeResult deactivateLicense(byte[] license,
                                            String deactivationKey,
                                            String login,
                                            String password,
                                            Map arguments);
}
