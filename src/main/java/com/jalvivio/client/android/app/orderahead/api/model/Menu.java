/*
 * Holds a restaurant menu: its id, name, image path, active flag and category list. The category
 * list and image path can be read back through getters.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A restaurant menu with its categories.
 */
public class Menu implements Serializable {

    /**
     * Stored and returned by reference, so edits through getCategories change this menu.
     */
    private List<Category> categories;
    private int id;
    private String imagePath;
    /**
     * A boxed Boolean that is null until setIsActive is called.
     */
    private Boolean isActive;
    private String name;

    public List<Category> getCategories() {
        return categories;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setName(String name) {
        this.name = name;
    }
}
