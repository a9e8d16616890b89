/*
 * Makes Apache HttpClient create its TLS sockets from a held SSLContext instead of the
 * superclass's own. One constructor initializes a fresh TLS context with null key managers, trust
 * managers and random source; the other adopts a context the caller has already prepared. Sockets
 * layered over an existing connection are checked against the inherited hostname verifier before
 * they are handed back.
 */
package usdk.co.aranda.web;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class ExSSLSocketFactory extends SSLSocketFactory {

    /**
     * Created at construction; the SSLContext constructor then replaces it with the caller's
     * context.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public ExSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // Checks server certificates with the platform's default trust managers
        sslContext.init(null, null, null);
    }

    public ExSSLSocketFactory(SSLContext context) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
        super((KeyStore) null);
        sslContext = context;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws an IOException when the host does not match the certificate, so
        // createSocket throws instead of returning the socket.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
