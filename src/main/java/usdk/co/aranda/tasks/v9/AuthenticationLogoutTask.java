/*
 * Describes the logout POST with its own progress text; both handlers are empty, so this class
 * leaves any stored session state untouched.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class AuthenticationLogoutTask extends GenericTask {
    public static final String ID = "AuthenticationLogoutTask";

    public AuthenticationLogoutTask(Activity activity) {
        super(ID, activity, "/service/api/v9/authentication/logout", "POST");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_logout_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }

}
