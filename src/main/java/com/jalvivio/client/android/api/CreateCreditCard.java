/*
 * Request body for creating a payment method: it wraps a SpreedlyPaymentMethod under the JSON key
 * payment_method, holds an environment_key beside it, and renders itself to JSON through Gson in
 * toString.
 */
package com.jalvivio.client.android.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateCreditCard {
    @Expose
    @SerializedName("payment_method")
    private SpreedlyPaymentMethod spreedlyPaymentMethod;
    private String environment_key;

    public SpreedlyPaymentMethod getSpreedlyPaymentMethod() {
        return spreedlyPaymentMethod;
    }

    public void setSpreedlyPaymentMethod(SpreedlyPaymentMethod spreedlyPaymentMethod) {
        this.spreedlyPaymentMethod = spreedlyPaymentMethod;
    }

    public String getEnvironment_key() {
        return environment_key;
    }

    public void setEnvironment_key(String environment_key) {
        this.environment_key = environment_key;
    }

    @Override
    public String toString() {
        // A new default Gson ignores @Expose, so environment_key is written as well, under its own
        // field name; fields that are null are left out, which is Gson's default.
        return new Gson().toJson(this);
    }
}
