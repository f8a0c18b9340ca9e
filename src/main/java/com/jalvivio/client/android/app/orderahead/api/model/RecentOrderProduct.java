/*
 * Pairs a Product with its order-history details: how many were ordered, when the order was
 * placed, its position in a recent-orders list and whether it is marked favorite. It is a plain
 * Serializable holder with getters and setters and no checks. The Product reference is stored as
 * given, so later changes to that Product show through here.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

public class RecentOrderProduct implements Serializable {
    Product product;
    long productCount;
    /**
     * Kept as a raw long; its unit and time base are not fixed here.
     */
    long timePlaced;
    long recentOrderPosition;
    boolean isFavoriteOrder;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public long getProductCount() {
        return productCount;
    }

    public void setProductCount(long productCount) {
        this.productCount = productCount;
    }

    public long getTimePlaced() {
        return timePlaced;
    }

    public void setTimePlaced(long timePlaced) {
        this.timePlaced = timePlaced;
    }

    public boolean isFavoriteOrder() {
        return isFavoriteOrder;
    }

    public void setFavoriteOrder(boolean isFavoriteOrder) {
        this.isFavoriteOrder = isFavoriteOrder;
    }

    public long getRecentOrderPosition() {
        return recentOrderPosition;
    }

    public void setRecentOrderPosition(long recentOrderPosition) {
        this.recentOrderPosition = recentOrderPosition;
    }

}
