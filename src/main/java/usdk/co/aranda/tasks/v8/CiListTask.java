/*
 * POSTs to the v8.6 ci list endpoint and shows the ci list progress message.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class CiListTask extends GenericTask {
    public static final String ID = "CiListTask";

    public CiListTask(Activity callingActivity) {
        // The path sits under /api rather than /service/api.
        super(ID, callingActivity, "/api/v8.6/ci/list", "POST");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_ci_list));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
