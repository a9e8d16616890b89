/*
 * Lets the user find one configuration item by a name search and returns it as the activity
 * result. onCreate reads the project, service and item type extras and binds an adapter to an
 * empty list. The options menu opens a SearchView, and a submitted query starts a ProjectCiTask
 * with this activity as its listener. onTaskSuccessful swaps the adapter rows for the parsed
 * response and toggles the empty-state views, while onTaskFailure shows a toast. Tapping a row
 * returns its name and id; back, the up arrow or collapsing the search returns RESULT_CANCELED.
 */
package usdk.co.aranda.activities.v9;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.google.gson.reflect.TypeToken;

import usdk.co.aranda.R;
import usdk.co.aranda.business.v9.Project;
import usdk.co.aranda.entities.ConfigurationItemData;
import usdk.co.aranda.gui.CardViewCiListAdapter;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v9.ProjectCiTask;

/**
 * Searches the configuration items of a project, service and item type, and answers CreateCase
 * with the chosen one
 */
public class SearchCi extends AppCompatActivity implements OnTaskCompleted, MenuItemCompat.OnActionExpandListener {
    /**
     * Starts as an empty holder whose content list backs the adapter; later results are added
     * through the adapter.
     */
    private ConfigurationItemData Item;
    /**
     * Holds the task most recently started by getCiList; onTaskSuccessful reads the response from
     * whichever task is stored here.
     */
    private ProjectCiTask projectCiTask;
    private CardViewCiListAdapter configurationElementAdapter;
    private ListView listViewCi;
    /**
     * These three filters are read once from the launching intent and passed unchanged to every
     * search; getStringExtra leaves one null when its extra is absent.
     */
    private String projectId;
    private String serviceId;
    private String itemType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_ci);
        setSupportActionBar((Toolbar) findViewById(R.id.tb_search_ci));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Intent intent = getIntent();
        projectId = intent.getStringExtra("PROJECTID");
        serviceId = intent.getStringExtra("SERVICEID");
        itemType = intent.getStringExtra("ITEM_TYPE");
        Item = new ConfigurationItemData();
        listViewCi = (ListView) findViewById(R.id.lv_ci);

        configurationElementAdapter = new CardViewCiListAdapter(this, R.layout.card_view_ci, Item.content);
        listViewCi.setAdapter(configurationElementAdapter);
        // Runs right after binding, so the empty-state image and text already show before the
        // first search.
        Visibility();

        listViewCi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row's name and id both go back as string extras, under "value" and "id";
                // String.valueOf turns the id into text.
                intent.putExtra("value", configurationElementAdapter.getItemNameByPosition(position));
                intent.putExtra("id", String.valueOf(configurationElementAdapter.getItemIdByPosition(position)));
                // CreateCase reads the choice only under result code 14.
                setResult(14, intent);
                finish();
            }
        });
    }

    /**
     * The activity passes itself as the OnTaskCompleted listener, so the outcome comes back
     * through onTaskSuccessful or onTaskFailure under the name "ProjectCiTask".
     */
    private void getCiList(String name) {
        projectCiTask = new Project().getCis(this, projectId, itemType, serviceId, name);
    }

    private void Visibility() {
        // The empty-state image and text show only when the list has no rows.
        boolean isEmpty = configurationElementAdapter.getCount() == 0;
        ImageView imageView = (ImageView) this.findViewById(R.id.iv_water);
        TextView textView = (TextView) this.findViewById(R.id.tv_water);
        imageView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        textView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The empty intent carries no "value" or "id", so the caller gets a cancel and no choice;
        // the up arrow and collapsing the search also end here.
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem item = menu.findItem(R.id.menu_item_search);
        // Opens the search field at once so the user can type without tapping the icon.
        item.expandActionView();

        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQueryHint(getString(R.string.title_help_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submit starts no task, so the rows from the previous search stay on
                // screen.
                if (query.length() > 0) {
                    getCiList(query);
                }
                // Returning false leaves the SearchView to run its own default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone searches nothing; only a submitted query does.
                return false;
            }
        });
        // Registered after expandActionView, so the initial expansion does not reach
        // onMenuItemActionExpand.
        MenuItemCompat.setOnActionExpandListener(item, this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Leaves the activity when the search view is collapsed
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        onBackPressed();
        // onBackPressed has already finished the activity with a cancel; returning false tells the
        // menu not to collapse the item.
        return false;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search view expand when the user opens it again.
        return true;
    }

    @Override
    public void onTaskSuccessful(String taskName) {
        switch (taskName) {
            case "ProjectCiTask":
                // The stored task's response is parsed into a new holder; if it is null or has no
                // content list, the clear below leaves the list empty and the empty state shows.
                Item = projectCiTask.getResponse(new TypeToken<ConfigurationItemData>() {
                }.getType());
                // Every search replaces the shown list.
                configurationElementAdapter.clear();
                if (Item != null && Item.content != null) {
                    configurationElementAdapter.addAll(Item.content);
                }
                configurationElementAdapter.notifyDataSetChanged();
                Visibility();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskFailure(String taskName, String message) {
        switch (taskName) {
            case "ProjectCiTask":
                // The task name is put before the message, and the list keeps the rows it already
                // had.
                Toast.makeText(this, taskName + " " + message, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
