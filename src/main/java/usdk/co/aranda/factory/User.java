/*
 * Static user operations: getDetail picks the v8 Client or the v9 User business class by the
 * session's API version, and license types and password updates always go to v9.
 */
package usdk.co.aranda.factory;

import android.app.Activity;

import java.util.List;

import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.entities.Client;
import usdk.co.aranda.entities.FieldValue;
import usdk.co.aranda.entities.ListDataInfo;
import usdk.co.aranda.entities.ListValues;
import usdk.co.aranda.tasks.v9.UserPasswordTask;

public class User {
    public static Client getDetail(Activity activity, String userName) {
        if (!SessionData.getInstance().isAPIV9()) {
            return new usdk.co.aranda.business.v8.Client().getDetail(activity, userName);
        }
        return new usdk.co.aranda.business.v9.User().getDetail(activity, userName);
    }

    public static ListDataInfo<ListValues> getLicensesTypes(Activity activity) {
        return new usdk.co.aranda.business.v9.User().getLicensesTypes(activity);
    }

    public static UserPasswordTask updatePassWord(Activity activity, List<FieldValue> fieldValues) {
        // Returns the task rather than an outcome, so the caller has to wait on it and check
        // whether it succeeded.
        return new usdk.co.aranda.business.v9.User().updatePassWord(activity, fieldValues);
    }




}
