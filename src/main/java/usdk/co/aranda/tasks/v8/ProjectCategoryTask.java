/*
 * Prepares a GET for the category list of project {id} and case type {casetypeid} and shows the
 * project-category progress string; both result hooks are empty, so no parsed data is kept on the
 * task.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ProjectCategoryTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "ProjectCategoryTask";

    public ProjectCategoryTask(Activity parent) {
        super(ID, parent, "/api/v8.6/project/{id}/{casetypeid}/category/list", "GET");
        super.setProgressMessage((String)parent.getResources().getText(R.string.progress_message_project_category_task));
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
