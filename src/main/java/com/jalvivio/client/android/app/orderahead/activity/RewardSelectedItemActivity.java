/*
 * Lists the loyalty rewards that can go on the current basket, lets the user change which are
 * applied, then sends those changes and moves to the basket screen. onCreate binds and sizes the
 * views, then functionality() builds the list adapter and fetches rewards. With open dining
 * enabled it first obtains an authorization grant and then loads the applicable rewards; otherwise
 * it sends the loyalty list request directly. Every server reply arrives in onResponse or onError
 * keyed by a service-type string. CURRENT_API_CALL records which open dining call follows a fresh
 * grant, and deleteRewardCount/currentRewardCount let the apply step wait for the last delete
 * reply.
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
import com.jalvivio.client.android.app.orderahead.adapter.RewardSelectedItemListAdapter;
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
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardSelectedItemActivity extends BaseActivity implements View.OnClickListener, NetworkListener {

  public static final String STORE_ARG = "Store";
  public static final String ITEM_LIST_ARG = "ListItemArg";
  /**
   * Preference key under which getBasketId() reads the basket id used by every basket request.
   */
  private static final String BASKET_ID = "BasketID";
  private static final String REWARD_ID = "RewardID";
  private static final String TAG = "Jalvivio";
  /**
   * Intent extra key for the basket object; start() writes the same literal "Basket" and
   * setInitializeViews reads it back.
   */
  private static final String BASKET = "Basket";
  public static final String PAYABLE_TOTAL = "payableTotal";
  ImageView slideMenuImageView, slideMenuHomeImageView;
  TextView slideMenuTitleTextView, noRewardsFoundTextView;
  ImageView newOrderListIconImageView, rewardBannerImageView;
  TextView rewardBannerTitleTextView;
  ExpandableListView itemsExpandableListView;
  RelativeLayout slideMenuLayout;
  LinearLayout actionButtonsLinearLayout;
  Button applyButtonTextView;
  com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
  Dialog gifDialog;
  RewardSelectedItemListAdapter rewardItemAdapter;
  /**
   * Screen size taken in onCreate; setDynamicValues and the adapter size views as fractions of
   * these.
   */
  int height, width;
  ApiService apiService;
  ArrayList<Rewards> rewards;
  /**
   * The same list object is handed to the adapter in functionality(), so the parsers fill it in
   * place and then call notifyDataSetChanged rather than replacing it.
   */
  ArrayList<RewardItem> rewardItems;
  private static final float LETTER_SPACING = 1.2f;
  ArrayList<String> references = new ArrayList<>();
  /**
   * Sent as "membershipid" in the apply request; getLoyaltyRewardsList overwrites it with each
   * available reward, so it ends up holding the last one's id.
   */
  long membershipId;
  private ProgressDialog mProgressDialog;
  Menu menu;
  /**
   * Passed as-is to the loyalty list request in functionality().
   */
  Boolean checkBalance = false;
  Boolean checkRewards = true;
  private Store store;
  private LinearLayout bannerLayout;
  private RelativeLayout rewardItemContainerRelativeLayout;
  private List<Item> items = new ArrayList<>();
  /**
   * Number of delete requests sent by the last Apply tap; compared with currentRewardCount, which
   * counts their replies, success or failure.
   */
  private int deleteRewardCount;
  private int currentRewardCount;
  RewardItem rewardItem;
  private CreateBasket createBasket;
  /**
   * Static and read from a resource in onCreate; it picks the open dining path for both loading
   * and applying rewards.
   */
  public static boolean isODEnabled;
  boolean newDesignEnabled, isgifavailable;
  /**
   * Set just before an authorization grant request, so the grant reply in onResponse knows whether
   * to load or redeem open dining rewards.
   */
  private String CURRENT_API_CALL = "";
  /**
   * Allows exactly one token refresh after a failed grant before the error is shown; it is reset
   * on a successful grant and on a refresh error.
   */
  private boolean grantRetried;

  /**
   * The basket goes under "Basket", which this activity reads back; in open dining mode its
   * applied rewards mark matching rows as applied.
   */
  public static void start(Context context, String suggestAmount, CreateBasket rewards) {
    Intent intent = new Intent(context, RewardSelectedItemActivity.class);
    intent.putExtra("basketId", suggestAmount);
    intent.putExtra("Basket", rewards);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Views must be bound before the sizing, listener and font steps touch them, and
    // functionality() runs last because it builds the adapter that updateRewardImageVisibility
    // reads.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.reward_selected_item);
    myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
    width = getWidth();
    height = getHeight();
    rewards = new ArrayList<>();
    rewardItems = new ArrayList<>();
    isODEnabled = getResources().getBoolean(R.bool.is_open_dining_enabled);
    apiService = new ApiService(this, this, getClass().getSimpleName());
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
    rewardBannerImageView = (ImageView) findViewById(R.id.rewardBannerImageView);
    rewardBannerTitleTextView = (TextView) findViewById(R.id.rewardBannerTitleTextView);
    itemsExpandableListView = (ExpandableListView) findViewById(R.id.itemsExpandableListView);
    newOrderListIconImageView = (ImageView) findViewById(R.id.newOrderListIconImageView);
    slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
    actionButtonsLinearLayout = (LinearLayout) findViewById(R.id.actionButtonsLinearLayout);
    bannerLayout = (LinearLayout) findViewById(R.id.bannerLayout);
    applyButtonTextView = (Button) findViewById(R.id.applyButtonTextView);
    noRewardsFoundTextView = (TextView) findViewById(R.id.noRewardsFoundTextView);
    rewardItemContainerRelativeLayout = (RelativeLayout) findViewById(R.id.rewardItemContainerRelativeLayout);
    slideMenuTitleTextView.setText(getString(R.string.reward_text));
    slideMenuImageView.setVisibility(View.GONE);
    slideMenuHomeImageView.setVisibility(View.VISIBLE);
    // Stays null when the extra is absent; getRewardsListOD checks for null before reading applied
    // rewards.
    createBasket = (CreateBasket) getIntent().getSerializableExtra(BASKET);
    isgifavailable = AppUtil.isGifAvaialble(this);

    newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
    // Built once and reused by createProgressBar/dismissProgressBar whenever the new design shows
    // a gif loader.
    gifDialog = AppUtil.showValidSelectionDialog(RewardSelectedItemActivity.this);
    slideMenuHomeImageView.requestFocus();
    AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView, getResources().getString(R.string.ada_voice_note_for_home), "button", false);
    AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getResources().getString(R.string.reward_text), "", true);
    AppUtil.setADALabelWithRoleAndHeading(rewardBannerTitleTextView, getResources().getString(R.string.reward_banner_title), "", true);
  }

  /**
   * Setting height, width & margins according to screen size
   */
  private void setDynamicValues() {
    int height = this.height;
    int width = this.width;

    // Sizes are fractions of the screen; for example at 1080x1920, padding18px = 39, menuIconWidth
    // = 80, padding16px = 43, paddingMini = 21, topLayoutHeight = 172 and applyHeight = 163.
    int padding18px = (int) (0.037 * width);
    int menuIconWidth = (int) (0.0741 * width);
    int padding16px = (int) (0.0224 * height);
    int paddingMini = padding16px / 2;
    int topLayoutHeight = (int) (0.0899 * height);
    int applyHeight = (int) (0.085 * height);

    // The casts assume each view's parent is the layout type named here; a different parent in the
    // XML would throw ClassCastException at start-up.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
    params.height = topLayoutHeight;
    slideMenuLayout.setLayoutParams(params);

    RelativeLayout.LayoutParams itemsParams = (RelativeLayout.LayoutParams) itemsExpandableListView.getLayoutParams();
    itemsParams.setMargins(padding16px, padding16px, padding16px, padding16px);
    itemsExpandableListView.setLayoutParams(itemsParams);

    params = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
    params.setMargins(padding18px, 0, padding18px, 0);
    params.width = menuIconWidth;
    params.height = menuIconWidth;
    slideMenuHomeImageView.setLayoutParams(params);

    params = (LinearLayout.LayoutParams) applyButtonTextView.getLayoutParams();
    params.height = applyHeight;
    applyButtonTextView.setLayoutParams(params);

    params = (LinearLayout.LayoutParams) rewardBannerImageView.getLayoutParams();
    // The banner image is a square one sixth of the screen height, 320 px on a 1920 px screen.
    params.height = (this.height / 6);
    params.width = params.height;
    params.setMargins(0, padding16px * 2, 0, 0);
    rewardBannerImageView.setLayoutParams(params);

    params = (LinearLayout.LayoutParams) rewardBannerTitleTextView.getLayoutParams();
    params.setMargins(padding16px, paddingMini, padding16px, padding16px * 2);
    rewardBannerTitleTextView.setLayoutParams(params);
    rewardBannerTitleTextView.setGravity(Gravity.CENTER);
  }

  /**
   * SetOnClickListener for particular views
   */
  private void setOnClickListeners() {

    slideMenuHomeImageView.setOnClickListener(this);
    applyButtonTextView.setOnClickListener(this);
  }

  private void functionality() {
    // The adapter receives the shared rewardItems list, so later parsing is shown after
    // notifyDataSetChanged.
    rewardItemAdapter = new RewardSelectedItemListAdapter(this, rewardItems, width, height);
    itemsExpandableListView.setAdapter(rewardItemAdapter);
    itemsExpandableListView.setEmptyView(noRewardsFoundTextView);
    // Hidden straight after being set as the empty view so the no-rewards text does not appear
    // before the first reply arrives.
    noRewardsFoundTextView.setVisibility(View.GONE);
    updateRewardImageVisibility();
    if (Utils.isNetworkAvailable(RewardSelectedItemActivity.this)) {
      if (isODEnabled) {
        // Recorded before the grant request so the get_auth_grant_tag reply goes on to fetch
        // applicable rewards.
        CURRENT_API_CALL = "get_applicable_rewards_od";
        createProgressBar();
        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
      } else {
        createProgressBar();
        // Its reply arrives as get_loyalty_schemes_tag and is parsed by getLoyaltyRewardsList.
        apiService.makeLoyaltyRewardListRequest(Utils.getAuthToken(this), checkBalance, checkRewards, getBasketId());
      }
    } else {
      Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
    }

  }

  /**
   * Its reply, post_suggest_list_tag, only closes the loader and logs the response.
   */
  public void postAddToBasketRequest(JSONObject object) {
    if (Utils.isNetworkAvailable(RewardSelectedItemActivity.this)) {
      createProgressBar();
      apiService.postMayWeSuggestItemRequest(ApiBase.APP_API_KEY, object, getBasketId());
    } else {
      Utils.showInternetConnectionAlertMsg(RewardSelectedItemActivity.this);
    }
  }

  private void createProgressBar() {
    // Two kinds of loader: the shared gif dialog when the new design has a gif, otherwise a
    // ProgressDialog that is created lazily, cannot be cancelled, and is rebuilt after each
    // dismiss because dismissProgressBar nulls it.
    if (newDesignEnabled && isgifavailable) {
      if (gifDialog != null)
        gifDialog.show();
    } else {
      try {
        if (mProgressDialog == null) {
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

  private void dismissProgressBar() {
    if (newDesignEnabled && isgifavailable) {
      if (gifDialog != null && gifDialog.isShowing())
        gifDialog.dismiss();
    } else {
      try {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
          mProgressDialog.dismiss();
          // Nulled so the next createProgressBar builds a new dialog.
          mProgressDialog = null;
        }
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
  }

  private void updateFontUI() {
    if (getResources().getBoolean(R.bool.is_letter_spacing_applied))
      slideMenuTitleTextView.setTextScaleX(LETTER_SPACING);
    Utils.convertTextViewFont(RewardSelectedItemActivity.this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, applyButtonTextView);
    Utils.convertTextViewFont(RewardSelectedItemActivity.this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, noRewardsFoundTextView);
    Utils.convertTextViewFont(RewardSelectedItemActivity.this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, rewardBannerTitleTextView);
  }

  private void fetchApplyRewardRequest() {

    // Builds {"membershipid": id, "references": [selected references]}; an exception while
    // building is only logged and the request is still sent with whatever was added.
    JSONObject jsonObj = new JSONObject();
    try {
      jsonObj.put("membershipid", membershipId);
      JSONArray arr = new JSONArray();
      for (String obj : rewardItemAdapter.getSelectedItem()) {
        arr.put(obj);
      }
      jsonObj.put("references", arr);
    } catch (Exception e) {
      e.printStackTrace();

    }
    Log.e("jsonObj", "" + jsonObj);
    // Shows no loader of its own; onClick and the delete-reply path have already shown one. Its
    // reply is put_apply_rewards_tag.
    apiService.makeApplyRewardsRequest(ApiBase.APP_API_KEY, getBasketId(), jsonObj);
  }

  private void applyRewardsOpenDiningRequest() {
    // Redeeming needs a fresh grant first; the grant reply then sends the redeem with the selected
    // key.
    CURRENT_API_CALL = "redeem_rewards_od";
    createProgressBar();
    apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

  }

  private void makeApplyRewards() {
    // Applies only once every delete has replied and something is selected; with two deletes, the
    // first reply gives 1 != 2 and is skipped, the second gives 2 == 2 and applies.
    if (currentRewardCount == deleteRewardCount && rewardItemAdapter.getSelectedItem() != null && !rewardItemAdapter.getSelectedItem().isEmpty()) {
      Log.d(TAG, " Apply reward ");
      fetchApplyRewardRequest();
    }
  }


  private void updateRewardImageVisibility() {
    // The banner is hidden while the adapter has no rows.
    if (rewardItemAdapter.isEmpty()) {
      bannerLayout.setVisibility(View.GONE);
    } else {
      bannerLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.slideMenuHomeImageView) {
      Utils.showHomeScreen(this);
    } else if (id == R.id.applyButtonTextView) {
      if (Utils.isNetworkAvailable(RewardSelectedItemActivity.this)) {
        // Counters are reset on each tap so replies from an earlier tap's deletes are not mixed
        // into this one.
        deleteRewardCount = 0;
        currentRewardCount = 0;
        // Deletions come first: when any exist this branch runs in both modes, and the apply or
        // redeem branches below are not reached on this tap.
        if (rewardItemAdapter.getDeletedRewardList() != null && !rewardItemAdapter.getDeletedRewardList().isEmpty()) {
          createProgressBar();
          // Set before the loop so each reply compares against the full number of requests.
          deleteRewardCount = rewardItemAdapter.getDeletedRewardList().size();
          for (RewardItem reward : rewardItemAdapter.getDeletedRewardList()) {
            apiService.makeDeleteSelectedRewardsRequest(ApiBase.APP_API_KEY, getBasketId(), reward.getRewardId() + "");

          }
        } else if (!isODEnabled && rewardItemAdapter.getSelectedItem() != null && !rewardItemAdapter.getSelectedItem().isEmpty()) {
          currentRewardCount = 0;
          createProgressBar();
          fetchApplyRewardRequest();
        } else if (isODEnabled) {
          applyRewardsOpenDiningRequest();
        } else {
          BasketActivity.start(this, "");
        }
      } else {
        Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
      }
    }
  }

  @Override
  public <T> void onResponse(T response, String serviceType) {
    // token responses are not written to the log
    boolean isTokenResponse = "get_auth_grant_tag".equals(serviceType) || "get_refresh_token_tag".equals(serviceType);
    // Token replies are logged with an empty body.
    Log.e("Success responsee for" + serviceType, isTokenResponse ? "" : response.toString());
    switch (serviceType) {

      case "post_suggest_list_tag":
        dismissProgressBar();

        Log.d(TAG, " Posting success rsponse: " + response.toString());
        break;
      case "get_loyalty_schemes_tag":
        Log.d(TAG, " get rewards: " + response.toString());
        dismissProgressBar();
        getLoyaltyRewardsList(response, false);
        break;
      case "put_apply_rewards_tag":
        Log.d(TAG, " Posting apply rewards: " + response.toString());
        dismissProgressBar();
        getApplyRewardResponse(response, false);

        break;
      case "delete_selected_rewards_tag":
        Log.d(TAG, " Delete apply rewards: " + response.toString());

          // Failed deletes are counted in onError too, so the total still reaches
          // deleteRewardCount.
          currentRewardCount++;
          // With nothing selected there is nothing to apply, so the last delete reply closes the
          // loader and starts basket validation once.
          if (currentRewardCount == deleteRewardCount && (rewardItemAdapter.getSelectedItem() == null || rewardItemAdapter.getSelectedItem().isEmpty())) {
            dismissProgressBar();
            deleteApplyRewards(response, false);
          }

        // After the last delete reply this applies the selection when one exists, so exactly one
        // of validation or apply follows that reply.
        makeApplyRewards();

        break;
      case "basket_validate_tag":
        // A validated basket ends this screen: the basket opens and this activity finishes.
        dismissProgressBar();
        BasketActivity.start(RewardSelectedItemActivity.this, "");
        finish();
        break;
      case "get_applicable_rewards_od":
        dismissProgressBar();
        Log.d(TAG, "  apply rewards: list for OD " + response.toString());
        getRewardsListOD(response, false);
        break;
      case "redeem_rewards_od":
        // After redeeming, the basket opens but this activity is not finished.
        dismissProgressBar();
        Log.d(TAG, "  redeeem rewards: list for OD " + response.toString());
        BasketActivity.start(RewardSelectedItemActivity.this, "");
        break;

      case "get_auth_grant_tag":
        // A successful grant clears the retry flag so a later grant failure may refresh once
        // again.
        grantRetried = false;
        try {
          // The grant is saved under "saveODAccessToken"; a reply that fails to parse is logged
          // and the follow-up request is still sent.
          myPref.setStringValue("saveODAccessToken", new JSONObject(response.toString()).getString("authorizationGrant"));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        if (CURRENT_API_CALL.equalsIgnoreCase("get_applicable_rewards_od")) {
          apiService.getApplicableRewardsinOpenDining(getBasketId());
        } else if (CURRENT_API_CALL.equalsIgnoreCase("redeem_rewards_od")) {
          // The "None" row redeems no reward, which takes off those the order held.
          String selectedKey = rewardItemAdapter.getSelectedRewardforOD();
          apiService.redeemRewardsinOpenDining(getBasketId(), selectedKey.equalsIgnoreCase("None")
                  ? Collections.<String>emptyList() : Collections.singletonList(selectedKey));
        }
        break;
      // Second step of the grant retry: the refreshed token info is stored, then the grant is
      // requested again with the new access token.
      case "get_refresh_token_tag":
        try {
          AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
        } catch (JSONException e) {
          e.printStackTrace();
        }
        apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
        break;
    }
    // Closes the classic ProgressDialog after every reply, including intermediate ones such as a
    // grant or the first of several deletes; the gif dialog is not touched here.
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
      mProgressDialog = null;
    }
  }

  @Override
  public void onError(Object error, String serviceType) {

    switch (serviceType) {

      case "get_suggest_list_tag":
        dismissProgressBar();
        break;
      case "post_suggest_list_tag":
        dismissProgressBar();
        Utils.showServiceErrorMessage(RewardSelectedItemActivity.this, error);
        break;
      case "put_apply_rewards_tag":
        dismissProgressBar();
        Utils.showServiceErrorMessage(RewardSelectedItemActivity.this, error);
        break;
      // A failed list load closes the loader and refreshes the list and banner.
      case "get_loyalty_schemes_tag":
        dismissProgressBar();
        rewardItemAdapter.notifyDataSetChanged();
        updateRewardImageVisibility();
        break;
      // A failed delete still counts toward the total; the loader closes here only when nothing is
      // selected, and in that case no validation follows.
      case "delete_selected_rewards_tag":
        Log.d(TAG, " Delete apply rewards: failed " + error.toString());
        currentRewardCount++;
        if (rewardItemAdapter.getSelectedItem() == null || rewardItemAdapter.getSelectedItem().isEmpty()) {
          dismissProgressBar();
        }
        makeApplyRewards();
        Utils.showServiceErrorMessage(RewardSelectedItemActivity.this, error);
        break;

      case "basket_validate_tag":
        // On a validation failure the basket opens with the error text, but this activity stays
        // open and the loader is not dismissed here.
        String errorMsg = Utils.ConvertObjectToString(RewardSelectedItemActivity.this, error);
        BasketActivity.start(RewardSelectedItemActivity.this, errorMsg);
        break;
      case "get_applicable_rewards_od":
        dismissProgressBar();
        Utils.showServiceErrorMessage(RewardSelectedItemActivity.this, error);
        break;
      case "get_auth_grant_tag":
        // The first grant failure requests a guest token using the refresh token, whose reply
        // retries the grant; a second consecutive failure shows the error.
        if (!grantRetried) {
          grantRetried = true;
          apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
        } else {
          grantRetried = false;
          dismissProgressBar();
          Utils.showServiceErrorMessage(RewardSelectedItemActivity.this, error);
        }
        break;
      case "get_refresh_token_tag":
        // Only resets the retry flag, so the loader is not dismissed and no message is shown.
        grantRetried = false;
        break;
      case "redeem_rewards_od":
        dismissProgressBar();
        Utils.showServiceErrorMessage(RewardSelectedItemActivity.this, error);
        break;
    }
  }

  private void getLoyaltyRewardsList(Object response, boolean jsonParse) {
    // Callers always pass jsonParse false, so any non-empty reply is parsed.
    if (!jsonParse && !TextUtils.isEmpty(response.toString())) {
      rewards.clear();
      try {
        JSONObject rewardsJsonObj = new JSONObject(response.toString());
        Log.e("reward jsonObject", response.toString());
        // optJSONArray returns null when "schemes" is missing; the NullPointerException that
        // follows is caught below and the list is refreshed with whatever was parsed.
        JSONArray rewsrdsJsonArray = rewardsJsonObj.optJSONArray("schemes");
        if (rewsrdsJsonArray.length() > 0) {
          Rewards eachReward;
          JSONObject inner, jsonObj;
          for (int position = 0; position < rewsrdsJsonArray.length(); position++) {
            jsonObj = rewsrdsJsonArray.optJSONObject(position);
            eachReward = RewardsJSON.fromJSON(jsonObj);
            rewards.add(eachReward);
            inner = jsonObj.optJSONObject("membership");
            JSONArray rewardItemsInnerArray = inner.optJSONArray("rewards");
            List<RewardItem> listitems = new ArrayList<>();
            if (rewardItemsInnerArray.length() > 0) {
              // Each scheme that has any reward entries clears the list before adding, so it ends
              // up holding only the last such scheme's rows, and stays empty when that scheme has
              // none available.
              rewardItems.clear();
              for (int index = 0; index < rewardItemsInnerArray.length(); index++) {
                RewardItem rewardItem = RewardItemJSON.fromJSON(rewardItemsInnerArray.optJSONObject(index));
                // Rewards with no quantity available are left out of the list.
                if (rewardItem.getQuantityAvailable() > 0) {
                  listitems.add(rewardItem);
                  membershipId = rewardItem.getMembershipId();
                  references.add(String.valueOf(rewardItem.getReference()));
                  Log.d("rewardItems", rewardItem.getLabel());
                }
              }
              if (!listitems.isEmpty()) {
                // The "None" row (reference -1) is placed first and marked applied only when no
                // real reward is; for example, with A not applied and B applied, None is not
                // applied.
                RewardItem rewardItem = new RewardItem();
                rewardItem.setLabel("None");
                rewardItem.setReference(-1);
                rewardItem.setApplied(!doesAnyItemIsApplied(listitems));
                rewardItems.add(rewardItem);
                rewardItems.addAll(listitems);
              }
            }
            Log.d("rewardItem", eachReward.getLabel());
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      rewardItemAdapter.notifyDataSetChanged();
      updateRewardImageVisibility();
    }
  }

  private void getRewardsListOD(Object response, boolean jsonParse) {
    if (!jsonParse && !TextUtils.isEmpty(response.toString())) {
      // Only rewards is cleared; parsed rows are appended to rewardItems.
      rewards.clear();
      try {
        JSONArray jsonRewardsArray = new JSONArray(response.toString());
        Log.e("reward jsonObject", jsonRewardsArray.toString());
        if (jsonRewardsArray.length() > 0) {

          List<RewardItem> listitems = new ArrayList<>();
          for (int index = 0; index < jsonRewardsArray.length(); index++) {
            RewardItem rewardItem = RewardItemJSON.fromJSON(jsonRewardsArray.optJSONObject(index));
            listitems.add(rewardItem);
          }
          // Each reward already on the basket marks the first row with the same key, ignoring
          // case, as applied and checked.
          if (createBasket != null && createBasket.getAppliedRewards() != null && createBasket.getAppliedRewards().size() > 0) {
            for (int index = 0; index < createBasket.getAppliedRewards().size(); index++) {
              for (RewardItem item : listitems) {
                if (item.getKey().equalsIgnoreCase(createBasket.getAppliedRewards().get(index).getKey())) {
                  item.setApplied(true);
                  item.setChecked(true);
                  break;
                }
              }
            }
          }
          if (!listitems.isEmpty()) {
            RewardItem rewardItem = new RewardItem();
            rewardItem.setLabel("None");
            rewardItem.setReference(-1);
            rewardItem.setApplied(!doesAnyItemIsApplied(listitems));
            // The key "None" is what the redeem step in onResponse tests to send an empty reward
            // list.
            rewardItem.setKey("None");
            rewardItems.add(rewardItem);
            rewardItems.addAll(listitems);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      rewardItemAdapter.notifyDataSetChanged();
      updateRewardImageVisibility();
    }
  }

  /**
   * True as soon as one row is applied; an empty list gives false.
   */
  private boolean doesAnyItemIsApplied(List<RewardItem> listitems) {
    for (RewardItem item : listitems) {
      if (item.isApplied())
        return true;
    }
    return false;
  }

  private void getApplyRewardResponse(Object response, boolean jsonParse) {
    // Any non-empty apply reply leads to basket validation; the reply body itself is not read.
    if (!jsonParse && !TextUtils.isEmpty(response.toString())) {
      try {
        Log.d("respons", response.toString());
        validateRequest();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void validateRequest() {
    if (Utils.isNetworkAvailable(RewardSelectedItemActivity.this)) {
      createProgressBar();
      JSONObject params = new JSONObject();
      try {
        // checkupsell is always sent as true; the reply, basket_validate_tag, opens the basket and
        // finishes this screen.
        params.put("checkupsell", true);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      apiService.makeBasketValidateRequest(getBasketId(), params);
    } else {
      Utils.showInternetConnectionAlertMsg(RewardSelectedItemActivity.this);
    }
  }

  private void deleteApplyRewards(Object response, boolean jsonParse) {
    // Reached only after the last delete reply when nothing is selected; like the apply path, it
    // goes on to basket validation.
    if (!jsonParse && !TextUtils.isEmpty(response.toString())) {
      try {
        Log.d("respons", response.toString());
        validateRequest();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void updateEmptyUI() {
    // A null or empty list hides the list container and action buttons and shows the no-rewards
    // text.
    boolean isempty = rewardItems == null || rewardItems.isEmpty();
    rewardItemContainerRelativeLayout.setVisibility(isempty ? View.GONE : View.VISIBLE);
    actionButtonsLinearLayout.setVisibility(isempty ? View.GONE : View.VISIBLE);
    noRewardsFoundTextView.setVisibility(isempty ? View.VISIBLE : View.GONE);
  }

  /**
   * Returns the live list shared with the adapter, so changes made by the caller appear in the
   * list after the next notify.
   */
  public List<RewardItem> getRewardItems() {
    return rewardItems;
  }

  /**
   * Read from preferences rather than the intent, so every request uses the basket id last stored
   * under BASKET_ID.
   */
  public String getBasketId() {
    return myPref.getStringValue(BASKET_ID);
  }

}
