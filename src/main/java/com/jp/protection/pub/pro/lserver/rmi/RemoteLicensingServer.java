/*
 * Declares the RMI entry point of a licensing server: it creates remote sessions from attributes,
 * and releases a session by its ticket rather than by reference.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * The remote licensing server: hands out RemoteLicensingServices.
 */
public interface RemoteLicensingServer extends Remote {
	RemoteLicensingService createLicensingService(Map attributes) throws RemoteException;

	/** Releases the service of the given ticket. */
	void releaseLicensingService(String ticket) throws RemoteException;
}
