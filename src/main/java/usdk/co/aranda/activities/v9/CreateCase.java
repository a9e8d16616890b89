/*
 * Lets the user fill in and submit a new case for the project, service and category held in
 * StorageData's temporary item. Loading runs as a chain of tasks that report back through
 * onTaskSuccessful by name. The enabled item types lead to getStatus, either directly when there
 * is a single type or through a spinner choice. The state result fills the additional-field lists
 * and starts the interface-field and form tasks, and the form result builds the additional-field
 * list. The create button checks subject, description, CI and the additional fields, then sends
 * one ItemAdd through an ItemTask; on success DetailCase opens. Attachments are uploaded as soon
 * as they are picked, against the temporary item id "-1", and a delete of that id's temporaries is
 * requested once the case exists.
 */
package usdk.co.aranda.activities.v9;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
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
import usdk.co.aranda.business.v9.Category;
import usdk.co.aranda.business.v9.Model;
import usdk.co.aranda.constants.Generic;
import usdk.co.aranda.entities.AdditionalFieldInfo;
import usdk.co.aranda.entities.AdditionalForm;
import usdk.co.aranda.entities.Case;
import usdk.co.aranda.entities.FieldForm;
import usdk.co.aranda.entities.FieldValue;
import usdk.co.aranda.entities.Header;
import usdk.co.aranda.entities.InterfaceField;
import usdk.co.aranda.entities.ItemAdd;
import usdk.co.aranda.entities.ItemFilter;
import usdk.co.aranda.entities.ListDataInfo;
import usdk.co.aranda.entities.ListValues;
import usdk.co.aranda.entities.StatusData;
import usdk.co.aranda.factory.Item;
import usdk.co.aranda.gui.CardViewAdditionalFieldInfoAdapter;
import usdk.co.aranda.gui.GeneralComboAdapter;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v9.AddFieldFormTask;
import usdk.co.aranda.tasks.v9.CategoryItemTypesEnabledTask;
import usdk.co.aranda.tasks.v9.FileAttachTask;
import usdk.co.aranda.tasks.v9.FileDeleteTemporaryTask;
import usdk.co.aranda.tasks.v9.InterfaceTask;
import usdk.co.aranda.tasks.v9.ItemTask;
import usdk.co.aranda.tasks.v9.ModelStatesTask;
import usdk.co.aranda.utils.FileUtils;
import usdk.co.aranda.utils.Language;
import usdk.co.aranda.utils.ThemeColors;

/**
 * Acts as the OnTaskCompleted listener for every task it starts, so each result arrives in
 * onTaskSuccessful or onTaskFailure keyed by the task's name. The handler then reads the response
 * from the field that holds that task, so the field must still refer to the same task when the
 * callback comes.
 */
public class CreateCase extends AppCompatActivity implements OnTaskCompleted {
    private AddFieldFormTask addFieldFormTask;
    /**
     * Shared with StorageData's temporary item. Type, state, subject, description and friendlyId
     * are written to it as the screen progresses, and saveCase reads them again.
     */
    private Case itemData;
    /**
     * Every additional field returned for the current type, model, state and category;
     * searchAdditionalFieldInfo looks form fields up here.
     */
    private List<AdditionalFieldInfo> additionalFieldList;
    /**
     * Visible fields that no form claims. It starts as every visible field whose fieldType is not
     * 17, and searchAdditionalFieldInfo removes each field a form claims; the rest fill the
     * general section.
     */
    private List<AdditionalFieldInfo> additionalFieldListGeneral;
    /**
     * Rows for the adapter: each form's Header followed by its fields, then the general Header and
     * its fields. Every group starts with a Header, so position 0 is always a Header.
     */
    private List<Object> listAddFieldsForm;
    private TextView tvDescriptionSubject;
    private TextInputLayout tvDescription;
    private TextInputLayout tvSubject;
    private TextInputLayout tvCi;
    private InterfaceTask interfaceTask;
    private EditText txtDescription;
    private EditText txtSubject;
    private Spinner spinner;
    private EditText txtCi;
    private int modelId;

    private GeneralComboAdapter generalComboAdapter;
    private ItemTask itemTask;
    /**
     * Base data elements (project, service, category and customer ids), filled once in onCreate.
     * saveCase copies this list rather than adding to it.
     */
    private List<FieldValue> setItems;
    private Uri selectedImage;

    private boolean gallery;
    private String picturePath;
    private FileAttachTask fileAttachTask;
    private ListView listViewAdditionalFields;
    private CardViewAdditionalFieldInfoAdapter cardViewAdditionalFieldInfoAdapter;

    /**
     * PICK_FROM_GALLERY has the same value as RESULT_LOAD_IMAGE, so a file picked through
     * openFolder is handled by the RESULT_LOAD_IMAGE case. Request codes not matched in
     * onActivityResult are read as adapter positions of additional fields.
     */
    private static final int RESULT_LOAD_IMAGE = 101;
    private static final int RESULT_LOAD_IMAGE_ADDITIONAL = 102;
    private static final int PICK_FROM_GALLERY = 101;
    private static final int RESULT_LOAD_CAMERA = 105;
    private static final int RESULT_LOAD_CAMERA_ADDITIONAL = 106;
    private static final int RESULT_ATTACHMENT = 110;
    /**
     * Serves both as the SearchCi request code and as the result code that marks a successful
     * SearchCi pick.
     */
    private static final int RESULT_CI = 14;

    private ModelStatesTask modelStatesTask;
    private CategoryItemTypesEnabledTask categoryItemTypesEnabledTask;
    private File imageName;
    /**
     * Set by the InterfaceTask handler. Until that task succeeds they stay false, so
     * validateParams then requires nothing.
     */
    private boolean isDescriptionRequired;
    private boolean isSubjectRequired;
    private boolean isPreCase;
    /**
     * Number of case-level attachments uploaded. Each successful case upload adds one, and the
     * count returned by the Attachment screen replaces it.
     */
    private int attachmentCount;
    private int completedAdditionalFieldTasks;
    /**
     * Zero for a case-level upload; otherwise the adapter position of the additional field the
     * upload belongs to. Zero can carry this meaning because position 0 is always a Header, never
     * a field.
     */
    private int fieldFileId;
    private boolean isRequiredCi;
    private boolean decimalFormatIncorrect;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the screen and seeds setItems with the ids every new case carries. It then shows
        // the service image or colour, wires the CI field to the search screen, and starts the
        // loading chain through getConfiguration.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_case);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_create_case);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        changeImageColor();

        ScrollView mScrollView = (ScrollView) findViewById(R.id.sv_case);

        // Because the container is focusable before its children, the scroll view rather than the
        // first input takes focus at start. A touch anywhere on it moves focus there, and
        // returning false leaves the touch to scroll as usual.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener((v, event) -> {
            v.requestFocusFromTouch();
            return false;
        });
        Intent intent = getIntent();

        setItems = new ArrayList<>();
        // itemData must already hold project, service and category. Their ids go into setItems
        // here and are sent with every save.
        itemData = StorageData.getTemporalItemData();
        setItems.add(new FieldValue("PROJECTID", itemData.project.id));
        setItems.add(new FieldValue("SERVICEID", itemData.service.id));
        setItems.add(new FieldValue("CATEGORYID", itemData.category.id));
        setItems.add(new FieldValue("CUSTOMERID", UserData.getInstance().getId()));
        // A service image URL wins over a colour. The bitmap is fetched on a separate thread
        // because Android forbids network access on the main thread, then made circular and set on
        // the UI thread. Any failure is only logged, and the layout's image stays.
        if (itemData.service.urlimage != null && !itemData.service.urlimage.isEmpty()) {
            try {
                CreateCase cc = this;
                Thread thread = new Thread(() -> {
                    // try-with-resources closes the URL's stream once the bitmap is decoded or the
                    // decode fails.
                    try (InputStream content = (InputStream) new URL(cc.itemData.service.urlimage).getContent()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(content);
                        if (bitmap != null) {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(cc.getResources(), bitmap);
                            drawable.setCircular(true);

                            ImageView imageService = (ImageView) cc.findViewById(R.id.iv_service);
                            // Views may only be touched on the UI thread
                            cc.runOnUiThread(() -> imageService.setImageDrawable(drawable));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
                thread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without an image URL, the service colour tints the layout's image. Color.parseColor
            // accepts forms such as "#RRGGBB" and throws IllegalArgumentException for a string it
            // cannot parse.
            if (itemData.service.color != null && !itemData.service.color.isEmpty()) {
                ImageView imageView = (ImageView) findViewById(R.id.iv_service);
                String finalColor = itemData.service.color;

                imageView.setColorFilter(Color.parseColor(finalColor), PorterDuff.Mode.MULTIPLY);
            }
        }

        TextView tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        tvProjectName.setText(itemData.project.name);

        txtDescription = (EditText) findViewById(R.id.et_description);
        txtSubject = (EditText) findViewById(R.id.et_subject);
        txtCi = (EditText) findViewById(R.id.et_ci);

        CreateCase cc = this;
        // The CI field works as a button: gaining focus opens SearchCi. onActivityResult clears
        // the focus on return, so a later tap can gain focus and open the search again.
        txtCi.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                cc.btnCi();
            }
        });

        tvDescription = (TextInputLayout) findViewById(R.id.tv_description);
        tvSubject = (TextInputLayout) findViewById(R.id.tv_subject);
        tvCi = (TextInputLayout) findViewById(R.id.tv_ci);
        tvDescriptionSubject = (TextView) findViewById(R.id.tv_description_subject);

        // Runs after the views above are bound, because the task handlers it leads to write into
        // tvDescription, tvSubject, tvCi and their edit texts.
        getConfiguration();

        TextView categoryName = (TextView) findViewById(R.id.tv_category_name);
        categoryName.setText(itemData.category.name);
        TextView serviceName = (TextView) findViewById(R.id.tv_service_hierarchy);
        // The hierarchy text comes from the launching intent's SERVICE_HIERARCHY extra.
        serviceName.setText(intent.getStringExtra("SERVICE_HIERARCHY"));
    }

    /**
     * Applies the session theme colour to the create button, the input layouts, the edit texts,
     * the attachment button and the logo. The attachment button is tinted only if the layout has
     * it.
     */
    private void changeImageColor() {
        Button btnNewUser = (Button) findViewById(R.id.btn_create_ticket);
        ThemeColors.setButton(btnNewUser);

        TextInputLayout tvDescription = (TextInputLayout) findViewById(R.id.tv_description);
        ThemeColors.setTextView(tvDescription);

        tvDescription = (TextInputLayout) findViewById(R.id.tv_attachment);
        ThemeColors.setTextView(tvDescription);

        tvDescription = (TextInputLayout) findViewById(R.id.tv_ci);
        ThemeColors.setTextView(tvDescription);

        tvDescription = (TextInputLayout) findViewById(R.id.tv_subject);
        ThemeColors.setTextView(tvDescription);

        EditText etSubject = (EditText) findViewById(R.id.et_subject);
        ThemeColors.setEddiText(etSubject);

        EditText etDescription = (EditText) findViewById(R.id.et_description);
        ThemeColors.setEddiText(etDescription);

        EditText etAttachment = (EditText) findViewById(R.id.et_attachment);
        ThemeColors.setEddiText(etAttachment);

        FloatingActionButton fabAttachment = (FloatingActionButton) findViewById(R.id.fab_attachment);
        if (fabAttachment != null) {
            fabAttachment.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(SessionData.getCurrentColor())));
        }

        ImageView viewPrueba = (ImageView) findViewById(R.id.view_prueba);
        ThemeColors.changeImageLogo(viewPrueba);
    }

    /**
     * Sets up the item-type spinner and starts the enabled-types task for the category. It also
     * wires the attachment button and the attachment counter field.
     */
    private void getConfiguration() {
        spinner = (Spinner) findViewById(R.id.sp_type_case);
        attachmentCount = 0;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ListValues lv;
                lv = (ListValues) parent.getAdapter().getItem(position);

                // Each spinner choice sets the case type and restarts the load with that type's
                // model, so state, interface fields and additional fields are fetched again for
                // it.
                if (lv != null) {
                    itemData.type.id = lv.id;
                    itemData.type.name = lv.name;
                    getStatus(lv.modelId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The result arrives in onTaskSuccessful under CategoryItemTypesEnabledTask and decides
        // whether the spinner is shown.
        categoryItemTypesEnabledTask = new Category().getEnableTypes(this, itemData.category.id);

        FloatingActionButton fab_file = (FloatingActionButton) findViewById(R.id.fab_attachment);

        fab_file.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                attachment();
            }
        });

        EditText etAttachment = (EditText) findViewById(R.id.et_attachment);
        // The counter field opens the Attachment list only after something has been uploaded.
        // Focus and click are both handled, because the first tap on a focusable field only gives
        // focus and later taps only click.
        etAttachment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    if (attachmentCount > 0) {
                        Intent intent = new Intent(getApplicationContext(), Attachment.class);
                        intent.putExtra("ITEM_TYPE", itemData.type.id);
                        startActivityForResult(intent, RESULT_ATTACHMENT);
                    }
                }
            }
        });

        etAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same launch as the focus case; the Attachment screen's result goes to
                // RESULT_ATTACHMENT handling in onActivityResult.
                if (attachmentCount > 0) {
                    Intent intent = new Intent(getApplicationContext(), Attachment.class);
                    intent.putExtra("ITEM_TYPE", itemData.type.id);
                    startActivityForResult(intent, RESULT_ATTACHMENT);
                }
            }
        });
    }


    /**
     * Opens the picker only when both camera and storage permission are held; otherwise it asks
     * for both. onRequestPermissionsResult calls back here once they are granted, so these checks
     * run again.
     */
    private void attachment() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) != PackageManager.PERMISSION_GRANTED) {
            RequestPermission();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            RequestPermission();
        } else {
            openGallery();
        }
    }

    /**
     * Shows the attachment count in its field, or hides the field when the count is zero or less.
     */
    private void validateAttachment() {
        if (attachmentCount > 0) {
            EditText etAttachment = (EditText) findViewById(R.id.et_attachment);
            etAttachment.setText(String.valueOf(attachmentCount));
            etAttachment.setVisibility(View.VISIBLE);
        } else {
            EditText etAttachment = (EditText) findViewById(R.id.et_attachment);
            etAttachment.setVisibility(View.GONE);
        }
    }

    /**
     * Entry 0 browses files through openFolder. Entry 1 starts the camera with RESULT_LOAD_CAMERA;
     * since no output file is given, the camera returns a small bitmap in the extras under "data".
     */
    public void openGallery() {
        final CharSequence[] items = {
                getString(R.string.title_photo_library),
                getString(R.string.title_take_photo)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        CreateCase cc = this;
        builder.setItems(items, (dialog, item) -> {
            switch (item) {
                case 0:
                    cc.openFolder();
                    break;
                case 1:
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cc.startActivityForResult(cameraIntent,
                            RESULT_LOAD_CAMERA);
                    break;
            }
        });
        builder.create().show();
    }

    /**
     * Lets the user choose content of any type. The result returns under PICK_FROM_GALLERY, which
     * has the same value as RESULT_LOAD_IMAGE.
     */
    public void openFolder() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra("return-data", true);
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_GALLERY);
    }

    /**
     * Builds the filter from the current type, model, state and category. The state and category
     * ids are parsed as ints, so they must be numeric strings or a NumberFormatException is
     * thrown. The ModelStatesTask handler calls this before it starts AddFieldFormTask, so both
     * lists are ready when the form result arrives.
     */
    private void getAdditionalFields() {
        listViewAdditionalFields = (ListView) findViewById(R.id.lv_additional_fields);
        ItemFilter itemFilter = new ItemFilter();
        // The case has no id yet, so the filter carries none.
        itemFilter.id = null;
        itemFilter.itemType = itemData.type.id;
        itemFilter.modelId = modelId;
        itemFilter.stateId = Integer.parseInt(itemData.state.id);
        itemFilter.categoryId = Integer.parseInt(itemData.category.id);

        Item itemBusiness = new Item();
        additionalFieldList = itemBusiness.getAdditional(CreateCase.this, itemFilter);
        // Rebuilt on each call, so after a type change the general list holds only the new type's
        // fields.
        additionalFieldListGeneral = new ArrayList<>();
        addOnlyFieldsVisible();

    }

    /**
     * Only visible fields whose fieldType is not 17 go into the general list.
     */
    private void addOnlyFieldsVisible() {
        for (AdditionalFieldInfo additional : additionalFieldList) {
            if (additional.visible && additional.fieldType != 17) {
                additionalFieldListGeneral.add(additional);
            }
        }
    }

    /**
     * Asks for the forms of the given type and model. The AddFieldFormTask handler groups the
     * result with the additional fields.
     */
    private void getAddFieldForm(String itemId, long modelId) {
        addFieldFormTask = new AddFieldFormTask(this);
        addFieldFormTask.addParam("type", itemId);
        addFieldFormTask.addParam("modelId", modelId);
        addFieldFormTask.execute();
    }

    /**
     * The spinner is hidden when the category allows a single item type.
     */
    private void getVisibleItemType(boolean showItemType) {
        spinner.setVisibility(showItemType ? View.VISIBLE : View.GONE);
    }

    /**
     * Keeps only item types with id "1", "3" or "4", gives each a localised name and drops the
     * rest; for ids 1, 2 and 4 the result has two entries. The names are changed on the passed
     * objects themselves.
     */
    private List<ListValues> getItemTypeLanguage(List<ListValues> userList) {
        List<ListValues> newList = new ArrayList<>();

        for (ListValues user : userList) {
            switch (user.id) {
                case "1":
                    user.name = getString(R.string.title_incident);
                    break;
                case "3":
                    user.name = getString(R.string.title_change);

                    break;
                case "4":
                    user.name = getString(R.string.title_service_call);

                    break;
                default:
                    user = null;
            }
            if (user != null)
                newList.add(user);
        }

        return newList;
    }

    /**
     * Starts the states task for the model and the current type. modelId is kept for the
     * ModelStatesTask handler, the additional-field filter and saveCase.
     */
    private void getStatus(int modelId) {
        Model modelBusiness = new Model();
        modelStatesTask = modelBusiness.getStates(this, String.valueOf(modelId), itemData.type.id);
        this.modelId = modelId;

    }

    /**
     * Requests the edit-mode (isView false) field rules for the type, state, model and project in
     * the user's language. The handler applies them to description, subject and CI.
     */
    private void getInterfaceFields(String itemTypeId, String stateId, long modelId, String projectId) {
        interfaceTask = new InterfaceTask(this);
        interfaceTask.addParam("itemType", itemTypeId);
        interfaceTask.addParam("state", stateId);
        interfaceTask.addParam("isView", false);
        interfaceTask.addParam("model", modelId);
        interfaceTask.addParam("project", projectId);
        interfaceTask.addParam("language", Language.getLanguageId());
        interfaceTask.execute();
    }

    /**
     * Click handler for the create button; validation and saving happen in saveAdditionalFields.
     */
    public void btnCreateTicket(View view) {

        saveAdditionalFields();
    }

    /**
     * The checks run in order and stop at the first failure: the fixed fields, then required
     * additional fields, then decimal format, then currency format. A failed additional-field
     * check scrolls the list to the position the adapter reports and shows a message. Without an
     * adapter, the case is saved with no additional values.
     */
    public void saveAdditionalFields() {
        if (validateParams()) {
            if (cardViewAdditionalFieldInfoAdapter != null) {
                String fieldRequiredInvalid = cardViewAdditionalFieldInfoAdapter.validateRequiredFields();
                // An empty string from validateRequiredFields means every required field is
                // filled.
                if (fieldRequiredInvalid.isEmpty()) {
                    if (!cardViewAdditionalFieldInfoAdapter.decimalFormatIncorrect()) {
                        if (!cardViewAdditionalFieldInfoAdapter.currencyFormatIncorrect()) {
                            saveCase(true);
                        } else {
                            listViewAdditionalFields.setSelection(cardViewAdditionalFieldInfoAdapter.getEmptyPosition());
                            ExceptionLibrary.ExceptionLibrary(CreateCase.this, getString(R.string.message_currency_format));
                        }
                    } else {
                        listViewAdditionalFields.setSelection(cardViewAdditionalFieldInfoAdapter.getEmptyPosition());
                        ExceptionLibrary.ExceptionLibrary(CreateCase.this, getString(R.string.message_decimal_format));
                    }
                } else {
                    listViewAdditionalFields.setSelection(cardViewAdditionalFieldInfoAdapter.getEmptyPosition());
                    // The adapter returns the label of the missing field. Asterisks are removed
                    // and the label is quoted, so "Cost *" becomes 'Cost' in the message.
                    ExceptionLibrary.ExceptionLibrary(CreateCase.this, String.format(getString(R.string.message_required_field), "'" + fieldRequiredInvalid.replace("*", "").trim() + "'"));
                }
            } else {
                saveCase(false);
            }
        }
    }

    /**
     * Assembles the ItemAdd from the base ids, the current text, the chosen CI, the type, the
     * state, the model and the adapter's updated additional fields. It then starts the ItemTask,
     * whose handler opens the new case.
     */
    private void saveCase(boolean fieldsAdditional) {

        ItemAdd itemBusinessParam = new ItemAdd();
        // Values are appended to a copy of setItems, which holds the project, service, category and
        // customer ids added in onCreate, so a second press does not send them twice. Subject and
        // description are read straight from the fields, whether or not validateParams stored them
        // on itemData.
        List<FieldValue> setItems = new ArrayList<>(this.setItems);
        setItems.add(new FieldValue("SUBJECT", txtSubject.getText().toString()));
        setItems.add(new FieldValue("DESCRIPTION", txtDescription.getText().toString()));

        //CI
        if (itemData.friendlyId != null && !itemData.friendlyId.isEmpty()) {
            setItems.add(new FieldValue("CIID", itemData.friendlyId));
        }

        // "-1" is the same temporary item id that uploads in onActivityResult and deleteTem use.
        setItems.add(new FieldValue("TEMPITEMID", "-1"));
        setItems.add(new FieldValue("ITEMTYPEID", itemData.type.id));
        setItems.add(new FieldValue("STATEID", itemData.state.id));
        // The model id is sent as text, for example 7 becomes "7".
        setItems.add(new FieldValue("MODELID", String.valueOf(modelId)));

        itemBusinessParam.dataElements.addAll(setItems);

        // Additional values come only from the adapter's updated fields; the other branch adds an
        // empty list, which leaves additionals unchanged.
        if (fieldsAdditional) {
            if (cardViewAdditionalFieldInfoAdapter != null) {
                itemBusinessParam.additionals.addAll(cardViewAdditionalFieldInfoAdapter.getUpdatedFields());
            }
        } else {
            itemBusinessParam.additionals.addAll( new ArrayList<>());
        }

        Item itemBusiness = new Item();
        itemTask = itemBusiness.addItem(CreateCase.this, itemBusinessParam);
    }

    /**
     * Returns false at the first required field that fails, after giving that field focus and
     * showing its label with a required message. Optional fields only copy non-empty text to
     * itemData. The CI check looks at itemData.friendlyId, which only a SearchCi result sets, not
     * at the text shown in the field.
     */
    private boolean validateParams() {
        String subject = txtSubject.getText().toString();

        if (isSubjectRequired) {
            if (subject.isEmpty()) {
                txtSubject.requestFocus();

                // For mandatory fields configureEditText appends an asterisk to the hint. It is
                // stripped here, so "Subject *" becomes "Subject " before the message. A missing
                // or empty hint leaves only the message.
                String subjectStr = tvSubject.getHint() != null && !tvSubject.getHint().toString().isEmpty() ? tvSubject.getHint().toString().replace("*", "") : "";
                ExceptionLibrary.ExceptionLibrary(this.getApplicationContext(), subjectStr + getString(R.string.message_required));
                return false;
            } else {
                itemData.subject = subject;
            }
        } else {
            if (!subject.isEmpty()) {
                itemData.subject = subject;
            }
        }

        String description = txtDescription.getText().toString();

        if (isDescriptionRequired) {
            if (description.isEmpty()) {
                txtDescription.requestFocus();

                String descriptionStr = tvDescription.getHint() != null && !tvDescription.getHint().toString().isEmpty() ? tvDescription.getHint().toString().replace("*", "") : "";
                ExceptionLibrary.ExceptionLibrary(this.getApplicationContext(), descriptionStr + getString(R.string.message_required));
                return false;
            } else {
                itemData.description = description;
            }
        } else {
            if (!description.isEmpty()) {
                itemData.description = description;
            }
        }

        // A typed CI name without a SearchCi pick does not count, because only friendlyId is
        // checked.
        if (isRequiredCi) {
            if (itemData.friendlyId == null || itemData.friendlyId.isEmpty()) {
                String tvCiStr = tvCi.getHint() != null && !tvCi.getHint().toString().isEmpty() ? tvCi.getHint().toString().replace("*", "") : "";
                ExceptionLibrary.ExceptionLibrary(this.getApplicationContext(), tvCiStr + getString(R.string.message_required));
                return false;
            }
        }

        return true;
    }

    /**
     * Both branches make the same request for camera and storage with request code 1, which
     * onRequestPermissionsResult handles. Nothing is requested when both permissions are already
     * held.
     */
    private void RequestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat
                        .requestPermissions(
                                this,
                                new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
            } else {
                ActivityCompat
                        .requestPermissions(
                                this,
                                new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
            }
        }

    }

    /**
     * Turns a picked Uri into a file path. From KitKat on, FileUtils.getForApi19 does all the
     * work. Before it, content Uris are resolved through FileUtils and file Uris give their own
     * path. Any other case returns null, which callers treat as nothing to upload.
     */
    private String getPath(Uri uri) {
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        if (isKitKat) {
            return FileUtils.getForApi19(this, uri);
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {

            // Return the remote address
            if (FileUtils.isGooglePhotosUri(uri))
                return uri.getLastPathSegment();

            return FileUtils.getDataColumn(this, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Opens the CI search for the current project, service and type; a pick returns with result
     * code RESULT_CI.
     */
    public void btnCi() {
        Intent intent;
        intent = new Intent(this, SearchCi.class);
        intent.putExtra("PROJECTID", itemData.project.id);
        intent.putExtra("SERVICEID", itemData.service.id);
        intent.putExtra("ITEM_TYPE", itemData.type.id);
        startActivityForResult(intent, RESULT_CI);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, used by RequestPermission, is handled; other codes do nothing here.
        switch (requestCode) {
            case 1: {

                // Both results, camera and storage, must be granted; attachment() re-checks them
                // before opening the picker. A denial shows a message and opens this app's
                // settings screen.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {

                    attachment();

                } else {
                    ExceptionLibrary.ExceptionLibrary(CreateCase.this, getResources().getString(R.string.permit_title));
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }

                return;
            }
        }
    }

    /**
     * The result code is checked first: cancelled, then OK, then any other code, which only the
     * Attachment and CI screens use. The Attachment screen's count is read from the "data" extra
     * however that screen ends, and it replaces attachmentCount.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        if (resultCode == RESULT_CANCELED) {
            if (requestCode == RESULT_ATTACHMENT) {
                // Integer.valueOf needs a numeric string here; a missing extra throws.
                attachmentCount = Integer.valueOf(imageReturnedIntent.getStringExtra("data"));

                validateAttachment();
            } else if (requestCode == RESULT_CI) {
                ((EditText) findViewById(R.id.et_ci)).clearFocus();
            }
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_LOAD_IMAGE:

                    try {
                        // For a file picked through openFolder, the path is resolved and the file
                        // is copied under its own name into the app's Downloads/package folder.
                        // The original file, not the copy, is then uploaded as a case attachment.
                        // If no path resolves, nothing happens; copy errors are only logged.
                        gallery = true;
                        selectedImage = imageReturnedIntent.getData();
                        picturePath = getPath(selectedImage);
                        if (picturePath != null) {
                            imageName = new File(picturePath);
                            File picturesDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), getPackageName());
                            if (!picturesDirectory.exists()) {
                                picturesDirectory.mkdir();
                            }

                            FileUtils.copyFileUsingStream(imageName, new File(picturesDirectory, imageName.getName()));
                            // A case-level upload passes an empty field id, and fieldFileId stays
                            // 0, so the success handler raises the attachment count.
                            fileAttachTask = new usdk.co.aranda.business.v9.File().addFile(this, itemData.type.id, imageName, "-1", Generic.UploadType.Case, "", Generic.RelatedType.Item);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                case RESULT_LOAD_CAMERA:
                    // saveImage writes the camera thumbnail to a PNG, which is then uploaded as a
                    // case attachment. A failed save skips the upload.
                    imageName = saveImage((Bitmap) imageReturnedIntent.getExtras().get("data"), this);
                    if (imageName != null)
                        fileAttachTask = new usdk.co.aranda.business.v9.File().addFile(this, itemData.type.id, imageName, "-1", Generic.UploadType.Case, "", Generic.RelatedType.Item);
                    break;
                case RESULT_ATTACHMENT:
                    // The count returned by the Attachment screen replaces the local count.
                    attachmentCount = Integer.parseInt(imageReturnedIntent.getStringExtra("data"));

                    validateAttachment();
                    break;
                default:
                    try {
                        fieldFileId = 0;
                        // The request code doubles as the adapter position of the additional field
                        // that started the picker. Any code not matched above lands here, and
                        // fieldFileId stays non-zero until the FileAttachTask result or failure is
                        // handled, or nothing is uploaded.
                        fieldFileId = requestCode;
                        // No data Uri means a camera result, whose bitmap is saved as in the
                        // RESULT_LOAD_CAMERA case; otherwise the picked Uri is resolved to a path.
                        // If either step fails, fieldFileId is reset and nothing is uploaded.
                        if (imageReturnedIntent.getData() == null) {
                            imageName = saveImage((Bitmap) imageReturnedIntent.getExtras().get("data"), this);
                            if (imageName == null) {
                                fieldFileId = 0;
                                break;
                            }
                        } else {
                            selectedImage = imageReturnedIntent.getData();
                            picturePath = getPath(selectedImage);

                            if (picturePath != null) {
                                imageName = new File(picturePath);
                            } else {
                                fieldFileId = 0;
                                break;
                            }
                        }
                        // The upload belongs to the additional field at adapter position
                        // fieldFileId and carries that field's id. If the item at that position is
                        // not an AdditionalFieldInfo, the cast throws and the catch shows the
                        // message.
                        fileAttachTask = new usdk.co.aranda.business.v9.File().addFile(this, itemData.type.id, imageName, "-1", Generic.UploadType.AdditionalField, String.valueOf(((AdditionalFieldInfo) cardViewAdditionalFieldInfoAdapter.getItem(fieldFileId)).fieldId), Generic.RelatedType.Item);

                    } catch (Exception e) {
                        ExceptionLibrary.ExceptionLibrary(CreateCase.this, e.getMessage());
                    }
                    break;
            }

        } else if (requestCode == RESULT_ATTACHMENT) {

            // Any other result code from the Attachment screen is handled the same way; the count
            // still comes from the "data" extra.
            attachmentCount = Integer.valueOf(imageReturnedIntent.getStringExtra("data"));
            validateAttachment();
        } else if (requestCode == RESULT_CI) {

            // A successful SearchCi pick is signalled by RESULT_CI as the result code. The name
            // goes into the field and the id into itemData.friendlyId, which saveCase sends as
            // CIID.
            if (resultCode == RESULT_CI) {
                String ci = imageReturnedIntent.getStringExtra("value");
                itemData.friendlyId = imageReturnedIntent.getStringExtra("id");
                EditText etCi = (EditText) findViewById(R.id.et_ci);
                etCi.setText(ci);

                ((ImageButton) findViewById(R.id.btn_clear)).setVisibility(View.VISIBLE);
                ((ImageButton) findViewById(R.id.btn_clear)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing also removes the CI from itemData, so validateParams and
                        // saveCase no longer see it.
                        itemData.friendlyId = null;
                        EditText etCi = (EditText) findViewById(R.id.et_ci);
                        etCi.setText("");

                        ((ImageButton) findViewById(R.id.btn_clear)).setVisibility(View.GONE);
                    }
                });
            }
            ((EditText) findViewById(R.id.et_ci)).clearFocus();
        }
    }

    /**
     * Writes the bitmap as a PNG named IMG_ plus a timestamp to the second in the app's
     * Downloads/package folder and returns the file. An existing file with the same name, for
     * example from a save in the same second, is deleted first.
     */
    private File saveImage(Bitmap bitmap, Context contest) {

        String imageFileName;
        File myDir;

        myDir = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), contest.getPackageName());
        if (!myDir.exists()) {
            myDir.mkdir();
        }

        // SimpleDateFormat uses the default locale and time zone, giving names of the form
        // IMG_yyyyMMdd_HHmmss.png.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        imageFileName = "IMG_" + timeStamp + ".png";

        File file = new File(myDir, imageFileName);
        if (file.exists())
            file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 90 has no effect. Write errors are only
            // logged, and no file is returned.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return file;
    }

    /**
     * Asks for the deletion of temporary files for item "-1" with concept "item", the id the
     * uploads were made against. onTaskSuccessful has no case for this task, so success shows
     * nothing; a failure reaches the default branch of onTaskFailure.
     */
    private void deleteTem() {
        FileDeleteTemporaryTask fileDeleteTemporaryTask = new FileDeleteTemporaryTask(this);
        fileDeleteTemporaryTask.addParam("itemId", "-1");
        fileDeleteTemporaryTask.addParam("concept", "item");
        fileDeleteTemporaryTask.execute();
    }


    /**
     * Confirms leaving without creating the case. Yes opens Portal and closes this screen; No only
     * dismisses the dialog.
     */
    @SuppressLint("RestrictedApi")
    private void Dialog() {

        new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(this, R.style.AlertDialogCustom)).setTitle(R.string.title_confirm)
                .setMessage(R.string.title_confirmation_close_case)
                .setPositiveButton(R.string.title_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        startActivity(new Intent(getApplicationContext(), Portal.class));
                        finish();
                    }
                }).setNegativeButton(R.string.title_not, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_cancel_letters, menu);
        return true;
    }

    /**
     * Cancel asks for confirmation through Dialog, while the Up button closes the screen at once.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_item_cancel:

                Dialog();
                break;

            case android.R.id.home:

                finish();
                break;
        }
        return true;
    }

    /**
     * Dispatches on the task name. Each case reads the response from the field that holds that
     * task.
     */
    @Override
    public void onTaskSuccessful(String taskName) {

        switch (taskName) {

            case "CategoryItemTypesEnabledTask":
                List<ListValues> categoryItemTypesEnabled = categoryItemTypesEnabledTask
                        .getResponse(new TypeToken<List<ListValues>>() {
                        }.getType());

                // An empty or missing list leaves the type unset, and the chain stops here.
                if (categoryItemTypesEnabled != null && categoryItemTypesEnabled.size() > 0) {

                    //Validate where if there are more than one item type available

                    if (categoryItemTypesEnabled.size() == 1) {
                        //Show Item Type selected and hide spinner
                        getVisibleItemType(false);

                        // With a single type there is no spinner choice, so getStatus is called
                        // directly with that type's model.
                        itemData.type.id = categoryItemTypesEnabled.get(0).id;
                        itemData.type.name = categoryItemTypesEnabled.get(0).name;

                        getStatus(categoryItemTypesEnabled.get(0).modelId);
                    } else {
                        // The first type is preset before the list is filtered and translated.
                        // getStatus runs only once the spinner reports a selection, which sets the
                        // type again.
                        itemData.type.id = categoryItemTypesEnabled.get(0).id;
                        itemData.type.name = categoryItemTypesEnabled.get(0).name;

                        //If are more than one item type show, Show spinner
                        getVisibleItemType(true);

                        //Translate Item Type title
                        categoryItemTypesEnabled = getItemTypeLanguage(categoryItemTypesEnabled);

                        generalComboAdapter = new GeneralComboAdapter(this, spinner.getId(), categoryItemTypesEnabled);
                        spinner.setAdapter(generalComboAdapter);
                    }
                }

                break;
            case "ModelStatesTask":
                ListDataInfo<StatusData> listDataInfoState = modelStatesTask.getResponse(new TypeToken<ListDataInfo<StatusData>>() {
                }.getType());

                // The first returned state becomes the new case's state; if none comes back,
                // itemData.state keeps its previous value. The three follow-up calls run in this
                // order because getAdditionalFields fills the lists the AddFieldFormTask handler
                // reads.
                if (listDataInfoState != null && listDataInfoState.content.size() > 0) {

                    itemData.state.id = String.valueOf(listDataInfoState.content.get(0).id);
                    itemData.state.name = listDataInfoState.content.get(0).name;
                }

                getAdditionalFields();
                getInterfaceFields(itemData.type.id, itemData.state.id, modelId, itemData.project.id);
                getAddFieldForm(itemData.type.id, modelId);

                break;
            case "AddFieldFormTask":
                ListDataInfo<AdditionalForm> listDataAdditionalFieldInfo = addFieldFormTask
                        .getResponse(new TypeToken<ListDataInfo<AdditionalForm>>() {
                        }.getType());
                // Each form with at least one matching visible field adds a Header, built from the
                // form's id, name and description, followed by those fields; forms without one are
                // left out. searchAdditionalFieldInfo takes fields claimed by forms out of the
                // general list.
                listAddFieldsForm = new ArrayList<>();

                if (listDataAdditionalFieldInfo != null && listDataAdditionalFieldInfo.content.size() > 0) {
                    for (AdditionalForm form : listDataAdditionalFieldInfo.content) {
                        ArrayList<AdditionalFieldInfo> list = new ArrayList<>();

                        for (FieldForm field : form.listFields) {
                            AdditionalFieldInfo fieldInfo = searchAdditionalFieldInfo(field.getFieldId());
                            if (fieldInfo != null) {
                                list.add(fieldInfo);
                            }
                        }

                        if (!list.isEmpty()) {
                            listAddFieldsForm.add(new Header(form.getId(), form.getName(), form.getDescription()));
                            listAddFieldsForm.addAll(list);
                        }
                    }
                }

                // The remaining visible fields go at the end, under a general Header with id 0.
                if(!additionalFieldListGeneral.isEmpty()){
                    listAddFieldsForm.add(new Header(0, getResources().getString(R.string.title_field_general), getResources().getString(R.string.subtitle_field_general)));
                    listAddFieldsForm.addAll(additionalFieldListGeneral);
                }

                // The adapter is created only when there are rows. Otherwise
                // cardViewAdditionalFieldInfoAdapter keeps its earlier value, and if it was never
                // set, saveAdditionalFields saves without additional values.
                if (!listAddFieldsForm.isEmpty()) {
                    cardViewAdditionalFieldInfoAdapter = new CardViewAdditionalFieldInfoAdapter(CreateCase.this, listAddFieldsForm);
                    listViewAdditionalFields.setAdapter(cardViewAdditionalFieldInfoAdapter);
                    ThemeColors.setListViewHeightBasedOnChildren(listViewAdditionalFields);
                }

                break;
            case "ItemTask":
                List<FieldValue> fieldValueList = itemTask
                        .getResponse(new TypeToken<List<FieldValue>>() {
                        }.getType());

                // Entry 1's value is appended to the created message, and entry 0's value is
                // parsed as the case's numeric id. Temporaries are then deleted, the item becomes
                // the session's current item, and DetailCase opens in edit mode before this screen
                // finishes.
                if (fieldValueList != null && fieldValueList.size() > 0) {
                    ExceptionLibrary.ExceptionLibrary(CreateCase.this, getString(R.string.message_item_created) + " " + fieldValueList.get(1).Value);
                    deleteTem();

                    usdk.co.aranda.entities.Item item = new usdk.co.aranda.entities.Item();
                    item.id = Integer.valueOf(fieldValueList.get(0).Value);
                    item.isV8 = false;
                    Intent intent = new Intent(CreateCase.this, DetailCase.class);
                    intent.putExtra("IS_ITEM_EDIT", true);

                    SessionData.getInstance().setCurrentItemV9(item);

                    startActivity(intent);
                    finish();
                }
                break;
            case "FileAttachTask":
                List<usdk.co.aranda.entities.File> listFiles = fileAttachTask
                        .getResponse(new TypeToken<List<usdk.co.aranda.entities.File>>() {
                        }.getType());

                // A case-level upload raises the counter, while an empty result for it shows
                // nothing. An additional-field upload stores the returned file name on that field,
                // refreshes the list and resets fieldFileId even when no file comes back.
                if (fieldFileId == 0 && listFiles != null && listFiles.size() > 0) {
                    Toast.makeText(getApplicationContext(), getText(R.string.message_file_upload_was_successful), Toast.LENGTH_SHORT).show();

                    attachmentCount++;
                    validateAttachment();
                } else if (fieldFileId != 0) {
                    if (listFiles != null && listFiles.size() > 0)
                        ((AdditionalFieldInfo) cardViewAdditionalFieldInfoAdapter.getItem(fieldFileId)).stringValue = listFiles.get(0).fileName;
                    cardViewAdditionalFieldInfoAdapter.notifyDataSetChanged();
                    fieldFileId = 0;
                }

                break;

            case "InterfaceTask":
                ListDataInfo<InterfaceField> listDataInfoFields = interfaceTask
                        .getResponse(new TypeToken<ListDataInfo<InterfaceField>>() {
                        }.getType());

                // Only the description, subject and ciName members are applied. The mandatory
                // flags they set drive validateParams.
                if (listDataInfoFields != null && listDataInfoFields.content.size() > 0) {
                    for (InterfaceField field : listDataInfoFields.content) {
                        if (field.getMember().equalsIgnoreCase("description")) {
                            configureEditText(tvDescription, txtDescription, field);
                            isDescriptionRequired = field.isMandatory();
                        } else if (field.getMember().equalsIgnoreCase("subject")) {
                            configureEditText(tvSubject, txtSubject, field);
                            isSubjectRequired = field.isMandatory();
                        } else if (field.getMember().equalsIgnoreCase("ciName")) {
                            configureEditText(tvCi, txtCi, field);
                            isRequiredCi = field.isMandatory();
                        }
                    }

                    // The shared heading follows what is visible: it is hidden when both fields
                    // are gone, names subject or description when only one shows, and uses the
                    // combined title otherwise.
                    if (tvDescription.getVisibility() == View.GONE && tvSubject.getVisibility() == View.GONE) {
                        tvDescriptionSubject.setVisibility(View.GONE);
                    } else {
                        if (tvDescription.getVisibility() == View.GONE && tvSubject.getVisibility() == View.VISIBLE) {
                            tvDescriptionSubject.setVisibility(View.VISIBLE);
                            tvDescriptionSubject.setText(getResources().getString(R.string.message_subject));
                        } else if (tvDescription.getVisibility() == View.VISIBLE && tvSubject.getVisibility() == View.GONE) {
                            tvDescriptionSubject.setVisibility(View.VISIBLE);
                            tvDescriptionSubject.setText(getResources().getString(R.string.message_description));
                        } else {
                            tvDescriptionSubject.setVisibility(View.VISIBLE);
                            tvDescriptionSubject.setText(getResources().getString(R.string.title_description_subject));
                        }
                    }
                }

                break;

        }
    }

    /**
     * Returns the first visible field with the given id and removes it from the general list, so
     * it appears only under its form; returns null when no visible field matches. A field listed
     * by two forms is still found the second time, so it appears under both.
     */
    private AdditionalFieldInfo searchAdditionalFieldInfo(long fieldId) {
        for (AdditionalFieldInfo field : additionalFieldList) {
            if (field.fieldId == fieldId && field.visible) {
                additionalFieldListGeneral.remove(field);
                return field;
            }
        }

        return null;
    }

    /**
     * Shows or hides both the layout and the field. A visible field gets its label as hint, with "
     * *" appended when mandatory, which validateParams strips again, and its enabled state. A
     * hidden field keeps its earlier hint and enabled state.
     */
    private void configureEditText(TextInputLayout txtInputLayout, EditText editText, InterfaceField interfacefield) {
        //Visibility
        if (interfacefield.isVisible()) {
            txtInputLayout.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);
        } else {
            txtInputLayout.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
        }

        //Validate mandatory
        if (txtInputLayout.getVisibility() == View.VISIBLE) {
            if (interfacefield.isMandatory()) {
                txtInputLayout.setHint(interfacefield.getLabel() + " *");
            } else {
                txtInputLayout.setHint(interfacefield.getLabel());
            }

            txtInputLayout.setEnabled(interfacefield.isEnable());
        }
    }

    @Override
    public void onTaskFailure(String taskName, String errorMessage) {
        // Upload failures reset fieldFileId, so the next upload is not taken for the additional
        // field. An error containing "FailureAddFile" is shown as a type-not-allowed message.
        // Other failures, for any task, show their message as given.
        switch (taskName) {

            case "FileAttachTask":
                fieldFileId = 0;
                if (errorMessage.contains("FailureAddFile")) {
                    ExceptionLibrary.ExceptionLibrary(CreateCase.this, getResources().getString(R.string.title_type_not_allowed));
                } else {
                    ExceptionLibrary.ExceptionLibrary(CreateCase.this, errorMessage);
                }
                break;
            default:
                ExceptionLibrary.ExceptionLibrary(CreateCase.this, errorMessage);

        }
    }
}
