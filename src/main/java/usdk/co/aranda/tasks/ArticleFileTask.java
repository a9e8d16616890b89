/*
 * Declares a GET task listing the files attached to one article.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class ArticleFileTask extends GenericTask {
  public static final String ID = "ArticleFileTask";

  public ArticleFileTask(Activity parentActivity) {
    super(ID, parentActivity, "/api/v8.6/article/{id}/file/list", "GET");
    // Reuses the item-files progress text that the case file list also uses.
    super.setProgressMessage((String) parentActivity.getResources().getText(R.string.progress_message_item_files_task));
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
