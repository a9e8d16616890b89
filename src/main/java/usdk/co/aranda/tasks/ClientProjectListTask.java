/*
 * Sends a GET for the project list of the client whose id fills {id}. handleSuccess passes the
 * parsed projects to SessionData.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.entities.Project;

/**
 * Getting list of projects.
 * 
 * @category Task
 */
public class ClientProjectListTask extends GenericTask {

	/**
	 * The ID ends with a space, and GenericTask hands it unchanged to the listener callbacks, so
	 * callers must compare against this constant rather than a retyped string.
	 */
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
		
		// The anonymous TypeToken subclass keeps the generic type List<Project> at runtime, so
		// Gson builds Project elements rather than generic maps.
		final List<Project> projects = super.<List<Project>> getResponse(new TypeToken<List<Project>>() {
		}.getType());

		SessionData.getInstance().setProjectList(projects);
	}

	@Override
	public void handleFailure() {

	}
}
