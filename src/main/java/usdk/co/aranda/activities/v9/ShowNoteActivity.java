/*
 * Displays a note passed in the "note" intent extra, rendered from HTML into a text view under a
 * toolbar whose up arrow closes the screen.
 */
package usdk.co.aranda.activities.v9;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import usdk.co.aranda.R;

public class ShowNoteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_note);

        final Toolbar toolbar = findViewById(R.id.tb_note);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_note));

        TextView txtNote = findViewById(R.id.txtNote);

        // Without extras, the text view keeps its layout content; with extras, the note string is
        // parsed as HTML so its markup shows as formatted text.
        if (getIntent().getExtras() != null){
            txtNote.setText(Html.fromHtml(getIntent().getExtras().getString("note")));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // Items other than up are also reported as handled.
        return true;
    }

}
