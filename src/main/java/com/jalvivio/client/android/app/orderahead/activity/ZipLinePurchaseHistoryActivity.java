/*
 * Lists past fuel purchases fetched from the ZipLine service and opens a receipt popup for a
 * chosen purchase. onCreate finds the views and scales them from the screen size. It attaches the
 * RecyclerView to a list that the adapter shares, and it posts a transaction report request when a
 * token is stored. Replies come back through the NetworkListener callbacks and are routed by tag.
 * The report reply refills the shared list; the receipt reply, requested through
 * getReceiptParamsAPI, stores a TransactionReceipt and builds a dialog from slices of its text.
 * One progress dialog is shown before each request and dismissed by whichever callback answers.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ParseException;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.ZiplinePurchaseHistoryAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.zipline.apiservice.ApiServiceZipline;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.ErrorHistory;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.Response;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.TransactionReceipt;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.TransactionResultHistory;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ZipLinePurchaseHistoryActivity extends BaseActivity implements NetworkListener, View.OnClickListener {

    /**
     * Screen size in pixels, first read from preferences and then replaced in setDynamicValues;
     * every margin and size in this class is a fraction of these two values.
     */
    private int width;
    private int height;
    private RelativeLayout slideMenuLayout;
    private TextView slideMenuTitleTextView;
    private TextView noReceiptsFoundTextView;
    private ImageView slideMenuHomeImageView;
    private ImageView slideMenuImageView;
    private RecyclerView recyclerViewHistoryList;
    private ImageView noReceiptsFoundImageView;
    private LinearLayout noReceiptsLayout;
    private LinearLayout purchaseHistoryLay;

    /**
     * Sends the report and receipt requests; replies come back to this activity's onResponse and
     * onError, because the activity is passed in as the listener.
     */
    ApiServiceZipline serviceZipline;

    /**
     * Latest progress dialog; createProgressDialog replaces it on each request, so
     * dismissProgressDialog can only close the most recent one.
     */
    Dialog gifDialog;
    private String emailID = "";

    /**
     * The same list instance is handed to the adapter in functionality, so the report handler must
     * clear and refill it in place rather than assign a new list.
     */
    private List<TransactionResultHistory> transactionResultHistories;
    ZiplinePurchaseHistoryAdapter ziplinePumpPalHistoryAdapter;

    /**
     * Filled by the receipt reply just before showPumpPalReceiptDialog reads it; it stays null
     * when the reply has no TransactionReceipt object.
     */
    TransactionReceipt transactionReceipt;

    PreferencesManager myPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps below depend on their order: view lookups must come before sizing and
        // listeners use the fields, and setDynamicValues must update width and height before
        // functionality passes them to the adapter.
        setContentView(R.layout.zipline_purchase_history_activity);

        myPref = new PreferencesManager(ZipLinePurchaseHistoryActivity.this);

        width = myPref.getIntValue("ScreenWidth");
        height = myPref.getIntValue("ScreenHeight");

        serviceZipline = new ApiServiceZipline(ZipLinePurchaseHistoryActivity.this, this, getClass().getSimpleName());


        initializeViews();
        setDynamicValues();
        setFontType();
        setOnClickListeners();
        functionality();

        // With an empty stored token, no request is sent; the list is hidden and the empty-state
        // image and text are shown at once.
        if (myPref.getStringValue("token").equalsIgnoreCase("")) {
            recyclerViewHistoryList.setVisibility(View.GONE);
            noReceiptsFoundImageView.setVisibility(View.VISIBLE);
            noReceiptsFoundTextView.setVisibility(View.VISIBLE);

        } else {
            callGetTransactionReportEx();
        }
    }

    private void initializeViews() {
        slideMenuLayout = findViewById(R.id.slideMenuLayout);
        slideMenuTitleTextView = findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = findViewById(R.id.slideMenuHomeImageView);
        slideMenuImageView = findViewById(R.id.slideMenuImageView);
        recyclerViewHistoryList = findViewById(R.id.recyclerViewHistoryList);

        noReceiptsFoundImageView = findViewById(R.id.noReceiptsFoundImageView);
        noReceiptsFoundTextView = findViewById(R.id.noReceiptsFoundTextView);
        noReceiptsLayout = findViewById(R.id.noReceiptsLayout);
        purchaseHistoryLay = findViewById(R.id.purchaseHistoryLay);


        // The 24-character length filter also applies to text set in code, so a longer title from
        // the intent in functionality is cut to 24 characters.
        slideMenuTitleTextView.setTextColor(getResources().getColor(R.color.primary_color));
        slideMenuTitleTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});

        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        slideMenuImageView.setVisibility(View.GONE);
    }

    private void setDynamicValues() {
        // Overwrites the preference values read in onCreate; the rest of the class uses these
        // results.
        width = getWidth();
        height = getHeight();

        // Each size is a fixed fraction of the screen, truncated to int. For 1080x1920: stdMargin
        // 53, stdVerticalMargin 43, the icon 93, stdWidth 540 and the header height 172.
        int stdMargin = (int) (width * 0.0494);
        int stdVerticalMargin = (int) (height * 0.0224);
        int stdWidthLeftMenuIcon = (int) (width * 0.0864);
        int stdWidth = (int) (width * 0.5);
        int stdHgt = (int) (height * 0.0899);

        LinearLayout.LayoutParams slideMenuParams = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        slideMenuParams.height = stdHgt;
        slideMenuLayout.setLayoutParams(slideMenuParams);

        LinearLayout.LayoutParams slideMenuHomeImageViewParams = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuHomeImageViewParams.setMargins(stdMargin, 0, stdMargin, 0);
        slideMenuHomeImageViewParams.width = stdWidthLeftMenuIcon;
        slideMenuHomeImageViewParams.height = stdWidthLeftMenuIcon;
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeImageViewParams);

        LinearLayout.LayoutParams noReceiptsLayoutParams = (LinearLayout.LayoutParams) noReceiptsFoundImageView.getLayoutParams();
        // A negative top margin pulls the empty-state image up by one vertical margin, and the
        // image is sized as a square half the screen width.
        noReceiptsLayoutParams.setMargins(0, -stdVerticalMargin, 0, 0);
        noReceiptsLayoutParams.width = stdWidth;
        noReceiptsLayoutParams.height = stdWidth;
        noReceiptsFoundImageView.setLayoutParams(noReceiptsLayoutParams);

        LinearLayout.LayoutParams recyclerViewHistoryListParams = (LinearLayout.LayoutParams) recyclerViewHistoryList.getLayoutParams();
        recyclerViewHistoryListParams.setMargins(stdMargin, stdVerticalMargin, stdMargin, stdVerticalMargin);
        recyclerViewHistoryList.setLayoutParams(recyclerViewHistoryListParams);

    }

    private void setFontType() {
        AppUtil.convertTextViewFont(ZipLinePurchaseHistoryActivity.this, AppUtil.PRIMARY_FONT, slideMenuTitleTextView, noReceiptsFoundTextView);
    }

    private void setOnClickListeners() {
        slideMenuHomeImageView.setOnClickListener(this);
        // onClick acts only on the home icon's id; a click that reaches it from the list falls
        // through the switch with no effect.
        recyclerViewHistoryList.setOnClickListener(this);
    }

    private void functionality() {

        Intent intent = getIntent();

        // The header keeps its layout text unless the launching intent supplies a "title" extra.
        if (intent.getStringExtra("title") != null) {
            slideMenuTitleTextView.setText(intent.getStringExtra("title"));
        }

        transactionResultHistories = new ArrayList<>();
        // The adapter is given this activity along with the recalculated screen size and the
        // shared, still empty list, which the report reply fills later.
        ziplinePumpPalHistoryAdapter = new ZiplinePurchaseHistoryAdapter(ZipLinePurchaseHistoryActivity.this, this, width, height, transactionResultHistories);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewHistoryList.setLayoutManager(linearLayoutManager);
        recyclerViewHistoryList.setItemAnimator(new DefaultItemAnimator());
        recyclerViewHistoryList.setAdapter(ziplinePumpPalHistoryAdapter);
    }


    public void onClick(View v) {
        // Only the home icon has an action, which is to return to the home screen; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.slideMenuHomeImageView:
                AppUtil.navigateHomeScreen(ZipLinePurchaseHistoryActivity.this);
                break;


        }
    }

    @Override
    public <T> void onResponse(T response, String tag) {
        Log.e("Success response for" + tag + ": ", "received");

        // The tag chooses the parser, and the reply's toString() is treated as JSON text. Tags
        // other than these two are ignored, so the progress dialog stays up for them.
        switch (tag) {
            case "GetTransactionReportEx_tag":
                getTransactionReportExResponse(response.toString());
                break;

            case "GetTransactionReceipt_tag":
                getGetTransactionReceiptResponse(response.toString());
                break;
        }

    }

    @Override
    public void onError(Object error, String tag) {
        dismissProgressDialog();
        AppUtil.showToast(ZipLinePurchaseHistoryActivity.this, error.toString(), true);
    }


    private void getTransactionReportExResponse(String res) {
        if (!TextUtils.isEmpty(res)) {
            Gson gson = new Gson();
            // Gson maps the reply onto Response. The error part and the result list are handled
            // independently, so a reply can show an error toast and still fill the list.
            Response response = gson.fromJson(res, Response.class);
            try {
                if (response != null) {

                    ErrorHistory error = response.getError();
                    List<TransactionResultHistory> transactionResults = response.getTransactionResults();

                    if (error != null) {
                        // An Error with ID 0 counts as success. Only a non-zero ID that also has a
                        // non-empty message switches to the empty state and shows the message.
                        if (error.getID() != 0) {
                            String errMsg = error.getMessage();
                            if (!TextUtils.isEmpty(errMsg)) {
                                dismissProgressDialog();
                                recyclerViewHistoryList.setVisibility(View.GONE);
                                noReceiptsFoundImageView.setVisibility(View.VISIBLE);
                                noReceiptsFoundTextView.setVisibility(View.VISIBLE);
                                AppUtil.showToast(ZipLinePurchaseHistoryActivity.this, errMsg, true);
                            }
                        }
                    }

                    if (transactionResults != null) {
                        // A null or empty result list leaves the current rows as they are.
                        // Otherwise the list is rebuilt, and every result must carry a fuel result
                        // with a non-null sales item list for the filter below to run.
                        if (transactionResults.size() > 0) {
                            if (transactionResultHistories == null) {
                                transactionResultHistories = new ArrayList<>();
                            }

                            // The list is cleared and refilled in place because the adapter holds
                            // this same instance; notifyDataSetChanged then redraws it with the
                            // filtered rows.
                            transactionResultHistories.clear();
                            // Only transactions with at least one sales item are listed
                            for (int i = 0; i < transactionResults.size(); i++) {
                                if (transactionResults.get(i).getFuelTransactionResult().getSalesItems().size() > 0) {
                                    transactionResultHistories.add(transactionResults.get(i));
                                }
                            }

                            ziplinePumpPalHistoryAdapter.notifyDataSetChanged();
                        }
                    }
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            // An empty reply body shows the generic service error text; in every case the progress
            // dialog is closed when the method ends.
            AppUtil.showToast(ZipLinePurchaseHistoryActivity.this, getResources().getString(R.string.default_service_error_text), true);
        }

        dismissProgressDialog();
    }

    private void getGetTransactionReceiptResponse(String res) {

        if (!TextUtils.isEmpty(res)) {
            // Text that is not valid JSON leaves jsonObject null, so nothing is shown apart from
            // closing the progress dialog at the end.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(res);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonObject != null) {
                JSONObject errorJSONObject = jsonObject.optJSONObject("Error");
                String errorMsg = "";
                int errorId = 0;

                if (errorJSONObject != null) {
                    errorId = errorJSONObject.optInt("ID");
                    errorMsg = errorJSONObject.optString("Message");
                }

                // The TransactionReceipt part is stored in the field before the dialog is built,
                // because showPumpPalReceiptDialog reads it from there.
                JSONObject transactionReceiptJSONObject = jsonObject.optJSONObject("TransactionReceipt");

                Gson gson = new Gson();
                transactionReceipt = transactionReceiptJSONObject != null
                        ? gson.fromJson(transactionReceiptJSONObject.toString(), TransactionReceipt.class) : null;


                // The dialog opens only when an Error object is present and its ID reads as 0;
                // optInt also gives 0 for a missing or non-numeric ID. Alpha 120 dims the list
                // background behind the popup.
                if (errorJSONObject != null && errorJSONObject.optInt("ID") == 0) {
                    showPumpPalReceiptDialog();
                    purchaseHistoryLay.getBackground().setAlpha(120);
                } else {
                    dismissProgressDialog();
                    AppUtil.showToast(ZipLinePurchaseHistoryActivity.this, errorJSONObject.optString("Message"), true);
                }

            }
        } else {
            AppUtil.showToast(ZipLinePurchaseHistoryActivity.this, getResources().getString(R.string.default_service_error_text), true);
        }

        dismissProgressDialog();
    }

    private void showPumpPalReceiptDialog() {
        // The display metrics are read here but not used; all sizing below uses the width and
        // height fields.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        final Dialog dialogBuilder = new Dialog(ZipLinePurchaseHistoryActivity.this);
        View promotionDialogView = getLayoutInflater().inflate(R.layout.zipline_purchase_history_item_dialog, null);

        // A transparent window background lets the inflated layout's own background show at the
        // edges. The no-title feature is requested before setContentView, which Android requires.
        dialogBuilder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogBuilder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogBuilder.getWindow().setGravity(Gravity.CENTER);
        // Back presses and outside touches do not close the popup; the close icon's listener is
        // its only dismiss path here.
        dialogBuilder.setCanceledOnTouchOutside(false);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setContentView(promotionDialogView);

        LinearLayout purchaseDialogLay = promotionDialogView.findViewById(R.id.purchaseDialogLay);
        TextView welcomeTitleTextView = promotionDialogView.findViewById(R.id.welcomeTitleTextView);

        TextView transactionIdTextView = promotionDialogView.findViewById(R.id.transactionIdTextView);
        TextView transactionIdValueTextView = promotionDialogView.findViewById(R.id.transactionIdValueTextView);
        TextView transactionDateTextView = promotionDialogView.findViewById(R.id.transactionDateTextView);
        TextView transactionDateValueTextView = promotionDialogView.findViewById(R.id.transactionDateValueTextView);
        TextView pumpnoTextView = promotionDialogView.findViewById(R.id.pumpnoTextView);
        TextView pumpnoValueTextView = promotionDialogView.findViewById(R.id.pumpnoValueTextView);
        TextView serviceTypeTextView = promotionDialogView.findViewById(R.id.serviceTypeTextView);
        TextView serviceTypeValueTextView = promotionDialogView.findViewById(R.id.serviceTypeValueTextView);
        TextView productTextView = promotionDialogView.findViewById(R.id.productTextView);
        TextView productValueTextView = promotionDialogView.findViewById(R.id.productValueTextView);
        TextView gallonsTextView = promotionDialogView.findViewById(R.id.gallonsTextView);
        TextView gallonsValueTextView = promotionDialogView.findViewById(R.id.gallonsValueTextView);
        TextView fuelSaleTextView = promotionDialogView.findViewById(R.id.fuelSaleTextView);
        TextView fuelSaleValueTextView = promotionDialogView.findViewById(R.id.fuelSaleValueTextView);
        TextView thankyouTextView = promotionDialogView.findViewById(R.id.thankyouTextView);

        ImageView closeIconImageView = promotionDialogView.findViewById(R.id.closeIconImageView);
        ImageView tickImageView = promotionDialogView.findViewById(R.id.tickImageView);

        View transactionView = promotionDialogView.findViewById(R.id.transactionView);
        View dateView = promotionDialogView.findViewById(R.id.dateView);
        View pumpnoView = promotionDialogView.findViewById(R.id.pumpnoView);
        View serviceTypeView = promotionDialogView.findViewById(R.id.serviceTypeView);
        View productValueView = promotionDialogView.findViewById(R.id.productValueView);
        View gallonsView = promotionDialogView.findViewById(R.id.gallonsView);
        View fuelSaleView = promotionDialogView.findViewById(R.id.fuelSaleView);

        // For 1080x1920 these give margin 53, vertical margin 43, tick base 66, close width base
        // 97 and close height base 172.
        int stdMargin = (int) (width * 0.0494);
        int stdVerticalMargin = (int) (height * 0.0224);
        int stdWidthTickIcon = (int) (width * 0.0617);
        int stdWithCloseIconWidth = (int) (width * 0.09);
        int stdHgtCloseIconHgt = (int) (height * 0.09);

        FrameLayout.LayoutParams purchaseDialogLayParams = (FrameLayout.LayoutParams) purchaseDialogLay.getLayoutParams();
        // The width factor is truncated before the multiply. At width 1080, (int)(333.288) = 333,
        // times 3 gives a height of 999; the panel width is 53 * 18 = 954.
        purchaseDialogLayParams.height = (int) (width * 0.3086) * 3;
        purchaseDialogLayParams.width = stdMargin * 18;
        purchaseDialogLay.setLayoutParams(purchaseDialogLayParams);

        RelativeLayout.LayoutParams welcomeTitleTextViewParams = (RelativeLayout.LayoutParams) welcomeTitleTextView.getLayoutParams();
        welcomeTitleTextViewParams.setMargins(0, stdVerticalMargin * 2, 0, stdVerticalMargin * 2);
        welcomeTitleTextView.setLayoutParams(welcomeTitleTextViewParams);

        RelativeLayout.LayoutParams transactionIdTextViewParams = (RelativeLayout.LayoutParams) transactionIdTextView.getLayoutParams();
        transactionIdTextViewParams.setMargins(stdMargin, stdVerticalMargin, 0, stdVerticalMargin);
        transactionIdTextView.setLayoutParams(transactionIdTextViewParams);

        RelativeLayout.LayoutParams transactionIdValueTextViewParams = (RelativeLayout.LayoutParams) transactionIdValueTextView.getLayoutParams();
        transactionIdValueTextViewParams.setMargins(stdMargin, stdVerticalMargin, stdMargin, stdVerticalMargin);
        transactionIdValueTextView.setLayoutParams(transactionIdValueTextViewParams);

        RelativeLayout.LayoutParams transactionDateTextViewParams = (RelativeLayout.LayoutParams) transactionDateTextView.getLayoutParams();
        transactionDateTextViewParams.setMargins(stdMargin, stdVerticalMargin, 0, stdVerticalMargin);
        transactionDateTextView.setLayoutParams(transactionDateTextViewParams);

        RelativeLayout.LayoutParams transactionDateValueTextViewParams = (RelativeLayout.LayoutParams) transactionDateValueTextView.getLayoutParams();
        transactionDateValueTextViewParams.setMargins(stdMargin, stdVerticalMargin, stdMargin, stdVerticalMargin);
        transactionDateValueTextView.setLayoutParams(transactionDateValueTextViewParams);

        RelativeLayout.LayoutParams pumpnoTextViewParams = (RelativeLayout.LayoutParams) pumpnoTextView.getLayoutParams();
        pumpnoTextViewParams.setMargins(stdMargin, stdVerticalMargin, 0, stdVerticalMargin);
        pumpnoTextView.setLayoutParams(pumpnoTextViewParams);

        RelativeLayout.LayoutParams pumpnoValueTextViewParams = (RelativeLayout.LayoutParams) pumpnoValueTextView.getLayoutParams();
        pumpnoValueTextViewParams.setMargins(stdMargin, stdVerticalMargin, stdMargin, stdVerticalMargin);
        pumpnoValueTextView.setLayoutParams(pumpnoValueTextViewParams);

        RelativeLayout.LayoutParams serviceTypeTextViewParams = (RelativeLayout.LayoutParams) serviceTypeTextView.getLayoutParams();
        serviceTypeTextViewParams.setMargins(stdMargin, stdVerticalMargin, 0, stdVerticalMargin);
        serviceTypeTextView.setLayoutParams(serviceTypeTextViewParams);

        RelativeLayout.LayoutParams serviceTypeValueTextViewParams = (RelativeLayout.LayoutParams) serviceTypeValueTextView.getLayoutParams();
        serviceTypeValueTextViewParams.setMargins(stdMargin, stdVerticalMargin, stdMargin, stdVerticalMargin);
        serviceTypeValueTextView.setLayoutParams(serviceTypeValueTextViewParams);

        RelativeLayout.LayoutParams productTextViewParams = (RelativeLayout.LayoutParams) productTextView.getLayoutParams();
        productTextViewParams.setMargins(stdMargin, stdVerticalMargin, 0, stdVerticalMargin);
        productTextView.setLayoutParams(productTextViewParams);

        RelativeLayout.LayoutParams productValueTextViewParams = (RelativeLayout.LayoutParams) productValueTextView.getLayoutParams();
        productValueTextViewParams.setMargins(stdMargin, stdVerticalMargin, stdMargin, stdVerticalMargin);
        productValueTextView.setLayoutParams(productValueTextViewParams);

        RelativeLayout.LayoutParams gallonsTextViewParams = (RelativeLayout.LayoutParams) gallonsTextView.getLayoutParams();
        gallonsTextViewParams.setMargins(stdMargin, stdVerticalMargin, stdMargin, stdVerticalMargin);
        gallonsTextView.setLayoutParams(gallonsTextViewParams);

        RelativeLayout.LayoutParams gallonsValueTextViewParams = (RelativeLayout.LayoutParams) gallonsValueTextView.getLayoutParams();
        gallonsValueTextViewParams.setMargins(stdMargin, stdVerticalMargin, stdMargin, stdVerticalMargin);
        gallonsValueTextView.setLayoutParams(gallonsValueTextViewParams);

        RelativeLayout.LayoutParams fuelSaleTextViewParams = (RelativeLayout.LayoutParams) fuelSaleTextView.getLayoutParams();
        fuelSaleTextViewParams.setMargins(stdMargin, stdVerticalMargin, stdMargin, stdVerticalMargin);
        fuelSaleTextView.setLayoutParams(fuelSaleTextViewParams);

        RelativeLayout.LayoutParams fuelSaleValueTextViewParams = (RelativeLayout.LayoutParams) fuelSaleValueTextView.getLayoutParams();
        fuelSaleValueTextViewParams.setMargins(stdMargin, stdVerticalMargin, stdMargin, stdVerticalMargin);
        fuelSaleValueTextView.setLayoutParams(fuelSaleValueTextViewParams);


        RelativeLayout.LayoutParams thankyouTextViewParams = (RelativeLayout.LayoutParams) thankyouTextView.getLayoutParams();
        thankyouTextViewParams.setMargins(stdMargin, stdVerticalMargin, stdMargin, stdVerticalMargin * 2);
        thankyouTextView.setLayoutParams(thankyouTextViewParams);

        RelativeLayout.LayoutParams closeIconImageViewParams = (RelativeLayout.LayoutParams) closeIconImageView.getLayoutParams();
        closeIconImageViewParams.setMargins(stdMargin, stdVerticalMargin * 2, stdMargin, stdVerticalMargin * 2);
        // Integer halving of the close icon bases: 97 / 2 = 48 wide and 172 / 2 = 86 high at
        // 1080x1920.
        closeIconImageViewParams.width = stdWithCloseIconWidth / 2;
        closeIconImageViewParams.height = stdHgtCloseIconHgt / 2;
        closeIconImageView.setLayoutParams(closeIconImageViewParams);

        RelativeLayout.LayoutParams tickImageViewParams = (RelativeLayout.LayoutParams) tickImageView.getLayoutParams();
        tickImageViewParams.setMargins(stdMargin, stdVerticalMargin, stdMargin, 0);
        // The tick icon is square; both sides are twice the tick base, 132 at width 1080.
        tickImageViewParams.height = tickImageViewParams.width = stdWidthTickIcon * 2;
        tickImageView.setLayoutParams(tickImageViewParams);


        // The row views get only side margins; the last one also gets a bottom margin so the block
        // ends with space below it.
        RelativeLayout.LayoutParams transactionViewParams = (RelativeLayout.LayoutParams) transactionView.getLayoutParams();
        transactionViewParams.setMargins(stdMargin,0,stdMargin,0);
        transactionView.setLayoutParams(transactionViewParams);

        RelativeLayout.LayoutParams dateViewParams = (RelativeLayout.LayoutParams) dateView.getLayoutParams();
        dateViewParams.setMargins(stdMargin,0,stdMargin,0);
        dateView.setLayoutParams(dateViewParams);

        RelativeLayout.LayoutParams serviceTypeViewParams = (RelativeLayout.LayoutParams) serviceTypeView.getLayoutParams();
        serviceTypeViewParams.setMargins(stdMargin,0,stdMargin,0);
        serviceTypeView.setLayoutParams(serviceTypeViewParams);

        RelativeLayout.LayoutParams pumpnoViewParams = (RelativeLayout.LayoutParams) pumpnoView.getLayoutParams();
        pumpnoViewParams.setMargins(stdMargin,0,stdMargin,0);
        pumpnoView.setLayoutParams(pumpnoViewParams);

        RelativeLayout.LayoutParams productValueViewParams = (RelativeLayout.LayoutParams) productValueView.getLayoutParams();
        productValueViewParams.setMargins(stdMargin,0,stdMargin,0);
        productValueView.setLayoutParams(productValueViewParams);

        RelativeLayout.LayoutParams gallonsViewParams = (RelativeLayout.LayoutParams) gallonsView.getLayoutParams();
        gallonsViewParams.setMargins(stdMargin,0,stdMargin,0);
        gallonsView.setLayoutParams(gallonsViewParams);

        RelativeLayout.LayoutParams fuelSaleViewParams = (RelativeLayout.LayoutParams) fuelSaleView.getLayoutParams();
        fuelSaleViewParams.setMargins(stdMargin,0,stdMargin,stdVerticalMargin);
        fuelSaleView.setLayoutParams(fuelSaleViewParams);

        // Headline and total lines use the primary font, and the label and value pairs use the
        // secondary one.
        AppUtil.convertTextViewFont(ZipLinePurchaseHistoryActivity.this, AppUtil.PRIMARY_FONT, welcomeTitleTextView, fuelSaleTextView, fuelSaleValueTextView, thankyouTextView);
        AppUtil.convertTextViewFont(ZipLinePurchaseHistoryActivity.this, AppUtil.SECONDARY_FONT, transactionIdTextView, transactionIdValueTextView, transactionDateTextView, transactionDateValueTextView, pumpnoTextView, pumpnoValueTextView, serviceTypeTextView, serviceTypeValueTextView, productTextView, productValueTextView, gallonsTextView, gallonsValueTextView);

        // Alpha 232 of 255 keeps the popup panel almost opaque.
        purchaseDialogLay.getBackground().setAlpha(232);

        if (transactionReceipt != null) {
            // Every line ending becomes one "<br />" tag. \r\n is listed before \r in the
            // alternation, so a CRLF pair gives one tag instead of two. The label search and fixed
            // offsets below work on this converted text.
            String receipt = transactionReceipt.getReceipt().replaceAll("(\r\n|\n\r|\r|\n)", "<br />");

            System.out.println(" String********** " + receipt);

            // Each value is read at a fixed offset and length after its label in the receipt text
            int date = receipt.indexOf("DATE");
            // The 8 characters after "DATE" are taken. indexOf returns -1 when a label is missing,
            // and substring throws if an end offset goes past the text, so each label needs enough
            // text after it.
            String date1 = receipt.substring(date + 4, date + 12);

            // The slice is parsed with the first pattern and formatted again with the second. If
            // parsing fails, the date field keeps its layout text and the other fields are still
            // filled.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("m/d/yy", Locale.ENGLISH);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("mm/dd/yyyy", Locale.ENGLISH);

            Date date2;
            try {
                if (!TextUtils.isEmpty(date1)) {
                    date2 = simpleDateFormat.parse(date1);
                    String dateString = simpleDateFormat1.format(date2);

                    transactionDateValueTextView.setText(dateString);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }

            int tran = receipt.indexOf("TRAN#");
            System.out.println("Tran  : " + receipt.substring(tran + 5, tran + 13));
            // The 8 characters after the 5-character "TRAN#" label become the transaction id.
            transactionIdValueTextView.setText(receipt.substring(tran + 5, tran + 13));

            int pump = receipt.indexOf("PUMP#");
            System.out.println("Pump  : " + receipt.substring(pump + 5, pump + 8));
            // Three characters follow "PUMP#".
            pumpnoValueTextView.setText(receipt.substring(pump + 5, pump + 8));

            int serviceLevel = receipt.indexOf("SERVICE LEVEL:");
            System.out.println("Service Level  : " + receipt.substring(serviceLevel + 15, serviceLevel + 19).charAt(0));

            // "SERVICE LEVEL:" is 14 characters long, so offset 15 skips it plus one more
            // character. Characters 15 to 18 are shown with the first kept as is and the rest in
            // lower case; for example, "SERVICE LEVEL: FULL" gives "Full".
            Character firstChar = receipt.substring(serviceLevel + 15, serviceLevel + 19).charAt(0);

            String secondString = receipt.substring(serviceLevel + 16, serviceLevel + 19).toLowerCase();

            serviceTypeValueTextView.setText(firstChar + secondString);

            int gallons = receipt.indexOf("GALLONS:");
            System.out.println("Gallons  : " + receipt.substring(gallons + 8, gallons + 20));
            // "GALLONS:" is 8 characters long; the next 12 characters, including any padding, are
            // shown as they are.
            gallonsValueTextView.setText(receipt.substring(gallons + 8, gallons + 20));

            int product = receipt.indexOf("PRODUCT:");
            System.out.println("Product  : " + receipt.substring(product + 8, product + 13));
            // Five characters follow the 8-character "PRODUCT:" label.
            productValueTextView.setText(receipt.substring(product + 8, product + 13));

            int fuelSale = receipt.indexOf("FUEL SALE");
            System.out.println("Fuel Sale  : " + receipt.substring(fuelSale + 9, fuelSale + 20));
            // The 11 characters after the 9-character "FUEL SALE" label are shown unchanged.
            fuelSaleValueTextView.setText(receipt.substring(fuelSale + 9, fuelSale + 20));
        }

        closeIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the popup does not reset the list background alpha set by the receipt
                // handler.
                dialogBuilder.dismiss();
            }
        });

        dialogBuilder.show();
    }

    private void callGetTransactionReportEx() {
        // Without a network connection, only a toast is shown and no progress dialog is opened;
        // with one, the dialog is shown before sending and closed by the reply or error callback.
        if (Utils.isNetworkAvailable(ZipLinePurchaseHistoryActivity.this)) {
            createProgressDialog();
            emailID = myPref.getStringValue("emailaddress");

            JSONObject params = new JSONObject();

            try {
                // The body is filled only when both the token and the session id are non-empty;
                // otherwise an empty JSON object is still sent.
                if (!myPref.getStringValue("token").equalsIgnoreCase("") &&
                        !myPref.getStringValue("sessionid").equalsIgnoreCase("")) {
                    params.put("SessionID", myPref.getStringValue("sessionid"));
                    params.put("Token", myPref.getStringValue("token"));
                    params.put("Email", emailID);
                    // The row limit, blank date range and last id of 0 are sent as fixed values.
                    params.put("MaxRows", 100);
                    params.put("StartDate", "");
                    params.put("EndDate", "");
                    params.put("LastTranID", 0);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            serviceZipline.makeGetTransactionReportExRequest(params);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }
    }

    private void callGetTransactionReceipt(Integer sessionid, String upcToken) {
        if (Utils.isNetworkAvailable(ZipLinePurchaseHistoryActivity.this)) {
            createProgressDialog();

            JSONObject params = new JSONObject();
            JSONObject queryParams = new JSONObject();

            // The resulting body is {"Query":{"SessionID":...,"Token":...}}. Query is put in
            // before its keys are filled, which works because params holds that same JSONObject.
            // If either argument is null, an empty body is sent.
            if (sessionid != null && upcToken != null) {
                try {
                    params.put("Query", queryParams);
                    queryParams.put("SessionID", sessionid);
                    queryParams.put("Token", upcToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            serviceZipline.makeGetTransactionReceipt(params);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_text), Toast.LENGTH_SHORT).show();
        }

    }

    private void createProgressDialog() {
        gifDialog = AppUtil.showValidSelectionDialog(ZipLinePurchaseHistoryActivity.this);
        // The dialog is shown only while the activity is not destroyed, since a reply can arrive
        // after the activity is gone.
        if (gifDialog != null && !isDestroyed()) {
            gifDialog.show();
        }
    }

    private void dismissProgressDialog() {
        // Safe to call more than once: every response path calls it, and some call it twice, so it
        // does nothing when the dialog is absent or already hidden.
        if ((gifDialog != null) && gifDialog.isShowing()) {
            gifDialog.dismiss();
        }
    }

    /**
     * Public entry point for one listed row; a null row is ignored. The receipt reply then arrives
     * in onResponse under the receipt tag.
     */
    public void getReceiptParamsAPI(TransactionResultHistory transactionResult) {
        if (transactionResult != null) {


            // sessID is a primitive int boxed on the call, so on this path only the token can make
            // the request body empty.
            int sessID = transactionResult.getSessionID();
            String token = transactionResult.getToken();

            callGetTransactionReceipt(sessID, token);
        }
    }

}
