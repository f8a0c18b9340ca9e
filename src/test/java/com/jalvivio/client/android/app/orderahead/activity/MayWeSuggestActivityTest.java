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
        // Suggestions show only with this flag on; it is set after the basket is built and before
        // checkout.
        ProviderFlags.set(R.bool.basket_is_may_we_suggest_enable, true);
        AppDriver.tap(basket.findViewById(R.id.checkoutTextView));
        Activity suggest = AppDriver.follow(15000);
        assertEquals(MayWeSuggestActivity.class, suggest.getClass());
        RecyclerView list = suggest.findViewById(R.id.itemsRecyclerView);
        // nothing chosen: nothing to add
        AppDriver.tap(suggest.findViewById(R.id.continueButtonTextView));
        // Continue with nothing chosen is refused with the toast and stays on the suggestions.
        assertEquals("Select atleast one item", ShadowToast.getTextOfLatestToast());
        // a suggestion taken, then taken back, is not added
        View croissant = Ordering.rowOf(list, Ordering.scrolledTo(list, "Croissant"));
        AppDriver.tap(croissant.findViewById(R.id.plusButtonImageView));
        AppDriver.tap(croissant.findViewById(R.id.minusButtonImageView));
        // A plus then a minus brings the croissant back to 0, so it is not sent.
        assertEquals("0", ((TextView) croissant.findViewById(R.id.quantityValueTextView)).getText().toString());
        View muffin = Ordering.rowOf(list, Ordering.scrolledTo(list, "Blueberry Muffin"));
        AppDriver.tap(muffin.findViewById(R.id.plusButtonImageView));

        // The number of requests before continue, so only those sent after it are checked.
        int sent = OloOrderingServer.startServer().received().size();
        AppDriver.tap(suggest.findViewById(R.id.continueButtonTextView));
        Activity next = AppDriver.follow(15000);
        assertEquals(PaymentOptionActivity.class, next.getClass());
        // Only the muffin goes in the upsell, as id 1003 with quantity 1; the croissant taken back
        // is absent.
        assertTrue(Ordering.sentSince(OloOrderingServer.startServer(), sent).stream()
                .anyMatch(c -> c.matches("POST .*/baskets/[^/]+/upsell \\{\"items\":\\[\\{\"id\":1003,\"quantity\":1}]}")));

        // the suggestions show once a store: the next checkout goes straight on to payment
        AppDriver.tap(basket.findViewById(R.id.checkoutTextView));
        assertEquals(PaymentOptionActivity.class, AppDriver.follow(15000).getClass());
    }

    @Test
    public void oloSkippingTheSuggestionsGoesToPaymentAddingNothing() {
        Activity basket = BasketActivityTest.basketWithALatte();
        ProviderFlags.set(R.bool.basket_is_may_we_suggest_enable, true);
        AppDriver.tap(basket.findViewById(R.id.checkoutTextView));
        Activity suggest = AppDriver.follow(15000);
        int sent = OloOrderingServer.startServer().received().size();
        AppDriver.tap(suggest.findViewById(R.id.skipButtonTextView));
        assertEquals(PaymentOptionActivity.class, AppDriver.follow(15000).getClass());
        // Skipping finishes the suggestions rather than leaving them under payment.
        assertTrue(suggest.isFinishing());
        // Nothing is sent to the upsell call.
        assertTrue(Ordering.sentSince(OloOrderingServer.startServer(), sent).stream().noneMatch(c -> c.contains("/upsell")));
    }
}
