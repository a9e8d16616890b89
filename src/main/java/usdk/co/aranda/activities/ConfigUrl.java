/*
 * Lets the user enter the services host address and token, checks that the host answers over HTTP,
 * and then saves both and opens Splash. onCreate fills the fields from StorageData and, when
 * started with a "urlServer" extra, tests that address at once; the button handler checks the
 * address and token format before testing. connectionTest locks the form and runs the request on a
 * background thread, which posts its outcome to messageHandler on the UI thread. The handler then
 * either saves the values and moves on, or shows an error and unlocks the form. The
 * OnTaskCompleted callbacks act only on "SessionConfigurationTask" and also unlock the form.
 */
package usdk.co.aranda.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.SessionConfigurationTask;
import usdk.co.aranda.tasks.v8.SettingApiVersionTask;
import usdk.co.aranda.utils.Network;
import usdk.co.aranda.utils.ThemeColors;

/**
 * Implements OnTaskCompleted so background tasks can report back by name.
 */
public class ConfigUrl extends AppCompatActivity implements OnTaskCompleted {

    /**
     * Built in onCreate by Network.getHttpClient around a DefaultHttpClient, and shared by every
     * connection test.
     */
    private HttpClient httpClient;
    /**
     * Written by the worker thread in connectionTest and set to null at each button press.
     */
    private HttpResponse httpResponse;
    /**
     * url holds the trimmed address from the last button press with one trailing slash removed;
     * token holds the token loaded from storage in onCreate.
     */
    private String url, token;
    /**
     * Kept so messageHandler, an inner class, can pass this activity to ExceptionLibrary.
     */
    private Activity activity;
    private SessionConfigurationTask sessionConfigurationTask;
    private SettingApiVersionTask settingApiVersionTask;

    /**
     * Regular expression used to validate the token format.
     */
    final String regex = "\\b[0-9A-F]{8}\\b-\\b[0-9A-F]{4}\\b-\\b[0-9A-F]{4}\\b-\\b[0-9A-F]{4}\\b-\\b[0-9A-F]{12}\\b";
    /**
     * Matches five hyphen-separated groups of 8, 4, 4, 4 and 12 hex digits, such as
     * "0A1B2C3D-0000-1111-2222-333344445555"; CASE_INSENSITIVE lets lower-case a to f pass as
     * well.
     */
    final Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);

    /**
     * The stored host and token are put in the fields before the token watcher is attached, so
     * loading a saved token never triggers hyphen insertion.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        new ThemeColors(this);
        setContentView(R.layout.activity_config_url);

        Toolbar toolbar = findViewById(R.id.tb_config);
        setSupportActionBar(toolbar);
        setTitle("");
        // getSupportActionBar is non-null here only because setSupportActionBar was called just
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        httpClient = Network.getHttpClient(new DefaultHttpClient());
        activity = this;
        ((EditText) findViewById(R.id.et_config_url)).setText(StorageData.getServicesHost());
        token = StorageData.getServicesToken();
        ((EditText) findViewById(R.id.et_config_token)).setText(token);
        if (getIntent().getExtras() != null) {
            String tmpLoadUrl;
            tmpLoadUrl = getIntent().getExtras().getString("urlServer");
            // A missing or empty extra leaves the stored host in the field and runs no test.
            if (tmpLoadUrl != null && !tmpLoadUrl.isEmpty()) {
                // messageHandler stores the address in the field, so it must be the one tested.
                ((EditText) findViewById(R.id.et_config_url)).setText(tmpLoadUrl);
                connectionTest(tmpLoadUrl);
            }
        }
        ((EditText) findViewById(R.id.et_config_token)).addTextChangedListener(new TextWatcher() {
            // Length just before each edit, so afterTextChanged can tell growth from deletion;
            // deletions get no hyphens.
            int length_before = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                /// when user changes text length_before contains length before change
                length_before = s.length();
            }
            @Override
            public void afterTextChanged(Editable s) {
                /// when user adds text length_before is less than current length
                if(length_before < s.length())
                {
                    // Hyphens sit at indexes 8, 13 (8+1+4), 18 and 23 in the 8-4-4-4-12 layout, so
                    // typing the eighth character of "12345678" appends one, giving "12345678-".
                    if(s.length() == 8 || s.length() == 13 || s.length() == 18 || s.length() == 23)
                    {
                        s.append("-");
                    }
                    // Covers text that grows past a hyphen index in one edit: "123456789" has the
                    // digit 9 at index 8, so it becomes "12345678-9". A letter at that index gets
                    // no hyphen, because only isDigit is tested.
                    if(s.length() > 8 && Character.isDigit(s.charAt(8)))
                    {
                        s.insert(8,"-");
                    }
                    if(s.length() > 13 && Character.isDigit(s.charAt(13)))
                    {
                        s.insert(13,"-");
                    }
                    if(s.length() > 18 && Character.isDigit(s.charAt(18)))
                    {
                        s.insert(18,"-");
                    }
                    if(s.length() > 23 && Character.isDigit(s.charAt(23)))
                    {
                        s.insert(23,"-");
                    }
                }
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        changeImageColor();
    }

    /**
     * Checks run in order and stop at the first failure: address shape, then token shape, then the
     * live test. connectionTest returns before the request ends, so a failed test is reported by
     * messageHandler, not by this branch.
     */
    public void onClickBtnConfigUrl(View view) {
        url = ((EditText) findViewById(R.id.et_config_url)).getText().toString().trim();
        httpResponse = null;

        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }

        // Patterns.WEB_URL also accepts an address with no scheme, which passes here and then
        // fails inside connectionTest.
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_requerid_url));
        } else if (!TokenValid()) {
            ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_token_invalid));
        } else if (url.isEmpty() || !connectionTest(url)) {
            ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_requerid_url));
        }

    }

    /**
     * Method that changes the color and image of the components of the activity
     */
    private void changeImageColor() {
        //Carga logo desde datos almacenados
        Bitmap imagen = SessionData.getImagenLogo(SessionData.getValueUrlLogo());
        // Falls back to the bundled access icon when getImagenLogo returns null.
        if(imagen!=null){
            ((ImageView) findViewById(R.id.iv_logo_top)).setImageBitmap(imagen);
        }else{
            ((ImageView) findViewById(R.id.iv_logo_top)).setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_access));
        }

        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_config_url));
        ThemeColors.setButton((Button) findViewById(R.id.btn_config_url));
        ThemeColors.setEddiText((EditText) findViewById(R.id.et_config_url));
        ThemeColors.setEddiText((EditText) findViewById(R.id.et_config_token));
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_config_token));
    }

    /**
     * This method validates the token.
     * @return true if the token is valid, false if not.
     */
    private boolean TokenValid () {
        // An empty field counts as valid, so the host can be tested without a token.
        boolean tokenValid = true;

        // Reads the field rather than the token member, so edits made after onCreate count.
        String token = ((EditText) findViewById(R.id.et_config_token)).getText().toString().trim();

        if (!token.isEmpty()) {
            // find accepts any text that contains a matching group, so "x
            // 0A1B2C3D-0000-1111-2222-333344445555 y" passes; the \b anchors only stop a group
            // from running into neighbouring letters or digits.
            Matcher matcher = pattern.matcher(token);
            if (!matcher.find()) {
                tokenValid = false;
            }
        }

        return tokenValid;
    }

    /**
     * The form stays locked until messageHandler reports failure or a task callback unlocks it, so
     * a second press cannot start an overlapping test. The return value is always true and does
     * not carry the test result.
     */
    private boolean connectionTest(final String urlServer) {

        ((ProgressBar) findViewById(R.id.pb_config_url)).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.btn_config_url)).setEnabled(false);
        ((EditText) findViewById(R.id.et_config_url)).setEnabled(false);
        ((EditText) findViewById(R.id.et_config_token)).setEnabled(false);

        Thread thread = new Thread() {

            @Override
            public void run() {
                // The result travels in the message's data bundle under the key "result".
                Message msg = Message.obtain();
                msg.what = 1;
                boolean result = false;
                try {
                    // HttpGet throws IllegalArgumentException for a string that is not a valid
                    // URI, and execute IllegalStateException for one without a scheme and host,
                    // such as "example.com". Both are caught below and reported as failure.
                    HttpGet httpGet = new HttpGet(urlServer);
                    BasicHttpParams httpParams = new BasicHttpParams();
                    // Allows 30 s to connect and 50 s of socket inactivity; a timeout surfaces as
                    // an IOException and counts as failure.
                    HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
                    HttpConnectionParams.setSoTimeout(httpParams, 50000);
                    httpGet.setParams(httpParams);
                    httpResponse = httpClient.execute(httpGet);

                    // Any status except 404 counts as reachable, so 200, 401 and 500 all pass.
                    if (httpResponse.getStatusLine().getStatusCode() != 404) {
                        result = true;
                    }
                } catch (IllegalArgumentException iae) {
                    result = false;
                } catch (IllegalStateException ise) {
                    result = false;
                } catch (IOException ioe) {
                    result = false;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("result", result);
                msg.setData(bundle);
                // Hands the result to the UI thread, since only messageHandler touches the views.
                messageHandler.sendMessage(msg);
            }
        };
        thread.start();
        return true;
    }

    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so it runs on the main looper and may update views.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message without the "result" key reads as false and takes the failure branch.
            if (msg.getData().getBoolean("result", false)) {
                // Saves the host and the token field (typed, or from a scanned QR), and resets the
                // logo image and branding color to empty. The progress bar stays visible because
                // Splash opens next.
                StorageData.setServicesHost(((EditText) findViewById(R.id.et_config_url)).getText().toString().trim());
                StorageData.setServicesToken(((EditText) findViewById(R.id.et_config_token)).getText().toString().trim());
                StorageData.setLastLoggedImage("");
                StorageData.setBrandingColor("");
                getVersionApi();
            }else {
                // Shows the invalid-host message and unlocks the form so the user can edit and
                // retry.
                ExceptionLibrary.ExceptionLibrary(activity,getString(R.string.message_host_invalid));
                ((ProgressBar) findViewById(R.id.pb_config_url)).setVisibility(View.INVISIBLE);
                ((Button) findViewById(R.id.btn_config_url)).setEnabled(true);
                ((EditText) findViewById(R.id.et_config_url)).setEnabled(true);
                ((EditText) findViewById(R.id.et_config_token)).setEnabled(true);
            }
        }
    };

    /**
     * Shows the host-valid message and opens Splash; this activity is not finished here.
     */
    private void getVersionApi() {

        ExceptionLibrary.ExceptionLibrary(activity, getString(R.string.message_host_valid));
        startActivity(new Intent(getApplicationContext(), Splash.class));
    }

    /**
     * The toolbar's up arrow acts like back; every other item is also reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back always leads to ScanQr rather than to the previous screen.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();

        startActivity(new Intent(getApplicationContext(), ScanQr.class));
        finish();

    }

    /**
     * Other task names are ignored. On success the form is unlocked, the host from the field is
     * saved, and Splash opens.
     */
    @Override
    public void onTaskSuccessful(String taskName) {
        switch (taskName) {
            case "SessionConfigurationTask":
                ((ProgressBar) findViewById(R.id.pb_config_url)).setVisibility(View.INVISIBLE);
                ((Button) findViewById(R.id.btn_config_url)).setEnabled(true);
                ((EditText) findViewById(R.id.et_config_url)).setEnabled(true);
                ((EditText) findViewById(R.id.et_config_token)).setEnabled(true);

                StorageData.setServicesHost(((EditText) findViewById(R.id.et_config_url)).getText().toString().trim());
                // Unlike messageHandler, which saves the token field, this path stores an empty
                // token.
                StorageData.setServicesToken("");
                ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_host_update));
                // finish only schedules the close, so the startActivity call below still runs from
                // this activity.
                finish();
                startActivity(new Intent(getApplicationContext(), Splash.class));
                break;
        }
    }

    /**
     * For "SessionConfigurationTask" this unlocks the form and shows the invalid-host message;
     * other names are ignored.
     */
    @Override
    public void onTaskFailure(String taskName, String error_title) {
        switch (taskName) {
            case "SessionConfigurationTask":
                ((ProgressBar) findViewById(R.id.pb_config_url)).setVisibility(View.INVISIBLE);
                ((Button) findViewById(R.id.btn_config_url)).setEnabled(true);
                ((EditText) findViewById(R.id.et_config_url)).setEnabled(true);
                ((EditText) findViewById(R.id.et_config_token)).setEnabled(true);
                ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_host_invalid));
                break;
        }
    }

}
