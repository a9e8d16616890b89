/*
 * Runs a self-registration form. The six fields are bound once in onCreate, validated in order
 * when the register button is pressed, and copied into a new Client that is sent with the v8
 * ClientAdd request. When the "ClientAddTask" callback reports success, the user sees a toast, the
 * session is marked as not anonymous, and the entered email is stored as the last logged user
 * name. The Login activity matching the session's API version then opens and this screen closes.
 * Back also returns to that Login, and failures show the message supplied by the task.
 */
package usdk.co.aranda.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.v8.Login;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.entities.Client;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.ClientAddTask;
import usdk.co.aranda.utils.ThemeColors;

public class Register extends AppCompatActivity implements OnTaskCompleted {
    Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    private ClientAddTask clientAddTask;
    /**
     * These fields are bound once by getConfiguration in onCreate, which must run before
     * validateFields reads them.
     */
    private EditText fullName;
    private EditText numberMobil;
    private EditText email;
    private EditText userId;
    private EditText password;
    private EditText confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Toolbar mToolbar = findViewById(R.id.tb_config);
        setSupportActionBar(mToolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeImageColor();
        getConfiguration();
    }

    private void changeImageColor() {
        Bitmap bitmap = SessionData.getImagenLogo(SessionData.getValueUrlLogo());
        if (bitmap != null) {
            ((ImageView) findViewById(R.id.iv_logo_top)).setImageBitmap(bitmap);
        } else {
            ((ImageView) findViewById(R.id.iv_logo_top)).setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_access));
        }

        ThemeColors.setButton((Button) findViewById(R.id.btn_register));
        ThemeColors.setEddiText((EditText) findViewById(R.id.et_full_name));
        ThemeColors.setEddiText((EditText) findViewById(R.id.et_number_mobil));
        ThemeColors.setEddiText((EditText) findViewById(R.id.et_email));
        ThemeColors.setEddiText((EditText) findViewById(R.id.et_user_id));
        ThemeColors.setEddiText((EditText) findViewById(R.id.et_password));
        ThemeColors.setEddiText((EditText) findViewById(R.id.et_confirm_password));

        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_full_name));
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_number_mobil));
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_email));
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_user_id));
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_password));
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_confirm_password));
    }

    private void getConfiguration() {
        fullName = findViewById(R.id.et_full_name);
        numberMobil = findViewById(R.id.et_number_mobil);
        email = findViewById(R.id.et_email);
        userId = findViewById(R.id.et_user_id);
        password = findViewById(R.id.et_password);
        confirmPassword = findViewById(R.id.et_confirm_password);
    }

    public void onClickBtnRegister(View view) {
        validateFields();
    }

    /**
     * Checks each field in screen order. The first failure shows its message, moves focus to that
     * field where one is named, and stops without sending anything. Each value that passes is
     * copied into the new Client as it goes. The request is sent only when every check passes.
     */
    private boolean validateFields() {
        Client client = new Client();

        if (fullName.getText().toString().trim().isEmpty()) {
            ExceptionLibrary.ExceptionLibrary(Register.this, getString(R.string.title_full_name) + " " + getString(R.string.message_required));
            fullName.requestFocus();
            return false;
        } else {
            client.firstName = fullName.getText().toString().trim();
        }

        if (numberMobil.getText().toString().trim().isEmpty()) {
            ExceptionLibrary.ExceptionLibrary(Register.this, getString(R.string.title_number_mobil) + " " + getString(R.string.message_required));
            numberMobil.requestFocus();
            return false;
        } else {
            client.phone = numberMobil.getText().toString().trim();
        }

        if (email.getText().toString().trim().isEmpty()) {
            ExceptionLibrary.ExceptionLibrary(Register.this, getString(R.string.title_email) + " " + getString(R.string.message_required));
            email.requestFocus();
            return false;
        } else {
            // The format check runs only after the empty check, so a blank email gets the required
            // message rather than the invalid one.
            if (!pattern.matcher(email.getText().toString().trim()).find()) {
                ExceptionLibrary.ExceptionLibrary(Register.this, getString(R.string.message_invalid) + " " + getString(R.string.title_email));
                email.requestFocus();
                return false;
            }
            client.email = email.getText().toString().trim();
        }
        if (userId.getText().toString().trim().isEmpty()) {
            ExceptionLibrary.ExceptionLibrary(Register.this, getString(R.string.title_id_user) + " " + getString(R.string.message_required));
            userId.requestFocus();
            return false;
        } else {
            client.document = userId.getText().toString().trim();
        }

        if (password.getText().toString().trim().isEmpty()) {
            ExceptionLibrary.ExceptionLibrary(Register.this, getString(R.string.title_password) + " " + getString(R.string.message_required));
            password.requestFocus();
            return false;
        }

        if (confirmPassword.getText().toString().trim().isEmpty()) {
            ExceptionLibrary.ExceptionLibrary(Register.this, getString(R.string.title_confirm_password) + " " + getString(R.string.message_required));
            confirmPassword.requestFocus();
            return false;
        }

        // Both values are trimmed before they are compared and stored, so " abc " and "abc" count
        // as equal and "abc" is saved. A mismatch shows a message but does not move focus.
        if (!password.getText().toString().trim().equals(confirmPassword.getText().toString().trim())) {
            ExceptionLibrary.ExceptionLibrary(Register.this, getString(R.string.message_password_invalid));
            return false;
        } else {
            client.password = password.getText().toString().trim();
        }
        // Sends the registration asynchronously. Its result is handled in onTaskSuccessful or
        // onTaskFailure under the name "ClientAddTask".
        clientAddTask = new usdk.co.aranda.business.v8.Client().ClientAdd(Register.this, client);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always goes to the Login for the session's API version instead of to whatever
        // screen came before.
        startActivity(new Intent(getApplicationContext(), SessionData.getInstance().isAPIV9() ? usdk.co.aranda.activities.v9.Login.class : Login.class));
        finish();
    }

    @Override
    public void onTaskSuccessful(String task) {
        switch (task) {
            case "ClientAddTask":
                Toast.makeText(getApplicationContext(), getString(R.string.message_add_successfully), Toast.LENGTH_SHORT).show();
                // Marks the stored session as belonging to a registered user, using the string
                // "false".
                StorageData.setIsAnonymous("false");
                // Stores the entered email, not the user id, as the last logged user name, so the
                // login screen gets the email.
                StorageData.setLastLoggedUserName(((EditText) findViewById(R.id.et_email)).getText().toString().trim());
                startActivity(new Intent(getApplicationContext(), SessionData.getInstance().isAPIV9() ? usdk.co.aranda.activities.v9.Login.class : Login.class));
                finish();
                break;

        }

    }

    @Override
    public void onTaskFailure(String task, String message) {
        // Only the add task is expected here, so failures from any other task name are not shown.
        switch (task) {
            case "ClientAddTask":
                ExceptionLibrary.ExceptionLibrary(Register.this, message);
                break;

        }
    }
}
