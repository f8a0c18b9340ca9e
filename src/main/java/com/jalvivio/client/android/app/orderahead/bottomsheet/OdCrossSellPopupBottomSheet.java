/*
 * Builds and shows a bottom-sheet dialog that offers one cross-sell product with its option
 * groups, an optional special-instructions field and an add-to-order button.
 * createCrossSellBottomSheet stores its arguments, sizes every view from screen dimensions kept in
 * preferences, fills the header and footer, and then loads the modifiers. The modifiers' option
 * groups are copied into shared lists. For each option of the first data group, plus a default
 * "size" entry, the groups are cloned and filtered off the main thread, and the results are stored
 * in a map through a main-looper Handler. A CountDownLatch holds back the final message until
 * every entry is stored, and then the default groups are marked selected. The order button's state
 * follows the minimum-selection check, which runs again whenever the adapter reports a change; a
 * click runs the minimum check and then the maximum check before handing the instructions to
 * whichever host activity type opened the sheet.
 */
package com.jalvivio.client.android.app.orderahead.bottomsheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.app.activity.DrawerActivity;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.AddItemQuantityActivity;
import com.jalvivio.client.android.app.orderahead.activity.ComboAddItemQuantityActivity;
import com.jalvivio.client.android.app.orderahead.activity.MenuItemsActivity;
import com.jalvivio.client.android.app.orderahead.adapter.ODCrossSellItemAdapter;
import com.jalvivio.client.android.app.orderahead.api.model.Availability;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionConditionsItem;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Views, resources and host callbacks all go through the Activity passed to
 * createCrossSellBottomSheet, not through this instance's own context; this instance only acts as
 * the click listener for the close icon and the order button.
 */
public class OdCrossSellPopupBottomSheet extends DrawerActivity implements View.OnClickListener{
    private static final String TAG = "Jalvivio";
    int w;
    int h;
    /**
     * Static, so it is shared by every instance; each time a sheet is built it is replaced with a
     * new empty list.
     */
    public static ArrayList<String> odOptionSelectedList;
    private BottomSheetDialog bottomSheetDialog = null;
    Activity activity;
    private RelativeLayout crossSellPopupRelativeLayout,crossSellPopupItemAddedLayout,crossSellDetilsLayout;
    private TextView crossSellPopupItemAddedTextView,crossSellNameTextView,crossSellDescriptionTextView,crossSellPriceTextView,crossSellInstructionTextView;
    private TextView crossSellPopupTitleTextView,crossSellOrderTextView,crossSellInstructionNameTextView;
    private EditText crossSellInstructionNameEditText,crossSellInstructionEditText;
    private ImageView crossSellPopupItemAddedCloseImageView,crossSellImageView;
    private ExpandableListView itemQuantityRecyclerView;
    private RelativeLayout crossSellMainLayout;
    private LinearLayout crossSellImageLinearLayout;
    ODCrossSellItemAdapter addItemQuantityAdapter;
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Option groups supplied by the caller. The options of the first group are used as the size
     * choices, and updateAdapterUI marks groups in this list as selected and then copies them into
     * updatedOptionList.
     */
    ArrayList<OptionGroup> data;
    private Handler uiHandler;
    /**
     * Keys are the names of the size options plus "size" for the added default entry; each maps to
     * the option groups filtered for that entry. Message 258 writes to it, and messages 259 and
     * 260 read from it.
     */
    private ConcurrentHashMap<String, List<OptionGroup>> sizesOptionMap;
    private CompositeDisposable compositeDisposable = null;
    /**
     * Created again on each storeSizesOptionGroupData call with one count per size entry; handler
     * message 258 counts it down.
     */
    private CountDownLatch countDownLatch;
    boolean isCaloriesEnabled;
    boolean isItemNameEnabled;
    boolean isSpecialInsEnabled;
    boolean isHeaderEnabled;
    /**
     * A value of 0 is shown and enforced as a 255-character limit, but only inside the builder;
     * this field keeps the value that was passed in.
     */
    long specialInsMaxLenght;
    PreferencesManager myPref ;
    /**
     * optionList is the list handed to the adapter at construction and is checked by both
     * selection validators; odOptionList only ever has groups appended to it.
     */
    private ArrayList<OptionGroup> optionList,odOptionList;
    /**
     * Source for every deep clone in cloneOptionGroup and the list the mandatory-field check runs
     * on; updateAdapterUI and isValidForMandatoryFields replace its contents.
     */
    private List<OptionGroup> updatedOptionList;
    private List<OptionGroup> optionConditionsItemList;
    private List<String> selectedIds;
    private LinearLayout specialInstruction_lay;
    Product product;
    Modifiers modifiers;

    /**
     * Public entry point; it only swaps the order of the data and modifiers arguments and
     * delegates.
     */
    public BottomSheetDialog createCrossSellBottomSheet(Activity activity,Product product,Modifiers modifiers,ArrayList<OptionGroup> data,boolean isCaloriesEnabled,boolean isItemNameEnabled,boolean isSpecialInsEnabled,long specialInsMaxLenght,boolean isHeaderEnabled){
        return createCrossSellBottomSheetObject(activity,product,data,modifiers,isCaloriesEnabled,isItemNameEnabled,isSpecialInsEnabled,specialInsMaxLenght,isHeaderEnabled);
    }
    /**
     * Order matters here: the fields are stored first, then the views are measured and filled,
     * then functionality() loads the groups into the adapter, and only then is the dialog content
     * set, shown and the button state validated.
     */
    @SuppressLint("ClickableViewAccessibility")
    private BottomSheetDialog createCrossSellBottomSheetObject(Activity activity,Product product,ArrayList<OptionGroup> data,Modifiers modifiers,boolean isCaloriesEnabled, boolean isItemNameEnabled, boolean isSpecialInsEnabled, long specialInsMaxLenght, boolean isHeaderEnabled){
        this.activity = activity;
        this.data = data;
        this.product = product;
        this.modifiers = modifiers;
        this.isCaloriesEnabled = isCaloriesEnabled;
        this.isItemNameEnabled = isItemNameEnabled;
        this.isSpecialInsEnabled = isSpecialInsEnabled;
        this.specialInsMaxLenght = specialInsMaxLenght;
        this.isHeaderEnabled = isHeaderEnabled;
        bottomSheetDialog = new BottomSheetDialog(activity);
        myPref = new PreferencesManager(activity);
        // Every margin and height below is a fraction of these two stored values, so zero
        // dimensions give zero sizes and a peek height of 0.
        screenWidth = myPref.getIntValue("ScreenWidth");
        screenHeight = myPref.getIntValue("ScreenHeight");
        LayoutInflater layoutInflater;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rootView = View.inflate(activity, R.layout.cross_sell_popup_bottom_sheet_layout, null);
        // Back presses and touches outside the sheet do not dismiss it; the close icon handled in
        // onClick is the way out.
        bottomSheetDialog.setCancelable(false);

        // The header and footer are inflated apart from the root and added to the
        // ExpandableListView at the end, so they scroll together with the option groups.
        View header = LayoutInflater.from(activity).inflate(R.layout.cross_sell_add_item_header, null);
        View footer = LayoutInflater.from(activity).inflate(R.layout.add_item_footer, null);

        crossSellPopupRelativeLayout = (RelativeLayout)rootView.findViewById(R.id.crossSellPopupRelativeLayout);
        crossSellPopupItemAddedLayout = (RelativeLayout)rootView.findViewById(R.id.crossSellPopupItemAddedLayout);
        crossSellPopupItemAddedTextView = (TextView) rootView.findViewById(R.id.crossSellPopupItemAddedTextView);
        crossSellPopupItemAddedCloseImageView = (ImageView) rootView.findViewById(R.id.crossSellPopupItemAddedCloseImageView);
        itemQuantityRecyclerView = (ExpandableListView) rootView.findViewById(R.id.crossSellItemRecyclerView);
        crossSellOrderTextView = (TextView) rootView.findViewById(R.id.crossSellOrderTextView);
        crossSellMainLayout = (RelativeLayout)  header.findViewById(R.id.crossSellMainLayout);
        crossSellPopupTitleTextView = (TextView) header.findViewById(R.id.crossSellPopupTitleTextView);
        crossSellImageLinearLayout = (LinearLayout)header.findViewById(R.id.crossSellImageLinearLayout);
        crossSellImageView = (ImageView) header.findViewById(R.id.crossSellImageView);
        crossSellDetilsLayout = (RelativeLayout) header.findViewById(R.id.crossSellDetilsLayout);
        crossSellNameTextView = (TextView)header.findViewById(R.id.crossSellNameTextView);
        crossSellDescriptionTextView = (TextView)header.findViewById(R.id.crossSellDescriptionTextView);
        crossSellPriceTextView = (TextView) header.findViewById(R.id.crossSellPriceTextView);
        crossSellInstructionNameTextView = (TextView) footer.findViewById(R.id.headerTitleTextView);
        crossSellInstructionNameEditText =(EditText) footer.findViewById(R.id.recipientNameEditText);
        crossSellInstructionTextView =(TextView) footer.findViewById(R.id.specialInstructionTitleTextView);
        crossSellInstructionEditText =(EditText) footer.findViewById(R.id.specialInstructionEditText);
        specialInstruction_lay = (LinearLayout) footer.findViewById(R.id.specialInstruction_lay);
        // Worked example for a 1080 by 1920 screen: SHEET_PEEK is 59, CROSS_SELL_MARGIN is 93,
        // CROSS_SELL_TOP_MARGIN is 172, ADD_TO_ORDER_HEIGHT is 157, CROSS_SELL_VIEW_MARGIN is 23,
        // CROSS_SELL_TOP_VIEW_MARGIN is 34 and the close icon is 82 pixels square. Each value is
        // truncated by the int cast.
        int SHEET_PEEK = (int) (screenWidth * 0.055);
        int CROSS_SELL_MARGIN = (int) (screenWidth * 0.0864);
        int CROSS_SELL_TOP_MARGIN = (int) (screenHeight * 0.0899);
        int ADD_TO_ORDER_HEIGHT = (int) (screenHeight * 0.0821);
        int CROSS_SELL_VIEW_MARGIN = (int) (screenHeight * 0.012);
        int CROSS_SELL_TOP_VIEW_MARGIN = (int) (screenHeight * 0.018);
        int CROSS_SELL_CLOSE_ICON_HEIGHT_WIDTH = (int) (screenWidth * 0.0764);

        RelativeLayout.LayoutParams crossSellPopupRelativeLayoutParam = (RelativeLayout.LayoutParams) crossSellPopupRelativeLayout.getLayoutParams();
        crossSellPopupRelativeLayoutParam.setMargins(CROSS_SELL_MARGIN, CROSS_SELL_TOP_MARGIN, CROSS_SELL_MARGIN, CROSS_SELL_TOP_MARGIN);
        crossSellPopupRelativeLayout.setLayoutParams(crossSellPopupRelativeLayoutParam);

        RelativeLayout.LayoutParams crossSellPopupItemAddedLayoutParam = (RelativeLayout.LayoutParams) crossSellPopupItemAddedLayout.getLayoutParams();
        crossSellPopupItemAddedLayoutParam.height = ADD_TO_ORDER_HEIGHT;
        crossSellPopupItemAddedLayout.setLayoutParams(crossSellPopupItemAddedLayoutParam);

        RelativeLayout.LayoutParams crossSellPopupItemAddedTextViewParam = (RelativeLayout.LayoutParams) crossSellPopupItemAddedTextView.getLayoutParams();
        // The added-item text gets twice the view margin on its start side and one on its end
        // side, so it sits further in from the edge than from the close icon.
        crossSellPopupItemAddedTextViewParam.setMargins(2 * CROSS_SELL_VIEW_MARGIN, 0 , CROSS_SELL_VIEW_MARGIN, 0 );
        crossSellPopupItemAddedTextView.setLayoutParams(crossSellPopupItemAddedTextViewParam);

        RelativeLayout.LayoutParams crossSellPopupItemAddedCloseImageViewParam = (RelativeLayout.LayoutParams) crossSellPopupItemAddedCloseImageView.getLayoutParams();
        crossSellPopupItemAddedCloseImageViewParam.setMargins(CROSS_SELL_VIEW_MARGIN, 0 , CROSS_SELL_VIEW_MARGIN, 0 );
        crossSellPopupItemAddedCloseImageViewParam.width = CROSS_SELL_CLOSE_ICON_HEIGHT_WIDTH;
        crossSellPopupItemAddedCloseImageViewParam.height = CROSS_SELL_CLOSE_ICON_HEIGHT_WIDTH;
        crossSellPopupItemAddedCloseImageView.setLayoutParams(crossSellPopupItemAddedCloseImageViewParam);

        RelativeLayout.LayoutParams crossSellDetilsLayoutParam = (RelativeLayout.LayoutParams) crossSellDetilsLayout.getLayoutParams();
        crossSellDetilsLayoutParam.setMargins(2 * CROSS_SELL_VIEW_MARGIN, 0, 2 * CROSS_SELL_VIEW_MARGIN, 0);
        crossSellDetilsLayout.setLayoutParams(crossSellDetilsLayoutParam);

        RelativeLayout.LayoutParams crossSellPopupTitleTextViewParam = (RelativeLayout.LayoutParams) crossSellPopupTitleTextView.getLayoutParams();
        crossSellPopupTitleTextViewParam.setMargins(2 * CROSS_SELL_VIEW_MARGIN, (CROSS_SELL_TOP_MARGIN)/4, 0, 0);
        crossSellPopupTitleTextView.setLayoutParams(crossSellPopupTitleTextViewParam);

        RelativeLayout.LayoutParams crossSellNameTextViewParam = (RelativeLayout.LayoutParams) crossSellNameTextView.getLayoutParams();
        crossSellNameTextViewParam.setMargins(0, CROSS_SELL_TOP_VIEW_MARGIN/2, 0, 0);
        crossSellNameTextView.setLayoutParams(crossSellNameTextViewParam);

        LinearLayout.LayoutParams crossSellInstructionNameTextViewParam = (LinearLayout.LayoutParams) crossSellInstructionTextView.getLayoutParams();
        crossSellInstructionNameTextViewParam.setMargins(2 * CROSS_SELL_VIEW_MARGIN, CROSS_SELL_TOP_VIEW_MARGIN/2, 2 * CROSS_SELL_VIEW_MARGIN, 0);
        crossSellInstructionTextView.setLayoutParams(crossSellInstructionNameTextViewParam);

        LinearLayout.LayoutParams crossSellInstructionEditTextParam = (LinearLayout.LayoutParams) crossSellInstructionEditText.getLayoutParams();
        crossSellInstructionEditTextParam.setMargins(2 * CROSS_SELL_VIEW_MARGIN, CROSS_SELL_TOP_VIEW_MARGIN/2, 2 * CROSS_SELL_VIEW_MARGIN, CROSS_SELL_TOP_VIEW_MARGIN/2);
        crossSellInstructionEditText.setLayoutParams(crossSellInstructionEditTextParam);

        RelativeLayout.LayoutParams crossSellOrderTextViewParams = (RelativeLayout.LayoutParams) crossSellOrderTextView.getLayoutParams();
        crossSellOrderTextViewParams.setMargins(0, CROSS_SELL_TOP_VIEW_MARGIN/2, 0, 0);
        crossSellOrderTextViewParams.height = ADD_TO_ORDER_HEIGHT;
        crossSellOrderTextView.setLayoutParams(crossSellOrderTextViewParams);

        Utils.convertTextViewFont(activity, Utils.HEADLINES_FONT_TYPE,crossSellPopupTitleTextView,crossSellNameTextView,crossSellOrderTextView);
        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,crossSellDescriptionTextView,crossSellPriceTextView,crossSellInstructionEditText);
        Utils.convertTextViewFont(activity, Utils.SUB_HEADLINES_BOLD_FONT_TYPE,crossSellInstructionTextView,crossSellPopupItemAddedTextView);
        // Both the close icon and the order button route to onClick, which tells them apart by
        // view id.
        crossSellPopupItemAddedCloseImageView.setOnClickListener(this);

        crossSellOrderTextView.setOnClickListener(this);

        // All working lists are recreated on each build, so an instance that is reused starts with
        // empty group data.
        optionList = new ArrayList<>();
        updatedOptionList = new ArrayList<>();
        odOptionList = new ArrayList<>();
        odOptionSelectedList = new ArrayList<>();
        optionConditionsItemList = new ArrayList<>();
        selectedIds = new ArrayList<>();

        String crossSellName = product.getName();
        String crossSellDescription = product.getDescription();
        String crossSellPrice = product.getPrice();
        List<String> imageList = product.getImages();
        crossSellNameTextView.setText(crossSellName);
        crossSellDescriptionTextView.setText(crossSellDescription);
        // The price may contain HTML: the text view gets the rendered Spanned text, while the
        // accessibility label gets its plain-text form. An empty price hides the view.
        if(crossSellPrice != null && !TextUtils.isEmpty(crossSellPrice)){
            crossSellPriceTextView.setVisibility(View.VISIBLE);
            crossSellPriceTextView.setText(Html.fromHtml(crossSellPrice));
            String productPrice = Html.fromHtml(crossSellPrice).toString();
            AppUtil.setADALabel(crossSellPriceTextView,productPrice);
        } else {
            crossSellPriceTextView.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams crossSellImageViewParams = (LinearLayout.LayoutParams) crossSellImageView.getLayoutParams();
        // Each URL is loaded into the same ImageView with the placeholder drawable. With images,
        // the image gets side margins of half the top margin; without images, only a top margin is
        // set.
        if (imageList != null && !imageList.isEmpty()) {
            for (String url : imageList) {
                Utils.loadImageInModifiers(activity,url,crossSellImageView,R.drawable.add_item_image);
            }
            crossSellImageViewParams.setMargins(CROSS_SELL_TOP_MARGIN/2, CROSS_SELL_TOP_VIEW_MARGIN/2, CROSS_SELL_TOP_MARGIN/2, 0);
        } else {
            crossSellImageView.setImageDrawable(activity.getDrawable(R.drawable.add_item_image));
            crossSellImageViewParams.setMargins(0, CROSS_SELL_TOP_VIEW_MARGIN/2, 0, 0);
        }
        crossSellImageView.setLayoutParams(crossSellImageViewParams);

        // The footer's name label and name field are always hidden in this sheet; only the
        // special-instruction pair can show.
        crossSellInstructionNameTextView.setVisibility(View.GONE);
        crossSellInstructionNameEditText.setVisibility(View.GONE);
        if(isSpecialInsEnabled){
            crossSellInstructionTextView.setVisibility(View.VISIBLE);
            crossSellInstructionEditText.setVisibility(View.VISIBLE);
            // Example: if 0 is passed, both the title text and the EditText limit use 255. The
            // assignment changes only the parameter and leaves the field at 0.
            if(specialInsMaxLenght == 0) {
                specialInsMaxLenght = 255;
                crossSellInstructionTextView.setText(this.activity.getResources().getString(R.string.add_item_special_instruction_text, String.valueOf(255)));
            }else {
                crossSellInstructionTextView.setText(this.activity.getResources().getString(R.string.add_item_special_instruction_text, String.valueOf(String.valueOf(specialInsMaxLenght))));
            }
            Utils.updateEditTextLenght(crossSellInstructionEditText, (int) specialInsMaxLenght);
        }
        else {
            crossSellInstructionTextView.setVisibility(View.GONE);
            crossSellInstructionEditText.setVisibility(View.GONE);
        }
        // With the header flag on, the bar has a primary-colour background, white-tinted close
        // icon, title text capped at 20 and the separate title view shown. With it off, the bar is
        // white with a grey icon, shows the description capped at 50, and hides the title view.
        if(isHeaderEnabled){
            crossSellPopupItemAddedLayout.setBackgroundColor(activity.getResources().getColor(R.color.primary_color));
            crossSellPopupItemAddedTextView.setText(activity.getResources().getText(R.string.od_cross_sell_title_text));
            crossSellPopupItemAddedTextView.setTextColor(activity.getResources().getColor(R.color.high_contrast_color));
            crossSellPopupItemAddedCloseImageView.setBackground(activity.getResources().getDrawable(R.drawable.close_white_icon));
            setCloseIconBackgroundColor(crossSellPopupItemAddedCloseImageView, R.color.high_contrast_color);
            crossSellPopupItemAddedTextView.setTextSize(activity.getResources().getDimension(R.dimen.button_text_size));
            Utils.convertTextViewFont(activity,Utils.SUB_HEADLINES_BOLD_FONT_TYPE,crossSellPopupItemAddedTextView);
            AppUtil.crossSellPopUpMaxLimit(crossSellPopupItemAddedTextView, 20);
            crossSellPopupTitleTextView.setVisibility(View.VISIBLE);
            AppUtil.setADALabel(crossSellPopupItemAddedTextView,activity.getResources().getString(R.string.od_cross_sell_title_text));
            AppUtil.setADALabel(crossSellPopupTitleTextView,activity.getResources().getString(R.string.od_cross_sell_description_text));
        }else {
            crossSellPopupItemAddedLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
            crossSellPopupItemAddedTextView.setText(activity.getResources().getText(R.string.od_cross_sell_description_text));
            crossSellPopupItemAddedTextView.setTextColor(activity.getResources().getColor(R.color.primary_color));
            crossSellPopupItemAddedCloseImageView.setBackground(activity.getResources().getDrawable(R.drawable.close_grey));
            setCloseIconBackgroundColor(crossSellPopupItemAddedCloseImageView, R.color.low_contrast_color);
            Utils.convertTextViewFont(activity,Utils.HEADLINES_FONT_TYPE,crossSellPopupItemAddedTextView);
            AppUtil.crossSellPopUpMaxLimit(crossSellPopupItemAddedTextView, 50);
            crossSellPopupItemAddedTextView.setTextSize(activity.getResources().getDimension(R.dimen.description_size));
            crossSellPopupTitleTextView.setVisibility(View.GONE);
            AppUtil.setADALabel(crossSellPopupItemAddedTextView,activity.getResources().getString(R.string.od_cross_sell_description_text));
        }
        // The adapter is built while optionList is still empty; functionality() fills it
        // afterwards and triggers the refresh.
        addItemQuantityAdapter=new ODCrossSellItemAdapter(activity,optionList,isCaloriesEnabled,isItemNameEnabled,isSpecialInsEnabled,screenWidth,screenHeight);
        itemQuantityRecyclerView.setAdapter(addItemQuantityAdapter);
        itemQuantityRecyclerView.addHeaderView(header);
        itemQuantityRecyclerView.addFooterView(footer);

        // Must run after the adapter exists, because it hands the adapter the UI handler and
        // starts loading the option groups into the lists the adapter and validators read.
        functionality();

        bottomSheetDialog.setContentView(rootView);

        ((View) rootView.getParent()).setBackgroundColor(activity.getResources().getColor(R.color.transparent_color));

        // rootView only has a parent once setContentView has placed it in the dialog's sheet
        // container, and BottomSheetBehavior.from needs that container.
        bottomSheetBehavior = BottomSheetBehavior.from((View) rootView.getParent());
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Example: SHEET_PEEK 59 gives a peek height of 59 × 95 = 5605 pixels, which is taller
        // than the screen, so the collapsed sheet starts at its full content height.
        bottomSheetBehavior.setPeekHeight((SHEET_PEEK * 95));

        // The adapter only reports selection changes when this resource flag is on, and the
        // listener checks the same flag again before it revalidates the button.
        if (activity.getResources().getBoolean(R.bool.is_open_dining_enabled)) {
            addItemQuantityAdapter.setOnItemSelectedListener(onItemSelectedListener);
        }
        // The EditText itself is hidden from accessibility, and its surrounding layout carries the
        // spoken label that callADAForSpecialInstruction keeps current.
        AppUtil.setNoAccessbility(crossSellInstructionEditText);
        AppUtil.setAccessbility(specialInstruction_lay);
        crossSellImageView.setFocusableInTouchMode(true);
        AppUtil.setADALabel(crossSellPopupItemAddedCloseImageView," Double tap to close "+crossSellNameTextView.getText().toString());
        AppUtil.setADALabel(crossSellImageView,crossSellNameTextView.getText().toString()+" imagery");
        AppUtil.setADALabel(crossSellNameTextView,crossSellNameTextView.getText().toString());
        AppUtil.setADALabel(crossSellDescriptionTextView,crossSellDescriptionTextView.getText().toString());
        AppUtil.setADALabel(crossSellPriceTextView,crossSellNameTextView.getText().toString()+crossSellPriceTextView.getText().toString());
        AppUtil.setADALabel(crossSellInstructionTextView,crossSellInstructionTextView.getText().toString());
        crossSellInstructionEditText.addTextChangedListener(mTextWatcher);
        callADAForSpecialInstruction();
        bottomSheetDialog.show();
        // Runs after show() to set the first enabled state from the groups that functionality()
        // has already copied into optionList; later changes come through
        // onOrderButtonEnableOrDisable.
        buttonValidation();
        return bottomSheetDialog;
    }
    /**
     * Tints a wrapped form of the icon's current background with the given colour and sets it
     * back; a null view is ignored.
     */
    private void setCloseIconBackgroundColor(ImageView imageView, int colorId) {
        if (imageView != null) {
            Drawable drawable = DrawableCompat.wrap(imageView.getBackground());
            DrawableCompat.setTint(drawable, activity.getResources().getColor(colorId));
            imageView.setBackground(drawable);
        }
    }
    private void callADAForSpecialInstruction(){
        // Once text is entered, the label reads it with a space between each character:
        // replace("", " ") turns "abc" into " a b c ", and trim gives "a b c". An empty field
        // gives a prompt to double tap instead.
        if(!(crossSellInstructionEditText.getText().toString().equals(""))){
            AppUtil.setADALabelWithRoleAndHeading(specialInstruction_lay, "Your have entered " +
                            activity.getResources().getString(R.string.add_item_special_instruction_hint_text)
                            + " for " + crossSellInstructionEditText.getText().toString().replace("", " ").trim(),
                    " ", false);
        }else {
            AppUtil.setADALabelWithRoleAndHeading(specialInstruction_lay, "Double tap to enter " +
                            activity.getResources().getString(R.string.add_item_special_instruction_hint_text)
                    ," ", false);
        }
    }
    /**
     * Only afterTextChanged does work, updating the special-instruction label after each edit.
     */
    private TextWatcher mTextWatcher= new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            callADAForSpecialInstruction();
        }
    };
    /**
     * Wires the list's scroll and group behaviour and starts loading the modifiers; the handler
     * must exist and be given to the adapter before loading starts, because the loading path posts
     * to it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void functionality(){
        itemQuantityRecyclerView.setOnScrollListener(new MyScrollListener());

        // The subscriptions started by the loading and filtering steps are collected here.
        compositeDisposable = new CompositeDisposable();
        sizesOptionMap = new ConcurrentHashMap<>();
        createUIHandler();
        addItemQuantityAdapter.setUIHandler(uiHandler);

        showOptionGroupItemFromOpenDiningAPI();

        itemQuantityRecyclerView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });



        // Starts with every group collapsed.
        for(int count=0;count<addItemQuantityAdapter.getGroupCount();count++)
            itemQuantityRecyclerView.collapseGroup(count);

        // This listener replaces the one set just above. Returning false lets the list expand or
        // collapse the tapped group as normal, and an expanding group first calls
        // deferNotifyDataSetChanged.
        itemQuantityRecyclerView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int grpPos, long l) {
                ArrayList<String> strList = new ArrayList<>();

                if(!expandableListView.isGroupExpanded(grpPos)){

                    itemQuantityRecyclerView.deferNotifyDataSetChanged();
                }
                return false;
            }
        });

        // Keeps at most one group expanded. Example: expanding group 2 and then group 5 collapses
        // group 2; expanding the same group again collapses nothing.
        itemQuantityRecyclerView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousItem = -1;
            @Override
            public void onGroupExpand(int groupPosition) {

                if(groupPosition != previousItem )
                    itemQuantityRecyclerView.collapseGroup(previousItem);

                previousItem = groupPosition;

            }
        });
    }

    /**
     * Only the minimum-selection check decides the button state here; the maximum check runs when
     * the button is clicked.
     */
    public void buttonValidation(){
        if(((inValidMiniSelectionProductName() == null))){
            crossSellOrderTextView.setEnabled(true);
            crossSellOrderTextView.setBackgroundColor(activity.getResources().getColor(R.color.primary_color));
            AppUtil.setADALabel(crossSellOrderTextView," Double tap to "+crossSellOrderTextView.getText().toString());
        } else {
            crossSellOrderTextView.setEnabled(false);
            crossSellOrderTextView.setBackgroundColor(activity.getResources().getColor(R.color.low_contrast_color));
            AppUtil.setADALabel(crossSellOrderTextView," Add to order disabled, required all fields to be selected ");
        }
    }

    /**
     * With no modifiers, the order button is simply enabled. Otherwise the option groups are
     * copied into optionList, odOptionList and updatedOptionList. A non-empty group list starts
     * the background size filtering, while an empty one only refreshes the adapter and copies data
     * into updatedOptionList.
     */
    private void showOptionGroupItemFromOpenDiningAPI() {
        if (modifiers != null) {
            addItemQuantityAdapter.updatePizzaGroupNames(modifiers.getPizzaGroup());
            optionList.clear();
            updatedOptionList.clear();
            if (modifiers.getOptionGroup() != null) {
                optionList.addAll( modifiers.getOptionGroup());
                odOptionList.addAll( modifiers.getOptionGroup());
                updatedOptionList.addAll(modifiers.getOptionGroup());
            }
            if (modifiers.getOptionGroup() != null && modifiers.getOptionGroup().size() > 0) {
                storeSizesOptionGroupData();
            } else {
                updateAdapterUI(optionList);
            }
        } else {
            crossSellOrderTextView.setEnabled(true);
            crossSellOrderTextView.setBackgroundColor(activity.getResources().getColor(R.color.primary_color));
        }

    }

    private void createUIHandler() {
        // Bound to the main looper, so adapter and list updates from these messages run on the UI
        // thread whichever thread posted them.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // filter the option groups of one size option
                    case 257:
                        SizeItemInfo sizeItemInfo = (SizeItemInfo) msg.obj;
                        filterOptionGroupAndUpdateUI(sizeItemInfo.sizeType, sizeItemInfo.optionGroups);
                        break;
                    // store the filtered groups of one size option and count down
                    case 258:
                        SizeItemInfo itemInfo = (SizeItemInfo) msg.obj;
                        // Each size entry must reach this case exactly once;
                        // storeSizesOptionGroupData waits on the latch until all of them have
                        // counted down.
                        sizesOptionMap.put(itemInfo.sizeType, itemInfo.optionGroups);
                        countDownLatch.countDown();
                        break;
                    // refresh the option conditions list of the adapter
                    case 263:
                        // The message posted at subscription carries no list, so it only pushes
                        // the current conditions list to the adapter; the later message with the
                        // filtered groups replaces the list first.
                        if (msg.obj != null){
                            optionConditionsItemList.clear();
                            optionConditionsItemList.addAll((List<OptionGroup>) msg.obj);
                        }

                        addItemQuantityAdapter.updateOptionConditionsItemList(optionConditionsItemList);
                        break;
                    // all sizes stored: show the default groups
                    case 259:
                        // The "size" key comes from the default entry added in
                        // storeSizesOptionGroupData; a missing key gives null, which
                        // updateAdapterUI ignores.
                        List<OptionGroup> groupList = sizesOptionMap.get("size");
                        updateAdapterUI(groupList);
                        break;
                    // a size was selected: show its groups (arg1 261 means not the initial one)
                    case 260:
                        String name = "size";
                        String sizeType = (String) msg.obj;
                        // sizesOptionMap is keyed by size option name plus "size", so any other
                        // arg1 falls back to the default entry.
                        if (msg.arg1 == 261) name = sizeType;
                        List<OptionGroup> optionGroups = sizesOptionMap.get(name);
                        updateAdapterUI(optionGroups);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Pairs a size name with its option groups so that both can travel in one Message.obj.
     */
    class SizeItemInfo {
        String sizeType;
        List<OptionGroup> optionGroups;
        private SizeItemInfo(String sizeType, List<OptionGroup> optionGroups) {
            this.sizeType = sizeType;
            this.optionGroups = optionGroups;
        }
    }


    /**
     * Filter all options belong to current selected option group, and stored into HashMap
     */
    public void storeSizesOptionGroupData() {
        // Requires data to hold at least one group; the options of the first group are taken as
        // the sizes.
        List<Option> sizes = (data.get(0).getOptions());
        List<Option> colds = new ArrayList<>();

        // Each size goes in as a new Option built from the original, so this list does not hold
        // the data group's own option objects.
        for (Option option : sizes) {
            colds.add(new Option(option));
        }
        // Adds a default entry named "size" with an empty Availability; its filtered groups are
        // stored under "size" and shown by message 259.
        Option option= new Option();
        option.setAvailability(new Availability());
        option.setName("size");
        colds.add(option);

        // One count per entry, for example 3 sizes plus the default gives 4, matching the one
        // message 258 that each message 257 leads to.
        countDownLatch = new CountDownLatch(colds.size());
        compositeDisposable.add(Observable.fromIterable(colds).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        optionConditionsItemList.addAll(cloneOptionGroup());
                        filterOptionConditionsItemList(optionConditionsItemList);
                        Message.obtain(uiHandler, 263).sendToTarget();
                    }
                })
                .map(new Function<Option, Option>() {
                    @Override
                    public Option apply(Option option) throws Exception {
                        // Each entry gets its own deep clone, so filtering for one size never
                        // touches another entry's groups or updatedOptionList.
                        List<OptionGroup> groupList = cloneOptionGroup();
                        Message obtain = Message.obtain(uiHandler, 257, new SizeItemInfo(option.getName(), groupList));
                        obtain.sendToTarget();
                        return option;
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        try {
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message.obtain(uiHandler, 259).sendToTarget();
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe());
    }

    /**
     * Keeps only the groups that have option conditions, collects them in order, and posts the
     * collected list as message 263 once the stream completes.
     */
    private void filterOptionConditionsItemList(List<OptionGroup> dataList) {
        List<OptionGroup> optionGroupList = new ArrayList<>();
        compositeDisposable.add(Observable.fromIterable(dataList).filter(new Predicate<OptionGroup>() {
            @Override
            public boolean test(OptionGroup optionGroup) throws Exception {
                return optionGroup.getOptionConditionsItemList() != null && !optionGroup.getOptionConditionsItemList().isEmpty();
            }
        }).subscribeOn(Schedulers.io()).map(new Function<OptionGroup, OptionGroup>() {
            @Override
            public OptionGroup apply(OptionGroup optionGroup) throws Exception {
                for (List<OptionConditionsItem> conditionsItemList : optionGroup.getOptionConditionsItemList()) {
                    for (OptionConditionsItem conditionsItem  : conditionsItemList) {
                        optionGroup.setOptionGroup(conditionsItem.getOptionGroup());
                        optionGroup.setOptionGroup(conditionsItem.getOptionValue());
                    }
                }
                optionGroupList.add(optionGroup);
                return optionGroup;
            }
        })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        Message.obtain(uiHandler, 263, optionGroupList).sendToTarget();
                    }
                })
                .subscribe());
    }

    /**
     * Deep-copies updatedOptionList by serializing it to a byte array and reading it back, so
     * every element must be Serializable. It returns null if writing or reading fails, and the
     * byte stream is closed in every case.
     */
    private ArrayList<OptionGroup> cloneOptionGroup() {
        ArrayList<OptionGroup> newOptionList = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(updatedOptionList);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream in = new ObjectInputStream(bis);
            newOptionList = (ArrayList<OptionGroup>) in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        }  catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return newOptionList;
    }

    /****** Get updated selected option arraylist&update adapter UI ******/
    public void updateAdapterUI(List<OptionGroup> optionGroups) {
        // Marks as selected the first group in data whose description matches each given group's
        // description. Example: given groups "Size" and "Drinks", the data groups with those
        // descriptions become selected. Flags are only turned on here, never off.
        if (optionGroups == null) return;
        for(int i=0; i<optionGroups.size() ; i++){
            String description = optionGroups.get(i).getDescription();
            for(int j=0; j<data.size(); j++){
                if(description.equals(data.get(j).getDescription())){
                    data.get(j).setSelected(true);
                    break;
                }
            }
        }
        // After the refresh, updatedOptionList holds the same group objects as data, so later
        // clones carry these selected flags.
        addItemQuantityAdapter.notifyDataChanged();
        updatedOptionList.clear();
        updatedOptionList.addAll(data);
    }

    /**
     * Keeps the groups that have options and no option conditions, then posts them under sizeType
     * as message 258.
     */
    private void filterOptionGroupAndUpdateUI(final String sizeType, final List<OptionGroup> optionGroups) {
        final List<OptionGroup> optionList = new ArrayList<>();
        compositeDisposable.add(Observable.fromIterable(optionGroups).filter(new Predicate<OptionGroup>() {
            @Override
            public boolean test(OptionGroup optionGroup) throws Exception {
                return optionGroup.getOptions() != null && !optionGroup.getOptions().isEmpty();
            }
        })
                .map(new Function<OptionGroup, OptionGroup>() {
                    @Override
                    public OptionGroup apply(OptionGroup optionGroup) throws Exception {
                        List<Option> availableOptions = optionGroup.getOptions();
                        List<Option> temp = new ArrayList<>();

                        return optionGroup;
                    }
                })
                .filter(new Predicate<OptionGroup>() {
            @Override
            public boolean test(OptionGroup optionGroup) throws Exception {
                // Groups with conditions are removed here because the conditions path in
                // storeSizesOptionGroupData handles them.
                return optionGroup.getOptions() != null && !optionGroup.getOptions().isEmpty()
                        && (optionGroup.getOptionConditionsItemList() == null || optionGroup.getOptionConditionsItemList().isEmpty());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toList().subscribe(new Consumer<List<OptionGroup>>() {
            @Override
            public void accept(List<OptionGroup> optionConditionsList) throws Exception {
                // This optionList is the local list declared above, not the field the adapter and
                // validators use.
                optionList.addAll(optionConditionsList);
                Message.obtain(uiHandler, 258,
                        new SizeItemInfo(sizeType, optionConditionsList)).sendToTarget();
            }
        }));
    }


    @Override
    public void onClick(View view) {
        // The close icon dismisses the sheet and then lets whichever of the three host activity
        // types opened it update its own state; other hosts are only dismissed.
        int viewId = view.getId();
        if (viewId == R.id.crossSellPopupItemAddedCloseImageView) {
            bottomSheetDialog.dismiss();
            if(this.activity instanceof AddItemQuantityActivity){
                ((AddItemQuantityActivity) activity).crossSellPopupVisibility();
            }else if(this.activity instanceof ComboAddItemQuantityActivity){
                ((ComboAddItemQuantityActivity) activity).crossSellPopupVisibility();
            }else if(this.activity instanceof MenuItemsActivity){
                ((MenuItemsActivity) activity).crossSellPopupVisibility();
            }
        } else if (viewId == R.id.crossSellOrderTextView) {

            // Both checks run, but a minimum failure is reported ahead of a maximum failure.
            OptionGroup minProductGroup = inValidMiniSelectionProductName();
            OptionGroup maxProductGroup = invalidMaxSelectionProductName();
            if(minProductGroup == null){
                if (maxProductGroup == null) {
                    if (this.activity instanceof AddItemQuantityActivity) {
                        // The host's static flag is set before its add call. The combo and menu
                        // hosts also receive isValidForMandatoryFields(), which replaces
                        // updatedOptionList as a side effect; AddItemQuantityActivity receives
                        // only the trimmed instructions.
                        AddItemQuantityActivity.isCrossSellItemAdded=true;
                        ((AddItemQuantityActivity) activity).openDiningAddItem(crossSellInstructionEditText.getText().toString().trim());
                    } else if (this.activity instanceof ComboAddItemQuantityActivity) {
                        ComboAddItemQuantityActivity.isCrossSellItemAdded = true;
                        ((ComboAddItemQuantityActivity) activity).openDiningAddItem(crossSellInstructionEditText.getText().toString().trim(),isValidForMandatoryFields());
                    } else if (activity instanceof MenuItemsActivity) {
                        MenuItemsActivity.isCrossSellItemAdded=true;
                        ((MenuItemsActivity) activity).openDiningAddItem(crossSellInstructionEditText.getText().toString().trim(),isValidForMandatoryFields());
                    }
                } else {
                    //Please select between 1 and 2 options for "Drinks"
                    String errorMsg = "Please select between "+ (!TextUtils.isEmpty(maxProductGroup.getMinSelects()) ? maxProductGroup.getMinSelects() : "1")+" and "+maxProductGroup.getMaxSelects()+ " options for "+maxProductGroup.getDescription();
                    Utils.showValidSelectionDialog(activity, errorMsg);
                }
            } else {
                //Please select minimum 1 option for "Drinks"
                String errorMsg = "Please select minimum "+ ((!TextUtils.isEmpty(minProductGroup.getMinSelects()) && !minProductGroup.getMinSelects().equalsIgnoreCase("null"))? minProductGroup.getMinSelects() : "1")+" options for "+minProductGroup.getDescription();
                Utils.showValidSelectionDialog(activity, errorMsg);
            }
        }
    }

    /**
     * Returns the first selected group that is mandatory or has any selection and whose selection
     * count exceeds maxSelects, or null when every group is within its limit. Groups with an empty
     * or "null" maxSelects are skipped.
     */
    private OptionGroup invalidMaxSelectionProductName() {

        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup optionGroup = optionList.get(i);
            if (optionGroup.isSelected() && (optionGroup.isMandatory() || addItemQuantityAdapter.isAnyItemSelected(i))) {
                if (!TextUtils.isEmpty(optionGroup.getMaxSelects()) && optionGroup.getMaxSelects() != null && !optionGroup.getMaxSelects().equalsIgnoreCase("null")) {
                    // Quantity groups add up the quantities of their options. Example: quantities
                    // 2, 0 and 3 against a max of 4 give 5, so the group is returned.
                    if (optionGroup.getCategoryType().equalsIgnoreCase("quantityEnabled")) {
                        int maxSelect = Utils.parseInt(optionGroup.getMaxSelects());
                        int selectedItemCount = 0;
                        for (Option option : optionGroup.getOptions()) {
                            int curreQty = 0;
                            if (option.getCurrentQuantity() > 0) {
                                curreQty = option.getCurrentQuantity();
                                selectedItemCount = curreQty + selectedItemCount;
                            }
                        }
                        if (selectedItemCount > maxSelect) {
                            return optionGroup;
                        }
                    } else {
                        int maxSelect = Utils.parseInt(optionGroup.getMaxSelects());
                        // For other groups, a negative parsed max turns the check off; otherwise
                        // the adapter's selected count for that position is compared.
                        if (maxSelect > -1) {
                            if (maxSelect < addItemQuantityAdapter.getSelectedItemCount(i)) {
                                return optionGroup;
                            }
                        }
                    }
                }

            }
        }

        return null;
    }

    /**
     * Returns the first group whose minimum selection is not met, or null. A first pass finds the
     * chosen size, and a second pass checks each group against its minSelects.
     */
    public OptionGroup inValidMiniSelectionProductName() {
        String selectedSize = "";
        boolean isSizeSelected = false;
        for (int i = 0; i < optionList.size(); i++) {
            // Only the first group described exactly "Size" is examined, and the first option
            // whose checked value is "true" in any case becomes the selected size.
            if (optionList.get(i).getDescription().equals("Size")) {
                if (optionList.get(i).getOptions() != null && optionList.get(i).getOptions().size() > 0) {
                    for (Option option : optionList.get(i).getOptions()) {
                        if (option.getChecked().equalsIgnoreCase("true")) {
                            selectedSize = option.getName();
                            isSizeSelected = true;
                            break;
                        }
                    }
                }
                break;
            }
        }
        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup optionGroup = optionList.get(i);
            Log.d(TAG, " Selected item count: " + optionGroup.isMandatory() + updatedOptionList.size());
            int miniSelectCounts =0;
            // minSelects is parsed here only to decide whether the group needs checking; a value
            // that is not numeric makes Integer.valueOf throw.
            if(!TextUtils.isEmpty(optionGroup.getMinSelects()) && !optionGroup.getMinSelects().equalsIgnoreCase("null")) {
                miniSelectCounts = Integer.valueOf(optionGroup.getMinSelects());
            }
            // Groups with size conditions are checked only when a size is selected and one of
            // their conditions names it. When no size is selected they fall through to the general
            // branch below.
            if(isSizeSelected &&  optionGroup.getSizeConditions() != null && optionGroup.getSizeConditions().size() > 0){
                for(int j=0;j<optionGroup.getSizeConditions().size();j++){
                if(optionGroup.getSizeConditions().get(j).equalsIgnoreCase(selectedSize) &&  optionGroup.isSelected() && (optionGroup.isMandatory() || miniSelectCounts > 0 || addItemQuantityAdapter.isAnyItemSelected(i))){

                    if (!optionGroup.isMandatory() && TextUtils.isEmpty(optionGroup.getMinSelects())) {
                        // This continue moves on to the next size condition of the same group, not
                        // to the next group.
                        continue;
                    }
                    int miniSelect = Utils.parseInt(optionGroup.getMinSelects());
                    if (miniSelect > -1) {
                        int selectedItemCount = 0;
                        if (optionGroup.getCategoryType().equalsIgnoreCase("quantityEnabled")) {
                            for (Option option : optionGroup.getOptions()) {
                                int curreQty = 0;
                                if (option.getCurrentQuantity() > 0) {
                                    curreQty = option.getCurrentQuantity();
                                    selectedItemCount = curreQty + selectedItemCount;
                                }
                            }
                        } else {
                            selectedItemCount = Utils.getSelectedItemCount(activity, optionGroup.getOptions());
                        }
                        Log.d(TAG, " The miniSelect: " + miniSelect + " ,selectedItemCount: " + selectedItemCount + " ,name: " + optionGroup.getDescription() + " Adapter item selected: " +addItemQuantityAdapter.getSelectedItemCount(i));

                        // In this branch a group fails only when both its own count and the
                        // adapter's count for its position are below the minimum.
                        if (selectedItemCount < miniSelect) {
                            if(addItemQuantityAdapter.getSelectedItemCount(i) < miniSelect) {
                                return optionGroup;
                            }
                        }
                    }
                }
                }
            }else {
                if (optionGroup.isSelected() && (optionGroup.isMandatory() || miniSelectCounts > 0 || addItemQuantityAdapter.isAnyItemSelected(i))) {

                    if (!optionGroup.isMandatory() && TextUtils.isEmpty(optionGroup.getMinSelects())) {
                        continue;
                    }
                    int miniSelect = Utils.parseInt(optionGroup.getMinSelects());
                    if (miniSelect > -1) {
                        int selectedItemCount = 0;
                        boolean isQuantityEnabled = optionGroup.getCategoryType().equalsIgnoreCase("quantityEnabled");
                        if (isQuantityEnabled) {
                            for (Option option : optionGroup.getOptions()) {
                                int curreQty = 0;
                                if(option.getCurrentQuantity() > 0){
                                    curreQty = option.getCurrentQuantity();
                                    // A default option that has no selected value yet counts as
                                    // one. Example: quantities 1 and 0 where the second option is
                                    // a default with null selection give 2, which meets a minimum
                                    // of 2.
                                    selectedItemCount= curreQty+selectedItemCount;
                                }else  if(option.isDefault() && option.isSelected() ==null){
                                    selectedItemCount=selectedItemCount+1;
                                }
                            }
                        } else {
                            selectedItemCount = Utils.getSelectedItemCount(activity, optionGroup.getOptions());
                        }
                        Log.d(TAG, " The miniSelect: " + miniSelect + " ,selectedItemCount: " + selectedItemCount + " ,name: " + optionGroup.getDescription() + " Adapter item selected: " +addItemQuantityAdapter.getSelectedItemCount(i));

                        if (selectedItemCount < miniSelect) {
                            // quantity groups are judged by their own count only
                            if(isQuantityEnabled || addItemQuantityAdapter.getSelectedItemCount(i) < miniSelect) {
                                return optionGroup;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Copies each option's modifiers from updatedOptionList onto the option at the same position
     * in optionList, but only when the groups at that index share a description. It then makes
     * updatedOptionList hold optionList's groups and runs the full mandatory checks on them.
     */
    private boolean isValidForMandatoryFields(){
        List<OptionGroup> oldOptionGroupList = new ArrayList<>();
        // This copies references, so the options changed below are the same objects that
        // optionList holds.
        oldOptionGroupList.addAll(optionList);
        List<OptionGroup> newOptionGroupList = new ArrayList<>(updatedOptionList);

        for(int j= 0; j < oldOptionGroupList.size(); j++){
            OptionGroup oldOptionGroup = oldOptionGroupList.get(j);
            if(newOptionGroupList.size() > j) {
                OptionGroup newOptionGroup = newOptionGroupList.get(j);
                if(oldOptionGroup.getDescription().equals(newOptionGroup.getDescription())) {
                    List<Option> oldOptionList = oldOptionGroup.getOptions();
                    List<Option> newOptionList = newOptionGroup.getOptions();
                    for(int k = 0; k < oldOptionList.size(); k++) {
                        // A missing modifiers list becomes an empty list.
                        oldOptionList.get(k).setModifiers(newOptionList.get(k).getModifiers() != null ? newOptionList.get(k).getModifiers() : new ArrayList<>());
                    }
                }
            }
        }

        updatedOptionList.clear();
        updatedOptionList.addAll(oldOptionGroupList);

        return isValidForMandatoryFields(activity, updatedOptionList);
    }

    /**
     * Runs every minimum check before any maximum check and returns false at the first group that
     * fails; no product id is passed, only -1.
     */
    private boolean isValidForMandatoryFields(Activity activity, List<OptionGroup> optionGroupList) {
        for (int i = 0; i < optionGroupList.size(); i++) {
            long productId = -1;
            if (!Utils.isValidMiniSelectionOptions(activity, optionGroupList.get(i), productId)) {
                return false;
            }
        }
        for (int i = 0; i < optionGroupList.size(); i++) {
            long productId = -1;
            if (!Utils.isValidMaxSelectionOptions(activity, optionGroupList.get(i), productId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * When the user starts a touch scroll, focus is cleared from the focused view, so an edit
     * field loses focus while the list moves.
     */
    protected class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
    /**
     * Only onOrderButtonEnableOrDisable acts; it revalidates the order button whenever the adapter
     * reports that its selections changed.
     */
    private ODCrossSellItemAdapter.OnItemSelectedListener onItemSelectedListener = new ODCrossSellItemAdapter.OnItemSelectedListener() {
        @Override
        public void onSingleItemChanged(Option option, boolean b) {
        }

        @Override
        public void onItemsChanged() {
        }

        @Override
        public void onInitialDefault() {
        }

        @Override
        public void onOrderButtonEnableOrDisable() {
            if(activity.getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                buttonValidation();
            }
        }
    };

}
