/*
 * Sends a POST that sets the language identified by {id} in the path, with its own progress
 * message from resources; the task neither reads the reply nor reacts to failure.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.tasks.GenericTask;

public class LanguageSetTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "LanguageSetTask";

    public LanguageSetTask(Activity parent) {
        super(ID, parent, "/service/api/v8.6/language/set/{id}", "POST");
        super.setProgressMessage((String)parent.getResources().getText(R.string.progress_message_language_set_task));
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
