/*
 * Static helpers for DLNA playback: they start and stop the DLNA background service, list devices
 * from the shared control point holder, and send a URL to a renderer or ask its transport state.
 * Playback and state queries go through one shared controller instance.
 */
package app.dlna.control;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.prirorix.app.dlna.DLNAService;
import com.prirorix.app.utils.LogUtils;

import java.util.List;

import org.cybergarage.upnp.Device;

public class DlnaHelper {
  private static final DlnaController controller = new DlnaController();

  /**
   * Each call starts a new thread, so calls are not ordered with each other.
   */
  public static void playAsync(String url, Device device) {
    new Thread(() -> DlnaHelper.playUrl(device, url)).start();
  }

  public static boolean isDevicePlaying(Device device) {
    if (device != null) {
      String state = controller.getTransportState(device);
      LogUtils.logDebug("DLNAHelper", "current device state: " + state);
      // PLAYING, RECORDING and PAUSED_RECORDING count as playing, case-insensitively; PAUSED or a
      // null state gives false.
      return state != null && (state.equalsIgnoreCase("PAUSED_RECORDING") || state.equalsIgnoreCase("RECORDING") || state.equalsIgnoreCase("PLAYING"));
    } else {
      return false;
    }
  }

  public static void stopDlnaService(Context context) {
    context.stopService(new Intent(context.getApplicationContext(), DLNAService.class));
  }

  public static List<Device> getDevices() {
    return ControlPointHolder.getInstance().getDevices();
  }

  private static boolean isServiceRunning(Context context, Class<?> cls) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (manager != null) {
      // Integer.MAX_VALUE asks for every running service, which is then matched by its class name.
      for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
        if (cls.getName().equals(service.service.getClassName()))
          return true;
      }
    }
    return false;
  }

  public static void startDlnaService(Context context) {
    // A running service is only detected by this check, so repeated calls do not send another
    // start intent.
    if (!isServiceRunning(context, DLNAService.class))
      context.startService(new Intent(context.getApplicationContext(), DLNAService.class));
  }

  private static void playUrl(Device device, String url) {
    // A null device is skipped, so the thread ends without doing anything.
    if (device != null) {
      controller.setUriAndPlay(device, url);
    }
  }
}
