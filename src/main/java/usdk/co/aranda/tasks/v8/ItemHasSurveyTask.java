/*
 * Prepares a GET to the v8.6 item survey check for an {id} and {casetypeid}; it sets no progress
 * message and its result hooks are empty.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class ItemHasSurveyTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "ItemHasSurveyTask";

    public ItemHasSurveyTask(Activity parent) {
        super(ID, parent, "/api/v8.6/item/{id}/{casetypeid}/hassurvey", "GET");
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
