package usdk.co.aranda.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import usdk.co.aranda.Host;
import usdk.co.aranda.activities.v8.Login;
import usdk.co.aranda.activities.v8.Portal;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.business.v8.Client;
import usdk.co.aranda.web.RequestClient;

/** What a request's failure does in its task: a failure with no listener tells no one, a GET without reply fails. */
@RunWith(RobolectricTestRunner.class)
public class GenericTaskTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void failuresWithNoListenerOrNoReplyAreReportedNotThrown() throws Exception {
        server = StubServer.start(0, 8);
        Host host = new Host().serverUrl("http://127.0.0.1:" + server.port()).launch();
        assertEquals(Login.class, host.top().getClass());

        // Logged in, the client detail is asked for without a listener: the server knows no such
        // user.
        host.type("et_user_name", "jdoe").type("et_password", "secret").tap("btn_login");
        assertEquals(Portal.class, host.top().getClass());
        assertNull(new Client().ClientDetail(host.top(), "999"));
        host.settle();
        assertEquals(Portal.class, host.top().getClass());

        // An address stored without its scheme.
        StorageData.setServicesHost("localhost:" + server.port());
        RequestClient version = new RequestClient("/api/v8.6/setting/version", "GET");
        version.execute();
        assertFalse(version.wasSuccessful());
        assertEquals(100, version.getFailureCause());
    }
}
