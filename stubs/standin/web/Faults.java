// Part of the web stand-in (see WebStandIn): test-only switches for states of the outside services that the
// data set alone does not give: a title airing on another weekday, a newer config published under a date, every
// config/update mirror down, slow suggestion answers, and a network in the middle that answers HTTPS with a
// certificate of its own (made here by keytool, so no trust store holds it and its pin is no one's).
package standin.web;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Faults {
    static volatile boolean mirrorsDown;
    static volatile boolean datedConfigsAhead;
    static volatile long suggestDelay;
    private static HttpsConfigurator own;

    private Faults() {
    }

    /** While true, the dated config files (config/ddys_yyyyMMdd.js) carry the next version after the plain file's. */
    public static void datedConfigsAhead(boolean ahead) {
        datedConfigsAhead = ahead;
    }

    /** While true, the jsDelivr / ghproxy / raw GitHub mirrors answer 503 to every file. */
    public static void mirrorsDown(boolean down) {
        mirrorsDown = down;
    }

    /** The 360kan suggestion answers wait this many ms, as on a slow network (0: at once). */
    public static void slowSuggestions(long ms) {
        suggestDelay = ms;
    }

    /** Moves the weekly airing of the named title to weekday (Monday 1 .. Sunday 7), as a new season would. */
    public static void airsOn(String title, int weekday) {
        for (Data.Title t : Data.titles(t -> t.title.equals(title), null)) t.bgm.weekday = weekday;
    }

    /**
     * true: :443 answers with a new self-signed certificate for every host asked; false: with the stand-in's own
     * again. The listener is made anew each time, so that no TLS session of the other certificate is resumed.
     */
    public static synchronized void foreignCertificate(boolean on) throws Exception {
        HttpsServer old = WebStandIn.https;
        if (own == null) own = old.getHttpsConfigurator();
        HttpsConfigurator configurator = on ? new HttpsConfigurator(foreignContext()) : own;
        InetSocketAddress address = old.getAddress();
        old.stop(0);
        HttpsServer secure = HttpsServer.create(address, 50);
        secure.setHttpsConfigurator(configurator);
        secure.createContext("/", WebStandIn::handle);
        secure.setExecutor(old.getExecutor());
        secure.start();
        WebStandIn.https = secure;
    }

    private static SSLContext foreignContext() throws Exception {
        File store = File.createTempFile("foreign", ".p12");
        store.delete();
        char[] pass = "foreign".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "foreign", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "1", "-dname", "CN=foreign",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "foreign", "-keypass", "foreign")
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, pass);
        }
        store.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, pass);
        // The JVM's first TLS provider by now (Conscrypt under Robolectric; see WebStandIn.start).
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }
}
