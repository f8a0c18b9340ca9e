/*
 * Model pairing an ID with a message, mapped by Gson annotations to the "ID" and "Message" keys
 * and moved between Android components as a Parcelable.
 */
package com.jalvivio.client.android.zipline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorHistory implements Parcelable {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Message")
    @Expose
    private String message;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Must read in the order writeToParcel writes, iD then message; readValue restores a null ID
     * or message as null.
     */
    protected ErrorHistory(Parcel in) {
        this.iD = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.message = ((String) in.readValue((String.class.getClassLoader())));
    }

    public ErrorHistory() {
    }

    public static final Parcelable.Creator<ErrorHistory> CREATOR = new Parcelable.Creator<ErrorHistory>() {
        @Override
        public ErrorHistory createFromParcel(Parcel in) {
            return new ErrorHistory(in);
        }

        @Override
        public ErrorHistory[] newArray(int size) {
            return new ErrorHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // writeValue tags each value with its type, so nulls survive the round trip; any
        // reordering here needs the same change in the Parcel constructor.
        dest.writeValue(iD);
        dest.writeValue(message);
    }
}
