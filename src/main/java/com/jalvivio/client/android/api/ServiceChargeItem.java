/*
 * Serializable pairing of a DiscountAndServiceChargeItem with its full price. The price is kept as
 * a String and is never parsed here, so callers must do any formatting or numeric checks.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

/** 
 * A service charge item together with its full price.
 */

public class ServiceChargeItem implements Serializable
{

    private static final long serialVersionUID = -2552911492158377390L;
    
    private DiscountAndServiceChargeItem serviceChargeItem;
    private String fullPrice;
    
    public void setServiceChargeItem(DiscountAndServiceChargeItem serviceChargeItem) {
        this.serviceChargeItem = serviceChargeItem;
    }
    
    public void setFullPrice(String fullPrice) {
        this.fullPrice = fullPrice;
    }
    
    public DiscountAndServiceChargeItem getServiceChargeItem() {
        return serviceChargeItem;
    }
    
    public String getFullPrice() {
        return fullPrice;
    }
    
}
