package usdk.co.aranda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ContentHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import usdk.co.aranda.activities.Splash;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.fcm.MessagingService;

/**
 * Plays Android's part for the app under Robolectric: launches Splash as the launcher does, starts
 * the activities the app asks for, finishes them, hands results back, lets the main looper and the
 * background work run until the screen settles, and does what a user does on the screen.
 */
public class Host {
    private static final String PACKAGE = "usdk.co.aranda";

    private static final Map<Class<?>, Map<Field, Object>> INITIAL_STATICS = new HashMap<>();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    private Entry camera;
    private Toast lastToast;
    private final List<String> events = new ArrayList<>();

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry caller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Entry caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller == null ? null : controller.get();
        }
    }

    public Host() {
        // A spinner tells of a new selection after its next layout, with the chosen row's view, as
        // on a device (Robolectric's stand-in would tell at once, without the view).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        freshProcess();
        // A device's wall clock shows today; Robolectric's starts near 1970, and the app's own
        // java.util.Date reads the real one.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app);
        }
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        // A device has its graphics and network classes loaded; a fresh JVM loads them here, not
        // while the app's short splash delays run.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
        try {
            ((HttpURLConnection) new URL("http://127.0.0.1:1/").openConnection()).getResponseCode();
        } catch (IOException expected) {
            // nothing listens there
        }
        // A device's URLConnection.getContent() gives the body's stream whatever its type; the
        // JDK's would decode a picture into its own image class.
        try {
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            });
        } catch (Error alreadySet) {
            // by an earlier Host in this process
        }
    }

    /**
     * A new process of the app: no stored preferences, and the process-wide session holders
     * (app.SessionData, UserData, StorageData) as a fresh class load leaves them.
     */
    private void freshProcess() {
        app.getSharedPreferences("USDK", 0).edit().clear().commit();
        try {
            for (Class<?> holder : new Class<?>[]{SessionData.class, UserData.class, StorageData.class}) {
                Map<Field, Object> initial = INITIAL_STATICS.get(holder);
                if (initial == null) {
                    initial = new HashMap<>();
                    for (Field field : holder.getDeclaredFields()) {
                        if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                            field.setAccessible(true);
                            initial.put(field, field.get(null));
                        }
                    }
                    INITIAL_STATICS.put(holder, initial);
                }
                for (Map.Entry<Field, Object> field : initial.entrySet()) {
                    Object value = field.getValue() instanceof Map ? new HashMap<>() : field.getValue();
                    field.getKey().set(null, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores the services host as ConfigUrl would have, before the app starts. */
    public Host serverUrl(String url) {
        app.getSharedPreferences("USDK", 0).edit().putString("SERVICES_HOST", url).commit();
        return this;
    }

    public Host launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, Splash.class);
        start(intent, null, -1);
        settle();
        return this;
    }

    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).controller != null) {
                return stack.get(i).activity();
            }
        }
        return null;
    }

    /** Messages the app showed (toasts) and intents that leave the app, since the last call. */
    public List<String> events() {
        List<String> copy = new ArrayList<>(events);
        events.clear();
        return copy;
    }

    // region Running until the screen settles

    /**
     * Runs the main looper until nothing has happened for a while. Its clock keeps step with real
     * time, but stands still while the app's background work runs, as on a device whose network
     * answers at once: a delayed step never overtakes a download.
     */
    public void settle() {
        long start = System.nanoTime();
        long last = start;
        long quietSince = start;
        while (last - quietSince < 1_500_000_000L && last - start < 90_000_000_000L) {
            sleep(20);
            long now = System.nanoTime();
            boolean busy = backgroundBusy();
            if (busy) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(Math.min(now - last, 50_000_000L)));
            }
            last = now;
            boolean changed = startRequested() | removeFinished();
            noteToast();
            if (changed || busy) {
                quietSince = System.nanoTime();
            }
        }
    }

    private static boolean backgroundBusy() {
        Thread self = Thread.currentThread();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == self) {
                continue;
            }
            for (StackTraceElement frame : e.getValue()) {
                String name = frame.getClassName();
                if (name.startsWith(PACKAGE + ".") && !name.startsWith(PACKAGE + ".Host")
                        && !name.startsWith(PACKAGE + ".AppStart")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void noteToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            events.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private boolean startRequested() {
        boolean changed = false;
        if (top() == null) {
            return false;
        }
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            start(next.intent, caller, next.requestCode);
            changed = true;
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, Entry caller, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo.packageName.equals(app.getPackageName())) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (component == null || !component.getClassName().startsWith(PACKAGE + ".")) {
            if (component != null && component.getClassName().startsWith("com.journeyapps.")) {
                camera = new Entry(null, caller, requestCode);
                events.add("camera open: answer with 'scan <text>'");
            } else {
                outside = new Entry(null, caller, requestCode);
                events.add("leaves the app: " + intent);
            }
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Activity previous = top();
        if (previous != null && !previous.isFinishing()) {
            controllerOf(previous).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent.setComponent(component));
        stack.add(new Entry(controller, caller, requestCode));
        controller.setup();
        if (previous != null && !previous.isFinishing()) {
            controllerOf(previous).stop();
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (Entry entry : stack) {
            if (entry.activity() == activity) {
                return entry.controller;
            }
        }
        throw new IllegalStateException("not hosted: " + activity);
    }

    private boolean removeFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.activity();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = activity == top();
            stack.remove(i);
            entry.controller.pause().stop().destroy();
            if (wasTop) {
                Activity back = top();
                if (back != null) {
                    if (entry.caller != null && entry.caller.activity() == back && entry.requestCode >= 0) {
                        shadowOf(back).callOnActivityResult(entry.requestCode,
                                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    }
                    controllerOf(back).restart().resume();
                }
            }
            changed = true;
        }
        return changed;
    }

    // endregion

    // region What a user does

    public View view(String idName) {
        int id = idOf(idName);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View found = dialog.getWindow().getDecorView().findViewById(id);
            if (found != null) {
                return found;
            }
        }
        View found = top().getWindow().getDecorView().findViewById(id);
        if (found == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + top().getClass().getSimpleName());
        }
        return found;
    }

    /** The text a text view shows. */
    public String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** How many rows a list or recycler holds; none before it has an adapter. */
    public int rows(String idName) {
        View view = view(idName);
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getAdapter() == null ? 0 : ((RecyclerView) view).getAdapter().getItemCount();
        }
        return ((AdapterView<?>) view).getAdapter() == null ? 0 : ((AdapterView<?>) view).getAdapter().getCount();
    }

    /** Whether a toast showed this string since events() was last called; it reads them. */
    public boolean toasted(int message) {
        return events().contains("toast: " + top().getString(message));
    }

    public Host tap(String idName) {
        view(idName).performClick();
        settle();
        return this;
    }

    public Host type(String idName, String text) {
        View view = findViewOrActionView(idName);
        if (view instanceof SearchView) {
            ((SearchView) view).setQuery(text, true);
        } else if (view instanceof android.widget.SearchView) {
            ((android.widget.SearchView) view).setQuery(text, true);
        } else {
            ((TextView) view).setText(text);
        }
        settle();
        return this;
    }

    private View findViewOrActionView(String idName) {
        MenuItem item = menuItem(idName);
        if (item != null && item.getActionView() != null) {
            item.expandActionView();
            return item.getActionView();
        }
        return view(idName);
    }

    /** Picks row n of a list, spinner, tab bar or recycler; for expandable lists, child c of group n. */
    public Host pick(String idName, int n, int child) {
        View view = view(idName);
        if (view instanceof Spinner) {
            ((Spinner) view).setSelection(n, false);
        } else if (view instanceof ExpandableListView) {
            ExpandableListView list = (ExpandableListView) view;
            long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(n)
                    : ExpandableListView.getPackedPositionForChild(n, child);
            list.expandGroup(n);
            int flat = list.getFlatListPosition(packed);
            list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, list.getItemIdAtPosition(flat));
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            if (n >= list.getCount()) {
                throw new IllegalArgumentException(idName + " has no row " + n);
            }
            list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
        } else if (view instanceof TabLayout) {
            ((TabLayout) view).getTabAt(n).select();
        } else if (view instanceof RecyclerView) {
            row((RecyclerView) view, n).performClick();
        } else {
            throw new IllegalArgumentException(idName + " is not a list");
        }
        settle();
        return this;
    }

    /** Row n of a recycler, laid out on a phone-sized screen first. */
    private static View row(RecyclerView list, int n) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(n).itemView;
    }

    /** Chooses an item of the drawer, the bottom bar or the options menu. */
    public Host menu(String idName) {
        int id = idOf(idName);
        View decor = top().getWindow().getDecorView();
        for (View view : all(decor)) {
            Menu menu = view instanceof NavigationView ? ((NavigationView) view).getMenu()
                    : view instanceof BottomNavigationView ? ((BottomNavigationView) view).getMenu() : null;
            if (menu != null && menu.findItem(id) != null) {
                if (view instanceof BottomNavigationView) {
                    ((BottomNavigationView) view).setSelectedItemId(id);
                } else {
                    menu.performIdentifierAction(id, 0);
                }
                settle();
                return this;
            }
        }
        shadowOf(top()).clickMenuItem(id);
        settle();
        return this;
    }

    private MenuItem menuItem(String idName) {
        int id = idOf(idName);
        for (View view : all(top().getWindow().getDecorView())) {
            if (view instanceof Toolbar && ((Toolbar) view).getMenu().findItem(id) != null) {
                return ((Toolbar) view).getMenu().findItem(id);
            }
        }
        return null;
    }

    public Host back() {
        top().onBackPressed();
        settle();
        return this;
    }

    /** Answers the camera screen the app opened with a scanned QR text. */
    public Host scan(String text) {
        if (camera == null) {
            throw new IllegalStateException("the camera is not open");
        }
        Activity caller = camera.caller.activity();
        int requestCode = camera.requestCode;
        camera = null;
        shadowOf(caller).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        settle();
        return this;
    }

    public void screenshot(String path) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private int idOf(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        if (id == 0) {
            throw new IllegalArgumentException("no id " + idName);
        }
        return id;
    }

    // endregion

    // region What the screen shows

    public String screen() {
        StringBuilder out = new StringBuilder();
        for (String event : events()) {
            out.append("  ! ").append(event).append('\n');
        }
        Activity activity = top();
        out.append("== ").append(activity == null ? "(no activity)" : activity.getClass().getName()).append('\n');
        if (activity != null) {
            describe(activity.getWindow().getDecorView(), out, "  ");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            out.append("  -- dialog\n");
            describe(dialog.getWindow().getDecorView(), out, "    ");
        }
        return out.toString();
    }

    public void print(PrintStream out) {
        out.print(screen());
        out.flush();
    }

    private void describe(View root, StringBuilder out, String indent) {
        for (View view : all(root)) {
            if (!view.isShown()) {
                continue;
            }
            String name = view.getId() > 0 ? entryName(view.getId()) : null;
            CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                    : view instanceof SearchView ? ((SearchView) view).getQuery()
                    : view instanceof WebView ? ((WebView) view).getUrl() : null;
            boolean hasText = text != null && text.length() > 0;
            if (name == null && !hasText) {
                continue;
            }
            out.append(indent).append(name == null ? "-" : name).append(' ').append(view.getClass().getSimpleName());
            if (hasText) {
                out.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
                out.append(" hint \"").append(((TextView) view).getHint()).append('"');
            }
            if (view instanceof android.widget.RatingBar) {
                out.append(" stars=").append(((android.widget.RatingBar) view).getRating());
            }
            if (view instanceof Checkable && ((Checkable) view).isChecked()) {
                out.append(" [checked]");
            }
            if (!view.isEnabled()) {
                out.append(" [disabled]");
            }
            if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
                out.append(" rows=").append(((AdapterView<?>) view).getAdapter().getCount());
            } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
                out.append(" rows=").append(((RecyclerView) view).getAdapter().getItemCount());
            }
            out.append('\n');
        }
    }

    private String entryName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int c = 0; c < group.getChildCount(); c++) {
                    views.add(group.getChildAt(c));
                }
            }
        }
        return views;
    }

    // endregion

    /**
     * The app's process ends and the launcher starts it again: what the app stored stays, its
     * screens and the process-wide session holders go.
     */
    public Host restart() {
        Map<String, ?> stored = new HashMap<>(app.getSharedPreferences("USDK", 0).getAll());
        stack.clear();
        camera = null;
        freshProcess();
        android.content.SharedPreferences.Editor editor = app.getSharedPreferences("USDK", 0).edit();
        for (Map.Entry<String, ?> value : stored.entrySet()) {
            editor.putString(value.getKey(), String.valueOf(value.getValue()));
        }
        editor.commit();
        return launch();
    }

    /** Types text one key at a time, as a keyboard does, so a field that formats itself sees each key. */
    public Host keys(String idName, String text) {
        TextView view = (TextView) view(idName);
        for (char key : text.toCharArray()) {
            view.append(String.valueOf(key));
        }
        settle();
        return this;
    }

    /** Gives a rating bar a number of stars, as a touch on it does. */
    public Host stars(String idName, float stars) {
        ((android.widget.RatingBar) view(idName)).setRating(stars);
        settle();
        return this;
    }

    /** Taps the toolbar's navigation button: the drawer toggle on the home screens, else Up. */
    public Host nav() {
        for (View view : all(top().getWindow().getDecorView())) {
            if (view instanceof Toolbar && ((Toolbar) view).getNavigationContentDescription() != null) {
                CharSequence description = ((Toolbar) view).getNavigationContentDescription();
                for (View button : all(view)) {
                    if (button instanceof android.widget.ImageButton && description.equals(button.getContentDescription())) {
                        button.performClick();
                        drawFrames();
                        settle();
                        return this;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no navigation button on " + top().getClass().getSimpleName());
    }

    /** Draws the screen frame by frame for a second, as the display does while a drawer slides. */
    private void drawFrames() {
        View decor = top().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    /** Taps the n-th shown view with this id (0 = the first), for ids that repeat in list rows. */
    public Host tapShown(String idName, int n) {
        int id = idOf(idName);
        for (View view : all(top().getWindow().getDecorView())) {
            if (view.getId() == id && view.isShown() && n-- == 0) {
                view.performClick();
                settle();
                return this;
            }
        }
        throw new IllegalArgumentException("no shown view " + idName + " on " + top().getClass().getSimpleName());
    }

    /** Scrolls a list to its last row, as a finger does: the list tells its scroll listener. */
    public Host scroll(String idName) {
        android.widget.AbsListView list = (android.widget.AbsListView) view(idName);
        try {
            Field field = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
            field.setAccessible(true);
            android.widget.AbsListView.OnScrollListener listener = (android.widget.AbsListView.OnScrollListener) field.get(list);
            int count = list.getCount();
            if (listener != null && count > 0) {
                listener.onScroll(list, count - 1, 1, count);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        settle();
        return this;
    }

    private Entry outside;

    /**
     * Answers the last screen outside the app (a file or gallery picker) with a file the user
     * chose; the path's parent folders are made and a small file is written when it is missing.
     */
    public Host chooseFile(String path) throws IOException {
        if (outside == null || outside.caller == null) {
            throw new IllegalStateException("no picker is open");
        }
        File file = new File(path);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (path.endsWith(".png")) {
                    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    out.write(("chosen file " + file.getName() + "\n").getBytes("UTF-8"));
                }
            }
        }
        Entry picker = outside;
        outside = null;
        shadowOf(picker.caller.activity()).callOnActivityResult(picker.requestCode, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(file)));
        settle();
        return this;
    }

    /** Taps a view inside row n of a list or recycler as a finger does: a touch down and up. */
    public Host tapIn(String listId, int n, String idName) {
        View target;
        if (view(listId) instanceof AdapterView) {
            AdapterView<?> rows = (AdapterView<?>) view(listId);
            target = rows.getChildAt(n - rows.getFirstVisiblePosition()).findViewById(idOf(idName));
        } else {
            target = row((RecyclerView) view(listId), n).findViewById(idOf(idName));
        }
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0);
        target.dispatchTouchEvent(down);
        target.dispatchTouchEvent(up);
        settle();
        return this;
    }

    /**
     * Fills the input of row n of a list of fields as a user does: types the text into a text
     * box, sets a switch on ("1") or off, touches a drop-down and picks the entry with the text,
     * or taps any other input (a date or a list opens its dialog).
     */
    public Host fill(String listId, int n, String text) {
        AdapterView<?> list = (AdapterView<?>) view(listId);
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        View input = null;
        for (View v : all(row)) {
            if (v instanceof android.widget.EditText || v instanceof android.widget.CompoundButton || v instanceof Spinner) {
                input = v;
                break;
            }
        }
        if (input instanceof android.widget.EditText) {
            ((TextView) input).setText(text);
        } else if (input instanceof android.widget.CompoundButton) {
            ((android.widget.CompoundButton) input).setChecked("1".equals(text));
        } else if (input instanceof Spinner) {
            long now = android.os.SystemClock.uptimeMillis();
            input.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
            settle();
            Spinner spinner = (Spinner) input;
            for (int i = 0; i < spinner.getCount(); i++) {
                View item = spinner.getAdapter().getView(i, null, spinner);
                String label = item instanceof TextView ? ((TextView) item).getText().toString() : String.valueOf(spinner.getItemAtPosition(i));
                if (label.contains(text)) {
                    spinner.setSelection(i);
                }
            }
        } else {
            for (View v : all(row)) {
                if (v.hasOnClickListeners()) {
                    v.performClick();
                    break;
                }
            }
        }
        settle();
        return this;
    }

    /** Puts the focus in a text box, as touching it does. */
    public Host focus(String idName) {
        View view = view(idName);
        if (!view.requestFocus() && view.getOnFocusChangeListener() != null) {
            view.getOnFocusChangeListener().onFocusChange(view, true);
        }
        settle();
        return this;
    }

    /**
     * Hands a push message's data to the app's messaging service, as Firebase delivers one, and
     * taps the notification it shows.
     */
    public Host notify(Map<String, String> data) {
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("device@fcm.googleapis.com").setData(data).build());
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The system starts the tapped notification's intent in the running app.
        start(shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent(), null, -1);
        settle();
        return this;
    }
}
