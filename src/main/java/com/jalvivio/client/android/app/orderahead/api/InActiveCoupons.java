/*
 * Mutable, Serializable record of a coupon with its id, name and error text; the name and error
 * can be read back, while the id has only a setter here.
 */
package com.jalvivio.client.android.app.orderahead.api;

import java.io.Serializable;

/**
 * A coupon the server did not apply, with its error.
 */
public class InActiveCoupons implements Serializable {

    private String error;
    private String id;
    private String name;

    public String getError() {
        return error;
    }

    public String getName() {
        return name;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
