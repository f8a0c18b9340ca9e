/*
 * Orders transactions newest first by parsing their datetime strings with the pattern yyyy-MM-dd
 * HH:mm:ss.
 */
package com.jalvivio.client.android.app.common;

import com.jalvivio.client.android.api.Transactions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class ListDateComparator implements Comparator<Transactions> {

    @Override
    public int compare( Transactions lhs, Transactions rhs) {

        // Stays 0 when either datetime is null, so such rows compare as equal to everything.
        int ans = 0;
        if(lhs.getDatetime() != null && rhs.getDatetime() != null) {
            Date lhsDate = null;
            Date rhsDate = null;
            // No time zone is set, so parsing uses the device default zone.
            SimpleDateFormat dateTimeInGMT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                lhsDate = dateTimeInGMT.parse(lhs.getDatetime());
                rhsDate = dateTimeInGMT.parse(rhs.getDatetime());
            } catch (ParseException e) {

                e.printStackTrace();
            }

            // A parse failure leaves a date null and also yields 0; otherwise an earlier lhs
            // returns 1, placing it after rhs.
            if (lhsDate == null || rhsDate == null) {
                ans = 0;
            } else if (lhsDate.compareTo(rhsDate) < 0) {
                ans = 1;
            } else if (lhsDate.compareTo(rhsDate) > 0) {
                ans = -1;
            } else {
                ans = 0;
            }
        }

        return ans;
    }
}
