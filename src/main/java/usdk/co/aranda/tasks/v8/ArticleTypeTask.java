/*
 * GETs the list of article types from the v8.6 API and shows the article type progress message.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ArticleTypeTask extends GenericTask {
    public static final String ID = "ArticleTypeTask";

    public ArticleTypeTask(Activity callingActivity) {
        // The path has no placeholders, so the list is requested as a whole.
        super(ID, callingActivity, "/api/v8.6/article/type/list", "GET");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_article_type_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
