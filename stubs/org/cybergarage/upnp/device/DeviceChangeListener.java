// Stand-in for CyberLink for Java UPnP (org.cybergarage.upnp), which no registry serves: only the members this app calls.
package org.cybergarage.upnp.device;

import org.cybergarage.upnp.Device;

/**
 * Told when the control point finds a device or loses it.
 */
public interface DeviceChangeListener {

    void deviceAdded(Device dev);

    void deviceRemoved(Device dev);
}
