package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

/**
 * Gets category's child list.
 * 
 * @category Task
 */
public class CategoryChildTask extends GenericTask {

	public static final String ID = "CategoryChildTask";

	/**
	 * Category child list constructor.
	 * 
	 * @param activity
	 *            The execution {@link Context}
	 */
	public CategoryChildTask(Activity activity) {

		// Unlike most tasks here, this path has no /service prefix, and it carries three path
		// placeholders.
		super(CategoryChildTask.ID,
				activity,
				"/api/v8.6/category/{id}/{projectId}/{casetypeid}/child/list",
				"GET");

		// Reuses the project category progress text.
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
