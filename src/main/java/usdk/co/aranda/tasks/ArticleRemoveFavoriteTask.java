/*
 * Declares a POST task that removes an article, given by the id placeholder, from the favorites.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

public class ArticleRemoveFavoriteTask extends GenericTask {
  public static final String ID = "ArticleRemoveFavoriteTask";

  public ArticleRemoveFavoriteTask(Activity parentActivity) {
    // Like the add-favorite task, it sets no progress message.
    super(ID, parentActivity, "/api/v8.6/article/{id}/removefavorite", "POST");
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
