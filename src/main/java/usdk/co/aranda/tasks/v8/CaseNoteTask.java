/*
 * Adds a note to the case named by {id} with a POST.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class CaseNoteTask extends GenericTask {
    public static final String ID = "CaseNoteTask";

    public CaseNoteTask(Activity callingActivity) {
        // The path is the path of CaseNoteListTask without its /list suffix, and the request is
        // sent by POST instead of GET.
        super(ID, callingActivity, "/service/api/v8.6/case/{id}/note", "POST");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_case_note_task));
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
