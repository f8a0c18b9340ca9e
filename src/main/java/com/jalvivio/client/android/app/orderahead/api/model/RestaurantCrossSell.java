/*
 * Carries cross-sell display settings: nested category lists, a price-based switch, Integer
 * thresholds and counts, and a request id, each behind a getter and setter with no checks. The
 * Integer fields, the list and the id are null until set, while the price-based flag reads false.
 * Nothing here compares the counts with each other, so any limit logic is left to callers.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance needs every string in the nested lists to be reachable and serializable,
 * which String is.
 */
public class RestaurantCrossSell implements Serializable {
    /**
     * All fields are package-private, so classes in this package can change them without the
     * setters.
     */
    List<List<String>> categoryList;
    boolean isPriceBasedEnabled;
    /**
     * Every Integer field reads null until set, so unboxing one without a null check throws
     * NullPointerException.
     */
    Integer minimumPrice;
    Integer frequencyCount;
    Integer maximumLimit;
    String requestId;
    Integer frequencyCurrentCount;
    Integer currentDisplayCount;

    /**
     * Returns the stored outer list itself, so changes to it or to its inner lists affect this
     * object.
     */
    public List<List<String>> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<List<String>> categoryList) {
        this.categoryList = categoryList;
    }

    public boolean isPriceBasedEnabled() {
        return isPriceBasedEnabled;
    }

    public void setPriceBasedEnabled(boolean priceBasedEnabled) {
        isPriceBasedEnabled = priceBasedEnabled;
    }

    public Integer getMinimumPrice() {
        return minimumPrice;
    }

    public void setMinimumPrice(Integer minimumPrice) {
        this.minimumPrice = minimumPrice;
    }

    public Integer getFrequencyCount() {
        return frequencyCount;
    }

    public void setFrequencyCount(Integer frequencyCount) {
        this.frequencyCount = frequencyCount;
    }

    public Integer getMaximumLimit() {
        return maximumLimit;
    }

    public void setMaximumLimit(Integer maximumLimit) {
        this.maximumLimit = maximumLimit;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Integer getFrequencyCurrentCount() {
        return frequencyCurrentCount;
    }

    public void setFrequencyCurrentCount(Integer frequencyCurrentCount) {
        this.frequencyCurrentCount = frequencyCurrentCount;
    }

    public Integer getCurrentDisplayCount() {
        return currentDisplayCount;
    }

    public void setCurrentDisplayCount(Integer currentDisplayCount) {
        this.currentDisplayCount = currentDisplayCount;
    }

}
