/*
 * Describes one menu category as a Java-serializable bean: its identifiers, display text, image,
 * group fields, ordering values, availability flags and the Products it contains. Fields are
 * private and are reached only through getters and setters that do no validation, with no logic
 * linking one field to another.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable {

    private long id;
    private String name;
    private String description;
    private List<Product> products;
    /**
     * odId and menuId are String identifiers kept alongside the numeric id; nothing here derives
     * one from another.
     */
    private String odId;
    private String menuId;
    private String imageUrl;
    private String odGroupName;
    private String odGroupType;
    private String odGroupImage;
    /**
     * Two ordering values: position is a primitive long that defaults to 0, while sequence is a
     * boxed Integer that stays null until set.
     */
    private long position;
    private boolean availableOnline;
    private boolean isActive;
    private String abbreviation;
    private String alias;
    private Integer sequence;

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isAvailableOnline() {
        return availableOnline;
    }

    public void setAvailableOnline(boolean availableOnline) {
        this.availableOnline = availableOnline;
    }

    /**
     * Returns the alias text itself, which is null until setAlias is called.
     */
    public String isAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Returns the boxed sequence, which may be null; assigning it to an int unboxes it and throws
     * NullPointerException when it was never set.
     */
    public Integer isSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list by reference. Serializing a Category also serializes these Products,
     * so the list and each Product must be serializable.
     */
    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOdId() {
        return odId;
    }

    public void setOdId(String odId) {
        this.odId = odId;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getOdGroupName() {
        return odGroupName;
    }

    public void setOdGroupName(String odGroupName) {
        this.odGroupName = odGroupName;
    }

    public String getOdGroupType() {
        return odGroupType;
    }

    public void setOdGroupType(String odGroupType) {
        this.odGroupType = odGroupType;
    }

    public String getOdGroupImage() {
        return odGroupImage;
    }

    public void setOdGroupImage(String odGroupImage) {
        this.odGroupImage = odGroupImage;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
