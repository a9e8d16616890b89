/*
 * Answers SearchManager's searchable-configuration lookup in tests by reading the activity's
 * meta-data through the application's package manager. It then hands the XML to SearchableInfo's
 * own parser, reached by reflection, so the result is built the same way the platform would build
 * it.
 */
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
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Method;

/**
 * The system's search service, which Robolectric leaves out: an activity's searchable
 * configuration is its own "android.app.searchable" meta-data, or that of the activity its
 * "android.app.default_searchable" meta-data names (registered in robolectric.properties).
 */
@Implements(SearchManager.class)
public class SystemSearch {

    @Implementation
    protected SearchableInfo getSearchableInfo(ComponentName component) {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager packages = app.getPackageManager();
        try {
            ActivityInfo info = packages.getActivityInfo(component, PackageManager.GET_META_DATA);
            ComponentName searchable = component;
            // An activity without its own searchable entry falls back to the activity named by
            // default_searchable. With neither entry there is nothing to search, and null is
            // returned.
            if (info.metaData == null || !info.metaData.containsKey("android.app.searchable")) {
                String target = info.metaData == null ? null : info.metaData.getString("android.app.default_searchable");
                if (target == null) {
                    return null;
                }
                // A target starting with a dot is relative to the package: ".Find" in package a.b
                // becomes a.b.Find. Any other value is used as a full class name inside the same
                // package.
                searchable = new ComponentName(component.getPackageName(),
                        target.startsWith(".") ? component.getPackageName() + target : target);
                info = packages.getActivityInfo(searchable, PackageManager.GET_META_DATA);
            }
            // A null parser means the searchable meta-data does not point at an XML resource.
            XmlResourceParser xml = info.loadXmlMetaData(packages, "android.app.searchable");
            if (xml == null) {
                return null;
            }
            Method parse = SearchableInfo.class.getDeclaredMethod("getActivityMetaData",
                    Context.class, XmlPullParser.class, ComponentName.class);
            // getActivityMetaData is not public, so access is opened first. Invoking it with a
            // null receiver relies on it being static.
            parse.setAccessible(true);
            return (SearchableInfo) parse.invoke(null, app, xml, searchable);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // A missing activity or an unreachable parser fails the test outright rather than
            // returning null, which callers would read as "not searchable".
            throw new IllegalStateException(e);
        }
    }
}
