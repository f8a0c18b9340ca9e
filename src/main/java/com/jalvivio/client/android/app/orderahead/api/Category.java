/*
 * Adds a raw, untyped price list to the base category; in this class it can be set but has no
 * getter.
 */
package com.jalvivio.client.android.app.orderahead.api;

import java.util.ArrayList;

/**
 * A menu category with its products.
 */
public class Category extends com.jalvivio.client.android.app.orderahead.api.model.Category {

    private ArrayList pricelist;

    public void setPricelist(ArrayList pricelist) {
        this.pricelist = pricelist;
    }
}
