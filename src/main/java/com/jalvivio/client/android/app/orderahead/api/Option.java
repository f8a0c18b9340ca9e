/*
 * Holds one selectable menu choice that Gson reads from JSON through the @SerializedName keys, and
 * carries it between Android components as a Parcelable. Gson fills the fields directly. The
 * parcel constructor and writeToParcel copy the fields in one fixed order, and both sides must
 * stay in step. Each option can nest further choice groups in modifiers, each an OptionGroup whose
 * options are again Option objects, so parcelling recurses down the whole tree. The checked string
 * is either set explicitly or derived lazily from isDefault on first read, and it is then kept
 * across parcelling.
 */
package com.jalvivio.client.android.app.orderahead.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Option implements Parcelable {


    /**
     * checked value of {@link #isDefault}
     */
    private String checked;

    /**
     * Get checked value of {@link #isDefault}
     *
     * @return {@link #checked}
     */
    public String getChecked() {
        // Only fills in a missing value. For a default option whose checked is null or "", the
        // first call stores "true" in the field and every later call returns it. An explicit
        // value, even "false", is left alone. A non-default option with no value returns null or
        // "" as stored.
        if (isDefault && TextUtils.isEmpty(checked)) {
            checked = "true";
        }
        return checked;
    }

    /**
     * Set checked value of {@link #isDefault}
     *
     * @param checked new checked value to set
     */
    public void setChecked(String checked) {
        this.checked = checked;
    }

    @SerializedName("id")
    private long id;
    @SerializedName("displayid")
    private String displayId;
    @SerializedName("name")
    private String name;
    @SerializedName("isdefault")
    private boolean isDefault;
    @SerializedName("cost")
    private double cost;
    @SerializedName("children")
    private boolean children;
    @SerializedName("fields")
    private List<Field> fields;
    @SerializedName("menuitemlabels")
    private List<MenuItemLabel> menuItemLabels;
    @SerializedName("basecalories")
    private String baseCalories;
    @SerializedName("maxcalories")
    private String maxCalories;
    @SerializedName("options")
    private String caloriesSeparator;
    @SerializedName("adjustsparentprice")
    private boolean adjustsParentPrice;
    /**
     * Nested choice groups under this option. They are parcelled as a typed list through
     * OptionGroup.CREATOR, unlike fields and menuItemLabels, which use writeList.
     */
    @SerializedName("modifiers")
    private List<OptionGroup> modifiers;

    public List<OptionGroup> getModifiers() {
        return modifiers;
    }

    public void setModifiers(final List<OptionGroup> modifiers) {
        this.modifiers = modifiers;
    }

    @SerializedName("adjustsparentcalories")
    private boolean adjustParentCalories;
    @SerializedName("availability")
    private Availability availability;

    public Availability getAvailability() {
        return availability;
    }

    public void setAvailability(final Availability availability) {
        this.availability = availability;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public boolean isChildren() {
        return children;
    }

    public void setChildren(boolean children) {
        this.children = children;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public List<MenuItemLabel> getMenuItemLabels() {
        return menuItemLabels;
    }

    public void setMenuItemLabels(List<MenuItemLabel> menuItemLabels) {
        this.menuItemLabels = menuItemLabels;
    }

    public String getBaseCalories() {
        return baseCalories;
    }

    public void setBaseCalories(String baseCalories) {
        this.baseCalories = baseCalories;
    }

    public String getMaxCalories() {
        return maxCalories;
    }

    public void setMaxCalories(String maxCalories) {
        this.maxCalories = maxCalories;
    }

    public String getCaloriesSeparator() {
        return caloriesSeparator;
    }

    public void setCaloriesSeparator(String caloriesSeparator) {
        this.caloriesSeparator = caloriesSeparator;
    }

    public boolean isAdjustsParentPrice() {
        return adjustsParentPrice;
    }

    public void setAdjustsParentPrice(boolean adjustsParentPrice) {
        this.adjustsParentPrice = adjustsParentPrice;
    }

    public boolean isAdjustParentCalories() {
        return adjustParentCalories;
    }

    public void setAdjustParentCalories(boolean adjustParentCalories) {
        this.adjustParentCalories = adjustParentCalories;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This write order is the parcel layout. The Parcel constructor must read the same types
        // in exactly this sequence, or every later value is read from the wrong place. Each
        // boolean goes out as one byte: 1 for true, 0 for false.
        dest.writeLong(this.id);
        dest.writeString(this.displayId);
        dest.writeString(this.name);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.cost);
        dest.writeByte(this.children ? (byte) 1 : (byte) 0);
        dest.writeList(this.fields);
        dest.writeList(this.menuItemLabels);
        dest.writeString(this.baseCalories);
        dest.writeString(this.maxCalories);
        dest.writeString(this.caloriesSeparator);
        dest.writeByte(this.adjustsParentPrice ? (byte) 1 : (byte) 0);
        // A typed list carries no per-element class name, which is why the reader rebuilds it with
        // createTypedArrayList(OptionGroup.CREATOR) rather than readList.
        dest.writeTypedList(this.modifiers);
        dest.writeByte(this.adjustParentCalories ? (byte) 1 : (byte) 0);
        // Goes through Java serialization, so the Availability object, and everything it
        // references, must be Serializable when this runs.
        dest.writeSerializable(this.availability);
        // Because checked is written, a value stored by an earlier getChecked call survives the
        // trip. isDefault is written as well, so an unset checked can still be derived after
        // reading.
        dest.writeString(this.checked);
    }

    /**
     * No-argument constructor, which Gson uses when present before filling the fields.
     */
    public Option() {
    }

    protected Option(final Parcel in) {
        this.id = in.readLong();
        this.displayId = in.readString();
        this.name = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written by writeToParcel.
        this.isDefault = in.readByte() != 0;
        this.cost = in.readDouble();
        this.children = in.readByte() != 0;
        // Each list is created fresh before readList fills it. A null fields or menuItemLabels
        // list on the writing side therefore arrives as an empty list, not null.
        this.fields = new ArrayList<Field>();
        in.readList(this.fields, Field.class.getClassLoader());
        this.menuItemLabels = new ArrayList<MenuItemLabel>();
        in.readList(this.menuItemLabels, MenuItemLabel.class.getClassLoader());
        this.baseCalories = in.readString();
        this.maxCalories = in.readString();
        this.caloriesSeparator = in.readString();
        this.adjustsParentPrice = in.readByte() != 0;
        // Unlike fields and menuItemLabels, a null modifiers list written with writeTypedList
        // comes back as null here.
        this.modifiers = in.createTypedArrayList(OptionGroup.CREATOR);
        this.adjustParentCalories = in.readByte() != 0;
        this.availability = (Availability) in.readSerializable();
        this.checked = in.readString();
    }

    /**
     * Android uses this to rebuild options from a Parcel. OptionGroup's readList finds it through
     * the Option class loader, and that is how nested options are restored.
     */
    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(final Parcel source) {
            return new Option(source);
        }

        @Override
        public Option[] newArray(final int size) {
            return new Option[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
