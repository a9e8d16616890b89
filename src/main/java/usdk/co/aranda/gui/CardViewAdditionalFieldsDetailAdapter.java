/*
 * Renders the additional fields of a record as list rows in one of two shapes, chosen by the
 * SessionData V9 flag: older AdditionalField entries keyed by an integer type, or a V9 mix of
 * Header section rows and AdditionalFieldInfo values keyed by fieldType. getView formats each
 * value by its type and falls back to a no-data string when the value is empty. For file fields it
 * wires a click that either opens a cached copy or starts a FileTask download. The adapter is that
 * task's callback, so onTaskSuccessful writes the bytes and opens them using nameImage, isImage
 * and isVideo set by the last file click.
 */
package usdk.co.aranda.gui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.controls.AutoFormatEditText;
import usdk.co.aranda.controls.RichTextSelector;
import usdk.co.aranda.entities.AdditionalField;
import usdk.co.aranda.entities.AdditionalFieldInfo;
import usdk.co.aranda.entities.Data;
import usdk.co.aranda.entities.Header;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v9.FileTask;
import usdk.co.aranda.utils.Dates;
import usdk.co.aranda.utils.FileUtils;
import usdk.co.aranda.utils.Strings;
import usdk.co.aranda.utils.ThemeColors;

/**
 * Adaptador para la lista de campos adicionales en el detalle
 */
public class CardViewAdditionalFieldsDetailAdapter extends BaseAdapter implements OnTaskCompleted {

    Context context;
    List<AdditionalField> additionalFieldList;
    List<Object> additionalFieldInfoList;
    /**
     * Kept so that onTaskSuccessful can read the response of the most recent download; a later
     * click replaces it.
     */
    private FileTask fileTask;
    /**
     * File name from the last file-field click, reused after the download to build the local path
     * and to open the file. It starts empty.
     */
    private String nameImage;
    /**
     * Set by isImageOrVideo from the clicked name; together with isVideo it decides between the
     * in-app viewer and FileUtils.openFile.
     */
    private boolean isImage;
    private boolean isVideo;

    /**
     * additionalFieldList holds the fields of the older API. The V9 flag decides which of the two lists is
     * used.
     */
    public CardViewAdditionalFieldsDetailAdapter(Context context, List<AdditionalField> additionalFieldList
            , List<Object> additionalFieldInfoList) {
        this.context = context;
        this.additionalFieldList = additionalFieldList;
        this.additionalFieldInfoList = additionalFieldInfoList;
        this.nameImage = "";
    }

    @Override
    public int getCount() {
        // The flag is read on every call, so count, item and view agree on one list only while the
        // flag stays fixed. The unselected list is not read here.
        if (!SessionData.getInstance().isAPIV9()) {
            return additionalFieldList.size();
        } else {
            return additionalFieldInfoList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (!SessionData.getInstance().isAPIV9()) {
            return additionalFieldList.get(position);
        } else {
            return additionalFieldInfoList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh view is inflated on every call and convertView is never reused, so no colors or
        // click listeners carry over from another position.
        convertView = mInflater.inflate(R.layout.card_view_additional_fields_detail, parent, false);

        if(!SessionData.getInstance().isAPIV9()) {

            AdditionalField item = (AdditionalField) getItem(position);
            TextView title = (TextView) convertView.findViewById(R.id.tv_title_additional_filed);
            title.setText(item.name);

            TextView value = (TextView) convertView.findViewById(R.id.tv_value_additional_filed);
            if (item.value != null && !item.value.isEmpty()) {
                // Boolean fields are read from the first character: a value starting with 1 shows
                // true and any other digit shows false. A non-digit first character makes
                // Integer.valueOf throw.
                if (item.type == 5) {
                    value.setText(
                        Integer.valueOf(item.value.substring(0, 1)) == 1 ? "true" : "false"
                    );
                } else if (item.type == 7) {
                    // Rich-text fields show a themed view-more link instead of the raw value;
                    // tapping it opens a dialog that holds the stored text.
                    value.setText(context.getString(R.string.view_more));
                    ThemeColors.setTextView(value);
                    value.setEnabled(true);
                    value.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Dialog textRich = new Dialog((Activity) context, R.style.MyAppTheme);
                            textRich.setContentView(R.layout.dialog_rich_text);

                            Button btnAceptar = (Button) textRich.findViewById(R.id.btnAccept);
                            Button btnCancel = (Button) textRich.findViewById(R.id.btnCancel);

                            // Read when the dialog opens, so the dialog shows the field's value at
                            // click time.
                            String savedText = item.value;

                            RichTextSelector textSelector = (RichTextSelector) textRich.findViewById(R.id.rt_selector);
                            if (!Strings.isNullOrEmpty(savedText)) {
                                textSelector.setText(savedText);
                            }
                            // The dialog is read-only: the selector is disabled and the accept
                            // button is hidden, leaving cancel as the only visible button.
                            textSelector.setDisableControl();
                            btnAceptar.setVisibility(View.INVISIBLE);
                            ThemeColors.setButton(btnCancel);
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    textRich.dismiss();
                                }
                            });
                            textRich.show();
                        }
                    });
                } else if (item.type == 6) {
                    // Numeric fields are formatted through getTextFormatting, which also rewrites
                    // item.value in place.
                    value.setText(getTextFormatting(item));
                } else if (item.type == 8) {
                    // Multi-value fields stored with commas show one entry per line, so a,b,c
                    // becomes three lines.
                    if (item.value.contains(",")) {
                        value.setText(item.value.replace(",", "\n"));
                    } else {
                        value.setText(item.value);
                    }
                } else {
                    value.setText(item.value);
                }
            } else {
                // A null or empty value shows the shared no-data text; the V9 cases below use the
                // same fallback.
                value.setText(convertView.getResources().getString(R.string.title_additional_field_no_data));
            }
        } else {

            // V9 rows are either section headers, which swap in the header layout, or field
            // values. Any other object keeps the freshly inflated field card with only its layout
            // defaults.
            if(additionalFieldInfoList.get(position) instanceof Header){
                convertView = mInflater.inflate(R.layout.header_fields, parent, false);

                Header item = (Header) getItem(position);
                TextView title = (TextView) convertView.findViewById(R.id.txtTitle);
                ThemeColors.setTextView(title);
                TextView subTitle = (TextView) convertView.findViewById(R.id.txtSubTitle);

                title.setText(item.getName());
                subTitle.setText(item.getDescription());

                RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // New LayoutParams replace the ones from the header layout and give the title a
                // 20-pixel top margin.
                lparams.setMargins(0, 20, 0, 0);
                title.setLayoutParams(lparams);

            }else if(additionalFieldInfoList.get(position) instanceof AdditionalFieldInfo){

                AdditionalFieldInfo additionalFields = (AdditionalFieldInfo)getItem(position);
                TextView title = (TextView) convertView.findViewById(R.id.tv_title_additional_filed);
                title.setText(additionalFields.name);

                String textDate = "";
                // Each fieldType decides which value member is read. Types without a case, such as
                // 8 or 17, leave the value view as the layout defines it.
                switch (additionalFields.fieldType){
                    case 1:
                        if(additionalFields.stringValue != null && !additionalFields.stringValue.isEmpty()){
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(additionalFields.stringValue);
                        }else{
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(convertView.getResources().getString(R.string.title_additional_field_no_data));
                        }
                        break;
                    case 3:
                        if(additionalFields.stringValue != null && !additionalFields.stringValue.isEmpty()) {
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(additionalFields.stringValue);
                        }else{
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(convertView.getResources().getString(R.string.title_additional_field_no_data));
                        }
                        break;
                    case 13:
                        // A date of 0 counts as empty; any other value goes through
                        // Dates.fromLongDate with the field type passed along. Types 2 and 14
                        // below follow the same rule.
                        if(additionalFields.valueDateField != 0) {
                            textDate = Dates.fromLongDate(additionalFields.valueDateField, additionalFields.fieldType);
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(textDate);
                        } else
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(convertView.getResources().getString(R.string.title_additional_field_no_data));
                        break;
                    case 2:
                    case 14:
                        if(additionalFields.valueDateField != 0)
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(Dates.fromLongDate(additionalFields.valueDateField, additionalFields.fieldType).toString());
                        else
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(convertView.getResources().getString(R.string.title_additional_field_no_data));
                        break;
                    case 4:
                        if(additionalFields.stringValue != null && !additionalFields.stringValue.isEmpty()) {
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(additionalFields.stringValue);
                        }else{
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(convertView.getResources().getString(R.string.title_additional_field_no_data));
                        }
                        break;
                    case 7:
                    case 11:
                        if(additionalFields.stringValue != null && !additionalFields.stringValue.isEmpty()) {
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(additionalFields.stringValue);
                        }else{
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(convertView.getResources().getString(R.string.title_additional_field_no_data));
                        }
                        break;
                    case 5:
                        // Shown as the literal text true or false.
                        if(String.valueOf(additionalFields.boolValue) != null)
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(additionalFields.boolValue ? "true" : "false");
                        else
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(convertView.getResources().getString(R.string.title_additional_field_no_data));
                        break;
                    case 6:
                        // Type 6 shows floatValue exactly as stored, without grouping or rounding.
                        if(additionalFields.floatValue != null && !additionalFields.floatValue.isEmpty() )
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(additionalFields.floatValue);
                        else
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(convertView.getResources().getString(R.string.title_additional_field_no_data));
                        break;
                    case 9:
                        if(additionalFields.floatValue != null && !additionalFields.floatValue.isEmpty()){
                            // Decimal fields get grouping and two decimals, so 1234.5 shows as
                            // 1,234.50. A non-numeric floatValue makes parseDouble throw.
                            String text = formatDecimalText("", Double.parseDouble(additionalFields.floatValue));
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(text);
                        }else{
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(convertView.getResources().getString(R.string.title_additional_field_no_data));
                        }
                        break;
                    case 15:
                        if(additionalFields.floatValue != null && !additionalFields.floatValue.isEmpty()){
                            // Currency fields use the same format with a $ prefix, so 1234.5 shows
                            // as $1,234.50.
                            String text = formatDecimalText("$", Double.parseDouble(additionalFields.floatValue));
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(text);
                        }else{
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(convertView.getResources().getString(R.string.title_additional_field_no_data));
                        }
                        break;
                    case 16:
                        if(additionalFields.stringValue != null && !additionalFields.stringValue.isEmpty()){
                            String url = "";
                            // Si el valor no es un enlace se abre como busqueda
                            if(additionalFields.stringValue.startsWith("http://") ||
                                    additionalFields.stringValue.startsWith("https://")) {
                                url = additionalFields.stringValue;
                            } else {
                                try {
                                    // Text that is not a link becomes a web search URL, with the
                                    // text URL-encoded as UTF-8 so spaces and symbols survive in
                                    // the query.
                                    url = "https://www.google.com/search?q="+ URLEncoder.encode(additionalFields.stringValue, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    // Java always supports UTF-8, so this branch is not expected
                                    // to run; if it did, url would stay empty.
                                    e.printStackTrace();
                                }
                            }
                            // Copied into a final local because the lambda below can capture only
                            // effectively final variables.
                            final String finalUrl = url;
                            ThemeColors.setTextView((TextView)convertView.findViewById(R.id.tv_value_additional_filed));
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(additionalFields.stringValue);
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setOnClickListener(view -> {
                                // Hands the URL to whatever app handles ACTION_VIEW for it.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(finalUrl));
                                context.startActivity(intent);
                            });
                        }else{
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setTextColor(ContextCompat.getColor(context, R.color.dark_gray_title));
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(convertView.getResources().getString(R.string.title_additional_field_no_data));
                        }
                        break;
                    case 10:
                        if(additionalFields.stringValue != null && !additionalFields.stringValue.isEmpty()){
                            ThemeColors.setTextView((TextView)convertView.findViewById(R.id.tv_value_additional_filed));
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(additionalFields.stringValue);
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setOnClickListener(v -> {
                                // Stored on the adapter because the download result arrives later
                                // in onTaskSuccessful, which needs both the name and the media
                                // kind.
                                nameImage = additionalFields.stringValue;
                                isImageOrVideo(additionalFields.stringValue);

                                // Files are cached in a folder named after the package inside the
                                // app's external Downloads directory, and mkdir creates that
                                // folder on first use.
                                File file = new File(this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), this.context.getPackageName());
                                if (!file.exists()) {
                                    file.mkdir();
                                }
                                // A name that would resolve outside that folder, such as ../x,
                                // yields null, and then the click does nothing.
                                file = resolveInFolder(file, additionalFields.stringValue);
                                if (file == null) {
                                    return;
                                }
                                // An existing cached copy opens directly; otherwise the file is
                                // fetched by the id in valueIntField and opened once
                                // onTaskSuccessful runs.
                                if (file.exists()) {
                                    if (isImage || isVideo)
                                        renderFile(this.context, file, isImage, isVideo);
                                    else
                                        FileUtils.openFile(this.context, file, additionalFields.stringValue);
                                } else {
                                    // The adapter passes itself as the callback, so completion
                                    // comes back to onTaskSuccessful.
                                    fileTask = new FileTask(this.context, this, "/service/api/v9/file/{id}");
                                    fileTask.addParam("id", additionalFields.valueIntField);
                                    fileTask.execute();
                                }
                            });
                        }else{
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setTextColor(ContextCompat.getColor(context, R.color.dark_gray_title));
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(convertView.getResources().getString(R.string.title_additional_field_no_data));
                        }
                        break;
                    case 12:
                        if(additionalFields.stringValue != null && !additionalFields.stringValue.isEmpty()) {
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(additionalFields.stringValue);
                        }else{
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(convertView.getResources().getString(R.string.title_additional_field_no_data));
                        }
                        break;
                    case 18:
                        if(additionalFields.stringValue != null && !additionalFields.stringValue.isEmpty()){
                            // Selection lists are stored as a JSON array of objects, and each
                            // value member becomes one line. For example,
                            // [{"value":"A"},{"value":"B"}] shows A and B on separate lines with a
                            // trailing newline.
                            String[] array = convertStrToArray(additionalFields.stringValue);
                            StringBuilder sb = new StringBuilder();
                            // convertStrToArray returns null when the text is not a JSON array,
                            // which leaves the displayed text empty.
                            if(array != null) {
                                for (String option : array) {
                                    sb.append(option).append("\n");
                                }
                            }
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText( sb.toString());
                        }else{
                            ((TextView)convertView.findViewById(R.id.tv_value_additional_filed)).setText(convertView.getResources().getString(R.string.title_additional_field_no_data));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return convertView;
    }

    /**
     * Returns the child only when its canonical path lies strictly inside the folder's canonical
     * path. The separator suffix stops a sibling such as downloads2 from matching a base named
     * downloads, and the folder itself is rejected. Returns null on a mismatch or an IOException.
     */
    private File resolveInFolder(File folder, String name) {
        try {
            String basePath = folder.getCanonicalPath();
            File target = new File(folder, name);
            if (target.getCanonicalPath().startsWith(basePath + File.separator)) {
                return target;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String formatDecimalText(String prefix, double amount) {
        // Uses the default locale's separators, so with prefix $ and 1234.567 the result is
        // $1,234.57.
        return (!prefix.isEmpty()) ?  String.format(prefix + "%,.2f", amount) :  String.format("%,.2f", amount);
    }

    private void renderFile(Context context, File fileToRender, boolean isImage, boolean isVideo) {
        // The viewer activity receives the absolute path and the two media flags as extras.
        Intent fileIntent = new Intent(context, FileVisorActivity.class);
        fileIntent.putExtra("path", fileToRender.getAbsolutePath());
        fileIntent.putExtra("isImage", isImage);
        fileIntent.putExtra("isVideo", isVideo);
        context.startActivity(fileIntent);
    }

    private void isImageOrVideo(String name){
        // The extension must equal one of the lowercase strings listed to count as media. Anything
        // else clears both flags, which sends the file to FileUtils.openFile.
        switch (FileUtils.getFileExtension(name)){
            case "jpg":
            case "png":
                this.isImage = true;
                this.isVideo = false;
                break;
            case "mov":
            case "avi":
            case "mp4":
            case "wmv":
                this.isImage = false;
                this.isVideo = true;
                break;
            default:
                this.isImage = false;
                this.isVideo = false;
                break;
        }
    }

    /**
     * Parses a JSON array of objects and returns each object's value string, or an empty string
     * where that member is missing. If parsing fails the exception is printed. The array then
     * comes back only partly filled, or as null when the text was not an array at all.
     */
    static String[] convertStrToArray(String str) {
        String[] array = null;
        try {
            JSONArray jsonArray = new JSONArray(str);
            array = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                array[i] = jsonArray.getJSONObject(i).optString("value");
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Formats a numeric field through an AutoFormatEditText configured from the field's data.
     * MaxValue caps input and is unbounded when absent, a positive NumberOfDecimals enables that
     * many decimals, and a non-blank PatternMask turns on thousands grouping. The method returns
     * whatever text the control holds after the value is set.
     */
    private String getTextFormatting(final AdditionalField field) {

        AutoFormatEditText etGrouping = new AutoFormatEditText(context);
        Data maxValue = field.getData("MaxValue");
        long pzMax = Long.MAX_VALUE;
        // A non-blank MaxValue must parse as a long, otherwise parseLong throws.
        if (maxValue != null && maxValue.value.trim().length() > 0)
            pzMax = Long.parseLong(maxValue.value.trim());
        Data minValue = field.getData("MinValue");
        long pzMin = 0;
        if (minValue != null && minValue.value.trim().length() > 0)
            pzMin = Long.parseLong(minValue.value.trim());

        int pnDecimals = 0;
        boolean pbAllowDecimals = false;
        Data numberOfDecimals = field.getData("NumberOfDecimals");
        // A non-blank NumberOfDecimals must parse as an integer. Blank, zero or less turns
        // decimals off.
        if(numberOfDecimals != null && numberOfDecimals.value.trim().length() > 0 && Integer.parseInt(numberOfDecimals.value.trim()) > 0) {
            pbAllowDecimals = true;
            pnDecimals = Integer.parseInt(numberOfDecimals.value.trim());
        }
        boolean pbAllowThous = false;
        Data patternMask = field.getData("PatternMask");
        if(patternMask != null && patternMask.value.trim().length() > 0)
            pbAllowThous = true;
        etGrouping.updateSoftInputKeyboard(pbAllowThous, pbAllowDecimals, pnDecimals, pzMax);
        if (!Strings.isNullOrEmpty(field.value)) {

            // Comma decimal separators become dots before the fraction is examined. field.value is
            // rewritten in place, so the entity keeps the normalised value.
            if (field.value.contains(","))
                field.value = field.value.replace(",", ".");

            // A fraction that parses to zero is dropped, so 12.00 becomes 12. A nonzero fraction
            // only loses its trailing zeros, so 12.50 becomes 12.5. A fraction containing
            // non-digits makes parseLong throw.
            if (field.value.contains(".") && !Strings.isNullOrEmpty(field.value.substring(field.value.lastIndexOf(".")+1)) && Long.parseLong(field.value.substring(field.value.lastIndexOf(".")+1)) <= 0){
                field.value = field.value.substring(0,field.value.lastIndexOf("."));
            }else if (field.value.contains(".") && !Strings.isNullOrEmpty(field.value.substring(field.value.lastIndexOf(".")+1)) && Long.parseLong(field.value.substring(field.value.lastIndexOf(".")+1)) > 0){
                field.value = field.value.replaceAll("[0]*$","");
            }
            try {
                etGrouping.setText(field.value);
            } catch (Exception e) {
                etGrouping.setText(field.value);
            }
        }
        return etGrouping.getText().toString();
    }

    @Override
    public void onTaskSuccessful(final String taskName) {
        // Runs when a download started by a file-field click finishes. It uses nameImage, isImage
        // and isVideo from that click, so a second click before completion replaces them.
        if ("FileTask".equals(taskName)) {
            if (fileTask.webRequestClient.wasSuccessful()) {
                ByteArrayOutputStream content = fileTask.webRequestClient.getResponseByteArray();
                // Repeats the folder and containment check of the click handler, so the bytes land
                // where the next click looks for a cached copy.
                File file = new File(this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), this.context.getPackageName());
                file = resolveInFolder(file, nameImage);
                if (file == null) {
                    return;
                }
                // The bytes are written first and then opened from the same absolute path.
                FileUtils.writeByte(this.context, content, file.getAbsolutePath());
                if (isImage||isVideo) {
                    renderFile(context, file, isImage, isVideo);
                } else {
                    FileUtils.openFile(this.context, file, nameImage);
                }
            }
        }else{
            ExceptionLibrary.ExceptionLibrary(this.context, "Archivo descargado");
        }
    }

    @Override
    public void onTaskFailure(final String taskName, final String msg) {

    }
}
