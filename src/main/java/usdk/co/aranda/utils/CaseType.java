/*
 * Maps a numeric case item type to its localized title string, read through the given Context.
 */
package usdk.co.aranda.utils;

import android.content.Context;

import usdk.co.aranda.R;
import usdk.co.aranda.constants.Values;

public class CaseType {

    public static String getNameTypeCase(Context context, int caseType)
    {
        // Any value that matches none of the four constants falls through the switch, so the
        // caller gets "" rather than null.
        String name="";

        // 1 incident, 2 problem, 3 change, 4 service call
        switch (caseType)
        {
            case Values.VA_ITEM_TYPE_INCIDENT:
                name = context.getString(R.string.title_incident);
                break;

            case Values.VA_ITEM_TYPE_PROBLEM:
                name = context.getString(R.string.title_problem);
                break;

            case Values.VA_ITEM_TYPE_CHANGE:

                name = context.getString(R.string.title_change);
                break;

            case Values.VA_ITEM_TYPE_SERVICE_CALL:
                name = context.getString(R.string.title_service_call);
                break;
        }

        return name;
    }
}
