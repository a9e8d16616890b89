/*
 * Registers a GET request to the v9 project category list path, templated on {id} and {itemType},
 * with a localized progress message.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ProjectCategoriesTask extends GenericTask
{
    public static final String ID = "ProjectCategoriesTask";

    public ProjectCategoriesTask (Activity caller)
    {
        super(ID, caller, "/service/api/v9/project/{id}/{itemType}/category/list","GET");
        super.setProgressMessage((String) caller.getResources().getText(R.string.progress_message_project_category_task));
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
