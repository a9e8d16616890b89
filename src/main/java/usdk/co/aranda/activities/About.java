/*
 * Shows the app version name, the services host kept in storage and the API version of the current
 * session, under a toolbar whose up arrow closes the screen.
 */
package usdk.co.aranda.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import usdk.co.aranda.BuildConfig;
import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.utils.ThemeColors;

/**
 * Description: Activity con la version de la aplicacion y el servidor al que esta conectada
 **/

public class About extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.tb_about);
        setSupportActionBar(toolbar);
        // The action bar exists at this point because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_about);

        changeImageColor();
        getDetail();
    }

    private void changeImageColor() {
        ThemeColors.changeImageLogo(findViewById(R.id.view_prueba));
    }

    /**
     * Each string resource takes one value; the session's API version number is turned into text
     * with String.valueOf before formatting.
     */
    private void getDetail() {
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.title_about_version, BuildConfig.VERSION_NAME));
        ((TextView) findViewById(R.id.tv_server)).setText(getString(R.string.title_about_server, StorageData.getServicesHost()));
        ((TextView) findViewById(R.id.tv_api_version)).setText(getString(R.string.title_about_api_version, String.valueOf(SessionData.getInstance().getVersion())));
    }

    @Override
    public void onBackPressed() {
        // finish marks the activity as ending before the default back handling runs, so the screen
        // closes either way.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home, the up arrow, goes through onBackPressed; every other item also returns true, so
        // it counts as handled without doing anything.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }

}
