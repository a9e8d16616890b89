/*
 * GETs branding details with a GET, passing a token through the {token} query placeholder.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class BrandingDetailTask extends GenericTask {
    public static final String ID = "BrandingDetailTask";

    public BrandingDetailTask(Activity callingActivity) {
        // No progress message is set, and the path sits under /api rather than /service/api.
        super(ID, callingActivity, "/api/v8.6/branding/detail?token={token}", "GET");
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
