/*
 * Shows the additional fields held by SessionData's shared instance in a list, with a toolbar up
 * arrow that leaves the screen. Its only source of data is that list, read once in onCreate.
 */
package usdk.co.aranda.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.entities.AdditionalField;
import usdk.co.aranda.gui.CardViewAdditionalFieldsDetailAdapter;
import usdk.co.aranda.utils.ThemeColors;

/**
 * Activity que muestra el detalle de los campos adicionales
 */
public class DetailAdditional extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_addtional);

        Toolbar toolbar = findViewById(R.id.tb_detail_case);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /** Obtiene el listado de campos adicionales y lo establece al adaptador */
        List<AdditionalField> additionalFieldList = new ArrayList<>();
        // The adapter receives the session's list as returned, and null as its third argument.
        additionalFieldList = SessionData.getInstance().getAdditionalFieldList();
        CardViewAdditionalFieldsDetailAdapter cardViewAdditionalFieldsDetailAdapter = new CardViewAdditionalFieldsDetailAdapter(this, additionalFieldList, null);

        ListView listViewAdditionalFields = (ListView) findViewById(R.id.lv_additional_fields);
        listViewAdditionalFields.setAdapter(cardViewAdditionalFieldsDetailAdapter);
        // Runs after setAdapter, so the adapter's rows are in place when the list's height is set.
        ThemeColors.setListViewHeightBasedOnChildren(listViewAdditionalFields);

    }

    /**
     * finish after super.onBackPressed closes this screen and returns to the one below it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The up arrow behaves like back; any other item is also reported as handled by returning
     * true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        
        return true;
    }

}
