/*
 * Prepares a GET for the v8.6 setting version endpoint, with no progress message and with empty
 * success and failure hooks.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class SettingApiVersionTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "SettingApiVersionTask";

    public SettingApiVersionTask(Activity parent) {
        super(ID, parent, "/api/v8.6/setting/version", "GET");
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
