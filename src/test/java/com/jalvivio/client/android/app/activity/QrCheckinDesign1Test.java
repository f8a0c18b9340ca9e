/*
 * Checks the home-screen QR check-in. The phone has a location fix and the build flag is set to
 * qrcheckin. The screen first saves the nearest store, and a tap on codevalidtext then gets a
 * short card number that the screen displays.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertTrue;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;
import com.jalvivio.client.android.app.orderahead.activity.ProviderFlags;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCheckinDesign1Test {

    @Test
    public void checkingInAtTheNearestStoreShowsTheShortCode() throws Exception {
        SignedIn.start();
        // The phone is downtown with location on; the app keeps its last fix.
        SignedIn.locatedAt(30.2672, -97.7431);
        ProviderFlags.setText(R.string.homescreen_button_feature, "qrcheckin"); // a build that checks in from home
        QrCheckinDesign1 screen = (QrCheckinDesign1) HomeActivityTest.open("Check In");
        // The screen finds the nearest store first.
        AppDriver.waitUntil(() -> "1001".equals(AppUtil.getStringToPrefs(screen, "store")), 10000);
        AppDriver.tap(screen.findViewById(R.id.codevalidtext));
        AppDriver.waitUntil(() -> AppUtil.getStringToPrefs(screen, "short_card_number") != null, 10000);
        String code = AppUtil.getStringToPrefs(screen, "short_card_number");
        // The code is saved to the preferences and also displayed, so a second wait checks that it
        // appears among the screen's texts.
        AppDriver.waitUntil(() -> AppDriver.texts(screen).toString().contains(code), 10000);
        // An empty saved code would pass the text check trivially, hence the length check.
        assertTrue(code.length() > 0);
    }
}
