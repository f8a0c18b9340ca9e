/*
 * Displays one survey question as a rating scale and reports to the hosting survey activity
 * whether its Continue button may be enabled. Depending on how many choice items the question has
 * and what the first ones hold, it shows either a star bar or a horizontal snapping picker.
 * newInstance packs the question data into the arguments. onCreateView reads them, builds and
 * sizes the views, attaches the listener for whichever control is visible, then applies fonts.
 * setMenuVisibility re-evaluates the layout and button state each time the page is shown.
 * getRatingValue reads the chosen value from the active control, and the question object's N/A
 * flag also serves as the current N/A answer state.
 */
package com.jalvivio.client.android.app.fragments;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.jalvivio.client.android.api.ChoiceItems;
import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.Questions;
import com.jalvivio.client.android.api.SurveyAnswers;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.LoopingCirclePageIndicator;
import com.jalvivio.client.android.app.activity.TakeSurveyListDesign1;
import com.jalvivio.client.android.app.adapters.PickerAdapter;
import com.jalvivio.client.android.app.adapters.SurveyMultiChoicesAdapterDesign1;
import com.jalvivio.client.android.app.common.OnUpdateSurveyContinueButtonUIListener;
import com.jalvivio.client.android.app.util.PickerLayoutManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RatingScaleFragment extends Fragment {

    /**
     * Static, so every instance shares the device size passed to the most recent newInstance call;
     * all margin and padding calculations scale from these two numbers.
     */
    private static int width, height;
    int questionSize;
    private static final String QUESTION_ARG = "surveyQuestion";
    private RecyclerView recyclerRatingBar;
    private SimpleRatingBar ratingBar;
    PickerLayoutManager pickerLayoutManager;
    private Typeface secondaryTypeface, primaryTypeface, headerTypeFace;
    InputStream isStreamPrimary, isStreamSecondary, headerStreamSecondary;
    /**
     * Adapter position of the picker item last reported by the scroll-stop listener, restored into
     * the picker when the page becomes visible again.
     */
    private int selectedCircleItemIndex;
    TextView tv_swipe_text, tvNotApplicable,tv_label;
    private TextView tvQuestionNo, txtQuestion;
    LoopingCirclePageIndicator circlePageIndicator;
    private Button btnContinue;
    String maxLabel;
    String minLabel;
    private LinearLayout llSingleSelection, llMultiSelection, llRatingUsers, llOPenResponse;
    private ListView lvSingleSelect, lvMultiSelect;
    private EditText etOpenResponse;
    SurveyMultiChoicesAdapterDesign1 multiChoiceAdapter;
    List<String> totalPageList = new ArrayList<>();
    int questionCount = 0;
    View view;
    private ViewGroup mFrameLayout;
    private ViewPager pager;
    private Message surveyMessage;
    public SurveyDetails surveyDetails;
    public List<SurveyAnswers> surveyList;
    SparseBooleanArray singleChecked, checked, multiChecked;
    /**
     * Starts at -1, meaning no row chosen; nothing in this class changes it.
     */
    int singleListSelectedPosition = -1;
    /**
     * rating bar selected star value
     */
    float ratingValue;
    /**
     * Set in onAttach and cleared in onDestroyView, so button updates that arrive after the view
     * is destroyed are dropped.
     */
    private OnUpdateSurveyContinueButtonUIListener onUpdateSurveyContinueButtonUIListener;
    private boolean isOloEnabled;
    boolean isScaleNotApplicableAllowed;
    /**
     * If "ON", user can set "N/A" option also to star bar selection.
     */
    private boolean isStarNotApplicable;
    private Questions questions;
    private String[] scaleValues;
    int maxProgressIndex;
    int minProgressIndex;
    /**
     * Starts at 0 and is not changed by any method in this class.
     */
    int mCurrentRatingProgress = 0;

    /**
     * Stores the survey details, message and question as serializable arguments so they can be
     * read back in onCreateView; the device width and height go into static fields instead, so
     * every instance shares them.
     */
    public static RatingScaleFragment newInstance(SurveyDetails surveyDetails, Message surveyMessage, Questions questions, int widthDevice, int heightDevice) {

        RatingScaleFragment fragment = new RatingScaleFragment();

        Bundle args = new Bundle();
        args.putSerializable("surveyDetails", surveyDetails);
        args.putSerializable("surveyMessage", surveyMessage);
        args.putSerializable(QUESTION_ARG, questions);
        fragment.setArguments(args);

        // These writes overwrite the shared static fields, so creating a fragment for another
        // screen size changes the margins of fragments that are already alive.
        width = widthDevice;
        height = heightDevice;
        return fragment;
    }

    /**
     * Fills the questions field from the arguments; it stays null if no arguments were set.
     */
    private void findQuestions() {
        if (getArguments() != null) {
            questions = (Questions) getArguments().getSerializable(QUESTION_ARG);
        }
    }

    /**
     * Requires the host activity to be TakeSurveyListDesign1; any other host makes the cast fail,
     * and the fragment rethrows ClassCastException with its own message.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            onUpdateSurveyContinueButtonUIListener = (TakeSurveyListDesign1) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException("Class does not implemented " +
                    "OnUpdateSurveyContinueButtonUIListener");
        }
    }

    /**
     * The call order matters: the question must be loaded before setupUI builds the layout, and
     * setupUI must pick the star bar or the picker before functionality checks which one is
     * visible to attach a listener. Fonts are applied last, once isOloEnabled has been read in
     * setupUI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View nView = inflater.inflate(R.layout.activity_survey_questions_layout_design1, container, false);
        findQuestions();
        setupUI(nView);
        functionality();
        checkFontStyle();
        return nView;
    }

    /**
     * Rebuilds the rating controls and Continue button state each time the page's menu is made
     * visible, but only once the fragment is resumed, so its views already exist. With no question
     * loaded, it simply enables Continue.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            if (isResumed()) {
                if (questions != null) {

                    // The four shapes below mean the star bar is used. For example, N/A allowed
                    // with items N/A,0,1..5 (item 1 is "0", size 7) qualifies. Any other shape
                    // uses the swipe picker.
                    if (questions.isNotApplicableAllowed()) {
                        // if "N/A" ==> "true", So Size Must be increase 1.
                        if ((questions.getItems().get(1).getValue().equals("0")
                                && questions.getItems().size() == 7)
                                || (questions.getItems().get(1).getValue().equals("1")
                                && questions.getItems().size() == 6)
                                || (questions.getItems().get(0).getValue().equals("1")
                                && questions.getItems().size() == 5)
                                || (questions.getItems().get(0).getValue().equals("0")
                                && questions.getItems().size() == 6)) {


                            ratingBar.setVisibility(View.VISIBLE);
                            recyclerRatingBar.setVisibility(View.GONE);
                            tv_swipe_text.setVisibility(View.GONE);

                            // In star mode a zero rating means nothing is picked yet. Continue is
                            // then enabled if N/A is allowed, or else only when the question is
                            // not required. Any non-zero rating enables it.
                            if (getRatingValue() == 0) {
                                if (questions.isNotApplicableAllowed()) {
                                    updateSurveyContinueButtonUIListener(true);
                                } else {
                                    updateSurveyContinueButtonUIListener(!questions.isRequired());
                                }
                            } else {
                                updateSurveyContinueButtonUIListener(true);
                            }

                            // Rewrites the title, scale values and min/max labels from the current
                            // items, because earlier star-bar setup may have removed entries from
                            // the list.
                            ratingScaleQuestion(questions);

                            if (questions.isNotApplicableAllowed()) {
                                tvNotApplicable.setVisibility(View.VISIBLE);
                            } else {
                                tvNotApplicable.setVisibility(View.GONE);
                            }
                        } else {
                            // Picker mode always enables Continue, since the picker always has
                            // some item centred.
                            updateSurveyContinueButtonUIListener(true);
                            ratingBar.setVisibility(View.GONE);
                            recyclerRatingBar.setVisibility(View.VISIBLE);
                            tvNotApplicable.setVisibility(View.GONE);
                            tv_swipe_text.setVisibility(View.VISIBLE);

                            // Scrolls the picker back to the item chosen before the user left this
                            // page.
                            if (pickerLayoutManager != null) {
                                pickerLayoutManager.updateSelectedItem(selectedCircleItemIndex);
                            }

                            // Shows the label of the item whose value matches the picked value,
                            // hiding it when that item has no label. When no value is picked, or
                            // N/A was picked, every pass hides the label.
                            for (int i = 0; i < questions.getItems().size(); i++) {
                                if (rateValue != null) {
                                    if (rateValue.equalsIgnoreCase(questions.getItems().get(i).getValue())) {
                                        if (questions.getItems().get(i).getLabel() != null) {
                                            tv_label.setVisibility(View.VISIBLE);
                                            tv_label.setText(questions.getItems().get(i).getLabel());
                                        } else {
                                            tv_label.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    tv_label.setVisibility(View.GONE);
                                }
                            }

                            // Derived from the screen height: for example, 1920 px gives (int)
                            // 17.088 = 17. The swipe hint then gets a 119 px top and 34 px bottom
                            // margin when no label shows, or 0 and 34 when a label occupies that
                            // space.
                            int baseHieght = (int) (height * 0.0089);
                            if (tv_label.getVisibility() == View.GONE) {
                                RelativeLayout.LayoutParams tvswipe = (RelativeLayout.LayoutParams) tv_swipe_text.getLayoutParams();
                                tvswipe.setMargins(0, baseHieght * 7, 0, baseHieght * 2);
                                tv_swipe_text.setLayoutParams(tvswipe);
                            } else {
                                RelativeLayout.LayoutParams tvswipe = (RelativeLayout.LayoutParams) tv_swipe_text.getLayoutParams();
                                tvswipe.setMargins(0, 0, 0, baseHieght * 2);
                                tv_swipe_text.setLayoutParams(tvswipe);
                            }
                        }

                    } else {

                        // Without N/A, only two shapes use the star bar: a 0..5 scale (6 items
                        // starting at "0") or a 1..5 scale (5 items starting at "1").
                        if ((questions.getItems().get(0).getValue().equals("0")
                                && questions.getItems().size() == 6)
                                || (questions.getItems().get(0).getValue().equals("1")
                                && questions.getItems().size() == 5)) {


                            ratingBar.setVisibility(View.VISIBLE);
                            recyclerRatingBar.setVisibility(View.GONE);
                            tv_swipe_text.setVisibility(View.GONE);

                            if (getRatingValue() == 0) {
                                if (questions.isNotApplicableAllowed()) {

                                    updateSurveyContinueButtonUIListener(true);
                                } else {
                                    updateSurveyContinueButtonUIListener(!questions.isRequired());
                                }
                            } else {

                                updateSurveyContinueButtonUIListener(true);
                            }

                            ratingScaleQuestion(questions);

                            if (questions.isNotApplicableAllowed()) {
                                tvNotApplicable.setVisibility(View.VISIBLE);
                            } else {
                                tvNotApplicable.setVisibility(View.GONE);
                            }
                        } else {

                            // Same picker path as in the N/A branch: Continue is enabled, and the
                            // previous picker position and matching label are restored.
                            updateSurveyContinueButtonUIListener(true);
                            ratingBar.setVisibility(View.GONE);
                            recyclerRatingBar.setVisibility(View.VISIBLE);
                            tvNotApplicable.setVisibility(View.GONE);
                            tv_swipe_text.setVisibility(View.VISIBLE);


                            if (pickerLayoutManager != null) {

                                pickerLayoutManager.updateSelectedItem(selectedCircleItemIndex);
                            }

                            for (int i = 0; i < questions.getItems().size(); i++) {
                                if (rateValue != null) {
                                    if (rateValue.equalsIgnoreCase(questions.getItems().get(i).getValue())) {
                                        if (questions.getItems().get(i).getLabel() != null) {
                                            tv_label.setVisibility(View.VISIBLE);
                                            tv_label.setText(questions.getItems().get(i).getLabel());
                                        } else {
                                            tv_label.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    tv_label.setVisibility(View.GONE);
                                }

                            }

                            // The same height-based margin rule as in the N/A branch, re-applied
                            // because the label may have appeared or vanished since the last time
                            // the page was shown.
                            int baseHieght = (int) (height * 0.0089);
                            if (tv_label.getVisibility() == View.GONE) {
                                RelativeLayout.LayoutParams tvswipe = (RelativeLayout.LayoutParams) tv_swipe_text.getLayoutParams();
                                tvswipe.setMargins(0, baseHieght * 7, 0, baseHieght * 2);
                                tv_swipe_text.setLayoutParams(tvswipe);
                            } else {
                                RelativeLayout.LayoutParams tvswipe = (RelativeLayout.LayoutParams) tv_swipe_text.getLayoutParams();
                                tvswipe.setMargins(0, 0, 0, baseHieght * 2);
                                tv_swipe_text.setLayoutParams(tvswipe);
                            }
                        }
                    }
                } else {
                    // No question means there is nothing to answer, so the user may always
                    // continue.
                    updateSurveyContinueButtonUIListener(true);
                }
            }
        }
    }

    /**
     * Binds all views and fills in placeholder objects, which the argument values replace when
     * arguments exist. It then sets up the picker as a horizontal, snapping, fading list, picks
     * the star bar or the picker from the item shape, and sizes every view from the shared device
     * dimensions.
     */
    private void setupUI(View nView) {
        llSingleSelection = (LinearLayout) nView.findViewById(R.id.llSingleSelection);
        llMultiSelection = (LinearLayout) nView.findViewById(R.id.llMultiSelection);
        llRatingUsers = (LinearLayout) nView.findViewById(R.id.llRatingUsers);
        llOPenResponse = (LinearLayout) nView.findViewById(R.id.llOPenResponse);
        lvSingleSelect = (ListView) nView.findViewById(R.id.lvSingleSelect);
        lvMultiSelect = (ListView) nView.findViewById(R.id.lvMultiSelect);
        etOpenResponse = (EditText) nView.findViewById(R.id.etOpenResponse);
        txtQuestion = (TextView) nView.findViewById(R.id.txtQuestion);
        tvQuestionNo = (TextView) nView.findViewById(R.id.tvQuestionNo);
        pager = (ViewPager) nView.findViewById(R.id.pager);
        mFrameLayout = (ViewGroup) nView.findViewById(R.id.pagesContainer);
        recyclerRatingBar = (RecyclerView) nView.findViewById(R.id.recyclerRatingBar);
        ratingBar = (SimpleRatingBar) nView.findViewById(R.id.ratingBar5);
        tv_swipe_text = (TextView) nView.findViewById(R.id.tv_swipe_text);

        tvNotApplicable = (TextView) nView.findViewById(R.id.tvNotApplicable);
        tv_label = (TextView) nView.findViewById(R.id.tv_label);
        surveyDetails = new SurveyDetails();
        surveyMessage = new Message();
        surveyList = new ArrayList<>();
        /*To provide logic for checking single choice list item only one item is checked
         * */
        singleChecked = new SparseBooleanArray();

        // Set PickerLayoutManager to RecyclerView.
        pickerLayoutManager = new PickerLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Items fade and shrink as they move away from the centre; 0.6 is the scale-down distance
        // passed to the layout manager.
        pickerLayoutManager.setChangeAlpha(true);
        pickerLayoutManager.setScaleDownDistance(0.6f);

        // Snapping makes each fling stop with exactly one item centred, which is what the
        // scroll-stop listener reports as the selection.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerRatingBar);

        recyclerRatingBar.setLayoutManager(pickerLayoutManager);

        // The arguments replace the placeholder objects created just above; without arguments,
        // those empty placeholders stay in place.
        if (getArguments() != null) {
            surveyDetails = (SurveyDetails) getArguments().getSerializable("surveyDetails");
            surveyMessage = (Message) getArguments().getSerializable("surveyMessage");
        }

        // Assumes the survey details carry a non-null question list.
        questionSize = surveyDetails.getQuestions().size();
        if (questions != null) {
            ratingScaleQuestion(questions);
        } else {
            updateSurveyContinueButtonUIListener(true);
        }


        /** Rating bar Code */
        if (questions.getItems() != null) {
            // These are the same shape tests used in setMenuVisibility; here they decide once, at
            // creation time, which control gets built.
            if (questions.isNotApplicableAllowed()) {
                if ((questions.getItems().get(1).getValue().equals("0")
                        && questions.getItems().size() == 7)
                        || (questions.getItems().get(1).getValue().equals("1")
                        && questions.getItems().size() == 6)
                        || (questions.getItems().get(0).getValue().equals("1")
                        && questions.getItems().size() == 5)
                        || (questions.getItems().get(0).getValue().equals("0")
                        && questions.getItems().size() == 6)) {

                    visibleRatingBar();

                } else {
                    visiblitySwipeRate();

                }

            } else {

                if ((questions.getItems().get(0).getValue().equals("0")
                        && questions.getItems().size() == 6)
                        || (questions.getItems().get(0).getValue().equals("1")
                        && questions.getItems().size() == 5)) {

                    visibleRatingBar();
                } else {

                    visiblitySwipeRate();
                }

            }
        }

        /*View dynamic set Margin*/

        int baseWidth = (int) (width * 0.0153);
        // Scale units from the device size. For example, a width of 1080 gives (int) 16.524 = 16,
        // so the question texts get 80 px side margins and the picker gets 368 px of side padding
        // (16 × 23).
        int baseHieght = (int) (height * 0.0089);

        LinearLayout.LayoutParams page = (LinearLayout.LayoutParams) tvQuestionNo.getLayoutParams();
        page.setMargins(baseWidth * 5, baseHieght * 5, baseWidth * 5, 0);
        tvQuestionNo.setLayoutParams(page);

        LinearLayout.LayoutParams tvquestion = (LinearLayout.LayoutParams) txtQuestion.getLayoutParams();
        tvquestion.setMargins(baseWidth * 5, baseHieght * 4, baseWidth * 5, 0);
        txtQuestion.setLayoutParams(tvquestion);

        /**
         * RateBar View Dynamic Set Margin
         */

        RelativeLayout.LayoutParams ratebar = (RelativeLayout.LayoutParams) ratingBar.getLayoutParams();
        ratebar.setMargins(0, baseHieght * 10, 0, baseHieght * 2);
        ratingBar.setLayoutParams(ratebar);

        RelativeLayout.LayoutParams recyclerrate = (RelativeLayout.LayoutParams) recyclerRatingBar.getLayoutParams();
        recyclerrate.setMargins(baseWidth * 3, baseHieght * 19, baseWidth * 3, 0);
        recyclerRatingBar.setLayoutParams(recyclerrate);

        // Same label-dependent hint margin as in setMenuVisibility. At this point the label has
        // never been set, so the result depends on its visibility in the layout file.
        if (tv_label.getVisibility() == View.GONE) {
            RelativeLayout.LayoutParams tvswipe = (RelativeLayout.LayoutParams) tv_swipe_text.getLayoutParams();
            tvswipe.setMargins(0, baseHieght * 7, 0, baseHieght * 2);
            tv_swipe_text.setLayoutParams(tvswipe);
        } else {
            RelativeLayout.LayoutParams tvswipe = (RelativeLayout.LayoutParams) tv_swipe_text.getLayoutParams();
            tvswipe.setMargins(0, 0, 0, baseHieght * 2);
            tv_swipe_text.setLayoutParams(tvswipe);
        }


        RelativeLayout.LayoutParams tvlabel = (RelativeLayout.LayoutParams) tv_label.getLayoutParams();
        tvlabel.setMargins(baseWidth * 3, baseHieght * 8, baseWidth * 3, baseHieght * 2);
        tv_label.setLayoutParams(tvlabel);

        // Large side padding lets the first and last picker items scroll to the centre of the
        // strip.
        recyclerRatingBar.setPadding(baseWidth * 23, 0, baseWidth * 23, 0);

        RelativeLayout.LayoutParams tvnotapplicale = (RelativeLayout.LayoutParams) tvNotApplicable.getLayoutParams();
        tvnotapplicale.setMargins(0, baseHieght * 7, 0, baseHieght * 2);
        tvNotApplicable.setLayoutParams(tvnotapplicale);

        /*Support for OLO Settings*/
        isOloEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
    }

    /**
     * Builds a fresh PickerAdapter over the question's items and shows the swipe hint. The hint
     * names the range from the first item's value to the last; for items 0..10 it reads "<label> 0
     * to 10".
     */
    private void visiblitySwipeRate() {
        recyclerRatingBar.setVisibility(View.VISIBLE);

        PickerAdapter pickerAdapter = new PickerAdapter(getActivity(), questions, recyclerRatingBar);
        tv_swipe_text.setVisibility(View.VISIBLE);

        recyclerRatingBar.setAdapter(pickerAdapter);
        ratingBar.setVisibility(View.GONE);
        tvNotApplicable.setVisibility(View.GONE);
        tv_swipe_text.setText(getResources().getString(R.string.swipe_value_between_label) + " " + questions.getItems().get(0).getValue() + " to " + questions.getItems().get(questions.getItems().size() - 1).getValue());
    }

    /*Start Rating bar Options*/
    private void visibleRatingBar() {

        // Works on the list returned by getItems(), so any entries removed here are removed from
        // the list the question hands out.
        List<ChoiceItems> list = questions.getItems();

        //Limiting Only one n/A
        for (int i = 0; i < list.size(); i++) {
            // When N/A is allowed, only the first item is examined: it is removed if it is "N/A",
            // and the loop then stops either way. Otherwise the first "0" found is removed.
            if (questions.isNotApplicableAllowed()) {
                if (list.get(i).getValue().equalsIgnoreCase("N/A")) {
                    list.remove(list.get(i));
                }
                break;
            } else {
                if (list.get(i).getValue().equalsIgnoreCase("0")) {
                    list.remove(list.get(i));
                    break;
                }
            }
        }

        //Logic for removing "0" value from N/A True Situation.
        for (int i = 0; i < list.size(); i++) {

            // Removes one remaining "0". For example, N/A,0,1..5 loses N/A above and "0" here,
            // leaving 1..5, which gives five stars.
            if (list.get(i).getValue().equalsIgnoreCase("0")) {
                list.remove(list.get(i));
                break;
            }
        }


        ratingBar.setVisibility(View.VISIBLE);
        // One star per remaining item, and whole-star steps, so the rating maps directly to a
        // value position.
        ratingBar.setNumberOfStars(list.size());
        ratingBar.setStepSize(1);
        recyclerRatingBar.setVisibility(View.GONE);
        tv_swipe_text.setVisibility(View.GONE);
        if (questions.isNotApplicableAllowed()) {
            tvNotApplicable.setVisibility(View.VISIBLE);
        } else {
            tvNotApplicable.setVisibility(View.GONE);
        }
    }
    /*End Rating bar Options*/

    private void checkFontStyle() {
        // Each font is optional: an empty resource name skips it. A missing asset makes open
        // throw, which is caught and logged, so the default typeface stays in place.
        String headerFont = getResources().getString(R.string.header_font);
        String primaryFont = getResources().getString(R.string.primary_font);
        String secondaryFont = getResources().getString(R.string.secondary_font);

        AssetManager am = getResources().getAssets();

        /** Primary Font Type Set
         * */
        if (!TextUtils.isEmpty(primaryFont)) {
            // Opening the stream first confirms the asset exists before createFromAsset loads it
            // by the same name.
            try {
                isStreamPrimary = am.open(primaryFont);
                if (isStreamPrimary != null) {
                    primaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), primaryFont);
                    setPrimaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /** Secondary Font Type Set
         * */
        if (!TextUtils.isEmpty(secondaryFont)) {
            try {
                isStreamSecondary = am.open(secondaryFont);
                if (isStreamSecondary != null) {
                    secondaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), secondaryFont);
                    setSecondaryFont();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /** Header Font Type Set, Enabled only if OLO Enabled
         * */
        if (isOloEnabled && !TextUtils.isEmpty(headerFont)) {
            // The header font is loaded only when the ordering setting read in setupUI is on.
            try {
                headerStreamSecondary = am.open(headerFont);
                if (headerStreamSecondary != null) {
                    headerTypeFace = Typeface.createFromAsset(getActivity().getAssets(), headerFont);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setPrimaryFont() {
        tv_swipe_text.setTypeface(primaryTypeface);
        tvNotApplicable.setTypeface(primaryTypeface);
        tv_label.setTypeface(primaryTypeface);

    }

    private void setSecondaryFont() {
        tvQuestionNo.setTypeface(secondaryTypeface);
        txtQuestion.setTypeface(secondaryTypeface);
    }

    /**
     * Handles the rating bar change listener and the swipe picker scroll stop listener.
     */
    private void functionality() {
        // The question number shown is the question's code inserted into a string resource.
        if (questions != null) {
            tvQuestionNo.setText(getString(R.string.question_place_holder, questions.getCode()));
        }

        /** Rating bar functionality * * */

        if (ratingBar.getVisibility() == View.VISIBLE) {

            // A listener is attached only to the control that setupUI made visible, so a page that
            // starts in picker mode never reacts to star changes.
            ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {

                    // The flag records that the question's N/A state was cleared because a star
                    // was chosen. When the rating changes again, N/A is restored first, so that
                    // clearing the stars back to zero can show N/A again.
                    if (isStarNotApplicable) {
                        questions.setNotApplicableAllowed(true);
                    }

                    if (rating > 0) {
                        tvNotApplicable.setVisibility(View.GONE);
                    } else {
                        if (questions.isNotApplicableAllowed()) {
                            tvNotApplicable.setVisibility(View.VISIBLE);
                        } else {
                            tvNotApplicable.setVisibility(View.GONE);
                        }
                    }
                    // Trace for a question that allows N/A: rating 3 hides the N/A text, enables
                    // Continue, sets the flag and clears the question's N/A. Going back to 0
                    // restores N/A, shows the text, enables Continue and resets the flag.
                    if (tvNotApplicable.getVisibility() == View.VISIBLE) {
                        updateSurveyContinueButtonUIListener(true);
                        questions.setNotApplicableAllowed(true);
                        isStarNotApplicable = false;
                    } else {
                        // With a star chosen, Continue is enabled when the rating is above zero or
                        // the question is optional.
                        updateSurveyContinueButtonUIListener(!questions.isRequired() || rating > 0);
                        if (questions.isNotApplicableAllowed()) {
                            isStarNotApplicable = true;
                            questions.setNotApplicableAllowed(false);
                        } else {
                            isStarNotApplicable = false;
                        }

                    }

                }
            });
        }
        /**
         * RateBar Swipe Functionality
         */
        if (recyclerRatingBar.getVisibility() == View.VISIBLE) {

            // Fires when the snapped picker stops, giving the centred item's position and value
            // string.
            pickerLayoutManager.setOnScrollStopListener(new PickerLayoutManager.onScrollStopListener() {

                @Override
                public void selectedView(View view, int position, String value) {
                    // Saved so setMenuVisibility can scroll back to this item when the page is
                    // shown again.
                    selectedCircleItemIndex = position;

                    // Picking the N/A item marks the question as answered N/A and clears
                    // rateValue, so getRatingValue falls back to its default. Any other item
                    // stores its value and clears the N/A state.
                    if (value.equalsIgnoreCase("N/A")) {
                        questions.setNotApplicableAllowed(true);
                        rateValue = null;
                    } else {
                        rateValue = value;
                        questions.setNotApplicableAllowed(false);
                    }
                    // Any picker stop counts as an answer, including N/A.
                    updateSurveyContinueButtonUIListener(true);


                    for (int i = 0; i < questions.getItems().size(); i++) {


                        if (rateValue != null) {
                            if (rateValue.equalsIgnoreCase(questions.getItems().get(i).getValue())) {
                                if (questions.getItems().get(i).getLabel() != null) {
                                    tv_label.setVisibility(View.VISIBLE);
                                    tv_label.setText(questions.getItems().get(i).getLabel());
                                } else {
                                    tv_label.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            tv_label.setVisibility(View.GONE);
                        }

                    }

                    // The hint margin is recomputed here because the label's visibility may have
                    // just changed.
                    int baseHieght = (int) (height * 0.0089);
                    if (tv_label.getVisibility() == View.GONE) {
                        RelativeLayout.LayoutParams tvswipe = (RelativeLayout.LayoutParams) tv_swipe_text.getLayoutParams();
                        tvswipe.setMargins(0, baseHieght * 7, 0, baseHieght * 2);
                        tv_swipe_text.setLayoutParams(tvswipe);
                    } else {
                        RelativeLayout.LayoutParams tvswipe = (RelativeLayout.LayoutParams) tv_swipe_text.getLayoutParams();
                        tvswipe.setMargins(0, 0, 0, baseHieght * 2);
                        tv_swipe_text.setLayoutParams(tvswipe);
                    }
                }
            });
        }
    }

    /**
     * Switches the shared layout to its rating section and copies the item values into
     * scaleValues. When N/A is allowed, item 0 is taken as the N/A slot, so the scale minimum is
     * at index 1; the maximum is always the last item. A label that is null leaves the previous
     * minLabel or maxLabel unchanged.
     */
    private void ratingScaleQuestion(Questions surveyQuestions) {
        llMultiSelection.setVisibility(View.GONE);
        llSingleSelection.setVisibility(View.GONE);
        llRatingUsers.setVisibility(View.VISIBLE);
        llOPenResponse.setVisibility(View.GONE);
        txtQuestion.setText(surveyQuestions.getTitle());
        txtQuestion.setMovementMethod(new ScrollingMovementMethod());

        // Assumes at least one item, or two when N/A is allowed, since index 1 is read in that
        // case.
        int progressLength = surveyQuestions.getItems().size();
        isScaleNotApplicableAllowed = surveyQuestions.isNotApplicableAllowed();
        maxProgressIndex = progressLength - 1;
        scaleValues = new String[progressLength];
        for (int i = 0; i < progressLength; i++) {
            scaleValues[i] = surveyQuestions.getItems().get(i).getValue();
        }
        if (isScaleNotApplicableAllowed) {
            if (surveyQuestions.getItems().get(1).getLabel() != null) {
                minLabel = surveyQuestions.getItems().get(1).getLabel();
            }
            minProgressIndex = 1;
        } else {
            if (surveyQuestions.getItems().get(0).getLabel() != null) {
                minLabel = surveyQuestions.getItems().get(0).getLabel();
            }
            minProgressIndex = 0;
        }
        if (surveyQuestions.getItems().get(maxProgressIndex).getLabel() != null) {
            maxLabel = surveyQuestions.getItems().get(maxProgressIndex).getLabel();
        }
    }

    /**
     * Forwards the Continue state only while this fragment is the activity's current fragment, so
     * pages that are off screen cannot change the button. Updates are also dropped once the
     * listener has been cleared in onDestroyView.
     */
    public void updateSurveyContinueButtonUIListener(boolean enable) {
        if (((TakeSurveyListDesign1) getActivity()).getCurrentFragment() != null) {
            if (((TakeSurveyListDesign1) getActivity()).getCurrentFragment().equals(this)) {
                if (onUpdateSurveyContinueButtonUIListener != null) {
                    onUpdateSurveyContinueButtonUIListener.onUpdateButton(enable);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the activity reference so later calls to updateSurveyContinueButtonUIListener
        // do nothing.
        onUpdateSurveyContinueButtonUIListener = null;
    }

    public Questions getQuestions() {
        return questions;
    }

    /**
     * Returns the current answer as a number, using the same item-shape tests as setMenuVisibility
     * to decide which control is active. If the question has no items, the last stored value is
     * returned unchanged.
     */
    public float getRatingValue() {
        if (questions.getItems() != null) {
            if (questions.isNotApplicableAllowed()) {
                // This check uses the same star shapes as setMenuVisibility.
                if ((questions.getItems().get(1).getValue().equals("0")
                        && questions.getItems().size() == 7)
                        || (questions.getItems().get(1).getValue().equals("1")
                        && questions.getItems().size() == 6)
                        || (questions.getItems().get(0).getValue().equals("1")
                        && questions.getItems().size() == 5)
                        || (questions.getItems().get(0).getValue().equals("0")
                        && questions.getItems().size() == 6)) {

                    // In star mode the value is the number of filled stars, so zero means no stars
                    // are selected.
                    ratingValue = ratingBar.getRating();
                } else {
                    // In picker mode with nothing picked, or N/A picked, the value falls back to 0
                    // when the first item is "N/A", else to the first item's value. For example,
                    // items 1..10 give 1.0.
                    if (rateValue != null) {
                        ratingValue = Float.parseFloat(rateValue);
                    } else {
                        if (questions.getItems().get(0).getValue().equalsIgnoreCase("N/A")) {
                            ratingValue = Float.parseFloat("0");
                        } else {
                            ratingValue = Float.parseFloat(questions.getItems().get(0).getValue());

                        }
                    }


                }

            } else {

                if ((questions.getItems().get(0).getValue().equals("0")
                        && questions.getItems().size() == 6)
                        || (questions.getItems().get(0).getValue().equals("1")
                        && questions.getItems().size() == 5)) {

                    ratingValue = ratingBar.getRating();
                } else {
                    if (rateValue != null) {
                        ratingValue = Float.parseFloat(rateValue);
                    } else {
                        if (questions.getItems().get(0).getValue().equalsIgnoreCase("N/A")) {
                            ratingValue = Float.parseFloat("0");
                        } else {
                            ratingValue = Float.parseFloat(questions.getItems().get(0).getValue());

                        }
                    }
                }

            }
        }
        return ratingValue;
    }

    /**
     * Neither pos nor tagPos is read or written by any method in this class.
     */
    String pos;
    int tagPos = 0;
    /**
     * Value string of the last non-N/A item picked with the swipe picker; it is null before any
     * pick and after an N/A pick.
     */
    String rateValue = null;
}
