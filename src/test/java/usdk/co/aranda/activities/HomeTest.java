/*
 * Runs the app under Robolectric against a local stub server speaking API version 8 or 9, logs in
 * as jdoe and checks the home screen that opens next and the screens reached from it. Each test
 * calls logIn first. logIn starts a fresh server and stores it and its URL in fields. The
 * assertions read the URL back to find it on the About screen, and tearDown stops that server and
 * clears Firebase instances so the next test starts empty.
 */
package usdk.co.aranda.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;


import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import usdk.co.aranda.BuildConfig;
import usdk.co.aranda.Host;
import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;

/** After login: the home screen, its drawer and the screens it feeds. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Set by logIn. tearDown relies on it, so every test must log in first.
     */
    private StubServer server;
    /**
     * The server's address as the app was given it. The v9 About test expects this exact text in
     * tv_server.
     */
    private String url;

    @After
    public void tearDown() {
        server.stop();
        // Clears the FirebaseApp instances left by this test's app start, so the next test can
        // initialize Firebase again in the same JVM.
        FirebaseApp.clearInstancesForTest();
    }

    private Host logIn(int api) throws Exception {
        // "secret" is the password the stub accepts for jdoe. The wrong-password test passes
        // another one through the two-argument form.
        return logIn(api, "secret");
    }

    private Host logIn(int api, String password) throws Exception {
        // Port 0 is passed in, and the real port is read back through port(), so the URL is always
        // built from the running server.
        server = StubServer.start(0, api);
        url = "http://127.0.0.1:" + server.port();
        // The server URL is set before launch, so the first screen already talks to this test's
        // server.
        Host host = new Host().serverUrl(url).launch();
        host.type("et_user_name", "jdoe").type("et_password", password).tap("btn_login");
        return host;
    }

    @Test
    public void v8PortalListsProjectsServicesNewsAndTypesAndOpensAService() throws Exception {
        Host host = logIn(8);

        assertEquals(usdk.co.aranda.activities.v8.Portal.class, host.top().getClass());
        // Logging in fills the session with the stub's two projects before the portal shows.
        assertEquals(2, SessionData.getInstance().getProjectList().size());
        ExpandableListView services = (ExpandableListView) host.view("lv_portal_services");
        // The services list is expandable. Two groups means two service groups from the stub.
        assertEquals(2, services.getExpandableListAdapter().getGroupCount());
        assertEquals(3, host.rows("rv_news"));
        assertEquals(6, host.rows("rv_types"));

        // Group 0, child 0 picks the first service of the first group. The session then holds that
        // service, whose id is "10".
        host.pick("lv_portal_services", 0, 0);
        assertEquals(usdk.co.aranda.activities.v8.ServiceCategory.class, host.top().getClass());
        assertEquals("10", SessionData.getInstance().getService().getId());
    }

    @Test
    public void v9PortalListsProjectsServicesNewsAndTypesAndAboutShowsTheServer() throws Exception {
        Host host = logIn(9);

        assertEquals(usdk.co.aranda.activities.v9.Portal.class, host.top().getClass());
        assertEquals(2, SessionData.getInstance().getProjectList().size());
        assertEquals(2, ((ExpandableListView) host.view("lv_portal_services")).getExpandableListAdapter().getGroupCount());
        assertEquals(3, host.rows("rv_news"));
        assertEquals(6, host.rows("rv_types"));

        // The drawer entry nav_manage opens About.
        host.menu("nav_manage");
        assertEquals(About.class, host.top().getClass());
        // The version shown must include the build's VERSION_NAME, and the server line must
        // include the URL used to log in.
        assertTrue(((TextView) host.view("tv_version")).getText().toString().contains(BuildConfig.VERSION_NAME));
        assertTrue(((TextView) host.view("tv_server")).getText().toString().contains(url));
    }

    @Test
    public void v9SearchCiAnswersTheChosenCi() throws Exception {
        Host host = logIn(9);
        // Starts SearchCi for a result with request code 14, project "10", service "1002" and item
        // type "1". host.settle() then lets the new screen come to the top.
        host.top().startActivityForResult(new Intent(host.top(), usdk.co.aranda.activities.v9.SearchCi.class)
                .putExtra("PROJECTID", "10").putExtra("SERVICEID", "1002").putExtra("ITEM_TYPE", "1"), 14);
        host.settle();
        Activity searchCi = host.top();
        assertEquals(usdk.co.aranda.activities.v9.SearchCi.class, searchCi.getClass());

        // Typing "PRN" into the toolbar search narrows the CI list. Picking its first row (-1 for
        // no child, as the list is flat) answers the caller.
        host.type("menu_item_search", "PRN");
        host.pick("lv_ci", 0, -1);

        // Picking the CI finishes the screen. Its result carries code 14, the same number passed
        // as the request code, plus the CI's name and id as extras.
        assertTrue(searchCi.isDestroyed());
        assertEquals(14, shadowOf(searchCi).getResultCode());
        assertEquals("PRN-FLOOR2", shadowOf(searchCi).getResultIntent().getStringExtra("value"));
        assertEquals("502", shadowOf(searchCi).getResultIntent().getStringExtra("id"));
    }

    @Test
    public void v8WrongPasswordShowsTheServersReasonAndStays() throws Exception {
        Host host = logIn(8, "wrong");

        // A refused login leaves the v8 Login screen on top and shows the app's
        // message_user_data_error text as a toast.
        assertEquals(usdk.co.aranda.activities.v8.Login.class, host.top().getClass());
        assertTrue(host.events().contains("toast: " + host.top().getString(R.string.message_user_data_error)));
    }
}
