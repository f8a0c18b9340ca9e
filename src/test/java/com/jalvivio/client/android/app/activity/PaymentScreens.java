package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvivio.client.android.api.Address2;
import com.jalvivio.client.android.api.CreditCardPaymentMethod;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.util.AppUtil;

import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.CardVaultServer;
import standin.LoyaltyServer;

/**
 * Test helper for the payment screens: the state the app has when a signed-in guest opens them
 * (the loyalty and card vault stand-ins up, a new guest signed up and signed in through the
 * loyalty API as the sign-in screens do), and finding views by their text.
 */
public final class PaymentScreens {
    static final String PASSWORD = "Secret1!x";

    private PaymentScreens() {
    }

    /** A new guest, signed in; the identity is saved where the screens' API finds it. */
    static JalvivioAPI signedIn() throws Exception {
        LoyaltyServer.startServer();
        CardVaultServer.startServer();
        String email = "guest" + System.nanoTime() + "@example.com";
        UserFields fields = new UserFields();
        fields.setFirstName("Pat");
        fields.setLastName("Lee");
        fields.setEmail(email);
        fields.setUsername(email);
        fields.setPassword(PASSWORD);
        JalvivioAPI api = AppUtil.makeJalvivioAPI(AppDriver.app());
        api.createAndRegister(AppDriver.app(), fields, new com.jalvivio.client.android.api.AccountFields(),
                Arrays.asList("email"), "1");
        GuestAuthenticationFields credentials = new GuestAuthenticationFields();
        credentials.setUsername(email);
        credentials.setPassword(PASSWORD);
        api.signIn(AppDriver.app(), "1", credentials);
        // The screens use the API held in AppUtil.sPxAPI, so it is replaced here to make them act
        // as this guest.
        AppUtil.sPxAPI = api;
        return api;
    }

    /** A card the card vault and the loyalty stand-in accept. */
    public static CreditCardPaymentMethod card() {
        CreditCardPaymentMethod card = new CreditCardPaymentMethod();
        card.setCardType("VISA");
        card.setCardHolderName("Pat Lee");
        card.setCardNumber("4111111111111111");
        card.setExpirationMonth(12L);
        // The 2099 expiry keeps the card in date whenever the tests run.
        card.setExpirationYear(2099L);
        card.setCardSecurityCode("123");
        return card;
    }

    public static Address2 address() {
        Address2 address = new Address2();
        address.setStreet("1 Main St");
        address.setCity("Austin");
        address.setState("TX");
        address.setPostalCode("78701");
        address.setCountry("US");
        return address;
    }

    /** Runs the main looper until the condition holds, giving AsyncTasks time to finish. */
    static void await(java.util.function.BooleanSupplier condition) {
        AppDriver.waitUntil(condition, 10000);
    }

    /** The view with this id in the app's alert (CustomDialogModal) shown over the activity. */
    static View modal(Activity activity, int id) {
        AppDriver.idle();
        // The alert is a framework DialogFragment under the tag "Modelpoup", so the activity's
        // framework fragment manager is searched and not a support one. With no such alert the
        // lookup yields null and the call throws.
        android.app.DialogFragment modal = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("Modelpoup");
        return modal.getDialog().findViewById(id);
    }

    /** The shown dialog (a sheet or a dialog) that holds a view with this id. */
    static Dialog dialogWith(int id) {
        AppDriver.idle();
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Dialogs are searched newest first, so when an older dialog that is still shown has the
        // same id, the one on top wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** The first shown view with this text in the activity's window or the latest dialog. */
    static View withText(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A shown dialog sits over the activity, so it is searched first; a dismissed latest
        // dialog is passed over.
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        return found != null ? found : find(activity.getWindow().getDecorView(), text);
    }

    /** Lays a view out on a phone-sized screen, so that list rows exist and selections are told. */
    static void layout(View view) {
        // The list creates row views only after a measure and layout pass; a 1080 × 1920 exact
        // size stands in for a phone.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        com.jalvivio.client.android.app.AppDriver.idle();
    }

    /** The row of a laid-out list that shows the text. */
    static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        // The list's context must be an Activity, or this cast throws before the error message is
        // built.
        throw new AssertionError("no row shows " + text + " in " + com.jalvivio.client.android.app.AppDriver.texts((Activity) list.getContext()));
    }

    static View find(View view, String text) {
        // A view that isn't VISIBLE hides its whole subtree, so the children are not searched
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled text matches too; the match is exact, not
        // by prefix.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
