/*
 * Adds a client by POSTing to the v8.6 client path and shows the client-add progress message.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ClientAddTask extends GenericTask {
    public static final String ID = "ClientAddTask";

    public ClientAddTask(Activity callingActivity) {
        // The path ends in a slash and carries no {id}, unlike the client detail path client/{id}.
        super(ID, callingActivity, "/service/api/v8.6/client/", "POST");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_client_add_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
