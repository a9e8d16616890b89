/*
 * Builds requests for the values of an additional field, tagging each with the field id, field
 * type, catalog, parent and the current user's id from UserData. getValues starts the task and
 * hands it back at once, so results reach the OnTaskCompleted listener. getValuesList adds
 * dataType "child", waits for the task to finish and parses the response into LookupValue objects
 * itself.
 */
package usdk.co.aranda.business.v9;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import usdk.co.aranda.app.UserData;
import usdk.co.aranda.entities.LookupValue;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v9.AdditionalFieldsTask;

public class AdditionalField {
    public AdditionalFieldsTask getValues(OnTaskCompleted activity, int additionalFieldId, String fieldType, String catalogId, String parentId){
        AdditionalFieldsTask additionalFieldsTask = new AdditionalFieldsTask(activity);
        additionalFieldsTask.addParam("id",String.valueOf(additionalFieldId));
        additionalFieldsTask.addParam("fieldType",fieldType);
        additionalFieldsTask.addParam("catalogId",catalogId);
        additionalFieldsTask.addParam("parentId",parentId);
        additionalFieldsTask.addParam("userId", UserData.getInstance().getId());

        // Starts the task without waiting; the caller reads the outcome from the returned task or
        // through the listener.
        additionalFieldsTask.execute();
        return additionalFieldsTask;
    }

    public List<LookupValue> getValuesList(OnTaskCompleted activity, int additionalFieldId, String fieldType, String catalogId, String parentId){
        List<LookupValue> results = new ArrayList<>();

        try{
            AdditionalFieldsTask additionalFieldsTask = new AdditionalFieldsTask(activity);
            additionalFieldsTask.addParam("id",String.valueOf(additionalFieldId));
            additionalFieldsTask.addParam("fieldType",fieldType);
            additionalFieldsTask.addParam("catalogId",catalogId);
            additionalFieldsTask.addParam("parentId",parentId);
            additionalFieldsTask.addParam("dataType","child");
            additionalFieldsTask.addParam("userId",UserData.getInstance().getId());

            // get() blocks until the task has finished, so the success check and getResponse below
            // read a completed request.
            additionalFieldsTask.execute().get();

            // An unsuccessful request, or an exception at any step, yields null, not an empty list.
            results = additionalFieldsTask.webRequestClient.wasSuccessful()?
                    additionalFieldsTask.getResponse(new TypeToken<List<LookupValue>>() {}.getType()): null;

        }catch (Exception ex){
            results = null;
        }
        return results;
    }
}
