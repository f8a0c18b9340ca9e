package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.BasketAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.BasketRewardAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.Calendar;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Fields;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.RewardItem;
import com.jalvivio.client.android.app.orderahead.api.model.Rewards;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.CheckOutOpenDining;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.OdCapacityInterface;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import android.util.Log;
import com.bumptech.glide.Glide;
import android.widget.Toast;
import com.jalvivio.client.android.app.activity.Splash_Screen;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import android.content.res.TypedArray;
import android.provider.Settings;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import java.time.ZonedDateTime;
import android.content.IntentSender;
import android.graphics.Color;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.jalvivio.client.android.app.orderahead.helper.BackgroundColorTransparentUtils;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.HashMap;
import com.jalvivio.client.android.app.orderahead.api.model.Range;
import java.sql.Time;
import java.text.Format;
import java.text.ParseException;
import org.json.JSONException;
import com.google.gson.Gson;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.model.Category;
import com.jalvivio.client.android.app.orderahead.api.model.Coupon;
import com.android.volley.VolleyError;
import com.jalvivio.client.android.app.orderahead.api.json.GroupJSON;
import com.jalvivio.client.android.app.orderahead.api.model.Group;
import com.jalvivio.client.android.app.orderahead.api.model.Item;
import java.io.UnsupportedEncodingException;
import org.json.JSONArray;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantJSON;
import java.util.LinkedHashMap;
import android.os.AsyncTask;
import com.jalvivio.client.android.app.orderahead.api.DeliverAddrResponse;
import com.jalvivio.client.android.app.orderahead.api.model.Choice;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RewardsJSON;
import java.lang.reflect.Type;
import com.jalvivio.client.android.app.orderahead.api.model.ComboDetail;
import com.jalvivio.client.android.app.orderahead.api.model.ItemDiscount;
import com.jalvivio.client.android.app.orderahead.adapter.ODActiveTaxAdapter;
import com.jalvivio.client.android.app.orderahead.api.model.Tax;
import java.text.DecimalFormat;
import android.text.Html;
import android.view.LayoutInflater;
import com.jalvivio.client.android.app.orderahead.api.InActiveCoupons;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import androidx.core.app.ActivityCompat;
import java.lang.reflect.Field;
import java.util.Arrays;
import com.jalvivio.client.android.app.orderahead.api.json.ProductJSON;
import com.jalvivio.client.android.app.orderahead.api.model.SuggestedItems;
import java.util.Collections;
import java.util.Comparator;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import org.joda.time.DateTime;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import com.google.android.gms.common.ConnectionResult;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import com.jalvivio.client.android.app.orderahead.api.json.ComboItemJSON;
import com.jalvivio.client.android.app.orderahead.api.model.ComboItem;
import com.jalvivio.client.android.app.orderahead.helper.LargeDataHandler;
public class BasketActivity extends BaseActivity implements View.OnClickListener, NetworkListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AlcoholAlertCall, OdCapacityInterface, CheckOutOpenDining {

    public static final String TAG = "Jalvivio";
    public static final String REWARD_LABLE = "rewardLable";
    /**
     * This static starts at -1 and is shared across instances. It is not reset in onCreate.
     */
    public static long isCreditEditPosition = -1;
    public static final String REWARD_REFERENCE = "rewardReference";
    public static final String BASKET_ID = "BasketID";
    public static final String IS_BASKET_AVAILABLE = "IsBasketAvailable";
    public static final String ORDER_OR_STORE_ID = "order_or_store_id";
    public final static String IS_CATERING_DETAILS_ADDRESS_APPLIED = "IsCateringDeatilsAddressApplied";
    public static final String STORE = "store";
    public static final String DOES_SHOW_HOME_SCREEN_ARG = "DoesShowHomeScreenArg";
    public static final String IS_SHOW_ERROR = "showError";
    private static final String PRODUCT_ID = "productid";
    /**
     * This is 10,000 milliseconds.
     */
    private static final int DEFAULT_INTERVAL_TIME = 10 * 1000;
    /**
     * This is 1,000 milliseconds.
     */
    private static final int INTERVAL_TIME = 1 * 1000;
    public static final int REQUEST_LOCATION = 1;
    public static final String STORE_ID = "storeId";
    /**
     * The value comes from resources in onCreate rather than being fixed, so it can vary by theme.
     */
    private static int TIME_PICKER_INTERVAL;
    private static final String IS_SHOW_BASKET_SCREEN = "IsShowBasketScreen";
    private static final String SELECTED_ITEM = "SelectedItem";
    private static final int ORDER_TYPE_NAME_INDEX = 0;
    public static final String IS_DASHBOARD_SCREEN_BASKET = "IsDashBoardScreenBasket";
    public static final String ORDER_ITEM_ID = "OrderItemID";
    public static final String IS_ITEM_QUANTITY_ARG = "IsItemQuantityScreen";

    /**
     * These statics are shared by every instance in the process. A value set by one screen is seen
     * by the next basket screen that opens.
     */
    public static boolean isMMEnabled;
    public static boolean isODEnabled;

    Store mStore;
    static Activity basketActivityContext;
    Product basketProduct;
    BasketProduct basketProductOD;
    BasketProduct basketProductOLO;

    String storeId = "", changedOrderType;

    ArrayList<Product> productList = new ArrayList<>();

    ArrayList<RewardItem> rewardList = new ArrayList<>();

    TextView storeDividerTextView;

    RelativeLayout storeLayout;

    ImageView storeImageView;

    TextView storeNameTextView;

    TextView timeAlertAsapTextView;
    String basketId = "";


    ImageView storeEditImageView, deleteCouponAlertCancelImageView, deleteCouponAlertDeleteImageView, couponImageView, rewardImageView, noBasketImageView, itemListImageView, addressEditImageView, dateImageView, orderTypeImageView;
    private ImageView cateringOrderTypeImageView, cateringOrderTypeEditImageView;

    RecyclerView itemRecyclerView, recyclerViewActiveTax, rewardRecyclerView;
    LinearLayout rewardListContainerLinearLayout, deleteCouponAlertDeleteLayout;
    private LinearLayout cateringOrderTypeLayout;

    RelativeLayout rewardLayout, itemListLayout, estimatedTotalLayout, subtotalLayout, taxLayout, discountLayout, deliveryEstimateLayout, locationAlertLayout, timeAlertRelativeLayout, deleteCouponAlertRelativeLayout, curbsidePopupAlertLayout, curbsideAlertButtonLayout, couponLayout, automaticDiscountLayout, dateLayout;
    private RelativeLayout cateringOrderTypeTitleLayout;

    FrameLayout deleteCouponAlertLayout, timeAlertLayout, curbsidePopupMainLayout;

    LinearLayout scrollLayout;

    NestedScrollView scrollView;
    LinearLayout addViewLayout;

    boolean isClickedBasket, isDeliveryEnabled, isPickUpEnabled, isSoldoutEnabledForOpendining, isFromMenuScreen;

    boolean isCurbsideEnabled;

    String selectedMenuId, selectedMenuName, selectedMenuDescription, selectedMenuImageUrl, selectedItemPrice, selectedItemCalories;

    JSONObject BasketJson;

    LinearLayout noBasketContainerLinearLayout;


    TextView proceedTextView;
    private TextView alocoholContentAlertTextView;
    CheckBox orderTypeCheckBox1, orderTypeCheckBox2, orderTypeCheckBox3;
    TextView orderTypeDividerTextView1, orderTypeDividerTextView2, orderTypeDividerTextView3;


    FrameLayout couponAlertLayout;
    RelativeLayout couponAlertRelativeLayout, couponAlertButtonLayout;
    TextView couponAlertTitleTextView, couponAlertApplyTextView, couponAlertCancelTextView;
    EditText couponAlertEditText;

    CardView startOrderCardView;

    TextView startOrderTextView, checkoutTextView, streetBuildingTextView, otherInstructionTextView;

    TextView subtotalValueTextView, taxValueTextView, discountValueTextView, estimatedTotalValueTextView;

    LinearLayout billingLayout, billingAddressLayout;

    TextView billingAddressTextView;

    private TextView cateringBillingAddressTitleTextView;

    TextView timeAlertLaterTextView;

    TextView timeAlertLaterDividerTextView;

    TextView deleteCouponAlertTitleTextView;

    TextView deleteCouponAlertDeleteTextView;
    LinearLayout deleteCouponAlertTitleLayout;

    RelativeLayout timeSelectionAlertButtonLayout;
    public TextView deleteAlertCancelTextView;

    public TextView editAlertCancelTextView;


    TextView timeAlertAsapDividerTextView, countryZipTextView;
    TextView taxDividerTextView, discountDividerTextView, estimatedTotalDividerTextView, itemDividerTextView, subtotalDividerTextView, automaticDiscountDividerTextView, dateDividerTextView;

    TextView orderTypeDividerTextView, couponDividerTextView, couponRedeemTextView, rewardDividerTextView;
    TextView timeSelectionAlertTimeTitleTextView, timeSelectionAlertDateTitleTextView;

    TextView couponTextView;

    TextView taxTextView;

    TextView discountTextView;

    TextView orderTypeTextView3;

    TextView estimatedTotalTextView;

    TextView itemListTextView, deliveryEstimateTextView, subtotalTextView;

    TextView deliveryEstimateValueTextView;

    TextView timeAlertCancelTextView;
    public TextView editAlertApplyTextView, editAlertTitleTextView;

    TextView timeAlertTitleTextView, locationAlertTextView, addMoreItemsTextView;

    TextView timeAlertApplyTextView;


    CheckBox timeAlertAsapCheckBox, orderTypePickupCheckBox, orderTypeDeliveryCheckBox, orderTypeCurbsideCheckBox, timeAlertLaterCheckBox;


    TextView orderTypeTextView, orderTypeTextView1, orderTypeTextView2, orderTypeValueTextView;
    TextView orderTypePickupTextView, orderTypeDeliveryTextView, orderTypeCurbsideTextView;

    TextView dateTextView, dateValueTextView, settingTextView, slideMenuTitleTextView, slideMenuResetTextView, skipTextView;
    ImageView slideMenuImageView, slideMenuFilterImageView, slideMenuHomeImageView, slideMenuCartImageView;

    TextView curbsideAlertTextView, curbsideAlertMessageTextView;

    TextView noItemTextView;

    public TextView deleteAlertTitleTextView, deleteAlertApplyTextView;

    TextView deliveryEstimateDividerTextView;

    RelativeLayout slideMenuLayout, timeSelectionAlertRelativeLayout, orderTypeAlertButtonLayout, timeAlertAsapLayout, timeAlertLaterLayout, orderTypeAlertRelativeLayout, orderTypeAlertRelativeLayout1,
            orderTypeDeliveryLayout, orderTypePickupLayout, orderTypeCurbsideLayout,
            orderTypeLayout1, orderTypeLayout2, orderTypeLayout3;
    LinearLayout orderTypeLayout;

    FrameLayout orderTypeAlertLayout;

    TextView orderTypeAlertTitleTextView, orderTypeAlertApplyTextView, orderTypeAlertCancelTextView;

    TextView timeSelectionAlertTitleTextView, timeSelectionAlertApplyTextView, timeSelectionAlertCancelTextView;
    RelativeLayout timeAlertButtonLayout;
    FrameLayout timeSelectionAlertLayout, locationAlertMainLayout;
    public RelativeLayout deleteAlertButtonLayout, deleteAlertRelativeLayout, editAlertRelativeLayout, editAlertButtonLayout;
    public FrameLayout deleteAlertLayout, editAlertLayout;

    ApiService apiService;

    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;

    private String orderingFor;
    TextView orderTypeAlertTitleTextView1;
    private boolean isOrderTypePopupDisplayed, isAdvancedOrderingEnabled, isBasketAvailable,
            isRestaurantSupportBasketTransferEnable, isRestaurantSupportCoupons, isRestaurantSupportsLoyalty,
            isDashBoardScreenBasket, isItemQuantityScreen,
            isRestaurantSupportsASAPTime, isRestaurantSupportsLaterTime, isSignedIn;
    private boolean isMerchantNotHavingCapacityManagement;

    TextView rewardEditTextView, rewardTextView;
    private long searchProductID;
    private String searchID;
    private boolean isFirstCall;
    private Dialog gifDialog;
    private boolean isgifavailable;
    DatePicker timeSelectionAlertDatePicker;
    TimePicker timeSelectionAlertTimePicker;
    private boolean isOnlySingleOrderTypePickupOrCurbside;
    TextView cancelTextView, locationAlertMessageTextView;
    private ProgressDialog mProgressDialog;

    private int mNumberPickerInputId = 0;
    LinearLayout layoutOrderProgressBar;
    private String curbside_lable_name;
    private TextView delivery_exp_display;
    private boolean isDateValid = true;

    private boolean isOrderTypePopupVisible = false;

    private List<Calendar> calendars;
    private int pickUpCheckMin;
    private int deliveryCheckMin;
    private int curbsideCheckMin;
    private boolean isOlOProviderEnabled = false;
    private boolean isMMProviderEnabled = false;
    String cateringItemRequest = "";
    private GoogleApiClient mGoogleApiClient;
    private boolean isStoreChanged = false;
    private boolean isMenuAPICallforMayWeSuggestFlow = false;
    private Boolean isDeliveryEnabledNow;

    private String CURRENT_API_CALL = "";
    private boolean isGrantRefreshAttempted = false;
    private boolean isCalenderAgain = false;
    private long minQuantity;
    private boolean isFirstTime = true;
    public boolean editTrueOlo = false;
    boolean isGuestDeliveryUpdated = false;
    private ArrayList<Fields> fieldsList = new ArrayList<>();
    private String finalDay;
    private String finalTime;
    private Menu menu;

    private boolean advanceOnly;
    private boolean doesShowHomeScreen;
    private boolean couponDeleteManually;
    private int pickersTextFontColor;
    private int restaurantAdvanceOrderDays;
    private int itemPositiontoDelete;
    private int todayDate;
    private int todayHour;
    private int todayMinute;
    int width;
    int height;
    /**
     * This initializer runs when the instance is constructed, before onCreate and before
     * super.onCreate has run, so getRestaurantObject is called without a content view or any state
     * set up in onCreate.
     */
    Restaurant restaurant = getRestaurantObject();
    private LinearLayout cateringBillingAddressLayout;
    private TextView cateringBillingAddressValueTextView;
    private TextView cateringBillingAddressStateValueTextView;
    private TextView cateringDateTimeTitleTextView;
    private TextView cateringDateTimeValueTextView;
    private TextView cateringOrderTypeTextView;
    private RelativeLayout cateringOrderTypeDetailsLayout;
    private TextView cateringGuestTitleTextView;
    private TextView cateringGuestValueTextView;

    private long maxQuantity;
    private String restaurantId = "";
    private LocationSettingsRequest.Builder locationSettingsRequest;
    private PendingResult<LocationSettingsResult> pendingResult;
    private LocationRequest locationRequest;

    Product menuResponseProduct = null;
    private GroupItems option;
    public String rewardLable;
    public String rewardReference;

    List<String> convertedAllowedTimeswithTimeValidation = new ArrayList<>();
    private boolean isFromPlaceOrder = false;
    boolean isMultipleRewardsEnabled = false;
    private boolean isCouponApplied;
    boolean isCateringDetailsAddressApplied = true;
    boolean isCheckOutClicked = false;
    BasketRewardAdapter basketRewardAdapter;
    BasketAdapter basketAdapter;
    private String deleteBasketItemID, removeCouponID;

    private boolean newDesignEnabled;
    FrameLayout basketContainerFrameLayout;

    Rewards rewards;
    private Date odSelectedDateInPicker;
    private String unavailableOrderType;
    private boolean isAlcoholContentIteminOD = false;

    String baseImageUrl;
    CompositeDisposable disposables;

    TextView applyRewardTextView;
    CreateBasket basket;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses a running basket screen and removes the activities above it,
     * instead of stacking a second basket.
     */
    public static void start(Context context, int rewardReference, String rewardLable) {

        Intent starter = new Intent(context, BasketActivity.class);
        starter.putExtra(REWARD_REFERENCE, rewardReference);
        starter.putExtra(REWARD_LABLE, rewardLable);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);


    }

    /**
     * This starts the basket screen carrying an error text under IS_SHOW_ERROR. It also clears the
     * activities above an existing basket screen.
     */
    public static void start(Context context, String showError) {

        Intent starter = new Intent(context, BasketActivity.class);
        starter.putExtra(IS_SHOW_ERROR, showError);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    /**
     * This starts the basket screen with a flag that tells it whether it was opened from the item
     * quantity screen.
     */
    public static void start(Context context, boolean isItemQuantityScreen) {
        Intent intent = new Intent(context, BasketActivity.class);
        intent.putExtra(IS_ITEM_QUANTITY_ARG, isItemQuantityScreen);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.AppCompatTheme);
        setContentView(R.layout.activity_basket);

        // This is a static shared by every instance and is reloaded on each onCreate. It has to be
        // assigned before setTimePickerInterval runs below, which happens when the interval flag
        // is on.
        TIME_PICKER_INTERVAL = getResources().getInteger(R.integer.theme_one_basket_later_time_interval);
        myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
        isFromPlaceOrder = myPref.getBooleanValue("isFromPlaceOrdercreen");
        // This flag is cleared on every entry to the screen, so a zero-total state from an earlier
        // visit does not carry over.
        myPref.setBooleanValue("estimated_total_zero", false);


        width = myPref.getIntValue("ScreenWidth");
        height = myPref.getIntValue("ScreenHeight");

        isOrderTypePopupDisplayed = false;

        // The simple class name is passed with each ApiService so requests can be tagged by the
        // screen that made them.
        apiService = new ApiService(BasketActivity.this, this, this.getClass().getSimpleName());
        isDateValid = true;
        // A missing API object counts as signed out rather than failing here.
        isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();
        isOlOProviderEnabled = getResources().getBoolean(R.bool.is_native_olo_enabled);
        isMMProviderEnabled = getResources().getBoolean(R.bool.is_monkey_media_enabled);
        pickUpCheckMin = getResources().getInteger(R.integer.pickup_pre_closure_mins);
        deliveryCheckMin = getResources().getInteger(R.integer.delivery_pre_closure_mins);
        curbsideCheckMin = getResources().getInteger(R.integer.curbside_pre_closure_mins);
        pickersTextFontColor = getResources().getColor(R.color.high_contrast_color);
        // initializeViews must come first, because every later step here reads or changes the
        // views it binds. If the order changed, those steps would hit unbound views.
        initializeViews();
        setDynamicValues();
        setOnClickListeners();
        setFont();
        setFontForDatePicker(this, timeSelectionAlertDatePicker);
        setFontForTimePicker(this, timeSelectionAlertTimePicker);
        // The minute interval is applied only when the theme enables it. Otherwise the picker
        // keeps its default step.
        if (getResources().getBoolean(R.bool.theme_one_basket_later_time_interval_enable))
            setTimePickerInterval(timeSelectionAlertTimePicker);
        // This runs after setDynamicValues, so the visibility reflects the restaurant flags as
        // they stand at that point. Flags still unset default to false, which hides the coupon
        // layout and the store edit icon.
        updateVisibilityUI();
        Utils.clearBalancePayable();
        Utils.saveIsNeedToRefreshPaymentOptionScreen(false);

        isSoldoutEnabledForOpendining = getResources().getBoolean(R.bool.is_sold_out_enabled_for_open_dining);

        // Open-dining mode alone triggers this delivery-address sync. It is the last step of
        // onCreate, so the views and flags above are already in place when it runs.
        if (isODEnabled) {
            // A signed-in card holder takes the authorization-grant route. Everyone else falls
            // back to the delivery address saved in preferences.
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                // The tag is set before the request goes out so the response callback can tell
                // which call finished and continue the address update from there.
                CURRENT_API_CALL = "update_delivery_address";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            } else {
                // Only the first saved address is used. A null or empty list skips the update
                // entirely.
                List<ODAddress> odAddress = myPref.getListValueOD("DeliveryAddress");
                if (odAddress != null && odAddress.size() > 0) {
                    // The address is pushed only when a basket is already held. If basket is still
                    // null at this point, the saved address is not sent and no request is made.
                    if (basket != null)
                        apiService.updateDeliveryAddressinBasket(basket.getId(), odAddress.get(0).getAddress(), odAddress.get(0).getAddress_line_2(), odAddress.get(0).getCity(), odAddress.get(0).getState(), odAddress.get(0).getZip(), false);
                }
            }
        }
    }

    /**
     * This shows or hides the optional sections from the current flags. Later rules override
     * earlier ones: in MM mode the store edit icon follows the catering transfer setting, and
     * coupons and rewards are always hidden, whatever the restaurant supports.
     */
    private void updateVisibilityUI(){
        storeEditImageView.setVisibility(isRestaurantSupportBasketTransferEnable ? View.VISIBLE : View.GONE);
        couponDividerTextView.setVisibility(isRestaurantSupportCoupons ? View.VISIBLE : View.GONE);
        couponLayout.setVisibility(isRestaurantSupportCoupons ? View.VISIBLE : View.GONE);
        // In open-dining mode the reward list visibility is left untouched. Otherwise it shows
        // only when the restaurant supports loyalty and the user is signed in.
        if (!isODEnabled)
            rewardListContainerLinearLayout.setVisibility(isRestaurantSupportsLoyalty && isSignedIn ? View.VISIBLE : View.GONE);
        if (isMMEnabled) {
            boolean isMMBasketTransferEnabled = getResources().getBoolean(R.bool.catering_basket_transfer_enabled);
            storeEditImageView.setVisibility(isMMBasketTransferEnabled ? View.VISIBLE : View.GONE);
            couponLayout.setVisibility(View.GONE);
            rewardLayout.setVisibility(View.GONE);
            couponDividerTextView.setVisibility(View.GONE);
            rewardDividerTextView.setVisibility(View.GONE);

        }
        // If neither ASAP nor later time is supported, the time options keep whatever visibility
        // they already had.
        if (isRestaurantSupportsASAPTime || isRestaurantSupportsLaterTime) {
            timeAlertAsapLayout.setVisibility(isRestaurantSupportsASAPTime ? View.VISIBLE : View.GONE);
            // The divider appears only when both options are shown, so it never sits beside a
            // single visible row.
            timeAlertAsapDividerTextView.setVisibility(isRestaurantSupportsASAPTime && isRestaurantSupportsLaterTime ? View.VISIBLE : View.GONE);
            timeAlertLaterLayout.setVisibility(isRestaurantSupportsLaterTime ? View.VISIBLE : View.GONE);
        }
        Utils.showOrderProgressBar(this, layoutOrderProgressBar, "Basket");
    }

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
            // A catering (MM) restaurant has no advance-only setting: null counts as false.
            this.advanceOnly = restaurantObject.getAdvanceOnly() != null && restaurantObject.getAdvanceOnly();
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
            // Without basket transfer a saved store's name gets a plain label with a blank role, and
            // the edit icon is hidden.
            if (mStore != null)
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


    @Override
    public void onClick (View v) {
        if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(this);
        }
        if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.storeLayout) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.store_edit_action), storeNameTextView.getText().toString());
            // Basket transfer through NewOrderActivity is preferred. The MM catering path is used
            // only when transfer is not supported and the catering resource flag is on.
            if (isRestaurantSupportBasketTransferEnable) {
                boolean doesSidedrawerstoreinfoActionEnabled = doesSideDrawerMenuLocationActionFeatureEnabled() && Utils.doesShowStoreInfoScreen();
                saveIsBasketScreen(true);
                Intent intent = new Intent(this, NewOrderActivity.class);
                intent.putExtra("IsClearActivityInStack", doesSidedrawerstoreinfoActionEnabled);
                intent.putExtra("isFromBasket", true);
                startActivity(intent);
                // This is cleared after launching so the store-info screen is shown only once per
                // request.
                Utils.saveDoesShowStoreInfoScreen(false);
            } else if (isMMEnabled && getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.catering_basket_transfer_enabled)) {
                boolean doesSidedrawerstoreinfoActionEnabled = doesSideDrawerMenuLocationActionFeatureEnabled() && Utils.doesShowStoreInfoScreen();
                saveIsBasketScreen(true);
                Intent intent = new Intent(this, NewOrderActivity.class);
                intent.putExtra("IsClearActivityInStack", doesSidedrawerstoreinfoActionEnabled);
                intent.putExtra("isBasketTransferForMM", true);
                // Passes the current delivery mode so the transferred catering basket keeps its
                // service type. This requires basket to be non-null.
                intent.putExtra("selected_order_service_type", basket.getDeliveryMode());
                startActivity(intent);
            }
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.orderTypeLayout) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.order_type_action), orderTypeTextView.getText().toString());
            // The order type can be changed only once the popup has been enabled. It also requires
            // a network connection, because applying a new type goes through the API.
            if (isOrderTypePopupVisible) {
                if (Utils.isNetworkAvailable(BasketActivity.this)) {
                    isOrderTypePopupDisplayed = true;
                    makeOrderTypeAlertPopup();
                } else {
                    Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.no_internet_text), Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.dateLayout) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.when_action), dateTextView.getText().toString());
            if (isODEnabled) {
                // For OD, the restaurant flags are combined with the basket's order type. Delivery
                // uses getCanDeliverNow for ASAP, and takeout uses getIsAvailable. Any other order
                // type leaves all three flags false, so no time popup opens.
                boolean isPreOrder = (basket.getOrderType().equalsIgnoreCase("delivery") && restaurant.getAdvancedOrderingEnabled()) ||
                        (basket.getOrderType().equalsIgnoreCase("takeout") && restaurant.getAdvancedOrderingEnabled());
                boolean isASAP = (basket.getOrderType().equalsIgnoreCase("delivery") && restaurant.getCanDeliverNow())
                        || (basket.getOrderType().equalsIgnoreCase("takeout") && restaurant.getIsAvailable());
                boolean isAdvanceAndASAP = (basket.getOrderType().equalsIgnoreCase("delivery") && restaurant.getCanDeliverNow() && restaurant.getAdvancedOrderingEnabled()) ||
                        (basket.getOrderType().equalsIgnoreCase("takeout") && restaurant.getIsAvailable() && restaurant.getAdvancedOrderingEnabled());
                if (isAdvancedOrderingEnabled) {
                    // When only advance ordering is possible, just one of ASAP or later is
                    // offered, chosen by the later-option resource flag.
                    if (advanceOnly) {

                        if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_later_option_enabled)) {
                            timeAlertAsapLayout.setVisibility(View.GONE);
                            timeAlertAsapDividerTextView.setVisibility(View.GONE);
                            timeAlertLaterLayout.setVisibility(View.VISIBLE);
                        } else {
                            timeAlertAsapLayout.setVisibility(View.VISIBLE);
                            timeAlertAsapDividerTextView.setVisibility(View.GONE);
                            timeAlertLaterLayout.setVisibility(View.GONE);
                        }

                    } else {

                        if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_od_later_option_enabled)) {
                            timeAlertAsapLayout.setVisibility(isASAP ? View.VISIBLE : View.GONE);
                            timeAlertAsapDividerTextView.setVisibility(isASAP ? View.VISIBLE : View.GONE);
                            timeAlertLaterLayout.setVisibility(View.VISIBLE);
                        } else {
                            // If ASAP is not available here, the visibilities are left exactly as
                            // they were before.
                            if(isASAP) {
                                timeAlertAsapLayout.setVisibility(View.VISIBLE);
                                timeAlertAsapDividerTextView.setVisibility(View.GONE);
                                timeAlertLaterLayout.setVisibility(View.GONE);
                            }

                        }

                    }
                } else {
                    // Without advance ordering, only the ASAP row can be shown. Nothing changes if
                    // ASAP is unavailable.
                    if(isASAP) {
                        timeAlertAsapLayout.setVisibility(View.VISIBLE);
                        timeAlertAsapDividerTextView.setVisibility(View.GONE);
                        timeAlertLaterLayout.setVisibility(View.GONE);
                    }
                }

                // The popup opens if any one of these holds. isAdvanceAndASAP is always a subset
                // of both isPreOrder and isASAP, so in effect the test is isPreOrder || isASAP.
                if (isAdvanceAndASAP  || isPreOrder || isASAP) {
                    makeTimeAlertPopup();
                }
            } else {
                // Outside OD, the popup opens only when the restaurant supports at least one of
                // the two timing choices.
                if (isRestaurantSupportsASAPTime || isRestaurantSupportsLaterTime)
                    makeTimeAlertPopup();
            }
        }

        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.billingLayout) {

            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.billing_address_action),
                             getResources().getString(com.jalvivio.client.android.app.R.string.b_address_label));
            if (Utils.isNetworkAvailable(BasketActivity.this)) {
                if (isODEnabled) {

                    Intent intent = new Intent(BasketActivity.this, ODOrderTypeActivity.class);
                    intent.putExtra("haveToHideOrderType", true);
                    intent.putExtra("mutipleOrderTypeValues", false);
                    intent.putExtra("onlyDeliveryOrderType", false);
                    intent.putExtra("restuarent_id", basket.getResturantId());
                    startActivity(intent);


                } else {
                    Intent intent = new Intent(BasketActivity.this, ChooseDeliveryAddressActivity.class);
                    intent.putExtra("basketId", basketId);
                    startActivity(intent);

                }
            } else {
                Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.no_internet_text), Toast.LENGTH_SHORT).show();
            }
        }

        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.couponLayout) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.coupon_action), couponTextView.getText().toString());

            // Coupons and rewards cannot both be applied. A coupon is refused while any reward is
            // applied, and rewards are refused below while a coupon is applied.
            if(isMMEnabled){
                Utils.showToastMessage(this,"Development In Progress");
            } else if (basket.getAppliedRewards()!=null && !basket.getAppliedRewards().isEmpty()) {
                Toast.makeText(this,"You can apply either Coupon or Reward",Toast.LENGTH_SHORT).show();
            } else {
                makeCouponAlertPopup();
            }
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.rewardLayout) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.reward_action), rewardTextView.getText().toString());
            if(isMMEnabled){
                Utils.showToastMessage(this,"Development In Progress");
            } else if (!isCouponApplied) {
                if (isODEnabled)
                {
                    // Tags the pending request so the network callback knows this grant response
                    // belongs to the reward flow.
                    CURRENT_API_CALL = "allow_multiple_rewards";
                    createProgressBar();
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                                                             myPref.getStringValue("emailaddress"));
                } else {
                    MultipleRewardSelectedItemActivity.start(BasketActivity.this, basketId, basket, basket.getApp_id(), false);
                }
            } else {
                Toast.makeText(this,"You can apply either Coupon or Reward",Toast.LENGTH_SHORT).show();
            }
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.rewardEditTextView) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.reward_edit_action), getResources().getString(com.jalvivio.client.android.app.R.string.reward_edit_label));
            if(isMMEnabled){
                Utils.showToastMessage(this, "Development In Progress");
            } else if (isODEnabled) {
                CURRENT_API_CALL = "allow_multiple_rewards";
                createProgressBar();
                // Disabled while the grant request is in flight so repeated taps cannot send
                // duplicate requests.
                rewardEditTextView.setEnabled(false);
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),myPref.getStringValue("emailaddress"));
            } else {
                MultipleRewardSelectedItemActivity.start(BasketActivity.this, basketId, basket, basket.getApp_id(), false);
            }
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.addMoreItemsTextView) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.add_more_action), addMoreItemsTextView.getText().toString());
            int order_or_store_id = 0;
            if(isMMEnabled){
                // In MM mode the menu is opened against the last order guide id. That id must
                // parse as an int, or a NumberFormatException is thrown.
                order_or_store_id = Integer.parseInt(getLastOrderGuideId());
            }
            if (Splash_Screen.isDeepLinkingEnabled) {
                // The deep-link flag is cleared so the menu screen opens normally instead of
                // following the deep link again.
                Splash_Screen.isDeepLinkingEnabled = false;
            }
            Intent i = new Intent(getApplicationContext(), MenuActivity.class);
            i.putExtra("storeId", storeId);
            i.putExtra("store", mStore);
            i.putExtra("order_or_store_id",order_or_store_id);
            i.putExtra("IsClearActivityInStack", false);
            i.putExtra("IsShowOrderTypeChange", true);
            // NEW_TASK is required because the activity is started from the application context
            // and not from this activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(i);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.checkoutTextView) {
            if (isODEnabled) {
                // a delivery basket may not be checked out once its stored expiry (epoch seconds) has passed
                if (basket != null && basket.getOrderType().equalsIgnoreCase("Delivery")) {
                    long utcExpirationTime = myPref.getLongValue("delivery_exp");

                    long nowInMilliseconds = ZonedDateTime.now().toInstant().toEpochMilli();
                    // Integer division by 1000 turns milliseconds into epoch seconds so the value
                    // can be compared with the stored expiry. For example, 1700000000123 ms
                    // becomes 1700000000 s.
                    long time = nowInMilliseconds / 1000;

                    // A stored expiry of zero or less means no expiry is recorded, so the check is
                    // skipped and checkout goes ahead.
                    if (utcExpirationTime > 0 && time > utcExpirationTime) {
                        showAlert();
                        // Returning here skips the checkout event tracking and every checkout path
                        // below it, so an expired delivery basket never reaches them.
                        return;
                    }
                }

            }

            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.checkout_action), checkoutTextView.getText().toString());
            // Each mode has its own route to checkout: MM fetches the suggestion list, OD
            // re-checks the order type against the restaurant, and other modes check out directly.
            if (isMMEnabled) {
                getCateringMayWeSuggesedtList();
            } else if (isODEnabled) {
                callRestaurentApiToCheckOrderType();
            } else {
                // Once no earlier branch matched, this is the path taken by every mode that is
                // neither MM nor OD.
                checkoutFunctionality();
            }
        }

        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.orderTypeAlertApplyTextView) {
            // Runs on both apply and cancel so that accessibility focus returns to the title after
            // the alert closes.
            adafortitlelayoutafteralertdismiss();
            String eventTrackingType = null;
            // The checkboxes act as a single-choice group, so at most one is checked. If none is
            // checked, null is reported as the tracking label.
            if (orderTypeCheckBox1.isChecked()) {
                eventTrackingType = orderTypeTextView1.getText().toString();
            }
            else if (orderTypeCheckBox2.isChecked()) {
                eventTrackingType = orderTypeTextView2.getText().toString();
            }
            else if (orderTypeCheckBox3.isChecked()) {
                eventTrackingType = orderTypeTextView3.getText().toString();
            }
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.order_type_apply_action), eventTrackingType);
            setOrderTypeValue();
            orderTypeAlertLayout.setVisibility(View.GONE);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.orderTypeAlertCancelTextView) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.order_type_cancel_action), orderTypeAlertCancelTextView.getText().toString());
            adafortitlelayoutafteralertdismiss();
            orderTypeAlertLayout.setVisibility(View.GONE);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.timeAlertAsapCheckBox) {
            // Each click forces the pair into mutually exclusive states, making the checkboxes
            // behave like radio buttons. Tapping a checked box keeps it checked.
            timeAlertAsapCheckBox.setChecked(true);
            timeAlertLaterCheckBox.setChecked(false);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.timeAlertLaterCheckBox) {
            timeAlertAsapCheckBox.setChecked(false);
            timeAlertLaterCheckBox.setChecked(true);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.orderTypeCheckBox1) {
            // Exactly one of the three order-type checkboxes stays checked after each tap.
            orderTypeCheckBox1.setChecked(true);
            orderTypeCheckBox2.setChecked(false);
            orderTypeCheckBox3.setChecked(false);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.orderTypeCheckBox2) {
            orderTypeCheckBox1.setChecked(false);
            orderTypeCheckBox2.setChecked(true);
            orderTypeCheckBox3.setChecked(false);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.orderTypeCheckBox3) {
            orderTypeCheckBox1.setChecked(false);
            orderTypeCheckBox2.setChecked(false);
            orderTypeCheckBox3.setChecked(true);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.timeAlertApplyTextView) {

            if (isODEnabled) {
                timeAlertLayout.setVisibility(View.GONE);
                // In OD mode, choosing later opens the date dialog, which is limited to the
                // restaurant's advance-order days and the basket's ASAP lead time. Choosing ASAP
                // sets the time right away.
                if (timeAlertAsapCheckBox.isChecked()) {
                    setDeliveryTime();

                } else {
                    AppUtil.showODDateSelectionDialog(BasketActivity.this, width, height, getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_capacity_ada_basket_title_text), restaurantAdvanceOrderDays, basket.getAsap_lead_time());

                }
            } else {
                setDeliveryTime();
                timeAlertLayout.setVisibility(View.GONE);
            }

        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.timeAlertCancelTextView) {
            timeAlertLayout.setVisibility(View.GONE);
            adafortitlelayoutafteralertdismiss();
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.timeSelectionAlertApplyTextView) {
            adafortitlelayoutafteralertdismiss();
            if (timeAlertAsapCheckBox.isChecked()) {
                String value = timeAlertAsapTextView.getText().toString();
                setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.when_apply_action), value);
                timeSelectionAlertLayout.setVisibility(View.GONE);
            } else if (timeAlertLaterCheckBox.isChecked()) {
                String value = timeAlertLaterTextView.getText().toString();
                setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.when_apply_action), value);
                timeSelectionAlertLayout.setVisibility(View.GONE);
                selectionTimeFunction();

            }
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.timeSelectionAlertCancelTextView) {
            adafortitlelayoutafteralertdismiss();
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.when_cancel_action), timeSelectionAlertCancelTextView.getText().toString());
            // On cancel, the picker's minute interval is reapplied so the next opening shows the
            // configured steps again.
            if (getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.theme_one_basket_later_time_interval_enable)) setTimePickerInterval(timeSelectionAlertTimePicker);
            timeSelectionAlertLayout.setVisibility(View.GONE);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.couponAlertCancelTextView) {
            adafortitlelayoutafteralertdismiss();
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.coupon_cancel_action), couponAlertCancelTextView.getText().toString());
            // The typed code is cleared on cancel so a discarded coupon does not come back the
            // next time the popup opens.
            couponAlertEditText.setText("");
            couponAlertLayout.setVisibility(View.GONE);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.couponAlertApplyTextView) {
            adafortitlelayoutafteralertdismiss();
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.coupon_apply_action), couponAlertApplyTextView.getText().toString());
            couponAlertLayout.setVisibility(View.GONE);
            setCouponCode();
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.deleteCouponAlertCancelImageView) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.delete_coupon_cancel_action), getResources().getString(com.jalvivio.client.android.app.R.string.delete_coupon_cancel_label));
            deleteCouponAlertLayout.setVisibility(View.GONE);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.deleteCouponAlertDeleteImageView) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.delete_coupon_apply_action), getResources().getString(com.jalvivio.client.android.app.R.string.delete_coupon_apply_label));
            deleteCouponAlertLayout.setVisibility(View.GONE);
            makeDeleteAppliedCoupon();
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.startOrderCardView) {
            DrawerActivity.orderingStoreValues = "locationdetail_guest";
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.start_order_action), startOrderTextView.getText().toString());
            if (isODEnabled) {

                // When exactly one OD order type is configured, it is applied here in advance so
                // the next screen does not have to ask for it.
                if (getResources().getInteger(com.jalvivio.client.android.app.orderahead.R.integer.od_order_type_size) == 1) {
                    TypedArray orderTypes = (TypedArray) Utils.getMultiTypedArray(BasketActivity.this, "od_order_type_action").get(0);
                    String orderType = orderTypes.getString(0);
                    if (orderType.equals("Delivery")) {
                        isOnlySingleOrderTypePickupOrCurbside = false;
                    } else {
                        // Both pickup and curbside are stored as "takeout", and curbside is told
                        // apart only by the vehicle manager flag.
                        myPref.setStringValue("ODOrderType", "takeout");
                        VehicleManagerOD manager = VehicleManagerOD.getInstance(this);
                        manager.setIsCurbside(orderType.equalsIgnoreCase("Curbside"));
                        isOnlySingleOrderTypePickupOrCurbside = true;
                    }
                }

                Intent i = new Intent(BasketActivity.this, NewOrderActivity.class);
                startActivity(i);
                Utils.saveDoesShowStoreInfoScreen(false);
                // The basket is closed after starting a new order so back navigation does not come
                // back to it.
                finish();
            } else {
                startActivity(new Intent(BasketActivity.this, NewOrderActivity.class));
                finish();
            }
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.settingTextView) {
            setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.settings_action), settingTextView.getText().toString());
            locationAlertMainLayout.setVisibility(View.GONE);
            startActivity(
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.cancelTextView) {
            locationAlertMainLayout.setVisibility(View.GONE);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.proceedTextView) {
            curbsidePopupMainLayout.setVisibility(View.GONE);
            orderTypeCurbsideCheckBox.setChecked(true);
            orderTypeDeliveryCheckBox.setChecked(false);
            orderTypePickupCheckBox.setChecked(false);
            // The curbside option can be in any of the three slots, so its slot is found by its
            // label before the choice is applied. If no label matches, the slot checkboxes are
            // left unchanged.
            if (orderTypeTextView1.getText().toString().equalsIgnoreCase("curbside")) {
                orderTypeCheckBox1.setChecked(true);
                orderTypeCheckBox2.setChecked(false);
                orderTypeCheckBox3.setChecked(false);
            } else if (orderTypeTextView2.getText().toString().equalsIgnoreCase("curbside")) {
                orderTypeCheckBox1.setChecked(false);
                orderTypeCheckBox2.setChecked(true);
                orderTypeCheckBox3.setChecked(false);
            } else if (orderTypeTextView3.getText().toString().equalsIgnoreCase("curbside")) {
                orderTypeCheckBox1.setChecked(false);
                orderTypeCheckBox2.setChecked(false);
                orderTypeCheckBox3.setChecked(true);
            }
            setOrderTypeValue();

        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.skipTextView) {
            curbsidePopupMainLayout.setVisibility(View.GONE);
            // Skipping marks the first-time basket prompt as seen so the curbside popup is not
            // offered again.
            Utils.saveIsFirstTimeBasketScreen(false);
            validateRequest();
        }

        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.cateringOrderTypeEditImageView) {

            Intent intent = new Intent(this, CateringDetailsScreenActivity.class);
            intent.putExtra("catering_item_request", myPref.getStringValue("catering_item_request"));
            // Set to true before it is passed so the details screen always opens with the address
            // treated as applied.
            isCateringDetailsAddressApplied = true;
            intent.putExtra("IsCateringDeatilsAddressApplied", isCateringDetailsAddressApplied);
            intent.putExtra("storeId", storeId);
            startActivity(intent);
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.cateringOrderTypeDetailsLayout) {
            // The details layout opens catering details only in MM mode. The edit icon above opens
            // it in every mode.
            if(isMMEnabled) {
                Intent intent = new Intent(this, CateringDetailsScreenActivity.class);
                intent.putExtra("catering_item_request", myPref.getStringValue("catering_item_request"));
                isCateringDetailsAddressApplied = true;
                intent.putExtra("IsCateringDeatilsAddressApplied", isCateringDetailsAddressApplied);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
            }
        }
        else if (v.getId() == com.jalvivio.client.android.app.orderahead.R.id.alocoholContentAlertTextView) {
            // The inline notice is hidden before the full alcohol-content dialog is shown.
            alocoholContentAlertTextView.setVisibility(View.GONE);
            Utils.showAlcoholContentdialog(this);
        }

    }

    /**
     * Shown when neither ASAP nor later ordering is available. Only the OK button closes it.
     */
    private void noOrderAlertPopUp() {
        CustomDialogModal.newInstance(
                BasketActivity.this,
                getResources().getString(R.string.od_both_asapLater_notAvailable_alert_message),
                getResources().getString(R.string.od_no_payment_option_alert_button),
                CustomDialogModal.DialogType.ALERT,
                new DialogClickListner() {
                    @Override
                    public void onClick(int dialogID, Dialog dialog, String message) {
                        // Other buttons leave the dialog open.
                        if (dialogID == com.jalvivio.client.android.app.R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                }
        );
    }

    /**
     * Applies the restaurant's minimum order for the basket's order type before checkout. A
     * minimum of 0 or less means there is no minimum. For example, a subtotal of "12.50" against a
     * minimum of 15 shows the dialog with the amount as $15.00 and does not check out. A null
     * restaurant skips the minimums and goes straight to checkout.
     */
    private void checkoutBasketforOrderType() {
        // Clears any stored gift balance so a value from an earlier checkout is not carried into
        // this one.
        Utils.saveGiftBalance("");
        Restaurant restaurant = getRestaurantObject();
        // An unavailable restaurant may still take a scheduled order. The else branch allows it
        // only when a date has been chosen.
        if (restaurant == null || restaurant.getIsAvailable()) {
            // Any order type other than "Delivery", compared without case, uses the takeout
            // minimum.
            if (basket != null && basket.getOrderType().equalsIgnoreCase("Delivery")) {
                if (restaurant != null && String.valueOf(restaurant.getMinimumDeliveryOrder()).length() > 0 && restaurant.getMinimumDeliveryOrder() > 0) {
                    String minimumDeliveryOrder = String.valueOf(restaurant.getMinimumDeliveryOrder());
                    // The subtotal is a string and is parsed here, so a non-numeric value throws
                    // NumberFormatException.
                    if (Double.parseDouble(basket.getSubTotal()) >= Double.parseDouble(minimumDeliveryOrder)) {
                        checkoutBasketforOD();
                    } else {
                        showDialog(getResources().getString(R.string.order_minimum_alert_title),
                                "Your basket value should be at least " + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(minimumDeliveryOrder)) + " to continue a delivery order.");
                    }
                } else {
                    checkoutBasketforOD();
                }
            } else {
                if (restaurant != null && String.valueOf(restaurant.getminimumTakeoutOrder()).length() > 0 && restaurant.getminimumTakeoutOrder() > 0) {
                    String minimumTakeoutOrder = String.valueOf(restaurant.getminimumTakeoutOrder());
                    if (Double.parseDouble(basket.getSubTotal()) >= Double.parseDouble(minimumTakeoutOrder)) {
                        checkoutBasketforOD();
                    } else {
                        showDialog(getResources().getString(R.string.order_minimum_alert_title),
                                "Your basket value should be at least " + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(minimumTakeoutOrder)) + " to continue a pickup order.");
                    }
                } else {
                    checkoutBasketforOD();
                }
            }
        } else {
            // An empty date, or text that contains "estimated", means no real time has been
            // picked. In that case the restaurant is fetched again instead of checking out.
            if (!TextUtils.isEmpty(dateValueTextView.getText().toString()) && !dateValueTextView.getText().toString().trim().contains("estimated")) {
                if (basket != null && basket.getOrderType().equalsIgnoreCase("Delivery")) {
                    if (restaurant != null && String.valueOf(restaurant.getMinimumDeliveryOrder()).length() > 0 && restaurant.getMinimumDeliveryOrder() > 0) {
                        String minimumDeliveryOrder = String.valueOf(restaurant.getMinimumDeliveryOrder());
                        if (Double.parseDouble(basket.getSubTotal()) >= Double.parseDouble(minimumDeliveryOrder)) {
                            checkoutBasketforOD();
                        } else {
                            showDialog(getResources().getString(R.string.order_minimum_alert_title),
                                    "Your basket value should be at least " + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(minimumDeliveryOrder)) + " to continue a delivery order.");
                        }
                    } else {
                        checkoutBasketforOD();
                    }
                } else {
                    if (restaurant != null && String.valueOf(restaurant.getminimumTakeoutOrder()).length() > 0 && restaurant.getminimumTakeoutOrder() > 0) {
                        String minimumTakeoutOrder = String.valueOf(restaurant.getminimumTakeoutOrder());
                        if (Double.parseDouble(basket.getSubTotal()) >= Double.parseDouble(minimumTakeoutOrder)) {
                            checkoutBasketforOD();
                        } else {
                            showDialog(getResources().getString(R.string.order_minimum_alert_title),
                                    "Your basket value should be at least " + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(minimumTakeoutOrder)) + " to continue a pickup order.");
                        }
                    } else {
                        checkoutBasketforOD();
                    }
                }
            } else {
                callRestaurentApi();
            }
        }

    }

    /**
     * Entry point for the checkout button. When the selected order type has a positive lead-time
     * limit, the wanted time is checked against the restaurant calendar before the product check
     * and request validation.
     */
    private void checkoutFunctionality() {
        int checkoutLimit = 0;
        String userSpecifiedOrderType = orderTypeValueTextView.getText().toString().trim();
        if (userSpecifiedOrderType.equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_pickup_text))) {
            checkoutLimit = pickUpCheckMin;
        } else if (userSpecifiedOrderType.equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_delivery_text)) || userSpecifiedOrderType.equalsIgnoreCase("Dispatch")) {
            checkoutLimit = deliveryCheckMin;
        } else if (userSpecifiedOrderType.equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_curbside_text))) {
            checkoutLimit = curbsideCheckMin;
        }
        // A limit of 0 applies when the order type label matches none of the three, and then the
        // time check is skipped.
        if (checkoutLimit > 0) {
            if (basket != null) {
                String lTimeWanted = basket.getTimeWanted();
                if (lTimeWanted != null) {
                    // The wanted time uses the pattern yyyyMMdd HH:mm. If it cannot be parsed, the
                    // time check is skipped instead of blocking checkout.
                    Date date = Utils.convertDate(lTimeWanted, "yyyyMMdd HH:mm");
                    if (date != null) {
                        java.util.Calendar calendar = java.util.Calendar.getInstance();
                        calendar.setTime(date);
                        // Seconds and milliseconds are zeroed so the comparison with closing times
                        // works at whole minutes.
                        calendar.set(java.util.Calendar.SECOND, 0);
                        calendar.set(java.util.Calendar.MILLISECOND, 0);

                        // If the calendars are not loaded yet, this fetches them and returns. The
                        // response tagged "pickup_calendars_tag_checkout" has to resume checkout.
                        if (calendars == null) {
                            Restaurant restaurant = getRestaurantObject();
                            String restaurantId = restaurant != null ? restaurant.getId() : "";
                            // java.util.Calendar months start at 0, so 1 is added. January becomes
                            // 1.
                            checkSingleCalendarAPI(restaurantId, calendar.get(java.util.Calendar.DATE), calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.YEAR), "pickup_calendars_tag_checkout");
                            return;
                        } else {
                            if (!validateClosingTime(calendars, calendar)) {
                                return;
                            }
                        }
                    }
                }
            }
        }
        // A null basket does nothing. An empty product list shows a toast instead of validating.
        if (basket != null) {
            if (basket.getProducts() != null && !basket.getProducts().isEmpty()) {
                validateRequest();
            } else {
                Utils.showToastMessage(BasketActivity.this, " An order must contain at least one \n product");
            }
        }
    }

    public void makeOrderTypeAlertPopup() {
        makeOrderTypeAlertPopup(orderTypeValueTextView.getText().toString().trim());
    }

    /**
     * Expects the basket and the restaurant to be non-null. Both are dereferenced with no check.
     */
    private void checkoutBasketforOD() {

        // Cleared first so that pressing checkout again does not add duplicate fields.
        fieldsList.clear();
        for (int p = 0; p < getRestaurantObject().getFieldsType().size(); p++) {
            // A field is kept when its order type matches the basket's, or when it is "both". Both
            // comparisons ignore case.
            if (basket.getOrderType().equalsIgnoreCase(getRestaurantObject().getFieldsType().get(p).getOrder_type())) {
                fieldsList.add(getRestaurantObject().getFieldsType().get(p));
            } else if (getRestaurantObject().getFieldsType().get(p).getOrder_type().equalsIgnoreCase("both")) {
                fieldsList.add(getRestaurantObject().getFieldsType().get(p));
            }
        }

        // "now" resets the capacity flag so that a later "later" order checks capacity again.
        if (basket.getOrderingFor().equalsIgnoreCase("now")) {
            isMerchantNotHavingCapacityManagement = false;
            callRestaurentApi();
        } else if (basket.getOrderingFor().equalsIgnoreCase("later")) {
            // Merchants without capacity management skip the date check and only refresh the
            // restaurant. isCheckOutClicked records which path was taken.
            if (isMerchantNotHavingCapacityManagement) {
                isCheckOutClicked = false;
                callRestaurentApi();
            } else {

                isCheckOutClicked = true;
                // Today's date, in English MM/dd/yyyy form, is used when the basket has no order
                // date.
                String lDate = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(java.util.Calendar.getInstance().getTime());
                if (basket.getOrderDate().isEmpty()) {
                    getDateForCheckout(lDate);
                } else
                    getDateForCheckout(basket.getOrderDate());
            }
        } else {
            // Any other ordering value goes straight to the next checkout screen with no time
            // check.
            checkoutODAllowedOrderTime();
        }

    }

    /**
     * Signed-in users, meaning those with a non-empty card number, first get a fresh authorization
     * grant. The restaurant request follows in the callback chosen by CURRENT_API_CALL. Guests
     * fetch the restaurant directly.
     */
    private void callRestaurentApi() {
        createProgressBar();
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "get_restaurants_by_id_tag";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.getRestaurantsByIdOpenDining(getRestaurantObject().getId());
        }
    }

    /**
     * Same two paths as callRestaurentApi, but the response is used to check the order type
     * instead of continuing checkout.
     */
    private void callRestaurentApiToCheckOrderType() {
        createProgressBar();
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "get_restaurants_to_check_order_type";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.getRestaurantsByIdOpenDiningForOrderTpe(getRestaurantObject().getId());
        }
    }

    /**
     * Picks the next checkout screen. Custom fields take priority. Curbside vehicle info is shown
     * only when the restaurant enables curbside, the vehicle manager is set to curbside and the
     * build flag is on. After that, signed-in users go to payment options and guests to contact
     * info.
     */
    private void checkoutODAllowedOrderTime() {
        if (fieldsList != null && fieldsList.size() > 0) {
            Intent myActivity = new Intent(this, CustomCheckOutFieldsActivity.class);
            startActivity(myActivity);
        } else if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {

            if (getRestaurantObject() != null && getRestaurantObject().getCurbsideOD() != null &&
                    getRestaurantObject().getCurbsideOD().isEn() && VehicleManagerOD.getInstance(this).isCurbside() &&
                    getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                VehicleInfoActivityOD.start(this, basketId, isCouponApplied, basket, mStore);
            } else {
                PaymentOptionActivity.start(this, basketId, isCouponApplied, basket, mStore);
            }


        } else {

            if (getRestaurantObject() != null && getRestaurantObject().getCurbsideOD() != null &&
                    getRestaurantObject().getCurbsideOD().isEn() && VehicleManagerOD.getInstance(this).isCurbside() &&
                    getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                VehicleInfoActivityOD.start(this, basketId, isCouponApplied, basket, mStore);
            } else {
                // Guests give contact details before payment. The basket, store, basket ID and
                // coupon flag are passed as extras.
                Intent myIntent = new Intent(BasketActivity.this, ContactInfoActivity.class);
                myIntent.putExtra("BasketID", basketId);
                myIntent.putExtra("showCouponLayout", isCouponApplied);
                myIntent.putExtra("Store", mStore);
                myIntent.putExtra("basket", basket);

                startActivity(myIntent);
            }

        }

    }

    /**
     * Opens the order-type popup with the option matching checkType ticked, ignoring case. If no
     * label matches, the boxes keep their current state.
     */
    public void makeOrderTypeAlertPopup(String checkType) {
        adaforalertopeningFocus();

        // Focus is cleared from the row behind the popup first. Otherwise a screen reader may stay
        // on the covered view.
        orderTypeLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);

        orderTypeLayout.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);

        // The title must be focusable before the later focus events. Each option then takes focus
        // in turn so every one is announced.
        orderTypeAlertTitleTextView1.requestFocus();

        orderTypeAlertTitleTextView1.announceForAccessibility(getResources().getString(R.string.basket_order_type_selection_title_text));

        orderTypeAlertTitleTextView1.setFocusable(true);

        orderTypeAlertTitleTextView1.setFocusableInTouchMode(true);

        orderTypeAlertTitleTextView1.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        orderTypeAlertTitleTextView1.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

        orderTypeTextView1.setFocusable(true);

        orderTypeTextView1.setFocusableInTouchMode(true);

        orderTypeTextView1.requestFocus();

        orderTypeTextView1.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        orderTypeTextView2.setFocusable(true);

        orderTypeTextView2.setFocusableInTouchMode(true);

        orderTypeTextView2.requestFocus();

        orderTypeTextView2.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        orderTypeTextView3.setFocusable(true);

        orderTypeTextView3.setFocusableInTouchMode(true);

        orderTypeTextView3.requestFocus();

        orderTypeTextView3.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        if (isODEnabled) {
            setOrderTypeAlertForOpenDining();
        } else if (orderTypeTextView1.getText().toString().equalsIgnoreCase(checkType)) {

            orderTypeCheckBox1.setChecked(true);
            orderTypeCheckBox2.setChecked(false);
            orderTypeCheckBox3.setChecked(false);
            // The labels are reset after changing the checked state so that the spoken checkbox
            // state matches the boxes.
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox1, orderTypeTextView1.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox2, orderTypeTextView2.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox3, orderTypeTextView3.getText().toString(), "checkbox", false);
        } else if (orderTypeTextView2.getText().toString().equalsIgnoreCase(checkType)) {

            orderTypeCheckBox2.setChecked(true);
            orderTypeCheckBox1.setChecked(false);
            orderTypeCheckBox3.setChecked(false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox1, orderTypeTextView1.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox2, orderTypeTextView2.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox3, orderTypeTextView3.getText().toString(), "checkbox", false);
        } else if (orderTypeTextView3.getText().toString().equalsIgnoreCase(checkType)) {
            orderTypeCheckBox3.setChecked(true);
            orderTypeCheckBox1.setChecked(false);
            orderTypeCheckBox2.setChecked(false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox1, orderTypeTextView1.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox2, orderTypeTextView2.getText().toString(), "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox3, orderTypeTextView3.getText().toString(), "checkbox", false);
        }

        orderTypeAlertLayout.setVisibility(View.VISIBLE);

        // The overlay color is the background color combined with the configured opacity from
        // resources.
        orderTypeAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources()
                .getInteger(R.integer.background_color_opacity))));

        orderTypeAlertRelativeLayout1.setVisibility(View.VISIBLE);
        setadaforOrdertypeCheckbox();
    }

    /**
     * Each option's accessibility label is refreshed whenever its checked state changes. Calling
     * this again replaces the earlier listeners instead of adding more.
     */
    private void setadaforOrdertypeCheckbox() {
        orderTypeCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox1, orderTypeTextView1.getText().toString(), "checkbox", false);
            }
        });
        orderTypeCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox2, orderTypeTextView2.getText().toString(), "checkbox", false);
            }
        });
        orderTypeCheckBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                AppUtil.setADALabelWithRoleAndHeading(orderTypeCheckBox3, orderTypeTextView3.getText().toString(), "checkbox", false);
            }
        });
    }

    /**
     * The client is built only once. Later calls do nothing, including the settings check, while
     * mGoogleApiClient is non-null.
     */
    public void locationPermission() {

        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
            // The settings check starts right after connect() without waiting for onConnected.
            setLocationSetting();
        }
    }

    public void setLocationSetting() {
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: updates every 10 s, and no faster than every 2 s.
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(2 * 1000);

        locationSettingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        showLocationPermissionDialog();
    }

    public void showLocationPermissionDialog() {
        // Checks whether the device settings meet a high-accuracy request. The result arrives
        // asynchronously.
        pendingResult = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, locationSettingsRequest.build());

        pendingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {

                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Utils.isLocationPermissionsEnabled(BasketActivity.this);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Shows the system dialog to change settings. The user's choice
                            // returns to this activity with request code 1.
                            status.startResolutionForResult(BasketActivity.this, 1);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    // No dialog can fix the settings here, so nothing more is done.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });
    }

    /**
     * Only the first checked box is handled, in the order 1, 2, 3. If none is checked, only the
     * focus and accessibility steps at the end run, so the stored order type and the basket stay
     * as they were.
     */
    private void setOrderTypeValue() {
        String orderTypeSelectedValueCheckOnConfig = "";
        if (orderTypeCheckBox1.isChecked()) {
            orderTypeValueTextView.setText(orderTypeTextView1.getText().toString());
            AppUtil.setADALabel(orderTypeValueTextView, setADALabelForConfigOrderTypeForOD(orderTypeTextView1
                    .getText().toString()));
            // With ordering enabled, the type comes from the view's tag and the stored value is
            // the matched label from preferences. Otherwise it comes from the visible text, and
            // that raw text is what gets stored.
            if (isODEnabled) {
                orderTypeSelectedValueCheckOnConfig = checkWithConfigOrderTypeForOD(orderTypeTextView1.getTag().toString());
                myPref.setStringValue("orderTypeValue", orderTypeSelectedValueCheckOnConfig);

            } else {
                orderTypeSelectedValueCheckOnConfig = checkWithConfigOrderTypeForOLO(orderTypeTextView1.getText().toString());
                myPref.setStringValue("orderTypeValue", orderTypeTextView1
                        .getText().toString());
            }
            // Each check compares without case against either the label from preferences or the
            // built-in resource string. A value that matches more than one label triggers every
            // matching branch, in the order pickup, delivery, curbside.
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("takeout_label_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_pickup_text))) {
                // takeOutCallOD overwrites "orderTypeValue" with "takeout", replacing the label
                // stored just above.
                if (isODEnabled) {
                    VehicleManagerOD.getInstance(this)
                            .setIsCurbside(false);
                    takeOutCallOD();
                    clearDeliveryEXPPref();
                } else {
                    makeAddDeliveryMode(orderTypeSelectedValueCheckOnConfig);
                }

            }
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_delivery_text))) {
                // Delivery does not update the basket here. It only opens the address or
                // order-type screen.
                deliveryCall();
            }
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_curbside_text))) {
                if (isODEnabled) {
                    VehicleManagerOD.getInstance(this)
                            .setIsCurbside(true);
                }
                // Curbside updates the basket in both modes. The curbside flag is set only when
                // ordering is enabled.
                makeAddDeliveryMode(orderTypeSelectedValueCheckOnConfig);
                clearDeliveryEXPPref();
            }

            AppUtil.OrderTypepopupMaxLimit(orderTypeValueTextView, getResources().getInteger(com.jalvivio.client.android.app.orderahead.R.integer.ordertype_popup_text_max_text_length));
        } else if (orderTypeCheckBox2.isChecked()) {
            orderTypeValueTextView.setText(orderTypeTextView2.getText().toString());
            AppUtil.setADALabel(orderTypeValueTextView, setADALabelForConfigOrderTypeForOD(orderTypeTextView2
                    .getText().toString()));

            if (isODEnabled) {
                orderTypeSelectedValueCheckOnConfig = checkWithConfigOrderTypeForOD(orderTypeTextView2.getTag().toString());
                myPref.setStringValue("orderTypeValue", orderTypeSelectedValueCheckOnConfig);
            } else {
                orderTypeSelectedValueCheckOnConfig = checkWithConfigOrderTypeForOLO(orderTypeTextView2.getText().toString());
                myPref.setStringValue("orderTypeValue", orderTypeTextView2
                        .getText().toString());
            }
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("takeout_label_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_pickup_text))) {
                if (isODEnabled) {
                    VehicleManagerOD.getInstance(this)
                            .setIsCurbside(false);
                    takeOutCallOD();
                    clearDeliveryEXPPref();
                } else {
                    makeAddDeliveryMode(orderTypeSelectedValueCheckOnConfig);
                }
            }
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_delivery_text)))
                deliveryCall();
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_curbside_text))) {
                if (isODEnabled) {
                    VehicleManagerOD.getInstance(this)
                            .setIsCurbside(true);
                }
                makeAddDeliveryMode(orderTypeSelectedValueCheckOnConfig);
                clearDeliveryEXPPref();
            }
            AppUtil.OrderTypepopupMaxLimit(orderTypeValueTextView,
                    getResources().getInteger(com.jalvivio.client.android.app.orderahead.R.integer.ordertype_popup_text_max_text_length));
        } else if (orderTypeCheckBox3.isChecked()) {
            orderTypeValueTextView.setText(orderTypeTextView3.getText().toString());
            AppUtil.setADALabel(orderTypeValueTextView, setADALabelForConfigOrderTypeForOD(orderTypeTextView3
                    .getText().toString()));
            if (isODEnabled) {
                orderTypeSelectedValueCheckOnConfig = checkWithConfigOrderTypeForOD(orderTypeTextView3.getTag().toString());
                myPref.setStringValue("orderTypeValue", orderTypeSelectedValueCheckOnConfig);
            } else {
                orderTypeSelectedValueCheckOnConfig = checkWithConfigOrderTypeForOLO(orderTypeTextView3.getText().toString());
                myPref.setStringValue("orderTypeValue", orderTypeTextView3
                        .getText().toString());
            }
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("takeout_label_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_pickup_text))) {
                if (isODEnabled) {
                    VehicleManagerOD.getInstance(this)
                            .setIsCurbside(false);
                    takeOutCallOD();
                    clearDeliveryEXPPref();
                } else {
                    makeAddDeliveryMode(orderTypeSelectedValueCheckOnConfig);
                }
            }
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_delivery_text)))
                deliveryCall();
            if (orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))
                    || orderTypeSelectedValueCheckOnConfig.equalsIgnoreCase(getResources().
                    getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_curbside_text))) {
                if (isODEnabled) {
                    VehicleManagerOD.getInstance(this)
                            .setIsCurbside(true);
                }
                makeAddDeliveryMode(orderTypeSelectedValueCheckOnConfig);
                clearDeliveryEXPPref();
            }
            AppUtil.OrderTypepopupMaxLimit(orderTypeValueTextView,
                    getResources().getInteger(com.jalvivio.client.android.app.orderahead.R.integer.ordertype_popup_text_max_text_length));
        }

        orderTypeLayout.requestFocus();
        // With ordering enabled, the length limit is applied a second time, after the focus
        // change.
        if (isODEnabled)
            AppUtil.OrderTypepopupMaxLimit(orderTypeValueTextView,
                    getResources().getInteger(com.jalvivio.client.android.app.orderahead.R.integer
                            .ordertype_popup_text_max_text_length));

        AppUtil.setADALabelWithRoleAndHeading(orderTypeLayout, getApplicationContext()
                .getString(com.jalvivio.client.android.app.orderahead.R.string.basket_screen_edit_order_type_ada_text)
                + " " + orderTypeValueTextView.getText().toString().trim(), "button",
                false);
    }

    /**
     * Maps a tag to the matching label from preferences. Any unknown or empty tag falls back to
     * the takeout label, so the result is never anything but one of the three stored labels. If
     * two stored labels are equal ignoring case, the earlier check wins.
     */
    private String checkWithConfigOrderTypeForOD(String whichOrderTypeShouldCheck) {
        if (whichOrderTypeShouldCheck.equalsIgnoreCase(myPref.getStringValue("takeout_label_name"))) {
            return myPref.getStringValue("takeout_label_name");
        } else if (whichOrderTypeShouldCheck.equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))) {
            return myPref.getStringValue("delivery_label_name");
        } else if (whichOrderTypeShouldCheck.equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))) {
            return myPref.getStringValue("curbside_lable_name");
        } else {
            return myPref.getStringValue("takeout_label_name");
        }
    }

    /**
     * Maps the order-type text to the fixed basket selection strings. Anything unrecognised falls
     * back to pickup.
     */
    private String checkWithConfigOrderTypeForOLO(String whichOrderTypeShouldCheck) {
        if (whichOrderTypeShouldCheck.equalsIgnoreCase(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.olo_ordertype_value_for_pickup))) {
            return getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_pickup_text);
        } else if (whichOrderTypeShouldCheck.equalsIgnoreCase(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.olo_ordertype_value_for_delivery))) {
            return getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_delivery_text);
        } else if (whichOrderTypeShouldCheck.equalsIgnoreCase(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.olo_ordertype_value_for_curbside))) {
            return getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_curbside_text);

        } else {
            return getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_pickup_text);
        }
    }

    /**
     * Picks the accessibility label by comparing against the theme strings. Unmatched text is read
     * out as pickup.
     */
    private String setADALabelForConfigOrderTypeForOD(String whichOrderTypeShouldCheck) {
        if (whichOrderTypeShouldCheck.equalsIgnoreCase(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.theme_One_Text_OrderType_Pickup))) {
            return getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_order_type_text_pickup_ada_label);
        } else if (whichOrderTypeShouldCheck.equalsIgnoreCase(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.theme_One_Text_OrderType_Delivery))) {
            return getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_order_type_text_delivery_ada_label);
        } else if (whichOrderTypeShouldCheck.equalsIgnoreCase(getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.theme_One_Text_OrderType_Curbside))) {
            return getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_order_type_text_curbside_ada_label);
        } else {
            return getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.od_order_type_text_pickup_ada_label);
        }
    }


    /**
     * The stored value is set before the basket update so that makeAddDeliveryMode sees "takeout".
     * It then falls to its takeout branch unless a configured curbside or delivery label equals
     * "takeout" ignoring case.
     */
    private void takeOutCallOD() {
        myPref.setStringValue("orderTypeValue", "takeout");
        makeAddDeliveryMode("takeout");
        // Address views are hidden only when currently visible. Their state otherwise stays as set
        // by an earlier delivery choice.
        if (billingAddressLayout.getVisibility() == View.VISIBLE) {
            billingAddressLayout.setVisibility(View.GONE);
            addressEditImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the address views before leaving the screen, so they are already visible on return.
     */
    private void deliveryCall() {
        billingAddressLayout.setVisibility(View.VISIBLE);
        addressEditImageView.setVisibility(View.VISIBLE);
        Intent intent;
        if (isODEnabled) {
            // The restaurant id comes from basket, so basket must be set before delivery is chosen
            // in this mode.
            intent = new Intent(this, ODOrderTypeActivity.class);
            intent.putExtra("haveToHideOrderType", true);
            intent.putExtra("mutipleOrderTypeValues", false);
            intent.putExtra("onlyDeliveryOrderType", false);
            intent.putExtra("restuarent_id", basket.getResturantId());
            startActivity(intent);
        } else {
            intent = new Intent(this, ChooseDeliveryAddressActivity.class);
            intent.putExtra("basketId", basketId);
            startActivity(intent);
        }
    }

    private void makeAddDeliveryMode(String selctedDeliveryMode) {
        // Without a network, nothing is sent and no progress bar is created, but the preference
        // writes done by the caller remain.
        if (!Utils.isNetworkAvailable(BasketActivity.this)) {
            Toast.makeText(getApplicationContext(),
                    getString(com.jalvivio.client.android.app.orderahead.R.string.no_internet_text),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            createProgressBar();
            if (isODEnabled) {
                // The stored order type is rewritten to the fixed curbside or delivery string, or
                // "takeout" for anything else. This overrides whatever the caller stored.
                if (selctedDeliveryMode.equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))) {
                    myPref.setStringValue("orderTypeValue", getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_curbside_text));
                } else if (selctedDeliveryMode.equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))) {
                    myPref.setStringValue("orderTypeValue", getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.basket_order_type_selection_delivery_text));
                } else {
                    myPref.setStringValue("orderTypeValue", "takeout");
                }
                // With a card number present, an authorization grant is requested first.
                // CURRENT_API_CALL and isFirstCall mark that the order-type update must follow
                // when that response arrives. Without a card, the update is sent at once with its
                // three trailing fields empty.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    isFirstCall = true;
                    CURRENT_API_CALL = "post_update_order_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.makeOrderTypeUpdateOD(getBasketId(), myPref.getStringValue("orderTypeValue"), "", "", "");
                }
            } else {
                // The legacy path sends the caller's string unchanged as the delivery mode, with
                // no normalisation.
                HashMap<String, String> params = new HashMap<>();
                params.put("deliverymode", selctedDeliveryMode);
                apiService.setParams(params);
                apiService.makeAddDeliveryModeRequest(basketId);
            }
        }

    }

    /**
     * Opens the time choice overlay. It sets the accessibility focus order and syncs the two
     * checkboxes with the date currently shown.
     */
    public void makeTimeAlertPopup() {
        adaforalertopeningFocus();
        dateLayout.sendAccessibilityEvent(AccessibilityEvent
                .TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
        // Focus is cleared from the date row first, so that the screen reader moves into the
        // overlay instead of staying on the row that opened it.
        dateLayout.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        timeAlertTitleTextView.requestFocus();
        timeAlertTitleTextView
                .announceForAccessibility(getResources()
                        .getString(com.jalvivio.client.android.app.orderahead.R.string.basket_time_selection_title_text));
        timeAlertTitleTextView.setFocusable(true);
        timeAlertTitleTextView.setFocusableInTouchMode(true);

        timeAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        timeAlertTitleTextView
                .performAccessibilityAction(
                        AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
                        null);
        timeAlertAsapTextView.setFocusable(true);
        timeAlertAsapTextView.setFocusableInTouchMode(true);
        // requestFocus is called on the title, then ASAP, then Later. Input focus ends on the
        // Later text, while the accessibility focus action was sent to the title.
        timeAlertAsapTextView.requestFocus();
        timeAlertAsapTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);


        timeAlertLaterTextView.setFocusable(true);
        timeAlertLaterTextView.setFocusableInTouchMode(true);
        timeAlertLaterTextView.requestFocus();
        timeAlertLaterTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);


        String dateValueText = dateValueTextView.getText()
                .toString().trim();
        // The match is case-sensitive and uses contains, so any date text holding "ASAP" selects
        // ASAP. Any other non-empty text selects Later.
        if (!TextUtils.isEmpty(dateValueText)
                && dateValueText.contains("ASAP")) {
            timeAlertAsapCheckBox.setChecked(true);
            timeAlertLaterCheckBox.setChecked(false);
            AppUtil.setADALabelWithRoleAndHeading(
                    timeAlertAsapCheckBox,
                    getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.basket_asap_text),
                    "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(
                    timeAlertLaterCheckBox,
                    getResources().getString(
                            com.jalvivio.client.android.app.orderahead.R.string.basket_later_text), "checkbox", false);

        } else if (!TextUtils.isEmpty(dateValueText)
                && dateValueText.length() > 0) {
            timeAlertAsapCheckBox.setChecked(false);
            timeAlertLaterCheckBox.setChecked(true);
            AppUtil.setADALabelWithRoleAndHeading(
                    timeAlertAsapCheckBox,
                    getResources().getString(com.jalvivio.client.android.app.orderahead.R.string.basket_asap_text),
                    "checkbox", false);
            AppUtil.setADALabelWithRoleAndHeading(
                    timeAlertLaterCheckBox,
                    getResources().getString(
                            com.jalvivio.client.android.app.orderahead.R.string.basket_later_text), "checkbox", false);
        }
        timeAlertLayout.setVisibility(View.VISIBLE);
        // The background colour is built from a colour resource and an opacity integer.
        // Color.parseColor throws IllegalArgumentException if the converted string is not a valid
        // colour.
        timeAlertLayout.setBackgroundColor(Color
                .parseColor(BackgroundColorTransparentUtils
                        .convertIntoColor(getResources().getColor(
                                com.jalvivio.client.android.app.orderahead.R.color.background_color), getResources().getInteger(com.jalvivio.client.android.app.orderahead.R.integer.background_color_opacity))));

        // Listeners are replaced on every opening, so repeated openings do not stack handlers.
        // They only relabel the box from the text view and do not uncheck the other box.
        timeAlertAsapCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button,
                                                 boolean isChecked) {
                        AppUtil.setADALabelWithRoleAndHeading(
                                timeAlertAsapCheckBox,
                                timeAlertAsapTextView.getText().toString(),
                                "checkbox", false);
                    }
                });
        timeAlertLaterCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button,
                                                 boolean isChecked) {
                        AppUtil.setADALabelWithRoleAndHeading(
                                timeAlertLaterCheckBox,
                                timeAlertLaterTextView.getText().toString(),
                                "checkbox", false);
                    }
                });
    }


    /* Set delivery time */
    private void setDeliveryTime() {

        // The date title and then the time title each take focus in turn, so the time title ends
        // up focused and both are announced to accessibility services.
        timeSelectionAlertDateTitleTextView.setFocusable(true);
        timeSelectionAlertDateTitleTextView.setFocusableInTouchMode(true);
        timeSelectionAlertDateTitleTextView.requestFocus();
        timeSelectionAlertDateTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        timeSelectionAlertTimeTitleTextView.setFocusable(true);
        timeSelectionAlertTimeTitleTextView.setFocusableInTouchMode(true);
        timeSelectionAlertTimeTitleTextView.requestFocus();
        timeSelectionAlertTimeTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        int calendarCheckMin = 0; // in minute
        int addvanceOrderDays = 0;
        String restaurantId = "";
        String userSelectedOrderType = "";

        if (!isODEnabled) {
            if (timeAlertAsapCheckBox.isChecked()) {
                timeAlertLayout.setVisibility(View.GONE);
                createProgressBar();
                apiService.makeDeliveryTimeAsapRequest(basketId);
            } else {
                Restaurant selectedRestaurant = getRestaurantObject();
                if (selectedRestaurant != null) {
                    restaurantId = selectedRestaurant.getId();
                    addvanceOrderDays = (int) selectedRestaurant.getAdvanceOrderDays();
                }

                userSelectedOrderType = orderTypeValueTextView.getText().toString().trim();
                if (userSelectedOrderType.equalsIgnoreCase(getResources().
                        getString(R.string.basket_order_type_selection_pickup_text))) {
                    calendarCheckMin = pickUpCheckMin;
                } else if (userSelectedOrderType.equalsIgnoreCase(getResources().getString(R.string.
                        basket_order_type_selection_delivery_text)) || userSelectedOrderType.equalsIgnoreCase("Dispatch")) {
                    calendarCheckMin = deliveryCheckMin;
                } else if (userSelectedOrderType.equalsIgnoreCase(getResources().
                        getString(R.string.basket_order_type_selection_curbside_text))) {
                    calendarCheckMin = curbsideCheckMin;
                }

                // The calendar is fetched only when a restaurant id is known and the current order
                // type has a positive check window; otherwise any cached calendar is dropped so a
                // later validation cannot use stale hours.
                if (!TextUtils.isEmpty(restaurantId) && calendarCheckMin > 0) {
                    checkCalendarAPI(restaurantId, addvanceOrderDays);
                } else {
                    if (calendars != null)
                        calendars = null;

                    laterFunctionality();
                }
            }
        } else {

            Restaurant selectedRestaurant = getRestaurantObject();
            if (timeAlertAsapCheckBox.isChecked()) {
                timeAlertLayout.setVisibility(View.GONE);
                // With OD enabled, ASAP only records "now" locally. No server request is made, and
                // an unavailable restaurant gets a notice but the choice still stands.
                orderingFor = "now";
                setOrderTypeValueUpdated();

                if (selectedRestaurant != null && !selectedRestaurant.getIsAvailable()) {
                    showDialog("SORRY", getResources().getString(R.string.restaurant_not_accept_order_asap_msg_text));
                }
            } else {
                // With OD enabled, the Later choice is saved to preferences before the picker is
                // shown.
                myPref.setStringValue("ODDelivery", "Later");
                timeSelectionAlertLayout.setVisibility(View.VISIBLE);
                timeSelectionAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                Log.d("Jalvivio", " timeSelectionAlertLayout: " + isDateValid);
                java.util.Calendar calender = java.util.Calendar.getInstance();
                // Limit the date picker to the restaurant's advance order days
                if (restaurantAdvanceOrderDays > 0) {

                    // set with DAY_OF_MONTH past the month's length rolls into the next month
                    // under the default lenient calendar, so the max date still lands the right
                    // number of days ahead.
                    calender.set(java.util.Calendar.DAY_OF_MONTH, calender.get(java.util.Calendar.DAY_OF_MONTH) + restaurantAdvanceOrderDays);
                    timeSelectionAlertDatePicker.setMaxDate(calender.getTimeInMillis());
                }
                if (!isDateValid) {
                    // init moves the picker to year 1, month index 2, day 5 when the last date was
                    // flagged invalid. The value is kept as it stands.
                    timeSelectionAlertDatePicker.init(1, 2, 5, null);
                }

                timeAlertLayout.setVisibility(View.GONE);
            }
        }
        adaforalertopeningFocus();
    }


    /**
     * Shows the time selection layout for ordering later.
     */
    private void laterFunctionality() {
        timeSelectionAlertLayout.setVisibility(View.VISIBLE);
        timeSelectionAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));

        AppUtil.setAccessbility(timeSelectionAlertTitleTextView);
        timeSelectionAlertTitleTextView.announceForAccessibility(getResources().getString(R.string.basket_time_selection_title_text));
        timeSelectionAlertTitleTextView.setFocusable(true);
        timeSelectionAlertTitleTextView.setFocusableInTouchMode(true);
        timeSelectionAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        timeSelectionAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        timeSelectionAlertTitleTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        Log.d("Jalvivio", " timeSelectionAlertLayout: " + isDateValid);
        java.util.Calendar calender = java.util.Calendar.getInstance();
        // Limit the date picker to the restaurant's advance order days
        if (restaurantAdvanceOrderDays > 0) {
            calender.set(java.util.Calendar.DAY_OF_MONTH, calender.get(java.util.Calendar.DAY_OF_MONTH) + restaurantAdvanceOrderDays);
        }
        // This is called even when there are no advance days, so the picker is then capped at
        // today.
        timeSelectionAlertDatePicker.setMaxDate(calender.getTimeInMillis());

        // Blocking descendant focus keeps the pickers' inner fields from taking focus ahead of the
        // announced title.
        timeSelectionAlertDatePicker.setDescendantFocusability(timeSelectionAlertDatePicker.FOCUS_BLOCK_DESCENDANTS);
        timeSelectionAlertTimePicker.setDescendantFocusability(timeSelectionAlertTimePicker.FOCUS_BLOCK_DESCENDANTS);
        if (!isDateValid) {

            timeSelectionAlertDatePicker.init(1, 2, 5, null);

        }
        timeAlertLayout.setVisibility(View.GONE);
    }


    /**
     * Validates the selected time against the business hours and sends it,
     * or loads the calendar for the selected day first.
     */
    private void selectionTimeFunction() {

        if (!isODEnabled) {
            if (calendars != null) {
                int day = timeSelectionAlertDatePicker.getDayOfMonth();
                int month = timeSelectionAlertDatePicker.getMonth();
                int year = timeSelectionAlertDatePicker.getYear();

                int selectedhour = timeSelectionAlertTimePicker.getCurrentHour();
                int selectedMinute = timeSelectionAlertTimePicker.getCurrentMinute();

                java.util.Calendar timeSelection = java.util.Calendar.getInstance();
                timeSelection.set(java.util.Calendar.DAY_OF_MONTH, day);
                timeSelection.set(java.util.Calendar.MONTH, month);
                timeSelection.set(java.util.Calendar.YEAR, year);

                timeSelection.set(java.util.Calendar.HOUR_OF_DAY, selectedhour);
                timeSelection.set(java.util.Calendar.MINUTE, selectedMinute);
                timeSelection.set(java.util.Calendar.SECOND, 0);
                timeSelection.set(java.util.Calendar.MILLISECOND, 0);

                boolean isTimeSelectionValid = validateClosingTime(calendars, timeSelection);

                if (isTimeSelectionValid)
                    makeDeliveryTimeSetRequest();
                else {
                    // A calendar fetched for one picked day only is discarded after a failed
                    // check, so choosing a different day loads that day's hours again rather than
                    // validating against the wrong date.
                    if (isCalenderAgain)
                        calendars = null;
                    timeSelectionAlertLayout.setVisibility(View.VISIBLE);
                    timeSelectionAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                }
            } else {
                // With no cached calendar, the picked day's hours are fetched first when any check
                // window is set. The month is converted from the picker's 0-based value to 1 to
                // 12. Otherwise the time is sent without validation.
                if (pickUpCheckMin > 0 || deliveryCheckMin > 0 || curbsideCheckMin > 0) {
                    Restaurant selectedRestaurant = getRestaurantObject();

                    String restaurantId = "";
                    if (selectedRestaurant != null)
                        restaurantId = selectedRestaurant.getId();

                    checkSingleCalendarAPI(restaurantId, timeSelectionAlertDatePicker.getDayOfMonth(), timeSelectionAlertDatePicker.getMonth() + 1, timeSelectionAlertDatePicker.getYear(), "pickup_calendars_tag");
                } else
                    makeDeliveryTimeSetRequest();
            }
        }
    }

    /**
     * Sends the delivery time selected by the user to the server
     */
    private void makeDeliveryTimeSetRequest() {

        createProgressBar();
        int day = timeSelectionAlertDatePicker.getDayOfMonth();
        // The picker month is 0-based, but the server and the date string below expect 1 to 12.
        int month = timeSelectionAlertDatePicker.getMonth() + 1;
        int year = timeSelectionAlertDatePicker.getYear();
        int selectedhour = timeSelectionAlertTimePicker.getCurrentHour();
        int selectedMinutes;

        if (getResources().getBoolean(R.bool.theme_one_basket_later_time_interval_enable)) {
            int pickerMinutes = timeSelectionAlertTimePicker.getCurrentMinute();
            // When the later-time interval is enabled, the raw picker minute is mapped through
            // setCalculatedMinutesForPicker. This is needed because the picker then shows interval
            // steps rather than real minutes.
            selectedMinutes = setCalculatedMinutesForPicker(pickerMinutes);
        } else {
            selectedMinutes = timeSelectionAlertTimePicker.getCurrentMinute();
        }
        Log.e("timePickerValue", day + "-" + month + "-" + year + " " + selectedhour + ":" + selectedMinutes);
        JSONObject obj = new JSONObject();
        try {
            // ismanualfire is sent as the string "false", not a JSON boolean.
            obj.put("ismanualfire", "false");
            obj.put("year", year);
            obj.put("month", month);
            obj.put("day", day);
            obj.put("hour", selectedhour);
            obj.put("minute", selectedMinutes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (getResources().getBoolean(R.bool.theme_one_basket_later_time_interval_enable)) {
            // This is built as M/d/yyyy without padding, then parsed and reformatted so finalDay
            // is always zero-padded MM/dd/yyyy, e.g. 3/7/2024 becomes 03/07/2024.
            String dateString = month + "/" + day + "/" + year;
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",
                    Locale.ENGLISH);
            Date date = null;
            try {
                date = sdf.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            // If parsing failed, date is null and format throws here.
            finalDay = dateFormat.format(date);
            boolean isTimeCorrect = AppUtil.checkUserSelectPreviousTime(finalDay + " " + String.valueOf(selectedhour) + ":" + String.valueOf(selectedMinutes));
            // A true result from checkUserSelectPreviousTime blocks the request and shows a
            // warning instead. The progress bar started above must be dismissed on this path,
            // since no response will arrive to close it.
            if (isTimeCorrect) {

                showTimeSelectWarningDialog(this);
                dismissProgressBar();
            } else {
                apiService.makeDeliveryTimeSetRequest(basketId, obj);
            }
        } else {
            apiService.makeDeliveryTimeSetRequest(basketId, obj);
        }
    }

    /**
     * Checks calendar by making a server call and filter it from today + number of days to the current time
     *
     * @param basketId             restaurant id
     * @param calendarExistDayCount number of days need to check from today
     */
    private void checkCalendarAPI(String basketId, int calendarExistDayCount) {
        createProgressBar();
        // This flag marks the cached calendar as a multi-day range, which is kept after a failed
        // validation; checkSingleCalendarAPI sets it true instead.
        isCalenderAgain = false;

        String fromDate = "", toDate = "";

        java.util.Calendar calender = java.util.Calendar.getInstance();
        int year = calender.get(java.util.Calendar.YEAR);
        int month = calender.get(java.util.Calendar.MONTH) + 1; //java calendar month starts from 0 to 11, so we need to increment it
        int day = calender.get(java.util.Calendar.DAY_OF_MONTH);

        // Dates are sent as yyyyMMdd, e.g. 2 March 2024 becomes 20240302. Month and day are padded
        // to two digits.
        fromDate = year + Utils.twoDigitsFormatter(month) + Utils.twoDigitsFormatter(day);

        // add rolls over month and year ends, so toDate is correct across boundaries. For example,
        // 30 Dec plus 5 days gives the following 4 Jan.
        calender.add(java.util.Calendar.DATE, calendarExistDayCount);
        year = calender.get(java.util.Calendar.YEAR);
        month = calender.get(java.util.Calendar.MONTH) + 1; //java calendar month starts from 0 to 11, so we need to increment it
        day = calender.get(java.util.Calendar.DAY_OF_MONTH);

        toDate = year + Utils.twoDigitsFormatter(month) + Utils.twoDigitsFormatter(day);

        apiService.makeCalendars(basketId, fromDate, toDate, "pickup_calendars_tag");
    }

    /**
     * check business hours for selecting different day or month
     *
     * @param basketId  restaurant id
     * @param dayOfMnth selected day of month
     * @param month     selected month (1 to 12)
     * @param year      selected year
     * @param key       request tag
     */
    private void checkSingleCalendarAPI(String basketId, int dayOfMnth, int month, int year, String key) {
        createProgressBar();
        isCalenderAgain = true;
        String fromDate = "", toDate = "";

        fromDate = year + Utils.twoDigitsFormatter(month) + Utils.twoDigitsFormatter(dayOfMnth);
        toDate = fromDate;

        apiService.makeCalendars(basketId, fromDate, toDate, key);
    }

    /**
     * check whether the user selected time is not greater than business hours time (end time)
     *
     * @param calendars         restaurant calendar list
     * @param timeSelectionCalendar user selected time calendar object
     * @return false if the condition is true otherwise true
     */
    private boolean validateClosingTime(List<Calendar> calendars, java.util.Calendar timeSelectionCalendar) {
        try {
            int timeDifference = 0;
            // The closed message defaults to the pickup text so an unmatched order type still has
            // a message, though with an empty type no calendar matches and none is shown.
            String orderType = orderTypeValueTextView.getText().toString().trim(), type = "", msgString = getResources().getString(R.string.pickup_store_closed_msg);
            if (orderType.equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_pickup_text))) {
                timeDifference = pickUpCheckMin;
                type = "business";
                msgString = getResources().getString(R.string.pickup_store_closed_msg);
            } else if (orderType.equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_delivery_text)) || orderType.equalsIgnoreCase("Dispatch")) {
                timeDifference = deliveryCheckMin;
                type = "dispatch";
                msgString = getResources().getString(R.string.delivery_store_closed_msg);
            } else if (orderType.equalsIgnoreCase(getResources().getString(R.string.basket_order_type_selection_curbside_text))) {
                timeDifference = curbsideCheckMin;
                type = "curbsidepickup";
                msgString = getResources().getString(R.string.curbside_store_closed_msg);
            }

            if (calendars != null) {
                for (Calendar calendar : calendars) {
                    if (calendar != null && type.equalsIgnoreCase(calendar.getType())) {
                        List<Range> ranges = calendar.getRanges();
                        if (ranges != null && ranges.size() > 0) {
                            for (Range range : ranges) {
                                String startDate = range.getStart();
                                String endDate = range.getEnd();

                                if (startDate != null) {
                                    Date startTimeDate = Utils.convertDate(startDate, "yyyyMMdd HH:mm");
                                    if (startTimeDate == null)
                                        continue;
                                    java.util.Calendar startTimeCalendar = java.util.Calendar.getInstance();
                                    startTimeCalendar.setTime(startTimeDate);

                                    int startDay = startTimeCalendar.get(java.util.Calendar.DAY_OF_MONTH);
                                    int startMonth = startTimeCalendar.get(java.util.Calendar.MONTH);
                                    int startYear = startTimeCalendar.get(java.util.Calendar.YEAR);

                                    int selectedDay = timeSelectionCalendar.get(java.util.Calendar.DAY_OF_MONTH);
                                    int selectedMonth = timeSelectionCalendar.get(java.util.Calendar.MONTH);
                                    int selectedYear = timeSelectionCalendar.get(java.util.Calendar.YEAR);

                                    // Ranges are matched to the picked date by calendar day, month
                                    // and year of their start only; a range that starts the
                                    // previous evening and runs past midnight is not matched for
                                    // the next day.
                                    if (startDay == selectedDay && startMonth == selectedMonth && startYear == selectedYear) {
                                        if (endDate != null) {
                                            // If the end string fails to parse, endTimeDate is
                                            // null and setTime throws; the catch below then turns
                                            // that into a passing result.
                                            Date endTimeDate = Utils.convertDate(endDate, "yyyyMMdd HH:mm");
                                            java.util.Calendar endTimeCalendar = java.util.Calendar.getInstance();
                                            endTimeCalendar.setTime(endTimeDate);

                                            return validateAndTimeAlert(startTimeCalendar, endTimeCalendar, timeSelectionCalendar, timeDifference, msgString);
                                        } else
                                            break;
                                    }
                                }
                            }
                            // Reached when a calendar of the matching type has ranges but none
                            // starts on the picked day, or the matching range has no end; the day
                            // is treated as closed.
                            showCustomDialog(msgString);
                            return false;
                        } else {
                            // A matching calendar with a null or empty range list also means the
                            // store is closed that day, so the selection is rejected.
                            showCustomDialog(msgString);
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // True is returned when no calendar has the type of the current order type, when the list
        // is null, when the order type matches none of the three labels (type stays empty), or
        // when any exception is thrown above; all of these let the time through.
        return true;
    }

    private boolean validateAndTimeAlert(java.util.Calendar startTimeCalendar, java.util.Calendar endTimeCalendar, java.util.Calendar timeSelectionCalendar, int timeDifference, String msgString) {
        try {
            long startTimeCalendarMilies, endTimeCalendarMilies, selectedCalendarMilies;

            startTimeCalendarMilies = startTimeCalendar.getTimeInMillis();
            endTimeCalendarMilies = endTimeCalendar.getTimeInMillis();
            selectedCalendarMilies = timeSelectionCalendar.getTimeInMillis();

            // Both bounds are inclusive: a time exactly at opening or exactly at closing counts as
            // inside the range before the cutoff check.
            if (selectedCalendarMilies <= endTimeCalendarMilies && selectedCalendarMilies >= startTimeCalendarMilies) {
                // The cutoff is the range end minus the order type's check minutes. For example,
                // an end of 21:00 with 30 check minutes rejects any time after 20:30 with the
                // pre-closure alert, even though the store is still open.
                endTimeCalendar.add(java.util.Calendar.MINUTE, -timeDifference);
                long endTimeCalendarMiliesWithTimeDiff = endTimeCalendar.getTimeInMillis();
                if (selectedCalendarMilies > endTimeCalendarMiliesWithTimeDiff) {
                    showCustomDialog(getResources().getString(R.string.store_pre_closure_time_alert));
                    return false;
                } else
                    return true;
            } else {
                showCustomDialog(msgString);
                return false;
            }
        } catch (Exception e) {
        }
        // Any exception in the comparison is swallowed and the time is accepted.
        return true;
    }

    /**
     * This method display the message when user select opening hours which is not a business hours
     *
     * @param message msg which want to show
     */
    private void showCustomDialog(String message) {
        CustomDialogModal.newInstance(BasketActivity.this, message, this.getString(R.string.ok),
                CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                    @Override
                    public void onClick(int which, Dialog dialog, String tag) {
                        if (which == R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    private String getTime(int hr, int min) {
        // This uses the deprecated java.sql.Time constructor with the day fixed by the class, so
        // only hour and minute matter. For example, (14, 5) formats as "2:05 PM".
        Time tme = new Time(hr, min, 0);
        Format formatter;
        formatter = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
        return formatter.format(tme);
    }

    /**
     * Opens either the add-coupon or the delete-coupon overlay, depending on whether a coupon
     * already appears applied. Accessibility focus is cleared from the coupon row and moved to the
     * alert title first, so screen readers start reading inside the overlay.
     */
    private void makeCouponAlertPopup() {
        adaforalertopeningFocus();
        couponLayout.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
        couponLayout.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        couponAlertTitleTextView.requestFocus();
        couponAlertTitleTextView.announceForAccessibility(getResources().getString(R.string.basket_coupon_title_text));
        couponAlertTitleTextView.setFocusable(true);
        couponAlertTitleTextView.setFocusableInTouchMode(true);
        couponAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        couponAlertTitleTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

        if (!isODEnabled) {
            // Double.parseDouble never returns null, so the null test below is always true; a null
            // coupon discount throws NullPointerException and a non-numeric one throws
            // NumberFormatException before any layout is shown.
            Double coupon = Double.parseDouble(basket.getCouponDiscount());
            String couponStatus = couponRedeemTextView.getText().toString().trim();

            // The delete-coupon alert opens when the basket reports a positive discount or when
            // the redeem label already reads the applied-coupon text, so a coupon the label marks
            // as applied can be removed even while the discount is still zero.
            if ((coupon != null && coupon > 0) || (!TextUtils.isEmpty(couponStatus) && couponStatus.equalsIgnoreCase(getString(R.string.basket_coupon_appllied_title_text)))) {
                deleteCouponAlertTitleTextView.requestFocus();
                deleteCouponAlertTitleTextView.setFocusable(true);
                deleteCouponAlertTitleTextView.setFocusableInTouchMode(true);
                deleteCouponAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                deleteCouponAlertTitleTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

                deleteCouponAlertLayout.setVisibility(View.VISIBLE);
                deleteCouponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                couponAlertLayout.setVisibility(View.GONE);
            } else {
                couponAlertLayout.setVisibility(View.VISIBLE);
                couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
            }
        } else if (isODEnabled) {

            List<Coupon> coupons = basket.getCoupons();

            if (coupons != null && coupons.size() > 0) {
                // stays true when every coupon is a store discount
                boolean isCreditCardOffers = true;
                double couponDiscount = 0;

                // Only the first coupon that is not a store discount is examined; its discount
                // alone decides which alert opens, and any later coupons are ignored.
                for (int i = 0; i < coupons.size(); i++) {
                    if (!coupons.get(i).isStoreDiscount()) {
                        couponDiscount = coupons.get(i).getDiscount();
                        isCreditCardOffers = false;
                        break;
                    }
                }

                // When every coupon is a store discount there is nothing the user can remove, so
                // the add-coupon alert opens instead of the delete alert.
                if (isCreditCardOffers) {
                    couponAlertLayout.setVisibility(View.VISIBLE);
                    couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                } else {
                    String couponStatus = couponRedeemTextView.getText().toString().trim();

                    if (couponDiscount > 0 || (!TextUtils.isEmpty(couponStatus) && couponStatus.equalsIgnoreCase(getString(R.string.basket_coupon_appllied_title_text)))) {
                        deleteCouponAlertLayout.setVisibility(View.VISIBLE);
                        deleteCouponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                        couponAlertLayout.setVisibility(View.GONE);
                    } else {
                        couponAlertLayout.setVisibility(View.VISIBLE);
                        couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
                    }

                }

            } else {
                couponAlertLayout.setVisibility(View.VISIBLE);
                couponAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));
            }
        }


    }

    /**
     * Sends the entered coupon code. On the open-dining path a user with a card number needs an
     * authorization grant first, and the coupon request follows it under the tag stored in
     * CURRENT_API_CALL.
     */
    public void setCouponCode() {

        String couponCode = couponAlertEditText.getText().toString().trim();


        // After trim() the text is never null, so only the length check matters here;
        // whitespace-only input counts as empty.
        if (couponCode != null && couponCode.length() > 0) {
            if (Utils.isNetworkAvailable(this)) {

                if (isODEnabled) {
                    createProgressBar();
                    if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                        CURRENT_API_CALL = "add_coupons_to_order_open_dining_tag";
                        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                    } else {
                        // This branch sends the untrimmed field text, while the other paths send
                        // the trimmed code.
                        apiService.addCouponToOpenDiningOrder(getBasketId(), couponAlertEditText.getText().toString());
                    }
                } else {
                    createProgressBar();
                    apiService.makeApplyCouponRequest(basketId, couponCode);

                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Coupon code cannot be empty", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The yes handler captures itemPosition, and the listeners are replaced each time this alert
     * opens, so a tap always acts on the most recently requested item.
     */
    public void makeDeleteItemAlertPopup(int itemPosition) {
        deleteAlertLayout.setVisibility(View.VISIBLE);
        deleteAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));

        adaforalertopeningFocus();


        deleteAlertTitleTextView.requestFocus();
        deleteAlertTitleTextView.announceForAccessibility(getResources().getString(R.string.basket_delete_item_title_text));
        deleteAlertTitleTextView.setFocusable(true);
        deleteAlertTitleTextView.setFocusableInTouchMode(true);
        deleteAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        deleteAlertTitleTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

        AppUtil.setADALabelWithRoleAndHeading(deleteAlertCancelTextView, getResources().getString(R.string.basket_no_text), "button", false);
        AppUtil.setADALabelWithRoleAndHeading(deleteAlertApplyTextView, getResources().getString(R.string.basket_yes_text), "button", false);


        deleteAlertCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adafortitlelayoutafteralertdismiss();
                deleteAlertLayout.setVisibility(View.GONE);


            }
        });
        deleteAlertApplyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adafortitlelayoutafteralertdismiss();
                deleteAlertLayout.setVisibility(View.GONE);
                makeItemDelete(itemPosition);
            }
        });
    }

    /**
     * Same overlay as the positional delete, but keyed by the open-dining item id. It does not
     * restore title focus when the alert closes.
     */
    public void makeDeleteItemOpenDining(final String id) {

        deleteAlertLayout.setVisibility(View.VISIBLE);
        deleteAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));

        deleteAlertTitleTextView.announceForAccessibility(getResources().getString(R.string.basket_delete_item_title_text));
        deleteAlertTitleTextView.setFocusable(true);
        deleteAlertTitleTextView.setFocusableInTouchMode(true);
        deleteAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        deleteAlertTitleTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

        AppUtil.setADALabelWithRoleAndHeading(deleteAlertCancelTextView, getResources().getString(R.string.basket_no_text), "button", false);
        AppUtil.setADALabelWithRoleAndHeading(deleteAlertApplyTextView, getResources().getString(R.string.basket_yes_text), "button", false);

        deleteAlertCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertLayout.setVisibility(View.GONE);
            }
        });
        deleteAlertApplyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertLayout.setVisibility(View.GONE);
                makeItemDeleteOpenDining(id);
            }
        });
    }

    /**
     * Reuses the delete overlay for a combo item without announcing it or setting button labels,
     * so those come from whichever earlier alert set them.
     */
    public void makeComboDeleteItemOpenDining(final String id) {

        deleteAlertLayout.setVisibility(View.VISIBLE);
        deleteAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));

        deleteAlertCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertLayout.setVisibility(View.GONE);
            }
        });
        deleteAlertApplyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlertLayout.setVisibility(View.GONE);
                makeComboDeleteItemOpenDiningApi(id);
            }
        });
    }


    /**
     * The item is saved in fields as well as captured, because callModifier reads the field
     * basketProductOD when the user confirms, not the parameter.
     */
    public void makeEditItemOpenDining(String searchID, final int position, final BasketProduct basketProductOD) {
        adaforalertopeningFocus();

        this.searchID = searchID;
        this.basketProductOD = basketProductOD;
        editAlertLayout.setVisibility(View.VISIBLE);
        editAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));

        editAlertTitleTextView.requestFocus();
        editAlertTitleTextView.announceForAccessibility(getResources().getString(R.string.basket_edit_item_title_text));
        editAlertTitleTextView.setFocusable(true);
        editAlertTitleTextView.setFocusableInTouchMode(true);
        editAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        editAlertTitleTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

        editAlertCancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adafortitlelayoutafteralertdismiss();
                editAlertLayout.setVisibility(View.GONE);

            }
        });
        editAlertApplyTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editAlertLayout.setVisibility(View.GONE);
                // The position is recorded before callModifier so the edit flow that follows can
                // tell which basket line it replaces.
                isCreditEditPosition = position;
                adafortitlelayoutafteralertdismiss();
                if (isODEnabled) {
                    AddItemQuantityActivity.isCrossSellItemAdded = false;
                }
                callModifier(BasketActivity.this.basketProductOD.getMenuitem(), BasketActivity.this.basketProductOD);

            }
        });
    }

    /**
     * Confirming an edit needs the menu product for this basket line. It searches the locally
     * cached takeout menu first and requests the restaurant menu only when there is no cached
     * copy.
     */
    public void makeEditItemOlO(BasketProduct basketProduct) {
        adaforalertopeningFocus();

        this.basketProductOLO = basketProduct;
        this.searchProductID = basketProduct.getProductId();
        editAlertLayout.setVisibility(View.VISIBLE);
        editAlertLayout.setBackgroundColor(Color.parseColor(BackgroundColorTransparentUtils.convertIntoColor(getResources().getColor(R.color.background_color), getResources().getInteger(R.integer.background_color_opacity))));

        editAlertTitleTextView.requestFocus();
        editAlertTitleTextView.announceForAccessibility(getResources().getString(R.string.basket_edit_item_title_text));
        editAlertTitleTextView.setFocusable(true);
        editAlertTitleTextView.setFocusableInTouchMode(true);
        editAlertTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        editAlertTitleTextView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);

        editAlertCancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adafortitlelayoutafteralertdismiss();
                editAlertLayout.setVisibility(View.GONE);
            }
        });
        editAlertApplyTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editAlertLayout.setVisibility(View.GONE);
                adafortitlelayoutafteralertdismiss();
                if (isOlOProviderEnabled || isODEnabled) {
                    // check if local menu availabe
                    // parse and get the menu
                    if (Utils.menuLocalResponse != null && Utils.menuLocalResponse.getTakeoutMenuItems() != null) {
                        try {
                            JSONObject menuJson = new JSONObject(Utils.menuLocalResponse.getTakeoutMenuItems());
                            menu = MenuJSON.fromJSON(menuJson, "mobile-app");
                            if (menu != null) {
                                if (menu.getCategories() != null && menu.getCategories().size() > 0) {
                                    List<Category> categories = menu.getCategories();
                                    if (categories != null && categories.size() > 0) {
                                        for (int i = 0; i < categories.size(); i++) {
                                            List<Product> products = categories.get(i).getProducts();
                                            if (products != null && products.size() > 0) {
                                                for (int j = 0; j < products.size(); j++) {
                                                    // The break leaves only the inner loop, so scanning
                                                    // continues through later categories, and a later
                                                    // match with the same id replaces this one.
                                                    if (products.get(j).getId() == searchProductID) {
                                                        menuResponseProduct = products.get(j);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // searchID is the value left by an earlier open-dining edit or modifier
                        // lookup, so on this path it may be stale or null.
                        callModifier(searchID, basketProductOLO);
                    } else {
                        // call the menu request as we dont have local menu
                        if (restaurantId != null && !restaurantId.equals("")) {
                            apiService.getMenuForRestaurant(ApiBase.APP_API_KEY, restaurantId);
                        } else {
                            // When no restaurant id is cached, it is taken from the current
                            // restaurant and stored, so later edits skip this lookup; if there is
                            // no restaurant, nothing is requested and the alert simply closes.
                            Restaurant restaurant = getRestaurantObject();
                            if (restaurant != null) {
                                BasketActivity.this.restaurantId = restaurant.getId();
                                apiService.getMenuForRestaurant(ApiBase.APP_API_KEY, BasketActivity.this.restaurantId);

                            }

                        }
                    }
                }
            }
        });
    }


    /**
     * Passes the stored open-dining product to the quantity screen in edit mode, and saves the
     * store as JSON in preferences so that screen can read it.
     */
    private void makeItemEDitOpenDining(String searchID) {

        this.searchID = searchID;
        Intent inte = new Intent(BasketActivity.this, AddItemQuantityActivity.class);
        inte.putExtra("edit_od_product", basketProductOD);
        inte.putExtra("isEditItem", true);
        Gson gson = new Gson();
        myPref.setStringValue("Store", gson.toJson(mStore));

        startActivity(inte);

    }


    /**
     * The product id is sent as a decimal string, for example 1234 becomes "1234".
     */
    public void fetchModifierRequest(long productId) {
        if (Utils.isNetworkAvailable(BasketActivity.this)) {
            createProgressBar();
            apiService.getModifiersForProduct(ApiBase.APP_API_KEY, "" + productId);
        } else {
            Utils.showInternetConnectionAlertMsg(BasketActivity.this);
        }
    }

    /**
     * Any progress bar still showing is dismissed first, because both branches below may open a
     * new one. The productID argument is not used; the lookup key comes from basketProduct.
     */
    private void callModifier(String productID, BasketProduct basketProduct) {
        dismissProgressBar();
        this.basketProductOD = basketProduct;
        if (basketProductOD != null) {
            if (isODEnabled) {
                getModifiersForProductOenDining(basketProductOD.getMenuitem());
            } else {
                // The product id is saved to preferences before the modifier request so the screen
                // that handles the response can read it.
                saveProductID("" + basketProduct.getProductId());
                fetchModifierRequest(basketProduct.getProductId());
            }
            // Concatenating with "" produces the default string form of the price, for example 5.0
            // becomes "5.0".
            selectedItemPrice = basketProductOD.getPrice() + "";

        } else {
            Toast.makeText(BasketActivity.this, "Product is not available", Toast.LENGTH_SHORT).show();
        }
    }

    public void saveProductID(String productID) {
        myPref.setStringValue("productid", productID);
    }


    /**
     * Stores the id in searchID before any request, because the grant path sends no id and the
     * follow-up call tagged "get_modifiers" has to read it from there.
     */
    public void getModifiersForProductOenDining(String productID) {

        if (Utils.isNetworkAvailable(this)) {
            searchID = productID;
            createProgressBar();
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                ApiProvider apiProvider = ApiProvider.getInstance();
                // The provider is switched to open dining before the grant, so the grant and its
                // follow-up go to that backend.
                apiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                CURRENT_API_CALL = "get_modifiers";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

            } else {
                apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY, searchID);
            }

        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    private void makeItemDeleteOpenDining(String itemToDelete) {
        if (Utils.isNetworkAvailable(this)) {
            if (isODEnabled) {
                createProgressBar();
                // The alcohol notice is cleared up front. It is only shown again if a later basket
                // response reports alcohol content.
                isAlcoholContentIteminOD = false;
                alocoholContentAlertTextView.setVisibility(View.GONE);
                // make this call for open dining only
                ApiProvider.getInstance();
                // The provider is switched to OPENDINING before any apiService call, so that this
                // request and the grant that may precede it are routed to the Open Dining backend.
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);

                // This is kept in a field rather than passed along because, on the authorized
                // path, the actual delete runs later from the grant callback.
                deleteBasketItemID = itemToDelete;
                // When the user has a card number, the delete is deferred: the tag is recorded and
                // an authorization grant is requested first, so the response handler must read
                // CURRENT_API_CALL and deleteBasketItemID to finish the delete. The tag has to be
                // set before the grant request is made.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "delete_od_order_item_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.makeDeleteItemOpenDining(getBasketId(), deleteBasketItemID);
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }
    private void makeComboDeleteItemOpenDiningApi(String itemToDelete) {
        if (Utils.isNetworkAvailable(this)) {
            if (isODEnabled) {
                createProgressBar();
                isAlcoholContentIteminOD = false;
                alocoholContentAlertTextView.setVisibility(View.GONE);
                // make this call for open dining only
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);

                deleteBasketItemID = itemToDelete;
                // Same deferred pattern as the single-item delete, but with its own tag, so the
                // callback can tell a combo delete apart from a single-item delete.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "delete_combo_od_order_item";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.makeComboDeleteItemOpenDining(getBasketId(), deleteBasketItemID);
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }
    private void makeItemDelete(int position) {
        if (Utils.isNetworkAvailable(this)) {
            if (isMMEnabled) {
                // In catering mode the basket is rebuilt from the request JSON stored in
                // preferences. The item at this position is removed and the whole remaining
                // request is re-sent, so the position must match the index in that stored "items"
                // array, not the displayed product list.
                String request = myPref.getStringValue("catering_item_request");

                try {
                    JSONObject itemRequest = new JSONObject(request);
                    JSONArray items = itemRequest.getJSONArray("items");
                    // JSONArray.remove ignores an out-of-range index and returns null, so a stale
                    // position re-sends the unchanged request.
                    items.remove(position);
                    createProgressBar();
                    // The trimmed request is kept so that it can become the stored catering
                    // request once the call succeeds.
                    cateringItemRequest = itemRequest.toString();
                    apiService.makeDeleteItemFromBasketRequest(getBasketId(), itemRequest);

                } catch (JSONException e) {
                    // If the stored request is missing or malformed, nothing is sent and no
                    // progress bar is shown, because the progress bar is only created after
                    // parsing succeeds.
                    e.printStackTrace();
                }
            } else {
                createProgressBar();

                // delete selected item

                BasketProduct product = basket.getProducts().get(position);
                // In the non-catering path the position indexes basket.getProducts() directly and
                // sends that product's id. An index outside the list throws.
                long id = product.getId();
                apiService.makeItemDeleteRequest(basketId, id);
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    private void makeDeleteAppliedCoupon() {
        if (Utils.isNetworkAvailable(this)) {
            // create progress bar
            createProgressBar();

            // delete applied coupon

            if (isODEnabled) {
                // make this call for open dining only
                if (basket.getCoupons().size() > 0) {
                    // Only the first coupon that is not a store discount is removed. Store
                    // discounts are never sent for removal here. If every coupon is a store
                    // discount, no request is made even though a progress bar was already created.
                    for (int n = 0; n < basket.getCoupons().size(); n++) {
                        if (!basket.getCoupons().get(n).isStoreDiscount()) {
                            apiService.removeCouponToOpenDiningOrder(getBasketId(), basket.getCoupons().get(n).getId());
                            break;
                        }
                    }
                }
            } else {
                apiService.makeDeleteAppliedCouponRequest(basketId);
            }

        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    private void checkoutFunctionality(ArrayList<Item> mayBeSuggestItemsList) {
        // Checkout needs at least one product. A null basket or null product list takes the same
        // error path as an empty basket.
        if (basket != null && basket.getProducts() != null && !basket.getProducts().isEmpty()) {
            Utils.clearSelectedGiftCardAmount();
            boolean isMayWeSuggestEnabled = getResources().getBoolean(R.bool.basket_is_may_we_suggest_enable);
            String previousSelectedStore = myPref.getStringValue("mayWeSuggestEnabledStore");
            Log.d("Jalvivio", " basket total: " + basket.getTotal());
            if (Utils.isNetworkAvailable(BasketActivity.this)) {

                // May-we-suggest is shown at most once per store. Opening it records the store id,
                // so later checkouts for the same store go straight on to vehicle info or payment.
                // An empty suggestion list also skips it without recording the store.
                if (!mayBeSuggestItemsList.isEmpty() && isMayWeSuggestEnabled && !TextUtils.isEmpty(storeId) && !storeId.equalsIgnoreCase(previousSelectedStore)) {
                    myPref.setStringValue("mayWeSuggestEnabledStore", storeId);
                    startActivity(MayWeSuggestActivity.getIntent(BasketActivity.this, basketId, isCouponApplied, mStore, basket, mayBeSuggestItemsList));
                } else if (basket.getDeliveryMode().equalsIgnoreCase("curbside")) {
                    VehicleInfoActivity.start(this, basketId, isCouponApplied, basket, mStore);
                } else {
                    PaymentOptionActivity.start(this, basketId, isCouponApplied, basket, mStore);
                }
            } else {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
            }
        } else {
            Utils.showToastMessage(BasketActivity.this, "An order must contain at least one product");
        }
    }

    private void fetchGetItemRequest() {
        if (Utils.isNetworkAvailable(this)) {
            // create progress bar
            createProgressBar();
            apiService.getMayBeSuggestItems(ApiBase.APP_API_KEY, getBasketId());
        } else {
            Utils.showInternetConnectionAlertMsg(BasketActivity.this);
        }
    }
    private void validateRequest() {
        if (Utils.isNetworkAvailable(this)) {
            // create progress bar
            createProgressBar();

            if (isODEnabled) {
                // In Open Dining mode, validation for a card holder is also deferred until after
                // the authorization grant. Catering and other modes validate directly with
                // checkupsell set, so that the response can carry upsell information.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "basket_validate_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.makeValidateBasketOpenDining(getBasketId());
                }
            } else {
                // validating basket
                JSONObject postData = new JSONObject();
                try {
                    // A put with a literal key and boolean value cannot throw here. The catch is
                    // only there to satisfy the checked exception.
                    postData.put("checkupsell", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeBasketValidateRequest(getBasketId(), postData);
            }
        } else {
            Utils.showInternetConnectionAlertMsg(BasketActivity.this);
        }
    }
    /**
     * The total is read back from the displayed text with "$" removed, so any other formatting,
     * such as thousands separators, fails to parse. Any parse failure, including a non-integer
     * coupon discount, counts as not zero. Example: "$0.00" with coupon discount "0" gives true.
     * "$0.00" with coupon discount "5" gives false, because a coupon brought the total to zero.
     */
    private boolean isEstimatedTotalZero() {
        try {
            double estimatedTotal = Double.parseDouble(estimatedTotalValueTextView.getText().toString().replace("$", ""));
            int couponDiscount = Integer.parseInt(basket.getCouponDiscount());
            if (estimatedTotal == 0 && couponDiscount == 0){
                // The result is also stored under "estimated_total_zero" so that later screens can
                // skip payment for zero-total orders.
                myPref.setBooleanValue("estimated_total_zero", true);
                return true;
            } else {
                myPref.setBooleanValue("estimated_total_zero", false);
                return false;
            }

        } catch (Exception e){
            myPref.setBooleanValue("estimated_total_zero", false);
            return false;
        }
    }
    private void validateResponse(String response) {
        try {
            JSONObject result = new JSONObject(response);

            // This is computed before branching so the preference is refreshed on every validate
            // response, including Open Dining ones.
            boolean isEstimatedTotalZero = isEstimatedTotalZero();
            // check is valid
            if (isODEnabled) {
                validateBasketResponseOpenDining(response);
            } else {
                // A null "message" means validation passed. Any message, even one sent with code
                // 200, is shown to the user and checkout stops.
                if (result.isNull("message")) {
                    // Making sure we don't have multiple payment details on preference.
                    myPref.setStringValue("multiplePaymentDetails","");
                    boolean isMayWeSuggestEnabled = getResources().getBoolean(R.bool.basket_is_may_we_suggest_enable);
                    String previousSelectedStore = myPref.getStringValue("mayWeSuggestEnabledStore");
                    Log.d("Jalvivio", " basket total: " + basket.getTotal());
                    if (Utils.isNetworkAvailable(this)) {
                        Utils.saveBasketCoupon(basket.getCouponDiscount());
                        // Unlike checkoutFunctionality, this branch does not check the suggestion
                        // list. It fetches the suggestions first, and the upsell response then
                        // calls checkoutFunctionality, which makes the final routing choice.
                        if (isMayWeSuggestEnabled && !TextUtils.isEmpty(storeId) && !storeId.equalsIgnoreCase(previousSelectedStore)) {
                            fetchGetItemRequest();
                        } else if (basket.getDeliveryMode().equalsIgnoreCase("curbside")) {
                            VehicleInfoActivity.start(this, basketId, isCouponApplied, basket, mStore);
                        } else {
                            PreferencesManager myPreferencesManager = new PreferencesManager(BasketActivity.this);
                            boolean isFromPlaceOrderScreen = myPreferencesManager.getBooleanValue("isFromPlaceOrdercreen");
                                // A zero total skips payment. Signed-in users who need a phone
                                // number enter it first unless they came from the place-order
                                // screen. Guests go to contact info. Everyone else goes straight
                                // to placing the order. If the restaurant's requiresPhoneNumber
                                // flag is null, nothing happens.
                                if (isEstimatedTotalZero){
                                    if (getRestaurantObject().getRequiresPhoneNumber()!=null) {
                                        boolean requiresPhoneNumber = getRestaurantObject().getRequiresPhoneNumber();
                                        if (isSignedIn && requiresPhoneNumber && !isFromPlaceOrderScreen) {
                                            startActivityPhoneNumber();
                                        } else if (!isSignedIn){
                                            startActivityContactInfoScreen();
                                        }
                                        else {
                                            startPlaceOrderActivity();
                                        }
                                    }
                                } else {
                                    myPreferencesManager.setBooleanValue("estimated_total_zero", false);
                                    PaymentOptionActivity.start(BasketActivity.this, basketId, isCouponApplied, basket, mStore);
                            }

                        }
                    } else {
                        Utils.showInternetConnectionAlertMsg(BasketActivity.this);
                    }
                } else {

                    if (result.optInt("code") == 200 && !result.isNull("message")) {
                        String msg = result.optString("message");

                        Utils.showToastMessage(BasketActivity.this, msg);
                    } else {
                        Utils.showToastMessage(BasketActivity.this, result.toString());
                    }


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showToastMessage(BasketActivity.this, response);
        }
    }

    private void startPlaceOrderActivity() {
        getIntent();
        Intent placeOrderIntent = new Intent(BasketActivity.this, PlaceOrderActivity.class);
        placeOrderIntent.putExtra("Store", mStore);
        // A zero-total order is placed as "Cash" with empty gift and credit card values, because
        // no payment method was picked.
        placeOrderIntent.putExtra("ScreenType", "Cash");
        placeOrderIntent.putExtra("giftCardSuffixValue", "");
        placeOrderIntent.putExtra("giftBalance", "");
        placeOrderIntent.putExtra("creditCardSuffixValue", "");
        startActivity(placeOrderIntent);
    }
    private void startActivityPhoneNumber() {
        Intent noAutoReloadActivityToBasketActivityIntent = new Intent(BasketActivity.this, PhoneNumberActivity.class);
        noAutoReloadActivityToBasketActivityIntent.putExtra("BasketID", basketId);
        noAutoReloadActivityToBasketActivityIntent.putExtra("showCouponLayout", isCouponApplied);
        noAutoReloadActivityToBasketActivityIntent.putExtra("IsCreditCard", false);
        noAutoReloadActivityToBasketActivityIntent.putExtra("IsOnlyGift", false);
        noAutoReloadActivityToBasketActivityIntent.putExtra("Store", mStore);
        noAutoReloadActivityToBasketActivityIntent.putExtra("basket", basket);
        startActivity(noAutoReloadActivityToBasketActivityIntent);
    }
    private void startActivityContactInfoScreen() {
        Intent noAutoReloadActivityToBasketActivityIntent = new Intent(BasketActivity.this, ContactInfoActivity.class);
        noAutoReloadActivityToBasketActivityIntent.putExtra("BasketID", basketId);
        noAutoReloadActivityToBasketActivityIntent.putExtra("showCouponLayout", isCouponApplied);
        noAutoReloadActivityToBasketActivityIntent.putExtra("IsCreditCard", false);
        noAutoReloadActivityToBasketActivityIntent.putExtra("IsOnlyGift", false);
        noAutoReloadActivityToBasketActivityIntent.putExtra("Store", mStore);
        noAutoReloadActivityToBasketActivityIntent.putExtra("basket", basket);
        startActivity(noAutoReloadActivityToBasketActivityIntent);
    }

    /**
     * On success, all items from every upsell group are flattened into one list before checkout
     * continues. An empty response body skips checkout entirely. On error, the body's "message"
     * field is shown if the body is JSON.
     */
    private void getUpSellListResponse(Object response, boolean isError) {

        if (!isError) {
            ArrayList<Item> mayBeSuggestItemsList = new ArrayList<>();
            // calling may be suggest list call when its going to checkout
            if (!TextUtils.isEmpty(response.toString())) {

                try {


                    JSONObject groupObj = new JSONObject(response.toString());

                    List<Group> listUpSellGroups = GroupJSON.fromJSON(groupObj);
                    if (listUpSellGroups != null && !listUpSellGroups.isEmpty()) {
                        for (Group g : listUpSellGroups) {

                            List<Item> listItems = g.getGroupItems();
                            for (Item i : listItems) {

                                mayBeSuggestItemsList.add(i);
                            }

                        }
                    }

                    checkoutFunctionality(mayBeSuggestItemsList);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.d("Jalvivio", " Posting failed rsponse: " + response.toString());
            // Without a networkResponse, for example on a timeout or when there is no connection,
            // the error is only logged.
            if (response instanceof VolleyError && ((VolleyError) response).networkResponse != null) {
                VolleyError volleyError = (VolleyError) response;
                String errorString = null;
                String.valueOf(volleyError.networkResponse.statusCode);
                if (volleyError.networkResponse.data != null) {
                    try {
                        // The error body is decoded as UTF-8, and this encoding name is always
                        // supported. Empty data leaves errorString null, so no toast is shown.
                        errorString = new String(volleyError.networkResponse.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                Log.d("Jalvivio", " Posting failed body: " + errorString);

                if (!TextUtils.isEmpty(errorString)) {
                    try {
                        JSONObject resObj = new JSONObject(errorString);
                        String message = resObj.optString("message");
                        Toast.makeText(BasketActivity.this, message, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


        }
    }

    private void basketListRequestOD() {
        if (Utils.isNetworkAvailable(this)) {
            // create progress bar
            createProgressBar();

            // fetch basket list
            // make this call for open dining only
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);

            // Listing orders for a signed-in card holder also goes through an authorization grant
            // first. The "post_orders_list_tag" tag tells the grant callback to fetch the list
            // afterwards.
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "post_orders_list_tag";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            } else {
                apiService.makeBasketListRequestOD(getBasketId());
            }
        } else {

            Utils.showInternetConnectionAlertMsg(BasketActivity.this);
        }
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        // Receives every successful reply. The tag names the request and decides how the body is
        // parsed. Tags not listed here are ignored.
        Log.e("Success response for" + tag, "received");

        switch (tag) {
            case "update_delivery_address":
                // With the new design and a GIF available, loading was shown through gifDialog.
                // Here only the plain progress bar is dismissed.
                if (newDesignEnabled && isgifavailable) {
                    dismissProgressBar();
                }
                try {
                    updateDeliveryDisplay(new JSONObject(response.toString()));
                } catch (JSONException e) {
                    // a malformed response leaves the delivery display unchanged
                }
                break;
            case "get_menu":
                myPref.setStringValue("menu_response", response.toString());
                // The menu JSON is saved to preferences first, so every branch below parses the
                // same stored copy. The may-we-suggest flow takes priority over the provider
                // flags.
                if (isMenuAPICallforMayWeSuggestFlow) {
                    getCateringMayWeSuggesedtList();
                } else if (isOlOProviderEnabled) {
                    getMenuResponseOLO(myPref.getStringValue("menu_response"), false);
                } else if (isMMProviderEnabled) {
                    getMenuResponse(myPref.getStringValue("menu_response"), false);
                } else if (isODEnabled) {
                }
                break;

            case "delete_od_order_item_tag":
            case "delete_combo_od_order_item":
                getItemDeleteResponse(response.toString(), false);
                break;
            case "get_basket_list_tag":
                getBasketListResponse(response.toString(), false);
                break;
            case "get_rewards_list_tag":
                getRewardsListResponse(response.toString(), false);
                break;
            case "delete_selected_rewards_tag":
                getDeleteRewardsResponse(response.toString(), false);
                break;
            case "put_apply_rewards_tag":
                getApplyRewardsResponse(response.toString(), false);
                break;
            case "delete_order_delivery_time_asap_tag":
                getDeliveryTimeAsapResponse(response.toString(), false);
                break;
            case "put_order_delivery_time_wanted_tag":
                getDeliveryTimeSetResponse(response.toString(), false);
                break;

            case "put_apply_coupon_tag":
                // The coupon flag is set before the response is parsed, so the handler already
                // sees the new state.
                isCouponApplied = true;
                getApplyCouponResponse(response.toString(), false);
                break;
            case "delete_basket_item_tag":
                getItemDeleteResponse(response.toString(), false);
                break;
            case "delete_coupon_tag":
                isCouponApplied = false;
                getDeleteCouponResponse(response.toString(), false);
                break;
            case "get_suggest_list_tag":
                // The loading indicator matches how it was shown: gifDialog for the new design
                // with a GIF, the progress bar otherwise. The same rule applies in the cases
                // below.
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else
                    dismissProgressBar();
                getUpSellListResponse(response, false);
                break;

            case "basket_validate_tag":
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else
                    dismissProgressBar();
                validateResponse(response.toString());
                break;

            case "put_add_delivery_mode_tag":
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else
                    dismissProgressBar();
                getDeliveryModeResponse(response.toString(), false);
                break;

            case "add_tip_tag":
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else
                    dismissProgressBar();
                getBasketListResponse(response.toString(), false);
                break;

            case "get_refresh_token_tag":
                // A token parse failure is only logged. The grant request below still runs with
                // whatever token info is already held.
                try {
                    AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                        myPref.getStringValue("emailaddress"));
                break;
            // This reply carries a new authorization grant. The grant is stored under
            // "saveODAccessToken", and then the call recorded in CURRENT_API_CALL is sent again so
            // it uses the new grant.
            case "get_auth_grant_tag":
                isGrantRefreshAttempted = false;
                try {
                    JSONObject res = new JSONObject(response.toString());
                    myPref.setStringValue("saveODAccessToken", res.getString("authorizationGrant"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_list_tag")) {
                    apiService.makeBasketListRequestOD(getBasketId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_order_tag")) {
                    // On the first call the order type is taken from preferences with empty
                    // ordering-for, day and time values. Later calls send the chosen schedule and
                    // pick "Curbside" over the basket's own type while the vehicle manager reports
                    // curbside.
                    if (isFirstCall) {
                        apiService.makeOrderTypeUpdateOD(getBasketId(), myPref.getStringValue("orderTypeValue"), "", "", "");
                    } else {
                        if (VehicleManagerOD.getInstance(this).isCurbside()) {
                            apiService.makeOrderTypeUpdateOD(getBasketId(), "Curbside", orderingFor, finalDay, finalTime);
                        } else {
                            apiService.makeOrderTypeUpdateOD(getBasketId(), basket.getOrderType(), orderingFor, finalDay, finalTime);
                        }
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("add_coupons_to_order_open_dining_tag")) {
                    apiService.addCouponToOpenDiningOrder(getBasketId(), couponAlertEditText.getText().toString());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("delete_od_order_item_tag")) {
                    apiService.makeDeleteItemOpenDining(getBasketId(), deleteBasketItemID);
                } else if (CURRENT_API_CALL.equalsIgnoreCase("delete_combo_od_order_item")) {
                    apiService.makeComboDeleteItemOpenDining(getBasketId(), deleteBasketItemID);
                } else if (CURRENT_API_CALL.equalsIgnoreCase("basket_validate_tag")) {
                    apiService.makeValidateBasketOpenDining(getBasketId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("add_tip_tag")) {
                    try {
                        // The tip is sent as an amount of "0.0" against the basket ID stored in
                        // preferences, not the value from getBasketId().
                        JSONObject price = new JSONObject().put("amount", "0.0");
                        apiService.makeAddTipRequest(myPref.getStringValue("BasketID"), price);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_od_reset_gift_card_tag")) {
                    apiService.makeResetGiftCardOpenDining(getBasketId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("update_delivery_address")) {
                    List<ODAddress> mDeliveryList = myPref.getListValueOD("DeliveryAddress");
                    if (basket != null) {
                        // The address is sent only with a basket and at least one saved address,
                        // and only the first saved address is used. With no saved address the
                        // progress bar is closed and nothing is sent.
                        if (mDeliveryList != null && mDeliveryList.size() > 0) {
                            apiService.updateDeliveryAddressinBasket(basket.getId(), mDeliveryList.get(0).getAddress(), mDeliveryList.get(0).getAddress_line_2(),
                                    mDeliveryList.get(0).getCity(), mDeliveryList.get(0).getState(), mDeliveryList.get(0).getZip(), false);
                        } else {
                            dismissProgressBar();
                        }

                    }
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_modifiers")) {
                    apiService.getModifiersForProductOenDining(ApiBase.APP_API_KEY, searchID);
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_allowed_order_time_tag")) {


                    // finalDay is held as month/day/year, but the allowed-times request needs
                    // year-month-day. This converts between those two patterns with English locale
                    // rules. If parsing fails, date stays null and the format call below receives
                    // it.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                    Date date = null;
                    try {
                        date = inputFormat.parse(finalDay);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    String MychangedTime = outputFormat.format(date);
                    System.out.println("THE Modified time format is " + MychangedTime);
                    apiService.getAllowedOrderTimeListForOpenDining(restaurantId, getBasketId(), basket.getOrderType(), MychangedTime);
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_restaurants_by_id_tag")) {
                    apiService.getRestaurantsByIdOpenDining(getRestaurantObject().getId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("allow_multiple_rewards")) {
                    apiService.getMultipleRewardsEnable(basket.getApp_id());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("get_restaurants_to_check_order_type")) {
                    apiService.getRestaurantsByIdOpenDiningForOrderTpe(getRestaurantObject().getId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_update_order_to_check_order_type")) {
                    apiService.makeChangeOrderTypeUpdateOD(getBasketId(), changedOrderType, orderingFor, finalDay, finalTime);
                }
                // This check is a separate if, not part of the chain above. A pending "get_menu"
                // switches the provider to OpenDining before the menu tier is requested for the
                // store code.
                if (CURRENT_API_CALL.equalsIgnoreCase("get_menu")) {
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    apiService.getMenuTierForRestaurantOD(ApiBase.APP_API_KEY, mStore.getCode());
                }
                break;
            case "post_orders_list_tag":
                dismissProgressBar();
                getBasketListResponse(response.toString(), false);
                getOrderItemID(response.toString());
                break;
            case "add_coupons_to_order_open_dining_tag":
                isCouponApplied = true;
                getApplyCouponResponse(response.toString(), false);
                break;
            case "remove_coupons_from_order_open_dining_tag":
                isCouponApplied = false;
                getDeleteCouponResponse(response.toString(), false);
                break;
            // An order-type update succeeded. "ODOrderType" is written as "takeout" whenever
            // "orderTypeValue" is set, and the curbside flag follows the stored value: "takeout"
            // clears it, "Curbside" sets it, and any other value leaves it as it was.
            case "post_update_order_tag":
                dismissProgressBar();
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                if (myPref.getStringValue("orderTypeValue") != null) {
                    myPref.setStringValue("ODOrderType", "takeout");
                    if (myPref.getStringValue("orderTypeValue").equals("takeout")) {
                        VehicleManagerOD.getInstance(this).setIsCurbside(false);
                    } else if ("Curbside".equals(myPref.getStringValue("orderTypeValue"))) {
                        VehicleManagerOD.getInstance(this).setIsCurbside(true);
                    }
                }
                // With a card number present, a fresh grant is fetched first. CURRENT_API_CALL is
                // set so the grant reply then loads the basket list. Without a card number, the
                // list is requested directly.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    createProgressBar();
                    CURRENT_API_CALL = "post_orders_list_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                            myPref.getStringValue("emailaddress"));

                } else {
                    apiService.makeBasketListRequestOD(getBasketId());
                }
                break;
            case "post_od_reset_gift_card_tag":
                // After a reset the saved gift card balance is cleared to an empty string.
                Utils.saveGiftBalance("");
                dismissProgressBar();
                break;
            case "pickup_calendars_tag":
                parseCalendarResponse(response.toString());
                // The progress bar closes first: a valid time sends the delivery time request,
                // which opens a progress bar of its own.
                dismissProgressBar();
                // isCalenderAgain chooses between re-opening time selection and the first "later"
                // scheduling flow.
                if (isCalenderAgain) {
                    selectionTimeFunction();
                } else {
                    laterFunctionality();
                }
                break;
            case "pickup_calendars_tag_checkout":
                parseCalendarResponse(response.toString());
                dismissProgressBar();
                // Here too the progress bar closes before checkout continues.
                checkoutFunctionality();
                break;
            case "get_modifiers":
                getModifiersResponse(response.toString(), false);
                break;
            case "get_allowed_order_time_tag":
                dismissProgressBar();
                changeMinutesToTime(response.toString());
                break;
            case "get_restaurants_by_id_tag":
                dismissProgressBar();
                checkAvailabilityOfASAPTime(response.toString());
                break;
            case "get_restaurants_to_check_order_type":
                dismissProgressBar();
                checkAvailabilityOrderTypes(response.toString());
                break;
            case "allow_multiple_rewards":
                dismissProgressBar();
                getAllowMultipleRewards(response.toString(), false);
                break;

            case "post_update_order_to_check_order_type":
                dismissProgressBar();
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                // Here the stored order type is compared with the label names saved by
                // checkAvailabilityOfASAPTime, not fixed strings. Any value that matches neither
                // label, or a missing value, clears curbside.
                if (myPref.getStringValue("orderTypeValue") != null) {
                    if (myPref.getStringValue("orderTypeValue").equals(myPref.getStringValue("takeout_label_name"))) {
                        VehicleManagerOD.getInstance(this).setIsCurbside(false);
                    } else if (myPref.getStringValue("orderTypeValue").equals(myPref.getStringValue("curbside_lable_name"))) {
                        VehicleManagerOD.getInstance(this).setIsCurbside(true);
                    } else {
                        VehicleManagerOD.getInstance(this).setIsCurbside(false);
                    }
                } else {
                    VehicleManagerOD.getInstance(this).setIsCurbside(false);
                }
                // Same follow-up as after "post_update_order_tag": grant first when a card number
                // exists, otherwise load the basket list directly.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    createProgressBar();
                    CURRENT_API_CALL = "post_orders_list_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                            myPref.getStringValue("emailaddress"));
                } else {
                    apiService.makeBasketListRequestOD(getBasketId());
                }

                break;
        }

    }

    /**
     * Records whether several rewards may be applied and opens the reward selection screen.
     * Nothing happens on an error, an empty response, or a reply without a "loyalty" object. A
     * missing "allow_multiple" reads as false.
     */
    private void getAllowMultipleRewards(String response, boolean isError) {
        if (!isError) {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.toString());
                    JSONObject rewardObject = jsonObject.optJSONObject("loyalty");
                    if (rewardObject != null) {
                        isMultipleRewardsEnabled = rewardObject.optBoolean("allow_multiple");
                        dismissProgressBar();
                        rewardEditTextView.setEnabled(true);
                        MultipleRewardSelectedItemActivity.start(this, basketId, basket, basket.getApp_id(), isMultipleRewardsEnabled);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the restaurant and the order types it offers, then runs the open and close checks for
     * the chosen day and time. Parse failures are only logged, and nothing after the failing step
     * runs.
     */
    private void checkAvailabilityOfASAPTime(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            ApiProvider.getInstance();
            Restaurant restaurantResponse = RestaurantJSON.fromJSON(ApiProvider.getApiCurrentProvider().toString(), jsonObject);

            // For a "later" order at a merchant without capacity management, the restaurant is
            // saved with "isNotHaveCapacity" true and no empty-date alert is shown.
            if (basket.getOrderingFor().equalsIgnoreCase("later") && isMerchantNotHavingCapacityManagement) {
                jsonObject.put("isNotHaveCapacity", isMerchantNotHavingCapacityManagement);
                setRestaurantObject(jsonObject);
            } else {
                // A "later" order with no date chosen shows the alert and returns early. Neither
                // the restaurant nor the order types are stored in that case.
                if (basket.getOrderingFor().equalsIgnoreCase("later") && dateValueTextView.getText().toString().trim().isEmpty()) {
                    showDialog(getResources().getString(R.string.order_minimum_alert_title), getResources().getString(R.string.store_not_open_and_closed_asap_msg_text));
                    return;
                } else {
                    jsonObject.put("isNotHaveCapacity", false);
                    setRestaurantObject(jsonObject);
                    if (dateValueTextView.getText().toString().trim().isEmpty()) {
                        showDialog(getResources().getString(R.string.order_minimum_alert_title), getResources().getString(R.string.store_not_open_and_closed_asap_msg_text));
                    }
                }
            }
            String delivery_label_name = jsonObject.optString("delivery_label", "").trim();
            String takeout_lable_name = jsonObject.optString("takeout_label", "").trim();
            boolean isAvailableForOrders = jsonObject.optBoolean("accepting_orders");
            if (restaurantResponse.getCurbsideOD() != null) {
                curbside_lable_name = restaurantResponse.getCurbsideOD().getLabel_text();
            }

            if (takeout_lable_name != null && !takeout_lable_name.isEmpty()) {
                myPref.setStringValue("takeout_label_name", takeout_lable_name);
            } else {
                myPref.setStringValue("takeout_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Pickup));
            }
            if (delivery_label_name != null && !delivery_label_name.isEmpty()) {
                myPref.setStringValue("delivery_label_name", delivery_label_name);
            } else {
                myPref.setStringValue("delivery_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Delivery));
            }
            if (curbside_lable_name != null && !curbside_lable_name.isEmpty()) {
                myPref.setStringValue("curbside_lable_name", curbside_lable_name);
            } else {
                myPref.setStringValue("curbside_lable_name", getResources().getString(R.string.theme_One_Text_OrderType_Curbside));
            }
            // The earlier blocks only fill preferences. These blocks also replace empty local
            // names with the defaults, because the names are used below as map keys.
            if (curbside_lable_name == null || curbside_lable_name.isEmpty()) {
                curbside_lable_name = getResources().getString(R.string.theme_One_Text_OrderType_Curbside);
                myPref.setStringValue("curbside_lable_name", getResources().getString(R.string.theme_One_Text_OrderType_Curbside));
            }
            if (delivery_label_name == null || delivery_label_name.isEmpty()) {
                delivery_label_name = getResources().getString(R.string.theme_One_Text_OrderType_Delivery);
                myPref.setStringValue("delivery_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Delivery));
            }
            if (takeout_lable_name == null || takeout_lable_name.isEmpty()) {
                takeout_lable_name = getResources().getString(R.string.theme_One_Text_OrderType_Pickup);
                myPref.setStringValue("takeout_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Pickup));
            }
            boolean isTakeout = jsonObject.optBoolean("takeout", false);
            boolean isDelivery = jsonObject.optBoolean("delivery", false);
            boolean isCurbside = false;
            if (restaurantResponse != null && restaurantResponse.getCurbsideOD() != null) {
                isCurbside = restaurantResponse.getCurbsideOD().isEn();
            }

            // Offered order types: takeout, delivery, and curbside only together with takeout
            LinkedHashMap<String, Boolean> mAllupdatedOrderType = new LinkedHashMap<>();
            if (isTakeout) {
                mAllupdatedOrderType.put(takeout_lable_name, isTakeout);
            }
            if (isDelivery) {
                mAllupdatedOrderType.put(delivery_label_name, isDelivery);
            }
            if (isCurbside && isTakeout) {
                mAllupdatedOrderType.put(curbside_lable_name, isCurbside);
            }
            myPref.setListValueOrderType("order_types", mAllupdatedOrderType);
            // The count is taken from the map, so it never includes curbside without takeout.
            myPref.setIntValue("order_type_count_number", mAllupdatedOrderType.size());
            // Capacity handling only matters for "later" orders, so a "now" order resets the flag.
            if (basket.getOrderingFor().equalsIgnoreCase("now")) {
                isMerchantNotHavingCapacityManagement = false;
            }
            Utils.setUpForOpenCloseValidationOpenDining(this, restaurantResponse, basket, finalDay, finalTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the restaurant response, stores the order type labels and available order types,
     * and continues checkout or asks the user to pick another order type.
     */
    private void checkAvailabilityOrderTypes(String result) {
        try {
            JSONObject restaurantJson = new JSONObject(result);
            ApiProvider.getInstance();
            Restaurant restaurant = RestaurantJSON.fromJSON(ApiProvider.getApiCurrentProvider().toString(), restaurantJson);
            setRestaurantObject(restaurantJson);
            isDeliveryEnabled = restaurant.getCanDeliver();
            isPickUpEnabled = restaurant.getCanPickup();
            // Curbside counts as available only when pickup is also allowed, because curbside is a
            // form of takeout.
            isCurbsideEnabled = restaurant.getCanPickup() && restaurant.getCurbsideOD() != null
                    && restaurant.getCurbsideOD().isEn();
            String deliveryLabel = restaurantJson.optString("delivery_label", "").trim();
            String takeoutLabel = restaurantJson.optString("takeout_label", "").trim();
            // The result of this call is discarded; acceptance is read from the restaurant model
            // further down.
            restaurantJson.optBoolean("accepting_orders");
            if (restaurant.getCurbsideOD() != null) {
                curbside_lable_name = restaurant.getCurbsideOD().getLabel_text();
            }
            // Stored labels fall back to the app's own strings when the response gives a blank or
            // missing label, so later screens always find a non-empty label name.
            if (takeoutLabel != null && !takeoutLabel.isEmpty()) {
                myPref.setStringValue("takeout_label_name", takeoutLabel);
            } else {
                myPref.setStringValue("takeout_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Pickup));
            }
            if (deliveryLabel != null && !deliveryLabel.isEmpty()) {
                myPref.setStringValue("delivery_label_name", deliveryLabel);
            } else {
                myPref.setStringValue("delivery_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Delivery));
            }
            if (curbside_lable_name != null && !curbside_lable_name.isEmpty()) {
                myPref.setStringValue("curbside_lable_name", curbside_lable_name);
            } else {
                myPref.setStringValue("curbside_lable_name", getResources().getString(R.string.theme_One_Text_OrderType_Curbside));
            }
            // Repeats the fallback so the local label variables also hold the default text; the
            // map keys below use these variables and must not be empty.
            if (curbside_lable_name == null || curbside_lable_name.isEmpty()) {
                curbside_lable_name = getResources().getString(R.string.theme_One_Text_OrderType_Curbside);
                myPref.setStringValue("curbside_lable_name", getResources().getString(R.string.theme_One_Text_OrderType_Curbside));
            }
            if (deliveryLabel == null || deliveryLabel.isEmpty()) {
                deliveryLabel = getResources().getString(R.string.theme_One_Text_OrderType_Delivery);
                myPref.setStringValue("delivery_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Delivery));
            }
            if (takeoutLabel == null || takeoutLabel.isEmpty()) {
                takeoutLabel = getResources().getString(R.string.theme_One_Text_OrderType_Pickup);
                myPref.setStringValue("takeout_label_name", getResources().getString(R.string.theme_One_Text_OrderType_Pickup));
            }
            boolean isTakeout = restaurantJson.optBoolean("takeout", false);
            boolean isDelivery = restaurantJson.optBoolean("delivery", false);
            boolean isCurbside;
            if (restaurant != null && restaurant.getCurbsideOD() != null) {
                isCurbside = restaurant.getCurbsideOD().isEn();
            } else {
                isCurbside = false;
            }
            // Insertion order (takeout, delivery, curbside) is kept so the stored list shows types
            // in a fixed order. Curbside is added only when takeout is on too. Two types with the
            // same label text share one key and collapse into a single entry, which lowers the
            // stored count.
            LinkedHashMap<String, Boolean> orderTypes = new LinkedHashMap<>();
            if (isTakeout) {
                orderTypes.put(takeoutLabel, isTakeout);
            }
            if (isDelivery) {
                orderTypes.put(deliveryLabel, isDelivery);
            }
            if (isCurbside && isTakeout) {
                orderTypes.put(curbside_lable_name, isCurbside);
            }
            myPref.setListValueOrderType("order_types", orderTypes);
            myPref.setIntValue("order_type_count_number", orderTypes.size());
            HashMap<String, Boolean> enabledOrderTypes = new HashMap<>();
            int orderTypeCount = getResources().getInteger(R.integer.orderTypeCountForOpenDining);
            String[] orderTypeNames = getResources().getStringArray(R.array.orderTypesListForOpenDining);
            ArrayList<String> orderTypeLabels = new ArrayList<>();
            // Walks the configured order-type names so the labels offered in the picker follow the
            // resource order; names outside Pickup, Delivery and Curbside are ignored. The
            // configured count must not exceed the array length.
            for (int i = 0; i < orderTypeCount; i++) {
                if (orderTypeNames[i].equalsIgnoreCase("Pickup") && isPickUpEnabled) {
                    orderTypeLabels.add(myPref.getStringValue("takeout_label_name"));
                    enabledOrderTypes.put("Pickup", isPickUpEnabled);
                }
                if (orderTypeNames[i].equalsIgnoreCase("Delivery") && isDeliveryEnabled) {
                    orderTypeLabels.add(myPref.getStringValue("delivery_label_name"));
                    enabledOrderTypes.put("Delivery", isDeliveryEnabled);
                }
                if (orderTypeNames[i].equalsIgnoreCase("Curbside") && isCurbsideEnabled) {
                    orderTypeLabels.add(myPref.getStringValue("curbside_lable_name"));
                    enabledOrderTypes.put("Curbside", isCurbsideEnabled);
                }
            }
            // Decision order matters: closed ordering and no types at all stop first, every type
            // on proceeds at once, then the basket's current type is checked against what the
            // restaurant still allows, and the user is asked to choose again only if that type is
            // gone.
            if (!restaurant.isAcceptsOnlineOrderingEnabled()) {
                Utils.showToastMessage(this, getResources().getString(R.string.theme_one_restaurant_not_accepting_orders));
            } else if (!isDeliveryEnabled && !isPickUpEnabled && !isCurbsideEnabled) {
                Utils.showToastMessage(this, getResources().getString(R.string.theme_one_restaurant_is_closed));
            } else if (isDeliveryEnabled && isPickUpEnabled && isCurbsideEnabled) {
                checkoutBasketforOrderType();
            } else if (basket.getOrderType().equalsIgnoreCase("delivery")) {
                if (isDeliveryEnabled) {
                    VehicleManagerOD.getInstance(this).setIsCurbside(false);
                    checkoutBasketforOrderType();
                } else {
                    alertDialogForOrderType(orderTypeLabels);
                }
            } else if (basket.getOrderType().equalsIgnoreCase("takeout")
                    && VehicleManagerOD.getInstance(this).isCurbside()) {
                if (isCurbsideEnabled) {
                    VehicleManagerOD.getInstance(this).setIsCurbside(true);
                    checkoutBasketforOrderType();
                } else {
                    alertDialogForOrderType(orderTypeLabels);
                }
            } else if (isPickUpEnabled) {
                VehicleManagerOD.getInstance(this).setIsCurbside(false);
                checkoutBasketforOrderType();
            } else {
                alertDialogForOrderType(orderTypeLabels);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDate(String strSelectedDate) {

        // Takes the picker's ISO date ("2024-05-03" style, year-month-day) and keeps two forms:
        // the parsed Date for later picker use and an "MM/dd/yyyy" string in finalDay, which is
        // the form the order update request receives. An unparseable string leaves selectedDate
        // null, and formatting it then throws.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date selectedDate = null;
        try {
            selectedDate = dateFormat1.parse(strSelectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        odSelectedDateInPicker = selectedDate;
        SimpleDateFormat ft =
                new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        String dayForDisplay = ft.format(selectedDate);


        finalDay = dayForDisplay;
        if (Utils.isNetworkAvailable(this)) {
            if (BasketActivity.isODEnabled) {
                createProgressBar();

                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "get_allowed_order_time_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

                } else {
                    // The time-list request receives the original year-month-day string, not the
                    // reformatted finalDay.
                    apiService.getAllowedOrderTimeListForOpenDining(restaurantId, getBasketId(),
                            basket.getOrderType(), strSelectedDate);
                }
            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }

    }

    /**
     * Mirror of getDate for the checkout path: input arrives as "MM/dd/yyyy" and is kept unchanged
     * in finalDay, while the request receives the year-month-day form, for example "05/03/2024"
     * becomes "2024-05-03". An unparseable string leaves selectedDate null and the format call
     * throws.
     */
    public void getDateForCheckout(String strSelectedDate) {
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        Date selectedDate = null;
        try {
            selectedDate = dateFormat1.parse(strSelectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat ft =
                new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String dayForDisplay = ft.format(selectedDate);


        finalDay = strSelectedDate;
        if (Utils.isNetworkAvailable(this)) {
            if (BasketActivity.isODEnabled) {
                createProgressBar();
                String modifiedTime = dayForDisplay;
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    CURRENT_API_CALL = "get_allowed_order_time_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

                } else {
                    System.out.println("THE Modified time format is " + modifiedTime);
                    apiService.getAllowedOrderTimeListForOpenDining(restaurantId, getBasketId(),
                            basket.getOrderType(), modifiedTime);
                }
            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }

    }

    @Override
    public void getODCapacityTime(String selecteTime) {
        finalTime = selecteTime;
        orderingFor = "later";

        if (Utils.isNetworkAvailable(this)) {
            if (BasketActivity.isODEnabled) {
                createProgressBar();
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    // Clearing isFirstCall here tells the grant callback that this update comes
                    // from a time selection rather than the first load.
                    isFirstCall = false;
                    CURRENT_API_CALL = "post_update_order_tag";
                    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                } else {
                    apiService.makeOrderTypeUpdateOD(getBasketId(), basket.getOrderType(), orderingFor, finalDay, finalTime);
                }
            }
        } else {
            Utils.showInternetConnectionAlertMsg(this);
        }
    }

    @Override
    public void callCheckOutFunction() {
        checkoutODAllowedOrderTime();
    }



    private void getModifiersResponse(String result, boolean isError) {

        dismissProgressBar();

        if (!isError) {
            if (!TextUtils.isEmpty(result)) {
                // Parsing runs on the shared thread pool so a large modifier response does not
                // block the UI thread; an empty success body is ignored without feedback.
                new ProgressAsyncTask(result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }


    private String convertColoredSpanned(String text, int color){
        // Builds an HTML font tag; the color int is written in decimal, so the caller must pass a
        // value the HTML renderer accepts.
        return "<font color="+color+">"+text+"</font>";
    }

    /**
     * Splits each choice name of the form "Group: Option" into group and option. A name without a
     * colon makes index 1 out of range and throws. Choices with a null name are skipped. If there
     * is no product, or it has no choices, the result is empty, never null.
     */
    private List<HashMap<String, String>> getPreselectedForOD(List<Choice> getedPreselectID) {

        List<Choice> basketSelectedID;
        List<HashMap<String, String>> preselectedIDList = new ArrayList<HashMap<String, String>>();
        if (basketProductOD != null) {

            basketSelectedID = basketProductOD.getChoices();

            if (basketSelectedID != null && basketSelectedID.size() > 0) {

                for (int i = 0; i < basketSelectedID.size(); i++) {

                    if (basketSelectedID.get(i).getName() != null) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("groupname", basketSelectedID.get(i).getName().split(":")[0].trim());
                        map.put("optionName", basketSelectedID.get(i).getName().split(":")[1].trim());
                        preselectedIDList.add(map);
                    }
                }
            }
            return preselectedIDList;
        }
        return preselectedIDList;
    }

    /**
     * Method is used to show alert is dilivery is choosen and its fee
     *
     * */
    private void showAlert() {
        if(basket!=null)
        {
            if (basket.getOrderType().equalsIgnoreCase("Delivery")) {
                CustomDialogModal.newInstance(this, getResources().getString(R.string.od_delivery_fee_alert_title),
                        getResources().getString(R.string.od_delivery_fee_alert_message), getResources().getString(R.string.od_delivery_fee_alert_button_text), CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                            @Override
                            public void onClick(int clickedButtonId, Dialog dialog, String type) {

                                // Only the OK button acts; with a card the update waits for a
                                // fresh grant, otherwise the order type is sent empty with the
                                // stored day and time.
                                if (clickedButtonId == R.id.okButton) {
                                    if (isODEnabled) {
                                        dialog.dismiss();
                                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                            CURRENT_API_CALL = "update_delivery_address";
                                            createProgressBar();
                                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                                        } else {
                                            apiService.makeOrderTypeUpdateOD(getBasketId(), "", orderingFor, finalDay,
                                                    finalTime);
                                        }
                                    }
                                }
                            }
                        });
            }
        }

    }

    public void saveSelectedItem(String key) {
        myPref.setStringValue("SelectedItem", key);
    }

    private void getOrderItemID(String result) {
        if (result != null && !TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray orderItemsArray = jsonObject.getJSONArray("items");
                if (orderItemsArray != null) {
                    // Each item overwrites the same preference key, so only the last item's id
                    // remains stored.
                    for (int i = 0; i < orderItemsArray.length(); i++) {
                        JSONObject obj = orderItemsArray.getJSONObject(i);
                        if (obj != null) {
                            String orderID = obj.optString("id");
                            Log.e("ID___", "" + orderID);
                            myPref.setStringValue("OrderItemID", orderID);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(String.valueOf(e), "Exception");
            }
        }
    }


    public void updateDeliveryDisplay(JSONObject response) {

        Gson gson = new Gson();
        DeliverAddrResponse deliverAddrObject = gson.fromJson(response.toString(), DeliverAddrResponse.class);

        // The fee line is shown only when a display string is present and non-empty, but its text
        // is set even when empty. A fee of exactly 0 leaves the stored fee and the label
        // unchanged, so the negative branch is the only path that writes "Free". A response with
        // no display string clears all stored delivery values.
        if (deliverAddrObject != null && isODEnabled) {
            if (deliverAddrObject.getDeliveryExpDisplay() != null) {
                if (deliverAddrObject.getDeliveryExpDisplay().length() > 0) {
                    delivery_exp_display.setVisibility(View.VISIBLE);
                }
                delivery_exp_display.setText(getResources().getString(R.string.BasketDeliveryFeeExceedText) + " " + deliverAddrObject.getDeliveryExpDisplay());

                myPref.setStringValue("delivery_exp_display", deliverAddrObject.getDeliveryExpDisplay());

                if (deliverAddrObject.getDeliveryFee() != 0) {
                    myPref.setDoubleValue("delivery_fee", deliverAddrObject.getDeliveryFee());
                    if (deliverAddrObject.getDeliveryFee() > 0) {
                        deliveryEstimateValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(deliverAddrObject.getDeliveryFee()));
                    } else {
                        deliveryEstimateValueTextView.setText("Free");
                    }
                }
                if (deliverAddrObject.getDeliveryExp() != 0) {
                    myPref.setLongValue("delivery_exp", deliverAddrObject.getDeliveryExp());
                }
            } else {
                clearDeliveryEXPPref();
            }
        }
    }

    public void clearDeliveryEXPPref()
    {
        delivery_exp_display.setVisibility(View.GONE);
        if (myPref != null) {
            myPref.setStringValue("delivery_exp_display", "");
            myPref.setDoubleValue("delivery_fee", 0);
            myPref.setLongValue("delivery_exp", 0);
        }
    }

    @Override
    public void onError(Object response, String reqTag) {

        // The loader is closed first whatever the tag; which one depends on the new design with a
        // gif dialog versus the plain progress bar.
        Log.e("Jalvivio", "error response for " + reqTag + " - " + response.toString());

        if (newDesignEnabled && isgifavailable) {
            gifDialog.dismiss();
        } else {
            dismissProgressBar();
        }
        switch (reqTag) {

            case "get_auth_grant_tag":
                // A first failed grant falls back to requesting a guest token with the stored
                // email, card number and refresh token. A grant that fails again after a refresh
                // ends the chain with an error message.
                if (isGrantRefreshAttempted) {
                    isGrantRefreshAttempted = false;
                    Utils.showServiceErrorMessage(this, response);
                } else {
                    isGrantRefreshAttempted = true;
                    apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
                }
                break;

            case "get_refresh_token_tag":
                isGrantRefreshAttempted = false;
                break;

            case "get_basket_list_tag":
                getBasketListResponse(response.toString(), true);
                break;

            case "get_rewards_list_tag":
                getRewardsListResponse(response.toString(), true);
                break;

            case "delete_selected_rewards_tag":
                getDeleteRewardsResponse(response.toString(), true);
                break;
            case "put_apply_rewards_tag":
                getApplyRewardsResponse(response.toString(), true);
                break;

            case "delete_order_delivery_time_asap_tag":
                getDeliveryTimeAsapResponse(response.toString(), true);
                break;

            case "put_order_delivery_time_wanted_tag":
                getDeliveryTimeSetResponse(response.toString(), true);
                break;

            case "put_apply_coupon_tag":
                getApplyCouponResponse(response.toString(), true);
                break;
            case "delete_basket_item_tag":
                getItemDeleteResponse(response.toString(), true);
                break;
            case "delete_coupon_tag":
                getApplyCouponResponse(response.toString(), true);
                break;
            case "basket_validate_tag":
                if (isODEnabled) {
                    validateBasketResponseOpenDining(response.toString());
                }else{
                    Utils.showServiceErrorMessage(this, response);
                }
                break;

            case "put_add_delivery_mode_tag":
                getDeliveryModeResponse(response.toString(), true);
                break;
            case "add_tip_tag":
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    dismissProgressBar();

                }
                break;

            case "get_menu":
                getMenuResponse(response.toString(), true);
                break;
            case "post_orders_list_tag":
                Utils.showServiceErrorMessage(this, response);
                break;
            case "delete_od_order_item_tag":
                Utils.showServiceErrorMessage(this, response);
                break;
            case "remove_coupons_from_order_open_dining_tag":
                Utils.showServiceErrorMessage(this, response);
                break;

            case "add_coupons_to_order_open_dining_tag":
                Utils.showServiceErrorMessage(this, response);
                break;

            case "post_update_order_tag":
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
                break;

            case "post_update_order_to_check_order_type":
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
                break;
            case "post_od_reset_gift_card_tag":
                dismissProgressBar();
                break;

            case "update_delivery_address":
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
                break;

            case "pickup_calendars_tag":
                dismissProgressBar();

                // A failed calendar fetch drops any cached calendars. On a repeat request it goes
                // straight to setting the delivery time; otherwise it shows the error and returns
                // to the later-time flow.
                if (calendars != null) {
                    calendars = null;
                }

                if(isCalenderAgain)
                {
                    makeDeliveryTimeSetRequest();
                }else{
                    Utils.showServiceErrorMessage(this, response);
                    laterFunctionality();
                }
                break;
            case "pickup_calendars_tag_checkout":
                dismissProgressBar();

                // Checkout still proceeds on calendar failure, as long as the basket has at least
                // one product.
                String checkOutDeliveryMode = orderTypeValueTextView.getText().toString().trim();
                if (basket != null) {
                    if (basket.getProducts() != null && !basket.getProducts().isEmpty()) {
                        validateRequest();
                    } else
                        Utils.showToastMessage(this, " An order must contain at least one \n product");
                }
                break;

            case "get_modifiers":
                getModifiersResponse(response.toString(), true);
                break;
            case "get_allowed_order_time_tag":
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
                // Remembers that time slots could not be fetched, so later steps can treat the
                // merchant as having no capacity rules.
                isMerchantNotHavingCapacityManagement=true;
                break;

            case "get_restaurants_by_id_tag":
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
                break;
            case "get_restaurants_to_check_order_type":
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, response);
                break;
            case "allow_multiple_rewards":
                dismissProgressBar();
                // Re-enables the reward field that was disabled while the request was in flight.
                rewardEditTextView.setEnabled(true);
                Utils.showServiceErrorMessage(this, response);
                break;


            case "delete_combo_od_order_item":
                Utils.showServiceErrorMessage(this, response);
                break;
        }
    }

    /**
     * Moves accessibility focus to the curbside alert text
     */
    private void enableaccessbilitycurbsidepopup() {
        // The view is made focusable after the focus request, and then gets both a focus event and
        // an explicit accessibility-focus action, so screen readers move to it and read the
        // announced title.
        curbsideAlertTextView.requestFocus();
        curbsideAlertTextView.announceForAccessibility(getResources().getString(R.string.basket_coupon_title_text));
        curbsideAlertTextView.setFocusable(true);
        curbsideAlertTextView.setFocusableInTouchMode(true);
        curbsideAlertTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        curbsideAlertTextView.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
    }


    /**
     * Parses the response for requesting calendar
     *
     * @param result
     * @return
     */
    private boolean parseCalendarResponse(String result) {

        // On a null or empty result, or a result without a "calendar" array, calendars keeps its
        // previous value.
        if ((result != null && !TextUtils.isEmpty(result))) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.optJSONArray("calendar");
                if (jsonArray != null) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Calendar>>() {
                    }.getType();
                    // Gson needs the TypeToken to build a List of Calendar objects; a plain
                    // List.class would give untyped maps.
                    calendars = gson.fromJson(jsonArray.toString(), listType);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        // Always returns false, whatever was parsed; callers get no success signal from the return
        // value.
        return false;
    }

    /**
     * Gets response from WS for requesting basket & updates UI
     *
     * @param result
     * @param isError
     */
    private void getBasketListResponse(String result, boolean isError) {
        // Flow on success: parse the basket, push any stored guest delivery address, persist the
        // basket when isODEnabled is set, work out whether a coupon is applied, refresh the reward
        // section and products, and zero any existing tip. Any exception in this block is only
        // printed, so the steps after it are skipped silently.
        if (!isError) { //Success
            if ((result != null && !TextUtils.isEmpty(result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("Result", result);
                    basket = CreateBasketJSON.fromJSON(jsonObject);


                    // Because both checks must pass, this branch runs only when the card number is
                    // null, not when it is an empty string.
                    if (AppUtil.sPxAPI.getCardNumber() == null && TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber()) && basket != null) {
                        if (isODEnabled) {
                            // Only the first entry of the stored "DeliveryAddress" list is used.
                            // The flag is set before the call, so a failing update is not retried
                            // by later responses.
                            if (basket.getOrderType().equalsIgnoreCase("delivery") && !isGuestDeliveryUpdated) {
                                List<ODAddress> delAddressList = myPref.getListValueOD("DeliveryAddress");
                                if (delAddressList != null && delAddressList.size() > 0 && basket != null) {
                                    isGuestDeliveryUpdated = true;
                                    apiService.updateDeliveryAddressinBasket(basket.getId(), delAddressList.get(0).getAddress(), delAddressList.get(0).getAddress_line_2(), delAddressList.get(0).getCity(), delAddressList.get(0).getState(),
                                            delAddressList.get(0).getZip(), false);
                                }
                            }
                        }
                    }

                    restaurantId=basket.getResturantId();

                    if (basket != null) {
                        if (isODEnabled) {
                            Utils.saveOpenDiningBasketResponse(this, basket);
                            myPref.setStringValue("creditBasketResponse", result);

                            // The delivery warning applies only to "now" delivery orders, and only
                            // when the restaurant reports both that it cannot deliver now and that
                            // it is not available.
                            if (isFirstTime) {
                                Restaurant restaurant = getRestaurantObject();
                                if (basket.getOrderingFor().equalsIgnoreCase("now")) {
                                    if (basket.getOrderType().equalsIgnoreCase("delivery")) {
                                        if (!restaurant.getCanDeliverNow() && !restaurant.getIsAvailable()) {
                                            showDialog(getResources().getString(R.string.order_minimum_alert_title), getResources()
                                                    .getString(R.string.opendining_restaurant_not_accept_deliveryt_order));
                                            isFirstTime = false;
                                        }
                                    }
                                }
                            }

                        }
                        if (!isODEnabled) {
                            // An empty coupon discount counts as 0.00. Any non-zero value,
                            // including a negative one, marks a coupon as applied; for example
                            // "2.50" gives true.
                            double couponDiscount = TextUtils.isEmpty(basket.getCouponDiscount()) ? 0.00 : Double.valueOf(basket.getCouponDiscount());
                            isCouponApplied = !(couponDiscount == 0);
                        } else {
                            List<Coupon> coupons = basket.getCoupons();

                            // Store discounts are skipped. Only the first non-store coupon decides
                            // isCouponApplied. If every coupon is a store discount, or the list is
                            // empty, the flag keeps its earlier value.
                            if (coupons != null && coupons.size() > 0) {
                                for (int i = 0; i < coupons.size(); i++) {
                                    if (!coupons.get(i).isStoreDiscount()) {
                                        double couponDiscount = TextUtils.isEmpty(String.valueOf(coupons.get(i).getDiscount())) ? 0.00 : coupons.get(i).getDiscount();
                                        isCouponApplied = !(couponDiscount == 0);
                                        break;
                                    }
                                }
                            }


                        }
                    }

                    // Both branches show the reward header for signed-in users and hide it
                    // otherwise. They differ only in the applied-rewards list and its edit
                    // control, which are shown only when rewards exist.
                    if (basket != null && basket.getAppliedRewards() != null && !basket.getAppliedRewards().isEmpty()) {
                        if (isSignedIn) {
                            rewardLayout.setVisibility(View.VISIBLE);
                            applyRewardTextView.setVisibility(View.VISIBLE);
                        } else {
                            rewardLayout.setVisibility(View.GONE);
                            rewardDividerTextView.setVisibility(View.GONE);
                            applyRewardTextView.setVisibility(View.GONE);
                        }
                        rewardRecyclerView.setVisibility(View.VISIBLE);
                        // A new adapter and layout manager are built on every response, so the
                        // list always reflects the latest applied rewards.
                        basketRewardAdapter = new BasketRewardAdapter(this, basket.getAppliedRewards(), width, height);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                        rewardRecyclerView.setLayoutManager(linearLayoutManager);
                        rewardRecyclerView.setAdapter(basketRewardAdapter);
                        // Nested scrolling is turned off so the list scrolls with the page that
                        // contains it instead of by itself.
                        rewardRecyclerView.setNestedScrollingEnabled(false);
                        rewardEditTextView.setVisibility(View.VISIBLE);

                    } else {
                        if (isSignedIn) {
                            rewardLayout.setVisibility(View.VISIBLE);
                            applyRewardTextView.setVisibility(View.VISIBLE);
                        } else {
                            rewardLayout.setVisibility(View.GONE);
                            rewardDividerTextView.setVisibility(View.GONE);
                            applyRewardTextView.setVisibility(View.GONE);
                        }
                        rewardRecyclerView.setVisibility(View.GONE);
                        rewardEditTextView.setVisibility(View.GONE);
                    }

                    setUIValues(basket, result);
                    loadAdapter(basket.getProducts());

                    // Any tip above 0.00 on the loaded basket triggers a request to reset it to
                    // zero. A tip string that is not numeric throws here, and the outer catch
                    // absorbs it.
                    if (Double.parseDouble(basket.getTip()) > 0.00) {
                        removeTipRequest();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else { //failure
            if (result != null && result.length() > 0) {
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(result);
                    String message = errorJson.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }

        // The loading indicator is dismissed after success or failure alike. The gif dialog is
        // used only when the new design is enabled and a gif is available.
        if (newDesignEnabled && isgifavailable)
            gifDialog.dismiss();
        else
            dismissProgressBar();

        if (isODEnabled) {
            // When a card number is present, the delivery address update is not sent directly. An
            // authorization grant is requested first, tagged "update_delivery_address" so its
            // response can continue the update.
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber()) && basket.getOrderType().equalsIgnoreCase("delivery")) {
                CURRENT_API_CALL = "update_delivery_address";
                createProgressBar();
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            }else {
                // With no card number, the first stored delivery address is sent for delivery
                // baskets on every basket response while isODEnabled is set.
                List<ODAddress> delAddressList = myPref.getListValueOD("DeliveryAddress");
                if (delAddressList != null && delAddressList.size() > 0) {
                    if (basket != null) {
                        if (basket.getOrderType().equalsIgnoreCase("delivery")) {
                            createProgressBar();
                            apiService.updateDeliveryAddressinBasket(basket.getId(), delAddressList.get(0).getAddress(), delAddressList.get(0).getAddress_line_2(), delAddressList.get(0).getCity(), delAddressList.get(0).getState(),
                                    delAddressList.get(0).getZip(), false);

                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the basket tip to zero
     */
    private void removeTipRequest() {
        // The progress bar starts before either branch, so the tip response handler is responsible
        // for dismissing it.
        createProgressBar();
        // With a card number, the tip reset waits for an authorization grant tagged "add_tip_tag".
        // Without one, it posts an amount of "0.0" directly, using the basket ID stored in
        // preferences.
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            CURRENT_API_CALL = "add_tip_tag";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("amount", "0.0");
                apiService.makeAddTipRequest(myPref.getStringValue("BasketID"), jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Gets response from WS for requesting reward list
     *
     * @param result
     * @param isError
     */
    private void getRewardsListResponse(String result, boolean isError) {
        if (!isError) { //Success

            if ((result != null && !TextUtils.isEmpty(result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("Result", result);
                    JSONArray rewardsArray = jsonObject.optJSONArray("rewards");
                    // Every reward in the array is parsed, but each one overwrites the last, so
                    // rewards ends up holding only the final entry. Because optJSONArray is used,
                    // a missing "rewards" key gives null here, and the catch absorbs the exception
                    // that follows.
                    if (rewardsArray.length() > 0) {
                        for (int i = 0; i < rewardsArray.length(); i++)
                            rewards = RewardsJSON.fromJSON(rewardsArray.optJSONObject(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else { //failure

            if (result != null && result.length() > 0) {
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(result);
                    String message = errorJson.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Gets response from WS for requesting delete reward
     *
     * @param result
     * @param isError
     */
    private void getDeleteRewardsResponse(String result, boolean isError) {
        if (!isError) { //Success

            if ((result != null && !TextUtils.isEmpty(result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("Result", result);
                    // Only the basket field is replaced here. The UI is not refreshed in this
                    // handler.
                    basket = CreateBasketJSON.fromJSON(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else { //failure
            if (result != null && result.length() > 0) {
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(result);
                    String message = errorJson.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Gets response from WS for requesting apply reward
     *
     * @param result
     * @param isError
     */
    private void getApplyRewardsResponse(String result, boolean isError) {
        if (!isError) { //Success
            if ((result != null && !TextUtils.isEmpty(result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("Result", result);
                    // Only the basket field is replaced here. The UI is not refreshed in this
                    // handler.
                    basket = CreateBasketJSON.fromJSON(jsonObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else { //failure

            if (result != null && result.length() > 0) {
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(result);
                    String message = errorJson.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Gets response from WS for requesting ASAP delivery/pickup time & updates UI
     *
     * @param result
     * @param isError
     */
    private void getDeliveryTimeAsapResponse(String result, boolean isError) {

        // The loading indicator is dismissed before parsing, so it closes even if parsing fails.
        if (newDesignEnabled && isgifavailable)
            gifDialog.dismiss();
        else
            dismissProgressBar();

        if (!isError) { //Success

            if ((result != null && !TextUtils.isEmpty(result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("Result", result);
                    basket = CreateBasketJSON.fromJSON(jsonObject);

                    setUIValues(basket, result);
                    loadAdapter(basket.getProducts());

                    // The cached calendar is cleared after an ASAP time is set, so the next
                    // request for it loads fresh data.
                    if(calendars != null)
                        calendars = null;


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else { //failure

            if (result != null && result.length() > 0) {
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(result);
                    String message = errorJson.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Gets response from WS for requesting delivery/pickup time & updates UI
     *
     * @param result
     * @param isError
     */
    private void getDeliveryTimeSetResponse(String result, boolean isError) {

        // The loading indicator is dismissed before parsing, so it closes even if parsing fails.
        if (newDesignEnabled && isgifavailable)
            gifDialog.dismiss();
        else
            dismissProgressBar();

        if (!isError) { //Success

            if ((result != null && !TextUtils.isEmpty(result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("Result", result);
                    basket = CreateBasketJSON.fromJSON(jsonObject);
                    setUIValues(basket, result);
                    loadAdapter(basket.getProducts());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else { //failure

            if (result != null && result.length() > 0) {
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(result);
                    String message = errorJson.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    // isDateValid is cleared only when the server returns a parseable error body.
                    // An empty failure result leaves it unchanged.
                    isDateValid = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Gets response from WS for requesting apply coupon & updates UI
     *
     * @param result
     * @param isError
     */
    private void getApplyCouponResponse(String result, boolean isError) {

        // The loading indicator is dismissed before parsing, so it closes even if parsing fails.
        if (newDesignEnabled && isgifavailable)
            gifDialog.dismiss();
        else
            dismissProgressBar();

        if (!isError) { //Success

            if ((result != null && !TextUtils.isEmpty(result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    basket = CreateBasketJSON.fromJSON(jsonObject);

                    if (isODEnabled) {
                        Utils.saveOpenDiningBasketResponse(this, basket);
                        myPref.setStringValue("creditBasketResponse", result);

                        // Store discounts do not count as a user coupon. The "applied" label is
                        // set only when at least one active coupon is not a store discount.
                        if (jsonObject.optJSONArray("active_coupons") != null && jsonObject.optJSONArray("active_coupons").length() > 0) {
                            boolean isCoupon = false;
                            for (int i = 0; i < jsonObject.optJSONArray("active_coupons").length(); i++) {
                                if (!jsonObject.optJSONArray("active_coupons").optJSONObject(i).optBoolean("store_discount")) {
                                    isCoupon = true;
                                    break;
                                }
                            }
                            if (isCoupon) {
                                setUIValues(basket, result);
                                couponRedeemTextView.setText(R.string.basket_coupon_appllied_title_text);
                                loadAdapter(basket.getProducts());
                            } else {
                                setUIValues(basket, result);
                                loadAdapter(basket.getProducts());
                            }

                        } else if (jsonObject.optJSONArray("inactive_coupons") != null && jsonObject.optJSONArray("inactive_coupons").length() > 0) {
                            boolean isCoupon = false;
                            int pos = 0;
                            for (int i = 0; i < jsonObject.optJSONArray("inactive_coupons").length(); i++) {
                                if (!jsonObject.optJSONArray("inactive_coupons").optJSONObject(i).optBoolean("store_discount")) {
                                    isCoupon = true;
                                    pos = i;
                                    break;
                                }
                            }
                            if (isCoupon) {
                                // The ID may be nested as _id.$id or sit directly as $id. The
                                // nested form is tried first, and the flat form is used when the
                                // nested one is missing or empty.
                                if (jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optJSONObject("_id") != null) {
                                    removeCouponID = jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optJSONObject("_id").optString("$id");
                                    if (removeCouponID == null || removeCouponID.length() == 0) {
                                        removeCouponID = jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optString("$id");
                                    }

                                } else {
                                    removeCouponID = jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optString("$id");
                                }
                                // optString never returns null, so the dialog is shown whenever a
                                // non-store inactive coupon is found. A missing "error" key adds
                                // an empty message after the prefix.
                                if (jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optString("error") != null)
                                    showDialogInActiveCoupons(getResources().getString(R.string.theme_one_text_od_remove_coupon_message_prefix) +
                                            jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optString("error"));
                            } else {
                                setUIValues(basket, result);
                                loadAdapter(basket.getProducts());
                            }
                        }
                        // The coupon input is cleared after every successful response, whichever
                        // branch ran.
                        couponAlertEditText.setText("");
                    } else {
                        setUIValues(basket, result);
                        couponAlertEditText.setText("");
                        couponRedeemTextView.setText(R.string.basket_coupon_appllied_title_text);
                        loadAdapter(basket.getProducts());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else { //failure

            if (result != null && result.length() > 0) {
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(result);
                    String message = errorJson.optString("message");
                    couponAlertEditText.setText("");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Show dialog for in active coupon alert
     *
     * @param name
     */
    private void showDialogInActiveCoupons(String name) {
        // The dialog only closes on OK. No other action is taken.
        CustomDialogModal.newInstance(this, name, getString(R.string.ok), CustomDialogModal.DialogType.ALERTTITLE,
                new DialogClickListner() {
                    @Override
                    public void onClick(int which, final Dialog dialog, String inputValue) {
                        if (which == R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Gets response from WS for requesting delete coupon & updates UI
     *
     * @param result
     * @param isError
     */
    private void getDeleteCouponResponse(String result, boolean isError) {

        // The loading indicator is dismissed before parsing, so it closes even if parsing fails.
        if (newDesignEnabled && isgifavailable)
            gifDialog.dismiss();
        else
            dismissProgressBar();

        if (!isError) { //Success

            if ((result != null && !TextUtils.isEmpty(result))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    basket = CreateBasketJSON.fromJSON(jsonObject);
                    if (isODEnabled) {
                        Utils.saveOpenDiningBasketResponse(this, basket);
                        myPref.setStringValue("creditBasketResponse", result);

                        // When a non-store active coupon remains after the delete, its "id" is
                        // stored for the next removal and the UI is not refreshed in that case.
                        // Otherwise the UI is refreshed.
                        if (jsonObject.optJSONArray("active_coupons") != null && jsonObject.optJSONArray("active_coupons").length() > 0) {
                            boolean isCoupon = false;
                            int pos = 0;
                            for (int i = 0; i < jsonObject.optJSONArray("active_coupons").length(); i++) {
                                if (!jsonObject.optJSONArray("active_coupons").optJSONObject(i).optBoolean("store_discount")) {
                                    isCoupon = true;
                                    pos = i;
                                    break;
                                }
                            }
                            if (isCoupon) {
                                removeCouponID = jsonObject.optJSONArray("active_coupons").optJSONObject(pos).optString("id");
                            } else {
                                setUIValues(basket, result);
                                loadAdapter(basket.getProducts());
                            }
                        } else if (jsonObject.optJSONArray("inactive_coupons") != null && jsonObject.optJSONArray("inactive_coupons").length() > 0) {
                            boolean isCoupon = false;
                            int pos = 0;
                            for (int i = 0; i < jsonObject.optJSONArray("inactive_coupons").length(); i++) {
                                if (!jsonObject.optJSONArray("inactive_coupons").optJSONObject(i).optBoolean("store_discount")) {
                                    isCoupon = true;
                                    pos = i;
                                    break;
                                }
                            }
                            if (isCoupon) {
                                // The same ID lookup as in the apply-coupon handler is used:
                                // nested _id.$id first, then a flat $id.
                                if (jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optJSONObject("_id") != null) {
                                    removeCouponID = jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optJSONObject("_id").optString("$id");
                                    if (removeCouponID == null || removeCouponID.length() == 0) {
                                        removeCouponID = jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optString("$id");
                                    }

                                } else {
                                    removeCouponID = jsonObject.optJSONArray("inactive_coupons").optJSONObject(pos).optString("$id");
                                }
                            } else {
                                setUIValues(basket, result);
                                loadAdapter(basket.getProducts());
                            }
                        } else {
                            setUIValues(basket, result);
                            loadAdapter(basket.getProducts());
                        }
                    } else {
                        setUIValues(basket, result);
                        loadAdapter(basket.getProducts());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else { //failure

            if (result != null && result.length() > 0) {
                JSONObject errorJson;
                try {
                    errorJson = new JSONObject(result);
                    String message = errorJson.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the reply to an item delete. Whichever loader was chosen by newDesignEnabled and
     * isgifavailable is dismissed before the result is read.
     */
    private void getItemDeleteResponse(String result, boolean hasError) {
        if (newDesignEnabled && isgifavailable) {
            gifDialog.dismiss();
        } else {
            dismissProgressBar();
        }
        if (!hasError) {
            if (!TextUtils.isEmpty(result)) {
                try {

                    // For OpenDining the reply body is not parsed; the basket is requested again
                    // from the OpenDining provider.
                    if (isODEnabled) {
                        ApiProvider.getInstance().setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                        basketListRequestOD();
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        Log.d("Result", result);
                        basket = CreateBasketJSON.fromJSON(jsonObject);
                        // Only the MM provider persists the basket and moves the pending catering
                        // request into preferences, then clears the field so it is saved once.
                        if (ApiProvider.getInstance().getApiCurrentProvider() == ApiProvider.Provider.MM) {
                            Utils.saveMmCreateBasketResponse(this, basket); // save basket response
                            myPref.setStringValue("catering_item_request", cateringItemRequest);
                            cateringItemRequest = "";
                        }
                        setUIValues(basket, result);
                        loadAdapter(basket.getProducts());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // On error the server's message field is shown; a body that is not JSON shows nothing,
            // and an empty body shows the generic error.
            if (result != null && result.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();

            }
        }
    }
    /**
     * Handles the reply to a delivery mode change. The first-time basket flag is cleared whatever
     * the outcome.
     */
    private void getDeliveryModeResponse(String result, boolean hasError) {
        Utils.saveIsFirstTimeBasketScreen(false);
        if (newDesignEnabled && isgifavailable) {
            gifDialog.dismiss();
        } else {
            dismissProgressBar();
        }
        if (!hasError) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("Result", result);
                    basket = CreateBasketJSON.fromJSON(jsonObject);
                    setUIValues(basket, result);
                    loadAdapter(basket.getProducts());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (result != null && result.length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    // Set only when an error body parses as JSON; an empty error body leaves
                    // isDateValid unchanged.
                    isDateValid = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * For setting Adapter; combo items are grouped together when OpenDining is enabled.
     *
     * @param products basket products to show
     */
    public void loadAdapter(List<BasketProduct> products) {
        // Saved count is the raw number of products before combo grouping; a null list counts as
        // zero.
        int basketProductListCount = 0;
        if (products != null) {
            basketProductListCount = products.size();
        }
        Utils.saveBasketProductListCount(this, basketProductListCount);
        if (products != null && products.size() > 0) {
            List<BasketProduct> productListTempForCombo = new ArrayList<>();
            if (isODEnabled) {
                // Combo ids whose members have already been gathered; a product seen again under
                // one of these ids is skipped, so each combo is emitted once, at the position of
                // its first member.
                List<String> combo_id_list = new ArrayList<>();
                for (int p = 0; p < products.size(); p++) {
                    BasketProduct basketProduct = products.get(p);
                    // Products with a null or empty combo id pass through unchanged in their
                    // original order.
                    if (basketProduct.getCombo_id() != null && !TextUtils.isEmpty(basketProduct.getCombo_id())) {
                        String name = "";
                        // Name stays empty when the basket has no combo detail matching this combo
                        // id.
                        List<ComboDetail> comboDetail = basket.getComboDetail();
                        if (comboDetail != null && comboDetail.size() > 0) {
                            for (int k = 0; k < comboDetail.size(); k++) {
                                if (comboDetail.get(k).getId().equals(basketProduct.getCombo_id())) {
                                    name = comboDetail.get(k).getName();
                                    break;
                                }
                            }
                        }
                        if (!combo_id_list.contains(basketProduct.getCombo_id())) {
                            String combo_id = basketProduct.getCombo_id();
                            // Summed over every product sharing the combo id. getTotalCost must
                            // parse as a double or the whole load aborts; for example members
                            // costing 5.50 and 2.25 give 7.75 on the parent row.
                            double totalCost = 0.0;
                            for (int o = 0; o < products.size(); o++) {
                                BasketProduct product = products.get(o);
                                if (product.getCombo_id() != null && !TextUtils.isEmpty(product.getCombo_id()) && combo_id.equals(product.getCombo_id())) {
                                    totalCost += Double.parseDouble(product.getTotalCost());
                                }
                            }
                            // The first matching product becomes the parent because the id is not
                            // yet in combo_id_list; adding the id after it turns every later
                            // member into a child.
                            for (int o = 0; o < products.size(); o++) {
                                BasketProduct product = products.get(o);
                                if (product.getCombo_id() != null && !TextUtils.isEmpty(product.getCombo_id()) && combo_id.equals(product.getCombo_id())) {
                                    if (combo_id_list.contains(product.getCombo_id())) {
                                        product.setComboChild(true);
                                        product.setComboParent(false);
                                    } else {
                                        product.setComboChild(false);
                                        product.setComboParent(true);
                                        // Only the parent carries the combined cost and combo
                                        // name; children keep their own values.
                                        product.setTotalCost(Utils.convertToTwoDecimal(totalCost));
                                        product.setComboName(name);
                                    }
                                    productListTempForCombo.add(product);
                                    combo_id_list.add(product.getCombo_id());
                                }
                            }
                            // Marks the last row added so far as the combo's last child. When the
                            // combo has a single member that row is also the parent, so it is
                            // flagged as both.
                            if (productListTempForCombo.size() > 0) {
                                BasketProduct basketProduct1 = productListTempForCombo.get(productListTempForCombo.size() - 1);
                                basketProduct1.setComboLastChild(true);
                                productListTempForCombo.remove(productListTempForCombo.size() - 1);
                                productListTempForCombo.add(basketProduct1);
                            }
                        }
                    } else {
                        productListTempForCombo.add(basketProduct);
                    }
                }

            } else {
                // Without OpenDining the same list instance is handed to the adapter, with no
                // grouping and no combo flags set.
                productListTempForCombo = products;
            }

            List<ItemDiscount> itemDiscountList = new ArrayList<>();
            // Item-level discounts are collected only for OpenDining baskets, and only from
            // coupons that are both store discounts and item level.
            if (isODEnabled && basket != null && basket.getCoupons() != null && basket.getCoupons().size() > 0) {
                for (int m = 0; m < basket.getCoupons().size(); m++) {
                    if (basket.getCoupons().get(m).isStoreDiscount() && basket.getCoupons().get(m).isItemLevel() && basket.getCoupons().get(m).getItemizedDiscounts() != null && basket.getCoupons().get(m).getItemizedDiscounts().size() > 0) {
                        for (int n = 0; n < basket.getCoupons().get(m).getItemizedDiscounts().size(); n++) {
                            ItemDiscount itemDiscount = new ItemDiscount();
                            itemDiscount.setCouponName(basket.getCoupons().get(m).getName());
                            itemDiscount.setId(basket.getCoupons().get(m).getItemizedDiscounts().get(n).getId());
                            itemDiscount.setMenuItem(basket.getCoupons().get(m).getItemizedDiscounts().get(n).getMenuItem());
                            itemDiscount.setDiscount(basket.getCoupons().get(m).getItemizedDiscounts().get(n).getDiscount());
                            itemDiscount.setQuantity(basket.getCoupons().get(m).getItemizedDiscounts().get(n).getQuantity());
                            itemDiscountList.add(itemDiscount);

                        }
                    }
                }
            }
            // The adapter constructor that takes discounts is used only when at least one itemized
            // discount was found.
            if (itemDiscountList.size() > 0) {
                basketAdapter = new BasketAdapter(this, productListTempForCombo, this.basket, true, this.width, this.height, BasketActivity.class.getSimpleName(), itemDiscountList, false);

                LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
                itemRecyclerView.setLayoutManager(layoutManager1);
                itemRecyclerView.setAdapter(basketAdapter);
                itemRecyclerView.setNestedScrollingEnabled(false);

            } else {
                basketAdapter = new BasketAdapter(this, productListTempForCombo, this.basket, true, this.width, this.height, BasketActivity.class.getSimpleName(), false);

                LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
                itemRecyclerView.setLayoutManager(layoutManager1);
                itemRecyclerView.setAdapter(basketAdapter);
                itemRecyclerView.setNestedScrollingEnabled(false);
            }

        } else {
            Utils.showOrderProgressBar(this, this.layoutOrderProgressBar, "");
            myPref.setStringValue("basketCost", null);
            itemRecyclerView.setAdapter(null);
            if (myPref.getStringValue("catering_item_request") != null) {
                myPref.setStringValue("catering_item_request", "");
            }
            if (Utils.getBasketProductListCount(this) > 0) {
                Utils.saveBasketProductListCount(this, 0);
            }
            Utils.saveIsHomeScreenAvailable(false);
            basketContainerFrameLayout.setVisibility(FrameLayout.GONE);
            noBasketContainerLinearLayout.setVisibility(LinearLayout.VISIBLE);
            if (Splash_Screen.isDeepLinkingEnabled) {
                Splash_Screen.isDeepLinkingEnabled = false;
            }
            myPref.setStringValue("last_search_location", "");
        }
    }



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
            if(!isCouponApplied){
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

    /**
     * Converts a "yyyyMMdd HH:mm" value into the shown label and the stored day and time. For
     * example "20240105 14:30" gives label "Jan 05 @ 02:30 PM", finalTime "02:30 PM" and finalDay
     * "01/05/2024".
     */
    public void setLaterTimeFormat(String laterReceivedTime) {
        SimpleDateFormat oldDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm", Locale.ENGLISH);
        SimpleDateFormat fmtdate = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
        SimpleDateFormat fmttime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        try {
            Date oldDate = oldDateFormat.parse(laterReceivedTime);
            String finalText = fmtdate.format(oldDate);
            finalTime = fmttime.format(oldDate);
            finalDay = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(oldDate);
            dateValueTextView.setText(finalText + " @ " + finalTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * The gif dialog is used only when the new design is on and a gif is available; otherwise a
     * modal, non-cancelable progress dialog is shown.
     */
    private void createProgressBar() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null) {
                gifDialog.show();
            }
        } else
            try {
                mProgressDialog = Utils.showProgressDialog(this,
                        com.jalvivio.client.android.app.orderahead.R.string.loading_title_label,
                        com.jalvivio.client.android.app.orderahead.R.string.loading_text_label);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

    }

    /**
     * The branch test must match createProgressBar so that whichever dialog was shown is the one
     * dismissed.
     */
    private void dismissProgressBar() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null && gifDialog.isShowing()) {
                gifDialog.dismiss();
            }
        } else
            try {
                if (null != mProgressDialog && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    // Cleared so the next createProgressBar builds a new dialog instead of reusing
                    // a dismissed one.
                    mProgressDialog = null;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();

            }


    }


    private void showDialog(String title, String msg) {

        CustomDialogModal.newInstance(this, title, msg,
                getString(com.jalvivio.client.android.app.orderahead.R.string.ok),
                CustomDialogModal.DialogType.ALERTTITLE,
                new DialogClickListner() {
                    @Override
                    public void onClick(int selectedID, Dialog dialog, String selectedString) {
                        if (selectedID == com.jalvivio.client.android.app.orderahead.R.id.okButton) {
                            dialog.dismiss();

                        }
                    }
                });

    }


    /**
     * Limits the picker to dates from now through one year ahead, then recolors its spinners.
     */
    public void setFontForDatePicker(Activity activity, DatePicker datePicker) {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            datePicker.setMinDate(System.currentTimeMillis()); // today
        } else {
            // On older platforms the minimum is set one second back, so the current moment is
            // still allowed as a date.
            datePicker.setMinDate(System.currentTimeMillis() - 1000);
        }

        final java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.YEAR, 1);

        datePicker.setMaxDate(c.getTimeInMillis());
        initLollipop(activity, datePicker);
    }

    public void setFontForTimePicker(Activity activity, TimePicker timePicker) {
        initLollipopTimePicker(activity, timePicker);
    }

    /**
     * Reaches the date picker's internal spinner fields by reflection to recolor them. Where those
     * fields don't exist, the spinners are found through the system view ids instead.
     */
    private void initLollipop(Activity activity, DatePicker pickerNew) {
        try {
            Field mDelegate = pickerNew.getClass().getDeclaredField("mDelegate");
            mDelegate.setAccessible(true);
            Object spinner = mDelegate.get(pickerNew);
            Field dayPicker = spinner.getClass().getDeclaredField("mDaySpinner");
            setFont(activity, spinner, dayPicker);

            Field monthPicker = spinner.getClass().getDeclaredField("mMonthSpinner");
            setFont(activity, spinner, monthPicker);

            Field yearPicker = spinner.getClass().getDeclaredField("mYearSpinner");
            setFont(activity, spinner, yearPicker);
        } catch (Exception e) {
            Log.e("Jalvivio", "initLollipop: ", e);
            // Newer platforms no longer expose the spinner fields; fall back to the system view ids
            if (e instanceof NoSuchFieldException) {
                {
                    NumberPicker dayPicker = pickerNew.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
                    NumberPicker monthPicker = pickerNew.findViewById(Resources.getSystem().getIdentifier("month", "id", "android"));
                    NumberPicker yearPicker = pickerNew.findViewById(Resources.getSystem().getIdentifier("year", "id", "android"));

                    // From Android Q on, NumberPicker has a public setTextColor; before that the
                    // paint and input text are recolored through setNumberPickerFont. On Q and
                    // later the found pickers are used without a null check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        dayPicker.setTextColor(pickersTextFontColor);
                        monthPicker.setTextColor(pickersTextFontColor);
                        yearPicker.setTextColor(pickersTextFontColor);

                    } else {
                        setNumberPickerFont(dayPicker);
                        setNumberPickerFont(monthPicker);
                        setNumberPickerFont(yearPicker);
                    }
                }
            }
        }

    }


    private void initKitkat(Activity activity, DatePicker pickerNew) {

        try {

            Field dayPicker = pickerNew.getClass().getDeclaredField("mDaySpinner");
            setFont(activity, pickerNew, dayPicker);

            Field monthPicker = pickerNew.getClass().getDeclaredField("mMonthSpinner");
            setFont(activity, pickerNew, monthPicker);

            Field yearPicker = pickerNew.getClass().getDeclaredField("mYearSpinner");
            setFont(activity, pickerNew, yearPicker);

        } catch (SecurityException e) {
            Log.d("ERROR", e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.d("ERROR", e.getMessage());
        } catch (IllegalAccessException e) {
            Log.d("ERROR", e.getMessage());
        } catch (Exception e) {
            Log.d("ERROR", Log.getStackTraceString(e));
        }
    }

    /**
     * Recolors one spinner field of the given holder object: its selector wheel paint and its
     * input text. It needs a view with the system id "month" in the activity, because that view's
     * class is where the private field names are looked up. Any reflection failure is thrown to
     * the caller.
     */
    private void setFont(Activity activity, Object spinnerOwner, Field spinnerField) throws Exception {
        spinnerField.setAccessible(true);
        Object spinnerView = spinnerField.get(spinnerOwner);
        ((View) spinnerView).setVisibility(View.VISIBLE);
        ((View) spinnerView).setPadding(-2, 0, -2, 0);

        ViewGroup monthPicker = (ViewGroup) activity.findViewById(
                Resources.getSystem().getIdentifier("month",
                        "id", "android"));

        Field inputTextField = monthPicker.getClass()
                .getDeclaredField("mInputText");

        inputTextField.setAccessible(true);
        Object inputTextView = inputTextField.get(spinnerView);
        Field selectorWheelPaintField = monthPicker.getClass()
                .getDeclaredField("mSelectorWheelPaint");
        selectorWheelPaintField.setAccessible(true);

        Object selectorWheelPaint = selectorWheelPaintField.get(spinnerView);
        ((Paint) selectorWheelPaint).setColor(pickersTextFontColor);
        ((TextView) inputTextView).setTextColor(pickersTextFontColor);
    }


    /**
     * Same approach as initLollipop, applied to the hour, minute and AM/PM spinners.
     */
    private void initLollipopTimePicker(Activity activity, TimePicker timePicker) {
        try {
            Field mDelegate = timePicker.getClass().getDeclaredField("mDelegate");
            mDelegate.setAccessible(true);
            Object spinner = mDelegate.get(timePicker);

            Field hourPicker = spinner.getClass().getDeclaredField("mHourSpinner");
            setFont(activity, spinner, hourPicker);

            Field minutePicker = spinner.getClass().getDeclaredField("mMinuteSpinner");
            setFont(activity, spinner, minutePicker);

            Field amPmPicker = spinner.getClass().getDeclaredField("mAmPmSpinner");
            setFont(activity, spinner, amPmPicker);

        } catch (Exception e) {
            Log.e("Jalvivio", "initLollipopTimePicker: ", e);
            if (e instanceof NoSuchFieldException) {
                {
                    NumberPicker minuteSpinner = timePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
                    NumberPicker hourSpinner = timePicker.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android"));
                    NumberPicker amPmSpinner = timePicker.findViewById(Resources.getSystem().getIdentifier("amPm", "id", "android"));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        minuteSpinner.setTextColor(pickersTextFontColor);
                        hourSpinner.setTextColor(pickersTextFontColor);
                        amPmSpinner.setTextColor(pickersTextFontColor);
                    } else {
                        setNumberPickerFont(minuteSpinner);
                        setNumberPickerFont(hourSpinner);
                        setNumberPickerFont(amPmSpinner);
                    }
                }
            }
        }

    }


    /**
     * Recolors the wheel paint through reflection, then every EditText child, so the selected
     * value matches the wheel. Invalidating forces a redraw with the new colors. A null picker is
     * only logged.
     */
    private void setNumberPickerFont(NumberPicker numberPicker) {
        if (numberPicker != null) {
            Log.d("Jalvivio", "initLollipopTimePicker: Time Picker not null");

            try {
                final Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);
                ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(pickersTextFontColor);
            } catch (Exception e) {
                Log.e("Jalvivio", "setNumberPickerFont: ", e);

            }
            final int count = numberPicker.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = numberPicker.getChildAt(i);

                if (child instanceof EditText)
                    ((EditText) child).setTextColor(pickersTextFontColor);
            }
            numberPicker.invalidate();

        } else {
            Log.d("Jalvivio", "initLollipopTimePicker: Time Picker is null");
        }
    }

    private void initKitkatTimePicker(Activity activity, TimePicker timePiker) {

        try {
            Field hourPicker = timePiker.getClass().getDeclaredField("mHourSpinner");
            setFont(activity, timePiker, hourPicker);

            Field minutePicker = timePiker.getClass().getDeclaredField("mMinuteSpinner");
            setFont(activity, timePiker, minutePicker);

            Field amPmPicker = timePiker.getClass().getDeclaredField("mAmPmSpinner");
            setFont(activity, timePiker, amPmPicker);

        } catch (SecurityException e) {
            Log.d("ERROR", e.toString());
        } catch (IllegalArgumentException e) {
            Log.d("ERROR", e.toString());
        } catch (IllegalAccessException e) {
            Log.d("ERROR", e.toString());
        } catch (Exception e) {
            Log.d("ERROR", e.toString());
        }
    }




    /**
     * Caches the system id of the picker input field for setNumberPickerTextColor, then colors
     * each time spinner that is present blue.
     */
    public void changeTimePickerTextColor() {
        Resources systemResources = Resources.getSystem();

        final int numberPickerInputIdentifier = systemResources.getIdentifier("numberpicker_input", "id", "android");

        mNumberPickerInputId = numberPickerInputIdentifier;

        final int hourNumberPickerIdentifier = systemResources.getIdentifier("hour", "id", "android");
        final View hourNumberPickerView = timeSelectionAlertTimePicker.findViewById(hourNumberPickerIdentifier);

        if (hourNumberPickerView != null) {
            setNumberPickerTextColor(hourNumberPickerView, Color.BLUE);
        }

        final int minutesNumberPickerIdentifier = systemResources.getIdentifier("minute", "id", "android");
        final View minutesNumberPickerView = timeSelectionAlertTimePicker.findViewById(minutesNumberPickerIdentifier);

        if (minutesNumberPickerView != null) {
            setNumberPickerTextColor(minutesNumberPickerView, Color.BLUE);
        }

        final int amPmPickerIdentifier = systemResources.getIdentifier("amPm", "id", "android");
        final View amPmPickerView = timeSelectionAlertTimePicker.findViewById(amPmPickerIdentifier);

        if (amPmPickerView != null) {
            setNumberPickerTextColor(amPmPickerView, Color.BLUE);
        }
    }

    /**
     * Relies on mNumberPickerInputId having been set by changeTimePickerTextColor; the input view
     * found there is used without a null check.
     */
    private void setNumberPickerTextColor(View numberPicker, int color) {
        final TextView et = (TextView) numberPicker.findViewById(mNumberPickerInputId);
        et.setTextColor(color);
    }

    private void showMenuScreen(boolean isFrom) {
        // The guide id is stored as a string and parsed as an int only when isMMEnabled is set; a
        // non-numeric value would throw here.
        MenuActivity.start(this, mStore, storeId, isMMEnabled ? Integer.parseInt(getLastOrderGuideId()) : 0, false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // With no basket id and the MM provider off, the empty-basket view is shown and any
        // pending deep link flag is cleared.
        if (!isMMEnabled && TextUtils.isEmpty(getBasketId())) {
            basketContainerFrameLayout.setVisibility(View.GONE);
            Utils.showOrderProgressBar(this, layoutOrderProgressBar, "");
            noBasketContainerLinearLayout.setVisibility(View.VISIBLE);
            if (Splash_Screen.isDeepLinkingEnabled)
                Splash_Screen.isDeepLinkingEnabled = false;
        } else {
            basketContainerFrameLayout.setVisibility(View.VISIBLE);
            noBasketContainerLinearLayout.setVisibility(View.GONE);

            mStore = getStoreObject();

            if (mStore != null)
                storeNameTextView.setText(!TextUtils.isEmpty(mStore.getName()) ? mStore.getName() : "");

            functionality();

            // Clears the flag that asks for the basket screen to be shown, so it is not reopened
            // on its own.
            saveIsBasketScreen(false);

            if (AppUtil.getScreen(this, 9, com.jalvivio.client.android.app.orderahead.R.array.screens_array) != null) {
                AppUtil.setGoogleAnalyticsScreenTracking(this,
                        AppUtil.getScreen(this, 9, com.jalvivio.client.android.app.orderahead.R.array.screens_array));
            }
        }
    }

    public String getBasketId() {
        return myPref.getStringValue("BasketID");

    }

    public void saveIsBasketScreen(boolean isFrom) {
        myPref.setBooleanValue("IsShowBasketScreen", isFrom);

    }
    public String getLastStoreID(){
        return myPref.getStringValue("storeId");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 256 is handled here; other codes fall through with no action.
            case 256:
                // Sorting the results puts any PERMISSION_DENIED (-1) first, so one binary search
                // tells whether any requested permission was refused; an empty result array counts
                // as granted.
                Arrays.sort(grantResults);
                if (Arrays.binarySearch(grantResults, PackageManager.PERMISSION_DENIED) >= 0)
                    Utils.showToastMessage(this, "Location permission is needed to curbside");
                else
                    validateRequest();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while any overlay alert is visible. Otherwise the first matching source
        // flag decides where back goes.
        if (!orderTypeAlertLayout.isShown() && !timeAlertLayout.isShown() && !timeSelectionAlertLayout.isShown() &&
                !deleteCouponAlertLayout.isShown() && !locationAlertMainLayout.isShown() && !curbsidePopupMainLayout.isShown()
                && !deleteAlertLayout.isShown() && !couponAlertLayout.isShown()) {
            if (isItemQuantityScreen)
                MenuActivity.start(this, mStore, storeId, isMMEnabled ? Integer.parseInt(getLastOrderGuideId()) : 0, true);
            else if (isClickedBasket)
                super.onBackPressed();
            else if (doesShowHomeScreen) {
                Utils.showHomeScreen(this);
                // Clears this task's activities so back from the home screen does not come back to
                // the basket.
                ActivityCompat.finishAffinity(this);
            } else if (isFromMenuScreen)
                MenuActivity.start(this, mStore, storeId, isMMEnabled ? Integer.parseInt(getLastOrderGuideId()) : 0, true);
            else {
                super.onBackPressed();
            }
        }
    }

    public String getLastOrderGuideId() {
        return myPref.getStringValue("order_or_store_id");
    }

    public void callMenuAPIForEdit(long productId, int itemPositiontoDelete) {
        searchID = String.valueOf(productId);
        searchProductID = productId;
        this.itemPositiontoDelete = itemPositiontoDelete;
        // The cached menu is refetched when the store changed and nothing is cached, or when the
        // cached text is empty; with any other cache the network is skipped. The length check
        // dereferences the stored value, so a missing key must come back as a non-null string.
        if ((isStoreChanged && myPref.getStringValue("menu_response") == null) || myPref.getStringValue("menu_response").length() == 0) {
            if (Utils.isNetworkAvailable(this)) {
                createProgressBar();
                apiService.getMenuForRestaurant(ApiBase.APP_API_KEY, getLastOrderGuideId());
            } else
                Utils.showInternetConnectionAlertMsg(this);
        } else {
            // With a usable cached menu, the parser is chosen by provider; if neither provider
            // flag is set, nothing happens.
            if (isOlOProviderEnabled) {
                getMenuResponseOLO(myPref.getStringValue("menu_response"), false);
            } else if (isMMProviderEnabled) {
                getMenuResponse(myPref.getStringValue("menu_response"), false);
            }
        }
    }

    private void getMenuResponseOLO(String menuResponse, boolean isError) {

        if (!isError && !TextUtils.isEmpty(menuResponse)) {
            JSONObject menuJson = null;
            try {
                menuJson = new JSONObject(menuResponse);
                // The id to search for is replaced with the basket product's own id, so the value
                // passed to callMenuAPIForEdit is not used for the match here.
                searchProductID = basketProductOLO.getProductId();
                menu = MenuJSON.fromJSON(menuJson, "mobile-app");
                if (menu != null && menu.getCategories() != null && menu.getCategories().size() > 0) {
                    // The response is saved only when it parses into a menu with at least one
                    // category.
                    if (mStore != null)
                        Utils.saveMenuResponse(mStore.getCode(), "Takeout",
                                menuResponse);

                    List<Category> categories = menu.getCategories();
                    if (categories != null && categories.size() > 0)
                        for (int i = 0; i < categories.size(); i++) {
                            List<Product> products = categories.get(i).getProducts();
                            if (products != null && products.size() > 0) {
                                for (int j = 0; j < products.size(); j++) {
                                    // The break leaves only the inner loop, so the outer loop
                                    // keeps scanning categories and a later category with the same
                                    // id overwrites the match.
                                    if (products.get(j).getId() == searchProductID) {
                                        menuResponseProduct = products.get(j);
                                        break;
                                    }
                                }
                            }
                        }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even after a parse failure or when no product matched, with menuResponseProduct
            // holding whatever it held before.
            callModifier(searchID, basketProductOLO);
        }
    }

    private void getMenuResponse(String response, boolean isError) {

        if (!isError) {
            if (!TextUtils.isEmpty(response)) {
                JSONObject menuJson = null;
                try {
                    menuJson = new JSONObject(response);
                    menu = MenuJSON.fromJSON(menuJson, "mobile-app");
                    if (menu != null && menu.getCategories() != null && menu.getCategories().size() > 0)
                        for (int i = 0; i < menu.getCategories().size(); i++) {
                            List<Product> productsList = menu.getCategories().get(i).getProducts();

                            for (int j = 0; j < productsList.size(); j++) {
                                List<GroupItems> itemLists = productsList.get(j).getItemList();
                                for (int k = 0; k < itemLists.size(); k++
                                ) {
                                    if (itemLists.get(k).getItems().size() > 0) {
                                        List<GroupItems> groups = itemLists.get(k).getItems();
                                        for (int l = 0; l < groups.size(); l++) {
                                            // Ids are matched case-insensitively. A group item
                                            // whose child list holds the id is picked as the
                                            // option, not the child itself; the break only leaves
                                            // the innermost loop, so later matches overwrite
                                            // earlier ones.
                                            if (searchID.equalsIgnoreCase(groups.get(l).getId())) {
                                                option = itemLists.get(k);
                                                break;
                                            }
                                        }


                                    } else {
                                        if (searchID.equalsIgnoreCase(itemLists.get(k).getId())) {
                                            option = itemLists.get(k);
                                            break;
                                        }
                                    }
                                }

                            }
                        }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The item screen is opened whenever the response is not flagged as an error, even if
            // the text was empty or unparsable, so menu and option keep their previous values.
            Intent itemQuantityIntent = new Intent(BasketActivity.this, AddItemQuantityActivity.class);
            itemQuantityIntent.putExtra("BackgroundImageUrl", menu.getImagePath() + option.getImage());
            itemQuantityIntent.putExtra("BackgroundImageBaseUrl", menu.getImagePath());
            itemQuantityIntent.putExtra("MenuName", option.getName());
            itemQuantityIntent.putExtra("MenuDescription", option.getDescription());
            itemQuantityIntent.putExtra("itemprice", "" + option.getMinimumPrice());
            itemQuantityIntent.putExtra("maximum_price", "" + option.getMaximumPrice());
            itemQuantityIntent.putExtra("front_end_description", option.getFrontEndDescription());
            itemQuantityIntent.putExtra("itemcalories", option.getCalorieDefault());
            itemQuantityIntent.putExtra("catering_item", option);
            itemQuantityIntent.putExtra("isEditItem", true);
            itemQuantityIntent.putExtra("itemPositiontoDelete", itemPositiontoDelete);
            BasketActivity.this.startActivity(itemQuantityIntent);

            // Only the plain progress dialog is dismissed here; the gif dialog shown by
            // createProgressBar stays as it is.
            if (null != mProgressDialog) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } else
            Toast.makeText(getApplicationContext(),
                    getString(com.jalvivio.client.android.app.orderahead.R.string.error), Toast.LENGTH_SHORT).show();
    }

    private void getCateringMayWeSuggesedtList() {

        // Same cache rule as callMenuAPIForEdit: fetch only when the cached menu is missing after
        // a store change, or empty.
        if ((isStoreChanged && myPref.getStringValue("menu_response") == null) || myPref.getStringValue("menu_response").length() == 0)
            if (Utils.isNetworkAvailable(this)) {
                createProgressBar();
                apiService.getMenuForRestaurant(ApiBase.APP_API_KEY, getLastOrderGuideId());
                // Set after the request is issued so the menu response can be routed to the
                // suggestion flow rather than the edit flow.
                isMenuAPICallforMayWeSuggestFlow = true;
            } else
                Utils.showInternetConnectionAlertMsg(this);
        else
            getSuggestedItemList(myPref.getStringValue("menu_response"), false);

    }

    /**
     * Builds the "may we suggest" list from the menu response and then opens either the suggestion
     * screen or the order screen. It only runs when the feature flag is on, a store id is set, and
     * that store differs from the last one saved under "mayWeSuggestEnabledStore". So suggestions
     * show at most once per store in a row, and picking the same store again goes straight to
     * PlaceOrderActivity. When isError is true it only shows an error toast; in every case the
     * progress dialog is dismissed at the end.
     */
    private void getSuggestedItemList(String response, boolean isError) {
        if (!isError) {
            List<SuggestedItems> suggestedList = new ArrayList<>();
            List<String> requestedList = new ArrayList<>();
            boolean isMayWeSuggestEnable = getResources().getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.basket_is_may_we_suggest_enable);
            String storeIdpref = myPref.getStringValue("mayWeSuggestEnabledStore");
            // Compared with equalsIgnoreCase, so store ids that differ only in letter case count
            // as the same store, and suggestions are skipped.
            if (isMayWeSuggestEnable && !TextUtils.isEmpty(storeId) && !storeId.equalsIgnoreCase(storeIdpref)) {
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                    // The requested item ids come from the saved "catering_item_request" JSON,
                    // reading "itemId" from each entry of its "items" array. A missing itemId adds
                    // an empty string, which matches no real group id.
                    JSONObject jsonObject = new JSONObject(myPref.getStringValue("catering_item_request"));
                    if (jsonObject.getJSONArray("items") != null) {
                        // getJSONArray is called again on every pass of the loop. It reads the
                        // same array each time, so the loop runs once per requested item.
                        for (int j = 0; j < jsonObject.getJSONArray("items").length(); j++) {
                            requestedList.add(jsonObject.getJSONArray("items").getJSONObject(j).optString("itemId"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The parsed menu is kept in the field and walked to collect suggestions. Only
                // groups and their direct child items whose id is in requestedList add their
                // suggested items.
                menu = MenuJSON.fromJSON(object, "mobile-app");
                for (int index = 0; index < menu.getCategories().size(); index++) {
                    List<Product> products = ((Category) menu.getCategories().get(index)).getProducts();
                    if (products != null && !products.isEmpty()) {
                        for (int subIndex = 0; subIndex < products.size(); subIndex++) {
                            Product product = products.get(subIndex);
                            List<GroupItems> groupItems = product.getItemList();
                            if (groupItems != null && !groupItems.isEmpty()) {
                                for (int groupIndex = 0; groupIndex < groupItems.size(); groupIndex++) {
                                    String groupItemsId = groupItems.get(groupIndex).getId();
                                    List<SuggestedItems> dataList = groupItems.get(groupIndex).getSuggestedItems();
                                    // Suggestions are gathered only from groups the user actually
                                    // requested. A group that is not requested still has its child
                                    // items checked below.
                                    if (requestedList.contains(groupItemsId)) {
                                        if (dataList != null && !dataList.isEmpty()) {
                                            for (int suggestedIndex = 0; suggestedIndex < dataList.size(); suggestedIndex++) {
                                                String dataId = dataList.get(suggestedIndex).getItemId();
                                                String dataName = dataList.get(suggestedIndex).getItemName();
                                                boolean isAlreadyContains = false;
                                                // Linear de-duplication by item id, ignoring letter
                                                // case. The first name seen for an id is kept, so
                                                // the order of groups decides which name wins.
                                                for (int suggestedListIndex = 0; suggestedListIndex < suggestedList.size(); suggestedListIndex++) {
                                                    if (suggestedList.get(suggestedListIndex).getItemId().equalsIgnoreCase(dataId)) {
                                                        isAlreadyContains = true;
                                                        break;
                                                    }
                                                }
                                                if (!isAlreadyContains) {
                                                    SuggestedItems suggestedItems = new SuggestedItems();
                                                    suggestedItems.setItemId(dataId);
                                                    suggestedItems.setItemName(dataName);
                                                    suggestedList.add(suggestedItems);
                                                }
                                            }
                                        }
                                    }
                                    // The child items of a group are checked whether or not the
                                    // parent group was requested, so a requested child can add
                                    // suggestions under an unrequested parent.
                                    List<GroupItems> groupChildItems = groupItems.get(groupIndex).getItems();
                                    if (groupChildItems != null && groupChildItems.size() > 0) {
                                        for (int childIndex = 0; childIndex < groupChildItems.size(); childIndex++) {
                                            String childId = groupChildItems.get(childIndex).getId();
                                            List<SuggestedItems> childDataList = groupChildItems.get(childIndex).getSuggestedItems();
                                            if (requestedList.contains(childId)) {
                                                if (childDataList != null && childDataList.size() > 0) {
                                                    for (int childSuggestedIndex = 0; childSuggestedIndex < childDataList.size(); childSuggestedIndex++) {
                                                        String childDataId = childDataList.get(childSuggestedIndex).getItemId();
                                                        String childDataName = childDataList.get(childSuggestedIndex).getItemName();
                                                        boolean isContainsSuggestedItem = false;
                                                        // Same case-insensitive de-duplication as for
                                                        // groups. Both levels share suggestedList, so an id
                                                        // suggested by a parent and by a child appears once.
                                                        for (int finalIndex = 0; finalIndex < suggestedList.size(); finalIndex++) {
                                                            if (suggestedList.get(finalIndex).getItemId().equalsIgnoreCase(childDataId)) {
                                                                isContainsSuggestedItem = true;
                                                                break;
                                                            }
                                                        }
                                                        if (!isContainsSuggestedItem) {
                                                            SuggestedItems childSuggestedItems = new SuggestedItems();
                                                            childSuggestedItems.setItemId(childDataId);
                                                            childSuggestedItems.setItemName(childDataName);
                                                            suggestedList.add(childSuggestedItems);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Rebuild the menu groups, keeping only the suggested items
                JSONArray suggestedJsonArray = new JSONArray();
                // The raw menu JSON is walked a second time to copy out, group by group, only the
                // entries whose id is in suggestedList. The groups built here take the "sequence"
                // of their category, not of the group itself, so the later sort orders them by
                // category position.
                if (!suggestedList.isEmpty()) {
                    try {
                        new Menu();
                        // Expected path: menus[] -> categories[] -> groups[] -> items.parent[] ->
                        // items[] for nested entries, and groups[] -> items.item[] for flat
                        // entries. Any level that is missing or empty is skipped.
                        JSONArray jsonArray = object.optJSONArray("menus");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int menuIndex = 0; menuIndex < jsonArray.length(); menuIndex++) {
                                JSONArray jsonArray1 = jsonArray.optJSONObject(menuIndex).optJSONArray("categories");
                                if (jsonArray1 != null && jsonArray1.length() > 0) {
                                    for (int menuIndex1 = 0; menuIndex1 < jsonArray1.length(); menuIndex1++) {
                                        JSONObject jsonObject = jsonArray1.optJSONObject(menuIndex1);
                                        JSONArray jsonArray2 = jsonObject.optJSONArray("groups");
                                        if (jsonArray2 != null && jsonArray2.length() > 0) {
                                            for (int menuIndex2 = 0; menuIndex2 < jsonArray2.length(); menuIndex2++) {
                                                JSONObject sourceGroup = jsonArray2.optJSONObject(menuIndex2);
                                                if (sourceGroup != null) {
                                                    JSONObject groupItems = sourceGroup.optJSONObject("items");
                                                    JSONArray jsonArray3 = groupItems.optJSONArray("parent");
                                                    if (jsonArray3 != null && jsonArray3.length() > 0) {
                                                        for (int subIndex = 0; subIndex < jsonArray3.length(); subIndex++) {
                                                            JSONObject jsonObject2 = jsonArray3.optJSONObject(subIndex);
                                                            JSONArray jsonArray4 = jsonObject2.optJSONArray("items");
                                                            if (jsonArray4 != null && jsonArray4.length() > 0) {
                                                                for (int i = 0; i < jsonArray4.length(); i++) {
                                                                    JSONObject jsonObject3 = jsonArray4.optJSONObject(i);
                                                                    String itemId = jsonObject3.optString("id");
                                                                    for (int finalIndex = 0; finalIndex < suggestedList.size(); finalIndex++) {
                                                                        // One source item can match several entries of
                                                                        // suggestedList only if those ids differ just in
                                                                        // letter case. De-duplication above prevents that,
                                                                        // so each item is copied at most once per source
                                                                        // position.
                                                                        boolean isContains = suggestedList.get(finalIndex).getItemId().equalsIgnoreCase(itemId);
                                                                        if (isContains) {
                                                                            boolean isAlreadyContainsItem = false;
                                                                            if (suggestedJsonArray.length() > 0) {
                                                                                int suggestedItemPosition = 0;
                                                                                // Looks for an output group already created for this
                                                                                // sourceGroup by id, ignoring case. This
                                                                                // lets items from several parents of one group merge
                                                                                // into a single output group.
                                                                                for (int suggestedPosition = 0; suggestedPosition < suggestedJsonArray.length(); suggestedPosition++) {
                                                                                    JSONObject suggestedItem = suggestedJsonArray.getJSONObject(suggestedPosition);
                                                                                    String suggestedId = suggestedItem.optString("id");
                                                                                    if (suggestedId.equalsIgnoreCase(sourceGroup.optString("id"))) {
                                                                                        isAlreadyContainsItem = true;
                                                                                        suggestedItemPosition = suggestedPosition;
                                                                                        break;
                                                                                    }
                                                                                }
                                                                                if (isAlreadyContainsItem) {
                                                                                    // The existing output group already has a "parent"
                                                                                    // array, so the item is added under the matching
                                                                                    // parent if there is one; otherwise a new parent
                                                                                    // entry is appended.
                                                                                    if (suggestedJsonArray.getJSONObject(suggestedItemPosition).optJSONObject("items").optJSONArray("parent") != null && suggestedJsonArray.getJSONObject(suggestedItemPosition).optJSONObject("items").optJSONArray("parent").length() > 0) {
                                                                                        boolean containsParentData = false;
                                                                                        int suggestedParentPosition = 0;
                                                                                        for (int suggestedPosition = 0; suggestedPosition < suggestedJsonArray.getJSONObject(suggestedItemPosition).optJSONObject("items").optJSONArray("parent").length(); suggestedPosition++) {
                                                                                            // parentId does not change inside this loop. It is
                                                                                            // the id of the source parent (jsonObject2) that
                                                                                            // holds the current item.
                                                                                            String parentId = jsonObject2.optString("id");
                                                                                            JSONObject suggestedParentItem = suggestedJsonArray.getJSONObject(suggestedItemPosition).optJSONObject("items").optJSONArray("parent").getJSONObject(suggestedPosition);
                                                                                            String suggestedParentId = suggestedParentItem.optString("id");
                                                                                            if (suggestedParentId.equalsIgnoreCase(parentId)) {
                                                                                                containsParentData = true;
                                                                                                suggestedParentPosition = suggestedPosition;
                                                                                                break;
                                                                                            }
                                                                                        }
                                                                                        if (containsParentData) {
                                                                                            // Appends to the existing parent entry in place.
                                                                                            // JSONObject and JSONArray hold references, so
                                                                                            // changing the nested array updates
                                                                                            // suggestedJsonArray directly.
                                                                                            suggestedJsonArray.getJSONObject(suggestedItemPosition).optJSONObject("items").optJSONArray("parent").getJSONObject(suggestedParentPosition).getJSONArray("items").put(jsonObject3);
                                                                                        } else {
                                                                                            JSONObject suggestedItem = suggestedJsonArray.getJSONObject(suggestedItemPosition);
                                                                                            // A new parent entry copies the display fields of
                                                                                            // the source parent as strings through optString.
                                                                                            // Missing fields become empty strings, and
                                                                                            // "sequence" is stored as a string here.
                                                                                            JSONObject parentObject = new JSONObject();
                                                                                            JSONArray jsonArray9 = new JSONArray();
                                                                                            jsonArray9.put(jsonObject3);
                                                                                            parentObject.put("id", jsonObject2.optString("id"));
                                                                                            parentObject.put("name", jsonObject2.optString("name"));
                                                                                            parentObject.put("alias", jsonObject2.optString("alias"));
                                                                                            parentObject.put("description", jsonObject2.optString("description"));
                                                                                            parentObject.put("frontendDescription", jsonObject2.optString("frontendDescription"));
                                                                                            parentObject.put("image", jsonObject2.optString("image"));
                                                                                            parentObject.put("sequence", jsonObject2.optString("sequence"));
                                                                                            parentObject.put("items", jsonArray9);
                                                                                            JSONArray jsonArray10 = suggestedItem.getJSONObject("items").getJSONArray("parent");
                                                                                            jsonArray10.put(parentObject);
                                                                                        }
                                                                                    } else {
                                                                                        // The output group exists but has no "parent" array
                                                                                        // yet, for example when it was first made from a
                                                                                        // flat "item" entry. A one-element parent array is
                                                                                        // created for it.
                                                                                        JSONObject suggestedItem = suggestedJsonArray.getJSONObject(suggestedItemPosition);
                                                                                        JSONArray jsonArray7 = new JSONArray();
                                                                                        JSONObject parentItems = new JSONObject();
                                                                                        JSONArray jsonArray8 = new JSONArray();
                                                                                        jsonArray8.put(jsonObject3);
                                                                                        parentItems.put("id", jsonObject2.optString("id"));
                                                                                        parentItems.put("name", jsonObject2.optString("name"));
                                                                                        parentItems.put("alias", jsonObject2.optString("alias"));
                                                                                        parentItems.put("description", jsonObject2.optString("description"));
                                                                                        parentItems.put("frontendDescription", jsonObject2.optString("frontendDescription"));
                                                                                        parentItems.put("image", jsonObject2.optString("image"));
                                                                                        parentItems.put("sequence", jsonObject2.optString("sequence"));
                                                                                        parentItems.put("items", jsonArray8);
                                                                                        jsonArray7.put(parentItems);
                                                                                        suggestedItem.getJSONObject("items").put("parent", jsonArray7);
                                                                                    }
                                                                                } else {
                                                                                    // There is no output group for this source group
                                                                                    // yet, so one is created with a single parent
                                                                                    // holding this item. The same shape is built in the
                                                                                    // branch below for when the output array is still
                                                                                    // empty.
                                                                                    JSONObject groupObject = new JSONObject();
                                                                                    groupObject.put("id", sourceGroup.optString("id"));
                                                                                    groupObject.put("name", sourceGroup.optString("name"));
                                                                                    groupObject.put("sequence", jsonObject.optString("sequence"));
                                                                                    JSONObject items = new JSONObject();
                                                                                    JSONArray jsonArray7 = new JSONArray();
                                                                                    JSONObject parentItems = new JSONObject();
                                                                                    JSONArray jsonArray8 = new JSONArray();
                                                                                    jsonArray8.put(jsonObject3);
                                                                                    parentItems.put("id", jsonObject2.optString("id"));
                                                                                    parentItems.put("name", jsonObject2.optString("name"));
                                                                                    parentItems.put("alias", jsonObject2.optString("alias"));
                                                                                    parentItems.put("description", jsonObject2.optString("description"));
                                                                                    parentItems.put("frontendDescription", jsonObject2.optString("frontendDescription"));
                                                                                    parentItems.put("image", jsonObject2.optString("image"));
                                                                                    parentItems.put("sequence", jsonObject2.optString("sequence"));
                                                                                    parentItems.put("items", jsonArray8);
                                                                                    jsonArray7.put(parentItems);
                                                                                    items.put("parent", jsonArray7);
                                                                                    groupObject.put("items", items);
                                                                                    suggestedJsonArray.put(groupObject);
                                                                                }
                                                                            } else {
                                                                                // First entry of the output array. The shape matches
                                                                                // the branch above: id, name, category sequence, and
                                                                                // items.parent with one parent holding one item.
                                                                                JSONObject groupObject = new JSONObject();
                                                                                groupObject.put("id", sourceGroup.optString("id"));
                                                                                groupObject.put("name", sourceGroup.optString("name"));
                                                                                groupObject.put("sequence", jsonObject.optString("sequence"));
                                                                                JSONObject items = new JSONObject();
                                                                                JSONArray jsonArray7 = new JSONArray();
                                                                                JSONObject parentItems = new JSONObject();
                                                                                JSONArray jsonArray8 = new JSONArray();
                                                                                jsonArray8.put(jsonObject3);
                                                                                parentItems.put("id", jsonObject2.optString("id"));
                                                                                parentItems.put("name", jsonObject2.optString("name"));
                                                                                parentItems.put("alias", jsonObject2.optString("alias"));
                                                                                parentItems.put("description", jsonObject2.optString("description"));
                                                                                parentItems.put("frontendDescription", jsonObject2.optString("frontendDescription"));
                                                                                parentItems.put("image", jsonObject2.optString("image"));
                                                                                parentItems.put("sequence", jsonObject2.optString("sequence"));
                                                                                parentItems.put("items", jsonArray8);
                                                                                jsonArray7.put(parentItems);
                                                                                items.put("parent", jsonArray7);
                                                                                groupObject.put("items", items);
                                                                                suggestedJsonArray.put(groupObject);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Flat items sit directly under the group's
                                                    // "items.item" array, with no parent level. They are
                                                    // merged into the same output group as the nested
                                                    // items, under an "item" key.
                                                    JSONArray childJsonArray = groupItems.optJSONArray("item");
                                                    if (childJsonArray != null && childJsonArray.length() > 0) {
                                                        for (int childIndex = 0; childIndex < childJsonArray.length(); childIndex++) {
                                                            JSONObject flatItem = childJsonArray.optJSONObject(childIndex);
                                                            String id = flatItem.optString("id");
                                                            for (int finalChildIndex = 0; finalChildIndex < suggestedList.size(); finalChildIndex++) {
                                                                boolean isFromSuggestedList = suggestedList.get(finalChildIndex).getItemId().equalsIgnoreCase(id);
                                                                if (isFromSuggestedList) {
                                                                    boolean isContainsSuggestedItem = false;
                                                                    if (suggestedJsonArray.length() > 0) {
                                                                        int suggestedItemPosition = 0;
                                                                        for (int suggestedPosition = 0; suggestedPosition < suggestedJsonArray.length(); suggestedPosition++) {
                                                                            JSONObject suggestedItem = suggestedJsonArray.getJSONObject(suggestedPosition);
                                                                            String suggestedId = suggestedItem.optString("id");
                                                                            // Group lookup is the same as for nested items, so
                                                                            // flat and nested matches from one source group end
                                                                            // up in one output group.
                                                                            if (suggestedId.equalsIgnoreCase(sourceGroup.optString("id"))) {
                                                                                isContainsSuggestedItem = true;
                                                                                suggestedItemPosition = suggestedPosition;
                                                                                break;
                                                                            }
                                                                        }
                                                                        if (isContainsSuggestedItem) {
                                                                            // Append to the existing flat "item" array, or
                                                                            // create it when the group so far only holds parent
                                                                            // entries.
                                                                            if (suggestedJsonArray.getJSONObject(suggestedItemPosition).optJSONObject("items").optJSONArray("item") != null && suggestedJsonArray.getJSONObject(suggestedItemPosition).optJSONObject("items").optJSONArray("item").length() > 0) {
                                                                                suggestedJsonArray.getJSONObject(suggestedItemPosition).optJSONObject("items").optJSONArray("item").put(flatItem);
                                                                            } else {
                                                                                JSONObject suggestedItem = suggestedJsonArray.getJSONObject(suggestedItemPosition);
                                                                                JSONArray jsonArray7 = new JSONArray();
                                                                                jsonArray7.put(flatItem);
                                                                                suggestedItem.getJSONObject("items").put("item", jsonArray7);
                                                                            }
                                                                        } else {
                                                                            JSONObject groupObject = new JSONObject();
                                                                            groupObject.put("id", sourceGroup.optString("id"));
                                                                            groupObject.put("name", sourceGroup.optString("name"));
                                                                            groupObject.put("sequence", jsonObject.optString("sequence"));
                                                                            JSONObject items = new JSONObject();
                                                                            JSONArray jsonArray7 = new JSONArray();
                                                                            jsonArray7.put(flatItem);
                                                                            items.put("item", jsonArray7);
                                                                            groupObject.put("items", items);
                                                                            suggestedJsonArray.put(groupObject);
                                                                        }
                                                                    } else {
                                                                        JSONObject groupObject = new JSONObject();
                                                                        groupObject.put("id", sourceGroup.optString("id"));
                                                                        groupObject.put("name", sourceGroup.optString("name"));
                                                                        groupObject.put("sequence", jsonObject.optString("sequence"));
                                                                        JSONObject items = new JSONObject();
                                                                        JSONArray jsonArray7 = new JSONArray();
                                                                        jsonArray7.put(flatItem);
                                                                        items.put("item", jsonArray7);
                                                                        groupObject.put("items", items);
                                                                        suggestedJsonArray.put(groupObject);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Saved even when empty, so "mayWeSuggestData" never keeps suggestions from an
                // earlier store after this point.
                myPref.setStringValue("mayWeSuggestData", suggestedJsonArray.toString());
                List<Product> productList = new ArrayList<>();
                try {
                    if (suggestedJsonArray.length() > 0) {
                        for (int i = 0; i < suggestedJsonArray.length(); i++) {
                            // Each output group is turned into a Product only to count and sort
                            // them. The list is not passed on; the next screen reads from the
                            // saved preference.
                            productList.add(ProductJSON.fromJSON(suggestedJsonArray.optJSONObject(i), "mobile-app", ""));
                        }
                    }
                    // Sorts by sequence, which for these groups is the category sequence copied in
                    // above.
                    Collections.sort(productList, new SortCategoryList());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The store is marked as shown only when there is at least one suggestion. A store
                // with no suggestions will be checked again on the next call.
                if (productList.size() > 0) {
                    myPref.setStringValue("mayWeSuggestEnabledStore", storeId);
                    startActivity(MayWeSuggestActivity.getIntent(this, mStore));
                } else {
                    Intent intent = new Intent(this, PlaceOrderActivity.class);
                    intent.putExtra("Store", mStore);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(this, PlaceOrderActivity.class);
                intent.putExtra("Store", mStore);
                startActivity(intent);
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(com.jalvivio.client.android.app.orderahead.R.string.error), Toast.LENGTH_SHORT).show();
        }
        // Runs on both success and error, so the dialog made by createProgressBar is always
        // closed. The field is set to null so a later call does not dismiss it twice.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void ShowAlcoholAlert() {
        alocoholContentAlertTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the order type update against the OPENDINING provider. With a loyalty card number, an
     * authorization grant is requested first and CURRENT_API_CALL tells the response handler to
     * continue with the order tag update. Without one, the basket is updated directly with an
     * empty second argument.
     */
    public void setOrderTypeValueUpdated() {
        createProgressBar();
        ApiProvider.getInstance();
        // The provider is set before any request, so apiService calls go to OPENDINING.
        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            // Must be set before the request, because the response handler uses it to know which
            // step comes next.
            CURRENT_API_CALL = "post_update_order_tag";
            // Marks that this grant request comes from the order type update and not from the
            // first load.
            isFirstCall = false;
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),
                    myPref.getStringValue("emailaddress"));
        } else {
            apiService.makeOrderTypeUpdateOD(getBasketId(), "", orderingFor, finalDay, finalTime);

        }
    }

    /**
     * Handles the basket validation result. If "valid" is true, card holders go to payment and
     * everyone else goes to contact info first. If it is false, the server's error_type text is
     * shown as-is; a missing value gives an empty toast. A response that is not JSON is only
     * logged, and the user stays on this screen.
     */
    private void validateBasketResponseOpenDining(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isValidate = jsonObject.optBoolean("valid");
            String errorType = jsonObject.optString("error_type");
            if (isValidate) {
                // Has a card number means a signed-in loyalty user, so contact info is skipped.
                if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                    PaymentOptionActivity.start(this, basketId, isCouponApplied, basket, mStore);
                } else {
                    Intent intent = new Intent(this, ContactInfoActivity.class);
                    intent.putExtra("BasketID", basketId);
                    intent.putExtra("showCouponLayout", isCouponApplied);
                    intent.putExtra("Store", mStore);
                    intent.putExtra("basket", basket);
                    startActivity(intent);
                }
            } else {
                Utils.showToastMessage(this, errorType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sorts in ascending order of sequence. For example, sequences 3 and 1 give 3 - 1 = 2 > 0, so
     * the item with sequence 1 comes first.
     */
    class SortCategoryList implements Comparator<Product> {
        @Override
        public int compare(Product a, Product b) {
            return a.getSequence() - b.getSequence();
        }
    }

    /**
     * This method is being used to set the time Interval wiseTime intervals in time picker..ex: non-wise values like 43,23 minutes to strict time interval values 40,25
     *
     * @param timePicker .
     */
    private void setTimePickerInterval(TimePicker timePicker) {
        try {
            // Throws ClassNotFoundException where the internal id class is absent, so the whole
            // interval setup is skipped and the picker keeps its default minutes.
            Class.forName("com.android.internal.R$id");

            // Looks up the platform's internal minute spinner by name; if the id is not found this
            // is null and the next call throws into the catch below.
            NumberPicker mMinuteSpinner = timePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
            mMinuteSpinner.setMinValue(0);
            // The minute spinner holds indexes, not minutes: with an interval of 15 the range is
            // 0..3 and index 2 displays "30". A TIME_PICKER_INTERVAL of 0 throws
            // ArithmeticException here, which the catch below swallows.
            mMinuteSpinner.setMaxValue((60 / TIME_PICKER_INTERVAL) - 1);

            List<String> displayedValues = new ArrayList<>();
            // One label per index, in the same order as the spinner range, e.g. interval 15 gives
            // "00","15","30","45".
            for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL) {
                displayedValues.add(String.format("%02d", i));
            }

            String[] data = new String[displayedValues.size()];
            data = displayedValues.toArray(data);
            mMinuteSpinner.setDisplayedValues(data);
            java.util.Calendar cal = java.util.Calendar.getInstance();

            if (basket.getOrderingFor() != null && basket.getOrderingFor().equalsIgnoreCase("now")) {
                DateTime minDateTime = new DateTime();
                // The returned value is a spinner index, not a minute, because the spinner was
                // remapped above.
                int calculatedMinutes = getCalculatedMinutesForPicker(minDateTime.getMinuteOfHour());
                timePicker.setCurrentMinute(calculatedMinutes);
                // Index 4 is treated as the rollover case, so the hour is moved forward by one;
                // this only lines up with an interval for which 4 is one past the last index.
                if (calculatedMinutes == 4) {
                    cal.add(java.util.Calendar.HOUR_OF_DAY, 1);
                    timePicker.setCurrentHour(cal.get(java.util.Calendar.HOUR_OF_DAY));
                } else {
                    timePicker.setCurrentHour(cal.get(java.util.Calendar.HOUR_OF_DAY));
                }
            } else if (basket.getOrderingFor() != null && basket.getOrderingFor().equalsIgnoreCase("later")) {
                // Without both a saved date and an ETA there is no earlier choice to restore, so
                // the picker starts from the current time just as for "now".
                if (TextUtils.isEmpty(basket.getOrderDate()) || TextUtils.isEmpty(basket.getEta())) {
                    DateTime minDateTime = new DateTime();
                    int calculatedMinutes = getCalculatedMinutesForPicker(minDateTime.getMinuteOfHour());
                    timePicker.setCurrentMinute(calculatedMinutes);

                    if (calculatedMinutes == 4) {
                        cal.add(java.util.Calendar.HOUR_OF_DAY, 1);
                        timePicker.setCurrentHour(cal.get(java.util.Calendar.HOUR_OF_DAY));
                    } else {
                        timePicker.setCurrentHour(cal.get(java.util.Calendar.HOUR_OF_DAY));
                    }
                } else {
                    // Only reached for "later" with both date and ETA present; any other ordering
                    // value leaves the picker's hour and minute untouched.
                    setTimePickerToBasketLaterTime();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to set the Time Picker to the User selected Time in the basket for LATER
     */
    private void setTimePickerToBasketLaterTime() {
        // Must match the pattern below, e.g. "03/14/2024 06:30 PM"; the ETA is expected in 12-hour
        // form with an AM/PM marker.
        String orderDateTime = basket.getOrderDate() + " " + basket.getEta();
        String inputPattern = "MM/dd/yyyy hh:mm a";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);

        java.util.Calendar calendar = java.util.Calendar.getInstance();
        try {
            calendar.setTime(inputFormat.parse(orderDateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int hour24 = calendar.get(java.util.Calendar.HOUR_OF_DAY);
        int min = calendar.get(java.util.Calendar.MINUTE);
        timeSelectionAlertTimePicker.setCurrentHour(hour24);
        // Converts minutes to a spinner index, rounding down: 37 minutes with an interval of 15
        // gives index 2, shown as "30".
        timeSelectionAlertTimePicker.setCurrentMinute(min / TIME_PICKER_INTERVAL);
    }


    //**************************************ADA FOR ALERT POPUP********************************
    public void adaforalertopeningFocus() {

        AppUtil.setNoAccessbility(slideMenuTitleTextView, slideMenuHomeImageView);

        ViewCompat.setAccessibilityDelegate(slideMenuTitleTextView,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // Removing the click action as well keeps the screen reader from
                        // announcing these views as activatable while the alert is shown.
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        info.setClickable(false);
                    }
                });
        ViewCompat.setAccessibilityDelegate(slideMenuHomeImageView,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        info.setClickable(false);
                    }
                });
    }

    //**************************************ADA FOR ALERT POPUP************************************
    public void adafortitlelayoutafteralertdismiss() {

        AppUtil.setAccessbility(slideMenuTitleTextView, slideMenuHomeImageView);
        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getString(R.string.basket_text),
                "",
                true);
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView, "Home", "button", false);
    }


    //********************Select Time Warning Dialog**********************
    public void showTimeSelectWarningDialog(final Activity context) {

        CustomDialogModal.newInstance(this, getResources().getString(R.string
                        .select_time_warning_description_text),
                "OK", CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
                    @Override
                    public void onClick(int type, Dialog dialog, String message) {

                        if (type == com.jalvivio.client.android.app.R.id.okButton) {
                            dialog.dismiss();
                        }
                    }
                });



    }


    //*********************converted Minutes into times********************

    private void changeMinutesToTime(String response) {
        JSONArray Jarray;


        try {

            JSONObject json = new JSONObject(response);


            Jarray = json.optJSONArray("times");

            List<String> timeswithMMddyy = new ArrayList<String>();
            if (Jarray != null) {
                isMerchantNotHavingCapacityManagement = false;
                if (Jarray.length() > 0) {
                    for (int j = 0; j < Jarray.length(); j++) {
                        // Each entry is read as minutes since midnight; a non-integer entry throws
                        // ClassCastException, which the JSONException catch does not handle.
                        int timeValue = (Integer) Jarray.get(j);
                        // Keeps only 0..1439, one day of minutes; anything else is dropped without
                        // notice.
                        if ((timeValue >= 0) && (timeValue < 1440))
                            timeswithMMddyy.add(Jarray.get(j).toString());
                    }
                    System.out.println("THe size is " + timeswithMMddyy.size());
                    getTimes(timeswithMMddyy);
                } else {

                    AppUtil.showODCapacityLaterErrorDialog(BasketActivity.this,
                            getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_no_time),
                            height, width,
                            getResources().getString(R.string.od_capacity_ada_basket_title_text), restaurantAdvanceOrderDays, basket.getAsap_lead_time());
                }
            } else {
                /**
                 *  No times in the response: the merchant has no capacity management,
                 *  so the opening hours for the date selected in the picker are shown
                 */
                isMerchantNotHavingCapacityManagement = true;
                // With no capacity management there is no slot list to check against, so a pending
                // checkout goes ahead straight away.
                if (isCheckOutClicked) {
                    checkoutBasketforOD();
                }
                if (odSelectedDateInPicker != null) {
                    Restaurant restaurant = getRestaurantObject();
                    if (restaurant != null) {

                        // Delivery uses its own holiday hours first and falls back to the general
                        // holiday hours, then to the normal open and close times. Other order
                        // types skip the delivery list.
                        if (basket.getOrderType().equalsIgnoreCase("delivery")) {
                            if (restaurant.getDeliveryHolidayHoursArrayList().size() > 0) {
                                Utils.getHolidayHours(this, restaurant.getDeliveryHolidayHoursArrayList(), restaurant, odSelectedDateInPicker, basket);
                            } else {
                                if (restaurant.getHolidayHoursArrayList().size() > 0) {
                                    Utils.getHolidayHours(this, restaurant.getHolidayHoursArrayList(), restaurant, odSelectedDateInPicker, basket);
                                } else {
                                    Utils.getOpenCloseTime(this, restaurant, odSelectedDateInPicker, basket);
                                }
                            }
                        } else {
                            if (restaurant.getHolidayHoursArrayList().size() > 0) {
                                Utils.getHolidayHours(this, restaurant.getHolidayHoursArrayList(), restaurant, odSelectedDateInPicker, basket);
                            } else {
                                Utils.getOpenCloseTime(this, restaurant, odSelectedDateInPicker, basket);
                            }
                        }
                    }
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * This method is being used to convert the minute values to time strings and keep those not before the lead time.
     *
     * @param timewithMMddyy .
     */
    private void getTimes(List<String> timewithMMddyy) {
        // This replaces any earlier CompositeDisposable without clearing it, so a subscription
        // still running from a previous call is no longer held here.
        disposables = new CompositeDisposable();
        final ArrayList<String> madeList = new ArrayList<>();
        Observable.fromIterable(timewithMMddyy)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String CompleteList__Item) throws Exception {
                        return convertMinutesToTime(CompleteList__Item);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                disposables.add(disposable);
                            }

                            @Override
                            public void onNext(String timesInLegitFormat) {
                                madeList.add(timesInLegitFormat);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failure in any conversion drops all results; onComplete is not
                                // called after onError, so no dialog is shown in that case.
                                madeList.clear();
                            }

                            @Override
                            public void onComplete() {
                                if (madeList.size() > 0) {
                                    convertedAllowedTimeswithTimeValidation = new ArrayList<>();
                                    java.util.Calendar calendar = java.util.Calendar.getInstance();
                                    // Earliest allowed slot is now plus the ASAP lead time in
                                    // minutes, e.g. 14:05 with a lead time of 20 keeps slots from
                                    // 14:25 on.
                                    calendar.add(java.util.Calendar.MINUTE, basket.getAsap_lead_time());
                                    Date time = calendar.getTime();

                                    if(madeList != null && madeList.size() > 0) {

                                        for (int i = 0; i < madeList.size(); i++) {


                                            try {
                                                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH);

                                                // finalDay must be in "MM/dd/yyyy" form. A slot that
                                                // fails to parse is silently left out of the allowed
                                                // list.
                                                Date sdf_additionTime = sdf.parse(finalDay + " " + madeList.get(i));

                                                // A slot exactly at the lead-time boundary still
                                                // counts as allowed.
                                                if ((time.before(sdf_additionTime) || time.equals(sdf_additionTime))) {
                                                    convertedAllowedTimeswithTimeValidation.add(madeList.get(i));
                                                }


                                            } catch (ParseException pe) {

                                            }
                                        }

                                    }
                                    // After a checkout request the list is not shown. It is only
                                    // used to check the basket's chosen time, and the flag is
                                    // reset so later refreshes open the picker again.
                                    if (isCheckOutClicked) {
                                        isCheckOutClicked = false;
                                        checkAvailabilityOfTime(convertedAllowedTimeswithTimeValidation);
                                    } else {
                                        if (convertedAllowedTimeswithTimeValidation.size() > 0) {
                                            AppUtil.showODTimeSelectionDialog(BasketActivity.this, "", convertedAllowedTimeswithTimeValidation, height, width, getResources().getString(R.string.od_capacity_ada_basket_title_text));
                                        } else {
                                            AppUtil.showODCapacityLaterErrorDialog(BasketActivity.this,
                                                    getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_empty_value),
                                                    height, width,
                                                    getResources().getString(R.string.od_capacity_ada_basket_title_text), restaurantAdvanceOrderDays, basket.getAsap_lead_time());
                                        }
                                    }
                                } else {
                                    AppUtil.showODCapacityLaterErrorDialog(BasketActivity.this,
                                            getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_no_time),
                                            height, width,
                                            getResources().getString(R.string.od_capacity_ada_basket_title_text), restaurantAdvanceOrderDays, basket.getAsap_lead_time());
                                }

                            }
                        }
                );
    }


    /**
     * Lets checkout go ahead if any allowed slot on the order date is at or before the basket's
     * ETA. Entries that fail to parse are skipped.
     */
    private void checkAvailabilityOfTime(List<String> time) {
        boolean isTimeValid = false;
        for (int i = 0; i < time.size(); i++) {
            try {
                String timeValue = time.get(i);
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH);
                Date selectedTime = sdf.parse(basket.getOrderDate() + " " + timeValue);
                // Re-parsed on every pass; if the basket's date or ETA cannot be parsed, every
                // entry fails and the error dialog follows.
                Date previousSelected = sdf.parse(basket.getOrderDate() + " " + basket.getEta());
                if (selectedTime.before(previousSelected) || selectedTime.equals(previousSelected)) {
                    isTimeValid = true;
                    System.out.println("The time value is " + timeValue);
                    break;
                }


            } catch (ParseException pe) {
                pe.printStackTrace();

            }
        }
        if (isTimeValid) {
            checkoutODAllowedOrderTime();
        } else {
            AppUtil.showODCapacityLaterErrorDialog(BasketActivity.this,
                    getResources().getString(R.string.od_capacity_mangement_change_date_dialog_description_for_no_time),
                    height, width,
                    getResources().getString(R.string.od_capacity_ada_basket_title_text), restaurantAdvanceOrderDays, basket.getAsap_lead_time());
        }
    }

    /**
     * Turns minutes since midnight into 12-hour text: 0 -> "12:00 AM", 545 -> "9:05 AM", 750 ->
     * "12:30 PM", 1395 -> "11:15 PM". A non-numeric input throws NumberFormatException.
     */
    private String convertMinutesToTime(String minObj) {
        String DIELIMETER = ":";
        int mins = Integer.valueOf(minObj);
        int hours =  mins / 60;
        // Hour 0 is shown as 12, giving midnight as 12 AM; the subtraction below only runs above
        // 12, so noon stays 12 PM.
        int hourToPrint =  hours > 0 ? hours : 12;
        mins = mins - (hours * 60);
        String minsToPrint = mins == 0 ? "00" : mins < 10 ? "0" + mins : "" + mins;
        if (hours > 12) {
            hourToPrint = hourToPrint - 12;
        }

        String displayValue =  hourToPrint + DIELIMETER + minsToPrint;

        if (hours < 12) {
            displayValue = displayValue + " AM";
        } else {
            displayValue = displayValue + " PM";
        }
        System.out.println("THe displayValue is " + displayValue);
        return displayValue;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Clearing on stop cancels pending slot work so no dialog is shown for a stopped screen,
        // while the container stays usable for later calls.
        if (disposables != null)
            disposables.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null)
            disposables.dispose();
    }




    /**
     * With one order type left the single-option dialog is shown; with two a chooser is shown. The
     * argument is not read for the single-option case, only forwarded for two.
     */
    private void alertDialogForOrderType(ArrayList<String> availableOrderType) {
        if (getAvailableOrderType().size() == 1) {
            // Names the current, no longer valid, order type for the dialog text, from the
            // basket's type and the curbside flag.
            unavailableOrderType = getUnAvailableOrderType(VehicleManagerOD.getInstance(this).isCurbside(), basket.getOrderType());
            if (isPickUpEnabled) {
                showOrderTypeChangedDialog(unavailableOrderType, myPref.getStringValue("takeout_label_name"), "Pickup");
            }

            if (isCurbsideEnabled) {
                showOrderTypeChangedDialog(unavailableOrderType, myPref.getStringValue("curbside_lable_name"), "Curbside");
            }

            if (isDeliveryEnabled) {
                showOrderTypeChangedDialog(unavailableOrderType, myPref.getStringValue("delivery_label_name"), "Delivery");
            }
        } else if (getAvailableOrderType().size() == 2) {
            unavailableOrderType = getUnAvailableOrderType(VehicleManagerOD.getInstance(this).isCurbside(), basket.getOrderType());
            orderTypeAlertPopUp(availableOrderType, unavailableOrderType);
        }
    }

    /**
     * This method is used to check the available option for ordertype change in popup
     *
     * @return .
     */
    private ArrayList<String> getAvailableOrderType() {
        ArrayList<String> orderType = new ArrayList<>();
        if (isPickUpEnabled) {
            // These strings differ in case between entries; callers here use only the list's size,
            // not its contents.
            orderType.add("PickUp");
        }
        if (isCurbsideEnabled) {
            orderType.add("Curbside");
        }
        if (isDeliveryEnabled) {
            orderType.add("delivery");
        }
        return orderType;
    }

    /**
     * This method is used to get the current order option which is not valid
     *
     * @param isCurbside .
     * @param orderType  .
     * @return .
     */
    private String getUnAvailableOrderType(boolean isCurbside, String orderType) {
        // "takeout" covers both pickup and curbside, told apart by the curbside flag; every other
        // type is reported as delivery.
        if (orderType.equalsIgnoreCase("takeout")) {
            return isCurbside ? getOrderTypeLabels("curbside") :
                    getOrderTypeLabels("pickup");
        } else {
            return getOrderTypeLabels("delivery");
        }
    }

    /**
     * This method returns the corresponding label for ordertype
     *
     * @param orderType .
     * @return .
     */
    private String getOrderTypeLabels(String orderType) {
        // An unknown order type gives an empty label.
        String orderLabel = "";
        if (orderType.equalsIgnoreCase("delivery")) {
            orderLabel = myPref.getStringValue("delivery_label_name");
        } else if (orderType.equalsIgnoreCase("curbside")) {
            orderLabel = myPref.getStringValue("curbside_lable_name");
        } else if (orderType.equalsIgnoreCase("pickup")) {
            orderLabel = myPref.getStringValue("takeout_label_name");
        }
        return orderLabel;
    }

    private void showNoRestaurantAvailableDialog() {
        CustomDialogModal.newInstance(this, " ", getResources().getString(R.string.theme_one_restaurant_not_accepting_orders), getResources().getString(R.string.theme_one_change_order_type_popup_ok_button_title), CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
            @Override
            public void onClick(int type, Dialog popUpDialog, String message) {
                if (type == com.jalvivio.client.android.app.R.id.okButton) {
                    popUpDialog.dismiss();
                }
            }

        });
    }

    /**
     * This is method is being used to show the order type change pop up while changing the order type in basket when a single option is available
     *
     * @param unavailableOrderType .
     * @param orderTypeChanged     .
     * @param orderTypeLabel       .
     */
    private void showOrderTypeChangedDialog(final String unavailableOrderType, final String orderTypeChanged, final String orderTypeLabel) {
        String message = getString(R.string.theme_one_change_order_type_popup_single_order_type_availability_text).replace("{OrderType}", unavailableOrderType).replace("{SelectedOrderType}", orderTypeChanged);

        String hintToBeChanged = null;
        if (orderTypeLabel.equalsIgnoreCase("Pickup") || orderTypeLabel.equalsIgnoreCase("Curbside"))
            hintToBeChanged = "Double tap " + getResources().getString(R.string.theme_one_change_order_type_popup_ok_button_title) + " go to " + getString(R.string.basket_text);
        else
            hintToBeChanged = "Double tap " + getResources().getString(R.string.theme_one_change_order_type_popup_ok_button_title) + " go  to " + getResources().getString(R.string.od_pickup_delivery_choose_address);

        CustomDialogModal.newInstanceReorderDialog(this, " ", message, getResources().getString(R.string.theme_one_change_order_type_popup_ok_button_title), CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
            @Override
            public void onClick(int type, Dialog popUpDialog, String message) {
                // Exactly one type must be enabled for a branch to run; otherwise nothing is
                // changed and the dialog only closes. Pickup and curbside both send "takeout" and
                // differ only by the curbside flag.
                if (isPickUpEnabled && !isCurbsideEnabled && !isDeliveryEnabled) {
                    changedOrderType = "takeout";
                    VehicleManagerOD.getInstance(BasketActivity.this).setIsCurbside(false);
                    changeOrderType();
                } else if (!isPickUpEnabled && isCurbsideEnabled && !isDeliveryEnabled) {
                    changedOrderType = "takeout";
                    VehicleManagerOD.getInstance(BasketActivity.this).setIsCurbside(true);
                    changeOrderType();
                } else if (!isPickUpEnabled && !isCurbsideEnabled && isDeliveryEnabled) {
                    changedOrderType = "delivery";
                    VehicleManagerOD.getInstance(BasketActivity.this).setIsCurbside(false);
                    // Delivery goes to the order type screen instead of changing in place, since
                    // it needs an address to be chosen.
                    moveToOrderTypeScreen(changedOrderType);
                }
                popUpDialog.dismiss();
            }

        }, hintToBeChanged);
    }

    /**
     * With a card number, the order type change waits on an authorization grant first; isFirstCall
     * and CURRENT_API_CALL record which step the network response belongs to. Without a card
     * number, the basket is updated directly with the order type already stored in preferences, so
     * orderTypeValue must be saved before this is called.
     */
    private void changeOrderType() {
        createProgressBar();
        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
            isFirstCall = true;
            CURRENT_API_CALL = "post_update_order_to_check_order_type";
            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        } else {
            apiService.makeChangeOrderTypeUpdateOD(getBasketId(), myPref.getStringValue("orderTypeValue"), "", "", "");
        }
    }

    /**
     * Shows a non-cancelable dialog for choosing between order types. Both rows and their
     * listeners are set up only when aList has exactly two entries; for any other size the rows
     * keep their layout defaults and Apply has nothing selected to act on. Every size and margin
     * is a fraction of the screen width or height, for example a width of 1080 px gives a checkbox
     * side of (int)(1080 * 0.0617) = 66 px.
     */
    public void orderTypeAlertPopUp(ArrayList<String> aList, String unavailabeOrderType) {
        int categoryItemLayoutPadding = (int) (width * 0.037);
        int checkBoxSize = (int) (width * 0.0617);
        int alertOrderTypeWidth = (int) (width * 0.0988);
        int categoryItemSpacing = (int) (height * 0.0075);

        int categoryItemLayoutPaddingWithExtraSpace = (int) (height * 0.0149);
        int marginTop = (int) (height * 0.0224);
        int applyCancelLayoutBottomMargin = (int) (height * 0.0149);
        int applyCancelLayoutWidth = (int) (width * 0.12);
        int applyCancelLayoutHeight = (int) (height * 0.0224);

        int applyCancelButtonPadding = (int) (height * 0.01);
        int applyCancelButtonWidth = (int) (width * 0.145);

        AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.order_type_order_details_layout, null);
        alertDialogbuilder.setView(dialogLayout);
        final AlertDialog dialog = alertDialogbuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog.setCancelable(false);
        RelativeLayout orderTypeAlertRelativeLayout = (RelativeLayout) dialogLayout.findViewById(R.id.orderTypeAlertRelativeLayout);

        RelativeLayout relativeLayoutTitle = (RelativeLayout) dialogLayout.findViewById(R.id.orderTypeTitleLayout);

        TextView textViewAlertTitle = (TextView) dialogLayout.findViewById(R.id.orderTypeAlertTextView);

        RelativeLayout orderTypeLayout1 = (RelativeLayout) dialogLayout.findViewById(R.id.orderTypeLayout1);
        RelativeLayout orderTypeLayout2 = (RelativeLayout) dialogLayout.findViewById(R.id.orderTypeLayout2);

        TextView orderTypeTextView1 = (TextView) dialogLayout.findViewById(R.id.orderTypeTextView1);
        TextView orderTypeTextView2 = (TextView) dialogLayout.findViewById(R.id.orderTypeTextView2);

        CheckBox orderTypeCheckBox1 = (CheckBox) dialogLayout.findViewById(R.id.orderTypeCheckBox1);
        CheckBox orderTypeCheckBox2 = (CheckBox) dialogLayout.findViewById(R.id.orderTypeCheckBox2);

        TextView orderTypeDividerTextView1 = (TextView) dialogLayout.findViewById(R.id.orderTypeDividerTextView1);

        TextView orderTypeAlertApplyTextView = (TextView) dialogLayout.findViewById(R.id.orderTypeAlertApplyTextView);
        TextView orderTypeAlertCancelTextView = (TextView) dialogLayout.findViewById(R.id.orderTypeAlertCancelTextView);


        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) orderTypeAlertRelativeLayout.getLayoutParams();
        relativeLayoutParams.setMargins(alertOrderTypeWidth, marginTop, alertOrderTypeWidth, applyCancelLayoutBottomMargin);
        orderTypeAlertRelativeLayout.setLayoutParams(relativeLayoutParams);
        orderTypeAlertRelativeLayout.setPadding(categoryItemLayoutPadding * 2, 0, categoryItemLayoutPadding * 2, marginTop);

        RelativeLayout.LayoutParams alertTextViewParams = (RelativeLayout.LayoutParams) textViewAlertTitle.getLayoutParams();
        alertTextViewParams.setMargins(0, marginTop, 0, categoryItemLayoutPaddingWithExtraSpace);
        textViewAlertTitle.setLayoutParams(alertTextViewParams);

        RelativeLayout.LayoutParams checkBox1Params = (RelativeLayout.LayoutParams) orderTypeCheckBox1.getLayoutParams();
        checkBox1Params.width = checkBoxSize;
        checkBox1Params.height = checkBoxSize;
        orderTypeCheckBox1.setLayoutParams(checkBox1Params);


        RelativeLayout.LayoutParams checkBox2Params = (RelativeLayout.LayoutParams) orderTypeCheckBox2.getLayoutParams();
        checkBox2Params.width = checkBoxSize;
        checkBox2Params.height = checkBoxSize;
        orderTypeCheckBox2.setLayoutParams(checkBox2Params);


        RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) orderTypeDividerTextView1.getLayoutParams();
        dividerParams.setMargins(0, categoryItemSpacing, 0, categoryItemSpacing);
        orderTypeDividerTextView1.setLayoutParams(dividerParams);


        RelativeLayout.LayoutParams applyParams = (RelativeLayout.LayoutParams) orderTypeAlertApplyTextView.getLayoutParams();
        applyParams.setMargins(applyCancelLayoutWidth, applyCancelLayoutHeight, 0, applyCancelLayoutHeight);
        applyParams.width = applyCancelButtonWidth;
        orderTypeAlertApplyTextView.setLayoutParams(applyParams);
        orderTypeAlertApplyTextView.setPadding(0, applyCancelButtonPadding, 0, applyCancelButtonPadding);


        RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) orderTypeAlertCancelTextView.getLayoutParams();
        cancelParams.setMargins(0, applyCancelLayoutHeight, applyCancelLayoutWidth, applyCancelLayoutHeight);
        cancelParams.width = applyCancelButtonWidth;
        orderTypeAlertCancelTextView.setLayoutParams(cancelParams);
        orderTypeAlertCancelTextView.setPadding(0, applyCancelButtonPadding, 0, applyCancelButtonPadding);

        Utils.convertTextViewFont(this, Utils.PRIMARY_FONT_TYPE, orderTypeAlertApplyTextView, orderTypeAlertCancelTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, textViewAlertTitle,
                orderTypeTextView1, orderTypeTextView2);

        // The title appears only when an unavailable order type is named, and its name replaces
        // the {OrderType} placeholder in the string resource.
        if (!TextUtils.isEmpty(unavailabeOrderType)) {
            textViewAlertTitle.setVisibility(View.VISIBLE);
            textViewAlertTitle.setText(getString(R.string.theme_one_change_order_type_popup_order_type_availability_text).replace("{OrderType}", unavailabeOrderType));
            AppUtil.setADALabelWithRoleAndHeading(textViewAlertTitle, textViewAlertTitle.getText().toString(), "", false);

        }

        if (aList != null && aList.size() > 0) {
            if (aList.size() == 2) {
                orderTypeLayout1.setVisibility(View.VISIBLE);
                orderTypeTextView1.setText(aList.get(0));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView1, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView1.setTag(aList.get(0));

                orderTypeDividerTextView1.setVisibility(View.VISIBLE);

                orderTypeLayout2.setVisibility(View.VISIBLE);
                orderTypeTextView2.setText(aList.get(1));
                AppUtil.OrderTypepopupMaxLimit(orderTypeTextView2, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
                orderTypeTextView2.setTag(aList.get(1));

                // The first row starts selected so Apply always has a choice while both rows are
                // shown.
                orderTypeCheckBox1.setChecked(true);
                AppUtil.setADALabel(orderTypeLayout1, orderTypeTextView1.getTag().toString() + " Selected");
                AppUtil.setADALabel(orderTypeLayout2, "Double tap to select " + orderTypeTextView2.getTag().toString());

                //setOnClick
                orderTypeCheckBox1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderTypeCheckBox1.setChecked(true);
                        orderTypeCheckBox2.setChecked(false);
                    }
                });
                orderTypeCheckBox2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderTypeCheckBox1.setChecked(false);
                        orderTypeCheckBox2.setChecked(true);
                    }
                });
                final CheckBox checkBox2 = orderTypeCheckBox2;
                orderTypeLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderTypeCheckBox1.setChecked(true);
                        checkBox2.setChecked(false);
                        // Accessibility labels are rebuilt on every row tap so screen readers
                        // announce which row is selected and how to select the other.
                        AppUtil.setADALabelWithRoleAndHeading(orderTypeLayout1, orderTypeTextView1.getTag().toString() + " Selected", "", false);
                        AppUtil.setADALabelWithRoleAndHeading(orderTypeLayout2, "Double tap to select " + orderTypeTextView2.getTag().toString(), "", false);
                    }
                });

                orderTypeLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        orderTypeCheckBox1.setChecked(false);
                        checkBox2.setChecked(true);
                        AppUtil.setADALabelWithRoleAndHeading(orderTypeLayout1, "Double tap to select " + orderTypeTextView1.getTag().toString(), "", false);
                        AppUtil.setADALabelWithRoleAndHeading(orderTypeLayout2, orderTypeTextView2.getTag().toString() + " Selected", "", false);
                    }
                });
            }
        }

        AppUtil.setADALabel(orderTypeAlertApplyTextView, "Double tap to " + orderTypeAlertApplyTextView.getText().toString());
        final CheckBox secondCheckBox = orderTypeCheckBox2;
        // The dialog is dismissed before acting on the choice. Each selected label is matched
        // against the stored delivery and curbside label names, ignoring case. Delivery opens the
        // order type screen instead of updating the basket directly. Curbside and plain takeout
        // both set changedOrderType to "takeout" and differ only in the curbside flag on
        // VehicleManagerOD, which is set before changeOrderType runs. Any label that matches
        // neither name is treated as takeout.
        orderTypeAlertApplyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (orderTypeCheckBox1.isChecked()) {
                    if (orderTypeTextView1.getTag().toString().equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))) {
                        myPref.setStringValue("orderTypeValue", getResources().getString(R.string.basket_order_type_selection_delivery_text));

                        changedOrderType = "delivery";
                        moveToOrderTypeScreen(changedOrderType);

                    } else if (orderTypeTextView1.getTag().toString().equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))) {
                        myPref.setStringValue("orderTypeValue", getResources().getString(R.string.basket_order_type_selection_curbside_text));
                        changedOrderType = "takeout";
                        VehicleManagerOD.getInstance(BasketActivity.this).setIsCurbside(true);
                        changeOrderType();
                    } else {
                        // Plain takeout stores the literal "takeout", while delivery and curbside
                        // store their string resources.
                        myPref.setStringValue("orderTypeValue", "takeout");
                        changedOrderType = "takeout";
                        VehicleManagerOD.getInstance(BasketActivity.this).setIsCurbside(false);
                        changeOrderType();
                    }


                } else if (secondCheckBox.isChecked()) {

                    if (orderTypeTextView2.getTag().toString().equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))) {
                        myPref.setStringValue("orderTypeValue", getResources().getString(R.string.basket_order_type_selection_delivery_text));

                        changedOrderType = "delivery";
                        moveToOrderTypeScreen(changedOrderType);

                    } else if (orderTypeTextView2.getTag().toString().equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))) {
                        myPref.setStringValue("orderTypeValue", getResources().getString(R.string.basket_order_type_selection_curbside_text));
                        changedOrderType = "takeout";
                        VehicleManagerOD.getInstance(BasketActivity.this).setIsCurbside(true);
                        changeOrderType();
                    } else {
                        changedOrderType = "takeout";
                        myPref.setStringValue("orderTypeValue", "takeout");
                        VehicleManagerOD.getInstance(BasketActivity.this).setIsCurbside(false);
                        changeOrderType();
                    }
                }
            }
        });

        // The cancel label names the current screen title, so slideMenuTitleTextView must already
        // be bound when the dialog is built.
        AppUtil.setADALabel(orderTypeAlertCancelTextView, "Double tap to " + orderTypeAlertCancelTextView.getText().toString().trim() + " and go back to " + slideMenuTitleTextView.getText().toString().trim());
        orderTypeAlertCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Always marks the launch as coming from the basket and from reorder details, and passes the
     * restaurant and the basket's POS order id. basket must be set before this runs. The
     * changedOrderType argument is not added to the intent.
     */
    private void moveToOrderTypeScreen(String changedOrderType) {

        Intent intent = new Intent(this, ODOrderTypeActivity.class);
        intent.putExtra("haveToHideOrderType", false);
        intent.putExtra("mutipleOrderTypeValues", false);
        intent.putExtra("onlyDeliveryOrderType", false);
        intent.putExtra("isFromReOrderDetails", true);
        intent.putExtra("isFromBasketScreen", true);
        intent.putExtra("restuarent_id", restaurantId);
        intent.putExtra("basketId", basket.getPosOrderId());

        startActivity(intent);
    }

    /**
     * Maps a minute of the hour to a quarter-hour slot from 1 to 4. Boundaries 15, 30 and 45 fall
     * into the lower slot because the earlier branches match first: 15 gives 1, 30 gives 2, 45
     * gives 3, and 59 gives 4. Minutes outside 0 to 59 fall through to slot 4.
     */
    private int getCalculatedMinutesForPicker(int minute) {
        int calculatedSlot = 4;
        if (minute >= 45 && minute <= 59) {
            return 4;
        } else if (minute >= 30 && minute <= 45) {
            return 3;
        } else if (minute >= 15 && minute <= 30) {
            return 2;
        } else if (minute >= 0 && minute <= 15) {
            return 1;
        }
        return calculatedSlot;
    }

    /**
     * Converts a slot back to its minute mark: 1 gives 15, 2 gives 30, 3 gives 45. Slot 4 and any
     * other value give 0, so slot 4 maps to the top of the next hour rather than 60.
     */
    private int setCalculatedMinutesForPicker(int slot) {
        int calculatedMinutes = 0;
        if (slot == 1) {
            return 15;
        } else if (slot == 2) {
            return 30;
        } else if (slot == 3) {
            return 45;
        }
        return calculatedMinutes;
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    public class LongTypeAdapter extends TypeAdapter<Long> {
        /**
         * Null tokens are consumed before returning null so the reader stays positioned on the
         * next value. nextString also accepts a bare JSON number, so both 42 and "42" read as 42L.
         * A fractional or non-numeric value such as "4.5" or "" makes Long.valueOf throw, which
         * becomes null rather than failing the whole parse.
         */
        @Override
        public Long read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            String stringValue = reader.nextString();
            try {
                return Long.valueOf(stringValue);
            } catch (NumberFormatException e) {
                // Values that are not whole numbers are read as null
                return null;
            }
        }

        @Override
        public void write(JsonWriter writer, Long value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }

    private class ProgressAsyncTask extends AsyncTask<Void, Void, Void> {

        String response;

        /**
         * The progress bar is created on the constructing thread, before execute(). It is
         * dismissed only at the end of onPostExecute, so an exception above leaves it showing.
         */
        public ProgressAsyncTask(String response) {
            this.response = response;
            createProgressBar();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Saving the selected item and clearing the large-data holder run off the main thread. The
         * intent is assembled only afterwards, so it sees the saved state.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            saveSelectedItem(response);
            LargeDataHandler.clearObject();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Intent intent;

            // A combo id on the open-dining product routes the edit to the combo item screen with
            // its slot and combo ids; otherwise the plain quantity screen is used. basketProductOD
            // must be non-null even in the OLO flow, since it is read before the isODEnabled
            // check.
            if (!TextUtils.isEmpty(basketProductOD.getCombo_id())) {
                intent = new Intent(BasketActivity.this, ODComboAddItemActivity.class);
                intent.putExtra("ComboFlow", true);
                intent.putExtra("ComboBasket", basket);
                intent.putExtra("comboItemId", basketProductOD.getMenuitem());
                intent.putExtra("comboSlotIndex", basketProductOD.getSlot_index());
                intent.putExtra("comboId", basketProductOD.getCombo_id());
                intent.putExtra("combo_enable", true);
            } else {
                intent = new Intent(BasketActivity.this, AddItemQuantityActivity.class);
            }


            if (isODEnabled) {

                try {

                    // A malformed response is only logged. The name, image and description keep
                    // their earlier values, and launching still goes ahead.
                    JSONObject object = new JSONObject(response);
                    selectedMenuName = object.optString("name");
                    selectedMenuImageUrl = object.optString("image_url");
                    selectedMenuDescription = object.optString("description");
                    JSONArray pricesArray = object.optJSONArray("prices");
                    if (pricesArray != null && pricesArray.length() > 0) {
                        String priceString = "";
                        for (int i = 0; i < pricesArray.length(); i++) {
                            // optString never returns null, so only the emptiness check decides.
                            // optJSONObject(i) is not null-checked, and a non-object entry throws.
                            if (pricesArray.optJSONObject(i).optString("name") != null && !TextUtils.isEmpty(pricesArray.optJSONObject(i).optString("name"))) {
                                priceString = priceString + convertColoredSpanned(pricesArray.optJSONObject(i).optString("name") + " - ", getResources().getColor(com.jalvivio.client.android.app.orderahead.R.color.primary_color))
                                        + convertColoredSpanned(" " + Utils.convertToTwoDecimalWithDollarSymbol(Double.valueOf(pricesArray.optJSONObject(i).optDouble("price"))), getResources().getColor(com.jalvivio.client.android.app.orderahead.R.color.low_contrast_color)) + " , ";
                            } else if (pricesArray.optJSONObject(i).optString("name") != null && !TextUtils.isEmpty(pricesArray.optJSONObject(i).optString("name"))) {
                                if (pricesArray.optJSONObject(i).optDouble("price") == 0.0) {
                                    priceString = priceString + pricesArray.optJSONObject(i).optString("name") + " - ";
                                }
                            } else {
                                priceString = priceString + Utils.convertToTwoDecimalWithDollarSymbol(pricesArray.optJSONObject(i).optDouble("price")) + " - ";
                            }
                        }
                        // Each appended entry ends with a separator (" , " or " - "); dropping the
                        // last two characters removes the trailing space and the comma or dash but
                        // leaves the space before it. The loop always appends, so an entry array
                        // that yields no text gives an empty string and this call throws.
                        selectedItemPrice = priceString.substring(0, priceString.length() - 2);
                    } else {
                        // When the response has no price list, the price falls back to the basket
                        // product's own price.
                        selectedItemPrice = Utils.convertToTwoDecimalWithDollarSymbol(basketProductOD.getPrice());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                ComboItem comboItem = new ComboItem();
                if (basket != null) {

                    JSONObject detailObject = new JSONObject();

                    String selectedItemId = basketProductOD.getMenuitem();

                    String openDiningComboItemId = "";

                    if (basket.getComboDetail() != null && basket.getComboDetail().size() > 0) {
                        for (int i = 0; i < basket.getComboDetail().size(); i++) {
                            ComboDetail combo = basket.getComboDetail().get(i);
                            // getId() is called without a null check, so a combo detail with a
                            // null id throws here.
                            if (combo.getId().equalsIgnoreCase(basketProductOD.getCombo_id())) {
                                openDiningComboItemId = combo.getComboItemId();
                                break;
                            }
                        }

                        // Combo details come from the cached open-dining menu JSON; without it
                        // detailObject stays empty and the launched screen receives a default
                        // ComboItem.
                        if (Utils.menuLocalResponse != null && Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                            String openDiningMenuItems = Utils.menuLocalResponse.getOpenDiningMenuItems();
                            if (openDiningMenuItems != null && !TextUtils.isEmpty(openDiningMenuItems)) {
                                try {
                                    JSONObject openDiningObject = new JSONObject(openDiningMenuItems);
                                    JSONArray menuArray = openDiningObject.optJSONArray("menu");
                                    if (menuArray != null && menuArray.length() > 0) {
                                        for (int i = 0; i < menuArray.length(); i++) {
                                            JSONObject itemObject = menuArray.optJSONObject(i);
                                            JSONArray itemArray = itemObject.optJSONArray("items");
                                            if (itemArray != null && itemArray.length() > 0) {
                                                for (int j = 0; j < itemArray.length(); j++) {
                                                    JSONObject comboItemObject = itemArray.optJSONObject(j);
                                                    // The break leaves only the inner loop, so the outer
                                                    // menu loop keeps scanning and a later menu section
                                                    // holding the same id overwrites the match. If no
                                                    // combo detail matched, the id stays "" and only an
                                                    // item with an empty or missing id would match.
                                                    if (openDiningComboItemId.equals(comboItemObject.optString("id"))) {
                                                        detailObject = comboItemObject;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        JSONArray itemSlotsArray = detailObject.optJSONArray("item_slots");
                        if (itemSlotsArray != null && itemSlotsArray.length() > 0) {
                            // The slot index is parsed from the basket product's string. A
                            // non-numeric value throws NumberFormatException, and an index past
                            // the slot array makes optJSONObject return null, so the chained
                            // optJSONArray call throws. Neither is caught here.
                            JSONArray itemsArray = itemSlotsArray.optJSONObject(Integer.parseInt(basketProductOD.getSlot_index())).optJSONArray("items");
                            if (itemsArray != null && itemsArray.length() > 0) {
                                for (int x = 0; x < itemsArray.length(); x++) {
                                    JSONObject detailJsonObject = itemsArray.optJSONObject(x);
                                    if (detailJsonObject.optString("item").equals(selectedItemId)) {
                                        comboItem = ComboItemJSON.fromJSON(detailJsonObject);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                intent.putExtra("BackgroundImageUrl", selectedMenuImageUrl);
                intent.putExtra("MenuName", selectedMenuName);
                intent.putExtra("MenuDescription", selectedMenuDescription);
                intent.putExtra("Store", mStore);
                intent.putExtra("comboItem", comboItem);
                intent.putExtra("itemprice", selectedItemPrice);
                intent.putExtra("itemcalories", selectedItemCalories);
                intent.putExtra("itemminquantity", minQuantity);
                intent.putExtra("itemmaxquantity", maxQuantity);
                intent.putExtra("Basket_Item", basketProductOD);

            } else {
                if (isOlOProviderEnabled) {
                    BasketProduct olo_product = null;
                    // No break, so when several basket products share the searched product id, the
                    // last one wins. olo_product stays null if none match.
                    for (int i = 0; i < basket.getProducts().size(); i++) {
                        if (basket.getProducts().get(i).getProductId() == searchProductID) {
                            olo_product = basket.getProducts().get(i);
                        }
                    }
                    // menuResponseProduct and basketProductOLO are dereferenced without checks and
                    // must be set before this task runs in the OLO flow.
                    intent.putExtra("MenuName", menuResponseProduct.getName());
                    intent.putExtra("MenuDescription", menuResponseProduct.getDescription());
                    intent.putExtra("Store", mStore);
                    intent.putExtra("itemprice", menuResponseProduct.getCost() + "");
                    intent.putExtra("itemcalories", menuResponseProduct.getBaseCalories());
                    intent.putExtra("itemminquantity", menuResponseProduct.getMinimumQuantity());
                    intent.putExtra("itemmaxquantity", menuResponseProduct.getMaximumQuantity());
                    intent.putExtra("olo_product", olo_product);
                    intent.putExtra("product_basket_id", basketProductOLO.getId());
                    intent.putExtra("selected_product_id", basketProductOLO.getProductId());
                    intent.putExtra("olo_selected_edit_product", basketProductOLO);

                    Gson gson = new Gson();
                    // The store is also persisted as JSON in preferences, beside being put in the
                    // intent, presumably so the next screen can read it there.
                    myPref.setStringValue("Store", gson.toJson(mStore));
                }
            }

            // The edit flag key differs per provider, so the target screen can tell open-dining
            // edits from OLO edits.
            if (isODEnabled) {
                intent.putExtra("isEditItem", true);
            } else {
                intent.putExtra("isEditItemOlo", true);
            }
            dismissProgressBar();
            startActivity(intent);

        }

    }
}
