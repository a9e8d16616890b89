/*
 * Describes a POST to the article list endpoint with no path placeholders, registered under the ID
 * ArticleListTask9 rather than the class name; both handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ArticleListTask extends GenericTask {
    public static final String ID = "ArticleListTask9";
    public ArticleListTask(Activity activity) {
        super(ID, activity, "/service/api/v9/article/list", "POST");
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
