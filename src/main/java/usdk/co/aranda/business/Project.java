/*
 * Starts project lookups for categories, child categories, states and pre-case enablement. Each
 * method creates one task for the Activity, sets its parameters, calls execute() and returns the
 * task; nothing is stored between calls.
 */
package usdk.co.aranda.business;

import android.app.Activity;

import usdk.co.aranda.constants.Values;
import usdk.co.aranda.tasks.CategoryChildTask;
import usdk.co.aranda.tasks.ProjectCategoryTask;
import usdk.co.aranda.tasks.ProjectPrecaseEnableTask;
import usdk.co.aranda.tasks.ProjectStateListTask;

public class Project {

    /**
     * Both category calls always send casetypeid VA_ITEM_TYPE_CATEGORY_ARTICLE; the caller cannot
     * choose another type for them.
     */
    public ProjectCategoryTask ProjectCategory(Activity activity, String data) {
        ProjectCategoryTask projectCategoryTask = new ProjectCategoryTask(activity);
        projectCategoryTask.addParam("id", data);
        projectCategoryTask.addParam("casetypeid", Values.VA_ITEM_TYPE_CATEGORY_ARTICLE);

        projectCategoryTask.execute();

        return projectCategoryTask;
    }

    /**
     * data goes out as "id" and project as "projectId", alongside the same fixed case type as
     * ProjectCategory.
     */
    public CategoryChildTask ProjectCategoryChild(Activity activity, String data, String project) {
        CategoryChildTask categoryChildTask = new CategoryChildTask(activity);
        categoryChildTask.addParam("id", data);
        categoryChildTask.addParam("projectId", project);
        categoryChildTask.addParam("casetypeid", Values.VA_ITEM_TYPE_CATEGORY_ARTICLE);

        categoryChildTask.execute();

        return categoryChildTask;
    }

    /**
     * Unlike the category calls, the case type here comes from the caller as text in tipe, and id
     * is sent separately.
     */
    public ProjectStateListTask ProjectStateList(Activity activity, String tipe, String id) {
        ProjectStateListTask projectStateListTask = new ProjectStateListTask(activity);
        projectStateListTask.addParam("id", id);
        projectStateListTask.addParam("casetypeid", tipe);

        projectStateListTask.execute();

        return projectStateListTask;
    }

    public ProjectPrecaseEnableTask ProjectPrecaseEnable(Activity activity, String id) {
        ProjectPrecaseEnableTask precaseEnableTask = new ProjectPrecaseEnableTask(activity);
        precaseEnableTask.addParam("id", id);

        precaseEnableTask.execute();

        return precaseEnableTask;
    }

}
