/*
 * Lets a DELETE request carry a body: extending the entity-enclosing base provides setEntity,
 * while getMethod reports DELETE.
 */
package usdk.co.aranda.web;

import java.net.URI;

import org.apache.http.annotation.NotThreadSafe;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

@NotThreadSafe
public class HttpDeleteAranda extends HttpEntityEnclosingRequestBase {

    public final static String METHOD_NAME = "DELETE";

    public HttpDeleteAranda(final String uri) {
        super();
        // URI.create throws IllegalArgumentException for a malformed string.
        setURI(URI.create(uri));
    }

    public HttpDeleteAranda(final URI uri) {
        super();
        setURI(uri);
    }

    public HttpDeleteAranda() {
        super();
    }

    @Override
    public String getMethod() {
        return METHOD_NAME;
    }
}
