package com.jalvivio.client.android.app.orderahead.activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersExtrasAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersSelectionListAdapter;
import com.jalvivio.client.android.app.orderahead.api.Choice;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.AddOdOrderItems;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.ComboItem;
import com.jalvivio.client.android.app.orderahead.api.model.ComboSelectedOptions;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.Levels;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.SelectionGroup;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Item customization screen for a combo slot, a catering item or a basket item. It checks the
 * quantity, the modifier selections and the option-group limits, then either adds or updates the
 * item through the Olo, Open Dining or MM provider, or stores the combo slot's selections for
 * ComboAddItemQuantityActivity.
 */
public class ODComboAddItemActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {

    /**
     * These flags are static, so every instance shares them and they keep their values after the
     * activity finishes. Reset them before reuse.
     */
    public static boolean isEditItem;
    public static boolean isModifierItemSelected;
    public static boolean iseditItemQuantityUpdated;

    ImageView minusButtonImageView;
    TextView quantityValueTextView;
    Button buyNowButtonTextView;
    Button updateButtonTextView;
    CateringModifiersSelectionListAdapter cateringModifiersSelectionListAdapter;
    CateringModifiersExtrasAdapter cateringModifiersExtrasAdapter;

    private TextView alocoholContentAlertTextView;
    private boolean isMMProviderEnabled = false;
    private boolean isOrderNowClickedInMayWeSuggestFlow = false;
    private boolean isShowBasketScreen;
    private boolean isOloEnabled = false;
    /**
     * Remembers which Open Dining request to send once the authorization grant response arrives.
     */
    private String CURRENT_API_CALL = "";
    // Minimum and maximum product quantity
    private long productMaxQuantity;
    private long productMinQuantity;
    // Fallback minimum (also the quantity step) and maximum quantity
    int minQuantityValue;
    int maxQuantityValue;
    private BasketProduct basketProductOD;
    private List<OptionGroup> updatedOptionList;
    private ArrayList<OptionGroup> optionList;
    int quantityValue;
    EditText specialInstructionEditText;
    // Whether the price is recalculated when the quantity changes
    private boolean isToCalculatePrice = false;
    // Product base price
    private double basePrice;
    // List of selected and default Choice objects
    private List<Choice> choices;
    // Whether Open Dining handles the basket calls
    private boolean isOpenDiningEnabled = false;
    private String menuName;
    private AddOdOrderItems odOrderItems;
    private GroupItems oldGroupItems;
    private GroupItems oldGroupItemsQuantity;
    List<Option> options = new ArrayList<>();
    private boolean isCategoryGroup = false;
    String comboItemId = "";
    ComboItem comboItem;

    // Preferences
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    // API service calls
    ApiService apiService;
    GroupItems groupItems;
    /**
     * Index of the chosen item inside its combo group. It is stored with the combo selection.
     */
    long comboChildPosition;//(for combo)
    /**
     * The combo group this screen fills. Only one ComboSelectedOptions entry is kept per group
     * position.
     */
    long comboGroupPosition;// (for combo)

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.slideMenuImageView) {
            onBackPressed();
        } else if (id == R.id.slideMenuCartImageView) {
            // nothing to do
        } else if (id == R.id.slideMenuHomeImageView) {
            // A category group was opened on top of MenuItemsActivity, so both screens are closed
            // to return home. This relies on MenuItemsActivity.menuItemsActivity being non-null.
            if(isCategoryGroup){
                onBackPressed();
                MenuItemsActivity.menuItemsActivity.finish();
            }else
                Utils.showHomeScreen(this);
        } else if (id == R.id.minusButtonImageView) {
            // With Olo, a positive product minimum replaces the fallback minimum as the lower
            // bound. minQuantityValue is still the step size. For example, with a product minimum
            // of 2 and a step of 1, quantity 3 goes to 2, and quantity 2 stays 2 with no message.
            if (isOloEnabled) {
                quantityValue = Integer.parseInt(quantityValueTextView.getText().toString());
                // Decrement only while the quantity is above the bound, so the result never drops
                // below it when the quantity is a whole number of steps.
                if (quantityValue > (productMinQuantity > 0 ? productMinQuantity : minQuantityValue)) {
                    Log.e("String", "" + quantityValue);
                    int newQuantity = quantityValue - minQuantityValue;
                    quantityValueTextView.setText(String.valueOf((newQuantity)));
                    AppUtil.setADALabel(quantityValueTextView, getResources().getString(R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text) + String.valueOf((newQuantity)));
                    if (isToCalculatePrice) {
                        calculateCost(newQuantity);
                    }
                }
            } else {
                // Without Olo, only the fallback minimum is checked, and a toast explains the
                // limit.
                quantityValue = Integer.parseInt(quantityValueTextView.getText().toString());
                if (quantityValue > minQuantityValue) {
                    Log.e("String", "" + quantityValue);
                    int newQuantity = quantityValue - minQuantityValue;
                    quantityValueTextView.setText(Integer.toString(newQuantity));
                    AppUtil.setADALabel(quantityValueTextView, getResources().getString(R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text) + String.valueOf((newQuantity)));
                    if (isToCalculatePrice) {
                        calculateCost(newQuantity);
                    }
                } else
                    Toast.makeText(getApplicationContext(), "Minimum 1 quantity is limit", Toast.LENGTH_SHORT).show();
            }
            // This is saved even when the value did not change, so the stored quantity always
            // matches the label.
            saveQuantity(quantityValueTextView.getText().toString());

            // For a "group quantity" selection group, the modifier quantities depend on the item
            // quantity. They are reset to their defaults and the extras list is redrawn.
            if (groupItems != null && groupItems.getSelectionGroups().size() > 0 && ((SelectionGroup) groupItems.getSelectionGroups().get(0)).getInputType().equalsIgnoreCase("group quantity")) {
                setDefaultValueForQuantity();
                cateringModifiersExtrasAdapter.notifyDataSetChanged();
            } else {
                if (groupItems != null && groupItems.getItems().size() > 0) {
                    // Any other modifier list is restored from a snapshot. Editing an existing
                    // item uses oldGroupItems and marks the quantity as changed. A new item uses
                    // oldGroupItemsQuantity.
                    if (isEditItem) {
                        iseditItemQuantityUpdated = true;
                        cateringModifiersSelectionListAdapter.replaceItems(oldGroupItems.getItems());
                        cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                    } else {
                        cateringModifiersSelectionListAdapter.replaceItems(oldGroupItemsQuantity.getItems());
                        cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                    }
                    // After the restore, no modifier counts as selected, so the user has to pick
                    // again before the MM add passes validation.
                    isModifierItemSelected = false;
                    expandAllModifiersChildView();
                }
            }

        } else if (id == R.id.plusButtonImageView) {
            // Olo upper bound: a positive product maximum is used, otherwise maxQuantityValue. The
            // step is minQuantityValue. For example, with max 10 and step 2, quantity 8 becomes
            // 10, and at 10 nothing happens.
            if (isOloEnabled) {
                quantityValue = Integer.parseInt(quantityValueTextView.getText().toString());
                if (quantityValue < (productMaxQuantity > 0 ? productMaxQuantity : maxQuantityValue)) {
                    Log.e("String", "" + quantityValue);
                    int newQuantity = quantityValue + minQuantityValue;
                    quantityValueTextView.setText(String.valueOf((newQuantity)));
                    AppUtil.setADALabel(quantityValueTextView, getResources().getString(R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text) + String.valueOf((newQuantity)));
                    if (isToCalculatePrice) {
                        calculateCost(newQuantity);
                    }
                }
            } else {
                // Without Olo, reaching the maximum rewrites the same value and shows a toast
                // instead of incrementing.
                quantityValue = Integer.parseInt(quantityValueTextView.getText().toString());
                if (quantityValue < maxQuantityValue) {
                    Log.e("String", "" + quantityValue);
                    int newQuantity = quantityValue + minQuantityValue;
                    quantityValueTextView.setText(Integer.toString(newQuantity));
                    AppUtil.setADALabel(quantityValueTextView, getResources().getString(R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text) + String.valueOf((newQuantity)));
                    if (isToCalculatePrice) {
                        calculateCost(newQuantity);
                    }
                } else {
                    Log.e("String", "" + quantityValue);
                    quantityValueTextView.setText(Integer.toString(quantityValue));
                    AppUtil.setADALabel(quantityValueTextView, getResources().getString(R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text) + String.valueOf((quantityValue)));
                    Toast.makeText(getApplicationContext(), "Maximum " + maxQuantityValue + " quantity is limit", Toast.LENGTH_SHORT).show();
                }
            }
            saveQuantity(quantityValueTextView.getText().toString());
            if (groupItems != null && groupItems.getSelectionGroups().size() > 0 && ((SelectionGroup) groupItems.getSelectionGroups().get(0)).getInputType().equalsIgnoreCase("group quantity")) {
                setDefaultValueForQuantity();
                // The extras adapter reads the new item quantity before it is redrawn.
                cateringModifiersExtrasAdapter.getItemQuantity();
                cateringModifiersExtrasAdapter.notifyDataSetChanged();
            } else {
                if (groupItems != null && groupItems.getItems().size() > 0) {
                    if (isEditItem) {
                        iseditItemQuantityUpdated = true;
                        cateringModifiersSelectionListAdapter.replaceItems(oldGroupItems.getItems());
                        cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                    } else {
                        cateringModifiersSelectionListAdapter.replaceItems(oldGroupItemsQuantity.getItems());
                        cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                    }
                    isModifierItemSelected = false;
                    expandAllModifiersChildView();
                }
            }
        } else if (id == R.id.updateButtonTextView) {
            if (isOpenDiningEnabled) {
                saveQuantity(quantityValueTextView.getText().toString());
                saveSpecialInstruction(getSpecialInstructionEditText());
                boolean isAddItem = isValidForMandatoryFields();
                // This is always true in this branch, because it is reached only from the update
                // button.
                isShowBasketScreen = view.getId() == R.id.updateButtonTextView;
                OptionGroup optionGroupMiniSelect = inValidMiniSelectionProductName();
                OptionGroup optionGroupMaxSelect = invalidMaxSelectionProductName();
                // The minimum check runs first. Only the first failing group is reported, and
                // nothing is sent until both checks pass.
                if (optionGroupMiniSelect == null) {
                    if (optionGroupMaxSelect == null) {
                        if (isAddItem) {
                            // Order items are rebuilt only when mandatory fields are valid.
                            // Otherwise odOrderItems keeps its previous contents.
                            findSelectedAndDefaultOrderItemOpenDining(optionList);
                        }
                        // The chosen size, if any, is sent as the order item's size.
                        final Option option = findSelectedModiferSizeOption();
                        if (odOrderItems != null && option != null) {
                            odOrderItems.setSize(option.getName());
                        }

                        createProgressDialog();
                        ApiProvider.getInstance();
                        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                        // A signed-in user with a card number needs an authorization grant first.
                        // The update itself is sent later, and CURRENT_API_CALL identifies which
                        // request to resume.
                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                            CURRENT_API_CALL = "put_update_basket_item_open_dining_tag";
                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                        } else {
                            apiService.makeUpdateBasketRequestOpenDiningOrder(odOrderItems, getBasketId(), basketProductOD.getItemId());
                        }
                    } else {
                        Log.d("Jalvivio", " max mini selection text:" + optionGroupMaxSelect.getMinSelects()
                                + " ,max selection text: " + optionGroupMaxSelect.getMaxSelects());
                        // A missing minimum is shown as "1" in the range message.
                        Utils.showValidSelectionDialog(this, "Please select between " + (!TextUtils.isEmpty(optionGroupMaxSelect.getMinSelects()) ? optionGroupMaxSelect.getMinSelects() : "1") + " and "
                                + optionGroupMaxSelect.getMaxSelects()
                                + " options for " + optionGroupMaxSelect.getDescription());
                    }
                } else {
                    Log.d("Jalvivio", " mini selection text: B" + optionGroupMiniSelect.getMinSelects()
                            + " ,max selection text: " + optionGroupMiniSelect.getMaxSelects());
                    // The server can send the literal text "null" as the minimum. That case is
                    // also shown as "1".
                    Utils.showValidSelectionDialog(this, "Please select minimum " + (!TextUtils.isEmpty(optionGroupMiniSelect.getMinSelects())
                            && !optionGroupMiniSelect.getMinSelects().equalsIgnoreCase("null") ? optionGroupMiniSelect.getMinSelects() : "1") + " options for " + optionGroupMiniSelect.getDescription());
                }
            }
        } else if (id == R.id.buyNowButtonTextView || id == R.id.addItemButtonTextView) {
            if (R.id.buyNowButtonTextView == view.getId()) {
                setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.buy_now_action), buyNowButtonTextView.getText().toString());
            } else {
                setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.add_to_basket_action), buyNowButtonTextView.getText().toString());
            }
            if (Utils.isNetworkAvailable(this)) {
                if (isOloEnabled) {
                    saveQuantity(quantityValueTextView.getText().toString());
                    saveRecipient(getRecipientNameEditText());
                    boolean isAddItem = isValidForMandatoryFields();
                    saveSpecialInstruction(getSpecialInstructionEditText());
                    OptionGroup optionGroupMiniSelect = inValidMiniSelectionProductName();
                    OptionGroup optionGroupMaxSelect = invalidMaxSelectionProductName();
                    // Buy now opens the basket after adding. Add item stays on the menu.
                    isShowBasketScreen = view.getId() == R.id.buyNowButtonTextView;

                    if (optionGroupMiniSelect == null) {
                        if (optionGroupMaxSelect == null) {
                            Log.d("Jalvivio", " Is valid for all fields: " + isAddItem);
                            if (isAddItem) {
                                // The list is reused and cleared so choices from an earlier
                                // attempt are not sent twice.
                                if (choices == null) {
                                    choices = new ArrayList<>();
                                } else {
                                    choices.clear();
                                }
                                Utils.findSelectedAndDefaultChoices(updatedOptionList, choices);
                                addProductToBasketByBatch(getProductId(), choices);
                            }
                        } else {
                            Log.d("Jalvivio", " max mini selection text: " + optionGroupMaxSelect.getMinSelects()
                                    + " ,max selection text: " + optionGroupMaxSelect.getMaxSelects());
                            Utils.showValidSelectionDialog(this, "Please select between " + (!TextUtils.isEmpty(optionGroupMaxSelect.getMinSelects()) ? optionGroupMaxSelect.getMinSelects() : "1") + " and "
                                    + optionGroupMaxSelect.getMaxSelects()
                                    + " options for " + optionGroupMaxSelect.getDescription());
                        }
                    } else {
                        Log.d("Jalvivio", " mini selection text: A" + optionGroupMiniSelect.getMinSelects()
                                + " ,max selection text: " + optionGroupMiniSelect.getMaxSelects());

                        // Groups with both aggregate limits get a quantity-based message instead
                        // of the selection-count one.
                        if (optionGroupMiniSelect.getMinSelects() != null
                                && optionGroupMiniSelect.getMinAggregateQuantity() != null
                                && optionGroupMiniSelect.getMaxAggregateQuantity() != null) {

                            // Equal minimum and maximum aggregates mean an exact amount is
                            // required. For example, min 3 and max 3 gives "Please select 3 …".
                            if (optionGroupMiniSelect.getMinAggregateQuantity().equalsIgnoreCase(optionGroupMiniSelect.getMaxAggregateQuantity())) {
                                Utils.showValidSelectionDialog(this, "Please select " + optionGroupMiniSelect.getMaxAggregateQuantity()
                                        + " " + optionGroupMiniSelect.getDescription());
                            } else {
                                Utils.showValidSelectionDialog(this, "Please select up to " + optionGroupMiniSelect.getMinAggregateQuantity()
                                        + " " + optionGroupMiniSelect.getDescription());
                            }
                        } else {
                            Utils.showValidSelectionDialog(this, "Please select minimum " + (!TextUtils.isEmpty(optionGroupMiniSelect.getMinSelects())
                                    && !optionGroupMiniSelect.getMinSelects().equalsIgnoreCase("null") ? optionGroupMiniSelect.getMinSelects() : "1") + " options for " + optionGroupMiniSelect.getDescription());
                        }
                    }

                } else if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                    saveQuantity(quantityValueTextView.getText().toString());
                    saveSpecialInstruction(getSpecialInstructionEditText());
                    boolean isAddItem = isValidForMandatoryFields();
                    isShowBasketScreen = view.getId() == R.id.buyNowButtonTextView;
                    OptionGroup optionGroupMiniSelect = inValidMiniSelectionProductName();
                    OptionGroup optionGroupMaxSelect = invalidMaxSelectionProductName();
                    if (optionGroupMiniSelect == null) {
                        if (optionGroupMaxSelect == null) {
                            if (isAddItem) {
                                findSelectedAndDefaultOrderItemOpenDining(optionList);
                            }
                            final Option option = findSelectedModiferSizeOption();
                            if (odOrderItems != null && option != null) {
                                odOrderItems.setSize(option.getName());
                            }
                            createProgressDialog();
                            ApiProvider.getInstance();
                            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                            // This follows the same authorization-grant-first rule as the update
                            // path, but the resumed call adds the item to the existing order.
                            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                CURRENT_API_CALL = "add_item_to_existing_order_open_dining_tag";
                                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                            } else {
                                apiService.addItemToExistingOpenDiningOrder(odOrderItems, getBasketId());
                            }
                        } else {
                            Log.d("Jalvivio", " max mini selection text:" + optionGroupMaxSelect.getMinSelects()
                                    + " ,max selection text: " + optionGroupMaxSelect.getMaxSelects());
                            Utils.showValidSelectionDialog(this, "Please select between " + (!TextUtils.isEmpty(optionGroupMaxSelect.getMinSelects()) ? optionGroupMaxSelect.getMinSelects() : "1") + " and "
                                    + optionGroupMaxSelect.getMaxSelects()
                                    + " options for " + optionGroupMaxSelect.getDescription());
                        }
                    } else {
                        Log.d("Jalvivio", " mini selection text: B" + optionGroupMiniSelect.getMinSelects()
                                + " ,max selection text: " + optionGroupMiniSelect.getMaxSelects());
                        Utils.showValidSelectionDialog(this, "Please select minimum " + (!TextUtils.isEmpty(optionGroupMiniSelect.getMinSelects())
                                && !optionGroupMiniSelect.getMinSelects().equalsIgnoreCase("null") ? optionGroupMiniSelect.getMinSelects() : "1") + " options for " + optionGroupMiniSelect.getDescription());
                    }
                } else if (isMMProviderEnabled) {
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                    saveQuantity(quantityValueTextView.getText().toString());
                    isShowBasketScreen = view.getId() == R.id.buyNowButtonTextView;
                    Log.d("Jalvivio", " isShowBasketScreen: B" + isShowBasketScreen);

                    // MM rule: an item with no modifier adapters can be added directly. With a
                    // selection list, a modifier must have been picked. With only extras, the
                    // checkbox and radio validation decides.
                    if (cateringModifiersSelectionListAdapter == null && cateringModifiersExtrasAdapter == null && !isModifierItemSelected) {
                        addProductToMmBasket();
                    } else {
                        if (isModifierItemSelected) {
                            addProductToMmBasket();
                        } else if (cateringModifiersSelectionListAdapter != null) {
                            Utils.showValidSelectionDialog(this, "Please select minimum " + 1 + " option in Menu Item");
                        } else {
                            if (ValidateCheckboxAndRadiobutton()) {
                                addProductToMmBasket();
                            }
                        }
                    }
                }
            } else {
                Utils.showInternetConnectionAlertMsg(this);
            }
        } else if (id == R.id.alocoholContentAlertTextView) {
            alocoholContentAlertTextView.setVisibility(View.GONE);
            Utils.showAlcoholContentdialog(this);
        } else if (id == R.id.orderNowButton) {
            // This records whether the suggestion flow should continue to ordering after the add.
            isOrderNowClickedInMayWeSuggestFlow = true;
            if (cateringModifiersSelectionListAdapter == null && cateringModifiersExtrasAdapter == null && !isModifierItemSelected) {
                addProductToMmBasket();
            } else {
                if (isModifierItemSelected) {
                    addProductToMmBasket();
                } else if (cateringModifiersSelectionListAdapter != null) {
                    Utils.showValidSelectionDialog(this, "Please select minimum " + 1 + " option in Menu Item");
                } else {
                    if (ValidateCheckboxAndRadiobutton()) {
                        addProductToMmBasket();
                    }
                }
            }
        } else if (id == R.id.addToOrderButton) {
            isOrderNowClickedInMayWeSuggestFlow = false;
            if (cateringModifiersSelectionListAdapter == null && cateringModifiersExtrasAdapter == null && !isModifierItemSelected) {
                addProductToMmBasket();
            } else {
                if (isModifierItemSelected) {
                    addProductToMmBasket();
                } else if (cateringModifiersSelectionListAdapter != null) {
                    Utils.showValidSelectionDialog(this, "Please select minimum " + 1 + " option in Menu Item");
                } else {
                    if (ValidateCheckboxAndRadiobutton()) {
                        addProductToMmBasket();
                    }
                }
            }

        } else if (id == R.id.comboAddItemButtonTextView) {

            if (Utils.isNetworkAvailable(this)) {
                saveSpecialInstruction(getSpecialInstructionEditText());
                // A combo slot always holds one unit. Quantity is chosen on the combo screen.
                saveQuantity("1");
                isValidForMandatoryFields();
                OptionGroup optionGroupMiniSelect = inValidMiniSelectionProductName();
                OptionGroup optionGroupMaxSelect = invalidMaxSelectionProductName();
                if (optionGroupMiniSelect == null) {
                    if (optionGroupMaxSelect == null) {

                        // The size option's price is used as the base price only when no base
                        // price is set yet.
                        final Option option = findSelectedModiferSizeOption();
                        if (odOrderItems != null && option != null) {
                            odOrderItems.setSize(option.getName());
                            basePrice = basePrice == 0.0 ? option.getPrice() : basePrice;
                        }
                        List<ComboSelectedOptions.ComboOptionValue> selectedOptionsList = new ArrayList<>();

                        String sizeName = "";
                        // Collects every selected option into key/value entries. Size is kept
                        // apart in sizeName.
                        for (OptionGroup optionGroup : optionList) {
                            for (Option option1 : optionGroup.getOptions()) {
                                String optionKey = "";
                                String optionQuantityKey = "";
                                String optionValue = "";
                                String level = "";
                                String pizzaDoublingValue = "";
                                String categoryType = "";
                                double price = option1.getPrice();

                                // Size options set only sizeName. optionValue stays empty, so they
                                // never enter selectedOptionsList.
                                if (optionGroup.getDescription().equalsIgnoreCase("Size")) {

                                    if (option1.getChecked().equalsIgnoreCase("true")) {
                                        sizeName = option1.getName();
                                    }

                                } else if (optionGroup.getCategoryType().equalsIgnoreCase("quantityEnabled")) {

                                    optionKey = optionGroup.getDescription();
                                    optionQuantityKey = option1.getName();
                                    categoryType = "quantityEnabled";

                                    // Quantity-enabled options with a zero count leave optionValue
                                    // empty and are skipped.
                                    if (option1.getCurrentQuantity() > 0)
                                        optionValue = String.valueOf(option1.getCurrentQuantity());
                                } else if (TextUtils.isEmpty(option1.getPizzaCustomizationSide())) {

                                    optionKey = optionGroup.getDescription();
                                    optionValue = option1.getChecked().equalsIgnoreCase("true") ? option1.getName() : "";
                                    // A level name is taken only for a checked option with a
                                    // default level index of 0 or more. Otherwise it is empty.
                                    level = option1.getOptionLevelDefaultPos() > -1
                                            ? option1.getChecked().equalsIgnoreCase("true") ? ((Levels) optionGroup.getOptionLevel().getLevels().get(option1.getOptionLevelDefaultPos())).getName()
                                            : "" : "";
                                } else {
                                    optionKey = option1.getPizzaCustomizationSide();
                                    optionValue = option1.getName();
                                    // Pizza toppings use their side as the key, except "whole",
                                    // which uses the group description. Every topping that has a
                                    // side is added, checked or not.
                                    optionKey = optionKey.equalsIgnoreCase("whole") ? optionGroup.getDescription() : optionKey;

                                    if (optionGroup.isPizzaAllowDoubling()) {
                                        pizzaDoublingValue = option1.getDoublingOption();
                                    }
                                }

                                // Options with an empty value are left out of the combo selection.
                                if (!optionValue.isEmpty()) {

                                    ComboSelectedOptions.ComboOptionValue mCombo_obj = new ComboSelectedOptions.ComboOptionValue();
                                    mCombo_obj.setOptionKey(optionKey);
                                    mCombo_obj.setOptionQuantityKey(optionQuantityKey);
                                    mCombo_obj.setOptionValue(optionValue);
                                    mCombo_obj.setLevel(level);
                                    mCombo_obj.setPizzaDoublingValue(pizzaDoublingValue);
                                    mCombo_obj.setCategoryType(categoryType);
                                    mCombo_obj.setOptionPrice(price);

                                    selectedOptionsList.add(mCombo_obj);

                                    // In a single-select group, the first option with a value ends
                                    // the scan of that group.
                                    if (!optionGroup.isMultiSelect()) {
                                        break;
                                    }
                                }
                            }
                        }
                        ComboSelectedOptions comboSelectedOptions = new ComboSelectedOptions();
                        comboSelectedOptions.setGroupPosition(comboGroupPosition);
                        comboSelectedOptions.setChildPosition(comboChildPosition);
                        comboSelectedOptions.setSlotPosition(ComboAddItemQuantityActivity.isComboSlotPosition);
                        comboSelectedOptions.setItemName(menuName);
                        comboSelectedOptions.setItemId(comboItemId);
                        comboSelectedOptions.setSize(sizeName);
                        comboSelectedOptions.setSelectedOptions(selectedOptionsList);
                        comboSelectedOptions.setSpecialInstructions(specialInstructionEditText.getText().toString().trim());
                        // Slot price is the base price plus the combo item's upcharge. For
                        // example, 8.50 + 1.25 = 9.75. Without a combo item the upcharge is 0.
                        comboSelectedOptions.setItemPrice(basePrice + (comboItem != null ? comboItem.getUpCharge() : 0.0));


                        // Replaces any earlier selection for this group. The break after remove is
                        // required: continuing a for-each over the list after removing from it
                        // throws ConcurrentModificationException.
                        for (ComboSelectedOptions comboOptions : ComboAddItemQuantityActivity.comboSelectedOptionsList) {
                            if (comboOptions.getGroupPosition() == comboGroupPosition) {
                                ComboAddItemQuantityActivity.comboSelectedOptionsList.remove(comboOptions);
                                break;
                            }
                        }
                        ComboAddItemQuantityActivity.comboSelectedOptionsList.add(comboSelectedOptions);
                        // This tells the combo screen that a slot was filled before this screen
                        // closes.
                        ComboAddItemQuantityActivity.isComboItemSelected = true;
                        finish();


                    } else {
                        Utils.showValidSelectionDialog(this, "Please select between " + (!TextUtils.isEmpty(optionGroupMaxSelect.getMinSelects()) ? optionGroupMaxSelect.getMinSelects() : "1") + " and "
                                + optionGroupMaxSelect.getMaxSelects()
                                + " options for " + optionGroupMaxSelect.getDescription());
                    }
                } else {
                    Utils.showValidSelectionDialog(this, "Please select minimum " + (!TextUtils.isEmpty(optionGroupMiniSelect.getMinSelects())
                            && !optionGroupMiniSelect.getMinSelects().equalsIgnoreCase("null") ? optionGroupMiniSelect.getMinSelects() : "1") + " options for " + optionGroupMiniSelect.getDescription());
                }


            } else {
                Utils.showInternetConnectionAlertMsg(this);
            }

        } else {
            // Any other clicked view adds the product to the MM basket
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
            isShowBasketScreen = view.getId() == R.id.buyNowButtonTextView;
            addProductToMmBasket();
        }
    }
}
