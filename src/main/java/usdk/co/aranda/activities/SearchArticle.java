/*
 * Shows knowledge-base articles that match a query arriving with a search or view intent, and
 * opens the article the user taps. handleIntent records a non-empty query as the title, the
 * highlight text and a recent suggestion. It then calls setConfiguration, which binds the list and
 * starts an article list request, choosing the v8 or v9 task from the session's API flag. The task
 * calls back onTaskSuccessful. For v9, that method converts each ArticleInfo into the v8 Article
 * entity, so one adapter serves both versions. onNewIntent repeats the same path for a new query
 * delivered to this activity.
 */
package usdk.co.aranda.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.v8.ArticleDetail;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v8.Article;
import usdk.co.aranda.entities.ArticleInfo;
import usdk.co.aranda.entities.ArticleList;
import usdk.co.aranda.entities.ArticleRequest;
import usdk.co.aranda.entities.ListDataInfo;
import usdk.co.aranda.gui.CardViewSearchArticleAdapter;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.ArticleListTask;
import usdk.co.aranda.utils.ThemeColors;

public class SearchArticle extends AppCompatActivity implements OnTaskCompleted {

    /**
     * Assigned in setConfiguration, not directly in onCreate.
     */
    private ListView listView;
    private CardViewSearchArticleAdapter cardViewSearchArticleAdapter;

    /**
     * Only one of the two task fields is set per search, according to isAPIV9. onTaskSuccessful
     * reads the one named by the callback.
     */
    private ArticleListTask articleListTask;
    private ArticleList articleList;
    private usdk.co.aranda.tasks.v9.ArticleListTask articleListV9Task;

    /**
     * Holds the last non-empty query and is passed to the adapter with the results. An empty query
     * keeps the previous value.
     */
    private String search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meta_search);

        Toolbar toolbar = findViewById(R.id.tb_meta_search);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Get the intent and make sure it's the result of a search, i.e.,
        // get the query entered by the user. This intent came
        // from a search suggestion
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction()) || Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // Both launch paths carry the query in the SearchManager.QUERY extra.
            String query = getIntent().getStringExtra(SearchManager.QUERY);
            handleIntent(getIntent(), query);
        }

        Button btn_meta_search_article = findViewById(R.id.btn_meta_search_article);
        btn_meta_search_article.setVisibility(View.GONE);
        Button btn_meta_search_cases = findViewById(R.id.btn_meta_search_cases);
        btn_meta_search_cases.setVisibility(View.GONE);
        Button btn_meta_search_all = findViewById(R.id.btn_meta_search_all);
        btn_meta_search_all.setVisibility(View.GONE);

        // listView is assigned only by setConfiguration, which is reached through handleIntent
        // above. This listener therefore relies on onCreate having taken the search branch.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Both branches pass the tapped row's Id as the ID extra; only the detail screen
                // differs between v8 and v9.
                if (SessionData.getInstance().isAPIV9() == false) {
                    Intent intent = new Intent(getApplicationContext(), ArticleDetail.class);
                    intent.putExtra("ID", cardViewSearchArticleAdapter.getItem(position).Id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), usdk.co.aranda.activities.v9.ArticleDetail.class);
                    intent.putExtra("ID", cardViewSearchArticleAdapter.getItem(position).Id);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Se definen los elementos que varian de acuerdo al tipo de Búsquedas
     *
     * @param filtro Filtro para realizar la Búsqueda
     */
    private void setConfiguration(String filtro) {
        // Rebinds the list on each search; the results arrive later through onTaskSuccessful.
        listView = findViewById(R.id.lv_meta_search);

        ImageView img = findViewById(R.id.view_prueba);
        ThemeColors.changeImageLogo(img);

        if (SessionData.getInstance().isAPIV9() == false)
            articleListTask = new Article().ArticleList(this, "Created", filtro);
        else {
            // The v9 request asks for up to 1000 articles in a single page, ordered by OpenedDate
            // with the newest first.
            ArticleRequest articleRequest = new ArticleRequest();
            articleRequest.search = filtro;
            articleRequest.pageSize = 1000;
            articleRequest.orderField = "OpenedDate";
            articleRequest.orderType = "DESC";

            articleListV9Task = new usdk.co.aranda.business.v9.Article().getArticles(this, articleRequest);
        }
    }

    /**
     * Se valida la búsqueda solicitada
     *
     * @param intent Búsqueda solicitada
     * @param filtro Filtro para realizar la búsqueda
     */
    private void handleIntent(Intent intent, String filtro) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction()) || Intent.ACTION_VIEW.equals(intent.getAction())) {

            // filtro must not be null here. An empty query skips the title and the suggestion but
            // still runs a search through setConfiguration below.
            if (filtro.length() > 0) {
                search = filtro;

                setTitle(filtro);

                // As SearchRecentSuggestions requires, this authority and mode 1 must match the
                // app's suggestion provider configuration.
                SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, "usdk.co.aranda.SuggestionProvider", 1);
                suggestions.saveRecentQuery(filtro, null);
            }
        }

        setConfiguration(filtro);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // Replacing the stored intent keeps getIntent() in step with the query now being handled.
        setIntent(intent);

        String filtro = intent.getStringExtra(SearchManager.QUERY);

        handleIntent(intent, filtro);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_cancel, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item, including home and cancel, goes back; the result of the super call is
        // returned afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.menu_item_cancel:
                onBackPressed();
                break;

            default:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTaskSuccessful(String taskName) {

        // The task name tells which request finished, and each case reads its response with its
        // own type token.
        switch (taskName) {
            case "ArticleListTask":
                articleList = (ArticleList) articleListTask.getResponse(new TypeToken<ArticleList>() {
                }.getType());

                // A missing or empty result leaves any previous adapter in place and shows no
                // empty-state message.
                if ((articleList != null) && (articleList.Data.size() > 0)) {
                    cardViewSearchArticleAdapter = new CardViewSearchArticleAdapter(this, articleList.Data, search);
                    listView.setAdapter(cardViewSearchArticleAdapter);
                }
                break;
            case "ArticleListTask9":
                ListDataInfo<ArticleInfo> articleInfoListDataInfo = (ListDataInfo<ArticleInfo>) articleListV9Task.getResponse(new TypeToken<ListDataInfo<ArticleInfo>>() {
                }.getType());

                if (articleInfoListDataInfo != null && articleInfoListDataInfo.content != null && articleInfoListDataInfo.content.size() > 0) {
                    ArticleList myArticleList = new ArticleList();

                    // Each v9 ArticleInfo is mapped onto the v8 Article fields the shared adapter
                    // uses. The numeric id and rating become strings; for example, id 42 becomes
                    // "42".
                    for (ArticleInfo articleInfo : articleInfoListDataInfo.content) {
                        usdk.co.aranda.entities.Article article = new usdk.co.aranda.entities.Article();
                        article.Id = String.valueOf(articleInfo.id);
                        article.Title = articleInfo.title;
                        article.Description = articleInfo.description;

                        // Created is taken from created or from createdDate, depending on the
                        // session API flag.
                        if (SessionData.getInstance().isAPIV9() == false)
                            article.Created = String.valueOf(articleInfo.created);
                        else
                            article.Created = String.valueOf(articleInfo.createdDate);

                        article.RatingTotal = String.valueOf(articleInfo.ratingTotal);
                        article.IsUserFavorite = articleInfo.isFavorite;
                        article.KeyWords = articleInfo.keyword;

                        myArticleList.Data.add(article);
                    }

                    cardViewSearchArticleAdapter = new CardViewSearchArticleAdapter(this, myArticleList.Data, search);
                    listView.setAdapter(cardViewSearchArticleAdapter);
                }
                break;
        }
    }

    /**
     * Any task failure shows the task's message and leaves the list unchanged.
     */
    @Override
    public void onTaskFailure(String taskName, String message) {
        ExceptionLibrary.ExceptionLibrary(this, message);
    }

    public void onClickBtnAll(View v) {

    }

    public void onClickBtnArticle(View v) {

    }

    public void onClickBtnCases(View v) {

    }
}
