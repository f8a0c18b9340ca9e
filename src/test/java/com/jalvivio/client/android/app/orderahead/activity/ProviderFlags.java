package com.jalvivio.client.android.app.orderahead.activity;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import com.jalvivio.client.android.app.orderahead.R;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.Map;

/**
 * Test shadow: lets a test run the ordering screens as a build for another provider would, by
 * answering chosen R.bool flags (the provider switches) with the given values, and chosen strings
 * (such as the sign-up field lists) with the given texts. Other resources are read as shipped. It is
 * the Resources shadow of every test (robolectric.properties): Robolectric keeps a Resources
 * object's shadow across the tests of one sandbox, so another shadow class of it would not cast.
 * The values are cleared by clear().
 */
@Implements(Resources.class)
public class ProviderFlags extends ShadowResources {

    /**
     * The maps are static so that values set before a screen is launched reach whichever Resources
     * object it uses, and they stay set across tests until clear() is called.
     */
    private static final Map<Integer, Boolean> FLAGS = new HashMap<>();
    private static final Map<Integer, String> TEXTS = new HashMap<>();

    @RealObject
    private Resources resources;

    /**
     * Only the given id is overridden; every other flag keeps its shipped value.
     */
    public static void set(int boolId, boolean value) {
        FLAGS.put(boolId, value);
    }

    /** A build whose string resource (e.g. signup_optional_fields_secondpage) reads otherwise. */
    public static void setText(int stringId, String value) {
        TEXTS.put(stringId, value);
    }

    public static void clear() {
        FLAGS.clear();
        TEXTS.clear();
    }

    /** The Olo-style provider: the native Olo ordering of the side drawer. */
    public static void olo() {
        // Clearing first keeps flags or texts left by another provider's setup out of this one.
        clear();
        set(R.bool.order_takeout_navigation_drawer_enable, true);
        set(R.bool.is_native_olo_enabled, true);
    }

    /** Open Dining, with the shipped Olo-style ordering off. */
    public static void openDining() {
        clear();
        set(R.bool.is_open_dining_enabled, true);
        set(R.bool.is_native_olo_enabled, false);
        set(R.bool.order_takeout_navigation_drawer_enable, false);
    }

    /** Monkey Media catering as the ordering provider: the drawer's ordering on, Olo and Open Dining off. */
    public static void monkeyMedia() {
        clear();
        set(R.bool.order_takeout_navigation_drawer_enable, true);
        set(R.bool.is_native_olo_enabled, false);
        set(R.bool.is_open_dining_enabled, false);
        set(R.bool.is_monkey_media_enabled, true);
        set(R.bool.is_monkey_media_catering_enabled, true);
    }

    /** Monkey Media catering beside the Olo-style ordering. */
    public static void monkeyMediaCatering() {
        // This starts from olo(), so it also clears anything set earlier.
        olo();
        set(R.bool.is_monkey_media_enabled, true);
        set(R.bool.is_monkey_media_catering_enabled, true);
    }

    @Implementation
    protected boolean getBoolean(int id) {
        // A null means the flag was never set, so the real value is read; a stored false is a real
        // override.
        Boolean value = FLAGS.get(id);
        if (value != null) {
            return value;
        }
        // The @Direct call reaches the real Resources method and not this shadow, which avoids
        // recursing into getBoolean.
        return reflector(ResourcesBool.class, resources).getBoolean(id);
    }

    @Implementation
    protected CharSequence getText(int id) {
        String value = TEXTS.get(id);
        // Texts fall through in the same way, and only a non-null stored text replaces the shipped
        // one.
        return value != null ? value : reflector(ResourcesBool.class, resources).getText(id);
    }

    @ForType(Resources.class)
    interface ResourcesBool {
        @Direct
        boolean getBoolean(int id);

        @Direct
        CharSequence getText(int id);
    }
}
