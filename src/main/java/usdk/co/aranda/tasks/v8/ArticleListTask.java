/*
 * POSTs to the general v8.6 article list endpoint and shows the article list progress message.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ArticleListTask extends GenericTask {
    public static final String ID = "ArticleListTask";

    public ArticleListTask(Activity callingActivity) {
        // This path has no placeholders, unlike the detail, file and related-list article paths,
        // which carry {id}.
        super(ID, callingActivity, "/api/v8.6/article/listgeneral", "POST");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_article_list_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
