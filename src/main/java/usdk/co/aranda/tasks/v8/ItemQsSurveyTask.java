/*
 * Prepares a GET for the qssurvey resource of item {id} under v8.6, with no progress message and
 * empty success and failure hooks.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class ItemQsSurveyTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "ItemQsSurveyTask";

    public ItemQsSurveyTask(Activity parent) {
        super(ID, parent, "/api/v8.6/item/{id}/qssurvey", "GET");
    }

    @Override
    public void handleSuccess()
    {
    }

    @Override
    public void handleFailure()
    {
    }
}
