// Stand-in for CyberLink for Java UPnP (org.cybergarage.upnp), which no registry serves: only the members this app calls.
package org.cybergarage.upnp;

import org.cybergarage.upnp.device.DeviceChangeListener;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds UPnP devices by SSDP search and keeps them in getDeviceList(). This stand-in sends its
 * M-SEARCH to the SSDP port of this machine (127.0.0.1:1900) instead of the LAN multicast group,
 * so only renderers running on this machine are found and nothing leaves it. Each answer's
 * LOCATION is read as a device description; a device is known once per UDN.
 */
public class ControlPoint {

    private static final int SSDP_PORT = 1900;

    private final DeviceList deviceList = new DeviceList();
    private final List<DeviceChangeListener> deviceChangeListeners = new CopyOnWriteArrayList<>();
    private DatagramSocket socket;
    private Thread receiver;

    /**
     * Opens the search socket, starts listening for answers and searches once.
     */
    public synchronized boolean start() {
        if (socket != null) {
            return true;
        }
        try {
            final DatagramSocket s = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            socket = s;
            receiver = new Thread(() -> receive(s), "ControlPoint-SSDP");
            receiver.setDaemon(true);
            receiver.start();
        } catch (IOException e) {
            socket = null;
            return false;
        }
        search();
        return true;
    }

    /**
     * Closes the socket and forgets the devices, telling the listeners.
     */
    public synchronized boolean stop() {
        if (socket != null) {
            socket.close();
            socket = null;
            receiver = null;
        }
        Device[] known;
        synchronized (deviceList) {
            known = deviceList.toArray(new Device[0]);
            deviceList.clear();
        }
        for (Device device : known) {
            for (DeviceChangeListener listener : deviceChangeListeners) {
                listener.deviceRemoved(device);
            }
        }
        return true;
    }

    public void search() {
        search("upnp:rootdevice");
    }

    /**
     * Sends an M-SEARCH for the search target; answers come in on the listening thread.
     */
    public synchronized void search(String target) {
        if (socket == null) {
            return;
        }
        String request = "M-SEARCH * HTTP/1.1\r\n"
                + "HOST: 239.255.255.250:" + SSDP_PORT + "\r\n"
                + "MAN: \"ssdp:discover\"\r\n"
                + "MX: 3\r\n"
                + "ST: " + target + "\r\n\r\n";
        byte[] bytes = request.getBytes(StandardCharsets.US_ASCII);
        try {
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), SSDP_PORT));
        } catch (IOException ignored) {
            // Nobody listens on this machine's SSDP port: no device is found.
        }
    }

    /**
     * A copy of the devices found so far.
     */
    public DeviceList getDeviceList() {
        DeviceList copy = new DeviceList();
        synchronized (deviceList) {
            copy.addAll(deviceList);
        }
        return copy;
    }

    public void addDeviceChangeListener(DeviceChangeListener listener) {
        deviceChangeListeners.add(listener);
    }

    public void removeDeviceChangeListener(DeviceChangeListener listener) {
        deviceChangeListeners.remove(listener);
    }

    private void receive(DatagramSocket s) {
        byte[] buffer = new byte[4096];
        while (!s.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                s.receive(packet);
            } catch (IOException e) {
                return;
            }
            String answer = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            String location = header(answer, "LOCATION");
            if (answer.startsWith("HTTP/1.1 200") && location != null) {
                addDevice(location);
            }
        }
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toUpperCase(Locale.ROOT).equals(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private void addDevice(String location) {
        Device device;
        try {
            Document description = UPnPXml.get(location);
            Element root = description.getDocumentElement();
            String urlBase = UPnPXml.childText(root, "URLBase");
            Element deviceElement = UPnPXml.child(root, "device");
            if (deviceElement == null) {
                return;
            }
            device = new Device(urlBase.isEmpty() ? location : urlBase, deviceElement);
        } catch (IOException e) {
            return;
        }
        synchronized (deviceList) {
            for (Device known : deviceList) {
                if (known.getUDN().equals(device.getUDN())) {
                    return;
                }
            }
            deviceList.add(device);
        }
        for (DeviceChangeListener listener : deviceChangeListeners) {
            listener.deviceAdded(device);
        }
    }
}
