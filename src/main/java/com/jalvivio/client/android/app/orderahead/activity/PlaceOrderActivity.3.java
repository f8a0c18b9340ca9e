package com.jalvivio.client.android.app.orderahead.activity;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AddNewCardBottomSheet;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.RemainderInterface;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;

public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener , RemainderInterface, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {
    RelativeLayout slideMenuLayout,automaticDiscountLayout, discountLayout, deliveryEstimateLayout, taxLayout, orderTimeLayout, subTotalLayout, tipLayout, estimateTotalLayout, locationAlertLayout;
    private RelativeLayout noOfGuestLayout;
    private LinearLayout googlePayLayout, addNewCardLayout;
    LinearLayout orderTypeLayout,billingAddressLayout;
    private ImageView googlePayImageView, addNewCardImageView;
    TextView cancelTextView, discountTitleTextView, discountValueTextView;
    private TextView googlePayTextView, addNewCardTextView;
    TextView addTipTextView;
    TextView storeNameTextView;
    private TextView selectPaymentTypeTextView, orderNoteTextView;
    private EditText orderNoteEditText;
    TextView placeOrderTextView;
    ImageView slideMenuImageView, slideMenuHomeImageView;
    NestedScrollView nestedScrollView;
    TextView locationAlertTextView, locationAlertMessageTextView, settingTextView;
    FrameLayout locationAlertMainLayout;
    public static FrameLayout savedCardAlertMainLayout;
    RecyclerView placeOrderListView;
    ApiService apiService;
    TextView orderContentsTextView;
    TextView tipValueTextView;
    BottomSheetDialog addNewCardBottomSheet;
    int width, height;
    RelativeLayout cashTotalValueContainerRelativeLayout;
    private RelativeLayout savedCardAlertLayout;
    private TextView savedCardAlertMessageTextView;
    private TextView savedCardYesTextView;
    private TextView savedCardNoTextView;
    private TextView alocoholContentAlertTextView;
    boolean tipManual;

    public static boolean isODEnabled;
    private Restaurant restaurant;
    boolean isMMEnabled = false;
    boolean isHomePressed = false;
    String zipCode = null;

    /**
     * Sizes and margins are taken as fractions of the stored width and height, so both must be set
     * before this runs. Otherwise every value casts to 0. Each value is truncated toward zero; for
     * example, a height of 1920 gives generalLayoutVerticalMargins = (int)(1920 * .0149) = 28.
     */
    private void setDynamicValues() {

        int slideMenuIconsLayoutHeight = (int) (height * .0899);
        int slideMenuIconsLayoutSideMargin = (int) (width * .0617);
        int slideMenuIconsHeightWidth = (int) (width * .0864);
        int generalLayoutVerticalMargins = (int) (height *  .0149);
        int generalLayoutHorizontalMargins = (int) (width * .0617);
        int addTipTextViewHeight = (int) (height * .0400);
        int addTipTextViewPadding = (int) (width * .0185);
        int orderNoteEditTextVerticalPadding = (int) (height * .0700);
        int locationAlertLayoutSideMargin = (int) (width * .0741);
        int locationAlertLayoutVerticalMargin = (int) (height *  .0149);
        int locationAlertTextViewSpace = (int) (height * .0120);
        int locationAlertTextViewSideMargin = (int) (width * .0494);
        int settingTextViewWidth = (int) (width * .2050);
        int settingTextViewHeight = (int) (height * .0800);
        int locationAlertLayoutHeight = (int) (height * .2760);
        int settingTextViewPadding = (int) (height * .0109);
        int orderNoteEditTextHeight = (int) (height * .2239);
        int paymentMethodsIconsHeightWidth = (int) (width * .0494);
        int savedCardAlertTextViewSideMargin = (int) (width * .0988);
        int savedCardAlertYesTextViewWidth = (int) (width * .1481);
        int savedCardAlertTextViewPadding = (int) (height * .0109);
        int savedCardAlertTextViewVerticalMargins = (int) (height * .0224);
        int savedCardAlertMessageTextViewVerticalMargin = (int) (height * .0149);

        // Each cast must match the parent layout type in the XML. If a view is moved to a
        // different parent layout class, the cast throws ClassCastException.
        LinearLayout.LayoutParams slideMenuLLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        slideMenuLLayoutParams.height = slideMenuIconsLayoutHeight;
        slideMenuLayout.setLayoutParams(slideMenuLLayoutParams);

        LinearLayout.LayoutParams slideMenuHomeImageViewLayoutParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuHomeImageViewLayoutParams.setMargins(slideMenuIconsLayoutSideMargin,0,slideMenuIconsLayoutSideMargin, 0 );
        slideMenuHomeImageViewLayoutParams.width = slideMenuIconsHeightWidth;
        slideMenuHomeImageViewLayoutParams.height = slideMenuIconsHeightWidth;
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageViewLayoutParams);

        // Focus goes to the home icon first, so accessibility services start on a labelled button
        // when the screen opens.
        slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView, getResources().getString(R.string.ada_voice_note_for_home), "button", false);

        RelativeLayout.LayoutParams nestedScrollViewLayoutParams = (RelativeLayout.LayoutParams) nestedScrollView.getLayoutParams();
        nestedScrollViewLayoutParams.setMargins(generalLayoutHorizontalMargins,0,generalLayoutHorizontalMargins,0);
        nestedScrollView.setLayoutParams(nestedScrollViewLayoutParams);

        LinearLayout.LayoutParams orderTypeLayoutParams = (LinearLayout.LayoutParams) orderTypeLayout.getLayoutParams();
        orderTypeLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        orderTypeLayout.setLayoutParams(orderTypeLayoutParams);

        LinearLayout.LayoutParams billingAddressLayoutParams = (LinearLayout.LayoutParams) billingAddressLayout.getLayoutParams();
        billingAddressLayoutParams.setMargins(0, 0,0, generalLayoutVerticalMargins );
        billingAddressLayout.setLayoutParams(billingAddressLayoutParams);

        LinearLayout.LayoutParams orderTimeLayoutLayoutParams = (LinearLayout.LayoutParams) orderTimeLayout.getLayoutParams();
        orderTimeLayoutLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        orderTimeLayout.setLayoutParams(orderTimeLayoutLayoutParams);

        LinearLayout.LayoutParams subTotalLayoutParams = (LinearLayout.LayoutParams) subTotalLayout.getLayoutParams();
        subTotalLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        subTotalLayout.setLayoutParams(subTotalLayoutParams);

        LinearLayout.LayoutParams automaticDiscountLayoutParams = (LinearLayout.LayoutParams) automaticDiscountLayout.getLayoutParams();
        automaticDiscountLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        automaticDiscountLayout.setLayoutParams(automaticDiscountLayoutParams);

        LinearLayout.LayoutParams discountLayoutParams = (LinearLayout.LayoutParams) discountLayout.getLayoutParams();
        discountLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        discountLayout.setLayoutParams(discountLayoutParams);

        LinearLayout.LayoutParams deliveryEstimateLayoutParams = (LinearLayout.LayoutParams) deliveryEstimateLayout.getLayoutParams();
        deliveryEstimateLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        deliveryEstimateLayout.setLayoutParams(deliveryEstimateLayoutParams);

        LinearLayout.LayoutParams taxLayoutParams = (LinearLayout.LayoutParams) taxLayout.getLayoutParams();
        taxLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        taxLayout.setLayoutParams(taxLayoutParams);

        LinearLayout.LayoutParams tipLayoutParams = (LinearLayout.LayoutParams) tipLayout.getLayoutParams();
        tipLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        tipLayout.setLayoutParams(tipLayoutParams);

        LinearLayout.LayoutParams estimateTotalLayoutParams = (LinearLayout.LayoutParams) estimateTotalLayout.getLayoutParams();
        estimateTotalLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        estimateTotalLayout.setLayoutParams(estimateTotalLayoutParams);

        LinearLayout.LayoutParams orderContentsTextViewlayoutParams = (LinearLayout.LayoutParams) orderContentsTextView.getLayoutParams();
        orderContentsTextViewlayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        orderContentsTextView.setLayoutParams(orderContentsTextViewlayoutParams);

        RelativeLayout.LayoutParams tipValueTextViewtextViewLayoutParams = (RelativeLayout.LayoutParams) tipValueTextView.getLayoutParams();
        // The tip value margin is twice the add-tip padding on both sides. With a width of 1080,
        // addTipTextViewPadding = (int)(1080 * .0185) = 19, so the margin is 38.
        tipValueTextViewtextViewLayoutParams.setMargins(addTipTextViewPadding*2,0,addTipTextViewPadding*2, 0);
        tipValueTextView.setLayoutParams(tipValueTextViewtextViewLayoutParams);

        RelativeLayout.LayoutParams addTipTextViewLayoutParams = (RelativeLayout.LayoutParams) addTipTextView.getLayoutParams();
        addTipTextViewLayoutParams.height = addTipTextViewHeight;
        addTipTextView.setLayoutParams(addTipTextViewLayoutParams);
        addTipTextView.setPadding(addTipTextViewPadding, 0, addTipTextViewPadding, 0);

        RelativeLayout.LayoutParams placeOrderTextViewLayoutParams = (RelativeLayout.LayoutParams) placeOrderTextView.getLayoutParams();
        placeOrderTextViewLayoutParams.height = (int) (height * .0850);
        placeOrderTextView.setLayoutParams(placeOrderTextViewLayoutParams);

        LinearLayout.LayoutParams cashTotalValueContainerRelativeLayoutLayoutParams = (LinearLayout.LayoutParams) cashTotalValueContainerRelativeLayout.getLayoutParams();
        cashTotalValueContainerRelativeLayoutLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        cashTotalValueContainerRelativeLayout.setLayoutParams(cashTotalValueContainerRelativeLayoutLayoutParams);

        LinearLayout.LayoutParams placeOrderListViewLayoutParams = (LinearLayout.LayoutParams) placeOrderListView.getLayoutParams();
        placeOrderListViewLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, 0);
        placeOrderListView.setLayoutParams(placeOrderListViewLayoutParams);



        RelativeLayout.LayoutParams locationAlertMainLayoutLayoutParams = (RelativeLayout.LayoutParams) locationAlertMainLayout.getLayoutParams();
        locationAlertMainLayoutLayoutParams.setMargins(locationAlertLayoutSideMargin,locationAlertLayoutVerticalMargin,locationAlertLayoutSideMargin, locationAlertLayoutVerticalMargin);
        locationAlertMainLayout.setLayoutParams(locationAlertMainLayoutLayoutParams);

        FrameLayout.LayoutParams locationAlertLayoutLayoutParams = (FrameLayout.LayoutParams) locationAlertLayout.getLayoutParams();
        locationAlertLayoutLayoutParams.height = locationAlertLayoutHeight;
        // The inner alert uses double the vertical margin of its container. With a height of 1920,
        // the base is 28, so the inner margin is 56.
        locationAlertLayoutLayoutParams.setMargins(locationAlertTextViewSideMargin,locationAlertLayoutVerticalMargin * 2,locationAlertTextViewSideMargin, locationAlertLayoutVerticalMargin * 2);
        locationAlertLayout.setLayoutParams(locationAlertLayoutLayoutParams);

        RelativeLayout.LayoutParams locationAlertTextViewLayoutParams = (RelativeLayout.LayoutParams) locationAlertTextView.getLayoutParams();
        locationAlertTextViewLayoutParams.setMargins(0,locationAlertTextViewSpace * 2,locationAlertTextViewSideMargin, locationAlertTextViewSpace);
        locationAlertTextView.setLayoutParams(locationAlertTextViewLayoutParams);

        RelativeLayout.LayoutParams locationAlertMessageTextViewLayoutParams = (RelativeLayout.LayoutParams) locationAlertMessageTextView.getLayoutParams();
        locationAlertMessageTextViewLayoutParams.setMargins(locationAlertTextViewSideMargin,0,locationAlertTextViewSideMargin, locationAlertLayoutVerticalMargin);
        locationAlertMessageTextView.setLayoutParams(locationAlertMessageTextViewLayoutParams);

        RelativeLayout.LayoutParams settingTextViewLayoutParams = (RelativeLayout.LayoutParams) settingTextView.getLayoutParams();
        // The settings and cancel buttons mirror each other: each takes the triple side margin on
        // its outer edge and the single margin on the inner edge. The two share the same width and
        // height.
        settingTextViewLayoutParams.setMargins(locationAlertTextViewSideMargin, locationAlertLayoutVerticalMargin, locationAlertTextViewSideMargin * 3, locationAlertLayoutVerticalMargin * 2);
        settingTextViewLayoutParams.width = settingTextViewWidth;
        settingTextViewLayoutParams.height = settingTextViewHeight;
        settingTextView.setLayoutParams(settingTextViewLayoutParams);
        // Half the padding goes on the top and half on the bottom. Integer division drops the
        // remainder; for example, 21 / 2 = 10.
        settingTextView.setPadding(0, settingTextViewPadding/2, 0, settingTextViewPadding/2);

        RelativeLayout.LayoutParams cancelTextViewLayoutParams = (RelativeLayout.LayoutParams) cancelTextView.getLayoutParams();
        cancelTextViewLayoutParams.setMargins(locationAlertTextViewSideMargin * 3,locationAlertLayoutVerticalMargin,locationAlertTextViewSideMargin, locationAlertLayoutVerticalMargin * 2);
        cancelTextViewLayoutParams.width = settingTextViewWidth;
        cancelTextViewLayoutParams.height = settingTextViewHeight;
        cancelTextView.setLayoutParams(cancelTextViewLayoutParams);
        cancelTextView.setPadding(0, settingTextViewPadding/2, 0, settingTextViewPadding/2);

        // The store name margin applies only when isMMEnabled is true. This relies on the field
        // being set before this method runs; it defaults to false.
        if(isMMEnabled){
            LinearLayout.LayoutParams storeNameTextViewLayoutParam = (LinearLayout.LayoutParams) storeNameTextView.getLayoutParams();
            storeNameTextViewLayoutParam.setMargins(0,0,0,generalLayoutVerticalMargins);
            storeNameTextView.setLayoutParams(storeNameTextViewLayoutParam);
        }

        LinearLayout.LayoutParams noOfGuestLayoutParam = (LinearLayout.LayoutParams) noOfGuestLayout.getLayoutParams();
        noOfGuestLayoutParam.setMargins(0,generalLayoutVerticalMargins,0,generalLayoutVerticalMargins);
        noOfGuestLayout.setLayoutParams(noOfGuestLayoutParam);

        LinearLayout.LayoutParams orderNoteTextViewLayoutParam = (LinearLayout.LayoutParams) orderNoteTextView.getLayoutParams();
        orderNoteTextViewLayoutParam.setMargins(0,generalLayoutVerticalMargins,0,generalLayoutVerticalMargins);
        orderNoteTextView.setLayoutParams(orderNoteTextViewLayoutParam);

        LinearLayout.LayoutParams orderNoteEditTextLayoutParams = (LinearLayout.LayoutParams) orderNoteEditText.getLayoutParams();
        orderNoteEditTextLayoutParams.setMargins(0, generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        orderNoteEditTextLayoutParams.height = orderNoteEditTextHeight;
        orderNoteEditText.setLayoutParams(orderNoteEditTextLayoutParams);
        // The side padding is half the horizontal margin. The bottom padding is half of
        // orderNoteEditTextVerticalPadding, which leaves room below the text inside the
        // fixed-height box.
        orderNoteEditText.setPadding(generalLayoutHorizontalMargins/2, generalLayoutVerticalMargins,generalLayoutHorizontalMargins/2, orderNoteEditTextVerticalPadding/2);

        LinearLayout.LayoutParams selectPaymentTypeTextViewLayoutParams = (LinearLayout.LayoutParams) selectPaymentTypeTextView.getLayoutParams();
        selectPaymentTypeTextViewLayoutParams.setMargins(0,generalLayoutVerticalMargins,0,generalLayoutVerticalMargins);
        selectPaymentTypeTextView.setLayoutParams(selectPaymentTypeTextViewLayoutParams);


        LinearLayout.LayoutParams googlePayLayoutLayoutParams = (LinearLayout.LayoutParams) googlePayLayout.getLayoutParams();
        // Google Pay keeps only half the vertical gap below it, which places it closer to the
        // add-card row that follows.
        googlePayLayoutLayoutParams.setMargins(0,0,0, generalLayoutVerticalMargins/2);
        googlePayLayout.setLayoutParams(googlePayLayoutLayoutParams);

        LinearLayout.LayoutParams googlePayImageViewLayoutParams = (LinearLayout.LayoutParams) googlePayImageView.getLayoutParams();
        googlePayImageViewLayoutParams.width = slideMenuIconsHeightWidth;
        googlePayImageViewLayoutParams.height = slideMenuIconsHeightWidth;
        googlePayImageView.setLayoutParams(googlePayImageViewLayoutParams);

        LinearLayout.LayoutParams googlePayTextViewTextViewLayoutParams = (LinearLayout.LayoutParams) googlePayTextView.getLayoutParams();
        googlePayTextViewTextViewLayoutParams.setMargins(generalLayoutHorizontalMargins/2,0,generalLayoutHorizontalMargins, 0);
        googlePayTextView.setLayoutParams(googlePayTextViewTextViewLayoutParams);

        LinearLayout.LayoutParams addNewCardLayoutLayoutParams = (LinearLayout.LayoutParams) addNewCardLayout.getLayoutParams();
        addNewCardLayoutLayoutParams.setMargins(0,generalLayoutVerticalMargins,0, generalLayoutVerticalMargins );
        addNewCardLayout.setLayoutParams(addNewCardLayoutLayoutParams);

        LinearLayout.LayoutParams addNewCardImageViewLayoutParams = (LinearLayout.LayoutParams) addNewCardImageView.getLayoutParams();
        addNewCardImageViewLayoutParams.height = paymentMethodsIconsHeightWidth;
        addNewCardImageViewLayoutParams.width = paymentMethodsIconsHeightWidth;
        addNewCardImageView.setLayoutParams(addNewCardImageViewLayoutParams);

        LinearLayout.LayoutParams addNewCardTextViewTextViewLayoutParams = (LinearLayout.LayoutParams) addNewCardTextView.getLayoutParams();
        addNewCardTextViewTextViewLayoutParams.setMargins(generalLayoutHorizontalMargins/2,0, generalLayoutHorizontalMargins, 0);
        addNewCardTextView.setLayoutParams(addNewCardTextViewTextViewLayoutParams);

        FrameLayout.LayoutParams savedCardAlertLayoutLayoutParams = (FrameLayout.LayoutParams) savedCardAlertLayout.getLayoutParams();
        savedCardAlertLayoutLayoutParams.setMargins(savedCardAlertTextViewSideMargin,0,savedCardAlertTextViewSideMargin, 0);
        savedCardAlertLayout.setLayoutParams(savedCardAlertLayoutLayoutParams);
        // Padding is twice the horizontal margin on each side, in addition to the layout's own
        // side margins.
        savedCardAlertLayout.setPadding(generalLayoutHorizontalMargins * 2,0,generalLayoutHorizontalMargins * 2, 0);

        RelativeLayout.LayoutParams savedCardAlertMessageTextViewLayoutParams = (RelativeLayout.LayoutParams) savedCardAlertMessageTextView.getLayoutParams();
        savedCardAlertMessageTextViewLayoutParams.setMargins(0, savedCardAlertMessageTextViewVerticalMargin * 2,0,0);
        savedCardAlertMessageTextView.setLayoutParams(savedCardAlertMessageTextViewLayoutParams);
        savedCardAlertMessageTextView.setText("Are you sure you want pay ending in 4111?");


        RelativeLayout.LayoutParams savedCardAlertYesTextViewLayoutParams = (RelativeLayout.LayoutParams) savedCardYesTextView.getLayoutParams();
        savedCardAlertYesTextViewLayoutParams.setMargins(savedCardAlertTextViewSideMargin, savedCardAlertMessageTextViewVerticalMargin * 2,0, savedCardAlertTextViewVerticalMargins);
        savedCardAlertYesTextViewLayoutParams.width = savedCardAlertYesTextViewWidth;
        savedCardYesTextView.setLayoutParams(savedCardAlertYesTextViewLayoutParams);
        savedCardYesTextView.setPadding(0, savedCardAlertTextViewPadding, 0, savedCardAlertTextViewPadding);

        RelativeLayout.LayoutParams savedCardAlertNoTextViewLayoutParams = (RelativeLayout.LayoutParams) savedCardNoTextView.getLayoutParams();
        savedCardAlertNoTextViewLayoutParams.setMargins(0, savedCardAlertMessageTextViewVerticalMargin * 2,savedCardAlertTextViewSideMargin, savedCardAlertTextViewVerticalMargins);
        savedCardAlertNoTextViewLayoutParams.width = savedCardAlertYesTextViewWidth;
        savedCardNoTextView.setLayoutParams(savedCardAlertNoTextViewLayoutParams);
        savedCardNoTextView.setPadding(0, savedCardAlertTextViewPadding, 0, savedCardAlertTextViewPadding);

        // The discount title and value are hidden from accessibility, and the whole row is made
        // accessible instead, so screen readers announce it as one item.
        AppUtil.setNoAccessbility(discountTitleTextView, discountValueTextView);
          AppUtil.setAccessbility(discountLayout);
    }




    /**
     * Every view registered here must have a matching id branch in onClick. A view with no branch
     * receives taps that do nothing.
     */
    private void setOnClickListeners() {
        slideMenuImageView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
        addTipTextView.setOnClickListener(this);
        placeOrderTextView.setOnClickListener(this);
        settingTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        googlePayLayout.setOnClickListener(this);
        addNewCardLayout.setOnClickListener(this);
        savedCardYesTextView.setOnClickListener(this);
        savedCardNoTextView.setOnClickListener(this);
        alocoholContentAlertTextView.setOnClickListener(this);

    }



    /**
     * Sends a Google Analytics event with category 3 for this screen. A null action becomes
     * "clicked" and a null label becomes "label", so the tracker is never handed a null.
     */
    public void setEventTracking(String clickedEvent, String event){
        if (clickedEvent == null){
            clickedEvent = "clicked";
        }
        if(event == null){
            event = "label";
        }
        AppUtil.setGoogleAnalyticsEventTracking(PlaceOrderActivity.this, 3, clickedEvent, event);
    }

    /**
     * Returns the value of the first restaurant label whose key matches the curbside-instructions
     * key, ignoring case. It returns an empty string when restaurant is null, when there are no
     * labels, or when nothing matches, so callers never get null from the no-match path. A label
     * with a null key would throw here.
     */
    private String checkCurbsideInstructionsAvailableForOlo(){
        if(restaurant != null && restaurant.getLabels() != null && restaurant.getLabels().size() > 0){
            for(int i = 0; i < restaurant.getLabels().size(); i ++){
                // equalsIgnoreCase is called on the label's key, so a key that differs only in
                // case from the resource still matches.
                if(restaurant.getLabels().get(i).getKey().equalsIgnoreCase(getResources().getString(R.string.thanks_curbside_instructions_key))){
                    return restaurant.getLabels().get(i).getValue();
                }
            }

        }
        return "";
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the menu icon behaves exactly like the system back button.
        if (id == R.id.slideMenuImageView) {
            onBackPressed();
        } else if (id == R.id.slideMenuHomeImageView) {
            // The flag is raised before the remove-tip request, so code that handles the result
            // can tell this came from the home button and not from a tip change.
            isHomePressed = true;
            makeRemoveTipRequest();
        } else if (id == R.id.addTipTextView) {
            // Tapping while the button reads the remove-tip text marks the tip as manual.
            // addTipFunctionality runs in both states; this flag is the only difference between
            // them.
            if(addTipTextView.getText().toString().equalsIgnoreCase(getResources().getString(R.string.place_order_remove_tip_text))){
                tipManual = true;
            }
            addTipFunctionality();
        } else if (id == R.id.placeOrderTextView) {
            // The event label is the button's current text, so it records whatever the button
            // shows at tap time. setEventTracking replaces a null label with its default.
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.place_order_action), placeOrderTextView.getText().toString());
            // Connectivity is checked before any request. When offline the user only sees the
            // alert, and no progress bar or request is started.
            if (Utils.isNetworkAvailable(PlaceOrderActivity.this)) {
                // Geocoding the zip code runs only for the plain flow: when neither isMMEnabled
                // nor isODEnabled is set and a zip code is present. A null or empty zipCode skips
                // the lookup and goes straight to submission, so the order then goes out without
                // that request.
                if(!isMMEnabled && !isODEnabled && !TextUtils.isEmpty(zipCode)){
                    // The key sent with the geocode request is these two resource strings joined
                    // in this order, key1 then key2. Changing either resource or swapping the
                    // order changes the key sent.
                    String key1 = getResources().getString(R.string.search_key_1);
                    String key2 = getResources().getString(R.string.search_key_2);
                    // The progress bar is created before the request starts, so it is visible
                    // while the geocode call runs. The listener callbacks that handle the response
                    // are expected to continue the flow from there.
                    createProgressBar();
                    apiService.makeGooglePlaceGeocodeRequest(zipCode, key1 + key2);
                }else {
                    // With the network up, isODEnabled decides the path. OD orders go through
                    // validationBeforePlaceOrderOD, and every other order goes straight to
                    // basketSubmitMultipleRequest. isODEnabled is static, so it holds whatever
                    // value was last set by any instance of this class.
                    if (isODEnabled){
                        validationBeforePlaceOrderOD();
                    }else{
                        basketSubmitMultipleRequest();
                    }

                }
            } else {
                Utils.showInternetConnectionAlertMsg(PlaceOrderActivity.this);
            }
        } else if (id == R.id.settingTextView) {
            // The alert is hidden before the settings screen opens, so it is already gone when the
            // user returns.
            locationAlertMainLayout.setVisibility(View.GONE);
            Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(mIntent);
        } else if (id == R.id.cancelTextView) {
            locationAlertMainLayout.setVisibility(View.GONE);
        }else if (id == R.id.googlePayLayout) {
            Utils.showDevelopmentInProgressMsg(PlaceOrderActivity.this);
        } else if(id == R.id.addNewCardLayout){
            AddNewCardBottomSheet addNewCardBottomSheet1 = new AddNewCardBottomSheet();
            // A new bottom sheet is built on every tap, and the field keeps only the latest one.
            // This activity is passed both as the context and as the callback receiver.
            addNewCardBottomSheet = addNewCardBottomSheet1.addNewCardBottomSheet(PlaceOrderActivity.this, width, height, PlaceOrderActivity.this);
            addNewCardBottomSheet.show();
        }else if (id == R.id.savedCardYesTextView) {
            Utils.showDevelopmentInProgressMsg(PlaceOrderActivity.this);
            // The saved-card alert is static and shared, so hiding it here also affects any other
            // reference to the same layout.
            savedCardAlertMainLayout.setVisibility(View.GONE);
        }else if (id == R.id.savedCardNoTextView) {
            savedCardAlertMainLayout.setVisibility(View.GONE);
        }else if (id == R.id.alocoholContentAlertTextView) {
            // The alcohol notice is hidden before the dialog opens, so it does not come back on
            // this screen after a tap.
            alocoholContentAlertTextView.setVisibility(View.GONE);
            Utils.showAlcoholContentdialog(PlaceOrderActivity.this );
        }

    }



}
