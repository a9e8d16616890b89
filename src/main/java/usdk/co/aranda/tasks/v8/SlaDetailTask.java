/*
 * Prepares a GET for SLA detail, taking the {id} and {casetypeid} path segments, with no progress
 * message and no work in either hook.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class SlaDetailTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "SlaDetailTask";

    public SlaDetailTask(Activity parent) {
        super(ID, parent, "/api/v8.6/sla/detail/{id}/type/{casetypeid}", "GET");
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
