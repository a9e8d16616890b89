/*
 * Shows one service from the session's service group and lets the user drill down through it. A
 * folder lists its child services, and each child opens another instance of this screen. A leaf
 * service asks the server for its issue categories and lists them, so one can be picked to start a
 * ticket. getConfiguration reads the launching intent and picks the path; getCategories starts the
 * request, and onTaskSuccessful fills the list when the request reports back. Each hop appends the
 * current title to a " / "-joined breadcrumb passed on in the SERVICE_HIERARCHY extra, so the
 * ticket screen receives the whole path.
 */
package usdk.co.aranda.activities.v9;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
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
import usdk.co.aranda.tasks.v9.ServiceCategoriesTask;
import usdk.co.aranda.utils.ThemeColors;

public class ServiceCategory extends AppCompatActivity implements OnTaskCompleted {

    /**
     * Every service of the group, searched by getServices to find the children of a folder.
     */
    private List<Service> services;
    private ServiceGroup serviceGroup;
    private ListView listViewService;
    private CardViewCategoryAdapter cardViewCategoryAdapter;
    private CardViewServiceCategoryAdapter cardViewServiceAdapter;
    /**
     * Categories returned by the server, cut to at most five before they are shown.
     */
    private List<CategoryDetail> categories;
    private ServiceCategoriesTask serviceCategoriesTask;
    /**
     * Id of the leaf service as a string, kept so the click listeners can pass it on as SERVICEID.
     */
    private String serviceId;
    /**
     * Breadcrumb of the screens visited before this one: empty on the first screen, and never null
     * once getConfiguration has run.
     */
    private String SERVICE_HIERARCHY;
    private Boolean isFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_category);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_category_type);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When the session holds no group, getConfiguration is skipped, so nothing from the intent
        // is read or shown.
        serviceGroup = SessionData.getInstance().getService();
        setTitle("");

        ThemeColors.changeImageLogo((ImageView) findViewById(R.id.view_prueba));
        if (serviceGroup != null) {
            getConfiguration();
        }

    }

    /**
     * SERVICE_HIERARCHY variable created to traceability of new ticket
     */
    private void getConfiguration() {
        // Missing extras fall back to id 0 and a non-folder item, and getService receives both to
        // locate the item within the group.
        Intent intent = getIntent();
        int id = intent.getIntExtra("ID", 0);
        isFolder = intent.getBooleanExtra("IS_FOLDER", false);
        final Service item = this.serviceGroup.getService(id, isFolder);
        services = serviceGroup.getServicesOriginal();
        TextView tvDescription = (TextView) findViewById(R.id.tv_description);
        tvDescription.setText(item.Description);
        boolean isDetail = intent.getBooleanExtra("IS_DETAIL", false);
        // A first screen gets no breadcrumb, so null becomes "" and the later isEmpty checks
        // decide whether a " / " separator is needed.
        SERVICE_HIERARCHY = intent.getStringExtra("SERVICE_HIERARCHY");
        if (SERVICE_HIERARCHY == null)
            SERVICE_HIERARCHY = "";
        // The label for the previous level is the caller's title when this screen was opened from
        // another instance of itself, otherwise the group name. Either way only the last seven
        // characters are kept, so "Hardware Support" becomes "Support".
        if (isDetail) {
            String name = intent.getStringExtra("NAME");
            if (name.length() > 7) {
                name = name.substring(name.length() - 7, name.length());
            }
            ((TextView) findViewById(R.id.tv_category_previous)).setText(name);
        } else {
            String name = serviceGroup.getName();
            if (name.length() > 7) {
                name = name.substring(name.length() - 7, name.length());
            }
            ((TextView) findViewById(R.id.tv_category_previous)).setText(name);
        }
        // A leaf service loads its categories from the server by service id and group id, while a
        // folder lists its children from the services already held in memory.
        if (!item.IsFolder) {
            String groupId = String.valueOf(serviceGroup.getId());
            getCategories(String.valueOf(item.Id), groupId);
        } else {
            getServices(Integer.valueOf(item.Id));
        }
        ((TextView) findViewById(R.id.tv_category)).setText(item.Name);
        final ImageView imageView = (ImageView) findViewById(R.id.iv_service);
        // A remote image is fetched and decoded on a worker thread, because Android does not allow
        // network access on the main thread. If decoding yields null, the view keeps what it
        // showed, and any failure is only printed.
        if (item.Image != null) {
            try {
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        try (InputStream inputStream = (InputStream) new URL(item.Image).getContent()) {
                            Bitmap d = BitmapFactory.decodeStream(inputStream);
                            if (d != null) {
                                final RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getBaseContext().getResources(), d);
                                roundedBitmapDrawable.setCircular(true);
                                // Views may only be touched on the UI thread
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
                });
                thread.start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Without an image URL, a built-in icon is used: a list icon for a leaf and a folder
            // icon for a folder. The icon is made circular and tinted by multiplying it with the
            // item's color string.
            Bitmap d;

            if (!item.IsFolder) {
                d = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_ic_service_list_2);
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(this.getResources(), d);
                roundedBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(roundedBitmapDrawable);
                imageView.setColorFilter(Color.parseColor(item.Color), PorterDuff.Mode.MULTIPLY);
            } else {
                d = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_folder);
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(this.getResources(), d);
                roundedBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(roundedBitmapDrawable);
                imageView.setColorFilter(Color.parseColor(item.Color), PorterDuff.Mode.MULTIPLY);
            }
        }

    }

    /**
     * Collects the services whose ParentId equals the given folder id, skipping entries with no
     * parent, and shows them with the list height fitted to its rows.
     */
    private void getServices(int serviceId) {
        List<Service> list = new ArrayList<>();
        for (Service item : this.services) {
            if (item.ParentId != null) {
                if (Integer.valueOf(item.ParentId) == serviceId) {
                    list.add(item);
                }
            }
        }
        listViewService = findViewById(R.id.lv_service_category);

        cardViewServiceAdapter = new CardViewServiceCategoryAdapter(this, list);
        listViewService.setAdapter(cardViewServiceAdapter);
        ThemeColors.setListViewHeightBasedOnChildren(listViewService);

        listViewService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a child opens a new instance of this screen for it. IS_DETAIL makes that
                // screen label its previous level with this screen's title, and the breadcrumb
                // grows by that title, so "IT" becomes "IT / Network".
                Intent intent = new Intent(getApplicationContext(), ServiceCategory.class);
                intent.putExtra("ID", Integer.valueOf(cardViewServiceAdapter.getItem(position).Id));
                intent.putExtra("IS_DETAIL", true);
                intent.putExtra("NAME", ((TextView) findViewById(R.id.tv_category)).getText().toString());
                intent.putExtra("IS_FOLDER", cardViewServiceAdapter.getItem(position).IsFolder);
                if (SERVICE_HIERARCHY.isEmpty())
                    intent.putExtra("SERVICE_HIERARCHY", ((TextView) findViewById(R.id.tv_category)).getText().toString());
                else
                    intent.putExtra("SERVICE_HIERARCHY", SERVICE_HIERARCHY + " / " + ((TextView) findViewById(R.id.tv_category)).getText().toString());
                startActivity(intent);
            }
        });
    }

    private void getCategories(int id) {
        List<CategoryDetail> list = new ArrayList<>();
        for (CategoryDetail item : this.categories) {
            if (item.parentId > 0) {
                if (item.parentId == id) {
                    list.add(item);
                }
            }
        }
        if (this.categories.size() > 0) {
            cardViewCategoryAdapter = new CardViewCategoryAdapter(this, list);
            cardViewCategoryAdapter.notifyDataSetChanged();
            listViewService.setAdapter(cardViewCategoryAdapter);
        }
    }

    /**
     * Get issue types allowed to this service
     *
     * @param serviceId - selected service
     * @param groupId   - current group
     */
    private void getCategories(String serviceId, String groupId) {
        // The request completes through onTaskSuccessful, which reads the response from
        // serviceCategoriesTask and fills listViewService; both are assigned here.
        usdk.co.aranda.business.v9.Service service = new usdk.co.aranda.business.v9.Service();
        serviceCategoriesTask = service.getCategories(this, serviceId, groupId);

        listViewService = findViewById(R.id.lv_service_category);

        this.serviceId = serviceId;

        listViewService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A category tap opens the ticket screen with the service id, the category's id,
                // name and description, and the breadcrumb ending in this screen's title.
                Intent intent = new Intent(getApplicationContext(), StartTicket.class);
                intent.putExtra("SERVICEID", ServiceCategory.this.serviceId);
                intent.putExtra("ID", cardViewCategoryAdapter.getItem(position).Id);
                intent.putExtra("IS_DETAIL", true);
                intent.putExtra("NAME", cardViewCategoryAdapter.getItem(position).Name);
                intent.putExtra("DESCRIPTION", cardViewCategoryAdapter.getItem(position).Description);
                intent.putExtra("SERVICE_HIERARCHY", (SERVICE_HIERARCHY.isEmpty() ? "" : SERVICE_HIERARCHY + " / ") + ((TextView) findViewById(R.id.tv_category)).getText().toString());
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_view_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view-more link opens a category search for the same service. The link is
                // made visible only when the server returned more than five categories.
                Intent intent = new Intent(getApplicationContext(), SearchCategory.class);
                intent.putExtra("SERVICEID", ServiceCategory.this.serviceId);
                intent.putExtra("SERVICE_HIERARCHY", (SERVICE_HIERARCHY.isEmpty() ? "" : SERVICE_HIERARCHY + " / ") + ((TextView) findViewById(R.id.tv_category)).getText().toString());
                intent.putExtra("NAME", ((TextView) findViewById(R.id.tv_category)).getText().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_cancel_letters, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow acts as back, and the cancel item opens the portal and closes this screen;
        // any other item is still reported as handled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_item_cancel) {
            Intent intent = new Intent(getApplicationContext(), Portal.class);
            startActivity(intent);
            finish();
            return true;
        }

        return true;
    }

    /**
     * Method access to UI
     *
     * @param nameTask
     */
    @Override
    public void onTaskSuccessful(String nameTask) {
        switch (nameTask) {
            case "ServiceCategoriesTask":
                Type resultType = new TypeToken<List<CategoryDetail>>() {
                }.getType();
                // A null or empty response leaves the list without rows and the view-more link
                // unchanged.
                List<CategoryDetail> cat = (List<CategoryDetail>) serviceCategoriesTask.getResponse(resultType);
                if (cat != null) {
                    if (cat.size() > 0) {
                        categories = new ArrayList<>();
                        // Server fields arrive in lower-case members and are copied into the
                        // capitalized ones that the adapter and click listeners read.
                        for (CategoryDetail item : cat) {
                            item.Id = item.id;
                            item.Name = item.name;
                            item.IsParent = item.isParent;
                            categories.add(item);
                        }
                        // The full list goes into the session before trimming. With eight
                        // categories, the session keeps all eight while the screen shows the first
                        // five and reveals the view-more link.
                        SessionData.getInstance().setCategoryList(categories);
                        if (categories.size() > 5) {
                            categories = categories.subList(0, 5);
                            findViewById(R.id.tv_view_more).setVisibility(View.VISIBLE);
                            ThemeColors.setTextView((TextView) findViewById(R.id.tv_view_more));
                        }
                        cardViewCategoryAdapter = new CardViewCategoryAdapter(this, categories);
                        listViewService.setAdapter(cardViewCategoryAdapter);
                        ThemeColors.setListViewHeightBasedOnChildren(listViewService);
                    }
                }
                break;
        }
    }

    /**
     * Failures are ignored, so the category list stays without rows.
     */
    @Override
    public void onTaskFailure(String nameTask, String error) {

    }
}
