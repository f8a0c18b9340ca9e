package com.jalvivio.client.android.app.orderahead.api;

import java.util.List;

/**
 * A restaurant menu with its categories.
 */
public class Menu implements java.io.Serializable {

    private List<Category> categories;
    private String imagePath;

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
