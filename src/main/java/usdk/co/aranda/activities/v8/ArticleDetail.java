/*
 * Shows one knowledge-base article chosen by the "ID" extra, together with its related articles,
 * attachments, rating and favorite state. onCreate starts the detail, related-list and attachment
 * requests through tasks kept in fields, and onTaskSuccessful switches on the task name to read
 * each task's response and fill the matching views. A floating menu offers two actions: a rating
 * dialog that sends a rate request, and a favorite toggle that sends an add or remove request
 * chosen by isFavorite. A successful rating reruns getConfiguration, so all three requests are
 * sent again. isFABOpen is shared by the menu handlers, the back handling and the close
 * animation's end callback.
 */
package usdk.co.aranda.activities.v8;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v8.Article;
import usdk.co.aranda.entities.ArticleRate;
import usdk.co.aranda.entities.FileElement;
import usdk.co.aranda.gui.CardViewArticleAttachmentAdapter;
import usdk.co.aranda.gui.CardViewArticleKeyWordsAdapter;
import usdk.co.aranda.gui.CardViewArticleRelateAdapter;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.ArticleAddFavoriteTask;
import usdk.co.aranda.tasks.v8.ArticleDetailTask;
import usdk.co.aranda.tasks.v8.ArticleFileTask;
import usdk.co.aranda.tasks.v8.ArticleRateTask;
import usdk.co.aranda.tasks.v8.ArticleRelateListTask;
import usdk.co.aranda.tasks.v8.ArticleRemoveFavoriteTask;
import usdk.co.aranda.utils.Dates;
import usdk.co.aranda.utils.ThemeColors;

public class ArticleDetail extends AppCompatActivity implements OnTaskCompleted {

    /**
     * Each task field keeps its request object so onTaskSuccessful can read that task's response;
     * getConfiguration, setRate and getFavorite replace these objects each time they run.
     */
    private ArticleDetailTask articleDetailTask;
    private usdk.co.aranda.tasks.v9.ArticleDetailTask articleDetailV9Task;
    private ArticleRelateListTask articleRelateList;
    private ArticleRateTask articleRateTask;
    private ArticleFileTask articleFileTask;
    private ArticleAddFavoriteTask articleAddFavoriteTask;
    private ArticleRemoveFavoriteTask articleRemoveFavoriteTask;
    /**
     * Tracks the server's favorite flag: it is set from the loaded article and changed only when
     * an add or remove reply is true, and it decides which of the two requests getFavorite sends.
     */
    private boolean isFavorite = false;
    private CardViewArticleRelateAdapter cardViewArticleRelateAdapter;
    private CardViewArticleAttachmentAdapter cardViewArticleAttachmentAdapter;
    private ListView listArticleRelated;
    private RecyclerView recyclerViewTypes;
    private RecyclerView recyclerViewAttachment;
    /**
     * Article ID taken from the "ID" extra and sent with every request; the rating code parses it
     * with Integer.valueOf.
     */
    private String id;
    private CardViewArticleKeyWordsAdapter cardViewArticleKeyWordsAdapter;
    FloatingActionButton fab, fab1, fab2, fab3;
    LinearLayout fabLayout1, fabLayout2, fabLayout3;
    View fabBGLayout;
    /**
     * True from showFABMenu until closeFABMenu; read by the main button, onBackPressed and the
     * close animation's end callback.
     */
    boolean isFABOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);

        Toolbar toolbar = findViewById(R.id.tb_article_detail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must be assigned before getConfiguration, which sends it with each request.
        id = getIntent().getStringExtra("ID");
        getConfiguration();
        onFloating();

        // Runs after onFloating, because fab is only assigned there.
        changeImageColor();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Wires the menu: the main button opens or closes by isFABOpen, and a tap on the dimmed
     * background closes it. fab1 opens the rating dialog and fab2 toggles the favorite, and both
     * also close the menu.
     */
    private void onFloating() {

        fabLayout1 = findViewById(R.id.fabLayout1);
        fabLayout2 = findViewById(R.id.fabLayout2);
        fab = findViewById(R.id.fab);
        fab1 = findViewById(R.id.fab1);
        fab2 = findViewById(R.id.fab2);
        fabBGLayout = findViewById(R.id.fabBGLayout);

        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isFABOpen) {
                    showFABMenu();
                } else {
                    closeFABMenu();
                }
            }

        });

        fabBGLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeFABMenu();
            }

        });

        fab1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDialog();
                closeFABMenu();
            }

        });

        fab2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getFavorite();
                closeFABMenu();
            }

        });

    }

    /**
     * The items are made visible before they slide up by 55dp and 100dp, so the slide can be seen.
     * Open turns the button to 135 degrees and close back to 0, wherever a running turn left it.
     */
    private void showFABMenu() {

        // Set before the animations start, so a quick second tap on the main button takes the
        // close branch.
        isFABOpen = true;
        fabLayout1.setVisibility(View.VISIBLE);
        fabLayout2.setVisibility(View.VISIBLE);
        fabBGLayout.setVisibility(View.VISIBLE);

        fab.animate().rotation(135);
        fabLayout1.animate().translationY(-getResources().getDimension(R.dimen.dimen_55dp));
        fabLayout2.animate().translationY(-getResources().getDimension(R.dimen.dimen_100dp));

    }

    /**
     * Hides the background at once, but lets the items slide back to 0 before they are hidden in
     * onAnimationEnd.
     */
    private void closeFABMenu() {

        isFABOpen = false;
        fabBGLayout.setVisibility(View.GONE);

        fab.animate().rotation(0);
        fabLayout1.animate().translationY(0);
        // Only the second item's animation carries the listener; both slides start together here.
        // A listener set on a ViewPropertyAnimator stays in place, so it also fires after the open
        // slide in showFABMenu, where isFABOpen being true keeps the items shown.
        fabLayout2.animate().translationY(0).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Hide the menu items only if the menu was not reopened meanwhile
                if (!isFABOpen) {
                    fabLayout1.setVisibility(View.GONE);
                    fabLayout2.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });

    }

    /**
     * Color.parseColor turns the session's color string into the button tint, and throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private void changeImageColor() {

        if( null != fab ) {
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(SessionData.getCurrentColor())));
        }

        ImageView imageViewLogo = findViewById(R.id.view_prueba);

        ThemeColors.changeImageLogo(imageViewLogo);

    }

    /**
     * Sends the detail, related-list and attachment requests for the current id and sets the
     * related-list click handler. It runs from onCreate and again after a successful rating.
     */
    private void getConfiguration() {

        articleDetailTask = new Article().ArticleDetail(this, id);

        listArticleRelated = findViewById(R.id.lv_related_articles);
        listArticleRelated.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                Intent intent;
                // Each related article opens in the detail screen for the session's API version,
                // with its Id passed as the "ID" extra.
                if(!SessionData.getInstance().isAPIV9()){
                    intent = new Intent(getApplicationContext(), ArticleDetail.class);
                    intent.putExtra("ID", cardViewArticleRelateAdapter.getItem(position).Id);
                }else{
                    intent = new Intent(getApplicationContext(), usdk.co.aranda.activities.v9.ArticleDetail.class);
                    intent.putExtra("ID", cardViewArticleRelateAdapter.getItem(position).Id);
                }

                startActivity(intent);

            }

        });

        articleRelateList = new Article().ArticleRelateList(this, id);

        articleFileTask = new Article().ArticleFile(this, id);

    }

    /**
     * Builds the rating dialog. The bar's value is copied into valueRating's text, and the accept
     * handler reads the rating back from that text rather than from the bar.
     */
    private void getDialog() {

        final Dialog dialog = new Dialog(this,R.style.NoBackgroundTitleDialogTheme);
        dialog.setTitle(getString(R.string.title_qualify));
        dialog.setContentView(R.layout.activity_dialog_qualify);

        RatingBar ratingBar = dialog.findViewById(R.id.rab_article);

        final EditText description = dialog.findViewById(R.id.et_value_qualify);
        final TextView valueRating = dialog.findViewById(R.id.tv_value_qualify);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                valueRating.setText(String.valueOf(rating));
            }

        });

        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView aply = dialog.findViewById(R.id.tv_accept);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        aply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The comment is checked before the rating; either failure shows a message and
                // leaves the dialog open.
                if ((description.getText().toString()).isEmpty()) {
                    ExceptionLibrary.ExceptionLibrary(getBaseContext(), getString(R.string.title_commentary) + " " + getString(R.string.message_required));
                } else if(Double.valueOf(valueRating.getText().toString()) <= 0) {
                    ExceptionLibrary.ExceptionLibrary(getBaseContext(), getString(R.string.title_qualify) + " " + getString(R.string.message_required));
                }else{

                    ArticleRate articleRate = new ArticleRate();
                    articleRate.ArticleId = Integer.valueOf(id);
                    articleRate.Comments = description.getText().toString();
                    // intValue truncates the rating, so 3.5 stars is sent as 3.
                    articleRate.Rating =  (Double.valueOf(valueRating.getText().toString())).intValue();

                    setRate(articleRate);
                    dialog.dismiss();
                }

            }

        });

        dialog.show();

    }

    private void setRate(ArticleRate articleRate) {

        articleRateTask = new Article().ArticleRate(this, articleRate);

    }

    /**
     * The isFavorite flag and the icon are not changed here; they change only when the reply
     * reaches onTaskSuccessful.
     */
    public void getFavorite() {

        if(!isFavorite) {
            articleAddFavoriteTask = new Article().ArticleAddFavorite(this, id);
        }else{
            articleRemoveFavoriteTask = new Article().ArticleRemoveFavorite(this, id);
        }

    }

    /**
     * Fills the date, title, description, HTML body, rating, favorite icon and keyword chips from
     * the loaded article; a null article leaves the screen as it was.
     */
    private void getValues(usdk.co.aranda.entities.Article article) {

        if (article != null) {

            ((TextView) findViewById(R.id.tv_date)).setText(DateFormat.format("MMM dd, yyyy", Dates.fromNetDate(article.Created)));
            ((TextView) findViewById(R.id.tv_title)).setText(article.Title);
            ((TextView) findViewById(R.id.tv_description)).setText(article.Description);

            WebView content = findViewById(R.id.tv_content);
            content.setFocusable(false);
            content.setClickable(false);

            // Below Jelly Bean the WebView gets an almost transparent black background (alpha 1 of
            // 255).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                content.setBackgroundColor(Color.argb(1, 0, 0, 0));
            }
            content.getSettings().setDefaultTextEncodingName("utf-8");

            if((article.Content != null) && !(article.Content).equals("")) {

                // Bare newlines become <br> so plain-text breaks show in HTML, for example "a\nb"
                // becomes "a<br>b". If any "\r\n" is present, no newline is converted at all.
                if ((article.Content).contains("\n") && !(article.Content).contains("\r\n")) {
                    article.Content = article.Content.replace("\n", "<br>");
                }

                // The content is inserted unescaped into a justified black-text body and loaded
                // with a null base URL; null or empty content shows the no-data string instead.
                content.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify;color:#000\"> %s </body></Html>",article.Content), "text/html", "utf-8", null);

            }else{
                content.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify;color:#000\"> %s </body></Html>", getString(R.string.title_no_data)), "text/html", "utf-8", null);
            }

            // RatingTotal is a string parsed with Float.valueOf; null or empty gives 0 stars.
            if ((article.RatingTotal != null) && (article.RatingTotal).length() > 0) {
                ((RatingBar) findViewById(R.id.rab_article)).setRating(Float.valueOf(article.RatingTotal));
            } else {
                ((RatingBar) findViewById(R.id.rab_article)).setRating(Float.valueOf(0.0f));
            }

            if (article.IsUserFavorite) {

                isFavorite = true;

                ((ImageView) findViewById(R.id.iv_favorite)).setBackground(getResources().getDrawable(R.drawable.ic_favorite));

            } else {

                isFavorite = false;

                ((ImageView) findViewById(R.id.iv_favorite)).setBackground(getResources().getDrawable(R.drawable.ic_favorite_line));

            }

            // The keyword list is built only for a non-empty KeyWords string, and it scrolls
            // horizontally.
            if ((article.KeyWords != null) && (article.KeyWords).length() > 0) {

                cardViewArticleKeyWordsAdapter = new CardViewArticleKeyWordsAdapter(this, keyWords(article.KeyWords));
                recyclerViewTypes = findViewById(R.id.rv_key_words);

                recyclerViewTypes.setHasFixedSize(true);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                recyclerViewTypes.setLayoutManager(linearLayoutManager);
                recyclerViewTypes.setAdapter(cardViewArticleKeyWordsAdapter);
                cardViewArticleKeyWordsAdapter.notifyDataSetChanged();

            }

        }

    }

    /**
     * Splits on commas without trimming, so "a, b" gives "a" and " b". String.split drops trailing
     * empty parts, so "a,b," gives two items; a string with no comma becomes a single item.
     */
    private List<String> keyWords(String keyWords) {

        List<String> words = new ArrayList<>();

        if (keyWords.contains(",")) {

            String[] spliKeyWords = keyWords.split(",");

            if ( null != spliKeyWords ) {

                for (String newKeyWords : spliKeyWords)
                    words.add(newKeyWords);

            }

        }else{
            words.add(keyWords);
        }

        return words;

    }

    /**
     * The home arrow goes through onBackPressed so an open menu closes first; every other item is
     * reported as handled.
     */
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
    public void onBackPressed() {

        // A back press with the menu open only closes the menu; the next back press leaves the
        // screen.
        if (isFABOpen) {
            closeFABMenu();
        } else {
            finish();
            super.onBackPressed();
        }

    }

    @Override
    public void onTaskSuccessful(String method) {

        switch (method) {
            case "ArticleDetailTask":

                // Each case reads its task's response, deserialized into the type given by the
                // TypeToken.
                getValues(articleDetailTask.<usdk.co.aranda.entities.Article>getResponse(new TypeToken<usdk.co.aranda.entities.Article>() {
                }.getType()));

                break;

            case "ArticleRelateListTask":
                List<usdk.co.aranda.entities.Article> articleRelate = articleRelateList.getResponse(new TypeToken<List<usdk.co.aranda.entities.Article>>() {
                }.getType());

                // A null or empty related list leaves the ListView without an adapter.
                if (articleRelate != null && articleRelate.size()>0) {

                    cardViewArticleRelateAdapter = new CardViewArticleRelateAdapter(this, articleRelate);
                    listArticleRelated.setAdapter(cardViewArticleRelateAdapter);

                    ThemeColors.setListViewHeightBasedOnChildren(listArticleRelated);

                }

                break;

            case "ArticleAddFavoriteTask":

                boolean addFavorite = articleAddFavoriteTask.getResponse(new TypeToken<Boolean>() {
                }.getType());

                // The favorite state changes only when the reply is true; false leaves the flag
                // and the icon unchanged.
                if (addFavorite) {

                    isFavorite = true;

                    ((ImageView) findViewById(R.id.iv_favorite)).setBackground(getResources().getDrawable(R.drawable.ic_favorite));

                }

                break;

            case "ArticleRemoveFavoriteTask":

                boolean removeFavorite = articleRemoveFavoriteTask.getResponse(new TypeToken<Boolean>() {
                }.getType());

                if (removeFavorite) {

                    isFavorite = false;

                    ((ImageView) findViewById(R.id.iv_favorite)).setBackground(getResources().getDrawable(R.drawable.ic_favorite_line));

                }

                break;

            case "ArticleRateTask":

                boolean rate = articleRateTask.getResponse(new TypeToken<Boolean>() {
                }.getType());

                if (rate) {

                    // Rebuilds all three tasks and the related-list listener so the updated rating
                    // and data reload.
                    getConfiguration();

                    ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_rate_successfully));

                }else{
                    ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_rate_error));
                }

                break;

            case "ArticleFileTask":

                List<FileElement> fileElement = articleFileTask.getResponse(new TypeToken<List<FileElement>>() {
                }.getType());

                // When there are no attachments, the attachment heading is hidden.
                if (fileElement != null && fileElement.size()>0) {
                    cardViewArticleAttachmentAdapter = new CardViewArticleAttachmentAdapter(this, fileElement);
                    recyclerViewAttachment = findViewById(R.id.rv_attachment);

                    RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    recyclerViewAttachment.setLayoutManager(linearLayoutManager);
                    recyclerViewAttachment.setAdapter(cardViewArticleAttachmentAdapter);
                    cardViewArticleAttachmentAdapter.notifyDataSetChanged();
                }else{

                    TextView attachment = findViewById(R.id.tv_attachment);
                    attachment.setVisibility(View.GONE);
                }

                break;

        }

    }

    /**
     * Every failure, from any task, shows the error text through the application context.
     */
    @Override
    public void onTaskFailure(String method, String error) {

        switch (method) {

            default:

                ExceptionLibrary.ExceptionLibrary(getApplicationContext(), error);

                break;

        }

    }
}
