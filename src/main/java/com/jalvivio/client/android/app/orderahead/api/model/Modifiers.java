/*
 * Holds a modifier set for a menu item as Gson maps it from JSON, with its option groups, item
 * slots, images and display flags, and lets it move between Android components as a Parcelable or
 * through Java serialization. The Parcel path runs through CREATOR into the protected constructor
 * and back out through writeToParcel, and those two must handle the same six fields in the same
 * order. Getters and setters hand list and map references straight through without copying, so
 * changes made by a caller show up in this object.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class Modifiers implements  Parcelable, Serializable {
    /**
     * Android rebuilds instances from a Parcel through this factory; newArray only allocates an
     * array of the given size with null elements.
     */
    public static final Creator<Modifiers> CREATOR = new Creator<Modifiers>() {
        @Override
        public Modifiers createFromParcel(Parcel in) {
            return new Modifiers(in);
        }

        @Override
        public Modifiers[] newArray(int size) {
            return new Modifiers[size];
        }
    };
    @SerializedName("name")
    private String name;
    @SerializedName("alcohol")
    private boolean isAlcoholContent;
    @SerializedName("description")
    private String description;
    private List<String> images = null;

    @SerializedName("imagepath")
    private String imagePath;

    @SerializedName("skip_steps")
    private boolean skipSteps;

    @SerializedName("use_step_description")
    private boolean use_step_description;
    
    @SerializedName("skip_popup")
    private boolean skip_popup;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public List<OptionGroup> getOptionGroup() {
        return optionGroup;
    }

    public void setOptionGroup(List<OptionGroup> optionGroup) {
        this.optionGroup = optionGroup;
    }

    @SerializedName("optiongroups")
    private List<OptionGroup> optionGroup;

    public List<ItemSlot> getItemSlots() {
        return itemSlots;
    }

    @SerializedName("item_slots")
    private List<ItemSlot> itemSlots;
    @SerializedName("odId")
    private String odId;

    public boolean getSkip_popup() {
        return skip_popup;
    }

    public void setSkip_popup(boolean skip_popup) {
        this.skip_popup = skip_popup;
    }

    /**
     * Starts null and, like itemSlots and the four boolean flags, is never written to a Parcel, so
     * a parcelled copy has it null and the flags false.
     */
    private HashMap<String, List<String>> pizzaGroup = null;

    public boolean getSkipSteps() {
        return skipSteps;
    }

    public void setSkipSteps(boolean skipSteps) {
        this.skipSteps = skipSteps;
    }
    public boolean getUse_step_description() {
        return use_step_description;
    }

    public void setUse_step_description(boolean use_step_description) {
        this.use_step_description = use_step_description;
    }

    public void setItemSlots(List<ItemSlot> itemSlots) {
        this.itemSlots = itemSlots;
    }

    public HashMap<String, List<String>> getPizzaGroup() {
        return pizzaGroup;
    }

    public void setPizzaGroup(HashMap<String, List<String>> pizzaGroup) {
        this.pizzaGroup = pizzaGroup;
    }

    public Modifiers(){
        // Do Nothing
    }


    /**
     * Reads in exactly the order writeToParcel writes: imagePath, option groups, odId, name,
     * description, images. Moving a line here without the matching line there makes every later
     * read pick up the wrong value.
     */
    protected Modifiers(Parcel in) {
        imagePath = in.readString();
        // Option groups are rebuilt through OptionGroup.CREATOR, pairing with writeTypedList on
        // the write side.
        optionGroup = in.createTypedArrayList(OptionGroup.CREATOR);
        odId = in.readString();
        name = in.readString();
        description = in.readString();
        images = in.createStringArrayList();
    }

    public String getOdId() {
        return odId;
    }

    public boolean isAlcoholContent() {
        return isAlcoholContent;
    }

    public void setAlcoholContent(boolean alcoholContent) {
        isAlcoholContent = alcoholContent;
    }

    public void setOdId(String odId) {
        this.odId = odId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeTypedList(optionGroup);
        dest.writeString(odId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeStringList(images);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }
}
