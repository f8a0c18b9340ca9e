/*
 * Lets the user recover a visit by entering a card code by hand or by scanning a QR code. Typed
 * text and scan results both feed the shared `cardCode` field, and `isFromQrScan` records where
 * the current code came from. Submit passes the stored card number and this code to
 * `ForgotCardCodeViewModel`. The activity observes two LiveData values from it. One is the JSON
 * reply, which on success opens `ReferFriendSuccessScreen` and on failure shows an error dialog;
 * the other toggles a loading indicator. Scanning first checks the camera permission and may
 * finish the start of the scan in the permission callback.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.ViewModels.ForgotCardCodeViewModel;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for both the submit button and the scan area through `onClick`, telling them
 * apart by view id.
 */
public class ForgotCardCodeActivity extends DrawerActivity implements View.OnClickListener {
    /**********
     * Views
     **********/
    Button submitButton;
    ConstraintLayout buttonLayout;
    EditText cardCodeEditText;
    TextView scanQrButton;
    TextView invalidCardCodeErrorText;
    ConstraintLayout qrContentConstrain;
    ImageView qrScanIcon;
    ConstraintLayout dividerLayout;
    TextView qrScanInstructionsTextView;
    TextView orTextView;

    /*************
     * Variables
     *************/
    int width;
    int height;
    /**
     * Created lazily by `createProgressBar` and set back to null on dismiss, so non-null means the
     * fallback dialog is open.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Code that submit will send; null means nothing to submit. It is set by the text watcher or a
     * scan, and cleared by the watcher whenever the field is emptied.
     */
    String cardCode = null;
    boolean isgifavailable;
    Dialog gifDialog;
    boolean newDesignEnabled;
    /**
     * Chooses which invalid-code message to show; set after a successful scan and cleared when the
     * error dialog's OK button is pressed.
     */
    boolean isFromQrScan = false;
    ConstraintLayout cardCodeEditTextconstrain;

    /*************
     * View Model
     **************/
    ForgotCardCodeViewModel forgotCardCodeViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_card_code);
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(this);
        // Views must be looked up before listeners, fonts, layout and labels are applied to them
        // below.
        initializeViews();
        setOnClickListeners();
        // Hides the drawer icon and locks the drawer closed, leaving only the home button for
        // navigation.
        btn_drawerIcon.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        homeButton.setVisibility(View.VISIBLE);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPosition = -1;
                AppUtil.navigateHomeScreen(ForgotCardCodeActivity.this);
            }
        });

        if (getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_color)));
        }
        // The title extra is optional; without it the layout's own title text stays.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            titleTextView.setText(title);
        }
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        gifDialog = AppUtil.showValidSelectionDialog(this);
        setfont();
        // Screen size is measured before `initLayout` uses it. Labels are set after the title,
        // because `setADALabels` reads `titleTextView`'s text.
        calculateScreenSize();
        initLayout();
        setADALabels();
        // `ViewModelProviders` scopes the view model to this activity, so it outlives
        // configuration changes; `initialize` runs before its LiveData is observed.
        forgotCardCodeViewModel = ViewModelProviders.of(this).get(ForgotCardCodeViewModel.class);
        forgotCardCodeViewModel.initialize();
        // Observed with this activity as lifecycle owner, so replies arrive only while it is
        // started.
        forgotCardCodeViewModel.getResponse().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String response) {
                if (response != null) {
                    // Any reply clears the current code. `setText(null)` also fires the text
                    // watcher's empty branch, which greys the submit button and resets its label,
                    // so a new code is needed before resubmitting.
                    cardCode = null;
                    cardCodeEditText.setText(null);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // `optString` returns an empty string for a missing key, so a reply
                        // without "result" matches neither branch and nothing is shown.
                        if (jsonObject.optString("result").equals("success")) {
                            if (invalidCardCodeErrorText.getVisibility() == View.VISIBLE) {
                                invalidCardCodeErrorText.setVisibility(View.GONE);
                            }
                            // For example, a screen height of 1920 gives (int)(17.088) = 17 pixels
                            // of spacing for the success screen.
                            int topbottomspace = (int) (screenHeight * 0.0089);
                            Intent i = new Intent(ForgotCardCodeActivity.this, ReferFriendSuccessScreen.class);
                            i.putExtra("screenwidth", screenWidth);
                            i.putExtra("topbottomspace", topbottomspace);
                            i.putExtra("screen", "forgotcardcode");
                            i.putExtra("screen", "forgotcardcode");
                            startActivity(i);
                        } else if (jsonObject.optString("result").equals("failure")) {
                            // Only this error code gets the local message, worded for a scan or
                            // for typed input; any other failure shows the server's `errorMessage`
                            // text.
                            if (jsonObject.optString("errorCode").equals("apply_visit_code.invalid_code")) {
                                if (isFromQrScan) {
                                    showErrorMessageDialog(getResources().getString(R.string.forgot_card_code_error_message_title), getResources().getString(R.string.forgot_card_code_error_message_qr_description));
                                } else {
                                    showErrorMessageDialog(getResources().getString(R.string.forgot_card_code_error_message_title), getResources().getString(R.string.forgot_card_code_error_message_description));
                                }
                            } else {
                                showErrorMessageDialog(getResources().getString(R.string.forgot_card_code_error_message_title), jsonObject.optString("errorMessage"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }
        });

        forgotCardCodeViewModel.showProgressBar.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                // Shows or hides the loading indicator as the view model's flag changes;
                // `createProgressBar` and `dismissProgressBar` pick the same kind of indicator.
                if (show) {
                    createProgressBar();
                } else {
                    dismissProgressBar();
                }
            }
        });

        cardCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the button's colour and spoken label change; the button stays clickable,
                // and `onClick` checks `cardCode` instead.
                if (editable.length() > 0) {
                    cardCode = editable.toString();
                    submitButton.setBackgroundColor(getResources().getColor(R.color.menu_secondary_color));
                    // The spoken label of the input container repeats the entered text, so screen
                    // readers announce the current code.
                    AppUtil.setADALabel(cardCodeEditTextconstrain, getResources().getString(R.string.ada_label_forgot_card_code_entered_text) + " " + cardCodeEditText.getText().toString());
                    AppUtil.setADALabel(submitButton, getResources().getString(R.string.ada_label_forgot_card_code_submit_button_enabled));
                } else {
                    cardCode = null;
                    submitButton.setBackgroundColor(getResources().getColor(R.color.low_contrast_color));
                    AppUtil.setADALabel(submitButton, getResources().getString(R.string.ada_label_forgot_card_code_submit_button_disabled));
                    AppUtil.setADALabel(cardCodeEditTextconstrain, getResources().getString(R.string.forgot_card_code_textview_hint_text));
                }
            }
        });
    }

    /**********
     * Initialize views
     ************/
    private void initializeViews() {
        // Every field looked up here is used unguarded later, so each id must exist in
        // `activity_forgot_card_code`.
        submitButton = findViewById(R.id.submitBtn);
        buttonLayout = findViewById(R.id.buttonLayout);
        cardCodeEditText = findViewById(R.id.cardCodeEditText);
        scanQrButton = findViewById(R.id.scanQrButton);
        invalidCardCodeErrorText = findViewById(R.id.invalidCardCodeErrorText);
        orTextView = findViewById(R.id.orTextView);
        qrContentConstrain = findViewById(R.id.qrContentConstrain);
        qrScanIcon = findViewById(R.id.qrScanIcon);
        dividerLayout = findViewById(R.id.dividerLayout);
        qrScanInstructionsTextView = findViewById(R.id.qrScanInstructionsTextView);
        cardCodeEditTextconstrain = findViewById(R.id.cardCodeEditTextConstrain);
    }

    private void setOnClickListeners() {
        // The scan trigger is `buttonLayout`, not the `scanQrButton` text view inside it.
        submitButton.setOnClickListener(this);
        buttonLayout.setOnClickListener(this);
    }

    private void calculateScreenSize() {
        // Reads full display metrics from the window manager; the values are raw pixels, not dp.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        height = displaymetrics.heightPixels;

    }

    private void initLayout() {

        {
            // With 1080 x 1920 pixels, sideSpace = (int)16.524 = 16 and topBottomSpace =
            // (int)17.088 = 17. The scan area is then 136 pixels high, the QR content gets
            // 32/51/32/51 margins, and the icon is (1080/10)*3 = 324 pixels square.
            int sideSpace = (int) (width * 0.0153);
            int topBottomSpace = (int) (height * 0.0089);
            ConstraintLayout.LayoutParams buttonLayoutParms = (ConstraintLayout.LayoutParams) buttonLayout.getLayoutParams();
            buttonLayoutParms.height = topBottomSpace * 8;
            buttonLayout.setLayoutParams(buttonLayoutParms);

            ConstraintLayout.LayoutParams contentPrms = (ConstraintLayout.LayoutParams) qrContentConstrain.getLayoutParams();
            contentPrms.setMargins(sideSpace * 2, topBottomSpace * 3, sideSpace * 2, topBottomSpace * 3);
            qrContentConstrain.setLayoutParams(contentPrms);

            ConstraintLayout.LayoutParams qrIconParms = (ConstraintLayout.LayoutParams) qrScanIcon.getLayoutParams();
            // The division by 10 is done in integers first, so 1085 wide still gives 108*3 = 324.
            qrIconParms.width = (width / 10) * 3;
            qrIconParms.height = (width / 10) * 3;
            qrScanIcon.setLayoutParams(qrIconParms);
        }
    }

    /**********************
     * Set fonts
     *****************/
    private void setfont() {
        // Each of the three font names comes from resources, and each is applied separately. An
        // empty name skips that font, and a load failure is logged while the views keep their
        // current typeface.
        String strPrimaryFont = getResources().getString(R.string.primary_font);
        String strSecondaryFont = getResources().getString(R.string.secondary_font);
        String strBoldFont = getResources().getString(R.string.secondary_font_bold);
        AssetManager assetManager = getResources().getAssets();
        if (!TextUtils.isEmpty(strPrimaryFont)) {
            try {
                // The asset stream is opened and then closed in `finally`, whether or not the
                // typeface loads.
                isStreamPrimary = assetManager.open(strPrimaryFont);
                primaryTypeface = Typeface.createFromAsset(getAssets(),
                        strPrimaryFont);
                titleTextView.setTypeface(primaryTypeface);
                scanQrButton.setTypeface(primaryTypeface);
                submitButton.setTypeface(primaryTypeface);
                orTextView.setTypeface(primaryTypeface);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (isStreamPrimary != null) {
                        isStreamPrimary.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        if (!TextUtils.isEmpty(strSecondaryFont)) {
            try {
                isStreamSecondary = assetManager.open(strSecondaryFont);
                secondaryTypeface = Typeface.createFromAsset(getAssets(),
                        strSecondaryFont);
                cardCodeEditText.setTypeface(secondaryTypeface);
                qrScanInstructionsTextView.setTypeface(secondaryTypeface);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (isStreamSecondary != null) {
                        isStreamSecondary.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        if (!TextUtils.isEmpty(strBoldFont)) {
            try {
                isStreamSecondaryBold = assetManager.open(strBoldFont);
                secondaryTypefaceBold = Typeface.createFromAsset(getAssets(),
                        strBoldFont);
                // Applied after the secondary font, so when both fonts load the instructions text
                // ends up bold.
                qrScanInstructionsTextView.setTypeface(secondaryTypefaceBold);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (isStreamSecondaryBold != null) {
                        isStreamSecondaryBold.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    private void createProgressBar() {
        // The GIF dialog is used only when the new design is on and a GIF exists; otherwise a
        // standard progress dialog is used.
        if (newDesignEnabled && isgifavailable) {
            gifDialog.show();
        } else {
            // The null check stops a second show request from stacking another dialog while one is
            // open.
            if (mProgressDialog == null) {
                mProgressDialog = AppUtil.showProgressDialog(ForgotCardCodeActivity.this,
                        R.string.loading_title_label, R.string.loading_title_label, null);
                // The dialog cannot be cancelled by the user, so it stays until the view model's
                // flag turns false.
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }

    }

    private void dismissProgressBar() {
        if (newDesignEnabled && isgifavailable) {
            gifDialog.dismiss();

        } else {
            // Clearing the reference lets the next `createProgressBar` call build and show a fresh
            // dialog.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    /**
     * Returns true when scanning may start now. Otherwise it asks for the camera permission with
     * request code 111 and returns false, and the scan then starts from
     * `onRequestPermissionsResult` if the user grants it.
     */
    private boolean checkPermissionsareEnabled() {

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (cameraPermission == -1 && cameraPermission != 0) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA);
            }
            // Check for permissions
            if (listPermissionsNeeded.isEmpty()) {
                return true;
            }
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 111);
            return false;

        }

        // Below API 23 the camera permission is granted at install, so this returns true.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked, and the request code is not. A denial or an
        // empty result leaves the screen as it is.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Starts the same scan as the click path: ZXing with `ForgotCodeQrScannerActivity` as
            // the capture screen and orientation unlocked.
            IntentIntegrator intentIntegrator = new IntentIntegrator(this);
            intentIntegrator.setOrientationLocked(false);
            intentIntegrator.setCaptureActivity(ForgotCodeQrScannerActivity.class);
            intentIntegrator.initiateScan();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.submitBtn) {
            // Submits only when a code is stored; with no network it shows a toast and makes no
            // call.
            if (cardCode != null && cardCode.length() > 0) {
                if (AppUtil.isConnected(getApplicationContext())) {
                    // Sends the card number held by `AppUtil.sPxAPI` along with the entered or
                    // scanned code.
                    forgotCardCodeViewModel.callForgotCallCodeApi(AppUtil.sPxAPI.getCardNumber(), cardCode);
                } else {
                    AppUtil.showToast(this, getResources().getString(R.string.not_connected), true);
                }
            }
        } else if (view.getId() == R.id.buttonLayout) {
            // The scan starts here only if the permission is already granted; otherwise the
            // permission callback starts it.
            if (checkPermissionsareEnabled()) {
                IntentIntegrator intentIntegrator = new IntentIntegrator(this);
                intentIntegrator.setOrientationLocked(false);
                intentIntegrator.setCaptureActivity(ForgotCodeQrScannerActivity.class);
                intentIntegrator.initiateScan();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing the field first runs the watcher, which sets `cardCode` to null, so a cancelled
        // scan leaves nothing to submit. A scanned value must be assigned after this line or it
        // would be wiped.
        cardCodeEditText.setText(null);
        // ZXing returns null for results that do not belong to its scan request, and null contents
        // when the scan was cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null && result.getContents() != null) {
            cardCode = result.getContents();
            // Hides the manual entry and divider so the scanned code is the only input, and styles
            // submit as enabled.
            cardCodeEditText.setVisibility(View.GONE);
            cardCodeEditTextconstrain.setVisibility(View.GONE);
            dividerLayout.setVisibility(View.GONE);
            submitButton.setBackgroundColor(getResources().getColor(R.color.menu_secondary_color));
            AppUtil.setADALabel(submitButton, getResources().getString(R.string.ada_label_forgot_card_code_submit_button_enabled));
            isFromQrScan = true;
        }
    }

    /**
     * Shows a one-button alert built by `CustomDialogModal`. Its OK handler puts the screen back
     * into manual-entry mode.
     */
    private void showErrorMessageDialog(String title, String message) {
        CustomDialogModal.newInstanceForgotCardCode(this, title, message, getResources().getString(R.string.forgot_card_code_error_message_button_text), CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
            @Override
            public void onClick(int viewId, Dialog dialog, String title) {
                if (viewId == R.id.okButton) {
                    dialog.dismiss();
                    // Clears the shared shown-flag on `CustomDialogModal` as the dialog is
                    // dismissed by hand.
                    CustomDialogModal.isDialogShown = false;
                    submitButton.setBackgroundColor(getResources().getColor(R.color.low_contrast_color));
                    AppUtil.setADALabel(submitButton, getResources().getString(R.string.ada_label_forgot_card_code_submit_button_disabled));
                    // Undoes the hiding done after a scan. The following `setText(null)` also
                    // clears `cardCode` through the watcher, so a scanned code is not resubmitted.
                    cardCodeEditText.setVisibility(View.VISIBLE);
                    cardCodeEditTextconstrain.setVisibility(View.VISIBLE);
                    dividerLayout.setVisibility(View.VISIBLE);
                    cardCodeEditText.setText(null);
                    isFromQrScan = false;
                }
            }
        }, getResources().getString(R.string.ada_label_forgot_card_code_alert_ok_button));
    }

    private void setADALabels() {
        // Makes the input container focusable so screen readers can move to it and read its label.
        cardCodeEditTextconstrain.setFocusable(true);
        cardCodeEditTextconstrain.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        AppUtil.setAccessbility(cardCodeEditTextconstrain);
        AppUtil.setADALabel(homeButton, getResources().getString(R.string.ada_label_for_fingerprint_home_navigation));
        AppUtil.setADALabel(qrScanIcon, titleTextView.getText().toString() + " " + getResources().getString(R.string.ada_label_forgot_card_code_mobile_scan_icon_image));
        AppUtil.setADALabel(qrScanInstructionsTextView, qrScanInstructionsTextView.getText().toString());
        AppUtil.setADALabel(scanQrButton, scanQrButton.getText().toString());
        AppUtil.setADALabel(orTextView, getResources().getString(R.string.ada_label_forgot_card_code_or_textview));
        // These two starting labels match the empty-field state that the text watcher restores.
        AppUtil.setADALabel(cardCodeEditTextconstrain, getResources().getString(R.string.forgot_card_code_textview_hint_text));
        AppUtil.setADALabel(submitButton, getResources().getString(R.string.ada_label_forgot_card_code_submit_button_disabled));
        // Moves initial focus, for both touch and accessibility, to the QR icon, whose label
        // starts with the screen title.
        qrScanIcon.requestFocus();
        qrScanIcon.setFocusable(true);
        qrScanIcon.setFocusableInTouchMode(true);
        qrScanIcon.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        qrScanIcon.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        qrScanIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }
}
