/*
 * Reads the submitted order, the store, the basket and its product list from the launching Intent,
 * fills the order number, ready time and total from the order, and lists the products in a
 * RecyclerView through BasketAdapter. The order and store are kept in fields because the click
 * handler needs them later to open OrderDetailsActivity for that order id, while Done just closes
 * the screen. Each creation of the screen clears the static feedback flag.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.BasketAdapter;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.SubmitOrder;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown once the basket is submitted: the order number, when it is ready, its total and its
 * products, with a way on to the order's details.
 */
public class OrderPlacedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set when feedback is sent for the order just placed.
     */
    public static boolean isODFeedbackGiven;

    private SubmitOrder submitOrder;
    private Store store;
    private TextView orderNumberTextView, readyTimeTextView, orderTotalTextView;
    private Button orderDetailsButton, doneButton;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_placed);
        // The flag is static and outlives any one screen, so it is reset here; otherwise a true
        // left from an earlier order would still read as true.
        isODFeedbackGiven = false;
        TextView slideMenuTitleTextView = findViewById(R.id.slideMenuTitleTextView);
        ImageView slideMenuImageView = findViewById(R.id.slideMenuImageView);
        orderNumberTextView = findViewById(R.id.orderNumberTextView);
        readyTimeTextView = findViewById(R.id.readyTimeTextView);
        orderTotalTextView = findViewById(R.id.orderTotalTextView);
        orderDetailsButton = findViewById(R.id.orderDetailsButton);
        doneButton = findViewById(R.id.doneButton);
        RecyclerView orderPlacedRecyclerView = findViewById(R.id.orderPlacedRecyclerView);
        slideMenuTitleTextView.setText(getString(R.string.order_placed_title_text));
        slideMenuImageView.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Each extra is read by a literal key that must match the launching screen's; a missing
        // key gives null.
        submitOrder = (SubmitOrder) intent.getSerializableExtra("SubmitOrderArg");
        store = (Store) intent.getSerializableExtra("store");
        CreateBasket basket = (CreateBasket) intent.getSerializableExtra("basket");
        // The element type of this list is not checked at runtime, which is why onCreate
        // suppresses the unchecked warning.
        List<BasketProduct> products = (List<BasketProduct>) intent.getSerializableExtra("basketproduct");

        // Without an order the three text views keep their layout text, and the details button
        // does nothing (see onClick).
        if (submitOrder != null) {
            orderNumberTextView.setText(getString(R.string.order_placed_number_text, submitOrder.getId()));
            // The ready time arrives in 24-hour form and is shown in 12-hour form after the month
            // and day, so 14:30 appears as 02:30 PM.
            readyTimeTextView.setText(getString(R.string.order_placed_ready_time_text,
                    Utils.changeDateFormat(submitOrder.getReadyTime(), "yyyyMMdd HH:mm", "MMM dd @ hh:mm a")));
            orderTotalTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(submitOrder.getTotal()));
        }
        // The adapter is never handed null products; the basket, by contrast, is passed on as
        // read, which can be null.
        if (products == null) {
            products = new ArrayList<>();
        }
        orderPlacedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderPlacedRecyclerView.setAdapter(new BasketAdapter(this, products, basket, false, getWidth(), getHeight(),
                OrderPlacedActivity.class.getSimpleName(), false));

        orderDetailsButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Acts only when an order was passed in, since its id is what is sent on as ORDER_ID.
        if (view.getId() == R.id.orderDetailsButton && submitOrder != null) {
            Intent intent = new Intent(this, OrderDetailsActivity.class);
            intent.putExtra(OrderDetailsActivity.STROE_ARG, store);
            intent.putExtra(OrderDetailsActivity.ORDER_ID, submitOrder.getId());
            // This flag is written under a literal key, not a constant of OrderDetailsActivity.
            intent.putExtra("isClickedOrderDetails", true);
            startActivity(intent);
        } else if (view.getId() == R.id.doneButton) {
            // Closes only this screen, so whatever activity sits below it on the back stack is
            // shown again.
            finish();
        }
    }
}
