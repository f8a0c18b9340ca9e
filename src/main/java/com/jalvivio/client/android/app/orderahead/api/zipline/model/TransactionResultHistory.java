/*
 * A Gson-mapped, Parcelable model holding one transaction-history result: a fuel result, an
 * untyped inside-store result, a session ID, a token and a status code. Gson fills the fields from
 * JSON by their serialized names. For passing between Android components, writeToParcel writes the
 * five fields in a fixed order and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionResultHistory implements Parcelable
{

    /**
     * Each SerializedName gives the exact JSON key Gson matches, which differs in case from the
     * Java field name.
     */
    @SerializedName("FuelTransactionResult")
    @Expose
    private FuelTransactionResultHistory fuelTransactionResult;
    @SerializedName("InsideStoreTransactionResult")
    @Expose
    private Object insideStoreTransactionResult;
    @SerializedName("SessionID")
    @Expose
    private Integer sessionID;
    @SerializedName("Token")
    @Expose
    private String token;
    @SerializedName("TransactionStatus")
    @Expose
    private Integer transactionStatus;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * would put values into the wrong fields or fail the casts.
     */
    protected TransactionResultHistory(Parcel in) {
        // Passing the nested type's class loader lets readValue resolve that class when rebuilding
        // it.
        fuelTransactionResult = (FuelTransactionResultHistory) in.readValue(com.jalvivio.client.android.app.orderahead.api.zipline.model.FuelTransactionResultHistory.class.getClassLoader());
        insideStoreTransactionResult = in.readValue(Object.class.getClassLoader());
        sessionID = (Integer) in.readValue(Integer.class.getClassLoader());
        token = (String) in.readValue(String.class.getClassLoader());
        transactionStatus = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public TransactionResultHistory() {
    }

    /**
     * 
     * @return
     *     The fuelTransactionResult
     */
    public FuelTransactionResultHistory getFuelTransactionResult() {
        return fuelTransactionResult;
    }

    /**
     * 
     * @param fuelTransactionResult
     *     The FuelTransactionResult
     */
    public void setFuelTransactionResult(FuelTransactionResultHistory fuelTransactionResult) {
        this.fuelTransactionResult = fuelTransactionResult;
    }

    /**
     * 
     * @return
     *     The insideStoreTransactionResult
     */
    public Object getInsideStoreTransactionResult() {
        return insideStoreTransactionResult;
    }

    /**
     * 
     * @param insideStoreTransactionResult
     *     The InsideStoreTransactionResult
     */
    public void setInsideStoreTransactionResult(Object insideStoreTransactionResult) {
        this.insideStoreTransactionResult = insideStoreTransactionResult;
    }

    /**
     * 
     * @return
     *     The sessionID
     */
    public Integer getSessionID() {
        return sessionID;
    }

    /**
     * 
     * @param sessionID
     *     The SessionID
     */
    public void setSessionID(Integer sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * 
     * @return
     *     The token
     */
    public String getToken() {
        return token;
    }

    /**
     * 
     * @param token
     *     The Token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 
     * @return
     *     The transactionStatus
     */
    public Integer getTransactionStatus() {
        return transactionStatus;
    }

    /**
     * 
     * @param transactionStatus
     *     The TransactionStatus
     */
    public void setTransactionStatus(Integer transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip and come
        // back as null from readValue.
        dest.writeValue(fuelTransactionResult);
        dest.writeValue(insideStoreTransactionResult);
        dest.writeValue(sessionID);
        dest.writeValue(token);
        dest.writeValue(transactionStatus);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances and arrays from a Parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TransactionResultHistory> CREATOR = new Parcelable.Creator<TransactionResultHistory>() {
        @Override
        public TransactionResultHistory createFromParcel(Parcel in) {
            return new TransactionResultHistory(in);
        }

        @Override
        public TransactionResultHistory[] newArray(int size) {
            return new TransactionResultHistory[size];
        }
    };

}
