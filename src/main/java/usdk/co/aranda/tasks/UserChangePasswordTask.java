/*
 * Defines a POST task for the change password endpoint, showing a progress message from resources.
 * No request body is set here, and both handlers are empty.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class UserChangePasswordTask extends GenericTask {
    public static final String ID = "UserChangePasswordTask";

    public UserChangePasswordTask(Activity activity) {
        super(ID, activity, "/api/v8.6/user/changepassword", "POST");
        super.setProgressMessage((String)activity.getResources().getText(R.string.progress_message_client_password_task));
    }

    @Override
    public void handleSuccess() {
    }

    @Override public void handleFailure() {
    }
}
