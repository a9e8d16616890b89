/*
 * Logs a client in by POST and, on success, turns the response into session state. The Client goes
 * to UserData, and the Authorization response header goes to SessionData as the session token.
 * Token and user id are then saved through StorageData, and LoadImageTask is started for the
 * client's picture.
 */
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
import usdk.co.aranda.tasks.LoadImageTask;

public class ClientLoginTask extends GenericTask {
    public static final String ID = "ClientLoginTask";

    public ClientLoginTask(Activity callingActivity) {
        super(ID, callingActivity, "/service/api/v8.6/client/login", "POST");
        super.setProgressMessage((String) callingActivity.getResources().getText(R.string.progress_message_logging));
        // The RegistrationId header is added only when StorageData holds a non-empty registration
        // id.
        if (!"".equals(StorageData.getRegistrationId())) {
            webRequestClient.addHeader("RegistrationId", StorageData.getRegistrationId());
        }
    }

    @Override
    public void handleSuccess() {
        // The anonymous TypeToken subclass keeps the generic type, so getResponse can build a
        // Client from it.
        Type type = new TypeToken<Client>() {
        }.getType();

        Client client = getResponse(type);
        UserData.getInstance().setClient(client);

        // The token comes from the Authorization response header, not from the body.
        SessionData.getInstance().setSessionToken(getResponseHeader("Authorization"));
        UserData.getInstance().setId(client.id);
        StorageData.setLastLoggedUserName(client.userName);

        // Load user photo
        LoadImageTask imageTask = new LoadImageTask();
        // The picture URL and the key "LogoImageUser" are passed together to LoadImageTask in a
        // single String array.
        imageTask.execute(new String[]{client.picture, "LogoImageUser"});

        // Save the session token for later use
        StorageData.setSessionToken(SessionData.getInstance().getSessionToken());
        StorageData.setSessionUserId(UserData.getInstance().getId());
    }

    @Override
    public void handleFailure() {

    }
}
