/*
 * Shows a web page whose address comes from server setting "2242". onCreate starts the setting
 * lookup with this activity as callback; when the task reports success as "SettingValueTask", the
 * response is read as the URL, loaded, and the view gets JavaScript, DOM storage, file access and
 * app cache. A failure only shows the error text in a toast.
 */
package usdk.co.aranda.activities;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;

import usdk.co.aranda.R;
import usdk.co.aranda.business.v8.Item;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.SettingValueTask;

public class AdUtility extends AppCompatActivity implements OnTaskCompleted {

    private WebView webView;
    private Boolean IsLogin;
    private SettingValueTask settingValueTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_utility);

        webView = findViewById(R.id.wv_voting);

        IsLogin = getIntent().getBooleanExtra("IS_LOGIN", false);


        getUrl();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

    }

    private void getUrl() {

        settingValueTask = new Item().SettingValue(this, "2242");

    }

    @Override
    public void onTaskSuccessful(String result) {
        switch (result) {

            case "SettingValueTask":

                // The Gson TypeToken tells getResponse to deserialize the reply as a plain String,
                // the URL to load.
                String urlPoll = (String) settingValueTask.getResponse(new TypeToken<String>() {
                }.getType());

                webView.loadUrl(urlPoll);

                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setAllowFileAccess(true);
                webSettings.setAppCacheEnabled(true);

                // A plain WebViewClient keeps link navigation inside this WebView instead of
                // handing it to another app.
                webView.setWebViewClient(new WebViewClient());


                break;

        }
    }

    @Override
    public void onTaskFailure(String nameMethod, String errorMsj) {
        Toast.makeText(getApplicationContext(), errorMsj, Toast.LENGTH_SHORT).show();
    }
}
