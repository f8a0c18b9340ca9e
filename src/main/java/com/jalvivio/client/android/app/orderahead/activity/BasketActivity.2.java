package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.util.List;

public class BasketActivity extends BaseActivity implements View.OnClickListener,
    NetworkListener, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {
    static Activity basketActivityContext;
    public static boolean isMMEnabled;
    public static boolean isODEnabled;
    TextView addMoreItemsTextView;
    LinearLayout addViewLayout;
    ImageView addressEditImageView;
    private boolean advanceOnly;
    private TextView alocoholContentAlertTextView;
    TextView applyRewardTextView;
    TextView automaticDiscountDividerTextView;
    RelativeLayout automaticDiscountLayout;
    FrameLayout basketContainerFrameLayout;
    LinearLayout billingAddressLayout;
    TextView billingAddressTextView;
    LinearLayout billingLayout;
    TextView cancelTextView;
    private LinearLayout cateringBillingAddressLayout;
    private TextView cateringBillingAddressStateValueTextView;
    private TextView cateringBillingAddressTitleTextView;
    private TextView cateringBillingAddressValueTextView;
    private TextView cateringDateTimeTitleTextView;
    private TextView cateringDateTimeValueTextView;
    private TextView cateringGuestTitleTextView;
    private TextView cateringGuestValueTextView;
    private RelativeLayout cateringOrderTypeDetailsLayout;
    private ImageView cateringOrderTypeEditImageView;
    private ImageView cateringOrderTypeImageView;
    private LinearLayout cateringOrderTypeLayout;
    private TextView cateringOrderTypeTextView;
    private RelativeLayout cateringOrderTypeTitleLayout;
    TextView checkoutTextView;
    TextView countryZipTextView;
    TextView couponAlertApplyTextView;
    RelativeLayout couponAlertButtonLayout;
    TextView couponAlertCancelTextView;
    EditText couponAlertEditText;
    FrameLayout couponAlertLayout;
    RelativeLayout couponAlertRelativeLayout;
    TextView couponAlertTitleTextView;
    TextView couponDividerTextView;
    ImageView couponImageView;
    RelativeLayout couponLayout;
    TextView couponRedeemTextView;
    TextView couponTextView;
    RelativeLayout curbsideAlertButtonLayout;
    TextView curbsideAlertMessageTextView;
    TextView curbsideAlertTextView;
    RelativeLayout curbsidePopupAlertLayout;
    FrameLayout curbsidePopupMainLayout;
    TextView dateDividerTextView;
    ImageView dateImageView;
    RelativeLayout dateLayout;
    TextView dateTextView;
    TextView dateValueTextView;
    public TextView deleteAlertApplyTextView;
    public RelativeLayout deleteAlertButtonLayout;
    public TextView deleteAlertCancelTextView;
    public FrameLayout deleteAlertLayout;
    public RelativeLayout deleteAlertRelativeLayout;
    public TextView deleteAlertTitleTextView;
    ImageView deleteCouponAlertCancelImageView;
    ImageView deleteCouponAlertDeleteImageView;
    LinearLayout deleteCouponAlertDeleteLayout;
    TextView deleteCouponAlertDeleteTextView;
    FrameLayout deleteCouponAlertLayout;
    RelativeLayout deleteCouponAlertRelativeLayout;
    LinearLayout deleteCouponAlertTitleLayout;
    TextView deleteCouponAlertTitleTextView;
    TextView deliveryEstimateDividerTextView;
    RelativeLayout deliveryEstimateLayout;
    TextView deliveryEstimateTextView;
    TextView deliveryEstimateValueTextView;
    private TextView delivery_exp_display;
    TextView discountDividerTextView;
    RelativeLayout discountLayout;
    TextView discountTextView;
    TextView discountValueTextView;
    private boolean doesShowHomeScreen;
    public TextView editAlertApplyTextView;
    public RelativeLayout editAlertButtonLayout;
    public TextView editAlertCancelTextView;
    public FrameLayout editAlertLayout;
    public RelativeLayout editAlertRelativeLayout;
    public TextView editAlertTitleTextView;
    TextView estimatedTotalDividerTextView;
    RelativeLayout estimatedTotalLayout;
    TextView estimatedTotalTextView;
    TextView estimatedTotalValueTextView;
    private Dialog gifDialog;
    private boolean isAdvancedOrderingEnabled;
    private boolean isBasketAvailable;
    boolean isClickedBasket;
    private boolean isDashBoardScreenBasket;
    private Boolean isDeliveryEnabledNow;
    private boolean isItemQuantityScreen;
    private boolean isRestaurantSupportBasketTransferEnable;
    private boolean isRestaurantSupportCoupons;
    private boolean isRestaurantSupportsASAPTime;
    private boolean isRestaurantSupportsLaterTime;
    private boolean isRestaurantSupportsLoyalty;
    private boolean isgifavailable;
    TextView itemDividerTextView;
    ImageView itemListImageView;
    RelativeLayout itemListLayout;
    TextView itemListTextView;
    RecyclerView itemRecyclerView;
    LinearLayout layoutOrderProgressBar;
    RelativeLayout locationAlertLayout;
    FrameLayout locationAlertMainLayout;
    TextView locationAlertMessageTextView;
    TextView noItemTextView;

    // Binds the basket screen views and reads the intent extras and restaurant settings.
    private void initializeViews() {
        // The static field lets other code reach the current basket screen. It is overwritten
        // every time this method runs, so it always points at the most recently initialized
        // instance.
        basketActivityContext = this;

        basketContainerFrameLayout = (FrameLayout) findViewById(R.id.basketContainerFrameLayout);
        // The outer container is hidden from accessibility, so screen readers focus on the inner
        // rows rather than the whole frame.
        basketContainerFrameLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuFilterImageView = (ImageView) findViewById(R.id.slideMenuFilterImageView);
        slideMenuCartImageView = (ImageView) findViewById(R.id.slideMenuCartImageView);
        slideMenuResetTextView = (TextView) findViewById(R.id.slideMenuResetTextView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        scrollLayout = (LinearLayout) findViewById(R.id.scrollLayout);
        storeLayout = (RelativeLayout) findViewById(R.id.storeLayout);
        storeImageView = (ImageView) findViewById(R.id.storeImageView);
        storeNameTextView = (TextView) findViewById(R.id.storeNameTextView);
        storeEditImageView = (ImageView) findViewById(R.id.storeEditImageView);
        storeDividerTextView = (TextView) findViewById(R.id.storeDividerTextView);
        orderTypeLayout = (LinearLayout) findViewById(R.id.orderTypeLayout);
        orderTypeImageView = (ImageView) findViewById(R.id.orderTypeImageView);
        orderTypeTextView = (TextView) findViewById(R.id.orderTypeTextView);
        orderTypeTextView1 = (TextView) findViewById(R.id.orderTypeTextView1);
        orderTypeTextView2 = (TextView) findViewById(R.id.orderTypeTextView2);
        orderTypeTextView3 = (TextView) findViewById(R.id.orderTypeTextView3);
        orderTypeValueTextView = (TextView) findViewById(R.id.orderTypeValueTextView);
        billingLayout = (LinearLayout) findViewById(R.id.billingLayout);
        billingAddressLayout = (LinearLayout) findViewById(R.id.billingAddressLayout);
        billingAddressTextView = (TextView) findViewById(R.id.billingAddressTextView);
        streetBuildingTextView = (TextView) findViewById(R.id.streetBuildingTextView);
        countryZipTextView = (TextView) findViewById(R.id.countryZipTextView);
        otherInstructionTextView = (TextView) findViewById(R.id.otherInstructionTextView);
        addressEditImageView = (ImageView) findViewById(R.id.addressEditImageView);
        orderTypeDividerTextView = (TextView) findViewById(R.id.orderTypeDividerTextView);
        dateLayout = (RelativeLayout) findViewById(R.id.dateLayout);

        dateImageView = (ImageView) findViewById(R.id.dateImageView);
        dateTextView = (TextView) findViewById(R.id.dateTextView);
        dateValueTextView = (TextView) findViewById(R.id.dateValueTextView);

        dateDividerTextView = (TextView) findViewById(R.id.dateDividerTextView);

        couponLayout = (RelativeLayout) findViewById(R.id.couponLayout);
        couponImageView = (ImageView) findViewById(R.id.couponImageView);
        couponTextView = (TextView) findViewById(R.id.couponTextView);
        couponRedeemTextView = (TextView) findViewById(R.id.couponRedeemTextView);

        couponDividerTextView = (TextView) findViewById(R.id.couponDividerTextView);
        rewardLayout = (RelativeLayout) findViewById(R.id.rewardLayout);
        rewardImageView = (ImageView) findViewById(R.id.rewardImageView);
        rewardTextView = (TextView) findViewById(R.id.rewardTextView);
        rewardEditTextView = (TextView) findViewById(R.id.rewardEditTextView);
        applyRewardTextView = (TextView) findViewById(R.id.applyRewardTextView);
        rewardRecyclerView = (RecyclerView) findViewById(R.id.rewardRecyclerView);
        rewardDividerTextView = (TextView) findViewById(R.id.rewardDividerTextView);
        itemListLayout = (RelativeLayout) findViewById(R.id.itemListLayout);
        itemListImageView = (ImageView) findViewById(R.id.itemListImageView);
        itemListTextView = (TextView) findViewById(R.id.itemListTextView);
        itemRecyclerView = (RecyclerView) findViewById(R.id.itemRecyclerView);
        itemDividerTextView = (TextView) findViewById(R.id.itemDividerTextView);
        addMoreItemsTextView = (TextView) findViewById(R.id.addMoreItemsTextView);
        subtotalLayout = (RelativeLayout) findViewById(R.id.subtotalLayout);
        subtotalTextView = (TextView) findViewById(R.id.subtotalTextView);
        subtotalValueTextView = (TextView) findViewById(R.id.subtotalValueTextView);
        subtotalDividerTextView = (TextView) findViewById(R.id.subtotalDividerTextView);
        discountLayout = (RelativeLayout) findViewById(R.id.discountLayout);
        automaticDiscountLayout = (RelativeLayout) findViewById(R.id.automaticDiscountLayout);
        addViewLayout = (LinearLayout) findViewById(R.id.addViewLayout);
        discountTextView = (TextView) findViewById(R.id.discountTextView);
        discountValueTextView = (TextView) findViewById(R.id.discountValueTextView);
        discountDividerTextView = (TextView) findViewById(R.id.discountDividerTextView);
        automaticDiscountDividerTextView = (TextView) findViewById(R.id.automaticDiscountDividerTextView);
        taxLayout = (RelativeLayout) findViewById(R.id.taxLayout);
        taxTextView = (TextView) findViewById(R.id.taxTextView);
        taxValueTextView = (TextView) findViewById(R.id.taxValueTextView);
        taxDividerTextView = (TextView) findViewById(R.id.taxDividerTextView);
        deliveryEstimateLayout = (RelativeLayout) findViewById(R.id.deliveryEstimateLayout);
        deliveryEstimateTextView = (TextView) findViewById(R.id.deliveryEstimateTextView);
        deliveryEstimateValueTextView = (TextView) findViewById(R.id.deliveryEstimateValueTextView);
        deliveryEstimateDividerTextView = (TextView) findViewById(R.id.deliveryEstimateDividerTextView);
        estimatedTotalLayout = (RelativeLayout) findViewById(R.id.estimatedTotalLayout);
        estimatedTotalTextView = (TextView) findViewById(R.id.estimatedTotalTextView);
        estimatedTotalValueTextView = (TextView) findViewById(R.id.estimatedTotalValueTextView);
        estimatedTotalDividerTextView = (TextView) findViewById(R.id.estimatedTotalDividerTextView);

        checkoutTextView = (TextView) findViewById(R.id.checkoutTextView);
        // The label reuses the button's current text from the layout, so a text change there also
        // changes what screen readers announce.
        AppUtil.setADALabelWithRoleAndHeading(checkoutTextView, checkoutTextView.getText().toString(), "button", false);

        orderTypeAlertLayout = (FrameLayout) findViewById(R.id.orderTypeAlertLayout);
        orderTypeAlertRelativeLayout = (RelativeLayout) findViewById(R.id.orderTypeAlertRelativeLayout);
        orderTypeAlertRelativeLayout1 = (RelativeLayout) findViewById(R.id.orderTypeAlertRelativeLayout1);

        orderTypeAlertTitleTextView = (TextView) findViewById(R.id.orderTypeAlertTitleTextView);
        orderTypeAlertTitleTextView1 = (TextView) findViewById(R.id.orderTypeAlertTitleTextView1);

        orderTypePickupLayout = (RelativeLayout) findViewById(R.id.orderTypePickupLayout);
        orderTypeLayout1 = (RelativeLayout) findViewById(R.id.orderTypeLayout1);
        orderTypeLayout2 = (RelativeLayout) findViewById(R.id.orderTypeLayout2);
        orderTypeLayout3 = (RelativeLayout) findViewById(R.id.orderTypeLayout3);
        orderTypePickupTextView = (TextView) findViewById(R.id.orderTypePickupTextView);
        orderTypePickupCheckBox = (CheckBox) findViewById(R.id.orderTypePickupCheckBox);
        orderTypeCheckBox1 = (CheckBox) findViewById(R.id.orderTypeCheckBox1);
        orderTypeCheckBox2 = (CheckBox) findViewById(R.id.orderTypeCheckBox2);
        orderTypeCheckBox3 = (CheckBox) findViewById(R.id.orderTypeCheckBox3);
        orderTypeDividerTextView1 = (TextView) findViewById(R.id.orderTypeDividerTextView1);
        orderTypeDeliveryLayout = (RelativeLayout) findViewById(R.id.orderTypeDeliveryLayout);
        orderTypeDeliveryTextView = (TextView) findViewById(R.id.orderTypeDeliveryTextView);
        orderTypeDeliveryCheckBox = (CheckBox) findViewById(R.id.orderTypeDeliveryCheckBox);
        orderTypeDividerTextView2 = (TextView) findViewById(R.id.orderTypeDividerTextView2);
        orderTypeDividerTextView3 = (TextView) findViewById(R.id.orderTypeDividerTextView3);

        orderTypeCurbsideLayout = (RelativeLayout) findViewById(R.id.orderTypeCurbsideLayout);
        orderTypeCurbsideTextView = (TextView) findViewById(R.id.orderTypeCurbsideTextView);
        orderTypeCurbsideCheckBox = (CheckBox) findViewById(R.id.orderTypeCurbsideCheckBox);

        orderTypeAlertButtonLayout = (RelativeLayout) findViewById(R.id.orderTypeAlertButtonLayout);
        orderTypeAlertApplyTextView = (TextView) findViewById(R.id.orderTypeAlertApplyTextView);
        // Apply and cancel controls get a "button" role and a string resource label, so they are
        // announced as actions.
        AppUtil.setADALabelWithRoleAndHeading(orderTypeAlertApplyTextView, this.getResources().getString(R.string.basket_apply_text), "button", false);

        orderTypeAlertCancelTextView = (TextView) findViewById(R.id.orderTypeAlertCancelTextView);
        AppUtil.setADALabelWithRoleAndHeading(orderTypeAlertCancelTextView, this.getResources().getString(R.string.basket_cancel_text), "button", false);


        timeAlertLayout = (FrameLayout) findViewById(R.id.timeAlertLayout);
        timeAlertRelativeLayout = (RelativeLayout) findViewById(R.id.timeAlertRelativeLayout);

        timeAlertTitleTextView = (TextView) findViewById(R.id.timeAlertTitleTextView);

        timeAlertAsapLayout = (RelativeLayout) findViewById(R.id.timeAlertAsapLayout);
        timeAlertAsapTextView = (TextView) findViewById(R.id.timeAlertAsapTextView);
        timeAlertAsapCheckBox = (CheckBox) findViewById(R.id.timeAlertAsapCheckBox);
        timeAlertAsapDividerTextView = (TextView) findViewById(R.id.timeAlertAsapDividerTextView);

        timeAlertLaterLayout = (RelativeLayout) findViewById(R.id.timeAlertLaterLayout);
        timeAlertLaterTextView = (TextView) findViewById(R.id.timeAlertLaterTextView);
        timeAlertLaterCheckBox = (CheckBox) findViewById(R.id.timeAlertLaterCheckBox);
        timeAlertLaterDividerTextView = (TextView) findViewById(R.id.timeAlertLaterDividerTextView);

        timeAlertButtonLayout = (RelativeLayout) findViewById(R.id.timeAlertButtonLayout);
        timeAlertApplyTextView = (TextView) findViewById(R.id.timeAlertApplyTextView);
        AppUtil.setADALabelWithRoleAndHeading(timeAlertApplyTextView, this.getResources().getString(R.string.basket_apply_text), "button", false);

        timeAlertCancelTextView = (TextView) findViewById(R.id.timeAlertCancelTextView);
        AppUtil.setADALabelWithRoleAndHeading(timeAlertCancelTextView, this.getResources().getString(R.string.basket_cancel_text), "button", false);

        timeSelectionAlertLayout = (FrameLayout) findViewById(R.id.timeSelectionAlertLayout);
        timeSelectionAlertRelativeLayout = (RelativeLayout) findViewById(R.id.timeSelectionAlertRelativeLayout);

        timeSelectionAlertTitleTextView = (TextView) findViewById(R.id.timeSelectionAlertTitleTextView);

        timeSelectionAlertDateTitleTextView = (TextView) findViewById(R.id.timeSelectionAlertDateTitleTextView);
        timeSelectionAlertDatePicker = (DatePicker) findViewById(R.id.timeSelectionAlertDatePicker);

        timeSelectionAlertTimeTitleTextView = (TextView) findViewById(R.id.timeSelectionAlertTimeTitleTextView);
        timeSelectionAlertTimePicker = (TimePicker) findViewById(R.id.timeSelectionAlertTimePicker);

        timeSelectionAlertButtonLayout = (RelativeLayout) findViewById(R.id.timeSelectionAlertButtonLayout);
        timeSelectionAlertApplyTextView = (TextView) findViewById(R.id.timeSelectionAlertApplyTextView);
        AppUtil.setADALabelWithRoleAndHeading(timeSelectionAlertApplyTextView, this.getResources().getString(R.string.basket_apply_text), "button", false);

        timeSelectionAlertCancelTextView = (TextView) findViewById(R.id.timeSelectionAlertCancelTextView);
        AppUtil.setADALabelWithRoleAndHeading(timeSelectionAlertCancelTextView, this.getResources().getString(R.string.basket_cancel_text), "button", false);

        couponAlertLayout = (FrameLayout) findViewById(R.id.couponAlertLayout);
        couponAlertRelativeLayout = (RelativeLayout) findViewById(R.id.couponAlertRelativeLayout);

        couponAlertTitleTextView = (TextView) findViewById(R.id.couponAlertTitleTextView);

        couponAlertEditText = (EditText) findViewById(R.id.couponAlertEditText);

        couponAlertButtonLayout = (RelativeLayout) findViewById(R.id.couponAlertButtonLayout);
        couponAlertApplyTextView = (TextView) findViewById(R.id.couponAlertApplyTextView);
        AppUtil.setADALabelWithRoleAndHeading(couponAlertApplyTextView, this.getResources().getString(R.string.basket_apply_text), "button", false);

        couponAlertCancelTextView = (TextView) findViewById(R.id.couponAlertCancelTextView);
        AppUtil.setADALabelWithRoleAndHeading(couponAlertCancelTextView, this.getResources().getString(R.string.basket_cancel_text), "button", false);

        deleteCouponAlertLayout = (FrameLayout) findViewById(R.id.deleteCouponAlertLayout);
        deleteCouponAlertRelativeLayout = (RelativeLayout) findViewById(R.id.deleteCouponAlertRelativeLayout);

        deleteCouponAlertTitleLayout = (LinearLayout) findViewById(R.id.deleteCouponAlertTitleLayout);
        deleteCouponAlertTitleTextView = (TextView) findViewById(R.id.deleteCouponAlertTitleTextView);
        deleteCouponAlertCancelImageView = (ImageView) findViewById(R.id.deleteCouponAlertCancelImageView);

        deleteCouponAlertDeleteLayout = (LinearLayout) findViewById(R.id.deleteCouponAlertDeleteLayout);
        deleteCouponAlertDeleteTextView = (TextView) findViewById(R.id.deleteCouponAlertDeleteTextView);
        deleteCouponAlertDeleteImageView = (ImageView) findViewById(R.id.deleteCouponAlertDeleteImageView);
        deleteAlertLayout = (FrameLayout) findViewById(R.id.deleteAlertLayout);
        deleteAlertRelativeLayout = (RelativeLayout) findViewById(R.id.deleteAlertRelativeLayout);
        deleteAlertTitleTextView = (TextView) findViewById(R.id.deleteAlertTitleTextView);

        deleteAlertButtonLayout = (RelativeLayout) findViewById(R.id.deleteAlertButtonLayout);
        deleteAlertApplyTextView = (TextView) findViewById(R.id.deleteAlertApplyTextView);
        deleteAlertCancelTextView = (TextView) findViewById(R.id.deleteAlertCancelTextView);

        noBasketContainerLinearLayout = (LinearLayout) findViewById(R.id.noBasketContainerLinearLayout);
        startOrderCardView = (CardView) findViewById(R.id.startOrderCardView);
        noBasketImageView = (ImageView) findViewById(R.id.noBasketImageView);
        noItemTextView = (TextView) findViewById(R.id.noItemTextView);
        startOrderTextView = (TextView) findViewById(R.id.startOrderTextView);

        locationAlertMainLayout = (FrameLayout) findViewById(R.id.locationAlertMainLayout);
        locationAlertLayout = (RelativeLayout) findViewById(R.id.locationAlertLayout);
        locationAlertTextView = (TextView) findViewById(R.id.locationAlertTextView);
        locationAlertMessageTextView = (TextView) findViewById(R.id.locationAlertMessageTextView);
        settingTextView = (TextView) findViewById(R.id.settingTextView);
        // The settings and cancel choices in the location alert are announced as buttons.
        AppUtil.setADALabelWithRoleAndHeading(settingTextView, this.getResources().getString(R.string.location_setting_button_), "button", false);

        cancelTextView = (TextView) findViewById(R.id.cancelTextView);
        AppUtil.setADALabelWithRoleAndHeading(cancelTextView, this.getResources().getString(R.string.location_cancel_button), "button", false);
        curbsidePopupMainLayout = (FrameLayout) findViewById(R.id.curbsidePopupMainLayout);
        curbsidePopupAlertLayout = (RelativeLayout) findViewById(R.id.curbsidePopupAlertLayout);
        curbsideAlertButtonLayout = (RelativeLayout) findViewById(R.id.curbsideAlertButtonLayout);
        curbsideAlertTextView = (TextView) findViewById(R.id.curbsideAlertTextView);
        curbsideAlertMessageTextView = (TextView) findViewById(R.id.curbsideAlertMessageTextView);
        proceedTextView = (TextView) findViewById(R.id.proceedTextView);
        // The curbside proceed and skip choices get button roles like the other dialog actions.
        AppUtil.setADALabelWithRoleAndHeading(proceedTextView, this.getResources().getString(R.string.curbside_proceed_button_textview), "button", false);

        skipTextView = (TextView) findViewById(R.id.skipTextView);
        AppUtil.setADALabelWithRoleAndHeading(skipTextView, this.getResources().getString(R.string.curbside_skip_button_textview), "button", false);
        rewardListContainerLinearLayout = (LinearLayout) findViewById(R.id.rewardListContainerLinearLayout);

        // Catering order types
        cateringOrderTypeDetailsLayout = (RelativeLayout) findViewById(R.id.cateringOrderTypeDetailsLayout);
        cateringOrderTypeTitleLayout = (RelativeLayout) findViewById(R.id.cateringOrderTypeTitleLayout);
        cateringOrderTypeImageView = (ImageView) findViewById(R.id.cateringOrderTypeImageView);
        cateringOrderTypeTextView = (TextView) findViewById(R.id.cateringOrderTypeTextView);
        cateringOrderTypeEditImageView = (ImageView) findViewById(R.id.cateringOrderTypeEditImageView);
        cateringOrderTypeLayout = (LinearLayout) findViewById(R.id.cateringOrderTypeLayout);
        cateringDateTimeTitleTextView = (TextView) findViewById(R.id.cateringDateTimeTitleTextView);
        cateringDateTimeValueTextView = (TextView) findViewById(R.id.cateringDateTimeValueTextView);

        cateringBillingAddressLayout = (LinearLayout) findViewById(R.id.cateringBillingAddressLayout);
        cateringBillingAddressTitleTextView = (TextView) findViewById(R.id.cateringBillingAddressTitleTextView);
        cateringBillingAddressValueTextView = (TextView) findViewById(R.id.cateringBillingAddressValueTextView);
        cateringBillingAddressStateValueTextView = (TextView) findViewById(R.id.cateringBillingAddressStateValueTextView);

        cateringGuestTitleTextView = (TextView) findViewById(R.id.cateringGuestTitleTextView);
        cateringGuestValueTextView = (TextView) findViewById(R.id.cateringGuestValueTextView);

        editAlertLayout = (FrameLayout) findViewById(R.id.editAlertLayout);
        editAlertRelativeLayout = (RelativeLayout) findViewById(R.id.editAlertRelativeLayout);
        editAlertTitleTextView = (TextView) findViewById(R.id.editAlertTitleTextView);

        editAlertButtonLayout = (RelativeLayout) findViewById(R.id.editAlertButtonLayout);
        editAlertApplyTextView = (TextView) findViewById(R.id.editAlertApplyTextView);
        editAlertCancelTextView = (TextView) findViewById(R.id.editAlertCancelTextView);

        layoutOrderProgressBar = (LinearLayout) findViewById(R.id.layoutOrderProgressBar);
        delivery_exp_display=(TextView) findViewById(R.id.delivery_exp_display);
        recyclerViewActiveTax = (RecyclerView) findViewById(R.id.recyclerViewActiveTax);

        // getInstance is called for its side effect before the static isMMProvider check reads
        // provider state. Its return value is not used.
        ApiProvider.getInstance();
        // These are static flags, shared by every instance of this screen and refreshed on each
        // initialization.
        isMMEnabled = ApiProvider.isMMProvider();
        // Open dining comes from a build resource, so it is fixed per build, not per restaurant.
        isODEnabled = this.getResources().getBoolean(R.bool.is_open_dining_enabled);

        // The shared slide menu header is turned into the basket title. The menu icon is hidden
        // and the home icon is shown instead.
        slideMenuTitleTextView.setText(getString(R.string.basket_text));
        // The title is marked as a heading with no role.
        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getString(R.string.basket_text), "", true);
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        alocoholContentAlertTextView = (TextView) findViewById(R.id.alocoholContentAlertTextView);


        Intent intent;

        intent = getIntent();

        // Only the extras are guarded. Absent boolean keys default to false, and an absent
        // "storeId" leaves storeId null.
        if (getIntent() != null) {

            storeId = intent.getStringExtra("storeId");

            // Key names are case-sensitive and must match exactly what the launching screens put
            // in the intent.
            this.isItemQuantityScreen = intent.getBooleanExtra("IsItemQuantityScreen", false);
            this.doesShowHomeScreen = intent.getBooleanExtra("DoesShowHomeScreenArg", false);
            this.isClickedBasket = intent.getBooleanExtra("isClickedBasket", false);
            this.isDashBoardScreenBasket = intent.getBooleanExtra("IsDashBoardScreenBasket", false);
            this.isBasketAvailable = intent.getBooleanExtra("IsBasketAvailable", false);
            // This extra sets isStoreChanged, which drives the cache reset below.
            this.isStoreChanged = intent.getBooleanExtra("isBasketTransferForMM", false);

        }

        // Switching stores invalidates the cached menu, so it is blanked. The suggestion store is
        // kept only when it matches the new store id. This branch needs a non-null "storeId" extra
        // whenever "isBasketTransferForMM" is true.
        if (isStoreChanged) {
            myPref.setStringValue("menu_response", "");
            // The comparison ignores case, so "abc" and "ABC" count as the same store and the
            // suggestion setting survives.
            if (!storeId.equalsIgnoreCase(myPref.getStringValue("mayWeSuggestEnabledStore"))){
                myPref.setStringValue("mayWeSuggestEnabledStore", "");
            }
        }

        // The restaurant settings below are only read when a restaurant object exists. Otherwise
        // every flag keeps its default.
        Restaurant restaurantObject = getRestaurantObject();
        if (restaurantObject != null) {
            // The getter returns a Boolean wrapper. A null counts as false, so missing server data
            // never enables basket transfer.
            this.isRestaurantSupportBasketTransferEnable = restaurantObject.getSupportsBasketTransfers() != null && restaurantObject.getSupportsBasketTransfers();
            // Null from the server means coupons are treated as unsupported.
            this.isRestaurantSupportCoupons = restaurantObject.getSupportsCoupons() != null && restaurantObject.getSupportsCoupons();
            // The cast drops any fractional part, so 2.9 days becomes 2.
            this.restaurantAdvanceOrderDays = (int) restaurantObject.getAdvanceOrderDays();
            // Null from the server means loyalty is treated as unsupported.
            this.isRestaurantSupportsLoyalty = restaurantObject.getSupportsLoyalty() != null && restaurantObject.getSupportsLoyalty();
            this.advanceOnly = restaurantObject.getAdvanceOnly();
            // This stays a Boolean wrapper, so a null from the server is kept as "unknown" instead
            // of being folded to false.
            this.isDeliveryEnabledNow = restaurantObject.getCanDeliverNow();
            this.isAdvancedOrderingEnabled = restaurantObject.getAdvancedOrderingEnabled();
            List<String> timeModes = restaurantObject.getSupportedTimeModes();

            // Matching ignores case, and any mode other than "asap" or "advance" is ignored. Both
            // flags are only ever set to true here. With no restaurant, or an empty or null list,
            // they stay at their false defaults.
            if (timeModes != null && !timeModes.isEmpty()) {

                for (String mode : timeModes) {

                    if (mode.equalsIgnoreCase("asap")) {

                        isRestaurantSupportsASAPTime = true;

                    } else if (mode.equalsIgnoreCase("advance")) {

                        isRestaurantSupportsLaterTime = true;
                    }

                }
            }

        }

        // GIF availability, the design flag and the dialog are set up once here, so later code can
        // use them without rechecking.
        isgifavailable = AppUtil.isGifAvaialble(BasketActivity.this);
        newDesignEnabled = this.getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(BasketActivity.this);

        // The label and value views are silenced and their parent row is made accessible, so each
        // row is read as a single item, for example "Discount" and its amount together.
        AppUtil.setNoAccessbility(discountTextView, discountValueTextView);
        AppUtil.setAccessbility(discountLayout);

        // Subtotal, delivery estimate, tax and estimated total follow the same rule. The text
        // views are silenced and each layout is read as one unit.
        AppUtil.setNoAccessbility(subtotalTextView, subtotalValueTextView,
                deliveryEstimateTextView, deliveryEstimateValueTextView, taxTextView, taxValueTextView,
                estimatedTotalTextView, estimatedTotalValueTextView);
        AppUtil.setAccessbility(subtotalLayout, deliveryEstimateLayout, taxLayout, estimatedTotalLayout);

    }

}
