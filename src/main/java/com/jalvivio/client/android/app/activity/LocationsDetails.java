/*
 * Shows one store's details inside the drawer layout. The store and fallback coordinates come from
 * the intent extras, or from saved state after recreation. The screen fills a description text
 * (with a loyalty short card number when signed in and a tappable phone number), a map centred on
 * the store, bottom-bar shortcuts, and up to six action buttons configured from resource arrays.
 * Shared preferences keys such as "store", "short_card_number", "printed_card_number" and
 * "locations_tab" link this screen with others. Check-in runs in a background task whose result
 * both updates the description and those preferences.
 */
package com.jalvivio.client.android.app.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalvivio.client.android.api.CheckinReply;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.api.exception.PxAlreadyCheckedInException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * frameLayout, titleTextView, currentPosition, loadMenu and isOloEnabled are not declared here, so
 * they come from DrawerActivity. Map setup is split: onResume requests the map, and onMapReady
 * centres it once it is available.
 */
public class LocationsDetails extends DrawerActivity implements OnMapReadyCallback {

	private static final String TAG = LocationsDetails.class.getSimpleName();
	private GoogleMap map;
	private Store mStore;
	/**
	 * Holds the most recent check-in task so onBackPressed can cancel it.
	 */
	private AsyncTask<?, ?, ?> mTask;
    /**
     * Fallback start coordinates from the "last_location_lat"/"last_location_long" extras.
     * getMapDirections uses them only when no last known device location is available; they stay
     * null when the extras are absent.
     */
    private Double mDeliveredLocationLat;
    private Double mDeliveredLocationLong;
	/**
	 * Per-action URLs, each taken from item 2 of its button's resource array. For call, directions
	 * and check-in an empty URL selects the built-in behaviour. Menu, reservation and order-online
	 * always open their URL.
	 */
	String direction_func_url;
	String check_func_url;
	String call_func_url;
	String order_func_url;
	String reservation_func_url;
	String menu_func_url;
	/**
	 * Working fields reused by the ButtonsFunctionality loop (array id, array, label, action name,
	 * parsed action). alert_Message is set only by the already-checked-in branch of
	 * CheckInProcess.
	 */
	TypedArray typedArray;
	int details;
	String ButtonName;
	String enumName;
	String alert_Message;
	Buttonenums btnenums;
	Boolean isSignedIn;

	/**
	 * Six slots (idArray has six entries). Slot i holds the button configured by resource array
	 * location_details_button_(i+1).
	 */
	private Button Loc_details_btns[] = new Button[idArray.length];
	/**
	 * These static ints are never assigned, so they keep Java's default of 0. int_btns therefore
	 * starts as six zeros and is overwritten with real view ids in ButtonsFunctionality.
	 */
	static int intCall;
	static int intDirections;
	static int intCheckin;
	static int intReservations;
	static int intMenu;
	static int intOrderOnline;
	int int_btns[] = { intCall, intDirections, intCheckin, intReservations,
			intMenu, intOrderOnline };

	/**
	 * Order must match int_btns and Loc_details_btns: name i is resolved to a view id by
	 * getIdentifier and fills slot i.
	 */
	String btn_names[] = { "location_details_call_btn",
			"location_details_directions_btn",
			"location_details_checkin_btn",
			"location_details_reservation_btn", "location_details_menu_btn",
			"location_details_order_online_btn" };

	/**
	 * Only its length is read, to size Loc_details_btns. Being static, it is initialised before
	 * the instance field that uses it.
	 */
	private static final int[] idArray = { intCall, intDirections, intCheckin,
			intReservations, intMenu, intOrderOnline };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The inflated layout is inserted at index 0 of the drawer's content frame. All later
		// findViewById calls depend on this happening first.
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View activityView = inflater.inflate(R.layout.location_detail, null, false);
        frameLayout.addView(activityView, 0);

        // Each key is optional; a missing key leaves the field null. Many later methods
        // dereference mStore, so the caller is expected to pass "store".
        Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("store")) {
				mStore = (Store) extras.getSerializable("store");
			}
            if (extras.containsKey("last_location_long")) {
                mDeliveredLocationLong = (Double)extras.getSerializable("last_location_long");
            }
            if (extras.containsKey("last_location_lat")) {
                mDeliveredLocationLat =  (Double)extras.getSerializable("last_location_lat");
            }
		}

		// After recreation, the values written by onSaveInstanceState replace the extras and
		// restore the shared AppUtil.sPxAPI object.
		if (savedInstanceState!=null) {
			if(savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA))
				AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState
						.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
			if(savedInstanceState.containsKey("store"))
				mStore = (Store) savedInstanceState.getSerializable("store");

		}

		// "locations_tab" is set to "3" here and on every resume, and cleared to "" in
		// onBackPressed.
		AppUtil.saveStringToPrefs(LocationsDetails.this, "locations_tab", "3");

		titleTextView.setText(getResources().getString(R.string.location_details_title));

        // Runs after mStore is known, because building the description reads the store's address
        // and phone.
        initialUISetup();
	}

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The camera is centred and the marker added first. The my-location layer is enabled only
        // if both location permissions are already granted; none are requested here.
        changeLocation();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }
    }

	@Override
	protected void onResume() {
        super.onResume();
		// Requests the map again on each resume, so onMapReady re-enables the location layer that
		// onPause switched off.
		setupMap();

		AppUtil.saveStringToPrefs(LocationsDetails.this, "locations_tab", "3");
		// Re-running the sign-in and bottom-bar setup on resume picks up a sign-in or sign-out
		// that happened on another screen.
		signedUsers();
		fourthTabConfiguration();
		loadMenu(false);
        currentPosition = -1;

	}

	@Override
	protected void onPause() {
        super.onPause();

        // Turns off the device-location layer while the screen is not visible. A
        // NullPointerException from the map is logged and ignored.
        if (map != null) {
            //Disable our location on google map.
            try {
                if (map.isMyLocationEnabled()) {
                    map.setMyLocationEnabled(false);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
	}

	public void initialUISetup() {

		// The bottom bar is only made visible here and is never hidden. When the flag is false it
		// keeps the visibility set in the layout.
		if (this.getResources().getBoolean(R.bool.is_bottombar_button_enabled)) {
			LinearLayout bottombar = (LinearLayout) findViewById(R.id.bottombar);
			bottombar.setVisibility(View.VISIBLE);
		}

		TextView textview = (TextView) findViewById(R.id.location_description_textview);

		// Signed in means the shared API object exists and reports a session. The same test is
		// repeated in signedUsers and the check-in listener, because sign-in can change between
		// calls.
		isSignedIn=((AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn()));

		Button locbtn = (Button) findViewById(R.id.locationbtn);
		locbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// REORDER_TO_FRONT brings an existing LocationsList instance forward instead of
				// stacking a new one.
				Intent catIntent = new Intent(LocationsDetails.this, LocationsList.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(catIntent);
			}
		});



		if (isSignedIn) {
			signedUsers();
		} else {

			// Signed-out users get the description without a loyalty number.
			AppUtil.tab_Preferences(this,false);
			setLocationDescription(textview, null);
		}

		fourthTabConfiguration();
		ButtonsFunctionality();
	}

	/**
	 * Chooses which short card number to show: a cached one from preferences or a fresh one from
	 * the API. The cached value is used only when the cached printed card number equals the
	 * current token's printed card number, both "short_card_number" and "store" are cached, a
	 * fresh number exists, and the cached store code equals this store's code after trimming.
	 * Example: cached store "A12 " and code "A12" give the cached number. A cached card that
	 * differs from the current one shows no number.
	 */
	private void signedUsers() {
        isSignedIn = (AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn());

        if (isSignedIn) {

            final TextView textview = (TextView) findViewById(R.id.location_description_textview);

            String loyaltyNumber;
            String cahchedLoyaltyNumber;
            // Stays "" for stores without a code, so the lookup and the cached-store comparison
            // use an empty code.
            String locationCode = "";

            if(mStore.getCode() != null){
                locationCode = mStore.getCode();
            }

            loyaltyNumber = AppUtil.sPxAPI.getShortCardNumberForLocation(LocationsDetails.this, locationCode);

            String printedCardNumber = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber().toString();

            // With no cached printed card number, the fresh number is shown, or null if there is
            // none.
            if (AppUtil.getStringToPrefs(this, "printed_card_number") != null) {
                if (printedCardNumber.equals(AppUtil.getStringToPrefs(this, "printed_card_number"))) {
                    if (AppUtil.getStringToPrefs(this, "short_card_number") != null
                            && AppUtil.getStringToPrefs(this, "store") != null) {
                        if (loyaltyNumber != null) {
                            String prevStoreCode = AppUtil.getStringToPrefs(this, "store");

                            cahchedLoyaltyNumber = AppUtil.getStringToPrefs(this, "short_card_number");

                            if (prevStoreCode.trim().equals(locationCode.trim())) {
                                setLocationDescription(textview, cahchedLoyaltyNumber);
                            } else {
                                setLocationDescription(textview, loyaltyNumber);
                            }
                        } else {
                            setLocationDescription(textview, loyaltyNumber);
                        }
                    } else {
                        setLocationDescription(textview, loyaltyNumber);
                    }
                } else {
                    setLocationDescription(textview, null);
                }

            } else {
                if (loyaltyNumber != null) {
                    setLocationDescription(textview, loyaltyNumber);

                } else {
                    setLocationDescription(textview, null);
                }
            }

            // Account and home shortcuts are shown and wired only in the signed-in case.
            Button accbtn = (Button) findViewById(R.id.accountbtn);
            accbtn.setVisibility(View.VISIBLE);
            accbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent catIntent = new Intent(LocationsDetails.this, Balance.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(catIntent);
                }
            });

            Button homebtn = (Button) findViewById(R.id.homebtn);

            homebtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent catIntent = new Intent(LocationsDetails.this, Home.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(catIntent);
                }
            });
        }
    }

	/**
	 * Picks one fourth bottom-bar button by priority. The rewards button is chosen when its flag
	 * is on and the user is signed in. Otherwise the third-party SSO button is chosen when
	 * enabled. After that, the OLO configuration button is used, and the embedded-browser button
	 * comes last. The method only ever makes buttons visible, never hides them.
	 */
	public void fourthTabConfiguration() {

		Boolean isThidPartySsoEnable = new Boolean(getResources().getBoolean(R.bool.is_third_party_sso_enabled));

		Button trybtn = (Button) findViewById(R.id.tgRewardYourself);
		if (getResources().getBoolean(R.bool.is_bottombar_rewards_button_enabled) == true
				&& AppUtil.sPxAPI != null && AppUtil.sPxAPI.isSignedIn() == true) {
			trybtn.setVisibility(View.VISIBLE);

			trybtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent catIntent = new Intent(LocationsDetails.this,
							RewardYourself.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(catIntent);
				}
			});
		} else if (isThidPartySsoEnable) {

			Button thirdPartyRewards = (Button) findViewById(R.id.btnThirdPartySso);
			thirdPartyRewards.setVisibility(View.VISIBLE);

			thirdPartyRewards.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The SSO entry is found by a position stored as a string resource. OloSSO is
					// started only when the model's URLs validate and it has a non-empty client
					// id. The position is passed along so the target can find the same entry.
					int thirdPartySsoPosition = AppUtil.parseInt(getResources().getString(R.string.bottom_bar_third_party_sso_index_position));
					MultiThirdPartySSOModel multiThirdPartySSOModel = MultiThirdPartApiDataHandler.GetInstance().findMultiThirdPartySSOModelByPosition(thirdPartySsoPosition);

					boolean isThridPartySsoUrlValid = AppUtil.validateOloUrl(LocationsDetails.this,true,
							LocationsDetails.this.getResources().getBoolean(R.bool.is_third_party_sso_enabled),
							multiThirdPartySSOModel.getLoggedUrl(), multiThirdPartySSOModel.getNonLoggedUrl());

					if (isThridPartySsoUrlValid && !TextUtils.isEmpty(multiThirdPartySSOModel.getClientId()) ){

						Intent catIntent = new Intent(LocationsDetails.this,
								OloSSO.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
						catIntent.putExtra("MultiThiredParySsoApiPositionArg", thirdPartySsoPosition);
						startActivity(catIntent);
					}
				}
			});

        } else {
			// With OLO configuration off, the embedded-browser button appears only if that flag is
			// on. With OLO configuration on, the OLO button appears instead.
			Button embededbrowserbtn = (Button) findViewById(R.id.embeddedbrowserbtn);

			Boolean isOloEnabled = getResources().getBoolean(R.bool.embedded_browser_enabled);
			Boolean isOloConfigurationEnabled = getResources().getBoolean(R.bool.is_olo_configuration_enabled);
			Button btnolocondigurtn = (Button)findViewById(R.id.olossobtn);
			if (isOloConfigurationEnabled == false) {

				if (isOloEnabled == true) {
					embededbrowserbtn.setVisibility(View.VISIBLE);

					embededbrowserbtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							//Clear Previously saved value from shared preferences [dash_index]
							AppUtil.saveStringToPrefs(getApplicationContext(),
									"dash_index",null);
							// When multi-SSO is configured it wins without any URL check.
							// Otherwise the embedded browser opens only if URL validation passes.
							final URLValidation urlvalidation=new URLValidation(LocationsDetails.this);
							if (getResources().getBoolean(R.bool.is_multisso_configured)) {
								Intent ssointent = new Intent(LocationsDetails.this, MultiSSO.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivity(ssointent);
							} else if (urlvalidation
									.validateUrl()) {
								Intent catIntent = new Intent(LocationsDetails.this,
										EmbeddedBrowser.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivity(catIntent);
							}
						}
					});
				}

			} else {

                btnolocondigurtn.setVisibility(View.VISIBLE);
                btnolocondigurtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Both the logged-in and non-logged-in OLO URLs are validated.
                        // "dash_index" is cleared only when validation passes.
                        boolean isvalid = AppUtil.validateOloUrl(LocationsDetails.this,true,
                                LocationsDetails.this.getResources().getBoolean(R.bool.is_olo_configuration_enabled),
                                LocationsDetails.this.getResources().getString(R.string.olo_loggedin_url),
                                LocationsDetails.this.getResources().getString(R.string.olo_non_loggedin_url));

                        if (isvalid) {
                            AppUtil.saveStringToPrefs(getApplicationContext(),
                                    "dash_index", null);
                            Intent catIntent = new Intent(LocationsDetails.this, OloSSO.class);
                            catIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(catIntent);
                        }

                    }
                });
            }
		}
	}

	/**
	 * Configures the six action buttons from resource arrays named location_details_button_1 to
	 * _6. Item 0 is the label, item 1 is the action name and item 2 is the URL. Example: the array
	 * {"Call us", "call", ""} gives label "Call us", the call listener and an empty call_func_url,
	 * so a tap dials the store.
	 */
	private void ButtonsFunctionality() {

		Resources resource = this.getResources();
		String homescreen_button_feature = resource
				.getString(R.string.homescreen_button_feature);

		// When the home screen uses barcode or QR code, the check-in button is hidden instead of
		// wired.
		Boolean is_Barcode_QRCode_Features_Enable = new Boolean(
				homescreen_button_feature.equalsIgnoreCase("barcode")
						|| homescreen_button_feature.equalsIgnoreCase("qrcode") ? true
						: false);

		// Resolves each button's view id from its name, because int_btns starts as zeros.
		for (int btnCount = 0; btnCount < int_btns.length; btnCount++) {
			int_btns[btnCount] = resource.getIdentifier(btn_names[btnCount],
					"id", getPackageName());
			Loc_details_btns[btnCount] = (Button) findViewById(int_btns[btnCount]);
		}

		for (int btnPos = 1; btnPos <= 6; btnPos++) {

			try {
				// A missing array gives identifier 0, and obtainTypedArray then throws. The catch
				// below breaks out, so that position and any later positions keep their layout
				// defaults.
				details = resource.getIdentifier("location_details_button_"
						+ btnPos, "array", getPackageName());
				typedArray = resource.obtainTypedArray(details);

				// Only items 0 and 1 drive this loop; item 2 is read from inside the switch for
				// the chosen action.
				for (int btnarryCount = 0; btnarryCount < typedArray.length(); btnarryCount++) {

					ButtonName = typedArray.getString(btnarryCount);
					enumName = typedArray.getString(btnarryCount);

					if (btnarryCount == 0) {
						Loc_details_btns[btnPos - 1].setText(ButtonName);

					} else if (btnarryCount == 1) {
						// The enum constants are lowercase, so the name is lowercased before
						// valueOf. An unknown name throws, which also ends configuration at this
						// position.
						btnenums = Buttonenums.valueOf(enumName.trim()
								.toUpperCase().toLowerCase());

						switch (btnenums) {

						case call:

							// One listener object per action is shared, and it reads its URL field
							// at click time.
							Loc_details_btns[btnPos - 1].setOnClickListener(callfunction);
							call_func_url=typedArray.getString(2);
							break;

						case directions:

							Loc_details_btns[btnPos - 1].setOnClickListener(directionfunction);
							direction_func_url = typedArray.getString(2);
							break;

						case checkin:

								if(!is_Barcode_QRCode_Features_Enable){
							Loc_details_btns[btnPos - 1].setOnClickListener(checkinfunction);
							check_func_url = typedArray.getString(2);
                                }else{
                                    Loc_details_btns[btnPos - 1].setVisibility(View.GONE);
                                }
							break;

						case reservations:

							Loc_details_btns[btnPos - 1].setOnClickListener(reservationfunction);
							reservation_func_url = typedArray.getString(2);
							break;

						case menu:

							Loc_details_btns[btnPos - 1].setOnClickListener(menufunction);
							menu_func_url = typedArray.getString(2);
							break;

						case orderonline:

							Loc_details_btns[btnPos - 1].setOnClickListener(orderonlinefunction);
							order_func_url = typedArray.getString(2);
							break;

						}
					}
				}
				typedArray.recycle();

			} catch (Exception e) {

				e.printStackTrace();
				break;
			}
		}
	}

	/**
	 * An empty URL means either open LocationsMap with the store code (when the boolean resource
	 * "boudin" is set) or dial the store's phone when it has one. A non-empty URL opens in a
	 * browser instead.
	 */
	View.OnClickListener callfunction = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (call_func_url.isEmpty()) {

				if (getResources().getBoolean(R.bool.boudin)) {

					Intent ServiceIntent = new Intent(LocationsDetails.this, LocationsMap.class);
					Log.e("in store code", mStore.getCode() == null ? "null" : mStore.getCode());
					ServiceIntent.putExtra("storeCode", mStore.getCode());
					startActivity(ServiceIntent);

				} else {

					if (mStore.getAddress().getPhone() != null) {
						makeCall(mStore.getAddress().getPhone());
					}
				}

			} else {

					openExternalBrowser(call_func_url);
			}
		}
	};

	View.OnClickListener directionfunction = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// An empty URL gives in-app directions from the current position; otherwise the
			// configured URL is opened.
			if(direction_func_url.isEmpty()){

				getMapDirections();

			}else{

				openExternalBrowser(direction_func_url);
			}

		}
	};

	/**
	 * Menu, reservation and order-online have no built-in fallback and always open their
	 * configured URL.
	 */
	View.OnClickListener menufunction = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			openExternalBrowser(menu_func_url);
		}
	};

	View.OnClickListener reservationfunction = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			openExternalBrowser(reservation_func_url);

		}
	};

	View.OnClickListener orderonlinefunction = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			openExternalBrowser(order_func_url);
		}
	};

	View.OnClickListener checkinfunction = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// An empty URL means a native check-in, which needs a signed-in user. Signed-out users
			// get a notice whose style depends on is_Signin_refresh_enabled, the same flag that
			// picks the dialog style for check-in results.
			if(check_func_url.isEmpty()){

			isSignedIn = (AppUtil.sPxAPI != null && AppUtil.sPxAPI
					.isSignedIn()) ? true : false;
			if (!isSignedIn) {

				if (getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {

					CustomDialogModal.newInstance(LocationsDetails.this, "Oops!",
							"You need to sign in or register to check in to a location", "OK", CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
								@Override
								public void onClick(int ButtonType, Dialog mDialog, String Msg) {
									switch (ButtonType) {
										case R.id.okButton:
											mDialog.dismiss();
											break;
									}
								}
							});

				} else {

					final AlertDialog alert = new AlertDialog.Builder(LocationsDetails.this).create();
					alert.setTitle("Oops!");
					alert.setMessage("You need to sign in or register to check in to a location");
					alert.setButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									alert.cancel();

								}
							});
					alert.show();
				}

			} else {

				// A new task is started on each tap and kept in mTask, so leaving the screen cancels it.
				mTask = new CheckInProcess().execute();
			}

		}else{

				openExternalBrowser(check_func_url);
			}

		}

	};

	/**
	 * Constant names must equal the lowercased item 1 strings in the button resource arrays.
	 */
	private enum Buttonenums {
		call, directions, checkin, reservations, menu, orderonline
	}

	/**
	 * Runs a check-in off the main thread. The result is an Object: either the CheckinReply or the
	 * caught exception, so onPostExecute can choose the dialog by the result's type.
	 */
	private class CheckInProcess extends AsyncTask<Void, Void, Object> {

		Dialog d = null;
		Button ok = null;
		TextView dialogTV = null;
		TextView dialogTitle = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// When offline, the task is cancelled before any work starts. A cancelled AsyncTask
			// gets onCancelled instead of onPostExecute, so no result dialog is shown.
			if (!AppUtil.isConnected(LocationsDetails.this)) {
				AppUtil.showToast(LocationsDetails.this, LocationsDetails.this.getResources().getString(R.string.not_connected),true);
				cancel(true);

			}
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object oResponse = null;

			try {

				// Exceptions are returned as the result rather than thrown, so the UI thread can
				// report them.
				oResponse = AppUtil.sPxAPI.checkIn(LocationsDetails.this, mStore);

			} catch (PxAlreadyCheckedInException e) {
				Log.d("LocationDetails", e.getMessage(), e);
				oResponse = e;
			} catch (Exception e) {
				Log.e("LocationDetails", e.getMessage(), e);
				oResponse = e;
			}
			return oResponse;
		}

		@Override
		protected void onPostExecute(Object oResponse) {

			super.onPostExecute(oResponse);

			String msgText = null;
			String dialogTitlte = "";
			String okBtnText = getString(R.string.dismiss_button);
			// Any value of shortcode_in_header other than "0" puts the short card number in the
			// dialog title; "0" puts it in the message body instead.
			Boolean isTrue = !getString(R.string.shortcode_in_header).equalsIgnoreCase("0");

			if (oResponse != null && (oResponse instanceof CheckinReply)) {

				CheckinReply checkReply = (CheckinReply) oResponse;
				dialogTitlte = getString(R.string.success_dialog_title)
						+ (isTrue ? checkReply.getShortCardNumber() : "");
				okBtnText = getString(R.string.ok_button);
				String checkInMinutes = " ";

				if (checkReply.getShortCardNumber() != null
						&& checkReply.getShortCardNumber().length() > 0
						&& checkReply.getExpirationTime() != null
						&& !checkReply.getExpirationTime().equals("")) {

					try {
						SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
						// Minutes remaining are truncated toward zero. For example, an expiry 599
						// seconds away gives msDiff 599000, secDiff 599 and "9" minutes. The
						// pattern expects date, time and a numeric zone offset; a parse failure is
						// logged and leaves the " " placeholder.
						long msDiff = fmt.parse(checkReply.getExpirationTime()).getTime() - new Date().getTime();
						long secDiff = msDiff / 1000;
						checkInMinutes = secDiff / 60 + "";

						// Saves the remaining milliseconds under "autoInterval".
						AppUtil.saveStringToPrefs(LocationsDetails.this, "autoInterval", String.valueOf(msDiff));
					} catch (Exception e) {
						Log.e("LocationsDetails","Unable to get checkin duration: " + e.getMessage());
					}

				}

				msgText = getString(R.string.check_in_header)
						+ (!isTrue ? checkReply.getShortCardNumber() : "")
						+ getString(R.string.checkin_expires_prefix).trim()
						+ checkInMinutes
						+ getString(R.string.checkin_expires_suffix);

				if(checkReply != null && checkReply.getShortCardNumber() != null){

					TextView textview = (TextView) findViewById(R.id.location_description_textview);
					setLocationDescription(textview, checkReply.getShortCardNumber());
				}
				// When this store is the cached store, the cached "short_card_number" and
				// "printed_card_number" are cleared and the new values are stored under the "loc_"
				// keys. signedUsers then no longer uses the old cached number for this card.
				if (AppUtil.getStringToPrefs(LocationsDetails.this, "store") != null) {
					String prevStoreCode = AppUtil.getStringToPrefs(LocationsDetails.this, "store");

					if (mStore.getCode() != null && prevStoreCode.trim().equals(mStore.getCode().trim())) {

						AppUtil.saveStringToPrefs(LocationsDetails.this, "short_card_number", null);
						AppUtil.saveStringToPrefs(LocationsDetails.this, "loc_short_card_number", checkReply.getShortCardNumber());

						AppUtil.saveStringToPrefs(LocationsDetails.this, "printed_card_number", null);
						AppUtil.saveStringToPrefs(LocationsDetails.this, "loc_printed_card_number", checkReply .getPrintedCardNumber());
					}
				}

			} else if (oResponse != null&& (oResponse instanceof PxAlreadyCheckedInException)) {
				PxAlreadyCheckedInException e = (PxAlreadyCheckedInException) oResponse;
				String Expiration = "";

				if (e.getShortCardNumber() != null
						&& e.getShortCardNumber().length() > 0) {

					alert_Message = getString(R.string.already_checked_in_title);
					Expiration = e.getExpiration() != null ? e.getExpiration().toString() : "";
					Log.v(TAG, "e.getExpiration: " + e.getExpiration());

					TextView textview = (TextView) findViewById(R.id.location_description_textview);

					setLocationDescription(textview,e.getShortCardNumber());

					if (e.getExpiration() != null
							&& e.getExpiration() instanceof Date) {

						Date expiration = (Date) e.getExpiration();
						long msDiff = expiration.getTime()
								- new Date().getTime();
						long secDiff = msDiff / 1000;
						Expiration = secDiff / 60 + "";

						AppUtil.saveStringToPrefs(LocationsDetails.this, "autoInterval", String.valueOf(msDiff));

					}

					msgText = getString(
							R.string.dialog_checkin_short_card_num_text)
							+ (!isTrue ? e.getShortCardNumber() : "")

							+ getString(R.string.checkin_expires_prefix).trim()

							+ Expiration

							+ getString(R.string.checkin_expires_suffix);

					if (AppUtil.getStringToPrefs(LocationsDetails.this, "store") != null) {

						String prevStoreCode = AppUtil.getStringToPrefs(LocationsDetails.this, "store");

						if (mStore.getCode() != null && prevStoreCode.trim().equals(mStore.getCode().trim())) {

							AppUtil.saveStringToPrefs(LocationsDetails.this, "short_card_number", null);
							AppUtil.saveStringToPrefs(LocationsDetails.this, "loc_short_card_number", e.getShortCardNumber());

							String printCardNumber = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber().toString();
							AppUtil.saveStringToPrefs(LocationsDetails.this, "loc_printed_card_number", printCardNumber);
						}
					}

				} else {
					alert_Message = getString(R.string.max_limit_exceed_title);

				}

				dialogTitlte = alert_Message+ (isTrue ? e.getShortCardNumber(): "");
				okBtnText = getString(R.string.dismiss_button);

			} else if (oResponse != null && (oResponse instanceof Exception)) {

				Exception e = (Exception) oResponse;

				// A NullPointerException from the check-in is reported with the already-checked-in
				// title, and any other exception with the error title. The message is the
				// exception's text in both cases.
				if (oResponse instanceof NullPointerException) {

					dialogTitlte = getString(R.string.already_checked_in_title);
					okBtnText = getString(R.string.dismiss_button);

				} else {

					dialogTitlte = getString(R.string.error_dialog_title);
					okBtnText = getString(R.string.dismiss_button);

						}

				msgText = e.getMessage();

			}

			// The flag chooses between a plain Dialog built from result_dialog and the
			// CustomDialogModal, matching the sign-in notice.
			if (!getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {

				d = new Dialog(LocationsDetails.this);
				d.requestWindowFeature(Window.FEATURE_NO_TITLE);
				d.setContentView(R.layout.result_dialog);
				d.setCancelable(true);

				dialogTitle = (TextView) d.findViewById(R.id.result_title);
				dialogTV = (TextView) d.findViewById(R.id.result_detail);
				dialogTV.setGravity(Gravity.CENTER_HORIZONTAL);

				ok = (Button) d.findViewById(R.id.dismiss_button);
				// This default label is replaced by okBtnText below, which is "OK" only after a
				// successful check-in.
				ok.setText(getString(R.string.dismiss_button));
				ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						d.dismiss();
					}
				});

				dialogTitle.setText(dialogTitlte);
				ok.setText(okBtnText);
				dialogTV.setText(msgText);

				d.show();

			} else {

				CustomDialogModal.newInstance(LocationsDetails.this, dialogTitlte,
						msgText, okBtnText, CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
							@Override
							public void onClick(int ButtonType, Dialog mDialog, String Msg) {
								switch (ButtonType) {
									case R.id.okButton:
										mDialog.dismiss();
										break;
								}
							}
						});

			}

		}

	}

	// Centers the map on this store and adds a pin for it
	private void changeLocation() {

		// Does nothing unless the store and both of its coordinates are present.
		if (mStore != null && mStore.getLatitude() != null && mStore.getLongitude() != null) {
			LatLng center = new LatLng(mStore.getLatitude(), mStore.getLongitude());

			// The camera jumps to zoom 15 and then animates to zoom 14 on the same point. The
			// marker is titled with the store name.
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 15));
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(mStore.getLatitude(), mStore.getLongitude()))
					.zoom(14)
					.build();

			map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			map.addMarker(new MarkerOptions()
							.position(new LatLng(mStore.getLatitude(), mStore.getLongitude()))
							.title(mStore.getName())
			);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		// Written before super, and read back in onCreate when savedInstanceState is non-null.
		bundle.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA,AppUtil.sPxAPI);
		bundle.putSerializable("store", mStore);
		super.onSaveInstanceState(bundle);

	}

	private void openExternalBrowser(String callURL) {

		Intent browserIntent = new Intent();
		browserIntent.setAction(Intent.ACTION_VIEW);
		// resolveActivity is checked first, because startActivity throws when no app can open the
		// link; in that case a toast is shown instead.
		browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		browserIntent.setData(Uri.parse(callURL));
		if (browserIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(browserIntent);
        } else {
            AppUtil.showToast(this,"Browser not found",false);
        }
	}

	//Opens directions from the current location to the store in Google Maps.
	public void getMapDirections() {

        StringBuilder googleURL = new StringBuilder();
        Double currentLatitide = null;
        Double currentLongituide = null;

		Location activeLocation = AppUtil.getMyLastLocation(this);

        if (activeLocation != null) {
            currentLatitide = activeLocation.getLatitude();
            currentLongituide = activeLocation.getLongitude();
        } else {
            currentLatitide = mDeliveredLocationLat;
            currentLongituide = mDeliveredLocationLong;
        }

		if (currentLatitide != null && currentLongituide != null) {
            googleURL.append("http://maps.google.com/maps?").append("saddr=")
                    .append(currentLatitide).append(",").append(currentLongituide).append("&");
            googleURL.append("daddr=").append(mStore.getLatitude()).append(",").append(mStore.getLongitude());
        } else {
            AppUtil.showToast(this, getResources().getString(R.string.no_location),true);
            return;
        }

        if (isGoogleMapsInstalled(this)) {
            Intent googleMapIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(googleURL.toString()));
            // The intent is pinned to the Maps app package, so it opens there rather than in a
            // browser.
            googleMapIntent.setPackage("com.google.android.apps.maps");
            if (googleMapIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(googleMapIntent);
            }
        } else if (isOloEnabled){
            Toast.makeText(this,getResources().getString(R.string.googlemap_not_installed_text), Toast.LENGTH_SHORT).show();
        } else {
            AppUtil.showToast(this, getResources().getString(R.string.googlemap_not_installed_text),false);
        }
	}


    /**
     * Reports true only when the Maps package exists and is enabled; a missing package gives
     * false.
     */
    private static boolean isGoogleMapsInstalled(Context context) {
        try
        {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0 );
            return info.enabled;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

	private void makeCall(String phone) {

		TelephonyManager telephony = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		// ACTION_DIAL only opens the dialer with the number filled in, for example
		// "tel:5551234567", without placing the call. Devices without a phone radio get nothing.
		if(telephony != null && telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE){
			String uri = "tel:" + phone;
			Intent riderIntent=new Intent(Intent.ACTION_DIAL);
			riderIntent.setData(Uri.parse(uri));
			startActivity(riderIntent);
		}

	}

	/**
	 * When the store phone's formatted form appears in the description, that range becomes a
	 * tappable span that dials. Example: text "Main St\n(555) 123-4567" has the 14-character
	 * number starting at index 8, so the span covers 8 to 22. LinkMovementMethod is needed for
	 * span clicks to be delivered.
	 */
	private void setLocationDescription(TextView textview, String loyaltyNumber) {

		String tit = AppUtil.formatLocationInformation(this, mStore, loyaltyNumber, true);
		String phone = mStore.getAddress().getPhone();

		if(phone != null && !phone.equals("")){
			//Make the phone number in the text clickable to place a call
			String UIPhone = AppUtil.formatPhone(phone);
			if (tit.contains(UIPhone)) {
				int phoneLength = UIPhone.length();
				int startIndex = tit.indexOf(UIPhone);
				int endIndex = startIndex + phoneLength;

				textview.setMovementMethod(LinkMovementMethod.getInstance());
				textview.setText(tit, TextView.BufferType.SPANNABLE);
				Spannable spans = (Spannable)textview.getText();

				ClickableSpan clickSpan = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						makeCall(mStore.getAddress().getPhone());
					}
				};

				spans.setSpan(clickSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} else {
			textview.setText(tit);
		}
	}

	private void setupMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The fragment is declared in the inflated layout; getMapAsync later calls onMapReady on
        // this activity.
        mapFragment.getMapAsync(LocationsDetails.this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Requests portrait orientation whenever the configuration changes.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void onBackPressed() {

        // Disable previous selected frag position
        currentPosition = -1;
		// Cancels any running check-in so its result dialog is not shown after leaving.
		if (mTask != null) {
		
			mTask.cancel(true);
		}
		AppUtil.saveStringToPrefs(LocationsDetails.this, "locations_tab", "");
        super.onBackPressed();
        // After the default back handling, LocationsList is brought forward. CLEAR_TOP finishes
        // activities stacked above it.
        Intent catIntent = new Intent(this,LocationsList.class);
        catIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(catIntent);

	}
}
