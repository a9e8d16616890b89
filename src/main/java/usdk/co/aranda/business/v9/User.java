/*
 * Extends the base User type with v9 versions of the user operations: detail, news, projects,
 * license types and password change. getDetail and getLicensesTypes block until their tasks finish
 * and convert the response themselves, while the other methods start their task and return it for
 * the caller to follow. The current user's id for the news request comes from UserData.
 */
package usdk.co.aranda.business.v9;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.ExecutionException;

import usdk.co.aranda.R;
import usdk.co.aranda.app.UserData;
import usdk.co.aranda.business.ExceptionLibrary;
import usdk.co.aranda.entities.Client;
import usdk.co.aranda.entities.FieldValue;
import usdk.co.aranda.entities.ListDataInfo;
import usdk.co.aranda.entities.ListValues;
import usdk.co.aranda.tasks.v9.UserDetailTask;
import usdk.co.aranda.tasks.v9.UserNewsTask;
import usdk.co.aranda.tasks.v9.UserPasswordTask;
import usdk.co.aranda.tasks.v9.UserProjectsTask;
import usdk.co.aranda.tasks.v9.UserTypesLicenseTask;

public class User extends usdk.co.aranda.interfaces.User {
    /**
     * Holds the most recent detail task; each getUser call replaces it.
     */
    private UserDetailTask userDetailTask;

    @Override
    public Client getDetail(Activity activity, String userId) {
        // Both wait failures collapse into null, the same value an unsuccessful request gives, so
        // callers cannot tell them apart.
        try {
            return getUser(activity, userId);
        } catch (ExecutionException e) {
            return null;
        } catch (InterruptedException e) {
            return null;
        }
    }

    /**
     * <i>Obtiene la información del usuario solicitado</i>
     * @param activity
     * @param userId
     * @return
     * @throws ExecutionException
     * @throws InterruptedException
     */
    private Client getUser(Activity activity, String userId) throws ExecutionException, InterruptedException {
        userDetailTask = new UserDetailTask(activity);
        userDetailTask.addParam("id",userId);
        // get() waits for the task so that the success flag and response are final when read.
        userDetailTask.execute().get();
        return userDetailTask.webRequestClient.wasSuccessful() ?
                userDetailTask.getResponse(new TypeToken<Client>() {
                }.getType()) : null;
    }

    public UserNewsTask getNews(Activity activity) {
        UserNewsTask userNewsTask = new UserNewsTask(activity);
        userNewsTask.addParam("id", UserData.getInstance().getId());
        userNewsTask.execute();
        return userNewsTask;
    }

    public UserProjectsTask getProjects(Activity activity) {
        UserProjectsTask userProjectsTask = new UserProjectsTask(activity);
        userProjectsTask.execute();
        return userProjectsTask;
    }

    public ListDataInfo<ListValues> getLicensesTypes(Activity activity) {
        ListDataInfo<ListValues> results = new ListDataInfo<ListValues>();
        UserTypesLicenseTask userTypesLicenseTask = new UserTypesLicenseTask(activity);
        try {
            userTypesLicenseTask.execute().get();
            if (userTypesLicenseTask.webRequestClient.wasSuccessful()) {
                results = userTypesLicenseTask.getResponse(new TypeToken<ListDataInfo<ListValues>>() {
                }.getType());
            } else {
                // An unsuccessful response is turned into an exception carrying the localized
                // error text, so the single catch below reports it through ExceptionLibrary like
                // any other failure.
                throw new NullPointerException(activity.getString(R.string.msg_error));
            }

        } catch (Exception ex) {
            // On any failure the caller gets an empty ListDataInfo rather than null.
            results = new ListDataInfo<ListValues>();
            ExceptionLibrary.ExceptionLibrary(activity, ex.getMessage());
        }

        return results;
    }

    public UserPasswordTask updatePassWord(Activity activity, List<FieldValue> fieldValues) {
        UserPasswordTask userPasswordTask = new UserPasswordTask(activity);
        // The field values become the request body as given.
        userPasswordTask.setContent(fieldValues);
        userPasswordTask.execute();

        return userPasswordTask;
    }


}
