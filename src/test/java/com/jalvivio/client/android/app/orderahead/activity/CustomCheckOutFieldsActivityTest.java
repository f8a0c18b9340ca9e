/*
 * Drives the restaurant's custom checkout questions screen, whose fields come from the saved
 * restaurant object and are listed in recyclerViewCustomFields. Submitting with a required field
 * empty shows a toast and starts nothing. Once the fields are answered, the answers are stored as
 * JSON in the "FieldPreference" preferences under "fieldform", and PaymentOptionActivity opens
 * next. The first test follows those answers on to the placed order's details. The second adds a
 * checkbox field to the restaurant object before launch and checks that the screen still builds a
 * row for every field.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The restaurant's own checkout questions, asked before payment (Open Dining). */
@RunWith(RobolectricTestRunner.class)
public class CustomCheckOutFieldsActivityTest {

    @Test
    public void openDiningRequiredFieldIsAskedThenAnswersGoOnToPaymentAndTheOrder() throws Exception {
        // odBasket("m3") prepares the basket that the checkout screens read.
        Checkout checkout = Checkout.openDining().odBasket("m3");
        CustomCheckOutFieldsActivity screen = AppDriver.launch(CustomCheckOutFieldsActivity.class);
        EditText table = Checkout.rows(screen, R.id.recyclerViewCustomFields).findViewById(R.id.edtTableNumber);
        AppDriver.tap(screen.findViewById(R.id.btnSubmit));
        // The required-field toast is formatted with the field's label, here "Table number".
        assertEquals(screen.getString(R.string.error_msg_required_alert, "Table number"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

        Checkout.type(table, "12");
        AppDriver.tap(Checkout.rows(screen, R.id.recyclerViewCustomFields).findViewById(R.id.platesDropDown));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.doneLayout)); // plates: the wheel's "Yes"
        AppDriver.tap(screen.findViewById(R.id.btnSubmit));
        // Submitting with every answer given leads to payment.
        assertEquals(PaymentOptionActivity.class.getName(), Checkout.next().getComponent().getClassName());
        // An empty default makes the check fail if nothing was stored. The stored JSON is used as
        // the assert message.
        String answers = screen.getSharedPreferences("FieldPreference", Context.MODE_PRIVATE).getString("fieldform", "");
        assertTrue(answers, answers.contains("{\"form_name\":\"field_table\",\"form_value\":\"12\"}"));

        // placed, paid in store: its details read the answers
        PaymentOptionActivity options = checkout.paymentOptions();
        // The cash option is chosen, and the phone number screen follows it.
        Checkout.tap(options, R.id.paymentOptionRecyclerView, options.getString(R.string.cash_type_text));
        PhoneNumberActivity phone = (PhoneNumberActivity) AppDriver.launch(Checkout.next());
        Checkout.type(phone.findViewById(R.id.phoneNumberEditText), "5551234567");
        AppDriver.tap(phone.findViewById(R.id.continueTextView));
        AppDriver.tap(PlaceOrderActivityTest.placeOrderScreen().findViewById(R.id.placeOrderTextView));
        Checkout.next();
        List<String> details = AppDriver.texts(OrderDetailsActivityTest.odDetails());
        // The value listed right after the "Plates" label must be the "Yes" chosen earlier.
        assertEquals(details.toString(), "Yes", details.get(details.indexOf("Plates") + 1));
    }

    @Test
    public void openDiningFieldOfAnotherTypeGetsAnEmptyRowAndTheOtherFieldsAreStillAsked() throws Exception {
        Checkout.openDining().odBasket("m3");
        // the restaurant also asks a checkbox question, before its own two
        JSONObject restaurant = new JSONObject(Utils.getRestaurantObject());
        JSONArray fields = new JSONArray().put(new JSONObject().put("label", "Napkins").put("name", "Napkins")
                .put("type", "checkbox").put("form_name", "napkins").put("order_type", "both").put("help_text", "")
                .put("default_option", "").put("required", false).put("character_limit", 0).put("options", new JSONArray()));
        // The restaurant's own fields are copied after the new one, so the checkbox question comes
        // first.
        for (int i = 0; i < restaurant.getJSONArray("fields").length(); i++) {
            fields.put(restaurant.getJSONArray("fields").get(i));
        }
        // Saved before launch, because the screen builds its rows from this object when it starts.
        Utils.saveRestaurantObject(restaurant.put("fields", fields).toString());

        CustomCheckOutFieldsActivity screen = AppDriver.launch(CustomCheckOutFieldsActivity.class);
        // Three rows: one for the checkbox field plus the restaurant's two. The two labelled
        // fields must still appear, and the required one carries an asterisk.
        assertEquals(3, Checkout.rows(screen, R.id.recyclerViewCustomFields).getChildCount());
        List<String> texts = AppDriver.texts(screen);
        assertTrue(texts.toString(), texts.contains("Table number*") && texts.contains("Plates"));
    }
}
