/*
 * Mutable, Serializable record of one favourite: its id and name and the vendor it belongs to. The
 * disabled and online flags have setters but no getters in this class.
 */
package com.jalvivio.client.android.app.orderahead.api;

import java.io.Serializable;

/**
 * A favourite order of the user.
 */
public class Favorites implements Serializable {

    /**
     * Boxed Boolean and Long fields stay null until set, where primitives would start as false or
     * 0.
     */
    private Boolean disabled;
    private Long id;
    private String name;
    private Boolean online;
    private Long vendorId;
    private String vendorName;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public void setVendorId(Long vendorId) {
        this.vendorId = vendorId;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }
}
