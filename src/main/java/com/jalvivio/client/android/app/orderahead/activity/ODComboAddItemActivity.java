/*
 * Lets a user pick the size and options of one item in a combo, checks the picks against each
 * option group's minimum and maximum, and then either stores them for the combo screen or sends
 * them to a basket service. onCreate reads the launch extras and the cached menu JSON in
 * Utils.menuLocalResponse, works out the combo credit banner, builds an ODComboAddItemAdapter over
 * optionList, and functionality() loads the item's option groups. With the open dining flag on,
 * the groups are split per size on io threads and handed back through a main-looper Handler and a
 * CountDownLatch before the adapter is refreshed. Clicks go through onClick to validation and then
 * to one of several request builders, and ApiService answers through onResponse and onError keyed
 * by an API tag string. Basket id, quantity, instructions and recipient are kept in
 * PreferencesManager, and static fields plus ComboAddItemQuantityActivity's static list carry
 * state between screens.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersExtrasAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.CateringModifiersSelectionListAdapter;
import com.jalvivio.client.android.app.orderahead.adapter.ODComboAddItemAdapter;
import com.jalvivio.client.android.app.orderahead.api.Choice;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiService;
import com.jalvivio.client.android.app.orderahead.api.listeners.NetworkListener;
import com.jalvivio.client.android.app.orderahead.api.model.AddOdOrderItems;
import com.jalvivio.client.android.app.orderahead.api.model.BasketProduct;
import com.jalvivio.client.android.app.orderahead.api.model.ComboItem;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.GroupItems;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.base.BaseActivity;
import com.jalvivio.client.android.app.orderahead.helper.AlcoholAlertCall;
import com.jalvivio.client.android.app.orderahead.helper.Utils;
import com.jalvivio.client.android.app.util.AppUtil;
import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import org.json.JSONObject;

import android.text.TextUtils;
import android.view.LayoutInflater;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.RequestManager;
import com.jalvivio.client.android.app.orderahead.api.model.ComboSelectedOptions;
import org.json.JSONArray;
import org.json.JSONException;
import android.util.Log;
import java.util.Iterator;
import android.widget.Toast;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiProvider;
import com.jalvivio.client.android.app.orderahead.api.model.Levels;
import com.jalvivio.client.android.app.orderahead.api.model.SelectionGroup;
import android.app.Activity;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import com.jalvivio.client.android.app.orderahead.api.model.ComboDetail;
import com.jalvivio.client.android.app.orderahead.api.model.SubItems;
import androidx.core.content.ContextCompat;
import com.jalvivio.client.android.app.orderahead.api.json.CreateBasketJSON;
import com.jalvivio.client.android.app.orderahead.api.json.MenuJSON;
import com.jalvivio.client.android.app.orderahead.api.json.ModifiersJSON;
import com.jalvivio.client.android.app.orderahead.api.model.ItemSlot;
import com.jalvivio.client.android.app.orderahead.api.model.Menu;
import com.jalvivio.client.android.app.orderahead.api.model.Modifiers;
import com.jalvivio.client.android.app.orderahead.api.model.Product;
import com.jalvivio.client.android.app.orderahead.api.model.SaveMmBasket;
import com.jalvivio.client.android.app.orderahead.helper.PreferencesManager;
import com.jalvivio.client.android.app.orderahead.api.apiservice.ApiBase;
import com.jalvivio.client.android.app.orderahead.api.model.OdOrderOptions;
import com.jalvivio.client.android.app.orderahead.api.model.OdOrderValues;
import android.os.Looper;
import android.os.Message;
import com.jalvivio.client.android.app.orderahead.api.model.OptionConditionsItem;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import com.jalvivio.client.android.app.orderahead.api.model.Availability;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import android.os.AsyncTask;
import java.util.Objects;
/**
 * Acts as the click listener for every button, as the NetworkListener that ApiService reports to
 * through onResponse and onError, and as the AlcoholAlertCall whose ShowAlcoholAlert reveals the
 * alcohol notice text.
 */
public class ODComboAddItemActivity extends BaseActivity implements View.OnClickListener, NetworkListener, AlcoholAlertCall {
    private static final String TAG = "Jalvivio";
    public static final String ORDER_ITEM_ID = "OrderItemID";

    public static final String CATEGORY_GROUP_NAME = "categoryGroupName";
    public static final String BACKGROUND_IMAGE_URL_ARG = "BackgroundImageUrl";
    /**
     * Preference keys and intent extra names. Most reads below spell the same keys as string
     * literals instead of using these constants, so renaming a constant here does not change those
     * reads; both spellings have to be kept in step by hand.
     */
    private static final String BASKET_ID = "BasketID";
    public static final String PRODUCT_BASKET_ID = "product_basket_id";
    public static final String MODIFIER_ARG = "Modifier";
    public static final String PRODUCT_ARG = "Product";
    public static final String MENU_NAME_ARG = "MenuName";
    public static final String MENU_DESCRIPTION_ARG = "MenuDescription";
    public static final String BACKGROUND_IMAGE_BASE_URL = "BackgroundImageBaseUrl";
    public static final String FROM_CATEGORY_GROUP = "fromCategoryGroup";
    public static final String OLO_PRODUCT = "olo_product";
    public static final String OLO_SELECTED_EDIT_PRODUCT = "olo_selected_edit_product";
    /**
     * Static, so each new instance overwrites it in setInitializeViews and it points at the views
     * of the most recently created screen; updateModifiersDetails reaches some of these through
     * the class name.
     */
    public static TextView itemHintTextView;
    private String menuName;
    private String menuDescription;
    private String nameHint;
    private String description = "";
    private static final String QUANTITY_ARG = "Quantity";
    public static final String ALL_OPTION_CREDIT_BOOLEAN = "allOptionCreditBoolean";
    public static final String ALL_CREDIT_BOOLEAN = "allCreditBoolean";
    public static final String BOOLEAN_VALUE = "booleanValue";
    public static final String OPTION_CREDIT_VALUE = "optionCreditValue";
    public static final String VALUE = "value";
    private static final String PRODUCT_ID_ARG = "ProductID";
    private static final String RECIPIENT_NAME_ARG = "RecipientName";
    private static final String SPECIAL_INSTRUCTION_ARG = "SpecialInstruction";
    private static final String IS_SHOW_BASKET_SCREEN = "IsShowBasketScreen";
    private static final String STORE_ID = "StoreId";
    public static final String STORE_ARG = "Store";
    //odOrdering controls
    private static final String ORDER_OR_STORE_ID = "order_or_store_id";
    //MM controls
    private static final String MM_STORE_ID = "storeId";
    private static final String MM_ITEM_ID = "itemId";
    private static final String MM_BASKET_ID = "OrderID";
    private static final String MM_ORDER_STATUS = "orderStatus";
    private static final String MM_PAYMENT_TYPE = "paymentType";
    private static final String MM_ITEM_QUANTITY = "quantity";
    private static final String SERVICE_CHANNEL_ID = "serviceChannelId";
    private static final String DISTRIBUTION_TYPE = "distributionType";
    private static final String FUL_FILLMENT_DATE_TIME = "fulfillmentDateTime";
    private static final String CUSTOMER_ID = "customerId";
    private static final String RECIPIENT = "recipient";
    private static final String PRODUCT_ID = "productid";
    private static final String QUANTITY = "quantity";
    private static final String SPECIAL_INSTRUCTIONS = "specialinstructions";
    public static final String ITEM_CALORIES = "itemcalories";
    public static final String ITEM_PRICE = "itemprice";
    public static final String ITEM_MIN_QUANTITY = "itemminquantity";
    public static final String ITEM_MAX_QUANTITY = "itemmaxquantity";
    public static final String COMBO_BASE_PRICE = "combo_base_price";
    private static final String CHOICES = "choices";
    private static final String OPTIONS = "options";
    private static final String SELECTED_ITEM = "SelectedItem";
    private static final String NUMBER_OF_GUEST = "numberOfGuests";
    public static final String FRONT_END_DESCRIPTION = "front_end_description";
    public static final String MAXIMUM_PRICE = "maximum_price";
    private static final String CHOICE_CUSTOM_FIELDS = "choicecustomfields";
    private static final String VENDOR_ID = "vendorid";
    /**
     * Filled from the "front_end_description" extra in functionality and read by
     * updateModifiersDetails, which shows it as HTML when it is not empty.
     */
    public static String frontEndDescription = "";
    public static final String SELECTED_PRODUCT_ID = "selected_product_id";
    public static final String DEFAULT_SIZE = "size";
    // CATERING IDS
    public static final String CATERING_ITEM = "catering_item";
    public static final String COMBO_ITEM = "comboItem";
    public static final String COMBO_BASKET = "ComboBasket";
    public static final String PRODUCTS = "products";
    /**
     * Resource limits read in setInitializeViews. minQuantityValue is also the step used by the
     * plus and minus buttons, so with a resource value of 1 the count moves by one per press;
     * quantityValue holds the count parsed from the text before a press.
     */
    int minQuantityValue;
    int maxQuantityValue;
    int quantityValue;
    /**
     * Message codes for uiHandler; CHECKED and UN_CHECKED are only compared against arg1 of a
     * SELECTED_SIZE_ITEM message.
     */
    public static final int COPY_COMPLETED = 0x101;
    public static final int FILTER_COMPLETED = 0x102;
    public static final int INIT_COMPLETED = 0x103;
    public static final int SELECTED_SIZE_ITEM = 0x104;
    public static final int CHECKED = 0x105;
    public static final int UN_CHECKED = 0x106;
    public static final int OPTION_CONDITIONS_COMPLETED = 0x107;
    public static final int UNKNOWN = -1;

    TextView headerTitleTextView;
    private String itemCalories, itemPrice;
    String itemHint = "", maximumPrice = "";
    private Restaurant restaurant;
    /**
     * Static like itemHintTextView; the header views among them are looked up from headerView,
     * which is inflated here and added to the list in functionality.
     */
    public static TextView slideMenuTitleTextView, descriptionTextView, useDescription, itemPriceTextView;
    TextView quantityValueTextView, quantityTitleTextView,
            recipientNameLabelTV, specialInstructionLabelTV, specialInstructionTitleTextView, priceAndCaloriesTextView;
    private TextView alocoholContentAlertTextView;
    Button addItemButtonTextView, buyNowButtonTextView, comboAddItemButtonTextView, updateButtonTextView;
    private Button addToOrderButton, orderNowButton;
    EditText recipientNameEditText, specialInstructionEditText;
    LinearLayout quantityLayout, detailLayout, quantityTitleLayout, descriptionlayout, layoutOrderProgressBar,
            optionCreditLayout;
    ImageView slideMenuHomeImageView, slideMenuImageView, menuImageView, plusButtonImageView, minusButtonImageView;
    RelativeLayout slideMenuLayout;
    TextView optionCreditText;
    private ImageLoader imageLoader;
    /**
     * Maximum length for special instructions from the restaurant; functionality replaces 0 with
     * 255 before limiting the EditText.
     */
    long specialInsMaxLenght;
    ExpandableListView itemQuantityRecyclerView;
    LinearLayout menuImageBackgroundLinearLayout;
    String baseImageUrl = "";
    BasketProduct product;
    /**
     * isEditFlow comes from the "ComboFlow" extra and selects the edit credit path and
     * castComboEditViews; isShowBasketScreen decides whether a successful add opens the basket or
     * returns to the menu.
     */
    private boolean isFromMayWesuggest, isShowBasketScreen, isEditFlow;
    /**
     * Static, so their values outlive this instance; setInitializeViews sets both edit flags from
     * extras and onCreate resets isModifierItemSelected to false on every launch.
     */
    public static boolean isEditItem, isEditItemOlo, isModifierItemSelected, iseditItemQuantityUpdated;
    /**
     * Per-option credit and shared credit for all options of this combo slot, taken from extras
     * or, in the edit and already-added paths, from the cached menu JSON. allOptionCredit is
     * reduced by the amount already spent before it is handed to the adapter.
     */
    double optionCredit, allOptionCredit;
    CateringModifiersSelectionListAdapter cateringModifiersSelectionListAdapter;
    CateringModifiersExtrasAdapter cateringModifiersExtrasAdapter;
    private LinearLayout mayWeSuggestFlowLayout;
    private LinearLayout bottomLayout;
    ODComboAddItemAdapter addItemQuantityAdapter;

    private View headerView;

    private View footerView;

    private ProgressDialog mProgressDialog;
    Dialog gifDialog;
    /**
     * Each if/else chain in setInitializeViews sets at most one of the three credit flags: both
     * credits positive gives allCreditAvailable, only optionCredit gives optionCreditAvailable,
     * only allOptionCredit gives allOptionCreditAvailable.
     */
    boolean isgifavailable;
    boolean allOptionCreditAvailable;
    boolean allCreditAvailable;
    boolean optionCreditAvailable;
    private long productMinQuantity, productMaxQuantity, productBasketId;
    private String categoryGroupName;
    private String backgroundImageURl;
    private Store store;
    LinearLayout addButtonLayout;
    GroupItems groupItems;
    private GroupItems oldGroupItems;
    private GroupItems oldGroupItemsQuantity;
    boolean newDesignEnabled;
    private static final float LETTER_SPACING = 1.2F;

    /**
     * Set in onPause and cleared in onResume; createProgressDialog does not show a dialog while it
     * is true, so no dialog is shown on a stopped screen.
     */
    private boolean isScreenMinimized = false;

    /**
     * Keeps a second tap from sending a duplicate add or edit request; onResponse and onError
     * clear it for the add and edit tags, and for a failed basket creation.
     */
    private boolean isAddItemServiceRunning = false;
    private boolean isOlOProviderEnabled = false, isMMProviderEnabled = false;
    ComboItem comboItem;
    String comboItemId = "";
    long comboGroupPosition;
    long comboChildPosition;
    BasketProduct selectedEditOlOProduct;
    private Gson gson = new Gson();
    String cateringItemRequest = "";
    JSONObject cateringAddItemObject = new JSONObject();
    com.jalvivio.client.android.app.orderahead.helper.PreferencesManager myPref;
    private boolean isOrderNowClickedInMayWeSuggestFlow = false;

    private AddOdOrderItems odOrderItems;
    private boolean isItemAdded;
    private long oloEditProductId;
    private BasketProduct basketProductOD;
    private boolean isToCalculatePrice = false;
    boolean isItemNameEnabled;
    boolean isSpecialInsEnabled;
    boolean isCaloriesEnabled;
    private CompositeDisposable compositeDisposable = null;
    private boolean isOpenDiningEnabled = false;
    private ArrayList<OptionGroup> odOptionList;
    private ArrayList<OptionGroup> optionList;
    boolean alreadyAddItem;
    private boolean isAlcoholContentIteminOD = false;
    /**
     * Static list of group descriptions that updateAdapterUI marked selected; it is recreated
     * empty in setInitializeViews.
     */
    public static ArrayList<String> odOptionSelectedList;
    private Handler uiHandler;
    /**
     * Index of the catering item the user picked in CateringModifiersExtrasActivity;
     * findSelectionGroupValue sends the itemId and quantity only for the item at this index.
     */
    public static int modifiersSelectionPosition;
    public static int modifiersSelectionOldPosition;
    private String openHours;
    /**
     * Starting value for the price sums in calculateQuantity and calculateDefaultQuantity, and the
     * lower price shown by updateModifiersDetails.
     */
    double itemPricee;
    /**
     * From the "combo_base_price" extra; when it is 0.0 the combo add path takes the chosen size's
     * price instead, and the stored item price adds the combo upcharge.
     */
    private double basePrice;
    /**
     * Last unit price worked out by the listener; calculateCost multiplies it by the new quantity
     * when the plus or minus button is pressed.
     */
    double latestPrice;
    /**
     * Cost of options already picked for this slot, summed in setInitializeViews (totalPrice for
     * the edit path, totalAlreadyAddItemPrice for the already-added path) and subtracted from
     * allOptionCredit.
     */
    double totalPrice = 0.0;
    double totalAlreadyAddItemPrice = 0.0;
    /**
     * Filtered option groups per size name, plus one entry under "size"; filled from
     * FILTER_COMPLETED messages and read when INIT_COMPLETED or SELECTED_SIZE_ITEM arrives.
     */
    private ConcurrentHashMap<String, List<OptionGroup>> sizesOptionMap;
    /**
     * Created in storeSizesOptionGroupData with one count per size entry; each FILTER_COMPLETED
     * message counts it down once.
     */
    private CountDownLatch countDownLatch;
    /**
     * editFlowOptions holds the first group's options from the saved selection in the edit flow;
     * options is that list narrowed to the sizes the combo slot allows.
     */
    List<Option> options = new ArrayList<>();
    List<Option> editFlowOptions = new ArrayList<>();
    private List<OptionGroup> optionConditionsItemList;
    /**
     * Scratch list for getSelectedOptionIds; cleared at the start of each call, so the result
     * reflects only the last call.
     */
    private List<String> selectedIds;
    private List<Choice> choices;
    private boolean isOloEnabled = false;
    /**
     * The last single and batch OLO add requests, kept so createBasketResponse can resend them
     * once a new basket exists; addProductToBasket nulls the batch one so the single one is
     * chosen.
     */
    JSONObject jsonObjectOLO;
    private JSONObject batchJsonObjectOLO;
    private boolean isComboItem = false;
    private boolean isCategoryGroup = false;
    /**
     * Index into the "items" array of the stored catering request that is overwritten, instead of
     * appended to, when an item is edited.
     */
    private int itemNumberToDelete;
    boolean isAddMoreClicked;
    long optionQuantity;
    CreateBasket basket;
    ApiService apiService;
    int width;
    int height;
    private List<OptionGroup> updatedOptionList;
    String GroupOptionJSON = null;
    private String strOptionLevelName = "";
    /**
     * Names the request to run after an authorization grant succeeds; onResponse compares it when
     * the "get_auth_grant_tag" response arrives.
     */
    private String CURRENT_API_CALL = "";
    /**
     * Lets a failed grant be retried once through a guest token; cleared on a grant success and
     * when the retry also fails.
     */
    private boolean grantRetried;

    /**
     * Keeps the price label in step with selections. Each callback multiplies a unit price by the
     * quantity text, using 1 when the text is not an integer, and leaves the label untouched when
     * the computed price is zero or below.
     */
    private ODComboAddItemAdapter.OnItemSelectedListener onItemSelectedListener = new ODComboAddItemAdapter.OnItemSelectedListener() {
        @Override
        public void onItemsChanged() {
            // calculateQuantity returns itemPricee unchanged unless both isOloEnabled and
            // isToCalculatePrice are set.
            double price = calculateQuantity();
            if (price > 0.0) {
                latestPrice = price;
                int quantity = 1;
                try {
                    quantity = Integer.parseInt(quantityValueTextView.getText().toString());
                } catch (NumberFormatException e) {
                    // keep the default quantity of 1
                }
                displayOLOPriceAndCalories(price * quantity);
            }
        }

        @Override
        public void onSingleItemChanged(Option option, boolean isRemoved) {
            // Adjusts the running price by one option's cost instead of summing everything again;
            // for example latestPrice 8.00 with a 1.50 option removed gives 6.50, and a quantity
            // of 2 shows 13.00. Options costing zero or less change nothing.
            if (isOloEnabled && isToCalculatePrice && option != null) {
                double cost = option.getCost();
                if (cost > 0.0) {
                    latestPrice += isRemoved ? -cost : cost;
                    int quantity = 1;
                    try {
                        quantity = Integer.parseInt(quantityValueTextView.getText().toString());
                    } catch (NumberFormatException e) {
                        // keep the default quantity of 1
                    }
                    displayOLOPriceAndCalories(latestPrice * quantity);
                }
            }
        }

        @Override
        public void onInitialDefault() {
            // Prices only the default options, which is what applies before the user has touched
            // any group.
            double price = calculateDefaultQuantity();
            if (price > 0.0) {
                latestPrice = price;
                int quantity = 1;
                try {
                    quantity = Integer.parseInt(quantityValueTextView.getText().toString());
                } catch (NumberFormatException e) {
                    // keep the default quantity of 1
                }
                displayOLOPriceAndCalories(price * quantity);
            }
        }
    };

    // updates the remaining combo credit text from local broadcasts
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The BOOLEAN_VALUE extra must be present, since its value is compared directly; it
            // chooses whether the shared credit alone or the shared plus per-option credit is
            // shown.
            if (intent.getStringExtra(BOOLEAN_VALUE).equalsIgnoreCase(ALL_OPTION_CREDIT_BOOLEAN)) {
                double value = intent.getDoubleExtra(VALUE, 0.0);
                if (value > 0.0) {
                    // A positive remaining shared credit is shown with the remaining text; zero or
                    // less shows the used-up text instead.
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.valueOf(value))
                            + " " + getResources()
                            .getString(com.jalvivio.client.android.app.orderahead.R.string.combo_credit_remaining));
                } else {
                    optionCreditText.setText(getResources()
                            .getString(com.jalvivio.client.android.app.orderahead.R.string.combo_credit_used));
                }
            } else if (intent.getStringExtra(BOOLEAN_VALUE).equalsIgnoreCase(ALL_CREDIT_BOOLEAN)) {
                // For combos with both credits, the remaining amount is the shared credit left
                // plus the per-option credit; for example 2.00 left and 1.50 per option shows 3.50
                // remaining. When no shared credit is left, only the per-option credit is shown.
                double value = intent.getDoubleExtra(VALUE, 0.0);
                double optionCreditValue = intent.getDoubleExtra(OPTION_CREDIT_VALUE, 0.0);
                if (value > 0.0) {
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.valueOf(value
                            + optionCreditValue)) + " " + getResources()
                            .getString(com.jalvivio.client.android.app.orderahead.R.string.combo_credit_remaining));
                } else {
                    double remainingOptionCredit = intent.getDoubleExtra(OPTION_CREDIT_VALUE, 0.0);
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(Double.valueOf(remainingOptionCredit))
                            + " " + getResources()
                            .getString(com.jalvivio.client.android.app.orderahead.R.string.combo_credit_remaining));
                }
            }
        }
    };

    // sizes the list to the summed height of its children so it can sit inside a scrolling parent
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View itemView = null;
        // Passes the previous row back as the convertView, so the adapter can reuse one row view
        // while every position is measured.
        for (int position = 0; position < adapter.getCount(); position++) {
            itemView = adapter.getView(position, itemView, listView);
            if (position == 0) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(widthMeasureSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            itemView.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // Adds one divider between each pair of rows: n rows have n - 1 dividers, so four rows of
        // 50 pixels with a divider of 2 give 200 + 6 = 206.
        layoutParams.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Shows the gif dialog when the new design and a gif are both available, otherwise a progress
     * dialog that cannot be cancelled by back or outside touches. Nothing is shown while the
     * activity is finishing or paused, though the progress dialog is still created and stored so
     * dismissProgressDialog can find it.
     */
    private void createProgressDialog() {
        if (newDesignEnabled && isgifavailable) {
            if (gifDialog != null && !isFinishing() && !isScreenMinimized) {
                gifDialog.show();
            }
        } else {
            try {
                // A new progress dialog is created on every call. Any dialog still showing is
                // dismissed first, so the replaced reference never leaves one on screen.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = Utils.showProgressDialog(this,
                        com.jalvivio.client.android.app.orderahead.R.string.loading_title_label,
                        com.jalvivio.client.android.app.orderahead.R.string.loading_text_label);
                mProgressDialog.setCancelable(false);
                mProgressDialog.setCanceledOnTouchOutside(false);
                if (!isFinishing() && !isScreenMinimized) {
                    mProgressDialog.show();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same test as createProgressDialog to pick which dialog to close, and does nothing
     * once the activity is finishing. The progress dialog reference is dropped only after it has
     * been dismissed.
     */
    private void dismissProgressDialog() {
        if (!isFinishing()) {
            if (newDesignEnabled && isgifavailable) {
                if (gifDialog != null && gifDialog.isShowing()) {
                    gifDialog.dismiss();
                }
            } else {
                try {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The order of the calls matters: views must exist before setDynamicValues sizes them,
     * listeners are attached after that, and functionality runs last because it binds
     * addItemQuantityAdapter, which setInitializeViews creates.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        isScreenMinimized = false;
        setContentView(com.jalvivio.client.android.app.orderahead.R.layout.activity_add_item_quantity);
        // Credit updates broadcast locally under the "custom-message" action reach
        // broadcastReceiver, which rewrites the credit banner.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("custom-message"));
        myPref = new com.jalvivio.client.android.app.orderahead.helper.PreferencesManager(this);
        // Screen width and height drive the proportional sizes in setDynamicValues and are passed
        // on to the adapter.
        width = getWidth();
        height = getHeight();
        Utils.clearSelectedGiftCardAmount();
        Utils.clearGiftCardDetails();
        // ApiService reports results back to this activity's onResponse and onError; the class's
        // simple name is passed along with it.
        apiService = new ApiService(this, this, getClass().getSimpleName());
        // These resource flags choose the request path in onClick: isOloEnabled for the OLO batch
        // add, the open dining flag for the open dining order, and the MM flag for the catering
        // basket.
        isOloEnabled = getResources()
                .getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.order_takeout_navigation_drawer_enable);
        isOlOProviderEnabled = getResources()
                .getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_native_olo_enabled);
        isMMProviderEnabled = getResources()
                .getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_monkey_media_enabled);
        isgifavailable = AppUtil.isGifAvaialble(this);
        newDesignEnabled = getResources()
                .getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_design1_enabled);
        isOpenDiningEnabled = getResources()
                .getBoolean(com.jalvivio.client.android.app.orderahead.R.bool.is_open_dining_enabled);
        // Built once up front so createProgressDialog can show it without creating a new dialog
        // each time.
        gifDialog = AppUtil.showValidSelectionDialog(this);
        // Reset because the static field may still hold a value from an earlier instance of this
        // screen.
        isModifierItemSelected = false;
        setInitializeViews();
        setDynamicValues();
        setOnClickListeners();
        changeFontType();
        updatedMenuVisibility();
        functionality();
    }

    /**
     * Finds the views, reads restaurant settings and launch extras, works out the combo credit
     * banner along one of three paths (edit, already added, fresh), creates addItemQuantityAdapter
     * with the resulting credit values, and sets which buttons are visible for the provider and
     * the flow.
     */
    private void setInitializeViews() {

        imageLoader = RequestManager.getInstance(this).getImageLoader();

        // optionList is handed to the adapter's constructor below; later code clears and refills
        // this same list and then asks the adapter to refresh.
        optionList = new ArrayList<OptionGroup>();
        updatedOptionList = new ArrayList<OptionGroup>();
        odOptionList = new ArrayList<OptionGroup>();
        odOptionSelectedList = new ArrayList<>();
        optionConditionsItemList = new ArrayList<OptionGroup>();
        selectedIds = new ArrayList<>();

        slideMenuLayout = (RelativeLayout) findViewById(R.id.slideMenuLayout);
        slideMenuImageView = (ImageView) findViewById(R.id.slideMenuImageView);
        slideMenuTitleTextView = (TextView) findViewById(R.id.slideMenuTitleTextView);
        slideMenuHomeImageView = (ImageView) findViewById(R.id.slideMenuHomeImageView);
        alocoholContentAlertTextView = (TextView) findViewById(R.id.alocoholContentAlertTextView);

        // Inflated without a parent; functionality adds them as the list's header and footer, and
        // many header views are looked up from them here.
        headerView = LayoutInflater.from(this).inflate(R.layout.add_item_header, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.add_item_footer, null);

        detailLayout = (LinearLayout) headerView.findViewById(R.id.detailLayout);

        descriptionlayout = (LinearLayout) headerView.findViewById(R.id.descriptionlayout);
        menuImageView = (ImageView) headerView.findViewById(R.id.menuImageView);
        menuImageBackgroundLinearLayout = (LinearLayout) headerView.findViewById(R.id.menuImageBackgroundLinearLayout);
        descriptionTextView = (TextView) headerView.findViewById(R.id.descriptionTextView);
        useDescription = (TextView) headerView.findViewById(R.id.useDescription);
        priceAndCaloriesTextView = (TextView) headerView.findViewById(R.id.priceAndCaloriesTextView);

        quantityLayout = (LinearLayout) headerView.findViewById(R.id.quantityLayout);
        quantityTitleLayout = (LinearLayout) headerView.findViewById(R.id.quantityTitleLayout);
        quantityTitleTextView = (TextView) headerView.findViewById(R.id.quantityTitleTextView);
        minusButtonImageView = (ImageView) headerView.findViewById(R.id.minusButtonImageView);
        quantityValueTextView = (TextView) headerView.findViewById(R.id.quantityValueTextView);
        // Focusable so accessibility focus can land on the quantity text and read the chosen
        // count.
        quantityValueTextView.setFocusable(true);
        quantityValueTextView.setFocusableInTouchMode(true);
        plusButtonImageView = (ImageView) headerView.findViewById(R.id.plusButtonImageView);
        headerTitleTextView = (TextView) footerView.findViewById(R.id.headerTitleTextView);

        itemQuantityRecyclerView = (ExpandableListView) findViewById(R.id.itemQuantityRecyclerView);

        recipientNameEditText = (EditText) footerView.findViewById(R.id.recipientNameEditText);
        specialInstructionTitleTextView = (TextView) footerView.findViewById(R.id.specialInstructionTitleTextView);
        specialInstructionEditText = (EditText) footerView.findViewById(R.id.specialInstructionEditText);

        addItemButtonTextView = (Button) findViewById(R.id.addItemButtonTextView);
        buyNowButtonTextView = (Button) findViewById(R.id.buyNowButtonTextView);
        recipientNameLabelTV = (TextView) findViewById(R.id.recipientNameLabelTV);
        specialInstructionLabelTV = (TextView) findViewById(R.id.specialInstructionLabelTV);
        recipientNameLabelTV = (TextView) findViewById(R.id.recipientNameLabelTV);

        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        addButtonLayout = (LinearLayout) findViewById(R.id.addButtonLayout);
        updateButtonTextView = (Button) findViewById(R.id.updateButtonTextView);
        comboAddItemButtonTextView = (Button) findViewById(R.id.comboAddItemButtonTextView);
        mayWeSuggestFlowLayout = (LinearLayout) findViewById(R.id.mayWeSuggestFlowLayout);
        addToOrderButton = (Button) findViewById(R.id.addToOrderButton);
        orderNowButton = (Button) findViewById(R.id.orderNowButton);
        optionCreditLayout = findViewById(R.id.optionCreditLayout);
        optionCreditText = findViewById(R.id.optionCreditText);

        itemPriceTextView = headerView.findViewById(R.id.itemPriceTextView);
        itemHintTextView = headerView.findViewById(R.id.itemHintTextView);

        layoutOrderProgressBar = findViewById(R.id.layoutOrderProgressBar);

        // When the restaurant is null, nameHint stays null, specialInsMaxLenght stays 0 and the
        // three feature flags stay false.
        restaurant = getRestaurantObject();
        if (restaurant != null) {
            nameHint = restaurant.getProductRecipientNameLabel();

            // Fall back to the default hint when the restaurant gives no label
            if (TextUtils.isEmpty(nameHint)) {
                nameHint = getString(R.string.add_item_recipient_name_hint_text);
            }
            specialInsMaxLenght = restaurant.getSpecialInstructionsMaxLength();

            // The restaurant's Boolean wrappers may be null; null counts as off.
            isCaloriesEnabled = restaurant.getShowCalories() != null ? restaurant.getShowCalories() : false;
            isItemNameEnabled = restaurant.getSupportsProductRecipientNames() != null ? restaurant.getSupportsProductRecipientNames() : false;
            isSpecialInsEnabled = restaurant.getSupportsSpecialInstructions() != null ? restaurant.getSupportsSpecialInstructions() : false;
        }

        if (getIntent() != null) {
            isEditItem = getIntent().getBooleanExtra("isEditItem", false);
            isEditItemOlo = getIntent().getBooleanExtra("isEditItemOlo", false);
            itemNumberToDelete = getIntent().getIntExtra("itemPositiontoDelete", 0);
            isFromMayWesuggest = getIntent().getBooleanExtra("isFromMayWesuggest", false);
            productMinQuantity = getIntent().getLongExtra("itemminquantity", 0);
            productMaxQuantity = getIntent().getLongExtra("itemmaxquantity", 0);
            productBasketId = getIntent().getLongExtra("product_basket_id", 0);
            oloEditProductId = getIntent().getLongExtra("selected_product_id", 0);
            selectedEditOlOProduct = (BasketProduct) getIntent().getExtras().getSerializable("olo_selected_edit_product");
            basketProductOD = (BasketProduct) getIntent().getSerializableExtra("Basket_Item");
            isCategoryGroup = getIntent().getBooleanExtra("fromCategoryGroup", false);
            categoryGroupName = getIntent().getStringExtra("categoryGroupName");
            // The "combo_enable" extra makes isComboItem true, which hides the regular add buttons
            // at the end of this method and shows the combo add or update button.
            isComboItem = getIntent().getBooleanExtra("combo_enable", false);
            comboItemId = getIntent().getStringExtra("comboItemId");
            comboGroupPosition = getIntent().getLongExtra("comboGroupPosition", 0);
            comboChildPosition = getIntent().getLongExtra("comboChildPosition", 0);
            optionQuantity = getIntent().getLongExtra("optionQuantity", 0);
            optionCredit = getIntent().getDoubleExtra("optionCredit", 0.0);
            allOptionCredit = getIntent().getDoubleExtra("allOptionCredit", 0.0);
            // "ComboFlow" marks an item already in the basket being edited; it picks the edit
            // credit path below and makes functionality call castComboEditViews.
            isEditFlow = getIntent().getBooleanExtra("ComboFlow", false);
            baseImageUrl = getIntent().getStringExtra("BackgroundImageUrl");
            menuName = getIntent().getStringExtra("MenuName");
            menuDescription = getIntent().getStringExtra("MenuDescription");
            itemPrice = getIntent().getStringExtra("itemprice");
            basketProductOD = (BasketProduct) getIntent().getSerializableExtra("Basket_Item");
            basket = (CreateBasket) getIntent().getSerializableExtra("ComboBasket");
            isEditItem = getIntent().getBooleanExtra("isEditItem", false);
            comboItem = (ComboItem) getIntent().getSerializableExtra("comboItem");
            basePrice = getIntent().getDoubleExtra("combo_base_price", 0.0);
        }

        // Outside the edit flow, a loaded menu response switches on the already-added path, which
        // prices selections already saved for this combo slot.
        if (!isEditFlow) {
            if (Utils.menuLocalResponse != null && Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                alreadyAddItem = true;
            }
        }
        if (isEditFlow) {
            alreadyAddItem = false;

            // getComboItemID maps basketProductOD's combo id through the basket's combo details to
            // the menu item id of the combo, or "" when a link is missing.
            String comboItemid = getComboItemID();

            // Starts empty so that a miss leaves the credit values alone: optJSONArray on an empty
            // object returns null and the slot loop is skipped.
            JSONObject comboItemObj = new JSONObject();
            if (Utils.menuLocalResponse != null && Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                if (!TextUtils.isEmpty(Utils.menuLocalResponse.getOpenDiningMenuItems())) {
                    try {
                        JSONObject menuObj = new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems());

                        JSONArray jsonArray = menuObj.optJSONArray("menu");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                JSONArray itemarray = jsonObject.optJSONArray("items");

                                if (itemarray != null && itemarray.length() > 0) {
                                    for (int j = 0; j < itemarray.length(); j++) {

                                        JSONObject itemObjearray = itemarray.optJSONObject(j);
                                        // The break leaves only the items loop; the loop over
                                        // categories keeps running, so a later category holding
                                        // the same id would replace the match.
                                        if (comboItemid.equals(itemObjearray.optString("id"))) {
                                            comboItemObj = itemObjearray;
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

            // Each item slot lists candidate items with their credits; the entry whose "item"
            // equals comboItemId supplies opt_qty, opt_credit and all_opt_credit. optDouble
            // returns NaN for a missing key, and NaN > 0 is false, so a missing credit counts as
            // no credit below.
            JSONArray itemarray = comboItemObj.optJSONArray("item_slots");
            if (itemarray != null && itemarray.length() > 0) {
                for (int i = 0; i < itemarray.length(); i++) {
                    JSONObject jsonObject = itemarray.optJSONObject(i);
                    JSONArray itemarray1 = jsonObject.optJSONArray("items");

                    if (itemarray1 != null && itemarray1.length() > 0) {
                        for (int j = 0; j < itemarray1.length(); j++) {

                            JSONObject itemObjearray = itemarray1.optJSONObject(j);
                            if (itemObjearray.optString("item").equals(comboItemId)) {
                                optionQuantity = itemObjearray.optLong("opt_qty");
                                optionCredit = itemObjearray.optDouble("opt_credit");
                                allOptionCredit = itemObjearray.optDouble("all_opt_credit");
                                break;
                            }
                        }

                    }
                }
            }
            // Prices the options stored in the "creditBasketResponse" preference for the basket
            // line being edited; the line is the one whose menuitem matches and whose index equals
            // BasketActivity.isCreditEditPosition.
            try {
                if (myPref.getStringValue("creditBasketResponse") != null) {

                    JSONObject jsonBasketObj = new JSONObject(myPref.getStringValue("creditBasketResponse"));
                    JSONArray array = jsonBasketObj.optJSONArray("items");
                    JSONArray optionItemArray = null;
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject menuItemJsonObj = array.optJSONObject(i);
                            if (menuItemJsonObj.optString("menuitem").equals(comboItemId)) {
                                if (BasketActivity.isCreditEditPosition == i) {
                                    optionItemArray = menuItemJsonObj.optJSONArray("options");
                                    break;
                                }
                            }
                        }
                    }

                    if (optionItemArray != null && optionItemArray.length() > 0) {
                        for (int i = 0; i < optionItemArray.length(); i++) {
                            JSONObject optionJsonObj = optionItemArray.optJSONObject(i);
                            // Each option counts base_price once, a level of "double" counts it
                            // twice, and without a level a quantity above 1 counts it that many
                            // times; for example base 0.75 and quantity 3 adds 0.75 + (2.25 -
                            // 0.75) = 2.25. A missing base_price throws JSONException, which skips
                            // the rest of the sum.
                            totalPrice = totalPrice + optionJsonObj.getDouble("base_price");
                            if (optionJsonObj.has("level")) {
                                if (optionJsonObj.optString("level") != null && optionJsonObj.optString("level").equalsIgnoreCase("double")) {
                                    totalPrice = totalPrice + optionJsonObj.getDouble("base_price");
                                }
                            } else {
                                if (optionJsonObj.has("quantity") && (optionJsonObj.optLong("quantity") != 0 && optionJsonObj.optLong("quantity") != 1)) {
                                    totalPrice = totalPrice + (optionJsonObj.getDouble("base_price") * optionJsonObj.optLong("quantity")) - optionJsonObj.getDouble("base_price");
                                }
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Classifies the credits once they are known, so the banner below matches the credits
            // read from the menu rather than those from the extras.
            if (optionCredit > 0 && allOptionCredit > 0) {
                allCreditAvailable = true;
            } else if (optionCredit > 0) {
                optionCreditAvailable = true;
            } else if (allOptionCredit > 0) {
                allOptionCreditAvailable = true;
            }

            if (optionCreditAvailable) {
                optionCreditLayout.setVisibility(View.VISIBLE);
                optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(optionCredit) + " " + getResources().getString(R.string.combo_credit_remaining));
            } else if (allOptionCreditAvailable) {
                optionCreditLayout.setVisibility(View.VISIBLE);
                // Remaining shared credit is allOptionCredit minus what the stored options cost;
                // for example 5.00 - 3.25 shows 1.75 remaining, while a negative result shows the
                // used-up text.
                double totalApliedItemPrice = allOptionCredit - totalPrice;
                if (totalApliedItemPrice >= 0) {
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(totalApliedItemPrice) + " " + getResources().getString(R.string.combo_credit_remaining));
                } else {
                    optionCreditText.setText(getResources().getString(R.string.combo_credit_used));
                }
            } else if (allCreditAvailable) {
                optionCreditLayout.setVisibility(View.VISIBLE);
                double totalApliedItemPrice = allOptionCredit - totalPrice;
                // With both credits the per-option credit is always shown, plus any shared credit
                // left; for example 1.00 + (5.00 - 3.25) shows 2.75. A result of exactly zero
                // takes the else branch, which shows the per-option credit alone, the same amount.
                if (totalApliedItemPrice > 0) {
                    double amountRemaining = optionCredit + totalApliedItemPrice;
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(amountRemaining) + " " + getResources().getString(R.string.combo_credit_remaining));
                } else {
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(optionCredit) + " " + getResources().getString(R.string.combo_credit_remaining));
                }
            } else {
                optionCreditLayout.setVisibility(View.GONE);
            }
        }else if (alreadyAddItem){
            String comboItemid = getComboItemID();

            JSONObject comboItemObj = new JSONObject();
            if (Utils.menuLocalResponse != null && Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {

                if (!TextUtils.isEmpty(Utils.menuLocalResponse.getOpenDiningMenuItems())) {
                    try {
                        JSONObject menuObj = new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems());

                        JSONArray jsonArray = menuObj.optJSONArray("menu");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                JSONArray itemarray = jsonObject.optJSONArray("items");

                                if (itemarray != null && itemarray.length() > 0) {
                                    for (int j = 0; j < itemarray.length(); j++) {

                                        JSONObject itemObjearray = itemarray.optJSONObject(j);
                                        if (comboItemid.equals(itemObjearray.optString("id"))) {
                                            comboItemObj = itemObjearray;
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

            JSONArray itemarray = comboItemObj.optJSONArray("item_slots");
            if (itemarray != null && itemarray.length() > 0) {
                for (int i = 0; i < itemarray.length(); i++) {
                    JSONObject jsonObject = itemarray.optJSONObject(i);
                    JSONArray itemarray1 = jsonObject.optJSONArray("items");

                    if (itemarray1 != null && itemarray1.length() > 0) {
                        for (int j = 0; j < itemarray1.length(); j++) {

                            JSONObject itemObjearray = itemarray1.optJSONObject(j);
                            if (itemObjearray.optString("item").equals(comboItemId)) {
                                optionQuantity = itemObjearray.optLong("opt_qty");
                                optionCredit = itemObjearray.optDouble("opt_credit");
                                allOptionCredit = itemObjearray.optDouble("all_opt_credit");
                                break;
                            }
                        }

                    }
                }
            }

            // Finds the picks already saved for this group and child position in the combo
            // screen's static list; with none, the spent amount stays 0.
            boolean isAlreadyComboSelected = false;
            List<ComboSelectedOptions.ComboOptionValue> selectedOptionsList = new ArrayList<>();
            for (ComboSelectedOptions comboSelectedOptions : ComboAddItemQuantityActivity.comboSelectedOptionsList) {
                if (comboSelectedOptions.getGroupPosition() == comboGroupPosition
                        && comboSelectedOptions.getChildPosition() == comboChildPosition) {
                    selectedOptionsList = comboSelectedOptions.getSelectedOptions();
                    isAlreadyComboSelected = true;
                    break;
                }
            }

            if (isAlreadyComboSelected) {
                if (selectedOptionsList != null && selectedOptionsList.size() > 0) {
                    for (int j = 0; j < selectedOptionsList.size(); j++) {
                        // Same pricing rules as the edit path, applied to saved ComboOptionValue
                        // entries: a "double" doubling value counts the price twice, and a
                        // quantityEnabled value above 1 counts it that many times; for example
                        // price 0.50 with value "4" adds 0.50 + (2.00 - 0.50) = 2.00.
                        totalAlreadyAddItemPrice = totalAlreadyAddItemPrice + selectedOptionsList.get(j).getOptionPrice();
                        if (selectedOptionsList.get(j).getPizzaDoublingValue() != null && !selectedOptionsList.get(j).getPizzaDoublingValue().equalsIgnoreCase("")) {
                            if (selectedOptionsList.get(j).getPizzaDoublingValue().equalsIgnoreCase("double")) {
                                totalAlreadyAddItemPrice = totalAlreadyAddItemPrice + selectedOptionsList.get(j).getOptionPrice();
                            }

                        } else {
                            if (selectedOptionsList.get(j).getCategoryType() != null && !selectedOptionsList.get(j).getCategoryType().equalsIgnoreCase("")) {
                                if (selectedOptionsList.get(j).getCategoryType().equalsIgnoreCase("quantityEnabled")) {
                                    if (selectedOptionsList.get(j).getOptionValue() != null && !selectedOptionsList.get(j).getOptionValue().equalsIgnoreCase("")
                                            && !selectedOptionsList.get(j).getOptionValue().equalsIgnoreCase("0") && !selectedOptionsList.get(j).getOptionValue().equalsIgnoreCase("1")) {
                                        double price = Double.parseDouble(selectedOptionsList.get(j).getOptionValue()) * selectedOptionsList.get(j).getOptionPrice();
                                        totalAlreadyAddItemPrice = totalAlreadyAddItemPrice + price - selectedOptionsList.get(j).getOptionPrice();
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (optionCredit > 0 && allOptionCredit > 0) {
                allCreditAvailable = true;
            } else if (optionCredit > 0) {
                optionCreditAvailable = true;
            } else if (allOptionCredit > 0) {
                allOptionCreditAvailable = true;
            }

            if (optionCreditAvailable) {
                optionCreditLayout.setVisibility(View.VISIBLE);
                optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(optionCredit) + " " + getResources().getString(R.string.combo_credit_remaining));
            } else if (allOptionCreditAvailable) {
                optionCreditLayout.setVisibility(View.VISIBLE);
                double totalApliedItemPrice = allOptionCredit - totalAlreadyAddItemPrice;
                if (totalApliedItemPrice >= 0) {
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(totalApliedItemPrice) + " " + getResources().getString(R.string.combo_credit_remaining));
                } else {
                    optionCreditText.setText(getResources().getString(R.string.combo_credit_used));
                }
            } else if (allCreditAvailable) {
                optionCreditLayout.setVisibility(View.VISIBLE);
                double totalApliedItemPrice = allOptionCredit - totalAlreadyAddItemPrice;
                if (totalApliedItemPrice > 0) {
                    double amountRemaining = optionCredit + totalApliedItemPrice;
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(amountRemaining) + " " + getResources().getString(R.string.combo_credit_remaining));
                } else {
                    optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(optionCredit) + " " + getResources().getString(R.string.combo_credit_remaining));
                }
            } else {
                optionCreditLayout.setVisibility(View.GONE);
            }

        }

        // The adapter receives the shared credit already reduced by what is spent, for example
        // 5.00 - 3.25 = 1.75, so it starts counting from what is left.
        if (isEditFlow) {
            allOptionCredit = allOptionCredit - totalPrice;
            addItemQuantityAdapter = new ODComboAddItemAdapter(this, optionList, isCaloriesEnabled,
                    isItemNameEnabled, isSpecialInsEnabled, width, height, optionCredit,
                    allOptionCredit, allOptionCreditAvailable, allCreditAvailable);
        } else if (alreadyAddItem) {
            allOptionCredit = allOptionCredit - totalAlreadyAddItemPrice;
            addItemQuantityAdapter = new ODComboAddItemAdapter(this, optionList, isCaloriesEnabled, isItemNameEnabled,
                    isSpecialInsEnabled, width, height, optionCredit, allOptionCredit, allOptionCreditAvailable,
                    allCreditAvailable);
            // Cleared once the adapter exists so the flag does not affect later code.
            alreadyAddItem = false;
        } else {
            // Fresh path: no spending is known yet, so the full credits are shown and passed to
            // the adapter unchanged.
            if (optionCredit > 0 && allOptionCredit > 0) {
                allCreditAvailable = true;
            } else if (optionCredit > 0) {
                optionCreditAvailable = true;
            } else if (allOptionCredit > 0) {
                allOptionCreditAvailable = true;
            }

            addItemQuantityAdapter = new ODComboAddItemAdapter(this, optionList, isCaloriesEnabled, isItemNameEnabled,
                    isSpecialInsEnabled, width, height, optionCredit, allOptionCredit, allOptionCreditAvailable,
                    allCreditAvailable);

            if (optionCreditAvailable) {
                optionCreditLayout.setVisibility(View.VISIBLE);
                optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(optionCredit) + " " + getResources().getString(R.string.combo_credit_remaining));
            } else if (allOptionCreditAvailable) {
                optionCreditLayout.setVisibility(View.VISIBLE);
                optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(allOptionCredit) + " " + getResources().getString(R.string.combo_credit_remaining));
            } else if (allCreditAvailable) {
                double amountRemaining = optionCredit + allOptionCredit;
                optionCreditLayout.setVisibility(View.VISIBLE);
                optionCreditText.setText(Utils.convertToTwoDecimalWithDollarSymbol(amountRemaining) + " " + getResources().getString(R.string.combo_credit_remaining));
            } else {
                optionCreditLayout.setVisibility(View.GONE);
            }
        }

        // The price listener is attached only when isOloEnabled; the other paths never recompute
        // prices from selections.
        if (isOloEnabled) {
            addItemQuantityAdapter.setOnItemSelectedListener(onItemSelectedListener);
        }

        minQuantityValue = getResources().getInteger(R.integer.minQuantityValue);
        maxQuantityValue = getResources().getInteger(R.integer.maxQuantityValue);

        // The store is restored from the JSON in the "Store" preference and stays null when none
        // was saved; it is passed on to the basket, menu and order screens.
        String str = myPref.getStringValue("Store");
        if (str != null) {
            store = gson.fromJson(str, Store.class);
        }

        // The may-we-suggest flow swaps the normal bottom bar for its own add-to-order and
        // order-now buttons.
        if (isFromMayWesuggest) {
            mayWeSuggestFlowLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            mayWeSuggestFlowLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }

        // With the MM provider, an edit shows only the update button; every other case shows the
        // add buttons.
        if (isMMProviderEnabled) {
            if (isEditItem) {
                addButtonLayout.setVisibility(View.GONE);
                updateButtonTextView.setVisibility(View.VISIBLE);
            } else {
                addButtonLayout.setVisibility(View.VISIBLE);
                updateButtonTextView.setVisibility(View.GONE);
            }
        } else {
            addButtonLayout.setVisibility(View.VISIBLE);
            updateButtonTextView.setVisibility(View.GONE);
        }

        AppUtil.setADALabelWithRoleAndHeading(slideMenuTitleTextView, "", "", true);

        // With open dining or native OLO, editing shows only the update button and a new item
        // shows add and buy now; this may override the MM choice above.
        if (isOpenDiningEnabled || isOlOProviderEnabled) {
            if (isEditItem || isEditItemOlo) {
                updateButtonTextView.setText(getResources().getString(R.string.edit_basket_update_button_label));
                updateButtonTextView.setVisibility(View.VISIBLE);
                buyNowButtonTextView.setVisibility(View.GONE);
                addItemButtonTextView.setVisibility(View.GONE);
                AppUtil.setADALabelWithRoleAndHeading(updateButtonTextView, getResources().getString(R.string.ada_combo_updatebasket_text) + getResources().getString(R.string.basket_text), "", false);
            } else {
                updateButtonTextView.setVisibility(View.GONE);
                buyNowButtonTextView.setVisibility(View.VISIBLE);
                addItemButtonTextView.setVisibility(View.VISIBLE);
                AppUtil.setADALabelWithRoleAndHeading(updateButtonTextView, getResources().getString(R.string.edit_basket_update_button_label), "", false);
            }
        } else {
            updateButtonTextView.setVisibility(View.GONE);
            buyNowButtonTextView.setVisibility(View.VISIBLE);
            addItemButtonTextView.setVisibility(View.VISIBLE);
        }

        // Combo items override the earlier choices: the detail block and the normal add buttons
        // are hidden, and the edit flow shows update while a new pick shows the combo add button.
        if (isComboItem) {
            detailLayout.setVisibility(View.GONE);
            buyNowButtonTextView.setVisibility(View.GONE);
            addItemButtonTextView.setVisibility(View.GONE);

            descriptionlayout.setVisibility(View.VISIBLE);

            if (isEditFlow) {
                updateButtonTextView.setVisibility(View.VISIBLE);
                comboAddItemButtonTextView.setVisibility(View.GONE);

                AppUtil.setADALabelWithRoleAndHeading(updateButtonTextView, getResources().getString(R.string.ada_combo_updatebasket_text) + getResources().getString(R.string.basket_text), "", false);
            } else {
                updateButtonTextView.setVisibility(View.GONE);
                comboAddItemButtonTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sizes views as fractions of getWidth and getHeight; for example on a height of 2000 pixels
     * the top bar gets (int)(2000 * 0.0899) = 179 and the add buttons (int)(2000 * 0.0821) = 164.
     * Each cast to LinearLayout.LayoutParams requires the view's parent in the layout to be a
     * LinearLayout.
     */
    private void setDynamicValues() {
        int topLayoutHeight = (int) (height * 0.0899);
        int backButtonMargin = (int) (width * 0.037);
        int backButtonHW = (int) (width * 0.0864);
        int menuImageHeight = (int) (height * 0.306);
        int quantityLayoutHeight = (int) (height * 0.074);
        int addButtonHeight = (int) (height * 0.0821);
        int headerTitleMargin = (int) (width * 0.037);
        int commonMargin = (int) (height * 0.018);
        int commonTopMargin = (int) (height * 0.012);
        int commonHorizontalMargin = (int) (width * 0.05);
        int quantityValueTopMargin = (int) (height * 0.016);
        int creditTextPadding = (int) (height * 0.01);


        LinearLayout.LayoutParams headerImageParam = (LinearLayout.LayoutParams) slideMenuLayout.getLayoutParams();
        headerImageParam.height = topLayoutHeight;
        slideMenuLayout.setLayoutParams(headerImageParam);

        LinearLayout.LayoutParams slideMenuHomeParam = (LinearLayout.LayoutParams) slideMenuHomeImageView.getLayoutParams();
        slideMenuHomeParam.setMargins(backButtonMargin, 0, backButtonMargin, 0);
        slideMenuHomeParam.width = backButtonHW;
        slideMenuHomeParam.height = backButtonHW;
        slideMenuHomeImageView.setLayoutParams(slideMenuHomeParam);
        slideMenuHomeImageView.requestFocus();
        AppUtil.setADALabelWithRoleAndHeading(slideMenuHomeImageView, getResources().getString(R.string.ada_voice_note_for_home), "button", false);
        LinearLayout.LayoutParams menuImageParam = (LinearLayout.LayoutParams) menuImageView.getLayoutParams();
        menuImageParam.height = menuImageHeight;
        menuImageView.setLayoutParams(menuImageParam);

        LinearLayout.LayoutParams menuNameParam = (LinearLayout.LayoutParams) descriptionTextView.getLayoutParams();
        menuNameParam.setMargins(backButtonMargin, 0, backButtonMargin, 0);
        descriptionTextView.setLayoutParams(menuNameParam);

        LinearLayout.LayoutParams userDescParam = (LinearLayout.LayoutParams) useDescription.getLayoutParams();
        userDescParam.setMargins(backButtonMargin, commonMargin, backButtonMargin, commonMargin);
        useDescription.setLayoutParams(userDescParam);

        LinearLayout.LayoutParams priceStatusParam = (LinearLayout.LayoutParams) priceAndCaloriesTextView.getLayoutParams();
        priceStatusParam.setMargins(backButtonMargin, commonTopMargin, backButtonMargin, commonTopMargin);
        priceAndCaloriesTextView.setLayoutParams(priceStatusParam);

        LinearLayout.LayoutParams priceItemParam = (LinearLayout.LayoutParams) itemPriceTextView.getLayoutParams();
        // Integer division halves the margin, so a commonTopMargin of 25 gives 12 above and below
        // the price.
        priceItemParam.setMargins(backButtonMargin, commonTopMargin / 2, backButtonMargin, commonTopMargin / 2);
        itemPriceTextView.setLayoutParams(priceItemParam);

        LinearLayout.LayoutParams hintParam = (LinearLayout.LayoutParams) itemHintTextView.getLayoutParams();
        hintParam.setMargins(backButtonMargin, commonTopMargin, backButtonMargin, commonTopMargin);
        itemHintTextView.setLayoutParams(hintParam);

        LinearLayout.LayoutParams quantityLayoutParam = (LinearLayout.LayoutParams) quantityLayout.getLayoutParams();
        quantityLayoutParam.height = quantityLayoutHeight;
        quantityLayout.setLayoutParams(quantityLayoutParam);

        LinearLayout.LayoutParams quantityTitleParam = (LinearLayout.LayoutParams) quantityTitleTextView.getLayoutParams();
        quantityTitleParam.setMargins(headerTitleMargin, commonMargin, 0, 0);
        quantityTitleTextView.setLayoutParams(quantityTitleParam);
        AppUtil.setADALabelWithRoleAndHeading(quantityTitleTextView, getResources().getString(R.string.item_quantity_title_text), "", true);
        LinearLayout.LayoutParams minusButtonParam = (LinearLayout.LayoutParams) minusButtonImageView.getLayoutParams();
        minusButtonParam.setMargins(commonHorizontalMargin, commonTopMargin, commonHorizontalMargin, commonTopMargin);
        minusButtonParam.width = backButtonHW;
        minusButtonParam.height = backButtonHW;
        minusButtonImageView.setLayoutParams(minusButtonParam);
        AppUtil.setADALabelWithRoleAndHeading(minusButtonImageView, "Decrement", "button", false);
        LinearLayout.LayoutParams valueParam = (LinearLayout.LayoutParams) quantityValueTextView.getLayoutParams();
        valueParam.setMargins(0, quantityValueTopMargin, commonHorizontalMargin, quantityValueTopMargin);
        quantityValueTextView.setLayoutParams(valueParam);
        LinearLayout.LayoutParams plusButtonParam = (LinearLayout.LayoutParams) plusButtonImageView.getLayoutParams();
        plusButtonParam.setMargins(0, commonTopMargin, 0, commonTopMargin);
        plusButtonParam.width = backButtonHW;
        plusButtonParam.height = backButtonHW;
        plusButtonImageView.setLayoutParams(plusButtonParam);
        AppUtil.setADALabelWithRoleAndHeading(plusButtonImageView, "Increment", "button", false);
        LinearLayout.LayoutParams headerTitleParam = (LinearLayout.LayoutParams) headerTitleTextView.getLayoutParams();
        headerTitleParam.setMargins(headerTitleMargin, commonMargin, 0, 0);
        headerTitleTextView.setLayoutParams(headerTitleParam);

        LinearLayout.LayoutParams recipientNameParam = (LinearLayout.LayoutParams) recipientNameEditText.getLayoutParams();
        recipientNameParam.setMargins(headerTitleMargin, commonMargin, headerTitleMargin, 0);
        recipientNameEditText.setLayoutParams(recipientNameParam);

        LinearLayout.LayoutParams instructionTitleParam = (LinearLayout.LayoutParams) specialInstructionTitleTextView.getLayoutParams();
        instructionTitleParam.setMargins(headerTitleMargin, commonMargin, 0, 0);
        specialInstructionTitleTextView.setLayoutParams(instructionTitleParam);

        LinearLayout.LayoutParams instructionEditTextParam = (LinearLayout.LayoutParams) specialInstructionEditText.getLayoutParams();
        instructionEditTextParam.setMargins(headerTitleMargin, commonMargin, headerTitleMargin, commonMargin);
        specialInstructionEditText.setPadding(0, 0, commonMargin, commonMargin);
        specialInstructionEditText.setLayoutParams(instructionEditTextParam);

        LinearLayout.LayoutParams addItemButtonParam = (LinearLayout.LayoutParams) addItemButtonTextView.getLayoutParams();
        addItemButtonParam.height = addButtonHeight;
        addItemButtonTextView.setLayoutParams(addItemButtonParam);
        LinearLayout.LayoutParams buyNowButtonParam = (LinearLayout.LayoutParams) buyNowButtonTextView.getLayoutParams();
        buyNowButtonParam.height = addButtonHeight;
        buyNowButtonTextView.setLayoutParams(buyNowButtonParam);
        LinearLayout.LayoutParams updateButtonParam = (LinearLayout.LayoutParams) updateButtonTextView.getLayoutParams();
        updateButtonParam.height = addButtonHeight;
        updateButtonTextView.setLayoutParams(updateButtonParam);

        LinearLayout.LayoutParams addToOrderParam = (LinearLayout.LayoutParams) addToOrderButton.getLayoutParams();
        addToOrderParam.height = addButtonHeight;
        addToOrderButton.setLayoutParams(addToOrderParam);

        LinearLayout.LayoutParams orderNowParam = (LinearLayout.LayoutParams) orderNowButton.getLayoutParams();
        orderNowParam.height = addButtonHeight;
        orderNowButton.setLayoutParams(orderNowParam);

        LinearLayout.LayoutParams comboAddItemBtnParam = (LinearLayout.LayoutParams) comboAddItemButtonTextView.getLayoutParams();
        comboAddItemBtnParam.height = addButtonHeight;
        comboAddItemButtonTextView.setLayoutParams(comboAddItemBtnParam);

        optionCreditText.setPadding(creditTextPadding, creditTextPadding, creditTextPadding, creditTextPadding);

        AppUtil.setADALabelWithRoleAndHeading(comboAddItemButtonTextView, getResources().getString(R.string.ada_comboitem_sideselection_additem_button_text), "", false);
    }

    /**
     * Every listener here is this activity, so all clicks go through onClick and are told apart by
     * view id.
     */
    private void setOnClickListeners() {
        slideMenuImageView.setOnClickListener(this);
        slideMenuHomeImageView.setOnClickListener(this);
        minusButtonImageView.setOnClickListener(this);
        plusButtonImageView.setOnClickListener(this);
        addItemButtonTextView.setOnClickListener(this);
        buyNowButtonTextView.setOnClickListener(this);
        updateButtonTextView.setOnClickListener(this);
        addToOrderButton.setOnClickListener(this);
        orderNowButton.setOnClickListener(this);
        alocoholContentAlertTextView.setOnClickListener(this);
        comboAddItemButtonTextView.setOnClickListener(this);
    }

    /**
     * Returns the first group whose picks exceed its max_selects, or null. A group is checked when
     * it is mandatory and, with open dining, also marked selected, or when the adapter reports any
     * pick in it. Quantity groups add up current quantities; other groups use the adapter's
     * selected count. For example max "2" with quantities 1 and 2 gives 3 > 2, so that group is
     * returned.
     */
    private OptionGroup invalidMaxSelectionProductName() {

        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup cuisine = optionList.get(i);

            if ((isOpenDiningEnabled && cuisine.isSelected() || !isOpenDiningEnabled)
                    && cuisine.isMandatory()
                    || addItemQuantityAdapter.isAnyItemSelected(i)) {

                // An empty string and the literal text "null" both count as no maximum.
                if (!TextUtils.isEmpty(cuisine.getMaxSelects()) && (cuisine.getMaxSelects() != null && !cuisine.getMaxSelects().equalsIgnoreCase("null"))) {

                    if (getResources().getBoolean(R.bool.is_open_dining_enabled) && cuisine.getCategoryType().equalsIgnoreCase("quantityEnabled")) {
                        int totalquantity = 0;
                        for (Option option : cuisine.getOptions()) {
                            if (option.getCurrentQuantity() > 0) {
                                totalquantity += option.getCurrentQuantity();
                            }
                        }
                        // Only a parsed limit of 0 or more is enforced; a result below zero skips
                        // the group.
                        int maxQuantity = Utils.parseInt(cuisine.getMaxSelects());
                        if (maxQuantity > -1 && maxQuantity < totalquantity) {
                            return cuisine;
                        }
                    } else {
                        int maxQuantity = Utils.parseInt(cuisine.getMaxSelects());
                        if (maxQuantity > -1 && maxQuantity < addItemQuantityAdapter.getSelectedItemCount(i)) {
                            return cuisine;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first group whose picks fall short of min_selects, or null. With open dining and
     * a chosen size, a group that has size conditions is checked only when one of them names that
     * size; every other group follows the plain rule further down.
     */
    private OptionGroup inValidMiniSelectionProductName() {

        // Find the checked option of the "Size" group, if any
        String selectedSize = "";
        boolean isSizeSelected = false;
        if (isOpenDiningEnabled) {
            for (int i = 0; i < optionList.size(); i++) {
                // Only the first group titled exactly "Size" is examined; the break after it ends
                // the scan whether or not an option in it was checked.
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
        }

        for (int i = 0; i < optionList.size(); i++) {
            OptionGroup cuisine = optionList.get(i);
            Log.d("Jalvivio", " Selected item count: " + cuisine.isMandatory() + updatedOptionList.size());
            int minValue = 0;

            if (!TextUtils.isEmpty(cuisine.getMinSelects()) && !cuisine.getMinSelects().equalsIgnoreCase("null")) {
                // minValue only decides whether the group is checked at all; the limit compared
                // below comes from Utils.parseInt.
                minValue = Integer.valueOf(cuisine.getMinSelects());
            }

            // The size-conditions branch keeps the open dining "selected" test, so a mandatory
            // conditional group that is not currently shown is skipped.
            if (isOpenDiningEnabled && isSizeSelected && cuisine.getSizeConditions() != null && cuisine.getSizeConditions().size() > 0) {
                for (int j = 0; j < cuisine.getSizeConditions().size(); j++) {
                    if (cuisine.getSizeConditions().get(j).equalsIgnoreCase(selectedSize)) {
                        if ((isOpenDiningEnabled && cuisine.isSelected() || !isOpenDiningEnabled)
                                && cuisine.isMandatory()
                                || minValue > 0 || addItemQuantityAdapter.isAnyItemSelected(i)) {
                            if (cuisine.isMandatory() || !TextUtils.isEmpty(cuisine.getMinSelects())) {

                                int minQuantity = Utils.parseInt(cuisine.getMinSelects());

                                if (minQuantity > -1) {

                                    int selectedItemCount;

                                    if (getResources().getBoolean(R.bool.is_open_dining_enabled) && cuisine.getCategoryType().equalsIgnoreCase("quantityEnabled")) {

                                        selectedItemCount = 0;
                                        for (Option option : cuisine.getOptions()) {
                                            if (option.getCurrentQuantity() > 0) {
                                                selectedItemCount += option.getCurrentQuantity();
                                            }
                                        }
                                    } else {
                                        selectedItemCount = Utils.getSelectedItemCount(ODComboAddItemActivity.this, cuisine.getOptions());
                                    }
                                    Log.d("Jalvivio", " The miniSelect: " + minQuantity + " ,selectedItemCount: " + selectedItemCount + " ,name: " + cuisine.getDescription() + " Adapter item selected: " + addItemQuantityAdapter.getSelectedItemCount(i));
                                    // A group fails only when both counts are below the minimum,
                                    // the option-based one and the adapter's. For example a
                                    // minimum of "2" with one pick in both gives 1 < 2 and returns
                                    // the group, and onClick then asks for 2 options.
                                    if (selectedItemCount < minQuantity && addItemQuantityAdapter.getSelectedItemCount(i) < minQuantity)
                                        return cuisine;
                                }
                            }
                        }
                    }
                }
            } else {
                // Without a matching size condition the "selected" test is dropped, so any
                // mandatory group, any group with a positive minimum and any group with picks is
                // checked.
                if (cuisine.isMandatory()
                        || minValue > 0 || addItemQuantityAdapter.isAnyItemSelected(i)) {
                    if (cuisine.isMandatory() || !TextUtils.isEmpty(cuisine.getMinSelects())) {

                        int minQuantity = Utils.parseInt(cuisine.getMinSelects());

                        if (minQuantity > -1) {

                            int selectedItemCount;

                            if (getResources().getBoolean(R.bool.is_open_dining_enabled) && cuisine.getCategoryType().equalsIgnoreCase("quantityEnabled")) {

                                selectedItemCount = 0;
                                for (Option option : cuisine.getOptions()) {
                                    if (option.getCurrentQuantity() > 0) {
                                        selectedItemCount += option.getCurrentQuantity();
                                    }
                                }
                            } else {
                                selectedItemCount = Utils.getSelectedItemCount(ODComboAddItemActivity.this, cuisine.getOptions());
                            }
                            Log.d("Jalvivio", " The miniSelect: " + minQuantity + " ,selectedItemCount: " + selectedItemCount + " ,name: " + cuisine.getDescription() + " Adapter item selected: " + addItemQuantityAdapter.getSelectedItemCount(i));
                            if (selectedItemCount < minQuantity && addItemQuantityAdapter.getSelectedItemCount(i) < minQuantity)
                                return cuisine;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Refreshes updatedOptionList from the current groups, keeping nested modifiers attached
     * earlier, then runs Utils' minimum and maximum checks on every group. Without open dining the
     * groups come from the adapter, with it from optionList. Modifiers are carried over by index
     * only when the group at the same position has the same description, and the inner loop
     * requires both groups to have at least as many options in the old list.
     */
    public boolean isValidForMandatoryFields() {
        boolean validForMandatoryFields;
        List<OptionGroup> optionGroupList = new ArrayList<>();

        if (!isOpenDiningEnabled) {
            optionGroupList = addItemQuantityAdapter.getUpdatedOptionGroupList();
        } else {
            optionGroupList.addAll(optionList);
        }

        // Taken before updatedOptionList is cleared below, so the earlier modifiers are still
        // reachable while being copied.
        List<OptionGroup> tempOptionList = new ArrayList<>(updatedOptionList);
        for (int i = 0; i < optionGroupList.size(); i++) {
            OptionGroup optionGroup = optionGroupList.get(i);
            if (tempOptionList.size() > i) {
                OptionGroup tempOption = tempOptionList.get(i);

                if (optionGroup.getDescription().equals(tempOption.getDescription())) {
                    List<Option> options = optionGroup.getOptions();
                    List<Option> tempOptions = tempOption.getOptions();

                    for (int j = 0; j < options.size(); j++) {
                        options.get(j).setModifiers(tempOptions.get(j).getModifiers() != null ?
                                tempOptions.get(j).getModifiers() : new ArrayList<>());
                    }
                }
            }
        }
        // Replaces the list contents rather than the reference, so other code holding
        // updatedOptionList sees the refreshed groups.
        updatedOptionList.clear();
        updatedOptionList.addAll(optionGroupList);
        validForMandatoryFields = isValidForMandatoryFields(ODComboAddItemActivity.this, updatedOptionList);

        return validForMandatoryFields;
    }

    /**
     * Sends a Google Analytics event, using defaults for a missing action or label.
     */
    public void setEventTracking(String action, String label) {
        if (action == null) {
            action = "clicked";
        }
        if (label == null) {
            label = "label";
        }
        AppUtil.setGoogleAnalyticsEventTracking(this, 3, action, label);
    }

    /**
     * Dispatches by view id. The quantity buttons change the count and reset catering picks; add,
     * buy now and update validate the picks and send a request for the active provider; the combo
     * button stores the picks for the combo screen and closes; any unmatched id falls to the MM
     * add path at the end.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.slideMenuImageView) {
            onBackPressed();
        } else if (id == R.id.slideMenuCartImageView) {
            // nothing to do
        } else if (id == R.id.slideMenuHomeImageView) {
            // From a category group, back closes this screen and the menu items screen is finished
            // too; otherwise the home screen is shown.
            if(isCategoryGroup){
                onBackPressed();
                MenuItemsActivity.menuItemsActivity.finish();
            }else
                Utils.showHomeScreen(this);
        } else if (id == R.id.minusButtonImageView) {
            if (isOloEnabled) {
                quantityValue = Integer.parseInt(quantityValueTextView.getText().toString());
                // The lower bound is the product's minimum when positive, else the resource
                // minimum; for example with a product minimum of 2, a count of 2 stays put and a
                // count of 3 steps down by minQuantityValue.
                if (quantityValue > (productMinQuantity > 0 ? productMinQuantity : minQuantityValue)) {
                    Log.e("String", "" + quantityValue);
                    int newQuantity = quantityValue - minQuantityValue;
                    quantityValueTextView.setText(String.valueOf((newQuantity)));
                    AppUtil.setADALabel(quantityValueTextView, getResources().getString(R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text) + String.valueOf((newQuantity)));
                    if (isToCalculatePrice) {
                        calculateCost(newQuantity);
                    }
                }
            } else {
                quantityValue = Integer.parseInt(quantityValueTextView.getText().toString());
                // Without OLO only the resource minimum applies, and reaching it shows a toast
                // instead of changing the count.
                if (quantityValue > minQuantityValue) {
                    Log.e("String", "" + quantityValue);
                    int newQuantity = quantityValue - minQuantityValue;
                    quantityValueTextView.setText(Integer.toString(newQuantity));
                    AppUtil.setADALabel(quantityValueTextView, getResources().getString(R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text) + String.valueOf((newQuantity)));
                    if (isToCalculatePrice) {
                        calculateCost(newQuantity);
                    }
                } else
                    Toast.makeText(getApplicationContext(), "Minimum 1 quantity is limit", Toast.LENGTH_SHORT).show();
            }
            // Saved after every press because the add requests read the quantity back from
            // preferences through getQuantity.
            saveQuantity(quantityValueTextView.getText().toString());

            // A new count invalidates catering picks: group-quantity selections are zeroed, and
            // item lists are restored from the copies kept at launch (oldGroupItems when editing,
            // oldGroupItemsQuantity otherwise) so the user picks again.
            if (groupItems != null && groupItems.getSelectionGroups().size() > 0 && groupItems.getSelectionGroups().get(0).getInputType().equalsIgnoreCase("group quantity")) {
                setDefaultValueForQuantity();
                cateringModifiersExtrasAdapter.notifyDataSetChanged();
            } else {
                if (groupItems != null && groupItems.getItems().size() > 0) {
                    if (isEditItem) {
                        iseditItemQuantityUpdated = true;
                        cateringModifiersSelectionListAdapter.replaceItems(oldGroupItems.getItems());
                        cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                    } else {
                        cateringModifiersSelectionListAdapter.replaceItems(oldGroupItemsQuantity.getItems());
                        cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                    }
                    isModifierItemSelected = false;
                    expandAllModifiersChildView();
                }
            }

        } else if (id == R.id.plusButtonImageView) {
            if (isOloEnabled) {
                quantityValue = Integer.parseInt(quantityValueTextView.getText().toString());
                // The upper bound is the product's maximum when positive, else the resource
                // maximum; the count steps up by minQuantityValue.
                if (quantityValue < (productMaxQuantity > 0 ? productMaxQuantity : maxQuantityValue)) {
                    Log.e("String", "" + quantityValue);
                    int newQuantity = quantityValue + minQuantityValue;
                    quantityValueTextView.setText(String.valueOf((newQuantity)));
                    AppUtil.setADALabel(quantityValueTextView, getResources().getString(R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text) + String.valueOf((newQuantity)));
                    if (isToCalculatePrice) {
                        calculateCost(newQuantity);
                    }
                }
            } else {
                quantityValue = Integer.parseInt(quantityValueTextView.getText().toString());
                // Without OLO only the resource maximum applies; at the limit the text is
                // rewritten with the same value and a toast names the limit.
                if (quantityValue < maxQuantityValue) {
                    Log.e("String", "" + quantityValue);
                    int newQuantity = quantityValue + minQuantityValue;
                    quantityValueTextView.setText(Integer.toString(newQuantity));
                    AppUtil.setADALabel(quantityValueTextView, getResources().getString(R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text) + String.valueOf((newQuantity)));
                    if (isToCalculatePrice) {
                        calculateCost(newQuantity);
                    }
                } else {
                    Log.e("String", "" + quantityValue);
                    quantityValueTextView.setText(Integer.toString(quantityValue));
                    AppUtil.setADALabel(quantityValueTextView, getResources().getString(R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text) + String.valueOf((quantityValue)));
                    Toast.makeText(getApplicationContext(), "Maximum " + maxQuantityValue + " quantity is limit", Toast.LENGTH_SHORT).show();
                }
            }
            saveQuantity(quantityValueTextView.getText().toString());
            if (groupItems != null && groupItems.getSelectionGroups().size() > 0 && groupItems.getSelectionGroups().get(0).getInputType().equalsIgnoreCase("group quantity")) {
                setDefaultValueForQuantity();
                cateringModifiersExtrasAdapter.getItemQuantity();
                cateringModifiersExtrasAdapter.notifyDataSetChanged();
            } else {
                if (groupItems != null && groupItems.getItems().size() > 0) {
                    if (isEditItem) {
                        iseditItemQuantityUpdated = true;
                        cateringModifiersSelectionListAdapter.replaceItems(oldGroupItems.getItems());
                        cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                    } else {
                        cateringModifiersSelectionListAdapter.replaceItems(oldGroupItemsQuantity.getItems());
                        cateringModifiersSelectionListAdapter.notifyDataSetChanged();
                    }
                    isModifierItemSelected = false;
                    expandAllModifiersChildView();
                }
            }
        } else if (id == R.id.updateButtonTextView) {
            // The update button acts only with open dining; with other providers this press does
            // nothing here.
            if (isOpenDiningEnabled) {
                saveQuantity(quantityValueTextView.getText().toString());
                saveSpecialInstruction(getSpecialInstructionEditText());
                // Runs before the two scans so updatedOptionList holds the current groups and
                // their nested modifiers.
                boolean isAddItem = isValidForMandatoryFields();
                // True in this branch, so a successful update makes addProductResponse open the
                // basket screen.
                isShowBasketScreen = view.getId() == R.id.updateButtonTextView;
                OptionGroup optionGroupMiniSelect = inValidMiniSelectionProductName();
                OptionGroup optionGroupMaxSelect = invalidMaxSelectionProductName();
                if (optionGroupMiniSelect == null) {
                    if (optionGroupMaxSelect == null) {
                        if (isAddItem) {
                            // odOrderItems is rebuilt from optionList only when Utils' checks
                            // pass.
                            findSelectedAndDefaultOrderItemOpenDining(optionList);
                        }
                        // The chosen size is sent as the size field of the order item rather than
                        // as one of its options, since findSelectedAndDefaultOrderItemOpenDining
                        // skips the Size group.
                        final Option option = findSelectedModiferSizeOption();
                        if (odOrderItems != null && option != null) {
                            odOrderItems.setSize(option.getName());
                        }

                        createProgressDialog();
                        ApiProvider.getInstance();
                        ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                        // With a card number on file, an authorization grant is requested first
                        // and CURRENT_API_CALL records which call onResponse should run once it
                        // arrives; without one, the update is sent at once.
                        if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                            CURRENT_API_CALL = "put_update_basket_item_open_dining_tag";
                            apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                        } else {
                            apiService.makeUpdateBasketRequestOpenDiningOrder(odOrderItems, getBasketId(), basketProductOD.getItemId());
                        }
                    } else {
                        Log.d("Jalvivio", " max mini selection text:" + optionGroupMaxSelect.getMinSelects()
                                + " ,max selection text: " + optionGroupMaxSelect.getMaxSelects());
                        // An empty minimum is shown as 1; for example min "" and max "3" for a
                        // "Sauces" group gives "Please select between 1 and 3 options for Sauces".
                        Utils.showValidSelectionDialog(this, "Please select between " + (!TextUtils.isEmpty(optionGroupMaxSelect.getMinSelects()) ? optionGroupMaxSelect.getMinSelects() : "1") + " and "
                                + optionGroupMaxSelect.getMaxSelects()
                                + " options for " + optionGroupMaxSelect.getDescription());
                    }
                } else {
                    Log.d("Jalvivio", " mini selection text: B" + optionGroupMiniSelect.getMinSelects()
                            + " ,max selection text: " + optionGroupMiniSelect.getMaxSelects());
                    Utils.showValidSelectionDialog(this, "Please select minimum " + (!TextUtils.isEmpty(optionGroupMiniSelect.getMinSelects())
                            && !optionGroupMiniSelect.getMinSelects().equalsIgnoreCase("null") ? optionGroupMiniSelect.getMinSelects() : "1") + " options for " + optionGroupMiniSelect.getDescription());
                }
            }
        } else if (id == R.id.buyNowButtonTextView || id == R.id.addItemButtonTextView) {
            if (R.id.buyNowButtonTextView == view.getId()) {
                setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.buy_now_action), buyNowButtonTextView.getText().toString());
            } else {
                setEventTracking(getResources().getString(com.jalvivio.client.android.app.R.string.add_to_basket_action), buyNowButtonTextView.getText().toString());
            }
            // Every provider path below needs the network, so the check comes first and an alert
            // is shown when offline.
            if (Utils.isNetworkAvailable(this)) {
                // OLO path: quantity, recipient and special instructions are saved to preferences
                // before the request builder reads them back.
                if (isOloEnabled) {
                    saveQuantity(quantityValueTextView.getText().toString());
                    saveRecipient(getRecipientNameEditText());
                    boolean isAddItem = isValidForMandatoryFields();
                    saveSpecialInstruction(getSpecialInstructionEditText());
                    OptionGroup optionGroupMiniSelect = inValidMiniSelectionProductName();
                    OptionGroup optionGroupMaxSelect = invalidMaxSelectionProductName();
                    // Buy now leads to the basket screen after a successful add; add to basket
                    // leads back to the menu.
                    isShowBasketScreen = view.getId() == R.id.buyNowButtonTextView;

                    if (optionGroupMiniSelect == null) {
                        if (optionGroupMaxSelect == null) {
                            Log.d("Jalvivio", " Is valid for all fields: " + isAddItem);
                            if (isAddItem) {
                                if (choices == null) {
                                    choices = new ArrayList<>();
                                } else {
                                    choices.clear();
                                }
                                // Collects chosen and default choices from updatedOptionList,
                                // which isValidForMandatoryFields refreshed just above; the
                                // product id comes from the "productid" preference.
                                Utils.findSelectedAndDefaultChoices(updatedOptionList, choices);
                                addProductToBasketByBatch(getProductId(), choices);
                            }
                        } else {
                            Log.d("Jalvivio", " max mini selection text: " + optionGroupMaxSelect.getMinSelects()
                                    + " ,max selection text: " + optionGroupMaxSelect.getMaxSelects());
                            Utils.showValidSelectionDialog(this, "Please select between " + (!TextUtils.isEmpty(optionGroupMaxSelect.getMinSelects()) ? optionGroupMaxSelect.getMinSelects() : "1") + " and "
                                    + optionGroupMaxSelect.getMaxSelects()
                                    + " options for " + optionGroupMaxSelect.getDescription());
                        }
                    } else {
                        Log.d("Jalvivio", " mini selection text: A" + optionGroupMiniSelect.getMinSelects()
                                + " ,max selection text: " + optionGroupMiniSelect.getMaxSelects());

                        // When the failing group has both aggregate bounds, equal bounds ask for
                        // exactly that many, for example min and max "3" give "Please select 3
                        // Sides", and different bounds say "up to" the minimum.
                        if (optionGroupMiniSelect.getMinSelects() != null
                                && optionGroupMiniSelect.getMinAggregateQuantity() != null
                                && optionGroupMiniSelect.getMaxAggregateQuantity() != null) {

                            if (optionGroupMiniSelect.getMinAggregateQuantity().equalsIgnoreCase(optionGroupMiniSelect.getMaxAggregateQuantity())) {
                                Utils.showValidSelectionDialog(this, "Please select " + optionGroupMiniSelect.getMaxAggregateQuantity()
                                        + " " + optionGroupMiniSelect.getDescription());
                            } else {
                                Utils.showValidSelectionDialog(this, "Please select up to " + optionGroupMiniSelect.getMinAggregateQuantity()
                                        + " " + optionGroupMiniSelect.getDescription());
                            }
                        } else {
                            Utils.showValidSelectionDialog(this, "Please select minimum " + (!TextUtils.isEmpty(optionGroupMiniSelect.getMinSelects())
                                    && !optionGroupMiniSelect.getMinSelects().equalsIgnoreCase("null") ? optionGroupMiniSelect.getMinSelects() : "1") + " options for " + optionGroupMiniSelect.getDescription());
                        }
                    }

                } else if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                    // Open dining add: same checks as the update path, but the item is added to
                    // the existing order instead of replacing a basket line.
                    saveQuantity(quantityValueTextView.getText().toString());
                    saveSpecialInstruction(getSpecialInstructionEditText());
                    boolean isAddItem = isValidForMandatoryFields();
                    isShowBasketScreen = view.getId() == R.id.buyNowButtonTextView;
                    OptionGroup optionGroupMiniSelect = inValidMiniSelectionProductName();
                    OptionGroup optionGroupMaxSelect = invalidMaxSelectionProductName();
                    if (optionGroupMiniSelect == null) {
                        if (optionGroupMaxSelect == null) {
                            if (isAddItem) {
                                findSelectedAndDefaultOrderItemOpenDining(optionList);
                            }
                            final Option option = findSelectedModiferSizeOption();
                            if (odOrderItems != null && option != null) {
                                odOrderItems.setSize(option.getName());
                            }
                            createProgressDialog();
                            ApiProvider.getInstance();
                            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
                            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                                CURRENT_API_CALL = "add_item_to_existing_order_open_dining_tag";
                                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                            } else {
                                apiService.addItemToExistingOpenDiningOrder(odOrderItems, getBasketId());
                            }
                        } else {
                            Log.d("Jalvivio", " max mini selection text:" + optionGroupMaxSelect.getMinSelects()
                                    + " ,max selection text: " + optionGroupMaxSelect.getMaxSelects());
                            Utils.showValidSelectionDialog(this, "Please select between " + (!TextUtils.isEmpty(optionGroupMaxSelect.getMinSelects()) ? optionGroupMaxSelect.getMinSelects() : "1") + " and "
                                    + optionGroupMaxSelect.getMaxSelects()
                                    + " options for " + optionGroupMaxSelect.getDescription());
                        }
                    } else {
                        Log.d("Jalvivio", " mini selection text: B" + optionGroupMiniSelect.getMinSelects()
                                + " ,max selection text: " + optionGroupMiniSelect.getMaxSelects());
                        Utils.showValidSelectionDialog(this, "Please select minimum " + (!TextUtils.isEmpty(optionGroupMiniSelect.getMinSelects())
                                && !optionGroupMiniSelect.getMinSelects().equalsIgnoreCase("null") ? optionGroupMiniSelect.getMinSelects() : "1") + " options for " + optionGroupMiniSelect.getDescription());
                    }
                } else if (isMMProviderEnabled) {
                    // MM path: validation works on catering selections in groupItems instead of
                    // option groups.
                    ApiProvider.getInstance();
                    ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
                    saveQuantity(quantityValueTextView.getText().toString());
                    isShowBasketScreen = view.getId() == R.id.buyNowButtonTextView;
                    Log.d("Jalvivio", " isShowBasketScreen: B" + isShowBasketScreen);

                    // With no catering adapter and no chosen item there is nothing to validate, so
                    // the item is added as is. A chosen item is enough on its own; a
                    // selection-list adapter without a chosen item asks for one; otherwise
                    // ValidateCheckboxAndRadiobutton decides.
                    if (cateringModifiersSelectionListAdapter == null && cateringModifiersExtrasAdapter == null && !isModifierItemSelected) {
                        addProductToMmBasket();
                    } else {
                        if (isModifierItemSelected) {
                            addProductToMmBasket();
                        } else if (cateringModifiersSelectionListAdapter != null) {
                            Utils.showValidSelectionDialog(this, "Please select minimum " + 1 + " option in Menu Item");
                        } else {
                            if (ValidateCheckboxAndRadiobutton()) {
                                addProductToMmBasket();
                            }
                        }
                    }
                }
            } else {
                Utils.showInternetConnectionAlertMsg(this);
            }
        } else if (id == R.id.alocoholContentAlertTextView) {
            alocoholContentAlertTextView.setVisibility(View.GONE);
            Utils.showAlcoholContentdialog(this);
        } else if (id == R.id.orderNowButton) {
            // Recorded so addProductResponse moves on to placing the order instead of just closing
            // the may-we-suggest flow.
            isOrderNowClickedInMayWeSuggestFlow = true;
            if (cateringModifiersSelectionListAdapter == null && cateringModifiersExtrasAdapter == null && !isModifierItemSelected) {
                addProductToMmBasket();
            } else {
                if (isModifierItemSelected) {
                    addProductToMmBasket();
                } else if (cateringModifiersSelectionListAdapter != null) {
                    Utils.showValidSelectionDialog(this, "Please select minimum " + 1 + " option in Menu Item");
                } else {
                    if (ValidateCheckboxAndRadiobutton()) {
                        addProductToMmBasket();
                    }
                }
            }
        } else if (id == R.id.addToOrderButton) {
            // Add to order in the may-we-suggest flow follows the same checks as order now but
            // only closes the screen after success.
            isOrderNowClickedInMayWeSuggestFlow = false;
            if (cateringModifiersSelectionListAdapter == null && cateringModifiersExtrasAdapter == null && !isModifierItemSelected) {
                addProductToMmBasket();
            } else {
                if (isModifierItemSelected) {
                    addProductToMmBasket();
                } else if (cateringModifiersSelectionListAdapter != null) {
                    Utils.showValidSelectionDialog(this, "Please select minimum " + 1 + " option in Menu Item");
                } else {
                    if (ValidateCheckboxAndRadiobutton()) {
                        addProductToMmBasket();
                    }
                }
            }

        } else if (id == R.id.comboAddItemButtonTextView) {

            // Combo pick: the selections are checked and stored locally for the combo screen; no
            // request is sent from here.
            if (Utils.isNetworkAvailable(this)) {
                saveSpecialInstruction(getSpecialInstructionEditText());
                // A combo line always uses a quantity of 1.
                saveQuantity("1");
                // The result is not needed; the call refreshes updatedOptionList, which
                // findSelectedModiferSizeOption and the two scans read.
                isValidForMandatoryFields();
                OptionGroup optionGroupMiniSelect = inValidMiniSelectionProductName();
                OptionGroup optionGroupMaxSelect = invalidMaxSelectionProductName();
                if (optionGroupMiniSelect == null) {
                    if (optionGroupMaxSelect == null) {

                        // The size name and the base price fallback are taken only when
                        // odOrderItems already exists; a basePrice of 0.0 then becomes the chosen
                        // size's price.
                        final Option option = findSelectedModiferSizeOption();
                        if (odOrderItems != null && option != null) {
                            odOrderItems.setSize(option.getName());
                            basePrice = basePrice == 0.0 ? option.getPrice() : basePrice;
                        }
                        List<ComboSelectedOptions.ComboOptionValue> selectedOptionsList = new ArrayList<>();

                        // Stays "" when the item has no Size group or no size is checked.
                        String sizeName = "";
                        // Turns each group into ComboOptionValue entries the combo screen can show
                        // and price. Size groups only record sizeName; quantityEnabled groups
                        // record the option name as quantity key and the count as value; plain
                        // groups record the checked option's name and level name; pizza options
                        // record the side as key, with "whole" replaced by the group description,
                        // plus the doubling choice when the group allows it.
                        for (OptionGroup optionGroup : optionList) {
                            for (Option option1 : optionGroup.getOptions()) {
                                String optionKey = "";
                                String optionQuantityKey = "";
                                String optionValue = "";
                                String level = "";
                                String pizzaDoublingValue = "";
                                String categoryType = "";
                                double price = option1.getPrice();

                                if (optionGroup.getDescription().equalsIgnoreCase("Size")) {

                                    if (option1.getChecked().equalsIgnoreCase("true")) {
                                        sizeName = option1.getName();
                                    }

                                } else if (optionGroup.getCategoryType().equalsIgnoreCase("quantityEnabled")) {

                                    optionKey = optionGroup.getDescription();
                                    optionQuantityKey = option1.getName();
                                    categoryType = "quantityEnabled";

                                    if (option1.getCurrentQuantity() > 0)
                                        optionValue = String.valueOf(option1.getCurrentQuantity());
                                } else if (TextUtils.isEmpty(option1.getPizzaCustomizationSide())) {

                                    optionKey = optionGroup.getDescription();
                                    optionValue = option1.getChecked().equalsIgnoreCase("true") ? option1.getName() : "";
                                    // A default level position of -1 or less means no level;
                                    // otherwise the level at that index is named, for checked
                                    // options only.
                                    level = option1.getOptionLevelDefaultPos() > -1
                                            ? option1.getChecked().equalsIgnoreCase("true") ? ((Levels) optionGroup.getOptionLevel().getLevels().get(option1.getOptionLevelDefaultPos())).getName()
                                            : "" : "";
                                } else {
                                    optionKey = option1.getPizzaCustomizationSide();
                                    optionValue = option1.getName();
                                    optionKey = optionKey.equalsIgnoreCase("whole") ? optionGroup.getDescription() : optionKey;

                                    if (optionGroup.isPizzaAllowDoubling()) {
                                        pizzaDoublingValue = option1.getDoublingOption();
                                    }
                                }

                                // An empty value means nothing was chosen: unchecked plain options
                                // and quantity options with a count of 0 leave it empty and are
                                // not saved.
                                if (!optionValue.isEmpty()) {

                                    ComboSelectedOptions.ComboOptionValue mCombo_obj = new ComboSelectedOptions.ComboOptionValue();
                                    mCombo_obj.setOptionKey(optionKey);
                                    mCombo_obj.setOptionQuantityKey(optionQuantityKey);
                                    mCombo_obj.setOptionValue(optionValue);
                                    mCombo_obj.setLevel(level);
                                    mCombo_obj.setPizzaDoublingValue(pizzaDoublingValue);
                                    mCombo_obj.setCategoryType(categoryType);
                                    mCombo_obj.setOptionPrice(price);

                                    selectedOptionsList.add(mCombo_obj);

                                    // For a single-select group, the first saved entry ends that
                                    // group's loop.
                                    if (!optionGroup.isMultiSelect()) {
                                        break;
                                    }
                                }
                            }
                        }
                        ComboSelectedOptions comboSelectedOptions = new ComboSelectedOptions();
                        comboSelectedOptions.setGroupPosition(comboGroupPosition);
                        comboSelectedOptions.setChildPosition(comboChildPosition);
                        comboSelectedOptions.setSlotPosition(ComboAddItemQuantityActivity.isComboSlotPosition);
                        comboSelectedOptions.setItemName(menuName);
                        comboSelectedOptions.setItemId(comboItemId);
                        comboSelectedOptions.setSize(sizeName);
                        comboSelectedOptions.setSelectedOptions(selectedOptionsList);
                        comboSelectedOptions.setSpecialInstructions(specialInstructionEditText.getText().toString().trim());
                        // Stored price is the base price plus the combo upcharge; for example 6.00
                        // + 1.50 stores 7.50, and a null comboItem adds nothing.
                        comboSelectedOptions.setItemPrice(basePrice + (comboItem != null ? comboItem.getUpCharge() : 0.0));


                        // Each combo group holds one pick, so an earlier entry with the same group
                        // position is removed before the new one is appended. The break right
                        // after the remove keeps the for-each iterator from being advanced over
                        // the changed list.
                        for (ComboSelectedOptions comboOptions : ComboAddItemQuantityActivity.comboSelectedOptionsList) {
                            if (comboOptions.getGroupPosition() == comboGroupPosition) {
                                ComboAddItemQuantityActivity.comboSelectedOptionsList.remove(comboOptions);
                                break;
                            }
                        }
                        ComboAddItemQuantityActivity.comboSelectedOptionsList.add(comboSelectedOptions);
                        // Tells the combo screen that a pick was made before this screen closes.
                        ComboAddItemQuantityActivity.isComboItemSelected = true;
                        finish();


                    } else {
                        Utils.showValidSelectionDialog(this, "Please select between " + (!TextUtils.isEmpty(optionGroupMaxSelect.getMinSelects()) ? optionGroupMaxSelect.getMinSelects() : "1") + " and "
                                + optionGroupMaxSelect.getMaxSelects()
                                + " options for " + optionGroupMaxSelect.getDescription());
                    }
                } else {
                    Utils.showValidSelectionDialog(this, "Please select minimum " + (!TextUtils.isEmpty(optionGroupMiniSelect.getMinSelects())
                            && !optionGroupMiniSelect.getMinSelects().equalsIgnoreCase("null") ? optionGroupMiniSelect.getMinSelects() : "1") + " options for " + optionGroupMiniSelect.getDescription());
                }


            } else {
                Utils.showInternetConnectionAlertMsg(this);
            }

        } else {
            // Any other clicked view adds the product to the MM basket
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.MM);
            isShowBasketScreen = view.getId() == R.id.buyNowButtonTextView;
            addProductToMmBasket();
        }
    }

    /**
     * Truncates a TextView after layout and appends a clickable link that toggles between short
     * and full text. The full text is kept in the view's tag on the first call so later toggles
     * can restore it. maxLine 0 keeps one line, a positive maxLine keeps that many lines once the
     * text reaches them, and anything else, such as the -1 from "Less..", keeps every line and
     * adds the link at the end.
     */
    public static void makeTextViewResizable(Activity activity, final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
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
                    // The listener removes itself so each call formats only once; setting the text
                    // below triggers another layout, which would otherwise run this again.
                    obs.removeGlobalOnLayoutListener(this);

                    if (maxLine == 0) {
                        int lineEndIndex = tv.getLayout().getLineEnd(0);
                        // Cuts back far enough that a space and the link fit at the end of the
                        // last kept line; for example a line end of 120 and "More.." of 6
                        // characters keeps 120 - 6 + 1 = 115 characters.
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
                        // Fewer lines than the limit, or the expanded case: the whole text is kept
                        // and the link is simply appended.
                        int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                        text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                        SpannableString spannableString = new SpannableString(text);
                        tv.setText(text);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.setText(addClickablePartTextViewResizable(activity, Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText, viewMore), TextView.BufferType.SPANNABLE);
                    }
                }
            }
        });

    }

    /**
     * Wraps the first occurrence of the link text in a non-underlined MySpannable. A click
     * restores the full text from the tag and calls makeTextViewResizable again, with -1 and
     * "Less.." from "More..", or with 3 lines and "More.." from "Less..". The activity used in
     * onClick is MySpannable's own field, set from activity1.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Activity activity1, final Spanned strSpanned, final TextView tv, final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // Text without the link text is returned unchanged, with no clickable part.
        if (str.contains(spanableText)) {

            ssb.setSpan(new MySpannable(false, activity1) {
                @Override
                public void onClick(View widget) {
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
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
     * Multiplies the last unit price by the new count; for example 4.25 with a quantity of 3 shows
     * 12.75.
     */
    private void calculateCost(int quantity) {
        double updatedPrice = latestPrice * quantity;
        displayOLOPriceAndCalories(updatedPrice);
    }

    /**
     * Checks each selection group of groupItems by input type and shows a dialog for the first
     * failure. It returns true only when some group set isValid; a null or empty group list, or
     * groups of other input types, give false.
     */
    private boolean ValidateCheckboxAndRadiobutton() {
        boolean isValid = false;
        if (groupItems.getSelectionGroups() != null && !groupItems.getSelectionGroups().isEmpty()) {
            for (SelectionGroup obj : groupItems.getSelectionGroups()) {
                final int maxSelection = Utils.defaultNegativeValueParseInt(obj.getMaxSelections());
                int minSelection = Utils.defaultNegativeValueParseInt(obj.getMinSelections());
                List<SubItems> lst = obj.getSubItems();
                if (obj.getInputType().equalsIgnoreCase("checkbox")) {
                    // For checkboxes allowing more than one pick, the current quantity must not
                    // exceed the maximum, for example max "3" with 4 picked fails, and the group
                    // is valid only if some sub item has a rounded quantity above 0.
                    if (!obj.getMaxSelections().equalsIgnoreCase("1")) {
                        if (Integer.parseInt(obj.getMaxSelections()) > 1) {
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
                        // For checkboxes with a maximum of "1", exactly one pick is required.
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
                    // A dropdown passes only when its current quantity equals its maximum.
                    if (Integer.parseInt(obj.getMaxSelections()) == obj.getCurrentQuantity()) {
                    } else {
                        Utils.showValidSelectionDialog(this, " Please select minimum " + minSelection + " options for " + obj.getName());
                        return false;
                    }
                    isValid = true;

                } else if (obj.getInputType().equalsIgnoreCase("group quantity")) {

                    // Group bounds scale with the item count: a per-item min of 2 and max of 6
                    // with a quantity of 3 allow 6 to 18 in total.
                    int grpMaxQuantity = Utils.defaultNegativeValueParseInt(obj.getMaxQuanity()) * Integer.parseInt(quantityValueTextView.getText().toString());
                    int grpMinQuantity = Utils.defaultNegativeValueParseInt(obj.getMinQuanity()) * Integer.parseInt(quantityValueTextView.getText().toString());
                    int subItemTotalQuantity = 0;
                    for (SubItems subItems : lst) {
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
     * Binds the adapter with its header and footer, reads the remaining display extras, and with
     * open dining loads the option groups from the cached menu, shows description and price, fills
     * the edit fields, and sets how groups expand.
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
            // Catering data from the launch intent; oldGroupItemsQuantity is the copy the minus
            // and plus buttons restore from.
            groupItems = (GroupItems) getIntent().getSerializableExtra("catering_item");
            product = (BasketProduct) getIntent().getSerializableExtra("olo_product");
            oldGroupItemsQuantity = (GroupItems) getIntent().getSerializableExtra("catering_item");

            if (getResources().getBoolean(R.bool.is_open_dining_enabled)) {
                compositeDisposable = new CompositeDisposable();
                sizesOptionMap = new ConcurrentHashMap<>();
                // The handler must exist before the adapter receives it and before
                // showOptionGroupItemFromOpenDiningAPI starts posting size messages to it.
                createUIHandler();
                addItemQuantityAdapter.setUIHandler(uiHandler);

                // Fills optionList and starts the per-size split; the adapter refreshes later when
                // INIT_COMPLETED arrives.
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

                // Editing pre-fills instructions, recipient and quantity from the basket line.
                if (isEditItem) {
                    specialInstructionEditText.setText(!TextUtils.isEmpty(basketProductOD.getSpecialInstructions()) ? basketProductOD.getSpecialInstructions() : "");
                    recipientNameEditText.setText(!TextUtils.isEmpty(basketProductOD.getRecipient()) ? basketProductOD.getRecipient() : "");
                    quantityValueTextView.setText("" + basketProductOD.getQuantity());
                }

                if (isEditItem) {
                    // The combo id from the extra is mapped through the basket's combo details to
                    // the combo's menu item id, which locates the slot description below.
                    String comboId = getIntent().getStringExtra("comboId");
                    String comboItemId = null;
                    if (basket != null && basket.getComboDetail() != null && basket.getComboDetail().size() > 0) {
                        for (int i = 0; i < basket.getComboDetail().size(); i++) {
                            ComboDetail comboDetail = basket.getComboDetail().get(i);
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
                    if (isOpenDiningEnabled) {
                        // The slot index stays 0 when the "comboSlotIndex" extra is missing or
                        // empty.
                        String itemSlotIndexString = getIntent().getStringExtra("comboSlotIndex");
                        if (itemSlotIndexString != null && !itemSlotIndexString.equalsIgnoreCase("") && !itemSlotIndexString.isEmpty()) {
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
                        // When the menu item sets use_step_description, the description of
                        // item_slots at the slot index becomes the text shown instead of the menu
                        // description.
                        JSONArray menuJSONArray = menuJSONobject.optJSONArray("item_slots");
                        isStepDescriptionEnable = menuJSONobject.optBoolean("use_step_description");
                        if (menuJSONArray != null && menuJSONArray.length() > 0) {
                            JSONObject jsonObject1 = menuJSONArray.optJSONObject(itemSlotIndex);
                            stepDescription = jsonObject1.optString("description");
                        }
                    }

                    if (isStepDescriptionEnable) {
                        if (!TextUtils.isEmpty(stepDescription) && stepDescription != null) {
                            final String finalItemDescription = stepDescription;
                            // INVISIBLE rather than GONE keeps the view laid out, so the posted
                            // runnable can read its line count before deciding whether to
                            // truncate.
                            useDescription.setVisibility(View.INVISIBLE);
                            useDescription.setText(finalItemDescription);
                            useDescription.post(new Runnable() {
                                @Override
                                public void run() {
                                    // More than 3 lines gets the truncated form with a "More.."
                                    // link; 3 or fewer are shown in full.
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

        // Recipient and special instruction inputs appear only when the restaurant supports them.
        if (isItemNameEnabled) {
            headerTitleTextView.setVisibility(View.VISIBLE);
            recipientNameEditText.setVisibility(View.VISIBLE);
            recipientNameEditText.setHint(nameHint);
        }

        if (isSpecialInsEnabled) {
            specialInstructionTitleTextView.setVisibility(View.VISIBLE);
            specialInstructionEditText.setVisibility(View.VISIBLE);
            // 0 means no limit was given, so 255 is used for both the label and the EditText
            // limit.
            if (specialInsMaxLenght == 0) {
                specialInsMaxLenght = 255;
                specialInstructionTitleTextView.setText(getResources().getString(R.string.add_item_special_instruction_text, String.valueOf(specialInsMaxLenght)));
            } else {
                specialInstructionTitleTextView.setText(getResources().getString(R.string.add_item_special_instruction_text, String.valueOf(specialInsMaxLenght)));
            }
            Utils.updateEditTextLenght(specialInstructionEditText, (int) specialInsMaxLenght);
        }
        // Consumes group clicks so tapping a header does not collapse it; with open dining this
        // listener is replaced below.
        itemQuantityRecyclerView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        if (getApplication().getResources().getBoolean(R.bool.is_open_dining_enabled)) {
            // Open dining starts with every group collapsed and expands them one at a time.
            for (int i = 0; i < addItemQuantityAdapter.getGroupCount(); i++)
                itemQuantityRecyclerView.collapseGroup(i);
            itemQuantityRecyclerView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {

                    List<Integer> expandableGroupList = new ArrayList<Integer>();

                    // Returning false lets the list expand or collapse the group after this check.
                    if (!parent.isGroupExpanded(groupPosition)) {
                        itemQuantityRecyclerView.deferNotifyDataSetChanged();
                    }
                    return false;

                }
            });


            // Keeps only one group expanded at a time
            itemQuantityRecyclerView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // Remembers the last expanded group so it can be collapsed when another one opens.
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
     * Clears focus from the focused view, such as an EditText in the footer, when the user starts
     * a touch scroll.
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
     * Clickable span used for the More and Less links, drawn in the theme navigation text color,
     * with underline set by the constructor.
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
            ds.setColor(activity.getResources().getColor(R.color.theme_one_color_navigation_bar_text));

        }


        @Override
        public void onClick(View widget) {

        }
    }

    /**
     * Edit flow for combos: reads the saved selection JSON from the "SelectedItem" preference,
     * keeps the first group's options in editFlowOptions, then narrows them to the sizes the
     * edited slot allows. Any failure, including a missing menu response, is caught and logged.
     */
    private void castComboEditViews() {
        if (basketProductOD != null) {
            basketProductOD.getSpecialInstructions();
        }
        String modifierJSON = getSelectedItem();
        try {
            Modifiers m = ModifiersJSON.fromJSON(new JSONObject(modifierJSON));
            if (m != null) {
                List<OptionGroup> optionGroupList = m.getOptionGroup();

                if (optionGroupList != null && optionGroupList.size() > 0) {
                     editFlowOptions.clear();
                     editFlowOptions.addAll(optionGroupList.get(0).getOptions());
                    for (Option option : options) {
                        if (option != null) {
                            Log.e("Option_o", "" + option.getName());
                            Log.e("Option_o", "" + option.getPrice());
                        }
                    }
                }
            }

            // The narrowing needs the cached menu to find the combo slot.
            if (Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                doEditComboFlow();
            }
        } catch (Exception e) {
            Log.e("castComboEditViews", "" + e.toString());
        }
    }

    /**
     * Finds the combo item of the edited slot, keeps the options for its sizes, then calls
     * setPriceTag.
     */
    private void doEditComboFlow() {
        ComboItem combo = getRestrictedList();
        getFilteredList(combo);
        setPriceTag();
    }

    /**
     * Keeps only edit options whose name appears in the combo item's size list; with no combo or
     * no size list, every option is kept. For example sizes [Small, Large] and options Small,
     * Medium, Large keep Small and Large.
     */
    private void getFilteredList(ComboItem combo) {
        options.clear();
        if (combo != null && combo.getSize() != null &&
                !combo.getSize().isEmpty() && editFlowOptions != null && !editFlowOptions.isEmpty()) {
            for (Option option : editFlowOptions) {
                if (option != null && combo.getSize().contains(option.getName()))
                    options.add(option);
            }
        } else if (editFlowOptions != null) {
            options.addAll(editFlowOptions);
        }
    }

    /**
     * Walks the cached menu for the product whose OD id equals the combo's item id, takes the item
     * slot at the edited line's slot_index, and returns the ComboItem whose item id equals the
     * line's menuitem, or null.
     */
    private ComboItem getRestrictedList() {
        String itemID = getComboItemID();
        int slot = Integer.parseInt(basketProductOD.getSlot_index());
        String menuItem = basketProductOD.getMenuitem();
        try {
            if (Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
                JSONObject jsonObject = new JSONObject(Utils.menuLocalResponse.getOpenDiningMenuItems());
                // The menu is parsed with the "mobile-app" argument passed to MenuJSON.
                Menu menuItems = MenuJSON.fromJSON(jsonObject, "mobile-app");
                if (menuItems.getCategories() != null && menuItems.getCategories().size() > 0) {
                    for (int k = 0; k < menuItems.getCategories().size(); k++) {
                        List<Product> productList = menuItems.getCategories().get(k).getProducts();
                        if (productList != null && productList.size() > 0) {
                            for (int l = 0; l < productList.size(); l++) {
                                String odId = productList.get(l).getOdId();
                                if (odId != null && !TextUtils.isEmpty(odId) && odId.equalsIgnoreCase(itemID)) {
                                    Log.e("productList_name", "" + productList.get(l).getName());

                                    List<ItemSlot> itemSlots = productList.get(l).getItemSlot();

                                    if (itemSlots != null && !itemSlots.isEmpty()) {
                                        // A slot index past the end makes get throw, and the catch
                                        // below turns that into a null result.
                                        ItemSlot currentSlot = itemSlots.get(slot);
                                        if (currentSlot != null) {
                                            List<ComboItem> comboItemList = currentSlot.getComboItem();

                                            if (comboItemList != null) {
                                                for (ComboItem comboItem :
                                                        comboItemList) {
                                                    if (comboItem != null && comboItem.getItemId().equalsIgnoreCase(menuItem)) {
                                                        return comboItem;
                                                    }

                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setPriceTag() {
        if (options != null && options.size() > 0) {
            if (!options.isEmpty()) {

            }
        }
    }

    /**
     * Returns "" when basketProductOD, its combo id, the basket or a matching combo detail is
     * missing.
     */
    private String getComboItemID() {
        String comboID = "";
        if (basketProductOD != null && basketProductOD.getCombo_id() != null) {
            comboID = basketProductOD.getCombo_id();
        }
        String itemID = "";
        if (basket != null && basket.getComboDetail() != null && !basket.getComboDetail().isEmpty() && !TextUtils.isEmpty(comboID)) {
            for (ComboDetail comboDetail : basket.getComboDetail()) {
                if (comboDetail.getId().equalsIgnoreCase(comboID)) {
                    itemID = comboDetail.getComboItemId();
                    break;
                }
            }
        }
        return itemID;
    }

    /**
     * Clears the old background first, so an empty URL leaves no background; otherwise sets the
     * contrast color and loads the image with the placeholder drawable.
     */
    public void updateBackgroundImage(String imageUrl) {
        menuImageBackgroundLinearLayout.setBackground(null);
        if (!TextUtils.isEmpty(imageUrl)) {
            menuImageBackgroundLinearLayout.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.high_contrast_color));
            Utils.loadImageInModifiers(this, imageUrl, menuImageView,
                    R.drawable.add_item_image);
        }
    }

    /**
     * Same steps as updateBackgroundImage.
     */
    public void changeBackgroundImage(String imageUrl) {
        menuImageBackgroundLinearLayout.setBackground(null);
        if (!TextUtils.isEmpty(imageUrl)) {
            menuImageBackgroundLinearLayout.setBackgroundColor(ContextCompat.getColor(this,
                    R.color.high_contrast_color));
            Utils.loadImageInModifiers(this, imageUrl, menuImageView,
                    R.drawable.add_item_image);
        }
    }

    /**
     * The 1-based loop expands positions 0 through count - 1, so every group is opened.
     */
    private void expandAllChildView() {
        int lstSize = addItemQuantityAdapter.getGroupCount();
        for (int i = 1; i <= lstSize; i++) {
            itemQuantityRecyclerView.expandGroup(i - 1);
        }
    }

    private void collapseAllChildView() {
        int lstSize = addItemQuantityAdapter.getGroupCount();
        for (int i = 1; i <= lstSize; i++) {
            itemQuantityRecyclerView.collapseGroup(i - 1);
        }
    }

    /**
     * Letter spacing is applied through setTextScaleX when the resource flag is on, then each
     * group of views gets its font type.
     */
    private void changeFontType() {
        if (getResources().getBoolean(R.bool.is_letter_spacing_applied)) {
            slideMenuTitleTextView.setTextScaleX(1.2f);
        }
        Utils.convertTextViewFont(this, Utils.HEADLINES_FONT_TYPE ,
                slideMenuTitleTextView, buyNowButtonTextView, addItemButtonTextView, updateButtonTextView,
                addToOrderButton, orderNowButton, comboAddItemButtonTextView);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_BOLD_FONT_TYPE,
                quantityTitleTextView, quantityValueTextView,
                headerTitleTextView, specialInstructionTitleTextView, itemPriceTextView,
                alocoholContentAlertTextView, optionCreditText);
        Utils.convertTextViewFont(this, Utils.SUB_HEADLINES_REGULAR_FONT_TYPE,
                descriptionTextView, recipientNameEditText, specialInstructionEditText,
                priceAndCaloriesTextView, itemHintTextView, useDescription);
        // With OLO, the description and price text use the secondary and low-contrast colors.
        if (isOloEnabled) {
            descriptionTextView.setTextColor(getResources().getColor(R.color.secondary_color));
            priceAndCaloriesTextView.setTextColor(getResources().getColor(R.color.low_contrast_color));
        }
    }

    /**
     * Hides the menu button, shows home, marks the order progress bar at the "Menu" step, and sets
     * accessibility labels.
     */
    private void updatedMenuVisibility() {
        slideMenuImageView.setVisibility(View.GONE);
        slideMenuHomeImageView.setVisibility(View.VISIBLE);
        quantityTitleLayout.setFocusable(true);
        quantityTitleLayout.setFocusableInTouchMode(true);
        quantityValueTextView.setFocusable(true);
        quantityValueTextView.setFocusableInTouchMode(true);
        Utils.showOrderProgressBar(this, layoutOrderProgressBar, "Menu");
        AppUtil.setADALabel(quantityTitleLayout, getResources().getString(R.string.item_quantity_screen_quantity_title_ada_text));
        AppUtil.setADALabel(minusButtonImageView, getResources().getString(R.string.item_quantity_screen_quantity_decrement_title_ada_text));
        AppUtil.setADALabel(plusButtonImageView, getResources().getString(R.string.item_quantity_screen_quantity_increment_title_ada_text));
        AppUtil.setADALabel(quantityValueTextView, getResources().getString(R.string.item_quantity_screen_quantity_chosen_quantity_title_ada_text)
                + quantityValueTextView.getText().toString());
        AppUtil.setADALabel(addItemButtonTextView, getResources().getString(R.string.item_quantity_screen_add_item_ada_text)
                + getResources().getString(R.string.main_menu_title_ada_text));
        AppUtil.setADALabel(buyNowButtonTextView, getResources().getString(R.string.item_quantity_screen_buy_now_ada_text));
    }

    /**
     * Closes the open menu screens and starts a fresh MenuActivity with the basket total, then
     * finishes this screen.
     */
    private void showMenuScreen(String orderAheadPrice) {
        ApiProvider.getInstance();
        int storeOrOrderID = 0;
        // Only the MM provider passes a stored order or store id; the others send 0.
        if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM)
            storeOrOrderID = Integer.parseInt(myPref.getStringValue("order_or_store_id"));
        if (MenuItemsActivity.menuItemsActivity!=null){
            MenuItemsActivity.menuItemsActivity.finish();
        }
        if (MenuActivity.menuActivity != null) {
            MenuActivity.menuActivity.finish();
        }
        // The total is also kept in the "basketCost" preference.
        myPref.setStringValue("basketCost", orderAheadPrice);
        Intent menuScreenIntent = new Intent(this, MenuActivity.class);
        menuScreenIntent.putExtra("storeId", getLastStoreID());
        menuScreenIntent.putExtra("IsEnableReviewBasketButton", true);
        menuScreenIntent.putExtra("store", store);
        menuScreenIntent.putExtra("Price", orderAheadPrice);
        menuScreenIntent.putExtra("order_or_store_id", storeOrOrderID);
        startActivity(menuScreenIntent);
        finish();
    }

    /**
     * Clears the paused flag so dialogs can be shown again.
     */
    @Override
    public void onResume() {
        super.onResume();
        isScreenMinimized = false;
    }

    @Override
    public void onPause() {
        // Blocks new dialogs while the screen is not in the foreground.
        super.onPause();
        isScreenMinimized = true;
    }

    /**
     * Clearing the disposables stops pending size filtering; compositeDisposable is created only
     * under the same open dining flag tested here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (getResources().getBoolean(R.bool.is_open_dining_enabled))
            compositeDisposable.clear();
        clearView();
    }

    /**
     * Drops the menu image's background and the field's reference to the view.
     */
    private void clearView() {
        if (menuImageView != null) {
            menuImageView.setBackground(null);
            menuImageView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearView();
    }

    /**
     * Dispatches by apiTag. A token refresh asks for a new grant; a grant stores the authorization
     * grant string and resumes the call named in CURRENT_API_CALL; the other tags dismiss the
     * dialog and pass the body to a handler.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> void onResponse(T response, String apiTag) {
        Log.e("Jalvivio", " Response: " + apiTag);
        switch (apiTag) {
            // After a refresh the new access token is used to request the grant again.
            case "get_refresh_token_tag":

                try {
                    AppUtil.sPxAPI.fillTokenInfo(new JSONObject(response.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
                break;
            case "get_auth_grant_tag":
                // A success ends any retry, so the next failure may fall back once more.
                grantRetried = false;
                try {
                    // The grant is kept under "saveODAccessToken"; a parse failure is only logged,
                    // and the pending call still runs.
                    myPref.setStringValue("saveODAccessToken",
                            new JSONObject(response.toString()).getString("authorizationGrant"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Resumes the call recorded before the grant request; an unmatched value runs
                // nothing.
                if (CURRENT_API_CALL.equalsIgnoreCase("add_item_to_existing_order_open_dining_tag")) {
                    apiService.addItemToExistingOpenDiningOrder(odOrderItems, getBasketId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("post_orders_list_tag")) {
                    apiService.makeBasketListRequestOD(getBasketId());
                } else if (CURRENT_API_CALL.equalsIgnoreCase("put_update_basket_item_open_dining_tag")) {
                    apiService.makeUpdateBasketRequestOpenDiningOrder(odOrderItems, getBasketId(),
                            basketProductOD.getItemId());
                }

                break;

            // Modifiers arrive as JSON and replace optionList when non-empty.
            case "get_modifiers":
                dismissProgressDialog();
                getModifiersResponse(response.toString(), false);
                break;
            // Clears the running flag so the user can add again.
            case "add_product_to_basket_tag":
                dismissProgressDialog();
                isAddItemServiceRunning = false;
                addProductResponse(response.toString(), false);
                break;
            case "post_create_basket_tag":
                dismissProgressDialog();
                createBasketResponse(response, getLastStoreID());
                break;
            case "add_item_to_existing_order_open_dining_tag":
                dismissProgressDialog();
                addProductResponse(response.toString(), false);
                break;
            // The order list response passes its total to the menu screen.
            case "post_orders_list_tag":
                getOrderDetailListResponse(response.toString(), false);
                dismissProgressDialog();
                break;
            case "put_update_basket_item_open_dining_tag":
                Log.d("update response", response.toString());
                dismissProgressDialog();
                addProductResponse(response.toString(), false);
                break;
            case "edit_product_to_basket_tag":
                Log.d("update response", response.toString());
                dismissProgressDialog();
                isAddItemServiceRunning = false;
                addProductResponse(response.toString(), false);
                break;

        }
    }

    /**
     * The dialog is dismissed for every error before the tag-specific handling.
     */
    @Override
    public void onError(Object error, String apiTag) {
        Log.d("Jalvivio", " The error message: " + error.toString());
        dismissProgressDialog();
        // A failed refresh ends the grant chain and resets the retry flag.
        if (apiTag.equalsIgnoreCase("get_refresh_token_tag")) {
            grantRetried = false;
            Utils.showServiceErrorMessage(this, error);
        } else if (apiTag.equalsIgnoreCase("get_auth_grant_tag")) {
            // A failed grant falls back to requesting a guest token with the saved email, the card
            // number and the refresh token. A grant that fails again after that ends the chain
            // with the error.
            if (!grantRetried) {
                grantRetried = true;
                apiService.makeRequestGuestToken(myPref.getStringValue("emailaddress"),
                        AppUtil.sPxAPI.getCardNumber(), AppUtil.sPxAPI.getTokenInfo().getRefreshToken());
            } else {
                grantRetried = false;
                Utils.showServiceErrorMessage(this, error);
            }
        } else if (apiTag.equalsIgnoreCase("add_product_to_basket_tag") || apiTag.equalsIgnoreCase("delete_basket_item_tag")) {
            // Clears the running flag so the user can retry the add.
            isAddItemServiceRunning = false;
            Utils.showServiceErrorMessage(this, error);
        } else if (apiTag.equalsIgnoreCase("post_create_basket_tag")) {
            isAddItemServiceRunning = false;
            Utils.showServiceErrorMessage(this, error);
            dismissProgressDialog();
        } else if (apiTag.equalsIgnoreCase("add_item_to_existing_order_open_dining_tag")) {
            Utils.showServiceErrorMessage(this, error);
        } else if (apiTag.equalsIgnoreCase("post_orders_list_tag")) {
            Utils.showServiceErrorMessage(this, error);
        } else if (apiTag.equalsIgnoreCase("put_update_basket_item_open_dining_tag")) {
            Utils.showServiceErrorMessage(this, error);
            dismissProgressDialog();
        }else if (apiTag.equalsIgnoreCase("edit_product_to_basket_tag")) {
            Utils.showServiceErrorMessage(this, error);
            dismissProgressDialog();
        }
    }

    /**
     * After a new basket: resets the first-time and count markers, stores the new id, then resends
     * the pending add, the batch form when one was built.
     */
    private void createBasketResponse(Object response, String storeID) {
        dismissProgressDialog();
        try {
            CreateBasket basket = CreateBasketJSON.fromJSON(new JSONObject(response.toString()));
            Utils.saveIsFirstTimeBasketScreen(true);
            Utils.clearBasketProductListCount(this);
            // An old id is cleared before the new one is saved, so a response without an id leaves
            // the id empty.
            if (isBasketIdAvailable()) {
                clearBasketId();
            }
            if (!TextUtils.isEmpty(basket.getId())) {
                saveBasketID(basket.getId());
            }
            createProgressDialog();
            // The batch request wins when present; addProductToBasket clears it so its single
            // request is chosen.
            if (batchJsonObjectOLO != null) {
                apiService.makeAddProductToBasketByBatch(getBasketId(), batchJsonObjectOLO);
            } else {
                apiService.makeAddProductToBasket(getBasketId(), jsonObjectOLO);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored under "BasketID", which getBasketId and isBasketIdAvailable read back.
     */
    public void saveBasketID(String basketID) {
        myPref.setStringValue("BasketID", basketID);
    }

    /**
     * An empty id counts as no basket for isBasketIdAvailable.
     */
    public void clearBasketId() {
        saveBasketID("");
    }

    /**
     * Replaces optionList only when the response has at least one group, then opens every group.
     */
    private void getModifiersResponse(String modifiersString, boolean isAPIError) {
        dismissProgressDialog();
        if (!isAPIError) {
            if (!TextUtils.isEmpty(modifiersString)) {
                try {
                    JSONObject jsResult = new JSONObject(modifiersString);
                    Log.d("Result", modifiersString);
                    Modifiers modifiers = ModifiersJSON.fromJSON(jsResult);
                    if (modifiers.getOptionGroup().size() > 0) {
                        optionList.clear();
                        optionList.addAll(modifiers.getOptionGroup());
                        addItemQuantityAdapter.notifyDataSetChanged();
                        expandAllChildView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.error_text),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With OLO on, an "errors" array shows its first entry and stops. Otherwise it routes by
     * provider: MM saves the returned basket and the catering request; open dining refreshes the
     * order list or opens the basket; the may-we-suggest flow closes or moves to placing the
     * order; the rest reads "basket" and shows the menu or the basket. A true isSucess shows only
     * the error toast.
     */
    private void addProductResponse(String response, boolean isSucess) {
        dismissProgressDialog();
        // A JSON parse failure here is only logged and the response is handled as a success below.
        if (isOloEnabled) {
            try {
                JSONObject result = new JSONObject(response);
                JSONArray jsonArray = result.optJSONArray("errors");
                if (jsonArray != null && jsonArray.length() > 0) {
                    if (jsonArray.length() > 0) {
                        JSONObject errorObject = jsonArray.optJSONObject(0);
                        Utils.showServiceErrorMessage(ODComboAddItemActivity.this, errorObject);
                        return;
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        if (!isSucess) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    ApiProvider.getInstance();
                    // MM keeps the merged request so the next add can extend the same catering
                    // order.
                    if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
                        CreateBasket createBasket = CreateBasketJSON.fromJSON(jsonObj);
                        Utils.saveMmCreateBasketResponse(ODComboAddItemActivity.this, createBasket);
                        myPref.setStringValue("BasketID", createBasket.getId());
                        // The request text is stored and the field cleared, so
                        // findSelectionGroupValue merges the next item into this stored request.
                        myPref.setBooleanValue("catering_add_more_clicked", true);
                        myPref.setStringValue("catering_item_request", cateringItemRequest);
                        cateringItemRequest = "";
                    } else {
                        ApiProvider.getInstance();
                        // Open dining: adding returns to the menu through the order list, buy now
                        // and update open the basket.
                        if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.OPENDINING) {
                            if (!isShowBasketScreen) {
                                orderDetailListRequestOD();
                            } else {
                                showBasketScreen();
                            }
                        } else if (isFromMayWesuggest) {
                            // Order now finishes the may-we-suggest screen and opens order
                            // placing; add to order only closes this screen.
                            if (isOrderNowClickedInMayWeSuggestFlow) {
                                MayWeSuggestActivity.getContext().finish();
                                Intent placeOrderIntent = new Intent(ODComboAddItemActivity.this, PlaceOrderActivity.class);
                                placeOrderIntent.putExtra("Store", store);
                                startActivity(placeOrderIntent);
                                finish();
                            } else {
                                finish();
                            }
                        } else {
                            // Only a response that contains a "basket" object moves on; new items
                            // go to the menu or the basket, edits always to the basket.
                            JSONObject jsObj = jsonObj.optJSONObject("basket");
                            if (jsObj != null) {
                                CreateBasket createBasket = CreateBasketJSON.fromJSON(jsObj);
                                if (!isEditItem && !isEditItemOlo) {
                                    if (!isShowBasketScreen) {
                                        Utils.saveBasketProductListCount(ODComboAddItemActivity.this, getQuantityValue());
                                        showMenuScreen(createBasket.getTotal());
                                    } else {
                                        showBasketScreen();
                                    }
                                } else {
                                    showBasketScreen();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.d("OLORESULT", response);
            Toast.makeText(getApplicationContext(), getString(R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the open dining order list to get the total for the menu screen, going through a grant
     * first when a card number is on file.
     */
    private void orderDetailListRequestOD() {
        if (Utils.isNetworkAvailable(ODComboAddItemActivity.this)) {
            createProgressDialog();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OPENDINING);
            if (AppUtil.sPxAPI.getCardNumber() != null && !TextUtils.isEmpty(AppUtil.sPxAPI.getCardNumber())) {
                CURRENT_API_CALL = "post_orders_list_tag";
                apiService.makeRequestAuthorizationGrant(AppUtil.sPxAPI.getTokenInfo().getAccessToken(), myPref.getStringValue("emailaddress"));
            } else {
                apiService.makeBasketListRequestOD(getBasketId());
            }
        } else {
            Utils.showInternetConnectionAlertMsg(ODComboAddItemActivity.this);
        }

    }

    /**
     * The basket count is saved with the chosen quantity before the menu screen opens.
     */
    private void getOrderDetailListResponse(String response, boolean isSucess) {
        dismissProgressDialog();
        if (!isSucess) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    Utils.saveBasketProductListCount(ODComboAddItemActivity.this, getQuantityValue());
                    // optString gives "" when "total_amount" is missing, and that empty total is
                    // passed on.
                    showMenuScreen(jsonObj.optString("total_amount"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.error_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the nested modifiers of the option at (position, modifierPosition) in updatedOptionList
     * and stops; indexes out of range change nothing.
     */
    private void updateOptionGroupList(int position, int modifierPosition, List<OptionGroup> modifiers) {
        for (int i = 0; i < updatedOptionList.size(); i++) {
            List<Option> optionList = updatedOptionList.get(i).getOptions();
            for (int j = 0; j < optionList.size(); j++) {
                Option option = optionList.get(j);
                if (i == position && j == modifierPosition) {
                    option.setModifiers(modifiers);
                    return;
                }
            }
        }
    }

    /**
     * Builds a single-product OLO request with the option ids as one string. With a saved basket
     * id it is sent at once; otherwise a basket is created first and createBasketResponse sends
     * jsonObjectOLO.
     */
    private void addProductToBasket(String choiceId, String modifierId) {
        if (isAddItemServiceRunning) {
            return;
        }
        isAddItemServiceRunning = true;
        jsonObjectOLO = new JSONObject();
        // Cleared so createBasketResponse resends this single request instead of an older batch
        // one.
        batchJsonObjectOLO = null;
        try {
            jsonObjectOLO.put("productid", choiceId);
            jsonObjectOLO.put("quantity", getQuantity());
            jsonObjectOLO.put("options", modifierId);
            jsonObjectOLO.put("specialinstructions",
                    this.getSpecialInstruction());
            jsonObjectOLO.put("recipient", this.getRecipient());
            jsonObjectOLO.put("choicecustomfields", new JSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Jalvivio", " Add item request: " + jsonObjectOLO.toString());
        // The dialog is shown before either request so it stays up until onResponse or onError
        // dismisses it.
        if (isBasketIdAvailable()) {
            createProgressDialog();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
            apiService.makeAddProductToBasket(this.getBasketId(), jsonObjectOLO);
        } else {
            createProgressDialog();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
            makeCreateBasketID(this.restaurant.getId());
        }
    }

    /**
     * Builds an OLO batch request with one product and its choices, each with an id, a quantity
     * and empty custom fields. It is kept in batchJsonObjectOLO so createBasketResponse can resend
     * it after a basket is created.
     */
    private void addProductToBasketByBatch(String choiceId, List<Choice> modifierList) {
        if (isAddItemServiceRunning) {
            return;
        }
        isAddItemServiceRunning = true;

        final JSONObject mainObj = new JSONObject();
        final JSONObject jsonObject = new JSONObject();
        JSONArray productJsonArray = new JSONArray();
        try {
            jsonObject.put("productid", choiceId);
            jsonObject.put("quantity", getQuantity());
            jsonObject.put("specialinstructions", getSpecialInstruction());
            jsonObject.put("recipient", getRecipient());
            JSONArray choicesJsonArray = new JSONArray();
            // Null choices are skipped rather than sent.
            for (Choice choice : modifierList) {
                if (choice != null) {
                    JSONObject choiceJson = new JSONObject();
                    choiceJson.put("choiceid", choice.getId());
                    choiceJson.put("quantity", choice.getQuantity());
                    choiceJson.put("customfields", new JSONArray());
                    choicesJsonArray.put(choiceJson);
                }
            }
            jsonObject.put("choices", choicesJsonArray);
            productJsonArray.put(jsonObject);
            mainObj.put("products", productJsonArray);
            batchJsonObjectOLO = mainObj;
        } catch (JSONException e) {
            Log.e("Jalvivio", "addProductToBasketByBatch: ", e);
        }
        Log.d("Jalvivio", " Add item request: " + mainObj.toString());
        if (isBasketIdAvailable()) {
            createProgressDialog();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
            apiService.makeAddProductToBasketByBatch(this.getBasketId(), mainObj);
        } else {
            createProgressDialog();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
            makeCreateBasketID(this.restaurant.getId());
        }
    }

    /**
     * Builds the same product body as the batch add, wrapped under "products", and sends it as an
     * edit when a basket exists; without one, a basket is created first.
     */
    private void editProductToBasketOlo(String choiceId, List<Choice> modifierList) {
        if (isAddItemServiceRunning) {
            return;
        }
        isAddItemServiceRunning = true;

        final JSONObject mainObj = new JSONObject();
        final JSONObject jsonObject = new JSONObject();
        JSONArray productJsonArray = null;
        final JSONObject arrayObjectMain = new JSONObject();
        try {
            productJsonArray = new JSONArray();
            jsonObject.put("productid", choiceId);
            jsonObject.put("quantity", getQuantity());
            jsonObject.put("specialinstructions", getSpecialInstruction());
            jsonObject.put("recipient", getRecipient());
            JSONArray choicesJsonArray = new JSONArray();
            for (Choice choice : modifierList) {
                if (choice != null) {
                    JSONObject choiceJson = new JSONObject();
                    choiceJson.put("choiceid", choice.getId());
                    choiceJson.put("quantity", choice.getQuantity());
                    choiceJson.put("customfields", new JSONArray());
                    choicesJsonArray.put(choiceJson);
                }
            }
            jsonObject.put("choices", choicesJsonArray);
            productJsonArray.put(jsonObject);
            arrayObjectMain.put("products", productJsonArray);
        } catch (JSONException e) {
            Log.e("Jalvivio", "addProductToBasketByBatch: ", e);
        }
        Log.d("Jalvivio", " Add item request: " + mainObj.toString());
        if (isBasketIdAvailable()) {
            createProgressDialog();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
            apiService.makeEditProductToBasket(this.getBasketId(), arrayObjectMain);
        } else {
            createProgressDialog();
            ApiProvider.getInstance();
            ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
            makeCreateBasketID(this.restaurant.getId());
        }
    }

    /**
     * Builds the items array of an MM request from groupItems in one of three shapes: sub items,
     * where only the item at modifiersSelectionPosition is sent with its group-quantity sub items;
     * selection groups, sent as one item with every sub item whose rounded quantity is above 0; or
     * a plain item with id and quantity. When a catering request is already stored, the item is
     * merged into it and the returned array stays empty.
     */
    private JSONArray findSelectionGroupValue() throws JSONException {
        JSONArray itemsJsonArray = new JSONArray();
        final List<GroupItems> items = groupItems.getItems();
        final List<SelectionGroup> selectionGroups = groupItems.getSelectionGroups();
        JSONArray selectionGroupsArray = new JSONArray();
        // Read here but not used in building the array.
        isAddMoreClicked = myPref.getBooleanValue("catering_add_more_clicked");
        if (items != null && !items.isEmpty()) {
            int i = 0;
            for (GroupItems groupItem : items) {
                final JSONObject itemObject = new JSONObject();
                if (groupItem.getSelectionGroups() != null && !groupItem.getSelectionGroups().isEmpty()) {
                    final List<SelectionGroup> sGroups = groupItem.getSelectionGroups();
                    selectionGroupsArray = new JSONArray();
                    for (SelectionGroup sGroup : sGroups) {
                        if (sGroup.getInputType().equalsIgnoreCase("group quantity")) {
                            final List<SubItems> subItems = sGroup.getSubItems();
                            for (SubItems subitem : subItems) {
                                // Quantities are strings; Math.round(Float.parseFloat) turns "2.0"
                                // into 2 and skips "0" and "0.4", which both round to 0.
                                if (Math.round(Float.parseFloat(subitem.getQuantity())) > 0) {
                                    JSONObject object = new JSONObject();
                                    object.put("itemId", subitem.getId());
                                    object.put("quantity", Math.round(Float.parseFloat(subitem.getQuantity())));
                                    selectionGroupsArray.put(object);
                                }
                            }
                        }
                    }
                    // The group-quantity sub items are attached only when at least one is picked.
                    if (selectionGroupsArray.length() > 0) {
                        itemObject.put("items", selectionGroupsArray);
                    }
                }
                // Only the chosen item is sent, with the screen quantity.
                if (isModifierItemSelected && i == modifiersSelectionPosition) {
                    itemObject.put("itemId", groupItem.getId());
                    itemObject.put("quantity", getQuantityValue());
                    final String cateringItemRequest = myPref.getStringValue("catering_item_request");
                    if (cateringItemRequest != null && !cateringItemRequest.isEmpty()) {
                        try {
                            cateringAddItemObject = new JSONObject(cateringItemRequest);
                            // In edit mode the entry at itemNumberToDelete is rewritten in place;
                            // otherwise the new item is appended to the stored request.
                            if (isEditItem) {
                                for (int j = 0; j < cateringAddItemObject.getJSONArray("items").length(); j++) {
                                    if (j == itemNumberToDelete) {
                                        if (selectionGroupsArray.length() > 0) {
                                            cateringAddItemObject.getJSONArray("items").getJSONObject(j).put("items", selectionGroupsArray);
                                        }
                                        cateringAddItemObject.getJSONArray("items").getJSONObject(j).put("itemId", groupItem.getId());
                                        cateringAddItemObject.getJSONArray("items").getJSONObject(j).put("quantity", getQuantityValue());
                                    }
                                }
                            } else {
                                cateringAddItemObject.getJSONArray("items").put(itemObject);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        itemsJsonArray.put(itemObject);
                    }

                }
                i++;
            }
        } else if (selectionGroups != null && !selectionGroups.isEmpty()) {
            // One item carries every picked sub item of all its selection groups; nothing is added
            // when no sub item is picked.
            final JSONArray selectionGroupArray = new JSONArray();
            final JSONObject itemObject = new JSONObject();
            for (SelectionGroup sGroup : selectionGroups) {
                if (sGroup.getInputType().equalsIgnoreCase("checkbox")) {
                    final List<SubItems> subItems = sGroup.getSubItems();
                    for (SubItems subitem : subItems) {
                        if (Math.round(Float.parseFloat(subitem.getQuantity())) > 0) {
                            JSONObject object = new JSONObject();
                            object.put("itemId", subitem.getId());
                            object.put("quantity", Math.round(Float.parseFloat(subitem.getQuantity())));
                            selectionGroupArray.put(object);
                        }
                    }
                } else if (sGroup.getInputType().equalsIgnoreCase("dropdown")) {
                    final List<SubItems> subItems = sGroup.getSubItems();
                    for (SubItems subitem : subItems) {
                        if (Math.round(Float.parseFloat(subitem.getQuantity())) > 0) {
                            JSONObject object = new JSONObject();
                            object.put("itemId", subitem.getId());
                            object.put("quantity", Math.round(Float.parseFloat(subitem.getQuantity())));
                            selectionGroupArray.put(object);
                        }
                    }
                } else if (sGroup.getInputType().equalsIgnoreCase("group quantity")) {
                    final List<SubItems> subItems = sGroup.getSubItems();
                    for (SubItems subitem : subItems) {
                        if (Math.round(Float.parseFloat(subitem.getQuantity())) > 0) {
                            JSONObject object = new JSONObject();
                            object.put("itemId", subitem.getId());
                            object.put("quantity", Math.round(Float.parseFloat(subitem.getQuantity())));
                            selectionGroupArray.put(object);
                        }
                    }
                }
            }
            // With no picks at all this shape adds no item, neither to the array nor to the stored
            // request.
            if (selectionGroupArray.length() > 0) {
                itemObject.put("items", selectionGroupArray);
                itemObject.put("itemId", groupItems.getId());
                itemObject.put("quantity", getQuantityValue());
                final String cateringItemRequest = myPref.getStringValue("catering_item_request");
                if (cateringItemRequest != null && !cateringItemRequest.isEmpty()) {
                    try {
                        cateringAddItemObject = new JSONObject(cateringItemRequest);
                        if (isEditItem) {
                            for (int i = 0; i < cateringAddItemObject.getJSONArray("items").length(); i++) {
                                if (i == itemNumberToDelete) {
                                    cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("items", selectionGroupArray);
                                    cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("itemId", groupItems.getId());
                                    cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("quantity", getQuantityValue());
                                }
                            }
                        } else {
                            cateringAddItemObject.getJSONArray("items").put(itemObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    itemsJsonArray.put(itemObject);
                }
            }
        } else {
            // An item with neither sub items nor selection groups is sent with its id and the
            // screen quantity alone.
            final JSONObject objectMain = new JSONObject();
            objectMain.put("itemId", groupItems.getId());
            objectMain.put("quantity", getQuantityValue());
            final String cateringItemRequest = myPref.getStringValue("catering_item_request");
            if (cateringItemRequest != null && !cateringItemRequest.isEmpty()) {
                try {
                    cateringAddItemObject = new JSONObject(cateringItemRequest);
                    if (isEditItem) {
                        for (int i = 0; i < cateringAddItemObject.getJSONArray("items").length(); i++) {
                            if (i == itemNumberToDelete) {
                                cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("itemId", groupItems.getId());
                                cateringAddItemObject.getJSONArray("items").getJSONObject(i).put("quantity", getQuantityValue());
                            }
                        }
                    } else {
                        cateringAddItemObject.getJSONArray("items").put(objectMain);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                itemsJsonArray.put(objectMain);
            }
        }


        return itemsJsonArray;
    }

    /**
     * Assembles an MM order from the saved delivery or pickup details and the item array. When a
     * catering request was stored earlier, the merged cateringAddItemObject is sent through
     * makeDeleteItemFromBasketRequest with the basket id instead of starting a new order.
     */
    private void addProductToMmBasket() {
        // The saved pickup and delivery details come from Utils.retriveMmAddress and fill every
        // address and time field below.
        final SaveMmBasket saveMmBasket = Utils.retriveMmAddress();
        final String tableService = saveMmBasket.getDistributionType();
        final JSONObject mainObj = new JSONObject();
        try {
            mainObj.put("numberOfGuests", saveMmBasket.getNoOfGuest());
            String deliveryTime = "";
            // Time slots come as "start-end"; the end of the slot is used when present
            if (!TextUtils.isEmpty(saveMmBasket.getPickupDate()) && !TextUtils.isEmpty(saveMmBasket.getPickupTime())) {
                String pickupTime = saveMmBasket.getPickupTime();
                String[] pickUpTimeArray = pickupTime.split("-");
                // For example a pickup time of "10:00 AM-10:30 AM" uses "10:30 AM"; a value with
                // no dash is used whole.
                String pickUpTime = pickUpTimeArray.length > 1 ? pickUpTimeArray[1] : pickUpTimeArray[0];
                deliveryTime = saveMmBasket.getPickupDate() + " " + pickUpTime;
            } else {
                String timeResult = saveMmBasket.getDeliveryTime();
                String[] deliveryTimeArray = timeResult.split("-");
                String deliveryArrayItem = deliveryTimeArray.length > 1 ? deliveryTimeArray[1] : deliveryTimeArray[0];
                deliveryTime = saveMmBasket.getDeliveryDate() + " " + deliveryArrayItem;
            }
            // The date and time are converted from the "MM-dd-yyyy hh:mm a" pattern to
            // "yyyy-MM-dd'T'HH:mm:ss".
            String formatedDeliveryTime = Utils.changeDateFormat(deliveryTime, "MM-dd-yyyy hh:mm a", "yyyy-MM-dd'T'HH:mm:ss");
            mainObj.put("fulfillmentDateTime", formatedDeliveryTime);
            mainObj.put("customerId", getResources().getInteger(R.integer.monkey_media_customer_id));
            mainObj.put("storeId", saveMmBasket.getStoreId());
            mainObj.put("distributionType", tableService);
            mainObj.put("addressLine1", saveMmBasket.getDeliveryAddressLIne1());
            mainObj.put("addressLine2", saveMmBasket.getDeliveryAddressLIne2());
            mainObj.put("addressCity", saveMmBasket.getCity());
            mainObj.put("addressState", saveMmBasket.getState());
            mainObj.put("addressZipcode", saveMmBasket.getZipcode());
            mainObj.put("paymentType", 14);
            mainObj.put("serviceChannelId", saveMmBasket.getServiceChannelid());
            mainObj.put("orderStatus", 0);
            mainObj.put("items", findSelectionGroupValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Jalvivio", " Add item request: " + mainObj.toString());
        createProgressDialog();
        // The stored request decides the path; cateringItemRequest keeps the body that
        // addProductResponse later saves back to preferences.
        final String request = myPref.getStringValue("catering_item_request");
        if (request != null && !request.isEmpty()) {
            cateringItemRequest = cateringAddItemObject.toString();
            apiService.makeDeleteItemFromBasketRequest(this.getBasketId(), cateringAddItemObject);
        } else {
            cateringItemRequest = mainObj.toString();
            apiService.makeAddProductToBasket("", mainObj);
        }
    }

    /**
     * Opens the basket for the last store and closes this screen.
     */
    private void showBasketScreen() {
        Intent basketIntent = new Intent(ODComboAddItemActivity.this, BasketActivity.class);
        basketIntent.putExtra("storeId", getLastStoreID());
        basketIntent.putExtra("store", store);
        basketIntent.putExtra("IsItemQuantityScreen", true);
        startActivity(basketIntent);
        finish();
    }

    /**
     * Clears the nested picks of one option and then recomputes the price; out-of-range indexes
     * are logged and skipped.
     */
    public void clearExistingItem(int position, int modifierPosition) {
        OptionGroup group = null;
        try {
            group = optionList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (group != null) {
            List<Option> options = group.getOptions();
            if (options != null) {
                Option choice = null;
                try {
                    choice = options.get(modifierPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (choice != null) {
                    Utils.clearSelectedItem(choice.getModifiers());
                }
            }
        }
        // Recomputes the price even when nothing was cleared.
        onItemSelectedListener.onItemsChanged();
    }

	/**
	 * Handles results from the modifier options screen and the catering specify-item screen; other
	 * request codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

			// Modifier options screen
			case SubCategoryActivity.OPTIONS_GROUPS_RESULT:
				if (data != null) {
					int optionsGroupPosition = data.getIntExtra("OptionsGroupPosition", 0);
					int optionsGroupChildPosition = data.getIntExtra("OptionsGroupChildPosition", 0);
					boolean isAnyItemSelected = data.getBooleanExtra("AnyItemSelected", false);
					List<OptionGroup> optionsGroupCopy = (List<OptionGroup>) data.getSerializableExtra("OptionsGroup");

					// When anything was picked on that screen, the adapter updates the check box
					// of that child, then the price is recomputed either way.
					if (isAnyItemSelected) {
						addItemQuantityAdapter.updateChildCheckBoxView(optionsGroupPosition, optionsGroupChildPosition, false);
					}

					onItemSelectedListener.onItemsChanged();
				}
				break;

			// Specify item screen
			case CateringModifiersExtrasActivity.REQUEST_CODE:
				if (resultCode == RESULT_OK) {
					// A confirmed pick records which item was chosen, so findSelectionGroupValue
					// sends only that item.
					isModifierItemSelected = true;
					modifiersSelectionPosition = data.getIntExtra("ChildPositionArg", 0);
					GroupItems groupItem = (GroupItems) data.getSerializableExtra("selection_group_items");
					if (null != cateringModifiersSelectionListAdapter) {
						// Picks from earlier are zeroed, and groupItems is rebuilt from the launch
						// copy when one exists.
						setDefaultValueForAllQuantity();
						if (oldGroupItems != null) {
							groupItems = new GroupItems(oldGroupItems);
						}
						List<GroupItems> tempitems = groupItems.getItems();
						int index = 0;
						// Replaces the returned item in place: the matching item is removed and
						// the new one inserted at its index. With no match the index ends equal to
						// the list size, so the item is appended.
						for (GroupItems groupItems : tempitems) {

							if (groupItems.getId().equalsIgnoreCase(groupItem.getId())) {
								tempitems.remove(index);
								break;
							}
							index++;
						}
						tempitems.add(index, groupItem);
						cateringModifiersSelectionListAdapter.updateSpecifyItem(modifiersSelectionPosition,
								groupItems.getItems());
					}
				} else if (resultCode == RESULT_CANCELED) {
					// Cancelling an edit restores the earlier chosen position in the adapter;
					// cancelling a new pick clears the chosen flag.
					if (isEditItem) {
						if (null != cateringModifiersSelectionListAdapter) {
							cateringModifiersSelectionListAdapter.updateSpecifyItem(modifiersSelectionOldPosition);
						}
					} else {
						isModifierItemSelected = false;
						cateringModifiersSelectionListAdapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Find selected/default item group or item option recursively.
	 * 
	 * @param optionGroups
	 */
	private void findSelectedAndDefaultItemIds(List<OptionGroup> optionGroups) {
		for (OptionGroup optionGroup : optionGroups) {
			for (Option option : optionGroup.getOptions()) {
				Log.d("Jalvivio", " Option group name: " + optionGroup.getDescription() + " , option name: " + option.getName()
						+ " ,checked: " + option.getChecked());
				// default item group option
				if (!TextUtils.isEmpty(option.getChecked()) && option.getChecked().equalsIgnoreCase("true")) {
					selectedIds.add("" + option.getId());
				}

				// Recurses into nested modifiers, so checked options at every depth are collected.
				if (null != option.getModifiers() && !option.getModifiers().isEmpty()) {
					findSelectedAndDefaultItemIds(option.getModifiers());
				}
			}
		}
	}

	/**
	 * Joins the collected ids with commas; for example ids 12 and 40 checked give "12,40", and
	 * nothing checked gives "".
	 */
	public String getSelectedOptionIds(List<OptionGroup> defaultOptionGroupsCopy) {
		selectedIds.clear();
		findSelectedAndDefaultItemIds(defaultOptionGroupsCopy);
		return TextUtils.join(",", selectedIds);
	}

	/**
	 * Get the modifier size.
	 *
	 * @return Modifier size option group.
	 */
	private OptionGroup getModifierSize() {
		for (OptionGroup group : updatedOptionList) {
			if (group.getDescription().equalsIgnoreCase("Size")) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Returns the first checked option of the "Size" group in updatedOptionList, or null when
	 * there is no such group or nothing in it is checked.
	 */
	private Option findSelectedModiferSizeOption() {
		OptionGroup sizeGroup = getModifierSize();
		if (sizeGroup != null && sizeGroup.getOptions() != null) {
			for (Option option : sizeGroup.getOptions()) {
				if (option.getChecked().equalsIgnoreCase(String.valueOf(true))) {
					return option;
				}
			}
		}
		return null;
	}

	/**
	 * Find selected and default order item.
	 * 
	 * @param optionGroups
	 */
	private void findSelectedAndDefaultOrderItemOpenDining(List<OptionGroup> optionGroups) {
		// A new request object is made on every call; edits use the basket line's menuitem as the
		// id and adds use the stored productid.
		odOrderItems = new AddOdOrderItems();
		if (isEditItem) {
			odOrderItems.setId(basketProductOD.getMenuitem());
		} else {
			odOrderItems.setId(getProductId());
		}
		odOrderItems.setNotes(getSpecialInstruction());

		List<OdOrderOptions> odOrderItemOptionsList = new ArrayList<OdOrderOptions>();

		// For each group except Size: pizza options with a side, quantity options with a count
		// above 0, and checked plain options with their level become values. Each such group adds
		// an OdOrderOptions entry, empty when nothing was picked, and is removed from odOptionList
		// so the pass below sees only groups not handled here.
		for (int i = 0; i < optionGroups.size(); i++) {
			OdOrderOptions odOrderOptions = new OdOrderOptions();
			List<OdOrderValues> odOrderValueList = new ArrayList<>();

			optionGroups.get(i).getOptions();

			// Size group is skipped
			if (!optionGroups.get(i).getDescription().equalsIgnoreCase("Size")) {

				for (int j = 0; j < optionGroups.get(i).getOptions().size(); j++) {
					Option chosenOption = optionGroups.get(i).getOptions().get(j);

					// Only pizza options with a non-empty side are sent, each with quantity 1, its
					// side and its doubling choice.
					if (optionGroups.get(i).getCategoryType().equalsIgnoreCase("pizzaCustomisation")) {
						if (!chosenOption.getPizzaCustomizationSide().equalsIgnoreCase("")) {
							OdOrderValues odOrderValues = new OdOrderValues();
							odOrderValues.setName(chosenOption.getName());
							odOrderValues.setQuantity(1);
							odOrderValues.setPizzaSide(chosenOption.getPizzaCustomizationSide());
							odOrderValues.setDoublingOption(chosenOption.getDoublingOption());
							odOrderValueList.add(odOrderValues);
						}
					} else if (optionGroups.get(i).getCategoryType().equalsIgnoreCase("quantityEnabled")) {
						// Quantity options send their current count, for example 3 of "Ranch".
						if (chosenOption.getCurrentQuantity() > 0) {
							OdOrderValues odOrderValues = new OdOrderValues();
							odOrderValues.setName(chosenOption.getName());
							odOrderValues.setQuantity(chosenOption.getCurrentQuantity());
							odOrderValueList.add(odOrderValues);
						}
					} else {
						Log.e("Jalvivio", " Option group name: " + optionGroups.get(i).getDescription() + " , option name: "
								+ chosenOption.getName() + " ,checked: " + chosenOption.getChecked());
						// default item group option
						if (!TextUtils.isEmpty(chosenOption.getChecked())
								&& chosenOption.getChecked().equalsIgnoreCase("true")) {
							OdOrderValues odOrderValues = new OdOrderValues();
							odOrderValues.setName(chosenOption.getName());
							odOrderValues.setQuantity(1);
							strOptionLevelName = "";
							// The level name is reset for each checked option and set only when
							// the group has levels and the default position is 0 or more.
							if (optionGroups.get(i).getOptionLevel() != null
									&& optionGroups.get(i).getOptionLevel().getLevels() != null) {
								List<Levels> levels = new ArrayList<Levels>(optionGroups.get(i).getOptionLevel().getLevels());
								if (levels.size() != 0) {
									int level = chosenOption.getOptionLevelDefaultPos();
									if (level > -1) {
										// A group with no level, or a negative default position,
										// sends an empty level name.
										strOptionLevelName = levels.get(chosenOption.getOptionLevelDefaultPos()).getName();
									}
								}
							}
							odOrderValues.setLevel(strOptionLevelName);
							odOrderValueList.add(odOrderValues);
						}
					}
				}

				// An empty entry is still added, with no category, key or value.
				if (odOrderValueList.size() > 0) {
					odOrderOptions.setCategory(optionGroups.get(i).getCategoryType());
					odOrderOptions.setKey(optionGroups.get(i).getDescription());
					odOrderOptions.setValue(odOrderValueList);
				}
				odOrderItemOptionsList.add(odOrderOptions);

				String groupName = optionGroups.get(i).getDescription();
				// The break right after the remove keeps the iterator from being advanced over the
				// changed list.
				Iterator<OptionGroup> iterator = odOptionList.iterator();
				while (iterator.hasNext()) {
					OptionGroup optionGroup = iterator.next();
					if (optionGroup.getDescription().equalsIgnoreCase(groupName)) {
						odOptionList.remove(optionGroup);
						break;
					}
				}
			}
		}

		// Groups left in odOptionList add only their default plain options.
		for (OptionGroup group : odOptionList) {
			OdOrderOptions odOrderOptions = new OdOrderOptions();
			List<OdOrderValues> odOrderValueList = new ArrayList<>();
			List<Option> options = group.getOptions();

			if (group.getDescription().equalsIgnoreCase("Size")) {
				continue;
			}

			for (Option option : options) {
				if (!group.getCategoryType().equalsIgnoreCase("pizzaCustomisation")
						&& !group.getCategoryType().equalsIgnoreCase("quantityEnabled")) {
					if (option.isDefault()) {
						OdOrderValues odOrderValues = new OdOrderValues();
						odOrderValues.setName(option.getName());
						odOrderValues.setQuantity(1);
						// strOptionLevelName still holds the last level name set in the first
						// pass, or "".
						odOrderValues.setLevel(strOptionLevelName);
						odOrderValueList.add(odOrderValues);
					}
				}
			}
			if (odOrderValueList.size() > 0) {
				odOrderOptions.setCategory(group.getCategoryType());
				odOrderOptions.setKey(group.getDescription());
				odOrderOptions.setValue(odOrderValueList);
				odOrderItemOptionsList.add(odOrderOptions);

			}
		}

		// The item always has a quantity of 1, and basketProductOD must be set, since its combo id
		// and slot index are copied here.
		odOrderItems.setOptions(odOrderItemOptionsList);
		odOrderItems.setQuantity(1);

		odOrderItems.setComboId(basketProductOD.getCombo_id());

		odOrderItems.setItemEdit(true);
		odOrderItems.setSlotIndex(basketProductOD.getSlot_index());

	}

	/**
	 * Verify if all mandatory fields are selected.
	 */
	public boolean isValidForMandatoryFields(Context context, List<OptionGroup> optionGroups) {
		for (int i = 0; i < optionGroups.size(); i++) {
			if (!Utils.isValidMiniSelectionOptions(context, optionGroups.get(i), -1L)) {
				return false;
			}
		}

		for (int i = 0; i < optionGroups.size(); i++) {
			if (!Utils.isValidMaxSelectionOptions(context, optionGroups.get(i), -1L)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Clears the "mayWeSuggestEnabledStore" preference, switches an MM provider to OlO, and asks
	 * for a new basket; createBasketResponse then resends the pending add.
	 */
	public void makeCreateBasketID(String orderId) {
		myPref.setStringValue("mayWeSuggestEnabledStore", "");
		createProgressDialog();

		ApiProvider.getInstance();
		if (ApiProvider.getApiCurrentProvider() == ApiProvider.Provider.MM) {
			ApiProvider.getInstance();
			ApiProvider.setApiCurrentProvider(ApiProvider.Provider.OlO);
		}

		apiService.makeCreateBasketRequest(ApiBase.APP_API_KEY, orderId, Utils.getAuthToken(this));
	}

	public String getMenuName() {
		return menuName;
	}

	/**
	 * Trimmed, so text made only of spaces is saved as "".
	 */
	public String getRecipientNameEditText() {
		return recipientNameEditText.getText().toString().trim();
	}

	public String getSpecialInstructionEditText() {
		return specialInstructionEditText.getText().toString().trim();
	}

	/**
	 * Integer.valueOf throws NumberFormatException when the text is not an integer.
	 */
	public int getQuantityValue() {
		return Integer.valueOf(quantityValueTextView.getText().toString());
	}

	public void saveSelectedItem(String selectedItemID) {
		myPref.setStringValue("SelectedItem", selectedItemID);
	}

	/**
	 * Shares the "quantity" key with getQuantity, which the request builders read.
	 */
	public void saveQuantity(String quantity) {
		myPref.setStringValue("quantity", quantity);
	}

	/**
	 * Same key as saveQuantity, using the value currently shown on screen.
	 */
	public void saveQuantityFromSelectionListAdapter() {
		myPref.setStringValue("quantity", quantityValueTextView.getText().toString());
	}

	public void saveSpecialInstruction(String instruction) {
		myPref.setStringValue("SpecialInstruction", instruction);
	}

	public void saveRecipient(String recipient) {
		myPref.setStringValue("recipient", recipient);
	}

	public void saveProductID(String productID) {
		myPref.setStringValue("productid", productID);
	}

	public void saveIsBasketScreen(boolean isShowBasketScreen) {
		myPref.setBooleanValue("IsShowBasketScreen", isShowBasketScreen);
	}

	/**
	 * Holds the saved selection JSON read by castComboEditViews and ProgressAsyncTask.
	 */
	public String getSelectedItem() {
		return myPref.getStringValue("SelectedItem");
	}

	/**
	 * "" after clearBasketId, which isBasketIdAvailable treats as no basket.
	 */
	public String getBasketId() {
		return myPref.getStringValue("BasketID");
	}

	/**
	 * Read from the "OrderID" key, separate from the basket id.
	 */
	public String getMmBasketId() {
		return myPref.getStringValue("OrderID");
	}

	public String getProductId() {
		return myPref.getStringValue("productid");
	}

	public String getQuantity() {
		return myPref.getStringValue("quantity");
	}

	public String getSpecialInstruction() {
		return myPref.getStringValue("SpecialInstruction");
	}

	public String getRecipient() {
		return myPref.getStringValue("recipient");
	}

	public String getLastStoreID() {
		return myPref.getStringValue("StoreId");
	}

	public boolean isShowBasketScreen() {
		return myPref.getBooleanValue("IsShowBasketScreen");
	}

	/**
	 * A missing or empty id both count as no basket.
	 */
	public boolean isBasketIdAvailable() {
		return !TextUtils.isEmpty(getBasketId());
	}

	public boolean isMMBasketIdAvailable() {
		return !TextUtils.isEmpty(getMmBasketId());
	}

	public boolean isStoreIdAvailable() {
		return !TextUtils.isEmpty(getLastStoreID());
	}

	public boolean isSelectedItemAvailable() {
		return !TextUtils.isEmpty(getSelectedItem());
	}

	public Store getStore() {
		return this.store;
	}

	/**
	 * Shows the item description and price and loads the background image. With a positive
	 * itemPricee and maximumPrice, a range is shown; with only itemPricee, a single price.
	 */
	private void updateModifiersDetails(GroupItems groupItems) {
		if (groupItems != null) {

			Log.d("Jalvivio", "Selected menu count:" + ODComboAddItemActivity.frontEndDescription);

			itemHint = groupItems.getDescription();

			// The image from the intent is used only when non-empty; otherwise the URL already in
			// backgroundImageURl is kept.
			if (baseImageUrl.length() > 0) {
				backgroundImageURl = baseImageUrl;
			}
			if (!TextUtils.isEmpty(ODComboAddItemActivity.frontEndDescription)) {
				ODComboAddItemActivity.descriptionTextView.setVisibility(View.VISIBLE);
				// Parses the HTML twice, so escaped markup in the description, such as &lt;b&gt;,
				// ends up styled.
				ODComboAddItemActivity.descriptionTextView.setText(Html.fromHtml(Html
						.fromHtml(ODComboAddItemActivity.frontEndDescription).toString()));
				AppUtil.setADALabel(ODComboAddItemActivity.descriptionTextView, Html
						.fromHtml(ODComboAddItemActivity.frontEndDescription).toString());
			}

			// Show a price range when a maximum price is known
			if (itemPricee > 0 && Double.parseDouble(maximumPrice) > 0) {
				itemPriceTextView.setText("$ " + Utils.convertToTwoDecimal(itemPricee) + " - $ "
						+ Utils.convertToTwoDecimal(Double.parseDouble(maximumPrice)));
				AppUtil.setADALabel(itemPriceTextView, "$ " + Utils.convertToTwoDecimal(itemPricee) + " - $ "
						+ Utils.convertToTwoDecimal(Double.parseDouble(maximumPrice)));
				ODComboAddItemActivity.itemPriceTextView.setVisibility(View.VISIBLE);
			} else if (itemPricee > 0) {
				itemPriceTextView.setText("$ " + Utils.convertToTwoDecimal(itemPricee));
				AppUtil.setADALabel(itemPriceTextView, "$ " + Utils.convertToTwoDecimal(itemPricee));
				ODComboAddItemActivity.itemPriceTextView.setVisibility(View.VISIBLE);
			}
			updateBackgroundImage(backgroundImageURl);

		}
	}

	/**
	 * Opens every group of the catering selection adapter.
	 */
	private void expandAllModifiersChildView() {
		if (null != cateringModifiersSelectionListAdapter) {
			int count = cateringModifiersSelectionListAdapter.getGroupCount();
			for (int i = 1; i <= count; i++)
				itemQuantityRecyclerView.expandGroup(i - 1);
		}
	}

	private void expandAllModifierExtrasChildView() {
		if (null != cateringModifiersExtrasAdapter) {
			int count = cateringModifiersExtrasAdapter.getGroupCount();
			for (int i = 1; i <= count; i++)
				itemQuantityRecyclerView.expandGroup(i - 1);
		}
	}

	/**
	 * Finds the menu item whose id equals comboItemId in the cached menu, parses its modifiers,
	 * marks earlier picks from the edit line or the saved combo selection, fills optionList,
	 * odOptionList and updatedOptionList, and starts the per-size split when there are groups.
	 */
	private void showOptionGroupItemFromOpenDiningAPI() {

		// Starts empty, so an item that is not found gives modifiers parsed from an empty object.
		JSONObject jsonObjectItem = new JSONObject();

		if (Utils.menuLocalResponse != null && Utils.menuLocalResponse.getOpenDiningMenuItems() != null) {
			String openDiningMenuItems = Utils.menuLocalResponse.getOpenDiningMenuItems();
			if (!TextUtils.isEmpty(openDiningMenuItems)) {
				try {
					JSONObject json = new JSONObject(openDiningMenuItems);
					JSONArray actualJsonArrayResult = json.optJSONArray("menu");
					if (actualJsonArrayResult != null && actualJsonArrayResult.length() > 0) {
						for (int i = 0; i < actualJsonArrayResult.length(); i++) {
							JSONArray jsonArrayItems = actualJsonArrayResult.optJSONObject(i).optJSONArray("items");
							if (jsonArrayItems != null && jsonArrayItems.length() > 0) {
								for (int j = 0; j < jsonArrayItems.length(); j++) {
									JSONObject jsonObjectItemJsonObject = jsonArrayItems.optJSONObject(j);
									final String id = jsonObjectItemJsonObject.optString("id");
									// The break leaves only the items loop, so a later category
									// with the same id would replace the match.
									if (comboItemId.equals(id)) {
										jsonObjectItem = jsonObjectItemJsonObject;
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

		if (jsonObjectItem != null) {

			Modifiers modifier = ModifiersJSON.fromJSON(jsonObjectItem);
			if (modifier != null) {
				// Picks are marked on the parsed groups before they are copied into the lists
				// below.
				if (isEditItem) {
					alterModifierForEdit(modifier);
				} else {
					setDefaultValuesForAddedItem(modifier);
				}

				addItemQuantityAdapter.updatePizzaGroupNames(modifier.getPizzaGroup());
				// Both lists are cleared and refilled with the same group objects.
				optionList.clear();
				updatedOptionList.clear();
				if (modifier.getOptionGroup() != null) {
					optionList.addAll(modifier.getOptionGroup());
					odOptionList.addAll(modifier.getOptionGroup());
					updatedOptionList.addAll(modifier.getOptionGroup());
				}
				// The first image becomes the header background.
				if (modifier.getImages() != null) {
					backgroundImageURl = modifier.getImages().get(0);

				}
				isAlcoholContentIteminOD = modifier.isAlcoholContent();
				// With groups, the UI is refreshed only after every size has been filtered;
				// without them it is refreshed at once.
				if (modifier.getOptionGroup() != null && modifier.getOptionGroup().size() > 0) {
					storeSizesOptionGroupData();
				} else {
					updateAdapterUI(optionList);
				}
			}

			updateBackgroundImage(backgroundImageURl);

			// An item flagged as containing alcohol shows the alcohol dialog on opening.
			if (isAlcoholContentIteminOD) {
				Utils.showAlcoholContentdialog(this);
			}
		}

	}

	/**
	 * Shows the tappable alcohol notice; tapping it hides the notice and opens the dialog again.
	 */
	@Override
	public void ShowAlcoholAlert() {
		alocoholContentAlertTextView.setVisibility(View.VISIBLE);

	}

   /**
    * Updates one sub item of a group-quantity selection group. For "add", the sum of every sub
    * item's quantity plus multiply is compared with maxQuanity times fullQuantity: over the limit
    * keeps the old total and leaves the sub item as it was, otherwise the sub item takes count and
    * the total becomes the new sum. Any other op sets the sub item and subtracts multiply from the
    * stored total.
    */
   public void AddItemCountToAdapter(int position, int childPosition,
                                      int count, String op, int fullQuantity, int multiply) {

        int maxcount=0,maxcountt=0,maxcountNumber=0;
        ArrayList<SubItems> subItems=new ArrayList<>();
        String quantity;


        // For example sub items 3 and 4 give a sum of 7, and multiply 1 gives 8.
        if (op.equalsIgnoreCase("add")) {
            // sum of the quantities already chosen in this group
            for (int i = 0; i < groupItems.getSelectionGroups().get(position).getSubItems().size(); i++) {
                maxcountt = maxcountt + Math.round(Float.parseFloat(groupItems.getSelectionGroups().get(position).getSubItems().get(i).getQuantity()));
            }
            // With max "4" and fullQuantity 2 the limit is 8, so a new total of 8 is accepted and
            // 9 would be rejected.
            maxcount=maxcountt+multiply;
        }

        quantity = String.valueOf(count);
        // The stored total is read before any change so the removal branch can subtract from it.
        maxcountNumber=groupItems.getSelectionGroups().get(position).getCurrentQuantity();
        System.out.println("the max qty A is " + maxcountNumber + " " + count + " " + multiply);
        if (op.equals("add")) {

            if (maxcount > (Math.round(Float.parseFloat(groupItems.getSelectionGroups().get(position).getMaxQuanity()))*fullQuantity)   ) {
                groupItems.getSelectionGroups().get(position).setCurrentQuantity(maxcountt);

            }else {
                groupItems.getSelectionGroups().get(position).setCurrentQuantity(maxcount);
                groupItems.getSelectionGroups().get(position).getSubItems().get(childPosition).setQuantity(quantity);
            }

        } else {

            // Removal trusts the caller: it sets count and lowers the total without checking the
            // lower bound.
            groupItems.getSelectionGroups().get(position).getSubItems().get(childPosition).setQuantity(quantity);
            groupItems.getSelectionGroups().get(position).setCurrentQuantity(maxcountNumber-multiply);

        }
        System.out.println("the max qty C is "+groupItems.getSelectionGroups().get(position).getCurrentQuantity());
        cateringModifiersExtrasAdapter.notifyDataSetChanged();


    }
    /**
     * Pairs a size name with its option groups for messages sent to uiHandler.
     */
    class SizeItemInfo {

        private SizeItemInfo(String type, List<OptionGroup> optionGroupList) {
            sizeType = type;
            optionGroups = optionGroupList;
        }

        String sizeType;
        List<OptionGroup> optionGroups;
    }

    /**
     * When editing, finish is called again after the normal back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();



        if(isEditItem  )
        {
            finish();
        }
    }
    /**
     * Zeroes every sub item quantity and group total, on the top-level selection groups and on
     * each item's selection groups. A top-level total is reset only when one of its sub items had
     * a quantity above 0.
     */
    private  void setDefaultValueForQuantity()
    {

        int i ;
        int j;

        for (i = 0; i < groupItems.getSelectionGroups().size(); i++) {


            for (j = 0; j < groupItems.getSelectionGroups().get(i).getSubItems().size(); j++) {


                int currQty = Math.round(Float.parseFloat(groupItems.getSelectionGroups().get(i).getSubItems().get(j).getQuantity()));

                if(currQty>0)
                {
                    groupItems.getSelectionGroups().get(i).getSubItems().get(j).setQuantity("0");
                    groupItems.getSelectionGroups().get(i).setCurrentQuantity(0);
                }

            }
        }

        // Nested item groups are reset without checking their quantities first.
        for (i = 0; i < groupItems.getItems().size(); i++) {

            for (j = 0; j < groupItems.getItems().get(i).getSelectionGroups().size(); j++) {

                groupItems.getItems().get(i).getSelectionGroups().get(j).setCurrentQuantity(0);
                for (int k = 0; k < groupItems.getItems().get(i).getSelectionGroups().get(j).getSubItems().size(); k++) {


                    groupItems.getItems().get(i).getSelectionGroups().get(j).getSubItems().get(k).setQuantity("0");

                }
            }
        }


    }

    /**
     * Like setDefaultValueForQuantity, but only for the top-level selection groups.
     */
    private  void setDefaultValueForAllQuantity()
    {

        int i ;
        int j;

        for (i = 0; i < groupItems.getSelectionGroups().size(); i++) {


            for (j = 0; j < groupItems.getSelectionGroups().get(i).getSubItems().size(); j++) {


                int currQty = Math.round(Float.parseFloat(groupItems.getSelectionGroups().get(i).getSubItems().get(j).getQuantity()));

                if(currQty>0)
                {
                    groupItems.getSelectionGroups().get(i).getSubItems().get(j).setQuantity("0");
                    groupItems.getSelectionGroups().get(i).setCurrentQuantity(0);
                }

            }
        }

    }

    /**
     * Adds itemPricee to the cost of checked options and their checked nested options, using the
     * adapter's check states per group index. Groups without check states count their defaults
     * only while untouched and with the default-modifier flag on; quantity groups add cost times
     * choice quantity. For example base 5.00, a checked 1.00 option with a checked 0.50 nested
     * option, and 2 of a 0.25 option give 7.00.
     */
    private double calculateQuantity() {

        double tempPrice = itemPricee;

        if(!isOloEnabled || !isToCalculatePrice)
            return tempPrice;

        // Check states are stored per group index; with none, the base price is returned.
        HashMap<Integer,boolean[]> booleanHashMap = addItemQuantityAdapter.getChildCheckStates();

        if(booleanHashMap==null)
            return tempPrice;

        for(int i=0;i<optionList.size();i++)
        {
            OptionGroup optionGroup = optionList.get(i);
            if(optionGroup==null)
                continue;

            // Groups without choice quantities are priced by their check states.
            if(!optionGroup.isSupportsChoiceQuantities()){

                boolean[] booleans = booleanHashMap.get(i);
                if(booleans==null){

                    List<Option> options = optionGroup.getOptions();
                    if(options==null)
                        continue;

                    for (Option option : options) {

                        if(option==null)
                            continue;

                        // A group the user has clicked no longer counts its defaults.
                        if(!optionGroup.isChildClicked())
                        {
                            if(option.isDefault() &&  getResources().getBoolean(R.bool.is_default_modifier_enable)){

                                tempPrice = tempPrice + option.getCost() + getSubModifiersCost(option.getModifiers());
                            }
                        }
                    }

                    continue;
                }

                List<Option> options = optionGroup.getOptions();
                if(options==null)
                    continue;

                for(int j=0;j<options.size();j++)
                {
                    Option tempOption = options.get(j);
                    if(tempOption==null)
                        continue;

                    // The check state array has to be at least as long as the options list, since
                    // it is read by the same index.
                    if(booleans[j] || (!optionGroup.isChildClicked() && tempOption.isDefault() &&  getResources().getBoolean(R.bool.is_default_modifier_enable)))
                    {

                        tempPrice = tempPrice + tempOption.getCost() + getSubModifiersCost(tempOption.getModifiers());

                    }
                }

            }
            else {
                // Quantity groups ignore the check states and price each option by its choice
                // quantity.
                List<Option> options = optionGroup.getOptions();
                if(options==null)
                    continue;

                for(Option tempOption : options)
                {
                    if(tempOption==null)
                        continue;

                    double cost = tempOption.getCost();
                    int quantity = tempOption.getChoiceQuantity();

                    if(quantity>0)
                    {
                        tempPrice = tempPrice + (cost * quantity);
                    }

                }
            }

        }

        return tempPrice;

    }

    /**
     * Sums the cost of nested options whose checked text contains "true" and whose cost is above
     * 0, plus cost times choice quantity in quantity groups; null groups, options and lists add
     * nothing.
     */
    private double getSubModifiersCost(List<OptionGroup> subModifier)
    {
        double cost = 0.0;

        if(subModifier==null)
            return cost;

        for (OptionGroup optionGroup : subModifier) {

            if(optionGroup==null)
                continue;

            if(!optionGroup.isSupportsChoiceQuantities()){

                List<Option> options = optionGroup.getOptions();
                if(options==null)
                    continue;

                for (Option option : options) {

                    if(option==null)
                        continue;

                    if(option.getChecked() == null)
                        continue;
                    if(!option.getChecked().contains("true"))
                        continue;

                    double tempCost = option.getCost();

                    if(tempCost>0)
                    {
                        cost = cost + tempCost;
                    }

                }

            }
            else {
                // Quantity groups here count any option with a positive choice quantity, whatever
                // its checked text.
                List<Option> options = optionGroup.getOptions();
                if(options==null)
                    continue;

                for(Option tempOption : options)
                {
                    if(tempOption==null)
                        continue;

                    double optionCost = tempOption.getCost();
                    int quantity = tempOption.getChoiceQuantity();

                    if(quantity>0)
                    {
                        cost = cost + (optionCost * quantity);
                    }

                }
            }

        }

        return cost;

    }

    /**
     * Prices itemPricee plus every default option. Quantity groups multiply a default's cost by
     * the group's choice increment, using 1 when it is missing or not an integer; for example an
     * increment of "2" and a cost of 0.40 add 0.80. Other groups add the default's cost plus its
     * default nested options.
     */
    private double calculateDefaultQuantity() {

        double tempPrice = itemPricee;

        if(optionList == null || optionList.size()<=0)
            return tempPrice;

        // With the default-modifier flag off, defaults are not priced and the base price alone is
        // returned.
        if(!getResources().getBoolean(R.bool.is_default_modifier_enable))
            return tempPrice;

        for( OptionGroup optionGroup : optionList)
        {
            if(optionGroup==null)
                continue;

            List<Option> options;
            if(optionGroup.isSupportsChoiceQuantities()){
                options = optionGroup.getOptions();
                if(options==null)
                    continue;

                for (Option tempOption : options) {

                    if(tempOption==null)
                        continue;

                    if(tempOption.isDefault()) {

                        double cost = tempOption.getCost();
                        int quantity =1;
                        // A parse failure is logged and the quantity stays 1.
                        String tempIncQuantity = optionGroup.getChoicequantityincrement();
                        if(tempIncQuantity !=null && tempIncQuantity.length()>0) {
                            try {
                                quantity = Integer.parseInt(tempIncQuantity);
                            } catch (NumberFormatException e) {
                                Log.e("Jalvivio", "calculateDefaultQuantity: ", e);
                            }
                        }

                        tempPrice = tempPrice + (cost*quantity);

                    }
                }
            }else {

                options = optionGroup.getOptions();
                if(options==null)
                    continue;

                for( Option option : options )
                {
                    if(option==null)
                        continue;

                    if(option.isDefault())
                    {
                        tempPrice = tempPrice + option.getCost() + getDefaultSubModifiersCost(option.getModifiers());
                    }
                }
            }

        }

        return tempPrice;

    }

    /**
     * Like getSubModifiersCost, but counts defaults instead of checked options; quantity groups
     * use the choice increment as the quantity, and plain groups skip defaults costing 0 or less.
     */
    private double getDefaultSubModifiersCost(List<OptionGroup> subModifier)
    {
        double cost = 0.0;

        if(subModifier==null)
            return cost;

        for( OptionGroup optionGroup : subModifier)
        {
            if(optionGroup==null)
                continue;

            if(!optionGroup.isSupportsChoiceQuantities()){

                List<Option> options = optionGroup.getOptions();
                if(options==null)
                    continue;

                for(Option option : options )
                {
                    if(option==null)
                        continue;

                    if(option.isDefault())
                    {

                        double tempCost = option.getCost();

                        if(tempCost>0)
                        {
                            cost = cost + tempCost;
                        }
                    }
                }
            }
            else {
                List<Option> options = optionGroup.getOptions();
                if(options==null)
                    continue;

                for(Option tempOption : options)
                {
                    if(tempOption==null)
                        continue;

                    // Only defaults count in quantity groups, each at the group's increment.
                    if(tempOption.isDefault()) {

                        double optionCost = tempOption.getCost();
                        int quantity = 1;
                        String tempIncQuantity = optionGroup.getChoicequantityincrement();
                        if (tempIncQuantity != null && tempIncQuantity.length() > 0) {
                            try {
                                quantity = Integer.parseInt(tempIncQuantity);
                            } catch (NumberFormatException e) {
                                Log.e("Jalvivio", "calculateDefaultQuantity: ", e);
                            }
                        }

                        cost = cost + (optionCost * quantity);
                    }
                }
            }
        }

        return cost;

    }

    /**
     * Shows "($price)  " followed by the calories text, leaving out the price part when the total
     * is 0 or less. It returns early when OLO is off, or when there is no price and calories are
     * off or missing.
     */
    private void displayOLOPriceAndCalories( double quantity){

        if(!isOloEnabled || (quantity<=0 && (!isCaloriesEnabled || (TextUtils.isEmpty(itemCalories) || itemCalories.equals("null"))) ))
            return;

        priceAndCaloriesTextView.setVisibility(View.VISIBLE);

        // The parameter is a total price, not a count; for example 12.5 is shown through
        // Utils.convertToTwoDecimal inside "($...)".
        String label = quantity>0?"($"+Utils.convertToTwoDecimal(quantity)+")  ":"";
        // The calories text is appended whenever it is non-empty.
        label = label+ (!TextUtils.isEmpty(itemCalories)?itemCalories:"");
        priceAndCaloriesTextView.setText(label);
        AppUtil.setADALabel(priceAndCaloriesTextView,label);
    }

    /**
     * Every message is handled on the main looper. Codes used here: COPY_COMPLETED filters one
     * size, FILTER_COMPLETED stores a filtered size, INIT_COMPLETED shows the "size" entry,
     * SELECTED_SIZE_ITEM shows a chosen size, and OPTION_CONDITIONS_COMPLETED stores the
     * conditional groups.
     */
    private void createUIHandler()
    {
        uiHandler= new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what){
                    case COPY_COMPLETED:
                        // filter the option groups for a size
                        SizeItemInfo sizeItemInfo = (SizeItemInfo)msg.obj;
                        // Filters one size's cloned groups off the main thread; the result comes
                        // back as FILTER_COMPLETED.
                        filterOptionGroupAndUpdateUI(sizeItemInfo.sizeType,sizeItemInfo.optionGroups);
                        break;
                    case FILTER_COMPLETED:
                        // store the filtered groups of a size
                        SizeItemInfo itemInfo = (SizeItemInfo)msg.obj;
                        sizesOptionMap.put(itemInfo.sizeType,itemInfo.optionGroups);
                        // Each FILTER_COMPLETED message counts the latch down once, so whatever
                        // waits on it needs one per expected size before it resumes.
                        countDownLatch.countDown();
                        break;
                    case INIT_COMPLETED:
                        // Sent only after the latch reaches zero, so every size entry, including
                        // "size", is already in the map.
                        updateAdapterUI(sizesOptionMap.get("size"));
                        break;
                    case SELECTED_SIZE_ITEM:
                        // obj holds the size name chosen in the adapter.
                        String type = (String)msg.obj;
                        // CHECKED in arg1 means the size named in obj is used. Any other
                        // value falls back to the "size" entry of the map.
                        boolean isSmallSelected= msg.arg1==CHECKED;
                        if(!isSmallSelected)
                            type = "size";
                        updateAdapterUI(sizesOptionMap.get(type));
                        break;
                    case OPTION_CONDITIONS_COMPLETED:
                        // option groups that carry conditions
                        if(msg.obj!=null)
                        {
                            optionConditionsItemList.clear();
                            optionConditionsItemList.addAll((List<OptionGroup> )msg.obj);
                        }

                        // The adapter is told about the condition groups even when obj was null,
                        // using the list as it stands.
                        addItemQuantityAdapter.updateOptionConditionsItemList(optionConditionsItemList);
                        break;
                }

                // Default handling after the switch, for every message code.
                super.handleMessage(msg);
            }
        };

    }
    /**
     * With open dining, the groups in the given list are marked selected in optionList by
     * description and their names added to odOptionSelectedList; no group is removed. Otherwise
     * optionList is replaced. Either way the adapter refreshes and updatedOptionList mirrors
     * optionList. A null list, for a size not yet in the map, is ignored.
     */
    private void updateAdapterUI( List<OptionGroup> smallList)
    {
        if( smallList==null)
            return;
        // Open dining keeps every group and only marks the ones valid for the size as selected.
        if(isOpenDiningEnabled ){

            for (int i=0;i<smallList.size();i++){
                String tempDesc = smallList.get(i).getDescription();
                for (int j=0;j<optionList.size();j++){
                    if(tempDesc.equals(optionList.get(j).getDescription()) ){
                        odOptionSelectedList.add(tempDesc);
                        optionList.get(j).setSelected(true);
                        break;
                    }
                }
            }
        }else {
            // Without open dining the list shrinks to the groups for the size.
            optionList.clear();
            optionList.addAll(smallList);
        }

        // Refreshes the adapter before updatedOptionList is replaced.
        addItemQuantityAdapter.notifyDataChanged();
        updatedOptionList.clear();
        updatedOptionList.addAll(optionList);
    }

    /**
     * Collects groups that have a non-empty condition list and posts them as
     * OPTION_CONDITIONS_COMPLETED. The list is filled from an io thread and handed over only in
     * doOnComplete, after every map call has run.
     */
    private void filterOptionConditionsItemList( List<OptionGroup> optionGroups)
    {

        // Filled on the io thread and handed over whole in the completion message.
        List<OptionGroup> optionConditionsList = new ArrayList<>();

        // Only groups that carry condition lists get through the first filter.
        Disposable disposable = Observable.fromIterable(optionGroups)
                .filter( optionGroup -> (optionGroup.getOptionConditionsItemList()!=null && !optionGroup.getOptionConditionsItemList().isEmpty()))
                .subscribeOn(Schedulers.io()).map(optionGroup -> {
                    List<List<OptionConditionsItem>> lists = optionGroup.getOptionConditionsItemList();
                    for (List<OptionConditionsItem> list : lists) {
                        for (OptionConditionsItem optionConditionsItem : list) {
                            optionGroup.setOptionGroup(optionConditionsItem.getOptionGroup());
                            optionGroup.setOptionGroup(optionConditionsItem.getOptionValue());
                        }
                    }
                    optionConditionsList.add(optionGroup);
                    return optionGroup;
                })
                .doOnComplete(()-> {
                    // Posted after every mapping has run, so the handler sees the full list.
                    Message.obtain(uiHandler,OPTION_CONDITIONS_COMPLETED,optionConditionsList).sendToTarget();
                })
                .subscribe();

        compositeDisposable.add(disposable);

    }
    /**
     * Keeps only the options with no size or with a size equal to tempSize, then drops groups left
     * with no options and groups that carry conditions. The result is posted as FILTER_COMPLETED so it
     * lands in sizesOptionMap and counts down the latch.
     */
    private void filterOptionGroupAndUpdateUI( String tempSize,List<OptionGroup> optionGroups)
    {

        // Collects the same groups the message carries.
        List<OptionGroup> smallList = new ArrayList<>();

        // Groups with no options are dropped before filtering by size.
        Disposable disposable = Observable.fromIterable(optionGroups).filter(optionGroup -> (optionGroup.getOptions()!=null && !optionGroup.getOptions().isEmpty()))
                .map(optionGroup -> {
                    List<Option> options = optionGroup.getOptions();
                    List<Option> smallSizeItemOptionList = new ArrayList<>();
                    for (Option item : options) {
                        // An option belongs to the size when it has no size or its size equals
                        // tempSize; for example "Large" keeps options sized "Large" and those with
                        // no size.
                        if (TextUtils.isEmpty(item.getSize()) || item.getSize().equals(tempSize)) {
                            smallSizeItemOptionList.add(item);
                        }
                    }
                    // Writes the narrowed list into the group itself, which is why each size gets
                    // its own clone from cloneOptionGroup.
                    optionGroup.setOptions(smallSizeItemOptionList);

                    // Groups left empty, and groups with conditions, are dropped; condition groups
                    // are handled by filterOptionConditionsItemList.
                    return optionGroup;
                }).filter(optionGroup -> (optionGroup.getOptions()!=null && !optionGroup.getOptions().isEmpty() && (optionGroup.getOptionConditionsItemList() == null || optionGroup.getOptionConditionsItemList().isEmpty())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList().subscribe(optionConditionsItemList -> {
                    smallList.addAll(optionConditionsItemList);
                    Log.d("Jalvivio", String.format("List iteration completed new List size is: %d", optionConditionsItemList.size()));
                    Message.obtain(uiHandler, FILTER_COMPLETED, new SizeItemInfo(tempSize, optionConditionsItemList)).sendToTarget();
                });

        compositeDisposable.add(disposable);

    }

    /**
     * Deep copies updatedOptionList through Java serialization, so each size can be narrowed
     * without touching the others. Everything the groups hold must be Serializable; otherwise
     * writeObject throws an IOException and null is returned.
     */
    private ArrayList<OptionGroup> cloneOptionGroup()
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // Serializes to memory and reads it straight back to get independent objects.
            oos.writeObject(updatedOptionList);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            return (ArrayList<OptionGroup>) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Splits the option groups per size: one entry for each option of the first group, which is
	 * taken as the size list, plus a "size" entry. For each it posts a fresh clone of the groups
	 * to be filtered on the UI side, then waits on the latch before posting INIT_COMPLETED.
	 * optionList must hold at least one group.
	 */
	private void storeSizesOptionGroupData() {
		List<Option> optionList1 = optionList.get(0).getOptions();
		List<Option> list = new ArrayList<>();
		for (Option option : optionList1) {
			// Copies each size option with Option's copy constructor before queuing it.
			Option o = new Option(option);
			list.add(o);
		}
		// The extra "size" entry keeps only options with no size (or sized "size"), and
		// INIT_COMPLETED shows it as the first view.
		Option option = new Option();
		option.setAvailability(new Availability());
		option.setName("size");
		list.add(option);

		// The latch is sized to the copied options plus the extra "size" entry, so whatever
		// handles COPY_COMPLETED on the UI side has to count it down once per emitted item, or the
		// wait in doOnComplete never returns.
		countDownLatch = new CountDownLatch(list.size());
		this.compositeDisposable.add(Observable.fromIterable(list).subscribeOn(Schedulers.io())
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {

						// This runs once, on subscription and before any item is mapped, so
						// OPTION_CONDITIONS_COMPLETED reaches the handler ahead of every COPY_COMPLETED.
						optionConditionsItemList.addAll(cloneOptionGroup());
						filterOptionConditionsItemList(optionConditionsItemList);

						Message.obtain(uiHandler, OPTION_CONDITIONS_COMPLETED).sendToTarget();
					}
				})
				.map(new Function<Option, Option>() {
					@Override
					public Option apply(Option option) throws Exception {
						// Each entry gets its own clone, so filtering one size does not change
						// another size's groups or updatedOptionList.
						final ArrayList<OptionGroup> newOptionGroupList = cloneOptionGroup();
						Message.obtain(uiHandler, COPY_COMPLETED, new SizeItemInfo(option.getName(), newOptionGroupList)).sendToTarget();
						return option;
					}
				}).doOnComplete(new Action() {
					@Override
					public void run() throws Exception {
						// wait until every size item has been handled on the UI side
						try {
							// This blocks an io thread, never the main thread, until the UI side
							// has consumed every COPY_COMPLETED message. Only then is INIT_COMPLETED
							// sent, so it always follows every per-size message.
							countDownLatch.await();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Reaching this line means every size entry is in sizesOptionMap.
						Message.obtain(uiHandler, INIT_COMPLETED).sendToTarget();

					}
				})
				.observeOn(Schedulers.io())
				.subscribe());

	}

	/**
	 * Sets the selected value for all option groups for combo(default & updated)
	 */
	private void setDefaultValuesForAddedItem(Modifiers optionGroupsDup) {
		// Picks saved on the combo screen for this group and child position, with the chosen size
		// and the instructions.
		List<ComboSelectedOptions.ComboOptionValue> selectedOptions = new ArrayList<>();
		String selectedSize = "";
		String specialInstructions = "";
		boolean valueFound = false;

		// Only the first entry matching both positions is used.
		for (ComboSelectedOptions comboSelectedOptions : ComboAddItemQuantityActivity.comboSelectedOptionsList) {
			if (comboSelectedOptions.getGroupPosition() == comboGroupPosition &&
					comboSelectedOptions.getChildPosition() == comboChildPosition) {
				selectedOptions = comboSelectedOptions.getSelectedOptions();
				selectedSize = comboSelectedOptions.getSize();
				specialInstructions = comboSelectedOptions.getSpecialInstructions();
				valueFound = true;
				break;
			}
		}

		// With saved picks, the parsed groups are marked to match them before the lists are
		// filled.
		if (valueFound) {
			// Pizza items match saved keys to a group by its description or its left and right
			// side names.
			if (optionGroupsDup.getPizzaGroup() != null && optionGroupsDup.getPizzaGroup().size() > 0) {
				if (optionGroupsDup.getOptionGroup() != null) {
					if (selectedOptions != null) {
						for (int j = 0; j < selectedOptions.size(); j++) {
							for (int k = 0; k < optionGroupsDup.getOptionGroup().size(); k++) {
								String leftDescription = "left";
								String rightDescription = "right";
								// Side names come from the pizza group map under the group
								// description; for example values "Left Half" and "Right Half"
								// replace the default "left" and "right".
								final HashMap<String, List<String>> pizzaMap = optionGroupsDup.getPizzaGroup();
								String wholePizzaKey = optionGroupsDup.getOptionGroup().get(k).getDescription();
								if (!TextUtils.isEmpty(optionGroupsDup.getOptionGroup().get(k).getDescription())
										&& pizzaMap.containsKey(wholePizzaKey)) {
									List<String> values = pizzaMap.get(wholePizzaKey);
									if (values != null) {
										for (String value : values) {
											if (value.toLowerCase().contains(leftDescription)) {
												leftDescription = value;
											} else if (value.toLowerCase().contains(rightDescription)) {
												rightDescription = value;
											}
										}
									}
								} else {
									wholePizzaKey = "";
								}

								// The key is matched with contains, so a key naming either side or
								// the group title selects this group.
								if ((selectedOptions.get(j).getOptionKey().
										contains(optionGroupsDup.getOptionGroup().get(k).getDescription()) ||
										(selectedOptions.get(j).getOptionKey()).contains(leftDescription) ||
										(selectedOptions.get(j).getOptionKey()).contains(rightDescription)) &&
										optionGroupsDup.getOptionGroup().get(k).getOptions() != null) {
									for (int z = 0; z < optionGroupsDup.getOptionGroup().get(k).getOptions().size(); z++) {
										// Any option whose name contains the saved value is
										// checked.
										if (optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).getName()
												.contains(selectedOptions.get(j).getOptionValue())) {
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setDefault(true);
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setChecked("true");
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setCheckedSelectedString("checked");
											// The side is stored as "whole" when the saved key
											// equals the group title, otherwise as the saved key.
											if (!TextUtils.isEmpty(wholePizzaKey)) {
												optionGroupsDup.getOptionGroup().get(k).getOptions().get(z)
														.setPizzaCustomizationSide(selectedOptions.get(j).getOptionKey().equalsIgnoreCase(wholePizzaKey) ?
																"whole" : selectedOptions.get(j).getOptionKey());
											}
											// The saved doubling value is restored on each matched
											// option.
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setDoublingOption(selectedOptions.get(j).getPizzaDoublingValue());
										}
									}

								}
							}
						}
					}
				}
			} else {
				// Other items restore condition groups, quantity counts and plain picks.
				if (optionGroupsDup.getOptionGroup() != null) {
					if (selectedOptions != null) {
						for (int j = 0; j < selectedOptions.size(); j++) {
							for (int k = 0; k < optionGroupsDup.getOptionGroup().size(); k++) {
								// A condition group is marked selected when its first condition
								// names a saved group and value, and the adapter records the key
								// as "group:value".
								if (optionGroupsDup.getOptionGroup().get(k).getOptionConditionsItemList() != null) {
									for (int z = 0; z < optionGroupsDup.getOptionGroup().get(k).getOptionConditionsItemList().size(); z++) {
										String optionGroup = optionGroupsDup.getOptionGroup().get(k).getOptionConditionsItemList().get(z).get(0).getOptionGroup();
										String optionValue = optionGroupsDup.getOptionGroup().get(k).getOptionConditionsItemList().get(z).get(0).getOptionValue();
										String optionKey = selectedOptions.get(j).getOptionKey();
										String optionValueAvailability = selectedOptions.get(j).getOptionValue();
										// Group and value are compared without case, for example
										// "Size" with "Large".
										if (optionGroup.equalsIgnoreCase(optionKey) &&
												optionValue.equalsIgnoreCase(optionValueAvailability)) {
											optionGroupsDup.getOptionGroup().get(k).setSelected(true);
											addItemQuantityAdapter.addEditConditionOptions(optionGroup + ":" +
													optionValue);
											break;
										}
									}

								}

								// Quantity groups restore each option's count from the saved
								// value, which has to parse as an integer.
								if (optionGroupsDup.getOptionGroup().get(k).isQuantities()) {
									if (selectedOptions.get(j).getOptionKey().equalsIgnoreCase(optionGroupsDup.getOptionGroup().get(k).getDescription())) {
										for (int l = 0; l < optionGroupsDup.getOptionGroup().get(k).getOptions().size(); l++) {
											if (selectedOptions.get(j).getOptionQuantityKey().equalsIgnoreCase(optionGroupsDup.getOptionGroup().get(k).getOptions().get(l).getName())) {
												// For example saved key "Ranch" with value "2" sets
												// Ranch's count to 2.
												optionGroupsDup.getOptionGroup().get(k).getOptions().get(l).setCurrentQuantity(Integer.parseInt(selectedOptions.get(j).getOptionValue()));
											}
										}
									}
								} else if ((selectedOptions.get(j).getOptionKey().equalsIgnoreCase(optionGroupsDup.getOptionGroup().get(k).getDescription()) ||
										(selectedOptions.get(j).getOptionKey() + " (" + selectedSize + ")").equalsIgnoreCase(optionGroupsDup.getOptionGroup().get(k).getDescription()))
										&& optionGroupsDup.getOptionGroup().get(k).getOptions() != null) {


									for (int z = 0; z < optionGroupsDup.getOptionGroup().get(k).getOptions().size(); z++) {
										// Multi-select groups that are optional and not limited to
										// 1 keep their other options as they are; single-select
										// groups clear every unmatched option.
										final boolean isMultipleSelectWithPrice =
												!optionGroupsDup.getOptionGroup().get(k).isMandatory() && (TextUtils.isEmpty(optionGroupsDup.getOptionGroup().get(k).getMaxSelects())
														|| optionGroupsDup.getOptionGroup().get(k).getMaxSelects().equalsIgnoreCase("null") ||
														Utils.parseInt(optionGroupsDup.getOptionGroup().get(k).getMaxSelects()) != 1);
										// The matched option is checked and its price is stored as
										// its checked price text.
										if (selectedOptions.get(j).getOptionValue().equalsIgnoreCase(optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).getName())) {
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setDefault(true);
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setChecked("true");
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setCheckedSelectedString("checked");
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setCheckedPriceString(String.valueOf(optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).getPrice()));
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setCheckedPriceMandatoryString(String.valueOf(optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).getPrice()));

											// A saved level name is turned back into the index of
											// the matching level; with no match the position stays
											// as it was.
											final String optionLevelSelection = selectedOptions.get(j).getLevel();
											if (!TextUtils.isEmpty(optionLevelSelection)) {
												if (optionGroupsDup.getOptionGroup().get(k).getOptionLevel() != null &&
														optionGroupsDup.getOptionGroup().get(k).getOptionLevel().getLevels() != null &&
														!optionGroupsDup.getOptionGroup().get(k).getOptionLevel().getLevels().isEmpty()) {

													for (int lev = 0; lev < optionGroupsDup.getOptionGroup().get(k).getOptionLevel().getLevels().size(); lev++) {
														if (optionLevelSelection.equalsIgnoreCase(optionGroupsDup.getOptionGroup().get(k).getOptionLevel().getLevels().get(lev).getName())) {
															optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setOptionLevelDefaultPos(lev);
															break;
														}
													}
												}
											}

										} else if (!isMultipleSelectWithPrice) {
											// Unmatched options in single-select groups are
											// unchecked so only the saved pick stays checked.
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setDefault(false);
											optionGroupsDup.getOptionGroup().get(k).getOptions().get(z).setChecked("false");
										}
									}

								}
							}
						}
					}
				}
			}
			// When the first group is the size group, only the saved size is checked.
			if (optionGroupsDup.getOptionGroup() != null && optionGroupsDup.getOptionGroup().size() > 0) {
				if (optionGroupsDup.getOptionGroup().get(0).getDescription().equalsIgnoreCase("size")) {
					for (int z = 0; z < optionGroupsDup.getOptionGroup().get(0).getOptions().size(); z++) {
						if (optionGroupsDup.getOptionGroup().get(0).getOptions().get(z).getName().equalsIgnoreCase(selectedSize)) {
							optionGroupsDup.getOptionGroup().get(0).getOptions().get(z).setDefault(true);
							optionGroupsDup.getOptionGroup().get(0).getOptions().get(z).setChecked("true");
						} else {
							optionGroupsDup.getOptionGroup().get(0).getOptions().get(z).setDefault(false);
							optionGroupsDup.getOptionGroup().get(0).getOptions().get(z).setChecked("false");
						}
					}
				}
			}
			// The cursor is moved to the end of the restored instructions.
			specialInstructionEditText.setText(specialInstructions);
			if (!TextUtils.isEmpty(specialInstructions)) {
				specialInstructionEditText.setSelection(specialInstructions.length());
			}
		}

		// Sizes missing from the combo item's size list are disabled, whether or not picks were
		// saved.
		if (optionGroupsDup.getOptionGroup() != null && optionGroupsDup.getOptionGroup().size() > 0) {
			if (optionGroupsDup.getOptionGroup().get(0).getDescription().equalsIgnoreCase("size")) {
				List<String> sizeList = new ArrayList<>();
				if (comboItem != null && comboItem.getSize() != null && !comboItem.getSize().isEmpty()) {
					sizeList = comboItem.getSize();
				}
				if (sizeList != null && !sizeList.isEmpty()) {
					for (int i = 0; i < optionGroupsDup.getOptionGroup().get(0).getOptions().size(); i++) {
						// For example an allowed list of [Small] disables Medium and Large.
						if (!sizeList.contains(optionGroupsDup.getOptionGroup().get(0).getOptions().get(i).getName())) {
							optionGroupsDup.getOptionGroup().get(0).getOptions().get(i).setIsDisabled(true);
						}
					}
				}
			}
		}

		// With no saved picks, the first size the combo allows is checked, or the first size when
		// there is no list.
		if (!valueFound) {
			if (optionGroupsDup.getOptionGroup() != null && optionGroupsDup.getOptionGroup().size() > 0) {
				if (optionGroupsDup.getOptionGroup().get(0).getDescription().equalsIgnoreCase("size")) {
					List<String> sizeList = new ArrayList<>();
					if (comboItem != null && comboItem.getSize() != null && !comboItem.getSize().isEmpty()) {
						sizeList = comboItem.getSize();
					}
					if (sizeList != null && !sizeList.isEmpty()) {
						for (int i = 0; i < optionGroupsDup.getOptionGroup().get(0).getOptions().size(); i++) {
							if (sizeList.contains(optionGroupsDup.getOptionGroup().get(0).getOptions().get(i).getName())) {
								optionGroupsDup.getOptionGroup().get(0).getOptions().get(i).setDefault(true);
								optionGroupsDup.getOptionGroup().get(0).getOptions().get(i).setChecked("true");
								break;
							}
						}
					} else {
						// Requires the size group to have at least one option.
						optionGroupsDup.getOptionGroup().get(0).getOptions().get(0).setDefault(true);
						optionGroupsDup.getOptionGroup().get(0).getOptions().get(0).setChecked("true");
					}
				}
			}

		}
	}
    /**
     * Deserializes the saved "SelectedItem" JSON into Modifiers with Gson on a background thread.
     * For OLO edits it clears the defaults and re-marks the options and nested options whose ids
     * match the basket product's choices, then loads the groups into the adapter and opens them.
     */
    private class ProgressAsyncTask extends AsyncTask<Void, Void, Modifiers> {
        /**
         * The dialog is shown on the thread that creates the task.
         */
        public ProgressAsyncTask() {
            createProgressDialog();
        }

        @Override
        protected void onPreExecute() {
            // Offline, the task is cancelled before the background work.
            if (!AppUtil.isConnected(ODComboAddItemActivity.this)) {
                AppUtil.notConnectedToast(ODComboAddItemActivity.this);
                cancel(true);
            } else {
                super.onPreExecute();
            }
        }

        @Override
        protected Modifiers doInBackground(Void... voids) {
            // A null or empty preference makes Gson return null, and onPostExecute then skips the
            // list update.
            String jsonString = getSelectedItem();
            Gson gson = new Gson();
            return gson.fromJson(jsonString, Modifiers.class);
        }

        @Override
        protected void onPostExecute(Modifiers modifiers) {
            super.onPostExecute(modifiers);
            dismissProgressDialog();
            // Only OLO edits with a product to edit re-mark choices.
            if(modifiers != null) {
                if (ODComboAddItemActivity.isEditItemOlo) {
                    OptionGroup optionGroup1;
                    Option option;
                    Option olo;
                    OptionGroup oloGroup;
                    String optionID;
                    int quantity;

                    // Every default is cleared first, including nested ones, so only the basket
                    // line's choices end up selected.
                    if (selectedEditOlOProduct != null) {
                        // Reset all default selections, including nested modifier options
                        for (int i = 0; i < modifiers.getOptionGroup().size(); i++) {
                            if (modifiers.getOptionGroup().get(i).getOptions() != null) {
                                for (int j = 0; j < modifiers.getOptionGroup().get(i).getOptions().size(); j++) {
                                    option = modifiers.getOptionGroup().get(i).getOptions().get(j);
                                    option.setDefault(false);
                                    if (option.getModifiers() != null) {
                                        for (int k = 0; k < option.getModifiers().size(); k++) {
                                            oloGroup = option.getModifiers().get(k);
                                            if (oloGroup.getOptions() != null) {
                                                for (int m = 0; m < oloGroup.getOptions().size(); m++) {
                                                    olo = oloGroup.getOptions().get(m);
                                                    olo.setDefault(false);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // For each saved choice, a top-level option with the same id takes its
                        // quantity; otherwise nested options are searched.
                        if (selectedEditOlOProduct.getChoices() != null) {
                            int selectParentOption = 0;
                            for (int i = 0; i < selectedEditOlOProduct.getChoices().size(); i++) {
                                optionID = selectedEditOlOProduct.getChoices().get(i).getOptionId();
                                // Choice quantities are strings and have to parse as integers.
                                quantity = Integer.parseInt(selectedEditOlOProduct.getChoices().get(i).getQuantity());
                                for (int j = 0; j < modifiers.getOptionGroup().size(); j++) {
                                    for (int k = 0; k < modifiers.getOptionGroup().get(j).getOptions().size(); k++) {
                                        optionGroup1 = modifiers.getOptionGroup().get(j);
                                        option = modifiers.getOptionGroup().get(j).getOptions().get(k);
                                        // Ids are compared as text, so option id 12 matches choice
                                        // "12".
                                        if (optionID.equalsIgnoreCase("" + option.getId())) {
                                            option.setChoiceQuantity(quantity);
                                            option.setDefault(true);
                                            if (isOloEnabled) {
                                                // In groups with choice quantities, the slider is
                                                // set and the total is added to selectParentOption.
                                                if (optionGroup1.isSupportsChoiceQuantities()) {
                                                    option.setCurrentSeekBarOptionQuantity(quantity);
                                                    selectParentOption = selectParentOption + quantity;
                                                }
                                            }
                                            break;
                                        } else {
                                            // Nested options are searched only when this option
                                            // did not match.
                                            if (modifiers.getOptionGroup().get(j).getOptions().get(k).getModifiers() != null) {
                                                for (int l = 0; l < modifiers.getOptionGroup().get(j).getOptions().get(k).getModifiers().size(); l++) {
                                                    oloGroup = modifiers.getOptionGroup().get(j).getOptions().get(k).getModifiers().get(l);
                                                    if (oloGroup != null) {
                                                        for (int m = 0; m < oloGroup.getOptions().size(); m++) {
                                                            olo = oloGroup.getOptions().get(m);
                                                            if (olo != null) {
                                                                if (optionID.equalsIgnoreCase("" + olo.getId())) {
                                                                    olo.setChoiceQuantity(quantity);
                                                                    olo.setDefault(true);
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The group slider gets the running total, which is not reset
                                    // between groups.
                                    if (isOloEnabled) {
                                        if (modifiers.getOptionGroup().get(j).isSupportsChoiceQuantities()) {
                                            modifiers.getOptionGroup().get(j).setCurrentSeekBarOptionGroupQuantity(selectParentOption);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            // The lists are refilled only when modifiers parsed.
            addItemQuantityAdapter.updatePizzaGroupNames(modifiers.getPizzaGroup());
            optionList.clear();
            if (modifiers.getOptionGroup() != null) optionList.addAll(modifiers.getOptionGroup());
            updatedOptionList.clear();
            if (modifiers.getOptionGroup() != null) updatedOptionList.addAll(modifiers.getOptionGroup());}

            // The adapter refreshes and the groups open even when nothing parsed.
            addItemQuantityAdapter.notifyDataSetChanged();

            // Prices the defaults just restored.
            if (isOloEnabled && onItemSelectedListener != null) onItemSelectedListener.onInitialDefault();
            expandAllChildView();
        }
    }

    /**
     * Turns each previous choice that has a name into a map of groupname, optionName, optionLevel
     * and name, and registers a "group:value" condition key with the adapter. Each name must
     * contain a colon.
     */
    private List<HashMap<String, String>> getPreselectedForOD(List<com.jalvivio.client.android.app.orderahead.api.model.Choice> choices) {
        List<HashMap<String, String>> dataList = new ArrayList<>();
        if (basketProductOD != null) {
            List<com.jalvivio.client.android.app.orderahead.api.model.Choice> prevChoices = basketProductOD.getChoices();

            if (prevChoices != null && prevChoices.size() > 0) {

                for (int i = 0; i < prevChoices.size(); i++) {
                    // Choices with no name are skipped for both the map and the condition key.
                    if (prevChoices.get(i).getName() != null) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("groupname", prevChoices.get(i).getGroupName());
                        hashMap.put("optionName", prevChoices.get(i).getOptionName());
                        hashMap.put("optionLevel", prevChoices.get(i).getLevel());
                        hashMap.put("name", prevChoices.get(i).getName());

                        dataList.add(hashMap);

                        // The key is built from the name: the part before "addItemOptionList:" and
                        // the part after the first colon.
                        addItemQuantityAdapter.addEditConditionOptions(prevChoices.get(i).getName().split("addItemOptionList:")[0].trim() + ":" + prevChoices.get(i).getName().split(":")[1].trim());

                    }
                }
            }

        }

        return dataList;
    }



    /**
     * Marks the options of the basket line being edited, for pizza items and for others, then
     * selects the line's size and disables sizes the combo item does not allow.
     */
    private void alterModifierForEdit(Modifiers modifiers) {
        // basketProductOD must be set for the edit path.
        List<HashMap<String, String>> mapList = getPreselectedForOD(basketProductOD.getChoices());
        // Pizza items match the line's group names to a group title or its left and right side
        // names.
        if (modifiers.getPizzaGroup() != null && modifiers.getPizzaGroup().size() > 0) {
            if (modifiers.getOptionGroup() != null && mapList != null) {


                for (int i = 0; i < mapList.size(); i++) {
                    for (int j = 0; j < modifiers.getOptionGroup().size(); j++) {

                        String side1 = "left";
                        String side2 = "right";
                        String key = "";
                        HashMap<String, List<String>> hashMap = modifiers.getPizzaGroup();
                        key = modifiers.getOptionGroup().get(j).getDescription();
                        if (!TextUtils.isEmpty(modifiers.getOptionGroup().get(j).getDescription()) && hashMap.containsKey(key)) {
                            List<String> valuesList = hashMap.get(key);
                            if (valuesList != null) {
                                for (String string : valuesList) {
                                    if (string.toLowerCase().contains(side1)) {
                                        side1 = string;
                                    } else if (string.toLowerCase().contains(side2)) {
                                        side2 = string;
                                    }
                                }
                            }
                        } else {
                            key = "";
                        }

                        // For example a group name "Left Half" matches the group whose side names
                        // include "Left Half".
                        if (mapList.get(i).get("groupname").contains(modifiers.getOptionGroup().get(j).getDescription()) || mapList.get(i).get("groupname").contains(side1) || mapList.get(i).get("groupname").contains(side2)) {
                            if (modifiers.getOptionGroup().get(j).getOptions() != null) {
                                for (int k = 0; k < modifiers.getOptionGroup().get(j).getOptions().size(); k++) {
                                    // "Double" is removed from the option name before matching, so
                                    // "Double Pepperoni" matches "Pepperoni"; an empty option name
                                    // matches every option through contains("").
                                    if (modifiers.getOptionGroup().get(j).getOptions().get(k).getName().contains(!TextUtils.isEmpty(mapList.get(i).get("optionName")) ? mapList.get(i).get("optionName").contains("Double") ? mapList.get(i).get("optionName").replace("Double", "").trim() : mapList.get(i).get("optionName") : "")) {
                                        modifiers.getOptionGroup().get(j).getOptions().get(k).setDefault(true);
                                        modifiers.getOptionGroup().get(j).getOptions().get(k).setChecked("true");
                                        modifiers.getOptionGroup().get(j).getOptions().get(k).setCheckedSelectedString("checked");
                            // The side is "whole" when the group name equals the group title,
                            // otherwise the group name.
                            if(!TextUtils.isEmpty(key)) modifiers.getOptionGroup().get(j).getOptions().get(k).setPizzaCustomizationSide(mapList.get(i).get("groupname").equalsIgnoreCase(key) ? "whole" : mapList.get(i).get("groupname"));
                                        // The choice's level is used as the doubling choice.
                                        modifiers.getOptionGroup().get(j).getOptions().get(k).setDoublingOption(mapList.get(i).get("optionLevel"));
                                    }
                                }
                            }
                        }
                    }
                }

            }
        } else {
            // Other items match the group name directly or with the line's size appended, for
            // example "Sauce (Large)".
            if (modifiers.getOptionGroup() != null && mapList != null) {
                for (int i = 0; i < mapList.size(); i++) {
                    for (int j = 0; j < modifiers.getOptionGroup().size(); j++) {
                        //note this is used when user edits the item and tries to alter some option
                        if (modifiers.getOptionGroup().get(j).isQuantities()) {
                            // Quantity groups take the count after " x" in the choice name.
                            if (mapList.get(i).get("groupname").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getDescription()) || (mapList.get(i).get("groupname") + " (" + basketProductOD.getSize() + ")").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getDescription())) {
                                for (int k = 0; k < modifiers.getOptionGroup().get(j).getOptions().size(); k++) {
                                    if (Objects.requireNonNull(mapList.get(i).get("optionName")).equalsIgnoreCase(modifiers.getOptionGroup().get(j).getOptions().get(k).getName())) {
                                        // For example "Ranch x2" sets Ranch's count to 2; a name
                                        // without " x" throws.
                                        modifiers.getOptionGroup().get(j).getOptions().get(k).setCurrentQuantity(Integer.valueOf(Objects.requireNonNull(mapList.get(i).get("name")).split(" x")[1]));
                                    }
                                }
                            }
                        } else {
                            if (mapList.get(i).get("groupname").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getDescription())
                                    || (mapList.get(i).get("groupname") + " (" + basketProductOD.getSize() + ")").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getDescription())) {
                                if (modifiers.getOptionGroup().get(j).getOptions() != null) {
                                    for (int k = 0; k < modifiers.getOptionGroup().get(j).getOptions().size(); k++) {
                                        // Same rule as isMultipleSelectWithPrice: optional groups
                                        // not limited to one pick keep their other options as they
                                        // are.
                                        boolean hasZeroPrice = false;
                                        if (!modifiers.getOptionGroup().get(j).isMandatory() &&
                                                (TextUtils.isEmpty(modifiers.getOptionGroup().get(j).getMaxSelects())
                                                        || modifiers.getOptionGroup().get(j).getMaxSelects().equalsIgnoreCase("null")
                                                        || Utils.parseInt(modifiers.getOptionGroup().get(j).getMaxSelects()) != 1)) {
                                            hasZeroPrice = true;
                                        }
                                        // The matched option is checked, its level restored by
                                        // name, and its price stored as its checked price text.
                                        if (mapList.get(i).get("optionName").equalsIgnoreCase(modifiers.getOptionGroup().get(j).getOptions().get(k).getName())) {
                                            List<Levels> levelsList = null;
                                            if (modifiers.getOptionGroup().get(j).getOptionLevel() != null) {
                                                levelsList = modifiers.getOptionGroup().get(j).getOptionLevel().getLevels();
                                            }
                                            // With no matching level name the default position is
                                            // left as it was.
                                            if (levelsList != null && !levelsList.isEmpty()) {
                                                for (int l = 0; l < levelsList.size(); l++) {
                                                    if (levelsList.get(l).getName().equalsIgnoreCase(mapList.get(i).get("optionLevel"))) {
                                                        modifiers.getOptionGroup().get(j).getOptions().get(k).setOptionLevelDefaultPos(l);
                                                        break;
                                                    }
                                                }
                                            }
                                            modifiers.getOptionGroup().get(j).getOptions().get(k).setDefault(true);
                                            modifiers.getOptionGroup().get(j).getOptions().get(k).setChecked("true");
                                            modifiers.getOptionGroup().get(j).getOptions().get(k).setCheckedSelectedString("checked");
                                            modifiers.getOptionGroup().get(j).getOptions().get(k).setCheckedPriceString(String.valueOf(modifiers.getOptionGroup().get(j).getOptions().get(k).getPrice()));
                                            modifiers.getOptionGroup().get(j).getOptions().get(k).setCheckedPriceMandatoryString(String.valueOf(modifiers.getOptionGroup().get(j).getOptions().get(k).getPrice()));
                                        } else if (!hasZeroPrice) {
                                            // Single-select groups clear every unmatched option.
                                            modifiers.getOptionGroup().get(j).getOptions().get(k).setDefault(false);
                                            modifiers.getOptionGroup().get(j).getOptions().get(k).setChecked("false");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // select the basket product's size in the size group and clear the others
        if (modifiers.getOptionGroup() != null && modifiers.getOptionGroup().size() > 0 && modifiers.getOptionGroup().get(0).getDescription().equalsIgnoreCase("size")) {
            for (int i = 0; i < modifiers.getOptionGroup().get(0).getOptions().size(); i++) {
                if (modifiers.getOptionGroup().get(0).getOptions().get(i).getName().equalsIgnoreCase(basketProductOD.getSize())) {
                    modifiers.getOptionGroup().get(0).getOptions().get(i).setDefault(true);
                    modifiers.getOptionGroup().get(0).getOptions().get(i).setChecked("true");
                } else {
                    modifiers.getOptionGroup().get(0).getOptions().get(i).setDefault(false);
                    modifiers.getOptionGroup().get(0).getOptions().get(i).setChecked("false");
                }
            }
        }

        // disabling size if its not a part of items size list
        if (modifiers.getOptionGroup() != null && modifiers.getOptionGroup().size() > 0 && modifiers.getOptionGroup().get(0).getDescription().equalsIgnoreCase("size")) {

            // The combo item's size list decides which sizes stay enabled; with no list, none are
            // disabled.
            List<String> itemSizeList = new ArrayList<>();
            if (comboItem != null && comboItem.getSize() != null && !comboItem.getSize().isEmpty()) {
                itemSizeList = comboItem.getSize();
            }
            if (itemSizeList != null && !itemSizeList.isEmpty()) {
                for (int i = 0; i < modifiers.getOptionGroup().get(0).getOptions().size(); i++) {
                    if (!itemSizeList.contains(modifiers.getOptionGroup().get(0).getOptions().get(i).getName())) {
                        modifiers.getOptionGroup().get(0).getOptions().get(i).setIsDisabled(true);
                    }
                }
            }
        }
    }
}
