/*
 * Shows the detail screen for one case. It takes the current item from SessionData, fetches its
 * full detail, then fills in the header, status, progress, additional-field sections and a
 * timeline of notes, attachments and a pending survey. Loading runs as a chain of tasks that
 * report back to onTaskSuccessful by task name. The item detail triggers getData, which starts the
 * additional-field, survey, note and file requests. A positive survey answer then starts a setting
 * request for the survey address. noteLineTimes is the shared timeline list that these callbacks
 * append to and that the filter buttons read. A floating menu adds a note or attaches a file from
 * storage or the camera, and a completed upload reloads the timeline.
 */
package usdk.co.aranda.activities.v9;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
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
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import usdk.co.aranda.activities.DetailCaseInformation;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.constants.Generic;
import usdk.co.aranda.entities.AdditionalFieldInfo;
import usdk.co.aranda.entities.AdditionalForm;
import usdk.co.aranda.entities.FieldForm;
import usdk.co.aranda.entities.File;
import usdk.co.aranda.entities.Header;
import usdk.co.aranda.entities.Item;
import usdk.co.aranda.entities.ItemFilter;
import usdk.co.aranda.entities.ListDataInfo;
import usdk.co.aranda.entities.NoteInfo;
import usdk.co.aranda.entities.NoteLineTime;
import usdk.co.aranda.entities.FieldValue;
import usdk.co.aranda.gui.CardViewAdditionalFieldsDetailAdapter;
import usdk.co.aranda.gui.CardViewTimeLineAdapter;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v9.AddFieldFormTask;
import usdk.co.aranda.tasks.v9.FileAttachTask;
import usdk.co.aranda.tasks.v9.ItemDetailTask;
import usdk.co.aranda.tasks.v9.ItemFilesTask;
import usdk.co.aranda.tasks.v9.ItemHasSurveyTask;
import usdk.co.aranda.tasks.v9.ItemNoteListTask;
import usdk.co.aranda.tasks.v9.SettingValueTask;
import usdk.co.aranda.utils.Dates;
import usdk.co.aranda.utils.FileUtils;
import usdk.co.aranda.utils.ThemeColors;

/**
 * Acts as the OnTaskCompleted listener for every task it starts, so each response comes back
 * through onTaskSuccessful or onTaskFailure and is routed by task name.
 */
public class DetailCase extends AppCompatActivity implements OnTaskCompleted {
    private ItemDetailTask itemDetailTask;
    /**
     * Starts as the item held in SessionData, then is replaced by the fetched detail. Every later
     * request uses its id, itemType and modelId.
     */
    private Item itemDetail;
    private ItemHasSurveyTask itemHasSurveyTask;
    private SettingValueTask settingValueTask;
    /**
     * Timeline entries gathered from notes, attachments and the survey. getNotes replaces it with
     * a new list, so a reload rebuilds it only from data fetched again.
     */
    private List<NoteLineTime> noteLineTimes;
    /**
     * Gate for adding notes. It is 0 until getData runs, 2 for tickets and 4 for other item types.
     * fab1 opens AddNote only when the value is above 2, so notes can be added only to non-ticket
     * items whose detail has loaded.
     */
    private int validateList;
    private RecyclerView recyclerViewLineTime;
    /**
     * IS_ALL to IS_CHAT select the highlighted timeline filter button. IS_NOTE is also the request
     * code for the AddNote screen.
     */
    private final int IS_ALL = 1;
    private final int IS_NOTE = 2;
    private final int IS_ATTACHMENT = 3;
    private final int IS_CHAT = 4;
    private boolean isNotification;
    private boolean isCreate;
    private ListView listViewAdditionalFields;
    private List<AdditionalFieldInfo> additionalFieldList;
    private CardViewTimeLineAdapter cardViewTimeLineAdapter;
    /**
     * Request codes for the file-picker and camera results handled in onActivityResult. They
     * differ from IS_NOTE and from the permission request code 1.
     */
    private static final int RESULT_LOAD_IMAGE = 101;
    private static final int RESULT_LOAD_CAMERA = 105;
    private ItemNoteListTask itemNoteListTask;
    private ItemFilesTask itemFilesTask;
    private AddFieldFormTask addFieldFormTask;
    /**
     * Tracks whether the floating menu is expanded. onBackPressed and the animation end listener
     * both read it.
     */
    boolean isFABOpen = false;
    FloatingActionButton fab, fab1, fab2;
    LinearLayout fabLayout1, fabLayout2;
    View fabBGLayout;
    private FileAttachTask fileAttachTask;
    /**
     * Visible additional fields that no form section claims. searchAdditionalFieldInfo removes
     * fields from it as sections take them, and the remainder is shown under a general header.
     */
    private List<AdditionalFieldInfo> additionalFieldListGeneral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the toolbar and menu before any data exists. Only the initial detail request is
        // started here; the rest of the loading is driven by its callback.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_case);
        Toolbar toolbar = findViewById(R.id.tb_detail_case);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            onFloating();
            changeImageColor();
            Intent intent = getIntent();
            // These two extras decide where onBackPressed goes: opened from a notification or
            // after an edit, a signed-in user returns to ListCase.
            isNotification = intent.getBooleanExtra("IS_NOTIFICATION", false);
            isCreate = intent.getBooleanExtra("IS_ITEM_EDIT", false);
            itemDetail = new Item();
            itemDetail = SessionData.getInstance().getCurrentItemV9();

            // Tints the case-type icon with the item's colour using MULTIPLY. Without a colour,
            // the service theme colour is stored into the item first, so later reads of
            // itemDetail.color see it.
            if (itemDetail != null && itemDetail.color != null)
                ((ImageView) findViewById(R.id.iv_type_case)).setColorFilter(Color.parseColor(itemDetail.color), PorterDuff.Mode.MULTIPLY);
            else {
                itemDetail.color = ThemeColors.getColorService();
                ((ImageView) findViewById(R.id.iv_type_case)).setColorFilter(Color.parseColor(itemDetail.color), PorterDuff.Mode.MULTIPLY);
            }
            listViewAdditionalFields = findViewById(R.id.lv_additional_fields);
            // Starts the detail request through the factory. Its result arrives as
            // "ItemDetailTask" in onTaskSuccessful.
            itemDetailTask = new usdk.co.aranda.factory.Item().getItem(this, String.valueOf(itemDetail.id), "0", itemDetail.isV8);
        } catch (Exception e) {
            // Any failure during setup, such as a colour string Color.parseColor rejects, is shown
            // through ExceptionLibrary instead of ending the activity.
            ExceptionLibrary.ExceptionLibrary(this, e.getMessage());
        }

    }

    private void onFloating() {
        fabLayout1 = findViewById(R.id.fabLayout1);
        fabLayout2 = findViewById(R.id.fabLayout2);
        fab = findViewById(R.id.fab);
        fab1 = findViewById(R.id.fab1);
        fab2 = findViewById(R.id.fab2);
        fabBGLayout = findViewById(R.id.fabBGLayout);


        // The main button toggles the menu. Opening rotates it by 135 degrees and closing rotates
        // it back by the same amount, so the two must stay paired.
        fab.setOnClickListener(view -> {
            if (!isFABOpen) {
                showFABMenu();
            } else {
                closeFABMenu();
            }
        });

        fabBGLayout.setOnClickListener(view -> closeFABMenu());

        fab1.setOnClickListener(view -> {
            // Note creation is allowed only once validateList is above 2, which getData sets only
            // for non-ticket items. The menu closes whichever branch runs.
            if (validateList > 2) {
                startActivityForResult(new Intent(getApplicationContext(), AddNote.class), IS_NOTE);
            } else {
                ExceptionLibrary.ExceptionLibrary(getBaseContext(), getString(R.string.message_no_notes));
            }
            closeFABMenu();
        });

        fab2.setOnClickListener(view -> {
            attachment();
            closeFABMenu();
        });

    }

    private void showFABMenu() {
        isFABOpen = true;
        fabLayout1.setVisibility(View.VISIBLE);
        fabLayout2.setVisibility(View.VISIBLE);
        fabBGLayout.setVisibility(View.VISIBLE);

        // The two option rows slide up by different distances (55dp and 100dp) so they stack above
        // the main button instead of overlapping.
        fab.animate().rotationBy(135);
        fabLayout1.animate().translationY(-getResources().getDimension(R.dimen.dimen_55dp));
        fabLayout2.animate().translationY(-getResources().getDimension(R.dimen.dimen_100dp));
    }

    private void closeFABMenu() {
        isFABOpen = false;
        // The background hides at once, while the option rows hide only when the slide-back
        // animation ends.
        fabBGLayout.setVisibility(View.GONE);

        fab.animate().rotationBy(-135);
        fabLayout1.animate().translationY(0);
        fabLayout2.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Checks the flag at animation end rather than hiding unconditionally. If the menu
                // was reopened before the slide finished, the rows stay visible.
                if (!isFABOpen) {
                    fabLayout1.setVisibility(View.GONE);
                    fabLayout2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void changeImageColor() {
        ImageView imageView = findViewById(R.id.view_prueba);
        ThemeColors.changeImageLogo(imageView);
        // Highlights the "All" filter at start-up, matching the unfiltered list that
        // setAdapterNote shows first.
        filterButtons(IS_ALL);
        FloatingActionButton btn = findViewById(R.id.fab);
        if (btn != null)
            btn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(SessionData.getCurrentColor())));

        ThemeColors.setTextView((TextView) findViewById(R.id.btn_amply_information));
        ((GradientDrawable) findViewById(R.id.btn_amply_information).getBackground()).setStroke(3, Color.parseColor(SessionData.getCurrentColor()));
    }

    /**
     * Asks for the form layout of this item type and model. The response is handled as
     * "AddFieldFormTask", which groups the already loaded additional fields into sections.
     */
    private void getAddFieldForm(long itemType, long modelId) {
        addFieldFormTask = new AddFieldFormTask(this);
        addFieldFormTask.addParam("type", itemType);
        addFieldFormTask.addParam("modelId", modelId);
        addFieldFormTask.execute();
    }

    private void attachment() {
        // Permissions are requested only when both camera and storage are missing. If either one
        // is granted, the picker dialog opens directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            RequestPermission();

        } else
            openGallery();
    }

    /**
     * Requests camera and storage together under request code 1, which onRequestPermissionsResult
     * matches. Nothing happens when both are already granted.
     */
    private void RequestPermission() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            // Only the first result, camera, decides. When granted, attachment runs again and
            // re-checks both permissions before opening the picker.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // El usuario ha aceptado el permiso
                attachment();
            } else {
                // El usuario ha denegado el permiso
                ExceptionLibrary.ExceptionLibrary(this, getResources().getString(R.string.permit_title));
                // On denial, after the message, it opens this app's system settings page so the
                // user can grant the permissions by hand.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }

    @SuppressLint("InlinedApi")
    public void openGallery() {
        // Item order matters: index 0 in the dialog is the library and index 1 is the camera,
        // matching the switch cases below.
        final CharSequence[] items = {getString(R.string.title_photo_library),
                getString(R.string.title_take_photo)};
        AlertDialog.Builder builder = new AlertDialog.Builder(DetailCase.this);
        builder.setItems(items, (dialog, item) -> {
            switch (item) {
                case 0:
                    Intent intent = new Intent();
                    intent.setType("*/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.putExtra("return-data", true);
                    startActivityForResult(
                            Intent.createChooser(intent,
                                    getResources().getString(
                                            R.string.message_complete_action)),
                            RESULT_LOAD_IMAGE);
                    break;
                case 1:
                    Intent cameraintent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);

                    // No output URI is given, so the camera returns its picture as a Bitmap in the
                    // "data" extra, which onActivityResult reads and saves with saveImage.
                    startActivityForResult(cameraintent, RESULT_LOAD_CAMERA);
                    break;
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    private void getSetting() {
        // As on v8, the survey page's address starts with setting 306.
        List<FieldValue> setting = new ArrayList<>();
        setting.add(new FieldValue("ID", "306"));
        // The result comes back as "SettingValueTask" and is used as the base of the survey link
        // added to the timeline.
        settingValueTask = new SettingValueTask(this);
        settingValueTask.setContent(setting);
        settingValueTask.execute();
    }

    private void getData(Item data) {
        ((TextView) findViewById(R.id.tv_project_name)).setText(data.projectName);
        ((TextView) findViewById(R.id.tv_number_case)).setText(data.idByProject);

        // A non-positive opened date leaves the date view unchanged. Otherwise the value is passed
        // as text through Dates.fromNetDate and formatted as day, month, year and 12-hour time.
        if (data.openedDate > 0)
            ((TextView) findViewById(R.id.tv_date_creation)).setText(android.text.format.DateFormat.format("dd MMM, yyyy hh:mm a", Dates.fromNetDate(String.valueOf(data.openedDate))));

        ((TextView) findViewById(R.id.tv_status_description)).setText(data.stateName.toUpperCase());
        // Closed items get the black state badge and open ones the blue badge.
        if (data.isClosed)
            findViewById(R.id.tv_status_description).setBackground(getResources().getDrawable(R.drawable.background_state_black));
        else
            findViewById(R.id.tv_status_description).setBackground(getResources().getDrawable(R.drawable.background_state_blue));

        // The configuration-item title and value are shown only when a non-empty name exists, so
        // the row is not left blank.
        if (data.ciName != null && !data.ciName.isEmpty()) {
            findViewById(R.id.tv_title_ci).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_value_ci).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_value_ci)).setText(data.ciName);
        } else {
            findViewById(R.id.tv_title_ci).setVisibility(View.GONE);
            findViewById(R.id.tv_value_ci).setVisibility(View.GONE);
        }

        if (data.subject != null && !data.subject.isEmpty())
            ((TextView) findViewById(R.id.tv_subject)).setText(data.subject);

        if (data.authorName != null && data.authorName.length() > 0)
            ((TextView) findViewById(R.id.tv_value_author)).setText(data.authorName);

        if (data.companyName != null && !data.companyName.isEmpty())
            ((TextView) findViewById(R.id.tv_value_company)).setText(data.companyName);

        // An empty reason falls back to the title_new string instead of leaving the previous text.
        if (data.reason != null && !data.reason.isEmpty())
            ((TextView) findViewById(R.id.tv_value_reason)).setText(data.reason);
        else
            ((TextView) findViewById(R.id.tv_value_reason)).setText(getString(R.string.title_new));

        if (data.responsibleName != null && !data.responsibleName.isEmpty())
            ((TextView) findViewById(R.id.tv_value_specialist)).setText(data.responsibleName);

        if (data.groupName != null && !data.groupName.isEmpty())
            ((TextView) findViewById(R.id.tv_value_specialist_group)).setText(data.groupName);

        ProgressBar pb = findViewById(R.id.pb_progress);
        LayerDrawable fill = ((LayerDrawable) pb.getProgressDrawable());
        ClipDrawable progressDrawable = ((ClipDrawable) fill.findDrawableByLayerId(R.id.progress));
        ((TextView) findViewById(R.id.tv_progress)).setTextColor(getResources().getColor(R.color.green));
        // Progress 0 leaves the bar and label untouched. For example, 85 sets the bar to 85 and
        // turns bar and text yellow, 100 or more turns them red, and 50 stays green.
        if (data.progress > 0) {
            ((TextView) findViewById(R.id.tv_progress)).setText(data.progress + "%");
            ((ProgressBar) findViewById(R.id.pb_progress)).setProgress((int) data.progress);

            if (data.progress > 79 && data.progress < 100) {
                progressDrawable.setColorFilter(getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
                ((ProgressBar) findViewById(R.id.pb_progress)).setProgressDrawable(fill);
                ((TextView) findViewById(R.id.tv_progress)).setTextColor(getResources().getColor(R.color.yellow));
            } else if (data.progress >= 100) {
                progressDrawable.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                ((ProgressBar) findViewById(R.id.pb_progress)).setProgressDrawable(fill);
                ((TextView) findViewById(R.id.tv_progress)).setTextColor(getResources().getColor(R.color.red));
            }
        }
        // Tickets keep 2 and other types are raised to 4, which fab1 checks before opening
        // AddNote.
        validateList = 2;
        // item type 10 is a ticket
        if (data.itemType != 10) {
            ((TextView) findViewById(R.id.tv_service_category)).setText(data.serviceName + " / " + data.categoryName);
            // Only types 1 to 4 set a specific title. Any other non-ticket type keeps the current
            // title.
            switch (data.itemType) {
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
            validateList = 4;
        } else
            setTitle(getResources().getString(R.string.title_ticket));
        // Starts the four loads that fill the rest of the screen. Each answers separately through
        // onTaskSuccessful, in whatever order the tasks finish.
        getAdditionalField(data.itemType, data.modelId);
        getHasSurvey();
        getNotes();
        getAttachment();
    }

    private void getHasSurvey() {
        itemHasSurveyTask = new usdk.co.aranda.factory.Item().getHasSurvey(this, String.valueOf(itemDetail.id), String.valueOf(itemDetail.itemType));
    }

    private void getNotes() {
        // Replaces the timeline list before the request starts, so entries from an earlier load
        // are dropped rather than duplicated when notes and files are fetched again.
        noteLineTimes = new ArrayList<>();
        itemNoteListTask = new usdk.co.aranda.factory.Item().getHistories(this, String.valueOf(itemDetail.id), "0");
        // The recycler view is looked up here because setAdapterNote needs it once the files
        // arrive.
        recyclerViewLineTime = findViewById(R.id.rv_time_line);
    }

    private void getAttachment() {
        itemFilesTask = new usdk.co.aranda.factory.Item().getAttachment(this, String.valueOf(itemDetail.id), String.valueOf(itemDetail.itemType), Generic.UploadType.Case);
    }

    private void getAdditionalField(long itemType, long modelid) {
        listViewAdditionalFields = findViewById(R.id.lv_additional_fields);
        // Builds the lookup from the loaded item's id, type, model and state. The factory returns
        // the field list directly rather than through a callback.
        ItemFilter filter = new ItemFilter();
        filter.id = String.valueOf(itemDetail.id);
        filter.itemType = String.valueOf(itemDetail.itemType);
        filter.modelId = itemDetail.modelId;
        filter.stateId = itemDetail.stateId;
        // The general list must be reset before addOnlyFieldsVisible appends to it, or a second
        // load would add the same fields twice.
        additionalFieldListGeneral = new ArrayList<>();
        additionalFieldList = new usdk.co.aranda.factory.Item().getAdditional(this, filter);
        addOnlyFieldsVisible();
        // Requested after the general list is filled, because the form response removes from that
        // list the fields that a section claims.
        getAddFieldForm(itemType, modelid);
    }

    private void addOnlyFieldsVisible() {
        // Keeps visible fields whose fieldType is not 17. searchAdditionalFieldInfo does not apply
        // the type check, so a type-17 field named in a form section is still shown there.
        for (AdditionalFieldInfo field : additionalFieldList)
            if (field.visible && field.fieldType != 17)
                additionalFieldListGeneral.add(field);
    }


    public void btnDetailInformation(View v) {
        startActivity(new Intent(getApplicationContext(), DetailCaseInformation.class));
    }

    private void parseNotes(List<NoteInfo> data) {
        // Only visible action-9 entries become timeline items; other history entries are skipped.
        // This method only appends to the list. It is displayed later, when setAdapterNote runs.
        if (data != null && data.size() > 0)
            for (NoteInfo note : data) {
                // action 9 is a note; timeline type 16 shows it as a note
                if (note.actionId == 9 && note.visible) {
                    NoteLineTime noteLineTime = new NoteLineTime();
                    noteLineTime.type = 16;
                    noteLineTime.date = String.valueOf(note.created);
                    noteLineTime.value = note.description;
                    // The title joins the localised "note of" text with the author's name,
                    // separated by a space.
                    noteLineTime.title = getString(R.string.title_note_of) + " " + note.authorName;
                    noteLineTimes.add(noteLineTime);
                }
            }
    }

    private void parseAttachment(List<File> data) {
        if (data != null && !data.isEmpty()) {
            for (File att : data) {
                // Each file becomes a type-14 entry carrying its id and name. btnAttachment
                // filters on this type.
                NoteLineTime noteLineTime = new NoteLineTime();
                noteLineTime.type = 14;
                noteLineTime.date = att.created;
                noteLineTime.value = att.name;
                noteLineTime.id = att.id;
                noteLineTimes.add(noteLineTime);
            }
        }
        // Called even when there are no files, so the timeline is shown or hidden from whatever
        // notes and survey entries are already collected.
        setAdapterNote();
    }

    private void setAdapterNote() {
        // Builds a new adapter over the shared list each time. With no entries the section becomes
        // INVISIBLE, which keeps its layout space.
        if (noteLineTimes != null && noteLineTimes.size() > 0) {
            cardViewTimeLineAdapter = new CardViewTimeLineAdapter(noteLineTimes);
            recyclerViewLineTime.setAdapter(cardViewTimeLineAdapter);
            recyclerViewLineTime.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerViewLineTime.setHasFixedSize(true);
            findViewById(R.id.rl_notes).setVisibility(View.VISIBLE);
        } else
            findViewById(R.id.rl_notes).setVisibility(View.INVISIBLE);
    }

    /**
     * With an empty timeline none of the filter buttons replace the adapter; only the highlighted
     * button changes.
     */
    public void btnAllNotes(View v) {
        filterButtons(IS_ALL);
        if (noteLineTimes != null && noteLineTimes.size() > 0) {
            cardViewTimeLineAdapter = new CardViewTimeLineAdapter(noteLineTimes);
            recyclerViewLineTime.setAdapter(cardViewTimeLineAdapter);
        }
    }

    public void btnAttachment(View v) {
        filterButtons(IS_ATTACHMENT);
        if (noteLineTimes != null && noteLineTimes.size() > 0) {
            // Builds a separate list of type-14 entries, leaving the full timeline unchanged for
            // the other filters.
            List<NoteLineTime> noteLineTimesFilter = new ArrayList<>();
            for (NoteLineTime filter : noteLineTimes) {
                if (filter.type == 14)
                    noteLineTimesFilter.add(filter);
            }
            cardViewTimeLineAdapter = new CardViewTimeLineAdapter(noteLineTimesFilter);
            recyclerViewLineTime.setAdapter(cardViewTimeLineAdapter);
        }
    }

    public void btnNote(View v) {
        filterButtons(IS_NOTE);
        if (noteLineTimes != null && noteLineTimes.size() > 0) {
            List<NoteLineTime> noteLineTimesFilter = new ArrayList<>();
            // Keeps only type-16 entries, which parseNotes creates for notes.
            for (NoteLineTime filter : noteLineTimes) {
                if (filter.type == 16)
                    noteLineTimesFilter.add(filter);
            }
            cardViewTimeLineAdapter = new CardViewTimeLineAdapter(noteLineTimesFilter);
            recyclerViewLineTime.setAdapter(cardViewTimeLineAdapter);
        }
    }

    public void btnChat(View v) {
        filterButtons(IS_CHAT);
        if (noteLineTimes != null && noteLineTimes.size() > 0) {
            List<NoteLineTime> noteLineTimesFilter = new ArrayList<>();
            for (NoteLineTime filter : noteLineTimes) {
                // Sets url to "1" on the shared entry objects themselves, so the change is also
                // seen through the full list and later adapters.
                if (filter.type == 29) {
                    filter.url = "1";
                    noteLineTimesFilter.add(filter);
                }

            }
            cardViewTimeLineAdapter = new CardViewTimeLineAdapter(noteLineTimesFilter);
            recyclerViewLineTime.setAdapter(cardViewTimeLineAdapter);
        }
    }

    private void filterButtons(int buttonSelected) {
        // Exactly one button gets the themed background and the other three get the grey one. Any
        // value other than the four constants changes nothing.
        switch (buttonSelected) {
            case IS_ALL:
                ThemeColors.setTextViewBack((TextView) findViewById(R.id.btn_all));
                ThemeColors.setTextViewBackGray((TextView) findViewById(R.id.btn_attachment));
                ThemeColors.setTextViewBackGray((TextView) findViewById(R.id.btn_notes));
                ThemeColors.setTextViewBackGray((TextView) findViewById(R.id.btn_conversation));
                break;
            case IS_NOTE:
                ThemeColors.setTextViewBackGray((TextView) findViewById(R.id.btn_attachment));
                ThemeColors.setTextViewBackGray((TextView) findViewById(R.id.btn_all));
                ThemeColors.setTextViewBackGray((TextView) findViewById(R.id.btn_conversation));
                ThemeColors.setTextViewBack((TextView) findViewById(R.id.btn_notes));
                break;
            case IS_ATTACHMENT:
                ThemeColors.setTextViewBack((TextView) findViewById(R.id.btn_attachment));
                ThemeColors.setTextViewBackGray((TextView) findViewById(R.id.btn_all));
                ThemeColors.setTextViewBackGray((TextView) findViewById(R.id.btn_notes));
                ThemeColors.setTextViewBackGray((TextView) findViewById(R.id.btn_conversation));
                break;
            case IS_CHAT:
                ThemeColors.setTextViewBackGray((TextView) findViewById(R.id.btn_attachment));
                ThemeColors.setTextViewBackGray((TextView) findViewById(R.id.btn_all));
                ThemeColors.setTextViewBackGray((TextView) findViewById(R.id.btn_notes));
                ThemeColors.setTextViewBack((TextView) findViewById(R.id.btn_conversation));
                break;
        }

    }

    private java.io.File saveImage(Bitmap finalBitmap) {
        java.io.File file;
        // Names the file from the current time to the second, as IMG_ plus a yyyyMMdd_HHmmss stamp
        // and ".png". Two captures in the same second write to the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".png";

        // Uses the app's own external Downloads directory with a usdk.co.aranda subfolder. mkdir
        // creates only that last level.
        java.io.File myDir = new java.io.File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/usdk.co.aranda/");
        if (!myDir.exists())
            myDir.mkdir();

        file = new java.io.File(myDir, imageFileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 90 has no effect on the output.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
            // Returns null on any write failure. onActivityResult checks for null and then skips
            // the upload.
            return null;

        }
        return file;
    }

    private String getPath(Uri uri) {
        // From API 19 on, FileUtils.getForApi19 handles every URI. The content and file branches
        // apply only to older versions.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isKitKat)
            return FileUtils.getForApi19(this, uri);
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // On the older path, a Google Photos content URI yields its last path segment, other
            // content URIs are resolved through the data column, and plain file URIs use their
            // path.
            if (FileUtils.isGooglePhotosUri(uri))
                return uri.getLastPathSegment();
            return FileUtils.getDataColumn(this, uri, null, null);
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();

        // Any other scheme gives null, which makes onActivityResult skip the upload.
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker and camera results are processed only on RESULT_OK. The AddNote branch below sits
        // on the else side, so it is checked only for other result codes.
        if (resultCode == RESULT_OK) {

            if (requestCode == RESULT_LOAD_IMAGE) {
                Uri selectedImage = data.getData();
                String path = getPath(selectedImage);


                // Uploads the chosen file against this case as a case upload related to the item.
                // The result arrives as "FileAttachTask".
                if (path != null) {
                    java.io.File file = new java.io.File(path);
                    usdk.co.aranda.business.v9.File fileHelper = new usdk.co.aranda.business.v9.File();
                    fileAttachTask = fileHelper.addFile(this, String.valueOf(itemDetail.itemType), file, String.valueOf(itemDetail.id), Generic.UploadType.Case, "", Generic.RelatedType.Item);
                }
            } else if (requestCode == RESULT_LOAD_CAMERA) {
                // Reads the camera's bitmap from the "data" extra, writes it to storage, and
                // uploads the saved file the same way as a picked one.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                java.io.File file = saveImage(bitmap);
                usdk.co.aranda.business.v9.File fileHelper = new usdk.co.aranda.business.v9.File();
                if (file != null)
                    fileAttachTask = fileHelper.addFile(this, String.valueOf(itemDetail.itemType), file, String.valueOf(itemDetail.id), Generic.UploadType.Case, "",  Generic.RelatedType.Item);
            }

        } else if (requestCode == IS_NOTE) {
            // Reloads notes and files only when AddNote returned an intent with create set to
            // true.
            if (data != null && data.getBooleanExtra("create", false)) {
                getNotes();
                getAttachment();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open floating menu. The screen closes only on a second press.
        if (isFABOpen) {
            closeFABMenu();
        } else {
            super.onBackPressed();
            // Clears the current item from SessionData once the screen is left, after
            // super.onBackPressed.
            SessionData.clearCurrentItem();
            if (UserData.getInstance().getIsAnonymous()) {

                // Anonymous users go to ListCase when the anonymous-list flag is set and to Portal
                // otherwise. Signed-in users go to ListCase only when opened from a notification
                // or after an edit.
                if (UserData.getInstance().getIsAnonymous() && UserData.getInstance().getIsAnonymousList())
                    startActivity(new Intent(getApplicationContext(), ListCase.class));
                else
                    startActivity(new Intent(getApplicationContext(), Portal.class));
            } else if (isNotification || isCreate) {
                startActivity(new Intent(getApplicationContext(), ListCase.class));
            }
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        // Toolbar Up runs the same logic as the back key. Every menu item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return true;
        }
    }

    @Override
    public void onTaskSuccessful (String taskName){
        switch (taskName) {
            case "ItemDetailTask":
                try
                {
                    // The fetched detail replaces the session item before getData, so both hold
                    // the same object. A parsing failure shows its message as a toast and the
                    // remaining loads never start.
                    itemDetail = (Item) itemDetailTask.getResponse(new TypeToken<Item>()
                    {
                    }.getType());
                    SessionData.getInstance().setCurrentItemV9(itemDetail);
                    getData(itemDetail);
                } catch (Exception e)
                {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
            case "ItemHasSurveyTask":
                Boolean result = (Boolean) itemHasSurveyTask.getResponse(new TypeToken<Boolean>() {
                }.getType());
                // A positive answer starts the setting request. Its response builds the survey
                // link.
                if (result)
                    getSetting();
                break;
            case "SettingValueTask":
                String urlSurvey = settingValueTask.getResponse(new TypeToken<String>() {
                }.getType());
                // For item id 42, the link is the returned base followed by
                // "/Survey/Viewer.aspx?id=42". An empty setting adds no survey entry.
                if (urlSurvey != null && !urlSurvey.isEmpty()) {
                    NoteLineTime noteLineTime = new NoteLineTime();
                    noteLineTime.type = 31;
                    noteLineTime.value = getString(R.string.title_peding_survey);
                    noteLineTime.url = urlSurvey + "/Survey/Viewer.aspx?id=" + itemDetail.id;
                    noteLineTimes.add(noteLineTime);
                    setAdapterNote();
                }
                break;
            case "ItemNoteListTask":
                List<NoteInfo> allNotes = (List<NoteInfo>) itemNoteListTask.getResponse(new TypeToken<List<NoteInfo>>() {
                }.getType());
                parseNotes(allNotes);
                break;
            case "ItemFilesTask":
                // Files are the last piece parsed before the timeline is redrawn, through
                // parseAttachment calling setAdapterNote.
                List<File> allAttachments = (List<File>) itemFilesTask.getResponse(new TypeToken<List<File>>() {
                }.getType());
                parseAttachment(allAttachments);
                break;
            case "FileAttachTask":
                List<File> files = (List<File>) fileAttachTask.getResponse(new TypeToken<List<File>>() {
                }.getType());
                // A non-empty response counts as success: it shows a toast and reloads notes and
                // files so the new file appears in the timeline.
                if (files != null && !files.isEmpty()) {
                    Toast.makeText(getApplicationContext(), getText(R.string.message_file_upload_was_successful), Toast.LENGTH_SHORT).show();
                    getNotes();
                    getAttachment();
                }
                break;
            case "AddFieldFormTask":
                ListDataInfo<AdditionalForm> form = (ListDataInfo<AdditionalForm>) addFieldFormTask.getResponse(new TypeToken<ListDataInfo<AdditionalForm>>() {
                }.getType());
                // mixes section headers and field entries
                List items = new ArrayList<>();
                if (form != null) {
                    List<AdditionalFieldInfo> fields = new ArrayList<>();
                    // For each form section, its field ids are matched against the loaded fields.
                    // A section with no visible match gets no header. For example, a section
                    // naming fields 7 and 8 where only 8 is visible shows its header and field 8.
                    if (form.content.size() > 0) {
                        for (AdditionalForm searchForm : form.content) {
                            fields = new ArrayList<>();
                            for (FieldForm fieldForm : searchForm.listFields) {
                                AdditionalFieldInfo field = searchAdditionalFieldInfo(fieldForm.getFieldId());
                                if (field != null)
                                    fields.add(field);
                            }
                            if (!fields.isEmpty()) {
                                items.add(new Header(searchForm.getId(), searchForm.getName(), searchForm.getDescription()));
                                items.addAll(fields);
                            }
                        }
                    }
                }
                // Fields left unclaimed by every section go last, under a general header with id
                // 0.
                if (!additionalFieldListGeneral.isEmpty()) {
                    items.add(new Header(0, getResources().getString(R.string.title_field_general), getResources().getString(R.string.subtitle_field_general)));
                    items.addAll(additionalFieldListGeneral);
                }
                if (!items.isEmpty()) {
                    CardViewAdditionalFieldsDetailAdapter cardAdapter = new CardViewAdditionalFieldsDetailAdapter(this, null, items);
                    listViewAdditionalFields.setAdapter(cardAdapter);
                    // Sizes the list view to all its rows, presumably because it sits inside a
                    // scrolling layout.
                    ThemeColors.setListViewHeightBasedOnChildren(listViewAdditionalFields);
                }else{
                    // With no sections and no general fields, the additional-data title and
                    // divider are hidden.
                    TextView tvAddFields = findViewById(R.id.tv_additional_data);
                    if(tvAddFields != null)
                        tvAddFields.setVisibility(View.GONE);
                    View vwLine = findViewById(R.id.vw_line_additional);
                    if(vwLine != null)
                        vwLine.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * Returns the first visible field with the id, or null. It also removes that field from the
     * general list, so a field shown under a section is not listed again under the general header.
     */
    private AdditionalFieldInfo searchAdditionalFieldInfo(long fieldId) {
        for (AdditionalFieldInfo info : additionalFieldList) {
            if (info.fieldId == fieldId && info.visible) {
                additionalFieldListGeneral.remove(info);
                return info;
            }
        }
        return null;
    }

    @Override
    public void onTaskFailure (String taskName, String message){
        switch (taskName) {
            case "FileAttachTask":
                // An upload failure whose message contains "FailureAddFile" is shown as the
                // localised type-not-allowed text. Any other failure shows the raw message.
                if (message.contains("FailureAddFile"))
                    ExceptionLibrary.ExceptionLibrary(this, getResources().getString(R.string.title_type_not_allowed));
                else
                    ExceptionLibrary.ExceptionLibrary(this, message);
                break;
            default:
                ExceptionLibrary.ExceptionLibrary(this, message);
                break;
        }

    }


}
