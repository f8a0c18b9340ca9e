package com.jalvivio.client.android.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalvivio.client.android.api.PasswordComplexity;
import com.jalvivio.client.android.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignUpRulesTest {

    @Test
    public void passwordMustKeepEachComplexityRule() {
        PasswordComplexity rules = new PasswordComplexity();
        rules.setMinimumPasswordLength(8L);
        rules.setMinimumLowercase(1);
        rules.setMinimumUppercase(1);
        rules.setMinimumNumbers(1);
        rules.setMinimumSpecialCharacters(1);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout list = new LinearLayout(screen);

        for (String broken : Arrays.asList("Abcd1!", "ABCDEFG1!", "abcdefg1!", "Abcdefgh!", "Abcdefgh1")) {
            HashMap<String, Boolean> kept = AppUtil.checkPasswordCompexityValidations(broken, rules);
            assertEquals(broken, 1, count(kept, false));
            assertFalse(broken, AppUtil.getValidationsResult(screen, 480, 800, list, kept, broken, rules));
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(5, list.getChildCount());
        }
        HashMap<String, Boolean> kept = AppUtil.checkPasswordCompexityValidations("Abcdef1!", rules);
        assertEquals(5, count(kept, true));
        assertTrue(AppUtil.getValidationsResult(screen, 480, 800, list, kept, "Abcdef1!", rules));
        assertEquals(View.GONE, list.getVisibility());
    }

    private static int count(Map<String, Boolean> results, boolean value) {
        int n = 0;
        for (Boolean kept : results.values()) {
            n += kept == value ? 1 : 0;
        }
        return n;
    }

    @Test
    public void requiredFieldsThatAreEmptyAreNamed() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout form = new LinearLayout(screen);
        EditText firstName = new EditText(screen);
        firstName.setId(R.id.firstName);
        EditText email = new EditText(screen);
        email.setId(R.id.email);
        email.setText("ann@example.com");
        EditText phone = new EditText(screen);
        phone.setId(R.id.phone);
        phone.setText("( ) -");
        CheckBox optIn = new CheckBox(screen);
        optIn.setId(R.id.optIn);
        form.addView(firstName);
        form.addView(email);
        form.addView(phone);
        form.addView(optIn);
        screen.setContentView(form);

        assertEquals(Arrays.asList("First Name", "Phone", "Opt In"), AppUtil.signUpRequiredFields(screen,
                "firstName, email,phone,optIn,lastName", null, null, new ArrayList<String>(),
                Arrays.asList("phone"), new ArrayList<String>()));
        optIn.setChecked(true);
        firstName.setText("Ann");
        phone.setText("(555) 123-4567");
        assertTrue(AppUtil.signUpRequiredFields(screen, "firstName,email,phone,optIn", null, null, null,
                Arrays.asList("phone"), null).isEmpty());

        assertTrue(AppUtil.getRequiredConfig(screen, "email", "firstName,email", ""));
        assertTrue(AppUtil.getRequiredConfig(screen, "phone", "firstName", "phone, fax"));
        assertFalse(AppUtil.getRequiredConfig(screen, "fax", "firstName,email", "phone"));
    }
}
