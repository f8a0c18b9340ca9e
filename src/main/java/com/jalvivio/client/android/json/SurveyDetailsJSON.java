/*
 * Builds SurveyDetails from JSON: five string fields through JSONUtil.optString, then each element
 * of the questions array passed in order to QuestionsJSON.fromJSON.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.Questions;
import com.jalvivio.client.android.api.SurveyDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyDetailsJSON {

	public static SurveyDetails fromJSON(JSONObject json) throws JSONException {
		
		SurveyDetails survey = new SurveyDetails();
		
		survey.setCode(JSONUtil.optString(json, "code"));
		survey.setTitle(JSONUtil.optString(json, "title"));
		survey.setDescription(JSONUtil.optString(json, "description"));
		survey.setStartDateTime(JSONUtil.optString(json, "startDatetime"));
		survey.setExpirationDateTime(JSONUtil.optString(json,"expirationDatetime"));
		
		JSONArray questionJSON = json.optJSONArray("questions");
		List<Questions> questions = new ArrayList<Questions>();
		// Questions are set only when the array exists and is non-empty; otherwise setQuestions is
		// never called.
		if(questionJSON!=null&&questionJSON.length()>0)
		{
			int questionJSONLength = questionJSON.length();
			for(int i=0;i<questionJSONLength;i++)
			{
				// optJSONObject returns null for an element that is not an object, and that null
				// is passed to QuestionsJSON.fromJSON as is.
				JSONObject question = questionJSON.optJSONObject(i);
				questions.add(QuestionsJSON.fromJSON(question));
			}
			survey.setQuestions(questions);
		}
		
		return survey;
	}
}
