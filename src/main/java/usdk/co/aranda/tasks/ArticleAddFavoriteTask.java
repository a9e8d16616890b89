/*
 * Declares a POST task that marks an article, given by the id placeholder, as a favorite.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

public class ArticleAddFavoriteTask extends GenericTask {
  public static final String ID = "ArticleAddFavoriteTask";

  public ArticleAddFavoriteTask(Activity parentActivity) {
    // No progress message is set for this task.
    super(ID, parentActivity, "/api/v8.6/article/{id}/addfavorite", "POST");
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
