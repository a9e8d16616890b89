/*
 * Tests the first-run path in which no server is stored yet, so launch opens ScanQr. typeAddress
 * moves on to ConfigUrl, types an address and submits it. A reachable StubServer leads to the
 * Login class of its API, coloured and given the logo and the two session providers from that
 * server. Bad addresses keep ConfigUrl open with a toast and store no host. tearDown checks for
 * null because the failure test never starts a server.
 */
package usdk.co.aranda.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import usdk.co.aranda.Host;
import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;

/** Configuring the server: from the first start to the login screen of the server's API. */
@RunWith(RobolectricTestRunner.class)
public class ServerSetupTest {
    private StubServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * Asserts each screen on the way, so a failure shows where the route broke; ScanQr and
     * ConfigUrl both use btn_config_url, one to open ConfigUrl and one to submit.
     */
    private Host typeAddress(String url) {
        Host host = new Host().launch();
        assertEquals(ScanQr.class, host.top().getClass());
        host.tap("btn_config_url");
        assertEquals(ConfigUrl.class, host.top().getClass());
        host.type("et_config_url", url).tap("btn_config_url");
        return host;
    }

    @Test
    public void typedAddressOfV8ServerLeadsToV8LoginInBrandColour() throws Exception {
        server = StubServer.start(0, 8);
        String url = "http://127.0.0.1:" + server.port();
        Host host = typeAddress(url);

        assertEquals(usdk.co.aranda.activities.v8.Login.class, host.top().getClass());
        assertEquals(url, StorageData.getServicesHost());
        // With no token stored, the colour is the server's default brand colour.
        assertEquals("#1565C0", SessionData.getCurrentColor());
        Drawable logo = ((ImageView) host.view("iv_logo_top")).getDrawable();
        // assertSame requires the very Bitmap instance that SessionData returns for the logo's
        // address.
        assertSame(SessionData.getImagenLogo(url + "/images/logo.png"), ((BitmapDrawable) logo).getBitmap());
        // The spinner lists the two session providers the server offers.
        assertEquals(2, ((android.widget.Spinner) host.view("sp_session_providers")).getAdapter().getCount());
    }

    @Test
    public void typedAddressOfV9ServerLeadsToV9LoginInBrandColour() throws Exception {
        server = StubServer.start(0, 9);
        Host host = typeAddress("http://127.0.0.1:" + server.port());

        assertEquals(usdk.co.aranda.activities.v9.Login.class, host.top().getClass());
        assertEquals("#1565C0", SessionData.getCurrentColor());
        assertEquals(2, ((android.widget.Spinner) host.view("sp_session_providers")).getAdapter().getCount());
    }

    @Test
    public void wrongAddressesShowTheMessageAndStay() throws Exception {
        Host host = typeAddress("not an address");
        assertEquals(ConfigUrl.class, host.top().getClass());
        // Text that fails the address pattern is refused with message_requerid_url.
        assertTrue(host.events().contains("toast: " + host.top().getString(R.string.message_requerid_url)));

        // No server listens on port 1, so the connection fails: message_host_invalid, the button
        // enabled again and no host stored.
        host.type("et_config_url", "http://127.0.0.1:1").tap("btn_config_url");
        assertEquals(ConfigUrl.class, host.top().getClass());
        assertTrue(host.events().contains("toast: " + host.top().getString(R.string.message_host_invalid)));
        assertTrue(host.view("btn_config_url").isEnabled());
        // The stored host stays the empty string.
        assertEquals("", StorageData.getServicesHost());

        // Without a scheme the address passes the pattern, but names no host to connect to.
        host.type("et_config_url", "127.0.0.1").tap("btn_config_url");
        assertTrue(host.toasted(R.string.message_host_invalid));
        assertTrue(host.view("btn_config_url").isEnabled());
    }
}
