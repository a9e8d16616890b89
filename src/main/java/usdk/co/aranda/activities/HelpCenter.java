/*
 * Shows a help screen with several parts: a project spinner and that project's article categories,
 * six article-type shortcuts, a list of top-rated articles and a favorites tab, plus a drawer and
 * a bottom bar for navigation. Each server call goes to the v8 or v9 business layer, chosen by
 * SessionData.isAPIV9, and reports back by task name through onTaskSuccessful or onTaskFailure.
 * onResume starts the article-type and top-rated article requests. When the top-rated list
 * arrives, the isQualified flag flips and the favorites request starts, and the favorites result
 * flips it back. Choosing a project loads its categories, and tapping a row opens the matching v8
 * or v9 detail activity.
 */
package usdk.co.aranda.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.v8.ArticleDetail;
import usdk.co.aranda.activities.v8.CategoryArticle;
import usdk.co.aranda.activities.v8.ListCase;
import usdk.co.aranda.activities.v8.Login;
import usdk.co.aranda.activities.v8.Portal;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v8.Article;
import usdk.co.aranda.business.v8.Client;
import usdk.co.aranda.business.v9.Authentication;
import usdk.co.aranda.entities.ArticleInfo;
import usdk.co.aranda.entities.ArticleList;
import usdk.co.aranda.entities.ArticleRequest;
import usdk.co.aranda.entities.CategoryDetail;
import usdk.co.aranda.entities.DataValue;
import usdk.co.aranda.entities.ListDataInfo;
import usdk.co.aranda.entities.ListValues;
import usdk.co.aranda.entities.Project;
import usdk.co.aranda.entities.Type;
import usdk.co.aranda.gui.CardViewArticleAdapter;
import usdk.co.aranda.gui.CardViewArticleGrayAdapter;
import usdk.co.aranda.gui.CardViewCategoryArticleAdapter;
import usdk.co.aranda.gui.CategoryArticleAdapter;
import usdk.co.aranda.gui.GeneralComboAdapter;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.ArticleListTask;
import usdk.co.aranda.tasks.v8.ArticleTypeTask;
import usdk.co.aranda.tasks.v8.ProjectCategoryTask;
import usdk.co.aranda.tasks.v9.ArticleTypesTask;
import usdk.co.aranda.tasks.v9.ProjectCategoriesTask;
import usdk.co.aranda.utils.Strings;
import usdk.co.aranda.utils.ThemeColors;

/**
 * Registers itself as the OnTaskCompleted listener of every task it starts, so all results reach
 * one dispatcher keyed by the task's name string.
 */
public class HelpCenter extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnTaskCompleted {

    /**
     * Task references are kept so onTaskSuccessful can read the response of the task named in the
     * callback. Starting a new request overwrites the field, so only the latest task of each kind
     * can be read.
     */
    private ProjectCategoryTask projectCategoryTask;
    private usdk.co.aranda.tasks.v9.ProjectCategoriesTask projectCategoriesTask;
    /**
     * This one field serves both the top-rated and the favorites v8 requests, and both report as
     * "ArticleListTask". isQualified is what tells the two results apart.
     */
    private ArticleListTask articleListTask;
    private usdk.co.aranda.tasks.v9.ArticleListTask articleListV9Task;
    private ArticleTypeTask articleTypeTask;
    private ArticleTypesTask articleTypesTask;
    /**
     * Adapters are kept as fields because the row click listeners read the clicked item from them
     * by position.
     */
    private CardViewArticleGrayAdapter cardViewArticleGrayAdapter;
    private CardViewArticleAdapter cardViewArticleAdapter;
    private CardViewCategoryArticleAdapter cardViewCategoryArticleAdapter;
    private CategoryArticleAdapter categoryArticleAdapter;
    /**
     * listViewArticlesQualified holds the top-rated articles. listViewArticles holds favorites and
     * is only assigned in getConfigurationQualified, so it stays null until the first top-rated
     * result has arrived.
     */
    private ListView listViewArticlesQualified;
    private ListView listViewArticles;
    private ListView listViewCategory;
    /**
     * False while the top-rated request is pending and true while the favorites request is
     * pending. onTaskSuccessful flips it on each article-list result, and onTaskFailure clears it.
     */
    private boolean isQualified;
    private GridView IsParent;
    /** The project chosen in the spinner, whose categories are shown. */
    private String projectId;

    SearchView searchView;
    BottomNavigationView bottomNavigationView;
    NavigationView navigationView;
    MenuItem itemSearch;

    /**
     * Type ids stay 0 until the article-type result fills them. A shortcut tapped before that, or
     * one whose slot was never filled, sends 0 to Types.
     */
    int supportTypeId = 0;
    int faqTypeId = 0;
    int commonProblemTypeId = 0;
    int tipsTypeId = 0;
    int guidesTypeId = 0;
    int glossaryTypeId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_help_center);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_help_center);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon. syncState makes the icon
        // match the drawer's current open or closed state.
        DrawerLayout.DrawerListener toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        ((ActionBarDrawerToggle) toggle).syncState();

        // initializeControls must run before changeImageColor, because that method dereferences
        // navigationView and bottomNavigationView, which are only assigned here.
        initializeControls();
        changeImageColor();
        getConfigSearch();
        // getProject fills the spinner, and its selection callback loads categories. Article data
        // is not requested here: onResume does that each time the screen comes back to the
        // foreground.
        getProject();
        ((TabLayout) findViewById(R.id.tab_help_center)).setOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Tab 0 shows the all-articles layout and tab 1 shows the favorites
                        // layout, by swapping the visibility of two included views. Switching tabs
                        // fetches nothing.
                        switch (tab.getPosition()) {
                            case 0:
                                findViewById(R.id.include_all).setVisibility(View.VISIBLE);
                                findViewById(R.id.include_favorite).setVisibility(View.GONE);
                                break;
                            case 1:
                                findViewById(R.id.include_all).setVisibility(View.GONE);
                                findViewById(R.id.include_favorite).setVisibility(View.VISIBLE);
                                break;
                            default:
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
    }

    private void Visibility() {
        // The watermark image and text appear when the favorites list is unassigned or has no
        // rows, and hide once it has at least one row. It runs after each favorites result.
        if (listViewArticles != null && listViewArticles.getCount() > 0) {
            ((ImageView) findViewById(R.id.iv_water)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_water)).setVisibility(View.GONE);

        } else {
            ((ImageView) findViewById(R.id.iv_water)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_water)).setVisibility(View.VISIBLE);
        }

    }

    //Change color images.
    private void changeImageColor() {
        // Applies theme colours to the tabs, the project name, the drawer header and both
        // navigation views before the header logo is chosen.
        ThemeColors.setTab(findViewById(R.id.tab_help_center), this);
        ThemeColors.setTextView(findViewById(R.id.tv_project_name));
        ThemeColors.SetLinearLayout(((LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.ll_header)));
        ThemeColors.setButtonNavigationView(bottomNavigationView, this);
        ThemeColors.setNavigationView(navigationView, this);
        // v8 sessions take the header logo from SessionData, keyed by the image name stored in
        // StorageData. v9 sessions take it from UserData. If there is no image or no header
        // layout, the header button keeps its layout image.
        if (!SessionData.getInstance().isAPIV9()) {
            if (SessionData.getImagenLogo(StorageData.getLastLoggedImage()) != null) {
                Bitmap bitmap = SessionData.getImagenLogo(StorageData.getLastLoggedImage());
                LinearLayout linearLayout = navigationView.getHeaderView(0).findViewById(R.id.ll_header);
                if (linearLayout != null) {
                    ThemeColors.changeImage(this, bitmap, ((ImageButton) linearLayout.findViewById(R.id.imageView)));
                }
            }
        } else {
            if (UserData.getInstance().getImage() != null) {
                LinearLayout linearLayout = navigationView.getHeaderView(0).findViewById(R.id.ll_header);
                if (linearLayout != null) {
                    ThemeColors.changeImage(this, UserData.getInstance().getImage(), ((ImageButton) linearLayout.findViewById(R.id.imageView)));
                }
            }
        }
    }

    /**
     * Configure SearchView
     */
    private void getConfigSearch() {
        SearchView searchView = (SearchView) findViewById(R.id.sv_help_center);
        // setSearchableInfo binds the view to this activity's searchable configuration, so a
        // submitted query goes through the platform search framework.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // With refinement off, suggestion rows don't offer the button that copies a suggestion
        // back into the query field.
        searchView.setQueryRefinementEnabled(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling, which sends the
                // search intent from the searchable info. The change and close listeners below
                // also return false, so they keep the default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });
    }

    //Fill Spinner
    private void getProject() {
        final Spinner spinner = findViewById(R.id.sp_projects);
        List<ListValues> listValuesProject = new ArrayList<>();
        List<Project> projects = new ArrayList<>();

        // A null project list falls back to an empty list. The spinner then has no rows, no
        // selection callback fires, and no category request is made.
        projects = SessionData.getInstance().getProjectList() != null ? SessionData.getInstance().getProjectList() : projects;
        for (Project project : projects) {
            // Each project becomes a ListValues pair of its id and name for GeneralComboAdapter.
            ListValues data = new ListValues(project.id, project.name);
            listValuesProject.add(data);
        }
        spinner.setAdapter(new GeneralComboAdapter(this, spinner.getId(), listValuesProject));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The project id passed on is the id of the selected row's view, not the position
                // or the adapter item. The value sent therefore depends on the ids
                // GeneralComboAdapter gives its views.
                getCategories(String.valueOf(view.getId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void getCategories(String projectId) {
        // Stored so that a v8 category click can forward it to CategoryArticle as PROJECTID.
        this.projectId = projectId;
        if (!SessionData.getInstance().isAPIV9()) {
            // The v8 result arrives as "ProjectCategoryTask" and the v9 result as
            // "ProjectCategoriesTask". The v9 call passes the literal "7" through as its third
            // argument.
            projectCategoryTask = new usdk.co.aranda.business.v8.Project().ProjectCategory(this, projectId);
        } else {
            projectCategoriesTask = new usdk.co.aranda.business.v9.Project().getCategories(this, projectId, "7");
        }
    }

    /**
     * Configure all controls
     */
    private void initializeControls() {
        //Get Navigation View and set item select
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Drawer item taps go to onNavigationItemSelected in this class.
        navigationView.setNavigationItemSelectedListener(this);

        //Get Bottom navigation view
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.btn_navigation_help_center);
        // The help-center item is selected before the listener is attached, so this first
        // selection never reaches the listener.
        bottomNavigationView.setSelectedItemId(R.id.action_help_center);
        bottomNavigationView.setOnNavigationItemSelectedListener((item) -> {
            // My tickets and portal each open the activity for the current API version, then
            // finish this one, so pressing back there does not return here. Any other item,
            // including help center itself, does nothing and returns true so the bar shows it as
            // selected.
            int itemId = item.getItemId();
            if (itemId == R.id.action_my_ticket) {
                if (!SessionData.getInstance().isAPIV9()) {
                    startActivity(new Intent(getApplicationContext(), ListCase.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), usdk.co.aranda.activities.v9.ListCase.class));
                }
                finish();
            } else if (itemId == R.id.action_portal) {
                if (!SessionData.getInstance().isAPIV9()) {
                    startActivity(new Intent(getApplicationContext(), Portal.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), usdk.co.aranda.activities.v9.Portal.class));
                }
                finish();
            }
            return true;
        });

        //Set Name
        TextView naviGationUserName = (TextView) ((NavigationView) navigationView).getHeaderView(0).findViewById(R.id.tv_user_name_portal);
        // Name and email are only written when both the UserData value and the header TextView
        // exist. Otherwise the layout's default text stays.
        if (UserData.getInstance().getName() != null && naviGationUserName != null) {
            naviGationUserName.setText(UserData.getInstance().getName());
        }

        //Set email
        TextView naviGationUserMail = (TextView) ((NavigationView) navigationView).getHeaderView(0).findViewById(R.id.tv_user_email_portal);
        if (UserData.getInstance().getEmail() != null && naviGationUserMail != null) {
            naviGationUserMail.setText(UserData.getInstance().getEmail());
        }

    }

    /**
     * Launch config task
     */
    private void getConfiguration() {
        // v8 starts the top-rated list, ordered by the "RatingTotal" argument, and the type list
        // as two tasks. v9 starts the type list, then the first page of 10 articles ordered by
        // RatingTotal descending. Either article result arrives while isQualified is false, which
        // starts the favorites chain.
        if (!SessionData.getInstance().isAPIV9()) {
            articleListTask = new Article().ArticleList(this, "RatingTotal");
            articleTypeTask = new Article().ArticleType(this);
        } else {
            articleTypesTask = new usdk.co.aranda.business.v9.Article().getTypes(this);
            ArticleRequest articleRequest = new ArticleRequest();
            articleRequest.pageSize = 10;
            articleRequest.orderField = "RatingTotal";
            articleRequest.orderType = "DESC";
            articleListV9Task = new usdk.co.aranda.business.v9.Article().getArticles(this, articleRequest);
        }

        // Listeners are reassigned on every resume. setOnItemClickListener keeps only the latest
        // listener, so they do not pile up.
        listViewArticlesQualified = (ListView) findViewById(R.id.lv_article_bets);
        listViewArticlesQualified.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!SessionData.getInstance().isAPIV9()) {
                    Intent intent = new Intent(getApplicationContext(), ArticleDetail.class);
                    // The row item comes from cardViewArticleGrayAdapter, built by the top-rated
                    // result. Both branches send the same string Id and differ only in the target
                    // activity.
                    intent.putExtra("ID", cardViewArticleGrayAdapter.getItem(position).Id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), usdk.co.aranda.activities.v9.ArticleDetail.class);
                    intent.putExtra("ID", cardViewArticleGrayAdapter.getItem(position).Id);
                    startActivity(intent);
                }
            }
        });

        listViewCategory = (ListView) findViewById(R.id.lv_category);
        listViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!SessionData.getInstance().isAPIV9()) {
                    // The v8 branch reads from cardViewCategoryArticleAdapter. It forwards id,
                    // name and parent flag, plus the projectId stored by getCategories.
                    CategoryDetail category = cardViewCategoryArticleAdapter.getItem(position);
                    Intent intent = new Intent(getApplicationContext(), CategoryArticle.class);
                    intent.putExtra("ID", category.Id);
                    intent.putExtra("VALUE", category.Name);
                    intent.putExtra("BOOLEAN", category.IsParent);
                    intent.putExtra("PROJECTID", projectId);
                    startActivity(intent);
                } else {
                    // The v9 branch reads from categoryArticleAdapter, which only the v9 category
                    // result builds. It sends the same keys but no PROJECTID.
                    usdk.co.aranda.entities.CategoryDetail category = categoryArticleAdapter.getItem(position);
                    Intent intent = new Intent(getApplicationContext(), usdk.co.aranda.activities.v9.CategoryArticle.class);
                    intent.putExtra("ID", category.id);
                    intent.putExtra("VALUE", category.name);
                    intent.putExtra("BOOLEAN", category.isParent);
                    startActivity(intent);
                }
            }
        });
    }

    private void getConfigurationQualified() {
        //getting all favorite articles
        listViewArticles = (ListView) findViewById(R.id.lv_articles_favorite);
        if (!SessionData.getInstance().isAPIV9()) {
            // v8 favorites reuse the article-list call with the "FA.FAVO_USER_ID" argument. The
            // result comes back as "ArticleListTask" with isQualified already true, so it fills
            // the favorites list.
            articleListTask = new Article().ArticleList(this, "FA.FAVO_USER_ID");
        } else {
            ArticleRequest articleRequest = new ArticleRequest();
            // The v9 request has no favorites filter. It asks for up to 1000 articles with an
            // empty order field, and onTaskSuccessful keeps only those marked favorite. A favorite
            // outside the 1000 returned articles is therefore not listed.
            articleRequest.pageSize = 1000;
            articleRequest.orderField = "";
            articleListV9Task = new usdk.co.aranda.business.v9.Article().getArticles(this, articleRequest);
        }

        // Rows are read from cardViewArticleAdapter, which the favorites result builds.
        listViewArticles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!SessionData.getInstance().isAPIV9()) {
                    Intent intent = new Intent(getApplicationContext(), ArticleDetail.class);
                    intent.putExtra("ID", cardViewArticleAdapter.getItem(position).Id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), usdk.co.aranda.activities.v9.ArticleDetail.class);
                    intent.putExtra("ID", cardViewArticleAdapter.getItem(position).Id);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Close seccion in server
     */
    private void closedSession() {
        // Sends the logout call for the session's API version. Nothing here waits for its result.
        if (!SessionData.getInstance().isAPIV9()) {
            new Client().ClientLogout(this);
        } else {
            new Authentication().setLogout(this);
        }
    }

    /**
     * Each shortcut handler is public and takes a View, the signature Android needs for a layout
     * onClick handler. It opens Types with the slot's type id, a fixed IMAGE index from 1 to 6 and
     * the slot's current label. For example, FAQ sends faqTypeId, IMAGE 2 and the tv_faq text.
     */
    public void bntClickSupport(View view) {
        Intent intent = new Intent(this, Types.class);
        intent.putExtra("ID", supportTypeId);
        intent.putExtra("IMAGE", 1);
        intent.putExtra("VALUE", ((TextView) findViewById(R.id.tv_support)).getText());
        startActivity(intent);
    }

    public void bntClickFaq(View view) {
        Intent intent = new Intent(this, Types.class);
        intent.putExtra("ID", faqTypeId);
        intent.putExtra("IMAGE", 2);
        intent.putExtra("VALUE", ((TextView) findViewById(R.id.tv_faq)).getText());
        startActivity(intent);
    }

    public void bntClickCommonProblem(View view) {
        Intent intent = new Intent(this, Types.class);
        intent.putExtra("ID", commonProblemTypeId);
        intent.putExtra("IMAGE", 3);
        intent.putExtra("VALUE", ((TextView) findViewById(R.id.tv_common_problem)).getText());
        startActivity(intent);
    }

    public void bntClickTips(View view) {
        Intent intent = new Intent(this, Types.class);
        intent.putExtra("ID", tipsTypeId);
        intent.putExtra("IMAGE", 4);
        intent.putExtra("VALUE", ((TextView) findViewById(R.id.tv_tips)).getText());
        startActivity(intent);
    }

    public void bntClickGuides(View view) {
        Intent intent = new Intent(this, Types.class);
        intent.putExtra("ID", guidesTypeId);
        intent.putExtra("IMAGE", 5);
        intent.putExtra("VALUE", ((TextView) findViewById(R.id.tv_guides)).getText());
        startActivity(intent);
    }

    public void bntClickGlossary(View view) {
        Intent intent = new Intent(this, Types.class);
        intent.putExtra("ID", glossaryTypeId);
        intent.putExtra("IMAGE", 6);
        intent.putExtra("VALUE", ((TextView) findViewById(R.id.tv_glossary)).getText());
        startActivity(intent);
    }

    /**
     * posicion is the number of article types that got a slot. Slots 0 to 5 are support, FAQ,
     * common problem, tips, guides and glossary, and every slot from posicion onward is hidden.
     */
    private void typesVisible(int posicion) {
        // A negative count, or a count of 6 or more, leaves all six slots as they are.
        if (posicion >= 0) {
            if (posicion >= 6) {
                return;
            }
            // Each case hides the slot with its own index and every later slot. For example, 4
            // types hide guides and glossary.
            switch (posicion) {
                case 5:
                    ((RelativeLayout) findViewById(R.id.rl_glossary)).setVisibility(View.INVISIBLE);
                    return;
                case 4:
                    ((RelativeLayout) findViewById(R.id.rl_guides)).setVisibility(View.INVISIBLE);
                    ((RelativeLayout) findViewById(R.id.rl_glossary)).setVisibility(View.INVISIBLE);
                    return;
                // Counts 3 and 0 use GONE, which removes the hidden slots from the layout. The
                // other cases use INVISIBLE, which keeps their space.
                case 3:
                    ((RelativeLayout) findViewById(R.id.rl_tips)).setVisibility(View.GONE);
                    ((RelativeLayout) findViewById(R.id.rl_guides)).setVisibility(View.GONE);
                    ((RelativeLayout) findViewById(R.id.rl_glossary)).setVisibility(View.GONE);
                    return;
                case 2:
                    ((RelativeLayout) findViewById(R.id.rl_common_problem)).setVisibility(View.INVISIBLE);
                    ((RelativeLayout) findViewById(R.id.rl_tips)).setVisibility(View.INVISIBLE);
                    ((RelativeLayout) findViewById(R.id.rl_guides)).setVisibility(View.INVISIBLE);
                    ((RelativeLayout) findViewById(R.id.rl_glossary)).setVisibility(View.INVISIBLE);
                    return;
                case 1:
                    ((RelativeLayout) findViewById(R.id.rl_faq)).setVisibility(View.INVISIBLE);
                    ((RelativeLayout) findViewById(R.id.rl_common_problem)).setVisibility(View.INVISIBLE);
                    ((RelativeLayout) findViewById(R.id.rl_tips)).setVisibility(View.INVISIBLE);
                    ((RelativeLayout) findViewById(R.id.rl_guides)).setVisibility(View.INVISIBLE);
                    ((RelativeLayout) findViewById(R.id.rl_glossary)).setVisibility(View.INVISIBLE);
                    return;
                case 0:
                    ((RelativeLayout) findViewById(R.id.rl_support)).setVisibility(View.GONE);
                    ((RelativeLayout) findViewById(R.id.rl_faq)).setVisibility(View.GONE);
                    ((RelativeLayout) findViewById(R.id.rl_common_problem)).setVisibility(View.GONE);
                    ((RelativeLayout) findViewById(R.id.rl_tips)).setVisibility(View.GONE);
                    ((RelativeLayout) findViewById(R.id.rl_guides)).setVisibility(View.GONE);
                    ((RelativeLayout) findViewById(R.id.rl_glossary)).setVisibility(View.GONE);
                    return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Collapses the search action item if it was opened before. This needs both the view field
        // and the remembered menu item to be set.
        if (searchView != null && itemSearch != null) {
            itemSearch.collapseActionView();
        }
        ((BottomNavigationView) findViewById(R.id.btn_navigation_help_center)).setSelectedItemId(R.id.action_help_center);
        // Reloads article types and top-rated articles on every resume, and the favorites reload
        // follows from the top-rated result.
        getConfiguration();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back only closes an open drawer. Because super is never called, back never leaves this
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu resource, so the options menu shown is empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_item_search) {
            // Remembers the search item so onResume can collapse it later.
            itemSearch = item;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.nav_profile) {
            startActivity(new Intent(getApplicationContext(), Profile.class));
        } else if (id == R.id.nav_security) {
            // v9 sessions, and users with an authenticationId of zero or less, go to Security. All
            // other users go to AdUtility.
            if (SessionData.getInstance().isAPIV9() || UserData.getInstance().getAuthenticationId() <= 0) {

                startActivity(new Intent(getApplicationContext(), Security.class));
            } else {
                startActivity(new Intent(getApplicationContext(), AdUtility.class));
            }
        } else if (id == R.id.nav_manage) {
            startActivity(new Intent(getApplicationContext(), About.class));
        } else if (id == R.id.nav_closing) {
            // Logout clears the local session data, the stored token and the anonymous flag. It
            // then calls the server logout, clears recent search suggestions and opens the login
            // screen.
            SessionData.clearSessionData();
            StorageData.clearSessionToken();
            StorageData.clearIsAnonymous();
            closedSession();
            // The authority must match the one the suggestions were saved under for clearHistory
            // to remove them.
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, "usdk.co.aranda.SuggestionProvider", 1);
            suggestions.clearHistory();
            // isAPIV9 is read after clearSessionData, so which Login opens depends on what the
            // flag holds after clearing.
            if (!SessionData.getInstance().isAPIV9()) {
                startActivity(new Intent(getApplicationContext(), Login.class));
            } else {
                startActivity(new Intent(getApplicationContext(), usdk.co.aranda.activities.v9.Login.class));
            }
            finish();
        }

        // The drawer closes for every item, including those that started an activity. Returning
        // true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onTaskSuccessful(String formName) {

        List<DataValue> listArticleType;

        // Dispatch runs on the task name, and names not listed here are ignored.
        switch (formName) {
            case "ArticleListTask":
                ArticleList articleList = articleListTask.getResponse(new TypeToken<ArticleList>() {
                }.getType());
                // The first article-list result fills the top-rated list and starts the favorites
                // request. The second fills favorites. For example, after a resume the flag is
                // false, the gray list fills, the flag goes true, favorites load, the flag goes
                // false and Visibility runs. The flag flips even when the response is null, so the
                // chain still goes on.
                if (!isQualified) {
                    if (articleList != null) {
                        cardViewArticleGrayAdapter = new CardViewArticleGrayAdapter(this, articleList.Data);
                        listViewArticlesQualified.setAdapter(cardViewArticleGrayAdapter);
                        ThemeColors.setListViewHeightBasedOnChildren(listViewArticlesQualified);
                    }
                    isQualified = true;
                    getConfigurationQualified();
                } else {
                    if (articleList != null) {
                        cardViewArticleAdapter = new CardViewArticleAdapter(this, articleList.Data);
                        listViewArticles.setAdapter(cardViewArticleAdapter);
                        ThemeColors.setListViewHeightBasedOnChildren(listViewArticles);
                    }
                    isQualified = false;
                    // Shows or hides the empty-favorites watermark from the rows just loaded.
                    Visibility();
                }

                break;

            case "ArticleTypeTask":
                // arti counts type names that got a slot, and each count selects the next slot.
                int arti = 0;
                listArticleType = articleTypeTask.getResponse(new TypeToken<List<DataValue>>() {
                }.getType());
                if (listArticleType != null && listArticleType.size() > 0) {
                    for (DataValue dataValue : listArticleType) {
                        // Names are lower-cased and then passed through Strings.ucFirst. An empty
                        // result takes no slot, so the next type moves up into it.
                        String dato = Strings.ucFirst(dataValue.Value.toLowerCase());
                        if (!dato.isEmpty()) {
                            // Pre-increment makes the first non-empty type case 1 (support). Types
                            // after the sixth are still counted but fill nothing. For example, 8
                            // types give arti 8, and no slot is hidden.
                            switch (++arti) {
                                case 1:
                                    ((TextView) findViewById(R.id.tv_support)).setText(dato);
                                    supportTypeId = Integer.valueOf(dataValue.Id);
                                    break;
                                case 2:
                                    ((TextView) findViewById(R.id.tv_faq)).setText(dato);
                                    faqTypeId = Integer.valueOf(dataValue.Id);
                                    break;
                                case 3:
                                    ((TextView) findViewById(R.id.tv_common_problem)).setText(dato);
                                    commonProblemTypeId = Integer.valueOf(dataValue.Id);
                                    break;
                                case 4:
                                    ((TextView) findViewById(R.id.tv_tips)).setText(dato);
                                    tipsTypeId = Integer.valueOf(dataValue.Id);
                                    break;
                                case 5:
                                    ((TextView) findViewById(R.id.tv_guides)).setText(dato);
                                    guidesTypeId = Integer.valueOf(dataValue.Id);
                                    break;
                                case 6:
                                    ((TextView) findViewById(R.id.tv_glossary)).setText(dato);
                                    glossaryTypeId = Integer.valueOf(dataValue.Id);
                                    break;
                            }
                        }

                    }
                }
                // Hides the slots past the count. A null or empty response leaves arti at 0, which
                // hides all six slots with GONE.
                typesVisible(arti);
                break;
            case "ArticleTypesTask":
                // Same slot filling as the v8 case, using the v9 Type name and id fields.
                arti = 0;
                List<Type> listArticleTypes = articleTypesTask.getResponse(new TypeToken<List<Type>>() {
                }.getType());
                if (listArticleTypes != null && listArticleTypes.size() > 0) {
                    for (Type dataValue : listArticleTypes) {
                        String dato = Strings.ucFirst(dataValue.name.toLowerCase());
                        if (!dato.isEmpty()) {
                            switch (++arti) {
                                case 1:
                                    ((TextView) findViewById(R.id.tv_support)).setText(dato);
                                    supportTypeId = Integer.valueOf(dataValue.id);
                                    break;
                                case 2:
                                    ((TextView) findViewById(R.id.tv_faq)).setText(dato);
                                    faqTypeId = Integer.valueOf(dataValue.id);
                                    break;
                                case 3:
                                    ((TextView) findViewById(R.id.tv_common_problem)).setText(dato);
                                    commonProblemTypeId = Integer.valueOf(dataValue.id);
                                    break;
                                case 4:
                                    ((TextView) findViewById(R.id.tv_tips)).setText(dato);
                                    tipsTypeId = Integer.valueOf(dataValue.id);
                                    break;
                                case 5:
                                    ((TextView) findViewById(R.id.tv_guides)).setText(dato);
                                    guidesTypeId = Integer.valueOf(dataValue.id);
                                    break;
                                case 6:
                                    ((TextView) findViewById(R.id.tv_glossary)).setText(dato);
                                    glossaryTypeId = Integer.valueOf(dataValue.id);
                                    break;
                            }
                        }

                    }
                }
                // Hides the slots past the v9 count in the same way.
                typesVisible(arti);
                break;


            case "ProjectCategoryTask":
                List<CategoryDetail> listcategories = projectCategoryTask.getResponse(new TypeToken<List<CategoryDetail>>() {
                }.getType());
                // v8 keeps only enabled categories. For example, 5 returned with 2 disabled show 3
                // rows.
                if (listcategories != null && listcategories.size() > 0) {

                    List<CategoryDetail> listCategoryParent = new ArrayList<>();
                    for (CategoryDetail category : listcategories) {
                        if (category.Enabled) {
                            listCategoryParent.add(category);
                        }

                    }

                    if (listcategories.size() > 0) {
                        cardViewCategoryArticleAdapter = new CardViewCategoryArticleAdapter(this, listCategoryParent);
                        listViewCategory.setAdapter(cardViewCategoryArticleAdapter);
                        cardViewCategoryArticleAdapter.notifyDataSetChanged();
                        ThemeColors.setListViewHeightBasedOnChildren(listViewCategory);
                    }
                } else {
                    // A null or empty response installs an empty adapter, so categories from the
                    // previously chosen project don't stay on screen.
                    cardViewCategoryArticleAdapter = new CardViewCategoryArticleAdapter(this, new ArrayList<>());
                    listViewCategory.setAdapter(cardViewCategoryArticleAdapter);
                    cardViewCategoryArticleAdapter.notifyDataSetChanged();

                }
                break;
            case "ProjectCategoriesTask":
                List<usdk.co.aranda.entities.CategoryDetail> listCategories = projectCategoriesTask.getResponse(new TypeToken<List<usdk.co.aranda.entities.CategoryDetail>>() {
                }.getType());
                if (listCategories != null && listCategories.size() > 0) {
                    // The full v9 list goes into SessionData before filtering, so the stored copy
                    // includes the skipped entries.
                    SessionData.getInstance().setCategoryList(listCategories);
                    List<usdk.co.aranda.entities.CategoryDetail> listCategoryParent = new ArrayList<>();
                    for (usdk.co.aranda.entities.CategoryDetail category : listCategories) {
                        // Skips entries that are parents and have a nonzero parentId, and keeps
                        // everything else. For example, isParent true with parentId 12 is dropped,
                        // isParent true with parentId 0 is kept, and isParent false with parentId
                        // 12 is kept.
                        if (category.isParent && category.parentId != 0) {
                            continue;
                        }
                        listCategoryParent.add(category);
                    }

                    if (listCategories.size() > 0) {
                        categoryArticleAdapter = new CategoryArticleAdapter(this, listCategoryParent);
                        listViewCategory.setAdapter(categoryArticleAdapter);
                        categoryArticleAdapter.notifyDataSetChanged();
                        ThemeColors.setListViewHeightBasedOnChildren(listViewCategory);
                    }
                } else {
                    // Clears the category list the same way when the v9 response is null or empty.
                    categoryArticleAdapter = new CategoryArticleAdapter(this, new ArrayList<>());
                    listViewCategory.setAdapter(categoryArticleAdapter);
                    categoryArticleAdapter.notifyDataSetChanged();
                }
                break;
            case "ArticleListTask9":
                // v9 articles are copied into v8 Article entities, so the same card adapters serve
                // both API versions.
                ListDataInfo<ArticleInfo> articleListApiV9 = articleListV9Task.getResponse(new TypeToken<ListDataInfo<ArticleInfo>>() {
                }.getType());
                if (!isQualified) {
                    // Null or empty content leaves the previous adapter in place. The flag still
                    // flips and the favorites request still starts.
                    if (articleListApiV9 != null && articleListApiV9.content != null && articleListApiV9.content.size() > 0) {
                        ArticleList articleListApi8 = new ArticleList();
                        for (ArticleInfo articleV9 : articleListApiV9.content) {
                            usdk.co.aranda.entities.Article article = new usdk.co.aranda.entities.Article();
                            article.Id = String.valueOf(articleV9.id);
                            article.Title = articleV9.title;
                            // The top-rated copy takes createdDate, while the favorites copy below
                            // takes created. Each is turned into text with String.valueOf.
                            article.Created = String.valueOf(articleV9.createdDate);
                            article.RatingTotal = String.valueOf(articleV9.ratingTotal);
                            article.IsUserFavorite = articleV9.isFavorite;
                            articleListApi8.Data.add(article);
                        }
                        cardViewArticleGrayAdapter = new CardViewArticleGrayAdapter(this, articleListApi8.Data);
                        listViewArticlesQualified.setAdapter(cardViewArticleGrayAdapter);
                        ThemeColors.setListViewHeightBasedOnChildren(listViewArticlesQualified);
                    }
                    isQualified = true;
                    getConfigurationQualified();
                } else {
                    if (articleListApiV9 != null && articleListApiV9.content != null && articleListApiV9.content.size() > 0) {
                        ArticleList articleListApi8 = new ArticleList();
                        for (ArticleInfo articleV9 : articleListApiV9.content) {
                            // Keeps only articles flagged as favorite. For example, 1000 fetched
                            // with 3 favorites show 3 rows.
                            if (articleV9.isFavorite) {
                                usdk.co.aranda.entities.Article article = new usdk.co.aranda.entities.Article();
                                article.Id = String.valueOf(articleV9.id);
                                article.Title = articleV9.title;
                                article.Created = String.valueOf(articleV9.created);
                                article.RatingTotal = String.valueOf(articleV9.ratingTotal);
                                article.IsUserFavorite = articleV9.isFavorite;
                                articleListApi8.Data.add(article);
                            }
                        }
                        cardViewArticleAdapter = new CardViewArticleAdapter(this, articleListApi8.Data);
                        listViewArticles.setAdapter(cardViewArticleAdapter);
                        ThemeColors.setListViewHeightBasedOnChildren(listViewArticles);
                    }
                    isQualified = false;
                    // Shows the watermark when the filtered favorites list ends up with no rows.
                    Visibility();
                }
                break;
        }

    }

    @Override
    public void onTaskFailure(String name, String error) {
        // Every failure goes to the shared error handler. A failed article list resets
        // isQualified, so the next resume starts again with the top-rated list.
        ExceptionLibrary.ExceptionLibrary(this, error);
        if (name.equals("ArticleListTask") || name.equals("ArticleListTask9"))
            isQualified = false;
    }
}
