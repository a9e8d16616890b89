/*
 * Describes a GET of the most-visited public articles, where the project query value comes from
 * the {id} placeholder and the category from {categoryId}; both result handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ArticleMostVisitedTask extends GenericTask {
    public static final String ID = "ArticleMostVisitedTask";
    public ArticleMostVisitedTask(Activity activity) {
        super(ID, activity, "/service/api/v9/article/MostVisitedByProject/Public/list?project={id}&category={categoryId}", "GET");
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
