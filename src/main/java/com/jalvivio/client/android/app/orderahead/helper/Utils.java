/*
 * Static helpers for the ordering screens, with no shared instance. Most kept values go through
 * text and save, which open a PreferencesManager on the application context, so every key lands in
 * the one default preferences file and "" stands for nothing kept. Menus alone are kept in memory,
 * in menuLocalResponse, for one store at a time. The option checks walk trees in which each
 * OptionGroup holds Options whose modifiers are further OptionGroups. The hours helpers build on
 * openingMinutes: openTimeSlots turns its range into times, offerTimes shows them, and the open
 * check tests one moment against it.
 */
package com.jalvivio.client.android.app.orderahead.helper;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.orderahead.R;
import com.jalvivio.client.android.app.orderahead.activity.ODIamHereSuccessActivity;
import com.jalvivio.client.android.app.orderahead.api.Choice;
import com.jalvivio.client.android.app.orderahead.api.model.CreateBasket;
import com.jalvivio.client.android.app.orderahead.api.model.HolidayHours;
import com.jalvivio.client.android.app.orderahead.api.model.Hours;
import com.jalvivio.client.android.app.orderahead.api.model.MenuResponseDatabase;
import com.jalvivio.client.android.app.orderahead.api.model.Option;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;
import com.jalvivio.client.android.app.orderahead.api.model.OrderServiceTypeObj;
import com.jalvivio.client.android.app.orderahead.api.model.Restaurant;
import com.jalvivio.client.android.app.orderahead.api.model.SaveMmBasket;
import com.jalvivio.client.android.app.orderahead.api.model.Tax;
import com.jalvivio.client.android.app.util.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ordering screens' shared helpers: values kept between the screens (basket, payment, gift
 * card, catering details, menus), number and date formats, option selection rules, Open Dining
 * opening-hours checks, and the common dialogs (service errors, progress, network, alcohol).
 */
public class Utils {

    /** Font keys for convertTextViewFont: string resources naming the font files. */
    public static final String HEADLINES_FONT_TYPE = "header_font";
    public static final String PRIMARY_FONT_TYPE = "primary_font";
    public static final String SUB_HEADLINES_BOLD_FONT_TYPE = "secondary_font_bold";
    public static final String SUB_HEADLINES_REGULAR_FONT_TYPE = "secondary_font";
    /**
     * Unlike the keys above, this value is itself a font file path.
     */
    public static final String SAVOYE_FONT_TYPE = "fonts/Savoye.ttf";

    /** The menus of the store last loaded, as text, by service type (none yet: no store's, ""). */
    public static MenuResponseDatabase menuLocalResponse = new MenuResponseDatabase();

    static {
        // Because the id starts as "", saveMenuResponse with any other store id replaces this
        // object instead of mixing the menus of two stores.
        menuLocalResponse.setStoreid("");
    }

    /** Minutes between the time slots offered for an Open Dining order. */
    private static final int SLOT_MINUTES = 15;

    /**
     * The preference key under which the basket's product count is kept as an int.
     */
    private static final String BASKET_PRODUCT_COUNT = "basket_product_list_count";

    private static Context app() {
        // The application-wide context, which lets the helpers that take no Context reach the
        // preferences.
        return BaseAndroidApp.getAppContext();
    }

    private static PreferencesManager prefs() {
        // Each call makes a new wrapper, but all of them share the same default preferences file,
        // so a value saved through one is read by the next.
        return new PreferencesManager(app());
    }

    private static String text(String key) {
        // Gives "" for a key that was never saved.
        return prefs().getStringValue(key);
    }

    private static void save(String key, String value) {
        prefs().setStringValue(key, value);
    }

    // ------------------------------------------------------------------ network and dialogs

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as no network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is still connecting counts as available; no active network gives false.
        return info != null && info.isConnectedOrConnecting();
    }

    public static void showInternetConnectionAlertMsg(Activity activity) {
        alert(activity, activity.getString(R.string.no_internet_text));
    }

    public static void showLocationDisabledAlertMsg(final Activity activity) {
        // OK opens the system location settings so the user can turn location on; Cancel only
        // closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.locations_disabled_error_text)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Whether the app may read the location; if not, it asks for the permission.
     */
    public static boolean isLocationPermissionsEnabled(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Returns false at once without waiting for the user's answer, so a caller must check
        // again later before going on.
        AppUtil.checkPermission(activity);
        return false;
    }

    public static void showToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showDevelopmentInProgressMsg(Context context) {
        showToastMessage(context, context.getString(R.string.development_in_progress_text));
    }

    public static ProgressDialog showProgressDialog(Context context, int titleId, int messageId) {
        return AppUtil.showProgressDialog(context, titleId, messageId, null);
    }

    public static void showValidSelectionDialog(Context context, String message) {
        alert(context, message);
    }

    private static void alert(Context context, String message) {
        // A message with a single OK button that just closes it; the plain alerts in this class
        // share this form.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * The message of a service error: a VolleyError's text, or from a JSON reply its "message",
     * its "error" (text or an object's display_message or message), or its first "errors" entry;
     * other text as it is.
     */
    public static String ConvertObjectToString(Context context, Object error) {
        if (error instanceof JSONObject) {
            return messageOf((JSONObject) error, context);
        }
        if (error instanceof VolleyError) {
            VolleyError volleyError = (VolleyError) error;
            // The reply body is turned into text and run through this method again, so a JSON body
            // is parsed by messageOf and any other body is shown as it is.
            if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                return ConvertObjectToString(context, new String(volleyError.networkResponse.data));
            }
            // With no reply body, as after a timeout, this gives Volley's own message, or the
            // default service error text when that is empty.
            return TextUtils.isEmpty(volleyError.getMessage()) ? context.getString(R.string.default_service_error_text)
                    : volleyError.getMessage();
        }
        // Null becomes "", which is not a JSON object, so it ends with the default text. Plain
        // text such as "Store closed" is returned unchanged.
        String text = error == null ? "" : error.toString();
        try {
            // For example, {"error":{"display_message":"Card declined"}} gives "Card declined"
            // through messageOf.
            return messageOf(new JSONObject(text), context);
        } catch (JSONException notJson) {
            return TextUtils.isEmpty(text) ? context.getString(R.string.default_service_error_text) : text;
        }
    }

    /**
     * Tries the keys in a fixed order and returns the first non-empty one: message, error (as an
     * object or as text), the first errors entry, errorMessage, display_message, and then the
     * default text.
     */
    private static String messageOf(JSONObject json, Context context) {
        // optString gives "" for a missing key, so an absent message falls through to the next
        // checks.
        if (!TextUtils.isEmpty(json.optString("message"))) {
            return json.optString("message");
        }
        // optJSONObject is null when error is text, which sends that case to the else branch. An
        // error object with no usable message falls through to errors.
        JSONObject errorObject = json.optJSONObject("error");
        if (errorObject != null) {
            // message is read only when display_message is missing altogether.
            String message = errorObject.optString("display_message", errorObject.optString("message"));
            if (!TextUtils.isEmpty(message)) {
                return message;
            }
        } else if (!TextUtils.isEmpty(json.optString("error"))) {
            return json.optString("error");
        }
        JSONArray errors = json.optJSONArray("errors");
        if (errors != null && errors.length() > 0) {
            // An object entry is searched with the same key order, so {"errors":[{"message":"Bad
            // date"}]} gives "Bad date"; any other entry is shown as its text.
            Object first = errors.opt(0);
            return first instanceof JSONObject ? messageOf((JSONObject) first, context) : String.valueOf(first);
        }
        if (!TextUtils.isEmpty(json.optString("errorMessage"))) {
            return json.optString("errorMessage");
        }
        // A top-level display_message is tried only after every error key has failed.
        if (!TextUtils.isEmpty(json.optString("display_message"))) {
            return json.optString("display_message");
        }
        // Nothing usable was found, so the default service error text is shown.
        return context.getString(R.string.default_service_error_text);
    }

    public static void showServiceErrorMessage(Activity activity, Object error) {
        // A dialog on a finishing activity can fail to attach its window, so nothing is shown in
        // that case.
        if (activity.isFinishing()) {
            return;
        }
        alert(activity, ConvertObjectToString(activity, error));
    }

    /**
     * A restaurant that takes no orders now: its message, then back to the store list.
     */
    public static void showServiceErrorMessageRestaurant(final Activity activity, Object error) {
        if (activity.isFinishing()) {
            return;
        }
        // The dialog is not cancelable: back or an outside tap does not close it, only OK does.
        new AlertDialog.Builder(activity)
                .setMessage(ConvertObjectToString(activity, error))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showAlcoholContentdialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.alcohol_content_alert_text)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Only an activity that implements AlcoholAlertCall is told of the OK; in any
                    // other activity the dialog just closes.
                    if (activity instanceof AlcoholAlertCall) {
                        ((AlcoholAlertCall) activity).ShowAlcoholAlert();
                    }
                })
                .show();
    }

    /**
     * The "I'm here" check-in was taken: its confirmation screen.
     */
    public static void odCheckinSuccessAlertDialog(Activity activity) {
        activity.startActivity(new Intent(activity, ODIamHereSuccessActivity.class));
    }

    public static void showIAmHereBottomSheetDialog(Activity activity, String message) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        TextView messageView = new TextView(activity);
        // 24dp is converted to pixels for the device's density.
        int padding = AppUtil.dpToPixel(activity, 24);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setText(message);
        dialog.setContentView(messageView);
        dialog.show();
    }

    /**
     * Back to the app's home screen, leaving the ordering screens.
     */
    public static void showHomeScreen(Activity activity) {
        AppUtil.navigateHomeScreen(activity);
    }

    /**
     * The ordering steps in the layout, the current one in bold.
     */
    public static void showOrderProgressBar(Activity activity, LinearLayout layout, String currentStep) {
        if (layout == null) {
            return;
        }
        // The layout is cleared first, so calling again redraws the steps instead of adding a
        // second set.
        layout.removeAllViews();
        layout.setOrientation(LinearLayout.HORIZONTAL);
        for (String step : activity.getResources().getStringArray(R.array.order_progress_steps)) {
            TextView stepView = new TextView(activity);
            stepView.setText(step);
            // A width of 0 with weight 1 shares the row equally among the steps.
            stepView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // Steps are matched ignoring case; if no step matches currentStep, none is bold or
            // selected.
            boolean current = step.equalsIgnoreCase(currentStep);
            stepView.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
            // The selected state lets a state-list background or colour mark the current step.
            stepView.setSelected(current);
            layout.addView(stepView);
        }
    }

    public static void convertTextViewFont(Context context, String font, TextView... views) {
        AppUtil.convertTextViewFont(context, font, views);
    }

    public static void updateEditTextLenght(EditText editText, int maxLength) {
        // Replaces any filters already on the field with just this length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public static void expand(RecyclerView view) {
        // Only the visibility changes; no animation is run.
        view.setVisibility(View.VISIBLE);
    }

    public static void collapse(RecyclerView view) {
        view.setVisibility(View.GONE);
    }

    public static void loadImage(Activity activity, String url, ImageView imageView) {
        AppUtil.loadImage(activity, url, imageView);
    }

    public static void loadImage(Activity activity, String url, ImageView imageView, int placeholderId) {
        AppUtil.loadImage(activity, url, imageView, placeholderId);
    }

    /**
     * Makes the same call as the four-argument loadImage.
     */
    public static void loadImageInModifiers(Activity activity, String url, ImageView imageView, int placeholderId) {
        AppUtil.loadImage(activity, url, imageView, placeholderId);
    }

    public static List<TypedArray> getMultiTypedArray(Context context, String key) {
        return AppUtil.getMultiTypedArray(context, key);
    }

    public static int getDrawableResourceID(Context context, String name) {
        return AppUtil.getDrawableResourceID(context, name);
    }

    // ------------------------------------------------------------------ numbers and dates

    public static String convertToTwoDecimal(double value) {
        // Locale.US keeps the decimal point a dot on any device locale; 3.5 gives "3.50".
        return String.format(Locale.US, "%.2f", value);
    }

    public static String convertToTwoDecimalWithDollarSymbol(double value) {
        // A space follows the dollar sign, so 3.5 gives "$ 3.50".
        return "$ " + convertToTwoDecimal(value);
    }

    public static String convertToTwoDecimalWithDollarSymbol(Double value) {
        // Null counts as 0 and gives "$ 0.00".
        return convertToTwoDecimalWithDollarSymbol(value != null ? value : 0d);
    }

    public static String convertToTwoDecimalWithDollarSymbol(String value) {
        // Empty or unreadable text counts as 0.
        return convertToTwoDecimalWithDollarSymbol(parseDouble(value));
    }

    /** A discount: "-$ 2.50". */
    public static String convertToTwoDecimalWithDollarSymbolWithDiscount(double value) {
        // The value is made positive first, so -2.5 and 2.5 both give "-$ 2.50" and never a double
        // minus.
        return "-" + convertToTwoDecimalWithDollarSymbol(Math.abs(value));
    }

    private static double parseDouble(String value) {
        try {
            // The text is trimmed, so " 4.5 " reads as 4.5; null, empty and unreadable text give
            // 0.
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 0 for an empty or unreadable number. */
    public static int parseInt(String value) {
        return AppUtil.parseInt(value);
    }

    /** -1 (no limit) for an empty or unreadable number. */
    public static int defaultNegativeValueParseInt(String value) {
        try {
            // Null throws NullPointerException, which the broad catch also turns into -1.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** "05" for 5. */
    public static String twoDigitsFormatter(int value) {
        // This only pads: 123 stays "123" and -5 gives "-5".
        return String.format(Locale.US, "%02d", value);
    }

    public static String getLastFourNumber(String number) {
        if (number == null) {
            return "";
        }
        // "1234567890" gives "7890"; text of four or fewer characters comes back whole.
        return number.length() > 4 ? number.substring(number.length() - 4) : number;
    }

    /** The date text in another pattern; the text as it is when it does not parse. */
    public static String changeDateFormat(String date, String fromPattern, String toPattern) {
        try {
            // Both formats use Locale.US, so month and AM/PM words stay English. Parsing is
            // lenient by default, so out-of-range fields roll over rather than fail.
            return new SimpleDateFormat(toPattern, Locale.US).format(new SimpleDateFormat(fromPattern, Locale.US).parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /** Null when the text does not parse. */
    public static Date convertDate(String date, String pattern) {
        try {
            // A null text or pattern throws NullPointerException, which is caught like a parse
            // failure.
            return new SimpleDateFormat(pattern, Locale.US).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * A catering order's wanted time ("yyyy-MM-dd'T'HH:mm:ss") for display: "MM/dd/yyyy hh:mm a".
     */
    public static String getCateringTimeDetails(Context context, String dateTime) {
        // The 24-hour time 14:30:00 shows as 02:30 PM; text in any other form comes back
        // unchanged.
        return changeDateFormat(dateTime, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy hh:mm a");
    }

    /**
     * The basket's fees as the lines to show: one "fees" line when there are any.
     */
    public static List<Tax> getFeesBasedOnConfiguration(String totalFees, Context context) {
        List<Tax> fees = new ArrayList<>();
        // For example, "12.5" gives one line with the amount "12.50"; zero, negative, empty or
        // unreadable fees give an empty list.
        double total = parseDouble(totalFees);
        if (total > 0) {
            Tax fee = new Tax();
            fee.setName(context.getString(R.string.od_total_fees_label));
            fee.setAmount(convertToTwoDecimal(total));
            fees.add(fee);
        }
        return fees;
    }

    // ------------------------------------------------------------------ combo credit

    /** The credit given back when an option is taken off. */
    public static double isAddingCredit(double credit, double price) {
        // For example, a credit of 1.00 and a price of 0.75 give 1.75.
        return credit + price;
    }

    /** The credit left when an option is chosen; never below zero. */
    public static double isReducingCredit(double credit, double price) {
        // For example, a credit of 1.00 and a price of 1.50 give 0, not -0.50.
        return Math.max(0, credit - price);
    }

    public static double isAddingAllCredit(double credit, double price) {
        // Gives the same result as isAddingCredit.
        return isAddingCredit(credit, price);
    }

    public static double isReducingAllCredit(double credit, double price) {
        return isReducingCredit(credit, price);
    }

    // ------------------------------------------------------------------ option selection

    private static boolean isChecked(Option option) {
        // Null, or any text other than "true" in any case, counts as not chosen.
        return "true".equalsIgnoreCase(option.getChecked());
    }

    public static int getSelectedItemCount(Context context, List<Option> options) {
        int count = 0;
        // A null list counts 0.
        if (options != null) {
            for (Option option : options) {
                if (isChecked(option)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Whether the group (all groups when productId is -1, else only the group of that id) has at
     * least its minimum of chosen options, and so do the groups of the chosen options; if not,
     * the user is told which.
     */
    public static boolean isValidMiniSelectionOptions(Context context, OptionGroup group, long productId) {
        // -1 checks every group. Any other id checks only the matching group, but the walk below
        // still goes down the tree, so a matching nested group is found too.
        if (productId == -1L || group.getId() == productId) {
            // An empty or unreadable minimum parses to 0, which means no minimum.
            int minimum = parseInt(group.getMinSelects());
            // For example, a minimum of 2 with one option chosen shows the message and fails.
            if (minimum > 0 && getSelectedItemCount(context, group.getOptions()) < minimum) {
                showValidSelectionDialog(context, context.getString(R.string.od_minimum_selection_text, minimum,
                        group.getDescription()));
                return false;
            }
        }
        // Only the nested groups of chosen options are checked. The first failure stops the walk,
        // so at most one message is shown.
        if (group.getOptions() != null) {
            for (Option option : group.getOptions()) {
                if (isChecked(option) && option.getModifiers() != null) {
                    for (OptionGroup child : option.getModifiers()) {
                        if (!isValidMiniSelectionOptions(context, child, productId)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Like isValidMiniSelectionOptions, for the most options a group takes.
     */
    public static boolean isValidMaxSelectionOptions(Context context, OptionGroup group, long productId) {
        if (productId == -1L || group.getId() == productId) {
            // A maximum of 0 or an unreadable one means no cap; for example, a maximum of 1 with
            // two options chosen fails.
            int maximum = parseInt(group.getMaxSelects());
            if (maximum > 0 && getSelectedItemCount(context, group.getOptions()) > maximum) {
                showValidSelectionDialog(context, context.getString(R.string.od_maximum_selection_text, maximum,
                        group.getDescription()));
                return false;
            }
        }
        if (group.getOptions() != null) {
            for (Option option : group.getOptions()) {
                if (isChecked(option) && option.getModifiers() != null) {
                    for (OptionGroup child : option.getModifiers()) {
                        if (!isValidMaxSelectionOptions(context, child, productId)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Adds to choices every chosen option (a default one counts as chosen) of the groups and of
     * the chosen options' own groups, as the basket takes them: option id and quantity.
     */
    public static void findSelectedAndDefaultChoices(List<OptionGroup> groups, List<Choice> choices) {
        // A null list adds nothing; this also ends the recursion for an option with no modifiers.
        if (groups == null) {
            return;
        }
        for (OptionGroup group : groups) {
            if (group.getOptions() == null) {
                continue;
            }
            for (Option option : group.getOptions()) {
                if (isChecked(option)) {
                    Choice choice = new Choice();
                    // The option's id fills both id and optionId.
                    choice.setId(String.valueOf(option.getId()));
                    choice.setOptionId(String.valueOf(option.getId()));
                    choice.setName(option.getName());
                    // The quantity is at least 1: a current quantity of 0 gives "1", and 3 gives
                    // "3".
                    choice.setQuantity(String.valueOf(Math.max(1, option.getCurrentQuantity())));
                    choices.add(choice);
                    // The walk is depth first, so each choice is followed by its nested choices
                    // before the next option.
                    findSelectedAndDefaultChoices(option.getModifiers(), choices);
                }
            }
        }
    }

    /** Unchooses every option of the groups and of their options' groups. */
    public static void clearSelectedItem(List<OptionGroup> groups) {
        if (groups == null) {
            return;
        }
        for (OptionGroup group : groups) {
            // The group's flag, the option's checked text and its selected flag are all reset, so
            // both forms of the selection agree afterwards.
            group.setSelected(false);
            if (group.getOptions() == null) {
                continue;
            }
            for (Option option : group.getOptions()) {
                option.setChecked("false");
                option.setSelected(false);
                clearSelectedItem(option.getModifiers());
            }
        }
    }

    // ------------------------------------------------------------------ Open Dining hours

    /** Minutes from midnight of a time of day. */
    private static int minutesOf(Calendar calendar) {
        // For example, 14:30 gives 870.
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * The opening and closing minutes of the restaurant on the day: from the special hours for
     * that day in holidays, else its hours for the basket's order type (delivery hours for
     * delivery, when it has them); null when it is closed that day.
     */
    static int[] openingMinutes(Restaurant restaurant, Date day, CreateBasket basket, List<HolidayHours> holidays) {
        // The day is matched against the holidays as yyyy-MM-dd text in the device's time zone.
        String dayText = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day);
        boolean delivery = basket != null && "delivery".equalsIgnoreCase(basket.getOrderType());
        for (HolidayHours holiday : holidays) {
            if (dayText.equals(holiday.getDay())) {
                // A matching holiday decides alone: a close not after the open means closed that
                // day, and the usual hours are not consulted.
                return holiday.getClose() > holiday.getOpen() ? new int[]{holiday.getOpen(), holiday.getClose()} : null;
            }
        }
        // Delivery hours are used only when they exist and have a Monday closing value; otherwise
        // the pickup hours are used.
        Hours hours = delivery && restaurant.getDeliveryHours() != null && restaurant.getDeliveryHours().getMClose() != null
                ? restaurant.getDeliveryHours() : restaurant.getPickupHours();
        if (hours == null) {
            return null;
        }
        // Calendar uses the device's time zone, which matches the day text above.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        String open;
        Integer close;
        // Sunday falls to the default branch.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                open = hours.getMOpen();
                close = hours.getMClose();
                break;
            case Calendar.TUESDAY:
                open = hours.getTOpen();
                close = hours.getTClose();
                break;
            case Calendar.WEDNESDAY:
                open = hours.getWOpen();
                close = hours.getWClose();
                break;
            case Calendar.THURSDAY:
                open = hours.getThOpen();
                close = hours.getThClose();
                break;
            case Calendar.FRIDAY:
                open = hours.getFOpen();
                close = hours.getFClose();
                break;
            case Calendar.SATURDAY:
                open = hours.getSOpen();
                close = hours.getSClose();
                break;
            default:
                open = hours.getSuOpen();
                close = hours.getSuClose();
                break;
        }
        // The opening is text and the closing an integer, both in minutes from midnight. A missing
        // value, or a closing not after the opening, means closed.
        if (TextUtils.isEmpty(open) || close == null || close <= parseInt(open)) {
            return null;
        }
        // The closing is capped at 1439 (23:59); for example, an open of "660" and a close of 1320
        // give 11:00 AM to 10:00 PM.
        return new int[]{parseInt(open), Math.min(close, 1439)};
    }

    /**
     * The times ("hh:mm a") an order can be wanted at on the day: every SLOT_MINUTES while the
     * restaurant is open, today only from now plus the basket's lead time.
     */
    static List<String> openTimeSlots(Restaurant restaurant, Date day, CreateBasket basket, List<HolidayHours> holidays) {
        List<String> slots = new ArrayList<>();
        // A day that is closed gives no slots, which offerTimes answers with the capacity dialog.
        int[] open = openingMinutes(restaurant, day, basket, holidays);
        if (open == null) {
            return slots;
        }
        // Starting at midnight of the day lets each slot be set by its hour and minute alone.
        Calendar slot = Calendar.getInstance();
        slot.setTime(day);
        slot.set(Calendar.HOUR_OF_DAY, 0);
        slot.set(Calendar.MINUTE, 0);
        slot.set(Calendar.SECOND, 0);
        slot.set(Calendar.MILLISECOND, 0);
        Calendar earliest = Calendar.getInstance();
        // The earliest time is now plus the lead time. On a later day every slot comes after it,
        // so only today's early slots drop out.
        earliest.add(Calendar.MINUTE, basket != null ? basket.getAsap_lead_time() : 0);
        // hh:mm a with Locale.US gives text such as "11:15 AM".
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
        // The closing minute is included: an open of 660 and a close of 720 on a later day give
        // five slots, from 11:00 AM to 12:00 PM.
        for (int minute = open[0]; minute <= open[1]; minute += SLOT_MINUTES) {
            slot.set(Calendar.HOUR_OF_DAY, minute / 60);
            slot.set(Calendar.MINUTE, minute % 60);
            // A slot exactly at the earliest time is kept.
            if (!slot.before(earliest)) {
                slots.add(format.format(slot.getTime()));
            }
        }
        return slots;
    }

    private static void offerTimes(Activity activity, Restaurant restaurant, Date day, CreateBasket basket,
                                   List<HolidayHours> holidays) {
        List<String> slots = openTimeSlots(restaurant, day, basket, holidays);
        PreferencesManager preferences = new PreferencesManager(activity);
        // The screen size was kept earlier under these keys and reads as 0 when it was never
        // saved.
        int height = preferences.getIntValue("ScreenHeight");
        int width = preferences.getIntValue("ScreenWidth");
        String title = activity.getString(R.string.od_select_time_title);
        // With no time left that day, the capacity dialog offers another date and is given the
        // advance order days and the lead time.
        if (slots.isEmpty()) {
            AppUtil.showODCapacityLaterErrorDialog(activity,
                    activity.getString(R.string.od_capacity_mangement_change_date_dialog_description_for_no_time), height,
                    width, title, (int) restaurant.getAdvanceOrderDays(), basket != null ? basket.getAsap_lead_time() : 0);
        } else {
            AppUtil.showODTimeSelectionDialog(activity, "", slots, height, width, title);
        }
    }

    /**
     * Offers the day's times from the restaurant's special hours for it, or its usual hours when
     * the list has none for that day.
     */
    public static void getHolidayHours(Activity activity, List<HolidayHours> holidayHours, Restaurant restaurant, Date day,
                                       CreateBasket basket) {
        offerTimes(activity, restaurant, day, basket, holidayHours);
    }

    /** Offers the day's times from the restaurant's opening hours. */
    public static void getOpenCloseTime(Activity activity, Restaurant restaurant, Date day, CreateBasket basket) {
        // An empty holiday list makes openingMinutes use only the usual hours.
        offerTimes(activity, restaurant, day, basket, new ArrayList<HolidayHours>());
    }

    /**
     * Checks that the restaurant is open when the order is wanted (now, or the chosen day
     * "MM/dd/yyyy" and time "hh:mm a"); then the screen goes on to checkout, else the user hears
     * the restaurant is closed then.
     */
    public static void setUpForOpenCloseValidationOpenDining(Activity activity, Restaurant restaurant, CreateBasket basket,
                                                             String day, String time) {
        Calendar wanted = Calendar.getInstance();
        // A null basket, or ordering for "now", checks the current time.
        if (basket != null && !"now".equalsIgnoreCase(basket.getOrderingFor())) {
            try {
                wanted.setTime(new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US).parse(day + " " + time));
            } catch (ParseException | NullPointerException e) {
                // A day and time that do not parse fall back to now.
                wanted = Calendar.getInstance();
            }
        }
        int[] open = null;
        if (restaurant != null) {
            boolean delivery = basket != null && "delivery".equalsIgnoreCase(basket.getOrderType());
            // The delivery holiday list is used for a delivery order only when it has entries;
            // otherwise the general list is used.
            open = openingMinutes(restaurant, wanted.getTime(), basket,
                    delivery && !restaurant.getDeliveryHolidayHoursArrayList().isEmpty()
                            ? restaurant.getDeliveryHolidayHoursArrayList() : restaurant.getHolidayHoursArrayList());
        }
        int minute = minutesOf(wanted);
        // Both ends are inclusive. A null restaurant leaves open null, which counts as closed.
        if (open != null && minute >= open[0] && minute <= open[1]) {
            // An activity that is not a CheckOutOpenDining gets no call, even when the restaurant
            // is open.
            if (activity instanceof CheckOutOpenDining) {
                ((CheckOutOpenDining) activity).callCheckOutFunction();
            }
        } else {
            alert(activity, activity.getString(R.string.od_restaurant_closed_text));
        }
    }

    // ------------------------------------------------------------------ kept values

    public static String getAuthToken(Context context) {
        String token = AppUtil.getStringToPrefs(context, "olo_access_token");
        // A null token from the preferences becomes "".
        return token != null ? token : "";
    }

    public static boolean isRestaurantObjectAvailable() {
        // "" counts as no restaurant kept.
        return !TextUtils.isEmpty(getRestaurantObject());
    }

    public static String getRestaurantObject() {
        // The restaurant as kept text; "" when none is kept.
        return text("restaurant_object");
    }

    public static void saveRestaurantObject(String restaurant) {
        save("restaurant_object", restaurant);
    }

    /**
     * Stored as given. getOrderServiceTypeObject parses it with Gson into an OrderServiceTypeObj,
     * so it must be that object's JSON.
     */
    public static void saveOrderServiceTypeObject(Context context, String orderServiceType) {
        save("order_service_type_object", orderServiceType);
    }

    /** Null when none is kept. */
    public static OrderServiceTypeObj getOrderServiceTypeObject(Context context) {
        String json = text("order_service_type_object");
        // Empty text means none is kept, so null is returned instead of parsing it.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, OrderServiceTypeObj.class);
    }

    public static int getBasketProductListCount(Context context) {
        // 0 when never saved.
        return new PreferencesManager(context).getIntValue(BASKET_PRODUCT_COUNT);
    }

    public static void saveBasketProductListCount(Context context, int count) {
        new PreferencesManager(context).setIntValue(BASKET_PRODUCT_COUNT, count);
    }

    public static void clearBasketProductListCount(Context context) {
        // Writes 0 rather than removing the key; reads give 0 either way.
        saveBasketProductListCount(context, 0);
    }

    public static void saveIsFirstTimeBasketScreen(boolean firstTime) {
        // This flag and the boolean flags below read false until they are first saved, because
        // PreferencesManager defaults to false.
        prefs().setBooleanValue("is_first_time_basket_screen", firstTime);
    }

    public static void saveIsHomeScreenAvailable(boolean available) {
        prefs().setBooleanValue("is_home_screen_available", available);
    }

    public static boolean isHomeScreenAvailable() {
        // False when never saved.
        return prefs().getBooleanValue("is_home_screen_available");
    }

    public static void saveDoesShowStoreInfoScreen(boolean show) {
        prefs().setBooleanValue("does_show_store_info_screen", show);
    }

    public static boolean doesShowStoreInfoScreen() {
        return prefs().getBooleanValue("does_show_store_info_screen");
    }

    public static void setIsShowBackScreen(boolean show) {
        prefs().setBooleanValue("is_show_back_screen", show);
    }

    public static void saveIsNeedToRefreshPaymentOptionScreen(boolean refresh) {
        prefs().setBooleanValue("is_need_to_refresh_payment_option_screen", refresh);
    }

    public static boolean isNeedToRefreshPaymentOptionScreen() {
        return prefs().getBooleanValue("is_need_to_refresh_payment_option_screen");
    }

    public static void saveContinueClicked(boolean clicked) {
        prefs().setBooleanValue("continue_clicked", clicked);
    }

    /**
     * Kept as text exactly as passed; clearBasketCoupon writes "" over it.
     */
    public static void saveBasketCoupon(String couponDiscount) {
        save("basket_coupon", couponDiscount);
    }

    public static void clearBasketCoupon() {
        // Clearing writes "", which the readers here take as nothing kept.
        save("basket_coupon", "");
    }

    public static void saveSubTotalValue(String subTotal) {
        save("sub_total_value", subTotal);
    }

    /** "0" when none is kept. */
    public static String getSubTotalValue() {
        String subTotal = text("sub_total_value");
        // "" becomes "0", so callers get number text even after clearGetSubTotal.
        return TextUtils.isEmpty(subTotal) ? "0" : subTotal;
    }

    public static void clearGetSubTotal() {
        save("sub_total_value", "");
    }

    public static void savePayableValue(String payable) {
        save("payable_value", payable);
    }

    public static String getPayableValue() {
        return text("payable_value");
    }

    public static void saveBalancePayable(String balance) {
        save("balance_payable", balance);
    }

    public static String getBalancePayable() {
        return text("balance_payable");
    }

    public static void clearBalancePayable() {
        save("balance_payable", "");
    }

    public static void saveGiftBalance(String balance) {
        // Kept as the text passed; clearGiftCardDetails empties it together with the card details.
        save("gift_balance", balance);
    }

    public static String getGiftBalance() {
        return text("gift_balance");
    }

    public static void saveGiftCardDetails(String details) {
        save("gift_card_details", details);
    }

    public static String getGiftCardDetails() {
        return text("gift_card_details");
    }

    /** Drops the gift card used for the order and its balance. */
    public static void clearGiftCardDetails() {
        save("gift_card_details", "");
        // Both keys are cleared together, so no balance stays kept for a dropped card.
        save("gift_balance", "");
    }

    public static void saveSelectedGiftCardAmount(String amount) {
        save("selected_gift_card_amount", amount);
    }

    public static String getSelectedGiftCardAmount() {
        return text("selected_gift_card_amount");
    }

    public static boolean isSelectedGiftCardAmountAvailable() {
        // True once any non-empty text is saved, whether or not it is a number.
        return !TextUtils.isEmpty(getSelectedGiftCardAmount());
    }

    public static void clearSelectedGiftCardAmount() {
        save("selected_gift_card_amount", "");
    }

    /** Drops a guest's contact details. */
    public static void clearGuestinfo() {
        PreferencesManager preferences = prefs();
        // Each key is overwritten with "", not removed.
        for (String key : new String[]{"firstname", "lastname", "emailaddress", "contactnumber"}) {
            preferences.setStringValue(key, "");
        }
    }

    public static void saveVehicleMake(String make) {
        save("vehicle_make", make);
    }

    public static void saveVehicleModel(String model) {
        save("vehicle_model", model);
    }

    /**
     * Stored as given and returned by getRecentOrdersList; "" when never saved.
     */
    public static void saveRecentOrdersList(String recentOrders) {
        save("recent_orders_list", recentOrders);
    }

    public static String getRecentOrdersList() {
        return text("recent_orders_list");
    }

    /** The special instructions last given for a delivery address. */
    public static void saveODSpecialInstructions(Context context, String addressId, String instructions) {
        // There is one key per address id, so id 42 uses od_special_instructions_42; a null id
        // gives a key ending in null.
        new PreferencesManager(context).setStringValue("od_special_instructions_" + addressId, instructions);
    }

    public static String getODSpecialInstructions(Context context, String addressId) {
        return new PreferencesManager(context).getStringValue("od_special_instructions_" + addressId);
    }

    /**
     * Keeps a menu reply of the store for the service type ("Takeout", "Catering", "ODMenuItems").
     */
    public static void saveMenuResponse(String storeId, String serviceType, String menu) {
        // Another store id starts a fresh object and drops the previous store's menus; the same
        // store keeps the menus of its other service types.
        if (!TextUtils.equals(storeId, menuLocalResponse.getStoreid())) {
            menuLocalResponse = new MenuResponseDatabase();
            menuLocalResponse.setStoreid(storeId);
        }
        // Records the service type of the latest save.
        menuLocalResponse.setOrderServiceType(serviceType);
        if ("Catering".equalsIgnoreCase(serviceType)) {
            menuLocalResponse.setCateringMenuItems(menu);
        } else if ("ODMenuItems".equalsIgnoreCase(serviceType)) {
            menuLocalResponse.setOpenDiningMenuItems(menu);
        } else {
            // Any other type, Takeout included, goes to the takeout slot.
            menuLocalResponse.setTakeoutMenuItems(menu);
        }
    }

    public static void saveMmBasketAddress(Context context, SaveMmBasket basket) {
        // Gson writes the whole object as JSON, which retriveMmAddress parses back.
        new PreferencesManager(context).setStringValue("mm_basket_address", new Gson().toJson(basket));
    }

    /** An empty one when none is kept. */
    public static SaveMmBasket retriveMmAddress() {
        // "" (nothing kept) parses to null with Gson, so an empty SaveMmBasket is returned.
        SaveMmBasket basket = new Gson().fromJson(text("mm_basket_address"), SaveMmBasket.class);
        return basket != null ? basket : new SaveMmBasket();
    }

    public static void saveMmCreateBasketResponse(Context context, CreateBasket basket) {
        // Read back by retriveMnCreateBasket, which returns null when nothing is kept.
        new PreferencesManager(context).setStringValue("mm_create_basket", new Gson().toJson(basket));
    }

    /** Null when none is kept. */
    public static CreateBasket retriveMnCreateBasket() {
        // "" parses to null, which is returned as it is.
        return new Gson().fromJson(text("mm_create_basket"), CreateBasket.class);
    }

    public static void saveOpenDiningBasketResponse(Context context, CreateBasket basket) {
        // A null basket is kept as "", which retriveOpenDiningCreateBasket reads back as null.
        new PreferencesManager(context).setStringValue("od_create_basket", basket == null ? "" : new Gson().toJson(basket));
    }

    /** Null when none is kept. */
    public static CreateBasket retriveOpenDiningCreateBasket() {
        return new Gson().fromJson(text("od_create_basket"), CreateBasket.class);
    }
}
