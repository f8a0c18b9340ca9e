/*
 * Shows one single-choice survey question as a page in a ViewPager and reports to the host
 * activity whether the shared continue button may be enabled. newInstance packs the survey,
 * message and question into the argument Bundle and keeps screen size in static fields.
 * onCreateView then reads the question, binds the views, renders the choice list and loads fonts,
 * in that order. Enable state is recomputed when the page becomes visible and whenever the adapter
 * reports a selection change. Only the fragment the activity reports as current forwards these
 * updates.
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
import com.jalvivio.client.android.app.adapters.SurveyChoicesAdapterDesign1;
import com.jalvivio.client.android.app.adapters.SurveyMultiChoicesAdapterDesign1;
import com.jalvivio.client.android.app.common.OnUpdateSurveyContinueButtonUIListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host must be a TakeSurveyListDesign1; both onAttach and updateSurveyContinueButtonUIListener
 * cast to it.
 */
public class SingleChoiceFragment extends Fragment {
    /**
     * Bundle key shared by newInstance, which writes the question, and findQuestions, which reads
     * it back.
     */
    private static final String QUESTION_ARG = "surveyQuestion";
    /**
     * Replaced by the Bundle copy in setupUI when arguments exist; setupUI reads its question list
     * to set questionSize.
     */
    public SurveyDetails surveyDetails;
    public List<SurveyAnswers> surveyList;
    List<String> totalPageList = new ArrayList<>();
    View view;
    LoopingCirclePageIndicator circlePageIndicator;
    SparseBooleanArray checked;
    /**
     * Cleared on every singleSelectQuestion call and handed to the adapter, so re-showing the page
     * starts with nothing marked in this array.
     */
    SparseBooleanArray singleChecked;
    SparseBooleanArray multiChecked;
    SurveyChoicesAdapterDesign1 surveyChoicesAdapter;
    SurveyMultiChoicesAdapterDesign1 multiChoiceAdapter;
    String pos;
    int tagPos = 0;
    int questionCount = 0;
    /**
     * Number of questions in the whole survey, set once in setupUI from surveyDetails.
     */
    int questionSize;

    InputStream isStreamPrimary;
    InputStream isStreamSecondary;
    InputStream headerStreamSecondary;
    private Button btnContinue;
    private Typeface primaryTypeface, secondaryTypeface, headerTypeFace;
    private LinearLayout llMultiSelection, llSurveyQuestion, llOPenResponse, llSingleSelection, llRatingUsers;
    private TextView txtQuestion, titleCountText, tvQuestionNo;
    private ListView lvMultiSelect, lvSingleSelect;
    private EditText etOpenResponse;
    private Message surveyMessage;
    private ViewPager pager;
    private ViewGroup mFrameLayout;
    private String[] scaleValues;
    private Questions questions;
    /**
     * Read from a boolean resource in setupUI; checkFontStyle only loads the header font when it
     * is true, so setupUI must run first.
     */
    private boolean isOloEnabled;
    private OnUpdateSurveyContinueButtonUIListener onUpdateSurveyContinueButtonUIListener;
    int singleListSelectedPosition = -1;

    int mCurrentRatingProgress = 0;


    /* screen width and height cords*/
    private static int width, height;


    /**
     * width and height are static, so they are shared by every instance and the last call wins.
     * Example: newInstance(..., 1080, 1920) followed by newInstance(..., 720, 1280) makes all
     * pages compute margins from 720x1280.
     */
    public static SingleChoiceFragment newInstance(SurveyDetails surveyDetails, Message surveyMessage,
                                                   Questions surveyQuestions, int width, int height) {
        SingleChoiceFragment fragment = new SingleChoiceFragment();
        Bundle args = new Bundle();
        args.putSerializable("surveyDetails", surveyDetails);
        args.putSerializable("surveyMessage", surveyMessage);
        args.putSerializable(QUESTION_ARG, surveyQuestions);
        fragment.setArguments(args);
        SingleChoiceFragment.width = width;
        SingleChoiceFragment.height = height;
        return fragment;
    }

    /**
     * Leaves questions null when there are no arguments, and setupUI then enables the continue
     * button.
     */
    private void findQuestions() {
        if (getArguments() != null) {
            questions = (Questions) getArguments().getSerializable(QUESTION_ARG);
        }
    }



    /**
     * Caches the host as the button listener; a host of another type is logged and rethrown as
     * ClassCastException, so the fragment cannot attach to it.
     */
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
     * Order matters: findQuestions must set questions before setupUI renders it, and setupUI must
     * bind views and read isOloEnabled before functionality and checkFontStyle use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view1 = inflater.inflate(R.layout.activity_survey_questions_layout_design1, container, false);
        findQuestions();
        setupUI(view1);
        functionality();
        checkFontStyle();
        return view1;
    }

    /**
     * Acts only when the page becomes visible while resumed, so the continue button follows the
     * page now on screen.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && isResumed()) {
            // Now the fragment becomes visible
            //show first question of corresponding question group
            if (questions != null) {
                //enable/disable continue button according to response
                ChoiceItems items=getSelectedChoiceItem();
                // With no choice selected the button is enabled only for an optional question; any
                // selection enables it. The adapter is non-null here because setupUI built it
                // whenever questions is non-null.
                if(items==null) {
                    updateSurveyContinueButtonUIListener(!questions.isRequired());
                }else {
                    updateSurveyContinueButtonUIListener(true);
                }

                // Re-renders the question, which also clears singleChecked.
                singleSelectQuestion(questions);
            } else {
                updateSurveyContinueButtonUIListener(true);
            }
        }
    }

    /**
     * Binds the views, scales margins to the static screen size, loads the Bundle data and renders
     * the question.
     */
    private void setupUI(View view) {
        llSingleSelection = view.findViewById(R.id.llSingleSelection);
        llMultiSelection = view.findViewById(R.id.llMultiSelection);
        llRatingUsers = view.findViewById(R.id.llRatingUsers);
        llOPenResponse = view.findViewById(R.id.llOPenResponse);

        lvSingleSelect = view.findViewById(R.id.lvSingleSelect);
        lvMultiSelect = view.findViewById(R.id.lvMultiSelect);
        etOpenResponse = view.findViewById(R.id.etOpenResponse);
        txtQuestion = view.findViewById(R.id.txtQuestion);
        pager = view.findViewById(R.id.pager);
        mFrameLayout = view.findViewById(R.id.pagesContainer);
        tvQuestionNo = view.findViewById(R.id.tvQuestionNo);


        // Placeholder objects, overwritten just below whenever arguments are present.
        surveyDetails = new SurveyDetails();
        surveyMessage = new Message();
        surveyList = new ArrayList<>();
        singleChecked = new SparseBooleanArray();
        // Margins are fractions of the screen size. Example: width 1080 gives (int) 16.52 = 16, so
        // side margins are 80 px; height 1920 gives (int) 17.09 = 17, so the top margin of
        // tvQuestionNo is 85 px.
        int paddingWidth = (int) (width * 0.0153);
        int paddingHeight = (int) (height * 0.0089);
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) tvQuestionNo.getLayoutParams();
        llp.setMargins(paddingWidth * 5, paddingHeight * 5, paddingWidth * 5, 0);
        tvQuestionNo.setLayoutParams(llp);

        LinearLayout.LayoutParams llp1 = (LinearLayout.LayoutParams) txtQuestion.getLayoutParams();
        llp1.setMargins(paddingWidth * 5, paddingHeight * 4, paddingWidth * 5, 0);
        txtQuestion.setLayoutParams(llp1);

        LinearLayout.LayoutParams llp2 = (LinearLayout.LayoutParams) lvSingleSelect.getLayoutParams();
        llp2.setMargins(paddingWidth * 5, paddingHeight * 3, paddingWidth * 5, paddingHeight * 2);
        lvSingleSelect.setLayoutParams(llp2);

        if (getArguments() != null) {
            surveyDetails = (SurveyDetails) getArguments().getSerializable("surveyDetails");
            surveyMessage = (Message) getArguments().getSerializable("surveyMessage");

        }

        // Requires the surveyDetails argument with a non-null question list; otherwise this
        // dereference throws.
        questionSize = surveyDetails.getQuestions().size();
        if (questions != null) {
            // During onCreateView the fragment may not yet be the activity's current one, in which
            // case the button update here does nothing.
            singleSelectQuestion(questions);
        } else {
            updateSurveyContinueButtonUIListener(true);
        }

        isOloEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
        // Lets the ListView keep at most one row checked.
        lvSingleSelect.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

    }

    /**
     * Each font name comes from a string resource; an empty name skips that font. If the asset
     * cannot be opened the exception is logged and that typeface stays null. Only the secondary
     * font is applied to views here.
     */
    private void checkFontStyle() {
        String primaryFont = getResources().getString(R.string.primary_font);
        String secondaryFont = getResources().getString(R.string.secondary_font);
        String headerFont = getResources().getString(R.string.header_font);

        AssetManager am = getResources().getAssets();

        if (!TextUtils.isEmpty(primaryFont)) {

            try {
                isStreamPrimary = am.open(primaryFont);
                if (isStreamPrimary != null) {
                    primaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), primaryFont);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(secondaryFont)) {
            try {
                isStreamSecondary = am.open(secondaryFont);
                if (isStreamSecondary != null) {
                    secondaryTypeface = Typeface.createFromAsset(getActivity().getAssets(), secondaryFont);
                    // Applied only after the secondary typeface is created, so a missing asset
                    // leaves the default font on both text views.
                    setSecondaryFont();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The header typeface is only loaded when the boolean read in setupUI is true.
        if (isOloEnabled) {
            if (!TextUtils.isEmpty(headerFont)) {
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
    }

    private void setSecondaryFont() {
        tvQuestionNo.setTypeface(secondaryTypeface);
        txtQuestion.setTypeface(secondaryTypeface);
    }

    /**
     * Fills the question number label from a format string resource using the question's code.
     */
    private void functionality() {
        if (questions != null) {
            tvQuestionNo.setText(getString(R.string.question_place_holder, questions.getCode()));
        }
    }


        /*--Enable/Disable continue button according to condition---*/
    public void updateSurveyContinueButtonUIListener(boolean enable) {
        // Forwards only when this fragment is the activity's current fragment, so off-screen pages
        // in the pager cannot change the shared button. After onDestroyView the listener is null
        // and the call does nothing.
        if (((TakeSurveyListDesign1) getActivity()).getCurrentFragment() != null && ((TakeSurveyListDesign1) getActivity()).getCurrentFragment().equals(this)) {
            if (onUpdateSurveyContinueButtonUIListener != null) {
                onUpdateSurveyContinueButtonUIListener.onUpdateButton(enable);
            }
        }
    }


    /**
     * Used for Single Question.
     **/
    private void singleSelectQuestion(Questions singleQuestion) {
        llMultiSelection.setVisibility(View.GONE);
        llSingleSelection.setVisibility(View.VISIBLE);
        llRatingUsers.setVisibility(View.GONE);
        llOPenResponse.setVisibility(View.GONE);

        txtQuestion.setText(singleQuestion.getTitle());
        txtQuestion.setMovementMethod(new ScrollingMovementMethod());
        singleChecked.clear();
        if (surveyChoicesAdapter == null) {
            List<ChoiceItems> itemsList = new ArrayList<>();
            // A null item list yields an empty adapter rather than an exception.
            if (null != singleQuestion.getItems()) {
                itemsList.addAll(singleQuestion.getItems());
            }
            surveyChoicesAdapter = new SurveyChoicesAdapterDesign1(getActivity(),itemsList,new OnSingleSelectionItemListener (){
                @Override
                public void onSingleSelection(boolean isEnable) {
                    updateSurveyContinueButtonUIListener(isEnable);
                }
            });
            lvSingleSelect.setAdapter(surveyChoicesAdapter);

        } else {
            lvSingleSelect.setAdapter(surveyChoicesAdapter);
            surveyChoicesAdapter.notifyDataSetChanged();
        }
        // Passes the freshly cleared array to the adapter on every render.
        surveyChoicesAdapter.setChecked(singleChecked);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that button updates from a destroyed view become no-ops; onAttach is what
        // sets it again.
        onUpdateSurveyContinueButtonUIListener = null;
    }

    /**
     * Get Current Question.
     **/

    public Questions getQuestions() {
        // Null when the fragment was created without a question argument.
        return questions;
    }

    /**
     * Single callback of list item selection
     */
    public interface OnSingleSelectionItemListener {
        void onSingleSelection(boolean isEnable);
    }

    /**
     * Valid only after singleSelectQuestion has built the adapter, which happens in onCreateView
     * when a question is present. The selection comes from the adapter, not from the ListView.
     */
    public ChoiceItems getSelectedChoiceItem(){
        return surveyChoicesAdapter.getSelectedItem();
    }
}
