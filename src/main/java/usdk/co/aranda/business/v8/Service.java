/*
 * Starts tasks that fetch a service's category list or its detail. Both send the service id and
 * projectId as params and return the running task.
 */
package usdk.co.aranda.business.v8;

import android.app.Activity;

import usdk.co.aranda.tasks.v8.ServiceCategoryListTask;
import usdk.co.aranda.tasks.v8.ServiceDetailTask;

public class Service
{
    public ServiceCategoryListTask ServiceCategoryList(Activity activity, String id, String projectId)
    {
        ServiceCategoryListTask use = new ServiceCategoryListTask(activity);
        use.addParam("id", id);
        use.addParam("projectId", projectId);
        use.execute();

        return use;
    }

    public ServiceDetailTask ServiceDetail(Activity activity, String id, String projectId)
    {
        ServiceDetailTask use = new ServiceDetailTask(activity);
        use.addParam("id", id);
        use.addParam("projectId", projectId);
        use.execute();

        return use;
    }
}
