package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import org.robolectric.Shadows;

import java.util.Arrays;

import standin.LoyaltyServer;

/**
 * Test support for the signed-in loyalty screens: a guest of the loyalty stand-in signed in as
 * the app does it, opening screens the app started, drawer rows, dialogs and bottom sheets.
 */
public final class SignedIn {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private SignedIn() {
    }

    /** A new guest, signed up and signed in as the sign-up and sign-in screens do it. */
    static LoyaltyServer start() throws Exception {
        LoyaltyServer server = LoyaltyServer.startServer();
        // Granted at install on a device; Robolectric's checks need it granted here.
        Shadows.shadowOf(AppDriver.app()).grantPermissions(android.Manifest.permission.INTERNET);
        // System.nanoTime() makes each address unique, so repeated sign-ups in one run never
        // collide on an existing email or username.
        String email = "guest" + System.nanoTime() + "@example.com";
        UserFields fields = new UserFields();
        fields.setFirstName("Pat");
        fields.setLastName("Lee");
        fields.setEmail(email);
        // The email doubles as the username, and the sign-in below uses that same value.
        fields.setUsername(email);
        fields.setPassword("Secret1!x");
        // The first card template code is used for both registration and sign-in, so both go
        // through the same template.
        String template = AppDriver.app().getResources().getStringArray(R.array.card_template_code)[0];
        // Screens read AppUtil.sPxAPI, so the guest must be signed in on this instance and not on
        // a private one.
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(AppDriver.app());
        AppUtil.sPxAPI.createAndRegister(AppDriver.app(), fields, new AccountFields(), Arrays.asList("email"), template);
        GuestAuthenticationFields credentials = new GuestAuthenticationFields();
        credentials.setUsername(email);
        credentials.setPassword("Secret1!x");
        AppUtil.sPxAPI.signIn(AppDriver.app(), template, credentials);
        // Sign-up and sign-in may queue started activities; clearing them makes nextIntent() and
        // next() see only what the test triggers afterwards.
        Shadows.shadowOf(AppDriver.app()).clearNextStartedActivities();
        return server;
    }

    /** The signed-in guest's card number. */
    static String card() {
        // Valid only after start() has signed a guest in on AppUtil.sPxAPI.
        return AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber();
    }

    /** Points the guest earns with the visit codes of a receipt. */
    static void applyVisitCodes(String... codes) {
        for (String code : codes) {
            // Each code goes to the current card, in the order given; no codes means no calls.
            AppUtil.sPxAPI.applyVisitCode(AppDriver.app(), AppUtil.sPxAPI.getCardNumber(), code);
        }
    }

    /** Location on and permitted, the phone at this place (the app keeps its last fix). */
    static void locatedAt(double latitude, double longitude) {
        Shadows.shadowOf(AppDriver.app()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager manager = (android.location.LocationManager)
                AppDriver.app().getSystemService(android.content.Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix carries the current time, so it reads as recent.
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
        // The coordinates also go straight to the app, besides the location manager's last fix.
        AppUtil.updateMyLocation(AppDriver.app(), latitude, longitude);
    }

    /** The guest's points, as the account information call reports them. */
    static java.math.BigDecimal points() throws Exception {
        // Reads only the first point balance; an account reporting none throws here.
        return AppUtil.sPxAPI.getAccountInformation(AppDriver.app()).getPointBalances().get(0).getBalance();
    }

    /** The next intent the app started an activity with. */
    static Intent nextIntent() {
        // A one-slot array because the lambda cannot assign a local; getNextStartedActivity()
        // takes each intent off the queue, so exactly one is consumed.
        final Intent[] next = new Intent[1];
        
        AppDriver.waitUntil(() -> (next[0] = Shadows.shadowOf(AppDriver.app()).getNextStartedActivity()) != null, 40000);
        return next[0];
    }

    /** The next screen the app started, launched; fails if it is not of the given class. */
    static <T extends Activity> T next(Class<T> cls) {
        final Intent[] next = new Intent[1];
        AppDriver.waitUntil(() -> (next[0] = Shadows.shadowOf(AppDriver.app()).getNextStartedActivity()) != null, 10000);
        Intent intent = next[0];
        // No intent, or one without a component, fails the same way as a screen of the wrong
        // class.
        if (intent == null || intent.getComponent() == null
                || !intent.getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but the app started " + intent);
        }
        return cls.cast(AppDriver.launch(intent));
    }

    /** Lets animations run as frames are drawn (a drawer slides only while it is drawn). */
    static void settle(Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        // Before layout the width and height are 0, and createBitmap rejects zero sizes, so each
        // side is at least 1.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(root.getWidth(), 1),
                Math.max(root.getHeight(), 1), android.graphics.Bitmap.Config.ARGB_8888);
        // 40 frames 20 ms apart give animations about 800 ms to run.
        for (int i = 0; i < 40; i++) {
            root.draw(new android.graphics.Canvas(bitmap));
            AppDriver.idleFor(20);
        }
    }

    /** The newest shown dialog that holds a view with this id. */
    static android.app.Dialog dialogWith(int id) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // Searching from the end returns the newest match; isShowing() skips dismissed dialogs
        // still in the list.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shows view " + id);
    }

    /** Opens the drawer with its Menu button, scrolls to the entry with this label and taps it. */
    public static void tapDrawer(DrawerActivity screen, String label) {
        AppDriver.tap(screen.findViewById(R.id.drawer_icon));
        settle(screen);
        ListView list = screen.findViewById(R.id.list_slidermenu);
        // Adapter positions, not child views, so entries scrolled out of view are still found.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof NavDrawerItem && ((NavDrawerItem) item).getTitle().equals(label)) {
                list.setSelection(i);
                settle(screen);
                // Children count from the first visible row: entry 7 with row 3 first visible is
                // child 4.
                AppDriver.tap(list.getChildAt(i - list.getFirstVisiblePosition()));
                return;
            }
        }
        throw new AssertionError("no drawer entry " + label);
    }
}
