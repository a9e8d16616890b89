/*
 * Describes a GET asking whether item {id} of {itemType} has a survey; it sets no progress message
 * and both handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class ItemHasSurveyTask extends GenericTask {
    public static final String ID = "ItemHasSurveyTask";
    public ItemHasSurveyTask(Activity activity) {
        super(ID, activity, "/service/api/v9/item/{id}/{itemType}/hassurvey", "GET");
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
