package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

/**
 * Gets the configuration item list
 * 
 * @category Task
 */
public class CiListTask extends GenericTask {

	public static final String ID = "CiListTask";

	/**
	 * get  the configuration item list constructor.
	 * 
	 * @param activity
	 *            The execution {@link Context}
	 */
	public CiListTask(Activity activity) {

		// A list is fetched with POST. Since the method is not multipart, addParam puts values in
		// the URI, not a form.
		super(CiListTask.ID, activity, "/api/v8.6/ci/list",
				"POST");

		super.setProgressMessage((String) activity.getResources().getText(R.string.progress_message_ci_list));
	}

	@Override
	public void handleSuccess() {
	}

	@Override
	public void handleFailure() {
	}
}
