/*
 * Shows one multi-select survey question as a page of the survey activity and keeps that
 * activity's continue button in step with the user's selection. newInstance packs the survey,
 * message and question into arguments and stores the screen size in static fields. onCreateView
 * then reads the question, binds views, builds the list adapter and loads fonts. Selection changes
 * arrive both from the list's click listener and from the adapter's callback, and each button
 * update goes through updateSurveyContinueButtonUIListener, which forwards only while this
 * fragment is the activity's current one. The host must be TakeSurveyListDesign1, since onAttach
 * and the update path both cast to it.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalvivio.client.android.api.ChoiceItems;
import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.Questions;
import com.jalvivio.client.android.api.SurveyAnswers;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.LoopingCirclePageIndicator;
import com.jalvivio.client.android.app.activity.TakeSurveyListDesign1;
import com.jalvivio.client.android.app.adapters.SurveyMultiChoicesAdapterDesign1;
import com.jalvivio.client.android.app.common.OnUpdateSurveyContinueButtonUIListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MultiChoiceFragment extends Fragment
{
    private static final String SURVEY_QUESTION = "surveyQuestion";
    /**
     * Static, like the next two arrays, so a single array is shared by every instance of this
     * class and is reachable from other classes.
     */
    public static SparseBooleanArray multiChecked;
    /**
     * Set from the list's checked positions on each item click; being static, it holds the state
     * of the most recent click on any instance.
     */
    public static SparseBooleanArray checked;
    /**
     * Replaced with a new empty array each time any instance runs setupUI.
     */
    public static SparseBooleanArray singleChecked;
    public List<SurveyAnswers> surveyList;
    View view;
    LoopingCirclePageIndicator circlePageIndicator;
    InputStream isStreamPrimary;
    InputStream isStreamSecondary;
    InputStream headerStreamSecondary;
    List<String> totalPageList = new ArrayList<>();
    SurveyMultiChoicesAdapterDesign1 multiChoiceAdapter;
    /**
     * Number of questions in the whole survey, read in setupUI, not the position of this page.
     */
    int questionSize;
    int questionCount = 0;
    int singleListSelectedPosition = -1;
    String pos;
    int mCurrentRatingProgress = 0;
    int tagPos = 0;
    public SurveyDetails surveyDetails;

    private TextView titleCountText;
    private LinearLayout llSurveyQuestion, llSingleSelection, llMultiSelection, llRatingUsers, llOPenResponse;
    private Typeface primaryTypeface, secondaryTypeface;
    private Button btnContinue;
    private ViewPager pager;
    private ViewGroup mFrameLayout;
    private String[] scaleValues;
    private ListView lvSingleSelect, lvMultiSelect;
    private TextView txtQuestion, tvQuestionNo;
    private EditText etOpenResponse;
    private Typeface headerTypeFace;
    /**
     * Read from a boolean resource at the end of setupUI; checkFontStyle loads the header font
     * only when it is true, so setupUI must run first.
     */
    private boolean isOloEnabled;
    private Questions questions;
    /**
     * The host activity, set in onAttach and cleared in onDestroyView so no button updates are
     * sent after the view is gone.
     */
    private OnUpdateSurveyContinueButtonUIListener onUpdateSurveyContinueButtonUIListener;
    private Message surveyMessage;

    /**
     * The survey, message and question go into serializable arguments, which the fragment keeps if
     * it is recreated, but w and h go into static fields, so the values from the latest call are
     * what every instance uses when it sizes margins.
     */
    public static MultiChoiceFragment newInstance(SurveyDetails surveyDetails, Message surveyMessage, Questions questions, int w, int h) {
        MultiChoiceFragment fragment = new MultiChoiceFragment();
        Bundle args = new Bundle();
        args.putSerializable("surveyDetails", surveyDetails);
        args.putSerializable("surveyMessage", surveyMessage);
        args.putSerializable(SURVEY_QUESTION, questions);
        fragment.setArguments(args);
        width = w;
        height = h;
        return fragment;
    }

    public Questions getQuestions() {
        return questions;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            onUpdateSurveyContinueButtonUIListener = (TakeSurveyListDesign1) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException("Class does not implemented OnUpdateSurveyContinueButtonUIListener");
        }
    }

    /**
     * Leaves questions null when no arguments were set; the later setup steps treat a null
     * question as a page that allows continuing.
     */
    private void findQuestionArg() {
        if (getArguments() != null) {
            questions = (Questions) getArguments().getSerializable(SURVEY_QUESTION);
        }
    }

    /**
     * Screen size shared by all instances and set only by newInstance; if it was never called both
     * stay zero and every computed margin is zero.
     */
    private static int width, height;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_survey_questions_layout_design1, container, false);
        findQuestionArg();
        setupUI(view);
        functionality();
        checkFontStyle();
        return view;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && isResumed()) {
            if (questions != null) {
                // The adapter exists here because setupUI created it whenever questions is
                // non-null.
                List<ChoiceItems> items = getSelectedItem();
                if (items != null && !items.isEmpty()) {
                    updateSurveyContinueButtonUIListener(true);
                } else {
                    updateSurveyContinueButtonUIListener(!questions.isRequired());
                }
                multiSelectQuestion(questions);
            } else {
                updateSurveyContinueButtonUIListener(true);
            }
        }
    }

    private void setupUI(View view) {

        llSingleSelection = (LinearLayout) view.findViewById(R.id.llSingleSelection);
        llMultiSelection = (LinearLayout) view.findViewById(R.id.llMultiSelection);
        llRatingUsers = (LinearLayout) view.findViewById(R.id.llRatingUsers);
        llOPenResponse = (LinearLayout) view.findViewById(R.id.llOPenResponse);
        lvSingleSelect = (ListView) view.findViewById(R.id.lvSingleSelect);
        lvMultiSelect = (ListView) view.findViewById(R.id.lvMultiSelect);
        etOpenResponse = (EditText) view.findViewById(R.id.etOpenResponse);
        txtQuestion = (TextView) view.findViewById(R.id.txtQuestion);
        tvQuestionNo = (TextView) view.findViewById(R.id.tvQuestionNo);

        pager = (ViewPager) view.findViewById(R.id.pager);

        mFrameLayout = (ViewGroup) view.findViewById(R.id.pagesContainer);

        // Defaults for the case of no arguments; otherwise they are replaced just below. The
        // survey's question list is read right after, so the survey needs one.
        surveyDetails = new SurveyDetails();
        surveyMessage = new Message();
        surveyList = new ArrayList<>();

        singleChecked = new SparseBooleanArray();


        if (getArguments() != null) {
            surveyDetails = (SurveyDetails) getArguments().getSerializable("surveyDetails");
            surveyMessage = (Message) getArguments().getSerializable("surveyMessage");
        }

        lvMultiSelect.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        questionSize = surveyDetails.getQuestions().size();

        // A missing question still enables continue, so such a page never blocks the survey.
        if (questions != null) {
            multiSelectQuestion(questions);
        } else {
            updateSurveyContinueButtonUIListener(true);
        }

        // Margins scale with the stored screen size and are truncated to int: for 1080 by 1920,
        // 1080 × 0.0153 = 16.5 becomes 16 and 1920 × 0.0089 = 17.1 becomes 17, giving side margins
        // of 80 and top margins of 85, 68 and 51 for the number, title and list, with 34 below the
        // list.
        int leftrightmargin = (int) (width * 0.0153);
        int topbottommargin = (int) (height * 0.0089);

        LinearLayout.LayoutParams questionNoParams = (LinearLayout.LayoutParams)tvQuestionNo.getLayoutParams();
        questionNoParams.setMargins(leftrightmargin*5,topbottommargin*5,leftrightmargin*5,0);
        tvQuestionNo.setLayoutParams(questionNoParams);

        LinearLayout.LayoutParams questionTitleParams = (LinearLayout.LayoutParams)txtQuestion.getLayoutParams();
        questionTitleParams.setMargins(leftrightmargin*5,topbottommargin*4,leftrightmargin*5,0);
        txtQuestion.setLayoutParams(questionTitleParams);

        LinearLayout.LayoutParams multiChoiceParams = (LinearLayout.LayoutParams)lvMultiSelect.getLayoutParams();
        multiChoiceParams.setMargins(leftrightmargin*5,topbottommargin*3,leftrightmargin*5,topbottommargin*2);
        lvMultiSelect.setLayoutParams(multiChoiceParams);


        isOloEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        lvMultiSelect.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Item clicks update the static checked array and the button; the adapter's own callback
        // reports selection changes separately.
        lvMultiSelect.setOnItemClickListener(new MultipleChoiceClickListener());
    }

    /**
     * Each font is loaded only if its resource name is non-empty. Opening the asset first means a
     * missing file throws, is caught and printed, and leaves that typeface null instead of
     * stopping setup. Only the secondary typeface is applied to views here, and the header font
     * also needs isOloEnabled.
     */
    private void checkFontStyle() {
        String headerFontName = getResources().getString(R.string.header_font);
        String primaryFontName = getResources().getString(R.string.primary_font);
        String secondaryFontName = getResources().getString(R.string.secondary_font);

        AssetManager am = getResources().getAssets();

        if (!TextUtils.isEmpty(primaryFontName)) {
            try {
                isStreamPrimary = am.open(primaryFontName);
                if (isStreamPrimary != null) {
                    primaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), primaryFontName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(secondaryFontName)) {
            try {
                isStreamSecondary = am.open(secondaryFontName);
                if (isStreamSecondary != null) {
                    secondaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), secondaryFontName);
                    setSecondaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isOloEnabled && !TextUtils.isEmpty(headerFontName)) {
            try {
                headerStreamSecondary = am.open(headerFontName);
                if (headerStreamSecondary != null) {
                    headerTypeFace = Typeface.createFromAsset(getActivity().getAssets(), headerFontName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies to the question number and the title only.
     */
    private void setSecondaryFont() {
        tvQuestionNo.setTypeface(secondaryTypeface);
        txtQuestion.setTypeface(secondaryTypeface);
    }


    /**
     * Fills the question number from the placeholder string with the question's code; with no
     * question the text stays as laid out.
     */
    private void functionality() {
        if (questions != null) {
            tvQuestionNo.setText(getString(R.string.question_place_holder, questions.getCode()));
        }
    }


    /**
     * Shows only the multi-select section and the question title, which scrolls when long. The
     * adapter is created once, with a callback that enables continue when the question is optional
     * or an item is selected; later calls reattach and refresh that same adapter, which keeps the
     * question it was built with.
     */
    private void multiSelectQuestion(final Questions question) {
        llMultiSelection.setVisibility(View.VISIBLE);
        llSingleSelection.setVisibility(View.GONE);
        llRatingUsers.setVisibility(View.GONE);
        llOPenResponse.setVisibility(View.GONE);
        txtQuestion.setText(question.getTitle());
        txtQuestion.setMovementMethod(new ScrollingMovementMethod());
        if (multiChoiceAdapter == null) {
            multiChoiceAdapter = new SurveyMultiChoicesAdapterDesign1(getActivity(), question, new OnMultiSelectItemListener() {
                @Override
                public void onSelectItem(boolean selected) {
                    updateSurveyContinueButtonUIListener(!question.isRequired() || selected);
                }
            });
            lvMultiSelect.setAdapter(multiChoiceAdapter);
        } else {
            lvMultiSelect.setAdapter(multiChoiceAdapter);
            multiChoiceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On each list click, stores the list's checked positions in the static array, refreshes the
     * rows, then enables continue when at least one item is checked. With none checked it sends
     * false only for a required question and leaves the button unchanged for an optional one.
     */
    private class MultipleChoiceClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            checked = lvMultiSelect.getCheckedItemPositions();
            multiChoiceAdapter.notifyDataSetChanged();
            if (lvMultiSelect.getCheckedItemCount() > 0) {
                updateSurveyContinueButtonUIListener(true);
            } else {
                // The question shown on this page decides whether continue is disabled.
                if (questions.isRequired()) {
                    updateSurveyContinueButtonUIListener(false);
                }
            }
        }
    }

    /**
     * Implemented inline in multiSelectQuestion; the adapter reports through it whether an item is
     * selected.
     */
    public interface OnMultiSelectItemListener {
        void onSelectItem(boolean selected);
    }


    /**
     * Delegates to the adapter, which exists only after a non-null question has been shown.
     */
    public List<ChoiceItems> getSelectedItem() {
        return multiChoiceAdapter.getSelectedItem();
    }

    /**
     * Forwards the state only while the activity reports this fragment as its current one, so
     * pages that are not current cannot change the button; once onDestroyView has cleared the
     * listener nothing is sent.
     */
    public void updateSurveyContinueButtonUIListener(boolean updateNow) {
        if (((TakeSurveyListDesign1) getActivity()).getCurrentFragment() != null &&
                ((TakeSurveyListDesign1) getActivity()).getCurrentFragment().equals(MultiChoiceFragment.this)) {
            if (onUpdateSurveyContinueButtonUIListener != null) {
                onUpdateSurveyContinueButtonUIListener.onUpdateButton(updateNow);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onUpdateSurveyContinueButtonUIListener = null;
    }
}
