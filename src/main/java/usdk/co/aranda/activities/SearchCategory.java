/*
 * Lists the categories stored in the session for one service, lets the user filter them from the
 * toolbar search field, and starts a ticket for the chosen category. The service identifiers
 * arrive as intent extras. They are passed on unchanged to StartTicket, together with the tapped
 * category's fields.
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
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.entities.CategoryDetail;
import usdk.co.aranda.gui.CardViewSearchCategoryAdapter;

public class SearchCategory extends AppCompatActivity {

    /**
     * Copied from the launching intent's extras SERVICEID, NAME and SERVICE_HIERARCHY; the name
     * becomes the screen title.
     */
    private String serviceId, serviceName, SERVICE_HIERARCHY;

    private List<CategoryDetail> categoryList;
    private ListView listView;
    private CardViewSearchCategoryAdapter cardViewSearchCategoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_category);

        Toolbar toolbar = findViewById(R.id.tb_search_category);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        serviceId = intent.getStringExtra("SERVICEID");
        serviceName = intent.getStringExtra("NAME");
        SERVICE_HIERARCHY = intent.getStringExtra("SERVICE_HIERARCHY");

        setTitle(serviceName);

        // The list comes from the shared SessionData, not from the intent, so the caller must have
        // stored it there before opening this screen.
        categoryList = SessionData.getInstance().getCategoryList();

        listView = findViewById(R.id.lv_category);

        cardViewSearchCategoryAdapter = new CardViewSearchCategoryAdapter(this, categoryList);
        listView.setAdapter(cardViewSearchCategoryAdapter);

        // StartTicket receives IS_DETAIL set to true plus the Id, Name and Description of the
        // tapped item, read from the adapter by position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), StartTicket.class);
                intent.putExtra("SERVICEID", serviceId);
                intent.putExtra("ID", cardViewSearchCategoryAdapter.getItem(position).Id);
                intent.putExtra("IS_DETAIL", true);
                intent.putExtra("NAME", cardViewSearchCategoryAdapter.getItem(position).Name);
                intent.putExtra("DESCRIPTION", cardViewSearchCategoryAdapter.getItem(position).Description);
                intent.putExtra("SERVICE_HIERARCHY", SERVICE_HIERARCHY);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_item_search).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.title_help_search));
        // Both submit and every text change run the adapter filter, so results update while
        // typing. Returning false leaves SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                if (cardViewSearchCategoryAdapter != null) {
                    cardViewSearchCategoryAdapter.getFilter().filter(query);
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                if (cardViewSearchCategoryAdapter != null) {
                    cardViewSearchCategoryAdapter.getFilter().filter(newText);
                }

                return false;
            }
        });
        return true;
    }

    /**
     * Closes this screen and returns to whichever activity launched it.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Only home triggers an action, but true is returned for every item, so all of them count as
     * handled.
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
