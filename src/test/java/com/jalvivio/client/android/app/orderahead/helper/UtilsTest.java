package com.jalvivio.client.android.app.orderahead.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.VolleyError;
import com.jalvivio.client.android.app.orderahead.api.Choice;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.HolidayHours;
import com.jalvivio.client.android.app.orderahead.api.model.Hours;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The ordering rules Utils holds: opening hours and times, option choices, service error messages. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Restaurant openNineToFiveEveryDay() {
        Hours hours = new Hours();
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
        basket.setAsap_lead_time(20);
        return basket;
    }

    @Test
    public void timesFollowTheHoursOrTheDaysSpecialHours() throws Exception {
        Calendar nextWeek = Calendar.getInstance();
        nextWeek.add(Calendar.DATE, 7);
        Restaurant restaurant = openNineToFiveEveryDay();

        List<String> times = Utils.openTimeSlots(restaurant, nextWeek.getTime(), takeout(), new ArrayList<HolidayHours>());
        assertEquals("09:00 AM", times.get(0));
        assertEquals("05:00 PM", times.get(times.size() - 1));
        assertEquals(33, times.size());

        HolidayHours shortDay = new HolidayHours();
        shortDay.setDay(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(nextWeek.getTime()));
        shortDay.setOpen(600);
        shortDay.setClose(660);
        assertEquals(Arrays.asList("10:00 AM", "10:15 AM", "10:30 AM", "10:45 AM", "11:00 AM"),
                Utils.openTimeSlots(restaurant, nextWeek.getTime(), takeout(), Collections.singletonList(shortDay)));

        HolidayHours closed = new HolidayHours();
        closed.setDay(shortDay.getDay());
        closed.setOpen(0);
        closed.setClose(0);
        assertNull(Utils.openingMinutes(restaurant, nextWeek.getTime(), takeout(), Collections.singletonList(closed)));
    }

    @Test
    public void todaysTimesStartAfterTheLeadTime() {
        Restaurant restaurant = openNineToFiveEveryDay();
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.MINUTE, 20);
        for (String time : Utils.openTimeSlots(restaurant, Calendar.getInstance().getTime(), takeout(), new ArrayList<HolidayHours>())) {
            String[] parts = time.split("[: ]");
            int hour = Integer.parseInt(parts[0]) % 12 + (parts[2].equals("PM") ? 12 : 0);
            assertTrue(time, hour * 60 + Integer.parseInt(parts[1])
                    >= earliest.get(Calendar.HOUR_OF_DAY) * 60 + earliest.get(Calendar.MINUTE));
        }
    }

    private static Option option(long id, String checked) {
        Option option = new Option();
        option.setId(id);
        option.setName("Option " + id);
        option.setChecked(checked);
        return option;
    }

    private static OptionGroup group(long id, String min, String max, Option... options) {
        OptionGroup group = new OptionGroup();
        group.setId(id);
        group.setDescription("Group " + id);
        group.setMinSelects(min);
        group.setMaxSelects(max);
        group.setOptions(new ArrayList<>(Arrays.asList(options)));
        return group;
    }

    @Test
    public void choicesMustKeepEachGroupsLimitsAndAreCollectedWithTheirSubChoices() {
        Option bacon = option(3, "true");
        Option sandwich = option(1, "true");
        sandwich.setModifiers(new ArrayList<>(Collections.singletonList(group(20, "0", "1", bacon, option(4, "true")))));
        OptionGroup bread = group(10, "1", "1", sandwich, option(2, "false"));

        assertTrue(Utils.isValidMiniSelectionOptions(context, bread, -1L));
        assertFalse(Utils.isValidMaxSelectionOptions(context, bread, -1L));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        bacon.setChecked("false");
        assertTrue(Utils.isValidMaxSelectionOptions(context, bread, -1L));
        List<Choice> choices = new ArrayList<>();
        Utils.findSelectedAndDefaultChoices(Collections.singletonList(bread), choices);
        assertEquals(2, choices.size());
        assertEquals("4", choices.get(1).getId());

        Utils.clearSelectedItem(Collections.singletonList(bread));
        assertFalse(Utils.isValidMiniSelectionOptions(context, bread, -1L));
    }

    @Test
    public void serviceErrorsGiveTheirServersMessage() {
        assertEquals("The basket is empty.", Utils.ConvertObjectToString(context, "{\"num\":901,\"message\":\"The basket is empty.\"}"));
        assertEquals("Closed now", Utils.ConvertObjectToString(context,
                "{\"error\":{\"code\":\"closed\",\"display_message\":\"Closed now\"}}"));
        assertEquals("No items", Utils.ConvertObjectToString(context, "{\"errors\":[{\"message\":\"No items\"}]}"));
        assertEquals("timeout", Utils.ConvertObjectToString(context, new VolleyError("timeout")));
    }
}
