/*
 * Shows the rewards a user can apply to a check and sends the chosen one to the server. The screen
 * gets the rewards, the store code and the check-in store code from intent extras. The list always
 * starts with a preselected "None" entry. A separate field lets the user type part of the point
 * balance. Tapping apply fills the walletCode and amountToRedeem fields from either the typed
 * amount or the selected row, then starts ApplyRewardsToCheck, which reads those fields on a
 * background thread. Typing an amount or pressing Done moves the list selection back to the None
 * entry.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.AvailableRewards;
import com.jalvivio.client.android.api.CheckWithRewards;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.PBMRewardItemAdapter;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DecimalDigitsInputFilter;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PBMRewardsActivity extends DrawerActivity {
	private TextView rewardsTextView;
	private RecyclerView rewardListRecyclerView;
	/**
	 * Index 0 is always the "None" placeholder with wallet code 0. The adapter is built over this
	 * same list object, and the apply handler reads each item's isSelected flag from it.
	 */
	private List<AvailableRewards> rewardItems = new ArrayList<AvailableRewards>();
	private RelativeLayout pointBalanceLay;
	private TextView pointBalanceTextView;
	private TextView pointBalanceValueTextView;
	private TextView dollerTextView;
	private EditText pointBalanceEditText;
	private LinearLayout editTextLay;
	private TextView applyText;
	/**
	 * Holds the point-balance wallet's balance as text once verifyBalanceValue finds it. It stays
	 * empty if no item has that wallet code.
	 */
	private String sPointBalance = "";
	private boolean newDesignEnabled;
	private int leftRightSpace;
	private int topBottomSpace;
	/**
	 * Together with amountToRedeem, -1 means no request is pending. Both are set just before
	 * ApplyRewardsToCheck starts and set back to -1 after a successful reply.
	 */
	private int walletCode = -1;
	private double amountToRedeem = -1;
	CheckWithRewards availableRewards;
	private PBMRewardItemAdapter pbmRewardItemAdapter;
	private AsyncTask<?, ?, ?> mTask;
	private String mStoreCode;
	private Dialog gifDialog;
	private boolean isgifavailable;
	private String checkinStoreCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A JalvivioAPI restored from saved state replaces the shared AppUtil.sPxAPI, so the
		// request below uses the same session after recreation.
		if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
			AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
		}

		if (AppUtil.sPxAPI == null) {
			AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
		}

		initializeUI();
	}

	private void initializeUI() {
		btn_drawerIcon.setVisibility(View.GONE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pbm_rewards_activity, null, false);
		frameLayout.addView(view, 0);

		if (getActionBar() != null) {
			getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
		}
		titleTextView.setText(getResources().getString(R.string.pbm_reward_page_title));
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		isgifavailable = AppUtil.isGifAvaialble(this);
		homeButton.setVisibility(View.VISIBLE);
		newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
		gifDialog = AppUtil.showValidSelectionDialog(PBMRewardsActivity.this);
		// Spacing units are fractions of the inherited screen size, truncated to int. For example,
		// a width of 1080 gives 1080 × 0.0153 = 16.52, which becomes 16, and a height of 1920
		// gives 17.
		leftRightSpace = (int) (width * 0.0153);
		topBottomSpace = (int) (height * 0.0089);
		rewardsTextView = (TextView) findViewById(R.id.rewardsTextView);
		rewardListRecyclerView = (RecyclerView) findViewById(R.id.rewardListRecyclerView);
		pointBalanceLay = (RelativeLayout) findViewById(R.id.pointBalanceLay);
		pointBalanceTextView = (TextView) findViewById(R.id.pointBalanceTextView);
		pointBalanceValueTextView = (TextView) findViewById(R.id.pointBalanceValueTextView);
		dollerTextView = (TextView) findViewById(R.id.dollerTextView);
		pointBalanceEditText = (EditText) findViewById(R.id.pointBalanceEditText);
		editTextLay = (LinearLayout) findViewById(R.id.editTextLay);
		applyText = (TextView) findViewById(R.id.applyText);

		// Each cast must match the view's parent layout type in pbm_rewards_activity. Margins and
		// padding are set as multiples of the two spacing units.
		LinearLayout.LayoutParams rewardsParams = (LinearLayout.LayoutParams) rewardsTextView.getLayoutParams();
		rewardsParams.setMargins(leftRightSpace * 3, topBottomSpace * 3, 0, 0);
		rewardsTextView.setLayoutParams(rewardsParams);

		LinearLayout.LayoutParams rewardsListParams = (LinearLayout.LayoutParams) rewardListRecyclerView.getLayoutParams();
		rewardsListParams.setMargins(leftRightSpace * 3, topBottomSpace * 2, leftRightSpace * 3, 0);
		rewardListRecyclerView.setLayoutParams(rewardsListParams);

		LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams) pointBalanceLay.getLayoutParams();
		layParams.setMargins(leftRightSpace * 3, topBottomSpace * 4, leftRightSpace * 3, 0);
		pointBalanceLay.setLayoutParams(layParams);

		android.widget.RelativeLayout.LayoutParams eidtTextLayParams = (RelativeLayout.LayoutParams) editTextLay.getLayoutParams();
		eidtTextLayParams.setMargins(0, topBottomSpace * 2, 0, 0);
		editTextLay.setLayoutParams(eidtTextLayParams);

		LinearLayout.LayoutParams pointEditTextParams = (LinearLayout.LayoutParams) pointBalanceEditText.getLayoutParams();
		pointEditTextParams.setMargins(leftRightSpace, 0, 0, 0);
		// The field is 24 horizontal units wide, for example 16 × 24 = 384 px.
		pointEditTextParams.width = leftRightSpace * 24;
		pointBalanceEditText.setLayoutParams(pointEditTextParams);
		pointBalanceEditText.setPadding(leftRightSpace, topBottomSpace, leftRightSpace, topBottomSpace);
		applyText.setPadding(0, topBottomSpace * 2, 0, topBottomSpace * 2);

		AppUtil.setADALabelWithRoleAndHeading(rewardsTextView, "", "", true);
		AppUtil.setADALabelWithRoleAndHeading(pointBalanceTextView, "", "", true);

		// With no extras, availableRewards stays null and the list holds only the None entry.
		if (getIntent().getExtras() != null) {
			availableRewards = (CheckWithRewards) getIntent().getExtras().getSerializable("availableRewards");
			mStoreCode = getIntent().getStringExtra("store");
			checkinStoreCode = getIntent().getStringExtra("checkinStoreCode");
		}

		// A selected item with wallet code 0 makes the apply button leave the screen instead of
		// sending a request.
		AvailableRewards defaultRewardItem = new AvailableRewards();
		defaultRewardItem.setWalletCode(0);
		defaultRewardItem.setName("None");
		defaultRewardItem.setSelected(true);
		rewardItems.add(defaultRewardItem);

		// Every reward is added to the list, including the point-balance wallet. Only a
		// point-balance wallet with a positive balance makes the balance section visible. The
		// visibility is decided once, after the loop.
		if (availableRewards != null && availableRewards.getAvailableRewards() != null) {
			boolean isPointBalanceAvailable = false;
			for (AvailableRewards availableRewards : availableRewards.getAvailableRewards()) {
				rewardItems.add(availableRewards);
				if (getResources().getInteger(R.integer.pbm_pointbalance_wallet_code) == availableRewards.getWalletCode()) {
					if (availableRewards.getBalance() > 0) {
						isPointBalanceAvailable = true;
						// The balance is appended as Java prints a double, so 25.5 shows as the
						// currency sign followed by "25.5", not "25.50".
						pointBalanceValueTextView.setText(getResources().getString(R.string.pbm_currency_sign) + availableRewards.getBalance());
					} else {
						pointBalanceLay.setVisibility(View.GONE);
					}
				}
			}
			if (isPointBalanceAvailable == true)
				pointBalanceLay.setVisibility(View.VISIBLE);
			else
				pointBalanceLay.setVisibility(View.GONE);
		}

		AppUtil.ellipsizeTextWatcher(pointBalanceValueTextView, null, null, 10);
		pbmRewardItemAdapter = new PBMRewardItemAdapter(PBMRewardsActivity.this, rewardItems, primaryTypeface, secondaryTypeface, width, height);
		rewardListRecyclerView.setAdapter(pbmRewardItemAdapter);
		rewardListRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		int decimalDigits = 2;
		int digits = 10;
		// Limits the text to 10 characters, the decimal point included, and adds a
		// DecimalDigitsInputFilter configured with 2.
		pointBalanceEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(digits), new DecimalDigitsInputFilter(decimalDigits) });
		pointBalanceEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done on a non-empty field moves the selection back to the None entry and
				// consumes the event. Done on an empty field falls through to the default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					EditText field = (EditText) v;
					String value = field.getText().toString();
					if(value.length() > 0) {
						pbmRewardItemAdapter.resetCheckPosition(0, true);
						hideKeyboard();
						return true; // consume.
					}
				}
				return false; // pass on to other listeners.
			}
		});
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the shared drawer position to -1 before going home.
				DrawerActivity.currentPosition = -1;
				AppUtil.navigateHomeScreen(PBMRewardsActivity.this);
			}
		});

		if (primaryTypeface != null) {
			rewardsTextView.setTypeface(primaryTypeface);
			pointBalanceTextView.setTypeface(primaryTypeface);
			pointBalanceValueTextView.setTypeface(primaryTypeface);
			applyText.setTypeface(primaryTypeface);
			titleTextView.setTypeface(primaryTypeface);
		}
		if (secondaryTypeface != null) {
			pointBalanceEditText.setTypeface(secondaryTypeface);
			dollerTextView.setTypeface(secondaryTypeface);
		}

		applyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-empty field redeems the typed amount from the point-balance wallet. With a
				// balance of 20.0, typing 15.5 sends 15.5, while typing 25 shows the exceeded
				// alert. If no point-balance wallet exists, the balance text is empty and nothing
				// happens.
				String value = pointBalanceEditText.getText().toString();
				if (!TextUtils.isEmpty(value)) {
					String balance = verifyBalanceValue();
					if (!TextUtils.isEmpty(balance)) {
						double eneredAmount = Double.valueOf(value);
						double availableamount = Double.valueOf(balance);
						if (eneredAmount <= availableamount) {
							walletCode = getResources().getInteger(R.integer.pbm_pointbalance_wallet_code);
							amountToRedeem = eneredAmount;
							mTask = new ApplyRewardsToCheck().execute();
						} else {
							showAlertDialog(getResources().getString(R.string.pbm_reward_pointbalance_exceeded_alert));
						}
					}
				} else {
					// An empty field uses the list selection. A selected reward with a nonzero
					// wallet code redeems its full balance and stops the scan. A selected None
					// entry goes back instead.
					for (AvailableRewards avalilableReward : rewardItems) {
						if (avalilableReward.isSelected()) {
							if (avalilableReward.getWalletCode() != 0) {
								walletCode = (int) avalilableReward.getWalletCode();
								amountToRedeem = avalilableReward.getBalance();
								mTask = new ApplyRewardsToCheck().execute();
								break;
							} else {
								onBackPressed();
							}
						}
					}
				}
			}
		});
		pointBalanceEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			// entering a point amount clears the reward selection
			public void afterTextChanged(Editable edt) {
				String value = edt.toString();
				if(value.length() > 0) {
					pbmRewardItemAdapter.resetCheckPosition(0, true);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});

	}



	/**
	 * Uses the last item whose code matches the point-balance wallet code, so a balance of 20.0
	 * becomes "20.0". When nothing matches, it returns whatever sPointBalance already held.
	 */
	private String verifyBalanceValue() {
		for (AvailableRewards rewardItem : rewardItems) {
			if (rewardItem.getWalletCode() == getResources().getInteger(R.integer.pbm_pointbalance_wallet_code)) {
				sPointBalance = String.valueOf(rewardItem.getBalance());
			}
		}
		return sPointBalance;
	}

	/**
	 * Setting empty text also fires afterTextChanged, but an empty value does not change the list
	 * selection.
	 */
	public void clearField() {
		pointBalanceEditText.setText("");
		hideKeyboard();
	}

	private void hideKeyboard() {
		// The keyboard can only be hidden with the window token of the focused view, so nothing
		// happens when no view has focus. The flag 2 is the value of
		// InputMethodManager.HIDE_NOT_ALWAYS.
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The single OK button only dismisses the dialog, leaving the screen open.
	 */
	private void showAlertDialog(String message) {
		CustomDialogModal.newInstance(PBMRewardsActivity.this, "", message, "OK", CustomDialogModal.DialogType.ALERT,
				new DialogClickListner() {

					@Override
					public void onClick(int buttonId, Dialog dialog, String message) {
						if (buttonId == R.id.okButton)
							dialog.dismiss();
					}
				});

	}

	/**
	 * Sends walletCode and amountToRedeem for the check-in store and store code. On success it
	 * closes the screen; on failure it shows the server's errorMessage, and with no reply (the
	 * API returns null when the request fails) a general error.
	 */
	private class ApplyRewardsToCheck extends AsyncTask<Void, Void, Object> {
		JSONObject response = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// When offline, the task is cancelled before any request is sent. onCancelled then
			// runs instead of onPostExecute, and it dismisses the progress dialog even though it
			// was never shown.
			if (!AppUtil.isConnected(getApplicationContext())) {
				AppUtil.notConnectedToast(getApplicationContext());
				cancel(true);
				return;
			}
			gifDialog.show();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mTask = null;
			gifDialog.dismiss();
		}

		@Override
		protected Object doInBackground(Void... arg) {
			try {
				// Checks again here because cancelling in onPreExecute does not stop
				// doInBackground from being invoked.
				if (!isCancelled()) {
					response = AppUtil.sPxAPI.applyRewardsToCheck(PBMRewardsActivity.this, checkinStoreCode, mStoreCode,
							walletCode, amountToRedeem);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			// The reference is cleared and the progress dialog is closed before the reply is
			// handled, on every path that reaches here.
			mTask = null;
			gifDialog.dismiss();
			response = (JSONObject) result;
			if (response != null) {
				// optString returns an empty string for a missing key, so a reply without "result"
				// counts as a failure. A reply that also lacks "errorMessage" shows an empty
				// alert.
				if (response.optString("result").equals("success")) {
					// The pending values go back to -1 before the screen closes.
					walletCode = -1;
					amountToRedeem = -1;
					onBackPressed();
				} else
					showAlertDialog(response.optString("errorMessage"));

			} else {
				showAlertDialog(getResources().getString(R.string.default_service_error_text));
			}

		}

	}




}
