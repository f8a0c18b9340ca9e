/*
 * Models one selection group: its name, sequence, two disallow values held as longs, input type,
 * selection and quantity limits, a running current quantity and its list of SubItems. Besides
 * plain accessors, it has a copy constructor that rebuilds the sub-item list, so a copy's list can
 * be changed without touching the source's list.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectionGroup implements Serializable {

    String name;
    int sequence ;
    long disallowFrontEnd;
    long disallowBackEnd;
    String inputType;
    /**
     * The selection and quantity limits are kept as strings, and nothing in this class parses
     * them, so any numeric check happens wherever they are read.
     */
    String maxSelections;
    String minSelections;
    String maxQuanity;
    String minQuanity;
    /**
     * Unlike the limits, the current quantity is a primitive int, so it is 0 on a new instance
     * until it is set.
     */
    int currentQuantity;
    List<SubItems> subItems;

    public int getCurrentQuantity() {
        return currentQuantity;
    }

    public void setCurrentQuantity(int currentQuantity) {
        this.currentQuantity = currentQuantity;
    }

    public SelectionGroup() {
    }

    /**
     * Scalar fields are copied by value, and the list is rebuilt element by element. For example,
     * a source with 3 sub items gives a new list of 3 new SubItems, so adding or removing entries
     * in the copy leaves the source list as it was. If the source's subItems is null, size()
     * throws a NullPointerException.
     */
    public SelectionGroup(SelectionGroup selectionGroup) {

        this.name = selectionGroup.name;
        this.sequence = selectionGroup.sequence;
        this.disallowFrontEnd = selectionGroup.disallowFrontEnd;
        this.disallowBackEnd = selectionGroup.disallowBackEnd;
        this.inputType = selectionGroup.inputType;
        this.maxSelections = selectionGroup.maxSelections;
        this.minSelections = selectionGroup.minSelections;
        this.maxQuanity = selectionGroup.maxQuanity;
        this.minQuanity = selectionGroup.minQuanity;
        this.currentQuantity = selectionGroup.currentQuantity;

        subItems = new ArrayList<>();
        for(int i = 0; i< selectionGroup.subItems.size(); i++)
        {
            subItems.add(new SubItems(selectionGroup.subItems.get(i)));
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public long getDisallowFrontEnd() {
        return disallowFrontEnd;
    }

    public void setDisallowFrontEnd(long disallowFrontEnd) {
        this.disallowFrontEnd = disallowFrontEnd;
    }

    public long getDisallowBackEnd() {
        return disallowBackEnd;
    }

    public void setDisallowBackEnd(long disallowBackEnd) {
        this.disallowBackEnd = disallowBackEnd;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getMaxSelections() {
        return maxSelections;
    }

    public void setMaxSelections(String maxSelections) {
        this.maxSelections = maxSelections;
    }

    public String getMinSelections() {
        return minSelections;
    }

    public void setMinSelections(String minSelections) {
        this.minSelections = minSelections;
    }

    public String getMaxQuanity() {
        return maxQuanity;
    }

    public void setMaxQuanity(String maxQuanity) {
        this.maxQuanity = maxQuanity;
    }

    public String getMinQuanity() {
        return minQuanity;
    }

    public void setMinQuanity(String minQuanity) {
        this.minQuanity = minQuanity;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this group.
     */
    public List<SubItems> getSubItems() {
        return subItems;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes the caller makes to that
     * list are seen here.
     */
    public void setSubItems(List<SubItems> subItems) {
        this.subItems = subItems;
    }
}
