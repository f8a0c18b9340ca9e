package com.jalvivio.client.android.app.orderahead.activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.BasketAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.ComboDetail;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ItemDiscount;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {
    RecyclerView itemRecyclerView;
    PreferencesManager myPref;
    FrameLayout basketContainerFrameLayout;
    LinearLayout noBasketContainerLinearLayout;
    int width, height;
    LinearLayout layoutOrderProgressBar;
    private boolean newDesignEnabled;
    private Dialog gifDialog;
    private boolean isgifavailable;
    CreateBasket basket;
    private boolean isDateValid = true;
    BasketAdapter basketAdapter;
    public static boolean isODEnabled = false;
    String cateringItemRequest = "";

    /**
     * Handles the reply to an item delete. Whichever loader was chosen by newDesignEnabled and
     * isgifavailable is dismissed before the result is read.
     */
    private void getItemDeleteResponse(String result, boolean hasError) {
        if (newDesignEnabled && isgifavailable) {
            gifDialog.dismiss();
        } else {
            dismissProgressBar();
        }
        if (!hasError) {
            if (!TextUtils.isEmpty(result)) {
                try {

                    // For OpenDining the reply body is not parsed; the basket is requested again
                    // from the OpenDining provider.
                    if (isODEnabled) {
                        ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                        basketListRequestOD();
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        Log.d("Result", result);
                        basket = CreateBasketJSON.fromJSON(jsonObject);
                        // Only the MM provider persists the basket and moves the pending catering
                        // request into preferences, then clears the field so it is saved once.
                        if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM) {
                            Utils.saveMmCreateBasketResponse(this, basket); // save basket response
                            myPref.setStringValue("catering_item_request", cateringItemRequest);
                            cateringItemRequest = "";
                        }
                        setUIValues(basket, result);
                        loadAdapter(basket.getProducts());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // On error the server's message field is shown; a body that is not JSON shows nothing,
            // and an empty body shows the generic error.
            if (result != null && result.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();

            }
        }
    }
    /**
     * Handles the reply to a delivery mode change. The first-time basket flag is cleared whatever
     * the outcome.
     */
    private void getDeliveryModeResponse(String result, boolean hasError) {
        Utils.saveIsFirstTimeBasketScreen(false);
        if (newDesignEnabled && isgifavailable) {
            gifDialog.dismiss();
        } else {
            dismissProgressBar();
        }
        if (!hasError) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("Result", result);
                    basket = CreateBasketJSON.fromJSON(jsonObject);
                    setUIValues(basket, result);
                    loadAdapter(basket.getProducts());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (result != null && result.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    // Set only when an error body parses as JSON; an empty error body leaves
                    // isDateValid unchanged.
                    isDateValid = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * For setting Adapter; combo items are grouped together when OpenDining is enabled.
     *
     * @param products basket products to show
     */
    public void loadAdapter(List<BasketProduct> products) {
        // Saved count is the raw number of products before combo grouping; a null list counts as
        // zero.
        int basketProductListCount = 0;
        if (products != null) {
            basketProductListCount = products.size();
        }
        Utils.saveBasketProductListCount(this, basketProductListCount);
        if (products != null && products.size() > 0) {
            List<BasketProduct> productListTempForCombo = new ArrayList<>();
            if (isODEnabled) {
                // Combo ids whose members have already been gathered; a product seen again under
                // one of these ids is skipped, so each combo is emitted once, at the position of
                // its first member.
                List<String> combo_id_list = new ArrayList<>();
                for (int p = 0; p < products.size(); p++) {
                    BasketProduct basketProduct = products.get(p);
                    // Products with a null or empty combo id pass through unchanged in their
                    // original order.
                    if (basketProduct.getCombo_id() != null && !TextUtils.isEmpty(basketProduct.getCombo_id())) {
                        String name = "";
                        // Name stays empty when the basket has no combo detail matching this combo
                        // id.
                        List<ComboDetail> comboDetail = basket.getComboDetail();
                        if (comboDetail != null && comboDetail.size() > 0) {
                            for (int k = 0; k < comboDetail.size(); k++) {
                                if (comboDetail.get(k).getId().equals(basketProduct.getCombo_id())) {
                                    name = comboDetail.get(k).getName();
                                    break;
                                }
                            }
                        }
                        if (!combo_id_list.contains(basketProduct.getCombo_id())) {
                            String combo_id = basketProduct.getCombo_id();
                            // Summed over every product sharing the combo id. getTotalCost must
                            // parse as a double or the whole load aborts; for example members
                            // costing 5.50 and 2.25 give 7.75 on the parent row.
                            double totalCost = 0.0;
                            for (int o = 0; o < products.size(); o++) {
                                BasketProduct product = products.get(o);
                                if (product.getCombo_id() != null && !TextUtils.isEmpty(product.getCombo_id()) && combo_id.equals(product.getCombo_id())) {
                                    totalCost += Double.parseDouble(product.getTotalCost());
                                }
                            }
                            // The first matching product becomes the parent because the id is not
                            // yet in combo_id_list; adding the id after it turns every later
                            // member into a child.
                            for (int o = 0; o < products.size(); o++) {
                                BasketProduct product = products.get(o);
                                if (product.getCombo_id() != null && !TextUtils.isEmpty(product.getCombo_id()) && combo_id.equals(product.getCombo_id())) {
                                    if (combo_id_list.contains(product.getCombo_id())) {
                                        product.setComboChild(true);
                                        product.setComboParent(false);
                                    } else {
                                        product.setComboChild(false);
                                        product.setComboParent(true);
                                        // Only the parent carries the combined cost and combo
                                        // name; children keep their own values.
                                        product.setTotalCost(Utils.convertToTwoDecimal(totalCost));
                                        product.setComboName(name);
                                    }
                                    productListTempForCombo.add(product);
                                    combo_id_list.add(product.getCombo_id());
                                }
                            }
                            // Marks the last row added so far as the combo's last child. When the
                            // combo has a single member that row is also the parent, so it is
                            // flagged as both.
                            if (productListTempForCombo.size() > 0) {
                                BasketProduct basketProduct1 = productListTempForCombo.get(productListTempForCombo.size() - 1);
                                basketProduct1.setComboLastChild(true);
                                productListTempForCombo.remove(productListTempForCombo.size() - 1);
                                productListTempForCombo.add(basketProduct1);
                            }
                        }
                    } else {
                        productListTempForCombo.add(basketProduct);
                    }
                }

            } else {
                // Without OpenDining the same list instance is handed to the adapter, with no
                // grouping and no combo flags set.
                productListTempForCombo = products;
            }

            List<ItemDiscount> itemDiscountList = new ArrayList<>();
            // Item-level discounts are collected only for OpenDining baskets, and only from
            // coupons that are both store discounts and item level.
            if (isODEnabled && basket != null && basket.getCoupons() != null && basket.getCoupons().size() > 0) {
                for (int m = 0; m < basket.getCoupons().size(); m++) {
                    if (basket.getCoupons().get(m).isStoreDiscount() && basket.getCoupons().get(m).isItemLevel() && basket.getCoupons().get(m).getItemizedDiscounts() != null && basket.getCoupons().get(m).getItemizedDiscounts().size() > 0) {
                        for (int n = 0; n < basket.getCoupons().get(m).getItemizedDiscounts().size(); n++) {
                            ItemDiscount itemDiscount = new ItemDiscount();
                            itemDiscount.setCouponName(basket.getCoupons().get(m).getName());
                            itemDiscount.setId(basket.getCoupons().get(m).getItemizedDiscounts().get(n).getId());
                            itemDiscount.setMenuItem(basket.getCoupons().get(m).getItemizedDiscounts().get(n).getMenuItem());
                            itemDiscount.setDiscount(basket.getCoupons().get(m).getItemizedDiscounts().get(n).getDiscount());
                            itemDiscount.setQuantity(basket.getCoupons().get(m).getItemizedDiscounts().get(n).getQuantity());
                            itemDiscountList.add(itemDiscount);

                        }
                    }
                }
            }
            // The adapter constructor that takes discounts is used only when at least one itemized
            // discount was found.
            if (itemDiscountList.size() > 0) {
                basketAdapter = new BasketAdapter(this, productListTempForCombo, this.basket, true, this.width, this.height, BasketActivity.class.getSimpleName(), itemDiscountList, false);

                LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
                itemRecyclerView.setLayoutManager(layoutManager1);
                itemRecyclerView.setAdapter(basketAdapter);
                itemRecyclerView.setNestedScrollingEnabled(false);

            } else {
                basketAdapter = new BasketAdapter(this, productListTempForCombo, this.basket, true, this.width, this.height, BasketActivity.class.getSimpleName(), false);

                LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
                itemRecyclerView.setLayoutManager(layoutManager1);
                itemRecyclerView.setAdapter(basketAdapter);
                itemRecyclerView.setNestedScrollingEnabled(false);
            }

        } else {
            Utils.showOrderProgressBar(this, this.layoutOrderProgressBar, "");
            myPref.setStringValue("basketCost", null);
            itemRecyclerView.setAdapter(null);
            if (myPref.getStringValue("catering_item_request") != null) {
                myPref.setStringValue("catering_item_request", "");
            }
            if (Utils.getBasketProductListCount(this) > 0) {
                Utils.saveBasketProductListCount(this, 0);
            }
            Utils.saveIsHomeScreenAvailable(false);
            basketContainerFrameLayout.setVisibility(FrameLayout.GONE);
            noBasketContainerLinearLayout.setVisibility(LinearLayout.VISIBLE);
            if (Splash_Screen.isDeepLinkingEnabled) {
                Splash_Screen.isDeepLinkingEnabled = false;
            }
            myPref.setStringValue("last_search_location", "");
        }
    }
}
