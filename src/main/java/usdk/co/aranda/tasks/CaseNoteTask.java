package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

/**
 * Add note to a case.
 * 
 * @category Task
 */
public class CaseNoteTask extends GenericTask {

	public static final String ID = "CaseNoteTask";

	/**
	 * Add note to a case constructor.
	 * 
	 * @param activity
	 *            The execution {@link Context}
	 */
	public CaseNoteTask(Activity activity) {
		// The base constructor casts the activity to OnTaskCompleted, so the activity passed in
		// must implement it.
		super(CaseNoteTask.ID,
				activity,
				"/service/api/v8.6/case/{id}/note",
				"POST");

		super.setProgressMessage((String) activity.getResources().getText(
				R.string.progress_message_case_note_task));
	}

	@Override
	public void handleSuccess() {

	}

	@Override
	public void handleFailure() {

	}
}
