package com.jalvivio.client.android.app.orderahead.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.android.volley.VolleyError;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.HolidayHours;
import com.jalvivio.client.android.app.orderahead.api.model.Hours;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The ordering rules Utils holds: opening hours and times, service error messages. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Restaurant openNineToFiveEveryDay() {
        Hours hours = new Hours();
        // Times are minutes after midnight: 540 is 09:00 and 1020 is 17:00. The open time is set
        // as text and the close time as a number.
        hours.setMOpen("540");
        hours.setMClose(1020);
        hours.setTOpen("540");
        hours.setTClose(1020);
        hours.setWOpen("540");
        hours.setWClose(1020);
        hours.setThOpen("540");
        hours.setThClose(1020);
        hours.setFOpen("540");
        hours.setFClose(1020);
        hours.setSOpen("540");
        hours.setSClose(1020);
        hours.setSuOpen("540");
        hours.setSuClose(1020);
        Restaurant restaurant = new Restaurant();
        restaurant.setPickupHours(hours);
        return restaurant;
    }

    private static CreateBasket takeout() {
        CreateBasket basket = new CreateBasket();
        basket.setOrderType("takeout");
        // The 20-minute lead time does not move the first slot, because the day tested is a week
        // ahead.
        basket.setAsap_lead_time(20);
        return basket;
    }

    @Test
    public void timesFollowTheHoursOrTheDaysSpecialHours() throws Exception {
        // A week ahead, so no slot falls before now plus the lead time.
        Calendar nextWeek = Calendar.getInstance();
        nextWeek.add(Calendar.DATE, 7);
        Restaurant restaurant = openNineToFiveEveryDay();

        List<String> times = Utils.openTimeSlots(restaurant, nextWeek.getTime(), takeout(), new ArrayList<HolidayHours>());
        assertEquals("09:00 AM", times.get(0));
        assertEquals("05:00 PM", times.get(times.size() - 1));
        // 09:00 to 17:00 in 15-minute steps with both ends included gives 8 × 4 + 1 = 33 slots.
        assertEquals(33, times.size());

        HolidayHours shortDay = new HolidayHours();
        // Special hours are matched to the day by its yyyy-MM-dd text.
        shortDay.setDay(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(nextWeek.getTime()));
        // 600 is 10:00 and 660 is 11:00, which gives the five slots below with both ends included.
        shortDay.setOpen(600);
        shortDay.setClose(660);
        assertEquals(Arrays.asList("10:00 AM", "10:15 AM", "10:30 AM", "10:45 AM", "11:00 AM"),
                Utils.openTimeSlots(restaurant, nextWeek.getTime(), takeout(), Collections.singletonList(shortDay)));

        HolidayHours closed = new HolidayHours();
        closed.setDay(shortDay.getDay());
        // Open and close both set to 0 mark the day closed, and openingMinutes then gives null.
        closed.setOpen(0);
        closed.setClose(0);
        assertNull(Utils.openingMinutes(restaurant, nextWeek.getTime(), takeout(), Collections.singletonList(closed)));
    }

    @Test
    public void serviceErrorsGiveTheirServersMessage() {
        // Three server shapes are covered: num with message, error.display_message, and the first
        // entry of errors; a VolleyError gives its own message.
        assertEquals("The basket is empty.", Utils.ConvertObjectToString(context, "{\"num\":901,\"message\":\"The basket is empty.\"}"));
        assertEquals("Closed now", Utils.ConvertObjectToString(context,
                "{\"error\":{\"code\":\"closed\",\"display_message\":\"Closed now\"}}"));
        assertEquals("No items", Utils.ConvertObjectToString(context, "{\"errors\":[{\"message\":\"No items\"}]}"));
        assertEquals("timeout", Utils.ConvertObjectToString(context, new VolleyError("timeout")));
    }
}
