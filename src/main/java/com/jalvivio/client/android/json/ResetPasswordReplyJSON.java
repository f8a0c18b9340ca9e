/*
 * Converts a password reset reply between JSON and ResetPasswordReply in both directions, covering
 * result, email, error code and message, the list of field names and the password hint question.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.ResetPasswordReply;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordReplyJSON
{
	/**
	 * @param JSON object
	 * @return ResetPasswordReply object
	 * @throws JSONException
	 */
	public static ResetPasswordReply fromJSON(JSONObject json) throws JSONException
	{
		if (json == null) 	/**pre-null check to see if the json obj is null */
			return null;

		ResetPasswordReply resetPasswordReply = new ResetPasswordReply();
		resetPasswordReply.setResult(JSONUtil.optString(json, "result"));
		resetPasswordReply.setEmail(JSONUtil.optString(json, "email"));
		resetPasswordReply.setErrorCode(JSONUtil.optString(json, "errorCode"));
		resetPasswordReply.setErrorMessage(JSONUtil.optString(json, "errorMessage"));
		JSONArray fields = json.optJSONArray("fields"); 
		// The field list is always set on the reply, empty when "fields" is absent or not an
		// array.
		List<String> list = new ArrayList<String>();
		if(fields != null)
		{
			for (int i = 0; i < fields.length(); i++) 
			{
				list.add(fields.getString(i));
			}
		}
		resetPasswordReply.setFields(list);
		resetPasswordReply.setPasswordHintQuestion(JSONUtil.optString(json, "passwordHintQuestion"));
		return resetPasswordReply;
	}

	/**
	 * @param ResetPasswordReply
	 * @return JSONObject
	 * @throws JSONException
	 */
	public static JSONObject toJSON(ResetPasswordReply resetPasswordReply) throws JSONException
	{
		JSONObject json = new JSONObject();
		// put drops a key whose value is null, so an absent result, email, error code or message
		// leaves no key rather than a JSON null.
		json.put("result", resetPasswordReply.getResult());
		json.put("email", resetPasswordReply.getEmail());
		json.put("errorCode", resetPasswordReply.getErrorCode());
		json.put("errorMessage", resetPasswordReply.getErrorMessage());
		JSONArray fields = new JSONArray();
		List<String> list = resetPasswordReply.getFields();
		// "fields" is written only for a non-null list: null gives no key, while an empty list
		// gives [].
		if(list!=null)
		{
			for (int i = 0; i < list.size(); i++) 
				fields.put(list.get(i)); 
			json.put("fields", fields);
		}
		json.putOpt("passwordHintQuestion", resetPasswordReply.getPasswordHintQuestion());
		
		return json;
	}
}
