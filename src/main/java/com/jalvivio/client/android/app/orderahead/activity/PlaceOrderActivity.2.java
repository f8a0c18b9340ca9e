package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.PlaceOrderCardDetailAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.RemainderInterface;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import org.json.JSONObject;

public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener,
        RemainderInterface, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {

    RecyclerView placeOrderRecyclerView;
    private RecyclerView recyclerViewActiveTax;
    View automaticDiscountDividerTextView;

    RecyclerView placeOrderListView;
    int width, height;
    LinearLayout layoutOrderProgressBar;

    RelativeLayout orderTimeLayout, discountLayout, automaticDiscountLayout, subTotalLayout, estimateTotalLayout, taxLayout, tipLayout, deliveryEstimateLayout, locationAlertLayout;
    View orderTimeDividerView,discountDividerView, subTotalDividerView, estimateTotalDividerView, taxDividerView, tipDividerView, deliveryEstimateDividerView;
    TextView orderTimeTitleTextView, orderTimeValueTextView, discountTitleTextView, discountValueTextView, subTotalTitleTextView, subTotalValueTextView, estimateTotalTextView, estimateTotalValueTextView, taxTitleTextView, taxValueTextView, tipTitleTextView, tipValueTextView;
    private RelativeLayout noOfGuestLayout;
    TextView deliveryEstimateTitleTextView, deliveryEstimateValueTextView;
    NestedScrollView nestedScrollView;
    boolean newDesignEnabled;


    private TextView alocoholContentAlertTextView;
    TextView locationAlertTextView, locationAlertMessageTextView,settingTextView,cancelTextView;
    FrameLayout locationAlertMainLayout;
    public static FrameLayout savedCardAlertMainLayout;


    RelativeLayout slideMenuLayout;
    ImageView slideMenuImageView, slideMenuHomeImageView;
    TextView slideMenuTitleTextView;
    TextView orderSummaryTextView;

    private LinearLayout googlePayLayout;
    Dialog gifDialog;
    boolean isgifavailable;
    private View noOfGuestDividerView;

    ArrayList<JSONObject> cardDetailsList = new ArrayList<>();

    LinearLayout orderTypeLayout;
    private TextView noOfGuestValueTextView,noOfGuestTextView;
    TextView orderTypeTitleTextView, orderTypeValueTextView;
    LinearLayout billingAddressLayout;
    TextView billingAddressTextView, streetBuildingTextView, countryZipTextView;
    TextView otherInstructionTextView;

    LinearLayout orderDetailsContainerLinerLayout;

    LinearLayout addViewLayout;
    TextView addTipTextView;
    TextView orderContentsTextView;

    TextView placeOrderTextView;
    TextView storeNameTextView;
    LinearLayout cashTotalLinearLayout;
    RelativeLayout cashTotalValueContainerRelativeLayout;
    TextView cashTotalTextView, cashTotalValueTextView;
    private List<OptionGroup> optionList;
    private List<String> headerList;
    private LinkedHashMap<String, List<String>> childList;
    private TextView orderNoteTextView;
    private EditText orderNoteEditText;
    View placeOrderDividerView;
    private List<BasketProduct> basketProductList;
    private TextView addNewCardTextView;
    private LinearLayout addNewCardLayout;
    private ImageView addNewCardImageView;
    private RelativeLayout savedCardAlertLayout;
    private TextView savedCardAlertMessageTextView, savedCardYesTextView, savedCardNoTextView;

    PlaceOrderCardDetailAdapter placeOrderCardDetailAdapter;
    private LinearLayout cateringDetailsLayout;
    private View googlePayDividerView;
    private TextView selectPaymentTypeTextView, googlePayTextView;
    private ImageView googlePayImageView;
    private RecyclerView paymentOptionRecyclerView;

    private boolean multiPaymentsSelected;
    TextView oloInstructionTextview;

    /**
     * Binds every view of the place-order screen and prepares the empty collections and
     * accessibility labels. Every findViewById result is used without a null check, so the current
     * layout must contain all of these ids; a missing one fails with a cast or null pointer error
     * on first use.
     */
    private void setInitializeViews() {

        // The option, header, child and basket collections start empty on each call, so calling
        // this again discards anything they held.
        optionList = new ArrayList<>();
        headerList = new ArrayList<>();
        // A LinkedHashMap keeps headers in insertion order, which matters wherever child lists are
        // shown in the order their headers were added.
        childList = new LinkedHashMap<>();
        basketProductList = new ArrayList<>();

        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        orderSummaryTextView = (TextView) findViewById(R.id.orderSummaryTextView);

        orderTypeLayout = (LinearLayout) findViewById(R.id.orderTypeLayout);
        orderTypeTitleTextView = (TextView) findViewById(R.id.orderTypeTitleTextView);
        orderTypeValueTextView = (TextView) findViewById(R.id.orderTypeValueTextView);

        billingAddressLayout = (LinearLayout) findViewById(R.id.billingAddressLayout);

        billingAddressTextView = (TextView) findViewById(R.id.billingAddressTextView);
        streetBuildingTextView = (TextView) findViewById(R.id.streetBuildingTextView);
        countryZipTextView = (TextView) findViewById(R.id.countryZipTextView);

        otherInstructionTextView = (TextView) findViewById(R.id.otherInstructionTextView);

        placeOrderDividerView = (View) findViewById(R.id.placeOrderDividerView);

        orderTimeLayout = (RelativeLayout) findViewById(R.id.orderTimeLayout);
        orderTimeTitleTextView = (TextView) findViewById(R.id.orderTimeTitleTextView);
        orderTimeValueTextView = (TextView) findViewById(R.id.orderTimeValueTextView);
        orderTimeDividerView = (View) findViewById(R.id.orderTimeDividerView);

        subTotalLayout = (RelativeLayout) findViewById(R.id.subTotalLayout);
        subTotalTitleTextView = (TextView) findViewById(R.id.subTotalTitleTextView);
        subTotalValueTextView = (TextView) findViewById(R.id.subTotalValueTextView);
        subTotalDividerView = (View) findViewById(R.id.subTotalDividerView);

        discountLayout = (RelativeLayout) findViewById(R.id.discountLayout);
        automaticDiscountLayout = (RelativeLayout) findViewById(R.id.automaticDiscountLayout);
        addViewLayout = (LinearLayout) findViewById(R.id.addViewLayout);
        discountTitleTextView = (TextView) findViewById(R.id.discountTitleTextView);
        discountValueTextView = (TextView) findViewById(R.id.discountValueTextView);
        discountDividerView = (View) findViewById(R.id.discountDividerView);
        automaticDiscountDividerTextView = findViewById(R.id.automaticDiscountDividerTextView);

        deliveryEstimateLayout = (RelativeLayout) findViewById(R.id.deliveryEstimateLayout);
        deliveryEstimateTitleTextView = (TextView) findViewById(R.id.deliveryEstimateTitleTextView);
        deliveryEstimateValueTextView = (TextView) findViewById(R.id.deliveryEstimateValueTextView);
        deliveryEstimateDividerView = (View) findViewById(R.id.deliveryEstimateDividerView);

        taxLayout = (RelativeLayout) findViewById(R.id.taxLayout);
        taxTitleTextView = (TextView) findViewById(R.id.taxTitleTextView);
        taxValueTextView = (TextView) findViewById(R.id.taxValueTextView);
        taxDividerView = (View) findViewById(R.id.taxDividerView);

        tipLayout = (RelativeLayout) findViewById(R.id.tipLayout);
        tipTitleTextView = (TextView) findViewById(R.id.tipTitleTextView);
        tipValueTextView = (TextView) findViewById(R.id.tipValueTextView);
        addTipTextView=(TextView)findViewById(R.id.addTipTextView);

        // Reads the label from the text already in the layout, so this must follow the lookup of
        // the view and precede any later text change or the spoken label will be stale.
        AppUtil.setADALabelWithRoleAndHeading(addTipTextView,addTipTextView.getText().toString(),"button",false);
        tipDividerView = (View) findViewById(R.id.tipDividerView);

        estimateTotalLayout = (RelativeLayout) findViewById(R.id.estimateTotalLayout);
        estimateTotalTextView = (TextView) findViewById(R.id.estimateTotalTextView);
        estimateTotalValueTextView = (TextView) findViewById(R.id.estimateTotalValueTextView);
        estimateTotalDividerView = (View) findViewById(R.id.estimateTotalDividerView);

        placeOrderListView = (RecyclerView) findViewById(R.id.placeOrderListView);
        orderContentsTextView = (TextView) findViewById(R.id.orderContentsTextView);
        placeOrderRecyclerView = (RecyclerView) findViewById(R.id.placeOrderRecyclerView);

        placeOrderTextView = (TextView) findViewById(R.id.placeOrderTextView);
        // Exposes the place-order text as a button to screen readers, since it is a TextView and
        // would otherwise be announced as plain text.
        AppUtil.setADALabelWithRoleAndHeading(placeOrderTextView,placeOrderTextView.getText().toString(),"button",false);
        storeNameTextView = (TextView) findViewById(R.id.storeNameTextView);
        orderDetailsContainerLinerLayout = (LinearLayout) findViewById(R.id.orderDetailsContainerLinerLayout);

        cashTotalLinearLayout = (LinearLayout) findViewById(R.id.cashTotalLinearLayout);
        cashTotalTextView = (TextView) findViewById(R.id.cashTotalTextView);
        cashTotalValueTextView = (TextView) findViewById(R.id.cashTotalValueTextView);
        cashTotalValueContainerRelativeLayout = (RelativeLayout) findViewById(R.id.cashTotalValueContainerRelativeLayout);

        alocoholContentAlertTextView = (TextView) findViewById(R.id.alocoholContentAlertTextView);
        // The alert text is announced as a button because it is meant to be tapped; the label is
        // taken from its current layout text.
        AppUtil.setADALabelWithRoleAndHeading(alocoholContentAlertTextView,alocoholContentAlertTextView.getText().toString(),"button",false);
        locationAlertMainLayout = (FrameLayout) findViewById(R.id.locationAlertMainLayout);
        locationAlertLayout = (RelativeLayout) findViewById(R.id.locationAlertLayout);
        locationAlertTextView = (TextView) findViewById(R.id.locationAlertTextView);
        locationAlertMessageTextView = (TextView) findViewById(R.id.locationAlertMessageTextView);
        settingTextView = (TextView) findViewById(R.id.settingTextView);
        AppUtil.setADALabelWithRoleAndHeading(settingTextView,settingTextView.getText().toString(),"button",false);
        cancelTextView = (TextView) findViewById(R.id.cancelTextView);
        AppUtil.setADALabelWithRoleAndHeading(cancelTextView,cancelTextView.getText().toString(),"button",false);
        noOfGuestLayout = (RelativeLayout) findViewById(R.id.noOfGuestLayout);
        noOfGuestTextView=(TextView)findViewById(R.id.noOfGuestTextView);
        noOfGuestValueTextView = (TextView) findViewById(R.id.noOfGuestValueTextView);
        noOfGuestDividerView = (View) findViewById(R.id.noOfGuestDividerView);
        cateringDetailsLayout=(LinearLayout)findViewById(R.id.cateringDetailsLayout);
        orderNoteTextView=(TextView)findViewById(R.id.orderNoteTextView);
        orderNoteEditText=(EditText)findViewById(R.id.orderNoteEditText);
        selectPaymentTypeTextView=(TextView)findViewById(R.id.selectPaymentTypeTextView);
        googlePayLayout=(LinearLayout)findViewById(R.id.googlePayLayout);
        googlePayImageView=(ImageView)findViewById(R.id.googlePayImageView);
        googlePayTextView=(TextView)findViewById(R.id.googlePayTextView);
        googlePayDividerView=(View)findViewById(R.id.googlePayDividerView);
        paymentOptionRecyclerView=(RecyclerView)findViewById(R.id.paymentOptionRecyclerView);
        addNewCardLayout=(LinearLayout)findViewById(R.id.addNewCardLayout);
        addNewCardImageView=(ImageView)findViewById(R.id.addNewCardImageView);
        addNewCardTextView=(TextView)findViewById(R.id.addNewCardTextView);
        // This field is static, so it outlives the activity and is replaced by whichever instance
        // ran this method last.
        savedCardAlertMainLayout=(FrameLayout) findViewById(R.id.savedCardAlertMainLayout);
        savedCardAlertLayout=(RelativeLayout)findViewById(R.id.savedCardAlertLayout);
        savedCardAlertMessageTextView=(TextView)findViewById(R.id.savedCardAlertMessageTextView);
        savedCardYesTextView=(TextView)findViewById(R.id.savedCardYesTextView);
        AppUtil.setADALabelWithRoleAndHeading(savedCardYesTextView,savedCardYesTextView.getText().toString(),"button",false);
        savedCardNoTextView=(TextView)findViewById(R.id.savedCardNoTextView);
        AppUtil.setADALabelWithRoleAndHeading(savedCardNoTextView,savedCardNoTextView.getText().toString(),"button",false);
        recyclerViewActiveTax =  findViewById(R.id.recyclerViewActiveTax);

        oloInstructionTextview= findViewById(R.id.olo_instruction_textview);

        // The screen title comes from a string resource rather than the layout, so it follows the
        // device language.
        slideMenuTitleTextView.setText(getString(R.string.place_order_title_text));
        // Runs before width and height are assigned anywhere in this method, so the adapter
        // receives whatever those fields hold at this point; the list passed is the still-empty
        // field initialised at declaration, never null here.
        setAdapterForCardDetails(cardDetailsList);
        // Checked once here; later code reads the stored flag instead of asking again.
        isgifavailable = AppUtil.isGifAvaialble(PlaceOrderActivity.this);
        // The design flag is a boolean resource, so it can differ between resource qualifiers but
        // is fixed for the lifetime of this activity.
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);

        // The dialog is created here but not shown; it is kept for later display.
        gifDialog = AppUtil.showValidSelectionDialog(PlaceOrderActivity.this);
        layoutOrderProgressBar =  findViewById(R.id.layoutOrderProgressBar);

        // Announce the section titles as headings to accessibility services
        ViewCompat.setAccessibilityDelegate(slideMenuTitleTextView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setHeading(true);
            }
        });
        // The order summary title is also marked as a heading so screen-reader users can jump
        // between sections.
        ViewCompat.setAccessibilityDelegate(orderSummaryTextView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setHeading(true);
            }
        });
        // The order contents title gets the same heading role as the other section titles.
        ViewCompat.setAccessibilityDelegate(orderContentsTextView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setHeading(true);
            }
        });
    }

    /**
     * Rebuilds the saved-card adapter and layout manager for the payment list each time it is
     * called, and records whether more than one payment entry is present. A null list leaves the
     * previous adapter and the multi-payment flag untouched.
     */
    private void setAdapterForCardDetails(ArrayList<JSONObject> cardDetailsList) {
        if(cardDetailsList!=null){
            // The adapter keeps the list reference it is given, so later changes to that same list
            // are what the adapter shows once notified.
            placeOrderCardDetailAdapter = new PlaceOrderCardDetailAdapter(this, width, height, cardDetailsList);
            placeOrderListView.setLayoutManager(new LinearLayoutManager(this));
            placeOrderListView.setAdapter(placeOrderCardDetailAdapter);

            // Exactly one or zero entries count as a single payment; only two or more set the
            // multi-payment flag, e.g. a size of 2 gives true and a size of 1 or 0 gives false.
            if(cardDetailsList.size()>1){
                multiPaymentsSelected=true;
            }else{
                multiPaymentsSelected=false;
            }
        }

    }

}
