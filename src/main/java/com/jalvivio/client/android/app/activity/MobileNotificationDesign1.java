package com.jalvivio.client.android.app.activity;

/**
 * The notification and geofence settings entry of the design-one drawer and home; the settings
 * screen itself is LocationSettings.
 */
public class MobileNotificationDesign1 extends LocationSettings {
}
