/*
 * Declares a GET task listing the notes of one case.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;

public class CaseNoteListTask extends GenericTask {
  public static final String ID = "CaseNoteListTask";

  public CaseNoteListTask(Activity parentActivity) {
    // The case id fills the placeholder in the path.
    super(ID, parentActivity, "/service/api/v8.6/case/{id}/note/list", "GET");
    super.setProgressMessage((String) parentActivity.getResources().getText(R.string.progress_message_case_note_list_task));
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
