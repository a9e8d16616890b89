/*
 * Wraps the client-account tasks (registration, detail, login, logout, password recovery and
 * change, project list, profile update) behind the User base type. Most methods start a task and
 * return it at once. ClientDetail instead blocks until its task finishes and returns the parsed
 * client, and getDetail wraps it for the User contract. Login enriches the caller's LoginData with
 * device details, including an identifier built by getImei from telephony data and the Android ID.
 * The two fields only keep the latest login and detail tasks.
 */
package usdk.co.aranda.business.v8;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.concurrent.ExecutionException;

import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.constants.Values;
import usdk.co.aranda.entities.Account;
import usdk.co.aranda.entities.LoginData;
import usdk.co.aranda.entities.PasswordUpdate;
import usdk.co.aranda.interfaces.User;
import usdk.co.aranda.tasks.v8.ClientAddTask;
import usdk.co.aranda.tasks.v8.ClientDetailTask;
import usdk.co.aranda.tasks.v8.ClientLoginTask;
import usdk.co.aranda.tasks.v8.ClientLogoutTask;
import usdk.co.aranda.tasks.v8.ClientPasswordRecoveryTask;
import usdk.co.aranda.tasks.v8.ClientPasswordTask;
import usdk.co.aranda.tasks.v8.ClientProjectListTask;
import usdk.co.aranda.tasks.v8.ClientUpdateTask;

public class Client extends User {
    /**
     * Replaced on each ClientLogin or ClientDetail call; only the latest task is kept, and nothing
     * in this class reads it back.
     */
    private ClientLoginTask clientLoginTask;
    private ClientDetailTask clientDetailTask;

    public ClientAddTask ClientAdd(Activity activity, usdk.co.aranda.entities.Client client) {
        ClientAddTask clientAddTask = new ClientAddTask(activity);
        clientAddTask.setContent(client);
        clientAddTask.execute();

        return clientAddTask;
    }

    public usdk.co.aranda.entities.Client ClientDetail(Activity activity, String id) throws ExecutionException, InterruptedException {
        clientDetailTask = new ClientDetailTask(activity, false);

        clientDetailTask.addParam("id", id);
        // get() blocks the calling thread until the task ends, so the success check below sees its
        // final state. A failed or interrupted wait surfaces as the declared exceptions.
        clientDetailTask.execute().get();

        usdk.co.aranda.entities.Client client = null;
        if (clientDetailTask.webRequestClient.wasSuccessful()) {
            // The anonymous TypeToken subclass captures the target type for Gson. When the request
            // did not succeed, client stays null.
            Type type = new TypeToken<usdk.co.aranda.entities.Client>() {
            }.getType();
            client = clientDetailTask.getResponse(type);
        }

        return client;
    }

    public ClientLoginTask ClientLogin(Activity activity, LoginData loginData) {
        // Returns "" while READ_PHONE_STATE is not granted, so DEVICEIMEI is sent empty in that
        // case.
        String IMEI = getImei(activity);
        // The token is not awaited: StorageData gets it only if and when the task succeeds,
        // possibly after the login below has started. The payload itself always carries the fixed
        // "000" as DEVICEREGISTRATIONID.
        Task<String> task = FirebaseMessaging.getInstance().getToken();
        task.addOnSuccessListener(StorageData::setRegistrationId);
        loginData.add("DEVICEBRANDID", Integer.toString(Values.VA_ANDROID_BRAND_ID));
        loginData.add("DEVICENAME", Build.MANUFACTURER + " " + Build.MODEL);
        loginData.add("CONSOLEID", Integer.toString(Values.VA_CONSOLE_ID));
        loginData.add("DEVICEIMEI", IMEI);
        loginData.add("DEVICEREGISTRATIONID", "000");

        // The task is built only after loginData has all five device fields, because it is set as
        // the task's content.
        clientLoginTask = new ClientLoginTask(activity);
        clientLoginTask.setContent(loginData);
        clientLoginTask.execute();

        return clientLoginTask;
    }

    public ClientLogoutTask ClientLogout(Activity activity) {
        ClientLogoutTask clientLogoutTask = new ClientLogoutTask(activity);
        clientLogoutTask.execute();

        return clientLogoutTask;
    }

    public ClientPasswordRecoveryTask ClientPasswordRecovery(Activity activity, String email) {
        Account account = new Account();
        account.email = email;

        ClientPasswordRecoveryTask clientPasswordRecoveryTask = new ClientPasswordRecoveryTask(activity);
        clientPasswordRecoveryTask.setContent(account);
        clientPasswordRecoveryTask.execute();

        return clientPasswordRecoveryTask;
    }

    public ClientPasswordTask ClientPassword(Activity activity, PasswordUpdate passwordUpdate) {
        ClientPasswordTask clientPasswordTask = new ClientPasswordTask(activity);
        clientPasswordTask.setContent(passwordUpdate);
        clientPasswordTask.execute();

        return clientPasswordTask;
    }

    public ClientProjectListTask ClientProjectList(Activity activity) {
        ClientProjectListTask clientProjectListTask = new ClientProjectListTask(activity);
        // Takes the user id from StorageData's session, so it depends on a session user id having
        // been stored earlier.
        clientProjectListTask.addParam("id", StorageData.getSessionUserId());
        clientProjectListTask.execute();
        return clientProjectListTask;
    }

    public ClientUpdateTask ClientUpdate(Activity activity, usdk.co.aranda.entities.Client client) {
        ClientUpdateTask clientUpdateTask = new ClientUpdateTask(activity);

        // The same client supplies the "id" parameter and is also set whole as the request
        // content.
        clientUpdateTask.addParam("id", client.id);
        clientUpdateTask.setContent(client);
        clientUpdateTask.execute();

        return clientUpdateTask;
    }

    /**
     * Unlike getImei, this never asks for the permission: it returns "0000" without it. Otherwise
     * it joins the device id (or Build.SERIAL when that is null) and the Android ID with "-".
     * Exceptions are not caught here.
     */
    public static String getImeiDevice(Context context) {
        String IMEI;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            IMEI = "0000";
        } else if (telephonyManager.getDeviceId() != null) {
            IMEI = telephonyManager.getDeviceId() + "-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            IMEI = Build.SERIAL + "-" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return IMEI;
    }

    /**
     * Returns "" when the permission is missing or any step throws. Otherwise the result is
     * "<first part>-<Android ID>", where the first part depends on the API level.
     */
    public static String getImei(Activity activity) {
        String IMEI = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // The grant arrives later through the activity's permission callback with request
                // code 1, so this call still returns "".
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            } else {
                // From Android O the first part is the device software version, or
                // Build.getSerial() when that is null. Older releases use the device id, falling
                // back to Build.SERIAL.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    if (telephonyManager.getDeviceSoftwareVersion() != null) {
                        IMEI = telephonyManager.getDeviceSoftwareVersion() + "-" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else {
                        IMEI = Build.getSerial() + "-" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                } else {
                    if (telephonyManager.getDeviceId() != null) {
                        IMEI = telephonyManager.getDeviceId() + "-" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                    } else {
                        IMEI = Build.SERIAL + "-" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is only logged, and the method still returns "".
            Log.d("Error", String.valueOf(e));
        }

        return IMEI;
    }

    /**
     * Fits the blocking ClientDetail to User's signature; null stands for an unsuccessful request
     * as well as a failed or interrupted task.
     */
    @Override
    public usdk.co.aranda.entities.Client getDetail(Activity activity, String id) {
        usdk.co.aranda.entities.Client client = null;
        try {
            client = ClientDetail(activity, id);
        } catch (ExecutionException e) {
            return null;
        } catch (InterruptedException e) {
            return null;
        }

        return client;
    }
}
