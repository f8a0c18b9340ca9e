/*
 * Keeps one Product in an eagerly created, process-wide singleton, so one part of the app can
 * store the selected menu item and another can read it later. The getter returns null until the
 * setter has been called, and nothing here synchronizes access.
 */
package com.jalvivio.client.android.app.orderahead.helper;

import com.jalvivio.client.android.app.orderahead.api.model.Product;

public class OpenDiningModifierDataHandler {

    private static final OpenDiningModifierDataHandler ourInstance = new OpenDiningModifierDataHandler();
    private Product product;

    public static OpenDiningModifierDataHandler getInstance() {
        return ourInstance;
    }

    private OpenDiningModifierDataHandler() {
    }

    public void setSelectedMenuItemProduct(Product product) {
        this.product = product;
    }

    public Product getSelectedMenuItemProduct() {
        return product;
    }
}
