/*
 * Registers a PUT to the v9 user password path, with no path placeholders and a localized progress
 * message.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class UserPasswordTask extends GenericTask
{

	public static final String ID = "UserPasswordTask"; 
	
	public UserPasswordTask (Activity caller)
	{
		super(ID, caller, "/service/api/v9/user/password", "PUT");
		super.setProgressMessage((String) caller.getResources().getText(R.string.progress_message_client_password_task));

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
