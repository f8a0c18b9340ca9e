/*
 * A ViewHolder that holds the order-type button from its row and registers itself as the row's
 * click listener. Its onClick is empty, so a tap on the row makes no change.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;

public class CateringDetailsViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

	public Button curved_ordertype_button;

    public CateringDetailsViewHolders(View ItemView) {
        super(ItemView);

        ItemView.setOnClickListener(this);

        this.curved_ordertype_button = (Button) ItemView.findViewById(R.id.curved_ordertype_btn);

    }

    @Override
    public void onClick(View view) {
    }
}
