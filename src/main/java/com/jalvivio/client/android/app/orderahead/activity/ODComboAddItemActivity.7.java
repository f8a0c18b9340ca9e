package com.jalvivio.client.android.app.orderahead.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.Choice;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.SaveMmBasket;
import com.jalvivio.client.android.app.orderahead.api.model.SelectionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.SubItems;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for building a combo item and sending it to the basket of the current provider. Several
 * flags are static, so they outlive any one instance and are shared with other classes.
 */
public class ODComboAddItemActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {
    public static int modifiersSelectionPosition;
    public static boolean isModifierItemSelected = false;
    public static boolean isEditItem = false;
    public static boolean isEditItemOlo = false;
    PreferencesManager myPref;
    CreateBasket basket;
    JSONObject cateringAddItemObject = new JSONObject();
    String cateringItemRequest = "";
    private boolean isOloEnabled = false;
    private Store store;
    private Restaurant restaurant;
    GroupItems groupItems;
    boolean isAddMoreClicked;
    JSONObject jsonObjectOLO;
    private ArrayList<OptionGroup> optionList;
    private List<OptionGroup> updatedOptionList;
    ApiService apiService;
    private boolean isFromMayWesuggest;
    private boolean isOrderNowClickedInMayWeSuggestFlow = false;
    private boolean isShowBasketScreen;
    private boolean isAddItemServiceRunning = false;
    private int itemNumberToDelete;
    private String CURRENT_API_CALL = "";
    List<Option> options = new ArrayList<>();

    /**
     * isSucess is read inverted throughout this class: false takes the success path and true shows
     * the generic error toast.
     */
    private void addProductResponse(String response, boolean isSucess) {
        dismissProgressDialog();
        // With OLO active, a non-empty "errors" array makes the response a failure. Only the first
        // error is shown, and the method returns before any basket state is saved or any screen
        // changes.
        if (isOloEnabled) {
            try {
                JSONObject result = new JSONObject(response);
                JSONArray jsonArray = result.optJSONArray("errors");
                if (jsonArray != null && jsonArray.length() > 0) {
                    if (jsonArray.length() > 0) {
                        JSONObject errorObject = jsonArray.optJSONObject(0);
                        Utils.showServiceErrorMessage(ODComboAddItemActivity.this, errorObject);
                        return;
                    }
                }
            } catch (JSONException e1) {
                // A body that is not JSON is logged here and falls through to the isSucess
                // handling below.
                e1.printStackTrace();
            }
        }
        if (!isSucess) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    ApiProvider.getInstance();
                    // MM responses are saved as the current basket. The catering request string is
                    // kept in preferences so that later additions and edits update it instead of
                    // starting a new basket.
                    if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
                        CreateBasket createBasket = CreateBasketJSON.fromJSON(jsonObj);
                        Utils.saveMmCreateBasketResponse(ODComboAddItemActivity.this, createBasket);
                        myPref.setStringValue("BasketID", createBasket.getId());
                        myPref.setBooleanValue("catering_add_more_clicked", true);
                        myPref.setStringValue("catering_item_request", cateringItemRequest);
                        // The field is cleared once it is persisted, so a later request cannot
                        // save a stale copy.
                        cateringItemRequest = "";
                    } else {
                        ApiProvider.getInstance();
                        // OPENDINING needs a second call to get the order total before the menu
                        // can show it, unless the basket screen was requested.
                        if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
                            if (!isShowBasketScreen) {
                                orderDetailListRequestOD();
                            } else {
                                showBasketScreen();
                            }
                        } else if (isFromMayWesuggest) {
                            if (isOrderNowClickedInMayWeSuggestFlow) {
                                // This assumes MayWeSuggestActivity is still alive and exposes its
                                // context. The suggestion screen is closed first so that going
                                // back from checkout skips it.
                                MayWeSuggestActivity.getContext().finish();
                                Intent placeOrderIntent = new Intent(ODComboAddItemActivity.this, PlaceOrderActivity.class);
                                placeOrderIntent.putExtra("Store", store);
                                startActivity(placeOrderIntent);
                                finish();
                            } else {
                                finish();
                            }
                        } else {
                            JSONObject jsObj = jsonObj.optJSONObject("basket");
                            // A response without a "basket" object leaves the user on this screen
                            // with no message.
                            if (jsObj != null) {
                                CreateBasket createBasket = CreateBasketJSON.fromJSON(jsObj);
                                // A new item stays on the menu flow with an updated count and
                                // total. An edit always goes back to the basket.
                                if (!isEditItem && !isEditItemOlo) {
                                    if (!isShowBasketScreen) {
                                        Utils.saveBasketProductListCount(ODComboAddItemActivity.this, getQuantityValue());
                                        showMenuScreen(createBasket.getTotal());
                                    } else {
                                        showBasketScreen();
                                    }
                                } else {
                                    showBasketScreen();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.d("OLORESULT", response);
            Toast.makeText(getApplicationContext(), getString(R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }

    private void orderDetailListRequestOD() {
        if (Utils.isNetworkAvailable(ODComboAddItemActivity.this)) {
            createProgressDialog();
            ApiProvider.getInstance();
            // The provider is switched globally before the request, because response handling
            // branches on the current provider.
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
            // Signed-in users, meaning those with a card number, first need an authorization
            // grant. CURRENT_API_CALL records which follow-up call the grant response should
            // trigger. Guests list the basket directly.
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "post_orders_list_tag";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            } else {
                apiService.makeBasketListRequestOD(getBasketId());
            }
        } else {
            Utils.showInternetConnectionAlertMsg(ODComboAddItemActivity.this);
        }

    }

    private void getOrderDetailListResponse(String response, boolean isSucess) {
        dismissProgressDialog();
        // The same inverted flag applies here. The menu total comes from "total_amount", and
        // optString gives "" when the key is absent.
        if (!isSucess) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    Utils.saveBasketProductListCount(ODComboAddItemActivity.this, getQuantityValue());
                    showMenuScreen(jsonObj.optString("total_amount"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the modifiers of the single option at (position, modifierPosition) and stops. Indices
     * past the end of either list are skipped silently.
     */
    private void updateOptionGroupList(int position, int modifierPosition, List<OptionGroup> modifiers) {
        for (int i = 0; i < updatedOptionList.size(); i++) {
            List<Option> optionList = updatedOptionList.get(i).getOptions();
            for (int j = 0; j < optionList.size(); j++) {
                Option option = optionList.get(j);
                if (i == position && j == modifierPosition) {
                    option.setModifiers(modifiers);
                    return;
                }
            }
        }
    }

    /**
     * Single-product OLO add. Options are sent as one "options" string of modifier ids. The
     * running flag drops repeated taps until a request finishes. The flag is not reset in this
     * code, so it must be cleared where the response is handled.
     */
    private void addProductToBasket(String choiceId, String modifierId) {
        if (isAddItemServiceRunning) {
            return;
        }
        isAddItemServiceRunning = true;
        jsonObjectOLO = new JSONObject();
        try {
            jsonObjectOLO.put("productid", choiceId);
            jsonObjectOLO.put("quantity", getQuantity());
            jsonObjectOLO.put("options", modifierId);
            jsonObjectOLO.put("specialinstructions",
                    this.getSpecialInstruction());
            jsonObjectOLO.put("recipient", this.getRecipient());
            jsonObjectOLO.put("choicecustomfields", new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Jalvivio", " Add item request: " + jsonObjectOLO.toString());
        // With no basket yet, a basket is created first. The product request built here is kept in
        // jsonObjectOLO so it can be sent once the basket exists.
        if (isBasketIdAvailable()) {
            createProgressDialog();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
            apiService.makeAddProductToBasket(this.getBasketId(), jsonObjectOLO);
        } else {
            createProgressDialog();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
            makeCreateBasketID(this.restaurant.getId());
        }
    }

    /**
     * Batch variant: each non-null Choice becomes a {choiceid, quantity, customfields} entry. Null
     * entries are skipped. An empty list still sends an empty "choices" array.
     */
    private void addProductToBasketByBatch(String choiceId, List<Choice> modifierList) {
        if (isAddItemServiceRunning) {
            return;
        }
        isAddItemServiceRunning = true;

        final JSONObject mainObj = new JSONObject();
        final JSONObject jsonObject = new JSONObject();
        JSONArray productJsonArray = new JSONArray();
        try {
            jsonObject.put("productid", choiceId);
            jsonObject.put("quantity", getQuantity());
            jsonObject.put("specialinstructions", getSpecialInstruction());
            jsonObject.put("recipient", getRecipient());
            JSONArray choicesJsonArray = new JSONArray();
            for (Choice choice : modifierList) {
                if (choice != null) {
                    JSONObject choiceJson = new JSONObject();
                    choiceJson.put("choiceid", choice.getId());
                    choiceJson.put("quantity", choice.getQuantity());
                    choiceJson.put("customfields", new JSONArray());
                    choicesJsonArray.put(choiceJson);
                }
            }
            jsonObject.put("choices", choicesJsonArray);
            productJsonArray.put(jsonObject);
            mainObj.put("products", productJsonArray);
        } catch (JSONException e) {
            Log.e("Jalvivio", "addProductToBasketByBatch: ", e);
        }
        Log.d("Jalvivio", " Add item request: " + mainObj.toString());
        if (isBasketIdAvailable()) {
            createProgressDialog();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
            apiService.makeAddProductToBasketByBatch(this.getBasketId(), mainObj);
        } else {
            createProgressDialog();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
            makeCreateBasketID(this.restaurant.getId());
        }
    }

    /**
     * The body sent is arrayObjectMain. mainObj stays empty and is only logged. The payload
     * matches the batch add, but it goes to the edit endpoint.
     */
    private void editProductToBasketOlo(String choiceId, List<Choice> modifierList) {
        if (isAddItemServiceRunning) {
            return;
        }
        isAddItemServiceRunning = true;

        final JSONObject mainObj = new JSONObject();
        final JSONObject jsonObject = new JSONObject();
        JSONArray productJsonArray = null;
        final JSONObject arrayObjectMain = new JSONObject();
        try {
            productJsonArray = new JSONArray();
            jsonObject.put("productid", choiceId);
            jsonObject.put("quantity", getQuantity());
            jsonObject.put("specialinstructions", getSpecialInstruction());
            jsonObject.put("recipient", getRecipient());
            JSONArray choicesJsonArray = new JSONArray();
            for (Choice choice : modifierList) {
                if (choice != null) {
                    JSONObject choiceJson = new JSONObject();
                    choiceJson.put("choiceid", choice.getId());
                    choiceJson.put("quantity", choice.getQuantity());
                    choiceJson.put("customfields", new JSONArray());
                    choicesJsonArray.put(choiceJson);
                }
            }
            jsonObject.put("choices", choicesJsonArray);
            productJsonArray.put(jsonObject);
            arrayObjectMain.put("products", productJsonArray);
        } catch (JSONException e) {
            Log.e("Jalvivio", "addProductToBasketByBatch: ", e);
        }
        Log.d("Jalvivio", " Add item request: " + mainObj.toString());
        if (isBasketIdAvailable()) {
            createProgressDialog();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
            apiService.makeEditProductToBasket(this.getBasketId(), arrayObjectMain);
        } else {
            createProgressDialog();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
            makeCreateBasketID(this.restaurant.getId());
        }
    }

    /**
     * Builds the catering "items" array from the combo. When a stored catering request exists, the
     * entries are merged into cateringAddItemObject instead, and the returned array stays empty.
     * The caller uses the stored-request path in that case.
     */
    private JSONArray findSelectionGroupValue() throws JSONException {
        JSONArray itemsJsonArray = new JSONArray();
        final List<GroupItems> items = groupItems.getItems();
        final List<SelectionGroup> selectionGroups = groupItems.getSelectionGroups();
        JSONArray selectionGroupsArray = new JSONArray();
        isAddMoreClicked = myPref.getBooleanValue("catering_add_more_clicked");
        if (items != null && !items.isEmpty()) {
            int i = 0;
            for (GroupItems groupItem : items) {
                final JSONObject itemObject = new JSONObject();
                if (groupItem.getSelectionGroups() != null && !groupItem.getSelectionGroups().isEmpty()) {
                    final List<SelectionGroup> sGroups = groupItem.getSelectionGroups();
                    // The array is reset for each item with selection groups. An item without any
                    // reuses the previous item's array for the edit merge below.
                    selectionGroupsArray = new JSONArray();
                    for (SelectionGroup sGroup : sGroups) {
                        // Only "group quantity" sub-groups count for child items. Quantities are
                        // strings parsed as floats and rounded, so "0.4" is dropped and "1.5" is
                        // sent as 2. A non-numeric quantity throws NumberFormatException, which is
                        // not a JSONException.
                        if (sGroup.getInputType().equalsIgnoreCase("group quantity")) {
                            final List<SubItems> subItems = sGroup.getSubItems();
                            for (SubItems subitem : subItems) {
                                if (Math.round(Float.parseFloat(subitem.getQuantity())) > 0) {
                                    JSONObject object = new JSONObject();
                                    object.put("itemId", subitem.getId());
                                    object.put("quantity", Math.round(Float.parseFloat(subitem.getQuantity())));
                                    selectionGroupsArray.put(object);
                                }
                            }
                        }
                    }
                    if (selectionGroupsArray.length() > 0) {
                        itemObject.put("items", selectionGroupsArray);
                    }
                }
                // Only the item at modifiersSelectionPosition is sent, and only while
                // isModifierItemSelected is set. All other items are walked over but not added.
                if (isModifierItemSelected && i == modifiersSelectionPosition) {
                    itemObject.put("itemId", groupItem.getId());
                    itemObject.put("quantity", getQuantityValue());
                    final String cateringItemRequest = myPref.getStringValue("catering_item_request");
                    if (cateringItemRequest != null && !cateringItemRequest.isEmpty()) {
                        try {
                            cateringAddItemObject = new JSONObject(cateringItemRequest);
                            if (isEditItem) {
                                // An edit replaces the fields of the entry at itemNumberToDelete
                                // in place. Other entries are unchanged, and an index past the end
                                // changes nothing.
                                for (int j = 0; j < cateringAddItemObject.getJSONArray("items").length(); j++) {
                                    if (j == itemNumberToDelete) {
                                        if (selectionGroupsArray.length() > 0) {
                                            cateringAddItemObject.getJSONArray("items").getJSONObject(j).put("items", selectionGroupsArray);
                                        }
                                        cateringAddItemObject.getJSONArray("items").getJSONObject(j).put("itemId", groupItem.getId());
                                        cateringAddItemObject.getJSONArray("items").getJSONObject(j).put("quantity", getQuantityValue());
                                    }
                                }
                            } else {
                                // A new add appends to the stored "items" array. A stored request
                                // without that array throws, and the exception is caught just
                                // below.
                                cateringAddItemObject.getJSONArray("items").put(itemObject);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        itemsJsonArray.put(itemObject);
                    }

                }
                i++;
            }
        } else if (selectionGroups != null && !selectionGroups.isEmpty()) {
            final JSONArray selectionGroupArray = new JSONArray();
            final JSONObject itemObject = new JSONObject();
            for (SelectionGroup sGroup : selectionGroups) {
                if (sGroup.getInputType().equalsIgnoreCase("checkbox")) {
                    final List<SubItems> subItems = sGroup.getSubItems();
                    for (SubItems subitem : subItems) {
                        if (Math.round(Float.parseFloat(subitem.getQuantity())) > 0) {
                            JSONObject object = new JSONObject();
                            object.put("itemId", subitem.getId());
                            object.put("quantity", Math.round(Float.parseFloat(subitem.getQuantity())));
                            selectionGroupArray.put(object);
                        }
                    }
                } else if (sGroup.getInputType().equalsIgnoreCase("dropdown")) {
                    final List<SubItems> subItems = sGroup.getSubItems();
                    for (SubItems subitem : subItems) {
                        if (Math.round(Float.parseFloat(subitem.getQuantity())) > 0) {
                            JSONObject object = new JSONObject();
                            object.put("itemId", subitem.getId());
                            object.put("quantity", Math.round(Float.parseFloat(subitem.getQuantity())));
                            selectionGroupArray.put(object);
                        }
                    }
                } else if (sGroup.getInputType().equalsIgnoreCase("group quantity")) {
                    final List<SubItems> subItems = sGroup.getSubItems();
                    for (SubItems subitem : subItems) {
                        if (Math.round(Float.parseFloat(subitem.getQuantity())) > 0) {
                            JSONObject object = new JSONObject();
                            object.put("itemId", subitem.getId());
                            object.put("quantity", Math.round(Float.parseFloat(subitem.getQuantity())));
                            selectionGroupArray.put(object);
                        }
                    }
                }
            }
            // The combo is added only if at least one sub-item has a rounded quantity above zero.
            // Otherwise nothing is added or changed.
            if (selectionGroupArray.length() > 0) {
                itemObject.put("items", selectionGroupArray);
                itemObject.put("itemId", groupItems.getId());
                itemObject.put("quantity", getQuantityValue());
                final String cateringItemRequest = myPref.getStringValue("catering_item_request");
                if (cateringItemRequest != null && !cateringItemRequest.isEmpty()) {
                    try {
                        cateringAddItemObject = new JSONObject(cateringItemRequest);
                        if (isEditItem) {
                            for (int i = 0; i < cateringAddItemObject.getJSONArray("items").length(); i++) {
                                if (i == itemNumberToDelete) {
                                    cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("items", selectionGroupArray);
                                    cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("itemId", groupItems.getId());
                                    cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("quantity", getQuantityValue());
                                }
                            }
                        } else {
                            cateringAddItemObject.getJSONArray("items").put(itemObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    itemsJsonArray.put(itemObject);
                }
            }
        } else {
            final JSONObject objectMain = new JSONObject();
            objectMain.put("itemId", groupItems.getId());
            objectMain.put("quantity", getQuantityValue());
            final String cateringItemRequest = myPref.getStringValue("catering_item_request");
            if (cateringItemRequest != null && !cateringItemRequest.isEmpty()) {
                try {
                    cateringAddItemObject = new JSONObject(cateringItemRequest);
                    if (isEditItem) {
                        for (int i = 0; i < cateringAddItemObject.getJSONArray("items").length(); i++) {
                            if (i == itemNumberToDelete) {
                                cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("itemId", groupItems.getId());
                                cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("quantity", getQuantityValue());
                            }
                        }
                    } else {
                        cateringAddItemObject.getJSONArray("items").put(objectMain);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                itemsJsonArray.put(objectMain);
            }
        }


        return itemsJsonArray;
    }

    /**
     * MM catering add. When a request is already stored, the merged object is sent to the
     * delete-item endpoint in place of the stored basket. Otherwise a new basket is made from
     * mainObj with an empty basket id.
     */
    private void addProductToMmBasket() {
        final SaveMmBasket saveMmBasket = Utils.retriveMmAddress();
        final String tableService = saveMmBasket.getDistributionType();
        final JSONObject mainObj = new JSONObject();
        try {
            mainObj.put("numberOfGuests", saveMmBasket.getNoOfGuest());
            String deliveryTime = "";
            // Time slots come as "start-end"; the end of the slot is used when present
            if (!TextUtils.isEmpty(saveMmBasket.getPickupDate()) && !TextUtils.isEmpty(saveMmBasket.getPickupTime())) {
                // For example, "11:00 AM-11:30 AM" gives "11:30 AM". A value without "-" is used
                // whole.
                String pickupTime = saveMmBasket.getPickupTime();
                String[] pickUpTimeArray = pickupTime.split("-");
                String pickUpTime = pickUpTimeArray.length > 1 ? pickUpTimeArray[1] : pickUpTimeArray[0];
                deliveryTime = saveMmBasket.getPickupDate() + " " + pickUpTime;
            } else {
                String timeResult = saveMmBasket.getDeliveryTime();
                String[] deliveryTimeArray = timeResult.split("-");
                String deliveryArrayItem = deliveryTimeArray.length > 1 ? deliveryTimeArray[1] : deliveryTimeArray[0];
                deliveryTime = saveMmBasket.getDeliveryDate() + " " + deliveryArrayItem;
            }
            // The format patterns are passed as written. In Java date patterns "mm" is minutes and
            // "ss" is seconds, so the output depends on how Utils.changeDateFormat treats them.
            String formatedDeliveryTime = Utils.changeDateFormat(deliveryTime, "dd-mm-yyy hh:ss a", "yyy-dd-mm'T'HH:ss");
            mainObj.put("fulfillmentDateTime", formatedDeliveryTime);
            mainObj.put("customerId", 30469);
            mainObj.put("storeId", saveMmBasket.getStoreId());
            mainObj.put("distributionType", tableService);
            mainObj.put("addressLine1", saveMmBasket.getDeliveryAddressLIne1());
            mainObj.put("addressLine2", saveMmBasket.getDeliveryAddressLIne2());
            mainObj.put("addressCity", saveMmBasket.getCity());
            mainObj.put("addressState", saveMmBasket.getState());
            mainObj.put("addressZipcode", saveMmBasket.getZipcode());
            mainObj.put("paymentType", 14);
            mainObj.put("serviceChannelId", saveMmBasket.getServiceChannelid());
            mainObj.put("orderStatus", 0);
            // This also fills cateringAddItemObject, which the stored-request branch below sends.
            // So it must run before that branch.
            mainObj.put("items", findSelectionGroupValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Jalvivio", " Add item request: " + mainObj.toString());
        createProgressDialog();
        final String request = myPref.getStringValue("catering_item_request");
        if (request != null && !request.isEmpty()) {
            // The body sent is remembered so that a successful response can save it as the new
            // stored request.
            cateringItemRequest = cateringAddItemObject.toString();
            apiService.makeDeleteItemFromBasketRequest(this.getBasketId(), cateringAddItemObject);
        } else {
            cateringItemRequest = mainObj.toString();
            apiService.makeAddProductToBasket("", mainObj);
        }
    }

    /**
     * Opens the basket with the item-quantity flag and closes this screen, so going back does not
     * return here.
     */
    private void showBasketScreen() {
        Intent basketIntent = new Intent(ODComboAddItemActivity.this, BasketActivity.class);
        basketIntent.putExtra("storeId", getLastStoreID());
        basketIntent.putExtra("store", store);
        basketIntent.putExtra("IsItemQuantityScreen", true);
        startActivity(basketIntent);
        finish();
    }

    /**
     * Clears the selected modifiers of one option. Out-of-range positions are caught and logged,
     * so nothing is cleared. The listener is still notified in every case, so the UI refreshes
     * even when nothing changed.
     */
    public void clearExistingItem(int position, int modifierPosition) {
        OptionGroup group = null;
        try {
            group = optionList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (group != null) {
            List<Option> options = group.getOptions();
            if (options != null) {
                Option choice = null;
                try {
                    choice = options.get(modifierPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (choice != null) {
                    Utils.clearSelectedItem(choice.getModifiers());
                }
            }
        }
        onItemSelectedListener.onItemsChanged();
    }
}
