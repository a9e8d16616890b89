/*
 * Marks an article as a favorite with a POST to the v8.6 article path, where the {id} placeholder
 * names the article.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class ArticleAddFavoriteTask extends GenericTask {
    public static final String ID = "ArticleAddFavoriteTask";

    public ArticleAddFavoriteTask(Activity callingActivity) {
        // No progress message is set for this request.
        super(ID, callingActivity, "/api/v8.6/article/{id}/addfavorite", "POST");
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
