package com.jalvivio.client.android.app.orderahead.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;

public class BasketActivity extends BaseActivity implements
        View.OnClickListener, NetworkListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {

    //General ImageViews,TextViews and Layouts
    ImageView slideMenuHomeImageView;
    TextView slideMenuTitleTextView;

    LinearLayout noBasketContainerLinearLayout;
    TextView settingTextView;
    TextView skipTextView;
    TextView cancelTextView;
    TextView proceedTextView;
    TextView addMoreItemsTextView;
    TextView checkoutTextView;
    TextView estimatedTotalTextView;
    TextView estimatedTotalValueTextView;
    TextView noItemTextView;
    TextView itemListTextView;

    //BasketView
    TextView storeNameTextView;
    TextView subtotalValueTextView;
    TextView taxValueTextView;
    TextView discountValueTextView;
    TextView deliveryEstimateValueTextView;

    public TextView editAlertTitleTextView;
    public TextView editAlertApplyTextView;
    public TextView editAlertCancelTextView;

    //Curbside Alert
    TextView curbsideAlertTextView;
    TextView curbsideAlertMessageTextView;

    //Catering View
    private TextView cateringOrderTypeTextView;
    private ImageView cateringOrderTypeEditImageView;
    private TextView cateringDateTimeTitleTextView;
    private TextView cateringDateTimeValueTextView;
    private TextView cateringBillingAddressTitleTextView;
    private TextView cateringBillingAddressValueTextView;
    private TextView cateringBillingAddressStateValueTextView;
    private TextView cateringGuestTitleTextView;
    private TextView cateringGuestValueTextView;


    //LocationAlert
    TextView locationAlertTextView;
    TextView locationAlertMessageTextView;

    //Advance order types
    CheckBox orderTypePickupCheckBox;
    CheckBox orderTypeDeliveryCheckBox;
    CheckBox orderTypeCurbsideCheckBox;

    TextView orderTypePickupTextView;
    TextView orderTypeDeliveryTextView;


    TextView orderTypeTextView;
    TextView orderTypeTextView1;
    TextView orderTypeTextView2;
    TextView orderTypeTextView3;
    CheckBox orderTypeCheckBox1;
    CheckBox orderTypeCheckBox2;
    CheckBox orderTypeCheckBox3;
    TextView couponTextView;
    TextView orderTypeValueTextView;

    LinearLayout orderTypeLayout;
    RelativeLayout dateLayout;
    LinearLayout billingLayout;
    RelativeLayout couponLayout;
    RelativeLayout rewardLayout;
    TextView dateTextView;
    TextView dateValueTextView;
    TextView startOrderTextView;
    TextView billingAddressTextView;
    TextView streetBuildingTextView;
    TextView countryZipTextView;
    TextView couponRedeemTextView;
    TextView subtotalTextView;
    TextView taxTextView;
    TextView discountTextView;
    TextView deliveryEstimateTextView;
    CardView startOrderCardView;
    FrameLayout basketContainerFrameLayout;

    //Store
    RelativeLayout storeLayout;
    ImageView storeImageView;
    ImageView storeEditImageView;

    //Reward
    TextView rewardTextView;
    TextView applyRewardTextView;

    //Other Instructions
    TextView otherInstructionTextView;

    PreferencesManager myPref;
    Store mStore;

    TextView rewardEditTextView;

    private boolean isRestaurantSupportBasketTransferEnable;

    //Reward Message
    public String rewardLable;
    public String rewardReference;

    //Alcohol
    private TextView alocoholContentAlertTextView;

    // Dialogs
    TextView orderTypeAlertTitleTextView;
    TextView orderTypeAlertTitleTextView1;
    TextView orderTypeAlertApplyTextView;
    TextView orderTypeAlertCancelTextView;

    TextView timeAlertTitleTextView;
    CheckBox timeAlertAsapCheckBox;
    CheckBox timeAlertLaterCheckBox;
    TextView timeAlertAsapTextView;
    TextView timeAlertLaterTextView;
    TextView timeAlertApplyTextView;
    TextView timeAlertCancelTextView;


    TextView timeSelectionAlertTitleTextView;
    TextView timeSelectionAlertDateTitleTextView;
    TextView timeSelectionAlertTimeTitleTextView;
    TextView timeSelectionAlertApplyTextView;
    TextView timeSelectionAlertCancelTextView;

    TextView couponAlertTitleTextView;
    TextView couponAlertApplyTextView;
    EditText couponAlertEditText;
    TextView couponAlertCancelTextView;

    TextView deleteCouponAlertTitleTextView;
    TextView deleteCouponAlertDeleteTextView;
    ImageView deleteCouponAlertCancelImageView;
    ImageView deleteCouponAlertDeleteImageView;


    public TextView deleteAlertTitleTextView;
    public TextView deleteAlertApplyTextView;
    public TextView deleteAlertCancelTextView;

    // ApiService object
    ApiService apiService;

    /**
     * These flags are static, so they are shared by every instance of this screen and keep their
     * values after it closes.
     */
    public static boolean isMMEnabled = false;
    public static boolean isODEnabled = false;

    /**
     * The id starts empty, so the OLO branch makes no request until getBasketId() returns a value.
     */
    String basketId = "";
    boolean isFromMenuScreen;
    CreateBasket basket;

    /**
     * Every listener here is this activity, so all clicks go through its single onClick handler; a
     * view added to the layout needs a line here to respond.
     */
    private void setOnClickListeners() {
        slideMenuHomeImageView.setOnClickListener(this);
        storeLayout.setOnClickListener(BasketActivity.this);
        orderTypeLayout.setOnClickListener(BasketActivity.this);
        dateLayout.setOnClickListener(BasketActivity.this);
        billingLayout.setOnClickListener(BasketActivity.this);
        couponLayout.setOnClickListener(BasketActivity.this);
        rewardLayout.setOnClickListener(BasketActivity.this);
        rewardEditTextView.setOnClickListener(BasketActivity.this);

        addMoreItemsTextView.setOnClickListener(BasketActivity.this);
        checkoutTextView.setOnClickListener(BasketActivity.this);

        orderTypePickupCheckBox.setOnClickListener(BasketActivity.this);
        orderTypeDeliveryCheckBox.setOnClickListener(BasketActivity.this);
        orderTypeCurbsideCheckBox.setOnClickListener(BasketActivity.this);
        orderTypeAlertApplyTextView.setOnClickListener(BasketActivity.this);
        orderTypeAlertCancelTextView.setOnClickListener(BasketActivity.this);

        timeAlertAsapCheckBox.setOnClickListener(BasketActivity.this);
        timeAlertLaterCheckBox.setOnClickListener(BasketActivity.this);
        timeAlertApplyTextView.setOnClickListener(BasketActivity.this);
        timeAlertCancelTextView.setOnClickListener(BasketActivity.this);

        timeSelectionAlertApplyTextView.setOnClickListener(BasketActivity.this);
        timeSelectionAlertCancelTextView.setOnClickListener(BasketActivity.this);

        orderTypeCheckBox1.setOnClickListener(BasketActivity.this);
        orderTypeCheckBox2.setOnClickListener(BasketActivity.this);
        orderTypeCheckBox3.setOnClickListener(BasketActivity.this);

        couponAlertCancelTextView.setOnClickListener(BasketActivity.this);
        couponAlertApplyTextView.setOnClickListener(BasketActivity.this);

        deleteCouponAlertCancelImageView.setOnClickListener(BasketActivity.this);
        deleteCouponAlertDeleteImageView.setOnClickListener(BasketActivity.this);

        startOrderCardView.setOnClickListener(this);
        settingTextView.setOnClickListener(BasketActivity.this);
        cancelTextView.setOnClickListener(BasketActivity.this);
        proceedTextView.setOnClickListener(BasketActivity.this);
        skipTextView.setOnClickListener(BasketActivity.this);
        cateringOrderTypeEditImageView.setOnClickListener(this);
        alocoholContentAlertTextView.setOnClickListener(this);
    }

    /**
     * To set font family of the views
     */
    private void setFont() {
        // The horizontal text scale is set only when the resource flag is on, and it affects only
        // the title.
        if (getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
            slideMenuTitleTextView.setTextScaleX(1.2f);
        }
        // For setting font family
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE,
                slideMenuTitleTextView,alocoholContentAlertTextView);

        // For setting font family
        Utils.convertTextViewFont(this,
                Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, orderTypeTextView,
                orderTypeTextView1, orderTypeTextView2, orderTypeTextView3,orderTypeValueTextView,
                dateTextView, dateValueTextView,
                couponRedeemTextView, applyRewardTextView,
                subtotalTextView, subtotalValueTextView, taxTextView,
                taxValueTextView, discountTextView, discountValueTextView,
                deliveryEstimateTextView, deliveryEstimateValueTextView,
                orderTypePickupTextView, orderTypeDeliveryTextView,
                timeAlertAsapTextView,timeAlertLaterTextView,
                couponAlertEditText,deleteAlertTitleTextView,
                deleteCouponAlertDeleteTextView,billingAddressTextView,
                streetBuildingTextView,countryZipTextView,otherInstructionTextView,locationAlertMessageTextView,curbsideAlertMessageTextView,cateringDateTimeValueTextView,
                cateringBillingAddressValueTextView,cateringBillingAddressStateValueTextView,cateringGuestValueTextView,alocoholContentAlertTextView,editAlertTitleTextView);

        // Bold sub-headline font is used for section titles and totals, while values and dialog
        // bodies above use the regular weight.
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE,
                storeNameTextView,couponTextView,rewardTextView,
                itemListTextView,estimatedTotalTextView,estimatedTotalValueTextView,
                rewardEditTextView,noItemTextView,cateringOrderTypeTextView,cateringDateTimeTitleTextView,cateringBillingAddressTitleTextView,cateringGuestTitleTextView);

        Utils.convertTextViewFont(this, Utils.PRIMARY_FONT_TYPE,
                startOrderTextView);

        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, addMoreItemsTextView,
                checkoutTextView,orderTypeAlertTitleTextView,orderTypeAlertTitleTextView1,timeAlertTitleTextView,timeSelectionAlertTitleTextView,timeSelectionAlertDateTitleTextView,
                timeSelectionAlertTimeTitleTextView,couponAlertTitleTextView,orderTypeAlertApplyTextView,
                orderTypeAlertCancelTextView,timeAlertApplyTextView,timeAlertCancelTextView,timeSelectionAlertApplyTextView,
                timeSelectionAlertCancelTextView,couponAlertApplyTextView,couponAlertCancelTextView,
                deleteAlertApplyTextView,deleteAlertCancelTextView,deleteCouponAlertTitleTextView,cancelTextView,settingTextView,locationAlertTextView,
                proceedTextView,skipTextView,curbsideAlertTextView,editAlertApplyTextView,editAlertCancelTextView);

    }

    /**
     * Method to set various values and functionality.
     */
    private void functionality() {
        // When basket transfer is enabled the store can be changed from this screen, so the edit
        // icon is shown and the store is reloaded through getStoreObject() before its name and
        // accessibility labels are set.
        if (isRestaurantSupportBasketTransferEnable) {
            storeEditImageView.setVisibility(View.VISIBLE);
            mStore = getStoreObject();
            if (mStore != null) {
                storeImageView.requestFocus();
                // An empty or missing store name is shown as blank text.
                storeNameTextView.setText(!TextUtils.isEmpty(mStore.getName()) ? mStore.getName() : "");
                // The accessibility label joins the edit-location text and the store name with a
                // colon, so screen readers announce the row as a button that edits the order
                // location.
                AppUtil.setADALabelWithRoleAndHeading(storeImageView, getApplicationContext().getString(R.string.basket_screen_edit_order_location_ada_text) + ":" + mStore.getName(), "button", false);
                storeNameTextView.requestFocus();
                AppUtil.setADALabelWithRoleAndHeading(storeNameTextView, getApplicationContext().getString(R.string.basket_screen_edit_order_location_ada_text) + ":" + mStore.getName(), "button", false);
            }
        } else {
            // Without basket transfer the store name gets a plain label with a blank role, and the
            // edit icon is hidden.
            AppUtil.setADALabelWithRoleAndHeading(storeNameTextView, mStore.getName(), " ", false);
            storeEditImageView.setVisibility(View.GONE);
        }

        // MM Store
        if (isMMEnabled) {
            // This catering check runs after the basket transfer block, so for MM baskets it
            // decides the final visibility of the edit icon and may override the block above.
            if (getResources().getBoolean(R.bool.catering_basket_transfer_enabled)) {
                storeEditImageView.setVisibility(View.VISIBLE);
                mStore = getStoreObject();
                if (mStore != null) {
                    storeImageView.requestFocus();
                    storeNameTextView.setText(!TextUtils.isEmpty(mStore.getName()) ? mStore.getName() : "");
                    AppUtil.setADALabelWithRoleAndHeading(storeImageView, getApplicationContext().getString(R.string.basket_screen_edit_order_location_ada_text) + ":" + mStore.getName(), "button", false);
                    storeNameTextView.requestFocus();
                    AppUtil.setADALabelWithRoleAndHeading(storeNameTextView, getApplicationContext().getString(R.string.basket_screen_edit_order_location_ada_text) + ":" + mStore.getName(), "button", false);
                }
            } else
                storeEditImageView.setVisibility(View.GONE);
        }

        // Reward Functionality
        Intent intent = getIntent();
        // Reward label and reference come from the launching intent and stay null if the extras
        // are absent.
        if (intent != null) {
            rewardLable = intent.getStringExtra("rewardLable");
            rewardReference = intent.getStringExtra("rewardReference");
        }
        // The flag defaults to false when the screen was not opened from the menu.
        isFromMenuScreen = getIntent().getBooleanExtra("fromMenu", false);

        // Open Dining baskets always switch the API provider to OPENDINING before the basket list
        // request, so later calls on the shared provider go to that backend.
        if (isODEnabled) {
            this.basketId = getBasketId();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
            basketListRequestOD();
        } else {
            ApiProvider.getInstance();
            // A remote basket request is made only for OLO when MM is off; every other case,
            // including MM, reads the basket stored on the device.
            if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OlO && !isMMEnabled) {
                this.basketId = getBasketId();
                // With a null or empty basket id no request is made, and the screen stays as it
                // is.
                if (basketId != null && basketId.length()>0) {
                    // Using basket ID to get cart data if cart is not null
                    if (Utils.isNetworkAvailable(this)) {
                        // The progress bar is shown before the request and is expected to be
                        // cleared by the network listener callbacks.
                        createProgressBar();
                        apiService.makeBasketListRequest(basketId);
                    } else
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.no_internet_text), Toast.LENGTH_SHORT)
                                .show();
                }
            } else {
                basket = Utils.retriveMnCreateBasket();
                // A basket counts as present only when it has a non-empty product list; a null
                // basket, null products or zero products all lead to the empty-basket view.
                if (basket != null && basket.getProducts() != null && basket.getProducts().size() > 0) {
                    // The second argument is the literal string "null", not a null reference.
                    setUIValues(basket, "null");
                    loadAdapter(basket.getProducts());
                } else {
                    // The empty state hides the basket container and shows the no-basket layout
                    // instead.
                    basketContainerFrameLayout.setVisibility(View.GONE);
                    noBasketContainerLinearLayout.setVisibility(View.VISIBLE);
                    // The deep-linking flag on the splash screen is static, so it is reset here to
                    // stop a later launch from treating the empty basket as a deep link.
                    if (Splash_Screen.isDeepLinkingEnabled) {
                        Splash_Screen.isDeepLinkingEnabled = false;
                    }
                    // The last searched location is cleared whenever the local basket is empty.
                    myPref.setStringValue("last_search_location", "");
                }
            }
        }
    }

    /**
     * A null action is sent as "clicked" and a null label as "label", so the analytics call never
     * gets null values; the number 3 is passed unchanged to AppUtil.
     */
    public void setEventTracking(String action, String label) {
        //For Google Analytics Event Tracking
        AppUtil.setGoogleAnalyticsEventTracking(BasketActivity.this, 3, action == null ? "clicked" : action, label == null ? "label" : label);
    }

}
