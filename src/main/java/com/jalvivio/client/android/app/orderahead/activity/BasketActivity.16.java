package com.jalvivio.client.android.app.orderahead.activity;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.InActiveCoupons;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Coupon;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall, OdCapacityInterface,CheckOutOpenDining {

    /**
     * Static, so the value is shared by every instance of this activity and lasts as long as the
     * process.
     */
    public static boolean isODEnabled;
    LinearLayout addViewLayout;
    TextView automaticDiscountDividerTextView;
    RelativeLayout automaticDiscountLayout;
    CreateBasket basket;
    TextView discountDividerTextView;
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    CheckBox orderTypeCheckBox1;
    CheckBox orderTypeCheckBox2;
    CheckBox orderTypeCheckBox3;
    TextView orderTypeDividerTextView1;
    TextView orderTypeDividerTextView2;
    TextView orderTypeDividerTextView3;
    RelativeLayout orderTypeLayout1;
    RelativeLayout orderTypeLayout2;
    RelativeLayout orderTypeLayout3;
    TextView orderTypeTextView1;
    TextView orderTypeTextView2;
    TextView orderTypeTextView3;
    TextView orderTypeValueTextView;
    private boolean isOrderTypePopupVisible = false;
    /**
     * Shows automatic store discounts for the basket, plus store discounts the server reported as
     * inactive, in addViewLayout. Runs only when isODEnabled; otherwise nothing is changed.
     */
    void automaticDiscount(String responseString)
    {
        JSONObject jsonObject = null;
        // A null, empty or literal "null" response leaves jsonObject null, and a parse failure is
        // only logged, so inactive coupons are then simply not collected while basket discounts
        // still show.
        if(responseString!=null && !responseString.isEmpty() && !responseString.equalsIgnoreCase("null"))
        {
            try {
                jsonObject = new JSONObject(responseString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if (isODEnabled)
        {

            ArrayList<Coupon> automaticDiscountList = new ArrayList<>();
            ArrayList<InActiveCoupons> listInActiveCoupons = new ArrayList<>();
            if (basket != null && basket.getCoupons() != null && basket.getCoupons().size() > 0)
            {
                for (int i = 0; i < basket.getCoupons().size(); i++)
                {
                    // Only store-level discounts count as automatic; item-level store discounts
                    // are left out of this section.
                    if (basket.getCoupons().get(i).isStoreDiscount() && !basket.getCoupons().get(i).isItemLevel())
                    {
                        automaticDiscountList.add(basket.getCoupons().get(i));
                    }
                }
            }
            // Collect inactive store discounts that match a store discount coupon in the response
          if(jsonObject!=null && jsonObject.optJSONArray("coupons")!=null && jsonObject.optJSONArray("coupons").length()>0)
            {

                for (int index = 0; index <  jsonObject.optJSONArray("coupons").length();index++)
                {
                    if (jsonObject.optJSONArray("coupons").optJSONObject(index).optBoolean("store_discount"))
                    {
                        if(jsonObject.optJSONArray("inactive_coupons")!=null && jsonObject.optJSONArray("inactive_coupons").length()>0)
                        {
                            for(int i=0;i< jsonObject.optJSONArray("inactive_coupons").length() ;i++)
                            {
                                // Matches by comparing the response coupon's "id" with the
                                // inactive coupon's nested "_id"."$id", ignoring case. An inactive
                                // entry matching several store discount coupons is added once per
                                // match, so duplicates are possible.
                                if(jsonObject.optJSONArray("inactive_coupons").optJSONObject(i).optBoolean("store_discount") && jsonObject.optJSONArray("coupons").optJSONObject(index).optString("id").equalsIgnoreCase( jsonObject.optJSONArray("inactive_coupons").optJSONObject(i).optJSONObject("_id").optString("$id")))
                                {
                                    InActiveCoupons inActiveCoupons = new InActiveCoupons();
                                    inActiveCoupons.setId( jsonObject.optJSONArray("inactive_coupons").optJSONObject(i).optJSONObject("_id").optString("$id"));
                                    inActiveCoupons.setName( jsonObject.optJSONArray("inactive_coupons").optJSONObject(i).optString("name"));
                                    inActiveCoupons.setError( jsonObject.optJSONArray("inactive_coupons").optJSONObject(i).optString("error"));
                                    listInActiveCoupons.add(inActiveCoupons);
                                }
                            }
                        }

                    }

                }

            }

            // The four branches share layout rules: any content shows the automatic discount
            // section, hides the ordinary discount divider and clears old rows before adding new
            // ones, so repeated calls do not stack rows. Active discounts are always listed before
            // inactive ones.
            if(automaticDiscountList.size()>0 && listInActiveCoupons.size()>0)
            {
                automaticDiscountLayout.setVisibility(View.VISIBLE);
                discountDividerTextView.setVisibility(View.GONE);
                automaticDiscountDividerTextView.setVisibility(View.VISIBLE);
                LayoutInflater li = LayoutInflater.from(this);
                addViewLayout.removeAllViews();
                for (int count = 0; count < automaticDiscountList.size(); count++)
                {
                    View view = li.inflate(R.layout.activity_basket_automatic_discount_layout, null, false);
                    TextView nameOfDiscountTextView = (TextView)view.findViewById(R.id.automaticDiscountTextView);
                    TextView amountDiscountTextView = (TextView)view.findViewById(R.id.automaticDiscountValueTextView);
                    RelativeLayout adaCouponlayout=(RelativeLayout) view.findViewById(R.id.ada_layout);
                    Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, new TextView[]{nameOfDiscountTextView, amountDiscountTextView});

                    DecimalFormat format = new DecimalFormat("0.00");

                    //Set Name of Coupon
                    nameOfDiscountTextView.setText(getResources().getString(R.string.theme_one_item_discount_prefix_text) + " " + automaticDiscountList.get(count).getName());

                    //Set Amount of Coupon
                    amountDiscountTextView.setText("-$ " + format.format(Double.parseDouble(String.valueOf(automaticDiscountList.get(count).getDiscount()))));
                    //Set NoAccessibility
                    AppUtil.setNoAccessbility(nameOfDiscountTextView,amountDiscountTextView);
                    AppUtil.setAccessbility(adaCouponlayout);
                    AppUtil.setADALabel(adaCouponlayout,"Auto Discount "+ automaticDiscountList.get(count).getName()+" "+"Minus "+" $ "+format.format(Double.parseDouble(String.valueOf(automaticDiscountList.get(count).getDiscount()))));
                    addViewLayout.addView(view);
                }
                for (int count = 0; count < listInActiveCoupons.size(); count++)
                {
                    View view = li.inflate(R.layout.activity_basket_automatic_discount_layout, null, false);
                    TextView nameOfDiscountTextView = (TextView)view.findViewById(R.id.automaticDiscountTextView);
                    TextView amountDiscountTextView = (TextView)view.findViewById(R.id.automaticDiscountValueTextView);
                    RelativeLayout adaCouponlayout=(RelativeLayout) view.findViewById(R.id.ada_layout);

                    Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, new TextView[]{nameOfDiscountTextView, amountDiscountTextView});
                    int messagecolor= getResources().getColor(R.color.primary_color);
                    int couponnamecolor= getResources().getColor(R.color.secondary_color);
                    String errortext="";
                    String couponname="";
                    // Colors are put into font tags as decimal int values, and error and name are
                    // inserted unescaped into the HTML. Markup in them will be interpreted, and a
                    // null value shows as "null".
                    errortext="<font color="+messagecolor+">"+listInActiveCoupons.get(count).getError()+"</font>";
                    couponname="<font color="+couponnamecolor+">"+getResources().getString(R.string.theme_one_item_discount_prefix_text) + " " + listInActiveCoupons.get(count).getName()+"</font>";
                    //Set Message in group
                    nameOfDiscountTextView.setText(Html.fromHtml(couponname+"<br>"+errortext));
                    //Set Amount of Coupon
                    amountDiscountTextView.setText("     -     ");

                    AppUtil.setNoAccessbility(nameOfDiscountTextView,amountDiscountTextView);
                    AppUtil.setAccessbility(adaCouponlayout);
                    AppUtil.setADALabel(adaCouponlayout,"Auto Discount "+listInActiveCoupons.get(count).getName());

                    addViewLayout.addView(view);
                }
            }
            else if (automaticDiscountList.size() > 0)
            {
                automaticDiscountLayout.setVisibility(View.VISIBLE);
                discountDividerTextView.setVisibility(View.GONE);
                automaticDiscountDividerTextView.setVisibility(View.VISIBLE);
                LayoutInflater li = LayoutInflater.from(this);
                addViewLayout.removeAllViews();

                for (int count = 0; count < automaticDiscountList.size(); count++) {
                    View view = li.inflate(R.layout.activity_basket_automatic_discount_layout, null, false);
                    TextView nameOfDiscountTextView = (TextView) view.findViewById(R.id.automaticDiscountTextView);
                    TextView amountDiscountTextView = (TextView) view.findViewById(R.id.automaticDiscountValueTextView);
                    RelativeLayout adaCouponlayout=(RelativeLayout) view.findViewById(R.id.ada_layout);
                    Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, new TextView[]{nameOfDiscountTextView, amountDiscountTextView});

                    DecimalFormat format = new DecimalFormat("0.00");

                    //Set Name of Coupon
                    nameOfDiscountTextView.setText(getResources().getString(R.string.theme_one_item_discount_prefix_text) + " " + automaticDiscountList.get(count).getName());

                    //Set Amount of Coupon
                    amountDiscountTextView.setText("-$ " + format.format(Double.parseDouble(String.valueOf(automaticDiscountList.get(count).getDiscount()))));
                    //Set NoAccessibility
                    AppUtil.setNoAccessbility(nameOfDiscountTextView,amountDiscountTextView);
                    AppUtil.setAccessbility(adaCouponlayout);
                    AppUtil.setADALabel(adaCouponlayout,"Auto Discount "+ automaticDiscountList.get(count).getName()+" "+"Minus "+" $ "+format.format(Double.parseDouble(String.valueOf(automaticDiscountList.get(count).getDiscount()))));
                    addViewLayout.addView(view);
                }
            }
            else if (listInActiveCoupons.size() > 0)
            {
                automaticDiscountLayout.setVisibility(View.VISIBLE);
                discountDividerTextView.setVisibility(View.GONE);
                automaticDiscountDividerTextView.setVisibility(View.VISIBLE);
                LayoutInflater li = LayoutInflater.from(this);
                addViewLayout.removeAllViews();
                for (int count = 0; count < listInActiveCoupons.size(); count++) {
                    View view = li.inflate(R.layout.activity_basket_automatic_discount_layout, null, false);
                    TextView nameOfDiscountTextView = (TextView) view.findViewById(R.id.automaticDiscountTextView);
                    TextView amountDiscountTextView = (TextView) view.findViewById(R.id.automaticDiscountValueTextView);
                    RelativeLayout adaCouponlayout=(RelativeLayout) view.findViewById(R.id.ada_layout);
                    Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, new TextView[]{nameOfDiscountTextView, amountDiscountTextView});
                    int messagecolor= getResources().getColor(R.color.primary_color);
                    int couponnamecolor= getResources().getColor(R.color.secondary_color);
                    String errortext="";
                    String couponname="";
                    errortext="<font color="+messagecolor+">"+listInActiveCoupons.get(count).getError()+"</font>";
                    couponname="<font color="+couponnamecolor+">"+getResources().getString(R.string.theme_one_item_discount_prefix_text) + " " + listInActiveCoupons.get(count).getName()+"</font>";
                    //Set Message in group
                    nameOfDiscountTextView.setText(Html.fromHtml(couponname+"<br>"+errortext));
                    //Set Amount of Coupon
                    amountDiscountTextView.setText("     -     ");

                    AppUtil.setNoAccessbility(nameOfDiscountTextView,amountDiscountTextView);
                    AppUtil.setAccessbility(adaCouponlayout);
                    AppUtil.setADALabel(adaCouponlayout,"Auto Discount "+listInActiveCoupons.get(count).getName());

                    addViewLayout.addView(view);
                }
            } else {
                automaticDiscountLayout.setVisibility(View.GONE);
                automaticDiscountDividerTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the order type choices for Open Dining from the restaurant's pickup, delivery and
     * curbside flags, fills up to three rows, then checks the box whose tag matches the selected
     * order type.
     */
    private void setOrderTypeAlertForOpenDining() {
        Restaurant restaurant = getRestaurantObject();
        if (restaurant != null) {
            boolean canPickup = true, canDeliver = true, canCurbside = false;
            canPickup = restaurant.getCanPickup();
            canDeliver = restaurant.getCanDeliver();
            // Curbside is offered only when pickup is also allowed and the restaurant's curbside
            // settings exist and are enabled.
            if (restaurant.getCanPickup() && restaurant.getCurbsideOD() != null && restaurant.getCurbsideOD().isEn()) {
                canCurbside = true;
            }
            // count must not exceed the length of orderTypesListForOpenDining or the loop throws.
            // Labels come from preferences, so a row shows the configured label, not the array
            // value; a missing preference can put null into the list.
            int count = getResources().getInteger(R.integer.orderTypeCountForOpenDining);
            String[] orderType = getResources().getStringArray(R.array.orderTypesListForOpenDining);
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                if (orderType[i].equalsIgnoreCase("Pickup") && canPickup) {
                    list.add(myPref.getStringValue("takeout_label_name"));
                }
                if (orderType[i].equalsIgnoreCase("Delivery") && canDeliver) {
                    list.add(myPref.getStringValue("delivery_label_name"));
                }
                if (orderType[i].equalsIgnoreCase("Curbside") && canCurbside) {
                    list.add(myPref.getStringValue("curbside_lable_name"));
                }

            }
            // Each size sets rows 1..n visible with text and tag and hides the rest. The divider
            // after the last shown row is hidden, except with three rows where all three stay
            // visible.
            if(list.size()==1){
                isOrderTypePopupVisible = true;
                orderTypeLayout1.setVisibility(View.VISIBLE);
                orderTypeTextView1.setText(list.get(0));
                orderTypeTextView1.setTag(list.get(0));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView1, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                AppUtil.setADALabel(orderTypeTextView1,orderTypeTextView1.getTag().toString());
                orderTypeDividerTextView1.setVisibility(View.GONE);

                orderTypeLayout2.setVisibility(View.GONE);
                orderTypeDividerTextView2.setVisibility(View.GONE);

                orderTypeLayout3.setVisibility(View.GONE);
                orderTypeDividerTextView3.setVisibility(View.GONE);
            }
            else if (list.size()==2){
                isOrderTypePopupVisible = true;
                orderTypeLayout1.setVisibility(View.VISIBLE);
                orderTypeTextView1.setText(list.get(0));
                orderTypeTextView1.setTag(list.get(0));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView1, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                AppUtil.setADALabel(orderTypeTextView1,orderTypeTextView1.getTag().toString());
                orderTypeDividerTextView1.setVisibility(View.VISIBLE);

                orderTypeLayout2.setVisibility(View.VISIBLE);
                orderTypeTextView2.setText(list.get(1));
                orderTypeTextView2.setTag(list.get(1));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView2, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                AppUtil.setADALabel(orderTypeTextView2,orderTypeTextView2.getTag().toString());
                orderTypeDividerTextView2.setVisibility(View.VISIBLE);

                orderTypeLayout3.setVisibility(View.GONE);
                orderTypeDividerTextView3.setVisibility(View.GONE);
            }
            else if(list.size()==3){
                isOrderTypePopupVisible = true;
                orderTypeLayout1.setVisibility(View.VISIBLE);
                orderTypeTextView1.setText(list.get(0));
                orderTypeTextView1.setTag(list.get(0));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView1, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                AppUtil.setADALabel(orderTypeTextView1,orderTypeTextView1.getTag().toString());
                orderTypeDividerTextView1.setVisibility(View.VISIBLE);

                orderTypeLayout2.setVisibility(View.VISIBLE);
                orderTypeTextView2.setText(list.get(1));
                orderTypeTextView2.setTag(list.get(1));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView2, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                AppUtil.setADALabel(orderTypeTextView2,orderTypeTextView2.getTag().toString());
                orderTypeDividerTextView2.setVisibility(View.VISIBLE);

                orderTypeLayout3.setVisibility(View.VISIBLE);
                orderTypeTextView3.setText(list.get(2));
                orderTypeTextView3.setTag(list.get(2));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView3, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                AppUtil.setADALabel(orderTypeTextView3,orderTypeTextView3.getTag().toString());
                orderTypeDividerTextView3.setVisibility(View.VISIBLE);
            }
            else {
                isOrderTypePopupVisible = false;
            }
        }
        // The selected type is read from the tag of orderTypeValueTextView and compared, ignoring
        // case, with each row's tag. The first match wins, and if nothing matches the checkboxes
        // keep their previous state. Any null tag here throws.
        String selectOrderType = orderTypeValueTextView.getTag().toString().trim();
        if (orderTypeTextView1.getTag().toString().equalsIgnoreCase(selectOrderType)) {
            orderTypeCheckBox1.setChecked(true);
            orderTypeCheckBox2.setChecked(false);
            orderTypeCheckBox3.setChecked(false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox1, orderTypeTextView1.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox2, orderTypeTextView2.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox3, orderTypeTextView3.getText().toString(), "checkbox", false);

        } else if (orderTypeTextView2.getTag().toString().equalsIgnoreCase(selectOrderType)) {
            orderTypeCheckBox1.setChecked(false);
            orderTypeCheckBox2.setChecked(true);
            orderTypeCheckBox3.setChecked(false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox1, orderTypeTextView1.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox2, orderTypeTextView2.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox3, orderTypeTextView3.getText().toString(), "checkbox", false);

        } else if (orderTypeTextView3.getTag().toString().equalsIgnoreCase(selectOrderType)) {
            orderTypeCheckBox1.setChecked(false);
            orderTypeCheckBox2.setChecked(false);
            orderTypeCheckBox3.setChecked(true);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox1, orderTypeTextView1.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox2, orderTypeTextView2.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox3, orderTypeTextView3.getText().toString(), "checkbox", false);
        }

        setadaforOrdertypeCheckbox();
    }

    /**
     * Fills the order type rows for the non-Open-Dining flow from R.array.orderTypesList, showing
     * only the types the flags allow. count comes from R.integer.orderTypeCount and must not
     * exceed the array length, or indexing throws.
     */
    private void setOrderTypeAlert(boolean canPickup, boolean canDeliver, boolean canCurbside) {
        String[] orderType = getResources().getStringArray(R.array.orderTypesList);
        int count = getResources().getInteger(R.integer.orderTypeCount);
        // Rows are addressed by name as orderTypeLayoutN, orderTypeTextViewN and
        // orderTypeDividerTextViewN. actualCounter starts at 1 and grows only for order types that
        // are shown, so allowed types fill rows 1, 2, 3 in array order with no gaps.
        int actualCounter = 1;
        TextView dividerTextView = null;
        for (int i = 0; i < count; i++) {

            // A type is skipped when its flag is false; any array entry that matches none of the
            // delivery, pickup or curbside values is always shown.
            if ((orderType[i].equalsIgnoreCase(getResources().getString(R.string.olo_ordertype_value_for_delivery)) && !canDeliver) || (orderType[i].equalsIgnoreCase(getResources().getString(R.string.olo_ordertype_value_for_pickup)) && !canPickup) || (orderType[i].equalsIgnoreCase(getResources().getString(R.string.olo_ordertype_value_for_curbside)) && !canCurbside)) {
                //Do nothing
            } else {
                String orderTypeTextViewId = "orderTypeTextView" + actualCounter;
                String orderTypeLayoutId = "orderTypeLayout" + actualCounter;
                String orderTypeDividerTextViewId = "orderTypeDividerTextView" + actualCounter;

                int orderTypeTextViewIdValue = getResources().getIdentifier(orderTypeTextViewId, "id", getPackageName());
                int orderTypeLayoutIdValue = getResources().getIdentifier(orderTypeLayoutId, "id", getPackageName());
                int orderTypeDividerTextViewIdValueId = getResources().getIdentifier(orderTypeDividerTextViewId, "id", getPackageName());
                if (orderTypeLayoutIdValue > 0) {
                    RelativeLayout orderTypeLayout = (RelativeLayout) findViewById(orderTypeLayoutIdValue);
                    // This compares the resource id, not the counter, so for any real id (always
                    // well above 1) the row is made visible and the popup flagged visible; the
                    // hidden branch only runs for ids of 0 or 1.
                    if (orderTypeLayoutIdValue <= 1) {
                        orderTypeLayout.setVisibility(View.GONE);
                        isOrderTypePopupVisible = false;
                    } else {
                        orderTypeLayout.setVisibility(View.VISIBLE);
                        isOrderTypePopupVisible = true;
                    }
                    // Only moves on when the layout id resolves. If a layout id is missing, the
                    // next allowed type is written into the same numbered text view.
                    actualCounter++;
                }
                if (orderTypeTextViewIdValue > 0) {
                    TextView orderTextView = (TextView) findViewById(orderTypeTextViewIdValue);
                    orderTextView.setText(orderType[i]);
                    orderTextView.setVisibility(View.VISIBLE);
                }

                if (orderTypeDividerTextViewIdValueId > 0) {
                    dividerTextView = (TextView) findViewById(orderTypeDividerTextViewIdValueId);
                    dividerTextView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Hide the divider after the last shown order type
        if (1 < actualCounter && null != dividerTextView) {
            dividerTextView.setVisibility(View.GONE);
        }

    }

    public String setLaterTimeFormatOD(String laterTime){
        // Parses a 12-hour US-style time with AM/PM and rewrites it as a compact 24-hour stamp,
        // e.g. "03/07/2024 02:30 PM" becomes "20240307 14:30". Returns null when the input does
        // not parse, so callers must handle null.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH);
        SimpleDateFormat sdfDest = new SimpleDateFormat("yyyyMMdd HH:mm", Locale.ENGLISH);
        String str = null;
        try {
            str = sdfDest.format(sdf.parse(laterTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
