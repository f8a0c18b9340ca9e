/*
 * Models one selectable option of a menu item as Gson maps it from JSON (id, name, cost, calorie
 * strings, nested option groups, labels and availability), plus client-side state such as checked,
 * selected, quantities, pizza side and cached price strings. Copies come from three paths: the
 * copy constructor, the Parcel round trip through CREATOR and writeToParcel, and Java
 * serialization. The first two carry different subsets of fields, so state kept only in the
 * omitted fields is lost on those paths. getChecked can also set the checked state while reading
 * it.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Option implements Parcelable, Serializable {

    /**
     * Android rebuilds Option instances from a Parcel through this factory, which delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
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

    @SerializedName("modifiers")
    private List<OptionGroup> modifiers;

    @SerializedName("adjustsparentcalories")
    private boolean adjustParentCalories;

    @SerializedName("availability")
    private Availability availability;

    /**
     * These fields hold UI state with fixed starting values. checked starts empty, so there is no
     * explicit choice. isSelected is a boxed Boolean, so it stays null until setSelected is
     * called. optionLevelDefaultPos starts at -1. Of these four, only checked is carried by the
     * copy constructor and the Parcel.
     */
    private String checked = "";
    private Boolean isSelected = null;
    private String isLevelChanged = "";
    private int optionLevelDefaultPos = -1;

    public String getCheckedPriceMandatoryString() {
        return checkedPriceMandatoryString;
    }

    public void setCheckedPriceMandatoryString(String checkedPriceMandatoryString) {
        this.checkedPriceMandatoryString = checkedPriceMandatoryString;
    }

    /**
     * The four checked*String fields and isCreditChecked are plain holders set by callers. Neither
     * the copy constructor nor the Parcel carries them, so every copy starts with null or false.
     */
    private String checkedPriceMandatoryString;

    public String getCheckedPriceString() {
        return checkedPriceString;
    }

    public void setCheckedPriceString(String checkedPriceString) {
        this.checkedPriceString = checkedPriceString;
    }

    private String checkedPriceString;

    public String getCheckedDoubleString() {
        return checkedDoubleString;
    }

    public void setCheckedDoubleString(String checkedDoubleString) {
        this.checkedDoubleString = checkedDoubleString;
    }

    private String checkedDoubleString;

    public String getCheckedSelectedString() {
        return checkedSelectedString;
    }

    public void setCheckedSelectedString(String checkedSelectedString) {
        this.checkedSelectedString = checkedSelectedString;
    }

    private String checkedSelectedString;

    public boolean isCreditChecked() {
        return isCreditChecked;
    }

    public void setCreditChecked(boolean creditChecked) {
        isCreditChecked = creditChecked;
    }

    private boolean isCreditChecked;

    public String getIsLevelChanged() {
        return isLevelChanged;
    }

    public void setIsLevelChanged(String isLevelChanged) {
        this.isLevelChanged = isLevelChanged;
    }

    public int getOptionLevelDefaultPos() {
        return optionLevelDefaultPos;
    }

    public void setOptionLevelDefaultPos(int optionLevelDefaultPos) {
        this.optionLevelDefaultPos = optionLevelDefaultPos;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * size and price are kept by the copy constructor but never written to a Parcel, so a
     * parcelled copy has size null and price 0.0. price is separate from the JSON cost.
     */
    @SerializedName("size")
    private String size;

    private double price;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @SerializedName("is_disabled")
    private boolean isDisabled;

    public String getPizzaCustomizationSide() {
        return pizzaCustomizationSide;
    }

    public void setPizzaCustomizationSide(String pizzaCustomizationSide) {
        this.pizzaCustomizationSide = pizzaCustomizationSide;
    }

    /**
     * Starts as an empty string rather than null; both the copy constructor and the Parcel carry
     * it.
     */
    private String pizzaCustomizationSide = "";

    private String doublingOption;

    private int currentQuantity = 0;

    public int getCurrentSeekBarOptionQuantity() {
        return currentSeekBarOptionQuantity;
    }

    public void setCurrentSeekBarOptionQuantity(int currentSeekBarOptionQuantity) {
        this.currentSeekBarOptionQuantity = currentSeekBarOptionQuantity;
    }

    /**
     * This field is package-private and separate from currentQuantity. Only currentQuantity is
     * copied and parcelled, so this count resets to 0 in any copy.
     */
    int currentSeekBarOptionQuantity = 0;

    public Option() {
        // Do Nothing
    }

    /**
     * Shallow copy: the fields, menuItemLabels and modifiers lists and the availability object are
     * shared with the source, so mutating one through either option changes both. isSelected,
     * isLevelChanged, optionLevelDefaultPos, the checked*String fields, isCreditChecked and
     * currentSeekBarOptionQuantity are not copied and start at their defaults.
     */
    public Option(Option option) {
        id = option.id;
        displayId = option.displayId;
        name = option.name;
        isDefault = option.isDefault;
        cost = option.cost;
        children = option.children;
        fields = option.fields;
        menuItemLabels = option.menuItemLabels;
        baseCalories = option.baseCalories;
        maxCalories = option.maxCalories;
        caloriesSeparator = option.caloriesSeparator;
        adjustsParentPrice = option.adjustsParentPrice;
        modifiers = option.modifiers;
        adjustParentCalories = option.adjustParentCalories;
        availability = option.availability;
        checked = option.checked;
        price = option.price;
        pizzaCustomizationSide = option.pizzaCustomizationSide;
        doublingOption = option.doublingOption;
        currentQuantity = option.currentQuantity;
        isDisabled = option.isDisabled;
        size = option.size;
        choiceQuantity = option.choiceQuantity;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Booleans arrive as single bytes, and
     * any non-zero byte means true.
     */
    protected Option(Parcel in) {
        id = in.readLong();
        displayId = in.readString();
        name = in.readString();
        isDefault = in.readByte() != 0;
        cost = in.readDouble();
        children = in.readByte() != 0;
        // fields and menuItemLabels are read into fresh ArrayLists with their own class loaders,
        // pairing with writeList. modifiers instead pairs writeTypedList with OptionGroup.CREATOR.
        fields = new ArrayList<>();
        in.readList(fields, Field.class.getClassLoader());
        menuItemLabels = new ArrayList<>();
        in.readList(menuItemLabels, MenuItemLabel.class.getClassLoader());
        baseCalories = in.readString();
        maxCalories = in.readString();
        caloriesSeparator = in.readString();
        adjustsParentPrice = in.readByte() != 0;
        modifiers = in.createTypedArrayList(OptionGroup.CREATOR);
        adjustParentCalories = in.readByte() != 0;
        // availability travels inside the parcel through Java serialization and is cast back on
        // read.
        availability = (Availability) in.readSerializable();
        checked = in.readString();
        pizzaCustomizationSide = in.readString();
        doublingOption = in.readString();
        currentQuantity = in.readInt();
        isDisabled = in.readByte() != 0;
        choiceQuantity = in.readInt();
    }

    public Availability getAvailability() {
        return availability;
    }

    public void setAvailability(Availability availability) {
        this.availability = availability;
    }

    public List<OptionGroup> getModifiers() {
        return modifiers;
    }

    public void setModifiers(List<OptionGroup> modifiers) {
        this.modifiers = modifiers;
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

    public String getChecked() {
        // A default option with no explicit state counts as checked
        if (isDefault && TextUtils.isEmpty(checked)) {
            // The getter stores the value it returns, so the result sticks for later calls. With
            // isDefault true and checked null or "", the first call sets checked to "true". A
            // non-empty value such as "false" comes back unchanged.
            checked = "true";
        }
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    /**
     * Returns the boxed value, which is null until setSelected is called; unboxing it into a
     * boolean before then throws NullPointerException.
     */
    public Boolean isSelected() {
        return isSelected;
    }

    public void setSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getDoublingOption() {
        return doublingOption;
    }

    public void setDoublingOption(String doublingOption) {
        this.doublingOption = doublingOption;
    }

    public int getCurrentQuantity() {
        return currentQuantity;
    }

    public void setCurrentQuantity(int currentQuantity) {
        this.currentQuantity = currentQuantity;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    /**
     * Starts at 0; it is the last value in the Parcel and is also kept by the copy constructor.
     */
    private int choiceQuantity = 0;

    public int getChoiceQuantity() {
        return choiceQuantity;
    }

    public void setChoiceQuantity(int choiceQuantity) {
        this.choiceQuantity = choiceQuantity;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * The write order is the wire format: each value here must match the read at the same position
     * in the Parcel constructor, and a field added to one must be added to the other in the same
     * place. price, size and the UI-only helper fields are left out.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(displayId);
        parcel.writeString(name);
        // Booleans go out as one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (isDefault ? 1 : 0));
        parcel.writeDouble(cost);
        parcel.writeByte((byte) (children ? 1 : 0));
        parcel.writeList(fields);
        parcel.writeList(menuItemLabels);
        parcel.writeString(baseCalories);
        parcel.writeString(maxCalories);
        parcel.writeString(caloriesSeparator);
        parcel.writeByte((byte) (adjustsParentPrice ? 1 : 0));
        parcel.writeTypedList(modifiers);
        parcel.writeByte((byte) (adjustParentCalories ? 1 : 0));
        parcel.writeSerializable(availability);
        parcel.writeString(checked);
        parcel.writeString(pizzaCustomizationSide);
        parcel.writeString(doublingOption);
        parcel.writeInt(currentQuantity);
        parcel.writeByte((byte) (isDisabled ? 1 : 0));
        parcel.writeInt(choiceQuantity);
    }
}
