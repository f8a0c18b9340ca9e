package com.jalvivio.client.android.app.activity;
import android.Manifest;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.bottomsheet.WheelView;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.zipline.helper.PreferencesManager;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SignUpActivityDesign1 extends DrawerActivity implements View.OnClickListener {
    TextView Scrolltext;
    AccessibilityManager am;
    BottomSheetDialog bottomSheetFavDialog;
    boolean favoriteSelFirstTime;
    TextView favoriteStore;
    RelativeLayout favoriteStore_lay;
    private LinearLayout fieldParentLay;
    private int height;
    InputStream inputStreamSecondary;
    boolean isAccessibilityEnabled;
    List<String> listFromSet;
    int mSelectedItemFav;
    PreferencesManager myPref;
    private TextView nextTextView;
    private String pageOneOptionalField;
    private String pageOneRequiredField;
    private String pageTwoOptionalField;
    private String pageTwoRequiredField;
    private PopupWindow popupWindow;
    ScrollView scrollViews;
    private int width;
    private ArrayList<Store> storeLocations = null;
    private int pageCount = 0;

    MyTouchListener myTouchListener = new MyTouchListener();

    String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    public boolean isGPSEnabled = false;

    String themeOnePageOneRequiredFields;
    String themeOnePageOneOptionalFields;
    String themeOnePageTwoRequiredFields;
    String themeOnePageTwoOptionalFields;

    /**
     * Sets up the favorite-store field. The row is hidden when there are no store locations or
     * when neither page's field lists name favoriteStore. When shown, clicking it opens a store
     * list popup, or a state-based list when listFromSet is set and the flag is enabled.
     */
    private void setupFavoriteStoresUI() {

        favoriteStore = findViewById(R.id.favoriteStore);
        // This local shadows the favoriteStore_lay field, so the field itself is never assigned
        // here.
        RelativeLayout favoriteStore_lay = findViewById(R.id.favoriteStore_lay);
        if (storeLocations != null) {

            String pageOneOpt, pageTwoOpt;
            String[] pageOneOptArray, pageTwoOptArray;

            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                pageOneOpt = themeOnePageOneOptionalFields;
                pageTwoOpt = themeOnePageTwoOptionalFields;
            } else {
                pageOneOpt = pageOneOptionalField;
                pageTwoOpt = pageTwoOptionalField;
            }

            // Optional field lists for both pages are joined so favoriteStore is looked for on
            // either page. If a page's list is null, the join puts the text "null" into it, for
            // example "zip,null". If both are empty the result is ",", whose split gives an empty
            // array, so pageOpt stays an empty list rather than null.
            pageOneOpt = pageOneOpt + "," + pageTwoOpt;

            List<String> pageOpt = null;
            if (pageOneOpt.trim().length() > 0) {
                pageOneOptArray = pageOneOpt.split(",");
                if (pageOneOptArray.length != 0) {
                    pageOpt = new ArrayList<>();
                    for (String anOptField : pageOneOptArray) {
                        pageOpt.add(anOptField.trim());
                    }
                }
            }

            String pageOneReq, pageTwoReq;
            if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                pageOneReq = themeOnePageOneRequiredFields;
                pageTwoReq = themeOnePageTwoRequiredFields;
            } else {
                pageOneReq = pageOneRequiredField;
                pageTwoReq = pageTwoRequiredField;
            }

            // Required lists for both pages are merged the same way as the optional ones. A null
            // page value joins as "null" and never matches a real field name.
            pageOneReq = pageOneReq + "," + pageTwoReq;

            List<String> pageReq = null;
            if (pageOneReq.trim().length() > 0) {
                // pageTwoOptArray is reused here to hold the required-field tokens, not page two's
                // optional fields.
                pageTwoOptArray = pageOneReq.split(",");
                if (pageTwoOptArray.length != 0) {
                    pageReq = new ArrayList<>();
                    for (String aReqField : pageTwoOptArray) {
                        pageReq.add(aReqField.trim());
                    }
                }
            }

            // The favorite-store picker is set up only when "favoriteStore" appears as an exact
            // trimmed token in either the optional or the required list. Otherwise its layout is
            // hidden.
            boolean fieldStatus = false;

            if (pageOpt != null) {
                if (pageOpt.contains("favoriteStore")) {
                    fieldStatus = true;

                }

            }

            if (pageReq != null) {
                if (pageReq.contains("favoriteStore")) {
                    fieldStatus = true;

                }

            }

            if (fieldStatus) {
                final ArrayList<String> favStores = new ArrayList<>();
                for (int i = 0; i < storeLocations.size(); i++) {
                    favStores.add(storeLocations.get(i).getName());
                }
                System.out.println(favStores);
                // The hint and asterisk are set here only for the non-enrollment-config path.
                // Under enrollment config, the hint text is left as it is.
                if (!getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                    String star = "";
                    if (AppUtil.getRequired(SignUpActivityDesign1.this, "favoriteStore")) {
                        star = " *";
                    }
                    favoriteStore.setHintTextColor(getResources().getColor(R.color.low_contrast_color));
                    favoriteStore.setHint(getResources().getString(R.string.favorite_store_spinner_default) + star);
                }
                LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                isGPSEnabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
                // The permission results are discarded. The loop only queries them and does not
                // request anything.
                for (String permission : permissions) {
                    ContextCompat.checkSelfPermission(getApplicationContext(), permission);
                }
                final ListBottomSheet listBottomSheet = new ListBottomSheet();
                bottomSheetFavDialog = listBottomSheet.createListBottomSheetFavor(this, storeLocations, "favouritestore");
                listBottomSheet.setListChangeListener(new ListBottomSheet.ListChangeListener() {
                    @Override
                    public void onListChangeListener(WheelView picker, int oldVal, int newVal, String value) {
                        Log.i("WHEEL_APP state",
                                String.format("Selected state changed ! %02d.%02d.%s", oldVal, newVal, value));

                        favoriteStore.setText(value);

                    }
                });
                // When a state-based list exists and the flag is on, this second bottom sheet and
                // listener replace the ones built just above.
                if (listFromSet != null) {
                    if (getResources().getBoolean(R.bool.is_favoritestore_based_state_enabled)) {
                        bottomSheetFavDialog = listBottomSheet.createListBottomSheetFavoritestore(this, (ArrayList<String>) listFromSet, "favouritestore");
                        listBottomSheet.setListChangeListener(new ListBottomSheet.ListChangeListener() {
                            @Override
                            public void onListChangeListener(WheelView picker, int oldVal, int newVal, String value) {
                                favoriteStore.setText(value);
                            }
                        });
                    }
                }


                favoriteStore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The touch listener is attached on the first click rather than at setup,
                        // so it only takes effect after the field has been clicked once.
                        favoriteStore.setOnTouchListener(myTouchListener);
                        SignUpActivityDesign1.this.isShowingPopupWindow();
                        if (listFromSet != null && getResources().getBoolean(R.bool.is_favoritestore_based_state_enabled)) {
                            SignUpActivityDesign1.this.showListPopupScreen(favoriteStore, favoriteStore, "favoriteStore", listFromSet);

                        } else {
                            if (storeLocations != null) {
                                showFavoriteStoreListPopupScreen(favoriteStore, favoriteStore, "favoriteStore", storeLocations);
                            } else {
                                AppUtil.showToast(SignUpActivityDesign1.this, getResources().getString(R.string.favorite_store_empty), true);


                            }


                        }

                    }
                });

            } else {
                favoriteStore_lay.setVisibility(View.GONE);
            }
        } else {
            favoriteStore_lay.setVisibility(View.GONE);
        }


    }

    /**
     * Shows a dropdown of stores anchored below view. A pick writes the store name into
     * updateNameTextView. For "favoriteStore", the chosen index is also remembered so it is
     * highlighted and scrolled to when the popup next opens.
     */
    private void showFavoriteStoreListPopupScreen(final View view, final TextView updateNameTextView,
                                                  final String selectionItem, final ArrayList<Store> list) {
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(this);
        final View popupView = inflater.inflate(R.layout.spinner_popup_screen, null);
        // The popup size is scaled from the stored screen width and height. With width 1080,
        // dropDownwidth is 16 and the popup is 16 * 49 = 784 px wide. With height 1920,
        // dropDownHeight is 17 and the list is 17 * 40 = 680 px tall. If width and height are
        // still zero, the size is 0.
        int dropDownwidth = (int) (width * .0153);
        int dropDownHeight = (int) (height * .0089);

        // Only the "Country" selection lets the height wrap its content. Every other list gets the
        // fixed height.
        if (selectionItem.equalsIgnoreCase("Country")) {
            popupWindow = new PopupWindow(popupView, dropDownwidth * 49, ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {
            popupWindow = new PopupWindow(popupView, dropDownwidth * 49, dropDownHeight * 40);

        }
        ListView listView = (ListView) popupView.findViewById(R.id.listItemListView);
        ArrayAdapter<Store> stringArrayAdapter = new ArrayAdapter<Store>(this, R.layout.shipping_dropdown_textview, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Passing null instead of convertView inflates a fresh row each time. That way,
                // highlight colors from a recycled row cannot carry over to another position.
                View view = super.getView(position, null, parent);

                TextView textView = (TextView) view;
                // The label uses Store's String.valueOf form, the same text that is written into
                // the field when a row is picked.
                String providerName = String.valueOf(list.get(position));
                AppUtil.setADALabel(textView, "Double-tap to select" + providerName);

                if (selectionItem.equalsIgnoreCase("favoriteStore")) {
                    if (position == mSelectedItemFav) {
                        view.setBackgroundColor(getResources().getColor(R.color.primary_color));
                        textView.setTextColor(getResources().getColor(R.color.high_contrast_color));
                        AppUtil.setADALabel(textView, providerName + "Store is selected");
                    } else {
                        view.setBackgroundColor(getResources().getColor(R.color.high_contrast_color));
                        textView.setTextColor(getResources().getColor(R.color.secondary_color));
                        AppUtil.setADALabel(textView, "Double-tap to select" + providerName);
                    }


                }

                final AssetManager mgr = getContext().getResources().getAssets();
                final String fontPath_secondary = getContext().getResources().getString(R.string.secondary_font);
                // The secondary font is loaded from assets for every row. If opening it fails, the
                // error is printed and the row keeps its default typeface.
                if (!TextUtils.isEmpty(fontPath_secondary)) {
                    try {
                        inputStreamSecondary = mgr.open(fontPath_secondary);
                        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath_secondary));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return view;
            }
        };
        listView.setAdapter(stringArrayAdapter);
        if (selectionItem.equalsIgnoreCase("favoriteStore")) {
            listView.setSelection(mSelectedItemFav);
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The popup closes before the field is updated. Any later read of popupWindow
                // refers to the popup most recently created.
                SignUpActivityDesign1.this.popupWindow.dismiss();
                String selectedItem = String.valueOf(list.get(position));
                Log.e("spinn", "Selected state code: Selected state: " + selectedItem);

                updateNameTextView.setText(selectedItem);
                updateNameTextView.setTextColor(getResources().getColor(R.color.secondary_color));

                if (selectionItem.equalsIgnoreCase("favoriteStore")) {
                    // The index is saved only for the favorite-store list, and it is the index
                    // into this list. It stays correct only while the same list and the same order
                    // are passed in again.
                    SignUpActivityDesign1.this.mSelectedItemFav = position;
                    SignUpActivityDesign1.this.favoriteSelFirstTime = false;
                }
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.high_contrast_color)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
    }

    /**
     * Registers a layout listener on the scroll view. The listener is not removed, so it runs on
     * every layout pass. On each pass it saves a "scroll" flag and chooses between Scrolltext and
     * nextTextView for pages 1 and 2. It hides both buttons for pages 3 and 4 when the content
     * does not fill the view. Any other page count leaves the visibility unchanged.
     */
    public void checkScrollable() {
        scrollViews.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //   Check if the view is scrollable
                        int measuredHeight = scrollViews.getMeasuredHeight();
                        // This assumes the scroll view has a child at index 0. getChildAt returns
                        // null if there is none.
                        int childHeight = scrollViews.getChildAt(0).getHeight();

                        int fieldHeight = ((LinearLayout) findViewById(R.id.fieldParentLay)).getHeight();
                        scrollViews.getHeight();
                        int scrollPaddingHeight = scrollViews.getPaddingTop() + scrollViews.getPaddingBottom();
                        int scrollableHeight = fieldHeight + scrollPaddingHeight;

                        // Content taller than the scroll view makes the difference zero or negative
                        if ((measuredHeight - childHeight) <= 0) {
                            AppUtil.saveBoolToPrefs(getApplicationContext(), "scroll", true);

                            // In the scrolling case, required fields are re-checked with true
                            // before choosing Scrolltext, so the button reflects the current
                            // page's requirements. Only pages 1 and 2 are handled.
                            if (pageCount == 1) {
                                if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                                    identifyRequiredFieldsThemeOne(themeOnePageOneRequiredFields, true);
                                    // An empty required list gets the primary-colored background.
                                    // The required strings must not be null here, or equals
                                    // throws.
                                    if (themeOnePageOneRequiredFields.equals("")) {
                                        Scrolltext.setVisibility(View.VISIBLE);
                                        Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
                                        nextTextView.setVisibility(View.GONE);
                                    } else {
                                        Scrolltext.setVisibility(View.VISIBLE);
                                        nextTextView.setVisibility(View.GONE);
                                    }
                                } else {
                                    SignUpActivityDesign1.this.identifyRequiredFields(R.string.signup_required_fields_firstpage, true);
                                    if (pageOneRequiredField.equals("")) {
                                        Scrolltext.setVisibility(View.VISIBLE);
                                        Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
                                        nextTextView.setVisibility(View.GONE);
                                    } else {
                                        Scrolltext.setVisibility(View.VISIBLE);
                                        nextTextView.setVisibility(View.GONE);
                                    }
                                }


                            } else if (pageCount == 2) {
                                if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                                    identifyRequiredFieldsThemeOne(themeOnePageTwoRequiredFields, true);
                                    if (themeOnePageTwoRequiredFields.equals("")) {
                                        Scrolltext.setVisibility(View.VISIBLE);
                                        Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
                                        nextTextView.setVisibility(View.GONE);
                                    } else {
                                        Scrolltext.setVisibility(View.VISIBLE);
                                        nextTextView.setVisibility(View.GONE);
                                    }
                                } else {
                                    SignUpActivityDesign1.this.identifyRequiredFields(R.string.signup_required_fields_secondpage, true);
                                    if (pageTwoRequiredField.equals("")) {
                                        Scrolltext.setVisibility(View.VISIBLE);
                                        Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
                                        nextTextView.setVisibility(View.GONE);
                                    } else {
                                        Scrolltext.setVisibility(View.VISIBLE);
                                        nextTextView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // In the non-scrolling case, required fields are not re-evaluated, and
                            // nextTextView is shown in place of Scrolltext.
                            AppUtil.saveBoolToPrefs(getApplicationContext(), "scroll", false);
                            if (pageCount == 1) {
                                if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                                    if (themeOnePageOneRequiredFields.equals("")) {
                                        Scrolltext.setVisibility(View.GONE);
                                        nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);

                                        nextTextView.setVisibility(View.VISIBLE);

                                    } else {
                                        Scrolltext.setVisibility(View.GONE);
                                        nextTextView.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    if (pageOneRequiredField.equals("")) {

                                        Scrolltext.setVisibility(View.GONE);
                                        nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                                        nextTextView.setVisibility(View.VISIBLE);
                                    } else {
                                        Scrolltext.setVisibility(View.GONE);
                                        nextTextView.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else if (pageCount == 2) {
                                if (getResources().getBoolean(R.bool.is_enable_fields_from_enrollment_config)) {
                                    if (themeOnePageTwoRequiredFields.equals("")) {
                                        Scrolltext.setVisibility(View.GONE);
                                        nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                                        nextTextView.setVisibility(View.VISIBLE);
                                    } else {
                                        Scrolltext.setVisibility(View.GONE);
                                        nextTextView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (pageTwoRequiredField.equals("")) {
                                        Scrolltext.setVisibility(View.GONE);
                                        nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
                                        nextTextView.setVisibility(View.VISIBLE);
                                    } else {
                                        Scrolltext.setVisibility(View.GONE);
                                        nextTextView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else if (pageCount == 3 || pageCount == 4) {
                                nextTextView.setVisibility(View.GONE);
                                Scrolltext.setVisibility(View.GONE);
                            }
                        }

                        // Accessibility labels follow each button's clickable state, so they are
                        // rebuilt after every layout pass to match the button text.
                        if (Scrolltext.isClickable()) {

                            AppUtil.setADALabelWithRoleAndHeading(Scrolltext, "Double tap to " + Scrolltext.getText().toString().trim(), "", false);
                        } else {
                            AppUtil.setADALabelWithRoleAndHeading(Scrolltext, Scrolltext.getText().toString().trim() + " disabled", "", false);

                        }
                        if (nextTextView.isClickable()) {

                            AppUtil.setADALabelWithRoleAndHeading(nextTextView, "Double tap to " + nextTextView.getText().toString().trim(), "", false);
                        } else {
                            AppUtil.setADALabelWithRoleAndHeading(nextTextView, nextTextView.getText().toString().trim() + " disabled", "", false);

                        }


                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // am may be null, and in that case the previous isAccessibilityEnabled value is kept.
        if (am != null) {
            isAccessibilityEnabled = am.isEnabled();
        }

        // Records this screen under the key "LastVisibleScreen" with the value "Location" on every
        // resume. myPref must be assigned before the first resume.
        myPref.setStringValue("LastVisibleScreen", "Location");

    }

}
