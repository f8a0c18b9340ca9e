/*
 * Turns geofence transitions delivered by Location Services into server region events and user
 * notifications. enqueueWork schedules the job under a fixed id, and onHandleWork parses the
 * incoming intent into a GeofencingEvent field before calling geofenceEvent. geofenceEvent reads
 * the transition type, the access token and printed card number extras, and the first triggering
 * geofence's request id and location. For ENTER or EXIT it calls regionEvent, which sends the
 * event through the shared AppUtil.sPxAPI client and returns the server's message or null. A
 * non-null message is shown by generateNotification, which uses two boolean resources to choose
 * the home screen that opens on tap.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.jalvivio.client.android.api.Coordinates;
import com.jalvivio.client.android.api.Region;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInsufficientTokenScopeException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.io.IOException;
import java.util.List;

/**
 * Listener for geofence transition changes.
 * Receives geofence transition events from Location Services in the form of an Intent containing
 * the transition type and geofence id(s) that triggered the transition. Creates a notification as the output.
 *
 */

public class GeofenceIntentService extends JobIntentService {

    public static final String TRANSITION_INTENT_SERVICE = "ReceiveTransitionsIntentService";
    private static final String TAG = GeofenceIntentService.class.getSimpleName();
    /**
     * JobIntentService groups work by this id, so every enqueueWork call for this class has to
     * pass the same value.
     */
    private static final int JOB_ID = 579;

    /**
     * Read from resources again on every generateNotification call; they decide which home screen
     * the notification opens.
     */
    boolean isOloEnabled,isDesignOneEnabled;
    /**
     * Shared between calls: regionEvent clears it before each request and returns whatever the
     * server call left in it.
     */
    private String message;
    public GeofenceIntentService() {}

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, GeofenceIntentService.class, JOB_ID, work);
    }

    /**
     * Handles incoming intents.
     *
     * @param intent sent by Location Services. This Intent is provided to Location Services (inside a PendingIntent)
     *               when addGeofences() is called.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        Log.i(TAG, "onHandleIntent");


        // Stored in a field because geofenceEvent reads it, so geofenceEvent depends on this
        // assignment having run first.
        geofencingEvent = GeofencingEvent.fromIntent(intent);


        if (geofencingEvent.hasError()) {
            Log.e(TAG, "Goefencing Error " + geofencingEvent.getErrorCode());
        } else {
            geofenceEvent(intent);
        }
    }

    /**
     * Written only by onHandleWork; holds the event currently being handled.
     */
    GeofencingEvent geofencingEvent;

    public void geofenceEvent(Intent intent) {

        int transitionType = geofencingEvent.getGeofenceTransition();
        // The empty defaults stay only when the intent has no extras at all; with extras present,
        // Bundle.getString gives null for a missing key.
        String resultEventAccessToken = "", printedCardNumber="";
        if (intent.getExtras() != null){
            resultEventAccessToken = intent.getExtras().getString("accessToken");
            printedCardNumber = intent.getExtras().getString("printedCardNumber");
        }

        Coordinates coordinates = new Coordinates();
        Region region = new Region();
        // Marks the region as identified by store code, which matches the geofence request ids set
        // below.
        region.setRegionType("storeCode");

        if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER) {

            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();

            Location mLocation = geofencingEvent.getTriggeringLocation();
            coordinates.setLatitude(mLocation.getLatitude());
            coordinates.setLongitude(mLocation.getLongitude());
            // Only the first triggering geofence is reported. If two store fences are entered in
            // one event, only the store code at index 0 is sent and notified.
            region.setStoreCode(triggeringGeofences.get(0).getRequestId());
            String sMessage = regionEvent(resultEventAccessToken, "ENTER", region, coordinates,printedCardNumber);
            // A null message means the server call failed, so a failed call posts no notification.
            if (sMessage != null)
                generateNotification(triggeringGeofences.get(0).getRequestId(), sMessage);

        } else if (transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {

            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();

            Location mLocation = geofencingEvent.getTriggeringLocation();
            coordinates.setLatitude(mLocation.getLatitude());
            coordinates.setLongitude(mLocation.getLongitude());
            region.setStoreCode(triggeringGeofences.get(0).getRequestId());

            String sMessage = regionEvent(resultEventAccessToken, "EXIT",region, coordinates,printedCardNumber);
            if (sMessage != null)
                generateNotification(triggeringGeofences.get(0).getRequestId(), sMessage);
        } else {
            // Dwell and any other transition types are only logged; no server call or notification
            // happens.
            Log.e("dwelling", "");
        }

    }


    /**
     * do region event
     *
     * @param accessToken event region access token
     * @param type        event type
     * @param region      event request region
     * @param coordinates coordinates
     * @return the server's message for this event, or null when the call fails
     */
    private String regionEvent(String accessToken, String type, Region region, Coordinates coordinates,String printedCardNumber) {
        message = null;
        try {

            // Creates the shared API client on first use, since this service can run before
            // anything else has built it.
            if (AppUtil.sPxAPI == null) {
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(BaseAndroidApp.getAppContext());
            }
            Log.e("region_eventtype ",type);
            // Passes the transition name ("ENTER" or "EXIT") together with the store code region
            // and the triggering coordinates.
            message = AppUtil.sPxAPI.regionEvent(BaseAndroidApp.getAppContext(), accessToken, coordinates, type, region,printedCardNumber);

        } catch (IOException e) {
            e.printStackTrace();

        } catch (PxException e) {
            e.printStackTrace();

        } catch (PxInsufficientTokenScopeException e) {
            e.printStackTrace();

        } catch (PxInvalidTokenException e) {
            e.printStackTrace();

        }

        // message is reset before each call, so a failed call returns null.
        return message;
    }


    /**
     * Posts a notification in the notification bar when a transition is detected.
     * If the user clicks the notification, control goes to the home screen.
     */
    private void generateNotification(String locationName, String message) {
        isOloEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isDesignOneEnabled=getResources().getBoolean(R.bool.is_design1_enabled);

        long when = System.currentTimeMillis();
        Intent launchIntent1;
        // Example: with both flags false, an explicit intent opens Home. If either flag is true,
        // an implicit intent with the action "<package>.HomeActivity" is used instead, and that
        // screen is also asked to clear its adapter object.
        if (!isOloEnabled && !isDesignOneEnabled) {
            launchIntent1=  new Intent(this, Home.class);
        } else {
            launchIntent1 = new Intent(getPackageName()+".HomeActivity");
            launchIntent1.putExtra("IsNeedToClearAdapterObject",true);
        }
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK makes the
        // chosen home screen the only activity in that task.
        launchIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // each time. It is immutable from Android 6 onward.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launchIntent1, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        // The channel id must match the channel created below, or Android 8 and later will not
        // show the notification.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "my_channel_01");
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        mBuilder.setSmallIcon(R.drawable.icon_transperent);
        mBuilder.setColor(getResources().getColor(R.color.primary_color));

        mBuilder.setContentText(message)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setDefaults(Notification.DEFAULT_SOUND)
                .setWhen(when)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

        String name = getResources().getString(R.string.app_name);

        NotificationManager mNotifyManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The channel has to exist before notify runs on Android 8 and later. Creating an existing
        // channel again does not change the importance it already has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", name,
                    NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            mNotifyManager.createNotificationChannel(notificationChannel);
        }

        // A fixed id of 0 means each new notification replaces the previous one instead of
        // stacking.
        if (mNotifyManager != null)
            mNotifyManager.notify(0 /* Notification id */, mBuilder.build());
    }
}
