/*
 * Checks that the "About Us" drawer entry, for a signed-in guest, opens EmbeddedBrowserWeb. The
 * screen loads a page from the local server on port 18081 and titles itself with the entry's name.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class EmbeddedBrowserWebTest {

    @Test
    public void aDrawerWebPageOpensInTheAppsBrowser() throws Exception {
        SignedIn.start();
        DrawerActivity drawer = (DrawerActivity) HomeActivityTest.home();
        SignedIn.tapDrawer(drawer, "About Us");
        EmbeddedBrowserWeb page = SignedIn.next(EmbeddedBrowserWeb.class);
        WebView web = page.findViewById(R.id.webView);
        // The loaded URL is polled rather than read at once, for up to 10 seconds.
        AppDriver.waitUntil(() -> Shadows.shadowOf(web).getLastLoadedUrl() != null, 10000);
        // The full address, port included, is compared, so any change to the page's configured
        // address fails this check.
        assertEquals("http://localhost:18081/pages/about.html", Shadows.shadowOf(web).getLastLoadedUrl());
        // The page has no action bar: its title line reads the entry's title.
        assertEquals("About Us", ((android.widget.TextView) page.findViewById(R.id.tvBrowserTitle)).getText().toString());
    }
}
