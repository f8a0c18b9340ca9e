/*
 * Models one catering sub-item: its description, price, portion, chosen quantity and availability,
 * with its selection groups and further sub-items nested inside. Instances come from the
 * no-argument constructor followed by the setters, or from the copy constructor. The copy
 * constructor copies the nested groups and sub-items object by object and shares the plain lists
 * and scalar values, so a copy can be changed without affecting the item it came from.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A catering sub-item with its own selection groups.
 */
public class SubItems implements Serializable {

    /**
     * Shared by reference with the source when an instance is copied.
     */
    private List<String> availability;
    private boolean availableOnline;
    private String calorieDefault;
    private String categoryId;
    private boolean defaultValue;
    private String description;
    private String frontEndDescription;
    private String id;
    /**
     * Declared as ArrayList rather than List. It is shared by reference when copied.
     */
    private ArrayList<String> modifierGroups;
    private String name;
    private String portion;
    private String portionType;
    /**
     * A double. The quantity next to it is a String.
     */
    private double price;
    private String quantity;
    /**
     * Each group is copied through SelectionGroup's copy constructor, so a copy's groups are
     * separate objects.
     */
    private List<SelectionGroup> selectionGroups;
    private int sequence;
    private String showOnConfirmation;
    private String showOnInvoice;
    /**
     * Items can nest to any depth. The copy constructor walks the whole tree.
     */
    private List<SubItems> subItems;

    /**
     * Needed because declaring the copy constructor removes Java's implicit default constructor.
     */
    public SubItems() {
    }

    /**
     * A copy whose chosen quantity and nested groups can change without touching the source;
     * the nested groups and sub-items are copied too.
     */
    public SubItems(SubItems source) {
        // Scalar values and strings are assigned directly. Strings cannot change, so sharing them
        // is harmless.
        this.availability = source.availability;
        this.availableOnline = source.availableOnline;
        this.calorieDefault = source.calorieDefault;
        this.categoryId = source.categoryId;
        this.defaultValue = source.defaultValue;
        this.description = source.description;
        this.frontEndDescription = source.frontEndDescription;
        this.id = source.id;
        // The list reference itself is shared, not copied. Changing its contents through one
        // object shows up in the other.
        this.modifierGroups = source.modifierGroups;
        this.name = source.name;
        this.portion = source.portion;
        this.portionType = source.portionType;
        this.price = source.price;
        this.quantity = source.quantity;
        this.sequence = source.sequence;
        this.showOnConfirmation = source.showOnConfirmation;
        this.showOnInvoice = source.showOnInvoice;
        // A null list stays null in the copy instead of becoming an empty list.
        if (source.selectionGroups != null) {
            this.selectionGroups = new ArrayList<>();
            // Example: a source with 2 selection groups gets a new list holding 2 new
            // SelectionGroup objects, so changes to the copy's groups leave the source's groups
            // untouched.
            for (SelectionGroup group : source.selectionGroups) {
                this.selectionGroups.add(new SelectionGroup(group));
            }
        }
        // Each level calls this constructor on its children, so copy time grows with the size of
        // the tree. The nesting must be a tree: a list that contains one of its ancestors would
        // recurse until the stack overflows.
        if (source.subItems != null) {
            this.subItems = new ArrayList<>();
            for (SubItems item : source.subItems) {
                this.subItems.add(new SubItems(item));
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Returned as text. Callers parse it when they need a number.
     */
    public String getQuantity() {
        return quantity;
    }

    public void setAvailability(List<String> availability) {
        this.availability = availability;
    }

    public void setAvailableOnline(boolean availableOnline) {
        this.availableOnline = availableOnline;
    }

    public void setCalorieDefault(String calorieDefault) {
        this.calorieDefault = calorieDefault;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Writes the field defaultValue, named this way because default is a Java keyword.
     */
    public void setDefault(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFrontEndDescription(String frontEndDescription) {
        this.frontEndDescription = frontEndDescription;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModifierGroups(ArrayList<String> modifierGroups) {
        this.modifierGroups = modifierGroups;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortion(String portion) {
        this.portion = portion;
    }

    public void setPortionType(String portionType) {
        this.portionType = portionType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * Unlike the copy constructor, the setters store the given list reference as it is.
     */
    public void setSelectionGroups(List<SelectionGroup> selectionGroups) {
        this.selectionGroups = selectionGroups;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setShowOnConfirmation(String showOnConfirmation) {
        this.showOnConfirmation = showOnConfirmation;
    }

    public void setShowOnInvoice(String showOnInvoice) {
        this.showOnInvoice = showOnInvoice;
    }

    public void setSubItems(List<SubItems> subItems) {
        this.subItems = subItems;
    }
}
