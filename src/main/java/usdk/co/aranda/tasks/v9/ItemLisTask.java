/*
 * Describes a POST to the item list endpoint with no path placeholders, shown with the case list
 * progress text; both result handlers are left empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ItemLisTask extends GenericTask {

    public static final String ID = "ItemLisTask";

    public ItemLisTask(Activity activity) {
        super(ID, activity, "/service/api/v9/item/list","POST");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_case_List_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
