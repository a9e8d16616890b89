/*
 * GETs child categories through three path placeholders: the category id, projectId and
 * casetypeid.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class CategoryChildTask extends GenericTask {
    public static final String ID = "CategoryChildTask";

    public CategoryChildTask(Activity callingActivity) {
        super(ID, callingActivity, "/api/v8.6/category/{id}/{projectId}/{casetypeid}/child/list", "GET");
        // Reuses the project category progress text rather than one of its own.
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_project_category_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
