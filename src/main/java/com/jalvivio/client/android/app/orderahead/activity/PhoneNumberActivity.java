/*
 * Collects and checks the customer's phone number during the payment step of checkout, then opens
 * PlaceOrderActivity with the payment details it was started with. onCreate finds and sizes the
 * views, then functionality() reads the intent, attaches a formatter to the number field and
 * pre-fills it from the intent, from preferences, or from a contact-details request whose reply
 * comes back through onResponse/onError. The intent extras are copied into fields there and read
 * back in onClick, which validates the number, saves it under MOBILE_NUMBER and rebuilds the
 * extras for the next screen. The is_open_dining_enabled resource flag picks which extras are read
 * and how the next screen is started.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Accounts;
import com.jalvivio.client.android.app.orderahead.api.model.ODCards;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PhoneNumberActivity extends BaseActivity implements View.OnClickListener, NetworkListener {

	/**
	 * Log tag used by the text watcher's debug output.
	 */
	private static final String TAG = "jalvivio";
	public static final String SCREEN_TYPE="ScreenType";
	public static final String IS_CREDIT_CARD="IsCreditCard";
	public static final String IS_NEW_CARD_ARG = "IsNewCard";
	public static final String CARD_INFO_ARG = "CardInfo";
	public static final Object GIFT_CARD_DETAILS = "GiftCardDetails";
	private boolean isCreditCard;
	private boolean isNewCard;
	public static final String ACCOUNT_ARG = "Account";
	public static final String IS_NEW_GIFT_CARD="IsNewGiftCard";
	public static final String GIFT_CARD_INFO_ARG="GiftCardInfo";
	public static final String GIFT_BALANCE_ARG="giftBalance";
	public static final String STORE_ARG="Store";
	public static final String GIFT_CARD_SUFFIX_VALUE="giftCardSuffixValue";
	public static final String CREDIT_CARD_SUFFIX_VALUE="creditCardSuffixValue";
	public static final String CASH="Cash";
	public static final String GIFT_CARD_NUMBER = "GiftCardNumber";
	public static final String GIFT_CARD_PIN_NUMBER = "GiftCardPinNumber";
	public static final String IS_QuickPay_Enable = "is_quickpay_enable";
	public static final String FIRST_NAME = "First_name";
	public static final String LAST_NAME = "Last_name";
	public static final String PHONE_NUMBER = "Phone_number";

	public static final String PAYABLE_TOTAL = "payableTotal";

	private boolean IsOnlyGift;
	private String GiftCardDetails;
	private boolean isOnlyCash;
	private String NewCreditCardDetails;
	private String OldCreditCardDetails;
	private String SinglePaymentDetails;
	private String multiplePaymentDetails;
	private String multiplePaymentDetails2;
	private double creditCardBalance;
	private boolean isNewGiftCard;
	private double giftbalance;
	private String giftCardNumber;
	private String giftCardPinNumber;
	private Store store;
	private GiftCardActivity.GiftCardInfo giftCradInfo;
	private Accounts account;
	private CardDetailsActivity.CardInfo cardInfo;
	private double totalBalance,payableTotal;
	private String screenType;
	/**
	 * Static handle assigned in every onCreate, so it points at the most recently created instance
	 * of this screen.
	 */
	public static Activity phoneNumberActivity=null;
	int width,height;
	RelativeLayout slideMenuLayout;
	ImageView slideMenuImageView,slideMenuHomeImageView;
	TextView slideMenuTitleTextView,subTitleTextView,description1TextView,
	description2TextView,continueTextView,phoneNumberLabelTV;
	ImageView phoneImageView;
	EditText phoneNumberEditText;
	/**
	 * These start empty but are overwritten with getStringExtra results, which are null when the
	 * extra is missing; the open-dining path never reads the credit suffix, so it stays empty
	 * there.
	 */
	private String getGiftCardSuffixValue = "",getCreditCardSuffixValue = "";
	ApiService apiService;
	private ProgressDialog mProgressDialog;
	Dialog gifDialog;
	boolean isgifavailable;
	com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
	boolean newDesignEnabled;
	LinearLayout layoutOrderProgressBar;
	/**
	 * Preference key shared by saveContactDetails, getPhoneNumber and the continue handler, so a
	 * number saved here pre-fills the field next time when quick pay is off.
	 */
	private static final String MOBILE_NUMBER = "MobileNumber";
	/**
	 * Copied from the intent in functionality(); when quick pay is on, getPhoneNumber returns
	 * phone_number instead of the stored value.
	 */
	private String phone_number,last_name,first_name;
	private boolean isQuickPayEnabled;
	ODCards odCards;


	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppCompatTheme);
		setContentView(R.layout.activity_phone_number);
		myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
		// Screen size must be read before setDynamicValues, which sizes every view as a fraction
		// of these two values.
		width = getWidth();
		height = getHeight(); 
		// This screen is passed as the listener, so replies arrive in onResponse and onError with
		// a tag that names the request.
		apiService = new ApiService(this,this,getClass().getSimpleName());
		phoneNumberActivity=this;
		// Views must be found first because the sizing, listener and font steps all use them;
		// functionality() runs last since it can set field text and start a network request.
		setInitializeViews();

		setDynamicValues();
		setOnClickListeners();
		changeFontType();
		updatedMenuVisibility();
		functionality();
	}

	//Initialize Views
	private void setInitializeViews()
	{
		slideMenuLayout=(RelativeLayout)findViewById(R.id.slideMenuLayout);
		slideMenuImageView=(ImageView)findViewById(R.id.slideMenuImageView);
		slideMenuTitleTextView=(TextView)findViewById(R.id.slideMenuTitleTextView);
		slideMenuHomeImageView=(ImageView)findViewById(R.id.slideMenuHomeImageView);
		subTitleTextView=(TextView)findViewById(R.id.subTitleTextView);
		description1TextView=(TextView)findViewById(R.id.description1TextView);
		description2TextView=(TextView)findViewById(R.id.description2TextView);
		phoneImageView=(ImageView)findViewById(R.id.phoneImageView);
		phoneNumberEditText=(EditText)findViewById(R.id.phoneNumberEditText);
		continueTextView=(TextView) findViewById(R.id.continueTextView);
		AppUtil.setADALabelWithRoleAndHeading(continueTextView, continueTextView.getText().toString(), "button",false);
		slideMenuTitleTextView.setText(getString(R.string.phone_number_title_text));
		phoneNumberLabelTV=(TextView) findViewById(R.id.phoneNumberLabelTV);
		// Together with newDesignEnabled this decides whether createProgressBar and
		// dismissProgressBar use the GIF dialog or a ProgressDialog.
		isgifavailable = (boolean) AppUtil.isGifAvaialble(this);
		newDesignEnabled = (boolean) getResources().getBoolean(R.bool.is_design1_enabled);
		// Built once here; dismissProgressBar sets it to null after hiding it, so it is not shown
		// again on this screen instance.
		gifDialog = AppUtil.showValidSelectionDialog(this);
		layoutOrderProgressBar = (LinearLayout)findViewById(R.id.layoutOrderProgressBar);
		AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getString(R.string.phone_number_title_text), "",true);
	}
	
	private void setDynamicValues() {

		// Each size is a fraction of the screen, cut down to a whole pixel count by the int cast:
		// with height 1920 the title bar is 1920*0.0899 = 172.6, so 172 px, and with width 1080
		// the phone image is 1080*.2586 = 279.3, so 279 px square.
		int menuHeight=(int)(height*0.0899);
		int menuCartMarginSides=(int)((width)*.037);
		int menuCartWidthHeight=(int)(width*.0864);
		int description1TextTopMargin=(int)(height*.015);
		int phoneImageWidthHeight=(int)((width)*.2586);
		int buttonTVHeight=(int)((height)*.0821);
		int watchImageTopmargin=(int)(height*.07);
		int phoneEdittextTopmargin=(int)(height*.08);
		int phoneEdittextWidth=(int)(width*.764);

		//Setting height for the Activity title
		LinearLayout.LayoutParams rlParams=(LinearLayout.LayoutParams)slideMenuLayout.getLayoutParams();
		rlParams.height=menuHeight;
		slideMenuLayout.setLayoutParams(rlParams);

		//Setting margins and size for the home image view
		LinearLayout.LayoutParams ivParams=(LinearLayout.LayoutParams)slideMenuHomeImageView.getLayoutParams();
		ivParams.setMargins(menuCartMarginSides, 0, menuCartMarginSides, 0);
		ivParams.width=menuCartWidthHeight;
		ivParams.height=menuCartWidthHeight;
		slideMenuHomeImageView.setLayoutParams(ivParams);
		slideMenuHomeImageView.requestFocus();
		AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView,getResources().getString(R.string.ada_voice_note_for_home), "button",false);
		
		//Setting top margin for the description1TextView
		LinearLayout.LayoutParams descriptionParams=(LinearLayout.LayoutParams)description1TextView.getLayoutParams();
		descriptionParams.setMargins(0, description1TextTopMargin, 0, 0);
		description1TextView.setLayoutParams(descriptionParams);

		//Setting top margin and size for the phoneImageView
		LinearLayout.LayoutParams phoneParams=(LinearLayout.LayoutParams)phoneImageView.getLayoutParams();
		phoneParams.setMargins(0, watchImageTopmargin, 0, 0);
		phoneParams.width=phoneImageWidthHeight;
		phoneParams.height=phoneImageWidthHeight;
		phoneImageView.setLayoutParams(phoneParams);

		//Setting top margin for the phn num edittext
		LinearLayout.LayoutParams phoneNumEditTextParams=(LinearLayout.LayoutParams)phoneNumberEditText.getLayoutParams();
		phoneNumEditTextParams.setMargins(0, phoneEdittextTopmargin, 0, 0);
		phoneNumEditTextParams.width=phoneEdittextWidth;
		phoneNumberEditText.setLayoutParams(phoneNumEditTextParams);

		//Setting height for the continueTextView
		RelativeLayout.LayoutParams continueTVParams=(RelativeLayout.LayoutParams)continueTextView.getLayoutParams();
		continueTVParams.height=buttonTVHeight;
		continueTextView.setLayoutParams(continueTVParams);
	}

	private void setOnClickListeners()
	{
		slideMenuImageView.setOnClickListener(this);
		slideMenuHomeImageView.setOnClickListener(this);
		continueTextView.setOnClickListener(this);
	}

	/**
	 * Change Font Style for all Text Views
	 */
	private void changeFontType()
	{
		// Letter spacing is imitated by stretching the title horizontally by 1.2.
		if(getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
			slideMenuTitleTextView.setTextScaleX(1.2f);
		}
		Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView,
				continueTextView);

		Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, description1TextView,
				description2TextView,subTitleTextView,phoneNumberEditText);
	}
	
	private void updatedMenuVisibility() {
		// The back arrow is hidden, leaving the home icon as the only title-bar action.
		slideMenuImageView.setVisibility(View.GONE);
		slideMenuHomeImageView.setVisibility(View.VISIBLE);
		// Marks the checkout progress bar at its payment step.
		Utils.showOrderProgressBar(this,layoutOrderProgressBar,"Payment");
	}

	private void functionality()
	{
		Intent in=getIntent();
		// The quick-pay fields must be read before getPhoneNumber is called below, because that
		// method picks its source from them.
		isQuickPayEnabled = in.getBooleanExtra(IS_QuickPay_Enable,false);
		first_name = in.getStringExtra(FIRST_NAME);
		last_name = in.getStringExtra(LAST_NAME);
		phone_number = in.getStringExtra(PHONE_NUMBER);
		// The limit counts every character in the field, including the brackets, space and dashes
		// the watcher inserts.
		phoneNumberEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getResources().getInteger(R.integer.number_of_digits_for_phone)) });
		// Attached before the pre-fill below, so numbers set from preferences or the server also
		// pass through this formatter.
		phoneNumberEditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Each setText here fires afterTextChanged again on the new text; the contains() and
			// length checks stop that loop. Typing 5,5,5,6 gives "(5" at length 1, then "(5556" at
			// length 5 becomes "(555)6", whose length 6 adds the space to give "(555) 6".
			public void afterTextChanged(Editable s) {

				String phoneNumber =phoneNumberEditText.getText().toString();
				int phonelength = phoneNumberEditText.getText().length();
				Log.d(TAG, " afterTextChanged: "+phoneNumber);

				// When the text ends with a separator, as it does after backspacing over a digit,
				// nothing is inserted, so the user can delete past the punctuation.
				if(!(phoneNumber.endsWith("-") || phoneNumber.endsWith(" "))) {

					if (phonelength == 1) {
						if (!phoneNumber.contains("(")) {

							phoneNumberEditText.setText(new StringBuilder(phoneNumber).insert(phoneNumber.length() - 1, "(").toString());
							phoneNumberEditText.setSelection(phoneNumberEditText.getText().length());
						}
					} else if (phonelength == 5) {
						if (!phoneNumber.contains(")")) {
							phoneNumberEditText.setText(new StringBuilder(phoneNumber).insert(phoneNumber.length() - 1, ")").toString());
							phoneNumberEditText.setSelection(phoneNumberEditText.getText().length());
						}
					} else if (phonelength == 6) {

						// Unlike the other cases, there is no contains() check here; the length-5
						// step leads straight into this one through the nested setText call.
						phoneNumberEditText.setText(new StringBuilder(phoneNumber).insert(phoneNumber.length() - 1, " ").toString());
						phoneNumberEditText.setSelection(phoneNumberEditText.getText().length());

					} else if (phonelength == 10) {
						if (!phoneNumber.contains("-")) {

							if (!phoneNumber.contains("(")) {

								// Reached when ten characters arrive without "(", as in a paste.
								// Each index counts the characters already added: 5556789012
								// becomes (555) 678-9012 after four inserts, and the fifth insert
								// at 14 lands at the end of that string.
								String enterPhone = new StringBuilder(phoneNumber).insert(0, "(").insert(4, ")").insert(5, " ").insert(9, "-").insert(14, "-").toString();
								phoneNumberEditText.setText(enterPhone);
							} else {

								// Typing reaches here as "(555) 6789", which becomes "(555)
								// 678-9".
								phoneNumberEditText.setText(new StringBuilder(phoneNumber).insert(phoneNumber.length() - 1, "-").toString());
								phoneNumberEditText.setSelection(phoneNumberEditText.getText().length());
							}
						}
					} else if (phonelength == 15) {

						if (phoneNumber.contains("-")) {

							// At lengths 15 and 18, a dash is added before the last character, but
							// only if the text already holds one.
							phoneNumberEditText.setText(new StringBuilder(phoneNumber).insert(phoneNumber.length() - 1, "-").toString());
							phoneNumberEditText.setSelection(phoneNumberEditText.getText().length());
						}
					} else if (phonelength == 18) {

						if (phoneNumber.contains("-")) {

							phoneNumberEditText.setText(new StringBuilder(phoneNumber).insert(phoneNumber.length() - 1, "-").toString());
							phoneNumberEditText.setSelection(phoneNumberEditText.getText().length());
						}

					}
					// The floating label is shown or hidden only on API 25 and below, and only
					// when the text does not end in a separator.
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
						if (!phoneNumberEditText.getText().toString().equals(""))
							phoneNumberLabelTV.setVisibility(View.VISIBLE);
						else
							phoneNumberLabelTV.setVisibility(View.GONE);
					}
				}

			}
		});
		//getting user details
		if(Utils.isNetworkAvailable(this)){
		Log.d("getPhoneNumber()",getPhoneNumber());
		// With no number known, the number is fetched from the server, but only when open dining
		// is off; the reply pre-fills the field in getContactDetailsResponse.
		if(getPhoneNumber().equalsIgnoreCase(""))
		{
			if(!getResources().getBoolean(R.bool.is_open_dining_enabled))
			{
				createProgressBar();
				apiService.getContactDetailsForUsers(Utils.getAuthToken(PhoneNumberActivity.this));

			}
		}
		else
		{
			// A known number is always formatted with US rules, whereas a number from the server
			// uses the device's country.
			String formattedNumber = PhoneNumberUtils.formatNumber(getPhoneNumber(), "US");
			phoneNumberEditText.setText(formattedNumber);
			if(phoneNumberEditText.getText().length()>0) {
				phoneNumberEditText.setSelection(phoneNumberEditText.getText().length());
			}
		}}
		else {
			// When offline, the field is not pre-filled, but the intent extras below are still
			// read, so continue still works.
			Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
		}


		if(in!=null){
			// The open-dining path takes the card as ODCards under CARD_INFO_ARG whether it is new
			// or saved. It does not read gift-card number, PIN or balance.
			if(getResources().getBoolean(R.bool.is_open_dining_enabled))
			{
				store = (Store) in.getSerializableExtra(STORE_ARG);
				isCreditCard = in.getBooleanExtra(IS_CREDIT_CARD, false);

				isOnlyCash=in.getBooleanExtra("isOnlyCash",false);
				screenType=in.getStringExtra(SCREEN_TYPE);
				if(isOnlyCash){
					SinglePaymentDetails=in.getStringExtra("SinglePaymentDetails");
				}
				if(screenType!=null){
					if(screenType.equalsIgnoreCase(CASH)){
						multiplePaymentDetails=in.getStringExtra("multiplePaymentDetails"); 
						multiplePaymentDetails2=in.getStringExtra("multiplePaymentDetails2"); 
					}
				}
				if(isCreditCard){
					isNewCard = in.getBooleanExtra(IS_NEW_CARD_ARG, false);
					if(isNewCard){
						odCards = (ODCards) in.getSerializableExtra(CARD_INFO_ARG);
						NewCreditCardDetails=in.getStringExtra("NewCreditCardDetails");
						multiplePaymentDetails= in.getStringExtra("multiplePaymentDetails"); 
					}else{
						odCards = (ODCards) in.getSerializableExtra(CARD_INFO_ARG);
						multiplePaymentDetails=in.getStringExtra("multiplePaymentDetails"); 
					}

					// Here the total arrives as a string and is parsed, so "12.50" becomes 12.5;
					// the other path reads it as a double extra.
					totalBalance=Double.parseDouble(in.getStringExtra(PAYABLE_TOTAL));
				}
				getGiftCardSuffixValue = in.getStringExtra(GIFT_CARD_SUFFIX_VALUE);
			} else {
				// Outside open dining there are three cases: a new card (CardInfo), a saved card
				// (Accounts), or a gift card.
				isCreditCard = in.getBooleanExtra(IS_CREDIT_CARD, false);


				screenType=in.getStringExtra(SCREEN_TYPE);
				isOnlyCash=in.getBooleanExtra("isOnlyCash",false);
				IsOnlyGift=in.getBooleanExtra("IsOnlyGift",false);
				if(isOnlyCash){
					SinglePaymentDetails=in.getStringExtra("SinglePaymentDetails");
				}
				if(screenType!=null){
					if(screenType.equalsIgnoreCase(CASH)){
						multiplePaymentDetails=in.getStringExtra("multiplePaymentDetails"); 
						multiplePaymentDetails2=in.getStringExtra("multiplePaymentDetails2");

					}
				}
				if(IsOnlyGift){
					GiftCardDetails=in.getStringExtra("GiftCardDetails"); 
				}
				if(isCreditCard){
					store = (Store) in.getSerializableExtra(STORE_ARG);
					isNewCard = in.getBooleanExtra(IS_NEW_CARD_ARG, false);
					if(isNewCard){
						cardInfo = (CardDetailsActivity.CardInfo) in.getSerializableExtra(CARD_INFO_ARG);
						NewCreditCardDetails=in.getStringExtra("NewCreditCardDetails");
						multiplePaymentDetails= in.getStringExtra("multiplePaymentDetails"); 
					}else{
						account = (Accounts) in.getSerializableExtra(ACCOUNT_ARG);
						OldCreditCardDetails=in.getStringExtra("OldCreditCardDetails");
						multiplePaymentDetails=in.getStringExtra("multiplePaymentDetails"); 
					}

				}else{
					store = (Store) in.getSerializableExtra(STORE_ARG);
					isNewGiftCard = in.getBooleanExtra(IS_NEW_GIFT_CARD, false);
					giftCradInfo = (GiftCardActivity.GiftCardInfo) in.getSerializableExtra(GIFT_CARD_INFO_ARG);
					isCreditCard=in.getBooleanExtra(IS_CREDIT_CARD, false);
					// Defaults to 0 when the extra is missing.
					totalBalance=in.getDoubleExtra(PAYABLE_TOTAL,0);
					giftbalance=in.getDoubleExtra("giftBalance", 0);
					giftCardNumber=in.getStringExtra(GIFT_CARD_NUMBER);
					giftCardPinNumber=in.getStringExtra(GIFT_CARD_PIN_NUMBER);
				}

				getGiftCardSuffixValue = in.getStringExtra(GIFT_CARD_SUFFIX_VALUE);
				getCreditCardSuffixValue = in.getStringExtra(CREDIT_CARD_SUFFIX_VALUE);
			}

		}
	}

	/**
	 * A null action becomes "clicked" and a null label becomes "label" before the event is sent.
	 */
	public void setEventTracking(String action, String label) {
		if (action == null) {
			action = "clicked";
		}
		if (label == null) {
			label = "label";
		}
		AppUtil.setGoogleAnalyticsEventTracking(this, 3, action, label);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.slideMenuImageView) {
			onBackPressed();
		} else if (id == R.id.slideMenuCartImageView) {
			// the cart icon has no action on this screen
		} else if (id == R.id.slideMenuHomeImageView) {
			Utils.showHomeScreen(this);
		} else if (id == R.id.continueTextView) {
                setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.phone_number_continue_action),continueTextView.getText().toString());
                String phoneNumber= String.valueOf(phoneNumberEditText.getText());
                // Removes the formatting characters, so "(555) 678-9012" becomes "5556789012", 10
                // characters long.
                phoneNumber= PhoneNumberUtils.stripSeparators(phoneNumber);

			// isValidMobile accepts 6 to 13 characters, but only exactly 10 go on. A 7-digit entry
			// such as 6789012 passes this check and gets the "Invalid phone number" toast;
			// anything outside 6 to 13 gets the enter_valid_phone_number message.
			if(isValidMobile(phoneNumber)){
				int phonelength=phoneNumber.length();

				if (phonelength == 10) {
					// Saved before leaving, so the field is pre-filled from this value the next
					// time the screen opens.
					myPref.setStringValue(MOBILE_NUMBER, phoneNumber);
					if(!getResources().getBoolean(R.bool.is_open_dining_enabled))
					{
						// isEmpty guards against a null screen type before the comparison.
						if(!TextUtils.isEmpty(screenType)&&screenType.equalsIgnoreCase(CASH))
						{
								Intent intent=new Intent(this, PlaceOrderActivity.class);
								intent.putExtra(STORE_ARG, store);
								intent.putExtra(SCREEN_TYPE,"Cash");
								intent.putExtra(GIFT_CARD_SUFFIX_VALUE,getGiftCardSuffixValue);
								intent.putExtra(CREDIT_CARD_SUFFIX_VALUE, getCreditCardSuffixValue);
								if(screenType.equalsIgnoreCase(CASH)){

									intent.putExtra("multiplePaymentDetails",multiplePaymentDetails); 
									intent.putExtra("multiplePaymentDetails2",multiplePaymentDetails2); 
								}
								if(isOnlyCash){
									intent.putExtra("SinglePaymentDetails",SinglePaymentDetails); 
									intent.putExtra("isOnlyCash",true);
								}
								startActivity(intent);
						}else if(isCreditCard){

								Intent intent=new Intent(this, PlaceOrderActivity.class);
								intent.putExtra(STORE_ARG, store);
								intent.putExtra(IS_NEW_CARD_ARG, isNewCard);
								intent.putExtra(IS_CREDIT_CARD, isCreditCard);
								intent.putExtra(GIFT_CARD_SUFFIX_VALUE,getGiftCardSuffixValue);
								intent.putExtra(CREDIT_CARD_SUFFIX_VALUE, getCreditCardSuffixValue);
								if(isNewCard){
									intent.putExtra(CARD_INFO_ARG, cardInfo);
									intent.putExtra("NewCreditCardDetails",NewCreditCardDetails);
									if(multiplePaymentDetails != null)
										intent.putExtra("multiplePaymentDetails",multiplePaymentDetails); 
								}else{
									intent.putExtra(ACCOUNT_ARG, account);
									intent.putExtra("OldCreditCardDetails",OldCreditCardDetails);
									if(multiplePaymentDetails != null)
										intent.putExtra("multiplePaymentDetails",multiplePaymentDetails); 
								}
								startActivity(intent);
						}else{
								// Gift-card route: the total goes out as a double, and the credit
								// flag is forced to false.
								Intent intent=new Intent(this, PlaceOrderActivity.class);
								intent.putExtra(PAYABLE_TOTAL, totalBalance);
								intent.putExtra(STORE_ARG, store);
								intent.putExtra(IS_NEW_GIFT_CARD, isNewGiftCard);
								intent.putExtra(GIFT_CARD_INFO_ARG, giftCradInfo);
								intent.putExtra(IS_CREDIT_CARD, false);
								intent.putExtra(GIFT_BALANCE_ARG, giftbalance);
								intent.putExtra(GIFT_CARD_NUMBER, giftCardNumber);
								intent.putExtra(GIFT_CARD_PIN_NUMBER, giftCardPinNumber);
								intent.putExtra(GIFT_CARD_SUFFIX_VALUE,getGiftCardSuffixValue);
								intent.putExtra(CREDIT_CARD_SUFFIX_VALUE, getCreditCardSuffixValue);
								if(IsOnlyGift){
									intent.putExtra("GiftCardDetails",GiftCardDetails); 
									intent.putExtra("IsOnlyGift",IsOnlyGift);
								}
								startActivity(intent);
						}

					}else{
						// In open dining, every non-cash case goes through
						// startFromCreditCardScreenOD. The card and gift suffix are read again
						// from the intent, and the name and number passed on are the ones
						// received, not the number typed here.
						Intent in=getIntent();
						if(in!=null){
							if(!TextUtils.isEmpty(screenType)&&screenType.equalsIgnoreCase(CASH)){
								Intent intent=new Intent(this, PlaceOrderActivity.class);
								intent.putExtra(STORE_ARG, store);
								intent.putExtra(SCREEN_TYPE,"Cash");
								intent.putExtra(GIFT_CARD_SUFFIX_VALUE,getGiftCardSuffixValue);
								intent.putExtra(GIFT_BALANCE_ARG, giftbalance);
								intent.putExtra(CREDIT_CARD_SUFFIX_VALUE,getCreditCardSuffixValue);
								if(screenType.equalsIgnoreCase(CASH)){
									intent.putExtra("multiplePaymentDetails",multiplePaymentDetails); 
									intent.putExtra("multiplePaymentDetails2",multiplePaymentDetails2);
								}
								if(isOnlyCash){
									intent.putExtra("SinglePaymentDetails",SinglePaymentDetails); 
									intent.putExtra("isOnlyCash",true);
								}
								startActivity(intent);
							}else{
								PlaceOrderActivity.startFromCreditCardScreenOD(this, store, (ODCards) in.getSerializableExtra(CARD_INFO_ARG), isNewCard, in.getStringExtra(GIFT_CARD_SUFFIX_VALUE),
										totalBalance, multiplePaymentDetails,giftbalance,isQuickPayEnabled,first_name,last_name,phone_number);
							}
						}

					}
				}else{
					Utils.showToastMessage(PhoneNumberActivity.this, "Invalid phone number");
				}}else{
					Toast.makeText(PhoneNumberActivity.this, getString(R.string.enter_valid_phone_number), Toast.LENGTH_SHORT).show();
				}
		}
	}

	@Override
	public void onBackPressed() {
		// Only calls the default back behaviour.
		super.onBackPressed();
	}

	@Override
	public <T> void onResponse(T response, String tag) {
		// Only the contact-details request is handled; any other tag is ignored.
		switch (tag) {
			case "get_contact_details_tag":
				getContactDetailsResponse(response.toString(), false);
				break;
			default:
				break;
		}
	}


	@Override
	public void onError(Object error, String tag) {
		switch (tag) {
			case "get_contact_details_tag":
				// The error object's text is parsed like a response body, and the flag selects the
				// error branch.
				getContactDetailsResponse(error.toString(), true);
				break;
			default:
				break;
		}
	}

	/**
	 * Handles the contact details response, or shows the error message
	 * @param response
	 * @param isErrorResponse
	 */
	private void getContactDetailsResponse(String response, boolean isErrorResponse) {
		// Dismissed first, so the loading indicator clears on every outcome, including parse
		// failures.
		dismissProgressBar();
		if (!isErrorResponse) {
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject jo = new JSONObject(response);
					Log.d("Result", response);
					// getString throws if "contactdetails" is missing; the catch below then leaves
					// the field and preferences unchanged.
					String mobileNumber = jo.getString("contactdetails");
					// The raw server value is stored before formatting, so preferences hold it
					// unformatted.
					saveContactDetails(mobileNumber);
					String formattedNumber = PhoneNumberUtils.formatNumber(mobileNumber, Locale.getDefault().getCountry());
					// This setText also runs through the formatting watcher.
					phoneNumberEditText.setText(formattedNumber);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (response != null && response.length() > 0) {
				try {
					JSONObject j = new JSONObject(response);
					// optString returns an empty string when "message" is absent, so the toast can
					// be blank.
					String errormessage = j.optString("message");
					Toast.makeText(getApplicationContext(), errormessage, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Method to show progress bar
	 */
	private void createProgressBar() {
		// If a previous dismiss already set gifDialog to null, nothing is shown on this path.
		if(newDesignEnabled && isgifavailable==true) {
			if(gifDialog != null) {
				gifDialog.show();
			}
		} else {
			try {
				if (mProgressDialog == null) {
					// Created on first use and made non-cancellable, so the user cannot close it
					// while the request is running.
					mProgressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.show();
				} else {
					mProgressDialog.show();
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Method to dismiss progress bar
	 */
	private void dismissProgressBar() {
		if(newDesignEnabled && isgifavailable==true) {
			if(gifDialog !=null && gifDialog.isShowing()) {
				gifDialog.dismiss();
				// Clearing the reference means the GIF path shows nothing on later calls, while
				// the ProgressDialog path builds a new dialog next time.
				gifDialog = null;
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

	public void saveContactDetails(String contactNumber){
		myPref.setStringValue(MOBILE_NUMBER,contactNumber);
	}
	public String getPhoneNumber()
	{
		// With quick pay on, the number comes from the intent; otherwise it is the value stored
		// under MOBILE_NUMBER.
		return isQuickPayEnabled?phone_number:myPref.getStringValue(MOBILE_NUMBER);
	}
	//Method to check whether the phone number is valid or invalid
	private boolean isValidMobile(String phone) {
		// matches() must cover the whole string, so only an all-letter value is rejected here:
		// "abcdef" fails, while "55a5555" passes.
		if(Pattern.matches("[a-zA-Z]+", phone)) {
			return false;
		} else if(phone.length()< 6 || phone.length()> 13 ){
			return false;
		}
		return true;
	}

}
