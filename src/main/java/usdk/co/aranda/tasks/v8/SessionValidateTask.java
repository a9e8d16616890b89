/*
 * Checks the session by POSTing to the v8.6 validate endpoint. A success stores the server's
 * boolean in TokenIsValid; a failure sets the shared user id and session token singletons to empty
 * strings.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.GenericTask;

public class SessionValidateTask extends GenericTask {
    /**
     *  Tag used to identify the class
     */
    public static final String ID = "SessionValidateTask";
    public SessionValidateTask(Activity parent) {
        super(ID, parent, "/service/api/v8.6/session/validate", "POST");
        super.setProgressMessage((String)parent.getResources().getText(R.string.progress_message_session_validate_task));
        // An empty registration id means no RegistrationId header is sent.
        if (!"".equals(StorageData.getRegistrationId()))
        webRequestClient.addHeader("RegistrationId",StorageData.getRegistrationId());
    }

    public SessionValidateTask(OnTaskCompleted callback)
    {
        super(ID, callback, "/service/api/v8.6/session/validate", "POST");
        // Unlike the activity constructor, this one sets no progress message and passes false to
        // setHandleFailureCause.
        super.setHandleFailureCause(false);
        if (!"".equals(StorageData.getRegistrationId()))
            webRequestClient.addHeader("RegistrationId",StorageData.getRegistrationId());
    }

    /**
     * Starts false and becomes true only when a successful response parses to true.
     */
    public boolean TokenIsValid = false;
    @Override
    public void handleSuccess()
    {
        this.TokenIsValid=getResponse(boolean.class);
    }

    @Override
    public void handleFailure()
    {
        UserData.getInstance().setId("");
        SessionData.getInstance().setSessionToken("");
    }
}
