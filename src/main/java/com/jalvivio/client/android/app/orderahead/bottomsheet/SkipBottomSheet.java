/*
 * Builds and shows a non-cancelable Material bottom sheet titled with a product's name. It lists
 * the product's item slots in a RecyclerView and offers either a single continue button or
 * add-to-basket and buy-now buttons. Sizes and margins come from screen dimensions stored in
 * preferences rather than from resources. While building, setAdapter parses the selected item's
 * modifiers JSON from preferences and links each combo item to the matching product in the shared
 * cached menu. Taps are routed through onClick back to the host activity, and each of the four
 * buttons dismisses the dialog.
 */
package com.jalvivio.client.android.app.orderahead.bottomsheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.orderahead.BottomSheetMethodCaller;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.MenuItemsActivity;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.json.ModifiersJSON;
import com.jalvivio.client.android.app.orderahead.api.model.ComboItem;
import com.jalvivio.client.android.app.orderahead.api.model.ItemSlot;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * createSkipBottomSheet must be called before any other method, because it assigns activity,
 * myPref and bottomSheetDialog, which setAdapter and onClick read without null checks.
 */
public class SkipBottomSheet extends DrawerActivity implements BottomSheetMethodCaller, View.OnClickListener {
    public static final String ORDER_ITEM_ID = "OrderItemID";
    /**
     * Preferences key under which getSelectedItem reads the selected item's modifiers JSON.
     */
    private static final String SELECTED_ITEM = "SelectedItem";
    /**
     * A new dialog is created on each createSkipBottomSheet call, and onClick dismisses whichever
     * dialog was built last.
     */
    private BottomSheetDialog bottomSheetDialog = null;
    BottomSheetBehavior bottomSheetBehavior;
    BottomSheetAdapter bottomSheetAdapter;
    LinearLayout bottomSheetLayout, addButtonLayout;
    RelativeLayout bottonSheetTitleLayout;
    private TextView bottomSheetTitleTextView;
    private ImageView bottomSheetCloseIconImageView;
    private RecyclerView orderServicerecyclerview;
    Modifiers modifiers;
    PreferencesManager myPref;
    private Activity activity;
    /**
     * isShowBasketScreen holds the last choice passed to the host's DesiredMethod: true for
     * add-to-basket, false for buy-now. isUseDescriptions is passed unchanged to the continue
     * path.
     */
    private boolean isShowBasketScreen, isUseDescriptions;
    private Button addItemContiune, addItemBasket, addItembuynow;

    public BottomSheetDialog createSkipBottomSheet(Activity activity, List<ItemSlot> itemSlots,
                                                   Product product, List<String> itemSlotsString, boolean isOptional, boolean isUseDescriptions, boolean isAddtoChartEnabled) {
        return createSkipBottomSheetObject(activity, itemSlots, product, itemSlotsString, isOptional, isUseDescriptions, isAddtoChartEnabled);

    }

    private BottomSheetDialog createSkipBottomSheetObject(Activity activity, List<ItemSlot> itemSlots, Product product, List<String> itemSlotsString, boolean isOptional, boolean isUseDescriptions, boolean isAddtoChartEnabled) {
        this.activity = activity;
        this.isUseDescriptions = isUseDescriptions;
        bottomSheetDialog = new BottomSheetDialog(activity);
        myPref = new PreferencesManager(activity);

        // Every size below is a fraction of these two pixel values. For example, width 1080 and
        // height 2000 give a title unit of 59 and a vertical unit of 24.
        screenWidth = myPref.getIntValue("ScreenWidth");
        screenHeight = myPref.getIntValue("ScreenHeight");

        // Never applied as a text size: it only serves as a unit for the title's top margin and
        // the peek height.
        int sheetTitleTextSize = (int) (screenWidth * 0.055);
        int sheetTitleTextTopMargin = (int) (screenHeight * 0.012);

        int sheetCloseIconWidth = (int) (screenWidth * 0.060);
        // Width and height scale with different screen axes, so the icon is not square: a
        // 1080x2000 screen gives 64 by 120 pixels.
        int sheetCloseIconHeight = (int) (screenHeight * 0.060);

        //Layout Margins
        int sideMargin = (int) (screenWidth * 0.035);
        int topMargin = (int) (screenWidth * 0.025);
        int bottomSheetLayoutHeight = screenWidth;


        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the dialog supplies the container at setContentView.
        @SuppressLint("InflateParams") View sheetView = li.inflate(R.layout.skip_bottom_sheet_layout, null);

        //preventing dialog close on back press button
        bottomSheetDialog.setCancelable(false);
        
        bottomSheetTitleTextView = sheetView.findViewById(R.id.bottomSheetTitleTextView);
        bottomSheetCloseIconImageView = sheetView.findViewById(R.id.bottomSheetCloseIconImageView);
        orderServicerecyclerview = sheetView.findViewById(R.id.orderServicerecyclerview);
        bottomSheetLayout = sheetView.findViewById(R.id.bottomSheetLayout);
        addButtonLayout = sheetView.findViewById(R.id.addButtonLayout);
        bottonSheetTitleLayout = sheetView.findViewById(R.id.bottonSheetTitleLayout);

        addItemContiune = sheetView.findViewById(R.id.addItemContinueTextView);
        addItemBasket = sheetView.findViewById(R.id.addItemBasketTextView);
        addItembuynow = sheetView.findViewById(R.id.buyNowButtonTextView);

        //Set Title Margins and text
        RelativeLayout.LayoutParams TitleLayoutMargins = (RelativeLayout.LayoutParams) bottomSheetTitleTextView.getLayoutParams();
        // With the example sizes, this gives a left margin of 24/8 = 3 and a top margin of 59/4 =
        // 14.
        TitleLayoutMargins.setMargins(sheetTitleTextTopMargin / 8, sheetTitleTextSize / 4, 0, 0);
        bottomSheetTitleTextView.setLayoutParams(TitleLayoutMargins);

        LinearLayout.LayoutParams titleLayoutMargin = (LinearLayout.LayoutParams) bottonSheetTitleLayout.getLayoutParams();
        titleLayoutMargin.setMargins(sideMargin, topMargin, sideMargin, 0);
        bottonSheetTitleLayout.setLayoutParams(titleLayoutMargin);

        //Set Layout Margins
        LinearLayout.LayoutParams orderServicerecyclerviewLayoutParams = (LinearLayout.LayoutParams) orderServicerecyclerview.getLayoutParams();
        // These margins are replaced later on the same params object, before the dialog is shown.
        orderServicerecyclerviewLayoutParams.setMargins(sideMargin, sideMargin, sideMargin, sideMargin);
        orderServicerecyclerview.setLayoutParams(orderServicerecyclerviewLayoutParams);

        //Set Close Icon Properties
        RelativeLayout.LayoutParams TitleLayoutMargins1 = (RelativeLayout.LayoutParams) bottomSheetCloseIconImageView.getLayoutParams();
        TitleLayoutMargins1.setMargins(0, 0, 0, 0);
        TitleLayoutMargins1.width = sheetCloseIconWidth;
        TitleLayoutMargins1.height = sheetCloseIconHeight;
        bottomSheetCloseIconImageView.setLayoutParams(TitleLayoutMargins1);

        String bottomSheetTitle = product.getName();

        bottomSheetTitleTextView.setText(bottomSheetTitle);

        Utils.convertTextViewFont(activity, Utils.PRIMARY_FONT_TYPE, addItemContiune, addItemBasket, addItembuynow, bottomSheetTitleTextView);
        AppUtil.setAccessbility(bottomSheetTitleTextView);
        AppUtil.setFocusForViews(bottomSheetTitleTextView);
        // Spoken label for the close icon, formed as close text, product name and popup text
        // joined by spaces.
        String talkBackText = activity.getResources().getString(R.string.ada_combo_item_skippopup_bottomsheet_close_text) + " " + bottomSheetTitleTextView.getText().toString() + " " + activity.getResources().getString(R.string.ada_combo_item_skippopup_bottomsheet_popup_text);
        AppUtil.setADALabelWithRoleAndHeading(bottomSheetCloseIconImageView, talkBackText, " ", false);
        bottomSheetCloseIconImageView.setColorFilter(activity.getResources().getColor(R.color.black));

        // Add-to-cart disabled shows only the continue button; enabled hides it and shows the
        // basket and buy-now pair.
        if (!isAddtoChartEnabled) {
            addButtonLayout.setVisibility(View.GONE);
            addItemContiune.setVisibility(View.VISIBLE);
        } else {
            addButtonLayout.setVisibility(View.VISIBLE);
            addItemContiune.setVisibility(View.GONE);
        }

        orderServicerecyclerview.setHasFixedSize(true);
        orderServicerecyclerview.setLayoutManager(new LinearLayoutManager(activity));
        // Runs before the adapter below exists and depends on myPref already being assigned.
        setAdapter();

        View.OnClickListener dialogClickListener = this;
        bottomSheetCloseIconImageView.setOnClickListener(dialogClickListener);
        addItemContiune.setOnClickListener(dialogClickListener);
        addItemBasket.setOnClickListener(dialogClickListener);
        addItembuynow.setOnClickListener(dialogClickListener);

        // The adapter receives the itemSlots argument directly, not the slots that setAdapter
        // prepares.
        bottomSheetAdapter = new BottomSheetAdapter(itemSlots, activity, screenHeight, screenWidth, product);
        orderServicerecyclerview.setAdapter(bottomSheetAdapter);
        bottomSheetDialog.setContentView(sheetView);

        // Must follow setContentView, since the sheet view has no parent until the dialog has
        // attached it.
        bottomSheetBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // With a title unit of 59, the peek height is 95 * 59 = 5605 pixels.
        bottomSheetBehavior.setPeekHeight(95 * sheetTitleTextSize);

        //Set Bottom sheet layout margins
        LinearLayout.LayoutParams bottomSheetDialogLayoutParams = (LinearLayout.LayoutParams) bottomSheetLayout.getLayoutParams();
        // With a vertical unit of 24, this gives a top margin of 24 and a right margin of 48.
        bottomSheetDialogLayoutParams.setMargins(0, sheetTitleTextTopMargin * 1, sheetTitleTextTopMargin * 2, 0);
        bottomSheetLayout.setLayoutParams(bottomSheetDialogLayoutParams);

        //Set Bottom sheet recycle view margins
        LinearLayout.LayoutParams orderServicerecyclerviewLayoutParams2 = (LinearLayout.LayoutParams) orderServicerecyclerview.getLayoutParams();
        // Overwrites the side margins set earlier, leaving only a left margin of one vertical
        // unit.
        orderServicerecyclerviewLayoutParams2.setMargins(sheetTitleTextTopMargin * 1, 0, 0, 0);

        // With a vertical unit of 24, more than two slots give a 600-pixel list and two or fewer
        // give 456.
        if (itemSlots.size() > 2) {
            orderServicerecyclerviewLayoutParams2.height = sheetTitleTextTopMargin * 25;
            orderServicerecyclerview.setLayoutParams(orderServicerecyclerviewLayoutParams2);
        } else {
            orderServicerecyclerviewLayoutParams2.height = sheetTitleTextTopMargin * 19;
            orderServicerecyclerview.setLayoutParams(orderServicerecyclerviewLayoutParams2);
        }

        // The caller receives a dialog that is already visible.
        bottomSheetDialog.show();
        return bottomSheetDialog;

    }

    /**
     * Reads the modifiers JSON, matches combo items to menu products, then appends a
     * special-instructions entry to each slot and prunes unmatched entries.
     */
    private void setAdapter() {
        String modifiersResponse = getSelectedItem();

        try {
            // Any failure here is caught below, including malformed or missing JSON. In that case
            // modifiers keeps its previous value, which is null on the first call.
            modifiers = ModifiersJSON.fromJSON(new JSONObject(modifiersResponse));
            if (modifiers != null) {
                if (Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                    // The menu is parsed fresh on every call from the shared
                    // Utils.menuLocalResponse string.
                    Menu menu = MenuJSON.fromJSON(new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems()), "mobile-app");
                    if (menu.getCategories() != null) {
                        if (menu.getCategories().size() > 0) {
                            for (int i = 0; i < menu.getCategories().size(); i++) {
                                List<Product> product = menu.getCategories().get(i).getProducts();
                                if (product != null) {
                                    if (product.size() > 0) {
                                        for (int b = 0; b < product.size(); b++) {
                                            String productODIDOpenDining = product.get(b).getOdId();
                                            List<ItemSlot> modifierList = modifiers.getItemSlots();
                                            if (modifierList != null) {
                                                if (modifierList.size() > 0) {

                                                    for (int d = 0; d < modifierList.size(); d++) {
                                                        List<ComboItem> comboItemsArrayList = modifierList.get(d).getComboItem();
                                                        if (comboItemsArrayList != null) {
                                                            if (comboItemsArrayList.size() > 0) {
                                                                for (int e = 0; e < comboItemsArrayList.size(); e++) {
                                                                    // A combo item is linked when its item id equals the
                                                                    // product's odId, ignoring case. A null item id
                                                                    // throws, which ends all remaining matching through
                                                                    // the catch.
                                                                    if (comboItemsArrayList.get(e).getItemId().equalsIgnoreCase(productODIDOpenDining)) {
                                                                        modifiers.getItemSlots().get(d).getComboItem().get(e).setComboProduct(product.get(b));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<ItemSlot> itemSlotsList = new ArrayList<>();
        if (modifiers != null) {
            // addAll copies references, so changes made through itemSlotsList also change the
            // ItemSlot objects held by modifiers.
            itemSlotsList.addAll(modifiers.getItemSlots());
            for (int i = 0; i < itemSlotsList.size(); i++) {
                if (itemSlotsList.get(i) != null) {
                    if (itemSlotsList.get(i).getComboItem() != null) {
                        ComboItem comboItemsSpecialInstructions = new ComboItem();
                        comboItemsSpecialInstructions.setSpGroupTag(i);
                        // The child tag is set before the add, so a slot with three combo items
                        // tags the new entry 4.
                        comboItemsSpecialInstructions.setSpChildTag(itemSlotsList.get(i).getComboItem().size() + 1);
                        comboItemsSpecialInstructions.setSpecialIns(true);
                        itemSlotsList.get(i).getComboItem().add(comboItemsSpecialInstructions);

                        for (int j = 0; j < itemSlotsList.get(i).getComboItem().size(); j++) {
                            // Drops entries that the matching loop above did not link to a
                            // product.
                            if (itemSlotsList.get(i).getComboItem().get(j).getComboProduct() == null || itemSlotsList.get(i).getComboItem().get(j).getComboProduct().equals("")) {
                                itemSlotsList.get(i).getComboItem().remove(j);
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // Only logs, and the sheet is still shown with the adapter built from the itemSlots
            // argument.
            Log.e("NullPointerException", "Modifiers Value becoming null");
        }
    }


    /**
     * Returns the stored string as is; a null or non-JSON value makes the JSONObject constructor
     * in setAdapter throw, and that exception is caught there.
     */
    private String getSelectedItem() {
        return myPref.getStringValue(SELECTED_ITEM);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only a MenuItemsActivity host receives the continue callback. Any other host just sees
        // the dialog close.
        if (id == R.id.addItemContinueTextView) {
            if (activity instanceof MenuItemsActivity) {
                ((MenuItemsActivity) activity).callModifierActivity1(true, isUseDescriptions);
            }
            bottomSheetDialog.dismiss();
        } else if (id == R.id.addItemBasketTextView) {
            isShowBasketScreen = true;
            // The host must implement BottomSheetMethodCaller, or this cast throws
            // ClassCastException before the dialog is dismissed.
            BottomSheetMethodCaller desiresMethodCaller = (BottomSheetMethodCaller) activity;
            desiresMethodCaller.DesiredMethod(isShowBasketScreen);
            bottomSheetDialog.dismiss();
        } else if (id == R.id.buyNowButtonTextView) {
            isShowBasketScreen = false;
            BottomSheetMethodCaller desiresBuyNowCaller = (BottomSheetMethodCaller) activity;
            desiresBuyNowCaller.DesiredMethod(isShowBasketScreen);
            bottomSheetDialog.dismiss();
        } else if (id == R.id.bottomSheetCloseIconImageView) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * Does nothing for this sheet: basket and buy-now choices go to the host activity's
     * implementation instead.
     */
    @Override
    public void DesiredMethod(boolean showBasketScreen) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
