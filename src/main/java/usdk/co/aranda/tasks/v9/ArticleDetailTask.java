/*
 * Describes a GET of one article by the {id} path placeholder, showing the same progress text as
 * the article list tasks; neither result handler does anything.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ArticleDetailTask extends GenericTask {
    public static final String ID = "ArticleDetailTask";
    public ArticleDetailTask(Activity activity) {
        super(ID, activity, "/service/api/v9/article/{id}", "GET");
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
