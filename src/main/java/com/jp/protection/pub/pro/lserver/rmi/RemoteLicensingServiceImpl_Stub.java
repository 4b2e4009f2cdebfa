/*
 * Client-side proxy that forwards each call of the licensing service interface to a remote object
 * through the inherited RemoteRef. The static initializer runs once at class load and resolves
 * every remote Method handle from the interface class and its parameter types, loading each type
 * once through loadClass and caching it. Each call method packs its arguments into an Object
 * array, passes the Method plus a fixed hash to ref.invoke, and casts the reply. Runtime and
 * remote exceptions reach the caller as they are, while other checked exceptions are wrapped in
 * UnexpectedException. Every class name, method name and message comes from running a literal
 * through charsOf and then stringOf.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;

import dev.util.StringUtils;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Map;

/**
 * Stub of the remote licensing service
 */
public final class RemoteLicensingServiceImpl_Stub extends RemoteStub implements RemoteLicensingService, Remote {
	/**
	 * A fixed value keeps the serialized form of the stub readable across builds that both carry
	 * this same number.
	 */
	private static final long serialVersionUID = 2;

	/**
	 * Set only in the static block and read by ref.invoke to name the target method; a failed
	 * lookup aborts class loading, so no instance exists with these still null.
	 */
	private static Method methodCanLockLicense;
	private static Method methodConfirmLicenseLock;
	private static Method methodGetLicense;
	private static Method methodGetTicket;
	private static Method methodGetTimeout;
	private static Method methodLockLicense;
	private static Method methodUnlockLicense;

	/**
	 * Filled on first use inside the static block's conditional expressions, so a type shared by
	 * several signatures, such as the Map parameter, is loaded only once.
	 */
	static Class classLicenseDataRequest;
	static Class classRemoteLicensingService;
	static Class classString;
	static Class classMap;

	/**
	 * Index 0 is the message of every UnexpectedException below and index 1 the message of the
	 * NoSuchMethodError raised by the static block.
	 */
	private static final String[] strings = {

		stringOf(charsOf("")), stringOf(charsOf(""))
	};

	static {
		// A missing method becomes a NoSuchMethodError; because it is an Error it leaves the
		// initializer unwrapped and marks the class unusable.
		try {
			methodCanLockLicense = ( classRemoteLicensingService !=null? classRemoteLicensingService : (classRemoteLicensingService = loadClass(stringOf(charsOf("")))) )
								.getMethod(
										stringOf(charsOf("")),
										new Class[] { classLicenseDataRequest != null? classLicenseDataRequest : (classLicenseDataRequest = loadClass(stringOf(charsOf("")))), (classMap != null? classMap : (classMap = loadClass(stringOf(charsOf("")))))});
			methodConfirmLicenseLock = ( classRemoteLicensingService !=null? classRemoteLicensingService : (classRemoteLicensingService = loadClass(stringOf(charsOf("")))) )
								.getMethod(
										stringOf(charsOf("")),
										new Class[] { classString != null? classString : (classString = loadClass(stringOf(charsOf("")))), (classMap != null ? classMap : (classMap = loadClass(stringOf(charsOf("")))))});
			// The third parameter must be int.class, not Integer, for getMethod to match the
			// primitive int in the interface signature.
			methodGetLicense = ( classRemoteLicensingService !=null? classRemoteLicensingService : (classRemoteLicensingService = loadClass(stringOf(charsOf("")))) )
								.getMethod(
										stringOf(charsOf("")),
										new Class[] { (classLicenseDataRequest != null? classLicenseDataRequest : (classLicenseDataRequest = loadClass(stringOf(charsOf(""))))),  (classMap !=null? classMap : (classMap = loadClass(stringOf(charsOf("")))))  , int.class });
			// An empty parameter array selects the no-argument overload.
			methodGetTicket =( classRemoteLicensingService !=null? classRemoteLicensingService : (classRemoteLicensingService = loadClass(stringOf(charsOf("")))) )
								.getMethod(
										stringOf(charsOf("")),
										new Class[] {  });
			methodGetTimeout =( classRemoteLicensingService !=null? classRemoteLicensingService : (classRemoteLicensingService = loadClass(stringOf(charsOf("")))) )
								.getMethod(
										stringOf(charsOf("")),
										new Class[] {  });
			methodLockLicense =( classRemoteLicensingService !=null? classRemoteLicensingService : (classRemoteLicensingService = loadClass(stringOf(charsOf("")))) )
								.getMethod(
										stringOf(charsOf("")),
										new Class[] { classLicenseDataRequest != null? classLicenseDataRequest : (classLicenseDataRequest = loadClass(stringOf(charsOf("")))),  (classMap !=null? classMap : (classMap = loadClass(stringOf(charsOf("")))))  });
			methodUnlockLicense =( classRemoteLicensingService !=null? classRemoteLicensingService : (classRemoteLicensingService = loadClass(stringOf(charsOf("")))) )
								.getMethod(
										stringOf(charsOf("")),
										new Class[] { (classString != null ? classString : (classString = loadClass(stringOf(charsOf("")))))  , classMap != null? classMap : (classMap = loadClass(stringOf(charsOf("")))) });
		} catch (NoSuchMethodException e) {
			throw new NoSuchMethodError(strings[ 1 ]);
		}
	}

	/** Creates the stub with the given remote reference */
	public RemoteLicensingServiceImpl_Stub(RemoteRef ref) {
		// The superclass stores the reference in the protected field ref that every call method
		// below uses.
		super(ref);
	}

	public LicensingServiceResult canLockLicense(
			LicenseData.Request request,
			Map queryProperties) throws RemoteException {

		// Catch order matters: RuntimeException and RemoteException are rethrown first, so only
		// the remaining checked exceptions end up wrapped.
		try{
			// The long constant is the method hash that the RMI stub protocol sends to pick the
			// method on the server; it must equal the server's value for this signature.
			Object result =
				ref.invoke(
						this,
						methodCanLockLicense,
						new Object[] {request, queryProperties},
						-4015216711165045558L);
			// A reply of another type raises ClassCastException, which the first catch passes
			// through unchanged.
			return (LicensingServiceResult)result;
		} catch (RuntimeException e ){throw e; }
		  catch (RemoteException e ){throw e; }
		  catch (Exception e){ throw new UnexpectedException(strings[0], e ); }
	}

	/**
	 * @param ticket the license lock ticket
	 */
	public LicensingServiceResult confirmLicenseLock(String ticket, Map queryProperties)
		throws RemoteException {
		try{
			Object result =
				ref.invoke(
					this,
					methodConfirmLicenseLock,
					new Object[] {ticket, queryProperties},
					4289758994790440069L);
			return (LicensingServiceResult)result;
		} catch (RuntimeException e ){throw e; }
		  catch (RemoteException e ){throw e; }
		  catch (Exception e){ throw new UnexpectedException(strings[0], e ); }
	}

	/**
	 * Requests a license and returns the result.
	 *
	 * @param request the license information request
	 * @param mode how the license is obtained
	 */
	public LicensingServiceResult.LicenseResult getLicense(LicenseData.Request request, Map queryProperties, int mode)
		throws RemoteException {
		// The flag is read before the remote call and only written after it succeeds, so a thrown
		// exception leaves it as it was.
		boolean flag = RmiLicensingServiceProvider.LicensingServiceImpl.z;
		LicensingServiceResult.LicenseResult licenseResult;
		try{
			Object result =
				ref.invoke(this, methodGetLicense, new Object[] {request, queryProperties, new Integer(mode)}, -6113105457376856239L);
			licenseResult = (LicensingServiceResult.LicenseResult)result;
		} catch (RuntimeException e ){throw e; }
		  catch (RemoteException e ){throw e; }
		  catch (Exception e){ throw new UnexpectedException(strings[0], e ); }
		// toggle the shared flag
		if (StringUtils.z != 0) {
			// Stores the negation of the value read before the call, but only when StringUtils.z
			// is nonzero.
			RmiLicensingServiceProvider.LicensingServiceImpl.z = !flag;
		}
		return licenseResult;
	}

	/**
	 * Gets the ticket from the remote service.
	 */
	public String getTicket()
		throws RemoteException {
		try{
			Object result =
				ref.invoke(this, methodGetTicket, null, 4572737807391544267L);
			return ( String ) result;
		} catch (RuntimeException e ){throw e; }
		  catch (RemoteException e ){throw e; }
		  catch (Exception e){ throw new UnexpectedException(strings[0], e ); }
	}

	/**
	 * Gets the timeout of the remote service.
	 */
	public long getTimeout() throws RemoteException{
		try{
			Object result =
				ref.invoke(this, methodGetTimeout, null, 7385521208972423806L);
			// The Long reply is unboxed to long, so a null reply throws NullPointerException,
			// which passes through as a RuntimeException.
			return ( Long ) result;
		} catch (RuntimeException e ){throw e; }
		  catch (RemoteException e ){throw e; }
		  catch (Exception e){ throw new UnexpectedException(strings[0], e ); }
	}

	/**
	 * Asks the remote service to lock the license.
	 * @param request the license information request
	 */
	public LicensingServiceResult lockLicense(LicenseData.Request request,  Map queryProperties)
		throws RemoteException {

		try{
			Object result =
				ref.invoke(
					this,
					methodLockLicense,
					new Object[] {request, queryProperties},
					4376350761089218872L);
			return (LicensingServiceResult)result;
		} catch (RuntimeException e ){throw e; }
		  catch (RemoteException e ){throw e; }
		  catch (Exception e){ throw new UnexpectedException(strings[0], e ); }
	}

	/**
	 * @param ticket the license lock ticket
	 */
	public LicensingServiceResult unlockLicense(String ticket, Map queryProperties)
		throws RemoteException {

		try{
			Object result =
				ref.invoke(
					this,
					methodUnlockLicense,
					new Object[] {ticket, queryProperties},
					8432014880176413130L);
			return (LicensingServiceResult) result;
		} catch (RuntimeException e ){throw e; }
		  catch (RemoteException e ){throw e; }
		  catch (Exception e){ throw new UnexpectedException(strings[0], e ); }
	}

	/**
	 * Turns the checked ClassNotFoundException into an Error, keeping its message, so it can be
	 * called inside the static block's expressions, which catch only NoSuchMethodException.
	 */
	static Class loadClass(String name)
	{
		try	{	 return Class.forName(name); }
		catch(ClassNotFoundException e)
		{ throw new NoClassDefFoundError(e.getMessage()); }
	}

/**
 * First decoding step: a string of length 1 has its first character transformed.
 * @param s the string to transform
 */
private static char[] charsOf(String s)
{
	// The array from toCharArray is a fresh copy, so changing it in place leaves the input string
	// as it was.
	char[] data = s.toCharArray();
	int length;
	// The loop body runs once: any length other than 1, including 0, returns the array untouched,
	// and a length of 1 ends the loop.
	do {
		length = data.length;
		if(length != 1)
			return data;
	} while(length == 0);
	// Only a single-character input reaches here; for example, character 0x41 XOR 0x76 gives 0x37.
	data[0] = (char)(data[0] ^ 0x76);
	return data;
}

/**
 * Second decoding step: each character is transformed with a key chosen by its position.
 * @param data the characters to transform
 */
private static String stringOf(char[] data)
{
	// Each character is XORed in place with a key that repeats every five positions: 113, 70, 7,
	// 48, 118. For example, index 7 gives 7 % 5 = 2, key 7, and index 9 falls to the default, key
	// 118.
	int i = 0;
	while(i < data.length) {
		int transformedValue;
		switch(i % 5)
		{
		case 0:
			transformedValue = 113;
			break;

		case 1:
			transformedValue = 70;
			break;

		case 2:
			transformedValue = 7;
			break;

		case 3:
			transformedValue = 48;
			break;

		default:
			transformedValue = 118;
			break;
		}
		data[i] = (char)(data[i] ^ transformedValue);
		i++;
	}
	// intern returns the shared canonical instance, so equal results from separate calls are the
	// same object.
	return new String(data).intern();
}

}
