/*
 * Declares a GET task listing article types.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class ArticleTypeTask extends GenericTask {

  public static final String ID = "ArticleTypeTask";

  public ArticleTypeTask(Activity parentActivity) {
    // Its progress string is read from the article-type resource.
    super(ID, parentActivity, "/api/v8.6/article/type/list", "GET");
    super.setProgressMessage((String) parentActivity.getResources().getText(R.string.progress_article_type_task));
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
