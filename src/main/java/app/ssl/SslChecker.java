/*
 * A lazily created singleton sends an asynchronous GET through an OkHttp client with two
 * certificate pins for one host. Callers obtain the instance via withListener, which also sets the
 * callback, and then call check. The result is delivered on OkHttp's callback thread: a handshake
 * failure is logged and forwarded to the listener, and a response is just closed and logged.
 */
package app.ssl;

import com.prirorix.app.utils.LogUtils;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests a pinned host and notifies the listener when the TLS handshake fails.
 */
public final class SslChecker {

    /**
     * Created on the first withListener call and reused afterwards.
     */
    private static SslChecker instance;

    private OkHttpClient client;
    /**
     * Replaced by every withListener call, so only the most recent caller is notified; may be
     * null.
     */
    private SslErrorListener listener;

    private SslChecker() {
        // OkHttp accepts the host if its chain matches either of the two pins listed for it.
        client = new OkHttpClient.Builder()
                .fastFallback(true)
                .certificatePinner(new CertificatePinner.Builder()
                        .add("www.baidu.com", "sha256/M9Hz16jmJjXzPUkH8FUKG2GZLd/55sT6yCNiQgwfNtk=")
                        .add("www.baidu.com", "sha256/IQBnNBEiFuhj+8x6X8XLgh01V9Ic5/V3IRQLNFFc7v4=")
                        .build())
                .build();
    }

    public static SslChecker withListener(SslErrorListener listener) {
        if (instance == null) {
            instance = new SslChecker();
        }
        // Runs even when the instance already exists, overwriting any earlier listener.
        instance.listener = listener;

        return instance;
    }

    public void check() {
        Request req = new Request.Builder()
                .url("https://www.baidu.com/")
                .get()
                .build();

        // The call returns at once; neither callback runs on the calling thread.
        client.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any other IOException, such as a timeout or DNS failure, is ignored without
                // logging.
                if (e instanceof SSLHandshakeException) {

                    LogUtils.logDebug("demoapp_ssl", "ssl error");

                    if (listener != null) {
                        listener.onSslError();
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read; closing it releases the connection back to the client.
                response.close();
                LogUtils.logDebug("demoapp_ssl", "ssl : everything is fine");
            }
        });
    }
}
