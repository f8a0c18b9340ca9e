package com.jalvivio.client.android.app.orderahead.activity;

import java.util.HashMap;

/**
 * The combo customization screen that the Open Dining category menu opens for a combo item. It is
 * the combo quantity screen, and it holds the selections that ComboAddItemCustomizationAdapter
 * and ComboAddItemQuantityActivity share: the chosen option name and price for each slot, the
 * checked child of each slot, the arrow state of the size picker and the special instructions.
 */
public class ComboItemCustomizationActivity extends ComboAddItemQuantityActivity {

    /**
     * Static, so these selections belong to the class rather than a screen. They outlast a
     * finished activity and are shared by every instance and the adapter.
     */
    public static HashMap<Integer, Integer> childCheckedState = new HashMap<>();
    public static HashMap<Integer, String> childselectedState = new HashMap<>();
    public static HashMap<Integer, String> childselectedPriceState = new HashMap<>();
    public static HashMap<String, Integer> leftRightClickPositionState = new HashMap<>();
    public static HashMap<String, String> leftRightSelectState = new HashMap<>();
    public static HashMap<String, String> specialInst = new HashMap<>();
}
