/*
 * Shows the card number from the token info in AppUtil.sPxAPI, or a stored mobile number, as a QR
 * code or Code 128 barcode, sized from resources or the screen, and wires up the bottom-bar
 * navigation buttons. onCreate restores the shared AppUtil.sPxAPI from saved state and reads
 * feature flags from resources and the Zipline extras from the launching Intent. It then calls
 * generateQRImage, which needs those fields set first. onSaveInstanceState writes sPxAPI back so a
 * recreated screen can rebuild the code. The Zipline enrol button starts an activity with request
 * code 23, and onActivityResult shows the reply's message and hides the button on success.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.common.MultiThirdPartApiDataHandler;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.util.AppUtil;

public class QRScreen extends Activity {
	QRCodeEncoder qrCodeEncoder;
	ImageView img_QRCode;
	private TextView txt_cardnumber;
	TextView titleText;
	int imgHeight;
	int imgWidth;
	private Typeface primaryTypeface;
	private Typeface secondaryTypeface;
	private Button ziplineNonEnrollButton;
	private RelativeLayout qrCodeActionBarRelativeLayout, titleTextLayout;
	/**
	 * Set once in onCreate; isFromZipline and isUnEnrolled stay false when the launching Intent
	 * lacks those extras.
	 */
	private boolean isOLOFeatureEnabled, isFromZipline, isUnEnrolled;
	public boolean doesOloTheme1Enabled = false;
	/**
	 * Static, so after each generateQRImage it refers to the home toggle of the most recently
	 * created QRScreen.
	 */
	private static ToggleButton select;

	private final String TAG = QRScreen.class.getSimpleName();
	/**
	 * The first two keys are read as booleans from the launching Intent; the last two are the
	 * extra key and value sent to the iFrame activity.
	 */
	public static final String ZIPLINE_FROM_INTENT = "from";
	public static final String ZIPLINE_UNENROLL_INTENT = "unenroll";
	public static final String ZIPLINE_IFRAME_INTENT = "iFrame";
	public static final String ZIPLINE_IFRAME_BARCODE = "fromBarCode";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qr_code_layout);
		// Restored before generateQRImage runs, because that method reads the card number from
		// AppUtil.sPxAPI; with no saved state the existing static value is used as it is.
		if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA)) {
			AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);

		}
		// When a "curr_item" preference exists it is copied into "dash_index"; the account,
		// location and embedded-browser buttons later clear "dash_index" to null.
		if (AppUtil.getStringToPrefs(QRScreen.this, "curr_item") != null) {
			AppUtil.saveStringToPrefs(QRScreen.this, "dash_index",
					AppUtil.getStringToPrefs(QRScreen.this, "curr_item"));
		}

		// Sets this window to full brightness, 1F being the top of the 0 to 1 range, while the
		// screen is shown.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.screenBrightness = 1F;
		getWindow().setAttributes(layoutParams);
		qrCodeActionBarRelativeLayout = (RelativeLayout) findViewById(R.id.qrCodeActionBarRelativeLayout);
		titleTextLayout = (RelativeLayout) findViewById(R.id.titleTextLayout);
		isOLOFeatureEnabled = getResources().getBoolean(R.bool.order_takeout_navigation_drawer_enable);
		doesOloTheme1Enabled = getResources().getBoolean(R.bool.is_design1_enabled);
		ziplineNonEnrollButton = (Button) findViewById(R.id.ziplineNonEnrollButton);
	
		// These flags must be read before generateQRImage, which uses them to pick the header
		// layout, the fonts, the enrol button's visibility and the code's payload.
		if (getIntent() != null) {
			isFromZipline = getIntent().getBooleanExtra(ZIPLINE_FROM_INTENT, false);
			isUnEnrolled = getIntent().getBooleanExtra(ZIPLINE_UNENROLL_INTENT, false);
		}
		generateQRImage();
		ziplineNonEnrollButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Implicit Intent whose action is the package name plus ".ZiplineiFrameActivity";
				// request code 23 is what onActivityResult matches on.
				Intent iFrame = new Intent(getPackageName() + ".ZiplineiFrameActivity");
				iFrame.putExtra(ZIPLINE_IFRAME_INTENT, ZIPLINE_IFRAME_BARCODE);
				startActivityForResult(iFrame, 23);
			}
		});
	}

	/**
	 * This method generates QR image.
	 */
	private void generateQRImage() {
		txt_cardnumber = (TextView) findViewById(R.id.card_number);
		titleText = (TextView) findViewById(R.id.titleText);
		AppUtil.setADALabelWithRoleAndHeading(titleText, "My Card", "", true);
		Button backButton = (Button) findViewById(R.id.back_button);
		img_QRCode = (ImageView) findViewById(R.id.img_qrcode);
		// The title layout replaces the action bar whenever OLO, design 1 or Zipline mode is on;
		// only the Zipline case gets the primary colour and custom fonts, so checkFontStyle runs
		// only from here.
		if (isOLOFeatureEnabled || doesOloTheme1Enabled || isFromZipline) {
			if (isFromZipline) {
				txt_cardnumber.setTextColor(getResources().getColor(R.color.primary_color));
				checkFontStyle();
			} else {
				txt_cardnumber.setTextColor(ContextCompat.getColor(this, R.color.qr_code_card_number_text_color));
			}
			qrCodeActionBarRelativeLayout.setVisibility(View.GONE);
			titleTextLayout.setVisibility(View.VISIBLE);
		} else {
			qrCodeActionBarRelativeLayout.setVisibility(View.VISIBLE);
			titleTextLayout.setVisibility(View.GONE);
		}
		if (isUnEnrolled) {
			ziplineNonEnrollButton.setVisibility(View.VISIBLE);
		} else {
			ziplineNonEnrollButton.setVisibility(View.GONE);
		}
		String COMPLETE_QRCODE = "";
		String QRCODE_PREFIX = getResources().getString(R.string.qrcode_prefix);
		String QRCODE_SUFFIX = getResources().getString(R.string.qrcode_suffix);
		String mCardNumber = "";
		// With no sPxAPI, the text view is not set here; with no token info, mCardNumber keeps its
		// initial value.
		if (null != AppUtil.sPxAPI) {

			if (AppUtil.sPxAPI.getTokenInfo() != null)
				mCardNumber = AppUtil.sPxAPI.getTokenInfo().getPrintedCardNumber();

			txt_cardnumber.setText(mCardNumber);
		}
		// Digits separated by spaces so accessibility services read them one by one
		String spacedCardNumber = mCardNumber.replace("", " ").trim();
		// For card number 1234, replace("", " ") gives " 1 2 3 4 " and trim leaves "1 2 3 4",
		// which becomes the view's accessibility label.
		AppUtil.setADALabelWithRoleAndHeading(txt_cardnumber, spacedCardNumber, " ", false);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When OLO or design 1 is on, Back goes home through AppUtil; otherwise it starts
				// Home without the reorder flag that the bottom-bar home toggle adds.
				if (isOLOFeatureEnabled || doesOloTheme1Enabled) {
					AppUtil.navigateHomeScreen(QRScreen.this);
				} else {
					Intent homeIntent = new Intent(QRScreen.this, Home.class);
					startActivity(homeIntent);
				}
			}
		});

		Button acctbutton = (Button) findViewById(R.id.accountbtn);
		acctbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtil.saveStringToPrefs(QRScreen.this, "dash_index", null);
				Intent i;
				// accountSubScreen selects the account sub-screen. For values 1 to 3 it is reset to 0
				// after launching, so the next tap opens Balance; any other value does nothing.
				if (AppUtil.accountSubScreen == 0) {
					// Balance is brought forward if it is already in the task rather than started
					// again.
					i = new Intent(QRScreen.this, Balance.class);
					startActivity(i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				} else if (AppUtil.accountSubScreen == 1) {
					i = new Intent(QRScreen.this, EditAccount.class);
					startActivity(i);
					AppUtil.accountSubScreen = 0;
				} else if (AppUtil.accountSubScreen == 2) {
					i = new Intent(QRScreen.this, RechargeActivity.class);
					startActivity(i);
					AppUtil.accountSubScreen = 0;
				} else if (AppUtil.accountSubScreen == 3) {
					i = new Intent(QRScreen.this, LocationSettings.class);
					startActivity(i);
					AppUtil.accountSubScreen = 0;
				}
			}

		});

		ToggleButton qrcodebutton = (ToggleButton) findViewById(R.id.homebtn);
		qrcodebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOLOFeatureEnabled || doesOloTheme1Enabled) {
					AppUtil.navigateHomeScreen(QRScreen.this);
				} else {
					Intent i = new Intent(QRScreen.this, Home.class);
					startActivity(i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				}
			}
		});

		Button locationbutton = (Button) findViewById(R.id.locationbtn);
		locationbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.saveStringToPrefs(QRScreen.this, "dash_index", null);

				// Picks the locations view from the "locations_tab" preference: "2" opens the map,
				// "3" the details, and any other value, including a missing one, the list.
				String mlocationBottom = AppUtil.getStringToPrefs(QRScreen.this, "locations_tab");
				if ("2".equals(mlocationBottom))
				{
					Intent i = new Intent(QRScreen.this, LocationsMap.class);
					startActivity(i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
				} else if ("3".equals(mlocationBottom)) {
					Intent i = new Intent(QRScreen.this, LocationsDetails.class);
					startActivity(i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

				} else {
					Intent i = new Intent(QRScreen.this, LocationsList.class);
					startActivity(i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

				}
			}
		});
		// The home toggle stands for this screen in the bottom bar, so it is kept pressed and
		// cannot be clicked.
		select = qrcodebutton;
		select.setPressed(true);
		select.setClickable(false);

		Boolean showRewardYourselfButton;

		// At most one extra bottom-bar button is set up, in this order of precedence: third-party
		// SSO, rewards, OLO configuration, then embedded browser; if no flag is on, none is made
		// visible here.
		showRewardYourselfButton = new Boolean(getResources().getBoolean(R.bool.is_third_party_sso_enabled));
		if (showRewardYourselfButton) {
			Button btnThirdPartySso = (Button) findViewById(R.id.btnThirdPartySso);
			btnThirdPartySso.setVisibility(View.VISIBLE);
			btnThirdPartySso.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The slot index comes from a string resource and selects the SSO model.
					// OloSSO starts only when that model's URLs validate and its client id is
					// non-empty, and it receives the same index as an extra.
					int position = AppUtil.parseInt(
							getResources().getString(R.string.bottom_bar_third_party_sso_index_position));
					MultiThirdPartySSOModel singleThirdPartyObj;
					singleThirdPartyObj = MultiThirdPartApiDataHandler.GetInstance()
							.findMultiThirdPartySSOModelByPosition(position);
					if (AppUtil.validateOloUrl(QRScreen.this, true,
							getResources().getBoolean(R.bool.is_third_party_sso_enabled),
							singleThirdPartyObj.getLoggedUrl(), singleThirdPartyObj.getNonLoggedUrl())
							&& !TextUtils.isEmpty(singleThirdPartyObj.getClientId())) {

						Intent webView_Settings_Intent = new Intent(QRScreen.this, OloSSO.class);

						webView_Settings_Intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
						webView_Settings_Intent.putExtra("MultiThiredParySsoApiPositionArg", position);
						startActivity(webView_Settings_Intent);
					}
				}
			});
		} else {
			Button rewardyourselfbutton = (Button) findViewById(R.id.tgRewardYourself);
			showRewardYourselfButton = getResources().getBoolean(R.bool.is_bottombar_rewards_button_enabled);
			if (showRewardYourselfButton) {
				rewardyourselfbutton.setVisibility(View.VISIBLE);
				rewardyourselfbutton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(QRScreen.this, RewardYourself.class);
						startActivity(i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

					}

				});
			} else {
				Button embeddedbrowserbutton = (Button) findViewById(R.id.embeddedbrowserbtn);
				Boolean showEmbeddedBrowser = getResources().getBoolean(R.bool.embedded_browser_enabled);
				Boolean MULTIPLE_SSO_CONFIGURED = getResources().getBoolean(R.bool.is_olo_configuration_enabled);
				Button olossobutton = (Button) findViewById(R.id.olossobtn);
				// OLO configuration takes precedence over the embedded browser when both flags are
				// true.
				if (MULTIPLE_SSO_CONFIGURED) {
					olossobutton.setVisibility(View.VISIBLE);
					olossobutton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (AppUtil.validateOloUrl(QRScreen.this, true,
									getResources().getBoolean(R.bool.is_olo_configuration_enabled),
									getResources().getString(R.string.olo_loggedin_url),
									getResources().getString(R.string.olo_non_loggedin_url))) {
								Intent webView_Settings_Intent = new Intent(QRScreen.this, OloSSO.class);
								webView_Settings_Intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								startActivity(webView_Settings_Intent);
							}
						}

					});
				} else if (showEmbeddedBrowser) {
					embeddedbrowserbutton.setVisibility(View.VISIBLE);
					embeddedbrowserbutton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AppUtil.saveStringToPrefs(QRScreen.this, "dash_index", null);
							URLValidation objURLCheck = new URLValidation(QRScreen.this);
							boolean isMultiSsoEnabled = getResources().getBoolean(R.bool.is_multisso_configured);
							// With multi-SSO configured, MultiSSO opens without a URL check;
							// otherwise EmbeddedBrowser opens only if URLValidation.validateUrl
							// returns true.
							if (isMultiSsoEnabled) {
								startActivity(
										new Intent(QRScreen.this, MultiSSO.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

							} else {
								if (objURLCheck.validateUrl()) {
									startActivity(new Intent(QRScreen.this, EmbeddedBrowser.class)
											.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
								}
							}
						}
					});
				}
			}
		}

		WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();

		Point point = new Point();
		display.getSize(point);
		int smallerDimension;

		int width = point.x;
		int height = point.y;
		// The shorter screen side is used for the fallback sizes below; on a 1080 by 1920 screen
		// it is 1080.
		smallerDimension = width < height ? width : height;
		
		// In mobile-number mode, and not from Zipline, the code carries prefix + stored mobile
		// number + suffix and the text shows that number; with no stored number the payload keeps
		// its initial value and only a debug log is written.
		if (getResources().getBoolean(R.bool.is_mobile_number_enabled) && !isFromZipline) {
			if (AppUtil.getStringToPrefs(this, "mobile_number") != null) {
				COMPLETE_QRCODE = QRCODE_PREFIX + AppUtil.getStringToPrefs(this,"mobile_number") + QRCODE_SUFFIX;
				txt_cardnumber.setText(AppUtil.getStringToPrefs(this,"mobile_number"));
			} else {
				Log.d(TAG, "No mobile number has been found");
			}
		} else {
			// Otherwise the code carries prefix + card number + suffix; for example, prefix P,
			// number 1234 and suffix S give P1234S.
			COMPLETE_QRCODE = QRCODE_PREFIX + mCardNumber + QRCODE_SUFFIX;
            txt_cardnumber.setText(mCardNumber);
		}
		String homeScreenButtonFeature = getResources().getString(R.string.homescreen_button_feature);
		// The "homescreen_button_feature" string chooses the symbology and is compared without
		// regard to case.
		if (homeScreenButtonFeature.equalsIgnoreCase("qrcode")) {
			// A non-zero configured width gives a square code of that many pixels; otherwise the
			// side is three quarters of the shorter screen side, for example 1080 * 3 / 4 = 810.
			if (getResources().getDimension(R.dimen.qr_or_barcode_image_width) != 0) {
				int smallerDimension1 = getResources().getDimensionPixelSize(R.dimen.qr_or_barcode_image_width);
				imgWidth = smallerDimension1;
				imgHeight = smallerDimension1;
			} else {

				imgWidth = imgHeight = smallerDimension * 3 / 4;
			}
			qrCodeEncoder = new QRCodeEncoder(COMPLETE_QRCODE, null, BarcodeFormat.QR_CODE.toString(), imgWidth,
					imgHeight);
			img_QRCode.setContentDescription("QR Code");
			

		} else if (homeScreenButtonFeature.equalsIgnoreCase("barcode")) {
			// With a configured width the barcode is three times wider than tall; for example, 600
			// px gives 600 by 200.
			if (getResources().getDimension(R.dimen.qr_or_barcode_image_width) != 0) {
				imgWidth = getResources().getDimensionPixelSize(R.dimen.qr_or_barcode_image_width);
				imgHeight = imgWidth / 3;
			} else {
				// Without a configured width, width is reused to hold 80 dp in pixels. That value
				// becomes the height, and the barcode spans the rest of the shorter side: if 80 dp
				// is 160 px on a 1080 px side, the barcode is 920 by 160.
				width = AppUtil.dpToPixel(this, 80);
				imgWidth = smallerDimension - width;
				imgHeight = width;
			}

			qrCodeEncoder = new QRCodeEncoder(COMPLETE_QRCODE, null, BarcodeFormat.CODE_128.toString(), imgWidth,
					imgHeight);
			img_QRCode.setContentDescription("Bar Code");

		}
		try {
			// On a WriterException the stack trace is printed and the image view keeps its layout
			// content and visibility.
			Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
			img_QRCode.setImageBitmap(bitmap);
			img_QRCode.setVisibility(View.VISIBLE);
		} catch (WriterException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so that onCreate can restore the shared API object when this activity is
		// recreated.
		outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Applies the configured primary and secondary fonts, if any.
	 */
	private void checkFontStyle() {
		// Each font loads from assets on its own, so a failure with the primary font still lets
		// the secondary one apply; an empty resource name skips that font.
		String fontStyle = getResources().getString(R.string.primary_font);
		String secondaryFontStyle = getResources().getString(R.string.secondary_font);
		getResources().getAssets();
		if (!TextUtils.isEmpty(fontStyle)) {
			try {
				primaryTypeface = Typeface.createFromAsset(getAssets(), fontStyle);
				setPrimaryFont();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(secondaryFontStyle)) {
			try {
				secondaryTypeface = Typeface.createFromAsset(getAssets(), secondaryFontStyle);
				setSecondaryFont();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * sets primary font
	 */
	private void setPrimaryFont() {
		// Only the enrol button receives the primary font; the card number gets the secondary one.
		ziplineNonEnrollButton.setTypeface(primaryTypeface);
	}

	/**
	 * sets secondary font
	 */
	private void setSecondaryFont() {
		txt_cardnumber.setTypeface(secondaryTypeface);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the reply to the iFrame launch, which uses request code 23.
		if (requestCode == 23 && data != null) {
			// Does nothing when no result Intent is returned. The button is hidden only on success, and the
			// returned message is shown either way.
			boolean isSuccess = data.getBooleanExtra("isSuccess", false);
			data.getStringExtra("status");
			String message = data.getStringExtra("message");
			if (isSuccess) {
				ziplineNonEnrollButton.setVisibility(View.GONE);
				AppUtil.showToast(QRScreen.this, message, true);
			}else {
				AppUtil.showToast(QRScreen.this, message, true);
			}
		}
	}
}
