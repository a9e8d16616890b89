package usdk.co.aranda.tasks;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.entities.Client;

/**
 * Getting list of projects.
 * 
 * @category Task
 */
public class ClientProjectListTask extends GenericTask {

	public static final String ID = "ClientProjectListTask ";

	/**
	 * Getting list of projects constructor.
	 * 
	 * @param activity
	 *            The execution {@link Context}
	 */
	public ClientProjectListTask(Activity activity) {

		super(ClientProjectListTask.ID, activity,
				"/service/api/v8.6/client/{id}/project/list",
				"GET");

		super.setProgressMessage((String) activity.getResources().getText(
				R.string.progress_message_client_project_list_task));
	}

	@Override
	public void handleSuccess() {
		
		// The response is parsed as a Client, not as a list. It replaces the stored client and id.
		final Client client = super.<Client> getResponse(new TypeToken<Client>() {
		}.getType());

		UserData.getInstance().setClient(client);
		// The session token is refreshed from this response's Authorization header, then persisted
		// below.
		SessionData.getInstance().setSessionToken(super.getResponseHeader("Authorization"));
		UserData.getInstance().setId(client.id);

		StorageData.setSessionToken(SessionData.getInstance().getSessionToken());
		StorageData.setSessionUserId(UserData.getInstance().getId());
	}

	@Override
	public void handleFailure() {

	}
}
