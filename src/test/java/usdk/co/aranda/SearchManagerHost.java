package usdk.co.aranda;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import org.xmlpull.v1.XmlPullParser;

/**
 * Android's search manager as the system runs it: the searchable of an activity is its own
 * "android.app.searchable" meta-data, else that of the activity its "android.app.default_searchable"
 * meta-data names. Robolectric's own answers none, so a SearchView would never start a search.
 */
@Implements(SearchManager.class)
public class SearchManagerHost {

    @Implementation
    protected SearchableInfo getSearchableInfo(ComponentName component) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo activity = activityInfo(context, component);
        if (activity == null || activity.metaData == null) {
            return null;
        }
        if (activity.metaData.getInt("android.app.searchable") == 0) {
            String name = activity.metaData.getString("android.app.default_searchable");
            if (name == null) {
                return null;
            }
            component = new ComponentName(component.getPackageName(),
                    name.startsWith(".") ? component.getPackageName() + name : name);
            activity = activityInfo(context, component);
            if (activity == null || activity.metaData == null || activity.metaData.getInt("android.app.searchable") == 0) {
                return null;
            }
        }
        XmlResourceParser xml = context.getResources().getXml(activity.metaData.getInt("android.app.searchable"));
        try {
            return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                    ClassParameter.from(Context.class, context),
                    ClassParameter.from(XmlPullParser.class, xml),
                    ClassParameter.from(ComponentName.class, component));
        } finally {
            xml.close();
        }
    }

    private static ActivityInfo activityInfo(Context context, ComponentName component) {
        try {
            return context.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
