/*
 * Builds the home-screen grid of tiles for HomeActivity and routes each tile tap to the screen or
 * action that its page key selects. The caller supplies the screen size, the item list, a store
 * and the current check-in code. The constructor reads resource flags and sizes once, and each
 * ViewHolder applies those sizes when it is created. onBindViewHolder sets each tile's
 * accessibility label, icon and text, and either a normal tile or the check-in code panel. It also
 * attaches a click listener that checks the network, records an analytics event and starts the
 * matching activity. One static instance is shared through GetInstance and clear().
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.activity.AddCard;
import com.jalvivio.client.android.app.activity.Balance;
import com.jalvivio.client.android.app.activity.CardSettingActivityDesign1;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.activity.EGiftCardCreateActivity;
import com.jalvivio.client.android.app.activity.EGiftCardPaymentActivity;
import com.jalvivio.client.android.app.activity.EditAccount;
import com.jalvivio.client.android.app.activity.EditAccountActivityDesign1;
import com.jalvivio.client.android.app.activity.EmbeddedBrowserVideo;
import com.jalvivio.client.android.app.activity.EmbeddedBrowserWeb;
import com.jalvivio.client.android.app.activity.ForgotCardCodeActivity;
import com.jalvivio.client.android.app.activity.LocationSettings;
import com.jalvivio.client.android.app.activity.LocationsList;
import com.jalvivio.client.android.app.activity.Messages;
import com.jalvivio.client.android.app.activity.MobileNotificationDesign1;
import com.jalvivio.client.android.app.activity.MultiSSO;
import com.jalvivio.client.android.app.activity.MyAccountActivityDesign1;
import com.jalvivio.client.android.app.activity.MyMessageActivityDesign1;
import com.jalvivio.client.android.app.activity.OloSSO;
import com.jalvivio.client.android.app.activity.PBMTransactionListActivity;
import com.jalvivio.client.android.app.activity.QRScreen;
import com.jalvivio.client.android.app.activity.QrCheckinDesign1;
import com.jalvivio.client.android.app.activity.ReferFriend;
import com.jalvivio.client.android.app.activity.ReferFriendActivityDesign1;
import com.jalvivio.client.android.app.activity.RewardYourself;
import com.jalvivio.client.android.app.activity.RewardYourselfDesign1;
import com.jalvivio.client.android.app.activity.SecurityPageActivity;
import com.jalvivio.client.android.app.activity.SwitchNewDesign1;
import com.jalvivio.client.android.app.activity.TransactionHistoryDesign1;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.BasketActivity;
import com.jalvivio.client.android.app.orderahead.activity.FavoriteStoreActivity;
import com.jalvivio.client.android.app.orderahead.activity.HomeActivity;
import com.jalvivio.client.android.app.orderahead.activity.NewOrderActivity;
import com.jalvivio.client.android.app.orderahead.activity.RecentOrdersActivity;
import com.jalvivio.client.android.app.orderahead.activity.RewardActivity;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter with one tile per HomeContentInfo. Many branches cast the hosting activity
 * to HomeActivity, and the subscription branch casts it to DrawerActivity, so the adapter must be
 * created with such an activity.
 */
public class HomeContentGridAdapter extends RecyclerView.Adapter<HomeContentGridAdapter.ViewHolder> {

    /**
     * The shared instance of the HomeContentGridAdapter class.
     */
    private static HomeContentGridAdapter homeContentGridAdapter;
    /**
     * Title of the check-in item that was last opened from the grid
     **/
    public static String titleName = "";
    /**
     * Not read anywhere in this class.
     */
    private static final int ORDER_TYPE_NAME_INDEX = 0;
    /**
     * Page key of the check-in tile. It is compared ignoring case, both when binding (to choose
     * the code panel) and when a tile is clicked.
     */
    private static final String CHECK_IN = "checkin";
    private static final String TAG = "Jalvivio";
    /**
     * Minimum gap in milliseconds between two accepted debounced clicks; see checkClickTime.
     */
    private static final long CLICK_TIME_INTERVAL = 1000;
    /**
     * Resource type name passed to getIdentifier when drawables are looked up by name.
     */
    private static final String DRAWABLE = "drawable";

    /**
     * Items in display order. An adapter position indexes this list directly, both in
     * onBindViewHolder and in the click listener, which reads the position from the view tag.
     */
    private List<HomeActivity.HomeContentInfo> homeContentGrids;
    private Activity activity;
    private PreferencesManager myPref;
    private Drawable homeButtonBackgroundDrawable;
    private Drawable homeButtonCheckInBackgroundDrawable;
    /**
     * Maps each item to the holder it was last bound to. The constructor seeds every item with
     * null, onBindViewHolder fills it in, and getViewHolder searches it by item name.
     */
    private HashMap<HomeActivity.HomeContentInfo, ViewHolder> integerViewHolderHashMap;

    /**
     * The check-in code and its expiry pieces. A non-empty code switches the check-in tile to the
     * code panel during binding.
     */
    String checkInCardCode = "";
    String expirationTime = "";
    String timeSuffix = "";

    private ProgressDialog progressDialogMobNum;
    /**
     * Fetched again from the system on every bind and on every check-in click, only to read
     * whether the GPS provider is on.
     */
    private LocationManager locationManager;
    /**
     * Refreshed on each bind and again on a check-in click before the location alert is decided.
     */
    public boolean isGPSEnabled = false;
    private boolean isOnlySingleOrderTypePickupOrCurbside;
    /**
     * Written by checkPermission on every bind. Read by the check-in click to choose between the
     * "locations" alert and the "permission" alert.
     */
    private boolean isPermissionEnabled;

    /**
     * Pixel sizes computed by calculateSize from width and height. The ViewHolder constructor
     * reads them, so they must be set before the first holder is created.
     */
    int contentLayoutHeight, contentLayoutWidth;
    int homeImageWidth, homeImageHeight;
    int homeTextLeftRightSpace, homeTextBottomSpace, homeTextLeftRightPadding;
    boolean isRetrieved;

    long autointer;
    /**
     * Screen dimensions given to the constructor. They are the base for every proportion in
     * calculateSize.
     */
    int width = 0;
    int height = 0;
    /**
     * Holds the running check-in screen found in QrCheckinDesign1's timer map while the intent
     * that reopens it is built.
     */
    QrCheckinDesign1 qrCheckinDesign1;
    /**
     * Shared field reused by many click branches. Each branch assigns it before starting the
     * activity.
     */
    Intent intent;
    /**
     * Store given at creation. A null value makes the check-in flow show a location alert or fetch
     * the check-in time, and the value is passed as the "store" extra to BasketActivity.
     */
    Store store;
    /**
     * Resource flag. When true, every bind clears a basket id that has no products, and the basket
     * tile shows the full-basket icon while a basket id exists.
     */
    private boolean emptyBasketAvailable;
    /**
     * Homescreen feature string from resources. It decides which check-in flow a check-in tap runs
     * and which icon the check-in tile shows.
     */
    private String checkingFeature;
    /**
     * True only when checkingFeature is qrcode, barcode or qrcheckin, ignoring case.
     */
    private boolean qrCodeOrBarcodeFeatureEnabled;
    private String checkInButtonLabel;
    /**
     * Starts at construction time, so a debounced click that comes less than one second after the
     * adapter is created is ignored.
     */
    private long lastClickTime = System.currentTimeMillis();
    /**
     * Resource flags read in the constructor. Together they choose between the design-one screens,
     * the order-ahead screens and the dining screens in the click branches.
     */
    public boolean isDesignOneEnabled = false, isOloEnabled, isOpenDiningEnabled;

    /**
     * Returns the shared instance without creating one. The result is null before the first
     * GetInstance call with arguments, and again after clear().
     */
    public static HomeContentGridAdapter GetInstance() {
        return homeContentGridAdapter;
    }

    /**
     * Private, so instances come only from GetInstance. It copies the arguments, reads the feature
     * flags, seeds the holder map and resolves the two tile backgrounds by resource name.
     */
    private HomeContentGridAdapter(Activity activity,
                                   int width, int height,
                                   List<HomeActivity.HomeContentInfo> homeContentGrids,
                                   Store store,
                                   String checkInCardCode, String expirationTime, String timeSuffix) {
        this.activity = activity;
        this.homeContentGrids = homeContentGrids;
        this.height = height;
        this.width = width;
        this.store = store;
        this.checkInCardCode = checkInCardCode;
        this.expirationTime = expirationTime;
        this.timeSuffix = timeSuffix;
        // These four flags are read once here. A change to the resources is seen only by an
        // instance built after clear().
        emptyBasketAvailable = this.activity.getResources().getBoolean(R.bool.is_navigation_empty_basket_to_location_enable);
        isDesignOneEnabled = this.activity.getResources().getBoolean(R.bool.is_design1_enabled);
        isOloEnabled = this.activity.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        isOpenDiningEnabled = this.activity.getResources().getBoolean(R.bool.is_open_dining_enabled);
        integerViewHolderHashMap = new HashMap<>();

        // Every item starts with a null holder, so getViewHolder returns null for an item that has
        // not been bound yet.
        for (int index = 0; index < homeContentGrids.size(); index++) {
            integerViewHolderHashMap.put(homeContentGrids.get(index), null);
        }

        // The drawable names come from string resources. getIdentifier returns 0 when a name
        // doesn't resolve, and getResource's catch then turns that into a null background.
        int resourceID = this.activity.getResources().getIdentifier(activity.getString(R.string.home_button_background), DRAWABLE, activity.getPackageName());
        int resourceIDCheckIn = this.activity.getResources().getIdentifier(activity.getString(R.string.home_button_check_in_background), DRAWABLE, activity.getPackageName());
        homeButtonBackgroundDrawable = getResource(resourceID);
        homeButtonCheckInBackgroundDrawable = getResource(resourceIDCheckIn);

        checkingFeature = activity.getString(R.string.homescreen_button_feature);

        // Case-insensitive test. For example "QRCode" gives true, while "barcheckin" or an empty
        // string gives false.
        qrCodeOrBarcodeFeatureEnabled = !TextUtils.isEmpty(checkingFeature)
                && (checkingFeature.equalsIgnoreCase("qrcode")
                || checkingFeature.equalsIgnoreCase("barcode")
                || checkingFeature.equalsIgnoreCase("qrcheckin"));
        checkInButtonLabel = activity.getString(R.string.checkin_button_label);
        // Must run after width and height are assigned above, because every size is derived from
        // them.
        calculateSize();
        myPref = new PreferencesManager(activity);

    }

    /**
     * Creates the instance only when none exists. Later calls return the existing adapter
     * unchanged and leave their arguments unused, so a caller that needs new data or a new
     * activity must call clear() first.
     */
    public static HomeContentGridAdapter GetInstance(Activity activity,
                                                     int width, int height,
                                                     List<HomeActivity.HomeContentInfo> homeContentGrids,
                                                     Store newStore,
                                                     String checkInCardCode,
                                                     String expirationTime, String timeSuffix) {
        if (homeContentGridAdapter == null) {
            homeContentGridAdapter = new HomeContentGridAdapter(activity, width, height, homeContentGrids, newStore,
                    checkInCardCode, expirationTime, timeSuffix);
        }
        return homeContentGridAdapter;
    }

    /**
     * Converts the screen size into tile dimensions by fixed proportions, truncating toward zero.
     * For a 1080 by 1920 screen: contentLayoutWidth is (int) 306.72 = 306, contentLayoutHeight is
     * (int) 286.46 = 286, homeImageWidth and homeImageHeight are 119, homeTextLeftRightSpace is
     * 13, homeTextBottomSpace is 3 and homeTextLeftRightPadding is 26.
     */
    private void calculateSize() {
        contentLayoutWidth = (int) (0.2840 * width);
        contentLayoutHeight = (int) (0.14920 * height);
        homeImageWidth = (int) (0.11110 * width);
        homeImageHeight = homeImageWidth;
        homeTextLeftRightSpace = (int) (0.01230 * width);
        homeTextBottomSpace = (int) (0.00200 * height);
        homeTextLeftRightPadding = (int) (0.02470 * width);
    }

    /**
     * Returns the drawable for an id, or null when the lookup throws. Callers then keep the
     * layout's own background.
     */
    private Drawable getResource(int resourceID) {
        Drawable drawable = null;
        if (resourceID != -1) {
            try {
                drawable = activity.getResources().getDrawable(resourceID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }

    /**
     * Keeps the saved basket id only while a basket really exists. The basket id and the store id
     * must both be non-empty and the product count must be above zero; otherwise the id is saved
     * as null. The activity must be a HomeActivity.
     */
    private void updateBasketId() {

        String storeId = ((HomeActivity) activity).getStoreID();
        ((HomeActivity) activity).getStoreObject();
        ((HomeActivity) activity).getBasketCost();

        // Example: a basket id with a store id but 0 products gives false, so the id is cleared
        // and the basket tile no longer shows the full icon.
        boolean IsBasketAvailable = !TextUtils.isEmpty(((HomeActivity) activity).getBasketID()) && !TextUtils.isEmpty(storeId)
                && Utils.getBasketProductListCount(activity) > 0;

        if (!IsBasketAvailable) {
            ((HomeActivity) activity).saveBasketID(null);
        }
    }

    /**
     * Returns a drawable id for a resource name. It returns 0 for an empty name, and also for a
     * name that doesn't resolve, which the check-in binding treats as "use the item's own icon".
     */
    private int findIconFromAppPath(String iconPathName) {
        if (TextUtils.isEmpty(iconPathName)) {
            return 0;
        } else {
            return activity.getResources().getIdentifier(iconPathName, DRAWABLE, activity.getPackageName());
        }
    }

    /**
     * Every view type inflates the same layout. The sizes are applied in the ViewHolder
     * constructor, not here.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_content_grid_item,
                parent, false);
        return new ViewHolder(view);
    }

    /**
     * Location permissions checked on every bind by checkPermission.
     */
    String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Updates isPermissionEnabled from the state of the location permissions
     */
    private boolean checkPermission(Activity activity) {
        // Collects the permissions not yet granted; nothing below reads the list.
        List<String> permissionsNeeded = new ArrayList<>();

        // Each pass overwrites isPermissionEnabled, so its final value follows the last entry in
        // permissions, ACCESS_FINE_LOCATION.
        for (String perm : permissions) {

            if (ContextCompat.checkSelfPermission(activity, perm)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(perm);
                isPermissionEnabled = false;
            } else {
                isPermissionEnabled = true;
            }
        }

        return true;
    }
    /**
     * Sends one analytics event with value 1. A null type becomes "clicked" and a null from
     * becomes "label", so setEventTracking(null, "basket") sends title "clicked" with label
     * "basket".
     */
    public void setEventTracking(String type, String from) {
        String title = type == null ? "clicked" : type;
        String label = from == null ? "label" : from;
        int value = 1;
        AppUtil.setGoogleAnalyticsEventTracking(activity,
                value, title, label);
    }

    /**
     * Binds one tile. The steps run in this order: clear a stale basket id, refresh the permission
     * and GPS state, set the accessibility label, apply the backgrounds, fill either the normal
     * tile or the check-in code panel, record the holder and attach the click listener.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Runs before the icon is chosen, so a basket with no products has its id cleared and the
        // basket tile below falls back to its normal icon.
        if (emptyBasketAvailable) {
            updateBasketId();
        }
        // Refreshes isPermissionEnabled for the check-in click handler; the return value is not
        // used.
        checkPermission(activity);


        final HomeActivity.HomeContentInfo homeContentInfo;
        int imageID;
        String value;

        homeContentInfo = homeContentGrids.get(position);
        // Focus is requested on every bind, so the last tile bound ends up holding it.
        holder.optionsLayout.requestFocus();
        // The page key chooses the label, the icon and the click action. It must not be null,
        // since methods are called on it directly.
        String urlType = homeContentInfo.getsPage();
        // Voice-note text for accessibility. Three cases follow: null sets no label in this chain,
        // empty or the literal text "null" uses the item name, and anything else is used as the
        // label.
        String strADAVoiceNote = homeContentInfo.getStrAdavoicenote();
        if(strADAVoiceNote ==null)
        {
            // items without a voice note get no label here
        }
        else if (strADAVoiceNote.isEmpty()|| strADAVoiceNote.equals("null")) {
            // Empty voice note: the item name becomes the button label. This applies to
            // "locations", to every key listed below and to all five check-in keys. A key not
            // listed gets no label here.
            if (urlType.equalsIgnoreCase("locations")) {
                AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
            } else if (!urlType.equalsIgnoreCase(CHECK_IN) && !urlType.equalsIgnoreCase("qrcheckin")
                    && !urlType.equalsIgnoreCase("barcheckin") && !urlType.equalsIgnoreCase("barcode")
                    && !urlType.equalsIgnoreCase("qrcode")) {

                if (urlType.equalsIgnoreCase("recentorder")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);

                } else if (urlType.equalsIgnoreCase("myaccount")) {

                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("pbmtransactionlist")) {

                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);

                } else if (urlType.equalsIgnoreCase("favoriteorder")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("referafriend")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("message")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("basket")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("transactionhistory")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("rewards")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("rewardyourself")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("recharge")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("securitypage")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("cardsetting")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("mobilenotification")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("switch")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("editaccount")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("privacy")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("paytronixfacebook")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("paytronixtwitter")) {

                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("popdeem")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("logout")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.contains("thirdpartysso")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("olo")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("ssso")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("msso")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("url")) {

                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
                } else if (urlType.equalsIgnoreCase("subscription")) {
                    // The subscription tile uses a fixed resource string instead of the item name.
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, activity.getResources().getString(R.string.ada_subscription_sidedrawer_label), "button", false);
                }
            } else {
                // The check-in keys (checkin, qrcheckin, barcheckin, barcode, qrcode) reach this
                // line and are labelled with the item name.
                AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, homeContentInfo.getName(), "button", false);
            }
        } else {
            // A real voice note: the same key list as above, but the label is the voice-note text
            // itself.
            if (urlType.equalsIgnoreCase("locations")) {
                AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
            } else if (!urlType.equalsIgnoreCase(CHECK_IN) && !urlType.equalsIgnoreCase("qrcheckin")
                    && !urlType.equalsIgnoreCase("barcheckin") && !urlType.equalsIgnoreCase("barcode")
                    && !urlType.equalsIgnoreCase("qrcode")) {

                if (urlType.equalsIgnoreCase("recentorder")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);

                } else if (urlType.equalsIgnoreCase("myaccount")) {

                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("pbmtransactionlist")) {

                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);

                } else if (urlType.equalsIgnoreCase("favoriteorder")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("referafriend")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("message")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("basket")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("transactionhistory")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("rewards")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("rewardyourself")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("recharge")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("securitypage")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("cardsetting")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("mobilenotification")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("switch")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("editaccount")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("privacy")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("paytronixfacebook")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("paytronixtwitter")) {

                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("popdeem")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("logout")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.contains("thirdpartysso")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("olo")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("ssso")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("msso")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("url")) {

                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
                } else if (urlType.equalsIgnoreCase("subscription")) {
                    AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, activity.getResources().getString(R.string.ada_subscription_sidedrawer_label), "button", false);
                }
            } else {
                // Check-in keys with a voice note are labelled with that note.
                AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, strADAVoiceNote, "button", false);
            }
        }

        // Runs after both branches, so the subscription tile always ends with the resource label,
        // even when the voice note is null.
        if (urlType.equalsIgnoreCase("subscription")) {
            AppUtil.setADALabelWithRoleAndHeading(holder.optionsLayout, activity.getResources().getString(R.string.ada_subscription_sidedrawer_label), "button", false);
        }
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        // Cached for the check-in click, which also re-reads it before deciding whether to show
        // the location alert.
        isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Backgrounds are applied only when they resolved in the constructor.
        if (homeButtonBackgroundDrawable != null)
            holder.optionsLayout.setBackground(homeButtonBackgroundDrawable);
        if (homeButtonCheckInBackgroundDrawable != null)
            holder.checkInLayout.setBackground(homeButtonCheckInBackgroundDrawable);

        // Only the exact check-in key, ignoring case, gets the code-panel treatment. The qrcode,
        // barcode and other check-in keys bind as normal tiles below.
        if (homeContentInfo.getsPage().equalsIgnoreCase(CHECK_IN)) {
            Log.d(TAG, " The check in code present: " + !TextUtils.isEmpty(checkInCardCode));
            // When a code exists the options layout is hidden and the code panel is shown. For
            // example, expirationTime " 5 " with timeSuffix "m" shows the home_code_valid text
            // followed by "5m".
            if (!TextUtils.isEmpty(checkInCardCode) && checkInCardCode.length() > 0) {
                holder.checkInCodeTextView.setText(checkInCardCode);
                holder.checkInValidityTextView.setText(activity.getString(R.string.home_code_valid) + expirationTime.trim() + timeSuffix);
                holder.optionsLayout.setVisibility(View.GONE);
                holder.checkInLayout.setVisibility(View.VISIBLE);

            } else {
                // Uses the configured check-in button label only when the QR or barcode feature is
                // on and that label is non-empty; otherwise it uses the item name.
                holder.contentTextView.setText((qrCodeOrBarcodeFeatureEnabled && !TextUtils.isEmpty(checkInButtonLabel)) ?
                        checkInButtonLabel : homeContentInfo.getName());

                int imageValue = 0;

                // "qrcode" picks qrcode_icon. "barcode" and "qrcheckin" pick barcode_icon.
                if (qrCodeOrBarcodeFeatureEnabled) {
                    if (checkingFeature.equalsIgnoreCase("qrcode"))
                        imageValue = findIconFromAppPath("qrcode_icon");
                    else
                        imageValue = findIconFromAppPath("barcode_icon");
                }

                // 0 means no feature icon was found, so the item's own icon name is resolved
                // instead.
                if (imageValue == 0) {
                    imageID = Utils.getDrawableResourceID(activity, homeContentInfo.getIcon());
                } else {
                    imageID = imageValue;
                }
                Log.d(TAG, " resource : " + imageID + " ,icon name: " + homeContentInfo.getIcon());
                holder.contentImageView.setImageResource(imageID);
                // Both layouts are set on every bind because holders are reused; without this a
                // holder could keep the other layout's visibility.
                holder.optionsLayout.setVisibility(View.VISIBLE);
                holder.checkInLayout.setVisibility(View.GONE);
            }

        } else {

            imageID = Utils.getDrawableResourceID(activity, homeContentInfo.getIcon());
            // The basket tile shows the full-basket icon only when the empty-basket feature is on
            // and a basket id survived updateBasketId above.
            if (homeContentInfo.getsPage().equalsIgnoreCase("basket")
                    && emptyBasketAvailable && !TextUtils.isEmpty(((HomeActivity) activity).getBasketID())) {
                imageID = R.drawable.home_full_basket_icon;
            }

            value = homeContentInfo.getName();
            holder.contentTextView.setText(value);
            holder.contentImageView.setImageResource(imageID);
            holder.optionsLayout.setVisibility(View.VISIBLE);
            holder.checkInLayout.setVisibility(View.GONE);

        }

        // Replaces this item's entry so getViewHolder finds the holder bound most recently.
        integerViewHolderHashMap.put(homeContentInfo, holder);
        // The position is stored on the view and read back in onClick, which looks the item up
        // again in homeContentGrids at click time.
        holder.optionsLayout.setTag(position);
        holder.optionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag is read as Integer; the item is fetched from the list by that position
                // when the tap happens.
                int pos = (Integer) view.getTag();
                final String urlType;
                final HomeActivity.HomeContentInfo homeContentInfo = homeContentGrids.get(pos);

                urlType = homeContentInfo.getsPage();

                // Every action runs only while the network is available; offline taps fall through
                // to the toast at the end.
                if (Utils.isNetworkAvailable(activity)) {



                    // Stores the key in DrawerActivity.orderingStoreValues, then, if the debounce
                    // passes, opens NewOrderActivity when any of the three ordering flags is set,
                    // otherwise LocationsList.
                    if (urlType.equalsIgnoreCase("locations")) {

                        DrawerActivity.orderingStoreValues = urlType;
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        if (checkClickTime()) {
                            if (isDesignOneEnabled || isOloEnabled || isOpenDiningEnabled) {
                                activity.startActivity(new Intent(activity, NewOrderActivity.class)
                                        .putExtra("from", urlType));
                            } else
                                activity.startActivity(new Intent(activity, LocationsList.class));

                            Utils.saveIsHomeScreenAvailable(true);
                        }
                    } else if (urlType.equalsIgnoreCase("locationdetail_guest") || urlType.equalsIgnoreCase("locations_guest")) {
                        DrawerActivity.orderingStoreValues = urlType;
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        if (checkClickTime()) {
                            if (isOpenDiningEnabled) {
                                intent = new Intent(activity, NewOrderActivity.class);
                                intent.putExtra("from", urlType);
                                activity.startActivity(intent);
                            } else {
                                intent = new Intent(activity, NewOrderActivity.class);
                                if (urlType.equalsIgnoreCase("locations_guest"))
                                    intent.putExtra("from", "locations");
                                else
                                    intent.putExtra("from", "locationdetail");
                                activity.startActivity(intent);
                            }
                            Utils.saveIsHomeScreenAvailable(true);
                        }
                    } else if (urlType.equalsIgnoreCase(CHECK_IN) || urlType.equalsIgnoreCase("qrcheckin")
                            || urlType.equalsIgnoreCase("barcheckin") || urlType.equalsIgnoreCase("barcode")
                            || urlType.equalsIgnoreCase("qrcode")) {

                        // The GPS state is read fresh because it may have changed since the tile
                        // was bound.
                        locationManager = (LocationManager)
                                activity.getSystemService(Context.LOCATION_SERVICE);
                        isGPSEnabled = locationManager
                                .isProviderEnabled(LocationManager.GPS_PROVIDER);

                        // A location alert replaces the check-in when pay-by-mobile and the alert
                        // setting are both on, the activity is a HomeActivity, and GPS is off,
                        // permission is missing or no store is set. With permission granted the
                        // "locations" alert is shown, otherwise the "permission" alert.
                        if ((activity.getResources().getBoolean(R.bool.is_pay_by_mobile_enabled))
                                && ((!isGPSEnabled || !isPermissionEnabled)
                                || store == null)
                                && activity instanceof HomeActivity
                                && activity.getResources().getBoolean(R.bool.is_pbm_alert_for_location_setting)) {
                            if (isPermissionEnabled) {
                                ((HomeActivity) activity).showLocationAlert("locations");
                            } else {
                                ((HomeActivity) activity).showLocationAlert("permission");
                            }
                            // Stops the click here, so none of the check-in state below is
                            // written.
                            return;
                        } else if (!isGPSEnabled || store == null) {
                            ((HomeActivity) activity).getCheckInTime();
                        }
                        // Sets the static flag and saves the printed card number to preferences
                        // before any check-in screen starts.
                        HomeActivity.is_checkin_clicked = true;
                        AppUtil.saveStringToPrefs(activity,
                                "printed_card_number", HomeActivity.printedCardNumber);
                        // QR and barcode features open QRScreen. Any feature other than those and
                        // qrcheckin or barcheckin runs HomeActivity's CheckInProcess. The
                        // analytics label here is checkingFeature, not the tile key.
                        if (!checkingFeature.equalsIgnoreCase("qrcheckin") && !checkingFeature.equalsIgnoreCase("barcheckin")) {
                            setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), checkingFeature);
                            if (checkingFeature.equalsIgnoreCase("qrcode")
                                    || checkingFeature.equalsIgnoreCase("barcode")) {
                                // With the mobile-number feature on, QRScreen opens only after a
                                // mobile number has been saved to preferences.
                                if (activity.getResources().getBoolean(com.jalvivio.client.android.app.R.bool.is_mobile_number_enabled)) {
                                    // A null stored number shows the alert toast and opens no
                                    // screen.
                                    if (AppUtil.getStringToPrefs(activity,
                                            "mobile_number") == null) {
                                        AppUtil.showToast(activity, activity.getResources()
                                                        .getString(com.jalvivio.client.android.app.R.string.mobile_number_alert_text),
                                                false);
                                    } else {
                                        activity.startActivity(
                                                new Intent(activity, QRScreen.class));
                                    }
                                } else {
                                    activity.startActivity(
                                            new Intent(activity, QRScreen.class));
                                }
                            } else {
                                if (activity instanceof HomeActivity) {

                                    ((HomeActivity) activity).new CheckInProcess(true, activity).execute();
                                }
                            }
                        } else {

                            // qrcheckin and barcheckin features: start a new timed check-in, or
                            // reopen the one already running.
                            setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), checkingFeature);
                            if (activity instanceof HomeActivity) {
                                // A new check-in starts only when HomeActivity's timer is idle and
                                // either QrCheckinDesign1's timer is idle, or its crop timer is
                                // running while GPS is on. Any other state reopens the running
                                // check-in screen.
                                if (!((HomeActivity) activity).isCheckInTimerRunning() &&
                                        (!QrCheckinDesign1.isCheckInTimerRunning || (QrCheckinDesign1.isCropCheckInTimerRunning
                                                && ((HomeActivity) activity).isGPSEnabled()))) {
                                    if (!((HomeActivity) activity).isFinishing()) {
                                        // titleName is set before the task runs and only while the
                                        // activity is not finishing.
                                        titleName = homeContentInfo.getName();
                                        ((HomeActivity) activity).new CheckInProcess(true, activity).execute();
                                    }
                                } else {
                                    Intent checkIntent;

                                    // Running check-in screens are kept in QrCheckinDesign1's
                                    // static map, keyed by group code; here the key is the store
                                    // code.
                                    HashMap<String, QrCheckinDesign1.TimerUIInfo> stringTimerHashMap = QrCheckinDesign1.stringTimerHashMap;
                                    Activity activityclosed = null;
                                    String groupID = ((HomeActivity) activity).getStoreCode();
                                    QrCheckinDesign1.TimerUIInfo timerUIInfo = null;

                                    if (stringTimerHashMap != null && stringTimerHashMap.get(groupID) != null) {
                                        // The stored activity is the screen that owns the running
                                        // timer. Its class becomes the intent target, with
                                        // QrCheckinDesign1 as the default.
                                        activityclosed = (Activity) stringTimerHashMap.get(groupID).getActivity();
                                        timerUIInfo = stringTimerHashMap.get(groupID);
                                    }

                                    checkIntent = new Intent(activity, activityclosed != null ? activityclosed.getClass() : QrCheckinDesign1.class);


                                    // With a timer entry, the interval and code come from the
                                    // running screen, which must be a QrCheckinDesign1 for the
                                    // cast. Without one, the interval comes from HomeActivity and
                                    // no code is sent.
                                    if (timerUIInfo != null) {
                                        qrCheckinDesign1 = ((QrCheckinDesign1) timerUIInfo.getActivity());
                                        checkIntent.putExtra("auto_interval", qrCheckinDesign1.getAutoInterval());
                                        checkIntent.putExtra("checkincode", qrCheckinDesign1.getCheckincode());
                                        checkIntent.putExtra("title", homeContentInfo.getName());
                                    } else {

                                        checkIntent.putExtra("auto_interval", ((HomeActivity) activity).getAutoInterval());
                                        checkIntent.putExtra("title", homeContentInfo.getName());
                                    }

                                    checkIntent.putExtra("GroupCode", groupID);


                                    // CLEAR_TOP with BROUGHT_TO_FRONT brings the existing instance
                                    // of that screen forward instead of stacking a new copy.
                                    if (activityclosed != null)
                                        checkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

                                    activity.startActivity(checkIntent);


                                }
                            }
                        }
                    } else if (urlType.equalsIgnoreCase("recentorder") || urlType.equals("odorderhistory") || urlType.equals("odfavoriteorder")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        // isOloEnabled takes precedence over isOpenDiningEnabled. The dining path
                        // also switches ApiProvider to OPENDINING before passing the title and the
                        // tapped key. With neither flag set, the tap only tracks the event.
                        if (isOloEnabled) {
                            activity.startActivity(new Intent(activity, RecentOrdersActivity.class));
                            Utils.saveIsHomeScreenAvailable(false);
                        } else if (isOpenDiningEnabled) {
                            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                            Intent recentOrderIntent = new Intent(activity, RecentOrdersActivity.class);
                            recentOrderIntent.putExtra("title", homeContentInfo.getName());
                            recentOrderIntent.putExtra("recent_order_option_flag", urlType);
                            activity.startActivity(recentOrderIntent);
                            Utils.saveIsHomeScreenAvailable(false);
                        }
                        // After a tap the label is reset to the raw voice note, without the
                        // fallback to the item name used while binding.
                        AppUtil.setADALabel(holder.optionsLayout, homeContentInfo.getStrAdavoicenote());
                    } else if (urlType.equalsIgnoreCase("myaccount")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        if (isDesignOneEnabled) {
                            intent = new Intent(activity,
                                    MyAccountActivityDesign1.class);
                            intent.putExtra("title", homeContentInfo.getName());
                        } else {
                            intent = new Intent(activity, Balance.class);
                            intent.putExtra("title", homeContentInfo.getName());
                        }

                        activity.startActivity(intent);
                        Utils.saveIsHomeScreenAvailable(false);
                    } else if (urlType.equalsIgnoreCase("pbmtransactionlist")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        intent = new Intent(activity, PBMTransactionListActivity.class);
                        activity.startActivity(intent);
                        Utils.saveIsHomeScreenAvailable(false);
                    } else if (urlType.equalsIgnoreCase("favoriteorder")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        if (isOloEnabled) {
                            activity.startActivity(new Intent(activity, FavoriteStoreActivity.class));
                            Utils.saveIsHomeScreenAvailable(false);
                        }
                    } else if (urlType.equalsIgnoreCase("referafriend")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        if (isDesignOneEnabled) {
                            intent = new Intent(activity,
                                    ReferFriendActivityDesign1.class);
                        } else {
                            intent = new Intent(activity, ReferFriend.class);
                        }
                        intent.putExtra("title", homeContentInfo.getName());
                        activity.startActivity(intent);
                        Utils.saveIsHomeScreenAvailable(false);
                    } else if (urlType.equalsIgnoreCase("message")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        if (isDesignOneEnabled) {
                            intent = new Intent(activity,
                                    MyMessageActivityDesign1.class);
                        } else {
                            intent = new Intent(activity,
                                    Messages.class);
                        }
                        intent.putExtra("title", homeContentInfo.getName());
                        activity.startActivity(intent);
                        Utils.saveIsHomeScreenAvailable(false);
                    } else if (urlType.equalsIgnoreCase("basket")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        if (isOloEnabled) {
                            if (emptyBasketAvailable
                                    && TextUtils.isEmpty(((HomeActivity) activity).getBasketID())) {
                                activity.startActivity(new Intent(activity, NewOrderActivity.class));
                            } else {
                                String storeId = ((HomeActivity) activity).getStoreID();
                                // The same test updateBasketId applies. When it is false the next
                                // call clears the id, and BasketActivity receives
                                // IsBasketAvailable false.
                                boolean isBasketNotNull = !TextUtils.isEmpty(((HomeActivity) activity).getBasketID()) && !TextUtils.isEmpty(storeId) && Utils.getBasketProductListCount(activity) > 0;
                                updateBasketId();
                                Utils.clearSelectedGiftCardAmount();
                                intent = new Intent(activity, BasketActivity.class);
                                intent.putExtra("store", store);
                                intent.putExtra("storeId", storeId);
                                intent.putExtra("IsDashBoardScreenBasket", true);
                                intent.putExtra("IsBasketAvailable", isBasketNotNull);
                                activity.startActivity(intent);
                            }
                        }
                    } else if (urlType.equalsIgnoreCase("transactionhistory")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        intent = new Intent(activity, TransactionHistoryDesign1.class);
                        intent.putExtra("title", homeContentInfo.getName());
                        Utils.saveIsHomeScreenAvailable(false);
                        activity.startActivity(intent);
                    } else if (urlType.equalsIgnoreCase("rewards")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        if (isOloEnabled) {
                            intent = new Intent(activity, RewardActivity.class);
                            intent.putExtra("AccountInformationArg", ((HomeActivity) activity).getAccInfo());
                            activity.startActivity(intent);
                        }
                    } else if (urlType.equalsIgnoreCase("rewardyourself")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        if (isDesignOneEnabled) {
                            intent = new Intent(activity,
                                    RewardYourselfDesign1.class);
                        } else {
                            intent = new Intent(activity, RewardYourself.class);
                        }
                        intent.putExtra("title", homeContentInfo.getName());
                        intent.putExtra("AccountInformationArg", ((HomeActivity) activity).getAccInfo());
                        activity.startActivity(intent);

                    } else if (urlType.equalsIgnoreCase("recharge")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        // Gated by the recharge resource flag; the work runs in HomeActivity's
                        // RetrieveUserInformationRecharge task.
                        if (activity.getResources().getBoolean(R.bool.is_recharge_enabled)) {
                            ((HomeActivity) activity).new RetrieveUserInformationRecharge().execute();
                        }


                    } else if (urlType.equalsIgnoreCase("securitypage")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        intent = new Intent(activity, SecurityPageActivity.class);
                        intent.putExtra("title", homeContentInfo.getName());
                        activity.startActivity(intent);
                        Utils.saveIsHomeScreenAvailable(false);
                    } else if (urlType.equalsIgnoreCase("cardsetting")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        intent = new Intent(activity,
                                CardSettingActivityDesign1.class);
                        // REORDER_TO_FRONT brings an existing instance of the settings screen
                        // forward instead of creating a second one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("title", homeContentInfo.getName());
                        intent.putExtra("from", "drawer");
                        activity.startActivity(intent);
                    } else if (urlType.equalsIgnoreCase("mobilenotification")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        if (isDesignOneEnabled) {
                            intent = new Intent(activity,
                                    MobileNotificationDesign1.class);
                        } else {
                            intent = new Intent(activity, LocationSettings.class);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("title", homeContentInfo.getName());
                        activity.startActivity(intent);
                    } else if (urlType.equalsIgnoreCase("switch")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        // The static switch flag is set before the switch or add-card screen
                        // opens.
                        DrawerActivity.is_switch_enabled = true;
                        if (isDesignOneEnabled) {
                            intent = new Intent(activity, SwitchNewDesign1.class);
                        } else {
                            intent = new Intent(activity, AddCard.class);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("title", homeContentInfo.getName());
                        activity.startActivity(intent);
                    } else if (urlType.equalsIgnoreCase("editaccount")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        if (isDesignOneEnabled) {
                            intent = new Intent(activity,
                                    EditAccountActivityDesign1.class);
                        } else {
                            intent = new Intent(activity, EditAccount.class);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("title", homeContentInfo.getName());
                        activity.startActivity(intent);
                    } else if (urlType.equalsIgnoreCase("privacy")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        // Opens the item URL in an external viewer. resolveActivity guards against
                        // having no app to handle it, in which case a toast is shown.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(homeContentInfo.getUrl()));
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        } else {
                            AppUtil.showToast(activity, "Browser not found", false);
                        }
                    } else if (urlType.equalsIgnoreCase("paytronixfacebook")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        Intent socialIntent;
                        // The type must be non-null. Exactly "video" opens the video browser;
                        // anything else opens the web browser.
                        if (homeContentInfo.getType().equals("video")) {
                            socialIntent = new Intent(activity, EmbeddedBrowserVideo.class);
                        } else {
                            socialIntent = new Intent(activity, EmbeddedBrowserWeb.class);
                        }

                        socialIntent.putExtra("url", homeContentInfo.getUrl());
                        socialIntent.putExtra("title", homeContentInfo.getName());
                        socialIntent.putExtra("type", homeContentInfo.getType());
                        activity.startActivity(socialIntent);
                    } else if (urlType.equalsIgnoreCase("paytronixtwitter")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        Intent socialIntent;
                        if (homeContentInfo.getType().equals("video")) {
                            socialIntent = new Intent(activity, EmbeddedBrowserVideo.class);
                        } else {
                            socialIntent = new Intent(activity, EmbeddedBrowserWeb.class);
                        }
                        socialIntent.putExtra("url", homeContentInfo.getUrl());
                        socialIntent.putExtra("title", homeContentInfo.getName());
                        socialIntent.putExtra("type", homeContentInfo.getType());
                        activity.startActivity(socialIntent);
                    } else if (urlType.equalsIgnoreCase("popdeem")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        // A preference defaulting to true allows one
                        // AppUtil.sPxAPI.getCardNumber() call. It is then stored as false, so
                        // later taps do nothing until something sets it back.
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                        boolean popdeem_login = sharedPreferences.getBoolean("Popdeem_LoggedOut", true);
                        if (popdeem_login) {
                            AppUtil.sPxAPI.getCardNumber();
                            sharedPreferences.edit().putBoolean("Popdeem_LoggedOut", false).apply();
                        }
                    } else if (urlType.equalsIgnoreCase("logout")) {
                        ((HomeActivity) activity).callLogout();



                    } else if (urlType.contains("thirdpartysso")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        final String multiSSOPositionSliptHelper = ":";
                        // The key must contain a colon followed by an index. For example
                        // "thirdpartysso:3" gives position 3, which selects the stored SSO model.
                        String[] splitMultiSSOPosition = urlType.split(multiSSOPositionSliptHelper);
                        int position = AppUtil.parseInt(splitMultiSSOPosition[1]);
                        MultiThirdPartySSOModel multiThirdPartySSOModel = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartySSOModelByPosition(position);
                        // Launches only when validateOloUrl accepts the model's logged and
                        // non-logged URLs and the model has a client id. NO_HISTORY keeps the SSO
                        // screen off the back stack.
                        if (AppUtil.validateOloUrl(activity, true,
                                activity.getResources().getBoolean(com.jalvivio.client.android.app.R.bool.is_third_party_sso_enabled),
                                multiThirdPartySSOModel.getLoggedUrl(),
                                multiThirdPartySSOModel.getNonLoggedUrl()) && !TextUtils.isEmpty(multiThirdPartySSOModel.getClientId())) {
                            intent = new Intent(activity, OloSSO.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            intent.putExtra("MultiThiredParySsoApiPositionArg", position);
                            intent.putExtra("title", homeContentInfo.getName());
                            activity.startActivity(intent);
                        }
                    } else if (urlType.equalsIgnoreCase("olo")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        // Uses the configuration flag and the two configured URLs; OloSSO starts
                        // only when validation passes.
                        if (AppUtil.validateOloUrl(activity, true,
                                activity.getResources().getBoolean(com.jalvivio.client.android.app.R.bool.is_olo_configuration_enabled),
                                activity.getResources().getString(com.jalvivio.client.android.app.R.string.olo_loggedin_url),
                                activity.getResources().getString(com.jalvivio.client.android.app.R.string.olo_non_loggedin_url))) {
                            Intent oloIntent = new Intent(activity, OloSSO.class);
                            oloIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            oloIntent.putExtra("title", homeContentInfo.getName());
                            activity.startActivity(oloIntent);
                        }
                    } else if (urlType.equalsIgnoreCase("ssso")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        intent = new Intent(activity,
                                EmbeddedBrowserWeb.class);
                        intent.putExtra("url", homeContentInfo.getUrl());
                        intent.putExtra("title", homeContentInfo.getName());
                        activity.startActivity(intent);
                    } else if (urlType.equalsIgnoreCase("msso")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        intent = new Intent(activity,
                                MultiSSO.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        intent.putExtra("title", homeContentInfo.getName());
                        activity.startActivity(intent);
                    } else if (urlType.equalsIgnoreCase("url")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        Intent urlIntent;
                        // A null or empty URL makes the tap do nothing. A type containing
                        // "external" opens the system viewer; otherwise the embedded browser
                        // chooses video or web by the same exact "video" test.
                        if (homeContentInfo.getUrl() != null && !homeContentInfo.getUrl().isEmpty()) {

                            if (homeContentInfo.getType().contains("external")) {
                                urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(homeContentInfo.getUrl()));
                                if (urlIntent.resolveActivity(activity.getPackageManager()) != null) {
                                    activity.startActivity(urlIntent);
                                } else {
                                    AppUtil.showToast(activity, "Browser not found", false);
                                }
                            } else {
                                Intent socialIntent;
                                if (homeContentInfo.getType().equals("video")) {
                                    socialIntent = new Intent(activity, EmbeddedBrowserVideo.class);
                                } else {
                                    socialIntent = new Intent(activity, EmbeddedBrowserWeb.class);
                                }
                                socialIntent.putExtra("url", homeContentInfo.getUrl());
                                socialIntent.putExtra("title", homeContentInfo.getName());
                                socialIntent.putExtra("type", homeContentInfo.getType());

                                activity.startActivity(socialIntent);
                            }
                        }
                    } else if ("pay".equalsIgnoreCase(urlType)) {

                        // Gated by a resource flag; the payment work is done by HomeActivity.
                        if (activity.getResources().getBoolean(R.bool.is_zipline_enabled)) {
                            ((HomeActivity) activity).ziplinePayFunctionality();
                        }

                    } else if (urlType.equalsIgnoreCase("gpm")) {

                        ((HomeActivity) activity).gpmFunctionality();



                    }else if(urlType.equalsIgnoreCase("forgotcardcode")) {

                        intent = new Intent(activity, ForgotCardCodeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        intent.putExtra("title", homeContentInfo.getName());
                        activity.startActivity(intent);
                    }
                    else if (urlType.equalsIgnoreCase("subscription")) {
                        ((DrawerActivity) activity).navigateToSubscription();
                    }
                    else if (urlType.equalsIgnoreCase("egiftcard")) {
                        setEventTracking(activity.getResources().getString(com.jalvivio.client.android.app.R.string.dashboard_action), urlType);
                        // Debounced. A saved gift-card selection resumes at the payment screen,
                        // marked as opened from the dashboard; otherwise the create screen opens.
                        if (checkClickTime()) {
                            String selectedItems = AppUtil.getStringToPrefs(activity, "EGiftCardSelectedItems");
                            if (selectedItems == null) {
                                intent = new Intent(activity, EGiftCardCreateActivity.class);
                                activity.startActivity(intent);
                            } else {
                                intent = new Intent(activity, EGiftCardPaymentActivity.class);
                                intent.putExtra("IsFromDrawerOrDashBoard", true);
                                activity.startActivity(intent);
                            }
                        }
                    }
                } else {
                    // The offline message depends on isOloEnabled: a plain short toast in that
                    // case, otherwise AppUtil's toast with the not-connected text.
                    if (isOloEnabled)
                        Toast.makeText(activity, activity.getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
                    else
                        AppUtil.showToast(activity, activity.getString(com.jalvivio.client.android.app.R.string.not_connected), true);
                }
            }
        });
    }

    /**
     * Reads the list's current size, so the caller must notify the adapter after changing it.
     */
    @Override
    public int getItemCount() {
        return homeContentGrids.size();
    }

    /**
     * Drops the shared reference, so the next GetInstance call with arguments builds a fresh
     * adapter. Existing references to this object keep working.
     */
    public void clear() {
        if (homeContentGridAdapter != null) {
            homeContentGridAdapter = null;
        }
    }

    /**
     * Shared debounce for the locations, guest and gift-card taps. With lastClickTime 10,000: a
     * click at 10,600 gives 600, below 1000, so it returns false and keeps 10,000; a click at
     * 11,200 gives 1,200, so it returns true and stores 11,200.
     */
    private boolean checkClickTime() {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        if (elapsedTime < CLICK_TIME_INTERVAL) {
            return false;
        }
        lastClickTime = currentClickTime;
        return true;
    }

    /**
     * Finds a holder by item name ignoring case, not by object identity. It returns null when no
     * name matches, and also when the matching item has not been bound yet. HashMap order is
     * unspecified, so with duplicate names either holder may be returned.
     */
    public ViewHolder getViewHolder(HomeActivity.HomeContentInfo homeContentInfo) {
        HomeActivity.HomeContentInfo contentInfo;
        for (Map.Entry<HomeActivity.HomeContentInfo, ViewHolder> joinTypeTextViewEntry : integerViewHolderHashMap.entrySet()) {
            contentInfo = joinTypeTextViewEntry.getKey();
            if (contentInfo.getName().equalsIgnoreCase(homeContentInfo.getName())) {
                return integerViewHolderHashMap.get(contentInfo);
            }
        }
        return null;
    }

    /**
     * Inner class so the constructor can read the adapter's computed sizes and its activity. Each
     * new holder is sized once here and not again on rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentLayout;
        LinearLayout optionsLayout;
        ImageView contentImageView;
        TextView contentTextView;
        LinearLayout checkInLayout;
        TextView checkInCodeTextView;
        TextView checkInValidityTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.contentLayout);
            optionsLayout = (LinearLayout) itemView.findViewById(R.id.optionsLayout);
            contentImageView = (ImageView) itemView.findViewById(R.id.contentImageView);
            contentTextView = (TextView) itemView.findViewById(R.id.contentTextView);
            checkInLayout = (LinearLayout) itemView.findViewById(R.id.checkInLayout);
            checkInCodeTextView = (TextView) itemView.findViewById(R.id.checkInCodeTextView);
            checkInValidityTextView = (TextView) itemView.findViewById(R.id.checkInValidityTextView);

            // These casts require contentLayout, optionsLayout and checkInLayout to sit in a
            // RelativeLayout, and the image and text views in a LinearLayout, within
            // home_content_grid_item.
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)
                    contentLayout.getLayoutParams();
            relativeLayoutParams.width = contentLayoutWidth;
            relativeLayoutParams.height = contentLayoutHeight;
            contentLayout.setLayoutParams(relativeLayoutParams);

            relativeLayoutParams = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
            relativeLayoutParams.width = contentLayoutWidth;
            relativeLayoutParams.height = contentLayoutHeight;
            optionsLayout.setLayoutParams(relativeLayoutParams);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentImageView.getLayoutParams();
            // The image gets side margins of homeTextLeftRightPadding and a top margin of
            // homeTextBottomSpace. At 1080 by 1920 these are 26 and 3 pixels around a 119 by 119
            // image.
            layoutParams.setMargins(homeTextLeftRightPadding, homeTextBottomSpace, homeTextLeftRightPadding, 0);
            layoutParams.width = homeImageWidth;
            layoutParams.height = homeImageHeight;
            contentImageView.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();
            layoutParams.setMargins(0, homeTextBottomSpace, 0, 0);
            contentTextView.setLayoutParams(layoutParams);

            relativeLayoutParams = (RelativeLayout.LayoutParams) checkInLayout.getLayoutParams();
            relativeLayoutParams.width = contentLayoutWidth;
            relativeLayoutParams.height = contentLayoutHeight;
            checkInLayout.setLayoutParams(relativeLayoutParams);
            // Only horizontal padding is set, with the same side value used for the image margins.
            checkInLayout.setPadding(homeTextLeftRightPadding, 0, homeTextLeftRightPadding, 0);

            // Fonts are set once per holder: headline for the tile text, bold and regular
            // sub-headline for the code and validity lines.
            Utils.convertTextViewFont(activity, Utils.HEADLINES_FONT_TYPE, contentTextView);
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, checkInCodeTextView);
            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, checkInValidityTextView);
        }

        /**
         * These getters let code holding a holder from getViewHolder change the check-in text and
         * which layout shows without rebinding.
         */
        public TextView getCheckInCodeTextView() {
            return checkInCodeTextView;
        }

        public TextView getCheckInValidityTextView() {
            return checkInValidityTextView;
        }

        public LinearLayout getOptionsLayout() {
            return optionsLayout;
        }

        public LinearLayout getCheckInLayout() {
            return checkInLayout;
        }

        public TextView getContentTextView() {
            return contentTextView;
        }

        public ImageView getContentImageView() {
            return contentImageView;
        }




    }

    /**
     * Item ids are the positions themselves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every position its own view type. RecyclerView pools holders by
     * type, so a holder is never reused for a different position.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }
}
