package usdk.co.aranda.activities.v8;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.SearchCategory;
import usdk.co.aranda.activities.StartTicket;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.entities.CategoryDetail;
import usdk.co.aranda.entities.Service;
import usdk.co.aranda.entities.ServiceGroup;
import usdk.co.aranda.gui.CardViewCategoryAdapter;
import usdk.co.aranda.gui.CardViewServiceCategoryAdapter;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.ServiceCategoryListTask;
import usdk.co.aranda.utils.Strings;
import usdk.co.aranda.utils.ThemeColors;

/**
 * This encapsulates all the information related to an Activity that allows
 * showing a services' catalog
 */
public class ServiceCategory extends AppCompatActivity implements OnTaskCompleted {
    // Attributes
    private ListView listViewService;
    private ServiceGroup serviceGroup;
    private CardViewServiceCategoryAdapter cardViewServiceAdapter;
    private CardViewCategoryAdapter cardViewCategoryAdapter;
    private String serviceId;
    private String SERVICE_HIERARCHY;
    private ServiceCategoryListTask serviceCategoryListTask;
    private String urlImage;
    private List<Service> services;
    private Boolean isFolder;
    private List<CategoryDetail> categories;

    /**
     * Called when the activity loads all its enlisted elements and controls;
     * when it plays the role of initializer of the activity's data model and
     * all its graphic components
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_category);

        setSupportActionBar((Toolbar) findViewById(R.id.tb_category_type));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Without a service group in the session nothing is loaded and the screen stays empty.
        serviceGroup = SessionData.getInstance().getService();
        setTitle("");
        ImageView imageView = findViewById(R.id.view_prueba);
        ThemeColors.changeImageLogo(imageView);
        if (serviceGroup != null) {
            getConfiguration();
        }
    }

    /**
     * Allows loading the interface, based on the obtained configuration
     */
    private void getConfiguration() {
        final Intent intent = getIntent();
        // A missing ID falls back to 0; the ID and folder flag together select the service.
        final int id = intent.getIntExtra("ID", 0);
        isFolder = intent.getBooleanExtra("IS_FOLDER", false);
        Service service = serviceGroup.getService(id, isFolder);
        services = serviceGroup.getServicesOriginal();

        ((TextView) findViewById(R.id.tv_description)).setText(service.Description);
        boolean isDetail = intent.getBooleanExtra("IS_DETAIL", false);
        SERVICE_HIERARCHY = intent.getStringExtra("SERVICE_HIERARCHY");
        // Set to "" so the later isEmpty checks and concatenations never see null.
        if (SERVICE_HIERARCHY == null) {
            SERVICE_HIERARCHY = "";
        }
        if (isDetail) {
            String tv_category_previous = intent.getStringExtra("NAME");
            // Keeps only the last 7 characters, e.g. "Hardware Requests" (17 chars) becomes
            // "equests". Names of 7 or fewer are shown whole.
            if (tv_category_previous.length() > 7) {
                tv_category_previous = tv_category_previous.substring(tv_category_previous.length() - 7, tv_category_previous.length());
            }
            ((TextView) findViewById(R.id.tv_category_previous)).setText(tv_category_previous);

        } else {
            String tv_category_previous = serviceGroup.getName();
            if (tv_category_previous.length() > 7) {
                tv_category_previous = tv_category_previous.substring(tv_category_previous.length() - 7, tv_category_previous.length());
            }
            ((TextView) findViewById(R.id.tv_category_previous)).setText(tv_category_previous);
        }

        // Non-folders fetch their categories from the server; folders list their child services
        // from the locally held service list.
        if (!service.IsFolder) {
            getCategories(String.valueOf(service.Id), serviceGroup.getId());
        } else {
            getServices(Integer.valueOf(service.Id));
        }
        ((TextView) findViewById(R.id.tv_category)).setText(service.Name);
        final ImageView imageView = findViewById(R.id.iv_service);
        // A remote image is only downloaded by getImage, which runs from the category task
        // callbacks, or at once for a folder, which starts no task. Otherwise a local icon is
        // tinted with service.Color.
        if (service.Image != null) {
            urlImage = service.Image;
            if (service.IsFolder) {
                getImage();
            }
        } else {
            if (!service.IsFolder) {
                Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_ic_service_list_2);
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), myBitmap);
                roundedBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(roundedBitmapDrawable);
                // Color must be a string Color.parseColor accepts, such as "#RRGGBB"; any other
                // value throws.
                imageView.setColorFilter(Color.parseColor(service.Color), PorterDuff.Mode.MULTIPLY);
            } else {
                Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_folder);
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), myBitmap);
                roundedBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(roundedBitmapDrawable);
                imageView.setColorFilter(Color.parseColor(service.Color), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Allows loading the catalogue of services specified by the parameter
     *
     * @param serviceId identifier of the parent folder
     */
    private void getServices(final int serviceId) {
        List<Service> childServices = new ArrayList<>();
        for (Service service : services) {
            // Services without a parent are top-level and never children of a folder.
            if (service.ParentId != null) {
                // ParentId is compared as a number; a non-numeric value throws
                // NumberFormatException.
                if (Integer.valueOf(service.ParentId) == serviceId) {
                    childServices.add(service);
                }
            }
        }

        // Link the list view with its layout control
        listViewService = findViewById(R.id.lv_service_category);
        // Draw the card view to show the list of services
        cardViewServiceAdapter = new CardViewServiceCategoryAdapter(this, childServices);
        // Set the data source for the adapter list filter
        listViewService.setAdapter(cardViewServiceAdapter);
        // Runs after setAdapter so the height is computed from the new rows.
        ThemeColors.setListViewHeightBasedOnChildren(listViewService);
        // Set the event for the selection of an item from the listview and
        // action to perform
        listViewService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final Intent intent = new Intent(getApplicationContext(), ServiceCategory.class);
                // Opens another instance of this screen for the child, so each folder level is its
                // own activity.
                intent.putExtra("ID", Integer.valueOf(cardViewServiceAdapter.getItem(position).Id));
                intent.putExtra("IS_DETAIL", true);
                intent.putExtra("NAME", ((TextView) findViewById(R.id.tv_category)).getText().toString());
                intent.putExtra("IS_FOLDER", cardViewServiceAdapter.getItem(position).IsFolder);
                // Builds the breadcrumb: "" plus "Hardware" gives "Hardware"; one level down gives
                // "Hardware / Laptops".
                if (SERVICE_HIERARCHY.isEmpty()) {
                    intent.putExtra("SERVICE_HIERARCHY", ((TextView) findViewById(R.id.tv_category)).getText().toString());
                } else {
                    intent.putExtra("SERVICE_HIERARCHY", SERVICE_HIERARCHY + " / " + ((TextView) findViewById(R.id.tv_category)).getText().toString());
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Allows loading the catalogue of categories specified by the parameter
     */
    private void getCategories(final String serviceId, final String id) {
        // Start the task that lists the categories of the service
        serviceCategoryListTask = new usdk.co.aranda.business.v8.Service().ServiceCategoryList(this, serviceId, id);
        // Link the list view with its layout control
        listViewService = findViewById(R.id.lv_service_category);
        // Establish a global variable with the selected serviced external ID.
        this.serviceId = serviceId;
        // Set the event for the selection of an item from the listview and
        // action to perform
        listViewService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final Intent intent = new Intent(getApplicationContext(), StartTicket.class);
                intent.putExtra("SERVICEID", serviceId);
                intent.putExtra("ID", cardViewCategoryAdapter.getItem(position).Id);
                intent.putExtra("IS_DETAIL", true);
                intent.putExtra("NAME", cardViewCategoryAdapter.getItem(position).Name);
                intent.putExtra("DESCRIPTION", cardViewCategoryAdapter.getItem(position).Description);
                // As on the folder path, an empty hierarchy gives the service name alone.
                intent.putExtra("SERVICE_HIERARCHY", (SERVICE_HIERARCHY.isEmpty() ? "" : SERVICE_HIERARCHY + " / ") + ((TextView) findViewById(R.id.tv_category)).getText().toString());
                // Call the 'StartTicket' activity
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_view_more).setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(getApplicationContext(), SearchCategory.class);
                intent.putExtra("SERVICEID", serviceId);
                intent.putExtra("SERVICE_HIERARCHY", (SERVICE_HIERARCHY.isEmpty() ? "" : SERVICE_HIERARCHY + " / ") + ((TextView) findViewById(R.id.tv_category)).getText().toString());
                intent.putExtra("NAME", ((TextView) findViewById(R.id.tv_category)).getText().toString());
                // Call the 'SearchCategory' activity
                startActivity(intent);
            }
        }));


    }

    /**
     * Downloads the service image in a background thread and shows it as a
     * circular drawable
     */
    private void getImage() {
        if (!Strings.isNullOrEmpty(urlImage)) {
            final ImageView imageView = findViewById(R.id.iv_service);
            try {
                // The download runs off the main thread because Android throws
                // NetworkOnMainThreadException for network access on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try (InputStream stream = (InputStream) new URL(urlImage).getContent()) {
                            Bitmap myBitmap = BitmapFactory.decodeStream(stream);
                            if (myBitmap != null) {
                                final RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getBaseContext().getResources(), myBitmap);
                                roundedBitmapDrawable.setCircular(true);
                                // Views may only be touched from the UI thread
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.setImageDrawable(roundedBitmapDrawable);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Allows performing an action when the "back" key of the mobile device is
     * pressed
     */
    @Override
    public void onBackPressed() {
        // Finishes before delegating so this level is closed in either case.
        finish();
        super.onBackPressed();
    }

    /**
     * Allows customizing the menu of buttons and commands to use in the
     * action bar, which is located at the top of the screen
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu, this adds items to the action bar if it is present.
        final MenuInflater menuInflate = getMenuInflater();
        menuInflate.inflate(R.menu.menu_cancel_letters, menu);
        return true;
    }

    /**
     * Allows identifying the button of the action bar that has been pressed
     * and applying the respective command
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button.
                onBackPressed();
                return true;
            case R.id.menu_item_cancel:
                // Returns to Portal and finishes only this activity.
                intent = new Intent(getApplicationContext(), Portal.class);
                startActivity(intent);
                finish();
                return true;
        }
        // Unmatched items are reported as handled without calling super.
        return true;
    }

    @Override
    public void onTaskSuccessful(String taskName) {
        {
            int opCode = -1;
            switch (taskName) {
                case "ServiceCategoryListTask":
                    opCode = 0;
                    break;
                default:
                    break;
            }
            switch (opCode) {
                case 0:
                    TypeToken<List<CategoryDetail>> token = new TypeToken<List<CategoryDetail>>() {
                    };
                    // The full list goes to SessionData; only the displayed list is cut.
                    List<CategoryDetail> loadedCategories = serviceCategoryListTask.getResponse(token.getType());
                    if (loadedCategories != null && loadedCategories.size() > 0) {
                        categories = new ArrayList<CategoryDetail>();
                        categories = loadedCategories;
                        SessionData.getInstance().setCategoryList(categories);
                        // Shows at most 5 categories, e.g. 8 results give 5 rows plus the "view
                        // more" link. subList is a view over the full list, not a copy.
                        if (loadedCategories.size() > 5) {
                            loadedCategories = loadedCategories.subList(0, 5);
                            findViewById(R.id.tv_view_more).setVisibility(View.VISIBLE);
                            ThemeColors.setTextView((TextView) findViewById(R.id.tv_view_more));
                        }

                        cardViewCategoryAdapter = new CardViewCategoryAdapter(this, loadedCategories);
                        // Set the data source for the adapter list filter
                        listViewService.setAdapter(cardViewCategoryAdapter);
                        ThemeColors.setListViewHeightBasedOnChildren(listViewService);
                    }
                    break;
                default:
                    break;
            }
        }


        // The image is loaded after the category request ends, whether it succeeded or failed.
        getImage();
    }

    @Override
    public void onTaskFailure(String taskName, String message) {
        getImage();

    }

}
