/*
 * Binds a list of Store objects to RecyclerView rows, and adds one blank footer row after the
 * stores whose height copies a measured store row. The constructor reads feature flags and sign-in
 * state, then derives every margin and icon size from the width and height it is given; each row
 * holder applies these sizes when it is created. Binding fills in the name, address, distance,
 * favorite icon and phone number, and attaches three click handlers. The row body passes the store
 * to whichever of three host activities owns the adapter, the map icon opens LocationInfoActivity,
 * and the phone number opens a tel: URI. Row clicks and map clicks share one 3-second throttle.
 */
package com.jalvivio.client.android.app.orderahead.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.LocationInfoActivity;
import com.jalvivio.client.android.app.orderahead.activity.NewOrderActivity;
import com.jalvivio.client.android.app.orderahead.activity.StoreInfoActivity;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.text.DecimalFormat;
import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.ViewHolder> {



    private static final String TAG = "jalvivio";

    /**
     * View type returned by getItemViewType for the footer position, which equals data.size();
     * onCreateViewHolder gives it a plain View instead of an inflated row.
     */
    private static final int EMPTY_VIEW = 1;

    /**
     * View type for every real store position; it is the only type that onCreateViewHolder
     * inflates from store_list_items.
     */
    private static final int DEFAULT_VIEW = 2;

    private Activity activity;

    private List<Store> data;

    private PreferencesManager myPref;

    private static final String IS_SHOW_BASKET_SCREEN = "IsShowBasketScreen";

    /**
     * Holds the last non-null distance seen while binding. A store whose getDistance() is null
     * shows the value left by the previously bound row.
     */
    double storeDistance;

    /**
     * Decides with the "zipcity" preference whether distances are shown; setisGpsEnabled changes
     * it and rebinds every row.
     */
    boolean isGpsenable;

    /**
     * Height of a store row, captured once after the first store row is laid out; the footer row
     * uses it as its height and gets 0 until then.
     */
    private int defaultViewHeight = 0;

    private int favIconWidth;

    private int favIconHeight;

    private int favIconLeftSpace;

    private int nearByIconWidth;

    private int nearByIconHeight;

    private int contentLayoutLeftRightSpace;

    private int contentLayoutTopSpace;

    private int nearByIconLeftRightSpace;

    private int nearByIconTopBottomSpace;

    /**
     * Size supplied by the caller; calculateSize scales every margin and icon dimension from this
     * width and the height below.
     */
    int width = 0;

    int height = 0;

    private int typeTopSpace;

    private int storeNameRightSpace;

    private int addressTopSpace;

    private int dividerTopSpace;

    /** Layout inflater for the view */
    private LayoutInflater inflater = null;

    private long lastClickTime = System.currentTimeMillis();

    private static final long CLICK_TIME_INTERVAL = 500;

    boolean isPhoneNumberEnabled = false;

    /**
     * Time of the last accepted click in SystemClock.elapsedRealtime() milliseconds. It starts at
     * 0, so the first click passes unless the device booted less than 3 seconds earlier.
     */
    private long mLastClickTime = 0;

    private boolean isOloEnabled = false;

    private boolean isSignedIn =false;

    public StoreListAdapter(Activity activity, List<Store> data, int width, int height, boolean isGpsenable) {
        this.activity = activity;
        this.data = data;
        this.height = height;
        this.width = width;
        // The sizes must exist before any holder is built, because the MyViewHolder constructor
        // reads them; calculateSize runs at the end of this constructor for that reason.
        myPref = new PreferencesManager(this.activity);
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isPhoneNumberEnabled = activity.getResources().getBoolean(R.bool.olo_location_phone_number_enabled);
        isOloEnabled = activity.getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        // Signed-in state is read once here, so a sign-in change after construction does not
        // affect phone number visibility until a new adapter is made.
        isSignedIn =  AppUtil.sPxAPI != null ? AppUtil.sPxAPI.isSignedIn() : false;

        // The phone number is always shown unless order takeout is enabled and the user is signed in
        if(!isOloEnabled || !isSignedIn){
            isPhoneNumberEnabled = true;
        }

        Log.d(TAG, " Store list size: " + data.size());

        this.isGpsenable = isGpsenable;

        calculateSize();
    }

    @Override
    public StoreListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Every position below data.size() gets a real row; the single position equal to
        // data.size() gets an empty View that serves as a spacer.
        if (viewType == DEFAULT_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_list_items, parent, false);
            return new MyViewHolder(view);
        } else {

            return new EmptyViewHolder(new View(activity));
        }


    }

    public void setEventTracking(String action, String label){
        // A null action becomes "clicked" and a null label becomes "label" before the event goes
        // to AppUtil with category 3.
        AppUtil.setGoogleAnalyticsEventTracking(activity, 3, action == null ? "clicked" : action, label == null ? "label" : label);
    }

    @Override
    public void onBindViewHolder(final StoreListAdapter.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;

            // Reads data at the holder's position; the listeners below capture this same bind-time
            // position instead of asking the holder later.
            Store store = data.get(position);

            if (defaultViewHeight == 0) {
                // The height is only known after layout, so it is read in a posted Runnable; only
                // rows bound while the value is still 0 queue this read.
                viewHolder.locationContainerRelativeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        defaultViewHeight = viewHolder.locationContainerRelativeLayout.getHeight();
                    }
                });
            }

            if (store != null) {
                String name = store.getName();
                // getAddress() is dereferenced without a check, so each Store shown here needs a
                // non-null address.
                String address1 = store.getAddress().getAddress1();
                if (store.getDistance() != null) {
                    storeDistance = store.getDistance();
                }
                String phoneNo = store.getAddress().getPhone();

                if (name != null) {
                    AppUtil.setADALabelWithRoleAndHeading(viewHolder.locationIconLinearLayout, "View " + name + " on a map", "button", false);
                }
                // A store with a null name gets an empty name text, just as the label above is
                // skipped for it.
                viewHolder.storeNameTextView.setText(name != null ? name.toUpperCase() : null);
                viewHolder.storeAddressTextView.setText(address1);

                // Rounds to one decimal with DecimalFormat's default half-even mode, for example
                // 2.46 becomes "2.5" and 0.04 becomes "0".
                DecimalFormat df = new DecimalFormat("#.#");

                boolean isZipCode = AppUtil.getBoolToPrefs(activity, "zipcity");

                // A distance is shown only when it is above zero and either GPS is on, or GPS is
                // off and the "zipcity" preference is set; otherwise the text is cleared so a
                // recycled row keeps no old value.
                if(storeDistance > 00 && isGpsenable){
                    viewHolder.storeMilesTextView.setText(df.format(storeDistance) + " mi");
                }else if(!isGpsenable && isZipCode && storeDistance > 00){
                    viewHolder.storeMilesTextView.setText(df.format(storeDistance) + " mi");
                }else{
                    viewHolder.storeMilesTextView.setText("");
                }

                viewHolder.storePickupTypeTextView.setVisibility(View.GONE);

                if (store.isFaveStore()) {
                    // When open dining is enabled, a favorite store leaves the icon's visibility
                    // unchanged, so the icon keeps whatever state the recycled row last had.
                    if(!activity.getResources().getBoolean(R.bool.is_open_dining_enabled)){
                        viewHolder.favoriteImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.favoriteImageView.setVisibility(View.GONE);
                }
                AppUtil.setADALabelWithRoleAndHeading(viewHolder.phoneNumberTextView, name+" phone number", "button", false);

                if (isPhoneNumberEnabled && phoneNo != null && !phoneNo.isEmpty()) {
                    // The number is formatted with US rules for display only; the dial handler
                    // below uses the raw stored number.
                    String phone = PhoneNumberUtils.formatNumber(phoneNo, "US");
                    viewHolder.phoneNumberTextView.setVisibility(View.VISIBLE);
                    viewHolder.phoneNumberTextView.setText(phone);
                } else {
                    viewHolder.phoneNumberTextView.setVisibility(View.GONE);
                }

                // let the store name fill the row when the favorite icon does not fit beside it
                viewHolder.storeNameLayout.post(new Runnable() {
                    @Override
                    public void run() {

                        // The check runs after layout, so getX() and getWidth() are real. For
                        // example, at width 1080 favIconWidth is 39, so an icon at x 1050 ends at
                        // 1089; if storeNameLayout is 1040 wide, the name gets weight 1 and fills
                        // the row. Otherwise it gets weight 0 and wraps its text.
                        if (viewHolder.favoriteImageView.isShown()) {
                            float iconPosition = viewHolder.favoriteImageView.getX() + favIconWidth;
                            int nameWith = viewHolder.storeNameLayout.getWidth();
                            Log.d(TAG, " Position is: " + position + " ,iconPosition: " + iconPosition + " ,Name with: " + nameWith);

                            if (iconPosition >= nameWith) {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.storeNameTextView.getLayoutParams();
                                layoutParams.weight = 1;
                                viewHolder.storeNameTextView.setLayoutParams(layoutParams);
                            } else {
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.storeNameTextView.getLayoutParams();
                                layoutParams.weight = 0;
                                viewHolder.storeNameTextView.setLayoutParams(layoutParams);
                            }

                        }

                    }
                });
            }

            AccessibilityManager am = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
            boolean isAccessibilityEnabled = am.isEnabled();
            boolean isScreenReader = false;
            boolean isShowBasketScreen = false;

            // "IsShowBasketScreen" hides the map icon, but the accessibility block below sets
            // visibility again on every path.
            if (myPref.getBooleanValue(IS_SHOW_BASKET_SCREEN))
                isShowBasketScreen = true;
            else
                isShowBasketScreen = false;

            if (isShowBasketScreen) {
                viewHolder.locationIconLinearLayout.setVisibility(View.GONE);
            } else {
                viewHolder.locationIconLinearLayout.setVisibility(View.VISIBLE);
            }

            // Because every branch here sets visibility, the final state depends only on this
            // check: the map icon is hidden only while touch exploration (a screen reader) is on.
            if (isAccessibilityEnabled) {
                isScreenReader = am.isTouchExplorationEnabled();
                if (isScreenReader) {
                    viewHolder.locationIconLinearLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.locationIconLinearLayout.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.locationIconLinearLayout.setVisibility(View.VISIBLE);
            }

            // Tags carry the bind-time position, but the listeners below read the captured
            // position variable, not these tags.
            viewHolder.contentLayout.setTag(position);
            viewHolder.locationIconLinearLayout.setTag(position);
            viewHolder.phoneNumberTextView.setTag(position);


            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {


                    // Shares the 3-second throttle with the map icon, so a click on either one
                    // blocks both for that time.
                    if (checkClickTime()) {
                        try {
                            String eventAction, eventLabel = "";


                            eventAction = activity.getResources().getString(com.jalvivio.client.android.app.R.string.location_list_item_action);
                            // The captured position can be past the end if the list shrank after
                            // binding; the IndexOutOfBoundsException this throws is caught below,
                            // and the click is dropped.
                            eventLabel = data.get(position).getName();

                            setEventTracking(eventAction, eventLabel);

                            // Each host activity type is handled on the normal path; for
                            // NewOrderActivity the chosen index is also saved as "storeindex".
                            if (activity instanceof NewOrderActivity) {
                                ((NewOrderActivity) activity).fetchRestaurantStoreNumber(data.get(position));
                                // Only the NewOrderActivity path also saves the chosen index under
                                // "storeindex".
                                AppUtil.saveIntegerToPrefs(activity, "storeindex",position);
                            } else if (activity instanceof LocationInfoActivity) {
                                ((LocationInfoActivity) activity).fetchRestaurantStoreNumber(data.get(position));
                            } else if (activity instanceof StoreInfoActivity) {
                                ((StoreInfoActivity) activity).fetchRestaurantStoreNumber(data.get(position));
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            viewHolder.locationIconLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkClickTime()) {
                        try {
                            if (Utils.isNetworkAvailable(activity)) {
                                // Defaults to true for the LocationInfoActivity launch; only a
                                // NewOrderActivity host replaces it with its side-drawer flag.
                                boolean fromLocationScreen = true;
                                if (activity instanceof NewOrderActivity) {
                                    fromLocationScreen = ((NewOrderActivity) activity).isSideDrawerLocationEnable();
                                }
                                // With no saved "BasketID", the stored "storeId" is cleared before
                                // the location screen opens.
                                if (TextUtils.isEmpty(myPref.getStringValue("BasketID"))) {
                                    myPref.setStringValue("storeId", "");
                                }
                                LocationInfoActivity.start(activity, data.get(position), false, fromLocationScreen);
                            } else {
                                // The offline message goes through a plain Toast when order
                                // takeout is enabled, and through AppUtil.showToast otherwise.
                                if(isOloEnabled){
                                    Toast.makeText(activity, activity.getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
                                }else{
                                    AppUtil.showToast(activity, activity.getString(R.string.no_internet_text), false);
                                }

                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            viewHolder.phoneNumberTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // The phone handler has no click throttle, and it reads the number again
                        // from the data so the dialed value matches the list at click time.
                        final String phoneNo = data.get(position).getAddress().getPhone();

                        if (isPhoneNumberEnabled && !TextUtils.isEmpty(phoneNo) && phoneNo.length() > 0) {
                            // Builds a tel: URI and sends it as ACTION_VIEW, so the dialer opens
                            // with the number and no call starts by itself.
                            String url = "tel:" + phoneNo;
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            activity.startActivity(intent);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            // Sizes the footer to the measured store row height. If it is bound before that height
            // is captured, it is 0 pixels high.
            emptyViewHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, defaultViewHeight));
        }
    }

    @Override
    public int getItemCount() {
        // Adds one footer slot only when stores exist; for example, 5 stores give 6 items with the
        // footer at position 5, and an empty list gives 0 with no footer.
        return data.size() > 0 ? data.size() + 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position data.size(), the last slot counted by getItemCount, is the footer.
        if (data.size() == position) {
            return EMPTY_VIEW;
        } else {
            return DEFAULT_VIEW;
        }
    }

    /**
     * Holder for a store row; it finds its views once and applies fonts and the sizes from
     * calculateSize when it is created, not on each bind.
     */
    public class MyViewHolder extends StoreListAdapter.ViewHolder {

        private LinearLayout contentLayout;

        private LinearLayout storeNameLayout;

        private TextView storeNameTextView;

        private ImageView favoriteImageView;

        private TextView storeAddressTextView;

        private TextView storeMilesTextView;

        private TextView phoneNumberTextView;

        private TextView storePickupTypeTextView;

        private TextView storeDividerTextView;

        LinearLayout locationIconLinearLayout;

        ImageView nearByIconImageView;

        private RelativeLayout locationContainerRelativeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);

            contentLayout = (LinearLayout) itemView.findViewById(R.id.contentLayout);
            storeNameLayout = (LinearLayout) itemView.findViewById(R.id.storeNameLayout);
            storeNameTextView = (TextView) itemView.findViewById(R.id.storeNameTextView);
            favoriteImageView = (ImageView) itemView.findViewById(R.id.favoriteImageView);
            storeAddressTextView = (TextView) itemView.findViewById(R.id.storeAddressTextView);
            storeMilesTextView = (TextView) itemView.findViewById(R.id.storeMilesTextView);
            phoneNumberTextView = (TextView) itemView.findViewById(R.id.phoneNumberTextView);
            storePickupTypeTextView = (TextView) itemView.findViewById(R.id.storePickupTypeTextView);
            storeDividerTextView = (TextView) itemView.findViewById(R.id.storeDividerTextView);
            locationIconLinearLayout = (LinearLayout) itemView.findViewById(R.id.locationIconLinearLayout);
            nearByIconImageView = (ImageView) itemView.findViewById(R.id.nearByIconImageView);
            locationContainerRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.locationContainerRelativeLayout);

            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, storeNameTextView);

            Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, storeAddressTextView, storeMilesTextView, phoneNumberTextView, storePickupTypeTextView);


            // The cast to RecyclerView.LayoutParams requires contentLayout to be the root of the
            // inflated row; only its top margin is set.
            RecyclerView.LayoutParams contentMargins = (RecyclerView.LayoutParams) contentLayout.getLayoutParams();
            contentMargins.setMargins(0, contentLayoutTopSpace, 0, 0);
            contentLayout.setLayoutParams(contentMargins);

            LinearLayout.LayoutParams nameMargins = (LinearLayout.LayoutParams) storeNameTextView.getLayoutParams();
            nameMargins.setMargins(0, 0, storeNameRightSpace, 0);
            storeNameTextView.setLayoutParams(nameMargins);

            LinearLayout.LayoutParams addressMargins = (LinearLayout.LayoutParams) storeAddressTextView.getLayoutParams();
            addressMargins.setMargins(0, 0, storeNameRightSpace, 0);
            storeAddressTextView.setLayoutParams(addressMargins);

            LinearLayout.LayoutParams favImageParams = (LinearLayout.LayoutParams) favoriteImageView.getLayoutParams();
            favImageParams.width = favIconWidth;
            favImageParams.height = favIconHeight;
            favoriteImageView.setLayoutParams(favImageParams);

            LinearLayout.LayoutParams typeMargins = (LinearLayout.LayoutParams) storePickupTypeTextView.getLayoutParams();
            typeMargins.setMargins(0, typeTopSpace, 0, 0);
            storePickupTypeTextView.setLayoutParams(typeMargins);

            LinearLayout.LayoutParams phoneNumberMargins = (LinearLayout.LayoutParams) phoneNumberTextView.getLayoutParams();
            // The phone number gets twice the near-by icon spacing on its left; at width 1080 that
            // is 38 pixels left and 19 right.
            phoneNumberMargins.setMargins(nearByIconLeftRightSpace * 2, 0, nearByIconLeftRightSpace, 0);
            phoneNumberTextView.setLayoutParams(phoneNumberMargins);

            LinearLayout.LayoutParams dividerMarging = (LinearLayout.LayoutParams) storeDividerTextView.getLayoutParams();
            dividerMarging.setMargins(nearByIconLeftRightSpace, dividerTopSpace, nearByIconLeftRightSpace, 0);
            storeDividerTextView.setLayoutParams(dividerMarging);

            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) nearByIconImageView.getLayoutParams();
            iconParams.setMargins(nearByIconLeftRightSpace, nearByIconTopBottomSpace, nearByIconLeftRightSpace, nearByIconTopBottomSpace);
            iconParams.width = nearByIconWidth;
            iconParams.height = nearByIconHeight;
            nearByIconImageView.setLayoutParams(iconParams);
        }
    }

    /**
     * Footer holder wrapping the empty View from onCreateViewHolder; its view field holds the same
     * object as itemView.
     */
    public class EmptyViewHolder extends StoreListAdapter.ViewHolder {
        public View view;

        public EmptyViewHolder(View itemView) {
            super(itemView);

            Log.d(TAG, " Default height: " + defaultViewHeight);

            view = itemView;
        }
    }

    /**
     * Common base type, so the adapter can return store rows and the footer from the same methods
     * and tell them apart with instanceof.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private boolean checkClickTime() {
        long currentClickTime= SystemClock.elapsedRealtime();
        long elapsedTime = currentClickTime - mLastClickTime;
        // Rejects clicks less than 3000 ms after the last accepted one. For example, an accepted
        // click at 10,000 lets 12,500 fail and 13,000 pass, since the difference equals 3000 and
        // the test is strictly less.
        if (elapsedTime < 3000) {
            return false;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    /**
     * Converts fixed fractions of the width and height into whole pixels by truncation; for
     * example, a 1080×1920 size gives a content top space of 28, a name right space of 26, a
     * near-by icon of 106, icon side spacing of 19 and a pickup type top space of 43.
     */
    private void calculateSize() {
        // calculating padding distances
        contentLayoutLeftRightSpace = (int) (width * 0.0370);
        contentLayoutTopSpace = (int) (height * 0.01490);

        // favorite icon and store name space
        storeNameRightSpace = (int) (width * 0.0247);
        favIconLeftSpace = storeNameRightSpace;

        favIconWidth = (int) (width * 0.0370);
        // The favorite icon is square, with both sides taken from the width fraction.
        favIconHeight = favIconWidth;

        // address text space
        addressTopSpace = (int) (height * 0.01490);

        // pickup type text space
        typeTopSpace = (int) (height * 0.02240);

        // space between divider and address
        dividerTopSpace = (int) (height * 0.01490);

        // near by icon and divider line size and spaces
        nearByIconWidth = (int) (width * 0.0988);
        // The near-by icon is square as well, sized from the width only.
        nearByIconHeight = nearByIconWidth;
        nearByIconLeftRightSpace = (int) (width * 0.0185);
        nearByIconTopBottomSpace = (int) (height * 0.0112);
    }

    public void setisGpsEnabled(boolean isGpsEnabled){
        this.isGpsenable=isGpsEnabled;
        // Rebinds every row so that each distance is shown or hidden again under the new GPS
        // state.
        notifyDataSetChanged();
    }
}
