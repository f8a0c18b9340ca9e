/*
 * Keeps day, month and year in fields mirrored by three wheels. A wheel change reads all three
 * wheels and calls update, and each setter moves its wheel and calls update too. update fits the
 * day wheel to the month's length, stores the new date and notifies the listeners only when it
 * changed. settingUp is raised around every programmatic wheel move, so the shared wheel listener
 * does not re-enter update. The year wheel's index is an offset from firstYear.
 */
package com.jalvivio.client.android.app.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalvivio.client.android.app.adapters.NumericWheelAdapter;
import com.jalvivio.client.android.app.bottomsheet.OnWheelChangedListener;
import com.jalvivio.client.android.app.bottomsheet.WheelView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A date picker of three wheels: month, day and year. Months are 1 to 12; the day wheel holds the
 * days of the chosen month. The years run from maxYears to minYears years before this year (both
 * 0 until setMinMaxYears: this year only). Listeners hear every change of the date.
 */
public class WheelDatePicker extends LinearLayout {

    public interface IDateChangedListener {
        void onChanged(WheelDatePicker picker, int oldDay, int oldMonth, int oldYear, int newDay, int newMonth, int newYear);
    }

    private final WheelView wheelMonth;
    private final WheelView wheelDay;
    private final WheelView wheelYear;
    private final NumericWheelAdapter dayAdapter;
    private final NumericWheelAdapter yearAdapter;
    private Locale locale = Locale.getDefault();
    /**
     * The year at wheel index 0: year = firstYear + year wheel index.
     */
    private int firstYear;
    private int day = 1;
    private int month = 1;
    private int year;
    /**
     * True while the code moves a wheel itself; the wheel listener ignores changes made then.
     */
    private boolean settingUp;
    private final List<IDateChangedListener> listeners = new ArrayList<>();

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Starts on January 1 of this year: day and month are 1, and the month and day wheels
        // start at index 0.
        year = firstYear = Calendar.getInstance().get(Calendar.YEAR);
        wheelMonth = new WheelView(context);
        wheelDay = new WheelView(context);
        wheelYear = new WheelView(context);
        wheelMonth.setViewAdapter(new NumericWheelAdapter(context, 1, 12) {
            @Override
            public CharSequence getItemText(int index) {
                // The index runs from 0 to 11 and the locale is read each time an item's text is
                // asked for, so the names follow the current locale.
                return new DateFormatSymbols(locale).getMonths()[index];
            }
        });
        dayAdapter = new NumericWheelAdapter(context, 1, 31);
        wheelDay.setViewAdapter(dayAdapter);
        yearAdapter = new NumericWheelAdapter(context, year, year);
        wheelYear.setViewAdapter(yearAdapter);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(wheelMonth, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.4f));
        addView(wheelDay, params);
        // The year wheel gets its own copy of the weight-1 params; the month wheel's weight of 1.4
        // makes it 1.4 times as wide as each of the others.
        addView(wheelYear, new LayoutParams(params));
        OnWheelChangedListener changed = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!settingUp) {
                    // Wheel indexes are 0-based, so day and month add 1 and the year adds
                    // firstYear.
                    update(wheelDay.getCurrentItem() + 1, wheelMonth.getCurrentItem() + 1,
                            firstYear + wheelYear.getCurrentItem());
                }
            }
        };
        wheelMonth.addChangingListener(changed);
        wheelDay.addChangingListener(changed);
        wheelYear.addChangingListener(changed);
    }

    /** Takes a new date from the wheels: keeps the day within its month and tells the listeners. */
    private void update(int newDay, int newMonth, int newYear) {
        Calendar calendar = Calendar.getInstance();
        // Setting day 1 keeps a lenient Calendar from rolling a day such as 31 into the next month
        // before the month's length is read. Example: day 31, then February of a non-leap year:
        // days is 28, so the day becomes 28.
        calendar.set(newYear, newMonth - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        newDay = Math.min(newDay, days);
        settingUp = true;
        dayAdapter.setRange(1, days);
        // The day wheel is moved while settingUp is raised, so this move does not call update
        // again.
        wheelDay.setCurrentItem(newDay - 1);
        settingUp = false;
        int oldDay = day, oldMonth = month, oldYear = year;
        day = newDay;
        month = newMonth;
        year = newYear;
        if (oldDay != day || oldMonth != month || oldYear != year) {
            // Iterates over a copy, so a listener can add listeners during its callback.
            for (IDateChangedListener listener : new ArrayList<>(listeners)) {
                listener.onChanged(this, oldDay, oldMonth, oldYear, day, month, year);
            }
        }
    }

    public void setDay(int day) {
        update(day, month, year);
    }

    /** The month, 1 to 12. */
    public void setMonth(int month) {
        settingUp = true;
        wheelMonth.setCurrentItem(month - 1);
        settingUp = false;
        update(day, month, year);
    }

    public void setYear(int year) {
        settingUp = true;
        wheelYear.setCurrentItem(year - firstYear);
        settingUp = false;
        // The year is read back from the wheel, not taken from the argument, so the stored year
        // matches what the wheel holds.
        update(day, month, firstYear + wheelYear.getCurrentItem());
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
        wheelMonth.setCurrentItem(wheelMonth.getCurrentItem());
    }

    public void setVisibleItems(int count) {
        wheelMonth.setVisibleItems(count);
        wheelDay.setVisibleItems(count);
        wheelYear.setVisibleItems(count);
    }

    public WheelView getWheelYear() {
        return wheelYear;
    }

    /**
     * The years offered: from maxYears to minYears years before this year, e.g. (13, 100) for a
     * birth date of someone at least 13.
     */
    public void setMinMaxYears(int minYears, int maxYears) {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        settingUp = true;
        // max and min make the argument order irrelevant: (13, 100) and (100, 13) both give this
        // year − 100 to this year − 13.
        firstYear = thisYear - Math.max(minYears, maxYears);
        yearAdapter.setRange(firstYear, thisYear - Math.min(minYears, maxYears));
        // The stored year's index is recomputed from the new firstYear, so the chosen year stays
        // selected in the new range.
        wheelYear.setCurrentItem(year - firstYear);
        settingUp = false;
        // update then stores the year that the wheel now holds.
        update(day, month, firstYear + wheelYear.getCurrentItem());
    }

    public void addDateChangedListener(IDateChangedListener listener) {
        listeners.add(listener);
    }
}
