/*
 * Creates cases from the service catalogue against a stub server for API 8 or API 9, including
 * catalogue browsing, searches, configuration items, quick tickets, cancelling and attachments.
 * portal(api) starts the stub for the given API, stores it for tearDown and logs in as jdoe.
 * createCase then walks the catalogue to StartTicket and taps create. The helpers texts() and
 * viewMoreServices() walk view trees breadth first. Several tests reach error paths by repointing
 * StorageData's services host, overwriting the temporal item's category, or shadowing permission
 * answers and activity results.
 */
package usdk.co.aranda.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;
import usdk.co.aranda.Host;
import usdk.co.aranda.R;

/** Creating a case from the service catalogue, on both APIs. */
@RunWith(RobolectricTestRunner.class)
public class CreateCaseTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        FirebaseApp.clearInstancesForTest();
    }

    private Host portal(int api) throws Exception {
        server = StubServer.start(0, api);
        Host host = new Host().serverUrl("http://127.0.0.1:" + server.port()).launch();
        // Logging in lands on the portal, which every test starts from.
        host.type("et_user_name", "jdoe").type("et_password", "secret").tap("btn_login");
        return host;
    }

    /** The texts a list's rows show, one "title: value" a row where the row has two. */
    private static String texts(View list) {
        StringBuilder out = new StringBuilder();
        List<View> views = new ArrayList<>();
        views.add(list);
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof ViewGroup)
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++)
                    views.add(((ViewGroup) v).getChildAt(c));
            else if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
                out.append(((TextView) v).getText()).append(v.getId() == R.id.tv_title_additional_filed ? ": " : "\n");
        }
        return out.toString();
    }

    private static Host createCase(Host host) {
        // Opens the first service, then category row 1, then row 0 inside it; the three assertions
        // that follow check the path to "Paper jam".
        host.pick("lv_portal_services", 0, 0);
        host.pick("lv_service_category", 1, -1);
        host.pick("lv_service_category", 0, -1);
        assertEquals(StartTicket.class, host.top().getClass());
        assertEquals("Hardware / Printer problems", host.text("tv_service_hierarchy"));
        assertEquals("Paper jam", host.text("tv_category_name"));
        assertEquals("Paper stuck in the printer", host.text("tv_category_description"));
        host.tap("btn_create_ticket");
        return host;
    }

    @Test
    public void v8CreatesACaseWithItsFieldsAndOpensIt() throws Exception {
        Host host = createCase(portal(8));
        assertEquals(usdk.co.aranda.activities.v8.CreateCase.class, host.top().getClass());
        // The case type spinner holds the 2 types that the stub offers.
        assertEquals(2, ((Spinner) host.view("sp_type_case")).getCount());

        // Recent versions never grant storage: the camera alone opens the picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.tap("fab_attachment");
        // Delivers the answer to request code 1 directly: camera granted, storage denied.
        host.top().onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        host.settle();
        // Chooses the first option of the attachment dialog, then the file; the count field shows
        // 1.
        host.pick("select_dialog_listview", 0, -1).chooseFile(new java.io.File("target/hcase-files/tray.txt").getAbsolutePath());
        assertEquals("1", host.text("et_attachment"));

        host.tap("btn_create_ticket");
        // With the subject empty, the toast is the subject title and the "required" text joined by
        // a space.
        assertTrue(host.events().contains("toast: " + host.top().getString(R.string.title_subject) + " " + host.top().getString(R.string.message_required)));
        host.type("et_subject", "Tray 2 jams").type("et_description", "Paper jams in tray 2 on every job");
        host.tap("btn_create_ticket");
        assertEquals(usdk.co.aranda.activities.v8.CreateCase.class, host.top().getClass());
        // Subject and description alone are not enough: required additional fields are still
        // empty, so the case stays unsaved.
        assertTrue(host.events().contains("toast: " + host.top().getString(R.string.message_empty_fields)));

        // The first touch of the list finds the network down; the next one loads it.
        String address = usdk.co.aranda.app.StorageData.getServicesHost();
        // Port 1 on the loopback address is expected to have no listener, so the first load fails;
        // the address is restored before the next fill so that the rest of the test reaches the
        // stub.
        usdk.co.aranda.app.StorageData.setServicesHost("http://127.0.0.1:1");
        host.fill("lv_additional_fields", 1, "High");
        usdk.co.aranda.app.StorageData.setServicesHost(address);
        // Rows 0 to 2 are Location, Priority and Urgent; the "1" typed for Urgent is shown later
        // as "Urgent: true".
        host.fill("lv_additional_fields", 0, "Floor 3").fill("lv_additional_fields", 1, "High").fill("lv_additional_fields", 2, "1");
        // A number typed and then cleared is no value.
        host.fill("lv_additional_fields", 6, "500").fill("lv_additional_fields", 6, "");
        // A date-time field asks for the date, then the time; a multi-select list takes its checked rows.
        host.fill("lv_additional_fields", 3, "").tap("button1").tap("button1");
        // Picks item 2 in the multi-select dialog and confirms with the positive button; the
        // detail view later shows it as "Printer model: Color LaserJet".
        host.fill("lv_additional_fields", 4, "").pick("select_dialog_listview", 2, -1).tap("button1");
        host.tap("btn_create_ticket");

        assertEquals(usdk.co.aranda.activities.v8.DetailCase.class, host.top().getClass());
        assertEquals("IM-121", host.text("tv_number_case"));
        assertEquals("Tray 2 jams", host.text("tv_subject"));
        // The v8 detail view only lists the additional fields after "view more" is tapped.
        host.tap("tv_view_more");
        String fields = texts(host.view("lv_additional_fields"));
        assertTrue(fields, fields.contains("Location: Floor 3") && fields.contains("Priority: High") && fields.contains("Urgent: true"));
        // (?s) lets .* match across the newlines that texts() puts between rows; the value must be
        // a date in the form nn/nn/nnnn followed by a time with seconds and an AM or PM marker.
        assertTrue(fields, fields.matches("(?s).*Contact time: \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d [AP]M.*"));
        assertTrue(fields, fields.contains("Printer model: Color LaserJet"));
        // The cleared number field reaches the case with no value and shows "No data".
        assertTrue(fields, fields.contains("Pages printed: No data"));
    }

    @Test
    public void v9CreatesACaseWithItsFieldsAndOpensIt() throws Exception {
        Host host = createCase(portal(9));
        assertEquals(usdk.co.aranda.activities.v9.CreateCase.class, host.top().getClass());

        host.type("et_subject", "Tray 2 jams").type("et_description", "Paper jams in tray 2 on every job");
        host.tap("btn_create_ticket");
        assertEquals(usdk.co.aranda.activities.v9.CreateCase.class, host.top().getClass());
        // On v9 the missing required field is named in the toast, and Location is row 1 instead of
        // row 0.
        assertTrue(host.events().contains("toast: The field 'Location' is required"));

        host.fill("lv_additional_fields", 1, "Floor 3").fill("lv_additional_fields", 2, "High").fill("lv_additional_fields", 3, "1");
        // Row 4 is the number field here, typed and then cleared as in the v8 test.
        host.fill("lv_additional_fields", 4, "500").fill("lv_additional_fields", 4, "");
        // The file field uploads its file at once; the server takes it as the field's value.
        host.fill("lv_additional_fields", 11, "").pick("select_dialog_listview", 0, -1);
        host.chooseFile(new java.io.File("target/hcase-files/error.png").getAbsolutePath());
        host.tap("btn_create_ticket");

        assertEquals(usdk.co.aranda.activities.v9.DetailCase.class, host.top().getClass());
        assertEquals("IM-121", host.text("tv_number_case"));
        assertEquals("Tray 2 jams", host.text("tv_subject"));
        String fields = texts(host.view("lv_additional_fields"));
        // The file field shows the uploaded file's name as its value.
        assertTrue(fields, fields.contains("Floor 3") && fields.contains("High") && fields.contains("Error photo: error.png"));
        assertTrue(fields, fields.contains("Pages printed: No data"));
    }

    /** The portal's "view more" shows on the last service of a project's group. */
    private static void viewMoreServices(Host host) {
        List<View> views = new ArrayList<>();
        views.add(host.view("lv_portal_services"));
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof ViewGroup)
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++)
                    views.add(((ViewGroup) v).getChildAt(c));
            else if (v.getId() == R.id.tv_view_more && v.getVisibility() == View.VISIBLE && v.hasOnClickListeners()) {
                v.performClick();
                host.settle();
                return;
            }
        }
        throw new AssertionError("no view more");
    }

    private void browsesTheCatalogue(int api, Class<?> serviceCategory) throws Exception {
        Host host = portal(api);
        host.pick("lv_portal_services", 0, 0);
        assertEquals(serviceCategory, host.top().getClass());
        // Only the v8 category screen shows the folder's picture, here 96 pixels wide.
        if (api == 8) {
            // The folder's picture, downloaded from the server.
            assertEquals(96, ((RoundedBitmapDrawable) ((ImageView) host.view("iv_service")).getDrawable()).getBitmap().getWidth());
        }
        // The top level has 2 rows; opening row 1 lists its 5 entries.
        assertEquals(2, host.rows("lv_service_category"));
        host.pick("lv_service_category", 1, -1);
        assertEquals(5, host.rows("lv_service_category"));
        // Two backs return to the portal, where the services list offers "view more".
        host.back().back();

        viewMoreServices(host);
        assertEquals(SearchService.class, host.top().getClass());
        // A later word that also spells part of the highlight's own markup.
        host.type("menu_item_search", "broken or");
        // The matched row must still read as plain text, even though the search word "or" could
        // also match characters in the highlight markup.
        assertEquals("Broken or slow laptops", host.text("tv_view_more"));
        host.type("menu_item_search", "printer");
        // "printer" matches one service, and picking it opens its category screen again.
        assertEquals(1, host.rows("lv_services"));
        host.pick("lv_services", 0, -1);
        assertEquals(serviceCategory, host.top().getClass());
        host.tap("tv_view_more");
        assertEquals(SearchCategory.class, host.top().getClass());
        // The category search starts with all 6 categories of that service.
        assertEquals(6, host.rows("lv_category"));
        host.type("menu_item_search", "empty or");
        assertEquals("Toner empty or faded print", host.text("tv_view_more"));
        host.type("menu_item_search", "toner");
        assertEquals(1, host.rows("lv_category"));
        host.pick("lv_category", 0, -1);
        assertEquals(StartTicket.class, host.top().getClass());
        assertEquals("Toner", host.text("tv_category_name"));
        // The ticket screen shows the category chosen from the search together with its service
        // and project.
        assertEquals("Printer problems", host.text("tv_service_hierarchy"));
        assertEquals("IT Services", host.text("tv_project_name"));
    }

    @Test
    public void v8BrowsesTheCatalogueAndSearchesServicesAndCategories() throws Exception {
        browsesTheCatalogue(8, usdk.co.aranda.activities.v8.ServiceCategory.class);
    }

    @Test
    public void v9BrowsesTheCatalogueAndSearchesServicesAndCategories() throws Exception {
        browsesTheCatalogue(9, usdk.co.aranda.activities.v9.ServiceCategory.class);
    }

    /** Laptop repair / Screen: its cases need a configuration item. */
    private static Host laptopCase(Host host) {
        // Opens the first service, then category row 0 twice, which is Laptop repair / Screen.
        host.pick("lv_portal_services", 0, 0);
        host.pick("lv_service_category", 0, -1);
        host.pick("lv_service_category", 0, -1);
        host.tap("btn_create_ticket");
        host.type("et_subject", "Screen flickers").type("et_description", "The screen flickers after login");
        // Location is row 1 on v9 and row 0 on v8, so the row index is chosen from the activity
        // that is now on top.
        host.fill("lv_additional_fields", api(host) == 9 ? 1 : 0, "Desk 12");
        return host;
    }

    private static int api(Host host) {
        // Any top activity other than the v9 CreateCase counts as API 8.
        return host.top() instanceof usdk.co.aranda.activities.v9.CreateCase ? 9 : 8;
    }

    private void picksACi(Host host, Class<?> searchCi, Class<?> detail) throws Exception {
        // Focusing the CI field opens the CI search screen.
        host.focus("et_ci");
        assertEquals(searchCi, host.top().getClass());
        host.type("menu_item_search", "LAPTOP");
        // A row shown for one CI and then for one with no serial, model or brand.
        android.widget.ListView list = (android.widget.ListView) host.view("lv_ci");
        usdk.co.aranda.gui.CardViewCiListAdapter cis = (usdk.co.aranda.gui.CardViewCiListAdapter) list.getAdapter();
        usdk.co.aranda.entities.ConfigurationItem bare = new usdk.co.aranda.entities.ConfigurationItem();
        // Both name fields are set so the row shows the name whichever field the adapter reads.
        bare.Name = bare.name = "SPARE-01";
        cis.add(bare);
        // Row 1 is drawn into the view that row 0 produced, so stale serial and brand texts from
        // the first CI would show if the adapter did not reset them.
        View row = cis.getView(1, cis.getView(0, null, list), list);
        assertEquals("SPARE-01", ((TextView) row.findViewById(R.id.tv_name_ci)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_serial_value)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_brand_value)).getText().toString());
        // The extra item is removed so that row 0 is again the server's laptop when it is picked.
        cis.remove(bare);
        host.pick("lv_ci", 0, -1);
        assertEquals("LAPTOP-JDOE", host.text("et_ci"));
        host.tap("btn_create_ticket");

        assertEquals(detail, host.top().getClass());
        assertEquals("LAPTOP-JDOE", host.text("tv_value_ci"));
    }

    @Test
    public void v8ARequiredCiIsCaughtByTheAppThenPickedWithSearchCi() throws Exception {
        Host host = laptopCase(portal(8));
        host.tap("btn_create_ticket");
        assertEquals(usdk.co.aranda.activities.v8.CreateCase.class, host.top().getClass());
        // The app refuses the case itself, before sending it, because the category needs a CI.
        assertTrue(host.events().contains("toast: " + host.top().getString(R.string.message_invalid_ci)));
        // Twelve CIs of the project hold "IT-0": eleven on the first page, one on the next.
        host.focus("et_ci").type("menu_item_search", "IT-05").scroll("lv_ci");
        assertEquals(12, host.rows("lv_ci"));
        // Scrolling loads the next page, so eleven rows plus one make 12.
        host.type("menu_item_search", "IT-0").scroll("lv_ci");
        assertEquals(12, host.rows("lv_ci"));
        // Goes back to CreateCase so that picksACi can open the search again from the field.
        host.back();
        picksACi(host, usdk.co.aranda.activities.v8.SearchCi.class, usdk.co.aranda.activities.v8.DetailCase.class);
    }

    @Test
    public void v9PicksTheCaseCiWithSearchCi() throws Exception {
        picksACi(laptopCase(portal(9)), usdk.co.aranda.activities.v9.SearchCi.class, usdk.co.aranda.activities.v9.DetailCase.class);
    }

    @Test
    public void v8QuickTicketNeedsOnlyTheProject() throws Exception {
        Host host = portal(8);
        // The quick ticket button asks only for a project; row 0 is IT Services.
        host.tap("fab_pre_case");
        host.pick("select_dialog_listview", 0, -1);
        assertEquals(usdk.co.aranda.activities.v8.CreateCase.class, host.top().getClass());
        assertEquals("IT Services", host.text("tv_project_name"));
        host.type("et_subject", "Printer smells burnt").type("et_description", "Since this morning").fill("lv_additional_fields", 0, "Floor 2");
        // A priority chosen, then the list's prompt chosen again: no priority.
        host.fill("lv_additional_fields", 1, "High").fill("lv_additional_fields", 1, host.top().getString(R.string.title_select_combo));
        host.tap("btn_create_ticket");

        assertEquals(usdk.co.aranda.activities.v8.DetailCase.class, host.top().getClass());
        assertEquals("TICKET-121", host.text("tv_number_case"));
        String fields = texts(host.view("lv_additional_fields"));
        // Choosing the prompt row again clears the priority, so the case shows "No data".
        assertTrue(fields, fields.contains("Priority: No data"));
    }

    @Test
    public void cancelAsksAndReturnsToThePortalWithoutCreating() throws Exception {
        Host host = createCase(portal(9));
        host.type("et_subject", "Not needed after all");
        host.menu("menu_item_cancel");
        // button1 is the dialog's positive button, which confirms the cancel.
        host.tap("button1");

        assertEquals(usdk.co.aranda.activities.v9.Portal.class, host.top().getClass());
        host.menu("action_my_ticket");
        ExpandableListView list = (ExpandableListView) host.view("lv_list_case");
        // Checks every group and child row of My tickets; the check also passes when the list is
        // empty.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++)
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++)
                assertTrue(!((usdk.co.aranda.entities.Item) list.getExpandableListAdapter().getChild(g, c)).subject.contains("Not needed"));
    }

    @Test
    public void theServerRefusesAnUnknownCategory() throws Exception {
        Host host = createCase(portal(8));
        // Overwrites the category id after StartTicket, so the create request carries an id the
        // stub does not know; the server's error text is shown as a toast and the screen stays on
        // CreateCase.
        usdk.co.aranda.app.StorageData.getTemporalItemData().category.id = "999";
        host.type("et_subject", "Tray 2 jams").type("et_description", "Paper jams").fill("lv_additional_fields", 0, "Floor 3");
        host.tap("btn_create_ticket");

        assertEquals(usdk.co.aranda.activities.v8.CreateCase.class, host.top().getClass());
        assertTrue(host.events().contains("toast: CategoryNotFound"));
    }

    private static void attach(Host host, String name) throws Exception {
        // Opens the attachment dialog, chooses its first option, then hands over the named file
        // from target/hcase-files.
        host.tap("fab_attachment");
        host.pick("select_dialog_listview", 0, -1);
        host.chooseFile(new java.io.File("target/hcase-files/" + name).getAbsolutePath());
    }

    @Test
    public void v8AttachesTemporaryFilesThatMoveOntoTheNewCase() throws Exception {
        Host host = createCase(portal(8));
        host.type("et_subject", "Tray 2 jams").type("et_description", "Paper jams").fill("lv_additional_fields", 0, "Floor 3");
        attach(host, "jam-photo.png");
        attach(host, "notes.txt");
        assertEquals("2", host.text("et_attachment"));

        host.tap("et_attachment");
        assertEquals(Attachment.class, host.top().getClass());
        assertEquals(2, host.rows("lv_attachment"));
        host.events();
        host.pick("lv_attachment", 0, -1);
        // Opening an attachment row hands a VIEW intent to another app.
        assertTrue(host.events().toString().contains("leaves the app: Intent { act=android.intent.action.VIEW"));
        // Taps the delete icon on row 1 and confirms, which drops the count from 2 to 1 both in
        // the list and in the field.
        host.tapIn("lv_attachment", 1, "iv_delete");
        host.tap("button1");
        assertEquals(1, host.rows("lv_attachment"));
        host.back();
        assertEquals("1", host.text("et_attachment"));

        host.tap("btn_create_ticket");
        assertEquals(usdk.co.aranda.activities.v8.DetailCase.class, host.top().getClass());
        host.tap("btn_attachment");
        // The new case's timeline holds only the attachment that was kept.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) host.view("rv_time_line")).getAdapter().getItemCount());
    }

    @Test
    public void v9AttachesATemporaryFileThatMovesOntoTheNewCase() throws Exception {
        Host host = createCase(portal(9));
        host.type("et_subject", "Tray 2 jams").type("et_description", "Paper jams").fill("lv_additional_fields", 1, "Floor 3");
        // The system answers the permission request with the camera allowed and storage refused:
        // the app says so and opens its settings, where the user allows storage.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.tap("fab_attachment");
        // Sends the answer to request code 1 through the activity result path, with the permission
        // names and results in the extras that the platform uses.
        shadowOf(host.top()).internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        host.settle();
        assertTrue(host.toasted(R.string.permit_title));
        // Storage is granted from here on, as if the user had allowed it in the settings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // An empty file is stored as nothing and counts for nothing.
        new java.io.File("target/hcase-files").mkdirs();
        new java.io.FileOutputStream("target/hcase-files/empty.txt").close();
        attach(host, "empty.txt");
        // With no attachment counted, the count field is hidden.
        assertEquals(View.GONE, host.view("et_attachment").getVisibility());
        attach(host, "jam-photo.png");
        assertEquals("1", host.text("et_attachment"));
        // A file the device gives no path for uploads nothing for the file field (row 11).
        host.fill("lv_additional_fields", 11, "").pick("select_dialog_listview", 0, -1);
        // Delivers request code 11 with a content uri that gives no file path.
        shadowOf(host.top()).callOnActivityResult(11, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.drive/files/7")));
        host.settle();
        // The file field must not take the name of the attachment chosen earlier.
        assertTrue(!texts(host.view("lv_additional_fields")).contains("jam-photo.png"));
        host.tap("et_attachment");
        // The attachment list still holds only jam-photo.png; the empty file was not added.
        assertEquals(1, host.rows("lv_attachment"));
        host.back();

        host.tap("btn_create_ticket");
        assertEquals(usdk.co.aranda.activities.v9.DetailCase.class, host.top().getClass());
        host.tap("btn_attachment");
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) host.view("rv_time_line")).getAdapter().getItemCount());
    }
}
