/*
 * Fetches the lookup values of one additional field with a GET whose path and query carry four
 * placeholders: id, isBasic, parentId and userid. Two constructors let the request start either
 * from an Activity or from an OnTaskCompleted listener.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.GenericTask;

public class AdditionalFieldsLookupValuesTask extends GenericTask {
    public static final String ID = "AdditionalFieldsLookupValuesTask";

    public AdditionalFieldsLookupValuesTask(Activity callingActivity) {
        super(ID, callingActivity, "/service/api/v8.6/additionalfield/{id}/lookup/values?isBasic={isBasic}&parentId={parentId}&userid={userid}", "GET");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_additional_fields_lookup_values_task));
    }

    public AdditionalFieldsLookupValuesTask(OnTaskCompleted callingActivity) {
        // This constructor sets no progress message, because it has no Activity from which to read
        // string resources.
        super(ID, callingActivity, "/service/api/v8.6/additionalfield/{id}/lookup/values?isBasic={isBasic}&parentId={parentId}&userid={userid}", "GET");
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
