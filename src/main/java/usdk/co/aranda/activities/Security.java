/*
 * Runs a password-change screen whose three password fields start disabled until the edit menu
 * item is chosen. Saving validates the fields and then starts one of three asynchronous tasks,
 * picked by whether the session uses API V9 and whether the screen was opened from login. Each
 * started task is stored in a field so the OnTaskCompleted callbacks can read its response later.
 * Those callbacks tell tasks apart by a type-name string and show the outcome through
 * ExceptionLibrary. The menu's first and second items are swapped between edit and save states
 * throughout.
 */
package usdk.co.aranda.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.v8.Login;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v8.Client;
import usdk.co.aranda.entities.FieldValue;
import usdk.co.aranda.entities.PasswordUpdate;
import usdk.co.aranda.entities.ResponseData;
import usdk.co.aranda.factory.User;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.ClientPasswordTask;
import usdk.co.aranda.tasks.v8.UserChangePasswordTask;
import usdk.co.aranda.tasks.v9.UserPasswordTask;
import usdk.co.aranda.utils.ThemeColors;

/**
 * Receives task results through OnTaskCompleted, so the activity itself is passed to every task it
 * starts.
 */
public class Security extends AppCompatActivity implements OnTaskCompleted {
    /**
     * Holds the options menu captured in onCreateOptionsMenu; onOptionsItemSelected and
     * onTaskFailure toggle its first two items, and it is null until the menu has been created.
     */
    private Menu menuItem;
    private UserChangePasswordTask userChangePasswordTask;
    /**
     * Boxed flag compared with == true or == false, which works through unboxing since it is
     * always assigned from a primitive extra.
     */
    private Boolean isLogin;

    /**
     * Called To initialize the creation of the form
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);

        setSupportActionBar((Toolbar) findViewById(R.id.tb_security));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeImageColor();
        isLogin = false;
        // The IS_LOGIN extra defaults to false, so a caller that omits it gets the in-session
        // (client) flow.
        isLogin = getIntent().getBooleanExtra("IS_LOGIN", false);
        TextView userName = (TextView) findViewById(R.id.tv_user_name);
        // On the older API, user name and email are filled in only outside the login flow and only
        // when a client is loaded; null name or email leaves the view's existing text.
        if (!SessionData.getInstance().isAPIV9()) {
            if (isLogin == false) {
                if (UserData.getInstance().getClient() != null) {
                    if (UserData.getInstance().getName() != null)
                        userName.setText(UserData.getInstance().getName());
                    TextView userEmail = (TextView) findViewById(R.id.tv_user_email);
                    if (UserData.getInstance().getEmail() != null)
                        userEmail.setText(UserData.getInstance().getEmail());
                }
            }
        } else {
            // On V9, a positive authentication id only shows the permit message; the form stays
            // usable.
            if (UserData.getInstance().getAuthenticationId() > 0) {
                ExceptionLibrary.ExceptionLibrary(this, getString(R.string.permit_title));
            }
        }
    }


    /**
     * Change color of icons, labels and headers
     */
    private void changeImageColor() {
        //Asigno color a label
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_current_password));
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_new_password));
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_new_password_confirm));
        // Applies theme colors to the three input fields whose labels were styled just above.
        ThemeColors.setEddiText((EditText) findViewById(R.id.et_current_password));
        ThemeColors.setEddiText((EditText) findViewById(R.id.et_new_password));
        ThemeColors.setEddiText((EditText) findViewById(R.id.et_new_password_confirm));
        ThemeColors.SetImageIcon((ImageView) findViewById(R.id.iv_logo_security));
        //Mando a convertir la imagen para cambiarlo
        ThemeColors.changeImageLogo((ImageView) findViewById(R.id.view_prueba));
    }

    /**
     * Allows you to enable or disable all your controls
     *
     * @param isEnable Indicates if it is enabled or not
     */
    private void enableControls(boolean isEnable) {
        ((EditText) findViewById(R.id.et_current_password)).setEnabled(isEnable);
        ((EditText) findViewById(R.id.et_new_password)).setEnabled(isEnable);
        ((EditText) findViewById(R.id.et_new_password_confirm)).setEnabled(isEnable);

    }

    /**
     * Save the information of the form
     *
     * @return If successful
     */
    private boolean saveInformation() {
        // Checks run in order and stop at the first failure, which shows a message and returns
        // false. True means a request was started, not that the password changed.
        PasswordUpdate password = new PasswordUpdate();
        String currentPassword = ((EditText) findViewById(R.id.et_current_password)).getText().toString().trim();
        String newPassword = ((EditText) findViewById(R.id.et_new_password)).getText().toString().trim();
        String newConfirm = ((EditText) findViewById(R.id.et_new_password_confirm)).getText().toString().trim();
        // Values are trimmed first, so a field holding only spaces counts as empty.
        if (currentPassword.isEmpty()) {
            ExceptionLibrary.ExceptionLibrary(this, getString(R.string.title_current_password) + " " + getString(R.string.title_required));
            return false;
        }
        password.oldPassword = currentPassword;
        if (newPassword.isEmpty()) {
            ExceptionLibrary.ExceptionLibrary(this, getString(R.string.title_new_password_security) + " " + getString(R.string.title_required));
            return false;
        }
        if (newConfirm.isEmpty()) {
            ExceptionLibrary.ExceptionLibrary(this, getString(R.string.title_confirm_password) + " " + getString(R.string.title_required));
            return false;
        }
        // The match check compares the trimmed values exactly, case included.
        if (!newPassword.equals(newConfirm)) {
            ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_password_invalid));
            return false;
        }

        //Compare the new password with the old
        if (currentPassword.equalsIgnoreCase(newPassword)) {
            ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_invalid_password));
            return false;
        }

        if (!SessionData.getInstance().isAPIV9()) {
            // The login flow sends the user name saved from the last login along with the old and
            // new passwords as field/value pairs.
            if (isLogin == true) {
                List<ResponseData> listInfo = new ArrayList<>();
                listInfo.add(new ResponseData("OLDPASSWORD", currentPassword));
                listInfo.add(new ResponseData("USERNAME", StorageData.getLastLoggedUserName()));
                listInfo.add(new ResponseData("NEWPASSWORD", newPassword));
                userChangePasswordTask = new UserChangePasswordTask(this);
                userChangePasswordTask.setContent(listInfo);
                userChangePasswordTask.execute();
            } else {
                password.newPassword = newPassword;
                // The returned task is kept so onTaskSuccessful and onTaskFailure can read its
                // response under "ClientPasswordTask".
                clientPasswordTask = new Client().ClientPassword(this, password);
            }
        } else {
            password.newPassword = newPassword;
            // V9 sends lowercase field names as FieldValue pairs instead of the ResponseData pairs
            // used above.
            List<FieldValue> listInfo = new ArrayList<FieldValue>();
            listInfo.add(new FieldValue("oldpassword", currentPassword));
            listInfo.add(new FieldValue("newpassword", newPassword));
            // Kept so the "UserPasswordTask" callbacks can read the response.
            userPasswordTask = User.updatePassWord(this, listInfo);
        }
        return true;
    }

    /**
     * Method that Initializes the option menu
     *
     * @param menu
     * @return true so the menu is displayed
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menuItem = menu;
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        // Hides the second (save) item and locks the fields, so the screen opens read-only.
        menu.getItem(1).setVisible(false);

        enableControls(false);
        return true;
    }

    /**
     * Exit of the options that has the activity
     */
    @Override
    public void onBackPressed() {
        // Finishes explicitly and then lets the default back handling run.
        finish();
        super.onBackPressed();
    }


    /**
     * Function to specify the action of the items inside the menu
     *
     * @param item Contains the element to which an action will be applied
     * @return Whether the selection was handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.menu_item_edit:
                enableControls(true);
                // Enters edit mode by swapping the first item out for the second.
                menuItem.getItem(0).setVisible(false);
                menuItem.getItem(1).setVisible(true);
                return true;

            case R.id.menu_item_save:
                // If validation fails, edit mode stays on so the user can correct the fields.
                if (saveInformation() == true) {
                    enableControls(false);
                    menuItem.getItem(0).setVisible(true);
                    menuItem.getItem(1).setVisible(false);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private ClientPasswordTask clientPasswordTask;

    @Override
    public void onTaskSuccessful(String typeTask) {
        // The case labels must match the type names the tasks report; an unmatched name is
        // silently ignored.
        switch (typeTask) {
            case "ClientPasswordTask":
                // Unboxes the Boolean response, so a null response would throw here.
                boolean isSuccess = clientPasswordTask.getResponse(new TypeToken<Boolean>() {
                }.getType());
                if (isSuccess) {
                    ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_password_update_sucessfully));
                } else {
                    ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_password_update_failed));
                }
                break;

            case "UserChangePasswordTask":
                boolean problem = userChangePasswordTask.getResponse(new TypeToken<Boolean>() {
                }.getType());
                // True means the change succeeded. In the login flow the user is sent back to
                // Login and this screen finishes.
                if (problem == true) {
                    ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_password_update_sucessfully));
                    startActivity(new Intent(getApplicationContext(), Login.class));
                    this.finish();
                } else {
                    ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_password_update_failed));
                }

                break;

            case "UserPasswordTask":
                // Also unboxed in the if, so a null response throws. On success this screen
                // closes.
                Boolean isSuccessful = userPasswordTask.getResponse(new TypeToken<Boolean>() {
                }.getType());
                if (isSuccessful) {
                    ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_password_update_sucessfully));
                    finish();
                } else {
                    ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_password_update_failed));
                }
                break;
        }
    }

    @Override
    public void onTaskFailure(String typeTask, String message) {
        // Every failure restores edit mode so the user can retry without choosing edit again.
        enableControls(true);
        menuItem.getItem(0).setVisible(false);
        menuItem.getItem(1).setVisible(true);
        List<ResponseData> details;
        switch (typeTask) {
            case "ClientPasswordTask":
                try {
                    // On failure the task's response is read as a list of field/value pairs rather
                    // than a Boolean.
                    details = clientPasswordTask.getResponse(new TypeToken<List<ResponseData>>() {
                    }.getType());
                    // A matching RESULT True or a recognized ERROR breaks out of the loop.
                    // Wait-time entries don't break, so several can each show a message.
                    for (ResponseData information : details) {
                        if (information.Field.contains("RESULT")) {
                            if (information.Value.contains("True")) {
                                ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_password_update_sucessfully));
                                break;
                            }
                        } else
                        if (information.Field.contains("ERROR")) {
                            if (information.Value.contains("YouMustAnotherPassWord")) {
                                ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_another_password));
                                break;
                            } else if (information.Value.contains("InvalidCredentials")) {
                                ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_user_or_password));
                                break;
                            }
                        } else {
                            // Any other field carries the remaining wait time in seconds
                            int second = Integer.valueOf(information.Value);
                            // Integer division already floors for non-negative values. For
                            // example, 125 seconds gives 2 minutes and 5 seconds for the message's
                            // two placeholders.
                            int minutes = (int) Math.floor(second / 60);
                            second = second % 60;
                            ExceptionLibrary.ExceptionLibrary(this, String.format(getString(R.string.message_password_not_allowed), String.valueOf(minutes), String.valueOf(second)));
                        }
                    }
                } catch (Exception ex) {
                    ExceptionLibrary.ExceptionLibrary(this, ex.getMessage());
                }
                break;

            case "UserChangePasswordTask":
                try {
                    // Same pair handling as the client case, applied to the login-flow task's
                    // response.
                    details = userChangePasswordTask.getResponse(new TypeToken<List<ResponseData>>() {
                    }.getType());
                    for (ResponseData information : details) {
                        if (information.Field.contains("RESULT")) {
                            if (information.Value.contains("True")) {
                                ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_password_update_sucessfully));
                                break;
                            }
                        } else
                        if (information.Field.contains("ERROR")) {
                            if (information.Value.contains("YouMustAnotherPassWord")) {
                                ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_another_password));
                                break;
                            } else if (information.Value.contains("InvalidCredentials")) {
                                ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_user_or_password));
                                break;
                            }
                        } else {
                            // Any other field carries the remaining wait time in seconds
                            int second = Integer.valueOf(information.Value);
                            // Same split as above: 61 seconds shows as 1 minute and 1 second.
                            int minutes = (int) Math.floor(second / 60);
                            second = second % 60;
                            ExceptionLibrary.ExceptionLibrary(this, String.format(getString(R.string.message_password_not_allowed), String.valueOf(minutes), String.valueOf(second)));
                        }
                    }
                } catch (Exception ex) {
                    ExceptionLibrary.ExceptionLibrary(this, ex.getMessage());
                }
                break;

            case "UserPasswordTask":
                // V9 failures always show a fixed message and ignore the message passed in.
                ExceptionLibrary.ExceptionLibrary(this, getResources().getString(R.string.message_error_update_password));
                break;

            default:
                // Unknown task names fall back to the message the task supplied.
                ExceptionLibrary.ExceptionLibrary(this, message);
                break;
        }
    }

    /**
     * Set only on the V9 save path, so it is null until that path has run.
     */
    private UserPasswordTask userPasswordTask;


}
