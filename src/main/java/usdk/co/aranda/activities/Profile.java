/*
 * Shows the signed-in user's profile as a read-only form and, for sessions that are not API V9,
 * lets the user edit and save it. Values come from the UserData and SessionData singletons:
 * getInformation copies the stored client, name, email and image into the views, and the session's
 * API version picks the image source and which phone field is shown. The options menu switches
 * between edit and save modes by enabling the fields, and save validates them and starts an
 * asynchronous update request. Results come back through the OnTaskCompleted callbacks, keyed by
 * task name, which refresh the stored client and redraw the form.
 */
package usdk.co.aranda.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.entities.Client;
import usdk.co.aranda.factory.User;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.ClientDetailTask;
import usdk.co.aranda.tasks.v8.ClientUpdateTask;
import usdk.co.aranda.utils.ThemeColors;

public class Profile extends AppCompatActivity implements OnTaskCompleted {
    /**
     * Captured in onCreateOptionsMenu and used by onOptionsItemSelected to toggle items by
     * position, index 0 for edit and index 1 for save, so it must be set before any menu item can
     * be handled.
     */
    private Menu menuItem;
    private ClientUpdateTask clientUpdateTask;
    /**
     * Snapshot of the stored client, taken by getInformation and used only to fill the form;
     * saveInformation builds a separate Client rather than changing this one.
     */
    private Client client;
    private ClientDetailTask clientDetailTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar mToolbar = findViewById(R.id.tb_profile);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getInformation();
        changeImageColor();

    }

    private void changeImageColor() {
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_user));
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_full_name));
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_number_mobil));
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_email));
        ThemeColors.setEddiText(findViewById(R.id.et_user));
        ThemeColors.setEddiText(findViewById(R.id.et_full_name));
        ThemeColors.setEddiText(findViewById(R.id.et_number_mobil));
        ThemeColors.setEddiText(findViewById(R.id.et_email));
        ThemeColors.changeImageLogo(findViewById(R.id.view_prueba));
    }


    /**
     * Fills the header and the four form fields from UserData and then disables every field, so
     * the form opens read-only. It expects UserData to already hold a client, because the client's
     * fields are read directly. It runs again after a detail response so that the form shows the
     * new data.
     */
    private void getInformation() {
        client = UserData.getInstance().getClient();
        TextView userName = findViewById(R.id.tv_user_name);
        if (UserData.getInstance().getName() != null) {
            userName.setText(UserData.getInstance().getName());
        }

        TextView userEmail = findViewById(R.id.tv_user_email);
        if (UserData.getInstance().getEmail() != null) {
            userEmail.setText(UserData.getInstance().getEmail());
        }

        // Non-V9 sessions take the profile image from ThemeColors. V9 sessions use the stored
        // bitmap, or the bundled default user icon when none is stored.
        if (!SessionData.getInstance().isAPIV9()){
            ThemeColors.changeImageProfile(findViewById(R.id.iv_logo_profile),Profile.this);
        }else {
            if (UserData.getInstance().getImage() != null) {
                changeImage(UserData.getInstance().getImage());
            } else {
                changeImage(BitmapFactory.decodeResource(getResources(), R.drawable.ic_ic_user_profile));
            }
        }

        ((EditText) findViewById(R.id.et_user)).setText(client.userName);
        ((EditText) findViewById(R.id.et_user)).setEnabled(false);
        ((EditText) findViewById(R.id.et_full_name)).setText(UserData.getInstance().getName());
        ((EditText) findViewById(R.id.et_full_name)).setEnabled(false);
        // Non-V9 sessions relabel the field and its hint as a phone number and show client.phone.
        // V9 sessions keep the layout's label and show client.mobil.
        if (!SessionData.getInstance().isAPIV9()) {
            ((TextInputLayout) findViewById(R.id.tv_number_mobil)).setHint(getString(R.string.title_phone_number));
            ((EditText) findViewById(R.id.et_number_mobil)).setHint(getString(R.string.title_phone_number));
            ((EditText) findViewById(R.id.et_number_mobil)).setText(client.phone);
        } else {
            ((EditText) findViewById(R.id.et_number_mobil)).setText(client.mobil);
        }
        ((EditText) findViewById(R.id.et_number_mobil)).setEnabled(false);
        ((EditText) findViewById(R.id.et_email)).setText(client.email);
        ((EditText) findViewById(R.id.et_email)).setEnabled(false);
    }

    /**
     * Wraps the bitmap in a circular RoundedBitmapDrawable so the avatar is drawn as a circle.
     * FIT_XY then stretches it to the ImageView's bounds.
     */
    private void changeImage(Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setCircular(true);
        ((ImageView) findViewById(R.id.iv_logo_profile)).setImageDrawable(drawable);
        ((ImageView) findViewById(R.id.iv_logo_profile)).setScaleType(ImageView.ScaleType.FIT_XY);
    }


    /**
     * Checks the trimmed fields in a fixed order: user, full name, phone, then email. The first
     * empty field shows "<field title> <required>" and returns false, and the later fields are not
     * checked. For example, if the user is filled but the full name is blank, only the full-name
     * message appears. When all four are filled, it returns true as soon as the request has been
     * started, not when the save succeeds.
     */
    private boolean saveInformation() {
        String UserName = ((EditText) findViewById(R.id.et_user)).getText().toString().trim();
        String FullName = ((EditText) findViewById(R.id.et_full_name)).getText().toString().trim();
        String PhoneNumber = ((EditText) findViewById(R.id.et_number_mobil)).getText().toString().trim();
        String Email = ((EditText) findViewById(R.id.et_email)).getText().toString().trim();
        Client client = new Client();
        if (UserName.length() > 0) {
            client.userName = UserName;
            if (FullName != null && FullName.length() > 0) {
                client.firstName = FullName;
                if (PhoneNumber != null && PhoneNumber.length() > 0) {
                    client.phone = PhoneNumber;
                    if (Email != null && Email.length() > 0) {
                        client.email = Email;
                        // The id comes from UserData rather than from the form, so the update
                        // always targets the signed-in user.
                        client.id = UserData.getInstance().getId();
                        // Starts the asynchronous update. Its outcome arrives later through
                        // onTaskSuccessful or onTaskFailure.
                        clientUpdateTask = new usdk.co.aranda.business.v8.Client().ClientUpdate(this, client);
                        return true;
                    } else {
                        ExceptionLibrary.ExceptionLibrary(Profile.this, getString(R.string.title_email) + " " + getString(R.string.message_required));
                        return false;
                    }
                } else {
                    ExceptionLibrary.ExceptionLibrary(Profile.this, getString(R.string.title_phone_number) + " " + getString(R.string.message_required));
                    return false;
                }
            } else {
                ExceptionLibrary.ExceptionLibrary(Profile.this, getString(R.string.title_full_name) + " " + getString(R.string.message_required));
                return false;
            }
        } else {
            ExceptionLibrary.ExceptionLibrary(Profile.this, getString(R.string.title_user) + " " + getString(R.string.message_required));
            return false;
        }
    }

    /**
     * Leaves the user field out, so the user name stays disabled even in edit mode.
     */
    private void enableControls(boolean isEnable) {
        ((EditText) findViewById(R.id.et_full_name)).setEnabled(isEnable);
        ((EditText) findViewById(R.id.et_number_mobil)).setEnabled(isEnable);
        ((EditText) findViewById(R.id.et_email)).setEnabled(isEnable);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu so that the edit and save handlers can toggle its items after it has been
        // created.
        menuItem = menu;
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        // Non-V9 sessions start with only edit visible. V9 sessions hide both items, so there the
        // profile can only be viewed.
        if (!SessionData.getInstance().isAPIV9()) {
            MenuItem saveItem = menu.getItem(1);//SAVE
            saveItem.setVisible(false);
        } else {
            MenuItem editItem = menu.getItem(0);
            editItem.setVisible(false);
            MenuItem saveItem = menu.getItem(1);//SAVE
            saveItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_item_edit:
                // Enters edit mode by unlocking the editable fields and swapping edit for save in
                // the menu.
                enableControls(true);
                menuItem.getItem(0).setVisible(false);
                menuItem.getItem(1).setVisible(true);
                return true;
            case R.id.menu_item_save:
                // The fields are locked before validating. The menu returns to edit mode only when
                // validation passes and the request has been sent; otherwise the fields are
                // unlocked again for the user to correct.
                enableControls(false);
                if (saveInformation()) {
                    menuItem.getItem(0).setVisible(true);
                    menuItem.getItem(1).setVisible(false);
                } else {
                    enableControls(true);
                }
                return true;


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTaskSuccessful(String task) {
        switch (task) {
            // Confirms the update to the user, then fetches the client's detail again. The stored
            // client and the last logged user name are replaced only when that fetch returns a
            // client.
            case "ClientAddTask":
                ExceptionLibrary.ExceptionLibrary(Profile.this, getString(R.string.message_information_updated_correctly));
                Client dataClient = User.getDetail(this, UserData.getInstance().getId());
                if (dataClient != null) {
                    UserData.getInstance().setClient(dataClient);
                    StorageData.setLastLoggedUserName(dataClient.userName);
                }
                break;
            case "ClientDetailTask":
                // The anonymous TypeToken subclass keeps the generic type at runtime, so the
                // task's response can be deserialized as a Client.
                Type getResult = new TypeToken<Client>() {
                }.getType();
                Client data = (Client) clientDetailTask.getResponse(getResult);
                UserData.getInstance().setClient(data);
                getInformation();
                break;
        }
    }

    @Override
    public void onTaskFailure(String task, String message) {
        // Every task failure, whatever its name, is shown to the user with the message the task
        // supplied.
        ExceptionLibrary.ExceptionLibrary(Profile.this, message);
    }
}
