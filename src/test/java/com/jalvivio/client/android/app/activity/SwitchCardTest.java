package com.jalvivio.client.android.app.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.AppDriver;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Switching between the cards this device has signed in with. */
@RunWith(RobolectricTestRunner.class)
public class SwitchCardTest {

    @Test
    public void tappingAnotherSavedCardSignsInWithIt() throws Exception {
        Guest first = Guest.signedIn();
        Guest second = Guest.signedIn();
        String firstCard = first.api.getCardNumber();
        assertEquals(second.api.getCardNumber(), AppUtil.sPxAPI.getCardNumber());

        SwitchNewDesign1 cards = AppDriver.launch(SwitchNewDesign1.class);
        AccountScreensTest.settle();
        RecyclerView list = cards.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View firstRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (firstCard.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                firstRow = row.findViewById(R.id.rl_card_number);
            }
        }
        firstRow.performClick();
        AppDriver.waitUntil(() -> firstCard.equals(AppUtil.sPxAPI.getCardNumber()), 30000);
    }
}
