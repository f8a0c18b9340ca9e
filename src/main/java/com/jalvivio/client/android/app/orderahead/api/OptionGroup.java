/*
 * Holds one group of menu choices that Gson reads from JSON, with its selection limits kept as
 * strings, and passes it between Android components as a Parcelable. Its options list holds Option
 * objects, and each of those may hold further OptionGroup lists in its modifiers, so parcelling
 * one group walks the whole nested tree. writeToParcel and the parcel constructor must keep the
 * same field order and types.
 */
package com.jalvivio.client.android.app.orderahead.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OptionGroup implements Parcelable {
    @SerializedName("id")
    private long id;
    @SerializedName("description")
    private String description;
    @SerializedName("mandatory")
    private boolean mandatory;
    /**
     * Options belonging to this group. Each can carry its own modifiers, so this list is where the
     * recursion between the two classes starts.
     */
    @SerializedName("options")
    private List<Option> options;
    @SerializedName("parentchoiceid")
    private String parentChoiceId;
    /**
     * The selection and quantity limits stay as the raw JSON strings and nothing in this class
     * parses them. Callers must allow for null or text that is not a number before comparing
     * counts.
     */
    @SerializedName("minselects")
    private String minSelects;
    @SerializedName("maxselects")
    private String maxSelects;
    @SerializedName("minaggregatequantity")
    private String minAggregateQuantity;
    @SerializedName("maxaggregatequantity")
    private String maxAggregateQuantity;
    @SerializedName("minchoicequantity")
    private String minChoiceQuantity;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public String getParentChoiceId() {
        return parentChoiceId;
    }

    public void setParentChoiceId(String parentChoiceId) {
        this.parentChoiceId = parentChoiceId;
    }

    public String getMinSelects() {
        return minSelects;
    }

    public void setMinSelects(String minSelects) {
        this.minSelects = minSelects;
    }

    public String getMaxSelects() {
        return maxSelects;
    }

    public void setMaxSelects(String maxSelects) {
        this.maxSelects = maxSelects;
    }

    public String getMinAggregateQuantity() {
        return minAggregateQuantity;
    }

    public void setMinAggregateQuantity(String minAggregateQuantity) {
        this.minAggregateQuantity = minAggregateQuantity;
    }

    public String getMaxAggregateQuantity() {
        return maxAggregateQuantity;
    }

    public void setMaxAggregateQuantity(String maxAggregateQuantity) {
        this.maxAggregateQuantity = maxAggregateQuantity;
    }

    public String getMinChoiceQuantity() {
        return minChoiceQuantity;
    }

    public void setMinChoiceQuantity(String minChoiceQuantity) {
        this.minChoiceQuantity = minChoiceQuantity;
    }

    public String getMaxChoiceQuantity() {
        return maxChoiceQuantity;
    }

    public void setMaxChoiceQuantity(String maxChoiceQuantity) {
        this.maxChoiceQuantity = maxChoiceQuantity;
    }

    public boolean isSupportsChoiceQuantities() {
        return supportsChoiceQuantities;
    }

    public void setSupportsChoiceQuantities(boolean supportsChoiceQuantities) {
        this.supportsChoiceQuantities = supportsChoiceQuantities;
    }

    /**
     * Declared after their accessors, but Gson binds them and writeToParcel parcels them like the
     * other fields.
     */
    @SerializedName("maxchoicequantity")
    private String maxChoiceQuantity;
    @SerializedName("supportschoicequantities")
    private boolean supportsChoiceQuantities;

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order here defines the parcel layout and must match the constructor read for read.
        // Booleans are written as one byte, 1 or 0.
        dest.writeLong(this.id);
        dest.writeString(this.description);
        dest.writeByte(this.mandatory ? (byte) 1 : (byte) 0);
        // writeList writes each element with its class name, so each Option is rebuilt through
        // Option.CREATOR on the read side.
        dest.writeList(this.options);
        dest.writeString(this.parentChoiceId);
        dest.writeString(this.minSelects);
        dest.writeString(this.maxSelects);
        dest.writeString(this.minAggregateQuantity);
        dest.writeString(this.maxAggregateQuantity);
        dest.writeString(this.minChoiceQuantity);
        dest.writeString(this.maxChoiceQuantity);
        dest.writeByte(this.supportsChoiceQuantities ? (byte) 1 : (byte) 0);
    }

    /**
     * No-argument constructor, which Gson uses when present before filling the fields.
     */
    public OptionGroup() {
    }

    protected OptionGroup(final Parcel in) {
        this.id = in.readLong();
        this.description = in.readString();
        this.mandatory = in.readByte() != 0;
        // A fresh list is created before reading, so a null options list arrives as an empty list.
        // Option's class loader is passed so readList can resolve Option.CREATOR.
        this.options = new ArrayList<Option>();
        in.readList(this.options, Option.class.getClassLoader());
        this.parentChoiceId = in.readString();
        this.minSelects = in.readString();
        this.maxSelects = in.readString();
        this.minAggregateQuantity = in.readString();
        this.maxAggregateQuantity = in.readString();
        this.minChoiceQuantity = in.readString();
        this.maxChoiceQuantity = in.readString();
        this.supportsChoiceQuantities = in.readByte() != 0;
    }

    /**
     * Used by Option's createTypedArrayList call to rebuild its modifiers, and by Android to
     * restore a group from any Parcel.
     */
    public static final Creator<OptionGroup> CREATOR = new Creator<OptionGroup>() {
        @Override
        public OptionGroup createFromParcel(final Parcel source) {
            return new OptionGroup(source);
        }

        @Override
        public OptionGroup[] newArray(final int size) {
            return new OptionGroup[size];
        }
    };
}
