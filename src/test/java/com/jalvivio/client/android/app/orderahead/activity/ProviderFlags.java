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
 * answering chosen R.bool flags (the provider switches) with the given values. Other resources are
 * read as shipped. Use with @Config(shadows = ProviderFlags.class); the values are cleared by
 * clear().
 */
@Implements(Resources.class)
public class ProviderFlags extends ShadowResources {

    private static final Map<Integer, Boolean> FLAGS = new HashMap<>();

    @RealObject
    private Resources resources;

    public static void set(int boolId, boolean value) {
        FLAGS.put(boolId, value);
    }

    public static void clear() {
        FLAGS.clear();
    }

    /** The Olo-style provider: the native Olo ordering of the side drawer. */
    public static void olo() {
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
        olo();
        set(R.bool.is_monkey_media_enabled, true);
        set(R.bool.is_monkey_media_catering_enabled, true);
    }

    @Implementation
    protected boolean getBoolean(int id) {
        Boolean value = FLAGS.get(id);
        if (value != null) {
            return value;
        }
        return reflector(ResourcesBool.class, resources).getBoolean(id);
    }

    @ForType(Resources.class)
    interface ResourcesBool {
        @Direct
        boolean getBoolean(int id);
    }
}
