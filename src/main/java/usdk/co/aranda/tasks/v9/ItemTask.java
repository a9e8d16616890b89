/*
 * Describes a POST to the bare item path, with no placeholders, shown with the add case progress
 * text; the success and failure handlers do nothing.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ItemTask extends GenericTask {
    public static final String ID = "ItemTask";
    public ItemTask (Activity activity) {
        super(ID, activity, "/service/api/v9/item/", "POST");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_add_case_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
