/*
 * Describes a POST to the article rate endpoint; the path names no article and no rating, so
 * neither is part of the URL. Both handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ArticleRateTask extends GenericTask {
    public static final String ID = "ArticleRateTask";
    public ArticleRateTask(Activity activity) {
        super(ID, activity, "/service/api/v9/article/rate", "POST");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_article_rate_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
