/*
 * Shows a grid of rewards that the signed-in user can buy with the points of one wallet, and
 * places redemption orders. Loading is a chain of AsyncTasks: onResume or a swipe refresh queues
 * RetrieveAccountInformation, which reads the wallet balance and starts GetSaleConfigForAccount,
 * which fills the grid sorted by price and then starts RetrieveUserData to keep the profile for
 * the shipping form. mTask holds whichever task is running, so runQueue starts a queued task only
 * when it is null; errors, cancellation and the chain's last step set it back to null. Tapping an
 * affordable cell opens a confirmation dialog, then either sells at once for on-card rewards or
 * first asks for a shipping address, and ExecuteSaleForAccount sends the sale and opens Confetti
 * on a success reply. Every network call goes through the shared static AppUtil.sPxAPI, which is
 * saved with the instance state and restored from it.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.Address;
import com.jalvivio.client.android.api.Contact;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Program;
import com.jalvivio.client.android.api.RewardItemConfig;
import com.jalvivio.client.android.api.UserInformation;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.WorkQueue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses titleTextView, frameLayout and currentPosition from DrawerActivity, and acts as the refresh
 * listener of the rewards swipe layout so a pull-down reloads the balance and the grid.
 */
public class RewardYourself extends DrawerActivity implements SwipeRefreshLayout.OnRefreshListener {
	GridView grid;
	// Permssions for locations details
	public static final int MULTIPLE_PERMISSIONS = 10;

	/**
	 * Static, so it is shared by every instance of this activity; runQueue, onResume and the
	 * account task press it only when it is non-null.
	 */
	private static ToggleButton select;

	int counter = 0;

	Handler handler = new Handler();

	private boolean setRefreshAction = false;
	SwipeRefreshLayout swipeLayout, rewardsSwipeLayout;

	/**
	 * Filled by RetrieveUserData, the last loading step, and null until that step first succeeds.
	 * ExecuteSaleForAccount reads the email from it and filluserinfo prefills the shipping form
	 * from it; a failed reload keeps the previous value.
	 */
	private UserInformation userInfo = null;
	private AccountInformation mAccInfo;

	/**
	 * Holds tasks waiting to run. Only runQueue takes from it, and only while mTask is null, so a
	 * task added while another runs waits until the next runQueue call.
	 */
	private WorkQueue<AsyncTask<Void, Void, Object>> mQ;
	/**
	 * The single slot for the running task, shared by the loading chain and the sale task.
	 * onBackPressed cancels whatever is in it.
	 */
	private AsyncTask<Void, Void, Object> mTask;

	/**
	 * Shared by every task except RetrieveAccountInformation, which has its own. It is created
	 * only when null and set back to null on dismiss, so a task never stacks a second dialog on an
	 * existing one.
	 */
	ProgressDialog mProgressDialog;

	/**
	 * Replaced by GetSaleConfigForAccount on its background thread. The cell click handler looks
	 * items up in its list by grid position, so that list must stay in the same order as the
	 * adapter's.
	 */
	Program program;
	TextView tvPointsValue, tvFirstText;

	Spinner stateSpinner, countrySpinner;
	ArrayAdapter<String> stateSpinnerAdapter, countrySpinnerAdapter;

	//Edit text for Shipping Address Fill out form

	EditText etCity, etAddress1, etAddress2, etPostalCode, etPhone, etFullName, etEmailAddress;
	String activeButtonColor;
	/**
	 * Integer part of the configured wallet's balance. An item is affordable when the integer part
	 * of its price is at most this, e.g. a balance of 120.7 gives 120, and a price of "120.0" is
	 * then affordable.
	 */
	int points;


	/**
	 * Created once in onCreate and reused by every task; it replaces the progress dialog when both
	 * newDesignEnabled and isgifavailable are true.
	 */
	Dialog gifDialog;
	boolean isgifavailable;
	CustomGridActivity mAdapter;
	String[] permissions = new String[]{
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION

	};

	/**
	 * Name of the matched wallet, used in every points label; while it is null the labels are left
	 * empty.
	 */
	String strWalletName;
	/**
	 * The wallet name with its trailing "s" or "S" removed, used when a price of 1 or less is
	 * shown, e.g. "Points" gives "Point". It is set only when the name ends with s or S.
	 */
	String strSingularLabel;
	LinearLayout layoutcountrySpinner, layoutstateSpinner;
	/**
	 * Together with isgifavailable, decides which loading indicator all the tasks show.
	 */
	boolean newDesignEnabled;

	/**
	 * On recreation, a saved JalvivioAPI instance replaces AppUtil.sPxAPI before any task runs,
	 * so the later calls do not reach a null static. Loading does not start here; onResume queues
	 * it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating main layout
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.activity_reward_yourself, null,
				false);
		// A "title" extra overrides the default title, so other screens can open this one under
		// their own heading.
		Intent intent = getIntent();
		if(intent.getStringExtra("title") != null) {
			titleTextView.setText(intent.getStringExtra("title"));
		}
		else {
			titleTextView.setText(getResources().getString(R.string.reward_yourself_title));
		}
		frameLayout.addView(contentView, 0);
		if(getResources().getBoolean(R.bool.is_bottombar_button_enabled)) {

			// Do the Findviewbyid after layout addview...

			LinearLayout bottom_bar = (LinearLayout) findViewById(R.id.bottombar);
			bottom_bar.setVisibility(View.VISIBLE);

		}

		// These lookups find the views only because the content view was already added to
		// frameLayout above.
		rewardsSwipeLayout = findViewById(R.id.rewardsSwipeContainer);
		grid = findViewById(R.id.gridReward);
		tvPointsValue = findViewById(R.id.tvPointsValue);
		tvFirstText = findViewById(R.id.tvFirstText);

		/* SwipeLayout implementation to refresh data below Xml implementation is mandatory*/
		rewardsSwipeLayout.setOnRefreshListener(this);
		rewardsSwipeLayout.setColorScheme(android.R.color.black,
				android.R.color.white,
				android.R.color.darker_gray,
				android.R.color.black);


		// An empty Program until GetSaleConfigForAccount replaces it; the grid gets no adapter
		// until then.
		program = new Program();
		mQ = new WorkQueue<>();
		if (savedInstanceState != null && savedInstanceState.containsKey(
				IntentExtraKeys.PXCONTEXT_EXTRA)) {
			// The restored API object is stored before initialUISetup and before onResume queues
			// any task that uses it.
			AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState
					.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
		}
		initialUISetup();
		// Both flags are read once here and used by every task to choose between gifDialog and
		// mProgressDialog.
		isgifavailable = AppUtil.isGifAvaialble(RewardYourself.this);
		newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
		gifDialog = AppUtil.showValidSelectionDialog(RewardYourself.this);
	}

	// Sets up the bottom bar buttons
	public void initialUISetup() {
		// Reset again in onResume.
		currentPosition = -1;

		final Button homeButton = findViewById(R.id.homebtn);
		// Each bottom-bar button uses REORDER_TO_FRONT, so an existing instance of the target
		// screen is brought forward rather than a new one stacked.
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RewardYourself.this, Home.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			}
		});

		Button locationsButton = findViewById(R.id.locationbtn);

		locationsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "locations_tab" preference picks the locations screen: "2" opens the map,
				// "3" the details view, and any other value, null included, the list.
				String tab_option = AppUtil.getStringToPrefs(RewardYourself.this,"locations_tab");
				if("2".equals(tab_option)) {
					startActivity(new Intent(RewardYourself.this, LocationsMap.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				}
				else if ("3".equals(tab_option))
				{
					startActivity(new Intent(RewardYourself.this, LocationsDetails.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				}
				else
				{
					startActivity(new Intent(RewardYourself.this, LocationsList.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				}
			}
		});
		Boolean is_ssoEnabled = new Boolean(getResources().getBoolean(R.bool.is_third_party_sso_enabled));
		Button thirdpartybutton = findViewById(R.id.tgRewardYourself);
		// Only one third-party button is set up, in this order of precedence: the rewards button,
		// then the third-party SSO button, then either the OLO button or the embedded browser
		// button.
		if(getResources().getBoolean(R.bool.is_bottombar_rewards_button_enabled)) {
			thirdpartybutton.setVisibility(View.VISIBLE);
			thirdpartybutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reopens this same activity; with REORDER_TO_FRONT the running instance is
					// brought forward.
					startActivity(new Intent(RewardYourself.this, RewardYourself.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				}
			});
		}
		else  if(is_ssoEnabled) {
			Button thirdpartybtn = findViewById(R.id.btnThirdPartySso);
			thirdpartybtn.setVisibility(View.VISIBLE);
			thirdpartybtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The SSO entry is looked up by the index read from a string resource, and
					// that index is passed on so OloSSO can find the same entry.
					int positionindex  = AppUtil.parseInt(getResources().getString(R.string.bottom_bar_third_party_sso_index_position));
					MultiThirdPartySSOModel modobj =  MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartySSOModelByPosition(positionindex);
					boolean isvalidurl = AppUtil.validateOloUrl(RewardYourself.this,true,
							getResources().getBoolean(R.bool.is_third_party_sso_enabled),modobj.getLoggedUrl(),modobj.getNonLoggedUrl());
					// When the URL check fails or the client id is empty, the tap does nothing
					// here.
					if(isvalidurl &&  !TextUtils.isEmpty(modobj.getClientId())) {
						Intent intent = new Intent(RewardYourself.this, OloSSO.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.putExtra("MultiThiredParySsoApiPositionArg",positionindex);
						startActivity(intent);
					}
				}
			});
		}else {

			Button embeddedBrowserBtn = findViewById(R.id.embeddedbrowserbtn);
			Boolean embedEnabled = new Boolean(getResources().getBoolean(R.bool.embedded_browser_enabled));
			final Boolean is_olo_enabled = new Boolean(getResources().getBoolean(R.bool.is_olo_configuration_enabled));
			Button olossobtn = findViewById(R.id.olossobtn);
			// With OLO disabled, the embedded browser button appears only when its own flag is
			// set; with both flags off, no third-party button is shown.
			if (!is_olo_enabled) {
				if (embedEnabled) {
					embeddedBrowserBtn.setVisibility(View.VISIBLE);
					embeddedBrowserBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clears the "dash_index" preference before leaving, as the OLO button
							// does too.
							AppUtil.saveStringToPrefs(RewardYourself.this.getApplicationContext(), "dash_index", null);
							URLValidation urlval = new URLValidation(RewardYourself.this);
							// With multi-SSO configured, MultiSSO opens without the URL check;
							// otherwise the embedded browser opens only when validateUrl passes.
							if (getResources().getBoolean(R.bool.is_multisso_configured)) {
								Intent i = new Intent(RewardYourself.this, MultiSSO.class);
								i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivity(i);
							} else {
								if (urlval.validateUrl()) {
									Intent i1 = new Intent(RewardYourself.this, EmbeddedBrowser.class);
									i1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									startActivity(i1);
								}
							}
						}
					});
				}
			} else {
				olossobtn.setVisibility(View.VISIBLE);
				olossobtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean isvalidurl = AppUtil.validateOloUrl(RewardYourself.this, true,
								getResources().getBoolean(R.bool.is_olo_configuration_enabled),
								getResources().getString(R.string.olo_loggedin_url),
								getResources().getString(R.string.olo_non_loggedin_url));
						if (isvalidurl) {
							AppUtil.saveStringToPrefs(RewardYourself.this.getApplicationContext(), "dash_index", null);
							Intent i = new Intent(RewardYourself.this, OloSSO.class);
							// setFlags replaces any flags on the intent, whereas the other buttons
							// add to them.
							i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(i);
						}
					}
				});

			}
		}

		Button acountbutton = findViewById(R.id.accountbtn);

		acountbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RewardYourself.this, Balance.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			}
		});

	}

	@Override
	public void onRefresh() {
		// Shows the spinner at once; the chain's final or failing task turns it off.
		rewardsSwipeLayout.setRefreshing(true);
		// Reloads the whole chain from the balance step. If a task is running, this one waits in
		// the queue.
		mQ.add(new RewardYourself.RetrieveAccountInformation());
		runQueue();
	}

	/**
	 * Sends one redemption for selectedItem. It is placed straight into mTask by the confirmation
	 * dialog or the shipping form, not through mQ.
	 */
	private class ExecuteSaleForAccount extends AsyncTask<Void, Void, Object> {
		JSONObject response = null;
		RewardItemConfig selectedItem;
		int itemPosition, groupNumber, quantity;
		String strresult;

		/**
		 * groupNumber and quantity are fixed at 1, so each redemption buys a single unit.
		 */
		public ExecuteSaleForAccount(RewardItemConfig selectedItem, int itemPosition) {
			this.selectedItem = selectedItem;
			this.itemPosition = itemPosition;
			this.groupNumber = 1;
			this.itemPosition = 1;
			this.quantity = 1;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// When offline, the task is cancelled before any background work; onCancelled then
			// hides any dialog and clears mTask.
			if (!AppUtil.isConnected(RewardYourself.this.getApplicationContext())) {
				AppUtil.showToast(RewardYourself.this, getResources().getString(R.string.not_connected), true);
				this.cancel(true);
			} else {
				if (newDesignEnabled && isgifavailable) {
					gifDialog.show();
				} else {
					if (mProgressDialog == null) {
						mProgressDialog = AppUtil.showProgressDialog(RewardYourself.this, R.string.loading_title_label,
								R.string.loading_title_label, this);
						mProgressDialog.setCancelable(false);
						mProgressDialog.show();
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			mTask = null;
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object result = null;
			try {
				// On card rewards need no contact or shipping address
				if (selectedItem.getItemType().equals("ON_CARD_REWARD")) {
					// The email comes from userInfo, so RetrieveUserData must have succeeded
					// first; if userInfo is still null, the dereference throws and the catch below
					// returns the exception, which is then shown as a toast.
					result = AppUtil.sPxAPI.executeSaleForAccount(getApplicationContext(),
							userInfo.getFields().getEmail() != null ? userInfo.getFields().getEmail() : null, selectedItem, itemPosition, groupNumber,
							quantity, selectedItem.getPrice(), null, null);
				} else {
					// Contact and address are read from the shipping form's fields, which exist
					// only after showShippingAddressDialog has run.
					result = AppUtil.sPxAPI.executeSaleForAccount(getApplicationContext(),
							userInfo.getFields().getEmail() != null ? userInfo.getFields().getEmail() : null, selectedItem, itemPosition, groupNumber,
							quantity, selectedItem.getPrice(), setContactInfo(), setAddressInfo());
				}
			} catch (PxException e) {
				result = e;
			} catch (Exception e) {
				result = e;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Dialogs are touched only while the activity is alive, because the reply may arrive
			// after the user has left.
			if (newDesignEnabled && isgifavailable && !isDestroyed()) {
				gifDialog.dismiss();
			} else {
				if (!isDestroyed()) {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}
			}
			mTask = null;

			if (result instanceof Exception) {
				AppUtil.showToast(RewardYourself.this, ((Exception) result).getMessage(), false);
			} else if (result instanceof PxException) {
				AppUtil.showToast(RewardYourself.this, ((PxException) result).getMessage(), false);
			} else {
				if (result != null) {
					// The field holds the shipping dialog; the confirmation dialog was already
					// dismissed when Proceed was tapped.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					try {
						// The reply is read as JSON and only a "result" of exactly "success" opens
						// Confetti, e.g. {"result":"success"}. If parsing fails, strresult stays
						// null and the screen stays as it is.
						JSONObject redeemObj = new JSONObject(result.toString());
						strresult = redeemObj.getString("result");
					} catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
						e.printStackTrace();
					}

					if ("success".equals(strresult)) {
						Intent i = new Intent(RewardYourself.this, Confetti.class);
						startActivity(i);
					}
				}
			}
		}
	}

	/**
	 * Adapter over the sorted reward list; getItemId returns 0 for every row, so rows are told
	 * apart only by position.
	 */
	public class CustomGridActivity extends BaseAdapter {
		private Context mContext;

		public CustomGridActivity(Context c, List<RewardItemConfig> data) {
			mContext = c;
			this.programData = data;
		}

		// to get no of items to display in grid view
		@Override
		public int getCount() {
			return programData.size();
		}

		@Override
		public Object getItem(int position) {
			return programData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		// To store props data
		private List<RewardItemConfig> programData = new ArrayList<RewardItemConfig>();

		// creating a view to fill in grid cell
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// creating a view to fill in grid cell
			LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View gridView;
			// Cells are inflated only when no recycled convertView is given. Either way the cell
			// is populated for the current position.
			if (convertView == null) {
				gridView = new View(mContext);
				gridView = layoutInflater.inflate(R.layout.reward, null);
			} else {
				gridView = convertView;
			}

				// Every field and the click listener are bound again on each call, because a
				// recycled cell still carries the state of its previous position.
				TextView itemname = (TextView) gridView.findViewById(R.id.tvLinksPoints);
				TextView desc = (TextView) gridView.findViewById(R.id.tvDescription);
				TextView expirydate = (TextView) gridView.findViewById(R.id.tvExpirationDate);
				TextView redeempoints = (TextView) gridView.findViewById(R.id.tvRedeemPoints);
				ImageView img = (ImageView) gridView.findViewById(R.id.imgReward);

				itemname.setText(programData.get(position)
						.getLabel());


				// With an expiry, the description gets two lines and the expiry one, e.g. "Expires
				// after 30 days"; without one, the description gets three lines and the expiry
				// line collapses to zero lines.
				if (programData.get(position).getExpirationDays() != null) {
					desc.setMaxLines(2);
					desc.setMinLines(2);
					expirydate.setMinLines(1);
					expirydate.setMaxLines(1);
					expirydate.setText("Expires after " + programData.get(position)
							.getExpirationDays() + " days");
				} else {
					desc.setMaxLines(3);
					desc.setMinLines(3);
					expirydate.setMinLines(0);
					expirydate.setMaxLines(0);
					expirydate.setText("");
				}
				desc.setText(programData.get(position).getDescription());

				// A null thumbnail shows the placeholder drawable; otherwise the image is loaded
				// from the URL held in the item.
				if (programData.get(position).getImgThumbnailBitMap() == null) {
					img.setImageResource(R.drawable.no_reward_img);
				} else {
					String imgUrl = programData.get(position).getImgThumbnailBitMap();
					// Loading the thumbnail into the image view
					AppUtil.loadImage(mContext, imgUrl, img);
				}
				redeempoints.setText(programData.get(position)
						.getPrice());
				/**
				 *  Setting the active button background color to the redeem button and
				 *  changing the text color according to the button points
				 */
				final Double totalPoints = Double.parseDouble(programData.get(position)
						.getPrice());

				// The price must be a numeric string, since Double.parseDouble above throws on any
				// other text.
				activeButtonColor = getResources().getString(R.color.reward_active_button_color);

				// Affordable cells read "Redeem <b>N</b> name"; others use the passive drawable
				// and read "<b>N</b> name Required". With a wallet named "Points" and a balance of
				// 100, a price of "250" shows "<b>250</b> Points Required".
				if (totalPoints.intValue() <= points) {
					redeempoints.setTextColor(getResources().getColor(R.color.titlebar_text_color));
					redeempoints.setBackgroundResource(R.drawable.rectangle_shape_button);
					String rewards = "";
					// With no wallet name yet, the label stays empty and the price text set above
					// is replaced by an empty string.
					if (strWalletName != null) {
						// A price of 1 or less uses the singular label only when the wallet name
						// ends with s or S, e.g. "Points" with price 1 gives "Redeem <b>1</b>
						// Point", while "Stars" with price 250 keeps "Stars".
						if (totalPoints.intValue() <= 1) {
							if (!(strWalletName.endsWith("s")) && !(strWalletName.endsWith("S"))) //ends by S
							{
								rewards = "Redeem <b>" + totalPoints.intValue() + "</b> " + strWalletName + "";
							} else {
								rewards = "Redeem <b>" + totalPoints.intValue() + "</b> " + strSingularLabel + "";
							}


						} else {
							rewards = "Redeem <b>" + totalPoints.intValue() + "</b> " + strWalletName + "";
						}
					}

					// This choice replaces the background set at the start of the branch.
					if (activeButtonColor.equals("@0")) {
						redeempoints.setBackgroundResource(R.drawable.rectangle_shape_button);
					} else {
						redeempoints.setBackgroundResource(R.drawable.rectangle_shape_active_button);
					}
					redeempoints.setText(Html.fromHtml(rewards));
				} else {
					redeempoints.setTextColor(getResources().getColor(R.color.titlebar_text_color));
					redeempoints.setBackgroundResource(R.drawable.rectangle_shape_passive_button);
					String rewards = "";
					if (strWalletName != null) {
						if (totalPoints.intValue() <= 1) {
							if (!(strWalletName.endsWith("s")) && !(strWalletName.endsWith("S"))) //ends by S
							{
								rewards = "<b>" + totalPoints.intValue() + "</b> " + strWalletName + " Required";
							} else {
								rewards = "<b>" + totalPoints.intValue() + "</b> " + strSingularLabel + " Required";
							}

						} else {
							rewards = "<b>" + totalPoints.intValue() + "</b> " + strWalletName + " Required";
						}
					}

					redeempoints.setText(Html.fromHtml(rewards));
				}
				redeempoints.setOnClickListener(new View.OnClickListener() {
					/**
					 * Click listener to the redeem button
					 * on click sending the selected reward item to
					 * the confirm redeemptionDialog method to display
					 * on screen
					 */
					@Override
					public void onClick(View v) {
						// The price is read again from program at this cell's position and the
						// affordability test is repeated, so a tap on an unaffordable cell does
						// nothing.
						final Double totalPoints = Double.parseDouble(program.getItemConfig()
								.get(position)
								.getPrice());
						if (totalPoints.intValue() <= points) {
							/**
							 * Iterating through grid child views to change
							 * background active button colors of other Active button color
							 */
							int firstPosition = grid.getFirstVisiblePosition();
							// Child i of the grid shows position firstPosition + i; with the
							// fourth item as the first visible one, child 2 is position 6.
							for (int i = 0; i < grid.getChildCount(); i++) {
								TextView redeemView = (TextView) grid.getChildAt(i)
										.findViewById(R.id.tvRedeemPoints);

								final Double itemPoints = Double.parseDouble(program.getItemConfig()
										.get(firstPosition + i)
										.getPrice());
								if (itemPoints.intValue() <=  points) {
									// Only the tapped cell gets the selected style; the other
									// affordable cells return to the active style and the rest to
									// the passive style.
									if (firstPosition + i == position) {
										redeemView.setTextColor(getResources().getColor(R.color.titlebar_background_color1));
										redeemView.setBackgroundResource(R.drawable.rectangle_shape_button_selected);
									} else {
										redeemView.setTextColor(getResources().getColor(R.color.titlebar_text_color));
										if (activeButtonColor.equals("@0")) {
											redeemView.setBackgroundResource(R.drawable.rectangle_shape_button);
										} else {
											redeemView.setBackgroundResource(R.drawable.rectangle_shape_active_button);
										}
									}

								} else {
									redeemView.setTextColor(getResources().getColor(R.color.titlebar_text_color));
									redeemView.setBackgroundResource(R.drawable.rectangle_shape_passive_button);
								}
							}
							// The position is passed along so that cancelling the dialog can
							// restore this cell's style.
							redeemConfirmationDialog(program.getItemConfig()
									.get(position), position);
						}
					}
				});

			return gridView;
		}
	}

	/**
	 * Presses the select toggle when nothing is running and it is set, then starts the head of the
	 * queue only if no task is in mTask.
	 */
	public void runQueue() {
		if (mTask == null && select != null) {
			select.setPressed(true);
		}
		if (!(mQ.isEmpty()) && mTask == null) {
			mTask = mQ.poll();
			mTask.execute();
		}
	}


	/**
	 * First step of the loading chain: it reads the account's point balances, fills the header and
	 * starts GetSaleConfigForAccount.
	 */
	private class RetrieveAccountInformation extends
			AsyncTask<Void, Void, Object> {

		/**
		 * Shadows the activity's mProgressDialog, so the dialog this task shows is dismissed only
		 * by this task.
		 */
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			super.onPreExecute();
			if (!AppUtil.isConnected(RewardYourself.this.getApplicationContext())) {

				AppUtil.showToast(RewardYourself.this, getResources().getString(R.string.not_connected), true);
				// Cancelling here means doInBackground's work is skipped and onCancelled hides the
				// dialog, stops the refresh indicator and clears mTask.
				this.cancel(true);

			} else {
				if (newDesignEnabled && isgifavailable) {
					gifDialog.show();
				} else {
					if (mProgressDialog == null) {
						mProgressDialog = AppUtil.showProgressDialog(RewardYourself.this,
								R.string.loading_title_label,
								R.string.loading_title_label, this);
						mProgressDialog.show();
						mProgressDialog.setCancelable(false);
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			if (rewardsSwipeLayout.isRefreshing()) {
				rewardsSwipeLayout.setRefreshing(false);
			}

			mTask = null;
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object result = null;

			try {
				// Skips the network call if the task was cancelled between onPreExecute and here.
				if (!isCancelled()) {
					AccountInformation res = AppUtil.sPxAPI.getAccountInformation(RewardYourself.this);
					result = res;
				}

			} catch (IOException e) {
				result = e;
			} catch (PxException e) {
				result = e;
			} catch (PxInvalidTokenException e) {
				result = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (select != null) {
				select.setPressed(true);
			}

			// On failure the chain stops here: the dialog goes away, the refresh indicator stops
			// and mTask is cleared so runQueue can start the next task.
			if (result instanceof Exception) {
				AppUtil.showToast(RewardYourself.this,
						((Exception) result).getMessage(), false);
				if (newDesignEnabled && isgifavailable) {
					if (!isDestroyed()) {
						gifDialog.dismiss();
					}
				} else {
					if (!isDestroyed()) {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}
				}


				if (rewardsSwipeLayout.isRefreshing()) {
					rewardsSwipeLayout.setRefreshing(false);
				}
				mTask = null;
			} else if (result instanceof PxException) {
				AppUtil.showToast(RewardYourself.this, ((Exception) result).getMessage(),
						false);
				if (newDesignEnabled && isgifavailable) {
					gifDialog.dismiss();
				} else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}
				if (rewardsSwipeLayout.isRefreshing()) {
					rewardsSwipeLayout.setRefreshing(false);
				}
				mTask = null;
			}

			// Getting programs data
			else {
				if (newDesignEnabled && isgifavailable) {
					if (!isDestroyed()) {
						gifDialog.dismiss();
					}
				} else {
					if (!isDestroyed()) {
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}
				}
				// Scans the balances for the wallet whose code equals the configured code,
				// stopping at the first match. If none matches, points and the wallet name keep
				// their earlier values.
				mAccInfo = (AccountInformation) result;
				if (result instanceof AccountInformation) {
					for (com.jalvivio.client.android.api.Balance bal : mAccInfo.getPointBalances()) {
						if (getResources().getString(R.string.reward_yourself_points_walletcode) != null &&
								String.valueOf(bal.getWalletCode()).equals(getResources().getString(R.string.reward_yourself_points_walletcode))) {
							points = bal.getBalance().intValue();
							strWalletName = bal.getName();
							tvFirstText.setText(strWalletName);
							// Only names ending in s or S get a singular form, e.g. "Points" gives
							// "Point".
							if (strWalletName.endsWith("s") || strWalletName.endsWith("S")) {
								strSingularLabel = strWalletName.substring(0, strWalletName.length() - 1);
							}
							break;
						}
					}

					tvPointsValue.setText(String.valueOf(points));
					// The next step starts directly rather than through mQ, and mTask points at it
					// at once, so runQueue cannot start a queued task in between.
					mTask = null;
					mTask = new GetSaleConfigForAccount().execute();
				}
			}
		}
	}

	/**
	 * Second step of the chain: it loads the reward catalogue, sorts it by price, binds the grid
	 * and then starts RetrieveUserData.
	 */
	private class GetSaleConfigForAccount extends AsyncTask<Void, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Unlike the other tasks, the dialog below is still shown after the offline cancel;
			// onCancelled then dismisses it.
			if (!AppUtil.isConnected(RewardYourself.this.getApplicationContext())) {

				AppUtil.showToast(RewardYourself.this, getResources().getString(R.string.not_connected), true);
				this.cancel(true);

			}
			if (newDesignEnabled && isgifavailable) {
				gifDialog.show();
			} else {
				if (mProgressDialog == null) {
					mProgressDialog = AppUtil.showProgressDialog(RewardYourself.this,
							R.string.loading_title_label,
							R.string.loading_title_label, this);
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			if (rewardsSwipeLayout.isRefreshing()) {
				rewardsSwipeLayout.setRefreshing(false);
			}

			mTask = null;
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object result = null;

			try {
				// Replaces the activity's program on the background thread; the image URL resource
				// is passed so the returned items carry their thumbnail addresses.
				program = AppUtil.sPxAPI.getSaleConfigForAccount(getApplicationContext(), getResources().getString(R.string.reward_image_url));
				result = program;

			} catch (PxException e) {
				result = e;
			} catch (Exception e) {
				result = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (newDesignEnabled && isgifavailable) {
				if (!isDestroyed()) {
					gifDialog.dismiss();
				}
			} else {
				if (!isDestroyed()) {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}
			}

			// Both failure branches end the chain: the refresh indicator stops and mTask is
			// cleared.
			if (result instanceof PxException) {
				AppUtil.showToast(RewardYourself.this, ((PxException) result).getMessage(), false);
				if (newDesignEnabled && isgifavailable) {
					gifDialog.dismiss();
				} else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}
				if (rewardsSwipeLayout.isRefreshing()) {
					rewardsSwipeLayout.setRefreshing(false);
				}
				mTask = null;
			} else if (result instanceof Exception) {
				AppUtil.showToast(RewardYourself.this, ((Exception) result).getMessage(), false);
				if (newDesignEnabled && isgifavailable) {
					gifDialog.dismiss();
				} else {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}
				if (rewardsSwipeLayout.isRefreshing()) {
					rewardsSwipeLayout.setRefreshing(false);
				}

				mTask = null;
			} else {

				if (result != null) {

					// Sorted ascending by numeric price with ListComparator, then written back so
					// that program's list and the adapter see the same order.
					List<RewardItemConfig> items = new ArrayList<RewardItemConfig>();
					items = program.getItemConfig();

					// sorting rewards on behalf of points
					Collections.sort(items, new ListComparator());
					program.setItemConfig(items);
					List<RewardItemConfig> programList = program.getItemConfig();
					// A new adapter is built on each load, so a refresh replaces the grid's
					// contents instead of adding to them.
					mAdapter = new CustomGridActivity(RewardYourself.this, programList);
					grid.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();

				}
				//to load user information data
				mTask = new RetrieveUserData().execute();
			}
		}
	}


	/**
	 * This is the API call to retrieve user data
	 */
	public class RetrieveUserData extends AsyncTask<Void, Void, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!AppUtil.isConnected(RewardYourself.this)) {

				AppUtil.showToast(RewardYourself.this, getResources().getString(R.string.not_connected), true);
				this.cancel(true);
			} else {
				if (newDesignEnabled && isgifavailable) {
					gifDialog.show();
				} else {
					if (mProgressDialog == null) {
						mProgressDialog = AppUtil.showProgressDialog(RewardYourself.this, R.string.loading_title_label,
								R.string.loading_title_label, this);
						mProgressDialog.show();
						mProgressDialog.setCancelable(false);
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
			if (rewardsSwipeLayout.isRefreshing()) {
				rewardsSwipeLayout.setRefreshing(false);
			}
			mTask = null;
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object result = null;

			try {
				if (!isCancelled()) {

					// The profile is looked up by the username held in the API's token
					// information.
					UserInformation user = AppUtil.sPxAPI.getUserInformation(RewardYourself.this, AppUtil.sPxAPI.getTokenInfo().getUsername());
					result = user;
				}
			} catch (PxException e) {
				result = e;
			} catch (Exception e) {
				result = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			if (newDesignEnabled && isgifavailable) {
				if (!isDestroyed()) {
					gifDialog.dismiss();
				}
			} else {
				if (!isDestroyed()) {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
				}
			}
			// As the final step of the chain, this turns off the refresh indicator and clears
			// mTask in every outcome.
			if (rewardsSwipeLayout.isRefreshing()) {
				rewardsSwipeLayout.setRefreshing(false);
			}
			mTask = null;

			if (result instanceof PxException) {
				AppUtil.showToast(RewardYourself.this, ((PxException) result).getMessage(), true);
			} else if (result instanceof Exception) {
				AppUtil.showToast(RewardYourself.this, ((Exception) result).getMessage(), true);

			} else {
				// Only a successful load replaces userInfo; on failure the toast is shown and the
				// previous profile is kept.
				userInfo = (UserInformation) result;


			}
		}
	}

	/**
	 * Shows a dialog that cannot be cancelled, naming the item, its thumbnail and its price.
	 * Proceed dismisses it and then either starts the sale at once for on-card rewards or opens
	 * the shipping form; the cancel button restores the cell's style. The local dialog here
	 * shadows the activity's dialog field, which is used only by the shipping form.
	 */
	void redeemConfirmationDialog(final RewardItemConfig selectedItem, final int
			itemPosition) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.confirm_redeem_reward, null, false);
		builder.setView(view);

		final AlertDialog dialog = builder.create();

		dialog.setCancelable(false);
		ImageView ivRedeemThumNail = view.findViewById(R.id.img_popup);
		Button dontbutton = view.findViewById(R.id.but_nagative);
		Button proceedbutton = view.findViewById(R.id.btn_positive);
		TextView title = view.findViewById(R.id.tvConfirmRedemtionTitle);
		TextView tvItemDesc = view.findViewById(R.id.tvItemDescription);
		tvItemDesc.setText(getResources().getString(R.string.rewards_description_alert) + " " + selectedItem.getLabel());
		// getting image url from selected item and loading it
		if (selectedItem.getImgThumbnailBitMap() != null) {
			String imgUrl = selectedItem.getImgThumbnailBitMap();
			// Loading the thumbnail into the image view
			AppUtil.loadImage(RewardYourself.this, imgUrl, ivRedeemThumNail);
		} else {
			ivRedeemThumNail.setImageResource(R.drawable.no_reward_img);
		}


		// getting points associated with this item and displaying them
		// accordingly based on the wallet name
		Double price = Double.parseDouble(selectedItem.getPrice());
		String rewards = "";
		// Follows the same singular rule as the grid labels, e.g. a price of 1 with "Points" gives
		// "Confirm Redemption of <b>1</b> Point".
		if (strWalletName != null) {
			if (price.intValue() <= 1) {
				if (!(strWalletName.endsWith("s")) && !(strWalletName.endsWith("S"))) //ends by S
				{
					// gets reward points label from the wallet name
					rewards = "Confirm Redemption of <b>" + price.intValue() + "</b> " + strWalletName + "";
				} else {
					rewards = "Confirm Redemption of <b>" + price.intValue() + "</b> " + strSingularLabel + "";
				}

			} else {
				rewards = "Confirm Redemption of <b>" + price.intValue() + "</b> " + strWalletName + "";
			}
		}


		// The "@0" test picks the color resource for the Proceed button, as it does for the grid's
		// redeem buttons.
		if (activeButtonColor.equals("@0")) {
			proceedbutton.setBackgroundResource(R.color.titlebar_background_color1);
		} else {
			proceedbutton.setBackgroundResource(R.color.reward_active_button_color);
		}


		title.setText(Html.fromHtml(rewards));
		// Click listener to Proceed to order for on card rewards type
		proceedbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (selectedItem.getItemType().equals("ON_CARD_REWARD")) {
					// Assigned directly to mTask, replacing whatever reference the slot held.
					mTask = new ExecuteSaleForAccount(selectedItem, itemPosition).execute();
				} else {
					showShippingAddressDialog(selectedItem, itemPosition);
				}
			}
		});
		// clixk listener for the cancel/Cancel button
		dontbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetRedeemViewBg(itemPosition);
				dialog.dismiss();
			}
		});

		dialog.show();

	}
	/**
	 * Holds the shipping form dialog, so ExecuteSaleForAccount can dismiss it once the sale reply
	 * arrives.
	 */
	AlertDialog dialog;

	/**
	 * This method fills the fetched user information
	 * into the Edit texts
	 *
	 * Shipping address received card type rewards
	 * like T shirt, cd etc..
	 */
	private void showShippingAddressDialog(final RewardItemConfig selectedItem, final int itemPosition) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.shipping_address_layout, null);
		builder.setView(dialogView);
		// Stored in the field rather than a local, so the sale task can close the form.
		dialog = builder.create();
		dialog.setCancelable(false);
		// The window is resized when the soft keyboard appears, so the lower fields and buttons
		// stay reachable.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


		Button btnPlaceOrder = dialogView.findViewById(R.id.btnPlaceOrder);
		Button btnCancel = dialogView.findViewById(R.id.btnCancel);

		// Spinner and field initialization


		stateSpinner = dialogView.findViewById(R.id.stateSpinner);
		// The form's fields are kept in activity fields because setContactInfo, setAddressInfo and
		// filluserinfo read them after this method returns.
		countrySpinner = dialogView.findViewById(R.id.countrySpinner);
		etFullName = dialogView.findViewById(R.id.etFullName);
		etAddress1 = dialogView.findViewById(R.id.etAddressOne);
		etAddress2 = dialogView.findViewById(R.id.etAddressTwo);
		layoutstateSpinner = dialogView.findViewById(R.id.layoutstateSpinner);
		layoutcountrySpinner = dialogView.findViewById(R.id.layoutcountrySpinner);
		etPostalCode = dialogView.findViewById(R.id.etPostalCode);
		etEmailAddress = dialogView.findViewById(R.id.etEmailAddress);
		etPhone = dialogView.findViewById(R.id.etPhone);
		etCity = dialogView.findViewById(R.id.etCity);
		TextView tvShippingDescription = dialogView.findViewById(R.id.tvShippingDescription);


		// Rounded backgrounds for the shipping fields
		etFullName.setBackgroundResource(R.drawable.shipping_fields_soft_corners);
		etAddress1.setBackgroundResource(R.drawable.shipping_fields_soft_corners);
		etAddress2.setBackgroundResource(R.drawable.shipping_fields_soft_corners);
		etCity.setBackgroundResource(R.drawable.shipping_fields_soft_corners);
		etPostalCode.setBackgroundResource(R.drawable.shipping_fields_soft_corners);
		etEmailAddress.setBackgroundResource(R.drawable.shipping_fields_soft_corners);
		etPhone.setBackgroundResource(R.drawable.shipping_fields_soft_corners);
		layoutstateSpinner.setBackgroundResource(R.drawable.shipping_fields_soft_corners);
		layoutcountrySpinner.setBackgroundResource(R.drawable.shipping_fields_soft_corners);

		final String itemDescription = selectedItem.getLabel();

		// The item label is interpolated into the form's heading.
		tvShippingDescription.setText("Please confirm or edit shipping information below for your " + itemDescription + " reward:");

		if (activeButtonColor.equals("@0")) {
			btnPlaceOrder.setBackgroundResource(R.color.titlebar_background_color1);
		} else {
			btnPlaceOrder.setBackgroundResource(R.color.reward_active_button_color);
		}

		// The dialog is shown before its listeners and spinner contents are set; all of these are
		// set in the same method before the UI can handle a tap.
		dialog.show();

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetRedeemViewBg(itemPosition);
				dialog.dismiss();

			}
		});

		btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// This array and validationMessage are parallel, matched by index; Address 2 is
				// left out, so it is the only optional field.
				int[] editTextID = {
						etFullName.getId(),
						etAddress1.getId(),
						etCity.getId(),
						etPostalCode.getId(),
						stateSpinner.getId(),
						countrySpinner.getId(),
						etEmailAddress.getId(),
						etPhone.getId()};

				String[] validationMessage = {"Full Name is required",
						"address1 is required", "City is required",
						"Postal Code is required", "State is required",
						"Country required", "Email Address is required", "Phone is required"};

				// An empty string means that every field passed, e.g. with the name and city blank
				// it returns "Full Name is required\nCity is required".
				String errorMessage = requiredFieldValidation(editTextID, validationMessage, dialogView);

				if (errorMessage.equals("") || errorMessage == null) {

					// The form stays open while the sale runs; the sale task closes it when a
					// reply arrives, and on an error it stays open so the user can retry.
					mTask = new ExecuteSaleForAccount(selectedItem, itemPosition).execute();
				} else {
					AppUtil.showToast(RewardYourself.this, errorMessage, false);
				}
			}
		});

		// The spinners are filled here, before filluserinfo searches them for the user's saved
		// state and country.
		AppUtil.addDummyFirstEntryToState(RewardYourself.this,
				stateSpinner, R.string.prompt_state,
				R.array.stateProvince_array, "", "");
		AppUtil.addDummyFirstEntryToCountry(RewardYourself.this, countrySpinner, R.string.prompt_country,
				R.array.country_array, "", "");

		ImageView ivStateSpinner = dialogView.findViewById(R.id.imgview_state);
		ivStateSpinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.hideKeyboard(v, getApplicationContext());
				stateSpinner.performClick(); // to open the spinner list
			}
		});

		ImageView ivCountrySpinner = dialogView.findViewById(R.id.imgView_contry);
		ivCountrySpinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.hideKeyboard(v, getApplicationContext());

				countrySpinner.performClick(); // to open the spinner list
			}
		});

		//spinner touch listener

		stateSpinner.setOnTouchListener(new View.OnTouchListener() {
			// Hide the keyboard when the spinner is touched

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the keyboard is hidden and the list is
				// opened by this listener instead of by the spinner's own handling.
				AppUtil.hideKeyboard(v, getApplicationContext());

				stateSpinner.performClick(); // to open the spinner list

				return true;
			}
		});

		//spinner touch listener

		countrySpinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppUtil.hideKeyboard(v, getApplicationContext());

				countrySpinner.performClick(); // to open the spinner list

				return true;
			}
		});

		/**
		 * This method call fills the Contact Info
		 * and Address info from the fetched
		 * user information
		 */
		filluserinfo();
	}

	/**
	 * Restores the active style of the cell at itemPosition. It looks up the grid child for that
	 * position and does nothing when the cell is not among the current children.
	 */
	private void resetRedeemViewBg(int itemPosition) {
		View cell;
		// Converts a list position to a child index, e.g. item 6 with the fourth item as the first
		// visible one gives child 2; getChildAt returns null for an index outside the children.
		cell = grid.getChildAt(itemPosition - grid.getFirstVisiblePosition());
		if (cell == null) {
			return;
		}
		TextView v = (TextView) cell.findViewById(R.id.tvRedeemPoints);
		v.setTextColor(getResources().getColor(R.color.titlebar_text_color));
		if (activeButtonColor.equals("@0")) {
			v.setBackgroundResource(R.drawable.rectangle_shape_button);
		} else {
			v.setBackgroundResource(R.drawable.rectangle_shape_active_button);
		}
	}

	/**
	 * Prefills the shipping form from userInfo, leaving it blank when no profile has loaded.
	 * Missing text fields become empty strings.
	 */
	private void filluserinfo() {
		if (userInfo != null) {
			if (userInfo.getFields() != null) {
				// Joins first and last name with one space, e.g. "Ann" and "Lee" give "Ann Lee";
				// with only a last name, no leading space is added.
				etFullName.setText((userInfo.getFields().getFirstName() != null ? userInfo.getFields().getFirstName() + " " : "") + (userInfo.getFields().getLastName() != null ? userInfo.getFields().getLastName() : ""));
				etAddress1.setText(userInfo.getFields().getAddress1() != null ? userInfo.getFields().getAddress1() : "");
				etAddress2.setText(userInfo.getFields().getAddress2() != null ? userInfo.getFields().getAddress2() : "");
				etCity.setText(userInfo.getFields().getCity() != null ? userInfo.getFields().getCity() : "");
				etPostalCode.setText(userInfo.getFields().getPostalCode() != null ? userInfo.getFields().getPostalCode().toString() : "");
				etEmailAddress.setText(userInfo.getFields().getEmail() != null ? userInfo.getFields().getEmail().toString() : "");
				// The mobile number takes precedence, then the other phone number, then an empty
				// string.
				etPhone.setText(userInfo.getFields().getMobilePhone() != null ? userInfo.getFields().getMobilePhone() : (userInfo.getFields().getPhone() != null ? userInfo.getFields().getPhone() : ""));
			}
			try {
				if (userInfo.getFields().getStateProvince() != null) {
					int s = 0;
					// The last matching entry wins and no match leaves position 0, the first
					// entry; this compares the item object itself, while the country loop below
					// compares its toString.
					for (int i = 0; i < stateSpinner.getCount(); i++) {
						if (stateSpinner.getItemAtPosition(i).equals(userInfo.getFields().getStateProvince())) {
							s = i;
						}

					}
					stateSpinner.setSelection(s);

				} else {
					stateSpinner.setSelection(0);
				}
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
			try {
				if (userInfo.getFields().getCountry() != null) {
					int c = 0;
					for (int i = 0; i < countrySpinner.getCount(); i++) {
						if (countrySpinner.getItemAtPosition(i).toString().equals(userInfo.getFields().getCountry())) {
							c = i;
						}

					}
					countrySpinner.setSelection(c);

				} else {
					countrySpinner.setSelection(0);
				}
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			} catch (Exception e) {
				Log.e("", e + "");
			}
		}
	}




	/**
	 * Field validation method: if the entered inputs are empty
	 * returns the validation message
	 *
	 * @param editTextID        integer array of ID of views which are to be validated
	 * @param validationMessage String array of validation messages
	 * @param view              to access the views
	 * @return  string of validation messages
	 */
	public String requiredFieldValidation(int[] editTextID,
										  String[] validationMessage, View view) {
		String errorString = "";
		// Checks each view by id in order and appends its message when the view is empty; views
		// that are neither EditText nor Spinner are skipped.
		for (int i = 0; i < editTextID.length; i++) {
			View v = view.findViewById(editTextID[i]);
			if (v instanceof EditText) {
				EditText edittext = (EditText) v;
				//Edittext validations

				if (edittext.getText().toString() == null
						|| edittext.getText().toString().equals("")) {

					// The first message is added without a separator and each later one after a
					// newline.
					if (errorString == "") {
						errorString = errorString + validationMessage[i];
					} else {
						errorString = errorString + "\n" + validationMessage[i];
					}
				}
			} else if (v instanceof Spinner) {
				Spinner editSpinner = (Spinner) v;
				//Spinner validations
				if (editSpinner.getSelectedItemPosition() == 0) {
					if (errorString == "") {
						errorString = errorString + validationMessage[i];
					} else {
						errorString = errorString + "\n" + validationMessage[i];
					}
				}
			}
		}
		return errorString;
	}


	/**
	 * Builds the shipping address from the form; state and country are the text of the selected
	 * spinner entries, so it must run after the form has been built and validated.
	 */
	public Address setAddressInfo() {
		Address address = new Address();
		address.setAddress1(etAddress1.getText().toString());
		address.setAddress2(etAddress2.getText().toString());
		address.setCity(etCity.getText().toString());
		address.setCountry(countrySpinner.getItemAtPosition(countrySpinner.getSelectedItemPosition()).toString());
		address.setStateProvince(stateSpinner.getItemAtPosition(stateSpinner.getSelectedItemPosition()).toString());
		address.setPostalCode(etPostalCode.getText().toString());
		address.setPhone(etPhone.getText().toString());
		return address;

	}

	/**
	 * Builds the contact from the form; the full name is split into first and last name by
	 * fullNameSeperation.
	 */
	private Contact setContactInfo() {
		Contact cont = new Contact();
		String[] name = fullNameSeperation(etFullName.getText().toString());
		cont.setFirstName(name[0]);
		cont.setLastName(name[1]);
		cont.setEmail(etEmailAddress.getText().toString());
		cont.setPhone(etPhone.getText().toString());
		return cont;
	}

	/**
	 * To seperate the First Name and Last Name from Full Name
	 * @param fullName
	 * @return
	 */
	private String[] fullNameSeperation(String fullName) {
		// Splits on single spaces; "Ann Lee" gives ["Ann", "Lee"] and "Cher" gives ["Cher", ""].
		// With more than two words, all words after the first are joined with no separator.
		String[] fullname = fullName.split(" ");
		String[] name = new String[2];
		String lname = "";
		if (fullname.length > 1) {
			for (int i = 0; i < fullname.length; i++) {
				if (i == 0) {
					name[0] = fullname[i];
				} else {
					lname += fullname[i];
				}
			}
			name[1] = lname;
		} else {
			name[0] = fullname[0];
			name[1] = "";
		}
		return name;

	}

	@Override
	public void onResume() {
		super.onResume();
		currentPosition = -1;
		if(getResources().getBoolean(R.bool.is_bottombar_rewards_button_enabled)) {
			if (select != null) {
				select.setPressed(true);
			}
		}
		// Each resume queues a reload of the whole chain; if a task is already running, the new
		// one stays in the queue.
		mQ.add(new RewardYourself.RetrieveAccountInformation());
		runQueue();

	}

	/**
	 * Inorder to save instance of JalvivioAPI so as to avoid null pointer
	 * exceptions
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreate can put the API object back into the static after the activity is
		// recreated.
		outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
	}

	// Keep the view in portrait mode
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Runs on every configuration change and requests portrait each time.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Orders rewards by ascending numeric price, e.g. "50" before "100", which plain string order
	 * would reverse. If either price is null, the pair counts as equal; a non-numeric price makes
	 * Double.valueOf throw.
	 */
	public class ListComparator implements Comparator<RewardItemConfig> {

		@Override
		public int compare(RewardItemConfig a, RewardItemConfig b) {
			if (a.getPrice() != null && b.getPrice() != null) {
				Double aPrice = Double.valueOf(a.getPrice());
				Double bPrice = Double.valueOf(b.getPrice());
				if (aPrice.compareTo(bPrice) < 0) {
					return -1;
				} else if (aPrice.compareTo(bPrice) > 0) {
					return 1;
				}
			}
			return 0;
		}
	}
	@Override
	public void onBackPressed() {
		setRefreshAction = true;
		if(mTask != null) {
			// Cancelling makes the task's onCancelled hide its dialog and clear mTask before the
			// activity closes.
			mTask.cancel(true);
		}
		super.onBackPressed();
	}
}
