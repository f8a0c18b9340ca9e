/*
 * Runs a refer-a-friend screen offering three routes: SMS, Facebook share and email. The SMS and
 * Facebook routes first run ReferralLinkTask to fetch a referral URL into str_url, then
 * callReferral picks the sender. The email route builds a recipient set in the private "mypref"
 * preferences through bottom-sheet menus, the contact picker or typed addresses, keeping the
 * in-memory emails list in step. Sending it runs ReferralAccountTask with those addresses and an
 * optional custom message. A "pressed" flag saved through AppUtil tells the shared
 * contacts-permission path whether it should start the SMS route or the email picker.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.exception.PxException;
import com.jalvivio.client.android.api.exception.PxInvalidInputsException;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.bottomsheet.BottomSheet;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.dialog.BottomSheetComponent;
import com.jalvivio.client.android.app.util.AppUtil;
import com.jalvivio.client.android.app.util.CustomDialogModal;
import com.jalvivio.client.android.app.util.DialogClickListner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferFriend extends DrawerActivity implements
		android.view.View.OnClickListener {
	private static final String TAG_URL = "url";
	private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	String result;
	private ListView mList;
	String[] stockArr;
	String[] mStringArray;
	private ArrayList<ListItem> nListItems;
	WebView web;
	Dialog auth_dialog;
	String oauth_url, oauth_verifier, profile_url;
    List<String> lists;
    boolean isgifavailable;
    boolean newDesignEnabled;
    Dialog gifDialog;
	private String consumerKey = null;
	private String consumerSecret = null;
	private String callbackUrl = null;
	private String oAuthVerifier = null;
	Button btn_email, btn_chat;
	String FILENAME = "AndroidSSO_data";
	EditText edit_emails;
	private static SharedPreferences mSharedPreferences;

	public static final String mypreference = "mypref";

	public static final String str_custom_msg = "";

	/**
	 * Private "mypref" store shared by all handlers: "emails" holds the recipient string set and
	 * "Custom_msg" the last saved custom message.
	 */
	private static SharedPreferences sharedpreferences;
	/**
	 * Set to this activity in onCreate and used by the connectivity checks in the click handlers.
	 */
	private static Context ctx;
	
	String str, str_url;
	// facebook
	Button btnFbLogin;
	Button btnShowAccessTokens;
	Button btnPostToWall;
	Button btnFbGetProfile;
	FacebookSdk facebook;
	private ProgressDialog pDialog;
	private View loginLayout;
	private View shareLayout;
	private TextView userName;
	ArrayAdapter<String> itemAdapter;
	Dialog listDialog;
	MenuItem item;
	AlertDialog.Builder tDialog;

	EditText mShareEditText;

	private boolean canPresentShareDialog;
	private ShareDialog shareDialog;

	String emailAddress = "";
	ArrayList<String> contactlist = new ArrayList<String>();
	/**
	 * Snapshot of the stored recipients, taken by getEmails just before the preference is cleared;
	 * ReferralAccountTask sends this list.
	 */
	ArrayList<String> listemails;

	private ListAdapter adapter;
	
	/**
	 * In-memory recipient list; each save copies it into a new HashSet and writes it as "emails",
	 * and RemoveSharedPreferences clears both together.
	 */
	public List<String> emails = new ArrayList<String>();

	EditText edit_add_emails;

	/**
	 * Request code for the email picker; onActivityResult reads picked addresses only for this
	 * code with RESULT_OK.
	 */
	private static final int REQUEST_CODE_PICK_CONTACTS = 1;

	BottomSheetDialog long_menu, short_menu;
	String username, pnumber;

	ProgressDialog progress;
	String send_referral_cust_msg;
	EditText editText_add_emails;
	String emailContact;

	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
	 */
	public static final int CONTACT_PERMISSIONS = 10;
	public static final int WEBVIEW_REQUEST_CODE = 100;

	/**
	 * Only READ_CONTACTS is checked, so the permission loop and the grantResults[0] check each
	 * deal with one entry.
	 */
	static String[] contactpermissions = {
			android.Manifest.permission.READ_CONTACTS };
	BottomSheet sheet;

	/**
	 * Receives Facebook share outcomes through callbackManager, which onActivityResult feeds;
	 * cancel is only logged and errors are shown as a toast of the exception message.
	 */
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onCancel() {
			Log.d("HelloFacebook", "Canceled");
		}

		@Override
		public void onError(FacebookException error) {
			Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
			String title = error.getMessage();

			AppUtil.showToast(ReferFriend.this, title, false);

		}

		@Override
		public void onSuccess(Sharer.Result result) {
			// The installed and not-installed branches show the same toast, so whether success is
			// reported depends only on a non-null post id.
			if (result.getPostId() != null) {
				try {
					getPackageManager().getApplicationInfo(
							"com.facebook.katana", 0);
					AppUtil.showToast(ReferFriend.this, getResources().getString(R.string.share_post),
							false);
				} catch (PackageManager.NameNotFoundException e) {
					if (result.getPostId() != null) {
						AppUtil.showToast(ReferFriend.this, getResources().getString(R.string.share_post),
								false);
					}
				}
			}
		}
	};
	private CallbackManager callbackManager;
	/**
	 * Share work deferred until it can run; handlePendingAction has a case only for
	 * POST_STATUS_UPDATE, so POST_PHOTO does nothing there.
	 */
	private enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	/**
	 * Starts as NONE; handlePendingAction resets it before acting, and postStatusUpdate sets it
	 * back only when it can neither show the dialog nor publish directly.
	 */
	private PendingAction pendingAction = PendingAction.NONE;
	private final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebooksanthosh:PendingAction";

	/**
	 * The Facebook SDK and callbackManager are set up first because the ShareDialog registration
	 * below needs callbackManager.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();

		// A missing key yields null, which valueOf rejects; the catch logs it and leaves
		// pendingAction as NONE.
		if (savedInstanceState != null) {
			try {
				pendingAction = PendingAction
						.valueOf(savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY));
			} catch (Exception err) {
				Log.e("ReferFriend-Exception", ""+err);
			}
		}
		// Restores the API object written by onSaveInstanceState, so tasks started after
		// recreation use the same instance.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
				AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState
						.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);
			}
		}
		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, shareCallback);
		// Lifts all StrictMode thread checks for the main thread, so disk or network calls made
		// there are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater
				.inflate(R.layout.referral_main, null, false);
		// The referral layout is inserted at index 0 of the inherited frame, and the findViewById
		// calls below depend on it being attached first.
		frameLayout.addView(view, 0);

        Intent i = getIntent();

        // An intent "title" extra overrides the default referral title.
        if (i.getStringExtra("title") != null)
            titleTextView.setText(i.getStringExtra("title"));
        else
            titleTextView.setText(getResources().getString(R.string.refer_friend_title_design1));
        ctx = this;
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled =getResources().getBoolean(R.bool.is_design1_enabled);
		gifDialog = AppUtil.showValidSelectionDialog(this);
		loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
		shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		mShareEditText = (EditText) findViewById(R.id.share_text);
		userName = (TextView) findViewById(R.id.user_name);
		// Must be assigned before any click handler runs, because every recipient operation reads
		// or writes this store.
		sharedpreferences = getSharedPreferences(mypreference, this.MODE_PRIVATE);
		btnFbLogin = (Button) findViewById(R.id.btn_fblogin);
		btn_chat = (Button) findViewById(R.id.btn_chat);
		btn_email = (Button) findViewById(R.id.btn_email);
		send_referral_cust_msg = getResources().getString(R.string.custom_refer_message_mail);

		listDialog = new Dialog(ReferFriend.this);

		// The chat button sets "pressed" to true so checkcontactPermission, or the permission
		// result handler, fetches the link and opens SMS rather than the email picker.
		btn_chat.setOnClickListener(new View.OnClickListener() {
	 @Override
		public void onClick(View v) {
			if (!AppUtil.isConnected(ctx)) {
				AppUtil.showToast(ReferFriend.this, getResources().getString(R.string.not_connected), true);
			} else {
				AppUtil.saveBoolToPrefs(getApplicationContext(), "pressed", true);
				checkcontactPermission(ReferFriend.this);
			}
		}
	});

		// Shows the six-item menu when recipients are already stored and the two-item menu
		// otherwise.
		btn_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!AppUtil.isConnected(ctx)) {
					AppUtil.showToast(ReferFriend.this, getResources().getString(R.string.not_connected), true);
				} else {

				if (sharedpreferences.contains("emails")) {
					show_long_menu();
				} else {
					  show_short_menu();
				}

			}
		}
	});

        // Fetches the referral link first; ReferralLinkTask calls callReferral("fb") only after
        // the URL has been read.
        btnFbLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AppUtil.isConnected(ctx)) {
                    AppUtil.showToast(ReferFriend.this, getResources().getString(R.string.not_connected), true);
                } else {

					new ReferralLinkTask("fb").execute();
                }
            }
        });
		findViewById(R.id.btn_share).setOnClickListener(this);
		// Computed once here and passed to performPublish as allowNoToken, so sharing without a
		// Facebook login depends on whether the share dialog can show links.
		canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
		// emails is initialised at declaration and so never null here; any recipient set left from
		// an earlier visit is cleared on every create.
		if (emails != null && sharedpreferences.contains("emails")) {
			RemoveSharedPreferences();
		}
	}


	private String getstring(int val) {
		return getResources().getString(val);
	}

    /**
     * Positions map to the labels in the order added: 0 clear, 1 send, 2 customize message, 3 pick
     * from contacts, 4 type an address, 5 view list.
     */
    private void show_long_menu() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add(getstring(R.string.clear_email_recipients_label));
        stringArrayList.add(getstring(R.string.send_referral_label));
        stringArrayList.add(getstring(R.string.customize_messages_label));
        stringArrayList.add(getstring(R.string.select_more_contacts_label));
        stringArrayList.add(getstring(R.string.add_more_recipient_directly_label));
        stringArrayList.add(getstring(R.string.view_recipient_list_label));
        BottomSheetComponent bottomSheetComponent = new BottomSheetComponent(ReferFriend.this, stringArrayList);
        long_menu = bottomSheetComponent.createListBottomSheet();
        bottomSheetComponent.setOnItemClickListener(new BottomSheetComponent.OnItemClickListener() {
            @Override
            public void onItemClick(String item, int position) {
                // Dismissed before handling, so every branch that returns to a menu builds a new
                // one.
                long_menu.dismiss();
                // Clearing is followed by the short menu because no recipients remain.
                if (position == 0) {
                    if (sharedpreferences.contains("emails")) {
                        RemoveSharedPreferences();
                        show_short_menu();
                    }
                } else if (position == 1) {

					// When offline the send is skipped and the recipient list is kept.
					if (!AppUtil.isConnected(ctx)) {
						AppUtil.showToast(ReferFriend.this, getResources().getString(R.string.not_connected), true);
					} else {

						// referralEmail snapshots and clears the recipients itself; the check
						// below then finds no "emails" key unless something rewrote it.
						referralEmail();

						if (sharedpreferences.contains("emails")) {
							RemoveSharedPreferences();
						}
					}


                } else if (position == 2) {
                    // The dialog's buttons reopen this menu, so the user comes back here after
                    // editing the message.
                    showInputDialog_customize();
                } else if (position == 3) {
         			checkcontactPermission(ReferFriend.this);
                } else if (position == 4) {
                    showInputDialog_addmore();
                } else if (position == 5) {
                    try {
                        showInputDialog_List();
                    } catch (Exception e) {

                    }

                }

            }

            // Pre-fills the field from "Custom_msg" so a saved message can be edited rather than
            // retyped.
            private void showInputDialog_customize() {

                LayoutInflater li = LayoutInflater.from(ReferFriend.this);
                View promptsView = li.inflate(R.layout.mail_cutomize_message, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        new ContextThemeWrapper(ReferFriend.this, android.R.style.Theme_DeviceDefault));

                alertDialogBuilder.setView(promptsView);
                alertDialogBuilder.setCancelable(false);

                final EditText edit_edit_custommsg = (EditText) promptsView
                        .findViewById(R.id.edit_custommsg);

                if (sharedpreferences.contains("Custom_msg")) {
                    edit_edit_custommsg.setText(sharedpreferences.getString("Custom_msg",
                            null));
                }

                final AlertDialog alert = alertDialogBuilder.create();
                alert.show();

                final Button btn_yes = (Button) promptsView.findViewById(R.id.btn_yes);
                btn_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = edit_edit_custommsg.getText().toString();
                        // The text is stored both in send_referral_cust_msg, which
                        // ReferralAccountTask sends, and in preferences, so it survives until a
                        // send succeeds.
                        send_referral_cust_msg = edit_edit_custommsg.getText()
                                .toString();

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("Custom_msg", s);
                        editor.commit();
						hideKeyboard();
                        alert.cancel();
                        // Save and cancel both return to the long menu.
                        show_long_menu();
                    }
                });
				Button btn_no = (Button) promptsView.findViewById(R.id.btn_no);
				btn_no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideKeyboard();
						alert.cancel();
						show_long_menu();
					}
				});
            }

            private void showInputDialog_addmore() {

                LayoutInflater li = LayoutInflater.from(ReferFriend.this);
                View promptsView = li.inflate(R.layout.mail_add_recipients, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        new ContextThemeWrapper(ReferFriend.this, android.R.style.Theme_DeviceDefault));
                alertDialogBuilder.setView(promptsView);

                alertDialogBuilder.setCancelable(false);

                final AlertDialog alert = alertDialogBuilder.create();
                alert.show();
                editText_add_emails = (EditText) promptsView.findViewById(R.id.add_emails);
                final Button btnAdd = (Button) promptsView.findViewById(R.id.btn_yes);
				// Add starts disabled and the watcher enables it only while the trimmed text is
				// non-empty, so a blank entry never reaches validation.
				btnAdd.setEnabled(false);
				editText_add_emails.addTextChangedListener(new TextWatcher() {
					@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
					@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
						if(s.toString().trim().length()>0)
							btnAdd.setEnabled(true);
						else
							btnAdd.setEnabled(false);
					}
					@Override public void afterTextChanged(Editable s) { }
				});
				btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String email = editText_add_emails.getText().toString().trim();
						// Invalid input shows a toast and keeps the dialog open for correction.
						boolean ismailAddedvalid = isValidEmail(email);
						if (ismailAddedvalid) {
							saveMails(editText_add_emails.getText().toString().trim());

							hideKeyboard();
							alert.cancel();
						} else {
							AppUtil.showToast(ReferFriend.this, getResources().getString(R.string.email_validation_text), false);
						}
                    }

                    // Appends to the in-memory list, then writes a HashSet copy; adding the same
                    // address twice leaves two list entries but one stored entry.
                    private void saveMails(String str_add_mails) {

                        emails.add(str_add_mails);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        Set<String> classSet = new HashSet<String>();
                        classSet.addAll(emails);
                        editor.putStringSet("emails", classSet);
                        editor.commit();

                        // The key was just committed, so this takes the long-menu branch after a
                        // successful write.
                        if (sharedpreferences.contains("emails")) {
                            show_long_menu();
                        } else {
                            show_short_menu();
                        }
                        Set<String> classSet1 = sharedpreferences.getStringSet(
                                "emails", null);
                    }
                });
				Button btn_no = (Button) promptsView.findViewById(R.id.btn_no);
				btn_no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideKeyboard();
						alert.cancel();
						show_long_menu();
					}
				});

            }

            // Lists each stored address in a ListAdapter; HashSet storage means display order need
            // not match the order of entry.
            private void showInputDialog_List() {
                LayoutInflater li = LayoutInflater.from(ReferFriend.this);
                View promptsView1 = li.inflate(R.layout.mail_list_dialog, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        new ContextThemeWrapper(ReferFriend.this, android.R.style.Theme_DeviceDefault));
                alertDialogBuilder.setView(promptsView1);
                alertDialogBuilder.setCancelable(false);
                final AlertDialog alert = alertDialogBuilder.create();
                alert.show();

                mList = (ListView) promptsView1.findViewById(R.id.listview);
                nListItems = new ArrayList<ListItem>();
                Set<String> savedEmails = sharedpreferences.getStringSet("emails",
                        null);
                for (String str : savedEmails) {
                    nListItems.add(new ListItem(str));
                }
                adapter = new ListAdapter(getApplicationContext(), nListItems);
                mList.setAdapter(adapter);
                Button btn_no = (Button) promptsView1.findViewById(R.id.btn_no);
                btn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.cancel();
                        show_long_menu();
                    }
                });

            }

            @Override
            public void onSetTextValue(TextView view, int position,
                                       SpannableString nodeAttr) {

                // Paints the "clear recipients" row in its own colour and all other rows in the
                // normal pop-up text colour.
                if (position == 0) {
                    nodeAttr.setSpan(new ForegroundColorSpan(
                            getResources().getColor(R.color.clear_recipients_color)), 0,
                            nodeAttr.length(), 0);
                } else {
                    nodeAttr.setSpan(new ForegroundColorSpan(
                            getResources().getColor(R.color.poptextcolor)), 0,
                            nodeAttr.length(), 0);
                }
                view.setText(nodeAttr);
            }
        });
        long_menu.show();

    }

    /**
     * Shown when no recipients are stored: position 0 picks from contacts, position 1 types an
     * address.
     */
    private void show_short_menu() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add(getstring(R.string.select_recipient_from_contacts_label));
        stringArrayList.add(getstring(R.string.add_recipient_address_directly_label));
        BottomSheetComponent bottomSheetComponent = new BottomSheetComponent(ReferFriend.this, stringArrayList);
        short_menu = bottomSheetComponent.createListBottomSheet();
        bottomSheetComponent.setOnItemClickListener(new BottomSheetComponent.OnItemClickListener() {
            @Override
            public void onItemClick(String item, int position) {
                if (position == 0) {
					// Setting "pressed" to false steers checkcontactPermission and the permission
					// result toward the email picker instead of SMS.
					AppUtil.saveBoolToPrefs(getApplicationContext(), "pressed", false);
                    checkcontactPermission(ReferFriend.this);
				} else if (position == 1) {
					showInputDialog_addmore();

				}
				// Dismissed after either choice; the chosen action opens its own dialog or picker.
				short_menu.dismiss();
            }

			// Same add-address flow as the long menu's, except that Cancel returns to this short
			// menu.
			private void showInputDialog_addmore() {

				LayoutInflater li = LayoutInflater.from(ReferFriend.this);
				View promptsView = li.inflate(R.layout.mail_add_recipients, null);

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						new ContextThemeWrapper(ReferFriend.this, android.R.style.Theme_DeviceDefault));
				alertDialogBuilder.setView(promptsView);

				alertDialogBuilder.setCancelable(false);

				final AlertDialog alert = alertDialogBuilder.create();
				alert.show();

				editText_add_emails = (EditText) promptsView.findViewById(R.id.add_emails);
				final Button btnAdd = (Button) promptsView.findViewById(R.id.btn_yes);
				btnAdd.setEnabled(false);
				editText_add_emails.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if(s.toString().trim().length()>0)
							btnAdd.setEnabled(true);
						else
							btnAdd.setEnabled(false);
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}
					@Override
					public void afterTextChanged(Editable s) {

					}
				});
				btnAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String email = editText_add_emails.getText().toString().trim();
						boolean ismailAddedvalid = isValidEmail(email);
						if (ismailAddedvalid) {
							saveMails(editText_add_emails.getText().toString().trim());

							hideKeyboard();
							alert.cancel();
						} else {
							AppUtil.showToast(ReferFriend.this, getResources().getString(R.string.email_validation_text), false);
						}
					}

					// A successful save always leads to the long menu, because the "emails" key
					// exists after the commit.
					private void saveMails(String str_add_mails) {

						emails.add(str_add_mails);
						SharedPreferences.Editor editor = sharedpreferences.edit();
						Set<String> classSet = new HashSet<String>();
						classSet.addAll(emails);
						editor.putStringSet("emails", classSet);
						editor.commit();

						if (sharedpreferences.contains("emails")) {
							show_long_menu();
						} else {
							show_short_menu();
						}
						Set<String> classSet1 = sharedpreferences.getStringSet(
								"emails", null);
					}
				});
				Button btn_no = (Button) promptsView.findViewById(R.id.btn_no);
				btn_no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideKeyboard();
						alert.cancel();
						show_short_menu();
					}
				});

			}
			// Every short-menu row uses the normal text colour.
			@Override
			public void onSetTextValue(TextView view, int position,
					SpannableString nodeAttr) {

				nodeAttr.setSpan(new ForegroundColorSpan(
						getResources().getColor(R.color.poptextcolor)), 0, nodeAttr.length(),
						0);
				view.setText(nodeAttr);
			}
		});
		short_menu.show();

	}
	/**
	 * Precondition: "emails" must be stored, since copying a null set into a new ArrayList throws
	 * NullPointerException.
	 */
	private void getEmails() {
		Set<String> mySet = sharedpreferences.getStringSet("emails", null);
		listemails = new ArrayList<String>(mySet);
	}
	/**
	 * Opens the default SMS handler with the chat message and the fetched URL on a new line; if no
	 * app can handle it, the catch shows a toast.
	 */
	private void referralSMS() {
		try {

			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.setData(Uri.parse("sms:"));
			sendIntent.putExtra("sms_body", getResources().getString(R.string.custom_refer_message_chat) + "\n" + str_url);
			startActivity(sendIntent);
		} catch (Exception e) {
			AppUtil.showToast(ReferFriend.this, getResources().getString(R.string.messanger_no_default_apps), true);
		}
	}
	/**
	 * The snapshot must come before the preference is removed, or the task would send an empty or
	 * missing list.
	 */
	private void referralEmail() {
		getEmails();
		if (sharedpreferences.contains("emails")) {
			RemoveSharedPreferences();
		}
		long_menu.dismiss();
		new ReferralAccountTask().execute();
	}
	private void referralFB() {
		onClickPostStatusUpdate();
	}
	/**
	 * Compares references; the only callers pass the literals "sms" and "fb" from this class,
	 * which Java interns, so the same objects arrive here. Any other value does nothing.
	 */
	private void callReferral(String ref) {
		if (ref == "sms") {
			referralSMS();
		} else if (ref == "fb") {
			referralFB();
		}
	}
	/**
	 * Runs the status-update action through performPublish, using whether the share dialog can
	 * show links as the no-login allowance.
	 */
	private void onClickPostStatusUpdate() {
	    performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog);
	}

	/**
	 * True only with a current access token whose granted permissions include "publish_actions".
	 */
	private boolean hasPublishPermission() {
	    AccessToken accessToken = AccessToken.getCurrentAccessToken();
	    return accessToken != null && accessToken.getPermissions().contains("publish_actions");
	}

	/**
	 * Clears pendingAction before acting so the action can mark itself pending again if it cannot
	 * finish.
	 */
	private void handlePendingAction() {
	    PendingAction previouslyPendingAction = pendingAction;
	    // These actions may re-set pendingAction if they are still pending, but we assume they
	    // will succeed.
	    pendingAction = PendingAction.NONE;

	    switch (previouslyPendingAction) {
	        case NONE:
	            break;
	        case POST_STATUS_UPDATE:
	            postStatusUpdate();
	            break;
	    }
	}

	/**
	 * linkContent is used only on the direct-publish path; the dialog shown further down carries
	 * the referral URL instead.
	 */
	private void postStatusUpdate() {
		Profile profile = Profile.getCurrentProfile();
		ShareLinkContent linkContent = new ShareLinkContent.Builder()
				.setQuote("Hello Facebook")
				.setQuote("The 'Hello Facebook' sample  showcases simple Facebook integration")
				.setContentUrl(Uri.parse("http://developers.facebook.com/docs/android"))
				.build();


				if (canPresentShareDialog) {
		} else if (profile != null && hasPublishPermission()) {
			ShareApi.share(linkContent, shareCallback);
		} else {
			pendingAction = PendingAction.POST_STATUS_UPDATE;
		}

		// This runs whatever the branch above did, so the referral dialog appears whenever link
		// shares can be shown.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			if (str_url!= null && !str_url.isEmpty()) {
				// Spaces become hyphens in the URI, for example "a b" becomes "a-b", while the
				// quote keeps the raw str_url.
				String censoredUrl = str_url.replaceAll(" ", "-");
				String appName = getResources().getString(R.string.app_name);
				ShareLinkContent referralLinkContent = new ShareLinkContent.Builder()
						.setQuote(appName)
						.setQuote(str_url)
						.setContentUrl(Uri.parse(censoredUrl))
						.build();
				shareDialog.show(referralLinkContent);
			} else {
				// Reached when ReferralLinkTask left str_url null or empty, for example when the
				// response had no "url" field.
				AppUtil.showToast(ReferFriend.this, "Could not obtain the referral code. Referral are not configured", false);
			}
		}
	}

	/**
	 * With a token the action always runs; without one it runs only when allowNoToken is true, and
	 * otherwise nothing happens and pendingAction is unchanged.
	 */
	private void performPublish(PendingAction action, boolean allowNoToken) {
		if (AccessToken.getCurrentAccessToken() != null) {
			pendingAction = action;
			handlePendingAction();
			return;
		}
		if (allowNoToken) {
			pendingAction = action;
			handlePendingAction();
		}
	}


	/**
	 * Non-null data is handled here, then both the superclass and the Facebook callbackManager get
	 * every result so share outcomes still reach shareCallback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data != null) {
			if (requestCode == WEBVIEW_REQUEST_CODE) {
				String verifier = data.getExtras().getString(oAuthVerifier);
			}
			else if (requestCode==REQUEST_CODE_PICK_CONTACTS && resultCode == Activity.RESULT_OK){
				// moveToFirst only checks that the picked URI has a row; the rows are then read
				// from a second query of the same URI.
				Uri contactData = data.getData();
				boolean c = getContentResolver().query(contactData, null, null, null, null).moveToFirst();
				if (c)
				{
					Cursor cur;
					// query for everything email
					Uri uri = data.getData();
					cur = getContentResolver().query(uri, null, null, null, null);

					// Each row's address is added and the whole list is written again as a set, so
					// duplicates picked across visits collapse in storage.
					while (cur.moveToNext())
					{
						emailAddress = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

						emails.add(emailAddress);
						SharedPreferences.Editor editor = sharedpreferences.edit();
						Set<String> classSet = new HashSet<String>();
						classSet.addAll(emails);
						editor.putStringSet("emails", classSet);
						editor.commit();

						// The key was just committed, so the long menu is opened for each row
						// read.
						if (sharedpreferences.contains("emails")) {
							show_long_menu();
						} else {
							show_short_menu();
						}
						Set<String> classSet1 = sharedpreferences.getStringSet(
								"emails", null);
					}
				}
			}


		}

		// Called even when data is null, so Facebook can still see cancelled share results.
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);

	   
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onBackPressed() {
		currentPosition = -1;
		super.onBackPressed();
		finish();

	}
	

@Override
public void onClick(View arg0) {
	
}

	/**
	 * Saves the shared API object so onCreate can restore it after the activity is recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
	    super.onSaveInstanceState(outState);
	}
	
@Override
protected void onResume() {
	super.onResume();	  
}
	
	/* EMAIL VALIDATION */
	private boolean isValidEmail(String emailmail) {
		// Requires a local part, "@", a domain label, and a final dot followed by at least two
		// letters, so a domain with no dot or with a one-letter last part fails, and a leading or
		// trailing space fails; callers trim first.
		String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_REGEX);
		Matcher matcher = pattern.matcher(emailmail);

		return matcher.matches();

	}

	/* REMOVE SHARED PREFERENCES */
	private void RemoveSharedPreferences() {
		// The preference and the in-memory list are cleared together so later saves do not bring
		// back removed recipients.
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.remove("emails");
		editor.commit();
		emails.clear();
	}

	/**
	 * Uses the focused view's window token; when no view has focus nothing is hidden.
	 */
	private void hideKeyboard() {
		// Check if no view has focus:
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Returns false after asking for the permission, in which case onRequestPermissionsResult
	 * continues the flow; returns true when already granted, after running the action picked by
	 * the "pressed" flag.
	 */
	private boolean checkcontactPermission(Activity context) {
		List<String> listPermissionNeeded = new ArrayList<>();
		for (String permission : contactpermissions) {
			// A missing permission is only collected here; the request happens after the loop so
			// all missing ones go in one call.
			if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
				listPermissionNeeded.add(permission);
			}else{
				
				// "pressed" is true from the chat button and false from the short menu's contacts
				// row; the long menu's contacts row does not set it and uses whatever value was
				// last stored.
				if (AppUtil.getBoolToPrefs(getApplicationContext(), "pressed")){
					new ReferralLinkTask("sms").execute();
				}else{
				
				Cursor cursor=null;

				// Walks every email row and keeps the last address read, using it only to know
				// whether any contact has an email before opening the picker.
				cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, "contact_id", null, null);
				while (cursor.moveToNext()) {
				 emailContact = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
				}
				// emailContact is a field, so a value found on an earlier call still counts here.
				if (emailContact != null) {
				try {
				Intent intentPick = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
				startActivityForResult(intentPick, REQUEST_CODE_PICK_CONTACTS);
				} catch (Exception e) {
				e.printStackTrace();
				}
				} else {
					AppUtil.showToast(ReferFriend.this, getResources().getString(R.string.no_contact_email), true);
				}

				}
			}
		}
		// Requests only what was missing, under CONTACT_PERMISSIONS so the result handler can
		// match it.
		if (!listPermissionNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(context, listPermissionNeeded.toArray(new String[listPermissionNeeded.size()]), CONTACT_PERMISSIONS);
			return false;
		}
		return true;
	}

	/**
	 * Repeats the granted branch of checkcontactPermission once the user allows access; a denial
	 * or empty result does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch(requestCode) {
			case CONTACT_PERMISSIONS:
				if (grantResults.length > 0 &&  grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (AppUtil.getBoolToPrefs(getApplicationContext(), "pressed")){
						new ReferralLinkTask("sms").execute();
					}else {
						Cursor cursor = null;

						cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, "contact_id", null, null);
						while (cursor.moveToNext()) {
							emailContact = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
						}
						if (emailContact != null) {
							try {
								Intent intentPick = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Email.CONTENT_URI);
								startActivityForResult(intentPick, REQUEST_CODE_PICK_CONTACTS);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							AppUtil.showToast(ReferFriend.this, getResources().getString(R.string.no_contact_email), true);
						}
					}
				}
		}
	}

	/**
	 * Sends stored recipients to the referral API off the main thread and reports the result in a
	 * dialog.
	 */
	private class ReferralAccountTask extends AsyncTask<Void, Void, Object> {

		private String mCardTemplateCode;
		private ProgressDialog mProgressDialog;
		JSONObject response = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(ReferFriend.this);
			String selectedServer = sharedPreferences.getString("server_key",
					getString(R.string.server_selection_default));

			String[] cardTemplateCodes = getResources().getStringArray(
					R.array.card_template_code);

			String[] serverURLs = getResources().getStringArray(
					R.array.server_url);
			// Picks the card template at the same index as the selected server among the first
			// three server URLs; if none match, mCardTemplateCode stays null and is sent as such.
			if (selectedServer.equals(serverURLs[0])) {
				mCardTemplateCode = cardTemplateCodes[0];
			}
			else if (selectedServer.equals(serverURLs[1])) {
				mCardTemplateCode = cardTemplateCodes[1];
			}
			else if (selectedServer.equals(serverURLs[2])) {
				mCardTemplateCode = cardTemplateCodes[2];
			}
            // The GIF dialog is used only when the new design is on and a GIF is available;
            // otherwise a non-cancellable progress dialog blocks input until the call ends.
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = new ProgressDialog(ReferFriend.this);

                mProgressDialog.setMessage(getResources().getString(R.string.validating_referral_label));
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
		}

		@Override
		protected void onPostExecute(Object response) {
			super.onPostExecute(response);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

			// A null response shows nothing; an exception object returned by doInBackground
			// becomes a toast of its message and stops here.
			if (response != null) {
				if (response instanceof PxException) {
                    AppUtil.showToast(ReferFriend.this,
                            ((PxException) response).getMessage(), true);
					return;
				} else if (response instanceof PxInvalidInputsException) {
                    AppUtil.showToast(ReferFriend.this,
                            ((PxInvalidInputsException) response).getMessage(), true);
					return;
				}

                // Any other non-null response counts as success; the saved custom message is
                // removed only in the plain AlertDialog branch.
                if (getResources().getBoolean(R.bool.is_Signin_refresh_enabled)) {
                    CustomDialogModal.newInstance(ReferFriend.this, "Success", getString(R.string.success_referral_email_label), getResources().getString(R.string.ok), CustomDialogModal.DialogType.ALERTTITLE, new DialogClickListner() {
                        @Override
                        public void onClick(int flag, Dialog dialog, String value) {
                            switch (flag) {
                                case R.id.okButton:
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else {
					new AlertDialog.Builder(ReferFriend.this)
							.setTitle("Success")
							.setMessage(R.string.success_referral_email_label)
							.setPositiveButton(R.string.ok, null)
							.show().setCancelable(false);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.remove("Custom_msg");
                    editor.commit();
                }

			}

		}

		@Override
		protected Object doInBackground(Void... par) {
			try {
				// The username is read from the API's token info, and the list sent is the
				// snapshot taken by referralEmail.
				username=AppUtil.sPxAPI.getTokenInfo().getUsername();

				response = AppUtil.sPxAPI.addreferral(ReferFriend.this,
						username, listemails,send_referral_cust_msg,mCardTemplateCode);


			} catch (PxException e) {
				// Exceptions are returned as the result rather than thrown so onPostExecute, on
				// the main thread, can tell them apart by type.
				return e;
			}
            catch (PxInvalidInputsException inputEx) {
            return inputEx;
            }
			return response;
		}

	}

	/**
	 * Fetches the referral URL into str_url, then hands off to SMS or Facebook according to
	 * referralValue.
	 */
	private class ReferralLinkTask extends AsyncTask<Void, Void, Object> {

		private ProgressDialog mProgressDialog;
		JSONObject res = null;
		Boolean url_Referral = false;
		String referralValue;

		/**
		 * referralValue is "sms" or "fb" at the call sites and is passed on unchanged to
		 * callReferral.
		 */
		public ReferralLinkTask(String referral) {
			referralValue = referral;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
            if (newDesignEnabled && isgifavailable) {
                gifDialog.show();
            } else {
                mProgressDialog = new ProgressDialog(ReferFriend.this);

                mProgressDialog.setMessage(getResources().getString(R.string.loading_referral_label));
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setCancelable(false);

                mProgressDialog.show();
            }
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
            if (newDesignEnabled && isgifavailable) {
                gifDialog.dismiss();
            } else {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

			if (result != null) {
				if (result instanceof PxException) {

                    AppUtil.showToast(ReferFriend.this,
                            ((PxException) result).getMessage(), true);
					
					return;
				} else if (result instanceof PxInvalidInputsException) {
                    AppUtil.showToast(ReferFriend.this,
                            ((PxInvalidInputsException) result).getMessage(), true);
					return;
				} else if (result instanceof Exception) {
					AppUtil.showToast(ReferFriend.this, "Could not obtain the referral code.", true);
					return;
				}
				// Runs only when result is the JSON response, so str_url has been set from it
				// unless the "url" field was missing.
				callReferral(referralValue);

			}
		}

		@Override
		protected Object doInBackground(Void... par) {

			try {
				// Any failure of the call is logged and returned so onPostExecute shows a toast
				// instead of sharing.
				res = AppUtil.sPxAPI.referral(ReferFriend.this);
			}
            catch (Exception inputEx) {
                try{
				    Log.e("res", ""+inputEx);
                } catch(Exception ex){
                    ex.printStackTrace();
                    return ex;
                }
                return inputEx;
            }
			// If the API call threw, the exception has already been returned above and
			// onPostExecute shows a toast instead of sharing.
			try {
				try {
					// A missing "url" field is printed and leaves str_url at its earlier value,
					// which postStatusUpdate treats as unavailable only if null or empty.
					str_url = res.getString(TAG_URL);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
            catch (Exception inputEx) {
                inputEx.printStackTrace();
                return inputEx;
            }
			return res;
		}
	}
}
