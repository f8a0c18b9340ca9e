package com.jalvivio.client.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvivio.client.android.app.activity.GeofenceIntentService;

/**
 * Entry point for geofence transitions; the work is handed off because onReceive must return
 * quickly.
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {
    /**
     * Receives incoming intents.
     *
     * @param context the application context.
     * @param intent  sent by Location Services. This Intent is provided to Location
     *                Services (inside a PendingIntent) when you call addGeofences()
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Enqueues a JobIntentService passing the context and intent as parameters
        GeofenceIntentService.enqueueWork(context, intent);
    }
}
