/*
 * Tests the knowledge base on both API versions: help center, categories, article types, article
 * detail, ratings, favourites and search. helpCenter starts the stub server, logs in and opens the
 * help center, asserting it arrived there. Each scenario is a private method that takes that Host
 * and is run once per API by a pair of tests. Some pairs differ in the detail screen class they
 * expect. The stub's stored ratings and favourites decide the averages and list contents checked.
 * Because the server sits in a field, a test can stop it partway through and tearDown still
 * reaches it.
 */
package usdk.co.aranda.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;


import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;
import usdk.co.aranda.Host;
import usdk.co.aranda.R;

/** The knowledge base: help center, categories, article types, articles, ratings, favourites, search. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeBaseTest {
    /**
     * Set by helpCenter and stopped in tearDown. v9FavouriteFailureShowsItsOwnText reads its port
     * and stops it early.
     */
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * The user and password choose whose ratings and favourites the stub applies. asmith/Welcome1
     * is used where an earlier rating must exist.
     */
    private Host helpCenter(int api, String user, String password) throws Exception {
        server = StubServer.start(0, api);
        Host host = new Host().serverUrl("http://127.0.0.1:" + server.port()).launch();
        host.type("et_user_name", user).type("et_password", password).tap("btn_login");
        // The help center is opened from the toolbar menu item action_help_center. The class
        // assertion fails fast if login or the menu did not get there.
        host.menu("action_help_center");
        assertEquals(HelpCenter.class, host.top().getClass());
        return host;
    }

    private Host helpCenter(int api) throws Exception {
        return helpCenter(api, "jdoe", "secret");
    }


    /** The titles a list's rows show. */
    private static List<String> titles(Host host, String idName) {
        // Rows are built straight from the adapter with getView(i, null, list), so titles can be
        // read even when the list was never laid out. Every row layout must contain R.id.tv_title,
        // or findViewById returns null and the text read throws.
        ListView list = (ListView) host.view(idName);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.tv_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /**
     * The average rating as the article screen's RatingBar shows it.
     */
    private static float stars(Host host) {
        return ((RatingBar) host.view("rab_article")).getRating();
    }

    /** Opens the help center's top-rated article "Reset your password" (second by rating). */
    private static Host openResetPassword(Host host) {
        // Index 1 of the top-rated list. showsHelpCenter pins that list's order as "Laptop does
        // not start", "Reset your password", "Install a network printer".
        host.pick("lv_article_bets", 1, -1);
        assertEquals("Reset your password", host.text("tv_title"));
        return host;
    }

    private static Host rate(Host host, float stars, String comment) {
        // The floating button fab expands, and fab1 opens the rating dialog. Stars and comment are
        // set before tv_accept sends the rating.
        host.tap("fab").tap("fab1");
        host.stars("rab_article", stars).type("et_value_qualify", comment).tap("tv_accept");
        return host;
    }

    private void showsHelpCenter(Host host) {
        assertEquals("[Accounts and passwords, Hardware]", titles(host, "lv_category").toString());
        assertEquals("Support", host.text("tv_support"));
        assertEquals("Faq", host.text("tv_faq"));
        assertEquals("Common problems", host.text("tv_common_problem"));
        assertEquals("Tips", host.text("tv_tips"));
        assertEquals("Guides", host.text("tv_guides"));
        assertEquals("Glossary", host.text("tv_glossary"));
        List<String> topRated = titles(host, "lv_article_bets");
        // The top-rated list holds seven articles, but only the order of the first three is
        // checked.
        assertEquals(7, topRated.size());
        assertEquals("[Laptop does not start, Reset your password, Install a network printer]", topRated.subList(0, 3).toString());

        // Tab 1 is favourites. With nothing marked, the list has zero rows and the iv_water and
        // tv_water placeholders are visible.
        host.pick("tab_help_center", 1, -1);
        assertTrue(host.view("include_favorite").isShown());
        assertEquals(0, host.rows("lv_articles_favorite"));
        assertTrue(host.view("iv_water").isShown());
        assertTrue(host.view("tv_water").isShown());
    }

    @Test
    public void v8HelpCenterShowsCategoriesTypeTilesTopRatedAndAnEmptyFavouritesTab() throws Exception {
        showsHelpCenter(helpCenter(8));
    }

    @Test
    public void v9HelpCenterShowsCategoriesTypeTilesTopRatedAndAnEmptyFavouritesTab() throws Exception {
        showsHelpCenter(helpCenter(9));
    }

    /** The second project, Facilities: its category Building, its subcategory Meeting rooms and the article there. */
    private void browsesCategories(Host host, Class<?> screen) {
        // Picking the second project reloads the categories, leaving only "Building".
        host.pick("sp_projects", 1, -1);
        assertEquals("[Building]", titles(host, "lv_category").toString());

        // Picking a category opens the category screen of the given class. There lv_category lists
        // its one subcategory, and picking that opens the same screen class again, this time for
        // "Meeting rooms" with its article.
        host.pick("lv_category", 0, -1);
        assertEquals(screen, host.top().getClass());
        assertEquals("Building", host.text("tv_category"));
        assertEquals(1, host.rows("lv_category"));

        host.pick("lv_category", 0, -1);
        assertEquals(screen, host.top().getClass());
        assertEquals("Meeting rooms", host.text("tv_category"));
        assertEquals("[Book a meeting room]", titles(host, "lv_articles_category").toString());
    }

    @Test
    public void v8CategoryOfTheChosenProjectListsItsSubcategoriesAndArticles() throws Exception {
        browsesCategories(helpCenter(8), usdk.co.aranda.activities.v8.CategoryArticle.class);
    }

    @Test
    public void v9CategoryOfTheChosenProjectListsItsSubcategoriesAndArticles() throws Exception {
        browsesCategories(helpCenter(9), usdk.co.aranda.activities.v9.CategoryArticle.class);
    }

    private void browsesType(Host host) {
        // The Guides tile opens Types with two articles. A toolbar search for "room" leaves only
        // "Book a meeting room".
        host.tap("rl_guides");
        assertEquals(Types.class, host.top().getClass());
        assertEquals("Guides", host.text("tv_type_name"));
        assertEquals("[Book a meeting room, Install a network printer]", titles(host, "lv_article_type").toString());

        host.type("menu_item_search", "room");
        assertEquals("[Book a meeting room]", titles(host, "lv_article_type").toString());
    }

    @Test
    public void v8TypeListsItsArticlesAndTheToolbarFilterNarrowsThem() throws Exception {
        browsesType(helpCenter(8));
    }

    @Test
    public void v9TypeListsItsArticlesAndTheToolbarFilterNarrowsThem() throws Exception {
        browsesType(helpCenter(9));
    }

    private void readsArticle(Host host, Class<?> screen) {
        openResetPassword(host);
        assertEquals(screen, host.top().getClass());
        // Only a non-empty date is checked, so the test does not depend on date formatting.
        assertFalse(host.text("tv_date").isEmpty());
        assertEquals("Choose a new password when the old one expired or was forgotten.", host.text("tv_description"));
        // The article body is loaded into a WebView, so its HTML is read from the shadow's last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf((WebView) host.view("tv_content")).getLastLoadDataWithBaseURL().data.contains("Forgot password"));
        // 3.5 is the mean of the two stored ratings: (4 + 3) / 2. The article also has 3 keywords,
        // 1 attachment and 2 related articles.
        assertEquals(3.5f, stars(host), 0.01f);
        assertEquals(3, host.rows("rv_key_words"));
        assertEquals(1, host.rows("rv_attachment"));
        assertEquals(2, host.rows("lv_related_articles"));

        // A related article opens in another instance of the same detail screen class.
        host.pick("lv_related_articles", 0, -1);
        assertEquals(screen, host.top().getClass());
        assertEquals("Why is my account locked?", host.text("tv_title"));
    }

    @Test
    public void v8ArticleShowsContentRatingKeywordsAttachmentsAndOpensARelatedOne() throws Exception {
        readsArticle(helpCenter(8), usdk.co.aranda.activities.v8.ArticleDetail.class);
    }

    @Test
    public void v9ArticleShowsContentRatingKeywordsAttachmentsOpensARelatedOneAndItsLink() throws Exception {
        Host host = helpCenter(9);
        readsArticle(host, usdk.co.aranda.activities.v9.ArticleDetail.class);
        // "Reset your password" has no link, so tv_link stays hidden.
        assertFalse(host.view("tv_link").isShown());

        // Two backs: one from the related article, one from "Reset your password", returning to
        // the help center before the third top-rated article is opened.
        host.back().back();
        host.pick("lv_article_bets", 2, -1);
        assertEquals("Install a network printer", host.text("tv_title"));
        // Drains earlier events, so the next events() call holds only what the link tap caused:
        // the app handing a VIEW intent outside itself.
        host.events();
        host.tap("tv_link");
        String left = host.events().toString();
        assertTrue(left, left.contains("leaves the app") && left.contains("android.intent.action.VIEW"));
    }

    /** jdoe's 5 stars join the seed's 4 and 3. */
    private void ratesArticle(Host host) {
        openResetPassword(host);
        rate(host, 5, "Solved my problem");
        assertTrue(host.toasted(R.string.message_rate_successfully));
        // The new mean is (4 + 3 + 5) / 3 = 4.0, which shows the 5 was stored and the average
        // reloaded.
        assertEquals(4.0f, stars(host), 0.01f);
    }

    @Test
    public void v8RatingIsRecordedAndTheNewAverageShows() throws Exception {
        ratesArticle(helpCenter(8));
    }

    @Test
    public void v9RatingIsRecordedAndTheNewAverageShows() throws Exception {
        ratesArticle(helpCenter(9));
    }

    @Test
    public void v8RatingWithoutACommentIsCaughtByTheApp() throws Exception {
        Host host = openResetPassword(helpCenter(8));
        rate(host, 5, "");

        // The app joins the title_commentary and message_required strings with a space and never
        // sends the rating.
        assertTrue(host.events().contains("toast: " + host.top().getString(R.string.title_commentary)
                + " " + host.top().getString(R.string.message_required)));
        // After cancelling the dialog and leaving the article, reopening it still shows 3.5, so no
        // rating reached the server.
        host.tap("tv_cancel");
        host.back();
        assertEquals(3.5f, stars(openResetPassword(host)), 0.01f);
    }

    /** asmith rated "Reset your password" before (seed). */
    @Test
    public void v8SecondRatingIsRefusedAsAlreadyRated() throws Exception {
        Host host = openResetPassword(helpCenter(8, "asmith", "Welcome1"));
        rate(host, 1, "Changed my mind");

        assertTrue(host.toasted(R.string.message_rating_already_exists));
        // The refusal leaves the average at 3.5, so asmith's stored rating is not replaced.
        assertEquals(3.5f, stars(host), 0.01f);
    }

    @Test
    public void v9SecondRatingIsRefusedAsAlreadyRated() throws Exception {
        Host host = openResetPassword(helpCenter(9, "asmith", "Welcome1"));
        rate(host, 1, "Changed my mind");

        assertTrue(host.toasted(R.string.message_rating_already_exists));
        assertEquals(3.5f, stars(host), 0.01f);
    }

    /** A failure other than "already rated" shows its own text (here: the server went away). */
    @Test
    public void v9FavouriteFailureShowsItsOwnText() throws Exception {
        Host host = openResetPassword(helpCenter(9));
        // The port is read before stop() so the expected message can name it.
        int port = server.port();
        server.stop();
        // Drains earlier events, so only the favourite tap's outcome is counted. Exactly one event
        // is expected: a toast whose text starts with the connection failure for this address.
        host.events();
        host.tap("fab").tap("fab2");

        List<String> events = host.events();
        assertEquals(1, events.size());
        assertTrue(events.toString(), events.get(0).startsWith("toast: Connection to http://127.0.0.1:" + port));
    }

    private void marksFavourite(Host host) {
        openResetPassword(host);
        // fab then fab2 toggles the favourite. The first toggle marks it, and the same taps later
        // unmark it.
        host.tap("fab").tap("fab2");
        host.back();
        // The favourites list is read before its tab is picked, which works because titles()
        // builds rows from the adapter.
        assertEquals("[Reset your password]", titles(host, "lv_articles_favorite").toString());
        host.pick("tab_help_center", 1, -1);
        assertFalse(host.view("iv_water").isShown());

        // Opening the article from the favourites list and toggling again removes it. After back,
        // the list is empty and the placeholder shows again.
        host.pick("lv_articles_favorite", 0, -1);
        assertEquals("Reset your password", host.text("tv_title"));
        host.tap("fab").tap("fab2");
        host.back();
        assertEquals(0, host.rows("lv_articles_favorite"));
        assertTrue(host.view("iv_water").isShown());
    }

    @Test
    public void v8FavouriteIsMarkedAndUnmarked() throws Exception {
        marksFavourite(helpCenter(8));
    }

    @Test
    public void v9FavouriteIsMarkedAndUnmarked() throws Exception {
        marksFavourite(helpCenter(9));
    }

    private void searches(Host host) {
        // Submitting a query in the help center's search view opens SearchArticle with the
        // matching articles.
        host.type("sv_help_center", "printer");
        assertEquals(SearchArticle.class, host.top().getClass());
        assertEquals("[Install a network printer]", titles(host, "lv_meta_search").toString());

        // Each submitted query is stored in the app's suggestions content provider. The first row
        // of its "query" column must be "printer". try-with-resources closes the cursor.
        try (Cursor recent = host.top().getContentResolver().query(
                Uri.parse("content://usdk.co.aranda.SuggestionProvider/suggestions"), new String[]{"query"}, null, null, null)) {
            assertTrue(recent.moveToFirst());
            assertEquals("printer", recent.getString(0));
        }
        // Two backs later (article, then search results) the help center is on top again for the
        // second search.
        host.pick("lv_meta_search", 0, -1);
        assertEquals("Install a network printer", host.text("tv_title"));

        // A later word that also spells part of the highlight's own markup.
        host.back().back().type("sv_help_center", "expired or");
        ListView list = (ListView) host.view("lv_meta_search");
        View row = list.getAdapter().getView(0, null, list);
        // The subject must come back as plain text equal to the article description, with no
        // highlight markup left in it.
        assertEquals("Choose a new password when the old one expired or was forgotten.", ((TextView) row.findViewById(R.id.tv_subject)).getText().toString());
        // The same row shown again for an article without keywords.
        assertEquals(3, ((ViewGroup) row.findViewById(R.id.ll_buttons)).getChildCount());
        usdk.co.aranda.entities.Article article = (usdk.co.aranda.entities.Article) list.getAdapter().getItem(0);
        // The adapter's item is changed in place through its public field. Passing the old row as
        // convertView checks that a reused row drops buttons from its previous article.
        article.KeyWords = null;
        list.getAdapter().getView(0, row, list);
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.ll_buttons)).getChildCount());
    }

    @Test
    public void v8SearchFromTheHelpCenterListsMatchesAndKeepsTheQuery() throws Exception {
        searches(helpCenter(8));
    }

    @Test
    public void v9SearchFromTheHelpCenterListsMatchesAndKeepsTheQuery() throws Exception {
        searches(helpCenter(9));
    }
}
