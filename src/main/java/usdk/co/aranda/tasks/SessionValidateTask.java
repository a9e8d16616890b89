/*
 * Posts to the session validate endpoint and adds the stored RegistrationId header when one
 * exists. On success the boolean response goes into TokenIsValid; on failure the user id and
 * session token in the shared singletons are reset to empty strings.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.interfaces.OnTaskCompleted;

public class SessionValidateTask extends GenericTask {
    public static final String ID = "SessionValidateTask";

    /**
     * Stays false until a successful response is parsed, so callers should read it only after the
     * task has completed.
     */
    public boolean TokenIsValid = false;

    public SessionValidateTask(Activity activity) {
        super(ID, activity, "/service/api/v8.6/session/validate", "POST");
        super.setProgressMessage((String)activity.getResources().getText(R.string.progress_message_session_validate_task));
        // The header is added only for a non-empty registration id; both constructors repeat this
        // check.
        if(!"".equals(StorageData.getRegistrationId())){
            webRequestClient.addHeader("RegistrationId", StorageData.getRegistrationId());
        }
    }

    /**
     * This variant reports to an OnTaskCompleted listener instead of an Activity and sets no
     * progress message.
     */
    public SessionValidateTask(OnTaskCompleted onTaskCompleted) {
        super(ID, onTaskCompleted, "/service/api/v8.6/session/validate", "POST");
        super.setHandleFailureCause(false);
        if(!"".equals(StorageData.getRegistrationId())){
            webRequestClient.addHeader("RegistrationId", StorageData.getRegistrationId());
        }
    }

    @Override public void handleSuccess() {
        TokenIsValid = getResponse(boolean.class);
    }

    @Override public void handleFailure()
    { 
        // Any failure, not only a token reported as invalid, clears the user id and the session
        // token.
        UserData.getInstance().setId("");
        SessionData.getInstance().setSessionToken("");
    }

}
