package com.jalvivio.client.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.google.gson.Gson;
import com.jalvivio.client.android.api.Address2;
import com.jalvivio.client.android.api.AutoRechargeStatus;
import com.jalvivio.client.android.api.CalculatePrice;
import com.jalvivio.client.android.api.CreateCreditCard;
import com.jalvivio.client.android.api.CreateCreditCardResponse;
import com.jalvivio.client.android.api.CreditCardPaymentMethod;
import com.jalvivio.client.android.api.EGiftCardBasketResponse;
import com.jalvivio.client.android.api.ExecuteSale;
import com.jalvivio.client.android.api.ExecuteSaleResponse;
import com.jalvivio.client.android.api.GPMUserModel;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.OrderItem;
import com.jalvivio.client.android.api.OrderItemGroup;
import com.jalvivio.client.android.api.PaymentMethodEGift;
import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.api.SaleConfig;
import com.jalvivio.client.android.api.SavedCreditCardPaymentMethod;
import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;
import com.jalvivio.client.android.api.SetCallSpreedlyAPIObj;
import com.jalvivio.client.android.api.SpreedlyAPIResponseJSON;
import com.jalvivio.client.android.api.SpreedlyPaymentMethod;
import com.jalvivio.client.android.api.SubscriptionRequestFeilds;
import com.jalvivio.client.android.api.UnsubcriptionAuthMethod;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import standin.AgeVerificationServer;
import standin.CardVaultServer;
import standin.LoyaltyServer;

/** Reloads, saved cards, sales, e-gift cards, subscriptions and age verification, as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    private Context context;

    @Before
    public void setUp() {
        LoyaltyServer.startServer();
        CardVaultServer.startServer();
        AgeVerificationServer.startServer();
        context = RuntimeEnvironment.getApplication();
    }

    static CreditCardPaymentMethod visa() {
        CreditCardPaymentMethod card = new CreditCardPaymentMethod();
        card.setCardType("VISA");
        card.setCardHolderName("Pat Lee");
        card.setCardNumber("4111111111111111");
        card.setExpirationMonth(12L);
        card.setExpirationYear(2099L);
        card.setCardSecurityCode("123");
        card.setSavedCard(false);
        return card;
    }

    static Address2 address() {
        Address2 address = new Address2();
        address.setStreet("1 Main St");
        address.setCity("Austin");
        address.setState("TX");
        address.setPostalCode("78701");
        address.setCountry("US");
        return address;
    }

    @Test
    public void paymentConfigGivesTheReloadLimits() throws Exception {
        JalvivioAPI api = JalvivioAPIImplTest.signedUp(context);

        assertEquals(new BigDecimal("5.00"), api.getPaymentConfig(context, "1").getRechargeMinAmount());
        assertEquals(4, api.getPaymentConfig(context, "1").getCardTypes().size());
    }

    @Test
    public void reloadWithANewCardRaisesTheBalance() throws Exception {
        JalvivioAPI api = JalvivioAPIImplTest.signedUp(context);

        api.recharge(context, 20.0, visa(), address());

        assertEquals(new BigDecimal("20.00"), api.getAccountInformation(context).getStoredValueBalance().getBalance());
    }

    @Test
    public void reloadWithABadCardOrAmountNamesTheField() throws Exception {
        JalvivioAPI api = JalvivioAPIImplTest.signedUp(context);
        CreditCardPaymentMethod card = visa();
        card.setCardNumber("4111111111111112");
        try {
            api.recharge(context, 20.0, card, address());
            fail("a card number that fails its check digit is refused");
        } catch (PxInvalidInputsException expected) {
            assertTrue(expected.getErrorsByField().containsKey("paymentMethod.cardNumber"));
        }
        try {
            api.recharge(context, 1000.0, visa(), address());
            fail("a reload above the limit is refused");
        } catch (PxInvalidInputsException expected) {
            assertTrue(expected.getErrorsByField().containsKey("amount"));
        }
        assertEquals(0, BigDecimal.ZERO.compareTo(JalvivioAPIImplTest.storedValue(context, api)));
    }

    @Test
    public void autoReloadOnThenOff() throws Exception {
        JalvivioAPI api = JalvivioAPIImplTest.signedUp(context);

        api.autoRechargeEnabled(context, 25.0, 10.0, visa(), address());
        AutoRechargeStatus on = api.getAutoRechargeStatus(context);
        assertTrue(on.isEnrolled());
        assertEquals("25.00", on.getAmount());
        assertEquals("1111", on.getSavedCard().getLastFour());

        api.autoRechargeDisable(context, false);
        assertFalse(api.getAutoRechargeStatus(context).isEnrolled());
    }

    @Test
    public void savedCardsAreAddedUsedAndDeleted() throws Exception {
        JalvivioAPI api = JalvivioAPIImplTest.signedUp(context);
        api.addPaymentDetails(context, "save", null, null, visa(), address(), false, true, "Work card");
        List<SavedCreditCardResponsePaymentMethod> cards = api.getSavedCardDetails(context);
        assertEquals(1, cards.size());
        assertEquals("Work card", cards.get(0).getNickName());
        assertEquals("Austin", cards.get(0).getAddress2().getCity());

        SavedCreditCardPaymentMethod saved = new SavedCreditCardPaymentMethod();
        saved.setSavedCardCode(cards.get(0).getSavedCardCode());
        saved.setLastFour(cards.get(0).getLastFour());
        api.savedrecharge(context, 15.0, saved);
        assertEquals(0, new BigDecimal("15").compareTo(JalvivioAPIImplTest.storedValue(context, api)));

        api.deleteSavedCreditCard(context, "1111", cards.get(0).getSavedCardCode());
        assertTrue(api.getSavedCardDetails(context).isEmpty());
    }

    @Test
    public void balanceOfAPlasticCardMovesToTheSignedInCard() throws Exception {
        com.jalvivio.client.android.api.GuestAuthenticationFields plastic = new com.jalvivio.client.android.api.GuestAuthenticationFields();
        plastic.setPrintedCardNumber("6000000000000004");
        plastic.setRegistrationCode("0004");
        JalvivioAPI holder = JalvivioAPIImplTest.api(context);
        holder.signIn(context, "1", plastic);
        holder.recharge(context, 12.0, visa(), address());
        JalvivioAPI api = JalvivioAPIImplTest.signedUp(context);

        api.transferBalances(context, api.getCardNumber(), "6000000000000004", null, "0004");

        assertEquals(0, new BigDecimal("12").compareTo(JalvivioAPIImplTest.storedValue(context, api)));
        assertEquals(0, BigDecimal.ZERO.compareTo(JalvivioAPIImplTest.storedValue(context, holder)));
    }

    @Test
    public void rewardIsBoughtWithPointsOnlyWhenThereAreEnough() throws Exception {
        JalvivioAPI api = JalvivioAPIImplTest.signedUp(context);
        RewardItemConfig coffee = api.getSaleConfigForAccount(context, null).getItemConfig().get(0);
        assertEquals("ON_CARD_REWARD", coffee.getItemType());
        try {
            api.executeSaleForAccount(context, null, coffee, 1, 1, 1, coffee.getPrice(), null, null);
            fail("a new guest's 50 points do not buy a 100 point reward");
        } catch (PxException expected) {
            assertTrue(expected.getResponse().contains("sale.insufficient_points"));
        }
        api.applyVisitCode(context, api.getCardNumber(), "VISIT100");

        api.executeSaleForAccount(context, null, coffee, 1, 1, 1, coffee.getPrice(), null, null);

        assertEquals(0, new BigDecimal("50").compareTo(JalvivioAPIImplTest.points(context, api)));
        assertEquals(new BigDecimal("1"), api.getAccountInformation(context).getRewardBalances().get(0).getBalance());
    }

    @Test
    public void eGiftCardIsPricedPaidAndSold() throws Exception {
        JalvivioAPI api = JalvivioAPIImplTest.api(context);
        Gson gson = new Gson();
        SaleConfig config = gson.fromJson(api.saleConfigGuest(context, "EGIFT", "1"), SaleConfig.class);
        String item = config.getProgram().getItemConfigs().get(0).getCode();
        String style = config.getProgram().getItemConfigs().get(0).getStyles().get(0).getCode();

        SpreedlyPaymentMethod.CreditCard card = new SpreedlyPaymentMethod.CreditCard();
        card.setFirstName("Pat");
        card.setLastName("Lee");
        card.setNumber("4111111111111111");
        card.setVerificationValue("123");
        card.setMonth("12");
        card.setYear("2099");
        SpreedlyPaymentMethod method = new SpreedlyPaymentMethod();
        method.setCreditCard(card);
        method.setEmail("pat@example.com");
        CreateCreditCard create = new CreateCreditCard();
        create.setSpreedlyPaymentMethod(method);
        String token = gson.fromJson(api.createCreditCard(context, create), CreateCreditCardResponse.class)
                .getTransaction().getPaymentMethodResponse().getToken();

        OrderItem orderItem = new OrderItem();
        orderItem.setItemNumber(1);
        orderItem.setCode(item);
        orderItem.setStyleCode(style);
        orderItem.setQuantity(2.0);
        orderItem.setValue(25.0);
        OrderItemGroup group = new OrderItemGroup();
        group.setGroupNumber(1);
        group.setOrderItems(Collections.singletonList(orderItem));
        CalculatePrice price = new CalculatePrice();
        price.setProgramType("EGIFT");
        price.setOrderItemGroups(Collections.singletonList(group));
        EGiftCardBasketResponse basket = gson.fromJson(api.calculatePrice(context, price, "1"), EGiftCardBasketResponse.class);
        assertEquals("50.00", basket.getOrder().getTotalPrice());

        PaymentMethodEGift payment = new PaymentMethodEGift();
        payment.setPaymentMethodType("SPREEDLY_TOKEN");
        payment.setToken(token);
        ExecuteSale sale = new ExecuteSale();
        sale.setProgramType("EGIFT");
        sale.setPaymentMethodEGift(payment);
        sale.setTotalPrice(50.0);
        sale.setOrderItemGroups(Collections.singletonList(group));
        ExecuteSaleResponse sold = gson.fromJson(api.executeSale(context, sale, "1"), ExecuteSaleResponse.class);

        assertEquals("success", sold.getResult());
        assertNotNull(sold.getOrder().getOrderNumber());
    }

    @Test
    public void subscribeWithAVaultCardThenUnsubscribe() throws Exception {
        JalvivioAPI api = JalvivioAPIImplTest.signedUp(context);
        SetCallSpreedlyAPIObj card = new SetCallSpreedlyAPIObj();
        card.setEnvironment_key("key");
        card.setKind("credit_card");
        card.setFirst_name("Pat");
        card.setLast_name("Lee");
        card.setNumber("5555555555554444");
        card.setVerification_value("321");
        card.setMonth("11");
        card.setYear("2099");
        String token = SpreedlyAPIResponseJSON.fromJSON(api.getCallSpreedlyAPI(context, card, null, null))
                .getTransaction().getPayment_method().getToken();

        SubscriptionRequestFeilds request = new SubscriptionRequestFeilds();
        request.setSubscriptionCode("SUB1");
        request.setPrintedCardNumber(api.getCardNumber());
        request.setNickname("Club card");
        request.setToken(token);
        api.postSubscribeAccount(context, request);

        assertEquals("SUBSCRIBED", api.getaccountsubcriptionInfo(context).getSubscriptions().get(0).getStrSubscriptionStatus());
        assertEquals("4444", api.getCardDetailsList(context).getPaymentMethodResponse().get(0).getLastFour());

        UnsubcriptionAuthMethod stop = new UnsubcriptionAuthMethod();
        stop.setStrSubscriptionCode("SUB1");
        api.doUnsubscribe(context, stop);
        assertEquals("UNSUBSCRIBED", api.getaccountsubcriptionInfo(context).getSubscriptions().get(0).getStrSubscriptionStatus());
    }

    @Test
    public void ageIsVerifiedForAGuestOfTwentyOneOrMore() throws Exception {
        JalvivioAPI api = JalvivioAPIImplTest.signedUp(context);
        String bearer = api.postBearerToken(context).getAccessToken();
        GPMUserModel guest = new GPMUserModel();
        guest.setUserId(api.getCardNumber());
        guest.setFirst("Pat");
        guest.setLast("Lee");
        guest.setDateOfBirth("1990-02-03");

        assertTrue(api.postVerifyAgeGPM(context, guest, bearer).getString("verifyUrl").startsWith(AgeVerificationServer.BASE_URL));
        assertTrue(api.getGPMUserInformation(context, api.getCardNumber(), bearer).getCredentialSubject().isAgeOver21());

        guest.setUserId("young");
        guest.setDateOfBirth(new java.sql.Date(System.currentTimeMillis()).toString());
        assertFalse(api.postVerifyAgeGPM(context, guest, bearer).has("verifyUrl"));
        assertNull(api.getGPMUserInformation(context, "young", bearer).getCredentialSubject());
    }
}
