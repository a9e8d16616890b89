/*
 * The DELETE counterpart of the add-favorite task's POST on the same {id} favorite path; it sets
 * no progress message and both handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class ArticleRemoveFavoriteTask extends GenericTask {
    public static final String ID = "ArticleRemoveFavoriteTask";
    public ArticleRemoveFavoriteTask(Activity activity) {
        super(ID, activity, "/service/api/v9/article/{id}/favorite", "DELETE");
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
