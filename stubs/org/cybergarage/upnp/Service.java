// Stand-in for CyberLink for Java UPnP (org.cybergarage.upnp), which no registry serves: only the members this app calls.
package org.cybergarage.upnp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A service of a device. Its actions come from its SCPD document, fetched on the first
 * getAction.
 */
public class Service {

    private final String serviceType;
    private final String serviceId;
    private final String scpdUrl;
    private final String controlUrl;
    /** Action name -> {in argument names, out argument names}. */
    private Map<String, List<String>[]> actions;

    Service(String baseUrl, Element service) {
        serviceType = UPnPXml.childText(service, "serviceType");
        serviceId = UPnPXml.childText(service, "serviceId");
        scpdUrl = UPnPXml.resolve(baseUrl, UPnPXml.childText(service, "SCPDURL"));
        controlUrl = UPnPXml.resolve(baseUrl, UPnPXml.childText(service, "controlURL"));
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceID() {
        return serviceId;
    }

    String getControlURL() {
        return controlUrl;
    }

    /**
     * A new Action of that name, with no values set, or null when the service has no such action
     * or its SCPD cannot be read.
     */
    public Action getAction(String actionName) {
        Map<String, List<String>[]> known = loadActions();
        List<String>[] arguments = known.get(actionName);
        return arguments == null ? null : new Action(this, actionName, arguments[0], arguments[1]);
    }

    @SuppressWarnings("unchecked")
    private synchronized Map<String, List<String>[]> loadActions() {
        if (actions != null) {
            return actions;
        }
        Map<String, List<String>[]> parsed = new LinkedHashMap<>();
        try {
            Document scpd = UPnPXml.get(scpdUrl);
            Element actionList = UPnPXml.child(scpd.getDocumentElement(), "actionList");
            for (Element action : UPnPXml.children(actionList, "action")) {
                List<String> in = new ArrayList<>();
                List<String> out = new ArrayList<>();
                for (Element argument : UPnPXml.children(UPnPXml.child(action, "argumentList"), "argument")) {
                    String direction = UPnPXml.childText(argument, "direction");
                    ("out".equalsIgnoreCase(direction) ? out : in).add(UPnPXml.childText(argument, "name"));
                }
                parsed.put(UPnPXml.childText(action, "name"), new List[]{in, out});
            }
        } catch (IOException e) {
            // Not cached: a later getAction tries again.
            return parsed;
        }
        actions = parsed;
        return actions;
    }
}
