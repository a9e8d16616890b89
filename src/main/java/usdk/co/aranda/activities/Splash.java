/*
 * Launch screen that decides where the app starts. With no services host stored it opens QR
 * scanning; otherwise it reads the API version and takes a v8 or a v9 path. On v8, the session
 * configuration and branding requests run side by side: the configuration result feeds
 * setClientDetail, and the branding result feeds setIniApp. setIniApp either validates a stored
 * session, which leads again to setClientDetail and then the Portal or a case detail, or it
 * schedules the v8 Login. On v9 the v9 Login is scheduled at once while the settings request loads
 * the branding colour. Task results are handled by task name in onTaskSuccessful and
 * onTaskFailure.
 */
package usdk.co.aranda.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Locale;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.v8.DetailCase;
import usdk.co.aranda.activities.v8.Login;
import usdk.co.aranda.activities.v8.Portal;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v8.Session;
import usdk.co.aranda.entities.Branding;
import usdk.co.aranda.entities.Case;
import usdk.co.aranda.entities.Client;
import usdk.co.aranda.entities.Data;
import usdk.co.aranda.entities.DataContainer;
import usdk.co.aranda.entities.RequestSettings;
import usdk.co.aranda.entities.Settings;
import usdk.co.aranda.factory.User;
import usdk.co.aranda.factory.Version;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.LoadImageTask;
import usdk.co.aranda.tasks.v8.BrandingDetailTask;
import usdk.co.aranda.tasks.v8.ClientDetailTask;
import usdk.co.aranda.tasks.v8.SessionConfigurationTask;
import usdk.co.aranda.tasks.v8.SessionValidateTask;
import usdk.co.aranda.tasks.v8.SettingApiVersionTask;
import usdk.co.aranda.tasks.v9.SettingsTask;

public class Splash extends Activity implements OnTaskCompleted {
    final private static String TAG = "Splash";

    /**
     * Delay in milliseconds before each scheduled navigation; every postDelayed call here uses it.
     */
    private static final long SPLASH_TIME = 500;

    private ClientDetailTask clientDetailTask;
    private SessionValidateTask sessionValidateTask;
    /**
     * Task references are kept in fields so onTaskSuccessful can read their responses once they
     * finish.
     */
    SessionConfigurationTask sessionConfigurationTask;
    BrandingDetailTask brandingDetailTask;
    SettingsTask settingsTask;
    private SettingApiVersionTask settingApiVersionTask;
    /**
     * handler and runnable are set in setIniApp for the delayed v8 Login when there is no stored
     * session.
     */
    private Handler handler;
    private Runnable runnable;
    Activity splash;
    /**
     * Set from the launching intent in setIniApp; when true, intentPortal opens the case detail
     * instead of the Portal.
     */
    Boolean isDetail = false;
    // Session configuration and session validation both reach setClientDetail; the Portal opens once.
    boolean isPortal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        //Init
        StorageData.initialize(Splash.this);

        // Storage must be initialised first, since initialize reads the services host and the
        // language from it.
        initialize();
    }

    private void initialize() {
        setLanguage();
        if (StorageData.getServicesHost() == null || StorageData.getServicesHost().isEmpty()) {

            // An absent or empty services host sends the user to QR scanning, and no request is
            // started.
            Intent intent = new Intent(getApplicationContext(), ScanQr.class);
            startActivity(intent);

        } else {
            // The version must be stored before getBranding compares it with 81820 and 81900.
            getApiVersion();

            if (!SessionData.getInstance().isAPIV9()) {
                setVersion8();
            } else {
                setVersion9();
            }
        }
    }

    private void setVersion8() {

        // Neither request waits for the other; each result arrives in its own case of
        // onTaskSuccessful.
        getConfiguration();

        getBranding();
    }

    private void setIniApp(){
        final Intent intent = new Intent(Splash.this, usdk.co.aranda.activities.v8.Login.class);

        Intent si = getIntent();

        // A launch carrying IS_ITEM_EDIT, with ITEM_ID and ITEM_TYPE, stores a bare case as the
        // current item, and intentPortal then routes to DetailCase.
        isDetail = si.getBooleanExtra("IS_ITEM_EDIT", false);
        if (isDetail) {
            Case _case = new Case();
            _case.id = si.getStringExtra("ITEM_ID");
            _case.type.id = si.getStringExtra("ITEM_TYPE");
            SessionData.getInstance().setCurrentItem(_case);
        }

        // Runnable for the delayed v8 Login; Splash finishes so that back does not return to it.
        runnable = new Runnable() {
            @Override
            public void run() {
                Splash.this.finish();
                startActivity(intent);
            }
        };

        // A stored session is reused only when the token and user id are present and non-empty and
        // the stored anonymous flag contains "false". For example, an anonymous value of "true"
        // skips validation and opens Login after SPLASH_TIME.
        if (StorageData.hasSessionToken() && StorageData.hasSessionUserId() && !StorageData.getSessionUserId().isEmpty() && !StorageData.getSessionToken().isEmpty() && StorageData.getIsAnonymous().contains("false")) {
            UserData.getInstance().setId(StorageData.getSessionUserId());
            SessionData.getInstance().setSessionToken(StorageData.getSessionToken());
            // Restores the colour persisted by an earlier successful BrandingDetailTask.
            SessionData.getInstance().setCurrentColor(StorageData.getBrandingColor());
            // Success is handled by setClientDetail; a failure falls into the default case of
            // onTaskFailure, which opens the v8 Login.
            sessionValidateTask = new Session().SessionValidate(Splash.this);
        } else {
            handler = new Handler();
            handler.postDelayed(runnable, SPLASH_TIME);
        }
    }

    private void setVersion9() {
        // The v9 Login is scheduled before the settings request, so navigation does not wait for
        // branding; the settings result only sets the colour.
        intentLogin9();

        getBrandingV9();
    }

    private void setLanguage(){
        // With no stored language, the resources configuration is left unchanged.
        if (StorageData.hasLanguageApp() && !StorageData.getLanguageApp().isEmpty()){
            Locale locale;
            Configuration configuration = new Configuration();
            // Only "pt", "es" and "en" are matched; any other stored value falls back to English.
            switch (StorageData.getLanguageApp()) {
                case "pt":
                    locale = new Locale("pt");
                    configuration.locale = locale;
                    break;
                case "es":
                    locale = new Locale("es");
                    configuration.locale = locale;
                    break;
                case "en":
                    locale = new Locale("en");
                    configuration.locale = locale;
                    break;
                default:
                    locale = new Locale("en");
                    configuration.locale = locale;
            }
            getResources().updateConfiguration(configuration, null);
        }
    }

    /**
     * If a client is already loaded it goes straight to the portal. Otherwise the user is rebuilt
     * from storage and fetched. When the id is empty or the fetch returns null, nothing navigates
     * from here. Once the Portal is on its way, a later call does nothing.
     */
    private void setClientDetail() {
        if (isPortal) return;
        if (UserData.getInstance().getClient() != null) {
            StorageData.setLastLoggedUserName(UserData.getInstance().getClient().userName);
            ExceptionLibrary.ExceptionLibrary(getApplicationContext(), getString(R.string.message_welcome) + " " + UserData.getInstance().getName());
            intentPortal();
        } else {
            // This branch runs when UserData holds no client, so the session values are reloaded
            // from storage.
            UserData.getInstance().setId(StorageData.getSessionUserId());
            SessionData.getInstance().setSessionToken(StorageData.getSessionToken());


            new LoadImageTask().execute(StorageData.getLastLoggedImage(), "LogoImageUser");

            // The user is marked non-anonymous before the detail lookup, even if the lookup then
            // returns null.
            UserData.getInstance().setIsAnonymous(false);
            if (UserData.getInstance().getId() != null && !UserData.getInstance().getId().isEmpty()) {
                final Client clientData = User.getDetail(Splash.this, UserData.getInstance().getId());
                if (clientData != null) {
                    UserData.getInstance().setClient(clientData);
                    StorageData.setLastLoggedUserName(clientData.userName);
                    ExceptionLibrary.ExceptionLibrary(getApplicationContext(), getString(R.string.message_welcome) + " " + clientData.userName);
                    // Portal navigation waits SPLASH_TIME, so the picture load below starts before
                    // the screen changes.
                    intentPortal();
                    new LoadImageTask().execute(UserData.getInstance().getClient().picture, "LogoImageUser");
                }
            }
        }
    }

    private void intentPortal() {
        // Set before the delay, so a second setClientDetail call during the wait returns early.
        isPortal = true;

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // isDetail is set in setIniApp from the launching intent; DetailCase is told it
                // comes from a notification.
                if (!isDetail) {
                    Intent intent = new Intent(Splash.this, Portal.class);
                    startActivity(intent);
                    finish();

                } else {

                    Intent intent = new Intent(Splash.this, DetailCase.class);
                    intent.putExtra("IS_NOTIFICATION", true);
                    startActivity(intent);
                    finish();
                }

            }
        }, SPLASH_TIME);

    }

    private void getConfiguration() {
        // The result is handled under "SessionConfigurationTask"; a failure sends the user back to
        // ScanQr.
        sessionConfigurationTask = new Session().SessionConfiguration(Splash.this);
    }

    /**
     * Example: at version 81900 or later the request is always sent, with an empty partition if
     * there is no token. At 81850 it is sent only with a token. When nothing is sent (below 81820,
     * or 81820 to 81899 without a token), setIniApp runs at once.
     */
    private void getBranding() {
        // Desde la versión 81900 se solicita el branding con el token de servicios, vacío si no existe.
        if (SessionData.getInstance().getVersion() >= 81900) {
            String partition = "";
            if (StorageData.getServicesToken() != null && StorageData.getServicesToken().length() > 0)
                partition = StorageData.getServicesToken();

            brandingDetailTask = new Session().BrandingDetail(Splash.this, partition);
        } else
            // Desde la versión 81820 solo se solicita el branding si hay token de servicios.
            if (SessionData.getInstance().getVersion() >= 81820 && StorageData.getServicesToken() != null && StorageData.getServicesToken().length() > 0) {
                brandingDetailTask = new Session().BrandingDetail(Splash.this, StorageData.getServicesToken());
            } else
                setIniApp();

    }

    private void getApiVersion() {
        long versionApi = Version.getVersion(Splash.this);

        // A version of zero or less is ignored, and SessionData keeps whatever version it already
        // held.
        if (versionApi > 0)
            SessionData.getInstance().setVersion(versionApi);
    }

    /**
     * Reached on branding or validation failure; the stored header logo is loaded after Login
     * starts.
     */
    private void intentLogin() {
        final Activity splash = this;
        new Handler().postDelayed(() -> {
            startActivity(new Intent(splash, Login.class));
            splash.finish();
            //Load logo
            new LoadImageTask().execute(StorageData.getBrandingImage(), "LogoHeaderImageURL");
        }, SPLASH_TIME);
    }


    /**
     * v9 counterpart of intentLogin, scheduled by setVersion9 whatever the settings result.
     */
    private void intentLogin9() {
        final Activity splash = this;
        new Handler().postDelayed(() -> {
            startActivity(new Intent(splash, usdk.co.aranda.activities.v9.Login.class));
            splash.finish();
            //Load logo
            new LoadImageTask().execute(StorageData.getBrandingImage(), "LogoHeaderImageURL");
        }, SPLASH_TIME);
    }

    /**
     * Fallback when branding is missing: empty sources go to both logo slots and the colour is set
     * empty. The colour in StorageData is left unchanged.
     */
    private void setBrandingNull() {
        //load logo
        new LoadImageTask().execute("");
        new LoadImageTask().execute("", "LogoHeaderImageURL");
        //Set Color
        SessionData.getInstance().setCurrentColor("");
    }

    private void getBrandingV9() {

        settingsTask = new SettingsTask(Splash.this);
        RequestSettings requestSettings = new RequestSettings();
        // Settings are requested with an empty project id; the response is read in the
        // "SettingsTask" case.
        requestSettings.projectId = "";
        settingsTask.setContent(requestSettings);
        settingsTask.execute();
    }

    @Override
    public void onTaskSuccessful(String cmd) {
        List<Data> data;
        switch (cmd) {
            case "SessionValidateTask":
                setClientDetail();
                break;
            case "SessionConfigurationTask":
                // Get data Container
                DataContainer listSessionConfiguration = (DataContainer) sessionConfigurationTask.getResponse(new TypeToken<DataContainer>() {
                }.getType());

                // With a count of zero the keys are skipped, but setClientDetail still runs below.
                if (listSessionConfiguration.count > 0) {
                    //Get array value
                    data = listSessionConfiguration.data;
                    //Set Session Data
                    UserData userData = UserData.getInstance();
                    for (Data item : data) {

                        switch (item.key) {
                            case "TextPrincipalColor":
                                // Below 81820 the colour and logos come from configuration; from
                                // 81820 on, getBranding supplies them.
                                if (SessionData.getInstance().getVersion() < 81820)
                                    SessionData.getInstance().setCurrentColor(item.value);
                                break;
                            case "LogoImageURL":
                                if (SessionData.getInstance().getVersion() < 81820)
                                    new LoadImageTask().execute(item.value);
                                break;

                            case "LogoHeaderImageURL":
                                if (SessionData.getInstance().getVersion() < 81820)
                                    new LoadImageTask().execute(item.value, "LogoHeaderImageURL");
                                break;
                            case "AnonymousUserIsEnabled":
                                // Boolean.parseBoolean gives true only for "true", in any letter
                                // case; anything else, null included, gives false.
                                userData.setIsAnonymous(Boolean.parseBoolean(item.value));
                                userData.setIsAnonymousActivate(Boolean.parseBoolean(item.value));
                                break;
                            case "AnonymousUserListIsEnabled":
                                // List and search modes exclude each other, and whichever key
                                // comes later in data wins. For example, list "true" followed by
                                // search "true" leaves search true and list false.
                                userData.setIsAnonymousList(Boolean.parseBoolean(item.value));
                                userData.setIsAnonymousSearch(false);
                                break;
                            case "AnonymousUserSearchIsEnabled":
                                userData.setIsAnonymousSearch(Boolean.parseBoolean(item.value));
                                userData.setIsAnonymousList(false);
                                break;
                            case "MaxFileSizeMB":
                                userData.setMaxMB(item.value);
                                break;
                        }
                    }

                }
                // Runs whether or not any configuration came back.
                setClientDetail();


                break;
            case "BrandingDetailTask":
                Branding listBrandingDetail = (Branding) brandingDetailTask.getResponse(new TypeToken<Branding>() {
                }.getType());

                // A null response means no branding and triggers setBrandingNull; in both cases
                // setIniApp then continues startup.
                if (listBrandingDetail != null) {
                    new LoadImageTask().execute(listBrandingDetail.LogoApp, "");
                    new LoadImageTask().execute(listBrandingDetail.LogoHeaderApp, "LogoHeaderImageURL");
                    SessionData.getInstance().setCurrentColor(listBrandingDetail.PrimaryColor);
                    // Persisted so that setIniApp can restore the colour on a later launch with a
                    // stored session.
                    StorageData.setBrandingColor(listBrandingDetail.PrimaryColor);
                } else {
                    setBrandingNull();
                }
                setIniApp();
                break;
            case "SettingsTask":
                Settings brandingSetting = (Settings) settingsTask.getResponse(new TypeToken<Settings>() {
                }.getType());

                if (brandingSetting != null && brandingSetting.Branding != null) {
                    // The session keeps the colour without '#' and storage keeps it as sent. For
                    // example, "#1A2B3C" gives "1A2B3C" in SessionData and "#1A2B3C" in
                    // StorageData.
                    String colorprimary = brandingSetting.Branding.Color.colorprimary.replace("#", "");
                    SessionData.getInstance().setCurrentColor(colorprimary);
                    StorageData.setBrandingColor(brandingSetting.Branding.Color.colorprimary);
                } else {
                    setBrandingNull();
                }

                // Nothing navigates from here, because setVersion9 has already scheduled the v9
                // Login.
                break;
        }
    }

    @Override
    public void onTaskFailure(String cmd, String message) {
        // A failed configuration sends the user back to scan a new QR. A failed API version or
        // settings request is ignored (v9 Login is already scheduled). Any other failure falls
        // back to the v8 Login.
        switch (cmd) {
            case "SessionConfigurationTask":
                Intent intentLogin = new Intent(Splash.this, ScanQr.class);
                startActivity(intentLogin);
                finish();
                break;
            case "BrandingDetailTask":
                intentLogin();
                break;
            case "SettingApiVersionTask":
            case "SettingsTask":
                break;
            default:
                intentLogin();
                break;
        }
    }
}
