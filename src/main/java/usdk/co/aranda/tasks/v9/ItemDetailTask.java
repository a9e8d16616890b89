/*
 * Describes a GET of the detail of one item by {id}, with a language value in the query string and
 * the case detail progress text; both handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ItemDetailTask extends GenericTask {
    public static final String ID = "ItemDetailTask";
    public ItemDetailTask(Activity activity) {
        super(ID, activity, "/service/api/v9/item/{id}?languaje={languaje}", "GET");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_case_detail_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
