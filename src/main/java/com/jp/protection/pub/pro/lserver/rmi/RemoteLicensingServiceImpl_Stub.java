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
 * 원격 라이센스 서비스 스텁
 */
public final class RemoteLicensingServiceImpl_Stub extends RemoteStub implements RemoteLicensingService, Remote {
	private static final long serialVersionUID = 2;

	private static Method methodCanLockLicense;
	private static Method methodConfirmLicenseLock;
	private static Method methodGetLicense;
	private static Method methodGetTicket;
	private static Method methodGetTimeout;
	private static Method methodLockLicense;
	private static Method methodUnlockLicense;

	static Class classLicenseDataRequest;
	static Class classRemoteLicensingService;
	static Class classString;
	static Class classMap;

	private static final String[] strings = {

		stringOf(charsOf("")), stringOf(charsOf(""))
	};

	static {
		try {
			methodCanLockLicense = ( classRemoteLicensingService !=null? classRemoteLicensingService : (classRemoteLicensingService = loadClass(stringOf(charsOf("")))) )
								.getMethod(
										stringOf(charsOf("")),
										new Class[] { classLicenseDataRequest != null? classLicenseDataRequest : (classLicenseDataRequest = loadClass(stringOf(charsOf("")))), (classMap != null? classMap : (classMap = loadClass(stringOf(charsOf("")))))});
			methodConfirmLicenseLock = ( classRemoteLicensingService !=null? classRemoteLicensingService : (classRemoteLicensingService = loadClass(stringOf(charsOf("")))) )
								.getMethod(
										stringOf(charsOf("")),
										new Class[] { classString != null? classString : (classString = loadClass(stringOf(charsOf("")))), (classMap != null ? classMap : (classMap = loadClass(stringOf(charsOf("")))))});
			methodGetLicense = ( classRemoteLicensingService !=null? classRemoteLicensingService : (classRemoteLicensingService = loadClass(stringOf(charsOf("")))) )
								.getMethod(
										stringOf(charsOf("")),
										new Class[] { (classLicenseDataRequest != null? classLicenseDataRequest : (classLicenseDataRequest = loadClass(stringOf(charsOf(""))))),  (classMap !=null? classMap : (classMap = loadClass(stringOf(charsOf("")))))  , int.class });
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

	/** ref 와 함께 스텁 생성 */
	public RemoteLicensingServiceImpl_Stub(RemoteRef ref) {
		super(ref);
	}

	public LicensingServiceResult canLockLicense(
			LicenseData.Request request,
			Map queryProperties) throws RemoteException {

		try{
			Object result =
				ref.invoke(
						this,
						methodCanLockLicense,
						new Object[] {request, queryProperties},
						-4015216711165045558L);
			return (LicensingServiceResult)result;
		} catch (RuntimeException e ){throw e; }
		  catch (RemoteException e ){throw e; }
		  catch (Exception e){ throw new UnexpectedException(strings[0], e ); }
	}

	/**
	 * @param ticket 라이센스 잠금 티켓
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
	 * 라이센스를 요청 하고 결과를 돌려 준다.
	 *
	 * @param request 라이센스 정보 요청
	 * @param mode 라이센스를 가져오는 방식
	 */
	public LicensingServiceResult.LicenseResult getLicense(LicenseData.Request request, Map queryProperties, int mode)
		throws RemoteException {
		boolean flag = RmiLicensingServiceProvider.LicensingServiceImpl.z;
		LicensingServiceResult.LicenseResult licenseResult;
		try{
			Object result =
				ref.invoke(this, methodGetLicense, new Object[] {request, queryProperties, new Integer(mode)}, -6113105457376856239L);
			licenseResult = (LicensingServiceResult.LicenseResult)result;
		} catch (RuntimeException e ){throw e; }
		  catch (RemoteException e ){throw e; }
		  catch (Exception e){ throw new UnexpectedException(strings[0], e ); }
		// 공유 플래그 상태 전환
		if (StringUtils.z != 0) {
			RmiLicensingServiceProvider.LicensingServiceImpl.z = !flag;
		}
		return licenseResult;
	}

	/**
	 * 원격 서비스에서 티켓을 가져온다.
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
	 * 원격 서비스의 타임아웃 값을 가져온다.
	 */
	public long getTimeout() throws RemoteException{
		try{
			Object result =
				ref.invoke(this, methodGetTimeout, null, 7385521208972423806L);
			return ( Long ) result;
		} catch (RuntimeException e ){throw e; }
		  catch (RemoteException e ){throw e; }
		  catch (Exception e){ throw new UnexpectedException(strings[0], e ); }
	}

	/**
	 * 원격 서비스에 라이센스 잠금을 요청한다.
	 * @param request 라이센스 정보 요청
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
	 * @param ticket 라이센스 잠금 티켓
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

	static Class loadClass(String name)
	{
		try	{	 return Class.forName(name); }
		catch(ClassNotFoundException e)
		{ throw new NoClassDefFoundError(e.getMessage()); }
	}

/**
 * 문자열 복호화 1단계 : 길이가 1 인 경우 첫 문자를 변환한다.
 * @param s 변환할 문자열
 */
private static char[] charsOf(String s)
{
	char[] data = s.toCharArray();
	int length;
	do {
		length = data.length;
		if(length != 1)
			return data;
	} while(length == 0);
	data[0] = (char)(data[0] ^ 0x76);
	return data;
}

/**
 * 문자열 복호화 2단계 : 위치별 키로 각 문자를 변환한다.
 * @param data 변환할 문자 배열
 */
private static String stringOf(char[] data)
{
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
	return new String(data).intern();
}

}
