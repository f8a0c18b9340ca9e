package com.jalvivio.client.android.app.activity;

/**
 * One perk choice of the enrollment config's perks selection field: its code and its label.
 */
public class PerksItem {

    private final String code;
    private final String label;

    public PerksItem(String code, String label) {
        // Code and label are kept as given and are not checked for null.
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
