package com.jalvivio.client.android.app.activity;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import com.jalvivio.client.android.app.orderahead.activity.ProviderFlags;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.HashMap;
import java.util.Map;

/**
 * Test shadow: a build whose sign-up field lists (string resources such as
 * signup_optional_fields_secondpage) name other fields than the shipped ones; the flags of
 * ProviderFlags work beside them. Use with @Config(shadows = SignUpFieldLists.class); reset() clears both.
 */
@Implements(Resources.class)
public class SignUpFieldLists extends ProviderFlags {

    private static final Map<Integer, String> TEXTS = new HashMap<>();

    @RealObject
    private Resources resources;

    public static void set(int stringId, String value) {
        TEXTS.put(stringId, value);
    }

    public static void reset() {
        TEXTS.clear();
        ProviderFlags.clear();
    }

    @Implementation
    protected CharSequence getText(int id) {
        String value = TEXTS.get(id);
        return value != null ? value : reflector(ResourcesText.class, resources).getText(id);
    }

    @ForType(Resources.class)
    interface ResourcesText {
        @Direct
        CharSequence getText(int id);
    }
}
