/*
 * Describes a GET of the articles related to the article in {id}, showing the shared article list
 * progress text; the success and failure handlers do nothing.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ArticleRelatedTask extends GenericTask {
    public static final String ID = "ArticleRelatedTask";
    public ArticleRelatedTask(Activity activity) {
        super(ID, activity, "/service/api/v9/article/{id}/related/articles", "GET");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_article_list_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
