/*
 * Starts tasks for the signed-in user's news and services. Both identify the user by the session
 * user id from StorageData, and UserService also scopes the request by project.
 */
package usdk.co.aranda.business.v8;

import android.app.Activity;

import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.tasks.v8.UserNewsTask;
import usdk.co.aranda.tasks.v8.UserServiceTask;

public class User
{
    public UserNewsTask UserNews(Activity activity)
    {
        UserNewsTask use = new UserNewsTask(activity);
        use.addParam("id", StorageData.getSessionUserId());
        use.execute();

        return use;
    }

    /**
     * projectId is sent unchanged alongside the session user id.
     */
    public UserServiceTask UserService(Activity activity, String projectId)
    {
        UserServiceTask use = new UserServiceTask(activity);
        use.addParam("id", StorageData.getSessionUserId());
        use.addParam("projectId", projectId);
        use.execute();

        return use;
    }
}
