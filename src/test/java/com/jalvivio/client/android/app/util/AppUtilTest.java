package com.jalvivio.client.android.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    private static final List<Integer> THEME_FLAGS = Arrays.asList(R.bool.is_design1_enabled,
            R.bool.is_theme_one_enhancement_enabled, R.bool.is_zipline_enabled, R.bool.is_Signin_refresh_enabled);

    /** The app as built with only the given theme flags on. */
    private static Context builtWith(final Integer... on) {
        Context app = AppDriver.app();
        Resources base = app.getResources();
        final Resources flags = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return THEME_FLAGS.contains(id) ? Arrays.asList(on).contains(id) : super.getBoolean(id);
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return flags;
            }
        };
    }

    @Test
    public void themeIsChosenByTheFlags() {
        assertEquals(ThemeType.Other, AppUtil.themeType(builtWith()));
        assertEquals(ThemeType.Other, AppUtil.themeType(builtWith(R.bool.is_theme_one_enhancement_enabled)));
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
    public void homeIsTheOrderingHomeTheManifestOpens() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtil.navigateHomeScreen(screen);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(screen.getPackageName() + ".HomeActivity", home.getAction());
        assertTrue(home.getBooleanExtra("IsNeedToClearAdapterObject", false));
        assertNotNull(AppDriver.app().getPackageManager().resolveActivity(home, 0));
    }

    @Test
    public void preferencesKeepWhatIsSaved() {
        Context app = AppDriver.app();
        assertNull(AppUtil.getStringToPrefs(app, "user_ID"));
        assertFalse(AppUtil.getBoolToPrefs(app, "fromfb"));
        assertEquals(0, AppUtil.getIntegerToPrefs(app, "counter"));
        assertEquals(0L, AppUtil.getDateToPrefs(app, "checkintime"));
        AppUtil.saveStringToPrefs(app, "user_ID", "42");
        AppUtil.saveBoolToPrefs(app, "fromfb", true);
        AppUtil.saveIntegerToPrefs(app, "counter", 3);
        AppUtil.saveDateToPrefs(app, "checkintime", 1700000000000L);
        assertEquals("42", AppUtil.getStringToPrefs(app, "user_ID"));
        assertTrue(AppUtil.getBoolToPrefs(app, "fromfb"));
        assertEquals(3, AppUtil.getIntegerToPrefs(app, "counter"));
        assertEquals(1700000000000L, AppUtil.getDateToPrefs(app, "checkintime"));
        AppUtil.updateMyLocation(app, 40.5, -74.25);
        assertEquals(-74.25, AppUtil.getMyLastLocation(app).getLongitude(), 0.0001);
    }

    @Test
    public void connectedOnlyWithANetwork() {
        Context app = AppDriver.app();
        assertTrue(AppUtil.isConnected(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(AppUtil.isConnected(app));
    }

    @Test
    public void serverErrorsAreShownAsTheAppWords() {
        Context app = AppDriver.app();
        String[] mapped = app.getResources().getStringArray(R.array.mapped_error_messages);
        assertEquals(mapped[0], AppUtil.mapError(app, "Error: Authentication failed"));
        assertEquals("Card is blocked", AppUtil.mapError(app, "Card is blocked"));
        assertEquals(app.getString(R.string.default_service_error_text), AppUtil.mapError(app, null));
        assertEquals(app.getString(R.string.uniqueness_other), AppUtil.registerFormatUniquenessError(app, "nickname"));
    }

    @Test
    public void fingerprintCipherOpensOnlyWithItsKey() throws Exception {
        AppUtil.generateKey(AppDriver.app());
        assertFalse(AppUtil.initCipher(null, AppUtil.FINGERPRINT_KEY_NAME));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        assertFalse(AppUtil.initCipher(cipher, "no_such_key"));
    }
}
