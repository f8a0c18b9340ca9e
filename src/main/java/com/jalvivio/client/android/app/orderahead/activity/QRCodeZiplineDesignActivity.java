/*
 * Shows a QR code built from a token saved in preferences so the customer can pay in the store,
 * and on request fetches the transaction receipt and shows the fuel sale amount in a bottom sheet.
 * onCreate restores the shared API instance after recreation, reads a saved screen size, creates
 * the Zipline service with this activity as its listener, then finds the views, sizes the action
 * bar, applies fonts and draws the code. Tapping continue posts the saved session id and token;
 * the service answers through onResponse or onError with a tag, and the receipt handler parses the
 * reply, shows the amount or an error toast, then closes the progress dialog.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.app.activity.QRCodeEncoder;
import com.jalvivio.client.android.app.constants.IntentExtraKeys;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.zipline.apiservice.ApiServiceZipline;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.TransactionReceipt;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.util.EnumMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Activity is designed for user to make payment instore through ClientApp for fuel purchase.
 */
public class QRCodeZiplineDesignActivity extends BaseActivity implements View.OnClickListener, NetworkListener {

    /**
     * TextView to display fuel purchase complete title text.
     */
    private TextView tvConfirmTitle;
    /**
     * ImageView to display QR code.
     */
    private ImageView imgqrcode;
    /**
     * TextView to display review reciept text.
     */
    private TextView getReceiptTV;
    /**
     * BottomSheetDialog to present fuel confirmation bottom sheet.
     */
    private BottomSheetDialog storePurchaseBottomSheet;
    /**
     * TextView to present 'Sale' text of fuel confirmation bottom sheet.
     */
    private TextView tvInStoreSale;
    /**
     * TextView to present 'Thanks' text of fuel confirmation bottom sheet.
     */
    private TextView tvInStoreThanks;
    /**
     * TextView to present total amount of fuel confirmation bottom sheet.
     */
    private TextView tvInStoreAmountValue;
    /**
     * Button to dismiss fuel confirmation bottom sheet.
     */
    private Button storeDoneButton;

    /**
     * TextView to display scan to pay title text.
     */
    private TextView inStorePayDebitTV;
    /**
     * RelativeLayout to display card number and mobile number.
     */
    private RelativeLayout cardNumberRelativeLayout;

    /**
     * ApiServiceZipline instance to handle Zipline API service.
     */
    private ApiServiceZipline serviceZipline;
    /**
     * Progress dialog shown while the receipt request is in flight; closed by onError or the
     * receipt handler.
     */
    Dialog gifDialog;
    /**
     * Screen size read from preferences in onCreate; drives action bar sizing and the bottom sheet
     * peek height.
     */
    int height, width;
    /**
     * Source of the saved screen size, the QR token, and the session id and token sent with the
     * receipt request.
     */
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;

    private ImageView confirmationImageView;
    private RelativeLayout rlPurchaseConfirmed;

    /**
     * TransactionReceipt instance to handle TranscationReceipt response from Zipline API.
     */
    TransactionReceipt transactionReceipt;
    /**
     * Kept as fields because setupActionbar computes them once and showStorePurchaseBottomSheet
     * later uses them for the title margins.
     */
    private int leftRightSpace;
    private int imgHeight;
    private int imgWidth;
    private TextView tvcardnmobinumber;
    private RelativeLayout rightLayout;
    private TextView ziplineCodeDescriptionTextView;
    private TextView ziplineInStoreContinueTextView;
    private QRCodeEncoder qrCodeEncoder;

    RelativeLayout slideMenuLayout;
    ImageView slideMenuImageView; // Action Bar
    ImageView slideMenuHomeImageView; // Action Bar
    TextView slideMenuTitleTextView; // Action Bar
    private int topBottomSpace;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        //To create the new Activity of the OrderAheadDesign so over writing the application theme with OrderAheadDesign
        setTheme(R.style.AppCompatTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_zipline_layout);

        // Pairs with onSaveInstanceState, which stores the same static API instance under this key
        // before the activity is destroyed.
        if (savedInstanceState != null && savedInstanceState.containsKey(IntentExtraKeys.PXCONTEXT_EXTRA))
            // recreated activity, so PXAPI instance is no longer valid
            // replace it with same insntance as before the restart.
            AppUtil.sPxAPI = (JalvivioAPI) savedInstanceState.getSerializable(IntentExtraKeys.PXCONTEXT_EXTRA);


        myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
        width = myPref.getIntValue("ScreenWidth");
        height = myPref.getIntValue("ScreenHeight");
        // Passing this as the listener routes replies to onResponse and onError, which tell
        // requests apart by the tag string.
        serviceZipline = new ApiServiceZipline(this,this,getClass().getSimpleName());
        // findViews must run before the steps after it, since they all use the view fields it
        // assigns.
        findViews();
        setupActionbar();
        changeFontType();
        try
        {
            // If encoding fails the exception is only printed, so onCreate completes but no QR
            // bitmap is set.
            generateQRImage();
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * initialize all the Views of the screen
     */
    private void findViews()
    {

        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout); // Action Bar
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView); // Action Bar
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView); // Action Bar
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView); // Action Bar

        rightLayout = (RelativeLayout) findViewById(R.id.rightLayout);
        imgqrcode = (ImageView) findViewById(R.id.imgqrcode);
        cardNumberRelativeLayout = (RelativeLayout) findViewById(R.id.cardNumberRelativeLayout);
        tvcardnmobinumber = (TextView) findViewById(R.id.tvcardnmobinumber);
        inStorePayDebitTV = (TextView) findViewById(R.id.inStorePayDebitTV);
        ziplineCodeDescriptionTextView = (TextView) findViewById(R.id.ziplineCodeDescriptionTextView);
        ziplineInStoreContinueTextView = (TextView) findViewById(R.id.ziplineInStoreContinueTextView);
        getReceiptTV = (TextView) findViewById(R.id.getReceiptTV);

        // Only the home icon and the continue text get click handling; both go through onClick
        // below.
        slideMenuHomeImageView.setOnClickListener(this);
        ziplineInStoreContinueTextView.setOnClickListener(this);
    }

    private void setupActionbar()
    {
        int screenHeight = height;
        int screenWidth = width;

        // Worked example for a saved 1080 x 1920 size: padding 39, leftRightSpace 16,
        // topBottomSpace 17, action bar height 172 and home icon 93 px square.
        int padding = (int) (screenWidth * 0.037);
         leftRightSpace = (int) (screenWidth * 0.0153);
         topBottomSpace = (int) (screenHeight * 0.0089);

        LinearLayout.LayoutParams layoutParamsActionBar = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        layoutParamsActionBar.height = (int) (screenHeight * 0.0899);
        slideMenuLayout.setLayoutParams(layoutParamsActionBar);


        LinearLayout.LayoutParams layoutParamsHomeImage = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        layoutParamsHomeImage.setMargins(padding, 0, padding, 0);
        layoutParamsHomeImage.width = (int) (screenWidth * 0.0864);
        layoutParamsHomeImage.height = (int) (screenWidth * 0.0864);
        slideMenuHomeImageView.setLayoutParams(layoutParamsHomeImage);

        slideMenuTitleTextView.setText(getString(R.string.in_store_screen_title));

        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
    }


    private void  generateQRImage() throws WriterException {
    // The same token is both printed under the code and encoded into it.
    String qrToken=myPref.getStringValue("qrtoken");
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        //Getting the screen resolution into point object
        Point point = new Point();
        display.getSize(point);

        int width1 = point.x;
        int height1 = point.y;
        // Smaller side of the real display, used only when no QR size resource is defined.
        int smallerDimension = width1 < height1 ? width1 : height1;

        tvcardnmobinumber.setText(qrToken);

        Map<EncodeHintType, Integer> hints = new EnumMap<>(EncodeHintType.class);
        // A one-module quiet zone leaves more of the fixed bitmap size for the code itself.
        hints.put(EncodeHintType.MARGIN, 1); /* default = 4 */
        MultiFormatWriter writer = new MultiFormatWriter();
        float imgSize = getResources().getDimension(R.dimen.in_store_qrcode_image_width);
        // A nonzero dimension resource fixes a square size in pixels; otherwise the code takes
        // three quarters of the smaller screen side, e.g. 1080 x 1920 gives 810 x 810.
        if(imgSize!=0) {
            imgWidth = getResources().getDimensionPixelSize(R.dimen.in_store_qrcode_image_width);
            imgHeight = getResources().getDimensionPixelSize(R.dimen.in_store_qrcode_image_width);
        } else {
            imgWidth = smallerDimension * 3 / 4;
            imgHeight = smallerDimension * 3 / 4;
        }
        // encode throws WriterException on failure, which propagates to onCreate; a returned
        // matrix is turned into a bitmap and made visible.
        BitMatrix matrix = writer.encode(qrToken, BarcodeFormat.QR_CODE, imgWidth, imgHeight, hints);
        if (matrix != null) {
            Bitmap bitmap = new BarcodeEncoder().createBitmap(matrix);
            imgqrcode.setImageBitmap(bitmap);
            imgqrcode.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Apply the font types for all the views in the screen
     */
    private void changeFontType() {
        // Letter spacing is approximated by stretching the title text horizontally by 20% when the
        // resource flag is on.
        if(getResources().getBoolean(R.bool.is_letter_spacing_applied))
            slideMenuTitleTextView.setTextScaleX(1.2f);
        Utils.convertTextViewFont(this,Utils.PRIMARY_FONT_TYPE,slideMenuTitleTextView,ziplineInStoreContinueTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, inStorePayDebitTV, ziplineCodeDescriptionTextView, getReceiptTV, tvcardnmobinumber);
    }

    /**
     * Persist the PXCONTEXT value when the screen is killed or destroyed
     *
     * @param outState the Bundle object for the state of the screen
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(IntentExtraKeys.PXCONTEXT_EXTRA, AppUtil.sPxAPI);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the home screen is opened instead of just returning to
        // the previous screen.
        super.onBackPressed();
        Utils.showHomeScreen(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Show the in store purchase confirmation bottom sheet after fuel executed successfully.
     */
    private void showStorePurchaseBottomSheet(String amount) {
        // The sheet's view is inflated afresh on every call, so the bottom sheet fields always
        // point at the sheet currently showing.
        LayoutInflater layoutInflater =  (LayoutInflater) this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.instore_purchase_confirmation_bottomsheet, null, false);
        storePurchaseBottomSheet = new BottomSheetDialog(this);
        storePurchaseBottomSheet.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources()
                .getColor(android.R.color.transparent));
        rlPurchaseConfirmed = (RelativeLayout) view.findViewById(R.id.rlPurchaseConfirmed);
        tvConfirmTitle = (TextView) view.findViewById(R.id.tvConfirmTitle);
        confirmationImageView = (ImageView) view.findViewById(R.id.confirmationImageView);
        tvInStoreThanks = (TextView) view.findViewById(R.id.tvInStoreThanks);
        tvInStoreAmountValue = (TextView) view.findViewById(R.id.tvInStoreAmountValue);
        tvInStoreSale = (TextView) view.findViewById(R.id.tvInStoreSale);
        storeDoneButton = (Button) view.findViewById(R.id.storeDoneButton);


        // The peek height is the saved screen height times 550, then times 90, e.g. a height of
        // 1920 gives 1056000 and then 95040000 px.
        int peekHeight = height * 550;
        BottomSheetBehavior.from((View) view.getParent()).setPeekHeight(peekHeight * 90);

        tvInStoreAmountValue.setText(amount);

        RelativeLayout.LayoutParams confirmTextLayoutParams = (RelativeLayout.LayoutParams) tvConfirmTitle.getLayoutParams();
        // Horizontal margins are twice leftRightSpace and the top margin three times
        // topBottomSpace, e.g. 32 and 51 px for a 1080 x 1920 saved size.
        confirmTextLayoutParams.setMargins(leftRightSpace * 2, topBottomSpace * 3, leftRightSpace * 2, 0);
        tvConfirmTitle.setLayoutParams(confirmTextLayoutParams);

        storeDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                storePurchaseBottomSheet.dismiss();
            }
        });

        //Change Font Type
        Utils.convertTextViewFont(this,Utils.PRIMARY_FONT_TYPE,tvConfirmTitle, tvInStoreThanks,tvInStoreAmountValue, storeDoneButton);
        Utils.convertTextViewFont(this,Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,tvInStoreSale);
        // With cancelling off, back presses and outside touches do not close the sheet, so the
        // done button is its only way out.
        storePurchaseBottomSheet.setCancelable(false);
        storePurchaseBottomSheet.show();
    }
    /**
     * Handles clicks on the home icon and the continue button
     */
    @Override
    public void onClick(View v) {
        // The home icon returns to the home screen; the continue text starts the receipt request.
        int id = v.getId();
        if (id == R.id.slideMenuHomeImageView) {
            Utils.showHomeScreen(this);
        } else if (id == R.id.ziplineInStoreContinueTextView) {
            callGetTransactionReceipt();
        }
    }

    private void callGetTransactionReceipt()
    {
        // When offline, only a toast is shown and no progress dialog is opened.
        if(Utils.isNetworkAvailable(this))
        {
            // The progress dialog opens before the request so the response and error handlers have
            // something to close.
            createProgressDialog();
            JSONObject payload = new JSONObject();

            // Builds a body shaped as {"Query": {"SessionID": ..., "Token": ...}} from the two
            // saved preference values.
            JSONObject queryobject = new JSONObject();
            try {
                queryobject.put("SessionID", myPref.getStringValue("sessionid"));
                queryobject.put("Token",myPref.getStringValue("token"));

                payload.put("Query", queryobject);
            }
            catch (JSONException e) {
                // A JSON failure is only printed, and the request is still sent with whatever
                // fields were added.
                e.printStackTrace();
            }
            serviceZipline.makeGetTransactionReceipt(payload);
        }
        else
        {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Show Progress dialog.
     */
    private void createProgressDialog() {
        gifDialog = AppUtil.showValidSelectionDialog(this);
        // The dialog is not shown once the activity has been destroyed, as showing a window then
        // would fail.
        if (gifDialog != null && !isDestroyed()) {
            gifDialog.show();
        }
    }

    /**
     * Dismiss Progress dialog.
     */
    private void dismissProgressDialog() {
        // Checking isShowing makes repeated calls harmless, as the receipt handler may call this
        // twice.
        if (gifDialog != null && gifDialog.isShowing()) {
            gifDialog.dismiss();
        }
    }


    @Override
    public <T> void onResponse(T result, String tag) {
        // Tags are matched by hash first and then confirmed with equals; a tag with a different
        // hash, or the same hash but different text, falls to index -1 and is ignored.
        int index = tag.hashCode();
        switch (index) {
            case -1568712149:
                if (tag.equals("GetTransactionReceipt_tag")) {
                    index = 0;
                    break;
                }
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                getGetTransactionReceiptResponse(result.toString());
                break;
        }
    }

    @Override
    public void onError(Object error, String tag)
    {
        // Any request failure closes the progress dialog and shows the error's text as a toast.
        dismissProgressDialog();
        AppUtil.showToast(this, error.toString(), true);
    }

    /**
     * Check for any error in the response. If valid extract the fuel sale amount from the receipt
     * and show the purchase confirmation bottom sheet
     */
    private void getGetTransactionReceiptResponse(String result) {

        // An empty reply skips parsing and shows the default service error toast.
        if (!TextUtils.isEmpty(result))
        {
            JSONObject root = null;
            try
            {
                // On a parse failure root stays null, so only the progress dialog is closed at the
                // end, with no toast.
                root = new JSONObject(result);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            if (root != null)
            {
                JSONObject error1 = root.optJSONObject("Error");
                JSONObject transactionObj = root.optJSONObject("TransactionReceipt");
                transactionReceipt = transactionObj != null ? new Gson().fromJson(transactionObj.toString(),TransactionReceipt.class) : null;
                // Success needs an Error object whose ID is 0 (optInt also gives 0 when ID is
                // absent) plus a receipt with text; every other case shows a toast instead.
                if (error1 != null && error1.optInt("ID") == 0 && transactionReceipt != null && transactionReceipt.getReceipt()!=null)
                {
                    // Every kind of line break becomes an HTML break tag before the amount is
                    // looked up.
                    String receipt = transactionReceipt.getReceipt().replaceAll("(\r\n|\n\r|\r|\n)", "<br />");
                    System.out.println(" String********** "+receipt);
                    // 9 is the length of "FUEL SALE", so i points just past the label; the next 11
                    // characters, trimmed, are shown as the amount, e.g. "FUEL SALE    $45.20 "
                    // gives "$45.20".
                    int i =  receipt.indexOf("FUEL SALE")+9;
                    showStorePurchaseBottomSheet(receipt.substring(i, i+11).trim());
                }
                else
                {
                    dismissProgressDialog();
                    // The server's own message is preferred; the default error text is used only
                    // when no Error object came back.
                    if (error1 != null) {
                        AppUtil.showToast(this, error1.optString("Message"), true);
                    }
                    else {
                        AppUtil.showToast(this, getResources().getString(R.string.default_service_error_text), true);
                    }
                }
            }
        }
        else
        {
            AppUtil.showToast( this, getResources().getString(R.string.default_service_error_text), true);
        }
        // Runs after whichever branch was taken, so the progress dialog closes after the bottom
        // sheet or toast is shown.
        dismissProgressDialog();
    }
}
