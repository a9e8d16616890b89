/*
 * Prepares a GET for the value of setting {id} under v8.6 and sets no progress message; its hooks
 * are empty, so the value is not stored.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class SettingValueTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "SettingValueTask";

    public SettingValueTask(Activity parent) {
        super(ID, parent, "/api/v8.6/setting/{id}/value", "GET");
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
