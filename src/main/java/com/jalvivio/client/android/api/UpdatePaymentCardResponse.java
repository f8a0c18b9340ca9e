/*
 * Maps the JSON reply to a payment card update through Gson: the result, error and errorMessage
 * strings and a list of payment methods. Gson fills the fields directly by reflection, so the
 * setters are not needed for parsing.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UpdatePaymentCardResponse implements Serializable {

    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("error")
    @Expose
    private String error;
    /**
     * The JSON key paymentMethods fills this field, which stays null when the key is absent. The
     * setter setPaymentMethods writes this same field.
     */
    @SerializedName("paymentMethods")
    @Expose
    private List<PaymentMethodResponse> paymentMethodResponse = null;

    @SerializedName("errorMessage")
    @Expose
    private String errorMessage;
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<PaymentMethodResponse> getPaymentMethodResponse() {
        return paymentMethodResponse;
    }

    public void setPaymentMethods(List<PaymentMethodResponse> paymentMethodResponse) {
        this.paymentMethodResponse = paymentMethodResponse;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
