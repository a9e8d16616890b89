/*
 * Tests how the app reaches its login and how it resumes a session. A QR code or a typed address
 * and token are checked, stored in StorageData, and the token's partition colour brands the login.
 * At launch the app routes by the server's API and version, and a saved v8 session reopens the
 * Portal once or, if refused, falls back to Login. start runs a StubServer; store writes the
 * "USDK" shared preferences before launch; created watches which activities are made after it is
 * called.
 */
package usdk.co.aranda.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;
import usdk.co.aranda.Host;
import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.app.UserData;

/** The QR code and the token, changing the server, the start-up routing and a resumed v8 session. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /** The token of the branding partition in seed.json. */
    private static final String TOKEN = "0F8FAD5B-D9CB-469F-A165-70867728950E";
    /**
     * Differs from the default "#1565C0", so a match shows the colour came from the token's
     * partition.
     */
    private static final String PARTITION_COLOUR = "#2E7D32";

    private StubServer server;
    private String url;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        FirebaseApp.clearInstancesForTest();
    }

    private void start(int api) throws Exception {
        server = StubServer.start(0, api);
        url = "http://127.0.0.1:" + server.port();
    }

    private static Class<?> v8Login() {
        return usdk.co.aranda.activities.v8.Login.class;
    }

    @Test
    public void scannedQrStoresAddressAndTokenAndBrandsLoginWithItsPartition() throws Exception {
        start(8);
        Host host = new Host().launch();
        // The scanned text is a JSON object holding api_url and token.
        host.tap("btn_qr").scan("{\"api_url\":\"" + url + "\",\"token\":\"" + TOKEN + "\"}");

        assertEquals(v8Login(), host.top().getClass());
        assertEquals(url, StorageData.getServicesHost());
        assertEquals(TOKEN, StorageData.getServicesToken());
        assertEquals(PARTITION_COLOUR, SessionData.getCurrentColor());
    }

    @Test
    public void qrTextThatIsNotTheServerJsonShowsTheMessageAndStays() {
        Host host = new Host().launch();
        // Text that is not the expected JSON is refused, and neither this nor the line-shaped text
        // below stores a host.
        host.tap("btn_qr").scan("https://example.com/not-a-server-code");

        assertEquals(ScanQr.class, host.top().getClass());
        assertTrue(host.toasted(R.string.message_qr_invalid));
        assertEquals("", StorageData.getServicesHost());

        host.tap("btn_qr").scan("api_url: https://example.com");
        assertEquals(ScanQr.class, host.top().getClass());
        assertTrue(host.toasted(R.string.message_qr_invalid));
        assertEquals("", StorageData.getServicesHost());
    }

    @Test
    public void typedAddressAndTokenAreStoredAndTheTokenFormatsItself() throws Exception {
        start(8);
        Host host = new Host().launch().tap("btn_config_url");
        // The token is typed without dashes, and the field inserts them, so it reads back equal to
        // TOKEN.
        host.type("et_config_url", url).keys("et_config_token", TOKEN.replace("-", ""));
        assertEquals(TOKEN, ((TextView) host.view("et_config_token")).getText().toString());
        host.tap("btn_config_url");

        assertEquals(v8Login(), host.top().getClass());
        assertEquals(url, StorageData.getServicesHost());
        assertEquals(TOKEN, StorageData.getServicesToken());
        assertEquals(PARTITION_COLOUR, SessionData.getCurrentColor());
    }

    @Test
    public void malformedTokenShowsTheMessageAndLeavesTheFieldsEnabled() throws Exception {
        start(8);
        Host host = new Host().launch().tap("btn_config_url");
        // A token with only two of its groups is refused before anything is stored.
        host.type("et_config_url", url).type("et_config_token", "0F8FAD5B-D9CB").tap("btn_config_url");

        assertEquals(ConfigUrl.class, host.top().getClass());
        assertTrue(host.toasted(R.string.message_token_invalid));
        assertTrue(host.view("et_config_url").isEnabled());
        assertTrue(host.view("et_config_token").isEnabled());
        assertTrue(host.view("btn_config_url").isEnabled());
        assertEquals("", StorageData.getServicesHost());
    }

    @Test
    public void changingTheServerLaterLeadsBackToTheLoginOfItsApi() throws Exception {
        start(9);
        Host host = new Host().serverUrl(url).launch();
        assertEquals(usdk.co.aranda.activities.v9.Login.class, host.top().getClass());

        // android:home is the toolbar's up button, which goes back to ScanQr.
        host.menu("android:home");
        assertEquals(ScanQr.class, host.top().getClass());
        host.tap("btn_config_url");
        assertEquals(ConfigUrl.class, host.top().getClass());
        // ConfigUrl opens filled with the stored address.
        assertEquals(url, ((TextView) host.view("et_config_url")).getText().toString());
        // Backing out twice without submitting returns to the v9 Login, keeping the stored server.
        host.back();
        assertEquals(ScanQr.class, host.top().getClass());
        host.back();
        assertEquals(usdk.co.aranda.activities.v9.Login.class, host.top().getClass());
    }

    @Test
    public void v8StartReadsConfigurationBrandingOfTheStoredTokenAndLanguage() throws Exception {
        start(8);
        Host host = new Host().serverUrl(url);
        // Both values are written before launch so the start-up reads them.
        store("SERVICES_TOKEN", TOKEN);
        store("LANGUAGE", "es");
        host.launch();

        assertEquals(v8Login(), host.top().getClass());
        assertEquals(PARTITION_COLOUR, SessionData.getCurrentColor());
        assertEquals(View.VISIBLE, host.view("tv_invited").getVisibility());
        // The upload limit of 10 comes from the server's configuration read at start.
        assertEquals(10, UserData.getInstance().getMaxMB(null));
        assertEquals("es", host.top().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void v8ServerBelow81820BrandsFromTheSessionConfigurationAndReachesLogin() throws Exception {
        Path seed = Files.createTempFile("seed", ".json");
        seed.toFile().deleteOnExit();
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        // The plain text replace needs the seed to hold exactly this spacing; if it differs
        // nothing changes and the 81800 assertion fails.
        Files.write(seed, json.replace("\"v8Version\": 82430", "\"v8Version\": 81800").getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(0, 8, seed);
        url = "http://127.0.0.1:" + server.port();
        Host host = new Host().serverUrl(url).launch();

        assertEquals(v8Login(), host.top().getClass());
        assertEquals(81800, SessionData.getInstance().getVersion());
        // Below 81820 the colour is the session configuration's default, not a partition's.
        assertEquals("#1565C0", SessionData.getCurrentColor());
        BitmapDrawable logo = (BitmapDrawable) ((ImageView) host.view("iv_logo_top")).getDrawable();
        assertEquals(SessionData.getImagenLogo(url + "/images/logo.png"), logo.getBitmap());
    }

    @Test
    public void v9ServerWhoseSettingsFailLeadsToTheV9LoginAlone() throws Exception {
        // A server with no branding has no settings to give (see stubs/server V9.settings).
        Path seed = Files.createTempFile("seed", ".json");
        seed.toFile().deleteOnExit();
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        data.remove("branding");
        Files.write(seed, data.toString().getBytes(StandardCharsets.UTF_8));
        server = StubServer.start(0, 9, seed);
        Host host = new Host().serverUrl("http://127.0.0.1:" + server.port());
        // Registered before launch, so any v8 Login made during start-up is counted.
        List<Activity> v8Logins = created(v8Login());
        host.launch();

        assertEquals(usdk.co.aranda.activities.v9.Login.class, host.top().getClass());
        assertEquals(0, v8Logins.size());
    }

    @Test
    public void savedV8SessionResumesOnTheOnePortalWithAWelcome() throws Exception {
        start(8);
        Host host = new Host().serverUrl(url).launch();
        host.type("et_user_name", "jdoe").type("et_password", "secret").tap("btn_login");
        assertEquals(usdk.co.aranda.activities.v8.Portal.class, host.top().getClass());

        // Registered after login, so only Portals made by the restart count; exactly one must be.
        List<Activity> portals = created(usdk.co.aranda.activities.v8.Portal.class);
        host.restart();

        assertEquals(usdk.co.aranda.activities.v8.Portal.class, host.top().getClass());
        assertEquals(1, portals.size());
        // The welcome toast ends with the user's name.
        assertTrue(host.events().contains("toast: " + host.top().getString(R.string.message_welcome) + " jdoe"));
    }

    @Test
    public void savedV8SessionThatTheServerRefusesGoesToLogin() throws Exception {
        start(8);
        Host host = new Host().serverUrl(url).launch();
        host.type("et_user_name", "jdoe").type("et_password", "secret").tap("btn_login");
        assertEquals(usdk.co.aranda.activities.v8.Portal.class, host.top().getClass());

        // The server restarts on the same address and knows no session any more.
        int port = server.port();
        server.stop();
        server = StubServer.start(port, 8);
        List<Activity> portals = created(usdk.co.aranda.activities.v8.Portal.class);
        host.restart();

        assertEquals(v8Login(), host.top().getClass());
        // No Portal is made, and the login keeps the user name.
        assertEquals(0, portals.size());
        assertEquals("jdoe", ((TextView) host.view("et_user_name")).getText().toString());
    }

    private static void store(String key, String value) {
        // Mode 0 is private; commit writes synchronously, so the value is in place before launch
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("USDK", 0).edit().putString(key, value).commit();
    }

    /** The screens of this type created from now on. */
    private static List<Activity> created(Class<?> screen) {
        // The callbacks stay registered on the application for the rest of the test, adding each
        // newly created activity that isInstance of the class, subclasses included.
        List<Activity> screens = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (screen.isInstance(activity)) {
                    screens.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return screens;
    }
}
