package com.jalvivio.client.android.app.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import com.jalvivio.client.android.app.R;

import java.sql.Date;
import java.util.Calendar;

public class DatePickerHelper {
	private final Activity activity;
	private final int id;
	private int year;
	private int month;
	private int day;
	private DatePickerDialog dialog;
	/**
	 * Captured once when the class loads, so a process that runs past midnight keeps the old date
	 * as its limit.
	 */
	static int maxYear = Calendar.getInstance().get(Calendar.YEAR);
	static int maxMonthOfYear = Calendar.getInstance().get(Calendar.MONTH);
	static int maxDayOfMonth = Calendar.getInstance().get(Calendar.DATE);


	public DatePickerHelper(Activity act, int id) {
		activity = act;
		this.id = id;
	}

	/**
	 * @return The currently selected year (if one was selected) or 0 if not.
	 */
	public int getYear() {
		return year;
	}

	/**
	 * @return The currently selected month (if one was selected) or 0 if not.
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * @return The currently selected day (if one was selected) or 0 if not.
	 */
	public int getDay() {
		return day;
	}

	/**
	 * Returns a currently selected date, if there has been one, or null
	 * otherwise.
	 *
	 * @return A java.sql.Date instance corresponding to the currently
	 * selected date or null.
	 */
	public Date asDate() {
		// The state after no selection is year, month and day all zero, which returns null.
		if (year < 1900 && month == 0 && day == 0)
			return null;
		else
			return new Date(year - 1900, month, day);
	}

	/**
	 * Creates the DatePickerDialog connected to this helper.
	 *
	 * @return DatePickerDialog
	 */
	public DatePickerDialog makeDatePickerDialog(Activity activity, Boolean isOnlyAdult) {
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);
		dialog = new DatePickerDialog(activity, R.style.DatepickerTheme, listener, year, month, day);
		// Latest pickable date is today; when adults are not required it is moved back 13 years
		// below.
		dialog.getDatePicker().setMaxDate((new java.util.Date()).getTime());   //to set max date
		if (!isOnlyAdult) { //max date 13 years ago
			year -= 13;
			// Moves the limit 13 years back; a February 29 base date rolls over to March 1 because
			// Calendar is lenient.
			c.set(year, month, day);
			dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
		}
		return dialog;
	}

	private final DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month,
							  int dayOfMonth) {
			// Clamps any date past the limit captured at class load, one field at a time, back to
			// that limit.
			if ((year > maxYear) || (month > maxMonthOfYear && year == maxYear) || (dayOfMonth > maxDayOfMonth && year == maxYear && month == maxMonthOfYear)) {
				if (year > maxYear)
					year = maxYear;
				if (dayOfMonth > maxDayOfMonth)
					dayOfMonth = maxDayOfMonth;
				if (month > maxMonthOfYear)
					month = maxMonthOfYear;
			}
			DatePickerHelper.this.year = year;
			DatePickerHelper.this.month = month;
			DatePickerHelper.this.day = dayOfMonth;
			((EditText) activity.findViewById(id)).setText(String
					.format("%04d-%02d-%02d", year, DatePickerHelper.this.month + 1,
							DatePickerHelper.this.day));
		}
	};


	public DatePickerDialog.OnDateSetListener getListener() {
		return listener;
	}
}
