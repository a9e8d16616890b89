/*
 * Defines a GET task for the news of user {id}, showing a progress message from string resources.
 * Both handlers do nothing.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class UserNewsTask extends GenericTask{
    public static final String ID = "UserNewsTask";

    public UserNewsTask(Activity activity) {
        super(ID, activity, "/api/v8.6/user/{id}/news", "GET");
        super.setProgressMessage((String)activity.getResources().getText(R.string.progress_message_user_news_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }

}
