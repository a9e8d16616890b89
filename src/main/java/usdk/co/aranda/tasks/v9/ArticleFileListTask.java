/*
 * Describes a GET listing the files attached to the article in {id}, reusing the progress text of
 * the item files task; both success and failure handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ArticleFileListTask extends GenericTask {
    public static final String ID = "ArticleFileListTask";
    public ArticleFileListTask(Activity activity) {
        super(ID, activity, "/service/api/v9/article/{id}/file/list", "GET");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_item_files_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
