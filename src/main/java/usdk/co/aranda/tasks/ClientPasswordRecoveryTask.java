/*
 * Sends a POST to the client password recovery endpoint. handleSuccess keeps the server's boolean
 * reply in RequestResult.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

/**
 * Recover password request.
 * 
 * @category Task
 */
public class ClientPasswordRecoveryTask extends GenericTask {

	public static final String ID = "ClientPasswordRecoveryTask";
	public boolean RequestResult;

	/**
	 * Password recovery request.
	 * 
	 * @param activity
	 *            The execution {@link Context}
	 */
	public ClientPasswordRecoveryTask(Activity activity) {

		super(ClientPasswordRecoveryTask.ID, activity,
				"/service/api/v8.6/client/password/recovery",
				"POST");

		super.setProgressMessage((String) activity.getResources().getText(
				R.string.progress_message_client_password_recovery_task));
	}

	@Override
	public void handleSuccess() {

		// Gson reads the body as a JSON boolean and unboxes it into the field. Until this runs,
		// RequestResult keeps its default false.
		this.RequestResult = super.<Boolean> getResponse(boolean.class);
	}

	@Override
	public void handleFailure() {

	}
}
