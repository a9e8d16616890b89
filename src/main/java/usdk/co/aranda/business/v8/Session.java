/*
 * Starts session tasks: token validation, configuration, sign-in providers, branding and API
 * version lookup. Validation sends the stored session token as Data content. Session also
 * implements OnTaskCompleted. When told that "SessionValidateTask" succeeded, it calls
 * handleSuccess on the validation task kept in its field, so that field must hold the task the
 * callback refers to. SettingApiVersion waits for its result, while the other methods return at
 * once.
 */
package usdk.co.aranda.business.v8;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.concurrent.ExecutionException;

import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.entities.Data;
import usdk.co.aranda.interfaces.OnTaskCompleted;
import usdk.co.aranda.tasks.v8.BrandingDetailTask;
import usdk.co.aranda.tasks.v8.SessionConfigurationTask;
import usdk.co.aranda.tasks.v8.SessionProvidersTask;
import usdk.co.aranda.tasks.v8.SessionValidateTask;
import usdk.co.aranda.tasks.v8.SettingApiVersionTask;

public class Session implements OnTaskCompleted
{
    /**
     * Each call to SessionValidate or SessionValidateGCM overwrites this field, so a success
     * callback always reaches the most recently started validation task.
     */
    private SessionValidateTask sessionValidateTask;
    private SessionConfigurationTask sessionConfigurationTask;

    public SessionValidateTask SessionValidate(Activity activity)
    {
        Data data = new Data("token", StorageData.getSessionToken());
        sessionValidateTask = new SessionValidateTask(activity);
        sessionValidateTask.setContent(data);
        sessionValidateTask.execute();

        return sessionValidateTask;
    }

    /**
     * Takes any OnTaskCompleted rather than an Activity and returns nothing, so its result is only
     * reported through that listener's callbacks.
     */
    public void SessionValidateGCM(OnTaskCompleted activity)
    {
        Data data = new Data("token", StorageData.getSessionToken());
        sessionValidateTask = new SessionValidateTask(activity);
        sessionValidateTask.setContent(data);
        sessionValidateTask.execute();
    }

    public SessionConfigurationTask SessionConfiguration(Activity activity)
    {
        sessionConfigurationTask = new SessionConfigurationTask(activity);
        sessionConfigurationTask.execute();
        return sessionConfigurationTask;
    }

    public SessionProvidersTask sessionProvidersTask(Activity activity)
    {
        SessionProvidersTask use = new SessionProvidersTask(activity);
        use.execute();

        return use;
    }

    public BrandingDetailTask BrandingDetail(Activity activity, String token)
    {
        BrandingDetailTask use = new BrandingDetailTask(activity);
        use.addParam("token", token);
        use.execute();

        return use;
    }

    /**
     * Blocks the calling thread on get() until the version task finishes. It returns the parsed
     * Long, or 0 when the response is not successful or the wait is interrupted or fails.
     * Exceptions thrown by getResponse are not caught here.
     */
    public long SettingApiVersion(Activity activity)
    {
        long result;
        SettingApiVersionTask sApiVersion = new SettingApiVersionTask(activity);

        try
        {
            sApiVersion.execute().get();

            if (sApiVersion.webRequestClient.wasSuccessful())
            {
                Type type = new TypeToken<Long>()
                {
                }.getType();
                result = sApiVersion.getResponse(type);
            }
            else
                result = 0;
        }
        catch (InterruptedException e)
        {
            result = 0;
            e.printStackTrace();
        }
        catch (ExecutionException e)
        {
            result = 0;
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onTaskSuccessful(String taskName)
    {
        // Task names are matched as exact strings. Only a successful validation triggers work, and
        // configuration success and unknown names do nothing.
        switch (taskName)
        {
            case "SessionValidateTask":
                sessionValidateTask.handleSuccess();
                break;
            case "SessionConfigurationTask":
                break;
        }
    }

    @Override
    public void onTaskFailure(String taskName, String jsonErrorData)
    {
        // Every failure is ignored, so jsonErrorData is never used here.
        switch (taskName)
        {
            case "SessionValidateTask":
                break;
            case "SessionConfigurationTask":
                break;
        }
    }
}
