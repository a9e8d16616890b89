/*
 * Shows the chosen service and category before a ticket is created. onCreate reads the category
 * name, service id, category id, hierarchy and description from the intent, and the service group
 * from SessionData. It then fills in the breadcrumb, the texts and the service image or colour.
 * The image is downloaded on a background thread into imageService, which btnClickStartTicket
 * reads when it copies the same data into a Case. That case is stored through StorageData, and the
 * v8 or v9 CreateCase is opened according to the API version.
 */
package usdk.co.aranda.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.InputStream;
import java.net.URL;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.v8.CreateCase;
import usdk.co.aranda.activities.v8.Portal;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.entities.Case;
import usdk.co.aranda.entities.Service;
import usdk.co.aranda.entities.ServiceGroup;
import usdk.co.aranda.utils.ThemeColors;

public class StartTicket extends AppCompatActivity {
    private Service service;
    private String nameCategory;
    private String categoryId;
    private ServiceGroup serviceGroup;
    /**
     * Set by the background download; it stays null until the download finishes, and also when the
     * service has no image.
     */
    private Bitmap imageService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_ticket);
        /*Toolbar*/
        setSupportActionBar((Toolbar) findViewById(R.id.tb_start_tikect));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /*Change Client Color CommonTask*/
        changeImageColor();

        /*Get data intent*/
        Intent intent = getIntent();
        // The category name is shown in the breadcrumb and the title, and copied into the case.
        nameCategory = intent.getStringExtra("NAME");

        /*Get ServiceGroup*/
        serviceGroup = SessionData.getInstance().getService();


        try {
            /*Get Id sevice*/
            String serviceId = intent.getStringExtra("SERVICEID");
            // An empty id leaves service null, and a null or non-numeric id throws; in each case
            // the flow ends in the catch below.
            if (!serviceId.isEmpty()) service = serviceGroup.getService(Integer.valueOf(serviceId), false);

            /*Get Id category*/
            categoryId = intent.getStringExtra("ID");

            /*Set breadcrumb*/
            if (service.Name.length() > 7) {
                TextView tvCategoryPrevious = findViewById(R.id.tv_category_previous);
                String categoryPrevious = service.Name.substring(service.Name.length() - 7, service.Name.length());
                tvCategoryPrevious.setText(categoryPrevious);
            }
            TextView tvCategory = findViewById(R.id.tv_category);
            tvCategory.setText(nameCategory);

        } catch (Exception e){
            // Errors are reported and the screen closes, as the code below reads service.
            ExceptionLibrary.ExceptionLibrary(this, e.getMessage());
            finish();
            return;
        }
        /*Set background img*/
        if (service.Image != null && !service.Image.isEmpty()) {
            try {
                // The image is fetched off the main thread, because Android forbids network access
                // on it.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            URL url = new URL(service.Image);
                            final Bitmap bitmap = BitmapFactory.decodeStream((InputStream) url.getContent());

                            if (bitmap != null) {
                                // Kept for btnClickStartTicket; a press before the download ends
                                // sends a null bitmap.
                                imageService = bitmap;
                                // Views may only be touched on the UI thread
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RoundedBitmapDrawable rbd = RoundedBitmapDrawableFactory.create(getResources(),bitmap);
                                        rbd.setCircular(true);
                                        ImageView iv =  findViewById(R.id.iv_service);
                                        iv.setImageDrawable(rbd);
                                    }
                                });
                            }

                        } catch (Exception e) {
                            // A failed download leaves the placeholder image shown and
                            // imageService null.
                            e.printStackTrace();

                        }
                    }
                });
                thread.start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!service.Color.isEmpty()) {
            ImageView iv = findViewById(R.id.iv_service);
            iv.setColorFilter(Color.parseColor(service.Color), PorterDuff.Mode.MULTIPLY);
        }

        /*Get service Folders*/
        String serviceHierarchy = intent.getStringExtra("SERVICE_HIERARCHY");
        TextView tvServiceHierarchy = findViewById(R.id.tv_service_hierarchy);
        tvServiceHierarchy.setText(serviceHierarchy);

        /*Name project*/
        TextView tvProjectName = findViewById(R.id.tv_project_name);
        tvProjectName.setText(serviceGroup.getName());

        /*Name Category*/
        TextView tvCategoryName = findViewById(R.id.tv_category_name);
        tvCategoryName.setText(nameCategory);

        /*Get category Description*/
        String categoryDescription = intent.getStringExtra("DESCRIPTION");
        // A description of one character or less leaves the layout text in place.
        if(categoryDescription != null && categoryDescription.length() > 1) {
            TextView tvCategoryDescription = findViewById(R.id.tv_category_description);
            tvCategoryDescription.setText(categoryDescription);
        }

    }

    private void changeImageColor() {
        ThemeColors.setButton(((Button) findViewById(R.id.btn_create_ticket)));
        ThemeColors.changeImageLogo(((ImageView) findViewById(R.id.view_prueba)));
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    //region Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu_cancel_letters, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow behaves like back.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_item_cancel) {
            // Cancel returns to the Portal that matches the API version and closes this screen.
            if (!SessionData.getInstance().isAPIV9()) {
                Intent intent = new Intent(getApplicationContext(), Portal.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), usdk.co.aranda.activities.v9.Portal.class);
                startActivity(intent);
            }

            finish();
        }

        return true;
    }

    //endregion Menu

    public void btnClickStartTicket(View v) {
        Case _case = new Case();
        _case.project.id = serviceGroup.getId();
        _case.project.name = serviceGroup.getName();
        _case.service.id = service.Id;
        _case.service.name = service.Name;
        // Same test as in onCreate, so a case carries either the image URL and bitmap or the
        // colour, never both.
        if (service.Image != null && !service.Image.isEmpty()) {
            _case.service.urlimage = service.Image;
            _case.service.image = imageService;
        } else
            _case.service.color = service.Color;

        _case.category.id = categoryId;
        _case.category.name = nameCategory;


        // The case is passed through storage rather than the intent; only the hierarchy text goes
        // along as an extra.
        StorageData.setTemporalItemData(_case);

        if (!SessionData.getInstance().isAPIV9()) {
            Intent intent = new Intent(getApplicationContext(), CreateCase.class);
            // The hierarchy is read back from the TextView that onCreate filled from the
            // SERVICE_HIERARCHY extra.
            intent.putExtra("SERVICE_HIERARCHY", ((TextView) findViewById(R.id.tv_service_hierarchy)).getText().toString());

            startActivity(intent);
        } else {

            Intent intent = new Intent(getApplicationContext(), usdk.co.aranda.activities.v9.CreateCase.class);
            intent.putExtra("SERVICE_HIERARCHY", ((TextView) findViewById(R.id.tv_service_hierarchy)).getText().toString());
            startActivity(intent);
        }
    }


}
