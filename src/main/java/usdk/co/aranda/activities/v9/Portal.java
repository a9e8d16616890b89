/*
 * Builds the v9 home screen: onCreate wires the drawer, menus and colours, then getData starts
 * requests for projects, news and article types, whose results come back by task name in
 * onTaskSuccessful or onTaskFailure. The project list starts a chain that asks one project's
 * folders at a time through projectIndex and moves to the next project after each answer, failed
 * or not. Each non-empty answer has its lower-case fields copied to the capitalised ones and
 * becomes a ServiceGroup in the list the expandable view's adapter shares. Picking a service
 * stores its group in SessionData and opens ServiceCategory.
 */
package usdk.co.aranda.activities.v9;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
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
import usdk.co.aranda.business.v9.Article;
import usdk.co.aranda.business.v9.Authentication;
import usdk.co.aranda.business.v9.User;
import usdk.co.aranda.entities.ListDataInfo;
import usdk.co.aranda.entities.New;
import usdk.co.aranda.entities.Project;
import usdk.co.aranda.entities.Service;
import usdk.co.aranda.entities.ServiceGroup;
import usdk.co.aranda.entities.Type;
import usdk.co.aranda.gui.CardViewNewsAdapter;
import usdk.co.aranda.gui.CardViewServiceAdapter;
import usdk.co.aranda.gui.CardViewTypesAdapter;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v9.ArticleTypesTask;
import usdk.co.aranda.tasks.v9.ProjectFoldersTask;
import usdk.co.aranda.tasks.v9.UserNewsTask;
import usdk.co.aranda.tasks.v9.UserProjectsTask;
import usdk.co.aranda.utils.Language;
import usdk.co.aranda.utils.Strings;
import usdk.co.aranda.utils.ThemeColors;

/**
 * Home screen of a v9 session: the service catalogue of each project, the news and the article
 * types.
 */
public class Portal extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnTaskCompleted {
    /**
     * Both are assigned in initializeControls, which must run before changeImageColor and
     * isInvited read them.
     */
    BottomNavigationView bottomNavigationView;
    NavigationView navigationView;
    private ExpandableListView expandableListViewService;
    private CardViewServiceAdapter cardViewServiceAdapter;
    private List<ServiceGroup> serviceGroups;
    /**
     * Null until the project list arrives; set only from a non-empty content list and read by
     * projectIndex.
     */
    private List<Project> projects;
    /**
     * Folders are asked one project at a time, because the response does not name the project.
     * projectIndex is the project whose folders are awaited.
     */
    private int projectIndex;
    /**
     * Each task is kept so its response is read from the task that reported it.
     */
    private UserProjectsTask userProjectsTask;
    private ProjectFoldersTask projectFoldersTask;
    private UserNewsTask userNewsTask;
    private ArticleTypesTask articleTypesTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to the drawer's open or closed state.
        toggle.syncState();
        // initializeControls must run first, since changeImageColor and isInvited dereference the
        // views it assigns.
        initializeControls();
        changeImageColor();
        getData();
        isInvited();
    }

    /**
     * Same rules as ListCase: anonymous users lose profile, security and help center, and keep
     * the bottom bar only when anonymous listing is allowed.
     */
    private void isInvited(){
        // Named users keep every entry.
        if(!UserData.getInstance().getIsAnonymous()) return;

        navigationView.getMenu().removeItem(R.id.nav_profile);
        navigationView.getMenu().removeItem(R.id.nav_security);
        bottomNavigationView.getMenu().removeItem(R.id.action_help_center);

        if (!UserData.getInstance().getIsAnonymousList()) {
            // The bar is hidden entirely, leaving such a guest no route to ListCase from here.
            bottomNavigationView.setVisibility(View.GONE);
        }
    }

    private void changeImageColor() {
        View hView = navigationView.getHeaderView(0);
        LinearLayout nav_user = hView.findViewById(R.id.ll_header);
        ThemeColors.SetLinearLayout(nav_user);
        ThemeColors.setButtonNavigationView(bottomNavigationView, this);
        ThemeColors.setNavigationView(navigationView, this);
        ImageView logo = findViewById(R.id.view_prueba);
        ThemeColors.changeImageLogo(logo);
        ThemeColors.setTextView(findViewById(R.id.tv_title_services));
        ThemeColors.setTextView(findViewById(R.id.tv_title_news));
        ThemeColors.setTextView(findViewById(R.id.tv_title_types));

        // The header image comes from UserData and is replaced only when one is set; otherwise the
        // layout's default stays.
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
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.btn_navigation_portal);
        // Selected before the listener is attached, so no listener fires and no other screen
        // starts.
        bottomNavigationView.setSelectedItemId(R.id.action_portal);
        // Captured so the anonymous listener can start screens and finish this one.
        final Portal portal = this;
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_portal:
                                // Already on this screen, so nothing starts, yet true keeps the
                                // item selected.
                                break;
                            case R.id.action_my_ticket:
                                portal.startActivity(new Intent(portal.getApplicationContext(), ListCase.class));
                                // Finishing keeps this screen off the back stack.
                                portal.finish();
                                break;
                            case R.id.action_help_center:
                                portal.startActivity(new Intent(portal.getApplicationContext(), HelpCenter.class));
                                portal.finish();
                                break;
                        }
                        return true;
                    }
                });

        TextView tvUserName = navigationView.getHeaderView(0).findViewById(R.id.tv_user_name_portal);
        // Name and email are written only when both the value and its view exist; otherwise the
        // layout's text remains.
        if ((UserData.getInstance().getName() != null) && (tvUserName != null)) {
            tvUserName.setText(UserData.getInstance().getName());
        }
        TextView tvUserEmail = navigationView.getHeaderView(0).findViewById(R.id.tv_user_email_portal);
        if ((UserData.getInstance().getEmail() != null) && (tvUserEmail != null)) {
            tvUserEmail.setText(UserData.getInstance().getEmail());
        }
    }

    private void closedSession(){
        // The call's result is not kept; the caller finishes the activity right after.
        new Authentication().setLogout(Portal.this);
    }

    /**
     * The project list comes first; the folders of each project follow it in onTaskSuccessful.
     */
    private void getData() {
        // The adapter shares this list instance, so adding a group and notifying updates the view;
        // reassigning it later would leave the adapter on the old list.
        serviceGroups = new ArrayList<>();
        expandableListViewService = (ExpandableListView) findViewById(R.id.lv_portal_services);
        cardViewServiceAdapter = new CardViewServiceAdapter(Portal.this, serviceGroups);
        expandableListViewService.setAdapter(cardViewServiceAdapter);

        expandableListViewService.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition indexes serviceGroups and childPosition the group's root services,
                // as the adapter shows them.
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
        // Groups stay expanded; clicks on headers are swallowed
        expandableListViewService.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        RecyclerView recyclerViewTypes = findViewById(R.id.rv_types);
        recyclerViewTypes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView recyclerViewNews = findViewById(R.id.rv_news);
        recyclerViewNews.setLayoutManager(new LinearLayoutManager(this));

        // The requests are not awaited; each task reports by name, in whatever order they finish.
        userProjectsTask = new User().getProjects(this);
        userNewsTask = new User().getNews(this);
        articleTypesTask = new Article().getTypes(this);
    }

    private void getFolders() {
        // Needs projects set and projectIndex below its size; the current language id goes along
        // with the project id, as text.
        projectFoldersTask = new usdk.co.aranda.business.v9.Project().getFolders(this, projects.get(projectIndex).id, String.valueOf(Language.getLanguageId()));
    }

    private void getNextProject() {
        // With three projects, folders are asked for indexes 0, 1 and 2, and the chain stops when
        // the index reaches 3.
        projectIndex++;
        if (projectIndex < projects.size()) {
            getFolders();
        }
    }

    /**
     * Copies the lower-case v9 fields into the capitalised ones that ServiceGroup,
     * ServiceCategory, StartTicket and the adapter read. v9 services carry no colour, so the icons
     * take the brand colour, and an empty image means none.
     */
    private void setServicesFields(List<Service> services) {
        // Changes the objects in place, and the same objects later sit in both the original and
        // root lists of the group; getServicesRoot reads ParentId, so this copy must run before
        // it.
        for (Service service : services) {
            service.Id = service.id;
            service.Name = service.name;
            service.Description = service.description;
            // An empty image string becomes null, the same as a missing one.
            service.Image = Strings.isNullOrEmpty(service.image) ? null : service.image;
            service.ParentId = service.parentId;
            service.IsFolder = service.isFolder;
            // A colour already set is kept; only a null one takes the theme's service colour.
            if (service.Color == null) {
                service.Color = ThemeColors.getColorService();
            }
        }
    }

    /**
     * Top-level entries have no parent; the ones inside folders are listed by ServiceCategory.
     */
    private List<Service> getServicesRoot(List<Service> services) {
        List<Service> servicesRoot = new ArrayList<>();
        for (Service service : services) {
            // A service with no ParentId or a ParentId of 0 is kept; one with ParentId 12 is left
            // for its folder.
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
        // Runs after each new group, re-expanding every group and recomputing the height for the
        // new total.
        int count = cardViewServiceAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            expandableListViewService.expandGroup(i);
        }
        ThemeColors.setListViewHeightBasedOnChildren(expandableListViewService);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflated for every user, guests included.
        getMenuInflater().inflate(R.menu.main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The query goes to the manifest's searchable activity for this screen (MetaSearch).
        MenuItem searchMenuItem = menu.findItem(R.id.menu_item_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getResources().getString(R.string.title_help_search));
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // When the drawer is closed nothing happens, since super.onBackPressed is never called, so
        // back never leaves this screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_profile) {
            startActivity(new Intent(getApplicationContext(),Profile.class));
        }
        else if (id == R.id.nav_security) {
            // Opens Security for every user.
            startActivity(new Intent(getApplicationContext(),Security.class));
        }
        else if (id == R.id.nav_manage) {
            startActivity(new Intent(getApplicationContext(),About.class));
        }
        else if (id == R.id.nav_closing) {
            // Only a guest session forgets the last user name; a named user's stays stored.
            if (UserData.getInstance().getIsAnonymous()) {
                StorageData.clearLastLoggedUserName();
            }
            SessionData.clearSessionData();
            // Built now, but started only after the session data, token, guest flag and image are
            // cleared and the logout is sent.
            Intent intent = new Intent(Portal.this, Login.class);
            StorageData.clearSessionToken();
            StorageData.clearIsAnonymous();
            StorageData.clearLastLoggedImage();
            closedSession();
            // Clears the suggestion provider's recent searches, so they do not carry over to the
            // next login.
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(Portal.this,
                    "usdk.co.aranda.SuggestionProvider", 1);
            suggestions.clearHistory();

            // finish comes before startActivity, so this screen is not left behind Login.
            Portal.this.finish();
            startActivity(intent);
        }

        // Runs for every item, logout included.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onTaskSuccessful(String result) {
        // There is no default branch, so any other task name is ignored.
        switch (result)
        {
            case "UserProjectsTask":
                ListDataInfo<Project> projectList = userProjectsTask.getResponse(new TypeToken<ListDataInfo<Project>>() {}.getType());
                // Needs the wrapper, its content and at least one project; otherwise no chain
                // starts and no folders are asked.
                if (projectList != null && projectList.content != null && projectList.content.size() > 0) {
                    projects = projectList.content;
                    SessionData.getInstance().setProjectList(projects);
                    projectIndex = 0;
                    getFolders();
                }
                break;
            case "ProjectFoldersTask":
                List<Service> services = projectFoldersTask.getResponse(new TypeToken<List<Service>>() {}.getType());
                if (services != null && services.size() > 0) {
                    setServicesFields(services);
                    // projectIndex has not moved since getFolders asked for this project, so it
                    // names the project these folders belong to.
                    Project project = projects.get(projectIndex);
                    ServiceGroup serviceGroup = new ServiceGroup();
                    serviceGroup.setId(project.id);
                    serviceGroup.setName(project.name);
                    // The group keeps the full list as its original services and only the root
                    // entries as the ones shown.
                    serviceGroup.setServicesOriginal(services);
                    serviceGroup.setServices(getServicesRoot(services));
                    serviceGroups.add(serviceGroup);
                    // The adapter learns of the new group before expandAll reads its group count.
                    cardViewServiceAdapter.notifyDataSetChanged();
                    expandAll();
                }
                // Runs whether or not the project had folders, so an empty project does not stop
                // the chain.
                getNextProject();
                break;
            case "UserNewsTask":
                List<New> news = userNewsTask.getResponse(new TypeToken<List<New>>() {}.getType());
                // A null response leaves the list without an adapter; an empty list gives an
                // adapter with no cards.
                if (news != null) {
                    RecyclerView recyclerViewNews = findViewById(R.id.rv_news);
                    recyclerViewNews.setAdapter(new CardViewNewsAdapter(this, news));
                }
                break;
            case "ArticleTypesTask":
                List<Type> types = articleTypesTask.getResponse(new TypeToken<List<Type>>() {}.getType());
                if (types != null) {
                    RecyclerView recyclerViewTypes = findViewById(R.id.rv_types);
                    // The v9 types go in the second list slot, with null for the DataValue one.
                    recyclerViewTypes.setAdapter(new CardViewTypesAdapter(this, null, types));
                }
                break;
        }
    }

    @Override
    public void onTaskFailure(String taskName, String message) {
        // Every failure shows its message first.
        ExceptionLibrary.ExceptionLibrary(this, message);
        // One project's failure does not stop the catalogue of the others.
        if (taskName.equals("ProjectFoldersTask")) {
            // A failed project list, news or types request only shows its message; with a failed
            // project list no folders are ever asked.
            getNextProject();
        }
    }
}
