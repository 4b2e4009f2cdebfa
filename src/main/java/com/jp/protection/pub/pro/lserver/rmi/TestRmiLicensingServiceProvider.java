/*
 * JUnit test that drives one license lock cycle against an RMI licensing server. The static
 * initializer registers the RMI provider class with the factory. setUp creates a provider under
 * the name in strings[12] and switches on lock confirmation, and tearDown releases that provider.
 * testLicenseLockFloating builds a request with createRequest and runs testLicenseLock, which
 * opens two services for the local host address. It checks and takes a lock and, when the check
 * returns 1, confirms, unlocks and checks again, printing every result. The only assertion is that
 * the first service is non-null, so outcomes are judged from console output.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.BasicLicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicenseDataImpl;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceProvider;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;

import dev.util.StringUtils;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.HashMap;

import junit.framework.TestCase;

/**
* Test for RmiLicensingServiceProvider.
*/
public class TestRmiLicensingServiceProvider extends TestCase {
	protected LicensingServiceProvider fLicensingServiceProvider;

	/**
	 * Resolved at most once through classForName and then reused.
	 */
	static Class rmiProviderClass = null;
	static {
		try {
			// A registration failure is printed rather than rethrown, so the test class still
			// loads.
			LicensingServiceProviderFactory.getInstance().registerProvider(decode(""), rmiProviderClass == null ? (rmiProviderClass = classForName(decode(""))) : rmiProviderClass, null, true);
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	protected void setUp() throws Exception {
		super.setUp();
		// The cast requires the registered provider to extend BasicLicensingServiceProvider, or
		// setUp throws ClassCastException.
		fLicensingServiceProvider = LicensingServiceProviderFactory.getInstance().createProvider(strings[12], null);
		((BasicLicensingServiceProvider) fLicensingServiceProvider).setConfirmLicenseLocks(true, null);
	}

	protected void tearDown() throws Exception {
		fLicensingServiceProvider.release();
		fLicensingServiceProvider = null;
		super.tearDown();
	}

	protected void print(LicensingServiceResult licensingServiceResult) {
		// If a message is present, the line ends after it and the method returns unless verbose is
		// set, in which case an extra empty line follows. Without a message, the result text alone
		// is ended by the final println.
		System.out.print(strings[8] + LicensingServiceResultImpl.getResultStr(licensingServiceResult.getResult()));
		if (licensingServiceResult.getMessage() != null) {
			System.out.println(strings[9] + licensingServiceResult.getMessage());
			if (!RmiLicensingServiceProvider.LicensingServiceImpl.verbose) {
				return;
			}
		}
		System.out.println("");
	}

	public void testLicenseLockFloating() throws RemoteException {
		LicenseDataImpl.RequestImpl request = createRequest();
		// Sets licensing model 4 and runs the cycle with expectsConflict false, so the 70-second
		// wait is skipped.
		request.setUserLicensingModel(4);
		testLicenseLock(request, false);
	}

	protected void testLicenseLock(LicenseData.Request request, boolean expectsConflict) throws RemoteException {
		boolean oldVerbose = RmiLicensingServiceProvider.LicensingServiceImpl.verbose;
		String localhostAddress = null;
		try {
			// If the local address cannot be resolved, the exception is printed and null is still
			// stored under strings[0].
			localhostAddress = InetAddress.getLocalHost().getHostAddress();
		} catch (Exception x) {
			x.printStackTrace();
		}
		HashMap serviceAttributes = new HashMap();
		serviceAttributes.put(strings[0], localhostAddress);
		// Two services are opened with the same attributes; only the first one issues calls, but
		// both are released in the finally block.
		LicensingService[] licensingServices = new LicensingService[] { fLicensingServiceProvider.createLicensingService(serviceAttributes),
				fLicensingServiceProvider.createLicensingService(serviceAttributes) };
		assertTrue(strings[3], licensingServices[0] != null);
		try {
			HashMap attributes = new HashMap();
			attributes.put(strings[0], localhostAddress);
			System.out.println(strings[5]);
			LicensingServiceResult canLockResult = licensingServices[0].canLockLicense(request, attributes);
			print(canLockResult);
			System.out.println(strings[7]);
			System.out.println(strings[2]);
			LicensingServiceResult lockResult = licensingServices[0].lockLicense(request, attributes);
			print(lockResult);
			System.out.println(strings[7]);
			// The remaining steps run only when the check returned 1. With expectsConflict set,
			// the thread sleeps 70 * 1000 = 70000 ms before re-checking, and an interruption is
			// silently ignored.
			if (canLockResult.getResult() == 1) {
				if (expectsConflict) try {
					System.out.println(strings[6]);
					Thread.sleep(70 * 1000);
				} catch (Exception x) {
				}
				System.out.println(strings[5]);
				print(licensingServices[0].canLockLicense(request, attributes));
				System.out.println(strings[7]);
				System.out.println(strings[1]);
				// The confirm and unlock calls both reuse the ticket returned by the earlier lock
				// call.
				print(licensingServices[0].confirmLicenseLock(lockResult.getTicket(), attributes));
				System.out.println(strings[7]);
				System.out.println(strings[4]);
				print(licensingServices[0].unlockLicense(lockResult.getTicket(), attributes));
				System.out.println(strings[7]);
				System.out.println(strings[5]);
				print(licensingServices[0].canLockLicense(request, attributes));
				System.out.println(strings[7]);
			}
		} finally {
			for (int i = 0; i < licensingServices.length; i++) {
				// Releases in reverse order: with two services, i = 0 releases index 1 and i = 1
				// releases index 0.
				fLicensingServiceProvider.releaseLicensingService(licensingServices[licensingServices.length - (1 + i)]);
			}
		}
		// oldVerbose was captured at entry, so this depends on the flag's value before the test
		// ran.
		if (oldVerbose) {
			StringUtils.z++;
		}
	}

	protected LicenseDataImpl.RequestImpl createRequest() {
		LicenseDataImpl.RequestImpl request = new LicenseDataImpl.RequestImpl();
		request.setLicenseNumber(strings[10]);
		request.setProduct(strings[11]);
		request.setNumberCopies(1);
		return request;
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			// Converts the checked ClassNotFoundException into a NoClassDefFoundError with the
			// same message, so the static initializer needs no throws clause.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

	/**
	 * Thirteen entries, read by index 0 through 12 in the methods above.
	 */
	private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	// Restores an XOR-masked string constant; single characters get an extra mask.
	private static String decode(String s) {
		// A one-character input is first XORed with 0x49 and then with the position-0 key 125, so
		// a single char c becomes c ^ 0x49 ^ 125. Longer inputs use only the five-position key
		// cycle.
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x49;
		}
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 125;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 73;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
