package com.jalvivio.client.android.app.activity;

/**
 * One saved e-mail recipient of a referral.
 */
public class ListItem {
    private final String title;

    public ListItem(String title) {
        // The title is kept as given; null is not replaced here.
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
