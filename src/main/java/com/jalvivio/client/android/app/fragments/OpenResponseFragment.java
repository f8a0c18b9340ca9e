/*
 * Shows one free-text survey question as a page of the survey activity and keeps that activity's
 * continue button in step with what the user types. newInstance stores the survey, message and
 * question as arguments and the screen size in static fields; onCreateView reads the question,
 * binds views, attaches a text watcher and loads fonts. The watcher, page visibility changes and
 * setup all route button changes through updateSurveyContinueButtonUIListener, which forwards only
 * while this fragment is the activity's current one. The host must be TakeSurveyListDesign1, since
 * onAttach and the update path both cast to it.
 */
package com.jalvivio.client.android.app.fragments;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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

public class OpenResponseFragment extends Fragment {
    private static final String QUESTION_ARG = "surveyQuestion";
    /**
     * Instance fields here, unlike the static arrays of the multi-choice page, so each instance
     * has its own; only singleChecked is assigned, to an empty array in setupUI.
     */
    SparseBooleanArray multiChecked, checked, singleChecked;
    View view;
    LoopingCirclePageIndicator circlePageIndicator;
    InputStream isStreamPrimary;
    InputStream isStreamSecondary;
    InputStream headerStreamSecondary;
    SurveyMultiChoicesAdapterDesign1 multiChoiceAdapter;
    /**
     * Number of questions in the whole survey, read in setupUI.
     */
    int questionSize;
    int questionCount = 0;
    int singleListSelectedPosition = -1;
    String pos;
    int mCurrentRatingProgress = 0;
    int tagPos = 0;
    public SurveyDetails surveyDetails;
    public List<SurveyAnswers> surveyList;
    List<String> totalPageList = new ArrayList<>();
    private TextView titleCountText;
    private LinearLayout llSurveyQuestion, llSingleSelection, llMultiSelection, llRatingUsers, llOPenResponse;
    private Typeface primaryTypeface, secondaryTypeface;
    private Button btnContinue;
    private ViewPager pager;
    private ViewGroup mFrameLayout;
    private String[] scaleValues;
    private TextView txtQuestion, tvQuestionNo;
    private EditText etOpenResponse;
    private Typeface headerTypeFace;
    /**
     * Set at the end of setupUI and read by checkFontStyle to decide whether the header font is
     * loaded.
     */
    private boolean isOloEnabled;
    private Questions questions;
    /**
     * The host activity, set in onAttach and cleared in onDestroyView so nothing is sent after the
     * view is gone.
     */
    private OnUpdateSurveyContinueButtonUIListener onUpdateSurveyContinueButtonUIListener;
    private Message surveyMessage;

    /**
     * Arguments keep the survey, message and question for recreation, while w and h go into static
     * fields, so the latest call's size is used by every instance.
     */
    public static OpenResponseFragment newInstance(SurveyDetails surveyDetails, Message surveyMessage, Questions questions, int w, int h) {
        OpenResponseFragment fragment = new OpenResponseFragment();
        Bundle args = new Bundle();
        args.putSerializable("surveyDetails", surveyDetails);
        args.putSerializable("surveyMessage", surveyMessage);
        args.putSerializable(QUESTION_ARG, questions);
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
     * Leaves questions null when no arguments exist; setup then treats the page as one that allows
     * continuing.
     */
    private void findQuestion() {
        if (getArguments() != null) {
            questions = (Questions) getArguments().getSerializable(QUESTION_ARG);
        }
    }

    /**
     * Shared by all instances and set only by newInstance; left at zero, every margin computes to
     * zero.
     */
    private static int width, height;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_survey_questions_layout_design1, container, false);
        findQuestion();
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
                if (TextUtils.isEmpty(getOpenResponseString())) {
                    updateSurveyContinueButtonUIListener(!questions.isRequired());
                } else {
                    updateSurveyContinueButtonUIListener(true);
                }
                openResponseQuestion(questions);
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
        etOpenResponse = (EditText) view.findViewById(R.id.etOpenResponse);
        txtQuestion = (TextView) view.findViewById(R.id.txtQuestion);
        tvQuestionNo = (TextView) view.findViewById(R.id.tvQuestionNo);

        pager = (ViewPager) view.findViewById(R.id.pager);

        mFrameLayout = (ViewGroup) view.findViewById(R.id.pagesContainer);

        // Defaults for the case of no arguments; the survey's question list is read below, so the
        // survey needs one.
        surveyDetails = new SurveyDetails();
        surveyMessage = new Message();
        surveyList = new ArrayList<>();

        singleChecked = new SparseBooleanArray();


        if (getArguments() != null) {
            surveyDetails = (SurveyDetails) getArguments().getSerializable("surveyDetails");
            surveyMessage = (Message) getArguments().getSerializable("surveyMessage");
        }

        questionSize = surveyDetails.getQuestions().size();

        // A missing question still enables continue so the page cannot block the survey.
        if (questions != null) {
            openResponseQuestion(questions);
        } else {
            updateSurveyContinueButtonUIListener(true);
        }

        // Truncated to int: for 1080 by 1920 these are 16 and 17, giving the edit text side
        // margins of 80, a top margin of 68 and a bottom margin of 34.
        int leftrightmargin = (int) (width * 0.0153);
        int topbottommargin = (int) (height * 0.0089);

        LinearLayout.LayoutParams questionNoParams = (LinearLayout.LayoutParams)tvQuestionNo.getLayoutParams();
        questionNoParams.setMargins(leftrightmargin*5,topbottommargin*5,leftrightmargin*5,0);
        tvQuestionNo.setLayoutParams(questionNoParams);

        LinearLayout.LayoutParams questionTitleParams = (LinearLayout.LayoutParams)txtQuestion.getLayoutParams();
        questionTitleParams.setMargins(leftrightmargin*5,topbottommargin*4,leftrightmargin*5,0);
        txtQuestion.setLayoutParams(questionTitleParams);

        LinearLayout.LayoutParams openResponseParams = (LinearLayout.LayoutParams)etOpenResponse.getLayoutParams();
        openResponseParams.setMargins(leftrightmargin*5,topbottommargin*4,leftrightmargin*5,topbottommargin*2);
        etOpenResponse.setLayoutParams(openResponseParams);

        isOloEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
    }

    /**
     * Each font loads only if its name is non-empty; a missing asset throws on open, is caught and
     * printed, and leaves that typeface null. Only the secondary typeface is applied to views, and
     * the header font also needs isOloEnabled.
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
     * Also applies to the edit text, so the typed answer uses the same typeface as the question.
     */
    private void setSecondaryFont() {
        tvQuestionNo.setTypeface(secondaryTypeface);
        txtQuestion.setTypeface(secondaryTypeface);
        etOpenResponse.setTypeface(secondaryTypeface);
    }


    /**
     * Sets the question number from the placeholder string, then watches the edit text so typing
     * updates the button.
     */
    private void functionality() {
        if (questions != null) {
            tvQuestionNo.setText(getString(R.string.question_place_holder, questions.getCode()));
        }
        etOpenResponse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only a required question reacts to typing: continue is enabled exactly when the
            // trimmed text is non-empty, so "  " sends false and " a " sends true. For an optional
            // question typing never changes the button.
            @Override
            public void afterTextChanged(Editable s) {
                if (questions.isRequired()) {
                    updateSurveyContinueButtonUIListener(!TextUtils.isEmpty(s.toString().trim()));
                }
            }
        });
    }


    /**
     * Shows only the open-response section and the scrollable title; the typed text stays in the
     * edit text between calls.
     */
    private void openResponseQuestion(final Questions question) {
        llMultiSelection.setVisibility(View.GONE);
        llSingleSelection.setVisibility(View.GONE);
        llRatingUsers.setVisibility(View.GONE);
        llOPenResponse.setVisibility(View.VISIBLE);
        txtQuestion.setText(question.getTitle());
        txtQuestion.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * Trimmed, so whitespace-only input reads as empty; needs the view to have been created.
     */
    public String getOpenResponseString() {
        return etOpenResponse.getText().toString().trim();
    }

    /**
     * Forwards the state only while the activity reports this fragment as current, so pages that
     * are not current cannot change the button.
     */
    public void updateSurveyContinueButtonUIListener(boolean updateNow) {
        if (((TakeSurveyListDesign1) getActivity()).getCurrentFragment() != null &&
                ((TakeSurveyListDesign1) getActivity()).getCurrentFragment().equals(OpenResponseFragment.this)) {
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
