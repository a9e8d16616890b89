/*
 * GETs the list of files attached to one article, where the {id} placeholder in the path names the
 * article.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ArticleFileTask extends GenericTask {
    public static final String ID = "ArticleFileTask";

    public ArticleFileTask(Activity callingActivity) {
        super(ID, callingActivity, "/api/v8.6/article/{id}/file/list", "GET");
        // Shows the same progress string as CaseFileListTask, which lists the files of a case.
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_item_files_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
