/*
 * Builds a non-cancelable bottom sheet dialog for entering a new payment card: it inflates the
 * layout, sizes margins, icons and the button as fractions of the caller's height and width, and
 * applies fonts. It also chains keyboard "next" from card number to CVV to zip, and checks every
 * field when the place-order button is tapped. The expiry field takes no typing; a tap on it hands
 * control to the RemainderInterface callback. Validation reads the expiry from the static expMonth
 * and expYear and from the static expiryEditText, so whatever handles that callback has to fill
 * them first. addNewCardBottomSheet must be the entry point, because it stores the context and
 * callback that the listeners use later.
 */
package com.jalvivio.client.android.app.orderahead.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;

import java.util.Calendar;

public class AddNewCardBottomSheet extends BaseActivity {

    private RelativeLayout mainLayout, titleLayout;
    private TextView titleTextView, addToQuickPayTextView, placeOrderTextView;
    private ImageView closeIconImageView, scanImageView;
    /**
     * Callback set by addNewCardBottomSheet; its RemainderUpdate runs when a finger lifts off the
     * expiry field.
     */
    RemainderInterface remainderInterface;
    private LinearLayout newCardDetailsLinearLayout, newCardInfoLinerLayout, cardDetailsLayout,
            expiryLayout, zipLayout, toggleLayout;
    public static final String REQUIRED_FIELD = "Required field";
    /**
     * Static, so each new sheet replaces it; the close listener dismisses whatever dialog this
     * field holds at click time, not necessarily the one it was built with.
     */
    public static BottomSheetDialog bottomSheetDialog;
    Context context;

    private TextInputLayout cvvTextInputLayout;
    private EditText cardNoEditText, zipEditText, cvvEditText;
    /**
     * Static so that code outside this instance can write the chosen expiry text; isValidAllFields
     * only checks that it is non-empty.
     */
    public static EditText expiryEditText;
    private SwitchCompat saveActionSwitchCompat;
   /**
    * Static expiry values compared against the calendar in isValidAllFields; both start at 0 until
    * something assigns them.
    */
   public static int expMonth, expYear;


    /**
     * Stores the context and callback before building, since the click and touch listeners read
     * these fields when they fire.
     */
    public BottomSheetDialog addNewCardBottomSheet(Context context, int height, int width, RemainderInterface remainderInterface) {
        this.remainderInterface = remainderInterface;
        this.context = context;
        return addNewCardBottomSheetObject(context, height, width);
    }

    private BottomSheetDialog addNewCardBottomSheetObject(Context context, int height, int width) {
        bottomSheetDialog = new BottomSheetDialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = View.inflate(context, R.layout.add_new_card_bottom_sheet, null);
        // Back presses and outside taps do not cancel the sheet, so the close icon is the
        // dismissal path shown here.
        bottomSheetDialog.setCancelable(false);

        mainLayout = view.findViewById(R.id.mainLayout);
        titleLayout = view.findViewById(R.id.titleLayout);
        titleTextView = view.findViewById(R.id.titleTextView);
        closeIconImageView = view.findViewById(R.id.closeIconImageView);
        scanImageView = view.findViewById(R.id.scanImageView);
        newCardDetailsLinearLayout = view.findViewById(R.id.newCardDetailsLinearLayout);
        newCardInfoLinerLayout = view.findViewById(R.id.newCardInfoLinerLayout);
        cardDetailsLayout = view.findViewById(R.id.cardDetailsLayout);
        cardNoEditText = view.findViewById(R.id.cardNoEditText);
        zipLayout = view.findViewById(R.id.zipLayout);
        zipEditText = view.findViewById(R.id.zipEditText);
        expiryLayout = view.findViewById(R.id.expiryLayout);
        expiryEditText = view.findViewById(R.id.expiryEditText);
        cvvEditText = view.findViewById(R.id.cvvEditText);
        cvvTextInputLayout = view.findViewById(R.id.cvvTextInputLayout);
        toggleLayout = view.findViewById(R.id.toggleLayout);
        addToQuickPayTextView = view.findViewById(R.id.addToQuickPayTextView);
        saveActionSwitchCompat = view.findViewById(R.id.saveActionSwitchCompat);
        placeOrderTextView = view.findViewById(R.id.placeOrderTextView);

        titleTextView.setText(context.getResources().getString(R.string.place_order_new_card_title_text));

        // Sizes derive from the passed height or width, and the int cast truncates; with height
        // 1920 and width 1080, side20Margin is 71, side10Margin 16, side12Margin 40, side05Margin
        // 7, btnHeight 91, scanIconSize 403 and closeIconSize 142 pixels.
        int side20Margin = (int) (0.037 * height);
        int side10Margin = (int) (0.0149 * width);
        int side12Margin = (int) (0.0373 * width);
        int side05Margin = (int) (0.0074 * width);
        int btnHeight = (int) (0.085 * width);
        int scanIconSize = (int) (0.2099 * height);
        int closeIconSize = (int) (0.0741 * height);

        // Each cast must match the view's actual parent type in add_new_card_bottom_sheet, or it
        // throws ClassCastException.
        LinearLayout.LayoutParams paramsLayout = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        paramsLayout.setMargins(side20Margin * 2, 0, side20Margin * 2, 0);
        mainLayout.setLayoutParams(paramsLayout);

        RelativeLayout.LayoutParams paramsLayout0 = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        paramsLayout0.setMargins(0, side10Margin * 2, 0, side10Margin * 2);
        titleLayout.setLayoutParams(paramsLayout0);

        RelativeLayout.LayoutParams closeIconParams = (RelativeLayout.LayoutParams) closeIconImageView.getLayoutParams();
        closeIconParams.width = closeIconSize;
        closeIconParams.height = closeIconSize;
        closeIconImageView.setLayoutParams(closeIconParams);

        RelativeLayout.LayoutParams scanIconParams = (RelativeLayout.LayoutParams) scanImageView.getLayoutParams();
        scanIconParams.width = scanIconSize;
        scanIconParams.height = scanIconSize;
        scanImageView.setLayoutParams(scanIconParams);

        LinearLayout.LayoutParams paramsLayout2 = (LinearLayout.LayoutParams) newCardInfoLinerLayout.getLayoutParams();
        paramsLayout2.setMargins(0, 0, side20Margin * 4, 0);
        newCardInfoLinerLayout.setLayoutParams(paramsLayout2);

        LinearLayout.LayoutParams paramscardNoEditText = (LinearLayout.LayoutParams) cardNoEditText.getLayoutParams();
        paramscardNoEditText.setMargins(0, side12Margin, 0, side10Margin);
        cardNoEditText.setLayoutParams(paramscardNoEditText);
        cardNoEditText.setPadding(0, 0, 0, side05Margin);

        FrameLayout.LayoutParams paramSideZero = (FrameLayout.LayoutParams) cvvEditText.getLayoutParams();
        paramSideZero.setMargins(0, 0, 0, 0);
        cvvEditText.setLayoutParams(paramSideZero);
        cvvEditText.setPadding(0, 0, 0, side05Margin);

        LinearLayout.LayoutParams paramsSide12 = (LinearLayout.LayoutParams) cvvTextInputLayout.getLayoutParams();
        paramsSide12.setMargins(0, side12Margin, 0, 0);
        cvvTextInputLayout.setLayoutParams(paramsSide12);
        cvvTextInputLayout.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams paramsSide10 = (LinearLayout.LayoutParams) zipEditText.getLayoutParams();
        paramsSide10.setMargins(0, side10Margin, 0, side10Margin);
        zipEditText.setLayoutParams(paramsSide10);
        zipEditText.setPadding(0, 0, 0, side05Margin);

        LinearLayout.LayoutParams paramsSide13 = (LinearLayout.LayoutParams) expiryEditText.getLayoutParams();
        paramsSide13.setMargins(0, side10Margin, 0, side10Margin);
        expiryEditText.setLayoutParams(paramsSide13);
        expiryEditText.setPadding(0, 0, 0, side05Margin);

        RelativeLayout.LayoutParams paramsSide7 = (RelativeLayout.LayoutParams) toggleLayout.getLayoutParams();
        paramsSide7.setMargins(0, side10Margin, 0, side10Margin * 2);
        toggleLayout.setLayoutParams(paramsSide7);

        LinearLayout.LayoutParams paramsSize7 = (LinearLayout.LayoutParams) placeOrderTextView.getLayoutParams();
        paramsSize7.height = btnHeight;
        placeOrderTextView.setLayoutParams(paramsSize7);

        Utils.convertTextViewFont(context, Utils.HEADLINES_FONT_TYPE, titleTextView, placeOrderTextView);
        Utils.convertTextViewFont(context, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE, cardNoEditText, cvvEditText, zipEditText, expiryEditText, addToQuickPayTextView);

        cardNoEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning true consumes the action so the default focus search does not run; any
                // other action returns false and keeps default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    cvvEditText.requestFocus();
                    return true;
                }
                return false;
            }
        });

        cvvEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    zipEditText.requestFocus();
                    return true;
                }
                return false;
            }
        });

        closeIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        scanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showDevelopmentInProgressMsg(context);
            }
        });

        placeOrderTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isValidAllFields()) {
                    Utils.showDevelopmentInProgressMsg(context);
                }
            }
        });

        // Returning true consumes every touch, so the field never takes focus or opens the
        // keyboard; only ACTION_UP triggers the callback, once per tap.
        expiryEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                 remainderInterface.RemainderUpdate();
                }
                return true;
            }
        });


        // The view is attached only after all listeners are wired, and the same static dialog is
        // returned to the caller to show.
        bottomSheetDialog.setContentView(view);
        return bottomSheetDialog;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees only one toast
     * at a time, for the earliest empty field.
     */
    private boolean isValidAllFields() {
        if (TextUtils.isEmpty(cardNoEditText.getText().toString())) {
            Toast.makeText(context, "Card number is Required field", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(cvvEditText.getText().toString())) {
            Toast.makeText(context, "Cvv number is Required field", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(zipEditText.getText().toString())) {
            Toast.makeText(context, "Zip code is Required field", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(expiryEditText.getText().toString())) {
            Toast.makeText(context, "Expiry date is Required field", Toast.LENGTH_SHORT).show();
            return false;
        }
       // Calendar.MONTH is zero-based (January is 0), so in May it gives 4; with expYear equal to
       // the current year, an expMonth of 4 is rejected and 5 passes. The month test applies only
       // when the years are equal.
       Calendar calendar = Calendar.getInstance();
        int currentmonth = calendar.get(Calendar.MONTH);
        int currentyear = calendar.get(Calendar.YEAR);
        if (expYear == currentyear && expMonth <= currentmonth) {
            Toast.makeText(context, "Invalid expiry dateRequired field", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


}
