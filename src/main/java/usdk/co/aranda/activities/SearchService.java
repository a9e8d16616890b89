/*
 * Lists the services of the service group stored in the session, lets the user filter them from
 * the toolbar, and opens the category screen for the chosen service. All setup in onCreate runs
 * inside one try block. Any failure while reading the group or building the list is reported
 * through ExceptionLibrary instead of crashing, and the list is left without an adapter. The
 * tapped service's Id and IsFolder flag go to the v8 or v9 ServiceCategory screen, according to
 * the session API flag.
 */
package usdk.co.aranda.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.v8.ServiceCategory;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.entities.Service;
import usdk.co.aranda.entities.ServiceGroup;
import usdk.co.aranda.gui.CardViewSearchServiceAdapter;

public class SearchService extends AppCompatActivity {

    /**
     * The group comes from the session; its name becomes the title and getServicesOriginal
     * supplies the rows.
     */
    private ServiceGroup serviceGroup;

    private ListView listView;
    private CardViewSearchServiceAdapter cardViewSearchServiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_service);

        Toolbar toolbar = findViewById(R.id.tb_search_service);
        setSupportActionBar(toolbar);

        // If the session returns a null group, getName below throws; the exception is caught and
        // its message is shown.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            serviceGroup = SessionData.getInstance().getService();

            setTitle(serviceGroup.getName());

            List<Service> serviceList = serviceGroup.getServicesOriginal();

            listView = findViewById(R.id.lv_services);

            cardViewSearchServiceAdapter = new CardViewSearchServiceAdapter(this, serviceList);
            listView.setAdapter(cardViewSearchServiceAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (SessionData.getInstance().isAPIV9() == false) {
                        Intent intent = new Intent(getApplicationContext(), ServiceCategory.class);
                        // Id is a string converted with Integer.valueOf, so it must hold a decimal
                        // integer; for example, "15" becomes 15. This runs at click time, outside
                        // the try block in onCreate.
                        intent.putExtra("ID", Integer.valueOf(cardViewSearchServiceAdapter.getItem(position).Id));
                        intent.putExtra("IS_FOLDER", cardViewSearchServiceAdapter.getItem(position).IsFolder);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), usdk.co.aranda.activities.v9.ServiceCategory.class);
                        intent.putExtra("ID", Integer.valueOf(cardViewSearchServiceAdapter.getItem(position).Id));
                        intent.putExtra("IS_FOLDER", cardViewSearchServiceAdapter.getItem(position).IsFolder);
                        startActivity(intent);
                    }
                }
            });

        } catch (Exception ex) {
            ExceptionLibrary.ExceptionLibrary(this, ex.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_item_search).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.title_help_search));
        // Submit and every keystroke both filter the adapter. The null check covers the case where
        // setup failed and no adapter was built.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (cardViewSearchServiceAdapter != null) {
                    cardViewSearchServiceAdapter.getFilter().filter(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (cardViewSearchServiceAdapter != null) {
                    cardViewSearchServiceAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        return true;
    }

    /**
     * Closes this screen and returns to the previous activity.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Only home triggers back, but true is returned for all items, so none reach the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }
}
