package usdk.co.aranda.utils;

import android.content.Context;

import usdk.co.aranda.R;

public class CaseType {

    public static String getNameTypeCase(Context context, int caseType)
    {
        String name="";

        // 1 incident, 2 problem, 3 change, 4 service call
        switch (caseType)
        {
            case 1:
                name = context.getString(R.string.title_incident);
                break;

            case 2:
                name = context.getString(R.string.title_problem);
                break;

            case 3:

                name = context.getString(R.string.title_change);
                break;

            case 4:
                name = context.getString(R.string.title_service_call);
                break;
        }

        return name;
    }
}
