package com.jalvivio.client.android.app.orderahead.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.Coupon;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.BackgroundColorTransparentUtils;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.util.List;
import org.json.JSONObject;

/**
 * Basket screen that drives add, edit and delete alerts for two ordering paths: the open-dining
 * path when the static isODEnabled is set, and the other provider path otherwise; each alert is a
 * full-screen overlay layout shown over the basket rather than a dialog.
 */
public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {


    String selectedItemPrice;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    ApiService apiService;
    EditText couponAlertEditText;
    FrameLayout couponAlertLayout;
    TextView couponAlertTitleTextView;
    RelativeLayout couponLayout;
    TextView couponRedeemTextView;
    FrameLayout deleteCouponAlertLayout;
    TextView deleteCouponAlertTitleTextView;
    private String searchID;
    private long searchProductID;
    private boolean isOlOProviderEnabled = false;
    BasketProduct basketProductOD;
    BasketProduct basketProductOLO;
    /**
     * Static, so the flag is shared by every instance of this screen and by other classes, and it
     * outlives a single activity.
     */
    public static boolean isODEnabled = false;
    CreateBasket basket;
    private Menu menu;
    Product menuResponseProduct = null;
    public TextView deleteAlertTitleTextView, deleteAlertCancelTextView, deleteAlertApplyTextView;
    public TextView editAlertTitleTextView, editAlertCancelTextView, editAlertApplyTextView;
    public FrameLayout deleteAlertLayout, editAlertLayout;
    Store mStore;
    String basketId = "";
    /**
     * Names the request to continue once the authorization grant finishes, since the grant call is
     * made first for card holders and the real request follows it.
     */
    private String CURRENT_API_CALL = "";
    private String restaurantId = "";
    /**
     * Static and set to an item position only when an edit alert is confirmed; -1 means no edit is
     * pending.
     */
    public static long isCreditEditPosition = -1;

    /**
     * Opens either the add-coupon or the delete-coupon overlay, depending on whether a coupon
     * already appears applied. Accessibility focus is cleared from the coupon row and moved to the
     * alert title first, so screen readers start reading inside the overlay.
     */
    private void makeCouponAlertPopup() {
        adaforalertopeningFocus();
        couponLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
        couponLayout.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        couponAlertTitleTextView.requestFocus();
        couponAlertTitleTextView.announceForAccessibility(getResources().getString(R.string.basket_coupon_title_text));
        couponAlertTitleTextView.setFocusable(true);
        couponAlertTitleTextView.setFocusableInTouchMode(true);
        couponAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        couponAlertTitleTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

        if (!isODEnabled) {
            // Double.parseDouble never returns null, so the null test below is always true; a null
            // coupon discount throws NullPointerException and a non-numeric one throws
            // NumberFormatException before any layout is shown.
            Double coupon = Double.parseDouble(basket.getCouponDiscount());
            String couponStatus = couponRedeemTextView.getText().toString().trim();

            // The delete-coupon alert opens when the basket reports a positive discount or when
            // the redeem label already reads the applied-coupon text, so a coupon the label marks
            // as applied can be removed even while the discount is still zero.
            if ((coupon != null && coupon > 0) || (!TextUtils.isEmpty(couponStatus) && couponStatus.equalsIgnoreCase(getString(R.string.basket_coupon_appllied_title_text)))) {
                deleteCouponAlertTitleTextView.requestFocus();
                deleteCouponAlertTitleTextView.setFocusable(true);
                deleteCouponAlertTitleTextView.setFocusableInTouchMode(true);
                deleteCouponAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                deleteCouponAlertTitleTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

                deleteCouponAlertLayout.setVisibility(View.VISIBLE);
                deleteCouponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                couponAlertLayout.setVisibility(View.GONE);
            } else {
                couponAlertLayout.setVisibility(View.VISIBLE);
                couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
            }
        } else if (isODEnabled) {

            List<Coupon> coupons = basket.getCoupons();

            if (coupons != null && coupons.size() > 0) {
                // stays true when every coupon is a store discount
                boolean isCreditCardOffers = true;
                double couponDiscount = 0;

                // Only the first coupon that is not a store discount is examined; its discount
                // alone decides which alert opens, and any later coupons are ignored.
                for (int i = 0; i < coupons.size(); i++) {
                    if (!coupons.get(i).isStoreDiscount()) {
                        couponDiscount = coupons.get(i).getDiscount();
                        isCreditCardOffers = false;
                        break;
                    }
                }

                // When every coupon is a store discount there is nothing the user can remove, so
                // the add-coupon alert opens instead of the delete alert.
                if (isCreditCardOffers) {
                    couponAlertLayout.setVisibility(View.VISIBLE);
                    couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                } else {
                    String couponStatus = couponRedeemTextView.getText().toString().trim();

                    if (couponDiscount > 0 || (!TextUtils.isEmpty(couponStatus) && couponStatus.equalsIgnoreCase(getString(R.string.basket_coupon_appllied_title_text)))) {
                        deleteCouponAlertLayout.setVisibility(View.VISIBLE);
                        deleteCouponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                        couponAlertLayout.setVisibility(View.GONE);
                    } else {
                        couponAlertLayout.setVisibility(View.VISIBLE);
                        couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                    }

                }

            } else {
                couponAlertLayout.setVisibility(View.VISIBLE);
                couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
            }
        }


    }

    /**
     * Sends the entered coupon code. On the open-dining path a user with a card number needs an
     * authorization grant first, and the coupon request follows it under the tag stored in
     * CURRENT_API_CALL.
     */
    public void setCouponCode() {

        String couponCode = couponAlertEditText.getText().toString().trim();


        // After trim() the text is never null, so only the length check matters here;
        // whitespace-only input counts as empty.
        if (couponCode != null && couponCode.length() > 0) {
            if (Utils.isNetworkAvailable(this)) {

                if (isODEnabled) {
                    createProgressBar();
                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                        CURRENT_API_CALL = "add_coupons_to_order_open_dining_tag";
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                    } else {
                        // This branch sends the untrimmed field text, while the other paths send
                        // the trimmed code.
                        apiService.addCouponToOpenDiningOrder(getBasketId(), couponAlertEditText.getText().toString());
                    }
                } else {
                    createProgressBar();
                    apiService.makeApplyCouponRequest(basketId, couponCode);

                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Coupon code cannot be empty", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The yes handler captures itemPosition, and the listeners are replaced each time this alert
     * opens, so a tap always acts on the most recently requested item.
     */
    public void makeDeleteItemAlertPopup(int itemPosition) {
        deleteAlertLayout.setVisibility(View.VISIBLE);
        deleteAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));

        adaforalertopeningFocus();


        deleteAlertTitleTextView.requestFocus();
        deleteAlertTitleTextView.announceForAccessibility(getResources().getString(R.string.basket_delete_item_title_text));
        deleteAlertTitleTextView.setFocusable(true);
        deleteAlertTitleTextView.setFocusableInTouchMode(true);
        deleteAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        deleteAlertTitleTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

        AppUtil.setADALabelWithRoleAndHeading(deleteAlertCancelTextView, getResources().getString(R.string.basket_no_text), "button", false);
        AppUtil.setADALabelWithRoleAndHeading(deleteAlertApplyTextView, getResources().getString(R.string.basket_yes_text), "button", false);


        deleteAlertCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adafortitlelayoutafteralertdismiss();
                deleteAlertLayout.setVisibility(View.GONE);


            }
        });
        deleteAlertApplyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adafortitlelayoutafteralertdismiss();
                deleteAlertLayout.setVisibility(View.GONE);
                makeItemDelete(itemPosition);
            }
        });
    }

    /**
     * Same overlay as the positional delete, but keyed by the open-dining item id. It does not
     * restore title focus when the alert closes.
     */
    public void makeDeleteItemOpenDining(final String id) {

        deleteAlertLayout.setVisibility(View.VISIBLE);
        deleteAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));

        deleteAlertTitleTextView.announceForAccessibility(getResources().getString(R.string.basket_delete_item_title_text));
        deleteAlertTitleTextView.setFocusable(true);
        deleteAlertTitleTextView.setFocusableInTouchMode(true);
        deleteAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        deleteAlertTitleTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

        AppUtil.setADALabelWithRoleAndHeading(deleteAlertCancelTextView, getResources().getString(R.string.basket_no_text), "button", false);
        AppUtil.setADALabelWithRoleAndHeading(deleteAlertApplyTextView, getResources().getString(R.string.basket_yes_text), "button", false);

        deleteAlertCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertLayout.setVisibility(View.GONE);
            }
        });
        deleteAlertApplyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertLayout.setVisibility(View.GONE);
                makeItemDeleteOpenDining(id);
            }
        });
    }

    /**
     * Reuses the delete overlay for a combo item without announcing it or setting button labels,
     * so those come from whichever earlier alert set them.
     */
    public void makeComboDeleteItemOpenDining(final String id) {

        deleteAlertLayout.setVisibility(View.VISIBLE);
        deleteAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));

        deleteAlertCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertLayout.setVisibility(View.GONE);
            }
        });
        deleteAlertApplyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertLayout.setVisibility(View.GONE);
                makeComboDeleteItemOpenDiningApi(id);
            }
        });
    }


    /**
     * The item is saved in fields as well as captured, because callModifier reads the field
     * basketProductOD when the user confirms, not the parameter.
     */
    public void makeEditItemOpenDining(String searchID, final int position, final BasketProduct basketProductOD) {
        adaforalertopeningFocus();

        this.searchID = searchID;
        this.basketProductOD = basketProductOD;
        editAlertLayout.setVisibility(View.VISIBLE);
        editAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));

        editAlertTitleTextView.requestFocus();
        editAlertTitleTextView.announceForAccessibility(getResources().getString(R.string.basket_edit_item_title_text));
        editAlertTitleTextView.setFocusable(true);
        editAlertTitleTextView.setFocusableInTouchMode(true);
        editAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        editAlertTitleTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

        editAlertCancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adafortitlelayoutafteralertdismiss();
                editAlertLayout.setVisibility(View.GONE);

            }
        });
        editAlertApplyTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editAlertLayout.setVisibility(View.GONE);
                // The position is recorded before callModifier so the edit flow that follows can
                // tell which basket line it replaces.
                isCreditEditPosition = position;
                adafortitlelayoutafteralertdismiss();
                if (isODEnabled) {
                    AddItemQuantityActivity.isCrossSellItemAdded = false;
                }
                callModifier(BasketActivity.this.basketProductOD.getMenuitem(), BasketActivity.this.basketProductOD);

            }
        });
    }

    /**
     * Confirming an edit needs the menu product for this basket line. It searches the locally
     * cached takeout menu first and requests the restaurant menu only when there is no cached
     * copy.
     */
    public void makeEditItemOlO(BasketProduct basketProduct) {
        adaforalertopeningFocus();

        this.basketProductOLO = basketProduct;
        this.searchProductID = basketProduct.getProductId();
        editAlertLayout.setVisibility(View.VISIBLE);
        editAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));

        editAlertTitleTextView.requestFocus();
        editAlertTitleTextView.announceForAccessibility(getResources().getString(R.string.basket_edit_item_title_text));
        editAlertTitleTextView.setFocusable(true);
        editAlertTitleTextView.setFocusableInTouchMode(true);
        editAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        editAlertTitleTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

        editAlertCancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adafortitlelayoutafteralertdismiss();
                editAlertLayout.setVisibility(View.GONE);
            }
        });
        editAlertApplyTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editAlertLayout.setVisibility(View.GONE);
                adafortitlelayoutafteralertdismiss();
                if (isOlOProviderEnabled || isODEnabled) {
                    // check if local menu availabe
                    // parse and get the menu
                    if (Utils.menuLocalResponse != null && Utils.menuLocalResponse.getTakeoutMenuItems() != null) {
                        try {
                            JSONObject menuJson = new JSONObject(Utils.menuLocalResponse.getTakeoutMenuItems());
                            menu = MenuJSON.fromJSON(menuJson, "mobile-app");
                            if (menu != null) {
                                if (menu.getCategories() != null && menu.getCategories().size() > 0) {
                                    List<Category> categories = menu.getCategories();
                                    if (categories != null && categories.size() > 0) {
                                        for (int i = 0; i < categories.size(); i++) {
                                            List<Product> products = categories.get(i).getProducts();
                                            if (products != null && products.size() > 0) {
                                                for (int j = 0; j < products.size(); j++) {
                                                    // The break leaves only the inner loop, so scanning
                                                    // continues through later categories, and a later
                                                    // match with the same id replaces this one.
                                                    if (products.get(j).getId() == searchProductID) {
                                                        menuResponseProduct = products.get(j);
                                                        break;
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
                        // searchID is the value left by an earlier open-dining edit or modifier
                        // lookup, so on this path it may be stale or null.
                        callModifier(searchID, basketProductOLO);
                    } else {
                        // call the menu request as we dont have local menu
                        if (restaurantId != null && !restaurantId.equals("")) {
                            apiService.getMenuForRestaurant(ApiBase.APP_API_KEY, restaurantId);
                        } else {
                            // When no restaurant id is cached, it is taken from the current
                            // restaurant and stored, so later edits skip this lookup; if there is
                            // no restaurant, nothing is requested and the alert simply closes.
                            Restaurant restaurant = getRestaurantObject();
                            if (restaurant != null) {
                                BasketActivity.this.restaurantId = restaurant.getId();
                                apiService.getMenuForRestaurant(ApiBase.APP_API_KEY, BasketActivity.this.restaurantId);

                            }

                        }
                    }
                }
            }
        });
    }


    /**
     * Passes the stored open-dining product to the quantity screen in edit mode, and saves the
     * store as JSON in preferences so that screen can read it.
     */
    private void makeItemEDitOpenDining(String searchID) {

        this.searchID = searchID;
        Intent inte = new Intent(BasketActivity.this, AddItemQuantityActivity.class);
        inte.putExtra("edit_od_product", basketProductOD);
        inte.putExtra("isEditItem", true);
        Gson gson = new Gson();
        myPref.setStringValue("Store", gson.toJson(mStore));

        startActivity(inte);

    }


    /**
     * The product id is sent as a decimal string, for example 1234 becomes "1234".
     */
    public void fetchModifierRequest(long productId) {
        if (Utils.isNetworkAvailable(BasketActivity.this)) {
            createProgressBar();
            apiService.getModifiersForProduct(ApiBase.APP_API_KEY, "" + productId);
        } else {
            Utils.showInternetConnectionAlertMsg(BasketActivity.this);
        }
    }

    /**
     * Any progress bar still showing is dismissed first, because both branches below may open a
     * new one. The productID argument is not used; the lookup key comes from basketProduct.
     */
    private void callModifier(String productID, BasketProduct basketProduct) {
        dismissProgressBar();
        this.basketProductOD = basketProduct;
        if (basketProductOD != null) {
            if (isODEnabled) {
                getModifiersForProductOenDining(basketProductOD.getMenuitem());
            } else {
                // The product id is saved to preferences before the modifier request so the screen
                // that handles the response can read it.
                saveProductID("" + basketProduct.getProductId());
                fetchModifierRequest(basketProduct.getProductId());
            }
            // Concatenating with "" produces the default string form of the price, for example 5.0
            // becomes "5.0".
            selectedItemPrice = basketProductOD.getPrice() + "";

        } else {
            Toast.makeText(BasketActivity.this, "Product is not available", Toast.LENGTH_SHORT).show();
        }
    }

    public void saveProductID(String productID) {
        myPref.setStringValue("productid", productID);
    }


    /**
     * Stores the id in searchID before any request, because the grant path sends no id and the
     * follow-up call tagged "get_modifiers" has to read it from there.
     */
    public void getModifiersForProductOenDining(String productID) {

        if (Utils.isNetworkAvailable(this)) {
            searchID = productID;
            createProgressBar();
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                ApiProvider apiProvider = ApiProvider.getInstance();
                // The provider is switched to open dining before the grant, so the grant and its
                // follow-up go to that backend.
                apiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                CURRENT_API_CALL = "get_modifiers";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

            } else {
                apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY, searchID);
            }

        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

}
