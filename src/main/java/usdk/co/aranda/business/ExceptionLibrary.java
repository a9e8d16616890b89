/*
 * Turns a server error cause into a message for the user, shows it as a long Toast and writes it
 * to the debug log. A cause holding HTML is reduced to plain text, or replaced with a fixed string
 * when the context is exactly the Register activity. Known error codes are swapped for localized
 * strings, and any other text is shown as received. With a null context nothing is shown or
 * logged.
 */
package usdk.co.aranda.business;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.Register;
import usdk.co.aranda.utils.DetectHtml;

public class ExceptionLibrary {

    public static void ExceptionLibrary(Context context, String cause) {
        String message = cause;
        if (context != null && DetectHtml.isHtml(message)) {
            // The test compares the exact runtime class, so a subclass of Register takes the other
            // branch.
            if (context.getClass() == Register.class) {
                message = context.getString(R.string.message_user_not_project_defoult);
            } else {
                message.replaceAll("\\<[^>]*>", "");
                // Html.fromHtml parses the markup and toString() keeps only its text, so tags are
                // dropped and entities are decoded before the toast is shown.
                message = Html.fromHtml(message).toString();
            }
        }

        if (context != null) {
            if(message != null) {
                // Codes are matched case-sensitively and in full. For example, "UserExist" maps to
                // message_user_exist, while "userexist" or the same code with extra spaces falls
                // through and is shown unchanged.
                switch (message) {
                    case "SettingProjectIdNotFound":
                        message = context.getString(R.string.message_user_not_project_defoult);
                        break;
                    case "UserExist":
                        message = context.getString(R.string.message_user_exist);
                        break;
                    case "RatingAlreadyExists":
                        message = context.getString(R.string.message_rating_already_exists);
                        break;
                    case "InvalidUserData":
                        message = context.getString(R.string.message_user_data_error);
                        break;
                    case "TheUserHasNoProjects":
                        message = context.getString(R.string.message_user_no_projects);
                        break;
                    case "InactiveUser":
                        message = context.getString(R.string.message_inactive_user);
                        break;
                    case "LockedOutUser":
                        message = context.getString(R.string.message_locked_out_user);
                        break;
                    case "InvalidUserName":
                        message = context.getString(R.string.message_invalid_user);
                        break;
                    case "InvalidExtension":
                        message = context.getString(R.string.message_invalid_extension);
                        break;
                    case "InvalidUrlAfs":
                        message = context.getString(R.string.message_url_afs);
                        break;
                }
            } else {
                // A null cause still produces a toast, using this fixed English text.
                message = "General error";
            }
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            Log.d("ContentValues", "ExceptionLibrary: " + message);
        }
    }
}
