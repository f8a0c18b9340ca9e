package com.jalvivio.client.android.app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a phone field to plain digits, for phone numbers of a length other than the formatted
 * US one (see CustomPhoneNumberFormattingTextWatcher).
 */
public class CustomTextWatcher implements TextWatcher {
    private final EditText editText;

    public CustomTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replaceAll("[^0-9]", "");
        if (!digits.equals(s.toString())) {
            // The watcher comes off while the text is replaced, since setText would call
            // afterTextChanged again; e.g. "555-12" becomes "55512" with the cursor after the 2.
            editText.removeTextChangedListener(this);
            editText.setText(digits);
            editText.setSelection(digits.length());
            editText.addTextChangedListener(this);
        }
    }
}
