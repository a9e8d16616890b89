/*
 * Starts the client-account requests. Each method builds one task bound to the given Activity,
 * fills its URL parameters with addParam and its body with setContent, calls execute() and hands
 * the task back so the caller can keep a reference to it. None of the methods keep the tasks they
 * create. Where an id is needed, it comes either from the caller or, for the project list, from
 * the user id held in StorageData. That call therefore only makes sense after a session user id
 * has been stored.
 */
package usdk.co.aranda.business;

import android.app.Activity;

import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.entities.Account;
import usdk.co.aranda.entities.PasswordUpdate;
import usdk.co.aranda.tasks.ClientAddTask;
import usdk.co.aranda.tasks.ClientDetailTask;
import usdk.co.aranda.tasks.ClientLoginTask;
import usdk.co.aranda.tasks.ClientLogoutTask;
import usdk.co.aranda.tasks.ClientPasswordRecoveryTask;
import usdk.co.aranda.tasks.ClientPasswordTask;
import usdk.co.aranda.tasks.ClientProjectListTask;
import usdk.co.aranda.tasks.ClientUpdateTask;

public class Client {

    private ClientLoginTask clientLoginTask;

    public ClientAddTask ClientAdd(final Activity activity, final usdk.co.aranda.entities.Client client) {
        final ClientAddTask clientAddTask = new ClientAddTask(activity);
        clientAddTask.setContent(client);
        clientAddTask.execute();

        return clientAddTask;
    }

    /**
     * The value sent under the "id" parameter is the session token passed in, not a numeric user
     * id.
     */
    public ClientDetailTask ClientDetail(final Activity activity, final String sessionToken) {
        final ClientDetailTask clientDetailTask = new ClientDetailTask(activity);
        clientDetailTask.addParam("id", sessionToken);
        clientDetailTask.execute();

        return clientDetailTask;
    }

    public ClientLogoutTask ClientLogout(final Activity activity) {
        final ClientLogoutTask clientLogoutTask = new ClientLogoutTask(activity);
        clientLogoutTask.execute();

        return clientLogoutTask;
    }

    /**
     * Only the email of the new Account is set, and that Account becomes the whole request body.
     */
    public ClientPasswordRecoveryTask ClientPasswordRecovery(final Activity activity, final String email) {
        final Account account = new Account();
        account.email = email;

        final ClientPasswordRecoveryTask clientPasswordRecoveryTask = new ClientPasswordRecoveryTask(activity);
        clientPasswordRecoveryTask.setContent(account);
        clientPasswordRecoveryTask.execute();

        return clientPasswordRecoveryTask;
    }

    public ClientPasswordTask ClientPassword(final Activity activity, final PasswordUpdate passwordUpdate) {
        final ClientPasswordTask clientPasswordTask = new ClientPasswordTask(activity);
        clientPasswordTask.setContent(passwordUpdate);
        clientPasswordTask.execute();

        return clientPasswordTask;
    }

    /**
     * The user id comes from StorageData rather than from an argument, so it reflects whatever
     * session is stored at call time.
     */
    public ClientProjectListTask ClientProjectList(final Activity activity) {
        final ClientProjectListTask clientProjectListTask = new ClientProjectListTask(activity);
        clientProjectListTask.addParam("id", StorageData.getSessionUserId());
        clientProjectListTask.execute();

        return clientProjectListTask;
    }

    /**
     * client.id goes both into the "id" parameter and, as part of the client, into the body; a
     * null client throws a NullPointerException when client.id is read, before execute() is
     * reached.
     */
    public ClientUpdateTask ClientUpdate(final Activity activity, final usdk.co.aranda.entities.Client client) {
        final ClientUpdateTask clientUpdateTask = new ClientUpdateTask(activity);
        clientUpdateTask.addParam("id", client.id);
        clientUpdateTask.setContent(client);
        clientUpdateTask.execute();

        return clientUpdateTask;
    }

}
