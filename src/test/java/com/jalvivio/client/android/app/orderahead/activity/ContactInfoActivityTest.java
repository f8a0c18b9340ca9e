/*
 * Tests the contact details screen in two ways of reaching it. An Olo guest gets there by filling
 * a card screen and continuing, while an Open Dining guest's screen is launched directly with the
 * basket's extras. Every test goes through submit, which fills the four fields, taps continue and
 * returns the next started activity, or null when the screen refuses the input. A refusal is then
 * checked against the text of the label that belongs to the field. Accepted details are checked
 * through the screen that comes next and the phone and e-mail kept in preferences.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** A guest's contact details, asked once the guest has entered a card for the Olo basket. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoActivityTest {
    /**
     * Three runs of ten letters plus seven make 37 characters, the longest name the tests expect
     * to be accepted. Appending one letter gives the 38-character name that the length test
     * expects to be refused.
     */
    private static final String NAME_37 = "abcdefghijabcdefghijabcdefghijabcdefg";
    /**
     * Set by oloGuestPaysByCard or by the Open Dining test; submit and label both read it, so one
     * of those must run first.
     */
    private ContactInfoActivity screen;

    /** The contact details screen as an Olo guest reaches it, by entering a card. */
    private void oloGuestPaysByCard() throws Exception {
        Checkout checkout = Checkout.olo("1001", false).oloBasket(Checkout.product("1003", 1, ""));
        CardDetailsActivity card = CardDetailsActivityTest.cardScreen(checkout);
        // The expiry is month 6 of the year after the current one, computed at run time so that
        // the card is never in the past whenever the test runs.
        CardDetailsActivityTest.fillCard(card, "4111111111111111", "123", 6, Calendar.getInstance().get(Calendar.YEAR) + 1);
        AppDriver.tap(card.findViewById(R.id.continueButton));
        // Checkout.next() is the intent the card screen started on continue; the cast fails if
        // that screen is not the contact details one.
        screen = (ContactInfoActivity) AppDriver.launch(Checkout.next());
    }

    /**
     * Every field is retyped on each call, empty strings included, so a second submit in one test
     * does not inherit the first call's values.
     */
    private Intent submit(String first, String last, String email, String phone) {
        Checkout.type(screen.findViewById(R.id.et_firstName), first);
        Checkout.type(screen.findViewById(R.id.et_lastName), last);
        Checkout.type(screen.findViewById(R.id.et_email), email);
        Checkout.type(screen.findViewById(R.id.et_phone), phone);
        AppDriver.tap(screen.findViewById(R.id.continueTextView));
        // Idling lets the continue tap's handlers run before the started activity is read.
        AppDriver.idle();
        // Robolectric's getNextStartedActivity takes the intent off its queue, so each submit sees
        // only what its own tap started, and null when nothing started.
        return shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    private String label(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void oloContactDetailsGoOnToPlaceTheOrderWithTheCard() throws Exception {
        oloGuestPaysByCard();
        Intent next = submit(NAME_37, "Smith", "ann@example.com", "5551234567");
        assertEquals(PlaceOrderActivity.class.getName(), next.getComponent().getClassName());
        // The default is false, so the check fails both when the extra is false and when it is
        // missing.
        assertEquals(true, next.getBooleanExtra("IsCreditCard", false));
        PreferencesManager prefs = new PreferencesManager(screen);
        assertEquals("5551234567", prefs.getStringValue("contactnumber"));
        assertEquals("ann@example.com", prefs.getStringValue("odemailaddress"));
    }

    @Test
    public void openDiningGuestGivesContactDetailsBeforeChoosingHowToPay() throws Exception {
        Checkout checkout = Checkout.openDining(false).odBasket("m3");
        screen = (ContactInfoActivity) AppDriver.launch(new Intent(AppDriver.app(), ContactInfoActivity.class)
                .putExtra("BasketID", checkout.basket.getId()).putExtra("Store", checkout.store).putExtra("basket", checkout.basket));
        // The phone is typed with brackets, a space and a dash, and the stored value below is the
        // ten digits alone.
        Intent next = submit("Ann", "Smith", "ann@example.com", "(555) 123-4567");
        assertEquals(PaymentOptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5551234567", checkout.prefs.getStringValue("contactnumber"));
    }

    @Test
    public void namesLongerThan37CharactersAreRefused() throws Exception {
        oloGuestPaysByCard();
        // The 38-character first name must start nothing and put the too-long message on the
        // first-name label.
        assertNull(submit(NAME_37 + "h", "Smith", "ann@example.com", "5551234567"));
        assertEquals(screen.getString(R.string.contact_info_firstname_long), label(R.id.tv_firstName));
        // The first name is reset to a valid one so that only the last name breaks the rule.
        assertNull(submit("Ann", NAME_37 + "h", "ann@example.com", "5551234567"));
        assertEquals(screen.getString(R.string.contact_info_lastname_long), label(R.id.tv_lastName));
    }

    @Test
    public void emailMustBeWellFormedAndPhoneHaveTenDigits() throws Exception {
        oloGuestPaysByCard();
        // An address with nothing after the @ is refused.
        assertNull(submit("Ann", "Smith", "ann@", "5551234567"));
        assertEquals(screen.getString(R.string.contact_info_invalid_email), label(R.id.tv_email));
        // Nine digits, one short of the ten the phone rule wants.
        assertNull(submit("Ann", "Smith", "ann@example.com", "555123456"));
        assertEquals(screen.getString(R.string.enter_valid_phone_number), label(R.id.tv_phone));
    }

    @Test
    public void everyFieldIsRequired() throws Exception {
        oloGuestPaysByCard();
        assertNull(submit("", "", "", ""));
        assertEquals(screen.getString(R.string.contact_info_firstname_required), label(R.id.tv_firstName));
        assertEquals(screen.getString(R.string.contact_info_email_required), label(R.id.tv_email));
        assertEquals(screen.getString(R.string.contact_info_phone_required), label(R.id.tv_phone));
    }
}
