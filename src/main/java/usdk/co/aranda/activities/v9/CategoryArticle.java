/*
 * Lists the articles of one category and, for a parent category, its direct subcategories taken
 * from the session's cached category list. The category comes from the extras "ID", "BOOLEAN"
 * (parent flag) and "VALUE" (name); a tapped subcategory opens another instance with "IS_DETAIL"
 * and "NAME" added, so drilling down stacks one screen per level. Articles come from a single
 * request of up to 1000 items, and the callback maps each ArticleInfo to an Article entity for the
 * card adapter. After the lists are set, Visibility shows the empty-state image and text when both
 * lists are empty.
 */
package usdk.co.aranda.activities.v9;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v9.Article;
import usdk.co.aranda.entities.ArticleInfo;
import usdk.co.aranda.entities.ArticleList;
import usdk.co.aranda.entities.ArticleRequest;
import usdk.co.aranda.entities.Category;
import usdk.co.aranda.entities.CategoryDetail;
import usdk.co.aranda.entities.ListDataInfo;
import usdk.co.aranda.gui.CardViewArticleAdapter;
import usdk.co.aranda.gui.CategoryArticleAdapter;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v9.ArticleListTask;
import usdk.co.aranda.utils.ThemeColors;

public class CategoryArticle extends AppCompatActivity implements OnTaskCompleted {
    private CategoryArticleAdapter categoryArticleAdapter;
    private String id;
    /**
     * Boolean extra read with a false default, so a missing flag is treated as a leaf category.
     */
    private Boolean isParent;
    private ListView listViewCategory;
    private ListView listViewArticle;
    private CardViewArticleAdapter cardViewArticleAdapter;
    private ArticleListTask articleListTask;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_article);
        //Establecer el toolbar como action bar para poder agregar el menu items
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_category_type);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // back button
        Intent intent = getIntent();
        id = intent.getStringExtra("ID");
        isParent = intent.getBooleanExtra("BOOLEAN", false);
        name = intent.getStringExtra("VALUE");
        boolean isDetail = intent.getBooleanExtra("IS_DETAIL", false);
        this.setTitle(name);
        ImageView iv_dialog = (ImageView) findViewById(R.id.view_prueba);
        ThemeColors.changeImageLogo(iv_dialog);

        if (isParent) {
            this.getListCategory();
        } else {
            // For a leaf category the subcategory list gets no adapter and the separator between
            // the two lists is removed.
            this.hideView();
        }

        if (isDetail) {
            String title = intent.getStringExtra("NAME");
            // When IS_DETAIL is true the "NAME" extra must be present; the parent name is cut to
            // its last 6 characters, so "Networking" shows as "orking".
            if (title.length() > 6)
                title = title.substring(title.length() - 6, title.length());

            ((TextView) findViewById(R.id.tv_category_previous)).setText(title);
        }
        this.getListArticle();
        ((TextView) findViewById(R.id.tv_category)).setText(name);
    }

    public void getListArticle() {
        listViewArticle = (ListView) findViewById(R.id.lv_articles_category);
        ArticleRequest request = new ArticleRequest();
        request.categories = new ArrayList<Category>();
        Category category = new Category();
        category.id = id;
        request.categories.add(category);
        // One request of up to 1000 articles; no further pages are requested.
        request.pageSize = 1000;
        articleListTask = new Article().getArticles(this, request);
        listViewArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getApplicationContext(), ArticleDetail.class);
                // Article.Id already holds the id as a string, which ArticleDetail reads as its
                // "ID" extra.
                intent.putExtra("ID", cardViewArticleAdapter.getItem(i).Id);
                startActivity(intent);
            }
        });

    }

    public void getListCategory() {
        listViewCategory = (ListView) findViewById(R.id.lv_category);
        listViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CategoryDetail categoryDetail = categoryArticleAdapter.getItem(i);
                Intent intent = new Intent(getApplicationContext(), CategoryArticle.class);
                intent.putExtra("IS_DETAIL", true);
                intent.putExtra("ID", categoryDetail.id);
                intent.putExtra("VALUE", categoryDetail.name);
                intent.putExtra("BOOLEAN", categoryDetail.isParent);
                intent.putExtra("NAME", name);
                startActivity(intent);
            }
        });

        // Subcategories are taken from the session cache, not from a request, so this list is
        // empty if the cache was never filled.
        List<CategoryDetail> list = SessionData.getInstance().getCategoryList();
        if (list != null && list.size() > 0) {
            List<CategoryDetail> listCategory = new ArrayList<>();
            for (CategoryDetail category : list) {
                // Keeps only direct children, by comparing each parentId with the numeric id; a
                // non-numeric id throws NumberFormatException here.
                if (category.parentId == Integer.valueOf(id).intValue())
                    listCategory.add(category);
            }
            if (listCategory.size() > 0) {
                categoryArticleAdapter = new CategoryArticleAdapter(CategoryArticle.this, listCategory);
                listViewCategory.setAdapter(categoryArticleAdapter);
            } else
                this.hideView();
        } else
            this.hideView();
        // The article list is usually not loaded yet at this point, so Visibility runs again when
        // the articles arrive.
        this.Visibility();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }

    @Override
    public void onTaskSuccessful(String taskName) {
        switch (taskName) {
            // The task reports its name as "ArticleListTask9", so only that exact string reaches
            // this case.
            case "ArticleListTask9":
                Type typeAddFavoriteSuccess = new TypeToken<ListDataInfo<ArticleInfo>>() {
                }.getType();
                final ListDataInfo<ArticleInfo> articleListInfo = (ListDataInfo<ArticleInfo>) articleListTask.getResponse(typeAddFavoriteSuccess);
                if (articleListInfo != null && articleListInfo.content.size() > 0) {
                    ArticleList articleList = new ArticleList();
                    for (ArticleInfo item : articleListInfo.content) {
                        usdk.co.aranda.entities.Article article = new usdk.co.aranda.entities.Article();
                        // Numeric fields are turned into strings because the Article entity used
                        // by the card adapter stores them as strings.
                        article.Id = String.valueOf(item.id);
                        article.Title = item.title;
                        article.Created = String.valueOf(item.created);
                        article.RatingTotal = String.valueOf(item.ratingTotal);
                        article.IsUserFavorite = item.isFavorite;
                        articleList.Data.add(article);
                    }
                    cardViewArticleAdapter = new CardViewArticleAdapter(CategoryArticle.this, articleList.Data);
                    listViewArticle.setAdapter(cardViewArticleAdapter);
                } else
                    this.hideView();
                this.Visibility();
        }
    }

    private void Visibility(){
        // The empty-state image and text show only when both the subcategory and article lists are
        // missing or empty; either list with items hides them.
        if ((listViewCategory == null || listViewCategory.getCount() <= 0) && (listViewArticle == null || listViewArticle.getCount() <= 0)) {
            findViewById(R.id.iv_water).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_water).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_water).setVisibility(View.GONE);
            findViewById(R.id.tv_water).setVisibility(View.GONE);
        }
    }

    private void hideView(){
        findViewById(R.id.vw_separator).setVisibility(View.GONE);
    }

    @Override
    public void onTaskFailure(String taskName, String message) {
        // Failures only show the message, and Visibility does not run, so the empty-state views
        // keep their layout state.
        ExceptionLibrary.ExceptionLibrary(this, message);
    }
}
