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
}
