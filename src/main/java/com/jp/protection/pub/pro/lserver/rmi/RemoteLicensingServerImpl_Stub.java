/*
 * Client-side RMI proxy that forwards two remote calls, one creating a licensing service from an
 * attribute map and one releasing a service by a string, through the RemoteRef that RemoteStub
 * holds. A static initializer resolves both reflective Method objects once, loading the interface
 * and parameter classes by decoded names and caching them in static fields. Each call then passes
 * its Method, its arguments and a fixed hash to ref.invoke.
 */
package com.jp.protection.pub.pro.lserver.rmi;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Map;

public final class RemoteLicensingServerImpl_Stub
    extends RemoteStub
    implements RemoteLicensingServer, Remote
{
    private static final long serialVersionUID = 2;
    
    private static Method $method_createLicensingService_0;
    private static Method $method_releaseLicensingService_1;

/**
 * These caches start null and are filled the first time a lookup needs them, so the second method
 * lookup reuses the interface class loaded by the first.
 */
static	Class classRemoteLicensingServer	;
static	Class classString	;
static	Class classMap	;

	/**
	 * Entry 0 is the UnexpectedException message and entry 1 the NoSuchMethodError message; this
	 * field is declared before the static block, so it is filled before that block can use it.
	 */
	private static final String[] strings = {
		decode(	chars(""	)),
		decode(	chars(""	))};
    
    // resolves the remote interface methods, loading each class once and caching it
    static {
	try {
	    $method_createLicensingService_0 = (classRemoteLicensingServer != null ? classRemoteLicensingServer : (classRemoteLicensingServer = loadClass(decode(chars(""))))).getMethod(decode(chars("")), new Class[] {classMap != null ? classMap : (classMap = loadClass(decode(chars(""))))});
	    $method_releaseLicensingService_1 = (classRemoteLicensingServer != null ? classRemoteLicensingServer : (classRemoteLicensingServer = loadClass(decode(chars(""))))).getMethod(decode(chars("")), new Class[] {classString != null ? classString : (classString = loadClass(decode(chars(""))))});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		strings[1]);
	}
    }
    
    // constructors
    public RemoteLicensingServerImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    // methods from remote interfaces
    
    // implementation of createLicensingService(Map)
    public RemoteLicensingService createLicensingService(Map attributes)
	throws RemoteException
    {
	try {
		// The long argument is the method hash the server's RMI runtime uses to pick the method,
		// so it must match the server side.
		Object $result = ref.invoke(this, $method_createLicensingService_0,
								    new Object[] {attributes},
								    6854007728908301758L);
	    return ((RemoteLicensingService) $result);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException(strings[0], e);
	}
    }
    
    // implementation of releaseLicensingService(String)
    public void releaseLicensingService(String ticket)
	throws RemoteException
    {
	try {
		ref.invoke(this, $method_releaseLicensingService_1,
					   new Object[] {ticket},
					   -2278894085064325981L);
	    }
	catch (RuntimeException e) {
	    throw e;
	}
	catch (RemoteException e) {
	    throw e;
	}
	catch (Exception e) {
	    throw new UnexpectedException(strings[0], e);
	}
    }

	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException ex) {
			// Failure becomes an Error so the static initializer can call this without handling a
			// checked exception.
			throw new NoClassDefFoundError(ex.getMessage());
		} 
	}

	// first stage of the string decoding: a single char is xored with a fixed key
	private static	char[]	chars(String	str)
	{
		char[]	buf	=	str.toCharArray();
		int	len;
		do	{
			// Any input whose length is not exactly one is returned as is, and a zero length
			// returns on the first pass too, so the body runs once.
			len	=	buf.length;
			if	(len	!=	1)	return	buf;
		}	while	(len	==	0);
		buf[0]	=	(char)(buf[0]	^	82);
		return	buf;
	}

	// second stage of the string decoding: each char is xored with a key chosen by its position
	private	static	String	decode(char[]	arrayOfChar)
	{
		int	len	=	arrayOfChar.length;
		int	j	=	0;
		while	(j	<	len)	{
			int	key;
			// The key cycles with period five; for example, position 7 gives 7 % 5 = 2 and is
			// xored with 31.
			switch	(j	%	5)	{
				case	0:	key	=	9;	break;
				case	1:	key	=	38;	break;
				case	2:	key	=	31;	break;
				case	3:	key	=	33;	break;
				default:	key	=	82;	break;
			}
			arrayOfChar[j]	=	(char)(arrayOfChar[j]	^	key);
			j++;
		}
		// Interning returns the pooled instance, so equal decoded strings share one object.
		return	new	String(arrayOfChar).intern();
	}
}
