/*
 * Shows one case in detail and lets the user add notes and attachments to it. onCreate obtains the
 * case detail task. When onTaskSuccessful receives its response under "CaseDetailTask", the case
 * is stored in SessionData, and getData fills the header views and starts the requests for
 * additional fields, survey, notes, files and field translations. Every response returns through
 * onTaskSuccessful or onTaskFailure, keyed by a method name, and each branch reads the response
 * from the task field assigned when that request began. Additional-field responses are merged into
 * one shared list, shown only after a counter reaches the expected number of requests. Notes,
 * attachments and a pending survey are merged into one timeline list that the filter buttons
 * narrow by entry type.
 */
package usdk.co.aranda.activities.v8;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.reflect.TypeToken;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.AddNote;
import usdk.co.aranda.activities.DetailAdditional;
import usdk.co.aranda.activities.DetailCaseInformation;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v8.Item;
import usdk.co.aranda.constants.Objects;
import usdk.co.aranda.entities.AdditionalField;
import usdk.co.aranda.entities.Case;
import usdk.co.aranda.entities.ConceptField;
import usdk.co.aranda.entities.FieldValue;
import usdk.co.aranda.entities.File;
import usdk.co.aranda.entities.FileList;
import usdk.co.aranda.entities.KeyValue;
import usdk.co.aranda.entities.Note;
import usdk.co.aranda.entities.NoteLineTime;
import usdk.co.aranda.entities.NoteList;
import usdk.co.aranda.gui.CardViewAdditionalFieldsDetailAdapter;
import usdk.co.aranda.gui.CardViewTimeLineAdapter;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.AdditionalFieldsListAdvancedCategoryTask;
import usdk.co.aranda.tasks.v8.AdditionalFieldsListAdvancedServiceTask;
import usdk.co.aranda.tasks.v8.AdditionalFieldsListAdvancedStateTask;
import usdk.co.aranda.tasks.v8.AdditionalFieldsListTask;
import usdk.co.aranda.tasks.v8.CaseDetailTask;
import usdk.co.aranda.tasks.v8.CaseFileListTask;
import usdk.co.aranda.tasks.v8.CaseNoteListTask;
import usdk.co.aranda.tasks.v8.ItemHasSurveyTask;
import usdk.co.aranda.tasks.v8.ItemQsSurveyTask;
import usdk.co.aranda.tasks.v8.LanguageFieldsTask;
import usdk.co.aranda.tasks.v8.SettingValueTask;
import usdk.co.aranda.utils.Dates;
import usdk.co.aranda.utils.FileUtils;
import usdk.co.aranda.utils.Language;
import usdk.co.aranda.utils.SearchList;
import usdk.co.aranda.utils.ThemeColors;

/**
 * This activity displays details of a selected case.
 */
public class DetailCase extends AppCompatActivity implements OnTaskCompleted {

    /**
     * Collects the fields from all additional-field requests. getAdditionalFieldBasic recreates
     * it, so it must exist before any field response arrives. additionalFieldsTaskFinished trims
     * it to at most five entries for display once every expected response has come in.
     */
    private List<AdditionalField> additionalFieldList;

    // Tasks
    private CaseDetailTask caseDetailTask;
    private AdditionalFieldsListTask additionalFieldsListTask;
    /**
     * Holds an empty Case until the CaseDetailTask response replaces it. The field request
     * builders and getFields read its project, type, state, service and category ids, so they run
     * only from getData, after that replacement.
     */
    private Case detailCase;
    private ListView listViewAdditionalFields;
    private RecyclerView recyclerViewLineTime;
    /**
     * Timeline of notes, attachments and the pending survey entry, each tagged with an integer
     * type the filter buttons select on. Attachments are 14, notes 16, chat entries 29 and the
     * survey entry 31.
     */
    private List<NoteLineTime> noteLineTimes;
    private CardViewTimeLineAdapter cardViewTimeLineAdapter;
    /**
     * Set from the IS_NOTIFICATION extra. Together with isCreate it decides whether back
     * navigation opens the case list for a signed-in user.
     */
    private boolean isNotification;
    private boolean isCreate;
    /**
     * Request parameters kept in one field. Each getAdditionalField method assigns a fresh
     * instance before passing it to its request, so no two requests share one parameter object.
     */
    private Objects objects;
    private AdditionalFieldsListAdvancedStateTask additionalFieldsListAdvancedStateTask;
    private AdditionalFieldsListAdvancedServiceTask additionalFieldsListAdvancedServiceTask;
    private AdditionalFieldsListAdvancedCategoryTask additionalFieldsListAdvancedCategoryTask;
    private CaseNoteListTask caseNoteListTask;
    private CaseFileListTask caseFileListTask;

    /**
     * Counts finished additional-field requests, successful ones whether empty or not.
     * additionalFieldsTaskFinished compares it with validateList.
     */
    private int completedAdditionalFieldTasks;
    /**
     * Number of additional-field requests expected for the loaded case: 0 before the case arrives,
     * 2 for type 10 and 4 for any other type. It also gates the add-note menu entry, which acts
     * only when the value is above 2.
     */
    private int validateList;

    /**
     * Filter codes passed to filterButtons to pick which of the four timeline buttons is
     * highlighted.
     */
    private final int IS_ALL = 1;
    private final int IS_NOTE = 2;
    private final int IS_ATTACHMENT = 3;

    private final int IS_CHAT = 4; private LanguageFieldsTask languageFieldsTask;

    /**
     * The main button toggles a two-entry menu: fab1 adds a note and fab2 adds an attachment.
     * fabBGLayout is a backdrop that closes the menu when tapped.
     */
    FloatingActionButton fab, fab1, fab2;
    LinearLayout fabLayout1, fabLayout2;
    View fabBGLayout;
    /**
     * True while the menu is open. Read by the main button, the close-animation listener and
     * onBackPressed.
     */
    boolean isFABOpen = false;

    /**
     * Request codes for the file chooser and the camera. onActivityResult compares against the
     * same values written as the literals 101 and 105.
     */
    private static final int RESULT_LOAD_IMAGE = 101;
    private static final int RESULT_LOAD_CAMERA = 105;

    private ItemHasSurveyTask itemHasSurveyTask;
    /**
     * Built in two steps. First the setting value plus "/Survey/Viewer.aspx", then the query
     * string returned by the survey request is appended.
     */
    private String urlSurvey;
    private ItemQsSurveyTask itemQsSurveyTask;
    private SettingValueTask settingValueTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_case);
        Toolbar toolbar = findViewById(R.id.tb_detail_case);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Any exception during setup, including a color string Color.parseColor rejects, is
        // reported through ExceptionLibrary instead of ending the activity.
        try {
            onFloating();
            changeImageColor();
            Intent intent = getIntent();
            // Both extras default to false when the caller passes none. They only affect where
            // onBackPressed navigates.
            isNotification = intent.getBooleanExtra("IS_NOTIFICATION", false);
            isCreate = intent.getBooleanExtra("IS_ITEM_EDIT", false);

            // Set type color
            if (SessionData.getInstance().hasCurrentItem() && SessionData.getInstance().getCurrentItem().color != null)
            {
                ImageView imageViewTypeCase = findViewById(R.id.iv_type_case);
                imageViewTypeCase.setColorFilter(Color.parseColor(SessionData.getInstance().getCurrentItem().color),
                        android.graphics.PorterDuff.Mode.MULTIPLY);
            }
            else
            {
                // Without a color on the current item, the theme service color is written into it.
                // onTaskSuccessful later copies that color onto the fetched case.
                SessionData.getInstance().getCurrentItem().color = ThemeColors.getColorService();
                ImageView imageViewTypeCase = findViewById(R.id.iv_type_case);
                imageViewTypeCase.setColorFilter(Color.parseColor(SessionData.getInstance().getCurrentItem().color),
                        android.graphics.PorterDuff.Mode.MULTIPLY);
            }

            listViewAdditionalFields = findViewById(R.id.lv_additional_fields);

            // Placeholder so the field is not null before the detail response replaces it.
            detailCase = new Case();
            // Obtains the case detail task. Its response is read in onTaskSuccessful under
            // "CaseDetailTask", which leads to every other request on this screen.
            caseDetailTask = new Item().CaseDetail(DetailCase.this);

            TextView buttonViewMore = findViewById(R.id.tv_view_more);
            // Opens the full additional-field screen. additionalFieldsTaskFinished makes this link
            // visible, and stores the full list in SessionData, only when more than five fields
            // arrived.
            buttonViewMore.setOnClickListener(view -> {
                Intent goToAdditionalFields = new Intent(DetailCase.this.getApplicationContext(), DetailAdditional.class);
                DetailCase.this.startActivity(goToAdditionalFields);
            });
        }
        catch (Exception exc) {
            ExceptionLibrary.ExceptionLibrary(DetailCase.this, exc.getMessage());
        }
    }

    /**
     * Binds the menu views and their click handlers. It must run before changeImageColor and
     * before any show or close call, because those use these fields.
     */
    private void onFloating()
    {
        fabLayout1 = findViewById(R.id.fabLayout1);
        fabLayout2 = findViewById(R.id.fabLayout2);
        fab = findViewById(R.id.fab);
        fab1 = findViewById(R.id.fab1);
        fab2 = findViewById(R.id.fab2);
        fabBGLayout = findViewById(R.id.fabBGLayout);

        fab.setOnClickListener(view -> {
            if (!isFABOpen) {
                showFABMenu();
            } else {
                closeFABMenu();
            }
        });

        fabBGLayout.setOnClickListener(view -> closeFABMenu());

        fab1.setOnClickListener(view -> {
            // validateList is above 2 only after a non-ticket case has loaded. So a note can be
            // added neither before the detail arrives nor on a type 10 case. The AddNote result
            // comes back with request code 2.
            if (validateList > 2)
            {
                ///Intent add note
                Intent goAddNote = new Intent(DetailCase.this.getApplicationContext(), AddNote.class);
                DetailCase.this.startActivityForResult(goAddNote, 2);
            }
            else
                { ExceptionLibrary.ExceptionLibrary(DetailCase.this.getBaseContext(), DetailCase.this.getString(R.string.message_no_notes));}
            // The menu closes whichever branch ran.
            closeFABMenu();
        });

        fab2.setOnClickListener(view -> {

            // attachment either opens the source picker or asks for permissions first.
            attachment();
            closeFABMenu();
        });
    }

    /**
     * Makes the menu and backdrop visible and rotates the main button by 135 degrees. It slides
     * the two entries up by the 55dp and 100dp dimensions so they stack above the button.
     */
    private void showFABMenu()
    {
        isFABOpen=true;
        fabLayout1.setVisibility(View.VISIBLE);
        fabLayout2.setVisibility(View.VISIBLE);
        fabBGLayout.setVisibility(View.VISIBLE);
        fab.animate().rotationBy(135.0F);
        fabLayout1.animate().translationY(-getResources().getDimension(R.dimen.dimen_55dp));
        fabLayout2.animate().translationY(-getResources().getDimension(R.dimen.dimen_100dp));
    }

    /**
     * Reverses showFABMenu. The backdrop hides at once, the button rotates back by 135 degrees and
     * both entries slide back to zero offset; the entries themselves are hidden only when the
     * slide ends.
     */
    private void closeFABMenu()
    {
        isFABOpen=false;
        fabBGLayout.setVisibility(View.GONE);
        fab.animate().rotationBy(-135.0F);
        fabLayout1.animate().translationY(0);
        // View.animate returns the same animator for a view each time, so this listener stays
        // attached through later show animations too. The isFABOpen check keeps the entries
        // visible when such an animation ends with the menu open.
        fabLayout2.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if(!isFABOpen){
                    fabLayout1.setVisibility(View.GONE);
                    fabLayout2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Change color to image
     */
    private void changeImageColor() {
        // Themes the logo and highlights the All filter as the starting timeline choice. It also
        // tints the main button with the session color when the button exists.
        ImageView changeColorImage = findViewById(R.id.view_prueba);
        ThemeColors.changeImageLogo(changeColorImage);
        filterButtons(IS_ALL);
        FloatingActionButton fab = findViewById(R.id.fab);
        if (fab != null)
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(SessionData.getCurrentColor())));

        TextView ciButton = findViewById(R.id.btn_amply_information);
        ThemeColors.setTextView(ciButton);
        // The button background must be a GradientDrawable for this cast. Its stroke is redrawn 3
        // pixels wide in the session color.
        GradientDrawable gradientDrawable = (GradientDrawable) ciButton.getBackground();
        gradientDrawable.setStroke(3, Color.parseColor(SessionData.getCurrentColor()));
    }

    /**
     * Add Attachment
     */
    private void attachment(){

        // Opens the source picker when the camera check or the storage check passes, and asks for
        // permissions otherwise.
        if (ContextCompat.checkSelfPermission(DetailCase.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(DetailCase.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        }
        else {
            RequestPermission();
        }
    }

    /**
     * Request permissions
     */
    private void RequestPermission() {
        // Requests camera and storage together under request code 1, the only code
        // onRequestPermissionsResult acts on.
        if (   ContextCompat.checkSelfPermission(DetailCase.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(DetailCase.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(DetailCase.this, Manifest.permission.CAMERA) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(DetailCase.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(
                        DetailCase.this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            } else {
                ActivityCompat.requestPermissions(
                        DetailCase.this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }
    }

    /**
     * Get fields
     */
    private void getFields()
    {
        // Asks for the translated field labels of the case's project and concept. onTaskSuccessful
        // passes a non-empty response to setFieldsTranslate.
        languageFieldsTask = new LanguageFieldsTask(this);
        languageFieldsTask.addParam("id", Language.getLanguageId());
        languageFieldsTask.addParam("projectId", detailCase.project.id);
        languageFieldsTask.addParam("conceptId", getConceptId());
        languageFieldsTask.execute();
    }

    private String getConceptId()
    {
        // Maps the case type id to a concept id. For example, type "3" gives "11". Any type not
        // listed, such as 2, leaves the empty string. The type id must be an integer string for
        // parseInt.
        String id = "";
        switch (Integer.parseInt(detailCase.type.id)) {
            case 1: //Incident
                id = "16";
                break;
            case 3: //Change
                id = "11";
                break;
            case 4: //Service Call
                id = "6";
                break;
            case 10: //Ticket
                id = "26";
                break;
        }
        return id;
    }

    private void setFieldsTranslate(List<ConceptField> conceptFieldList)
    {
        // The whole list is kept in SessionData before any view is changed.
        SessionData.getInstance().setConceptFields(conceptFieldList);

        for (ConceptField conceptField : conceptFieldList)
        {
            // Each of the five known keys is handled the same way. A visible field with a
            // non-empty translation gets that text as its title; a visible field without one keeps
            // the layout title. A hidden field has both its title and value views set to GONE.
            // Other keys are ignored.
            switch (conceptField.KeyName)
            {
                case "SPECIALIST":
                    if(conceptField.Visible)
                    {
                        if(conceptField.Translation != null && !conceptField.Translation.isEmpty())
                        {
                            TextView etSpeacialist = findViewById(R.id.tv_title_specialist);
                            etSpeacialist.setText(conceptField.Translation);
                        }
                    }
                    else
                    {
                        TextView title = findViewById(R.id.tv_title_specialist);
                        title.setVisibility(View.GONE);
                        TextView value = findViewById(R.id.tv_value_specialist);
                        value.setVisibility(View.GONE);
                    }
                    break;
                case "SPECIALIST_GROUP":
                    if(conceptField.Visible)
                    {
                        if(conceptField.Translation != null && !conceptField.Translation.isEmpty())
                        {
                            TextView etGroup = findViewById(R.id.tv_title_specialist_group);
                            etGroup.setText(conceptField.Translation);
                        }
                    }
                    else
                    {
                        TextView title = findViewById(R.id.tv_title_specialist_group);
                        title.setVisibility(View.GONE);
                        TextView value = findViewById(R.id.tv_value_specialist_group);
                        value.setVisibility(View.GONE);
                    }
                    break;
                case "REASON":
                    if(conceptField.Visible)
                    {
                        if(conceptField.Translation != null && !conceptField.Translation.isEmpty())
                        {
                            TextView etReason = findViewById(R.id.tv_title_reason);
                            etReason.setText(conceptField.Translation);
                        }
                    }
                    else
                    {
                        TextView title = findViewById(R.id.tv_title_reason);
                        title.setVisibility(View.GONE);
                        TextView value = findViewById(R.id.tv_value_reason);
                        value.setVisibility(View.GONE);
                    }
                    break;
                case "COMPANY":
                    if(conceptField.Visible)
                    {
                        if(conceptField.Translation != null && !conceptField.Translation.isEmpty())
                        {
                            TextView etCompany = findViewById(R.id.tv_title_company);
                            etCompany.setText(conceptField.Translation);
                        }
                    }
                    else
                    {
                        TextView title = findViewById(R.id.tv_title_company);
                        title.setVisibility(View.GONE);
                        TextView value = findViewById(R.id.tv_value_company);
                        value.setVisibility(View.GONE);
                    }
                    break;
                case "AUTHOR":
                    if(conceptField.Visible)
                    {
                        if(conceptField.Translation != null && !conceptField.Translation.isEmpty())
                        {
                            TextView etAuthor = findViewById(R.id.tv_title_author);
                            etAuthor.setText(conceptField.Translation);
                        }
                    }
                    else
                    {
                        TextView title = findViewById(R.id.tv_title_author);
                        title.setVisibility(View.GONE);
                        TextView value = findViewById(R.id.tv_value_author);
                        value.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request made by RequestPermission, code 1, is handled.
        if (requestCode != 1) {
            return;
        }
        // Only the first result, the camera grant, is checked; 0 equals
        // PackageManager.PERMISSION_GRANTED. On a grant, attachment runs again and its check now
        // passes, so the picker opens.
        if (grantResults.length > 0 && grantResults[0] == 0) {
            attachment();
        } else {
            // On denial the message is shown and the app's system settings page opens, so the
            // permission can be granted there.
            ExceptionLibrary.ExceptionLibrary(DetailCase.this, getResources().getString(R.string.permit_title));
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    @SuppressLint("InlinedApi")
    public void openGallery(){

        // Index 0 picks any file type through a chooser and index 1 takes a photo. The tapped
        // entry's index selects the branch below.
        final CharSequence[] items        = {   getString(R.string.title_photo_library),getString(R.string.title_take_photo)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, (dialog, item) -> {
            switch (item) {
                case 0:
                    Intent intent = new Intent();
                    intent.setType("*/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.putExtra("return-data", true);
                    startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.message_complete_action)), RESULT_LOAD_IMAGE);
                    break;
                case 1:
                    // No output URI is given, so the camera returns only a thumbnail bitmap in the
                    // "data" extra. onActivityResult saves it with saveImage.
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, RESULT_LOAD_CAMERA);
                    break;
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fill the view with the case detail
     * @param caseDetail case
     */

    private void getData(Case caseDetail)
    {

        // The basic and state field requests are always expected. The count is set before they
        // start so additionalFieldsTaskFinished compares against the right value.
        validateList = 2;
        getAdditionalFieldBasic();
        getAdditionalFieldAdvanceStatus();

        // Type 10 is treated as a ticket. It gets no service and category line and no category or
        // service field requests. The author, specialist, group, reason and progress rows are
        // hidden.
        if (Integer.parseInt(caseDetail.type.id) != 10)
        {
            TextView typeCategory = findViewById(R.id.tv_service_category);
            typeCategory.setText(caseDetail.service.name + " / " + caseDetail.category.name);
            // Types 1 to 4 set their own title. Any other non-ticket type keeps the current title.
            switch (Integer.parseInt(caseDetail.type.id))
            {
                case 1:
                    setTitle(getResources().getString(R.string.title_incident));
                    break;
                case 2:
                    setTitle(getResources().getString(R.string.title_problem));
                    break;
                case 3:
                    setTitle(getResources().getString(R.string.title_change));
                    break;
                case 4:
                    setTitle(getResources().getString(R.string.title_service_call));
                    break;
            }

            //Validate list to advanced fields
            validateList = 4;
            // Raising the count to 4 before these two requests means the field list is shown only
            // after the basic, state, category and service responses have all been counted.
            getAdditionalFieldAdvanceCategories();
            getAdditionalFieldAdvanceServices();

        }
        else
        {
            setTitle(getResources().getString(R.string.title_ticket));

            findViewById(R.id.tv_title_author).setVisibility(View.GONE);
            findViewById(R.id.tv_value_author).setVisibility(View.GONE);
            findViewById(R.id.tv_title_specialist).setVisibility(View.GONE);
            findViewById(R.id.tv_value_specialist).setVisibility(View.GONE);
            findViewById(R.id.tv_title_specialist_group).setVisibility(View.GONE);
            findViewById(R.id.tv_value_specialist_group).setVisibility(View.GONE);
            findViewById(R.id.tv_title_reason).setVisibility(View.GONE);
            findViewById(R.id.tv_value_reason).setVisibility(View.GONE);
            findViewById(R.id.pb_progress).setVisibility(View.GONE);
            findViewById(R.id.tv_progress).setVisibility(View.GONE);
        }


        // These requests read detailCase, which onTaskSuccessful assigned before calling getData.
        getConfiguration();
        getHasSurvey();
        getNotes();
        getAttachment();
        getFields();

        TextView projectName = findViewById(R.id.tv_project_name);
        projectName.setText(caseDetail.project.name);

        TextView caseNumber = findViewById(R.id.tv_number_case);
        caseNumber.setText(caseDetail.id);

        TextView caseCreateDate = findViewById(R.id.tv_date_creation);
        if (caseDetail.estimatedDate != null) {
            // The creation date view shows estimatedDate converted by Dates.fromNetDate. It is
            // formatted as day, short month, year and 12-hour time with AM/PM; a null date leaves
            // the layout text.
            caseCreateDate.setText(DateFormat.format("dd MMM, yyyy hh:mm a", Dates.fromNetDate(caseDetail.estimatedDate)));
        }

        // Subject and author views keep their layout text when the value is null or empty.
        if (caseDetail.subject != null && !(caseDetail.subject.length() <= 0)) {
            TextView caseSubject = findViewById(R.id.tv_subject);
            caseSubject.setText(caseDetail.subject);
        }

        if (caseDetail.author != null && !(caseDetail.author.length() <= 0)) {
            TextView caseAuthor = findViewById(R.id.tv_value_author);
            caseAuthor.setText(caseDetail.author);
        }

        TextView caseState = findViewById(R.id.tv_status_description);
        caseState.setText(caseDetail.state.name.toUpperCase());

        // Closed cases get the black state background and open ones the blue one.
        if (caseDetail.isClosed) {
            findViewById(R.id.tv_status_description).setBackground(getResources().getDrawable(R.drawable.background_state_black));
        } else {
            findViewById(R.id.tv_status_description).setBackground(getResources().getDrawable(R.drawable.background_state_blue));
        }

        // The CI title and value rows appear only when the case has a non-empty friendlyId.
        if (caseDetail.friendlyId == null || caseDetail.friendlyId.isEmpty()) {
            findViewById(R.id.tv_title_ci).setVisibility(View.GONE);
            findViewById(R.id.tv_value_ci).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.tv_title_ci).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_value_ci).setVisibility(View.VISIBLE);
            TextView tvValueCI = findViewById(R.id.tv_value_ci);
            tvValueCI.setText(caseDetail.friendlyId);
        }

        // Company, reason, specialist, group and progress come from the case's counters, looked up
        // by key with SearchList.getKeyValue. A missing or empty value leaves the view unchanged,
        // except reason, which falls back to the title_new string.
        KeyValue keyValue = SearchList.getKeyValue("Company", caseDetail.counters);
        if (keyValue != null && keyValue.Value != null && !keyValue.Value.isEmpty())
        {
            TextView tvValueCompany = findViewById(R.id.tv_value_company);
            tvValueCompany.setText(keyValue.Value);
        }

        keyValue = SearchList.getKeyValue("Reason", caseDetail.counters);
        if (keyValue != null && keyValue.Value != null && !keyValue.Value.isEmpty())
        {
            TextView tvValueReason = findViewById(R.id.tv_value_reason);
            tvValueReason.setText(keyValue.Value);
        }
        else
        {
            TextView tvValueReason = findViewById(R.id.tv_value_reason);
            tvValueReason.setText(getString(R.string.title_new));
        }

        keyValue = SearchList.getKeyValue("Specialist", caseDetail.counters);
        if (keyValue != null && keyValue.Value != null && !keyValue.Value.isEmpty())
        {
            TextView tvValueSpecialist = findViewById(R.id.tv_value_specialist);
            tvValueSpecialist.setText(keyValue.Value);
        }

        keyValue = SearchList.getKeyValue("GroupName", caseDetail.counters);
        if (keyValue != null && keyValue.Value != null && !keyValue.Value.isEmpty())
        {
            TextView tvValueSpecialistGroup = findViewById(R.id.tv_value_specialist_group);
            tvValueSpecialistGroup.setText(keyValue.Value);
        }

        // Progress colors: the text starts green. A value from 80 to 99 turns the bar and text
        // yellow, and 100 or more turns them red. For example, "85" shows "85%" in yellow, while
        // "40" stays green. The value must be an integer string, since Integer.parseInt reads it.
        keyValue = SearchList.getKeyValue("Progress", caseDetail.counters);
        ProgressBar progressBar = findViewById(R.id.pb_progress);
        LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        // The bar's progress layer, id progress, is a ClipDrawable. The color filter changes only
        // that layer, not the background track.
        ClipDrawable clipDrawable = (ClipDrawable) layerDrawable.findDrawableByLayerId(R.id.progress);
        TextView textviewProgress = findViewById(R.id.tv_progress);
        textviewProgress.setTextColor(getResources().getColor(R.color.green));

        if (keyValue != null && keyValue.Value != null && !keyValue.Value.isEmpty())
        {
            TextView tvProgress = findViewById(R.id.tv_progress);
            tvProgress.setText(keyValue.Value + "%");
            ProgressBar pbProgress = findViewById(R.id.pb_progress);
            pbProgress.setProgress(Integer.parseInt(keyValue.Value));
            if (Integer.parseInt(keyValue.Value) > 79 && Integer.parseInt(keyValue.Value) < 100) {
                clipDrawable.setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
                progressBar.setProgressDrawable(layerDrawable);
                textviewProgress.setTextColor(getResources().getColor(R.color.yellow));
            }
            else if (Integer.parseInt(keyValue.Value) >= 100) {
                clipDrawable.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                progressBar.setProgressDrawable(layerDrawable);
                textviewProgress.setTextColor(getResources().getColor(R.color.red));
            }
        }
    }

    private void getHasSurvey() {
        // First step of the survey chain. Its response may trigger getSetting, and that response
        // may trigger getSurvey; see the matching branches in onTaskSuccessful.
        itemHasSurveyTask = new Item().ItemHasSurvey(DetailCase.this);
    }

    private void getSetting() {
        // Requests the setting whose value becomes the base of urlSurvey.
        settingValueTask = new Item().SettingValue(DetailCase.this, "306");
    }

    private void getSurvey() {
        itemQsSurveyTask = new Item().ItemQsSurvey(DetailCase.this);
    }

    /**
     * Get notes
     */
    private void getNotes() {
        // Resetting the timeline list here means a refresh after a new note or upload starts
        // empty. The note, file and survey responses then rebuild it.
        noteLineTimes = new ArrayList<>();
        caseNoteListTask = new Item().CaseNoteList(DetailCase.this);
        // Looked up here because setAdapterNote, reached from the file list response, sets its
        // adapter.
        recyclerViewLineTime = findViewById(R.id.rv_time_line);
    }

    /**
     * Get attachment
     */
    private void getAttachment() {
        // Its response goes to parseAttachment, which also rebuilds the timeline adapter.
        caseFileListTask = new Item().CaseFileList(DetailCase.this);
    }

    /**
     * Get additional fields
     */
    private void getAdditionalFieldBasic() {
        // Creates the shared list that all four field responses append to. That is why getData
        // calls this before the other field requests. The parameters carry the case id, project id
        // and type id.
        additionalFieldList = new ArrayList<>();
        objects = new Objects();
        objects.caseId = detailCase.id;
        objects.project = detailCase.project.id;
        objects.type = detailCase.type.id;

        additionalFieldsListTask = new Item().AdditionalFieldsList(DetailCase.this, objects);
    }

    /**
     * Get additional fields ADVANCED STATUS
     */
    private void getAdditionalFieldAdvanceStatus() {
        // Same parameters as the basic request, plus the advanced flag and the case state id.
        objects = new Objects();
        objects.additionalFieldType = true;
        objects.caseId = detailCase.id;
        objects.project = detailCase.project.id;
        objects.type = detailCase.type.id;
        objects.status = detailCase.state.id;

        additionalFieldsListAdvancedStateTask = new Item().AdditionalFieldsListAdvancedState(DetailCase.this, objects);
    }

    /**
     * Get additional fields ADVANCED SERVICES
     */
    private void getAdditionalFieldAdvanceServices() {
        // Advanced parameters with both the service id and the category id.
        objects = new Objects();
        objects.additionalFieldType = true;
        objects.caseId = detailCase.id;
        objects.project = detailCase.project.id;
        objects.type = detailCase.type.id;
        objects.service = detailCase.service.id;
        objects.category = detailCase.category.id;

        additionalFieldsListAdvancedServiceTask = new Item().AdditionalFieldsListAdvancedService(DetailCase.this, objects);
    }

    /**
     * Get additional fields ADVANCED CATEGORIES
     */
    private void getAdditionalFieldAdvanceCategories() {
        // Advanced parameters with only the category id.
        objects = new Objects();
        objects.additionalFieldType = true;
        objects.caseId = detailCase.id;
        objects.project = detailCase.project.id;
        objects.type = detailCase.type.id;
        objects.category = detailCase.category.id;

        additionalFieldsListAdvancedCategoryTask = new Item().AdditionalFieldsListAdvancedCategory(DetailCase.this, objects);
    }

    /**
     * Verify that all addition fields get completed successfully
     */
    private void additionalFieldsTaskFinished() {
        // Each successful field response calls this once. The list is shown only when the counter
        // reaches validateList; earlier calls change nothing on screen.
        this.completedAdditionalFieldTasks++;
        if (this.completedAdditionalFieldTasks >= validateList) {
            if (this.additionalFieldList != null && this.additionalFieldList.size() > 0) {
                // With more than five fields, the full list goes to SessionData for the view-more
                // screen and only the first five are shown. For example, eight fields leave eight
                // in SessionData and indexes 0 to 4 in the list view. Exactly five fields show all
                // with no view-more link.
                if (this.additionalFieldList.size() > 5) {
                    SessionData.getInstance().setAdditionalFieldList(this.additionalFieldList);
                    this.additionalFieldList = this.additionalFieldList.subList(0, 5);

                    findViewById(R.id.tv_view_more).setVisibility(View.VISIBLE);

                    TextView textView = findViewById(R.id.tv_view_more);
                    ThemeColors.setTextView(textView);
                }

                CardViewAdditionalFieldsDetailAdapter cardViewAdditionalFieldsAdapter = new CardViewAdditionalFieldsDetailAdapter(DetailCase.this, this.additionalFieldList, null);
                listViewAdditionalFields.setAdapter(cardViewAdditionalFieldsAdapter);
                ThemeColors.setListViewHeightBasedOnChildren(listViewAdditionalFields);
            }
        }
    }

    /**
     * GO TO DetailCaseInformation
     *
     * @param v -Button
     */
    public void btnDetailInformation(View v)
    {
        Intent goDetailInformation = new Intent(DetailCase.this.getApplicationContext(), DetailCaseInformation.class);
        DetailCase.this.startActivity(goDetailInformation);
    }

    /**
     * Parse notes
     *
     * @param notes
     */
    private void parseNotes(List<Note> notes) {
        // A null or empty note list adds nothing.
        if (notes != null && notes.size() > 0) {
            for (Note note : notes) {
                NoteLineTime noteLineTime = new NoteLineTime();
                // The note's type id becomes the timeline type, so it must be an integer string.
                noteLineTime.type = Integer.parseInt(note.type.id);
                noteLineTime.date = note.createdAt;
                noteLineTime.value = note.content;

                // Types 16, 30 and 24 get a title, and 16 adds the author after the title_note_of
                // text. Any other type is added without a title.
                if (noteLineTime.type == 16) {
                    noteLineTime.title = getString(R.string.title_note_of) + " " + note.author;
                } else if (noteLineTime.type == 30) {
                    noteLineTime.title = getString(R.string.title_add_signature);
                } else if (noteLineTime.type == 24) {
                    noteLineTime.title = getString(R.string.title_send_mail);
                }

                // Notes are only appended here. The adapter is rebuilt in setAdapterNote, which
                // runs from the file list and survey responses.
                noteLineTimes.add(noteLineTime);
            }
        }
    }

    /**
     * Parse Attachment
     *
     * @param attachments
     */
    private void parseAttachment(List<File> attachments) {
        if (attachments != null && attachments.size() > 0) {
            for (File attachment : attachments) {
                NoteLineTime noteLineTime = new NoteLineTime();
                // Attachments are typed 14, the value btnAttachment filters on. The file path
                // becomes the entry's url.
                noteLineTime.type = 14;
                noteLineTime.date = attachment.creationDate;
                noteLineTime.value = attachment.name;
                noteLineTime.url = attachment.path;

                noteLineTimes.add(noteLineTime);
            }
        }
        // Runs even when no files came back, so the notes section is shown or hidden based on
        // whatever notes were already parsed.
        setAdapterNote();
    }

    /**
     * Fill adapter notes
     */
    private void setAdapterNote() {
        // A non-empty timeline shows the notes section in a vertical list. An empty one hides it
        // with INVISIBLE, which keeps its space in the layout.
        if (this.noteLineTimes != null && this.noteLineTimes.size() > 0) {
            cardViewTimeLineAdapter = new CardViewTimeLineAdapter(noteLineTimes);
            recyclerViewLineTime.setAdapter(cardViewTimeLineAdapter);
            recyclerViewLineTime.setLayoutManager(new LinearLayoutManager(DetailCase.this, RecyclerView.VERTICAL, false));
            recyclerViewLineTime.setHasFixedSize(true);
            findViewById(R.id.rl_notes).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_notes).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Button all notes
     */
    public void btnAllNotes(View view) {
        // Shows the whole timeline again. With an empty timeline only the button highlight
        // changes.
        filterButtons(IS_ALL);
        if (this.noteLineTimes != null && this.noteLineTimes.size() > 0) {
            cardViewTimeLineAdapter = new CardViewTimeLineAdapter(noteLineTimes);
            recyclerViewLineTime.setAdapter(cardViewTimeLineAdapter);
        }
    }

    /**
     * Button attachment
     */
    public void btnAttachment(View view) {
        filterButtons(IS_ATTACHMENT);
        if (this.noteLineTimes != null && this.noteLineTimes.size() > 0) {
            // Builds a new list of type 14 entries and leaves the shared timeline unchanged.
            List<NoteLineTime> noteLineTimeList = new ArrayList<>();
            for (NoteLineTime noteLineTime : this.noteLineTimes) {
                if (noteLineTime.type == 14) {
                    noteLineTimeList.add(noteLineTime);
                }
            }
            cardViewTimeLineAdapter = new CardViewTimeLineAdapter(noteLineTimeList);
            recyclerViewLineTime.setAdapter(cardViewTimeLineAdapter);
        }
    }

    /**
     * Button Notes
     */
    public void btnNote(View view) {
        filterButtons(IS_NOTE);
        if (this.noteLineTimes != null && this.noteLineTimes.size() > 0) {
            // Keeps only type 16 entries. Signature (30), mail (24) and survey (31) entries appear
            // only under All.
            List<NoteLineTime> noteLineTimeList = new ArrayList<>();

            for (NoteLineTime noteLineTime : this.noteLineTimes) {
                if (noteLineTime.type == 16) {
                    noteLineTimeList.add(noteLineTime);
                }
            }
            cardViewTimeLineAdapter = new CardViewTimeLineAdapter(noteLineTimeList);
            recyclerViewLineTime.setAdapter(cardViewTimeLineAdapter);
        }
    }

    /**
     * Button button chat
     */
    public void btnChat(View view) {
        filterButtons(IS_CHAT);
        if (this.noteLineTimes != null && this.noteLineTimes.size() > 0) {
            List<NoteLineTime> noteLineTimeList = new ArrayList<>();
            for (NoteLineTime noteLineTime : this.noteLineTimes) {
                if (noteLineTime.type == 29) {
                    // Type 29 entries get url "1" before display. The value is written into the
                    // shared entries, so it remains on them in the All view too.
                    noteLineTime.url = "1";
                    noteLineTimeList.add(noteLineTime);
                }
            }
            cardViewTimeLineAdapter = new CardViewTimeLineAdapter(noteLineTimeList);
            recyclerViewLineTime.setAdapter(cardViewTimeLineAdapter);
        }
    }

    /**
     * Highlight the selected filter button
     *
     * @param status
     */
    private void filterButtons(int status) {
        // Exactly one of the four buttons gets the highlighted background from setTextViewBack and
        // the others get the gray one. A status outside the four codes changes nothing.
        switch (status) {
            case IS_ALL:
                TextView textViewAll = findViewById(R.id.btn_all);
                ThemeColors.setTextViewBack(textViewAll);
                textViewAll = findViewById(R.id.btn_attachment);
                ThemeColors.setTextViewBackGray(textViewAll);
                textViewAll = findViewById(R.id.btn_notes);
                ThemeColors.setTextViewBackGray(textViewAll);
                textViewAll = findViewById(R.id.btn_conversation);
                ThemeColors.setTextViewBackGray(textViewAll);
                break;
            case IS_NOTE:
                TextView textViewNote = findViewById(R.id.btn_attachment);
                ThemeColors.setTextViewBackGray(textViewNote);
                textViewNote = findViewById(R.id.btn_all);
                ThemeColors.setTextViewBackGray(textViewNote);
                textViewNote = findViewById(R.id.btn_conversation);
                ThemeColors.setTextViewBackGray(textViewNote);
                textViewNote = findViewById(R.id.btn_notes);
                ThemeColors.setTextViewBack(textViewNote);
                break;
            case IS_ATTACHMENT:
                TextView textViewAttachment = findViewById(R.id.btn_attachment);
                ThemeColors.setTextViewBack(textViewAttachment);
                textViewAttachment = findViewById(R.id.btn_all);
                ThemeColors.setTextViewBackGray(textViewAttachment);
                textViewAttachment = findViewById(R.id.btn_notes);
                ThemeColors.setTextViewBackGray(textViewAttachment);
                textViewAttachment = findViewById(R.id.btn_conversation);
                ThemeColors.setTextViewBackGray(textViewAttachment);
                break;
            case IS_CHAT:
                TextView textViewChat = findViewById(R.id.btn_attachment);
                ThemeColors.setTextViewBackGray(textViewChat);
                textViewChat = findViewById(R.id.btn_all);
                ThemeColors.setTextViewBackGray(textViewChat);
                textViewChat = findViewById(R.id.btn_notes);
                ThemeColors.setTextViewBackGray(textViewChat);
                textViewChat = findViewById(R.id.btn_conversation);
                ThemeColors.setTextViewBack(textViewChat);
                break;
        }
    }

    private java.io.File saveImage(Bitmap myBitmap, Context context) {
        // Images go to a folder named after the package inside the app's external Downloads
        // directory. mkdir creates only that last folder level.
        java.io.File root = new java.io.File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), context.getPackageName());
        if (!root.exists()) {
            root.mkdir();
        }
        // The name is IMG_ plus the local time to the second. Two captures in the same second
        // share a name, and the earlier file is deleted before writing.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".png";
        final java.io.File file = new java.io.File(root, imageFileName);
        if (file.exists())
            file.delete();

        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 90 has no effect. If writing fails, the
            // stack trace is printed and no File is returned.
            myBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    private String getPath(final Context context, final Uri uri) {
        // On API 19 and above the whole lookup goes to FileUtils.getForApi19. The scheme checks
        // below run only on older versions.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        // DocumentProvider
        if (isKitKat) {
            return FileUtils.getForApi19(DetailCase.this, uri);
        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {

            // Return the remote address
            if (FileUtils.isGooglePhotosUri(uri))
                return uri.getLastPathSegment();

            return FileUtils.getDataColumn(context, uri, null, null);
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other scheme gives null, and onActivityResult then skips the upload.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uploads run only for RESULT_OK. The AddNote refresh below is reached only when the
        // result is not RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101)
            {
                // The chooser's URI is turned into a file path, and CaseFileAdd uploads the file
                // only when a path was found. The outcome is handled under "CaseFileTask" in
                // onTaskSuccessful and onTaskFailure.
                Uri selectedImageUri = data.getData();
                String path = getPath(DetailCase.this, selectedImageUri);

                if (path != null) {
                    java.io.File selectedImage = new java.io.File(path);
                    new Item().CaseFileAdd(DetailCase.this, selectedImage);
                }
            }
            if (requestCode == 105) {
                // Get the captured thumbnail as a bitmap
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                // The thumbnail is written to a PNG first so CaseFileAdd receives a File. A failed
                // write returns null and no upload happens.
                java.io.File selectedImage = saveImage(bitmap, DetailCase.this);
                if (selectedImage != null)
                    new Item().CaseFileAdd(DetailCase.this, selectedImage);
            }
        } else if (requestCode == 2 && data != null && data.getBooleanExtra("create", false) ) {
            getNotes();
            getAttachment();
        }
    }

    @Override
    public void onBackPressed() {
        // An open menu absorbs the back press without leaving the screen.
        if(isFABOpen){
            closeFABMenu();
        } else {
            super.onBackPressed();
            SessionData.clearCurrentItem();
            Intent goToItemList;
            // Anonymous users go to ListCase when the anonymous-list flag is set and to Portal
            // otherwise. Signed-in users who arrived from a notification or with IS_ITEM_EDIT go
            // to ListCase. Anyone else returns to the previous screen when finish runs.
            if (UserData.getInstance().getIsAnonymous()) {
                if (UserData.getInstance().getIsAnonymous() && UserData.getInstance().getIsAnonymousList()) {
                    goToItemList = new Intent(DetailCase.this.getApplicationContext(), ListCase.class);
                    startActivity(goToItemList);
                } else {
                    goToItemList = new Intent(DetailCase.this.getApplicationContext(), Portal.class);
                    startActivity(goToItemList);
                }
            } else if (isNotification || isCreate) {
                goToItemList = new Intent(DetailCase.this.getApplicationContext(), ListCase.class);
                startActivity(goToItemList);
            }
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it follows the same menu and
        // navigation rules. Every item is reported as handled by returning true.
        if (item.getItemId() == android.R.id.home) {
            DetailCase.this.onBackPressed();
        }
        return true;
    }

    /**
     * Task completed successfully
     *
     * @param methodName
     */
    @Override
    public void onTaskSuccessful(String methodName) {
        // Responses are routed by method name. Each branch reads from the task field assigned when
        // that request was made, so these names must match the names the tasks report.
        switch (methodName) {
            case "CaseDetailTask":
                detailCase = caseDetailTask.getResponse(new TypeToken<Case>() {
                }.getType());
                // The color chosen in onCreate is copied onto the fetched case before it replaces
                // the session's current item, so the type color carries over.
                detailCase.color = SessionData.getInstance().getCurrentItem().color;
                SessionData.getInstance().setCurrentItem(detailCase);
                getData(detailCase);
                break;
            case "AdditionalFieldsListTask": {
                List<AdditionalField> taskResponse = additionalFieldsListTask.getResponse(new TypeToken<List<AdditionalField>>() {
                }.getType());
                // A null or empty field response adds nothing, but additionalFieldsTaskFinished
                // still counts the request as done.
                if (taskResponse != null && taskResponse.size() > 0) {
                    this.additionalFieldList.addAll(taskResponse);
                }
                additionalFieldsTaskFinished();
            }
            break;

            case "AdditionalFieldsListAdvancedStateTask": {
                List<AdditionalField> taskResponse = additionalFieldsListAdvancedStateTask.getResponse(new TypeToken<List<AdditionalField>>() {
                }.getType());
                if (taskResponse != null && taskResponse.size() > 0) {
                    this.additionalFieldList.addAll(taskResponse);
                }
                additionalFieldsTaskFinished();
            }
            break;
            case "AdditionalFieldsListAdvancedServiceTask": {
                List<AdditionalField> taskResponse = additionalFieldsListAdvancedServiceTask.getResponse(new TypeToken<List<AdditionalField>>() {
                }.getType());
                if (taskResponse != null && taskResponse.size() > 0) {
                    this.additionalFieldList.addAll(taskResponse);
                }
                additionalFieldsTaskFinished();
            }
            break;
            case "AdditionalFieldsListAdvancedCategoryTask": {
                List<AdditionalField> taskResponse = additionalFieldsListAdvancedCategoryTask.getResponse(new TypeToken<List<AdditionalField>>() {
                }.getType());
                if (taskResponse != null && taskResponse.size() > 0) {
                    this.additionalFieldList.addAll(taskResponse);
                }
                additionalFieldsTaskFinished();
            }
            break;
            case "CaseNoteListTask":
                NoteList noteList = caseNoteListTask.getResponse(new TypeToken<NoteList>() {
                }.getType());
                // The response object is dereferenced directly. Only its data list may be null or
                // empty, which parseNotes ignores.
                parseNotes(noteList.data);
                break;
            case "CaseFileListTask":
                FileList fileList = caseFileListTask.getResponse(new TypeToken<FileList>() {
                }.getType());
                // parseAttachment appends the files and rebuilds the timeline, so whatever notes
                // are parsed by then are shown.
                parseAttachment(fileList.data);
                break;
            case "CaseFileTask":
                // A successful upload shows a toast and reloads notes and files, so the new
                // attachment appears in the timeline.
                Toast.makeText(DetailCase.this.getApplicationContext(), getText(R.string.message_file_upload_was_successful), Toast.LENGTH_SHORT).show();
                getNotes();
                getAttachment();
                break;
            case "ItemHasSurveyTask": {
                List<FieldValue> taskResponse = itemHasSurveyTask.getResponse(new TypeToken<List<FieldValue>>() {
                }.getType());
                if (taskResponse != null && taskResponse.size() > 0) {
                    for (FieldValue fieldValue : taskResponse) {
                        // Each entry with Field "New" and Value "true" starts the setting request.
                        // Two such entries would start it twice. Field and Value must be non-null
                        // for these equals calls.
                        if(fieldValue.Field.equals("New") && fieldValue.Value.equals("true")){
                            getSetting();
                        }
                    }
                }
            }
            break;
            case "SettingValueTask": {
                urlSurvey = settingValueTask.getResponse(new TypeToken<String>() {
                }.getType());
                // A missing or empty setting ends the chain without adding a survey entry.
                if (urlSurvey != null && !urlSurvey.isEmpty()) {
                    urlSurvey = urlSurvey + "/Survey/Viewer.aspx";
                    getSurvey();
                }
            }
            break;
            case "ItemQsSurveyTask": {
                String surveyQuery = itemQsSurveyTask.getResponse(new TypeToken<String>() {
                }.getType());
                if (surveyQuery != null && !surveyQuery.isEmpty()) {
                    // The survey query completes urlSurvey, which becomes the url of a type 31
                    // pending-survey entry. The adapter is rebuilt so the entry appears at once.
                    urlSurvey = urlSurvey + surveyQuery;
                    NoteLineTime noteLineTime = new NoteLineTime();
                    noteLineTime.type = 31;
                    noteLineTime.value = getString(R.string.title_peding_survey);
                    noteLineTime.url = urlSurvey;

                    noteLineTimes.add(noteLineTime);
                    setAdapterNote();
                }
            }
            break;

            case "LanguageFieldsTask":
                List<ConceptField> conceptFieldList = languageFieldsTask.getResponse(new TypeToken<List<ConceptField>>(){}.getType());
                // Translations are applied only when at least one field came back; otherwise the
                // layout titles stay.
                if(conceptFieldList != null && conceptFieldList.size() > 0){
                    setFieldsTranslate(conceptFieldList);
                }
                break;
        }
    }

    /**
     * Task completed with errors
     *
     * @param methodName
     * @param message
     */
    @Override
    public void onTaskFailure(String methodName, String message) {
        // Upload failures are mapped to a fixed key: message "false" gives "InvalidUrlAfs" and
        // anything else gives "InvalidExtension". Other tasks pass their message straight to
        // ExceptionLibrary. The message must be non-null in the upload case.
        if ("CaseFileTask".equals(methodName)) {
            String displayMessage = "InvalidUrlAfs";
            if (!message.equals("false")) {
                displayMessage = "InvalidExtension";
            }
            ExceptionLibrary.ExceptionLibrary(DetailCase.this, displayMessage);
        } else {
            ExceptionLibrary.ExceptionLibrary(DetailCase.this, message);
        }
    }

    private void getConfiguration()
    {
    }

}
