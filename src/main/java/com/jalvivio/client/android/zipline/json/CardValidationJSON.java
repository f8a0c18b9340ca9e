/*
 * Maps a JSON object onto a new CardValidation, copying the Code, Message, CardNumber, Status and
 * Url entries through com.jalvivio.client.android.json.JSONUtil.
 */
package com.jalvivio.client.android.zipline.json;

import com.jalvivio.client.android.json.JSONUtil;
import com.jalvivio.client.android.zipline.model.CardValidation;

import org.json.JSONObject;

public class CardValidationJSON {
    public static CardValidation fromJSON(JSONObject json) {
        CardValidation cardValidation = new CardValidation();
        cardValidation.setCode(JSONUtil.optString(json, "Code"));
        cardValidation.setMessage(JSONUtil.optString(json, "Message"));
        cardValidation.setCardnumber(JSONUtil.optString(json, "CardNumber"));
        cardValidation.setStatus(JSONUtil.optString(json, "Status"));
        cardValidation.setUrl(JSONUtil.optString(json, "Url"));
        return cardValidation;
    }
}
