/*
 * Wraps one shared CyberGarage ControlPoint in a lazily created singleton and narrows its
 * discovered devices to those that can play media. getInstance uses double-checked locking on a
 * volatile field, so concurrent first callers still get one instance. getDevices copies the
 * matching devices into a new list on each call, so a returned list does not change as discovery
 * continues.
 */
package app.dlna.control;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;

/**
 * The one UPnP control point of the app. DLNAService starts and stops it; while it runs it keeps
 * the devices found on the local network.
 */
public class ControlPointHolder {
  private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

  private static volatile ControlPointHolder instance;

  private final ControlPoint controlPoint = new ControlPoint();

  public static ControlPointHolder getInstance() {
    if (instance == null) {
      synchronized (ControlPointHolder.class) {
        if (instance == null) {
          instance = new ControlPointHolder();
        }
      }
    }
    return instance;
  }

  private ControlPointHolder() {
  }

  public ControlPoint getControlPoint() {
    return controlPoint;
  }

  /**
   * The devices found so far that can play a URL (they offer AVTransport), in discovery order.
   */
  public List<Device> getDevices() {
    List<Device> renderers = new ArrayList<>();
    DeviceList deviceList = controlPoint.getDeviceList();
    // A device list of size 0 yields an empty result, never null.
    for (int i = 0; i < deviceList.size(); i++) {
      Device device = deviceList.getDevice(i);
      if (device.getService(AV_TRANSPORT) != null) {
        renderers.add(device);
      }
    }
    return renderers;
  }
}
