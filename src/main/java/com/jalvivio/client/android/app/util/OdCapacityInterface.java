package com.jalvivio.client.android.app.util;

/**
 * Answers of the Open Dining date and time pickers (AppUtil.showODDateSelectionDialog and
 * showODTimeSelectionDialog) to the screen that opened them.
 */
public interface OdCapacityInterface {

    /** The chosen day, as yyyy-MM-dd. */
    void getDate(String selectedDate);

    /** The chosen time, as the restaurant listed it. */
    void getODCapacityTime(String selectedTime);
}
