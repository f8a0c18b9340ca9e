/*
 * Models a sale configuration response: result, errorCode and errorMessage strings and a nested
 * SaleConfigProgram, each bound by Gson to the JSON key of the same name. It also implements
 * Parcelable so it can travel in an Android Parcel: writeToParcel writes the four fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.jalvivio.client.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaleConfig implements Parcelable{

    @Expose
    @SerializedName("result")
    private String result;
    @Expose
    @SerializedName("errorCode")
    private String errorCode;
    @Expose
    @SerializedName("errorMessage")
    private String errorMessage;
    @Expose
    @SerializedName("program")
    private SaleConfigProgram program;

    /**
     * @return The result
     */
    public String getResult() {
        return result;
    }

    /**
     * @param result The result
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * @return The errorCode
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode The errorCode
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return The errorMessage
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * @param errorMessage The errorMessage
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * @return The program
     */
    public SaleConfigProgram getProgram() {
        return program;
    }

    /**
     * @param program The program
     */
    public void setProgram(SaleConfigProgram program) {
        this.program = program;
    }

    public SaleConfig() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value and makes the casts fail. Because writeValue and readValue carry nulls, a
     * field that was null when written comes back null.
     */
    protected SaleConfig(Parcel in) {
        this.result = (String) in.readValue(String.class.getClassLoader());
        this.errorCode = (String) in.readValue(String.class.getClassLoader());
        this.errorMessage = (String) in.readValue(String.class.getClassLoader());
        // writeValue and readValue treat program as a Parcelable value, so SaleConfigProgram's own
        // writeToParcel and CREATOR handle the nested fields.
        this.program = (SaleConfigProgram) in.readValue(SaleConfigProgram.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(result);
        dest.writeValue(errorCode);
        dest.writeValue(errorMessage);
        dest.writeValue(program);
    }

    public static final Creator<SaleConfig> CREATOR = new Creator<SaleConfig>() {
        @Override
        public SaleConfig createFromParcel(Parcel source) {
            return new SaleConfig(source);
        }

        @Override
        public SaleConfig[] newArray(int size) {
            return new SaleConfig[size];
        }
    };

}
