package com.jalvivio.client.android.app.orderahead.activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.jalvivio.client.android.app.orderahead.adapter.BasketAdapter;
import com.jalvivio.client.android.app.orderahead.api.InActiveCoupons;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Accounts;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Coupon;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.ItemDiscount;
import com.jalvivio.client.android.app.orderahead.api.model.ItemizedDiscounts;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.RemainderInterface;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceOrderActivity extends BaseActivity implements View.OnClickListener, NetworkListener, RemainderInterface, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {
    private BasketAdapter basketAdapter;
    ApiService apiService;
    private com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    public static boolean isODEnabled = false;

    private Restaurant restaurant;
    private CreateBasket basket;
    private CardDetailsActivity.CardInfo cardInfo;
    private Accounts account;
    private String giftCardNumber;
    boolean isTipEnabled;

    int width, height;
    private List<BasketProduct> basketProductList;
    LinearLayout addViewLayout;
    View discountDividerView, automaticDiscountDividerTextView, tipDividerView;
    RelativeLayout tipLayout, automaticDiscountLayout;
    RecyclerView placeOrderRecyclerView;

    TextView orderTimeTitleTextView, orderTimeValueTextView;
    TextView orderTypeTitleTextView, orderTypeValueTextView, billingAddressTextView;
    TextView subTotalTitleTextView, subTotalValueTextView;
    TextView discountTitleTextView, discountValueTextView;
    TextView deliveryEstimateTitleTextView, deliveryEstimateValueTextView;
    TextView taxTitleTextView, taxValueTextView;
    TextView tipTitleTextView, tipValueTextView, addTipTextView;
    TextView estimateTotalTextView, estimateTotalValueTextView;
    TextView orderSummaryTextView, orderContentsTextView;
    private TextView orderNoteTextView;
    TextView storeNameTextView, cashTotalTextView, cashTotalValueTextView;
    TextView countryZipTextView;
    TextView streetBuildingTextView;
    TextView locationAlertMessageTextView;
    TextView locationAlertTextView;
    TextView oloInstructionTextview;
    TextView placeOrderTextView;
    TextView cancelTextView, settingTextView;
    TextView otherInstructionTextView;
    private EditText orderNoteEditText;
    private TextView addNewCardTextView;
    private TextView savedCardAlertMessageTextView;
    private TextView savedCardYesTextView;
    private TextView savedCardNoTextView;
    private TextView googlePayTextView;
    private TextView selectPaymentTypeTextView;
    private TextView alocoholContentAlertTextView;

    TextView slideMenuTitleTextView;

    private boolean isBasketSubmitServiceCalled = false;

    String finalDay;
    String finalTime;

    /**
     * This Method is used to set the default tip percentage
     *
     * @param createBasket Create Basket pojo
     */
    void setDefaultTip(CreateBasket createBasket) {
        // Tip handling applies only outside Order Ahead mode; in that mode this method leaves the
        // tip views as they are.
        if (!isODEnabled) {
            if (null != restaurant) {
                // When restaurant is null, isTipEnabled keeps whatever value it held before this
                // call.
                isTipEnabled = null != restaurant.getSupportsTip() && restaurant.getSupportsTip();
            }
            if (isTipEnabled) {
                if (createBasket.isAllowsTip()) {
                    tipLayout.setVisibility(View.VISIBLE);
                    tipDividerView.setVisibility(View.VISIBLE);
                    // A tip is only pre-applied when the basket suggests a positive percentage; at
                    // zero the tip row stays visible but no request is sent.
                    if (createBasket.getSuggestedTipPercentage() > 0) {
                        // The tip is posted against the basket ID kept in preferences, not the
                        // basket passed in.
                        String basketid = myPref.getStringValue("BasketID");
                        String tipPercentage = setTipPercentage(createBasket.getSuggestedTipPercentage());
                        JSONObject addTipRequest = new JSONObject();
                        try {
                            // The amount goes into the request as a formatted string, not a
                            // number.
                            addTipRequest.put("amount", tipPercentage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        apiService.makeAddTipRequest(basketid, addTipRequest);
                    }
                } else {
                    tipLayout.setVisibility(View.GONE);
                    tipDividerView.setVisibility(View.GONE);
                }
            } else {
                tipLayout.setVisibility(View.GONE);
                tipDividerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This Method is used to set the tip percentage
     *
     * @param percentage
     * @return String
     */
    private String setTipPercentage(int percentage) {
        // Tip amount is the subtotal divided by 100 and multiplied by the percentage, with two
        // decimals; a subtotal of "25.00" at 18 gives "4.50". The subtotal string must parse as a
        // float, and the decimal separator follows the default locale.
        return String
                .format("%.2f", Float.valueOf(Float.valueOf(basket.getSubTotal()) / 100) * percentage);
    }

    /**
     * Auto-Discount
     *
     * @param createBasket
     */
    void automaticDiscount(CreateBasket createBasket) {
        // Only Order Ahead mode shows basket-level automatic discounts; item-level ones are
        // handled by automaticItemDiscount.
        if (isODEnabled) {
            List<Coupon> autoDiscountList = new ArrayList<>();
            List<InActiveCoupons> inActiveCouponsList = new ArrayList<>();
            if (null != createBasket && null != createBasket.getCoupons() && createBasket.getCoupons()
                    .size() > 0) {
                for (int i = 0; i < createBasket.getCoupons().size(); i++) {
                    // Only store discounts that are not item-level count here, so no discount is
                    // listed both here and in the basket rows.
                    if (createBasket.getCoupons().get(i).isStoreDiscount() &&
                            !createBasket.getCoupons().get(i).isItemLevel()) {
                        autoDiscountList.add(createBasket.getCoupons().get(i));
                    }
                }
            }
            try {
                // Inactive coupons come from the stored credit basket response, not from
                // createBasket; an empty or missing value yields no inactive rows.
                if (myPref.getStringValue("creditBasketResponse") != null && !myPref
                        .getStringValue("creditBasketResponse").isEmpty()) {
                    JSONObject basketObj = new JSONObject(
                            myPref.getStringValue("creditBasketResponse"));
                    if (basketObj.optJSONArray("coupons") != null
                            && basketObj.optJSONArray("coupons").length() > 0) {
                        for (int i = 0; i < basketObj.optJSONArray("coupons").length(); i++) {
                            if (basketObj.optJSONArray("coupons")
                                    .optJSONObject(i).optBoolean("store_discount")) {
                                if (basketObj.optJSONArray("inactive_coupons") != null
                                        && basketObj.optJSONArray("inactive_coupons").length() > 0) {
                                    for (int j = 0; j < basketObj.optJSONArray("inactive_coupons").length(); j++) {
                                        if (basketObj.optJSONArray("inactive_coupons")
                                                .optJSONObject(j).optBoolean("store_discount")) {
                                            // A coupon is marked inactive only when both it and
                                            // the inactive entry are store discounts and its id
                                            // equals the inactive entry's _id.$id, ignoring case.
                                            // One coupon that matches several inactive entries
                                            // adds one row for each.
                                            if (basketObj.optJSONArray("coupons").optJSONObject(i)
                                                    .optString("id").equalsIgnoreCase(
                                                            basketObj.optJSONArray("inactive_coupons")
                                                                    .optJSONObject(j).optJSONObject("_id")
                                                                    .optString("$id"))) {
                                                InActiveCoupons inActiveCoupons = new InActiveCoupons();
                                                inActiveCoupons.setId(basketObj.optJSONArray("inactive_coupons")
                                                        .optJSONObject(j).optJSONObject("_id")
                                                        .optString("$id"));
                                                inActiveCoupons.setName(basketObj.optJSONArray("inactive_coupons")
                                                        .optJSONObject(j).optString("name"));
                                                inActiveCoupons.setError(basketObj.optJSONArray("inactive_coupons")
                                                        .optJSONObject(j).optString("error"));

                                                inActiveCouponsList.add(inActiveCoupons);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Active discount rows are always added before inactive ones, so the inactive entries
            // appear last.
            if (autoDiscountList.size() > 0 && inActiveCouponsList.size() > 0) {
                automaticDiscountLayout.setVisibility(View.VISIBLE);
                discountDividerView.setVisibility(View.GONE);
                automaticDiscountDividerTextView.setVisibility(View.VISIBLE);
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                // Existing rows are cleared first so repeated calls replace the list rather than
                // appending duplicates.
                addViewLayout.removeAllViews();
                for (int i = 0; i < autoDiscountList.size(); i++) {
                    final View convertView = layoutInflater
                            .inflate(com.jalvivio.client.android.app.orderahead.R.layout.activity_basket_automatic_discount_layout, null, false);
                    TextView automaticDiscountTextView = (TextView) convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.automaticDiscountTextView);
                    TextView automaticDiscountValueTextView = (TextView) convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.automaticDiscountValueTextView);
                    // This local layout is the row's own accessibility container and hides the
                    // field of the same name inside the loop.
                    RelativeLayout automaticDiscountLayout = convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.ada_layout);
                    Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,
                            automaticDiscountTextView, automaticDiscountValueTextView);
                    // Discounts are shown with exactly two decimals; a discount of 2.5 shows as
                    // "-$ 2.50".
                    DecimalFormat formatter = new DecimalFormat("0.00");
                    automaticDiscountTextView.setText(getResources()
                            .getString(com.jalvivio.client.android.app.orderahead.R.string.theme_one_item_discount_prefix_text) + " " +
                            autoDiscountList.get(i).getName());

                    automaticDiscountValueTextView
                            .setText("-$ " + formatter.format(Double.parseDouble(String.valueOf(autoDiscountList.get(i).getDiscount()))));
                    // The separate text views are hidden from accessibility and the whole row
                    // reads out as one label instead.
                    AppUtil.setNoAccessbility(automaticDiscountTextView, automaticDiscountValueTextView);
                    AppUtil.setAccessbility(automaticDiscountLayout);
                    AppUtil.setADALabel(automaticDiscountLayout, "Auto Discount " + autoDiscountList
                            .get(i).getName() + " Minus  $ " + formatter.format(Double
                            .parseDouble(String.valueOf(autoDiscountList.get(i).getDiscount()))));
                    addViewLayout.addView(convertView);
                }
                for (int i = 0; i < inActiveCouponsList.size(); i++) {
                    final View convertView = layoutInflater
                            .inflate(com.jalvivio.client.android.app.orderahead.R.layout.activity_basket_automatic_discount_layout, null, false);
                    TextView automaticDiscountTextView = (TextView) convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.automaticDiscountTextView);
                    TextView automaticDiscountValueTextView = (TextView) convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.automaticDiscountValueTextView);
                    RelativeLayout automaticDiscountLayout = convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.ada_layout);
                    Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,
                            automaticDiscountTextView, automaticDiscountValueTextView);

                    int colorValue1 = getResources().getColor(com.jalvivio.client.android.app.orderahead.R.color.primary_color);
                    int colorValue2 = getResources().getColor(com.jalvivio.client.android.app.orderahead.R.color.secondary_color);

                    // Inactive rows show the coupon name in the secondary color with its error
                    // below it in the primary color.
                    String couponText = "<font color=" + colorValue1 + ">" + inActiveCouponsList.get(i).getError() + "</font>";
                    String errorText = "<font color=" + colorValue2 + ">" + getResources()
                            .getString(com.jalvivio.client.android.app.orderahead.R.string.theme_one_item_discount_prefix_text) + " " +
                            inActiveCouponsList.get(i).getName() + "</font>";
                    automaticDiscountTextView.setText(Html.fromHtml(errorText + "<br>" + couponText));
                    // Inactive coupons apply no amount, so a dash stands in the value column.
                    automaticDiscountValueTextView
                            .setText("     -     ");
                    AppUtil.setNoAccessbility(automaticDiscountTextView, automaticDiscountValueTextView);
                    AppUtil.setAccessbility(automaticDiscountLayout);
                    AppUtil.setADALabel(automaticDiscountLayout, "Auto Discount " + inActiveCouponsList
                            .get(i).getName());
                    addViewLayout.addView(convertView);
                }
            } else if (autoDiscountList.size() > 0) {
                automaticDiscountLayout.setVisibility(View.VISIBLE);
                discountDividerView.setVisibility(View.GONE);
                automaticDiscountDividerTextView.setVisibility(View.VISIBLE);
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                addViewLayout.removeAllViews();
                for (int i = 0; i < autoDiscountList.size(); i++) {
                    final View convertView = layoutInflater
                            .inflate(com.jalvivio.client.android.app.orderahead.R.layout.activity_basket_automatic_discount_layout, null, false);
                    TextView automaticDiscountTextView = (TextView) convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.automaticDiscountTextView);
                    TextView automaticDiscountValueTextView = (TextView) convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.automaticDiscountValueTextView);
                    RelativeLayout automaticDiscountLayout = convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.ada_layout);
                    Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,
                            automaticDiscountTextView, automaticDiscountValueTextView);
                    DecimalFormat formatter = new DecimalFormat("0.00");
                    automaticDiscountTextView.setText(getResources()
                            .getString(com.jalvivio.client.android.app.orderahead.R.string.theme_one_item_discount_prefix_text) + " " +
                            autoDiscountList.get(i).getName());

                    automaticDiscountValueTextView
                            .setText("-$ " + formatter.format(Double.parseDouble(String.valueOf(autoDiscountList.get(i).getDiscount()))));
                    AppUtil.setNoAccessbility(automaticDiscountTextView, automaticDiscountValueTextView);
                    AppUtil.setAccessbility(automaticDiscountLayout);
                    AppUtil.setADALabel(automaticDiscountLayout, "Auto Discount " + autoDiscountList
                            .get(i).getName() + " $ " + formatter.format(Double
                            .parseDouble(String.valueOf(autoDiscountList.get(i).getDiscount()))));
                    addViewLayout.addView(convertView);
                }
            } else if (inActiveCouponsList.size() > 0) {
                automaticDiscountLayout.setVisibility(View.VISIBLE);
                discountDividerView.setVisibility(View.GONE);
                automaticDiscountDividerTextView.setVisibility(View.VISIBLE);
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                addViewLayout.removeAllViews();
                for (int i = 0; i < inActiveCouponsList.size(); i++) {
                    final View convertView = layoutInflater
                            .inflate(com.jalvivio.client.android.app.orderahead.R.layout.activity_basket_automatic_discount_layout, null, false);
                    TextView automaticDiscountTextView = (TextView) convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.automaticDiscountTextView);
                    TextView automaticDiscountValueTextView = (TextView) convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.automaticDiscountValueTextView);
                    RelativeLayout automaticDiscountLayout = convertView
                            .findViewById(com.jalvivio.client.android.app.orderahead.R.id.ada_layout);
                    Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,
                            automaticDiscountTextView, automaticDiscountValueTextView);

                    int colorValue1 = getResources().getColor(com.jalvivio.client.android.app.orderahead.R.color.primary_color);
                    int colorValue2 = getResources().getColor(com.jalvivio.client.android.app.orderahead.R.color.secondary_color);

                    String couponText = "<font color=" + colorValue1 + ">" + inActiveCouponsList.get(i).getError() + "</font>";
                    String errorText = "<font color=" + colorValue2 + ">" + getResources()
                            .getString(com.jalvivio.client.android.app.orderahead.R.string.theme_one_item_discount_prefix_text) + " " +
                            inActiveCouponsList.get(i).getName() + "</font>";
                    automaticDiscountTextView.setText(Html.fromHtml(errorText + "<br>" + couponText));
                    automaticDiscountValueTextView
                            .setText("     -     ");
                    AppUtil.setNoAccessbility(automaticDiscountTextView, automaticDiscountValueTextView);
                    AppUtil.setAccessbility(automaticDiscountLayout);
                    AppUtil.setADALabel(automaticDiscountLayout, "Auto Discount " + inActiveCouponsList
                            .get(i).getName());
                    addViewLayout.addView(convertView);
                }
            } else {
                // With nothing to show, the section is hidden, but discountDividerView keeps its
                // current visibility.
                automaticDiscountLayout.setVisibility(View.GONE);
                automaticDiscountDividerTextView.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Auto-Discount with item level discounts
     *
     * @param createBasket
     */
    void automaticItemDiscount(CreateBasket createBasket) {
        List<ItemDiscount> itemDiscountList = new ArrayList<>();
        // Outside Order Ahead mode the list stays empty and the adapter is built without item
        // discounts.
        if (isODEnabled && null != createBasket && null != createBasket.getCoupons() && createBasket
                .getCoupons().size() > 0) {
            for (int i = 0; i < createBasket.getCoupons().size(); i++) {
                if (createBasket.getCoupons().get(i).isStoreDiscount() && createBasket.getCoupons().get(i).isItemLevel()) {
                    if( null != createBasket.getCoupons().get(i).getItemizedDiscounts() && createBasket.getCoupons().get(i).getItemizedDiscounts().size()>0){
                        // Each itemized entry becomes its own ItemDiscount that carries the parent
                        // coupon's name, so a coupon covering three items yields three entries.
                        for (int j = 0; j < createBasket.getCoupons().get(i).getItemizedDiscounts().size(); j++) {
                            ItemDiscount itemDiscount = new ItemDiscount();
                            itemDiscount.setCouponName(createBasket.getCoupons().get(i).getName());
                            itemDiscount.setId(createBasket.getCoupons().get(i).getItemizedDiscounts().get(j).getId());
                            itemDiscount.setMenuItem(createBasket.getCoupons().get(i).getItemizedDiscounts().get(j).getMenuItem());
                            itemDiscount.setDiscount(createBasket.getCoupons().get(i).getItemizedDiscounts().get(j).getDiscount());
                            itemDiscount.setQuantity(createBasket.getCoupons().get(i).getItemizedDiscounts().get(j).getQuantity());
                            itemDiscountList.add(itemDiscount);
                        }
                    }
                }
            }
        }
        // The adapter overload is chosen by whether any item discount exists; both overloads pass
        // the same basket and sizes.
        if (itemDiscountList.size() > 0) {
            // A new adapter is created on every call, so the list always reflects the basket
            // passed in.
            basketAdapter = new BasketAdapter(this, basketProductList, createBasket, false, width, height,
                    PlaceOrderActivity.class.getSimpleName(), itemDiscountList, true);
        } else {
            basketAdapter = new BasketAdapter(this, basketProductList, createBasket, false, width, height,
                    PlaceOrderActivity.class.getSimpleName(), true);
        }
        placeOrderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        placeOrderRecyclerView.setAdapter(basketAdapter);
        // Nested scrolling is off so the list scrolls together with the enclosing page.
        placeOrderRecyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * This Method is used to scheduled order (Later Time), change Time Format
     *
     * @param laterTimeString
     */
    public void setLaterTimeFormat(String laterTimeString) {

        // The input is a date and a 24-hour time such as "yyyyMMdd 14:30"; the display becomes
        // "MMM dd @ 02:30 PM".
        String oldFormat = "yyyyMMdd HH:mm";

        // Locale.ENGLISH keeps month names and the AM/PM marker the same regardless of the device
        // language.
        SimpleDateFormat sdfSource = new SimpleDateFormat(oldFormat, Locale.ENGLISH);
        SimpleDateFormat sdfDesDate = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
        SimpleDateFormat sdfDesTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

        try {
            Date date = sdfSource.parse(laterTimeString);
            String changedAsDateFormat = sdfDesDate.format(date);
            String changedAsTimeFormat = sdfDesTime.format(date);
            finalTime = changedAsTimeFormat;
            // finalDay and finalTime are only updated on a successful parse; on failure they and
            // the shown text keep their earlier values.
            finalDay = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(date);
            orderTimeValueTextView.setText(changedAsDateFormat + " @ " + changedAsTimeFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * This Method is used to set schedule order (date-time) in Order Ahead.
     *
     * @param laterTimeString - MM/dd/yyyy hh:mm a
     */
    public String setLaterTimeFormatOD(String laterTimeString) {
        // This converts the 12-hour display form back to the 24-hour form used by
        // setLaterTimeFormat; "02:30 PM" becomes "14:30".
        String oldFormat = "MM/dd/yyyy hh:mm a";
        String changeFormat = "yyyyMMdd HH:mm";

        SimpleDateFormat sdfSource = new SimpleDateFormat(oldFormat, Locale.ENGLISH);
        SimpleDateFormat sdfDesTime = new SimpleDateFormat(changeFormat, Locale.ENGLISH);
        String ciltsCloverDateFormat = null;
        try {
            Date date = sdfSource.parse(laterTimeString);
            String changedAsTimeFormat = sdfDesTime.format(date);
            ciltsCloverDateFormat = changedAsTimeFormat;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null is returned when the input cannot be parsed, so callers must handle null.
        return ciltsCloverDateFormat;
    }

    /**
     * This Method used to change the font type.
     */
    private void changeFontType() {
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, orderTypeTitleTextView,
                orderTypeValueTextView, billingAddressTextView, orderTimeTitleTextView,
                orderTimeValueTextView, subTotalTitleTextView, subTotalValueTextView,
                discountTitleTextView, discountValueTextView, deliveryEstimateTitleTextView,
                deliveryEstimateValueTextView, taxTitleTextView, taxValueTextView, tipTitleTextView,
                addTipTextView, storeNameTextView, cashTotalTextView, cashTotalValueTextView,
                streetBuildingTextView, countryZipTextView, otherInstructionTextView,
                locationAlertMessageTextView, orderNoteEditText, googlePayTextView,
                savedCardAlertMessageTextView, alocoholContentAlertTextView, oloInstructionTextview);

        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView,
                placeOrderTextView, cancelTextView, settingTextView, locationAlertTextView,
                savedCardYesTextView, savedCardNoTextView);

        // storeNameTextView is also in the regular-font list above; this later call runs last, so
        // it ends up bold.
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, tipValueTextView,
                estimateTotalValueTextView, estimateTotalTextView, storeNameTextView,
                orderContentsTextView, orderSummaryTextView, orderNoteTextView, selectPaymentTypeTextView, addNewCardTextView);

    }

    /**
     * This Method is used make a Post Basket Submit Request
     */
    private void basketSubmitRequest() {
        // The flag is set before the request is built, so it stays true even if building the
        // request fails.
        isBasketSubmitServiceCalled = true;
        JSONObject basketSubmitJSONObject = new JSONObject();
        try {
            basketSubmitJSONObject.put("authtoken", Utils.getAuthToken(this));
            basketSubmitJSONObject.put("usertype", "user");

            basketSubmitJSONObject.put("emailaddress", getEmailID());
            basketSubmitJSONObject.put("contactnumber", getMobileNumber());
            // Only one billing method is sent, in fixed precedence: saved account, then new card,
            // then gift card, and cash when none is set.
            if (null != account) {
                basketSubmitJSONObject.put("billingmethod", "creditcardonfile");
                basketSubmitJSONObject.put("billingaccountid", account.getAccountId());
                if (!TextUtils.isEmpty(account.getExpiration())) {
                    // The expiration is expected as year, then month, joined by a hyphen; with no
                    // hyphen the month index would not exist.
                    String[] monthYear = account.getExpiration().split("-");
                    basketSubmitJSONObject.put("expiryyear", monthYear[0]);
                    basketSubmitJSONObject.put("expirymonth", monthYear[1]);
                }
            } else if (null != cardInfo) {
                basketSubmitJSONObject.put("billingmethod", "creditcard");
                basketSubmitJSONObject.put("cardnumber", cardInfo.getCardNumber());
                basketSubmitJSONObject.put("cvv", cardInfo.getCvv());
                basketSubmitJSONObject.put("zip", cardInfo.getZip());
                basketSubmitJSONObject.put("expiryyear", cardInfo.getExpiryYear());
                basketSubmitJSONObject.put("expirymonth", cardInfo.getExpiryMonth());
                // The save-on-file choice is sent as the string "true" or "false", not as a
                // boolean.
                basketSubmitJSONObject.put("saveonfile", String.valueOf(cardInfo.isSaveOnFile()));
            } else if (null != giftCardNumber) {
                // Stored-value payment sends account id 0 and identifies the card by its number.
                basketSubmitJSONObject.put("billingaccountid", 0);
                basketSubmitJSONObject.put("billingmethod", "storedvalue");
                basketSubmitJSONObject.put("cardnumber", giftCardNumber);

            } else {
                basketSubmitJSONObject.put("billingmethod", "cash");
            }

            // The progress bar is only shown once the full request body has been built; a
            // JSONException skips both it and the request.
            createProgressBar();
            apiService.postBasketSubmitRequest(getBasketId(), basketSubmitJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
