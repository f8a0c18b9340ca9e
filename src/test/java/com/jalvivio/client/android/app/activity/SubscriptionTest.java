/*
 * Covers subscriptions on a signed-in account. Helpers read the subscription state from the API,
 * with status taking the first subscription. They can also create a subscription directly, by
 * tokenizing a test card through the vault call and posting it, so the view, card-change and
 * cancel tests start already subscribed. The first test goes through the enrollment form instead.
 * It checks that submitting without the agreement leaves the account unsubscribed, and that
 * afterwards both the home tile and the drawer lead to the details screen. The other screens are
 * reached as a person would reach them: home tile, then details, then the manage button.
 */
package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.SetCallSpreedlyAPIObj;
import com.jalvivio.client.android.api.SpreedlyAPIResponseJSON;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.api.SubscriptionRequestFeilds;
import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Subscriptions: subscribe, view the subscription, change its card, unsubscribe. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    static SubscriptionAccountInfo info(JalvivioAPI api) {
        // The checked API exception becomes an AssertionError, so status can be called inside the
        // lambda passed to await.
        try {
            return api.getaccountsubcriptionInfo(AppDriver.app());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String status(JalvivioAPI api) {
        // Reads only the account's first subscription; with none, get(0) throws and fails the
        // test.
        return info(api).getSubscriptions().get(0).getStrSubscriptionStatus();
    }

    static void type(Activity activity, int id, String text) {
        // The field is found anywhere in the activity's window.
        CardSettingTest.type(activity.getWindow().getDecorView(), id, text);
    }

    @Test
    public void subscribingNeedsTheAgreement() throws Exception {
        JalvivioAPI api = PaymentScreens.signedIn();
        Activity plans = HomeActivityTest.open("Subscriptions");
        assertNotNull(PaymentScreens.withText(plans, "Coffee Club"));

        AppDriver.tap(plans.findViewById(R.id.tvEnrollProgram));
        Activity enroll = AppDriver.follow(5000);
        // These entries fill every required input, so the agreement box is the only thing missing.
        type(enroll, R.id.etCardNumber, "4111111111111111");
        CardSettingTest.pick(enroll.findViewById(R.id.etExpirationMonth), "December");
        CardSettingTest.pick(enroll.findViewById(R.id.etYear), "2030");
        type(enroll, R.id.etCardCvv, "123");
        type(enroll, R.id.etCardHolder, "Pat Lee");
        type(enroll, R.id.etAddress, "1 Main St");
        type(enroll, R.id.etCity, "Austin");
        CardSettingTest.pick(enroll.findViewById(R.id.stateText), "Texas");
        type(enroll, R.id.etZip, "78701");
        // Without the agreement, submitting shows a modal and creates no subscription, as the
        // status check confirms.
        AppDriver.tap(enroll.findViewById(R.id.btn_submit));
        assertNotNull(PaymentScreens.modal(enroll, R.id.okButton));
        assertFalse("SUBSCRIBED".equals(status(api)));

        // The modal is dismissed before the box is ticked and the form submitted again.
        AppDriver.tap(PaymentScreens.modal(enroll, R.id.okButton));
        AppDriver.tap(enroll.findViewById(R.id.chkAgreeProgram));
        AppDriver.tap(enroll.findViewById(R.id.btn_submit));
        // Allows 10000 ms for the subscribe call before the details screen opens.
        Activity details = AppDriver.follow(10000);
        assertEquals("SUBSCRIBED", status(api));
        assertTrue(details instanceof SubscriptionDetailsActivityDesign1);

        // the home's tile, and the drawer of another screen, now lead to the member's subscription, not to the plans
        Activity mine = details(api);
        assertTrue(mine instanceof SubscriptionDetailsActivityDesign1);
        assertEquals("Coffee Club", ((TextView) mine.findViewById(R.id.tvprogramNameValue)).getText().toString());
        // The drawer route is checked by the intent it starts, not by launching that screen.
        DrawerActivity notifications = (DrawerActivity) HomeActivityTest.open("Notifications");
        HomeActivityTest.callsCameBack();
        SignedIn.tapDrawer(notifications, "Subscriptions");
        assertEquals(SubscriptionDetailsActivityDesign1.class.getName(), Screens.className(Screens.nextIntent(5000)));
    }

    /** A subscription paid with a vault card, made as the enrollment screen makes it. */
    static void subscribed(JalvivioAPI api) throws Exception {
        // The card fields go to the vault call with the app's environment key; the response holds
        // the payment-method token that the subscribe request needs.
        SetCallSpreedlyAPIObj card = new SetCallSpreedlyAPIObj();
        card.setEnvironment_key(AppDriver.app().getString(R.string.pxs_spreedly_api_environment_key));
        card.setKind("credit_card");
        card.setFirst_name("Pat");
        card.setLast_name("Lee");
        card.setNumber("4111111111111111");
        card.setVerification_value("123");
        card.setMonth("12");
        card.setYear("2030");
        SubscriptionRequestFeilds request = new SubscriptionRequestFeilds();
        // SUB1 is the subscription code, and the printed card number ties the subscription to this
        // account.
        request.setSubscriptionCode("SUB1");
        request.setPrintedCardNumber(api.getCardNumber());
        request.setNickname("Pat Lee");
        request.setToken(SpreedlyAPIResponseJSON.fromJSON(api.getCallSpreedlyAPI(AppDriver.app(), card, "", ""))
                .getTransaction().getPayment_method().getToken());
        api.postSubscribeAccount(AppDriver.app(), request);
    }

    /** The subscription details as the home's tile opens them for a subscribed guest. */
    static Activity details(JalvivioAPI api) {
        // This is the same tile as before subscribing; for a subscribed account, it opens the
        // details rather than the plans.
        return HomeActivityTest.open("Subscriptions");
    }

    /** The manage screen, as the details screen's button opens it. */
    static ManageSubscriptionActivity manage(JalvivioAPI api) {
        Activity details = details(api);
        // follow waits up to 5000 ms for the screen that the button starts.
        AppDriver.tap(details.findViewById(R.id.btnManageSubscriptions));
        return (ManageSubscriptionActivity) AppDriver.follow(5000);
    }

    @Test
    public void theSubscriptionIsShown() throws Exception {
        JalvivioAPI api = PaymentScreens.signedIn();
        subscribed(api);

        Activity details = details(api);

        assertEquals("Coffee Club", ((TextView) details.findViewById(R.id.tvprogramNameValue)).getText().toString());
        ManageSubscriptionActivity manage = manage(api);
        assertEquals("Active", ((TextView) manage.findViewById(R.id.tvStatusValue)).getText().toString());
        // The card shows masked except for its last four digits, which match the card used in
        // subscribed.
        assertEquals("************1111", ((TextView) manage.findViewById(R.id.tvCardNumberValue)).getText().toString());
    }

    @Test
    public void theSubscriptionCardIsChanged() throws Exception {
        JalvivioAPI api = PaymentScreens.signedIn();
        subscribed(api);
        ManageSubscriptionActivity manage = manage(api);

        // The refresh icon is the way into changing the card.
        View change = manage.findViewById(R.id.refreshImageView);
        AppDriver.tap(change);
        Activity cards = AppDriver.follow(5000);
        // the list shows from the start; the tap counts once the saved cards have come
        PaymentScreens.await(() -> ((androidx.recyclerview.widget.RecyclerView) cards.findViewById(R.id.recycler_view)).getAdapter() != null);
        AppDriver.tap(cards.findViewById(R.id.rl_manage_card));
        // The manage-card row opens the add-card sheet as a dialog, and the new card is entered
        // there.
        View sheet = PaymentScreens.dialogWith(R.id.rl_add_new_card).findViewById(R.id.rl_add_new_card);
        CardSettingTest.fillCardSheet(sheet, "5555555555554444");
        AppDriver.tap(sheet.findViewById(R.id.tvAddNewCard));

        // Adding the card opens a manage screen again, which must show the new card's last four
        // digits.
        ManageSubscriptionActivity changed = (ManageSubscriptionActivity) AppDriver.follow(10000);
        assertEquals("************4444", ((TextView) changed.findViewById(R.id.tvCardNumberValue)).getText().toString());
    }

    @Test
    public void unsubscribing() throws Exception {
        JalvivioAPI api = PaymentScreens.signedIn();
        subscribed(api);
        ManageSubscriptionActivity manage = manage(api);

        AppDriver.tap(manage.findViewById(R.id.btncancelSubscription));
        // The cancel button only asks; the yes button in the modal unsubscribes, and the status is
        // then polled until the server reports it.
        AppDriver.tap(PaymentScreens.modal(manage, R.id.confirm_yes_btn));

        PaymentScreens.await(() -> "UNSUBSCRIBED".equals(status(api)));
    }
}
