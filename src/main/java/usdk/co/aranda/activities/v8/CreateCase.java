/*
 * Drives the screen that creates a case from the draft held by StorageData, filling its type,
 * state, subject, description, configuration item and attachments before sending it. Server
 * requests return through onTaskSuccessful and onTaskFailure, keyed by task name, and each result
 * starts the next step. The chain runs from enabled item types, or a fixed type for a pre-case, to
 * the first project state, then to two or four additional-field requests whose results pile into
 * one list. On submit the case is added, changed additional fields are saved, and the screen moves
 * on to the case detail or the portal.
 */
package usdk.co.aranda.activities.v8;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.Attachment;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v8.Item;
import usdk.co.aranda.business.v8.Project;
import usdk.co.aranda.business.v8.Service;
import usdk.co.aranda.constants.Objects;
import usdk.co.aranda.entities.AdditionalField;
import usdk.co.aranda.entities.Case;
import usdk.co.aranda.entities.CaseFilter;
import usdk.co.aranda.entities.ListData;
import usdk.co.aranda.entities.ListValues;
import usdk.co.aranda.entities.ServiceElement;
import usdk.co.aranda.gui.CardViewAdditionalFieldsAdapter;
import usdk.co.aranda.gui.GeneralComboAdapter;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.AdditionalFieldsListAdvancedCategoryTask;
import usdk.co.aranda.tasks.v8.AdditionalFieldsListAdvancedServiceTask;
import usdk.co.aranda.tasks.v8.AdditionalFieldsListAdvancedStateTask;
import usdk.co.aranda.tasks.v8.AdditionalFieldsListTask;
import usdk.co.aranda.tasks.v8.CaseEnableItemTypeListTask;
import usdk.co.aranda.tasks.v8.CaseTask;
import usdk.co.aranda.tasks.v8.ProjectStateListTask;
import usdk.co.aranda.tasks.v8.ServiceDetailTask;
import usdk.co.aranda.utils.FileUtils;
import usdk.co.aranda.utils.Strings;
import usdk.co.aranda.utils.ThemeColors;

/**
 * Each request is started with this activity as its OnTaskCompleted listener, so the two callbacks
 * below are where every asynchronous step resumes.
 */
public class CreateCase extends AppCompatActivity implements OnTaskCompleted {

    /**
     * Request code for the configuration-item search; onActivityResult also expects it back as
     * that screen's result code when an item was picked.
     */
    private static final int RESULT_CI = 14;
    /**
     * Request code for the attachment list screen, which returns the current attachment count as a
     * string extra named "data".
     */
    private static final int RESULT_ATTACHMENT = 110;
    /**
     * Request code for a file chosen through the content chooser in openFolder.
     */
    private static final int RESULT_LOAD_IMAGE=101;
    /**
     * Request code for a photo from the camera, read back as a thumbnail Bitmap in the result
     * extras.
     */
    private static final int RESULT_LOAD_CAMERA=105;
    /**
     * Draft case shared through StorageData; the steps of this screen write its type, state,
     * subject, description and friendlyId into it, and AddCase sends it as is.
     */
    private Case itemData;
    private Spinner spinner;

    private Objects objects;
    private boolean isRequiredCi;
    /**
     * Read once from the launching intent; a pre-case skips the service detail and type list and
     * always uses type "10".
     */
    private boolean isPreCase;
    /**
     * Number of additional-field requests that must report back before the field list is built: 2
     * or 4, set by setAdditionalFields.
     */
    private int validateList;

    private ServiceDetailTask serviceDetailTask;
    private CaseEnableItemTypeListTask caseEnableItemTypeListTask;
    private ProjectStateListTask projectStateListTask;
    private AdditionalFieldsListTask additionalFieldsListTask;
    private AdditionalFieldsListAdvancedStateTask additionalFieldsListAdvancedStateTask;
    private AdditionalFieldsListAdvancedServiceTask additionalFieldsListAdvancedServiceTask;
    private AdditionalFieldsListAdvancedCategoryTask additionalFieldsListAdvancedCategoryTask;
    private CaseTask caseTask;
    /**
     * Accumulates the fields from every additional-field request; getAdditionalFieldBasic replaces
     * it with an empty list each time the requests are restarted.
     */
    private List<AdditionalField> additionalFieldList;
    /**
     * Counts finished or failed field requests since the last restart and is compared with
     * validateList.
     */
    private int completedAdditionalFieldTasks;
    private ListView listViewAdditionalFields;
    private CardViewAdditionalFieldsAdapter cardViewAdditionalFieldsAdapter;

    private static final int PICK_FROM_GALLERY = 101;
    /**
     * Number of files uploaded so far; it drives whether et_attachment is shown and whether
     * tapping it opens the attachment list.
     */
    private int attachmentCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_case);
        Toolbar toolbar = findViewById(R.id.tb_create_case);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeImageColor();

        ScrollView scrollView = findViewById(R.id.sv_case);
        // Letting the scroll view take focus before its children means a touch on empty space
        // pulls focus off the edit fields, so et_ci and et_attachment, which act on gaining focus,
        // can fire again on the next tap.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        // Returning false leaves the touch unconsumed, so scrolling still works after focus moves
        // to the scroll view.
        scrollView.setOnTouchListener(
                (v, event) -> {
                    v.requestFocusFromTouch();
                    return false;
                }
        );

        Intent intent = getIntent();
        // The draft is taken from StorageData, so the project, service and category chosen on
        // earlier screens must already be set on it; their names and ids are read below without
        // null checks.
        itemData = StorageData.getTemporalItemData();
        // The case is always filed under the signed-in user, whatever author the draft had.
        itemData.authorId = UserData.getInstance().getId();
        isRequiredCi=false;
        isPreCase = intent.getBooleanExtra("IS_PRE_CASE", false);
        // Starting guess only; setAdditionalFields sets validateList again before any field
        // request can finish.
        validateList=2;

        ((TextView) findViewById(R.id.tv_project_name)).setText(itemData.project.name);

        // Must follow reading isPreCase, since getConfiguration branches on it to either request
        // the enabled types or fix type "10" and go straight to the states.
        getConfiguration();

        // Only a regular case has a service and category to show and a service detail to fetch.
        if (!isPreCase) {
            getDetailService();
            ((TextView) findViewById(R.id.tv_category_name)).setText(itemData.category.name);
            ((TextView) findViewById(R.id.tv_service_hierarchy)).setText(intent.getStringExtra("SERVICE_HIERARCHY"));
            validateList=4;
        }

        // Runs last so the service icon is drawn from the draft after the rest of the layout is
        // set up.
        getImage();
    }

    /**
     * Applies the session's theme colour to the submit button, labels, edit fields and attachment
     * button, and swaps in the themed logo.
     */
    private void changeImageColor(){

        Button btnTicket=findViewById(R.id.btn_create_ticket);
        ThemeColors.setButton(btnTicket);
        ThemeColors.setTextView(findViewById(R.id.tv_description));
        ThemeColors.setTextView(findViewById(R.id.tv_attachment));
        ThemeColors.setTextView(findViewById(R.id.tv_ci));
        ThemeColors.setTextView(findViewById(R.id.tv_subject));
        ThemeColors.setEddiText(findViewById(R.id.et_subject));
        ThemeColors.setEddiText(findViewById(R.id.et_description));
        ThemeColors.setEddiText(findViewById(R.id.et_attachment));
        FloatingActionButton menuPortal = findViewById(R.id.fab_attachment);
        // The attachment button may be absent from the layout, so it is tinted only when found.
        if (menuPortal!=null)
            menuPortal.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(SessionData.getCurrentColor())));
        ThemeColors.changeImageLogo(findViewById(R.id.view_prueba));
    }

    private void getConfiguration() {
        spinner = findViewById(R.id.sp_type_case);
        attachmentCount = 0;

        // For a regular case the item types enabled for this project, service and category are
        // asked for; the reply picks the type and then asks for states.
        if (!isPreCase) {
            CaseFilter filter = new CaseFilter();
            filter.project = itemData.project.id;
            filter.service = itemData.service.id;
            filter.category = itemData.category.id;

            // A selection stores that row as the case type and requests the states for it, which
            // in turn restarts the additional-field requests.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The type id comes from the id of the selected row view and the name from its
                    // text, so the adapter's row views must carry the type id as their view id.
                    itemData.type.id = String.valueOf(view.getId());
                    itemData.type.name = String.valueOf(((AppCompatTextView) view).getText());

                    getStatus();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // The returned task is kept so that its response can be read in onTaskSuccessful under
            // "CaseEnableItemTypeListTask".
            caseEnableItemTypeListTask = new Item().CaseEnableItemTypeList(this, filter);
        } else {
            // A pre-case has no type choice: it is fixed to "10", shown with the ticket title, and
            // the spinner stays hidden.
            itemData.type.id = String.valueOf(10);
            itemData.type.name = getString(R.string.title_ticket);

            // isRequiredCi is still false at this point, so setVisibleCi hides the
            // configuration-item controls for a pre-case.
            getVisibleItemType(false);
            getStatus();
            setVisibleCi();
        }

        final CreateCase cc = this;

        findViewById(R.id.fab_attachment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cc.attachment();
            }
        });

        // Gaining focus on the attachment field opens the attachment list, but only after at least
        // one upload; with zero it does nothing.
        findViewById(R.id.et_attachment).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    if(cc.attachmentCount > 0){
                        cc.startActivityForResult(new Intent(cc.getApplicationContext(), Attachment.class),RESULT_ATTACHMENT);
                    }
                }
            }
        });

        // The click listener covers taps while the field already has focus, when no focus change
        // would fire.
        findViewById(R.id.et_attachment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cc.attachmentCount > 0){
                    cc.startActivityForResult(new Intent(cc.getApplicationContext(), Attachment.class),RESULT_ATTACHMENT);
                }
            }
        });
    }

    private void getDetailService() {
        // Service detail is asked for only when the session reports version 81900 or later; on
        // older versions CI stays not required and no default subject or description is applied.
        if (SessionData.getInstance().getVersion() >= 81900)
            serviceDetailTask = new Service().ServiceDetail(this, itemData.service.id, itemData.project.id);

    }

    /**
     * Shows or hides the configuration-item label, field and hint from isRequiredCi; when shown,
     * focusing the field opens the search screen.
     */
    private void setVisibleCi() {
        if (isRequiredCi) {
            findViewById(R.id.tv_ci).setVisibility(View.VISIBLE);
            findViewById(R.id.et_ci).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_description_ci).setVisibility(View.VISIBLE);
            final CreateCase cc = this;
            // Focus rather than click opens the search; onActivityResult moves focus away
            // afterwards so another tap can reopen it.
            findViewById(R.id.et_ci).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cc.btnCi();
                }
                }
            });
        } else {
            findViewById(R.id.tv_ci).setVisibility(View.GONE);
            findViewById(R.id.et_ci).setVisibility(View.GONE);
            findViewById(R.id.tv_description_ci).setVisibility(View.GONE);
        }
    }

    /**
     * A default subject or description from the service hides its input and label and writes the
     * default into the hidden field, so validateParams still reads a non-empty value and sends the
     * default.
     */
    private void setDisableControls(String defaultSubject, String defaultDescription) {
        if (!Strings.isNullOrEmpty(defaultSubject)) {
            findViewById(R.id.tv_subject).setVisibility(View.GONE);
            findViewById(R.id.et_subject).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.et_subject)).setText(defaultSubject);
            findViewById(R.id.tv_description_subject).setVisibility(View.GONE);
        }

        if (!Strings.isNullOrEmpty(defaultDescription)) {
            findViewById(R.id.tv_description).setVisibility(View.GONE);
            findViewById(R.id.et_description).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.et_description)).setText(defaultDescription);
            findViewById(R.id.tv_description_subject).setVisibility(View.GONE);
        }
    }

    /**
     * Camera is checked first, then storage; if either is missing both are requested together,
     * otherwise the source picker opens.
     */
    private void attachment(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ) {
            RequestPermission();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
            RequestPermission();
        } else{
           openGallery();
        }
    }

    /**
     * Shows et_attachment with the count only when at least one file is attached; at zero it is
     * hidden.
     */
    private void validateAttachment(){
        if(attachmentCount > 0){
            ((EditText) findViewById(R.id.et_attachment)).setText(String.valueOf(attachmentCount));
            findViewById(R.id.et_attachment).setVisibility(View.VISIBLE);
        }
        else{
            findViewById(R.id.et_attachment).setVisibility(View.GONE);
        }
    }

    public void openGallery(){
        // The dialog position maps to the action: 0 is the file chooser, 1 is the camera.
        final CharSequence[] items={getString(R.string.title_photo_library), getString(R.string.title_take_photo)};
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            final CreateCase cc = this;
            dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        cc.openFolder();

                        break;
                    case 1:
                        // No output location is given, so the camera returns only a small Bitmap
                        // in the result extras, which onActivityResult saves to a file.
                        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent,RESULT_LOAD_CAMERA);
                        break;
                }
            }
        });
        AlertDialog shown= dialog.create();
        shown.show();
    }

    public void openFolder(){
        Intent intent = new Intent();
        // Any MIME type is accepted here; the server decides on the file, and a rejected one ends
        // in onTaskFailure under "CaseFileTask".
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra("return-data", true);
        startActivityForResult(Intent.createChooser(intent,"Complete action using"), RESULT_LOAD_IMAGE);
    }

    /**
     * Binds the list view that will hold the fields and starts the field requests; it runs after
     * each states reply, so a type change rebuilds the fields.
     */
    private void getAdditionalFields() {
        listViewAdditionalFields = findViewById(R.id.lv_additional_fields);
        setAdditionalFields();
    }

    /**
     * The basic request must run first because it resets additionalFieldList and the counter that
     * the other requests report into.
     */
    private void setAdditionalFields() {
        getAdditionalFieldBasic();
        getAdditionalFieldAdvanceStatus();

        // Type "10" and a missing type skip the category and service requests, and validateList
        // drops to 2 to match; other types wait for all 4. A non-numeric type id makes parseInt
        // throw here.
        if (itemData.type.id != null && Integer.parseInt(itemData.type.id) != 10){
            validateList=4;
            getAdditionalFieldAdvanceCategories();
            getAdditionalFieldAdvanceServices();
        }
        else
            validateList=2;
    }

    /**
     * Hides the type spinner when there is no choice to make: a pre-case, a single enabled type or
     * none.
     */
    private void getVisibleItemType(boolean isVisible) {
        spinner.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private ListData getItemTypeLanguage(ListData typeList) {
        ListData data = new ListData();

        // Names are overwritten on the same ListValues objects that typeList holds. Matching uses
        // String.contains, so the checks are tried in the order shown and the first match wins;
        // "10" goes before "1", which it contains.
        for (ListValues value : typeList.data) {
            if(value.id.contains("10"))
                value.name = getString(R.string.title_ticket);
            else if(value.id.contains("1"))
                value.name = getString(R.string.title_incident);
            else if(value.id.contains("2"))
                value.name = getString(R.string.title_problem);
            else if(value.id.contains("3"))
                value.name = getString(R.string.title_change);
            else if(value.id.contains("4"))
                value.name = getString(R.string.title_service_call);

            // Every value is kept, including ids matching none of the checks, which keep the name
            // the server sent.
            data.data.add(value);
        }

        return data;
    }

    /**
     * The states reply lands in onTaskSuccessful under "ProjectStateListTask", which picks the
     * state and then starts the additional-field requests.
     */
    private void getStatus() {
        projectStateListTask = new Project().ProjectStateList(this, itemData.type.id, itemData.project.id);
    }

    /**
     * Resets the collected list and the finished count before firing, so replies from this round
     * start from an empty list; objects is overwritten by each following request builder.
     */
    private void getAdditionalFieldBasic() {
        additionalFieldList = new ArrayList<>();
        completedAdditionalFieldTasks = 0;
        objects = new Objects();
        objects.project = itemData.project.id;
        objects.type = itemData.type.id;

        additionalFieldsListTask = new Item().AdditionalFieldsList(this, objects);
    }

    /**
     * Asks for advanced fields tied to the current state, so getStatus must have set
     * itemData.state first.
     */
    private void getAdditionalFieldAdvanceStatus(){
        objects = new Objects();
        objects.additionalFieldType = true;
        objects.project = itemData.project.id;
        objects.type = itemData.type.id;
        objects.status = itemData.state.id;

        additionalFieldsListAdvancedStateTask = new Item().AdditionalFieldsListAdvancedState(this, objects);
    }

    /**
     * Asks for advanced fields tied to the service and category; setAdditionalFields skips it for
     * type "10" and when the type is missing.
     */
    private void getAdditionalFieldAdvanceServices(){

        objects = new Objects();
        objects.additionalFieldType = true;
        objects.project = itemData.project.id;
        objects.type = itemData.type.id;
        objects.service = itemData.service.id;
        objects.category = itemData.category.id;

        additionalFieldsListAdvancedServiceTask = new Item().AdditionalFieldsListAdvancedService(this, objects);
    }

    /**
     * Asks for advanced fields tied to the category alone, under the same skip rule as the service
     * request.
     */
    private void getAdditionalFieldAdvanceCategories() {

        objects = new Objects();
        objects.additionalFieldType = true;
        objects.project = itemData.project.id;
        objects.type = itemData.type.id;
        objects.category = itemData.category.id;

        additionalFieldsListAdvancedCategoryTask = new Item().AdditionalFieldsListAdvancedCategory(this, objects);
    }


    /**
     * Called once per field request, on success or failure; only the call that brings the count up
     * to validateList builds the list.
     */
    private void additionalFieldsTaskFinished() {
        completedAdditionalFieldTasks++;
        // For type "1", validateList is 4: the basic, state, category and service replies count 1,
        // 2, 3, 4 and the adapter is built on the fourth; for type "10" it is built on the second.
        if (completedAdditionalFieldTasks >= validateList) {

            // When every request came back empty, no adapter is set, so saveAdditionalFields skips
            // the required-field check and the case is added without additional fields.
            if (additionalFieldList != null && additionalFieldList.size() > 0) {
                cardViewAdditionalFieldsAdapter = new CardViewAdditionalFieldsAdapter(this, additionalFieldList, this);
                listViewAdditionalFields.setAdapter(cardViewAdditionalFieldsAdapter);
                // The list sits inside a scroll view, so its height is set from its children to
                // show every field.
                ThemeColors.setListViewHeightBasedOnChildren(listViewAdditionalFields);
            }
        }
    }


    /**
     * With no image URL the default icon is tinted with the service colour by multiplication; with
     * a URL the service's bitmap, when present, is shown as a circle.
     */
    private void getImage(){
        if (itemData.service.urlimage == null || itemData.service.urlimage.isEmpty()) {
            if (itemData.service.color != null && !itemData.service.color.isEmpty()) {
                ImageView ivService = findViewById(R.id.iv_service);
                ivService.setColorFilter(Color.parseColor(itemData.service.color), android.graphics.PorterDuff.Mode.MULTIPLY);
            }
        }
        else {
            try {
                if (itemData.service.image != null){
                    Resources res = getResources();
                    RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(res, itemData.service.image);
                    dr.setCircular(true);
                    ((ImageView) findViewById(R.id.iv_service)).setImageDrawable(dr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void btnCreateTicket(View view) {
        // Create case
        saveAdditionalFields();
    }

    /**
     * Runs the basic checks first, then the adapter's required-field check; a gap scrolls the list
     * to the first empty field and shows a message instead of adding the case.
     */
    public void saveAdditionalFields() {
        if (validateParams()) {
            if (cardViewAdditionalFieldsAdapter != null && !cardViewAdditionalFieldsAdapter.validateRequiredFields()) {
                listViewAdditionalFields.setSelection(cardViewAdditionalFieldsAdapter.getEmptyPosition());
                cardViewAdditionalFieldsAdapter.notifyDataSetChanged();

                ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_empty_fields));
            }
            else
                caseTask = new Item().AddCase(this, itemData);
        }
    }

    /**
     * Checks subject, then description, then the configuration item when required; the first gap
     * focuses its field where there is one, shows a message and returns false. On success subject
     * and description are copied into the draft.
     */
    private boolean validateParams() {
        String subject = ((EditText) findViewById(R.id.et_subject)).getText().toString();

        if (subject.length() > 0) {
            itemData.subject = subject;
            String description = ((EditText)findViewById(R.id.et_description)).getText().toString();

            if (description.length() > 0) {
                itemData.description = description;
                // A required configuration item counts as chosen only once friendlyId is set from
                // the search result, whatever text the field shows.
                if (isRequiredCi){
                    if (itemData.friendlyId == null || itemData.friendlyId.isEmpty()) {
                        ExceptionLibrary.ExceptionLibrary(getApplicationContext(), getString(R.string.message_invalid_ci));
                        return false;
                    }
                }
                return true;
            } else {
                findViewById(R.id.et_description).requestFocus();
                ExceptionLibrary.ExceptionLibrary(getApplicationContext(),
                        getString(R.string.title_description) + " " + getString(R.string.message_required));
                return false;
            }
        } else {
            findViewById(R.id.et_subject).requestFocus();
            ExceptionLibrary.ExceptionLibrary(getApplicationContext(),
                    getString(R.string.title_subject) + " " + getString(R.string.message_required));
            return false;
        }
    }

    /**
     * Sends only the fields the adapter reports as changed; with none it goes straight to the case
     * detail, skipping the "CaseAdditionalFieldTask" step that clears the stored draft.
     */
    private void executeUpdateAdditionalFields() {

        List<AdditionalField> additionalUpdateList = cardViewAdditionalFieldsAdapter.getUpdatedFields();

        if (additionalUpdateList.size() > 0) {
            new Item().CaseAdditionalField(this, additionalUpdateList);
        }
        else {
            Intent intent = new Intent(this, DetailCase.class);
            intent.putExtra("IS_ITEM_EDIT", true);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Both permissions are requested together under code 1, which onRequestPermissionsResult
     * matches to reopen the picker.
     */
    private void RequestPermission()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * Turns a picked URI into a file path for upload; a null result makes onActivityResult skip
     * the upload.
     */
    private String getPath(Uri uri) {
        // From KITKAT on, every URI goes through FileUtils.getForApi19, so the branches below
        // serve only older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return FileUtils.getForApi19(this, uri);
        }

        // On older versions content URIs from Google Photos use their last path segment, other
        // content URIs are looked up in the data column, file URIs use their path, and anything
        // else yields null.
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {

            if (FileUtils.isGooglePhotosUri(uri)){
                return uri.getLastPathSegment();
            }

            return FileUtils.getDataColumn(this, uri, null, null);
        }

        else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * Opens the configuration-item search limited to this project and service; the choice comes
     * back through onActivityResult under RESULT_CI.
     */
    public void btnCi(){
        Intent intentPlatform = new Intent(this, SearchCi.class);
        intentPlatform.putExtra("PROJECTID", itemData.project.id);
        intentPlatform.putExtra("SERVERID", itemData.service.id);
        startActivityForResult(intentPlatform, RESULT_CI);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 1) {
            // Only the first result, which is CAMERA, is inspected: the picker opens with it, as
            // storage may never be granted (recent versions), and attachment() would ask again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                // DENIED
                ExceptionLibrary.ExceptionLibrary(this, getResources().getString(R.string.permit_title));
                // When camera access is refused, the app's system settings page opens so the user
                // can grant it by hand.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Upload results are acted on only when the picker or camera reports RESULT_OK; the
        // attachment list is read back on any result code.
        if (resultCode == RESULT_OK) {
            if (requestCode==RESULT_LOAD_IMAGE){
                String filePath = getPath(data.getData());
                if (filePath != null) {
                    File file = new File(filePath);
                    // The upload is tagged with the case type id; its outcome arrives under
                    // "CaseFileTask", where success raises attachmentCount.
                    new Item().CaseFileAdd(this, file, itemData.type.id);
                }
            }
            else if (requestCode==RESULT_LOAD_CAMERA){
                // The camera puts its thumbnail under the "data" extra; it is written to a PNG so
                // it can be uploaded like a picked file.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                File file = saveImage(photo,this);
                if (file != null)
                    new Item().CaseFileAdd(this, file, itemData.type.id);
            }
            else if (requestCode == RESULT_ATTACHMENT){
                // The attachment list reports how many files remain, which replaces the local
                // count and updates et_attachment.
                attachmentCount = Integer.parseInt(data.getStringExtra("data"));
                validateAttachment();
            }
        }
        else if (requestCode == RESULT_ATTACHMENT){
            attachmentCount = Integer.parseInt(data.getStringExtra("data"));
            validateAttachment();
        }
        else if(requestCode == RESULT_CI) {
            // Only the RESULT_CI result code carries a pick; then the shown name goes into et_ci
            // and the id into friendlyId, which validateParams checks.
            if (resultCode == RESULT_CI) {
                String ci = data.getStringExtra("value");
                itemData.friendlyId = data.getStringExtra("id");
                ((EditText) findViewById(R.id.et_ci)).setText(ci);
            }
            // Focus moves off et_ci whether or not an item was picked, so tapping the field again
            // fires its focus listener and reopens the search.
            findViewById(R.id.foucs).requestFocus();
        }
    }
    /**
     * Writes the bitmap as a PNG into a folder named after the package under the app's external
     * Downloads directory and returns the file, or null when writing fails.
     */
    private File saveImage(Bitmap finalBitmap,Context context) {
        File cacheDir = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), context.getPackageName());
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        // Names carry a timestamp to the second, such as IMG_20240101_120000.png; a second photo
        // in the same second replaces the first file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".png";

        File imageFile = new File(cacheDir, imageFileName);
        if (imageFile.exists()) {
            imageFile.delete();
        }

        // try-with-resources closes the stream even when compressing or flushing throws.
        try (FileOutputStream out = new FileOutputStream(imageFile)) {
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A file that could not be written is not uploaded.
            return null;
        }

        return imageFile;
    }

    @Override
    public void onBackPressed() {
        Dialog();
    }

    /**
     * Asks before leaving; "yes" opens the portal and closes this screen, "no" only dismisses the
     * dialog, so the draft and uploads stay in place.
     */
    private void Dialog(){
        final CreateCase cc = this;

        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                .setTitle(R.string.title_confirm)
                .setMessage(R.string.title_confirmation_close_case)
                .setPositiveButton(R.string.title_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cc.startActivity(new Intent(cc.getApplicationContext(), Portal.class));
                        cc.finish();
                    }
                })
                .setNegativeButton(R.string.title_not, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu_cancel_letters, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both the toolbar up arrow and the cancel item lead to the same leave-confirmation
        // dialog.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_item_cancel:
                Dialog();
                break;
            default:
                break;
        }

        // Returns true for every item, including unknown ones, so none are passed on to the
        // default handling.
        return true;
    }

    /**
     * Asks the server to drop temporary case files; it runs once the case is created, after its id
     * has been shown.
     */
    private void deleteTem(){
        new Item().CaseFileDeleteTempTask(this);
    }

    @Override
    public void onTaskSuccessful(String taskName) {
        switch (taskName) {
            case "ServiceDetailTask":
                // A null detail means no configuration item is required and the subject and
                // description inputs keep their current state.
                ServiceElement element = (ServiceElement) serviceDetailTask.getResponse(new TypeToken<ServiceElement>() {}.getType());
                if(element!=null)
                    isRequiredCi = element.RequireCi;
                else
                    isRequiredCi = false;
                setVisibleCi();
                if (element != null)
                    setDisableControls(element.DefaultSubject, element.DefaultDescription);
                break;
            case "CaseEnableItemTypeListTask":
                ListData typeList = (ListData) caseEnableItemTypeListTask.getResponse(new TypeToken<ListData>(){}.getType());

                // One enabled type is used directly and its states requested; several show the
                // spinner with the first preselected and localized names; none falls back to type
                // "4", the service call.
                if (typeList != null && typeList.data.size() > 0) {
                    if (typeList.data.size() == 1) {
                        itemData.type.id = typeList.data.get(0).id;
                        itemData.type.name = typeList.data.get(0).name;

                        getVisibleItemType(false);
                        getStatus();
                    } else {
                        // The first type is stored at once, so the draft has a type even before
                        // the spinner reports a selection.
                        itemData.type.id = typeList.data.get(0).id;
                        itemData.type.name = typeList.data.get(0).name;

                        getVisibleItemType(true);

                        GeneralComboAdapter adapter =
                                new GeneralComboAdapter(this, spinner.getId(), getItemTypeLanguage(typeList).data);
                        spinner.setAdapter(adapter);
                    }
                } else {
                    itemData.type.id = String.valueOf(4);
                    itemData.type.name =  getString(R.string.title_service_call);
                    getVisibleItemType(false);
                    getStatus();
                }

                break;
            case "ProjectStateListTask":
                List<ListValues> states = (List<ListValues>) projectStateListTask.getResponse(new TypeToken<List<ListValues>>(){}.getType());
                // The first state returned becomes the case state; with none, the id is set to "0"
                // and the name is left as it was.
                if (states != null && states.size() >0) {
                    itemData.state.id = states.get(0).id;
                    itemData.state.name = states.get(0).name;
                } else {
                    itemData.state.id = "0";
                }

                // Field requests start only here, once a state id exists, because the state
                // request sends itemData.state.id.
                getAdditionalFields();
                break;
            case "AdditionalFieldsListTask":
                List<AdditionalField> additionalFieldArrayList = (List<AdditionalField>) additionalFieldsListTask.getResponse(new TypeToken<List<AdditionalField>>(){}.getType());
                // Null or empty replies add nothing but still count toward validateList, like the
                // branches below.
                if (additionalFieldArrayList != null && additionalFieldArrayList.size() > 0) {
                    additionalFieldList.addAll(additionalFieldArrayList);
                }

                additionalFieldsTaskFinished();
                break;
            case "AdditionalFieldsListAdvancedStateTask":
                additionalFieldArrayList = (List<AdditionalField>) additionalFieldsListAdvancedStateTask.getResponse(new TypeToken<List<AdditionalField>>(){}.getType());
                if (additionalFieldArrayList != null && additionalFieldArrayList.size() > 0) {
                    additionalFieldList.addAll(additionalFieldArrayList);
                }

                additionalFieldsTaskFinished();
                break;
            case "AdditionalFieldsListAdvancedServiceTask":
                additionalFieldArrayList = (List<AdditionalField>) additionalFieldsListAdvancedServiceTask.getResponse(new TypeToken<List<AdditionalField>>(){}.getType());
                if (additionalFieldArrayList != null && additionalFieldArrayList.size() > 0) {
                    additionalFieldList.addAll(additionalFieldArrayList);
                }

                additionalFieldsTaskFinished();
                break;
            case "AdditionalFieldsListAdvancedCategoryTask":
                additionalFieldArrayList = (List<AdditionalField>) additionalFieldsListAdvancedCategoryTask.getResponse(new TypeToken<List<AdditionalField>>(){}.getType());
                if (additionalFieldArrayList != null && additionalFieldArrayList.size() > 0) {
                    additionalFieldList.addAll(additionalFieldArrayList);
                }

                additionalFieldsTaskFinished();
                break;
            case "CaseTask":
                // The created case's id is shown in the confirmation message and the case becomes
                // the session's current item before any field update.
                Case newCase = (Case) caseTask.getResponse(new TypeToken<Case>(){}.getType());
                ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_item_created) + " " + newCase.id);

                deleteTem();

                SessionData.getInstance().setCurrentItem(newCase);

                // With an adapter the changed fields are saved first and navigation waits for
                // "CaseAdditionalFieldTask"; without one the detail screen opens at once.
                if (cardViewAdditionalFieldsAdapter != null)
                    executeUpdateAdditionalFields();
                else{
                    Intent intent = new Intent(this, DetailCase.class);
                    intent.putExtra("IS_ITEM_EDIT", true);
                    startActivity(intent);
                    finish();
                }
                break;
            case "CaseAdditionalFieldTask":
                // The stored draft is cleared only after the additional fields are saved.
                StorageData.clearTemporalItemData();
                ExceptionLibrary.ExceptionLibrary(getApplicationContext(), getString(R.string.message_additional_fields_updated));

                // An anonymous user who may neither search nor list cases goes back to the portal;
                // everyone else sees the new case's detail.
                if (UserData.getInstance().getIsAnonymous() && !UserData.getInstance().getIsAnonymousSearch()
                && !UserData.getInstance().getIsAnonymousList()) {
                    Intent intent = new Intent(this, Portal.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, DetailCase.class);
                    intent.putExtra("IS_ITEM_EDIT", true);
                    startActivity(intent);
                }
                finish();
                break;
            case "CaseFileTask":
                // Each successful upload raises the count by one, so et_attachment shows the
                // running total.
                Toast.makeText(getApplicationContext(), getText(R.string.message_file_upload_was_successful), Toast.LENGTH_SHORT).show();
                attachmentCount++;
                validateAttachment();
                break;
        }
    }

    @Override
    public void onTaskFailure(String taskName, String error) {
        switch (taskName) {
            case "ServiceDetailTask":
                break;
            case "CaseFileTask":
                // An error text of exactly "false" is reported as "InvalidUrlAfs"; any other
                // upload error is reported as "InvalidExtension".
                ExceptionLibrary.ExceptionLibrary(this, error.equals("false")? "InvalidUrlAfs" : "InvalidExtension");
                break;
            // A failed field request counts as finished, so the fields of the others are shown.
            case "AdditionalFieldsListTask":
            case "AdditionalFieldsListAdvancedStateTask":
            case "AdditionalFieldsListAdvancedServiceTask":
            case "AdditionalFieldsListAdvancedCategoryTask":
                ExceptionLibrary.ExceptionLibrary(this, error);
                additionalFieldsTaskFinished();
                break;
            default:
                ExceptionLibrary.ExceptionLibrary(this, error);
        }
    }
}
