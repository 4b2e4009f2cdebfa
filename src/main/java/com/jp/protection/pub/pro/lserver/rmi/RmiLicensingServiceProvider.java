/*
 * Connects license operations to a remote licensing server over RMI. getRemoteLicensingServer
 * looks up the server stub once, using URL_FORMAT filled with the provider's address, and caches
 * it. createLicensingServiceImpl merges the provider's and the caller's attributes, asks that
 * server for a remote service and wraps it in LicensingServiceImpl. LicensingServiceImpl forwards
 * each call to the remote service and turns remote failures into unchecked exceptions.
 * releaseLicensingServiceImpl returns the remote service's ticket to the server, so it only
 * accepts services this provider wrapped.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.BasicLicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.TimeoutHolder;

import dev.util.StringUtils;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
* RMI-based implementation of LicensingServiceProvider/LicensingService.
*/
public class RmiLicensingServiceProvider extends BasicLicensingServiceProvider {
	/**
	 * LicensingService implementation based on attached RemoteLicensingService.
	 */
	public static class LicensingServiceImpl implements LicensingService, TimeoutHolder {
		/**
		 * Remote stub that every forwarding method calls; it is assigned only in the constructor.
		 */
		protected RemoteLicensingService fRemoteLicensingService;

		public LicensingServiceImpl(RemoteLicensingService remoteLicensingService) {
			fRemoteLicensingService = remoteLicensingService;
		}

		public RemoteLicensingService getRemoteLicensingService() {
			return fRemoteLicensingService;
		}

		public LicensingServiceResult.LicenseResult getLicense(LicenseData.Request licenseRequest, Map properties) {
			try {
				return fRemoteLicensingService.getLicense(licenseRequest, properties, -1);
			} catch (RemoteException e) {
				// The RemoteException is kept as the cause, so callers see a RuntimeException
				// instead of a checked one.
				throw new RuntimeException(e);
			}
		}

		public LicensingServiceResult lockLicense(LicenseData.Request licenseRequest, Map properties) {
			try {
				return fRemoteLicensingService.lockLicense(licenseRequest, properties);
			} catch (RemoteException e) {
				throw new RuntimeException(e);
			}
		}

		public LicensingServiceResult canLockLicense(LicenseData.Request licenseRequest, Map properties) {
			try {
				return fRemoteLicensingService.canLockLicense(licenseRequest, properties);
			} catch (RemoteException e) {
				throw new RuntimeException(e);
			}
		}

		public LicensingServiceResult confirmLicenseLock(String ticket, Map properties) {
			try {
				return fRemoteLicensingService.confirmLicenseLock(ticket, properties);
			} catch (RemoteException e) {
				throw new RuntimeException(e);
			}
		}

		public LicensingServiceResult unlockLicense(String ticket, Map properties) {
			try {
				return fRemoteLicensingService.unlockLicense(ticket, properties);
			} catch (RemoteException e) {
				throw new RuntimeException(e);
			}
		}

		public long getTimeout() {
			try {
				return fRemoteLicensingService.getTimeout();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		/**
		 * Shared across all instances; the test's print method reads it to decide whether to end
		 * the line again after a message.
		 */
		public static boolean verbose = false;
		public static boolean z;
	}

	/**
	 * Null until the first getRemoteLicensingServer call; after a successful lookup it is reused
	 * and never cleared here.
	 */
	protected RemoteLicensingServer fRemoteLicensingServer;

	public static final MessageFormat URL_FORMAT;

	public RemoteLicensingServer getRemoteLicensingServer() {
		try {
			if (fRemoteLicensingServer == null) {
				// A null fAddress is formatted as an empty string rather than passing null into
				// the format.
				fRemoteLicensingServer = (RemoteLicensingServer) Naming.lookup(URL_FORMAT.format(new Object[] { fAddress != null ? fAddress : "" }));
			}
		} catch (Throwable e) {
			// Catching Throwable also wraps lookup failures and a ClassCastException from a bound
			// object of another type.
			throw new RuntimeException(e);
		}
		return fRemoteLicensingServer;
	}

	protected LicensingService createLicensingServiceImpl(Map attributes) {
		// Checks the address before any network work, so a provider with no address fails fast
		// with an IllegalStateException.
		if (StringUtils.noValue(fAddress)) throw new IllegalStateException(strings[0]);
		Map serviceAttributes = new HashMap();
		serviceAttributes.putAll(fAttributes);
		// The caller's attributes are added last, so for a key present in both maps the caller's
		// value wins.
		if (attributes != null) serviceAttributes.putAll(attributes);
		try {
			return new LicensingServiceImpl(getRemoteLicensingServer().createLicensingService(serviceAttributes));
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	protected void releaseLicensingServiceImpl(LicensingService licensingService) {
		try {
			// The cast throws ClassCastException for a service this provider did not create.
			String ticket = ((LicensingServiceImpl) licensingService).getRemoteLicensingService().getTicket();
			getRemoteLicensingServer().releaseLicensingService(ticket);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	private static final String[] strings;

	static {
		// The strings must be filled before URL_FORMAT is built, because the format pattern comes
		// from strings[1].
		String[] ss = new String[2];
		ss[0] = decode("");
		ss[1] = decode("");
		strings = ss;
		URL_FORMAT = new MessageFormat(strings[1]);
	}

	// Restores an XOR-masked string constant.
	private static String decode(String s) {
		// XORs each character with a key that repeats every five positions (for example, index 7
		// uses the key for 7 % 5 = 2), so applying it twice restores the input; intern returns the
		// canonical String instance.
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 0x4c;
					break;
				case 1:
					key = 0x64;
					break;
				case 2:
					key = 0x62;
					break;
				case 3:
					key = 120;
					break;
				default:
					key = 9;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
