/*
 * Declares a GET task that fetches branding details for a token.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

public class BrandingDetailTask extends GenericTask {
  public static final String ID = "BrandingDetailTask";

  public BrandingDetailTask(Activity parentActivity) {
    // The token goes in the query placeholder, and no progress message is set.
    super(ID, parentActivity, "/api/v8.6/branding/detail?token={token}", "GET");
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
