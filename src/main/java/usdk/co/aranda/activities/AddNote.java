/*
 * Lets the user type a note and sends it with the task for the session's API version: CaseNote
 * from the v8 Item when isAPIV9 is false, the factory Item.addNote otherwise. The activity is the
 * callback for both tasks, and on either success it shows a confirmation and closes. The caller
 * learns the outcome from the boolean extra "create", true after a saved note and false after back
 * navigation, because the result code is RESULT_CANCELED in every case.
 */
package usdk.co.aranda.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.business.v8.Item;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.CaseNoteTask;
import usdk.co.aranda.tasks.v9.ItemNoteTask;
import usdk.co.aranda.utils.ThemeColors;

public class AddNote extends AppCompatActivity implements OnTaskCompleted {

    private CaseNoteTask caseNoteTask;
    private ItemNoteTask itemNoteTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);

        Toolbar toolbar = findViewById(R.id.tb_add_note);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        changeImageColor();


    }

    private void changeImageColor() {

        // The button and logo are tinted through ThemeColors before the screen is shown.
        Button button = findViewById(R.id.btn_create_note);
        ThemeColors.setButton(button);

        ImageView img = findViewById(R.id.view_prueba);
        ThemeColors.changeImageLogo(img);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        // false tells the caller no note was created; the result code alone cannot say so.
        result.putExtra("create", false);
        setResult(RESULT_CANCELED, result);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        // Every menu item is reported as handled, though only the up arrow does anything.
        return true;
    }

    public void btnAddNote(View view){

        EditText editText = findViewById(R.id.ed_note);

        String note = editText.getText().toString();

        // An empty note never reaches the server; whitespace-only text still passes, since the
        // length is taken without trimming.
        if(note.length() > 0) {
            if(!SessionData.getInstance().isAPIV9()) {
                caseNoteTask = new Item().CaseNote(this, note);
            }
            else
                itemNoteTask = usdk.co.aranda.factory.Item.addNote(this, note);
        }
        else
            ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_invalid_note));
    }


    @Override
    public void onTaskSuccessful(String result)
    {

        Intent intent = new Intent();
        switch (result){
            // The two cases match the names reported by the v8 and v9 note tasks and end the same
            // way.
            case "CaseNoteTask":
                ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_created_note));
                intent.putExtra("create", true);
                setResult(RESULT_CANCELED, intent);
                finish();
                break;

            case "ItemNoteTask":
                ExceptionLibrary.ExceptionLibrary(this, getString(R.string.message_created_note));
                intent.putExtra("create", true);
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
        }
    }

    @Override
    public void onTaskFailure(String nameMethod, String errorMsj) {
        // On failure the activity stays open with the typed text intact, so the user can send
        // again.
        ExceptionLibrary.ExceptionLibrary(this, errorMsj);
    }
}
