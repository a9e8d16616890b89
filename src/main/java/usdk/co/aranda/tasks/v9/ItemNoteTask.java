/*
 * Describes a POST adding a note to item {id} of {itemType}; the note itself is not part of the
 * path. Both result handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ItemNoteTask  extends GenericTask {
    public static final String ID = "ItemNoteTask";
    public ItemNoteTask(Activity activity) {
        super(ID, activity, "/service/api/v9/item/{id}/{itemType}/note", "POST");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_case_note_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
