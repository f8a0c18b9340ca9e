/*
 * Lets the signed-in user top up a stored-value balance from a saved payment card, set up
 * automatic reload, and transfer value between another card and this account. Each onResume starts
 * a chain of AsyncTasks: account information, then saved cards, then auto-reload status (when
 * enabled in resources), then recharge history. Each step fills views and shared fields such as
 * sPayment, mAddress, savedCards, autoRechargeStatus and isCardAvailable, which later taps depend
 * on. Amount fields are fed by preset buttons and by TextWatchers that keep a "$" prefix and turn
 * on the confirm buttons once the validate methods pass. The auto-reload and transfer bottom
 * sheets are built fresh each time they open and rebind their view fields, and setupUI must run
 * before anything touches the bound views.
 */
package com.jalvivio.client.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.AccountInformation;
import com.jalvivio.client.android.api.Address2;
import com.jalvivio.client.android.api.AutoRechargeStatus;
import com.jalvivio.client.android.api.Balance;
import com.jalvivio.client.android.api.SavedCreditCardPaymentMethod;
import com.jalvivio.client.android.api.SavedCreditCardResponsePaymentMethod;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends DrawerActivity, from which it uses frameLayout, titleTextView, the drawer, homeButton
 * and the inherited screenWidth, screenHeight, width and height sizes. As the one
 * View.OnClickListener here, it handles taps on both the main screen and the auto-reload sheet,
 * telling them apart by view id.
 */
public class RechargeActivityDesign1 extends DrawerActivity implements View.OnClickListener {
    /**
     * Billing address copied from the default saved card in filldetails, or an empty Address2 when
     * there is none. It is sent with sPayment in recharge and auto-reload enable requests.
     */
    private Address2 mAddress;
    /**
     * Text of et_amount as last read by amountTextWatcher, normally with a leading "$" such as
     * "$25". It is null until the field first changes, which the recharge tap checks, and
     * RechargeAccountTask strips the "$" again before parsing.
     */
    String mAmount;
    /**
     * Set by the switch's touch listener just before a user toggle and cleared by the change
     * listener, so checked changes made from code, such as the NO answer in the disable dialog,
     * are ignored. It is static, so one flag is shared by every instance of this screen.
     */
    static Boolean isTouched = false;
    TextView tvAmount, tvBalanceTxt, tvYourCard, tvManageCard, tvHolderName, tvCardNumber, tvAutoRechargeCard,
            tvTransferCard, tvPayment, tv_first, tv_second, tv_third, tv_fourth, tvLasttrans;
    FrameLayout btnFirst, btnSecond, btnThird, btnFourth, autoRechargeAmountButton1, autoRechargeAmountButton2,
            autoRechargeAmountButton3, autoRechargeAmountButton4, autoRechargeBalanceBelowAmountButton1,
            autoRechargeBalanceBelowAmountButton2, autoRechargeBalanceBelowAmountButton3, autoRechargeBalanceBelowAmountButton4;
    EditText et_amount, etCardNum, etPinNum, autoReloadAmountEditText, balanceBelowEditText;
    Button btn_recharge;
    LinearLayout ll_payment, ll_auto_transfer, ll_main, llRechargeButtons, balanceBelowLinearLayout, autoReloadAmountLinearLayout, autoReloadContentLinearLayout;
    RelativeLayout rlManageCard, rlAutoRecharge, rlTransferValue, rl_transfer_txt, autoReloadSheetMainRelativeLayout, autoReloadSwitchHeaderRelativeLayout;
    LinearLayout llCardDetails;
    ScrollView autoReloadContentScrollView;
    /**
     * Transfer sheet; static so that the ClickableSpan built in the static singleTextView can
     * dismiss it.
     */
    static BottomSheetDialog bottomSheetDialog;
    /**
     * Auto-reload sheet, recreated by showAutoReloadBottomSheet and set to null after the close
     * icon or a successful enable or disable closes it.
     */
    BottomSheetDialog autoReloadBottomSheetDialog;
    /**
     * Loading indicator reused by every task when newDesignEnabled and isgifavailable are both
     * true; otherwise the tasks other than RetrieveAccountInformation show their own
     * ProgressDialog.
     */
    Dialog gifDialog;
    /**
     * Root views inflated for the transfer sheet and the auto-reload sheet. The reload and
     * below-amount highlight helpers look up their circles and labels inside autoReloadView, so
     * they only work after that sheet has been built.
     */
    View view, autoReloadView;
    ImageView imgCross, imgCard, imgCardType, imgTransfer, imgManageCard, imgAutoRecharge;
    TextView tvTransferTitle, tvMainTxt, tvSubMainTxt, tvSubText, automaticallyTextView, autoReloadOfferTextView,
            balanceBelowTextView, autoReloadBottomTextView;
    TextView autoRechargeAmountTextView1, autoRechargeAmountTextView2, autoRechargeAmountTextView3,
            autoRechargeAmountTextView4, autoRechargeBalanceBelowAmountTextView1, autoRechargeBalanceBelowAmountTextView2,
            autoRechargeBalanceBelowAmountTextView3, autoRechargeBalanceBelowAmountTextView4, autoRechargeSwitchHeaderTextView;
    Button btnConfirm, reloadConfirmButton;
    TextView headerTextView;
    ImageView sheetCloseImageView;
    /**
     * Latest enrollment, amount and threshold fetched by GetAutoRechargeStatus. It stays null
     * until a request succeeds and keeps its previous value when a request throws PxException.
     */
    AutoRechargeStatus autoRechargeStatus;
    SwitchCompat autoReloadEnableDisableSwitchCompat;
    /**
     * Set once in setupUI, newDesignEnabled from a boolean resource and isgifavailable from
     * AppUtil. Each task uses gifDialog only when both are true.
     */
    boolean newDesignEnabled, isgifavailable;
    /**
     * Custom fonts loaded in checkFontStyle. Each stays null when its font resource is empty or
     * the asset cannot be opened, and the auto-reload sheet applies them as they are.
     */
    Typeface primaryTypeface, secondaryTypeface;
    /**
     * Card type, last four digits and saved-card code of the default card, copied in filldetails.
     */
    String cardtype, cardlastdigit, savecardcode;
    /**
     * Saved cards fetched on a worker thread by SavedcardDetailsTask and read by filldetails on
     * the UI thread after that task completes.
     */
    List<SavedCreditCardResponsePaymentMethod> savedCards;
    /**
     * Payment method for recharges and auto-reload. It is null until the first saved-card list is
     * processed, then either filled from the default card or set to a new empty instance. The
     * validate methods call getSavedCard on it, so it must be non-null; the auto-reload sheet only
     * opens after filldetails has set it.
     */
    SavedCreditCardPaymentMethod sPayment;
    /**
     * Account information from the last successful RetrieveAccountInformation; only its
     * stored-value balance is shown.
     */
    AccountInformation mAccInfo;
    /**
     * The two auto-reload sheet values, normally "$"-prefixed by their watchers.
     * isAutoReloadValidated needs both non-empty, and AutoRechargeEnableDisable strips the "$"
     * before parsing them.
     */
    String autoRechAmount, belowAmount;
    /**
     * Floating labels above the three amount fields; the watchers toggle them only on Android 7.1
     * and lower.
     */
    private TextView rechargeAmountLabelTV, autoReloadAmountLabelTV, balanceBelowLabelTV;
    /**
     * True only when filldetails found a card marked as the pay-by-mobile default; opening the
     * auto-reload sheet requires it.
     */
    boolean isCardAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupUI must come first, because it binds the views that checkFontStyle, setDynamicValue
        // and setOnClickListener dereference. The account data arrives later, from the task
        // started in onResume.
        super.onCreate(savedInstanceState);
        setupUI();
        checkFontStyle();
        setDynamicValue();
        setOnClickListener();
    }

    private void setOnClickListener() {
        // Only main-screen views are wired here. The auto-reload sheet's circles, close icon and
        // confirm button get this same listener when that sheet is built.
        btnFirst.setOnClickListener(this);
        btnSecond.setOnClickListener(this);
        btnThird.setOnClickListener(this);
        btnFourth.setOnClickListener(this);
        btn_recharge.setOnClickListener(this);
        llCardDetails.setOnClickListener(this);
        rlAutoRecharge.setOnClickListener(this);
        imgTransfer.setOnClickListener(this);
        tvTransferCard.setOnClickListener(this);
        imgManageCard.setOnClickListener(this);
        tvManageCard.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen returns to the front, for example after a card is added or
        // changed in CardSettingActivityDesign1. It starts the chain that reloads balance, cards,
        // auto-reload status and history.
        new RetrieveAccountInformation().execute();
    }

    private void setupUI() {
        // The content is inflated without a parent and inserted at index 0 of the inherited
        // frameLayout. strRechargeTitle, when set, replaces the default title resource.
        @SuppressLint({"InflateParams", "ServiceCast"}) View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_recharge_desgin1, null, false);
        if (strRechargeTitle != null)
            titleTextView.setText(strRechargeTitle);
        else
            titleTextView.setText(getResources().getString(R.string.recharge_title));
        frameLayout.addView(contentView, 0);
        btn_drawerIcon.setVisibility(View.GONE);
        // Read once here; every task checks both flags again to decide which loading indicator to
        // show and dismiss.
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // One dialog instance is created here and reused by all tasks; onDestroy dismisses it when
        // the activity finishes.
        gifDialog = AppUtil.showValidSelectionDialog(this);

        tvAmount = contentView.findViewById(R.id.tv_amount);
        tvBalanceTxt = contentView.findViewById(R.id.tv_balance_txt);
        tvYourCard = contentView.findViewById(R.id.tv_your_card);
        tvManageCard = contentView.findViewById(R.id.tv_manage_card);
        imgManageCard = contentView.findViewById(R.id.img_manage_card);
        imgCardType = contentView.findViewById(R.id.img_card_type);
        tvHolderName = contentView.findViewById(R.id.tv_holder_name);
        tvCardNumber = contentView.findViewById(R.id.tv_card_number);
        imgAutoRecharge = contentView.findViewById(R.id.img_auto_recharge);
        tvAutoRechargeCard = contentView.findViewById(R.id.tv_auto_recharge_card);
        tvTransferCard = contentView.findViewById(R.id.tv_transfer_card);
        imgTransfer = contentView.findViewById(R.id.img_transfer);
        tvPayment = contentView.findViewById(R.id.tv_payment);
        btnFirst = contentView.findViewById(R.id.btnFirst);
        btnSecond = contentView.findViewById(R.id.btnSecond);
        btnThird = contentView.findViewById(R.id.btnThird);
        btnFourth = contentView.findViewById(R.id.btnFourth);
        et_amount = contentView.findViewById(R.id.et_amount);
        tvLasttrans = contentView.findViewById(R.id.tv_lasttrans);
        btn_recharge = contentView.findViewById(R.id.btn_recharge);
        rlManageCard = contentView.findViewById(R.id.rl_manage_card);
        rlAutoRecharge = contentView.findViewById(R.id.rl_auto_recharge);
        rlTransferValue = contentView.findViewById(R.id.rl_transfer_value);
        llCardDetails = contentView.findViewById(R.id.ll_card_details);
        ll_main = contentView.findViewById(R.id.ll_main);
        ll_auto_transfer = contentView.findViewById(R.id.ll_auto_transfer);
        ll_payment = contentView.findViewById(R.id.ll_payment);
        llRechargeButtons = contentView.findViewById(R.id.llRechargeButtons);
        tv_first = contentView.findViewById(R.id.tv_first);
        tv_second = contentView.findViewById(R.id.tv_second);
        tv_third = contentView.findViewById(R.id.tv_third);
        tv_fourth = contentView.findViewById(R.id.tv_fourth);
        rechargeAmountLabelTV = contentView.findViewById(R.id.rechargeAmountLabelTV);

        // The drawer is locked closed and its icon hidden, so the home button set up below is the
        // way out of this screen.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);

        // The auto reload, manage card and transfer rows become visible only when their boolean
        // resources are true; otherwise they keep the visibility set in the layout.
        if (getResources().getBoolean(R.bool.theme_one_auto_recharge_enable)) {
            rlAutoRecharge.setVisibility(View.VISIBLE);
        }
        if (getResources().getBoolean(R.bool.theme_one_manage_card_enable)) {
            rlManageCard.setVisibility(View.VISIBLE);
        }
        if (getResources().getBoolean(R.bool.theme_one_transfer_balance_enable)) {
            rlTransferValue.setVisibility(View.VISIBLE);
        }

        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inherited static currentPosition is reset to -1 before navigating to the
                // home screen.
                DrawerActivity.currentPosition = -1;
                AppUtil.navigateHomeScreen(RechargeActivityDesign1.this);
            }
        });

        // The same decimal flag also decides how the watchers rewrite the text and whether
        // addBalance shows the fraction, so the input type and those checks stay in step.
        if (getResources().getBoolean(R.bool.is_card_balance_decimal_enable)) {
            et_amount.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        } else {
            et_amount.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        et_amount.setTextColor(getResources().getColor(R.color.secondary_color));
        // Attached after the input type is set. The watcher keeps the "$" prefix and drives both
        // mAmount and the recharge button.
        et_amount.addTextChangedListener(amountTextWatcher);
        AppUtil.setADALabelWithRoleAndHeading(tvYourCard, "", "", true);
        AppUtil.setADALabelWithRoleAndHeading(tvPayment, "", "", true);
    }

    /**
     * Keeps a leading "$" in et_amount. Without decimals, text that does not already match the
     * dollar pattern is reduced to its digits and rewritten: typing 5 into an empty field gives
     * "5", which becomes "$5"; typing 0 next gives "$50", which matches and is left alone. With
     * decimals, every non-empty change has its "$" removed and put back, so "$12.5" stays "$12.5".
     * mAmount is read from the field afterwards.
     */
    protected TextWatcher amountTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            String eText = s.toString();
            // Deleting the digits leaves only "$", so the field is cleared and the recharge button
            // disabled. clear() fires this watcher again with empty text, which both branches
            // below skip, so mAmount ends up empty.
            if (eText.equals("$")) {
                et_amount.getText().clear();
                btn_recharge.setBackgroundResource(R.color.low_contrast_color);
                btn_recharge.setClickable(false);
                btn_recharge.setEnabled(false);
                return;
            }
            if (getResources().getBoolean(R.bool.is_card_balance_decimal_enable)) {
                String s2;
                if (!et_amount.getText().toString().trim().equals("")) {
                    s2 = eText.replaceAll("\\$", "");
                    s2 = "" + s2;
                    rechargeAmount(this, s2);
                }
            } else {
                String s2;
                // The pattern accepts "$" followed by digits, optionally grouped in threes with
                // commas, and an optional two-digit fraction, such as "$25", "$1,000" or "$25.00".
                // Anything else is stripped to its digits, so pasted "$2a5" becomes "25" and is
                // shown as "$25".
                if (!s.toString().matches("^\\$(\\d{1,3}(,\\d{3})*|(\\d+))(\\.\\d{2})?$") && !et_amount.getText().toString().trim().equals("")) {
                    s2 = eText.replaceAll("[^\\d]", "");
                    s2 = "" + s2;
                    rechargeAmount(this, s2);
                }
            }
            // Read after any rewrite, so it holds the "$"-prefixed text that the recharge checks
            // and RechargeAccountTask use.
            mAmount = et_amount.getText().toString().trim();

            // On Android 7.1 (API 25) and lower the label is shown only while the field has text.
            // On newer versions its visibility is left as the layout sets it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                if (!mAmount.equals("")) {
                    rechargeAmountLabelTV.setVisibility(View.VISIBLE);
                } else {
                    rechargeAmountLabelTV.setVisibility(View.GONE);
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Every edit, including setText from a preset button, first clears all four preset
        // highlights. This is why onClick re-applies the highlight after its own setText.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            loadAmountButtonsManipulations("");
            loadAmountTextColor("");
        }
    };

    /**
     * Applies the same rules as amountTextWatcher to the auto-reload amount field. It writes
     * autoRechAmount and controls reloadConfirmButton through rechargeAboveAmount.
     */
    protected TextWatcher autoRechAmountTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            String eText = s.toString();
            // A lone "$" clears the field and disables the confirm button. clear() triggers this
            // watcher again with empty text, which leaves autoRechAmount empty, so validation
            // fails until a new amount is entered.
            if (eText.equals("$")) {
                autoReloadAmountEditText.getText().clear();
                reloadConfirmButton.setBackgroundResource(R.color.low_contrast_color);
                reloadConfirmButton.setClickable(false);
                reloadConfirmButton.setEnabled(false);
                return;
            }
            if (getResources().getBoolean(R.bool.is_card_balance_decimal_enable)) {
                String s2;
                if (!autoReloadAmountEditText.getText().toString().trim().equals("")) {
                    s2 = eText.replaceAll("\\$", "");
                    s2 = "" + s2;
                    rechargeAboveAmount(this, s2);
                }
            } else {
                String s2;
                if (!s.toString().matches("^\\$(\\d{1,3}(,\\d{3})*|(\\d+))(\\.\\d{2})?$") && !autoReloadAmountEditText.getText().toString().trim().equals("")) {
                    s2 = eText.replaceAll("[^\\d]", "");
                    s2 = "" + s2;
                    rechargeAboveAmount(this, s2);
                }
            }
            // Read after any rewrite, so this is the "$"-prefixed value that
            // AutoRechargeEnableDisable later parses.
            autoRechAmount = autoReloadAmountEditText.getText().toString().trim();

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                if (!autoRechAmount.equals("")) {
                    autoReloadAmountLabelTV.setVisibility(View.VISIBLE);
                } else {
                    autoReloadAmountLabelTV.setVisibility(View.GONE);
                }
            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Any edit clears the four amount circles, so a typed value never leaves a preset
        // highlighted; fillAutoReloadAmount re-applies the highlight afterwards.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            loadReloadAmountButtonsManipulations("");
            loadReloadAmountTextColor("");
        }
    };

    /**
     * Same rules for the balance-below threshold field, feeding belowAmount and
     * rechargeBelowAmount. It shares reloadConfirmButton with the amount field, so a lone "$" in
     * either field disables that button.
     */
    protected TextWatcher belowAmountTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            String eText = s.toString();
            if (eText.equals("$")) {
                balanceBelowEditText.getText().clear();
                reloadConfirmButton.setBackgroundResource(R.color.low_contrast_color);
                reloadConfirmButton.setClickable(false);
                reloadConfirmButton.setEnabled(false);
                return;
            }
            if (getResources().getBoolean(R.bool.is_card_balance_decimal_enable)) {
                String s2;
                if (!balanceBelowEditText.getText().toString().trim().equals("")) {
                    s2 = eText.replaceAll("\\$", "");
                    s2 = "" + s2;
                    rechargeBelowAmount(this, s2);
                }
            } else {
                String s2;
                if (!s.toString().matches("^\\$(\\d{1,3}(,\\d{3})*|(\\d+))(\\.\\d{2})?$") && !balanceBelowEditText.getText().toString().trim().equals("")) {
                    s2 = eText.replaceAll("[^\\d]", "");
                    s2 = "" + s2;
                    rechargeBelowAmount(this, s2);
                }
            }
            belowAmount = balanceBelowEditText.getText().toString().trim();

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                if (!belowAmount.equals("")) {
                    balanceBelowLabelTV.setVisibility(View.VISIBLE);
                } else {
                    balanceBelowLabelTV.setVisibility(View.GONE);
                }
            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Clears the threshold circles on any edit; fillbalanceBelowAmount highlights the chosen
        // one again after its setText.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            loadBelowAmountButtonsManipulations("");
            loadBelowAmountTextColor("");
        }
    };

    /**
     * Rewrites et_amount as "$" plus str and may enable the recharge button. The watcher is
     * removed around the writes, because setText would otherwise call it again and recurse. For
     * str "25" the field becomes "$25" and the cursor goes to 3, one past the digits to allow for
     * the "$". The cursor is moved to the end once more after the watcher is reattached.
     */
    void rechargeAmount(TextWatcher tw, String str) {
        StringBuilder stringBuilder = new StringBuilder(str);
        et_amount.removeTextChangedListener(tw);
        // The bare digits are written first and then replaced by the prefixed text.
        // setTextKeepState retains the cursor position, which the selection calls below then move
        // to the end.
        et_amount.setText(stringBuilder.toString());
        et_amount.setTextKeepState("$" + stringBuilder.toString());
        Selection.setSelection(et_amount.getText(), stringBuilder.toString().length() + 1);
        et_amount.addTextChangedListener(tw);
        et_amount.setSelection(et_amount.getText().toString().length());

        mAmount = et_amount.getText().toString().trim();
        // This only ever enables the button. It is disabled elsewhere, when the field is reduced
        // to "$" or a recharge tap fails validation. sPayment must be checked before
        // gatherSavedCardInput, because that method calls a method on it.
        if (sPayment != null && mAmount != null && gatherSavedCardInput()) {
            btn_recharge.setBackgroundResource(R.color.primary_color);
            btn_recharge.setClickable(true);
            btn_recharge.setEnabled(true);
        }
    }

    /**
     * Same rewrite for the auto-reload amount field. The confirm button also needs belowAmount,
     * because isAutoReloadValidated checks the card, the amount and the threshold together.
     */
    void rechargeAboveAmount(TextWatcher tw, String str) {
        StringBuilder stringBuilder = new StringBuilder(str);
        autoReloadAmountEditText.removeTextChangedListener(tw);
        autoReloadAmountEditText.setText(stringBuilder.toString());
        autoReloadAmountEditText.setTextKeepState("$" + stringBuilder.toString());
        Selection.setSelection(autoReloadAmountEditText.getText(), stringBuilder.toString().length() + 1);
        autoReloadAmountEditText.addTextChangedListener(tw);
        autoReloadAmountEditText.setSelection(autoReloadAmountEditText.getText().toString().length());

        autoRechAmount = autoReloadAmountEditText.getText().toString().trim();
        if (sPayment != null && isAutoReloadValidated()) {
            reloadConfirmButton.setBackgroundResource(R.color.primary_color);
            reloadConfirmButton.setClickable(true);
            reloadConfirmButton.setEnabled(true);
        }
    }

    /**
     * Threshold-field version. Enabling the shared confirm button still needs autoRechAmount, so
     * filling only one of the two fields never enables it.
     */
    void rechargeBelowAmount(TextWatcher tw, String str) {
        StringBuilder stringBuilder = new StringBuilder(str);
        balanceBelowEditText.removeTextChangedListener(tw);
        balanceBelowEditText.setText(stringBuilder.toString());
        balanceBelowEditText.setTextKeepState("$" + stringBuilder.toString());
        Selection.setSelection(balanceBelowEditText.getText(), stringBuilder.toString().length() + 1);
        balanceBelowEditText.addTextChangedListener(tw);
        balanceBelowEditText.setSelection(balanceBelowEditText.getText().toString().length());

        belowAmount = balanceBelowEditText.getText().toString().trim();
        if (sPayment != null && isAutoReloadValidated()) {
            reloadConfirmButton.setBackgroundResource(R.color.primary_color);
            reloadConfirmButton.setClickable(true);
            reloadConfirmButton.setEnabled(true);
        }
    }

    /**
     * Sizes icons and margins as fractions of the inherited screenWidth, so the layout scales with
     * the device. For screenWidth 1080, the int casts truncate to these values: manage-card and
     * transfer icons 59 px (1080 * 0.055 = 59.4), auto-recharge icon 48 px, card-type image 221 x
     * 145 px, button-row top margin 51 px, circle left margins 43 px and amount field top margin
     * 91 px.
     */
    private void setDynamicValue() {
        int leftIMgWIdth = (int) ((screenWidth) * 0.055);
        int leftImageHeight = (int) ((screenWidth) * 0.055);
        int autoReloadIMgWIdth = (int) ((screenWidth) * 0.045);
        int autoReLoadImageHeight = (int) ((screenWidth) * 0.045);
        int payIMgWIdth = (int) ((screenWidth) * 0.205);
        int payImageHeight = (int) ((screenWidth) * 0.135);
        int topImageMarginLeft = (int) ((screenWidth) * 0.075);
        int topImageMarginRight = (int) ((screenWidth) * 0.058);
        int imageMarginLeft = (int) ((screenWidth) * 0.04);
        int btnImageMartinLeft = (int) ((screenWidth) * 0.03);
        int btnImageTop = (int) ((screenWidth) * 0.048);
        int etTop = (int) ((screenWidth) * 0.085);

        // Each cast must match the parent type in the layout XML: these three icons sit in
        // RelativeLayouts, the views below in LinearLayouts. Moving a view to a different parent
        // type makes its cast throw ClassCastException.
        RelativeLayout.LayoutParams rl1 = (RelativeLayout.LayoutParams) imgManageCard.getLayoutParams();
        rl1.width = leftIMgWIdth;
        rl1.height = leftImageHeight;
        imgManageCard.setLayoutParams(rl1);

        RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) imgTransfer.getLayoutParams();
        rl2.width = leftIMgWIdth;
        rl2.height = leftImageHeight;
        imgTransfer.setLayoutParams(rl2);

        RelativeLayout.LayoutParams rl3 = (RelativeLayout.LayoutParams) imgAutoRecharge.getLayoutParams();
        rl3.width = autoReloadIMgWIdth;
        rl3.height = autoReLoadImageHeight;
        imgAutoRecharge.setLayoutParams(rl3);

        LinearLayout.LayoutParams ll1 = (LinearLayout.LayoutParams) imgCardType.getLayoutParams();
        ll1.width = payIMgWIdth;
        ll1.height = payImageHeight;
        imgCardType.setLayoutParams(ll1);

        LinearLayout.LayoutParams ll2 = (LinearLayout.LayoutParams) llRechargeButtons.getLayoutParams();
        ll2.setMargins(0, btnImageTop, 0, 0);
        llRechargeButtons.setLayoutParams(ll2);

        LinearLayout.LayoutParams btn1 = (LinearLayout.LayoutParams) btnFirst.getLayoutParams();
        btn1.setMargins(imageMarginLeft, 0, 0, 0);
        btnFirst.setLayoutParams(btn1);

        LinearLayout.LayoutParams btn2 = (LinearLayout.LayoutParams) btnSecond.getLayoutParams();
        btn2.setMargins(imageMarginLeft, 0, 0, 0);
        btnSecond.setLayoutParams(btn2);

        LinearLayout.LayoutParams btn3 = (LinearLayout.LayoutParams) btnThird.getLayoutParams();
        btn3.setMargins(imageMarginLeft, 0, 0, 0);
        btnThird.setLayoutParams(btn3);

        LinearLayout.LayoutParams btn4 = (LinearLayout.LayoutParams) btnFourth.getLayoutParams();
        btn4.setMargins(imageMarginLeft, 0, 0, 0);
        btnFourth.setLayoutParams(btn4);

        LinearLayout.LayoutParams et1 = (LinearLayout.LayoutParams) et_amount.getLayoutParams();
        // The right margin is three times the outer margin. For screenWidth 1080 this gives left
        // 32 px (0.03), top 91 px and right 3 * 81 = 243 px.
        et1.setMargins(btnImageMartinLeft, etTop, topImageMarginLeft * 3, 0);
        et_amount.setLayoutParams(et1);

        LinearLayout.LayoutParams ll3 = (LinearLayout.LayoutParams) ll_main.getLayoutParams();
        // ll_main and ll_auto_transfer use a 0.075 left and 0.058 right margin, which is 81 and 62
        // px at width 1080. ll_payment below uses 0.075 on both sides.
        ll3.setMargins(topImageMarginLeft, 0, topImageMarginRight, 0);
        ll_main.setLayoutParams(ll3);

        LinearLayout.LayoutParams ll4 = (LinearLayout.LayoutParams) ll_auto_transfer.getLayoutParams();
        ll4.setMargins(topImageMarginLeft, 0, topImageMarginRight, 0);
        ll_auto_transfer.setLayoutParams(ll4);

        LinearLayout.LayoutParams ll5 = (LinearLayout.LayoutParams) ll_payment.getLayoutParams();
        ll5.setMargins(topImageMarginLeft, 0, topImageMarginLeft, 0);
        ll_payment.setLayoutParams(ll5);
    }

    /**
     * Loads the primary and secondary fonts named by string resources from the assets and applies
     * them. An empty name skips that font. Opening the asset first makes a missing file throw; the
     * exception is caught and printed, so that typeface stays null and its views keep their
     * default font. The two fonts are handled independently, so one can load without the other.
     */
    private void checkFontStyle() {
        String value = getResources().getString(R.string.primary_font);
        String value1 = getResources().getString(R.string.secondary_font);
        AssetManager mngr = getResources().getAssets();
        if (!TextUtils.isEmpty(value)) {
            try {
                InputStream inputstream = mngr.open(value);
                if (inputstream != null) {
                    primaryTypeface = Typeface.createFromAsset(getAssets(), value);
                    setPrimaryFont();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(value1)) {
            try {
                InputStream inputstream = mngr.open(value1);
                if (inputstream != null) {
                    secondaryTypeface = Typeface.createFromAsset(getAssets(), value1);
                    setSecondaryFont();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Applies the primary font to the title, balance, section headings and recharge button; it
     * runs only after primaryTypeface has loaded.
     */
    private void setPrimaryFont() {
        titleTextView.setTypeface(primaryTypeface);
        tvAmount.setTypeface(primaryTypeface);
        tvBalanceTxt.setTypeface(primaryTypeface);
        tvYourCard.setTypeface(primaryTypeface);
        tvManageCard.setTypeface(primaryTypeface);
        tvTransferCard.setTypeface(primaryTypeface);
        tvPayment.setTypeface(primaryTypeface);
        btn_recharge.setTypeface(primaryTypeface);
    }

    /**
     * Applies the secondary font to the card details, preset labels, amount field and
     * last-transaction text.
     */
    private void setSecondaryFont() {
        tvHolderName.setTypeface(secondaryTypeface);
        tvCardNumber.setTypeface(secondaryTypeface);
        tvAutoRechargeCard.setTypeface(secondaryTypeface);
        tv_first.setTypeface(secondaryTypeface);
        tv_second.setTypeface(secondaryTypeface);
        tv_third.setTypeface(secondaryTypeface);
        tv_fourth.setTypeface(secondaryTypeface);
        et_amount.setTypeface(secondaryTypeface);
        tvLasttrans.setTypeface(secondaryTypeface);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_card_details) {
            // The card-details row opens card settings to add a card. filldetails disables this
            // row once a default card exists, so it only responds in the no-card state.
            Intent intent = new Intent(RechargeActivityDesign1.this, CardSettingActivityDesign1.class);
            intent.putExtra("from", "addCardLayout");
            startActivity(intent);
        } else if (view.getId() == R.id.btn_recharge) {
            // mAmount is null until et_amount first changes, and sPayment is null until the saved
            // cards have loaded. A tap before either has happened does nothing.
            if (sPayment == null || mAmount == null) {
                return;
            }
            // An empty amount, or a payment method without a saved card, greys out and disables
            // the button instead of asking for confirmation.
            if (!gatherSavedCardInput()) {
                btn_recharge.setBackgroundResource(R.color.low_contrast_color);
                btn_recharge.setClickable(false);
                btn_recharge.setEnabled(false);
                return;
            }
            showRechargeDialog();
        } else if (view.getId() == R.id.btnFirst) {
            // This assignment is overwritten at once: setText runs amountTextWatcher, which may
            // add the "$" prefix and then sets mAmount from the field. The watcher's onTextChanged
            // also clears the highlights, which is why loadAmountButtonsManipulations and
            // loadAmountTextColor run last.
            mAmount = getResources().getString(R.string.amount_10_txt);
            et_amount.setText(mAmount);
            et_amount.setSelection(et_amount.getText().toString().length());
            if (sPayment != null && mAmount != null && gatherSavedCardInput()) {
                btn_recharge.setBackgroundResource(R.color.primary_color);
                btn_recharge.setClickable(true);
                btn_recharge.setEnabled(true);
            }
            loadAmountButtonsManipulations("btnFirst");
            loadAmountTextColor("tv_first");
        } else if (view.getId() == R.id.btnSecond) {
            mAmount = getResources().getString(R.string.amount_20_txt);
            et_amount.setText(mAmount);
            et_amount.setSelection(et_amount.getText().toString().length());
            if (sPayment != null && mAmount != null && gatherSavedCardInput()) {
                btn_recharge.setBackgroundResource(R.color.primary_color);
                btn_recharge.setClickable(true);
                btn_recharge.setEnabled(true);
            }
            loadAmountButtonsManipulations("btnSecond");
            loadAmountTextColor("tv_second");
        } else if (view.getId() == R.id.btnThird) {
            mAmount = getResources().getString(R.string.amount_25_txt);
            et_amount.setText(mAmount);
            et_amount.setSelection(et_amount.getText().toString().length());
            if (sPayment != null && mAmount != null && gatherSavedCardInput()) {
                btn_recharge.setBackgroundResource(R.color.primary_color);
                btn_recharge.setClickable(true);
                btn_recharge.setEnabled(true);
            }
            loadAmountButtonsManipulations("btnThird");
            loadAmountTextColor("tv_third");
        } else if (view.getId() == R.id.btnFourth) {
            mAmount = getResources().getString(R.string.amount_50_txt);
            et_amount.setText(mAmount);
            et_amount.setSelection(et_amount.getText().toString().length());
            if (sPayment != null && mAmount != null && gatherSavedCardInput()) {
                btn_recharge.setBackgroundResource(R.color.primary_color);
                btn_recharge.setClickable(true);
                btn_recharge.setEnabled(true);
            }
            loadAmountButtonsManipulations("btnFourth");
            loadAmountTextColor("tv_fourth");
        } else if (view.getId() == R.id.rl_auto_recharge) {
            // A default card is required. The sheet is built at once from the autoRechargeStatus
            // already loaded by the chain. The new status request updates that field and the
            // auto-recharge icon on the main screen and then reloads the history, but it does not
            // rebuild the open sheet.
            if (isCardAvailable) {
                new GetAutoRechargeStatus().execute();
                showAutoReloadBottomSheet();
            } else {
                showEmptyRechargeCardDialog();
            }
        } else if (view.getId() == R.id.sheetCloseImageView) {
            // Setting the field to null after dismiss marks the sheet as closed; the next tap on
            // the auto-reload row builds a new one.
            autoReloadBottomSheetDialog.dismiss();
            autoReloadBottomSheetDialog = null;
        } else if (view.getId() == R.id.autoRechargeAmountButton1) {
            // Preset amount. fillAutoReloadAmount writes it into the field, which runs
            // autoRechAmountTextWatcher and replaces autoRechAmount with the field text, then
            // highlights the chosen circle.
            autoRechAmount = getResources().getString(R.string.auto_recharge_amount_text_1);
            fillAutoReloadAmount(autoRechAmount, "autoRechargeAmountButton1", "autoRechargeAmountTextView1");
        } else if (view.getId() == R.id.autoRechargeAmountButton2) {
            autoRechAmount = getResources().getString(R.string.auto_recharge_amount_text_2);
            fillAutoReloadAmount(autoRechAmount, "autoRechargeAmountButton2", "autoRechargeAmountTextView2");
        } else if (view.getId() == R.id.autoRechargeAmountButton3) {
            autoRechAmount = getResources().getString(R.string.auto_recharge_amount_text_3);
            fillAutoReloadAmount(autoRechAmount, "autoRechargeAmountButton3", "autoRechargeAmountTextView3");
        } else if (view.getId() == R.id.autoRechargeAmountButton4) {
            autoRechAmount = getResources().getString(R.string.auto_recharge_amount_text_4);
            fillAutoReloadAmount(autoRechAmount, "autoRechargeAmountButton4", "autoRechargeAmountTextView4");
        } else if (view.getId() == R.id.autoRechargeBalanceBelowAmountButton1) {
            // Threshold presets work the same way, through fillbalanceBelowAmount and
            // belowAmountTextWatcher.
            belowAmount = getResources().getString(R.string.auto_recharge_balance_below_amount_text_1);
            fillbalanceBelowAmount(belowAmount, "autoRechargeBalanceBelowAmountButton1", "autoRechargeBalanceBelowAmountTextView1");
        } else if (view.getId() == R.id.autoRechargeBalanceBelowAmountButton2) {
            belowAmount = getResources().getString(R.string.auto_recharge_balance_below_amount_text_2);
            fillbalanceBelowAmount(belowAmount, "autoRechargeBalanceBelowAmountButton2", "autoRechargeBalanceBelowAmountTextView2");
        } else if (view.getId() == R.id.autoRechargeBalanceBelowAmountButton3) {
            belowAmount = getResources().getString(R.string.auto_recharge_balance_below_amount_text_3);
            fillbalanceBelowAmount(belowAmount, "autoRechargeBalanceBelowAmountButton3", "autoRechargeBalanceBelowAmountTextView3");
        } else if (view.getId() == R.id.autoRechargeBalanceBelowAmountButton4) {
            belowAmount = getResources().getString(R.string.auto_recharge_balance_below_amount_text_4);
            fillbalanceBelowAmount(belowAmount, "autoRechargeBalanceBelowAmountButton4", "autoRechargeBalanceBelowAmountTextView4");
        } else if (view.getId() == R.id.reloadConfirmButton) {
            // Both the amount and the threshold must be set before the enable request is sent with
            // true. Turning the switch on by itself sends nothing.
            if (!isAutoReloadValidated()) {
                reloadConfirmButton.setBackgroundResource(R.color.low_contrast_color);
                reloadConfirmButton.setClickable(false);
                reloadConfirmButton.setEnabled(false);
                return;
            }
            new AutoRechargeEnableDisable(true).execute();
        } else if (view.getId() == R.id.tv_transfer_card) {
            // The transfer text and its icon both open the transfer sheet.
            showBottomSheetDialog();
        } else if (view.getId() == R.id.img_transfer) {
            showBottomSheetDialog();
        } else if (view.getId() == R.id.tv_manage_card) {
            // The manage-card views open card settings with from set to manageCard, unlike the
            // addCardLayout value sent by the card-details row.
            Intent intent = new Intent(RechargeActivityDesign1.this, CardSettingActivityDesign1.class);
            intent.putExtra("from", "manageCard");
            startActivity(intent);
        } else if (view.getId() == R.id.img_manage_card) {
            Intent intent = new Intent(RechargeActivityDesign1.this, CardSettingActivityDesign1.class);
            intent.putExtra("from", "manageCard");
            startActivity(intent);
        }

    }

    /**
     * Asks the user to confirm the charge, with the amount text, such as "$25", appended to the
     * message. YES dismisses the dialog before starting RechargeAccountTask; NO only dismisses it.
     */
    private void showRechargeDialog() {
        CustomDialogModal.newInstance(RechargeActivityDesign1.this,
                getResources().getString(R.string.txt_confirmation),
                getResources().getString(R.string.txt_conform_recharge) + " "
                        + mAmount,
                "YES",
                "NO",
                CustomDialogModal.DialogType.ALERTCONFIRMATION,
                new DialogClickListner() {
                    @Override
                    public void onClick(int componentId, Dialog d, String inputText) {
                        if (componentId == R.id.confirm_yes_btn) {
                            d.dismiss();
                            new RechargeAccountTask().execute();
                        } else if (componentId == R.id.confirm_no_btn) {
                            d.dismiss();
                        }
                    }
                });
    }

    /**
     * Recharge validity for the current sPayment and mAmount. Callers check sPayment for null
     * first, because the validator calls a method on it.
     */
    private boolean gatherSavedCardInput() {
        return savedvalidateRechargeFields(sPayment, mAmount);
    }

    /**
     * True only when the payment's saved-card value and the amount are both non-null and
     * non-empty. The amount is not parsed here, so "$25" passes, and a value that is not a number
     * is only caught when RechargeAccountTask parses it.
     */
    private boolean savedvalidateRechargeFields(SavedCreditCardPaymentMethod payment, String amount) {

        boolean savedPayment = payment.getSavedCard() != null && !("").equals(payment.getSavedCard());
        boolean suppliedAmount = amount != null && !("").equals(amount);
        if (savedPayment && suppliedAmount) {
            return true;
        }

        return false;
    }

    private boolean isAutoReloadValidated() {
        return validateAutoReloadFields(sPayment, autoRechAmount, belowAmount);
    }

    /**
     * True only when the saved-card value, the reload amount and the balance-below threshold are
     * all non-null and non-empty. Like the recharge check, it neither parses the numbers nor
     * compares the amount with the threshold.
     */
    private boolean validateAutoReloadFields(SavedCreditCardPaymentMethod payment, String amount, String belowAmount) {

        boolean savedPayment = payment.getSavedCard() != null && !("").equals(payment.getSavedCard());
        boolean enterAmount = amount != null && !("").equals(amount);
        boolean thresholdAmount = belowAmount != null && !("").equals(belowAmount);

        if (savedPayment && enterAmount && thresholdAmount) {
            return true;
        }

        return false;
    }

    /**
     * Shows the balance after the dollar-sign resource and a space. With the decimal flag the
     * value is shown as returned; without it, intValue() drops the fraction, so a balance of 12.75
     * shows as 12. A null Balance leaves the text unchanged.
     */
    private void addBalance(Balance amount) {
        if (amount == null) {
            return;
        }
        if (getResources().getBoolean(R.bool.is_card_balance_decimal_enable)) {
            tvAmount.setText(getResources().getString(R.string.dollar_sign) + " " + amount.getBalance());
        } else {
            tvAmount.setText(getResources().getString(R.string.dollar_sign) + " " + amount.getBalance().intValue());
        }
    }

    /**
     * Highlights the preset circle whose id name equals selectedButton and resets the other three;
     * an empty string resets all four and clears their selected state. Ids are resolved from their
     * names at runtime with getIdentifier, so each listed name must remain an id in the layout or
     * no view is found for it. A name that matches none of the four resets all of them to the
     * plain circle.
     */
    void loadAmountButtonsManipulations(String selectedButton) {
        FrameLayout button;
        String[] buttonsArray;
        if (!selectedButton.equals("")) {
            buttonsArray = new String[]{"btnFirst", "btnSecond", "btnThird", "btnFourth"};
            for (String btnstr : buttonsArray) {
                button = findViewById(this.getResources().getIdentifier(btnstr, "id", this.getPackageName()));
                if (btnstr.equals(selectedButton)) {
                    button.setBackgroundResource(R.drawable.circle_recharge_button_enable);
                } else {
                    button.setBackgroundResource(R.drawable.circle_recharge_button);
                }
            }
        } else {
            buttonsArray = new String[]{"btnFirst", "btnSecond", "btnThird", "btnFourth"};
            for (String btnstr : buttonsArray) {
                button = findViewById(this.getResources().getIdentifier(btnstr, "id", this.getPackageName()));
                button.setBackgroundResource(R.drawable.circle_recharge_button);
                button.setSelected(false);
            }
        }
    }

    /**
     * Same pattern for the four preset labels: the named label turns high_contrast_color and the
     * others secondary_color, while an empty string resets all of them and clears their selected
     * state.
     */
    void loadAmountTextColor(String selectedButton) {
        TextView textView;
        String[] widgetsArray;
        if (!selectedButton.equals("")) {
            widgetsArray = new String[]{"tv_first", "tv_second", "tv_third", "tv_fourth"};
            for (String txtstr : widgetsArray) {
                textView = findViewById(this.getResources().getIdentifier(txtstr, "id", this.getPackageName()));
                if (txtstr.equals(selectedButton)) {
                    textView.setTextColor(getResources().getColor(R.color.high_contrast_color));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.secondary_color));
                }
            }
        } else {
            widgetsArray = new String[]{"tv_first", "tv_second", "tv_third", "tv_fourth"};
            for (String txtstr : widgetsArray) {
                textView = findViewById(this.getResources().getIdentifier(txtstr, "id", this.getPackageName()));
                textView.setTextColor(getResources().getColor(R.color.secondary_color));
                textView.setSelected(false);
            }
        }
    }

    /**
     * Builds a fresh auto-reload sheet and rebinds every sheet field to the new views, so all
     * helpers work on the sheet now showing. Because the EditTexts are new, the watchers attached
     * below never stack up on one field. The switch, fields and preset circles are then set from
     * autoRechargeStatus, and the switch listeners decide what a user toggle does.
     */
    public void showAutoReloadBottomSheet() {
        autoReloadView = getLayoutInflater().inflate(R.layout.auto_reload_bottom_sheet_design1, null);
        autoReloadBottomSheetDialog = new BottomSheetDialog(RechargeActivityDesign1.this);
        autoReloadBottomSheetDialog.setContentView(autoReloadView);

        autoReloadSheetMainRelativeLayout = autoReloadView.findViewById(R.id.autoReloadSheetMainRelativeLayout);
        headerTextView = autoReloadView.findViewById(R.id.headerTextView);
        sheetCloseImageView = autoReloadView.findViewById(R.id.sheetCloseImageView);
        autoReloadSwitchHeaderRelativeLayout = autoReloadView.findViewById(R.id.autoReloadSwitchHeaderRelativeLayout);
        autoRechargeSwitchHeaderTextView = autoReloadView.findViewById(R.id.autoRechargeSwitchHeaderTextView);
        autoReloadEnableDisableSwitchCompat = autoReloadView.findViewById(R.id.autoReloadEnableDisableSwitchCompat);
        autoReloadContentScrollView = autoReloadView.findViewById(R.id.autoReloadContentScrollView);
        autoReloadContentLinearLayout = autoReloadView.findViewById(R.id.autoReloadContentLinearLayout);
        automaticallyTextView = autoReloadView.findViewById(R.id.automaticallyTextView);
        autoReloadAmountLinearLayout = autoReloadView.findViewById(R.id.autoReloadAmountLinearLayout);
        autoRechargeAmountButton1 = autoReloadView.findViewById(R.id.autoRechargeAmountButton1);
        autoRechargeAmountButton2 = autoReloadView.findViewById(R.id.autoRechargeAmountButton2);
        autoRechargeAmountButton3 = autoReloadView.findViewById(R.id.autoRechargeAmountButton3);
        autoRechargeAmountButton4 = autoReloadView.findViewById(R.id.autoRechargeAmountButton4);
        autoRechargeAmountTextView1 = autoReloadView.findViewById(R.id.autoRechargeAmountTextView1);
        autoRechargeAmountTextView2 = autoReloadView.findViewById(R.id.autoRechargeAmountTextView2);
        autoRechargeAmountTextView3 = autoReloadView.findViewById(R.id.autoRechargeAmountTextView3);
        autoRechargeAmountTextView4 = autoReloadView.findViewById(R.id.autoRechargeAmountTextView4);
        autoReloadAmountEditText = autoReloadView.findViewById(R.id.autoReloadAmountEditText);
        autoReloadOfferTextView = autoReloadView.findViewById(R.id.autoReloadOfferTextView);
        balanceBelowTextView = autoReloadView.findViewById(R.id.balanceBelowTextView);
        balanceBelowLinearLayout = autoReloadView.findViewById(R.id.balanceBelowLinearLayout);
        autoRechargeBalanceBelowAmountButton1 = autoReloadView.findViewById(R.id.autoRechargeBalanceBelowAmountButton1);
        autoRechargeBalanceBelowAmountButton2 = autoReloadView.findViewById(R.id.autoRechargeBalanceBelowAmountButton2);
        autoRechargeBalanceBelowAmountButton3 = autoReloadView.findViewById(R.id.autoRechargeBalanceBelowAmountButton3);
        autoRechargeBalanceBelowAmountButton4 = autoReloadView.findViewById(R.id.autoRechargeBalanceBelowAmountButton4);
        autoRechargeBalanceBelowAmountTextView1 = autoReloadView.findViewById(R.id.autoRechargeBalanceBelowAmountTextView1);
        autoRechargeBalanceBelowAmountTextView2 = autoReloadView.findViewById(R.id.autoRechargeBalanceBelowAmountTextView2);
        autoRechargeBalanceBelowAmountTextView3 = autoReloadView.findViewById(R.id.autoRechargeBalanceBelowAmountTextView3);
        autoRechargeBalanceBelowAmountTextView4 = autoReloadView.findViewById(R.id.autoRechargeBalanceBelowAmountTextView4);
        balanceBelowEditText = autoReloadView.findViewById(R.id.balanceBelowEditText);
        autoReloadBottomTextView = autoReloadView.findViewById(R.id.autoReloadBottomTextView);
        reloadConfirmButton = autoReloadView.findViewById(R.id.reloadConfirmButton);
        autoReloadAmountLabelTV = autoReloadView.findViewById(R.id.autoReloadAmountLabelTV);
        balanceBelowLabelTV = autoReloadView.findViewById(R.id.balanceBelowLabelTV);

        // Applied even when a typeface is null, which happens when its font did not load in
        // checkFontStyle.
        headerTextView.setTypeface(primaryTypeface);
        automaticallyTextView.setTypeface(primaryTypeface);
        balanceBelowTextView.setTypeface(primaryTypeface);
        reloadConfirmButton.setTypeface(primaryTypeface);

        autoRechargeAmountTextView1.setTypeface(secondaryTypeface);
        autoRechargeAmountTextView2.setTypeface(secondaryTypeface);
        autoRechargeAmountTextView3.setTypeface(secondaryTypeface);
        autoRechargeAmountTextView4.setTypeface(secondaryTypeface);
        autoRechargeBalanceBelowAmountTextView1.setTypeface(secondaryTypeface);
        autoRechargeBalanceBelowAmountTextView2.setTypeface(secondaryTypeface);
        autoRechargeBalanceBelowAmountTextView3.setTypeface(secondaryTypeface);
        autoRechargeBalanceBelowAmountTextView4.setTypeface(secondaryTypeface);
        autoReloadAmountEditText.setTypeface(secondaryTypeface);
        autoReloadOfferTextView.setTypeface(secondaryTypeface);
        balanceBelowEditText.setTypeface(secondaryTypeface);
        autoReloadBottomTextView.setTypeface(secondaryTypeface);
        autoRechargeSwitchHeaderTextView.setTypeface(secondaryTypeface);

        // The labels show "$" before each preset. A preset tap passes the bare resource value to
        // the field, whose watcher formats it.
        autoRechargeAmountTextView1.setText("$" + getResources().getString(R.string.auto_recharge_amount_text_1));
        autoRechargeAmountTextView2.setText("$" + getResources().getString(R.string.auto_recharge_amount_text_2));
        autoRechargeAmountTextView3.setText("$" + getResources().getString(R.string.auto_recharge_amount_text_3));
        autoRechargeAmountTextView4.setText("$" + getResources().getString(R.string.auto_recharge_amount_text_4));
        autoRechargeBalanceBelowAmountTextView1.setText("$" + getResources().getString(R.string.auto_recharge_balance_below_amount_text_1));
        autoRechargeBalanceBelowAmountTextView2.setText("$" + getResources().getString(R.string.auto_recharge_balance_below_amount_text_2));
        autoRechargeBalanceBelowAmountTextView3.setText("$" + getResources().getString(R.string.auto_recharge_balance_below_amount_text_3));
        autoRechargeBalanceBelowAmountTextView4.setText("$" + getResources().getString(R.string.auto_recharge_balance_below_amount_text_4));

        autoReloadAmountEditText.setTextColor(getResources().getColor(R.color.secondary_color));
        // The watchers are attached before the status-based prefill below, so prefilled values are
        // formatted and stored in autoRechAmount and belowAmount the same way as typed ones.
        autoReloadAmountEditText.addTextChangedListener(autoRechAmountTextWatcher);
        if (getResources().getBoolean(R.bool.is_card_balance_decimal_enable)) {
            autoReloadAmountEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        } else {
            autoReloadAmountEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        balanceBelowEditText.setTextColor(getResources().getColor(R.color.secondary_color));
        balanceBelowEditText.addTextChangedListener(belowAmountTextWatcher);
        if (getResources().getBoolean(R.bool.is_card_balance_decimal_enable)) {
            balanceBelowEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        } else {
            balanceBelowEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Sheet spacing uses the inherited width and height rather than screenWidth: leftImage is
        // 1.53% of width and dynamicHeight 0.89% of height. For 1080 x 1920 these are 16 and 17
        // px, which gives a 48 px close icon, a 136 px switch row, a 153 px confirm button and an
        // 85 * 17 = 1445 px sheet.
        int leftImage = (int) ((width) * 0.0153);
        int dynamicHeight = (int) ((height) * 0.0089);

        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) sheetCloseImageView.getLayoutParams();
        rl.setMargins(0, dynamicHeight * 3, leftImage * 3, 0);
        rl.width = leftImage * 3;
        rl.height = leftImage * 3;
        sheetCloseImageView.setLayoutParams(rl);

        RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) headerTextView.getLayoutParams();
        rl2.setMargins(0, dynamicHeight * 2, 0, 0);
        headerTextView.setLayoutParams(rl2);

        LinearLayout.LayoutParams rl3 = (LinearLayout.LayoutParams) autoReloadSwitchHeaderRelativeLayout.getLayoutParams();
        rl3.height = dynamicHeight * 8;
        rl3.setMargins(0, dynamicHeight * 2, 0, dynamicHeight * 2);
        autoReloadSwitchHeaderRelativeLayout.setLayoutParams(rl3);

        RelativeLayout.LayoutParams rl4 = (RelativeLayout.LayoutParams) autoRechargeSwitchHeaderTextView.getLayoutParams();
        rl4.setMargins(leftImage * 3, 0, 0, 0);
        autoRechargeSwitchHeaderTextView.setLayoutParams(rl4);

        RelativeLayout.LayoutParams rl5 = (RelativeLayout.LayoutParams) autoReloadEnableDisableSwitchCompat.getLayoutParams();
        rl5.setMargins(0, 0, leftImage * 3, 0);
        autoReloadEnableDisableSwitchCompat.setLayoutParams(rl5);

        LinearLayout.LayoutParams ll1 = (LinearLayout.LayoutParams) automaticallyTextView.getLayoutParams();
        ll1.setMargins(leftImage * 3, dynamicHeight, 0, 0);
        automaticallyTextView.setLayoutParams(ll1);

        LinearLayout.LayoutParams ll2 = (LinearLayout.LayoutParams) autoReloadOfferTextView.getLayoutParams();
        ll2.setMargins(leftImage * 3, dynamicHeight * 2, leftImage * 3, 0);
        autoReloadOfferTextView.setLayoutParams(ll2);

        LinearLayout.LayoutParams ll3 = (LinearLayout.LayoutParams) balanceBelowTextView.getLayoutParams();
        ll3.setMargins(leftImage * 3, dynamicHeight * 3, 0, 0);
        balanceBelowTextView.setLayoutParams(ll3);

        LinearLayout.LayoutParams ll4 = (LinearLayout.LayoutParams) autoReloadBottomTextView.getLayoutParams();
        ll4.setMargins(leftImage * 3, dynamicHeight * 2, leftImage * 3, 0);
        autoReloadBottomTextView.setLayoutParams(ll4);

        LinearLayout.LayoutParams ll5 = (LinearLayout.LayoutParams) autoReloadAmountEditText.getLayoutParams();
        // Both amount fields get a right margin of 22 units against a left margin of 6, which is
        // 352 and 96 px at width 1080.
        ll5.setMargins(leftImage * 6, dynamicHeight * 2, leftImage * 22, 0);
        autoReloadAmountEditText.setLayoutParams(ll5);

        LinearLayout.LayoutParams ll6 = (LinearLayout.LayoutParams) balanceBelowEditText.getLayoutParams();
        ll6.setMargins(leftImage * 6, dynamicHeight * 2, leftImage * 22, 0);
        balanceBelowEditText.setLayoutParams(ll6);

        RelativeLayout.LayoutParams rl6 = (RelativeLayout.LayoutParams) reloadConfirmButton.getLayoutParams();
        rl6.height = dynamicHeight * 9;
        rl6.setMargins(0, dynamicHeight * 1, 0, 0);
        reloadConfirmButton.setLayoutParams(rl6);

        // The first circle in each row has a wider left margin than the rest, 5 units against 3,
        // which is 80 and 48 px at width 1080.
        LinearLayout.LayoutParams ll7 = (LinearLayout.LayoutParams) autoRechargeAmountButton1.getLayoutParams();
        ll7.setMargins(leftImage * 5, dynamicHeight * 1, 0, 0);
        autoRechargeAmountButton1.setLayoutParams(ll7);

        LinearLayout.LayoutParams ll8 = (LinearLayout.LayoutParams) autoRechargeAmountButton2.getLayoutParams();
        ll8.setMargins(leftImage * 3, dynamicHeight * 1, 0, 0);
        autoRechargeAmountButton2.setLayoutParams(ll8);

        LinearLayout.LayoutParams ll9 = (LinearLayout.LayoutParams) autoRechargeAmountButton3.getLayoutParams();
        ll9.setMargins(leftImage * 3, dynamicHeight * 1, 0, 0);
        autoRechargeAmountButton3.setLayoutParams(ll9);

        LinearLayout.LayoutParams ll10 = (LinearLayout.LayoutParams) autoRechargeAmountButton4.getLayoutParams();
        ll10.setMargins(leftImage * 3, dynamicHeight * 1, 0, 0);
        autoRechargeAmountButton4.setLayoutParams(ll10);

        LinearLayout.LayoutParams ll11 = (LinearLayout.LayoutParams) autoRechargeBalanceBelowAmountButton1.getLayoutParams();
        ll11.setMargins(leftImage * 5, dynamicHeight * 1, 0, 0);
        autoRechargeBalanceBelowAmountButton1.setLayoutParams(ll11);

        LinearLayout.LayoutParams ll12 = (LinearLayout.LayoutParams) autoRechargeBalanceBelowAmountButton2.getLayoutParams();
        ll12.setMargins(leftImage * 3, dynamicHeight * 1, 0, 0);
        autoRechargeBalanceBelowAmountButton2.setLayoutParams(ll12);

        LinearLayout.LayoutParams ll13 = (LinearLayout.LayoutParams) autoRechargeBalanceBelowAmountButton3.getLayoutParams();
        ll13.setMargins(leftImage * 3, dynamicHeight * 1, 0, 0);
        autoRechargeBalanceBelowAmountButton3.setLayoutParams(ll13);

        LinearLayout.LayoutParams ll14 = (LinearLayout.LayoutParams) autoRechargeBalanceBelowAmountButton4.getLayoutParams();
        ll14.setMargins(leftImage * 3, dynamicHeight * 1, 0, 0);
        autoRechargeBalanceBelowAmountButton4.setLayoutParams(ll14);

        LinearLayout.LayoutParams ll15 = (LinearLayout.LayoutParams) autoReloadSheetMainRelativeLayout.getLayoutParams();
        // The same value is used as the sheet height and the peek height, so the sheet opens
        // showing its whole content.
        int sheetPeekHeight = dynamicHeight * 85;
        ll15.height = sheetPeekHeight;
        autoReloadSheetMainRelativeLayout.setLayoutParams(ll15);

        // autoReloadView only has a parent after setContentView, and BottomSheetBehavior.from
        // needs that parent, so this must stay after the dialog's content is set.
        View parent = (View) autoReloadView.getParent();
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        bottomSheetBehavior.setPeekHeight(sheetPeekHeight);

        AppUtil.setADALabelWithRoleAndHeading(headerTextView, "", "", true);
        AppUtil.setADALabelWithRoleAndHeading(autoRechargeSwitchHeaderTextView, "", "", true);
        AppUtil.setADALabelWithRoleAndHeading(automaticallyTextView, "", "", true);
        AppUtil.setADALabelWithRoleAndHeading(balanceBelowTextView, "", "", true);
        AppUtil.setADALabelWithRoleAndHeading(sheetCloseImageView, "Close", "button", true);

        // Sheet taps go to the shared onClick, which tells them apart by id.
        autoRechargeAmountButton1.setOnClickListener(this);
        autoRechargeAmountButton2.setOnClickListener(this);
        autoRechargeAmountButton3.setOnClickListener(this);
        autoRechargeAmountButton4.setOnClickListener(this);
        autoRechargeBalanceBelowAmountButton1.setOnClickListener(this);
        autoRechargeBalanceBelowAmountButton2.setOnClickListener(this);
        autoRechargeBalanceBelowAmountButton3.setOnClickListener(this);
        autoRechargeBalanceBelowAmountButton4.setOnClickListener(this);
        sheetCloseImageView.setOnClickListener(this);
        reloadConfirmButton.setOnClickListener(this);

        // Not cancelable, so back presses and outside taps do nothing. The sheet closes only
        // through the close icon or a successful enable or disable request.
        autoReloadBottomSheetDialog.setCancelable(false);
        autoReloadBottomSheetDialog.show();

        // With no status loaded (its request failed), the sheet opens as not enrolled.
        if (autoRechargeStatus != null && autoRechargeStatus.isEnrolled()) {
            // Enrolled: the switch is on, both fields are editable and the scroll view scrolls
            // normally.
            autoReloadEnableDisableSwitchCompat.setChecked(true);
            autoReloadAmountEditText.setEnabled(true);
            balanceBelowEditText.setEnabled(true);

            autoReloadContentScrollView.setOnTouchListener(null);

            // The saved amount is matched numerically against the four preset resources, so
            // "25.00" from the server selects a preset whose resource parses to 25. Each resource
            // must parse as a number, or parseDouble throws. With no match the field gets the
            // whole-number part, so 37.50 becomes "37", which the watcher shows as "$37".
            if (autoRechargeStatus.getAmount() != null) {
                if (Double.parseDouble(autoRechargeStatus.getAmount()) == Double.parseDouble(getResources().getString(R.string.auto_recharge_amount_text_1))) {
                    autoRechAmount = getResources().getString(R.string.auto_recharge_amount_text_1);
                    fillAutoReloadAmount(autoRechAmount, "autoRechargeAmountButton1", "autoRechargeAmountTextView1");
                } else if (Double.parseDouble(autoRechargeStatus.getAmount()) == Double.parseDouble(getResources().getString(R.string.auto_recharge_amount_text_2))) {
                    autoRechAmount = getResources().getString(R.string.auto_recharge_amount_text_2);
                    fillAutoReloadAmount(autoRechAmount, "autoRechargeAmountButton2", "autoRechargeAmountTextView2");
                } else if (Double.parseDouble(autoRechargeStatus.getAmount()) == Double.parseDouble(getResources().getString(R.string.auto_recharge_amount_text_3))) {
                    autoRechAmount = getResources().getString(R.string.auto_recharge_amount_text_3);
                    fillAutoReloadAmount(autoRechAmount, "autoRechargeAmountButton3", "autoRechargeAmountTextView3");
                } else if (Double.parseDouble(autoRechargeStatus.getAmount()) == Double.parseDouble(getResources().getString(R.string.auto_recharge_amount_text_4))) {
                    autoRechAmount = getResources().getString(R.string.auto_recharge_amount_text_4);
                    fillAutoReloadAmount(autoRechAmount, "autoRechargeAmountButton4", "autoRechargeAmountTextView4");
                } else {
                    int autoamount = (int) Double.parseDouble(autoRechargeStatus.getAmount());
                    autoReloadAmountEditText.setText(String.valueOf(autoamount));
                }
            }

            // The threshold is matched against its own four presets the same way, with the same
            // truncation when none matches.
            if (autoRechargeStatus.getThreshold() != null) {
                if (Double.parseDouble(autoRechargeStatus.getThreshold()) == Double.parseDouble(getResources().getString(R.string.auto_recharge_balance_below_amount_text_1))) {
                    belowAmount = getResources().getString(R.string.auto_recharge_balance_below_amount_text_1);
                    fillbalanceBelowAmount(belowAmount, "autoRechargeBalanceBelowAmountButton1", "autoRechargeBalanceBelowAmountTextView1");
                } else if (Double.parseDouble(autoRechargeStatus.getThreshold()) == Double.parseDouble(getResources().getString(R.string.auto_recharge_balance_below_amount_text_2))) {
                    belowAmount = getResources().getString(R.string.auto_recharge_balance_below_amount_text_2);
                    fillbalanceBelowAmount(belowAmount, "autoRechargeBalanceBelowAmountButton2", "autoRechargeBalanceBelowAmountTextView2");
                } else if (Double.parseDouble(autoRechargeStatus.getThreshold()) == Double.parseDouble(getResources().getString(R.string.auto_recharge_balance_below_amount_text_3))) {
                    belowAmount = getResources().getString(R.string.auto_recharge_balance_below_amount_text_3);
                    fillbalanceBelowAmount(belowAmount, "autoRechargeBalanceBelowAmountButton3", "autoRechargeBalanceBelowAmountTextView3");
                } else if (Double.parseDouble(autoRechargeStatus.getThreshold()) == Double.parseDouble(getResources().getString(R.string.auto_recharge_balance_below_amount_text_4))) {
                    belowAmount = getResources().getString(R.string.auto_recharge_balance_below_amount_text_4);
                    fillbalanceBelowAmount(belowAmount, "autoRechargeBalanceBelowAmountButton4", "autoRechargeBalanceBelowAmountTextView4");
                } else {
                    int belowAmt = (int) Double.parseDouble(autoRechargeStatus.getThreshold());
                    balanceBelowEditText.setText(String.valueOf(belowAmt));
                }
            }
        } else {
            // Not enrolled: the switch is off, the fields are disabled, the preset circles are
            // unclickable, both label sets are reset and the confirm button is greyed out. The
            // scroll view's touch listener consumes its own touch events, so the view does not
            // scroll.
            autoReloadEnableDisableSwitchCompat.setChecked(false);
            autoReloadAmountEditText.setEnabled(false);
            balanceBelowEditText.setEnabled(false);

            autoReloadContentScrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            circleEnableDisble(false);
            loadReloadAmountTextColor("");
            loadBelowAmountTextColor("");
            reloadConfirmButton.setBackgroundResource(R.color.low_contrast_color);
        }

        // Returns false, so the switch still handles the touch and toggles as usual; the listener
        // only records that the next checked change comes from the user.
        autoReloadEnableDisableSwitchCompat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isTouched = true;
                return false;
            }
        });

        autoReloadEnableDisableSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Changes made by setChecked from code find the flag false and are ignored. The
                // flag is cleared at once, so only one change is handled per touch.
                if (isTouched) {
                    isTouched = false;
                    if (isChecked) {
                        // On
                        Log.e("switch", "switch on");
                        // Switching on only unlocks the sheet: the scroll view's listener is
                        // removed, the fields are enabled and the circles become clickable.
                        // Nothing is sent until the confirm button is tapped.
                        autoReloadContentScrollView.setOnTouchListener(null);
                        autoReloadAmountEditText.setEnabled(true);
                        balanceBelowEditText.setEnabled(true);
                        circleEnableDisble(true);
                    } else {
                        // OFF
                        Log.e("switch", "switch off");
                        // An enrolled user who turns the switch off must confirm in a dialog,
                        // which sends the disable request. For an account that is not enrolled,
                        // the sheet is simply reset here.
                        if (autoRechargeStatus != null && autoRechargeStatus.isEnrolled()) {
                            showAutoReloadDisableDialog();
                        } else {
                            circleEnableDisble(false);
                            autoReloadAmountEditText.setEnabled(false);
                            balanceBelowEditText.setEnabled(false);
                            // Clearing the text runs both watchers with empty text, which leaves
                            // autoRechAmount and belowAmount empty, so validation fails until both
                            // are entered again.
                            autoReloadAmountEditText.setText("");
                            balanceBelowEditText.setText("");

                            autoReloadContentScrollView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                    return true;
                                }
                            });
                            loadReloadAmountTextColor("");
                            loadBelowAmountTextColor("");
                            reloadConfirmButton.setBackgroundResource(R.color.low_contrast_color);
                            reloadConfirmButton.setClickable(false);
                            reloadConfirmButton.setEnabled(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Like loadAmountButtonsManipulations, but for the four reload-amount circles, looked up
     * inside autoReloadView with the enable and disable circle drawables. It needs the sheet to
     * have been built.
     */
    private void loadReloadAmountButtonsManipulations(String selectedButton) {
        FrameLayout button;
        String[] buttonsArray;
        if (!selectedButton.equals("")) {
            buttonsArray = new String[]{"autoRechargeAmountButton1", "autoRechargeAmountButton2", "autoRechargeAmountButton3", "autoRechargeAmountButton4"};
            for (String btnstr : buttonsArray) {
                int id = this.getResources().getIdentifier(btnstr, "id", this.getPackageName());
                button = autoReloadView.findViewById(id);
                if (btnstr.equals(selectedButton)) {
                    button.setBackgroundResource(R.drawable.auto_reload_circle_enable);
                } else {
                    button.setBackgroundResource(R.drawable.auto_reload_circle_disable);
                }
            }
        } else {
            buttonsArray = new String[]{"autoRechargeAmountButton1", "autoRechargeAmountButton2", "autoRechargeAmountButton3", "autoRechargeAmountButton4"};
            for (String btnstr : buttonsArray) {
                int id = this.getResources().getIdentifier(btnstr, "id", this.getPackageName());
                button = autoReloadView.findViewById(id);
                button.setBackgroundResource(R.drawable.auto_reload_circle_disable);
                button.setSelected(false);
            }
        }
    }

    /**
     * Label colours for the reload-amount presets, following the same highlight-or-reset rule.
     */
    private void loadReloadAmountTextColor(String selectedButton) {
        TextView textView;
        String[] widgetsArray;
        if (!selectedButton.equals("")) {
            widgetsArray = new String[]{"autoRechargeAmountTextView1", "autoRechargeAmountTextView2", "autoRechargeAmountTextView3", "autoRechargeAmountTextView4"};
            for (String txtstr : widgetsArray) {
                int id = this.getResources().getIdentifier(txtstr, "id", this.getPackageName());
                textView = autoReloadView.findViewById(id);
                if (txtstr.equals(selectedButton)) {
                    textView.setTextColor(getResources().getColor(R.color.high_contrast_color));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.secondary_color));
                }
            }
        } else {
            widgetsArray = new String[]{"autoRechargeAmountTextView1", "autoRechargeAmountTextView2", "autoRechargeAmountTextView3", "autoRechargeAmountTextView4"};
            for (String txtstr : widgetsArray) {
                int id = this.getResources().getIdentifier(txtstr, "id", this.getPackageName());
                textView = autoReloadView.findViewById(id);
                textView.setTextColor(getResources().getColor(R.color.secondary_color));
                textView.setSelected(false);
            }
        }
    }

    /**
     * Circle highlights for the four balance-below presets, looked up inside autoReloadView.
     */
    private void loadBelowAmountButtonsManipulations(String selectedButton) {
        FrameLayout button;
        String[] buttonsArray;
        if (!selectedButton.equals("")) {
            buttonsArray = new String[]{"autoRechargeBalanceBelowAmountButton1", "autoRechargeBalanceBelowAmountButton2", "autoRechargeBalanceBelowAmountButton3", "autoRechargeBalanceBelowAmountButton4"};
            for (String btnstr : buttonsArray) {
                int id = this.getResources().getIdentifier(btnstr, "id", this.getPackageName());
                button = autoReloadView.findViewById(id);
                if (btnstr.equals(selectedButton)) {
                    button.setBackgroundResource(R.drawable.auto_reload_circle_enable);
                } else {
                    button.setBackgroundResource(R.drawable.auto_reload_circle_disable);
                }
            }
        } else {
            buttonsArray = new String[]{"autoRechargeBalanceBelowAmountButton1", "autoRechargeBalanceBelowAmountButton2", "autoRechargeBalanceBelowAmountButton3", "autoRechargeBalanceBelowAmountButton4"};
            for (String btnstr : buttonsArray) {
                int id = this.getResources().getIdentifier(btnstr, "id", this.getPackageName());
                button = autoReloadView.findViewById(id);
                button.setBackgroundResource(R.drawable.auto_reload_circle_disable);
                button.setSelected(false);
            }
        }
    }

    /**
     * Label colours for the four balance-below presets.
     */
    private void loadBelowAmountTextColor(String selectedButton) {
        TextView textView;
        String[] widgetsArray;
        if (!selectedButton.equals("")) {
            widgetsArray = new String[]{"autoRechargeBalanceBelowAmountTextView1", "autoRechargeBalanceBelowAmountTextView2", "autoRechargeBalanceBelowAmountTextView3", "autoRechargeBalanceBelowAmountTextView4"};
            for (String txtstr : widgetsArray) {
                int id = this.getResources().getIdentifier(txtstr, "id", this.getPackageName());
                textView = autoReloadView.findViewById(id);
                if (txtstr.equals(selectedButton)) {
                    textView.setTextColor(getResources().getColor(R.color.high_contrast_color));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.secondary_color));
                }
            }
        } else {
            widgetsArray = new String[]{"autoRechargeBalanceBelowAmountTextView1", "autoRechargeBalanceBelowAmountTextView2", "autoRechargeBalanceBelowAmountTextView3", "autoRechargeBalanceBelowAmountTextView4"};
            for (String txtstr : widgetsArray) {
                int id = this.getResources().getIdentifier(txtstr, "id", this.getPackageName());
                textView = autoReloadView.findViewById(id);
                textView.setTextColor(getResources().getColor(R.color.secondary_color));
                textView.setSelected(false);
            }
        }
    }

    /**
     * The autoRechAmount parameter shadows the field. setText runs autoRechAmountTextWatcher,
     * which sets the field from the formatted text before the validation below reads it.
     * Highlighting comes after setText, because the watcher's onTextChanged clears all four
     * circles and labels.
     */
    private void fillAutoReloadAmount(String autoRechAmount, String selectedButton, String selectedTextview) {
        autoReloadAmountEditText.setText(autoRechAmount);
        autoReloadAmountEditText.setSelection(autoReloadAmountEditText.getText().toString().length());
        // Enables the button only when the threshold is also set; otherwise the button is left as
        // it is.
        if (isAutoReloadValidated()) {
            reloadConfirmButton.setBackgroundResource(R.color.primary_color);
            reloadConfirmButton.setClickable(true);
            reloadConfirmButton.setEnabled(true);
        }
        loadReloadAmountButtonsManipulations(selectedButton);
        loadReloadAmountTextColor(selectedTextview);
    }

    /**
     * Threshold counterpart of fillAutoReloadAmount. The belowAmount parameter shadows the field,
     * which belowAmountTextWatcher updates during setText.
     */
    private void fillbalanceBelowAmount(String belowAmount, String selectedButton, String selectedTextview) {
        balanceBelowEditText.setText(belowAmount);
        balanceBelowEditText.setSelection(balanceBelowEditText.getText().toString().length());
        if (isAutoReloadValidated()) {
            reloadConfirmButton.setBackgroundResource(R.color.primary_color);
            reloadConfirmButton.setClickable(true);
            reloadConfirmButton.setEnabled(true);
        }
        loadBelowAmountButtonsManipulations(selectedButton);
        loadBelowAmountTextColor(selectedTextview);
    }

    /**
     * Sets all eight preset circles to the plain circle drawable, so any highlight is lost, and
     * makes them selected and clickable only when switchOn is true.
     */
    private void circleEnableDisble(boolean switchOn) {
        FrameLayout button;
        String[] buttonsArray;
        buttonsArray = new String[]{"autoRechargeAmountButton1", "autoRechargeAmountButton2", "autoRechargeAmountButton3", "autoRechargeAmountButton4"};
        for (String btnstr : buttonsArray) {
            int id = this.getResources().getIdentifier(btnstr, "id", this.getPackageName());
            button = autoReloadView.findViewById(id);
            button.setBackgroundResource(R.drawable.auto_reload_circle_disable);
            button.setSelected(switchOn);
            button.setClickable(switchOn);
        }

        buttonsArray = new String[]{"autoRechargeBalanceBelowAmountButton1", "autoRechargeBalanceBelowAmountButton2", "autoRechargeBalanceBelowAmountButton3", "autoRechargeBalanceBelowAmountButton4"};
        for (String btnstr : buttonsArray) {
            int id = this.getResources().getIdentifier(btnstr, "id", this.getPackageName());
            button = autoReloadView.findViewById(id);
            button.setBackgroundResource(R.drawable.auto_reload_circle_disable);
            button.setSelected(switchOn);
            button.setClickable(switchOn);
        }

    }

    /**
     * YES starts AutoRechargeEnableDisable(false). NO turns the switch back on with setChecked,
     * which the change listener ignores because isTouched was already cleared, so the fields stay
     * as they were. The dialog is dismissed after either answer.
     */
    private void showAutoReloadDisableDialog() {
        CustomDialogModal.newInstance(RechargeActivityDesign1.this, "", getString(R.string.confirm_reload_disable_text), "YES", "NO", CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
            @Override
            public void onClick(int componentId, Dialog d, String inputText) {
                if (componentId == R.id.confirm_yes_btn) {
                    new AutoRechargeEnableDisable(false).execute();
                } else if (componentId == R.id.confirm_no_btn) {
                    autoReloadEnableDisableSwitchCompat.setChecked(true);
                }
                d.dismiss();
            }
        });
    }

    /**
     * Shown instead of the auto-reload sheet when filldetails found no default card; OK dismisses
     * it.
     */
    private void showEmptyRechargeCardDialog() {
        CustomDialogModal.newInstance(RechargeActivityDesign1.this, "", getString(R.string.no_card_auto_reload_text), "OK", CustomDialogModal.DialogType.ALERT, new DialogClickListner() {
            @Override
            public void onClick(int componentId, Dialog d, String inputText) {
                if (componentId == R.id.okButton) {
                    d.dismiss();
                }
            }
        });
    }

    /**
     * Builds the transfer sheet, where the user enters another card's number and code. Confirm
     * stays disabled until both fields have text. Confirm then runs
     * GetAccountInformationWithCardAuth, which starts TransferValueTask on success; a successful
     * transfer closes this sheet and reloads the account.
     */
    public void showBottomSheetDialog() {
        view = getLayoutInflater().inflate(R.layout.activity_transfer_value, null);
        bottomSheetDialog = new BottomSheetDialog(RechargeActivityDesign1.this);
        bottomSheetDialog.setContentView(view);
        // dyanamicHeight is 0.99% of screenWidth and dynamicWidth is 1.09% of screenHeight. For
        // 1080 x 1920 these are 10 and 20 px, so the card number field gets left, top and right
        // margins of 120, 30 and 260 px.
        int dyanamicHeight = (int) ((screenWidth) * 0.0099);
        int dynamicWidth = (int) ((screenHeight) * 0.0109);
        tvTransferTitle = view.findViewById(R.id.tv_transfer_title);
        imgCross = view.findViewById(R.id.img_cross);
        tvMainTxt = view.findViewById(R.id.tv_main_txt);
        imgCard = view.findViewById(R.id.img_card);
        etCardNum = view.findViewById(R.id.et_card_num);
        etPinNum = view.findViewById(R.id.et_pin_num);
        tvSubMainTxt = view.findViewById(R.id.tv_sub_main_txt);
        tvSubText = view.findViewById(R.id.tv_sub_text);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        rl_transfer_txt = view.findViewById(R.id.rl_transfer_txt);

        // view must already be the dialog content, because setDynamicValueBottomSheet reads
        // view.getParent() to get the sheet behavior.
        setDynamicValueBottomSheet();
        checkFontStyleBottomSheet();

        // Confirm starts disabled; checkFieldsForEmptyValues turns it on or off whenever either
        // field changes.
        btnConfirm.setEnabled(false);
        btnConfirm.setClickable(false);
        btnConfirm.setBackgroundResource(R.color.low_contrast_color);

        LinearLayout.LayoutParams ll1 = (LinearLayout.LayoutParams) rl_transfer_txt.getLayoutParams();
        ll1.setMargins(0, dyanamicHeight * 2, 0, 0);
        rl_transfer_txt.setLayoutParams(ll1);

        LinearLayout.LayoutParams ll2 = (LinearLayout.LayoutParams) tvMainTxt.getLayoutParams();
        ll2.setMargins(dynamicWidth * 3, dyanamicHeight * 1, dynamicWidth * 3, 0);
        tvMainTxt.setLayoutParams(ll2);

        LinearLayout.LayoutParams ll3 = (LinearLayout.LayoutParams) imgCard.getLayoutParams();
        ll3.setMargins(0, dyanamicHeight * 5, 0, 0);
        imgCard.setLayoutParams(ll3);

        LinearLayout.LayoutParams ll4 = (LinearLayout.LayoutParams) etCardNum.getLayoutParams();
        ll4.setMargins(dynamicWidth * 6, dyanamicHeight * 3, dynamicWidth * 13, 0);
        etCardNum.setLayoutParams(ll4);

        LinearLayout.LayoutParams ll5 = (LinearLayout.LayoutParams) etPinNum.getLayoutParams();
        ll5.setMargins(dynamicWidth * 6, dynamicWidth * 3, dynamicWidth * 13, 0);
        etPinNum.setLayoutParams(ll5);

        LinearLayout.LayoutParams ll6 = (LinearLayout.LayoutParams) tvSubMainTxt.getLayoutParams();
        ll6.setMargins(0, dyanamicHeight * 7, 0, 0);
        tvSubMainTxt.setLayoutParams(ll6);

        LinearLayout.LayoutParams ll7 = (LinearLayout.LayoutParams) tvSubText.getLayoutParams();
        ll7.setMargins(0, 0, 0, dyanamicHeight * 13);
        tvSubText.setLayoutParams(ll7);

        // The sub text has a link in its middle segment that closes this sheet; see
        // singleTextView.
        singleTextView(tvSubText,
                getResources().getString(R.string.transfer_value_sub_text1),
                getResources().getString(R.string.transfer_value_sub_text2),
                getResources().getString(R.string.transfer_value_sub_text3),
                getResources().getColor(R.color.primary_color));

        AppUtil.setADALabelWithRoleAndHeading(tvTransferTitle, "", "", true);
        AppUtil.setADALabelWithRoleAndHeading(imgCross, "Close", "button", true);

        // Both watchers re-check the two fields after each change.
        etCardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkFieldsForEmptyValues();
            }
        });

        etPinNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkFieldsForEmptyValues();
            }
        });

        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon only dismisses the sheet. The entered text is lost, because the
                // next open inflates a new view.
                bottomSheetDialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed and passed to the auth task, which sends the code and
                // the card number to getAccountInformationWithCardAuth in that order.
                String combiningCard = etCardNum.getText().toString().trim();
                String regCode = etPinNum.getText().toString().trim();
                new GetAccountInformationWithCardAuth(RechargeActivityDesign1.this, combiningCard, regCode).execute();
            }
        });

        // Not cancelable, so only the cross, the link in the sub text or a successful transfer
        // closes it.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();
    }

    /**
     * Sets contactTW to strMain, a space, the clickable linkText, a space and trailingText. For
     * "A", "B" and "C" the text is "A B C" and the span covers "B", indices 2 to 3. Tapping the
     * link dismisses the static bottomSheetDialog, which lets this method be static.
     * LinkMovementMethod is what lets the span receive taps.
     */
    private static void singleTextView(final TextView contactTW, String strMain, String linkText, String trailingText, final int color) {

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                bottomSheetDialog.dismiss();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(false); // set to false to remove underline
                // The link is drawn in the given colour and in bold.
                ds.setFakeBoldText(true);
            }
        };
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(strMain).append(" ");
        ssb.append(linkText);
        // only the middle text is the clickable link
        ssb.setSpan(clickableSpan, ssb.length() - linkText.length(), ssb.length(), 0);
        ssb.append(" ");
        ssb.append(trailingText);
        contactTW.setMovementMethod(LinkMovementMethod.getInstance());
        contactTW.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    /**
     * Loads both fonts again for the transfer sheet's views, with the same rule as checkFontStyle:
     * an empty name skips the font, and a missing asset is caught and printed.
     */
    private void checkFontStyleBottomSheet() {
        String secondaryValue = getResources().getString(R.string.secondary_font);
        String primaryValue = getResources().getString(R.string.primary_font);
        AssetManager mngr = getResources().getAssets();

        if (!TextUtils.isEmpty(primaryValue)) {
            try {
                InputStream inputstream = mngr.open(primaryValue);
                if (inputstream != null) {
                    Typeface primary = Typeface.createFromAsset(getAssets(), primaryValue);
                    tvTransferTitle.setTypeface(primary);
                    btnConfirm.setTypeface(primary);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(secondaryValue)) {
            try {
                InputStream inputstream = mngr.open(secondaryValue);
                if (inputstream != null) {
                    Typeface secondary = Typeface.createFromAsset(getAssets(), secondaryValue);
                    tvMainTxt.setTypeface(secondary);
                    tvSubMainTxt.setTypeface(secondary);
                    tvSubText.setTypeface(secondary);
                    etCardNum.setTypeface(secondary);
                    etPinNum.setTypeface(secondary);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sizes the cross icon and the card image from screenWidth and fully expands the sheet. For
     * screenWidth 1080 the cross is 81 x 81 px, the card image 243 x 243 px and the peek height 12
     * * 120 = 1440 px (0.012 * 1080 = 12.96, truncated to 12).
     */
    private void setDynamicValueBottomSheet() {
        int leftImage = (int) ((screenWidth) * 0.075);
        int dynamicWidth = (int) ((screenWidth) * 0.075);
        int dynamicWidth1 = (int) ((screenWidth) * 0.225);
        int dyanmicHeight = (int) ((screenWidth) * 0.225);
        int dynamicHeight = (int) ((screenWidth) * 0.012);


        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) imgCross.getLayoutParams();
        rl.width = leftImage;
        rl.height = dynamicWidth;
        imgCross.setLayoutParams(rl);

        LinearLayout.LayoutParams ll1 = (LinearLayout.LayoutParams) imgCard.getLayoutParams();
        ll1.width = dynamicWidth1;
        ll1.height = dyanmicHeight;
        imgCard.setLayoutParams(ll1);

        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        bottomSheetBehavior.setPeekHeight(dynamicHeight * 120);
        // Expanded at once, so the whole form shows rather than only the peek height.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }

    /**
     * One character in each field is enough to enable confirm; length and format are not checked
     * here.
     */
    private void checkFieldsForEmptyValues() {
        String s1 = etCardNum.getText().toString();
        String s2 = etPinNum.getText().toString();
        if (s1.length() >= 1 && s2.length() >= 1) {
            btnConfirm.setEnabled(true);
            btnConfirm.setClickable(true);
            btnConfirm.setBackgroundResource(R.color.primary_color);
        } else {
            btnConfirm.setEnabled(false);
            btnConfirm.setClickable(false);
            btnConfirm.setBackgroundResource(R.color.low_contrast_color);
        }
    }

    /**
     * First step of a transfer: checks the other card's number and code by requesting account
     * information for it. Its own mAccInfo is separate from the activity's field, so the displayed
     * account is not touched.
     */
    public class GetAccountInformationWithCardAuth extends AsyncTask<Void, Void, Object> {
        AccountInformation mAccInfo;
        Activity act;
        String combiningCardNumber, regCode;
        ProgressDialog mProgressDialog;

        /**
         * Keeps the activity and both inputs, which are passed on to TransferValueTask after a
         * successful check.
         */
        GetAccountInformationWithCardAuth(Activity act, String combiningCardNumber, String regCode) {
            this.act = act;
            this.combiningCardNumber = combiningCardNumber;
            this.regCode = regCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline: a toast is shown and the task is cancelled before its work, so onCancelled
            // runs in place of onPostExecute and no indicator appears.
            if (!AppUtil.isConnected(RechargeActivityDesign1.this)) {
                AppUtil.showToast(RechargeActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = AppUtil.showProgressDialog(RechargeActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                // setCancelable(false) stops back presses and outside taps from closing the
                // dialog; onPostExecute or onCancelled dismisses it.
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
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
        }

        @Override
        protected Object doInBackground(Void... params) {
            // Failures are returned as the result rather than thrown, so onPostExecute can branch
            // on their type on the UI thread.
            try {
                mAccInfo = AppUtil.sPxAPI.getAccountInformationWithCardAuth(act, regCode, combiningCardNumber);
            } catch (PxException pex) {
                pex.printStackTrace();
                return pex;
            } catch (PxInvalidTokenException itoken) {
                itoken.printStackTrace();
                return itoken;
            } catch (Exception e) {
                return e;
            }
            return mAccInfo;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The indicator is dismissed before the result is examined, on every path.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            // Both branches show the exception message as a toast, and the sheet stays open so the
            // entries can be corrected.
            if (result instanceof PxException) {
                PxException pxEx = (PxException) result;
                if (pxEx.getMessage().equals("authentication failed")) {
                    AppUtil.showToast(RechargeActivityDesign1.this, pxEx.getMessage(), false);
                } else {
                    AppUtil.showToast(RechargeActivityDesign1.this, pxEx.getMessage(), false);
                }
            } else if (result instanceof Exception) {
                Exception e = (Exception) result;
                AppUtil.showToast(RechargeActivityDesign1.this, e.getMessage(), false);
            } else {
                // A non-null account means the card and code were accepted; the next task receives
                // the same two values.
                if (result != null) {
                    // Start Transfer balance
                    new TransferValueTask(act, combiningCardNumber, regCode).execute();
                }
            }
        }
    }

    /**
     * Second step of a transfer: asks the API to transfer balances between the signed-in card,
     * taken from getCardNumber, and the entered card, using the external identifier string
     * resource and the entered code.
     */
    public class TransferValueTask extends AsyncTask<Void, Void, Object> {
        Activity act;
        String combiningCardNumber, regCode;
        ProgressDialog mProgressDialog;
        /**
         * Holds the transfer reply; onPostExecute checks it for null before reading its result
         * field.
         */
        JSONObject response;

        TransferValueTask(Activity act, String combiningCardNumber, String regCode) {
            this.act = act;
            this.combiningCardNumber = combiningCardNumber;
            this.regCode = regCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(RechargeActivityDesign1.this)) {
                AppUtil.showToast(RechargeActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            // Same indicator choice as the other tasks: the gif when both flags are set, otherwise
            // a ProgressDialog that back presses and outside taps cannot close.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = AppUtil.showProgressDialog(RechargeActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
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
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                String externalIdentifier = act.getResources().getString(R.string.external_identifier);
                String loginAccount = AppUtil.sPxAPI.getCardNumber();
                response = AppUtil.sPxAPI.transferBalances(act, loginAccount, combiningCardNumber, externalIdentifier, regCode);
            } catch (PxException pe) {
                return pe;
            } catch (Exception e) {
                return e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            if (result instanceof PxException) {
                PxException pEx = (PxException) result;
                AppUtil.showToast(RechargeActivityDesign1.this, pEx.getMessage(), false);
            } else if (result instanceof Exception) {
                Exception e = (Exception) result;
                AppUtil.showToast(RechargeActivityDesign1.this, e.getMessage(), false);
            } else {
                // Only a "success" value in the result field closes the transfer sheet and reloads
                // the account so the new balance shows. Any other value leaves the sheet open
                // without a message.
                if (response != null) {
                    String strResponse = null;
                    // result is the same object stored in response, so the cast is to the
                    // JSONObject checked above.
                    strResponse = ((JSONObject) result).optString("result");
                    if (strResponse.equals("success")) {
                        if (bottomSheetDialog != null && bottomSheetDialog.isShowing())
                            bottomSheetDialog.dismiss();
                        new RetrieveAccountInformation().execute();
                    }
                }
            }
        }
    }

    /**
     * Start of the load chain. It runs from onResume and again after a successful transfer,
     * recharge or auto-reload enable. It shows only the gif indicator, never a ProgressDialog; on
     * success the indicator is left up and the saved-card task that follows dismisses it.
     */
    private class RetrieveAccountInformation extends AsyncTask<Void, Void, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (!AppUtil.isConnected(RechargeActivityDesign1.this)) {
                AppUtil.showToast(RechargeActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            }
        }

        /**
         * There is no indicator to close here, because the only cancel happens in onPreExecute
         * before the gif is shown.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Returns null if the task has been cancelled in the meantime; after a cancel,
                // onCancelled runs instead of onPostExecute.
                if (!isCancelled())
                    return AppUtil.sPxAPI.getAccountInformation(RechargeActivityDesign1.this);
                else
                    return null;
            } catch (IOException e) {
                return e;
            } catch (PxException pe) {
                return pe;
            } catch (PxInvalidTokenException te) {
                return te;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // Status string from returnAccountStatus, read before the result is checked. It is
            // split on commas, then on colons, and double quotes are removed: the value after the
            // first colon of the first piece is the request status. For INVALID_STATUS the account
            // status comes from the second piece, for SUCCESS from the third, and otherwise it is
            // empty. The string must have enough pieces, each with a colon, or the indexing
            // throws.
            String requestStatus = AppUtil.sPxAPI.returnAccountStatus();
            String getAccountStatus = requestStatus.split(",")[0].split(":")[1].replace("\"", "");
            String getStatus = "";
            if (getAccountStatus.toUpperCase().equals("INVALID_STATUS")) {
                getStatus = requestStatus.split(",")[1].split(":")[1].replace("\"", "");
            } else {
                if (getAccountStatus.toUpperCase().equals("SUCCESS")) {
                    getStatus = requestStatus.split(",")[2].split(":")[1].replace("\"", "");
                } else {
                    getStatus = "";
                }
            }

            // IOException: the message is shown, the gif is dismissed and the chain stops here.
            if (result instanceof IOException) {
                AppUtil.showToast(RechargeActivityDesign1.this, ((IOException) result).getMessage(), true);
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                }
            } else if (result instanceof PxException) {
                PxException pex = (PxException) result;
                // For a terminated or suspended account, a PxException shows a fixed message
                // instead of the exception text; any other status falls back to the exception
                // message.
                if (!getStatus.equals("")) {
                    switch (getStatus.toUpperCase()) {
                        case "TERMINATED":
                            AppUtil.showToast(RechargeActivityDesign1.this, "Your account has been terminated", false);
                            break;
                        case "SUSPENDED":
                            AppUtil.showToast(RechargeActivityDesign1.this, "Your account has been suspended", false);
                            break;
                        default:
                            AppUtil.showToast(RechargeActivityDesign1.this, pex.getMessage(), true);
                    }
                } else {
                    AppUtil.showToast(RechargeActivityDesign1.this, pex.getMessage(), true);
                }
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                }
            } else if (result instanceof PxInvalidTokenException) {
                // Token failure: the gif is dismissed with no message, and the chain stops.
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                }
            } else {
                // Success path: a terminated or suspended account gets a toast, but its data is
                // still shown and the chain continues.
                if (!getStatus.equals("")) {
                    if (getStatus.toUpperCase().equals("TERMINATED")) {
                        AppUtil.showToast(RechargeActivityDesign1.this, "Your account has been terminated", false);
                    } else if (getStatus.toUpperCase().equals("SUSPENDED")) {
                        AppUtil.showToast(RechargeActivityDesign1.this, "Your account has been suspended", false);
                    }
                }
                // The result may be null if the API returned no account; fillData skips that case,
                // and SavedcardDetailsTask runs either way.
                mAccInfo = (AccountInformation) result;
                fillData(mAccInfo);
                new SavedcardDetailsTask().execute();
            }
        }

        /**
         * Only the stored-value balance is taken from the account data.
         */
        private void fillData(AccountInformation accountInformation) {
            if (accountInformation == null) {
                return;
            }


            addBalance(accountInformation.getStoredValueBalance());
        }
    }

    /**
     * Loads the saved cards, lets filldetails pick the default one, then continues the chain with
     * GetAutoRechargeStatus when auto recharge is enabled in resources.
     */
    private class SavedcardDetailsTask extends AsyncTask<Void, Void, Object> {
        private ProgressDialog mProgressDialog;

        @Override
        protected Object doInBackground(Void... params) {
            try {
                // Writes the activity's savedCards on this worker thread; filldetails reads it on
                // the UI thread after the task completes.
                if (!isCancelled()) {
                    savedCards = AppUtil.sPxAPI.getSavedCardDetails(RechargeActivityDesign1.this);
                }
            } catch (IOException ioex) {
                return ioex;
            } catch (PxException pex) {
                return pex;
            } catch (PxInvalidTokenException te) {
                return te;
            }
            return savedCards;
        }

        @Override
        protected void onPreExecute() {

            if (!AppUtil.isConnected(RechargeActivityDesign1.this)) {
                AppUtil.showToast(RechargeActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = AppUtil.showProgressDialog(RechargeActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // If the activity was destroyed in the meantime, no views are touched and the chain
            // ends.
            if (isDestroyed()) {
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            // Invalid-input failures are logged and fall through: no card details are filled, but
            // the status step still runs. IOException and token failures match none of these
            // checks and fall through the same way. Any other PxException, or a
            // NumberFormatException, ends the chain, so neither status nor history loads.
            if (result instanceof PxInvalidInputsException) {
                PxInvalidInputsException iie = (PxInvalidInputsException) result;
                Log.e("InvalidInputException", iie.getMessage());
            } else if (result instanceof PxException) {
                return;
            } else if (result instanceof NumberFormatException) {
                NumberFormatException nfe = (NumberFormatException) result;
                Log.e("NumberFormatException", nfe.getMessage());
                return;
            }
            // Only a list result fills the card area; the list may be empty, which filldetails
            // treats as having no card.
            if (result instanceof List) {
                Log.e("resultSavedCard", "saved card details received");
                filldetails();
            }

            // History is loaded only by GetAutoRechargeStatus, so when auto recharge is disabled
            // in resources, neither status nor history is requested.
            if (getResources().getBoolean(R.bool.theme_one_auto_recharge_enable)) {
                new GetAutoRechargeStatus().execute();
            }
        }

        /**
         * Scans savedCards in order and stops at the first card whose pay-by-mobile default flag
         * is set. That card becomes sPayment, fills the card area and the address, and sets
         * isCardAvailable. Each card before it runs the no-card branch, which the later default
         * then overrides. With no default card, or an empty list, the screen ends in the no-card
         * state with an empty sPayment and isCardAvailable false.
         */
        private void filldetails() {
            if (!savedCards.isEmpty()) {
                if (savedCards.size() > 0) {

                    for (int i = 0; i < savedCards.size(); i++) {
                        if (savedCards.get(i).getPayByMobileDefault()) {
                            // Only the last four digits and the saved-card code are copied into
                            // the new payment method.
                            sPayment = new SavedCreditCardPaymentMethod();
                            sPayment.setLastFour(savedCards.get(i).getLastFour());
                            sPayment.setSavedCardCode(savedCards.get(i).getSavedCardCode());
                            LinearLayout.LayoutParams ll;
                            // Card image size for a saved card: 205 x 145 px at screenWidth 1080
                            // (0.19 and 0.135 of the width).
                            int width = (int) ((screenWidth) * 0.19);
                            int height = (int) ((screenWidth) * 0.135);
                            cardtype = savedCards.get(i).getCardType();
                            cardlastdigit = savedCards.get(i).getLastFour();
                            savecardcode = savedCards.get(i).getSavedCardCode();

                            // These are exact, case-sensitive matches; an unlisted type keeps
                            // whatever background the image already had.
                            if (cardtype.equals("VISA")) {
                                imgCardType.setBackgroundResource(R.drawable.visa_img);
                            }
                            if (cardtype.equals("MASTERCARD")) {
                                imgCardType.setBackgroundResource(R.drawable.master_card);
                            }
                            if (cardtype.equals("AMEX")) {
                                imgCardType.setBackgroundResource(R.drawable.american);
                            }
                            if (cardtype.equals("DISCOVER")) {
                                imgCardType.setBackgroundResource(R.drawable.discover_card);
                            }
                            if (cardtype.equals("DINERS_CLUB")) {
                                imgCardType.setBackgroundResource(R.drawable.diner_card);
                            }
                            if (cardtype.equals("JCB")) {
                                imgCardType.setBackgroundResource(R.drawable.jcb_card);
                            }

                            ll = (LinearLayout.LayoutParams) imgCardType.getLayoutParams();
                            ll.width = width;
                            ll.height = height;
                            imgCardType.setLayoutParams(ll);

                            tvHolderName.setText(savedCards.get(i).getCardHolderName());
                            tvCardNumber.setText(getResources().getString(R.string.recharge_star) + cardlastdigit);

                            // With a default card the card-details row stops responding; the
                            // manage-card views remain the way to change cards.
                            llCardDetails.setEnabled(false);
                            llCardDetails.setClickable(false);
                            mAddress = new Address2();
                            // Each default card is expected to carry an address; its fields are
                            // copied one by one into mAddress for the charge request.
                            mAddress.setCity(savedCards.get(i).getAddress2().getCity());
                            mAddress.setCountry(savedCards.get(i).getAddress2().getCountry());
                            mAddress.setPostalCode(savedCards.get(i).getAddress2().getPostalCode());
                            mAddress.setStreet(savedCards.get(i).getAddress2().getStreet());
                            mAddress.setState(savedCards.get(i).getAddress2().getStateProvince());
                            // Enables recharge at once if an amount was entered before the cards
                            // finished loading.
                            if (sPayment != null && mAmount != null && gatherSavedCardInput()) {
                                btn_recharge.setBackgroundResource(R.color.primary_color);
                                btn_recharge.setClickable(true);
                                btn_recharge.setEnabled(true);
                            }
                            isCardAvailable = true;
                            // Returning here keeps the first default card, even if later cards are
                            // flagged as default too.
                            return;
                        } else {
                            // Non-default card: show the add-card image, make the row tappable so
                            // a card can be added, and reset sPayment and mAddress to empty
                            // instances. sPayment is then no longer null, so the enable checks go
                            // on to validation.
                            imgCardType.setBackgroundResource(R.drawable.add_no_card);
                            llCardDetails.setEnabled(true);
                            llCardDetails.setClickable(true);
                            sPayment = new SavedCreditCardPaymentMethod();
                            mAddress = new Address2();
                            // The add-card icon is a 113 px square at screenWidth 1080 (0.105 of
                            // the width).
                            int width = (int) ((screenWidth) * 0.105);
                            int height = (int) ((screenWidth) * 0.105);

                            LinearLayout.LayoutParams ll;
                            ll = (LinearLayout.LayoutParams) imgCardType.getLayoutParams();
                            ll.width = width;
                            ll.height = height;
                            imgCardType.setLayoutParams(ll);

                            isCardAvailable = false;
                        }
                    }

                } else {
                    imgCardType.setBackgroundResource(R.drawable.add_no_card);
                    tvHolderName.setText(getResources().getString(R.string.recharge_add_card_text));
                    tvCardNumber.setText(getResources().getString(R.string.recharge_star_text));
                    llCardDetails.setEnabled(true);
                    llCardDetails.setClickable(true);
                    sPayment = new SavedCreditCardPaymentMethod();
                    mAddress = new Address2();
                    LinearLayout.LayoutParams ll;
                    int width = (int) ((screenWidth) * 0.105);
                    int height = (int) ((screenWidth) * 0.105);
                    ll = (LinearLayout.LayoutParams) imgCardType.getLayoutParams();
                    ll.width = width;
                    ll.height = height;
                    imgCardType.setLayoutParams(ll);

                    isCardAvailable = false;
                }

            } else {
                // Empty list: add-card image and prompt texts, a tappable row, an empty payment
                // method and address, and no card available.
                imgCardType.setBackgroundResource(R.drawable.add_no_card);
                tvHolderName.setText(getResources().getString(R.string.recharge_add_card_text));
                tvCardNumber.setText(getResources().getString(R.string.recharge_star_text));
                llCardDetails.setEnabled(true);
                llCardDetails.setClickable(true);
                sPayment = new SavedCreditCardPaymentMethod();
                mAddress = new Address2();

                LinearLayout.LayoutParams ll1;
                int width = (int) ((screenWidth) * 0.105);
                int height = (int) ((screenWidth) * 0.105);
                ll1 = (LinearLayout.LayoutParams) imgCardType.getLayoutParams();
                ll1.width = width;
                ll1.height = height;
                imgCardType.setLayoutParams(ll1);

                isCardAvailable = false;
            }
        }
    }

    /**
     * Charges mAmount to sPayment with mAddress after the user confirms. On success it reloads the
     * account, clears the amount and opens the success screen; failures are shown as toasts.
     */
    private class RechargeAccountTask extends AsyncTask<Void, Void, Object> {
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(RechargeActivityDesign1.this)) {
                AppUtil.showToast(RechargeActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = AppUtil.showProgressDialog(RechargeActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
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
        }

        @Override
        protected Object doInBackground(Void... params) {

            JSONObject rechargeResponse = null;
            try {
                if (!isCancelled()) {
                    // The "$" prefix is removed before parsing, so "$25" becomes 25.0. A value
                    // containing a comma, such as "$1,000", fails to parse, and the
                    // NumberFormatException is returned and shown as a toast.
                    String amt = mAmount.replace("$", "");
                    double payAmount = Double.valueOf(amt);
                    rechargeResponse = AppUtil.sPxAPI.recharge(RechargeActivityDesign1.this, payAmount, sPayment, mAddress);
                }
            } catch (PxInvalidInputsException iie) {
                return iie;
            } catch (NumberFormatException nfe) {
                return nfe;
            } catch (PxException pex) {
                return pex;
            }
            return rechargeResponse;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (!isCancelled()) {
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                // Server validation errors arrive keyed by field path. Only the first field with
                // at least one error is reported, because of the break below.
                if (result instanceof PxInvalidInputsException) {
                    PxInvalidInputsException e = (PxInvalidInputsException) result;
                    // Handle the errors given back to us by the server
                    Map<String, List<String>> allErrors = e.getErrorsByField();
                    for (String eField : allErrors.keySet()) {
                        List<String> errorsForField = allErrors.get(eField);
                        if (errorsForField.size() < 1) {
                            continue;
                        }
                        String fieldName = null;
                        String errMsg = null;
                        // The last path segment names the field, so "billing/postalCode" gives
                        // "postalCode". split returns no pieces only when eField consists of
                        // slashes alone, and then the whole key is used.
                        String[] fieldPathPieces = eField.split("/");
                        if (fieldPathPieces.length != 0)
                            fieldName = new StringBuilder(fieldPathPieces[fieldPathPieces.length - 1]).toString();
                        else
                            fieldName = new StringBuilder(eField).toString();

                        String errCode = errorsForField.get(0);
                        StringBuilder capitalizedFieldName = new StringBuilder();
                        // Upper-cases the first character and puts a space before each later
                        // capital, so "postalCode" becomes "Postal Code". An empty name leaves the
                        // prefix empty.
                        if (fieldName.length() > 0) {
                            String fieldNamePre = fieldName.toString();
                            char[] fieldNameChars = fieldNamePre.toCharArray();

                            capitalizedFieldName = new StringBuilder(("" + fieldNameChars[0]).toUpperCase());
                            for (int i = 1; i <= fieldNameChars.length - 1; i++) {
                                if (Character.isUpperCase(fieldNameChars[i])) {
                                    capitalizedFieldName.append(" ");
                                }
                                capitalizedFieldName.append(fieldNameChars[i]);
                            }
                        }
                        // Only the field's first error code is used; with too_long the toast reads
                        // "Postal Code is too long".
                        if (errCode.equalsIgnoreCase("too_low")) {
                            errMsg = " is too low.";
                        } else if (errCode.equalsIgnoreCase("too_high")) {
                            errMsg = " is too high";
                        } else if (errCode.equalsIgnoreCase("null_field")) {
                            errMsg = " cannot be empty";
                        } else if (errCode.equalsIgnoreCase("too_short")) {
                            errMsg = " is too short";
                        } else if (errCode.equalsIgnoreCase("too_long")) {
                            errMsg = " is too long";
                        } else if (errCode.equalsIgnoreCase("invalid_date")) {
                            errMsg = " is an invalid date";
                        } else {
                            // unknown error code: show only the generic message
                            capitalizedFieldName = new StringBuilder();
                            errMsg = getString(R.string.invalid_recharge_inputs);
                        }
                        AppUtil.showToast(RechargeActivityDesign1.this, capitalizedFieldName + errMsg, true);
                        break;
                    }
                    // The method returns after the error toast, so the success branch never runs
                    // for an error result.
                    return;
                } else if (result instanceof PxException) {
                    PxException pe = (PxException) result;
                    AppUtil.showToast(RechargeActivityDesign1.this, pe.getMessage(), true);
                    return;
                } else if (result instanceof NumberFormatException) {
                    NumberFormatException nfe = (NumberFormatException) result;
                    AppUtil.showToast(RechargeActivityDesign1.this, nfe.getMessage(), true);
                    return;
                } else {
                    if (result != null) {

                        // Reloads the account so the new balance shows, then clears the amount;
                        // clear() fires amountTextWatcher, which leaves mAmount empty.
                        new RetrieveAccountInformation().execute();
                        if (et_amount.getText().toString().length() > 0) {
                            et_amount.getText().clear();
                            btn_recharge.setBackgroundResource(R.color.low_contrast_color);
                            btn_recharge.setClickable(false);
                            btn_recharge.setEnabled(false);
                        }

                        // The spacing passed to the success screen is 0.89% of screenHeight, for
                        // example 17 px at 1920. It is sent together with screenWidth and the
                        // marker "recharge".
                        int topbottomSpace = (int) ((screenHeight) * 0.0089);
                        Intent rechargeSuccessNewDesign = new Intent(RechargeActivityDesign1.this, ReferFriendSuccessScreen.class);
                        rechargeSuccessNewDesign.putExtra("screenwidth", screenWidth);
                        rechargeSuccessNewDesign.putExtra("topbottomspace", topbottomSpace);
                        rechargeSuccessNewDesign.putExtra("screen", "recharge");
                        startActivity(rechargeSuccessNewDesign);
                    }
                }
            }
        }
    }

    /**
     * Fetches enrollment, amount and threshold into autoRechargeStatus, updates the auto-recharge
     * icon and then loads the recharge history. It runs as part of the load chain, when the
     * auto-reload row is tapped and after a successful disable.
     */
    private class GetAutoRechargeStatus extends AsyncTask<Void, Void, Object> {
        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(RechargeActivityDesign1.this)) {
                AppUtil.showToast(RechargeActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = AppUtil.showProgressDialog(RechargeActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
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
        }

        @Override
        protected Object doInBackground(Void... params) {


            try {
                // A PxException is only printed, so the result is whatever autoRechargeStatus
                // already held, either null or the status from an earlier request. Any other
                // exception is returned, and onPostExecute then stops without loading the history.
                autoRechargeStatus = AppUtil.sPxAPI.getAutoRechargeStatus(getApplicationContext());
            } catch (PxException pex) {
                pex.printStackTrace();
            } catch (Exception e) {
                return e;
            }
            return autoRechargeStatus;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (newDesignEnabled && isgifavailable) {
                if (gifDialog != null && gifDialog.isShowing())
                    gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            // An exception result ends here, so history is not loaded for it.
            if (result instanceof PxException) {
                return;
            } else if (result instanceof Exception) {
                return;
            } else {
                if (result != null) {
                    // Enrolled accounts get the enabled icon and others the disabled one. A null
                    // result leaves the icon as it was but still loads the history.
                    if (autoRechargeStatus.isEnrolled()) {
                        imgAutoRecharge.setBackgroundResource(R.drawable.auto_recharge_enable);
                    } else {
                        imgAutoRecharge.setBackgroundResource(R.drawable.auto_recharge_disable);
                    }

                }
            }
            new GetRechargeHistoryInfo().execute();
        }

    }

    /**
     * Sends the auto-reload setting. With enableStatus true it sends the amount and threshold with
     * sPayment and mAddress; with false it sends a disable request. On a "success" reply the sheet
     * closes and either the account chain or the status step reloads.
     */
    private class AutoRechargeEnableDisable extends AsyncTask<Void, Void, Object> {

        JSONObject response;
        private ProgressDialog mProgressDialog;
        boolean enableStatus;

        /**
         * true sends the sheet's values, false turns auto reload off.
         */
        private AutoRechargeEnableDisable(boolean enableStatus) {
            this.enableStatus = enableStatus;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(RechargeActivityDesign1.this)) {
                AppUtil.showToast(RechargeActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = AppUtil.showProgressDialog(RechargeActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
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
        }

        @Override
        protected Object doInBackground(Void... params) {
            try {
                if (enableStatus) {
                    // Strips the "$" and parses, so "$25" and "$10" are sent as 25.0 and 10.0.
                    // Both values were checked as non-empty by isAutoReloadValidated before the
                    // confirm button started this task; a value that does not parse throws, is
                    // returned and is shown as a toast.
                    String replace_autoReload = autoRechAmount.replace("$", "");
                    String replace_belowBalance = belowAmount.replace("$", "");
                    response = AppUtil.sPxAPI.autoRechargeEnabled(RechargeActivityDesign1.this, Double.parseDouble(replace_autoReload), Double.parseDouble(replace_belowBalance), sPayment, mAddress);
                }
                else {
                    // Disable passes false and reads neither amount field.
                    response = AppUtil.sPxAPI.autoRechargeDisable(RechargeActivityDesign1.this, false);
                }
            } catch (PxException pex) {
                return pex;
            } catch (Exception e) {
                Log.e("error", "" + e);
                return e;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // Each path dismisses the indicator itself; the failure paths also show the exception
            // message.
            if (result instanceof PxException) {
                PxException pex = (PxException) result;
                AppUtil.showToast(RechargeActivityDesign1.this, pex.getMessage(), true);
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                return;
            } else if (result instanceof Exception) {
                Exception ex = (Exception) result;
                AppUtil.showToast(RechargeActivityDesign1.this, ex.getMessage(), true);
                if (newDesignEnabled && isgifavailable) {
                    gifDialog.dismiss();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
                return;
            } else {
                if (result != null) {
                    response = (JSONObject) result;
                    try {
                        // Only the result "success" closes the sheet and clears its field. Enable
                        // then reloads the whole chain, from account to history, so balance, card,
                        // icon and history refresh; disable reloads only the status and history.
                        String responseResult = response.optString("result");
                        if (responseResult.equals("success")) {
                            autoReloadBottomSheetDialog.dismiss();
                            autoReloadBottomSheetDialog = null;
                            if (enableStatus) {
                                new RetrieveAccountInformation().execute();
                            }else{
                                new GetAutoRechargeStatus().execute();
                            }

                        } else {
                            // Any other result shows the server's errorMessage and leaves the
                            // sheet open for another try. If that key is missing, getString throws
                            // JSONException, which is caught and logged.
                            AppUtil.showToast(RechargeActivityDesign1.this, response.getString("errorMessage"), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Exception", "Exception" + e);
                    }
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.dismiss();
                    } else {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Last step of the chain: asks the API for a last-transaction message built from the failure,
     * success, requested and dollar-sign resources, and shows it in tvLasttrans.
     */
    private class GetRechargeHistoryInfo extends AsyncTask<Void, Void, Object> {
        private ProgressDialog mProgressDialog;
        String rechargeHistory = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AppUtil.isConnected(RechargeActivityDesign1.this)) {
                AppUtil.showToast(RechargeActivityDesign1.this, getResources().getString(R.string.not_connected), true);
                cancel(true);
                return;
            }
            if (newDesignEnabled && isgifavailable) {
                // The dialogs are shown only while the activity is not finishing.
                if (!RechargeActivityDesign1.this.isFinishing())
                    gifDialog.show();
            } else {
                if (!RechargeActivityDesign1.this.isFinishing()) {
                    mProgressDialog = AppUtil.showProgressDialog(RechargeActivityDesign1.this, R.string.loading_title_label, R.string.loading_title_label, this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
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
        }


        @Override
        protected Object doInBackground(Void... params) {

            Activity act = RechargeActivityDesign1.this;
            try {

                String last_transactionfailure = getResources().getString(R.string.last_transaction_failure_label);
                String last_transactionSuccess = getResources().getString(R.string.last_transaction_success_label);
                String dollar_sign = getResources().getString(R.string.dollar_sign);
                String last_transactionRequested = getResources().getString(R.string.last_transaction_requested_label);

                // A missing resource or a PxException is printed and rechargeHistory stays null,
                // which makes onPostExecute show the empty-history text.
                rechargeHistory = AppUtil.sPxAPI.rechargeHistory(act, last_transactionfailure, last_transactionSuccess, dollar_sign, last_transactionRequested);

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (PxException e) {
                e.printStackTrace();
            }
            return rechargeHistory;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
            // Reads the field rather than result; both hold the same value.
            if (rechargeHistory != null) {
                tvLasttrans.setText(rechargeHistory);
            } else {
                tvLasttrans.setText(getResources().getString(R.string.last_transaction_empty));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the shared gif dialog when the activity is finishing, so it is not left attached
        // to the closed window.
        if (gifDialog != null && isFinishing()) {
            gifDialog.dismiss();
        }
    }
}
