package com.jalvivio.client.android.app.orderahead.activity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;

public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {

    ImageView slideMenuHomeImageView;
    RelativeLayout slideMenuLayout;
    NestedScrollView scrollView;
    RelativeLayout storeLayout;
    ImageView storeImageView;
    TextView storeNameTextView;
    ImageView storeEditImageView;
    TextView storeDividerTextView;
    LinearLayout orderTypeLayout;
    ImageView orderTypeImageView;
    TextView orderTypeTextView1;
    TextView orderTypeTextView2;
    TextView orderTypeTextView3;
    LinearLayout billingAddressLayout;
    ImageView addressEditImageView;
    TextView orderTypeDividerTextView;
    RelativeLayout dateLayout;
    ImageView dateImageView;
    TextView dateDividerTextView;
    RelativeLayout couponLayout;
    ImageView couponImageView;
    TextView couponDividerTextView;
    RelativeLayout rewardLayout;
    ImageView rewardImageView;
    TextView rewardEditTextView;
    TextView applyRewardTextView;
    TextView rewardDividerTextView;
    RelativeLayout itemListLayout;
    TextView itemListTextView;
    ImageView itemListImageView;
    RecyclerView itemRecyclerView;
    TextView itemDividerTextView;
    TextView addMoreItemsTextView;
    RelativeLayout subtotalLayout;
    TextView subtotalDividerTextView;
    RelativeLayout discountLayout;
    RelativeLayout automaticDiscountLayout;
    TextView discountDividerTextView;
    TextView automaticDiscountDividerTextView;
    RelativeLayout taxLayout;
    RecyclerView recyclerViewActiveTax;
    TextView taxDividerTextView;
    RelativeLayout deliveryEstimateLayout;
    TextView deliveryEstimateDividerTextView;
    RelativeLayout estimatedTotalLayout;
    TextView estimatedTotalDividerTextView;
    TextView checkoutTextView;
    RelativeLayout orderTypeAlertRelativeLayout;
    RelativeLayout orderTypeAlertRelativeLayout1;
    TextView orderTypeAlertTitleTextView;
    TextView orderTypeAlertTitleTextView1;
    CheckBox orderTypePickupCheckBox;
    CheckBox orderTypeDeliveryCheckBox;
    CheckBox orderTypeCheckBox1;
    CheckBox orderTypeCheckBox2;
    CheckBox orderTypeCheckBox3;
    CheckBox orderTypeCurbsideCheckBox;
    TextView orderTypeAlertApplyTextView;
    TextView orderTypeAlertCancelTextView;
    TextView orderTypeDividerTextView1;
    TextView orderTypeDividerTextView2;
    TextView orderTypeDividerTextView3;
    RelativeLayout timeAlertRelativeLayout;
    TextView timeAlertTitleTextView;
    CheckBox timeAlertAsapCheckBox;
    TextView timeAlertAsapDividerTextView;
    CheckBox timeAlertLaterCheckBox;
    TextView timeAlertLaterDividerTextView;
    TextView timeAlertApplyTextView;
    TextView timeAlertCancelTextView;
    TextView timeSelectionAlertApplyTextView;
    TextView timeSelectionAlertCancelTextView;
    RelativeLayout couponAlertRelativeLayout;
    TextView couponAlertTitleTextView;
    EditText couponAlertEditText;
    TextView couponAlertApplyTextView;
    TextView couponAlertCancelTextView;
    RelativeLayout deleteCouponAlertRelativeLayout;
    LinearLayout deleteCouponAlertTitleLayout;
    ImageView deleteCouponAlertCancelImageView;
    LinearLayout deleteCouponAlertDeleteLayout;
    ImageView deleteCouponAlertDeleteImageView;
    public RelativeLayout deleteAlertRelativeLayout;
    public TextView deleteAlertTitleTextView;
    public TextView deleteAlertApplyTextView;
    public TextView deleteAlertCancelTextView;
    public RelativeLayout editAlertRelativeLayout;
    public TextView editAlertTitleTextView;
    public TextView editAlertApplyTextView;
    public TextView editAlertCancelTextView;
    ImageView noBasketImageView;
    TextView noItemTextView;
    TextView startOrderTextView;
    RelativeLayout locationAlertLayout;
    FrameLayout locationAlertMainLayout;
    TextView locationAlertTextView;
    TextView locationAlertMessageTextView;
    TextView settingTextView;
    TextView cancelTextView;
    RelativeLayout curbsidePopupAlertLayout;
    FrameLayout curbsidePopupMainLayout;
    TextView curbsideAlertTextView;
    TextView curbsideAlertMessageTextView;
    TextView proceedTextView;
    TextView skipTextView;
    private RelativeLayout cateringOrderTypeDetailsLayout;
    private LinearLayout cateringOrderTypeLayout;
    private TextView cateringBillingAddressTitleTextView, cateringGuestTitleTextView;
    private ImageView cateringOrderTypeEditImageView,cateringOrderTypeImageView;
    private TextView delivery_exp_display;

    /**
     * Screen size in pixels. It must be set before setDynamicValues() runs, since every margin,
     * padding and size there is a fraction of these two values.
     */
    int width,height;

    /**
     * Sizes every view on the basket screen as a fraction of the screen, so the layout scales with
     * the device instead of using fixed dp values. It requires that width and height already hold
     * the screen size in pixels. If they are still 0, every derived value becomes 0 and the views
     * collapse. Every view field read here must already be bound, because each getLayoutParams()
     * result is dereferenced without a null check.
     */
    private void setDynamicValues() {

        // Each value below is cast to int, which truncates toward zero rather than rounding. On a
        // 1080x1920 screen this gives 1920*0.0899 = 172.6, stored as 172.
        int slideMenuLayoutHeight=(int)(height*(0.0899));

        // Base horizontal margin used across the screen. On a 1080-wide screen, 1080*0.0370 =
        // 39.96, stored as 39. Dialog paddings use twice this value, so 78.
        int rvMargin=(int)(width*(0.0370));

        // Edge length for the small square icons and check boxes. On a 1080-wide screen this is
        // 66.
        int rvMargin1=(int)(width*(0.0617));

        // Edge length for the row icons (store, date, coupon, reward, item list, catering). On a
        // 1080-wide screen this is 93.
        int rvImageMargin=(int)(width*(0.0864));

        int scrollViewMargin=(int)(width*(0.0247));

        // Vertical spacing is taken from height, not width, so it keeps its share of the screen in
        // either aspect ratio. On a 1920-tall screen this is 14 here and 28 for rvLargeMargin.
        int rvSmallMargin=(int)(height*(0.0075));

        int rvLargeMargin=(int)(height*(0.0149));

        int rvTextViewMargin=(int)(height*(0.0149));

        // Shared height for the add-more-items and checkout buttons, so the two match. On a
        // 1920-tall screen this is 157.
        int addMoreItemTextViewHeight=(int)(height*(0.0821));

        int imageHeightWidth=(int)(width*(0.0864));

        // Left inset that lines the summary rows (subtotal, discounts, tax, delivery, total) and
        // billing address up past the row icons. On a 1080-wide screen this is 173.
        int marginStartLeft=(int)(width*(0.1605));

        int marginStartLeft1=(int)(height*(0.0224));

        // Fixed width for the paired dialog buttons. On a 1080-wide screen this is 159, with a
        // vertical padding of 20 from marginStartLeft3.
        int marginStartLeft2=(int)(width*(0.1481));

        int marginStartLeft3=(int)(height*(0.0109));

        // marginStartLeft4 and marginStartLeft5 use the same factors as marginStartLeft and
        // marginStartLeft1, so they always hold the same values. Changing one pair without the
        // other moves the dialog buttons out of line with the summary rows.
        int marginStartLeft4=(int)(width*(0.1605));

        int marginStartLeft5=(int)(height*(0.0224));

        // Height for both date and time pickers in the time-selection dialog. On a 1920-tall
        // screen this is 492.
        int savedResultWidthHeight=(int)(height*(0.2566));

        // Side inset for every centered dialog card. On a 1080-wide screen this is 106.
        int alertRVMargin=(int)(width*(0.0988));

        // Used both as the empty-basket image size and as the Glide override size. The decoded
        // bitmap then matches the view size, 666x666 on a 1080-wide screen.
        int noBasketImageWidthHeight=(int)(width*(0.6172));

        int margin=(int)(height*(0.0224));

        int margin1=(int)(width*(0.0741));

        int margin3=(int)(width*(0.0247));

        int margin4=(int)(height*(0.012));

        int margin5=(int)(width*(0.0494));

        int width1=(int)(width*(0.205));

        int height1=(int)(height*(0.06));

        int padding1=(int)(height*(0.0109));

        int height2=(int)(height*(0.276));

        int height3=(int)(height*(0.05));

        int cancelSkipWidth=(int)(width*(0.1681));

        // Small vertical gap around the item divider. It is derived from width, and on a 1080-wide
        // screen it is 18.
        int items=(int)(width*(0.0170));

        // Right padding on each order-type line keeps its text clear of the edit icon beside it.
        orderTypeTextView1.setPadding(0,0,(int)(width*(0.0247)),0);
        orderTypeTextView2.setPadding(0,0,(int)(width*(0.0247)),0);
        orderTypeTextView3.setPadding(0,0,(int)(width*(0.0247)),0);

        // Each block casts to the LayoutParams type of the view's parent. If a view is moved to a
        // different parent type in the layout XML, the matching cast here throws
        // ClassCastException.
        LinearLayout.LayoutParams slideMenuLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        slideMenuLayoutParams.height = slideMenuLayoutHeight;
        slideMenuLayout.setLayoutParams(slideMenuLayoutParams);

        LinearLayout.LayoutParams slideMenuHomeImageViewParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuHomeImageViewParams.setMargins(rvMargin, 0, rvMargin, 0);
        slideMenuHomeImageViewParams.width = imageHeightWidth;
        slideMenuHomeImageViewParams.height = imageHeightWidth;
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageViewParams);
        // Gives the home button initial focus, so screen-reader users land on it first.
        slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView, getResources().getString(R.string.ada_voice_note_for_home), "button", false);

        RelativeLayout.LayoutParams scrollViewParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        scrollViewParams.setMargins(scrollViewMargin, 0, scrollViewMargin, 0);
        scrollView.setLayoutParams(scrollViewParams);

        LinearLayout.LayoutParams storeLayoutParams = (LinearLayout.LayoutParams) storeLayout.getLayoutParams();
        storeLayoutParams.setMargins(rvMargin, rvSmallMargin, rvMargin, 0);
        storeLayout.setLayoutParams(storeLayoutParams);

        RelativeLayout.LayoutParams storeImageViewParams = (RelativeLayout.LayoutParams) storeImageView.getLayoutParams();
        storeImageViewParams.setMargins(0, 0, rvMargin, 0);
        storeImageViewParams.width = rvImageMargin;
        storeImageViewParams.height = rvImageMargin;
        storeImageView.setLayoutParams(storeImageViewParams);

        RelativeLayout.LayoutParams storeNameTextViewParams = (RelativeLayout.LayoutParams) storeNameTextView.getLayoutParams();
        storeNameTextViewParams.setMargins(0, 0, rvMargin, 0);
        storeNameTextView.setLayoutParams(storeNameTextViewParams);

        RelativeLayout.LayoutParams storeEditImageViewParams = (RelativeLayout.LayoutParams) storeEditImageView.getLayoutParams();
        storeEditImageViewParams.setMargins(0, 0, 0, 0);
        storeEditImageViewParams.width = rvMargin1;
        storeEditImageViewParams.height = rvMargin1;
        storeEditImageView.setLayoutParams(storeEditImageViewParams);

        LinearLayout.LayoutParams storeDividerTextViewParams = (LinearLayout.LayoutParams) storeDividerTextView.getLayoutParams();
        storeDividerTextViewParams.setMargins(rvMargin, rvLargeMargin, rvMargin, 0);
        storeDividerTextView.setLayoutParams(storeDividerTextViewParams);

        LinearLayout.LayoutParams orderTypeLayoutParams = (LinearLayout.LayoutParams) orderTypeLayout.getLayoutParams();
        orderTypeLayoutParams.setMargins(rvMargin, rvLargeMargin, rvMargin, 0);
        orderTypeLayout.setLayoutParams(orderTypeLayoutParams);

        RelativeLayout.LayoutParams orderTypeImageViewParams = (RelativeLayout.LayoutParams) orderTypeImageView.getLayoutParams();
        orderTypeImageViewParams.setMargins(0, 0, rvMargin, 0);
        orderTypeImageViewParams.width = imageHeightWidth;
        orderTypeImageViewParams.height = imageHeightWidth;
        orderTypeImageView.setLayoutParams(orderTypeImageViewParams);

        LinearLayout.LayoutParams billingAddressLayoutParams = (LinearLayout.LayoutParams) billingAddressLayout.getLayoutParams();
        billingAddressLayoutParams.setMargins(marginStartLeft, 0, rvMargin, 0);
        billingAddressLayout.setLayoutParams(billingAddressLayoutParams);

        LinearLayout.LayoutParams addressEditImageViewParams = (LinearLayout.LayoutParams) addressEditImageView.getLayoutParams();
        addressEditImageViewParams.setMargins(0, 0, rvMargin, 0);
        addressEditImageViewParams.width = rvMargin1;
        addressEditImageViewParams.height = rvMargin1;
        addressEditImageView.setLayoutParams(addressEditImageViewParams);

        LinearLayout.LayoutParams orderTypeDividerTextViewParams = (LinearLayout.LayoutParams) orderTypeDividerTextView.getLayoutParams();
        orderTypeDividerTextViewParams.setMargins(rvMargin, rvLargeMargin, rvMargin, 0);
        orderTypeDividerTextView.setLayoutParams(orderTypeDividerTextViewParams);

        LinearLayout.LayoutParams dateLayoutParams = (LinearLayout.LayoutParams) dateLayout.getLayoutParams();
        dateLayoutParams.setMargins(rvMargin, rvLargeMargin, rvMargin, rvLargeMargin);
        dateLayout.setLayoutParams(dateLayoutParams);

        RelativeLayout.LayoutParams dateImageViewParams = (RelativeLayout.LayoutParams) dateImageView.getLayoutParams();
        dateImageViewParams.setMargins(0, 0, rvMargin, 0);
        dateImageViewParams.width = rvImageMargin;
        dateImageViewParams.height = rvImageMargin;
        dateImageView.setLayoutParams(dateImageViewParams);

        LinearLayout.LayoutParams dateDividerTextViewParams = (LinearLayout.LayoutParams) dateDividerTextView.getLayoutParams();
        dateDividerTextViewParams.setMargins(rvMargin, 0, rvMargin, 0);
        dateDividerTextView.setLayoutParams(dateDividerTextViewParams);

        LinearLayout.LayoutParams couponLayoutParams = (LinearLayout.LayoutParams) couponLayout.getLayoutParams();
        couponLayoutParams.setMargins(rvMargin, rvLargeMargin, rvMargin, rvLargeMargin);
        couponLayout.setLayoutParams(couponLayoutParams);

        RelativeLayout.LayoutParams couponImageViewParams = (RelativeLayout.LayoutParams) couponImageView.getLayoutParams();
        couponImageViewParams.setMargins(0, 0, rvMargin, 0);
        couponImageViewParams.width = rvImageMargin;
        couponImageViewParams.height = rvImageMargin;
        couponImageView.setLayoutParams(couponImageViewParams);

        LinearLayout.LayoutParams couponDividerTextViewParams = (LinearLayout.LayoutParams) couponDividerTextView.getLayoutParams();
        couponDividerTextViewParams.setMargins(rvMargin, 0, rvMargin, 0);
        couponDividerTextView.setLayoutParams(couponDividerTextViewParams);

        LinearLayout.LayoutParams rewardLayoutParams = (LinearLayout.LayoutParams) rewardLayout.getLayoutParams();
        rewardLayoutParams.setMargins(rvMargin, rvLargeMargin, rvMargin, 0);
        rewardLayout.setLayoutParams(rewardLayoutParams);

        RelativeLayout.LayoutParams rewardImageViewParams = (RelativeLayout.LayoutParams) rewardImageView.getLayoutParams();
        rewardImageViewParams.setMargins(0, 0, rvMargin, 0);
        rewardImageViewParams.width = rvImageMargin;
        rewardImageViewParams.height = rvImageMargin;
        rewardImageView.setLayoutParams(rewardImageViewParams);

        RelativeLayout.LayoutParams rewardEditTextViewParams = (RelativeLayout.LayoutParams) rewardEditTextView.getLayoutParams();
        rewardEditTextViewParams.setMargins(0, 0, 0, 0);
        rewardEditTextView.setLayoutParams(rewardEditTextViewParams);

        LinearLayout.LayoutParams applyRewardTextViewParams = (LinearLayout.LayoutParams) applyRewardTextView.getLayoutParams();
        applyRewardTextViewParams.setMargins(0, 0, 0, rvLargeMargin);
        applyRewardTextView.setLayoutParams(applyRewardTextViewParams);

        LinearLayout.LayoutParams rewardDividerTextViewParams = (LinearLayout.LayoutParams) rewardDividerTextView.getLayoutParams();
        rewardDividerTextViewParams.setMargins(rvMargin, 0, rvMargin, 0);
        rewardDividerTextView.setLayoutParams(rewardDividerTextViewParams);

        LinearLayout.LayoutParams itemListLayoutParams = (LinearLayout.LayoutParams) itemListLayout.getLayoutParams();
        itemListLayoutParams.setMargins(rvMargin, rvLargeMargin, rvMargin, 0);
        itemListLayout.setLayoutParams(itemListLayoutParams);

        RelativeLayout.LayoutParams itemListImageViewParams = (RelativeLayout.LayoutParams) itemListImageView.getLayoutParams();
        itemListImageViewParams.setMargins(0, 0, rvMargin, 0);
        itemListImageViewParams.width = rvImageMargin;
        itemListImageViewParams.height = rvImageMargin;
        itemListImageView.setLayoutParams(itemListImageViewParams);

        RelativeLayout.LayoutParams itemListTextViewParams = (RelativeLayout.LayoutParams) itemListTextView.getLayoutParams();
        // The bottom margin is half the top margin. With rvLargeMargin 28, that is 28 on top and
        // 14 below.
        itemListTextViewParams.setMargins(0, rvLargeMargin, 0, rvLargeMargin / 2);
        itemListTextView.setLayoutParams(itemListTextViewParams);

        LinearLayout.LayoutParams itemRecyclerViewParams = (LinearLayout.LayoutParams) itemRecyclerView.getLayoutParams();
        itemRecyclerViewParams.setMargins(0, rvLargeMargin, 0, rvLargeMargin);
        itemRecyclerView.setLayoutParams(itemRecyclerViewParams);

        LinearLayout.LayoutParams itemDividerTextViewParams = (LinearLayout.LayoutParams) itemDividerTextView.getLayoutParams();
        itemDividerTextViewParams.setMargins(rvMargin, items, rvMargin, items);
        itemDividerTextView.setLayoutParams(itemDividerTextViewParams);

        LinearLayout.LayoutParams addMoreItemsTextViewParams = (LinearLayout.LayoutParams) addMoreItemsTextView.getLayoutParams();
        addMoreItemsTextViewParams.setMargins(rvMargin, rvLargeMargin, rvMargin, rvLargeMargin);
        addMoreItemsTextViewParams.height = addMoreItemTextViewHeight;
        addMoreItemsTextView.setLayoutParams(addMoreItemsTextViewParams);
        AppUtil.setADALabelWithRoleAndHeading(addMoreItemsTextView, getResources().getString(R.string.basket_add_item_text), "button", false);

        LinearLayout.LayoutParams subtotalLayoutParams = (LinearLayout.LayoutParams) subtotalLayout.getLayoutParams();
        subtotalLayoutParams.setMargins(marginStartLeft, rvLargeMargin, rvMargin, rvLargeMargin);
        subtotalLayout.setLayoutParams(subtotalLayoutParams);

        LinearLayout.LayoutParams subtotalDividerTextViewParams = (LinearLayout.LayoutParams) subtotalDividerTextView.getLayoutParams();
        subtotalDividerTextViewParams.setMargins(rvMargin, 0, rvMargin, 0);
        subtotalDividerTextView.setLayoutParams(subtotalDividerTextViewParams);

        LinearLayout.LayoutParams automaticDiscountLayoutParams = (LinearLayout.LayoutParams) automaticDiscountLayout.getLayoutParams();
        automaticDiscountLayoutParams.setMargins(marginStartLeft, rvLargeMargin, rvMargin, rvLargeMargin);
        automaticDiscountLayout.setLayoutParams(automaticDiscountLayoutParams);

        LinearLayout.LayoutParams discountLayoutParams = (LinearLayout.LayoutParams) discountLayout.getLayoutParams();
        discountLayoutParams.setMargins(marginStartLeft, rvLargeMargin, rvMargin, rvLargeMargin);
        discountLayout.setLayoutParams(discountLayoutParams);

        LinearLayout.LayoutParams automaticDiscountDividerTextViewParams = (LinearLayout.LayoutParams) automaticDiscountDividerTextView.getLayoutParams();
        automaticDiscountDividerTextViewParams.setMargins(rvMargin, 0, rvMargin, 0);
        automaticDiscountDividerTextView.setLayoutParams(automaticDiscountDividerTextViewParams);

        LinearLayout.LayoutParams discountDividerTextViewParams = (LinearLayout.LayoutParams) discountDividerTextView.getLayoutParams();
        discountDividerTextViewParams.setMargins(rvMargin, 0, rvMargin, 0);
        discountDividerTextView.setLayoutParams(discountDividerTextViewParams);

        LinearLayout.LayoutParams taxLayoutParams = (LinearLayout.LayoutParams) taxLayout.getLayoutParams();
        taxLayoutParams.setMargins(marginStartLeft, rvLargeMargin, rvMargin, rvLargeMargin);
        taxLayout.setLayoutParams(taxLayoutParams);

        LinearLayout.LayoutParams recyclerViewActiveTaxParams = (LinearLayout.LayoutParams) recyclerViewActiveTax.getLayoutParams();
        recyclerViewActiveTaxParams.setMargins(0, rvLargeMargin, rvMargin, 0);
        recyclerViewActiveTax.setLayoutParams(recyclerViewActiveTaxParams);

        LinearLayout.LayoutParams taxDividerTextViewParams = (LinearLayout.LayoutParams) taxDividerTextView.getLayoutParams();
        taxDividerTextViewParams.setMargins(rvMargin, 0, rvMargin, 0);
        taxDividerTextView.setLayoutParams(taxDividerTextViewParams);

        LinearLayout.LayoutParams deliveryEstimateLayoutParams = (LinearLayout.LayoutParams) deliveryEstimateLayout.getLayoutParams();
        deliveryEstimateLayoutParams.setMargins(marginStartLeft, rvLargeMargin, rvMargin, rvLargeMargin);
        deliveryEstimateLayout.setLayoutParams(deliveryEstimateLayoutParams);

        LinearLayout.LayoutParams deliveryEstimateDividerTextViewParams = (LinearLayout.LayoutParams) deliveryEstimateDividerTextView.getLayoutParams();
        deliveryEstimateDividerTextViewParams.setMargins(rvMargin, 0, rvMargin, 0);
        deliveryEstimateDividerTextView.setLayoutParams(deliveryEstimateDividerTextViewParams);

        LinearLayout.LayoutParams estimatedTotalLayoutParams = (LinearLayout.LayoutParams) estimatedTotalLayout.getLayoutParams();
        estimatedTotalLayoutParams.setMargins(marginStartLeft, rvLargeMargin, rvMargin, rvLargeMargin);
        estimatedTotalLayout.setLayoutParams(estimatedTotalLayoutParams);

        LinearLayout.LayoutParams estimatedTotalDividerTextViewParams = (LinearLayout.LayoutParams) estimatedTotalDividerTextView.getLayoutParams();
        estimatedTotalDividerTextViewParams.setMargins(rvMargin, 0, rvMargin, 0);
        estimatedTotalDividerTextView.setLayoutParams(estimatedTotalDividerTextViewParams);

        RelativeLayout.LayoutParams checkoutTextViewParams = (RelativeLayout.LayoutParams) checkoutTextView.getLayoutParams();
        checkoutTextViewParams.height = addMoreItemTextViewHeight;
        checkoutTextView.setLayoutParams(checkoutTextViewParams);

        // The dialog cards sit in FrameLayouts, so their params are FrameLayout.LayoutParams. The
        // same rvMargin*2 horizontal padding is repeated on each card so the cards match in inner
        // width.
        FrameLayout.LayoutParams orderTypeAlertRelativeLayoutParams = (FrameLayout.LayoutParams) orderTypeAlertRelativeLayout.getLayoutParams();
        orderTypeAlertRelativeLayoutParams.setMargins(alertRVMargin, margin, alertRVMargin, rvLargeMargin);
        orderTypeAlertRelativeLayout.setLayoutParams(orderTypeAlertRelativeLayoutParams);
        orderTypeAlertRelativeLayout.setPadding(rvMargin*2,0,rvMargin*2,0);

        FrameLayout.LayoutParams orderTypeAlertRelativeLayout1Params = (FrameLayout.LayoutParams) orderTypeAlertRelativeLayout1.getLayoutParams();
        orderTypeAlertRelativeLayout1Params.setMargins(alertRVMargin, margin, alertRVMargin, rvLargeMargin);
        orderTypeAlertRelativeLayout1.setLayoutParams(orderTypeAlertRelativeLayout1Params);
        orderTypeAlertRelativeLayout1.setPadding(rvMargin*2,0,rvMargin*2,0);

        RelativeLayout.LayoutParams orderTypeAlertTitleTextViewParams = (RelativeLayout.LayoutParams) orderTypeAlertTitleTextView.getLayoutParams();
        orderTypeAlertTitleTextViewParams.setMargins(0, margin, 0, rvTextViewMargin);
        orderTypeAlertTitleTextView.setLayoutParams(orderTypeAlertTitleTextViewParams);

        RelativeLayout.LayoutParams orderTypeAlertTitleTextView1Params = (RelativeLayout.LayoutParams) orderTypeAlertTitleTextView1.getLayoutParams();
        orderTypeAlertTitleTextView1Params.setMargins(0, margin, 0, rvTextViewMargin);
        orderTypeAlertTitleTextView1.setLayoutParams(orderTypeAlertTitleTextView1Params);

        RelativeLayout.LayoutParams orderTypePickupCheckBoxParams = (RelativeLayout.LayoutParams) orderTypePickupCheckBox.getLayoutParams();
        orderTypePickupCheckBoxParams.width = rvMargin1;
        orderTypePickupCheckBoxParams.height = rvMargin1;
        orderTypePickupCheckBox.setLayoutParams(orderTypePickupCheckBoxParams);

        RelativeLayout.LayoutParams orderTypeDividerTextView1Params = (RelativeLayout.LayoutParams) orderTypeDividerTextView1.getLayoutParams();
        orderTypeDividerTextView1Params.setMargins(0,rvSmallMargin,0,rvSmallMargin);
        orderTypeDividerTextView1.setLayoutParams(orderTypeDividerTextView1Params);

        RelativeLayout.LayoutParams orderTypeDeliveryCheckBoxParams = (RelativeLayout.LayoutParams) orderTypeDeliveryCheckBox.getLayoutParams();
        orderTypeDeliveryCheckBoxParams.width = rvMargin1;
        orderTypeDeliveryCheckBoxParams.height = rvMargin1;
        orderTypeDeliveryCheckBox.setLayoutParams(orderTypeDeliveryCheckBoxParams);

        RelativeLayout.LayoutParams orderTypeCheckBox1Params = (RelativeLayout.LayoutParams) orderTypeCheckBox1.getLayoutParams();
        orderTypeCheckBox1Params.width = rvMargin1;
        orderTypeCheckBox1Params.height = rvMargin1;
        orderTypeCheckBox1.setLayoutParams(orderTypeCheckBox1Params);

        RelativeLayout.LayoutParams orderTypeCheckBox2Params = (RelativeLayout.LayoutParams) orderTypeCheckBox2.getLayoutParams();
        orderTypeCheckBox2Params.width = rvMargin1;
        orderTypeCheckBox2Params.height = rvMargin1;
        orderTypeCheckBox2.setLayoutParams(orderTypeCheckBox2Params);

        RelativeLayout.LayoutParams orderTypeCheckBox3Params = (RelativeLayout.LayoutParams) orderTypeCheckBox3.getLayoutParams();
        orderTypeCheckBox3Params.width = rvMargin1;
        orderTypeCheckBox3Params.height = rvMargin1;
        orderTypeCheckBox3.setLayoutParams(orderTypeCheckBox3Params);

        RelativeLayout.LayoutParams orderTypeDividerTextView2Params = (RelativeLayout.LayoutParams) orderTypeDividerTextView2.getLayoutParams();
        orderTypeDividerTextView2Params.setMargins(0,rvSmallMargin,0,rvSmallMargin);
        orderTypeDividerTextView2.setLayoutParams(orderTypeDividerTextView2Params);

        RelativeLayout.LayoutParams orderTypeDividerTextView3Params = (RelativeLayout.LayoutParams) orderTypeDividerTextView3.getLayoutParams();
        orderTypeDividerTextView3Params.setMargins(0,rvSmallMargin,0,rvSmallMargin);
        orderTypeDividerTextView3.setLayoutParams(orderTypeDividerTextView3Params);

        RelativeLayout.LayoutParams orderTypeCurbsideCheckBoxParams = (RelativeLayout.LayoutParams) orderTypeCurbsideCheckBox.getLayoutParams();
        orderTypeCurbsideCheckBoxParams.width = rvMargin1;
        orderTypeCurbsideCheckBoxParams.height = rvMargin1;
        orderTypeCurbsideCheckBox.setLayoutParams(orderTypeCurbsideCheckBoxParams);

        RelativeLayout.LayoutParams orderTypeAlertApplyTextViewParams = (RelativeLayout.LayoutParams) orderTypeAlertApplyTextView.getLayoutParams();
        // Apply takes the left margin and Cancel takes the mirrored right margin. Both have equal
        // widths, so the pair sits symmetrically in the dialog.
        orderTypeAlertApplyTextViewParams.setMargins(marginStartLeft4, marginStartLeft5, 0, marginStartLeft5);
        orderTypeAlertApplyTextViewParams.width = marginStartLeft2;
        orderTypeAlertApplyTextView.setLayoutParams(orderTypeAlertApplyTextViewParams);
        orderTypeAlertApplyTextView.setPadding(0, marginStartLeft3, 0, marginStartLeft3);

        RelativeLayout.LayoutParams orderTypeAlertCancelTextViewParams = (RelativeLayout.LayoutParams) orderTypeAlertCancelTextView.getLayoutParams();
        orderTypeAlertCancelTextViewParams.setMargins(0, marginStartLeft5, marginStartLeft4, marginStartLeft5);
        orderTypeAlertCancelTextViewParams.width = marginStartLeft2;
        orderTypeAlertCancelTextView.setLayoutParams(orderTypeAlertCancelTextViewParams);
        orderTypeAlertCancelTextView.setPadding(0, marginStartLeft3, 0, marginStartLeft3);

        FrameLayout.LayoutParams timeAlertRelativeLayoutParams = (FrameLayout.LayoutParams) timeAlertRelativeLayout.getLayoutParams();
        timeAlertRelativeLayoutParams.setMargins(alertRVMargin, margin, alertRVMargin, rvLargeMargin);
        timeAlertRelativeLayout.setLayoutParams(timeAlertRelativeLayoutParams);
        timeAlertRelativeLayout.setPadding(rvMargin*2,0,rvMargin*2,0);

        RelativeLayout.LayoutParams timeAlertTitleTextViewParams = (RelativeLayout.LayoutParams) timeAlertTitleTextView.getLayoutParams();
        // The title insets are half the base margin. With rvMargin 39, this gives 19 on each side
        // because of integer division.
        timeAlertTitleTextViewParams.setMargins(rvMargin / 2, margin, rvMargin / 2, rvTextViewMargin);
        timeAlertTitleTextView.setLayoutParams(timeAlertTitleTextViewParams);

        RelativeLayout.LayoutParams timeAlertAsapCheckBoxParams = (RelativeLayout.LayoutParams) timeAlertAsapCheckBox.getLayoutParams();
        timeAlertAsapCheckBoxParams.width = rvMargin1;
        timeAlertAsapCheckBoxParams.height = rvMargin1;
        timeAlertAsapCheckBox.setLayoutParams(timeAlertAsapCheckBoxParams);

        RelativeLayout.LayoutParams timeAlertAsapDividerTextViewParams = (RelativeLayout.LayoutParams) timeAlertAsapDividerTextView.getLayoutParams();
        timeAlertAsapDividerTextViewParams.setMargins(0, rvSmallMargin, 0, rvSmallMargin);
        timeAlertAsapDividerTextView.setLayoutParams(timeAlertAsapDividerTextViewParams);

        RelativeLayout.LayoutParams timeAlertLaterCheckBoxParams = (RelativeLayout.LayoutParams) timeAlertLaterCheckBox.getLayoutParams();
        timeAlertLaterCheckBoxParams.width = rvMargin1;
        timeAlertLaterCheckBoxParams.height = rvMargin1;
        timeAlertLaterCheckBox.setLayoutParams(timeAlertLaterCheckBoxParams);

        RelativeLayout.LayoutParams timeAlertLaterDividerTextViewParams = (RelativeLayout.LayoutParams) timeAlertLaterDividerTextView.getLayoutParams();
        timeAlertLaterDividerTextViewParams.setMargins(0, rvSmallMargin, 0, rvSmallMargin);
        timeAlertLaterDividerTextView.setLayoutParams(timeAlertLaterDividerTextViewParams);

        RelativeLayout.LayoutParams timeAlertApplyTextViewParams = (RelativeLayout.LayoutParams) timeAlertApplyTextView.getLayoutParams();
        timeAlertApplyTextViewParams.setMargins(marginStartLeft4, marginStartLeft5, 0, marginStartLeft5);
        timeAlertApplyTextViewParams.width = marginStartLeft2;
        timeAlertApplyTextView.setLayoutParams(timeAlertApplyTextViewParams);
        timeAlertApplyTextView.setPadding(0, marginStartLeft3, 0, marginStartLeft3);

        RelativeLayout.LayoutParams timeAlertCancelTextViewParams = (RelativeLayout.LayoutParams) timeAlertCancelTextView.getLayoutParams();
        timeAlertCancelTextViewParams.setMargins(0, marginStartLeft5, marginStartLeft4, marginStartLeft5);
        timeAlertCancelTextViewParams.width = marginStartLeft2;
        timeAlertCancelTextView.setLayoutParams(timeAlertCancelTextViewParams);
        timeAlertCancelTextView.setPadding(0, marginStartLeft3, 0, marginStartLeft3);

        FrameLayout.LayoutParams timeSelectionAlertRelativeLayoutParams = (FrameLayout.LayoutParams) timeSelectionAlertRelativeLayout.getLayoutParams();
        timeSelectionAlertRelativeLayoutParams.setMargins(alertRVMargin, margin, alertRVMargin, rvLargeMargin);
        timeSelectionAlertRelativeLayout.setLayoutParams(timeSelectionAlertRelativeLayoutParams);
        timeSelectionAlertRelativeLayout.setPadding(rvMargin*2,0,rvMargin*2,0);

        RelativeLayout.LayoutParams timeSelectionAlertTitleTextViewParams = (RelativeLayout.LayoutParams) timeSelectionAlertTitleTextView.getLayoutParams();
        // No bottom margin here. The date title below supplies its own top margin instead.
        timeSelectionAlertTitleTextViewParams.setMargins(rvMargin / 2, margin, rvMargin / 2, 0);
        timeSelectionAlertTitleTextView.setLayoutParams(timeSelectionAlertTitleTextViewParams);

        RelativeLayout.LayoutParams timeSelectionAlertDateTitleTextViewParams = (RelativeLayout.LayoutParams) timeSelectionAlertDateTitleTextView.getLayoutParams();
        timeSelectionAlertDateTitleTextViewParams.setMargins(rvMargin, margin, 0, 0);
        timeSelectionAlertDateTitleTextView.setLayoutParams(timeSelectionAlertDateTitleTextViewParams);

        RelativeLayout.LayoutParams timeSelectionAlertDatePickerParams = (RelativeLayout.LayoutParams) timeSelectionAlertDatePicker.getLayoutParams();
        timeSelectionAlertDatePickerParams.height = savedResultWidthHeight;
        timeSelectionAlertDatePicker.setLayoutParams(timeSelectionAlertDatePickerParams);

        RelativeLayout.LayoutParams timeSelectionAlertTimeTitleTextViewParams = (RelativeLayout.LayoutParams) timeSelectionAlertTimeTitleTextView.getLayoutParams();
        timeSelectionAlertTimeTitleTextViewParams.setMargins(rvMargin, 0, 0, 0);
        timeSelectionAlertTimeTitleTextView.setLayoutParams(timeSelectionAlertTimeTitleTextViewParams);

        RelativeLayout.LayoutParams timeSelectionAlertTimePickerParams = (RelativeLayout.LayoutParams) timeSelectionAlertTimePicker.getLayoutParams();
        timeSelectionAlertTimePickerParams.height = savedResultWidthHeight;
        timeSelectionAlertTimePicker.setLayoutParams(timeSelectionAlertTimePickerParams);

        RelativeLayout.LayoutParams timeSelectionAlertApplyTextViewParams = (RelativeLayout.LayoutParams) timeSelectionAlertApplyTextView.getLayoutParams();
        timeSelectionAlertApplyTextViewParams.setMargins(marginStartLeft4, 0, 0, marginStartLeft5);
        timeSelectionAlertApplyTextViewParams.width = marginStartLeft2;
        timeSelectionAlertApplyTextView.setLayoutParams(timeSelectionAlertApplyTextViewParams);
        timeSelectionAlertApplyTextView.setPadding(0, marginStartLeft3, 0, marginStartLeft3);

        RelativeLayout.LayoutParams timeSelectionAlertCancelTextViewParams = (RelativeLayout.LayoutParams) timeSelectionAlertCancelTextView.getLayoutParams();
        timeSelectionAlertCancelTextViewParams.setMargins(0, 0, marginStartLeft4, marginStartLeft5);
        timeSelectionAlertCancelTextViewParams.width = marginStartLeft2;
        timeSelectionAlertCancelTextView.setLayoutParams(timeSelectionAlertCancelTextViewParams);
        timeSelectionAlertCancelTextView.setPadding(0, marginStartLeft3, 0, marginStartLeft3);

        FrameLayout.LayoutParams couponAlertRelativeLayoutParams = (FrameLayout.LayoutParams) couponAlertRelativeLayout.getLayoutParams();
        couponAlertRelativeLayoutParams.setMargins(alertRVMargin, 0, alertRVMargin, 0);
        couponAlertRelativeLayout.setLayoutParams(couponAlertRelativeLayoutParams);
        couponAlertRelativeLayout.setPadding(rvMargin*2,0,rvMargin*2,0);

        RelativeLayout.LayoutParams couponAlertTitleTextViewParams = (RelativeLayout.LayoutParams) couponAlertTitleTextView.getLayoutParams();
        couponAlertTitleTextViewParams.setMargins(0, rvTextViewMargin * 2, 0, 0);
        couponAlertTitleTextView.setLayoutParams(couponAlertTitleTextViewParams);

        RelativeLayout.LayoutParams couponAlertEditTextParams = (RelativeLayout.LayoutParams) couponAlertEditText.getLayoutParams();
        couponAlertEditTextParams.setMargins(0, rvLargeMargin * 2, 0, rvLargeMargin * 2);
        couponAlertEditText.setLayoutParams(couponAlertEditTextParams);
        // The bottom padding of 10 is in raw pixels, not a screen fraction, so it does not scale
        // with the screen.
        couponAlertEditText.setPadding(0,0,scrollViewMargin,10);

        RelativeLayout.LayoutParams couponAlertApplyTextViewParams = (RelativeLayout.LayoutParams) couponAlertApplyTextView.getLayoutParams();
        couponAlertApplyTextViewParams.setMargins(marginStartLeft4, rvLargeMargin, 0, marginStartLeft5);
        couponAlertApplyTextViewParams.width = marginStartLeft2;
        couponAlertApplyTextView.setLayoutParams(couponAlertApplyTextViewParams);
        couponAlertApplyTextView.setPadding(0, marginStartLeft3, 0, marginStartLeft3);

        RelativeLayout.LayoutParams couponAlertCancelTextViewParams = (RelativeLayout.LayoutParams) couponAlertCancelTextView.getLayoutParams();
        couponAlertCancelTextViewParams.setMargins(0, rvLargeMargin, marginStartLeft4, marginStartLeft5);
        couponAlertCancelTextViewParams.width = marginStartLeft2;
        couponAlertCancelTextView.setLayoutParams(couponAlertCancelTextViewParams);
        couponAlertCancelTextView.setPadding(0, marginStartLeft3, 0, marginStartLeft3);

        FrameLayout.LayoutParams deleteCouponAlertRelativeLayoutParams = (FrameLayout.LayoutParams) deleteCouponAlertRelativeLayout.getLayoutParams();
        deleteCouponAlertRelativeLayoutParams.setMargins(alertRVMargin, 0, alertRVMargin, 0);
        deleteCouponAlertRelativeLayout.setLayoutParams(deleteCouponAlertRelativeLayoutParams);
        // This card has only bottom padding. Its rows set their own insets through
        // scrollViewMargin*2 and margin3.
        deleteCouponAlertRelativeLayout.setPadding(0,0,0,margin);

        RelativeLayout.LayoutParams deleteCouponAlertTitleLayoutParams = (RelativeLayout.LayoutParams) deleteCouponAlertTitleLayout.getLayoutParams();
        deleteCouponAlertTitleLayoutParams.setMargins(scrollViewMargin * 2, margin, margin3, margin / 2);
        deleteCouponAlertTitleLayout.setLayoutParams(deleteCouponAlertTitleLayoutParams);

        LinearLayout.LayoutParams deleteCouponAlertCancelImageViewParams = (LinearLayout.LayoutParams) deleteCouponAlertCancelImageView.getLayoutParams();
        deleteCouponAlertCancelImageViewParams.width = rvMargin1;
        deleteCouponAlertCancelImageViewParams.height = rvMargin1;
        deleteCouponAlertCancelImageView.setLayoutParams(deleteCouponAlertCancelImageViewParams);

        RelativeLayout.LayoutParams deleteCouponAlertDeleteLayoutParams = (RelativeLayout.LayoutParams) deleteCouponAlertDeleteLayout.getLayoutParams();
        deleteCouponAlertDeleteLayoutParams.setMargins(scrollViewMargin * 2, margin, margin3, margin / 2);
        deleteCouponAlertDeleteLayout.setLayoutParams(deleteCouponAlertDeleteLayoutParams);

        LinearLayout.LayoutParams deleteCouponAlertDeleteImageViewParams = (LinearLayout.LayoutParams) deleteCouponAlertDeleteImageView.getLayoutParams();
        deleteCouponAlertDeleteImageViewParams.width = rvMargin1;
        deleteCouponAlertDeleteImageViewParams.height = rvMargin1;
        deleteCouponAlertDeleteImageView.setLayoutParams(deleteCouponAlertDeleteImageViewParams);

        FrameLayout.LayoutParams deleteAlertRelativeLayoutParams = (FrameLayout.LayoutParams) deleteAlertRelativeLayout.getLayoutParams();
        deleteAlertRelativeLayoutParams.setMargins(alertRVMargin, 0, alertRVMargin, 0);
        deleteAlertRelativeLayout.setLayoutParams(deleteAlertRelativeLayoutParams);
        deleteAlertRelativeLayout.setPadding(rvMargin*2,0,rvMargin*2,0);

        RelativeLayout.LayoutParams deleteAlertTitleTextViewParams = (RelativeLayout.LayoutParams) deleteAlertTitleTextView.getLayoutParams();
        deleteAlertTitleTextViewParams.setMargins(0, rvTextViewMargin * 2, 0, 0);
        deleteAlertTitleTextView.setLayoutParams(deleteAlertTitleTextViewParams);

        RelativeLayout.LayoutParams deleteAlertApplyTextViewParams = (RelativeLayout.LayoutParams) deleteAlertApplyTextView.getLayoutParams();
        deleteAlertApplyTextViewParams.setMargins(marginStartLeft4, rvLargeMargin * 2, 0, marginStartLeft5);
        deleteAlertApplyTextViewParams.width = marginStartLeft2;
        deleteAlertApplyTextView.setLayoutParams(deleteAlertApplyTextViewParams);
        deleteAlertApplyTextView.setPadding(0, marginStartLeft3, 0, marginStartLeft3);

        RelativeLayout.LayoutParams deleteAlertCancelTextViewParams = (RelativeLayout.LayoutParams) deleteAlertCancelTextView.getLayoutParams();
        deleteAlertCancelTextViewParams.setMargins(0, rvLargeMargin * 2, marginStartLeft4, marginStartLeft5);
        deleteAlertCancelTextViewParams.width = marginStartLeft2;
        deleteAlertCancelTextView.setLayoutParams(deleteAlertCancelTextViewParams);
        deleteAlertCancelTextView.setPadding(0, marginStartLeft3, 0, marginStartLeft3);

        FrameLayout.LayoutParams editAlertRelativeLayoutParams = (FrameLayout.LayoutParams) editAlertRelativeLayout.getLayoutParams();
        editAlertRelativeLayoutParams.setMargins(alertRVMargin, 0, alertRVMargin, 0);
        editAlertRelativeLayout.setLayoutParams(editAlertRelativeLayoutParams);
        editAlertRelativeLayout.setPadding(rvMargin*2,0,rvMargin*2,0);

        RelativeLayout.LayoutParams editAlertTitleTextViewParams = (RelativeLayout.LayoutParams) editAlertTitleTextView.getLayoutParams();
        editAlertTitleTextViewParams.setMargins(0, rvTextViewMargin * 2, 0, 0);
        editAlertTitleTextView.setLayoutParams(editAlertTitleTextViewParams);

        RelativeLayout.LayoutParams editAlertApplyTextViewParams = (RelativeLayout.LayoutParams) editAlertApplyTextView.getLayoutParams();
        editAlertApplyTextViewParams.setMargins(marginStartLeft4, rvLargeMargin * 2, 0, marginStartLeft5);
        editAlertApplyTextViewParams.width = marginStartLeft2;
        editAlertApplyTextView.setLayoutParams(editAlertApplyTextViewParams);
        editAlertApplyTextView.setPadding(0, marginStartLeft3, 0, marginStartLeft3);

        RelativeLayout.LayoutParams editAlertCancelTextViewParams = (RelativeLayout.LayoutParams) editAlertCancelTextView.getLayoutParams();
        editAlertCancelTextViewParams.setMargins(0, rvLargeMargin * 2, marginStartLeft4, marginStartLeft5);
        editAlertCancelTextViewParams.width = marginStartLeft2;
        editAlertCancelTextView.setLayoutParams(editAlertCancelTextViewParams);
        editAlertCancelTextView.setPadding(0, marginStartLeft3, 0, marginStartLeft3);

        LinearLayout.LayoutParams noBasketImageViewParams = (LinearLayout.LayoutParams) noBasketImageView.getLayoutParams();
        noBasketImageViewParams.height = noBasketImageWidthHeight;
        noBasketImageViewParams.width = noBasketImageWidthHeight;
        noBasketImageView.setLayoutParams(noBasketImageViewParams);

        RelativeLayout.LayoutParams delivery_exp_displayParams = (RelativeLayout.LayoutParams) delivery_exp_display.getLayoutParams();
        // The extra 25 on the right margin is in raw pixels added to the scaled value. On a
        // 1080-wide screen the margin becomes 39 + 25 = 64.
        delivery_exp_displayParams.setMargins(marginStartLeft4, rvLargeMargin, rvMargin + 25, rvLargeMargin);
        delivery_exp_display.setLayoutParams(delivery_exp_displayParams);
        delivery_exp_display.setPadding(0, 0,0, rvMargin * 2);

        // Loads the empty-basket image at the computed size with a placeholder. Any exception is
        // only logged, so layout sizing continues even if the image fails.
        try {
            Glide.with(this).load(R.drawable.basket_image).placeholder(R.drawable.loading_image).override(noBasketImageWidthHeight, noBasketImageWidthHeight).into(noBasketImageView);
        } catch (Exception e) {
            Log.e("Jalvivio", "setDynamicValues: ", e);
        }

        LinearLayout.LayoutParams noItemTextViewParams = (LinearLayout.LayoutParams) noItemTextView.getLayoutParams();
        noItemTextViewParams.setMargins(0, marginStartLeft1, 0, marginStartLeft1);
        noItemTextView.setLayoutParams(noItemTextViewParams);

        FrameLayout.LayoutParams startOrderTextViewParams = (FrameLayout.LayoutParams) startOrderTextView.getLayoutParams();
        startOrderTextViewParams.setMargins(rvMargin, marginStartLeft1, rvMargin, marginStartLeft1);
        startOrderTextView.setLayoutParams(startOrderTextViewParams);

        RelativeLayout.LayoutParams locationAlertMainLayoutParams = (RelativeLayout.LayoutParams) locationAlertMainLayout.getLayoutParams();
        locationAlertMainLayoutParams.setMargins(margin1, rvLargeMargin, margin1, rvLargeMargin);
        locationAlertMainLayout.setLayoutParams(locationAlertMainLayoutParams);

        FrameLayout.LayoutParams locationAlertLayoutParams = (FrameLayout.LayoutParams) locationAlertLayout.getLayoutParams();
        // Fixed dialog height of about 27.6% of the screen height, which is 529 on a 1920-tall
        // screen. The curbside popup below does not set a height.
        locationAlertLayoutParams.height = height2;
        locationAlertLayoutParams.setMargins(margin5, rvLargeMargin * 2, margin5, rvLargeMargin * 2);
        locationAlertLayout.setLayoutParams(locationAlertLayoutParams);

        RelativeLayout.LayoutParams locationAlertTextViewParams = (RelativeLayout.LayoutParams) locationAlertTextView.getLayoutParams();
        locationAlertTextViewParams.setMargins(0, margin4 * 2, margin5, margin4);
        locationAlertTextView.setLayoutParams(locationAlertTextViewParams);

        RelativeLayout.LayoutParams locationAlertMessageTextViewParams1 = (RelativeLayout.LayoutParams) locationAlertMessageTextView.getLayoutParams();
        locationAlertMessageTextViewParams1.setMargins(margin5, 0, margin5, rvLargeMargin);
        locationAlertMessageTextView.setLayoutParams(locationAlertMessageTextViewParams1);

        RelativeLayout.LayoutParams settingTextViewParams = (RelativeLayout.LayoutParams) settingTextView.getLayoutParams();
        // The outer margin is margin5, and the margin toward the partner button is three times
        // that. Setting and Cancel mirror each other, so on a 1080-wide screen these are 53 and
        // 159.
        settingTextViewParams.setMargins(margin5, rvLargeMargin, margin5 * 3, rvLargeMargin * 2);
        settingTextViewParams.width = width1;
        settingTextViewParams.height = height1;
        settingTextView.setLayoutParams(settingTextViewParams);
        // The vertical padding is half of padding1. With padding1 at 20 on a 1920-tall screen,
        // this gives 10 on top and 10 on the bottom.
        settingTextView.setPadding(0, padding1 / 2, 0, padding1 / 2);

        RelativeLayout.LayoutParams cancelTextViewParams = (RelativeLayout.LayoutParams) cancelTextView.getLayoutParams();
        cancelTextViewParams.setMargins(margin5 * 3, rvLargeMargin, margin5, rvLargeMargin * 2);
        cancelTextViewParams.width = width1;
        cancelTextViewParams.height = height1;
        cancelTextView.setLayoutParams(cancelTextViewParams);
        cancelTextView.setPadding(0, padding1 / 2, 0, padding1 / 2);

        RelativeLayout.LayoutParams curbsidePopupMainLayoutParams = (RelativeLayout.LayoutParams) curbsidePopupMainLayout.getLayoutParams();
        curbsidePopupMainLayoutParams.setMargins(margin1, rvLargeMargin, margin1, rvLargeMargin);
        curbsidePopupMainLayout.setLayoutParams(curbsidePopupMainLayoutParams);

        FrameLayout.LayoutParams curbsidePopupAlertLayoutParams = (FrameLayout.LayoutParams) curbsidePopupAlertLayout.getLayoutParams();
        curbsidePopupAlertLayoutParams.setMargins(margin5, rvLargeMargin * 2, margin5, rvLargeMargin * 2);
        curbsidePopupAlertLayout.setLayoutParams(curbsidePopupAlertLayoutParams);

        RelativeLayout.LayoutParams curbsideAlertTextViewParams = (RelativeLayout.LayoutParams) curbsideAlertTextView.getLayoutParams();
        curbsideAlertTextViewParams.setMargins(0, margin4 * 2, margin5, margin4);
        curbsideAlertTextView.setLayoutParams(curbsideAlertTextViewParams);

        RelativeLayout.LayoutParams curbsideAlertMessageTextViewParams1 = (RelativeLayout.LayoutParams) curbsideAlertMessageTextView.getLayoutParams();
        curbsideAlertMessageTextViewParams1.setMargins(margin5, 0, margin5, rvLargeMargin);
        curbsideAlertMessageTextView.setLayoutParams(curbsideAlertMessageTextViewParams1);

        RelativeLayout.LayoutParams proceedTextViewParams = (RelativeLayout.LayoutParams) proceedTextView.getLayoutParams();
        proceedTextViewParams.setMargins(marginStartLeft4, rvLargeMargin, 0, marginStartLeft5);
        // Proceed and Skip share one width and height so the pair matches. On a 1080x1920 screen
        // that is 181 by 96.
        proceedTextViewParams.width = cancelSkipWidth;
        proceedTextViewParams.height = height3;
        proceedTextView.setLayoutParams(proceedTextViewParams);

        RelativeLayout.LayoutParams skipTextViewParams = (RelativeLayout.LayoutParams) skipTextView.getLayoutParams();
        skipTextViewParams.setMargins(0, rvLargeMargin, marginStartLeft4, marginStartLeft5);
        skipTextViewParams.width = cancelSkipWidth;
        skipTextViewParams.height = height3;
        skipTextView.setLayoutParams(skipTextViewParams);

        LinearLayout.LayoutParams cateringOrderTypeDetailsLayoutParams = (LinearLayout.LayoutParams) cateringOrderTypeDetailsLayout.getLayoutParams();
        cateringOrderTypeDetailsLayoutParams.setMargins(rvMargin, rvLargeMargin, rvMargin, 0);
        cateringOrderTypeDetailsLayout.setLayoutParams(cateringOrderTypeDetailsLayoutParams);

        RelativeLayout.LayoutParams cateringOrderTypeImageViewParams = (RelativeLayout.LayoutParams) cateringOrderTypeImageView.getLayoutParams();
        cateringOrderTypeImageViewParams.setMargins(0, 0, rvMargin, 0);
        // The chained assignment sets width and height to the same value, keeping the icon square.
        cateringOrderTypeImageViewParams.width = cateringOrderTypeImageViewParams.height = rvImageMargin;
        cateringOrderTypeImageView.setLayoutParams(cateringOrderTypeImageViewParams);

        RelativeLayout.LayoutParams cateringOrderTypeEditImageViewParams = (RelativeLayout.LayoutParams) cateringOrderTypeEditImageView.getLayoutParams();
        cateringOrderTypeEditImageViewParams.width = cateringOrderTypeEditImageViewParams.height = rvMargin1;
        cateringOrderTypeEditImageView.setLayoutParams(cateringOrderTypeEditImageViewParams);

        RelativeLayout.LayoutParams cateringOrderTypeLayoutParams = (RelativeLayout.LayoutParams) cateringOrderTypeLayout.getLayoutParams();
        cateringOrderTypeLayoutParams.setMargins(marginStartLeft, 0, 0, 0);
        cateringOrderTypeLayout.setLayoutParams(cateringOrderTypeLayoutParams);

        LinearLayout.LayoutParams cateringBillingAddressTitleTextViewParams = (LinearLayout.LayoutParams) cateringBillingAddressTitleTextView.getLayoutParams();
        cateringBillingAddressTitleTextViewParams.setMargins(0, rvLargeMargin, 0, 0);
        cateringBillingAddressTitleTextView.setLayoutParams(cateringBillingAddressTitleTextViewParams);

        LinearLayout.LayoutParams cateringGuestTitleTextViewParams = (LinearLayout.LayoutParams) cateringGuestTitleTextView.getLayoutParams();
        cateringGuestTitleTextViewParams.setMargins(0, rvLargeMargin, 0, 0);
        cateringGuestTitleTextView.setLayoutParams(cateringGuestTitleTextViewParams);


        // Passing empty label and role strings with true marks these titles as accessibility
        // headings only. Their visible text is left as the spoken label.
        AppUtil.setADALabelWithRoleAndHeading(orderTypeAlertTitleTextView, "", "", true);
        AppUtil.setADALabelWithRoleAndHeading(orderTypeAlertTitleTextView1, "", "", true);
        AppUtil.setADALabelWithRoleAndHeading(timeAlertTitleTextView, "", "", true);
        AppUtil.setADALabelWithRoleAndHeading(timeSelectionAlertTitleTextView, "", "", true);
        AppUtil.setADALabelWithRoleAndHeading(timeSelectionAlertDateTitleTextView, "", "", true);
        AppUtil.setADALabelWithRoleAndHeading(timeSelectionAlertTimeTitleTextView, "", "", true);
    }


}
