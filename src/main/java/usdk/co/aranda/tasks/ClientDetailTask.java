package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

/**
 * Getting user details.
 * 
 * @category Task
 */
public class ClientDetailTask extends GenericTask {

	public static final String ID = "ClientDetailTask";

	/**
	 * Getting user details constructor.
	 * 
	 * @param activity
	 *            The execution {@link Context}
	 */
	public ClientDetailTask(Activity activity) {

		// GET on the {id} path. Nothing is parsed in this class, so callers read the body with
		// getResponse.
		super(ClientDetailTask.ID, activity,
				"/service/api/v8.6/client/{id}",
				"GET");

		super.setProgressMessage((String) activity.getResources().getText(
				R.string.progress_message_client_detail_task));
	}

	@Override
	public void handleSuccess() {

	}

	@Override
	public void handleFailure() {

	}
}
