/*
 * Serializable bean that pairs a region type with a store code; both fields stay null until their
 * setters are called, and the setters store values unchanged.
 */
package com.jalvivio.client.android.api;

import java.io.Serializable;

public class Region implements Serializable {
    private static final long serialVersionUID = -918936095069764101L;
    
    private String regionType;
    
    private String storeCode;

    public String getRegionType() {
        return regionType;
    }

    public void setRegionType(String regionType) {
        this.regionType = regionType;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }
}
