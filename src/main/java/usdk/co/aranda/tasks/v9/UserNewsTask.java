/*
 * Registers a GET to the v9 user news path, templated on {id}, with a localized progress message.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class UserNewsTask extends GenericTask {

    public static final String ID = "UserNewsTask";

    public UserNewsTask(Activity caller) {
        super(ID, caller, "/service/api/v9/user/{id}/news", "GET");
        super.setProgressMessage((String) caller.getResources().getText(R.string.progress_message_user_news_task));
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
