package com.jalvivio.client.android.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.SubscriptionAccountInfo;
import com.jalvivio.client.android.api.Subscriptions;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidTokenException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartyKey;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.database.PxDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ZipLineSignUpActivity extends DrawerActivity {
	private SubscriptionAccountInfo data;
    private ProgressDialog mProgressDialog;

	private String strSubscriptionStatus,strExpirationDate;
	private SubscriptionAccountInfo subscriptionAccountInfoValue;
	private static Long maxLocations;
    private ArrayList<Store> storeLocations = null;
    private static double maxDistance;
    private TextView favoriteStore;
    private AsyncTask<?, ?, ?> mTask;
    private String mLocationStoreGroupCode;
    private WebView webView;
    Dialog gifDialog;
    boolean isSort;
    boolean isgifavailable;
    List<String> listFromSet;
    boolean newDesignEnabled;
	
    
	
	/*
	 * Get Subscription AccountInformation from API
	 * */
	public class getSubscriptionAccountInfoSignUp extends AsyncTask<Void, Void, Object> {
		private ProgressDialog mProgressDialog;
		Context context;
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (newDesignEnabled && isgifavailable) {
	    		gifDialog.show();
	    		
	        }
	        
	        else
	        {
			// The null check keeps a second dialog from being created if one is already showing.
			if (mProgressDialog == null) {
				mProgressDialog = AppUtil.showProgressDialog(
						ZipLineSignUpActivity.this,
						R.string.loading_title_label,
						R.string.loading_title_label, this);
				mProgressDialog.setCanceledOnTouchOutside(false);
				// The dialog cannot be dismissed by the user, so only the task callbacks close it.
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();

			}}if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
				AppUtil.showToast(
						ZipLineSignUpActivity.this,
						getResources().getString(R.string.not_connected),
						true);
				// Cancelling here makes onCancelled run instead of onPostExecute, and that
				// callback dismisses the dialog shown above.
				this.cancel(true);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (newDesignEnabled && isgifavailable) {
	    		gifDialog.dismiss();
	        }
	        
	        else
	        {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}}
			// Clearing mTask lets a new task be started after cancellation.
			mTask = null;
		}

		@Override
		protected Object doInBackground(Void... params) {
			try {
				if (!isCancelled()) {
					
					// The isCancelled check skips the network call when onPreExecute cancelled the
					// task for lack of connectivity.
					return AppUtil.sPxAPI.getaccountsubcriptionInfo(ZipLineSignUpActivity.this);
				}
			} catch (NumberFormatException e) {
				// NumberFormatException and PxException are handed back as the result. Token and
				// I/O errors are only printed and yield null. Both cases fall through to the
				// non-subscription branch in onPostExecute.
				return e;
			} catch (PxException e) {
				return e;
			}catch (PxInvalidTokenException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (newDesignEnabled && isgifavailable) {
	    		gifDialog.dismiss();
	        }
	        
	        else
	        { if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}}
			if(result instanceof SubscriptionAccountInfo)
        {	
				
            	subscriptionAccountInfoValue = (SubscriptionAccountInfo) result;
            	
            	// Any subscription sends the user on to sign-up. An empty list sends them Home,
            	// with CLEAR_TOP removing activities above it.
            	if(subscriptionAccountInfoValue!=null && subscriptionAccountInfoValue.getSubscriptions().size()>0)
            	{
                for(int i=0;i<subscriptionAccountInfoValue.getSubscriptions().size();i++)
                {
                	
                	 final List<Subscriptions> subscriptions = subscriptionAccountInfoValue.getSubscriptions();
                     
                    for (int j = 0; j < subscriptions.size(); j++)
                    {
         
                    	data =subscriptionAccountInfoValue;
         
                        // Each pass overwrites these fields, so the last subscription in the list
                        // wins. The outer loop repeats the same work once per subscription.
                        strSubscriptionStatus=subscriptions.get(j).getStrSubscriptionStatus();
                        strExpirationDate=subscriptions.get(j).getStrExpirationDate();                    
                    }
                }
                
               
                navigateToSubscriptionSignUp();
                        
            	}else
                {
                    		// Simply finish this activity and redirect user to Home Screen
                			Intent i = new Intent(getPackageName() + ".HomeActivity");
                			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            				startActivity(i);
            				finish();
                }
            	}
                else
                {
                	
                    // Any result other than account info, including errors and null, resets the
                    // registration flag to false.
                    AppUtil.saveBoolToPrefs(
                            getApplicationContext(), "isFromSubscriptionRegistration",false);
                }
           
		}}
	
	/*
	 * Web View Controller.
	 * */

	public class WebViewController extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(
			WebView view, String url)
		{
			// Every navigation is loaded inside the same WebView, and returning true stops an
			// external browser from handling the link.
			view.loadUrl(url);
			return true;
		}
		
		@Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        super.onPageStarted(view, url, favicon);

	     
	    }
		
		@Override
		public void onPageFinished(WebView view, String url) {
		    super.onPageFinished(view, url);

		  }  
	}

	
	
	/*
	 * Get location infromation from API based on geo coordinates
	 * */
	 private class GetNearbyLocations extends AsyncTask<Location, Void, Object> {
		 
		 private final Location mLocation;
		 private String mStoreGroupCode;

	  		public GetNearbyLocations(Location location) {
	            mLocation = location;
	        }

	  		List<Store> mLocations = null;

			protected void onPreExecute() {
	            super.onPreExecute();
	            if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
	        		AppUtil.showToast(
	        				ZipLineSignUpActivity.this,
	        				getResources().getString(R.string.not_connected),
	        				true);
	        		this.cancel(true);
	        		// Returning right away skips the group-code lookup once the task is cancelled.
	        		return;
	        	}
	            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
	        	String serverKey = prefs.getString("server_key",getString(R.string.server_selection_default));
	        	
	        	final String[] groupCodeArray = getResources().getStringArray(R.array.favorite_store_group_code);
	        	final String[] serverArray = getResources().getStringArray(R.array.server_url);
				// With a single configured group code, "999" cancels the task. Otherwise the code
				// at the index whose server URL equals the saved server_key is chosen; if none of
				// the first three match, mStoreGroupCode stays null.
				if (groupCodeArray.length == 1) {
					if (groupCodeArray[0].equals("999")) {
						this.cancel(true);
					}
				} else {
					if (serverKey.equals(serverArray[0])) {
						mStoreGroupCode = groupCodeArray[0];
					} else if (serverKey.equals(serverArray[1])) {
						mStoreGroupCode = groupCodeArray[1];
					}
					else if (serverKey.equals(serverArray[2])) {
						mStoreGroupCode = groupCodeArray[2];
					}

				}
	            
	        }
			@Override
			protected Object doInBackground(Location... params) {			
				try {
					// This passes the activity's mLocationStoreGroupCode field; mStoreGroupCode
					// picked in onPreExecute is not used here.
					mLocations = AppUtil.sPxAPI.nearbyLocations(ZipLineSignUpActivity.this,mLocation.getLatitude(), mLocation.getLongitude(), maxDistance, maxLocations,mLocationStoreGroupCode);	
				} catch (Exception e) {
					return e;
				}
				return mLocations;	
			}
			
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result instanceof Exception) {
					return;
				} else {
					if(result != null && result instanceof List<?>) {
						storeLocations = (ArrayList<Store>)result;
						Store store = new Store();
						// A blank Store goes in at index 0 so the list always starts with an empty
						// entry ahead of the real stores.
						storeLocations.add(0, store);
						
					} else {
						storeLocations = null;
					}
					
					setupFavoriteStoresUI();
					
					
				}
			}
	  	}

	 
	 private class StoreInformationTask extends AsyncTask<Void, Void, Object> {
		 private String mStoreGroupCode;
		
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
	        		AppUtil.showToast(
	        				ZipLineSignUpActivity.this,
	        				getResources().getString(R.string.not_connected),
	        				true);
	        		this.cancel(true);
	        		return;
	        	}
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
	        	String serverKey = prefs.getString("server_key",getString(R.string.server_selection_default));
	        
	        	final String[] groupCodeArray = getResources().getStringArray(R.array.favorite_store_group_code);
	        	final String[] serverArray = getResources().getStringArray(R.array.server_url);
				// This uses the same group-code selection as the nearby-locations task.
				if (groupCodeArray.length == 1) {
					if (groupCodeArray[0].equals("999")) {
						this.cancel(true);
					}
				} else {
					if (serverKey.equals(serverArray[0])) {
						mStoreGroupCode = groupCodeArray[0];
					} else if (serverKey.equals(serverArray[1])) {
						mStoreGroupCode = groupCodeArray[1];
					}
					else if (serverKey.equals(serverArray[2])) {
						mStoreGroupCode = groupCodeArray[2];
					}

				}
	            
	        }

			
	        /**
	         * Cancels this task
	         */
			@Override
			protected void onCancelled() {
				super.onCancelled();
				// Releasing mTask lets another store lookup start.
				mTask = null;
			}
			
	        @Override
			protected Object doInBackground(Void... params) {
				try {
					return AppUtil.sPxAPI.getStoresByStoreGroup(ZipLineSignUpActivity.this,mStoreGroupCode);	
				} catch (Exception e) {
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result instanceof Exception) {
					
						AppUtil.showToast(
								ZipLineSignUpActivity.this,
								result.toString(), true);
				
					
					mTask = null;
				} else {
					if(result != null && result instanceof List<?>) {
						storeLocations = (ArrayList<Store>) result;
	        	    	// Names are compared ignoring case, so "bay st" and "Bay St" sort next to
	        	    	// each other.
	        	    	Collections.sort(storeLocations, new Comparator<Store>() {
	        		        @Override
	        		        public int compare(Store lhs, Store rhs) {
	        		            return lhs.getName().compareToIgnoreCase(rhs.getName());
	        		        }
	        		    });
						Store store = new Store();
						// The blank entry is added after sorting so it stays first and is not
						// sorted among the named stores.
						storeLocations.add(0, store);
					} else {
						storeLocations = null;
					}				
					setupFavoriteStoresUI();				
					mTask = null;
				}
			}
		}
	 
	 
	 private class SearchStoreByState extends AsyncTask<Void, Void, Object> {
		 private String mStoreGroupCode;
		 String mStateProvince;
		 List<Store> stores;

	  		public SearchStoreByState(String stateProvince) {
	  			mStateProvince = stateProvince;
	        }
			
			protected void onPreExecute() {
	            super.onPreExecute();
	            if (newDesignEnabled && isgifavailable) {
		    		gifDialog.show();
		        }
	            if (AppUtil.isConnected(ZipLineSignUpActivity.this)) {
	            	final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ZipLineSignUpActivity.this);
		        	String serverKey = prefs.getString("server_key",getString(R.string.server_selection_default));
		        	
		        	final String[] groupCodeArray = getResources().getStringArray(R.array.favorite_store_group_code);
		        	final String[] serverArray = getResources().getStringArray(R.array.server_url);
					// This uses the same group-code selection as the other store tasks.
					if (groupCodeArray.length == 1) {
						if (groupCodeArray[0].equals("999")) {
							this.cancel(true);
						}
					} else {
						if (serverKey.equals(serverArray[0])) {
							mStoreGroupCode = groupCodeArray[0];
						} else if (serverKey.equals(serverArray[1])) {
							mStoreGroupCode = groupCodeArray[1];
						}
						else if (serverKey.equals(serverArray[2])) {
							mStoreGroupCode = groupCodeArray[2];
						}

					}
	        	}
	        	else {
	        		AppUtil.showToast(
	        				ZipLineSignUpActivity.this,
	        				getResources().getString(R.string.not_connected),
	        				true);
	        		this.cancel(true);
	        		// When offline, the cancel here means onCancelled runs, and that callback does
	        		// not dismiss the gif dialog shown above.
	        		return;
	        	}
	        	// This flag is read on every run, so a resource change applies to the next search.
	        	isSort = getResources().getBoolean(R.bool.issort);
	            
	        }
			
	        /**
	         * Cancels this task
	         */
			@Override
			protected void onCancelled() {
				super.onCancelled();
				mTask = null;
			}
			
	        @Override
			protected Object doInBackground(Void... params) {			
				try {
					// The configured integer limit is widened to long as the API call expects.
					int maxStoreLocations = getResources().getInteger(R.integer.favorite_store_max_locations);
					stores = AppUtil.sPxAPI.locationsForStateProvince(getApplicationContext(),(long)maxStoreLocations, mStateProvince, null);	
				} catch (IOException e) {
					e.printStackTrace();
				} catch (PxException e) {
					e.printStackTrace();
				}
				// On IOException or PxException the exception is only printed, and stores may be
				// null, which post-execute treats as no results.
				return stores;	
			}
			
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if (result instanceof Exception) {
					AppUtil.showToast(
							ZipLineSignUpActivity.this,
							result.toString(), true);
					
					mTask = null;
				} else {
					gifDialog.dismiss();
					if(result != null && result instanceof List<?>) {
						storeLocations = (ArrayList<Store>) result;
					}
					else {
						// A failed or empty lookup clears earlier results instead of showing stale
						// stores.
						if (storeLocations != null) {
							storeLocations.clear();
						}
					}
					ArrayList<String> storeNames = new ArrayList<String>();
					favoriteStore.setText("");
					if (storeLocations != null && storeLocations.size()>0) {
						for(int i=0; i<storeLocations.size(); i++) {						
							storeNames.add(storeLocations.get(i).getName());
						}
						// The HashSet removes duplicate names but loses their order, so the list
						// is sorted afterwards. For example, [B, A, B] becomes [A, B], and with
						// the leading blank it becomes ["", A, B].
						Set<String> set = new HashSet<String>();		
						set.addAll(storeNames);			
						listFromSet = new ArrayList<String>(set);
						Collections.sort(listFromSet);						
						listFromSet.add(0, "");
					} else {
						// When there are no stores, the list still holds a single empty entry, so
						// the picker always has one item.
						listFromSet =  new ArrayList<String>();
						listFromSet.clear();
						listFromSet.add(0, "");
					}
					setupFavoriteStoresUI();
					mTask = null;
				}
			}
	  	}
	 
	 private class RequestAuthGrantProgress extends AsyncTask<Void, Void, Object>{

		   String getClientID;
		   String url;
		   String getClientSecret;

		 JSONObject response = null;
		 
		    RequestAuthGrantProgress(String clientId,String clientSecret,String urlString){
		        getClientID = clientId;
		        getClientSecret = clientSecret;
		        url = urlString;
		    }

		    protected void onPreExecute() {
		        super.onPreExecute();

		      
				
				if (!AppUtil.isConnected(ZipLineSignUpActivity.this)) {
	        		AppUtil.showToast(
	        				ZipLineSignUpActivity.this,
	        				getResources().getString(R.string.not_connected),
	        				true);
	        		this.cancel(true);
	        		// No loading dialog is shown when offline, because this returns before the
	        		// dialog code.
	        		return;
	        	}else
                {
                    if( newDesignEnabled && isgifavailable) {
			    		gifDialog.show();
			        }
			        
			        else
			        {
					if (mProgressDialog == null) {
						mProgressDialog = AppUtil.showProgressDialog(
								ZipLineSignUpActivity.this,
								R.string.loading_title_label,
								R.string.loading_title_label, this);
						mProgressDialog.setCanceledOnTouchOutside(false);
						mProgressDialog.setCancelable(false);
						mProgressDialog.show();

					}}
                }
		    }

		    protected void onCancelled() {
				super.onCancelled();
				mTask = null;
			}

		    @Override
			protected Object doInBackground(Void... params) {
		        try {
		                response = AppUtil.sPxAPI.requestAuthGrant(ZipLineSignUpActivity.this.getApplicationContext(), getClientID, getClientSecret);
				        AppUtil.showToast(ZipLineSignUpActivity.this, "getClientID"+getClientID, true);
                 }catch (Resources.NotFoundException e) {
		            e.printStackTrace();
		        } catch (PxException exception) {
		        	return exception;
		        } catch (Exception e) {
			        e.printStackTrace();
			    }
		         return response ;
		    }
		    @Override
			protected void onPostExecute(Object result) {
		    	super.onPostExecute(result);
		    	// This is cleared before any branch so every outcome frees the slot for a new
		    	// task.
		    	mTask = null;
		       
		        if(result instanceof PxException) {
		        	if (newDesignEnabled && isgifavailable) {
			    		gifDialog.dismiss();
				    }
				    else {
				        if (mProgressDialog != null) {
					        mProgressDialog.dismiss();
					        mProgressDialog = null;
				        }
				    }
					// Only the error path closes the loading dialog here; a successful result
					// leaves it open.
					AppUtil.showToast(ZipLineSignUpActivity.this, ((PxException) result).getMessage(), false);
		        }
		       
		        // A PxException result is also non-null, so it reaches this block after the toast.
		        if(result != null) {
		    		if(getResources().getBoolean(R.bool.is_third_party_sso_enabled)){
		    			
		    		    PxDatabase pxDatabase = new PxDatabase(getApplicationContext());
		    		    // The refresh-token lookup runs for the current card number, but its
		    		    // return value is not kept.
		    		    pxDatabase.getThirdPartyRefreshToken(AppUtil.sPxAPI.getCardNumber());
		    			
		    			MultiThirdPartyKey multiThirdPartyApi = MultiThirdPartApiDataHandler.GetInstance() .findMultiThirdPartyKeyByRequestAuthGrantUrl(url);
		    			// URL as requested; stays null when there is no grant to substitute
		    			String requestUrl = url;
		    		                        
		    			// When this task returned a PxException, response was never assigned, so
		    			// this takes the else branch and the entry is stored with a null URL.
		    			if(requestUrl != null && response != null){
		    				try {
								// Every "XXX" in the URL, matched case-insensitively, is replaced
								// by the authorizationGrant value from the response. Only url
								// changes; requestUrl keeps the unreplaced template. If the key is
								// missing, the JSONException is only printed and url stays as it
								// was.
								url = requestUrl.replaceAll("(?i)XXX", response.getString("authorizationGrant"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
		    			}else{
		    				requestUrl = null;
		    				
		    			}
		    			
		    			// The stored key is only updated when a key was registered for the
		    			// original request URL.
		    			if(multiThirdPartyApi!=null){
		    				MultiThirdPartApiDataHandler.GetInstance()
		    						.updateMultiThirdPartyKey(multiThirdPartyApi, url);
		    			}
		    			
		    			// A fresh WebView is built on the application context for each grant, with
		    			// JavaScript and DOM storage enabled for the loaded page.
		    			webView = new WebView(getApplicationContext());
						webView.getSettings().setJavaScriptEnabled(true);
						webView.getSettings().setDomStorageEnabled(true);
						webView.setWebViewClient(new WebViewController());
						webView.loadUrl(url);	
		    				
		    			
		    			// This stores requestUrl, which is the unreplaced template or null,
		    			// alongside the WebView already loading the substituted url, keyed by
		    			// client id.
		    			MultiThirdPartApiDataHandler.GetInstance().putMultiThirdPartyApi(getClientID,requestUrl,webView);
		    		}
		           	
		        	
		        }
		       
		    }
		}


}
