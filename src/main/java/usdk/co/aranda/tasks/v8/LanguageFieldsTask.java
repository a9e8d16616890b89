/*
 * Prepares a GET for language fields, keyed by the language {id}, {projectId} and {conceptId} path
 * segments; no progress message is set and neither hook acts.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class LanguageFieldsTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "LanguageFieldsTask";

    public LanguageFieldsTask(Activity parent) {
        super(ID, parent, "/api/v8.6/language/{id}/fields/{projectId}/{conceptId}", "GET");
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
