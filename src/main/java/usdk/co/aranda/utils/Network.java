/*
 * Builds an HttpClient that keeps the given client's params but uses a connection manager whose
 * "https" scheme goes through ExSSLSocketFactory.
 */
package usdk.co.aranda.utils;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

import usdk.co.aranda.web.ExSSLSocketFactory;

public class Network {

    /**
     * A DefaultHttpClient with the client's params on a thread-safe connection manager that
     * serves "https" through ExSSLSocketFactory. If the TLS set-up fails, the client itself is
     * returned.
     */
    public static HttpClient getHttpClient(DefaultHttpClient client) {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null arguments leaves an empty key store, which is what
            // ExSSLSocketFactory is built from.
            trustStore.load(null, null);
            SSLSocketFactory sslSocketFactory = new ExSSLSocketFactory(trustStore);

            SchemeRegistry registry = new SchemeRegistry();
            // Both schemes are registered because the new manager only serves schemes in this
            // registry. Plain http stays on port 80 and https on 443.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sslSocketFactory, 443));

            // The thread-safe manager lets several threads share the returned client. The given
            // client's params are passed to both the manager and the new client.
            ClientConnectionManager manager = new ThreadSafeClientConnManager(client.getParams(), registry);

            return new DefaultHttpClient(manager, client.getParams());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the set-up hands back the passed client unchanged, so callers still
            // get a client.
            return client;
        }
    }
}
