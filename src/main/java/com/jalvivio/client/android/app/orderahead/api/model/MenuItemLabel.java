package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A label (e.g. vegetarian) of a menu item, with its images.
 */
public class MenuItemLabel implements Serializable {

    private String code;
    /**
     * Images are kept by reference, so changes to the passed list show here.
     */
    private List<Image> images;
    private String name;

    public void setCode(String code) {
        this.code = code;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }
}
