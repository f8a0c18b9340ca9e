package com.jalvivio.client.android.app.orderahead.activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.BasketAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.ODActiveTaxAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.PlaceOrderCardDetailAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Coupon;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ODCards;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.RewardItem;
import com.jalvivio.client.android.app.orderahead.api.model.Tax;
import com.jalvivio.client.android.app.orderahead.api.model.TipPaymentItems;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.RemainderInterface;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener, RemainderInterface,
        AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining  {
    TextView storeNameTextView;
    TextView streetBuildingTextView;
    TextView countryZipTextView;
    TextView orderTypeValueTextView;
    TextView orderTimeValueTextView;
    TextView subTotalValueTextView;
    TextView deliveryEstimateValueTextView;
    RelativeLayout deliveryEstimateLayout;
    RelativeLayout discountLayout;
    TextView discountTitleTextView;
    TextView discountValueTextView;
    View discountDividerView;
    TextView taxValueTextView;
    View tipDividerView;
    View deliveryEstimateDividerView;
    LinearLayout billingAddressLayout;
    RelativeLayout tipLayout;
    TextView tipValueTextView;
    TextView estimateTotalValueTextView;
    TextView addTipTextView;
    TextView placeOrderTextView;
    View taxDividerView;
    RelativeLayout taxLayout;
    TextView delivery_exp_display_order_placed;
    TextView otherInstructionTextView;
    TextView oloInstructionTextview;
    PlaceOrderCardDetailAdapter placeOrderCardDetailAdapter;

    int width, height;
    private BasketAdapter basketAdapter;
    private Store store;
    private PreferencesManager myPref;
    public static boolean isODEnabled;
    boolean isTipEnabled;
    boolean isMMEnabled = false;
    String tipValue = "", subTotal = "",  paymentType = "";
    String deliveryAddress, deliveryAddressLine;
    String deliveryZipCode;
    String tipRemoveValue = "0.0";
    private TipPaymentItems ccDetailsFromTip;
    private String SinglePaymentDetails, multiplePaymentDetails, multiplePaymentDetails2, screenType;
    private double totalBalance;
    private boolean isCreditCard, isOnlyCash, IsOnlyGift;
    private ODCards ODCardInfo;
    private boolean isAlcoholContentIteminOD = false;
    ArrayList<JSONObject> cardDetailsList = new ArrayList<>();
    private String deliveryMode = null;
    private String deliveryModeAPI = null;
    private LinearLayout cateringDetailsLayout;
    private Boolean isMerchantNotHavingCapacityManagement;
    private List<BasketProduct> basketProductList;
    private TextView orderNoteTextView, alocoholContentAlertTextView;
    private RelativeLayout noOfGuestLayout;
    private View noOfGuestDividerView, googlePayDividerView;
    private LinearLayout googlePayLayout;
    private TextView noOfGuestValueTextView;
    private RecyclerView recyclerViewActiveTax;
    private Restaurant restaurant;
    private EditText orderNoteEditText;


    /**
     * Fills the order summary screen from the basket: order type, delivery address,
     * totals, discounts, tips, catering fields and taxes.
     */
    private void setUIValues(final CreateBasket basket) {

        if(isODEnabled){
            deliveryMode= basket.getOrderType();
            // A "takeout" order is shown as curbside or pickup depending on the vehicle manager's
            // current state. Every other order type is treated as delivery.
            if(deliveryMode.equalsIgnoreCase("takeout")){
                deliveryMode =  VehicleManagerOD.getInstance(this).isCurbside() ? getResources().getString(R.string.od_order_type_text_curbside) : getResources().getString(R.string.od_order_type_text_pickup);
                deliveryModeAPI =  VehicleManagerOD.getInstance(this).isCurbside() ? myPref.getStringValue("curbside_lable_name") : myPref.getStringValue("takeout_label_name");
            }else{
                deliveryMode = getResources().getString(R.string.theme_One_Text_OrderType_Delivery);
                deliveryModeAPI = myPref.getStringValue("delivery_label_name");
            }
        }else{
            if (getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable)) {
                deliveryMode = basket.getDeliveryMode();
                if(getResources().getBoolean(R.bool.is_curbside_instructions_enabled_for_olo)
                        && deliveryMode != null && deliveryMode.equals("curbside")){
                    // The instructions are looked up twice: once to check the length and once to
                    // set the text.
                    if(checkCurbsideInstructionsAvailableForOlo().length()>0){
                        oloInstructionTextview.setVisibility(View.VISIBLE);
                        oloInstructionTextview.setText(checkCurbsideInstructionsAvailableForOlo());
                    }else {
                        oloInstructionTextview.setVisibility(View.GONE);
                    }
                }
            } else {
                deliveryMode = basket.getDeliveryMode();
            }
        }
        // The first letter is capitalised, so "curbside" becomes "Curbside". Comparisons further
        // down must therefore be case-insensitive, or use the capitalised form. Values of one
        // character or fewer become "", which keeps the later equals calls free of a null value.
        if (!TextUtils.isEmpty(deliveryMode) && deliveryMode.length() > 1) {
            deliveryMode = deliveryMode.substring(0, 1).toUpperCase() + deliveryMode.substring(1);
        } else {
            deliveryMode = "";
        }
        if (!isODEnabled) {
            //for the delivery mode value text mapping with config
            if (deliveryMode.equalsIgnoreCase("pickup") || deliveryMode.equalsIgnoreCase("takeout")) {
                orderTypeValueTextView.setText(getResources().getString(R.string.olo_ordertype_value_for_pickup));
            } else if (deliveryMode.equalsIgnoreCase("curbside")) {
                orderTypeValueTextView.setText(getResources().getString(R.string.olo_ordertype_value_for_curbside));
            } else if (deliveryMode.equalsIgnoreCase("delivery") || deliveryMode.equalsIgnoreCase("dispatch")) {
                orderTypeValueTextView.setText(getResources().getString(R.string.olo_ordertype_value_for_delivery));
            }
        } else {
            // isODEnabled is already true in this else branch. The lookups re-map deliveryModeAPI
            // to the exact stored label, so the text shown matches the configured casing.
            if(isODEnabled) {
                // deliveryModeAPI is only assigned in the OD branch above, so this block depends
                // on that branch having run first.
                if(deliveryModeAPI.equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))){
                    deliveryModeAPI = myPref.getStringValue("curbside_lable_name");
                }else if(deliveryModeAPI.equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))){
                    deliveryModeAPI = myPref.getStringValue("delivery_label_name");
                }else{
                    deliveryModeAPI = myPref.getStringValue("takeout_label_name");
                }
            }
            orderTypeValueTextView.setText(deliveryModeAPI);
        }
        //ADA label for the order type
        if(deliveryMode.equals("PickUp")){
            AppUtil.setADALabel(orderTypeValueTextView, getResources()
                    .getString(R.string.od_order_type_text_pickup_ada_label));
        }else{
            AppUtil.setADALabel(orderTypeValueTextView, getResources()
                    .getString(R.string.od_order_type_text_curbside_ada_label));

        }
        if (isODEnabled) {
            if (basket.getOrderType().equalsIgnoreCase("Delivery")) {
                billingAddressLayout.setVisibility(View.VISIBLE);
                deliveryAddress = basket.getDeliveryAddress();
                deliveryAddressLine = basket.getAddressLine2();
                deliveryZipCode = basket.getDeliveryZipcode();

                    streetBuildingTextView.setText(deliveryAddress);
                    // When the second address line is null, string concatenation renders it as
                    // "null".
                    countryZipTextView.setText(deliveryAddressLine + ", " + deliveryZipCode);

                String lastODInstruction=myPref.getStringValue("lastODInstruction");

                   // Basket instructions take precedence. The last instructions saved in
                   // preferences are only a fallback.
                   if(!TextUtils.isEmpty(basket.getDeliverySpecialinstructions()) || !TextUtils.isEmpty(lastODInstruction)) {
                       otherInstructionTextView.setVisibility(View.VISIBLE);
                       if(!TextUtils.isEmpty(basket.getDeliverySpecialinstructions())) {
                           otherInstructionTextView.setText(basket.getDeliverySpecialinstructions());
                       }else if(!TextUtils.isEmpty(lastODInstruction)){
                           otherInstructionTextView.setText(lastODInstruction);
                       }
                   }else{
                       otherInstructionTextView.setVisibility(View.GONE);
                   }

            } else {
                billingAddressLayout.setVisibility(View.GONE);
            }
        } else {
            // The delivery and dispatch branches build the same address. Dispatch additionally
            // forces the delivery order-type text and ADA label.
            if (deliveryMode.equalsIgnoreCase("delivery")) {
                billingAddressLayout.setVisibility(View.VISIBLE);
                String deliveryAddress1, deliveryAdd;
                if (TextUtils.isEmpty(basket.getDeliveryBuilding())) {
                    deliveryAdd = basket.getDeliveryStreetaddress() + ",";
                } else {
                    deliveryAdd = basket.getDeliveryStreetaddress() + ", " + basket.getDeliveryBuilding() + ",";
                }

                streetBuildingTextView.setText(deliveryAdd);
                deliveryAddress1 = basket.getDeliveryCity() + ", " + basket.getDeliveryZipcode();
                countryZipTextView.setText(deliveryAddress1);

                if (TextUtils.isEmpty(basket.getDeliverySpecialinstructions())) {
                    otherInstructionTextView.setVisibility(View.GONE);
                } else {
                    otherInstructionTextView.setVisibility(View.VISIBLE);
                    otherInstructionTextView.setText(basket.getDeliverySpecialinstructions());
                }
            } else if (deliveryMode.equalsIgnoreCase("dispatch")) {
                orderTypeValueTextView.setText(getResources().getString(R.string.olo_ordertype_value_for_delivery));
                AppUtil.setADALabel(orderTypeValueTextView, getResources()
                        .getString(R.string.od_order_type_text_delivery_ada_label));
                billingAddressLayout.setVisibility(View.VISIBLE);
                String deliveryAddress1, deliveryAdd;
                if (TextUtils.isEmpty(basket.getDeliveryBuilding())) {
                    deliveryAdd = basket.getDeliveryStreetaddress() + ",";
                } else {
                    deliveryAdd = basket.getDeliveryStreetaddress() + ", " + basket.getDeliveryBuilding() + ",";
                }
                streetBuildingTextView.setText(deliveryAdd);
                deliveryAddress1 = basket.getDeliveryCity() + ", " + basket.getDeliveryZipcode();
                countryZipTextView.setText(deliveryAddress1);

                if (TextUtils.isEmpty(basket.getDeliverySpecialinstructions())) {
                    otherInstructionTextView.setVisibility(View.GONE);
                } else {
                    otherInstructionTextView.setVisibility(View.VISIBLE);
                    otherInstructionTextView.setText(basket.getDeliverySpecialinstructions());
                }
            }
        }


        //Max text length for the order type
        if(isODEnabled){
            AppUtil.OrderTypepopupMaxLimit(orderTypeValueTextView,getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
        }
        subTotal = basket.getSubTotal();
        // The subtotal and total must be numeric strings. A null or malformed value throws
        // NumberFormatException, and nothing in this method catches it.
        subTotalValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(subTotal)));

        estimateTotalValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(basket.getTotal())));
        // A zero handoff charge hides the row. Since zero is excluded here, the "Free" branch only
        // runs for negative charges.
        if (!TextUtils.isEmpty(basket.getCustomerHandOffCharge()) && Double.parseDouble(basket.getCustomerHandOffCharge()) != Double.parseDouble("0") && Double.parseDouble(basket.getCustomerHandOffCharge()) != Double.parseDouble("0.00")) {
            deliveryEstimateLayout.setVisibility(View.VISIBLE);
            deliveryEstimateDividerView.setVisibility(View.VISIBLE);
            if(Double.parseDouble(basket.getCustomerHandOffCharge())>0.0){
                deliveryEstimateValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(basket.getCustomerHandOffCharge())));
            }else{
                deliveryEstimateValueTextView.setText("Free");
            }
        } else {
            deliveryEstimateLayout.setVisibility(View.GONE);
            deliveryEstimateDividerView.setVisibility(View.GONE);
        }

        //delivery fee exceed value
        if (isODEnabled) {
            // The view is looked up here rather than with the other fields. It is only made
            // visible, never hidden again, so a later non-delivery basket on the same screen keeps
            // the old text.
            delivery_exp_display_order_placed = findViewById(R.id.delivery_exp_display_order_placed);
            String deliveryExpDisplay = basket.getDeliveryExpDisplay();
            if (basket.getOrderType().equalsIgnoreCase("delivery") &&
                    deliveryExpDisplay != null && deliveryExpDisplay.length() > 0) {
                delivery_exp_display_order_placed.setVisibility(View.VISIBLE);
                delivery_exp_display_order_placed.setText(getResources().getString(R.string.BasketDeliveryFeeExceedText) + " " + deliveryExpDisplay);
            }
        }

        if (isODEnabled) {
            // The balance payable is the total minus any stored gift balance. For example, a total
            // of 20.00 with a gift balance of 5.00 saves "15.0".
            Utils.saveBalancePayable(String.valueOf(Double.parseDouble(basket.getTotal()) - (!TextUtils.isEmpty(Utils.getGiftBalance()) ? Double.parseDouble(Utils.getGiftBalance()) : 0)));
        }
        // This is set on every call, so the payment option screen reloads after any summary
        // refresh.
        Utils.saveIsNeedToRefreshPaymentOptionScreen(true);

        if (!isODEnabled) {
            if (!TextUtils.isEmpty(basket.getDiscount()) && Double.parseDouble(basket.getDiscount()) != Double.parseDouble("0")) {
                discountLayout.setVisibility(View.VISIBLE);
                discountDividerView.setVisibility(View.VISIBLE);
                discountValueTextView.setText("- " + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(basket.getDiscount())));
            } else {
                discountLayout.setVisibility(View.GONE);
                discountDividerView.setVisibility(View.GONE);
            }
            // The ADA text reads the discount text view even when the row is hidden, so it can
            // repeat stale text.
            AppUtil.setADALabelWithRoleAndHeading(discountLayout, discountTitleTextView.getText().toString() + " Minus " + discountValueTextView.getText().toString(), "", false);
        } else {
            double couponDiscount = 0.0, rewardDiscount = 0.0;
            List<Coupon> couponList = basket.getCoupons();
            if (couponList != null && couponList.size() > 0) {
                // Store discounts are skipped. The loop stops at the first coupon that is not a
                // store discount, whether or not its discount is zero.
                for (int i = 0; i < couponList.size(); i++) {
                    if(!couponList.get(i).isStoreDiscount()) {
                        // String.valueOf never returns null, so only the empty and "0" checks
                        // matter here. A value rendered as "0.0" is not equal to "0" and is still
                        // taken as a discount.
                        if (!TextUtils.isEmpty(String.valueOf(couponList.get(i).getDiscount())) && String.valueOf(couponList.get(i).getDiscount()) != null && !String.valueOf(couponList.get(i).getDiscount()).equalsIgnoreCase("0")) {
                            couponDiscount = couponList.get(i).getDiscount();
                            break;
                        }
                        // only the first non-store coupon is considered
                        break;
                    }
                }
            }
            List<RewardItem> rewardList = basket.getAppliedRewards();
            if (rewardList != null && rewardList.size() > 0) {
                for (int i = 0; i < rewardList.size(); i++) {
                    rewardDiscount = rewardDiscount + rewardList.get(i).getAmount();
                }
                // applied rewards replace the coupon discount shown
                couponDiscount = rewardDiscount;
            }

            // Rewards and coupons discount
            if (couponDiscount > 0 || rewardDiscount > 0) {
                discountLayout.setVisibility(View.VISIBLE);
                discountDividerView.setVisibility(View.VISIBLE);
                discountValueTextView.setText(" " + Utils.convertToTwoDecimalWithDollarSymbolWithDiscount(Double.parseDouble(String.valueOf(couponDiscount))));
            } else {
                discountLayout.setVisibility(View.GONE);
                discountDividerView.setVisibility(View.GONE);
            }

            AppUtil.setADALabelWithRoleAndHeading(discountLayout, discountTitleTextView.getText().toString() + " " + discountValueTextView.getText().toString(), "", false);
        }

        if (!isODEnabled) {
            tipValue = basket.getTip();
            // getTip must be numeric here. Both branches update the cash entry in the payment
            // list.
            if (Double.parseDouble(basket.getTip()) != Double.parseDouble("0")) {
                tipValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(tipValue)));
                addTipTextView.setText(getString(R.string.place_order_remove_tip_text));
                updateCashInPaymentTypeList(basket);
            } else {
                tipValueTextView.setText("");
                updateCashInPaymentTypeList(basket);
                addTipTextView.setText(getString(R.string.place_order_add_tip_text));
            }

            //TextView field name and roles and ADA enabled
            AppUtil.setADALabelWithRoleAndHeading(addTipTextView, addTipTextView.getText().toString(), "button", false);
        }
        if (isMMEnabled) {
            // "PickUp" is normalised to "Pickup" for catering display. This overrides the
            // order-type text set earlier.
            deliveryMode = deliveryMode.equals("PickUp") ? "Pickup" : deliveryMode;
            orderTypeValueTextView.setText(deliveryMode);
            String wantedTimeStr = isODEnabled ? String.valueOf(basket.getTime()) : basket.getTimeWanted();
            String timeFormat = Utils.getCateringTimeDetails(this, wantedTimeStr);
            orderTimeValueTextView.setText(timeFormat);
            String numberOfGuests = basket.getNumberOfGuests();
            if (numberOfGuests != null && !numberOfGuests.isEmpty()) {
                noOfGuestValueTextView.setText(numberOfGuests);
            }
            noOfGuestLayout.setVisibility(View.VISIBLE);
            noOfGuestDividerView.setVisibility(View.VISIBLE);
            cateringDetailsLayout.setVisibility(View.VISIBLE);
            placeOrderTextView.setVisibility(View.GONE);
            if (getResources().getBoolean(R.bool.is_catering_order_note_enabled)) {
                orderNoteTextView.setVisibility(View.VISIBLE);
                orderNoteEditText.setVisibility(View.VISIBLE);
            } else {
                orderNoteTextView.setVisibility(View.GONE);
                orderNoteEditText.setVisibility(View.GONE);
            }
            if (getResources().getBoolean(R.bool.is_catering_google_pay_enabled)) {
                googlePayLayout.setVisibility(View.VISIBLE);
                googlePayDividerView.setVisibility(View.VISIBLE);
            } else {
                googlePayLayout.setVisibility(View.GONE);
                googlePayDividerView.setVisibility(View.GONE);
            }
            isTipEnabled = getResources().getBoolean(R.bool.is_catering_tip_enabled);
            if (isTipEnabled) {
                tipLayout.setVisibility(View.VISIBLE);
                tipDividerView.setVisibility(View.VISIBLE);
            } else {
                tipLayout.setVisibility(View.GONE);
                tipDividerView.setVisibility(View.GONE);
            }

            //For Update Product details
            List<BasketProduct> currentProducts = basket.getProducts();
            if (currentProducts != null && !currentProducts.isEmpty()) {
                storeNameTextView.setText(store.getName());
                // The shared list is cleared before refilling, so the adapter notified below never
                // shows a mix of old and new products.
                basketProductList.clear();
                if (isODEnabled) {
                    setBasketProductList(currentProducts);
                } else {
                    basketProductList.addAll(currentProducts);
                }
            }
            // When the sales tax is null or zero, the tax row is hidden.
            if (basket.getSalesTax() != null && Double.parseDouble(basket.getSalesTax()) != Double.parseDouble("0")) {
                taxLayout.setVisibility(View.VISIBLE);
                taxDividerView.setVisibility(View.VISIBLE);
                taxValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(basket.getSalesTax())));
            } else {
                taxLayout.setVisibility(View.GONE);
                taxDividerView.setVisibility(View.GONE);
            }
            if (basketAdapter != null) {
                basketAdapter.notifyDataSetChanged();
            }
        } else {
            noOfGuestLayout.setVisibility(View.GONE);
            noOfGuestDividerView.setVisibility(View.GONE);
            cateringDetailsLayout.setVisibility(View.GONE);
            googlePayLayout.setVisibility(View.GONE);
            googlePayDividerView.setVisibility(View.GONE);
            placeOrderTextView.setVisibility(View.VISIBLE);
            // In the non-catering path, getSalesTax is parsed without a null check.
            taxValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(basket.getSalesTax())));

            String timeModeStr = basket.getTimeMode();
            if (timeModeStr != null && timeModeStr.equalsIgnoreCase("asap")) {
                String avgTime = basket.getLeadTimeEstimateMinutes();
                if (avgTime != null && avgTime.length() > 0) {
                    orderTimeValueTextView.setText("ASAP" + " (" + avgTime + " mins estimated)");
                } else {
                    orderTimeValueTextView.setText("ASAP");
                }
            } else if (timeModeStr != null && (timeModeStr.equalsIgnoreCase("Later") || timeModeStr.equalsIgnoreCase("advance"))) {
                String timeString = basket.getTimeWanted();
                if (timeString != null && timeString.length() > 0) {
                    setLaterTimeFormat(timeString);
                } else {
                    orderTimeValueTextView.setText("");
                }
            } else if (isODEnabled) {
                if (basket.getOrderingFor().equalsIgnoreCase("now")) {
                    isMerchantNotHavingCapacityManagement = false;
                    String avgTime = String.valueOf(basket.getAsap_lead_time());
                    if (avgTime != null && avgTime.length() > 0) {
                        orderTimeValueTextView.setText("ASAP" + " (" + avgTime + " mins estimated)");
                    }
                } else if (basket.getOrderingFor().equalsIgnoreCase("later")) {
                    String orderString = basket.getOrderDate() + ' ' + basket.getEta();


                    orderString = setLaterTimeFormatOD(orderString);
                    // The formatter's result can be the literal "null" text, so that value is
                    // rejected as well as null and empty.
                    if (orderString != null && !orderString.equalsIgnoreCase("null") && orderString.length() > 0) {
                        setLaterTimeFormat(orderString);
                    }
                }
                // getTaxes must not be null. An empty list hides the tax list.
                if (basket.getTaxes().size() > 0) {
                    recyclerViewActiveTax.setVisibility(View.VISIBLE);
                    ODActiveTaxAdapter activeTaxAdapter = new ODActiveTaxAdapter(this, basket.getTaxes(), width, height, false);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerViewActiveTax.setLayoutManager(linearLayoutManager);
                    recyclerViewActiveTax.setAdapter(activeTaxAdapter);
                    recyclerViewActiveTax.setNestedScrollingEnabled(false);
                } else {
                    recyclerViewActiveTax.setVisibility(View.GONE);
                }

                //tip row visibility depends on which payment types accept a tip (gc or non gc)
                if (restaurant != null && restaurant.getSupportsTip() && restaurant.getTipTypes().size() > 0) {
                    // Only the first tip type that matches the basket's order type is acted on,
                    // and the loop stops there.
                    for (int ii = 0; ii < restaurant.getTipTypes().size(); ii++) {
                        if (restaurant.getTipTypes().get(ii).equals(basket.getOrderType())) {
                            if (isODEnabled) {
                                // Because && binds tighter than ||, the "payment_type_selected"
                                // preference only qualifies the applied-rewards case. A saved gift
                                // card on its own is enough to enter this branch.
                                if ((basket.getSavedGiftCardsList() != null && basket.getSavedGiftCardsList().size() > 0) ||
                                        (basket.getAppliedRewards() != null && basket.getAppliedRewards().size() > 0) &&
                                                !myPref.getBooleanValue("payment_type_selected")) {
                                    // The tip row is hidden when the basket gives no tip payment
                                    // types, when it gives none at all, or when "gc" is the only
                                    // type and the restaurant does not allow gift card tips.
                                    // Otherwise it is shown.
                                    if (basket.getTipAcceptsPayment() == null ||
                                            (restaurant != null && !restaurant.getAllowGiftCardTip() &&
                                                    basket.getTipAcceptsPayment() != null &&
                                                    basket.getTipAcceptsPayment().size() == 1 &&
                                                    basket.getTipAcceptsPayment().contains("gc")) ||
                                            basket.getTipAcceptsPayment() != null && basket.getTipAcceptsPayment().size() == 0) {
                                        tipLayout.setVisibility(View.GONE);
                                        tipDividerView.setVisibility(View.GONE);
                                    } else {
                                        tipLayout.setVisibility(View.VISIBLE);
                                        tipDividerView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    tipLayout.setVisibility(View.VISIBLE);
                                    tipDividerView.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        }
                    }
                }

                if (tipValue.length() > 0 && Double.parseDouble(tipValue) != Double.parseDouble("0")) {
                    basket.setTip(tipValue);
                    tipValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(tipValue)));
                    addTipTextView.setText(getString(R.string.place_order_remove_tip_text));
                    AppUtil.setADALabelWithRoleAndHeading(addTipTextView, addTipTextView.getText().toString(), "button", false);
                    // The tip is added to the basket total here, and the else branch subtracts
                    // tipRemoveValue. If tipValue is non-zero on two passes, the tip is added
                    // twice, since only the removal path resets its amount (tipRemoveValue back to
                    // "0.0").
                    basket.setTotal(String.valueOf(Double.parseDouble(basket.getTotal()) + Double.parseDouble(basket.getTip())));
                    if (isOnlyCash) {
                        updatePaymentTypeList(SinglePaymentDetails);
                    }
                    if (screenType != null && screenType.equalsIgnoreCase("Cash")) {
                        paymentType = screenType;
                        updatePaymentTypeList(multiplePaymentDetails);
                        updatePaymentTypeList(multiplePaymentDetails2);
                    }
                    if (IsOnlyGift || basket != null && basket.getSavedGiftCardsList() != null && basket.getSavedGiftCardsList().size() > 0) {
                        try {
                            if (basket.getTipsPaymentAppliedDetail() != null && !TextUtils.isEmpty(basket.getTipsPaymentAppliedDetail())) {
                                JSONArray mainJSONObject = new JSONArray(multiplePaymentDetails);

                                for (int i = 0; i < (mainJSONObject.length()); i++) {
                                    JSONObject jsonObject = new JSONObject(mainJSONObject.get(i).toString());
                                    JSONObject jsonObjectForTip = new JSONObject(basket.getTipsPaymentAppliedDetail());
                                    JSONObject jsonObject1 = new JSONObject(jsonObjectForTip.optJSONObject("nameValuePairs")
                                            .toString());
                                    jsonObject.put("billingmethod", "Gift Card");
                                    jsonObject.put("billingschemeid", "2");
                                    // The "gc" value comes from the "nameValuePairs" object inside
                                    // the tip payment detail. A missing object there throws
                                    // NullPointerException, and a non-numeric "gc" value throws
                                    // NumberFormatException. Neither is caught by the
                                    // JSONException handler.
                                    jsonObject.put("amount", Double.parseDouble(jsonObject1.optString("gc").toString()));

                                    // Every pass writes to index 0, so only the first entry of the
                                    // payment array is ever replaced, and it is always relabelled
                                    // as a gift card payment for the "gc" tip amount. For example,
                                    // a "gc" value of "2.50" stores amount 2.5 with
                                    // billingschemeid "2".
                                    mainJSONObject.put(0, jsonObject);
                                    multiplePaymentDetails = "";
                                }
                                multiplePaymentDetails = mainJSONObject.toString();
                            }
                            updatePaymentTypeList(multiplePaymentDetails);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (isCreditCard) {
                        try {
                            // Each card that is not a credit card appends a new credit card entry
                            // while the list is being walked. The growing size is re-read on every
                            // pass, so one such card can add entries repeatedly.
                            if (cardDetailsList.size() > 0) {
                                for (int j = 0; j < cardDetailsList.size(); j++) {
                                    if (cardDetailsList.get(j).optString("cardType").equalsIgnoreCase("Credit Card")) {
                                        cardDetailsList.get(j).put("amount", totalBalance);
                                    } else {
                                        JSONObject ccObj = new JSONObject();
                                        ccObj.put("cardType", "Credit Card");
                                        if (ODCardInfo != null)
                                            ccObj.put("cardNumber", ODCardInfo.getDigits());
                                        ccObj.put("amount", totalBalance);
                                        cardDetailsList.add(ccObj);
                                    }
                                }
                            } else {
                                JSONObject ccObj = new JSONObject();
                                ccObj.put("cardType", "Credit Card");

                                if (ODCardInfo != null)
                                    ccObj.put("cardNumber", ODCardInfo.getDigits());
                                ccObj.put("amount", totalBalance);
                                cardDetailsList.add(ccObj);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    updateCashInPaymentTypeList(basket);
                } else {
                    tipValueTextView.setText("");
                    // tipRemoveValue is subtracted once and then reset to "0.0", so calling this
                    // method again with no tip leaves the total unchanged.
                    basket.setTotal(String.valueOf(Double.parseDouble(basket.getTotal())
                            - Double.parseDouble(tipRemoveValue)));
                    tipRemoveValue = "0.0";
                    updateCashInPaymentTypeList(basket);
                    addTipTextView.setText(getString(R.string.place_order_add_tip_text));
                    AppUtil.setADALabelWithRoleAndHeading(addTipTextView, addTipTextView.getText().toString(), "button", false);

                    /* Payment type update based on the current payment method */
                    if (isCreditCard || ccDetailsFromTip != null) {
                        myPref.setStringValue("od_payment_type", "cc");
                        updatePaymentForGiftCardApplied(basket);
                    } else {
                        if (basket != null && basket.getSavedGiftCardsList() != null && basket.getSavedGiftCardsList().size() > 0) {
                            updatePaymentForGiftCardApplied(basket);
                            myPref.setStringValue("od_payment_type", "gc");
                        } else {
                            myPref.setStringValue("od_payment_type", "pip");
                        }
                    }
                }
                estimateTotalValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(basket.getTotal())));

                if (basket != null && basket.getProducts() != null && basket.getProducts().size() > 0) {
                    for (int i = 0; i < basket.getProducts().size(); i++) {
                        if (basket.getProducts().get(i).isAlcoholContent()) {
                            isAlcoholContentIteminOD = true;
                            break;
                        }
                    }
                    // The flag is a field that is never reset, so once an alcohol item has been
                    // seen the alert stays visible on later refreshes.
                    if (isAlcoholContentIteminOD) {
                        alocoholContentAlertTextView.setVisibility(View.VISIBLE);
                    }

                }
            }
            if(restaurant!=null){
                // A null getSupportsTip counts as tips disabled.
                isTipEnabled = (restaurant.getSupportsTip() == null || !restaurant.getSupportsTip()) ? false : true;
            }

            if (!isODEnabled) {
                if (isTipEnabled) {
                    if (basket.isAllowsTip()) {
                        tipLayout.setVisibility(View.VISIBLE);
                        tipDividerView.setVisibility(View.VISIBLE);
                    } else {
                        tipLayout.setVisibility(View.GONE);
                        tipDividerView.setVisibility(View.GONE);
                    }
                } else {
                    tipLayout.setVisibility(View.GONE);
                    tipDividerView.setVisibility(View.GONE);
                }
            }

            try {
                double selectedGiftCardAmount = 0.0;
                if (Utils.isSelectedGiftCardAmountAvailable()) {
                    selectedGiftCardAmount = Double.parseDouble(Utils.getSelectedGiftCardAmount());
                }
                double remainingAmount = Double.parseDouble(basket.getTotal()) - selectedGiftCardAmount;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The tax is set again after the tip handling. This also shows it for baskets that
            // took none of the time branches above.
            taxValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(basket.getSalesTax())));
            placeOrderCardDetailAdapter.notifyDataSetChanged();
        }

        //Set Tax
        if (basket != null && getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable)) {
            List<Tax> taxListsToDisplay = Utils.getFeesBasedOnConfiguration(basket.getTotalFees(), this);
            if (taxListsToDisplay != null && taxListsToDisplay.size() > 0) {
                recyclerViewActiveTax.setVisibility(View.VISIBLE);
                ODActiveTaxAdapter activeTaxAdapter = new ODActiveTaxAdapter(this, taxListsToDisplay, width, height, false);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerViewActiveTax.setLayoutManager(linearLayoutManager);
                recyclerViewActiveTax.setAdapter(activeTaxAdapter);
                recyclerViewActiveTax.setNestedScrollingEnabled(false);
            } else {
                recyclerViewActiveTax.setVisibility(View.GONE);
            }

        }
        // The automatic discounts are applied last, after all totals and rows have been set.
        automaticDiscount(basket);
        automaticItemDiscount(basket);

    }

}
