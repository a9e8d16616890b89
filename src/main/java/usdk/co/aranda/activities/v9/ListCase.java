/*
 * Shows the user's cases as an expandable list grouped into today, the last seven days and older,
 * loaded page by page through ItemLisTask. Each fresh load builds a RequestHelper from the license
 * types and session projects, stores it in the request field and runs a new task. The scroll
 * listener reuses that request with the next page index. onTaskSuccessful reads the task's
 * response and merges it into itemsList, the same list the adapter displays. Tabs switch between
 * all and opened cases and the search view swaps in a text filter, while anonymous users get a
 * reduced menu and may be blocked from loading.
 */
package usdk.co.aranda.activities.v9;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.About;
import usdk.co.aranda.activities.HelpCenter;
import usdk.co.aranda.activities.Profile;
import usdk.co.aranda.activities.Security;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v9.Authentication;
import usdk.co.aranda.constants.Generic;
import usdk.co.aranda.entities.Item;
import usdk.co.aranda.entities.ItemGroup;
import usdk.co.aranda.entities.ItemList;
import usdk.co.aranda.entities.ListDataInfo;
import usdk.co.aranda.entities.ListValues;
import usdk.co.aranda.entities.Project;
import usdk.co.aranda.entities.RequestHelper;
import usdk.co.aranda.entities.Type;
import usdk.co.aranda.factory.User;
import usdk.co.aranda.gui.CardViewItemListAdapter;
import usdk.co.aranda.gui.EndlessScrollListener;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v9.ItemLisTask;
import usdk.co.aranda.utils.Dates;
import usdk.co.aranda.utils.ThemeColors;

/**
 * Receives drawer item clicks through onNavigationItemSelected and task results through
 * onTaskSuccessful and onTaskFailure, since each ItemLisTask is built with this activity as its
 * callback.
 */
public class ListCase extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnTaskCompleted {
    /**
     * Zero-based page index sent as request.pageIndex; reset to 0 on every fresh load and raised
     * by one for each scroll page.
     */
    private int pageStart = 0 ;
    /**
     * Sent as request.pageSize, so each page asks for 9 cases.
     */
    private int pageEnd = 9;
    BottomNavigationView bottomNavigationView;
    NavigationView navigationView;
    private ExpandableListView expandableListViewCase;
    private CardViewItemListAdapter cardViewItemListAdapter;
    /**
     * Request of the last fresh load; paging changes only its pageIndex, so a scroll page keeps
     * the same repository, filter, types and projects.
     */
    private RequestHelper request;
    /**
     * Same list instance the adapter holds, so it is cleared or filled in place and the adapter is
     * notified afterwards; groups are kept in id order 1, 2, 3.
     */
    private List<ItemGroup> itemsList;
    /**
     * Latest task, replaced before every run because an AsyncTask instance can execute only once;
     * onTaskSuccessful reads the response from whichever task this field holds.
     */
    private ItemLisTask itemLisTask;
    /**
     * Gates scroll paging; set true by each tab load and false when an anonymous user may not list
     * cases.
     */
    private Boolean isOnLoad = true;
    /**
     * Lets the first empty-text notice from the search view pass without reloading.
     */
    private boolean isFirst = true;
    /**
     * License types cached from User.getLicensesTypes and reloaded by getTypes when missing or
     * empty.
     */
    private ListDataInfo<ListValues> types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_case);
        Toolbar toolbar = findViewById(R.id.tb_list_case);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // initializeControls must run before changeImageColor and isInvited because it assigns
        // navigationView and bottomNavigationView, which they use; getData then creates the list
        // and starts the first load of all cases.
        initializeControls();
        changeImageColor();
        getData();
        isInvited();
    }

    private void isInvited(){
        // Only anonymous users get a trimmed menu; signed-in users keep every entry.
        if(!UserData.getInstance().getIsAnonymous()) return;

        // Profile and security are removed from the drawer, and the help center from the bottom
        // bar.
        navigationView.getMenu().removeItem(R.id.nav_profile);
        navigationView.getMenu().removeItem(R.id.nav_security);
        bottomNavigationView.getMenu().removeItem(R.id.action_help_center);

        // The bottom bar stays visible only when the anonymous user may list cases; in every other
        // anonymous case it is hidden.
        if (UserData.getInstance().getIsAnonymous() && UserData.getInstance().getIsAnonymousList()) {
            bottomNavigationView.getMenu().removeItem(R.id.action_help_center);
        } else if (UserData.getInstance().getIsAnonymous() && UserData.getInstance().getIsAnonymousSearch()){
            bottomNavigationView.setVisibility(View.GONE);
        }else {
            bottomNavigationView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies theme colours to the tabs, drawer header, both navigation views and logo, then shows
     * the user's stored image in the drawer header.
     */
    private void changeImageColor() {
        TabLayout tabColor = findViewById(R.id.tab_list_case);
        ThemeColors.setTab(tabColor, this);
        View hView = navigationView.getHeaderView(0);
        LinearLayout nav_user = hView.findViewById(R.id.ll_header);
        ThemeColors.SetLinearLayout(nav_user);
        ThemeColors.setButtonNavigationView(bottomNavigationView, this);
        ThemeColors.setNavigationView(navigationView, this);
        ImageView logo = findViewById(R.id.view_prueba);
        ThemeColors.changeImageLogo(logo);

        // The header image is replaced only when the user has an image and the header layout is
        // found.
        if (UserData.getInstance().getImage() != null) {
            LinearLayout ll_user_header = navigationView.getHeaderView(0).findViewById(R.id.ll_header);
            if (ll_user_header != null) {
                ImageButton imageButton = ll_user_header.findViewById(R.id.imageView);
                ThemeColors.changeImage(this, UserData.getInstance().getImage(), imageButton);
            }
        }
    }

    private void initializeControls() {
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.btn_navigation_list_case);
        // Marks the cases entry as current before the listener below is attached.
        bottomNavigationView.setSelectedItemId(R.id.action_my_ticket);
        final ListCase lc = this;
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // The cases entry is this screen, so it does nothing; portal and help
                        // center open their screen and finish this one so it is not kept on the
                        // back stack.
                        switch (item.getItemId()) {
                            case R.id.action_my_ticket:
                                break;
                            case R.id.action_portal:
                                lc.startActivity(new Intent(lc.getApplicationContext(), Portal.class));
                                lc.finish();
                                break;
                            case R.id.action_help_center:
                                lc.startActivity(new Intent(lc.getApplicationContext(), HelpCenter.class));
                                lc.finish();
                                break;
                        }
                        return true;
                    }
                });

        TabLayout tabLayout = findViewById(R.id.tab_list_case);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both tabs empty the shown list first, attach a new scroll listener and start
                // page 0 of either all cases or opened cases only.
                switch (tab.getPosition()) {
                    case 0: {
                        itemsList.clear();
                        cardViewItemListAdapter.notifyDataSetChanged();
                        getEndlessScrollListenerList();
                        getListAll();
                    }
                    break;
                    case 1: {
                        itemsList.clear();
                        cardViewItemListAdapter.notifyDataSetChanged();
                        getEndlessScrollListenerList();
                        getListInProcess();
                    }
                    break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        TextView tvUserName = navigationView.getHeaderView(0).findViewById(R.id.tv_user_name_portal);
        // Name and email are shown only when both the value and its header view exist.
        if ((UserData.getInstance().getName() != null) && (tvUserName != null)) {
            tvUserName.setText(UserData.getInstance().getName());
        }
        TextView tvUserEmail = navigationView.getHeaderView(0).findViewById(R.id.tv_user_email_portal);
        if ((UserData.getInstance().getEmail() != null) && (tvUserEmail != null)) {
            tvUserEmail.setText(UserData.getInstance().getEmail());
        }
    }

    private void closedSession(){
        new Authentication().setLogout(ListCase.this);
    }

    /**
     * Builds the adapter over itemsList and wires clicks before the first load, so results
     * arriving later always have a list and adapter to fill.
     */
    private void getData() {
        types = User.getLicensesTypes(this);
        expandableListViewCase = (ExpandableListView) findViewById(R.id.lv_list_case);
        expandableListViewCase.setFastScrollEnabled(false);
        itemsList = new ArrayList<>();
        cardViewItemListAdapter = new CardViewItemListAdapter(ListCase.this, itemsList);
        expandableListViewCase.setAdapter(cardViewItemListAdapter);

        expandableListViewCase.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(getApplicationContext(), DetailCase.class);
                // The clicked case reaches DetailCase through SessionData, not the intent; group
                // and child positions index straight into itemsList.
                SessionData.getInstance().setCurrentItemV9(itemsList.get(groupPosition).getItems().get(childPosition));
                startActivity(intent);
                return false;
            }
        });
        // Groups stay expanded; clicks on headers are swallowed
        expandableListViewCase.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        getEndlessScrollListenerList();
        getListAll();
    }

    private void getEndlessScrollListenerList()
    {
        final ListCase caller = this;
        expandableListViewCase.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // A page is requested only when no task is running and loading is allowed, so fast
                // scrolling cannot start overlapping loads; for example after page 0 the first
                // call asks for page 1 with the same request.
                AsyncTask.Status status = itemLisTask.getStatus();
                if (status != AsyncTask.Status.RUNNING && isOnLoad) {
                    itemLisTask = new ItemLisTask(caller);
                    pageStart += 1;
                    request.pageIndex = pageStart;
                    itemLisTask.setContent(request);
                    itemLisTask.execute();
                }
            }
        });
    }

    /**
     * Starts a fresh text-filtered load from page 0 with 9 per page; no repository is set here and
     * isOnLoad is left as it was.
     */
    public void getSearch(String query) {
        itemLisTask = new ItemLisTask(ListCase.this);
        pageStart = 0;
        pageEnd = 9;
        request= new RequestHelper();
        request.types = getTypes();
        request.projects = getProjects();
        request.pageIndex = pageStart;
        request.pageSize = pageEnd;
        request.filterText = query;
        itemLisTask.setContent(request);
        itemLisTask.execute();
    }

    /**
     * Turns the cached license types into Type objects, one per entry, from each entry's id.
     */
    public List<Type> getTypes (){
        // Reloads the types when nothing is cached or the cache reports no items.
        if(types==null || types.totalItems <=0){
            types = User.getLicensesTypes(this);
            if(types!=null)
            {
                int licenseCount = types.totalItems;
            }
        }

        // This local list shadows the field, so the loop reads the cache through this.types.
        List<Type> types = new ArrayList<>();
        for (ListValues listValues : this.types.content ) {
            types.add(new Type(Integer.valueOf(listValues.id)));
        }
        return types;
    }

    /**
     * Copies only the ids of the session's projects into new Project objects; with no projects an
     * empty list is returned.
     */
    public List<Project> getProjects (){
        List<Project> projects = SessionData.getInstance().getProjectList();
        List<Project> resultProject = new ArrayList<>();
        if (projects!=null && projects.size()>0){
            for (Project i : projects ) {
                Project project = new Project(Integer.valueOf(i.id));
                resultProject.add(project);
            }
        }
        return resultProject;
    }

    /**
     * Expands every group, then sizes the list view to its contents through ThemeColors.
     */
    private void expandAll() {
        int count = cardViewItemListAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expandableListViewCase.expandGroup(i);
        }
        ThemeColors.setListViewHeightBasedOnChildren(expandableListViewCase);
    }

    /**
     * Starts page 0 of all cases; getListInProcess differs only in asking for opened cases.
     */
    private void getListAll() {
        itemLisTask = new ItemLisTask(ListCase.this);
        pageStart = 0;
        pageEnd = 9;
        request= new RequestHelper();
        request.types = getTypes();
        request.projects = getProjects();
        request.repository = Generic.RepositoryType.All;
        request.pageIndex = pageStart;
        request.pageSize = pageEnd;
        itemLisTask.setContent(request);
        // Loading is allowed again before the anonymous check may turn it off.
        this.isOnLoad = true;
        // An anonymous user without list access gets no request at all and, with isOnLoad false,
        // no scroll paging either.
        if(UserData.getInstance().getIsAnonymous())
        {
            if(UserData.getInstance().getIsAnonymousList())
                itemLisTask.execute();
            else this.isOnLoad = false;
        }
        else itemLisTask.execute();
    }

    private void getListInProcess() {
        itemLisTask = new ItemLisTask(ListCase.this);
        pageStart = 0;
        pageEnd = 9;
        request= new RequestHelper();
        request.types = getTypes();
        request.projects = getProjects();
        // Opened repository, so only cases still in process are listed.
        request.repository = Generic.RepositoryType.Opened;
        request.pageIndex = pageStart;
        request.pageSize = pageEnd;
        itemLisTask.setContent(request);
        this.isOnLoad = true;
        if(UserData.getInstance().getIsAnonymous())
        {
            if(UserData.getInstance().getIsAnonymousList())
                itemLisTask.execute();
            else this.isOnLoad = false;
        }
        else itemLisTask.execute();
    }

    /**
     * Shows the empty-state image and text when itemsList has no groups and hides them otherwise;
     * run after each ItemLisTask result.
     */
    private void Visibility()
    {
        boolean success = (itemsList!=null && itemsList.size()>0);
        TextView text = findViewById(R.id.tv_water);
        ImageView img = findViewById(R.id.iv_water);
        if (success)
        {
            img.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
        }
        else
        {
            img.setVisibility(View.VISIBLE);
            text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_item_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.title_help_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A non-empty query replaces the shown cases with search results starting at page
                // 0.
                if (s.length() > 0) {
                    itemsList.clear();
                    cardViewItemListAdapter.notifyDataSetChanged();
                    getEndlessScrollListenerList();
                    getSearch(s);
                }else if (s.length() == 0){
                    TabLayout tabLayout = findViewById(R.id.tab_list_case);
                    // From the other tab, selecting the first one reloads the full list in onTabSelected; on
                    // the first tab (a reselect, which does nothing) it is reloaded here, so it loads once.
                    if (tabLayout.getSelectedTabPosition() == 0) {
                        itemsList.clear();
                        cardViewItemListAdapter.notifyDataSetChanged();
                        getEndlessScrollListenerList();
                        getListAll();
                    }
                    tabLayout.getTabAt(0).select();
                }
                // Returning false leaves the search view's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the text returns to the full list, except the very first empty-text
                // notice, which only clears isFirst.
                if (s.length() == 0) {
                    if(!isFirst){
                        TabLayout tabLayout = findViewById(R.id.tab_list_case);
                        // From the other tab, selecting the first one reloads the full list in onTabSelected; on
                        // the first tab (a reselect, which does nothing) it is reloaded here, so it loads once.
                        if (tabLayout.getSelectedTabPosition() == 0) {
                            itemsList.clear();
                            cardViewItemListAdapter.notifyDataSetChanged();
                            getEndlessScrollListenerList();
                            getListAll();
                        }
                        tabLayout.getTabAt(0).select();
                    }else{
                        isFirst = false;
                    }
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back only closes an open drawer; with the drawer closed nothing happens, as the default
        // back handling is not called.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Profile, security and about open on top of this screen; logging out clears stored
        // session values, search history and the server session before replacing this screen with
        // Login.
        int id = item.getItemId();
        if (id == R.id.nav_profile) {
            startActivity(new Intent(getApplicationContext(),Profile.class));
        }
        else if (id == R.id.nav_security) {
            startActivity(new Intent(getApplicationContext(),Security.class));
        }
        else if (id == R.id.nav_manage) {
            startActivity(new Intent(getApplicationContext(),About.class));
        }
        else if (id == R.id.nav_closing) {
            // The last user name is forgotten only for anonymous sessions.
            if (UserData.getInstance().getIsAnonymous()) {
                StorageData.clearLastLoggedUserName();
            }
            SessionData.clearSessionData();
            Intent intent = new Intent(ListCase.this, Login.class);
            StorageData.clearSessionToken();
            StorageData.clearIsAnonymous();
            StorageData.clearLastLoggedImage();
            closedSession();
            // Clears the recent search queries saved under this suggestion provider authority.
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(ListCase.this,
                    "usdk.co.aranda.SuggestionProvider", 1);
            suggestions.clearHistory();

            // This screen is finished before Login starts, so back does not return to the case
            // list.
            ListCase.this.finish();
            startActivity(intent);
        }

        // The drawer closes after any item, and returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onTaskSuccessful(String result) {
        // Results are handled by task name; only ItemLisTask is known, and its response is taken
        // from the task in itemLisTask.
        switch (result)
        {
            case "ItemLisTask":
                ItemLisTask task = itemLisTask;
                ItemList response =  (ItemList)task.getResponse(new TypeToken<ItemList>() {}.getType());
                // A missing or empty response changes no groups, but the list is still refreshed
                // below.
                if (response != null && response.content.size()> 0) {
                    // Split cases into today / last 7 days / older by opened date
                    List<Item> currentDay = new ArrayList<>();
                    List<Item> currentWeek = new ArrayList<>();
                    List<Item> currentMonth = new ArrayList<>();
                    // Formatting to dd/MM/yyyy and parsing back drops the time of day, so both
                    // dates sit at midnight and their difference counts whole days.
                    Date currentDate = Dates.fromStringAdditional(new SimpleDateFormat("dd/MM/yyyy").format(new Date()).toString());
                    for (Item item : response.content) {
                        Date openedDate = Dates.fromStringAdditional(DateFormat.format("dd/MM/yyyy", Dates.fromNetDate(String.valueOf(item.openedDate))).toString());
                        // Each case takes the current service colour.
                        item.color = ThemeColors.getColorService();
                        if (DateUtils.isToday(openedDate.getTime())) {
                            currentDay.add(item);
                        } else {
                            double diff = currentDate.getTime() - openedDate.getTime();
                            // Millisecond difference divided by one day; with today the 10th,
                            // opened the 4th gives 6 and goes to the week group, opened the 3rd
                            // gives 7 and goes to older. A future date gives a negative count and
                            // also lands in the week group.
                            double calculatedDateDiff = (long) diff / (24L * 60L * 60L * 1000L);
                            if (calculatedDateDiff < 7) {
                                currentWeek.add(item);
                            } else {
                                currentMonth.add(item);
                            }
                        }
                    }
                    // On later pages each bucket is appended to the group already holding its id;
                    // since the today and week groups are left out when empty, group 2 may sit at
                    // index 0 or 1 and group 3 at 0, 1 or 2. No new group is created in this
                    // branch.
                    if (itemsList != null && itemsList.size() > 0) {
                        if (currentDay.size() > 0 && itemsList.get(0).getId() == 1) {
                            itemsList.get(0).addItems(currentDay);
                        }
                        if (currentWeek.size() > 0) {
                            if (itemsList.get(0).getId() == 2) {
                                itemsList.get(0).addItems(currentWeek);
                            } else if (itemsList.size() > 1 && itemsList.get(1).getId() == 2) {
                                itemsList.get(1).addItems(currentWeek);
                            }
                        }
                        if (currentMonth.size() > 0) {
                            if (itemsList.get(0).getId() == 3) {
                                itemsList.get(0).addItems(currentMonth);
                            } else if (itemsList.size() > 1 && itemsList.get(1).getId() == 3) {
                                itemsList.get(1).addItems(currentMonth);
                            } else if (itemsList.size() > 2 && itemsList.get(2).getId() == 3) {
                                itemsList.get(2).addItems(currentMonth);
                            }
                        }
                    } else {
                        // On the first page the today and week groups are added only when they
                        // have cases, while the older group with id 3 is always added, even when
                        // empty.
                        ItemGroup itemGroup = new ItemGroup();
                        itemGroup.setId(1);
                        itemGroup.setName(getString(R.string.title_today));
                        if (currentDay.size() > 0) {
                            itemGroup.setItems(currentDay);
                            itemsList.add(itemGroup);
                        }
                        itemGroup = new ItemGroup();
                        itemGroup.setId(2);
                        itemGroup.setName(getString(R.string.title_week));
                        if (currentWeek.size() > 0) {
                            itemGroup.setItems(currentWeek);
                            itemsList.add(itemGroup);
                        }
                        itemGroup = new ItemGroup();
                        itemGroup.setId(3);
                        itemGroup.setName(getString(R.string.title_months_ago));
                        if (currentMonth.size() > 0) {
                            itemGroup.setItems(currentMonth);
                        }
                        itemsList.add(itemGroup);
                    }
                }
                // Runs for every ItemLisTask result, so the view, expansion and empty state follow
                // the data even when nothing was added.
                cardViewItemListAdapter.notifyDataSetChanged();
                expandAll();
                Visibility();
                break;
        }
    }

    @Override
    public void onTaskFailure(String taskName, String message) {
        // Failures are passed with their message to ExceptionLibrary for handling.
        ExceptionLibrary.ExceptionLibrary(this, message);
    }
}
