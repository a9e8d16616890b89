/*
 * Starts session requests (token validation, configuration, providers, branding and API version)
 * and receives task results as an OnTaskCompleted. The latest validation and configuration tasks
 * are kept in fields, so the success callback can reach the validation task. The other tasks are
 * only returned to the caller.
 */
package usdk.co.aranda.business;

import android.app.Activity;

import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.entities.Data;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.BrandingDetailTask;
import usdk.co.aranda.tasks.SessionConfigurationTask;
import usdk.co.aranda.tasks.SessionProvidersTask;
import usdk.co.aranda.tasks.SessionValidateTask;
import usdk.co.aranda.tasks.SettingApiVersionTask;

public class Session implements OnTaskCompleted {

    private SessionConfigurationTask sessionConfigurationTask;
    private SessionValidateTask sessionValidateTask;

    /**
     * The stored session token is sent in a Data body under the key "token".
     */
    public SessionValidateTask SessionValidate(Activity activity) {
        Data data = new Data("token", StorageData.getSessionToken());

        sessionValidateTask = new SessionValidateTask(activity);
        sessionValidateTask.setContent(data);
        sessionValidateTask.execute();

        return sessionValidateTask;
    }

    /**
     * Sends the same request as SessionValidate but reports to the given callback instead of an
     * Activity, and the task is not returned.
     */
    public void SessionValidateGCM(OnTaskCompleted callback) {
        Data data = new Data("token", StorageData.getSessionToken());

        sessionValidateTask = new SessionValidateTask(callback);
        sessionValidateTask.setContent(data);
        sessionValidateTask.execute();
    }

    public SessionConfigurationTask SessionConfiguration(Activity activity) {

        sessionConfigurationTask = new SessionConfigurationTask(activity);
        sessionConfigurationTask.execute();

        return sessionConfigurationTask;
    }

    public SessionProvidersTask sessionProvidersTask(Activity activity) {
        SessionProvidersTask sessionProvidersTask = new SessionProvidersTask(activity);
        sessionProvidersTask.execute();

        return sessionProvidersTask;
    }

    public BrandingDetailTask BrandingDetail(Activity activity, String token) {
        BrandingDetailTask brandingDetailTask = new BrandingDetailTask(activity);
        brandingDetailTask.addParam("token", token);

        brandingDetailTask.execute();

        return brandingDetailTask;
    }

    public SettingApiVersionTask SettingApiVersion(Activity activity) {
        SettingApiVersionTask settingApiVersionTask = new SettingApiVersionTask(activity);
        settingApiVersionTask.execute();

        return settingApiVersionTask;
    }

    @Override
    public void onTaskSuccessful(String taskName) {
        // Results are routed by task-name string; unlisted names are ignored, and configuration
        // success does nothing.
        switch (taskName) {
            case "SessionConfigurationTask":
                break;
            case "SessionValidateTask":
                // Acts on whichever validation task was created last. A second validation call
                // replaces the field, and if no validation was ever started the field is null and
                // this line throws.
                sessionValidateTask.handleSuccess();
                break;
        }
    }

    @Override
    public void onTaskFailure(String taskName, String message) {
        // Failures are ignored for both tasks
        switch (taskName) {
            case "SessionConfigurationTask":
                break;
            case "SessionValidateTask":
                break;
        }
    }

}
