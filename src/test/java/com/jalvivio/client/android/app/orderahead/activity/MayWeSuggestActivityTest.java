package com.jalvivio.client.android.app.orderahead.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.orderahead.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.OloOrderingServer;

/** Olo's upsell before checkout: the basket's suggestions, one added (one taken back is not), then payment; once a store. */
@RunWith(RobolectricTestRunner.class)
public class MayWeSuggestActivityTest {

    @Before
    public void setUp() throws Exception {
        Ordering.signedIn();
    }

    @Test
    public void oloCheckoutOffersTheSuggestionsAndAChosenOneGoesToTheBasket() {
        Activity basket = BasketActivityTest.basketWithALatte();
        ProviderFlags.set(R.bool.basket_is_may_we_suggest_enable, true);
        basket.findViewById(R.id.checkoutTextView).performClick();
        Activity suggest = AppDriver.follow(15000);
        assertEquals(MayWeSuggestActivity.class, suggest.getClass());
        RecyclerView list = suggest.findViewById(R.id.itemsRecyclerView);
        Ordering.layout(list);
        // nothing chosen: nothing to add
        suggest.findViewById(R.id.continueButtonTextView).performClick();
        assertEquals("Select atleast one item", ShadowToast.getTextOfLatestToast());
        // a suggestion taken, then taken back, is not added
        View croissant = Ordering.rowOf(list, Ordering.find(list, "Croissant"));
        croissant.findViewById(R.id.plusButtonImageView).performClick();
        croissant.findViewById(R.id.minusButtonImageView).performClick();
        assertEquals("0", ((TextView) croissant.findViewById(R.id.quantityValueTextView)).getText().toString());
        View muffin = Ordering.rowOf(list, Ordering.find(list, "Blueberry Muffin"));
        muffin.findViewById(R.id.plusButtonImageView).performClick();

        int sent = OloOrderingServer.startServer().received().size();
        suggest.findViewById(R.id.continueButtonTextView).performClick();
        Activity next = AppDriver.follow(15000);
        assertEquals(PaymentOptionActivity.class, next.getClass());
        assertTrue(Ordering.sentSince(OloOrderingServer.startServer(), sent).stream()
                .anyMatch(c -> c.matches("POST .*/baskets/[^/]+/upsell \\{\"items\":\\[\\{\"id\":1003,\"quantity\":1}]}")));

        // the suggestions show once a store: the next checkout goes straight on to payment
        basket.findViewById(R.id.checkoutTextView).performClick();
        assertEquals(PaymentOptionActivity.class, AppDriver.follow(15000).getClass());
    }

    @Test
    public void oloSkippingTheSuggestionsGoesToPaymentAddingNothing() {
        Activity basket = BasketActivityTest.basketWithALatte();
        ProviderFlags.set(R.bool.basket_is_may_we_suggest_enable, true);
        basket.findViewById(R.id.checkoutTextView).performClick();
        Activity suggest = AppDriver.follow(15000);
        int sent = OloOrderingServer.startServer().received().size();
        suggest.findViewById(R.id.skipButtonTextView).performClick();
        assertEquals(PaymentOptionActivity.class, AppDriver.follow(15000).getClass());
        assertTrue(suggest.isFinishing());
        assertTrue(Ordering.sentSince(OloOrderingServer.startServer(), sent).stream().noneMatch(c -> c.contains("/upsell")));
    }
}
