package com.jalvivio.client.android.app.orderahead.api;

import java.util.List;

/**
 * A menu product with its images, labels and limits.
 */
public class Product implements java.io.Serializable {

    private String baseCalories;
    private String caloriesSeparator;
    private long chainProductId;
    private double cost;
    private String description;
    private String displayId;
    private long endHour;
    private long id;
    private String imageFileName;
    private List<Image> imageList;
    private String imageUrlSuffix;
    private String maxCalories;
    private long maximumQuantity;
    private List<MenuItemLabel> menuItemLabels;
    private long minimumQuantity;
    private String name;
    private long startHour;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setBaseCalories(String baseCalories) {
        this.baseCalories = baseCalories;
    }

    public void setCaloriesSeparator(String caloriesSeparator) {
        this.caloriesSeparator = caloriesSeparator;
    }

    public void setChainProductId(long chainProductId) {
        this.chainProductId = chainProductId;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public void setEndHour(long endHour) {
        this.endHour = endHour;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public void setImageUrlSuffix(String imageUrlSuffix) {
        this.imageUrlSuffix = imageUrlSuffix;
    }

    public void setMaxCalories(String maxCalories) {
        this.maxCalories = maxCalories;
    }

    public void setMaximumQuantity(long maximumQuantity) {
        this.maximumQuantity = maximumQuantity;
    }

    public void setMenuItemLabels(List<MenuItemLabel> menuItemLabels) {
        this.menuItemLabels = menuItemLabels;
    }

    public void setMinimumQuantity(long minimumQuantity) {
        this.minimumQuantity = minimumQuantity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartHour(long startHour) {
        this.startHour = startHour;
    }
}
