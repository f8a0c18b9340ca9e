/*
 * Shows the user's reward balances in an expandable list, with a picker for switching between
 * saved cards and, in the old reward design, a burst animation the user taps to play before the
 * list appears. onCreate binds the views, sizes them as fractions of the screen and sets fonts,
 * then starts RetrieveAccountInformation, whose result refills balanceArrayList, the list behind
 * rewardListAdapter. Picking another card runs SignInWithExistingCardTask, which can chain
 * RequestAuthGrant, OloSSOLoginTask or SSOLoginTask, and then opens sign-up, prepares a WebView
 * through loadWeb, or refreshes the list. The tasks share the activity's mTask, webView, state and
 * dialog fields, and each picks a card template code from the stored server key.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.Balance;
import com.jalvivio.client.android.api.GuestAuthenticationFields;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.activity.SignUpActivity;
import com.jalvivio.client.android.app.orderahead.ApiService;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.CardNumberRecyclerAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.RewardListAdapter;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.orderahead.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.listeners.RecyclerTouchListener;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.database.PxDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The activity registers itself as click listener on six views, and onClick acts on four of their
 * ids.
 */
public class RewardActivity extends BaseActivity implements View.OnClickListener, NetworkListener {

    private static final String TAG = "Jalvivio";
    /**
     * Holds the most recently started task; tasks set it to null in onCancelled and onPostExecute,
     * and a finishing task may replace it with the next task in a chain.
     */
    private AsyncTask<?, ?, ?> mTask;

    RelativeLayout slideMenuLayout;

    ImageView slideMenuImageView;
    ImageView slideMenuHomeImageView;
    private ImageView rewardDancingImageView;
    ImageView gifImageView;
    private FrameLayout rewardBurstLayout;
    private GifImageView rewardBurstGifImageView;
    private GifDrawable gifRewardBlastResource;
    private MediaController gifRewardBlastMediaController;

    TextView slideMenuTitleTextView, noRewardsFoundTextView, cardNumberTitleTextView;

    RelativeLayout rewardLayout;
    TextView rewardTitleTextView, contentTextView;

    LinearLayout cardNumberLayout, rewardListLayout;

    ImageView downArrowImage;
    LinearLayout expandLayout;
    ExpandableListView rewardListView;
    ArrayAdapter cardNumberAdapter;
    RewardListAdapter rewardListAdapter;
    /**
     * Rows behind rewardListAdapter; updates clear and refill this same list object rather than
     * replacing it, then notify the adapter.
     */
    private List<Balance> balanceArrayList;
    private AccountInformation mAccInfo;
    private ProgressDialog mProgressDialog;
    ProgressDialog mProgressDialogOlo;
    /**
     * Lets loadWeb's page-finished handler do its delayed work only once per loadWeb call, because
     * onPageFinished can fire more than once while a page redirects.
     */
    boolean redirect = false;
    int width, height, contentLayoutTopSpace;
    int screenHeight = 700;
    int check = 0;
    int accountInfoIndex;
    private ApiService apiService;
    PreferencesManager preferencesManager;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    RelativeLayout spinnerLayout;
    /**
     * Receives the WebView state in loadWeb; SignInWithExistingCardTask creates a new bundle
     * before it calls loadWeb, so it is non-null by then.
     */
    Bundle state;
    WebView webView;
    TextView cardNumberValueTextView;
    /**
     * Saved card numbers except the default one, which is removed after being shown in
     * cardNumberValueTextView; recycler click positions index into this list.
     */
    private List<String> printedCardNumber;
    private LinearLayout cardContainerLinearLayout;
    private CardNumberRecyclerAdapter cardNumberRecyclerAdapter;
    private RecyclerView cardNumbersRecyclerView;
    boolean isgifavailable;
    boolean newDesignEnabled;
    Dialog gifDialog;
    /**
     * Read from a boolean resource in onCreate; when false, functionality hides the burst views
     * and shows the list at once.
     */
    private boolean isOldRewardOldDesign;
    /**
     * Set while the burst GIF plays and cleared by the delayed runnable in onClick, so taps during
     * the animation are ignored.
     */
    private boolean isRewardBlastAnimationAlreadyRunning = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        preferencesManager = new PreferencesManager(RewardActivity.this);
        // Width and height are read before any view setup because the reward adapter and
        // setDynamicValues size everything from them.
        width = getWidth();
        height = getHeight();
        isOldRewardOldDesign = getResources().getBoolean(R.bool.is_olo_old_reward_design_enable);
        // The order matters: views are bound first because the later steps read and change their
        // layout params, and functionality runs last so its tasks update views that already exist.
        setInitializeViews();
        setDynamicValues();
        setOnClickListeners();
        changeFontType();
        updatedMenuVisibility();
        functionality();

    }

    /**
     * Binds every view field, prepares the one-shot burst GIF, creates the reward adapter over the
     * still-empty balance list, starts the blinking text and reads the flags and dialog that
     * OloSSOLoginTask uses later.
     */
    private void setInitializeViews() {

        printedCardNumber = new ArrayList<>();
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);

        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);

        rewardLayout = (RelativeLayout) findViewById(R.id.rewardLayout);
        gifImageView = (ImageView) findViewById(R.id.gifImageView);
        rewardBurstLayout = (FrameLayout) findViewById(R.id.rewardBurstLayout);
        rewardBurstGifImageView = findViewById(R.id.rewardBurstGifImageView);
        contentTextView = (TextView) findViewById(R.id.contentTextView);
        rewardTitleTextView = (TextView) findViewById(R.id.rewardTitleTextView);
        rewardLayout.setVisibility(View.VISIBLE);

        cardNumberLayout = (LinearLayout) findViewById(R.id.cardNumberLayout);
        rewardListLayout = (LinearLayout) findViewById(R.id.rewardListLayout);
        cardNumberTitleTextView = (TextView) findViewById(R.id.cardNumberTitleTextView);
        spinnerLayout = (RelativeLayout) findViewById(R.id.spinnerLayout);
        cardNumberValueTextView = (TextView) findViewById(R.id.cardNumberValueTextView);
        expandLayout = (LinearLayout) findViewById(R.id.expandLayout);
        rewardListView = (ExpandableListView) findViewById(R.id.rewardListView);
        cardNumbersRecyclerView = (RecyclerView) findViewById(R.id.cardNumbersRecyclerView);
        cardContainerLinearLayout = (LinearLayout) findViewById(R.id.cardContainerLinearLayout);
        downArrowImage = (ImageView) findViewById(R.id.downArrowImage);
        rewardDancingImageView = (ImageView) findViewById(R.id.rewardDancingImageView);
        noRewardsFoundTextView = (TextView) findViewById(R.id.noRewardsFoundTextView);

        // If the GIF resource cannot be read, the IOException is only printed and
        // gifRewardBlastResource stays null.
        try {
            gifRewardBlastResource = new GifDrawable(getResources(), R.drawable.reward_burst);
            gifRewardBlastMediaController = new MediaController(this);
            gifRewardBlastMediaController.setAnchorView(rewardBurstGifImageView);
            gifRewardBlastResource.setLoopCount(1); // to run the animation once
            Log.d(TAG, " The gif duration: " + gifRewardBlastResource.getDuration());
            // The drawable is set as the view's background; onClick starts it and waits
            // getDuration() milliseconds before hiding it.
            rewardBurstGifImageView.setBackground(gifRewardBlastResource);
        } catch (IOException e) {
            e.printStackTrace();
        }


        balanceArrayList = new ArrayList<>();

        prepareListData();
        // The adapter gets balanceArrayList while it is empty; RetrieveAccountInformation and
        // updateSpinnerUI fill it later.
        rewardListAdapter = new RewardListAdapter(this, balanceArrayList, width, height);

        slideMenuTitleTextView.setText(getString(R.string.reward_title_text));

        // Fades contentTextView from invisible to opaque over 500 ms and back in reverse, forever,
        // so one full blink takes 1000 ms after a 20 ms start offset.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        contentTextView.startAnimation(anim);

        // In OloSSOLoginTask these two flags decide whether gifDialog or mProgressDialogOlo is the
        // dialog to dismiss.
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(this);

        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getString(R.string.reward_title_text), "", true);

    }


    /**
     * Sizes and spaces views as fractions of the screen size captured in onCreate, so the layout
     * scales with the device. Example with width 1080 and height 1920: paddingLeftRight =
     * (int)(1080 × 0.037) = 39, backHomeImageSize = 93, bottomSpace = 307 and spinnerHeight = 115.
     */
    private void setDynamicValues() {

        int paddingLeftRight = (int) (width * 0.037);
        int backHomeImageSize = (int) (width * 0.0864);

        int bottomSpace = (int) (height * 0.16);
        int innerMargin = (int) (width * 0.029);

        // Unlike the other sizes this one is kept in a field; here it sets all four margins of the
        // reward list, 48 px each on a 1920 px tall screen.
        contentLayoutTopSpace = (int) (height * 0.025);
        int space = (int) (height * 0.0149);
        int padding = (int) (height * 0.0139);
        int spinnerHeight = (int) (height * 0.06);
        int cardNumberValueTextViewHeight = (int) (height * 0.05);

        // Each block reads the view's existing params, edits them and sets them back; the cast
        // must match the parent's layout type, so moving a view to another kind of parent in the
        // XML means changing its cast here.
        LinearLayout.LayoutParams slideMenuLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        slideMenuLayoutParams.height = (int) (height * 0.0899);
        slideMenuLayout.setLayoutParams(slideMenuLayoutParams);

        LinearLayout.LayoutParams slideMenuHomeImageViewParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuHomeImageViewParams.setMargins(paddingLeftRight, 0, paddingLeftRight, 0);
        slideMenuHomeImageViewParams.width = backHomeImageSize;
        slideMenuHomeImageViewParams.height = backHomeImageSize;
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageViewParams);

        slideMenuHomeImageView.requestFocus();

        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView, getResources().getString(R.string.ada_voice_note_for_home), "button", false);

        LinearLayout.LayoutParams rewardLayoutParams = (LinearLayout.LayoutParams) rewardLayout.getLayoutParams();
        // This bottom margin keeps the reward area above the lower part of the screen; onClick
        // sets it back to zero when the burst plays.
        rewardLayoutParams.setMargins(0, 0, 0, bottomSpace);
        rewardLayout.setLayoutParams(rewardLayoutParams);

        LinearLayout.LayoutParams rewardListViewParams = (LinearLayout.LayoutParams) rewardListView.getLayoutParams();
        rewardListViewParams.setMargins(contentLayoutTopSpace, contentLayoutTopSpace, contentLayoutTopSpace, contentLayoutTopSpace);
        rewardListView.setLayoutParams(rewardListViewParams);

        LinearLayout.LayoutParams cardNumberLayoutParams = (LinearLayout.LayoutParams) cardNumberLayout.getLayoutParams();
        // space is 1.49% of the height, 28 px on a 1920 px screen, so the top margin is five of
        // these (140 px) and the bottom margin two (56 px).
        cardNumberLayoutParams.setMargins(paddingLeftRight, space * 5, 0, space * 2);
        cardNumberLayout.setLayoutParams(cardNumberLayoutParams);

        LinearLayout.LayoutParams spinnerLayoutParams = (LinearLayout.LayoutParams) spinnerLayout.getLayoutParams();
        spinnerLayoutParams.setMargins(paddingLeftRight, 0, paddingLeftRight, 0);
        spinnerLayoutParams.height = spinnerHeight;
        spinnerLayout.setLayoutParams(spinnerLayoutParams);

        RelativeLayout.LayoutParams cardNumberValueParams = (RelativeLayout.LayoutParams) cardNumberValueTextView.getLayoutParams();
        // The negative bottom margin pulls whatever follows up by padding pixels: on a 1920 px
        // screen padding is 26, so the margin is -26.
        cardNumberValueParams.setMargins(paddingLeftRight, padding, 0, padding * -1);
        cardNumberValueParams.height = cardNumberValueTextViewHeight;
        cardNumberValueTextView.setLayoutParams(cardNumberValueParams);
        cardNumberValueTextView.setPadding(paddingLeftRight, padding / 2, 0, 0);

        LinearLayout.LayoutParams cardContainerParams = (LinearLayout.LayoutParams) cardContainerLinearLayout.getLayoutParams();
        // The left margin is twice the side padding, 78 px at width 1080, and the fixed -10 px top
        // margin pulls the card dropdown up against the field above it.
        cardContainerParams.setMargins(paddingLeftRight*2, -10, paddingLeftRight, 0);
        cardContainerLinearLayout.setLayoutParams(cardContainerParams);

        cardNumberTitleTextView.setPadding(innerMargin, innerMargin, 0, 0);
        // getDimension returns pixels and setTextSize(float) reads its argument as sp, so dividing
        // by density converts back: a 48 px dimension at density 3.0 becomes 16.
        rewardTitleTextView.setTextSize((getResources().getDimension(R.dimen.reward_title_text_size)) / getResources().getDisplayMetrics().density);

        // Lifts the burst layout 358 px off the bottom on a 1920 px tall screen.
        int margin = (int) (height * 0.1866);
        RelativeLayout.LayoutParams rewardBurstLayoutParams = (RelativeLayout.LayoutParams) rewardBurstLayout.getLayoutParams();
        rewardBurstLayoutParams.setMargins(0, 0, 0, margin);
        rewardBurstLayout.setLayoutParams(rewardBurstLayoutParams);
    }

    private void setOnClickListeners() {
        slideMenuImageView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
        gifImageView.setOnClickListener(this);
        rewardDancingImageView.setOnClickListener(this);
        rewardBurstGifImageView.setOnClickListener(this);
        cardNumberValueTextView.setOnClickListener(this);

        // Card rows are handled by a touch listener on the RecyclerView, not by onClick; a tap
        // shows the chosen number, collapses the list and signs in with that card, putting the new
        // task in mTask.
        cardNumbersRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, cardNumbersRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                    Log.d(TAG, " Is clicked ");
                    // position indexes printedCardNumber, which leaves out the default card, so it
                    // matches the tapped row only while the adapter shows that list in the same
                    // order.
                    cardNumberValueTextView.setText(printedCardNumber.get(position));
                    Utils.collapse(cardNumbersRecyclerView);
                    mTask = new SignInWithExistingCardTask(printedCardNumber.get(position)).execute();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    private void changeFontType() {
        // Applies four font styles from Utils to the headline, empty-state, blinking and
        // card-number text views.
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, rewardTitleTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, noRewardsFoundTextView);
        Utils.convertTextViewFont(this, Utils.SAVOYE_FONT_TYPE, contentTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, cardNumberTitleTextView, cardNumberValueTextView);
    }


    private void updatedMenuVisibility() {

        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the card picker: loads the saved cards through the shared API, creating it if
     * needed, shows the default card in cardNumberValueTextView and removes it from
     * printedCardNumber so the dropdown holds only the other cards. Example: cards [A, B, C] with
     * default index 1 show B and leave [A, C]. With a single card the arrow is hidden because
     * nothing remains to pick. An exception while loading is only printed, and the list stays
     * cleared.
     */
    private void updateCardNumberSpinnerUI() {
        Log.d(TAG, " updateCardNumberSpinnerUI ");
        printedCardNumber.clear();
        try {
            if (AppUtil.sPxAPI == null) {
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(this);
            }
            if (AppUtil.sPxAPI != null) {
                printedCardNumber = AppUtil.sPxAPI.getSavedCards(RewardActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        for (String name : printedCardNumber) {
            Map<String, String> datum = new HashMap<String, String>();
            datum.put("card", name);
            data.add(datum);
        }

        int defaultCardPos =  AppUtil.sPxAPI.getDefaultCardIndex(RewardActivity.this);
        if (printedCardNumber != null && !printedCardNumber.isEmpty()) {
            if (printedCardNumber.size() == 1) {
                downArrowImage.setVisibility(View.GONE);
                cardNumberValueTextView.setText(printedCardNumber.get(defaultCardPos));
                printedCardNumber.remove(defaultCardPos);
            } else {
                downArrowImage.setVisibility(View.VISIBLE);
                cardNumberValueTextView.setText(printedCardNumber.get(defaultCardPos));
                printedCardNumber.remove(defaultCardPos);
            }
        }

        // Whatever the card count, the dropdown starts hidden and collapsed with a new adapter
        // over the current list; tapping cardNumberValueTextView opens it.
        cardContainerLinearLayout.setVisibility(View.GONE);
        cardNumberRecyclerAdapter = new CardNumberRecyclerAdapter(getApplicationContext(), printedCardNumber);
        cardNumbersRecyclerView.setAdapter(cardNumberRecyclerAdapter);
        Utils.collapse(cardNumbersRecyclerView);
    }

    private void functionality() {
        // Runs on the thread-pool executor, so it runs next to tasks started with execute(), which
        // share one serial background thread, instead of waiting behind them.
        new RetrieveAccountInformation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        updateCardNumberSpinnerUI();

        prepareListData();
        rewardListView.setAdapter(rewardListAdapter);
        // noRewardsFoundTextView shows whenever the adapter has no rows, including the time before
        // the account result arrives.
        rewardListView.setEmptyView(noRewardsFoundTextView);

        // In the new design the burst step is skipped and the list shows at once; in the old
        // design the runnable in onClick shows the list after the burst.
        if (!isOldRewardOldDesign) {
            rewardLayout.setVisibility(View.GONE);
            rewardBurstGifImageView.setVisibility(View.GONE);
            rewardListLayout.setVisibility(View.VISIBLE);
        }

        Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
        rewardDancingImageView.startAnimation(shakeAnim);
    }

    /**
     * isShown is true only when the view and every ancestor are visible, so a hidden
     * cardContainerLinearLayout counts as collapsed even if the recycler itself is visible.
     */
    private boolean isCardNumberListExpand() {
        return cardNumbersRecyclerView.isShown();
    }

    /**
     * Replaces the reward rows with the given balances in place and notifies the adapter;
     * loadWeb's handler and SignInWithExistingCardTask call it when the home screen is enabled.
     */
    private void updateSpinnerUI(List<Balance> accountInformation) {
        int cardPos = AppUtil.sPxAPI.getDefaultCardIndex(RewardActivity.this);
        balanceArrayList.clear();
        balanceArrayList.addAll(accountInformation);
        rewardListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.slideMenuImageView) {
            onBackPressed();

        } else if (id == R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(RewardActivity.this);

        } else if (id == R.id.rewardDancingImageView) {

            // While a burst is playing, taps return here until the delayed runnable clears the
            // flag.
            if(isRewardBlastAnimationAlreadyRunning) return;

            // Zeroing the bottom margin set in setDynamicValues lets the burst use the whole
            // reward area.
            LinearLayout.LayoutParams rewardLayoutParams = (LinearLayout.LayoutParams) rewardLayout.getLayoutParams();
            rewardLayoutParams.setMargins(0, 0, 0, 0);
            rewardLayout.setLayoutParams(rewardLayoutParams);

            rewardDancingImageView.clearAnimation();
            contentTextView.clearAnimation();
            rewardDancingImageView.setVisibility(View.GONE);
            rewardBurstGifImageView.setVisibility(View.VISIBLE);
            gifImageView.setVisibility(View.GONE);
            contentTextView.setVisibility(View.GONE);
            rewardTitleTextView.setVisibility(View.GONE);
            rewardLayout.setVisibility(View.VISIBLE);

            // The runnable fires after the GIF's own duration, so the list appears as the single
            // loop ends: a 1500 ms GIF shows the list 1500 ms after the tap.
            gifRewardBlastResource.start();
            isRewardBlastAnimationAlreadyRunning = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRewardBlastAnimationAlreadyRunning = false;
                    rewardLayout.setVisibility(View.GONE);
                    rewardBurstGifImageView.setVisibility(View.GONE);
                    rewardListLayout.setVisibility(View.VISIBLE);
                }
            }, gifRewardBlastResource.getDuration());

        } else if (id == R.id.cardNumberValueTextView) {
            // Opening the dropdown also makes its container visible, because
            // isCardNumberListExpand treats a hidden container as collapsed.
            if (isCardNumberListExpand()){
                Utils.collapse(cardNumbersRecyclerView);
            }
            else{
                cardContainerLinearLayout.setVisibility(View.VISIBLE);
                Utils.expand(cardNumbersRecyclerView);
            }
        }
    }

    /*
     * Preparing the list data
     */
    private void prepareListData() {
        // Each call builds new header and child collections and replaces the old ones; children
        // are looked up by the exact header string, so header text and map keys must stay
        // identical.
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Adding header data
        listDataHeader.add("3   Vibe Drinks");
        listDataHeader.add("5   Chips");
        listDataHeader.add("    Coke");

        // Adding child data
        List<String> vibeDrinks = new ArrayList<>();
        vibeDrinks.add("1-Expires on 10/21/2018");
        vibeDrinks.add("2-Expires on 10/21/2018");

        List<String> chips = new ArrayList<>();
        chips.add("The Conjuring");
        chips.add("Despicable Me 2");
        chips.add("Turbo");

        List<String> coke = new ArrayList<>();
        coke.add("2 Guns");
        coke.add("The Smurfs 2");
        coke.add("The Spectacular Now");
        coke.add("The Canyons");
        coke.add("Europa Report");

        listDataChild.put(listDataHeader.get(0), vibeDrinks); // Header, Child data
        listDataChild.put(listDataHeader.get(1), chips);
        listDataChild.put(listDataHeader.get(2), coke);
    }


    /**
     * Creates a new WebView with JavaScript and DOM storage and attaches a client, but loads no
     * page itself; RequestAuthGrant and OloSSOLoginTask later call loadUrl on the webView field.
     * SignInWithExistingCardTask calls this in the same onPostExecute that starts those tasks, and
     * both run on the main thread, so their page loads go into this WebView.
     */
    private void loadWeb(final AccountInformation accountInformation) {
        webView = new WebView(getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Reset so that the first page to finish in this WebView triggers the delayed work.
        redirect = false;

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (!redirect) {
                    redirect = true;


                    // Waits 2500 ms after the first page finishes, then dismisses the
                    // activity-level dialog, which RequestAuthGrant may have left open, and saves
                    // the WebView state into state.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }
                            webView.saveState(state);
                            // With the home screen enabled the reward list is refreshed here;
                            // otherwise the balance screen starts with the saved state, and
                            // CLEAR_TASK together with NEW_TASK clears the current task so Back
                            // does not come back to this screen.
                            if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                                updateSpinnerUI(accountInformation.getRewardBalances());
                            } else {
                                Intent intent1 = new Intent(RewardActivity.this, com.jalvivio.client.android.app.activity.Balance.class);
                                intent1.putExtra("loadWebview", state).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent1);
                            }
                        }
                    }, 2500);
                }

            }
        });
    }

    //Slide animation
    public void slideToTop(View v) {

        // Slides the view up from one full display height below its place to its place over 3000
        // ms, and fillAfter keeps it at the end position; on a 1920 px display it starts 1920 px
        // lower. The local screenHeight hides the field of the same name.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenHeight = displayMetrics.heightPixels;

        TranslateAnimation animation = new TranslateAnimation(
                0.0f, 0.0f, screenHeight, 0.0f);
        animation.setDuration(3000);
        animation.setFillAfter(true);
        v.startAnimation(animation);
        v.setVisibility(View.VISIBLE);

    }

    /**
     * Both NetworkListener callbacks are empty; this screen gets its results through its
     * AsyncTasks.
     */
    @Override
    public void onError(Object error, String tag) {
    }

    @Override
    public <T> void onResponse(T response, String tag) {
    }

    /**
     * Loads account information for the current card and refills the reward list. Its own
     * mProgressDialog field hides the activity's field, so its dialog is separate from the one
     * loadWeb dismisses.
     */
    private class RetrieveAccountInformation extends AsyncTask<Void, Void, Object> {
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = AppUtil.showProgressDialog(RewardActivity.this, com.jalvivio.client.android.app.R.string.loading_title_label, com.jalvivio.client.android.app.R.string.loading_title_label, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // The dialog is shown only while the activity is not finishing, so no dialog is put
            // over a window that is going away.
            if (!RewardActivity.this.isFinishing()) {
                mProgressDialog.show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
        }

        @Override
        protected Object doInBackground(Void... params) {
            Object result = null;
            try {
                // The shared API in AppUtil.sPxAPI is created here if missing; any exception comes
                // back as the result object so that onPostExecute, on the main thread, can branch
                // on its type.
                if (!isCancelled()) {
                    if (AppUtil.sPxAPI == null) {
                        AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(RewardActivity.this);
                    }
                    if (AppUtil.sPxAPI != null) {
                        result = AppUtil.sPxAPI.getAccountInformation(RewardActivity.this);
                    }
                }
            } catch (IOException e) {
                result = e;
            } catch (PxException e) {
                result = e;
            } catch (PxInvalidTokenException e) {
                result = e;
            } catch (Exception e) {
                result = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // When the activity is finishing the result is dropped and the dialog is left as it
            // is.
            if (RewardActivity.this.isFinishing()) {
                return;
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            // Only a PxException is reported, as a long toast; other exceptions end without a
            // message, and any other result is cast to AccountInformation.
            if (result instanceof IOException) {
            } else if (result instanceof PxException) {
                Toast.makeText(RewardActivity.this, ((PxException) result).getMessage(), Toast.LENGTH_LONG).show();
            } else if (result instanceof Exception) {
            } else if (result instanceof PxInvalidTokenException) {
            } else {
                mAccInfo = (AccountInformation) result;
                balanceArrayList.clear();
                balanceArrayList.addAll(mAccInfo.getRewardBalances());
                rewardListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Retrieves an SSO refresh token for the selected card.
     */
    private class SSOLoginTask extends AsyncTask<Void, Void, Void> {

        /**
         * Chosen in onPreExecute from the stored server key; stays null when the key matches none
         * of the first three server URLs.
         */
        private String mCardTemplateCode;

        /**
         * Carries the username and card number that SignInWithExistingCardTask fills in.
         */
        public GuestAuthenticationFields mFields;

        public SSOLoginTask(GuestAuthenticationFields fields) {
            super();
            mFields = fields;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mTask = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Without a connection the task cancels itself before doInBackground starts;
            // onCancelled then runs instead of onPostExecute and clears mTask.
            if (!AppUtil.isConnected(RewardActivity.this)) {
                AppUtil.notConnectedToast(RewardActivity.this);
                cancel(true);
                return;
            }

            // Get card template code from shared prefs
            final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(RewardActivity.this);
            // The stored server key, or the default from resources, is compared with the
            // server_url entries, and the matching index picks the entry at the same index in
            // card_template_code: a key equal to urlValues[1] gives cardTemplateKeys[1]. Both
            // arrays must keep the same order and hold at least three entries.
            String serverKey = sharedPrefs.getString("server_key", getString(R.string.server_selection_default));

            String[] cardTemplateKeys = getResources().getStringArray(R.array.card_template_code);
            String[] urlValues = getResources().getStringArray(R.array.server_url);

            if (serverKey.equals(urlValues[0])) {
                mCardTemplateCode = cardTemplateKeys[0];
            } else if (serverKey.equals(urlValues[1])) {
                mCardTemplateCode = cardTemplateKeys[1];
            } else if (serverKey.equals(urlValues[2])) {
                mCardTemplateCode = cardTemplateKeys[2];
            }

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The client id and secret come from string resources, and the scope string asks
                // for account and user read access; any error is only logged.
                AppUtil.sPxAPI.signInSSO(RewardActivity.this, mCardTemplateCode, mFields, getString(R.string.sso_client_id), getString(R.string.sso_client_secret), "account_read user_read");
            } catch (Exception e) {
                Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mTask = null;
        }
    }

    /**
     * Retrieves an Olo access token and loads the logged-in Olo page with it.
     */
    private class OloSSOLoginTask extends AsyncTask<Void, Void, Object> {

        /**
         * Picked in onPreExecute with the same server-key lookup as in SSOLoginTask.
         */
        private String mCardTemplateCode;
        /**
         * The token from doInBackground; onPostExecute checks this field, so after an error other
         * than PxException it is null.
         */
        private String response;

        public OloSSOLoginTask() {
            super();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // The same design and GIF flags choose the dialog to dismiss in onPostExecute's
            // failure branches, and the dismissed dialog's field is set to null.
            if (newDesignEnabled && isgifavailable) {
                if (gifDialog != null && gifDialog.isShowing()) {
                    gifDialog.dismiss();
                    gifDialog = null;
                }
            } else {
                if (mProgressDialogOlo != null) {
                    mProgressDialogOlo.dismiss();
                    mProgressDialogOlo = null;
                }
            }
            mTask = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(RewardActivity.this)) {
                AppUtil.notConnectedToast(RewardActivity.this);
                cancel(true);
                return;
            }

            // Get card template code from shared prefs
            final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(RewardActivity.this);
            String serverKey = sharedPrefs.getString("server_key", getString(R.string.server_selection_default));

            String[] cardTemplateKeys = getResources().getStringArray(R.array.card_template_code);
            String[] urlValues = getResources().getStringArray(R.array.server_url);

            if (serverKey.equals(urlValues[0])) {
                mCardTemplateCode = cardTemplateKeys[0];
            } else if (serverKey.equals(urlValues[1])) {
                mCardTemplateCode = cardTemplateKeys[1];
            } else if (serverKey.equals(urlValues[2])) {
                mCardTemplateCode = cardTemplateKeys[2];
            }

        }

        @Override
        protected Object doInBackground(Void... arg0) {
            Object object = null;
            try {
                // Asks for an access token for the chosen template code; a PxException becomes the
                // result, and other exceptions are only logged, which leaves the result null.
                response = AppUtil.sPxAPI.oloSSoAccessTokenNewFlow(RewardActivity.this, mCardTemplateCode);
                object = response;
            } catch (PxException e) {
                object = e;
            } catch (Exception e) {
                Log.e(toString(), "Exception thrown while trying to get SSO refresh token", e);
            }
            return object;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            mTask = null;
            if (result instanceof PxException) {
                if (newDesignEnabled && isgifavailable) {
                    if (gifDialog != null && gifDialog.isShowing()) {
                        gifDialog.dismiss();
                        gifDialog = null;
                    }
                } else {
                    if (mProgressDialogOlo != null) {
                        mProgressDialogOlo.dismiss();
                        mProgressDialogOlo = null;
                    }
                }
                Toast.makeText(getApplicationContext(), ((PxException) result).getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // On success the token is stored and sent as an extra request header while loading
                // the logged-in URL into the WebView that loadWeb created; a null token only
                // closes the dialog.
                if (response != null) {
                    AppUtil.updateOloAccessToken(RewardActivity.this, response);
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("X-Olo-ExternalToken", response);
                    webView.loadUrl(getResources().getString(R.string.olo_loggedin_url), extraHeaders);
                } else {
                    if (newDesignEnabled && isgifavailable) {
                        if (gifDialog != null && gifDialog.isShowing()) {
                            gifDialog.dismiss();
                            gifDialog = null;
                        }
                    } else {
                        if (mProgressDialogOlo != null) {
                            mProgressDialogOlo.dismiss();
                            mProgressDialogOlo = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests an authorization grant with the third-party client id and secret, then either opens
     * the third-party logged-in page or, when third-party SSO is off, chains OloSSOLoginTask. It
     * uses the activity-level mProgressDialog, which loadWeb's delayed handler dismisses after a
     * page loads.
     */
    private class RequestAuthGrant extends AsyncTask<Void, Void, Object> {
        JSONObject response = null;
        String clientId, clientSecret;

        RequestAuthGrant(String clientId, String clientSecret) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(RewardActivity.this)) {
                AppUtil.notConnectedToast(RewardActivity.this);
                cancel(true);
                return;
            }
            // An activity dialog that is already open is reused rather than stacked under a second
            // one.
            if (mProgressDialog == null) {
                mProgressDialog = AppUtil.showProgressDialog(RewardActivity.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
        }


        @Override
        protected Object doInBackground(Void... arg0) {
            try {

                // A PxException is returned as the result; other errors are printed and leave
                // response null.
                response = AppUtil.sPxAPI.requestAuthGrant(getApplicationContext(), clientId, clientSecret);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (PxException e) {
                return e;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            mTask = null;
            if (result instanceof PxException) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                Toast.makeText(getApplicationContext(), ((PxException) result).getMessage(), Toast.LENGTH_SHORT).show();
            }
            // response is checked separately from result; after a PxException it is still null, so
            // the else branch also runs and finds the dialog already dismissed.
            if (response != null) {
                if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                    PxDatabase pxDatabase = new PxDatabase(getApplicationContext());
                    // The refresh token stored for the API's current card goes into the URL
                    // template: every case-insensitive match of XXX is replaced, so xxx in the
                    // template is replaced as well.
                    String SSO_TOKEN = pxDatabase.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
                    String url = getResources().getString(R.string.third_party_sso_loggedin_url);
                    String mFinalUrl = url.replaceAll("(?i)" + "XXX", SSO_TOKEN);
                    webView.loadUrl(mFinalUrl);
                } else {
                    // mTask now points to the chained task.
                    mTask = new OloSSOLoginTask().execute();
                }
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }
    }

    /**
     * This signs in with a saved card, refreshes the card list, and then chooses one token path:
     * the third-party grant, the Olo token, or the Jalvivio SSO token when none is stored. After
     * that it either sends unregistered accounts to enrollment or moves on to the web or balance
     * views.
     */
    private class SignInWithExistingCardTask extends AsyncTask<String, Void, Object> {

        /**
         * The card number the user picked; it is used for sign-in and stored in the authentication
         * fields.
         */
        private final String mCardNum;

        /*Progress dialog shown while signing in with the card*/
        private ProgressDialog mProgressDialog;
        private String mCardTemplateCode;

        public SignInWithExistingCardTask(String cardNum) {
            // The shared API is created when the task is constructed, so it exists before
            // onPreExecute and doInBackground run.
            if (AppUtil.sPxAPI == null) {
                AppUtil.sPxAPI = AppUtil.makeJalvivioAPI(RewardActivity.this);
            }
            mCardNum = cardNum;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(RewardActivity.this)) {
                AppUtil.notConnectedToast(RewardActivity.this);
                cancel(true);
                return;
            }

            // Get card template code from shared prefs
            final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(RewardActivity.this);

            // Same template-code lookup as in SSOLoginTask; a key matching none of the first three
            // URLs leaves the code null.
            String serverKey = sharedPrefs.getString("server_key", getString(R.string.server_selection_default));

            String[] cardTemplateKeys = getResources().getStringArray(R.array.card_template_code);
            String[] urlValues = getResources().getStringArray(R.array.server_url);

            if (serverKey.equals(urlValues[0])) {
                mCardTemplateCode = cardTemplateKeys[0];
            } else if (serverKey.equals(urlValues[1])) {
                mCardTemplateCode = cardTemplateKeys[1];
            } else if (serverKey.equals(urlValues[2])) {
                mCardTemplateCode = cardTemplateKeys[2];
            }

            // This dialog belongs to the task and is dismissed at the start of onPostExecute or in
            // onCancelled.
            mProgressDialog = AppUtil.showProgressDialog(RewardActivity.this, R.string.loading_title_label, R.string.loading_title_label, this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            mTask = null;
        }

        @Override
        protected Object doInBackground(String... arg0) {
            Object accountInformation = null;
            try {
                if (!isCancelled()) {
                    // Any exception is returned as the result for onPostExecute to report.
                    accountInformation = AppUtil.sPxAPI.signInWithExistingCard(RewardActivity.this, mCardNum);
                }
            } catch (Exception error) {
                accountInformation = error;
            }

            return accountInformation;
        }

        @Override
        protected void onPostExecute(Object accountInformation) {
            super.onPostExecute(accountInformation);

            // If dismissing throws, the method returns at once, before the sign-in result is used
            // and without clearing mTask.
            try {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            } catch (Exception e) {
                return;
            }

            if (accountInformation instanceof Exception) {
                // The message goes through AppUtil.mapError before the toast, and nothing more
                // runs after a failed sign-in.
                Toast.makeText(RewardActivity.this, AppUtil.mapError(RewardActivity.this, ((Exception) accountInformation).getMessage()), Toast.LENGTH_SHORT).show();
                mTask = null;
                return;
            }
            // clearOloBasket runs before the new account is used; the fields below are what
            // SSOLoginTask needs, and the card picker is rebuilt for the new card.
            AppUtil.clearOloBasket(RewardActivity.this);
            AccountInformation accountInfo = (AccountInformation) accountInformation;
            GuestAuthenticationFields fields = new GuestAuthenticationFields();
            fields.setUsername(accountInfo.getUsername());
            fields.setPrintedCardNumber(mCardNum);
            updateCardNumberSpinnerUI();

            Resources resources = getResources();
            // A new WebView and state bundle are made here; loadWeb replaces the WebView but keeps
            // this bundle for saveState.
            webView = new WebView(getApplicationContext());
            state = new Bundle();

            // Request an SSO / Olo token for the newly selected card where configured
            if (resources.getBoolean(R.bool.is_third_party_sso_enabled) && AppUtil.validateOloUrl(RewardActivity.this, false,
                    getResources().getBoolean(R.bool.is_third_party_sso_enabled), getResources().getString(R.string.third_party_sso_loggedin_url), getResources().getString(R.string.third_party_sso_non_loggedin_url))
                    && !TextUtils.isEmpty(getResources().getString(R.string.third_party_sso_client_id))) {
                // First token path: third-party SSO is enabled, its URLs pass validateOloUrl with
                // false, and a client id is set, so RequestAuthGrant runs with the third-party
                // credentials.
                Log.i(toString(), "Failed to find SSO token in DB. Looking for one now.");
                if (!isCancelled()) {
                    String clientId = getResources().getString(R.string.third_party_sso_client_id);
                    String clientSecret = getResources().getString(R.string.third_party_sso_client_secret);
                    mTask = new RequestAuthGrant(clientId, clientSecret).execute();
                } else {
                    mTask = null;
                }
            } else if (resources.getBoolean(R.bool.is_olo_configuration_enabled) && AppUtil.validateOloUrl(RewardActivity.this, false,
                    resources.getBoolean(R.bool.is_olo_configuration_enabled),
                    getResources().getString(R.string.olo_loggedin_url),
                    getResources().getString(R.string.olo_non_loggedin_url))) {
                // Second path: is_olo_configuration_enabled is set and its URLs pass the same
                // check, so OloSSOLoginTask fetches the token.
                Log.i(toString(), "Failed to find SSO token in DB. Looking for one now.");
                if (!isCancelled()) {
                    mTask = new OloSSOLoginTask().execute();
                } else {
                    mTask = null;
                }
            } else {
                // The Jalvivio SSO task runs only when no refresh token is stored yet for this
                // card.
                if (resources.getBoolean(R.bool.is_sso_configured)) {
                    PxDatabase db = new PxDatabase(RewardActivity.this);
                    String token = db.getThirdPartyRefreshToken(mCardNum);
                    if (token == null) {
                        Log.i(toString(), "Failed to find SSO token in DB. Looking for one now.");
                        if (!isCancelled()) {
                            mTask = new SSOLoginTask(fields).execute();
                        } else {
                            mTask = null;
                        }
                    }
                }
            }

            // This step runs whichever token task was started above; registered accounts first
            // have three stored preferences reset to null.
            if (accountInfo != null && !accountInfo.isRegistered()) {
                startActivity(new Intent(RewardActivity.this, SignUpActivity.class));
            } else {
                AppUtil.saveStringToPrefs(RewardActivity.this, "loc_printed_card_number", null);
                AppUtil.saveStringToPrefs(RewardActivity.this, "printed_card_number", null);
                AppUtil.saveStringToPrefs(RewardActivity.this, "corporate_checkin", null);
                if (getResources().getBoolean(R.bool.is_third_party_sso_enabled)) {
                    // Here validateOloUrl is called with true instead of false; if it passes,
                    // loadWeb prepares the WebView that the chained RequestAuthGrant loads into,
                    // otherwise the list or the balance screen is shown directly.
                    if (resources.getBoolean(R.bool.is_third_party_sso_enabled) && AppUtil.validateOloUrl(RewardActivity.this, true,
                            getResources().getBoolean(R.bool.is_third_party_sso_enabled), getResources().getString(R.string.third_party_sso_loggedin_url), getResources().getString(R.string.third_party_sso_non_loggedin_url))
                            && !TextUtils.isEmpty(getResources().getString(R.string.third_party_sso_client_id))) {
                        loadWeb(accountInfo);
                    } else {
                        if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                            updateSpinnerUI(accountInfo.getRewardBalances());
                        } else {
                            // Unlike the start in loadWeb, this one passes no saved WebView state
                            // and no task flags.
                            Intent intent1 = new Intent(RewardActivity.this, com.jalvivio.client.android.app.activity.Balance.class);
                            startActivity(intent1);
                        }
                    }
                } else if (resources.getBoolean(R.bool.is_olo_configuration_enabled) && AppUtil.validateOloUrl(RewardActivity.this, true,
                        resources.getBoolean(R.bool.is_olo_configuration_enabled),
                        getResources().getString(R.string.olo_loggedin_url),
                        getResources().getString(R.string.olo_non_loggedin_url))) {
                    // The is_olo_configuration_enabled path also calls loadWeb, so the
                    // OloSSOLoginTask started above gets a WebView whose first finished page
                    // triggers the list refresh or the balance screen.
                    loadWeb(accountInfo);
                } else {
                    if (getResources().getBoolean(R.bool.is_home_screen_enabled)) {
                        updateSpinnerUI(accountInfo.getRewardBalances());
                    } else {
                        Intent intent1 = new Intent(RewardActivity.this, com.jalvivio.client.android.app.activity.Balance.class);
                        startActivity(intent1);
                    }
                }
            }

            mTask = null;
        }
    }
}
