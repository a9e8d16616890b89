/*
 * POSTs to the v8.6 enabled-item-type list endpoint for cases and sets no progress message.
 */
package usdk.co.aranda.tasks.v8;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class CaseEnableItemTypeListTask extends GenericTask {
    public static final String ID = "CaseEnableItemTypeListTask";

    public CaseEnableItemTypeListTask(Activity callingActivity) {
        // The path has no placeholders.
        super(ID, callingActivity, "/service/api/v8.6/case/enableditemtype/list", "POST");
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
