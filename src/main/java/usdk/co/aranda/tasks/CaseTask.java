package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

/**
 * new Case 
 * 
 * @category Task
 */
public class CaseTask extends GenericTask {

	public static final String ID = "CaseTask";

	/**
	 * Add new case constructor.
	 * 
	 * @param activity
	 *            The execution {@link Context}
	 */
	public CaseTask(Activity activity) {

		// The activity must implement OnTaskCompleted, because the base constructor casts it to
		// the listener.
		super(CaseTask.ID, activity, "/service/api/v8.6/case/",
				"POST");

		super.setProgressMessage((String) activity.getResources().getText(
				R.string.progress_message_add_case_task));
	}

	@Override
	public void handleSuccess() {

	}

	@Override
	public void handleFailure() {

	}
}
