// Stand-in for CyberLink for Java UPnP (org.cybergarage.upnp), which no registry serves: only the members this app calls.
package org.cybergarage.upnp;

import org.w3c.dom.Element;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One call of a service action: set the in arguments, postControlAction sends the SOAP request
 * to the service's control URL, then the out arguments can be read.
 */
public class Action {

    private final Service service;
    private final String name;
    private final List<String> inArguments;
    private final List<String> outArguments;
    private final Map<String, String> values = new HashMap<>();

    Action(Service service, String name, List<String> inArguments, List<String> outArguments) {
        this.service = service;
        this.name = name;
        this.inArguments = inArguments;
        this.outArguments = outArguments;
    }

    /**
     * Sets an argument the action declares; other names are ignored.
     */
    public void setArgumentValue(String argName, String value) {
        if (inArguments.contains(argName) || outArguments.contains(argName)) {
            values.put(argName, value);
        }
    }

    public void setArgumentValue(String argName, int value) {
        setArgumentValue(argName, Integer.toString(value));
    }

    /**
     * The value of an argument (after postControlAction, the out values the device answered), or
     * "" when it has none.
     */
    public String getArgumentValue(String argName) {
        String value = values.get(argName);
        return value == null ? "" : value;
    }

    /**
     * Sends the action with every in argument (empty when not set). True when the device answered
     * 200 OK; its out arguments are then readable.
     */
    public boolean postControlAction() {
        StringBuilder body = new StringBuilder();
        body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"")
                .append(" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
                .append("<u:").append(name).append(" xmlns:u=\"").append(UPnPXml.escape(service.getServiceType())).append("\">");
        for (String argument : inArguments) {
            String value = values.get(argument);
            body.append('<').append(argument).append('>')
                    .append(UPnPXml.escape(value == null ? "" : value))
                    .append("</").append(argument).append('>');
        }
        body.append("</u:").append(name).append("></s:Body></s:Envelope>");
        try {
            Object[] answer = UPnPXml.post(service.getControlURL(), service.getServiceType() + "#" + name, body.toString());
            if ((Integer) answer[0] != 200) {
                return false;
            }
            byte[] response = (byte[]) answer[1];
            if (response.length == 0) {
                return true;
            }
            Element envelope = UPnPXml.parse(response).getDocumentElement();
            Element result = UPnPXml.child(UPnPXml.child(envelope, "Body"), name + "Response");
            for (Element out : UPnPXml.children(result, null)) {
                values.put(UPnPXml.localName(out), out.getTextContent());
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
