/*
 * Walks the user through a survey one question at a time, then uploads all answers in one
 * background request. The survey and a message object arrive as intent extras.
 * surveyQuestionDetails shows the question at index questionCount, using the panel for its type
 * (single select, multi select, open response or scale), and then advances the counter, so the
 * question on screen is the one at questionCount - 1. Each tap on the Next/Submit button turns the
 * on-screen input into a SurveyAnswers entry appended to surveyList and then calls
 * surveyQuestionDetails again. Once the counter reaches the question total, that call starts
 * SubmitSurvey, which opens SurveyError on failure and closes the screen otherwise. Leaving
 * through the close icon or back instead stores the message code in preferences and sends nothing.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvivio.client.android.api.ChoiceItems;
import com.jalvivio.client.android.api.Message;
import com.jalvivio.client.android.api.Questions;
import com.jalvivio.client.android.api.SelectedItem;
import com.jalvivio.client.android.api.SurveyAnswers;
import com.jalvivio.client.android.api.SurveyDetails;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the lists of survey questions linked with a particular survey, one question at a time.
 */
public class TakeSurvey extends Activity implements GestureDetector.OnGestureListener {
	/**
	 * Survey being taken, read by index at every step; the intent extra replaces the empty object
	 * created at the start of onCreate.
	 */
	private SurveyDetails surveyDetails;
	private Button btnSubmit;
	private ListView lvSingleSelect;
	SurveyChoicesAdapter adapter;

	private ImageView imgClose;
	/**
	 * Answers in the order the user confirmed them. A single-select question with nothing picked
	 * adds no entry, while the other handled types add one each time; SubmitSurvey sends the whole
	 * list.
	 */
	List<SurveyAnswers> surveyList;
	TextView txtCount;
	TextView txtQuestion;
	TextView txtTotalCount;
	/**
	 * Index of the next question to show. onCreate shows question 0 and leaves this at 1, so the
	 * button handler and list listeners read the current question at questionCount - 1; reaching
	 * questionSize triggers the upload.
	 */
	int questionCount = 0;
	Context context;
	RelativeLayout rlSingleSelect, rlOpenResponse, rlMultiSelect, rlRatingScale;
	ListView lvMultiSelect;
	TextView txtMultiSelectInst;
	SparseBooleanArray multiChecked;
	SurveyMultiChoicesAdapter multiChoiceAdapter;
	EditText etOpenResponse;
	/**
	 * checked mirrors the multi-select ListView's checked positions, where true means ticked, and
	 * drives SurveyMultiChoicesAdapter; singleChecked is the per-row state read by
	 * SurveyChoicesAdapter, whose getView states its sense.
	 */
	SparseBooleanArray checked, singleChecked;
	
	SeekArc mSeekArc;
	TextView mSeekArcProgress, mSeekArcLabel;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	
	/**
	 * Values of the current scale question's items, indexed by arc position; scaleValues[progress]
	 * is both the text shown under the arc and what the button handler matches against item
	 * values.
	 */
	private String[] scaleValues;
	/**
	 * Last progress the arc reported; when the scale question allows N/A, 0 here is recorded as
	 * not applicable.
	 */
	int mCurrentRatingProgress = 0;
	/**
	 * -1 means no choice picked; the button handler records a single-select answer only when this
	 * is 0 or more and then resets it to -1.
	 */
	int singleListSelectedPosition=-1;
	/**
	 * The arc positions whose labels come from the last and the first rated item; with N/A allowed
	 * the first rated item is index 1, not 0.
	 */
	int maxProgressIndex;
	int minProgressIndex;
	String minLabel;
	String maxLabel;
	private Message surveyMessage;

	boolean isScaleNotApplicableAllowed;

	/**
	 * Question total, cached once in onCreate and compared against questionCount to decide between
	 * showing a question and uploading.
	 */
	int questionSize;

	/** Class to track the async task execution*/
	AsyncTask<?, ?, ?> mTask = null;
	/** The Progressdialog for this activity */
	private ProgressDialog mProgressDialog;

	/**
	 * Cleared when the arc reaches its maximum with no max label; while false, each Next tap
	 * resets the arc's start angle, color and progress before recording.
	 */
	boolean boolValue=true;

	/** Set once every answer has been recorded and the first upload has started */
	boolean lastAnswerRecorded = false;
	
	Dialog gifDialog;
	/**
	 * Together with isgifavailable this picks gifDialog or a ProgressDialog for the upload; every
	 * SubmitSurvey callback tests the same pair, so the dialog that is shown is the one dismissed.
	 */
	boolean newDesignEnabled;
	boolean isgifavailable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_takesurvey);
		surveyDetails = new SurveyDetails();
		surveyList = new ArrayList<SurveyAnswers>();
		surveyMessage = new Message();

		//Initializing views
		txtCount = (TextView) findViewById(R.id.textCount);
		txtQuestion = (TextView) findViewById(R.id.txtQuestion);
		txtTotalCount = (TextView) findViewById(R.id.txtTotalCount);
		btnSubmit = (Button) findViewById(R.id.butNext);
		imgClose = (ImageView) findViewById(R.id.imgClose);
		txtMultiSelectInst = (TextView) findViewById(R.id.txtMultiSelectInst);
		rlRatingScale=(RelativeLayout)findViewById(R.id.rlRatingScale);
		// The answer panels and their lists are looked up inside the controls container rather
		// than the whole layout.
		View controlsView=(View)findViewById(R.id.controls);
		
		lvSingleSelect = (ListView) controlsView.findViewById(R.id.lvSingleSelect);
		lvSingleSelect.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

		rlOpenResponse = (RelativeLayout) controlsView.findViewById(R.id.rlOpenResponse);
		etOpenResponse = (EditText) controlsView.findViewById(R.id.etOpenResponse);
		rlSingleSelect = (RelativeLayout) controlsView.findViewById(R.id.rlSingleSelect);
		rlMultiSelect = (RelativeLayout) controlsView.findViewById(R.id.rlMultiSelect);
		lvMultiSelect = (ListView) controlsView.findViewById(R.id.lvMultiSelect);

		//Rating scale view initialization
		mSeekArc = (SeekArc) findViewById(R.id.seekArc);
		mSeekArcLabel=(TextView)findViewById(R.id.seekArcLabel);
		
		// A missing surveyDetails extra would make the question count lookup below fail, so
		// callers must supply both extras.
		surveyDetails = (SurveyDetails) getIntent().getExtras()
				.get("surveyDetails");
		surveyMessage = (Message) getIntent().getExtras()
				.get("surveyMessage");

		
		
		mSeekArcProgress = ((TextView) findViewById(R.id.seekArcProgress));
		
		// Thicker arc on API levels above LOLLIPOP_MR1 (21 versus 14).
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1) {
			mSeekArc.setArcWidth(21);
		} else {
			mSeekArc.setArcWidth(14);
		}
		mSeekArc.setArcColor(Color.WHITE);
		mSeekArc.bringToFront();
		mSeekArc.setDuplicateParentStateEnabled(false);
		// The detector dispatches to MyGestureDetectors, not to the activity's own
		// OnGestureListener methods.
		gestureDetector=new GestureDetector(this,new MyGestureDetectors());
		gestureListener=new View.OnTouchListener(){
			public boolean onTouch(View v,MotionEvent event){
				return gestureDetector.onTouchEvent(event);
			}
		};
		// Every touch goes to the gesture detector, but returning false leaves the SeekArc free to
		// handle the touch itself.
		mSeekArc.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return false;
			}
		});
		isgifavailable = AppUtil.isGifAvaialble(TakeSurvey.this);
		newDesignEnabled = getResources().getBoolean(R.bool.is_design1_enabled);
		// Built once here and reused by each upload attempt.
		gifDialog = AppUtil.showValidSelectionDialog(TakeSurvey.this);


		//SeekArc change listener
		mSeekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {
			}

			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {
			}

			//Capturing the selected rating progress
			@Override
			public void onProgressChanged(SeekArc seekArc, int progress,
										  boolean fromUser) {
				mCurrentRatingProgress = progress;
				// The minimum label shows only at minProgressIndex when that value is not N/A, the
				// maximum label at maxProgressIndex, and any other position clears it. Example: 5
				// items with N/A allowed give min 1 and max 4; progress 0 shows the N/A value with
				// an empty label.
				mSeekArcProgress.setText(scaleValues[mCurrentRatingProgress]);

				//If min progress is the default value and not N/A
				if(progress == minProgressIndex && !scaleValues[mCurrentRatingProgress].equals("N/A")){
					//If min progress cotains any custom label
					if(minLabel!=null){
						mSeekArcLabel.setText(minLabel);
					}
					else
						mSeekArcLabel.setText("");
				}
				//If max progress
				else if(progress == maxProgressIndex){
					//If max progress cotains any custom label
					if(maxLabel!=null)
						mSeekArcLabel.setText(maxLabel);
					else {boolValue=false;
						mSeekArcLabel.setText("");}
				}
				else
					mSeekArcLabel.setText("");
			}
		});

		lvMultiSelect.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		// questionSize and singleChecked must exist before surveyQuestionDetails runs, since it
		// compares against the former and a single-select first question clears the latter.
		questionSize = surveyDetails.getQuestions().size();
		singleChecked=new SparseBooleanArray();
		// Shows question 0 and moves questionCount to 1.
		surveyQuestionDetails();
		lvSingleSelect.setOnItemClickListener(new SingleChoiceClickListener());
		checked = new SparseBooleanArray();
		lvMultiSelect
				.setOnItemClickListener(new MultipleChoiceClickListener());
		// Paired with the 1-based txtCount this reads, for example, "2 of 5".
		txtTotalCount.setText(" of "+surveyDetails.getQuestions().size());

		//Closing the TakeSurvey screen
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Leaves without sending any answers; only the message code is saved, the same as
				// onBackPressed.
				finish();
				AppUtil.saveStringToPrefs(getApplicationContext(),
						"surveyMessageCode",
						String.valueOf(surveyMessage.getCode()));
			}
		});


		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// A non-null mTask means an upload is running, so taps are ignored and a second
				// submission cannot start.
				if (mTask != null) {
					return;
				}
				// After the final answer is recorded, further taps only retry the upload:
				// surveyQuestionDetails sees questionCount == questionSize and starts a new
				// SubmitSurvey with the same surveyList, appending nothing.
				if (lastAnswerRecorded) {
					surveyQuestionDetails();
					return;
				}
				
				/*
				 * After clicking on the next button, the scrollbar in the question text 
				 * will scroll to the first position
				 */
				txtQuestion.setScrollX(0);
				txtQuestion.setScrollY(0);
					mSeekArcLabel.setText("");

					if(!boolValue){
						mSeekArc.setStartAngle(0);
						mSeekArc.setArcColor(Color.WHITE);
						mSeekArc.setProgress(0);
					}

				// Hides the keyboard that an open-response question may have left open before the
				// next panel appears.
				AppUtil.hideKeyboard(getCurrentFocus(),getApplicationContext());
				// Every branch reads the question at questionCount - 1, the one still on screen,
				// because surveyQuestionDetails advanced the counter when it showed it.
				if (surveyDetails.getQuestions().get(questionCount - 1)
						.getQuestionType().equals("MULTI_SELECT")) {
					SurveyAnswers oAnswers = new SurveyAnswers();
					int len = lvMultiSelect.getCount();
					// Reads the ListView's own checked positions rather than the checked field;
					// unchecked positions are skipped, and with none ticked the answer carries an
					// empty item list.
					SparseBooleanArray checked = lvMultiSelect
							.getCheckedItemPositions();
					List<SelectedItem> items=new ArrayList<SelectedItem>();

					for (int i = 0; i < len; i++) {
						SelectedItem oItems = new SelectedItem();
						if (checked.get(i)) {
							oItems.setCode(surveyDetails.getQuestions()
									.get(questionCount - 1).getItems()
									.get(i).getCode());
							oItems.setValue(surveyDetails.getQuestions()
									.get(questionCount - 1).getItems()
									.get(i).getValue());
							oItems.setLabel(surveyDetails.getQuestions()
									.get(questionCount - 1).getItems()
									.get(i).getLabel());
							items.add(oItems);
						}
					}
					oAnswers.setQuestionCode(surveyDetails.getQuestions()
							.get(questionCount - 1).getCode());
					oAnswers.setSelectedItems(items);

					// Added even when no item is ticked, which only happens for a question that is
					// not required.
					surveyList.add(oAnswers);

				} 
				else if (surveyDetails.getQuestions().get(questionCount - 1)
						.getQuestionType().equals("SINGLE_SELECT")) {

					SurveyAnswers oAnswers = new SurveyAnswers();
					List<SelectedItem> items=new ArrayList<SelectedItem>();
					int pos=singleListSelectedPosition;
					// With nothing picked no entry is added for this question at all.
					if(pos>=0){
						// Picking the N/A item on a question that allows it records only the
						// not-applicable flag, with no selected items.
						if(surveyDetails.getQuestions().get(questionCount - 1).isNotApplicableAllowed()
								&& surveyDetails.getQuestions().
								get(questionCount - 1).getItems().get(singleListSelectedPosition).getValue().equals("N/A")) {

							oAnswers.setNotApplicable(true);

						}else{
							SelectedItem oItems = new SelectedItem();

							oItems.setCode(surveyDetails.getQuestions()
									.get(questionCount - 1).getItems()
									.get(singleListSelectedPosition)
									.getCode());
							oItems.setValue(surveyDetails.getQuestions()
									.get(questionCount - 1).getItems()
									.get(singleListSelectedPosition)
									.getValue());
							oItems.setLabel(surveyDetails.getQuestions()
									.get(questionCount - 1).getItems()
									.get(singleListSelectedPosition)
									.getLabel());
							items.add(oItems);
						}
						oAnswers.setQuestionCode(surveyDetails.getQuestions()
								.get(questionCount - 1).getCode());
						if(!oAnswers.isNotApplicable())
							oAnswers.setSelectedItems(items);

						surveyList.add(oAnswers);
						// Reset so the next single-select question starts with no choice.
						singleListSelectedPosition=-1;
					}
					
					
				} else if (surveyDetails.getQuestions().get(questionCount - 1)
						.getQuestionType().equals("OPEN_RESPONSE")) {
					SurveyAnswers oAnswers = new SurveyAnswers();

					oAnswers.setQuestionCode(surveyDetails.getQuestions()
							.get(questionCount - 1).getCode());
					// The raw text is stored, blank included for an optional question.
					oAnswers.setText(etOpenResponse.getText().toString());
					surveyList.add(oAnswers);
					// Clearing fires the TextWatcher while questionCount still points at this
					// question; checkQuestionValidation, reached next through
					// surveyQuestionDetails, then sets the button for the following question, so
					// its state wins.
					etOpenResponse.setText("");
				} else if (surveyDetails.getQuestions().get(questionCount - 1)
						.getQuestionType().equals("SCALE")) {

					SurveyAnswers oAnswers = new SurveyAnswers();
					oAnswers.setQuestionCode(surveyDetails.getQuestions()
							.get(questionCount - 1).getCode());

					List<SelectedItem> items=new ArrayList<SelectedItem>();

					// Arc position 0 is the N/A item when N/A is allowed (see
					// ratingScaleQuestion), so it becomes not applicable; otherwise the item whose
					// value equals the shown scale value is selected, with code and value but no
					// label.
					if(surveyDetails.getQuestions()
							.get(questionCount - 1).isNotApplicableAllowed()
							&& mCurrentRatingProgress == 0){
						oAnswers.setNotApplicable(true);
					}
					else{

						for(int i=0;i<surveyDetails.getQuestions().get(questionCount - 1).getItems().size();i++){
							SelectedItem oItems = new SelectedItem();

							if(surveyDetails.getQuestions()
									.get(questionCount - 1).getItems().get(i).getValue().equals(
									scaleValues[mCurrentRatingProgress])){

								oItems.setCode(surveyDetails.getQuestions()
										.get(questionCount - 1).getItems()
										.get(i).getCode());
								oItems.setValue(surveyDetails.getQuestions()
										.get(questionCount - 1).getItems()
										.get(i).getValue());
								// Returns the arc to its start for the next scale question.
								mSeekArc.setProgress(0);
								items.add(oItems);
							}
						}
					}
					// Called in the not-applicable case too, with an empty list.
					oAnswers.setSelectedItems(items);
					surveyList.add(oAnswers);

				}

				surveyQuestionDetails();

			}
		});

		etOpenResponse.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-blank text enables the button; blank text disables it only for a required
				// question. Example: typing only spaces into a required answer keeps it disabled,
				// since trim() leaves length 0.
				if (s.toString().trim().length() > 0) {
					btnSubmit.setEnabled(true);
					btnSubmit.setBackgroundColor(getResources().getColor(R.color.titlebar_background_color1));
					btnSubmit.setTextColor(getResources().getColor(R.color.titlebar_text_color));
				}
				else if(surveyDetails.getQuestions().get(questionCount - 1)
						.isRequired()){
					btnSubmit.setEnabled(false);
					btnSubmit.setBackgroundColor(getResources().getColor(R.color.disable_button_color));
					btnSubmit.setTextColor(getResources().getColor(R.color.titlebar_text_color));
				}
				else{
					btnSubmit.setEnabled(true);
					btnSubmit.setBackgroundColor(getResources().getColor(R.color.titlebar_background_color1));
					btnSubmit.setTextColor(getResources().getColor(R.color.titlebar_text_color));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

		});
	}

	/**
	 * Function to get each question items from the SurveyDetails by Question position,
	 * submitting the answers once all questions are shown
	 */
	private void surveyQuestionDetails() {
		// With zero questions the else branch sees 0 == 0 and starts the upload with an empty
		// answer list during onCreate.
		if (questionSize > 0 && questionCount < questionSize) {
			// Label and button state are set before the type method runs, so a type method such as
			// ratingScaleQuestion can override them.
			checkQuestionValidation(questionCount);
			String strQuestionTypeStr = surveyDetails.getQuestions()
					.get(questionCount).getQuestionType();
			if (strQuestionTypeStr.equals("SINGLE_SELECT")) {
				singleSelectQuestion(questionCount);
			} else if (strQuestionTypeStr
					.equals("MULTI_SELECT")) {
				multiSelectQuestion(questionCount);
			} else if (strQuestionTypeStr
					.equals("OPEN_RESPONSE")) {
				openResponseQuestion(questionCount);
			} else if (strQuestionTypeStr
					.equals("SCALE")) {
				ratingScaleQuestion(questionCount);
			}
			// The counter advances after showing; a type string matching none of the four changes
			// no panel but still advances it.
			questionCount++;
		} else {
			if (questionCount == questionSize) {
				// Set before execute so later taps go to the retry path instead of recording
				// another answer.
				lastAnswerRecorded = true;
				mTask = new SubmitSurvey().execute();
			}

		}
	}

	/**
	 * Question with List of SingleSelect choices
	 * 
	 * @param iPosition
	 *            Position of question shown
	 */
	private void singleSelectQuestion(int iPosition) {
		RelativeLayout rlQuestions = (RelativeLayout) findViewById(R.id.rlQuestions);
		// Question area height in pixels; the multi-select layout uses 200 to make room for its
		// option header and instructions.
		rlQuestions.getLayoutParams().height = 280;
		((RelativeLayout) findViewById(R.id.multiOptionLayout)).setVisibility(View.GONE);
		rlRatingScale.setVisibility(View.GONE);
		rlMultiSelect.setVisibility(View.GONE);
		rlSingleSelect.setVisibility(View.VISIBLE);
		rlOpenResponse.setVisibility(View.GONE);
		txtMultiSelectInst.setVisibility(View.GONE);
		txtQuestion.setText(surveyDetails.getQuestions().get(iPosition)
				.getTitle());
		txtQuestion.setMovementMethod(new ScrollingMovementMethod());
		// After clear(), get(i, false) is false, so both branches store true and every row starts
		// unselected. Example: 3 choices give {0:true, 1:true, 2:true}.
		singleChecked.clear();
		for(int i=0;i<surveyDetails.getQuestions().get(iPosition).getItems().size();i++){
			String strChoice=surveyDetails.getQuestions().get(iPosition).getItems().get(i).getValue();
			if(singleChecked.get(i, false)){
				singleChecked.put(i, !singleChecked.get(i, false));
			}else{
				singleChecked.put(i, !singleChecked.get(i, false));
			}
		}

		// A new adapter is bound to this question; setChecked hands it the freshly reset array and
		// redraws.
		adapter = new SurveyChoicesAdapter(
				TakeSurvey.this, surveyDetails,
				iPosition);
		adapter.setChecked(singleChecked);

		lvSingleSelect.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Question with List of MultiSelect choices
	 * 
	 * @param iPosition
	 *            Position of question shown
	 */
	private void multiSelectQuestion(int iPosition) {
		RelativeLayout rlQuestions = (RelativeLayout) findViewById(R.id.rlQuestions);
		rlQuestions.getLayoutParams().height = 200;
		((RelativeLayout) findViewById(R.id.multiOptionLayout)).setVisibility(View.VISIBLE);
		rlRatingScale.setVisibility(View.GONE);
		rlMultiSelect.setVisibility(View.VISIBLE);
		rlSingleSelect.setVisibility(View.GONE);
		rlOpenResponse.setVisibility(View.GONE);
		txtMultiSelectInst.setVisibility(View.VISIBLE);
		txtQuestion.setText(surveyDetails.getQuestions().get(iPosition)
				.getTitle());
		txtQuestion.setMovementMethod(new ScrollingMovementMethod());
		// Rows are inflated through the application context passed here, whereas the single-select
		// adapter receives the activity.
		multiChoiceAdapter = new SurveyMultiChoicesAdapter(
				getApplicationContext(), surveyDetails, iPosition);
		lvMultiSelect.setAdapter(multiChoiceAdapter);
		multiChoiceAdapter.notifyDataSetChanged();
	}

	/**
	 * Open Response question showing an Edittext
	 * 
	 * @param iPosition
	 *            Position of question shown
	 */
	private void openResponseQuestion(int iPosition) {
		RelativeLayout rlQuestions = (RelativeLayout) findViewById(R.id.rlQuestions);
		rlQuestions.getLayoutParams().height = 280;
		((RelativeLayout) findViewById(R.id.multiOptionLayout)).setVisibility(View.GONE);
		rlRatingScale.setVisibility(View.GONE);
		rlMultiSelect.setVisibility(View.GONE);
		rlSingleSelect.setVisibility(View.GONE);
		txtMultiSelectInst.setVisibility(View.GONE);
		rlOpenResponse.setVisibility(View.VISIBLE);
		txtQuestion.setText(surveyDetails.getQuestions().get(iPosition)
				.getTitle());
		txtQuestion.setMovementMethod(new ScrollingMovementMethod());

	}

	/**
	 * Checking if Question is required and for enabling/disabling the Next/Submit button
	 * 
	 * @param iPosition
	 *            Position of question shown
	 */
	private void checkQuestionValidation(int iPosition) {
		// Shown 1-based, so question index 0 reads as 1.
		txtCount.setText(String.valueOf(iPosition + 1));
		/**
		 * Checking if there are more questions to be shown, for changing text
		 * in Submit button to Next, if required
		 */
		if ((iPosition + 1) < questionSize) {
			btnSubmit.setText(getResources().getString(R.string.next_label));
			if (surveyDetails.getQuestions().get(iPosition).isRequired()) {
				btnSubmit
						.setBackgroundResource(R.color.disable_button_color);
				btnSubmit.setTextColor(getResources().getColor(
						R.color.titlebar_text_color));
				btnSubmit.setEnabled(false);
			} else {
				btnSubmit
						.setBackgroundResource(R.color.titlebar_background_color1);
				btnSubmit.setTextColor(getResources().getColor(
						R.color.titlebar_text_color));
				btnSubmit.setEnabled(true);
			}
		} 
		else if ((iPosition + 1) == questionSize) {
			btnSubmit.setText(R.string.submit_label);
			if (surveyDetails.getQuestions().get(iPosition).isRequired()) {
				btnSubmit.setEnabled(false);
				btnSubmit.setBackgroundColor(getResources().getColor(
						R.color.disable_button_color));
				btnSubmit.setTextColor(getResources().getColor(
						R.color.titlebar_text_color));
			} else {
				btnSubmit.setEnabled(true);
				btnSubmit
						.setBackgroundResource(R.color.titlebar_background_color1);
				btnSubmit.setTextColor(getResources().getColor(
						R.color.titlebar_text_color));
			}
		}
	}

	/**
	 * Rating scale question showing a SeekArc over the question's choice values
	 * 
	 * @param iPosition
	 *            Position of question shown
	 */
	private void ratingScaleQuestion(int iPosition) {
		RelativeLayout rlQuestions = (RelativeLayout) findViewById(R.id.rlQuestions);
		rlQuestions.getLayoutParams().height = 280;
		((RelativeLayout) findViewById(R.id.multiOptionLayout)).setVisibility(View.GONE);
		rlRatingScale.setVisibility(View.VISIBLE);
		txtMultiSelectInst.setVisibility(View.GONE);
		rlMultiSelect.setVisibility(View.GONE);
		rlSingleSelect.setVisibility(View.GONE);
		rlOpenResponse.setVisibility(View.GONE);
		txtQuestion.setText(surveyDetails.getQuestions().get(iPosition)
				.getTitle());
		txtQuestion.setMovementMethod(new ScrollingMovementMethod());
		btnSubmit.setBackgroundResource(R.color.titlebar_background_color1);
		btnSubmit.setTextColor(getResources().getColor(
				R.color.titlebar_text_color));
		// Enabled because the arc always rests on some value, overriding a disabled state that
		// checkQuestionValidation set for a required question.
		btnSubmit.setEnabled(true);

		int size=surveyDetails.getQuestions().get(iPosition).getItems().size();
		isScaleNotApplicableAllowed=surveyDetails.getQuestions().get(iPosition).isNotApplicableAllowed();
		// Example: 6 items give max 5, and the arc moves over positions 0 to 5, each shown as
		// scaleValues at the same index.
		maxProgressIndex=size-1;
		mSeekArc.setMax(maxProgressIndex);
		scaleValues=new String[size];

		for(int i=0;i<size;i++){
			scaleValues[i]=surveyDetails.getQuestions().get(iPosition).getItems().get(i).getValue();
			mSeekArc.setStartAngle(0);
			mSeekArc.setArcColor(Color.WHITE);
			mSeekArc.setProgress(0);
		}

		// With N/A allowed, item 0 is the N/A entry, so the minimum label comes from item 1 and
		// the arc starts on item 0's value; the question needs at least two items here, or get(1)
		// throws.
		if(isScaleNotApplicableAllowed){
			if(surveyDetails.getQuestions().get(iPosition).getItems().get(1).getLabel()!=null)
				minLabel=surveyDetails.getQuestions().get(iPosition).getItems().get(1).getLabel();
			//Setting minimum progress index 1 -- 0 is N/A
			minProgressIndex=1;
			mSeekArcProgress.setText(scaleValues[0]);
			mSeekArc.setStartAngle(0);
			mSeekArc.setArcColor(Color.WHITE);
			mSeekArc.setProgress(0);
		}
		else{
			// Without N/A the first item is both the starting value and the source of the minimum
			// label.
			if(surveyDetails.getQuestions().get(iPosition).getItems().get(0).getLabel()!=null){
				minLabel=surveyDetails.getQuestions().get(iPosition).getItems().get(0).getLabel()
						;
				mSeekArcLabel.setText(minLabel);
				mSeekArc.setStartAngle(0);
				mSeekArc.setArcColor(Color.WHITE);
				mSeekArc.setProgress(0);
			}
			minProgressIndex=0;
			mSeekArcProgress.setText(scaleValues[minProgressIndex]);
		}

		// The last item supplies the maximum label, so the question needs at least one item.
		if(surveyDetails.getQuestions().get(iPosition).getItems().get(size-1).getLabel()!=null
				){
			maxLabel=surveyDetails.getQuestions().get(iPosition).getItems().get(size-1).getLabel();
			mSeekArc.setStartAngle(0);
			mSeekArc.setArcColor(Color.WHITE);
			mSeekArc.setProgress(0);
		}
	}

	/**
	 * 
	 * Adapter for Single Choice list items
	 * 
	 */
	public class SurveyChoicesAdapter extends BaseAdapter  {
		/**
		 * Used only to obtain the layout inflater for rows.
		 */
		Context context;
		SurveyDetails choicesArray;
		int questionPosition;

		/**
		 * Constructor for Adapter of SingleChoice question
		 * 
		 * @param context
		 *            the context of the activity
		 * @param object
		 *            the Survey details 
		 * @param question
		 *            posiion of question 
		 */
		public SurveyChoicesAdapter(Context context, SurveyDetails object, int question) {
			this.context = context;
			this.choicesArray = object;
			this.questionPosition = question;
		}

		@Override
		public int getCount() {
			return choicesArray.getQuestions().get(questionPosition).getItems().size();
		}

		@Override
		public Object getItem(int position) {
			return choicesArray.getQuestions().get(questionPosition).getItems().get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the listeners work by position, not by id.
			return 0;
		}

		/**
		 * Assigns the activity's singleChecked field rather than an adapter field and redraws, so
		 * the activity and adapter share one array.
		 */
		public void setChecked(SparseBooleanArray checkedArray){
			singleChecked=checkedArray;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Get a View that displays the data at the specified position in
			// the data set.
			// When this view is initially created in new container, simply
			// inflate it from its XML
			// declaration (from the android layout file for the activity).
			View view = convertView;
			// Inflates only when the list offers no recycled row.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.questions_list_item,
						null);
			}

			ImageView imgCheck = (ImageView) view.findViewById(R.id.imgTick);
			TextView tvChoice = (TextView) view.findViewById(R.id.tvChoice);

			// Reset first because a recycled row keeps whatever tick and background it showed
			// last.
			imgCheck.setImageResource(R.drawable.not_checked_img);

			tvChoice.setText(choicesArray.getQuestions().get(questionPosition).getItems().get(position).getValue());

			// A true entry in singleChecked marks an unselected choice
			if(singleChecked.get(position, false)){
				imgCheck.setImageResource(R.drawable.not_checked_img);
				view.setBackgroundColor(getResources().getColor(R.color.titlebar_background_color1));
			}else{
				view.setBackgroundColor(getResources().getColor(R.color.survey_emphasis_color));
				imgCheck.setImageResource(R.drawable.tick_img);
			}

			return view;
		}



	}
	
	
	/**
	 * 
	 * Adapter for Multi Choice list items
	 * 
	 */
	public class SurveyMultiChoicesAdapter extends BaseAdapter {
		Context context;
		SurveyDetails choicesArray;
		int questionPosition;

		/**
		 * Constructor for Adapter of MultiChoice question
		 * 
		 * @param oContext
		 *            the context of the activity
		 * @param object
		 *            the Survey details 
		 * @param iQuestion
		 *            posiion of question 
		 */
		public SurveyMultiChoicesAdapter(Context oContext,
				SurveyDetails object, int iQuestion) {
			context = oContext;
			choicesArray = object;
			questionPosition = iQuestion;
		}

		@Override
		public int getCount() {
			return choicesArray.getQuestions().get(questionPosition).getItems().size();
		}

		@Override
		public Object getItem(int position) {
			return choicesArray.getQuestions().get(questionPosition).getItems().get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}



		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Get a View that displays the data at the specified position in
			// the data set.
			// When this view is initially created in new container, simply
			// inflate it from its XML
			// declaration (from the android layout file for the activity).
			View view = convertView;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.questions_list_item,
						null);
			}

			ImageView imgCheck = (ImageView) view.findViewById(R.id.imgTick);
			TextView tvChoice = (TextView) view.findViewById(R.id.tvChoice);

			imgCheck.setImageResource(R.drawable.not_checked_img);

			tvChoice.setText(choicesArray.getQuestions().get(questionPosition).getItems().get(position).getValue());
			// Reads the activity's checked field, which MultipleChoiceClickListener replaces with
			// the list's checked positions; positions missing from the array count as unticked.
			if(!checked.get(position)){
				imgCheck.setImageResource(R.drawable.not_checked_img);
				view.setBackgroundColor(getResources().getColor(R.color.titlebar_background_color1));
			}else{
				view.setBackgroundColor(getResources().getColor(R.color.survey_emphasis_color));
				imgCheck.setImageResource(R.drawable.tick_img);
			}

			return view;
		}

	}
	
	
	/**
	 * 
	 * Click Listener for Multi Choice list items
	 * 
	 */
	private class MultipleChoiceClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// questionCount is at least 1 once onCreate has shown the first question, so this
			// refresh runs on every click after that.
			if (questionCount > 0) {
				checked = lvMultiSelect.getCheckedItemPositions();
				multiChoiceAdapter.notifyDataSetChanged();
			}

			// With nothing ticked a required question disables the button; an optional one keeps
			// its current state.
			if (lvMultiSelect.getCheckedItemCount() > 0) {
				btnSubmit.setEnabled(true);
				btnSubmit.setBackgroundColor(getResources().getColor(
						R.color.titlebar_background_color1));
				btnSubmit.setTextColor(getResources().getColor(
						R.color.titlebar_text_color));
			} else if (surveyDetails.getQuestions().get(questionCount - 1)
					.isRequired()) {
				btnSubmit.setEnabled(false);
				btnSubmit.setBackgroundColor(getResources().getColor(
						R.color.disable_button_color));
				btnSubmit.setTextColor(getResources().getColor(
						R.color.titlebar_text_color));
			}
		}
	}

	/**
	 * 
	 * Click Listener for SingleChoiceList items
	 * 
	 */
	private class SingleChoiceClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (questionCount > 0) {

				// Tapping the row already selected changes nothing. Otherwise the tapped row's
				// entry flips from true to false and every other row is set true. Example: 3 rows
				// all true, tapping 1 gives {true, false, true}, then tapping 2 gives {true, true,
				// false}.
				if (position!=singleListSelectedPosition) {
					singleListSelectedPosition=position;

					int listViewCount = lvSingleSelect.getCount();
					for (int i = 0; i < listViewCount; i++) { 
						if (i == position) {

							if (singleChecked.get(position, false)) {
								singleChecked.put(position, !singleChecked.get(position, false));
							} 
							else {
								singleChecked.put(position, !singleChecked.get(position, false));
							}
						} else
							singleChecked.put(i, true);

					}
					adapter.setChecked(singleChecked);
				}
			}
			// Any tap enables the button, since a tap has set singleListSelectedPosition to a
			// valid row.
			btnSubmit.setEnabled(true);
			btnSubmit.setBackgroundColor(getResources().getColor(
					R.color.titlebar_background_color1));
			btnSubmit.setTextColor(getResources().getColor(
					R.color.titlebar_text_color));
		}

	}




	/**
	 * Overriding onBackpress button action
	 * 
	 */
	@Override
	public void onBackPressed() {
		// Saves the same message code as the close icon, after the default back handling finishes
		// the activity.
		super.onBackPressed();
		AppUtil.saveStringToPrefs(getApplicationContext(),
				"surveyMessageCode",
				String.valueOf(surveyMessage.getCode()));
	}

	/**
	 * The activity's own gesture callbacks consume nothing; the detector built in onCreate
	 * dispatches to MyGestureDetectors instead.
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	/**
	 * 
	 * 
	 * 
	 * Asynctask Class,submitting Survey answers to the server
	 * 
	 */
	private class SubmitSurvey extends AsyncTask<Void, Void, Object> {
		/**
		 * The JSON reply from the survey API, set in doInBackground.
		 */
		JSONObject response=null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			///showing on error message when there is no network connectivity
			if (!AppUtil.isConnected(TakeSurvey.this)) {
				AppUtil.showToast(TakeSurvey.this,
						getResources().getString(R.string.not_connected),
						true);
				cancel(true);
				return;
			}
			if (newDesignEnabled&&isgifavailable){
				gifDialog.show();
			} else {
				//Initializing ProgressDialog
				mProgressDialog = new ProgressDialog(TakeSurvey.this);
				mProgressDialog.setTitle("Please Wait");
				mProgressDialog.setMessage("Loading...");
				// Not cancelable, so the user cannot dismiss it while the upload runs.
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}
		}

		@Override
		protected Object doInBackground(Void... arg0) {
			try {
				// Sends the survey code as text together with the whole surveyList built by the
				// button handler.
				response = AppUtil.sPxAPI.submitSurvey(
						getApplicationContext(), String.valueOf(surveyDetails
								.getCode()), surveyList);

			} catch (JSONException e) {
				e.printStackTrace();
				// Exceptions are returned as the result instead of thrown, so onPostExecute on the
				// main thread can route the user to SurveyError.
				return e;
			} catch (PxException e) {
				// Any returned exception leads to the SurveyError screen in onPostExecute.
				return e;
			} catch (Exception e) {
				e.printStackTrace();
				return e;
			}
			return response;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

			// Clearing mTask lets a later button tap start a new attempt through the
			// lastAnswerRecorded path.
			mTask = null;

			if (newDesignEnabled&&isgifavailable){
				gifDialog.dismiss();
			} else {
				//Checking whether ProgressDialog was created
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}
		}

		@Override
		protected void onPostExecute(Object jsResponse) {
			super.onPostExecute(jsResponse);
			// dissmissing the ProgressDialog on post execution
			mTask = null;

			// Dismisses the same kind of dialog that onPreExecute chose, using the same two flags.
			if (newDesignEnabled&&isgifavailable){
				gifDialog.dismiss();
			} else {
				mProgressDialog.dismiss();
			}

			// Only an Exception result opens SurveyError with the survey title; any other result,
			// a null reply included, just closes the screen, and the JSON content is not
			// inspected.
			if (jsResponse instanceof Exception) {
				Intent intent = new Intent(
						TakeSurvey.this, SurveyError.class);
				intent.putExtra("surveyTitle",
						surveyDetails.getTitle());
				startActivity(intent);
				finish();
			} else {
				finish();
			}

		}

	}

	
	/**
	 * Receives the detector's events for touches on the arc: onFling re-applies the last progress
	 * the arc reported, whatever the direction, and consumes the fling, while the other callbacks
	 * consume nothing or defer to the base class.
	 */
	class MyGestureDetectors extends GestureDetector.SimpleOnGestureListener{

		
		@Override
		public void onLongPress(MotionEvent event){}
		@Override
		public boolean onDown(MotionEvent event){
			return super.onDown(event);
		}
		@Override
		public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY){
			if(e1.getX()<e2.getX()){
				mSeekArc.setProgress(mCurrentRatingProgress);
			}
			if(e1.getX()>e2.getX()){
				mSeekArc.setProgress(mCurrentRatingProgress);
			}
			if(e1.getY()<e2.getY()){
				mSeekArc.setProgress(mCurrentRatingProgress);
			}
			if(e1.getY()>e2.getY()){
				mSeekArc.setProgress(mCurrentRatingProgress);
			}
			return true;
		}
		@Override
		public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY){
			if(e1.getX()<e2.getX()){
			}
			if(e1.getX()>e2.getX()){
			}
			if(e1.getY()<e2.getY()){
			}
			if(e1.getY()>e2.getY()){
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		@Override
		public boolean onDoubleTap(MotionEvent event){
			return false;
			
		}
		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return false;
		}
		@Override
		public void onShowPress(MotionEvent event) {
		}
		@Override public boolean onDoubleTapEvent(MotionEvent event) {
			return false;
		}
		@Override public boolean onSingleTapConfirmed(MotionEvent event) {
			return false;
		}
	}


}
