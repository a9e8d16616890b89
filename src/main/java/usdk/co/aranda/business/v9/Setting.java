/*
 * Reads server settings and the API version. servers starts its task and returns it without
 * waiting, while getVersion blocks until its task ends and returns a plain number.
 */
package usdk.co.aranda.business.v9;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.util.concurrent.ExecutionException;

import usdk.co.aranda.tasks.v9.ApiVersionTask;
import usdk.co.aranda.tasks.v9.SettingServersTask;

public class Setting {
    public SettingServersTask servers(Activity activity) {
        SettingServersTask settingTask = new SettingServersTask(activity);
        settingTask.execute();
        return settingTask;
    }

    /**
     * <i>Obtiene la versión del API de USDK Mobile; 0 si no se pudo consultar.</i>
     *
     * @param activity
     * @return
     */
    public long getVersion(Activity activity) {

        long result = 0;

        ApiVersionTask apiVersionTask = new ApiVersionTask(activity);

        try {
            // get() waits for completion, which is why both checked exceptions are caught here.
            apiVersionTask.execute().get();
            if (apiVersionTask.webRequestClient.wasSuccessful()) {
                // The body is parsed as a Long and unboxed into result.
                result = apiVersionTask.getResponse(new TypeToken<Long>() {
                }.getType());
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return result;
    }
}
