/*
 * Axis Service that hands out stubs of the licensing facade port. Each stub is a new
 * LicensingFacadeSoapBindingStub tied to this service and to either a given endpoint or the
 * default one.
 */
package com.jp.protection.pub.pro.integration.ws.gen;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Axis service of the licensing facade: hands out the port.
 */
public class LicensingFacadeServiceLocator extends org.apache.axis.client.Service {
    private static final long serialVersionUID = 1L;

    /** Endpoint used when no address is given. */
    public static final String DEFAULT_ADDRESS = "http://localhost:8080/axis/services/LicensingFacade";

    public LicensingFacade_PortType getLicensingFacade() throws ServiceException {
        try {
            return getLicensingFacade(new URL(DEFAULT_ADDRESS));
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
    }

    public LicensingFacade_PortType getLicensingFacade(URL portAddress) throws ServiceException {
        // No stub is cached; every call returns a fresh one with its own settings.
        return new LicensingFacadeSoapBindingStub(portAddress, this);
    }
}
