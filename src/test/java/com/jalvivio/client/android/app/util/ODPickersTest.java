package com.jalvivio.client.android.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.jalvivio.client.android.app.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ODPickersTest {

    /** An ordering screen, as the basket and store screens are: it hears what the pickers chose. */
    public static class OrderScreen extends Activity implements OdCapacityInterface, ODResturantInterface {
        String date;
        String time;
        Boolean gaveUp;

        @Override
        public void getDate(String selectedDate) {
            date = selectedDate;
        }

        @Override
        public void getODCapacityTime(String selectedTime) {
            time = selectedTime;
        }

        @Override
        public void getValue(boolean isError) {
            gaveUp = isError;
        }
    }

    private static ListView find(Dialog dialog) {
        AppDriver.idle();
        return (ListView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    @Test
    public void datesRunToTheAdvanceDaysAndTheChoiceGoesBack() {
        OrderScreen screen = Robolectric.buildActivity(OrderScreen.class).setup().get();
        AppUtil.showODDateSelectionDialog(screen, 480, 800, "Basket", 2, 0);
        ListView days = find(ShadowDialog.getLatestDialog());
        assertEquals(3, days.getAdapter().getCount());
        AppDriver.tap(days.getChildAt(1));
        assertEquals(day(1), screen.date);

        AppUtil.showODDateSelectionDialog(screen, 480, 800, "Basket", 2, 24 * 60);
        days = find(ShadowDialog.getLatestDialog());
        AppDriver.tap(days.getChildAt(0));
        assertEquals(day(1), screen.date);

        AppUtil.showODTimeSelectionDialog(screen, "", Arrays.asList("06:00 PM", "06:30 PM"), 800, 480, "Basket");
        AppDriver.tap(find(ShadowDialog.getLatestDialog()).getChildAt(1));
        assertEquals("06:30 PM", screen.time);
    }

    @Test
    public void noTimeLeftLetsTheUserGiveUp() {
        OrderScreen screen = Robolectric.buildActivity(OrderScreen.class).setup().get();
        AppUtil.showODCapacityLaterErrorDialog(screen, "No times left", 800, 480, "Basket", 2, 0);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        AppDriver.tap(alert.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(screen.gaveUp);
    }

    @Test
    public void orderTimesAreCheckedAgainstNowAndTheLeadTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US);
        Calendar soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 20);
        assertTrue(AppUtil.checkUserSelectInvalidTime(format.format(soon.getTime()), 30));
        soon.add(Calendar.MINUTE, 40);
        assertFalse(AppUtil.checkUserSelectInvalidTime(format.format(soon.getTime()), 30));
        assertEquals("18:30", AppUtil.twelvetotwentyfourformat("06:30 PM"));
        Calendar past = Calendar.getInstance();
        past.add(Calendar.HOUR, -1);
        assertTrue(AppUtil.checkUserSelectPreviousTime(new SimpleDateFormat("MM/dd/yyyy H:m", Locale.US).format(past.getTime())));
    }
}
