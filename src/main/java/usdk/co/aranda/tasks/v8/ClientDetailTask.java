package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ClientDetailTask extends GenericTask {
    public static final String ID = "ClientDetailTask";

    public ClientDetailTask(Activity callingActivity) {
        // This one-argument form leaves listener registration to GenericTask's own default.
        super(ID, callingActivity, "/service/api/v8.6/client/{id}", "GET");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_client_detail_task));
    }

    /**
     * Sends the same request as the one-argument constructor, plus a registerListener flag passed
     * straight to GenericTask.
     */
    public ClientDetailTask(Activity callingActivity, boolean registerListener) {
        super(ID, callingActivity, "/service/api/v8.6/client/{id}", "GET", registerListener);
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_client_detail_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
