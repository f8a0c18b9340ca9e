/*
 * Serializes a list of survey answers into a JSON array. Each answer becomes one object holding
 * its question code and whichever optional parts are set: text, selected items and the
 * not-applicable flag.
 */
package com.jalvivio.client.android.json;

import com.jalvivio.client.android.api.SelectedItem;
import com.jalvivio.client.android.api.SurveyAnswers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyAnswersJSON {

	
	/**
	 * Keeps list order; an empty list yields an empty array.
	 */
	public static JSONArray toJSON(List<SurveyAnswers> answers) throws JSONException, Exception
	{
		int len=answers.size();	
	    JSONArray surveyJSONarray = new JSONArray();
	    for (int i=0;i<len;i++)
	    {
	    	surveyJSONarray.put(setAnswer(answers.get(i)));
	    }
		
	    return surveyJSONarray;
	}
	
	private static JSONObject setAnswer(SurveyAnswers answeres) throws JSONException
	{
		JSONObject surveyJSON=new JSONObject();
		surveyJSON.put("questionCode", answeres.getQuestionCode());
		if(answeres.getText()!=null)
		surveyJSON.put("text", answeres.getText());
		// selectedItems is written only for a non-empty list, so an answer with no selections has
		// no such key rather than an empty array.
		if(answeres.getSelectedItems()!=null && answeres.getSelectedItems().size()>0)
		{
			JSONArray items=new JSONArray();
			for(int i=0; i<answeres.getSelectedItems().size();i++)
			{
				items.put(setitem((SelectedItem) answeres.getSelectedItems().get(i)));
			}
		  surveyJSON.put("selectedItems", items);
		}
		
		// The flag is written only when true, so false and absent look the same to the receiver.
		if(answeres.isNotApplicable())
		surveyJSON.put("isNotApplicable", answeres.isNotApplicable());
		
		
		return surveyJSON;
		
	}
	
	private static JSONObject setitem(SelectedItem selected) throws JSONException
	{
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("code", selected.getCode());
		jsonObject.put("value", selected.getValue());
		return jsonObject;
	}
	
	
}
