/*
 * Collects the vehicle details a curbside order needs: a typed make, a colour picked from a
 * horizontal list built from resource arrays (a trailing "ADD" tile opens a free-text colour
 * field), and a model picked from a second list built from typed arrays. onCreate wires the views,
 * binds both adapters to lists that are filled afterwards in place, then reads the basket, store
 * and coupon flag from the launching intent. Every selection and every edit of either text field
 * re-runs setButtonVisibility, which enables the continue control only when all three values are
 * present. Continuing stores the values through VehicleManagerOD, then opens payment options when
 * AppUtil.sPxAPI holds a card number, or contact info otherwise, forwarding basket, store and
 * coupon flag.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.VehicleColorInfoODAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.VehicleModelODAdapter;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.CurbsideOD;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.VehicleColorObj;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custominterface.ODCurbsideClickListener;
import com.jalvivio.client.android.app.orderahead.custominterface.ODVehicleColorListener;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class VehicleInfoActivityOD extends BaseActivity implements View.OnClickListener, ODVehicleColorListener, ODCurbsideClickListener {
    private ImageView slideMenuImageView;
    private ImageView slideMenuHomeImageView;
    private TextView slideMenuTitleTextView;
    private TextView your_ride_header_tv;
    private TextView help_description_tv;
    private TextView vechile_type_header_tv;
    private TextView vehile_color_header_tv;
    private TextView vehile_make_header_tv;
    private TextView countinue_tv;
    private RecyclerView vehile_type_recycerview;
    private RecyclerView vehile_color_recyclerview;
    private String screenHeader = "CurbSide";
    private String whatsYourRideString = "";
    private String helpDescriptionString = "";
    private String vehicleTypeHeader = "";
    private String vehicleColorHeader = "";
    private String vehicleMakeHeader = "";
    private VehicleColorInfoODAdapter vehicleColorInfoODAdapter;
    /**
     * Backing list owned by the colour adapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same instance.
     */
    private ArrayList<VehicleColorObj> vehicleColorList = new ArrayList<>();
    private EditText custom_color_et;
    private EditText vehicle_make_et;
    /**
     * Selected colour name; stays "ADD" while the custom tile is chosen until saveData swaps in
     * the typed text.
     */
    String vColour = "";
    String vModel = "";
    String vMake = "";
    private TextView vehicle_actualname_tv;
    private TextView actual_color_tv;
    private Restaurant restaurant;
    private CurbsideOD curbsideOD;
    private VehicleModelODAdapter vehicleModelODAdapter;
    /**
     * True while the "ADD" tile is selected; it makes the custom colour text both required by the
     * button check and the value saved.
     */
    private boolean isOtherColorsEnabled = false;
    /**
     * Same in-place rule as the colour list: the model adapter holds this instance from createObj
     * onward.
     */
    private List<VehicleModelODAdapter.VehicleModelData> modelDataList = new ArrayList<>();
    private static final String BASKET_ID = "BasketID";
    private String payableTotal;
    private String balancePayable;
    private String multiplePaymentDetails;
    boolean couponLayout;
    private static final String TAG = "OrderAhead";
    public static final String SHOW_COUPON_LAYOUT_ARG = "showCouponLayout";
    public static final String GIFT_CARD_SUFFIX_VALUE = "giftCardSuffixValue";
    private CreateBasket basket;
    private Store store;
    private String getGiftCardSuffixValue = "";
    /**
     * Launches the screen with no extras, so getStringExtra returns null for each key read later
     * and the coupon flag defaults to false.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, VehicleInfoActivityOD.class);
        context.startActivity(starter);
    }
    /**
     * Starts the activity and also returns the intent it used; getValuesFromIntent reads these
     * same keys back.
     */
    public static Intent start(Context context, String basketID, boolean showCouponLayout,
                               CreateBasket basket,Store store) {
        Intent starter = new Intent(context, VehicleInfoActivityOD.class);
        starter.putExtra("BasketID",basketID);
        // With the coupon layout shown, the payable amount is the subtotal; otherwise it is the
        // total, the same value stored under "balancePayable" and "total".
        if(showCouponLayout){
            starter.putExtra("payableTotal",basket.getSubTotal());
        }else {
            starter.putExtra("payableTotal",basket.getTotal());
        }
        starter.putExtra("balancePayable",basket.getTotal());
        starter.putExtra("couponDiscountt",basket.getCouponDiscount());
        starter.putExtra("total",basket.getTotal());
        starter.putExtra("showCouponLayout",showCouponLayout);
        starter.putExtra("Store", store);
        starter.putExtra("basket", basket);

        context.startActivity(starter);
        return starter;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be found before listeners and adapters use them, adapters
        // must exist before setAdapter attaches them, and the lists are filled only after
        // attachment so the refresh calls reach bound adapters. The final setButtonVisibility
        // starts the continue control disabled, because vColour and vModel are still empty.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_info_od);
        castViews();
        setListeners();
        createObj();
        setAdapter();
        setDynamicValues();
        initArrays();
        setValues();
        getValuesFromIntent();
        setCustomFontFamily();
        setButtonVisibility();
    }

    /**
     * Headers, the selected name labels and the continue text get the headline font; the
     * description and both inputs get the regular sub-headline font.
     */
    private void setCustomFontFamily() {
        Utils.convertTextViewFont(this,Utils.HEADLINES_FONT_TYPE,slideMenuTitleTextView,your_ride_header_tv,
                vechile_type_header_tv,vehile_color_header_tv,vehile_make_header_tv,actual_color_tv,
                vehicle_actualname_tv,countinue_tv);
        Utils.convertTextViewFont(this,Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,help_description_tv,
                custom_color_et,vehicle_make_et
                );
    }

    private void getValuesFromIntent() {
        if (getIntent() != null){
            Intent starter = getIntent();
            // The payable value is also stored through Utils.savePayableValue for later screens;
            // "balancePayable" is filled from the "total" extra.
            payableTotal = starter.getStringExtra("payableTotal");
            Utils.savePayableValue(payableTotal);
            balancePayable = starter.getStringExtra("total");
            couponLayout = starter.getBooleanExtra("showCouponLayout",false);
            store = (Store) starter.getSerializableExtra("Store");
            String GiftCardNumber = starter.getStringExtra("GiftBalance");
            multiplePaymentDetails = starter.getStringExtra("giftCardDetails");
            // basket and store are needed by saveData to build the next screen's intent.
            basket = (CreateBasket) starter.getSerializableExtra("basket");
            getGiftCardSuffixValue = starter.getStringExtra(GIFT_CARD_SUFFIX_VALUE);
        }
    }

    private void castViews() {
        custom_color_et = (EditText) findViewById(R.id.custom_color_et);
        vehicle_make_et = (EditText) findViewById(R.id.vehicle_make_et);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        your_ride_header_tv = findViewById(R.id.your_ride_header_tv);
        help_description_tv = findViewById(R.id.help_description_tv);
        vechile_type_header_tv = findViewById(R.id.vechile_type_header_tv);
        vehile_color_header_tv = findViewById(R.id.vehile_color_header_tv);
        vehile_make_header_tv = findViewById(R.id.vehile_make_header_tv);
        // Both watchers recompute the continue state after each edit, so typing into or clearing
        // either field toggles the button immediately.
        custom_color_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setButtonVisibility();
            }
        });
        vehicle_make_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setButtonVisibility();
            }
        });
        countinue_tv = findViewById(R.id.countinue_tv);
        vehicle_actualname_tv = findViewById(R.id.vehicle_actualname_tv);
        actual_color_tv = findViewById(R.id.actual_color_tv);
        slideMenuHomeImageView = findViewById(R.id.slideMenuHomeImageView);
        slideMenuImageView = findViewById(R.id.slideMenuImageView);
        vehile_type_recycerview = findViewById(R.id.vehile_type_recycerview);
        vehile_color_recyclerview = findViewById(R.id.vehile_color_recyclerview);
        // This screen shows the home icon and hides the menu icon.
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        slideMenuImageView.setVisibility(View.GONE);
    }

    private void createObj() {
        // The adapters get the list instances that initArrays and initVehicleArrays later fill;
        // this screen is also passed as each adapter's click listener.
        vehicleColorInfoODAdapter = new VehicleColorInfoODAdapter(this, vehicleColorList, getWidth(), getHeight(), this);
        vehicleModelODAdapter = new VehicleModelODAdapter(modelDataList, this);
        restaurant = getRestaurantObject();
        // When no restaurant is available curbsideOD stays null, and setValues then keeps the
        // layout's default title and help text.
        if (restaurant != null) {
            curbsideOD = restaurant.getCurbsideOD();
        }
    }

    private void setListeners() {
        slideMenuHomeImageView.setOnClickListener(this);
        countinue_tv.setOnClickListener(this);
    }

    private void setValues() {
        if (curbsideOD != null) {
            String label_text = curbsideOD.getLabel_text();
            // A missing or empty configured label falls back to the curbside string resource; an
            // empty help text leaves the layout's own text in place.
            if (label_text != null && !TextUtils.isEmpty(label_text)) {
                slideMenuTitleTextView.setText(label_text);
            } else {
                slideMenuTitleTextView.setText(getResources().getString(R.string.od_order_type_text_curbside));
            }

            String label_help_text = curbsideOD.getLabel_help_text();
            if (label_help_text != null && !TextUtils.isEmpty(label_help_text)) {
                help_description_tv.setText(label_help_text);
            }
        }

        setAdaValues();

    }

    private void setAdaValues() {
        // Each header and control gets an accessibility label from a string resource through
        // AppUtil.setADALabel.
        String home = getResources().getString(R.string.vehile_screen_header_od_ada_txt);
        AppUtil.setADALabel(slideMenuHomeImageView, home);

        String vehileheader = getResources().getString(R.string.toolbar_text);
        AppUtil.setADALabel(slideMenuTitleTextView, vehileheader);

        String vehicle = getResources().getString(R.string.whats_your_ride);
        AppUtil.setADALabel(your_ride_header_tv, vehicle);

        String helpDescription = getResources().getString(R.string.plan_description_ada_txt);
        AppUtil.setADALabel(help_description_tv, helpDescription);

        String vehile_type = getResources().getString(R.string.vehile_type_ada_txt);
        AppUtil.setADALabel(vechile_type_header_tv, vehile_type);

        String vehicleMake = getResources().getString(R.string.vehile_make_ada_txt);
        AppUtil.setADALabel(vehile_make_header_tv, vehicleMake);

        String continueText = getResources().getString(R.string.continue_ada_txt);
        AppUtil.setADALabel(countinue_tv, continueText);
    }

    private void setAdapter() {
        vehile_color_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        vehile_type_recycerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        vehile_color_recyclerview.setAdapter(vehicleColorInfoODAdapter);
        vehile_type_recycerview.setAdapter(vehicleModelODAdapter);

        // Both lists share this listener type, so dragging either list notifies the colour
        // adapter.
        vehile_color_recyclerview.addOnScrollListener(new CustomScrollListener());
        vehile_type_recycerview.addOnScrollListener(new CustomScrollListener());
    }

    private void setDynamicValues() {
        // Sizes are fractions of the inherited screen width and height; for example a width of
        // 1080 gives a 93 px square home icon with 39 px side margins, and a height of 1920 gives
        // a 157 px continue bar.
        int headerWidth = (int) (getWidth() * .0864);
        int marginLeftright = (int) (getWidth() * .037);
        int headerHeight = (int) (getHeight() * .0821);

        // These casts require the home icon's parent to be a LinearLayout and the continue view's
        // parent a RelativeLayout; another parent type throws ClassCastException.
        LinearLayout.LayoutParams megaLp = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        megaLp.setMargins(marginLeftright, 0, marginLeftright, 0);
        megaLp.width = headerWidth;
        megaLp.height = headerWidth;
        slideMenuHomeImageView.setLayoutParams(megaLp);

        RelativeLayout.LayoutParams countinue_tv_lp = (RelativeLayout.LayoutParams) countinue_tv.getLayoutParams();
        countinue_tv_lp.height = headerHeight;
        countinue_tv.setLayoutParams(countinue_tv_lp);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(VehicleInfoActivityOD.this);
        } else if (id == R.id.countinue_tv) {
            saveData();
        }
    }

    private void initArrays() {
        // Colours come from array resources named "vehicle_color_0" up to count minus one, each
        // holding the name at index 0 and the colour code at index 1.
        int count = getResources().getInteger(R.integer.vehicle_color_count);
        vehicleColorList.clear();
        if (count > 0) {
            Resources res = getResources();
            for (int i = 0; i < count; i++) {
                // A failing entry, such as a name with no matching resource, is logged and
                // skipped, so the list can be shorter than count.
                try {
                    String colorCode = "";
                    String name = "";
                    String idKey = "vehicle_color_" + i;
                    int identifier = res.getIdentifier(idKey, "array", getPackageName());
                    TypedArray typedArray = res.obtainTypedArray(identifier);
                    name = typedArray.getString(0);
                    colorCode = typedArray.getString(1);
                    VehicleColorObj obj = new VehicleColorObj();
                    obj.setColorName(name);
                    obj.setColorCode(colorCode);
                    obj.setIsBackgroundTransparent(false);
                    vehicleColorList.add(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The "ADD" tile is always appended last; with count 3 and all entries found the list
            // holds four items and "ADD" sits at position 3.
            VehicleColorObj obj = new VehicleColorObj();
            obj.setColorName("ADD");
            obj.setColorCode("");
            obj.setIsBackgroundTransparent(false);
            vehicleColorList.add(obj);
            refreshColorList();
            // Model loading runs only inside this positive-count branch, so a count of zero leaves
            // both lists empty.
            initVehicleArrays();
        }
    }

    private void initVehicleArrays() {
        modelDataList.clear();
        // Each typed array found for the "od_curbside_veh" prefix supplies the model name at index
        // 0 and two drawables at indexes 1 and 2; null arrays are skipped.
        List<TypedArray> typedArrayList = Utils.getMultiTypedArray(this, "od_curbside_veh");
        if (typedArrayList != null) {
            for (TypedArray ta : typedArrayList) {
                if (ta != null) {
                    String modelName = ta.getString(0);

                    Drawable idle = ta.getDrawable(1);
                    Drawable img = ta.getDrawable(2);
                    VehicleModelODAdapter.VehicleModelData vehicleModelData = new VehicleModelODAdapter.VehicleModelData(idle, img, modelName);
                    modelDataList.add(vehicleModelData);
                }
            }
        }
        refreshVehicleList();
        Log.e("initVehicleArrays", "" + typedArrayList);
    }

    @Override
    public void onItemClicked(VehicleColorObj vehicleColorObj, int position) {
        // The name match is case-insensitive, so any colour named "add" in any case is handled as
        // the custom tile.
        vColour = vehicleColorObj.getColorName();

        if(vColour.equalsIgnoreCase("ADD")){
            actual_color_tv.setText(" ");
        }else{
            actual_color_tv.setText(vColour);
        }

        // Only the clicked position is flagged, which keeps the colour selection single.
        for (int i = 0; i < vehicleColorList.size(); i++) {
            vehicleColorList.get(i).setIsBackgroundTransparent(i == position);
        }
        refreshColorList();
        // Clearing the custom field fires its watcher, so a custom colour typed earlier never
        // carries over to a new pick.
        custom_color_et.setText("");
        custom_color_et.setVisibility(vehicleColorObj.getColorName().equalsIgnoreCase("ADD") ? View.VISIBLE : View.GONE);
        isOtherColorsEnabled = vehicleColorObj.getColorName().equalsIgnoreCase("ADD");
        setButtonVisibility();
    }

    private void refreshColorList() {
        // notifyDataSetChanged throws IllegalStateException while the RecyclerView is computing
        // layout, so the refresh is skipped in that case rather than deferred.
        if (!(vehile_color_recyclerview.isComputingLayout())) {
            vehicleColorInfoODAdapter.notifyDataSetChanged();
        }
    }

    private void refreshVehicleList() {
        if (!(vehile_type_recycerview.isComputingLayout())) {
            vehicleModelODAdapter.notifyDataSetChanged();
        }
    }

    //adapter listener
    @Override
    public void onItemSelected(Object data, int position, String arg) {
        // Only model data is handled; any other payload leaves vModel unchanged.
        if (data != null && data instanceof VehicleModelODAdapter.VehicleModelData) {
            VehicleModelODAdapter.VehicleModelData vehicleModelData = (VehicleModelODAdapter.VehicleModelData) data;
            vModel = vehicleModelData.getModelName();
            vehicle_actualname_tv.setText(vehicleModelData.getModelName());
            Log.e("", "" + vehicleModelData.getModelName());

            // As with colours, only the clicked model keeps its checked flag.
            for (int i = 0; i < modelDataList.size(); i++) {
                modelDataList.get(i).setChecked(i == position);
            }
            refreshVehicleList();
            setButtonVisibility();
        }
    }


    public class CustomScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // Dragging starts a swipe on the colour adapter whichever list is being
                    // dragged; idle and settling states do nothing.
                    vehicleColorInfoODAdapter.listSwipe(true);
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
            }
        }

    }

    private void saveData() {

        // When the custom tile is selected the trimmed typed text replaces "ADD" as the saved
        // colour.
        if (isOtherColorsEnabled) {
            vColour = custom_color_et.getText().toString().trim();
        }
        // Make, colour and model are stored in that order through the VehicleManagerOD instance
        // before navigating.
        VehicleManagerOD.getInstance(this).setVehicleData(
                vehicle_make_et.getText().toString().trim(), vColour, vModel);

        // A non-empty card number routes to payment options, which rebuilds its extras from the
        // basket; otherwise contact info receives the basket id, coupon flag, store and basket
        // directly.
        if(AppUtil.sPxAPI.getCardNumber()!=null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())){
            PaymentOptionActivity.start(this,basket.getId(),couponLayout,
                    basket,store);
        }else{
            Intent intent = new Intent(VehicleInfoActivityOD.this,ContactInfoActivity.class);
            intent.putExtra("BasketID", basket.getId());
            intent.putExtra("showCouponLayout",couponLayout);
            intent.putExtra("Store", store);
            intent.putExtra("basket", basket);
            startActivity(intent);
        }
    }

    /*
     * Continue button is enabled only when vehicle make, colour and model are all filled in
     * */
    private void setButtonVisibility() {
        // The button is enabled only if make, colour and model are all non-empty and, with the
        // custom tile chosen, the trimmed custom text is too; for example make "Ford", colour
        // "ADD", model "SUV" and an empty custom field keep it disabled.
        boolean visibility = !(TextUtils.isEmpty(vehicle_make_et.getText().toString()) || TextUtils.isEmpty(vColour) || TextUtils.isEmpty(vModel)
                || (isOtherColorsEnabled && TextUtils.isEmpty(custom_color_et.getText().toString().trim())));
        // Both branches set enabled and clickable to the same flag; only the background colour
        // differs.
        if (visibility) {
            countinue_tv.setBackgroundResource(R.color.primary_color);
            countinue_tv.setEnabled(visibility);
            countinue_tv.setClickable(visibility);
        } else {
            countinue_tv.setBackgroundResource(R.color.low_contrast_color);
            countinue_tv.setEnabled(visibility);
            countinue_tv.setClickable(visibility);
        }
    }
}
