/*
 * Declares a GET task listing the articles related to one article.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class ArticleRelateListTask extends GenericTask {
  public static final String ID = "ArticleRelateListTask";

  public ArticleRelateListTask(Activity parentActivity) {
    // Shows the same progress text as the general article list.
    super(ID, parentActivity, "/api/v8.6/article/{id}/relatedarticle/list", "GET");
    super.setProgressMessage((String) parentActivity.getResources().getText(R.string.progress_message_article_list_task));
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
