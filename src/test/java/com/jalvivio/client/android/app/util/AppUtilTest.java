package com.jalvivio.client.android.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.BackgroundLocationScreenDesign1;
import com.jalvivio.client.android.app.activity.Balance;
import com.jalvivio.client.android.app.activity.Home;
import com.jalvivio.client.android.app.orderahead.activity.ProviderFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    /**
     * Only these booleans are overridden; every other resource comes from the real build.
     */
    private static final List<Integer> FLAGS = Arrays.asList(R.bool.is_design1_enabled,
            R.bool.is_theme_one_enhancement_enabled, R.bool.is_zipline_enabled, R.bool.is_Signin_refresh_enabled,
            R.bool.order_takeout_navigation_drawer_enable, R.bool.boudin, R.bool.is_home_screen_enabled);

    /** The app's resources as built with only the given theme and home flags on. */
    private static Resources flags(Resources base, final Integer... on) {
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                // A listed flag that is not named in "on" reads false, so each case states its
                // whole set of flags.
                return FLAGS.contains(id) ? Arrays.asList(on).contains(id) : super.getBoolean(id);
            }
        };
    }

    private static Context builtWith(final Integer... on) {
        final Resources resources = flags(AppDriver.app().getResources(), on);
        // The theme is chosen from the resources of the context it is given, so only getResources
        // needs wrapping.
        return new ContextWrapper(AppDriver.app()) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    /** The home that a screen of the app (the location screen) opens in a build with only the given flags on. */
    private static Intent homeOpenedWith(Integer... on) {
        // Every listed flag is set on or off, so a flag from an earlier call never carries over.
        for (Integer flag : FLAGS) {
            ProviderFlags.set(flag, Arrays.asList(on).contains(flag));
        }
        // setup() takes the screen through create, start and resume before it navigates.
        Activity screen = Robolectric.buildActivity(BackgroundLocationScreenDesign1.class).setup().get();
        AppUtil.navigateHomeScreen(screen);
        // This takes the started intent off the queue, so each call sees only its own home.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void themeIsChosenByTheFlags() {
        // Without design1, even the enhancement flag gives Other.
        assertEquals(ThemeType.Other, AppUtil.themeType(builtWith()));
        assertEquals(ThemeType.Other, AppUtil.themeType(builtWith(R.bool.is_theme_one_enhancement_enabled)));
        // design1 is needed for every ThemeOne value; zipline, sign-in refresh and enhancement
        // then choose the variant.
        assertEquals(ThemeType.ThemeOne, AppUtil.themeType(builtWith(R.bool.is_design1_enabled)));
        assertEquals(ThemeType.ThemeOneWithZipLine,
                AppUtil.themeType(builtWith(R.bool.is_design1_enabled, R.bool.is_zipline_enabled)));
        assertEquals(ThemeType.ThemeOneWithSignInRefresh,
                AppUtil.themeType(builtWith(R.bool.is_design1_enabled, R.bool.is_Signin_refresh_enabled)));
        assertEquals(ThemeType.ThemeOneEnhancement,
                AppUtil.themeType(builtWith(R.bool.is_design1_enabled, R.bool.is_theme_one_enhancement_enabled)));
        assertEquals(ThemeType.ThemeOneEnhancementWithZipLine, AppUtil.themeType(builtWith(R.bool.is_design1_enabled,
                R.bool.is_theme_one_enhancement_enabled, R.bool.is_zipline_enabled)));
    }

    @Test
    public void homeIsTheOneTheFlagsChoose() {
        Intent home = homeOpenedWith(R.bool.is_design1_enabled);
        // With design1 on, the home is opened by the implicit action "<package>.HomeActivity" and
        // not by a class, so the next line checks that the manifest resolves it.
        assertEquals(AppDriver.app().getPackageName() + ".HomeActivity", home.getAction());
        assertTrue(home.getBooleanExtra("IsNeedToClearAdapterObject", false));
        assertNotNull(AppDriver.app().getPackageManager().resolveActivity(home, 0));
        // The home-screen flag alone opens Home; with no flags on, Balance is the home.
        assertEquals(Home.class.getName(), homeOpenedWith(R.bool.is_home_screen_enabled).getComponent().getClassName());
        assertEquals(Balance.class.getName(), homeOpenedWith().getComponent().getClassName());
    }

    @Test
    public void serverErrorsAreShownAsTheAppWords() {
        Context app = AppDriver.app();
        String[] mapped = app.getResources().getStringArray(R.array.mapped_error_messages);
        // A known server text maps to the app's wording, unknown text is shown as it is, and null
        // gives the default service error.
        assertEquals(mapped[0], AppUtil.mapError(app, "Error: Authentication failed"));
        assertEquals("Card is blocked", AppUtil.mapError(app, "Card is blocked"));
        assertEquals(app.getString(R.string.default_service_error_text), AppUtil.mapError(app, null));
        // A field with no text of its own gets the catch-all uniqueness message.
        assertEquals(app.getString(R.string.uniqueness_other), AppUtil.registerFormatUniquenessError(app, "nickname"));
    }

    @Test
    public void fingerprintCipherOpensOnlyWithItsKey() throws Exception {
        // The key is made first, so the two failures come from the null cipher and the unknown key
        // name, not from a missing key.
        AppUtil.generateKey(AppDriver.app());
        assertFalse(AppUtil.initCipher(null, AppUtil.FINGERPRINT_KEY_NAME));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        assertFalse(AppUtil.initCipher(cipher, "no_such_key"));
    }

    @Test
    public void orderTimesAreCheckedAgainstNowAndTheLeadTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US);
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 20);
        // 20 minutes ahead is inside the 30-minute lead time, so it is invalid; 60 minutes ahead
        // is outside it.
        assertTrue(AppUtil.checkUserSelectInvalidTime(format.format(soon.getTime()), 30));
        soon.add(Calendar.MINUTE, 40);
        assertFalse(AppUtil.checkUserSelectInvalidTime(format.format(soon.getTime()), 30));
        assertEquals("18:30", AppUtil.twelvetotwentyfourformat("06:30 PM"));
        Calendar past = Calendar.getInstance();
        past.add(Calendar.HOUR, -1);
        // The unpadded "H:m" pattern is accepted too; a time an hour ago counts as a previous
        // time.
        assertTrue(AppUtil.checkUserSelectPreviousTime(new SimpleDateFormat("MM/dd/yyyy H:m", Locale.US).format(past.getTime())));
    }
}
