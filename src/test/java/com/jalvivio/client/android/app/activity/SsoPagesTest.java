/*
 * Robolectric tests that open the single sign-on web screens and check which page each one loads
 * and the token it carries. oloSite() sets the ordering configuration flag before it launches
 * OloSSO. The OloSSO tests differ in whether Guest.signedIn() ran first, which decides between the
 * signed-in and signed-out pages. The partner test also calls signInSSO, so a token exists for
 * MultiSSOBrowser to put in its page address. Page loads are checked through the shadow WebView,
 * and where the tests wait, they poll for up to 30 seconds.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.ProviderFlags;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The single sign-on pages: the Olo ordering site (OloSSO) and the two partner sites (MultiSSO, MultiSSOBrowser). */
@RunWith(RobolectricTestRunner.class)
public class SsoPagesTest {

    static OloSSO oloSite() {
        // The flag is set before launch so the screen starts with the ordering configuration on.
        ProviderFlags.set(R.bool.is_olo_configuration_enabled, true);
        // The "title" extra goes in with the launch intent, and the cast assumes AppDriver.launch
        // returns the started activity.
        return (OloSSO) AppDriver.launch(new Intent(AppDriver.app(), OloSSO.class).putExtra("title", "Order"));
    }

    @Test
    public void theOloSiteOpensSignedInWithTheGuestsOloToken() throws Exception {
        Guest.signedIn();
        OloSSO site = oloSite();
        WebView page = site.findViewById(R.id.oloWebView);
        String signedIn = site.getString(R.string.olo_loggedin_url);
        // The load is only checked after waiting, polling up to 30 seconds until the last loaded
        // URL equals the signed-in address from resources.
        AppDriver.waitUntil(() -> signedIn.equals(shadowOf(page).getLastLoadedUrl()), 30000);
        // The token travels as an extra HTTP header on that load, not in the URL.
        String token = shadowOf(page).getLastAdditionalHttpHeaders().get("X-Olo-ExternalToken");
        // The token is passed as the message, so a failing prefix check prints it.
        assertTrue(token, token.startsWith("at-"));
        // The same value must also be stored in prefs under "olo_access_token", so the screen both
        // sends and keeps it.
        assertEquals(token, AppUtil.getStringToPrefs(site, "olo_access_token"));
    }

    @Test
    public void theOloSiteOpensSignedOutForAGuestNotSignedInWithTheGuestStartAtHome() {
        StandIns.startAll();
        // This test skips Guest.signedIn(), so it starts StandIns and builds AppUtil.sPxAPI itself
        // before the screen opens.
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(AppDriver.app());
        ProviderFlags.set(R.bool.is_bottombar_button_enabled, true); // a build with the bottom bar
        OloSSO site = oloSite();
        // With no one signed in, the signed-out address must already be loaded, and here no wait
        // is used.
        assertEquals(site.getString(R.string.olo_non_loggedin_url), shadowOf((WebView) site.findViewById(R.id.oloWebView)).getLastLoadedUrl());
        AppDriver.tap(site.findViewById(R.id.homebtn)); // the signed-out bar's home: the guest start
        // Screens.nextIntent waits up to 5 seconds for the next started intent, which must target
        // Main.
        assertEquals(Main.class.getName(), Screens.className(Screens.nextIntent(5000)));
    }

    @Test
    public void aPartnerSiteOpensWithTheGuestsSsoTokenAndCard() throws Exception {
        Guest guest = Guest.signedIn();
        // signed in where single sign-on is configured: the sign-in screens keep an SSO token
        GuestAuthenticationFields credentials = new GuestAuthenticationFields();
        credentials.setUsername(guest.email);
        credentials.setPassword(Guest.PASSWORD);
        // The sign-in uses slot "1" with the first partner's client id and secret and the two read
        // scopes.
        guest.api.signInSSO(AppDriver.app(), "1", credentials, AppDriver.app().getString(R.string.multi_sso_client_id_1),
                AppDriver.app().getString(R.string.multi_sso_client_secret_1), "account_read user_read");

        MultiSSO sites = AppDriver.launch(MultiSSO.class);
        // Tapping the partner's button opens MultiSSOBrowser, and Screens.next waits up to 30
        // seconds for it.
        AppDriver.tap(sites.findViewById(R.id.button_layout));
        MultiSSOBrowser browser = (MultiSSOBrowser) Screens.next(30000);
        WebView page = browser.findViewById(R.id.webView);
        // Any non-null URL ends the wait, and the two checks below then look at its content.
        AppDriver.waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null, 30000);
        String url = shadowOf(page).getLastLoadedUrl();
        // The address must name the first partner's page and carry a token that starts with "at-".
        assertTrue(url, url.startsWith("http://localhost:18081/pages/multi_sso_1.html?token=at-"));
        // The signed-in card number ends the address as its card parameter.
        assertTrue(url, url.endsWith("&card=" + guest.api.getCardNumber()));
    }
}
