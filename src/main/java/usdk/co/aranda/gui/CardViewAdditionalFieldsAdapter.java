/*
 * Builds one editable row for each additional field of a form and collects the user's edits for
 * sending. getView inflates a row and, by the field's numeric type, adds one of these editors: a
 * text box, a date and time link, a lookup list, a switch, a number box, a rich-text link or a
 * multi-select link. Each editor is wired to its own Watcher. Watchers write new values into the
 * shared field list and queue a formatted copy in the basic or advanced map, chosen by the field's
 * IsBasic data. Lookup lists fetch their elements from the server on touch, and a parent list's
 * choice resets, enables and filters its child list. Callers run validateRequiredFields, read
 * getEmptyPosition when it fails, then take getUpdatedFields, which drains both maps.
 */
package usdk.co.aranda.gui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.controls.AutoFormatEditText;
import usdk.co.aranda.controls.RichTextSelector;
import usdk.co.aranda.controls.multiselect.MultiSelectDialog;
import usdk.co.aranda.entities.AdditionalField;
import usdk.co.aranda.entities.ComboElement;
import usdk.co.aranda.entities.Data;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.AdditionalFieldsLookupValuesTask;
import usdk.co.aranda.utils.Dates;
import usdk.co.aranda.utils.OnFocusChangeListenerMin;
import usdk.co.aranda.utils.Strings;
import usdk.co.aranda.utils.ThemeColors;

public class CardViewAdditionalFieldsAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, build widgets, read resources and show toasts.
     */
    Context context;
    /**
     * The model the rows show. Watchers overwrite values in place and address them by list
     * position, so the list must keep its order while rows are on screen.
     */
    List<AdditionalField> additionalFieldList;
    /**
     * Holds the default "false" entries that validateRequiredFields adds for empty switches.
     * getUpdatedFields appends both edit maps to it and returns it.
     */
    private List<AdditionalField> updatedFields;
    /**
     * Pending edits of fields whose IsBasic data contains "true", keyed by the field id as a
     * string, so only the latest edit of each field is kept.
     */
    private Map<String, AdditionalField> updatedBasicFields;
    /**
     * Pending edits of fields whose IsBasic data does not contain "true", kept the same way as the
     * basic map.
     */
    private Map<String, AdditionalField> updatedAdvancedFields;
    /**
     * Index in the field list of the field that failed validation; see validateRequiredFields.
     */
    private int emptyPosition;
    /**
     * When both this and isClose are set, getView disables the editors and getTextRich opens
     * read-only. The multi-select dialog only looks at readOnly.
     */
    private boolean isEditMode;
    private boolean isClose;
    /**
     * Maps a parent field id, as a string, to the lookup id last chosen in that parent list. A
     * child list sends this as parentId when it fetches its elements.
     */
    private Map<String, String> valuesLookup;
    /**
     * Child spinners keyed by their view id, which getView sets to the field id.
     */
    private Map<Integer, Spinner> ListChildValues;
    /**
     * Maps a parent field id to the field id of the list depending on it. There is one child per
     * parent, and a later registration replaces an earlier one.
     */
    private Map<Integer, Integer> ListParentChild;
    /**
     * Host activity for dialogs and adapters. The multi-select dialog casts it to
     * FragmentActivity, so it must be one whenever type 8 fields are shown.
     */
    private Activity caller;

    /**
     * All bookkeeping maps start empty; nothing is queued until a watcher reports an edit.
     */
    public CardViewAdditionalFieldsAdapter(Context context, List<AdditionalField> additionalFieldList, Activity caller) {
        this.context = context;
        this.additionalFieldList = additionalFieldList;
        this.caller = caller;
        updatedFields = new ArrayList<>();
        updatedBasicFields = new HashMap<>();
        updatedAdvancedFields = new HashMap<>();
        valuesLookup = new HashMap<String, String>();
        ListChildValues = new HashMap<Integer, Spinner>();
        ListParentChild = new HashMap<Integer, Integer>();
    }

    /**
     * Registers a child list's spinner under its id so enableOrDisableChildCombo can find it. put
     * replaces any spinner stored earlier for the same id, which happens each time getView
     * rebuilds the row.
     */
    public void setListChildValues(Spinner combo) {
        if (!ListChildValues.containsKey(combo.getId())) {
            ListChildValues.remove(combo.getId());
        }

        ListChildValues.put(combo.getId(), combo);
    }

    /**
     * Returns the spinner registered under the given id, or null when there is none. The only
     * caller passes a child field id.
     */
    public Spinner getListChildValues(Integer parentId) {
        if (ListChildValues.containsKey(parentId)) {
            return ListChildValues.get(parentId);
        }
        return null;
    }

    /**
     * Links a parent field to the id of its dependent list; put replaces an earlier child for the
     * same parent.
     */
    public void setListParentChildValues(Integer fieldParentId, Integer ChildId) {
        if (!ListParentChild.containsKey(fieldParentId)) {
            ListParentChild.remove(fieldParentId);
        }
        ListParentChild.put(fieldParentId, ChildId);
    }

    /**
     * Returns the child field id linked to the parent, or null when the field has no dependent
     * list.
     */
    public Integer getListParentChildValues(Integer parentId) {
        if (ListParentChild.containsKey(parentId)) {
            return ListParentChild.get(parentId);
        }
        return null;
    }

    /**
     * Queues a basic field's edit as a fresh AdditionalField carrying id, name, type, IsBasic
     * "true" and the mandatory flag, replacing any earlier entry for the same id. The value is
     * converted by type: dates (2) through Dates.formatDateForUpdate, switches (5) through
     * Strings.formatBooleanForUpdate, and numbers (6) lose their group commas, so "1,234,567"
     * becomes "1234567". Other types pass unchanged.
     */
    public void setBasicUpdatedValue(int fieldId, int type, String value, String name, String isMandatory) {
        String id = String.valueOf(fieldId);
        if (updatedBasicFields.containsKey(id)) {
            updatedBasicFields.remove(id);
        }

        AdditionalField valuesUpdate = new AdditionalField();
        valuesUpdate.id = fieldId;
        valuesUpdate.name = name;
        valuesUpdate.data.add(new Data("IsBasic", "true"));
        valuesUpdate.data.add(new Data("IsMandatory", isMandatory));
        valuesUpdate.type = type;

        if (type == 2) {
            valuesUpdate.value = Dates.formatDateForUpdate(value);
        } else if (type == 5) {
            valuesUpdate.value = Strings.formatBooleanForUpdate(value);
        } else if (type == 6) {
            valuesUpdate.value = value.replace(",", "");
        } else {
            valuesUpdate.value = value;
        }

        updatedBasicFields.put(id, valuesUpdate);
    }

    /**
     * Counterpart of setBasicUpdatedValue for advanced fields: the same conversion by type, with
     * IsBasic "false", queued in the advanced map.
     */
    public void setAdvancedUpdatedValue(int fieldId, int type, String value, String name, String isMandatory) {
        String id = String.valueOf(fieldId);
        if (updatedAdvancedFields.containsKey(id)) {
            updatedAdvancedFields.remove(id);
        }

        AdditionalField valuesUpdate = new AdditionalField();
        valuesUpdate.id = fieldId;
        valuesUpdate.name = name;
        valuesUpdate.data.add(new Data("IsBasic", "false"));
        valuesUpdate.data.add(new Data("IsMandatory", isMandatory));
        valuesUpdate.type = type;

        if (type == 2) {
            valuesUpdate.value = Dates.formatDateForUpdate(value);
        } else if (type == 5) {
            valuesUpdate.value = Strings.formatBooleanForUpdate(value);
        } else if (type == 6) {
            valuesUpdate.value = value.replace(",", "");

        } else {
            valuesUpdate.value = value;

        }

        updatedAdvancedFields.put(id, valuesUpdate);
    }

    /**
     * Called when a parent list changes. The child is reset to position 0, the placeholder, and is
     * enabled only when the parent's new lookup id is above zero. Picking element 12 enables the
     * child; picking the placeholder (-1) disables it. Nothing happens when the parent has no
     * linked child or that child's spinner is not registered.
     */
    public void enableOrDisableChildCombo(Integer idParent, int isEnable) {
        Integer idChild = getListParentChildValues(idParent);
        if (idChild != null) {
            Spinner child = getListChildValues(idChild);

            if (child != null) {
                child.setSelection(0);
                if (isEnable > 0) {
                    child.setEnabled(true);
                } else {
                    child.setEnabled(false);
                }
            }
        }
    }

    /**
     * Records the lookup id chosen in a parent list, replacing the previous one.
     */
    public void setValuesLookup(int idParent, String value) {
        if (valuesLookup.containsKey(String.valueOf(idParent))) {
            valuesLookup.remove(String.valueOf(idParent));
        }
        valuesLookup.put(String.valueOf(idParent), value);
    }

    /**
     * Returns "0" when the parent has no recorded choice, which executingTask treats as nothing
     * chosen.
     */
    public String getValuesLookup(int idParent) {
        if (valuesLookup.containsKey(String.valueOf(idParent))) {
            return valuesLookup.get(String.valueOf(idParent));
        }
        return "0";
    }

    /**
     * Walks the fields in order and stops at the first one that fails, leaving emptyPosition at
     * its index. When all pass, emptyPosition ends equal to the list size. Example: with four
     * fields where index 2 is a mandatory empty text field, the loop returns false with
     * emptyPosition 2. A field is checked only when its IsMandatory data contains "true" or the
     * number watcher set its isValueMin flag.
     */
    public boolean validateRequiredFields() {
        boolean valid = true;
        emptyPosition = 0;

        for (AdditionalField field : additionalFieldList) {

            // Empty switches get an explicit "false" queued in updatedFields, keeping the field's
            // own IsBasic and IsMandatory data. This happens for each field visited before the
            // loop returns, mandatory or not.
            if (field.type == 5 && (field.value == null || field.value.isEmpty())) {
                AdditionalField valuesUpdate = new AdditionalField();
                valuesUpdate.id = field.id;
                valuesUpdate.name = field.name;
                valuesUpdate.data.add(field.getData("IsBasic"));
                valuesUpdate.data.add(field.getData("IsMandatory"));
                valuesUpdate.type = field.type;
                valuesUpdate.value = "false";

                if (updatedFields == null) {
                    updatedFields = new ArrayList<>();
                }
                updatedFields.add(valuesUpdate);
            }
            Data IsMandatoryField;
            if (valid) {
                // && binds before ||, so isValueMin alone is enough to check the field even when
                // IsMandatory is absent.
                if ((IsMandatoryField = field.getData("IsMandatory")) !=null && IsMandatoryField.value.contains("true") || field.isValueMin) {
                    // Read-only fields may stay empty; the switch check and the minimum check
                    // below apply whatever readOnly is.
                    switch (field.type) {
                        case 1:
                        case 4:
                            if ((field.value == null || field.value.isEmpty()) && !field.readOnly) {
                                valid = false;
                            }
                            break;
                        case 7:
                            if (Strings.isNullOrEmpty(field.value) && !field.readOnly) {
                                valid = false;
                            }
                            break;
                        case 3:
                        case 8:
                            if ((field.value == null || field.value.isEmpty()) && !field.readOnly) {
                                valid = false;
                            }
                            break;
                        case 2:
                            if ((field.value == null || field.value.isEmpty()) && !field.readOnly) {
                                valid = false;
                            }
                            break;
                        case 5:
                            if ((field.value == null || field.value.isEmpty()) && !field.readOnly) {
                                valid = false;
                            } else {
                                // A mandatory switch must be on: any stored value containing "0"
                                // or "false" fails, even on a read-only field.
                                if (field.value != null && (field.value.contains("0") || field.value.contains("false"))) {
                                    valid = false;
                                }
                            }
                            break;

                        case 6:
                            // The number, with group commas removed, must reach MinValue. Example:
                            // with MinValue "10", a value of "1,250" gives 1250.0 and passes,
                            // while "8" fails.
                            Data minlength = field.getData("MinValue");
                            if (field.value != null && field.value.length() > 0 && minlength != null && minlength.value.length() > 0) {
                                if (Double.valueOf(field.value.replace(",", "")) < Long.valueOf(minlength.value.trim()).longValue()) {
                                    valid = false;
                                    break;
                                }
                            }

                            if ((field.value == null || field.value.isEmpty()) && !field.readOnly) {
                                valid = false;
                            }

                            break;

                        default:
                            break;
                    }
                }
                // Returning at once keeps emptyPosition on the failing field.
                if (!valid) {
                    return valid;
                }
            } else {
                return valid;
            }
            emptyPosition++;
        }
        return valid;
    }

    /**
     * Appends the queued basic edits, then the advanced ones, after the default switch entries and
     * after whatever the list already held, then empties both maps. The list itself is returned
     * and not cleared, so entries from earlier calls stay in it. Order within each map follows
     * HashMap iteration, not field order.
     */
    public List<AdditionalField> getUpdatedFields() {
        updatedFields.addAll(updatedBasicFields.values());
        updatedFields.addAll(updatedAdvancedFields.values());

        updatedBasicFields.clear();
        updatedAdvancedFields.clear();

        return updatedFields;
    }

    /**
     * Meaningful only after validateRequiredFields has run.
     */
    public int getEmptyPosition() {
        return emptyPosition;
    }

    @Override
    public int getCount() {
        return additionalFieldList.size();
    }

    @Override
    public AdditionalField getItem(int i) {
        return additionalFieldList.get(i);
    }

    /**
     * The field id serves as the row id.
     */
    @Override
    public long getItemId(int i) {
        return additionalFieldList.get(i).id;
    }

    /**
     * Inflates a new row on every call instead of reusing the given view, so each call creates new
     * widgets and Watchers and registers child spinners again. The title label stays hidden for
     * the editors wrapped in a TextInputLayout (types 1, 4 and 6), whose hint shows the name
     * instead. It is shown for the other types.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.card_view_additional_fields, parent, false);

        AdditionalField info = getItem(position);
        TextView title = (TextView) rowView.findViewById(R.id.tv_title_additional_filed);
        TextView description = (TextView) rowView.findViewById(R.id.tv_description_subject);

        title.setText(info.name);
        title.setVisibility(View.GONE);
        if(info.getData("Description") != null) {
            description.setVisibility(View.VISIBLE);
            description.setText(info.getData("Description").value);
        }else{
            description.setVisibility(View.GONE);
        }
        // Fields with at least three data entries and IsMandatory containing "true" get " *" on
        // the title and on the model's name. The contains checks stop repeated getView calls from
        // adding it twice. The name change stays in the model, so hints and dialogs show the
        // marker too.
        if (info.data.size() >= 3 && info.getData("IsMandatory").value.contains("true")) {
            if (!title.getText().toString().contains("*")) {
                title.append(" *");
            }
            if (!info.name.contains("*")) {
                info.name = info.name + " *";
            }
        }


        LinearLayout container = (LinearLayout) rowView.findViewById(R.id.ll_additional_field);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Wraps the text-like editors so the field name floats as a hint.
        TextInputLayout inputLayout = new TextInputLayout(context);
        inputLayout.setHint(info.name);
        ThemeColors.setTextView(inputLayout);
        switch (info.type) {
            // Type 1 is free text. The text is set before the watcher is attached, so showing the
            // stored value queues no edit.
            case 1:
                EditText editText = new EditText(context);
                params.setMargins(0, 0, 0, 0);
                editText.setMaxLines(2);
                editText.setText(info.value);
                editText.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);
                editText.setHintTextColor(rowView.getResources().getColor(R.color.dark_gray));
                // && binds before ||: the editor is disabled when both isEditMode and isClose are
                // set, or when the field is read-only. The same test recurs for the other types.
                if (isEditMode && isClose || info.readOnly) {
                    editText.setEnabled(false);
                } else {

                    editText.setEnabled(true);
                }
                ThemeColors.setEddiText(editText);
                editText.setLayoutParams(params);
                editText.addTextChangedListener(new Watcher(info, position));
                editText.setTextColor(rowView.getResources().getColor(R.color.gray));
                inputLayout.addView(editText, params);
                container.addView(inputLayout);
                break;
            // Type 2 is a label that opens a date picker and then a time picker. The watcher keeps
            // the label so it can write the chosen value into it.
            case 2:
                params.setMargins(0, 0, 0, 0);
                TextView DatesTimes = new TextView(context);
                if (info.value == null || info.value.isEmpty()) {
                    DatesTimes.setHint(rowView.getResources().getString(R.string.title_select_date));
                    DatesTimes.setTextColor(rowView.getResources().getColor(R.color.dark_gray));
                } else {
                    DatesTimes.setText(info.value);
                    DatesTimes.setTextColor(rowView.getResources().getColor(R.color.gray));
                }
                DatesTimes.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);
                DatesTimes.setLayoutParams(params);
                if (isEditMode && isClose || info.readOnly) {
                    DatesTimes.setEnabled(false);
                } else {
                    Watcher onClickListener = new Watcher(info, position);
                    onClickListener.setDateTimeTextView(DatesTimes);
                    DatesTimes.setOnClickListener(onClickListener);
                }
                title.setVisibility(View.VISIBLE);
                container.addView(DatesTimes);
                break;
            // Type 3 is a lookup list whose elements are fetched when it is touched. The spinner
            // id is set to the field id so parent and child lists can find each other.
            case 3:
                Spinner spinner = new Spinner(context, Spinner.MODE_DIALOG);
                spinner.setLayoutParams(params);

                List<ComboElement> values = new ArrayList<ComboElement>();
                // Until the fetch, the adapter holds at most the current lookup element, so the
                // list can show the stored choice without the server.
                if (info.ValueLookup.id > -1) {
                    values.add(info.ValueLookup);
                }
                // The adapter is built on caller and backed by values, which the code below still
                // edits.
                ComboElementListAdapter adapter = new ComboElementListAdapter(this.caller, android.R.layout.simple_spinner_dropdown_item, values);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setId(info.id);

                if (isEditMode && isClose || info.readOnly) {
                    spinner.setEnabled(false);
                } else {
                    spinner.setPrompt(info.name);
                    Watcher onItemSelectedListener = new Watcher(info, position);
                    // The touch listener starts the fetch and the selection listener records the
                    // choice. setAdapter makes the fetch results land in this spinner's adapter.
                    spinner.setOnTouchListener(onItemSelectedListener);
                    spinner.setOnItemSelectedListener(onItemSelectedListener);
                    onItemSelectedListener.setSpinner(spinner);
                    onItemSelectedListener.setAdapter(adapter);
                    Data data = info.getData("IdParentField");
                    // a list with a parent list is registered so the parent can reset and enable it
                    if (data != null && !data.value.isEmpty() && Integer.parseInt(data.value) > 0) {
                        setListChildValues(spinner);
                        setListParentChildValues(Integer.valueOf(data.value), spinner.getId());
                    }
                }
                // With a stored value, the list becomes the placeholder at 0 and the stored value
                // at 1, and position 1 is selected. Without one, the placeholder is selected. The
                // placeholder id -1 is what onItemSelected treats as no value.
                if (info.value != null && !info.value.isEmpty()) {
                    info.ValueLookup.id = 0;
                    info.ValueLookup.value = info.value;
                    values.add(info.ValueLookup);
                    values.add(0, new ComboElement(-1, rowView.getResources().getString(R.string.title_select_combo)));
                    spinner.setSelection(1);

                } else {

                    values.add(0, new ComboElement(-1, rowView.getResources().getString(R.string.title_select_combo)));
                    spinner.setSelection(0);
                }
                title.setVisibility(View.VISIBLE);
                container.addView(spinner);
                break;
            // Type 4 is built like type 1; the watcher and validation handle both types alike.
            case 4:
                EditText edit = new EditText(context);
                edit.setMaxLines(2);
                edit.setText(info.value);
                if (isEditMode && isClose || info.readOnly) {
                    edit.setEnabled(false);
                } else {
                    edit.setEnabled(true);
                }

                edit.addTextChangedListener(new Watcher(info, position));
                edit.setLayoutParams(params);
                edit.setTextColor(rowView.getResources().getColor(R.color.gray));
                edit.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);
                edit.setHintTextColor(rowView.getResources().getColor(R.color.dark_gray));
                ThemeColors.setEddiText(edit);
                inputLayout.addView(edit, params);
                container.addView(inputLayout);
                break;
            // Type 5 is a switch, on when the stored value contains "1". The state is set before
            // the listener is attached, so the initial state queues no edit.
            case 5:
                Switch valueBoolean = new Switch(context);
                LinearLayout.LayoutParams paramsSwitch = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                if (info.value != null && info.value.contains("1")) {
                    valueBoolean.setChecked(true);
                }
                if (isEditMode && isClose || info.readOnly) {
                    valueBoolean.setEnabled(false);
                } else {
                    valueBoolean.setEnabled(true);
                }
                valueBoolean.setOnCheckedChangeListener(new Watcher(info, position));
                valueBoolean.setLayoutParams(paramsSwitch);
                title.setVisibility(View.VISIBLE);
                container.addView(valueBoolean);

                break;
            // Type 6 is a number box. Its limits come from the field's MaxValue, MinValue,
            // NumberOfDecimals and PatternMask data. A blank or missing MaxValue or MinValue means
            // no limit, held as Long.MAX_VALUE or Long.MIN_VALUE.
            case 6:
                AutoFormatEditText numeric = new AutoFormatEditText(context);
                numeric.setInputType(InputType.TYPE_CLASS_NUMBER);
                numeric.setMaxLines(1);
                numeric.setLines(1);
                numeric.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);
                if (isEditMode && isClose || info.readOnly) {
                    numeric.setEnabled(false);
                } else {
                    numeric.setEnabled(true);
                }
                numeric.setLayoutParams(params);
                // Attached before the stored value is set below, so that setText also passes
                // through the watcher.
                numeric.addTextChangedListener(new Watcher(info, position));
                numeric.setTextColor(rowView.getResources().getColor(R.color.gray));
                numeric.setHintTextColor(rowView.getResources().getColor(R.color.dark_gray));

                Data maxlength = info.getData("MaxValue");
                long maxvalue = (maxlength == null || maxlength.value.trim().length() < 1) ? Long.MAX_VALUE : Long.valueOf(maxlength.value.trim()).longValue();
                Data minlength = info.getData("MinValue");
                long minvalue = (minlength == null || minlength.value.trim().length() < 1) ? Long.MIN_VALUE : Long.valueOf(minlength.value.trim()).longValue();
                Data decimals = info.getData("NumberOfDecimals");
                int decimal = 0;
                boolean isDecimal = false;

                // Decimals are allowed only when NumberOfDecimals is a number above zero.
                if (decimals != null && decimals.value.trim().length() > 0 && Integer.valueOf(decimals.value.trim()) > 0) {
                    decimal = Integer.valueOf(decimals.value.trim());
                    isDecimal = true;
                }

                Data patternMask = info.getData("PatternMask");

                // The box is told whether a mask is set, whether and how many decimals are
                // allowed, and the maximum. The minimum is checked when the box loses focus.
                numeric.updateSoftInputKeyboard(patternMask != null && patternMask.value.trim().length() > 0, isDecimal, decimal, maxvalue);
                numeric.setOnFocusChangeListener(new OnFocusChangeListenerMin(context, minvalue));

                if (!Strings.isNullOrEmpty(info.value)) {

                    // A comma separator is turned into a dot first. Example: "1500,00" becomes
                    // "1500.00"; "00" parses to 0, so the part after the last dot is cut, leaving
                    // "1500". "12.50" keeps its decimals because 50 is above zero.
                    if (info.value.contains(",")) {
                        info.value = info.value.replace(",", ".");
                    }
                    // drop a decimal part that is all zeros
                    if (info.value.contains(".")) {
                        String decimalValuesstring = info.value.substring(info.value.lastIndexOf(".") + 1);

                        if (!Strings.isNullOrEmpty(decimalValuesstring)) {
                            Long decimalvalueslong = Long.valueOf(info.value.substring(info.value.lastIndexOf(".") + 1));
                            if (decimalvalueslong <= 0) {
                                info.value = info.value.substring(0, info.value.lastIndexOf("."));
                            }
                        }

                    }
                    numeric.setText(info.value);
                }

                inputLayout.addView(numeric, params);
                container.addView(inputLayout);
                break;
            // Type 7 is a "view more" link that opens the rich-text dialog, which handles
            // read-only display itself.
            case 7:

                params.setMargins(0, 0, 0, 0);
                TextView description_Rich = new TextView(context);
                description_Rich.setText(rowView.getResources().getString(R.string.view_more));
                description_Rich.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);
                description_Rich.setLayoutParams(params);
                ThemeColors.setTextView(description_Rich);
                description_Rich.setOnClickListener(new Watcher(info, position));

                title.setVisibility(View.VISIBLE);
                container.addView(description_Rich);
                break;
            // Type 8 is a label that opens the multi-select dialog. It is not disabled here;
            // read-only is passed to the dialog instead.
            case 8:

                params.setMargins(0, 0, 0, 0);
                TextView MultiSelectTextView = new TextView(context);
                if (info.value == null || info.value.isEmpty()) {
                    MultiSelectTextView.setHint(rowView.getResources().getString(R.string.title_select));
                    MultiSelectTextView.setTextColor(rowView.getResources().getColor(R.color.black));
                } else {
                    MultiSelectTextView.setText(info.value);
                    MultiSelectTextView.setTextColor(rowView.getResources().getColor(R.color.black));
                }
                MultiSelectTextView.setTextAppearance(rowView.getContext(), android.R.style.TextAppearance_Small);
                MultiSelectTextView.setLayoutParams(params);
                Watcher onClickListener = new Watcher(info, position);
                onClickListener.setMultiSelectTextView(MultiSelectTextView);
                MultiSelectTextView.setOnClickListener(onClickListener);
                title.setVisibility(View.VISIBLE);
                container.addView(MultiSelectTextView);
                break;
        }

        return rowView;
    }

    /**
     * One listener class serves every editor type. Each widget gets its own instance holding the
     * field and its list position, and each method acts only for the types it serves. It also
     * receives the lookup task's result, keeping the fetched elements, the spinner or label to
     * update, and a flag that allows one fetch at a time.
     */
    private class Watcher implements TextWatcher, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener, OnTaskCompleted, View.OnTouchListener {
        private AdditionalField watchedField;
        private int group;
        private int child;
        private Dialog datePickerDialog = null;
        private AdditionalFieldsLookupValuesTask additionalFieldsLookupValuesTask = null;
        private Spinner spinner;
        /**
         * Starts as a private adapter over values. For type 3 fields, setAdapter replaces it with
         * the spinner's own adapter so fetched elements reach the spinner.
         */
        ComboElementListAdapter comboAdapter;
        /**
         * Elements for the multi-select dialog; while the list is empty they still have to be
         * fetched.
         */
        private ArrayList<ComboElement> values;
        /**
         * Ids to preselect when the multi-select dialog opens again.
         */
        private ArrayList<Integer> valuesSelects;
        private TextView dateTime;
        private TextView multiSelect;
        /**
         * True while a lookup fetch is running, so further touches start no second task.
         */
        private boolean executingTask = false;

        /**
         * child is the row position, used to reach the model in additionalFieldList.
         */
        public Watcher(AdditionalField afield, int child) {

            this.group = group;
            this.child = child;
            this.watchedField = afield;
            values = new ArrayList<>();
            comboAdapter = new ComboElementListAdapter(caller, android.R.layout.simple_spinner_dropdown_item, values);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }


        /**
         * For text types, the new text replaces the model value and is queued in the map chosen by
         * IsBasic. For numbers, the value is also checked against MinValue on every change.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            if (Integer.valueOf(watchedField.type) == 1 || Integer.valueOf(watchedField.type) == 4) {

                String value = editable.toString();
                // The entry at the watcher's position is updated; getView passed that same entry
                // as watchedField.
                AdditionalField field = additionalFieldList.get(child);
                Data isMandatory;
                if (field.value != value) {
                    isMandatory = field.getData("IsMandatory");
                    additionalFieldList.get(child).value = value;
                    if (field.getData("IsBasic").value.contains("true")) {
                        setBasicUpdatedValue(field.id, field.type, value, field.name, isMandatory.value);
                    } else {
                        setAdvancedUpdatedValue(field.id, field.type, value, field.name, isMandatory.value);
                    }
                }
            } else if (watchedField.type == 6) {
                String value = editable.toString();
                AdditionalField field = additionalFieldList.get(child);

                Data maxlength = field.getData("MaxValue");
                Data minlength = field.getData("MinValue");
                // The out-of-range message gets MinValue and MaxValue, with an empty string for a
                // missing one.
                String message = String.format(context.getString(R.string.message_value_out_of_range), minlength != null ? minlength.value : "", maxlength != null ? maxlength.value : "");

                // Below the minimum, a toast appears and isValueMin is set, which makes
                // validateRequiredFields check this field even when it is not mandatory. Example:
                // MinValue "10" and typed "5" give 5.0 < 10, so the flag is set; typing "15"
                // clears it.
                if (minlength != null && value.trim().length() > 0 && minlength.value.trim().length() > 0
                        && Double.valueOf(value.replace(",", "")) < Long.valueOf(minlength.value.trim()).longValue()) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    field.isValueMin = true;
                } else {
                    field.isValueMin = false;
                }

                // Clearing the box is recorded too once the model holds a number, so the old
                // number is neither kept nor sent.
                if (field.value == null && value.length() > 0 || field.value != null) {
                    if (field.getData("IsBasic").value.contains("true") && field.value != value) {
                        additionalFieldList.get(child).value = value;
                        setBasicUpdatedValue(field.id, field.type, value, field.name, field.getData("IsMandatory").value);
                    } else if (!field.getData("IsBasic").value.contains("true") && field.value != value) {
                        additionalFieldList.get(child).value = value;
                        setAdvancedUpdatedValue(field.id, field.type, value, field.name, field.getData("IsMandatory").value);
                    }
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Stores "1" or "0" in the model and queues it; the queue step passes it through
            // Strings.formatBooleanForUpdate.
            if (watchedField.type == 5) {
                String value = isChecked ? "1" : "0"; //true false
                AdditionalField field = additionalFieldList.get(child);
                if (field.getData("IsBasic").value.contains("true") && field.value != value) {
                    additionalFieldList.get(child).value = value;
                    setBasicUpdatedValue(field.id, field.type, value, field.name, field.getData("IsMandatory").value);

                } else if (!field.getData("IsBasic").value.contains("true") && field.value != value) {

                    additionalFieldList.get(child).value = value;
                    setAdvancedUpdatedValue(field.id, field.type, value, field.name, field.getData("IsMandatory").value);

                }

            }
        }

        /**
         * The selected row view's id is taken as the lookup id. Nothing happens when the view is
         * null or the id equals the one already stored, so choosing the same element again queues
         * no edit.
         */
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if (watchedField.type == 3) {
                if (view == null) {
                    return;
                }

                int id = view.getId();
                AdditionalField field = additionalFieldList.get(child);

                if (field.ValueLookup.id != id) {
                    additionalFieldList.get(child).ValueLookup.id = id;
                    String value;
                    // Items may be plain strings or ComboElements; the text of the chosen item
                    // becomes the field value.
                    if (this.spinner.getAdapter().getItem(i).getClass().equals(String.class)) {
                        value = this.spinner.getAdapter().getItem(i).toString();
                    } else {
                        value = ((ComboElement) this.spinner.getAdapter().getItem(i)).value;
                    }
                    // The placeholder (id -1) is no value: choosing it clears the field.
                    if (id < 0) {
                        value = "";
                    }
                    additionalFieldList.get(child).value = value;
                    // The dependent list is reset and enabled or disabled, and the chosen id is
                    // stored so that list's next fetch is filtered by it.
                    enableOrDisableChildCombo(field.id, id);
                    setValuesLookup(field.id, String.valueOf(id));
                    if (field.getData("IsBasic").value.contains("true")) {
                        setBasicUpdatedValue(field.id, field.type, value, field.name, field.getData("IsMandatory").value);
                    } else {
                        setAdvancedUpdatedValue(field.id, field.type, value, field.name, field.getData("IsMandatory").value);
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }

        /**
         * Clicks open the editor for the type: date and time for 2, rich text for 7, multi-select
         * for 8.
         */
        @Override
        public void onClick(View view) {
            if (watchedField.type == 2) {
                getDate(additionalFieldList.get(child));
            } else if (watchedField.type == 7) {
                getTextRich();
            } else if (watchedField.type == 8) {
                getMultiSelect();
            }
        }

        /**
         * The first open fetches the elements, and onTaskSuccessful then opens the dialog. Later
         * opens reuse the fetched list.
         */
        private void getMultiSelect() {
            if (values.size() <= 0) {
                executingTask();
            } else {
                setMultiSelect();
            }
        }

        /**
         * Opens the multi-select dialog over the fetched elements, preselecting the ids of the
         * last submitted choice. On the first open the ids list is created and the dialog's static
         * selectedIdsForCallback is reset.
         */
        private void setMultiSelect() {
            if (valuesSelects == null) {
                this.valuesSelects = new ArrayList<Integer>();
                MultiSelectDialog.selectedIdsForCallback = new ArrayList<>();
            }

            MultiSelectDialog.SubmitCallbackListener submitCallback = new MultiSelectDialog.SubmitCallbackListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onSelected(ArrayList<ComboElement> selectedIds, String selectedNames) {
                    multiSelect.setText(selectedNames);

                    AdditionalField field = additionalFieldList.get(child);

                    if (!Strings.isNullOrEmpty(selectedNames)) {
                        if (field.getData("IsBasic").value.contains("true")
                                && (Strings.isNullOrEmpty(field.value) || !field.value.equals(selectedNames))) {
                            additionalFieldList.get(child).value = selectedNames;
                            setBasicUpdatedValue(field.id, field.type, selectedNames, field.name, field.getData("IsMandatory").value);

                        } else if (Strings.isNullOrEmpty(field.value) || !field.value.equals(selectedNames)) {
                            additionalFieldList.get(child).value = selectedNames;
                            setAdvancedUpdatedValue(field.id, field.type, selectedNames, field.name, field.getData("IsMandatory").value);

                        }
                    } else if (!Strings.isNullOrEmpty(field.value)) {
                        if (field.getData("IsBasic").value.contains("true")
                                && (Strings.isNullOrEmpty(field.value) || !field.value.equals(selectedNames))) {
                            additionalFieldList.get(child).value = selectedNames;
                            setBasicUpdatedValue(field.id, field.type, selectedNames, field.name, field.getData("IsMandatory").value);

                        } else if (Strings.isNullOrEmpty(field.value) || !field.value.equals(selectedNames)) {
                            additionalFieldList.get(child).value = selectedNames;
                            setAdvancedUpdatedValue(field.id, field.type, selectedNames, field.name, field.getData("IsMandatory").value);
                        }
                    }
                    // The ids are kept for preselection only when something was chosen.
                    if (selectedIds.size() > 0) {
                        valuesSelects = new ArrayList<Integer>();
                        for (int i = 0; i < selectedIds.size(); i++) {
                            valuesSelects.add(selectedIds.get(i).id);
                        }
                    }
                }
            };

            // Any number of elements may be chosen, from none up to all of them. A read-only field
            // opens the dialog without allowing edits.
            new MultiSelectDialog()
                    .title(watchedField.name)
                    .titleSize(20)
                    .setMinSelectionLimit(0)
                    .setMaxSelectionLimit(values.size() + 1)
                    .setIsEnable(!watchedField.readOnly)
                    .preSelectIDsList(valuesSelects) // List of ids that you need to be selected
                    .multiSelectList(values) // the multi select model list with ids and name
                    .onSubmit(submitCallback) // on dialog Accept button callback listener
                    .show(((FragmentActivity) caller).getSupportFragmentManager(), "multiSelectDialog");
        }

        /**
         * Opens a rich-text editor on the model value. The accept button is hidden and the editor
         * disabled when the field is read-only or both isEditMode and isClose are set.
         */
        private void getTextRich() {
            final Dialog textRich = new Dialog(caller, R.style.MyAppTheme);
            textRich.setContentView(R.layout.dialog_rich_text);
            final AdditionalField field = additionalFieldList.get(child);
            Button Accept = (Button) textRich.findViewById(R.id.btnAccept);
            Button Close = (Button) textRich.findViewById(R.id.btnCancel);
            ThemeColors.setButton(Accept);
            ThemeColors.setButton(Close);
            String value = field.value;
            final RichTextSelector etRichText = (RichTextSelector) textRich.findViewById(R.id.rt_selector);
            if (!Strings.isNullOrEmpty(value)) {
                etRichText.setText(value);
            }
            if (isEditMode && isClose || field.readOnly) {
                etRichText.setDisableControl();
                Accept.setVisibility(View.INVISIBLE);
            }

            Accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Non-empty text is queued in the map its IsBasic names. Empty text closes
                    // the dialog without changing the model.
                    String value = etRichText.getText();
                    if (!Strings.isNullOrEmpty(value)) {
                        if (field.getData("IsBasic").value.contains("true")) {
                            additionalFieldList.get(child).value = value;
                            setBasicUpdatedValue(field.id, field.type, value, field.name, field.getData("IsMandatory").value);

                        } else {
                            additionalFieldList.get(child).value = value;
                            setAdvancedUpdatedValue(field.id, field.type, value, field.name, field.getData("IsMandatory").value);
                        }
                    }
                    textRich.dismiss();
                }
            });

            Close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textRich.dismiss();
                }
            });

            textRich.show();
        }

        /**
         * Opens a date picker starting at today, limited by the field's MinValue and MaxValue
         * data. A picked date opens the time picker, which writes the value. onClick ignores the
         * returned string.
         */
        private String getDate(AdditionalField field) {
            final String[] dateComplete = { "" };
            DatePickerDialog dp = new DatePickerDialog(caller,
                    R.style.MyAppTheme, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker startDate, int selectedYear,
                                      int selectedMonth, int selectedDay) {
                    // Acts only while the picker is shown on screen.
                    if (startDate.isShown()) {
                        String day = selectedDay < 10 ? "0" + String.valueOf(selectedDay) : String.valueOf(selectedDay);
                        // The month stays zero-based as DatePicker gives it, which is what
                        // Calendar.set in getTime expects; the zero padding is lost again when the
                        // string is parsed back to int.
                        String month = selectedMonth < 10 ? "0" + String.valueOf(selectedMonth) : String.valueOf(selectedMonth);

                        dateComplete[0] = getTime(Integer.valueOf(month), Integer.valueOf(day), selectedYear);
                    }

                }

            }, Calendar.getInstance().get(Calendar.YEAR), Calendar
                    .getInstance().get(Calendar.MONTH), Calendar.getInstance()
                    .get(Calendar.DAY_OF_MONTH));

            Date Max = null;
            Date Min = null;
            Data datamaxvalue = field.getData("MaxValue");
            Data dataminvalue = field.getData("MinValue");

            // A limit is either a literal date parsed by Dates.fromStringAdditional, or a value
            // containing {{RegistrationDate}}. In the second case it is the current item's
            // estimatedDate, or today when there is none, plus the days after "+". Example:
            // "{{RegistrationDate}}+5" adds 5 days to that date.
            if (datamaxvalue != null && datamaxvalue.value.length() > 0) {
                String MaxStringValue = datamaxvalue.value;
                if (MaxStringValue.contains("{{RegistrationDate}}")) {
                    if (MaxStringValue.contains("+")) {
                        int daysAdd = 0;
                        if (MaxStringValue.split("\\+")[1] != null) {
                            daysAdd = Integer.valueOf(MaxStringValue.split("\\+")[1].trim());
                        }
                        Date RegistrationDate;

                        if (SessionData.getInstance().getCurrentItem() != null && SessionData.getInstance().getCurrentItem().estimatedDate != null && SessionData.getInstance().getCurrentItem().estimatedDate.length() > 0) {
                            RegistrationDate = Dates.fromNetDate(SessionData.getInstance().getCurrentItem().estimatedDate);
                        } else {
                            // Today is passed on as a dd/MM/yyyy string, without the time of day.
                            RegistrationDate = Dates.fromStringAdditional(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                        }


                        Calendar calendar = Calendar.getInstance();

                        calendar.setTime(RegistrationDate);

                        calendar.add(Calendar.DATE, daysAdd);

                        Max = calendar.getTime();

                    } else {
                        if (SessionData.getInstance().getCurrentItem() != null && SessionData.getInstance().getCurrentItem().estimatedDate != null && SessionData.getInstance().getCurrentItem().estimatedDate.length() > 0) {
                            Max = Dates.fromNetDate(SessionData.getInstance().getCurrentItem().estimatedDate);
                        } else {
                            Max = Dates.fromStringAdditional(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                        }
                    }
                } else {
                    Max = Dates.fromStringAdditional(datamaxvalue.value);
                }
            }

            // MinValue is resolved the same way as MaxValue.
            if (dataminvalue != null && dataminvalue.value.length() > 0) {
                String MinStringValue = dataminvalue.value;
                if (MinStringValue.contains("{{RegistrationDate}}")) {

                    if (MinStringValue.contains("+")) {
                        int daysAdd = 0;
                        if (MinStringValue.split("\\+")[1] != null) {
                            daysAdd = Integer.valueOf(MinStringValue.split("\\+")[1].trim());
                        }
                        Date RegistrationDate;

                        if (SessionData.getInstance().getCurrentItem() != null && SessionData.getInstance().getCurrentItem().estimatedDate != null && SessionData.getInstance().getCurrentItem().estimatedDate.length() > 0) {
                            RegistrationDate = Dates.fromNetDate(SessionData.getInstance().getCurrentItem().estimatedDate);
                        } else {
                            RegistrationDate = Dates.fromStringAdditional(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                        }


                        Calendar calendar = Calendar.getInstance();

                        calendar.setTime(RegistrationDate);

                        calendar.add(Calendar.DATE, daysAdd);

                        Min = calendar.getTime();

                    } else {
                        if (SessionData.getInstance().getCurrentItem() != null && SessionData.getInstance().getCurrentItem().estimatedDate != null && SessionData.getInstance().getCurrentItem().estimatedDate.length() > 0) {
                            Min = Dates.fromNetDate(SessionData.getInstance().getCurrentItem().estimatedDate);
                        } else {
                            Min = Dates.fromStringAdditional(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                        }
                    }
                } else {
                    Min = Dates.fromStringAdditional(dataminvalue.value);
                }


            }

            // Each limit that is present is set, the maximum before the minimum, in both branches.
            if (Max != null && Min != null && Max.after(Min)) {
                dp.getDatePicker().setMaxDate(Max.getTime());
                dp.getDatePicker().setMinDate(Min.getTime());
            } else {
                if (Max != null) {
                    dp.getDatePicker().setMaxDate(Max.getTime());
                }
                if (Min != null) {
                    dp.getDatePicker().setMinDate(Min.getTime());
                }
            }
            dp.show();
            return dateComplete[0];
        }

        /**
         * Opens a 12-hour time picker starting at the current time. On set, it joins the chosen
         * date and time into "dd/MM/yyyy hh:mm:ss" plus AM or PM, stores the result in the model,
         * queues it and shows it in the label.
         */
        private String getTime(final int month, final int day, final int year) {
            final String[] completeDate = { "" };
            TimePickerDialog.OnTimeSetListener mTimeListener = new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int Hour, int minute) {
                    String hour = Hour < 10 ? String.valueOf("0" + Hour) : String.valueOf(Hour);
                    String minut = minute < 10 ? String.valueOf("0" + minute) : String.valueOf(minute);
                    // The two-digit hour is compared as text: "09" sorts before "12" and gives AM,
                    // while "12" to "23" give PM. Example: 14:30 gives hour "14" and PM, and the
                    // format's hh prints 02.
                    String amPmx = hour.compareTo("12") < 0 ? "AM" : "PM";
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.set leaves the seconds of the current time in place, and the ss
                    // part shows them.
                    calendar.set(year, month, day, Integer.valueOf(hour), Integer.valueOf(minut));
                    String dateFormat = DateFormat.format("dd/MM/yyyy hh:mm:ss", calendar.getTime()).toString();
                    dateFormat += " " + amPmx;
                    completeDate[0] = dateFormat;
                    if (completeDate[0] != "") {
                        AdditionalField field = additionalFieldList.get(child);
                        if (field.getData("IsBasic").value.contains("true") && field.value != completeDate[0]) {
                            additionalFieldList.get(child).value = completeDate[0];
                            setBasicUpdatedValue(field.id, field.type, completeDate[0], field.name, field.getData("IsMandatory").value);
                            dateTime.setText(completeDate[0]);
                            dateTime.setTextColor(context.getResources().getColor(R.color.black));
                        } else if (field.value != completeDate[0]) {
                            additionalFieldList.get(child).value = completeDate[0];
                            setAdvancedUpdatedValue(field.id, field.type, completeDate[0], field.name, field.getData("IsMandatory").value);
                            dateTime.setText(completeDate[0]);
                            dateTime.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }
                }
            };


            // Create Time Picker Dialog
            TimePickerDialog timePickerDialog = new TimePickerDialog(caller, R.style.MyAppTheme,
                    mTimeListener,
                    Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                    Calendar.getInstance().get(Calendar.MINUTE), false);
            timePickerDialog.show();
            return completeDate[0];
        }


        @Override
        public void onTaskSuccessful(String taskName) {
            // Only the task named "AdditionalFieldsLookupValuesTask" is handled; other names do
            // nothing.
            switch (taskName) {
                case "AdditionalFieldsLookupValuesTask":
                    // For a lookup list, the fetched elements replace the spinner's adapter
                    // contents behind a -1 placeholder. An empty result shows a toast and leaves
                    // only the placeholder.
                    if (watchedField.type == 3) {
                        TypeToken<ArrayList<ComboElement>> elementsType = new TypeToken<ArrayList<ComboElement>>() {
                        };
                        List<ComboElement> result = (List<ComboElement>) additionalFieldsLookupValuesTask.getResponse(elementsType.getType());
                        if (result.size() > 0 && result != null) {
                            result.add(0, new ComboElement(-1, context.getResources().getString(R.string.title_select_combo)));
                            comboAdapter.clear();
                            comboAdapter.addAll(result);
                        }else {
                            Toast.makeText(context, context.getText(R.string.message_has_no_values_lookup), Toast.LENGTH_SHORT).show();
                            result.add(0, new ComboElement(-1, context.getResources().getString(R.string.title_select_combo)));
                            comboAdapter.clear();
                            comboAdapter.addAll(result);
                        }
                        // The stored choice is selected again by its lookup id when that is above
                        // zero, otherwise by its text. An id found by text is written back to the
                        // model.
                        if (watchedField.ValueLookup != null && watchedField.ValueLookup.id > 0) {
                            int position = comboAdapter.getPositionById(watchedField.ValueLookup.id);
                            spinner.setSelection(position);
                        } else if (watchedField.value != null) {
                            int position = comboAdapter.getPositionByValue(watchedField.value);
                            spinner.setSelection(position);
                            watchedField.ValueLookup.id = ((ComboElement) spinner.getAdapter().getItem(position)).id;

                        }
                        // Clearing the task and the flag lets the next touch fetch again, so the
                        // list is fetched anew each time it is touched.
                        additionalFieldsLookupValuesTask = null;
                        executingTask = false;
                    } else if (watchedField.type == 8) {
                        TypeToken<ArrayList<ComboElement>> elementsType = new TypeToken<ArrayList<ComboElement>>() {
                        };
                        values = (ArrayList<ComboElement>) additionalFieldsLookupValuesTask.getResponse(elementsType.getType());
                        setMultiSelect();
                    }
            }
        }

        @Override
        public void onTaskFailure(String taskName, String response) {
            switch (taskName) {
                case "AdditionalFieldsLookupValuesTask":
                    // The task reference and the flag are dropped, so the next touch fetches
                    // again; the server's response text is shown whatever the task name.
                    this.additionalFieldsLookupValuesTask = null;
                    executingTask = false;
            }
            Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
        }

        public void setSpinner(Spinner spinner) {
            this.spinner = spinner;
        }

        public void setDateTimeTextView(TextView dateTime) {
            this.dateTime = dateTime;
        }

        public void setMultiSelectTextView(TextView multiSelect) {
            this.multiSelect = multiSelect;
        }

        public void setAdapter(ComboElementListAdapter comboAdapter) {
            this.comboAdapter = comboAdapter;
        }

        /**
         * Returning false leaves the touch unconsumed, so the spinner still opens while its
         * elements are fetched.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return executingTask();
        }

        /**
         * Starts one lookup fetch unless one is already running. It sends the field id, the
         * parent's chosen lookup id (or "0"), IsBasic and the user id. If IdParentField is above
         * zero and the parent has no choice, a toast asks for the parent first and the id sent
         * becomes "0". This parent check runs only when the field has at least four data entries.
         */
        private boolean executingTask() {
            if (!executingTask) {
                executingTask = true;
                String result = "0";
                String id = String.valueOf(watchedField.id);
                if (watchedField.data.size() >= 4) {
                    Data parents = watchedField.getData("IdParentField");
                    if (parents != null && !parents.value.isEmpty() && Integer.parseInt(parents.value) > 0) {
                        result = getValuesLookup(Integer.parseInt(parents.value));
                        if (Integer.parseInt(result) <= 0) {
                            Toast.makeText(context, context.getText(R.string.message_lookup_values_requerid), Toast.LENGTH_SHORT).show();
                            id = "0";
                        }
                    }
                }
                // The task reports back to this watcher through onTaskSuccessful or onTaskFailure.
                additionalFieldsLookupValuesTask = new AdditionalFieldsLookupValuesTask(this);
                additionalFieldsLookupValuesTask.addParam("id", String.valueOf(id));
                additionalFieldsLookupValuesTask.addParam("parentId", result);
                additionalFieldsLookupValuesTask.addParam("isBasic", String.valueOf(watchedField.getData("IsBasic").value));
                additionalFieldsLookupValuesTask.addParam("userid", UserData.getInstance().getId().toString());
                additionalFieldsLookupValuesTask.execute();

            }

            return false;
        }
    }
}
