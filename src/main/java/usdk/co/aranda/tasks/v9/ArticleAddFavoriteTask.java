/*
 * Describes a POST marking the article in {id} as a favorite; the removal task uses this same path
 * with DELETE instead.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class ArticleAddFavoriteTask extends GenericTask {
    public static final String ID = "ArticleAddFavoriteTask";
    public ArticleAddFavoriteTask(Activity activity) {
        super(ID, activity, "/service/api/v9/article/{id}/favorite", "POST");
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
