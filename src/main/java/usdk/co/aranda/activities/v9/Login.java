/*
 * Runs the sign-in screen: it loads the server list into a spinner, sends typed or guest
 * credentials to the login task, and handles each outcome in the OnTaskCompleted callbacks, which
 * tell the tasks apart by name. A successful login loads the client detail into the UserData
 * singleton and remembers the user name. It then downloads the profile picture with a FileTask,
 * and that task's completion, successful or not, opens Portal and closes this screen. First-use or
 * expired-password failures go to the Security screen; other failures are reduced to a message key
 * and shown. authenticationId, set from the spinner, decides whether a SERVERID is sent and which
 * password recovery screen opens.
 */
package usdk.co.aranda.activities.v9;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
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

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
import usdk.co.aranda.business.v9.Authentication;
import usdk.co.aranda.business.v9.Setting;
import usdk.co.aranda.entities.Client;
import usdk.co.aranda.entities.Data;
import usdk.co.aranda.entities.DataContainer;
import usdk.co.aranda.entities.FieldValue;
import usdk.co.aranda.factory.User;
import usdk.co.aranda.gui.ComboDataListAdapter;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.GenericTask;
import usdk.co.aranda.tasks.v9.AuthenticationLoginTask;
import usdk.co.aranda.tasks.v9.FileTask;
import usdk.co.aranda.tasks.v9.SettingServersTask;
import usdk.co.aranda.utils.DetectHtml;
import usdk.co.aranda.utils.FileUtils;
import usdk.co.aranda.utils.ThemeColors;

public class Login extends AppCompatActivity implements OnTaskCompleted {

    Button btnLogin;
    private Spinner spSessionProviders;
    private AuthenticationLoginTask authenticationLoginTask;
    private SettingServersTask settingServersTask;
    private ComboDataListAdapter adapterSessionProviders;
    /**
     * Picture download started after a successful login; the FileTask callback case reads its
     * webRequestClient for the bytes and the outcome.
     */
    private GenericTask fileTask;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; a second press
     * while it is set goes to the home screen.
     */
    private boolean exitApp = false;
    /**
     * Id of the chosen session provider, where 0 means none; only a value above 0 is sent as
     * SERVERID, and it also switches password recovery to AdUtility.
     */
    private int authenticationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // CONFIGURAMOS EL TOOLBAR CON LA ACTION BAR
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_config);
        setSupportActionBar(toolbar);
        setTitle("");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before the listener calls below, because it assigns spSessionProviders and
        // btnLogin; without it both would still be null here.
        getConfiguration();
        final TextView tvInvited = (TextView) findViewById(R.id.tv_invited);
        tvInvited.setVisibility(View.INVISIBLE);
        TextView tvRegister = (TextView) findViewById(R.id.tv_register);
        tvRegister.setVisibility(View.INVISIBLE);

        btnLogin.setOnClickListener(v -> {
            onClickLogin(v);
        });

        spSessionProviders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the selected row view's id, not the position or the item id.
                authenticationId = view.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The guest flag is stored as text by login(), so "true" marks a guest session; the user
        // name is prefilled only when the last session was not a guest one.
        if (StorageData.hasLastLoggedUserName() && !StorageData.getIsAnonymous().contains("true")) {
            EditText etUserName = (EditText) findViewById(R.id.et_user_name);
            etUserName.setText(StorageData.getLastLoggedUserName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume rather than onCreate so the logo and theme colors are applied again
        // each time the screen comes back to the front.
        changeImageColor();
    }


    private void changeImageColor() {

        // A null bitmap falls back to the bundled access icon.
        Bitmap b = SessionData.getImagenLogo(SessionData.getValueUrlLogo());
        ImageView logo = findViewById(R.id.iv_logo_top);
        if (b != null) {
            logo.setImageBitmap(b);
        } else {
            logo.setImageDrawable(getResources().getDrawable(R.drawable.ic_icon_access));
        }

        //Cambio de color
        Button btn = findViewById(R.id.btn_login);
        ThemeColors.setButton(btn);
        ThemeColors.setEddiText((EditText) findViewById(R.id.et_password));
        ThemeColors.setEddiText((EditText) findViewById(R.id.et_user_name));
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_password));
        ThemeColors.setTextView((TextInputLayout) findViewById(R.id.tv_mail));
        ThemeColors.setTextView((TextView) findViewById(R.id.tv_register));
        ThemeColors.setTextView((TextView) findViewById(R.id.tv_recover_password));
        ThemeColors.setTextView((TextView) findViewById(R.id.tv_invited));
    }

    private void getConfiguration() {
        spSessionProviders = (Spinner) findViewById(R.id.sp_session_providers);
        // Its response is read in the SettingServersTask case of onTaskSuccessful, which fills the
        // adapter created below.
        settingServersTask = new Setting().servers(this);
        // Starts from an empty DataContainer; server rows are appended when the server list
        // arrives.
        adapterSessionProviders = new ComboDataListAdapter(this, android.R.layout.simple_spinner_item, new DataContainer());
        adapterSessionProviders.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSessionProviders.setAdapter(adapterSessionProviders);
        // Reset to 0 so no SERVERID is sent until a spinner row is selected.
        authenticationId = 0;
        btnLogin = findViewById(R.id.btn_login);
    }

    private void onClickLogin(View v) {
        login(false);
    }

    /**
     * Builds the request fields in order and starts the login task; for a guest login (isInvited
     * true) the input checks are skipped and an empty USERNAME and PASSWORD are sent.
     */
    private void login(boolean isInvited) {
        // CREAMOS LA LISTA DE VARIABLES PARA ENVIAR A LA PETICIÓN
        EditText etUserName = (EditText) findViewById(R.id.et_user_name);
        EditText etPassword = (EditText) findViewById(R.id.et_password);
        List<FieldValue> params = new ArrayList<>();
        // VALIDAMOS LOS DATOS CUANDO NO ES USUARIO ANÓNIMO
        if (!isInvited) {
            // A blank or whitespace-only user name stops here with a toast before anything is
            // sent; both values are trimmed, so " user1 " is sent as "user1".
            if (etUserName.getText().toString().trim().length() == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.title_user)
                        + " " + getString(R.string.title_required), Toast.LENGTH_SHORT).show();
                return;
            }
            params.add(new FieldValue("USERNAME", etUserName.getText().toString().trim()));

            if (etPassword.getText().toString().trim().length() == 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.title_password)
                        + " " + getString(R.string.title_required), Toast.LENGTH_SHORT).show();
                return;
            }
            params.add(new FieldValue("PASSWORD", etPassword.getText().toString().trim()));
        } else {
            params.add(new FieldValue("USERNAME", ""));
            params.add(new FieldValue("PASSWORD", ""));
        }
        // With authenticationId 7 a SERVERID of "7" is added; with 0 the field is left out.
        if (authenticationId > 0) {
            params.add(new FieldValue("SERVERID", String.valueOf(authenticationId)));
        }
        UserData.getInstance().setAuthenticationId(authenticationId);
        params.add(new FieldValue("ISANONYMOUS", String.valueOf(isInvited)));
        params.add(new FieldValue("CONSOLEID", String.valueOf(5)));
        // LLAMAMOS LA TAREA ASINCRONA PARA QUE VALIDE LAS VARIABLES

        UserData.getInstance().setIsAnonymous(isInvited);
        // Saved as the text "true" or "false", which onCreate checks on the next start.
        StorageData.setIsAnonymous(String.valueOf(isInvited));
        // The result comes back through onTaskSuccessful or onTaskFailure under the name
        // AuthenticationLoginTask.
        authenticationLoginTask = new Authentication().setLogin(this, params);
    }

    @Override
    public void onTaskSuccessful(String taskName) {
        Client client;
        switch (taskName) {
            case "AuthenticationLoginTask":

                // Called before the user id is read from UserData, which the lines after it depend
                // on.
                authenticationLoginTask.handleSuccess();
                //Cargamos el detalle del cliente
                String id = UserData.getInstance().getId();
                // Without a user id or a client detail the case ends here: no picture is fetched
                // and the screen stays on Login.
                if (id == null || id.isEmpty()) {
                    break;
                }
                client = User.getDetail(this, UserData.getInstance().getId());
                if (client == null) {
                    break;
                }
                UserData.getInstance().setClient(client);
                UserData.getInstance().setImageName(client.picture);
                UserData.getInstance().setImageId(client.pictureId);
                // GUARDAMOS EL NOMBRE DE USUARIO COMO EL ÚLTIMO USARIO QUE SE LOGUEO
                StorageData.setLastLoggedUserName(client.userName);
                // MOSTRAMOS EL MENSAJE AL USUARIO DE BIENVENIDA
                ExceptionLibrary.ExceptionLibrary(getApplicationContext(), getString(R.string.message_welcome) + " " + client.userName);
                // The {imageId} placeholder is filled by the addParam call below; this task's
                // completion is what leads on to Portal.
                fileTask = new FileTask(Login.this, Login.this, "/service/api/v9/user/image/{imageId}");
                fileTask.addParam("imageId", client.pictureId);
                fileTask.execute();
                break;
            case "SettingServersTask":
                // Each server's Field and Value become one spinner entry; a null or empty list
                // leaves the spinner as it was.
                List<FieldValue> servers = (List<FieldValue>) settingServersTask.getResponse(new TypeToken<List<FieldValue>>() {
                }.getType());

                if (servers != null && servers.size() > 0) {

                    List<Data> items = new ArrayList<>();
                    for (FieldValue server : servers) {
                        items.add(new Data(server.Field, server.Value));
                    }
                    adapterSessionProviders.addAll(items);
                }
                break;

            case "FileTask":
                ByteArrayOutputStream bs = null;
                try {
                    // Only a successful download writes and decodes the picture; otherwise the
                    // image in UserData is left as it was and the portal still opens.
                    if (fileTask.webRequestClient.wasSuccessful()) {
                        bs = fileTask.webRequestClient.getResponseByteArray();
                        // Pictures go in a folder named after the package inside the app's
                        // external Downloads directory, created when missing.
                        File directory = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), getPackageName());
                        if (!directory.exists()) {
                            directory.mkdir();
                        }
                        if (UserData.getInstance().getImageName() != null && !UserData.getInstance().getImageName().isEmpty()) {
                            File picture = new File(directory, UserData.getInstance().getImageName());
                            // Rejects an image name such as "../x.png" that would resolve outside
                            // that folder; such a name writes no file and clears the image.
                            if (isInsideDirectory(directory, picture)) {
                                FileUtils.writeByte(this, bs, picture.getAbsolutePath());
                                try (FileInputStream in = new FileInputStream(picture)) {
                                    // The bitmap is decoded back from the written file, and
                                    // try-with-resources closes the stream.
                                    UserData.getInstance().setImage(BitmapFactory.decodeStream(in));
                                }
                            } else {
                                UserData.getInstance().setImage(null);
                            }
                        } else {
                            UserData.getInstance().setImage(null);
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    UserData.getInstance().setImage(null);
                }

                // Runs whatever happened above, so a failed or unusable picture never keeps the
                // user out of the portal.
                gotoPortal();
                break;
        }
    }

    @Override
    public void onTaskFailure(String taskName, String error) {

        switch (taskName) {
            case "AuthenticationLoginTask":
                // Checks run in order on substrings of the error: FirstLogin, then ExpiredLogin,
                // each saving the typed user name, opening Security with IS_LOGIN true and
                // returning without the generic message.
                if (error.contains("FirstLogin")) {
                    // GUARDAMOS EL NOMBRE DE USUARIO COMO EL ÚLTIMO USARIO QUE SE LOGUEO
                    EditText etUserName = (EditText) findViewById(R.id.et_user_name);
                    StorageData.setLastLoggedUserName(etUserName.getText().toString());
                    ExceptionLibrary.ExceptionLibrary(getApplicationContext(), getString(R.string.message_first_login));
                    Intent intentSecurity = new Intent(this, Security.class);
                    intentSecurity.putExtra("IS_LOGIN", true);
                    startActivity(intentSecurity);
                    return;
                } else if (error.contains("ExpiredLogin")) {
                    // GUARDAMOS EL NOMBRE DE USUARIO COMO EL ÚLTIMO USARIO QUE SE LOGUEO
                    EditText etUserName = (EditText) findViewById(R.id.et_user_name);
                    StorageData.setLastLoggedUserName(etUserName.getText().toString());
                    ExceptionLibrary.ExceptionLibrary(getApplicationContext(), getString(R.string.message_expired_password));
                    Intent intentSecurity = new Intent(this, Security.class);
                    intentSecurity.putExtra("IS_LOGIN", true);
                    startActivity(intentSecurity);
                    return;
                } else if (error.contains("FailureLogin")) {
                    Log.d("TRAZA:::: ", "error:: " + error);
                    // A FailureLogin error becomes one fixed key, e.g. an error containing both
                    // FailureLogin and LockedOutUser becomes "LockedOutUser", and any other reason
                    // becomes "InvalidUserData"; an error matching none of the three checks is
                    // shown unchanged.
                    if (error.contains("TheUserHasNoProjects")) {
                        error = "TheUserHasNoProjects";
                    } else if (error.contains("InactiveUser")) {
                        error = "InactiveUser";
                    } else if (error.contains("LockedOutUser")) {
                        error = "LockedOutUser";
                    } else {
                        error = "InvalidUserData";
                    }
                }
                ExceptionLibrary.ExceptionLibrary(getApplicationContext(), error);
                break;
            case "FileTask":
                // A failed picture download clears the image and still opens the portal.
                UserData.getInstance().setImage(null);
                gotoPortal();
                break;
            default:
                // For any other task an HTML error body is replaced by the message_url text before
                // it is shown.
                if (DetectHtml.isHtml(error)) {
                    error = getString(R.string.message_url);
                }
                ExceptionLibrary.ExceptionLibrary(getApplicationContext(), error);
                break;
        }
    }

    public void onClickInvited(View view) {
        login(true);
    }

    public void onClickRecoverPassword(View view) {
        // With no server chosen the standard recovery screen opens; with a server selected
        // AdUtility opens instead, flagged as coming from login.
        if (authenticationId <= 0) {
            startActivity(new Intent(this, RecoverPassword.class));
        } else {
            Intent intentSecurity = new Intent(this, AdUtility.class);
            intentSecurity.putExtra("IS_LOGIN", true);
            startActivity(intentSecurity);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Up navigation returns to ScanQr and closes this screen.
                startActivity(new Intent(getApplicationContext(), ScanQr.class));
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        if (exitApp == false) {
            exitApp = true;

            Toast.makeText(this, getString(R.string.message_app_back_pressed_exit), Toast.LENGTH_SHORT).show();

            // A no-argument Handler posts on the current thread's Looper, here the main thread, so
            // the flag is reset on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitApp = false;
                }
            }, 2000);
        } else {
            // The second press shows the home screen instead of finishing, so this activity stays
            // in its task.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    private void gotoPortal() {
        // finish() takes Login off the back stack, so going back from Portal does not return here.
        startActivity(new Intent(this, Portal.class));
        finish();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links; the appended separator
     * stops a sibling such as "pkg2/a.png" from matching base "pkg". Example: base /d/pkg/ and
     * file /d/pkg/../a.png give /d/a.png, which does not start with the base, so false.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String base = directory.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    public void onClickRegister(View view) {
        startActivity(new Intent(getApplicationContext(), Register.class));
    }
}
