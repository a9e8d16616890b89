/*
 * Describes a GET of the article type list, which needs no placeholders, and sets its own progress
 * text from resources; both result handlers are left empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ArticleTypesTask extends GenericTask {
    public static final String ID = "ArticleTypesTask";
    public ArticleTypesTask(Activity activity) {
        super(ID, activity, "/service/api/v9/article/types", "GET");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_article_type_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
