package com.jalvivio.client.android.app.orderahead.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.api.Choice;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.SaveMmBasket;
import com.jalvivio.client.android.app.orderahead.api.model.SelectionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.SubItems;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddItemQuantityActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {
    public static boolean isCrossSellItemAdded;
    public static boolean isEditItem,isModifierItemSelected;
    public static int modifiersSelectionPosition;
    ApiService apiService;
    private ArrayList<OptionGroup> optionList;
    private boolean isShowBasketScreen = false;
    private boolean isAddItemServiceRunning = false;
    JSONObject jsonObjectOLO;
    private List<OptionGroup> updatedOptionList;
    private Restaurant restaurant;
    private Store store;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    String cateringItemRequest= "";
    GroupItems groupItems;
    private int itemNumberToDelete;
    JSONObject cateringAddItemObject = new JSONObject();
    boolean isAddMoreClicked;
    private boolean isFromMayWesuggest;
    private boolean isOrderNowClickedInMayWeSuggestFlow = false;
    public static boolean isEditItemOlo;
    private boolean isOloEnabled = false;
    private String CURRENT_API_CALL = "";
    private boolean isOpenDiningEnabled = false;
    List<Product> crossSellList = new ArrayList<>();
    private String categoryName = "";

    private void addProductResponse(String response, boolean error) {
        dismissProgressDialog();
        // This error check runs before the general error flag, so a response with a non-empty
        // "errors" array stops here even if the call itself was reported as successful. A body
        // that is not JSON is only logged and handling continues.
        if (isOloEnabled){
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray errArray = jsonObject.optJSONArray("errors");
                if(errArray != null && errArray.length() > 0 && errArray.length() > 0) {
                    Utils.showServiceErrorMessage(this, errArray.optJSONObject(0));
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!error) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM) {
                        // For this provider the response is the basket itself; its id and the
                        // request just sent are saved so that later adds update this basket
                        // instead of creating a new one.
                        CreateBasket mCreateBasket = CreateBasketJSON.fromJSON(jsonObject);
                        Utils.saveMmCreateBasketResponse(this, mCreateBasket);
                        myPref.setStringValue("BasketID", mCreateBasket.getId());
                        myPref.setBooleanValue("catering_add_more_clicked", true);
                        // The request saved here is the one recorded by addProductToMmBasket; it
                        // is then cleared so it cannot be saved again by a later response.
                        myPref.setStringValue("catering_item_request",cateringItemRequest);
                        cateringItemRequest = "";
                    }else if(ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
                        if(isEditItem){
                            odCrossSellNavigation();
                        }else if(isCrossSellItemAdded){
                            // Categories that already received a cross-sell item are kept as one
                            // comma-separated string. The contains check is a plain substring
                            // test, so a category whose name is part of an already stored name is
                            // not appended again.
                            String od_cross_sell_added_categories = myPref.getStringValue("od_cross_sell_added_categories");
                            if(TextUtils.isEmpty(od_cross_sell_added_categories)){
                                od_cross_sell_added_categories = categoryName;
                            }else{
                                if(!od_cross_sell_added_categories.contains(categoryName)){
                                    od_cross_sell_added_categories = od_cross_sell_added_categories + "," + categoryName;
                                }
                            }
                            myPref.setStringValue("od_cross_sell_added_categories", od_cross_sell_added_categories);
                            // With one cross-sell candidate the flow moves on; with more, the
                            // added product is remembered and the popup is shown again for the
                            // remaining ones.
                            if(crossSellList.size() == 1){
                                odCrossSellNavigation();
                            }else{
                                crossSellItemIdList.add(getProductId());
                                crossSellPopupVisibility();
                            }
                        }else if (!isShowBasketScreen) {
                            crossSellImplementation();
                        } else {
                            showBasketScreen();
                        }
                    }else {
                        // In the suggestion flow the response body is not read; "order now" closes
                        // the suggestion screen as well and opens checkout with the current store.
                        if(isFromMayWesuggest){
                            if(isOrderNowClickedInMayWeSuggestFlow){
                                MayWeSuggestActivity.getContext().finish();
                                Intent placeOrderIntent = new Intent(AddItemQuantityActivity.this, PlaceOrderActivity.class);
                                placeOrderIntent.putExtra("Store",store);
                                startActivity(placeOrderIntent);
                                finish();
                            }else{
                                finish();
                            }
                        }else {
                            // A response without a "basket" object leaves the screen as it is; the
                            // progress dialog has already been dismissed at the top.
                            JSONObject basketObject = jsonObject.optJSONObject("basket");
                            if (basketObject != null) {
                                CreateBasket mCreateBasket = CreateBasketJSON.fromJSON(basketObject);
                                if (!isEditItem && !isEditItemOlo) {

                                    if (!isShowBasketScreen) {
                                        // The stored basket item count is only updated for a new
                                        // item going back to the menu; edits and the basket-screen
                                        // path leave it unchanged.
                                        Utils.saveBasketProductListCount(this, getQuantityValue());
                                        showMenuScreen(mCreateBasket.getTotal());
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
            // Logs the raw body; Log.d throws if response is null.
            Log.d("OLORESULT",response);
            Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }
    private List<String> crossSellItemIdList = new ArrayList<>();

    /**
     * Fetches the order list for the current basket. A signed-in user with a card number first
     * needs an authorization grant, and CURRENT_API_CALL marks which request the grant response
     * belongs to.
     */
    private void orderDetailListRequestOD() {
        if (Utils.isNetworkAvailable(this)) {
            createProgressDialog();
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
            // The null check runs first so isEmpty is never reached with null.
            if(AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())){
                CURRENT_API_CALL = "post_orders_list_tag";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),myPref.getStringValue("emailaddress"));
            }else {
                apiService.makeBasketListRequestOD(getBasketId());
            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }
    private void getOrderDetailListResponse(String response, boolean error) {
        if (!error) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The count is saved before the total so the menu screen opened next sees both
                    // values.
                    Utils.saveBasketProductListCount(this, getQuantityValue());
                    myPref.setStringValue("basketCost", jsonObject.optString("total_amount"));
                    // Reads the total back from preferences, so a response without "total_amount"
                    // passes an empty string.
                    showMenuScreen(myPref.getStringValue("basketCost"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            } else {
                dismissProgressDialog();
            }
        } else {
            dismissProgressDialog();
            Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Replaces the nested modifier groups of one option, addressed by group index and option
     * index; returns after the first match, and does nothing when either index is out of range.
     */
    private void updateOptionGroupList(int optionGroupIndex, int optionIndex, List<OptionGroup> updatedModifiersList) {
        for (int index = 0; index < updatedOptionList.size(); index++) {
            List<Option> options = updatedOptionList.get(index).getOptions();
            for (int optIndex = 0; optIndex < options.size(); optIndex++) {
                Option modifier = options.get(optIndex);
                if (index == optionGroupIndex && optIndex == optionIndex) {
                    modifier.setModifiers(updatedModifiersList);
                    return;
                }
            }
        }
    }


    /**
     * Adds one product with its options as a single comma-style options string.
     * isAddItemServiceRunning blocks a second tap from sending a duplicate request while one is
     * pending; the flag is not reset here.
     */
    private void addProductToBasket(String productId, String options) {
        if (isAddItemServiceRunning) {
            return;
        }
        isAddItemServiceRunning = true;
        jsonObjectOLO = new JSONObject();
        try {
            jsonObjectOLO.put("productid", productId);
            jsonObjectOLO.put("quantity", getQuantity());
            jsonObjectOLO.put("options", options);
            jsonObjectOLO.put("specialinstructions", getSpecialInstruction());
            jsonObjectOLO.put("recipient", getRecipient());
            jsonObjectOLO.put("choicecustomfields", new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Jalvivio"," Add item request: "+jsonObjectOLO);
        // Without a basket id a basket is created first; the prepared request stays in
        // jsonObjectOLO for the add that follows.
        if (isBasketIdAvailable()) {
            // Create DIALOG
            createProgressDialog();
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            apiService.makeAddProductToBasket(getBasketId(), jsonObjectOLO);
        } else {
            createProgressDialog();
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            makeCreateBasketID(restaurant.getId());
        }
    }
    /**
     * Same as addProductToBasket but sends choices as a "products" array, one entry with each
     * non-null choice's id and quantity; null choices are skipped.
     */
    private void addProductToBasketByBatch(String productId, List<Choice> choiceList) {
        if (isAddItemServiceRunning) {
            return;
        }
        isAddItemServiceRunning = true;
        JSONObject jsonObject = new JSONObject();
        JSONObject choiceObject = new JSONObject();
        JSONArray choicesArray = new JSONArray();
        try {
            choiceObject.put("productid", productId);
            choiceObject.put("quantity", getQuantity());
            choiceObject.put("specialinstructions", getSpecialInstruction());
            choiceObject.put("recipient", getRecipient());
            JSONArray modifiersArray = new JSONArray();
            for (Choice choice : choiceList) {
                if (choice != null) {
                    JSONObject modifierObject = new JSONObject();
                    modifierObject.put("choiceid", choice.getId());
                    modifierObject.put("quantity", choice.getQuantity());
                    modifierObject.put("customfields", new JSONArray());
                    modifiersArray.put(modifierObject);
                }
            }
            choiceObject.put("choices", modifiersArray);
            choicesArray.put(choiceObject);
            jsonObject.put("products", choicesArray);
        } catch (JSONException e) {
            Log.e("Jalvivio", "addProductToBasketByBatch: ", e);
        }
        Log.d("Jalvivio", " Add item request: " + jsonObject);
        if (isBasketIdAvailable()) {
            // Create DIALOG
            createProgressDialog();
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            apiService.makeAddProductToBasketByBatch(getBasketId(), jsonObject);
        } else {
            createProgressDialog();
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            makeCreateBasketID(restaurant.getId());
        }
    }

    /**
     * Sends the edited product in the same "products" shape as the batch add, to the edit endpoint
     * of the current basket.
     */
    private void editProductToBasketOlo(String productId, List<Choice> choiceList) {
        if (isAddItemServiceRunning) {
            return;
        }
        isAddItemServiceRunning = true;
        JSONObject jsonObject = new JSONObject();
        JSONObject choiceObject = new JSONObject();
        JSONObject choicesArrayObject = new JSONObject();
        try {
            JSONArray choicesArray = new JSONArray();
            choiceObject.put("productid", productId);
            choiceObject.put("quantity", getQuantity());
            choiceObject.put("specialinstructions", getSpecialInstruction());
            choiceObject.put("recipient", getRecipient());
            JSONArray modifiersArray = new JSONArray();
            for (Choice choice : choiceList) {
                if (choice != null) {
                    JSONObject modifierObject = new JSONObject();
                    modifierObject.put("choiceid", choice.getId());
                    modifierObject.put("quantity", choice.getQuantity());
                    modifierObject.put("customfields", new JSONArray());
                    modifiersArray.put(modifierObject);
                }
            }
            choiceObject.put("choices", modifiersArray);
            choicesArray.put(choiceObject);

            choicesArrayObject.put("products", choicesArray);
        } catch (JSONException e) {
            Log.e("Jalvivio", "addProductToBasketByBatch: ", e);
        }
        Log.d("Jalvivio", " Add item request: " + jsonObject);
        if (isBasketIdAvailable()) {
            // Create DIALOG
            createProgressDialog();
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            // choicesArrayObject carries the request body here.
            apiService.makeEditProductToBasket(getBasketId(), choicesArrayObject);
        } else {
            createProgressDialog();
            ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OlO);
            makeCreateBasketID(restaurant.getId());
        }
    }

    // Builds the catering item list; when a catering request is already stored, the stored request is updated instead.
    private JSONArray findSelectionGroupValue() throws JSONException {
        JSONArray itemsValues = new JSONArray();
        List<GroupItems> items = groupItems.getItems();
        List<SelectionGroup> selectionGroups = groupItems.getSelectionGroups();

        JSONArray calculateSubItemSum = new JSONArray();
        isAddMoreClicked = myPref.getBooleanValue("catering_add_more_clicked");
        if ((items!= null && !items.isEmpty() ) ){
            int counter = 0;
            for (GroupItems groupItems : items) {
                JSONObject finalItemsObject = new JSONObject();
                if (groupItems.getSelectionGroups() != null && !groupItems.getSelectionGroups().isEmpty()) {
                    List<SelectionGroup> selectionGroups1 = groupItems.getSelectionGroups();
                    // Reset per group so one group's sub-items never leak into the entry for the
                    // next group; it is reused below when an edited entry is rewritten.
                    calculateSubItemSum = new JSONArray();
                    for (SelectionGroup selectionGroup : selectionGroups1) {
                        if (selectionGroup.getInputType().equalsIgnoreCase("group quantity")) {
                            List<SubItems> subItems = selectionGroup.getSubItems();
                            for (SubItems subItems1 : subItems) {
                                // Quantities arrive as text and may be fractional; rounding means
                                // "0.4" is dropped and "2.6" is sent as 3. A value that does not
                                // parse as a float throws NumberFormatException, which is not
                                // caught here.
                                int quantity = Math.round(Float.parseFloat(subItems1.getQuantity()));
                                if (quantity > 0) {
                                    JSONObject jsObjectSubItems = new JSONObject();
                                    jsObjectSubItems.put("itemId", subItems1.getId());
                                    jsObjectSubItems.put("quantity", Math.round(Float.parseFloat(subItems1.getQuantity())));
                                    calculateSubItemSum.put(jsObjectSubItems);
                                }
                            }
                        }
                    }
                    if (calculateSubItemSum.length() > 0){
                        finalItemsObject.put("items", calculateSubItemSum);
                    }
                }
                // Only the group at modifiersSelectionPosition becomes a request entry; the other
                // groups are walked just to keep the counter in step, so the counter must be
                // incremented for every group, including ones without selection groups.
                if (isModifierItemSelected &&  counter == modifiersSelectionPosition){
                    finalItemsObject.put("itemId", groupItems.getId());
                    finalItemsObject.put("quantity", getQuantityValue());
                    String cateringRequest = myPref.getStringValue("catering_item_request");
                    // With a catering request already stored, the new or edited item goes into
                    // that stored object's "items" array, and the returned array stays empty; only
                    // a first add puts the entry into the returned array.
                    if(cateringRequest != null && !cateringRequest.isEmpty()){
                        try {
                            cateringAddItemObject = new JSONObject(cateringRequest);
                            // In edit mode the entry at itemNumberToDelete is overwritten in place
                            // instead of appended, so the item count of the stored request stays
                            // the same.
                            if(isEditItem){
                                // The loop stops at the matching index only through the equality
                                // check; if itemNumberToDelete is outside the array, nothing is
                                // changed.
                                for (int i=0 ;  i<cateringAddItemObject.getJSONArray("items").length() ; i++) {
                                    if(i == itemNumberToDelete) {
                                        // The stored sub-items are replaced only when some
                                        // sub-item has a quantity above zero; otherwise the
                                        // previous sub-items of that entry are kept.
                                        if (calculateSubItemSum.length() > 0) {
                                            cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("items", calculateSubItemSum);
                                        }
                                        cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("itemId", groupItems.getId());
                                        cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("quantity", getQuantityValue());
                                    }
                                }
                            }else {
                                cateringAddItemObject.getJSONArray("items").put(finalItemsObject);
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        itemsValues.put(finalItemsObject);
                    }

                }
                counter++;
            }
        }else if ((selectionGroups != null && !selectionGroups.isEmpty())) {
            JSONArray array = new JSONArray();
            JSONObject finalItemsObject = new JSONObject();
            for (SelectionGroup selectionGroup : selectionGroups) {
                if (selectionGroup.getInputType().equalsIgnoreCase("checkbox")) {
                    List<SubItems> subItems = selectionGroup.getSubItems();
                    for (SubItems subItems1 : subItems) {
                        int quantity = Math.round(Float.parseFloat(subItems1.getQuantity()));
                        if (quantity > 0) {
                            JSONObject jsObjectSubItems = new JSONObject();
                            jsObjectSubItems.put("itemId", subItems1.getId());
                            jsObjectSubItems.put("quantity", Math.round(Float.parseFloat(subItems1.getQuantity())));
                            array.put(jsObjectSubItems);
                        }
                    }
                } else if (selectionGroup.getInputType().equalsIgnoreCase("dropdown")) {
                    List<SubItems> subItems = selectionGroup.getSubItems();
                    for (SubItems subItems1 : subItems) {
                        int quantity = Math.round(Float.parseFloat(subItems1.getQuantity()));
                        if (quantity > 0) {
                            JSONObject jsObjectSubItems = new JSONObject();
                            jsObjectSubItems.put("itemId", subItems1.getId());
                            jsObjectSubItems.put("quantity", Math.round(Float.parseFloat(subItems1.getQuantity())));
                            array.put(jsObjectSubItems);
                        }
                    }
                } else if (selectionGroup.getInputType().equalsIgnoreCase("group quantity")) {
                    List<SubItems> subItems = selectionGroup.getSubItems();
                    for (SubItems subItems1 : subItems) {
                        int quantity = Math.round(Float.parseFloat(subItems1.getQuantity()));
                        if (quantity > 0) {
                            JSONObject jsObjectSubItems = new JSONObject();
                            jsObjectSubItems.put("itemId", subItems1.getId());
                            jsObjectSubItems.put("quantity", Math.round(Float.parseFloat(subItems1.getQuantity())));
                            array.put(jsObjectSubItems);
                        }
                    }
                }
            }
            // If no sub-item has a quantity above zero, nothing is added for this item at all,
            // neither to the stored request nor to the returned array.
            if (array.length() > 0) {
                finalItemsObject.put("items", array);
                finalItemsObject.put("itemId", groupItems.getId());
                finalItemsObject.put("quantity", getQuantityValue());
                String cateringRequest = myPref.getStringValue("catering_item_request");
                if(cateringRequest != null && !cateringRequest.isEmpty()){
                    try {
                        cateringAddItemObject = new JSONObject(cateringRequest);
                        if(isEditItem){
                            for (int i=0 ;  i<cateringAddItemObject.getJSONArray("items").length() ; i++){
                                if(i == itemNumberToDelete){
                                    cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("items", array);
                                    cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("itemId", groupItems.getId());
                                    cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("quantity", getQuantityValue());
                                }
                            }
                        }else {
                            cateringAddItemObject.getJSONArray("items").put(finalItemsObject);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    itemsValues.put(finalItemsObject);
                }
            }
        }
        else {
            JSONObject finalItemsObject = new JSONObject();
            finalItemsObject.put("itemId", groupItems.getId());
            finalItemsObject.put("quantity",getQuantityValue());
            String cateringRequest = myPref.getStringValue("catering_item_request");
            if(cateringRequest != null && !cateringRequest.isEmpty()){
                try {
                    cateringAddItemObject = new JSONObject(cateringRequest);
                    if(isEditItem){
                        for (int i=0 ;  i<cateringAddItemObject.getJSONArray("items").length() ; i++){
                            if(i == itemNumberToDelete){
                                cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("itemId", groupItems.getId());
                                cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("quantity", getQuantityValue());
                            }
                        }
                    }else {
                        cateringAddItemObject.getJSONArray("items").put(finalItemsObject);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                itemsValues.put(finalItemsObject);
            }
        }
        return itemsValues;
    }

    /**
     * Builds the catering basket request from the saved address and fulfilment details, then
     * either updates the stored request or creates a basket.
     */
    private void addProductToMmBasket() {
        SaveMmBasket saveMmBasket = Utils.retriveMmAddress();
        String distributionType = saveMmBasket.getDistributionType();
        String availableTimes = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("numberOfGuests", saveMmBasket.getNoOfGuest());
            // Pickup date and time both have to be set for pickup to be used; otherwise the
            // delivery date and time are read.
            if (!TextUtils.isEmpty(saveMmBasket.getPickupDate()) && !TextUtils.isEmpty(saveMmBasket.getPickupTime())) {
                // The chosen time slot may be a range like "10:00 AM-11:00 AM"; when a dash is
                // present, the second part (the end of the range) is used, otherwise the whole
                // value.
                String[] split = saveMmBasket.getPickupTime().split("-");
                if (split.length > 1) {
                    String selectedTime = split[1];
                    availableTimes = Utils.changeDateFormat(saveMmBasket.getPickupDate() + " " + selectedTime, "dd-mm-yyy hh:ss a", "yyy-dd-mm'T'HH:ss");
                } else {
                    String selectedTime = split[0];
                    availableTimes = Utils.changeDateFormat(saveMmBasket.getPickupDate() + " " + selectedTime, "dd-mm-yyy hh:ss a", "yyy-dd-mm'T'HH:ss");
                }
            } else {
                String[] split = saveMmBasket.getDeliveryTime().split("-");
                if (split.length > 1) {
                    String selectedTime = split[1];
                    availableTimes = Utils.changeDateFormat(saveMmBasket.getDeliveryDate() + " " + selectedTime, "dd-mm-yyy hh:ss a", "yyy-dd-mm'T'HH:ss");
                } else {
                    String selectedTime = split[0];
                    availableTimes = Utils.changeDateFormat(saveMmBasket.getDeliveryDate() + " " + selectedTime, "dd-mm-yyy hh:ss a", "yyy-dd-mm'T'HH:ss");
                }
            }
            jsonObject.put("fulfillmentDateTime", availableTimes);
            jsonObject.put("customerId", 30469);
            jsonObject.put("storeId", saveMmBasket.getStoreId());
            jsonObject.put("distributionType", distributionType);
            jsonObject.put("addressLine1", saveMmBasket.getDeliveryAddressLIne1());
            jsonObject.put("addressLine2", saveMmBasket.getDeliveryAddressLIne2());
            jsonObject.put("addressCity", saveMmBasket.getCity());
            jsonObject.put("addressState", saveMmBasket.getState());
            jsonObject.put("addressZipcode", saveMmBasket.getZipcode());
            jsonObject.put("paymentType", 14);
            jsonObject.put("serviceChannelId", saveMmBasket.getServiceChannelid());
            jsonObject.put("orderStatus", 0);
            jsonObject.put("items", findSelectionGroupValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Jalvivio", " Add item request: " + jsonObject);
        createProgressDialog();
        // The presence of a stored catering request decides the call: with one, the whole updated
        // request in cateringAddItemObject is sent for the existing basket; without one, a new
        // basket is created from jsonObject. Either way the sent body is kept in
        // cateringItemRequest so the response handler can store it.
        String cateringItemRequest = myPref.getStringValue("catering_item_request");
        if(cateringItemRequest != null && !cateringItemRequest.isEmpty()){
            // cateringAddItemObject was filled by findSelectionGroupValue during the put of
            // "items" above, so that call must run before this line.
            this.cateringItemRequest = cateringAddItemObject.toString();
            apiService.makeDeleteItemFromBasketRequest(getBasketId(),cateringAddItemObject);
        }else {
            this.cateringItemRequest = jsonObject.toString();
            apiService.makeAddProductToBasket("", jsonObject);
        }
    }


    private void showBasketScreen() {
        // With this provider enabled, the cross-sell flow comes before the basket screen;
        // otherwise the basket opens and this screen closes so going back does not return to it.
        if(isOpenDiningEnabled){
            crossSellImplementation();
        }else {
            Intent basketIntent = new Intent(this, BasketActivity.class);
            basketIntent.putExtra("storeId", getLastStoreID());
            basketIntent.putExtra("store",store);
            basketIntent.putExtra("IsItemQuantityScreen", true);
            startActivity(basketIntent);
            finish();
        }
    }

    /**
     * Clears the selected modifiers for one option of one option group. Positions that are out of
     * range are only printed and leave the selection untouched, but the listener is still notified
     * so the screen refreshes.
     */
    public void clearExistingItem(int optionPosition, int modifiersPosition) {
        OptionGroup optionGroup = null;
        try {
            optionGroup = optionList.get(optionPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (optionGroup != null) {
            List<Option> optionModifires = optionGroup.getOptions();
            if (optionModifires != null) {
                Option modifiers = null;
                try {
                    modifiers = optionModifires.get(modifiersPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (modifiers != null) {
                    Utils.clearSelectedItem(modifiers.getModifiers());
                }
            }
        }
        onItemSelectedListener.onItemsChanged();
    }
}
