/*
 * Carries a history reply made of an error part and a list of transaction results. Gson reads it,
 * and it passes between Android components as a Parcelable, with the Parcel constructor reading
 * both values in the order writeToParcel writes them.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Response implements Parcelable {

    @Expose
    @SerializedName("Error")
    private ErrorHistory error;
    /**
     * Starts null, and Gson leaves it null when "TransactionResults" is absent. After a Parcel
     * round trip it is never null, because a null list is written as -1 and read into the fresh
     * empty list.
     */
    @Expose
    @SerializedName("TransactionResults")
    private List<TransactionResultHistory> transactionResults = null;

    protected Response(Parcel in) {
        error = (ErrorHistory) in.readValue(ErrorHistory.class.getClassLoader());
        // readList fills an existing list, so one must be in place first
        transactionResults = new ArrayList<>();
        in.readList(transactionResults, TransactionResultHistory.class.getClassLoader());
    }

    public Response() {
    }

    public ErrorHistory getError() {
        return error;
    }

    public void setError(ErrorHistory error) {
        this.error = error;
    }

    public List<TransactionResultHistory> getTransactionResults() {
        return transactionResults;
    }

    public void setTransactionResults(List<TransactionResultHistory> transactionResults) {
        this.transactionResults = transactionResults;
    }

    public static final Creator<Response> CREATOR = new Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel in) {
            return new Response(in);
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue picks its encoding from the runtime type of error; a null error is written as
        // a null tag and reads back as null.
        dest.writeValue(error);
        dest.writeList(transactionResults);
    }
}
