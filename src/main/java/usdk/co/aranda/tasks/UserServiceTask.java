/*
 * Defines a GET task for the enabled services of user {id} in project {projectId}. On success it
 * parses the response as a list of Service into a field that getService returns.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.entities.Service;

public class UserServiceTask extends GenericTask {
    public static final String ID = "UserServiceTask";
    /**
     * Null until handleSuccess runs, and it stays null after a failure because handleFailure does
     * nothing.
     */
    List<Service> services;

    public UserServiceTask(Activity activity) {
        super(ID, activity, "/api/v8.6/user/{id}/{projectId}/enabledservice/detail/list", "GET");
        super.setProgressMessage((String)activity.getResources().getText(R.string.progress_message_user_service_task));
    }

    @Override
    public void handleSuccess() {
        try {
            // Blocks the handling thread for 300 ms before parsing; an interrupt only prints its
            // stack trace, and parsing continues.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The anonymous TypeToken subclass keeps the generic List<Service> type, which a plain
        // class literal would erase.
        Type observableType = new TypeToken<List<Service>>(){}.getType();
        services = getResponse(observableType);
    }

    public List<Service> getService(){
        return this.services;
    }

    @Override public void handleFailure() {

    }
}
