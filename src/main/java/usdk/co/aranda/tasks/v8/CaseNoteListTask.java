/*
 * GETs the notes of the case named by {id} and shows the note list progress message.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class CaseNoteListTask extends GenericTask {
    public static final String ID = "CaseNoteListTask";

    public CaseNoteListTask(Activity callingActivity) {
        // Pairs with CaseNoteTask, which POSTs to this same path without the /list suffix.
        super(ID, callingActivity, "/service/api/v8.6/case/{id}/note/list", "GET");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_case_note_list_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
