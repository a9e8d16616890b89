/*
 * Robolectric tests drive the app's home screen for server APIs 8 and 9, always against a
 * StubServer on a free port. Each test starts the server, launches the app through Host pointed at
 * it, and usually logs in as jdoe. It then taps, types and picks rows through Host and asserts on
 * the top activity, its views and the SessionData and StorageData singletons. Shared assert
 * helpers take the v8 or v9 screen classes, so both APIs get the same checks. A test needing other
 * server data calls seedWith before start, and tearDown stops the server, clears Firebase and
 * deletes that seed copy.
 */
package usdk.co.aranda.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import stubs.server.StubServer;
import usdk.co.aranda.Host;
import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;

/** The home screen's jobs: drawer, news, moves, catalogue, quick ticket, search, About. */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {
    /**
     * Set by start; tearDown stops it without a null check, so every test here must reach start,
     * directly or through logIn.
     */
    private StubServer server;
    /**
     * Stays null unless seedWith ran: start then hands this file to the server, and tearDown
     * deletes it.
     */
    private Path seed;

    @After
    public void tearDown() throws Exception {
        server.stop();
        // Leaves no FirebaseApp registered, so the next test's launch starts from none.
        FirebaseApp.clearInstancesForTest();
        if (seed != null) {
            Files.delete(seed);
        }
    }

    /**
     * Port 0 lets the server take any free port, read back through port() to build the address
     * that Host stores before launch, so the app starts straight on that API's login.
     */
    private Host start(int api) throws Exception {
        server = seed == null ? StubServer.start(0, api) : StubServer.start(0, api, seed);
        return new Host().serverUrl("http://127.0.0.1:" + server.port()).launch();
    }

    private Host logIn(int api) throws Exception {
        // The credentials must match the server's user; the same Host comes back so callers can
        // keep chaining.
        return start(api).type("et_user_name", "jdoe").type("et_password", "secret").tap("btn_login");
    }

    /** The stand-in server's data with one change. */
    private void seedWith(Consumer<JsonObject> change) throws Exception {
        // The seed file is read relative to the working directory and parsed into one JSON object,
        // which the change mutates in place before it is written to a temp file; this must run
        // before start, which reads the file when the server starts.
        JsonObject data = JsonParser.parseString(new String(
                Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(data);
        seed = Files.createTempFile("seed", ".json");
        Files.write(seed, data.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void assertDrawerHeader(Host host) {
        // Opens the drawer first, so the header views are laid out before their text is read.
        host.nav();
        assertEquals("John Doe", host.text("tv_user_name_portal"));
        assertEquals("jdoe@example.com", host.text("tv_user_email_portal"));
        // The server's picture of the user, 64 pixels square, made round.
        RoundedBitmapDrawable picture = (RoundedBitmapDrawable) ((ImageButton) host.view("imageView")).getDrawable();
        assertEquals(64, picture.getBitmap().getWidth());
        // Projects keep the server's order: index 0 is IT Services, index 1 Facilities.
        assertEquals("IT Services", SessionData.getInstance().getProjectList().get(0).name);
        assertEquals("Facilities", SessionData.getInstance().getProjectList().get(1).name);
    }

    @Test
    public void v8DrawerHeaderShowsTheUser() throws Exception {
        // The v8 login starts the picture's download as it opens the Portal, which reads it only
        // when it is created: the next home screen shows it.
        assertDrawerHeader(logIn(8).menu("action_my_ticket").menu("action_portal"));
    }

    @Test
    public void v9DrawerHeaderShowsTheUser() throws Exception {
        // Unlike v8, the header is checked on the Portal reached right after login.
        assertDrawerHeader(logIn(9));
    }

    @Test
    public void v8ImportantNewsOpensNewsDetail() throws Exception {
        Host host = logIn(8);
        // Newest first: the maintenance notice is the third.
        host.pick("rv_news", 2, -1);

        assertEquals(NewsDetail.class, host.top().getClass());
        assertEquals("Planned maintenance", host.text("tv_title_news"));
        // Compared with the app's own string resource, so the check holds in whatever locale the
        // run uses.
        assertEquals(host.top().getString(R.string.title_important), host.text("tv_priority_new"));
        // Only the year is checked, leaving the date's format to the screen.
        assertTrue(host.text("tv_date_new").contains("2024"));
        // The body is a WebView; Robolectric's shadow records the last loadDataWithBaseURL call,
        // whose data must hold the notice's text.
        assertTrue(shadowOf((WebView) host.view("tv_body_news")).getLastLoadDataWithBaseURL().data
                .contains("E-mail will be unavailable on Saturday"));
    }

    @Test
    public void v9NewNewsOpensNewsDetail() throws Exception {
        Host host = logIn(9);
        // Index 1 here is the news marked new, so the priority label must be title_new.
        host.pick("rv_news", 1, -1);

        assertEquals(NewsDetail.class, host.top().getClass());
        assertEquals("New self-service portal", host.text("tv_title_news"));
        assertEquals(host.top().getString(R.string.title_new), host.text("tv_priority_new"));
        assertTrue(host.text("tv_date_new").contains("2024"));
        assertTrue(shadowOf((WebView) host.view("tv_body_news")).getLastLoadDataWithBaseURL().data
                .contains("follow your requests from the mobile app"));
    }

    /**
     * Bottom-bar moves replace the screen: each one must destroy the activity left behind. Drawer
     * items open on top instead, which is why back returns to the portal before Security. Portal
     * and ListCase come in as parameters because v8 and v9 use separate classes.
     */
    private void assertMoves(Host host, Class<?> portal, Class<?> listCase) {
        Activity home = host.top();
        host.menu("action_my_ticket");
        assertEquals(listCase, host.top().getClass());
        assertTrue(home.isDestroyed());

        Activity cases = host.top();
        host.menu("action_help_center");
        assertEquals(HelpCenter.class, host.top().getClass());
        assertTrue(cases.isDestroyed());

        Activity helpCenter = host.top();
        host.menu("action_portal");
        assertEquals(portal, host.top().getClass());
        assertTrue(helpCenter.isDestroyed());

        host.menu("nav_profile");
        assertEquals(Profile.class, host.top().getClass());
        // Back closes Profile and returns to the portal, whose drawer then opens Security.
        host.back();
        host.menu("nav_security");
        assertEquals(Security.class, host.top().getClass());
    }

    @Test
    public void v8BottomBarAndDrawerMoveBetweenScreens() throws Exception {
        assertMoves(logIn(8), usdk.co.aranda.activities.v8.Portal.class, usdk.co.aranda.activities.v8.ListCase.class);
    }

    @Test
    public void v9BottomBarAndDrawerMoveBetweenScreens() throws Exception {
        assertMoves(logIn(9), usdk.co.aranda.activities.v9.Portal.class, usdk.co.aranda.activities.v9.ListCase.class);
    }

    @Test
    public void v8GuestSeesNeitherProfileNorSecurityNorHelpCenter() throws Exception {
        // tv_invited enters as a guest, with no login.
        Host host = start(8).tap("tv_invited");

        assertEquals(usdk.co.aranda.activities.v8.Portal.class, host.top().getClass());
        NavigationView drawer = (NavigationView) host.view("nav_view");
        // findItem returns null once an item is removed from the menu, so each null means the
        // guest lost that entry.
        assertNull(drawer.getMenu().findItem(R.id.nav_profile));
        assertNull(drawer.getMenu().findItem(R.id.nav_security));
        BottomNavigationView bar = (BottomNavigationView) host.view("btn_navigation_portal");
        assertNull(bar.getMenu().findItem(R.id.action_help_center));
        // The session configuration lets guests list their cases, but not search.
        assertNull(((Toolbar) host.view("toolbar")).getMenu().findItem(R.id.menu_item_search));
        // The bar stays because guests may list their cases, and My tickets still opens the v8
        // case list.
        assertEquals(View.VISIBLE, bar.getVisibility());
        host.menu("action_my_ticket");
        assertEquals(usdk.co.aranda.activities.v8.ListCase.class, host.top().getClass());
    }

    @Test
    public void v8GuestWhoMaySearchButNotListHasSearchAndNoBottomBar() throws Exception {
        // The seed is flipped against the default guest rights: listing is off and searching is
        // on.
        seedWith(data -> {
            data.getAsJsonObject("settings").addProperty("anonymousUserListIsEnabled", false);
            data.getAsJsonObject("settings").addProperty("anonymousUserSearchIsEnabled", true);
        });
        Host host = start(8).tap("tv_invited");

        assertEquals(usdk.co.aranda.activities.v8.Portal.class, host.top().getClass());
        assertEquals(View.GONE, host.view("btn_navigation_portal").getVisibility());
        // Typing into the search action submits the query, which opens MetaSearch.
        host.type("menu_item_search", "printer");
        assertEquals(usdk.co.aranda.activities.v8.MetaSearch.class, host.top().getClass());
        // The All and Cases filter buttons are hidden for the guest.
        assertEquals(View.GONE, host.view("btn_meta_search_all").getVisibility());
        assertEquals(View.GONE, host.view("btn_meta_search_cases").getVisibility());
        // The server finds one article about printers; a guest is shown cases only, and has none.
        assertEquals(0, host.rows("lv_meta_search"));
    }

    private void assertCatalogue(Host host, Class<?> serviceCategory) {
        // IT Services: the folders Hardware and Software, then Password reset.
        host.pick("lv_portal_services", 0, 2);
        assertEquals(serviceCategory, host.top().getClass());
        // The extra must be 1005; the default 0 makes a missing extra fail.
        assertEquals(1005, host.top().getIntent().getIntExtra("ID", 0));
        // The chosen service is stored in SessionData with id "10", the same id the quick-ticket
        // test reads for IT Services.
        assertEquals("10", SessionData.getInstance().getService().getId());
        host.back();

        // Facilities' "view more": the only shown one after IT Services'.
        host.tapShown("tv_view_more", 1);
        assertEquals(SearchService.class, host.top().getClass());
        // SearchService takes the project's name as its title.
        assertEquals("Facilities", host.top().getTitle().toString());
        // The folder Building and the service in it.
        assertEquals(2, ((ListView) host.view("lv_services")).getAdapter().getCount());
    }

    @Test
    public void v8CatalogueOpensAServiceAndViewMore() throws Exception {
        assertCatalogue(logIn(8), usdk.co.aranda.activities.v8.ServiceCategory.class);
    }

    @Test
    public void v9CatalogueOpensAServiceAndViewMore() throws Exception {
        assertCatalogue(logIn(9), usdk.co.aranda.activities.v9.ServiceCategory.class);
    }

    @Test
    public void v8QuickTicketOpensCreateCaseForAProjectThatAllowsIt() throws Exception {
        Host host = logIn(8);
        // The button shows only while some project allows pre-cases, which the unchanged seed
        // does.
        assertEquals(View.VISIBLE, host.view("fab_pre_case").getVisibility());

        host.tap("fab_pre_case");
        // Facilities does not allow pre-cases.
        assertEquals(1, ((ListView) host.view("select_dialog_listview")).getAdapter().getCount());
        // Picks the one project offered, IT Services.
        host.pick("select_dialog_listview", 0, -1);

        assertEquals(usdk.co.aranda.activities.v8.CreateCase.class, host.top().getClass());
        // The default false makes a missing extra fail.
        assertTrue(host.top().getIntent().getBooleanExtra("IS_PRE_CASE", false));
        // The chosen project is handed to CreateCase through StorageData's temporal item, not
        // through the intent.
        assertEquals("10", StorageData.getTemporalItemData().project.id);
        assertEquals("IT Services", host.text("tv_project_name"));
    }

    @Test
    public void v8NoQuickTicketWhenNoProjectAllowsIt() throws Exception {
        seedWith(data -> {
            // Turns preCase off on every project in the seed.
            for (JsonElement project : data.getAsJsonArray("projects")) {
                project.getAsJsonObject().addProperty("preCase", false);
            }
        });
        Host host = logIn(8);

        // Login still lands on the Portal; only the quick-ticket button disappears.
        assertEquals(usdk.co.aranda.activities.v8.Portal.class, host.top().getClass());
        assertEquals(View.GONE, host.view("fab_pre_case").getVisibility());
    }

    private static int results(Host host) {
        // Counts the adapter's rows, so it reflects the active filter and any pages already
        // loaded.
        return ((android.widget.ListView) host.view("lv_meta_search")).getAdapter().getCount();
    }

    /** The server finds one article and three cases about printers; the cases filter keeps those, and one opens. */
    private void assertSearch(Host host, Class<?> metaSearch, Class<?> detailCase) {
        // Submitting from the toolbar opens MetaSearch with an ACTION_SEARCH intent carrying the
        // query, which also becomes the title.
        host.type("menu_item_search", "printer");

        assertEquals(metaSearch, host.top().getClass());
        Intent intent = host.top().getIntent();
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        assertEquals("printer", intent.getStringExtra(SearchManager.QUERY));
        assertEquals("printer", host.top().getTitle().toString());
        // Unfiltered: one article plus three cases gives 4 rows.
        assertEquals(4, results(host));
        host.tap("btn_meta_search_article");
        assertEquals(1, results(host));
        host.tap("btn_meta_search_cases");
        assertEquals(3, results(host));
        // A row shown for a case without a number, then for one with a number.
        ListView list = (ListView) host.view("lv_meta_search");
        // Item 0's number is blanked only while a fresh row is built for it (convertView null),
        // then restored. That row is then reused for item 1, so the title must be shown again and
        // carry IM-111, not keep its state from the row's earlier use.
        usdk.co.aranda.entities.MetaSearch first = (usdk.co.aranda.entities.MetaSearch) list.getAdapter().getItem(0);
        String number = first.IdByProject;
        first.IdByProject = "";
        View row = list.getAdapter().getView(0, null, list);
        first.IdByProject = number;
        list.getAdapter().getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_title).getVisibility());
        assertEquals("IM-111", ((android.widget.TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Item 0's number is back, so picking it opens the case IM-101.
        host.pick("lv_meta_search", 0, -1);
        assertEquals(detailCase, host.top().getClass());
        assertEquals("IM-101", host.text("tv_number_case"));
    }

    @Test
    public void v8SearchGoesToMetaSearch() throws Exception {
        Host host = logIn(8);
        assertSearch(host, usdk.co.aranda.activities.v8.MetaSearch.class, usdk.co.aranda.activities.v8.DetailCase.class);

        // All fourteen cases hold "-1": ten come first, the cases filter keeps the next four.
        host.back().type("menu_item_search", "-1");
        assertEquals(10, results(host));
        // The cases filter, then scrolling to the end, brings in the remaining four.
        host.tap("btn_meta_search_cases").scroll("lv_meta_search");
        assertEquals(14, results(host));
        // A new search on the open screen starts over, still on cases.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(host.top(),
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "printer"));
        host.settle();
        assertEquals(3, results(host));
    }

    @Test
    public void v9SearchGoesToMetaSearch() throws Exception {
        Host host = logIn(9);
        assertSearch(host, usdk.co.aranda.activities.v9.MetaSearch.class, usdk.co.aranda.activities.v9.DetailCase.class);

        // All 14 case ids hold "-1", no article does: no articles shows the empty state, the cases
        // hide it again, and scrolling adds their second page to the first.
        host.back().back();
        host.type("menu_item_search", "-1");
        host.tap("btn_meta_search_article");
        assertEquals(View.VISIBLE, host.view("tv_water").getVisibility());
        host.tap("btn_meta_search_cases");
        assertEquals(View.GONE, host.view("tv_water").getVisibility());
        assertEquals(10, results(host));
        host.scroll("lv_meta_search");
        assertEquals(14, results(host));
    }

    @Test
    public void v8AboutShowsTheApiVersion() throws Exception {
        // The drawer's nav_manage item opens About.
        Host host = logIn(8).menu("nav_manage");

        assertEquals(About.class, host.top().getClass());
        // 82430 is the v8Version in seed.json.
        assertEquals(host.top().getString(R.string.title_about_api_version, "82430"), host.text("tv_api_version"));
    }

    @Test
    public void v9AboutShowsTheApiVersion() throws Exception {
        Host host = logIn(9).menu("nav_manage");

        // The v9 server reports 90000.
        assertEquals(host.top().getString(R.string.title_about_api_version, "90000"), host.text("tv_api_version"));
    }
}
