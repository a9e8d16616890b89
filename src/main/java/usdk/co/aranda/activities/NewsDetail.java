/*
 * Shows the news entry held in SessionData: a priority or new badge, the title, the body rendered
 * as HTML and the date. Each value is read from one of two fields of New, and the first field is
 * tried before the second. When the session has no current news, the layout is left unfilled.
 */
package usdk.co.aranda.activities;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.entities.New;
import usdk.co.aranda.utils.Dates;
import usdk.co.aranda.utils.ThemeColors;

/**
 * Description: Activity para mostrar los detalles de una noticia seleccionada
 **/

public class NewsDetail extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        Toolbar toolbar = findViewById(R.id.tb_news);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // changeImageColor only tints the logo, and getDetail then fills the news fields.
        changeImageColor();
        getDetail();
    }

    private void changeImageColor() {
        ThemeColors.changeImageLogo(findViewById(R.id.view_prueba));
    }

    private void getDetail() {
        if (SessionData.hasCurrentNews()) {
            New news = SessionData.getCurrentNews();

            // Priority comes before new: an entry with both flags shows the important badge on the
            // theme background, and an entry with neither flag hides the badge.
            if (news.IsPriority == 1 || news.isPriority == 1) {
                ((TextView) findViewById(R.id.tv_priority_new)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_priority_new)).setText(R.string.title_important);
                ThemeColors.setViewBackground((TextView) findViewById(R.id.tv_priority_new));
            } else if (news.IsNew == 1 || news.isNew == 1) {
                ((TextView) findViewById(R.id.tv_priority_new)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_priority_new)).setText(R.string.title_new);
                ((TextView) findViewById(R.id.tv_priority_new)).setBackground(getResources().getDrawable(R.drawable.button_background_yellow));
            } else
                ((TextView) findViewById(R.id.tv_priority_new)).setVisibility(View.GONE);

            // Title is tried before title; when both are null or empty, the title view keeps its
            // layout text.
            if (news.Title != null && !news.Title.isEmpty())
                ((TextView) findViewById(R.id.tv_title_news)).setText(news.Title);
            else if (news.title != null && !news.title.isEmpty())
                ((TextView) findViewById(R.id.tv_title_news)).setText(news.title);


            // Search is tried before body as the HTML source; only the body branch turns on zoom
            // controls and wide-viewport overview layout.
            if (news.Search != null && !news.Search.isEmpty()) {

                WebView tv_bodyNews = findViewById(R.id.tv_body_news);
                tv_bodyNews.setFocusable(false);
                tv_bodyNews.setClickable(false);
                tv_bodyNews.getSettings().setDefaultTextEncodingName("utf-8");
                if (news.Search != null && !news.Search.equals("")) {

                    if (news.Search.contains("\n") && !news.Search.contains("\r\n")) {
                        // The replacement is written back into the session's New object, so the
                        // next opening finds no bare \n and skips this step; text containing \r\n
                        // is left unchanged.
                        news.Search = news.Search.replace("\n", "<br>");
                    }

                    tv_bodyNews.loadDataWithBaseURL(null,
                            String.format("<html><body style=\"text-align:justify;color:#000\"> %s </body></Html>",
                                    news.Search),
                            "text/html", "utf-8", null);
                } else
                    tv_bodyNews.loadDataWithBaseURL(null,
                            String.format("<html><body style=\"text-align:justify;color:#000\"> %s </body></Html>",
                                    getString(R.string.title_no_data)),
                            "text/html", "utf-8", null);

            } else if (news.body != null && !news.body.isEmpty()) {

                WebView tv_bodyNews = findViewById(R.id.tv_body_news);
                tv_bodyNews.setFocusable(false);
                tv_bodyNews.setClickable(false);
                WebSettings settings = tv_bodyNews.getSettings();

                settings.setDefaultTextEncodingName("utf-8");
                settings.setBuiltInZoomControls(true);
                settings.setLoadWithOverviewMode(true);
                settings.setUseWideViewPort(true);

                if (news.body != null && !news.body.equals("")) {

                    if (news.body.contains("\n") && !news.body.contains("\r\n")) {
                        // As with Search, body is rewritten in place on the shared New object.
                        news.body = news.body.replace("\n", "<br>");
                    }

                    tv_bodyNews.loadDataWithBaseURL(null,
                            String.format("<html><body style=\"text-align:justify;color:#000\"> %s </body></Html>",
                                    news.body),
                            "text/html", "utf-8", null);
                } else
                    tv_bodyNews.loadDataWithBaseURL(null,
                            String.format("<html><body style=\"text-align:justify;color:#000\"> %s </body></Html>",
                                    getString(R.string.title_no_data)),
                            "text/html", "utf-8", null);
            }

            // NewsDate is tried before publishDate, and the value from Dates.fromNetDate is shown
            // with the pattern dd MMMM,  yyyy; with neither date the view keeps its text.
            if (news.NewsDate != null && !news.NewsDate.isEmpty()) {
                ((TextView) findViewById(R.id.tv_date_new)).setText(DateFormat.format("dd MMMM,  yyyy",
                        Dates.fromNetDate(news.NewsDate)));
            } else if (news.publishDate != null && !news.publishDate.isEmpty()) {
                ((TextView) findViewById(R.id.tv_date_new)).setText(DateFormat.format("dd MMMM,  yyyy",
                        Dates.fromNetDate(news.publishDate)));
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Here finish runs before super.onBackPressed, the reverse of the order in the two other
        // detail screens.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item returns true, but only the home arrow acts, by going back.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }

}
