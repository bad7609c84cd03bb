// Stand-in for CyberLink for Java UPnP (org.cybergarage.upnp), which no registry serves: only the members this app calls.
package org.cybergarage.upnp;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * A UPnP device read from its description document: its type, name, UDN and services, with its
 * embedded devices.
 */
public class Device {

    private final String deviceType;
    private final String friendlyName;
    private final String udn;
    private final List<Service> services = new ArrayList<>();
    private final List<Device> embeddedDevices = new ArrayList<>();

    Device(String baseUrl, Element device) {
        deviceType = UPnPXml.childText(device, "deviceType");
        friendlyName = UPnPXml.childText(device, "friendlyName");
        udn = UPnPXml.childText(device, "UDN");
        for (Element service : UPnPXml.children(UPnPXml.child(device, "serviceList"), "service")) {
            services.add(new Service(baseUrl, service));
        }
        for (Element embedded : UPnPXml.children(UPnPXml.child(device, "deviceList"), "device")) {
            embeddedDevices.add(new Device(baseUrl, embedded));
        }
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getUDN() {
        return udn;
    }

    /**
     * The service of this device or an embedded one whose serviceType or serviceId is name, or
     * null.
     */
    public Service getService(String name) {
        for (Service service : services) {
            if (name.equals(service.getServiceType()) || name.equals(service.getServiceID())) {
                return service;
            }
        }
        for (Device embedded : embeddedDevices) {
            Service service = embedded.getService(name);
            if (service != null) {
                return service;
            }
        }
        return null;
    }
}
