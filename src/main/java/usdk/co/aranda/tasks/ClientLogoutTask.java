/*
 * Sends a POST to the client logout endpoint under its own progress message. Both handlers do
 * nothing, and GenericTask reports the outcome to the listener activity using this ID.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

/**
 * Log out.
 * 
 * @category Task
 */
public class ClientLogoutTask extends GenericTask {

	public static final String ID = "ClientLogoutTask";

	/**
	 * Logout constructor.
	 * 
	 * @param activity
	 *            The execution {@link Context}
	 */
	public ClientLogoutTask(Activity activity) {

		super(ClientLogoutTask.ID, activity,
				"/service/api/v8.6/client/logout",
				"POST");

		super.setProgressMessage((String) activity.getResources().getText(
				R.string.progress_message_logout_task));
	}

	@Override
	public void handleSuccess() {

	}

	@Override
	public void handleFailure() {

	}
}
