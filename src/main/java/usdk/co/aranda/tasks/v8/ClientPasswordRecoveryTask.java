/*
 * Requests password recovery by POST and, on success, stores the boolean the server returns in
 * RequestResult.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ClientPasswordRecoveryTask extends GenericTask {
    public static final String ID = "ClientPasswordRecoveryTask";
    /**
     * Stays false, the Java default, until handleSuccess runs; a failure leaves it unchanged.
     */
    public boolean RequestResult;

    public ClientPasswordRecoveryTask(Activity callingActivity) {
        super(ID, callingActivity, "/service/api/v8.6/client/password/recovery", "POST");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_client_password_recovery_task));
    }

    @Override
    public void handleSuccess() {
        // The boolean is read straight from the response body.
        RequestResult = getResponse(boolean.class);
    }

    @Override
    public void handleFailure() {

    }
}
