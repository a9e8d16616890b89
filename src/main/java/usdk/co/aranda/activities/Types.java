/*
 * An Android screen that lists the articles of one type picked on an earlier screen. It reads the
 * type id, an image code and a title from the launching intent. onCreate fills the header, then
 * every onResume calls getConfiguration. That method starts either the v8 or the v9 article-list
 * task, chosen by the session's API flag, and wires list taps to the matching detail screen. Each
 * task reports back by name through onTaskSuccessful, which builds the shared adapter field that
 * both the search box and the item listener read; an empty result clears it and shows the no-data
 * text.
 */
package usdk.co.aranda.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.v8.ArticleDetail;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v8.Article;
import usdk.co.aranda.entities.ArticleInfo;
import usdk.co.aranda.entities.ArticleList;
import usdk.co.aranda.entities.ArticleRequest;
import usdk.co.aranda.entities.ListDataInfo;
import usdk.co.aranda.entities.Models;
import usdk.co.aranda.gui.CardViewArticleGrayAdapter;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.ArticleListTask;
import usdk.co.aranda.utils.ThemeColors;

public class Types extends AppCompatActivity implements OnTaskCompleted {

    /**
     * Type id sent with the list request; stays 0 when the intent carries no "ID" extra.
     */
    private int id = 0;
    /**
     * Icon code read by setIdImage; 1 to 6 select a drawable, and any other value, including the
     * default 0, leaves the image view as laid out.
     */
    private int idImage = 0;
    private String value;
    private ListView listViewArticle;
    private ArticleListTask articleListTask;
    /**
     * Only the task field matching the branch taken in getConfiguration is assigned on a given
     * call, and onTaskSuccessful reads the one named in the callback.
     */
    private usdk.co.aranda.tasks.v9.ArticleListTask articleListV9Task;
    /**
     * Replaced on every successful load and set to null when a load returns no articles, which is
     * why the search listeners check it before filtering.
     */
    private CardViewArticleGrayAdapter cardViewArticleGrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_types);
        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.tb_types);
        setSupportActionBar(mActionBarToolbar);

        // The up arrow shown here arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        id = intent.getIntExtra("ID", 0);
        idImage = intent.getIntExtra("IMAGE", 0);
        value = intent.getStringExtra("VALUE");

        ImageView imgThemeLogo = (ImageView) findViewById(R.id.view_prueba);

        ThemeColors.changeImageLogo(imgThemeLogo);

        setTitle(value);

        TextView tvNameSubCategory = (TextView) findViewById(R.id.tv_type_name);
        tvNameSubCategory.setText(value);
        // Must run after setContentView, since it looks up the image view in the inflated layout.
        setIdImage();
    }

    /**
     * Called from onResume, so the list is requested again each time the screen comes back to the
     * front, for example after returning from an article detail.
     */
    public void getConfiguration() {
        listViewArticle = (ListView) findViewById(R.id.lv_article_type);

        if (!SessionData.getInstance().isAPIV9()) {
            // The v8 request filters on the field name "TypeId" with the id as text, so type 7 is
            // sent as "7".
            articleListTask = new Article().ArticleList(Types.this, "TypeId", String.valueOf(id));
        } else {
            // The v9 request wraps the id in a single Models entry and asks for up to 1000
            // articles in one page; no further pages are requested here.
            ArticleRequest request = new ArticleRequest();
            request.models = new ArrayList<>();
            Models models = new Models();
            models.id = id;
            request.models.add(models);
            request.pageSize = 1000;
            request.orderField = "";
            articleListV9Task = new usdk.co.aranda.business.v9.Article().getArticles(this, request);
        }

        // Setting the listener on each resume replaces the previous one rather than adding
        // another.
        listViewArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position,
                                    long arg3) {
                Intent intent;
                // The API flag is checked again at tap time, so the detail screen matches the
                // version that loaded the list.
                if (!SessionData.getInstance().isAPIV9()) {
                    intent = new Intent(getApplicationContext(), ArticleDetail.class);
                    intent.putExtra("ID", cardViewArticleGrayAdapter.getItem(position).Id);
                    startActivity(intent);
                } else {
                    intent = new Intent(getApplicationContext(), usdk.co.aranda.activities.v9.ArticleDetail.class);
                    intent.putExtra("ID", cardViewArticleGrayAdapter.getItem(position).Id);
                    startActivity(intent);
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate keeps the list current after other screens change
        // articles or favourites.
        getConfiguration();
    }

    public void setIdImage() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_type);
        // Each case maps one icon code to its drawable; there is no default branch.
        switch (idImage) {
            case 1:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.general_support));
                break;
            case 2:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.general_faq));
                break;
            case 3:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.general_problemas_comunes));
                break;
            case 4:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.general_consejos));
                break;
            case 5:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.general_guias));
                break;
            case 6:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.general_glosario));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called before the base handling, so this screen always closes on back.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);

        //SEARCH
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_item_search).getActionView();
        //Asigno el Hint de Ingresar Palabra Clave
        searchView.setQueryHint(getResources().getString(R.string.title_help_search));
        // Submit and each keystroke apply the same adapter filter, so the list narrows while
        // typing; returning false leaves the search view's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (cardViewArticleGrayAdapter != null) {
                    cardViewArticleGrayAdapter.getFilter().filter(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (cardViewArticleGrayAdapter != null) {
                    cardViewArticleGrayAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the up arrow is handled; true is returned for every item, including ones not
        // matched.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onTaskSuccessful(String name) {
        // The name identifies which task finished, "ArticleListTask" for v8 and "ArticleListTask9"
        // for v9.
        switch (name) {
            case "ArticleListTask":
                Type articleListType = new TypeToken<ArticleList>() {
                }.getType();

                ArticleList articleList = (ArticleList) articleListTask.getResponse(articleListType);
                // An empty or missing list clears the adapter and shows the no-data text instead
                // of leaving old rows.
                if (null != articleList && articleList.Data.size() > 0) {
                    cardViewArticleGrayAdapter = new CardViewArticleGrayAdapter(this, articleList.Data);
                    listViewArticle.setAdapter(cardViewArticleGrayAdapter);
                    TextView tvNoData = (TextView) findViewById(R.id.tv_no_data);
                    tvNoData.setVisibility(View.GONE);
                } else {
                    cardViewArticleGrayAdapter = null;
                    listViewArticle.setAdapter(null);
                    TextView tvNoData = (TextView) findViewById(R.id.tv_no_data);
                    tvNoData.setVisibility(View.VISIBLE);
                }

                break;
            case "ArticleListTask9":
                Type articleListV9Type = new TypeToken<ListDataInfo<ArticleInfo>>() {
                }.getType();
                ListDataInfo<ArticleInfo> listData = articleListV9Task.getResponse(articleListV9Type);
                // When the response or its content is null, nothing changes: the previous adapter
                // and no-data state stay as they were.
                if (null != listData && listData.content != null) {
                    ArticleList articleListV9 = new ArticleList();
                    for (ArticleInfo articleInfo : listData.content) {
                        usdk.co.aranda.entities.Article article = new usdk.co.aranda.entities.Article();
                        // Numeric v9 fields are turned into the text fields of the shared Article
                        // entity used by the v8 adapter; an id of 42 becomes "42".
                        article.Id = String.valueOf(articleInfo.id);
                        article.Title = articleInfo.title;
                        article.Created = String.valueOf(articleInfo.created);
                        article.RatingTotal = String.valueOf(articleInfo.ratingTotal);
                        article.IsUserFavorite = articleInfo.isFavorite;
                        articleListV9.Data.add(article);

                    }

                    // Content that was present but held no articles still counts as empty and
                    // shows the no-data text.
                    if (articleListV9.Data.size() > 0) {
                        cardViewArticleGrayAdapter = new CardViewArticleGrayAdapter(this, articleListV9.Data);
                        listViewArticle.setAdapter(cardViewArticleGrayAdapter);
                        TextView tvNoData = (TextView) findViewById(R.id.tv_no_data);
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        cardViewArticleGrayAdapter = null;
                        listViewArticle.setAdapter(null);
                        TextView tvNoData = (TextView) findViewById(R.id.tv_no_data);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onTaskFailure(String name, String message) {
        // Failures only pass the message to ExceptionLibrary; the list and adapter are left
        // untouched.
        ExceptionLibrary.ExceptionLibrary(this, message);
    }
}
