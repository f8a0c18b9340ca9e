package com.jalvivio.client.android.app.orderahead.activity;

import android.content.Context;
import android.content.Intent;

import com.jalvivio.client.android.api.Store;

/**
 * The store information screen that the store list, the location screen and the menu open for one
 * store. It is the location screen for that store, opened as the screen after store info, so that
 * choosing an order type there goes on to the menu; it also names the actions that
 * StoreInfoActionAdapter shows.
 */
public class StoreInfoActivity extends LocationInfoActivity {

    /**
     * Opens the store information for one store. The last four values are, from the store list,
     * the deep link flag, the basket flag, the deep link source and the return transaction id,
     * and from the location screen the alert flag, false, the alert text and its title. The
     * screen reads the store and the two screen flags.
     */
    public static void start(Context context, Store store, String storeId, String vendorID,
                             boolean isBottomSheet, boolean isSideDrawerLocationEnable,
                             boolean isAlertRequired, boolean isFromBasket, String contentText,
                             String titleText, boolean isBasketNotCreatedForOD) {
        // storeId, vendorID, isBottomSheet and the last five arguments are not put in the intent,
        // so changing them at a caller has no effect on this screen.
        Intent starter = new Intent(context, StoreInfoActivity.class);
        starter.putExtra("store", store);
        // Always true from here; it is the only path that marks the location screen as following
        // store info.
        starter.putExtra(IS_STORE_INFO_PREVIOUS_SCREEN, true);
        starter.putExtra(IS_SIDE_DRAWER_LOACTION_ENABLE, isSideDrawerLocationEnable);
        context.startActivity(starter);
    }

    /**
     * One action of the store information screen: its label and the name of its icon drawable.
     */
    public static class StoreInfoActionInfo {
        /**
         * Both values are final, so an action cannot change after it is built.
         */
        private final String actionName;
        private final String iconName;

        public StoreInfoActionInfo(String actionName, String iconName) {
            this.actionName = actionName;
            this.iconName = iconName;
        }

        public String getActionName() {
            return actionName;
        }

        public String getIconName() {
            return iconName;
        }
    }
}
