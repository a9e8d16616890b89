/*
 * Requests the categories of a service within a project, sending the service id as "id" and the
 * project id separately, and returns the started task without waiting.
 */
package usdk.co.aranda.business.v9;

import android.app.Activity;

import usdk.co.aranda.tasks.v9.ServiceCategoriesTask;

public class Service {
    public ServiceCategoriesTask getCategories(Activity activity, String serviceId, String projectId) {
        ServiceCategoriesTask serviceCategoriesTask = new ServiceCategoriesTask(activity);
        serviceCategoriesTask.addParam("id", serviceId);
        serviceCategoriesTask.addParam("projectId", projectId);
        serviceCategoriesTask.execute();

        return serviceCategoriesTask;

    }
}
