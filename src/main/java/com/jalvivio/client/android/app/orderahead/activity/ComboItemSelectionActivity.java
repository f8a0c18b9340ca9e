/*
 * Shows the combo items of one slot, received as a serialized ItemSlot in the launching intent,
 * and records the user's pick for a combo group. onCreate inflates the layout, reads the screen
 * size, sizes the header and list from it, and then functionality() reads the intent extras and
 * the stored Store JSON, drops items without a product, and binds the list adapter. The public
 * methods AddItemBottomSheet and callModifierActivity are the two ways a pick leaves this screen:
 * a bottom sheet that writes a ComboSelectedOptions entry directly, or a hand-off to
 * ODComboAddItemActivity. Picks go into the static
 * ComboAddItemQuantityActivity.comboSelectedOptionsList, shared across screens, and onResume
 * closes this screen once that class's isComboItemSelected flag has been raised.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.ComboItemSelectionAdapter;
import com.jalvivio.client.android.app.orderahead.api.model.ComboItem;
import com.jalvivio.client.android.app.orderahead.api.model.ComboSelectedOptions;
import com.jalvivio.client.android.app.orderahead.api.model.ItemSlot;
import com.jalvivio.client.android.app.orderahead.api.model.PriceTag;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.DividerItemDecoration;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ComboItemSelectionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extras key for the Serializable ItemSlot that functionality() reads.
     */
    public static final String ITEM_SLOT = "itemSlot";

    ImageView slideMenuImageView;
    TextView slideMenuTitleTextView;
    ImageView slideMenuHomeImageView;
    LinearLayout layoutOrderProgressBar;
    RelativeLayout slideMenuLayout;
    RecyclerView itemsRecyclerView;
    Store store;
    /**
     * Screen size from BaseActivity, read once in onCreate; every size in this class is a fraction
     * of one of these two values.
     */
    int width, height;
    ComboItemSelectionAdapter comboItemSelectionAdapter;
    private String baseImageUrl, menuName, menuDescription, itemPrice, categoryGroupName;
    private boolean isCategoryGroup, isUseDescriptions;
    /**
     * Replaced by the intent extra when extras exist; the cast result is null if the key is
     * absent, which is why functionality() null-checks it again.
     */
    ItemSlot itemSlot = new ItemSlot();
    ComboItem comboItem = new ComboItem();
    /**
     * Positions read from the intent and written into each selection; the group position decides
     * which earlier selection in the shared list gets replaced.
     */
    private long comboGroupPosition, comboChildPosition;
    private BottomSheetDialog bottomSheetDialog;
    PreferencesManager myPref;
    /**
     * Extras key under which the chosen ComboItem is forwarded to the modifier screen.
     */
    public static final String COMBO_ITEM = "comboItem";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before views are looked up, width and height
        // must exist before setDynamicValues scales views, and myPref must exist before
        // functionality() reads the stored Store.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_items);
        width = getWidth();
        height = getHeight();
        myPref = new PreferencesManager(this);
        setInitializeViews();
        setDynamicValues();
        setOnClickListeners();
        functionality();
    }

    private void setInitializeViews() {
        slideMenuLayout = findViewById(R.id.slideMenuLayout);
        slideMenuImageView = findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = findViewById(R.id.slideMenuHomeImageView);
        layoutOrderProgressBar = findViewById(R.id.layoutOrderProgressBar);
        itemsRecyclerView = findViewById(R.id.itemsRecyclerView);
        // The menu icon is hidden here, although setDynamicValues still sizes it.
        slideMenuImageView.setVisibility(View.GONE);
        Utils.convertTextViewFont(this, Utils.PRIMARY_FONT_TYPE, slideMenuTitleTextView);
    }

    private void setDynamicValues() {
        // Casting to int truncates, e.g. a width of 1080 gives 1080 * 0.0370 = 39.96, so 39 px.
        int sideMargin = (int) (width * 0.0370);
        // E.g. a height of 1920 gives 1920 * 0.0899 = 172.6, so a 172 px header bar.
        int menuBarHeight = (int) (height * 0.0899);
        int menuBarIcons = (int) (width * 0.0617);
        int smallHomeIcon = (int) (width * 0.0864);
        int menuItemSideMargin = (int) (width * 0.0370);
        int menuItemTopMargin = (int) (height * 0.0224);
        // These casts depend on the parent layout types in activity_menu_items; changing a parent
        // container there would throw ClassCastException here.
        LinearLayout.LayoutParams menuParamas = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        menuParamas.height = menuBarHeight;
        slideMenuLayout.setLayoutParams(menuParamas);
        slideMenuLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams sideMenuParams = (RelativeLayout.LayoutParams) slideMenuImageView.getLayoutParams();
        sideMenuParams.setMargins(sideMargin, 0, sideMargin, 0);
        sideMenuParams.width = menuBarIcons;
        sideMenuParams.height = menuBarIcons;
        slideMenuImageView.setLayoutParams(sideMenuParams);
        LinearLayout.LayoutParams itemsRecyclerViewParams = (LinearLayout.LayoutParams) itemsRecyclerView.getLayoutParams();
        itemsRecyclerViewParams.setMargins(menuItemSideMargin, menuItemTopMargin, menuItemSideMargin, menuItemTopMargin);
        itemsRecyclerView.setLayoutParams(itemsRecyclerViewParams);
        itemsRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.order_take_out_list_dotted_line_divider));
        LinearLayout.LayoutParams homeParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        homeParams.setMargins(sideMargin, 0, sideMargin, 0);
        homeParams.width = smallHomeIcon;
        homeParams.height = smallHomeIcon;
        slideMenuHomeImageView.setLayoutParams(homeParams);
        slideMenuHomeImageView.requestFocus();
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        // Shows the order progress bar at its "Menu" step.
        Utils.showOrderProgressBar(this, layoutOrderProgressBar, "Menu");
    }

    private void setOnClickListeners() {
        slideMenuHomeImageView.setOnClickListener(this);
    }

    private void functionality() {
        // With no extras nothing is read, itemSlot stays the empty default, and the title is not
        // set.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            itemSlot = (ItemSlot) extras.getSerializable(ITEM_SLOT);
            baseImageUrl = getIntent().getStringExtra("BackgroundImageUrl");
            menuName = getIntent().getStringExtra("MenuName");
            menuDescription = getIntent().getStringExtra("MenuDescription");
            itemPrice = getIntent().getStringExtra("itemprice");
            isCategoryGroup = getIntent().getBooleanExtra("fromCategoryGroup", false);
            categoryGroupName = getIntent().getStringExtra("categoryGroupName");
            // The default is the field's current value, which is false on first creation.
            isUseDescriptions = getIntent().getBooleanExtra("use_step_description", isUseDescriptions);
            comboGroupPosition = getIntent().getLongExtra("comboGroupPosition", 0);
            comboChildPosition = getIntent().getLongExtra("comboChildPosition", 0);
            // The Store is kept as JSON in preferences; if nothing is stored, store stays null.
            String jsonStoreApiStoreDetail = myPref.getStringValue("Store");
            Gson gson = new Gson();
            if (jsonStoreApiStoreDetail != null) {
                store = gson.fromJson(jsonStoreApiStoreDetail, Store.class);
            }
            slideMenuTitleTextView.setText(itemSlot.getName());
        }
        if (itemSlot != null)
            if (itemSlot.getComboItem() != null && !itemSlot.getComboItem().isEmpty())
            {
                    // keep only combo items that have a product
                    List<ComboItem> comboItems=new ArrayList<>();
                   // Builds a new list with only the items that have a product, e.g. three items
                   // whose second lacks one become a list of two. Adapter positions then index
                   // this filtered list, and callModifierActivity relies on that when it looks up
                   // the name by child position.
                   for(int i=0;i<itemSlot.getComboItem().size();i++){
                       if(itemSlot.getComboItem().get(i).getComboProduct()!=null){
                           comboItems.add(itemSlot.getComboItem().get(i));
                       }
                   }
                   // Clearing the old list does not affect comboItems, because comboItems is a
                   // separate list built above.
                   itemSlot.getComboItem().clear();
                   itemSlot.setComboItem(comboItems);
                // The adapter gets the filtered items together with the slot's base price, the
                // screen size, the preferences and the description settings.
                comboItemSelectionAdapter = new ComboItemSelectionAdapter(this, itemSlot.getComboItem(), itemSlot.getBasePrice(), width, height, myPref,isUseDescriptions,itemSlot.getDescription());
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                itemsRecyclerView.setLayoutManager(mLayoutManager);
                itemsRecyclerView.setAdapter(comboItemSelectionAdapter);
            }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(this);
        }
    }

    /**
     * Builds and shows a bottom sheet to confirm one combo item with optional special
     * instructions. basePrice and comboItem set the stored price and name, and childPosition is
     * used only to prefill instructions saved earlier for the same group and child.
     */
    public void AddItemBottomSheet(final double basePrice, final ComboItem comboItem, final int childPosition) {
        View view = null;
        boolean isAdded = false;
        String specialInstruction = "";
        // A new dialog is created on each call and kept in the field, so the listeners below
        // dismiss the sheet that is currently open.
        bottomSheetDialog = new BottomSheetDialog(this);
        view = getLayoutInflater().inflate(R.layout.dialog_add_item_bottom_sheet, null);
        if (view != null) {
            bottomSheetDialog.setContentView(view);
            // The parent only exists after setContentView; it is the sheet container that gets the
            // background colour and, further down, the BottomSheetBehavior.
            View parentView = (View) view.getParent();
            parentView.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));
            RelativeLayout alertTitleLayout = view.findViewById(R.id.alertTitleLayout);
            final TextView alertTitleTextView = view.findViewById(R.id.alertTitleTextView);
            final ImageView alertCloseImageView = view.findViewById(R.id.alertCloseImageView);
            AppUtil.setADALabelWithRoleAndHeading(alertCloseImageView, "Close the bottom sheet", "", false);
            final EditText alertEditText = view.findViewById(R.id.alertEditText);
            final TextView alertAddItemTextView = view.findViewById(R.id.alertAddItemTextView);
            AppUtil.setADALabelWithRoleAndHeading(alertAddItemTextView, getResources().getString(R.string.ada_comboitem_sideselection_additem_button_text), "", false);
            int textMargin = (int) (width * 0.0370);
            int addItemImages = (int) (width * 0.0617);
            int alertEditTextHeight = (int) (height * 0.0597);
            int addItemTextViewHeight = (int) (height * 0.0746);
            RelativeLayout.LayoutParams titleTextViewParams = (RelativeLayout.LayoutParams) alertTitleTextView.getLayoutParams();
            titleTextViewParams.setMargins(0, 0, textMargin, 0);
            alertTitleTextView.setLayoutParams(titleTextViewParams);
            RelativeLayout.LayoutParams plusImageViewParams = (RelativeLayout.LayoutParams) alertCloseImageView.getLayoutParams();
            plusImageViewParams.width = addItemImages;
            plusImageViewParams.height = addItemImages;
            alertCloseImageView.setLayoutParams(plusImageViewParams);
            LinearLayout.LayoutParams alertTitleLayoutParams = (LinearLayout.LayoutParams) alertTitleLayout.getLayoutParams();
            alertTitleLayoutParams.setMargins(textMargin, textMargin, textMargin, textMargin);
            alertTitleLayout.setLayoutParams(alertTitleLayoutParams);
            LinearLayout.LayoutParams alertEditTextParams = (LinearLayout.LayoutParams) alertEditText.getLayoutParams();
            alertEditTextParams.setMargins(textMargin, textMargin, textMargin, textMargin * 2);
            alertEditTextParams.height = alertEditTextHeight;
            alertEditText.setLayoutParams(alertEditTextParams);
            LinearLayout.LayoutParams alertAddItemTextViewParams = (LinearLayout.LayoutParams) alertAddItemTextView.getLayoutParams();
            alertAddItemTextViewParams.height = addItemTextViewHeight;
            alertAddItemTextView.setLayoutParams(alertAddItemTextViewParams);
            alertCloseImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }
                }
            });
            alertAddItemTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ComboSelectedOptions comboSelectedOptions = new ComboSelectedOptions();
                    comboSelectedOptions.setGroupPosition(comboGroupPosition);
                    comboSelectedOptions.setChildPosition(comboChildPosition);
                    // The slot position comes from a static field of ComboAddItemQuantityActivity
                    // rather than from this screen's extras.
                    comboSelectedOptions.setSlotPosition(ComboAddItemQuantityActivity.isComboSlotPosition);
                    comboSelectedOptions.setItemName(comboItem.getComboProduct().getName());
                    comboSelectedOptions.setItemId(comboItem.getItemId());
                    comboSelectedOptions.setSpecialInstructions(alertEditText.getText().toString().trim());
                    // The price is basePrice when it is positive; otherwise it is the last
                    // positive PriceTag price. E.g. basePrice 0 with tags 0.0, 4.5 and 5.0 gives
                    // 5.0, and an up-charge of 1.0 makes 6.0. With no positive price, only the
                    // up-charge is stored.
                    double aDouble = 0;
                    if (basePrice > 0)
                        aDouble = basePrice;
                    else {
                        for (PriceTag ob : comboItem.getComboProduct().getArrayList()) {
                            if (ob.getPrice() > 0.0) {
                                aDouble = ob.getPrice();
                            }
                        }
                    }
                    comboSelectedOptions.setItemPrice((aDouble + comboItem.getUpCharge()));
                    // Removes the first earlier selection for the same group so the group holds
                    // this new pick. The break right after remove matters, because continuing a
                    // for-each over a list just changed would throw
                    // ConcurrentModificationException.
                    for (ComboSelectedOptions selectedOptions : ComboAddItemQuantityActivity.comboSelectedOptionsList) {
                        if (selectedOptions.getGroupPosition() == comboGroupPosition) {
                            ComboAddItemQuantityActivity.comboSelectedOptionsList.remove(selectedOptions);
                            break;
                        }
                    }
                    ComboAddItemQuantityActivity.comboSelectedOptionsList.add(comboSelectedOptions);
                    if (bottomSheetDialog.isShowing()) {
                        bottomSheetDialog.dismiss();
                    }
                    // Closing the activity returns the user to the previous screen once the
                    // selection is stored.
                    finish();
                }
            });
            alertTitleTextView.setText(comboItem.getComboProduct().getName());
            // If no restaurant is available, this stays 0 and the edit text keeps its default
            // visibility, hint and length.
            long maxLength = 0;
            Restaurant restaurant = getRestaurantObject();
            if (restaurant != null) {
                maxLength = restaurant.getSpecialInstructionsMaxLength();
                boolean getSupportedSpecialIns = (restaurant != null && restaurant.getSupportsSpecialInstructions() != null ? restaurant
                        .getSupportsSpecialInstructions().booleanValue() : false);
                if (getSupportedSpecialIns) {
                    alertEditText.setVisibility(View.VISIBLE);
                } else {
                    alertEditText.setVisibility(View.GONE);
                }
                // A configured length of 0 is treated as a 255-character limit, which the hint
                // also shows.
                if (maxLength == 0) {
                    maxLength = 255;
                }
                alertEditText.setHint(getResources().getString(R.string.add_item_special_instruction_text, String.valueOf(maxLength)));
                Utils.updateEditTextLenght(alertEditText, (int) maxLength);

                // The prefill needs both group and child position to match, so a different item in
                // the same group opens with an empty field.
                for (ComboSelectedOptions selectedOptions : ComboAddItemQuantityActivity.comboSelectedOptionsList) {
                    if (selectedOptions.getGroupPosition() == comboGroupPosition && selectedOptions.getChildPosition() == childPosition) {
                        specialInstruction = selectedOptions.getSpecialInstructions();
                        isAdded = true;
                        break;
                    }
                }
                if (isAdded) {
                    alertEditText.setText(specialInstruction);
                    if (!TextUtils.isEmpty(specialInstruction)) {
                        // Places the cursor after the prefilled text.
                        alertEditText.setSelection(specialInstruction.length());
                    }
                }
            }
            Utils.convertTextViewFont(this, Utils.PRIMARY_FONT_TYPE, alertTitleTextView, alertAddItemTextView);
            Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, alertEditText);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parentView);
            // The peek height is the screen height times 104 times 120, e.g. 1920 * 104 * 120 =
            // 23,961,600 px, far more than any screen height.
            behavior.setPeekHeight((height * 104) * 120);
        }
        // if you need to make the dialog cancelable then simply set this “false” to “true”.
        bottomSheetDialog.setCancelable(false);
        // Shown only after the views, listeners and prefill are in place; because the sheet is not
        // cancelable, only the close icon or the add button dismisses it.
        bottomSheetDialog.show();
    }

    /*
     * Method used to call modifier activity with selected item
     * */
    public void callModifierActivity(double comboBasePrice, ComboItem comboItem, long comboChildPosition, String savedDescription) {
        // The comboChildPosition parameter hides the field of the same name, so both the MenuName
        // lookup in the filtered item list and the forwarded child position use the value passed
        // in.
        Intent modifierIntent = new Intent(this, ODComboAddItemActivity.class);
        modifierIntent.putExtra("BackgroundImageUrl", baseImageUrl);
        modifierIntent.putExtra("MenuName", itemSlot.getComboItem().get((int) comboChildPosition).getComboProduct().getName());
        modifierIntent.putExtra("MenuDescription", menuDescription);
        modifierIntent.putExtra("Store", store);
        modifierIntent.putExtra("itemprice", itemPrice);
        modifierIntent.putExtra("fromCategoryGroup", isCategoryGroup);
        modifierIntent.putExtra("categoryGroupName", categoryGroupName);
        modifierIntent.putExtra("combo_enable", true);
        modifierIntent.putExtra("comboItemId", comboItem.getItemId());
        modifierIntent.putExtra("optionQuantity", comboItem.getOptQuantity());
        modifierIntent.putExtra("optionCredit", comboItem.getOptCredit());
        modifierIntent.putExtra("allOptionCredit", comboItem.getAllOptCredit());
        modifierIntent.putExtra("comboGroupPosition", comboGroupPosition);
        modifierIntent.putExtra("comboChildPosition", comboChildPosition);
        modifierIntent.putExtra(COMBO_ITEM, comboItem);
        modifierIntent.putExtra("description", savedDescription);
        modifierIntent.putExtra("combo_base_price", comboBasePrice);
        Gson gson = new Gson();
        // The Store is saved back to preferences as JSON as well as being passed as an extra.
        myPref.setStringValue("Store", gson.toJson(store));
        startActivity(modifierIntent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before finishing so it closes only one screen; otherwise a later
        // return to a new instance would close that instance immediately too.
        if (ComboAddItemQuantityActivity.isComboItemSelected) {
            ComboAddItemQuantityActivity.isComboItemSelected = false;
            finish();
        }
    }
}
