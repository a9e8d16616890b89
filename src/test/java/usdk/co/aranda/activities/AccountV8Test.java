/*
 * Drives the app's screens against a local StubServer and checks the screen on top, toasts,
 * dialogs and the app's session, user and storage singletons after each step. start sets the
 * server and url fields that call, startWith and tearDown rely on, so start must run first in
 * every test. Host is used fluently: type, tap, menu, pick and back return it, and top, view,
 * text, toasted and events read the outcome. JUnit makes a new instance per test, so each test
 * gets its own server.
 */
package usdk.co.aranda.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import stubs.server.StubServer;
import usdk.co.aranda.Host;
import usdk.co.aranda.R;
import usdk.co.aranda.activities.v8.Login;
import usdk.co.aranda.activities.v8.Portal;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.app.UserData;

/** The account jobs on a v8.6 server: log in, guest, register, passwords, profile, logout, 401. */
@RunWith(RobolectricTestRunner.class)
public class AccountV8Test {
    /**
     * Stays null if a test fails before start, which is why tearDown checks it before stopping.
     */
    private StubServer server;
    /**
     * Base address of the running server; call and the directory-page assertions append paths to
     * it.
     */
    private String url;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // Clears registered FirebaseApp instances so the app started by the next test can
        // initialize Firebase again.
        FirebaseApp.clearInstancesForTest();
    }

    private Host start() throws Exception {
        return start(StubServer.start(0, 8));
    }

    private Host start(StubServer stub) {
        server = stub;
        // Uses the port the server reports after starting, so the URL is known before launch hands
        // it to the app.
        url = "http://127.0.0.1:" + server.port();
        return new Host().serverUrl(url).launch();
    }

    private static Host logIn(Host host, String user, String password) {
        // Returns the same Host so a test can chain further steps on whatever screen the login
        // opens.
        return host.type("et_user_name", user).type("et_password", password).tap("btn_login");
    }


    private static Host changePassword(Host host, String current, String password, String confirm) {
        // Editing is opened before the password fields are filled, and the save is sent through
        // the menu, so the caller checks the result of a single save.
        host.menu("menu_item_edit");
        host.type("et_current_password", current).type("et_new_password", password).type("et_new_password_confirm", confirm);
        return host.menu("menu_item_save");
    }

    /** Status of a request carrying a session token, as another client of the server would send it. */
    private int call(String method, String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", token);
        // getResponseCode sends the request and waits for the status; no body is read. The raw
        // token goes in the Authorization header with no scheme prefix.
        return connection.getResponseCode();
    }

    @Test
    public void logInWithAChosenDirectoryOpensThePortal() throws Exception {
        Host host = start();
        assertEquals(Login.class, host.top().getClass());

        // Entry 1 of the provider list is the directory that later shows up as authentication id
        // 3.
        host.pick("sp_session_providers", 1, -1);
        logIn(host, "lmartinez", "Dir2024");

        assertEquals(Portal.class, host.top().getClass());
        assertEquals(3, UserData.getInstance().getAuthenticationId());
        assertEquals("7", StorageData.getSessionUserId());
        // Only the length is checked, because the token's value is set by the server.
        assertEquals(32, SessionData.getInstance().getSessionToken().length());
        assertEquals("Luis Martinez", ((TextView) ((NavigationView) host.view("nav_view")).getHeaderView(0)
                .findViewById(R.id.tv_user_name_portal)).getText().toString());
        // Firebase yields no token without a Google project: nothing is stored, not the Task.
        assertFalse(StorageData.getRegistrationId().contains("tasks"));
    }

    @Test
    public void aLocalUserInTheCorporateDirectoryIsRefused() throws Exception {
        Host host = start();
        host.pick("sp_session_providers", 1, -1);
        // This user exists as a local account, so a directory login is refused and Login stays on
        // top.
        logIn(host, "jdoe", "secret");

        assertEquals(Login.class, host.top().getClass());
        assertTrue(host.toasted(R.string.message_user_data_error));
    }

    @Test
    public void emptyFieldsAreCaughtBeforeAnyCall() throws Exception {
        Host host = start();
        // With both fields empty, the user-name message is expected; the password message is
        // checked once a name is typed.
        host.tap("btn_login");
        assertTrue(host.events().contains("toast: " + host.top().getString(R.string.title_user) + " "
                + host.top().getString(R.string.title_required)));

        host.type("et_user_name", "jdoe").tap("btn_login");
        assertTrue(host.events().contains("toast: " + host.top().getString(R.string.title_password) + " "
                + host.top().getString(R.string.title_required)));
        assertEquals(Login.class, host.top().getClass());
        // The session token is still empty, so no session was created.
        assertEquals("", SessionData.getInstance().getSessionToken());
    }

    @Test
    public void guestLoginOpensATrimmedPortal() throws Exception {
        Host host = start();
        assertTrue(host.view("tv_invited").isShown());

        host.tap("tv_invited");

        assertEquals(Portal.class, host.top().getClass());
        assertTrue(UserData.getInstance().getIsAnonymous());
        NavigationView drawer = (NavigationView) host.view("nav_view");
        // A guest's drawer has no profile or security entries but keeps logout. The bottom bar
        // drops the help center while staying visible.
        assertNull(drawer.getMenu().findItem(R.id.nav_profile));
        assertNull(drawer.getMenu().findItem(R.id.nav_security));
        assertNotNull(drawer.getMenu().findItem(R.id.nav_closing));
        BottomNavigationView bottom = (BottomNavigationView) host.view("btn_navigation_portal");
        assertNull(bottom.getMenu().findItem(R.id.action_help_center));
        assertTrue(bottom.isShown());
    }

    @Test
    public void registeredUserLogsInWithTheEmailFilledIn() throws Exception {
        Host host = start();
        host.tap("tv_register");
        assertEquals(Register.class, host.top().getClass());

        host.type("et_full_name", "Rita Ramos").type("et_number_mobil", "555-0199").type("et_email", "rita@example.com")
                .type("et_user_id", "99887766").type("et_password", "Rita2024").type("et_confirm_password", "Rita2024")
                .tap("btn_register");

        // After registering, the app returns to Login with the new email already in the user
        // field, so only the password is typed.
        assertEquals(Login.class, host.top().getClass());
        assertEquals("rita@example.com", host.text("et_user_name"));
        host.type("et_password", "Rita2024").tap("btn_login");
        assertEquals(Portal.class, host.top().getClass());
        assertEquals("Rita Ramos", UserData.getInstance().getName());
    }

    @Test
    public void registerChecksTheEmailAndPasswordsAndTheServerRefusesATakenEmail() throws Exception {
        Host host = start();
        host.tap("tv_register");
        // Each submission fixes one fault. The malformed email is caught first, then the
        // mismatched passwords.
        host.type("et_full_name", "John Again").type("et_number_mobil", "555").type("et_email", "not-an-email")
                .type("et_user_id", "1").type("et_password", "a1").type("et_confirm_password", "a2")
                .tap("btn_register");
        assertTrue(host.events().contains("toast: " + host.top().getString(R.string.message_invalid) + " "
                + host.top().getString(R.string.title_email)));

        host.type("et_email", "jdoe@example.com").tap("btn_register");
        assertTrue(host.toasted(R.string.message_password_invalid));

        // With valid input the server is reached, and it refuses an email already held by an
        // existing account, leaving Register on top.
        host.type("et_confirm_password", "a1").tap("btn_register");
        assertEquals(Register.class, host.top().getClass());
        assertTrue(host.toasted(R.string.message_user_exist));
    }

    /** A server seeded from seed.json with one text replaced. */
    private Host startWith(String text, String replacement) throws Exception {
        // StubServer.start takes a path, so the edited seed goes to a temp file. The file is
        // deleted once start returns, so the server has to have read it by then.
        Path seed = Files.createTempFile("seed", ".json");
        // String.replace changes every occurrence. If the text is absent, the seed passes through
        // unchanged and the test runs on the default data.
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8)
                .replace(text, replacement));
        Host host = start(StubServer.start(0, 8, seed));
        Files.delete(seed);
        return host;
    }

    @Test
    public void aSingleDirectoryIsChosenForTheUser() throws Exception {
        // Removing the local-accounts entry leaves a single provider. The spinner is then hidden,
        // and login reaches the directory with no pick.
        Host host = startWith("{ \"id\": 0, \"name\": \"Local accounts\" },", "");
        assertEquals(View.GONE, host.view("sp_session_providers").getVisibility());

        logIn(host, "lmartinez", "Dir2024");

        assertEquals(Portal.class, host.top().getClass());
        assertEquals(3, UserData.getInstance().getAuthenticationId());
    }

    @Test
    public void setting2223HidesTheRegisterLink() throws Exception {
        // Flips setting 2223 in the seed from "1" to "0"; only the register link is expected to
        // disappear, while recovery stays visible.
        Host host = startWith("\"2223\": \"1\"", "\"2223\": \"0\"");

        assertEquals(View.GONE, host.view("tv_register").getVisibility());
        assertEquals(View.VISIBLE, host.view("tv_recover_password").getVisibility());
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
    public void recoverWithADirectoryOpensTheDirectoryPage() throws Exception {
        Host host = start();
        host.pick("sp_session_providers", 1, -1).tap("tv_recover_password");

        assertEquals(AdUtility.class, host.top().getClass());
        // With a directory chosen, recovery opens the server's directory page instead of the
        // RecoverPassword form. The loaded URL is read from the WebView's shadow.
        assertEquals(url + "/directory/password", shadowOf((WebView) host.view("wv_voting")).getLastLoadedUrl());
    }

    @Test
    public void firstLoginForcesAPasswordChangeThenTheNewOneLogsIn() throws Exception {
        Host host = start();
        // This user's first sign-in is answered with a forced password change, so Security opens
        // instead of Portal.
        logIn(host, "newhire", "Temp1234");
        assertTrue(host.toasted(R.string.message_first_login));
        assertEquals(Security.class, host.top().getClass());

        changePassword(host, "Temp1234", "Fresh2024", "Fresh2024");

        assertTrue(host.toasted(R.string.message_password_update_sucessfully));
        // After the change, Login returns with the user name kept, and the new password is the
        // only thing typed.
        assertEquals(Login.class, host.top().getClass());
        assertEquals("newhire", host.text("et_user_name"));
        host.type("et_password", "Fresh2024").tap("btn_login");
        assertEquals(Portal.class, host.top().getClass());
    }

    @Test
    public void expiredPasswordChangeRefusesAWrongCurrentPassword() throws Exception {
        Host host = start();
        logIn(host, "pexpired", "Old2023");
        assertTrue(host.toasted(R.string.message_expired_password));
        assertEquals(Security.class, host.top().getClass());

        // A wrong current password keeps Security open with the new-password fields still filled,
        // so the retry retypes only the current password.
        changePassword(host, "Wrong1", "New2025", "New2025");
        assertTrue(host.toasted(R.string.message_user_or_password));
        assertEquals(Security.class, host.top().getClass());

        host.type("et_current_password", "Old2023").menu("menu_item_save");
        assertEquals(Login.class, host.top().getClass());
        logIn(host, "pexpired", "New2025");
        assertEquals(Portal.class, host.top().getClass());
    }

    @Test
    public void changeMyPasswordFromTheDrawerThenOnlyTheNewOneLogsIn() throws Exception {
        // logIn returns the Host, so starting, logging in and the next step chain in one line.
        Host host = logIn(start(), "jdoe", "secret");
        host.menu("nav_security");
        assertEquals(Security.class, host.top().getClass());
        assertEquals("John Doe", host.text("tv_user_name"));

        changePassword(host, "secret", "Secret2", "Secret2");
        assertTrue(host.toasted(R.string.message_password_update_sucessfully));

        // back leaves Security for Portal, whose drawer logout returns to Login. The old password
        // then fails and the new one succeeds.
        host.back().menu("nav_closing");
        logIn(host, "jdoe", "secret");
        assertEquals(Login.class, host.top().getClass());
        logIn(host, "jdoe", "Secret2");
        assertEquals(Portal.class, host.top().getClass());
    }

    @Test
    public void theServerRefusesAPasswordUsedBeforeAndAWrongCurrentOne() throws Exception {
        Host host = logIn(start(), "jdoe", "secret");
        host.menu("nav_security");
        changePassword(host, "secret", "Secret2", "Secret2");
        host.events();

        // Changing back to the earlier password is refused with the password-used-before message.
        changePassword(host, "Secret2", "secret", "secret");
        assertTrue(host.toasted(R.string.message_another_password));

        host.type("et_current_password", "nope").type("et_new_password", "Other3").type("et_new_password_confirm", "Other3")
                .menu("menu_item_save");
        assertTrue(host.toasted(R.string.message_user_or_password));
    }

    @Test
    public void aDirectoryUserChangesThePasswordOnTheDirectoryPage() throws Exception {
        Host host = start();
        host.pick("sp_session_providers", 1, -1);
        logIn(host, "lmartinez", "Dir2024").menu("nav_security");

        // A directory user's security entry opens the directory page rather than the Security
        // screen.
        assertEquals(AdUtility.class, host.top().getClass());
        assertEquals(url + "/directory/password", shadowOf((WebView) host.view("wv_voting")).getLastLoadedUrl());
    }

    @Test
    public void profileShowsAndSavesMyData() throws Exception {
        Host host = logIn(start(), "jdoe", "secret");
        host.menu("nav_profile");
        assertEquals(Profile.class, host.top().getClass());
        // The profile form is filled with the logged-in user's record from the server.
        assertEquals("jdoe", host.text("et_user"));
        assertEquals("John Doe", host.text("et_full_name"));
        assertEquals("555-0101", host.text("et_number_mobil"));
        assertEquals("jdoe@example.com", host.text("et_email"));

        host.menu("menu_item_edit");
        host.type("et_full_name", "Johnny Doe").type("et_number_mobil", "555-0999").type("et_email", "johnny@example.com");
        host.menu("menu_item_save");
        assertTrue(host.toasted(R.string.message_information_updated_correctly));

        // Reopening the profile from the drawer shows the saved values.
        host.back().menu("nav_profile");
        assertEquals("Johnny Doe", host.text("et_full_name"));
        assertEquals("555-0999", host.text("et_number_mobil"));
        assertEquals("johnny@example.com", host.text("et_email"));
    }

    @Test
    public void profileSaveChecksRequiredFields() throws Exception {
        Host host = logIn(start(), "jdoe", "secret");
        host.menu("nav_profile").menu("menu_item_edit");
        // Clearing the phone stops the save with the required message. The field stays enabled, so
        // it can be corrected and saved again.
        host.type("et_number_mobil", "").menu("menu_item_save");

        assertTrue(host.events().contains("toast: " + host.top().getString(R.string.title_phone_number) + " "
                + host.top().getString(R.string.message_required)));
        assertTrue(host.view("et_number_mobil").isEnabled());
        host.type("et_number_mobil", "555-0102").menu("menu_item_save");
        assertTrue(host.toasted(R.string.message_information_updated_correctly));
    }

    @Test
    public void logOutEndsTheSessionAtTheServer() throws Exception {
        Host host = logIn(start(), "jdoe", "secret");
        // The token is captured before logout, because logout empties the stored copy.
        String token = SessionData.getInstance().getSessionToken();
        // The same token is accepted before logout and refused with 401 after it, which shows the
        // server ended the session, not only the app.
        assertEquals(200, call("GET", "/service/api/v8.6/client/5", token));

        host.menu("nav_closing");

        assertEquals(Login.class, host.top().getClass());
        assertEquals("", StorageData.getSessionToken());
        assertEquals("jdoe", host.text("et_user_name"));
        assertEquals(401, call("GET", "/service/api/v8.6/client/5", token));
    }

    @Test
    public void aRefusedSessionLeadsBackToLogin() throws Exception {
        Host host = logIn(start(), "jdoe", "secret");
        host.menu("nav_profile").menu("menu_item_edit");
        // The session ends at the server (here: ended by another client).
        call("POST", "/service/api/v8.6/client/logout", SessionData.getInstance().getSessionToken());

        // Saving after the server-side logout hits a refused session, and the app answers with the
        // login-redirect dialog.
        host.menu("menu_item_save");
        assertEquals(host.top().getString(R.string.login_redirect_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // button1 is the dialog's positive button; pressing it returns to Login.
        host.tap("button1");
        assertEquals(Login.class, host.top().getClass());
    }
}
