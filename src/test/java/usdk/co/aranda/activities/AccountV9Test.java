/*
 * Drives the account screens of the app against a stub server that speaks API 9, through the Host
 * helper that types, taps and reads views by their ids. Each test first calls start(), which keeps
 * the server and its base url in fields that tearDown and get() read later. tearDown stops the
 * server only when one was started, then clears the Firebase instances so the next test can
 * initialise the app again. The users and passwords come from the stub server's data. get() asks
 * the server directly over HTTP, so the tests can check whether a session is still accepted.
 */
package usdk.co.aranda.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import androidx.appcompat.widget.Toolbar;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import stubs.server.StubServer;
import usdk.co.aranda.Host;
import usdk.co.aranda.R;
import usdk.co.aranda.activities.v9.Login;
import usdk.co.aranda.activities.v9.Portal;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.UserData;

/** The account jobs on a v9 server: log in, recover and change the password, profile, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountV9Test {
    private StubServer server;
    private String url;

    @After
    public void tearDown() {
        // The server is null when a test fails before start() has run.
        if (server != null) {
            server.stop();
        }
        FirebaseApp.clearInstancesForTest();
    }

    private Host start() throws Exception {
        server = StubServer.start(0, 9);
        // The url is built from whatever port the stub reports, so no fixed port is needed.
        url = "http://127.0.0.1:" + server.port();
        return new Host().serverUrl(url).launch();
    }

    private static Host logIn(Host host, String user, String password) {
        // Returns the same host so that checks and further steps can be chained onto it.
        return host.type("et_user_name", user).type("et_password", password).tap("btn_login");
    }


    private static Host changePassword(Host host, String current, String password) {
        // Opens edit mode, types the current password, types the new password into both the new
        // field and the confirm field, then saves; the caller checks the toast.
        host.menu("menu_item_edit");
        host.type("et_current_password", current).type("et_new_password", password).type("et_new_password_confirm", password);
        return host.menu("menu_item_save");
    }

    /** Status of a GET that carries a session as a header or as the cookie. */
    private int get(String path, String header, String cookie) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
        if (header != null) {
            connection.setRequestProperty("Authorization", header);
        }
        if (cookie != null) {
            connection.setRequestProperty("Cookie", "Authorization=" + cookie);
        }
        return connection.getResponseCode();
    }

    @Test
    public void logInWithAChosenDirectoryServerDownloadsTheAvatarAndOpensThePortal() throws Exception {
        Host host = start();
        assertEquals(Login.class, host.top().getClass());

        // Chooses row 1 of the session providers instead of the default, so the login goes through
        // that provider; the ids 3 and "7" checked below belong to that account on the stub.
        host.pick("sp_session_providers", 1, -1);
        logIn(host, "lmartinez", "Dir2024");

        assertEquals(Portal.class, host.top().getClass());
        assertEquals(3, UserData.getInstance().getAuthenticationId());
        assertEquals("7", UserData.getInstance().getId());
        assertNotNull(SessionData.getInstance().getSessionCookie());
        assertEquals("lmartinez", UserData.getInstance().getClient().userName);
        // A 64-pixel-wide image shows that the avatar was downloaded and decoded.
        assertEquals(64, UserData.getInstance().getImage().getWidth());
    }

    @Test
    public void wrongPasswordInactiveAndLockedUsersGetTheirMessages() throws Exception {
        Host host = start();
        // Each failure keeps the user on Login, so the same host is reused for the next attempt.
        logIn(host, "jdoe", "wrong");
        assertTrue(host.toasted(R.string.message_user_data_error));

        logIn(host, "former", "Former1");
        assertTrue(host.toasted(R.string.message_inactive_user));

        logIn(host, "jlocked", "Locked1");
        assertTrue(host.toasted(R.string.message_locked_out_user));
        assertEquals(Login.class, host.top().getClass());
    }

    @Test
    public void emptyFieldsAreCaughtBeforeAnyCall() throws Exception {
        Host host = start();
        // Only the user name is filled; the password stays empty.
        host.type("et_user_name", "jdoe").tap("btn_login");

        // The toast joins the field title and the "required" text with one space.
        assertTrue(host.events().contains("toast: " + host.top().getString(R.string.title_password) + " "
                + host.top().getString(R.string.title_required)));
        assertEquals(Login.class, host.top().getClass());
        // An empty token shows that no login request succeeded.
        assertEquals("", SessionData.getInstance().getSessionToken());
    }

    @Test
    public void recoverPasswordAnswersKnownAndUnknownUsers() throws Exception {
        Host host = start();
        host.tap("tv_recover_password");
        assertEquals(RecoverPassword.class, host.top().getClass());

        host.type("et_recover_password", "jdoe").tap("btn_recover_password");
        assertTrue(host.toasted(R.string.message_send_password_email));

        host.type("et_recover_password", "nobody").tap("btn_recover_password");
        assertTrue(host.toasted(R.string.message_failed_recover_password));
    }

    @Test
    public void firstLoginForcesAPasswordChangeThenTheNewOneLogsIn() throws Exception {
        Host host = start();
        // This account logs in with a temporary password, and the app sends it straight to
        // Security.
        logIn(host, "newhire", "Temp1234");
        assertTrue(host.toasted(R.string.message_first_login));
        assertEquals(Security.class, host.top().getClass());

        changePassword(host, "Wrong1", "Fresh2024");
        // A failed save leaves the new password fields filled, so only the current password is
        // retyped before saving again.
        assertTrue(host.toasted(R.string.message_error_update_password));

        host.type("et_current_password", "Temp1234").menu("menu_item_save");
        assertTrue(host.toasted(R.string.message_password_update_sucessfully));
        // After a forced change the user must log in again, whereas a change made from the drawer
        // stays on Portal.
        assertEquals(Login.class, host.top().getClass());
        logIn(host, "newhire", "Fresh2024");
        assertEquals(Portal.class, host.top().getClass());
    }

    @Test
    public void changeMyPasswordFromTheDrawerThenOnlyTheNewOneLogsIn() throws Exception {
        Host host = logIn(start(), "jdoe", "secret");
        host.menu("nav_security");
        assertEquals(Security.class, host.top().getClass());

        changePassword(host, "nope", "Secret2");
        assertTrue(host.toasted(R.string.message_error_update_password));
        host.type("et_current_password", "secret").menu("menu_item_save");
        assertTrue(host.toasted(R.string.message_password_update_sucessfully));
        assertEquals(Portal.class, host.top().getClass());

        // Logging out here lets the test prove that the old password is now refused.
        host.menu("nav_closing");
        logIn(host, "jdoe", "secret");
        assertEquals(Login.class, host.top().getClass());
        logIn(host, "jdoe", "Secret2");
        assertEquals(Portal.class, host.top().getClass());
    }

    @Test
    public void profileShowsMyDataReadOnly() throws Exception {
        Host host = logIn(start(), "jdoe", "secret");
        host.menu("nav_profile");

        assertEquals(Profile.class, host.top().getClass());
        assertEquals("jdoe", host.text("et_user"));
        assertEquals("John Doe", host.text("et_full_name"));
        assertEquals("555-0101", host.text("et_number_mobil"));
        assertEquals("jdoe@example.com", host.text("et_email"));
        // Read-only means the field is disabled and the toolbar hides its edit item.
        assertFalse(host.view("et_full_name").isEnabled());
        assertFalse(((Toolbar) host.view("tb_profile")).getMenu().findItem(R.id.menu_item_edit).isVisible());
    }

    @Test
    public void logOutEndsTheSessionAtTheServer() throws Exception {
        Host host = logIn(start(), "jdoe", "secret");
        String token = SessionData.getInstance().getSessionToken();
        // A 200 before logout shows that the 401s after it come from the logout and not from a bad
        // token.
        assertEquals(200, get("/service/api/v9/user/5", token, null));

        host.menu("nav_closing");

        assertEquals(Login.class, host.top().getClass());
        // The login screen keeps the user name filled in after logout.
        assertEquals("jdoe", host.text("et_user_name"));
        assertEquals(401, get("/service/api/v9/user/5", token, null));
        // The cookie form of the session is refused as well, not only the header form.
        assertEquals(401, get("/service/api/v9/user/5", null, SessionData.getInstance().getSessionCookie().getValue()));
    }
}
