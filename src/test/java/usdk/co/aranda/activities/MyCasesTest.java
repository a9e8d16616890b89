/*
 * Tests the "my cases" screens on both API versions: the grouped, paged list with its tabs and
 * search, a case's detail with timeline filters, notes, attachments, surveys, and opening a case
 * from a push notification. myCases starts the stub server, logs in as jdoe and opens the list
 * from the action_my_ticket menu item. Cases are then picked by (group, child) position. Some
 * tests also talk to the stub over plain HTTP, playing the browser, and then check how the app's
 * view changes. The server field lets assertions build addresses from its port and lets tearDown
 * stop it.
 */
package usdk.co.aranda.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.ExpandableListView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;
import usdk.co.aranda.Host;
import usdk.co.aranda.R;
import usdk.co.aranda.constants.LineType;
import usdk.co.aranda.entities.CaseGroup;

/** My cases: the list, a case's detail, its notes, files and survey, on both APIs. */
@RunWith(RobolectricTestRunner.class)
public class MyCasesTest {
    /**
     * Set by myCases or directly by a test, and stopped in tearDown.
     */
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        FirebaseApp.clearInstancesForTest();
    }

    private Host myCases(int api) throws Exception {
        server = StubServer.start(0, api);
        Host host = new Host().serverUrl("http://127.0.0.1:" + server.port()).launch();
        host.type("et_user_name", "jdoe").type("et_password", "secret").tap("btn_login");
        host.menu("action_my_ticket");
        return host;
    }

    /** Group names and the number of cases in each, e.g. "Today=1". */
    private static String groups(Host host) {
        // Group objects are either CaseGroup or ItemGroup. Anything else fails the cast. Three
        // groups of 1, 3 and 10 cases give "Today=1 Last 7 days=3 Older=10", with a space only
        // between groups.
        ExpandableListAdapter adapter = ((ExpandableListView) host.view("lv_list_case")).getExpandableListAdapter();
        StringBuilder text = new StringBuilder();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            Object group = adapter.getGroup(g);
            String name = group instanceof CaseGroup ? ((CaseGroup) group).getName() : ((usdk.co.aranda.entities.ItemGroup) group).getName();
            text.append(g == 0 ? "" : " ").append(name).append('=').append(adapter.getChildrenCount(g));
        }
        return text.toString();
    }

    private Host listsGroupsPagesFiltersAndSearches(int api, Class<?> listCase, String printerGroups) throws Exception {
        Host host = myCases(api);
        assertEquals(listCase, host.top().getClass());
        // Scrolling loads the next page. After it the first tab holds 14 cases: 1 + 3 + 10.
        host.scroll("lv_list_case");
        assertEquals("Today=1 Last 7 days=3 Older=10", groups(host));

        // Tab 1 holds the in-process cases: 1 + 2 + 6 = 9.
        host.pick("tab_list_case", 1, -1);
        assertEquals("Today=1 Last 7 days=2 Older=6", groups(host));

        host.type("menu_item_search", "printer");
        // The groups left by the "printer" search differ by API, so each caller passes its own
        // expected text.
        assertEquals(printerGroups, groups(host));
        // Cleared on the in-process tab: the full list once, on the first tab.
        host.type("menu_item_search", "");
        host.scroll("lv_list_case");
        assertEquals("Today=1 Last 7 days=3 Older=10", groups(host));
        // Returned so the v8 test can go on searching from the same state.
        return host;
    }

    @Test
    public void v8ListGroupsPagesFiltersAndSearches() throws Exception {
        Host host = listsGroupsPagesFiltersAndSearches(8, usdk.co.aranda.activities.v8.ListCase.class, "Today=1 Older=2");
        // Found cases come by number, highest first: today's and this week's on the second page.
        host.type("menu_item_search", "1").scroll("lv_list_case");
        // After the numeric search and a scroll, all 14 cases show again in the same three groups.
        assertEquals("Today=1 Last 7 days=3 Older=10", groups(host));
    }

    @Test
    public void v9ListGroupsPagesFiltersAndSearches() throws Exception {
        listsGroupsPagesFiltersAndSearches(9, usdk.co.aranda.activities.v9.ListCase.class, "Today=1 Older=1");
    }

    private static String page(Host host, String idName) {
        // The HTML last loaded into the named WebView, read through the Robolectric shadow.
        return shadowOf((WebView) host.view(idName)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void v8DetailShowsTheCaseItsTimelineFiltersAndInformation() throws Exception {
        Host host = myCases(8);
        // Group 0, child 0 is IM-101. Opening it also stores item type 1 as the current case type
        // in SessionData.
        host.pick("lv_list_case", 0, 0);

        assertEquals(usdk.co.aranda.activities.v8.DetailCase.class, host.top().getClass());
        assertEquals("IM-101", host.text("tv_number_case"));
        assertEquals(1, usdk.co.aranda.app.SessionData.getCurrentItemTypeCase());
        assertEquals("IT Services", host.text("tv_project_name"));
        assertEquals("IN PROCESS", host.text("tv_status_description"));
        assertEquals("40%", host.text("tv_progress"));
        assertEquals("PRN-FLOOR2", host.text("tv_value_ci"));
        assertEquals("Ann Tech", host.text("tv_value_specialist"));
        assertEquals(5, host.rows("rv_time_line"));
        RecyclerView.Adapter<?> timeline = ((RecyclerView) host.view("rv_time_line")).getAdapter();
        // Line types follow position in the filtered list: the first row is BEGIN, middle rows
        // NORMAL, the last END. A one-row list gets ONLY_ONE, as the notes filter shows.
        assertEquals(LineType.BEGIN, timeline.getItemViewType(0));
        assertEquals(LineType.NORMAL, timeline.getItemViewType(2));
        assertEquals(LineType.END, timeline.getItemViewType(4));
        // Each filter button reloads the timeline with its kind: 1 note, 2 attachments, 1
        // conversation. btn_all restores all 5 rows.
        host.tap("btn_notes");
        assertEquals(1, host.rows("rv_time_line"));
        assertEquals(LineType.ONLY_ONE, ((RecyclerView) host.view("rv_time_line")).getAdapter().getItemViewType(0));
        host.tap("btn_attachment");
        assertEquals(2, host.rows("rv_time_line"));
        host.tap("btn_conversation");
        assertEquals(1, host.rows("rv_time_line"));
        host.tap("btn_all");
        assertEquals(5, host.rows("rv_time_line"));

        host.tap("tv_view_more");
        assertEquals(DetailAdditional.class, host.top().getClass());
        // The additional-fields screen lists nine fields for this case.
        assertEquals(9, ((ListView) host.view("lv_additional_fields")).getAdapter().getCount());
        host.back();

        host.tap("btn_amply_information");
        assertEquals(DetailCaseInformation.class, host.top().getClass());
        assertTrue(page(host, "tv_description").contains("Every print job jams on the second tray."));
        // The expected SLA text comes from the screen's own getParseTime("480"), so the test does
        // not depend on how minutes are formatted.
        assertEquals(((DetailCaseInformation) host.top()).getParseTime("480"), host.text("tv_sla_time"));
    }

    @Test
    public void v9DetailShowsTheItemItsTimelineFiltersAndInformation() throws Exception {
        Host host = myCases(9);
        host.pick("lv_list_case", 0, 0);

        assertEquals(usdk.co.aranda.activities.v9.DetailCase.class, host.top().getClass());
        assertEquals("IM-101", host.text("tv_number_case"));
        assertEquals("IT Services", host.text("tv_project_name"));
        assertEquals("IN PROCESS", host.text("tv_status_description"));
        assertEquals("PRN-FLOOR2", host.text("tv_value_ci"));
        // The v9 detail for IM-101 has 3 timeline rows, one of them a note and two attachments.
        assertEquals(3, host.rows("rv_time_line"));
        host.tap("btn_notes");
        assertEquals(1, host.rows("rv_time_line"));
        host.tap("btn_attachment");
        assertEquals(2, host.rows("rv_time_line"));
        host.tap("btn_all");

        host.tap("btn_amply_information");
        assertEquals(DetailCaseInformation.class, host.top().getClass());
        assertTrue(page(host, "tv_description").contains("Every print job jams on the second tray."));

        // A ticket (type 10) without a solution keeps its description tab alone.
        host.back().back().pick("lv_list_case", 1, 2);
        assertEquals("TICKET-104", host.text("tv_number_case"));
        host.tap("btn_amply_information");
        assertEquals(DetailCaseInformation.class, host.top().getClass());
        assertEquals(1, ((TabLayout) host.view("tab_layout")).getTabCount());
    }

    private static void addNote(Host host, String text) {
        // fab then fab1 opens AddNote. Creating the note returns to the detail screen, except
        // where the app or server refuses it.
        host.tap("fab").tap("fab1");
        assertEquals(AddNote.class, host.top().getClass());
        host.type("ed_note", text).tap("btn_create_note");
    }

    @Test
    public void v8AddNoteIsStoredAndShownInTheTimeline() throws Exception {
        Host host = myCases(8);
        host.pick("lv_list_case", 0, 0);
        addNote(host, "The tray is fixed, thanks");

        assertEquals(usdk.co.aranda.activities.v8.DetailCase.class, host.top().getClass());
        // The new note adds one row: 5 to 6 overall, 1 to 2 under the notes filter.
        assertEquals(6, host.rows("rv_time_line"));
        host.tap("btn_notes");
        assertEquals(2, host.rows("rv_time_line"));
    }

    @Test
    public void v9AddNoteIsStoredAndShownInTheTimeline() throws Exception {
        Host host = myCases(9);
        host.pick("lv_list_case", 0, 0);
        addNote(host, "The tray is fixed, thanks");

        assertEquals(usdk.co.aranda.activities.v9.DetailCase.class, host.top().getClass());
        // The v9 timeline grows from 3 to 4 rows.
        assertEquals(4, host.rows("rv_time_line"));

        // A closed item takes no note: the server's refusal closes the note screen, and the item stays.
        host.back().pick("lv_list_case", 1, 1);
        assertEquals("RF-102", host.text("tv_number_case"));
        addNote(host, "Still not installed");
        assertEquals(usdk.co.aranda.activities.v9.DetailCase.class, host.top().getClass());
        assertTrue(host.events().contains("toast: ItemClosed"));
    }

    @Test
    public void anEmptyNoteIsCaughtByTheAppAndABlankOneRefusedByTheServer() throws Exception {
        Host host = myCases(8);
        host.pick("lv_list_case", 0, 0);
        addNote(host, "");
        // An empty note is stopped on the device. The screen stays and shows message_invalid_note.
        assertEquals(AddNote.class, host.top().getClass());
        assertTrue(host.events().contains("toast: " + host.top().getString(R.string.message_invalid_note)));

        // Three spaces pass the app's check but are refused by the server, whose reason
        // "EmptyNote" is shown as a toast while AddNote stays open.
        host.type("ed_note", "   ").tap("btn_create_note");
        assertEquals(AddNote.class, host.top().getClass());
        assertTrue(host.events().contains("toast: EmptyNote"));
        // A task with no screen reports its failure with no context: an HTML cause shows nothing.
        usdk.co.aranda.business.ExceptionLibrary.ExceptionLibrary(null, "<p>EmptyNote</p>");
    }

    @Test
    public void v8ReadsANoteAndAChatTranscript() throws Exception {
        Host host = myCases(8);
        host.pick("lv_list_case", 0, 0);
        // Tapping a note's description opens the note screen, and for a v8 case this is the v9
        // package's ShowNoteActivity.
        host.tap("btn_notes").tapIn("rv_time_line", 0, "tv_description_line_time");
        assertEquals(usdk.co.aranda.activities.v9.ShowNoteActivity.class, host.top().getClass());
        host.back();

        // A conversation row opens DetailNoteChat with the case number and the transcript HTML.
        host.tap("btn_conversation").tapIn("rv_time_line", 0, "tv_chat_line_time");
        assertEquals(DetailNoteChat.class, host.top().getClass());
        assertEquals("IM-101", host.text("tv_number_case"));
        assertTrue(page(host, "tv_description").contains("The printer jams again"));
    }

    @Test
    public void v9ReadsANote() throws Exception {
        Host host = myCases(9);
        host.pick("lv_list_case", 0, 0);
        host.tap("btn_notes");
        // A finger that starts a scroll on the note: the list takes the touch and cancels it.
        RecyclerView list = (RecyclerView) host.view("rv_time_line");
        // The RecyclerView is measured (1080 wide, up to 1920 high) and laid out so it creates
        // view holders. Before layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        View note = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_description_line_time);
        long now = android.os.SystemClock.uptimeMillis();
        // A DOWN followed 50 ms later by CANCEL at the same point must not open the note. Only the
        // full tap after it does.
        note.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        note.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        host.settle();
        assertEquals(usdk.co.aranda.activities.v9.DetailCase.class, host.top().getClass());
        host.tapIn("rv_time_line", 0, "tv_description_line_time");
        assertEquals(usdk.co.aranda.activities.v9.ShowNoteActivity.class, host.top().getClass());
    }

    private static void attach(Host host, String path) throws Exception {
        host.tap("fab").tap("fab2");
        // Takes the first entry of the platform dialog list shown by fab2, then hands the chooser
        // the absolute path. The files under target/hcase-files must exist relative to the working
        // directory.
        host.pick("select_dialog_listview", 0, -1);
        host.chooseFile(path);
    }

    @Test
    public void v8AttachesAFileAndHandsAnAttachmentToTheSystem() throws Exception {
        Host host = myCases(8);
        host.pick("lv_list_case", 0, 0);
        attach(host, new java.io.File("target/hcase-files/receipt.txt").getAbsolutePath());
        // The upload adds one timeline row, 5 to 6, and a third attachment.
        assertEquals(6, host.rows("rv_time_line"));
        host.tap("btn_attachment");
        assertEquals(3, host.rows("rv_time_line"));
        host.events();

        // Tapping the third attachment hands a CHOOSER intent to the system instead of opening an
        // app screen.
        host.tapIn("rv_time_line", 2, "tv_attachment_view");
        assertTrue(host.events().contains("leaves the app: Intent { act=android.intent.action.CHOOSER (has extras) }"));
    }

    @Test
    public void v9AttachesAPhotoAndOpensItInTheViewer() throws Exception {
        Host host = myCases(9);
        host.pick("lv_list_case", 0, 0);
        attach(host, new java.io.File("target/hcase-files/photo.png").getAbsolutePath());
        host.tap("btn_attachment");
        assertEquals(3, host.rows("rv_time_line"));

        // On v9, tapping the first attachment opens the in-app FileVisorActivity.
        host.tapIn("rv_time_line", 0, "tv_attachment_view");
        assertEquals(usdk.co.aranda.gui.FileVisorActivity.class, host.top().getClass());
    }

    private void answersAPendingSurvey(int api) throws Exception {
        Host host = myCases(api);
        // Group 1, child 1 is RF-102. Its two timeline rows include a pending survey at index 1.
        host.pick("lv_list_case", 1, 1);
        assertEquals("RF-102", host.text("tv_number_case"));
        assertEquals(2, host.rows("rv_time_line"));
        host.events();
        host.tapIn("rv_time_line", 1, "tv_survey_line_time");
        String events = host.events().toString();
        // The survey opens in the browser on the stub server's address, seen as a VIEW intent
        // leaving the app.
        assertTrue(events, events.contains("leaves the app: Intent { act=android.intent.action.VIEW dat=http://127.0.0.1:" + server.port() + "/"));

        // The user answers the survey page in the browser.
        String url = "http://127.0.0.1:" + server.port() + "/Survey/Viewer.aspx?id=" + (api == 8 ? "qs102" : "102");
        java.net.HttpURLConnection answer = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        answer.setRequestMethod("POST");
        answer.setDoOutput(true);
        answer.getOutputStream().write("rating=5".getBytes());
        assertEquals(200, answer.getResponseCode());

        host.back();
        // Reopening RF-102 reloads its timeline. With the survey answered, only one row remains.
        host.pick("lv_list_case", 1, 1);
        assertEquals(1, host.rows("rv_time_line"));
    }

    @Test
    public void v8AnswersAPendingSurveyFromTheTimeline() throws Exception {
        answersAPendingSurvey(8);
    }

    @Test
    public void v9AnswersAPendingSurveyFromTheTimeline() throws Exception {
        answersAPendingSurvey(9);
    }

    @Test
    public void v8ANotificationOpensItsCase() throws Exception {
        Host host = myCases(8);
        // The payload names the case by ComposedId and CaseType. Passing it to host.notify opens
        // that case's v8 detail directly.
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("ComposedId", "IM-103");
        data.put("CaseType", "1");
        data.put("message", "Your case has a new note");
        host.notify(data);

        assertEquals(usdk.co.aranda.activities.v8.DetailCase.class, host.top().getClass());
        assertEquals("IM-103", host.text("tv_number_case"));
        assertEquals("Mailbox is full", host.text("tv_subject"));
    }

    @Test
    public void aPushTokenIsStoredBeforeAnyScreenStartsAndKeptThroughLogin() throws Exception {
        server = StubServer.start(0, 8);
        // Host is created but not launched yet, so the token arrives before any screen exists.
        Host host = new Host();
        // The messaging service is built and given a new token before launch. Login must not
        // replace the stored registration id.
        org.robolectric.Robolectric.buildService(usdk.co.aranda.fcm.MessagingService.class).create().get().onNewToken("device-token-1");
        host.serverUrl("http://127.0.0.1:" + server.port()).launch();
        host.type("et_user_name", "jdoe").type("et_password", "secret").tap("btn_login");

        assertEquals(usdk.co.aranda.activities.v8.Portal.class, host.top().getClass());
        assertEquals("device-token-1", usdk.co.aranda.app.StorageData.getRegistrationId());
    }
}
