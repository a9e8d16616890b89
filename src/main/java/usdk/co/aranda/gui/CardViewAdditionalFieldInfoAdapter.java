/*
 * Builds one list row per entry of a mixed list of Header and AdditionalFieldInfo objects,
 * creating an input widget chosen by the field's numeric fieldType, and records each user change
 * through setUpdatedValue into a list of changed fields. Each editable widget gets a Watcher, an
 * inner listener that handles text edits, switches, spinner picks, clicks, focus loss and finished
 * lookup requests, and writes back into the same field objects the adapter holds. Lookup values
 * for spinner, tree and multi-select fields are requested with AdditionalField().getValues and
 * arrive in onTaskSuccessful. Before saving, callers can run validateRequiredFields, read
 * getEmptyPosition and the two format flags, and take the changes from getUpdatedFields, which
 * first turns multi-select choices into JSON.
 */
package usdk.co.aranda.gui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import usdk.co.aranda.R;
import usdk.co.aranda.Tree.TreeListAdapter;
import usdk.co.aranda.Tree.TreeViewNode;
import usdk.co.aranda.business.v9.AdditionalField;
import usdk.co.aranda.controls.multiselect.MultiSelectDialog;
import usdk.co.aranda.entities.AdditionalFieldInfo;
import usdk.co.aranda.entities.ComboElement;
import usdk.co.aranda.entities.Header;
import usdk.co.aranda.entities.LookupValue;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v9.AdditionalFieldsTask;
import usdk.co.aranda.tasks.v9.FileDeleteTemporaryTask;
import usdk.co.aranda.utils.Dates;
import usdk.co.aranda.utils.FileUtils;
import usdk.co.aranda.utils.InputFilterMinMax;
import usdk.co.aranda.utils.Strings;
import usdk.co.aranda.utils.ThemeColors;

/**
 * Shows the headers and additional fields of a card's detail view and keeps track
 * of the values the user edits.
 */

public class CardViewAdditionalFieldInfoAdapter extends BaseAdapter {

    /**
     * Used for inflating, resources, toasts and permission checks; the constructor sets it to the
     * same Activity as caller.
     */
    private final Context context;
    /**
     * Activity that hosts dialogs, permission requests and startActivityForResult calls; the
     * request code passed to startActivityForResult is the row position, so the activity's result
     * handling receives the row index.
     */
    private final Activity caller;
    /**
     * Mixed rows: Header entries and AdditionalFieldInfo entries. setUpdatedValue and the Watcher
     * cast by position without checking, so they must only be given positions that hold an
     * AdditionalFieldInfo.
     */
    private final List<Object> additionalFieldList;
    /**
     * Fields changed by the user, in order of their latest change; setUpdatedValue removes a field
     * before adding it, so each field object appears once.
     */
    private List<AdditionalFieldInfo> updatedFieldList;
    /**
     * Set only when a type 9 field loses focus, from that field's text, so it reflects the last
     * such field left rather than all of them.
     */
    private boolean decimalFormatIncorrect;
    /**
     * Same as the decimal flag, but set when a type 15 field loses focus.
     */
    private boolean currencyFormatIncorrect;
    /**
     * Count of AdditionalFieldInfo entries that passed before the first failing required field;
     * Header entries are not counted, so it is not an index into additionalFieldList.
     */
    private int emptyPosition;

    /**
     * The Activity serves as both context and caller; the list is kept by reference, so edits to
     * its field objects are visible to whoever passed it in.
     */
    public CardViewAdditionalFieldInfoAdapter(Activity context, List<Object> additionalFieldList) {
        this.context = context;
        this.caller = context;
        this.additionalFieldList = additionalFieldList;
        this.updatedFieldList = new ArrayList<>();
    }

    /**
     * Copies a new value into the attributes its fieldType uses and marks the field as changed. It
     * does nothing when the field at position has a different fieldId. Date-like values arrive as
     * text and are parsed here: types 2 and 14 with Dates.fromDateInteger, type 13 with
     * Dates.dateOfString.
     */
    public void setUpdatedValue(int position, int fieldId, int fieldType, String value, int valuesIntField, boolean valuesBoolField, float valuesFloat) {
        AdditionalFieldInfo field = (AdditionalFieldInfo) additionalFieldList.get(position);
        if (field.fieldId == fieldId) {
            // Removing first and adding after the switch moves an already changed field to the end
            // instead of listing it twice.
            updatedFieldList.remove(additionalFieldList.get(position));
            switch (fieldType) {
                case 1:
                case 4:
                case 10:
                case 16:
                    field.stringValue = value;
                    break;
                case 2:
                    field.valueDateField = Dates.fromDateInteger(value);
                    break;
                case 14:
                    field.valueDateField = Dates.fromDateInteger(value);
                    break;
                case 6:
                case 9:
                case 15:
                    // Both floatValue and stringValue receive the typed text itself;
                    // validateRequiredFields later checks floatValue for these types.
                    field.floatValue = value;
                    field.stringValue = value;
                    break;
                case 5:
                    // Only the boolean argument matters for type 5; value is ignored.
                    field.boolValue = valuesBoolField;
                    break;
                case 3:
                case 7:
                case 11:
                case 12:
                    field.stringValue = value;
                    // The chosen item's display name and its numeric id are kept together, so the
                    // id travels with the change.
                    field.valueIntField = valuesIntField;
                    break;
                case 13:
                    field.valueDateField = Dates.dateOfString(value);
                    break;
                case 18:
                    field.stringValue = value;
                    break;
                // Types not listed keep their attributes but are still added to the changed list
                // below.
                default:
                    break;
            }
            updatedFieldList.add(field);
        }
    }

    public boolean decimalFormatIncorrect() {
        // Reports whether the last type 9 field to lose focus failed validateField.
        return decimalFormatIncorrect ? true : false;
    }

    public boolean currencyFormatIncorrect() {
        // Reports whether the last type 15 field to lose focus failed validateField.
        return currencyFormatIncorrect ? true : false;
    }

    /**
     * Walks the rows in order and returns the name of the first mandatory field that is empty by
     * its type's rule, or "" when every mandatory field passes. The name may end in " *", which
     * getView appends to mandatory fields. Example: rows [Header, A filled, B mandatory and empty]
     * return B's name and leave emptyPosition at 1.
     */
    public String validateRequiredFields() {
        String sAccumulator = "";
        // Reset on every call so the count starts over.
        emptyPosition = 0;
        for (Object item : additionalFieldList) {
            if (item instanceof AdditionalFieldInfo) {
                AdditionalFieldInfo mField = (AdditionalFieldInfo) item;
                if (mField.mandatoryUser) {
                    switch (mField.fieldType) {
                        case 1:
                        case 3:
                        case 4:
                        case 7:
                        case 10:
                        case 11:
                        case 12:
                        case 16:
                        case 18:
                            // Text, lookup and multi-select types count as empty when stringValue
                            // is null or "".
                            if (mField.stringValue == null || mField.stringValue.isEmpty()) {
                                sAccumulator = mField.name;
                            }
                            break;
                        case 2:
                        case 13:
                        case 14:
                            // Date-like types count as empty when the stored value is zero or
                            // negative.
                            if (mField.valueDateField <= 0) {
                                sAccumulator = mField.name;
                            }
                            break;
                        case 6:
                        case 9:
                        case 15:
                            // floatValue is dereferenced directly, so mandatory numeric fields
                            // need a non-null floatValue before this runs.
                            if (mField.floatValue.isEmpty()) {
                                sAccumulator = mField.name;
                            }
                            break;
                        case 5:
                            // A switch that is off counts as missing, so a mandatory switch must
                            // be on to pass.
                            if (!mField.boolValue) {
                                sAccumulator = mField.name;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // sAccumulator stays "" until a field fails, so the count stops at the first
                // failing field and that name is returned at once.
                if (sAccumulator.isEmpty()) {
                    emptyPosition++;
                } else {
                    return sAccumulator;
                }
            }
        }
        return sAccumulator;
    }

    /**
     * Returns the live list, not a copy; multi-select entries are rewritten to JSON before it is
     * returned.
     */
    public List<AdditionalFieldInfo> getUpdatedFields() {
        if (updatedFieldList == null)
            updatedFieldList = new ArrayList<>();
        createJsonMultiSelectValues();
        return updatedFieldList;
    }

    /**
     * For each changed type 18 field, replaces stringValue with a JSON array of {"id","value"}
     * objects built from valuesList; two choices with ids 3 and 5 named A and B give
     * [{"id":3,"value":"A"},{"id":5,"value":"B"}], and no choices give "". valuesList must be
     * non-null for these fields. Afterwards stringValue holds JSON instead of the text shown in
     * the row.
     */
    private void createJsonMultiSelectValues() {
        for (AdditionalFieldInfo updatedField : updatedFieldList) {
            JsonArray value = new JsonArray();
            JsonObject object;
            if (updatedField.fieldType == 18) {
                for (ComboElement select : updatedField.valuesList) {
                    object = new JsonObject();
                    object.addProperty("id", select.getId());
                    object.addProperty("value", select.getName());
                    value.add(object);
                }
                updatedField.stringValue = value.size() > 0 ? value.toString() : "";
            }
        }
    }

    /**
     * Meaningful only after validateRequiredFields has run.
     */
    public int getEmptyPosition() {
        return emptyPosition;
    }

    @Override
    public int getCount() {
        // Headers count as rows, so the count includes them.
        return additionalFieldList.size();
    }

    @Override
    public Object getItem(int position) {
        return additionalFieldList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Fields use their fieldId; every header returns -1, so ids are not unique across header
        // rows.
        if (additionalFieldList.get(position) instanceof AdditionalFieldInfo)
            return ((AdditionalFieldInfo) additionalFieldList.get(position)).fieldId;
        return -1;
    }

    /**
     * Inflates a new row on every call and does not reuse convertView, so each call creates new
     * widgets and new Watchers bound to the field's current attributes; the lint suppressions
     * cover this and the resource color calls.
     */
    @SuppressLint({"ViewHolder", "InflateParams", "ResourceAsColor"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.card_view_additional_fields, parent, false);
        LinearLayout linearLayout = rowView.findViewById(R.id.ll_additional_field);
        // One params object is shared by most widgets in the row, so setMargins on it affects
        // every widget already given it.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Header rows place the header layout into the row container and hide the field
        // description view.
        if (additionalFieldList.get(position) instanceof Header) {
            View header = inflater.inflate(R.layout.header_fields, parent, false);
            final Header headerData = (Header) getItem(position);
            TextView txtTitle = header.findViewById(R.id.txtTitle);
            ThemeColors.setTextView(txtTitle);
            TextView txtSubTitle = header.findViewById(R.id.txtSubTitle);

            txtTitle.setText(headerData.getName());
            txtSubTitle.setText(headerData.getDescription());
            TextView tvDescriptionSubject = rowView.findViewById(R.id.tv_description_subject);
            tvDescriptionSubject.setVisibility(View.GONE);
            linearLayout.addView(header);
        } else {
            if (additionalFieldList.get(position) instanceof AdditionalFieldInfo) {
                // getItem returns the same object held in additionalFieldList, so Watchers and
                // setUpdatedValue edit that object.
                final AdditionalFieldInfo additionalField = (AdditionalFieldInfo) getItem(position);
                TextView tvTitle = rowView.findViewById(R.id.tv_title_additional_filed);
                TextView tvDescriptionSubject = rowView.findViewById(R.id.tv_description_subject);
                tvTitle.setText(additionalField.name);
                // The title starts hidden because TextInputLayout shows the name as its hint;
                // types that use a plain TextView, Switch or Spinner turn the title back on.
                tvTitle.setVisibility(View.GONE);
                if (additionalField.description != null) {
                    tvDescriptionSubject.setVisibility(View.VISIBLE);
                    tvDescriptionSubject.setText(additionalField.description);
                } else {
                    tvDescriptionSubject.setVisibility(View.GONE);
                }
                if (additionalField.mandatoryUser) {
                    // getView runs again for the same object each time the row is redrawn, and
                    // name is changed permanently below, so both checks keep " *" from being
                    // appended repeatedly.
                    if (!tvTitle.getText().toString().contains("*"))
                        tvTitle.append(" *");
                    if (!additionalField.name.contains("*"))
                        additionalField.name = additionalField.name + " *";
                }

                // Used only by the EditText types (1, 4, 6, 9, 15, 16); other types never add it
                // to the row.
                TextInputLayout inputLayout = new TextInputLayout(context);
                inputLayout.setHint(additionalField.name);
                ThemeColors.setTextView(inputLayout);
                switch (additionalField.fieldType) {
                    case 1:
                        final EditText currentEdit = new EditText(context);
                        params.setMargins(0, 0, 0, 0);
                        currentEdit.setMaxLines(2);
                        if (additionalField.stringValue != null)
                            currentEdit.setText(additionalField.stringValue);
                        currentEdit.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);
                        currentEdit.setHintTextColor(rowView.getResources().getColor(R.color.dark_gray));
                        if (additionalField.editableUser)
                            currentEdit.setEnabled(true);
                        else
                            currentEdit.setEnabled(false);
                        ThemeColors.setEddiText(currentEdit);
                        currentEdit.setLayoutParams(params);
                        // Each edit goes to afterTextChanged, which records it through
                        // setUpdatedValue.
                        currentEdit.addTextChangedListener(new Watcher(additionalField, position));
                        currentEdit.setTextColor(rowView.getResources().getColor(R.color.gray));
                        inputLayout.addView(currentEdit, params);
                        linearLayout.addView(inputLayout);
                        break;
                    case 4:
                        final EditText currentEditMultiple = new EditText(context);
                        if (additionalField.stringValue != null)
                            currentEditMultiple.setText(additionalField.stringValue);
                        if (additionalField.editableUser)
                            currentEditMultiple.setEnabled(true);
                        else
                            currentEditMultiple.setEnabled(false);
                        currentEditMultiple.setMaxLines(2);
                        // Same handling as type 1: afterTextChanged records each edit.
                        currentEditMultiple.addTextChangedListener(new Watcher(additionalField, position));
                        currentEditMultiple.setLayoutParams(params);
                        currentEditMultiple.setTextColor(rowView.getResources().getColor(R.color.gray));
                        currentEditMultiple.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);
                        currentEditMultiple.setHintTextColor(rowView.getResources().getColor(R.color.dark_gray));
                        ThemeColors.setEddiText(currentEditMultiple);
                        inputLayout.addView(currentEditMultiple, params);
                        linearLayout.addView(inputLayout);
                        break;
                    case 2:
                        final TextView textDateView = new TextView(context);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        params1.setMargins(0, 0, 0, 0);
                        // A stored value above zero is formatted by Dates.fromLongDate for this
                        // type; zero or less shows the select-date hint instead.
                        if (additionalField.valueDateField > 0) {
                            textDateView.setText(Dates.fromLongDate(additionalField.valueDateField, additionalField.fieldType));
                            textDateView.setTextColor(rowView.getResources().getColor(R.color.gray));
                            ThemeColors.setTextView(tvTitle);
                        } else {
                            textDateView.setHint(rowView.getResources().getString(R.string.title_select_date));
                            textDateView.setTextColor(rowView.getResources().getColor(R.color.dark_gray));
                        }
                        textDateView.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);
                        textDateView.setLayoutParams(params1);
                        if (additionalField.editableUser) {
                            // Only editable fields get a Watcher; a tap opens a date picker
                            // followed by a time picker.
                            Watcher watcher = new Watcher(additionalField, position);
                            watcher.setDateTimeTextView(textDateView);
                            textDateView.setOnClickListener(watcher);
                        } else
                            textDateView.setEnabled(false);
                        tvTitle.setVisibility(View.VISIBLE);
                        linearLayout.addView(textDateView);
                        break;
                    case 5:
                        final Switch switchView = new Switch(context);
                        params1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        // setChecked runs before the listener is attached, so the initial state is
                        // not recorded as a change.
                        if (additionalField.boolValue)
                            switchView.setChecked(additionalField.boolValue);
                        if (additionalField.editableUser)
                            switchView.setEnabled(true);
                        else
                            switchView.setEnabled(false);
                        switchView.setOnCheckedChangeListener(new Watcher(additionalField, position));
                        switchView.setLayoutParams(params1);
                        tvTitle.setVisibility(View.VISIBLE);
                        linearLayout.addView(switchView);
                        break;
                    case 6:
                        final EditText editNumberText = new EditText(context);
                        // Plain number keyboard without sign or decimal flags, and at most 15
                        // characters.
                        editNumberText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        if (additionalField.stringValue != null && !additionalField.stringValue.isEmpty())
                            editNumberText.setText(additionalField.stringValue);
                        if (additionalField.editableUser)
                            editNumberText.setEnabled(true);
                        else
                            editNumberText.setEnabled(false);
                        editNumberText.setMaxLines(1);
                        editNumberText.setLines(1);
                        editNumberText.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);
                        editNumberText.setLayoutParams(params);
                        editNumberText.addTextChangedListener(new Watcher(additionalField, position));
                        editNumberText.setTextColor(rowView.getResources().getColor(R.color.gray));
                        editNumberText.setHintTextColor(rowView.getResources().getColor(R.color.dark_gray));
                        editNumberText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                        inputLayout.addView(editNumberText, params);
                        linearLayout.addView(inputLayout);
                        break;
                    case 9:
                        final EditText editDecimalText = new EditText(context);
                        // Signed decimal keyboard; the filters below replace any existing filters,
                        // running the currency format filter before the 15 character limit.
                        editDecimalText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        editDecimalText.setMaxLines(1);
                        editDecimalText.setLines(1);
                        editDecimalText.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);
                        if (additionalField.stringValue != null && !additionalField.stringValue.isEmpty())
                            editDecimalText.setText(additionalField.stringValue);
                        if (additionalField.editableUser)
                            editDecimalText.setEnabled(true);
                        else
                            editDecimalText.setEnabled(false);

                        editDecimalText.setFilters(new InputFilter[]{new InputFilterMinMax.CurrencyFormatInputFilter(), new InputFilter.LengthFilter(15)});
                        editDecimalText.setLayoutParams(params);
                        editDecimalText.addTextChangedListener(new Watcher(additionalField, position));
                        // A second Watcher handles focus loss and sets decimalFormatIncorrect from
                        // this field's text.
                        editDecimalText.setOnFocusChangeListener(new Watcher(additionalField, position));
                        editDecimalText.setTextColor(rowView.getResources().getColor(R.color.gray));
                        editDecimalText.setHintTextColor(rowView.getResources().getColor(R.color.dark_gray));
                        inputLayout.addView(editDecimalText, params);
                        linearLayout.addView(inputLayout);
                        break;
                    case 15:
                        final EditText editCurrencyText = new EditText(context);
                        editCurrencyText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        if (additionalField.stringValue != null && !additionalField.stringValue.isEmpty())
                            editCurrencyText.setText(additionalField.stringValue);
                        if (additionalField.editableUser)
                            editCurrencyText.setEnabled(true);
                        else
                            editCurrencyText.setEnabled(false);
                        editCurrencyText.setMaxLines(1);
                        editCurrencyText.setLines(1);
                        editCurrencyText.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);
                        // Same filters as type 9; the focus Watcher below sets
                        // currencyFormatIncorrect instead.
                        editCurrencyText.setFilters(new InputFilter[]{new InputFilterMinMax.CurrencyFormatInputFilter(), new InputFilter.LengthFilter(15)});
                        editCurrencyText.setLayoutParams(params);
                        editCurrencyText.addTextChangedListener(new Watcher(additionalField, position));
                        editCurrencyText.setOnFocusChangeListener(new Watcher(additionalField, position));
                        editCurrencyText.setTextColor(rowView.getResources().getColor(R.color.gray));
                        editCurrencyText.setHintTextColor(rowView.getResources().getColor(R.color.dark_gray));
                        inputLayout.addView(editCurrencyText, params);
                        linearLayout.addView(inputLayout);
                        break;
                    case 3:
                    case 11:
                        // Mode 0 is Spinner.MODE_DIALOG, so choices open in a dialog titled by the
                        // prompt set below.
                        Spinner spComboBox = new Spinner(context, 0);

                        spComboBox.setLayoutParams(params);
                        final List<LookupValue> valuesList = new ArrayList<>();
                        // Until lookup values are fetched, the spinner holds a single entry: the
                        // current value with its id, or a placeholder with id -1 when no value is
                        // set.
                        if (additionalField.valueIntField > 0) {
                            valuesList.add(new LookupValue(additionalField.valueIntField, additionalField.stringValue));
                        } else {
                            valuesList.add(new LookupValue(-1, rowView.getResources().getString(R.string.title_select)));
                        }
                        ComboLookupValueAdapter adapter = new ComboLookupValueAdapter(caller, android.R.layout.simple_spinner_dropdown_item, valuesList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spComboBox.setAdapter(adapter);
                        // The view id becomes the field id.
                        spComboBox.setId(additionalField.fieldId);

                        if (additionalField.editableUser) {
                            spComboBox.setPrompt(additionalField.name);
                            Watcher watcher = new Watcher(additionalField, position);
                            spComboBox.setOnItemSelectedListener(watcher);
                            // Touching the spinner requests the full lookup list; setAdapter makes
                            // the fetched values replace the contents of this spinner's adapter
                            // rather than the Watcher's default one.
                            spComboBox.setOnTouchListener(watcher);
                            watcher.setSpinner(spComboBox);
                            watcher.setAdapter(adapter);
                        } else
                            spComboBox.setEnabled(false);

                        tvTitle.setVisibility(View.VISIBLE);
                        linearLayout.addView(spComboBox);
                        break;
                    case 16:
                        final EditText currentEditLink = new EditText(context);
                        // Single-line entry with a URI input variation; edits are recorded like
                        // type 1.
                        currentEditLink.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                        if (additionalField.stringValue != null) {
                            currentEditLink.setText(additionalField.stringValue);
                        }
                        if (additionalField.editableUser)
                            currentEditLink.setEnabled(true);
                        else
                            currentEditLink.setEnabled(false);
                        currentEditLink.setMaxLines(1);
                        currentEditLink.setLines(1);
                        currentEditLink.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);
                        currentEditLink.setLayoutParams(params);
                        currentEditLink.addTextChangedListener(new Watcher(additionalField, position));
                        currentEditLink.setTextColor(rowView.getResources().getColor(R.color.gray));
                        currentEditLink.setHintTextColor(rowView.getResources().getColor(R.color.dark_gray));
                        inputLayout.addView(currentEditLink, params);
                        linearLayout.addView(inputLayout);
                        break;
                    case 7:
                    case 12:
                        params.setMargins(0, 0, 0, 0);
                        final TextView textViewValue = new TextView(context);
                        // Shows the stored display name of the chosen node, or a select hint when
                        // there is none.
                        if (additionalField.stringValue != null) {
                            textViewValue.setText(additionalField.stringValue);
                            textViewValue.setTextColor(rowView.getResources().getColor(R.color.gray));
                            ThemeColors.setTextView(tvTitle);
                        } else {
                            textViewValue.setHint(rowView.getResources().getString(R.string.title_select));
                            textViewValue.setTextColor(rowView.getResources().getColor(R.color.dark_gray));
                        }
                        textViewValue.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);
                        textViewValue.setLayoutParams(params);

                        if (additionalField.editableUser) {
                            Watcher watcher = new Watcher(additionalField, position);
                            // For types 7 and 12 setDateTimeTextView starts the lookup request
                            // right away, so the tree values are loading before the first tap.
                            watcher.setDateTimeTextView(textViewValue);
                            textViewValue.setOnClickListener(watcher);
                        } else
                            textViewValue.setEnabled(false);

                        tvTitle.setVisibility(View.VISIBLE);
                        linearLayout.addView(textViewValue);
                        break;
                    case 10:
                        params.setMargins(0, 0, 0, 0);
                        // The attachment row has a file name TextView and a delete icon, both
                        // driven by one Watcher.
                        final TextView tvAttachment = new TextView(context);
                        LinearLayout.LayoutParams paramsAtach = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        tvAttachment.setLayoutParams(paramsAtach);
                        ImageView imageViewDelete = new ImageView(context);
                        imageViewDelete.setImageDrawable(rowView.getResources().getDrawable(R.drawable.ic_delete));
                        params.setMargins(0, 0, 0, 0);
                        imageViewDelete.setLayoutParams(paramsAtach);
                        // The delete icon is shown only when a file name is stored.
                        if (additionalField.stringValue != null && !additionalField.stringValue.isEmpty()) {
                            tvAttachment.setText(additionalField.stringValue);
                            imageViewDelete.setVisibility(View.VISIBLE);
                        } else {
                            tvAttachment.setHint(rowView.getResources().getString(R.string.title_add_attachment));
                            imageViewDelete.setVisibility(View.GONE);
                        }
                        tvAttachment.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);

                        if (additionalField.editableUser) {
                            Watcher watcher = new Watcher(additionalField, position);
                            // The Watcher keeps the name TextView as dateTime so a confirmed
                            // delete can clear it and hide the icon.
                            watcher.setImageViewDelete(imageViewDelete, tvAttachment);
                            tvAttachment.setOnClickListener(watcher);
                            imageViewDelete.setOnClickListener(watcher);
                        } else
                            tvAttachment.setEnabled(false);
                        ThemeColors.setTextView(tvAttachment);
                        tvTitle.setVisibility(View.VISIBLE);
                        linearLayout.addView(tvAttachment);
                        linearLayout.addView(imageViewDelete);
                        break;
                    case 18:
                        params.setMargins(0, 0, 0, 0);
                        final TextView textViewMultiSelect = new TextView(context);
                        // Shows the stored multi-select text, or a select hint when empty.
                        if (additionalField.stringValue != null && !additionalField.stringValue.isEmpty()) {
                            textViewMultiSelect.setText(additionalField.stringValue);
                            textViewMultiSelect.setTextColor(rowView.getResources().getColor(R.color.gray));
                            ThemeColors.setTextView(tvTitle);
                        } else {
                            textViewMultiSelect.setHint(rowView.getResources().getString(R.string.title_select));
                            textViewMultiSelect.setTextColor(rowView.getResources().getColor(R.color.dark_gray));
                        }
                        textViewMultiSelect.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);
                        textViewMultiSelect.setLayoutParams(params);

                        if (additionalField.editableUser) {
                            Watcher watcher = new Watcher(additionalField, position);
                            // setMultiSelect starts fetching the options as soon as the row is
                            // built.
                            watcher.setMultiSelect(textViewMultiSelect);
                            textViewMultiSelect.setOnClickListener(watcher);
                        } else
                            textViewMultiSelect.setEnabled(false);

                        tvTitle.setVisibility(View.VISIBLE);
                        linearLayout.addView(textViewMultiSelect);
                        break;
                    case 14:
                        params.setMargins(0, 0, 0, 0);
                        final TextView textHourView = new TextView(context);
                        // Type 14 shows its stored value with Dates.fromLongDate; a tap opens only
                        // the time picker.
                        if (additionalField.valueDateField != 0) {
                            textHourView.setText(Dates.fromLongDate(additionalField.valueDateField, additionalField.fieldType));
                            textHourView.setTextColor(rowView.getResources().getColor(R.color.gray));
                            ThemeColors.setTextView(tvTitle);
                        } else {
                            textHourView.setHint(rowView.getResources().getString(R.string.title_select_hour));
                            textHourView.setTextColor(rowView.getResources().getColor(R.color.dark_gray));
                        }
                        textHourView.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);
                        textHourView.setLayoutParams(params);

                        if (additionalField.editableUser) {
                            Watcher watcher = new Watcher(additionalField, position);
                            watcher.setDateTimeTextView(textHourView);
                            textHourView.setOnClickListener(watcher);
                        } else
                            textHourView.setEnabled(false);

                        tvTitle.setVisibility(View.VISIBLE);
                        linearLayout.addView(textHourView);
                        break;
                    case 13:
                        params.setMargins(0, 0, 0, 0);
                        final TextView textView = new TextView(context);
                        // Type 13 shows its stored value with Dates.fromLongDate; a tap opens only
                        // the date picker.
                        if (additionalField.valueDateField != 0L) {
                            textView.setText(Dates.fromLongDate(additionalField.valueDateField, additionalField.fieldType));
                            textView.setTextColor(rowView.getResources().getColor(R.color.gray));
                            ThemeColors.setTextView(tvTitle);
                        } else {
                            textView.setHint(rowView.getResources().getString(R.string.title_select_date));
                            textView.setTextColor(rowView.getResources().getColor(R.color.dark_gray));
                        }
                        textView.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);
                        textView.setLayoutParams(params);

                        if (additionalField.editableUser) {
                            Watcher watcher = new Watcher(additionalField, position);
                            watcher.setDateTimeTextView(textView);
                            textView.setOnClickListener(watcher);
                        } else
                            textView.setEnabled(false);

                        tvTitle.setVisibility(View.VISIBLE);
                        linearLayout.addView(textView);
                        break;
                    // Unlisted types show no input, only the hidden title and the description.
                    default:
                        break;
                }
            }
        }
        return rowView;
    }


    /**
     * Returns true only when the text contains "." and the part after the last dot is not exactly
     * two characters. Examples: "12.5" gives true, "12.50" gives false, "12" gives false, and null
     * or "" gives false. For "1." split drops the trailing empty part, leaving ["1"], whose length
     * 1 gives true.
     */
    private boolean validateField(AdditionalFieldInfo additionalFieldInfo) {
        if (additionalFieldInfo.stringValue != null && !additionalFieldInfo.stringValue.isEmpty()) {
            if (additionalFieldInfo.stringValue.contains(".")) {
                String[] cantidades = additionalFieldInfo.stringValue.split("\\.");
                int lastChar = cantidades.length - 1;
                if (cantidades[lastChar].length() != 2)
                    return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Per-widget listener bound to one field and its row position. It records edits, opens pickers
     * and dialogs, loads lookup values and reports focus-loss format checks back to the adapter's
     * flags.
     */
    private class Watcher implements TextWatcher, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener, OnTaskCompleted, View.OnTouchListener, View.OnFocusChangeListener {
        private AdditionalFieldInfo watchedField;
        /**
         * Lookup values fetched for tree fields (types 7 and 12); setDialog builds its nodes from
         * this list.
         */
        private List<LookupValue> values;
        /**
         * Options for multi-select fields, filled from the lookup response and passed to
         * MultiSelectDialog.
         */
        private ArrayList<ComboElement> valuesMultiSelect;
        /**
         * Ids to preselect in the multi-select dialog; null until the dialog is first opened.
         */
        private ArrayList<Integer> valuesSelects;
        private ComboLookupValueAdapter comboAdapter;
        /**
         * The request whose response onTaskSuccessful reads; each new request replaces it.
         */
        private AdditionalFieldsTask additionalFieldsLookupValuesTask = null;
        /**
         * Row position in additionalFieldList, used for setUpdatedValue and as the activity
         * request code.
         */
        private int child;
        /**
         * Built on the first tap and reused afterwards, so values loaded after it is built do not
         * appear in it.
         */
        private Dialog dialogTree = null;
        /**
         * executingTask stops repeated multi-select requests; isImage and isVideo are set by
         * isImageOrVideo before a file is opened.
         */
        private boolean isImage, isVideo, executingTask = false;
        private Spinner spinner;
        /**
         * dateTime is the TextView updated after a pick or delete; multiSelect shows the
         * multi-select text.
         */
        private TextView dateTime, multiSelect;
        private ImageView imageViewDelete;

        public Watcher(final AdditionalFieldInfo watchedField, int child) {
            this.child = child;
            this.watchedField = watchedField;
            this.values  = new ArrayList<>();
            this.valuesMultiSelect = new ArrayList<>();
            // Default adapter over values; spinner rows replace it through setAdapter.
            this.comboAdapter = new ComboLookupValueAdapter(
                    caller, android.R.layout.simple_spinner_dropdown_item, this.values);
        }

        public void setMultiSelect(TextView multiSelect) {
            this.multiSelect = multiSelect;
            // Type 18 rows fetch their options as soon as the row is bound.
            if(watchedField.fieldType == 18)
                executingTask();
        }

        public void setSpinner(Spinner spinner) {
            this.spinner = spinner;
        }

        public void setAdapter(ComboLookupValueAdapter adapter) {
            this.comboAdapter = adapter;
        }

        /**
         * Sends a lookup request with the field id, the type as text, and the catalog id or ""
         * when it is not positive; the result arrives at onTaskSuccessful. It has no executingTask
         * check, so every call sends a new request.
         */
        public void setValues() {
            additionalFieldsLookupValuesTask =
                    new AdditionalField().getValues(this, watchedField.fieldId,
                            String.valueOf(watchedField.fieldType),
                            watchedField.catalogId > 0 ? String.valueOf(watchedField.catalogId) : "",
                            "");
        }

        public void setAdapterValues(List<LookupValue> values) {
            // Clearing and adding through the adapter updates the spinner bound to it.
            this.comboAdapter.clear();
            this.comboAdapter.addAll(values);
        }

        public void setDateTimeTextView(TextView tv) {
            this.dateTime = tv;
            // Tree types load their values as soon as the view is bound; date and time types load
            // nothing.
            if (watchedField.fieldType == 12 ||
                    watchedField.fieldType == 7)
                setValues();
        }

        public void setImageViewDelete(ImageView imageViewDelete, TextView tvValue) {
            this.imageViewDelete = imageViewDelete;
            // Reuses dateTime for the attachment name so file() can clear it.
            this.dateTime = tvValue;
        }

        /**
         * Builds the tree dialog from values only on the first call, with each value as a
         * top-level node carrying the field type, field id and catalog id, then shows it. values
         * must already be loaded on that first call for the dialog to list them.
         */
        private void setDialog() {
            if(dialogTree == null){
                this.dialogTree = new Dialog(caller);
                dialogTree.setContentView(R.layout.dialog_tree_list);
                ArrayList<TreeViewNode> nodeList = new ArrayList<>();
                for (LookupValue aValue : values) {
                    nodeList.add(new TreeViewNode(aValue.id, 0, false, aValue.name, aValue.hasChild, null, watchedField.fieldType, watchedField.fieldId, watchedField.catalogId));
                }
                TreeListAdapter adapterTree = new TreeListAdapter(nodeList, caller);

                ListView treeView = dialogTree.findViewById(R.id.lv_tree);
                treeView.setAdapter(adapterTree);
                treeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only picking a node different from the current value records it, closes
                        // the dialog and shows the name; picking the current value leaves the
                        // dialog open.
                        if(watchedField.fieldType == 12 || watchedField.fieldType == 7){
                            TreeViewNode node = (TreeViewNode) parent.getAdapter().getItem(position);
                            if (node != null) {
                                int idValue = node.getNodeId();
                                if(watchedField.valueIntField != idValue){
                                    setUpdatedValue(child, watchedField.fieldId, watchedField.fieldType, node.getNodeName(), idValue, false, 0.00f);
                                    dialogTree.dismiss();
                                    dateTime.setText(node.getNodeName());
                                    dateTime.setTextColor(context.getResources().getColor(R.color.black));
                                }
                            }
                        }
                    }
                });
            }
            dialogTree.show();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Read by position; this is the same object as watchedField while the list order is
            // unchanged.
            AdditionalFieldInfo additionalField = (AdditionalFieldInfo) additionalFieldList.get(child);
            switch (watchedField.fieldType) {
                case 1:
                case 4:
                case 16:
                    // The != compares String references, and editable.toString() returns a new
                    // String, so this records the text on practically every edit.
                    if (additionalField.stringValue != text)
                        setUpdatedValue(child, additionalField.fieldId, additionalField.fieldType, text, 0, false, 0.00f);
                    break;
                case 6:
                case 9:
                case 15:
                    // An empty box is recorded when the field held a value, so clearing a numeric
                    // field clears it.
                    if (!text.isEmpty() || !Strings.isNullOrEmpty(additionalField.stringValue)) {
                        // Dots are removed before parsing, so "1.250" becomes "1250" and parses to
                        // 1250.0.
                        String fText = text.replace(".", "");
                        float fValue;
                        try {
                            fValue = Float.parseFloat(fText);
                        } catch (NumberFormatException e) {
                            // partial input such as "." or "-" is not a number yet
                            fValue = 0.00f;
                        }
                        setUpdatedValue(child, additionalField.fieldId, additionalField.fieldType, text, 0, false, fValue);
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onClick(View view) {
            // Read by position so the picker handlers see the field's latest attributes.
            final AdditionalFieldInfo additionalFieldInfo = (AdditionalFieldInfo) additionalFieldList.get(child);
            switch (watchedField.fieldType) {
                case 13:
                case 2:
                    getDate(additionalFieldInfo);
                    break;
                case 14:
                    // Passes a fixed day, month and year so only the picked hour and minute vary.
                    getTime(1, 1, 1900);
                    break;
                case 12:
                    setDialog();
                    break;
                case 7:
                    setDialog();
                    break;
                case 10:
                    // Tells the delete icon from the name text by the view's toString, which
                    // includes the class name.
                    if (view.toString().contains("ImageView")) {
                        file();
                    } else {
                        // With no stored name a tap starts picking a new attachment; otherwise it
                        // opens the local copy from a package-named folder under the app's
                        // external Downloads directory.
                        if (watchedField.stringValue == null || watchedField.stringValue.isEmpty()) {
                            setAttachment();
                        } else {
                            isImageOrVideo(watchedField.stringValue);
                            File docsFolder = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), context.getPackageName());
                            if (!docsFolder.exists())
                                docsFolder.mkdir();
                            File filePath = new File(docsFolder, watchedField.stringValue);
                            // If no local file exists under that name, the tap does nothing.
                            if (filePath.exists()) {
                                if (isImage || isVideo)
                                    renderFile(context, filePath, isImage, isVideo);
                                else {
                                    FileUtils.openFile(context, filePath, watchedField.stringValue);
                                }
                            }
                        }
                    }
                    break;
                case 18:
                    getMultiSelect();
                default:
                    break;
            }
        }

        /**
         * Opens FileVisorActivity with the absolute path and the image and video flags as extras;
         * the parameters shadow the outer context and flags.
         */
        private void renderFile(final Context context, File filePath, boolean isImage, boolean isVideo) {
            Intent intent = new Intent(context, FileVisorActivity.class);
            intent.putExtra("path", filePath.getAbsolutePath());
            intent.putExtra("isImage", isImage);
            intent.putExtra("isVideo", isVideo);
            context.startActivity(intent);
        }

        /**
         * The extension is matched exactly, so only these lowercase strings count; any other
         * extension leaves both flags false and the file is opened through FileUtils.openFile.
         */
        private void isImageOrVideo(String name) {
            String extension = FileUtils.getFileExtension(name);
            switch (extension) {
                case "jpg":
                case "png":
                    isImage = true;
                    isVideo = false;
                    break;
                case "mp4":
                case "avi":
                case "wmv":
                case "mov":
                    isImage = false;
                    isVideo = true;
                    break;
                default:
                    isImage = false;
                    isVideo = false;
            }

        }

        /**
         * Asks for confirmation, then deletes the temporary file for this field with itemId -1 and
         * concept item.
         */
        private void file() {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
            alertDialog.setTitle(R.string.title_confirm);

            alertDialog.setMessage(R.string.title_confirmation_delete)
                    .setPositiveButton(R.string.title_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                FileDeleteTemporaryTask fileDeleteTemporaryTask = new FileDeleteTemporaryTask(
                                        caller);
                                fileDeleteTemporaryTask.addParam("itemId", "-1");
                                fileDeleteTemporaryTask.addParam("concept", "item");
                                fileDeleteTemporaryTask.addParam("field", watchedField.fieldId);
                                fileDeleteTemporaryTask.execute();
                                // get() waits for the task to finish, so the response read below
                                // is complete; the click handler does not return until then.
                                fileDeleteTemporaryTask.get();
                                dialog.dismiss();
                                String response = fileDeleteTemporaryTask.webRequestClient.getResponse();
                                if(response != null) {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // Only a response whose "return" is true clears the name,
                                    // hides the icon and records an empty value; getBoolean throws
                                    // JSONException when the key is missing, which is caught
                                    // below.
                                    if (jsonObject.getBoolean("return")) {
                                        watchedField.stringValue = "";
                                        dateTime.setText("");
                                        dateTime.setText("");
                                        dateTime.setHint(context.getResources().getString(R.string.title_add_attachment));
                                        imageViewDelete.setVisibility(View.GONE);
                                        setUpdatedValue(child, watchedField.fieldId, watchedField.fieldType, "", 0, false, 0.00f);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton(R.string.title_not, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        /**
         * Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted; otherwise this only requests
         * them and returns, and the user must tap again to choose a file.
         */
        private void setAttachment() {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                RequestPermission();
            } else if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                RequestPermission();
            } else {
                openGallery();
            }
        }
        /**
         * Requests both permissions together with request code 1 whether or not a rationale would
         * be shown.
         */
        private void RequestPermission() {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || (ContextCompat.checkSelfPermission(caller,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(caller,
                        Manifest.permission.CAMERA)
                        || ActivityCompat.shouldShowRequestPermissionRationale(caller,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(caller, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    ActivityCompat.requestPermissions(caller, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        }
        /**
         * Offers two choices: item 0 opens a file chooser and item 1 starts the camera; both use
         * the row position as request code.
         */
        public void openGallery() {
            final CharSequence[] items = {context.getString(R.string.title_photo_library),
                    context.getString(R.string.title_take_photo)};
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    switch (item) {
                        case 0:
                            openFolder();
                            break;
                        case 1:
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            caller.startActivityForResult(intent, child);
                            break;
                    }
                }
            });
            builder.create().show();
        }

        public void openFolder() {
            Intent intent = new Intent();
            // Any MIME type may be picked.
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra("return-data", true);
            caller.startActivityForResult(Intent.createChooser(intent, "Complete action using"), child);
        }

        /**
         * Opens a date picker starting at today. The returned string is the array's initial "",
         * because show() returns before the user picks.
         */
        private String getDate(AdditionalFieldInfo field) {
            final String[] dateComplete = {""};
            DatePickerDialog mDatePicker;
                mDatePicker = new DatePickerDialog(caller, R.style.MyAppTheme, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        // Acts only while the picker is on screen.
                        if (datepicker.isShown()) {
                            String selectedDateD = "";
                            String selectedDateM = "";
                            // The day and month are zero-padded and then parsed back to int, so
                            // the padding does not change the numbers passed on.
                            if (selectedDay < 10)
                                selectedDateD = "0" + String.valueOf(selectedDay);
                            else
                                selectedDateD = String.valueOf(selectedDay);

                            if (selectedMonth < 10)
                                selectedDateM = "0" + String.valueOf(selectedMonth);
                            else
                                selectedDateM = String.valueOf(selectedMonth);

                            // Type 2 goes on to the time picker, which records the combined value;
                            // selectedMonth is the picker's zero-based month and is passed as is.
                            if (field.fieldType == 2) {
                                dateComplete[0] = getTime(Integer.parseInt(selectedDateM), Integer.parseInt(selectedDateD), selectedYear);
                            } else {
                                Calendar calendar = Calendar.getInstance();
                                // Calendar.set also takes a zero-based month, so day 5 and month
                                // index 2 of year Y give "05/03/Y".
                                calendar.set(selectedYear, Integer.parseInt(selectedDateM), Integer.parseInt(selectedDateD));
                                String fromDbStart = DateFormat.format("dd/MM/yyyy", calendar.getTime()).toString();
                                if (!fromDbStart.isEmpty()) {
                                    long valueStartDate = field.fieldType == 13 ?
                                            Dates.dateOfString(fromDbStart) : Dates.fromDateInteger(fromDbStart);
                                    // The parsed value is compared with valueIntField; only a
                                    // different value is recorded and shown.
                                    if (field.valueIntField != valueStartDate) {
                                        setUpdatedValue(child, field.fieldId, field.fieldType, fromDbStart, 0, false, 0.00f);
                                        // Only type 13 shows the date here; type 2 shows its full
                                        // text from the time picker.
                                        if (watchedField.fieldType == 13)
                                            dateTime.setText(fromDbStart);
                                        dateTime.setTextColor(context.getResources().getColor(R.color.black));
                                    }
                                }
                            }
                        }
                    }
                }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            mDatePicker.show();
            return dateComplete[0];
        }

        /**
         * Opens a 12-hour time picker starting at the current time and combines the picked time
         * with the given day, month and year. The returned string is "", since the dialog reports
         * later.
         */
        private String getTime(final int month, final int day, final int year) {
            final String[] hourComplete = {""};
            new TimePickerDialog(caller, R.style.MyAppTheme, (timePicker, hour, min) -> {
                String hourString = "";
                String minString = "";
                if (hour < 10)
                    hourString = "0" + String.valueOf(hour);
                else
                    hourString = String.valueOf(hour);

                if (min < 10)
                    minString = "0" + String.valueOf(min);
                else
                    minString = String.valueOf(min);

                Calendar calendar = Calendar.getInstance();
                // set leaves the seconds of the current Calendar unchanged, so the seconds in the
                // text come from the moment of picking.
                calendar.set(year, month, day, Integer.parseInt(hourString), Integer.parseInt(minString));
                // Example: 14:07 formats with "hh" and "aa" as "02:07:ss PM" after the date part.
                String fromDbEnd = DateFormat.format("dd/MM/yyyy hh:mm:ss aa", calendar.getTime()).toString();
                hourComplete[0] = fromDbEnd;
                AdditionalFieldInfo additionalField = (AdditionalFieldInfo) additionalFieldList.get(child);
                long valueEndDate = Dates.fromDateInteger(fromDbEnd);
                // Only a value whose parse differs from valueIntField is recorded and displayed.
                if (additionalField.valueIntField != valueEndDate) {
                    setUpdatedValue(child, additionalField.fieldId, additionalField.fieldType, fromDbEnd, 0, false, 0.00f);
                    // Type 2 shows the full date and time; type 14 shows "h:mm a", for 14:07 "2:07
                    // PM".
                    if(watchedField.fieldType == 2)
                        dateTime.setText(fromDbEnd);
                    else
                        dateTime.setText(DateFormat.format("h:mm a", calendar.getTime()).toString());
                    dateTime.setTextColor(context.getResources().getColor(R.color.black));
                }
            }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), false).show();
            return hourComplete[0];
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Each touch event asks for lookup values; returning false lets the spinner still
            // handle the touch and open.
            setValues();
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (watchedField.fieldType) {
                case 3:
                case 11:
                    LookupValue spValue = (LookupValue) parent.getAdapter().getItem(position);
                    if (spValue != null) {
                        int idValue = spValue.id;
                        // Skips the placeholder (id -1) and the current value, so the selection
                        // fired when the spinner is first laid out records nothing.
                        if ( watchedField.valueIntField != idValue && idValue > 0) {
                            setUpdatedValue(child, watchedField.fieldId, watchedField.fieldType, spValue.name, idValue, false, 0.00f);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Compares with watchedField, which setUpdatedValue updates, so switching back to the
            // original state is recorded too.
            if (watchedField.fieldType == 5) {
                if (watchedField.boolValue != isChecked) {
                    setUpdatedValue(child, watchedField.fieldId, watchedField.fieldType, "", 0, isChecked, 0.00f);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Handles lookup results: tree types store them for the dialog, type 18 adds them as
         * multi-select options, and spinner types get a placeholder with id -1 prepended before
         * the list replaces the adapter contents.
         */
        @Override
        public void onTaskSuccessful(String taskName) {
            switch (taskName) {
                case "AdditionalFieldsTask": {
                    Type type = new TypeToken<List<LookupValue>>() {
                    }.getType();
                    // The response is parsed as a list of LookupValue using the generic type from
                    // TypeToken.
                    List<LookupValue> values = (List<LookupValue>) additionalFieldsLookupValuesTask.getResponse(type);
                    if(values != null) {
                        if (values.size() > 0) {
                            if (watchedField.fieldType == 12 ||
                                    watchedField.fieldType == 7) {
                                this.values = values;
                            } else if (watchedField.fieldType == 18) {
                                // Options are appended, so the list grows with each successful
                                // response; executingTask keeps a second request from being sent.
                                for (LookupValue selectValues : values) {
                                    ComboElement element = new ComboElement(selectValues.id, selectValues.name);
                                    valuesMultiSelect.add(element);
                                }
                            } else {
                                values.add(0, new LookupValue(-1, context.getResources().getString(R.string.title_select_combo)));
                                setAdapterValues(values);
                            }
                        }else {
                            // On an empty list the placeholder goes to comboAdapter. For types 7,
                            // 12 and 18 that is the Watcher's default adapter, which no view
                            // shows, so only the toast is visible.
                            Toast.makeText(context, context.getText(R.string.message_has_no_values_lookup), Toast.LENGTH_SHORT).show();
                            values.add(0, new LookupValue(-1, context.getResources().getString(R.string.title_select_combo)));
                            setAdapterValues(values);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onTaskFailure(String taskName, String error) {
            switch (taskName) {
                default:
                    break;
            }
            // Clearing the flag lets the next multi-select tap send the request again.
            executingTask = false;
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        }

        /**
         * When options are not loaded yet, a tap only starts the request and does not open the
         * dialog; a later tap opens it once options have arrived.
         */
        private void getMultiSelect(){
            if(valuesMultiSelect.size() <= 0){
                executingTask();
            }
            else
                setMultiSelect();
        }

        /**
         * executingTask is reset only when a request fails, so after one that succeeds no later
         * call on this Watcher sends a request.
         */
        private void executingTask(){
            if(!executingTask) {
                executingTask = true;
                additionalFieldsLookupValuesTask =
                        new AdditionalField().getValues(this, watchedField.fieldId,
                                String.valueOf(watchedField.fieldType),
                                watchedField.catalogId > 0 ? String.valueOf(watchedField.catalogId) : "",
                                "");
            }
        }

        /**
         * On the first open, seeds the preselected ids from the field's valuesList and resets
         * MultiSelectDialog.selectedIdsForCallback, a static list shared by all dialogs. Later
         * opens reuse the ids from the last submit. The maximum is one more than the option count,
         * and the minimum of 0 allows submitting no selection.
         */
        private void setMultiSelect(){

            if(valuesSelects == null){
                valuesSelects = new ArrayList<>();
                if ( ((AdditionalFieldInfo) additionalFieldList.get(child)).valuesList != null &&
                        !((AdditionalFieldInfo) additionalFieldList.get(child)).valuesList.isEmpty()) {
                    for (ComboElement item : ((AdditionalFieldInfo) additionalFieldList.get(child)).valuesList)
                        valuesSelects.add(item.getId());
                }
                MultiSelectDialog.selectedIdsForCallback = new ArrayList<>();
            }

            MultiSelectDialog multiSelectDialog = new MultiSelectDialog()
                    .title(watchedField.name) //setting title for dialog
                    .titleSize(20)
                    .setMinSelectionLimit(0)
                    .setMaxSelectionLimit(valuesMultiSelect.size() + 1)
                    .setIsEnable(watchedField.editableUser)
                    .preSelectIDsList(valuesSelects) //List of ids that you need to be selected
                    .multiSelectList(valuesMultiSelect) // the multi select model list with ids and name
                    .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                        @Override
                        public void onSelected(ArrayList<ComboElement> dataList, String selected) {
                            // The shown text and remembered ids follow the submitted selection
                            // even when the field value is not recorded below.
                            multiSelect.setText(selected);
                            valuesSelects = new ArrayList<>();
                            for (ComboElement element : dataList) {
                                valuesSelects.add(element.getId());
                            }
                            AdditionalFieldInfo additionalField = (AdditionalFieldInfo) additionalFieldList.get(child);
                            // An empty selection is recorded only when the field held text, so
                            // clearing an already empty field changes nothing.
                            if(!selected.isEmpty()) {
                                setDataMultiSelect(additionalField, selected);
                            }else{
                                if(!Strings.isNullOrEmpty(additionalField.stringValue)){
                                    setDataMultiSelect(additionalField, "");
                                }
                            }
                            ((AdditionalFieldInfo) additionalFieldList.get(child)).valuesList = dataList;
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            multiSelectDialog.show(((FragmentActivity)caller).getSupportFragmentManager(), "multiSelectDialog");
        }

        /**
         * Records the selection only when it differs from stored text, keeping the existing
         * valueIntField; stringValue is written here and again by setUpdatedValue.
         */
        private void setDataMultiSelect(AdditionalFieldInfo additionalField, String selected) {
            if( Strings.isNullOrEmpty(additionalField.stringValue) ||
                    !additionalField.stringValue.equals(selected)) {
                ((AdditionalFieldInfo) additionalFieldList.get(child)).stringValue = selected;
                setUpdatedValue(child, additionalField.fieldId, additionalField.fieldType,
                        selected, additionalField.valueIntField, false, 0.00f);
            }
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Runs when the field loses focus. Example: "3.5" sets the flag true, and it stays
            // true until a field of the same type loses focus with a passing value such as "3.50".
            if (!hasFocus) {
                switch (watchedField.fieldType) {
                    case 9:
                        decimalFormatIncorrect = validateField(watchedField);
                        break;
                    case 15:
                        currencyFormatIncorrect = validateField(watchedField);
                        break;
                }
            }
        }

    }
}
