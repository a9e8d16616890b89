/*
 * GETs the files attached to the case named by {id}, from the v8.6 service API.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class CaseFileListTask extends GenericTask {
    public static final String ID = "CaseFileListTask";

    public CaseFileListTask(Activity callingActivity) {
        super(ID, callingActivity, "/service/api/v8.6/case/{id}/file/list", "GET");
        // Shows the same progress string as ArticleFileTask, which lists the files of an article.
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_item_files_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
