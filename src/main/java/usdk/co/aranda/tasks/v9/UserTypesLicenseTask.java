/*
 * Registers a GET to the v9 user license types path with no placeholders and no progress message;
 * both result hooks are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class UserTypesLicenseTask extends GenericTask {

    public static final String ID = "UserTypesLicenseTask";

    public UserTypesLicenseTask(Activity caller) {
        super(ID, caller, "/service/api/v9/user/types/licenses", "GET");
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }

}
