/*
 * Serializable contract for a call that fetches restaurants and reports results through a
 * NetworkListener.
 */
package com.jalvivio.client.android.app.orderahead;

import android.content.Context;

import com.jalvivio.client.android.app.orderahead.listeners.NetworkListener;

import java.io.Serializable;

public interface OrderAheadAPI extends Serializable {
    public boolean getRestaurantsList(Context ctx, NetworkListener listener);
}
