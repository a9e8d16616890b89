/*
 * Shows one conversation note: the note text from the DESCRIPTION intent extra is rendered as HTML
 * under a header built from the session's current case. On v9 the header values are copied from
 * the current v9 item into a new Case, so a single set of view updates serves both API versions.
 * The toolbar's up arrow and the device back button both close the screen.
 */
package usdk.co.aranda.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.entities.Case;
import usdk.co.aranda.utils.Dates;
import usdk.co.aranda.utils.ThemeColors;

/**
 * Description: Activity para ver el detalle de la Conversación
 **/

public class DetailNoteChat extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_note_chat);
        Toolbar toolbar = findViewById(R.id.tb_detail_case);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getData runs after setContentView because it looks up views of this layout.
        getData();
    }
    private void getData() {
        ThemeColors.changeImageLogo(findViewById(R.id.view_prueba));
        // The note text comes from the "DESCRIPTION" intent extra, while the header fields come
        // from the session's current case.
        String description_note = getIntent().getStringExtra("DESCRIPTION");
        Case current_case = SessionData.getInstance().getCurrentItem();
        // On v9 the current case is the v9 item; its fields go into the same header.
        if (SessionData.getInstance().isAPIV9()) {
            usdk.co.aranda.entities.Item item = SessionData.getInstance().getCurrentItemV9();
            // The assignments below write into project, type, service and category, so a new Case
            // must already hold non-null objects for them.
            current_case = new Case();
            current_case.project.name = item.projectName;
            current_case.id = item.idByProject;
            // openedDate and itemType become strings to fit the Case fields; the type is parsed
            // back to an int below.
            current_case.estimatedDate = String.valueOf(item.openedDate);
            current_case.type.id = String.valueOf(item.itemType);
            current_case.service.name = item.serviceName;
            current_case.category.name = item.categoryName;
        }
        ((TextView) findViewById(R.id.tv_project_name)).setText(current_case.project.name);
        ((TextView) findViewById(R.id.tv_number_case)).setText(current_case.id);
        // A null date leaves the creation view as laid out; otherwise the value from
        // Dates.fromNetDate is shown with the pattern dd MMM, yyyy hh:mm a.
        if (current_case.estimatedDate != null) {
            ((TextView) findViewById(R.id.tv_date_creation)).setText(DateFormat.format("dd MMM, yyyy hh:mm a",
                    Dates.fromNetDate(current_case.estimatedDate)));

        }

        // type.id must be an integer string or Integer.valueOf throws; type 10 leaves the
        // service/category line unset.
        int type = Integer.valueOf(current_case.type.id);
        /* Only for case */
        if (type != 10)
            ((TextView) findViewById(R.id.tv_service_category)).setText(current_case.service.name + " / " + current_case.category.name);


        WebView tv_description = findViewById(R.id.tv_description);
        tv_description.setFocusable(false);
        tv_description.setClickable(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            tv_description.setBackgroundColor(Color.argb(1, 0, 0, 0));
        tv_description.getSettings().setDefaultTextEncodingName("utf-8");

        // Bare \n breaks become <br>, a note containing any \r\n is kept as is, and a null or
        // empty note shows the no-data string.
        if (description_note != null && !description_note.equals(""))
            tv_description.loadDataWithBaseURL(null,
                    String.format("<html><body style=\"text-align:justify;color:#000\"> %s </body></Html>",
                            description_note.contains("\n") && !description_note.contains("\r\n") ? description_note.replace("\n", "<br>") : description_note),
                    "text/html", "utf-8", null);
        else
            tv_description.loadDataWithBaseURL(null,
                    String.format("<html><body style=\"text-align:justify;color:#000\"> %s </body></Html>",
                            getString(R.string.title_no_data)),
                    "text/html", "utf-8", null);

    }
    /**
     * Description: Toolbar with go back functionality
     *
     * @param item back
     * @return Go back screen
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, but only the home arrow acts, by going back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
