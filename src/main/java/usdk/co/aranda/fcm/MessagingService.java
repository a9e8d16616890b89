/*
 * Receives Firebase push messages, turns their data payload into a system notification that opens
 * the splash screen, and stores refreshed registration tokens. onMessageReceived reads the
 * message, ComposedId, CaseType and Id keys, replacing the missing ids with empty strings.
 * sendNotification uses these values for the intent extras, the subtitle and the notification tag.
 * A message with an empty data map produces no notification.
 */
package usdk.co.aranda.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

import usdk.co.aranda.R;
import usdk.co.aranda.activities.Splash;
import usdk.co.aranda.app.SessionData;
import usdk.co.aranda.app.StorageData;
import usdk.co.aranda.entities.Case;
import usdk.co.aranda.utils.CaseType;

public class MessagingService extends FirebaseMessagingService {

    private static final String TAG = "HelperMsgService";
    private static final String CHANEL_ID = "HELPER_CHANNEL_ID";
    private static final String CHANEL_NAME = "Channel Helper";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().size() > 0) {

            // message gets no default, so a missing key leaves the notification body null.
            String message = remoteMessage.getData().get("message");
            String composedId = (remoteMessage.getData().get("ComposedId") != null) ? remoteMessage.getData().get("ComposedId") : "";
            String caseType = (remoteMessage.getData().get("CaseType") != null) ? remoteMessage.getData().get("CaseType") : "";
            String idCase = (remoteMessage.getData().get("Id") != null) ? remoteMessage.getData().get("Id") : "";

            sendNotification(message, composedId, caseType, idCase);
        }

    }

    //recibe el mensaje que se envio desde firebase u lo muestra en la notificacion
    private void sendNotification(String messageBody, String stringComposedId, String codeCaseType, String caseIdInclude) {

        Intent intent = new Intent(this, Splash.class);

        // The splash screen receives the item id and type and opens the item for editing only when
        // both ComposedId and CaseType are present; in every other case it gets IS_ITEM_EDIT false
        // alone.
        if (!stringComposedId.isEmpty()) {
            if (!codeCaseType.isEmpty()) {
                Case oCase = new Case();

                oCase.id = stringComposedId;
                oCase.type.id = codeCaseType;

                // The raw code is already stored in oCase, so this reuses the variable for the
                // readable type name shown in the subtitle; Integer.valueOf throws on a
                // non-numeric code.
                codeCaseType = CaseType.getNameTypeCase(this, Integer.valueOf(codeCaseType));

                intent.putExtra("ITEM_ID",oCase.id);
                intent.putExtra("ITEM_TYPE",oCase.type.id);
                intent.putExtra("IS_ITEM_EDIT", true);
            }
            else {
                intent.putExtra("IS_ITEM_EDIT", false);
            }
        }
        else {
            intent.putExtra("IS_ITEM_EDIT", false);
        }

        // If a splash screen already runs in the task, the activities above it are closed instead
        // of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Random rand = new Random();
        // A number from 1 to 100 is the request code, so notifications built close together
        // usually get separate PendingIntents carrying their own extras; FLAG_ONE_SHOT lets each
        // of them fire once.
        int number = rand.nextInt(100) + 1;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, number, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_stat_ic_notification)
                        .setContentTitle(getString(getApplicationInfo().labelRes))
                        .setContentText(messageBody)
                        .setColor(Color.parseColor(SessionData.getCurrentColor()))
                        .setAutoCancel(false)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                        .setSound(defaultSoundUri)
                        .setSubText(codeCaseType + " - " + stringComposedId)
                        .setContentIntent(pendingIntent);

        String sNotificationID = (caseIdInclude == null || caseIdInclude.isEmpty()) ? String.valueOf(number) : caseIdInclude;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Android 8.0 and later need a channel, and creating one with an existing id does not add
        // a second channel, so this runs again on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANEL_ID, CHANEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(CHANEL_ID);
        }
        // The tag is the case id, so a newer message about a case replaces the earlier one. Without
        // a case id it is the random number, and a repeated number replaces the earlier one.
        notificationManager.notify(sNotificationID, 0, notificationBuilder.build());
    }

    //se genera el token del servicio
    @Override
    public void onNewToken(String token) {
        //Obtengo el nuevo token y lo guardo
        StorageData.initialize(this);
        // A null or empty token is not stored, which keeps the previous registration id.
        if(token!=null && !token.isEmpty())
            StorageData.setRegistrationId(token);
    }

    /**
     * Returns the installed versionCode and rethrows a missing package as an unchecked exception.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Error al obtener versión: "+e);
        }
    }

}
