/*
 * Shows one article whose id arrives in the "ID" intent extra, and lets the user rate it or add
 * and remove it as a favorite from a floating action menu. onCreate starts the detail request
 * through Article. Each request reports back by task name to onTaskSuccessful, which reads the
 * response from the matching task field with a Gson TypeToken. The detail callback fills the views
 * in getValues and only then starts the related-articles and attachment requests. isFavorite
 * mirrors the favorite state and decides whether fab2 adds or removes; isFABOpen tracks the menu
 * and changes what Back does.
 */
package usdk.co.aranda.activities.v9;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v9.Article;
import usdk.co.aranda.entities.ArticleRate;
import usdk.co.aranda.entities.File;
import usdk.co.aranda.gui.ArticleAttachmentAdapter;
import usdk.co.aranda.gui.ArticleRelateAdapter;
import usdk.co.aranda.gui.CardViewArticleKeyWordsAdapter;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v9.ArticleAddFavoriteTask;
import usdk.co.aranda.tasks.v9.ArticleDetailTask;
import usdk.co.aranda.tasks.v9.ArticleFileListTask;
import usdk.co.aranda.tasks.v9.ArticleRateTask;
import usdk.co.aranda.tasks.v9.ArticleRelatedTask;
import usdk.co.aranda.tasks.v9.ArticleRemoveFavoriteTask;
import usdk.co.aranda.utils.Dates;
import usdk.co.aranda.utils.ThemeColors;

public class ArticleDetail extends AppCompatActivity implements OnTaskCompleted {

    /**
     * Article id as received in the intent; rating parses it with Integer.valueOf, so a rating
     * needs a numeric id.
     */
    private String id;
    /**
     * Each task field is kept so onTaskSuccessful can read that task's response; starting the same
     * request again replaces the field.
     */
    private ArticleDetailTask articleDetailTask;
    private ArticleFileListTask articleFileListTask;
    private ArticleRelateAdapter cardViewArticleRelateAdapter;
    private ArticleAttachmentAdapter articleAttachmentAdapter;
    private CardViewArticleKeyWordsAdapter cardViewArticleKeyWordsAdapter;
    private ListView listArticleRelated;
    /**
     * Set from the loaded detail and changed only when an add or remove task answers true, so the
     * icon and this flag stay in step with the last confirmed state.
     */
    private boolean isFavorite = false;
    private ArticleRelatedTask articleRelatedTask;
    private ArticleAddFavoriteTask articleAddFavoriteTask;
    private ArticleRemoveFavoriteTask articleRemoveFavoriteTask;
    private ArticleRateTask articleRateTask;
    private RecyclerView recyclerViewAttachment;
    private RecyclerView recyclerViewTypes;
    LinearLayout fabLayout1;
    LinearLayout fabLayout2;
    FloatingActionButton fab, fab1, fab2, fab3;
    View fabBGLayout;
    /**
     * True while the two mini buttons are expanded; read by the main button, by the hide listener
     * and by onBackPressed.
     */
    boolean isFABOpen = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        //Establecer el toolbar como action bar para poder agregar el menu items
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_article_detail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // back button
        Intent intent = getIntent();
        // May be null if the extra is missing; every request below sends it as is.
        id = intent.getStringExtra("ID");
        this.getConfiguration();
        this.onFloating();
        // Runs after onFloating because fab is only assigned there; called earlier, the null check
        // would skip the tint.
        changeImageColor();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    private void onFloating(){
        fabLayout1 = (LinearLayout) findViewById(R.id.fabLayout1);
        fabLayout2 = (LinearLayout) findViewById(R.id.fabLayout2);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab1 = (FloatingActionButton) findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) findViewById(R.id.fab2);
        fabBGLayout = findViewById(R.id.fabBGLayout);

        // The main button toggles the menu by isFABOpen.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isFABOpen){
                    showFABMenu();
                }else{
                    closeFABMenu();
                }
            }
        });

        // The dimmed background behind the open menu closes it on any tap.
        fabBGLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFABMenu();
            }
        });

        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the rating dialog, then collapses the menu while the dialog is shown.
                getDialog();

                closeFABMenu();
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The favorite icon does not change here; it changes only when the add or remove
                // task reports success.
                getFavorite();
                closeFABMenu();
            }
        });

    }

    private void showFABMenu(){
        isFABOpen=true;
        fabLayout1.setVisibility(View.VISIBLE);
        fabLayout2.setVisibility(View.VISIBLE);
        fabBGLayout.setVisibility(View.VISIBLE);

        // rotationBy is relative, so this +135 and the -135 in closeFABMenu cancel out as a pair
        // and return the button to its start angle.
        fab.animate().rotationBy(135);
        // Negative translation moves each layout upward, stacking the first mini button 55dp and
        // the second 100dp above the main one.
        fabLayout1.animate().translationY(-getResources().getDimension(R.dimen.dimen_55dp));
        fabLayout2.animate().translationY(-getResources().getDimension(R.dimen.dimen_100dp));
    }

    private void closeFABMenu(){
        isFABOpen=false;
        // Only the background hides at once; the mini buttons stay visible until their slide back
        // ends.
        fabBGLayout.setVisibility(View.GONE);
        fab.animate().rotationBy(-135);
        fabLayout1.animate().translationY(0);
        // ViewPropertyAnimator keeps this listener for later animations on fabLayout2, so it also
        // fires after an opening slide; the isFABOpen check then leaves the buttons visible, and
        // it also stops a close from hiding a menu reopened mid-animation.
        fabLayout2.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if(!isFABOpen){
                    fabLayout1.setVisibility(View.GONE);
                    fabLayout2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void changeImageColor() {
        if (fab != null) {
            // Color.parseColor throws IllegalArgumentException if the session color is not a valid
            // color string.
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(SessionData.getCurrentColor())));
        }

        ImageView iv_dialog = (ImageView) findViewById(R.id.view_prueba);
        ThemeColors.changeImageLogo(iv_dialog);
    }

    /**
     * Also called after a successful rating; the new detail response then reloads the views,
     * including the rating, and starts the related and attachment requests again.
     */
    private void getConfiguration() {
        articleDetailTask = new Article().getArticle(this, id);
        listArticleRelated = (ListView) findViewById(R.id.lv_related_articles);
        listArticleRelated.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getApplicationContext(), ArticleDetail.class);
                // Opens the tapped related article in a new ArticleDetail on top of this one,
                // passing its numeric id as the string "ID" extra.
                intent.putExtra("ID", String.valueOf(cardViewArticleRelateAdapter.getItem(i).id));
                startActivity(intent);
            }
        });
    }

    private void getDialog() {

        final Dialog dialog = new Dialog(this, R.style.NoBackgroundTitleDialogTheme);
        dialog.setTitle(getString(R.string.title_qualify));
        dialog.setContentView(R.layout.activity_dialog_qualify);

        RatingBar rab_qualify = (RatingBar) dialog.findViewById(R.id.rab_article);
        final EditText description = (EditText) dialog.findViewById(R.id.et_value_qualify);
        final TextView calification = (TextView) dialog.findViewById(R.id.tv_value_qualify);
        rab_qualify.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The bar's value is mirrored as text, and the accept button reads the rating back
                // from this text rather than from the bar.
                calification.setText(String.valueOf(v));
            }
        });


        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView accept = (TextView) dialog.findViewById(R.id.tv_accept);

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        accept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The comment is checked first and the rating second; on either error a message is
                // shown and the dialog stays open.
                if (description.getText().toString().isEmpty()) {
                    ExceptionLibrary.ExceptionLibrary(getBaseContext(), getString(R.string.title_commentary) + " " + getString(R.string.message_required));
                } else {
                    if (Double.valueOf(calification.getText().toString()) <= 0) {
                        ExceptionLibrary.ExceptionLibrary(getBaseContext(), getString(R.string.title_qualify) + " " + getString(R.string.message_required));
                    } else {
                        ArticleRate articleRate = new ArticleRate();
                        articleRate.id = Integer.valueOf(id);
                        articleRate.comment = description.getText().toString();
                        // The rating is truncated to an int, so 3.5 stars is sent as 3 and 0.5
                        // would be sent as 0, although 0.5 passes the > 0 check above.
                        articleRate.rate = Double.valueOf(calification.getText().toString()).intValue();
                        setRate(articleRate);
                        // The dialog closes as soon as the request starts; success or failure is
                        // reported later through ArticleRateTask.
                        dialog.dismiss();
                    }
                }
            }
        });

        dialog.show();

    }

    /**
     * The result is handled in the "ArticleRateTask" case of onTaskSuccessful.
     */
    private void setRate(ArticleRate articleRate) {
        articleRateTask = new Article().addRate(this, articleRate);
    }

    public void getFavorite() {
        // Chooses add or remove from the current isFavorite; a second tap before the first answer
        // arrives sends the same request again.
        if (!isFavorite)
            articleAddFavoriteTask = new Article().addFavorite(this, id);
        else
            articleRemoveFavoriteTask = new Article().removeFavorite(this, id);
    }

    /**
     * Runs only from the detail callback; data may be null if the response could not be read, in
     * which case the views keep their layout state.
     */
    private void getValues(final usdk.co.aranda.entities.ArticleDetail data) {

        if (data != null) {
            //Sacar datos para la fecha
            TextView tv_date = findViewById(R.id.tv_date);
            // created is parsed as a long, so a non-numeric value throws NumberFormatException
            // here.
            tv_date.setText(Dates.fromLongDate(Long.valueOf(data.created), 0));

            TextView tv_title = findViewById(R.id.tv_title);
            tv_title.setText(data.title);

            TextView tv_description = findViewById(R.id.tv_description);
            tv_description.setText(data.description);

            //si tiene link
            if (data.url != null)
                if (!data.url.isEmpty()) {
                    // The link views are shown only for a non-null, non-empty url; otherwise they
                    // keep their visibility from the layout.
                    TextView tv_title_link = findViewById(R.id.tv_title_link);
                    tv_title_link.setVisibility(View.VISIBLE);
                    TextView tv_link = findViewById(R.id.tv_link);
                    tv_link.setVisibility(View.VISIBLE);
                    tv_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(data.url));
                            startActivity(intent);
                        }
                    });
                }

            WebView wvText = findViewById(R.id.tv_content);
            wvText.setFocusable(false);
            wvText.setClickable(false);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                wvText.setBackgroundColor(Color.argb(1, 0, 0, 0));
            wvText.getSettings().setDefaultTextEncodingName("utf-8");

            if (data.content != null && !data.content.equals("")) {
                // HTML ignores bare newlines, so "a\nb" becomes "a<br>b"; content containing any
                // "\r\n" is left unchanged, even if it also has bare "\n".
                if (data.content.contains("\n") && !data.content.contains("\r\n"))
                    data.content = data.content.replace("\n", "<br>");

                String content = String.format("<html><body style=\"text-align:justify;color:#000\"> %s </body></Html>", data.content);
                // A null base URL means relative links or images in the content have no site to
                // resolve against.
                wvText.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "utf-8", null);
            } else {
                wvText.loadDataWithBaseURL(null, String.format("<html><body style=\"text-align:justify;color:#000\"> %s </body></Html>", getString(R.string.title_no_data)), "text/html; charset=utf-8", "utf-8", null);
            }

            //Rating
            if (data.ratingTotal > 0)
                ((RatingBar) findViewById(R.id.rab_article)).setRating(Float.valueOf(String.valueOf(data.ratingTotal)));
            else
                ((RatingBar) findViewById(R.id.rab_article)).setRating(Float.valueOf(0));

            //Favoritos
            if (data.isFavorite) {
                // Initializes the favorite state that getFavorite reads, so the toggle works from
                // the server's answer rather than the field's false default.
                isFavorite = true;
                ((ImageView) findViewById(R.id.iv_favorite)).setBackground(getResources().getDrawable(R.drawable.ic_favorite));
            } else {
                isFavorite = false;
                ((ImageView) findViewById(R.id.iv_favorite)).setBackground(getResources().getDrawable(R.drawable.ic_favorite_line));
            }


            //List key words
            if (data.keyword != null)
                if (data.keyword.length() > 0) {
                    // Each comma-separated keyword becomes one chip in a horizontal list.
                    cardViewArticleKeyWordsAdapter = new CardViewArticleKeyWordsAdapter(this, this.keyWords(data.keyword));
                    recyclerViewTypes = (RecyclerView) findViewById(R.id.rv_key_words);
                    recyclerViewTypes.setHasFixedSize(true);
                    LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                    recyclerViewTypes.setLayoutManager(llm);
                    recyclerViewTypes.setAdapter(cardViewArticleKeyWordsAdapter);
                    cardViewArticleKeyWordsAdapter.notifyDataSetChanged();
                }
        }

        //Llenar listado de articulos relacionados
        articleRelatedTask = new Article().getRelations(this, id);
        //Llenar archivos de anexos
        articleFileListTask = new Article().getFiles(this, id);
    }

    /**
     * Splits on commas without trimming, so "wifi, vpn" gives "wifi" and " vpn"; trailing empty
     * parts are dropped by split, so "a,b," gives two items, and a string with no comma becomes
     * one item.
     */
    private List<String> keyWords(String words) {
        List<String> listWords = new ArrayList<>();
        if (words.contains(",")) {
            String[] wordsArray = words.split(",");
            if (wordsArray != null) {
                for (String word : wordsArray) {
                    listWords.add(word);
                }
            }
        } else
            listWords.add(words);

        return listWords;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true, including ones not matched here.
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open menu and stays on the screen; only a second Back leaves.
        if(isFABOpen){
            this.closeFABMenu();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Dispatches on the task name and casts each response to the type that task returns.
     */
    @Override
    public void onTaskSuccessful(String taskName) {
        switch (taskName) {
            case "ArticleDetailTask":
                Type typeDetail = new TypeToken<usdk.co.aranda.entities.ArticleDetail>() {
                }.getType();
                this.getValues((usdk.co.aranda.entities.ArticleDetail) articleDetailTask.getResponse(typeDetail));
                break;
            case "ArticleRelatedTask":
                Type typeRelated = new TypeToken<List<usdk.co.aranda.entities.ArticleDetail>>() {
                }.getType();
                List<usdk.co.aranda.entities.ArticleDetail> listRelated = (List<usdk.co.aranda.entities.ArticleDetail>) articleRelatedTask.getResponse(typeRelated);
                // An empty or unreadable related list leaves the list without an adapter.
                if (listRelated != null && listRelated.size() > 0) {
                    cardViewArticleRelateAdapter = new ArticleRelateAdapter(this, listRelated);
                    listArticleRelated.setAdapter(cardViewArticleRelateAdapter);
                    ThemeColors.setListViewHeightBasedOnChildren(listArticleRelated);
                }
                break;
            case "ArticleFileListTask":
                Type typeFileList = new TypeToken<List<File>>() {
                }.getType();
                List<File> fileList = (List<File>) articleFileListTask.getResponse(typeFileList);
                if (fileList != null && fileList.size() > 0) {
                    articleAttachmentAdapter = new ArticleAttachmentAdapter(this, fileList);
                    recyclerViewAttachment = (RecyclerView) findViewById(R.id.rv_attachment);
                    LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    recyclerViewAttachment.setLayoutManager(llm);
                    recyclerViewAttachment.setAdapter(articleAttachmentAdapter);
                    articleAttachmentAdapter.notifyDataSetChanged();
                } else {
                    // With no attachments, the attachment heading is hidden instead of showing an
                    // empty list.
                    TextView tv_attachment = findViewById(R.id.tv_attachment);
                    tv_attachment.setVisibility(View.GONE);
                }
                break;
            case "ArticleAddFavoriteTask":
                Type typeFavoriteSuccess = new TypeToken<Boolean>() {
                }.getType();
                // The response is unboxed to boolean, so the task must return a non-null Boolean;
                // false leaves the icon and isFavorite unchanged.
                if ((boolean) articleAddFavoriteTask.getResponse(typeFavoriteSuccess)) {
                    isFavorite = true;
                    ((ImageView) findViewById(R.id.iv_favorite)).setBackground(getResources().getDrawable(R.drawable.ic_favorite));
                }
                break;
            case "ArticleRemoveFavoriteTask":
                Type typeRemoveFavorite = new TypeToken<Boolean>() {
                }.getType();
                if ((boolean) articleRemoveFavoriteTask.getResponse(typeRemoveFavorite)) {
                    isFavorite = false;
                    ((ImageView) findViewById(R.id.iv_favorite)).setBackground(getResources().getDrawable(R.drawable.ic_favorite_line));
                }
                break;
            case "ArticleRateTask":
                Type typeRate = new TypeToken<Boolean>() {
                }.getType();
                if ((boolean) articleRateTask.getResponse(typeRate)) {
                    // A successful rating reloads the whole article so the updated rating total is
                    // shown.
                    this.getConfiguration();
                    ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_rate_successfully));

                } else {
                    ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_rate_error));

                }
                break;
        }
    }

    @Override
    public void onTaskFailure(String taskName, String message) {
        // Every failure, whatever the task, only shows the message; the screen keeps its current
        // state.
        ExceptionLibrary.ExceptionLibrary(getApplicationContext(), message);
    }


}
