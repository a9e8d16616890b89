/*
 * Runs the sign-in screen: it reads three server settings to decide which links show, loads the
 * list of session providers into a spinner, and sends the typed or anonymous credentials to a
 * login task. Both tasks answer through onTaskSuccessful and onTaskFailure, which tell them apart
 * by the task-name string. authenticationId, isEnable and isVisible are shared between these
 * callbacks and validateSettings, which together decide whether the recover-password link is
 * shown. getConfiguration must run before the click and selection listeners are attached, because
 * it is what assigns btnLogin and spSessionProviders.
 */
package usdk.co.aranda.activities.v8;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.AdUtility;
import usdk.co.aranda.activities.RecoverPassword;
import usdk.co.aranda.activities.Register;
import usdk.co.aranda.activities.ScanQr;
import usdk.co.aranda.activities.Security;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v8.Client;
import usdk.co.aranda.business.v8.Item;
import usdk.co.aranda.business.v8.Session;
import usdk.co.aranda.entities.DataContainer;
import usdk.co.aranda.entities.LoginData;
import usdk.co.aranda.gui.ComboDataListAdapter;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.ClientLoginTask;
import usdk.co.aranda.tasks.v8.SessionProvidersTask;
import usdk.co.aranda.tasks.v8.SettingValueTask;
import usdk.co.aranda.utils.DetectHtml;
import usdk.co.aranda.utils.Strings;
import usdk.co.aranda.utils.ThemeColors;

public class Login extends AppCompatActivity implements OnTaskCompleted {
    Button btnLogin;

    private Spinner spSessionProviders;
    /**
     * Zero or less means no provider was chosen. Login then sends no SERVERID, and
     * recover-password opens RecoverPassword instead of AdUtility.
     */
    private int authenticationId;
    private ClientLoginTask clientLoginTask;
    private SessionProvidersTask sessionProvidersTask;
    private ComboDataListAdapter adapterSessionProviders;
    /**
     * Set by the first back press and cleared two seconds later, so a second press inside that
     * window leaves to the home screen.
     */
    private boolean exitApp = false;
    private SettingValueTask settingValueTask;

    /**
     * Cleared when setting 2222 contains "0", when setting 2242 comes back empty, or when a
     * SettingValueTask failure is reported.
     */
    private boolean isVisible;
    /**
     * Cleared only when setting 2222 contains "0". validateSettings uses it when no provider is
     * selected.
     */
    private boolean isEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        Toolbar toolbar = findViewById(R.id.tb_config);
        setSupportActionBar(toolbar);
        setTitle("");

        // The permission is only requested here. Nothing waits for the answer, so the screen
        // carries on whether or not it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Settings are read before the providers load, so isEnable and isVisible are already set
        // when validateSettings first runs from a provider callback.
        getSetting();

        getConfiguration();

        btnLogin.setOnClickListener(v -> onClickLogin(v));

        spSessionProviders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The provider id is taken from the selected row view's id, not from the spinner
                // position.
                authenticationId = view.getId();
                validateSettings();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // StorageData holds the anonymous flag as the text "true" or "false", written by login().
        // The user name is pre-filled only when the last sign-in was not anonymous.
        if (StorageData.hasLastLoggedUserName() && !StorageData.getIsAnonymous().contains("true")) {
            EditText editText = findViewById(R.id.et_user_name);
            editText.setText(StorageData.getLastLoggedUserName());
        }
    }

    /**
     * With a provider selected, the left side of the condition reduces to !isVisible, so the link
     * shows only when isVisible is true. Without a provider, it shows only when isEnable is true.
     * Example: isEnable true and isVisible false shows the link with no provider, but hides it
     * once a provider is chosen.
     */
    private void validateSettings() {
        if (authenticationId > 0) {
            if ((!isEnable) && (!isVisible) || (isEnable && (!isVisible))) {
                TextView textView = findViewById(R.id.tv_recover_password);
                textView.setVisibility(View.GONE);
            } else {
                TextView textView = findViewById(R.id.tv_recover_password);
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            if (isEnable) {
                TextView textView = findViewById(R.id.tv_recover_password);
                textView.setVisibility(View.VISIBLE);
            } else {
                TextView textView = findViewById(R.id.tv_recover_password);
                textView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a logo or theme change made on another screen appears when the
        // user comes back.
        changeImageColor();
    }

    private void changeImageColor() {
        // Falls back to the bundled access icon when the session has no logo bitmap.
        Bitmap bitmap = SessionData.getImagenLogo(SessionData.getValueUrlLogo());

        if (bitmap != null) {
            ImageView logo = findViewById(R.id.iv_logo_top);
            logo.setImageBitmap(bitmap);
        } else {
            ImageView logo = findViewById(R.id.iv_logo_top);
            logo.setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_access));
        }

        ThemeColors.setButton((Button) findViewById(R.id.btn_login));
        ThemeColors.setEddiText((EditText) findViewById(R.id.et_password));
        ThemeColors.setEddiText((EditText) findViewById(R.id.et_user_name));
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_password));
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_mail));
        ThemeColors.setTextView((TextView) findViewById(R.id.tv_register));
        ThemeColors.setTextView((TextView) findViewById(R.id.tv_recover_password));
        ThemeColors.setTextView((TextView) findViewById(R.id.tv_invited));
    }

    private void getConfiguration() {
        spSessionProviders = findViewById(R.id.sp_session_providers);

        // The request starts here and its result arrives later through onTaskSuccessful under
        // "SessionProvidersTask". Until then the spinner's adapter is empty.
        sessionProvidersTask = new Session().sessionProvidersTask(this);

        adapterSessionProviders = new ComboDataListAdapter(this, android.R.layout.simple_spinner_item, new DataContainer());

        adapterSessionProviders.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spSessionProviders.setAdapter(adapterSessionProviders);

        // Reset on every creation, so a provider picked earlier is not carried over.
        authenticationId = 0;

        btnLogin = findViewById(R.id.btn_login);

        // The guest link stays visible only when anonymous access is switched on in UserData.
        if (!UserData.getInstance().getIsAnonymousActivate()) {
            TextView textView = findViewById(R.id.tv_invited);
            textView.setVisibility(View.GONE);
        }
    }

    private void getSetting() {
        // Both flags start true and are only ever cleared by the checks below.
        isVisible = true;
        isEnable = true;

        String value = new Item().SettingValueExecute(this, "2223");
        if (!Strings.isNullOrEmpty(value)) {
            // This is a substring test, so any value that contains a zero digit, such as "10",
            // also hides the register link.
            if (value.contains("0")) {
                TextView textView = findViewById(R.id.tv_register);
                textView.setVisibility(View.GONE);
            }
        }

        value = new Item().SettingValueExecute(this, "2222");
        if (!Strings.isNullOrEmpty(value)) {
            if (value.contains("0")) {
                TextView textView = findViewById(R.id.tv_recover_password);
                textView.setVisibility(View.GONE);
                isEnable = false;
                isVisible = false;
            }
        }

        value = new Item().SettingValueExecute(this, "2242");
        // Only an empty or null value clears isVisible. Any text at all keeps it true.
        if (Strings.isNullOrEmpty(value)) {
            isVisible = false;
        }
    }

    private void onClickLogin(View v) {
        login(false);
    }

    private void login(boolean isAnonymous) {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 1);
        }

        EditText etUserName = findViewById(R.id.et_user_name);
        EditText etPassword = findViewById(R.id.et_password);

        LoginData loginData = new LoginData();

        // Username and password are trimmed and both are required. On the first empty one a toast
        // is shown and nothing is sent. Anonymous login sends empty strings instead.
        if (!isAnonymous) {
            if (etUserName.getText().toString().trim().length() == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.title_user) + " " + getString(R.string.title_required), Toast.LENGTH_SHORT).show();
                return;
            } else {
                loginData.username = etUserName.getText().toString().trim();
            }

            if (etPassword.getText().toString().trim().length() == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.title_password) + " " + getString(R.string.title_required), Toast.LENGTH_SHORT).show();
                return;
            } else {
                loginData.password = etPassword.getText().toString().trim();
            }
        } else {
            loginData.username = "";
            loginData.password = "";
        }

        if (authenticationId > 0) {
            loginData.add("SERVERID", String.valueOf(authenticationId));
        }

        // UserData and StorageData are updated before the request starts, so they keep these
        // values even if the login then fails.
        UserData.getInstance().setAuthenticationId(authenticationId);

        loginData.add("ISANONYMOUS", String.valueOf(isAnonymous));

        UserData.getInstance().setIsAnonymous(isAnonymous);

        StorageData.setIsAnonymous(String.valueOf(isAnonymous));

        // The task is kept so that onTaskSuccessful can call handleSuccess on it.
        clientLoginTask = new Client().ClientLogin(this, loginData);
    }

    @Override
    public void onTaskSuccessful(String INTENT_VALUE) {
        switch (INTENT_VALUE) {
            case "SessionProvidersTask":
                Type type = new TypeToken<DataContainer>() {
                }.getType();

                DataContainer dataContainer = (DataContainer) sessionProvidersTask.getResponse(type);

                // More than one provider fills the spinner for the user to choose. Exactly one is
                // taken automatically: its key is parsed as the id and the spinner is hidden. None
                // hides the spinner and leaves the id at 0.
                if (dataContainer.data.size() > 0) {
                    if (dataContainer.data.size() > 1) {
                        adapterSessionProviders.addAll(dataContainer.data);
                    } else {
                        authenticationId = Integer.parseInt(dataContainer.data.get(0).key);
                        spSessionProviders.setVisibility(View.GONE);
                        validateSettings();
                    }
                } else {
                    spSessionProviders.setVisibility(View.GONE);
                }
                break;
            case "ClientLoginTask":
                clientLoginTask.handleSuccess();

                if (!UserData.getInstance().getIsAnonymous()) {
                    ExceptionLibrary.ExceptionLibrary(getApplicationContext(), getString(R.string.message_welcome) + " " + UserData.getInstance().getName());
                }

                // finish removes the login screen from the back stack once the portal opens.
                startActivity(new Intent(Login.this, Portal.class));
                finish();
                break;
        }
    }

    @Override
    public void onTaskFailure(String INTENT_VALUE, String message) {
        switch (INTENT_VALUE) {
            case "ClientLoginTask":
                // Both special cases are found by substring in the failure message. Each saves the
                // typed user name and opens Security with IS_LOGIN set. Login stays on the stack
                // underneath.
                if (message.contains("FirstLogin")) {
                    EditText editText = findViewById(R.id.et_user_name);
                    StorageData.setLastLoggedUserName(editText.getText().toString());
                    ExceptionLibrary.ExceptionLibrary(getApplicationContext(), getString(R.string.message_first_login));
                    Intent intent = new Intent(Login.this, Security.class);
                    intent.putExtra("IS_LOGIN", true);
                    startActivity(intent);
                } else if (message.contains("ExpiredLogin")) {
                    EditText editText = findViewById(R.id.et_user_name);
                    StorageData.setLastLoggedUserName(editText.getText().toString());
                    ExceptionLibrary.ExceptionLibrary(getApplicationContext(), getString(R.string.message_expired_password));
                    Intent intent = new Intent(Login.this, Security.class);
                    intent.putExtra("IS_LOGIN", true);
                    startActivity(intent);
                } else {
                    ExceptionLibrary.ExceptionLibrary(getApplicationContext(), message);
                }
                break;
            case "SettingValueTask":
                isVisible = false;
                break;
            default:
                // An HTML response body is replaced by a generic URL message instead of being
                // shown raw.
                if (DetectHtml.isHtml(message)) {
                    message = getString(R.string.message_url);
                }

                ExceptionLibrary.ExceptionLibrary(getApplicationContext(), message);
                break;
        }
    }

    public void onClickInvited(View view) {
        // Starts a login with empty credentials and ISANONYMOUS set to "true".
        login(true);
    }

    public void onClickRecoverPassword(View view) {
        // With no provider selected the built-in recovery screen opens. With a provider it opens
        // AdUtility, flagged as coming from login.
        if (authenticationId <= 0) {
            startActivity(new Intent(this, RecoverPassword.class));
        } else {
            Intent intent = new Intent(this, AdUtility.class);
            intent.putExtra("IS_LOGIN", true);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation returns to QR scanning and closes this screen. The method returns
                // true for every menu item.
                startActivity(new Intent(getApplicationContext(), ScanQr.class));
                finish();
                break;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        if (!exitApp) {
            exitApp = true;
            Toast.makeText(this, getString(R.string.message_app_back_pressed_exit), Toast.LENGTH_SHORT).show();
            // The Handler posts to the thread that builds it here, the main thread, so the reset
            // runs there after 2 * 1000 ms.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exitApp = false;
                }
            }, 2 * 1000);
        } else {
            // Sending a HOME intent puts the app in the background. This activity is not finished.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public void onClickRegister(View view) {
        startActivity(new Intent(getApplicationContext(), Register.class));
    }
}
