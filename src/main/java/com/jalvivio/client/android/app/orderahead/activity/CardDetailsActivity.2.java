package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Accounts;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.bottomsheet.ScreenSize;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.orderahead.helper.WrapContentHeightViewPager;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card entry screen for the order-ahead flow. All UI state lives in static fields, so the static
 * helpers below only work after these views and context have been assigned; calling them earlier
 * dereferences null.
 */
public class CardDetailsActivity extends BaseActivity implements NetworkListener, View.OnClickListener, CalendarInterface {

    private static View contentView;
    private static LinearLayout newCardInfoLinerLayout, newCardDetailsLinearLayout, newCardDetailsLinearLayout1, toggleLayout,
            cardScanLinerLayout, viewableLayout, cvvEditTextLayout;
    static LinearLayout addNewCardViewLayout;
    public static EditText oneEditText, secondEditText, thirdEditText, fourEditText, zipEditText, monthYearEditText,
            cardNoEditText, expiryEditText, addressEditText, cvvEditText;
    private static TextView quickPayTextView;

    private static WrapContentHeightViewPager viewPager;
    static Context context;
    private static Button continueButton;
    static ArrayList<String> visibleString;
    static HashMap<String, String> valueMap;
    public static boolean isPayButtonEnabled = false;

    public static boolean addressEnabled, cityEnabled, zipEnabled, stateEnabled, countryEnabled, isODEnabled;

    private static boolean isSignedIn = false;

    public static int editexpMonth = 0, editexpYear = 0;

    private static List<Accounts> accountsList;

    public static int width, height;

    static OpenCalendarbyInterface openCalendarbyInterface;

    static Accounts AVSaccountsDetail = new Accounts();


    /**
     * Shows a non-cancelable bottom sheet that asks again for CVV, expiry and zip of the card
     * stored in PlaceOrderActivity.OldCreditCardDetailsAVS, then passes the updated card JSON back
     * through openCalendarbyInterface. Requires context to be an Activity, since the close handler
     * casts it.
     */
    public static void bottomSheetDialogAVSErrorForOLO() {
        // One-element array so the anonymous layout listener and the sheet callback can share and
        // assign the same behavior reference.
        final BottomSheetBehavior[] bottomSheetBehavior = new BottomSheetBehavior[1];
        final View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_card_details_additional_inforamtion_olo, null, false);
        final BottomSheetDialog cvvBottomSheetDialog = new BottomSheetDialog(context);
        cvvBottomSheetDialog.setContentView(dialogView);
        cvvBottomSheetDialog.setCancelable(false);
        ViewTreeObserver vto = dialogView.getViewTreeObserver();
        // Sizing is done on global layout because the design_bottom_sheet frame only exists once
        // the dialog's content is attached; this listener is never removed, so it reruns on every
        // layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Sheet height is fixed at 60% of the screen, e.g. a 2000 px tall screen gives
                // 1200 px for both height and peek height.
                final int mBottomSheetDialogDefaultHeight = (int) (ScreenSize.getScreenSize(context).getHeight() * 0.60);
                final FrameLayout bottomSheet = cvvBottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                final ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = mBottomSheetDialogDefaultHeight;
                bottomSheet.setBackgroundColor(android.R.color.transparent);
                bottomSheetBehavior[0] = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior[0].setPeekHeight(mBottomSheetDialogDefaultHeight);
                bottomSheetBehavior[0].setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        // Keep the sheet expanded instead of letting the user drag it
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            // Forcing STATE_EXPANDED on drag means the sheet can only be closed
                            // through the close button or confirm, matching setCancelable(false).
                            bottomSheetBehavior[0].setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }
                });
            }
        });
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        int thirdHeight = displayMetrics.heightPixels / 3;
        final LinearLayout cvvLayout = dialogView.findViewById(R.id.cvvLayout);
        final EditText cvvEditTextBottomSheet = dialogView.findViewById(R.id.cvvEditTextBottomSheet);
        final EditText addressEditTextBottomSheet = dialogView.findViewById(R.id.addressEditText);
        // This assigns the shared static monthYearEditText, so after this call the static field
        // points at the sheet's field rather than any view on the main screen.
        monthYearEditText = dialogView.findViewById(R.id.monthYearEditText);
        final EditText zipEditText = dialogView.findViewById(R.id.zipEditText);
        final EditText stateEditText = dialogView.findViewById(R.id.stateEditText);
        final EditText countryEditText = dialogView.findViewById(R.id.countryEditText);
        final TextView headerNameView = dialogView.findViewById(R.id.headerName);
        final Button confirmButton = dialogView.findViewById(R.id.confirmButton);
        ImageView closeView = dialogView.findViewById(R.id.closeView);
        final TextView headerNameOneView = dialogView.findViewById(R.id.headerNameOne);

        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, cvvEditTextBottomSheet, headerNameOneView);

        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, headerNameView);

        Utils.convertTextViewFont(context, Utils.HEADLINES_FONT_TYPE, confirmButton);

        cvvLayout.setVisibility(View.VISIBLE);
        cvvEditTextBottomSheet.setVisibility(View.VISIBLE);
        monthYearEditText.setVisibility(View.VISIBLE);
        zipEditText.setVisibility(View.VISIBLE);
        JSONArray oldCardArray = null;
        try {
            // Only the first element of the stored array is used. A JSONException from a malformed
            // string is caught below, leaving the header text unset.
            oldCardArray = new JSONArray(PlaceOrderActivity.OldCreditCardDetailsAVS);
            JSONObject oldCardObject = oldCardArray.optJSONObject(0);

            // Integer.parseInt throws NumberFormatException, which this catch does not handle, if
            // expirymonth or expiryyear is missing or not numeric; optString returns an empty
            // string for a missing key.
            editexpMonth = Integer.parseInt(oldCardObject.optString("expirymonth"));
            editexpYear = Integer.parseInt(oldCardObject.optString("expiryyear"));
            // Month is zero-padded to two digits, e.g. month 3 and year 2027 show as "03/2027".
            monthYearEditText.setText(String.format("%02d", editexpMonth) + "/" + editexpYear);

            String cardSuffix = "";
            // Finds the credit card account whose id equals the stored billingaccountid. If none
            // matches, AVSaccountsDetail keeps its previous value and the suffix stays empty.
            if (accountsList != null && accountsList.size() > 0)
                for (int i = 0; i < accountsList.size(); i++) {
                    if (accountsList.get(i).getAccountType().equals("creditcard")) {
                        // Long.parseLong is evaluated on every credit card entry, so a missing or
                        // non-numeric billingaccountid throws NumberFormatException on the first
                        // credit card in the list.
                        if (accountsList.get(i).getAccountId() == Long.parseLong(oldCardObject.optString("billingaccountid"))) {
                            AVSaccountsDetail = accountsList.get(i);
                            cardSuffix = accountsList.get(i).getCardSuffix();
                            break;
                        }
                    }
                }
            headerNameOneView.setText("Ending with ****" + cardSuffix);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        monthYearEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch is consumed for every event, so the field never gets the keyboard; only
                // ACTION_UP opens the calendar through the interface.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    openCalendarbyInterface.MyLogicToIntimateOthers();
                }
                return true;
            }
        });

        // Margins and sizes scale with the static screen width and height, which must be set
        // before this method runs or every value becomes 0. For example a height of 2000 gives
        // marginSmall 29, paddingSmall 14 and buttonHeight 150.
        int marginSmall = (int) (height * 0.0149);
        int paddingSmall = (int) (height * 0.0074);
        int buttonHeight = (int) (height * 0.075);
        int closeImgWidth = (int) (width * 0.07);
        int closeImgHeight = (int) (height * 0.07);

        RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
        closeLayoutParams.width = closeImgWidth;
        closeLayoutParams.height = closeImgHeight;
        closeView.setLayoutParams(closeLayoutParams);

        LinearLayout.LayoutParams countryLayoutParams = (LinearLayout.LayoutParams) countryEditText.getLayoutParams();
        countryLayoutParams.setMargins(0, marginSmall, 0, marginSmall);
        countryEditText.setLayoutParams(countryLayoutParams);
        countryEditText.setPadding(0, 0, 0, paddingSmall);

        LinearLayout.LayoutParams stateLayoutParams = (LinearLayout.LayoutParams) stateEditText.getLayoutParams();
        stateLayoutParams.setMargins(0, marginSmall, 0, marginSmall);
        stateEditText.setLayoutParams(stateLayoutParams);
        stateEditText.setPadding(0, 0, 0, paddingSmall);


        LinearLayout.LayoutParams zipLayoutParams = (LinearLayout.LayoutParams) zipEditText.getLayoutParams();
        zipLayoutParams.setMargins(0, marginSmall, 0, marginSmall);
        zipEditText.setLayoutParams(zipLayoutParams);
        zipEditText.setPadding(0, 0, 0, paddingSmall);


        LinearLayout.LayoutParams yearLayoutParams = (LinearLayout.LayoutParams) monthYearEditText.getLayoutParams();
        yearLayoutParams.setMargins(0, marginSmall, 0, marginSmall);
        monthYearEditText.setLayoutParams(yearLayoutParams);
        monthYearEditText.setPadding(0, 0, 0, paddingSmall);


        LinearLayout.LayoutParams addressLayoutParams = (LinearLayout.LayoutParams) addressEditTextBottomSheet.getLayoutParams();
        addressLayoutParams.setMargins(0, marginSmall, 0, marginSmall);
        addressEditTextBottomSheet.setLayoutParams(addressLayoutParams);
        addressEditTextBottomSheet.setPadding(0, 0, 0, paddingSmall);

        FrameLayout.LayoutParams cvvlayout = (FrameLayout.LayoutParams) cvvEditTextBottomSheet.getLayoutParams();
        cvvlayout.setMargins(0, marginSmall, 0, marginSmall);
        cvvEditTextBottomSheet.setLayoutParams(cvvlayout);
        cvvEditTextBottomSheet.setPadding(0, 0, 0, paddingSmall);


        RelativeLayout.LayoutParams buttonLayoutParms = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
        buttonLayoutParms.height = buttonHeight;
        confirmButton.setLayoutParams(buttonLayoutParms);
        // The sheet is shown before the click listeners are attached; both are set before any user
        // input can reach them.
        cvvBottomSheetDialog.show();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean cardDataFilled = true;
                // Checks stop at the first empty field, so only one toast is shown per tap. Order
                // is CVV, expiry, then zip.
                if (cvvEditTextBottomSheet.getText().length() == 0) {
                    cardDataFilled = false;
                    Utils.showToastMessage(context, "Cvv number is Required field");
                } else if (monthYearEditText.getText().length() == 0) {
                    cardDataFilled = false;
                    Utils.showToastMessage(context, "Expiry date is Required field");
                } else if (zipEditText.getText().length() == 0) {
                    cardDataFilled = false;
                    Utils.showToastMessage(context, "Zip code is Required field");
                }

                if (cardDataFilled) {
                    cvvBottomSheetDialog.dismiss();

                    try {
                        // The stored JSON is parsed again rather than reusing the earlier parse,
                        // so the object put into finalJsonArray is a fresh copy carrying the new
                        // zip, cvv and the expiry held in editexpMonth and editexpYear.
                        JSONArray oldCardArray = new JSONArray(PlaceOrderActivity.OldCreditCardDetailsAVS);
                        JSONObject oldCardObject = oldCardArray.optJSONObject(0);
                        oldCardObject.put("zip", zipEditText.getText().toString());
                        oldCardObject.put("cvv", cvvEditTextBottomSheet.getText().toString());
                        // Expiry is written from the static editexpYear and editexpMonth, not from
                        // the text field, so it only reflects a change if the calendar flow
                        // updated those fields.
                        oldCardObject.put("expiryyear", editexpYear);
                        oldCardObject.put("expirymonth", editexpMonth);

                        JSONArray finalJsonArray = new JSONArray();
                        finalJsonArray.put(oldCardObject);
                        openCalendarbyInterface.naviageToPlaceOrderScreen(finalJsonArray, AVSaccountsDetail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing asks for confirmation first. Only YES clears the AVS retry state; NO
                // leaves the sheet open.
                CustomDialogModal.newInstance((Activity) context, context.getResources().getString(R.string.bottom_sheet_alert_heading), context.getResources().getString(R.string.bottom_sheet_alert_Message), "YES", "NO", CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {
                    @Override
                    public void onClick(int yesOrNo, Dialog customDialog, String alertType) {
                        if (yesOrNo == com.jalvivio.client.android.app.R.id.confirm_yes_btn) {
                            // The stored card string is cleared only when this sheet was opened
                            // from the place-order screen, while both AVS flags are always reset.
                            if (PlaceOrderActivity.isFromPlaceOrderScreen)
                                PlaceOrderActivity.OldCreditCardDetailsAVS = "";
                            PlaceOrderActivity.isAVSErrorChecking = false;
                            PlaceOrderActivity.isFromPlaceOrderScreen = false;
                            customDialog.dismiss();
                            cvvBottomSheetDialog.dismiss();
                        } else if (yesOrNo == com.jalvivio.client.android.app.R.id.confirm_no_btn) {
                            customDialog.dismiss();
                        }
                    }
                });

            }
        });
    }


    /**
     * Shows the saved-card pager and quick pay label when isOpenCardAdd is true, and hides them
     * when the new-card form is shown instead.
     */
    private static void updateCardListUiVisibility(boolean isOpenCardAdd) {
        if (isOpenCardAdd) {
            showNewCardScreen(isOpenCardAdd);
            viewPager.setVisibility(View.VISIBLE);
            quickPayTextView.setVisibility(View.VISIBLE);
        } else {
            showNewCardScreen(isOpenCardAdd);
            viewPager.setVisibility(View.GONE);
            quickPayTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility switch as updateCardListUiVisibility, but it uses the OLO variant of the
     * new-card form.
     */
    private static void updateCardListUiVisibilityOLO(boolean isOpenCardAdd) {
        if (isOpenCardAdd) {
            showNewCardScreenOLO(isOpenCardAdd);
            viewPager.setVisibility(View.VISIBLE);
            quickPayTextView.setVisibility(View.VISIBLE);
        } else {
            showNewCardScreenOLO(isOpenCardAdd);
            viewPager.setVisibility(View.GONE);
            quickPayTextView.setVisibility(View.GONE);
        }
    }


    /**
     * OLO form: when the form is closed everything is hidden. When it is open, only one extra
     * field is shown, used as a zip entry with a masked input type, and secondEditText is
     * INVISIBLE rather than GONE so the row keeps its layout width.
     */
    private static void showNewCardScreenOLO(boolean isOpenCardAdd) {
        if (isOpenCardAdd) {

            cardScanLinerLayout.setVisibility(View.GONE);
            addNewCardViewLayout.setVisibility(View.GONE);
            newCardDetailsLinearLayout.setVisibility(View.GONE);
            viewableLayout.setVisibility(View.GONE);
            newCardInfoLinerLayout.setVisibility(View.GONE);
            cardNoEditText.setVisibility(View.GONE);
            expiryEditText.setVisibility(View.GONE);
            cvvEditTextLayout.setVisibility(View.GONE);
            cvvEditText.setVisibility(View.GONE);
            addressEditText.setVisibility(View.GONE);
            oneEditText.setVisibility(View.GONE);
            secondEditText.setVisibility(View.GONE);
            thirdEditText.setVisibility(View.GONE);
            fourEditText.setVisibility(View.GONE);
            toggleLayout.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);

        } else {

            cardScanLinerLayout.setVisibility(View.VISIBLE);
            addNewCardViewLayout.setVisibility(View.GONE);
            newCardDetailsLinearLayout.setVisibility(View.VISIBLE);
            viewableLayout.setVisibility(View.VISIBLE);
            newCardInfoLinerLayout.setVisibility(View.VISIBLE);
            cardNoEditText.setVisibility(View.VISIBLE);
            expiryEditText.setVisibility(View.VISIBLE);
            cvvEditTextLayout.setVisibility(View.VISIBLE);
            cvvEditText.setVisibility(View.VISIBLE);
            oneEditText.setVisibility(View.VISIBLE);
            oneEditText.setHint(context.getResources().getString(R.string.zip_hint_text));
            secondEditText.setVisibility(View.INVISIBLE);
            filterArrayNumber(oneEditText);
            // TYPE_TEXT_VARIATION_PASSWORD is set without a class flag; the zip field is masked as
            // it is typed.
            oneEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);

            if (isSignedIn) {
                toggleLayout.setVisibility(View.VISIBLE);
            } else {
                toggleLayout.setVisibility(View.GONE);
            }
            continueButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Wires the IME "next" chain and lays out the new-card form. When open, up to four extra
     * fields are filled in city, zip, state, country order, depending on which are enabled.
     */
    private static void showNewCardScreen(boolean isOpenCardAdd) {
        // Set the cursor focusable and clickable
        expiryEditText.setFocusable(true);
        expiryEditText.setFocusableInTouchMode(true);

        cardNoEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {

                    AppUtil.setfocusableandfocustouchableViews(cvvEditText);
                    return true;

                }
                return false;
            }
        });

        cvvEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // The next field after CVV is address when it is visible, otherwise the first
                    // extra field, so the chain skips a hidden address.
                    if (addressEditText.getVisibility() == View.VISIBLE) {
                        AppUtil.setfocusableandfocustouchableViews(addressEditText);
                    } else {
                        AppUtil.setfocusableandfocustouchableViews(oneEditText);
                    }
                    return true;
                }
                return false;
            }
        });

        addressEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtil.setfocusableandfocustouchableViews(oneEditText);
                    return true;
                }
                return false;
            }
        });
        oneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtil.setfocusableandfocustouchableViews(secondEditText);
                    return true;
                }
                return false;
            }
        });
        secondEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtil.setfocusableandfocustouchableViews(thirdEditText);
                    return true;
                }
                return false;
            }
        });
        thirdEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    AppUtil.setfocusableandfocustouchableViews(fourEditText);
                    return true;
                }
                return false;
            }
        });


        if (isOpenCardAdd) {
            cardScanLinerLayout.setVisibility(View.GONE);
            addNewCardViewLayout.setVisibility(View.GONE);
            newCardDetailsLinearLayout.setVisibility(View.GONE);
            newCardDetailsLinearLayout1.setVisibility(View.GONE);
            viewableLayout.setVisibility(View.GONE);
            newCardInfoLinerLayout.setVisibility(View.GONE);
            cardNoEditText.setVisibility(View.GONE);
            expiryEditText.setVisibility(View.GONE);
            cvvEditTextLayout.setVisibility(View.GONE);
            cvvEditText.setVisibility(View.GONE);
            toggleLayout.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
        } else {

            if (isPayButtonEnabled) {
                cardScanLinerLayout.setVisibility(View.GONE);
            } else {
                cardScanLinerLayout.setVisibility(View.VISIBLE);
            }
            addNewCardViewLayout.setVisibility(View.GONE);
            newCardDetailsLinearLayout.setVisibility(View.VISIBLE);
            if (isODEnabled) {
                newCardDetailsLinearLayout1.setVisibility(View.VISIBLE);
            }

            viewableLayout.setVisibility(View.VISIBLE);
            newCardInfoLinerLayout.setVisibility(View.VISIBLE);
            cardNoEditText.setVisibility(View.VISIBLE);
            expiryEditText.setVisibility(View.VISIBLE);
            cvvEditTextLayout.setVisibility(View.VISIBLE);
            cvvEditText.setVisibility(View.VISIBLE);

            // The list and map are rebuilt on every call, so values entered earlier are not
            // carried over through these collections.
            visibleString = new ArrayList<>();
            valueMap = new HashMap<String, String>();
            if (addressEnabled) {
                addressEditText.setVisibility(View.VISIBLE);
            } else {
                addressEditText.setVisibility(View.GONE);
            }
            if (cityEnabled)
                visibleString.add(context.getResources().getString(R.string.city_hint_text));
            if (zipEnabled)
                visibleString.add(context.getResources().getString(R.string.zip_hint_text));
            if (stateEnabled)
                visibleString.add(context.getResources().getString(R.string.state_hint_text));
            if (countryEnabled)
                visibleString.add(context.getResources().getString(R.string.country_hint_text));

            // Fill the extra address fields in order; the last visible one finishes input
            switch (visibleString.size()) {
                case 1:
                    oneEditText.setVisibility(View.VISIBLE);
                    oneEditText.setHint(visibleString.get(0));
                    secondEditText.setVisibility(View.INVISIBLE);
                    oneEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

                    oneEditTextValues();
                    break;
                case 2:
                    oneEditText.setVisibility(View.VISIBLE);
                    oneEditText.setHint(visibleString.get(0));
                    oneEditTextValues();
                    secondEditText.setVisibility(View.VISIBLE);
                    secondEditText.setHint(visibleString.get(1));
                    secondEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

                    secondEditTextValues();
                    break;
                case 3:
                    oneEditText.setVisibility(View.VISIBLE);
                    oneEditText.setHint(visibleString.get(0));
                    oneEditTextValues();

                    secondEditText.setVisibility(View.VISIBLE);
                    secondEditText.setHint(visibleString.get(1));
                    secondEditTextValues();
                    thirdEditText.setVisibility(View.VISIBLE);
                    thirdEditText.setHint(visibleString.get(2));
                    fourEditText.setVisibility(View.INVISIBLE);
                    thirdEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

                    thirdEditTextValues();
                    break;
                case 4:
                    oneEditText.setVisibility(View.VISIBLE);
                    oneEditText.setHint(visibleString.get(0));
                    oneEditTextValues();

                    secondEditText.setVisibility(View.VISIBLE);
                    secondEditText.setHint(visibleString.get(1));
                    secondEditTextValues();
                    thirdEditText.setVisibility(View.VISIBLE);
                    thirdEditText.setHint(visibleString.get(2));
                    thirdEditTextValues();
                    fourEditText.setVisibility(View.VISIBLE);
                    fourEditText.setHint(visibleString.get(3));
                    fourEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

                    fourEditTextValues();
                    break;
            }

            if (isSignedIn) {
                toggleLayout.setVisibility(View.VISIBLE);
            } else {
                toggleLayout.setVisibility(View.GONE);
            }
            continueButton.setVisibility(View.VISIBLE);
            // The order matters: empty-field checking runs before the watchers are attached, and
            // disableButton runs last, so the continue button starts disabled whatever the check
            // found.
            checkFieldsForEmptyValues(contentView);
            setTextWatcherForViews();
            disableButton();
        }
    }
}
