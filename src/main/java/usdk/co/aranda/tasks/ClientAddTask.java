package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

/**
 * Add new client.
 * 
 * @category Task
 */
public class ClientAddTask extends GenericTask {

	public static final String ID = "ClientAddTask";

	/**
	 * Add new client constructor.
	 * 
	 * @param activity
	 *            The execution {@link Context}
	 */
	public ClientAddTask(Activity activity) {

		// A client object can be sent with setContent, which turns it into JSON with Gson before
		// the POST.
		super(ClientAddTask.ID, activity,
				"/service/api/v8.6/client/",
				"POST");

		super.setProgressMessage((String) activity.getResources().getText(
				R.string.progress_message_client_add_task));
	}

	@Override
	public void handleSuccess() {

	}

	@Override
	public void handleFailure() {

	}
}
