package com.jalvivio.client.android.app.orderahead.activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersExtrasAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersSelectionListAdapter;
import com.jalvivio.client.android.app.orderahead.api.Choice;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.AddOdOrderItems;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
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
 * Screen for choosing an item's quantity and modifiers, then adding it to, or updating it in, the
 * basket. The provider flags choose which flow a button runs: Olo, MM or Open Dining. The four
 * static flags are shared across instances and are reset by this class only in the places shown
 * below.
 */
public class AddItemQuantityActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {

    public static boolean isModifierItemSelected, isEditItem, iseditItemQuantityUpdated, isCrossSellItemAdded;
    private TextView alocoholContentAlertTextView;
    ApiService apiService;
    private BasketProduct basketProductOD;
    Button buyNowButtonTextView;
    CateringModifiersExtrasAdapter cateringModifiersExtrasAdapter;
    CateringModifiersSelectionListAdapter cateringModifiersSelectionListAdapter;
    private List<Choice> choices;
    GroupItems groupItems;
    int maxQuantityValue;
    int minQuantityValue;
    ImageView minusButtonImageView;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    private AddOdOrderItems odOrderItems;
    private GroupItems oldGroupItems;
    private GroupItems oldGroupItemsQuantity;
    private ArrayList<OptionGroup> optionList;
    private long productMaxQuantity;
    private long productMinQuantity;
    int quantityValue;
    TextView quantityValueTextView;
    Button updateButtonTextView;
    private List<OptionGroup> updatedOptionList;
    private boolean isShowBasketScreen = false;
    private boolean isOlOProviderEnabled = false;
    private boolean isMMProviderEnabled = false;
    private boolean isOrderNowClickedInMayWeSuggestFlow = false;
    private boolean isOloEnabled = false;
    private String CURRENT_API_CALL = "";
    private boolean isToCalculatePrice = false;
    private boolean isOpenDiningEnabled = false;
    private boolean isCategoryGroup = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.jalvivio.client.android.app.orderahead.R.id.slideMenuImageView) {
            onBackPressed();
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.slideMenuCartImageView) {
            // cart icon does nothing on this screen
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.slideMenuHomeImageView) {
            if (isCategoryGroup) {
                onBackPressed();
                // Finishing the menu items screen through its static instance means a category
                // group returns past that screen as well as this one.
                MenuItemsActivity.menuItemsActivity.finish();
            } else {
                Utils.showHomeScreen(this);
            }
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.minusButtonImageView) {
            if (isOloEnabled) {
                // parseInt reads the displayed text, so the quantity view must always hold a plain
                // integer or this throws NumberFormatException.
                quantityValue = Integer.parseInt(quantityValueTextView.getText().toString());
                // Under Olo the floor is the product's own minimum when it is positive, otherwise
                // minQuantityValue. The step is always minQuantityValue. Example: floor 2, step 2,
                // shown 6 gives 4; shown 2 stays 2.
                if(quantityValue > (productMinQuantity > 0 ? productMinQuantity : minQuantityValue)) {
                    Log.e("String", "" + quantityValue);
                    // Quantity moves in multiples of minQuantityValue, so the minimum also acts as
                    // the step size.
                    int newQuantity = quantityValue - minQuantityValue;
                    quantityValueTextView.setText(String.valueOf(newQuantity));
                    AppUtil.setADALabel(quantityValueTextView,getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text)+String.valueOf(newQuantity));
                    if (isToCalculatePrice) {
                        calculateCost(newQuantity);
                    }
                }
            } else {
                quantityValue = Integer.parseInt(quantityValueTextView.getText().toString());
                // Outside Olo only minQuantityValue is the floor; at or below it the quantity is
                // left as shown and a toast is raised.
                if (quantityValue > minQuantityValue) {
                    Log.e("String", "" + quantityValue);
                    int newQuantity = quantityValue - minQuantityValue;
                    quantityValueTextView.setText(Integer.toString(newQuantity));
                    AppUtil.setADALabel(quantityValueTextView,getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text)+String.valueOf(newQuantity));
                    if (isToCalculatePrice) {
                        calculateCost(newQuantity);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Minimum 1 quantity is limit", Toast.LENGTH_SHORT).show();
                }

            }
            // Saved from the displayed text, so this runs even when the limit blocked the change
            // and the stored value stays in step with the screen.
            saveQuantity(quantityValueTextView.getText().toString());
            // Only the first selection group's input type decides whether modifiers are
            // per-quantity extras. The getSelectionGroups() list must be non-null whenever
            // groupItems is set.
            if (groupItems != null && groupItems.getSelectionGroups().size() > 0 && ((SelectionGroup) groupItems.getSelectionGroups().get(0)).getInputType().equalsIgnoreCase("group quantity")) {
                // Group quantity defaults depend on the new item quantity, so they are reset
                // before the extras adapter redraws.
                setDefaultValueForQuantity();
                cateringModifiersExtrasAdapter.notifyDataSetChanged();
            } else if (groupItems != null && groupItems.getItems().size() > 0) {
                // An edited item restores its modifiers from oldGroupItems; a new item restores
                // them from oldGroupItemsQuantity. Whichever snapshot applies must be non-null
                // when groupItems has items.
                if (isEditItem) {
                    iseditItemQuantityUpdated = true;
                    cateringModifiersSelectionListAdapter.replaceItems(oldGroupItems.getItems());
                    cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                } else {
                    cateringModifiersSelectionListAdapter.replaceItems(oldGroupItemsQuantity.getItems());
                    cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                }
                //set false after updating position
                isModifierItemSelected = false;
                // The list is expanded again after replaceItems so the restored modifiers stay
                // visible.
                expandAllModifiersChildView();
            }
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.plusButtonImageView) {
            if (isOloEnabled) {
                quantityValue = Integer.parseInt(quantityValueTextView.getText().toString());
                // Under Olo the ceiling is the product's own maximum when it is positive,
                // otherwise maxQuantityValue. The step is still minQuantityValue, so the result
                // can pass the ceiling by up to one step less one. Example: ceiling 5, step 2,
                // shown 4 gives 6.
                if(quantityValue < (productMaxQuantity > 0 ? productMaxQuantity : maxQuantityValue)) {
                    Log.e("String", "" + quantityValue);
                    int newQuantity = quantityValue + minQuantityValue;
                    quantityValueTextView.setText(String.valueOf(newQuantity));
                    AppUtil.setADALabel(quantityValueTextView,getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text)+String.valueOf(newQuantity));
                    if (isToCalculatePrice) {
                        calculateCost(newQuantity);
                    }
                }
            } else {
                quantityValue = Integer.parseInt(quantityValueTextView.getText().toString());
                // Outside Olo, at or above maxQuantityValue the value is written back unchanged
                // and a toast shows the limit.
                if (quantityValue < maxQuantityValue) {
                    Log.e("String", "" + quantityValue);
                    int newQuantity = quantityValue + minQuantityValue;
                    quantityValueTextView.setText(Integer.toString(newQuantity));
                    AppUtil.setADALabel(quantityValueTextView,getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text)+String.valueOf(newQuantity));
                    if (isToCalculatePrice) {
                        calculateCost(newQuantity);
                    }
                } else {
                    Log.e("String", "" + quantityValue);
                    quantityValueTextView.setText(Integer.toString(quantityValue));
                    AppUtil.setADALabel(quantityValueTextView,getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text)+String.valueOf(quantityValue));
                    Toast.makeText(getApplicationContext(), "Maximum " + maxQuantityValue + " quantity is limit", Toast.LENGTH_SHORT).show();
                }
            }
            saveQuantity(quantityValueTextView.getText().toString());
            if (groupItems != null && groupItems.getSelectionGroups().size() > 0 && ((SelectionGroup) groupItems.getSelectionGroups().get(0)).getInputType().equalsIgnoreCase("group quantity")) {
                setDefaultValueForQuantity();
                // The extras adapter is asked for its item quantity only on increase, before it
                // redraws.
                cateringModifiersExtrasAdapter.getItemQuantity();
                cateringModifiersExtrasAdapter.notifyDataSetChanged();
            } else if (groupItems != null && groupItems.getItems().size() > 0) {
                if (isEditItem) {
                    iseditItemQuantityUpdated = true;
                    cateringModifiersSelectionListAdapter.replaceItems(oldGroupItems.getItems());
                    cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                } else {
                    cateringModifiersSelectionListAdapter.replaceItems(oldGroupItemsQuantity.getItems());
                    cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                }
                //set false after updating
                isModifierItemSelected = false;
                expandAllModifiersChildView();
            }
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.updateButtonTextView) {
            // Open Dining update order: save quantity and instructions, then check minimum
            // selections, then maximum, then mandatory fields. The request is sent only when no
            // group breaks a selection limit.
            if (isOpenDiningEnabled) {
                saveQuantity(quantityValueTextView.getText().toString());
                saveSpecialInstruction(getSpecialInstructionEditText());
                //checkbox(modifier) validation
                boolean isValidForMandatoryFields = isValidForMandatoryFields();
                // Always true inside this branch, so after an Open Dining update the basket screen
                // is shown.
                isShowBasketScreen = id == com.jalvivio.client.android.app.orderahead.R.id.updateButtonTextView;
                //Min,max validations
                OptionGroup minSelectionOptionGroup = inValidMiniSelectionProductName();
                OptionGroup maxSelectionOptionGroup = invalidMaxSelectionProductName();
                //Mini sel validation
                if (minSelectionOptionGroup == null) {
                    //Max sel validation
                    if(maxSelectionOptionGroup == null) {
                        if (isValidForMandatoryFields) {
                            // Selected and default modifiers are gathered only when the mandatory
                            // fields pass. The request still goes out when they fail.
                            findSelectedAndDefaultOrderItemOpenDining(optionList);
                        }
                        Option findSelectedModiferSizeOption = findSelectedModiferSizeOption();
                        if (odOrderItems != null && findSelectedModiferSizeOption != null) {
                            // The chosen size modifier's name becomes the item size, but only when
                            // both the order item and a size option exist.
                            odOrderItems.setSize(findSelectedModiferSizeOption.getName());
                        }
                        createProgressDialog();
                        ApiProvider.getInstance();
                        // The provider is set before any request so responses are routed as Open
                        // Dining.
                        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                        // With a card number on file, an authorization grant is requested first.
                        // CURRENT_API_CALL tags that request so its response can continue with the
                        // basket update; without a card the update is sent at once.
                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                            CURRENT_API_CALL = "put_update_basket_item_open_dining_tag";
                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                        } else {
                            apiService.makeUpdateBasketRequestOpenDiningOrder(odOrderItems, getBasketId(), basketProductOD.getItemId());
                        }
                    } else {
                        Log.d("Jalvivio", " max mini selection text:" + maxSelectionOptionGroup.getMinSelects() + " ," + "max selection text: " + maxSelectionOptionGroup.getMaxSelects());
                        // An empty minimum falls back to "1" in the message.
                        Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select between " + (!TextUtils.isEmpty(maxSelectionOptionGroup.getMinSelects()) ? maxSelectionOptionGroup.getMinSelects() : "1") + " and " + maxSelectionOptionGroup.getMaxSelects() + " options for " + maxSelectionOptionGroup.getDescription());
                    }
                } else {
                    //Mini sel validation
                    Log.d("Jalvivio", " mini selection text: B" + minSelectionOptionGroup.getMinSelects() + " ," + "max selection text: " + minSelectionOptionGroup.getMaxSelects());
                    // The minimum can arrive as the literal text "null" as well as empty; both are
                    // shown as "1".
                    Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select minimum " + (!TextUtils.isEmpty(minSelectionOptionGroup.getMinSelects()) && !minSelectionOptionGroup.getMinSelects().equalsIgnoreCase("null") ? minSelectionOptionGroup.getMinSelects() : "1") + " options for " + minSelectionOptionGroup.getDescription());
                }
            } else if (isMMProviderEnabled) {
                isShowBasketScreen = id == com.jalvivio.client.android.app.orderahead.R.id.updateButtonTextView;
                // The MM checks run in order. With no modifier adapters and no selection, the item
                // is added directly. Any selection also adds it. A selection list with no choice
                // blocks with a dialog. Only the extras-only case goes through checkbox and radio
                // validation.
                if (cateringModifiersSelectionListAdapter == null && cateringModifiersExtrasAdapter == null && !isModifierItemSelected) {
                    //Add item to MM basket
                    addProductToMmBasket();
                } else if (isModifierItemSelected) {
                    addProductToMmBasket();
                } else if (cateringModifiersSelectionListAdapter != null) {
                    Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select minimum 1 option in Menu Item");
                } else if (ValidateCheckboxAndRadiobutton()) {
                    //Add item to MM basket
                    addProductToMmBasket();
                }
            } else if (isOlOProviderEnabled) {
                updateBasketOlo();
            }
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.buyNowButtonTextView//buy now
                || id == com.jalvivio.client.android.app.orderahead.R.id.addItemButtonTextView) {//add to basket
            if (id == com.jalvivio.client.android.app.orderahead.R.id.buyNowButtonTextView) {
                // Both buttons record the buy-now button's label as the event value; only the
                // action name differs.
                setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.buy_now_action), buyNowButtonTextView.getText().toString());
            } else {
                setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.add_to_basket_action), buyNowButtonTextView.getText().toString());
            }
            // The network is checked before any provider flow, so no validation or request runs
            // offline.
            if (Utils.isNetworkAvailable(AddItemQuantityActivity.this)) {
                if (isOloEnabled) {
                    saveQuantity(quantityValueTextView.getText().toString());
                    saveRecipient(getRecipientNameEditText());
                    // Mandatory fields are checked before the special instruction is saved, so
                    // that check cannot depend on the instruction.
                    boolean isValidForMandatoryFields = isValidForMandatoryFields();
                    saveSpecialInstruction(getSpecialInstructionEditText());

                    OptionGroup minSelectionOptionGroup = inValidMiniSelectionProductName();
                    OptionGroup maxSelectionOptionGroup = invalidMaxSelectionProductName();
                    // Only buy now opens the basket afterwards; add to basket stays on the menu
                    // flow.
                    isShowBasketScreen = id == com.jalvivio.client.android.app.orderahead.R.id.buyNowButtonTextView;
                    //Mini sel validation
                    if (minSelectionOptionGroup == null) {
                        //Max sel validation
                        if (maxSelectionOptionGroup == null) {
                            Log.d("Jalvivio", " Is valid for all fields: " + isValidForMandatoryFields);
                            if (isValidForMandatoryFields) {
                                // The choices list is reused across taps and cleared, so choices
                                // from an earlier attempt are not sent again.
                                if (choices == null) {
                                    choices = new ArrayList<>();
                                } else {
                                    choices.clear();
                                }
                                // Choices are built from updatedOptionList, not optionList, under
                                // Olo.
                                Utils.findSelectedAndDefaultChoices(updatedOptionList, choices);
                                addProductToBasketByBatch(getProductId(), choices);
                            }
                        } else {
                            //Max sel validation
                            Log.d("Jalvivio", " max mini selection text: " + maxSelectionOptionGroup.getMinSelects() + " ," + "max selection text: " + maxSelectionOptionGroup.getMaxSelects());
                            Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select between " + (!TextUtils.isEmpty(maxSelectionOptionGroup.getMinSelects()) ? maxSelectionOptionGroup.getMinSelects() : "1") + " and " + maxSelectionOptionGroup.getMaxSelects() + " options for " + maxSelectionOptionGroup.getDescription());
                        }
                    } else {
                        //Mini sel validation
                        Log.d("Jalvivio", " mini selection text: A" + minSelectionOptionGroup.getMinSelects() + " ," + "max selection text: " + minSelectionOptionGroup.getMaxSelects());
                        // When a group has aggregate quantity limits, the message uses them
                        // instead of the selection count. Equal minimum and maximum ask for an
                        // exact amount.
                        if ((minSelectionOptionGroup.getMinSelects() != null) && (minSelectionOptionGroup.getMinAggregateQuantity() != null) && (minSelectionOptionGroup.getMaxAggregateQuantity() != null)) {
                            if (minSelectionOptionGroup.getMinAggregateQuantity().equalsIgnoreCase(minSelectionOptionGroup.getMaxAggregateQuantity())) {
                                Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select " + minSelectionOptionGroup.getMaxAggregateQuantity() + " " + minSelectionOptionGroup.getDescription());
                            } else {
                                Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select up to" + minSelectionOptionGroup.getMinAggregateQuantity() + " " + minSelectionOptionGroup.getDescription());
                            }
                        } else {
                            Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select minimum " + (!TextUtils.isEmpty(minSelectionOptionGroup.getMinSelects()) && !minSelectionOptionGroup.getMinSelects().equalsIgnoreCase("null") ? minSelectionOptionGroup.getMinSelects() : "1") + " options for " + minSelectionOptionGroup.getDescription());
                        }
                    }
                } else if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_open_dining_enabled)) {
                    saveQuantity(quantityValueTextView.getText().toString());
                    if (id == com.jalvivio.client.android.app.orderahead.R.id.buyNowButtonTextView) {
                        isShowBasketScreen = true;
                    }
                    // Cleared before adding so that a later cross-sell add can be told apart from
                    // this one.
                    isCrossSellItemAdded = false;
                    openDiningAddItem(getSpecialInstructionEditText());
                } else if (isMMProviderEnabled) {
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                    saveQuantity(quantityValueTextView.getText().toString());
                    // Under MM, only buy now leads to the basket screen.
                    isShowBasketScreen = (id == com.jalvivio.client.android.app.orderahead.R.id.buyNowButtonTextView);
                    Log.d("Jalvivio", " isShowBasketScreen: B" + isShowBasketScreen);
                    if (cateringModifiersSelectionListAdapter == null && cateringModifiersExtrasAdapter == null && !isModifierItemSelected) {
                        //Add item to MM basket
                        addProductToMmBasket();
                    } else if (isModifierItemSelected) {
                        addProductToMmBasket();
                    } else if (cateringModifiersSelectionListAdapter != null) {
                        Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select minimum 1 option in Menu Item");
                    } else if (ValidateCheckboxAndRadiobutton()) {
                        //Add item to MM basket
                        addProductToMmBasket();
                    }
                }
            } else {
                Utils.showInternetConnectionAlertMsg(AddItemQuantityActivity.this);
            }
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.alocoholContentAlertTextView) {
            alocoholContentAlertTextView.setVisibility(View.GONE);
            Utils.showAlcoholContentdialog(AddItemQuantityActivity.this);
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.addToOrderButton) {
            //no buy now button is clicked
            isOrderNowClickedInMayWeSuggestFlow = false;
            if (cateringModifiersSelectionListAdapter == null && cateringModifiersExtrasAdapter == null && !isModifierItemSelected) {
                //Add item to MM basket
                addProductToMmBasket();
            } else if (isModifierItemSelected) {
                addProductToMmBasket();
            } else if (cateringModifiersSelectionListAdapter != null) {
                Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select minimum 1 option in Menu Item");
            } else if (ValidateCheckboxAndRadiobutton()) {
                //Add item to MM basket
                addProductToMmBasket();
            }
        } else if (id == com.jalvivio.client.android.app.orderahead.R.id.orderNowButton) {
            //buy now button is clicked
            isOrderNowClickedInMayWeSuggestFlow = true;
            if (cateringModifiersSelectionListAdapter == null && cateringModifiersExtrasAdapter == null && !isModifierItemSelected) {
                //Add item to MM basket
                addProductToMmBasket();
            } else if (isModifierItemSelected) {
                addProductToMmBasket();
            } else if (cateringModifiersSelectionListAdapter != null) {
                Utils.showValidSelectionDialog(AddItemQuantityActivity.this, "Please select minimum 1 option in Menu Item");
            } else if (ValidateCheckboxAndRadiobutton()) {
                //Add item to MM basket
                addProductToMmBasket();
            }
        } else {
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
            // Buy now is handled in an earlier branch, so this is always false here and any other
            // view only adds to the MM basket.
            isShowBasketScreen = (id == com.jalvivio.client.android.app.orderahead.R.id.buyNowButtonTextView);
            addProductToMmBasket();
        }
    }
}
