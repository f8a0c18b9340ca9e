/*
 * Shows a "may we suggest" step of checkout and then sends the user on toward payment. onCreate
 * binds the views, sizes them as fractions of the screen, wires the clicks, and then calls
 * functionality(), which picks one of two modes from ApiProvider.isMMProvider(). In that mode,
 * products stored as JSON in preferences fill an expandable list whose groups are all open and
 * cannot be collapsed. Otherwise a list of Items and a basket from the intent fill a recycler
 * list, and Continue posts the chosen ids and quantities; the reply updates basket and total
 * before showPaymentOption picks the next screen and finishes this one. createProgressDialog and
 * dismissProgressDialog share one choice between a gif dialog and a ProgressDialog.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.MayWeSuggestAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.MenuItemExpandableListAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.ProductJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.listeners.RecyclerTouchListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Item;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.DividerItemDecoration;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MayWeSuggestActivity extends BaseActivity implements View.OnClickListener, NetworkListener {

	public static final String SUB_TOTAL = "balancePayable";
	private static final String TAG = "Jalvivio";
	private static final String BASKET_ID = "BasketID";
	/**
	 * updateFontUI applies this through setTextScaleX, which widens the title glyphs horizontally
	 * by this factor rather than adding space between letters.
	 */
	private static final float LETTER_SPACING = 1.2f;

	/**
	 * Replaced by the intent's list in the non-isMMProvider mode; in the isMMProvider mode it
	 * stays an empty list.
	 */
	private List<Item> items = new ArrayList<Item>();

	MayWeSuggestAdapter mayweSuggestAdapter;
	Button continueButtonTextView;
	Button skipButtonTextView;
	/**
	 * Filled in functionality() from the preferences key BasketID, and passed to
	 * PhoneNumberActivity under that same key.
	 */
	String basketId = "";
	/**
	 * When true, showPaymentOption leaves out the phone-number screen even for a signed-in user
	 * whose restaurant requires one.
	 */
	private boolean isFromPlaceOrder = false;
	ImageView newOrderListIconImageView;

	TextView slideMenuTitleTextView;
	ImageView slideMenuHomeImageView;
	String selectedMenuName;
	String selectedMenuDescription;
	RelativeLayout slideMenuLayout;
	ImageView slideMenuImageView;
	String selectedMenuImageUrl;

	/**
	 * Taken from the intent's basket and passed on unchanged to VehicleInfoActivity or
	 * PaymentOptionActivity.
	 */
	String couponDiscountt;
	String payableTotal;
	public static final String COUPON_DISCOUNT = "couponDiscountt";
	/**
	 * Constant to hold the "payableTotal" id.
	 */
	public static final String PAYABLE_TOTAL = "payableTotal";

	boolean couponLayout;

	/**
	 * Constant to hold the "ListItemArg" id.
	 */
	public static final String ITEM_LIST_ARG = "ListItemArg";
	RecyclerView itemsRecyclerView;

	/**
	 * Constant to hold the "STORE_ARG" id.
	 */
	public static final String STORE_ARG = "Store";

	/**
	 * Constant to hold the "BASKET_ARG" id.
	 */
	public static final String BASKET_ARG = "basket";
	/**
	 * Set from the intent and later replaced by the basket parsed from the add-items reply;
	 * showPaymentOption reads its delivery mode, so it must be set before that runs.
	 */
	private CreateBasket basket;

	private boolean isCouponApplied;

	/**
	 * Both flags must be true for the gif dialog to be used; otherwise the ProgressDialog is used,
	 * in create, dismiss and onResponse alike.
	 */
	boolean isgifavailable, newDesignEnabled;

	private Store store;

	/**
	 * Static, so it holds the most recently created instance; getContext() returns null until
	 * onCreate has run once.
	 */
	private static Activity mActivity;
	private boolean isSignedIn;
	ApiService apiService;
	/**
	 * Null whenever no ProgressDialog is open, because each dismiss path clears it after
	 * dismissing.
	 */
	private ProgressDialog mProgressDialog;
	Menu menu;

	ExpandableListView cateringExpandableView;
	/**
	 * Screen dimensions from BaseActivity; setDynamicValues scales views from them and both
	 * adapters receive them.
	 */
	int width, height;
	PreferencesManager myPref;
	/**
	 * Built once here and reused for every request, so show and dismiss act on the same dialog
	 * instance.
	 */
	Dialog gifDialog;

	/**
	 * Returns the MayWeSuggestActivity object needed to start() the
	 * MayWeSuggestActivity activity.
	 * 
	 * @param showCouponLayout
	 *            flag whether to display coupon layout or not.
	 * @param currentStore
	 *            current context of store.
	 * @param ListItemArg
	 *            Item list.
	 * @param basket
	 *            basket object {@link CreateBasket}
	 */
	public static Intent getIntent(Context context, String basketId, boolean showCouponLayout, Store currentStore,
								   CreateBasket basket, ArrayList<Item> ListItemArg) {
		// The basket id travels under the "basketId" extra, while functionality() reads the id it
		// uses from preferences.
		Intent in = new Intent(context, MayWeSuggestActivity.class);
		in.putExtra("basketId", basketId);
		in.putExtra(STORE_ARG, currentStore);
		in.putExtra("showCouponLayout", showCouponLayout);
		in.putExtra(ITEM_LIST_ARG, ListItemArg);
		in.putExtra(BASKET_ARG, basket);
		return in;
	}

	/**
	 * Carries only the store, which is the one intent value the isMMProvider branch of
	 * functionality() reads.
	 */
	public static Intent getIntent(Context context, Store currentStore) {
		Intent intent = new Intent(context, MayWeSuggestActivity.class);
		intent.putExtra(STORE_ARG, currentStore);
		return intent;
	}

	/**
	 * Returns whichever instance ran onCreate last, or null if none has.
	 */
	public static Activity getContext() {
		return mActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_may_we_suggest);
		mActivity = this;
		// myPref must exist before functionality(), which calls getBasketId() and reads the
		// mayWeSuggestData preference.
		myPref = new PreferencesManager(this);
		isFromPlaceOrder = myPref.getBooleanValue("isFromPlaceOrdercreen");
		width = getWidth();
		height = getHeight();
		apiService = new ApiService(this, this, this.getClass().getSimpleName());
		// Order matters here: views are bound first because sizing, listeners and fonts all use
		// them, and functionality() runs last because it needs the views, the screen size, the
		// preferences and apiService.
		setInitializeViews();
		setDynamicValues();
		setOnClickListeners();
		updateFontUI();
		functionality();
	}

	private void setInitializeViews() {
		slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
		slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
		slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
		itemsRecyclerView = (RecyclerView) findViewById(R.id.itemsRecyclerView);
		cateringExpandableView = (ExpandableListView) findViewById(R.id.cateringExpandableView);
		// Gives a 10-pixel gap between groups, and the dotted drawable is set as the divider
		// between children.
		cateringExpandableView.setDividerHeight(10);
		cateringExpandableView.setChildDivider(getResources().getDrawable(
				R.drawable.order_take_out_list_dotted_line_divider));
		newOrderListIconImageView = (ImageView) findViewById(R.id.newOrderListIconImageView);
		slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
		continueButtonTextView = (Button) findViewById(R.id.continueButtonTextView);
		skipButtonTextView = (Button) findViewById(R.id.skipButtonTextView);
		slideMenuTitleTextView.setText(getString(R.string.may_be_suggest_title_text));
		slideMenuImageView.setVisibility(View.GONE);
		slideMenuHomeImageView.setVisibility(View.VISIBLE);

		isgifavailable = AppUtil.isGifAvaialble(this);
		newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
		gifDialog = AppUtil.showValidSelectionDialog(this);
		AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getString(R.string.may_be_suggest_title_text),
				"", true);
	}

	private void setDynamicValues() {
		// Casts truncate toward zero; for a 1080x1920 screen, margin becomes 43, imgMargin 39,
		// imgWidth 80 and buttonHeight 163, and the title bar height below becomes 172.
		int margin = (int) (0.0224 * height);
		int imgMargin = (int) (0.037 * width);
		int imgWidth = (int) (0.0741 * width);
		int buttonHeight = (int) (0.085 * height);

		// The cast assumes the title layout sits inside a LinearLayout; any other parent makes it
		// throw ClassCastException.
		LinearLayout.LayoutParams myOrdersTitleLayout = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
		myOrdersTitleLayout.height = (int) (0.0899 * height);

		slideMenuLayout.setLayoutParams(myOrdersTitleLayout);

		RelativeLayout.LayoutParams reccyclerViewParams = (RelativeLayout.LayoutParams) itemsRecyclerView
				.getLayoutParams();
		// The horizontal margins are twice the vertical ones, so the list is inset 86 by 43 pixels
		// on a 1920-high screen.
		reccyclerViewParams.setMargins(margin * 2, margin, margin * 2, margin);
		itemsRecyclerView.setLayoutParams(reccyclerViewParams);
		itemsRecyclerView.addItemDecoration(new DividerItemDecoration(this,
				R.drawable.order_take_out_list_dotted_line_divider));


		RelativeLayout.LayoutParams expandableViewParams = (RelativeLayout.LayoutParams) cateringExpandableView
				.getLayoutParams();
		expandableViewParams.setMargins(margin * 2, margin, margin * 2, margin);
		cateringExpandableView.setLayoutParams(expandableViewParams);

		LinearLayout.LayoutParams menuHomeLayoutParams = (LinearLayout.LayoutParams) slideMenuHomeImageView
				.getLayoutParams();
		menuHomeLayoutParams.setMargins(imgMargin, 0, imgMargin, 0);
		menuHomeLayoutParams.width = imgWidth;
		menuHomeLayoutParams.height = imgWidth;
		slideMenuHomeImageView.setLayoutParams(menuHomeLayoutParams);
		// Puts initial focus on the home button, which also gets a spoken label with the button
		// role.
		slideMenuHomeImageView.requestFocus();
		AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView,
				getResources().getString(R.string.ada_voice_note_for_home), "button", false);

		LinearLayout.LayoutParams continueButtonLayout = (LinearLayout.LayoutParams) continueButtonTextView
				.getLayoutParams();
		continueButtonLayout.height = buttonHeight;
		continueButtonTextView.setLayoutParams(continueButtonLayout);

		LinearLayout.LayoutParams skipButtonLayout = (LinearLayout.LayoutParams) skipButtonTextView
				.getLayoutParams();
		skipButtonLayout.height = buttonHeight;
		skipButtonTextView.setLayoutParams(skipButtonLayout);
	}

	private void setOnClickListeners() {

		slideMenuHomeImageView.setOnClickListener(this);
		continueButtonTextView.setOnClickListener(this);
		skipButtonTextView.setOnClickListener(this);

	}

	private void functionality() {
		basketId = getBasketId();
		// Counts as signed out when sPxAPI is null, so no API object is needed to reach the
		// not-signed-in route.
		isSignedIn = AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn();
		Intent intent = getIntent();
		if (intent != null) {
			store = (Store) intent.getSerializableExtra(STORE_ARG);
		}
		// The two modes show different widgets: the isMMProvider mode hides Continue and the
		// recycler list, so only Skip can leave this screen.
		if (ApiProvider.getInstance().isMMProvider()) {
			List<Product> productList = new ArrayList<>();
			continueButtonTextView.setVisibility(View.GONE);
			itemsRecyclerView.setVisibility(View.GONE);
			cateringExpandableView.setVisibility(View.VISIBLE);
			try {
				// Any parse failure is caught below, leaving productList with whatever was read
				// before the error, possibly empty; the adapter is still built, and with no groups
				// nothing gets expanded.
				JSONArray mayWeSuggestArray = new JSONArray(myPref.getStringValue("mayWeSuggestData"));
				for (int i = 0; i < mayWeSuggestArray.length(); i++) {
					Product product = ProductJSON.fromJSON(mayWeSuggestArray.optJSONObject(i), "mobile-app", "");
					productList.add(product);
				}
				// Sorting by sequence puts groups in ascending order before the adapter sees them.
				Collections.sort(productList, new SortCategoryList());

			} catch (Exception e) {
				e.printStackTrace();
			}
			MenuItemExpandableListAdapter menuItemExpandableListAdapter = new MenuItemExpandableListAdapter(this,
					productList, width, height, ApiBase.MM_IMAGE_PATH, store, true);
			cateringExpandableView.setAdapter(menuItemExpandableListAdapter);
			// Returning true consumes every group click, so the groups expanded below cannot be
			// collapsed.
			cateringExpandableView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView adapterView, View view, int i, long l) {
					return true;
				}
			});
			// The loop expands positions 0 to count-1; with count 3 it opens groups 0, 1 and 2.
			int count = menuItemExpandableListAdapter.getGroupCount();
			// expand every group
			for (int pos = 1; pos <= count; pos++)
				cateringExpandableView.expandGroup(pos - 1);
		} else {
			continueButtonTextView.setVisibility(View.VISIBLE);
			itemsRecyclerView.setVisibility(View.VISIBLE);
			cateringExpandableView.setVisibility(View.GONE);
			if (intent != null) {
				basket = (CreateBasket) intent.getSerializableExtra(BASKET_ARG);
				// The basket extra must be present here; both payableTotal and balancePayable
				// start from its total.
				payableTotal = basket.getTotal();

				couponDiscountt = basket.getCouponDiscount();
				balancePayable = basket.getTotal();
				couponLayout = intent.getBooleanExtra("showCouponLayout", false);
				// The recycler adapter below is built from this list, so it shows exactly the
				// items that were passed in.
				items = (ArrayList<Item>) intent.getSerializableExtra(ITEM_LIST_ARG);
			}
			mayweSuggestAdapter = new MayWeSuggestAdapter(this, items, width, height);
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
			itemsRecyclerView.setLayoutManager(mLayoutManager);
			itemsRecyclerView.setAdapter(mayweSuggestAdapter);

			itemsRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, itemsRecyclerView,
					new RecyclerTouchListener.ClickListener() {
						@Override
						public void onClick(View view, int position) {
						}

						@Override
						public void onLongClick(View view, int position) {

						}
					}));
		}
	}

	/**
	 * With no network it only shows an alert and sends nothing. Otherwise it opens the busy dialog
	 * first, then posts the items with the basket id from preferences; onResponse and onError
	 * handle the reply in their post_suggest_list_tag case.
	 */
	public void postAddToBasketRequest(JSONObject items) {
		if (!Utils.isNetworkAvailable(this)) {
			Utils.showInternetConnectionAlertMsg(this);
		} else {
			createProgressDialog();
			apiService.postMayWeSuggestItemRequest(ApiBase.APP_API_KEY, items, getBasketId());
		}
	}

	private void updateFontUI() {
		if (getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
			slideMenuTitleTextView.setTextScaleX(LETTER_SPACING);
		}

		Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, continueButtonTextView,
				skipButtonTextView);
	}

	/**
	 * Handling Google Analystics Events.
	 *
	 * @param action
	 *            action is passing while user is clicking button.
	 * @param label
	 *            label
	 */
	public void setEventTracking(String action, String label) {
		// Nulls are replaced with fixed defaults, so the analytics call always gets non-null
		// action and label strings.
		if (action == null) {
			action = "clicked";
		}
		if (label == null) {
			label = "label";
		}
		AppUtil.setGoogleAnalyticsEventTracking(this, 3, action, label);
	}

	// Event listener implementation
	@Override
	public void onClick(View view) {
		int id = view.getId();

		// Home leaves for the home screen; Continue posts the selection; Skip moves on without
		// posting anything.
		if (id == R.id.slideMenuHomeImageView) {
			Utils.showHomeScreen(this);

		} else if (id == R.id.continueButtonTextView) {
			// set event for Google Analystics
			setEventTracking(getResources().getString(
					com.jalvivio.client.android.app.R.string.may_we_suggest_continue_action),
					continueButtonTextView.getText().toString());
			JSONObject itemsJsonObject = new JSONObject();
			JSONArray itemsArray = new JSONArray();

			boolean isQuantity = false;
			// Continue is visible only in the non-isMMProvider mode, the only mode that creates
			// mayweSuggestAdapter, whose selected-item map holds item id to quantity.
			Log.d(TAG, " The selected item size: " + mayweSuggestAdapter.getSelectedItem());
			Iterator<Map.Entry<Long, Long>> entries = mayweSuggestAdapter.getSelectedItem().entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<Long, Long> entry = entries.next();
				long key = entry.getKey(), value = entry.getValue();
				Log.d(TAG, " The selected item quantity: " + value);
				// Entries with quantity zero or less are skipped; for the map {101 to 2, 102 to 0}
				// the body becomes {"items":[{"id":101,"quantity":2}]} and isQuantity is true.
				if (value > 0) {
					try {
						JSONObject json = new JSONObject();
						isQuantity = true;
						json.put("id", key);
						json.put("quantity", value);
						itemsArray.put(json);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			try {
				itemsJsonObject.put("items", itemsArray);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.e("loggg", "Post items: " + itemsJsonObject);


			// If no entry had a positive quantity, a toast appears and no request is sent.
			if (isQuantity)
				postAddToBasketRequest(itemsJsonObject);
			else
				Toast.makeText(this, "Select atleast one item", Toast.LENGTH_SHORT).show();

		} else if (id == R.id.skipButtonTextView) {

			// set event for Google Analystics
			setEventTracking(getResources().getString(
					com.jalvivio.client.android.app.R.string.may_we_suggest_skip_action),
					skipButtonTextView.getText().toString());
			// In the isMMProvider mode Skip opens PlaceOrderActivity with only the store;
			// otherwise it routes on the total that came from the intent's basket.
			if (ApiProvider.getInstance().isMMProvider()) {
				Intent checkIntent = new Intent(this, PlaceOrderActivity.class);
				checkIntent.putExtra(STORE_ARG, store);
				startActivity(checkIntent);
				this.finish();
			} else
				showPaymentOption(payableTotal);
		}
	}

	@Override
	public <T> void onResponse(T response, String tag) {
		// Only the post_suggest_list_tag reply is handled; it goes to getPostSellListResponse,
		// which may move on to payment.
		switch (tag) {
			case "post_suggest_list_tag":
				dismissProgressDialog();
				Log.d(TAG, " Posting success rsponse: " + response.toString());
				getPostSellListResponse(response, false);
				break;
		}

		// Whatever the tag, the dialog for the current design is closed again after the switch.
		if (newDesignEnabled && isgifavailable) {
			if (gifDialog != null) {
				gifDialog.dismiss();
			}
		} else {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	@Override
	public void onError(Object data, String tag) {
		switch (tag) {
			// This tag only closes the dialog; this class sends no request that uses it.
			case "get_suggest_list_tag":
				dismissProgressDialog();
				break;
			case "post_suggest_list_tag":
				dismissProgressDialog();
				// After the error message, the error data is also parsed, so an error body that
				// still holds a non-null "total" leads on to the payment step.
				Utils.showServiceErrorMessage(this, data);
				getPostSellListResponse(data, false);
				break;
		}
	}

	/**
	 * Sorts products by their sequence.
	 */
	class SortCategoryList implements Comparator<Product> {

		@Override
		public int compare(Product a, Product b) {
			// Subtraction gives an ascending order: sequences 2 and 5 compare as -3, so sequence 2
			// comes first.
			return a.getSequence() - b.getSequence();
		}

	}

	/**
	 * Reads the updated basket from the add-items response and moves on to
	 * the payment step.
	 *
	 * @param data      Response object of the add-items request.
	 * @param isAddItem when true, the response is ignored.
	 */
	private <T> void getPostSellListResponse(Object data, boolean isAddItem) {

		// Both callers pass false, so in practice only an empty string stops processing here.
		if (isAddItem || TextUtils.isEmpty(data.toString())) {
			return;
		}
		try {
			JSONObject myOrderJSONObject = new JSONObject(data.toString());
			// A reply without a non-null "total" shows a service error and keeps the current
			// basket and total.
			if (!myOrderJSONObject.isNull("total")) {
				CreateBasket localBasket = CreateBasketJSON.fromJSON(myOrderJSONObject);
				// If parsing gives null, the previous basket is kept, so showPaymentOption still
				// has one to read.
				if (localBasket != null) {
					basket = localBasket;
				}
				// Only payableTotal takes the new total; balancePayable keeps the total from the
				// intent's basket, and both go on to the next screen.
				payableTotal = myOrderJSONObject.optString("total");
				dismissProgressDialog();
				Log.d(TAG, " Posting failed rsponse: " + data.toString());
				showPaymentOption(payableTotal);

			} else {
				Utils.showServiceErrorMessage(this, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Progress dialog will be visible to user till the service response is not
	 * obtained.
	 */
	private void createProgressDialog() {
		// Shows the shared gif dialog, or builds a new ProgressDialog that cannot be cancelled by
		// back or by an outside touch, so the user waits for the reply.
		if (newDesignEnabled && isgifavailable) {
			if (gifDialog != null) {
				gifDialog.show();
			}
		} else {
			try {
				mProgressDialog = Utils.showProgressDialog(this, R.string.loading_title_label,
						R.string.loading_text_label);
				mProgressDialog.setCancelable(false);
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();
			} catch (RuntimeException e) {
				// If showing fails, the exception is printed, and mProgressDialog may already hold
				// the dialog that was created.
				e.printStackTrace();
			}
		}

	}

	/**
	 * Progress dialog will be removed from the user window once after service
	 * response got success or failure response.
	 */
	private void dismissProgressDialog() {
		// Closes a dialog only if it is showing, so a second call, as made from onResponse after
		// the switch, does nothing.
		if (newDesignEnabled && isgifavailable) {
			if (gifDialog != null && gifDialog.isShowing()) {
				gifDialog.dismiss();
			}
		} else {
			try {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set once from the intent's basket total and passed on unchanged.
	 */
	private String balancePayable;

	private void showPaymentOption(String total) {
		// Curbside orders always go to the vehicle details screen next; getDeliveryMode() must not
		// be null here.
		if (basket.getDeliveryMode().equalsIgnoreCase("curbside")) {
			VehicleInfoActivity.start(this, isCouponApplied, true, total, couponDiscountt, balancePayable, store, basket);
		} else {
			// When the estimated_total_zero flag is set, payment is skipped: phone-number,
			// contact-info or place-order comes next.
			boolean estimateTotalZero = myPref.getBooleanValue("estimated_total_zero");
			Restaurant currentRestaurant = getRestaurantObject();
			if (estimateTotalZero) {
				// The && stops before the restaurant is read when the user is not signed in; a
				// signed-in user whose restaurant needs no phone number, or who came from place
				// order, goes straight to place order.
				if (isSignedIn && currentRestaurant.getRequiresPhoneNumber() && !isFromPlaceOrder) {
					Intent phoneNumberIntent = new Intent(this, PhoneNumberActivity.class);
					phoneNumberIntent.putExtra(BASKET_ID, basketId);
					phoneNumberIntent.putExtra("showCouponLayout", isCouponApplied);
					phoneNumberIntent.putExtra(STORE_ARG, store);
					phoneNumberIntent.putExtra(BASKET_ARG, basket);
					phoneNumberIntent.putExtra("IsCreditCard", false);
					phoneNumberIntent.putExtra("IsOnlyGift", false);
					startActivity(phoneNumberIntent);
				} else if (!isSignedIn) {
					Intent uniqueIdentifierIntent = new Intent(this, ContactInfoActivity.class);
					uniqueIdentifierIntent.putExtra("showCouponLayout", isCouponApplied);
					uniqueIdentifierIntent.putExtra(STORE_ARG, store);
					uniqueIdentifierIntent.putExtra(BASKET_ARG, basket);
					uniqueIdentifierIntent.putExtra("IsCreditCard", false);
					uniqueIdentifierIntent.putExtra("IsOnlyGift", false);
					startActivity(uniqueIdentifierIntent);
				} else {
					startPlaceOrderActivity();
				}
			} else {
				PaymentOptionActivity.start(this, isCouponApplied, true, total, couponDiscountt, balancePayable, store, basket);
			}
		}
		// This screen finishes on every route, so going back from the next screen does not return
		// here.
		finish();
	}

	/**
	 * Opens place order as a cash order, with empty gift-card and credit-card values, and keeps
	 * this screen's store.
	 */
	private void startPlaceOrderActivity() {
		Intent intent = getIntent();

		Intent checkIntent = new Intent(this, PlaceOrderActivity.class);
		checkIntent.putExtra(STORE_ARG, store);
		checkIntent.putExtra("ScreenType", "Cash");
		checkIntent.putExtra("giftCardSuffixValue", "");
		checkIntent.putExtra("giftBalance", "");
		checkIntent.putExtra("creditCardSuffixValue", "");
		startActivity(checkIntent);

	}

	/**
	 * Reads the basket id that postAddToBasketRequest sends, from the same preferences key that
	 * functionality() uses.
	 */
	public String getBasketId() {
		return myPref.getStringValue(BASKET_ID);
	}

}
