/*
 * Callback that SslChecker invokes after a TLS handshake failure.
 */
package app.ssl;

public interface SslErrorListener {

    void onSslError();
}
