/*
 * Pairs a coupon name with its check discount. The discount is a boxed Double, so it is null until
 * set, and callers that unbox it must check for null first.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

public class StoreBatchDiscounts  implements Serializable {

    String couponName;
    Double checkDiscount;

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public Double getCheckDiscount() {
        return checkDiscount;
    }

    public void setCheckDiscount(Double checkDiscount) {
        this.checkDiscount = checkDiscount;
    }
}
