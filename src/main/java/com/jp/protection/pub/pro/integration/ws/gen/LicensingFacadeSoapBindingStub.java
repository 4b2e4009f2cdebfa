/*
 * Client-side Axis stub of the licensing facade. Each public operation packs its arguments with
 * their XML types and Java classes and passes them to invoke. invoke builds a new Call through
 * createCall, declares the parameters and return type, and sends the request. createCall copies
 * the stub's cached session flag, credentials, endpoint and timeout onto the Call and registers
 * serializers for the four SOAP beans.
 */
package com.jp.protection.pub.pro.integration.ws.gen;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.client.Call;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis client of the licensing facade port (rpc/encoded): one Call per request,
 * with bean type mappings for the SOAP beans.
 */
public class LicensingFacadeSoapBindingStub extends org.apache.axis.client.Stub implements LicensingFacade_PortType {
    /** Namespace of the operations and of the bean types. */
    public static final String NAMESPACE = "urn:LicensingFacade";

    private static final QName TYPE_CUSTOMER = new QName(NAMESPACE, "Customer");
    private static final QName TYPE_LICENSE_INFO = new QName(NAMESPACE, "LicenseInfo");
    private static final QName TYPE_LICENSE_DESCR = new QName(NAMESPACE, "LicenseDescr");
    private static final QName TYPE_RESULT = new QName(NAMESPACE, "LicensingFacadeResultWS_Proxy");

    /**
     * BEAN_CLASSES and BEAN_TYPES are parallel arrays in which index i maps class i to type i, so
     * both must change together and keep equal lengths.
     */
    private static final Class[] BEAN_CLASSES = {
            Customer.class, LicenseInfo.class, LicenseDescr.class, LicensingFacadeResultWS_Proxy.class};
    private static final QName[] BEAN_TYPES = {TYPE_CUSTOMER, TYPE_LICENSE_INFO, TYPE_LICENSE_DESCR, TYPE_RESULT};

    public LicensingFacadeSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
        // A null service is replaced by a fresh Axis Service; cachedEndpoint is the inherited
        // field that createCall later copies onto each Call.
        this.service = service != null ? service : new org.apache.axis.client.Service();
        cachedEndpoint = endpointURL;
    }

    /**
     * The three getLicense overloads send the same operation name and differ only in the XML type
     * of the first parameter: the LicenseDescr bean, an xsd string, or the LicenseInfo bean.
     */
    public LicensingFacadeResultWS_Proxy getLicense(LicenseDescr license, Customer customer, String login, String password, HashMap arguments)
            throws RemoteException {
        // The three arrays are aligned by position, and invoke indexes types and classes by the
        // argument count, so shorter type or class arrays would fail there.
        return (LicensingFacadeResultWS_Proxy) invoke("getLicense",
                new Object[]{license, customer, login, password, arguments},
                new QName[]{TYPE_LICENSE_DESCR, TYPE_CUSTOMER, Constants.XSD_STRING, Constants.XSD_STRING, Constants.SOAP_MAP},
                new Class[]{LicenseDescr.class, Customer.class, String.class, String.class, HashMap.class},
                TYPE_RESULT, LicensingFacadeResultWS_Proxy.class);
    }

    public LicensingFacadeResultWS_Proxy getLicense(String licenseStr, Customer customer, String login, String password, HashMap arguments)
            throws RemoteException {
        return (LicensingFacadeResultWS_Proxy) invoke("getLicense",
                new Object[]{licenseStr, customer, login, password, arguments},
                new QName[]{Constants.XSD_STRING, TYPE_CUSTOMER, Constants.XSD_STRING, Constants.XSD_STRING, Constants.SOAP_MAP},
                new Class[]{String.class, Customer.class, String.class, String.class, HashMap.class},
                TYPE_RESULT, LicensingFacadeResultWS_Proxy.class);
    }

    public LicensingFacadeResultWS_Proxy getLicense(LicenseInfo license, Customer customer, String login, String password, HashMap arguments)
            throws RemoteException {
        return (LicensingFacadeResultWS_Proxy) invoke("getLicense",
                new Object[]{license, customer, login, password, arguments},
                new QName[]{TYPE_LICENSE_INFO, TYPE_CUSTOMER, Constants.XSD_STRING, Constants.XSD_STRING, Constants.SOAP_MAP},
                new Class[]{LicenseInfo.class, Customer.class, String.class, String.class, HashMap.class},
                TYPE_RESULT, LicensingFacadeResultWS_Proxy.class);
    }

    public String getVersion() throws RemoteException {
        // getVersion sends no parameters and reads the reply as an xsd string.
        return (String) invoke("getVersion", new Object[0], new QName[0], new Class[0],
                Constants.XSD_STRING, String.class);
    }

    public LicensingFacadeResultWS_Proxy activateLicense(byte[] license, Customer customer, String activationCode, String login, String password, HashMap arguments)
            throws RemoteException {
        // The license bytes travel as xsd base64Binary, and the arguments map travels as a SOAP
        // map.
        return (LicensingFacadeResultWS_Proxy) invoke("activateLicense",
                new Object[]{license, customer, activationCode, login, password, arguments},
                new QName[]{Constants.XSD_BASE64, TYPE_CUSTOMER, Constants.XSD_STRING, Constants.XSD_STRING, Constants.XSD_STRING, Constants.SOAP_MAP},
                new Class[]{byte[].class, Customer.class, String.class, String.class, String.class, HashMap.class},
                TYPE_RESULT, LicensingFacadeResultWS_Proxy.class);
    }

    public LicensingFacadeResultWS_Proxy deactivateLicense(byte[] license, String deactivationKey, String login, String password, HashMap arguments)
            throws RemoteException {
        return (LicensingFacadeResultWS_Proxy) invoke("deactivateLicense",
                new Object[]{license, deactivationKey, login, password, arguments},
                new QName[]{Constants.XSD_BASE64, Constants.XSD_STRING, Constants.XSD_STRING, Constants.XSD_STRING, Constants.SOAP_MAP},
                new Class[]{byte[].class, String.class, String.class, String.class, HashMap.class},
                TYPE_RESULT, LicensingFacadeResultWS_Proxy.class);
    }

    // a Call of the operation, set up with the stub's endpoint, credentials and bean mappings
    protected Call createCall(String operation) throws RemoteException {
        try {
            Call call = _createCall();
            // Each cached setting is copied only when it was set, so otherwise the Call keeps the
            // Axis defaults.
            if (maintainSessionSet) call.setMaintainSession(maintainSession);
            if (cachedUsername != null) call.setUsername(cachedUsername);
            if (cachedPassword != null) call.setPassword(cachedPassword);
            if (cachedEndpoint != null) call.setTargetEndpointAddress(cachedEndpoint);
            if (cachedTimeout != null) call.setTimeout(cachedTimeout);
            call.setEncodingStyle(Constants.URI_SOAP11_ENC);
            call.setOperationStyle("rpc");
            // The operation name is qualified by the same namespace as the bean types, so
            // activateLicense becomes {urn:LicensingFacade}activateLicense.
            call.setOperationName(new QName(NAMESPACE, operation));
            // The mappings are registered on every new Call; the false flag does not force a
            // replacement of a mapping that is already registered.
            for (int i = 0; i < BEAN_CLASSES.length; i++) {
                call.registerTypeMapping(BEAN_CLASSES[i], BEAN_TYPES[i],
                        new BeanSerializerFactory(BEAN_CLASSES[i], BEAN_TYPES[i]),
                        new BeanDeserializerFactory(BEAN_CLASSES[i], BEAN_TYPES[i]), false);
            }
            return call;
        } catch (ServiceException e) {
            // AxisFault is a RemoteException, so callers only ever see RemoteException from this
            // method.
            throw new AxisFault("Failure trying to get the Call object", e);
        }
    }

    // invokes the operation with the given parameters (named in0, in1, ...)
    private Object invoke(String operation, Object[] args, QName[] types, Class[] classes,
                          QName returnType, Class returnClass) throws RemoteException {
        Call call = createCall(operation);
        for (int i = 0; i < args.length; i++) {
            // Example: for deactivateLicense, args[1] is the key, declared as in1 with the xsd
            // string type, the String class and mode IN.
            call.addParameter(new QName("", "in" + i), types[i], classes[i], ParameterMode.IN);
        }
        // The declared return type and class let Axis deserialize the reply, for example into
        // LicensingFacadeResultWS_Proxy through its registered bean mapping.
        call.setReturnType(returnType, returnClass);
        setRequestHeaders(call);
        setAttachments(call);
        Object result = call.invoke(args);
        // A fault delivered as the result object is thrown rather than returned, so callers never
        // receive an exception as a value.
        if (result instanceof RemoteException) {
            throw (RemoteException) result;
        }
        extractAttachments(call);
        // JavaUtils.convert adapts the deserialized value to the declared return class, for
        // example when Axis yields a compatible but different Java type.
        return JavaUtils.convert(result, returnClass);
    }
}
