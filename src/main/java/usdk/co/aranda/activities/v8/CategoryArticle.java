/*
 * Lists a category's articles and, for a parent category, its enabled child categories. Both lists
 * come from tasks whose replies reach onTaskSuccessful, keyed by task name. Tapping a child
 * category starts another instance of this screen with the same project and the current name, so
 * each level opens as a new screen. Tapping an article opens the detail screen for the session's
 * API version. After each reply, Visibility shows the empty-state image and text only while
 * neither list has rows.
 */
package usdk.co.aranda.activities.v8;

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

import java.util.ArrayList;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v8.Article;
import usdk.co.aranda.entities.ArticleList;
import usdk.co.aranda.entities.CategoryDetail;
import usdk.co.aranda.entities.Project;
import usdk.co.aranda.gui.CardViewArticleAdapter;
import usdk.co.aranda.gui.CardViewCategoryArticleAdapter;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.ArticleListTask;
import usdk.co.aranda.tasks.v8.CategoryChildTask;
import usdk.co.aranda.utils.ThemeColors;

/**
 * Lists the articles of one category and, for a parent category, its child categories. It reads
 * the extras ID, VALUE (name), BOOLEAN (is parent), PROJECTID, IS_DETAIL and NAME.
 */
public class CategoryArticle extends AppCompatActivity implements OnTaskCompleted {

    private ArticleListTask articleListTask;
    private CategoryChildTask categoryChildTask;
    private CardViewArticleAdapter cardViewArticleAdapter;
    private CardViewCategoryArticleAdapter cardViewCategoryArticleAdapter;
    /**
     * listViewCategory stays null for a category that is not a parent, and Visibility checks for
     * that.
     */
    private ListView listViewCategory, listViewArticle;
    private String id;
    private String name;
    private String projectId;
    /**
     * Taken from the "BOOLEAN" extra, default false; it decides whether child categories are
     * requested.
     */
    private Boolean isParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_article);

        Toolbar toolbar = findViewById(R.id.tb_category_type);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        id = intent.getStringExtra("ID");
        isParent = intent.getBooleanExtra("BOOLEAN",false);
        name = intent.getStringExtra("VALUE");
        projectId = intent.getStringExtra("PROJECTID");

        boolean isDetail = intent.getBooleanExtra("IS_DETAIL",false);

        setTitle(name);

        ImageView imageViewLogo = findViewById(R.id.view_prueba);

        ThemeColors.changeImageLogo(imageViewLogo);

        // A category that is not a parent skips the child request and hides the separator right
        // away.
        if(isParent) {
            getListCategory();
        }else{
            hideView();
        }

        if (isDetail) {

            String nameBfore = intent.getStringExtra("NAME");

            // Show only the last six characters of the parent category name
            if(nameBfore.length() > 6) {
                // For example, "Hardware" (8 characters) becomes "rdware".
                nameBfore = nameBfore.substring(nameBfore.length()-6,nameBfore.length());
            }

            ((TextView) findViewById(R.id.tv_category_previous)).setText(nameBfore);

        }

        // Articles are requested for every category, whether or not it is a parent.
        getListArticle();

        ((TextView) findViewById(R.id.tv_category)).setText(name);

    }

    /**
     * Requests the articles whose "ca.FL_INT_CATEGORY_ID" equals this id, and opens the tapped
     * article by its Id.
     */
    public void getListArticle() {

        listViewArticle = findViewById(R.id.lv_articles_category);
        articleListTask = new Article().ArticleList(this, "ca.FL_INT_CATEGORY_ID", id);
        listViewArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                Intent intent;
                if(!SessionData.getInstance().isAPIV9()) {

                    intent = new Intent(getApplicationContext(), ArticleDetail.class);
                    intent.putExtra("ID", cardViewArticleAdapter.getItem(position).Id);

                } else {

                    intent = new Intent(getApplicationContext(), usdk.co.aranda.activities.v9.ArticleDetail.class);
                    intent.putExtra("ID", cardViewArticleAdapter.getItem(position).Id);

                }

                startActivity(intent);

            }

        });

    }

    public void getListCategory() {

        listViewCategory = findViewById(R.id.lv_category);
        // The project chosen in the help center, handed down from category to subcategory.
        categoryChildTask = new usdk.co.aranda.business.v8.Project().ProjectCategoryChild(this, id, projectId);

        // A tapped child opens a new instance of this screen with IS_DETAIL set, its own Id, Name
        // and IsParent, and the same PROJECTID.
        listViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                CategoryDetail categoryDetail = cardViewCategoryArticleAdapter.getItem(position);

                Intent intent = new Intent(getApplicationContext(), CategoryArticle.class);

                intent.putExtra("IS_DETAIL", true);
                intent.putExtra("ID", categoryDetail.Id);
                intent.putExtra("VALUE", categoryDetail.Name);
                intent.putExtra("BOOLEAN", categoryDetail.IsParent);
                // Passes this screen's name so the child can show its shortened form as the
                // previous category.
                intent.putExtra("NAME", CategoryArticle.this.name);
                intent.putExtra("PROJECTID", projectId);

                startActivity(intent);

            }

        });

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

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return true;

        }

    }

    @Override
    public void onTaskSuccessful(String method) {

        switch (method) {

            case "ArticleListTask":

                ArticleList listarticles = articleListTask.getResponse(new TypeToken<ArticleList>() {
                }.getType());

                // An empty article list hides the separator and leaves the article list without an
                // adapter.
                if (listarticles != null  && (listarticles.Data).size() > 0) {

                    cardViewArticleAdapter = new CardViewArticleAdapter(this, listarticles.Data);
                    listViewArticle.setAdapter(cardViewArticleAdapter);

                } else {

                    hideView();

                }

                Visibility();

                break;

            case "CategoryChildTask":

                List<CategoryDetail> categoryDetails = categoryChildTask.getResponse(new TypeToken<List<CategoryDetail>>() {
                }.getType());

                if (categoryDetails != null  && categoryDetails.size() >0) {

                    // Only Enabled children are listed; when none are enabled, the separator is
                    // hidden and no adapter is set.
                    List<CategoryDetail> categoryDetailActive = new ArrayList<>();

                    for (CategoryDetail categoryDetail : categoryDetails ) {

                        if(categoryDetail.Enabled) {
                            categoryDetailActive.add(categoryDetail);
                        }

                    }

                    if (categoryDetailActive.size() > 0) {

                        cardViewCategoryArticleAdapter = new CardViewCategoryArticleAdapter(this, categoryDetailActive);
                        listViewCategory.setAdapter(cardViewCategoryArticleAdapter);

                    } else {

                        hideView();

                    }

                } else {

                    hideView();

                }

                Visibility();

                break;
        }

    }

    /**
     * Called after each of the two replies, so the empty-state image can appear after the first
     * reply and disappear once the second one fills a list.
     */
    private void Visibility() {

        if ( (listViewCategory != null && listViewCategory.getCount() > 0 )
                          ||
                        ( listViewArticle != null && listViewArticle.getCount() > 0)
            ) {
            ((ImageView) findViewById(R.id.iv_water)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_water)).setVisibility(View.GONE);
        }else{
            ((ImageView) findViewById(R.id.iv_water)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_water)).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Any empty outcome hides the same separator, and hiding it more than once has no further
     * effect.
     */
    private void hideView() {
        View view = findViewById(R.id.vw_separator);
        view.setVisibility(View.GONE);
    }

    /**
     * Every failure, from either task, shows the error text.
     */
    @Override
    public void onTaskFailure(String method, String error) {
        ExceptionLibrary.ExceptionLibrary(this, error);
    }
}
