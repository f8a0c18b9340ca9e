/*
 * Drives the screen where a user builds an e-gift card order. The user picks a card design from a
 * snapping horizontal carousel, then a price, a quantity and a delivery date, and the screen
 * passes the assembled ItemConfig to PersonalizedECardActivity. onCreate wires the views and
 * observes the view model's progress flag and sale-config JSON, and onResume resets the screen
 * through setUi and requests the config unless the last result asked to keep state. A successful
 * response reaches updateUi, which flattens every config's styles into one list and installs a
 * scroll listener. On each scroll, that listener works out the centred card and calls priceUpdate.
 * The price dialog and the date dialog are built on first use and reused, and both write into the
 * shared selectedEGiftCard and selectedCalendar.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.gson.Gson;
import com.jalvivio.client.android.api.ItemConfig;
import com.jalvivio.client.android.api.SaleConfig;
import com.jalvivio.client.android.api.SaleConfigStyle;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ViewModels.EGiftCardViewModel;
import com.jalvivio.client.android.app.adapters.EGiftCardIndicatorAdapter;
import com.jalvivio.client.android.app.adapters.EGiftCardListAdapter;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomImageView;
import com.jalvivio.client.android.app.util.DecimalDigitsInputFilter;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * @desc Class to select egift card and egift date
 */
public class EGiftCardCreateActivity extends DrawerActivity implements View.OnClickListener {

    /**
     * Log tag used by the date picker colouring code when it reports reflection failures.
     */
    public static final String TAG = "Jalvivio";

    RecyclerView eGiftCardRv, eGiftCardIndicatorRv;
    EGiftCardListAdapter eGiftCardListAdapter;
    EGiftCardIndicatorAdapter eGiftCardIndicatorAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Snaps the card carousel one item at a time; the scroll listener asks it for the snapped view
     * to decide which card is current.
     */
    SnapHelper snapHelper;

    EGiftCardViewModel eGiftCardViewModel;
    CustomImageView eGiftImageBorder;

    TextView eGiftTitle;
    TextView quantity;
    TextView quantityTitle;
    TextView currencyTitle;
    TextView quantityMinus;
    TextView quantityPlus;

    TextView currencyDescTxt;
    TextView priceDefault;
    TextView dollarTxt;

    ConstraintLayout multiPriceConstrain;
    TextView priceInitial;
    TextView priceMiddle;
    TextView priceFinal;
    TextView priceOther;

    TextView deliveryDateTitle;
    TextView deliverDate;

    ConstraintLayout deliverDateCl;
    ImageView deliveryDateIcon;
    TextView nextBtn;
    TextView tvSkipBtn;
    private ProgressDialog mProgressDialog;
    Dialog gifDialog;
    boolean isGifAvailable;

    ConstraintLayout mainLayout;
    TextView customPriceTitle;

    EditText customPrice;
    ImageView apply, cancel;
    /**
     * Positions in the current config's price list that the three preset buttons show.
     * priceValueConfigure compares a clicked index against these in the order initial, middle,
     * final, so when two are equal the earlier button wins.
     */
    int initialPriceIndex;
    int middlePriceIndex;
    int finalPriceIndex;

    /**
     * Last parsed response, null until one arrives. priceUpdate reads it without checking, which
     * holds because priceUpdate is only reached from the scroll listener that updateUi installs
     * after a successful parse.
     */
    SaleConfig saleConfig = null;
    /**
     * Item config code whose price buttons were last laid out. While the user scrolls between
     * styles of the same config the buttons are not rebuilt, so a chosen preset or custom price is
     * kept; setUi clears it so the next update rebuilds.
     */
    String lastSelectedPriceItemConfig;

    /**
     * Every style of every item config in response order, each tagged with its owning config code;
     * carousel positions are reduced modulo its size.
     */
    List<SaleConfigStyle> eGiftCardStyles = new ArrayList<>();

    /**
     * Index into eGiftCardStyles of the card currently snapped to the centre.
     */
    int currentCardPosition = 0;
    /**
     * Quantity to order; the minus handler never takes it below 1 and setUi resets it to 1.
     */
    int qty = 1;
    /**
     * Starts false, so the first onResume always resets the screen and loads the config.
     */
    boolean notRefresh;
    /**
     * The order being built. priceUpdate replaces it with the matching ItemConfig object from
     * saleConfig, so later setters change that object inside the parsed response and values such
     * as a custom price stay on it.
     */
    ItemConfig selectedEGiftCard = new ItemConfig();

    /**
     * Built once by callCustomPricePopup; the popup's view fields stay null until that first
     * build.
     */
    Dialog priceDialog = null;
    ConstraintLayout customFieldConstrain;
    TextView fieldError;

    /**
     * Built once by callDeliveryPicker and reused on later openings.
     */
    Dialog deliveryDialog = null;
    /**
     * Set to the current time each time the date dialog is built. It is the picker's minimum date
     * and the fallback date in setDefaultDate; later openings of the reused dialog keep that
     * earlier moment.
     */
    Calendar pickerCalendar = Calendar.getInstance();

    /**
     * Bounds of the custom amount, as text from the current config, defaulting to "0" when the
     * config gives none; the popup validates against them and shows them in its messages.
     */
    String priceRangeHigh;
    String priceRangeLow;

    /**
     * Kept as a field because the date-change listener and setDefaultDate both relabel it with the
     * date under selection.
     */
    private TextView datePickerAlertApplyTextView;
    /**
     * Together with isGifAvailable, this selects the gif dialog instead of a ProgressDialog for
     * loading.
     */
    boolean newDesignEnabled;

    /**
     * Assigned when the date dialog is first built; setDefaultDate and the apply handler read it.
     */
    private DatePicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egift_card_create);
        // The navigation drawer icon is hidden and the drawer locked shut on this screen; only the
        // home button leads away besides back.
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        homeButton.setVisibility(View.VISIBLE);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPosition = -1;
                AppUtil.navigateHomeScreen(EGiftCardCreateActivity.this);
            }
        });

        if (this.getActionBar() != null) {
            // Makes the action bar transparent when the window has one.
            this.getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }
        // The title comes from the "title" extra when the caller passed one, otherwise from the
        // default string.
        if (this.getIntent().getExtras() != null && this.getIntent().getStringExtra("title") != null) {
            titleTextView.setText(this.getIntent().getStringExtra("title"));
        } else {
            titleTextView.setText(getResources().getString(R.string.e_gift_card_home_screen_title));
        }

        // These flags and the gif dialog are set up before any loading can start, because
        // createProgressBar and dismissProgressBar read them.
        isGifAvailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(this);
        // Views must be found before setAdaLabels, which reads their current texts to build
        // accessibility labels.
        findView();
        setAdaLabels();

        // ** create the view model so the UI can observe it
        eGiftCardViewModel = ViewModelProviders.of(this).get(EGiftCardViewModel.class);
        // The view model is initialised here in onCreate, which runs before onResume issues the
        // first callSaleConfig.
        eGiftCardViewModel.initialize();

        // Shows or hides the loading indicator as the view model reports request progress.
        eGiftCardViewModel.getShowProgressBar().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                // if show == true show progress
                if (show) {
                    createProgressBar();
                } else {
                    dismissProgressBar();
                }
            }
        });

        // *** observe the changes of the sale config response

        eGiftCardViewModel.getSaleConfigResponse().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String response) {
                // A null response makes Gson return null, so it falls into the failure branch
                // below like any non-"success" result.
                Gson gson = new Gson();
                saleConfig = gson.fromJson(response, SaleConfig.class);

                // Only a result of exactly "success" fills the carousel; anything else shows the
                // server message, or a generic one when there is none, and closes the screen.
                if (saleConfig != null && "success".equals(saleConfig.getResult())) {
                    updateUi();
                } else {
                    if (saleConfig != null && saleConfig.getErrorMessage() != null) {
                        AppUtil.showToast(EGiftCardCreateActivity.this, saleConfig.getErrorMessage(), false);
                    } else {
                        AppUtil.showToast(EGiftCardCreateActivity.this, "Something went wrong, please try after sometime", false);
                    }
                    finish();
                }
            }
        });


    }

    @Override
    protected void onResume() {
        // This runs after onActivityResult when returning from the next screen, so the notRefresh
        // value that was set there decides whether this resume resets the screen.
        super.onResume();

        // notRefresh is set from the result of the next screen; when true the screen keeps its state
        if (!notRefresh) {
            setUi();

            // Without a connection the screen stays as setUi left it, with an empty carousel, and
            // no request is made.
            if (!AppUtil.isConnected(getApplicationContext())) {
                AppUtil.showToast(this, getResources().getString(R.string.not_connected), true);
                return;
            }
            // The program type sent with the request comes from a string resource.
            eGiftCardViewModel.callSaleConfig(getResources().getString(R.string.e_gift_program_type));
        }
    }

    /**
     * Looks up the views, sizes them from width, attaches the click listener and fonts, and
     * attaches the snap helper. Integer division is used, so at width 1080 margin is 16, the
     * quantity buttons are 71 square, eighty is 1080/10*8 = 864 and each price button is 864/4 =
     * 216 square.
     */
    private void findView() {
        // ** get the views
        int margin = (int) (width * 0.0153);
        int buttonSize = (int) (width * 0.0664);

        int eighty = width / 10 * 8;

        eGiftCardRv = findViewById(R.id.e_gift_card_rv);
        eGiftImageBorder = findViewById(R.id.e_gift_image_border);
        eGiftCardIndicatorRv = findViewById(R.id.e_gift_card_indicator_rv);
        eGiftTitle = findViewById(R.id.e_gift_title);
        quantity = findViewById(R.id.quantity);
        quantityTitle = findViewById(R.id.quantity_title);
        currencyTitle = findViewById(R.id.currency_title);
        quantityMinus = findViewById(R.id.quantity_minus);
        quantityPlus = findViewById(R.id.quantity_plus);

        priceDefault = findViewById(R.id.price_default);
        multiPriceConstrain = findViewById(R.id.multi_price_constrain);
        priceInitial = findViewById(R.id.price_initial);
        priceMiddle = findViewById(R.id.price_middle);
        priceFinal = findViewById(R.id.price_final);
        priceOther = findViewById(R.id.price_other);
        currencyDescTxt = findViewById(R.id.currency_desc_txt);

        deliveryDateTitle = findViewById(R.id.delivery_date_title);
        deliverDate = findViewById(R.id.deliver_Date);
        deliverDateCl = findViewById(R.id.deliver_Date_cl);
        nextBtn = findViewById(R.id.nextBtn);
        tvSkipBtn= findViewById(R.id.tvSkipBtn);
        deliveryDateIcon = findViewById(R.id.deliver_Date_icon);

        // At width 1080 each side gets (int)(108 * 1.7) = 183 of padding.
        eGiftCardRv.setPadding((int) (width / 10 * 1.7), 0, (int) (width / 10 * 1.7), 0);

        ((ConstraintLayout.LayoutParams) eGiftImageBorder.getLayoutParams()).width = (int) (width / 10 * 6.3);

        ConstraintLayout.LayoutParams minusParam = (ConstraintLayout.LayoutParams) quantityMinus.getLayoutParams();
        minusParam.width = buttonSize;
        minusParam.height = buttonSize;
        quantityMinus.setLayoutParams(minusParam);

        ConstraintLayout.LayoutParams plusParam = (ConstraintLayout.LayoutParams) quantityPlus.getLayoutParams();
        plusParam.width = buttonSize;
        plusParam.height = buttonSize;
        quantityPlus.setLayoutParams(plusParam);

        ConstraintLayout.LayoutParams priceDefaultParam = (ConstraintLayout.LayoutParams) priceDefault.getLayoutParams();
        // The default and initial price buttons have no margin, while middle, final and other get
        // a left margin of margin * 2, which is 32 at width 1080.
        priceDefaultParam.setMargins(0 , 0, 0, 0);

        priceDefaultParam.width = eighty / 4;
        priceDefaultParam.height = eighty / 4;

        priceDefault.setLayoutParams(priceDefaultParam);


        ConstraintLayout.LayoutParams priceInitialParam = (ConstraintLayout.LayoutParams) priceInitial.getLayoutParams();
        priceInitialParam.setMargins(0, 0, 0, 0);
        priceInitialParam.width = eighty / 4;
        priceInitialParam.height = eighty / 4;

        priceInitial.setLayoutParams(priceInitialParam);

        ConstraintLayout.LayoutParams priceMiddleParam = (ConstraintLayout.LayoutParams) priceMiddle.getLayoutParams();
        priceMiddleParam.setMargins(margin * 2, 0, 0, 0);
        priceMiddleParam.width = eighty / 4;
        priceMiddleParam.height = eighty / 4;
        priceMiddle.setLayoutParams(priceMiddleParam);

        ConstraintLayout.LayoutParams priceFinalParam = (ConstraintLayout.LayoutParams) priceFinal.getLayoutParams();
        priceFinalParam.setMargins(margin * 2, 0, 0, 0);
        priceFinalParam.width = eighty / 4;
        priceFinalParam.height = eighty / 4;
        priceFinal.setLayoutParams(priceFinalParam);

        ConstraintLayout.LayoutParams priceOtherParam = (ConstraintLayout.LayoutParams) priceOther.getLayoutParams();
        priceOtherParam.setMargins(margin * 2, 0, 0, 0);
        priceOtherParam.width = eighty / 4;
        priceOtherParam.height = eighty / 4;
        priceOther.setLayoutParams(priceOtherParam);

        // The activity handles all of these clicks itself and tells them apart by view id in
        // onClick.
        quantityMinus.setOnClickListener(this);
        quantityPlus.setOnClickListener(this);
        priceDefault.setOnClickListener(this);
        priceInitial.setOnClickListener(this);
        priceMiddle.setOnClickListener(this);
        priceFinal.setOnClickListener(this);
        priceOther.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        tvSkipBtn.setOnClickListener(this);
        deliverDateCl.setOnClickListener(this);

        AppUtil.convertTextViewFont(this, AppUtil.PRIMARY_FONT, titleTextView, quantity, quantityMinus, quantityPlus, eGiftTitle,
                quantityTitle, currencyTitle, deliveryDateTitle, nextBtn,tvSkipBtn);
        AppUtil.convertTextViewFont(this, AppUtil.SECONDARY_FONT, priceDefault, priceInitial, priceMiddle,
                priceFinal, priceOther, currencyDescTxt, deliverDate);

        // Each findView call creates a new snap helper, and the scroll listener reads it through
        // the field.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(eGiftCardRv);

    }

    /**
     * Puts the screen back to its starting state: quantity 1, first card, no price layout
     * remembered, today's date. It also creates fresh adapters with no data, so the carousel stays
     * empty until updateUi fills it after the response.
     */
    private void setUi() {
        qty = 1;
        currentCardPosition = 0;
        lastSelectedPriceItemConfig = null;
        // The skip button is shown only when a stored value exists under the
        // "EGiftCardSelectedItems" key.
        if(AppUtil.getStringToPrefs(this,"EGiftCardSelectedItems")!=null){
            tvSkipBtn.setVisibility(View.VISIBLE);
        }else{
            tvSkipBtn.setVisibility(View.GONE);
        }
        quantity.setText(String.valueOf(qty));
        AppUtil.setADALabel(quantity, getResources().getString(R.string.ada_label_for_egift_create_card_selected_quantity) + " " + quantity.getText().toString());

        // **  EGiftCard
        eGiftCardListAdapter = new EGiftCardListAdapter(this, width, height, eGiftCardRv);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        eGiftCardRv.setLayoutManager(linearLayoutManager);
        eGiftCardRv.setAdapter(eGiftCardListAdapter);
        //  *** Indicator
        eGiftCardIndicatorAdapter = new EGiftCardIndicatorAdapter(this, eGiftCardIndicatorRv);
        eGiftCardIndicatorRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        eGiftCardIndicatorRv.setAdapter(eGiftCardIndicatorAdapter);

        AppUtil.setNoAccessbility(deliverDateCl);
        // Today becomes the delivery date the next button sends if the user never applies a date
        // in the picker.
        selectedCalendar = Calendar.getInstance();
        String dateText = new SimpleDateFormat("MMMM dd, yyyy").format(selectedCalendar.getTime());
        deliverDate.setText(dateText);
        AppUtil.setADALabel(deliverDate, getResources().getString(R.string.ada_label_for_egift_create_card_selected_delivery_date) + " " + dateText);
        eGiftCardListAdapter.addAllData(new ArrayList<>());
        // The indicator starts at position 0 with a count of 0.
        eGiftCardIndicatorAdapter.addAllData(0, 0);

    }

    /**
     * Flattens the styles of every item config into eGiftCardStyles. For example, config A with 2
     * styles and config B with 3 give 5 entries, A's at 0 and 1 and B's at 2 to 4. Each style is
     * stamped with its config code so priceUpdate can find the owner, and the list goes to both
     * adapters. No card or price is selected here; that happens in the scroll listener added
     * below.
     */
    private void updateUi() {
        eGiftCardStyles = new ArrayList<>();
        if (saleConfig != null && saleConfig.getProgram() != null && saleConfig.getProgram().getItemConfigs() != null) {
            for (ItemConfig itemConfig : saleConfig.getProgram().getItemConfigs()) {
                List<SaleConfigStyle> itemConfigStyles = itemConfig.getStyles();

                for (SaleConfigStyle configStyle : itemConfigStyles) {
                    configStyle.setItemConfigCode(itemConfig.getCode());
                }

                eGiftCardStyles.addAll(itemConfigStyles);
            }
            eGiftCardListAdapter.addAllData(eGiftCardStyles);
            eGiftCardIndicatorAdapter.addAllData(currentCardPosition, eGiftCardStyles.size());
            // All card selection and price layout is driven from here, on every scroll callback of
            // the carousel.
            eGiftCardRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    int firstItemVisible = layoutManager.findFirstVisibleItemPosition();
                    Log.d(" firstItemVisible", String.valueOf(firstItemVisible));
                    // Position jumps, with n = eGiftCardStyles.size(), say n = 5. If the first
                    // visible position is 6 or 11 (remainder 1, but not 1 itself), the list jumps
                    // to 1. If it is above 5 with a remainder over 1, such as 8, it jumps to 8 % 5
                    // = 3. If it is 0, it jumps to position 5, keeping the current horizontal
                    // offset as a negative offset. Position 5 itself matches no branch.
                    if (firstItemVisible != 1 && firstItemVisible % eGiftCardStyles.size() == 1) {
                        layoutManager.scrollToPosition(1);
                        Log.d(" ScrollPositionConLog1", "Position 1");
                    } else if (firstItemVisible != 1 && firstItemVisible > eGiftCardStyles.size() && firstItemVisible % eGiftCardStyles.size() > 1) {
                        layoutManager.scrollToPosition(firstItemVisible % eGiftCardStyles.size());
                        Log.d(" ScrollPositionConLog2", String.valueOf(firstItemVisible % eGiftCardStyles.size()));
                    } else if (firstItemVisible == 0) {
                        layoutManager.scrollToPositionWithOffset(eGiftCardStyles.size(), -recyclerView.computeHorizontalScrollOffset());
                        Log.d(" ScrollPositionConLog3", String.valueOf(-recyclerView.computeHorizontalScrollOffset()));
                    }

                    Log.d("Slider Position", "onScrolled");

                    // The snapped view's adapter position is reduced modulo the style count, so
                    // position 7 with 5 styles becomes card 2.
                    View centerView = snapHelper.findSnapView(linearLayoutManager);
                    currentCardPosition = linearLayoutManager.getPosition(centerView);

                    int actualSize = eGiftCardStyles.size();

                    if (currentCardPosition >= actualSize) {
                        currentCardPosition = currentCardPosition % (actualSize);
                    }

                    // Exactly one style is flagged selected; the adapter is told to rebind at the
                    // end so the carousel reflects the new flags.
                    for (int i = 0; i < eGiftCardStyles.size(); i++) {
                        eGiftCardStyles.get(i).setSelected(currentCardPosition == i);
                    }
                    eGiftCardIndicatorAdapter.addAllData(currentCardPosition, eGiftCardStyles.size());
                    Log.d("Slider Position", "onScrollStateChanged " + currentCardPosition);
                    eGiftTitle.setText(eGiftCardStyles.get(currentCardPosition).getLabel());
                    AppUtil.setADALabel(eGiftTitle, eGiftCardStyles.get(currentCardPosition).getLabel() + " " + getResources().getString(R.string.ada_label_for_egift_create_card_selected_card_text));
                    AppUtil.setNoAccessbility(eGiftCardRv, eGiftImageBorder);
                    // The price area is updated for the new card before the style is remembered as
                    // the current selection.
                    priceUpdate(eGiftCardStyles.get(currentCardPosition));
                    selectedSaleConfigStyle = eGiftCardStyles.get(currentCardPosition);
                    eGiftCardListAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    SaleConfigStyle selectedSaleConfigStyle;
    /**
     * Last value parsed from the custom amount field, used in its range check.
     */
    double price;

    /**
     * Finds the first item config whose code matches the style's config code. A fixed price shows
     * one default button, clears any custom price and stores index -1. Otherwise the preset
     * buttons are laid out, but only when the config differs from the last one laid out. Either
     * way the chosen style becomes the order's only style and its code is remembered.
     */
    private void priceUpdate(SaleConfigStyle eGiftCard) {

        for (ItemConfig config : saleConfig.getProgram().getItemConfigs()) {
            if (eGiftCard.getItemConfigCode().equals(config.getCode())) {
                selectedEGiftCard = config;
                if (config.getPrice() != null) {
                    multiPriceConstrain.setVisibility(View.GONE);
                    priceDefault.setVisibility(View.VISIBLE);
                    priceDefault.setText("$" + config.getPrice());
                    selectedEGiftCard.setCustomEnteredPrice(null);
                    selectedEGiftCard.setSelectedPriceIndex(-1);
                    currencyDescTxt.setVisibility(View.INVISIBLE);
                    setAdaForPrices(true,null);
                } else {
                    multiPriceConstrain.setVisibility(View.VISIBLE);
                    priceDefault.setVisibility(View.GONE);
                    if (lastSelectedPriceItemConfig == null || !lastSelectedPriceItemConfig.equals(eGiftCard.getItemConfigCode())) {
                        if (config.getPriceList() != null && config.getPriceList().size() > 0) {
                            // Even length n: middle is n/2 - 1, so n = 4 shows list[0], list[1]
                            // and list[3], and n = 2 gives middle 0, which hides the middle
                            // button. Odd n: middle is (n+1)/2 - 1, so n = 5 shows list[0],
                            // list[2] and list[4], n = 3 shows list[0], list[1] and list[2], and n
                            // = 1 gives middle and final 0, so only the initial button is shown.
                            if (config.getPriceList().size() % 2 == 0) {
                                initialPriceIndex = 0;
                                middlePriceIndex = (config.getPriceList().size() / 2) - 1;
                                finalPriceIndex = config.getPriceList().size() - 1;

                                setPriceList(config.getPriceList().get(0), middlePriceIndex != 0 ? config.getPriceList().get(middlePriceIndex) : null, config.getPriceList().size() - 1 != 0 ? config.getPriceList().get(config.getPriceList().size() - 1) : null);
                                // The Other button, which opens the custom amount popup, is shown
                                // only when the config enables customer pricing.
                                if (config.getCustomerPriceEnabled()) {
                                    priceOther.setVisibility(View.VISIBLE);
                                } else {
                                    priceOther.setVisibility(View.GONE);
                                }

                            } else {
                                initialPriceIndex = 0;
                                middlePriceIndex = ((config.getPriceList().size() + 1) / 2) - 1;
                                finalPriceIndex = config.getPriceList().size() - 1;
                                setPriceList(config.getPriceList().get(0), middlePriceIndex != 0 ? config.getPriceList().get(middlePriceIndex) : null, config.getPriceList().size() - 1 != 0 ? config.getPriceList().get(config.getPriceList().size() - 1) : null);
                                if (config.getCustomerPriceEnabled()) {
                                    priceOther.setVisibility(View.VISIBLE);
                                } else {
                                    priceOther.setVisibility(View.GONE);
                                }
                            }

                        }
                        // When the price list is null or empty the preset buttons are left as they
                        // were, and only the range values and the text below are refreshed.
                        priceRangeLow = config.getPriceRangeLow() != null ? config.getPriceRangeLow() : "0";
                        priceRangeHigh = config.getPriceRangeHigh() != null ? config.getPriceRangeHigh() : "0";
                        currencyDescTxt.setVisibility(View.VISIBLE);
                        currencyDescTxt.setText(getResources().getString(R.string.e_gift_card_home_screen_currency_from_to, config.getPriceRangeLow() != null ? config.getPriceRangeLow() : "0", config.getPriceRangeHigh() != null ? config.getPriceRangeHigh() : "0"));
                        AppUtil.setADALabel(currencyDescTxt, getResources().getString(R.string.e_gift_card_home_screen_currency_from_to, config.getPriceRangeLow() != null ? config.getPriceRangeLow() : "0", config.getPriceRangeHigh() != null ? config.getPriceRangeHigh() : "0"));

                    }
                }
                // The order carries only the single style that was chosen, not every style of its
                // config.
                List<SaleConfigStyle> styleList = new ArrayList<SaleConfigStyle>();
                styleList.add(eGiftCard);
                selectedEGiftCard.setStyles(styleList);
                // This code is recorded even for fixed-price configs, so scrolling back to a style
                // of the same config skips the preset rebuild.
                lastSelectedPriceItemConfig = eGiftCard.getItemConfigCode();
                break;
            }
        }
    }

    /**
     * Shows each preset button that has a value, prefixed with "$", and hides it otherwise.
     * Showing the initial button also preselects it through priceValueConfigure.
     */
    private void setPriceList(String priceInitialValue, String priceMiddleValue, String priceFinalValue) {

        if (priceInitialValue != null) {
            priceInitial.setVisibility(View.VISIBLE);
            priceInitial.setText("$" + priceInitialValue);
            // At this point the middle and final texts still hold the previous config's values, so
            // the labels that priceValueConfigure sets for them are stale. The setAdaForPrices
            // call at the end recomputes all labels from the new texts.
            priceValueConfigure(initialPriceIndex);
        } else {
            priceInitial.setVisibility(View.GONE);
        }
        if (priceMiddleValue != null) {
            priceMiddle.setVisibility(View.VISIBLE);
            priceMiddle.setText("$" + priceMiddleValue);
        } else {
            priceMiddle.setVisibility(View.GONE);
        }
        if (priceFinalValue != null) {
            priceFinal.setVisibility(View.VISIBLE);
            priceFinal.setText("$" + priceFinalValue);

        } else {
            priceFinal.setVisibility(View.GONE);
        }
        setAdaForPrices(false,initialPriceIndex);
    }

    /**
     * The gif dialog is reused: if it is already showing it is dismissed and then shown again. A
     * ProgressDialog is created only when none exists, so a repeated show request while one is up
     * does nothing.
     */
    private void createProgressBar() {
        if (newDesignEnabled && isGifAvailable && gifDialog != null) {
            if (gifDialog.isShowing()) {
                gifDialog.dismiss();
            }
            gifDialog.show();
        } else {
            if (mProgressDialog == null) {
                mProgressDialog = AppUtil.showProgressDialog(this, R.string.loading_title_label, R.string.loading_title_label, null);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }
    }

    /**
     * Uses the same flag test as createProgressBar to choose which indicator to hide. The
     * ProgressDialog is dropped after dismissing so the next load builds a new one.
     */
    private void dismissProgressBar() {
        if (newDesignEnabled && isGifAvailable) {
            gifDialog.dismiss();
        } else {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // All ids are distinct, so at most one of the checks below acts on a single click.
        int viewId = view.getId();
        if (viewId == R.id.price_initial) {
            priceValueConfigure(initialPriceIndex);
        } else if (viewId == R.id.price_middle) {
            priceValueConfigure(middlePriceIndex);
        } else if (viewId == R.id.price_final) {
            priceValueConfigure(finalPriceIndex);
        } else if (viewId == R.id.price_other) {
            // Other is highlighted first without changing the stored preset index. If the popup is
            // then cancelled without an applied amount, that stored index is used to restore the
            // previous preset.
            priceValueConfigure(null);
            callCustomPricePopup();
        }
        if (viewId == R.id.quantity_minus) {
            // At quantity 1 the minus button does nothing.
            if (qty > 1) {
                qty -= 1;
                quantity.setText(String.valueOf(qty));
                AppUtil.setADALabel(quantity, getResources().getString(R.string.ada_label_for_egift_create_card_selected_quantity) + " " + quantity.getText().toString());
            }
        }
        if (viewId == R.id.quantity_plus) {
            // No upper limit is applied to the quantity here.
            if (qty > 0) {
                qty += 1;
                quantity.setText(String.valueOf(qty));
                AppUtil.setADALabel(quantity, getResources().getString(R.string.ada_label_for_egift_create_card_selected_quantity) + " " + quantity.getText().toString());
            }
        }
        if (viewId == R.id.nextBtn) {
            // The delivery date is sent as yyyy-MM-dd text built from selectedCalendar, together
            // with the quantity, on the ItemConfig built by priceUpdate and the price handlers.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = formatter.format(selectedCalendar.getTime());
            selectedEGiftCard.setQuantity(qty);
            selectedEGiftCard.setDeliveryDate(formattedDate);

            Intent intent = new Intent(this, PersonalizedECardActivity.class);
            // Passing ItemConfig as an extra in this way requires it to be Serializable or
            // Parcelable.
            intent.putExtra("EGiftCard", selectedEGiftCard);
            // The request code lets onActivityResult read whether the next screen wants this one
            // kept as it is.
            startActivityForResult(intent, LAUNCH_PAYMENT_ACTIVITY);
        }
        if(viewId == R.id.tvSkipBtn) {
           // Skip starts the payment screen without expecting a result, so notRefresh keeps
           // whatever value it had.
           Intent intent = new Intent(this, EGiftCardPaymentActivity.class);
           startActivity(intent);
        }
        // Open a calendar to select the delivery date
        if (viewId == R.id.deliver_Date_cl) {
            callDeliveryPicker();
        }
    }

    /**
     * Request code for the launch of PersonalizedECardActivity; the result handler checks for it.
     */
    int LAUNCH_PAYMENT_ACTIVITY = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK takes the "RefreshCreateScreen" extra, defaulting to false; a cancel always
        // clears the flag, so the following onResume resets and reloads the screen.
        if (requestCode == LAUNCH_PAYMENT_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                notRefresh = data.getBooleanExtra("RefreshCreateScreen", false);
            }
            if (resultCode == RESULT_CANCELED) {
                notRefresh = false;
            }
        }

    }

    /**
     * Opens the custom amount popup, building it on first use. On later calls the error is hidden
     * and the field is cleared only while Other still reads "other" in any letter case, that is
     * while no custom amount is applied. An applied amount therefore stays in the field for
     * editing.
     */
    private void callCustomPricePopup() {
        if (priceDialog == null) {
            priceDialog = new Dialog(this);
            priceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Back and outside taps do not close the popup; only the apply and cancel icons do.
            priceDialog.setCancelable(false);

            View view = getLayoutInflater().inflate(R.layout.e_gift_custom_price_popup, null);
            priceDialog.setContentView(view);
            mainLayout = view.findViewById(R.id.main_ll);
            customPriceTitle = view.findViewById(R.id.custom_price_title);
            dollarTxt = view.findViewById(R.id.dollar_txt);
            fieldError = view.findViewById(R.id.field_error);
            customPrice = view.findViewById(R.id.customPrice);
            customFieldConstrain = view.findViewById(R.id.custom_field_constrain);

            apply = view.findViewById(R.id.apply);
            cancel = view.findViewById(R.id.cancel);
            AppUtil.setNoAccessbility(customPrice, dollarTxt);
            AppUtil.setAccessbility(customFieldConstrain);
            // Input is limited to 10 characters and also passes through DecimalDigitsInputFilter
            // with 2.
            customPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new DecimalDigitsInputFilter(2)});

            LinearLayout.LayoutParams customConstrainParams = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
            // The cast applies to width / 10 before multiplying, so both width 1080 and width 1085
            // give 108 * 8 = 864; the field box gets 540 and the input's max width is (int)(108.0
            // * 3.5) = 378 at width 1080.
            customConstrainParams.width = (int) ((double) width / 10) * 8;
            customConstrainParams.height = (int) ((double) width / 10) * 8;
            mainLayout.setLayoutParams(customConstrainParams);

            ConstraintLayout.LayoutParams fieldConstrainParams = (ConstraintLayout.LayoutParams) customFieldConstrain.getLayoutParams();
            fieldConstrainParams.width = (int) ((double) width / 10) * 5;
            customFieldConstrain.setLayoutParams(fieldConstrainParams);

            ConstraintLayout.LayoutParams customPriceParam = (ConstraintLayout.LayoutParams) customPrice.getLayoutParams();
            customPrice.setLayoutParams(customPriceParam);
            customPrice.setMaxWidth((int) (((double) width / 10) * 3.5));

            AppUtil.convertTextViewFont(EGiftCardCreateActivity.this, AppUtil.PRIMARY_FONT, customPriceTitle);
            AppUtil.convertTextViewFont(EGiftCardCreateActivity.this, AppUtil.SECONDARY_FONT, dollarTxt, fieldError, customPrice);
            AppUtil.setADALabel(apply, getResources().getString(R.string.ada_label_for_egift_create_card_circle_pop_up_tick_icon));
            AppUtil.setADALabel(cancel, getResources().getString(R.string.ada_label_for_egift_create_card_circle_pop_up_close_icon));
            AppUtil.setADALabel(customPriceTitle, getResources().getString(R.string.ada_label_for_egift_create_card_custom_value_text));
            // With the field empty, its container is labelled with the placeholder text and the
            // allowed range.
            if (customPrice.getText().toString().length() == 0) {
                AppUtil.setADALabel(customFieldConstrain, getResources().getString(R.string.ada_label_for_egift_create_card_custom_value_placeholder_text, priceRangeLow, priceRangeHigh));
            }

            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty field or a lone "." shows the range error instead. The text watcher
                    // disables apply when the number is out of range, so apply does not check the
                    // range again. Locale.US keeps the decimal point as "." so the "$" can be
                    // stripped and the text parsed back. For example, "12.5" shows "$12.50" and
                    // stores 12.5 with preset index -1.
                    if (!customPrice.getText().toString().equals(".") && !customPrice.getText().toString().isEmpty()) {
                        String customPriceEnteredValue = "$" +String.format(Locale.US, "%.2f",Double.valueOf(customPrice.getText().toString()));

                        priceOther.setText(customPriceEnteredValue);
                        String price=priceOther.getText().toString().replace("$","");
                        selectedEGiftCard.setCustomEnteredPrice(Double.valueOf(price));
                        selectedEGiftCard.setSelectedPriceIndex(-1);
                        fieldError.setVisibility(View.GONE);
                        fieldError.setText("");
                        // A null index labels Other as the selected price.
                        setAdaForPrices(false,null);
                        priceDialog.dismiss();
                    } else {
                        fieldError.setVisibility(View.VISIBLE);
                        fieldError.setText(getResources().getString(R.string.e_gift_card_price_popup_currency_from_to,
                                priceRangeLow != null ? priceRangeLow : "0", priceRangeHigh != null ? priceRangeHigh : "0"));
                        AppUtil.setADALabel(fieldError, fieldError.getText().toString());
                    }

                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    priceDialog.dismiss();
                    // Only when Other still shows its placeholder text, meaning no custom amount
                    // was applied, does cancelling restore a preset. It uses the stored index, or
                    // the first preset when none is stored.
                    if(priceOther.getText().toString().equalsIgnoreCase(getResources().getString(R.string.e_gift_card_home_screen_other_text))){
                        if(selectedEGiftCard.getSelectedPriceIndex()!=null) {
                            priceValueConfigure(selectedEGiftCard.getSelectedPriceIndex());
                        }else{
                            priceValueConfigure(initialPriceIndex);
                        }
                    }

                }
            });

            // Revalidates on each edit. Apply is enabled only when the number lies within the
            // bounds, inclusive, and a null bound means no limit on that side; with bounds "10"
            // and "500", 5 disables apply and shows the range, while 25 enables it. Text that does
            // not parse, such as ".", throws NumberFormatException, which is caught and leaves
            // apply as it was; the apply handler rejects "." itself.
            customPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        try{
                        price=Double.parseDouble(s.toString());
                        if (!(priceRangeLow != null && !(price >= Double.parseDouble(priceRangeLow))) && !(priceRangeHigh != null && !(price <= Double.parseDouble(priceRangeHigh)))) {
                            apply.setEnabled(true);
                            fieldError.setVisibility(View.GONE);
                        } else {
                            apply.setEnabled(false);
                            fieldError.setVisibility(View.VISIBLE);
                            fieldError.setText(getResources().getString(R.string.e_gift_card_price_popup_currency_from_to, priceRangeLow != null ? priceRangeLow : "0", priceRangeHigh != null ? priceRangeHigh : "0"));
                            AppUtil.setADALabel(fieldError, fieldError.getText().toString());
                        }
                    }catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                    } else {
                        // An empty field re-enables apply and hides the error; the apply handler
                        // then shows the error itself when pressed.
                        apply.setEnabled(true);
                        fieldError.setVisibility(View.GONE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Keeps the field's accessibility label in step with its content: the range
                    // placeholder when empty, the typed amount otherwise.
                    if (customPrice.getText().toString().length() == 0) {
                        AppUtil.setADALabel(customFieldConstrain, getResources().getString(R.string.ada_label_for_egift_create_card_custom_value_placeholder_text, priceRangeLow, priceRangeHigh));
                    } else {
                        AppUtil.setADALabel(customFieldConstrain, customPrice.getText().toString());
                    }
                }
            });

            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            wlp.copyFrom(priceDialog.getWindow().getAttributes());
            // The popup window is made 8 tenths of width wide, using the same integer steps as the
            // layout above, and given a transparent background.
            wlp.width = (int) ((double) width / 10) * 8;
            priceDialog.getWindow().setAttributes(wlp);
            Objects.requireNonNull(priceDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            fieldError.setVisibility(View.GONE);
            if (priceOther.getText().toString().equalsIgnoreCase("other")) {
                if (customPrice != null) {
                    customPrice.setText("");
                }
            }
        }

        priceDialog.show();
    }


    /**
     * Highlights one price button and records the choice on the order. A non-null index selects
     * the first of initial, middle or final whose stored index equals it, resets Other to its
     * placeholder and clears any custom amount; an index that matches none, such as -1, changes
     * nothing. A null index highlights only Other and leaves the stored index and amount alone,
     * since the popup's apply sets the amount later.
     */
    void priceValueConfigure(Integer index) {
        if (index != null) {
            if (index == initialPriceIndex) {
                priceInitial.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_selected_round_bg));
                priceInitial.setTextColor(ContextCompat.getColor(this,R.color.high_contrast_color));
                priceMiddle.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceMiddle.setTextColor(ContextCompat.getColor(this,R.color.secondary_color));
                priceFinal.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceFinal.setTextColor(ContextCompat.getColor(this,R.color.secondary_color));
                priceOther.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceOther.setTextColor(ContextCompat.getColor(this,R.color.secondary_color));
                priceOther.setText(getResources().getString(R.string.e_gift_card_home_screen_other_text));
                selectedEGiftCard.setCustomEnteredPrice(null);
                selectedEGiftCard.setSelectedPriceIndex(initialPriceIndex);
                setAdaForPrices(false,initialPriceIndex);
            } else if (index == middlePriceIndex) {
                priceMiddle.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_selected_round_bg));
                priceMiddle.setTextColor(ContextCompat.getColor(this,R.color.high_contrast_color));
                priceInitial.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceInitial.setTextColor(ContextCompat.getColor(this,R.color.secondary_color));
                priceFinal.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceFinal.setTextColor(ContextCompat.getColor(this,R.color.secondary_color));
                priceOther.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceOther.setTextColor(ContextCompat.getColor(this,R.color.secondary_color));
                priceOther.setText(getResources().getString(R.string.e_gift_card_home_screen_other_text));
                selectedEGiftCard.setCustomEnteredPrice(null);
                selectedEGiftCard.setSelectedPriceIndex(middlePriceIndex);
                setAdaForPrices(false,middlePriceIndex);
            } else if (index == finalPriceIndex) {
                priceFinal.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_selected_round_bg));
                priceFinal.setTextColor(ContextCompat.getColor(this,R.color.high_contrast_color));
                priceMiddle.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceMiddle.setTextColor(ContextCompat.getColor(this,R.color.secondary_color));
                priceInitial.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceInitial.setTextColor(ContextCompat.getColor(this,R.color.secondary_color));
                priceOther.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
                priceOther.setTextColor(ContextCompat.getColor(this,R.color.secondary_color));
                priceOther.setText(getResources().getString(R.string.e_gift_card_home_screen_other_text));
                selectedEGiftCard.setCustomEnteredPrice(null);
                selectedEGiftCard.setSelectedPriceIndex(finalPriceIndex);
                setAdaForPrices(false,finalPriceIndex);
            }
        } else {
            priceOther.setBackground(ContextCompat.getDrawable(EGiftCardCreateActivity.this, R.drawable.e_gift_selected_round_bg));
            priceOther.setTextColor(ContextCompat.getColor(this,R.color.high_contrast_color));
            priceMiddle.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
            priceMiddle.setTextColor(ContextCompat.getColor(this,R.color.secondary_color));
            priceFinal.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
            priceFinal.setTextColor(ContextCompat.getColor(this,R.color.secondary_color));
            priceInitial.setBackground(ContextCompat.getDrawable(this, R.drawable.e_gift_unselected_round_bg));
            priceInitial.setTextColor(ContextCompat.getColor(this,R.color.secondary_color));
            setAdaForPrices(false,null);
        }

    }
    /**
     * Labels the fixed-price button by splitting its text at "." after removing "$": "$25" and
     * "$25.00" both use the whole-number label with "25", because a fraction that parses below 1
     * counts as none, while "$25.50" uses the decimal label with "25" and "50".
     */
    void setAdaPriceDefaultSelected()
    {
        if(priceDefault.getVisibility()==View.VISIBLE){
            String priceValue = priceDefault.getText().toString();
            if (priceValue.contains("$")) {
                priceValue = priceValue.replace("$", "");
            }
            String[] priceArray = priceValue.split("\\.");
            if (priceArray.length == 1 || (priceArray[1] != null && Integer.parseInt(priceArray[1]) < 1)) {
                String decimalRoundOffValue = priceArray[0];
                AppUtil.setADALabel(priceDefault, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_selected_price, decimalRoundOffValue));

            } else if (priceArray.length == 2) {

                String decimalRoundOffValue = priceArray[0];
                String decimalsValue = priceArray[1];
                AppUtil.setADALabel(priceDefault, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_selected_price, decimalRoundOffValue, decimalsValue));
            }

        }
    }
    /**
     * Same split as the default label. The "selected" wording is used when the given index equals
     * initialPriceIndex and "select" otherwise; a hidden button keeps its old label.
     */
    void setAdaPriceInitialSelected(Integer index)
    {
        if (priceInitial.getVisibility() == View.VISIBLE) {
            String priceValue = priceInitial.getText().toString();
            if (priceValue.contains("$")) {
                priceValue = priceValue.replace("$", "");
            }
            String[] priceArray = priceValue.split("\\.");
            if (priceArray.length == 1 || (priceArray[1] != null && Integer.parseInt(priceArray[1]) < 1)) {
                String decimalRoundOffValue = priceArray[0];
                if (index != null && index == initialPriceIndex) {
                    AppUtil.setADALabel(priceInitial, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_selected_price, decimalRoundOffValue));
                } else {
                    AppUtil.setADALabel(priceInitial, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_select_price, decimalRoundOffValue));
                }
            } else if (priceArray.length == 2) {

                String decimalRoundOffValue = priceArray[0];
                String decimalsValue = priceArray[1];
                if (index != null && index == initialPriceIndex) {
                    AppUtil.setADALabel(priceInitial, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_selected_price, decimalRoundOffValue, decimalsValue));
                } else {
                    AppUtil.setADALabel(priceInitial, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_select_price, decimalRoundOffValue, decimalsValue));
                }
            }
        }
    }
    /**
     * Same as the initial label but compared with middlePriceIndex. With a two-price list the
     * middle index equals the initial one, but the middle button is hidden then, so the visibility
     * check skips it.
     */
    void setAdaPriceMiddleSelected(Integer index)
    {
        if (priceMiddle.getVisibility() == View.VISIBLE) {
            String priceValue = priceMiddle.getText().toString();
            if (priceValue.contains("$")) {
                priceValue = priceValue.replace("$", "");
            }
            String[] priceArray = priceValue.split("\\.");
            if (priceArray.length == 1 || (priceArray[1] != null && Integer.parseInt(priceArray[1]) < 1)) {
                String decimalRoundOffValue = priceArray[0];
                if (index != null && index == middlePriceIndex) {
                    AppUtil.setADALabel(priceMiddle, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_selected_price, decimalRoundOffValue));
                } else {
                    AppUtil.setADALabel(priceMiddle, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_select_price, decimalRoundOffValue));
                }
            } else if (priceArray.length == 2) {
                String decimalRoundOffValue = priceArray[0];
                String decimalsValue = priceArray[1];
                if (index != null && index == middlePriceIndex) {
                    AppUtil.setADALabel(priceMiddle, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_selected_price, decimalRoundOffValue, decimalsValue));
                } else {
                    AppUtil.setADALabel(priceMiddle, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_select_price, decimalRoundOffValue, decimalsValue));
                }
            }
        }
    }

    /**
     * Same as the initial label but compared with finalPriceIndex.
     */
    void setAdaPriceFinalSelected(Integer index)
    {
        if (priceFinal.getVisibility() == View.VISIBLE) {
            String priceValue = priceFinal.getText().toString();
            if (priceValue.contains("$")) {
                priceValue = priceValue.replace("$", "");
            }

            String[] priceArray = priceValue.split("\\.");
            if (priceArray.length == 1 || (priceArray[1] != null && Integer.parseInt(priceArray[1]) < 1)) {
                String decimalRoundOffValue = priceArray[0];
                if (index != null && index == finalPriceIndex) {
                    AppUtil.setADALabel(priceFinal, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_selected_price, decimalRoundOffValue));
                } else {
                    AppUtil.setADALabel(priceFinal, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_select_price, decimalRoundOffValue));
                }
            } else if (priceArray.length == 2) {
                String decimalRoundOffValue = priceArray[0];
                String decimalsValue = priceArray[1];
                if (index != null && index == finalPriceIndex) {
                    AppUtil.setADALabel(priceFinal, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_selected_price, decimalRoundOffValue, decimalsValue));
                } else {
                    AppUtil.setADALabel(priceFinal, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_select_price, decimalRoundOffValue, decimalsValue));
                }
            }
        }
    }
    /**
     * While Other shows its placeholder it is labelled "Select" followed by that text. Once it
     * shows an amount, a null index, meaning a custom amount is chosen, gives the "selected"
     * wording and any preset index gives "select".
     */
    void setAdaPriceOtherSelected(Integer index)
    {
        if (priceOther.getVisibility() == View.VISIBLE) {
            String priceOtherValue = priceOther.getText().toString();
            if (priceOtherValue.equals(getResources().getString(R.string.e_gift_card_home_screen_other_text))) {
                AppUtil.setADALabel(priceOther, "Select " + priceOther.getText().toString());
                return;
            }
            String priceValue = priceOther.getText().toString();

            if (priceValue.contains("$")) {
                priceValue = priceValue.replace("$", "");
            }

            String[] priceArray = priceValue.split("\\.");
            if (priceArray.length == 1 || (priceArray[1] != null && Integer.parseInt(priceArray[1]) < 1)) {
                String decimalRoundOffValue = priceArray[0];
                if (index == null) {
                    AppUtil.setADALabel(priceOther, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_selected_price, decimalRoundOffValue));
                } else {
                    AppUtil.setADALabel(priceOther, getResources().getString(R.string.ada_label_for_egift_home_screen_without_decimal_select_price, decimalRoundOffValue));
                }
            } else if (priceArray.length == 2) {
                String decimalRoundOffValue = priceArray[0];
                String decimalsValue = priceArray[1];
                if (index == null) {
                    AppUtil.setADALabel(priceOther, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_selected_price, decimalRoundOffValue, decimalsValue));
                } else {
                    AppUtil.setADALabel(priceOther, getResources().getString(R.string.ada_label_for_egift_home_screen_with_decimal_select_price, decimalRoundOffValue, decimalsValue));
                }
            }
        }
    }
    /**
     * The true case comes only from the fixed-price path and relabels just the single default
     * button; otherwise all four multi-price buttons are relabelled against the same index.
     */
    void setAdaForPrices(boolean isDefaultPriceSelected,Integer index)
    {
        if(isDefaultPriceSelected) {
            setAdaPriceDefaultSelected();
        }
        else
        {
            setAdaPriceInitialSelected(index);
            setAdaPriceMiddleSelected(index);
            setAdaPriceFinalSelected(index);
            setAdaPriceOtherSelected(index);
        }
    }
    /**
     * Runs once in onCreate after the views are found; the title, currency and delivery labels
     * take the texts those views hold at that moment.
     */
    private void setAdaLabels() {
        AppUtil.setADALabel(titleTextView, titleTextView.getText().toString());
        AppUtil.setADALabel(homeButton, getResources().getString(R.string.ada_label_for_egift_create_card_home_button));
        AppUtil.setADALabel(quantityTitle, getResources().getString(R.string.ada_label_for_egift_create_card_select_quantity));
        AppUtil.setADALabel(quantityPlus, getResources().getString(R.string.ada_label_for_egift_create_card_increment_quantity));
        AppUtil.setADALabel(quantityMinus, getResources().getString(R.string.ada_label_for_egift_create_card_decrement_quantity));
        AppUtil.setADALabel(currencyTitle, getResources().getString(R.string.ada_label_for_egift_create_card_currency_text, currencyTitle.getText().toString()));
        AppUtil.setADALabel(deliveryDateTitle, getResources().getString(R.string.ada_label_for_egift_create_card_delivery_date_text, deliveryDateTitle.getText().toString()));
        AppUtil.setADALabel(deliveryDateIcon, getResources().getString(R.string.ada_label_for_egift_create_card_delivery_date_icon));
        AppUtil.setADALabel(nextBtn, getResources().getString(R.string.ada_label_for_egift_home_screen_next_button_enabled));

    }

    /**
     * @desc Method is used to select delivery date
     */
    private void callDeliveryPicker() {

        // The first opening builds the dialog, sizes it from width and height, colours the picker
        // and positions it; later openings only reposition the picker. Back or an outside tap
        // closes it without applying a date.
        if (deliveryDialog == null) {
            deliveryDialog = new Dialog(this);
            deliveryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deliveryDialog.setCancelable(true);
            View view = getLayoutInflater().inflate(R.layout.e_gift_dob_picker_popup, null);
            deliveryDialog.setContentView(view);
            // At width 1080, padding6 is 16, giving 48 side margins and 160-wide buttons; at
            // height 1920, padding5 is 17.
            int padding6 = (int) (width * 0.0153);
            int padding5 = (int) (height * 0.0089);
            datePicker = (DatePicker) view.findViewById(R.id.datePicker);
            RelativeLayout rlDatePicker = (RelativeLayout) view.findViewById(R.id.rlDatePicker);

            datePickerAlertApplyTextView = (TextView) view.findViewById(R.id.datePickerAlertApplyTextView);
            TextView datePickerAlertCancelTextView = (TextView) view.findViewById(R.id.datePickerAlertCancelTextView);
            TextView datePickerAlertTitleTextView = (TextView) view.findViewById(R.id.datePickerAlertTitleTextView);

            AppUtil.convertTextViewFont(this, AppUtil.PRIMARY_FONT, datePickerAlertApplyTextView, datePickerAlertCancelTextView, datePickerAlertTitleTextView);


            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) rlDatePicker.getLayoutParams();
            param.setMargins(3 * padding6, padding5, 3 * padding6, padding5);
            rlDatePicker.setLayoutParams(param);
            rlDatePicker.setPadding(padding6, 0, padding6, 0);


            RelativeLayout.LayoutParams dateTitleParam = (RelativeLayout.LayoutParams) datePickerAlertTitleTextView.getLayoutParams();
            dateTitleParam.setMargins(2 * padding6, 2 * padding5, 0, 0);
            datePickerAlertTitleTextView.setLayoutParams(dateTitleParam);

            RelativeLayout.LayoutParams applyParam = (RelativeLayout.LayoutParams) datePickerAlertApplyTextView.getLayoutParams();
            applyParam.setMargins(6 * padding6, 0, 0, 2 * padding5);
            applyParam.width = padding6 * 10;
            datePickerAlertApplyTextView.setLayoutParams(applyParam);
            datePickerAlertApplyTextView.setPadding(0, padding5, 0, padding5);

            RelativeLayout.LayoutParams cancelParam = (RelativeLayout.LayoutParams) datePickerAlertCancelTextView.getLayoutParams();
            cancelParam.setMargins(0, 0, 6 * padding6, 2 * padding5);
            cancelParam.width = padding6 * 10;
            datePickerAlertCancelTextView.setLayoutParams(cancelParam);

            datePickerAlertCancelTextView.setPadding(0, padding5, 0, padding5);

            AppUtil.setADALabel(datePickerAlertTitleTextView, getResources().getString(R.string.ada_label_for_egift_create_card_date_picker_pop_up_title));


            // The colour must be set before setFontForDatePicker runs below, because the
            // reflection helpers read it.
            pickersTextFontColor = getResources().getColor(R.color.high_contrast_color);
            // This apply label is replaced shortly after by setDefaultDate, which moves the picker
            // first.
            int day = datePicker.getDayOfMonth();
            int month = datePicker.getMonth();
            int year = datePicker.getYear();
            selectedCalendar = Calendar.getInstance();
            selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
            selectedCalendar.set(Calendar.MONTH, month);
            selectedCalendar.set(Calendar.YEAR, year);
            SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy");
            String formattedDate = formatter.format(selectedCalendar.getTime());
            AppUtil.setADALabel(datePickerAlertApplyTextView, getResources().getString(R.string.ada_label_for_egift_create_card_date_picker_apply_button) + " " + formattedDate);
            AppUtil.setADALabel(datePickerAlertCancelTextView, getResources().getString(R.string.ada_label_for_egift_create_card_date_picker_cancel_button));

            datePickerAlertCancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only closes the dialog, but selectedCalendar has already been set by
                    // setDefaultDate when the dialog opened.
                    deliveryDialog.dismiss();
                }
            });

            datePickerAlertApplyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deliveryDialog.dismiss();
                    // Commits the picked day, month and year to selectedCalendar, which the next
                    // button sends, and to the visible text. The time of day is the moment of
                    // applying.
                    int day = datePicker.getDayOfMonth();
                    int month = datePicker.getMonth();
                    int year = datePicker.getYear();
                    selectedCalendar = Calendar.getInstance();
                    selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
                    selectedCalendar.set(Calendar.MONTH, month);
                    selectedCalendar.set(Calendar.YEAR, year);
                    SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy");
                    String formattedDate = formatter.format(selectedCalendar.getTime());
                    AppUtil.setADALabel(datePickerAlertApplyTextView, getResources().getString(R.string.ada_label_for_egift_create_card_date_picker_apply_button) + " " + formattedDate);
                    deliverDate.setText(formattedDate);
                    //setting the ADA Label here for deliverDate view
                    AppUtil.setADALabel(deliverDate, getResources().getString(R.string.ada_label_for_egift_create_card_selected_delivery_date) + " " + formattedDate);
                }
            });
            // The min and max dates are set before setDefaultDate positions the picker inside
            // them.
            setFontForDatePicker(deliveryDialog, datePicker);
            setDefaultDate();

            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            wlp.copyFrom(deliveryDialog.getWindow().getAttributes());
            // Same 8-tenths window width as the price popup, with a transparent background.
            wlp.width = (int) ((double) width / 10) * 8;
            deliveryDialog.getWindow().setAttributes(wlp);
            Objects.requireNonNull(deliveryDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            setDefaultDate();
        }

        deliveryDialog.show();

    }


    /**
     * Only relabels the apply button with the date being scrolled to; nothing is committed until
     * apply is pressed.
     */
    DatePicker.OnDateChangedListener dateChangedListener =  new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            int day = view.getDayOfMonth();
            int month = view.getMonth();
            int year1 = view.getYear();
            Calendar changedCalendar = Calendar.getInstance();
            changedCalendar.set(Calendar.DAY_OF_MONTH, day);
            changedCalendar.set(Calendar.MONTH, month);
            changedCalendar.set(Calendar.YEAR, year1);
           SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy");
            String formattedDate = formatter.format(changedCalendar.getTime());
            AppUtil.setADALabel(datePickerAlertApplyTextView, getResources().getString(R.string.ada_label_for_egift_create_card_date_picker_apply_button) + " " + formattedDate);
        }
    };
    /**
     * Date used by the next button; setUi, setDefaultDate and the apply handler each replace it.
     */
    Calendar selectedCalendar;

    private void setDefaultDate() {

        // The picker reopens on the currently shown date only if that date is later than now.
        // Otherwise it resets to today. The text is parsed with the device locale, the same one
        // it was written with.
        String dateSelctedText = deliverDate.getText().toString();
        if (!dateSelctedText.equals("")) {
            DateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy");
            Date date = new Date();
            // If parsing fails, date stays at the current moment. That moment is not earlier than
            // pickerCalendar, so either branch below puts the picker on today.
            try {
                date = formatter.parse(dateSelctedText);
            } catch (ParseException e) {
            e.printStackTrace();
            }
            if(date!=null) {
                // The parsed date is midnight of the shown day, while pickerCalendar carries a
                // time of day. So a shown date of today compares as earlier and the picker opens
                // on today, and a shown date of tomorrow opens on tomorrow.
                if (pickerCalendar.getTime().before(date)) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    datePicker.init(year, month, day, dateChangedListener);

                } else {
                    int year = pickerCalendar.get(Calendar.YEAR);
                    int month = pickerCalendar.get(Calendar.MONTH);
                    int day = pickerCalendar.get(Calendar.DAY_OF_MONTH);
                    datePicker.init(year, month, day, dateChangedListener);
                }
                // Opening the picker rewrites selectedCalendar from its position, even if the
                // dialog is then cancelled.
                int day = datePicker.getDayOfMonth();
                int month = datePicker.getMonth();
                int year = datePicker.getYear();
                selectedCalendar = Calendar.getInstance();
                selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
                selectedCalendar.set(Calendar.MONTH, month);
                selectedCalendar.set(Calendar.YEAR, year);
                formatter = new SimpleDateFormat("MMMM dd, yyyy");
                String formattedDate = formatter.format(selectedCalendar.getTime());
                AppUtil.setADALabel(datePickerAlertApplyTextView, getResources().getString(R.string.ada_label_for_egift_create_card_date_picker_apply_button) + " " + formattedDate);

            }
        } else {
            // An empty date text puts the picker on the pickerCalendar date and takes that as the
            // selection.
            int year = pickerCalendar.get(Calendar.YEAR);
            int month = pickerCalendar.get(Calendar.MONTH);
            int day = pickerCalendar.get(Calendar.DAY_OF_MONTH);
            datePicker.init(year, month, day, dateChangedListener);
            int newDay = datePicker.getDayOfMonth();
            int newMonth = datePicker.getMonth();
            int newYear = datePicker.getYear();
            selectedCalendar = Calendar.getInstance();
            selectedCalendar.set(Calendar.DAY_OF_MONTH, newDay);
            selectedCalendar.set(Calendar.MONTH, newMonth);
            selectedCalendar.set(Calendar.YEAR, newYear);
            SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy");
            String formattedDate = formatter.format(selectedCalendar.getTime());
            AppUtil.setADALabel(datePickerAlertApplyTextView, getResources().getString(R.string.ada_label_for_egift_create_card_date_picker_apply_button) + " " + formattedDate);
        }
    }


    private void setFontForDatePicker(Dialog dialog, DatePicker datePicker) {
        // The earliest selectable date is now. On Lollipop and below, or if setting it throws, one
        // second earlier is used.
        pickerCalendar.setTime(new Date());

        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                datePicker.setMinDate(pickerCalendar.getTimeInMillis());
            else {
                datePicker.setMinDate(pickerCalendar.getTimeInMillis() - 1000);
            }
        } catch (Exception e) {
            datePicker.setMinDate(pickerCalendar.getTimeInMillis() - 1000);
        }


        // Allow dates up to one year ahead
        Calendar nextYearCal = Calendar.getInstance();
        // The upper limit is computed from the moment the dialog is built.
        nextYearCal.add(Calendar.YEAR, 1);
        datePicker.setMaxDate(nextYearCal.getTimeInMillis());
        initLollipop(dialog,datePicker);
    }

    /**
     * Recolours the day, month and year spinners by reading the DatePicker's private mDelegate
     * field and then its mDaySpinner, mMonthSpinner and mYearSpinner fields. If any field is
     * missing, it finds the NumberPickers by the system "day", "month" and "year" ids instead and
     * uses setTextColor on Android 10 and later, where NumberPicker has it, or reflection
     * otherwise. Other failures are only logged.
     */
    private void initLollipop(Dialog dialog,DatePicker datePicker) {
        try {
            Field pickerFields = datePicker.getClass().getDeclaredField("mDelegate");
            pickerFields.setAccessible(true);
            Object dayPicker = pickerFields.get(datePicker);

            pickerFields = dayPicker.getClass().getDeclaredField("mDaySpinner");
            setPickerFont(dialog,dayPicker, pickerFields);


            pickerFields = dayPicker.getClass().getDeclaredField("mMonthSpinner");
            setPickerFont(dialog,dayPicker, pickerFields);

            pickerFields = dayPicker.getClass().getDeclaredField("mYearSpinner");
            setPickerFont(dialog,dayPicker, pickerFields);

        } catch (Exception e) {
            Log.e(TAG, "initLollipop: ", e);
            if (e instanceof NoSuchFieldException) {
                NumberPicker dayPicker = datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
                NumberPicker monthPicker = datePicker.findViewById(Resources.getSystem().getIdentifier("month", "id", "android"));
                NumberPicker yearPicker = datePicker.findViewById(Resources.getSystem().getIdentifier("year", "id", "android"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    dayPicker.setTextColor(pickersTextFontColor);
                    monthPicker.setTextColor(pickersTextFontColor);
                    yearPicker.setTextColor(pickersTextFontColor);
                }else{
                    setNumberPickerFont(dayPicker);
                    setNumberPickerFont(monthPicker);
                    setNumberPickerFont(yearPicker);
                }
            }
        }
    }

    private int pickersTextFontColor;

    /**
     * Makes the spinner visible with -2 side padding, then sets its wheel paint and input text to
     * pickersTextFontColor. The mInputText and mSelectorWheelPaint fields are looked up on the
     * class of the dialog's system "month" view but read from the spinner, so both must be of the
     * same class. Any failure propagates to initLollipop's catch.
     */
    private void setPickerFont(Dialog dialog,Object dayPicker, Field pickerFields) throws Exception {
        pickerFields.setAccessible(true);
        Object dayPickerView = pickerFields.get(dayPicker);
        ((View) dayPickerView).setVisibility(View.VISIBLE);
        ((View) dayPickerView).setPadding(-2,0,-2,0);
        ViewGroup group = (ViewGroup) dialog.findViewById(Resources.getSystem().getIdentifier("month", "id", "android"));
        pickerFields = group.getClass().getDeclaredField("mInputText");
        pickerFields.setAccessible(true);
        Object inputText = pickerFields.get(dayPickerView);
        pickerFields = group.getClass().getDeclaredField("mSelectorWheelPaint");
        pickerFields.setAccessible(true);
        Object wheelPaint = pickerFields.get(dayPickerView);
        ((Paint) wheelPaint).setColor(pickersTextFontColor);
        ((TextView) inputText).setTextColor(pickersTextFontColor);
    }

    /**
     * Sets the wheel paint colour through reflection, logging a failure and carrying on. It also
     * recolours every EditText child, then invalidates so the wheel redraws; a null picker is only
     * logged.
     */
    private void setNumberPickerFont(NumberPicker numberPicker) {
        if (numberPicker != null) {
            Log.d(TAG, "initLollipopTimePicker: Time Picker not null");
            try {
                Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);
                ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(pickersTextFontColor);
            } catch (Exception e) {
                Log.e(TAG, "setNumberPickerFont: ", e);
            }
            final int count = numberPicker.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = numberPicker.getChildAt(i);
                if (child instanceof EditText)
                    ((EditText) child).setTextColor(pickersTextFontColor);
            }
            numberPicker.invalidate();
        }else{
            Log.d(TAG, "initLollipopTimePicker: Time Picker is null");
        }
    }

    /**
     * No result is set here, so a caller waiting for a result from this screen receives
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
