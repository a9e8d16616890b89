/*
 * Registers a GET to the v9 user projects path, with no placeholders and a localized progress
 * message.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class UserProjectsTask extends GenericTask
{

	public static final String ID = "UserProjectsTask";
	
	public UserProjectsTask (Activity caller)
	{
		super(ID, caller, "/service/api/v9/user/projects","GET");
		super.setProgressMessage((String) caller.getResources().getText(R.string.progress_message_client_project_list_task));
	}

	/**
	 * Empty hooks: success and failure add no handling here.
	 */
	@Override
	public void handleSuccess()
	{
		
	}
	
	@Override
	public void handleFailure()
	{		
		
	}

}
