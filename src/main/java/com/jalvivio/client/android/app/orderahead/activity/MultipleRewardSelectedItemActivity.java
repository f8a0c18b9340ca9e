/*
 * Lists the loyalty rewards that can go on the current basket and lets the user choose, remove and
 * apply them. onCreate finds and sizes the views from the screen size, then functionality() loads
 * the list in one of two ways. With the open-dining flag it first gets an authorization grant and
 * then asks for the applicable rewards. Otherwise it asks for the loyalty schemes. Every network
 * reply comes back through onResponse or onError, keyed by a tag string, and each reply picks the
 * next request. The apply button deletes deselected rewards first, counts their replies, then
 * applies the selected rewards, validates the basket and opens BasketActivity.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.MultipleRewardSelectedItemListAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.json.RewardItemJSON;
import com.jalvivio.client.android.app.orderahead.api.json.RewardsJSON;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Item;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.RewardItem;
import com.jalvivio.client.android.app.orderahead.api.model.Rewards;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipleRewardSelectedItemActivity extends BaseActivity implements
		View.OnClickListener, NetworkListener {

	public static final String ITEM_LIST_ARG = "ListItemArg";
	public static final String STORE_ARG = "Store";
	/**
	 * Intent extra keys written by start and read in setInitializeViews.
	 */
	private static final String BASKET = "Basket";
	private static final String APP_ID = "app_id";
	/**
	 * The constant's name stands as is; its value is the key for the boolean extra that allows
	 * several rewards.
	 */
	private static final String isAllowMultipleReward = "isAllowMultipleReward";


	/**
	 * Preference key that getBasketId reads on every request.
	 */
	private static final String BASKET_ID = "BasketID";
	private static final String TAG = "Jalvivio";
	private static final String REWARD_ID = "RewardID";
	/*
	 * UI Variables
	 */
	private ProgressDialog mProgressDialog;
	RelativeLayout slideMenuLayout;
	private RelativeLayout rewardItemContainerRelativeLayout;
	private LinearLayout bannerLayout;
	LinearLayout actionButtonsLinearLayout;
	ImageView slideMenuImageView;
	TextView slideMenuTitleTextView;
	ImageView rewardBannerImageView;
	TextView rewardBannerTitleTextView;
	ExpandableListView itemsExpandableListView;
	ImageView newOrderListIconImageView;
	ImageView slideMenuHomeImageView;
	Button applyButtonTextView;
	/**
	 * Static, so every instance shares it. It is read from a boolean resource in onCreate before
	 * functionality chooses between the two request paths.
	 */
	public static boolean isODEnabled = false;
	TextView noRewardsFoundTextView;

	/*
	 * Variables
	 */
	private static final float LETTER_SPACING = 1.2f;
	MultipleRewardSelectedItemListAdapter rewardItemAdapter;
	ArrayList<RewardItem> rewardItems;
	RewardItem rewardItem;

	ArrayList<Rewards> rewards;
	Rewards reward;
	ArrayList<String> references = new ArrayList<String>();
	/**
	 * Flags passed unchanged to the loyalty reward list request.
	 */
	Boolean checkBalance = false;
	Boolean checkRewards = true;
	private CreateBasket createBasket;
	PreferencesManager myPref;
	public static final String PAYABLE_TOTAL = "payableTotal";
	private List<Item> items = new ArrayList<Item>();
	/**
	 * Holds "get_applicable_rewards_od" or "redeem_rewards_od" and tells the grant-success handler
	 * which open-dining request to send next. Nothing resets it, so a later grant reply repeats
	 * the same follow-up.
	 */
	private String CURRENT_API_CALL  = "" ;
	/**
	 * Allows only one guest-token refresh after a failed grant; onError sets it, and a successful
	 * grant clears it.
	 */
	private boolean grantRetried;
	private boolean isGetMultipleRewardsEnabled;
	private Store store;
	/**
	 * Counts delete replies, successes and failures alike, for the current apply round;
	 * deleteRewardCount is the number of deletes sent.
	 */
	private int currentRewardCount;
	private int deleteRewardCount;
	/**
	 * Set from the last reward item kept while parsing the scheme list; fetchApplyRewardRequest
	 * sends it as "membershipid".
	 */
	long membershipId;
	Menu menu;
	int width;
	int height;
	ApiService apiService;
	Dialog gifDialog;
	boolean isgifavailable;
	boolean newDesignEnabled;


	/**
	 * Puts the basket, app id and multiple-reward flag into the intent. The "basketId" extra is
	 * written here, but getBasketId reads preferences instead.
	 */
	public static void start(final Context context, final String basketId, final CreateBasket basket, final String appId, final boolean isMultipleRewardsAllowed) {
		Intent intent = new Intent(context, MultipleRewardSelectedItemActivity.class);
		intent.putExtra("basketId", basketId);
		intent.putExtra(BASKET, basket);
		intent.putExtra(APP_ID, appId);
		intent.putExtra(isAllowMultipleReward, isMultipleRewardsAllowed);

		context.startActivity(intent);

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_selected_item);
		myPref = new PreferencesManager(this);

		    // The screen size must be read before setDynamicValues and the adapter use it.
		    width = getWidth();
		    height = getHeight();

		rewards = new ArrayList<Rewards>();
		rewardItems = new ArrayList<RewardItem>();
		isODEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);

		// This activity is both context and listener, so every reply from apiService arrives in
		// onResponse or onError.
		apiService = new ApiService(this, this,	this.getClass().getSimpleName());

		// Order matters: views must be found before they are sized and wired, and functionality
		// runs last because it uses the views, the basket and the gif dialog set up here.
		setInitializeViews();
		setDynamicValues();
		setOnClickListeners();
		updateFontUI();
		functionality();
	}

	private void setInitializeViews() {
		slideMenuLayout = findViewById(R.id.slideMenuLayout);
		slideMenuImageView = findViewById(R.id.slideMenuImageView);
		slideMenuTitleTextView = findViewById(R.id.slideMenuTitleTextView);
		rewardBannerImageView = findViewById(R.id.rewardBannerImageView);
		rewardBannerTitleTextView = findViewById(R.id.rewardBannerTitleTextView);
		itemsExpandableListView = findViewById(R.id.itemsExpandableListView);
		newOrderListIconImageView = findViewById(R.id.newOrderListIconImageView);
		slideMenuHomeImageView = findViewById(R.id.slideMenuHomeImageView);
		actionButtonsLinearLayout = findViewById(R.id.actionButtonsLinearLayout);
		bannerLayout = findViewById(R.id.bannerLayout);
		applyButtonTextView = findViewById(R.id.applyButtonTextView);
		noRewardsFoundTextView = findViewById(R.id.noRewardsFoundTextView);
		rewardItemContainerRelativeLayout = findViewById(
				R.id.rewardItemContainerRelativeLayout);

		slideMenuTitleTextView.setText(getString(R.string.reward_text));
		slideMenuImageView.setVisibility(View.GONE);
		slideMenuHomeImageView.setVisibility(View.VISIBLE);
		// The basket passed in by start; getRewardsListOD uses its applied rewards to pre-check
		// matching items.
		createBasket = (CreateBasket) (getIntent().getSerializableExtra(
				BASKET));
		isGetMultipleRewardsEnabled = getIntent().getBooleanExtra(isAllowMultipleReward, false);
		isgifavailable = AppUtil.isGifAvaialble(this);
		newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
		// Built once and reused by createProgressBar and dismissProgressBar.
		gifDialog = AppUtil.showValidSelectionDialog(this);
		slideMenuHomeImageView.requestFocus();
		AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView, getResources().getString(R.string.ada_voice_note_for_home), "button", false);
		AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getResources().getString(R.string.reward_text), "", true);
		AppUtil.setADALabelWithRoleAndHeading(rewardBannerTitleTextView, getResources().getString(R.string.reward_banner_title), "", true);

	}

	private void setDynamicValues() {
		// Local copies shadow the fields and feed the proportional sizes below.
		int height = this.height;
		int width = this.width;
		// Example at 1080x1920: twoPercentage = (int)39.96 = 39, iconDimen = 80, iconMargin =
		// (int)43.008 = 43, buttonHeight = 163, header height = 172, banner image 1920/6 = 320
		// square.
		int twoPercentage = (int) (width * 0.037);
		int iconDimen = (int) (width * 0.0741);
		int iconMargin= (int) (height * 0.0224);
		int buttonHeight = (int) (height * 0.085);

		// Each cast assumes the view's parent layout type in the layout file; a different parent
		// throws ClassCastException.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
		layoutParams.height = (int) (height * 0.0899);
		slideMenuLayout.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams expandableListViewLayoutParams = (RelativeLayout.LayoutParams) itemsExpandableListView.getLayoutParams();
		expandableListViewLayoutParams.setMargins(iconMargin, iconMargin, iconMargin, iconMargin);
		itemsExpandableListView.setLayoutParams(expandableListViewLayoutParams);

		LinearLayout.LayoutParams slideMenuHomeImageViewLayoutParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
		slideMenuHomeImageViewLayoutParams.setMargins(twoPercentage, 0, twoPercentage, 0);
		slideMenuHomeImageViewLayoutParams.width=iconDimen;
		slideMenuHomeImageViewLayoutParams.height=iconDimen;
		slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageViewLayoutParams);

		LinearLayout.LayoutParams applyButtonTextViewLayoutParams = (LinearLayout.LayoutParams) applyButtonTextView.getLayoutParams();
		applyButtonTextViewLayoutParams.height= buttonHeight;
		applyButtonTextView.setLayoutParams(applyButtonTextViewLayoutParams);

		LinearLayout.LayoutParams imageViewLayoutParams = (LinearLayout.LayoutParams) rewardBannerImageView.getLayoutParams();
		imageViewLayoutParams.height= height/6;
		imageViewLayoutParams.width=imageViewLayoutParams.height;
		imageViewLayoutParams.setMargins(0,2*iconMargin,0,0);
		rewardBannerImageView.setLayoutParams(imageViewLayoutParams);

		LinearLayout.LayoutParams rewardBannerTitleTextViewParam = (LinearLayout.LayoutParams) rewardBannerTitleTextView.getLayoutParams();
		rewardBannerTitleTextViewParam.setMargins(iconMargin,iconMargin/2,iconMargin,2*iconMargin);
		rewardBannerTitleTextView.setLayoutParams(rewardBannerTitleTextViewParam);
		rewardBannerTitleTextView.setGravity(Gravity.CENTER);
	}

	private void setOnClickListeners() {
		slideMenuHomeImageView.setOnClickListener(this);
		applyButtonTextView.setOnClickListener(this);

	}

	/**
	 * When offline, this only shows a toast and leaves the adapter null; onClick checks for that
	 * null and calls this method again.
	 */
	private void functionality() {
		if (Utils.isNetworkAvailable(this)) {

			// The parsers fill this same rewardItems list and then call notifyDataSetChanged on
			// the adapter.
			rewardItemAdapter = new MultipleRewardSelectedItemListAdapter(this,
					rewardItems, isGetMultipleRewardsEnabled, width, height);
			itemsExpandableListView.setAdapter(rewardItemAdapter);
			// The empty view is hidden at once so it doesn't flash before the reply arrives;
			// updateRewardImageVisibility hides the banner while the adapter is empty.
			itemsExpandableListView.setEmptyView(noRewardsFoundTextView);
			noRewardsFoundTextView.setVisibility(View.GONE);
			updateRewardImageVisibility();

			// The open-dining path needs a fresh grant first. The grant-success case in onResponse
			// reads CURRENT_API_CALL and then sends the applicable-rewards request.
			if(isODEnabled){
				CURRENT_API_CALL  = "get_applicable_rewards_od" ;

				createProgressBar();
				apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),myPref.getStringValue("emailaddress"));
			} else{

				createProgressBar();
				// Reply comes back as "get_loyalty_schemes_tag" and is parsed by
				// getLoyaltyRewardsList.
				apiService.makeLoyaltyRewardListRequest(Utils.getAuthToken(this), checkBalance, checkRewards, getBasketId());
			}
		} else {
			Toast.makeText(getApplicationContext(),
					getString(R.string.no_internet_text), Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Reply tag is "post_suggest_list_tag"; success only dismisses the progress indicator.
	 */
	public void postAddToBasketRequest(JSONObject jsonObject) {
		if (Utils.isNetworkAvailable(this)) {
			 createProgressBar();
			apiService.postMayWeSuggestItemRequest(ApiBase.APP_API_KEY, jsonObject,getBasketId());
		} else
			Utils.showInternetConnectionAlertMsg(this);
	}

	/**
	 * Shows the gif dialog when the new design and gif support are both on; otherwise shows a
	 * ProgressDialog, created when none exists. A RuntimeException from showing is caught and
	 * printed so the request still goes ahead.
	 */
	private void createProgressBar() {
		if(newDesignEnabled && isgifavailable) {
			if(gifDialog!=null) {
				gifDialog.show();
			}
		}else{
			try {
				if (mProgressDialog == null) {
					mProgressDialog = Utils.showProgressDialog(this,
							R.string.loading_title_label,
							R.string.loading_text_label);
					mProgressDialog.setCancelable(false);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.show();
				} else
					mProgressDialog.show();
			}catch(RuntimeException re) {
				re.printStackTrace();
			}
			}
		}

	/**
	 * Nulling the dialog after dismissing means the next createProgressBar builds a new one.
	 */
	private void dismissProgressBar() {
		if(newDesignEnabled && isgifavailable){
			if(gifDialog!=null && gifDialog.isShowing()) {
				gifDialog.dismiss();
			}
		}else {
			try {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			} catch (RuntimeException re) {
				re.printStackTrace();
			}
		}
	}

	private void updateFontUI() {
		if(getResources().getBoolean(R.bool.is_letter_spacing_applied)){
			slideMenuTitleTextView.setTextScaleX(LETTER_SPACING);
		}
		Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE,
				slideMenuTitleTextView, applyButtonTextView);
		Utils.convertTextViewFont(this,
				Utils.SUB_HEADLINES_BOLD_FONT_TYPE, noRewardsFoundTextView);
		Utils.convertTextViewFont(this,
				Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,
				rewardBannerTitleTextView);
	}

	/**
	 * Builds {"membershipid": id, "references": [selected references]}. It shows no progress
	 * itself; callers do that. The reply "put_apply_rewards_tag" leads to basket validation.
	 */
	private void fetchApplyRewardRequest() {

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("membershipid", membershipId);

			JSONArray arr = new JSONArray();
			// If getSelectedItem returns null, the loop throws, the catch below swallows it, and
			// the request is still sent without "references".
			for(String reference : rewardItemAdapter.getSelectedItem()){
				arr.put(reference);
			}
			jsonObj.put("references",arr);


		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Log.e("jsonObj", ""+jsonObj);
		apiService.makeApplyRewardsRequest(ApiBase.APP_API_KEY,getBasketId(),jsonObj);

	}

	/**
	 * Uses the grant chain again; on grant success onResponse sends the selected open-dining
	 * references for redemption.
	 */
	private void applyRewardsOpenDiningRequest(){
		CURRENT_API_CALL  = "redeem_rewards_od" ;
		createProgressBar();
		apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),myPref.getStringValue("emailaddress"));

	}

	// Applies the selected rewards once every pending delete request has been answered
	private void makeApplyRewards() {

		// Equal counts mean every delete sent this round has answered. With 2 deletes, the first
		// reply gives 1 != 2 and nothing is applied; the second reply gives 2 == 2 and applies the
		// selection.
		if(currentRewardCount == deleteRewardCount && rewardItemAdapter.getSelectedItem() != null && !rewardItemAdapter.getSelectedItem().isEmpty()) {

			Log.d(TAG,""+" Apply reward ");
			fetchApplyRewardRequest();
		}
	}

	/**
	 * The adapter's isEmpty decides whether the banner shows.
	 */
	private void updateRewardImageVisibility() {
		if(rewardItemAdapter.isEmpty()) {
			bannerLayout.setVisibility(View.GONE);
		}else {
			bannerLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {

		int viewId = view.getId();
		if (viewId == R.id.slideMenuHomeImageView) {
			Utils.showHomeScreen(this);
		} else if (viewId == R.id.applyButtonTextView) {
			// A null adapter means functionality ran offline, so the list is loaded again instead
			// of applying.
			if (rewardItemAdapter == null) {
				functionality();
			} else if(Utils.isNetworkAvailable(this)) {
				// Counters reset for each round, so replies from an earlier round could make the
				// counts meet early.
				deleteRewardCount = 0;
				currentRewardCount =0;
				// Deletions take priority. One delete request is sent per deselected reward, and
				// applying waits until makeApplyRewards sees every reply counted.
				if (rewardItemAdapter.getDeletedRewardList() !=null && !rewardItemAdapter.getDeletedRewardList().isEmpty()) {
					createProgressBar();
					deleteRewardCount = rewardItemAdapter.getDeletedRewardList().size();

					for (RewardItem item :
							rewardItemAdapter.getDeletedRewardList()) {

						apiService.makeDeleteSelectedRewardsRequest(ApiBase.APP_API_KEY, getBasketId(),""+ item.getRewardId());
					}

				} else if(!isODEnabled && rewardItemAdapter.getSelectedItem() != null && !rewardItemAdapter.getSelectedItem().isEmpty()) {
					currentRewardCount = 0;
					createProgressBar();
					fetchApplyRewardRequest();
				}
				else if(isODEnabled){
					applyRewardsOpenDiningRequest();
				}
				else{
					BasketActivity.start(this, "");
				}

			} else
				Toast.makeText(getApplicationContext(),
						getString(R.string.no_internet_text),
						Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public <T> void onResponse(T response, String tag) {

		Log.e("Success responsee for" +tag, "received");
		switch (tag) {

			case "get_auth_grant_tag":
				// A successful grant ends any retry. The grant is saved to preferences before the
				// follow-up request that needs it.
				grantRetried = false;

				try {
					myPref.setStringValue("saveODAccessToken",
							new JSONObject(response.toString()).getString("authorizationGrant"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if(CURRENT_API_CALL .equalsIgnoreCase("get_applicable_rewards_od")) {

					apiService.getApplicableRewardsinOpenDining(getBasketId());
				}else if(CURRENT_API_CALL .equalsIgnoreCase("redeem_rewards_od")) {
					// Takes the open-dining references from the adapter, called with an empty
					// string.
					Collection<String> refs = rewardItemAdapter.getSelectedRewardforOD("");


					apiService.redeemRewardsinOpenDining(getBasketId(),refs);
				}


				break;
			// Second step of the retry begun in onError: refill the token info, then ask for the
			// grant again.
			case "get_refresh_token_tag":
				try {
					AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(),myPref.getStringValue("emailaddress"));

				break;
			case "get_applicable_rewards_od":
				dismissProgressBar();

				Log.d(TAG,"  apply rewards: list for OD "+ response.toString());
				getRewardsListOD(response,false);
				break;
			case "redeem_rewards_od":
				dismissProgressBar();
				Log.d(TAG,"  redeeem rewards: list for OD "+ response.toString());
				// Redeem success opens the basket without finishing this activity, unlike
				// validation success.
				BasketActivity.start(this, true);
				break;
			case "post_suggest_list_tag":
				dismissProgressBar();

				Log.d(TAG,""+" Posting success rsponse: "+response.toString());
				break;
			case "get_loyalty_schemes_tag":

				Log.d(TAG,""+" get rewards: "+response.toString());
				dismissProgressBar();
				getLoyaltyRewardsList(response, false);
				break;
			case "put_apply_rewards_tag":
				Log.d(TAG,""+" Posting apply rewards: "+response.toString());
				dismissProgressBar();
				getApplyRewardResponse(response,false);
				break;
			case "delete_selected_rewards_tag":
				Log.d(TAG,""+" Delete apply rewards: "+response.toString());
				// Successes count here and failures count in onError, so the round completes
				// either way.
				currentRewardCount++;
				// With nothing left to apply, the last delete answer of the round goes to basket
				// validation instead of applying rewards.
				if(currentRewardCount == deleteRewardCount && (rewardItemAdapter.getSelectedItem() == null || rewardItemAdapter.getSelectedItem().isEmpty())) {
					dismissProgressBar();
					deleteApplyRewards(response, false);
				}
				// Applies only when a selection exists, so at most one of the two paths above runs
				// for the last reply.
				makeApplyRewards();
				break;
			// Validation success opens the basket and finishes this activity.
			case "basket_validate_tag":
				dismissProgressBar();
				BasketActivity.start(this, "");
				finish();

				break;
		}
		// Runs after every tag, so the plain progress dialog closes after any reply, even one that
		// starts a follow-up request. The gif dialog closes only through dismissProgressBar.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

	}

	@Override
	public void onError(Object error, String tag) {
		switch (tag){
			// A failed refresh only clears the retry flag; no message is shown here.
			case "get_refresh_token_tag":
				grantRetried = false;
				break;
			case "get_auth_grant_tag":

				// When the grant fails, a guest token is requested with the stored refresh token.
				// Its response refills the token info and retries the grant request. A grant that
				// fails again after that ends the chain with the error.
				if (!grantRetried) {
					grantRetried = true;
					apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(),AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
				} else {
					grantRetried = false;
					dismissProgressBar();
					Utils.showServiceErrorMessage(this, error);
				}


				break;
			// Open-dining and post failures below close the indicator and show the service error.
			case "redeem_rewards_od":
				dismissProgressBar();
				Utils.showServiceErrorMessage(this, error);

				break;

			case "get_applicable_rewards_od":
				dismissProgressBar();
				Utils.showServiceErrorMessage(this, error);

				break;

			// A failed suggestion load just closes the indicator.
			case"get_suggest_list_tag":
				dismissProgressBar();
				break;
			case"post_suggest_list_tag":
				dismissProgressBar();
				Utils.showServiceErrorMessage(this, error);
				break;
			case"put_apply_rewards_tag":
				dismissProgressBar();
				Utils.showServiceErrorMessage(this, error);
				break;
			// A failed list load dismisses the progress indicator and refreshes the adapter and
			// banner.
			case "get_loyalty_schemes_tag":
				dismissProgressBar();
				rewardItemAdapter.notifyDataSetChanged();
				updateRewardImageVisibility();
				break;
			// A failed delete still counts toward the round so the apply step can run. Unlike
			// success, no basket validation follows when nothing is selected.
			case"delete_selected_rewards_tag":
				Log.d(TAG,""+" Delete apply rewards: failed "+error.toString());
				currentRewardCount++;
				if(rewardItemAdapter.getSelectedItem() == null || rewardItemAdapter.getSelectedItem().isEmpty())
					dismissProgressBar();
				makeApplyRewards();
				Utils.showServiceErrorMessage(this, error);
				break;
			// Validation failure still opens the basket, passing the error as text, and this
			// activity stays open.
			case "basket_validate_tag":
				BasketActivity.start(this, Utils.ConvertObjectToString(this, error) );
				break;

		}



	}



	/**
	 * Parses "schemes". Each scheme becomes a Rewards entry, and its membership.rewards items with
	 * quantityAvailable > 0 are kept. rewardItems is cleared for each scheme whose rewards array
	 * isn't empty, so the list ends up with the last such scheme's items. A missing array throws
	 * inside the try; the adapter is refreshed either way.
	 */
	private void getLoyaltyRewardsList(Object response, boolean isOffline) {
		if (!isOffline) {
			if (!TextUtils.isEmpty(response.toString())) {
				rewards.clear();

				try {
					JSONObject jsonObject = new JSONObject(response.toString());
					Log.e("reward jsonObject", response.toString());
					JSONArray rewardsArray = jsonObject.optJSONArray("schemes");

					if (rewardsArray.length() > 0)
						for (int i = 0; i < rewardsArray.length(); i++) {

							JSONObject jsonObjectReward = rewardsArray.optJSONObject(i);

							Rewards reward = RewardsJSON.fromJSON(jsonObjectReward);
							rewards.add((reward));



							JSONObject membershipJSONObject = jsonObjectReward.optJSONObject("membership");
							JSONArray rewardItemsArray = membershipJSONObject.optJSONArray("rewards");
							List<RewardItem> tempRewardItems = new ArrayList<>();


							if (rewardItemsArray.length() > 0) {

								rewardItems.clear();
								for (int j = 0; j < rewardItemsArray.length(); j++) {
									JSONObject jsonObjectItem = rewardItemsArray
											.optJSONObject(j);

									RewardItem rewardItem = RewardItemJSON
											.fromJSON(jsonObjectItem);

									if(rewardItem.getQuantityAvailable() > 0) {
										tempRewardItems.add(rewardItem);
										// Overwritten by each kept item, so the last kept item's
										// membership is sent.
										membershipId = rewardItem.getMembershipId();
										references.add(String.valueOf(rewardItem.getReference()));
										Log.d("rewardItems", rewardItem.getLabel());


									}
								}



								// A "None" row with reference -1 goes first and is applied only
								// when no real item is applied. Example: A(qty 2, not applied) and
								// B(qty 0) give [None(applied), A].
								if(!tempRewardItems.isEmpty()) {
									RewardItem rewardItem = new RewardItem();
									rewardItem.setLabel("None");
									rewardItem.setReference(-1L);
									rewardItem.setApplied(!doesAnyItemIsApplied(tempRewardItems));
									rewardItems.add(rewardItem);
									rewardItems.addAll(tempRewardItems);
								}

							}
							Log.d("rewardItem", reward.getLabel());
						}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				rewardItemAdapter.notifyDataSetChanged();
				updateRewardImageVisibility();
			}
		}
	}

	/**
	 * The open-dining reply is a top-level array. Items are not filtered by quantity, and rows are
	 * appended to rewardItems without clearing it first.
	 */
	private void getRewardsListOD(Object response, boolean isOffline) {
		if (!isOffline) {
			if (!TextUtils.isEmpty(response.toString())) {
				rewards.clear();

				try {
					JSONArray jsonObject = new JSONArray(response.toString());
					Log.e("reward jsonObject", jsonObject.toString());
					JSONArray rewardsArray = jsonObject ;

					if (rewardsArray.length() > 0)  {

						// This local list shadows the field until it is copied in below.
						List<RewardItem> rewardItems = new ArrayList<>();

						for (int i = 0; i < rewardsArray.length(); i++) {

							JSONObject jsonObjectReward = rewardsArray.optJSONObject(i);
							rewardItems.add(RewardItemJSON
									.fromJSON(jsonObjectReward));
						}

						if(createBasket != null && createBasket.getAppliedRewards()!= null && createBasket.getAppliedRewards().size() > 0)
							for(int i=0;  i < createBasket.getAppliedRewards().size() ; i++){
								RewardItem appliedReward = createBasket.getAppliedRewards().get(i);
								for (RewardItem rewardItem : rewardItems) {
									// Keys match case-insensitively; the first match is marked
									// applied and checked, and the inner search stops there.
									if(rewardItem.getKey().equalsIgnoreCase(appliedReward.getKey())){
										rewardItem.setApplied(true);
										rewardItem.setChecked(true);
										break;
									}
								}
							}

						// As in the scheme parser, a "None" row leads the list; here its key is
						// "None" too.
						if (!rewardItems.isEmpty()){
							RewardItem rewardItem = new RewardItem();
							rewardItem.setLabel("None");
							rewardItem.setReference(-1L);
							rewardItem.setApplied(!doesAnyItemIsApplied(rewardItems));
							rewardItem.setKey("None");
							this.rewardItems.add(rewardItem);

							this.rewardItems.addAll(rewardItems);
						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				rewardItemAdapter.notifyDataSetChanged();
				updateRewardImageVisibility();
			}
		}
	}

	/**
	 * An empty list returns false; the parsers only call this on non-empty lists.
	 */
	private boolean doesAnyItemIsApplied(List<RewardItem> rewardItems) {
		for (RewardItem rewardItem: rewardItems) {
			if(rewardItem.isApplied())
				return true;
		}
		return false;
	}


	/**
	 * A non-empty apply reply starts basket validation; an empty one ends the flow with no further
	 * request.
	 */
	private void getApplyRewardResponse(Object response, boolean isOffline) {
		if (!isOffline) {
			if (!TextUtils.isEmpty(response.toString())) {

				try {
					Log.d("respons",response.toString());

					validateRequest();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}
	}


	/**
	 * Sends {"checkupsell": true}; the reply "basket_validate_tag" opens the basket.
	 */
	public void validateRequest() {

		if (Utils.isNetworkAvailable(this)) {
			createProgressBar();
			JSONObject object = new JSONObject();
			try {
				object.put("checkupsell", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			apiService.makeBasketValidateRequest(getBasketId(), object);
		} else {
			Utils.showInternetConnectionAlertMsg(this);
		}
	}
	/**
	 * Same as getApplyRewardResponse, but reached from the last delete reply when nothing is
	 * selected.
	 */
	private void deleteApplyRewards(Object response, boolean isOffline) {
		if (!isOffline) {
			if (!TextUtils.isEmpty(response.toString())) {

				try {
					Log.d("respons",response.toString());

					validateRequest();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}
	}


	/**
	 * Hides the list and buttons and shows the no-rewards text when the list is null or empty, and
	 * does the reverse otherwise.
	 */
	public void updateEmptyUI() {
		final boolean isEmpty = rewardItems == null || rewardItems.isEmpty();
		rewardItemContainerRelativeLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		actionButtonsLinearLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		noRewardsFoundTextView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}



	/**
	 * Returns the field itself, so callers see later changes made by the parsers.
	 */
	public ArrayList<RewardItem> getRewardItems() {
		return rewardItems;
	}

	/**
	 * Read from preferences at each call, so every request uses the currently stored basket id.
	 */
	public String getBasketId() {
		return myPref.getStringValue(BASKET_ID);
	}


}
