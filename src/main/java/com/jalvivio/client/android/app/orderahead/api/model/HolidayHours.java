/*
 * Holds one special-hours entry: a day string plus opening and closing values. Its getters clamp
 * the numbers into a fixed range, and its comparator orders entries by the day parsed as
 * yyyy-MM-dd. The copy method reads through the clamped getters, so a copy stores the adjusted
 * values rather than the raw ones: an open of null or -5 becomes 0, and a close of 2000 becomes
 * 1439.
 */
package com.jalvivio.client.android.app.orderahead.api.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class HolidayHours implements Serializable, Comparator<HolidayHours> {

    private String day;
    private Integer open;
    private Integer close;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * Values of 0 or below come back as 0. A null open also comes back as 0.
     */
    public Integer getOpen() {
        if (this.open != null && this.open>0) {
            return this.open;
        }
        return 0;
    }

    public void setOpen(Integer open) {
        this.open = open;
    }

    /**
     * Caps the value: 1440 and above come back as 1439, so 2000 gives 1439. A null close also
     * comes back as 1439.
     */
    public Integer getClose() {
        if (this.close != null && this.close<1440) {
            return this.close;
        }
        return 1439;
    }

    public void setClose(Integer close) {
        this.close = close;
    }

    /**
     * Any instance can act as the comparator, since compare reads neither the day nor the hours of
     * this object; an entry whose day fails to parse compares as the current moment.
     */
    @Override
    public int compare(HolidayHours o1, HolidayHours o2) {
        Date one = checkDate(o1.getDay());
        Date two = checkDate(o2.getDay());

        if (one.equals(two)) {
            return 0;
        } else if (one.after(two)) {
            return 1;
        } else {
            return -1;
        }
    }

    public static HolidayHours copy(HolidayHours holidayHours) {
        HolidayHours copyOfHoursBlock = new HolidayHours();
        copyOfHoursBlock.setDay(holidayHours.getDay());
        copyOfHoursBlock.setOpen(holidayHours.getOpen());
        copyOfHoursBlock.setClose(holidayHours.getClose());
        return copyOfHoursBlock;
    }

    /**
     * Builds a new SimpleDateFormat on each call and parses in the default time zone; a null or
     * malformed text falls back to the current date and time instead of throwing.
     */
    public Date checkDate(String dateText){
        Date date;
        try{
            SimpleDateFormat format;
            format=new SimpleDateFormat("yyyy-MM-dd");
            date=format.parse(dateText);
        }
        catch(Exception e){
            date = new Date();
        }
        return date;
    }
}
