package com.jalvivio.client.android.app.orderahead.activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.Accounts;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.WrapContentHeightViewPager;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class CardDetailsActivity extends BaseActivity implements NetworkListener, View.OnClickListener, CalendarInterface {
    public static EditText cardNoEditText;
    public static EditText cvvEditText;
    public static EditText oneEditText;
    public static EditText secondEditText;
    public static EditText thirdEditText;
    public static EditText fourEditText;
    public static EditText addressEditText;
    public static EditText expiryEditText;
    private static TabLayout tabLayout;
    private static WrapContentHeightViewPager viewPager;
    private static Restaurant restaurant;

    private static LinearLayout phonenumberLayout, firstnameLayout, lastnameLayout, cardNoLayout, cvvEditTextLayout, expiryLayout, addressLayout,
            oneEditTextLayout, secondEditTextLayout, thirdEditTextLayout, fourEditTextLayout, newCardInfoLinerLayout, amountPayLinerLayout, quickPayLinearLayout,
            newCardContainerLinerLayout, cardDetailsLayout, newCardDetailsLinearLayout, newCardDetailsLinearLayout1, toggleLayout;
    private static LinearLayout viewableLayout, cardScanLinerLayout;
    static LinearLayout addNewCardViewLayout;
    private static Button continueButton;

    public static TextView amountPayableTextView;
    private static TextView quickPayTextView;
    public static TextView addNewCardTextView;
    static TextView addNewCardTextViewUpdateCardEnable;
    public static TextView addToQuickPayTextView;
    public static TextView cardScanTextView;
    public static EditText phonenumberEditText;
    public static EditText firstnameEditText;
    public static EditText lastnameEditText;
    static ImageView plusImage;
    private ScrollView cardDetailsScrollView;
    private ImageView cardCameraImageView;
    private RelativeLayout slideMenuLayout;
    private ImageView slideMenuImageView;
    private TextView slideMenuTitleTextView;
    private ImageView slideMenuHomeImageView;
    ImageView iv_eyeicon;
    String istrv_eyeicon;

    public static int width, height;
    private static int viewPagerLeftRightPadding;
    private static int viewPagerMargin;
    private int slideMenuLeftRightSpace;
    private int slideMenuTopBottomSpace;
    private static List<Accounts> accountsList;

    public static PagerAdapter adapter;
    public static boolean isODEnabled = false;
    private SwitchCompat saveActionSwitchCompat;
    private TextView valueAmountPayableTextView;
    LinearLayout layoutOrderProgressBar;
    private static boolean isRestaurantRequiresPhonenumber = false;
    static boolean isgifavailable;
    static boolean newDesignEnabled;
    static Dialog gifDialog;

    /**
     * Pager adapter used when isODEnabled is true; each page is built from one entry of cardArr,
     * so the page count always equals cardArr.length().
     */
    private class ODScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        int pageCount = 1;

        ODScreenSlidePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * If cardArr has no object at this position, the page is still created, from an empty
         * JSONObject, so the pager never fails on a bad entry.
         */
        @Override
        public Fragment getItem(int position) {
            // pageCount is only incremented here and never read in this class; it does not limit
            // or track the pages the pager shows.
            pageCount++;
            JSONObject object = new JSONObject();
            try {
                object = cardArr.getJSONObject(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ODScreenSlidePageFragment.newInstance(object, position);
        }

        /**
         * Read on every pager refresh, so cardArr must be set before the adapter is attached; a
         * null cardArr throws here.
         */
        @Override
        public int getCount() {
            return cardArr.length();
        }
    }

    /**
     * Pager adapter used when isODEnabled is false; one page per entry in the static accountsList.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        int pageCount = 1;

        public ScreenSlidePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Position comes from the pager and is below getCount(), so get() stays in range as long
         * as accountsList is not shrunk without calling notifyDataSetChanged() on the adapter.
         */
        @Override
        public Fragment getItem(int position) {
            pageCount++;
            return ScreenSlidePageFragment.newInstance(accountsList.get(position));
        }

        /**
         * accountsList is replaced with an empty list in initializeViews, so this returns 0 until
         * accounts are added, and the pager then shows no cards.
         */
        @Override
        public int getCount() {
            return accountsList.size();
        }
    }

    /**
     * Initialize the views
     */
    private void initializeViews() {
        // The spacings scale with the screen size held in the static width and height, which must
        // be set before this runs. Example: a width of 1080 gives (int) (1080 * 0.037) = 39 px.
        slideMenuLeftRightSpace = (int) (width * 0.037);
        slideMenuTopBottomSpace = (int) (height * 0.0223);
        // A new empty list is made on each call, so accounts from an earlier instance of this
        // screen are dropped, and the static list is never null after this.
        accountsList = new ArrayList<>();

        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        viewPager = (WrapContentHeightViewPager) findViewById(R.id.cardViewpager);
        tabLayout = (TabLayout) findViewById(R.id.cardTabLayout);
        cardNoEditText = (EditText) findViewById(R.id.cardNoEditText);
        cvvEditText = (EditText) findViewById(R.id.cvvEditText);
        oneEditText = (EditText) findViewById(R.id.oneEditText);
        secondEditText = (EditText) findViewById(R.id.secondEditText);
        thirdEditText = (EditText) findViewById(R.id.thirdEditText);
        fourEditText = (EditText) findViewById(R.id.fourEditText);
        addressEditText = (EditText) findViewById(R.id.addressEditText);
        expiryEditText = (EditText) findViewById(R.id.expiryEditText);
        newCardInfoLinerLayout = (LinearLayout) findViewById(R.id.newCardInfoLinerLayout);
        cvvEditTextLayout = (LinearLayout) findViewById(R.id.cvvEditTextLayout);
        amountPayableTextView = (TextView) findViewById(R.id.amountPayableTextView);
        quickPayTextView = (TextView) findViewById(R.id.quickPayTextView);
        addNewCardTextView = (TextView) findViewById(R.id.addNewCardTextView);
        addNewCardTextViewUpdateCardEnable = (TextView) findViewById(R.id.addNewCardTextViewUpdateCardEnable);
        plusImage = (ImageView) findViewById(R.id.plusImage);
        cardScanTextView = (TextView) findViewById(R.id.cardScanTextView);
        addToQuickPayTextView = (TextView) findViewById(R.id.addToQuickPayTextView);
        cardCameraImageView = (ImageView) findViewById(R.id.cardCameraImageView);
        amountPayLinerLayout = (LinearLayout) findViewById(R.id.amountPayLinerLayout);
        quickPayLinearLayout = (LinearLayout) findViewById(R.id.quickPayLinearLayout);
        newCardContainerLinerLayout = (LinearLayout) findViewById(R.id.newCardContainerLinerLayout);
        cardDetailsLayout = (LinearLayout) findViewById(R.id.cardDetailsLayout);
        continueButton = (Button) findViewById(R.id.continueButton);
        toggleLayout = (LinearLayout) findViewById(R.id.toggleLayout);
        newCardDetailsLinearLayout = (LinearLayout) findViewById(R.id.newCardDetailsLinearLayout);
        newCardDetailsLinearLayout1 = (LinearLayout) findViewById(R.id.newCardDetailsLinearLayout1);
        viewableLayout = (LinearLayout) findViewById(R.id.viewableLayout);
        cardScanLinerLayout = (LinearLayout) findViewById(R.id.cardScanLinerLayout);
        addNewCardViewLayout = (LinearLayout) findViewById(R.id.addNewCardViewLayout);
        valueAmountPayableTextView = (TextView) findViewById(R.id.valueAmountPayableTextView);
        saveActionSwitchCompat = (SwitchCompat) findViewById(R.id.saveActionSwitchCompat);
        cardDetailsScrollView = (ScrollView) findViewById(R.id.cardDetailsScrollView);
        layoutOrderProgressBar = (LinearLayout) findViewById(R.id.layoutOrderProgressBar);
        firstnameEditText = (EditText) findViewById(R.id.firstNameEditText);
        lastnameEditText = (EditText) findViewById(R.id.lastnameEditText);
        phonenumberEditText = (EditText) findViewById(R.id.phonenumberEditText);

        slideMenuTitleTextView.setText(getString(R.string.card_details_label));
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        slideMenuHomeImageView.requestFocus();
        // The home icon gets the spoken label and the "button" role, because the image has no
        // visible text.
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView,
                getResources().getString(R.string.ada_voice_note_for_home), "button", false);

        // The adapter type is chosen from the static isODEnabled flag, which must already be set
        // for this screen before initializeViews runs; changing the flag later does not swap the
        // adapter.
        if (isODEnabled) {
            adapter = new ODScreenSlidePagerAdapter(getSupportFragmentManager());
        } else {
            adapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        }

        // getRestaurantObject() may return null; in that case isRestaurantRequiresPhonenumber
        // keeps its earlier static value and is not reset to false.
        restaurant = getRestaurantObject();
        if (restaurant != null) {
            // getRequiresPhoneNumber() returns a Boolean that may be null; the null check stops an
            // unboxing NullPointerException and treats null as not required.
            isRestaurantRequiresPhonenumber = restaurant.getRequiresPhoneNumber() != null && restaurant.getRequiresPhoneNumber();
        }

        slideMenuTitleTextView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getString(R.string.card_details_label), "", true);
        AppUtil.setADALabelWithRoleAndHeading(addNewCardTextView, getString(R.string.add_new_card_text), "", true);

        iv_eyeicon = (ImageView) findViewById(R.id.iv_eyeicon);
        // String.valueOf turns a missing tag into the text "null" rather than a null reference.
        istrv_eyeicon = String.valueOf(iv_eyeicon.getTag());

        firstnameLayout = (LinearLayout) findViewById(R.id.firstnameLayout);
        lastnameLayout = (LinearLayout) findViewById(R.id.lastnameLayout);
        phonenumberLayout = (LinearLayout) findViewById(R.id.phonenumberLayout);
        cardNoLayout = (LinearLayout) findViewById(R.id.cardNoLayout);
        expiryLayout = (LinearLayout) findViewById(R.id.expiryLayout);
        addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
        oneEditTextLayout = (LinearLayout) findViewById(R.id.oneEditTextLayout);
        secondEditTextLayout = (LinearLayout) findViewById(R.id.secondEditTextLayout);
        thirdEditTextLayout = (LinearLayout) findViewById(R.id.thirdEditTextLayout);
        fourEditTextLayout = (LinearLayout) findViewById(R.id.fourEditTextLayout);

        // The container layouts are made accessible and the edit texts inside them are not, so
        // that each field's container is read as one item. Both lists must name the same fields in
        // step.
        AppUtil.setAccessbility(firstnameLayout, lastnameLayout, phonenumberLayout, cardNoLayout, cvvEditTextLayout,
                expiryLayout, addressLayout, oneEditTextLayout, secondEditTextLayout, thirdEditTextLayout,
                fourEditTextLayout);
        AppUtil.setNoAccessbility(firstnameEditText, lastnameEditText, phonenumberEditText, cardNoEditText, cvvEditText,
                expiryEditText, addressEditText, oneEditText, secondEditText, thirdEditText, fourEditText);

        // prefillData runs last, because it may write to any of the views found above.
        prefillData();
    }

    /**
     * Set the dynamic values
     */
    private void setDynamicValues() {

        // All sizes below are fractions of the screen. Example: a height of 1920 gives a slide
        // menu height of (int) (1920 * 0.0899) = 172 px and a continue button height of (int)
        // (1920 * 0.085) = 163 px.
        int slideMenuHeight = (int) (height * 0.0899);
        int slideMenuImageViewWidth = (int) (width * 0.0617);
        int slideMenuHomeImageViewWidth = (int) (width * 0.0864);
        int logoTextViewTopBottom = (int) (height * 0.0149);
        int logoTextViewSmallBottom = (int) (height * 0.0074);
        int cardCameraWidth = (int) (width * 0.0864);
        int quickPayTop = (int) (height * 0.0373);
        int continueButtonHeight = (int) (height * 0.085);

        // These values are static and are shared by the whole class, so they must be computed here
        // before the pager pages are laid out.
        viewPagerLeftRightPadding = (int) (width * 0.0864);
        viewPagerMargin = (int) (width * 0.024);

        // Each cast to LinearLayout.LayoutParams or RelativeLayout.LayoutParams must match the
        // parent of that view in the layout file, or it throws ClassCastException.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) plusImage.getLayoutParams();
        // The width is scaled by the screen width and the height by the screen height, so the plus
        // icon is square only when the screen's aspect ratio makes the two values equal.
        p.width = (int) (width * 0.035);
        p.height = (int) (height * 0.035);
        plusImage.setLayoutParams(p);

        LinearLayout.LayoutParams slideMenuLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        slideMenuLayoutParams.height = slideMenuHeight;
        slideMenuLayout.setLayoutParams(slideMenuLayoutParams);

        RelativeLayout.LayoutParams slideMenuImageViewLayoutParams = (RelativeLayout.LayoutParams) slideMenuImageView.getLayoutParams();
        // The same left and right spacing is used as on the home icon, so both header icons sit
        // the same distance from the edges.
        slideMenuImageViewLayoutParams.setMargins(slideMenuLeftRightSpace, 0, slideMenuLeftRightSpace, 0);
        slideMenuImageViewLayoutParams.width = slideMenuImageViewWidth;
        slideMenuImageViewLayoutParams.height = slideMenuImageViewWidth;
        slideMenuImageView.setLayoutParams(slideMenuImageViewLayoutParams);

        LinearLayout.LayoutParams slideMenuHomeImageViewLayoutParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuHomeImageViewLayoutParams.setMargins(slideMenuLeftRightSpace, 0, slideMenuLeftRightSpace, 0);
        slideMenuHomeImageViewLayoutParams.width = slideMenuHomeImageViewWidth;
        slideMenuHomeImageViewLayoutParams.height = slideMenuHomeImageViewWidth;
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageViewLayoutParams);

        LinearLayout.LayoutParams cardNoEditTextParams = (LinearLayout.LayoutParams) cardNoEditText.getLayoutParams();
        cardNoEditTextParams.setMargins(0, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        cardNoEditText.setLayoutParams(cardNoEditTextParams);
        cardNoEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams firstNameEditTextParams = (LinearLayout.LayoutParams) firstnameEditText.getLayoutParams();
        firstNameEditTextParams.setMargins(0, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        firstnameEditText.setLayoutParams(firstNameEditTextParams);
        firstnameEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams LastNameEditTextParams = (LinearLayout.LayoutParams) lastnameEditText.getLayoutParams();
        LastNameEditTextParams.setMargins(0, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        // cardNoEditTextParams is applied here, not LastNameEditTextParams, so this field and the
        // card number field share one LayoutParams object.
        lastnameEditText.setLayoutParams(cardNoEditTextParams);
        lastnameEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams phonenumberEditTextParams = (LinearLayout.LayoutParams) phonenumberEditText.getLayoutParams();
        phonenumberEditTextParams.setMargins(0, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        // This field also takes cardNoEditTextParams, the same object passed to the card number
        // and last name fields.
        phonenumberEditText.setLayoutParams(cardNoEditTextParams);
        phonenumberEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);

        RelativeLayout.LayoutParams cvvEditTextParams = (RelativeLayout.LayoutParams) cvvEditText.getLayoutParams();
        cvvEditTextParams.setMargins(0, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        cvvEditText.setLayoutParams(cvvEditTextParams);
        cvvEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams oneEditTextParams = (LinearLayout.LayoutParams) oneEditText.getLayoutParams();
        // The two fields in each pair get 10 px on their inner sides only: one and three on the
        // right, two and four on the left, keeping an even gap between them.
        oneEditTextParams.setMargins(0, logoTextViewTopBottom, 10, logoTextViewTopBottom);
        oneEditText.setLayoutParams(oneEditTextParams);
        oneEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams secondEditTextParams = (LinearLayout.LayoutParams) secondEditText.getLayoutParams();
        secondEditTextParams.setMargins(10, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        secondEditText.setLayoutParams(secondEditTextParams);
        secondEditText.setPadding(6, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams thirdEditTextParams = (LinearLayout.LayoutParams) thirdEditText.getLayoutParams();
        thirdEditTextParams.setMargins(0, logoTextViewTopBottom, 10, logoTextViewTopBottom);
        thirdEditText.setLayoutParams(thirdEditTextParams);
        thirdEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams fourEditTextParams = (LinearLayout.LayoutParams) fourEditText.getLayoutParams();
        fourEditTextParams.setMargins(10, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        fourEditText.setLayoutParams(fourEditTextParams);
        fourEditText.setPadding(6, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams addressEditTextParams = (LinearLayout.LayoutParams) addressEditText.getLayoutParams();
        addressEditTextParams.setMargins(0, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        addressEditText.setLayoutParams(addressEditTextParams);
        addressEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);

        LinearLayout.LayoutParams expiryEditTextParams = (LinearLayout.LayoutParams) expiryEditText.getLayoutParams();
        expiryEditTextParams.setMargins(0, logoTextViewTopBottom, 0, logoTextViewTopBottom);
        expiryEditText.setLayoutParams(expiryEditTextParams);
        expiryEditText.setPadding(0, 0, 0, logoTextViewSmallBottom);
        // TYPE_NULL stops the soft keyboard from opening, so the expiry date cannot be typed and
        // is set some other way.
        expiryEditText.setInputType(InputType.TYPE_NULL);

        LinearLayout.LayoutParams newCardInfoParams = (LinearLayout.LayoutParams) newCardInfoLinerLayout.getLayoutParams();
        // Four times the slide menu spacing is kept free on the right. Example: 39 px gives 156
        // px.
        newCardInfoParams.setMargins(0, 0, slideMenuLeftRightSpace * 4, 0);
        newCardInfoLinerLayout.setLayoutParams(newCardInfoParams);

        LinearLayout.LayoutParams cardCameraImageViewParams = (LinearLayout.LayoutParams) cardCameraImageView.getLayoutParams();
        cardCameraImageViewParams.width = cardCameraWidth;
        cardCameraImageViewParams.height = cardCameraWidth;
        cardCameraImageView.setLayoutParams(cardCameraImageViewParams);

        LinearLayout.LayoutParams amountPayLinerLayoutParams = (LinearLayout.LayoutParams) amountPayLinerLayout.getLayoutParams();
        amountPayLinerLayoutParams.setMargins(slideMenuLeftRightSpace, 0, slideMenuLeftRightSpace, 0);
        amountPayLinerLayout.setLayoutParams(amountPayLinerLayoutParams);

        LinearLayout.LayoutParams quickPayLinearLayoutParams = (LinearLayout.LayoutParams) quickPayLinearLayout.getLayoutParams();
        quickPayLinearLayoutParams.setMargins(0, quickPayTop, 0, quickPayTop);
        quickPayLinearLayout.setLayoutParams(quickPayLinearLayoutParams);

        LinearLayout.LayoutParams newCardContainerLinerLayoutParams = (LinearLayout.LayoutParams) newCardContainerLinerLayout.getLayoutParams();
        newCardContainerLinerLayoutParams.setMargins(slideMenuLeftRightSpace, 0, slideMenuLeftRightSpace, 0);
        newCardContainerLinerLayout.setLayoutParams(newCardContainerLinerLayoutParams);

        RelativeLayout.LayoutParams continueButtonLayoutParams = (RelativeLayout.LayoutParams) continueButton.getLayoutParams();
        continueButtonLayoutParams.height = continueButtonHeight;
        continueButton.setLayoutParams(continueButtonLayoutParams);

        LinearLayout.LayoutParams cardScanTextViewParams = (LinearLayout.LayoutParams) cardScanTextView.getLayoutParams();
        // Half the side spacing is used here, and integer division rounds it down. Example: 39 / 2
        // = 19 px.
        cardScanTextViewParams.setMargins(slideMenuLeftRightSpace / 2, 0, 0, 0);
        cardScanTextView.setLayoutParams(cardScanTextViewParams);

        LinearLayout.LayoutParams toggleLayoutParams = (LinearLayout.LayoutParams) toggleLayout.getLayoutParams();
        toggleLayoutParams.setMargins(0, slideMenuTopBottomSpace, 0, slideMenuTopBottomSpace);
        toggleLayout.setLayoutParams(toggleLayoutParams);

        // The gif flag, the design flag and the dialog are static, so their values stay after this
        // screen closes and are replaced each time the method runs.
        isgifavailable = AppUtil.isGifAvaialble(this);

        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);

        gifDialog = AppUtil.showValidSelectionDialog(this);

    }

}
