/*
 * Checks that the geofence work handler turns a location-services enter event into a notification
 * that carries the server's message for the entered store. SignedIn.start must run first, because
 * the access token and card put on the intent are read from the signed-in AppUtil.sPxAPI. The test
 * builds the extras the handler reads: the transition, the serialized geofence list and the
 * triggering location. It then calls onHandleWork directly on a service set up by Robolectric and
 * reads the first notification from the shadow NotificationManager.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GeofenceIntentServiceTest {

    @Test
    public void enteringAStoreRegionPostsTheServersMessage() throws Exception {
        SignedIn.start();
        // The fence's centre equals the triggering location set below, so that fix lies inside the
        // 200 m circle. The request id 1001 is the id the handler gets back for the triggered
        // fence.
        Geofence downtown = new Geofence.Builder().setRequestId("1001").setCircularRegion(30.2672, -97.7431, 200)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        ArrayList<byte[]> fences = new ArrayList<>();
        // Location Services passes geofences as SafeParcelable byte arrays in an ArrayList, so the
        // fence is serialized the same way the event parser reads it.
        fences.add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) downtown));
        Location here = new Location("fused");
        here.setLatitude(30.2672);
        here.setLongitude(-97.7431);
        // What Location Services sends for the geofences the app registered (Geofencing adds
        // the token and card to its pending intent).
        Intent event = new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", here)
                .putExtra("accessToken", AppUtil.sPxAPI.getTokenInfo().getAccessToken())
                .putExtra("printedCardNumber", SignedIn.card());

        // setupService creates the service and runs onCreate; onHandleWork then runs on the test
        // thread, and the assertion reads the notification right after it returns.
        GeofenceIntentService service = Robolectric.setupService(GeofenceIntentService.class);
        service.onHandleWork(event);

        NotificationManager manager = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first posted notification; if none was posted it throws
        // IndexOutOfBoundsException and the test fails.
        Notification posted = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Welcome to Downtown! Check in to earn points.",
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
