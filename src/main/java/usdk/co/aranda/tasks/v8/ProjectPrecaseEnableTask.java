/*
 * Prepares a GET asking for the precaseenabled value of project {id}, with no progress message;
 * the empty hooks keep no answer on the task.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class ProjectPrecaseEnableTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "ProjectPrecaseEnableTask";

    public ProjectPrecaseEnableTask(Activity parent) {
        super(ID, parent, "/api/v8.6/project/{id}/precaseenabled", "GET");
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
