/*
 * Shows paged search results for a query received through a search intent, filtered between all,
 * articles and cases. Each request goes through setConfiguration, which builds a RequestMetaSearch
 * from the current text, filter and pageStart and runs an ItemMetaSearchTaskV9. Its result arrives
 * in onTaskSuccessful, where page 0 replaces the list and later pages are appended to it. The
 * filter buttons and each handled intent reset pageStart to 0, while the endless scroll listener
 * increments it and repeats the last search with the last filter. Tapping a result opens
 * ArticleDetail or DetailCase depending on its item type.
 */
package usdk.co.aranda.activities.v9;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.entities.Item;
import usdk.co.aranda.entities.RequestMetaSearch;
import usdk.co.aranda.entities.ResponseMetaSearch;
import usdk.co.aranda.gui.CardViewMetaSearchAdapter;
import usdk.co.aranda.gui.EndlessScrollListener;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v9.ItemMetaSearchTaskV9;
import usdk.co.aranda.utils.ThemeColors;

public class MetaSearch extends AppCompatActivity implements OnTaskCompleted {

    /**
     * Filter codes sent as selectType and matched by filter(); the literals "1", "2" and "3"
     * passed to filter() are these same values.
     */
    private final String IS_ARTICLE = "1";
    private final String IS_CASES = "2";
    private final String IS_ALL = "3";

    /**
     * pageStart is the page number sent with each request; a value of 0 also tells
     * onTaskSuccessful to replace the list rather than append to it.
     */
    private int pageStart, pageEnd;
    private Boolean isOnLoad;
    private List<usdk.co.aranda.entities.MetaSearch> metaSearchList;
    private String search;
    /**
     * Last filter sent, saved by setConfiguration so that scrolling keeps fetching with the same
     * filter.
     */
    private String typeSelect;
    private ListView listView;
    private ItemMetaSearchTaskV9 itemMetaSearchTask;
    private CardViewMetaSearchAdapter cardViewMetaSearchAdapter;

    public MetaSearch() {
        pageStart = 0;
        pageEnd = 10;
        isOnLoad = true;
        typeSelect = IS_ALL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meta_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_meta_search);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(R.id.lv_meta_search);
        // Highlights the All button to match the default IS_ALL set in the constructor.
        filter("3");

        ImageView logo = findViewById(R.id.view_prueba);
        ThemeColors.changeImageLogo(logo);
        // OBTENEMOS SI SE LLAMA A ESTA ACTIVIDAD DESDE UNA BÚSQUEDA
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction()) || Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            String query = this.getIntent().getStringExtra(SearchManager.QUERY);
            handleIntent(getIntent(), query);
        }
        // CREAMOS EL MONITOR QUE SE ENCARGA DE NAVEGAR POR LOS ITEMS
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Item type id 12 opens ArticleDetail with the result's Id as the ID extra; any other
            // type reaches DetailCase through the current item in SessionData. Both Id and
            // ItemTypeId are parsed as ints, so a non-numeric value throws NumberFormatException.
            if (Integer.parseInt(cardViewMetaSearchAdapter.getItem(position).ItemTypeId) == 12) {
                Intent intent = new Intent(getApplicationContext(), ArticleDetail.class);
                intent.putExtra("ID", cardViewMetaSearchAdapter.getItem(position).Id);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), DetailCase.class);
                Item item = new Item();
                int itemId = Integer.parseInt(cardViewMetaSearchAdapter.getItem(position).Id);
                item.id = itemId;
                SessionData.getInstance().setCurrentItemV9(item);
                startActivity(intent);
            }
        });
        // CREAMOS EL EVENTO QUE ENCARGA DE HACER LA PAGINACIÓN
        listView.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Each load-more asks for the next page with the saved search and filter; since
                // pageStart is then above 0, the result lands in the append branch.
                pageStart++;
                setConfiguration(search, typeSelect);
            }
        });

    }

    /*
     * Crea y ejecuta la petición de búsqueda con el texto y el tipo seleccionado
     * @param search
     * @param _selectType
     */
    private void setConfiguration(String search, String _selectType) {
        // INSTANCIAMOS LA CLASE ITEMTASK QUE SE ENCARGA DE TRAER LA LISTA DE ITEMS.
        this.itemMetaSearchTask = new ItemMetaSearchTaskV9(this);
        RequestMetaSearch requestMetaSearch = new RequestMetaSearch();
        requestMetaSearch.selectType = _selectType;
        requestMetaSearch.search = search;
        requestMetaSearch.page = pageStart;
        itemMetaSearchTask.setContent(requestMetaSearch);
        itemMetaSearchTask.execute();
        // Stored after the request starts; the scroll listener reads it for later pages.
        this.typeSelect = _selectType;
    }

    /*
     * Asigna el titulo del search, lo guarda en las búsquedas recientes y consulta los datos
     * @param intent
     */
    private void handleIntent(Intent intent, String search) {
        // The parameter search hides the field: the field and the title change only for a
        // non-empty query, but the request below always sends the parameter, so an empty query
        // searches for "" while the title keeps the old text.
        if ((Intent.ACTION_SEARCH.equals(intent.getAction()) || Intent.ACTION_VIEW.equals(intent.getAction()))) {
            // SI OBTIENE LA VARIABLE QUERY ENTONCES LO GUARDAMOS EL LISTA DE SEARCH RECIENTES
            if (search.length() > 0) {
                this.search = search;
                setTitle(search);
                SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, "usdk.co.aranda.SuggestionProvider", 1);
                suggestions.saveRecentQuery(search, null);
            }
        }
        // Every handled intent starts again from page 0, so its result replaces the list.
        pageStart = 0;
        setConfiguration(search, typeSelect);
    }

    /**
     * Each filter button both re-runs the search from its first page and moves the highlight.
     */
    public void onClickBtnAll(View view) {
        pageStart = 0;
        setConfiguration(search, IS_ALL);
        filter("3");
    }

    public void onClickBtnArticle(View view) {
        pageStart = 0;
        setConfiguration(search, IS_ARTICLE);
        filter("1");
    }

    public void onClickBtnCases(View view) {
        pageStart = 0;
        setConfiguration(search, IS_CASES);
        filter("2");
    }

    /**
     * Grays the other two buttons and applies the theme to the selected one; a code other than the
     * three leaves every button unchanged.
     */
    private void filter(String typeSelect) {
        switch (typeSelect) {
            case IS_ALL:
                findViewById(R.id.btn_meta_search_article).setBackground(getResources().getDrawable(R.drawable.button_background_meta_search_gray));
                findViewById(R.id.btn_meta_search_cases).setBackground(getResources().getDrawable(R.drawable.button_background_meta_search_gray));
                Button button = (Button) findViewById(R.id.btn_meta_search_all);
                ThemeColors.setButton(button);
                break;
            case IS_ARTICLE:
                findViewById(R.id.btn_meta_search_all).setBackground(getResources().getDrawable(R.drawable.button_background_meta_search_gray));
                findViewById(R.id.btn_meta_search_cases).setBackground(getResources().getDrawable(R.drawable.button_background_meta_search_gray));
                button = (Button) findViewById(R.id.btn_meta_search_article);
                ThemeColors.setButton(button);
                break;
            case IS_CASES:
                findViewById(R.id.btn_meta_search_all).setBackground(getResources().getDrawable(R.drawable.button_background_meta_search_gray));
                findViewById(R.id.btn_meta_search_article).setBackground(getResources().getDrawable(R.drawable.button_background_meta_search_gray));
                button = (Button) findViewById(R.id.btn_meta_search_cases);
                ThemeColors.setButton(button);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return this new search intent from now on.
        setIntent(intent);
        String query = intent.getStringExtra(SearchManager.QUERY);
        handleIntent(intent, query);
        super.onNewIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_cancel, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every menu item, including Up and cancel, leads to onBackPressed.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_item_cancel:
                onBackPressed();
                break;
            default:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTaskSuccessful(String taskName) {
        switch (taskName) {
            case "ItemMetaSearchTaskV9":
                //Obtenemos de la API el ResponseMetaSearch
                ResponseMetaSearch responseMetaSearch = (ResponseMetaSearch) itemMetaSearchTask.getResponse(new TypeToken<ResponseMetaSearch>() {
                }.getType());
                //validamos si la respuesta fue null o tiene elementos el content.
                if (responseMetaSearch != null && responseMetaSearch.content != null && !responseMetaSearch.content.isEmpty()) {
                    findViewById(R.id.iv_water).setVisibility(View.GONE);
                    findViewById(R.id.tv_water).setVisibility(View.GONE);
                    // A first page replaces the list; a later page is appended to it.
                    if (pageStart == 0) {
                        metaSearchList = responseMetaSearch.content;
                        // The adapter is given metaSearchList, and later pages are added to that
                        // same list before notifyDataSetChanged is called.
                        cardViewMetaSearchAdapter = new CardViewMetaSearchAdapter(this, metaSearchList, search);
                        this.listView.setAdapter(cardViewMetaSearchAdapter);
                    } else {
                        metaSearchList.addAll(responseMetaSearch.content);
                        cardViewMetaSearchAdapter.notifyDataSetChanged();
                    }
                } else if (pageStart == 0) {
                    // A null or empty first page shows the watermark and an empty list; an empty
                    // later page means there is no more, and the list stays.
                    findViewById(R.id.iv_water).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_water).setVisibility(View.VISIBLE);
                    // A new empty adapter drops the results of an earlier search from the list.
                    cardViewMetaSearchAdapter = new CardViewMetaSearchAdapter(this, new ArrayList<usdk.co.aranda.entities.MetaSearch>(), search);
                    this.listView.setAdapter(cardViewMetaSearchAdapter);
                    cardViewMetaSearchAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onTaskFailure(String taskName, String error) {
        // A failure from any task is shown as given, and the current list is kept.
        ExceptionLibrary.ExceptionLibrary(this, error);
    }
}
