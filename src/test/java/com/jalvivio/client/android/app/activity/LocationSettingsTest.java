/*
 * Checks that the notifications screen, reached from the home's drawer, saves both of its
 * checkboxes to the preferences as the strings "true" and "false".
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationSettingsTest {

    @Test
    public void notificationAndGeofenceChoicesAreKept() throws Exception {
        SignedIn.start();
        SignedIn.locatedAt(30.2672, -97.7431);
        DrawerActivity drawer = (DrawerActivity) HomeActivityTest.home();
        SignedIn.tapDrawer(drawer, "Notifications");
        MobileNotificationDesign1 settings = SignedIn.next(MobileNotificationDesign1.class);

        CheckBox push = settings.findViewById(R.id.gcm_notification_checkbox);
        AppDriver.tap(push);
        // Compared with the box's own state after the tap, so the test holds whichever way the
        // push box started.
        assertEquals(String.valueOf(push.isChecked()), AppUtil.getStringToPrefs(settings, "gcm_checkbox_mode"));

        CheckBox geofence = settings.findViewById(R.id.location_setting_checkbox);
        // setChecked(false) fixes the starting state, so the first tap must store "true" and the
        // second "false".
        geofence.setChecked(false);
        AppDriver.tap(geofence);
        assertEquals("true", AppUtil.getStringToPrefs(settings, "location_geofence"));
        AppDriver.tap(geofence);
        assertEquals("false", AppUtil.getStringToPrefs(settings, "location_geofence"));
    }
}
