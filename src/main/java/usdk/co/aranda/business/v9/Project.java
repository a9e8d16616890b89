/*
 * Queries a project's folders, configuration items and categories; each method builds a task with
 * the project id under "id", starts it and returns it without waiting. Only the configuration-item
 * query adds values the caller does not pass: a fixed responsibilityuse of true and the signed-in
 * user's id from UserData.
 */
package usdk.co.aranda.business.v9;

import android.app.Activity;

import usdk.co.aranda.app.UserData;
import usdk.co.aranda.tasks.v9.ProjectCategoriesTask;
import usdk.co.aranda.tasks.v9.ProjectCiTask;
import usdk.co.aranda.tasks.v9.ProjectFoldersTask;

public class Project {
    public ProjectFoldersTask getFolders(Activity activity, String id, String language) {
        ProjectFoldersTask projectFoldersTask = new ProjectFoldersTask(activity);
        projectFoldersTask.addParam("id", id);
        projectFoldersTask.addParam("language", language);
        projectFoldersTask.execute();
        return projectFoldersTask;
    }

    public ProjectCiTask getCis(Activity activity, String projectId, String itemType, String serviceId, String filter) {
        ProjectCiTask projectCiTask = new ProjectCiTask(activity);
        projectCiTask.addParam("id", projectId);
        projectCiTask.addParam("itemType",itemType);
        projectCiTask.addParam("serviceId",serviceId);
        projectCiTask.addParam("filter",filter);
        // responsibilityuse is added as a Boolean true, not a String, on every call.
        projectCiTask.addParam("responsibilityuse",true);
        projectCiTask.addParam("userId", UserData.getInstance().getId());
        projectCiTask.execute();
        return projectCiTask;
    }

    public ProjectCategoriesTask getCategories(Activity activity, String id, String itemType) {
        ProjectCategoriesTask projectCategoriesTask = new ProjectCategoriesTask(activity);
        projectCategoriesTask.addParam("id", id);
        projectCategoriesTask.addParam("itemType",itemType);
        projectCategoriesTask.execute();
        return projectCategoriesTask;
    }
}
