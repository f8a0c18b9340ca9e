/*
 * A base activity holding setup and persistence helpers that its subclasses share. onCreate
 * creates the preference manager, drops the title bar, reads the side-drawer feature flag, stores
 * the screen size in preferences and sets the shared static API object on AppUtil. onResume wires
 * the drawer title's ellipsis listener, and dispatchTouchEvent hides the soft keyboard when a tap
 * ends outside the focused EditText. The rest saves and loads the selected store as Base64
 * Java-serialized bytes, restaurant and order-service-type JSON through Utils, and restaurant
 * cross-sell JSON under its own preference key.
 */
package com.jalvivio.client.android.app.orderahead.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Base64OutputStream;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantCrossSellJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RestaurantJSON;
import com.jalvivio.client.android.app.orderahead.api.model.OrderServiceTypeObj;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.RestaurantCrossSell;
import com.jalvivio.client.android.app.orderahead.helper.PreferenceHelper;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.EllipsisTextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Created in onCreate, so any method that uses it, such as saveStoreObject or
     * isODCrossSellEnabled, needs onCreate to have run first.
     */
    PreferencesManager myPref;
    protected PreferenceHelper prefHelper;

    private EllipsisTextView ellipsisTextView;
    private LinearLayout slideMenuActionIconContainerLinearLayout;

    public static final float LETTER_SPACING = 1.2f;

    protected static final String SELECTED_STORE_OBJECT = "SelectedStoreObject";

    /**
     * Read once from a boolean resource in onCreate and returned as is afterwards.
     */
    private boolean doesSideDrawerMenuLocationActionFeatureEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before calculateScreenSize, which writes the measured size through myPref.
        myPref = new PreferencesManager(this);
        // Android requires window features to be requested before content is added, so subclasses
        // should call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        doesSideDrawerMenuLocationActionFeatureEnabled = getResources().getBoolean(R.bool.olo_side_drawer_menu_location_action_feature_enabled);
        calculateScreenSize();
        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views are looked up on every resume, so each subclass layout must contain
        // slideMenuTitleTextView; otherwise ellipsisTextView is null and addEllipsesListener
        // fails.
        ellipsisTextView = (EllipsisTextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuActionIconContainerLinearLayout = (LinearLayout) findViewById(R.id.slideMenuActionIconContainerLinearLayout);
        ellipsisTextView.addEllipsesListener(new EllipsisTextView.EllipsisListener() {
            @Override
            public void ellipsisStateChanged(boolean ellipsized) {
                // Anchors the title left of the action icons when it is cut off or longer than 20
                // characters, so the two do not overlap. For example, an unellipsized 25-character
                // title is still anchored.
                if (ellipsized || ellipsisTextView.getText().length() > 20) {
                    RelativeLayout.LayoutParams ellipsisTextViewLayoutParams = (RelativeLayout.LayoutParams) ellipsisTextView.getLayoutParams();
                    ellipsisTextViewLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.slideMenuActionIconContainerLinearLayout);
                    ellipsisTextView.setLayoutParams(ellipsisTextViewLayoutParams);
                } else {
                    RelativeLayout.LayoutParams ellipsisTextViewLayoutParams = (RelativeLayout.LayoutParams) ellipsisTextView.getLayoutParams();
                    // An anchor id of 0 removes the LEFT_OF rule, letting the title use the full
                    // width again.
                    ellipsisTextViewLayoutParams.addRule(RelativeLayout.LEFT_OF, 0);
                    ellipsisTextView.setLayoutParams(ellipsisTextViewLayoutParams);
                }
            }
        });
    }

    private void calculateScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = getDisplaySize(display);
        width = screenSize.x;
        height = screenSize.y;

        myPref.setIntValue("ScreenWidth", this.width);
        myPref.setIntValue("ScreenHeight", this.height);
    }

    /**
     * Display.getSize is missing on very old API levels, where the call throws NoSuchMethodError
     * and the older getWidth and getHeight are used instead.
     */
    private Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Focus is captured before dispatch because handling the touch may move focus to another
        // view.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Converts the raw screen point into the parent's coordinates, matching getLeft and
            // getRight. Example: a view at screen x 100 with left 40 and a touch at raw x 150
            // gives x = 90.
            float x = ev.getRawX() + v.getLeft() - location[0];
            float y = ev.getRawY() + v.getTop() - location[1];

            // Acts only on ACTION_UP, so a drag that ends outside the field closes the keyboard,
            // while a press alone does not.
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < v.getLeft() || x >= v.getRight()
                    || y < v.getTop() || y > v.getBottom())) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                Window w = getWindow();
                if (w != null && w.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return ret;
    }

    /**
     * Filled in calculateScreenSize during onCreate and 0 before that.
     */
    int width;
    int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Java-serializes the store, Base64-encodes the bytes and saves them as a string. If Store is
     * not serializable, the IOException is caught and the saved value stays as it was.
     */
    public void saveStoreObject(Store storeObject) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(storeObject);
            byte[] storeObjectBytes = baos.toByteArray();
            oos.close();
            baos.close();

            baos = new ByteArrayOutputStream();
            Base64OutputStream b64os = new Base64OutputStream(baos, Base64.DEFAULT);
            b64os.write(storeObjectBytes);
            // Closing the Base64 stream flushes its final bytes and padding, so this must happen
            // before baos.toByteArray is read.
            b64os.close();
            baos.close();

            myPref.setStringValue(SELECTED_STORE_OBJECT, new String(baos.toByteArray()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses saveStoreObject with the same Base64.DEFAULT flag. Returns null when nothing is
     * saved or when decoding or deserialization throws.
     */
    public Store getStoreObject() {
        if (TextUtils.isEmpty(myPref.getStringValue(SELECTED_STORE_OBJECT))) {
            return null;
        }
        byte[] storeObjectBytes = myPref.getStringValue(SELECTED_STORE_OBJECT).getBytes();
        if (storeObjectBytes.length == 0) {
            return null;
        }
        Store storeObject = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(storeObjectBytes);
        Base64InputStream b64is = new Base64InputStream(bais, Base64.DEFAULT);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(b64is);
            storeObject = (Store) ois.readObject();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return storeObject;
    }

    /**
     * Accepts either a wrapper holding a "restaurants" array, using its first element, or a bare
     * restaurant object. If the array is empty, the whole wrapper is passed to fromJSON. Returns
     * null when nothing is stored or the JSON does not parse.
     */
    public Restaurant getRestaurantObject() {
        if (!Utils.isRestaurantObjectAvailable()) {
            return null;
        }
        final String restaurantObjectJSONString = Utils.getRestaurantObject();
        JSONObject jsonObject;
        Restaurant restaurant = null;
        try {
            jsonObject = new JSONObject(restaurantObjectJSONString);
            JSONArray jsonArray = jsonObject.optJSONArray("restaurants");
            if (jsonArray != null && jsonArray.length() > 0) {
                jsonObject = jsonArray.optJSONObject(0);
            }
            restaurant = RestaurantJSON.fromJSON(ApiProvider.getApiCurrentProvider().toString(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return restaurant;
    }

    public void setRestaurantObject(JSONObject jsonObject) {
        // A null object is saved as null rather than as the string "null".
        final String restaurantObjectJSONString = jsonObject != null ? jsonObject.toString() : null;
        Utils.saveRestaurantObject(restaurantObjectJSONString);
    }

    public void setOrderServiceTypeObject(JSONObject orderServiceTypeObject) {
        final String orderServiceTypeObjectJSONString = orderServiceTypeObject != null ? orderServiceTypeObject
                .toString() : null;
        saveOrderServiceTypeObject(orderServiceTypeObjectJSONString);
    }

    public void saveOrderServiceTypeObject(String orderServiceTypeObject) {
        Utils.saveOrderServiceTypeObject(this, orderServiceTypeObject);
    }

    public OrderServiceTypeObj getOrderServiceTypeObject() {
        return Utils.getOrderServiceTypeObject(this);
    }

    public boolean doesSideDrawerMenuLocationActionFeatureEnabled() {
        return doesSideDrawerMenuLocationActionFeatureEnabled;
    }

    /**
     * ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than placing
     * the call, and an empty or null number does nothing.
     */
    protected void makeCallToStore(Context context, String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() <= 0) {
            return;
        }
        String phnSrt = "tel:" + phone;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(phnSrt));
        startActivity(intent);
    }

    public boolean isODCrossSellEnabled() {
        return myPref.getBooleanValue("is_od_cross_sell_enabled");
    }

    public void saveRestaurantCrossSellObject(final JSONObject crossSellObject) {
        String stringJSON = crossSellObject == null ? null : crossSellObject.toString();
        saveRestaurantCrossSell(stringJSON);
    }

    /**
     * Returns null when the saved string is empty or is not a valid JSON object.
     */
    public RestaurantCrossSell getRestaurantCrossSellObject() {
        if (!isRestaurantCrossSellAvailable()) {
            return null;
        }
        final String crossSellObject = getRestaurantCrossSell();
        RestaurantCrossSell crossSell = null;
        try {
            JSONObject jsonObject = new JSONObject(crossSellObject);
            crossSell = RestaurantCrossSellJSON.fromJSON(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return crossSell;
    }

    public boolean isRestaurantCrossSellAvailable() {
        return !TextUtils.isEmpty(getRestaurantCrossSell());
    }

    /**
     * Static and tied to the application context, so it works without an activity instance; it
     * uses the same key that saveRestaurantCrossSell writes.
     */
    public static String getRestaurantCrossSell() {
        return AppUtil.getStringToPrefs(BaseAndroidApp.getAppContext(), "od_restaurant_cross_sell");
    }

    public static void saveRestaurantCrossSell(String restaurantCrossSellString) {
        AppUtil.saveStringToPrefs(BaseAndroidApp.getAppContext(), "od_restaurant_cross_sell",
                restaurantCrossSellString);
    }

    public void clearRestaurantCrossSellObject() {
        // Clears by storing an empty string, which isRestaurantCrossSellAvailable treats as
        // absent.
        saveRestaurantCrossSell("");
    }
}
