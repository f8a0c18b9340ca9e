/*
 * Serializable wrapper that holds a single DiscountAndServiceChargeItem, so a discount line
 * carries the shared discount and service-charge fields under its own type.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/**
 * DiscountItem takes parameters from DiscountAndServiceChargeItem.
 * 
 * 
 *
 */
public class DiscountItem implements Serializable {

    private static final long serialVersionUID = 3985582011676957611L;
    
    private DiscountAndServiceChargeItem discountItem;

    public void setDiscountItem(DiscountAndServiceChargeItem discountItem) {
        this.discountItem = discountItem;
    }
    
    public DiscountAndServiceChargeItem getDiscountItem() {
        return discountItem;
    }


}
