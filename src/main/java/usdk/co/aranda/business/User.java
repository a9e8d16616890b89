/*
 * Starts the user news and user service requests, both keyed by the session user id read from
 * StorageData at call time. UserService also sends the project id, and each task is executed and
 * returned to the caller.
 */
package usdk.co.aranda.business;

import android.app.Activity;

import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.tasks.UserNewsTask;
import usdk.co.aranda.tasks.UserServiceTask;

public class User {

    public UserNewsTask UserNews(Activity activity) {
        UserNewsTask userNewsTask = new UserNewsTask(activity);
        userNewsTask.addParam("id", StorageData.getSessionUserId());
        userNewsTask.execute();

        return userNewsTask;
    }

    public UserServiceTask UserService(Activity activity, String project) {
        UserServiceTask userServiceTask = new UserServiceTask(activity);
        userServiceTask.addParam("id", StorageData.getSessionUserId());
        userServiceTask.addParam("projectId", project);
        userServiceTask.execute();

        return userServiceTask;
    }

}
