/*
 * GETs the articles related to one article, named by the {id} placeholder, from the v8.6 API.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ArticleRelateListTask extends GenericTask {
    public static final String ID = "ArticleRelateListTask";

    public ArticleRelateListTask(Activity callingActivity) {
        super(ID, callingActivity, "/api/v8.6/article/{id}/relatedarticle/list", "GET");
        // Shares the article list progress text with ArticleListTask and ArticleDetailTask.
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_article_list_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
