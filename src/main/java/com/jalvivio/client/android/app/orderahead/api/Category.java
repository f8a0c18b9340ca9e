package com.jalvivio.client.android.app.orderahead.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu category with its products.
 */
public class Category implements java.io.Serializable {

    private String description;
    private Long id;
    private String imageUrl;
    private String name;
    private ArrayList pricelist;
    private List<Product> products;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPricelist(ArrayList pricelist) {
        this.pricelist = pricelist;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
