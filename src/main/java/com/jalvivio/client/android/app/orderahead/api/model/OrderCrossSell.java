/*
 * Carries one cross-sell recommendation for an order, with an item id, recommendation id, request
 * id and an availability flag.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;

/**
 * A cross-sell recommendation for an order.
 */
public class OrderCrossSell implements Serializable {

    /**
     * False until setCrossSellAvailable(true). Only the item id can be read back.
     */
    private boolean crossSellAvailable;
    private String itemId;
    private String recommendationId;
    private String requestId;

    public String getItemId() {
        return itemId;
    }

    public void setCrossSellAvailable(boolean crossSellAvailable) {
        this.crossSellAvailable = crossSellAvailable;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setRecommendationId(String recommendationId) {
        this.recommendationId = recommendationId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
