/*
 * Starts the sign-in, sign-out and password-recovery requests, each as a task created for the
 * activity, started immediately and returned so the caller can follow its completion. Login sends
 * the account fields as the request body, logout sends nothing, and recovery sends only the user
 * name as a parameter.
 */
package usdk.co.aranda.business.v9;

import android.app.Activity;

import java.util.List;

import usdk.co.aranda.entities.FieldValue;
import usdk.co.aranda.tasks.v9.AuthenticationLoginTask;
import usdk.co.aranda.tasks.v9.AuthenticationLogoutTask;
import usdk.co.aranda.tasks.v9.AuthenticationRecoverPasswordTask;

public class Authentication {
    /**
     * <i>Permite a un usuario autenticarse en la aplicación</i>
     *
     * @param activity
     * @param accountVars
     * @return
     */
    public AuthenticationLoginTask setLogin(Activity activity, List<FieldValue> accountVars) {
        AuthenticationLoginTask authenticationLoginTask = new AuthenticationLoginTask(activity);
        // The list of FieldValue entries is passed as the body as given; no field is added or
        // checked here.
        authenticationLoginTask.setContent(accountVars);
        authenticationLoginTask.execute();
        return authenticationLoginTask;
    }

    /**
     * <i>Permite cerrar la sesión de un usuario autenticado</i>
     *
     * @param activity
     * @return
     */
    public AuthenticationLogoutTask setLogout(Activity activity) {
        AuthenticationLogoutTask authenticationLogoutTask = new AuthenticationLogoutTask(activity);
        authenticationLogoutTask.execute();
        return authenticationLogoutTask;
    }

    public AuthenticationRecoverPasswordTask getRecoverPassword(Activity activity, String userName) {
        AuthenticationRecoverPasswordTask authenticationRecoverPasswordTask = new AuthenticationRecoverPasswordTask(activity);
        authenticationRecoverPasswordTask.addParam("userName", userName);
        authenticationRecoverPasswordTask.execute();
        return authenticationRecoverPasswordTask;
    }
}
