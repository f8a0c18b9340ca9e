/*
 * Converts a menu response into a Menu holding the image path and one Category per "categories"
 * element. Each Category is built by CategoryJSON, which receives the same language value for
 * every category.
 */
package com.jalvivio.client.android.app.orderahead.json;

import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.Menu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuJSON 
{
	/**
	 *  this method builds a Menu object from the menu response JSON
	 * @param menuresponseobj
	 * @param language
	 * @return 
	 */
	public static Menu fromJSON(JSONObject menuresponseobj,String language) 
	{
		Menu menu=new Menu();
		
		menu.setImagePath(JSONUtil.optString(menuresponseobj, "imagepath"));
		JSONArray array=menuresponseobj.optJSONArray("categories");
		List<Category> categoryList=new ArrayList<Category>();
		
		// A missing or non-array "categories" value leaves the menu with an empty category list
		// rather than null.
		if(array!=null)
		{
			for(int i=0;i<array.length();i++)
			{
				JSONObject jsonObject=array.optJSONObject(i);
				Category category=CategoryJSON.fromJSON(jsonObject,language);
				categoryList.add(category);
			}
			
		}
		menu.setCategories(categoryList);
		return menu;
		
	}

}
