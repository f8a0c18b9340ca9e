package com.jalvivio.client.android.zipline.helper;

import android.content.Context;

/**
 * The Zipline screens' preferences: the ordering screens' PreferencesManager, on the app's default
 * preferences file, so "emailaddress", "token" and "sessionid" read back wherever they were saved.
 */
public class PreferencesManager extends com.jalvivio.client.android.app.orderahead.helper.PreferencesManager {

    public PreferencesManager(Context context) {
        // Adds nothing, so both classes read and write the very same keys.
        super(context);
    }
}
