package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The restaurant's own checkout questions, asked before payment (Open Dining). */
@RunWith(RobolectricTestRunner.class)
public class CustomCheckOutFieldsActivityTest {

    @Test
    public void openDiningRequiredFieldIsAskedThenAnswersGoOnToPayment() throws Exception {
        Checkout.openDining().odBasket("m3");
        CustomCheckOutFieldsActivity screen = AppDriver.launch(CustomCheckOutFieldsActivity.class);
        EditText table = Checkout.rows(screen, R.id.recyclerViewCustomFields).findViewById(R.id.edtTableNumber);
        AppDriver.tap(screen.findViewById(R.id.btnSubmit));
        assertEquals(screen.getString(R.string.error_msg_required_alert, "Table number"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

        Checkout.type(table, "12");
        AppDriver.tap(screen.findViewById(R.id.btnSubmit));
        assertEquals(PaymentOptionActivity.class.getName(), Checkout.next().getComponent().getClassName());
        String answers = screen.getSharedPreferences("FieldPreference", Context.MODE_PRIVATE).getString("fieldform", "");
        assertTrue(answers, answers.contains("{\"form_name\":\"field_table\",\"form_value\":\"12\"}"));
    }
}
