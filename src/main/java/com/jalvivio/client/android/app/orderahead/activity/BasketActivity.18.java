package com.jalvivio.client.android.app.orderahead.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.json.ProductJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.SuggestedItems;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {

    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    ApiService apiService;
    Store mStore;
    private Menu menu;
    String storeId = "";
    CreateBasket basket;
    String basketId = "";
    private String CURRENT_API_CALL = "";
    private ProgressDialog mProgressDialog;
    private TextView alocoholContentAlertTextView;

    private String finalDay;
    private String finalTime;
    private String orderingFor;
    private boolean isFirstCall;
    private boolean isCouponApplied;

    /**
     * Builds the "may we suggest" list from the menu response and then opens either the suggestion
     * screen or the order screen. It only runs when the feature flag is on, a store id is set, and
     * that store differs from the last one saved under "mayWeSuggestEnabledStore". So suggestions
     * show at most once per store in a row, and picking the same store again goes straight to
     * PlaceOrderActivity. When isError is true it only shows an error toast; in every case the
     * progress dialog is dismissed at the end.
     */
    private void getSuggestedItemList(String response, boolean isError) {
        if (!isError) {
            List<SuggestedItems> suggestedList = new ArrayList<>();
            List<String> requestedList = new ArrayList<>();
            boolean isMayWeSuggestEnable = getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.basket_is_may_we_suggest_enable);
            String storeIdpref = myPref.getStringValue("mayWeSuggestEnabledStore");
            // Compared with equalsIgnoreCase, so store ids that differ only in letter case count
            // as the same store, and suggestions are skipped.
            if (isMayWeSuggestEnable && !TextUtils.isEmpty(storeId) && !storeId.equalsIgnoreCase(storeIdpref)) {
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    // The requested item ids come from the saved "catering_item_request" JSON,
                    // reading "itemId" from each entry of its "items" array. A missing itemId adds
                    // an empty string, which matches no real group id.
                    JSONObject jsonObject = new JSONObject(myPref.getStringValue("catering_item_request"));
                    if (jsonObject.getJSONArray("items") != null) {
                        // getJSONArray is called again on every pass of the loop. It reads the
                        // same array each time, so the loop runs once per requested item.
                        for (int j = 0; j < jsonObject.getJSONArray("items").length(); j++) {
                            requestedList.add(jsonObject.getJSONArray("items").getJSONObject(j).optString("itemId"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The parsed menu is kept in the field and walked to collect suggestions. Only
                // groups and their direct child items whose id is in requestedList add their
                // suggested items.
                menu = MenuJSON.fromJSON(object, "mobile-app");
                for (int index = 0; index < menu.getCategories().size(); index++) {
                    List<Product> products = ((Category) menu.getCategories().get(index)).getProducts();
                    if (products != null && !products.isEmpty()) {
                        for (int subIndex = 0; subIndex < products.size(); subIndex++) {
                            Product product = products.get(subIndex);
                            List<GroupItems> groupItems = product.getItemList();
                            if (groupItems != null && !groupItems.isEmpty()) {
                                for (int groupIndex = 0; groupIndex < groupItems.size(); groupIndex++) {
                                    String groupItemsId = groupItems.get(groupIndex).getId();
                                    List<SuggestedItems> dataList = groupItems.get(groupIndex).getSuggestedItems();
                                    // Suggestions are gathered only from groups the user actually
                                    // requested. A group that is not requested still has its child
                                    // items checked below.
                                    if (requestedList.contains(groupItemsId)) {
                                        if (dataList != null && !dataList.isEmpty()) {
                                            for (int suggestedIndex = 0; suggestedIndex < dataList.size(); suggestedIndex++) {
                                                String dataId = dataList.get(suggestedIndex).getItemId();
                                                String dataName = dataList.get(suggestedIndex).getItemName();
                                                boolean isAlreadyContains = false;
                                                // Linear de-duplication by item id, ignoring letter
                                                // case. The first name seen for an id is kept, so
                                                // the order of groups decides which name wins.
                                                for (int suggestedListIndex = 0; suggestedListIndex < suggestedList.size(); suggestedListIndex++) {
                                                    if (suggestedList.get(suggestedListIndex).getItemId().equalsIgnoreCase(dataId)) {
                                                        isAlreadyContains = true;
                                                        break;
                                                    }
                                                }
                                                if (!isAlreadyContains) {
                                                    SuggestedItems suggestedItems = new SuggestedItems();
                                                    suggestedItems.setItemId(dataId);
                                                    suggestedItems.setItemName(dataName);
                                                    suggestedList.add(suggestedItems);
                                                }
                                            }
                                        }
                                    }
                                    // The child items of a group are checked whether or not the
                                    // parent group was requested, so a requested child can add
                                    // suggestions under an unrequested parent.
                                    List<GroupItems> groupChildItems = groupItems.get(groupIndex).getItems();
                                    if (groupChildItems != null && groupChildItems.size() > 0) {
                                        for (int childIndex = 0; childIndex < groupChildItems.size(); childIndex++) {
                                            String childId = groupChildItems.get(childIndex).getId();
                                            List<SuggestedItems> childDataList = groupChildItems.get(childIndex).getSuggestedItems();
                                            if (requestedList.contains(childId)) {
                                                if (childDataList != null && childDataList.size() > 0) {
                                                    for (int childSuggestedIndex = 0; childSuggestedIndex < childDataList.size(); childSuggestedIndex++) {
                                                        String childDataId = childDataList.get(childSuggestedIndex).getItemId();
                                                        String childDataName = childDataList.get(childSuggestedIndex).getItemName();
                                                        boolean isContainsSuggestedItem = false;
                                                        // Same case-insensitive de-duplication as for
                                                        // groups. Both levels share suggestedList, so an id
                                                        // suggested by a parent and by a child appears once.
                                                        for (int finalIndex = 0; finalIndex < suggestedList.size(); finalIndex++) {
                                                            if (suggestedList.get(finalIndex).getItemId().equalsIgnoreCase(childDataId)) {
                                                                isContainsSuggestedItem = true;
                                                                break;
                                                            }
                                                        }
                                                        if (!isContainsSuggestedItem) {
                                                            SuggestedItems childSuggestedItems = new SuggestedItems();
                                                            childSuggestedItems.setItemId(childDataId);
                                                            childSuggestedItems.setItemName(childDataName);
                                                            suggestedList.add(childSuggestedItems);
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
                // Rebuild the menu groups, keeping only the suggested items
                JSONArray suggestedJsonArray = new JSONArray();
                // The raw menu JSON is walked a second time to copy out, group by group, only the
                // entries whose id is in suggestedList. The groups built here take the "sequence"
                // of their category, not of the group itself, so the later sort orders them by
                // category position.
                if (!suggestedList.isEmpty()) {
                    try {
                        new Menu();
                        // Expected path: menus[] -> categories[] -> groups[] -> items.parent[] ->
                        // items[] for nested entries, and groups[] -> items.item[] for flat
                        // entries. Any level that is missing or empty is skipped.
                        JSONArray jsonArray = object.optJSONArray("menus");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int menuIndex = 0; menuIndex < jsonArray.length(); menuIndex++) {
                                JSONArray jsonArray1 = jsonArray.optJSONObject(menuIndex).optJSONArray("categories");
                                if (jsonArray1 != null && jsonArray1.length() > 0) {
                                    for (int menuIndex1 = 0; menuIndex1 < jsonArray1.length(); menuIndex1++) {
                                        JSONObject jsonObject = jsonArray1.optJSONObject(menuIndex1);
                                        JSONArray jsonArray2 = jsonObject.optJSONArray("groups");
                                        if (jsonArray2 != null && jsonArray2.length() > 0) {
                                            for (int menuIndex2 = 0; menuIndex2 < jsonArray2.length(); menuIndex2++) {
                                                JSONObject object1 = jsonArray2.optJSONObject(menuIndex2);
                                                if (object1 != null) {
                                                    JSONObject groupItems = object1.optJSONObject("items");
                                                    JSONArray jsonArray3 = groupItems.optJSONArray("parent");
                                                    if (jsonArray3 != null && jsonArray3.length() > 0) {
                                                        for (int subIndex = 0; subIndex < jsonArray3.length(); subIndex++) {
                                                            JSONObject jsonObject2 = jsonArray3.optJSONObject(subIndex);
                                                            JSONArray jsonArray4 = jsonObject2.optJSONArray("items");
                                                            if (jsonArray4 != null && jsonArray4.length() > 0) {
                                                                for (int i = 0; i < jsonArray4.length(); i++) {
                                                                    JSONObject jsonObject3 = jsonArray4.optJSONObject(i);
                                                                    String itemId = jsonObject3.optString("id");
                                                                    for (int finalIndex = 0; finalIndex < suggestedList.size(); finalIndex++) {
                                                                        // One source item can match several entries of
                                                                        // suggestedList only if those ids differ just in
                                                                        // letter case. De-duplication above prevents that,
                                                                        // so each item is copied at most once per source
                                                                        // position.
                                                                        boolean isContains = suggestedList.get(finalIndex).getItemId().equalsIgnoreCase(itemId);
                                                                        if (isContains) {
                                                                            boolean isAlreadyContainsItem = false;
                                                                            if (suggestedJsonArray.length() > 0) {
                                                                                int suggestedItemPosition = 0;
                                                                                // Looks for an output group already created for this
                                                                                // source group (object1) by id, ignoring case. This
                                                                                // lets items from several parents of one group merge
                                                                                // into a single output group.
                                                                                for (int suggestedPosition = 0; suggestedPosition < suggestedJsonArray.length(); suggestedPosition++) {
                                                                                    JSONObject suggestedItem = suggestedJsonArray.getJSONObject(suggestedPosition);
                                                                                    String suggestedId = suggestedItem.optString("id");
                                                                                    if (suggestedId.equalsIgnoreCase(object1.optString("id"))) {
                                                                                        isAlreadyContainsItem = true;
                                                                                        suggestedItemPosition = suggestedPosition;
                                                                                        break;
                                                                                    }
                                                                                }
                                                                                if (isAlreadyContainsItem) {
                                                                                    // The existing output group already has a "parent"
                                                                                    // array, so the item is added under the matching
                                                                                    // parent if there is one; otherwise a new parent
                                                                                    // entry is appended.
                                                                                    if (suggestedJsonArray.getJSONObject(suggestedItemPosition).optJSONObject("items").optJSONArray("parent") != null && suggestedJsonArray.getJSONObject(suggestedItemPosition).optJSONObject("items").optJSONArray("parent").length() > 0) {
                                                                                        boolean containsParentData = false;
                                                                                        int suggestedParentPosition = 0;
                                                                                        for (int suggestedPosition = 0; suggestedPosition < suggestedJsonArray.getJSONObject(suggestedItemPosition).optJSONObject("items").optJSONArray("parent").length(); suggestedPosition++) {
                                                                                            // parentId does not change inside this loop. It is
                                                                                            // the id of the source parent (jsonObject2) that
                                                                                            // holds the current item.
                                                                                            String parentId = jsonObject2.optString("id");
                                                                                            JSONObject suggestedParentItem = suggestedJsonArray.getJSONObject(suggestedItemPosition).optJSONObject("items").optJSONArray("parent").getJSONObject(suggestedPosition);
                                                                                            String suggestedParentId = suggestedParentItem.optString("id");
                                                                                            if (suggestedParentId.equalsIgnoreCase(parentId)) {
                                                                                                containsParentData = true;
                                                                                                suggestedParentPosition = suggestedPosition;
                                                                                                break;
                                                                                            }
                                                                                        }
                                                                                        if (containsParentData) {
                                                                                            // Appends to the existing parent entry in place.
                                                                                            // JSONObject and JSONArray hold references, so
                                                                                            // changing the nested array updates
                                                                                            // suggestedJsonArray directly.
                                                                                            suggestedJsonArray.getJSONObject(suggestedItemPosition).optJSONObject("items").optJSONArray("parent").getJSONObject(suggestedParentPosition).getJSONArray("items").put(jsonObject3);
                                                                                        } else {
                                                                                            JSONObject suggestedItem = suggestedJsonArray.getJSONObject(suggestedItemPosition);
                                                                                            // A new parent entry copies the display fields of
                                                                                            // the source parent as strings through optString.
                                                                                            // Missing fields become empty strings, and
                                                                                            // "sequence" is stored as a string here.
                                                                                            JSONObject parentObject = new JSONObject();
                                                                                            JSONArray jsonArray9 = new JSONArray();
                                                                                            jsonArray9.put(jsonObject3);
                                                                                            parentObject.put("id", jsonObject2.optString("id"));
                                                                                            parentObject.put("name", jsonObject2.optString("name"));
                                                                                            parentObject.put("alias", jsonObject2.optString("alias"));
                                                                                            parentObject.put("description", jsonObject2.optString("description"));
                                                                                            parentObject.put("frontendDescription", jsonObject2.optString("frontendDescription"));
                                                                                            parentObject.put("image", jsonObject2.optString("image"));
                                                                                            parentObject.put("sequence", jsonObject2.optString("sequence"));
                                                                                            parentObject.put("items", jsonArray9);
                                                                                            JSONArray jsonArray10 = suggestedItem.getJSONObject("items").getJSONArray("parent");
                                                                                            jsonArray10.put(parentObject);
                                                                                        }
                                                                                    } else {
                                                                                        // The output group exists but has no "parent" array
                                                                                        // yet, for example when it was first made from a
                                                                                        // flat "item" entry. A one-element parent array is
                                                                                        // created for it.
                                                                                        JSONObject suggestedItem = suggestedJsonArray.getJSONObject(suggestedItemPosition);
                                                                                        JSONArray jsonArray7 = new JSONArray();
                                                                                        JSONObject parentItems = new JSONObject();
                                                                                        JSONArray jsonArray8 = new JSONArray();
                                                                                        jsonArray8.put(jsonObject3);
                                                                                        parentItems.put("id", jsonObject2.optString("id"));
                                                                                        parentItems.put("name", jsonObject2.optString("name"));
                                                                                        parentItems.put("alias", jsonObject2.optString("alias"));
                                                                                        parentItems.put("description", jsonObject2.optString("description"));
                                                                                        parentItems.put("frontendDescription", jsonObject2.optString("frontendDescription"));
                                                                                        parentItems.put("image", jsonObject2.optString("image"));
                                                                                        parentItems.put("sequence", jsonObject2.optString("sequence"));
                                                                                        parentItems.put("items", jsonArray8);
                                                                                        jsonArray7.put(parentItems);
                                                                                        suggestedItem.getJSONObject("items").put("parent", jsonArray7);
                                                                                    }
                                                                                } else {
                                                                                    // There is no output group for this source group
                                                                                    // yet, so one is created with a single parent
                                                                                    // holding this item. The same shape is built in the
                                                                                    // branch below for when the output array is still
                                                                                    // empty.
                                                                                    JSONObject groupObject = new JSONObject();
                                                                                    groupObject.put("id", object1.optString("id"));
                                                                                    groupObject.put("name", object1.optString("name"));
                                                                                    groupObject.put("sequence", jsonObject.optString("sequence"));
                                                                                    JSONObject items = new JSONObject();
                                                                                    JSONArray jsonArray7 = new JSONArray();
                                                                                    JSONObject parentItems = new JSONObject();
                                                                                    JSONArray jsonArray8 = new JSONArray();
                                                                                    jsonArray8.put(jsonObject3);
                                                                                    parentItems.put("id", jsonObject2.optString("id"));
                                                                                    parentItems.put("name", jsonObject2.optString("name"));
                                                                                    parentItems.put("alias", jsonObject2.optString("alias"));
                                                                                    parentItems.put("description", jsonObject2.optString("description"));
                                                                                    parentItems.put("frontendDescription", jsonObject2.optString("frontendDescription"));
                                                                                    parentItems.put("image", jsonObject2.optString("image"));
                                                                                    parentItems.put("sequence", jsonObject2.optString("sequence"));
                                                                                    parentItems.put("items", jsonArray8);
                                                                                    jsonArray7.put(parentItems);
                                                                                    items.put("parent", jsonArray7);
                                                                                    groupObject.put("items", items);
                                                                                    suggestedJsonArray.put(groupObject);
                                                                                }
                                                                            } else {
                                                                                // First entry of the output array. The shape matches
                                                                                // the branch above: id, name, category sequence, and
                                                                                // items.parent with one parent holding one item.
                                                                                JSONObject groupObject = new JSONObject();
                                                                                groupObject.put("id", object1.optString("id"));
                                                                                groupObject.put("name", object1.optString("name"));
                                                                                groupObject.put("sequence", jsonObject.optString("sequence"));
                                                                                JSONObject items = new JSONObject();
                                                                                JSONArray jsonArray7 = new JSONArray();
                                                                                JSONObject parentItems = new JSONObject();
                                                                                JSONArray jsonArray8 = new JSONArray();
                                                                                jsonArray8.put(jsonObject3);
                                                                                parentItems.put("id", jsonObject2.optString("id"));
                                                                                parentItems.put("name", jsonObject2.optString("name"));
                                                                                parentItems.put("alias", jsonObject2.optString("alias"));
                                                                                parentItems.put("description", jsonObject2.optString("description"));
                                                                                parentItems.put("frontendDescription", jsonObject2.optString("frontendDescription"));
                                                                                parentItems.put("image", jsonObject2.optString("image"));
                                                                                parentItems.put("sequence", jsonObject2.optString("sequence"));
                                                                                parentItems.put("items", jsonArray8);
                                                                                jsonArray7.put(parentItems);
                                                                                items.put("parent", jsonArray7);
                                                                                groupObject.put("items", items);
                                                                                suggestedJsonArray.put(groupObject);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Flat items sit directly under the group's
                                                    // "items.item" array, with no parent level. They are
                                                    // merged into the same output group as the nested
                                                    // items, under an "item" key.
                                                    JSONArray childJsonArray = groupItems.optJSONArray("item");
                                                    if (childJsonArray != null && childJsonArray.length() > 0) {
                                                        for (int childIndex = 0; childIndex < childJsonArray.length(); childIndex++) {
                                                            JSONObject object2 = childJsonArray.optJSONObject(childIndex);
                                                            String id = object2.optString("id");
                                                            for (int finalChildIndex = 0; finalChildIndex < suggestedList.size(); finalChildIndex++) {
                                                                boolean isFromSuggestedList = suggestedList.get(finalChildIndex).getItemId().equalsIgnoreCase(id);
                                                                if (isFromSuggestedList) {
                                                                    boolean isContainsSuggestedItem = false;
                                                                    if (suggestedJsonArray.length() > 0) {
                                                                        int suggestedItemPosition = 0;
                                                                        for (int suggestedPosition = 0; suggestedPosition < suggestedJsonArray.length(); suggestedPosition++) {
                                                                            JSONObject suggestedItem = suggestedJsonArray.getJSONObject(suggestedPosition);
                                                                            String suggestedId = suggestedItem.optString("id");
                                                                            // Group lookup is the same as for nested items, so
                                                                            // flat and nested matches from one source group end
                                                                            // up in one output group.
                                                                            if (suggestedId.equalsIgnoreCase(object1.optString("id"))) {
                                                                                isContainsSuggestedItem = true;
                                                                                suggestedItemPosition = suggestedPosition;
                                                                                break;
                                                                            }
                                                                        }
                                                                        if (isContainsSuggestedItem) {
                                                                            // Append to the existing flat "item" array, or
                                                                            // create it when the group so far only holds parent
                                                                            // entries.
                                                                            if (suggestedJsonArray.getJSONObject(suggestedItemPosition).optJSONObject("items").optJSONArray("item") != null && suggestedJsonArray.getJSONObject(suggestedItemPosition).optJSONObject("items").optJSONArray("item").length() > 0) {
                                                                                suggestedJsonArray.getJSONObject(suggestedItemPosition).optJSONObject("items").optJSONArray("item").put(object2);
                                                                            } else {
                                                                                JSONObject suggestedItem = suggestedJsonArray.getJSONObject(suggestedItemPosition);
                                                                                JSONArray jsonArray7 = new JSONArray();
                                                                                jsonArray7.put(object2);
                                                                                suggestedItem.getJSONObject("items").put("item", jsonArray7);
                                                                            }
                                                                        } else {
                                                                            JSONObject groupObject = new JSONObject();
                                                                            groupObject.put("id", object1.optString("id"));
                                                                            groupObject.put("name", object1.optString("name"));
                                                                            groupObject.put("sequence", jsonObject.optString("sequence"));
                                                                            JSONObject items = new JSONObject();
                                                                            JSONArray jsonArray7 = new JSONArray();
                                                                            jsonArray7.put(object2);
                                                                            items.put("item", jsonArray7);
                                                                            groupObject.put("items", items);
                                                                            suggestedJsonArray.put(groupObject);
                                                                        }
                                                                    } else {
                                                                        JSONObject groupObject = new JSONObject();
                                                                        groupObject.put("id", object1.optString("id"));
                                                                        groupObject.put("name", object1.optString("name"));
                                                                        groupObject.put("sequence", jsonObject.optString("sequence"));
                                                                        JSONObject items = new JSONObject();
                                                                        JSONArray jsonArray7 = new JSONArray();
                                                                        jsonArray7.put(object2);
                                                                        items.put("item", jsonArray7);
                                                                        groupObject.put("items", items);
                                                                        suggestedJsonArray.put(groupObject);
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
                }
                // Saved even when empty, so "mayWeSuggestData" never keeps suggestions from an
                // earlier store after this point.
                String suggestedList1 = suggestedJsonArray.toString();
                myPref.setStringValue("mayWeSuggestData", suggestedList1);
                List<Product> productList = new ArrayList<>();
                try {
                    if (suggestedJsonArray.length() > 0) {
                        for (int i = 0; i < suggestedJsonArray.length(); i++) {
                            // Each output group is turned into a Product only to count and sort
                            // them. The list is not passed on; the next screen reads from the
                            // saved preference.
                            productList.add(ProductJSON.fromJSON(suggestedJsonArray.optJSONObject(i), "mobile-app", ""));
                        }
                    }
                    // Sorts by sequence, which for these groups is the category sequence copied in
                    // above.
                    Collections.sort(productList, new SortCategoryList());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The store is marked as shown only when there is at least one suggestion. A store
                // with no suggestions will be checked again on the next call.
                if (productList.size() > 0) {
                    myPref.setStringValue("mayWeSuggestEnabledStore", storeId);
                    startActivity(MayWeSuggestActivity.getIntent(this, mStore));
                } else {
                    Intent intent = new Intent(this, PlaceOrderActivity.class);
                    intent.putExtra("Store", mStore);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(this, PlaceOrderActivity.class);
                intent.putExtra("Store", mStore);
                startActivity(intent);
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.error), Toast.LENGTH_SHORT).show();
        }
        // Runs on both success and error, so the dialog made by createProgressBar is always
        // closed. The field is set to null so a later call does not dismiss it twice.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void ShowAlcoholAlert() {
        alocoholContentAlertTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the order type update against the OPENDINING provider. With a loyalty card number, an
     * authorization grant is requested first and CURRENT_API_CALL tells the response handler to
     * continue with the order tag update. Without one, the basket is updated directly with an
     * empty second argument.
     */
    public void setOrderTypeValueUpdated() {
        createProgressBar();
        ApiProvider.getInstance();
        // The provider is set before any request, so apiService calls go to OPENDINING.
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            // Must be set before the request, because the response handler uses it to know which
            // step comes next.
            CURRENT_API_CALL = "post_update_order_tag";
            // Marks that this grant request comes from the order type update and not from the
            // first load.
            isFirstCall = false;
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                    myPref.getStringValue("emailaddress"));
        } else {
            apiService.makeOrderTypeUpdateOD(getBasketId(), "", orderingFor, finalDay, finalTime);

        }
    }

    /**
     * Handles the basket validation result. If "valid" is true, card holders go to payment and
     * everyone else goes to contact info first. If it is false, the server's error_type text is
     * shown as-is; a missing value gives an empty toast. A response that is not JSON is only
     * logged, and the user stays on this screen.
     */
    private void validateBasketResponseOpenDining(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isValidate = jsonObject.optBoolean("valid");
            String errorType = jsonObject.optString("error_type");
            if (isValidate) {
                // Has a card number means a signed-in loyalty user, so contact info is skipped.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    PaymentOptionActivity.start(this, basketId, isCouponApplied, basket, mStore);
                } else {
                    Intent intent = new Intent(this, ContactInfoActivity.class);
                    intent.putExtra("BasketID", basketId);
                    intent.putExtra("showCouponLayout", isCouponApplied);
                    intent.putExtra("Store", mStore);
                    intent.putExtra("basket", basket);
                    startActivity(intent);
                }
            } else {
                Utils.showToastMessage(this, errorType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sorts in ascending order of sequence. For example, sequences 3 and 1 give 3 - 1 = 2 > 0, so
     * the item with sequence 1 comes first.
     */
    class SortCategoryList implements Comparator<Product> {
        @Override
        public int compare(Product a, Product b) {
            return a.getSequence() - b.getSequence();
        }
    }
}
