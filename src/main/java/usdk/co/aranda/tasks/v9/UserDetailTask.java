/*
 * Registers a GET for one user's detail, templated on {id}, passing an extra false argument to the
 * GenericTask constructor, and sets a localized progress message.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class UserDetailTask extends GenericTask
{
    public static final String ID = "UserDetailTask";

    public UserDetailTask (Activity caller)
    {
        super(ID, caller, "/service/api/v9/user/{id}", "GET", false);
        super.setProgressMessage((String) caller.getResources().getText(R.string.progress_message_client_detail_task));
    }

    /**
     * Empty hooks: success and failure add no handling here.
     */
    @Override
    public void handleSuccess()
    {

    }

    @Override
    public void handleFailure()
    {

    }

}
