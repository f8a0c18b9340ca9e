package com.jalvivio.client.android.app.orderahead.activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.BasketRewardAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.ODActiveTaxAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Coupon;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.RewardItem;
import com.jalvivio.client.android.app.orderahead.api.model.Tax;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.text.DecimalFormat;
import java.util.List;

public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener,
 GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {

    public static boolean isMMEnabled;
    public static boolean isODEnabled;
    private boolean advanceOnly;
    private boolean isAdvancedOrderingEnabled;
    private boolean isMerchantNotHavingCapacityManagement;
    private TextView alocoholContentAlertTextView;
    private TextView cateringGuestTitleTextView, cateringGuestValueTextView;
    private TextView cateringDateTimeTitleTextView;

    private boolean isAlcoholContentIteminOD = false;
    private TextView cateringDateTimeValueTextView;
    private RelativeLayout cateringOrderTypeDetailsLayout;

    private LinearLayout cateringBillingAddressLayout;

    private TextView cateringBillingAddressValueTextView;

    private TextView cateringBillingAddressStateValueTextView;
    private boolean isCouponApplied;

    TextView applyRewardTextView;
    BasketRewardAdapter basketRewardAdapter;
    LinearLayout billingLayout;
    TextView countryZipTextView;
    TextView couponRedeemTextView;
    TextView dateDividerTextView;
    RelativeLayout dateLayout;
    TextView dateValueTextView;
    TextView deliveryEstimateDividerTextView;
    RelativeLayout deliveryEstimateLayout;
    TextView deliveryEstimateValueTextView;
    TextView discountDividerTextView;
    RelativeLayout discountLayout;
    TextView discountTextView;
    TextView discountValueTextView;
    RelativeLayout estimatedTotalLayout;
    TextView estimatedTotalTextView;
    TextView estimatedTotalValueTextView;
    int height;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    LinearLayout orderTypeLayout;
    TextView orderTypeValueTextView;
    TextView otherInstructionTextView;
    RecyclerView recyclerViewActiveTax;
    TextView rewardEditTextView;
    RecyclerView rewardRecyclerView;
    TextView streetBuildingTextView;
    RelativeLayout subtotalLayout;
    TextView subtotalTextView;
    TextView subtotalValueTextView;
    RelativeLayout taxLayout;
    TextView taxTextView;
    TextView taxValueTextView;
    CheckBox timeAlertAsapCheckBox;
    CheckBox timeAlertLaterCheckBox;
    TimePicker timeSelectionAlertTimePicker;
    int width;



//region set ui values

    private void setUIValues(final CreateBasket basket, final String discountValue) {
        // Runs before the null check below, so a null basket fails here; every later step also
        // dereferences basket without a guard.
        myPref.setStringValue("BasketID", basket.getId());
        if(basket != null){
            if (!isODEnabled) {
                // A missing coupon discount counts as 0 and leaves no coupon applied; a
                // non-numeric string throws NumberFormatException.
                double couponDiscount = (!TextUtils.isEmpty(basket.getCouponDiscount())) ? Double.valueOf(basket.getCouponDiscount()): 0;
                isCouponApplied = (couponDiscount != 0) ? true: false;
            }
            else {
             List<Coupon> couponsList = basket.getCoupons();
             if(couponsList != null && couponsList.size() > 0){
                for(int i=0; i < couponsList.size(); i++){
                if(!couponsList.get(i).isStoreDiscount()){
                // Scans for the first coupon that is not a store discount but reads the amount
                // from index 0, so the flag follows the first coupon's discount whatever its type.
                // String.valueOf of a number is never empty, so the fallback to 0 cannot be taken.
                double discount = (!TextUtils.isEmpty(String.valueOf(couponsList.get(0).getDiscount()))) ?  couponsList.get(0).getDiscount(): 0;
                isCouponApplied = (discount != 0) ? true: false;
                break;
               }
              }
             }
            }
        }

        // Apply Reward changes
        if(basket.getAppliedRewards() != null && !basket.getAppliedRewards().isEmpty()){
            applyRewardTextView.setVisibility(View.GONE);
            rewardRecyclerView.setVisibility(View.VISIBLE);

            basketRewardAdapter = new BasketRewardAdapter(BasketActivity.this, basket.getAppliedRewards(), width, height);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            rewardRecyclerView.setLayoutManager(linearLayoutManager);
            rewardRecyclerView.setAdapter(basketRewardAdapter);
            rewardRecyclerView.setNestedScrollingEnabled(false);
            rewardEditTextView.setVisibility(View.VISIBLE);
        }else{
            applyRewardTextView.setVisibility(View.VISIBLE);
            rewardRecyclerView.setVisibility(View.GONE);
            rewardEditTextView.setVisibility(View.GONE);
        }

        //toggle and change lable coupon based coupon discount value
        boolean isAlreadyCouponApplied = false;
        if(!isODEnabled) {
            if(basket.getCouponDiscount() != null && basket.getCouponDiscount().equalsIgnoreCase("0")){
                couponRedeemTextView.setText(R.string.basket_redeem_text);
            }else{
                couponRedeemTextView.setText(R.string.basket_coupon_appllied_title_text);
            }
        }else{
            if(basket.getCoupons() != null && basket.getCoupons().size() > 0){
                for(int i=0; i < basket.getCoupons().size(); i++){
                    if(!basket.getCoupons().get(i).isStoreDiscount()){
                        isAlreadyCouponApplied = true;
                        break;
                    }
                }

                if(isAlreadyCouponApplied){
                    couponRedeemTextView.setText(R.string.basket_coupon_appllied_title_text);
                }else{
                    couponRedeemTextView.setText(R.string.basket_redeem_text);
                }

            }else{
                couponRedeemTextView.setText(R.string.basket_redeem_text);
            }
        }

        String delevertModelValue = "";
        if(isODEnabled){
            // getOrderType() must not be null in OD mode, since equalsIgnoreCase is called on it
            // directly.
            delevertModelValue = basket.getOrderType();
            // In the OD branch the server's "takeout" is replaced by the configured label, so the
            // later takeout checks compare against that label and not against the literal.
            if(delevertModelValue.equalsIgnoreCase("takeout")){
                delevertModelValue = myPref.getStringValue("takeout_label_name");
            }else if(delevertModelValue.equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))){
                VehicleManagerOD.getInstance(BasketActivity.this).setIsCurbside(false);
            }
        }else{
            delevertModelValue = basket.getDeliveryMode();

        }
        String emptyValue = "";
        String deliveryModeValue = "";
        // Values of one character or empty leave deliveryModeValue empty, which makes every later
        // order-type match fail. Longer values are capitalised, for example "pickup" becomes
        // "Pickup".
        if (!TextUtils.isEmpty(delevertModelValue) && delevertModelValue.length() > 1) {
            deliveryModeValue = delevertModelValue.substring(0, 1).toUpperCase() + delevertModelValue.substring(1);
        }

        if(isODEnabled) {
            // Curbside is a flag on VehicleManagerOD, not a separate order type, so a takeout
            // basket shows as curbside when that flag is set.
            if(deliveryModeValue.equalsIgnoreCase(myPref.getStringValue("takeout_label_name")) && VehicleManagerOD.getInstance(BasketActivity.this).isCurbside()) {
                orderTypeValueTextView.setText(myPref.getStringValue("curbside_lable_name"));
                orderTypeValueTextView.setTag(myPref.getStringValue("curbside_lable_name"));
                AppUtil.setADALabel(orderTypeValueTextView, this.getResources().getString(R.string.od_order_type_text_curbside_ada_label));
            }
            else if(deliveryModeValue.equalsIgnoreCase(myPref.getStringValue("takeout_label_name"))){
                orderTypeValueTextView.setText(myPref.getStringValue("takeout_label_name"));
                orderTypeValueTextView.setTag(myPref.getStringValue("takeout_label_name"));
                AppUtil.OrderTypepopupMaxLimit(orderTypeValueTextView, this.getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                AppUtil.setADALabel(orderTypeValueTextView, this.getResources().getString(R.string.od_order_type_text_pickup_ada_label));
            }
            else{
                // Any OD mode that is not takeout falls back to the delivery label.
                orderTypeValueTextView.setText(myPref.getStringValue("delivery_label_name"));
                orderTypeValueTextView.setTag(myPref.getStringValue("delivery_label_name"));
                AppUtil.setADALabel(orderTypeValueTextView, this.getResources().getString(R.string.od_order_type_text_delivery_ada_label));
            }

            AppUtil.OrderTypepopupMaxLimit(orderTypeValueTextView,this.getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
        }
        else {
            if (deliveryModeValue.equalsIgnoreCase("pickup") || deliveryModeValue.equalsIgnoreCase("takeout")) {
                orderTypeValueTextView.setText(getResources().getString(R.string.olo_ordertype_value_for_pickup));
            } else if (deliveryModeValue.equalsIgnoreCase("curbside")) {
                orderTypeValueTextView.setText(getResources().getString(R.string.olo_ordertype_value_for_curbside));
            } else if (deliveryModeValue.equalsIgnoreCase("delivery") || deliveryModeValue.equalsIgnoreCase("dispatch")) {
                orderTypeValueTextView.setText(getResources().getString(R.string.olo_ordertype_value_for_delivery));
            }
            AppUtil.setADALabel(orderTypeValueTextView, setADALabelForConfigOrderTypeForOD(deliveryModeValue));
        }

        // Runs after the order-type block above and overrides its label for delivery or dispatch.
        // This branch also decides whether the billing and instructions area is shown.
        if (deliveryModeValue.equalsIgnoreCase("delivery") || deliveryModeValue.equalsIgnoreCase("dispatch")) {

            if(isODEnabled){
                orderTypeValueTextView.setText(myPref.getStringValue("delivery_label_name"));
                orderTypeValueTextView.setTag(myPref.getStringValue("delivery_label_name"));
                AppUtil.OrderTypepopupMaxLimit(orderTypeValueTextView,this.getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                AppUtil.setADALabel(orderTypeValueTextView, this.getResources().getString(R.string.od_order_type_text_delivery_ada_label));
                AppUtil.OrderTypepopupMaxLimit(orderTypeValueTextView,this.getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
            }else{
                orderTypeValueTextView.setText(getResources().getString(R.string.olo_ordertype_value_for_delivery));
                AppUtil.setADALabel(orderTypeValueTextView, this.getResources().getString(R.string.olo_ordertype_value_for_delivery));
            }

            billingLayout.setVisibility(View.VISIBLE);

            if(isODEnabled){
                // In OD mode the last saved instruction fills the field when the basket has none;
                // the basket's own text always wins when both exist.
                String odDeliveryInstructionsHistory = myPref.getStringValue("lastODInstruction");
                if(TextUtils.isEmpty(basket.getDeliverySpecialinstructions()) && TextUtils.isEmpty(odDeliveryInstructionsHistory)) {
                    otherInstructionTextView.setVisibility(View.GONE);
                }else{
                    otherInstructionTextView.setVisibility(View.VISIBLE);

                    if(!TextUtils.isEmpty(basket.getDeliverySpecialinstructions())){
                        otherInstructionTextView.setText(basket.getDeliverySpecialinstructions());
                    }else if(!TextUtils.isEmpty(odDeliveryInstructionsHistory)){
                        otherInstructionTextView.setText(odDeliveryInstructionsHistory);
                    }
                }
            }else{
                if (!TextUtils.isEmpty(basket.getDeliverySpecialinstructions())) {
                    otherInstructionTextView.setVisibility(View.VISIBLE);
                    otherInstructionTextView.setText(basket.getDeliverySpecialinstructions());
                } else {
                    otherInstructionTextView.setVisibility(View.GONE);
                }

            }

        } else {
            billingLayout.setVisibility(View.GONE);
        }
        // Focus moves to the order type so accessibility services announce it first.
        orderTypeLayout.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(orderTypeLayout, getApplicationContext().getString(R.string.basket_screen_edit_order_type_ada_text)+" "+orderTypeValueTextView.getText().toString().trim(), "button", false);


        if (!isODEnabled) {
            Restaurant restaurantObj = getRestaurantObject();
            if (restaurantObj != null && !isMMEnabled) {
                // Dispatch support counts as delivery when building the order-type choices;
                // catering (MM) baskets skip this step.
                setOrderTypeAlert(restaurantObj.getCanPickup(), (restaurantObj.getCanDeliver() || restaurantObj.getSupportsDispatch()), restaurantObj.getSupportsCurbside());
            }

            // A null time mode leaves the date text and checkboxes as they were.
            if (basket.getTimeMode() != null) {
                if (basket.getTimeMode().equalsIgnoreCase("asap")) {
                    String leadTimeEstimateMinutesStr = basket.getLeadTimeEstimateMinutes();
                    if (leadTimeEstimateMinutesStr != null && leadTimeEstimateMinutesStr.length() > 0) {
                        dateValueTextView.setText("ASAP (" + leadTimeEstimateMinutesStr + " mins estimated)");
                    } else {
                        dateValueTextView.setText("ASAP");
                    }
                    myPref.setStringValue("timeMode", basket.getTimeMode());
                    timeAlertAsapCheckBox.setChecked(true);
                    timeAlertLaterCheckBox.setChecked(false);
                } else if (basket.getTimeMode().equalsIgnoreCase("Later") || basket.getTimeMode().equalsIgnoreCase("advance")) {

                    String dateAndTime = basket.getTimeWanted();
                    myPref.setStringValue("timeMode", basket.getTimeMode());
                    timeAlertAsapCheckBox.setChecked(false);
                    timeAlertLaterCheckBox.setChecked(true);

                    // Guards against the literal text "null" coming from the server as well as a
                    // real null.
                    if (dateAndTime != null && !dateAndTime.equalsIgnoreCase("null") && dateAndTime.length() > 0) {
                        setLaterTimeFormat(dateAndTime);
                    } else {
                        dateValueTextView.setText("");
                    }

                }
            }

            // Hiding recyclerViewActiveTax
            recyclerViewActiveTax.setVisibility(View.GONE);

            // The isEmpty check already covers null, so the second check adds nothing. A
            // non-numeric discount throws during parsing.
            if (!TextUtils.isEmpty(basket.getDiscount()) && basket.getDiscount() != null && Double.parseDouble(basket.getDiscount()) > 0) {
                Log.d("Jalvivio", " Discount: " + basket.getDiscount());
                discountLayout.setVisibility(View.VISIBLE);
                discountDividerTextView.setVisibility(View.VISIBLE);
                discountValueTextView.setText(" " + Utils.convertToTwoDecimalWithDollarSymbolWithDiscount(Double.parseDouble(basket.getDiscount())));
            } else {
                discountLayout.setVisibility(View.GONE);
                discountDividerTextView.setVisibility(View.GONE);
            }

            // Built even when the discount row is hidden, so the label may repeat the previous
            // discount text.
            AppUtil.setADALabelWithRoleAndHeading(discountLayout, discountTextView.getText().toString()+" "+discountValueTextView.getText().toString(), "", false);

            dateLayout.requestFocus();
            AppUtil.setADALabelWithRoleAndHeading(dateLayout, getApplicationContext().getString(R.string.basket_screen_edit_order_speed_ada_text)+" "+dateValueTextView.getText().toString().trim(), "button", false);
        }else{
            if(isODEnabled){
                Restaurant restaurantObj = getRestaurantObject();
                if (restaurantObj != null) {
                    setOrderTypeAlertForOpenDining();
                }

                String orderingFor = basket.getOrderingFor();
                // getOrderingFor() is dereferenced without a null check, so the basket must always
                // carry "now" or "later" here, compared without regard to case.
                if(orderingFor.equalsIgnoreCase("now")){
                    String timeLable = "";

                    boolean isEnableAsap = false;
                    if(basket.getOrderType().equalsIgnoreCase("delivery")) {
                        // restaurantObj is used here even when it was null above, so a "now"
                        // basket needs a restaurant object to avoid a NullPointerException.
                        if(restaurantObj.getCanDeliverNow()) isEnableAsap = true;
                    }else if(basket.getOrderType().equalsIgnoreCase("takeout")){
                        if(restaurantObj.getIsAvailable()) isEnableAsap = true;
                    }

                    if(isEnableAsap){
                        isMerchantNotHavingCapacityManagement = false;
                        // String.valueOf never returns null and always has at least one character,
                        // so the ASAP label is always set once ASAP is enabled.
                        String etaDate = String.valueOf(basket.getAsap_lead_time());
                        if(etaDate != null && etaDate.length() > 0) {
                            timeLable = "ASAP (" + etaDate + " mins estimated)";
                            dateValueTextView.setText(timeLable);
                        }
                    }else{
                        // When ASAP is not available for this order type, the time field is
                        // cleared so that no estimate is shown.
                        dateValueTextView.setText("");
                    }
                }else if(orderingFor.equalsIgnoreCase("later")){
                    // Only merchants with advance-only ordering preselect a checkbox; the resource
                    // flag decides whether "later" or "ASAP" is checked.
                    if (isAdvancedOrderingEnabled && advanceOnly) {
                        boolean odCheckOtoAdvance = getResources().getBoolean(R.bool.is_od_later_option_enabled);
                        if(odCheckOtoAdvance){
                            timeAlertAsapCheckBox.setChecked(false);
                            timeAlertLaterCheckBox.setChecked(true);
                        }else{
                            timeAlertAsapCheckBox.setChecked(true);
                            timeAlertLaterCheckBox.setChecked(false);
                        }
                    }
                    // Date and ETA are joined with a space before formatting, for example
                    // "2024-01-05" + " " + "18:30".
                    String etaDate = basket.getOrderDate() + " " + basket.getEta();
                    String dateAndTime = setLaterTimeFormatOD(etaDate);
                    if(dateAndTime != null && !dateAndTime.equalsIgnoreCase("null") && dateAndTime.length() > 0) {
                        setLaterTimeFormat(dateAndTime);
                    }
                }

                boolean checkODlaterIntervalTime= getResources().getBoolean(R.bool.theme_one_basket_later_time_interval_enable);
                if(checkODlaterIntervalTime){
                    setTimePickerInterval(timeSelectionAlertTimePicker);
                }

                dateLayout.requestFocus();
                AppUtil.setADALabelWithRoleAndHeading(dateLayout, getApplicationContext().getString(R.string.basket_screen_edit_order_speed_ada_text)+" "+dateValueTextView.getText().toString().trim(), "button", false);

                // getTaxes() must not be null in OD mode. The fees block further down may replace
                // this adapter.
                if(basket.getTaxes().size() > 0) {
                    recyclerViewActiveTax.setVisibility(View.VISIBLE);
                    ODActiveTaxAdapter activeTaxAdapter = new ODActiveTaxAdapter(BasketActivity.this, basket.getTaxes(), width, height, true);
                    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerViewActiveTax.setLayoutManager(linearLayoutManager);
                    recyclerViewActiveTax.setAdapter(activeTaxAdapter);
                    recyclerViewActiveTax.setNestedScrollingEnabled(false);
                }else{
                    recyclerViewActiveTax.setVisibility(View.GONE);
                }

                double couponAmount = 0.0;
                List<Coupon> couponList = basket.getCoupons();
                if(couponList != null && couponList.size() > 0) {
                    for (int i = 0; i < couponList.size(); i++) {
                        // Only the first coupon that is not a store discount is counted; the loop
                        // breaks after it whether or not its amount is non-zero.
                        if(!basket.getCoupons().get(i).isStoreDiscount()) {
                            String discountAmount = String.valueOf(couponList.get(i).getDiscount());
                            if (discountAmount != null && !TextUtils.isEmpty(discountAmount)) {
                                if (discountAmount != null && !discountAmount.equalsIgnoreCase("0")) {
                                    couponAmount = couponList.get(i).getDiscount();
                                }
                            }
                            break;
                        }
                    }
                }


                // Rewards replace the coupon amount when any are applied
                double rewardAmount = 0.0;
                // Any applied reward zeroes the coupon amount, so the shown discount is the reward
                // sum alone. For example, a 2.00 coupon with rewards of 1.50 and 3.00 shows 4.50,
                // not 6.50.
                List<RewardItem> rewardItemList = basket.getAppliedRewards();
                if(rewardItemList != null && rewardItemList.size() > 0){
                    couponAmount = 0.0;
                    for(int i = 0; i < rewardItemList.size(); i++){
                        rewardAmount += rewardItemList.get(i).getAmount();
                    }
                }

                // Only a positive sum shows the discount row; zero or a negative total hides it.
                double discountValue1 = rewardAmount + couponAmount;
                if(discountValue1 > 0){
                    discountLayout.setVisibility(View.VISIBLE);
                    discountDividerTextView.setVisibility(View.VISIBLE);
                    discountValueTextView.setText(" " + Utils.convertToTwoDecimalWithDollarSymbolWithDiscount(Double.parseDouble(String.valueOf(discountValue1))));
                }else{
                    discountLayout.setVisibility(View.GONE);
                    discountDividerTextView.setVisibility(View.GONE);
                }

                AppUtil.setADALabelWithRoleAndHeading(discountLayout, discountTextView.getText().toString()+" Minus "+discountValueTextView.getText().toString(), "", false);

                // Saves the gift-card number for the OD flow only.
                Utils.saveGiftBalance(basket.getGCNumber());
            }
        }


        // Two fixed decimals, for example 12.5 becomes "12.50". Subtotal, tax and total must be
        // numeric strings, or parseDouble throws.
        DecimalFormat df = new DecimalFormat("0.00");

        subtotalValueTextView.setText("$ " + df.format(Double.parseDouble(basket.getSubTotal())));
        Utils.saveSubTotalValue(basket.getSubTotal());
        AppUtil.setADALabelWithRoleAndHeading(subtotalLayout, subtotalTextView.getText().toString()+" "+subtotalValueTextView.getText().toString(), "", false);

        // Zero is written three ways ("0", "0.0", "0.00"); any other zero form such as "0.000"
        // would still show the row.
        if(!TextUtils.isEmpty(basket.getCustomerHandOffCharge())  && basket.getCustomerHandOffCharge() != null && !basket.getCustomerHandOffCharge().equalsIgnoreCase("0")
                && !basket.getCustomerHandOffCharge().equalsIgnoreCase("0.00") && !basket.getCustomerHandOffCharge().equalsIgnoreCase("0.0")) {
            deliveryEstimateLayout.setVisibility(View.VISIBLE);
            deliveryEstimateDividerTextView.setVisibility(View.VISIBLE);
            deliveryEstimateValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(basket.getCustomerHandOffCharge())));
        } else {
            deliveryEstimateLayout.setVisibility(View.GONE);
            deliveryEstimateDividerTextView.setVisibility(View.GONE);
        }

        taxValueTextView.setText("$ " + df.format(Double.parseDouble(basket.getSalesTax())));
        AppUtil.setADALabelWithRoleAndHeading(taxLayout, taxTextView.getText().toString()+" "+taxValueTextView.getText().toString(), "", false);

        estimatedTotalValueTextView.setText("$ " + df.format(Double.parseDouble(basket.getTotal())));
        AppUtil.setADALabelWithRoleAndHeading(estimatedTotalLayout, estimatedTotalTextView.getText().toString()+" "+estimatedTotalValueTextView.getText().toString(), "", false);

        // Stores the raw total string, not the formatted one.
        myPref.setStringValue("basketCost", basket.getTotal());

        // Catering Changes
        if (isMMEnabled) {
            orderTypeLayout.setVisibility(View.GONE);
            cateringOrderTypeDetailsLayout.setVisibility(View.VISIBLE);
            cateringOrderTypeDetailsLayout.setOnClickListener(this);
            dateLayout.setVisibility(View.GONE);
            dateDividerTextView.setVisibility(View.GONE);
            billingLayout.setVisibility(View.GONE);
            String deliveryMode = basket.getDeliveryMode();
            if (deliveryMode != null) {
                if (deliveryMode.equalsIgnoreCase("delivery") || deliveryMode.equalsIgnoreCase("dispatch")) {
                    cateringDateTimeTitleTextView.setText("Delivery Date, Time");
                    cateringBillingAddressLayout.setVisibility(View.VISIBLE);
                } else {
                    cateringDateTimeTitleTextView.setText("Pickup Date, Time");
                    cateringBillingAddressLayout.setVisibility(View.GONE);
                }
                // Cleared here and then always set again just below from getTimeWanted.
                cateringDateTimeValueTextView.setText("");

            }
            String dateAndTime = basket.getTimeWanted();

            String timeCatering = Utils.getCateringTimeDetails(BasketActivity.this, dateAndTime);
            cateringDateTimeValueTextView.setText(timeCatering);


            String cateringGuestValue = basket.getNumberOfGuests();
            if (cateringGuestValue != null && !cateringGuestValue.isEmpty()) {
                cateringGuestValueTextView.setText(cateringGuestValue);
                cateringGuestTitleTextView.setVisibility(View.VISIBLE);
                cateringGuestValueTextView.setVisibility(View.VISIBLE);
            } else {
                cateringGuestTitleTextView.setVisibility(View.GONE);
                cateringGuestValueTextView.setVisibility(View.GONE);
            }

            String streetname = "";
            if (TextUtils.isEmpty(basket.getDeliveryBuilding())) {
                // A null street address gives the literal text "null, ". The result always ends
                // with ", ".
                streetname = basket.getDeliveryStreetaddress() + ", ";
            } else {
                streetname = basket.getDeliveryStreetaddress() + ", " + basket.getDeliveryBuilding() + ", ";
            }

            if (!TextUtils.isEmpty(basket.getAddressLine2())) {
                streetname += basket.getAddressLine2() + ", ";
            }

            if (!TextUtils.isEmpty(basket.getDeliveryCity())) {
                streetname += basket.getDeliveryCity() + ", ";
            }

            streetBuildingTextView.setText(streetname);
            cateringBillingAddressValueTextView.setText(streetname);
            // Null state or zip appears as the text "null" in the joined string.
            String state = basket.getAddressState() + ", " + basket.getDeliveryZipcode();
            countryZipTextView.setText(state);
            cateringBillingAddressStateValueTextView.setText(state);
        } else {
            if (isODEnabled) {
                // delivery address view
                if (basket.getOrderType().equalsIgnoreCase("Delivery")) {
                    billingLayout.setVisibility(View.VISIBLE);

                    // An OD delivery basket without an address hides the billing area even though
                    // it was just shown.
                    if (!(basket.getDeliveryAddress() == null) && !basket.getDeliveryAddress().trim().isEmpty()) {
                        // delivery address view
                        String deliveryAddress = basket.getDeliveryAddress();

                        // delivery address line 2 view
                        String deliveryAddressLine2Country = emptyValue;

                        if (basket.getAddressLine2() != null && !basket.getAddressLine2().trim().isEmpty())
                            deliveryAddressLine2Country += basket.getAddressLine2() + " ";

                        if (basket.getDeliveryZipcode() != null && !basket.getDeliveryZipcode().trim().isEmpty())
                            deliveryAddressLine2Country += basket.getDeliveryZipcode();

                        streetBuildingTextView.setText(deliveryAddress);
                        countryZipTextView.setText(deliveryAddressLine2Country);

                    } else {
                        billingLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // billing address
                orderTypeLayout.setVisibility(View.VISIBLE);
                cateringOrderTypeDetailsLayout.setVisibility(View.GONE);
                dateLayout.setVisibility(View.VISIBLE);
                dateDividerTextView.setVisibility(View.VISIBLE);

                // Without a street address the billing area is hidden, so building and city alone
                // are never shown.
                if ((!(basket.getDeliveryStreetaddress() == null) && !basket.getDeliveryStreetaddress().trim().isEmpty())) {

                    // billing name
                    String streetAddressName = basket.getDeliveryStreetaddress() + ", ";

                    if (basket.getDeliveryBuilding() != null && !basket.getDeliveryBuilding().trim().isEmpty())
                        streetAddressName += basket.getDeliveryBuilding() + ", ";

                    if (basket.getAddressLine2() != null && !basket.getAddressLine2().trim().isEmpty())
                        streetAddressName += basket.getAddressLine2() + ", ";

                    // billing address
                    streetBuildingTextView.setText(streetAddressName);
                    cateringBillingAddressValueTextView.setText(streetAddressName);

                    // billing state
                    String state = emptyValue;

                    if (basket.getDeliveryCity() != null && !basket.getDeliveryCity().trim().isEmpty())
                        state += basket.getDeliveryCity() + ", ";

                    if (basket.getDeliveryZipcode() != null && !basket.getDeliveryZipcode().trim().isEmpty())
                        state += basket.getDeliveryZipcode();

                    // billing address
                    countryZipTextView.setText(state);
                    cateringBillingAddressStateValueTextView.setText(state);
                } else {
                    billingLayout.setVisibility(View.GONE);
                }
            }
        }

        // isAlcoholContentIteminOD is only ever set to true and never cleared, so the alert stays
        // visible through later refreshes once it has been shown.
        if(isODEnabled && basket != null && basket.getProducts() != null && basket.getProducts().size() > 0) {
            for(int i=0; i < basket.getProducts().size(); i++) {

                if(basket.getProducts().get(i).isAlcoholContent()){
                    isAlcoholContentIteminOD = true;
                    break;
                }
            }

            if(isAlcoholContentIteminOD){
                alocoholContentAlertTextView.setVisibility(View.VISIBLE);
            }
        }

        // Changes added for fees related to orders
        if(basket!= null && getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable)) {
            List<Tax> totalFeeList = Utils.getFeesBasedOnConfiguration(basket.getTotalFees(), BasketActivity.this);
            if(totalFeeList != null && totalFeeList.size() > 0) {
                recyclerViewActiveTax.setVisibility(View.VISIBLE);
                ODActiveTaxAdapter activeTaxAdapter = new ODActiveTaxAdapter(BasketActivity.this, totalFeeList, width, height, true);
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerViewActiveTax.setLayoutManager(linearLayoutManager);
                recyclerViewActiveTax.setAdapter(activeTaxAdapter);
                recyclerViewActiveTax.setNestedScrollingEnabled(false);
            }else{
                recyclerViewActiveTax.setVisibility(View.GONE);
            }
        }

        // This method is added for automatic discount added or not
        automaticDiscount(discountValue);
    }
//endregion
}
