/*
 * Asks the v8 session endpoint for the API version and, only when that gives 0, falls back to the
 * v9 setting endpoint.
 */
package usdk.co.aranda.factory;

import android.app.Activity;

import usdk.co.aranda.business.v8.Session;
import usdk.co.aranda.business.v9.Setting;

public class Version {
    public static long getVersion(Activity activity) {
        long version = new Session().SettingApiVersion(activity);
        if (version == 0) {
            version = new Setting().getVersion(activity);
        }
        return version;
    }
}
