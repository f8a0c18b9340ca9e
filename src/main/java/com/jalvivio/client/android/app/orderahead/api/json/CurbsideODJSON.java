/*
 * Maps a curbside pickup settings object onto CurbsideOD, reading its labels, texts and flags
 * through JSONUtil helpers.
 */
package com.jalvivio.client.android.app.orderahead.api.json;

import com.jalvivio.client.android.app.orderahead.api.model.CurbsideOD;

import org.json.JSONException;
import org.json.JSONObject;

public class CurbsideODJSON  {

    public static CurbsideOD fromJSON(JSONObject jsonObject) throws JSONException {
        // A null input gives a null result instead of an empty CurbsideOD.
        if (jsonObject == null) return null;
        CurbsideOD vars = new CurbsideOD();
        vars.setCall_button_label(JSONUtil.optString(jsonObject, "call_button_label"));
        vars.setCheck_in_button_text(JSONUtil.optString(jsonObject, "check_in_button_text"));
        vars.setCheck_in_receiving_number(JSONUtil.optString(jsonObject, "check_in_receiving_number"));
        vars.setLabel_help_text(JSONUtil.optString(jsonObject, "label_help_text"));
        vars.setLabel_text(JSONUtil.optString(jsonObject, "label_text"));
        vars.setPick_up_instructions(JSONUtil.optString(jsonObject, "pick_up_instructions"));
        // check_in_enabled is set only when JSONUtil yields a value, so a missing key leaves the
        // CurbsideOD default; en and show_call_button are passed on without that check.
        if (JSONUtil.optBoolean(jsonObject, "check_in_enabled")!=null)
            vars.setCheck_in_enabled(JSONUtil.optBoolean(jsonObject, "check_in_enabled"));
        vars.setEn(JSONUtil.optBoolean(jsonObject, "en"));
        vars.setShow_call_button(JSONUtil.optBoolean(jsonObject, "show_call_button"));
        return vars;
    }
}
