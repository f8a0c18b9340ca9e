/*
 * Holds one condition as a pair of strings, the option group and the option value, which Gson
 * fills from the option_group and option_value JSON keys; Serializable lets it be passed whole
 * through Java serialization.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OptionConditionsItem implements Serializable{
    @SerializedName("option_group")
    private String optionGroup;

    public String getOptionGroup() {
        return optionGroup;
    }

    public void setOptionGroup(String optionGroup) {
        this.optionGroup = optionGroup;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    @SerializedName("option_value")
    private String optionValue;


}
