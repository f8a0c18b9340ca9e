package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.CardsOpenDining;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.bottomsheet.ScreenSize;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.orderahead.helper.WrapContentHeightViewPager;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This screen is for entering and choosing cards. Its many static fields let static methods such
 * as showODCardList update the views from outside an instance, so they point at whichever instance
 * set them last.
 */
public class CardDetailsActivity extends BaseActivity implements NetworkListener, View.OnClickListener, CalendarInterface {

    public static EditText zipEditText, cardNoEditText, cvvEditText, expiryEditText, oneEditText, secondEditText, thirdEditText, fourEditText, addressEditText;
    private static TextView quickPayTextView;
    private static TabLayout tabLayout;
    public static TextView amountPayableTextView, addToQuickPayTextView, addNewCardTextView, cardScanTextView;
    private TextView valueAmountPayableTextView, slideMenuTitleTextView;
    private ApiService apiService;
    private static Button continueButton;
    public static PagerAdapter adapter;
    private static WrapContentHeightViewPager viewPager;
    private static int viewPagerMargin, viewPagerLeftRightPadding;
    static boolean newDesignEnabled;
    static boolean isgifavailable;
    public static boolean cvvEnabled, addressEnabled, cityEnabled, zipEnabled, stateEnabled, countryEnabled;
    public static int height, width;
    static Dialog gifDialog;
    static CardsOpenDining cardsOpenDining;
    static HashMap<String, String> valueMap;
    static TextView addNewCardTextViewUpdateCardEnable;

    /**
     * AVS error view
     */
    public void bottomSheetDialogAVSError() {
        final BottomSheetBehavior<View>[] bottomSheetBehavior = new BottomSheetBehavior[]{null};
        LayoutInflater inflaterCVV = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        View rootViewCVV = inflaterCVV.inflate(R.layout.activity_card_details_addtional_information, null, false);

        final BottomSheetDialog cvvBottomSheetDialog = new BottomSheetDialog(CardDetailsActivity.this);
        cvvBottomSheetDialog.setContentView(rootViewCVV);
        cvvBottomSheetDialog.setCancelable(false);

        // Only the size of this list is used. It counts the enabled fields, which picks the sheet
        // height below, so each enabled flag must add exactly one entry here.
        final ArrayList<String> finalCountBottomSheetHeight = new ArrayList<String>();

        if (cvvEnabled) {
            finalCountBottomSheetHeight.add("CVV");
        }
        if (addressEnabled) {
            finalCountBottomSheetHeight.add("Address");
        }
        if (cityEnabled) {
            finalCountBottomSheetHeight.add("City");
        }
        if (zipEnabled) {
            finalCountBottomSheetHeight.add("Zip");
        }
        if (stateEnabled) {
            finalCountBottomSheetHeight.add("State");
        }
        if (countryEnabled) {
            finalCountBottomSheetHeight.add("Country");
        }

        // Sizing runs on global layout because the design_bottom_sheet container and its behavior
        // only exist once the dialog content has been attached and laid out.
        rootViewCVV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height1 = ScreenSize.getScreenSize(CardDetailsActivity.this).getHeight();
                int sheetHeight = 0;
                // Each enabled field adds 6% of the screen height on top of a 30% base. For
                // example, on a 2000 px screen, three fields give 0.42 * 2000 = 840 px. If no
                // field is enabled, sheetHeight stays 0.
                if (finalCountBottomSheetHeight.size() == 1) {
                    sheetHeight = (int) (height1 * 0.30);
                } else if (finalCountBottomSheetHeight.size() == 2) {
                    sheetHeight = (int) (height1 * 0.36);
                } else if (finalCountBottomSheetHeight.size() == 3) {
                    sheetHeight = (int) (height1 * 0.42);
                } else if (finalCountBottomSheetHeight.size() == 4) {
                    sheetHeight = (int) (height1 * 0.48);
                } else if (finalCountBottomSheetHeight.size() == 5) {
                    sheetHeight = (int) (height1 * 0.54);
                } else if (finalCountBottomSheetHeight.size() == 6) {
                    sheetHeight = (int) (height1 * 0.60);
                }

                FrameLayout bottomSheet = (FrameLayout) cvvBottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                bottomSheet.getLayoutParams().height = sheetHeight;
                bottomSheet.setBackgroundColor(android.R.color.transparent);

                bottomSheetBehavior[0] = BottomSheetBehavior.from(bottomSheet);
                // Peek height is set equal to the sheet height, so the collapsed state already
                // shows the whole sheet.
                bottomSheetBehavior[0].setPeekHeight(sheetHeight);
                bottomSheetBehavior[0].setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // Any drag is turned straight back into the expanded state. Combined with
                        // setCancelable(false), the sheet cannot be swiped away; it closes only
                        // through confirm or the close prompt.
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            bottomSheetBehavior[0].setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
            }
        });

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // This value is computed but not read anywhere in this method.
        int githeight = (int) (displaymetrics.heightPixels) / 3;

        LinearLayout cvv_Layout = rootViewCVV.findViewById(R.id.cvvLayout);
        EditText cvvEditTextBottomSheet = rootViewCVV.findViewById(R.id.cvvEditTextBottomSheet);
        EditText addressEditText = rootViewCVV.findViewById(R.id.addressEditText);
        EditText cityEditText = rootViewCVV.findViewById(R.id.cityEditText);
        EditText zipEditText = rootViewCVV.findViewById(R.id.zipEditText);
        EditText stateEditText = rootViewCVV.findViewById(R.id.stateEditText);
        EditText countryEditText = rootViewCVV.findViewById(R.id.countryEditText);
        TextView headerNameTextView = rootViewCVV.findViewById(R.id.headerName);
        TextView headerNameSecondTextView = rootViewCVV.findViewById(R.id.headerNameOne);
        Button confirmButton = rootViewCVV.findViewById(R.id.confirmButton);
        ImageView close = rootViewCVV.findViewById(R.id.closeView);


        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, cvvEditTextBottomSheet, headerNameSecondTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, headerNameTextView);
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, confirmButton);

        // Only the digits returned by cardsOpenDining are shown after the fixed mask, so this line
        // assumes cardsOpenDining was set before the sheet opens.
        headerNameSecondTextView.setText("Ending with ****" + cardsOpenDining.getDigits());

        if (cvvEnabled) {
            cvv_Layout.setVisibility(View.VISIBLE);
            cvvEditTextBottomSheet.setVisibility(View.VISIBLE);
        }
        if (addressEnabled) {
            addressEditText.setVisibility(View.VISIBLE);
        }
        if (cityEnabled) {
            cityEditText.setVisibility(View.VISIBLE);
        }
        if (zipEnabled) {
            zipEditText.setVisibility(View.VISIBLE);
        }
        if (stateEnabled) {
            stateEditText.setVisibility(View.VISIBLE);
        }
        if (countryEnabled) {
            countryEditText.setVisibility(View.VISIBLE);
        }

        // The zip field is prefilled from the stored card; all the other fields start empty.
        if (zipEnabled) {
            zipEditText.setText(cardsOpenDining.getZip());
        }


        cvvEditTextBottomSheet.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error is cleared as soon as any text is present. It is not set again here
                // when the field is emptied; validation reports problems through toasts instead.
                if (s.length() > 0) {
                    cvvEditTextBottomSheet.setError(null);
                }
            }
        });

        addressEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    addressEditText.setError(null);
                }
            }
        });
        cityEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    cityEditText.setError(null);
                }
            }
        });
        zipEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    zipEditText.setError(null);
                }
            }
        });
        stateEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    stateEditText.setError(null);
                }
            }
        });
        countryEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    countryEditText.setError(null);
                }
            }
        });

        // Sizes are fractions of the static height and width. For example, with height 2000, the
        // spacings are 14 px and 29 px and the button is 150 px tall. If height or width is still
        // 0, every one of these is 0.
        int space_5_pixel = (int) (height * 0.0074);
        int space_10_pixel = (int) (height * 0.0149);
        int height7per = (int) (height * 0.0750);
        int closeWidth = (int) (width * 0.0700);
        int closeHeight = (int) (height * 0.0700);

        // imageView layout
        RelativeLayout.LayoutParams imageLayout = (RelativeLayout.LayoutParams) close.getLayoutParams();
        imageLayout.width = closeWidth;
        imageLayout.height = closeHeight;
        close.setLayoutParams(imageLayout);

        // EditText spacing
        LinearLayout.LayoutParams coutnryLayout = (LinearLayout.LayoutParams) countryEditText.getLayoutParams();
        coutnryLayout.setMargins(0, space_10_pixel, 0, space_10_pixel);
        countryEditText.setLayoutParams(coutnryLayout);
        countryEditText.setPadding(0, 0, 0, space_5_pixel);

        LinearLayout.LayoutParams stateEditTextLayout = (LinearLayout.LayoutParams) stateEditText.getLayoutParams();
        stateEditTextLayout.setMargins(0, space_10_pixel, 0, space_10_pixel);
        stateEditText.setLayoutParams(stateEditTextLayout);
        stateEditText.setPadding(0, 0, 0, space_5_pixel);

        LinearLayout.LayoutParams zipditTextLayout = (LinearLayout.LayoutParams) zipEditText.getLayoutParams();
        zipditTextLayout.setMargins(0, space_10_pixel, 0, space_10_pixel);
        zipEditText.setLayoutParams(zipditTextLayout);
        zipEditText.setPadding(0, 0, 0, space_5_pixel);

        LinearLayout.LayoutParams cityLayout = (LinearLayout.LayoutParams) cityEditText.getLayoutParams();
        cityLayout.setMargins(0, space_10_pixel, 0, space_10_pixel);
        cityEditText.setLayoutParams(cityLayout);
        cityEditText.setPadding(0, 0, 0, space_5_pixel);

        LinearLayout.LayoutParams addressEditTextLayout = (LinearLayout.LayoutParams) addressEditText.getLayoutParams();
        addressEditTextLayout.setMargins(0, space_10_pixel, 0, space_10_pixel);
        addressEditText.setLayoutParams(addressEditTextLayout);
        addressEditText.setPadding(0, 0, 0, space_5_pixel);

        FrameLayout.LayoutParams cvvEditTextLayout = (FrameLayout.LayoutParams) cvvEditTextBottomSheet.getLayoutParams();
        cvvEditTextLayout.setMargins(0, space_10_pixel, 0, space_10_pixel);
        cvvEditTextBottomSheet.setLayoutParams(cvvEditTextLayout);
        cvvEditTextBottomSheet.setPadding(0, 0, 0, space_5_pixel);

        //confirmButton
        RelativeLayout.LayoutParams confirmButtonLayoutParams = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
        confirmButtonLayoutParams.height = height7per;
        confirmButton.setLayoutParams(confirmButtonLayoutParams);

        // The sheet is shown before the click listeners are attached. This is fine because
        // listeners attached on the UI thread take effect before any tap is handled.
        cvvBottomSheetDialog.show();


        final BottomSheetDialog finalCvvBottomSheetDialog = cvvBottomSheetDialog;


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before validation, so it is reset even when validation fails
                // and the sheet stays open.
                if (PlaceOrderActivity.isFromPlaceOrderScreen) {
                    PlaceOrderActivity.isFromPlaceOrderScreen = false;
                }
                // Only the CVV path sends a request here: the CVV is wrapped as
                // payment_method.credit_card.verification_value and the card is re-cached by its
                // token. The billing-only path below opens the place-order screen directly
                // instead.
                if (cvvEnabled && isValidFields(cvvEditTextBottomSheet, addressEditText, cityEditText, zipEditText, stateEditText, countryEditText)) {
                    finalCvvBottomSheetDialog.dismiss();
                    // The GIF dialog is used only when both the new design and the GIF are
                    // available; otherwise the standard progress dialog is shown.
                    if (newDesignEnabled && isgifavailable) {
                        gifDialog.show();
                    } else {
                        createProgressDialog();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject jsonObject2 = new JSONObject();
                        JSONObject jsonObject3 = new JSONObject();
                        jsonObject3.put("verification_value", cvvEditTextBottomSheet.getText().toString().trim());
                        jsonObject2.put("credit_card", jsonObject3);
                        jsonObject.put("payment_method", jsonObject2);

                        // Re-cache the card's CVV with Spreedly.
                        apiService.callReCacheSpreedlyAPI(cardsOpenDining.getToken(), jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Billing values are collected only for enabled fields and stored under
                    // enableBillingParameters. A disabled field leaves its key out entirely rather
                    // than storing an empty string.
                    valueMap = new HashMap<String, String>();

                    if (addressEnabled) {
                        valueMap.put("billing_address", addressEditText.getText().toString().trim());
                    }
                    if (cityEnabled) {
                        valueMap.put("billing_city", cityEditText.getText().toString().trim());
                    }

                    if (zipEnabled) {
                        valueMap.put("billing_zip", zipEditText.getText().toString().trim());
                    }

                    if (stateEnabled) {
                        valueMap.put("billing_state", stateEditText.getText().toString().trim());
                    }
                    if (countryEnabled) {
                        valueMap.put("billing_country", countryEditText.getText().toString().trim());
                    }
                    saveHashMap("enableBillingParameters", valueMap);

                } else {

                    if (isValidFields(cvvEditTextBottomSheet, addressEditText, cityEditText, zipEditText, stateEditText, countryEditText)) {
                        finalCvvBottomSheetDialog.dismiss();
                        valueMap = new HashMap<String, String>();

                        if (addressEnabled) {
                            valueMap.put("billing_address", addressEditText.getText().toString().trim());
                        }
                        if (cityEnabled) {
                            valueMap.put("billing_city", cityEditText.getText().toString().trim());
                        }

                        if (zipEnabled) {
                            valueMap.put("billing_zip", zipEditText.getText().toString().trim());
                        }

                        if (stateEnabled) {
                            valueMap.put("billing_state", stateEditText.getText().toString().trim());
                        }
                        if (countryEnabled) {
                            valueMap.put("billing_country", countryEditText.getText().toString().trim());
                        }
                        saveHashMap("enableBillingParameters", valueMap);
                        showPlaceOrderScreenOD(true);
                        if (PlaceOrderActivity.isFromPlaceOrderScreen) {
                            PlaceOrderActivity.isFromPlaceOrderScreen = false;
                        }
                    }
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing asks for confirmation first. YES dismisses both the prompt and the sheet
                // without saving anything; NO dismisses only the prompt and leaves the sheet open.
                CustomDialogModal.newInstance(CardDetailsActivity.this, getResources().getString(R.string.bottom_sheet_alert_heading),
                        getResources().getString(R.string.bottom_sheet_alert_Message), "YES", "NO", CustomDialogModal.DialogType.ALERTDELETE, new DialogClickListner() {

                            public void onClick(int buttonId, Dialog dialog, String data) {
                                if (buttonId == com.jalvivio.client.android.app.R.id.confirm_yes_btn) {
                                    if (PlaceOrderActivity.isFromPlaceOrderScreen) {
                                        PlaceOrderActivity.isFromPlaceOrderScreen = false;
                                    }
                                    dialog.dismiss();
                                    finalCvvBottomSheetDialog.dismiss();
                                } else if (buttonId == com.jalvivio.client.android.app.R.id.confirm_no_btn) {
                                    dialog.dismiss();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Used for Text Validation.
     */
    public boolean isValidFields(EditText cvvEditTextBottomSheet, EditText addressEditText, EditText cityEditText, EditText zipEditText, EditText stateEditText, EditText countryEditText) {

        // Checks run in a fixed order and stop at the first failure, so only one toast is shown
        // per tap. Only enabled fields are checked. Values are trimmed, so whitespace-only input
        // counts as empty.
        if (cvvEnabled && TextUtils.isEmpty(cvvEditTextBottomSheet.getText().toString().trim())) {
            Utils.showToastMessage(CardDetailsActivity.this, "Cvv is Required field");
            return false;
        } else if (cvvEnabled && cvvEditTextBottomSheet.getText().length() < 3) {
            Utils.showToastMessage(CardDetailsActivity.this, getResources().getString(R.string.valid_cvv));
            return false;
        } else if (addressEnabled && TextUtils.isEmpty(addressEditText.getText().toString().trim())) {
            Utils.showToastMessage(CardDetailsActivity.this, "Address is Required field");
            return false;
        } else if (cityEnabled && TextUtils.isEmpty(cityEditText.getText().toString().trim())) {
            Utils.showToastMessage(CardDetailsActivity.this, "City is Required field");
            return false;
        } else if (zipEnabled && TextUtils.isEmpty(zipEditText.getText().toString().trim())) {
            Utils.showToastMessage(CardDetailsActivity.this, "Zip is Required field");
            return false;
        } else if (stateEnabled && TextUtils.isEmpty(stateEditText.getText().toString().trim())) {
            Utils.showToastMessage(CardDetailsActivity.this, "State is Required field");
            return false;
        } else if (countryEnabled && TextUtils.isEmpty(countryEditText.getText().toString().trim())) {
            Utils.showToastMessage(CardDetailsActivity.this, "Country is Required field");
            return false;
        } else {
            return true;
        }
    }

    /**
     * This is static because it works on static views. An empty array only hides the card list and
     * leaves the pager untouched. The adapter is attached before padding and margins are set, and
     * the tabs are linked last so they pick up the adapter's pages.
     */
    public static void showODCardList(JSONArray cardsArray1) {
        if (cardsArray1.length() > 0) {
            updateCardListUiVisibility(true);
            viewPager.setAdapter(adapter);
            if (adapter != null) adapter.notifyDataSetChanged();
            // Clip-to-padding off, combined with side padding, lets neighbouring cards show at the
            // edges of the current page.
            viewPager.setClipToPadding(false);
            viewPager.setPadding(viewPagerLeftRightPadding, 0, viewPagerLeftRightPadding, 0);
            viewPager.setPageMargin(viewPagerMargin);
            tabLayout.setupWithViewPager(viewPager, true);
        } else {
            updateCardListUiVisibility(false);
        }
    }

    /**
     * function for binding the fonts to the textviews during run time
     */
    private void changeFontType() {
        Utils.convertTextViewFont(CardDetailsActivity.this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, cardScanTextView, amountPayableTextView,
                addToQuickPayTextView, cardNoEditText, cvvEditText, expiryEditText, oneEditText, secondEditText, thirdEditText, fourEditText, addressEditText);
        Utils.convertTextViewFont(CardDetailsActivity.this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE, addNewCardTextView, addNewCardTextViewUpdateCardEnable,
                quickPayTextView, valueAmountPayableTextView);
        Utils.convertTextViewFont(CardDetailsActivity.this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, continueButton);
    }

}
