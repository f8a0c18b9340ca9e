package com.jalvivio.client.android.app.orderahead.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.NeedSomeThingAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.ODActiveTaxAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.OrderDetailActionAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.OrderDetailContentAdapter;
import com.jalvivio.client.android.app.orderahead.api.InActiveCoupons;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.OrderDetailsJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.ComboDetail;
import com.jalvivio.client.android.app.orderahead.api.model.Coupon;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.CurbsideOD;
import com.jalvivio.client.android.app.orderahead.api.model.CustomFieldOD;
import com.jalvivio.client.android.app.orderahead.api.model.ItemDiscount;
import com.jalvivio.client.android.app.orderahead.api.model.ODAddress;
import com.jalvivio.client.android.app.orderahead.api.model.OrderDetails;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.RewardItem;
import com.jalvivio.client.android.app.orderahead.api.model.Tax;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.custommanagers.VehicleManagerOD;
import com.jalvivio.client.android.app.orderahead.helper.DividerItemDecoration;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetworkListener so the ApiService built in onCreate delivers its replies to
 * onResponse and onError here. It also implements View.OnClickListener, so every view registered
 * in setOnClickListeners is handled by the single onClick method, which switches on the view id.
 */
public class OrderDetailsActivity extends BaseActivity implements NetworkListener, View.OnClickListener {

	/**
	 * Intent extra keys. functionality reads ORDER_ID and IS_HOME_SCREEN, while the store,
	 * vendorId and isClickedOrderDetails extras are read through literal strings.
	 */
	public static final String ORDER_ID = "orderId";
	public static final String STORE_ID = "StoreId";
	/**
	 * Its value matches the literal "BasketID" preference key that getBasketId reads and that the
	 * reorder replies write.
	 */
	private static final String BASKET_ID = "BasketID";
	public static final String IS_HOME_SCREEN = "IsHomeScreen";
    public static final String STORE_NAME = "storeName";
    public static final String STROE_ARG = "store";
    public static final String SUBMIT_ORDER_ARG = "SubmitOrderArg";
    private static final String TAG = "Jalvivio";
    /**
     * Both are compared case-insensitively against the order's delivery mode in setUIValues, where
     * a "dispatch" mode is shown with the Delivery label.
     */
    private static final String DELIVERY = "Delivery";
    private static final String DISPATCH = "dispatch";

	RelativeLayout slideMenuLayout, favoriteAlertButtonLayout, discountLayout;
	public RelativeLayout savedAlertLayout;
	RelativeLayout orderNumberLayout, timePlacedLayout, readyAtLayout, statusLayout, subTotalLayout, taxLayout, totalLayout,automaticDiscountLayout;
	RelativeLayout deliveryChargeLayout, tipsLayout, orderTextLayout, favoriteAlertRelativeLayout,emailReceiptLayout;
	private RelativeLayout favoriteOrderLayout;
	FrameLayout favoriteAlertLayout, emailReceiptAlertFrameLayout;
	public FrameLayout savedFavAlertLayout;
    NestedScrollView scrollView;
    LinearLayout scrollLayout, storeNameLayout, typeLayout, billingAddressLayout, addViewLayout;
	TextView slideMenuTitleTextView, slideMenuResetTextView, storeNameTextView, summaryTextView, actionTextView, contentTextView;
	private TextView favoriteOrderTextView;
	TextView orderNumberTextView, orderNumberValueTextView, typeTextView, typeValueTextView, timePlacedTextView, timePlacedValueTextView, readyAtTextView, readyAtValueTextView;
	TextView favoriteAlertTitleTextView, statusTextView, statusValueTextView, subtotalTextView, subtotalValueTextView, discountTextView, discountValueTextView;
    TextView automaticDiscountDividerTextView;
	TextView deliveryChargeTextView, deliveryChargeValueTextView, taxTextView, taxValueTextView,emailReceiptAlertTitleTextView;
	TextView tipsTextView, tipsValueTextView, totalTextView, totalValueTextView;
	public TextView savedFavAlertTextView, okAlertTextView;
	private TextView needSomethingTextView;
	private TextView curbside_instruction, label_text_tv, sublable_tv;
	TextView call_store_btn;
    TextView billingAddressTextView,orderNumberDividerTextView,statusDividerTextView,timePlacedDividerTextView,readyDividerTextView,subtotalDividerTextView;
	TextView deliveryChargeDividerTextView,discountDividerTextView,taxDividerTextView,totalDividerTextView,tipsDividerTextView,otherInstructionTextView;
	TextView streetBuildingTextView,countryZipTextView,favoriteAlertApplyTextView,favoriteAlertCancelTextView,typeDividerTextView;
    TextView oloInstructionTextview;
	Button emailReceiptSendAlertTextView, emailReceiptCancelAlertTextView;
	EditText favoriteAlertEditText,emailReceiptAlertEditText;
	ImageView slideMenuImageView, slideMenuHomeImageView, slideMenuCartImageView, slideMenuFilterImageView, storeNameImageView;
	private ImageView favoriteOrderImageView;
	int[] actionListImages = {R.drawable.order_details_order_again_icon, R.drawable.order_details_save_favorite_icon, R.drawable.order_details_review_icon, R.drawable.order_details_feedback_icon};
    TextView orderTypeTextView1,orderTypeTextView2;

	/**
	 * Indexes into each typed array returned by Utils.getMultiTypedArray for the action list: the
	 * action name is at 0, the click position at 1 and the icon name at 2.
	 */
	private static final String ORDER_DETAILS_LIST_KEY = "order_details_action";
	private static final int ORDER_DETAILS_CLICK_POSITION_INDEX = 1;
	private static final int ORDER_DETAILS_NAME_INDEX = 0;
	private static final int ORDER_DETAILS_ICON_NAME = 2;
	/**
	 * Basket built by the most recent reorder reply. makeFavoriteOrderRequest prefers its id over
	 * the stored BasketID, and navigateToBasketScreen reads its vendor id and POS order id, so it
	 * must be set before either runs.
	 */
	CreateBasket basket;
	/**
	 * width and height are the screen sizes stored under "ScreenWidth" and "ScreenHeight"; every
	 * margin, padding and icon size here is a fraction of them. vendorId comes from the intent and
	 * is passed on to the store info screen.
	 */
	int width, height, vendorId;
	com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
	/**
	 * orderId starts as the intent extra and is replaced by the id in the parsed order; orderRef
	 * is filled from the same reply and is sent only by the non-OD reorder request.
	 */
	String orderId = "", orderRef = "";
	private Store store;
	private Restaurant restaurant;
	OrderDetails orderDetails;
	private ProgressDialog mProgressDialog;
	/**
	 * Static, so the value is shared by every instance of this activity. isODEnabled is set again
	 * from resources in each onCreate, and isODFeedbackGiven is rewritten from the order each time
	 * setUIValues takes the OD provider branch.
	 */
	public static boolean isODFeedbackGiven;
	public static boolean isODEnabled;
	boolean newDesignEnabled;
	/**
	 * Read only by onBackPressed on the home-screen path: when it is false the activity also
	 * finishes after opening the home screen.
	 */
	boolean isClickedOrderDetails;
	/**
	 * createProgressBar and dismissProgressBar use gifDialog only when both newDesignEnabled and
	 * isgifavailable are true; otherwise they use mProgressDialog.
	 */
	Dialog gifDialog;
	boolean isgifavailable;
	/**
	 * Raw JSON of the latest order-details reply. automaticDiscount reads its "coupons" and
	 * "inactive_coupons" arrays directly, because the inactive coupons are not read from the
	 * parsed OrderDetails here.
	 */
	JSONObject recentJsonObject = null;
	private boolean isODFavoriteOrderEnabled = false;
	/**
	 * Set true by the favorite dialog's Apply button before the reorder is sent, so the
	 * create-from-order replies post the favorite instead of opening the basket. It is cleared
	 * when the favorite post succeeds or fails, and by the dialog's Cancel button.
	 */
	boolean isOrderFavorite = false;
    private boolean isSignedIn = false;

	ApiService apiService;
	/**
	 * CURRENT_API_CALL holds the tag of the request waiting behind an authorization grant; the
	 * get_auth_grant_tag reply dispatches on it, and the empty start value matches no branch.
	 * changedOrderType is the delivery mode sent when a reorder goes through the grant on the
	 * order-type path.
	 */
	private String CURRENT_API_CALL="",changedOrderType;
	/**
	 * Allows only one token refresh per failed grant chain. onError sets it before requesting a
	 * guest token, and it is cleared when a grant succeeds, when a refresh fails, or when the
	 * second grant fails.
	 */
	private boolean isGrantRefreshAttempted = false;

	private RecyclerView recyclerViewActiveTax;
	private boolean isOlOEnabled = false;
	/**
	 * Set true when the user's reorder lands on delivery, which makes navigateToBasketScreen open
	 * ODOrderTypeActivity instead of the basket; every pickup or curbside choice sets it false.
	 */
	private boolean isReorderTypeNotAvailable;
	/**
	 * Label of the order's original type, computed by getUnAvailableOrderType and placed into the
	 * reorder dialogs' messages.
	 */
	private String unavailableOrderType;

	/**
	 * Taken from the IS_HOME_SCREEN extra; when true, the home button and back press clear the
	 * stored basket preferences before leaving.
	 */
	private boolean isHomeScreen = false;

    /**
     * The setup calls must keep this order. myPref must exist before width and height are read,
     * initializeView creates the progress dialog that functionality may show, and castCurbsideUI
     * assigns the curbside views that updateFontUI styles and setOnClickListeners wires, so moving
     * either of the last two earlier would hand them null views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_order_details);
	    myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
	    width = myPref.getIntValue("ScreenWidth");
	    height = myPref.getIntValue("ScreenHeight");
        apiService = new ApiService(OrderDetailsActivity.this, OrderDetailsActivity.this, getClass().getSimpleName());
	    // isSignedIn is false whenever AppUtil.sPxAPI is null, which hides the action list and
	    // sends curbside check-in straight to the API without a grant.
	    isSignedIn = (null != AppUtil.sPxAPI && AppUtil.sPxAPI.isSignedIn());
	    isOlOEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
	    isODEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);

	    initializeView();
	    setDynamicValues();
	    functionality();
	    castCurbsideUI();
	    updateFontUI();
	    setOnClickListeners();
	    // Resets the shared curbside flag for this screen. isCurbsideAvailable,
	    // isCurbsideAvailableForOrderTypeValue and the reorder choices set it again, and the grant
	    // reply reads it to decide whether a reorder is sent as "Curbside".
	    VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(false);
    }

	/**
	 * Views of the curbside check-in card, assigned in castCurbsideUI and filled by
	 * updateCurbsideUI once an order arrives.
	 */
	ConstraintLayout curbside_od_description_layout;
	private ConstraintLayout curbsideDescriptionLayout;
	private TextView iAmHereTitleTextview;
	private TextView iAmHereCurbsideInstructionTextView;
	private EditText curbsideOptionalEditText;
	private TextView characterLimitTextView;
	private TextView iAmHereButton;

	/**
	 * Looks up the curbside views, gives them accessibility labels, sizes their margins from the
	 * stored screen size and applies fonts. It runs before any order is loaded, so only labels
	 * that do not depend on the order are set here.
	 */
	private void castCurbsideUI() {

		label_text_tv = findViewById(R.id.label_text_tv);
		sublable_tv = findViewById(R.id.sublable_tv);
		curbside_instruction = findViewById(R.id.curbside_instruction);
		call_store_btn = findViewById(R.id.call_store_btn);
		curbside_od_description_layout = findViewById(R.id.curbside_od_description_layout);
		curbsideDescriptionLayout = findViewById(R.id.curbsideDescriptionLayout);
		iAmHereTitleTextview = findViewById(R.id.iAmHereTitleTextview);
		iAmHereCurbsideInstructionTextView = findViewById(R.id.iAmHereCurbsideInstructionTextView);
		characterLimitTextView = findViewById(R.id.characterLimitTextView);
		iAmHereButton = findViewById(R.id.iAmHereButton);
		curbsideOptionalEditText = findViewById(R.id.curbsideOptionalEditText);

		AppUtil.setADALabel(iAmHereTitleTextview, getResources().getString(R.string.curbside_pickup_title_ada_label));
		// The optional message starts with its own text as the accessibility label when it has
		// any, otherwise with the hint label; the watcher below keeps the same rule on every edit.
		if (curbsideOptionalEditText.getText().toString().length() > 0)
			AppUtil.setADALabel(curbsideOptionalEditText, curbsideOptionalEditText.getText().toString());
		else
			AppUtil.setADALabel(curbsideOptionalEditText, getResources().getString(R.string.curbside_pickup_message_hint_ada_label));

		// keeps the accessibility label in sync with the optional message text
		curbsideOptionalEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (curbsideOptionalEditText.getText().toString().length() > 0)
					AppUtil.setADALabel(curbsideOptionalEditText, curbsideOptionalEditText.getText().toString());
				else
					AppUtil.setADALabel(curbsideOptionalEditText,
							getResources().getString(R.string.curbside_pickup_message_hint_ada_label));
			}
		});
		AppUtil.setADALabel(characterLimitTextView, getResources().getString(R.string.curbside_pickup_character_limit_ada_label));

		// The instruction text's accessibility label is set here only on the OD path; on the other
		// path updateCurbsideUI sets it from the restaurant labels.
		if (isODEnabled)
			AppUtil.setADALabel(iAmHereCurbsideInstructionTextView, getResources().getString(R.string.od_curbside_pickup_description_ada_label));

		// For example, with a height of 2000 and a width of 1080, margin1 is (int) 29.8 = 29,
		// margin2 is (int) 32.4 = 32 and margin3 is (int) 37.8 = 37 pixels.
		int margin1 = (int) (height * 0.0149);
		int margin2 = (int) (width * 0.03);
		int margin3 = (int) (width * 0.035);

		// Each cast assumes the parent layout type in the XML: a LinearLayout for the card and a
		// ConstraintLayout for its children. A different parent would throw ClassCastException
		// here.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) curbsideDescriptionLayout.getLayoutParams();
		layoutParams.setMargins(0, margin1, 0, 0);
		curbsideDescriptionLayout.setLayoutParams(layoutParams);
		curbsideDescriptionLayout.setPadding(margin1, 0, margin1, margin1);

		ConstraintLayout.LayoutParams descriptionLabelLayoutParams = (ConstraintLayout.LayoutParams) iAmHereTitleTextview.getLayoutParams();
		descriptionLabelLayoutParams.setMargins(margin2, margin2, margin2, margin2);
		iAmHereTitleTextview.setLayoutParams(descriptionLabelLayoutParams);

		ConstraintLayout.LayoutParams optionalMessageLabelLayoutParams = (ConstraintLayout.LayoutParams) curbsideOptionalEditText.getLayoutParams();
		optionalMessageLabelLayoutParams.setMargins(margin2, margin2, margin2, margin2);
		curbsideOptionalEditText.setLayoutParams(optionalMessageLabelLayoutParams);

		ConstraintLayout.LayoutParams characterLabelLayoutParams = (ConstraintLayout.LayoutParams) characterLimitTextView.getLayoutParams();
		characterLabelLayoutParams.setMargins(margin2, margin2, margin2, margin2);
		characterLimitTextView.setLayoutParams(characterLabelLayoutParams);

		ConstraintLayout.LayoutParams iamhereLayoutParams = (ConstraintLayout.LayoutParams) iAmHereButton.getLayoutParams();
		iamhereLayoutParams.setMargins(margin3, 0, 0, margin3);
		iAmHereButton.setLayoutParams(iamhereLayoutParams);
		iAmHereButton.setPadding(margin2, margin2, margin2, margin2);

		Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, iAmHereTitleTextview);
		Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, iAmHereCurbsideInstructionTextView, characterLimitTextView, curbsideOptionalEditText);
		Utils.convertTextViewFont(this, Utils.PRIMARY_FONT_TYPE, iAmHereButton);
	}

	private void updateCurbsideUI() {

		// Both cards need the restaurant's curbside settings enabled and an order custom field
		// "Curbside" with value "Yes". isCurbsideAvailable also sets the shared curbside flag as a
		// side effect while this test runs.
		if (isODEnabled) {

			//check if the curbside is enabled at restaurant level and at order level
			if ((null != getRestaurantObject()) && (null != getRestaurantObject().getCurbsideOD())
					&& getRestaurantObject().getCurbsideOD().isEn() && isCurbsideAvailable()) {

				final CurbsideOD curbsideOD = getRestaurantObject().getCurbsideOD();

				if (curbsideOD.isShow_call_button()) {

					// The phone number comes from the store passed in the intent; a missing store,
					// address or phone, or an empty number, shows the no-number alert instead of
					// placing a call.
					call_store_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (store != null && store.getAddress() != null && store.getAddress().getPhone() != null && store.getAddress().getPhone().length() > 0)
								makeCallToStore(OrderDetailsActivity.this, store.getAddress().getPhone());
							else
								showNoPhoneNumberAvailableAlert();
						}
					});

					if (isODEnabled) {
						typeValueTextView.setText(myPref.getStringValue("curbside_lable_name"));
						AppUtil.OrderTypepopupMaxLimit(typeValueTextView, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
					} else
						typeValueTextView.setText(getResources().getString(R.string.theme_One_Text_OrderType_Curbside));

					AppUtil.setADALabel(typeValueTextView, getResources().getString(R.string.od_order_type_text_curbside_ada_label));

					curbside_od_description_layout.setVisibility(View.VISIBLE);

					// A null or empty label_text leaves the view's existing text in place and only
					// sets the default accessibility label; the help text, instructions and button
					// text below fall back to resource strings instead.
					String label_text = curbsideOD.getLabel_text();
					if (label_text != null && !TextUtils.isEmpty(label_text)) {
						label_text_tv.setText(label_text);
						AppUtil.setADALabel(label_text_tv, label_text);
					} else {
						AppUtil.setADALabel(label_text_tv, getResources().getString(R.string.od_orderplaced_curbsidepickup_lable));
					}

					String label_help_text = curbsideOD.getLabel_help_text();
					if (label_help_text != null && !TextUtils.isEmpty(label_help_text)) {
						sublable_tv.setText(label_help_text);
						AppUtil.setADALabel(sublable_tv, label_help_text);
					} else {
						sublable_tv.setText(getResources().getString(R.string.od_orderplaced_curbsidepickup_sublable));
						AppUtil.setADALabel(sublable_tv, getResources().getString(R.string.od_orderplaced_curbsidepickup_sublable));
					}

					String pick_up_instructions = curbsideOD.getPick_up_instructions();
					if (!TextUtils.isEmpty(pick_up_instructions)) {
						curbside_instruction.setText(pick_up_instructions);
						AppUtil.setADALabel(curbside_instruction, pick_up_instructions);
					} else
						AppUtil.setADALabel(curbside_instruction, getResources().getString(R.string.od_curbside_pickup_instructions));

					String call_button_label = curbsideOD.getCall_button_label();
					if (call_button_label != null && !TextUtils.isEmpty(call_button_label)) {
						call_store_btn.setText(call_button_label);
						AppUtil.setADALabel(call_store_btn, getResources().getString(R.string.curbside_pickup_callstore_button_ada_label));
					} else {
						call_store_btn.setText(getResources().getString(R.string.od_call_store_button_text_if_text_not_available_in_api));
						AppUtil.setADALabel(call_store_btn, getResources().getString(R.string.curbside_pickup_callstore_button_ada_label));
					}
					call_store_btn.setVisibility(View.VISIBLE);
				} else {
					curbside_od_description_layout.setVisibility(View.GONE);
				}

				// The check-in card depends only on check_in_enabled, not on show_call_button, and
				// it rewrites the order type text the same way the call card does.
				if (curbsideOD.isCheck_in_enabled()) {

					if (isODEnabled) {
						typeValueTextView.setText(myPref.getStringValue("curbside_lable_name"));
						AppUtil.OrderTypepopupMaxLimit(typeValueTextView, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
					} else
						typeValueTextView.setText(getResources().getString(R.string.theme_One_Text_OrderType_Curbside));

					AppUtil.setADALabel(typeValueTextView, getResources().getString(R.string.od_order_type_text_curbside_ada_label));

					curbsideDescriptionLayout.setVisibility(View.VISIBLE);

					// Server text, when present, overrides the resource title, instructions and
					// button text, and each view's accessibility label follows the same choice.
					String label_text = curbsideOD.getLabel_text();

					if (label_text != null && !TextUtils.isEmpty(label_text)) {
						AppUtil.setADALabel(iAmHereTitleTextview, label_text);
						iAmHereTitleTextview.setText(label_text);
					} else {
						AppUtil.setADALabel(iAmHereTitleTextview, getResources().getString(R.string.curbside_pickup_title_ada_label));
						iAmHereTitleTextview.setText(getResources().getString(R.string.od_i_am_here_title_text));
					}

					String pick_up_instructions = curbsideOD.getPick_up_instructions();
					if (!TextUtils.isEmpty(pick_up_instructions)) {
						AppUtil.setADALabel(iAmHereCurbsideInstructionTextView, pick_up_instructions);
						iAmHereCurbsideInstructionTextView.setText(pick_up_instructions);
					} else {
						AppUtil.setADALabel(iAmHereCurbsideInstructionTextView, getResources().getString(R.string.od_i_am_here_pick_up_instructions_text));
						iAmHereCurbsideInstructionTextView.setText(getResources().getString(R.string.od_i_am_here_pick_up_instructions_text));
					}

					String check_in_button_text = curbsideOD.getCheck_in_button_text();
					if (check_in_button_text != null && !TextUtils.isEmpty(check_in_button_text)) {
						iAmHereButton.setText(check_in_button_text);
						AppUtil.setADALabel(iAmHereButton, getResources().getString(R.string.curbside_pickup_i_am_here_button_ada_label));
					} else {
						iAmHereButton.setText(getResources().getString(R.string.od_i_am_here_button_text_if_text_not_available_in_api));
						AppUtil.setADALabel(iAmHereButton, getResources().getString(R.string.curbside_pickup_i_am_here_button_ada_label));
					}

					iAmHereButton.setVisibility(View.VISIBLE);
				} else {
					curbsideDescriptionLayout.setVisibility(View.GONE);
				}
			} else {
				// Hiding both cards here keeps a restaurant with curbside disabled, or an order
				// without the curbside field, from showing stale curbside content.
				curbside_od_description_layout.setVisibility(View.GONE);
				curbsideDescriptionLayout.setVisibility(View.GONE);
			}
		} else {
			// Only an order whose delivery mode equals "curbside" exactly, in lower case, gets
			// either curbside section on this path; any other mode leaves both untouched.
			AppUtil.setADALabel(typeValueTextView, getResources().getString(R.string.od_order_type_text_curbside_ada_label));
			if (null != orderDetails && null != orderDetails.getDeliveryMode() &&
					orderDetails.getDeliveryMode().equals("curbside")) {
				if (getResources().getBoolean(R.bool.is_curbside_instructions_enabled_for_olo)) {

					if (checkCurbsideInstructionsAvailableForOlo().length() > 0) {
						oloInstructionTextview.setVisibility(View.VISIBLE);
						oloInstructionTextview.setText(checkCurbsideInstructionsAvailableForOlo());
					} else
						oloInstructionTextview.setVisibility(View.GONE);

					curbsideDescriptionLayout.setVisibility(View.GONE);
				}
				else if (getResources().getBoolean(R.bool.olo_is_i_am_here_feature_enabled)) {

					oloInstructionTextview.setVisibility(View.GONE);
					curbsideDescriptionLayout.setVisibility(View.VISIBLE);
					iAmHereTitleTextview.setText(getResources().getString(R.string.olo_i_am_here_title_text));

					// The same first-match search as checkCurbsideInstructionsAvailableForOlo: the
					// first label whose key equals the configured key, ignoring case, supplies the
					// instructions, and no match leaves the instruction view hidden.
					String curbsideInstructions = "";
					if ((null != restaurant.getLabels()) && (restaurant.getLabels().size() > 0)){
						for (int i = 0; i < restaurant.getLabels().size(); i++){
							if (restaurant.getLabels().get(i).getKey().equalsIgnoreCase(getResources().getString(R.string.thanks_curbside_instructions_key))) {
								curbsideInstructions = restaurant.getLabels().get(i).getValue();
								break;
							}
						}
					}

					if(!TextUtils.isEmpty(curbsideInstructions)){
						iAmHereCurbsideInstructionTextView.setText(curbsideInstructions);
						iAmHereCurbsideInstructionTextView.setVisibility(View.VISIBLE);
						AppUtil.setADALabel(iAmHereCurbsideInstructionTextView, curbsideInstructions);
					}else {
						iAmHereCurbsideInstructionTextView.setVisibility(View.GONE);
					}

					// The message box, character limit and button are shown only while the arrival
					// status is non-empty and is neither "Arrived" nor "PickedUp", ignoring case.
					// For example, "OnTheWay" shows them, while "arrived", an empty status or a
					// null status hides them.
					if ((null != orderDetails.getArrivalStatus()) && !TextUtils.isEmpty(orderDetails.getArrivalStatus())
									&& !orderDetails.getArrivalStatus().equalsIgnoreCase("Arrived")
									&& !orderDetails.getArrivalStatus().equalsIgnoreCase("PickedUp")) {
						curbsideOptionalEditText.setHint(getResources().getString(R.string.olo_i_am_here_optional_message_hint_text));
						characterLimitTextView.setText(getResources().getString(R.string.olo_i_am_here_character_limit_text));
						iAmHereButton.setText(getResources().getString(R.string.olo_i_am_here_button_text));
						curbsideOptionalEditText.setVisibility(View.VISIBLE);
						characterLimitTextView.setVisibility(View.VISIBLE);
						iAmHereButton.setVisibility(View.VISIBLE);
					} else {
						curbsideOptionalEditText.setVisibility(View.GONE);
						characterLimitTextView.setVisibility(View.GONE);
						iAmHereButton.setVisibility(View.GONE);
					}
				}else {
					oloInstructionTextview.setVisibility(View.GONE);
					curbsideDescriptionLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Returns true at the first non-null custom field named "Curbside" whose value is "Yes", both
	 * ignoring case, and sets the shared VehicleManagerOD curbside flag on that path. A false
	 * result leaves the flag as it was.
	 */
	private boolean isCurbsideAvailable() {
		if ((null != orderDetails) && (null != orderDetails.getFieldODS()) && (orderDetails.getFieldODS().size() > 0)) {
			for (CustomFieldOD od : orderDetails.getFieldODS()) {
				if ((null != od) && (od.getName().equalsIgnoreCase("Curbside")) && (od.getValue().equalsIgnoreCase("Yes"))) {
					VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(true);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Unlike isCurbsideAvailable, this ignores the field's value: any "Curbside" field counts when
	 * the restaurant's curbside settings exist and are enabled. It also sets the shared curbside
	 * flag when it returns true.
	 */
	private boolean isCurbsideAvailableForOrderTypeValue() {
		if ((null != orderDetails) && (null != orderDetails.getFieldODS()) && (orderDetails.getFieldODS().size() > 0)) {
			for (CustomFieldOD od : orderDetails.getFieldODS()) {
				if ((null != od) && (od.getName().equalsIgnoreCase("Curbside")) && (null != restaurant.getCurbsideOD()) && (restaurant.getCurbsideOD().isEn())) {
					VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(true);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A one-button alert; only the OK button id dismisses it.
	 */
	private void showNoPhoneNumberAvailableAlert() {
		CustomDialogModal.newInstance(this, getResources().getString(R.string.od_phone_number_not_available_text), "OK", CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
			@Override
			public void onClick(int which, Dialog dialog, String errMsg) {
				if (which == com.jalvivio.client.android.app.R.id.okButton) {
					dialog.dismiss();
				}
			}
		});
	}

	private RecyclerView.LayoutManager actionLayoutManager;
	private RecyclerView.LayoutManager contentLayoutManager;

	RecyclerView actionsListRecyclerView, contentListRecyclerView;
	OrderDetailActionAdapter actionListAdapter;
	OrderDetailContentAdapter contentListAdapter;
	/**
	 * Filled once in functionality from the configured action list, after filtering, and handed to
	 * the action adapter.
	 */
	private List<OrderDetailsActionInfo> orderDetailsActionInfos;
	private NeedSomeThingAdapter needSomeThingAdapter;

	/**
	 * Computed in functionality from the restaurant, where a null supportsFeedback counts as
	 * false. It decides whether feedback actions appear on the non-OD path.
	 */
	private boolean isRestaurantSupportFeedback;
	private RecyclerView needSomethingRecyclerView;
	/**
	 * Set only in makeOrderAgainRequest from the restaurant, and read afterwards by the order-type
	 * dialogs and getAvailableOrderTypes, so those are meaningful only after a reorder attempt has
	 * started.
	 */
	private boolean isPickUpEnabled,isCurbsideEnabled,isDeliveryEnabled;

	/**
	 * Binds the screen's views and sets the flags and dialog that the progress helpers use. It
	 * must run before functionality, which can show a progress dialog straight away.
	 */
	private void initializeView() {

		orderDetailsActionInfos = new ArrayList<>();

		slideMenuLayout = findViewById(R.id.slideMenuLayout);
		slideMenuImageView = findViewById(R.id.slideMenuImageView);
		slideMenuTitleTextView = findViewById(R.id.slideMenuTitleTextView);
		slideMenuHomeImageView = findViewById(R.id.slideMenuHomeImageView);
		slideMenuCartImageView = findViewById(R.id.slideMenuCartImageView);
		slideMenuResetTextView = findViewById(R.id.slideMenuResetTextView);
		slideMenuFilterImageView = findViewById(R.id.slideMenuFilterImageView);
		scrollView = findViewById(R.id.scrollView);
		scrollLayout = findViewById(R.id.scrollLayout);
		storeNameLayout = findViewById(R.id.storeNameLayout);
		storeNameImageView = findViewById(R.id.storeNameImageView);
		storeNameTextView = findViewById(R.id.storeNameTextView);
		summaryTextView = findViewById(R.id.summaryTextView);
		orderTextLayout = findViewById(R.id.orderTextLayout);
		orderNumberLayout = findViewById(R.id.orderNumberLayout);
		orderNumberTextView = findViewById(R.id.orderNumberTextView);
		orderNumberValueTextView = findViewById(R.id.orderNumberValueTextView);
		orderNumberDividerTextView = findViewById(R.id.orderNumberDividerTextView);
		typeLayout = findViewById(R.id.typeLayout);
		typeTextView = findViewById(R.id.typeTextView);
		typeValueTextView = findViewById(R.id.typeValueTextView);
		typeDividerTextView = findViewById(R.id.typeDividerTextView);
		billingAddressLayout = findViewById(R.id.billingAddressLayout);
		billingAddressTextView = findViewById(R.id.billingAddressTextView);
		streetBuildingTextView = findViewById(R.id.streetBuildingTextView);
		countryZipTextView = findViewById(R.id.countryZipTextView);
		otherInstructionTextView = findViewById(R.id.otherInstructionTextView);
		timePlacedLayout = findViewById(R.id.timePlacedLayout);
		timePlacedTextView = findViewById(R.id.timePlacedTextView);
		timePlacedValueTextView = findViewById(R.id.timePlacedValueTextView);
		timePlacedDividerTextView = findViewById(R.id.timePlacedDividerTextView);
		readyAtLayout = findViewById(R.id.readyAtLayout);
		readyAtTextView = findViewById(R.id.readyAtTextView);
		readyAtValueTextView = findViewById(R.id.readyAtValueTextView);
		readyDividerTextView = findViewById(R.id.readyDividerTextView);
		statusLayout = findViewById(R.id.statusLayout);
		statusTextView = findViewById(R.id.statusTextView);
		statusValueTextView = findViewById(R.id.statusValueTextView);
		statusDividerTextView = findViewById(R.id.statusDividerTextView);
		subTotalLayout = findViewById(R.id.subTotalLayout);
		subtotalTextView = findViewById(R.id.subtotalTextView);
		subtotalValueTextView = findViewById(R.id.subtotalValueTextView);
		subtotalDividerTextView = findViewById(R.id.subtotalDividerTextView);
		discountLayout = findViewById(R.id.discountLayout);
        automaticDiscountLayout = findViewById(R.id.automaticDiscountLayout);
        addViewLayout = findViewById(R.id.addViewLayout);
        automaticDiscountDividerTextView=findViewById(R.id.automaticDiscountDividerTextView);
		discountTextView = findViewById(R.id.discountTextView);
		discountValueTextView = findViewById(R.id.discountValueTextView);
		discountDividerTextView = findViewById(R.id.discountDividerTextView);
		deliveryChargeLayout = findViewById(R.id.deliveryChargeLayout);
		deliveryChargeTextView = findViewById(R.id.deliveryChargeTextView);
		deliveryChargeValueTextView = findViewById(R.id.deliveryChargeValueTextView);
		deliveryChargeDividerTextView = findViewById(R.id.deliveryChargeDividerTextView);
		taxLayout = findViewById(R.id.taxLayout);
		taxTextView = findViewById(R.id.taxTextView);
		taxValueTextView = findViewById(R.id.taxValueTextView);
		taxDividerTextView = findViewById(R.id.taxDividerTextView);
		totalLayout = findViewById(R.id.totalLayout);
		totalTextView = findViewById(R.id.totalTextView);
		totalValueTextView = findViewById(R.id.totalValueTextView);
		totalDividerTextView = findViewById(R.id.totalDividerTextView);
		tipsLayout = findViewById(R.id.tipsLayout);
		tipsTextView = findViewById(R.id.tipsTextView);
		tipsValueTextView = findViewById(R.id.tipsValueTextView);
		tipsDividerTextView = findViewById(R.id.tipsDividerTextView);
		actionTextView = findViewById(R.id.actionTextView);
		actionsListRecyclerView = findViewById(R.id.actionsListRecyclerView);
		contentTextView = findViewById(R.id.contentTextView);
		contentListRecyclerView = findViewById(R.id.contentListRecyclerView);
		favoriteAlertLayout = findViewById(R.id.favoriteAlertLayout);
		favoriteAlertRelativeLayout = findViewById(R.id.favoriteAlertRelativeLayout);
		favoriteAlertTitleTextView = findViewById(R.id.favoriteAlertTitleTextView);
		favoriteAlertEditText = findViewById(R.id.favoriteAlertEditText);
		favoriteAlertButtonLayout = findViewById(R.id.favoriteAlertButtonLayout);
		favoriteAlertApplyTextView = findViewById(R.id.favoriteAlertApplyTextView);
		favoriteAlertCancelTextView = findViewById(R.id.favoriteAlertCancelTextView);
		savedFavAlertLayout = findViewById(R.id.savedFavAlertLayout);
		savedAlertLayout = findViewById(R.id.savedAlertLayout);
		savedFavAlertTextView = findViewById(R.id.savedFavAlertTextView);
		okAlertTextView = findViewById(R.id.okAlertTextView);
		slideMenuTitleTextView.setText(getString(R.string.order_details_title_text));
		slideMenuImageView.setVisibility(View.GONE);
		slideMenuHomeImageView.setVisibility(View.VISIBLE);
		// Both flags are fixed here for the activity's lifetime, so createProgressBar and
		// dismissProgressBar always pick the same kind of dialog.
		isgifavailable = AppUtil.isGifAvaialble(OrderDetailsActivity.this);
		newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
		// Created once and reused: every createProgressBar and dismissProgressBar call on the gif
		// path shows or hides this same dialog.
		gifDialog = AppUtil.showValidSelectionDialog(OrderDetailsActivity.this);

		emailReceiptAlertFrameLayout = findViewById(R.id.emailReceiptLayout);
		emailReceiptLayout = findViewById(R.id.emailReceiptRelativeLayout);
		emailReceiptSendAlertTextView = findViewById(R.id.emailReceiptSendAlertTextView);
		emailReceiptCancelAlertTextView = findViewById(R.id.emailReceiptAlertCancelTextView);
		emailReceiptAlertEditText = findViewById(R.id.emailReceiptAlertEditText);
		emailReceiptAlertTitleTextView = findViewById(R.id.emailReceiptAlertTitleTextView);
		needSomethingRecyclerView=findViewById(R.id.needSomethingRecyclerView);
		needSomethingTextView=findViewById(R.id.needSomethingTextView);
		recyclerViewActiveTax = findViewById(R.id.recyclerViewActiveTax);
		///////////Content Description//////////////

		AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getString(R.string.order_details_title_text), "", true);
		AppUtil.setADALabelWithRoleAndHeading(summaryTextView, getString(R.string.order_detail_summary_text), "", true);
		AppUtil.setADALabelWithRoleAndHeading(contentTextView, getString(R.string.order_detail_content_text), "", true);

		oloInstructionTextview = findViewById(R.id.olo_instruction_textview);
		favoriteOrderLayout = findViewById(R.id.favoriteOrderLayout);
		favoriteOrderTextView = findViewById(R.id.favoriteOrderTextView);
		favoriteOrderImageView = findViewById(R.id.favoriteOrderImageView);
		AppUtil.setADALabel(favoriteOrderTextView,getResources().getString(R.string.order_favorite_text));
		AppUtil.setADALabel(slideMenuHomeImageView, getResources().getString(R.string.home_button_ada_label));
		// The discount amount is removed from accessibility, and the whole discount row is read
		// instead through the single label that setUIValues builds from the title and the amount.
		AppUtil.setNoAccessbility(discountValueTextView, discountValueTextView);
		AppUtil.setAccessbility(discountLayout);
	}

	/**
	 * Sizes the header, order summary rows, section titles and alert dialogs as fractions of the
	 * stored screen size. margin5 and margin10 use the same factor, so they are equal. For
	 * example, with a height of 1920, the header is (int) 172.6 = 172 pixels tall and margin15 is
	 * (int) 43.0 = 43; with a width of 1080, icons are (int) 93.3 = 93 pixels square.
	 */
	private void setDynamicValues() {
		int slideMenuLayoutHeight = (int) (height * 0.0899);
		int marginIconSides = (int) (width * 0.037);
		int iconWidthHeight = (int) (width * 0.0864);
		int margin5 = (int) (height * 0.0149);
		int margin10 = (int) (height * 0.0149);
		int margin15 = (int) (height * 0.0224);
		int contentMarginSides = (int) (width * 0.049);
		int alertMarginSides = (int) (width * 0.0988);
		int alertButtonMarginSides = (int) (width * 0.1605);
		int alertButtonBottomMargin = (int) (height * 0.0224);
		int alertButtonLayoutWidth = (int) (width * 0.1481);
		int alertPadding = (int) (height * 0.0109);
		int alertETPadding = (int) (width * 0.0247);
		int favoriteOrderTopMargin = (int) (height * 0.0223);

		//////////////Slide Menu/////////////////

		LinearLayout.LayoutParams slideMenuLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
		slideMenuLayoutParams.height = slideMenuLayoutHeight;
		slideMenuLayout.setLayoutParams(slideMenuLayoutParams);

		LinearLayout.LayoutParams slideMenuHomeImageViewLayoutParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
		slideMenuHomeImageViewLayoutParams.setMargins(marginIconSides, 0, marginIconSides, 0);
		slideMenuHomeImageViewLayoutParams.width = iconWidthHeight;
		slideMenuHomeImageViewLayoutParams.height = iconWidthHeight;
		slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageViewLayoutParams);
		slideMenuHomeImageView.requestFocus();
		AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView,getResources().getString(R.string.ada_voice_note_for_home),"button",false);
		LinearLayout.LayoutParams oloInstructionTextviewLayoutParams = (LinearLayout.LayoutParams) oloInstructionTextview.getLayoutParams();
		oloInstructionTextviewLayoutParams.setMargins(contentMarginSides, margin15, contentMarginSides, margin15);
		oloInstructionTextview.setLayoutParams(oloInstructionTextviewLayoutParams);

		LinearLayout.LayoutParams storeNameLayoutLayoutParams = (LinearLayout.LayoutParams) storeNameLayout.getLayoutParams();
		storeNameLayoutLayoutParams.setMargins(contentMarginSides / 2, margin5, contentMarginSides, 0);
		storeNameLayout.setLayoutParams(storeNameLayoutLayoutParams);

		LinearLayout.LayoutParams storeNameImageViewLayoutParams = (LinearLayout.LayoutParams) storeNameImageView.getLayoutParams();
		storeNameImageViewLayoutParams.setMargins(0, 0, marginIconSides, 0);
		storeNameImageViewLayoutParams.width = iconWidthHeight;
		storeNameImageViewLayoutParams.height = iconWidthHeight;
		storeNameImageView.setLayoutParams(storeNameImageViewLayoutParams);

		LinearLayout.LayoutParams summaryTextViewLayoutParams = (LinearLayout.LayoutParams) summaryTextView.getLayoutParams();
		summaryTextViewLayoutParams.setMargins(contentMarginSides, margin15, contentMarginSides, margin15);
		summaryTextView.setLayoutParams(summaryTextViewLayoutParams);

		//////////////Order Details/////////////////

		LinearLayout.LayoutParams orderTextLayoutLayoutParams = (LinearLayout.LayoutParams) orderTextLayout.getLayoutParams();
		orderTextLayoutLayoutParams.setMargins(contentMarginSides, 0, contentMarginSides, 0);
		orderTextLayout.setLayoutParams(orderTextLayoutLayoutParams);

		RelativeLayout.LayoutParams orderNumberLayoutLayoutParams = (RelativeLayout.LayoutParams) orderNumberLayout.getLayoutParams();
		orderNumberLayoutLayoutParams.setMargins(0, 0, 0, margin10);
		orderNumberLayout.setLayoutParams(orderNumberLayoutLayoutParams);

		RelativeLayout.LayoutParams typeLayoutLayoutParams = (RelativeLayout.LayoutParams) typeLayout.getLayoutParams();
		typeLayoutLayoutParams.setMargins(0, margin10, 0, margin10);
		typeLayout.setLayoutParams(typeLayoutLayoutParams);

		RelativeLayout.LayoutParams billingAddressLayoutLayoutParams = (RelativeLayout.LayoutParams) billingAddressLayout.getLayoutParams();
		billingAddressLayoutLayoutParams.setMargins(0, 0, 0, margin10);
		billingAddressLayout.setLayoutParams(billingAddressLayoutLayoutParams);

		RelativeLayout.LayoutParams timePlacedLayoutLayoutParams = (RelativeLayout.LayoutParams) timePlacedLayout.getLayoutParams();
		timePlacedLayoutLayoutParams.setMargins(0, margin10, 0, margin10);
		timePlacedLayout.setLayoutParams(timePlacedLayoutLayoutParams);

		RelativeLayout.LayoutParams readyAtLayoutLayoutParams = (RelativeLayout.LayoutParams) readyAtLayout.getLayoutParams();
		readyAtLayoutLayoutParams.setMargins(0, margin10, 0, margin10);
		readyAtLayout.setLayoutParams(readyAtLayoutLayoutParams);

		RelativeLayout.LayoutParams statusLayoutLayoutParams = (RelativeLayout.LayoutParams) statusLayout.getLayoutParams();
		statusLayoutLayoutParams.setMargins(0, margin10, 0, margin10);
		statusLayout.setLayoutParams(statusLayoutLayoutParams);

		RelativeLayout.LayoutParams subTotalLayoutLayoutParams = (RelativeLayout.LayoutParams) subTotalLayout.getLayoutParams();
		subTotalLayoutLayoutParams.setMargins(0, margin10, 0, margin10);
		subTotalLayout.setLayoutParams(subTotalLayoutLayoutParams);

      RelativeLayout.LayoutParams automaticdiscountLayoutLayoutParams=(RelativeLayout.LayoutParams)automaticDiscountLayout.getLayoutParams();
      automaticdiscountLayoutLayoutParams.setMargins(0,margin10,0,margin10);
      automaticDiscountLayout.setLayoutParams(automaticdiscountLayoutLayoutParams);

		RelativeLayout.LayoutParams discountLayoutLayoutParams = (RelativeLayout.LayoutParams) discountLayout.getLayoutParams();
		discountLayoutLayoutParams.setMargins(0, margin10, 0, margin10);
		discountLayout.setLayoutParams(discountLayoutLayoutParams);

		RelativeLayout.LayoutParams deliveryChargeLayoutLayoutParams = (RelativeLayout.LayoutParams) deliveryChargeLayout.getLayoutParams();
		deliveryChargeLayoutLayoutParams.setMargins(0, margin10, 0, margin10);
		deliveryChargeLayout.setLayoutParams(deliveryChargeLayoutLayoutParams);

		RelativeLayout.LayoutParams taxLayoutLayoutParams = (RelativeLayout.LayoutParams) taxLayout.getLayoutParams();
		taxLayoutLayoutParams.setMargins(0, margin10, 0, margin10);
		taxLayout.setLayoutParams(taxLayoutLayoutParams);

		RelativeLayout.LayoutParams tipsLayoutLayoutParams = (RelativeLayout.LayoutParams) tipsLayout.getLayoutParams();
		tipsLayoutLayoutParams.setMargins(0, margin10, 0, margin10);
		tipsLayout.setLayoutParams(tipsLayoutLayoutParams);

		RelativeLayout.LayoutParams totalLayoutLayoutParams = (RelativeLayout.LayoutParams) totalLayout.getLayoutParams();
		totalLayoutLayoutParams.setMargins(0, margin10, 0, margin10);
		totalLayout.setLayoutParams(totalLayoutLayoutParams);

		////////////Order Actions//////////////

		LinearLayout.LayoutParams actionTextViewLayoutParams = (LinearLayout.LayoutParams) actionTextView.getLayoutParams();
		// Section titles get a top margin of twice margin15 and a bottom margin of half of it;
		// with margin15 = 43 that is 86 and 21 pixels.
		actionTextViewLayoutParams.setMargins(contentMarginSides, margin15 * 2, contentMarginSides, margin15 / 2);
		actionTextView.setLayoutParams(actionTextViewLayoutParams);

		LinearLayout.LayoutParams actionsListRecyclerViewLayoutParams = (LinearLayout.LayoutParams) actionsListRecyclerView.getLayoutParams();
		actionsListRecyclerViewLayoutParams.setMargins(contentMarginSides, 0, contentMarginSides, 0);
		actionsListRecyclerView.setLayoutParams(actionsListRecyclerViewLayoutParams);
		actionsListRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.order_take_out_list_dotted_line_divider));

		////////////Order Contents//////////////

		LinearLayout.LayoutParams contentTextViewLayoutParams = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();
		contentTextViewLayoutParams.setMargins(contentMarginSides, margin15 * 2, contentMarginSides, margin15 / 2);
		contentTextView.setLayoutParams(contentTextViewLayoutParams);

		LinearLayout.LayoutParams contentListRecyclerViewLayoutParams = (LinearLayout.LayoutParams) contentListRecyclerView.getLayoutParams();
		contentListRecyclerViewLayoutParams.setMargins(contentMarginSides, 0, contentMarginSides, 0);
		contentListRecyclerView.setLayoutParams(contentListRecyclerViewLayoutParams);

		//////////////Alerts//////////////////

		FrameLayout.LayoutParams favoriteAlertRelativeLayoutParams = (FrameLayout.LayoutParams) favoriteAlertRelativeLayout.getLayoutParams();
		favoriteAlertRelativeLayoutParams.setMargins(alertMarginSides, 0, alertMarginSides, 0);
		favoriteAlertRelativeLayout.setLayoutParams(favoriteAlertRelativeLayoutParams);
		favoriteAlertRelativeLayout.setPadding(marginIconSides * 2, 0, marginIconSides * 2, 0);

		RelativeLayout.LayoutParams favoriteAlertTitleTextViewLayoutParams = (RelativeLayout.LayoutParams) favoriteAlertTitleTextView.getLayoutParams();
		favoriteAlertTitleTextViewLayoutParams.setMargins(0, margin10 * 2, 0, 0);
		favoriteAlertTitleTextView.setLayoutParams(favoriteAlertTitleTextViewLayoutParams);

		RelativeLayout.LayoutParams favoriteAlertEditTextLayoutParams = (RelativeLayout.LayoutParams) favoriteAlertEditText.getLayoutParams();
		favoriteAlertEditTextLayoutParams.setMargins(0, margin5 * 2, 0, margin5 * 2);
		favoriteAlertEditText.setLayoutParams(favoriteAlertEditTextLayoutParams);

		RelativeLayout.LayoutParams favoriteAlertApplyTextViewLayoutParams = (RelativeLayout.LayoutParams) favoriteAlertApplyTextView.getLayoutParams();
		favoriteAlertApplyTextViewLayoutParams.setMargins(alertButtonMarginSides, margin5, 0, alertButtonBottomMargin);
		favoriteAlertApplyTextViewLayoutParams.width = alertButtonLayoutWidth;
		favoriteAlertApplyTextView.setLayoutParams(favoriteAlertApplyTextViewLayoutParams);
		favoriteAlertApplyTextView.setPadding(0, alertPadding, 0, alertPadding);

		RelativeLayout.LayoutParams favoriteAlertCancelTextViewLayoutParams = (RelativeLayout.LayoutParams) favoriteAlertCancelTextView.getLayoutParams();
		favoriteAlertCancelTextViewLayoutParams.setMargins(0, margin5, alertButtonMarginSides, alertButtonBottomMargin);
		favoriteAlertCancelTextViewLayoutParams.width = alertButtonLayoutWidth;
		favoriteAlertCancelTextView.setLayoutParams(favoriteAlertCancelTextViewLayoutParams);
		favoriteAlertCancelTextView.setPadding(0, alertPadding, 0, alertPadding);

		RelativeLayout.LayoutParams savedFavAlertLayoutParams = (RelativeLayout.LayoutParams) savedFavAlertLayout.getLayoutParams();
		savedFavAlertLayoutParams.setMargins(marginIconSides * 2, 0, marginIconSides * 2, 0);
		savedFavAlertLayout.setLayoutParams(savedFavAlertLayoutParams);

		FrameLayout.LayoutParams savedAlertLayoutParams = (FrameLayout.LayoutParams) savedAlertLayout.getLayoutParams();
		savedAlertLayoutParams.setMargins(contentMarginSides * 3, 0, contentMarginSides * 3, 0);
		savedAlertLayout.setLayoutParams(savedAlertLayoutParams);

		RelativeLayout.LayoutParams savedFavAlertTextViewLayoutParams = (RelativeLayout.LayoutParams) savedFavAlertTextView.getLayoutParams();
		savedFavAlertTextViewLayoutParams.setMargins(0, alertPadding * 2, contentMarginSides, 0);
		savedFavAlertTextView.setLayoutParams(savedFavAlertTextViewLayoutParams);

		RelativeLayout.LayoutParams okAlertTextViewLayoutParams = (RelativeLayout.LayoutParams) okAlertTextView.getLayoutParams();
		okAlertTextViewLayoutParams.setMargins(0, margin5, alertButtonMarginSides, alertButtonBottomMargin);
		okAlertTextViewLayoutParams.width = alertButtonLayoutWidth;
		okAlertTextView.setLayoutParams(okAlertTextViewLayoutParams);
		okAlertTextView.setPadding(0, alertPadding, 0, alertPadding);

		//EMAIL RECEIPT LAYOUT
		FrameLayout.LayoutParams emailReceiptLayoutLayoutParams = (FrameLayout.LayoutParams) emailReceiptLayout.getLayoutParams();
		emailReceiptLayoutLayoutParams.setMargins(alertMarginSides, 0, alertMarginSides, 0);
		emailReceiptLayout.setLayoutParams(emailReceiptLayoutLayoutParams);
		emailReceiptLayout.setPadding(marginIconSides * 2, 0, marginIconSides * 2, 0);

		RelativeLayout.LayoutParams emailReceiptAlertTitleTextViewLayoutParams = (RelativeLayout.LayoutParams) emailReceiptAlertTitleTextView.getLayoutParams();
		emailReceiptAlertTitleTextViewLayoutParams.setMargins(0, margin10 * 2, 0, 0);
		emailReceiptAlertTitleTextView.setLayoutParams(emailReceiptAlertTitleTextViewLayoutParams);

		RelativeLayout.LayoutParams emailReceiptAlertEditTextTextViewLayoutParams = (RelativeLayout.LayoutParams) emailReceiptAlertEditText.getLayoutParams();
		emailReceiptAlertEditTextTextViewLayoutParams.setMargins(0, margin5 * 2, 0, margin5 * 2);
		emailReceiptAlertEditText.setLayoutParams(emailReceiptAlertEditTextTextViewLayoutParams);
		// The right padding scales with the width, while the bottom padding stays a fixed 10
		// pixels.
		emailReceiptAlertEditText.setPadding(0, 0, alertETPadding, 10);

		LinearLayout.LayoutParams favoriteOrderLayout1LayoutParams = (LinearLayout.LayoutParams)favoriteOrderLayout.getLayoutParams();
		favoriteOrderLayout1LayoutParams.setMargins(contentMarginSides,favoriteOrderTopMargin,contentMarginSides,0);
		favoriteOrderLayout.setLayoutParams(favoriteOrderLayout1LayoutParams);

		RelativeLayout.LayoutParams favoriteOrderImageViewLayoutParams = (RelativeLayout.LayoutParams)favoriteOrderImageView.getLayoutParams();
		favoriteOrderImageViewLayoutParams.width = iconWidthHeight;
		favoriteOrderImageViewLayoutParams.height = iconWidthHeight;
		favoriteOrderImageView.setLayoutParams(favoriteOrderImageViewLayoutParams);
	}

	/**
	 * Applies the configured fonts to most text views by role: headline, bold sub-headline,
	 * regular sub-headline or primary. Some curbside views in these lists are assigned in
	 * castCurbsideUI, which is why onCreate calls it first.
	 */
	private void updateFontUI() {

		if (getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
			slideMenuTitleTextView.setTextScaleX(1.2f);
		}
		Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, slideMenuTitleTextView, storeNameTextView, favoriteAlertTitleTextView, favoriteAlertApplyTextView
				, favoriteAlertCancelTextView, okAlertTextView, emailReceiptAlertTitleTextView, emailReceiptSendAlertTextView, emailReceiptCancelAlertTextView);

		Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, summaryTextView, actionTextView, contentTextView, totalTextView, totalValueTextView, needSomethingTextView,label_text_tv,favoriteOrderTextView);

		Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, orderNumberTextView, orderNumberValueTextView, typeTextView, typeValueTextView
				, timePlacedTextView, timePlacedValueTextView, readyAtTextView, readyAtValueTextView, statusTextView, statusValueTextView, subtotalTextView
				, subtotalValueTextView, discountTextView, discountValueTextView, deliveryChargeTextView, deliveryChargeValueTextView, taxTextView
				, taxValueTextView, tipsTextView, tipsValueTextView, favoriteAlertEditText, savedFavAlertTextView
				, billingAddressTextView, streetBuildingTextView, countryZipTextView, otherInstructionTextView, emailReceiptAlertEditText,sublable_tv,curbside_instruction, oloInstructionTextview);

		Utils.convertTextViewFont(this, Utils.PRIMARY_FONT_TYPE, call_store_btn);
	}

	/**
	 * Every view registered here goes to onClick(View), which tells them apart by id.
	 */
	private void setOnClickListeners() {
		slideMenuHomeImageView.setOnClickListener(this);
		storeNameLayout.setOnClickListener(this);
		favoriteAlertApplyTextView.setOnClickListener(this);
		favoriteAlertCancelTextView.setOnClickListener(this);
		okAlertTextView.setOnClickListener(this);
		emailReceiptSendAlertTextView.setOnClickListener(this);
		emailReceiptCancelAlertTextView.setOnClickListener(this);
		favoriteOrderImageView.setOnClickListener(this);
		iAmHereButton.setOnClickListener(this);
	}

	/**
	 * Reads the intent, starts the order-details request and builds the action list. The request's
	 * reply arrives later through onResponse, which is where the order-dependent views are filled
	 * in.
	 */
	private void functionality() {

		// The actions section is shown only to signed-in users.
		actionTextView.setVisibility(isSignedIn ? View.VISIBLE : View.GONE);
		actionsListRecyclerView.setVisibility(isSignedIn ? View.VISIBLE : View.GONE);

		restaurant = getRestaurantObject();
		if (null != restaurant) {
			isRestaurantSupportFeedback = (null != restaurant.getSupportsFeedback()) && restaurant.getSupportsFeedback();
		}

        Intent mIntent = getIntent();
        if (mIntent != null) {
            orderId = mIntent.getStringExtra(ORDER_ID);
            store = (Store) getIntent().getSerializableExtra("store");
            isHomeScreen = getIntent().getBooleanExtra(IS_HOME_SCREEN, false);
            vendorId = mIntent.getExtras().getInt("vendorId");
            isClickedOrderDetails = mIntent.getBooleanExtra("isClickedOrderDetails", false);
        }

		// On the OD path the current ApiProvider provider is set before any request. With a stored
		// card number the details request waits behind an authorization grant, and without one it
		// goes out directly; the non-OD path always asks directly. An empty or null order id sends
		// nothing and shows no progress dialog.
		if (Utils.isNetworkAvailable(this)) {

		    if (isODEnabled) {
		        if (null != orderId && orderId.length() > 0) {
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                    createProgressBar();
                    if (null != AppUtil.sPxAPI.getCardNumber() && ! TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {

                        String accessToken = AppUtil.sPxAPI.getTokenInfo().getAccessToken();
                        String emailAddress = myPref.getStringValue("emailaddress");

                        apiService.makeRequestAuthorizationGrant(accessToken, emailAddress);
                        // The grant reply dispatches on this tag and then sends the order-details
                        // request for orderId.
                        CURRENT_API_CALL = "get_order_details_tag";
                    } else {
                        apiService.makeOrderDetailsRequest(orderId);
                    }
                }
            } else {
                if (null != orderId && orderId.length() > 0) {
                    createProgressBar();
                    apiService.makeOrderDetailsRequest(orderId);
                }
            }
		} else
			Utils.showInternetConnectionAlertMsg(this);

		// Entering from the home screen clears the stored basket cost and product count, and for
		// guests on the isOlOEnabled path also the guest info.
		if (isHomeScreen) {
            AppUtil.saveStringToPrefs(getApplicationContext(), "basketCost", "");
            Utils.clearBasketProductListCount(this);
            if (isOlOEnabled && ! isSignedIn) {
                Utils.clearGuestinfo();
            }
        }

		// The configured count is capped at the number of typed arrays, so a count of 5 with 4
		// arrays yields 4 candidate actions.
		List<TypedArray> orderDetailsActionInfosList = Utils.getMultiTypedArray(this, ORDER_DETAILS_LIST_KEY);
		int orderDetailsActionInfoCount = getResources().getInteger(R.integer.order_details_action_item_count);
		if (orderDetailsActionInfoCount > orderDetailsActionInfosList.size()) orderDetailsActionInfoCount = orderDetailsActionInfosList.size();
		for (int i = 0; i < orderDetailsActionInfoCount; i++) {
			TypedArray typedArray = orderDetailsActionInfosList.get(i);
			int clickPosition = typedArray.getInt(ORDER_DETAILS_CLICK_POSITION_INDEX, -1);
			String actionName = typedArray.getString(ORDER_DETAILS_NAME_INDEX);
			String iconName = typedArray.getString(ORDER_DETAILS_ICON_NAME);

			// Actions with an empty name always pass. A name containing "feedback" is kept on the
			// OD path only when the theme feedback flag is set, and otherwise only when the
			// restaurant supports feedback. "Receipt" actions are kept only on the OD path, and
			// "favorite" actions are dropped on the OD path. For example, off the OD path with
			// feedback supported, feedback and favorite actions stay and Receipt is dropped.
			if ((TextUtils.isEmpty(actionName) || !actionName.contains("feedback")
                    || (((isODEnabled) || (isRestaurantSupportFeedback)) && ((!isODEnabled) || (getResources().getBoolean(R.bool.is_theme_one_od_support_order_feedback_enabled))))) &&
                    (TextUtils.isEmpty(actionName) || !actionName.contains("Receipt") || isODEnabled)
                    && !(!TextUtils.isEmpty(actionName) && (actionName.contains("favorite")) && (isODEnabled))){
                orderDetailsActionInfos.add(new OrderDetailsActionInfo(clickPosition, actionName,iconName));
            }
		}

		// Nested scrolling is turned off because the list sits inside the outer scroll view and
		// should scroll with it.
		actionLayoutManager = new LinearLayoutManager(this);
		actionsListRecyclerView.setLayoutManager(actionLayoutManager);
		actionListAdapter = new OrderDetailActionAdapter(OrderDetailsActivity.this, orderDetailsActionInfos, width, height);
		actionsListRecyclerView.setAdapter(actionListAdapter);
		actionsListRecyclerView.setNestedScrollingEnabled(false);
	}

	/**
	 * Handles every click registered in setOnClickListeners, switching on the view id.
	 */
	@Override
	public void onClick(View view) {

		int id = view.getId();
		if (id == R.id.slideMenuHomeImageView) {
		    // On the OD path with no basket in progress, the stored "storeId" is cleared before
		    // going home; the home-screen entry also clears the basket preferences through
		    // clearPreference.
		    if (isODEnabled && TextUtils.isEmpty(getBasketId())) {
                myPref.setStringValue("storeId", "");
            }

            if (isHomeScreen) {
                clearPreference();
            }
            Utils.clearBasketProductListCount(this);
            if (isOlOEnabled && ! isSignedIn) {
                Utils.clearGuestinfo();
            }
            Utils.showHomeScreen(this);
        } else if (id == R.id.storeNameLayout) {
            // Opens store info without checking the order state; storeInfoRequest checks the
            // network first.
            storeInfoRequest();
        } else if (id == R.id.favoriteAlertApplyTextView) {
			// The flag must be set before the reorder starts, because the create-from-order reply
			// reads it to post the favorite instead of opening the basket.
			isOrderFavorite = true;
			makeSaveFavoriteRequest();
        } else if (id == R.id.favoriteAlertCancelTextView) {
            // Cancel only clears the flag and hides the dialog; no request is made.
            isOrderFavorite = false;
            favoriteAlertLayout.setVisibility(View.GONE);
        } else if (id == R.id.okAlertTextView) {
            savedFavAlertLayout.setVisibility(View.GONE);
        } else if (id == R.id.emailReceiptSendAlertTextView) {
			// Checks run in order: network, non-empty input, then the email pattern, each with its
			// own message. Only a valid address shows progress and asks for a grant, whose reply
			// resends the receipt to the address typed in the dialog.
			if (Utils.isNetworkAvailable(this)) {
				if (emailReceiptAlertEditText.getText().toString().length() > 0) {
					if (emailValidator(emailReceiptAlertEditText.getText().toString())) {
						createProgressBar();
						String accessToken = AppUtil.sPxAPI.getTokenInfo().getAccessToken();
						String emailAddress = myPref.getStringValue("emailaddress");
						apiService.makeRequestAuthorizationGrant(accessToken, emailAddress);
						CURRENT_API_CALL = "resend_receipt_tag";
					} else {
						AppUtil.showToast(this, getResources().getString(com.jalvivio.client.android.app.R.string.email_validation_text), false);
					}
				} else {
					AppUtil.showToast(this, getResources().getString(com.jalvivio.client.android.app.R.string.validate_email_required), false);
				}
			} else {
				Utils.showToastMessage(this, getString(R.string.not_connected));
			}
		} else if (id == R.id.emailReceiptAlertCancelTextView) {
			emailReceiptAlertFrameLayout.setVisibility(View.GONE);
		} else if (id == R.id.favoriteOrderImageView) {
            // The tag is set before the network check; when the grant succeeds its reply calls
            // makeOdFavoriteOrder, which decides the direction of the toggle.
            CURRENT_API_CALL = "post_od_favorite_order_tag";
            if (Utils.isNetworkAvailable(this)) {
                createProgressBar();
                String accessToken = AppUtil.sPxAPI.getTokenInfo().getAccessToken();
                String emailAddress = myPref.getStringValue("emailaddress");
                apiService.makeRequestAuthorizationGrant(accessToken, emailAddress);
            } else
                Utils.showInternetConnectionAlertMsg(this);
        } else if (id == R.id.iAmHereButton) {
        	// The button starts the OD check-in when isODEnabled and the arrival request
        	// otherwise; both need a network connection.
        	if (Utils.isNetworkAvailable(this)) {
	            if (isODEnabled)
		            makeOdCheckInFunctionality();
	            else
		            makeOlOIAmHereFunctionality();
            } else
	            Utils.showInternetConnectionAlertMsg(this);
		}
	}

	/**
	 * Signed-in users check in after an authorization grant, with progress shown. Guests call the
	 * check-in API directly, without a progress dialog or a grant.
	 */
	private void makeOdCheckInFunctionality() {
		if (isSignedIn){
			CURRENT_API_CALL = "post_od_check_in_tag";
			if (Utils.isNetworkAvailable(this)) {
				createProgressBar();
				String accessToken = AppUtil.sPxAPI.getTokenInfo().getAccessToken();
				String emailAddress = myPref.getStringValue("emailaddress");
				apiService.makeRequestAuthorizationGrant(accessToken, emailAddress);
			} else
				Utils.showInternetConnectionAlertMsg(this);
		} else
			makeOdCheckInApiCall();
	}

	/**
	 * Returns the value of the first restaurant label whose key equals the configured curbside
	 * key, ignoring case. A null restaurant, missing or empty labels, or no match all give "".
	 */
	private String checkCurbsideInstructionsAvailableForOlo(){
		if ((null != restaurant) && (null != restaurant.getLabels()) && (restaurant.getLabels().size() > 0)){
			for (int i = 0; i < restaurant.getLabels().size(); i++){
				if (restaurant.getLabels().get(i).getKey().equalsIgnoreCase(getResources().getString(R.string.thanks_curbside_instructions_key)))
					return restaurant.getLabels().get(i).getValue();
			}
		}
		return "";
	}

	/**
	 * Clears the store info preference flag and opens StoreInfoActivity with the store from the
	 * intent and vendorId; offline it shows the connection alert instead.
	 */
	private void storeInfoRequest() {
		if (Utils.isNetworkAvailable(this)) {
			Utils.saveDoesShowStoreInfoScreen(false);
			Intent intent = new Intent(this, StoreInfoActivity.class);
			intent.putExtra("store", store);
			intent.putExtra("isClickedStoreInfo" , true);
			intent.putExtra("storeId", vendorId);
			startActivity(intent);
		} else {
			Utils.showInternetConnectionAlertMsg(this);
		}
	}

	private void makeSaveFavoriteRequest() {
		favoriteAlertLayout.setVisibility(View.GONE);
		// The dialog is hidden before the check, so a blank name, spaces included, closes it with
		// a toast and sends nothing.
		if (favoriteAlertEditText.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(), getString(R.string.order_detail_favorite_empty_alert_text), Toast.LENGTH_SHORT).show();
		} else if (Utils.isNetworkAvailable(this)) {
			// reorder first, so the favorite is posted from a basket built from this order
			makeOrderAgainRequest();
		} else
			Utils.showInternetConnectionAlertMsg(this);
	}

	/**
	 * Reads the stored basket id. Callers treat an empty value as "no basket in progress".
	 */
	public String getBasketId() {
		return myPref.getStringValue("BasketID");
	}


	/**
	 * Posts the favorite for the basket from the last reorder reply, or the stored BasketID when
	 * no basket was parsed, using the trimmed name from the favorite dialog. Its reply,
	 * post_favorite_item_name_tag, shows the saved confirmation or an error.
	 */
	public void makeFavoriteOrderRequest() {
		if (Utils.isNetworkAvailable(this)) {
			String favoriteName = favoriteAlertEditText.getText().toString().trim();
			JSONObject jsonParams = new JSONObject();
			try {
				// A JSONException from either put skips both the progress dialog and the request,
				// since both come after the puts inside the try.
				jsonParams.put("basketid", basket != null ? basket.getId() : getBasketId());
				jsonParams.put("description", favoriteName);
				createProgressBar();
				apiService.postFavoriteItemRequest(ApiBase.APP_API_KEY, jsonParams, Utils.getAuthToken(this));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else
			Utils.showInternetConnectionAlertMsg(this);
	}

	/**
	 * Dispatches each successful reply by its tag; a tag with no case is ignored, leaving any
	 * progress dialog showing.
	 */
	@Override
	public <T> void onResponse(T response, String tag) {
		switch (tag) {
			case "get_order_details_tag":
				// The order is parsed and rendered before the progress dialog is dismissed.
				getOrderDetailsRespnse(response.toString(), false);
				dismissProgressBar();
				break;
			case "post_create_from_order_tag":
				dismissProgressBar();
				// isOrderFavorite separates the save-favorite path from a plain reorder. On the
				// favorite path makeFavoriteOrderRequest posts the new basket; it is stored as the
				// current basket only when no basket is in progress, so that one stays.
				if (isOrderFavorite) {
					if (!TextUtils.isEmpty(response.toString())) {
						try {
							JSONObject jsonObject = new JSONObject(response.toString());
							Log.e("Result", response.toString());
							basket = CreateBasketJSON.fromJSON(jsonObject);
							Log.e("basket.getId()", basket.getId());
							if (getBasketId().length() == 0) {
								myPref.setStringValue("BasketID", basket.getId());
								myPref.setStringValue("StoreId", basket.getVendorId());
								myPref.setStringValue("mayWeSuggestEnabledStore", "");
							}
							// Parse failures are only logged. basket then keeps its earlier value,
							// and makeFavoriteOrderRequest uses it or the stored BasketID.
							if (null != orderDetails) {
								setUIValues(orderDetails);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					makeFavoriteOrderRequest();
				} else {
					getOrderAgainRespnse(response.toString(), false);
				}
				break;
			// The favorite was saved: the flag is cleared and the confirmation layout shown; its
			// OK button hides it.
			case "post_favorite_item_name_tag":
				dismissProgressBar();
				isOrderFavorite = false;
				savedFavAlertLayout.setVisibility(View.VISIBLE);
				break;
			// This reply follows the curbside delivery-mode update that getOrderAgainRespnse
			// sends, and only then does the basket screen open.
			case "put_add_delivery_mode_tag":
				dismissProgressBar();
				navigateToBasketScreen();
				break;
			// The receipt dialog closes only on success; on an error it stays open with the typed
			// address.
			case "resend_receipt_tag":
				dismissProgressBar();
				emailReceiptAlertFrameLayout.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), getString(R.string.order_placed_email_receipt_success_text), Toast.LENGTH_SHORT).show();
				Log.d("Jalvivio", " Posting success response: RESEND_RECEIPT_TAG" + response.toString());
				break;
            // The icon is toggled locally on success and the order is not fetched again, so the
            // icon state is what makeOdFavoriteOrder reads for the next toggle.
            case "post_od_favorite_order_tag":
                if (favoriteOrderImageView.isActivated()){
                    favoriteOrderImageView.setActivated(false);
                    AppUtil.setADALabel(favoriteOrderImageView,getResources().getString(R.string.unselect_order_as_favorite));
                }
                else{
                    favoriteOrderImageView.setActivated(true);
                    AppUtil.setADALabel(favoriteOrderImageView,getResources().getString(R.string.select_order_as_favorite));
                }
                dismissProgressBar();
                break;
			case "post_od_check_in_tag":
				dismissProgressBar();
				odCheckInResponse(response.toString());
				break;
			case "post_olo_im_here_arrival_tag":
				dismissProgressBar();
				getOlOIAmHereResponse(response.toString());
				break;

			// The refreshed tokens are stored and the grant is requested again. If parsing fails,
			// the grant retries with the old access token. isGrantRefreshAttempted stays true, so
			// a second grant failure ends the chain.
			case "get_refresh_token_tag":
				try {
					AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String accessToken = AppUtil.sPxAPI.getTokenInfo().getAccessToken();
				String emailAddress = myPref.getStringValue("emailaddress");
				apiService.makeRequestAuthorizationGrant(accessToken, emailAddress);
				break;

			// Stores the grant under "saveODAccessToken" and clears the retry flag, then sends the
			// request named by CURRENT_API_CALL. A value that matches no branch sends nothing.
			case "get_auth_grant_tag":
				isGrantRefreshAttempted = false;
				try {
					JSONObject jsonObject = new JSONObject(response.toString());
					myPref.setStringValue("saveODAccessToken", jsonObject.getString("authorizationGrant"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (CURRENT_API_CALL.equalsIgnoreCase("get_order_details_tag")) {
					apiService.makeOrderDetailsRequest(orderId);
				} else if (CURRENT_API_CALL.equalsIgnoreCase("resend_receipt_tag")) {
					// Resends to whatever address is in the dialog's field now, which is the one
					// validated when Send was pressed unless it has been edited since.
					apiService.resendReceiptinOpenDining(emailReceiptAlertEditText.getText().toString(), orderDetails.getId());
				} else if (CURRENT_API_CALL.equalsIgnoreCase("post_create_from_order_tag")) {
					// When the shared curbside flag is set, the reorder is sent with the delivery
					// mode "Curbside" instead of the order's own mode.
					if (VehicleManagerOD.getInstance(OrderDetailsActivity.this).isCurbside())
						apiService.orderThisAgainInOpenDining(orderDetails.getVendorId(), "Curbside", orderDetails.getId());
					else
						apiService.orderThisAgainInOpenDining(orderDetails.getVendorId()
								, orderDetails.getDeliveryMode(), orderDetails.getId());
				} else if (CURRENT_API_CALL.equalsIgnoreCase("post_od_favorite_order_tag")){
                    makeOdFavoriteOrder();
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_od_check_in_tag"))
					makeOdCheckInApiCall();
				else if (CURRENT_API_CALL.equalsIgnoreCase("post_create_from_order_tag_for_reorder")) {
					// The order-type path sends changedOrderType, which the reorder choice set
					// before the grant was requested, unless the curbside flag forces "Curbside".
					if (VehicleManagerOD.getInstance(OrderDetailsActivity.this).isCurbside())
						apiService.orderThisAgainInOpenDiningForOrderType(orderDetails.getVendorId(), "Curbside", orderDetails.getId());
					else
						apiService.orderThisAgainInOpenDiningForOrderType(orderDetails.getVendorId()
								, changedOrderType, orderDetails.getId());
				}
				break;

			// Reply of a reorder sent through callOrderThisAgain or callChangeOrderType. Unlike
			// post_create_from_order_tag, the favorite branch here always overwrites the stored
			// BasketID and StoreId with the new basket.
			case "post_create_from_order_tag_for_reorder":
				dismissProgressBar();
				if (isOrderFavorite) {
					if (!TextUtils.isEmpty(response.toString())) {
						try {
							JSONObject jsonObject = new JSONObject(response.toString());
							Log.e("Result", response.toString());
							basket = CreateBasketJSON.fromJSON(jsonObject);
							Log.e("basket.getId()", basket.getId());
							myPref.setStringValue("BasketID", basket.getId());
							myPref.setStringValue("StoreId", basket.getVendorId());
							myPref.setStringValue("mayWeSuggestEnabledStore", "");
							if (null != orderDetails) {
								setUIValues(orderDetails);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Runs even when the body was empty or failed to parse, in which case it falls
					// back to the previous basket or the stored BasketID.
					makeFavoriteOrderRequest();
				} else {
					getOrderAgainRespnse(response.toString(), false);
				}
				break;
		}
	}

	/**
	 * Most tags dismiss the progress dialog and show the service error; check-in errors get their
	 * own handling, and a failed grant may start a token refresh instead of ending.
	 */
	@Override
	public void onError(Object error, String tag) {
		switch (tag) {
			case "get_order_details_tag":
				dismissProgressBar();
				Utils.showServiceErrorMessage(this, error);
				break;
			case "post_create_from_order_tag":
				dismissProgressBar();
				Utils.showServiceErrorMessage(this, error);
				break;
			case "post_favorite_item_name_tag":
				dismissProgressBar();
				isOrderFavorite = false;
				Utils.showServiceErrorMessage(this, error);
				break;
			case "post_od_favorite_order_tag":
				dismissProgressBar();
				Utils.showServiceErrorMessage(this, error);
				break;
			case "resend_receipt_tag":
				dismissProgressBar();
				Utils.showServiceErrorMessage(this, error);
				break;
			// Check-in errors are shown only for one configured code and message; any other error
			// dismisses the progress dialog silently.
			case "post_od_check_in_tag":
				dismissProgressBar();
				odCheckInErrorResponse(error.toString());
				break;
			case "post_olo_im_here_arrival_tag":
				dismissProgressBar();
				Utils.showServiceErrorMessage(this, error);
				break;

			// A failed refresh ends the grant chain without a message and clears the flag, so a
			// later grant failure may try a refresh again.
			case "get_refresh_token_tag":
				isGrantRefreshAttempted = false;
				dismissProgressBar();
				break;

			case "get_auth_grant_tag":
				// When the authorization grant fails, a guest token is requested with the stored
				// refresh token. Its response arrives under get_refresh_token_tag, which refills
				// the token info and retries the grant. A grant that fails again after a refresh
				// ends the chain with an error message.
				if (isGrantRefreshAttempted) {
					isGrantRefreshAttempted = false;
					dismissProgressBar();
					Utils.showServiceErrorMessage(this, error);
				} else {
					isGrantRefreshAttempted = true;
					apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
				}
				break;

			// A failed reorder leaves the stored basket preferences unchanged.
			case "post_create_from_order_tag_for_reorder":
				dismissProgressBar();
				Utils.showServiceErrorMessage(this, error);
				break;
		}
	}

	/**
	 * Parses an order reply into orderDetails and renders it. Every call in this class passes
	 * false, so the error branch, which would toast the body's "message", is not reached from
	 * here. Any exception, including a failure inside setUIValues, is only printed, leaving the
	 * screen as far as it got.
	 */
	private void getOrderDetailsRespnse(String result, boolean isErrorResponse) {

		if (!isErrorResponse) {
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Log.e("Result", result);
					orderDetails = OrderDetailsJSON.fromJSON(jsonObject);
					// A second parse of the same text, kept so automaticDiscount can read JSON
					// fields that OrderDetails does not expose.
					recentJsonObject=new JSONObject(result);
					// Later requests use the server's id and reference, not the intent extra.
					orderId = orderDetails.getId();
					orderRef = orderDetails.getOrderRef();

					// The "need something" section is shown only for OD orders that carry custom
					// fields; off the OD path its visibility is left alone here.
					if (isODEnabled) {
						if (null != orderDetails && null != orderDetails.getFieldODS() && orderDetails.getFieldODS().size() > 0) {
							needSomethingTextView.setVisibility(View.VISIBLE);
							needSomethingRecyclerView.setVisibility(View.VISIBLE);
						} else {
							needSomethingTextView.setVisibility(View.GONE);
							needSomethingRecyclerView.setVisibility(View.GONE);
						}
					}

					if (null != orderDetails) {
						setUIValues(orderDetails);

						needSomeThingAdapter = new NeedSomeThingAdapter(OrderDetailsActivity.this, orderDetails.getFieldODS());
						needSomethingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
						needSomethingRecyclerView.setAdapter(needSomeThingAdapter);
						needSomethingRecyclerView.setNestedScrollingEnabled(false);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (null != result && result.length() > 0) {
				try {
					JSONObject errorObject = new JSONObject(result);
                    String errorMessage = errorObject.optString("message");
					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Handles a plain reorder reply: it stores the new basket and its store in preferences, then
	 * opens the next screen. On the isOlOEnabled path with a curbside-supporting restaurant and
	 * curbside as the default, it first sets the basket's delivery mode to curbside and opens the
	 * basket only when that reply arrives. Parse failures are only printed, with nothing stored
	 * and no navigation.
	 */
	private void getOrderAgainRespnse(String result, boolean isErrorResponse) {
		dismissProgressBar();
		if (!isErrorResponse) {
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Log.e("Result", result);
					basket = CreateBasketJSON.fromJSON(jsonObject);

					Log.e("basket.getId()", basket.getId());
					// For an OD delivery order, one delivery address is rebuilt from the order's
					// zip, city and street, so the next screen starts from the address the order
					// used.
					if (isODEnabled) {
						if (orderDetails.getDeliveryMode().equals("delivery")) {
							List<ODAddress> addresses = new ArrayList<>();
							ODAddress address = new ODAddress();
							address.setCompany("");
							address.setZip(orderDetails.getDeliveryZipcode());
							address.setAddress_line_2(orderDetails.getDeliveryCity());
							address.setAddress(orderDetails.getDeliveryStreetaddress());
							address.setSpecial_instructions("");
							addresses.add(address);
							myPref.setListValue("DeliveryAddress", addresses);
						}
						// The OD path stores the basket's POS order id as BasketID and the order's
						// vendor id as the store, while the other path uses the basket's own id
						// and vendor id.
						myPref.setStringValue("BasketID", basket.getPosOrderId());
						myPref.setStringValue("StoreId", orderDetails.getVendorId());
					} else {
						myPref.setStringValue("BasketID", basket.getId());
						myPref.setStringValue("StoreId", basket.getVendorId());
					}

					myPref.setStringValue("mayWeSuggestEnabledStore", "");

					if (isOlOEnabled) {
						if (restaurant.getSupportsCurbside() &&
								getResources().getBoolean(R.bool.is_curbside_default)) {
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("deliverymode", "curbside");
							apiService.setParams(params);
							apiService.makeAddDeliveryModeRequest(basket.getId());
						} else
							navigateToBasketScreen();
					} else
						navigateToBasketScreen();

					// The current order is rendered again after navigation has been started.
					if (null != orderDetails)
						setUIValues(orderDetails);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (null != result && result.length() > 0) {
				try {
					JSONObject errorObject = new JSONObject(result);
					String errorMessage = errorObject.optString("message");
					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else
				Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills the order summary from orderDetails. It first builds a display delivery type, then
	 * takes one of two branches by the current ApiProvider provider rather than by isODEnabled,
	 * and finally fills the product list, the isOlOEnabled fee list and the automatic discounts.
	 * Amount strings go through Double.parseDouble, so a non-numeric subtotal, tax or total throws
	 * and stops the render partway.
	 */
	private void setUIValues(OrderDetails orderDetails) {

		if (store != null && store.getName() != null)
			storeNameTextView.setText(store.getName().toUpperCase());

		String deliveryType;
		// On the OD path a takeout order with any "Curbside" custom field shows the Curbside
		// label, whatever the field's value: one helper covers an enabled restaurant curbside
		// setting and the other a missing or disabled one. Other takeout orders show Pickup, and
		// every other mode shows Delivery. Off the OD path the raw delivery mode is used.
		if (isODEnabled) {
			String orderType = orderDetails.getDeliveryMode();
			if (orderType.equalsIgnoreCase("takeout")
					&& isCurbsideAvailableForOrderTypeValue())
				deliveryType = getResources().getString(R.string.theme_One_Text_OrderType_Curbside);
			else if (orderType.equalsIgnoreCase("takeout")
					&& isCurbsideAloneAvailableForOrderTypeValue())
				deliveryType = getResources().getString(R.string.theme_One_Text_OrderType_Curbside);
			else if (orderType.equalsIgnoreCase("takeout"))
				deliveryType = getResources().getString(R.string.theme_One_Text_OrderType_Pickup);
			else
				deliveryType = getResources().getString(R.string.theme_One_Text_OrderType_Delivery);
		} else
			deliveryType = orderDetails.getDeliveryMode();
		// Upper-cases only the first character, so "dispatch" becomes "Dispatch", which then
		// matches DISPATCH ignoring case and is replaced by the Delivery label.
		deliveryType = deliveryType.substring(0, 1).toUpperCase() + deliveryType.substring(1);
		if(! TextUtils.isEmpty(deliveryType) && deliveryType.equalsIgnoreCase(DISPATCH))
			deliveryType = getResources().getString(R.string.theme_One_Text_OrderType_Delivery);

        // The isOlOEnabled path maps the raw mode to fixed resource strings and leaves the text
        // unchanged for any other mode. The other path prefers the stored per-type labels and
        // falls back to deliveryType when a label is empty.
        if (isOlOEnabled) {
            if (null !=orderDetails && null != orderDetails.getDeliveryMode()) {
                if (orderDetails.getDeliveryMode().equalsIgnoreCase("pickup") ||
                        orderDetails.getDeliveryMode().equalsIgnoreCase("takeout"))
                    typeValueTextView.setText(getResources().getString(R.string.olo_ordertype_value_for_pickup));
                else if (orderDetails.getDeliveryMode().equalsIgnoreCase("curbside"))
                    typeValueTextView.setText(getResources().getString(R.string.olo_ordertype_value_for_curbside));
                else if (orderDetails.getDeliveryMode().equalsIgnoreCase(DELIVERY) ||orderDetails.getDeliveryMode().equalsIgnoreCase(DISPATCH))
                    typeValueTextView.setText(getResources().getString(R.string.olo_ordertype_value_for_delivery));
            }
        } else {
            if (deliveryType.equalsIgnoreCase(getResources().getString(R.string.theme_One_Text_OrderType_Pickup)) ||
                    deliveryType.equalsIgnoreCase("takeout")) {
                if (! TextUtils.isEmpty(myPref.getStringValue("takeout_label_name")))
                    typeValueTextView.setText(myPref.getStringValue("takeout_label_name"));
                else
                    typeValueTextView.setText(deliveryType);
            } else if (deliveryType.equalsIgnoreCase(getResources().getString(R.string.theme_One_Text_OrderType_Curbside))) {
                if (! TextUtils.isEmpty(myPref.getStringValue("curbside_lable_name")))
                    typeValueTextView.setText(myPref.getStringValue("curbside_lable_name"));
                else
                    typeValueTextView.setText(deliveryType);
            }else {
                if (!TextUtils.isEmpty(myPref.getStringValue("delivery_label_name")))
                    typeValueTextView.setText(myPref.getStringValue("delivery_label_name"));
                else
                    typeValueTextView.setText(deliveryType);
            }

            AppUtil.OrderTypepopupMaxLimit(typeValueTextView, getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
        }

		// Exact-case comparison with the Pickup string: every other type, curbside included, gets
		// the delivery accessibility label.
		if (deliveryType.equals(getResources().getString(R.string.theme_One_Text_OrderType_Pickup)))
			AppUtil.setADALabel(typeTextView, getResources().getString(R.string.od_order_type_text_pickup_ada_label));
		else
			AppUtil.setADALabel(typeTextView, getResources().getString(R.string.od_order_type_text_delivery_ada_label));

		// The address block shows only for delivery types. With street S and building B it reads
		// "S, B,"; with no building it reads "S,". The second line is "city, zip", and the special
		// instructions row shows only when they are non-empty.
		if (deliveryType.equalsIgnoreCase("Delivery") || deliveryType.equalsIgnoreCase("dispatch")) {
			billingAddressLayout.setVisibility(View.VISIBLE);

			String address1 = !(TextUtils.isEmpty(orderDetails.getDeliveryBuilding())) ? orderDetails.getDeliveryStreetaddress() + ", " + orderDetails.getDeliveryBuilding() + "," : orderDetails.getDeliveryStreetaddress() + ",";
			streetBuildingTextView.setText(address1);
			String address2 = orderDetails.getDeliveryCity() + ", " + orderDetails.getDeliveryZipcode();
			countryZipTextView.setText(address2);

            if (! (TextUtils.isEmpty(orderDetails.getDeliverySpecialinstructions()))) {
                otherInstructionTextView.setVisibility(View.VISIBLE);
                otherInstructionTextView.setText(orderDetails.getDeliverySpecialinstructions());
            } else
                otherInstructionTextView.setVisibility(View.GONE);
		} else {
			billingAddressLayout.setVisibility(View.GONE);
		}

		// Raw values are shown first; the provider branch below overwrites the times with
		// reformatted text when parsing succeeds, so a parse failure leaves the raw server text on
		// screen.
		timePlacedValueTextView.setText(orderDetails.getTimePlaced());
		readyAtValueTextView.setText(orderDetails.getReadyTime());
		statusValueTextView.setText(orderDetails.getStatus());
		subtotalValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(orderDetails.getSubTotal())));
		taxValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(orderDetails.getSalesTax())));
		totalValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(orderDetails.getTotal())));

		ApiProvider.getInstance();
		// The provider is set to the OD provider in functionality and the reorder helpers only
		// when isODEnabled, which is why the tip step inside still checks isODEnabled.
		if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
			// The delivery charge row is only ever shown here, for a "Delivery" type with a
			// positive fee; this code never hides it.
			if (deliveryType.equalsIgnoreCase("Delivery") && orderDetails.getDeliveryFee() > 0.0d) {
				deliveryChargeLayout.setVisibility(View.VISIBLE);
				deliveryChargeDividerTextView.setVisibility(View.VISIBLE);
				deliveryChargeValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(orderDetails.getDeliveryFee()));
			}

			orderNumberValueTextView.setText(orderDetails.getODid());

			String timePlaced = orderDetails.getTimePlaced();
			String readyTime = orderDetails.getReadyTime();
			String orderDate = orderDetails.getOrderDate();
			String asap_lead_time = orderDetails.getAsap_lead_time();
			// Expected inputs: a placed time like month/day/year with 12-hour seconds and AM/PM, a
			// ready time like "07:05 PM" and an order date like month/day/year. Both times are
			// shown as abbreviated month and day, then " @ ", then the 12-hour time.
			SimpleDateFormat prevFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
			SimpleDateFormat prevFormatTime = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
			SimpleDateFormat desiredFormat = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
			SimpleDateFormat desiredFormatTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
			SimpleDateFormat prevFormat1 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
			SimpleDateFormat desiredFormat2 = new SimpleDateFormat("MMM dd @ hh:mm a", Locale.ENGLISH);
			try {
				Date date1 = prevFormat1.parse(timePlaced);
				timePlacedValueTextView.setText(desiredFormat2.format(date1));
			} catch (Exception e) {
				e.printStackTrace();
			}


			// With an ASAP lead time, the ready time is the placed time plus that many minutes;
			// for example, a placed time of 07:05 PM with a lead time of 20 shows 07:25 PM on the
			// placed date. The sum is formatted and parsed back with the same pattern before the
			// display format is applied.
			if (asap_lead_time != null) {
				Date date1 = null;
				SimpleDateFormat prevFormat2 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
				try {
					date1 = prevFormat2.parse(timePlaced);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				Calendar cal = Calendar.getInstance();
				cal.setTime(date1);
				cal.add(Calendar.MINUTE, Integer.parseInt(asap_lead_time));
				String newTime = prevFormat2.format(cal.getTime());
				SimpleDateFormat desiredFormat3 = new SimpleDateFormat("MMM dd @ hh:mm a", Locale.ENGLISH);
				try {
					Date date2 = prevFormat2.parse(newTime);
					readyAtValueTextView.setText(desiredFormat3.format(date2));
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// Without a lead time, the date comes from the order date and the time from the
				// ready time; a parse failure in either leaves the raw ready time shown earlier.
				try {
					Date date = prevFormat.parse(readyTime);
					String reformattedStr = desiredFormat.format(prevFormatTime.parse(orderDate));
					String reformattedStrTime = desiredFormatTime.format(date);
					readyAtValueTextView.setText(reformattedStr + " @ " + reformattedStrTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
            // The OD path reads getOdTip and the other path getTip; the tip row is only shown when
            // the amount is positive and is never hidden here.
            if (isODEnabled) {
                if (orderDetails.getOdTip() > 0.0d) {
                    tipsLayout.setVisibility(View.VISIBLE);
                    tipsDividerTextView.setVisibility(View.VISIBLE);
                    tipsValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble("" + orderDetails.getOdTip())));
                }
            } else {
                if (orderDetails.getTip() > 0) {
                    tipsLayout.setVisibility(View.VISIBLE);
                    tipsDividerTextView.setVisibility(View.VISIBLE);
                    tipsValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble("" + orderDetails.getTip())));
                }
            }

			// Stored in the static flag so other code can see whether feedback was already given
			// for the order last shown.
			if (orderDetails.isFeedbackGiven()){
				isODFeedbackGiven = true;
			}
			else{
				isODFeedbackGiven = false;
			}
            // only the first non-store coupon is taken into account
            double couponDiscount = 0.0;
            List<Coupon> coupons = orderDetails.getCoupons();
            if (coupons != null && coupons.size() > 0) {
                for (int j = 0; j < coupons.size(); j++) {
                    if (!coupons.get(j).isStoreDiscount()) {
                        // Only the first coupon that is not a store discount counts, and a zero
                        // discount leaves couponDiscount at 0. For example, coupons of [store
                        // 2.00, non-store 3.50, non-store 1.00] give 3.50.
                        if (!TextUtils.isEmpty(String.valueOf(coupons.get(j).getDiscount()))
                                && (String.valueOf(coupons.get(j).getDiscount()) != null)
                                && !String.valueOf(coupons.get(j).getDiscount()).equalsIgnoreCase("0")) {
                            couponDiscount = coupons.get(j).getDiscount();
                        }
                        break;
                    }
                }
            }
            // For example, a coupon discount of 3.50 with applied rewards of 1.00 and 2.00 gives a
            // total discount of 3.00, not 6.50.
            double totalDiscount = couponDiscount;
            // applied rewards replace the coupon discount
            List<RewardItem> rewards = orderDetails.getAppliedRewards();
            if (rewards != null && rewards.size() > 0) {
                totalDiscount = 0.0;
                for (int j = 0; j < rewards.size(); j++) {
                    totalDiscount += rewards.get(j).getAmount();
                }
            }

            // Unlike the delivery and tip rows, the discount row is hidden again when the total is
            // zero or negative.
            if (totalDiscount > 0.0d) {
                discountLayout.setVisibility(View.VISIBLE);
                discountDividerTextView.setVisibility(View.VISIBLE);
                discountValueTextView.setText(" " + Utils.convertToTwoDecimalWithDollarSymbolWithDiscount(Double.parseDouble(String.valueOf(totalDiscount))));
            } else {
                discountLayout.setVisibility(View.GONE);
                discountDividerTextView.setVisibility(View.GONE);
            }
			// The accessibility label joins the title and amount text as they are now, so a hidden
			// row still carries the last label set.
			AppUtil.setADALabelWithRoleAndHeading(discountLayout, discountTextView.getText().toString() + " " + discountValueTextView.getText().toString(), "", false);
			updateCurbsideUI();

			//changes for favorite Order
			isODFavoriteOrderEnabled = getResources().getBoolean(R.bool.od_favorite_order_enabled);
			// The favorite star shows only when the resource flag is on and the user is signed in.
			// Its activated state is then taken from the order's isFavoriteOrder, which the
			// favorite reply later toggles locally.
			if (isODFavoriteOrderEnabled && isSignedIn) {
				favoriteOrderLayout.setVisibility(View.VISIBLE);
				if (favoriteOrderImageView.isActivated())
					AppUtil.setADALabel(favoriteOrderImageView, getResources().getString(R.string.select_order_as_favorite));
				else
					AppUtil.setADALabel(favoriteOrderImageView, getResources().getString(R.string.unselect_order_as_favorite));

				if (orderDetails.isFavoriteOrder())
					favoriteOrderImageView.setActivated(true);
				else
					favoriteOrderImageView.setActivated(false);
			} else {
				favoriteOrderLayout.setVisibility(View.GONE);
			}
		} else {
			// Non-OD provider branch: the order number is the OLO id, and discount, hand-off
			// charge and tip rows show only for positive amounts.
			orderNumberValueTextView.setText(orderDetails.getOloId());
			String timePlaced = orderDetails.getTimePlaced();
			String readyTime = orderDetails.getReadyTime();

			// Runs before the instruction check below, which, when isOlOEnabled and the
			// instructions flag are on for a "curbside" order, sets the same instruction view
			// again.
			updateCurbsideUI();

			if (isOlOEnabled && getResources().getBoolean(R.bool.is_curbside_instructions_enabled_for_olo)) {
				if ((null != orderDetails) && (null != orderDetails.getDeliveryMode()) &&
						orderDetails.getDeliveryMode().equals("curbside")) {
					if (checkCurbsideInstructionsAvailableForOlo().length() > 0) {
						oloInstructionTextview.setVisibility(View.VISIBLE);
						oloInstructionTextview.setText(checkCurbsideInstructionsAvailableForOlo());
					} else
						oloInstructionTextview.setVisibility(View.GONE);
				}
			}

			// An empty discount string is skipped; any other value must parse as a number. A
			// positive value shows as "- " plus the formatted amount, and its accessibility label
			// says "Minus" between the title and the amount.
			if (!orderDetails.getDiscount().equals("") && Double.parseDouble(orderDetails.getDiscount()) > 0.0) {
				discountLayout.setVisibility(View.VISIBLE);
				discountDividerTextView.setVisibility(View.VISIBLE);
				discountValueTextView.setText("- " + Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(orderDetails.getDiscount())));
				AppUtil.setADALabelWithRoleAndHeading(discountLayout, discountTextView.getText().toString()
						+ " Minus " + discountValueTextView.getText().toString(), "", false);
			}

			// The customer hand-off charge is shown in the delivery charge row, with the same
			// empty-string and positive-value rules as the discount.
			if (!orderDetails.getCustomerHandOffCharge().equals("") && Double.parseDouble(orderDetails.getCustomerHandOffCharge()) > 0.0) {
				deliveryChargeLayout.setVisibility(View.VISIBLE);
				deliveryChargeDividerTextView.setVisibility(View.VISIBLE);
				deliveryChargeValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.parseDouble(orderDetails.getCustomerHandOffCharge())));
			}

			if (orderDetails.getOdTip() > 0.0d) {
				tipsLayout.setVisibility(View.VISIBLE);
				tipsDividerTextView.setVisibility(View.VISIBLE);
				tipsValueTextView.setText(Utils.convertToTwoDecimalWithDollarSymbol(orderDetails.getOdTip()));
			}

			// These times arrive as an eight-digit date, a space and a 24-hour time; a time of
			// 18:30 is shown as 06:30 PM after the abbreviated month and day and " @ ". A parse
			// failure leaves the raw text set earlier.
			SimpleDateFormat prevFormat1 = new SimpleDateFormat("yyyyMMdd HH:mm", Locale.ENGLISH);
			SimpleDateFormat desiredFormat2 = new SimpleDateFormat("MMM dd", Locale.ENGLISH);
			SimpleDateFormat desiredFormatTime2 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

			try {
				Date date = prevFormat1.parse(timePlaced);
				String formattedDate = desiredFormat2.format(date);
				String formattedTime = desiredFormatTime2.format(date);
				timePlacedValueTextView.setText(formattedDate + " @ " + formattedTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			try {

				Date date = prevFormat1.parse(readyTime);
				String formattedDate = desiredFormat2.format(date);
				String formattedTime = desiredFormatTime2.format(date);
				readyAtValueTextView.setText(formattedDate + " @ " + formattedTime);

			} catch (ParseException e) {
				e.printStackTrace();
			}

		}

		// On the OD path, each item-level store-discount coupon is flattened into one ItemDiscount
		// per itemized entry, carrying the coupon's name. When any exist, the content adapter
		// receives them along with the products.
		if ((orderDetails.getProducts() != null) && (orderDetails.getProducts().size() > 0)) {
			List<ItemDiscount> itemDiscounts = new ArrayList<>();

			if (isODEnabled && orderDetails != null && orderDetails.getCoupons() != null && orderDetails.getCoupons().size() > 0) {
				for (int j = 0; j < orderDetails.getCoupons().size(); j++) {
					if (orderDetails.getCoupons().get(j).isStoreDiscount() && orderDetails.getCoupons().get(j).isItemLevel() && orderDetails.getCoupons().get(j).getItemizedDiscounts().size() > 0) {

						for (int k = 0; k < orderDetails.getCoupons().get(j).getItemizedDiscounts().size(); k++) {
							ItemDiscount itemDiscount = new ItemDiscount();
							itemDiscount.setCouponName(orderDetails.getCoupons().get(j).getName());
							itemDiscount.setId(orderDetails.getCoupons().get(j).getItemizedDiscounts().get(k).getId());
							itemDiscount.setMenuItem(orderDetails.getCoupons().get(j).getItemizedDiscounts().get(k).getMenuItem());
							itemDiscount.setDiscount(orderDetails.getCoupons().get(j).getItemizedDiscounts().get(k).getDiscount());
							itemDiscount.setQuantity(orderDetails.getCoupons().get(j).getItemizedDiscounts().get(k).getQuantity());
							itemDiscounts.add(itemDiscount);
						}
					}
				}
			}

			if (itemDiscounts.size() > 0) {

				contentLayoutManager = new LinearLayoutManager(this);
				contentListRecyclerView.setLayoutManager(contentLayoutManager);
				// setBasketProductList groups combo items on the OD path before they reach the
				// adapter.
				contentListAdapter = new OrderDetailContentAdapter(OrderDetailsActivity.this, setBasketProductList(orderDetails.getProducts()), width, height, itemDiscounts);
				contentListRecyclerView.setAdapter(contentListAdapter);
				contentListRecyclerView.setNestedScrollingEnabled(false);
			} else {

				contentLayoutManager = new LinearLayoutManager(this);
				contentListRecyclerView.setLayoutManager(contentLayoutManager);
				contentListAdapter = new OrderDetailContentAdapter(OrderDetailsActivity.this, setBasketProductList(orderDetails.getProducts()), width, height);
				contentListRecyclerView.setAdapter(contentListAdapter);
				contentListRecyclerView.setNestedScrollingEnabled(false);
			}
		} else {
			// An order without products clears the list by removing its adapter.
			contentListRecyclerView.setAdapter(null);
		}

		// Fees are filtered by Utils.getFeesBasedOnConfiguration; the fee list shows only when at
		// least one remains and is hidden when none do.
		if (isOlOEnabled) {
			if (null != orderDetails) {
				List<Tax> taxes = Utils.getFeesBasedOnConfiguration(orderDetails.getTotalFees(), this);

				if (null != taxes && taxes.size() > 0) {
					recyclerViewActiveTax.setVisibility(View.VISIBLE);
					ODActiveTaxAdapter adapter = new ODActiveTaxAdapter(OrderDetailsActivity.this, taxes, width, height, false);
					LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
					recyclerViewActiveTax.setLayoutManager(layoutManager);
					recyclerViewActiveTax.setAdapter(adapter);
					recyclerViewActiveTax.setNestedScrollingEnabled(false);
				} else {
					recyclerViewActiveTax.setVisibility(View.GONE);
				}
			}
		}
      // Runs last because it may hide the discount divider that the steps above made visible.
      automaticDiscount(orderDetails);
	}
    /**
     * Renders OD store-discount coupons as rows under the automatic discount layout. Active rows
     * come from order-level store-discount coupons, inactive rows from the raw JSON. Each path
     * clears the container before adding rows, so rendering again does not stack duplicates, and
     * when there are neither kinds of rows the layout and its divider are hidden. Off the OD path
     * nothing changes.
     */
    void automaticDiscount(OrderDetails orderDetails){
        if(isODEnabled){


            List<Coupon> activeList=new ArrayList<>();
            List<InActiveCoupons>inactiveList=new ArrayList<>();


            // Item-level store discounts are left out here because setUIValues already passes them
            // to the content adapter.
            if(orderDetails!= null && orderDetails.getCoupons()!= null && orderDetails.getCoupons().size()>0){
                for(int i=0;i<orderDetails.getCoupons().size();i++){
                    if(orderDetails.getCoupons().get(i).isStoreDiscount()&& !orderDetails.getCoupons().get(i).isItemLevel()){
                        activeList.add(orderDetails.getCoupons().get(i));
                    }
                }
            }



          // An inactive coupon is listed when a store-discount entry in "coupons" has an "id"
          // equal, ignoring case, to the "$id" inside the "_id" of a store-discount entry in
          // "inactive_coupons". Its name and error come from that inactive entry, and an inactive
          // entry matched by two coupons is added twice.
          if(recentJsonObject!=null && recentJsonObject.optJSONArray("coupons")!=null && recentJsonObject.optJSONArray("coupons").length()>0){
              for(int i=0;i<recentJsonObject.optJSONArray("coupons").length();i++){
                  if(recentJsonObject.optJSONArray("coupons").optJSONObject(i).optBoolean("store_discount")){
                    if(recentJsonObject.optJSONArray("inactive_coupons")!=null && recentJsonObject.optJSONArray("inactive_coupons").length()>0){
                        for (int j=0;j<recentJsonObject.optJSONArray("inactive_coupons").length();j++){
                             if(recentJsonObject.optJSONArray("inactive_coupons").optJSONObject(j).optBoolean("store_discount")){
                                 if(recentJsonObject.optJSONArray("coupons").optJSONObject(i).optString("id").equalsIgnoreCase(recentJsonObject.optJSONArray("inactive_coupons").optJSONObject(j).optJSONObject("_id").optString("$id"))){
                                      InActiveCoupons inactiveCoupon=new InActiveCoupons();
                                      inactiveCoupon.setId(recentJsonObject.optJSONArray("inactive_coupons").optJSONObject(j).optJSONObject("_id").optString("$id"));
                                      inactiveCoupon.setName(recentJsonObject.optJSONArray("inactive_coupons").optJSONObject(j).optString("name"));
                                          inactiveCoupon.setError(recentJsonObject.optJSONArray("inactive_coupons").optJSONObject(j).optString("error"));
                                          inactiveList.add(inactiveCoupon);
                                 }
                             }
                        }
                    }
                  }

              }
          }
            // With both kinds present, active rows come first and then inactive rows, and the
            // discount divider is swapped for the automatic discount divider.
            if(activeList.size()>0&&inactiveList.size()>0){
                automaticDiscountLayout.setVisibility(View.VISIBLE);
                discountDividerTextView.setVisibility(View.GONE);
                automaticDiscountDividerTextView.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(OrderDetailsActivity.this);
                addViewLayout.removeAllViews();
                for(int i=0;i<activeList.size();i++){
                    View addView = inflater.inflate(R.layout.activity_basket_automatic_discount_layout, null, false);
                    TextView textView = (TextView)addView.findViewById(R.id.automaticDiscountTextView);
                    TextView amountTextView = (TextView)addView.findViewById(R.id.automaticDiscountValueTextView);
                    RelativeLayout adaLayout=(RelativeLayout)addView.findViewById(R.id.ada_layout);

                    Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, textView, amountTextView);
                    // Amounts use two decimals, so a discount of 3.5 shows as "-$ 3.50" and is
                    // read aloud as "Minus $ 3.50".
                    DecimalFormat format = new DecimalFormat("0.00");

                    textView.setText(getResources().getString(R.string.theme_one_item_discount_prefix_text) + " " + activeList.get(i).getName());
                    amountTextView.setText("-$ " + format.format(Double.parseDouble(String.valueOf(activeList.get(i).getDiscount()))));
                    AppUtil.setNoAccessbility(textView,amountTextView);
                    AppUtil.setAccessbility(adaLayout);
                    AppUtil.setADALabel(adaLayout,"Auto Discount "+activeList.get(i).getName()+" Minus  "+"$ "+ format.format(Double.parseDouble(String.valueOf(activeList.get(i).getDiscount()))));
                    addViewLayout.addView(addView);
                }
                for(int i=0;i<inactiveList.size();i++){
                    View addView=inflater.inflate(R.layout.activity_basket_automatic_discount_layout,null,false);
                    TextView textView=(TextView)addView.findViewById(R.id.automaticDiscountTextView);
                    TextView amountTextView=(TextView)addView.findViewById(R.id.automaticDiscountValueTextView);
                    RelativeLayout adaLayout=(RelativeLayout)addView.findViewById(R.id.ada_layout);

                    Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, textView, amountTextView);
                    int colorStringPrimary=getResources().getColor(R.color.primary_color);
                   int colorSecondary=getResources().getColor(R.color.secondary_color);
                    // Inactive rows show the coupon name in the secondary color above the error in
                    // the primary color, with a dash in place of an amount, since no discount was
                    // applied.
                    String message = "<font color=" +colorStringPrimary + ">" + inactiveList.get(i).getError() +"</font>";
                    String message1="<font color="+colorSecondary+ ">"+getResources().getString(R.string.theme_one_item_discount_prefix_text) +" "+inactiveList.get(i).getName() +"</font>";
                    String finalText= message1+"<br>"+message;
                    textView.setText(Html.fromHtml(finalText));
                    amountTextView.setText("     -     ");
                    AppUtil.setNoAccessbility(textView,amountTextView);
                    AppUtil.setAccessbility(adaLayout);
                    AppUtil.setADALabel(adaLayout,"Auto Discount "+inactiveList.get(i).getName());


                    addViewLayout.addView(addView);


                }

            }
            else if(activeList.size()>0){
                // Only active rows; this case alone also sets the text size explicitly from the
                // order detail list dimension.
                automaticDiscountLayout.setVisibility(View.VISIBLE);
                discountDividerTextView.setVisibility(View.GONE);
                automaticDiscountDividerTextView.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(OrderDetailsActivity.this);
                addViewLayout.removeAllViews();
                for(int i=0;i<activeList.size();i++){
                    View addView = inflater.inflate(R.layout.activity_basket_automatic_discount_layout, null, false);
                    TextView textView = (TextView)addView.findViewById(R.id.automaticDiscountTextView);
                    TextView amountTextView = (TextView)addView.findViewById(R.id.automaticDiscountValueTextView);
                    RelativeLayout adaLayout=(RelativeLayout)addView.findViewById(R.id.ada_layout);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.order_detail_list_text_size));
                    amountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.order_detail_list_text_size));
                    Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, textView, amountTextView);
                    DecimalFormat format = new DecimalFormat("0.00");

                    textView.setText(getResources().getString(R.string.theme_one_item_discount_prefix_text) + " " + activeList.get(i).getName());
                    amountTextView.setText("-$ " + format.format(Double.parseDouble(String.valueOf(activeList.get(i).getDiscount()))));
                    AppUtil.setNoAccessbility(textView,amountTextView);
                    AppUtil.setAccessbility(adaLayout);
                    AppUtil.setADALabel(adaLayout,"Auto Discount "+activeList.get(i).getName()+" $ "+ format.format(Double.parseDouble(String.valueOf(activeList.get(i).getDiscount()))));

                    addViewLayout.addView(addView);
                }

            }
            else if (inactiveList.size()>0){
                // Only inactive rows, built the same way as in the mixed case.
                automaticDiscountLayout.setVisibility(View.VISIBLE);
                discountDividerTextView.setVisibility(View.GONE);
                automaticDiscountDividerTextView.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(OrderDetailsActivity.this);
                addViewLayout.removeAllViews();
                for(int i=0;i<inactiveList.size();i++){
                    View addView=inflater.inflate(R.layout.activity_basket_automatic_discount_layout,null,false);
                    TextView textView=(TextView)addView.findViewById(R.id.automaticDiscountTextView);
                    TextView amountTextView=(TextView)addView.findViewById(R.id.automaticDiscountValueTextView);
                    RelativeLayout adaLayout=(RelativeLayout)addView.findViewById(R.id.ada_layout);
                    Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, textView, amountTextView);
                    int colorStringPrimary=getResources().getColor(R.color.primary_color);
                    int colorSecondary=getResources().getColor(R.color.secondary_color);
                    String message = "<font color=" +colorStringPrimary + ">" + inactiveList.get(i).getError() +"</font>";
                    String message1="<font color="+colorSecondary+ ">"+getResources().getString(R.string.theme_one_item_discount_prefix_text) +" "+inactiveList.get(i).getName() +"</font>";
                    String finalText= message1+"<br>"+message;
                    textView.setText(Html.fromHtml(finalText));
                    amountTextView.setText("     -     ");
                    AppUtil.setNoAccessbility(textView,amountTextView);
                    AppUtil.setAccessbility(adaLayout);
                    AppUtil.setADALabel(adaLayout,"Auto Discount "+inactiveList.get(i).getName());
                    addViewLayout.addView(addView);

                }

            }
            else {
                automaticDiscountLayout.setVisibility(View.GONE);
                automaticDiscountDividerTextView.setVisibility(View.GONE);
            }
        }
    }

	/**
	 * Shows the loading indicator. On the gif path it shows the shared gif dialog; otherwise it
	 * creates a non-cancellable ProgressDialog when none exists, or shows the existing one again.
	 * Runtime errors while showing are only printed.
	 */
	private void createProgressBar() {
		if (newDesignEnabled && isgifavailable) {
			if (null != gifDialog) {
				gifDialog.show();
			}
		} else {
			try {
				if (null == mProgressDialog) {
					mProgressDialog = Utils.showProgressDialog(this, R.string.loading_title_label,
							R.string.loading_text_label);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.show();
				} else {
					mProgressDialog.show();
				}
			} catch (RuntimeException e) {
				// A failure to show is not passed to the caller, so the request that follows is
				// still sent.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hides whichever indicator createProgressBar uses. The ProgressDialog is dropped after
	 * dismissal, so the next createProgressBar builds a new one; a dialog that is not showing is
	 * left alone.
	 */
	private void dismissProgressBar() {

		if (newDesignEnabled && isgifavailable) {
			if (null != gifDialog && gifDialog.isShowing())
				gifDialog.dismiss();
		} else
			try {
				if (null != mProgressDialog && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}

	}

	/**
	 * Clears the basket id, basket cost and store id preferences, so the home screen starts
	 * without a basket in progress.
	 */
	private void clearPreference() {
		myPref.setStringValue("BasketID", "");
		myPref.setStringValue("basketCost", "");
		myPref.setStringValue("storeId", "");
	}

	/**
	 * Starts a reorder of this order. On the OD path the enabled order types are read from the
	 * restaurant and one is chosen by a fixed ladder of cases, sometimes through a dialog, before
	 * callOrderThisAgain or callChangeOrderType sends it. Off the OD path the order reference and
	 * id are posted with the auth token, and the reply arrives under post_create_from_order_tag.
	 * Offline, only the connection alert is shown.
	 */
	public void makeOrderAgainRequest() {
		if (Utils.isNetworkAvailable(this)) {

			if (isODEnabled) {

				isDeliveryEnabled = restaurant.getCanDeliver();
				isPickUpEnabled = restaurant.getCanPickup();
				// Curbside counts as available only when pickup is also enabled and the
				// restaurant's curbside settings exist and are enabled.
				isCurbsideEnabled = (restaurant.getCanPickup()
						&& (null != restaurant.getCurbsideOD()) && (restaurant.getCurbsideOD().isEn()));

				HashMap<String, Boolean> orderType = new HashMap<>();

				int ordertypeCount = getResources().getInteger(R.integer.orderTypeCountForOpenDining);
				String[] orderTypeString = getResources().getStringArray(R.array.orderTypesListForOpenDining);
				ArrayList<String> orderTypeList = new ArrayList<>();
				// Labels are added in the order of the configured type array, for at most
				// ordertypeCount entries, and only for enabled types, so the two-option dialog
				// lists them in that order.
				for (int i = 0 ; i < ordertypeCount ; i++) {

					if (orderTypeString[i].equalsIgnoreCase("Pickup")) {

						if (isPickUpEnabled) {
							orderTypeList.add(myPref.getStringValue("takeout_label_name"));
							orderType.put("Pickup", isPickUpEnabled);
						}
					}

					if (orderTypeString[i].equalsIgnoreCase("Delivery")) {

						if (isDeliveryEnabled) {
							orderTypeList.add(myPref.getStringValue("delivery_label_name"));
							orderType.put("Delivery", isDeliveryEnabled);
						}
					}

					if (orderTypeString[i].equalsIgnoreCase("Curbside")) {

						if (isCurbsideEnabled) {
							orderTypeList.add(myPref.getStringValue("curbside_lable_name"));
							orderType.put("Curbside", isCurbsideEnabled);
						}
					}
				}

				// The ladder, in order: online ordering off, or no type enabled, reorders as
				// takeout; all three enabled keeps the order's own mode; a delivery order reorders
				// as delivery when possible; a takeout order with a "Curbside" field set to yes
				// reorders as curbside when possible; otherwise pickup is used when enabled. Every
				// remaining case asks the user.
				if (!restaurant.isAcceptsOnlineOrderingEnabled()) {
					VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(false);
					changedOrderType = "takeout";
					callOrderThisAgain();
				} else if (! isDeliveryEnabled && ! isPickUpEnabled && ! isCurbsideEnabled) {
					// Even with no type enabled the reorder is still sent, as takeout.
					VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(false);
					changedOrderType = "takeout";
					callOrderThisAgain();
				} else if (isDeliveryEnabled && isPickUpEnabled && isCurbsideEnabled) {
					// With every type available, the order's own delivery mode is kept unchanged.
					changedOrderType = orderDetails.getDeliveryMode();
					callOrderThisAgain();
				} else if(orderDetails.getDeliveryMode().equalsIgnoreCase("delivery")) {
					// For example, a delivery order at a restaurant that now offers only pickup
					// reaches the dialog, and with one type available it becomes the single-choice
					// alert for pickup.
					if (isDeliveryEnabled) {
						VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(false);
						changedOrderType = "delivery";
						callOrderThisAgain();
					} else {
						alertDialogForOrderType(orderTypeList);
					}
				} else if(orderDetails.getDeliveryMode().equalsIgnoreCase("takeout")
						&& (checkCurbsideAvailable(orderDetails.getFieldODS()))) {
					// Curbside reorders go out as "takeout" with the shared curbside flag set, and
					// the grant reply turns that flag into the "Curbside" mode.
					if (isCurbsideEnabled) {
                        changedOrderType = "takeout";
						VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(true);
						callOrderThisAgain();
					} else {
						VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(false);
						alertDialogForOrderType(orderTypeList);
					}
				} else if (isPickUpEnabled) {
					changedOrderType = "takeout";
					VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(false);
					callOrderThisAgain();
				} else {
					// Reached when pickup is disabled and the order's own type cannot be kept, so
					// the user picks from the types that remain.
					alertDialogForOrderType(orderTypeList);
				}
			} else {
				// This non-OD request shows no progress dialog, and a JSONException from the puts
				// still sends whatever fields were added.
				String authToken = Utils.getAuthToken(this);
				JSONObject jsonParams = new JSONObject();
				try {
					jsonParams.put("orderref", orderRef);
					jsonParams.put("id", orderId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				apiService.makeOrderAgainRequest(authToken, jsonParams);
			}
		} else {
			Utils.showInternetConnectionAlertMsg(this);
		}
	}

	/**
	 * Earlier cases in makeOrderAgainRequest take the zero-type and three-type situations, so one
	 * or two types reach here. With one, exactly one flag is true and exactly one confirmation
	 * alert opens; with two, the two-option dialog opens.
	 */
	private void alertDialogForOrderType(ArrayList<String>  orderTypeList) {
		if (getAvailableOrderTypes().size() == 1) {
			unavailableOrderType = getUnAvailableOrderType(orderDetails.getFieldODS(), orderDetails.getDeliveryMode());

			if (isPickUpEnabled)
				showOrderTypeChangedDialog(unavailableOrderType, myPref.getStringValue("takeout_label_name"), "Pickup");
			if (isCurbsideEnabled)
				showOrderTypeChangedDialog(unavailableOrderType, myPref.getStringValue("curbside_lable_name"), "Curbside");
			if (isDeliveryEnabled)
				showOrderTypeChangedDialog(unavailableOrderType, myPref.getStringValue("delivery_label_name"), "Delivery");

		} else if (getAvailableOrderTypes().size() == 2) {
			// Both paths name the order's original type in the message, using the stored label for
			// it.
			unavailableOrderType = getUnAvailableOrderType(orderDetails.getFieldODS(), orderDetails.getDeliveryMode());
			orderTypeAlertPopUp(orderTypeList, unavailableOrderType);
		}
	}

	/**
	 * On the OD path only a toast is shown. Otherwise the name field is cleared before the
	 * favorite dialog opens, so an earlier name is not reused.
	 */
	public void makeSaveFavoritePopup() {
		if (isODEnabled) {
			Utils.showToastMessage(this, "Development in Progress");
		} else {
			favoriteAlertEditText.setText("");
			favoriteAlertLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The receipt dialog opens pre-filled with the stored email address, which the user may edit
	 * before sending.
	 */
	public void makeEmailReceiptPopup() {
		emailReceiptAlertFrameLayout.setVisibility(View.VISIBLE);
		emailReceiptAlertEditText.setText(myPref.getStringValue("emailaddress"));
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * On the OD path with no basket in progress, the stored "storeId" is cleared first. Entering
	 * from the home screen, back clears the basket preferences and opens the home screen,
	 * finishing this activity only when isClickedOrderDetails is false; otherwise back behaves as
	 * usual.
	 */
	@Override
	public void onBackPressed() {
	    if (isODEnabled && TextUtils.isEmpty(getBasketId())) {
            myPref.setStringValue("storeId", "");
        }

		if (isHomeScreen) {
			clearPreference();
			Utils.showHomeScreen(this);
            if (! isClickedOrderDetails)
			    finish();
		} else
			super.onBackPressed();
	}

	/**
	 * Needs basket to be set by a reorder reply. A delivery reorder chosen through a dialog opens
	 * ODOrderTypeActivity with the restaurant id and the basket's POS order id; every other case
	 * opens BasketActivity for the basket's vendor.
	 */
	private void navigateToBasketScreen() {
		if (isReorderTypeNotAvailable) {
			Intent homeIntent = new Intent(this, ODOrderTypeActivity.class);
			homeIntent.putExtra("haveToHideOrderType", false);
			homeIntent.putExtra("mutipleOrderTypeValues", false);
			homeIntent.putExtra("onlyDeliveryOrderType", false);
			homeIntent.putExtra("isFromReOrderDetails", true);
			homeIntent.putExtra("restuarent_id", restaurant.getId());
			homeIntent.putExtra("basketId", basket.getPosOrderId());
			startActivity(homeIntent);
		} else {
			Utils.saveDoesShowStoreInfoScreen(false);
			Intent intent = new Intent(this, BasketActivity.class);
			intent.putExtra("store", store);
			intent.putExtra("storeId", basket.getVendorId());
			intent.putExtra("DoesShowHomeScreenArg", true);
			intent.putExtra("isClickedBasket" , true);
			startActivity(intent);
		}
	}

	private boolean emailValidator(String email) {
		Pattern pattern;
		Matcher matcher;
		// The local part allows letters, digits, "_" and "-", in dot-separated pieces. The domain
		// must be exactly two dot-separated alphanumeric labels, so a three-label domain, a hyphen
		// in the domain or a "+" in the local part all fail.
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)$";
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * On the OD path, products of each combo are gathered at the position of the combo's first
	 * product: the first becomes the parent carrying the combo name and the summed cost, the rest
	 * become children, and the last is marked as the last child. Products without a combo keep
	 * their places. Off the OD path the list is returned as is. The setters change the product
	 * objects held by orderDetails.
	 */
	private List<BasketProduct> setBasketProductList(List<BasketProduct> productList) {
		List<BasketProduct> basketProducts = new ArrayList<>();
		List<String> comboIdList = new ArrayList<>();

		if (isODEnabled) {
			for (int i = 0 ; i < productList.size() ; i++) {
				BasketProduct product = productList.get(i);

				if (null != product.getCombo_id() && ! TextUtils.isEmpty(product.getCombo_id())) {

					// The combo name is taken from the first combo detail whose id equals the
					// product's combo id; with no match it stays empty.
					String comboName = "";
					List<ComboDetail> comboDetails = orderDetails.getComboDetail();
					if (null != comboDetails && comboDetails.size() > 0) {
						for (int j = 0; j < comboDetails.size(); j++) {
							if (comboDetails.get(j).getId().equals(product.getCombo_id())) {
								comboName = comboDetails.get(j).getName();
								break;
							}
						}
					}

					// For example, [A in combo c costing 4.00, B with no combo, C in combo c
					// costing 2.50] becomes [A as parent with the formatted sum of 6.5, C as last
					// child, B]; when C is reached later its combo id is already recorded, so it
					// is skipped.
					if (! comboIdList.contains(product.getCombo_id())) {

						String comboId = product.getCombo_id();
						double sumComboCost = 0;
						for (int j = 0 ; j < productList.size() ; j++) {
							BasketProduct basketProduct = productList.get(j);
							if (null != basketProduct.getCombo_id() && ! TextUtils.isEmpty(basketProduct.getCombo_id())) {
								if (comboId.equals(basketProduct.getCombo_id())) {
									sumComboCost += Double.parseDouble(basketProduct.getTotalCost());
								}
							}
						}

						for (int j = 0 ; j < productList.size() ; j++) {
							BasketProduct basketProduct = productList.get(j);
							if (null != basketProduct.getCombo_id() && ! TextUtils.isEmpty(basketProduct.getCombo_id())) {
								if (comboId.equals(basketProduct.getCombo_id())) {
									// The combo id is recorded after the first member is added, so
									// only that member takes the parent branch and every later one
									// becomes a child.
									if (comboIdList.contains(basketProduct.getCombo_id())) {
										basketProduct.setComboChild(true);
										basketProduct.setComboParent(false);
									} else {
										basketProduct.setComboChild(false);
										basketProduct.setComboParent(true);
										basketProduct.setTotalCost(Utils.convertToTwoDecimal(sumComboCost));
										basketProduct.setComboName(comboName);
									}
									basketProducts.add(basketProduct);
									comboIdList.add(basketProduct.getCombo_id());
								}
							}
						}

						// The group's last member is always the last element of the list at this
						// point, so removing and re-adding it keeps the order and only sets the
						// last-child mark.
						if (basketProducts.size() > 0) {
							BasketProduct basketProduct = basketProducts.get((basketProducts.size() - 1));
							basketProduct.setComboLastChild(true);
							basketProducts.remove((basketProducts.size() - 1));
							basketProducts.add(basketProduct);
						}

					}
				} else {
					basketProducts.add(product);
				}
			}
			return basketProducts;
		} else {
			return productList;
		}
	}

	/**
	 * Offline, the progress dialog opened by the favorite click is dismissed here, since no reply
	 * will arrive to dismiss it.
	 */
	private void makeOdFavoriteOrder() {
	    if (Utils.isNetworkAvailable(this)) {
            // This is the state being requested: if the icon is active now, the request asks to
            // unfavorite.
            boolean markAsFavorite = !(favoriteOrderImageView.isActivated());
            apiService.makeODFavoriteOrderRequest(orderDetails.getId(), markAsFavorite);
        } else {
            Utils.showInternetConnectionAlertMsg(this);
            dismissProgressBar();
        }
	}

	/**
	 * The optional message is sent as typed and the field is cleared immediately, before any
	 * reply, so a failed check-in loses the text.
	 */
	private void makeOdCheckInApiCall() {
		if (Utils.isNetworkAvailable(this)) {
			apiService.makeODCheckinRequest(orderDetails.getId(), curbsideOptionalEditText.getText().toString());
			curbsideOptionalEditText.setText(null);
		} else {
			Utils.showInternetConnectionAlertMsg(this);
			dismissProgressBar();
		}
	}

	/**
	 * An empty message is replaced by the configured default, and the reply arrives under
	 * post_olo_im_here_arrival_tag.
	 */
	private void makeOlOIAmHereFunctionality() {
		createProgressBar();
		String optionalMessage = curbsideOptionalEditText.getText().toString();
		if (TextUtils.isEmpty(optionalMessage))
			optionalMessage = getResources().getString(R.string.checkin_api_default_message);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("message", optionalMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		apiService.makeImHereArrivalforOlORequest(orderDetails.getId(), jsonObject);
	}

	private void getOlOIAmHereResponse(final String response) {
		if (null != response) {
			CustomDialogModal.newInstance(this, getResources().getString(R.string.olo_i_am_here_success_title_text),
					getResources().getString(R.string.olo_i_am_here_success_description_text), getResources().getString(R.string.favorite_ok_alert_cancel_text),
					CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
						@Override
						public void onClick(int which, Dialog dialog, String errMsg) {
							if (which == R.id.okButton) {
								dialog.dismiss();
								getOrderDetailsRespnse(response, false);
							}
						}
					});
		}
	}

	/**
	 * Only a reply whose "success" is true shows the success alert; anything else, or unparseable
	 * text, shows nothing.
	 */
	private void odCheckInResponse(String response) {
		if (! TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.optBoolean("success"))
					Utils.odCheckinSuccessAlertDialog(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The bottom sheet appears only when both the error code and the display message match the
	 * configured values, ignoring case; it then shows either the configured text or the server's
	 * message. A missing code or message throws inside the try and shows nothing.
	 */
	private void odCheckInErrorResponse(String response) {
		if (! TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (null != jsonObject.optJSONObject("error")){
					String errorCode = jsonObject.optJSONObject("error").getString("code");
					String displayMessageToShow = jsonObject.optJSONObject("error").getString("display_message");
					if (errorCode.equalsIgnoreCase(getResources().getString(R.string.od_i_am_here_error_code))
							&& displayMessageToShow.equalsIgnoreCase(getResources().getString(R.string.od_i_am_here_error_display_message))){
						if (getResources().getBoolean(R.bool.od_i_am_here_configurable_check_in_alert_message_enabled))
							Utils.showIAmHereBottomSheetDialog(OrderDetailsActivity.this, getResources().getString(R.string.od_i_am_here_configurable_check_in_alert_message));
						else
							Utils.showIAmHereBottomSheetDialog(OrderDetailsActivity.this, displayMessageToShow);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * One row of the action list: its name, its click position and its icon name from the typed
     * arrays. As a non-static inner class, each instance holds a reference to this activity.
     */
    public class OrderDetailsActionInfo {
        int clickPosition;
        String actionName;
        String iconName;

        public int getClickPosition() {
            return clickPosition;
        }

        public String getActionName() {
            return actionName;
        }

        public String getIconName() {
	        return iconName;
        }

        public OrderDetailsActionInfo(int clickPosition, String actionName, String iconName) {
            this.clickPosition = clickPosition;
            this.actionName = actionName;
            this.iconName = iconName;
        }
    }

	/**
	 * Builds a non-cancellable dialog offering two reorder types. The rows are filled only when
	 * typeList has exactly two entries, with the first one preselected. The checkboxes and rows
	 * behave as a radio pair, and Apply maps the selected label back to a delivery mode before
	 * calling callChangeOrderType.
	 */
	public void orderTypeAlertPopUp(ArrayList<String> typeList, String orderType) {


		// The same screen-fraction sizing as setDynamicValues, with its own factors; here margin5
		// and margin15 are equal.
		int marginSides5 = (int) (width * 0.037);
		int checkboxWidthHeight = (int) (width * 0.0617);
		int margin2 = (int) (height * 0.0075);
		int margin5 = (int) (height * 0.0149);
		int margin10 = (int) (height * 0.0224);
		int margin15 = (int) (height * 0.0149);
		int alertMarginSides = (int) (width * 0.0988);
		int alertButtonMarginSides = (int) (width * 0.12);
		int alertButtonBottomMargin = (int) (height * 0.0224);
		int alertPadding = (int) (height * 0.0100);
		int alertButtonLayoutWidth = (int) (width * 0.145);

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(OrderDetailsActivity.this);

		LayoutInflater inflater = this.getLayoutInflater();

		View mView = inflater.inflate(R.layout.order_type_order_details_layout, null);
		mBuilder.setView(mView);
		final AlertDialog dialog = mBuilder.create();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(false);


		RelativeLayout orderAlertRelativeLayout = (RelativeLayout) mView.findViewById(R.id.orderTypeAlertRelativeLayout);
		RelativeLayout orderTypeTitleLayout = (RelativeLayout) mView.findViewById(R.id.orderTypeTitleLayout);
		TextView orderAlertTitleTextView = (TextView) mView.findViewById(R.id.orderTypeAlertTextView);

		final RelativeLayout orderTypeLayout1 = (RelativeLayout)mView.findViewById(R.id.orderTypeLayout1);
		final RelativeLayout orderTypeLayout2 = (RelativeLayout)mView.findViewById(R.id.orderTypeLayout2);

		orderTypeTextView1 = (TextView) mView.findViewById(R.id.orderTypeTextView1);
		orderTypeTextView2 = (TextView) mView.findViewById(R.id.orderTypeTextView2);

		final CheckBox orderTypeCheckBox1 = (CheckBox) mView.findViewById(R.id.orderTypeCheckBox1);

		final CheckBox orderTypeCheckBox2 = (CheckBox) mView.findViewById(R.id.orderTypeCheckBox2);

		final TextView orderTypeDividerTextView1= (TextView) mView.findViewById(R.id.orderTypeDividerTextView1);

		TextView orderTypeAlertApplyTextView = (TextView) mView.findViewById(R.id.orderTypeAlertApplyTextView);
		TextView orderTypeAlertCancelTextView = (TextView) mView.findViewById(R.id.orderTypeAlertCancelTextView);

		RelativeLayout.LayoutParams orderTypealertTimePlaceParams = (RelativeLayout.LayoutParams) orderAlertRelativeLayout.getLayoutParams();
		orderTypealertTimePlaceParams.setMargins(alertMarginSides, margin10, alertMarginSides, margin15);
		orderAlertRelativeLayout.setLayoutParams(orderTypealertTimePlaceParams);
		orderAlertRelativeLayout.setPadding(marginSides5 * 2, 0, marginSides5 * 2, margin10);

		RelativeLayout.LayoutParams orderTypealertTimePlacetitleParams = (RelativeLayout.LayoutParams) orderAlertTitleTextView.getLayoutParams();
		orderTypealertTimePlacetitleParams.setMargins(0, margin10, 0, margin5);
		orderAlertTitleTextView.setLayoutParams(orderTypealertTimePlacetitleParams);


		RelativeLayout.LayoutParams checkBoxWidthHeight1 = (RelativeLayout.LayoutParams)orderTypeCheckBox1.getLayoutParams();
		checkBoxWidthHeight1.height = checkboxWidthHeight;
		checkBoxWidthHeight1.width = checkboxWidthHeight;
		orderTypeCheckBox1.setLayoutParams(checkBoxWidthHeight1);

		RelativeLayout.LayoutParams checkBoxWidthHeight2 = (RelativeLayout.LayoutParams)orderTypeCheckBox2.getLayoutParams();
		checkBoxWidthHeight2.height = checkboxWidthHeight;
		checkBoxWidthHeight2.width = checkboxWidthHeight;
		orderTypeCheckBox2.setLayoutParams(checkBoxWidthHeight2);


		RelativeLayout.LayoutParams cardprofileDividerTextView1LayoutParams = (RelativeLayout.LayoutParams) orderTypeDividerTextView1.getLayoutParams();
		cardprofileDividerTextView1LayoutParams.setMargins(0, margin2, 0, margin2);
		orderTypeDividerTextView1.setLayoutParams(cardprofileDividerTextView1LayoutParams);

		RelativeLayout.LayoutParams applylayoutParam = (RelativeLayout.LayoutParams) orderTypeAlertApplyTextView.getLayoutParams();
		applylayoutParam.setMargins(alertButtonMarginSides, alertButtonBottomMargin, 0, alertButtonBottomMargin);
		applylayoutParam.width = alertButtonLayoutWidth;
		orderTypeAlertApplyTextView.setLayoutParams(applylayoutParam);
		orderTypeAlertApplyTextView.setPadding(0, alertPadding, 0, alertPadding);

		RelativeLayout.LayoutParams cancellayoutParam = (RelativeLayout.LayoutParams) orderTypeAlertCancelTextView.getLayoutParams();
		cancellayoutParam.setMargins(0, alertButtonBottomMargin, alertButtonMarginSides, alertButtonBottomMargin);
		cancellayoutParam.width = alertButtonLayoutWidth;
		orderTypeAlertCancelTextView.setLayoutParams(cancellayoutParam);
		orderTypeAlertCancelTextView.setPadding(0, alertPadding, 0, alertPadding);

		Utils.convertTextViewFont(OrderDetailsActivity.this, Utils.PRIMARY_FONT_TYPE, orderTypeAlertApplyTextView, orderTypeAlertCancelTextView );
		Utils.convertTextViewFont(OrderDetailsActivity.this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, orderAlertTitleTextView, orderTypeTextView1, orderTypeTextView2);

		// The title appears only when the original type's label is non-empty, with "{OrderType}"
		// in the resource string replaced by it.
		if (!(TextUtils.isEmpty(orderType))) {
			orderAlertTitleTextView.setVisibility(View.VISIBLE);
			orderAlertTitleTextView.setText(getString(R.string.theme_one_change_order_type_popup_order_type_availability_text).replace("{OrderType}",  orderType));
			AppUtil.setADALabelWithRoleAndHeading(orderAlertTitleTextView,orderAlertTitleTextView.getText().toString(), "", false);
		}

		if(! (typeList == null || typeList.size() == 0 ) && typeList.size() == 2) {
			orderTypeLayout1.setVisibility(View.VISIBLE);

			orderTypeTextView1.setText(typeList.get(0));
			AppUtil.OrderTypepopupMaxLimit(orderTypeTextView1,getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
			orderTypeTextView1.setTag(typeList.get(0));

			orderTypeDividerTextView1.setVisibility(View.VISIBLE);

			orderTypeLayout2.setVisibility(View.VISIBLE);
			orderTypeTextView2.setText(typeList.get(1));
			AppUtil.OrderTypepopupMaxLimit(orderTypeTextView2,getResources().getInteger(R.integer.ordertype_popup_text_max_text_length));
			orderTypeTextView2.setTag(typeList.get(1));

			// Each row's tag holds its label, which Apply compares with the stored type labels to
			// find the chosen mode.
			orderTypeCheckBox1.setChecked(true);

			AppUtil.setADALabel(orderTypeLayout1,orderTypeTextView1.getTag().toString()+" Selected");
			AppUtil.setADALabel(orderTypeLayout2,"Double tap to select "+orderTypeTextView2.getTag().toString());

			// Tapping either checkbox or row checks that option and unchecks the other, so at most
			// one stays checked; the row taps also update both accessibility labels.
			orderTypeCheckBox1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					orderTypeCheckBox1.setChecked(true);
					orderTypeCheckBox2.setChecked(false);
				}
			});

			orderTypeCheckBox2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					orderTypeCheckBox1.setChecked(false);
					orderTypeCheckBox2.setChecked(true);
				}
			});

			orderTypeLayout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					orderTypeCheckBox1.setChecked(true);
					orderTypeCheckBox2.setChecked(false);
					AppUtil.setADALabelWithRoleAndHeading(orderTypeLayout1,orderTypeTextView1.getTag().toString()+" Selected","",false);
					AppUtil.setADALabelWithRoleAndHeading(orderTypeLayout2,"Double tap to select "+orderTypeTextView2.getTag().toString(),"",false);
				}
			});

			orderTypeLayout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					orderTypeCheckBox1.setChecked(false);
					orderTypeCheckBox2.setChecked(true);
					AppUtil.setADALabelWithRoleAndHeading(orderTypeLayout1,"Double tap to select "+orderTypeTextView1.getTag().toString(),"",false);
					AppUtil.setADALabelWithRoleAndHeading(orderTypeLayout2,orderTypeTextView2.getTag().toString()+" Selected","",false);
				}
			});

		}

		AppUtil.setADALabel(orderTypeAlertApplyTextView,"Double tap to "+ orderTypeAlertApplyTextView.getText().toString());
		//on click actions
		orderTypeAlertApplyTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// The label is tested against the delivery label first, then the curbside label,
				// and anything else counts as pickup. Delivery sets isReorderTypeNotAvailable so
				// the next screen is the order-type screen; curbside and pickup both send
				// "takeout", differing only in the shared curbside flag. When neither box is
				// checked, Apply only dismisses.
				if(orderTypeCheckBox1.isChecked()) {
					if(orderTypeTextView1.getTag().toString().equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))) {
						isReorderTypeNotAvailable = true;
						changedOrderType = "delivery";

						VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(false);

						callChangeOrderType(changedOrderType);
					} else if(orderTypeTextView1.getTag().toString().equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))) {
						isReorderTypeNotAvailable = false;
						changedOrderType = "takeout";

						VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(true);

						callChangeOrderType(changedOrderType);
					} else {
						isReorderTypeNotAvailable = false;
						changedOrderType = "takeout";

						VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(false);

						callChangeOrderType(changedOrderType);
					}
				} else if(orderTypeCheckBox2.isChecked()) {
					if (orderTypeTextView2.getTag().toString().equalsIgnoreCase(myPref.getStringValue("delivery_label_name"))) {

						VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(false);

						isReorderTypeNotAvailable = true;
						changedOrderType = "delivery";
						callChangeOrderType(changedOrderType);
					} else if(orderTypeTextView2.getTag().toString().equalsIgnoreCase(myPref.getStringValue("curbside_lable_name"))) {

						VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(true);

						isReorderTypeNotAvailable = false;
						changedOrderType = "takeout";
						callChangeOrderType(changedOrderType);
					} else {

						VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(false);

						isReorderTypeNotAvailable = false;
						changedOrderType = "takeout";
						callChangeOrderType(changedOrderType);
					}
				}
			}
		});
		AppUtil.setADALabel(orderTypeAlertCancelTextView,"Double tap to "+orderTypeAlertCancelTextView.getText().toString().trim()+" and go back to "+slideMenuTitleTextView.getText().toString().trim());

		// Cancel only dismisses; no reorder is sent and the shared curbside flag keeps whatever
		// value makeOrderAgainRequest left.
		orderTypeAlertCancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Confirms the single order type still available. The message replaces "{OrderType}" with the
	 * original type's label and "{SelectedOrderType}" with the new one. The button handler sets
	 * the mode from whichever one type flag is true and then reorders; the spoken hint names the
	 * basket for pickup and curbside, or address selection for delivery.
	 */
	private void showOrderTypeChangedDialog(String orderTypeFromList, String orderType, final String text1) {

		String msg = getString(R.string.theme_one_change_order_type_popup_single_order_type_availability_text).replace("{OrderType}", orderTypeFromList).
				replace("{SelectedOrderType}", orderType);

		String string = getResources().getString(R.string.theme_one_change_order_type_popup_ok_button_title);

		String msgToSpeak = "";
		if (text1.equalsIgnoreCase("Pickup")
				|| text1.equalsIgnoreCase("Curbside"))
		    msgToSpeak = "Double tap " + string + " go to " + getString(R.string.basket_text);
		else//Delivery
		    msgToSpeak = "Double tap " + string + " go  to " + getResources().getString(R.string.od_pickup_delivery_choose_address);

		CustomDialogModal.newInstanceReorderDialog(OrderDetailsActivity.this, " ", msg, string,
				CustomDialogModal.DialogType.ALERT, new DialogClickListner() {

					@Override
					public void onClick(int btnSelected, Dialog dailog, String errMsg) {
						// Exactly one of these cases matches, because alertDialogForOrderType
						// opens this dialog only when one type is enabled; delivery again routes
						// to the order-type screen through isReorderTypeNotAvailable.
						if (isPickUpEnabled && !isCurbsideEnabled && ! isDeliveryEnabled) {
                            changedOrderType = "takeout";
                            isReorderTypeNotAvailable = false;
							VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(false);
                        } else if (!isPickUpEnabled && isCurbsideEnabled && ! isDeliveryEnabled) {
                            changedOrderType = "takeout";
                            isReorderTypeNotAvailable = false;
							VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(true);
                        } else if (!isPickUpEnabled && !isCurbsideEnabled && isDeliveryEnabled) {
                            changedOrderType = "delivery";
                            isReorderTypeNotAvailable = true;
							VehicleManagerOD.getInstance(OrderDetailsActivity.this).setIsCurbside(false);
                        }
                        callChangeOrderType(changedOrderType);
						dailog.dismiss();
					}
				}, msgToSpeak);
	}


	/**
	 * Names the type this order was placed with. A takeout order with a "Curbside" field set to
	 * yes gives the curbside label; any other takeout order, including one with no fields, gives
	 * the pickup label; every other mode gives the delivery label.
	 */
	private String getUnAvailableOrderType(List<CustomFieldOD> fields, String deliveryMode) {
    	String unAvailableType = "";
    	if(deliveryMode.equalsIgnoreCase("takeout")) {
    		if(!(fields == null || fields.size() <= 0 )) {
    			unAvailableType = "";
    			for(int i=0;i<fields.size();i++) {
    				if (fields.get(i).getName().equalsIgnoreCase("Curbside") && fields.get(i).getValue().equalsIgnoreCase("yes")) {
	                    unAvailableType = getOrderTypeLabels("curbside");
					}
				}
    			if(TextUtils.isEmpty(unAvailableType)) {
    			    unAvailableType = getOrderTypeLabels("Pickup");
                }
			} else {
    			unAvailableType = getOrderTypeLabels("Pickup");
			}

		} else {
    		unAvailableType = getOrderTypeLabels("delivery");
		}
    	return unAvailableType;
	}

	/**
	 * Returns the stored label for "delivery", "curbside" or "Pickup", compared ignoring case; any
	 * other value gives "".
	 */
	private String getOrderTypeLabels(String orderTypeInStr) {
		if (orderTypeInStr.equalsIgnoreCase("delivery"))
			return  myPref.getStringValue("delivery_label_name");
		else if (orderTypeInStr.equalsIgnoreCase("curbside"))
			return  myPref.getStringValue("curbside_lable_name");
		else if (orderTypeInStr.equalsIgnoreCase("Pickup"))
			return  myPref.getStringValue("takeout_label_name");

		return "";
	}

	/**
	 * Lists the enabled types in the order pickup, curbside, delivery; callers in this class only
	 * use the count.
	 */
	private ArrayList<String> getAvailableOrderTypes() {
    	ArrayList<String> availableOrderType = new ArrayList<>();
    	if(isPickUpEnabled) {
            availableOrderType.add("Pickup");
        }
		if(isCurbsideEnabled){
            availableOrderType.add("Curbside");
        }
		if(isDeliveryEnabled) {
            availableOrderType.add("delivery");
        }

    	return availableOrderType;
	}


	/**
	 * True when any custom field is named "Curbside" with value "yes", both ignoring case. Unlike
	 * isCurbsideAvailable it does not touch the shared curbside flag, and null or empty fields
	 * give false.
	 */
	private boolean checkCurbsideAvailable(List<CustomFieldOD> fields) {
		boolean value = false;
		if(!(fields == null || fields.size() <= 0 )) {
			for(int i=0;i<fields.size();i++) {
				if (fields.get(i).getName().equalsIgnoreCase("Curbside") && fields.get(i).getValue().equalsIgnoreCase("yes"))
					value = true;
			}
		}
		return value;
	}

    /**
     * Sends the reorder chosen by makeOrderAgainRequest. With a card number, it goes through the
     * grant as the for_reorder tag, whose reply sends changedOrderType or "Curbside". Without one,
     * it is sent directly with the order's own delivery mode, and both paths reply under
     * post_create_from_order_tag_for_reorder.
     */
    private void callOrderThisAgain() {
		createProgressBar();
		ApiProvider.getInstance();
		ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);

		if (null != AppUtil.sPxAPI.getCardNumber() && ! TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {

			CURRENT_API_CALL = "post_create_from_order_tag_for_reorder";
			String accessToken = AppUtil.sPxAPI.getTokenInfo().getAccessToken();
			String emailAddress = myPref.getStringValue("emailaddress");

			apiService.makeRequestAuthorizationGrant(accessToken, emailAddress);
		} else {
			apiService.orderThisAgainInOpenDining(orderDetails.getVendorId(), orderDetails.getDeliveryMode(), orderDetails.getId());
		}
	}

    /**
     * Sends the reorder with a type the user confirmed. The direct path uses the orderType
     * argument, while the grant path reads changedOrderType, which every caller sets to the same
     * value before calling.
     */
    private void callChangeOrderType(String orderType) {
		createProgressBar();
		ApiProvider.getInstance();
		ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
		if (null != AppUtil.sPxAPI.getCardNumber() && ! TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
			CURRENT_API_CALL = "post_create_from_order_tag_for_reorder";
			String accessToken = AppUtil.sPxAPI.getTokenInfo().getAccessToken();
			String emailAddress = myPref.getStringValue("emailaddress");
			apiService.makeRequestAuthorizationGrant(accessToken, emailAddress);
		} else {
			apiService.orderThisAgainInOpenDiningForOrderType(orderDetails.getVendorId(), orderType, orderDetails.getId());
		}
	}

	/**
	 * True when a "Curbside" field exists, whatever its value, and the restaurant's curbside
	 * settings are missing or disabled. Together with isCurbsideAvailableForOrderTypeValue it
	 * makes any takeout order with a curbside field show the Curbside label. Unlike that helper,
	 * it leaves the shared curbside flag unchanged.
	 */
	private boolean isCurbsideAloneAvailableForOrderTypeValue() {
		if ((null != orderDetails) && (null != orderDetails.getFieldODS()) && (orderDetails.getFieldODS().size() > 0)) {
			for (CustomFieldOD od : orderDetails.getFieldODS()) {
				if ((null != od) && (od.getName().equalsIgnoreCase("Curbside")) && ((null == restaurant.getCurbsideOD()) || ! restaurant.getCurbsideOD().isEn())) {
					return true;
				}
			}
		}
		return false;
	}

}
