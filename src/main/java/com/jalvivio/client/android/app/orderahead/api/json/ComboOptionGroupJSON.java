/*
 * Parses a combo option group: its name, category, can_order and multiselect flags, tz value, and
 * its options, each built by ComboOptionJSON.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.ComboOption;
import com.jalvivio.client.android.app.orderahead.api.model.ComboOptionGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComboOptionGroupJSON {

    public static ComboOptionGroup fromJSON(JSONObject json) {
        ComboOptionGroup comboOptionGroup = new ComboOptionGroup();
        comboOptionGroup.setName(json.optString("name"));
        comboOptionGroup.setCanOrder(json.optBoolean("can_order"));
        comboOptionGroup.setCategory(json.optString("category"));
        comboOptionGroup.setMultiSelect(json.optBoolean("multiselect"));
        comboOptionGroup.setTz(json.optString("tz"));
        JSONArray jsonArray = json.optJSONArray("options");
        // The option list is set only when options is present and non-empty; otherwise the group
        // keeps its default.
        if(jsonArray!=null && jsonArray.length()>0){
            List<ComboOption> comboOptionList = new ArrayList<>();
           for(int i=0;i<jsonArray.length();i++) {
               try {
                   ComboOption comboOption = ComboOptionJSON.fromJSON(jsonArray.getJSONObject(i));
                   // Options flagged is_disabled are dropped, so the list can be shorter than the
                   // array; for example, three options with one disabled yield two.
                   if(!comboOption.isDisabled()){
                       comboOptionList.add(comboOption);
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
            comboOptionGroup.setComboOption(comboOptionList);
        }
        return comboOptionGroup;
    }
}
