/*
 * Describes a GET asking for password recovery for the {userName} in the path, under /api/v9
 * rather than the /service/api/v9 prefix most siblings use; both handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class AuthenticationRecoverPasswordTask extends GenericTask {
    public static final String ID = "AuthenticationRecoverPasswordTask";

    public AuthenticationRecoverPasswordTask(Activity activity) {
        super(ID, activity, "/api/v9/authentication/user/{userName}/password/recover", "GET");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_client_password_recovery_task));
    }

    @Override
    public void handleSuccess() {
    }

    @Override
    public void handleFailure() {

    }

}
