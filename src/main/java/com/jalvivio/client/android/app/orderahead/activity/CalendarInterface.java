package com.jalvivio.client.android.app.orderahead.activity;

import com.jalvivio.client.android.app.orderahead.api.model.Accounts;

import org.json.JSONArray;

/**
 * The Interface CalendarInterface.
 */
interface CalendarInterface {

	/**
	 * Navigate place order.
	 * 
	 * @param ScheduleDateAndTimeArr
	 *            the schedule date and time arr
	 * @param accountsObj
	 *            the accounts obj
	 */
	void navigatePlaceOrder(JSONArray ScheduleDateAndTimeArr,
			Accounts accountsObj);

	/**
	 * Open calendar.
	 */
	void openCalendar();

}
