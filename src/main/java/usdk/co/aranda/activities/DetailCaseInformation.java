/*
 * Shows the detail screen of the session's current ticket, reading either a v9 item or an older
 * case from SessionData depending on the API flag, and fills one shared layout through setData.
 * getItem and getCase each pass their fields to setData, then colour the progress bar and the time
 * rows; getCase also reads named counters, starts an SLA detail request and applies the session's
 * concept-field visibility. The SLA request reports back through onTaskSuccessful or
 * onTaskFailure, and onTaskSuccessful reads its result from the slaDetailTask field that getCase
 * set. Tab 0 shows the description web view and tab 1 the solution web view.
 */
package usdk.co.aranda.activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.entities.Case;
import usdk.co.aranda.entities.ConceptField;
import usdk.co.aranda.entities.Item;
import usdk.co.aranda.entities.KeyValue;
import usdk.co.aranda.entities.SlaDetail;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.SlaDetailTask;
import usdk.co.aranda.utils.Dates;
import usdk.co.aranda.utils.SearchList;
import usdk.co.aranda.utils.ThemeColors;

/**
 * Description: Activity para ver el detalle del caso
 **/

public class DetailCaseInformation extends AppCompatActivity implements OnTaskCompleted {

    /**
     * Assigned only in getCase when the case carries a non-empty SlaId counter, and null
     * otherwise; onTaskSuccessful reads the response from it.
     */
    private SlaDetailTask slaDetailTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_case_information);
        Toolbar toolbar = findViewById(R.id.tb_detail_case);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // before; the up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getData must run after setContentView, since every branch looks up views of this layout.
        getData();
    }

    private void getData() {
        ThemeColors.changeImageLogo(findViewById(R.id.view_prueba));
        // The session's API flag picks the source: v9 reads an Item, otherwise a Case whose extra
        // values sit in its counters list.
        if (!SessionData.getInstance().isAPIV9()) {
            getCase();
        } else {
            getItem();
        }
    }

    private void getItem() {

        // Assumes the session holds a current v9 item; a null item fails at the first field
        // access.
        Item item = SessionData.getInstance().getCurrentItemV9();

        // With no commentary the solution tab at index 1 is dropped, so case 1 of the tab listener
        // is never reached for this item.
        if (item.commentary == null || item.commentary.isEmpty())
            ((TabLayout) findViewById(R.id.tab_layout)).removeTabAt(1);

        // The v9 item's commentary fills the solution slot; openedDate and itemType are turned
        // into strings to fit setData, which parses the type back to an int.
        setData(item.projectName, item.idByProject, item.serviceName + " / " + item.categoryName,
                String.valueOf(item.openedDate), String.valueOf(item.itemType), item.description, item.subject,
                item.commentary);

        // Tints the type icon with the item's colour string; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (item.color != null)
            ((ImageView) findViewById(R.id.iv_type_case)).setColorFilter(Color.parseColor(item.color),
                    PorterDuff.Mode.MULTIPLY);

        // The clip layer with id progress is taken out of the bar's layer list so that only the
        // filled part is recoloured.
        ProgressBar pb_progress = findViewById(R.id.pb_progress);
        LayerDrawable progressDrawable = (LayerDrawable) pb_progress.getProgressDrawable();
        ClipDrawable progress = (ClipDrawable) progressDrawable.findDrawableByLayerId(R.id.progress);
        ((TextView) findViewById(R.id.tv_progress)).setTextColor(getResources().getColor(R.color.green));
        // The text starts green; a progress of zero or less leaves the bar and text at their
        // layout values apart from that colour.
        if (item.progress > 0) {
            ((TextView) findViewById(R.id.tv_progress)).setText(item.progress + "%");
            ((ProgressBar) findViewById(R.id.pb_progress)).setProgress((int) item.progress);
            // From 80 to 99 the bar and text turn yellow; from 100 up they turn red and the
            // elapsed-time label reads as expired. For example 85 gives yellow, and 120 gives red
            // with the bar held at its maximum.
            if (item.progress > 79 && item.progress < 100) {
                progress.setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
                pb_progress.setProgressDrawable(progressDrawable);
                ((TextView) findViewById(R.id.tv_progress)).setTextColor(getResources().getColor(R.color.yellow));
            } else if (item.progress >= 100) {
                progress.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                pb_progress.setProgressDrawable(progressDrawable);
                ((TextView) findViewById(R.id.tv_progress)).setTextColor(getResources().getColor(R.color.red));
                ((TextView) findViewById(R.id.tv_time_elapsed)).setText(getString(R.string.title_expired_time));
            }
        }

        // item.time is taken as minutes and shown as days : hours : minutes by getParseTime; zero
        // or less keeps the layout text.
        if (item.time > 0)
            ((TextView) findViewById(R.id.tv_time)).setText(getParseTime(String.valueOf(item.time)));

        ((TableLayout) findViewById(R.id.tr_ans)).setVisibility(View.GONE);
        ((TableLayout) findViewById(R.id.tr_dates)).setVisibility(View.GONE);
    }

    private void getCase() {

        // The case's project, service, category and type objects must be non-null, since the
        // setData arguments read fields from them.
        Case mCase = SessionData.getInstance().getCurrentItem();

        // estimatedDate fills the creation-date view and solution fills the second tab.
        setData(mCase.project.name, mCase.id, mCase.service.name + " / " + mCase.category.name, mCase.estimatedDate,
                mCase.type.id, mCase.description, mCase.subject, mCase.solution);

        if (mCase.color != null)
            ((ImageView) findViewById(R.id.iv_type_case)).setColorFilter(Color.parseColor(mCase.color),
                    PorterDuff.Mode.MULTIPLY);

        // Progress, SLA id, time and both solution dates are looked up by key in the case's
        // counters, and each lookup is checked for null and for an empty value.
        KeyValue porcentageValue = SearchList.getKeyValue("Progress", mCase.counters);

        ProgressBar pb_progress = findViewById(R.id.pb_progress);
        LayerDrawable progressDrawable = (LayerDrawable) pb_progress.getProgressDrawable();
        ClipDrawable progress = (ClipDrawable) progressDrawable.findDrawableByLayerId(R.id.progress);
        ((TextView) findViewById(R.id.tv_progress)).setTextColor(getResources().getColor(R.color.green));
        // Value must be an integer string or Integer.valueOf and parseInt throw
        // NumberFormatException; for example "45" sets the bar to 45 and stays green, while "90"
        // turns yellow.
        if (porcentageValue != null && porcentageValue.Value != null && !porcentageValue.Value.isEmpty()) {
            ((TextView) findViewById(R.id.tv_progress)).setText(porcentageValue.Value + "%");
            ((ProgressBar) findViewById(R.id.pb_progress)).setProgress(Integer.valueOf(porcentageValue.Value));
            if (Integer.parseInt(porcentageValue.Value) > 79 && Integer.parseInt(porcentageValue.Value) < 100) {
                progress.setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
                pb_progress.setProgressDrawable(progressDrawable);
                ((TextView) findViewById(R.id.tv_progress)).setTextColor(getResources().getColor(R.color.yellow));
            } else if (Integer.parseInt(porcentageValue.Value) >= 100) {
                progress.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                pb_progress.setProgressDrawable(progressDrawable);
                ((TextView) findViewById(R.id.tv_progress)).setTextColor(getResources().getColor(R.color.red));
                ((TextView) findViewById(R.id.tv_time_elapsed)).setText(getString(R.string.title_expired_time));
            }
        }

        boolean tableSla = false;
        // A non-empty SlaId starts SlaDetailTask with that id and the case type id; its total time
        // arrives later in onTaskSuccessful and fills tv_sla_time.
        KeyValue slaId = SearchList.getKeyValue("SlaId", mCase.counters);
        if (slaId != null && slaId.Value != null && !slaId.Value.isEmpty()) {

            /* Async task for get detail sla */
            slaDetailTask = new SlaDetailTask(this);
            slaDetailTask.addParam("id", slaId.Value);
            slaDetailTask.addParam("casetypeid", mCase.type.id);
            slaDetailTask.execute();
            // Marks that an SLA time will be shown, so the time table stays visible even without a
            // Time counter.
            tableSla = true;
        }

        // The Time counter is read as minutes and formatted by getParseTime.
        KeyValue timeValue = SearchList.getKeyValue("Time", mCase.counters);
        if (timeValue != null && timeValue.Value != null && !timeValue.Value.isEmpty()) {
            ((TextView) findViewById(R.id.tv_time)).setText(getParseTime(timeValue.Value));
        }

        // The time table is hidden only when the Time key is missing entirely and no SLA request
        // was started; a present but empty Time value keeps it visible.
        if (timeValue == null && !tableSla)
            ((TableLayout) findViewById(R.id.tr_ans)).setVisibility(View.GONE);

        // Both solution dates are shown as the raw counter text; when one is missing, its value
        // view and its title view are both hidden.
        KeyValue estimateDateValue = SearchList.getKeyValue("SolutionDateExpected", mCase.counters);
        if (estimateDateValue != null && estimateDateValue.Value != null && !estimateDateValue.Value.isEmpty()) {
            ((TextView) findViewById(R.id.tv_date_estimate_solution)).setText(estimateDateValue.Value);
        } else {
            ((TextView) findViewById(R.id.tv_date_solution_estimate_title)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_date_estimate_solution)).setVisibility(View.GONE);
        }

        KeyValue solutionDateValue = SearchList.getKeyValue("SolutionDateReal", mCase.counters);
        if (solutionDateValue != null && solutionDateValue.Value != null && !solutionDateValue.Value.isEmpty()) {
            ((TextView) findViewById(R.id.tv_date_solution)).setText(solutionDateValue.Value);
        } else {
            ((TextView) findViewById(R.id.tv_date_solution)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_date_solution_title)).setVisibility(View.GONE);
        }

        // Runs last, so a concept field marked not visible hides its table whatever was set above;
        // the v9 path never calls it.
        setFieldsTranslate();
    }

    /**
     * Fills the fields common to both sources and wires the tabs. typeId must parse as an integer
     * or Integer.valueOf throws, and estimatedDate must be in the form Dates.fromNetDate reads.
     */
    private void setData(String projectName, String id, String serviceNameAndCategory, String estimatedDate,
                         String typeId, String description, String subject, String solution) {

        ((TextView) findViewById(R.id.tv_project_name)).setText(projectName);
        ((TextView) findViewById(R.id.tv_number_case)).setText(id);


        // Formatted with the pattern dd MMM, yyyy hh:mm a; a null date leaves the view as laid
        // out.
        if (estimatedDate != null) {
            ((TextView) findViewById(R.id.tv_date_creation)).setText(DateFormat.format("dd MMM, yyyy hh:mm a",
                    Dates.fromNetDate(estimatedDate)));
        }

        // Type 10 leaves the service/category text unset and hides the SLA table, the dates table,
        // the progress bar and text, and the solution tab; type 3 hides only the dates table.
        int type = Integer.valueOf(typeId);
        /* Only for case */
        if (type != 10)
            ((TextView) findViewById(R.id.tv_service_category)).setText(serviceNameAndCategory);
        else {
            ((TableLayout) findViewById(R.id.tr_ans)).setVisibility(View.GONE);
            ((TableLayout) findViewById(R.id.tr_dates)).setVisibility(View.GONE);
            ((ProgressBar) findViewById(R.id.pb_progress)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_progress)).setVisibility(View.GONE);
            // getItem has already removed it when the v9 item has no commentary.
            if (((TabLayout) findViewById(R.id.tab_layout)).getTabCount() > 1)
                ((TabLayout) findViewById(R.id.tab_layout)).removeTabAt(1);
        }

        if (type == 3)
            ((TableLayout) findViewById(R.id.tr_dates)).setVisibility(View.GONE);

        // Description and solution are rendered as HTML in web views that neither take focus nor
        // react to clicks.
        WebView tv_description = findViewById(R.id.tv_description);
        tv_description.setFocusable(false);
        tv_description.setClickable(false);
        // Below Jelly Bean the background is set to black with an alpha of 1 out of 255, which is
        // almost fully transparent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            tv_description.setBackgroundColor(Color.argb(1, 0, 0, 0));
        tv_description.getSettings().setDefaultTextEncodingName("utf-8");

        // Bare \n breaks become <br> so they show in HTML, text containing any \r\n is passed
        // through unchanged, and null or empty text shows the no-data string.
        if (description != null && !description.equals(""))
            tv_description.loadDataWithBaseURL(null,
                    String.format("<html><body style=\"text-align:justify;color:#000\"> %s </body></Html>",
                            description.contains("\n") && !description.contains("\r\n") ? description.replace("\n", "<br>") : description),
                    "text/html", "utf-8", null);
        else
            tv_description.loadDataWithBaseURL(null,
                    String.format("<html><body style=\"text-align:justify;color:#000\"> %s </body></Html>",
                            getString(R.string.title_no_data)),
                    "text/html", "utf-8", null);

        // An empty or null subject keeps the layout's text.
        if (subject != null && subject.length() > 0) {
            ((TextView) findViewById(R.id.tv_subject)).setText(subject);
        }

        WebView tv_solution = findViewById(R.id.tv_solution);
        tv_solution.setFocusable(false);
        tv_solution.setClickable(false);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            tv_solution.setBackgroundColor(Color.argb(1, 0, 0, 0));
        tv_solution.getSettings().setDefaultTextEncodingName("utf-8");

        // The solution follows the same newline and no-data rules as the description.
        if (solution != null && !solution.equals(""))
            tv_solution.loadDataWithBaseURL(null,
                    String.format("<html><body style=\"text-align:justify;color:#000\"> %s </body></Html>",
                            solution.contains("\n") && !solution.contains("\r\n") ? solution.replace("\n", "<br>") : solution),
                    "text/html", "utf-8", null);
        else
            tv_solution.loadDataWithBaseURL(null,
                    String.format("<html><body style=\"text-align:justify;color:#000\"> %s </body></Html>",
                            getString(R.string.title_no_data)),
                    "text/html", "utf-8", null);

        ((TabLayout) findViewById(R.id.tab_layout)).setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Each of the two positions shows one web view and hides the other; any other
                // position changes nothing.
                switch (tab.getPosition()) {
                    case 0:
                        DetailCaseInformation.this.findViewById(R.id.tv_description).setVisibility(View.VISIBLE);
                        DetailCaseInformation.this.findViewById(R.id.tv_solution).setVisibility(View.GONE);
                        break;
                    case 1:
                        DetailCaseInformation.this.findViewById(R.id.tv_description).setVisibility(View.GONE);
                        DetailCaseInformation.this.findViewById(R.id.tv_solution).setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * A TIME_ELAPSED field marked not visible hides the time table and a TIME_SOLUTION field
     * marked not visible hides the dates table; every other key is ignored.
     */
    private void setFieldsTranslate() {

        // The list arrives with DetailCase's LanguageFieldsTask, which may not have answered yet.
        if (SessionData.getInstance().getConceptFields() == null)
            return;

        for (ConceptField field : SessionData.getInstance().getConceptFields()) {

            // A null KeyName would throw NullPointerException in this string switch.
            switch (field.KeyName) {
                case "TIME_ELAPSED":
                    if (!field.Visible)
                        ((TableLayout) findViewById(R.id.tr_ans)).setVisibility(View.GONE);
                    break;
                case "TIME_SOLUTION":
                    if (!field.Visible)
                        ((TableLayout) findViewById(R.id.tr_dates)).setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Description: metodo que sirve para devolver el formato d:h:m
     *
     * @param value tiempo original en minutos dado por la api
     * @return d:h:m
     */
    public String getParseTime(String value) {
        // Non-numeric input throws NumberFormatException. Worked through: 1500 minutes gives days
        // 1500/24/60 = 1, hours (1500/60)%24 = 1 and minutes 1500%60 = 0, so the result is "01  :
        // 01  :  00".
        int resultTime = Integer.parseInt(value);
        // The division is done on ints before the result becomes a double, so the fraction is
        // already gone and floor changes nothing.
        double rawlongtime = resultTime / 24 / 60;
        int days = (int) Math.floor(rawlongtime);
        // Each part is padded to at least two digits; a day count above 99 prints all its digits.
        String horas = days < 10 ? "0" + days + "  :  " : days + "  :  ";

        int hours = (int) Math.floor((resultTime / 60) % 24);
        horas += hours < 10 ? "0" + hours + "  :  " : hours + "  :  ";

        int minutes = (int) Math.floor(resultTime % 60);
        horas += minutes < 10 ? "0" + minutes : minutes;

        return horas;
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

    @Override
    public void onTaskSuccessful(String idTask) {

        // Only the SlaDetailTask id is handled; any other id is ignored.
        switch (idTask) {
            case "SlaDetailTask":

                // Gson parses the task's response into SlaDetail, and a non-null result's
                // TotalTime is formatted by getParseTime as minutes.
                SlaDetail response = (SlaDetail) slaDetailTask.getResponse(new TypeToken<SlaDetail>() {
                }.getType());
                if (response != null) {
                    ((TextView) findViewById(R.id.tv_sla_time)).setText(getParseTime(String.valueOf(response.TotalTime)));
                }

                break;
        }
    }

    @Override
    public void onTaskFailure(String idTask, String message) {
        // Every failure, whatever its task id, is passed with its message and this activity to
        // ExceptionLibrary.
        ExceptionLibrary.ExceptionLibrary(this, message);
    }
}
