package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.bottomsheet.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WheelDatePickerTest {

    /** The birth date wheels of the sign-up date sheet: years by age, days by month. */
    @Test
    public void yearsFollowTheAgeLimitsAndDaysTheMonth() {
        WheelDatePicker picker = new WheelDatePicker(AppDriver.app());
        final int[] last = new int[3];
        picker.addDateChangedListener((p, oldDay, oldMonth, oldYear, day, month, year) -> {
            last[0] = day;
            last[1] = month;
            last[2] = year;
        });
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        picker.setMinMaxYears(13, 100);
        WheelView years = picker.getWheelYear();
        assertEquals(88, years.getViewAdapter().getItemsCount());
        years.setCurrentItem(years.getViewAdapter().getItemsCount() - 1);
        assertEquals(thisYear - 13, last[2]);

        picker.setYear(2001);
        picker.setMonth(1);
        picker.setDay(31);
        picker.setMonth(2);
        assertEquals(28, last[0]);
        assertEquals(2, last[1]);
        picker.setYear(2000);
        picker.setDay(29);
        assertEquals(29, last[0]);
        assertEquals(2000, last[2]);
    }
}
