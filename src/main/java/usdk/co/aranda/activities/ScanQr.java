/*
 * Lets the user set the service host by scanning a QR code, then requests branding for that host.
 * The button click checks the camera permission. If it is granted, the scanner activity starts for
 * a result; if not, permission is requested, and the callback for request code 1 starts the same
 * scan. The scan result loses a trailing slash and is parsed as JSON into CodeQR. Its api_url and
 * optional token are written to StorageData before getBranding runs, because getBranding reads the
 * token back from storage. The branding task's success and failure callbacks both open Splash.
 */
package usdk.co.aranda.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.journeyapps.barcodescanner.CaptureActivity;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.v8.Login;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.entities.Branding;
import usdk.co.aranda.entities.CodeQR;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.LoadImageTask;
import usdk.co.aranda.tasks.v8.BrandingDetailTask;
import usdk.co.aranda.utils.ThemeColors;

public class ScanQr extends AppCompatActivity implements OnTaskCompleted {

    /**
     * Parses the scanned payload. It is created in onCreate, so onActivityResult depends on
     * onCreate having already run.
     */
    private Gson gson;

    /**
     * Kept as a field because onTaskSuccessful reads the parsed response from this same instance
     * once the task completes.
     */
    private BrandingDetailTask brandingDetailTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr);
        gson = new Gson();
        changeImageColor();
    }

    /**
     * Shows the session logo only when a bitmap is cached for the stored logo URL; otherwise the
     * layout's own image stays. It also applies the theme colours to the config button.
     */
    private void changeImageColor() {

        Bitmap bmpLogo = SessionData.getImagenLogo(SessionData.getValueUrlLogo());
        if (bmpLogo != null) {
            ImageView iv_logo_top = findViewById(R.id.iv_logo_top);
            iv_logo_top.setImageBitmap(bmpLogo);
        }
        Button btn_config_url = findViewById(R.id.btn_config_url);
        ThemeColors.setButton(btn_config_url);
    }

    /**
     * Click handler bound from the layout. The scan starts at once only if camera access is
     * already granted; otherwise onRequestPermissionsResult starts it after the user answers.
     */
    public void btnQR(View v) {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            RequestPermission();
        } else {
            qr();
        }
    }

    /**
     * Request code 0 here is the value onActivityResult checks before it reads the scan.
     */
    private void qr() {
        ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        Intent startIntro = new Intent(ScanQr.this, CaptureActivity.class);
        startIntro.putExtra("QR_SCAN_MODE", "QR_CODE_MODE");
        // The component is already CaptureActivity; the intent is also limited to a fixed package
        // and given the ZXing scan action.
        startIntro.setPackage("com.arandasoft.arandaqrcodedemo");
        startIntro.setAction("com.google.zxing.client.android.SCAN");

        startActivityForResult(startIntro, 0);
    }

    /**
     * Request code 1 must match the case in onRequestPermissionsResult. The request is sent only
     * while the permission is still missing.
     */
    private void RequestPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 1);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 1);
            }
        }
    }

    /**
     * Opens manual URL entry and finishes this screen, so pressing back does not return here.
     */
    public void btnConfigUrl(View v) {

        Intent intent = new Intent(getApplicationContext(), ConfigUrl.class);
        startActivity(intent);
        finish();
    }

    /**
     * The session version decides whether a branding request is made. At 81900 or above the task
     * runs even with an empty token. From 81820 to 81899 it runs only when a non-empty token is
     * stored. Below 81820 no request is made. The token is read from StorageData, so it must be
     * saved before this is called.
     */
    private void getBranding() {

        if (SessionData.getInstance().getVersion() >= 81900) {

            String token = "";
            if ((StorageData.getServicesToken() != null) && StorageData.getServicesToken().length() > 0) {
                token = StorageData.getServicesToken();
            }

            brandingDetailTask = new BrandingDetailTask(this);
            brandingDetailTask.addParam("token", token);
            brandingDetailTask.execute();

        } else if (SessionData.getInstance().getVersion() >= 81820) {

            if ((StorageData.getServicesToken() != null) && StorageData.getServicesToken().length() > 0) {
                brandingDetailTask = new BrandingDetailTask(this);
                brandingDetailTask.addParam("token", StorageData.getServicesToken());
                brandingDetailTask.execute();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Returns to the login screen for the session's API generation (v9 or v8), then finishes
        // so this screen is not left beneath it.
        Intent intent = new Intent(getApplicationContext(), SessionData.getInstance().isAPIV9() ? usdk.co.aranda.activities.v9.Login.class : Login.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Case 1 matches the code used in RequestPermission. A denied request, or a cancelled one
        // with empty arrays, shows an error and opens this app's system settings page so the
        // camera can be granted there.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    qr();
                } else {
                    ExceptionLibrary.ExceptionLibrary(this, this.getResources().getString(R.string.permit_title));
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", ScanQr.this.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                if (!contents.trim().isEmpty()) {

                    // A payload ending in a slash loses only its last character; for example, a
                    // 40-character string becomes 39 characters.
                    if (contents.endsWith("/")) {
                        int posicion = contents.length() - 1;
                        contents = contents.substring(0, posicion);
                    }

                    // Only payloads containing the text api_url are parsed as CodeQR JSON. Other
                    // payloads, and malformed JSON, show the invalid-QR message and change
                    // nothing.
                    if (contents.contains("api_url")) {
                        CodeQR getQR;
                        try {
                            getQR = gson.fromJson(contents, CodeQR.class);
                        } catch (JsonSyntaxException e) {
                            ExceptionLibrary.ExceptionLibrary(getApplicationContext(), getString(R.string.message_qr_invalid));
                            return;
                        }
                        // The host is saved and ConfigUrl is started with it. The token is saved
                        // only when non-empty, so a previously stored token survives a QR code
                        // without one. getBranding then uses whatever token is stored.
                        StorageData.setServicesHost(getQR.api_url);
                        Intent configUrlIntent = new Intent(this, ConfigUrl.class);
                        configUrlIntent.putExtra("urlServer", getQR.api_url);
                        startActivity(configUrlIntent);
                        if ((getQR.token != null) && getQR.token.length() > 0)
                            StorageData.setServicesToken(getQR.token);
                        getBranding();
                        Toast.makeText(getApplicationContext(), getString(R.string.message_host_update), Toast.LENGTH_SHORT).show();
                    } else
                        ExceptionLibrary.ExceptionLibrary(getApplicationContext(), getString(R.string.message_qr_invalid));

                } else
                    ExceptionLibrary.ExceptionLibrary(getApplicationContext(), getString(R.string.message_qr_empty));
            }
        }
    }

    /**
     * When a branding response is present, starts loading both logos and stores the primary colour
     * in the session and in persistent storage. Splash opens afterwards in every case, including a
     * null response.
     */
    @Override
    public void onTaskSuccessful(String taskName) {

        switch (taskName) {
            case "BrandingDetailTask":
                Branding response = (Branding) brandingDetailTask.getResponse(new TypeToken<Branding>() {
                }.getType());

                if (response != null) {
                    LoadImageTask loadImageTask = new LoadImageTask();
                    // The second argument differs between the two loads: empty for the app logo, a
                    // key name for the header logo.
                    loadImageTask.execute(response.LogoApp, "");

                    LoadImageTask headerLogoTask = new LoadImageTask();
                    headerLogoTask.execute(response.LogoHeaderApp, "LogoHeaderImageURL");

                    SessionData.getInstance().setCurrentColor(response.PrimaryColor);

                    StorageData.setBrandingColor(response.PrimaryColor);
                }

                Intent intent = new Intent(getApplicationContext(), Splash.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * A failed branding request also moves on to Splash, and the failure message is not shown.
     */
    @Override
    public void onTaskFailure(String taskName, String message) {

        Intent intent = new Intent(getApplicationContext(), Splash.class);
        startActivity(intent);
    }
}
