/*
 * Builds a survey question from JSON, with its choice list built by ChoiceItemJSON, adding an
 * "N/A" choice when not-applicable answers are allowed: first for SCALE questions, last for
 * SINGLE_SELECT ones.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.ChoiceItems;
import com.jalvivio.client.android.api.Questions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsJSON
{
	/**Convert Questions object from json
	 * @param JSON object
	 * @return Questions object
	 * @throws JSONException 
	 */
	public static Questions fromJSON(JSONObject json) throws JSONException
	{
		Questions questions = new Questions();
		
		questions.setCode(JSONUtil.optLong(json, "code"));
		questions.setTitle(JSONUtil.optString(json, "title"));
		questions.setDescription(JSONUtil.optString(json, "description"));
		questions.setRequired(JSONUtil.optBoolean(json, "isRequired"));
		questions.setQuestionType(JSONUtil.optString(json, "questionType"));
		// A null and a false "isNotApplicableAllowed" both become false here.
		questions.setNotApplicableAllowed(Boolean.TRUE.equals(JSONUtil.optBoolean(json, "isNotApplicableAllowed")));
		
		// maxResponseLength is set only when present, leaving the object's default otherwise.
		if(JSONUtil.optLong(json, "maxResponseLength") != null)
			questions.setMaxResponseLength(JSONUtil.optLong(json, "maxResponseLength"));
		
		List<ChoiceItems> choiceItemslist = new ArrayList<ChoiceItems>();  
		JSONArray itemsJsonArray = json.optJSONArray("items");
		// When "items" is absent or empty, setItems is never called and no "N/A" choice is added
		// even if allowed.
		if((itemsJsonArray != null) && (itemsJsonArray.length()>0))
		{
			// Example: with N/A allowed and items [A, B], a SCALE question gets [N/A, A, B] and a
			// SINGLE_SELECT one gets [A, B, N/A]; other question types get no N/A.
			if(Boolean.TRUE.equals(JSONUtil.optBoolean(json, "isNotApplicableAllowed")) && ("SCALE".equals(JSONUtil.optString(json, "questionType"))))
			{
				ChoiceItems item = new ChoiceItems();
				item.setValue("N/A");
				choiceItemslist.add(item);
			}
				
			for(int index = 0 ; index<itemsJsonArray.length(); index++)
				choiceItemslist.add(ChoiceItemJSON.fromJSON(itemsJsonArray.optJSONObject(index)));

			if(Boolean.TRUE.equals(JSONUtil.optBoolean(json, "isNotApplicableAllowed")) && ("SINGLE_SELECT".equals(JSONUtil.optString(json, "questionType"))))
			{
				ChoiceItems item = new ChoiceItems();
				item.setValue("N/A");
				choiceItemslist.add(item);
			}
				
			questions.setItems(choiceItemslist);
		}
		return questions;
	}

}
