package com.jalvivio.client.android.app.orderahead.helper;

import android.content.Context;

/**
 * The image loader the menu and reward adapters make; it holds the application context it is
 * made with.
 */
public class SimpleImageLoader {

    private final Context context;

    public SimpleImageLoader(Context context) {
        // The context is stored as given; this class does not switch to the application context
        // itself.
        this.context = context;
    }
}
