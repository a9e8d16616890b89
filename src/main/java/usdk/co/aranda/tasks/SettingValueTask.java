/*
 * Defines a GET task for the value of setting {id}, with no progress message and empty handlers.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

public class SettingValueTask extends GenericTask {
    public static final String ID = "SettingValueTask";

    public SettingValueTask(Activity activity) {
        super(ID, activity, "/api/v8.6/setting/{id}/value", "GET");
    }

    @Override
    public void handleSuccess() {

    }

    @Override public void handleFailure() {

    }
}
