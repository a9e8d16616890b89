package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

/**
 * Set language id request.
 * 
 * @category Task
 */
public class LanguageSetTask extends GenericTask {

	public static final String ID = "LanguageSetTask";

	/**
	 * Set language id request constructor.
	 * 
	 * @param activity
	 *            The execution {@link Context}.
	 */
	public LanguageSetTask(Activity activity) {

		// The target language is chosen by the {id} path placeholder. POST with no body unless
		// setContent is called.
		super(LanguageSetTask.ID, activity,
				"/service/api/v8.6/language/set/{id}",
				"POST");

		super.setProgressMessage((String) activity.getResources().getText(
				R.string.progress_message_language_set_task));
	}

	@Override
	public void handleSuccess() {

	}

	@Override
	public void handleFailure() {

	}
}
