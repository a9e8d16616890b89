/*
 * Starts project-scoped lookup tasks: root categories, child categories, state lists and pre-case
 * enablement. Each method sets named params, executes the task and returns it. Both category
 * lookups fix casetypeid to the article category constant, while ProjectStateList takes the case
 * type from its caller.
 */
package usdk.co.aranda.business.v8;

import android.app.Activity;

import usdk.co.aranda.constants.Values;
import usdk.co.aranda.tasks.v8.CategoryChildTask;
import usdk.co.aranda.tasks.v8.ProjectCategoryTask;
import usdk.co.aranda.tasks.v8.ProjectPrecaseEnableTask;
import usdk.co.aranda.tasks.v8.ProjectStateListTask;

public class Project
{
    public ProjectCategoryTask ProjectCategory(Activity activity, String id)
    {
        ProjectCategoryTask category = new ProjectCategoryTask(activity);
        category.addParam("id", id);
        category.addParam("casetypeid", Values.VA_ITEM_TYPE_CATEGORY_ARTICLE);
        category.execute();

        return category;
    }

    /**
     * A child lookup needs both the parent category id and the project id, and sends the same
     * fixed casetypeid as ProjectCategory.
     */
    public CategoryChildTask ProjectCategoryChild(Activity activity, String id, String projectId)
    {
        CategoryChildTask child = new CategoryChildTask(activity);
        child.addParam("id", id);
        child.addParam("projectId", projectId);
        child.addParam("casetypeid", Values.VA_ITEM_TYPE_CATEGORY_ARTICLE);
        child.execute();

        return child;
    }

    /**
     * casetypeId is passed through as a string and is not checked.
     */
    public ProjectStateListTask ProjectStateList(Activity activity, String casetypeId, String id)
    {
        ProjectStateListTask list = new ProjectStateListTask(activity);
        list.addParam("id", id);
        list.addParam("casetypeid", casetypeId);
        list.execute();

        return list;
    }

    public ProjectPrecaseEnableTask ProjectPrecaseEnable(Activity activity, String id)
    {
        ProjectPrecaseEnableTask use = new ProjectPrecaseEnableTask(activity);
        use.addParam("id", id);
        use.execute();

        return use;
    }
}
