package com.jalvivio.client.android.app.orderahead.json;

import java.math.BigDecimal;
import java.sql.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil
{

	/**
	 *  this method returns the trimmed string value for the key, or null if it is empty
	 * @param obj
	 * @param str
	 * @return 
	 */
	public static String optString(JSONObject obj, String str)
    {
        if(obj == null)
        {
            return null;
        } else
        {
            String value = obj.optString(str);
            return value == null || value.trim().length() == 0 ? null : value.trim();
        }
    }


	/**
	 * this method returns the boolean value for the key, or null if the key is missing
	 * @param obj
	 * @param str
	 * @return
	 */
	public static Boolean optBoolean(JSONObject obj, String str)
	{
		if(obj == null)
		{
			return null;
		}

		// opt returns null only for a missing key. A JSON null is a non-null value and maps to
		// false.
		if(obj.opt(str) == null)
		{
			return null;
		} else
		{
			return Boolean.valueOf(obj.optBoolean(str));
		}
	}

	/**
	 * this method is used to convert string value into Integer
	 * @param obj
	 * @param str
	 * @return
	 */
	public static Integer optInteger(JSONObject obj, String str)
	{
		if(obj == null)
		{
			return null;
		}
		String value = obj.optString(str);
		if(value == null || value.trim().length() == 0)
		{
			return null;
		}
		try
		{
			// Only whole numbers parse, so "7" gives 7 while "7.5" gives null.
			return Integer.valueOf(Integer.parseInt(value.trim()));
		}
		catch(NumberFormatException numberformatexception)
		{
			return null;
		} 
		
	}
	
	/**
	 * this method is used to convert string value into int, returning 0 if it is missing or invalid
	 * @param obj
	 * @param str
	 * @return
	 */
	public static int optInt(JSONObject obj, String str)
	{
		if(obj == null)
		{
			return 0;
		}
		String value = obj.optString(str);
		if(value == null || value.trim().length() == 0)
		{
			return 0;
		}
		try
		{
			// Differs from optInteger only in returning 0 instead of null for a missing or invalid
			// value.
			return Integer.valueOf(Integer.parseInt(value.trim()));
		}
		catch(NumberFormatException numberformatexception)
		{
			return 0;
		}
	}

	/** This method is used for convert from string format to BigDecimal Format
	 * 
	 * @param obj
	 * @param str
	 * @return
	 */
	public static BigDecimal optBigDecimal(JSONObject obj, String str)
	{
		if(obj == null)
		{
			return null;
		}
		String bigDecimalStr = obj.optString(str);
		if(bigDecimalStr == null || bigDecimalStr.trim().length() == 0)
		{
			return null;
		}
		try
		{
			// Unlike the other helpers, a malformed number such as "1,00" throws
			// NumberFormatException here instead of returning null.
			return new BigDecimal(bigDecimalStr.trim());
		}
		catch(NumberFormatException e)
		{
			throw e;
		}
		
	}

	/**
	 *  This method is for getting the date from the Jsonobject
	 * @param obj
	 * @param str
	 * @return
	 */
	public static Date optDate(JSONObject obj, String str)
	{
		if(obj == null)
		{
			return null;
		}
		String dateStr = obj.optString(str);
		if(dateStr == null || dateStr.trim().length() == 0)
		{
			return null;
		}
		
		try
		{
			// java.sql.Date.valueOf accepts only the yyyy-[m]m-[d]d form, and any other text gives
			// null.
			return Date.valueOf(dateStr.trim());
		}
		catch(IllegalArgumentException e)
		{
			return null;
		}
		
		
	}

	/**
	 * This method is for getting the Double from the Jsonobject
	 * @param obj
	 * @param str
	 * @return
	 */
	public static Double optDouble(JSONObject obj, String str)
	{
		if(obj == null)
		{
			return null;
		}
		String value = obj.optString(str);
		if(value == null || value.trim().length() == 0)
		{
			return null;
		}
		try
		{
			return Double.valueOf(value.trim());
		}
		catch(NumberFormatException numberformatexception)
		{
			return null;
		}
	}

	/**
	 *  This method is for adding the object (On Type of JSONArray) with the key
	 * @param obj
	 * @param key
	 * @param value
	 * @throws JSONException
	 */
	public static void putOptTyped(JSONObject obj, String key, Object value)
	throws JSONException
	{
		if(value == null)
		{
			return;
		} else
		{
			JSONArray array = new JSONArray();
			array.put(value);
			obj.put(key, array);
			return;
		}
	}
	
	/**This method use for converting the key into long
	 * 
	 * @param obj
	 * @param key
	 * @return
	 */
	public static Long optLong(JSONObject obj, String key)
	{
		if(obj == null)
		{
			return null;
		}
		String val = obj.optString(key);
		if(val == null || val.trim().length() == 0)
		{
			// A missing or blank value becomes -1, not null, so callers can tell "absent" apart
			// from a null object.
			return Long.parseLong("-1");
		}
		try
		{
			return Long.valueOf(Long.parseLong(val.trim()));
		}
		catch(NumberFormatException e)
		{
			// Decimal text is truncated toward zero, for example "12.7" becomes 12 and "-3.9"
			// becomes -3.
			Double d = optDouble(obj, key);
			if(d != null)
			{
				return Long.valueOf(d.longValue());
			}
			return null;
		}
		
	}

}
