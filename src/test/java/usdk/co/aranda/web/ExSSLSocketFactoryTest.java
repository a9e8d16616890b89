/*
 * Generates a throwaway self-signed RSA key for desk.example.org with the JDK's keytool and serves
 * TLS with it on a loopback port. It then checks that ExSSLSocketFactory, which layers TLS over an
 * already-connected plain socket, completes the handshake when the caller names desk.example.org
 * and throws SSLException when it names another host. The client trusts the same key store, so the
 * host name is the only difference between the two attempts.
 */
package usdk.co.aranda.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/** TLS over an open connection (as through a proxy) keeps the host name check. */
public class ExSSLSocketFactoryTest {

    @Test
    public void aTrustedCertificateOfAnotherHostIsRefused() throws Exception {
        File store = File.createTempFile("server", ".p12");
        // keytool refuses an existing empty file as a key store, so the empty temp file is removed
        // and keytool creates the store at that path.
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=desk.example.org", "-ext", "SAN=dns:desk.example.org",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret1",
                "-keypass", "secret1").inheritIO().start();
        // A nonzero exit means no store was written, so the test stops here rather than failing
        // later on load.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret1".toCharArray());
        }
        store.delete();

        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret1".toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keyManagers.getKeyManagers(), null, null);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The server's own store serves as the trust store, so its certificate is trusted and a
        // later refusal can only come from the name check.
        trustManagers.init(keys);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trustManagers.getTrustManagers(), null);

        ExSSLSocketFactory factory = new ExSSLSocketFactory(clientContext);
        try (SSLServerSocket server = (SSLServerSocket) serverContext.getServerSocketFactory()
                .createServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            Thread accepting = new Thread(() -> {
                // There are exactly two accepts, one for each connection opened below.
                for (int i = 0; i < 2; i++) {
                    try (SSLSocket s = (SSLSocket) server.accept()) {
                        s.startHandshake();
                        // A failed handshake throws here and is swallowed, so the loop still
                        // reaches the second accept.
                        s.getInputStream().read();
                    } catch (Exception ignored) {
                        // the client hung up
                    }
                }
            });
            accepting.start();

            Socket open = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
            // This name matches the certificate's CN and SAN, so the handshake must succeed.
            factory.createSocket(open, "desk.example.org", server.getLocalPort(), true).close();

            open = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
            try {
                factory.createSocket(open, "other.example.org", server.getLocalPort(), true).close();
                fail("the certificate of desk.example.org was taken for other.example.org");
            } catch (SSLException expected) {
                // On refusal no TLS socket is returned to close, so the plain socket is closed by
                // hand.
                open.close();
            }
            accepting.join(10000);
        }
    }
}
