/*
 * Builds the v8 home screen: onCreate wires the drawer, menus and colours, then getData starts
 * three requests whose results come back by task name in onTaskSuccessful or onTaskFailure. The
 * project list starts a chain that handles one project at a time through projectIndex: its
 * services, then its pre-case flag, then the next project, with a failed request moving straight
 * on. Each non-empty service list becomes a ServiceGroup in the list the expandable view's adapter
 * shares, and each project whose flag is true joins preCaseProjects and reveals the floating
 * button, which opens CreateCase for a chosen project.
 */
package usdk.co.aranda.activities.v8;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.About;
import usdk.co.aranda.activities.AdUtility;
import usdk.co.aranda.activities.HelpCenter;
import usdk.co.aranda.activities.Profile;
import usdk.co.aranda.activities.Security;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v8.Article;
import usdk.co.aranda.business.v8.Client;
import usdk.co.aranda.business.v8.User;
import usdk.co.aranda.entities.Case;
import usdk.co.aranda.entities.DataValue;
import usdk.co.aranda.entities.New;
import usdk.co.aranda.entities.Project;
import usdk.co.aranda.entities.Service;
import usdk.co.aranda.entities.ServiceGroup;
import usdk.co.aranda.gui.CardViewNewsAdapter;
import usdk.co.aranda.gui.CardViewServiceAdapter;
import usdk.co.aranda.gui.CardViewTypesAdapter;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.ArticleTypeTask;
import usdk.co.aranda.tasks.v8.ClientProjectListTask;
import usdk.co.aranda.tasks.v8.ProjectPrecaseEnableTask;
import usdk.co.aranda.tasks.v8.UserNewsTask;
import usdk.co.aranda.tasks.v8.UserServiceTask;
import usdk.co.aranda.utils.ThemeColors;

/**
 * Home screen of a v8 session: the service catalogue of each project, the news, the article
 * types and, for projects that allow it, the quick ticket (pre-case).
 */
public class Portal extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, OnTaskCompleted {

    /**
     * Each task is kept so onTaskSuccessful can read the response from the very task that reported
     * it.
     */
    private ClientProjectListTask clientProjectListTask;
    private UserServiceTask userServiceTask;
    private ProjectPrecaseEnableTask projectPrecaseEnableTask;
    private UserNewsTask userNewsTask;
    private ArticleTypeTask articleTypeTask;
    /**
     * Null until the project list arrives, then read by projectIndex; only a non-empty list is
     * ever stored here.
     */
    private List<Project> projects;
    /**
     * Services and the pre-case flag are asked one project at a time, because their responses do
     * not name the project. projectIndex is the project whose answers are awaited.
     */
    private int projectIndex;
    /**
     * The adapter is built on this same list instance, so adding a group and calling
     * notifyDataSetChanged updates the screen; replacing the list after getData would leave the
     * adapter on the old one.
     */
    private List<ServiceGroup> serviceGroups;
    /**
     * Filled in project order as the flags come back, and the dialog's item index maps straight
     * into it.
     */
    private List<Project> preCaseProjects;
    private CardViewServiceAdapter cardViewServiceAdapter;
    private ExpandableListView expandableListViewService;
    /**
     * Package-private and set only in initializeControls; changeImageColor and isInvited
     * dereference both, so they must run after it.
     */
    NavigationView navigationView;
    BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_portal);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(actionBarDrawerToggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        actionBarDrawerToggle.syncState();

        // initializeControls has to come first: changeImageColor and isInvited read the two
        // navigation views it assigns and would throw a NullPointerException before that.
        initializeControls();

        changeImageColor();

        getData();

        isInvited();
    }

    /**
     * Same rules as ListCase: anonymous users lose profile, security and help center, and keep
     * the bottom bar only when anonymous listing is allowed.
     */
    private void isInvited() {
        if (!UserData.getInstance().getIsAnonymous()) {
            // A named user keeps every menu entry.
            return;
        }

        navigationView.getMenu().removeItem(R.id.nav_profile);
        navigationView.getMenu().removeItem(R.id.nav_security);

        bottomNavigationView.getMenu().removeItem(R.id.action_help_center);

        if (!UserData.getInstance().getIsAnonymousList()) {
            // The bar is then hidden entirely, so this screen offers a guest no way to reach
            // ListCase.
            bottomNavigationView.setVisibility(View.GONE);
        }
    }

    //region Color de controles
    private void changeImageColor() {

        // Header 0 is the drawer's first header view, the one holding the user name, email and
        // image.
        View hView = navigationView.getHeaderView(0);
        LinearLayout ll_header = hView.findViewById(R.id.ll_header);
        ThemeColors.SetLinearLayout(ll_header);

        ThemeColors.setButtonNavigationView(bottomNavigationView, this);

        ThemeColors.setNavigationView(navigationView, this);

        ImageView img = findViewById(R.id.view_prueba);
        ThemeColors.changeImageLogo(img);

        ThemeColors.setTextView(findViewById(R.id.tv_title_services));
        ThemeColors.setTextView(findViewById(R.id.tv_title_news));
        ThemeColors.setTextView(findViewById(R.id.tv_title_types));

        FloatingActionButton fabPreCase = findViewById(R.id.fab_pre_case);
        // Color.parseColor throws IllegalArgumentException when the session colour is not in a
        // form it accepts, such as "#RRGGBB".
        fabPreCase.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(SessionData.getCurrentColor())));

        //Cargar imagen usuario
        if (SessionData.getImagenLogo(StorageData.getLastLoggedImage()) != null) {
            // The lookup runs a second time to fetch the bitmap; the header image is replaced only
            // when it gave a non-null image, otherwise the layout's default stays.
            Bitmap iconFromDownloadImage = SessionData.getImagenLogo(StorageData.getLastLoggedImage());
            LinearLayout lay_img_logged_user = navigationView.getHeaderView(0).findViewById(R.id.ll_header);
            if (lay_img_logged_user != null) {
                ImageButton imgBLL = lay_img_logged_user.findViewById(R.id.imageView);
                ThemeColors.changeImage(this, iconFromDownloadImage, imgBLL);
            }
        }
    }
    //endregion

    private void initializeControls() {

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        bottomNavigationView = findViewById(R.id.btn_navigation_portal);

        // Set before the listener is attached, so it does not start another activity.
        bottomNavigationView.setSelectedItemId(R.id.action_portal);

        // action_portal is not in the switch, so picking it again does nothing but still returns
        // true and stays selected; the other two start their screen and finish this one, so it is
        // not left on the back stack.
        bottomNavigationView.setOnNavigationItemSelectedListener(
                item ->
                {
                    switch (item.getItemId()) {
                        case R.id.action_my_ticket:
                            startActivity(new Intent(getApplicationContext(), ListCase.class));
                            finish();
                            break;
                        case R.id.action_help_center:
                            startActivity(new Intent(getApplicationContext(), HelpCenter.class));
                            finish();
                            break;
                    }
                    return true;
                });

        TextView tv_user_name_portal = navigationView.getHeaderView(0).findViewById(R.id.tv_user_name_portal);
        // Name and email are written only when both the value and its view exist; otherwise the
        // layout's text remains.
        if (UserData.getInstance().getName() != null && tv_user_name_portal != null) {
            tv_user_name_portal.setText(UserData.getInstance().getName());
        }

        TextView tv_user_email_portal = navigationView.getHeaderView(0).findViewById(R.id.tv_user_email_portal);
        if (UserData.getInstance().getEmail() != null && tv_user_email_portal != null) {
            tv_user_email_portal.setText(UserData.getInstance().getEmail());
        }

        findViewById(R.id.fab_pre_case).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog lists preCaseProjects as they stand at click time; a project whose
                // flag arrives later appears on a later click.
                getPreCaseProject();
            }
        });
    }

    private void closedSession() {
        // The call's return value is not kept; the caller finishes the activity right after.
        Client client = new Client();
        client.ClientLogout(this);
    }

    /**
     * The project list comes first; services and the pre-case flag of each project follow it in
     * onTaskSuccessful.
     */
    private void getData() {

        // Fresh lists are made here; getData runs once, from onCreate.
        serviceGroups = new ArrayList<>();
        preCaseProjects = new ArrayList<>();

        expandableListViewService = findViewById(R.id.lv_portal_services);
        cardViewServiceAdapter = new CardViewServiceAdapter(Portal.this, serviceGroups);
        expandableListViewService.setAdapter(cardViewServiceAdapter);

        expandableListViewService.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view,
                                        int i, long id) {
                // Returning true consumes the header click, so groups that expandAll opened can't
                // be collapsed.
                return true;
            }
        });

        expandableListViewService.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view,
                                        int groupPosition, int childPosition, long id) {
                // groupPosition indexes serviceGroups and childPosition the root services of that
                // group, the same lists the adapter shows.
                ServiceGroup serviceGroup = serviceGroups.get(groupPosition);
                Service service = serviceGroup.getServices().get(childPosition);

                // ServiceCategory reads the whole project group from SessionData.
                SessionData.getInstance().setService(serviceGroup);

                Intent intent = new Intent(getApplicationContext(), ServiceCategory.class);
                intent.putExtra("ID", Integer.valueOf(service.Id));
                intent.putExtra("IS_FOLDER", service.IsFolder);
                startActivity(intent);
                // Returning false leaves the click unconsumed.
                return false;
            }
        });

        RecyclerView recyclerViewTypes = findViewById(R.id.rv_types);
        recyclerViewTypes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView recyclerViewNews = findViewById(R.id.rv_news);
        recyclerViewNews.setLayoutManager(new LinearLayoutManager(this));

        // The three requests are not awaited here; each reports back by name through
        // onTaskSuccessful or onTaskFailure, in whatever order they finish.
        clientProjectListTask = new Client().ClientProjectList(this);
        userNewsTask = new User().UserNews(this);
        articleTypeTask = new Article().ArticleType(this);
    }

    private void getServices() {
        // Reads projects.get(projectIndex), so projects must be set and projectIndex below its
        // size.
        userServiceTask = new User().UserService(this, projects.get(projectIndex).id);
    }

    private void getPreCaseEnable() {
        projectPrecaseEnableTask = new usdk.co.aranda.business.v8.Project().ProjectPrecaseEnable(this, projects.get(projectIndex).id);
    }

    private void getNextProject() {
        // The chain stops once projectIndex reaches the size; with three projects it asks for
        // indexes 0, 1 and 2 and stops when the index becomes 3.
        projectIndex++;
        if (projectIndex < projects.size()) {
            getServices();
        }
    }

    /**
     * Lets the user pick one of the projects that allow pre-cases.
     */
    private void getPreCaseProject() {
        // names is parallel to preCaseProjects, so the chosen index picks the same project from
        // the list.
        String[] names = new String[preCaseProjects.size()];
        for (int i = 0; i < preCaseProjects.size(); i++) {
            names[i] = preCaseProjects.get(i).name;
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.title_portal_pre_case)
                .setItems(names, (dialog, which) -> startPreCase(preCaseProjects.get(which)))
                .show();
    }

    /**
     * A pre-case holds only the project; CreateCase fixes its type to ticket.
     */
    private void startPreCase(Project project) {
        // The Case travels through StorageData rather than the intent, which carries only the
        // IS_PRE_CASE flag.
        Case _case = new Case();
        _case.project.id = project.id;
        _case.project.name = project.name;

        StorageData.setTemporalItemData(_case);

        Intent intent = new Intent(getApplicationContext(), CreateCase.class);
        intent.putExtra("IS_PRE_CASE", true);
        startActivity(intent);
    }

    /**
     * Top-level entries have no parent; the ones inside folders are listed by ServiceCategory.
     */
    private List<Service> getServicesRoot(List<Service> services) {
        List<Service> servicesRoot = new ArrayList<>();
        for (Service service : services) {
            // A service with no ParentId or a ParentId of 0 is kept; one with ParentId 12 is left
            // out, to be found inside its folder.
            if (service.ParentId == null || Integer.valueOf(service.ParentId) == 0) {
                servicesRoot.add(service);
            }
        }
        return servicesRoot;
    }

    /**
     * Groups stay expanded, and the list takes the height of all its rows inside the scroll view.
     */
    private void expandAll() {

        // Runs after each group is added, so groups already open are expanded again and the height
        // is recomputed for the new total.
        int size = cardViewServiceAdapter.getGroupCount();

        for (int i = 0; i < size; i++) {
            expandableListViewService.expandGroup(i);
        }
        ThemeColors.setListViewHeightBasedOnChildren(expandableListViewService);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        // Guests search only when the session configuration allows it.
        if (UserData.getInstance().getIsAnonymous() && !UserData.getInstance().getIsAnonymousSearch()) {
            // No menu is inflated before this return, so the toolbar shows no search item for such
            // a guest.
            return true;
        }

        getMenuInflater().inflate(R.menu.main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // The query goes to the manifest's searchable activity for this screen (MetaSearch).
        MenuItem searchItem = menu.findItem(R.id.menu_item_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getResources().getString(R.string.title_help_search));
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // When the drawer is closed nothing happens, because super.onBackPressed is never called,
        // so back never leaves this screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.nav_profile) {
            startActivity(new Intent(getApplicationContext(), Profile.class));

        } else if (id == R.id.nav_security) {

            // An authentication id of 0 or less opens Security; a positive one opens AdUtility.
            if (UserData.getInstance().getAuthenticationId() <= 0) {
                startActivity(new Intent(getApplicationContext(), Security.class));
            } else {
                startActivity(new Intent(getApplicationContext(), AdUtility.class));
            }

        } else if (id == R.id.nav_manage) {
            startActivity(new Intent(getApplicationContext(), About.class));

        } else if (id == R.id.nav_closing) {
            // Only a guest session forgets the last user name; a named user's stays stored.
            if (UserData.getInstance().getIsAnonymous())
                StorageData.clearLastLoggedUserName();
            SessionData.clearSessionData();
            // The Login intent is built now but started only after the session data, stored token,
            // guest flag and image are cleared and the logout is sent.
            Intent intent = new Intent(this, Login.class);
            StorageData.clearSessionToken();
            StorageData.clearIsAnonymous();
            StorageData.clearLastLoggedImage();
            closedSession();

            // Clears the recent-search history kept by the app's suggestion provider, so the next
            // login starts without the previous user's queries.
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                    "usdk.co.aranda.SuggestionProvider", 1);
            suggestions.clearHistory();
            // finish comes before startActivity, so this screen is not left behind Login.
            finish();
            startActivity(intent);
        }

        // Runs for every item, logout included.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onTaskSuccessful(String taskName) {
        switch (taskName) {
            // The task ID ends with a space.
            case "ClientProjectListTask ":
                // An empty or missing list starts no chain, so no services and no pre-case button
                // appear.
                projects = clientProjectListTask.getResponse(new TypeToken<List<Project>>() {
                }.getType());
                if (projects != null && projects.size() > 0) {
                    SessionData.getInstance().setProjectList(projects);
                    // Reset to 0 so the chain starts from the first project.
                    projectIndex = 0;
                    getServices();
                }
                break;

            case "UserServiceTask":
                userServiceTask.handleSuccess();
                List<Service> services = userServiceTask.getService();
                if (services != null && services.size() > 0) {
                    // The group keeps the full list as its original services and only the root
                    // entries as the ones shown.
                    Project project = projects.get(projectIndex);
                    ServiceGroup serviceGroup = new ServiceGroup();
                    serviceGroup.setId(project.id);
                    serviceGroup.setName(project.name);
                    serviceGroup.setServicesOriginal(services);
                    serviceGroup.setServices(getServicesRoot(services));
                    serviceGroups.add(serviceGroup);

                    // The adapter learns of the new group before expandAll reads its group count.
                    cardViewServiceAdapter.notifyDataSetChanged();
                    expandAll();
                }
                // Asked even when the project returned no services, so a project with an empty
                // catalogue can still offer a pre-case.
                getPreCaseEnable();
                break;

            case "ProjectPrecaseEnableTask":
                Boolean isPreCase = projectPrecaseEnableTask.getResponse(new TypeToken<Boolean>() {
                }.getType());
                // A null answer counts as false.
                if (isPreCase != null && isPreCase) {
                    preCaseProjects.add(projects.get(projectIndex));
                    findViewById(R.id.fab_pre_case).setVisibility(View.VISIBLE);
                }
                // The chain moves on only after the flag is handled, so projectIndex still pointed
                // at this project above.
                getNextProject();
                break;

            case "UserNewsTask":
                List<New> news = userNewsTask.getResponse(new TypeToken<List<New>>() {
                }.getType());
                // A null response leaves the list without an adapter; an empty list gives an
                // adapter with no cards.
                if (news != null) {
                    RecyclerView recyclerViewNews = findViewById(R.id.rv_news);
                    recyclerViewNews.setAdapter(new CardViewNewsAdapter(this, news));
                }
                break;

            case "ArticleTypeTask":
                List<DataValue> types = articleTypeTask.getResponse(new TypeToken<List<DataValue>>() {
                }.getType());
                if (types != null) {
                    RecyclerView recyclerViewTypes = findViewById(R.id.rv_types);
                    // The v8 types go in as DataValue items, with null in the slot for the other
                    // type list.
                    recyclerViewTypes.setAdapter(new CardViewTypesAdapter(this, types, null));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onTaskFailure(String taskName, String message) {
        // Every failure shows its message first.
        ExceptionLibrary.ExceptionLibrary(this, message);

        // One project's failure does not stop the catalogue of the others.
        switch (taskName) {
            // A failed service request skips that project's pre-case check; with projects A, B and
            // C and B's services failing, the chain goes straight to C. A failed project list ends
            // the chain before it starts.
            case "UserServiceTask":
            case "ProjectPrecaseEnableTask":
                getNextProject();
                break;
            default:
                break;
        }
    }
}
