package com.jalvivio.client.android.app.orderahead.activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.api.json.ComboItemJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.ComboDetail;
import com.jalvivio.client.android.app.orderahead.api.model.ComboItem;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.LargeDataHandler;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {

    Store mStore;
    private long maxQuantity;
    private long minQuantity;
    String selectedMenuName;
    String selectedMenuDescription;
    String selectedMenuImageUrl;
    String selectedItemCalories;
    String selectedItemPrice;

    CreateBasket basket;
    BasketProduct basketProductOLO, basketProductOD;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    public static boolean isODEnabled;
    private long searchProductID;

    // OLO flow
    private boolean isOlOProviderEnabled = false;
    Product menuResponseProduct = null;

    private class ProgressAsyncTask extends AsyncTask<Void, Void, Void> {

        String response;

        /**
         * The progress bar is created on the constructing thread, before execute(). It is
         * dismissed only at the end of onPostExecute, so an exception above leaves it showing.
         */
        public ProgressAsyncTask(String response) {
            this.response = response;
            createProgressBar();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Saving the selected item and clearing the large-data holder run off the main thread. The
         * intent is assembled only afterwards, so it sees the saved state.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            saveSelectedItem(response);
            LargeDataHandler.clearObject();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Intent intent;

            // A combo id on the open-dining product routes the edit to the combo item screen with
            // its slot and combo ids; otherwise the plain quantity screen is used. basketProductOD
            // must be non-null even in the OLO flow, since it is read before the isODEnabled
            // check.
            if (!TextUtils.isEmpty(basketProductOD.getCombo_id())) {
                intent = new Intent(BasketActivity.this, ODComboAddItemActivity.class);
                intent.putExtra("ComboFlow", true);
                intent.putExtra("ComboBasket", basket);
                intent.putExtra("comboItemId", basketProductOD.getMenuitem());
                intent.putExtra("comboSlotIndex", basketProductOD.getSlot_index());
                intent.putExtra("comboId", basketProductOD.getCombo_id());
                intent.putExtra("combo_enable", true);
            } else {
                intent = new Intent(BasketActivity.this, AddItemQuantityActivity.class);
            }


            if (isODEnabled) {

                try {

                    // A malformed response is only logged. The name, image and description keep
                    // their earlier values, and launching still goes ahead.
                    JSONObject object = new JSONObject(response);
                    selectedMenuName = object.optString("name");
                    selectedMenuImageUrl = object.optString("image_url");
                    selectedMenuDescription = object.optString("description");
                    JSONArray pricesArray = object.optJSONArray("prices");
                    if (pricesArray != null && pricesArray.length() > 0) {
                        String priceString = "";
                        for (int i = 0; i < pricesArray.length(); i++) {
                            // optString never returns null, so only the emptiness check decides.
                            // optJSONObject(i) is not null-checked, and a non-object entry throws.
                            if (pricesArray.optJSONObject(i).optString("name") != null && !TextUtils.isEmpty(pricesArray.optJSONObject(i).optString("name"))) {
                                priceString = priceString + convertColoredSpanned(pricesArray.optJSONObject(i).optString("name") + " - ", getResources().getColor(com.jalvivio.client.android.app.orderahead.R.color.primary_color))
                                        + convertColoredSpanned(" " + Utils.convertToTwoDecimalWithDollarSymbol(Double.valueOf(pricesArray.optJSONObject(i).optDouble("price"))), getResources().getColor(com.jalvivio.client.android.app.orderahead.R.color.low_contrast_color)) + " , ";
                            } else if (pricesArray.optJSONObject(i).optString("name") != null && !TextUtils.isEmpty(pricesArray.optJSONObject(i).optString("name"))) {
                                if (pricesArray.optJSONObject(i).optDouble("price") == 0.0) {
                                    priceString = priceString + pricesArray.optJSONObject(i).optString("name") + " - ";
                                }
                            } else {
                                priceString = priceString + Utils.convertToTwoDecimalWithDollarSymbol(pricesArray.optJSONObject(i).optDouble("price")) + " - ";
                            }
                        }
                        // Each appended entry ends with a separator (" , " or " - "); dropping the
                        // last two characters removes the trailing space and the comma or dash but
                        // leaves the space before it. The loop always appends, so an entry array
                        // that yields no text gives an empty string and this call throws.
                        selectedItemPrice = priceString.substring(0, priceString.length() - 2);
                    } else {
                        // When the response has no price list, the price falls back to the basket
                        // product's own price.
                        selectedItemPrice = Utils.convertToTwoDecimalWithDollarSymbol(basketProductOD.getPrice());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                ComboItem comboItem = new ComboItem();
                if (basket != null) {

                    JSONObject detailObject = new JSONObject();

                    String selectedItemId = basketProductOD.getMenuitem();

                    String openDiningComboItemId = "";

                    if (basket.getComboDetail() != null && basket.getComboDetail().size() > 0) {
                        for (int i = 0; i < basket.getComboDetail().size(); i++) {
                            ComboDetail combo = basket.getComboDetail().get(i);
                            // getId() is called without a null check, so a combo detail with a
                            // null id throws here.
                            if (combo.getId().equalsIgnoreCase(basketProductOD.getCombo_id())) {
                                openDiningComboItemId = combo.getComboItemId();
                                break;
                            }
                        }

                        // Combo details come from the cached open-dining menu JSON; without it
                        // detailObject stays empty and the launched screen receives a default
                        // ComboItem.
                        if (Utils.menuLocalResponse != null && Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                            String openDiningMenuItems = Utils.menuLocalResponse.getOpenDiningMenuItems();
                            if (openDiningMenuItems != null && !TextUtils.isEmpty(openDiningMenuItems)) {
                                try {
                                    JSONObject openDiningObject = new JSONObject(openDiningMenuItems);
                                    JSONArray menuArray = openDiningObject.optJSONArray("menu");
                                    if (menuArray != null && menuArray.length() > 0) {
                                        for (int i = 0; i < menuArray.length(); i++) {
                                            JSONObject itemObject = menuArray.optJSONObject(i);
                                            JSONArray itemArray = itemObject.optJSONArray("items");
                                            if (itemArray != null && itemArray.length() > 0) {
                                                for (int j = 0; j < itemArray.length(); j++) {
                                                    JSONObject comboItemObject = itemArray.optJSONObject(j);
                                                    // The break leaves only the inner loop, so the outer
                                                    // menu loop keeps scanning and a later menu section
                                                    // holding the same id overwrites the match. If no
                                                    // combo detail matched, the id stays "" and only an
                                                    // item with an empty or missing id would match.
                                                    if (openDiningComboItemId.equals(comboItemObject.optString("id"))) {
                                                        detailObject = comboItemObject;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        JSONArray itemSlotsArray = detailObject.optJSONArray("item_slots");
                        if (itemSlotsArray != null && itemSlotsArray.length() > 0) {
                            // The slot index is parsed from the basket product's string. A
                            // non-numeric value throws NumberFormatException, and an index past
                            // the slot array makes optJSONObject return null, so the chained
                            // optJSONArray call throws. Neither is caught here.
                            JSONArray itemsArray = itemSlotsArray.optJSONObject(Integer.parseInt(basketProductOD.getSlot_index())).optJSONArray("items");
                            if (itemsArray != null && itemsArray.length() > 0) {
                                for (int x = 0; x < itemsArray.length(); x++) {
                                    JSONObject detailJsonObject = itemsArray.optJSONObject(x);
                                    if (detailJsonObject.optString("item").equals(selectedItemId)) {
                                        comboItem = ComboItemJSON.fromJSON(detailJsonObject);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                intent.putExtra("BackgroundImageUrl", selectedMenuImageUrl);
                intent.putExtra("MenuName", selectedMenuName);
                intent.putExtra("MenuDescription", selectedMenuDescription);
                intent.putExtra("Store", mStore);
                intent.putExtra("comboItem", comboItem);
                intent.putExtra("itemprice", selectedItemPrice);
                intent.putExtra("itemcalories", selectedItemCalories);
                intent.putExtra("itemminquantity", minQuantity);
                intent.putExtra("itemmaxquantity", maxQuantity);
                intent.putExtra("Basket_Item", basketProductOD);

            } else {
                if (isOlOProviderEnabled) {
                    BasketProduct olo_product = null;
                    // No break, so when several basket products share the searched product id, the
                    // last one wins. olo_product stays null if none match.
                    for (int i = 0; i < basket.getProducts().size(); i++) {
                        if (basket.getProducts().get(i).getProductId() == searchProductID) {
                            olo_product = basket.getProducts().get(i);
                        }
                    }
                    // menuResponseProduct and basketProductOLO are dereferenced without checks and
                    // must be set before this task runs in the OLO flow.
                    intent.putExtra("MenuName", menuResponseProduct.getName());
                    intent.putExtra("MenuDescription", menuResponseProduct.getDescription());
                    intent.putExtra("Store", mStore);
                    intent.putExtra("itemprice", menuResponseProduct.getCost() + "");
                    intent.putExtra("itemcalories", menuResponseProduct.getBaseCalories());
                    intent.putExtra("itemminquantity", menuResponseProduct.getMinimumQuantity());
                    intent.putExtra("itemmaxquantity", menuResponseProduct.getMaximumQuantity());
                    intent.putExtra("olo_product", olo_product);
                    intent.putExtra("product_basket_id", basketProductOLO.getId());
                    intent.putExtra("selected_product_id", basketProductOLO.getProductId());
                    intent.putExtra("olo_selected_edit_product", basketProductOLO);

                    Gson gson = new Gson();
                    // The store is also persisted as JSON in preferences, beside being put in the
                    // intent, presumably so the next screen can read it there.
                    myPref.setStringValue("Store", gson.toJson(mStore));
                }
            }

            // The edit flag key differs per provider, so the target screen can tell open-dining
            // edits from OLO edits.
            if (isODEnabled) {
                intent.putExtra("isEditItem", true);
            } else {
                intent.putExtra("isEditItemOlo", true);
            }
            dismissProgressBar();
            startActivity(intent);

        }

    }
}
