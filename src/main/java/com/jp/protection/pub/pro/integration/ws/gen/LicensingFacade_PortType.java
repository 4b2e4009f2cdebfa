/*
 * Declares the remote operations of the licensing facade port: three getLicense overloads that
 * differ only in how the license is passed (descriptor, string or info object), a version query,
 * and activation and deactivation of license bytes. Each license call takes the caller's login and
 * password and a free-form argument map, and returns a LicensingFacadeResultWS_Proxy. Because the
 * port is an RMI Remote interface, every call may throw RemoteException.
 */
package com.jp.protection.pub.pro.integration.ws.gen;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * The port of the licensing facade web service.
 */
public interface LicensingFacade_PortType extends Remote {
    LicensingFacadeResultWS_Proxy getLicense(LicenseDescr license, Customer customer, String login, String password, HashMap arguments)
            throws RemoteException;

    LicensingFacadeResultWS_Proxy getLicense(String licenseStr, Customer customer, String login, String password, HashMap arguments)
            throws RemoteException;

    LicensingFacadeResultWS_Proxy getLicense(LicenseInfo license, Customer customer, String login, String password, HashMap arguments)
            throws RemoteException;

    String getVersion() throws RemoteException;

    LicensingFacadeResultWS_Proxy activateLicense(byte[] license, Customer customer, String activationCode, String login, String password, HashMap arguments)
            throws RemoteException;

    LicensingFacadeResultWS_Proxy deactivateLicense(byte[] license, String deactivationKey, String login, String password, HashMap arguments)
            throws RemoteException;
}
