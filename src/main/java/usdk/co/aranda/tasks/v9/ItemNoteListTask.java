/*
 * Describes a GET of the history list of item {id}, with a language query value, shown under the
 * case note list progress text; both handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class ItemNoteListTask extends GenericTask {
    public static final String ID = "ItemNoteListTask";
    public ItemNoteListTask(Activity activity) {
        super(ID, activity, "/service/api/v9/item/{id}/history/list?language={language}", "GET");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_case_note_list_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
