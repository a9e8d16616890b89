/*
 * Describes a GET of the child categories of category {id} within project {projectId}, so both
 * placeholders take part in the path; neither handler does anything.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class CategoryChildTask extends GenericTask {
    public static final String ID = "CategoryChildTask";
    public CategoryChildTask(Activity activity) {
        super(ID, activity, "/service/api/v9/category/{id}/project/{projectId}/child/list", "GET");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_project_category_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
