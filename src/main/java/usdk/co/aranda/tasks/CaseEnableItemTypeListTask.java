/*
 * Declares a POST task listing the item types enabled for cases.
 */
package usdk.co.aranda.tasks;

import android.app.Activity;

public class CaseEnableItemTypeListTask extends GenericTask {
  public static final String ID = "CaseEnableItemTypeListTask";

  public CaseEnableItemTypeListTask(Activity parentActivity) {
    // The path has no placeholders and no progress message is set.
    super(ID, parentActivity, "/service/api/v8.6/case/enableditemtype/list", "POST");
  }

  public void handleSuccess() {

  }

  public void handleFailure() {

  }
}
