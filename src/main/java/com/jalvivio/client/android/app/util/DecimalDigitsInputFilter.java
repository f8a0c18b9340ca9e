package com.jalvivio.client.android.app.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an amount be typed with at most the given number of digits after its one decimal point.
 */
public class DecimalDigitsInputFilter implements InputFilter {
    private final int decimalDigits;

    public DecimalDigitsInputFilter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // The whole text the edit would leave is checked, not just the typed part; with 2 digits
        // "12.34" passes, "12.345" and "1.2" + "." are refused by an empty replacement.
        return result.matches("[0-9]*(\\.[0-9]{0," + decimalDigits + "})?") ? null : "";
    }
}
