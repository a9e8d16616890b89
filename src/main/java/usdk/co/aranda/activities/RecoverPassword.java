/*
 * Lets a user request password recovery by entering an identifier and pressing the recover button.
 * The session's API version picks the backend: the v8 Client recovery call or the v9
 * Authentication call. Each request's task is kept in its own field, so that onTaskSuccessful can
 * read that task's response when its name comes back. The v8 reply is read as a Boolean and the v9
 * reply as a PasswordRecover, and both lead to the same "sent" or "failed" message. The header
 * shows the session's logo, or a bundled icon when no logo bitmap is available.
 */
package usdk.co.aranda.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v8.Client;
import usdk.co.aranda.business.v9.Authentication;
import usdk.co.aranda.entities.PasswordRecover;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.ClientPasswordRecoveryTask;
import usdk.co.aranda.tasks.v9.AuthenticationRecoverPasswordTask;
import usdk.co.aranda.utils.ThemeColors;

public class RecoverPassword extends AppCompatActivity implements OnTaskCompleted {
    /**
     * Holds the pending v8 request so that its response can be read when the
     * "ClientPasswordRecoveryTask" callback arrives.
     */
    private ClientPasswordRecoveryTask clientPasswordRecoveryTask;
    /**
     * Holds the pending v9 request, read when the "AuthenticationRecoverPasswordTask" callback
     * arrives.
     */
    private AuthenticationRecoverPasswordTask authenticationRecoverPasswordTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password);
        Toolbar mToolbar = findViewById(R.id.tb_config);
        setSupportActionBar(mToolbar);
        setTitle("");
        // V9 sessions relabel the input as the user title, matching what the v9 recovery call is
        // given.
        if (SessionData.getInstance().isAPIV9()) {
            ((TextInputLayout) findViewById(R.id.tv_recover_password)).setHint(getString(R.string.title_user));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeImageColor();
    }

    private void changeImageColor() {
        // Uses the logo bitmap stored for the session's logo URL when there is one, and otherwise
        // the bundled access icon.
        Bitmap bitmap = SessionData.getImagenLogo(SessionData.getValueUrlLogo());
        if (bitmap != null) {
            ((ImageView) findViewById(R.id.iv_logo_top)).setImageBitmap(bitmap);
        } else {
            ((ImageView) findViewById(R.id.iv_logo_top)).setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_access));
        }
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_recover_password));
        ThemeColors.setButton((Button) findViewById(R.id.btn_recover_password));
        ThemeColors.setEddiText((EditText) findViewById(R.id.et_recover_password));
    }


    @Override
    public void onTaskSuccessful(String task) {
        switch (task) {
            case "ClientPasswordRecoveryTask":
                Type getResult = new TypeToken<Boolean>() {
                }.getType();
                // The v8 reply is a Boolean flag: true shows the email-sent message and false
                // shows the failure message.
                Boolean data = (Boolean) clientPasswordRecoveryTask.getResponse(getResult);
                if (data.booleanValue()) {
                    ExceptionLibrary.ExceptionLibrary(RecoverPassword.this, getString(R.string.message_send_password_email));
                } else {
                    ExceptionLibrary.ExceptionLibrary(RecoverPassword.this, getString(R.string.message_failed_recover_password));
                }
                break;
            case "AuthenticationRecoverPasswordTask":
                Type resultCS = new TypeToken<PasswordRecover>() {
                }.getType();
                // The v9 reply is a PasswordRecover object, and its result flag picks the same two
                // messages as the v8 path.
                PasswordRecover passwordRecover = (PasswordRecover) authenticationRecoverPasswordTask.getResponse(resultCS);
                if (passwordRecover.result) {
                    ExceptionLibrary.ExceptionLibrary(RecoverPassword.this, getString(R.string.message_send_password_email));
                } else {
                    ExceptionLibrary.ExceptionLibrary(RecoverPassword.this, getString(R.string.message_failed_recover_password));
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so any item other than home is consumed without reaching
        // the superclass.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onTaskFailure(String task, String message) {
        ExceptionLibrary.ExceptionLibrary(RecoverPassword.this, message);
    }

    /**
     * Trims the input first, so a value made only of spaces counts as empty and shows the required
     * message without starting a request. Otherwise exactly one request starts, chosen by the
     * session's API version.
     */
    public void onClickBtnRecoverPassword(View view) {
        String userName = ((EditText) findViewById(R.id.et_recover_password)).getText().toString().trim();
        if (userName.length() > 0) {
            if (!SessionData.getInstance().isAPIV9()) {
                clientPasswordRecoveryTask = new Client().ClientPasswordRecovery(this, userName);
            } else {
                authenticationRecoverPasswordTask = new Authentication().getRecoverPassword(this, userName);
            }
        } else
            ExceptionLibrary.ExceptionLibrary(RecoverPassword.this, getString(R.string.title_user) + " " + getString(R.string.title_required));
    }
}
