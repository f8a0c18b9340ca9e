/*
 * Collects a five-section rating of an order, with optional reasons and a free comment, and posts
 * it to the server. onCreate binds and sizes the views, then routes every tap to onClick. The
 * activated flag of each section's five star images is the only record of its rating, and each tap
 * rewrites that flag. Submit checks that every section is rated, shows a progress dialog and
 * requests an authorization grant. The tag-keyed onResponse/onError callbacks then chain the
 * grant, an optional one-time guest-token retry, the feedback post and the success alert,
 * coordinated through CURRENT_API_CALL and isGrantRetried.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.ODFeedbackAdapter;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.ODFeedbackContent;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for all rating, submit, alert and home taps, and as the
 * NetworkListener that apiService reports back to. Every network step is told apart only by the
 * tag string passed to onResponse or onError.
 */
public class ODFeedbackActivity extends BaseActivity implements View.OnClickListener, NetworkListener {

    /* Views */
    private RelativeLayout slideMenuLayout;
    /**
     * Of the header icons, only the home icon is shown and clickable; setInitializeViews hides
     * slideMenuImageView.
     */
    private ImageView slideMenuImageView, slideMenuHomeImageView;
    private TextView slideMenuTitleTextView;

    private NestedScrollView nestedScrollView;

    /* Description View */
    private LinearLayout feedbackDescriptionLayout;
    private ImageView descriptionImageView;
    private TextView descriptionTextView;

    private RecyclerView feedbackContentRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    ODFeedbackAdapter odFeedbackAdapter;

    /* Rating Details View */
    private LinearLayout ratingDetailsLayout;

    private LinearLayout firstSectionLayout;
    private TextView firstSectionTextView;
    private LinearLayout firstRatingLayout;
    /**
     * The five star images of the first section. A rating of n means images One..n are activated,
     * and makeODFeedbakcSubmitRequest reads the score back from these flags, so no separate rating
     * field exists.
     */
    private ImageView firstOneRatingImageView, firstTwoRatingImageView, firstThreeRatingImageView, firstFourRatingImageView, firstFiveRatingImageView;
    /**
     * Shown only after a rating of 1 or 2 in this section; any higher rating hides it and empties
     * firstReasonEditText.
     */
    private LinearLayout firstReasonLayout;
    private TextView firstReasonTextView;
    /**
     * Its trimmed text is sent as the food reason, and it is empty whenever the reason layout is
     * hidden.
     */
    private EditText firstReasonEditText;
    private View firstDividerView;

    private LinearLayout secondSectionLayout;
    private TextView secondSectionTextView;
    private LinearLayout secondRatingLayout;
    /**
     * Second-section stars; their rating is sent as the service score.
     */
    private ImageView secondOneRatingImageView, secondTwoRatingImageView, secondThreeRatingImageView, secondFourRatingImageView, secondFiveRatingImageView;
    private LinearLayout secondReasonLayout;
    private TextView secondReasonTextView;
    private EditText secondReasonEditText;
    private View secondDividerView;

    private LinearLayout thirdSectionLayout;
    private TextView thirdSectionTextView;
    private LinearLayout thirdRatingLayout;
    /**
     * Third-section stars; their rating is sent as the value score.
     */
    private ImageView thirdOneRatingImageView, thirdTwoRatingImageView, thirdThreeRatingImageView, thirdFourRatingImageView, thirdFiveRatingImageView;
    private LinearLayout thirdReasonLayout;
    private TextView thirdReasonTextView;
    private EditText thirdReasonEditText;
    private View thirdDividerView;

    private LinearLayout fourthSectionLayout;
    private TextView fourthSectionTextView;
    private LinearLayout fourthRatingLayout;
    /**
     * Fourth-section stars; their rating is sent as the recommend score, and onClick never shows
     * this section's reason layout.
     */
    private ImageView fourthOneRatingImageView, fourthTwoRatingImageView, fourthThreeRatingImageView, fourthFourRatingImageView, fourthFiveRatingImageView;
    private LinearLayout fourthReasonLayout;
    private TextView fourthReasonTextView;
    private EditText fourthReasonEditText;
    private View fourthDividerView;

    private LinearLayout fifthSectionLayout;
    private TextView fifthSectionTextView;
    private LinearLayout fifthRatingLayout;
    /**
     * Fifth-section stars; their rating is sent as the repeat score.
     */
    private ImageView fifthOneRatingImageView, fifthTwoRatingImageView, fifthThreeRatingImageView, fifthFourRatingImageView, fifthFiveRatingImageView;
    private LinearLayout fifthReasonLayout;
    private TextView fifthReasonTextView;
    private EditText fifthReasonEditText;
    private View fifthDividerView;

    private TextView additionalCommentTextView;
    /**
     * Free comment. It is sent trimmed on every submit and is never cleared by a rating tap.
     */
    private EditText additionalCommentEditText;

    private TextView submitTextView;

    /* Feedback Given Alert */
    FrameLayout odFeedbackGivenAlertLayout;
    /**
     * Inner panel of the success alert, which getFeedbackResponse shows after a parsable server
     * reply.
     */
    RelativeLayout odFeedbackAlertLayout;
    TextView odFeedbackGivenAlertTextView, odFeedbackGivenTextView;

    /* Server Variables */
    List<ODFeedbackContent> feedbackList = new ArrayList<>();
    List<String> feedbackSectionList = new ArrayList<>();

    /* Variables */
    String orderId = "";

    /* Api Variables */
    private String CURRENT_API_CALL = "";
    /**
     * Lets the guest-token fallback in onError run at most once per submit;
     * setFeedbackSubmitRequest resets it to false before each grant request.
     */
    private boolean isGrantRetried = false;
    /**
     * Created in onCreate with this activity passed in; the tags it reports back are the ones
     * matched in onResponse and onError.
     */
    ApiService apiService;

    // keys
    public static String OD_FOOD_WHY = "foodwhy", OD_FOOD = "food", OD_VALUE = "value", OD_VALUE_WHY = "valuewhy",
            OD_SERVICE = "service", OD_SERVICE_WHY = "servicewhy", OD_REPEAT = "repeat", OD_REPEAT_WHY = "repeatwhy",
            OD_RECOMMEND = "recommend", OD_COMMENTS = "comments", OD_Order_ID = "odOrderId";


    /**
     * Used only when the GIF loader is not chosen. It is set to null after dismissal, so a later
     * dismiss call finds nothing to close.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Both flags are read once in setInitializeViews. Only when both are true do createProgressBar
     * and dismissProgressBar use gifDialog, so the two methods always take the same branch.
     */
    private boolean isgifAvailable, newDesignEnabled;
    /**
     * Built once up front and reused for every request, instead of being created per submit like
     * mProgressDialog.
     */
    private Dialog gifDialog;


    /**
     * Supplies the stored "emailaddress" to the grant and guest-token calls, and stores the
     * returned grant under "saveODAccessToken".
     */
    PreferencesManager myPref;

    /**
     * The call order matters: setInitializeViews must fill the view fields before
     * setDynamicValues, setFontType and setOnClickListeners dereference them. functionality runs
     * last to read the order id and attach the touch listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_od_feedback);
        // apiService must exist before any click can reach setFeedbackSubmitRequest, which uses it
        // without a null check.
        apiService = new ApiService(this, this, getClass().getSimpleName());


        // Created before any click handler can run, because setFeedbackSubmitRequest and the
        // callbacks read from it.
        myPref = new PreferencesManager(this);

        setInitializeViews();
        setDynamicValues();
        setFontType();
        setOnClickListeners();
        functionality();
    }

    /**
     * Binds every field to its layout id. It also sets the title and header icons, resolves which
     * loader to use and builds gifDialog once.
     */
    private void setInitializeViews() {
        /* Slide Menu View */
        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);

        /* Description View */
        feedbackDescriptionLayout = (LinearLayout) findViewById(R.id.feedbackDescriptionLayout);
        descriptionImageView = (ImageView) findViewById(R.id.descriptionImageView);
        descriptionTextView = (TextView) findViewById(R.id.descriptionTextView);

        feedbackContentRecyclerView = (RecyclerView) findViewById(R.id.feedbackContentRecyclerView);

        //Rating Details View
        ratingDetailsLayout = (LinearLayout) findViewById(R.id.ratingDetailsLayout);

        firstSectionLayout = (LinearLayout) findViewById(R.id.firstSectionLayout);
        firstSectionTextView = (TextView) findViewById(R.id.firstSectionTextView);
        firstRatingLayout = (LinearLayout) findViewById(R.id.firstRatingLayout);
        firstOneRatingImageView = (ImageView) findViewById(R.id.firstOneRatingImageView);
        firstTwoRatingImageView = (ImageView) findViewById(R.id.firstTwoRatingImageView);
        firstThreeRatingImageView = (ImageView) findViewById(R.id.firstThreeRatingImageView);
        firstFourRatingImageView = (ImageView) findViewById(R.id.firstFourRatingImageView);
        firstFiveRatingImageView = (ImageView) findViewById(R.id.firstFiveRatingImageView);
        firstReasonLayout = (LinearLayout) findViewById(R.id.firstReasonLayout);
        firstReasonTextView = (TextView) findViewById(R.id.firstReasonTextView);
        firstReasonEditText = (EditText) findViewById(R.id.firstReasonEditText);
        firstDividerView = (View) findViewById(R.id.firstDividerView);

        secondSectionLayout = (LinearLayout) findViewById(R.id.secondSectionLayout);
        secondSectionTextView = (TextView) findViewById(R.id.secondSectionTextView);
        secondRatingLayout = (LinearLayout) findViewById(R.id.secondRatingLayout);
        secondOneRatingImageView = (ImageView) findViewById(R.id.secondOneRatingImageView);
        secondTwoRatingImageView = (ImageView) findViewById(R.id.secondTwoRatingImageView);
        secondThreeRatingImageView = (ImageView) findViewById(R.id.secondThreeRatingImageView);
        secondFourRatingImageView = (ImageView) findViewById(R.id.secondFourRatingImageView);
        secondFiveRatingImageView = (ImageView) findViewById(R.id.secondFiveRatingImageView);
        secondReasonLayout = (LinearLayout) findViewById(R.id.secondReasonLayout);
        secondReasonTextView = (TextView) findViewById(R.id.secondReasonTextView);
        secondReasonEditText = (EditText) findViewById(R.id.secondReasonEditText);
        secondDividerView = (View) findViewById(R.id.secondDividerView);

        thirdSectionLayout = (LinearLayout) findViewById(R.id.thirdSectionLayout);
        thirdSectionTextView = (TextView) findViewById(R.id.thirdSectionTextView);
        thirdRatingLayout = (LinearLayout) findViewById(R.id.thirdRatingLayout);
        thirdOneRatingImageView = (ImageView) findViewById(R.id.thirdOneRatingImageView);
        thirdTwoRatingImageView = (ImageView) findViewById(R.id.thirdTwoRatingImageView);
        thirdThreeRatingImageView = (ImageView) findViewById(R.id.thirdThreeRatingImageView);
        thirdFourRatingImageView = (ImageView) findViewById(R.id.thirdFourRatingImageView);
        thirdFiveRatingImageView = (ImageView) findViewById(R.id.thirdFiveRatingImageView);
        thirdReasonLayout = (LinearLayout) findViewById(R.id.thirdReasonLayout);
        thirdReasonTextView = (TextView) findViewById(R.id.thirdReasonTextView);
        thirdReasonEditText = (EditText) findViewById(R.id.thirdReasonEditText);
        thirdDividerView = (View) findViewById(R.id.thirdDividerView);

        fourthSectionLayout = (LinearLayout) findViewById(R.id.fourthSectionLayout);
        fourthSectionTextView = (TextView) findViewById(R.id.fourthSectionTextView);
        fourthRatingLayout = (LinearLayout) findViewById(R.id.fourthRatingLayout);
        fourthOneRatingImageView = (ImageView) findViewById(R.id.fourthOneRatingImageView);
        fourthTwoRatingImageView = (ImageView) findViewById(R.id.fourthTwoRatingImageView);
        fourthThreeRatingImageView = (ImageView) findViewById(R.id.fourthThreeRatingImageView);
        fourthFourRatingImageView = (ImageView) findViewById(R.id.fourthFourRatingImageView);
        fourthFiveRatingImageView = (ImageView) findViewById(R.id.fourthFiveRatingImageView);
        fourthReasonLayout = (LinearLayout) findViewById(R.id.fourthReasonLayout);
        fourthReasonTextView = (TextView) findViewById(R.id.fourthReasonTextView);
        fourthReasonEditText = (EditText) findViewById(R.id.fourthReasonEditText);
        fourthDividerView = (View) findViewById(R.id.fourthDividerView);

        fifthSectionLayout = (LinearLayout) findViewById(R.id.fifthSectionLayout);
        fifthSectionTextView = (TextView) findViewById(R.id.fifthSectionTextView);
        fifthRatingLayout = (LinearLayout) findViewById(R.id.fifthRatingLayout);
        fifthOneRatingImageView = (ImageView) findViewById(R.id.fifthOneRatingImageView);
        fifthTwoRatingImageView = (ImageView) findViewById(R.id.fifthTwoRatingImageView);
        fifthThreeRatingImageView = (ImageView) findViewById(R.id.fifthThreeRatingImageView);
        fifthFourRatingImageView = (ImageView) findViewById(R.id.fifthFourRatingImageView);
        fifthFiveRatingImageView = (ImageView) findViewById(R.id.fifthFiveRatingImageView);
        fifthReasonLayout = (LinearLayout) findViewById(R.id.fifthReasonLayout);
        fifthReasonTextView = (TextView) findViewById(R.id.fifthReasonTextView);
        fifthReasonEditText = (EditText) findViewById(R.id.fifthReasonEditText);
        fifthDividerView = (View) findViewById(R.id.fifthDividerView);

        additionalCommentTextView = (TextView) findViewById(R.id.additionalCommentTextView);
        additionalCommentEditText = (EditText) findViewById(R.id.additionalCommentEditText);

        submitTextView = (TextView) findViewById(R.id.submitTextView);
        // Gives the submit text the accessibility role "button" with its current text as the
        // label, because it is a TextView acting as a button.
        AppUtil.setADALabelWithRoleAndHeading(submitTextView, submitTextView.getText().toString(), "button", false);

        odFeedbackGivenAlertLayout = (FrameLayout) findViewById(R.id.odFeedbackGivenAlertLayout);
        odFeedbackAlertLayout = (RelativeLayout) findViewById(R.id.odFeedbackAlertLayout);
        odFeedbackGivenAlertTextView = (TextView) findViewById(R.id.odFeedbackGivenAlertTextView);
        odFeedbackGivenTextView = (TextView) findViewById(R.id.odFeedbackGivenTextView);

        slideMenuTitleTextView.setText(getResources().getString(R.string.od_feedback_title_text));
        // The menu icon is hidden and the home icon shown. A home tap clears the basket count and
        // goes to the home screen, as handled in onClick.
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        // isgifAvailable and newDesignEnabled together decide the loader style for the whole
        // lifetime of the activity.
        isgifAvailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
        // Created eagerly so createProgressBar only has to show it. It may be null, which both
        // progress methods check.
        gifDialog = AppUtil.showValidSelectionDialog(this);
        // The title is labelled as a heading for accessibility, using the same string resource
        // that is set as its text.
        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, getResources().getString(R.string.od_feedback_title_text), "", true);
    }

    /**
     * Sizes and spaces the views as fixed fractions of getWidth() and getHeight(), truncated to
     * int. Each LayoutParams change is applied through setLayoutParams, so the new values take
     * effect.
     */
    private void setDynamicValues() {
        // Worked numbers for a getWidth() of 1080: the home margin is 1080 * 0.037 = 39.96,
        // truncated to 39, and the icon size is 1080 * 0.0864 = 93.31, truncated to 93.
        int slideMenuHomeHorizontalMargin = (int) (getWidth() * 0.037), slideMenuIconWidthHeight = (int) (getWidth() * 0.0864),
                slideMenuHeight = (int) (getHeight() * 0.0899), verticalMargin = (int) (getHeight() * 0.0149);

        int descriptionImageSize = (int) (getWidth() * 0.3086);

        // With the same width of 1080, the star size is 1080 * 0.0741 = 80.03, giving 80, and the
        // gap after each star is 1080 * 0.0247 = 26.68, giving 26. addReasonMarginStart reuses the
        // icon size of 93.
        int ratingImageMarginEnd = (int) (getWidth() * 0.0247),
                horizontalPadding = (int) (getWidth() * 0.0246),
                ratingImageSize = (int) (getWidth() * 0.0741),
                commentVerticalPadding = (int) (getHeight() * 0.0075),
                addReasonMarginStart = slideMenuIconWidthHeight,
                submitHeight = (int) (getHeight() * 0.085);


        int verticalMarginFiveSection = (int) (getHeight() * 0.0149);
        int reasonLayoutTopMargin = (int) (getHeight() * 0.0149);

        int feedbackALertLayoutHorizontalMargin = (int) (getWidth() * 0.0741);
        int feedbackALertLayoutVerticalMargin = (int) (getHeight() * 0.0149);

        int feedbackALertLayoutHeight = (int) (getHeight() * 0.1642);
        int feedbackALertLayoutPadding = (int) (getWidth() * 0.0494);

        int givenTextViewHorizontalMargin = (int) (getWidth() * 0.1605);
        int givenTextViewVerticalMargin = (int) (getHeight() * 0.0109);
        int givenTextViewertWidth = (int) (getWidth() * 0.1481);


        /* Slide Menu Layout View */
        LinearLayout.LayoutParams slideMenuLayoutParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        // The header height comes from getHeight(); for example, 1920 * 0.0899 = 172.6 gives 172.
        slideMenuLayoutParams.height = slideMenuHeight;
        slideMenuLayout.setLayoutParams(slideMenuLayoutParams);

        LinearLayout.LayoutParams slideMenuHomeImageViewParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuHomeImageViewParams.setMargins(slideMenuHomeHorizontalMargin, 0, slideMenuHomeHorizontalMargin, 0);
        slideMenuHomeImageViewParams.width = slideMenuIconWidthHeight;
        slideMenuHomeImageViewParams.height = slideMenuIconWidthHeight;
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageViewParams);

        RelativeLayout.LayoutParams nestedScrollViewParams = (RelativeLayout.LayoutParams) nestedScrollView.getLayoutParams();
        // The scroll view is inset by the same side margin as the home icon, so the content lines
        // up with the header.
        nestedScrollViewParams.setMargins(slideMenuHomeHorizontalMargin, 0, slideMenuHomeHorizontalMargin, 0);
        nestedScrollView.setLayoutParams(nestedScrollViewParams);

        /* Description Layout */
        RelativeLayout.LayoutParams feedbackDescriptionLayoutParams = (RelativeLayout.LayoutParams) feedbackDescriptionLayout.getLayoutParams();
        feedbackDescriptionLayoutParams.setMargins(0, verticalMargin, 0, verticalMargin);
        feedbackDescriptionLayout.setLayoutParams(feedbackDescriptionLayoutParams);

        LinearLayout.LayoutParams descriptionImageViewParams = (LinearLayout.LayoutParams) descriptionImageView.getLayoutParams();
        descriptionImageViewParams.width = descriptionImageSize;
        descriptionImageViewParams.height = descriptionImageSize;
        descriptionImageView.setLayoutParams(descriptionImageViewParams);

        LinearLayout.LayoutParams descriptionTextViewParams = (LinearLayout.LayoutParams) descriptionTextView.getLayoutParams();
        // The description text is offset from its image by half the header side margin; for
        // example, 39 / 2 gives 19 with integer division.
        descriptionTextViewParams.setMargins(slideMenuHomeHorizontalMargin / 2, 0, 0, 0);
        descriptionTextView.setLayoutParams(descriptionTextViewParams);

        /* Section Title TextViews */
        LinearLayout.LayoutParams firstSectionTitleParams = (LinearLayout.LayoutParams) firstSectionTextView.getLayoutParams();
        firstSectionTitleParams.setMargins(0, verticalMarginFiveSection, 0, 0);
        firstSectionTextView.setLayoutParams(firstSectionTitleParams);
        secondSectionTextView.setLayoutParams(firstSectionTitleParams);
        thirdSectionTextView.setLayoutParams(firstSectionTitleParams);
        fourthSectionTextView.setLayoutParams(firstSectionTitleParams);
        fifthSectionTextView.setLayoutParams(firstSectionTitleParams);
        /* Section Rating Layouts */
        LinearLayout.LayoutParams firstRatingLayoutParams = (LinearLayout.LayoutParams) firstRatingLayout.getLayoutParams();
        firstRatingLayoutParams.setMargins(0, verticalMarginFiveSection, 0, verticalMarginFiveSection);
        firstRatingLayout.setLayoutParams(firstRatingLayoutParams);
        secondRatingLayout.setLayoutParams(firstRatingLayoutParams);
        thirdRatingLayout.setLayoutParams(firstRatingLayoutParams);
        fourthRatingLayout.setLayoutParams(firstRatingLayoutParams);
        fifthRatingLayout.setLayoutParams(firstRatingLayoutParams);

        /* First Rating Image */
        LinearLayout.LayoutParams firstOneRatingImageViewParams = (LinearLayout.LayoutParams) firstOneRatingImageView.getLayoutParams();
        firstOneRatingImageViewParams.setMargins(0, 0, ratingImageMarginEnd, 0);
        firstOneRatingImageViewParams.width = ratingImageSize;
        firstOneRatingImageViewParams.height = ratingImageSize;
        firstOneRatingImageView.setLayoutParams(firstOneRatingImageViewParams);
        secondOneRatingImageView.setLayoutParams(firstOneRatingImageViewParams);
        thirdOneRatingImageView.setLayoutParams(firstOneRatingImageViewParams);
        fourthOneRatingImageView.setLayoutParams(firstOneRatingImageViewParams);
        fifthOneRatingImageView.setLayoutParams(firstOneRatingImageViewParams);

        /* Second Rating Image */
        LinearLayout.LayoutParams firstTwoRatingImageViewParams = (LinearLayout.LayoutParams) firstTwoRatingImageView.getLayoutParams();
        firstTwoRatingImageViewParams.setMargins(0, 0, ratingImageMarginEnd, 0);
        firstTwoRatingImageViewParams.width = ratingImageSize;
        firstTwoRatingImageViewParams.height = ratingImageSize;
        firstTwoRatingImageView.setLayoutParams(firstTwoRatingImageViewParams);
        secondTwoRatingImageView.setLayoutParams(firstTwoRatingImageViewParams);
        thirdTwoRatingImageView.setLayoutParams(firstTwoRatingImageViewParams);
        fourthTwoRatingImageView.setLayoutParams(firstTwoRatingImageViewParams);
        fifthTwoRatingImageView.setLayoutParams(firstTwoRatingImageViewParams);
        /* Third Rating Image */
        LinearLayout.LayoutParams firstThreeRatingImageViewParams = (LinearLayout.LayoutParams) firstThreeRatingImageView.getLayoutParams();
        firstThreeRatingImageViewParams.setMargins(0, 0, ratingImageMarginEnd, 0);
        firstThreeRatingImageViewParams.width = ratingImageSize;
        firstThreeRatingImageViewParams.height = ratingImageSize;
        firstThreeRatingImageView.setLayoutParams(firstThreeRatingImageViewParams);
        secondThreeRatingImageView.setLayoutParams(firstTwoRatingImageViewParams);
        thirdThreeRatingImageView.setLayoutParams(firstTwoRatingImageViewParams);
        fourthThreeRatingImageView.setLayoutParams(firstTwoRatingImageViewParams);
        fifthThreeRatingImageView.setLayoutParams(firstTwoRatingImageViewParams);
        /* Fourth Rating Image */
        LinearLayout.LayoutParams firstFourRatingImageViewParams = (LinearLayout.LayoutParams) firstFourRatingImageView.getLayoutParams();
        firstFourRatingImageViewParams.setMargins(0, 0, ratingImageMarginEnd, 0);
        firstFourRatingImageViewParams.width = ratingImageSize;
        firstFourRatingImageViewParams.height = ratingImageSize;
        firstFourRatingImageView.setLayoutParams(firstFourRatingImageViewParams);
        secondFourRatingImageView.setLayoutParams(firstTwoRatingImageViewParams);
        thirdFourRatingImageView.setLayoutParams(firstTwoRatingImageViewParams);
        fourthFourRatingImageView.setLayoutParams(firstTwoRatingImageViewParams);
        fifthFourRatingImageView.setLayoutParams(firstTwoRatingImageViewParams);
        /* Fifth Rating Image */
        LinearLayout.LayoutParams firstFiveRatingImageViewParams = (LinearLayout.LayoutParams) firstFiveRatingImageView.getLayoutParams();
        firstFiveRatingImageViewParams.setMargins(0, 0, ratingImageMarginEnd, 0);
        firstFiveRatingImageViewParams.width = ratingImageSize;
        firstFiveRatingImageViewParams.height = ratingImageSize;
        firstFiveRatingImageView.setLayoutParams(firstFiveRatingImageViewParams);
        secondFiveRatingImageView.setLayoutParams(firstTwoRatingImageViewParams);
        thirdFiveRatingImageView.setLayoutParams(firstTwoRatingImageViewParams);
        fourthFiveRatingImageView.setLayoutParams(firstTwoRatingImageViewParams);
        fifthFiveRatingImageView.setLayoutParams(firstTwoRatingImageViewParams);

        /* Reason TextViews */
        LinearLayout.LayoutParams firstReasonTextViewParams = (LinearLayout.LayoutParams) firstReasonTextView.getLayoutParams();
        firstReasonTextViewParams.setMargins(0, reasonLayoutTopMargin, 0, 0);
        firstReasonTextView.setLayoutParams(firstReasonTextViewParams);
        secondReasonTextView.setLayoutParams(firstReasonTextViewParams);
        thirdReasonTextView.setLayoutParams(firstReasonTextViewParams);
        fourthReasonTextView.setLayoutParams(firstReasonTextViewParams);
        fifthReasonTextView.setLayoutParams(firstReasonTextViewParams);
        /* Reason EditTexts */
        LinearLayout.LayoutParams firstReasonEditTextParams = (LinearLayout.LayoutParams) firstReasonEditText.getLayoutParams();
        // setMargins takes (left, top, right, bottom), so the icon-sized addReasonMarginStart
        // value lands on the right side of each reason box.
        firstReasonEditTextParams.setMargins(0, reasonLayoutTopMargin, addReasonMarginStart, reasonLayoutTopMargin);
        firstReasonEditText.setLayoutParams(firstReasonEditTextParams);
        // The reason boxes reuse verticalMargin as their top and bottom padding, which gives them
        // a taller inner area than the comment box.
        firstReasonEditText.setPadding(horizontalPadding, verticalMargin, horizontalPadding, verticalMargin);
        secondReasonEditText.setLayoutParams(firstReasonEditTextParams);
        secondReasonEditText.setPadding(horizontalPadding, verticalMargin, horizontalPadding, verticalMargin);
        thirdReasonEditText.setLayoutParams(firstReasonEditTextParams);
        thirdReasonEditText.setPadding(horizontalPadding, verticalMargin, horizontalPadding, verticalMargin);
        fourthReasonEditText.setLayoutParams(firstReasonEditTextParams);
        fourthReasonEditText.setPadding(horizontalPadding, verticalMargin, horizontalPadding, verticalMargin);
        fifthReasonEditText.setLayoutParams(firstReasonEditTextParams);
        fifthReasonEditText.setPadding(horizontalPadding, verticalMargin, horizontalPadding, verticalMargin);

        // Additional Comment
        RelativeLayout.LayoutParams additionalCommentTextViewParams = (RelativeLayout.LayoutParams) additionalCommentTextView.getLayoutParams();
        additionalCommentTextViewParams.setMargins(0, verticalMargin, 0, 0);
        additionalCommentTextView.setLayoutParams(additionalCommentTextViewParams);

        // The comment box uses the same right gap as the reason boxes. Its vertical padding is
        // commentVerticalPadding, about half of verticalMargin; for a height of 1920 that is 14
        // against 28.
        RelativeLayout.LayoutParams additionalCommentEditTextParams = (RelativeLayout.LayoutParams) additionalCommentEditText.getLayoutParams();
        additionalCommentEditTextParams.setMargins(0, verticalMargin, addReasonMarginStart, verticalMargin);
        additionalCommentEditText.setLayoutParams(additionalCommentEditTextParams);
        additionalCommentEditText.setPadding(horizontalPadding, commentVerticalPadding, horizontalPadding, commentVerticalPadding);

        RelativeLayout.LayoutParams submitTextViewParams = (RelativeLayout.LayoutParams) submitTextView.getLayoutParams();
        // Only the height of the submit bar is set; its width stays as the layout defines it.
        submitTextViewParams.height = submitHeight;
        submitTextView.setLayoutParams(submitTextViewParams);


        RelativeLayout.LayoutParams odFeedbackGivenAlertLayoutParams = (RelativeLayout.LayoutParams) odFeedbackGivenAlertLayout.getLayoutParams();
        odFeedbackGivenAlertLayoutParams.setMargins(feedbackALertLayoutHorizontalMargin, 0, feedbackALertLayoutHorizontalMargin, 0);
        odFeedbackGivenAlertLayout.setLayoutParams(odFeedbackGivenAlertLayoutParams);

        FrameLayout.LayoutParams odFeedbackAlertLayoutParams = (FrameLayout.LayoutParams) odFeedbackAlertLayout.getLayoutParams();
        odFeedbackAlertLayoutParams.height = feedbackALertLayoutHeight;
        // The inner alert panel is inset by twice the padding value on each side; for a width of
        // 1080 that is 53 * 2 = 106 per side.
        odFeedbackAlertLayoutParams.setMargins(feedbackALertLayoutPadding * 2, 0, feedbackALertLayoutPadding * 2, 0);
        odFeedbackAlertLayout.setLayoutParams(odFeedbackAlertLayoutParams);


        RelativeLayout.LayoutParams odFeedBackGivenTextViewParams = (RelativeLayout.LayoutParams) odFeedbackGivenAlertTextView.getLayoutParams();
        odFeedBackGivenTextViewParams.setMargins(0, feedbackALertLayoutVerticalMargin, feedbackALertLayoutPadding, 0);
        odFeedbackGivenAlertTextView.setLayoutParams(odFeedBackGivenTextViewParams);

        RelativeLayout.LayoutParams odFeedbackGivenAlertParams = (RelativeLayout.LayoutParams) odFeedbackGivenTextView.getLayoutParams();
        // The OK text gets twice the base gap above it and half of it below. For a height of 1920
        // the base is 20, so the margins are 40 on top and 10 below, and the padding is 10 on each
        // side.
        odFeedbackGivenAlertParams.setMargins(givenTextViewHorizontalMargin, givenTextViewVerticalMargin * 2, givenTextViewHorizontalMargin, givenTextViewVerticalMargin / 2);
        odFeedbackGivenAlertParams.width = givenTextViewertWidth;
        odFeedbackGivenTextView.setLayoutParams(odFeedbackGivenAlertParams);
        odFeedbackGivenTextView.setPadding(0, givenTextViewVerticalMargin/2,0,givenTextViewVerticalMargin/2);
    }

    /**
     * Headline font goes to the title, submit and OK texts, and the regular sub-headline font goes
     * to every other label and input, the edit texts included.
     */
    private void setFontType() {
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE, slideMenuTitleTextView, submitTextView,odFeedbackGivenTextView);

        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, descriptionTextView, additionalCommentTextView, additionalCommentEditText,
                firstSectionTextView, secondSectionTextView, thirdSectionTextView, fourthSectionTextView, fifthSectionTextView, firstReasonTextView,
                secondReasonTextView, thirdReasonTextView, fourthReasonTextView, fifthReasonTextView, firstReasonEditText, secondReasonEditText,
                thirdReasonEditText, fourthReasonEditText, fifthReasonEditText, odFeedbackGivenAlertTextView);
    }

    /**
     * Routes all 25 star images and the three action views (submit, alert OK, home) to onClick.
     * Views not listed here, such as the reason labels, do nothing when tapped.
     */
    private void setOnClickListeners() {
        firstOneRatingImageView.setOnClickListener(this);
        firstTwoRatingImageView.setOnClickListener(this);
        firstThreeRatingImageView.setOnClickListener(this);
        firstFourRatingImageView.setOnClickListener(this);
        firstFiveRatingImageView.setOnClickListener(this);

        secondOneRatingImageView.setOnClickListener(this);
        secondTwoRatingImageView.setOnClickListener(this);
        secondThreeRatingImageView.setOnClickListener(this);
        secondFourRatingImageView.setOnClickListener(this);
        secondFiveRatingImageView.setOnClickListener(this);

        thirdOneRatingImageView.setOnClickListener(this);
        thirdTwoRatingImageView.setOnClickListener(this);
        thirdThreeRatingImageView.setOnClickListener(this);
        thirdFourRatingImageView.setOnClickListener(this);
        thirdFiveRatingImageView.setOnClickListener(this);

        fourthOneRatingImageView.setOnClickListener(this);
        fourthTwoRatingImageView.setOnClickListener(this);
        fourthThreeRatingImageView.setOnClickListener(this);
        fourthFourRatingImageView.setOnClickListener(this);
        fourthFiveRatingImageView.setOnClickListener(this);

        fifthOneRatingImageView.setOnClickListener(this);
        fifthTwoRatingImageView.setOnClickListener(this);
        fifthThreeRatingImageView.setOnClickListener(this);
        fifthFourRatingImageView.setOnClickListener(this);
        fifthFiveRatingImageView.setOnClickListener(this);

        submitTextView.setOnClickListener(this);
        odFeedbackGivenTextView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
    }

    /**
     * Reads the order id that the feedback is posted against, and attaches touch handling so the
     * multi-line inputs can scroll inside the NestedScrollView.
     */
    private void functionality() {


        // getStringExtra returns null when the extra is absent, so orderId becomes null rather
        // than keeping its "" default. That value is passed as-is to makeSubmitFeedbackOpenDining.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra(OD_Order_ID);
        }
        // While a finger is down on the input, its ancestors are asked not to intercept the touch,
        // so a drag scrolls the input's own text instead of the page. The request is lifted on
        // ACTION_UP. Returning false lets the EditText still handle the event normally, for focus,
        // cursor and selection.
        firstReasonEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Masking with ACTION_MASK strips the pointer-index bits, so the action compares
                // correctly even when more than one finger is down.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        // Same scroll hand-off for the second reason box.
        secondReasonEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        // Same scroll hand-off for the third reason box.
        thirdReasonEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        // Same scroll hand-off for the fourth reason box, even though onClick never makes its
        // layout visible.
        fourthReasonEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        // Same scroll hand-off for the fifth reason box.
        fifthReasonEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        // Same scroll hand-off for the comment box, which is always visible.
        additionalCommentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Each star tap first clears all five stars of its section, then activates stars One up to the
     * tapped one. Clearing first makes lowering a rating work: going from 4 to 2 leaves only One
     * and Two active. A rating of 1 or 2 opens the section's reason box, while 3 to 5 hides it and
     * empties it, except in the fourth section, where it always stays hidden.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Example: tapping firstOne after firstFour clears all five stars, activates only firstOne
        // (rating 1) and opens firstReasonLayout.
        if (id == R.id.firstOneRatingImageView) {
            setFirstRatingImageInActivate();
            setRatingImageActivate(firstOneRatingImageView);
            setReasonLayoutVisibility(firstReasonLayout, firstReasonEditText, true);
        } else if (id == R.id.firstTwoRatingImageView) {
            setFirstRatingImageInActivate();
            setRatingImageActivate(firstOneRatingImageView, firstTwoRatingImageView);
            setReasonLayoutVisibility(firstReasonLayout, firstReasonEditText, true);
        } else if (id == R.id.firstThreeRatingImageView) {
            setFirstRatingImageInActivate();
            setRatingImageActivate(firstOneRatingImageView, firstTwoRatingImageView, firstThreeRatingImageView);
            // A rating of 3 or more hides the reason box and clears its text, so a reason typed
            // for a low rating is not sent with a higher one.
            setReasonLayoutVisibility(firstReasonLayout, firstReasonEditText, false);
        } else if (id == R.id.firstFourRatingImageView) {
            setFirstRatingImageInActivate();
            setRatingImageActivate(firstOneRatingImageView, firstTwoRatingImageView, firstThreeRatingImageView, firstFourRatingImageView);
            setReasonLayoutVisibility(firstReasonLayout, firstReasonEditText, false);
        } else if (id == R.id.firstFiveRatingImageView) {
            setFirstRatingImageInActivate();
            setRatingImageActivate(firstOneRatingImageView, firstTwoRatingImageView, firstThreeRatingImageView, firstFourRatingImageView, firstFiveRatingImageView);
            setReasonLayoutVisibility(firstReasonLayout, firstReasonEditText, false);
        } else if (id == R.id.secondOneRatingImageView) {
            setSecondRatingImageInActivate();
            setRatingImageActivate(secondOneRatingImageView);
            setReasonLayoutVisibility(secondReasonLayout, secondReasonEditText, true);
        } else if (id == R.id.secondTwoRatingImageView) {
            setSecondRatingImageInActivate();
            setRatingImageActivate(secondOneRatingImageView, secondTwoRatingImageView);
            setReasonLayoutVisibility(secondReasonLayout, secondReasonEditText, true);
        } else if (id == R.id.secondThreeRatingImageView) {
            setSecondRatingImageInActivate();
            setRatingImageActivate(secondOneRatingImageView, secondTwoRatingImageView, secondThreeRatingImageView);
            setReasonLayoutVisibility(secondReasonLayout, secondReasonEditText, false);
        } else if (id == R.id.secondFourRatingImageView) {
            setSecondRatingImageInActivate();
            setRatingImageActivate(secondOneRatingImageView, secondTwoRatingImageView, secondThreeRatingImageView, secondFourRatingImageView);
            setReasonLayoutVisibility(secondReasonLayout, secondReasonEditText, false);
        } else if (id == R.id.secondFiveRatingImageView) {
            setSecondRatingImageInActivate();
            setRatingImageActivate(secondOneRatingImageView, secondTwoRatingImageView, secondThreeRatingImageView, secondFourRatingImageView, secondFiveRatingImageView);
            setReasonLayoutVisibility(secondReasonLayout, secondReasonEditText, false);
        } else if (id == R.id.thirdOneRatingImageView) {
            setThirdRatingImageInActivate();
            setRatingImageActivate(thirdOneRatingImageView);
            setReasonLayoutVisibility(thirdReasonLayout, thirdReasonEditText, true);
        } else if (id == R.id.thirdTwoRatingImageView) {
            setThirdRatingImageInActivate();
            setRatingImageActivate(thirdOneRatingImageView, thirdTwoRatingImageView);
            setReasonLayoutVisibility(thirdReasonLayout, thirdReasonEditText, true);
        } else if (id == R.id.thirdThreeRatingImageView) {
            setThirdRatingImageInActivate();
            setRatingImageActivate(thirdOneRatingImageView, thirdTwoRatingImageView, thirdThreeRatingImageView);
            setReasonLayoutVisibility(thirdReasonLayout, thirdReasonEditText, false);
        } else if (id == R.id.thirdFourRatingImageView) {
            setThirdRatingImageInActivate();
            setRatingImageActivate(thirdOneRatingImageView, thirdTwoRatingImageView, thirdThreeRatingImageView, thirdFourRatingImageView);
            setReasonLayoutVisibility(thirdReasonLayout, thirdReasonEditText, false);
        } else if (id == R.id.thirdFiveRatingImageView) {
            setThirdRatingImageInActivate();
            setRatingImageActivate(thirdOneRatingImageView, thirdTwoRatingImageView, thirdThreeRatingImageView, thirdFourRatingImageView, thirdFiveRatingImageView);
            setReasonLayoutVisibility(thirdReasonLayout, thirdReasonEditText, false);
        } else if (id == R.id.fourthOneRatingImageView) {
            // The fourth section passes false for every rating, so its reason box is never shown
            // and its text is kept empty.
            setFourthRatingImageInActivate();
            setRatingImageActivate(fourthOneRatingImageView);
            setReasonLayoutVisibility(fourthReasonLayout, fourthReasonEditText, false);
        } else if (id == R.id.fourthTwoRatingImageView) {
            setFourthRatingImageInActivate();
            setRatingImageActivate(fourthOneRatingImageView, fourthTwoRatingImageView);
            setReasonLayoutVisibility(fourthReasonLayout, fourthReasonEditText, false);
        } else if (id == R.id.fourthThreeRatingImageView) {
            setFourthRatingImageInActivate();
            setRatingImageActivate(fourthOneRatingImageView, fourthTwoRatingImageView, fourthThreeRatingImageView);
            setReasonLayoutVisibility(fourthReasonLayout, fourthReasonEditText, false);
        } else if (id == R.id.fourthFourRatingImageView) {
            setFourthRatingImageInActivate();
            setRatingImageActivate(fourthOneRatingImageView, fourthTwoRatingImageView, fourthThreeRatingImageView, fourthFourRatingImageView);
            setReasonLayoutVisibility(fourthReasonLayout, fourthReasonEditText, false);
        } else if (id == R.id.fourthFiveRatingImageView) {
            setFourthRatingImageInActivate();
            setRatingImageActivate(fourthOneRatingImageView, fourthTwoRatingImageView, fourthThreeRatingImageView, fourthFourRatingImageView, fourthFiveRatingImageView);
            setReasonLayoutVisibility(fourthReasonLayout, fourthReasonEditText, false);
        } else if (id == R.id.fifthOneRatingImageView) {
            setFifthRatingImageInActivate();
            setRatingImageActivate(fifthOneRatingImageView);
            setReasonLayoutVisibility(fifthReasonLayout, fifthReasonEditText, true);
        } else if (id == R.id.fifthTwoRatingImageView) {
            setFifthRatingImageInActivate();
            setRatingImageActivate(fifthOneRatingImageView, fifthTwoRatingImageView);
            setReasonLayoutVisibility(fifthReasonLayout, fifthReasonEditText, true);
        } else if (id == R.id.fifthThreeRatingImageView) {
            setFifthRatingImageInActivate();
            setRatingImageActivate(fifthOneRatingImageView, fifthTwoRatingImageView, fifthThreeRatingImageView);
            setReasonLayoutVisibility(fifthReasonLayout, fifthReasonEditText, false);
        } else if (id == R.id.fifthFourRatingImageView) {
            setFifthRatingImageInActivate();
            setRatingImageActivate(fifthOneRatingImageView, fifthTwoRatingImageView, fifthThreeRatingImageView, fifthFourRatingImageView);
            setReasonLayoutVisibility(fifthReasonLayout, fifthReasonEditText, false);
        } else if (id == R.id.fifthFiveRatingImageView) {
            setFifthRatingImageInActivate();
            setRatingImageActivate(fifthOneRatingImageView, fifthTwoRatingImageView, fifthThreeRatingImageView, fifthFourRatingImageView, fifthFiveRatingImageView);
            setReasonLayoutVisibility(fifthReasonLayout, fifthReasonEditText, false);
        } else if (id == R.id.submitTextView) {
            // Validation and the start of the network chain happen in setFeedbackSubmitRequest;
            // this branch only delegates to it.
            setFeedbackSubmitRequest();
        } else if (id == R.id.odFeedbackGivenTextView) {
            // The alert is hidden before leaving, so the screen does not keep it if the back press
            // does not finish the activity.
            odFeedbackGivenAlertLayout.setVisibility(View.GONE);
            onBackPressed();
        } else if (id == R.id.slideMenuHomeImageView) {
            // The basket count is cleared before the home screen is shown.
            Utils.clearBasketProductListCount(this);
            Utils.showHomeScreen(this);
        }
    }

    /**
     * Checks the sections in order and toasts about the first one with no activated star, so only
     * one message shows per tap. With all five rated and a network available, it starts the chain:
     * grant, then on its response the feedback post.
     */
    private void setFeedbackSubmitRequest() {
        if (!firstOneRatingImageView.isActivated() && !firstTwoRatingImageView.isActivated() && !firstThreeRatingImageView.isActivated()
                && !firstFourRatingImageView.isActivated() && !firstFiveRatingImageView.isActivated()) {
            Utils.showToastMessage(this, getResources().getString(R.string.od_feedback_first_section_alert_text));
        } else if (!secondOneRatingImageView.isActivated() && !secondTwoRatingImageView.isActivated() && !secondThreeRatingImageView.isActivated()
                && !secondFourRatingImageView.isActivated() && !secondFiveRatingImageView.isActivated()) {
            Utils.showToastMessage(this, getResources().getString(R.string.od_feedback_second_section_alert_text));
        } else if (!thirdOneRatingImageView.isActivated() && !thirdTwoRatingImageView.isActivated() && !thirdThreeRatingImageView.isActivated()
                && !thirdFourRatingImageView.isActivated() && !thirdFiveRatingImageView.isActivated()) {
            Utils.showToastMessage(this, getResources().getString(R.string.od_feedback_third_section_alert_text));
        } else if (!fourthOneRatingImageView.isActivated() && !fourthTwoRatingImageView.isActivated() && !fourthThreeRatingImageView.isActivated()
                && !fourthFourRatingImageView.isActivated() && !fourthFiveRatingImageView.isActivated()) {
            Utils.showToastMessage(this, getResources().getString(R.string.od_feedback_fourth_section_alert_text));
        } else if (!fifthOneRatingImageView.isActivated() && !fifthTwoRatingImageView.isActivated() && !fifthThreeRatingImageView.isActivated()
                && !fifthFourRatingImageView.isActivated() && !fifthFiveRatingImageView.isActivated()) {
            Utils.showToastMessage(this, getResources().getString(R.string.od_feedback_fifth_section_alert_text));
        } else {
            // The connectivity check runs only after validation passes, so an unrated section is
            // reported even when offline.
            if (Utils.isNetworkAvailable(this)) {
                // The loader is shown before the first request. dismissProgressBar closes it on
                // the feedback response, on any feedback error, on a refresh-token error or after
                // a second grant failure.
                createProgressBar();
                ApiProvider.getInstance();
                ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                // Records that this grant request belongs to a submit. The "get_auth_grant_tag"
                // response posts the feedback only when this tag matches.
                CURRENT_API_CALL = "post_submit_feedback_tag";
                // Each submit gets a fresh single retry, even if a previous submit already used
                // its own.
                isGrantRetried = false;
                // The grant is requested with the current access token and the stored email
                // address; its reply arrives in onResponse under "get_auth_grant_tag".
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            } else {
                Utils.showToastMessage(this, getString(R.string.not_connected));
            }
        }

    }

    /**
     * Activates every view passed in, so a call with stars One..n marks exactly the stars for
     * rating n, provided the section was cleared first.
     */
    private void setRatingImageActivate(View... imageViews) {
        for (int index = 0; index < imageViews.length; index ++) {
            if (!imageViews[index].isActivated()) {
                imageViews[index].setActivated(true);
            }
        }
    }

    /**
     * Hiding a reason box also empties its EditText. This matters because
     * makeODFeedbakcSubmitRequest reads the text whether or not the box is visible.
     */
    private void setReasonLayoutVisibility(LinearLayout linearLayout, EditText editText, boolean isVisible) {
        if (isVisible) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
            editText.setText("");
        }
    }

    /**
     * Resets all five first-section stars. onClick calls it before every first-section tap, so
     * ratings never accumulate across taps.
     */
    private void setFirstRatingImageInActivate() {
        firstOneRatingImageView.setActivated(false);
        firstTwoRatingImageView.setActivated(false);
        firstThreeRatingImageView.setActivated(false);
        firstFourRatingImageView.setActivated(false);
        firstFiveRatingImageView.setActivated(false);
    }
    /**
     * Resets the second section before a new rating is applied.
     */
    private void setSecondRatingImageInActivate() {
        secondOneRatingImageView.setActivated(false);
        secondTwoRatingImageView.setActivated(false);
        secondThreeRatingImageView.setActivated(false);
        secondFourRatingImageView.setActivated(false);
        secondFiveRatingImageView.setActivated(false);
    }
    /**
     * Resets the third section before a new rating is applied.
     */
    private void setThirdRatingImageInActivate() {
        thirdOneRatingImageView.setActivated(false);
        thirdTwoRatingImageView.setActivated(false);
        thirdThreeRatingImageView.setActivated(false);
        thirdFourRatingImageView.setActivated(false);
        thirdFiveRatingImageView.setActivated(false);
    }

    /**
     * Resets the fourth section before a new rating is applied.
     */
    private void setFourthRatingImageInActivate() {
        fourthOneRatingImageView.setActivated(false);
        fourthTwoRatingImageView.setActivated(false);
        fourthThreeRatingImageView.setActivated(false);
        fourthFourRatingImageView.setActivated(false);
        fourthFiveRatingImageView.setActivated(false);
    }

    /**
     * Resets the fifth section before a new rating is applied.
     */
    private void setFifthRatingImageInActivate() {
        fifthOneRatingImageView.setActivated(false);
        fifthTwoRatingImageView.setActivated(false);
        fifthThreeRatingImageView.setActivated(false);
        fifthFourRatingImageView.setActivated(false);
        fifthFiveRatingImageView.setActivated(false);
    }


    /**
     * Shows the GIF dialog when both design flags are set, and otherwise a new non-cancelable
     * ProgressDialog that neither the back key nor an outside touch can close. A RuntimeException
     * from showing it is only logged, so the submit chain still proceeds without a loader.
     */
    private void createProgressBar() {
        if (newDesignEnabled && isgifAvailable) {
            if (gifDialog != null)
                gifDialog.show();
        } else {
            try {
                mProgressDialog = Utils.showProgressDialog(this, R.string.loading_title_label, R.string.loading_text_label);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors createProgressBar's branch, so it closes whichever loader was opened. Each branch
     * checks for null and isShowing, so repeated calls do nothing further.
     */
    private void dismissProgressBar() {
        if (newDesignEnabled && isgifAvailable) {
            if (gifDialog != null && gifDialog.isShowing()) {
                gifDialog.dismiss();
            }
        } else {
            try {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Dispatches API results by tag. A refresh-token result re-requests the grant, a grant result
     * stores the grant and may post the feedback, and a feedback result closes the loader and
     * checks the reply.
     */
    @Override
    public <T> void onResponse(T response, String tag) {
        switch (tag) {
            // Reached only through the guest-token fallback in onError. The refreshed token info
            // supplies a new access token for the repeated grant request below.
            case "get_refresh_token_tag":
                try {
                    AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This second grant request feeds the same "get_auth_grant_tag" handling. If it
                // fails, isGrantRetried is already true, so onError ends the chain.
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));

            break;

            // Stores the returned authorizationGrant. Even if the reply is not valid JSON, the
            // exception is only logged and the feedback post below still goes out.
            case "get_auth_grant_tag":
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    myPref.setStringValue("saveODAccessToken", jsonObject.getString("authorizationGrant"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The post is made only for a grant requested by a submit. In the code shown,
                // setFeedbackSubmitRequest is where CURRENT_API_CALL is set to this value.
                if (CURRENT_API_CALL.equalsIgnoreCase("post_submit_feedback_tag"))
                    makeODFeedbakcSubmitRequest();
                    break;

            case "post_submit_feedback_tag":
                dismissProgressBar();
                // Runs after the loader is closed, so an unusable reply leaves the screen idle
                // with no message.
                getFeedbackResponse(response.toString());
                    break;

        }
    }

    /**
     * Turns the star flags into five scores, 0 to 5, by testing from the fifth star downward and
     * taking the highest active one. Because taps activate stars One..n, this equals the tapped
     * position. Example: tapping thirdThree activates thirdOne, thirdTwo and thirdThree, so value
     * = 3. The scores go with the reasons and comment into a string map posted for orderId.
     */
    private void makeODFeedbakcSubmitRequest() {

        // Each score stays 0 when a section has no activated star. setFeedbackSubmitRequest lets
        // the post start only when every section has at least one.
        long food=0, service=0, value=0, recommend=0, repeat = 0;

        if(firstFiveRatingImageView.isActivated()){

            food = 5;
        }else if(firstFourRatingImageView.isActivated()){
            food = 4;
        }else if(firstThreeRatingImageView.isActivated()) {
            food = 3;
        }else if(firstTwoRatingImageView.isActivated()){
            food = 2;
        }else if(firstOneRatingImageView.isActivated()){
            food = 1;
        }else {
            food = 0;
        }

        // The second section maps to the service score.
        if(secondFiveRatingImageView.isActivated()){

            service = 5;
        }else if(secondFourRatingImageView.isActivated()){
            service = 4;
        }else if(secondThreeRatingImageView.isActivated()) {
            service = 3;
        }else if(secondTwoRatingImageView.isActivated()){
            service = 2;
        }else if(secondOneRatingImageView.isActivated()){
            service = 1;
        }else {
            service = 0;
        }

        // The third section maps to the value score.
        if(thirdFiveRatingImageView.isActivated()){

            value = 5;
        }else if(thirdFourRatingImageView.isActivated()){
            value = 4;
        }else if(thirdThreeRatingImageView.isActivated()) {
            value = 3;
        }else if(thirdTwoRatingImageView.isActivated()){
            value = 2;
        }else if(thirdOneRatingImageView.isActivated()){
            value = 1;
        }else {
            value =0;
        }

        // The fourth section maps to the recommend score.
        if(fourthFiveRatingImageView.isActivated()){

            recommend = 5;
        }else if(fourthFourRatingImageView.isActivated()){
            recommend = 4;
        }else if(fourthThreeRatingImageView.isActivated()) {
            recommend = 3;
        }else if(fourthTwoRatingImageView.isActivated()){
            recommend = 2;
        }else if(fourthOneRatingImageView.isActivated()){
            recommend = 1;
        }else {
            recommend = 0;
        }

        // The fifth section maps to the repeat score.
        if(fifthFiveRatingImageView.isActivated()){

            repeat = 5;
        }else if(fifthFourRatingImageView.isActivated()){
            repeat = 4;
        }else if(fifthThreeRatingImageView.isActivated()) {
            repeat = 3;
        }else if(fifthTwoRatingImageView.isActivated()){
            repeat = 2;
        }else if(fifthOneRatingImageView.isActivated()){
            repeat = 1;
        }else {
            repeat = 0;
        }

        // Reasons are trimmed, so whitespace alone is sent as "". Hidden reason boxes were emptied
        // by setReasonLayoutVisibility, so they also send "".
        String foodWhy = firstReasonEditText.getText().toString().trim();
        String serviceWhy = secondReasonEditText.getText().toString().trim();
        String valueWhy = thirdReasonEditText.getText().toString().trim();
        String repeatWhy = fifthReasonEditText.getText().toString().trim();
        String comments = additionalCommentEditText.getText().toString().trim();

        // Scores become decimal strings through concatenation, for example 4 becomes "4". All ten
        // keys are always present, empty reasons included.
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put(OD_COMMENTS, comments);
        postParams.put(OD_FOOD, food+"");
        postParams.put(OD_FOOD_WHY, foodWhy);
        postParams.put(OD_SERVICE, service+"");
        postParams.put(OD_SERVICE_WHY, serviceWhy);
        postParams.put(OD_VALUE, value+"");
        postParams.put(OD_VALUE_WHY, valueWhy);
        // recommend is the only score sent without a matching reason key; OD_RECOMMEND has no
        // "why" counterpart among the keys.
        postParams.put(OD_RECOMMEND, recommend+"");
        postParams.put(OD_REPEAT, repeat+"");
        postParams.put(OD_REPEAT_WHY, repeatWhy);

        // orderId is whatever functionality read from the intent, which may be null. The reply
        // arrives under "post_submit_feedback_tag".
        apiService.makeSubmitFeedbackOpenDining(orderId, postParams);
    }

    /**
     * Closes the loader on every path except the first grant failure. That failure is kept open
     * for the one-time guest-token retry, whose result comes back as "get_refresh_token_tag".
     */
    @Override
    public void onError(Object error, String tag) {
        switch (tag) {
            // A failed token refresh only closes the loader and shows no message.
            case "get_refresh_token_tag":
                dismissProgressBar();
                break;
            case "get_auth_grant_tag":
                // If the grant fails for the first time in a submit, a guest token is requested
                // using the stored refresh token. Its "get_refresh_token_tag" response refills the
                // token info and requests the grant again, so the submit resumes without another
                // tap. A second grant failure ends the chain.
                if (isGrantRetried) {
                    // This is the second grant failure of the same submit, so the loader closes
                    // and the server error text is shown.
                    dismissProgressBar();
                    Utils.showServiceErrorMessage(this, error.toString());
                    break;
                }
                isGrantRetried = true;
                // Asks for a guest token using the stored email, the card number and the current
                // refresh token. Success re-enters onResponse under "get_refresh_token_tag".
                apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"), AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
                break;

            case "post_submit_feedback_tag":
                // A failed post closes the loader and shows the error text. All star and text
                // inputs keep their values, so tapping submit again resends the same answers.
                dismissProgressBar();
                Utils.showServiceErrorMessage(this, error.toString());
                break;
        }
    }

    /**
     * A null or empty reply does nothing. Any other reply counts as success only if it parses as a
     * JSON object; otherwise the exception is logged and no alert appears.
     */
    private void getFeedbackResponse(String responseValue) {
        if (!TextUtils.isEmpty(responseValue)) {
            try {
                // only a parsable JSON response counts as a successful submit
                new JSONObject(responseValue);
                // Sets static flags on two other activities so they can tell that feedback was
                // given for this order.
                OrderPlacedActivity.isODFeedbackGiven = true;
                OrderDetailsActivity.isODFeedbackGiven = true;
                // Shows the success alert. Its OK text, handled in onClick, hides the alert and
                // goes back.
                odFeedbackGivenAlertLayout.setVisibility(View.VISIBLE);
                odFeedbackGivenAlertTextView.setText(getResources().getString(R.string.od_feedback_success_text));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
