/*
 * GETs the detail of one article, named by the {id} placeholder in the v8.6 path.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ArticleDetailTask extends GenericTask {
    public static final String ID = "ArticleDetailTask";

    public ArticleDetailTask(Activity callingActivity) {
        super(ID, callingActivity, "/api/v8.6/article/{id}/detail", "GET");
        // Uses the article list progress text rather than one specific to article detail.
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_article_list_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
