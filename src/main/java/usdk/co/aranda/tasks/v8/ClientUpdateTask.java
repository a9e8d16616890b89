/*
 * Sends a PUT to the v8.6 client endpoint, whose path carries an {id} placeholder, and shows a
 * client-update progress message taken from the activity's string resources; both result hooks do
 * nothing.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ClientUpdateTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "ClientAddTask";

    public ClientUpdateTask(Activity parent) {
        super(ID, parent, "/service/api/v8.6/client/{id}", "PUT");
        super.setProgressMessage((String)parent.getResources().getText(R.string.progress_message_client_update_task));
    }

    @Override
    public void handleSuccess()
    {
    }

    @Override
    public void handleFailure()
    {
    }
}
