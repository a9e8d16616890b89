package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.entities.Client;
import usdk.co.aranda.tasks.GenericTask;

public class ClientProjectListTask extends GenericTask {
    /**
     * The ID ends with a space, so any lookup by this ID must include that space.
     */
    public static final String ID = "ClientProjectListTask ";

    public ClientProjectListTask(Activity callingActivity) {
        super(ID, callingActivity, "/service/api/v8.6/client/{id}/project/list", "GET");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_client_project_list_task));
    }

    @Override
    public void handleSuccess() {
        // The body is read as a Client, then the client, token and user id are stored as in
        // ClientLoginTask, without the username and photo.
        Type type = new TypeToken<Client>() {
        }.getType();

        Client client = (Client) getResponse(type);

        UserData.getInstance().setClient(client);
        String token = getResponseHeader("Authorization");
        SessionData.getInstance().setSessionToken(token);
        UserData.getInstance().setId(client.id);

        // Save the session token for later use
        StorageData.setSessionToken(SessionData.getInstance().getSessionToken());
        StorageData.setSessionUserId(UserData.getInstance().getId());
    }

    @Override
    public void handleFailure() {

    }
}
