/*
 * Gson-mapped result of a card creation, carrying the printed card number and the regCode value
 * under JSON keys that match the field names.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The CreatedCard provides a card information.
 * 
 *
 */
public class CreatedCard  {

    @Expose
    @SerializedName("printedCardNumber")
    private String printedCardNumber;
    @Expose
    @SerializedName("regCode")
    private String regCode;

    public String getPrintedCardNumber() {
        return printedCardNumber;
    }

    public void setPrintedCardNumber(String printedCardNumber) {
        this.printedCardNumber = printedCardNumber;
    }

    public String getRegCode() {
        return regCode;
    }

    public void setRegCode(String regCode) {
        this.regCode = regCode;
    }
}
