/*
 * Registers a GET request to the v9 setting servers path; its progress message reuses the session
 * providers string resource.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class SettingServersTask extends GenericTask {

    public static final String ID = "SettingServersTask";

    public SettingServersTask (Activity caller)
    {
        super(ID, caller, "/service/api/v9/setting/servers","GET");
        super.setProgressMessage((String) caller.getResources().getText(R.string.progress_message_session_providers));
    }

    /**
     * Empty hooks: success and failure add no handling here.
     */
    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
