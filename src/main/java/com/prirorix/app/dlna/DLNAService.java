/*
 * Keeps the process-wide UPnP control point running for as long as this started service exists.
 * onCreate takes a non-counted Wi-Fi multicast lock and starts the control point on a worker
 * thread. onDestroy stops the control point on another worker thread, releases the lock if held,
 * and only then calls super. Both methods fetch the control point from ControlPointHolder, so they
 * act on the same shared instance.
 */
package com.prirorix.app.dlna;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.prirorix.app.utils.LogUtils;

import org.cybergarage.upnp.ControlPoint;

import app.dlna.control.ControlPointHolder;

/**
 * Runs the UPnP control point while casting is possible: starting it searches the local network for
 * renderers, and the devices it finds are read through DlnaHelper.getDevices(). Network work runs
 * off the main thread.
 */
public class DLNAService extends Service {
    private static final String TAG = "DLNAService";

    private WifiManager.MulticastLock multicastLock;

    @Override
    public void onCreate() {
        super.onCreate();
        // SSDP answers arrive by multicast, which Wi-Fi drops unless a lock is held.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            multicastLock = wifiManager.createMulticastLock(TAG);
            // The lock is not reference counted, so the single release in onDestroy frees it
            // however often acquire ran.
            multicastLock.setReferenceCounted(false);
            multicastLock.acquire();
        }
        final ControlPoint controlPoint = ControlPointHolder.getInstance().getControlPoint();
        // start() does network I/O, which Android rejects on the main thread, where onCreate runs.
        // The result is only logged.
        new Thread(() -> {
            boolean started = controlPoint.start();
            LogUtils.logDebug(TAG, "control point started: " + started);
        }, TAG).start();
    }

    @Override
    public void onDestroy() {
        final ControlPoint controlPoint = ControlPointHolder.getInstance().getControlPoint();
        // The stop runs on its own thread and may still be running after super.onDestroy returns.
        new Thread(controlPoint::stop, TAG).start();
        // multicastLock stays null when no Wi-Fi manager was available in onCreate, so the null
        // check must come first.
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This is a started service only: returning null means clients cannot bind to it.
        return null;
    }
}
