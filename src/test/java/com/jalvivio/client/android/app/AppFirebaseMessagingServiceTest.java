/*
 * Checks that AppFirebaseMessagingService shows a push's "message" data as a notification only
 * while the "gcm_checkbox_mode" preference is "true". Each test first saves the preference and
 * then starts the service under Robolectric. It then hands the service a message directly and
 * reads the result from the shadow NotificationManager.
 */
package com.jalvivio.client.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppFirebaseMessagingServiceTest {

    private static NotificationManager notifications() {
        return (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aPushMessageIsShownWhenNotificationsAreOn() {
        // The preference is stored as the string "true", and the service is set up only after it
        // is saved.
        AppUtil.saveStringToPrefs(AppDriver.app(), "gcm_checkbox_mode", "true");
        AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);
        // The test calls onMessageReceived directly, so no Firebase delivery is involved. The
        // builder requires "app@fcm" as the recipient.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("message", "Double points today!").build());
        // get(0) takes the first recorded notification. It throws IndexOutOfBoundsException when
        // nothing was posted, which fails the test.
        Notification shown = Shadows.shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Double points today!", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void noPushIsShownWhenNotificationsAreOff() {
        AppUtil.saveStringToPrefs(AppDriver.app(), "gcm_checkbox_mode", "false");
        AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("message", "Double points today!").build());
        // An empty list means no notification of any kind was posted, not just none with this
        // text.
        assertTrue(Shadows.shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
