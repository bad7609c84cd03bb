// Stands in for the outside web services the app calls (Douban, bgm.tv, Xunlei, 360kan, Sogou, Baidu,
// the config and update mirrors, its video-source, parse and media sites), answering each request from
// the data set it ships (data.json beside it).
package standin.web;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens on 127.0.0.1:80 and :443; the JVM that runs the app maps the called host names to 127.0.0.1
 * (-Djdk.net.hosts.file=target/hosts) and trusts target/stand-in.p12, whose certificate names them all.
 * The key store is read from javax.net.ssl.keyStore, else javax.net.ssl.trustStore (same password
 * properties). Start it with {@link #start()} or, from the project root, {@code mvn -q compile exec:exec@stand-in}.
 */
public final class WebStandIn {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer http;
    static HttpsServer https;

    private WebStandIn() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("web stand-in on 127.0.0.1:80 and :443");
    }

    /** Starts both listeners once; when the ports are already held (by the stand-in of another class loader), leaves it there. */
    public static synchronized void start() throws Exception {
        if (https != null) return;
        String store = System.getProperty("javax.net.ssl.keyStore", System.getProperty("javax.net.ssl.trustStore"));
        char[] pass = System.getProperty("javax.net.ssl.keyStorePassword",
                System.getProperty("javax.net.ssl.trustStorePassword", "")).toCharArray();
        if (store == null) throw new IllegalStateException("javax.net.ssl.keyStore or javax.net.ssl.trustStore must name target/stand-in.p12");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, pass);
        // The JVM's first TLS provider. Robolectric puts Conscrypt first, and once it is, the JDK's own
        // (SunJSSE) engine can no longer set itself up; made here, before that happens, it can.
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        ssl.createSSLEngine();
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        HttpServer plain;
        HttpsServer secure;
        try {
            plain = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
        } catch (BindException e) {
            System.err.println("web stand-in: 127.0.0.1:80 is taken, the server there answers");
            return;
        }
        try {
            secure = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
        } catch (BindException e) {
            plain.stop(0);
            System.err.println("web stand-in: 127.0.0.1:443 is taken, the server there answers");
            return;
        }
        secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{plain, secure}) {
            s.createContext("/", WebStandIn::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "web-stand-in");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        http = plain;
        https = secure;
    }

    public static synchronized void stop() {
        if (https == null) return;
        http.stop(0);
        https.stop(0);
        http = null;
        https = null;
    }

    /**
     * For tests: the update entry's version and versionName (the file update/ddys.js and its
     * package follow them); returns the previous pair so the caller can put it back.
     */
    public static synchronized Object[] setUpdateVersion(int version, String versionName) {
        Object[] previous = {Data.D.update.get("version").getAsInt(), Data.D.update.get("versionName").getAsString()};
        Data.D.update.addProperty("version", version);
        Data.D.update.addProperty("versionName", versionName);
        return previous;
    }

    static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(new Req(ex));
        } catch (RuntimeException e) {
            // Any RuntimeException from a handler comes back as a 500 whose body is the
            // exception's text, for every host, rather than as the error reply of the service
            // being imitated.
            reply = new Reply(500, "text/plain", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, ex.getRequestMethod().equals("HEAD") ? -1 : reply.body.length);
        if (!ex.getRequestMethod().equals("HEAD")) ex.getResponseBody().write(reply.body);
        ex.close();
    }

    private static Reply route(Req r) {
        // Paths under /img/ go to Media.image before the host is looked at, so every host, known
        // or not, answers them the same way.
        if (r.path.startsWith("/img/")) return Media.image(r);
        Map<String, String> own = Data.D.own;
        // Past their front page, the video-source sites turn away OkHttp's own agent, as sites that
        // expect a browser do.
        if ((r.host.equals(own.get("zy")) || r.host.equals(own.get("site"))) && !r.path.equals("/") && r.agent.startsWith("okhttp")) {
            return new Reply(403, "text/plain", "forbidden");
        }
        if (r.host.equals(own.get("zy"))) return Sources.zy(r);
        if (r.host.equals(own.get("parse"))) return Sources.parse(r);
        if (r.host.equals(own.get("site"))) return Pages.site(r);
        if (r.host.equals(own.get("media"))) return Media.media(r);
        switch (r.host) {
            case "frodo.douban.com":
            case "m.douban.com":
                return Apis.douban(r);
            case "api.so.360kan.com":
                return Apis.suggest(r);
            case "api-shoulei-ssl.xunlei.com":
            case "api-xl9-ssl.xunlei.com":
                return Apis.xunlei(r);
            case "bgm.tv":
                return Pages.bgm(r);
            case "kan.sogou.com":
            case "v.sogou.com":
                return Pages.sogou(r);
            case "top.baidu.com":
                return Pages.baidu(r);
            case "cdn.jsdelivr.net":
            case "mirror.ghproxy.com":
            case "raw.githubusercontent.com":
                return Sources.mirror(r);
            default:
                // A host not routed above gets only a bare page with its own name at "/" and a
                // plain 404 on every other path, not any content of the real site.
                return r.path.equals("/") ? Reply.html("<html><body><h1>" + r.host + "</h1></body></html>") : Reply.notFound();
        }
    }

    /** A JSON object from key, value, key, value ... */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        return o;
    }

    static JsonObject merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }

    /** One request: host without port, decoded path, decoded query parameters and the body text. */
    static final class Req {
        final String method, host, path, body, agent;
        final Map<String, String> query = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
            path = ex.getRequestURI().getPath();
            agent = String.valueOf(ex.getRequestHeaders().getFirst("User-Agent"));
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    query.put(decode(k), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        String q(String key, String def) {
            String v = query.get(key);
            return v == null ? def : v;
        }

        int n(String key, int def) {
            try {
                return Integer.parseInt(q(key, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(Object o) {
            return new Reply(200, "application/json;charset=utf-8", GSON.toJson(o));
        }

        static Reply html(String page) {
            return new Reply(200, "text/html;charset=utf-8", page);
        }

        static Reply notFound() {
            return new Reply(404, "text/plain", "not found");
        }
    }
}
