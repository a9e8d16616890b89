/*
 * Submits an article rating by POST to the v8.6 rate endpoint, with a progress message of its own.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ArticleRateTask extends GenericTask {
    public static final String ID = "ArticleRateTask";

    public ArticleRateTask(Activity callingActivity) {
        // Unlike the favorite tasks, this path has no {id}, so the URL does not name the rated
        // article.
        super(ID, callingActivity, "/api/v8.6/article/rate", "POST");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_article_rate_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
