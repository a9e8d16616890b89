/*
 * Starts the service category list and service detail requests. Both send the caller's data as
 * "id" and project as "projectId", call execute() and return the task.
 */
package usdk.co.aranda.business;

import android.app.Activity;

import usdk.co.aranda.tasks.ServiceCategoryListTask;
import usdk.co.aranda.tasks.ServiceDetailTask;

public class Service {

    public ServiceCategoryListTask ServiceCategoryList(Activity activity, String data, String project) {
        ServiceCategoryListTask serviceCategoryListTask = new ServiceCategoryListTask(activity);
        serviceCategoryListTask.addParam("id", data);
        serviceCategoryListTask.addParam("projectId", project);
        serviceCategoryListTask.execute();

        return serviceCategoryListTask;
    }

    public ServiceDetailTask ServiceDetail(Activity activity, String data, String project) {
        ServiceDetailTask serviceDetailTask = new ServiceDetailTask(activity);
        serviceDetailTask.addParam("id", data);
        serviceDetailTask.addParam("projectId", project);
        serviceDetailTask.execute();

        return serviceDetailTask;
    }

}
