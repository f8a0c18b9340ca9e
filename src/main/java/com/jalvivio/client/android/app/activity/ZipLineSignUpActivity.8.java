package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.bottomsheet.WheelView;
import com.jalvivio.client.android.app.util.AppUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ZipLineSignUpActivity extends DrawerActivity {
	private EditText ed_cardNumber;
	private RelativeLayout favoriteStore_lay;
	private SubscriptionAccountInfo data;
	private TextView favoriteStore;
	Dialog gifDialog;
	private ProgressDialog mProgressDialog;
	private String pageOneRequiredField;
	private String pageOneOptionalField;
	private String pageTwoRequiredField;
	private String pageTwoOptionalField;
	private ArrayList<Store> storeLocations = null;
	private Typeface primaryTypeface;
	private Typeface secondaryTypeface;
	private boolean isFb = false;
	List<String> listFromSet;
	private String sExPlasticCard = "";
	private BottomSheetDialog syncCardBottomSheet;
	private AppCompatTextView tv_printedCardNumber;
	private AppCompatEditText cardNumberBottomSheet;
	private AppCompatEditText registrationCodeBottomSheet;
	private AppCompatTextView errorRegistrationCode;
	private String strSubscriptionStatus;
	private String strExpirationDate;
	private SubscriptionAccountInfo subscriptionAccountInfoValue;
	private int height;
	private int topBottomSpace;
	private int leftRightSpace;
	private BottomSheetDialog bottomSheetFavDialog;
	public boolean isGPSEnabled = false;
	/**
	 * Touching either sheet input clears the previous error text and restores the default colours
	 * and backgrounds. Returning false lets the EditText still handle the touch.
	 */
	private View.OnTouchListener syncCardViewsTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			setSyncCardDefaultViews();
			return false;
		}
	};
	String zipLineRequiredFields = null;
	String zipLineOptionalFields = null;

	/**
	 * A text shorter than maxSize is returned unchanged. Otherwise it is cut to maxSize characters
	 * and "..." is appended, so "Springfield" with maxSize 6 becomes "Spring...". A text exactly
	 * maxSize long also gets the suffix.
	 */
	String setTextwithDots(String text,int maxSize){
		if(text == null ||  text.length() < maxSize){
			return text;
		}else {
			return text.substring(0, maxSize) + "...";
		}
	}

	private void setupFavoriteStoresUI() {
		favoriteStore = (TextView) findViewById(R.id.favoriteStore);
		RelativeLayout favoriteStoreLayout = (RelativeLayout) findViewById(R.id.favoriteStore_lay);
		if (storeLocations != null) {
			String optionalFields;
			// With the enrollment-config flag set, the zipLine field lists are used. Otherwise the
			// page one and page two lists are joined with a comma, which turns a null page list
			// into the text "null".
			if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
				optionalFields = zipLineOptionalFields;
			} else {
				optionalFields = pageOneOptionalField + "," + pageTwoOptionalField;
			}
			List<String> optionalList = null;
			// Entries are trimmed so that "a, favoriteStore" still matches. The list stays null
			// when the whole string is blank.
			if (optionalFields.trim().length() > 0) {
				String[] optionalParts = optionalFields.split(",");
				if (optionalParts.length != 0) {
					optionalList = new ArrayList<>();
					for (String field : optionalParts) {
						optionalList.add(field.trim());
					}
				}
			}
			String requiredFields;
			if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
				requiredFields = zipLineRequiredFields;
			} else {
				requiredFields = pageOneRequiredField + "," + pageTwoRequiredField;
			}
			List<String> requiredList = null;
			if (requiredFields.trim().length() > 0) {
				String[] requiredParts = requiredFields.split(",");
				if (requiredParts.length != 0) {
					requiredList = new ArrayList<>();
					for (String field : requiredParts) {
						requiredList.add(field.trim());
					}
				}
			}
			boolean isOptionalStore = optionalList != null && optionalList.contains("favoriteStore");
			boolean isRequiredStore = requiredList != null && requiredList.contains("favoriteStore");
			// The store picker is wired up only when favoriteStore appears in the required or
			// optional list.
			if (isRequiredStore || isOptionalStore) {
				ArrayList<String> storeNames = new ArrayList<>();
				for (int i = 0; i < storeLocations.size(); i++) {
					storeNames.add(storeLocations.get(i).getName());
				}
				System.out.println(storeNames);
				if (!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
					String requiredMark = AppUtil.getRequired(this, "favoriteStore") ? "*" : "";
					favoriteStore.setHintTextColor(getResources().getColor(R.color.low_contrast_color));
					favoriteStore.setHint(getResources().getString(R.string.favorite_store_spinner_default) + requiredMark);
				}
				isGPSEnabled = ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
				ListBottomSheet listBottomSheet = new ListBottomSheet();
				if (storeLocations != null) {
					bottomSheetFavDialog = listBottomSheet.createListBottomSheetFavor(this, storeLocations, "favouritestore");
					listBottomSheet.setListChangeListener(new ListBottomSheet.ListChangeListener() {
						@Override
						public void onListChangeListener(WheelView wheelView, int oldValue, int newValue, String selected) {
							Log.i("WHEEL_APP state", String.format("Selected state changed ! %02d.%02d.%s",
									Integer.valueOf(oldValue), Integer.valueOf(newValue), selected));
							Log.i("nnnnnnnnnnnnnn", "" + newValue);
							favoriteStore.setText(selected);
						}
					});
					// When a state-based store list exists and the feature flag is on, the
					// state-based sheet and listener replace the plain store sheet built just
					// above.
					if (listFromSet != null && getResources().getBoolean(R.bool.is_favoritestore_based_state_enabled)) {
						bottomSheetFavDialog = listBottomSheet.createListBottomSheetFavoritestore(this, (ArrayList<String>) listFromSet, "favouritestore");
						listBottomSheet.setListChangeListener(new ListBottomSheet.ListChangeListener() {
							@Override
							public void onListChangeListener(WheelView wheelView, int oldValue, int newValue, String selected) {
								favoriteStore.setText(selected);
							}
						});
					}
					favoriteStore.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							bottomSheetFavDialog.show();
						}
					});
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only one of the two dialogs is dismissed. gifDialog is dismissed only when
		// mProgressDialog is null.
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		else
			gifDialog.dismiss();
		// The subscription-registration flag is cleared whenever this activity is destroyed.
		AppUtil.saveBoolToPrefs(ZipLineSignUpActivity.this, "isFromSubscriptionRegistration", false);
	}

	private void setSyncCardBottomSheetFunctionality() {

		// The sheet and its views are built once and reused. Later calls only reset the error
		// views and refill the fields before showing it again.
		if (syncCardBottomSheet == null) {
			syncCardBottomSheet = new BottomSheetDialog(this);
			View layout = getLayoutInflater().inflate(R.layout.bottom_sheet_existing_card, null);

			if (layout != null) {
				syncCardBottomSheet.setContentView(layout);

				AppCompatImageView cancelIcon = (AppCompatImageView) layout.findViewById(R.id.cancel_icon);
				cancelIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (syncCardBottomSheet.isShowing())
							syncCardBottomSheet.dismiss();
					}
				});
				cardNumberBottomSheet = (AppCompatEditText) layout.findViewById(R.id.cardNumberBottomSheet);
				tv_printedCardNumber = (AppCompatTextView) layout.findViewById(R.id.tv_printedCardNumber);
				errorRegistrationCode = (AppCompatTextView) layout.findViewById(R.id.tv_regCode);
				registrationCodeBottomSheet = (AppCompatEditText) layout.findViewById(R.id.registrationCodeBottomSheet);
				registrationCodeBottomSheet.setOnTouchListener(syncCardViewsTouchListener);
				cardNumberBottomSheet.setOnTouchListener(syncCardViewsTouchListener);
				final AppCompatTextView continueBottomSheet = (AppCompatTextView) layout.findViewById(R.id.continueBottomSheet);
				AppUtil.setADALabel(cancelIcon, "Double tap to Close");
				/*
				 * Text change listener
				 */
				TextWatcher textWatcher = new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						 String cardNumberBottomSheetString, registrationCodeBottomSheetString;
						final Editable cardValue = cardNumberBottomSheet.getText();
						final Editable card = registrationCodeBottomSheet.getText();
						if (cardValue != null) {
							cardNumberBottomSheetString = cardValue.toString().trim();
						} else {
							cardNumberBottomSheetString = "";
						}

						if (card != null) {
							registrationCodeBottomSheetString = card.toString().trim();
						} else {
							registrationCodeBottomSheetString = "";
						}

						// Both arms of the conditional test the same thing. Continue is enabled
						// whenever the trimmed card number is non-empty, whether or not the
						// registration code field is visible.
						final boolean cardNumberEnabled = registrationCodeBottomSheet.getVisibility() == View.VISIBLE ? !TextUtils.isEmpty(cardNumberBottomSheetString) : !TextUtils.isEmpty(cardNumberBottomSheetString);
						if (cardNumberEnabled) {
							continueBottomSheet.setEnabled(true);
							continueBottomSheet.setBackgroundResource(R.drawable.button_primary_color_bg_design1);
						} else {
							continueBottomSheet.setEnabled(false);
							continueBottomSheet.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
						}
						if (cardNumberBottomSheet.getText().toString().equals("") && cardNumberBottomSheet.getText().toString().isEmpty()) {
							AppUtil.setADALabelWithRoleAndHeading(cardNumberBottomSheet, "Double tap to enter" + cardNumberBottomSheet.getHint().toString().trim() + cardNumberBottomSheet.getText().toString().trim(), "", false);
						} else {
							AppUtil.setADALabelWithRoleAndHeading(cardNumberBottomSheet, "Your entered" + cardNumberBottomSheet.getHint().toString() + cardNumberBottomSheet.getText().toString(), " Double tap to change", false);
						}

						if (continueBottomSheet.isEnabled()) {
							AppUtil.setADALabelWithRoleAndHeading(continueBottomSheet, "Double tap to" + getResources().getString(R.string.login_label), "button", false);
						} else {
							AppUtil.setADALabelWithRoleAndHeading(continueBottomSheet, getResources().getString(R.string.login_label), "button", false);
						}
					}
				};
				cardNumberBottomSheet.addTextChangedListener(textWatcher);
				registrationCodeBottomSheet.addTextChangedListener(textWatcher);

				continueBottomSheet.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String cardNumberBottomSheetString, registrationCodeBottomSheetString;
						final Editable cardValue = cardNumberBottomSheet.getText();
						final Editable card = registrationCodeBottomSheet.getText();
						if (cardValue != null) {
							cardNumberBottomSheetString = cardValue.toString().trim();
						} else {
							cardNumberBottomSheetString = "";
						}

						if (card != null) {
							registrationCodeBottomSheetString = card.toString().trim();
						} else {
							registrationCodeBottomSheetString = "";
						}

						// In the isFb flow, an empty card number creates a new account instead of
						// registering an existing card. Outside that flow, an empty card number,
						// or one equal to sExPlasticCard ignoring case, does nothing.
						if (isFb) {
							if (TextUtils.isEmpty(cardNumberBottomSheetString)) {
								createandregister();
								return;
							}
							register(cardNumberBottomSheetString, registrationCodeBottomSheetString);
						} else {
							if (!TextUtils.isEmpty(cardNumberBottomSheetString) && !sExPlasticCard.equalsIgnoreCase(cardNumberBottomSheetString)) {
								// A different card is replacing an existing plastic card. The old
								// identity is deleted and the registration code field is hidden
								// and cleared before the new card is registered.
								if (!TextUtils.isEmpty(sExPlasticCard)) {
									AppUtil.sPxAPI.deleteIdentity(ZipLineSignUpActivity.this);
									registrationCodeBottomSheet.setVisibility(View.GONE);
									registrationCodeBottomSheet.setText("");
								}
								register(cardNumberBottomSheetString, registrationCodeBottomSheetString);
							}
						}
					}
				});
				AppCompatTextView description = (AppCompatTextView) layout.findViewById(R.id.sync_description);
				ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardNumberBottomSheet.getLayoutParams();
				// All three controls use margins and padding of twice topBottomSpace and a height
				// of eight times it. For example, with topBottomSpace 10 the height is 80 and the
				// vertical margin is 20.
				params.setMargins(0, topBottomSpace * 2, 0, topBottomSpace * 2);
				params.height = 8 * topBottomSpace;
				cardNumberBottomSheet.setPadding((leftRightSpace * 2), (topBottomSpace * 2), 0, (topBottomSpace * 2));
				cardNumberBottomSheet.setLayoutParams(params);


				ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) registrationCodeBottomSheet.getLayoutParams();
				params1.setMargins(0, topBottomSpace * 2, 0, topBottomSpace * 2);
				params1.height = 8 * topBottomSpace;
				registrationCodeBottomSheet.setPadding((leftRightSpace * 2), (topBottomSpace * 2), 0, (topBottomSpace * 2));
				registrationCodeBottomSheet.setLayoutParams(params1);

				ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) continueBottomSheet.getLayoutParams();

				params2.setMargins(0, topBottomSpace * 2, 0, topBottomSpace * 2);
				params2.height = 8 * topBottomSpace;
				continueBottomSheet.setPadding((leftRightSpace * 2), (topBottomSpace * 2), 0, (topBottomSpace * 2));
				continueBottomSheet.setLayoutParams(params2);

				ConstraintLayout.LayoutParams params3 = (ConstraintLayout.LayoutParams) description.getLayoutParams();
				params3.setMargins(0, topBottomSpace * 2, 0, topBottomSpace * 2);
				description.setLayoutParams(params3);

				AppCompatTextView header = (AppCompatTextView) layout.findViewById(R.id.sync_title);
				if (primaryTypeface != null) {
					header.setTypeface(primaryTypeface);
					continueBottomSheet.setTypeface(primaryTypeface);
				}
				if (secondaryTypeface != null) {
					description.setTypeface(secondaryTypeface);
					cardNumberBottomSheet.setTypeface(secondaryTypeface);
					registrationCodeBottomSheet.setTypeface(secondaryTypeface);
				}

			}
		}
		// This runs after the null check, so it assumes the layout inflated and the sheet views
		// were assigned. It is also invoked from the touch listener on both input fields.
		setSyncCardDefaultViews();
		// The sheet starts with the card number typed on the main form and an empty registration
		// code. Setting this text fires the TextWatcher, which updates the Continue state.
		cardNumberBottomSheet.setText(ed_cardNumber.getText().toString().trim());
		registrationCodeBottomSheet.setText("");
		syncCardBottomSheet.show();

	}

	private void setSyncCardDefaultViews() {
		errorRegistrationCode.setVisibility(View.GONE);
		tv_printedCardNumber.setVisibility(View.GONE);
		errorRegistrationCode.setText("");
		tv_printedCardNumber.setText("");
		cardNumberBottomSheet.setTextColor(getResources().getColor(R.color.secondary_color));
		registrationCodeBottomSheet.setTextColor(getResources().getColor(R.color.secondary_color));
		if (secondaryTypeface != null) {
			errorRegistrationCode.setTypeface(secondaryTypeface);
			tv_printedCardNumber.setTypeface(secondaryTypeface);
		}
		cardNumberBottomSheet.setBackgroundResource(R.drawable.register_input_field_bg_design1);
		registrationCodeBottomSheet.setBackgroundResource(R.drawable.register_input_field_bg_design1);
	}

	public void navigateToSubscriptionSignUp(){
		Date date = Calendar.getInstance().getTime();
		// The date is formatted as yyyy-MM-dd so it matches the pattern compareDatesSignUp parses.
		// Both strings are compared at day precision, so the time of day is dropped.
		SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());//to compare current date to expiration date
		String currentDate = simpleDateFormat.format(date);

		// The result is computed before the status is checked, so an unparseable or missing
		// expiration date yields 0 and none of the dated UNSUBSCRIBED branches match.
		int value = compareDatesSignUp(currentDate, strExpirationDate);   // comparing current date and expirationdates

		// Branches are tested in order. UNSUBSCRIBED with an empty expiration date goes to the
		// info screen, a future or same-day expiration goes to details, and a past one goes back
		// to info. Any status other than UNSUBSCRIBED or SUBSCRIBED leaves the user on this
		// screen.
		if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& strExpirationDate.equalsIgnoreCase("")) {//unsubscribed and no expiration date
			navigateToSubscriptionInfo();

		} else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& !strExpirationDate.equalsIgnoreCase("") && value == 1) {//unsubscribed and current date before expiration date
			navigateToSubscriptionDetails();

		} else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& !strExpirationDate.equalsIgnoreCase("") && value == 2) {//unsubscribed and current date after expiration date
			navigateToSubscriptionInfo();

		} else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("UNSUBSCRIBED")
				&& !strExpirationDate.equalsIgnoreCase("") && value == 3) {//unsubscribed and current date equal to expiration date
			navigateToSubscriptionDetails();
		} else if (!TextUtils.isEmpty(strSubscriptionStatus) && strSubscriptionStatus.equalsIgnoreCase("SUBSCRIBED")) {//subscribed, open subscription details screen
			intent = new Intent(ZipLineSignUpActivity.this, SubscriptionDetailsActivityDesign1.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
			// currentPosition is reset to -1 before leaving so no drawer item stays marked as
			// selected for this screen.
			currentPosition = -1;
			startActivity(intent);
			finish();
		}
	}

	//	opens the subscription info screen
	private void navigateToSubscriptionInfo(){
		intent = new Intent(ZipLineSignUpActivity.this, SubscriptionAccountInfoDesign1.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from", "drawer");
		intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, subscriptionAccountInfoValue);
		currentPosition = -1;
		startActivity(intent);
		// finishAffinity closes every activity in this task below this one as well. The details
		// paths call only finish.
		finishAffinity();

	}

	//	opens the subscription details screen with the enroll button hidden
	private void navigateToSubscriptionDetails(){
		intent = new Intent(ZipLineSignUpActivity.this, SubscriptionDetailsActivityDesign1.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// This passes the data field, while the other two navigation paths pass
		// subscriptionAccountInfoValue.
		intent.putExtra(SubscriptionAccountInfoDesign1.SUBSCRIPTIONDATA, data);
		intent.putExtra(SubscriptionDetailsActivityDesign1.ENROLLBUTTONHIDE, true);
		currentPosition = -1;
		startActivity(intent);
		finish();
	}

	public int compareDatesSignUp(String start_date, String end_date) {
		//1 means current date less than expiration date
		//2 means current date greater than expiration date
		//3 means current date equal to expiration date
		//0 means the dates could not be parsed
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

		try {
			// Date.compareTo returns exactly -1, 0 or 1, so these three cases cover every parsed
			// pair and the default never runs. Example: "2024-01-05" against "2024-01-09" gives
			// -1, mapped to 1. A null or unparseable string ends in 0 instead.
			switch(sdf.parse(start_date).compareTo(sdf.parse(end_date)))
			{
				case -1: {
					//means current date less than expiration date
					return 1;

				}
				case 0: {
					//means current date equal to expiration date
					return 3;

				}
				case 1: {
					//means current date grater than expiration date
					return 2;
				}
				default:return 0;
			}
		} catch (ParseException e) {
			return 0;
		}
	}
}
