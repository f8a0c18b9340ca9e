/*
 * Holds the JSON object with the keys expires, id and ageOver21, mapped by Gson through the
 * SerializedName annotations; the getters and setters only read and write the fields, and toString
 * prints all three.
 */
package com.jalvivio.client.android.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.util.AppUtil;

import org.json.JSONObject;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "Jalvivio";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d(TAG, "From: " + message.getFrom());
        //Check if message contains a data payload
        if (message.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + message.getData());
            // The data map is wrapped in a JSONObject so optString can read the message key
            // without a null check; when the key is missing, optString returns an empty string
            // rather than null.
            JSONObject jsonObject = new JSONObject(message.getData());
            String displayText = jsonObject.optString("message");
            try {
                // Any exception from the preference lookup or from building and posting the
                // notification is caught and printed, so a bad message drops its notification
                // instead of crashing the service.
                if (AppUtil.getStringToPrefs(this, "gcm_checkbox_mode").equals("true")) {
                    generateNotification(getApplicationContext(), displayText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void generateNotification(Context context, String displayText) {
        long when = System.currentTimeMillis();
        Intent intent = new Intent(context, Splash_Screen.class);
        // NEW_TASK is needed because the activity is started from a service context, not an
        // activity; CLEAR_TASK removes any existing task, so Splash_Screen becomes its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE exists only from API 23, which is why it is chosen by SDK level; on apps
        // targeting Android 12 or later, creating a PendingIntent without a mutability flag
        // throws.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        String CHANNEL_ID = "my_channel_02";// The id of the channel.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context
                .getResources(), R.drawable.icon));
        mBuilder.setSmallIcon(R.drawable.icon_transperent);
        mBuilder.setColor(context.getResources().getColor(R.color.primary_color));
        mBuilder.setContentText(displayText)
                .setContentTitle(context.getString(R.string.app_name))
                .setDefaults(Notification.DEFAULT_SOUND)
                .setWhen(when)
                .setAutoCancel(true).
                setContentIntent(contentIntent).
                setStyle(new NotificationCompat.BigTextStyle().bigText(displayText));
        // The flag is stored each time a notification is built, before it is posted.
        AppUtil.saveBoolToPrefs(context, "from_push_notification", true);
        CharSequence name = context.getResources().getString(R.string.app_name);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Service.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O. Once a channel with this ID exists, the
        // system keeps its first importance and the user's settings, so changing the values here
        // does not change an already installed channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(mChannel);
        }

        if (notificationManager != null) {
            // The fixed ID 0 makes each push replace the one before it, so two messages in a row
            // leave only the second one showing.
            notificationManager.notify(0, mBuilder.build());
        }
    }

    /**
     * Called when FCM issues or rotates this device's token; this class only saves the token.
     */
    @Override
    public void onNewToken(String token) {
        AppUtil.saveFCMNotificationToken(token);
    }
}
