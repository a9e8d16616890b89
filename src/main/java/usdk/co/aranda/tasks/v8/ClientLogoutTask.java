/*
 * Logs the client out with a POST to the v8.6 logout endpoint and shows the logout progress
 * message.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ClientLogoutTask extends GenericTask {
    public static final String ID = "ClientLogoutTask";

    public ClientLogoutTask(Activity callingActivity) {
        // Unlike ClientLoginTask, this class changes no SessionData, UserData or StorageData.
        super(ID, callingActivity, "/service/api/v8.6/client/logout", "POST");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_logout_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
