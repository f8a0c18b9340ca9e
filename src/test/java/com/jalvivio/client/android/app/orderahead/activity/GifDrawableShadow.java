package com.jalvivio.client.android.app.orderahead.activity;

import android.content.res.AssetFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * Test shadow of GifDrawable's decoder (GifInfoHandle): it decodes in native code that has no build for the host JVM. As on a
 * device, a drawable that is no GIF (the placeholder art is a PNG) is refused with an
 * IOException. Use with @Config(shadows = GifDrawableShadow.class, instrumentedPackages =
 * "pl.droidsonroids.gif").
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class GifDrawableShadow {

    /**
     * Replaces the handle's constructor, so no native code runs on the host JVM.
     */
    @Implementation
    protected void __constructor__(AssetFileDescriptor drawable) throws IOException {
        // Every drawable is refused, so the app's handling of a failed GIF always runs.
        throw new IOException("not a GIF");
    }
}
