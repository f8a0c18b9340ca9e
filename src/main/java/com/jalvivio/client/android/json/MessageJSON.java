/*
 * Reads a Message from JSON. The input must not be null, since there is no guard before the first
 * field read.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageJSON {

	public static Message fromJSON(JSONObject json) throws JSONException {
		Message obj = new Message();

		// Most fields use org.json directly rather than JSONUtil, so a missing key yields an empty
		// string rather than null and values are not trimmed. A missing or non-numeric code
		// becomes 0. Only date goes through JSONUtil and can be null.
		obj.setCode(json.optLong("code"));
		obj.setMessage(json.optString("message"));
		obj.setMessageType(json.optString("messageType"));
		obj.setSourceType(json.optString("sourceType"));
		obj.setSenderName(json.optString("senderName"));
		obj.setSenderAvatarCode(json.optString("senderAvatarCode"));
		obj.setContextType(json.optString("contextType"));
		obj.setContextCode(json.optString("contextCode"));
		obj.setContextLabel(json.optString("contextLabel"));
		obj.setContextDescription(json.optString("contextDescription"));
		obj.setContextImageCode(json.optString("contextImageCode"));
		obj.setContextLink(json.optString("contextLink"));
		obj.setContextLinkLabel(json.optString("contextLinkLabel"));
		obj.setDate(JSONUtil.optDate(json, "date"));
		obj.setPullImageLink(json.optString("pullImageLink"));

		return obj;
	}

}
