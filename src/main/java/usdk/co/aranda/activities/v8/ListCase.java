/*
 * Shows cases in an expandable list grouped as today, this week and older, with tabs for all cases
 * and open ones, a search box, a navigation drawer and a bottom bar. Each load builds a
 * RequestUsdk, hands it to a fresh CaseListTask and runs it. The result arrives in
 * onTaskSuccessful, which reads the response from the caseListTask field and sorts the cases into
 * CaseGroup entries in itemsList. Scrolling to the end asks for the next page with the same
 * request, so paging continues whichever tab or search made that request. Tab changes and searches
 * clear itemsList first, so their results start new groups. Anonymous users get fewer menu items,
 * and unless listing is allowed for them the tabs send no load.
 */
package usdk.co.aranda.activities.v8;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import usdk.co.aranda.activities.AdUtility;
import usdk.co.aranda.activities.HelpCenter;
import usdk.co.aranda.activities.Profile;
import usdk.co.aranda.activities.Security;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v8.Client;
import usdk.co.aranda.entities.Case;
import usdk.co.aranda.entities.CaseGroup;
import usdk.co.aranda.entities.CaseList;
import usdk.co.aranda.entities.CriteriaUsdk;
import usdk.co.aranda.entities.RequestUsdk;
import usdk.co.aranda.gui.CardViewCaseListAdapter;
import usdk.co.aranda.gui.EndlessScrollListener;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.CaseListTask;
import usdk.co.aranda.utils.Dates;
import usdk.co.aranda.utils.ThemeColors;

/**
 * As the OnTaskCompleted listener it handles task outcomes, told apart by task name; as the drawer
 * listener it handles navigation item clicks.
 */
public class ListCase extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, OnTaskCompleted {

    /**
     * Groups shown by the list. This same list object is passed to the adapter in getData, and
     * every change to it here is followed by notifyDataSetChanged. It holds at most one group each
     * with ids 1, 2 and 3, kept in that order by the insert positions in onTaskSuccessful.
     */
    private List<CaseGroup> itemsList;
    private CardViewCaseListAdapter cardViewCaseListAdapter;
    private ExpandableListView expandableListViewCase;
    private CaseListTask caseListTask;
    private RequestUsdk request;
    /**
     * Bounds of the last page asked for. Every new query resets them to 0 and 9, and onLoadMore
     * moves them forward by ten; pageStart is sent as pageIndex and pageEnd as pageSize.
     */
    private int pageStart = 0;
    private int pageEnd = 9;
    /**
     * Lets onLoadMore fetch further pages. It is false only after getListAll or getListInProcess
     * skipped the load for an anonymous user without list access.
     */
    private Boolean isOnLoad = true;
    /**
     * True until the search box first reports empty text; that first empty event does not reload
     * the list.
     */
    private boolean isFirst=true;
    NavigationView navigationView;
    BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_case);

        // Ponemos el Toolbar como Action Bar.
        Toolbar toolbar = findViewById(R.id.tb_list_case);
        setSupportActionBar(toolbar);


        // The toggle ties the toolbar's drawer button to the drawer, and syncState sets the icon
        // to match the drawer's current open or closed state.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        //inicializamos los controles
        initializeControls();

        // Must run after initializeControls, which assigns the navigationView and
        // bottomNavigationView fields read here and in isInvited.
        changeImageColor();

        //obtenemos los datos
        getData();

        isInvited();

    }

    /**
     * Acts only for anonymous users. It removes profile and security from the drawer and the help
     * center from the bottom bar. When anonymous listing is allowed, the bottom bar stays visible
     * without that item; in every other anonymous case the bar is hidden.
     */
    private void isInvited()
    {
        if (!UserData.getInstance().getIsAnonymous()) {
            return;
        }

        navigationView.getMenu().removeItem(R.id.nav_profile);
        navigationView.getMenu().removeItem(R.id.nav_security);

        bottomNavigationView.getMenu().removeItem(R.id.action_help_center);

        if (UserData.getInstance().getIsAnonymous() && UserData.getInstance().getIsAnonymousList()) {
            //ocultar servicios
            bottomNavigationView.getMenu().removeItem(R.id.action_help_center);
        } else if (UserData.getInstance().getIsAnonymous() && UserData.getInstance().getIsAnonymousSearch()) {
            bottomNavigationView.setVisibility(View.GONE);
        } else {
            bottomNavigationView.setVisibility(View.GONE);
        }
    }

    //region Color de controles
    private void changeImageColor(){

        // Applies theme colors to the tab bar, drawer header, bottom bar, drawer and logo. It then
        // puts the last logged user's image in the header button when SessionData returns a bitmap
        // for it.
        TabLayout tabLayout = findViewById(R.id.tab_list_case);
        ThemeColors.setTab(tabLayout,this);

        //Obtener los colores del NavigationView
        View hView = navigationView.getHeaderView(0);
        LinearLayout ll_header = hView.findViewById(R.id.ll_header);
        ThemeColors.SetLinearLayout(ll_header);

        ThemeColors.setButtonNavigationView(bottomNavigationView, this);

        ThemeColors.setNavigationView(navigationView, this);

        ImageView img = findViewById(R.id.view_prueba);
        ThemeColors.changeImageLogo(img);

        //Cargar imagen usuario
        if (SessionData.getImagenLogo(StorageData.getLastLoggedImage()) != null) {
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

        // Fills the navigationView and bottomNavigationView fields that changeImageColor and
        // isInvited read later.
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        bottomNavigationView = findViewById(R.id.btn_navigation_list_case);

        // The item is selected before the listener is attached, so marking this screen's item
        // starts no activity.
        bottomNavigationView.setSelectedItemId(R.id.action_my_ticket);

        //region Listener BottomNavigationView
        bottomNavigationView.setOnNavigationItemSelectedListener(
                item ->
                {
                    // Help center and portal replace this screen by finishing it. Any other item,
                    // this screen's own included, only returns true so it shows as selected.
                    switch (item.getItemId()) {
                        case R.id.action_help_center:
                            startActivity(new Intent(getApplicationContext(), HelpCenter.class));
                            finish();
                            break;
                        case R.id.action_portal:
                            startActivity(new Intent(getApplicationContext(), Portal.class));
                            finish();
                            break;
                    }
                    return true;
                });
        //endregion

        TabLayout tabLayout = findViewById(R.id.tab_list_case);

        // Each tab clears the shown groups before loading, so onTaskSuccessful builds new groups
        // instead of merging into the old tab's list. Position 0 loads every case; position 1 adds
        // an IsClosed criterion.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        itemsList.clear();
                        cardViewCaseListAdapter.notifyDataSetChanged();
                        getListAll();
                        break;
                    case 1:
                        itemsList.clear();
                        cardViewCaseListAdapter.notifyDataSetChanged();
                        getListInProcess();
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

        // Name and email are set only when both the value and its header view are non-null.
        TextView tv_user_name_portal = navigationView.getHeaderView(0).findViewById(R.id.tv_user_name_portal);
        if (UserData.getInstance().getName() != null && tv_user_name_portal != null) {
            tv_user_name_portal.setText(UserData.getInstance().getName());
        }

        TextView tv_user_email_portal = navigationView.getHeaderView(0).findViewById(R.id.tv_user_email_portal);
        if (UserData.getInstance().getEmail() != null && tv_user_email_portal != null) {
            tv_user_email_portal.setText(UserData.getInstance().getEmail());
        }
    }

    /**
     * Ends the session through Client; the logout item calls it after clearing the stored session
     * data.
     */
    private void closedSession() {
        Client client = new Client();
        client.ClientLogout(this);
    }

    /**
     * Obtenemos la lista de Casos asignados
     */
    private void getData() {

        // Sets up the list and adapter first. The first getListAll must run before the scroll
        // listener is attached, because onLoadMore calls caseListTask.getStatus and so needs a
        // task to exist.
        expandableListViewCase = findViewById(R.id.lv_list_case);

        expandableListViewCase.setFastScrollEnabled(false);

        this.itemsList = new ArrayList<>();

        cardViewCaseListAdapter = new CardViewCaseListAdapter(ListCase.this, itemsList);

        expandableListViewCase.setAdapter(cardViewCaseListAdapter);

        getListAll();

        expandableListViewCase.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view,
                                        int i, long id) {
                // Returning true consumes group clicks, so tapping a header cannot collapse the
                // groups that expandAll opened.
                return true;
            }
        });

        // Kept for the anonymous listener below, where this would refer to the listener, not the
        // activity.
        final Activity caller  = this;

        expandableListViewCase.setOnScrollListener(new EndlessScrollListener() {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                // Skips the load while the last task is still running, or after loads were
                // switched off. A new task is built each time because an AsyncTask can be executed
                // only once.
                if ((caseListTask.getStatus() != AsyncTask.Status.RUNNING) && isOnLoad) {

                    caseListTask = new CaseListTask(caller);

                    // Moves the window forward by ten and reuses the current request with its
                    // filter. Starting from 0 and 9, the first load sends pageIndex 10 and
                    // pageSize 19, and the next sends 20 and 29.
                    pageStart = pageEnd + 1;
                    pageEnd = pageEnd + 10;
                    request.pagination.pageIndex = pageStart;
                    request.pagination.pageSize = pageEnd;
                    caseListTask.setContent(request);

                    caseListTask.execute();
                }
            }
        });

        expandableListViewCase.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view,
                                        int groupPosition, int childPosition, long id) {

                Intent intent = new Intent(getApplicationContext(), DetailCase.class);

                // The tapped case is stored in SessionData before DetailCase starts; the intent
                // itself carries no extras.
                SessionData.getInstance().setCurrentItem(itemsList.get(groupPosition)
                        .getCases().get(childPosition));

                startActivity(intent);
                return false;
            }
        });
    }

    /**
     * Obtenemos los registros que coincidan con la busqueda
     *
     * @param query texto a buscar
     */
    public void getSearch(String query) {
        // Starts a new search from the first page, dropping any tab filter. It replaces request,
        // so later scroll loads page through the search results. Unlike the tab loads, it runs for
        // anonymous users too and leaves isOnLoad as it was.
        caseListTask = new CaseListTask(this);
        pageStart = 0;
        pageEnd = 9;
        request = new RequestUsdk();
        request.pagination.pageIndex = pageStart;
        request.pagination.pageSize = pageEnd;

        request.pagination.orderField = "Id";
        CriteriaUsdk criteriaUsdk = new CriteriaUsdk();
        criteriaUsdk.field = "multifield";
        criteriaUsdk.operator = 13;
        criteriaUsdk.value = query;
        request.filter.add(criteriaUsdk);
        caseListTask.setContent(request);

        caseListTask.execute();
    }

    /**
     * Expandir todos los item
     */
    private void expandAll() {

        // Expands every group, then resizes the list to fit its content, so all cases show without
        // tapping a header.
        int size = cardViewCaseListAdapter.getGroupCount();

        for (int i = 0; i < size; i++) {
            expandableListViewCase.expandGroup(i);
        }
        ThemeColors.setListViewHeightBasedOnChildren(expandableListViewCase);

    }

    /**
     * Obtenemos la lista de Casos Todos
     */
    private void getListAll() {

        // Resets paging and builds an unfiltered request. For an anonymous user without list
        // access the request is stored but not sent, and isOnLoad false also keeps onLoadMore from
        // sending it.
        caseListTask = new CaseListTask(this);

        pageStart = 0;

        pageEnd = 9;

        request = new RequestUsdk();

        request.pagination.pageIndex = pageStart;
        request.pagination.pageSize = pageEnd;

        caseListTask.setContent(request);

        isOnLoad = true;
        if (UserData.getInstance().getIsAnonymous()) {
            if (UserData.getInstance().getIsAnonymousList()) {
                caseListTask.execute();
            } else {
                isOnLoad = false;
            }
        } else {
            caseListTask.execute();
        }
    }

    /**
     * Obtenemos la lista de Casos en Proceso
     */
    private void getListInProcess() {

        // Same flow as getListAll, with one criterion on the IsClosed field compared against the
        // text false added to the request.
        caseListTask = new CaseListTask(this);

        pageStart = 0;

        pageEnd = 9;

        request = new RequestUsdk();

        CriteriaUsdk criteria = new CriteriaUsdk();
        criteria.field = "IsClosed";
        criteria.operator = 5;
        criteria.value = "false";
        request.filter.add(criteria);

        request.pagination.pageIndex = pageStart;
        request.pagination.pageSize = pageEnd;

        caseListTask.setContent(request);

        isOnLoad = true;
        if (UserData.getInstance().getIsAnonymous()) {
            if (UserData.getInstance().getIsAnonymousList()) {
                caseListTask.execute();
            } else {
                isOnLoad = false;
            }
        } else {
            caseListTask.execute();
        }
    }

    /**
     * Mostramos o Ocultamos el Fondo de acuerdo si el listado esta vacio
     */
    private void Visibility() {
        // Shows the background image and text when there are no groups and hides them otherwise;
        // it runs after every successful load.
        if (itemsList != null && itemsList.size() > 0) {
            ((ImageView) findViewById(R.id.iv_water)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_water)).setVisibility(View.GONE);
        } else {
            ((ImageView) findViewById(R.id.iv_water)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_water)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        // Inflamos la vista con el menu.
        getMenuInflater().inflate( R.menu.main, menu );

        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);

        // Obtenemos el objeto del item que contiene la accion de buscar.
        final MenuItem searchItem = menu.findItem(R.id.menu_item_search);
        // The toolbar search box. Submitted text replaces the list with search results, and
        // emptying the box goes back to the first tab with the full list.
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.title_help_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Non-empty text clears the groups and starts a search. Returning false lets the
                // SearchView also run its default submit handling.
                if (s.length() > 0) {
                    itemsList.clear();
                    cardViewCaseListAdapter.notifyDataSetChanged();
                    getSearch(s);
                } else if (s.length() == 0) {

                    TabLayout tabLayout = findViewById(R.id.tab_list_case);
                    // From the other tab, selecting the first one reloads the full list in onTabSelected; on
                    // the first tab (a reselect, which does nothing) it is reloaded here, so it loads once.
                    if (tabLayout.getSelectedTabPosition() == 0) {
                        itemsList.clear();
                        cardViewCaseListAdapter.notifyDataSetChanged();
                        getListAll();
                    }
                    tabLayout.getTabAt(0).select();
                }

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                //Si el Texto del Buscador esta vacio ser realiza la consulta de Todos los Casos
                if (s.length() == 0) {

                    // The first empty-text event only clears isFirst. Later ones reload the full
                    // list the same way an empty submit does.
                    if(!isFirst) {
                        TabLayout tabLayout = findViewById(R.id.tab_list_case);
                        // From the other tab, selecting the first one reloads the full list in onTabSelected; on
                        // the first tab (a reselect, which does nothing) it is reloaded here, so it loads once.
                        if (tabLayout.getSelectedTabPosition() == 0) {
                            itemsList.clear();
                            cardViewCaseListAdapter.notifyDataSetChanged();
                            getListAll();
                        }
                        tabLayout.getTabAt(0).select();
                    }
                    else
                        isFirst = false;
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back only closes an open drawer. super is not called, so when the drawer is closed the
        // press has no effect.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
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

            // A user whose authentication id is not above zero goes to Security; others go to
            // AdUtility.
            if(UserData.getInstance().getAuthenticationId() <=0){
                startActivity(new Intent(getApplicationContext(), Security.class));
            }
            else{
                startActivity(new Intent(getApplicationContext(), AdUtility.class));
            }

        } else if (id == R.id.nav_manage) {
            startActivity(new Intent(getApplicationContext(), About.class));

        } else if (id == R.id.nav_closing) {
            // Logout clears the stored user name (only for anonymous users), then the session
            // data, token, anonymous flag and image. It then ends the server session and wipes
            // recent search suggestions before returning to Login.
            if (UserData.getInstance().getIsAnonymous())
                StorageData.clearLastLoggedUserName();
            SessionData.clearSessionData();
            Intent intent = new Intent(this, Login.class);
            StorageData.clearSessionToken();
            StorageData.clearIsAnonymous();
            StorageData.clearLastLoggedImage();
            closedSession();

            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                    "usdk.co.aranda.SuggestionProvider", 1);
            suggestions.clearHistory();
            finish();
            startActivity(intent);
        }

        // The drawer closes after every item, including logout, where the activity is already
        // finishing.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onTaskSuccessful(String taskName) {
        switch (taskName) {
            case "CaseListTask":

                // Reads the response from the task currently held in caseListTask and parses it as
                // CaseList. A null result or an empty data list adds nothing, but the list is
                // still refreshed and expanded, and its empty background is updated below.
                CaseList casesList = (CaseList) caseListTask.getResponse(new TypeToken<CaseList>() {
                }.getType());

                if (casesList != null && casesList.SearchAdvancedResult.data.size() > 0) {

                    List<Case> todayList = new ArrayList<>();
                    List<Case> weekList = new ArrayList<>();
                    List<Case> monthsAgoList = new ArrayList<>();

                    // Today's date and each estimated date are formatted as dd/MM/yyyy text and
                    // parsed back before comparison, so any time of day is dropped from the text.
                    final Date currentDate = Dates.fromStringAdditional(new SimpleDateFormat("dd/MM/yyyy").format(new Date()).toString());


                    for (Case item : casesList.SearchAdvancedResult.data) {
                        final Date date = Dates.fromStringAdditional(DateFormat.format("dd/MM/yyyy", Dates.fromNetDate(item.estimatedDate.toString())).toString());

                        // Each case gets the current service color before it is grouped.
                        item.color = ThemeColors.getColorService();

                        // A case due today goes to todayList. Otherwise the millisecond gap is
                        // divided by 86,400,000 and truncated: 3 days back gives 3 and goes to the
                        // week list, and 7 days back gives 7 and goes to the older list. A future
                        // date gives a negative gap and also lands in the week list.
                        if (DateUtils.isToday(date.getTime())) {
                            todayList.add(item);

                        } else if ((currentDate.getTime() - date.getTime()) / (1000 * 60 * 60 * 24) < 7) {

                            weekList.add(item);
                        } else {

                            monthsAgoList.add(item);
                        }
                    }

                    // Once groups exist, a later page appends to the group with the matching id.
                    // Groups are found by position: they were added in id order 1, 2, 3, and only
                    // groups with cases were added, except id 3. A "today" or "week" group that the
                    // first page did not have is made in its place.
                    if (itemsList != null && itemsList.size() > 0) {

                        // Today's cases are merged only if the first group is the "today" group.
                        if (todayList.size() > 0 && itemsList.get(0).getId() == 1) {
                            itemsList.get(0).addCases(todayList);
                        } else if (todayList.size() > 0) {
                            CaseGroup today = new CaseGroup();
                            today.setId(1);
                            today.setName(getString(R.string.title_today));
                            today.setCases(todayList);
                            itemsList.add(0, today);
                        }

                        // Week cases join the id 2 group at index 0 or 1. A new week group goes
                        // right after the today group if there is one, otherwise first.
                        if (weekList.size() > 0 && itemsList.get(0).getId() == 2) {
                            itemsList.get(0).addCases(weekList);

                        } else if (weekList.size() > 0 && itemsList.size() > 1 && itemsList.get(1).getId() == 2) {
                            itemsList.get(1).addCases(weekList);
                        } else if (weekList.size() > 0) {
                            CaseGroup week = new CaseGroup();
                            week.setId(2);
                            week.setName(getString(R.string.title_week));
                            week.setCases(weekList);
                            itemsList.add(itemsList.get(0).getId() == 1 ? 1 : 0, week);
                        }

                        // Every first build adds the id 3 group, even when it is empty. With at
                        // most three groups it sits at index 0, 1 or 2, so older cases always find
                        // it.
                        if (monthsAgoList.size() > 0 && itemsList.get(0).getId() == 3) {
                            itemsList.get(0).addCases(monthsAgoList);

                        } else if (monthsAgoList.size() > 0 && itemsList.size() > 1 && itemsList.get(1).getId() == 3) {
                            itemsList.get(1).addCases(monthsAgoList);

                        } else if (monthsAgoList.size() > 0 && itemsList.size() > 2 && itemsList.get(2).getId() == 3) {
                            itemsList.get(2).addCases(monthsAgoList);
                        }

                    } else {

                        // First page: the today and week groups are added only when they have
                        // cases, and the older group is always added, giving id order 1, 2, 3.
                        CaseGroup today = new CaseGroup();
                        today.setId(1);
                        today.setName(getString(R.string.title_today));
                        if (todayList.size() > 0) {
                            today.setCases(todayList);
                            itemsList.add(today);
                        }

                        CaseGroup week = new CaseGroup();
                        week.setId(2);
                        week.setName(getString(R.string.title_week));
                        if (weekList.size() > 0) {
                            week.setCases(weekList);
                            itemsList.add(week);
                        }

                        CaseGroup monthsAgo = new CaseGroup();
                        monthsAgo.setId(3);
                        monthsAgo.setName(getString(R.string.title_months_ago));
                        if (monthsAgoList.size() > 0) {
                            monthsAgo.setCases(monthsAgoList);
                        }
                        itemsList.add(monthsAgo);
                    }
                }

                // Runs for every result, empty ones included.
                cardViewCaseListAdapter.notifyDataSetChanged();

                expandAll();

                Visibility();

                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskFailure(String taskName, String message) {
        // Any task failure is passed with its message to ExceptionLibrary; the list keeps its
        // current groups.
        ExceptionLibrary.ExceptionLibrary(this, message);
    }
}
