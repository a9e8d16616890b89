/*
 * Prepares a GET for the v8.6 language list and shows the language-list progress string from the
 * parent activity's resources; success and failure leave no state behind because both hooks are
 * empty.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class LanguageListTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "LanguageListTask";

    public LanguageListTask(Activity parent) {
        super(ID, parent, "/service/api/v8.6/language/list", "GET");
        super.setProgressMessage((String)parent.getResources().getText(R.string.progress_message_language_list_task));
    }

    @Override
    public void handleSuccess()
    {
    }

    @Override
    public void handleFailure()
    {
    }
}
