package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

/**
 * Get language list task.
 * 
 * @category Task
 */
public class LanguageListTask extends GenericTask {

	public static final String ID = "LanguageListTask";

	/**
	 * Get language list constructor.
	 * 
	 * @param activity
	 *            The execution {@link Context}
	 */
	public LanguageListTask(Activity activity) {

		// Any session token or cookie held in SessionData is attached by onPreExecute before this
		// GET.
		super(LanguageListTask.ID, activity,
				"/service/api/v8.6/language/list",
				"GET");

		super.setProgressMessage((String) activity.getResources().getText(
				R.string.progress_message_language_list_task));
	}

	@Override
	public void handleSuccess() {

	}

	@Override
	public void handleFailure() {

	}
}
