/*
 * Sends a POST to the v8.6 change-password endpoint and shows the client-password progress message
 * from resources; the path has no placeholders, and neither hook reads the reply or reacts to
 * failure.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class UserChangePasswordTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "UserChangePasswordTask";

    public UserChangePasswordTask(Activity parent) {
        super(ID, parent, "/api/v8.6/user/changepassword", "POST");
        super.setProgressMessage((String)parent.getResources().getText(R.string.progress_message_client_password_task));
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
