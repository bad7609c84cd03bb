// Stands in for a DLNA media renderer (a TV on the network): a UPnP MediaRenderer with one AVTransport
// service, found by SSDP search on this machine's port 1900 (loopback only), which records every URL
// it is asked to play.
package standin.dlna;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers SSDP M-SEARCH on loopback:1900 with the LOCATION of its description, serves the description
 * and the AVTransport SCPD over HTTP on a free loopback port, and carries out SetAVTransportURI, Play,
 * Stop and GetTransportInfo on its transport state.
 */
public final class RendererStandIn {
    public static final String NAME = "替身电视机";
    private static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

    private final String udn = "uuid:" + UUID.randomUUID();
    private final List<String> played = new ArrayList<>();
    private DatagramSocket ssdp;
    private HttpServer http;
    private String currentUri = "";
    private String state = "NO_MEDIA_PRESENT";

    /** Starts listening; the renderer can then be found and controlled. */
    public synchronized RendererStandIn start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 10);
        http.createContext("/", this::handle);
        http.start();
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(loopback, 1900));
        ssdp = socket;
        Thread answering = new Thread(() -> answerSearches(socket), "RendererStandIn-SSDP");
        answering.setDaemon(true);
        answering.start();
        return this;
    }

    public synchronized void stop() {
        if (ssdp != null) ssdp.close();
        if (http != null) http.stop(0);
        ssdp = null;
        http = null;
    }

    /** The URLs it was asked to play, in order. */
    public synchronized List<String> played() {
        return new ArrayList<>(played);
    }

    private void answerSearches(DatagramSocket socket) {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                String request = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                String target = header(request, "ST");
                if (!request.startsWith("M-SEARCH") || target == null || !(target.equals("ssdp:all")
                        || target.equals("upnp:rootdevice") || target.equals(DEVICE_TYPE) || target.equals(AV_TRANSPORT))) {
                    continue;
                }
                // For ssdp:all, a real UPnP device sends one response per device and service type,
                // each carrying its own ST. Here a single response echoes ssdp:all itself as the
                // ST.
                String answer = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
                        + "LOCATION: http://localhost:" + http.getAddress().getPort() + "/description.xml\r\n"
                        + "ST: " + target + "\r\nUSN: " + udn + "::" + target + "\r\n\r\n";
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(bytes, bytes.length, packet.getSocketAddress()));
            } catch (IOException e) {
                return;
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

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body;
        int code = 200;
        if (path.equals("/description.xml")) {
            // The description has no specVersion, manufacturer or modelName, which the UPnP device
            // architecture requires. A control point that checks for them may reject this
            // renderer.
            body = "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                    + "<deviceType>" + DEVICE_TYPE + "</deviceType><friendlyName>" + NAME + "</friendlyName>"
                    + "<UDN>" + udn + "</UDN><serviceList><service><serviceType>" + AV_TRANSPORT + "</serviceType>"
                    + "<serviceId>urn:upnp-org:serviceId:AVTransport</serviceId><SCPDURL>/AVTransport/scpd.xml</SCPDURL>"
                    + "<controlURL>/AVTransport/control</controlURL><eventSubURL>/AVTransport/event</eventSubURL>"
                    + "</service></serviceList></device></root>";
        } else if (path.equals("/AVTransport/scpd.xml")) {
            body = "<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\"><actionList>"
                    + action("SetAVTransportURI", "InstanceID", "CurrentURI", "CurrentURIMetaData")
                    + action("Play", "InstanceID", "Speed") + action("Stop", "InstanceID")
                    + action("GetTransportInfo", "InstanceID", ">CurrentTransportState", ">CurrentTransportStatus", ">CurrentSpeed")
                    + "</actionList></scpd>";
        } else if (path.equals("/AVTransport/control") && ex.getRequestMethod().equals("POST")) {
            String soapAction = String.valueOf(ex.getRequestHeaders().getFirst("SOAPACTION")).replace("\"", "");
            String name = soapAction.substring(soapAction.indexOf('#') + 1);
            String request = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String out = control(name, request);
            if (out == null) {
                code = 500;
                // Every failed action gets this bare fault. A UPnP control fault carries a detail
                // element with a UPnPError errorCode, such as 701 for a transition that is not
                // available, and this one leaves it out.
                body = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                        + "<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring></s:Fault></s:Body></s:Envelope>";
            } else {
                body = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                        + "<u:" + name + "Response xmlns:u=\"" + AV_TRANSPORT + "\">" + out + "</u:" + name + "Response>"
                        + "</s:Body></s:Envelope>";
            }
        } else {
            code = 404;
            body = "";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Carries out one action on the transport; its out arguments, or null for a fault. */
    private synchronized String control(String name, String request) {
        switch (name) {
            case "SetAVTransportURI":
                String uri = argument(request, "CurrentURI");
                if (uri == null || uri.isEmpty()) return null;
                currentUri = uri;
                state = "STOPPED";
                return "";
            case "Play":
                if (currentUri.isEmpty()) return null;
                played.add(currentUri);
                state = "PLAYING";
                return "";
            case "Stop":
                if (!currentUri.isEmpty()) state = "STOPPED";
                return "";
            case "GetTransportInfo":
                return "<CurrentTransportState>" + state + "</CurrentTransportState>"
                        + "<CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>";
            default:
                return null;
        }
    }

    private static String argument(String request, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(request);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&") : null;
    }

    /** An SCPD action; argument names starting with '>' are out arguments. */
    private static String action(String name, String... arguments) {
        StringBuilder b = new StringBuilder("<action><name>").append(name).append("</name><argumentList>");
        for (String a : arguments) {
            boolean out = a.startsWith(">");
            b.append("<argument><name>").append(out ? a.substring(1) : a).append("</name><direction>")
                    .append(out ? "out" : "in").append("</direction></argument>");
        }
        return b.append("</argumentList></action>").toString();
    }
}
