/*
 * Shows search results for a query delivered by a search or view intent. Results are requested ten
 * at a time with the current type filter, and each page is appended to metaSearchList. The All,
 * Articles and Cases buttons filter that stored list on the device by ItemTypeId, where 12 means
 * article and anything else means case, and swap the adapter. A filter change alters caseType only
 * for the pages requested after it. onNewIntent clears the list and paging so a new query starts
 * again from the first page.
 */
package usdk.co.aranda.activities.v8;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v8.Item;
import usdk.co.aranda.entities.Case;
import usdk.co.aranda.gui.CardViewMetaSearchAdapter;
import usdk.co.aranda.gui.EndlessScrollListener;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.ItemMetaSearchTask;
import usdk.co.aranda.utils.ThemeColors;

public class MetaSearch extends AppCompatActivity implements OnTaskCompleted {
    /**
     * Codes passed to filter(), not values sent to the server.
     */
    private final int IS_ALL = 1;
    private final int IS_ARTICLE = 2;
    private final int IS_CASES = 3;

    private String search;
    private ItemMetaSearchTask itemMetaSearchTask;

    private ListView listView;
    private List<usdk.co.aranda.entities.MetaSearch> metaSearchList;
    private CardViewMetaSearchAdapter cardViewMetaSearchAdapter;
    /**
     * Sent with every page request: null for all items, "12" for articles, "0" for cases. Set only
     * by filter().
     */
    private String caseType;
    /**
     * The bounds of the current page as passed to the search task. The first page is 0 to 9.
     */
    private int pageStart = 0;
    private int pageEnd = 9;
    private Boolean isOnLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meta_search);

        Toolbar toolbar = findViewById(R.id.tb_meta_search);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.lv_meta_search);

        invited();

        // Sets caseType to null before the first request, so the first page is unfiltered.
        filter(IS_ALL);

        ThemeColors.changeImageLogo((ImageView) findViewById(R.id.view_prueba));

        // When the activity is started without a search or view action, no request is made.
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction()) || Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            String query = getIntent().getStringExtra(SearchManager.QUERY);

            handleIntent(getIntent(), query);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getItem reads from whichever adapter is current, so positions match the filtered
                // list on screen. Articles open by Id, while cases are passed to DetailCase
                // through SessionData, keyed by TitleComposed. The search screen closes either
                // way.
                if (Integer.parseInt(cardViewMetaSearchAdapter.getItem(position).ItemTypeId) == 12) {
                    Intent intent = new Intent(getApplicationContext(), ArticleDetail.class);

                    intent.putExtra("ID", cardViewMetaSearchAdapter.getItem(position).Id);

                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(getApplicationContext(), DetailCase.class);

                    Case c = new Case();
                    c.id = cardViewMetaSearchAdapter.getItem(position).TitleComposed;

                    SessionData.getInstance().setCurrentItem(c);

                    startActivity(intent);
                    finish();
                }
            }
        });

        listView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Example: from pageEnd 9 the next request is 10..19, then 20..29.
                pageStart = pageEnd + 1;
                pageEnd = pageEnd + 10;

                // Later pages reuse the stored search and the caseType in force at the time of the
                // scroll.
                setConfiguration(search, pageStart, pageEnd);
            }
        });
    }

    private void setConfiguration(String query, int start, int end) {
        itemMetaSearchTask = new Item().ItemMetaSearch(this, query, start, end, caseType);
    }

    private void invited() {
        // Anonymous users who are allowed to search get no filter buttons. onTaskSuccessful keeps
        // them on the cases view.
        if(UserData.getInstance().getIsAnonymous() && UserData.getInstance().getIsAnonymousSearch()) {
            ((Button) findViewById(R.id.btn_meta_search_all)).setVisibility(View.GONE);
            ((Button) findViewById(R.id.btn_meta_search_article)).setVisibility(View.GONE);
            ((Button) findViewById(R.id.btn_meta_search_cases)).setVisibility(View.GONE);
        }
    }

    private void handleIntent(Intent intent, String query) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction()) || Intent.ACTION_VIEW.equals(intent.getAction())) {
            // Only a non-empty query is stored, used as the title and saved as a recent
            // suggestion. The first page is requested with the raw query even when it is empty.
            if (query.length() > 0) {
                search = query;

                setTitle(query);

                // The authority string and mode 1 must match the suggestions provider that the app
                // declares.
                SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, "usdk.co.aranda.SuggestionProvider", 1);
                suggestions.saveRecentQuery(query, null);
            }
        }

        setConfiguration(query, 0, 9);
    }

    public void onClickBtnAll(View v) {
        filter(IS_ALL);

        // Only the highlight and caseType change when nothing has loaded yet. Otherwise the
        // adapter is rebuilt over the full stored list.
        if (metaSearchList != null && metaSearchList.size() > 0) {
            cardViewMetaSearchAdapter = new CardViewMetaSearchAdapter(this, metaSearchList, search);

            listView.setAdapter(cardViewMetaSearchAdapter);
        }
    }

    public void onClickBtnArticle(View v) {
        filter(IS_ARTICLE);

        if (metaSearchList != null && metaSearchList.size() > 0) {
            List<usdk.co.aranda.entities.MetaSearch> articleTemp = new ArrayList<>();

            for (usdk.co.aranda.entities.MetaSearch temp : metaSearchList) {
                // Builds a separate list, so later pages added to metaSearchList do not show up
                // here until this filter is applied again.
                if (Integer.valueOf(temp.ItemTypeId) == 12) {
                    articleTemp.add(temp);
                }
            }

            cardViewMetaSearchAdapter = new CardViewMetaSearchAdapter(this, articleTemp, search);

            listView.setAdapter(cardViewMetaSearchAdapter);
        }
    }

    public void onClickBtnCases(View v) {
        isCase();
    }

    private void isCase() {
        filter(IS_CASES);

        // Keeps every item whose type is not 12, so any non-article type counts as a case.
        if (metaSearchList != null && metaSearchList.size() > 0) {
            List<usdk.co.aranda.entities.MetaSearch> caseTemp = new ArrayList<>();

            for (usdk.co.aranda.entities.MetaSearch temp : metaSearchList) {
                if (Integer.valueOf(temp.ItemTypeId) != 12) {
                    caseTemp.add(temp);
                }
            }

            cardViewMetaSearchAdapter = new CardViewMetaSearchAdapter(this, caseTemp, search);

            listView.setAdapter(cardViewMetaSearchAdapter);
        }
    }

    private void filter(int i) {
        switch (i) {
            case IS_ALL:
                // ThemeColors styles the chosen button and the other two get the grey background,
                // so only one button ever looks active.
                caseType = null;
                ThemeColors.setButton((Button) findViewById(R.id.btn_meta_search_all));
                ((Button) findViewById(R.id.btn_meta_search_article)).setBackground(getResources().getDrawable(R.drawable.button_background_meta_search_gray));
                ((Button) findViewById(R.id.btn_meta_search_cases)).setBackground(getResources().getDrawable(R.drawable.button_background_meta_search_gray));
                break;
            case IS_ARTICLE:
                caseType = "12";
                ((Button) findViewById(R.id.btn_meta_search_all)).setBackground(getResources().getDrawable(R.drawable.button_background_meta_search_gray));
                ThemeColors.setButton((Button) findViewById(R.id.btn_meta_search_article));
                ((Button) findViewById(R.id.btn_meta_search_cases)).setBackground(getResources().getDrawable(R.drawable.button_background_meta_search_gray));
                break;
            case IS_CASES:
                caseType = "0";
                ((Button) findViewById(R.id.btn_meta_search_all)).setBackground(getResources().getDrawable(R.drawable.button_background_meta_search_gray));
                ((Button) findViewById(R.id.btn_meta_search_article)).setBackground(getResources().getDrawable(R.drawable.button_background_meta_search_gray));
                ThemeColors.setButton((Button) findViewById(R.id.btn_meta_search_cases));
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the latest search rather than the one that started the
        // activity.
        setIntent(intent);
        // A new search starts again from its first page, on an empty list.
        metaSearchList = null;
        pageEnd = 9;
        listView.setAdapter(null);
        handleIntent(intent, intent.getStringExtra(SearchManager.QUERY));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_cancel, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Cancel, Up and any other menu item all behave as a back press before the default
            // handling runs.
            case R.id.menu_item_cancel:
                onBackPressed();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onTaskSuccessful(String intentValue) {
        switch (intentValue) {
            case "ItemMetaSearchTask":
                Type typeMetaSearch = new TypeToken<List<usdk.co.aranda.entities.MetaSearch>>() {
                }.getType();

                List<usdk.co.aranda.entities.MetaSearch> metaSearches = (List<usdk.co.aranda.entities.MetaSearch>) itemMetaSearchTask.getResponse(typeMetaSearch);

                // An empty or null page leaves the list untouched.
                if (metaSearches != null && metaSearches.size() > 0) {
                    // The first non-empty page creates the list and an adapter that wraps it
                    // directly. Later pages only append.
                    if (metaSearchList == null) {
                        metaSearchList = new ArrayList<>();

                        cardViewMetaSearchAdapter = new CardViewMetaSearchAdapter(this, metaSearchList, search);

                        listView.setAdapter(cardViewMetaSearchAdapter);
                    }

                    metaSearchList.addAll(metaSearches);

                    // Under the All filter the current adapter wraps metaSearchList, so this
                    // refresh is all it needs. Under a subset filter the adapter holds its own
                    // copy, which is why the filter is rebuilt below.
                    cardViewMetaSearchAdapter.notifyDataSetChanged();

                    // The chosen filter is built again over the grown list, at the row the user had
                    // reached. Anonymous users see cases only.
                    int position = listView.getFirstVisiblePosition();
                    if((UserData.getInstance().getIsAnonymous() && UserData.getInstance().getIsAnonymousSearch()) || "0".equals(caseType)) {
                        isCase();
                        listView.setSelection(position);
                    } else if ("12".equals(caseType)) {
                        onClickBtnArticle(null);
                        listView.setSelection(position);
                    }
                }
                break;
        }
    }

    @Override
    public void onTaskFailure(String intentValue, String message) {
        // Every failure message is shown as is. Paging state is not rolled back, so a failed page
        // is not requested again.
        ExceptionLibrary.ExceptionLibrary(this, message);
    }
}
