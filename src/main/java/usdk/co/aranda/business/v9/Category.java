/*
 * Requests the item types enabled for a service; the service id is sent as the "id" parameter and
 * the started task is returned without waiting.
 */
package usdk.co.aranda.business.v9;

import android.app.Activity;

import usdk.co.aranda.tasks.v9.CategoryItemTypesEnabledTask;

public class Category {
    public CategoryItemTypesEnabledTask getEnableTypes(Activity activity, String serviceId) {
        CategoryItemTypesEnabledTask categoryItemTypesEnabledTask = new CategoryItemTypesEnabledTask(activity);
        categoryItemTypesEnabledTask.addParam("id",serviceId);
        categoryItemTypesEnabledTask.execute();

        return categoryItemTypesEnabledTask;
    }
}
