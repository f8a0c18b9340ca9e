/*
 * Extends the platform phone-number formatting watcher. After the standard formatting runs, it
 * empties the given EditText whenever the text begins with "1".
 */
package com.jalvivio.client.android.app.util;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.widget.EditText;

public class CustomPhoneNumberFormattingTextWatcher extends PhoneNumberFormattingTextWatcher {
    /**
     * The field that is cleared; it is supplied separately from the Editable the callbacks
     * receive.
     */
    private EditText customEditText;

    public CustomPhoneNumberFormattingTextWatcher(EditText customEditText) {
        this.customEditText = customEditText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);

        //Check if first character of phone number is 1
        String phonenumber = s.toString();
        // The check runs after the superclass has formatted the text. Clearing a field that this
        // watcher also observes fires the callback again with empty text, which does not start
        // with "1", so it does not loop.
        if (phonenumber.startsWith("1")) {
            customEditText.setText("");
        }
    }
}
