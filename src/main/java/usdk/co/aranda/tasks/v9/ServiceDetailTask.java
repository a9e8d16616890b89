/*
 * Registers a GET request for one service's detail, templated on {id} with a {language} query
 * placeholder; unlike the other tasks with progress text, it sets no progress message.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class ServiceDetailTask extends GenericTask
{
    public static final String ID = "ServiceDetailTask";

    public ServiceDetailTask (Activity caller)
    {
        super(ID, caller, "/service/api/v9/service/{id}?language={language}","GET");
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
