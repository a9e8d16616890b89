/*
 * Declares a POST task that fetches the general article list.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class ArticleListTask extends GenericTask {
  public static final String ID = "ArticleListTask";

  public ArticleListTask(Activity parentActivity) {
    // POST is used here even though the call only fetches a list.
    super(ID, parentActivity, "/api/v8.6/article/listgeneral", "POST");
    super.setProgressMessage((String) parentActivity.getResources().getText(R.string.progress_message_article_list_task));
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
