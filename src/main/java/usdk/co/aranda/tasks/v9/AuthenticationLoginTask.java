/*
 * Sends the login POST and, unlike its siblings, acts on success by storing the Authorization
 * cookie and, when flagged, the user id and session token.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.entities.FieldValue;
import usdk.co.aranda.tasks.GenericTask;

public class AuthenticationLoginTask extends GenericTask{
    public static final String ID = "AuthenticationLoginTask";
    public AuthenticationLoginTask(Activity activity) {
        super(ID, activity, "/service/api/v9/authentication/login", "POST");
        super.setProgressMessage((String) activity.getResources().getText(
                R.string.progress_message_logging));
    }

    @Override
    public void handleSuccess() {
        // Runs before the list check, so the cookie is kept even when the flag is false or the
        // list is too short.
        SessionData.getInstance().setSessionCookie(this.getResponseCookie("Authorization"));
        List<FieldValue> fields = this.getResponse(new TypeToken<List<FieldValue>>(){}.getType());
        // Response fields: user id, session token, success flag
        if (fields != null && fields.size() > 2) {
            // Only "true" in any letter case passes, so "1" or a null Value stores nothing; for
            // values 42, abc, true the id becomes 42 and the token abc.
            if (Boolean.valueOf(fields.get(2).Value)) {
                UserData.getInstance().setId(fields.get(0).Value);
                SessionData.getInstance().setSessionToken(fields.get(1).Value);
            }
        }
    }

    @Override
    public void handleFailure() {

    }

}
