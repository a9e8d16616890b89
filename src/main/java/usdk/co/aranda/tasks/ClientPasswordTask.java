/*
 * Sends a PUT to the client password endpoint to change the password. handleSuccess stores the
 * server's boolean reply in RequestResult.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

/**
 * Change password request.
 * 
 * @category Task
 */
public class ClientPasswordTask extends GenericTask {

	public static final String ID = "ClientPasswordTask";
	public boolean RequestResult;

	/**
	 * Change password request constructor.
	 * 
	 * @param activity
	 *            The execution {@link Context}
	 */
	public ClientPasswordTask(Activity activity) {

		super(ClientPasswordTask.ID, activity,
				"/service/api/v8.6/client/password",
				"PUT");
		
		super.setProgressMessage((String) activity.getResources().getText(
				R.string.progress_message_client_password_task));
	}

	@Override
	public void handleSuccess() {
		
		// Gson parses the reply body as a JSON boolean and unboxes it into the field, which is
		// false before this call.
		this.RequestResult = super.<Boolean> getResponse(boolean.class);
	}

	@Override
	public void handleFailure() {
		
	}
}
