/*
 * Shows a themed, non-cancelable modal dialog fragment. Each static factory packs heading,
 * content, button texts and a DialogType into the fragment arguments, stores the activity and
 * click listener in static fields, and shows the dialog at once. When the views are built,
 * onCreateView reads those arguments, chooses which button row and heading are visible, applies
 * asset fonts and theme colors, fills in texts and accessibility labels, then routes the three
 * buttons to onClick, which forwards the button id, the Dialog and a stored button name to the
 * shared listener. Much of the state is static and so shared by all instances: the latest
 * activity, listener, button names and subscription flag set by any factory apply to whichever
 * dialog reads them next, and isDialogShown is set on show and cleared on dismiss or cancel.
 */
package com.jalvivio.client.android.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.jalvivio.client.android.app.R;

import java.io.InputStream;

public class CustomDialogModal extends DialogFragment implements
        View.OnClickListener {
    /**
     * One flag for all instances: each factory sets it right after show, and onDismiss or onCancel
     * of any instance clears it.
     */
    public static boolean isDialogShown;
    /**
     * Last activity handed to a factory; setfontFamily loads fonts through it and onStart measures
     * the screen with it, while setcolor uses the per-instance attachedActivity instead.
     */
    static Activity activity;
    /**
     * Latest instance built by the static factories; createCustomDialogModalObject does not update
     * it.
     */
    private static CustomDialogModal modalDailog;
    /**
     * Set only by the two-button factories and never reset, so a later dialog built without them
     * still reports the previous names from onClick; the initial value is the empty string.
     */
    static String leftButtonName = "";
    static String rightButtonName = "";
    /**
     * When it equals "subscription" ignoring case, the heading gets a fixed accessibility label
     * and the confirmation buttons get continue/cancel suffixes; only the subscription factories
     * set it and nothing clears it, so it carries over to later dialogs.
     */
    private static String strSubscription;
    /**
     * Shared by every instance; whichever factory or setDialogClickListner call ran last decides
     * who receives clicks.
     */
    private static DialogClickListner mDialogClickListner;
    LinearLayout confirm_layout;
    LinearLayout default_layout;
    TextView headView;
    TextView contentView;
    Button okButton;
    Button confirm_yes_btn;
    Button confirm_no_btn;
    /**
     * Filled in onAttach, which the fragment lifecycle runs before onCreateView, so setcolor can
     * read theme colors from it.
     */
    Activity attachedActivity;
    private View rootView;
    private String headText;
    private String contentText;
    private LinearLayout modalContainer;
    private RelativeLayout dailogLayout;
    private DialogType modalType;
    private String buttonText;
    private String buttonColor;
    private String actionButtonLeftText;
    private String actionButtonRigntText;
    private InputStream fontStream;
    private Typeface typeface, primaryFont, secondaryFont;
    private String customButtonText;
    private AsyncTask<?, ?, ?> mTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initializeViews must run first because every later step dereferences the view fields it
        // assigns, and getValues must precede setValuesToViews because it loads headText,
        // contentText and the button texts.
        initializeViews(inflater, container);
        getValues();
        setfontFamily();
        setcolor();
        setValuesToViews();
        initializeListner();
        // A transparent window background leaves only the layout's own dimmed backdrop and
        // container background visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return rootView;
    }

    /**
     * Builds a dialog with no "head" argument, so headText stays null and the heading shows empty.
     * If getFragmentManager throws, for example on a null activity, the exception is printed and
     * the previous static instance (possibly null) is returned, since modalDailog was not yet
     * reassigned.
     */
    public static CustomDialogModal newInstance(Activity mActivity, String msgContent, String buttonText, DialogType dialogType, DialogClickListner listner) {
        FragmentManager fm;
        try {
            fm = mActivity.getFragmentManager();
            modalDailog = new CustomDialogModal();

            CustomDialogModal.activity = mActivity;
            mDialogClickListner = listner;
            Bundle args = new Bundle();

            args.putString("content", msgContent);
            args.putString("button_text", buttonText);
            args.putSerializable("model_type", dialogType);
            modalDailog.setCancelable(false);
            modalDailog.setArguments(args);

            // show only commits a fragment transaction, so the views are built later and
            // isDialogShown becomes true before they exist.
            modalDailog.show(fm, "Modelpoup");
            isDialogShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modalDailog;
    }

    public static CustomDialogModal newInstance(Activity mActivity, String heading, String content, String buttonText, DialogType dialogType, DialogClickListner listner) {

        FragmentManager fm;
        try {
            fm = mActivity.getFragmentManager();
            modalDailog = new CustomDialogModal();

            CustomDialogModal.activity = mActivity;
            mDialogClickListner = listner;

            Bundle args = new Bundle();
            args.putString("head", heading);
            args.putString("content", content);
            args.putString("button_text", buttonText);
            args.putSerializable("model_type", dialogType);
            modalDailog.setCancelable(false);
            modalDailog.setArguments(args);

            modalDailog.show(fm, "Modelpoup");

            isDialogShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return modalDailog;
    }

    /**
     * The parameters are crossed over: customButtonText becomes "button_text", the visible OK
     * label, and buttonText becomes "custom_button_text", which setValuesToViews uses only as the
     * OK button's accessibility label.
     */
    public static CustomDialogModal newInstanceForgotCardCode(Activity mActivity, String heading, String content, String customButtonText, DialogType dialogType, DialogClickListner listner, String buttonText) {

        FragmentManager fm;
        try {
            fm = mActivity.getFragmentManager();
            modalDailog = new CustomDialogModal();

            CustomDialogModal.activity = mActivity;
            mDialogClickListner = listner;

            Bundle args = new Bundle();
            args.putString("head", heading);
            args.putString("content", content);
            args.putString("button_text", customButtonText);
            args.putString("custom_button_text", buttonText);
            args.putSerializable("model_type", dialogType);
            modalDailog.setCancelable(false);
            modalDailog.setArguments(args);

            modalDailog.show(fm, "Modelpoup");

            isDialogShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return modalDailog;
    }

    /**
     * Same packing as the forgot-card-code factory, plus the subscription flag. The flag is
     * assigned after show, which works because show only commits a transaction and
     * setValuesToViews reads the flag later, when the views are built.
     */
    public static CustomDialogModal newInstanceSubscriptionDialog(Activity mActivity, String heading, String content, String customButtonText, String subscription, DialogType dialogType, DialogClickListner listner, String buttonText) {

        FragmentManager fm;
        try {
            fm = mActivity.getFragmentManager();
            modalDailog = new CustomDialogModal();

            CustomDialogModal.activity = mActivity;
            mDialogClickListner = listner;

            Bundle args = new Bundle();
            args.putString("head", heading);
            args.putString("content", content);
            args.putString("button_text", customButtonText);
            args.putString("custom_button_text", buttonText);
            args.putSerializable("model_type", dialogType);
            modalDailog.setCancelable(false);
            modalDailog.setArguments(args);

            modalDailog.show(fm, "Modelpoup");

            isDialogShown = true;
            strSubscription = subscription;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return modalDailog;
    }

    /**
     * Packs its arguments exactly like newInstanceForgotCardCode, with the same crossover of the
     * two button-text parameters.
     */
    public static CustomDialogModal newInstanceReorderDialog(Activity mActivity, String heading, String content, String customButtonText, DialogType dialogType, DialogClickListner listner, String buttonText) {

        FragmentManager fm;
        try {
            fm = mActivity.getFragmentManager();
            modalDailog = new CustomDialogModal();

            CustomDialogModal.activity = mActivity;
            mDialogClickListner = listner;

            Bundle args = new Bundle();
            args.putString("head", heading);
            args.putString("content", content);
            args.putString("button_text", customButtonText);
            args.putString("custom_button_text", buttonText);
            args.putSerializable("model_type", dialogType);
            modalDailog.setCancelable(false);
            modalDailog.setArguments(args);

            modalDailog.show(fm, "Modelpoup");

            isDialogShown = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return modalDailog;
    }

    /**
     * Two-button factory. It has no try/catch, so a failure propagates to the caller. The names go
     * both into the arguments, where they become the button labels, and into the static fields,
     * which onClick returns to the listener.
     */
    public static CustomDialogModal newInstance(Activity mActivity, String heading, String content, String LeftButtonName, String RightButtonName, DialogType dialogType, DialogClickListner listner) {

        FragmentManager fm;
        fm = mActivity.getFragmentManager();
        modalDailog = new CustomDialogModal();

        CustomDialogModal.activity = mActivity;
        mDialogClickListner = listner;

        Bundle args = new Bundle();
        args.putString("head", heading);
        args.putString("content", content);
        args.putString("actionButtonLeftText", LeftButtonName);
        args.putString("actionButtonRigntText", RightButtonName);
        CustomDialogModal.leftButtonName = LeftButtonName;
        CustomDialogModal.rightButtonName = RightButtonName;
        Log.d("Btn:", "Btn2:" + CustomDialogModal.rightButtonName);
        args.putSerializable("model_type", dialogType);
        modalDailog.setCancelable(false);
        modalDailog.setArguments(args);

        modalDailog.show(fm, "Modelpoup");

        isDialogShown = true;

        return modalDailog;
    }
    /**
     * Although it is an instance method, it configures and shows a new dialog rather than this
     * one, and it leaves modalDailog unchanged while still overwriting the shared statics.
     */
    public CustomDialogModal createCustomDialogModalObject(Activity mActivity, String heading, String content, String LeftButtonName, String RightButtonName, DialogType dialogType, DialogClickListner listner) {

        FragmentManager fm;
        fm = mActivity.getFragmentManager();
        CustomDialogModal dailog = new CustomDialogModal();

        CustomDialogModal.activity = mActivity;
        mDialogClickListner = listner;

        Bundle args = new Bundle();
        args.putString("head", heading);
        args.putString("content", content);
        args.putString("actionButtonLeftText", LeftButtonName);
        args.putString("actionButtonRigntText", RightButtonName);
        CustomDialogModal.leftButtonName = LeftButtonName;
        CustomDialogModal.rightButtonName = RightButtonName;
        Log.d("Btn:", "Btn2:" + CustomDialogModal.rightButtonName);
        args.putSerializable("model_type", dialogType);
        dailog.setCancelable(false);
        dailog.setArguments(args);

        dailog.show(fm, "Modelpoup");

        isDialogShown = true;

        return dailog;
    }

    /**
     * Same as the other two-button factory, but it also sets the subscription flag that switches
     * the heading and button accessibility labels.
     */
    public static CustomDialogModal newInstance(Activity mActivity, String heading, String content, String LeftButtonName, String RightButtonName, String subscription, DialogType dialogType, DialogClickListner listner) {

        FragmentManager fm;
        fm = mActivity.getFragmentManager();
        modalDailog = new CustomDialogModal();

        CustomDialogModal.activity = mActivity;
        mDialogClickListner = listner;

        Bundle args = new Bundle();
        args.putString("head", heading);
        args.putString("content", content);
        args.putString("actionButtonLeftText", LeftButtonName);
        args.putString("actionButtonRigntText", RightButtonName);
        CustomDialogModal.leftButtonName = LeftButtonName;
        CustomDialogModal.rightButtonName = RightButtonName;
        Log.d("Btn:", "Btn2:" + CustomDialogModal.rightButtonName);
        args.putSerializable("model_type", dialogType);
        modalDailog.setCancelable(false);
        modalDailog.setArguments(args);

        modalDailog.show(fm, "Modelpoup");

        isDialogShown = true;
        strSubscription = subscription;

        return modalDailog;
    }


    /**
     * Only records the activity and creates an instance; it sets no arguments, listener or
     * cancelable flag, and it does not show the dialog.
     */
    public static CustomDialogModal newInstance(Activity mActivity) {

        activity = mActivity;
        modalDailog = new CustomDialogModal();

        return modalDailog;
    }

    /**
     * Replaces the static listener, so it changes the click target for every live instance, not
     * just this one.
     */
    public void setDialogClickListner(DialogClickListner listner) {
        mDialogClickListner = listner;
    }

    /**
     * Opening the asset first checks that the font file exists; a missing or unreadable file
     * throws, and the exception is caught and printed, leaving the default typeface. An empty
     * font-name resource skips that font. The secondary font goes to the content and the primary
     * font to the heading and all three buttons.
     */
    private void setfontFamily() {
        AssetManager manager = getResources().getAssets();
        String secondaryFontName = getResources().getString(R.string.secondary_font);
        if (!TextUtils.isEmpty(secondaryFontName)) {
            try {
                fontStream = manager.open(secondaryFontName);
                if (fontStream != null) {
                    typeface = Typeface.createFromAsset(activity.getAssets(),
                            secondaryFontName);
                    contentView.setTypeface(typeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String primaryFontName = getResources().getString(R.string.primary_font);
        if (!TextUtils.isEmpty(primaryFontName)) {
            try {
                fontStream = manager.open(primaryFontName);
                if (fontStream != null) {
                    typeface = Typeface.createFromAsset(activity.getAssets(),
                            primaryFontName);
                    headView.setTypeface(typeface);
                    okButton.setTypeface(typeface);
                    confirm_yes_btn.setTypeface(typeface);
                    confirm_no_btn.setTypeface(typeface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A theme color resolving to the transparent value counts as unset. Title and content then
     * fall back to the primary and high-contrast colors, while button text, container background
     * and button fills keep whatever the layout defines.
     */
    private void setcolor() {
        int titlecolor = ContextCompat.getColor(attachedActivity, R.color.theme_one_dialog_title_text_color);
        int contentcolor = ContextCompat.getColor(attachedActivity, R.color.theme_one_dialog_content_text_color);
        int buttoncolor = ContextCompat.getColor(attachedActivity, R.color.theme_one_dialog_button_color);
        int textcolor = ContextCompat.getColor(attachedActivity, R.color.theme_one_dialog_text_color);
        int alertBGcolor = ContextCompat.getColor(attachedActivity, R.color.theme_one_alert_background_color);
        int transparentColor = ContextCompat.getColor(attachedActivity, android.R.color.transparent);

        if (titlecolor != transparentColor) {
            headView.setTextColor(attachedActivity.getResources().getColor(R.color.theme_one_dialog_title_text_color));
        } else {
            headView.setTextColor(attachedActivity.getResources().getColor(R.color.primary_color));
        }
        if (contentcolor != transparentColor) {
            contentView.setTextColor(attachedActivity.getResources().getColor(R.color.theme_one_dialog_content_text_color));
        } else {
            contentView.setTextColor(attachedActivity.getResources().getColor(R.color.high_contrast_color));
        }
        if (textcolor != transparentColor) {
            okButton.setTextColor(attachedActivity.getResources().getColor(R.color.theme_one_dialog_text_color));
            confirm_no_btn.setTextColor(attachedActivity.getResources().getColor(R.color.theme_one_dialog_text_color));
            confirm_yes_btn.setTextColor(attachedActivity.getResources().getColor(R.color.theme_one_dialog_text_color));
        }
        if (alertBGcolor != transparentColor) {
            modalContainer.setBackgroundResource(R.drawable.dialog_bg);
            // getCurrent returns the active child when the background is a container drawable; the
            // cast throws ClassCastException unless that child is a GradientDrawable.
            GradientDrawable modalbackground = (GradientDrawable) modalContainer.getBackground().getCurrent();
            modalbackground.setColor(ContextCompat.getColor(attachedActivity, R.color.theme_one_alert_background_color));
            // 220 of 255 is about 86% opacity; setValuesToViews applies the same alpha again
            // whatever the theme.
            modalContainer.getBackground().setAlpha(220);
        }
        if (buttoncolor != transparentColor) {
            okButton.setBackgroundResource(R.drawable.curve_border_button);
            confirm_yes_btn.setBackgroundResource(R.drawable.curve_border_button);
            confirm_no_btn.setBackgroundResource(R.drawable.curve_border_button);
            GradientDrawable okButtonbackground = (GradientDrawable) okButton.getBackground().getCurrent();
            okButtonbackground.setColor(ContextCompat.getColor(attachedActivity, R.color.theme_one_dialog_button_color));
            GradientDrawable confirm_yes_btnbackground = (GradientDrawable) confirm_yes_btn.getBackground().getCurrent();
            confirm_yes_btnbackground.setColor(ContextCompat.getColor(attachedActivity, R.color.theme_one_dialog_button_color));
            GradientDrawable confirm_no_btnbackground = (GradientDrawable) confirm_no_btn.getBackground().getCurrent();
            confirm_no_btnbackground.setColor(ContextCompat.getColor(attachedActivity, R.color.theme_one_dialog_button_color));
        }
    }

    /*-----------Customize Model PopUp Type------------*/

    private void CustomizeModalViews(DialogType model_type) {
        // Only ever turns a row visible and never hides one: ALERTCONFIRMATION shows the confirm
        // row, and every other type shows the default row.
        if (model_type == DialogType.ALERTTITLE) {
            default_layout.setVisibility(View.VISIBLE);
        } else if (model_type == DialogType.ALERTCONFIRMATION) {
            confirm_layout.setVisibility(View.VISIBLE);
        } else {
            default_layout.setVisibility(View.VISIBLE);
        }
    }

    /*-----------Initializing ClickListner------------*/
    private void initializeListner() {
        okButton.setOnClickListener(this);
        confirm_yes_btn.setOnClickListener(this);
        confirm_no_btn.setOnClickListener(this);
    }

    /*----------Get Values from bundle------*/
    private void getValues() {
        // Besides loading texts, this sets visibility: ALERTCONFIRMATION shows the confirm row and
        // the heading, ALERTDELETE shows the confirm row without a heading, ALERTTITLE shows the
        // OK row with a heading, and ALERT or a missing type shows the OK row without a heading.
        headText = getArguments().getString("head");
        contentText = getArguments().getString("content");
        buttonText = getArguments().getString("button_text");
        // Assigned only when present, so customButtonText stays null for factories that don't pass
        // it.
        if (getArguments().getString("custom_button_text") != null) {
            customButtonText = getArguments().getString("custom_button_text");
        }
        // A missing "model_type" gives null, which falls through to the plain OK-row layout below.
        modalType = (DialogType) getArguments().getSerializable("model_type");

        if (modalType == DialogType.ALERTCONFIRMATION) {
            actionButtonLeftText = getArguments().getString("actionButtonLeftText");
            actionButtonRigntText = getArguments().getString("actionButtonRigntText");
            confirm_layout.setVisibility(View.VISIBLE);
            headView.setVisibility(View.VISIBLE);
            default_layout.setVisibility(View.GONE);
        } else if (modalType == DialogType.ALERTDELETE) {
            actionButtonLeftText = getArguments().getString("actionButtonLeftText");
            actionButtonRigntText = getArguments().getString("actionButtonRigntText");
            confirm_layout.setVisibility(View.VISIBLE);
            headView.setVisibility(View.GONE);
            default_layout.setVisibility(View.GONE);
        } else if (modalType == DialogType.ALERTTITLE) {
            confirm_layout.setVisibility(View.GONE);
            headView.setVisibility(View.VISIBLE);
            default_layout.setVisibility(View.VISIBLE);

        } else {
            default_layout.setVisibility(View.VISIBLE);
            confirm_layout.setVisibility(View.GONE);
            headView.setVisibility(View.GONE);
        }
    }

    /*----------Set Values to Views-------------*/
    private void setValuesToViews() {
        // request a window without the title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A null headText shows as empty text, which the empty-heading check further down relies
        // on.
        headView.setText(headText);
        contentView.setText(contentText);
        // The heading requests input focus first and the content second, so input focus ends on
        // the content, while the accessibility focus action below goes to the heading.
        headView.requestFocus();
        headView.setFocusable(true);
        headView.setFocusableInTouchMode(true);
        // These move screen-reader focus to the heading when the dialog opens.
        headView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        headView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        headView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // In subscription mode the heading is announced with a fixed label instead of its own
        // text.
        if (strSubscription != null && strSubscription.equalsIgnoreCase("subscription")) {
            AppUtil.setADALabelWithRoleAndHeading(headView,
                    getResources().getString(R.string.ada_label_dialog_heading),"",true);
        } else {
            AppUtil.setADALabelWithRoleAndHeading(headView,
                    headText,"",true);
        }

        contentView.requestFocus();
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        contentView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        Log.e("contentview",""+headView);
        Log.e("contentview",""+contentView);
        AppUtil.setAccessbility(contentView);
        // The OK button gets an accessibility label only when a non-empty custom text was passed.
        if (customButtonText != null && customButtonText.length() > 0) {
            AppUtil.setADALabel(okButton, customButtonText);
        }
        // With no heading, a click listener that only logs makes the content clickable; as its log
        // message says, this lets screen-reader focus land on the message.
        if (headView.getText().toString().equals("")){
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("Warning Note","This click listener is used for ADA, focusing the message when title is not available");
                }
            });
        }

        // The left text labels the yes button and the right text the no button, which is the same
        // pairing onClick uses when it reports leftButtonName and rightButtonName.
        if (modalType == DialogType.ALERTCONFIRMATION) {
            confirm_yes_btn.setText(actionButtonLeftText);
            confirm_no_btn.setText(actionButtonRigntText);

            if (strSubscription != null && strSubscription.equalsIgnoreCase("subscription")) {
                AppUtil.setADALabelWithRoleAndHeading(confirm_yes_btn, confirm_yes_btn.getText().toString().trim() +
                        getResources().getString(R.string.ada_label_continue),"",false);
                AppUtil.setADALabelWithRoleAndHeading(confirm_no_btn, confirm_no_btn.getText().toString().trim() +
                        getResources().getString(R.string.ada_label_cancel),"",false);
            }
        }

        // Every type except ALERTDELETE writes buttonText to okButton, including
        // ALERTCONFIRMATION, where the OK row is hidden and buttonText is usually null.
        if (modalType == DialogType.ALERTDELETE) {
            confirm_yes_btn.setText(actionButtonLeftText);
            confirm_no_btn.setText(actionButtonRigntText);
        } else {
            okButton.setText(buttonText);
        }
        modalContainer.getBackground().setAlpha(220);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Lets the window resize when the soft keyboard opens instead of being covered by it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onViewCreated(view, savedInstanceState);


    }

    private void initializeViews(LayoutInflater fragmentView,
                                 ViewGroup containerView) {
        // attachToRoot is false because the DialogFragment attaches the returned view to the
        // dialog itself.
        rootView = fragmentView.inflate(R.layout.dialogfragment, containerView,
                false);
        RelativeLayout rl_parent = (RelativeLayout) rootView.findViewById(R.id.rl_parent);
        // An alpha of 102 out of 255 (40%) tints the full-screen backdrop behind the modal.
        rl_parent.setBackgroundColor(ColorUtils.setAlphaComponent(getActivity().getColor(R.color.background_color), 102));
        default_layout = (LinearLayout) rootView.findViewById(R.id.default_layout);
        confirm_layout = (LinearLayout) rootView.findViewById(R.id.confirm_layout);
        okButton = (Button) rootView.findViewById(R.id.okButton);
        confirm_yes_btn = (Button) rootView.findViewById(R.id.confirm_yes_btn);
        confirm_no_btn = (Button) rootView.findViewById(R.id.confirm_no_btn);
        modalContainer = (LinearLayout) rootView.findViewById(R.id.modal_container);
        headView = (TextView) rootView.findViewById(R.id.head);
        contentView = (TextView) rootView.findViewById(R.id.body);

    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        try {
            Dialog dialog = getDialog();
            if (dialog != null) {
                // A full-screen window lets the dimmed backdrop cover the whole display while the
                // container is sized separately below.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


                //Set linear layout width
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                // Truncates before multiplying. For a 1080 px wide screen, 0.0153 × 1080 = 16.524
                // becomes 16, and 56 × 16 = 896 px, about 83% of the width. Exceptions in this
                // block are caught and printed.
                int weightof56ForDailog = (int) (0.0153 * width);
                // The cast holds only while modal_container sits directly inside a RelativeLayout
                // in the layout.
                RelativeLayout.LayoutParams modelContainerlayoutParams = (RelativeLayout.LayoutParams) modalContainer.getLayoutParams();
                modelContainerlayoutParams.width = 56 * weightof56ForDailog;
                modelContainerlayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                modalContainer.setLayoutParams(modelContainerlayoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the fragment creates its Dialog, which is why it is called in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyTheme);
    }

    @Override
    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
        this.attachedActivity = mActivity;
    }

    @Override
    public void onClick(View v) {
        // Forwards the click without dismissing; closing the dialog is left to the listener. The
        // OK button reports a null name, and yes/no report the static left/right names.
        if (v.getId() == R.id.okButton) {
            if (mDialogClickListner != null) {
                mDialogClickListner.onClick(v.getId(), getDialog(), null);
            }
        } else if (v.getId() == R.id.confirm_yes_btn) {
            if (mDialogClickListner != null) {
                mDialogClickListner.onClick(v.getId(), getDialog(), leftButtonName);
            }
        } else if (v.getId() == R.id.confirm_no_btn) {
            if (mDialogClickListner != null) {
                mDialogClickListner.onClick(v.getId(), getDialog(), rightButtonName);
            }
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isDialogShown = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        isDialogShown = false;
    }

    /**
     * Does nothing when the fragment has no Dialog yet.
     */
    public void dismissDialog() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }


    /**
     * Reports the underlying Dialog's state, so it needs the fragment to have created its Dialog
     * first.
     */
    public boolean isShowing() {
        if (getDialog().isShowing()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * The type selects which button row and heading visibility getValues applies and which texts
     * setValuesToViews writes.
     */
    public enum DialogType {
        ALERT, ALERTTITLE, ALERTCONFIRMATION, ALERTDELETE;

    }

}
