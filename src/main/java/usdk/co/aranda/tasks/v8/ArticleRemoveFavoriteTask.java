/*
 * Removes an article from favorites with a POST and sets no progress message. It differs from
 * ArticleAddFavoriteTask only in its ID and in the last segment of its path.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class ArticleRemoveFavoriteTask extends GenericTask {
    public static final String ID = "ArticleRemoveFavoriteTask";

    public ArticleRemoveFavoriteTask(Activity callingActivity) {
        super(ID, callingActivity, "/api/v8.6/article/{id}/removefavorite", "POST");
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
