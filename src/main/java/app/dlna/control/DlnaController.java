/*
 * Sends the two AVTransport requests the app needs to a UPnP renderer through CyberGarage actions:
 * reading the current transport state, and loading a URI and then starting playback. Each method
 * looks up the service and action on the given device and answers null or false instead of
 * throwing when something is missing. setUriAndPlay posts its two actions in order, and skips the
 * second when the first is refused.
 */
package app.dlna.control;

import android.text.TextUtils;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;

public class DlnaController {
  /**
   * Returns null when the device lacks AVTransport or GetTransportInfo, or when the request fails.
   */
  public String getTransportState(Device device) {
    Service avTransport = device.getService("urn:schemas-upnp-org:service:AVTransport:1");
    if (avTransport == null) {
      return null;
    } else {
      Action state = avTransport.getAction("GetTransportInfo");
      if (state == null) {
        return null;
      } else {
        // Instance 0 addresses the renderer's default transport.
        state.setArgumentValue("InstanceID", "0");
        // The state string comes from the action's output argument, filled in by a successful
        // post. It is passed through uninterpreted.
        return !state.postControlAction() ? null : state.getArgumentValue("CurrentTransportState");
      }
    }
  }

  /**
   * Returns false without sending anything if an action is missing or the uri is null or empty.
   */
  public boolean setUriAndPlay(Device device, String uri) {
    Service avTransport = device.getService("urn:schemas-upnp-org:service:AVTransport:1");
    if (avTransport == null) {
      return false;
    } else {
      Action setUri = avTransport.getAction("SetAVTransportURI");
      if (setUri == null) {
        return false;
      } else {
        Action play = avTransport.getAction("Play");
        if (play == null) {
          return false;
        } else if (TextUtils.isEmpty(uri)) {
          return false;
        } else {
          setUri.setArgumentValue("InstanceID", 0);
          setUri.setArgumentValue("CurrentURI", uri);
          setUri.setArgumentValue("CurrentURIMetaData", 0);
          // Playback is only started once the renderer accepted the new URI
          if (!setUri.postControlAction()) {
            return false;
          } else {
            play.setArgumentValue("InstanceID", 0);
            // Speed 1 requests the normal playback rate.
            play.setArgumentValue("Speed", "1");
            // The result reflects only Play. A false here can mean that the URI was already set
            // but playback did not start.
            return play.postControlAction();
          }
        }
      }
    }
  }
}
