/*
 * Prepares a GET for the news of user {id}, with the user-news progress string from the activity's
 * resources; the success and failure hooks are empty, so nothing is kept on the task.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class UserNewsTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "UserNewsTask";

    public UserNewsTask(Activity parent) {
        super(ID, parent, "/api/v8.6/user/{id}/news", "GET");
        super.setProgressMessage((String)parent.getResources().getText(R.string.progress_message_user_news_task));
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
