/*
 * Defines a GET task for the category list of a project and case type, with a progress message
 * from resources. The {id} and {casetypeid} placeholders are not filled here, and both result
 * handlers are empty.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class ProjectCategoryTask extends GenericTask {
    public static final String ID = "ProjectCategoryTask";

    public ProjectCategoryTask(Activity activity) {
        super(ID, activity, "/api/v8.6/project/{id}/{casetypeid}/category/list", "GET");
        super.setProgressMessage((String)activity.getResources().getText(R.string.progress_message_project_category_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override public void handleFailure() {

    }
}
