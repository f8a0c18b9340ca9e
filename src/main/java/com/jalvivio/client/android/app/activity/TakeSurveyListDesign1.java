/*
 * Shows a survey as a pager with one question page per question, built from the SurveyDetails and
 * Message passed in the launching intent, and then submits the collected answers. onCreate builds
 * the layout, reads the intent, fills PromotionalAdapter with a fragment chosen by each question's
 * type, and then loads fonts. The continue button moves forward one page; on the last page it
 * becomes the submit button, which gathers answers from the adapter's fragments and starts
 * SubmitSurvey on a background thread. Fragments enable or disable that button through
 * onUpdateButton, and Back steps to earlier pages before leaving the screen. The outcome of the
 * submission opens either the error screen or the success screen.
 */
package com.jalvivio.client.android.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.jalvivio.client.android.api.ChoiceItems;
import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.Questions;
import com.jalvivio.client.android.api.SelectedItem;
import com.jalvivio.client.android.api.SurveyAnswers;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.adapters.PromotionalAdapter;
import com.jalvivio.client.android.app.common.OnUpdateSurveyContinueButtonUIListener;
import com.jalvivio.client.android.app.fragments.MultiChoiceFragment;
import com.jalvivio.client.android.app.fragments.OpenResponseFragment;
import com.jalvivio.client.android.app.fragments.RatingScaleFragment;
import com.jalvivio.client.android.app.fragments.SingleChoiceFragment;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.NonScrollViewPager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views such as titleTextView, frameLayout and homeButton, the drawer, the size fields and the
 * feature flags used here are not declared in this class, so they come from DrawerActivity.
 */
public class TakeSurveyListDesign1 extends DrawerActivity implements OnUpdateSurveyContinueButtonUIListener {

	private NonScrollViewPager pager;
	private TabLayout tabLayout;
	private PromotionalAdapter promotionalAdapter;
	public SurveyDetails surveyDetails;
	private Message surveyMessage;
	private Button btnContinue;
	private Typeface primaryTypeface,secondaryTypeface,headerTypeFace;
	/**
	 * Matched with equals against each question's type string, so the match is exact and
	 * case-sensitive.
	 */
	private static final String SINGLE_SELECT = "SINGLE_SELECT", MULTI_SELECT = "MULTI_SELECT", OPEN_RESPONSE = "OPEN_RESPONSE", SCALE = "SCALE";
	SparseBooleanArray checked,singleChecked,multiChecked;
	private ProgressDialog mProgressDialog;
	AsyncTask<?, ?, ?> mTask = null;
	int questionCount = 0,questionSize;
	int singleListSelectedPosition = -1;
	int mCurrentRatingProgress = 0, tagPos = 0;
	View view;
	/**
	 * Kept only to test that each font asset can be opened before a Typeface is built from it.
	 */
	InputStream headerFontStream,primaryFontStream,secondaryFontStream;
	String fromScreen;
	String pos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initializeUISetUp must run before checkFontStyle, because setPrimaryFont uses
		// btnContinue, which is assigned during setup.
		super.onCreate(savedInstanceState);
		initializeUISetUp();
		checkFontStyle();
		}

	private void findIntentValue(){
		if(getIntent() != null){
			// These extras replace the empty SurveyDetails and Message created just before this
			// method is called.
			surveyDetails = (SurveyDetails) getIntent().getSerializableExtra("surveyDetails");
			surveyMessage = (Message) getIntent().getSerializableExtra("surveyMessage");
			fromScreen=getIntent().getStringExtra("screen");
		}
	}
	

	/**
	 * This method is to declare all UI view objects.
	 */
	private void initializeUISetUp() {
		// Inflated with no parent, then inserted at index 0 of the inherited frameLayout.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.survey_view_pager_layout, null, false);

		Intent myIntent = getIntent();
		if (myIntent.getStringExtra("title") != null) {
			titleTextView.setText(myIntent.getStringExtra("title"));
		} else {
			titleTextView.setText(getResources().getString(R.string.survey_page_title_design1));
		}
		pager = view.findViewById(R.id.pager);
		tabLayout = view.findViewById(R.id.tablayout);
		frameLayout.addView(view, 0);
		btn_drawerIcon.setVisibility(View.GONE);
		// The drawer is locked closed and its icon hidden, so the user leaves this screen only
		// through the home button or Back.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		homeButton.setVisibility(View.VISIBLE);
		if(getActionBar()!=null) {
			getActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.transparent_color)));
		}
		homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the inherited currentPosition to -1 before navigating to the home screen.
                currentPosition = -1;
                AppUtil.navigateHomeScreen(TakeSurveyListDesign1.this);
            }
        });
		btnContinue = view.findViewById(R.id.surveyContinueButton);
		surveyDetails = new SurveyDetails();
		surveyMessage = new Message();
		singleChecked = new SparseBooleanArray();
		// The intent must be read before the adapter is built, since updatePagerAdapterUI creates
		// its pages from surveyDetails.
		findIntentValue();
		updatePagerAdapterUI();
		// setupWithViewPager creates one tab per adapter page, so it must follow the adapter
		// setup; addTabMargin then needs those tab views to exist.
		tabLayout.setupWithViewPager(pager);
		addTabMargin();
		// With a single question, the tab strip serves no purpose and is hidden.
		if (surveyDetails.getQuestions().size() == 1) {
			tabLayout.setVisibility(View.GONE);
		}
		updateSaveButtonText();
		// The tab views are the children of TabLayout's first child. A touch listener that returns
		// true consumes every touch, so tapping a tab cannot jump pages; pages change only through
		// the button and Back.
		LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					//return true to disable tabs
					return true;
				}
			});
		}
		btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//Submit Survey  event tracking
				if(btnContinue.getText().toString().equalsIgnoreCase(getString(R.string.submit_button))) {
					setEventTracking(getResources().getString(R.string.Submit_survey_action), btnContinue.getText().toString());
					findSurveyQuestionList();
				} else
					showNextPage();
			}
		});

		// Margins scale with the inherited screen size. For example, a width of 1080 gives 16 and
		// a height of 1920 gives 17.
		int setMarginDynamicallyHor_5 = (int) (width * .0153);
		int setMarginDynamicallyVer_5 = (int) (height * .0089);

		// When the tabs are hidden, the pager is pushed down by 14 vertical units instead. With a
		// height of 1920, that is 17 × 14 = 238 px.
		if (tabLayout.getVisibility() == View.GONE) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();
			params.setMargins(0, setMarginDynamicallyVer_5 * 14, 0, 0);
			pager.setLayoutParams(params);
		}
		//Tablayout margin
		RelativeLayout.LayoutParams tabParams = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
		// With a 1080×1920 screen, this gives margins of 80 on the left and right, 204 on top and
		// 34 on the bottom.
		tabParams.setMargins(setMarginDynamicallyHor_5 * 5, setMarginDynamicallyVer_5 * 12, setMarginDynamicallyHor_5 * 5, setMarginDynamicallyVer_5 * 2);
		tabLayout.setLayoutParams(tabParams);
	}

	public void setEventTracking(String category, String label){
		// A null category or label is replaced with a fixed default before the event is sent. The
		// value 4 is passed through unchanged.
		if (category==null)
			category="clicked";
		if(label==null)
			label="label";

		AppUtil.setGoogleAnalyticsEventTracking(TakeSurveyListDesign1.this, 4, category, label);
	}

	/**
	 * Loads the header, primary and secondary fonts from the assets
	 */
	private void checkFontStyle() {
		String headerTypeFaceString = getString(R.string.header_font);
		String primaryTypeFaceString = getString(R.string.primary_font);
		String secondaryTypeFaceString = getString(R.string.secondary_font);
		AssetManager am = getResources().getAssets();
		// An empty font name skips that font entirely, leaving its Typeface null.
		if (!TextUtils.isEmpty(primaryTypeFaceString)) {
			try {
				// If the asset is missing, open throws. The catch leaves primaryTypeface null, and
				// setPrimaryFont is not called.
				primaryFontStream = am.open(primaryTypeFaceString);
				if(primaryFontStream!=null){
					primaryTypeface = Typeface.createFromAsset(getAssets(), primaryTypeFaceString);
					setPrimaryFont();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(secondaryTypeFaceString)) {
			try {
				secondaryFontStream = am.open(secondaryTypeFaceString);
				if(secondaryFontStream!=null){
					secondaryTypeface = Typeface.createFromAsset(getAssets(), secondaryTypeFaceString);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The header font is loaded only when the inherited isOloEnabled flag is set.
		if(isOloEnabled && !TextUtils.isEmpty(headerTypeFaceString)){
			try {
				headerFontStream = am.open(headerTypeFaceString);
				if(headerFontStream!=null)
					headerTypeFace = Typeface.createFromAsset(getAssets(), headerTypeFaceString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Applies the primary typeface to the title and the continue button
	 */
	private void setPrimaryFont() {
		if(isOloEnabled) {
			titleTextView.setTypeface(headerTypeFace);
		} else {
			titleTextView.setTypeface(primaryTypeface);
		}
		titleTextView.setTypeface(primaryTypeface);
		btnContinue.setTypeface(primaryTypeface);
	}
	/*
	 * If it is the last page of the activity then the button will become as 'Submit'
	 * If it is not the last page of the activity then the button will become as 'Continue'
	 * */
	private void updateSaveButtonText() {
		if (surveyDetails != null && surveyDetails.getQuestions() != null) {
			// Shows Continue unless the current page is the last one or the survey has exactly one
			// question. With 5 questions, pages 0–3 show Continue and page 4 shows Submit. Nothing
			// changes when the details or the question list is null.
			if (pager.getCurrentItem() != surveyDetails.getQuestions().size() - 1 && surveyDetails.getQuestions().size() != 1) {
				btnContinue.setText(getString(R.string.continue_survey_text));
			} else {
				btnContinue.setText(getString(R.string.submit_button));
			}
		}
	}

	/*
	 * Moves to the next question page
	 */
	private void showNextPage() {
		pager.setCurrentItem(pager.getCurrentItem() + 1, true);
		// The label is refreshed after the page change because it is derived from getCurrentItem.
		updateSaveButtonText();
	}

	/*
	 * According to the fragment types we are sending the data to backend
	 * */
	private void findSurveyQuestionList() {
		// Builds one SurveyAnswers per fragment, in adapter order. Single-choice, multi-choice and
		// open-response pages without an answer are skipped with continue.
		List<SurveyAnswers> surveyAnswers = new ArrayList<SurveyAnswers>();
		for (Fragment surveyFragment : promotionalAdapter.getAllFragment()) {
			SurveyAnswers surveyModel = new SurveyAnswers();
			if (surveyFragment instanceof SingleChoiceFragment) {
				List<SelectedItem> selectedList = new ArrayList<SelectedItem>();
				SingleChoiceFragment singleChoiceFragment = (SingleChoiceFragment) surveyFragment;
				Questions question = singleChoiceFragment.getQuestions();
				ChoiceItems singleChoiceItem = singleChoiceFragment.getSelectedChoiceItem();
				if (question != null && singleChoiceItem != null) {
					// When the question allows N/A and "N/A" is the chosen value, the answer is
					// marked not applicable, and its selected items are never set.
					if (question.isNotApplicableAllowed() && singleChoiceItem.getValue().equals("N/A")) {
						surveyModel.setNotApplicable(true);
					} else {
						SelectedItem selectedModel = new SelectedItem();
						selectedModel.setCode(singleChoiceItem.getCode());
						selectedModel.setValue(singleChoiceItem.getValue());
						selectedModel.setLabel(singleChoiceItem.getLabel());
						selectedList.add(selectedModel);
					}
					surveyModel.setQuestionCode(question.getCode());
					if (!surveyModel.isNotApplicable()) {
						surveyModel.setSelectedItems(selectedList);
					}
				} else {
					continue;
				}
			} else if (surveyFragment instanceof MultiChoiceFragment) {
				List<SelectedItem> selectedList = new ArrayList<SelectedItem>();
				MultiChoiceFragment multiChoiceFragment = (MultiChoiceFragment) surveyFragment;
				List<ChoiceItems> multipsleChoiceItems = multiChoiceFragment.getSelectedItem();
				Questions question = multiChoiceFragment.getQuestions();
				// A multi-choice answer needs at least one selection. Each selected choice is
				// copied with its code, value and label.
				if (question != null && multipsleChoiceItems != null && !multipsleChoiceItems.isEmpty()) {
					for (int i = 0; i < multipsleChoiceItems.size(); i++) {
						ChoiceItems singleChoiceItem = multipsleChoiceItems.get(i);
						SelectedItem selectedModel = new SelectedItem();
						selectedModel.setCode(singleChoiceItem.getCode());
						selectedModel.setValue(singleChoiceItem.getValue());
						selectedModel.setLabel(singleChoiceItem.getLabel());
						selectedList.add(selectedModel);
					}
					surveyModel.setQuestionCode(question.getCode());
					surveyModel.setSelectedItems(selectedList);
				} else {
					continue;
				}
			} else if (surveyFragment instanceof OpenResponseFragment) {
				OpenResponseFragment openResponseFragment = (OpenResponseFragment) surveyFragment;
				Questions question = openResponseFragment.getQuestions();
				String enteredText = openResponseFragment.getOpenResponseString();
				// Open-response text that is null or empty counts as no answer.
				if (question != null && !TextUtils.isEmpty(enteredText)) {
					surveyModel.setQuestionCode(question.getCode());
					surveyModel.setText(enteredText);
				} else {
					continue;
				}
			} else if (surveyFragment instanceof RatingScaleFragment) {
				// Rating pages have no skip branch, so every rating fragment adds an entry, even
				// one with an empty selection list.
				RatingScaleFragment ratingFragment = (RatingScaleFragment) surveyFragment;
				Questions question = ratingFragment.getQuestions();
				float ratingSeekValue = ratingFragment.getRatingValue();
				surveyModel.setQuestionCode(question.getCode());
				List<SelectedItem> selectedList = new ArrayList<SelectedItem>();
				if (question.isNotApplicableAllowed()) {
					surveyModel.setNotApplicable(true);
				} else {
					// Picks the item whose value equals the rounded rating. A rating of 3.6 rounds
					// to 4 and matches the item valued "4". If no item matches, the list stays
					// empty.
					for (int i = 0; i < question.getItems().size(); i++) {
						ChoiceItems scaleChoiceItem = question.getItems().get(i);
						SelectedItem selectedModel = new SelectedItem();
						if (scaleChoiceItem.getValue().equals(String.valueOf(Math.round(ratingSeekValue)))) {
							selectedModel.setCode(scaleChoiceItem.getCode());
							selectedModel.setValue(scaleChoiceItem.getValue());
							selectedList.add(selectedModel);
						}
					}
				}
				surveyModel.setSelectedItems(selectedList);
			}
			surveyAnswers.add(surveyModel);
		}
		// If no entry was collected, tapping Submit does nothing.
		if (!surveyAnswers.isEmpty()) {
			// THREAD_POOL_EXECUTOR runs the task in parallel rather than queuing it behind other
			// AsyncTasks on the serial executor.
			new SubmitSurvey(surveyAnswers).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	//set margin between tabs.
	private void addTabMargin() {
		// Gives each tab view a 10 px right margin and requests a new layout so the margin takes
		// effect.
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
			p.setMargins(0, 0,  10, 0);
			tab.requestLayout();
		}
	}
	/*
	 * This is for updating pager viewpager corresponding fragments types.
	 * Each fragment type has its own layout.
	 * */
	private void updatePagerAdapterUI() {
		// Adds one page per question whose type matches one of the four constants. A question of
		// any other type gets no page. Each fragment receives the whole survey, the message, its
		// own question and the screen size.
		if (surveyDetails != null && surveyDetails.getQuestions() != null) {
			promotionalAdapter = new PromotionalAdapter(getSupportFragmentManager(), this);
			for (Questions question : surveyDetails.getQuestions()) {
				String questionTypeString = question.getQuestionType();
				if (questionTypeString.equals(SINGLE_SELECT)) {
					promotionalAdapter.addFragment(SingleChoiceFragment.newInstance(surveyDetails, surveyMessage, question, width, height), "");
				} else if (questionTypeString.equals(MULTI_SELECT)) {
					promotionalAdapter.addFragment(MultiChoiceFragment.newInstance(surveyDetails, surveyMessage, question, width, height), "");
				} else if (questionTypeString.equals(OPEN_RESPONSE)) {
					promotionalAdapter.addFragment(OpenResponseFragment.newInstance(surveyDetails, surveyMessage, question, width, height), "");
				} else if (questionTypeString.equals(SCALE)) {
					promotionalAdapter.addFragment(RatingScaleFragment.newInstance(surveyDetails, surveyMessage, question, width, height), "");
				}
			}
			// The adapter is attached only after all fragments have been added to it.
			pager.setAdapter(promotionalAdapter);
		}
	}

	/**
	 * Return active fragment in pager adapter based on selected position
	 *
	 */
	public Fragment getCurrentFragment() {
		// Returns the adapter's fragment at the pager's current index.
		return promotionalAdapter.getItem(pager.getCurrentItem());
	}

	@Override
	public void onBackPressed() {
		// On the first page, Back leaves the activity; on any later page, it steps back one page
		// and refreshes the button label.
		if (pager.getCurrentItem() == 0) {
			// If the user is currently looking at the first step, allow the system to handle the
			// Back button. This calls finish() on this activity and pops the back stack.
			super.onBackPressed();
		} else {
			// Otherwise, select the previous step.
			pager.setCurrentItem(pager.getCurrentItem() - 1);
			updateSaveButtonText();
		}
		// Runs on every Back press, including the one that leaves, so the message code is always
		// stored under "surveyMessageCode".
		AppUtil.saveStringToPrefs(getApplicationContext(), "surveyMessageCode", String.valueOf(surveyMessage.getCode()));
	}

	@Override
	public void onUpdateButton(boolean isenabled) {
		// Called by the question fragments to enable the continue button only when their page
		// allows moving on.
		btnContinue.setEnabled(isenabled);
	}

	/*Submit the survey questions and answers from activity to backend  */
	private class SubmitSurvey extends AsyncTask<Void, Void, Object> {
		JSONObject response = null;
		private List<SurveyAnswers> surveyAnswers;

		public SubmitSurvey(List<SurveyAnswers> surveyAnswers) {
			this.surveyAnswers = surveyAnswers;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// When offline, it shows a toast and cancels. Cancelling in onPreExecute means
			// doInBackground does not run, and the task ends through onCancelled instead of
			// onPostExecute.
			if (!AppUtil.isConnected(TakeSurveyListDesign1.this)) {
				AppUtil.showToast(TakeSurveyListDesign1.this, getResources().getString(R.string.not_connected), true);
				cancel(true);
			} else {
				// The gif dialog is used when both inherited flags are set. Otherwise, a new
				// progress dialog that cannot be cancelled is created.
				if (newDesignEnabled && isgifavailable) {
					gifDialog.show();
				} else {
					mProgressDialog = new ProgressDialog(TakeSurveyListDesign1.this);
					mProgressDialog.setTitle("Please Wait");
					mProgressDialog.setMessage("Loading...");
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mTask = null;
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else {
				// The null check covers the offline path, where cancel runs before any progress
				// dialog has been created.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}
		}

		@Override
		protected Object doInBackground(Void... params) {
			// Returns either the JSON response or the caught exception, so onPostExecute can
			// choose its screen by the result's type. A PxException is returned without its stack
			// trace being printed.
			Object result = null;
			try {
				response = AppUtil.sPxAPI.submitSurvey(getApplicationContext(), String.valueOf(surveyDetails.getCode()), surveyAnswers);
				result = response;
			} catch (JSONException e) {
				e.printStackTrace();
				result = e;
			} catch (PxException e) {
				result = e;
			} catch (Exception e) {
				e.printStackTrace();
				result = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			mTask = null;
			// Dismisses the same dialog that onPreExecute chose under the same two flags.
			if (newDesignEnabled && isgifavailable) {
				gifDialog.dismiss();
			} else {
				mProgressDialog.dismiss();
			}

			// Any returned exception leads to the error screen. Every other result, including null,
			// leads to the success screen.
			if (result instanceof Exception) {
				Intent intent = new Intent(TakeSurveyListDesign1.this, SurveyErrorDesign1.class);
				intent.putExtra("surveyTitle", surveyDetails.getTitle());
				startActivity(intent);
			} else {
				// Uses the inherited screenHeight. For example, 1920 × .0089 truncates to 17,
				// which is passed as the top and bottom spacing.
				int setMarginDynamicallyVer_5 = (int) (screenHeight * .0089);
				Intent intent = new Intent(TakeSurveyListDesign1.this, ReferFriendSuccessScreen.class);
				intent.putExtra("screenwidth", screenWidth);
				intent.putExtra("topbottomspace", setMarginDynamicallyVer_5);
				intent.putExtra("screen", "survey");
				// putExtra with the same key replaces the earlier value, so the success screen
				// receives fromScreen under "screen".
				intent.putExtra("screen",fromScreen);
				startActivity(intent);
			}
		}
	}

}
