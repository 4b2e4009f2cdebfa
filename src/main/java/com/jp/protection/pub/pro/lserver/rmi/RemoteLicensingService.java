/*
 * Declares the remote form of a licensing session over RMI, with the same license and lock
 * operations as LicensingService, each able to throw RemoteException. getLicense takes an extra
 * int mode, and the session also exposes its ticket, which
 * RemoteLicensingServer.releaseLicensingService takes, and a timeout. Requests and results cross
 * the wire as serialized objects.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * A remote session with the licensing server.
 */
public interface RemoteLicensingService extends Remote {
	LicensingServiceResult.LicenseResult getLicense(LicenseData.Request request, Map queryProperties, int mode) throws RemoteException;

	LicensingServiceResult lockLicense(LicenseData.Request request, Map queryProperties) throws RemoteException;

	LicensingServiceResult canLockLicense(LicenseData.Request request, Map queryProperties) throws RemoteException;

	LicensingServiceResult confirmLicenseLock(String ticket, Map queryProperties) throws RemoteException;

	LicensingServiceResult unlockLicense(String ticket, Map queryProperties) throws RemoteException;

	/** The ticket of this session. */
	String getTicket() throws RemoteException;

	long getTimeout() throws RemoteException;
}
