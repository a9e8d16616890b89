/*
 * GETs one case, named by {id}, with a {level} query placeholder, and shows the case detail
 * progress message.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class CaseDetailTask extends GenericTask {
    public static final String ID = "CaseDetailTask";

    public CaseDetailTask(Activity callingActivity) {
        // The level value travels in the query string alongside the case id in the path.
        super(ID, callingActivity, "/service/api/v8.6/case/{id}?level={level}", "GET");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_case_detail_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
