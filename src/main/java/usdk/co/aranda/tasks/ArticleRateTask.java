/*
 * Declares a POST task that sends an article rating.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class ArticleRateTask extends GenericTask {
  public static final String ID = "ArticleRateTask";

  public ArticleRateTask(Activity parentActivity) {
    // The path has no placeholders, so which article is rated is not part of the URL.
    super(ID, parentActivity, "/api/v8.6/article/rate", "POST");
    super.setProgressMessage((String) parentActivity.getResources().getText(R.string.progress_message_article_rate_task));
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
