/*
 * Defines a GET task for the settings version endpoint; it sets no progress message, and both
 * handlers are empty.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

public class SettingApiVersionTask extends GenericTask {
    public static final String ID = "SettingApiVersionTask";

    public SettingApiVersionTask(Activity activity) {
        super(ID, activity, "/api/v8.6/setting/version", "GET");
    }

    @Override
    public void handleSuccess() {

    }

    @Override public void handleFailure() {

    }
}
