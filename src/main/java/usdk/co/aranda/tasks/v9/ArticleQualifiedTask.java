/*
 * Describes a GET of the QualifiedByProject public article list, where the project query value
 * comes from {id} and the category from {categoryId}; success and failure handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ArticleQualifiedTask extends GenericTask {
    public static final String ID = "ArticleQualifiedTask";
    public ArticleQualifiedTask(Activity activity) {
        super(ID, activity, "/service/api/v9/article/QualifiedByProject/Public/list?project={id}&category={categoryId}", "GET");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_article_list_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
