/*
 * Maps one combo item's JSON to fields through Gson's SerializedName annotations, so each
 * snake_case key fills the camelCase field declared beside it. The object is a plain holder whose
 * getters and setters do no checks, and toString prints every field back under its JSON key. It
 * does not implement Serializable.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComboItemResponse {

    /**
     * Keys missing from the JSON leave fields at Java defaults: false for the booleans, 0 for
     * active, and null for the Strings, the lists and hours.
     */
    @SerializedName("use_step_description")
    private boolean useStepDescription;

    @SerializedName("images")
    private List<String> images;

    /**
     * A nested JSON object mapped into Hours; a JSON null or an absent key leaves it null.
     */
    @SerializedName("hours")
    private Hours hours;

    @SerializedName("skip_popup")
    private boolean skipPopup;

    @SerializedName("tz")
    private String tz;

    @SerializedName("restaurant")
    private String restaurant;

    /**
     * active is an int rather than a boolean, so Gson reads this key as a number and not as true
     * or false.
     */
    @SerializedName("active")
    private int active;

    @SerializedName("description")
    private String description;

    /**
     * item_slots and prices are read into typed ItemSlotsItem and PricesItem lists, unlike dates
     * and option_groups.
     */
    @SerializedName("item_slots")
    private List<ItemSlotsItem> itemSlots;

    /**
     * dates and option_groups are typed List<Object>, so Gson fills them with its generic values
     * (maps, lists, strings, booleans, and numbers as Double) rather than with model objects.
     */
    @SerializedName("dates")
    private List<Object> dates;

    @SerializedName("cal")
    private String cal;

    @SerializedName("skip_steps")
    private boolean skipSteps;

    @SerializedName("name")
    private String name;

    @SerializedName("can_order")
    private boolean canOrder;

    /**
     * id is a String, so a numeric JSON id is kept as its text instead of being parsed into a
     * number.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("prices")
    private List<PricesItem> prices;

    @SerializedName("category")
    private String category;

    @SerializedName("order_type")
    private String orderType;

    @SerializedName("option_groups")
    private List<Object> optionGroups;

    public void setUseStepDescription(boolean useStepDescription) {
        this.useStepDescription = useStepDescription;
    }

    public boolean isUseStepDescription() {
        return useStepDescription;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getImages() {
        return images;
    }

    public void setHours(Hours hours) {
        this.hours = hours;
    }

    public Hours getHours() {
        return hours;
    }

    public void setSkipPopup(boolean skipPopup) {
        this.skipPopup = skipPopup;
    }

    public boolean isSkipPopup() {
        return skipPopup;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public String getTz() {
        return tz;
    }

    public void setRestaurant(String restaurant) {
        this.restaurant = restaurant;
    }

    public String getRestaurant() {
        return restaurant;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getActive() {
        return active;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setItemSlots(List<ItemSlotsItem> itemSlots) {
        this.itemSlots = itemSlots;
    }

    public List<ItemSlotsItem> getItemSlots() {
        return itemSlots;
    }

    public void setDates(List<Object> dates) {
        this.dates = dates;
    }

    public List<Object> getDates() {
        return dates;
    }

    public void setCal(String cal) {
        this.cal = cal;
    }

    public String getCal() {
        return cal;
    }

    public void setSkipSteps(boolean skipSteps) {
        this.skipSteps = skipSteps;
    }

    public boolean isSkipSteps() {
        return skipSteps;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCanOrder(boolean canOrder) {
        this.canOrder = canOrder;
    }

    public boolean isCanOrder() {
        return canOrder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPrices(List<PricesItem> prices) {
        this.prices = prices;
    }

    public List<PricesItem> getPrices() {
        return prices;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOptionGroups(List<Object> optionGroups) {
        this.optionGroups = optionGroups;
    }

    public List<Object> getOptionGroups() {
        return optionGroups;
    }

    @Override
    public String toString() {
        // Concatenates every field under its JSON key, each wrapped in single quotes even when it
        // is a number or boolean. Null fields print as null and lists print through their own
        // toString, so long item_slots or prices lists make the result long.
        return
                "ComboItemResponse{" +
                        "use_step_description = '" + useStepDescription + '\'' +
                        ",images = '" + images + '\'' +
                        ",hours = '" + hours + '\'' +
                        ",skip_popup = '" + skipPopup + '\'' +
                        ",tz = '" + tz + '\'' +
                        ",restaurant = '" + restaurant + '\'' +
                        ",active = '" + active + '\'' +
                        ",description = '" + description + '\'' +
                        ",item_slots = '" + itemSlots + '\'' +
                        ",dates = '" + dates + '\'' +
                        ",cal = '" + cal + '\'' +
                        ",skip_steps = '" + skipSteps + '\'' +
                        ",name = '" + name + '\'' +
                        ",can_order = '" + canOrder + '\'' +
                        ",id = '" + id + '\'' +
                        ",prices = '" + prices + '\'' +
                        ",category = '" + category + '\'' +
                        ",order_type = '" + orderType + '\'' +
                        ",option_groups = '" + optionGroups + '\'' +
                        "}";
    }
}
