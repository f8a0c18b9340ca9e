/*
 * Models a menu entry that can nest. subItems and items hold further GroupItems, and
 * selectionGroups, suggestedItems and availability attach related data, so one instance can be the
 * root of a tree. The class is Serializable and has a no-argument constructor, a copy constructor,
 * and a getter and setter for every field. The copy constructor copies each scalar field. It
 * shares the nested lists with the source, except selectionGroups, which it rebuilds element by
 * element. A caller that edits a copy's subItems, items, suggestedItems or availability therefore
 * also changes the source object.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupItems implements Serializable {

    /**
     * Fields have package access, so classes in this package, including the copy constructor
     * below, can read and write them without going through the accessors.
     */
    String id;
    String name;
    boolean isActive;
    String increment;
    boolean isTaxable;
    String image;
    double minimumPrice;
    double maximumPrice;
    String description;
    String frontEndDescription;
    long minQuantity;
    String alias;
    boolean availableOnline;
    int sequence;
    String optionName;
    long leadTime;
    String calorieDefault;
    String calorieMinimum;
    String calorieMaximum;
    String showOnInvoice;
    String showOnConfirmation;
    List<SuggestedItems> suggestedItems;
    String dayParts;
    /**
     * Child entries of the same type, which gives the recursive structure; the field stays null
     * until a setter or the copy constructor fills it.
     */
    List<GroupItems> subItems;
    List<String> availability;
    List<GroupItems> items;
    List<SelectionGroup> selectionGroups;



    public GroupItems() {
    }

    /**
     * Throws NullPointerException when obj is null, because the first statement reads obj.id.
     */
    public GroupItems(GroupItems obj) {

            this.id = obj.id;
            this.name = obj.name;
            this.isActive = obj.isActive;
            this.increment = obj.increment;
            this.isTaxable = obj.isTaxable;
            this.image = obj.image;
            this.minimumPrice = obj.minimumPrice;
            this.maximumPrice = obj.maximumPrice;
            this.description = obj.description;
            this.frontEndDescription = obj.frontEndDescription;
            this.minQuantity = obj.minQuantity;
            this.alias = obj.alias;
            this.availableOnline = obj.availableOnline;
            this.sequence = obj.sequence;
            this.optionName = obj.optionName;
            this.leadTime = obj.leadTime;
            this.calorieDefault = obj.calorieDefault;
            this.calorieMinimum = obj.calorieMinimum;
            this.calorieMaximum = obj.calorieMaximum;
            this.showOnInvoice = obj.showOnInvoice;
            this.showOnConfirmation = obj.showOnConfirmation;
            // These list assignments copy references only, so the copy and obj share the very same
            // suggestedItems, subItems, availability and items lists.
            this.suggestedItems = obj.suggestedItems;
            this.dayParts = obj.dayParts;
            this.subItems = obj.subItems;
            this.availability = obj.availability;
            this.items = obj.items;
            this.selectionGroups = obj.selectionGroups;
        // Replaces the reference just taken from obj with a new list, so adding to or removing
        // from the copy's selection groups leaves obj's list untouched; each element goes through
        // SelectionGroup's own copy constructor.
        this.selectionGroups = new ArrayList<>();
        // A null or empty obj.selectionGroups gives an empty copy.
        for (int i = 0; obj.selectionGroups != null && i < obj.selectionGroups.size(); i++) {
            this.selectionGroups.add(new SelectionGroup(obj.selectionGroups.get(i)));
        }

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The accessors follow bean naming for a boolean property called active, which is why the pair
     * is isActive and setActive rather than getIsActive.
     */
    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getIncrement() {
        return increment;
    }

    public void setIncrement(String increment) {
        this.increment = increment;
    }

    public boolean isTaxable() {
        return isTaxable;
    }

    public void setTaxable(boolean taxable) {
        isTaxable = taxable;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getMinimumPrice() {
        return minimumPrice;
    }

    public void setMinimumPrice(double minimumPrice) {
        this.minimumPrice = minimumPrice;
    }

    public double getMaximumPrice() {
        return maximumPrice;
    }

    public void setMaximumPrice(double maximumPrice) {
        this.maximumPrice = maximumPrice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFrontEndDescription() {
        return frontEndDescription;
    }

    public void setFrontEndDescription(String frontEndDescription) {
        this.frontEndDescription = frontEndDescription;
    }

    public long getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(long minQuantity) {
        this.minQuantity = minQuantity;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isAvailableOnline() {
        return availableOnline;
    }

    public void setAvailableOnline(boolean availableOnline) {
        this.availableOnline = availableOnline;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public long getLeadTime() {
        return leadTime;
    }

    public void setLeadTime(long leadTime) {
        this.leadTime = leadTime;
    }

    public String getCalorieDefault() {
        return calorieDefault;
    }

    public void setCalorieDefault(String calorieDefault) {
        this.calorieDefault = calorieDefault;
    }

    public String getCalorieMinimum() {
        return calorieMinimum;
    }

    public void setCalorieMinimum(String calorieMinimum) {
        this.calorieMinimum = calorieMinimum;
    }

    public String getCalorieMaximum() {
        return calorieMaximum;
    }

    public void setCalorieMaximum(String calorieMaximum) {
        this.calorieMaximum = calorieMaximum;
    }

    public String getShowOnInvoice() {
        return showOnInvoice;
    }

    public void setShowOnInvoice(String showOnInvoice) {
        this.showOnInvoice = showOnInvoice;
    }

    public String getShowOnConfirmation() {
        return showOnConfirmation;
    }

    public void setShowOnConfirmation(String showOnConfirmation) {
        this.showOnConfirmation = showOnConfirmation;
    }

    public String getDayParts() {
        return dayParts;
    }

    public void setDayParts(String dayParts) {
        this.dayParts = dayParts;
    }

    /**
     * Returns the stored list itself, so a change made through it shows up in this object and in
     * every copy sharing that list.
     */
    public List<GroupItems> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<GroupItems> subItems) {
        this.subItems = subItems;
    }

    /**
     * In an object made by the copy constructor this is a fresh, non-null list, while after the
     * no-argument constructor it stays null until set; either way the live list is returned.
     */
    public List<SelectionGroup> getSelectionGroups() {
        return selectionGroups;
    }

    /**
     * Stores the caller's list reference as is, so later edits to that list reach this object, and
     * the separation the copy constructor set up for this field no longer holds.
     */
    public void setSelectionGroups(List<SelectionGroup> selectionGroups) {
        this.selectionGroups = selectionGroups;
    }

    public List<String> getAvailability() {
        return availability;
    }

    public void setAvailability(List<String> availability) {
        this.availability = availability;
    }

    public List<GroupItems> getItems() {
        return items;
    }

    public void setItems(List<GroupItems> items) {
        this.items = items;
    }

    public List<SuggestedItems> getSuggestedItems() {
        return suggestedItems;
    }

    public void setSuggestedItems(List<SuggestedItems> suggestedItems) {
        this.suggestedItems = suggestedItems;
    }
}
