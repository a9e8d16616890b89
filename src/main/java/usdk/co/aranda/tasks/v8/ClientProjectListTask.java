/*
 * GETs the projects of the client named by {id} from the v8.6 service API. On success it parses
 * them as a list of Project and stores that list in SessionData.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.entities.Project;
import usdk.co.aranda.tasks.GenericTask;

public class ClientProjectListTask extends GenericTask {
    public static final String ID = "ClientProjectListTask ";

    public ClientProjectListTask(Activity callingActivity) {
        super(ID, callingActivity, "/service/api/v8.6/client/{id}/project/list", "GET");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_client_project_list_task));
    }

    @Override
    public void handleSuccess() {
        // The TypeToken subclass captures List<Project>, so the elements are built as Project
        // objects, which a raw List.class could not express.
        Type type = new TypeToken<List<Project>>() {
        }.getType();

        List<Project> projects = getResponse(type);

        // Each successful call hands SessionData the newly parsed list.
        SessionData.getInstance().setProjectList(projects);
    }

    @Override
    public void handleFailure() {

    }
}
