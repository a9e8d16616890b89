/*
 * Describes a GET of the item types enabled for the category in {id}; it sets no progress message
 * and both handlers are empty.
 */
package usdk.co.aranda.tasks.v9;

import android.app.Activity;

import usdk.co.aranda.tasks.GenericTask;

public class CategoryItemTypesEnabledTask extends GenericTask {
    public static final String ID = "CategoryItemTypesEnabledTask";
    public CategoryItemTypesEnabledTask(Activity activity) {
        super(ID, activity, "/service/api/v9/category/{id}/enabled/itemtypes", "GET");
    }

    @Override
    public void handleSuccess() {

    }

    @Override
    public void handleFailure() {

    }
}
