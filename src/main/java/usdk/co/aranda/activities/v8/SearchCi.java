package usdk.co.aranda.activities.v8;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import usdk.co.aranda.entities.ConfigurationItemData;
import usdk.co.aranda.entities.Criteria;
import usdk.co.aranda.entities.Request;
import usdk.co.aranda.gui.CardViewCiListAdapter;
import usdk.co.aranda.gui.EndlessScrollListener;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.CiListTask;

/**
 * This encapsulates all the information related to an Activity that allows
 * searching for configuration elements
 */
public class SearchCi extends AppCompatActivity implements OnTaskCompleted, MenuItemCompat.OnActionExpandListener {
    /**
     * Starts as an empty holder whose Data list backs the adapter; later results are added through
     * the adapter.
     */
    private ConfigurationItemData Item;
    private CiListTask ciListTask;
    private CardViewCiListAdapter configurationElementAdapter;
    private ListView listViewCi;
    private ListView listView;
    private String projectId;
    private String serviceId;
    /**
     * Paging window sent on scroll: the first scroll turns 0..10 into 11..20, then 21..30, adding
     * 10 to the end each time.
     */
    private int pageStart = 0;
    private int pageEnd = 10;
    Request request;
    /**
     * Called when the activity loads all its enlisted elements and controls;
     * when it plays the role of initializer of the activity's data model and
     * all its graphic components
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_ci);
        // Kept so the scroll listener can pass the activity to a new task, because inside the
        // listener "this" is the listener.
        final SearchCi caller = this;
        setSupportActionBar((Toolbar) findViewById(R.id.tb_search_ci));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        serviceId = "";
        projectId = "";
        // The watermark stays visible until a search returns at least one item.
        ImageView imageView = (ImageView) this.findViewById(R.id.iv_water);
        imageView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) this.findViewById(R.id.tv_water);
        textView.setVisibility(View.VISIBLE);

        final Intent intent = getIntent();
        projectId = intent.getStringExtra("PROJECTID");
        serviceId = intent.getStringExtra("SERVERID");
        Item = new ConfigurationItemData();
        listViewCi = (ListView) findViewById(R.id.lv_ci);

        configurationElementAdapter = new CardViewCiListAdapter(this, R.layout.card_view_ci, Item.Data);
        listViewCi.setAdapter(configurationElementAdapter);
        listViewCi.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Only one list task runs at a time; a scroll while one is running is dropped, not
                // queued. A new task is built each time because an AsyncTask executes only once.
                if (ciListTask.getStatus() != AsyncTask.Status.RUNNING) {
                    // Request the next page of data
                    ciListTask = new CiListTask(caller);
                    pageStart = pageEnd + 1;
                    pageEnd = pageEnd + 10;
                    // Reuses the request from the last submitted search, so paging keeps the same
                    // criteria.
                    request.Paging.Start = pageStart;
                    request.Paging.End = pageEnd;
                    // Enviar query
                    ciListTask.setContent(request);
                    ciListTask.execute();
                }
            }
        });

        listViewCi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.putExtra("value", configurationElementAdapter.getItemNameByPosition(position));
                intent.putExtra("id", String.valueOf(configurationElementAdapter.getItemIdByPosition(position)));
                // Result code 14 carries the chosen item's name as "value" and its id as a string
                // in "id".
                setResult(14, intent);
                finish();
            }
        });
    }


    private void getCiList(String name) {
        // Each submit builds a new request with two criteria: the typed text on MULTIFIELD and the
        // service on SERVICEID.
        request = new Request();
        Criteria criteria = new Criteria();
        criteria.FieldName = "MULTIFIELD";
        criteria.ComparisonOperatorId = 13;
        criteria.Value = name;
        criteria.LogicOperatorId = 1;
        request.Criteria.add(criteria);
        // A missing PROJECTID extra is sent as the text "null", and so is a missing SERVERID
        // below.
        request.ProjectId = String.valueOf(projectId);
        criteria = new Criteria();
        criteria.FieldName = "SERVICEID";
        criteria.ComparisonOperatorId = 13;
        criteria.Value = String.valueOf(serviceId);
        criteria.LogicOperatorId = 1;
        request.Criteria.add(criteria);
        request.WhereCriteria=null;
        request.ViewId = 4;
        // A new search starts again from the first page, on an empty list.
        pageStart = 0;
        pageEnd = 10;
        configurationElementAdapter.clear();
        // Enviar query
        ciListTask = new CiListTask(this);
        ciListTask.setContent(request);
        ciListTask.execute();
    }



    /**
     * Allows performing an action when the "back" key of the mobile device is
     * pressed
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Result code 2 with no extras; collapsing the search view also ends here.
        setResult(2, intent);
        finish();
    }

    /**
     * Allows customizing the menu of buttons and commands to use in the
     * action bar, which is located at the top of the screen
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.menu_item_search);
        // Opens the search field at once so the user can type without tapping the icon.
        item.expandActionView();


        // Get the SearchView and set the searchable configuration
        SearchView searchView = (SearchView) (menu.findItem(R.id.menu_item_search)).getActionView();
        searchView.setQueryHint(getString(R.string.title_help_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Empty queries start no request.
                if (query.length() > 0) {
                    getCiList(query);
                } else if (query.length() == 0) {
                }
                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.length() == 0) {
                } else {
                }
                return false;
            }
        });
        // Registered after expandActionView, so the initial expansion does not reach
        // onMenuItemActionExpand.
        MenuItemCompat.setOnActionExpandListener(item, this);
        return true;
    }

    /**
     * Allows identifying the button of the action bar that has been pressed
     * and applying the respective command
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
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
        // Closing the search field leaves the screen with the same result as the back key.
        onBackPressed();
        return false;
    }

    /**
     * Run when a process executed successfully
     *
     * @see usdk.co.aranda.interfaces.OnTaskCompleted#onTaskSuccessful(java.lang.String)
     */
    @Override
    public void onTaskSuccessful(String taskName) {
        int opCode = -1;
        switch (taskName) {
            case "CiListTask":
                opCode = 0;
                break;

            default:
                break;
        }
        switch (opCode) {
            case 0:
                TypeToken<ConfigurationItemData> token = new TypeToken<ConfigurationItemData>() {
                };
                Item = ciListTask.getResponse(token.getType());
                // Each page is appended to the shown list. On an empty or null result the list
                // stays as it is and the watermark keeps its current visibility.
                if (Item != null && Item.Data != null && Item.Data.size() > 0) {
                    configurationElementAdapter.addAll(Item.Data);
                    configurationElementAdapter.notifyDataSetChanged();
                    if(configurationElementAdapter.getCount()==0){
                        ImageView imageView = (ImageView) this.findViewById(R.id.iv_water);
                        imageView.setVisibility(View.VISIBLE);
                        TextView textView = (TextView) this.findViewById(R.id.tv_water);
                        textView.setVisibility(View.VISIBLE);
                    }
                    else {
                        ImageView imageView = (ImageView) this.findViewById(R.id.iv_water);
                        imageView.setVisibility(View.GONE);
                        TextView textView = (TextView) this.findViewById(R.id.tv_water);
                        textView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Run when a process failed
     *
     * @see usdk.co.aranda.interfaces.OnTaskCompleted#onTaskFailure(java.lang.String,
     *      java.lang.String)
     */
    @Override
    public void onTaskFailure(String taskName, String message) {
        int opCode = -1;
        switch (taskName) {
            case "CiListTask":
                opCode = 0;
                break;
            default:
                break;
        }
        switch (opCode) {
            case 0:
                // The toast shows the task name followed by the failure message.
                Toast.makeText(this, taskName + " " + message, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search view expand.
        return true;
    }
}
