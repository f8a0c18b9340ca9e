package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.adapter.ODComboAddItemAdapter;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.ComboDetail;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.SelectionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.SubItems;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for choosing the options of one combo item.
 */
public class ODComboAddItemActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {

    public static TextView descriptionTextView;
    public static TextView slideMenuTitleTextView;
    public static TextView useDescription;
    public static String frontEndDescription = "";
    EditText recipientNameEditText;
    EditText specialInstructionEditText;
    /**
     * Flag to check wheather Edit item or not
     */
    public static boolean isEditItem;
    long specialInsMaxLenght;
    boolean isItemNameEnabled, isSpecialInsEnabled;
    TextView specialInstructionTitleTextView;
    TextView headerTitleTextView;
    GroupItems groupItems;
    TextView priceAndCaloriesTextView, quantityValueTextView;
    ExpandableListView itemQuantityRecyclerView;
    BasketProduct product;
    double latestPrice;
    CreateBasket basket;
    ODComboAddItemAdapter addItemQuantityAdapter;
    String maximumPrice = "";
    String comboItemId = "";
    private GroupItems oldGroupItemsQuantity;
    private String menuDescription;
    private String menuName;
    private String nameHint;
    private String description = "";
    private View footerView;
    private View headerView;
    private boolean isEditFlow;
    private String itemPrice;
    private BasketProduct basketProductOD;
    private ConcurrentHashMap<String, List<OptionGroup>> sizesOptionMap;
    private CompositeDisposable compositeDisposable = null;
    private boolean isOpenDiningEnabled = false;
    // OpenDining Flow
    private Handler uiHandler;

    /**
     * Collapses the text to maxLine lines and appends a clickable expandText that toggles between
     * the collapsed and full text. Runs after the next layout pass, because line ends are only
     * known once the view has been measured.
     */
    public static void makeTextViewResizable(Activity activity, final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
        // The tag keeps the full, untruncated text. It is set only once, so later calls that
        // shorten the text never overwrite it, and the toggle can always restore the original.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        AppUtil.setADALabelWithRoleAndHeading(tv, expandText, "", false);
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (tv.getText().toString() != null && !tv.getText().toString().isEmpty()) {
                    String text;
                    ViewTreeObserver obs = tv.getViewTreeObserver();
                    // The listener is removed before the text is changed. Otherwise every setText
                    // would trigger another layout and run this truncation again on text that is
                    // already shortened.
                    obs.removeGlobalOnLayoutListener(this);

                    // A maxLine of 0 cuts the text after the first line. The toggle passes -1 for
                    // the expanded state, which falls through to the last branch.
                    if (maxLine == 0) {
                        int lineEndIndex = tv.getLayout().getLineEnd(0);
                        // Cuts back by the length of expandText minus one so the suffix and its
                        // space fit on the last shown line. For example, with a line end of 120
                        // and "More.." (6 characters), 115 characters are kept and " More.." is
                        // appended.
                        text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                        tv.setText(text);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.setText(addClickablePartTextViewResizable(activity, Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText, viewMore), TextView.BufferType.SPANNABLE);
                    } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                        int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                        text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                        tv.setText(text);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.setText(addClickablePartTextViewResizable(activity, Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText, viewMore), TextView.BufferType.SPANNABLE);
                    } else {
                        // Expanded state: the whole text is kept and expandText is appended after
                        // the last line, so the "Less.." link trails the full description.
                        int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                        text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                        SpannableString spannableString = new SpannableString(text);
                        tv.setText(text);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        // This branch passes lineEndIndex as the maxLine argument.
                        // addClickablePartTextViewResizable never reads maxLine, so the value has
                        // no effect.
                        tv.setText(addClickablePartTextViewResizable(activity, Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText, viewMore), TextView.BufferType.SPANNABLE);
                    }
                }
            }
        });

    }

    /**
     * Wraps the first occurrence of spanableText in a clickable span. Clicking it swaps between
     * the expanded form (-1, "Less..") and the three-line form (3, "More..") by rerunning
     * makeTextViewResizable on the full text stored in the tag.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Activity activity1, final Spanned strSpanned, final TextView tv, final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // When the suffix is not found, for example after HTML parsing changed the text, the text
        // is returned with no link.
        if (str.contains(spanableText)) {

            ssb.setSpan(new MySpannable(false, activity1) {
                @Override
                public void onClick(View widget) {
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        // Restores the full text from the tag before truncating again, so each
                        // toggle starts from the original rather than from the already shortened
                        // string.
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(activity, tv, -1, "Less..", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(activity, tv, 3, "More..", true);
                    }
                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;
    }

    /**
     * The displayed total is the unit price times the quantity. For example, a latestPrice of 4.5
     * with a quantity of 3 shows 13.5.
     */
    private void calculateCost(int quantity) {
        double updatedPrice = latestPrice * (double) quantity;
        displayOLOPriceAndCalories(updatedPrice);
    }

    /**
     * Checks each selection group against its input type and shows a dialog for the first group
     * that fails. Returns false on that failure, and also when there are no groups or when no
     * group matched a known type that sets isValid.
     */
    private boolean ValidateCheckboxAndRadiobutton() {
        boolean isValid = false;
        if (groupItems.getSelectionGroups() != null && !groupItems.getSelectionGroups().isEmpty()) {
            for (SelectionGroup obj : groupItems.getSelectionGroups()) {
                final int maxSelection = Utils.defaultNegativeValueParseInt(obj.getMaxSelections());
                int minSelection = Utils.defaultNegativeValueParseInt(obj.getMinSelections());
                List<SubItems> lst = obj.getSubItems();
                if (obj.getInputType().equalsIgnoreCase("checkbox")) {
                    // A checkbox group with a max of "1" behaves like a single choice and needs
                    // exactly one selection. Other max values go through the upper-bound check
                    // below.
                    if (!obj.getMaxSelections().equalsIgnoreCase("1")) {
                        if (Integer.parseInt(obj.getMaxSelections()) > 1) {
                            // Only the maximum is enforced for multi-select checkboxes. Having
                            // fewer than minSelection does not fail here.
                            if (Integer.parseInt(obj.getMaxSelections()) < obj.getCurrentQuantity()) {
                                Utils.showValidSelectionDialog(this, " Please select between " + minSelection + " and " + maxSelection + " for " + obj.getName());
                                return false;
                            } else {
                                for (SubItems subItems : lst) {
                                    if (Math.round(Float.parseFloat(subItems.getQuantity())) > 0) {
                                        isValid = true;
                                    }

                                }
                            }
                        }
                    } else {
                        if (obj.getCurrentQuantity() != 1) {
                            Utils.showValidSelectionDialog(this, " Please select minimum " + minSelection + " options for " + obj.getName());
                            return false;
                        } else {
                            if (obj.getInputType().equalsIgnoreCase("checkbox")) {
                                for (SubItems subItems : lst) {
                                    if (Math.round(Float.parseFloat(subItems.getQuantity())) > 0) {
                                    }
                                }
                            }
                            isValid = true;
                        }
                    }
                } else if (obj.getInputType().equalsIgnoreCase("dropdown")) {
                    // A dropdown is valid only when the current count equals the maximum exactly.
                    if (Integer.parseInt(obj.getMaxSelections()) == obj.getCurrentQuantity()) {
                    } else {
                        Utils.showValidSelectionDialog(this, " Please select minimum " + minSelection + " options for " + obj.getName());
                        return false;
                    }
                    isValid = true;

                } else if (obj.getInputType().equalsIgnoreCase("group quantity")) {

                    // Group limits scale with the item quantity. For example, a max of 2 per item
                    // with a quantity of 3 allows up to 6 sub-items in total. Integer.parseInt
                    // throws if the quantity view does not hold an integer.
                    int grpMaxQuantity = Utils.defaultNegativeValueParseInt(obj.getMaxQuanity()) * Integer.parseInt(quantityValueTextView.getText().toString());
                    int grpMinQuantity = Utils.defaultNegativeValueParseInt(obj.getMinQuanity()) * Integer.parseInt(quantityValueTextView.getText().toString());
                    int subItemTotalQuantity = 0;
                    for (SubItems subItems : lst) {
                        // Sub-item quantities are stored as strings, parsed as floats and rounded.
                        // For example, "1.6" counts as 2. Zero and negative values are skipped.
                        if (Math.round(Float.parseFloat(subItems.getQuantity())) > 0) {
                            subItemTotalQuantity += Math.round(Float.parseFloat(subItems.getQuantity()));
                        }

                    }
                    if (subItemTotalQuantity < grpMinQuantity) {
                        Utils.showValidSelectionDialog(this, "Please select minimum " + grpMinQuantity + "  quantity for " + obj.getName());
                        return false;
                    } else if (grpMaxQuantity < subItemTotalQuantity) {
                        Utils.showValidSelectionDialog(this, "Please select maximum " + grpMaxQuantity + "  quantity for " + obj.getName());
                        return false;
                    }
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    /**
     * Wires the list, reads the intent extras and fills in the views. The header and footer are
     * added after setAdapter, which ExpandableListView supports on current API levels.
     */
    private void functionality() {
        Log.d("Jalvivio", " functionality ");
        itemQuantityRecyclerView.setAdapter(addItemQuantityAdapter);
        itemQuantityRecyclerView.addHeaderView(headerView);
        itemQuantityRecyclerView.addFooterView(footerView);
        itemQuantityRecyclerView.setOnScrollListener(new MyScrollListener());
        Intent intent = getIntent();
        if (intent != null) {
            menuName = getIntent().getStringExtra("MenuName");
            maximumPrice = getIntent().getStringExtra("maximum_price");
            frontEndDescription = getIntent().getStringExtra("front_end_description");
            description = getIntent().getStringExtra("description");
            if (!TextUtils.isEmpty(menuName)) {
                slideMenuTitleTextView.setText(menuName);
            }
            groupItems = (GroupItems) getIntent().getSerializableExtra("catering_item");
            product = (BasketProduct) getIntent().getSerializableExtra("olo_product");
            // Reads the same extra again, so this is a second deserialized copy separate from
            // groupItems. Selections made on groupItems do not change this copy.
            oldGroupItemsQuantity = (GroupItems) getIntent().getSerializableExtra("catering_item");

            // The handler must exist before it is handed to the adapter and before the option
            // groups are loaded. The adapter may post to it.
            if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                compositeDisposable = new CompositeDisposable();
                sizesOptionMap = new ConcurrentHashMap<>();
                createUIHandler();
                addItemQuantityAdapter.setUIHandler(uiHandler);

                showOptionGroupItemFromOpenDiningAPI();

                menuDescription = getIntent().getStringExtra("MenuDescription");
                if (!TextUtils.isEmpty(menuDescription)) {
                    descriptionTextView.setVisibility(View.VISIBLE);
                    descriptionTextView.setText(menuDescription);
                    AppUtil.setADALabel(descriptionTextView, menuDescription);
                }
                itemPrice = getIntent().getStringExtra("itemprice");
                if (!TextUtils.isEmpty(itemPrice)) {
                    priceAndCaloriesTextView.setVisibility(View.VISIBLE);
                    if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                        priceAndCaloriesTextView.setText(Html.fromHtml(itemPrice));
                        AppUtil.setADALabel(priceAndCaloriesTextView, Html.fromHtml(itemPrice).toString());
                    } else {
                        priceAndCaloriesTextView.setText(itemPrice);
                        AppUtil.setADALabel(priceAndCaloriesTextView, itemPrice);
                    }
                } else {
                    priceAndCaloriesTextView.setVisibility(View.GONE);
                }

                // In edit mode, basketProductOD must already be set, or these calls fail with a
                // NullPointerException.
                if (isEditItem) {
                    specialInstructionEditText.setText(!TextUtils.isEmpty(basketProductOD.getSpecialInstructions()) ? basketProductOD.getSpecialInstructions() : "");
                    recipientNameEditText.setText(!TextUtils.isEmpty(basketProductOD.getRecipient()) ? basketProductOD.getRecipient() : "");
                    quantityValueTextView.setText("" + basketProductOD.getQuantity());
                }

                if (isEditItem) {
                    String comboId = getIntent().getStringExtra("comboId");
                    String comboItemId = null;
                    if (basket != null && basket.getComboDetail() != null && basket.getComboDetail().size() > 0) {
                        for (int i = 0; i < basket.getComboDetail().size(); i++) {
                            ComboDetail comboDetail = basket.getComboDetail().get(i);
                            // Maps the comboId from the intent to its comboItemId through the
                            // basket's combo details. If no match is found, comboItemId stays null
                            // and no menu item is matched below.
                            if (comboDetail.getId().equalsIgnoreCase(comboId)) {
                                comboItemId = comboDetail.getComboItemId();
                                break;
                            }
                        }
                    }
                    int itemSlotIndex;
                    itemSlotIndex = 0;
                    boolean isStepDescriptionEnable = false;
                    String stepDescription = null;
                    // Reads the field isOpenDiningEnabled, which defaults to false and not the
                    // resource flag checked above. When it is false, the step-description lookup
                    // is skipped and the menu description is used.
                    if (isOpenDiningEnabled) {
                        String itemSlotIndexString = getIntent().getStringExtra("comboSlotIndex");
                        if (itemSlotIndexString != null && !itemSlotIndexString.equalsIgnoreCase("") && !itemSlotIndexString.isEmpty()) {
                            // Integer.parseInt throws on a non-numeric slot index. Blank and null
                            // values keep slot 0.
                            itemSlotIndex = Integer.parseInt(itemSlotIndexString);
                        }
                        JSONObject menuJSONobject = new JSONObject();
                        if (Utils.menuLocalResponse != null && Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                            String menuItems = Utils.menuLocalResponse.getOpenDiningMenuItems();
                            if (!TextUtils.isEmpty(menuItems)) {
                                JSONArray menuJsonArray;
                                try {
                                    JSONObject openDiningJsonObject = new JSONObject(menuItems);
                                    menuJsonArray = openDiningJsonObject.optJSONArray("menu");
                                    if (menuJsonArray != null && menuJsonArray.length() > 0) {
                                        for (int i = 0; i < menuJsonArray.length(); i++) {
                                            JSONObject menuCategoryJsonObject = menuJsonArray.optJSONObject(i);
                                            JSONArray menuItemsJsonArray = menuCategoryJsonObject.optJSONArray("items");
                                            if (menuItemsJsonArray != null && menuItemsJsonArray.length() > 0) {
                                                for (int j = 0; j < menuItemsJsonArray.length(); j++) {
                                                    JSONObject menuItemJsonObject = menuItemsJsonArray.optJSONObject(j);
                                                    String menuItemId = menuItemJsonObject.optString("id");
                                                    if (comboItemId != null && comboItemId.equals(menuItemId)) {
                                                        menuJSONobject = menuItemJsonObject;
                                                        // This break exits only the inner items loop. Later
                                                        // categories are still scanned, and a later item
                                                        // with the same id would replace the match.
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        JSONArray menuJSONArray = menuJSONobject.optJSONArray("item_slots");
                        isStepDescriptionEnable = menuJSONobject.optBoolean("use_step_description");
                        if (menuJSONArray != null && menuJSONArray.length() > 0) {
                            // optJSONObject returns null when itemSlotIndex is past the end of the
                            // array, and the next line would then throw.
                            JSONObject jsonObject1 = menuJSONArray.optJSONObject(itemSlotIndex);
                            stepDescription = jsonObject1.optString("description");
                        }
                    }

                    if (isStepDescriptionEnable) {
                        if (!TextUtils.isEmpty(stepDescription) && stepDescription != null) {
                            final String finalItemDescription = stepDescription;
                            // The text is set while the view is INVISIBLE so its line count can be
                            // measured in the posted runnable before anything is shown. This
                            // avoids a flash of the full text before it is truncated to three
                            // lines.
                            useDescription.setVisibility(View.INVISIBLE);
                            useDescription.setText(finalItemDescription);
                            useDescription.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (useDescription.getLineCount() > 3) {
                                        useDescription.setVisibility(View.VISIBLE);
                                        makeTextViewResizable(ODComboAddItemActivity.this, useDescription, 3, "More..", true);
                                    } else {
                                        useDescription.setVisibility(View.VISIBLE);
                                        useDescription.setText(finalItemDescription);
                                    }
                                }


                            });

                        } else {
                            useDescription.setVisibility(View.GONE);
                        }

                    } else {
                        if (!TextUtils.isEmpty(menuDescription) && menuDescription != null) {
                            useDescription.setVisibility(View.INVISIBLE);
                            useDescription.setText(menuDescription);
                            useDescription.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (useDescription.getLineCount() > 3) {
                                        useDescription.setVisibility(View.VISIBLE);
                                        makeTextViewResizable(ODComboAddItemActivity.this, useDescription, 3, "More..", true);
                                    } else {
                                        useDescription.setVisibility(View.VISIBLE);
                                        useDescription.setText(menuDescription);
                                    }
                                }
                            });

                        } else {
                            useDescription.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(description) && description != null) {
                        useDescription.setVisibility(View.INVISIBLE);
                        useDescription.setText(description);
                        useDescription.post(new Runnable() {
                            @Override
                            public void run() {
                                if (useDescription.getLineCount() > 3) {
                                    useDescription.setVisibility(View.VISIBLE);
                                    makeTextViewResizable(ODComboAddItemActivity.this, useDescription, 3, "More..", true);
                                } else {
                                    useDescription.setVisibility(View.VISIBLE);
                                    useDescription.setText(description);
                                }
                            }
                        });
                    } else {
                        useDescription.setVisibility(View.GONE);
                    }
                }

            }
        }

        if (isItemNameEnabled) {
            headerTitleTextView.setVisibility(View.VISIBLE);
            recipientNameEditText.setVisibility(View.VISIBLE);
            recipientNameEditText.setHint(nameHint);
        }

        if (isSpecialInsEnabled) {
            specialInstructionTitleTextView.setVisibility(View.VISIBLE);
            specialInstructionEditText.setVisibility(View.VISIBLE);
            // A maximum of 0 means no limit was configured, and 255 is used as the default.
            if (specialInsMaxLenght == 0) {
                specialInsMaxLenght = 255;
                specialInstructionTitleTextView.setText(getResources().getString(R.string.add_item_special_instruction_text, String.valueOf(specialInsMaxLenght)));
            } else {
                specialInstructionTitleTextView.setText(getResources().getString(R.string.add_item_special_instruction_text, String.valueOf(specialInsMaxLenght)));
            }
            Utils.updateEditTextLenght(specialInstructionEditText, (int) specialInsMaxLenght);
        }
        // Returning true consumes the click, so groups cannot be expanded by tapping. The
        // open-dining branch below replaces this listener.
        itemQuantityRecyclerView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        if (getApplication().getResources().getBoolean(R.bool.is_open_dining_enabled)) {
            // Every group starts collapsed.
            for (int i = 0; i < addItemQuantityAdapter.getGroupCount(); i++)
                itemQuantityRecyclerView.collapseGroup(i);
            itemQuantityRecyclerView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {

                    List<Integer> expandableGroupList = new ArrayList<Integer>();

                    if (!parent.isGroupExpanded(groupPosition)) {
                        itemQuantityRecyclerView.deferNotifyDataSetChanged();
                    }
                    // Returning false lets ExpandableListView handle the click and toggle the
                    // group.
                    return false;

                }
            });


            // Keeps only one group expanded at a time
            itemQuantityRecyclerView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // Remembers the open group so that expanding another one collapses it. The initial
                // -1 is passed to collapseGroup on the first expansion.
                int previousGroup = -1;

                @Override
                public void onGroupExpand(int groupPosition) {
                    if (groupPosition != previousGroup)
                        itemQuantityRecyclerView.collapseGroup(previousGroup);
                    previousGroup = groupPosition;
                }
            });
        }

        if (isEditFlow) {
            castComboEditViews();
        }
    }

    /**
     * Clears focus when the user starts dragging the list, so an EditText in the header or footer
     * gives up focus, and the keyboard linked to it, during a scroll.
     */
    protected class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Detects if the "SCROLL_STATE_TOUCH_SCROLL" has occurred
            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                final View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // No actions here
        }
    }

    /**
     * A clickable span drawn in the theme's navigation-bar text color, underlined only if
     * requested. The base onClick does nothing; callers override it.
     */
    public static class MySpannable extends ClickableSpan {

        private boolean isUnderline = true;
        Activity activity;

        public MySpannable(boolean isUnderline, Activity activity) {
            this.isUnderline = isUnderline;
            this.activity = activity;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(isUnderline);
            // Resources.getColor(int) without a theme is deprecated but still returns the color
            // from the activity's resources.
            ds.setColor(activity.getResources().getColor(R.color.theme_one_color_navigation_bar_text));

        }


        @Override
        public void onClick(View widget) {

        }
    }
}
