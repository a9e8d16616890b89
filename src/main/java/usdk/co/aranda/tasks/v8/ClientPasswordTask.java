/*
 * Changes the client password with a PUT and, on success, keeps the boolean response in
 * RequestResult.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ClientPasswordTask extends GenericTask {
    public static final String ID = "ClientPasswordTask";
    /**
     * Stays false until a successful response sets it, because handleFailure does not touch it.
     */
    public boolean RequestResult;

    public ClientPasswordTask(Activity callingActivity) {
        // This is the only PUT among these tasks.
        super(ID, callingActivity, "/service/api/v8.6/client/password", "PUT");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_client_password_task));
    }

    @Override
    public void handleSuccess() {
        RequestResult = getResponse(boolean.class);
    }

    @Override
    public void handleFailure() {

    }
}
