// Stand-in for CyberLink for Java UPnP (org.cybergarage.upnp), which no registry serves: only the members this app calls.
package org.cybergarage.upnp;

import java.util.Vector;

/**
 * The devices a control point knows.
 */
public class DeviceList extends Vector<Device> {

    public Device getDevice(int n) {
        return get(n);
    }
}
