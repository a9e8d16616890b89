package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

/**
 * Modify client.
 * 
 * @category Task
 */
public class ClientUpdateTask extends GenericTask {

	public static final String ID = "ClientAddTask";

	/**
	 * Modify client constructor.
	 * 
	 * @param activity
	 *            The execution {@link Context}
	 */
	public ClientUpdateTask(Activity activity) {

		// PUT on the same {id} path that ClientDetailTask reads with GET.
		super(ClientUpdateTask.ID, activity,
				"/service/api/v8.6/client/{id}",
				"PUT");

		super.setProgressMessage((String) activity.getResources().getText(
				R.string.progress_message_client_update_task));
	}

	@Override
	public void handleSuccess() {

	}

	@Override
	public void handleFailure() {

	}
}
