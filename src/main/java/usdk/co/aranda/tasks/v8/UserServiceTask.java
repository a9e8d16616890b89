/*
 * Fetches the enabled services, with details, for user {id} in project {projectId}. On success it
 * parses the JSON array into a list of Service, which getService hands back.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.entities.Service;
import usdk.co.aranda.tasks.GenericTask;

public class UserServiceTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "UserServiceTask";

    public UserServiceTask(Activity parent) {
        super(ID, parent, "/api/v8.6/user/{id}/{projectId}/enabledservice/detail/list", "GET");
        super.setProgressMessage((String)parent.getResources().getText(R.string.progress_message_user_service_task));
    }
    /**
     * Null until handleSuccess runs, so getService returns null before a successful response or
     * after a failure.
     */
    List<Service> services;
    @Override
    public void handleSuccess()
    {
        // Pauses the thread that runs handleSuccess for 300 ms before parsing; an interrupt is
        // only printed, and parsing still goes ahead.
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        services =  getResponse(new TypeToken<List<Service>>(){}.getType());
    }

    public List<Service> getService() {
        return services;
    }

    @Override
    public void handleFailure()
    {
    }
}
