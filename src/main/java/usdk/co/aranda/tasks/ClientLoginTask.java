/*
 * Sends a POST to the client login endpoint and, once handleSuccess runs, records the returned
 * client and session token in the app's shared stores. The token saved here is what
 * GenericTask.onPreExecute attaches as the Authorization header to later requests.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.entities.Client;

/**
 * Client log in.
 * 
 * @category Task
 */
public class ClientLoginTask extends GenericTask {

	public static final String ID = "ClientLoginTask";

	/**
	 * Login constructor
	 * 
	 * @param activity
	 *            The execution {@link Context}
	 */
	public ClientLoginTask(Activity activity) {

		super(ClientLoginTask.ID, activity,
				"/service/api/v8.6/client/login",
				"POST");

		super.setProgressMessage((String) activity.getResources().getText(
				R.string.progress_message_logging));
		
		// Only a non-empty stored registration id is sent as the RegistrationId header.
		if (!"".equals(StorageData.getRegistrationId())) {
			super.webRequestClient.addHeader("RegistrationId", StorageData.getRegistrationId());	
		}
		
	}

	@Override
	public void handleSuccess() {

		final Client client = super.<Client> getResponse(new TypeToken<Client>() {}.getType());

		UserData.getInstance().setClient(client);
		// The session token is read from the response's Authorization header, not from the parsed
		// body.
		SessionData.getInstance().setSessionToken(super.getResponseHeader("Authorization"));
		UserData.getInstance().setId(client.id);
		
		StorageData.setLastLoggedUserName(client.userName);

		LoadImageTask task = new LoadImageTask();

		task.execute(client.picture, "LogoImageUser");


		// These writes must stay after the in-memory updates above, because they copy the values
		// back out of SessionData and UserData.
		StorageData.setSessionToken(SessionData.getInstance().getSessionToken());
		StorageData.setSessionUserId(UserData.getInstance().getId());
	}

	@Override
	public void handleFailure() {

	}

}
