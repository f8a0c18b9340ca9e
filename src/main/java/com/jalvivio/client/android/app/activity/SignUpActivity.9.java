package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.jalvivio.client.android.api.AccountFields;
import com.jalvivio.client.android.api.EnrollmentConfig;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionFieldValues;
import com.jalvivio.client.android.api.ExternalAccount;
import com.jalvivio.client.android.api.Perk;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.UserFields;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartApiStatus;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.dialog.CheckBoxHelper;
import com.jalvivio.client.android.app.dialog.DatePickerHelper;
import com.jalvivio.client.android.app.util.AppUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUpActivity extends DrawerActivity implements View.OnClickListener 
{
	
	private List<Store> storeLocations = null;
	private EnrollmentConfig enrollConfig = null;
	private List<PerksItem> perksList = new ArrayList<PerksItem>();
	String strMonthValue;
	private SparseArray<EnrollmentConfigSelectionFieldValues[]> customQuestionsConfig =
			new SparseArray<EnrollmentConfigSelectionFieldValues[]>();
	public static final int[] CUSTOM_QUESTION_IDS = { R.id.Custom_Question_1, R.id.Custom_Question_2, R.id.Custom_Question_3,
			R.id.Custom_Question_4, R.id.Custom_Question_5,R.id.Custom_Question_6 };
	
	private CheckBoxHelper optInHelper;
	private DatePickerHelper dateOfBirthHelper;
	private DatePickerHelper anniversaryDateHelper;
	private CheckBox chkEmailOptin;
	private ListView listPerks;
	
	private String pageOneRequiredField,pageTwoRequiredField;
	private ProgressDialog mProgressDialog;
	boolean redirect=false;
	WebView webView;
	private Map<String, String> statesList;
	boolean newDesignEnabled;
	Dialog gifDialog;
	boolean isgifavailable;
	
	boolean isFirstPage;
	boolean isSecondPage;
	String themeOnePageOneRequiredFields=null;
	String themeOnePageTwoRequiredFields=null;
	boolean isStoringDobServer;
	private TextView nextTextView;
	TextView Scrolltext;
	private int pageCount=0;

	Bundle state;
	
	/**
	 * Registers a listener that runs after every layout pass of the root view, so it re-checks the
	 * current page's required fields each time. It also infers whether the soft keyboard is open
	 * and hides the next button while it is.
	 */
	private void absorbe()
	{
	    final View activityRootView = findViewById(R.id.signupRootLay);
	    activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	        @SuppressWarnings("deprecation")
			@Override
	        public void onGlobalLayout()
	        {
	        	// pageCount selects which required-field list applies. Any other value, such as
	        	// the initial 0, skips the check and leaves the buttons as they are.
	        	if(pageCount == 1){
	        		identifyRequiredFields(R.string.signup_required_fields_firstpage);
	        	}else if(pageCount == 2){
	        		identifyRequiredFields(R.string.signup_required_fields_secondpage);
	        	}
	            Rect r = new Rect();
	            activityRootView.getWindowVisibleDisplayFrame(r);
	            // The root view's height minus the visible frame height is the part covered by the
	            // keyboard. For example, a root 1920 px tall with a visible frame of 1100 px gives
	            // a difference of 820, so the button is hidden.
	            int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
	            if (heightDiff > 100) { // Value should be less than keyboard's height.
	            	nextTextView.setVisibility(View.GONE);
	            }else {
	               	if(isFirstPage || isSecondPage){
	               	 	// An empty required list means nothing blocks this page, so the button is
	               	 	// enabled without counting any fields.
	               	 	if( pageOneRequiredField.equals("") && pageCount == 1){
	               	 		nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
	           				nextTextView.setClickable(true);
	           			}else if( pageTwoRequiredField.equals("") && pageCount == 2){
	           				nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
	           				nextTextView.setClickable(true);
	           			}else{
	           				nextTextView.setVisibility(View.VISIBLE);
	           			}
	           		}  
	               
	            }
	       }
	    });
	}
	
	/**
	 * Same keyboard and button logic as absorbe, but the required-field lists come from the
	 * theme-one strings instead of string resources.
	 */
	private void absorbeConfig()
	{
	    final View activityRootView = findViewById(R.id.signupRootLay);
	    activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	        @SuppressWarnings("deprecation")
			@Override
	        public void onGlobalLayout()
	        {
	        	if(pageCount == 1){
	        		identifyRequiredFieldsThemeOne(themeOnePageOneRequiredFields);
	        	}else if(pageCount == 2){
	        		identifyRequiredFieldsThemeOne(themeOnePageTwoRequiredFields);
	        	}
	            Rect r = new Rect();
	            activityRootView.getWindowVisibleDisplayFrame(r);
	            int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
	            if (heightDiff > 100) { // Value should be less than keyboard's height.
	            	nextTextView.setVisibility(View.GONE);
	            }else {
	               	if(isFirstPage || isSecondPage){
	               	 	// These strings are dereferenced here, so they must be non-null whenever
	               	 	// isFirstPage or isSecondPage is true on a matching page.
	               	 	if( themeOnePageOneRequiredFields.equals("") && pageCount == 1){
	               	 		nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
	           				nextTextView.setClickable(true);
	           			}else if( themeOnePageTwoRequiredFields.equals("") && pageCount == 2){
	           				nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
	           				nextTextView.setClickable(true);
	           			}else{
	           				nextTextView.setVisibility(View.VISIBLE);
	           			}
	           		}  
	               
	            }
	       }
	    });
	}
	
	/**
	 * Enables the next and scroll buttons only when every comma-separated field id in the resource
	 * is filled in. A missing or blank resource enables them unconditionally.
	 */
	private void identifyRequiredFields(int resId){
		String requiredFields=null;
		 requiredFields=getString(resId);
		 if (!TextUtils.isEmpty(requiredFields) && (requiredFields.trim().length()>0)) {
	        	String[] requiredFieldsArr=requiredFields.split(",");
	        	int matchCount=0;
	        	for (int j = 0; j < requiredFieldsArr.length; j++) {
					// When birth-month entry is enabled, the dateOfBirth requirement is checked
					// against the birthmonth view. The match is exact and made before trimming, so
					// an entry with surrounding spaces is not renamed.
					if(requiredFieldsArr[j].equals("dateOfBirth") && getResources().getBoolean(R.bool.is_birthmonth_enabled))
					{
						requiredFieldsArr[j]=requiredFieldsArr[j].replaceAll("dateOfBirth", "birthmonth");
					}
				}
	        	boolean isDisclaimerFieldAvailable=false;
	        	for (String id : requiredFieldsArr) {
	        		id=id.trim();
	        		// The disclaimer opt-in is counted below as satisfied regardless of its view's
	        		// state.
	        		if(id.equals("disclaimerOptIn")) {
	        			isDisclaimerFieldAvailable=true;
	        		}
	        		int fieldId = 0;
	    			// getIdentifier returns 0 when no view id has this name. Such entries fall
	    			// through to the custom-question lookup.
	    			fieldId = getResources().getIdentifier(id,"id", getPackageName());
	    			if(fieldId!=0){
	    				View field=findViewById(fieldId);
	    				if(field!=null)
	    				{
	    					if(field instanceof EditText)
	    					{
	    						String entryFieldValue=((EditText) field).getText().toString().trim();
	    						if(!TextUtils.isEmpty(entryFieldValue))
	    						{
	    							matchCount+=1;
	    						}
	    					}else if(field instanceof Spinner)
	    					{
	    						// Position 0 is the placeholder entry, so only a real selection
	    						// counts.
	    						if(((Spinner)field).getSelectedItemPosition()>0)
	    						{
	    							matchCount+=1;
	    						}
	    					}else if(field instanceof CheckBox){
	    						Boolean isFieldChecked=((CheckBox)field).isChecked();
	    						if(isFieldChecked)
	    						{
	    							matchCount+=1;
	    						}
	    					}else if(field instanceof RewardsListView)
	    					{
	    						// The perks list counts as filled when the checked-positions array
	    						// has any entry.
	    						if(listPerks.getCheckedItemPositions().size()>0)
	    						{
	    							matchCount+=1;
	    						}
	    					}
	    				}
	    			}else
	    			{
	    				if(id.contains("custom")){
		    				// The last character of the name picks the question. For example,
		    				// "custom3" gives index 2, which is CUSTOM_QUESTION_IDS[2]. A
		    				// non-digit last character throws NumberFormatException.
		    				int customQuestionId=Integer.parseInt(String.valueOf(id.charAt(id.length()-1)))-1;
		    				if(customQuestionId>=0)
		    				{
		    					View customField=findViewById(CUSTOM_QUESTION_IDS[Integer.parseInt(String.valueOf(id.charAt(id.length()-1)))-1]);
		    					if(customField!=null && (customField instanceof EditText))
			    				{
				    					String entryFieldValue=((EditText)customField).getText().toString();
				    					if(!TextUtils.isEmpty(entryFieldValue))
				    					{
					    					 matchCount+=1;
				    					}
			    				}else if(customField!=null && (customField instanceof Spinner)){
			    					if(((Spinner)customField).getSelectedItemPosition()>0)
		    						{
			    						matchCount+=1;
		    						}	
			    				} 
		    				}
	    				} 
	    				
	    			}
	    			
				}
	        	// Adds one for the disclaimer on top of any count from its view. A checked
	        	// disclaimer CheckBox therefore adds two.
	        	if(isDisclaimerFieldAvailable)
	        	{
	        		matchCount+=1;
	        	}
	        	// Each required entry must contribute exactly one match. An id that resolves to no
	        	// view keeps the count short, so the buttons stay disabled.
	        	if(matchCount==requiredFieldsArr.length) 
	        	{
	        		nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
		        	Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
            		nextTextView.setClickable(true);
            		Scrolltext.setClickable(true);
	        	}else
	        	{
	        		nextTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                	Scrolltext.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
            		nextTextView.setClickable(false);
            		Scrolltext.setClickable(false);
	        	}
	        }else
	        {
	        	nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
		        Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
        		nextTextView.setClickable(true);
        		Scrolltext.setClickable(true);
	        }
	}
	
	/**
	 * Same check as identifyRequiredFields, but takes the comma-separated list directly. A null or
	 * blank list enables the buttons.
	 */
	private void identifyRequiredFieldsThemeOne(String sRequiredFields){
		String requiredFields=null;
		 requiredFields=sRequiredFields;
		 if (!TextUtils.isEmpty(requiredFields) && (requiredFields.trim().length()>0)) {
	        	String[] requiredFieldsArr=requiredFields.split(",");
	        	int matchCount=0;
	        	for (int j = 0; j < requiredFieldsArr.length; j++) {
					if(requiredFieldsArr[j].equals("dateOfBirth") && getResources().getBoolean(R.bool.is_birthmonth_enabled))
					{
						requiredFieldsArr[j]=requiredFieldsArr[j].replaceAll("dateOfBirth", "birthmonth");
					}
				}
	        	boolean isDisclaimerFieldAvailable=false;
	        	for (String id : requiredFieldsArr) {
	        		id=id.trim();
	        		if(id.equals("disclaimerOptIn")) {
	        			isDisclaimerFieldAvailable=true;
	        		}
	        		int fieldId = 0;
	    			fieldId = getResources().getIdentifier(id,"id", getPackageName());
	    			if(fieldId!=0){
	    				View field=findViewById(fieldId);
	    				if(field!=null)
	    				{
	    					if(field instanceof EditText)
	    					{
	    						String entryFieldValue=((EditText) field).getText().toString().trim();
	    						if(!TextUtils.isEmpty(entryFieldValue))
	    						{
	    							matchCount+=1;
	    						}
	    					}else if(field instanceof Spinner)
	    					{
	    						if(((Spinner)field).getSelectedItemPosition()>0)
	    						{
	    							matchCount+=1;
	    						}
	    					}else if(field instanceof CheckBox){
	    						Boolean isFieldChecked=((CheckBox)field).isChecked();
	    						if(isFieldChecked)
	    						{
	    							matchCount+=1;
	    						}
	    					}else if(field instanceof RewardsListView)
	    					{
	    						if(listPerks.getCheckedItemPositions().size()>0)
	    						{
	    							matchCount+=1;
	    						}
	    					}
	    				}
	    			}else
	    			{
	    				if(id.contains("custom")){
		    				// The last digit selects the custom question, so "custom1" maps to
		    				// CUSTOM_QUESTION_IDS[0].
		    				int customQuestionId=Integer.parseInt(String.valueOf(id.charAt(id.length()-1)))-1;
		    				if(customQuestionId>=0)
		    				{
		    					View customField=findViewById(CUSTOM_QUESTION_IDS[Integer.parseInt(String.valueOf(id.charAt(id.length()-1)))-1]);
		    					if(customField!=null && (customField instanceof EditText))
			    				{
				    					String entryFieldValue=((EditText)customField).getText().toString();
				    					if(!TextUtils.isEmpty(entryFieldValue))
				    					{
					    					 matchCount+=1;
				    					}
			    				}else if(customField!=null && (customField instanceof Spinner)){
			    					if(((Spinner)customField).getSelectedItemPosition()>0)
		    						{
			    						matchCount+=1;
		    						}	
			    				} 
		    				}
	    				} 
	    				
	    			}
	    			
				}
	        	if(isDisclaimerFieldAvailable)
	        	{
	        		matchCount+=1;
	        	}
	        	// The buttons are enabled only when every listed field produced a match.
	        	if(matchCount==requiredFieldsArr.length) 
	        	{
	        		nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
		        	Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
            		nextTextView.setClickable(true);
            		Scrolltext.setClickable(true);
	        	}else
	        	{
	        		nextTextView.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
                	Scrolltext.setBackgroundResource(R.drawable.button_low_contrast_color_bg);
            		nextTextView.setClickable(false);
            		Scrolltext.setClickable(false);
	        	}
	        }else
	        {
	        	nextTextView.setBackgroundResource(R.drawable.button_primary_color_bg);
		        Scrolltext.setBackgroundResource(R.drawable.button_primary_color_bg);
        		nextTextView.setClickable(true);
        		Scrolltext.setClickable(true);
	        }
	}	
	//loading Webview
    private void loadWeb()
    {
		// The WebView is built on the application context and is never attached here. It is used
		// only to load a page and capture its state.
		webView = new WebView(getApplicationContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Reset so the next first finished load is handled again.
		redirect = false;
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, final String url,Bitmap bmap) {

				super.onPageStarted(view, url, bmap);
			}

			@Override
			public void onPageFinished(WebView view, final String urlLink) {
				super.onPageFinished(view, urlLink);

				// Handle only the first finished page load
				if (!redirect) {
					redirect = true;
					// Waits 2500 ms after the first page finishes before dismissing the loading
					// dialog and saving the page state.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							// In the new design a GIF dialog may be shown in place of the progress
							// dialog, so the matching one is dismissed.
							if(newDesignEnabled)
							{
								if(isgifavailable)
								{
									gifDialog.dismiss();
								}
								else
								{
									if (mProgressDialog != null) {
										mProgressDialog.dismiss();
										mProgressDialog = null;
									}
								}
							} else {
								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
									mProgressDialog = null;
								}
							}
							// The WebView state is written into the activity's state bundle. That
							// bundle is stored as a success only when the URL maps to a known
							// third-party key.
							webView.saveState(state);
							MultiThirdPartyKey result = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartyKeyByWebUrl(urlLink);
							if (result != null) {
								MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(result, MultiThirdPartApiStatus.SUCCESS, state);
							}
						}
					}, 2500);
					
				}
			}

		});

	}

	/**
	 * Builds the account part of the enrollment from the customer number, the checked perks, the
	 * favorite store and an optional external account.
	 */
	private AccountFields makeAccountFields() 
	{
		AccountFields ret = new AccountFields();
		
		ArrayList<ExternalAccount> externalList = new ArrayList<ExternalAccount>();
		ExternalAccount externalFields = new ExternalAccount();
		
		ret.setCustomerNumber(AppUtil.getEditTextValue(this, R.id.customerNumber));
		
		int itemCount=listPerks.getCount();
		SparseBooleanArray checkedItems=listPerks.getCheckedItemPositions();
		StringBuilder selectedListStringBuilder = new StringBuilder();
		List<Perk> listPerksList =new ArrayList<Perk>();
		for (int i = 0; i < itemCount; i++) 
		{
			// Positions absent from the checked array read as false.
			boolean isChecked = checkedItems.get(i);
			if(isChecked)
			{
				selectedListStringBuilder.append(perksList.get(i).getCode())
				.append(" ").append(perksList.get(i).getLabel());
				
				Perk listPerksitem=new Perk();
				// Perk codes must be numeric strings. Otherwise parseLong throws and the fields
				// are not built.
				listPerksitem.setCode(Long.parseLong(perksList.get(i).getCode().trim().toString()));
				listPerksitem.setLabel(perksList.get(i).getLabel().trim().toString());
				listPerksList.add(listPerksitem);
				
			}
		}
		ret.setPerks(listPerksList);
		// Stays null unless the spinner's displayed text matches a store name, compared
		// case-insensitively. The first match wins.
		ret.setFavoriteStore(null);
		Spinner sp = (Spinner) findViewById(R.id.favoriteStore);
		if(sp != null)
		{
			TextView tv = (TextView) sp.getSelectedView();
			if(tv != null)
			{
				String favStore = tv.getText().toString();
				if(!TextUtils.isEmpty(favStore))
				{
					for (Store store : storeLocations) {
						String name = store.getName();
						if(name != null && favStore != null && name.equalsIgnoreCase(favStore))
						{
							ret.setFavoriteStore(store.getCode());
							break;
						}
					}
				}
			}
		}
		// An external account is attached only when a user id is stored in prefs. Otherwise the
		// list is sent empty.
		if(AppUtil.getStringToPrefs(getApplicationContext(), "user_ID")!=null)
		{
			externalFields.setAccessToken(AppUtil.getStringToPrefs(getApplicationContext(), "user_AccessToken"));
			externalFields.setAccountCode(AppUtil.getStringToPrefs(getApplicationContext(), "user_ID"));
			externalFields.setIntegration(getResources().getString(R.string.external_identifier));
			externalList.add(externalFields);
		}
		
		ret.setExternalAccounts(externalList);
		
		return ret;
	}

	/**
	 * Builds the user part of the enrollment from the form views.
	 */
	private UserFields makeUserFields() 
	{
		UserFields ret = new UserFields();
		
		statesList=AppUtil.getStatesShortName(this);
		
		if(chkEmailOptin.isChecked()==true)
		{
			ret.setOptIn(true);
		}else
		{
			ret.setOptIn(false);
		}
		String selectedSalutation = AppUtil.getSpinnerEntryWithDummyFirstEntry(this, R.id.salutation);
		
		ret.setSalutation(selectedSalutation);
		
		ret.setFirstName(AppUtil.getEditTextValue(this, R.id.firstName));
		ret.setLastName(AppUtil.getEditTextValue(this, R.id.lastName));
		ret.setEmail(AppUtil.getEditTextValue(this, R.id.email));
		ret.setPhone(AppUtil.getPhoneValue(this, R.id.phone));
		ret.setFax(AppUtil.getPhoneValue(this, R.id.fax));
		ret.setMobilePhone(AppUtil.getPhoneValue(this, R.id.mobilePhone));
		
		// Depending on this flag, the date of birth is sent either from the selected birth month
		// or from the date picker.
		if(isStoringDobServer)
		{
			sendingDobtoserver(ret, strMonthValue);		
		}else
		{
			ret.setDateOfBirth(dateOfBirthHelper.asDate());
		}
		
		ret.setAnniversaryDate(anniversaryDateHelper.asDate());

		ret.setCompanyName(AppUtil.getEditTextValue(this, R.id.companyName));
		ret.setAddress1(AppUtil.getEditTextValue(this, R.id.address1));
		ret.setAddress2(AppUtil.getEditTextValue(this, R.id.address2));
		ret.setCity(AppUtil.getEditTextValue(this, R.id.city));
		// The spinner shows full state names; the server expects the short name
		ret.setStateProvince(statesList.get(AppUtil.getSpinnerEntryWithDummyFirstEntry(this, R.id.stateProvince)));
		ret.setPostalCode(AppUtil.getEditTextValue(this, R.id.postalCode));
		ret.setCountry(AppUtil.getSpinnerEntryWithDummyFirstEntry(this, R.id.country));
		
		// The username field is used only when email-as-username is off and the field is
		// non-empty. Otherwise the email becomes the username.
		ret.setUsername(!getResources().getBoolean(R.bool.is_email_as_username_enabled) && !TextUtils.isEmpty(AppUtil.getEditTextValue(this, R.id.username))?AppUtil.getEditTextValue(this, R.id.username):AppUtil.getEditTextValue(this, R.id.email));
		
		ret.setPassword(AppUtil.getEditTextValue(this, R.id.password));
		ret.setPasswordHintQuestion(AppUtil.getSpinnerEntryWithDummyFirstEntry(this, R.id.passwordHintQuestion));
		ret.setPasswordHintAnswer(AppUtil.getEditTextValue(this, R.id.passwordHintAnswer));
		
		if(null!=enrollConfig)
		{
			String customQuestionString="";
			// Six matches the length of CUSTOM_QUESTION_IDS. Questions whose view is absent are
			// skipped and not set at all.
			for (int i = 0; i < 6; i++) 
			{
					View QuestionView = findViewById(CUSTOM_QUESTION_IDS[i]);
					if (QuestionView != null) 
					{
						if(QuestionView instanceof EditText)
						{
							Log.v("Enroll.makeUserFIelds", "Iteration: " + i + " EditText");
							customQuestionString=AppUtil.getEditTextValue(this, CUSTOM_QUESTION_IDS[i]);
						}else if(QuestionView instanceof Spinner){
							Log.v("Enroll.makeUserFIelds", "Iteration: " + i + " Spinner");
							AppUtil.getSpinnerEntryWithDummyFirstEntry(this, CUSTOM_QUESTION_IDS[i]);
							Spinner customQuestionSpinner=(Spinner)QuestionView;
							int customQuestionSpinnerPosition = customQuestionSpinner.getSelectedItemPosition();
							// Position 0 is the dummy first entry and INVALID_POSITION means no
							// selection. Both send null.
							if(customQuestionSpinnerPosition != AdapterView.INVALID_POSITION && customQuestionSpinnerPosition != 0)
							{
								EnrollmentConfigSelectionFieldValues[] customSubPanelSelectedQuestionValues =customQuestionsConfig.get(CUSTOM_QUESTION_IDS[i]);
								if(customSubPanelSelectedQuestionValues != null)
								{
									// The config values omit the dummy entry, so spinner position
									// 3 reads values[2].
									EnrollmentConfigSelectionFieldValues fieldValue = customSubPanelSelectedQuestionValues[customQuestionSpinnerPosition-1];
									customQuestionString=fieldValue.getCode();
								}else
								{
									customQuestionString=null;
								}
							}else
							{
								customQuestionString=null;
							}
						}
						// Custom question numbers are 1-based, so index 0 is question 1.
						ret.setCustomQuestion(customQuestionString, i+1);
					}
				
			}
		}
		return ret;
	}
	
	/**
	 * The unique-field keys come from R.string.unique_fields, using the typed field groups defined
	 * below.
	 */
	private List<String> makeUniqueFieldsList()
	{
		return AppUtil.uniqueFields(this, R.string.unique_fields, getDateFields(), getCheckBoxFields(), getSpinnerFields(), getPhoneFields(), false);
	}
	
	private List<String> getPhoneFields()
	{
		List<String> ret = new ArrayList<String>();
		ret.add("phone");
		ret.add("fax");
		ret.add("mobilePhone");
		return ret;
	}

	private List<String> getSpinnerFields() 
	{
		List<String> ret = new ArrayList<String>();
		ret.add("salutation");
		ret.add("stateProvince");
		ret.add("passwordHintQuestion");
		ret.add("country");
		return ret;
	}
	
	private Map<String, CheckBoxHelper> getCheckBoxFields()
	{
		Map<String, CheckBoxHelper> ret = new HashMap<String, CheckBoxHelper>();
		ret.put("optIn", optInHelper);
		return ret;
	}
	
	private Map<String, DatePickerHelper> getDateFields()
	{
		Map<String, DatePickerHelper> ret = new HashMap<String, DatePickerHelper>();
		ret.put("dateOfBirth", dateOfBirthHelper);
		// The anniversary key carries the "_edittext" suffix, unlike dateOfBirth.
		ret.put("anniversaryDate_edittext", anniversaryDateHelper);
		return ret;
	}
}
