package com.jalvivio.client.android.app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalvivio.client.android.api.CreateCreditCard;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionField;
import com.jalvivio.client.android.api.EnrollmentConfigSelectionFieldValues;
import com.jalvivio.client.android.api.JalvivioAPI;
import com.jalvivio.client.android.api.PasswordComplexity;
import com.jalvivio.client.android.api.PaymentMethodResponse;
import com.jalvivio.client.android.api.SpreedlyPaymentMethod;
import com.jalvivio.client.android.api.Store;
import com.jalvivio.client.android.app.BaseAndroidApp;
import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.activity.AddCard;
import com.jalvivio.client.android.app.activity.Balance;
import com.jalvivio.client.android.app.activity.CardSettingActivityDesign1;
import com.jalvivio.client.android.app.activity.DateBottomSheet;
import com.jalvivio.client.android.app.activity.EGiftSpreedlyPayment;
import com.jalvivio.client.android.app.activity.Home;
import com.jalvivio.client.android.app.activity.Main;
import com.jalvivio.client.android.app.activity.SignUpActivity;
import com.jalvivio.client.android.app.common.CustomPermissionManager;
import com.jalvivio.client.android.app.database.AppDatabase;
import com.jalvivio.client.android.app.common.MultiThirdPartySSOModel;
import com.jalvivio.client.android.app.common.PaymentTextWatcherListner;
import com.jalvivio.client.android.app.dialog.CheckBoxHelper;
import com.jalvivio.client.android.app.dialog.DatePickerHelper;
import com.jalvivio.client.android.util.JalvivioAPIImpl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * The helpers every screen shares: the loyalty API object, the app's preferences (the default
 * preferences file), toasts and dialogs, the theme and home screen chosen by the R.bool flags, the
 * sign-up field rules, password complexity, error messages, location, fingerprint key and the
 * ordering date and time pickers.
 */
public class AppUtil {

    private static final String TAG = "AppUtil";

    /** The loyalty API shared by every screen, built by makeJalvivioAPI. */
    public static JalvivioAPI sPxAPI;

    /**
     * Which account sub-screen the account button opens: 0 Balance, 1 EditAccount,
     * 2 RechargeActivity, 3 LocationSettings.
     */
    public static int accountSubScreen;

    /** The fingerprint sign-in sheet; screens close it when they open the fingerprint prompt. */
    public static BottomSheetDialog bottomSheetDialog;

    /** Font choices for convertTextViewFont: a string resource name or an asset path. */
    public static final String PRIMARY_FONT = "primary_font";
    public static final String SECONDARY_FONT = "secondary_font";
    public static final String BEBAS_FONT_TYPE = "fonts/BebasNeue-Regular.ttf";
    public static final String CENTURY_GOTHIC_REGULAR_FONT_TYPE = "fonts/CenturyGothic.ttf";

    /** Key made by generateKey; the screens open the fingerprint cipher under this name. */
    static final String FINGERPRINT_KEY_NAME = "key_not_invalidated";
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    /** Request code of the location permission request; the screens handle it as 10. */
    private static final int MULTIPLE_PERMISSIONS = 10;

    /** A location fix older than this is not used. */
    private static final long LOCATION_MAX_AGE_MS = 2 * 60 * 1000L;

    private static final String FIELD_SEPARATOR = ",";

    /** The earliest birth year a date sheet offers is this many years ago. */
    private static final int MAXIMUM_AGE_YEARS = 100;

    private static Dialog addCardDialog;

    /** Column counts of the order type grids. */
    public static final class SpanCount {
        public static final int ONE = 1;
        public static final int TWO = 2;
        public static final int THREE = 3;
    }

    // ------------------------------------------------------------------ API, theme and home

    /**
     * Builds the loyalty API from the settings: the server chosen in the "server_key" preference
     * (the shipped default otherwise), the merchant id and the client credentials.
     */
    public static JalvivioAPI makeJalvivioAPI(Context context) {
        Resources res = context.getResources();
        String server = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("server_key", res.getString(R.string.server_selection_default));
        return new JalvivioAPIImpl(res.getString(R.string.mid), server,
                res.getString(R.string.jalvivio_api_version), res.getString(R.string.jalvivio_client_id),
                res.getString(R.string.jalvivio_client_secret), res.getString(R.string.jalvivio_api_scope),
                context.getApplicationContext());
    }

    /**
     * The theme the shipped flags describe. Every theme one variant needs is_design1_enabled; the
     * enhancement flag comes first, then Zipline, then the sign-in refresh flag.
     */
    public static ThemeType themeType(Context context) {
        Resources res = context.getResources();
        if (!res.getBoolean(R.bool.is_design1_enabled)) {
            return ThemeType.Other;
        }
        boolean zipLine = res.getBoolean(R.bool.is_zipline_enabled);
        if (res.getBoolean(R.bool.is_theme_one_enhancement_enabled)) {
            return zipLine ? ThemeType.ThemeOneEnhancementWithZipLine : ThemeType.ThemeOneEnhancement;
        }
        if (zipLine) {
            return ThemeType.ThemeOneWithZipLine;
        }
        if (res.getBoolean(R.bool.is_Signin_refresh_enabled)) {
            return ThemeType.ThemeOneWithSignInRefresh;
        }
        return ThemeType.ThemeOne;
    }

    /**
     * Opens the signed-in home the flags choose, as the sign-in and splash screens do: the ordering
     * home (started by its action, clearing the screens above it and the ordering adapters it
     * keeps) with ordering, design one or Zipline; else the loyalty home when the home screen is
     * on; else the balance.
     */
    public static void navigateHomeScreen(Activity activity) {
        Resources res = activity.getResources();
        Intent intent;
        if (res.getBoolean(R.bool.order_takeout_navigation_drawer_enable) || res.getBoolean(R.bool.is_design1_enabled)
                || res.getBoolean(R.bool.is_zipline_enabled)) {
            intent = new Intent(activity.getPackageName() + ".HomeActivity");
            intent.putExtra("IsNeedToClearAdapterObject", true);
            intent.putExtra("clearStoreInfoCountDown", true);
        } else if (res.getBoolean(R.bool.boudin) || res.getBoolean(R.bool.is_home_screen_enabled)) {
            intent = new Intent(activity, Home.class);
        } else {
            intent = new Intent(activity, Balance.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Whether the Olo (or third party) page may be opened: the feature is on and the page for the
     * user's state is a URL. A missing or bad URL is reported.
     */
    public static boolean validateOloUrl(Activity activity, boolean isLoggedIn, boolean isEnabled,
                                         String loggedInUrl, String nonLoggedInUrl) {
        if (!isEnabled) {
            return false;
        }
        String url = isLoggedIn ? loggedInUrl : nonLoggedInUrl;
        if (TextUtils.isEmpty(url) || !URLUtil.isValidUrl(url)) {
            Log.e(TAG, "validateOloUrl: not a valid url: " + url);
            showToast(activity, activity.getString(R.string.olo_url_missing_text), true);
            return false;
        }
        return true;
    }

    /** Keeps the Olo token that the signed-in Olo page is opened with. */
    public static void updateOloAccessToken(Context context, String token) {
        saveStringToPrefs(context, "olo_access_token", token);
    }

    /** Drops the Olo basket the app remembers, so ordering starts anew. */
    public static void clearOloBasket(Context context) {
        saveStringToPrefs(context, "basketID", "");
        saveStringToPrefs(context, "basketCost", "");
        saveStringToPrefs(context, "BasketID", "");
        saveBoolToPrefs(context, "IsShowBasketScreen", false);
    }

    /** Drops the Open Dining special instructions kept for the basket items. */
    public static void clearODSpecialInstructions(Context context) {
        saveStringToPrefs(context, "od_special_instructions", null);
    }

    /** The printed number of the signed-in card, or null. */
    public static String getPrintedNumber() {
        return sPxAPI != null ? sPxAPI.getCardNumber() : null;
    }

    /** Keeps the signed-in user name for the ordering screens. */
    public static void setUserNameValue(Context context, String userName) {
        saveStringToPrefs(context, "user_Name", userName);
    }

    /** The store group the store lists are limited to, chosen by the selected server. */
    public static String getLocationStoreGroupCode(Context context) {
        Resources res = context.getResources();
        String[] codes = res.getStringArray(R.array.favorite_store_group_code);
        String[] servers = res.getStringArray(R.array.server_url);
        String server = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("server_key", res.getString(R.string.server_selection_default));
        for (int i = 0; i < servers.length && i < codes.length; i++) {
            if (servers[i].equals(server)) {
                return codes[i];
            }
        }
        return codes.length > 0 ? codes[0] : null;
    }

    /** The third party sign-on services of the "third_party_sso_N" arrays. */
    public static ArrayList<MultiThirdPartySSOModel> getThirdPartyServicesList(Context context) {
        ArrayList<MultiThirdPartySSOModel> list = new ArrayList<>();
        List<TypedArray> arrays = getMultiTypedArray(context, "third_party_sso");
        int size = Math.min(context.getResources().getInteger(R.integer.third_party_sso_list_size), arrays.size());
        for (int i = 0; i < size; i++) {
            TypedArray a = arrays.get(i);
            list.add(new MultiThirdPartySSOModel(a.getString(0), a.getString(1), a.getString(2), a.getString(3)));
        }
        return list;
    }

    // ------------------------------------------------------------------ preferences

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveStringToPrefs(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Null when nothing is stored. */
    public static String getStringToPrefs(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void saveBoolToPrefs(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolToPrefs(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void saveIntegerToPrefs(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getIntegerToPrefs(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void saveDateToPrefs(Context context, String key, long time) {
        prefs(context).edit().putLong(key, time).apply();
    }

    /** 0 when nothing is stored. */
    public static long getDateToPrefs(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    /** The time left on the check-in countdown. */
    public static void saveAutoInterValTime(Context context, long millis) {
        saveStringToPrefs(context, "autoInterval", String.valueOf(millis));
    }

    public static void saveFCMNotificationToken(String token) {
        saveStringToPrefs(BaseAndroidApp.getAppContext(), "fcm_token", token);
    }

    public static String getFCMNotificationToken() {
        return getStringToPrefs(BaseAndroidApp.getAppContext(), "fcm_token");
    }

    /**
     * Registers the device for push messages: fetches its token when none is kept yet, and marks
     * the registration done.
     */
    public static void registerBackground(final Context context) {
        final Context app = context.getApplicationContext();
        try {
            if (TextUtils.isEmpty(getFCMNotificationToken())) {
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                            @Override
                            public void onSuccess(InstanceIdResult result) {
                                saveFCMNotificationToken(result.getToken());
                                saveBoolToPrefs(app, "fcmRegister", true);
                            }
                        });
            } else {
                saveBoolToPrefs(app, "fcmRegister", true);
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "registerBackground: no Firebase", e);
        }
    }

    // ------------------------------------------------------------------ connectivity and messages

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void notConnectedToast(Context context) {
        showToast(context, context.getString(R.string.not_connected), true);
    }

    /**
     * Shows the message as a toast, long when asked, on the main thread whichever thread calls.
     */
    public static void showToast(final Context context, final String message, final boolean isLong) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /**
     * A shown progress dialog; cancelling it cancels the task that opened it.
     */
    public static ProgressDialog showProgressDialog(Context context, int titleId, int messageId,
                                                    final AsyncTask<?, ?, ?> task) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(context.getString(titleId));
        dialog.setMessage(context.getString(messageId));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (task != null) {
                    task.cancel(true);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /** Whether the app ships the animated loading picture (drawable "loading_gif"). */
    public static boolean isGifAvaialble(Context context) {
        return loadingGifId(context) != 0;
    }

    private static int loadingGifId(Context context) {
        return context.getResources().getIdentifier("loading_gif", "drawable", context.getPackageName());
    }

    /**
     * The loading dialog of the design one screens: the animated picture when the app ships one,
     * a spinner otherwise. It is made, not shown.
     */
    public static Dialog showValidSelectionDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        View content;
        if (isGifAvaialble(activity)) {
            ImageView gif = new pl.droidsonroids.gif.GifImageView(activity);
            gif.setImageResource(loadingGifId(activity));
            content = gif;
        } else {
            content = new ProgressBar(activity);
        }
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    /**
     * Asks a user who rated low what went wrong; the answer goes by e-mail to the merchant.
     */
    public static void rateAlertDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.appreview_feedback_alert_headeline_text)
                .setMessage(R.string.appreview_feedback_alert_message)
                .setPositiveButton(R.string.feedback_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_EMAIL,
                                new String[]{activity.getString(R.string.appreview_feedback_receiver_emailid)});
                        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.appreview_feedback_email_subject));
                        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.appreview_feedback_email_body));
                        saveStringToPrefs(activity, "shouldShowAlert", "false");
                        try {
                            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.feedback_text)));
                        } catch (android.content.ActivityNotFoundException e) {
                            showToast(activity, activity.getString(R.string.feedback_failed_text), false);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Turns a server message into the one shown: the first entry of server_error_messages that the
     * message contains gives the text at the same place of mapped_error_messages. Other messages
     * are shown as they are, and an empty one as the default service error.
     */
    public static String mapError(Context context, String error) {
        if (TextUtils.isEmpty(error)) {
            return context.getString(R.string.default_service_error_text);
        }
        Resources res = context.getResources();
        String[] from = res.getStringArray(R.array.server_error_messages);
        String[] to = res.getStringArray(R.array.mapped_error_messages);
        String lower = error.toLowerCase(Locale.US);
        for (int i = 0; i < from.length && i < to.length; i++) {
            if (lower.contains(from[i].toLowerCase(Locale.US))) {
                return to[i];
            }
        }
        return error;
    }

    /** The message for a value that another account already uses, found by the field's name. */
    public static String registerFormatUniquenessError(Context context, String field) {
        if (!TextUtils.isEmpty(field)) {
            int id = context.getResources().getIdentifier("uniqueness_" + field, "string", context.getPackageName());
            if (id != 0) {
                return context.getString(id);
            }
        }
        return context.getString(R.string.uniqueness_other);
    }

    public static String editformatUniquenessError(Context context, String field) {
        return registerFormatUniquenessError(context, field);
    }

    /**
     * One line per wrong field: its label, then each error, as the string resource named
     * "<field>_<error>" or "<error>" when the app has one and the server's code otherwise.
     */
    public static String editformatInvalidInputsError(Context context, Map<String, List<String>> errorsByField) {
        StringBuilder sb = new StringBuilder(context.getString(R.string.invalid_user_input));
        if (errorsByField == null) {
            return sb.toString();
        }
        Resources res = context.getResources();
        for (Map.Entry<String, List<String>> entry : errorsByField.entrySet()) {
            sb.append("\n").append(firstLetterUpperCase(entry.getKey())).append(":");
            List<String> errors = entry.getValue() != null ? entry.getValue() : new ArrayList<String>();
            for (String error : errors) {
                int id = res.getIdentifier(entry.getKey() + "_" + error, "string", context.getPackageName());
                if (id == 0) {
                    id = res.getIdentifier(error, "string", context.getPackageName());
                }
                sb.append(" ").append(id != 0 ? context.getString(id) : error);
            }
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ text and numbers

    /**
     * A field name as a label: "dateOfBirth" becomes "Date Of Birth", "username" "Username".
     */
    public static String firstLetterUpperCase(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (i == 0) {
                sb.append(Character.toUpperCase(c));
            } else {
                if (Character.isUpperCase(c) && !Character.isUpperCase(name.charAt(i - 1))) {
                    sb.append(' ');
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The number in the text, 0 when there is none. */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String convertToTwoDecimal(Double value) {
        return String.format(Locale.US, "%.2f", value != null ? value : 0d);
    }

    /** A distance in miles with one decimal, or an empty text when it is not known. */
    public static String formatDistance(Double distance) {
        if (distance == null) {
            return "";
        }
        return String.format(Locale.US, "%.1f mi", distance);
    }

    /** A ten digit number as (555) 123-4567; other numbers as the phone number rules format them. */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.length() == 11 && digits.startsWith("1")) {
            digits = digits.substring(1);
        }
        if (digits.length() == 10) {
            return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
        }
        return PhoneNumberUtils.formatNumber(phone, "US") != null ? PhoneNumberUtils.formatNumber(phone, "US") : phone;
    }

    /**
     * A store's address, phone and (when asked) the user's number for that store, one per line.
     */
    public static String formatLocationInformation(Context context, Store store, String loyaltyNumber,
                                                   boolean withPhone) {
        StringBuilder sb = new StringBuilder();
        if (store.getAddress() != null) {
            appendLine(sb, store.getAddress().getAddress1());
            appendLine(sb, store.getAddress().getAddress2());
            String city = store.getAddress().getCity();
            String state = store.getAddress().getStateProvince();
            String zip = store.getAddress().getPostalCode();
            appendLine(sb, (city != null ? city : "") + (state != null ? ", " + state : "")
                    + (zip != null ? " " + zip : ""));
            if (withPhone && !TextUtils.isEmpty(store.getAddress().getPhone())) {
                appendLine(sb, formatPhone(store.getAddress().getPhone()));
            }
        }
        if (withPhone && !TextUtils.isEmpty(loyaltyNumber)) {
            appendLine(sb, context.getString(R.string.location_loyalty_number_label) + " " + loyaltyNumber);
        }
        return sb.toString().trim();
    }

    private static void appendLine(StringBuilder sb, String line) {
        if (!TextUtils.isEmpty(line) && !TextUtils.isEmpty(line.trim())) {
            sb.append(line.trim()).append("\n");
        }
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** Whether the recipient e-mail of an e-gift card may be used. */
    public static boolean isEmailConfig(String email) {
        return isEmailValid(email);
    }

    /**
     * The text as a date of the pattern (MMM, yyyy, ...), or today when it does not parse.
     */
    public static Calendar getCalender(String value, String pattern) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(value));
        } catch (ParseException | NullPointerException e) {
            Log.e(TAG, "getCalender: " + value);
        }
        return calendar;
    }

    /** "06:30 PM" becomes "18:30"; text that is not such a time comes back as it is. */
    public static String twelvetotwentyfourformat(String time) {
        try {
            Date date = new SimpleDateFormat("hh:mm a", Locale.US).parse(time);
            return new SimpleDateFormat("HH:mm", Locale.US).format(date);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    /**
     * Whether an Open Dining order time ("MM/dd/yyyy HH:mm") is sooner than the restaurant can
     * make the order, lead time minutes from now.
     */
    public static boolean checkUserSelectInvalidTime(String dateAndTime, int leadTimeMinutes) {
        try {
            Date chosen = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US).parse(dateAndTime);
            return chosen.getTime() < System.currentTimeMillis() + leadTimeMinutes * 60000L;
        } catch (ParseException | NullPointerException e) {
            return true;
        }
    }

    /** Whether a picked time ("MM/dd/yyyy H:m") has already passed. */
    public static boolean checkUserSelectPreviousTime(String dateAndTime) {
        try {
            Date chosen = new SimpleDateFormat("MM/dd/yyyy H:m", Locale.US).parse(dateAndTime);
            return chosen.getTime() < System.currentTimeMillis();
        } catch (ParseException | NullPointerException e) {
            return true;
        }
    }

    // ------------------------------------------------------------------ resources

    /** The arrays named key_0, key_1, ... as typed arrays, until one is missing. */
    public static List<TypedArray> getMultiTypedArray(Context context, String key) {
        List<TypedArray> arrays = new ArrayList<>();
        Resources res = context.getResources();
        for (int i = 0; ; i++) {
            int id = res.getIdentifier(key + "_" + i, "array", context.getPackageName());
            if (id == 0) {
                break;
            }
            arrays.add(res.obtainTypedArray(id));
        }
        return arrays;
    }

    /** The screen name at the index of the array, or null when there is none. */
    public static String getScreen(Context context, int index, int arrayId) {
        String[] screens = context.getResources().getStringArray(arrayId);
        return index >= 0 && index < screens.length ? screens[index] : null;
    }

    public static int getDrawableResourceID(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int dpToPixel(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** The picture drawn at the width, its height in proportion; null without a picture. */
    public static Bitmap scaleImage(Drawable drawable, int width) {
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || width <= 0) {
            return null;
        }
        Bitmap source;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            source = ((BitmapDrawable) drawable).getBitmap();
        } else {
            source = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(source);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        int height = Math.max(1, Math.round(source.getHeight() * (width / (float) source.getWidth())));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderId) {
        Glide.with(context).load(url).placeholder(placeholderId).error(placeholderId).into(imageView);
    }

    /** The states of R.array.states by name, giving their codes. */
    public static Map<String, String> getStatesShortName(Context context) {
        return statesMap(context, true);
    }

    /** The states of R.array.states by code, giving their names. */
    public static Map<String, String> getStatesFullName(Context context) {
        return statesMap(context, false);
    }

    private static Map<String, String> statesMap(Context context, boolean byName) {
        Map<String, String> map = new LinkedHashMap<>();
        Resources res = context.getResources();
        TypedArray states = res.obtainTypedArray(R.array.states);
        for (int i = 0; i < states.length(); i++) {
            int id = states.getResourceId(i, 0);
            if (id == 0) {
                continue;
            }
            String[] state = res.getStringArray(id);
            if (state.length > 1) {
                map.put(byName ? state[1] : state[0], byName ? state[0] : state[1]);
            }
        }
        states.recycle();
        return map;
    }

    /** The states the enrollment configuration offers, by label, giving their codes. */
    public static Map<String, String> getStatesShortNameFromAPI(Context context, EnrollmentConfigSelectionField field) {
        Map<String, String> map = new LinkedHashMap<>();
        if (field != null && field.getValues() != null) {
            for (EnrollmentConfigSelectionFieldValues value : field.getValues()) {
                map.put(value.getLabel(), value.getCode());
            }
        }
        return map;
    }

    // ------------------------------------------------------------------ location

    /** The last place this app saw the user, kept in the app database, unless it is too old. */
    public static Location getMyLastLocation(Context context) {
        AppDatabase database = new AppDatabase(context);
        try {
            Location location = database.getLocation(AppDatabase.LOC_LAST_ME);
            return locationTooOld(location) ? null : location;
        } finally {
            database.close();
        }
    }

    public static void updateMyLocation(Context context, double latitude, double longitude) {
        AppDatabase database = new AppDatabase(context);
        try {
            database.updateOrInsertLocation(AppDatabase.LOC_LAST_ME, latitude, longitude);
        } finally {
            database.close();
        }
    }

    /** The newest of the providers' last fixes, or null without a fix or permission. */
    public static Location getBestLocation(Context context, LocationManager locationManager) {
        if (locationManager == null
                || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return null;
        }
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                Log.e(TAG, "getBestLocation", e);
            }
        }
        return best;
    }

    public static boolean locationTooOld(Location location) {
        return location == null || System.currentTimeMillis() - location.getTime() > LOCATION_MAX_AGE_MS;
    }

    /** Asks for the location permissions not granted yet, once per run. */
    public static void checkPermission(Activity activity) {
        List<String> needed = new ArrayList<>();
        for (String permission : CustomPermissionManager.getPermissionTags()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        saveBoolToPrefs(activity, "stopPopup", true);
        if (!needed.isEmpty()) {
            ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), MULTIPLE_PERMISSIONS);
        } else {
            saveBoolToPrefs(activity, "permissiongrant", true);
        }
    }

    // ------------------------------------------------------------------ analytics

    private static Tracker tracker(Activity activity) {
        if (!activity.getResources().getBoolean(R.bool.is_google_analytics_enabled)
                || !(activity.getApplication() instanceof BaseAndroidApp)) {
            return null;
        }
        return ((BaseAndroidApp) activity.getApplication()).getTracker(BaseAndroidApp.TrackerName.APP_TRACKER);
    }

    public static void setGoogleAnalyticsScreenTracking(Activity activity, String screenName) {
        Tracker tracker = tracker(activity);
        if (tracker != null && screenName != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /** An event whose category is the screen at the index of screens_array. */
    public static void setGoogleAnalyticsEventTracking(Activity activity, int screenIndex, String action, String label) {
        Tracker tracker = tracker(activity);
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(getScreen(activity, screenIndex, R.array.screens_array))
                    .setAction(action).setLabel(label).build());
        }
    }

    public static void setGoogleAnalyticsSessions(Activity activity) {
        Tracker tracker = tracker(activity);
        if (tracker != null) {
            tracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
        }
    }

    /** Reports the campaign of the link that opened the app. */
    public static void setCampaignData(Activity activity) {
        Tracker tracker = tracker(activity);
        Uri uri = activity.getIntent() != null ? activity.getIntent().getData() : null;
        if (tracker != null && uri != null) {
            tracker.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(uri.toString()).build());
        }
    }

    // ------------------------------------------------------------------ views, fonts, accessibility

    /** The font given by a string resource name or an asset path, on each view; none if missing. */
    public static void convertTextViewFont(Context context, String font, TextView... views) {
        if (TextUtils.isEmpty(font)) {
            return;
        }
        int id = context.getResources().getIdentifier(font, "string", context.getPackageName());
        String path = id != 0 ? context.getString(id) : font;
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
        } catch (RuntimeException e) {
            Log.e(TAG, "font not found: " + path);
            return;
        }
        for (TextView view : views) {
            if (view != null) {
                view.setTypeface(typeface);
            }
        }
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Turns the view off for a second, so a double tap does its work once. */
    public static void preventMultiClick(final View view) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);
    }

    /** What talk-back reads for the view. */
    public static void setADALabel(View view, String label) {
        if (view != null) {
            view.setContentDescription(label);
        }
    }

    /** The label, the role talk-back announces (e.g. "button") and whether it is a heading. */
    public static void setADALabelWithRoleAndHeading(View view, String label, final String role, final boolean heading) {
        if (view == null) {
            return;
        }
        view.setContentDescription(label);
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (!TextUtils.isEmpty(role) && !TextUtils.isEmpty(role.trim())) {
                    info.setRoleDescription(role);
                }
                info.setHeading(heading);
            }
        });
    }

    public static void setAccessbility(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                view.setFocusable(true);
            }
        }
    }

    public static void setNoAccessbility(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        }
    }

    /** Moves talk-back to the view, e.g. the title of a sheet that just opened. */
    public static void setFocusForViews(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED);
            view.performAccessibilityAction(AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS, null);
        }
    }

    public static void setFocusForMultiViews(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setFocusable(true);
                view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
    }

    public static void setfocusableandfocustouchableViews(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    public static void setfocusForEditTextCardDetails(EditText... fields) {
        for (EditText field : fields) {
            if (field != null) {
                field.setFocusable(true);
                field.setFocusableInTouchMode(true);
            }
        }
    }

    /** Cuts the text to the length, with "..." marking a cut. */
    public static void ellipsizeText(TextView view, int maxLength) {
        if (view == null || view.getText() == null) {
            return;
        }
        String text = view.getText().toString();
        if (text.length() > maxLength) {
            view.setText(text.substring(0, maxLength) + "...");
        }
    }

    public static void ellipsizeTextOrdertypeTitle(TextView view, int maxLength) {
        ellipsizeText(view, maxLength);
    }

    public static void ellipsizeTextOrderTypeLabelCapsule(TextView view, int maxLength) {
        ellipsizeText(view, maxLength);
    }

    public static void OrderTypepopupMaxLimit(TextView view, int maxLength) {
        ellipsizeText(view, maxLength);
    }

    public static void crossSellPopUpMaxLimit(TextView view, int maxLength) {
        ellipsizeText(view, maxLength);
    }

    /**
     * Keeps the text of the given view (a text view, the title or a button) cut to the length,
     * now and whenever it changes.
     */
    public static void ellipsizeTextWatcher(TextView textView, EllipsisTextView titleView, Button button, final int maxLength) {
        final TextView view = textView != null ? textView : titleView != null ? titleView : button;
        if (view == null) {
            return;
        }
        ellipsizeText(view, maxLength);
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > maxLength + 3) {
                    view.removeTextChangedListener(this);
                    ellipsizeText(view, maxLength);
                    view.addTextChangedListener(this);
                }
            }
        });
    }

    // ------------------------------------------------------------------ form values

    private static View findField(Activity activity, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String viewName = name.trim();
        if (viewName.matches("custom[1-6](_lay)?")) { // a custom question's view, as the sign-up forms build it
            viewName = (viewName.endsWith("_lay") ? "Custom_Spin_Lay_" : "Custom_Question_") + viewName.charAt(6);
        }
        int id = activity.getResources().getIdentifier(viewName, "id", activity.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }

    /** The trimmed text of the field, or null when it is empty or missing. */
    public static String getEditTextValue(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!(view instanceof TextView)) {
            return null;
        }
        String text = ((TextView) view).getText().toString().trim();
        return text.length() == 0 ? null : text;
    }

    public static String getTextValue(Activity activity, int id) {
        return getEditTextValue(activity, id);
    }

    /** The digits of a phone field, or null. */
    public static String getPhoneValue(Activity activity, int id) {
        String text = getEditTextValue(activity, id);
        if (text == null) {
            return null;
        }
        String digits = text.replaceAll("[^0-9]", "");
        return digits.length() == 0 ? null : digits;
    }

    /** The chosen entry of a spinner whose first entry is the prompt, or null. */
    public static String getSpinnerEntryWithDummyFirstEntry(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!(view instanceof Spinner)) {
            return null;
        }
        Spinner spinner = (Spinner) view;
        if (spinner.getSelectedItemPosition() <= 0 || spinner.getSelectedItem() == null) {
            return null;
        }
        return spinner.getSelectedItem().toString();
    }

    /** The choice shown in a picker field (a text view standing for a spinner), or null. */
    public static String getTextEntryWithDummyFirstEntry(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view instanceof Spinner) {
            return getSpinnerEntryWithDummyFirstEntry(activity, id);
        }
        return getEditTextValue(activity, id);
    }

    /** Fills the spinner with the prompt first, then the array. */
    public static void addDummyFirstEntryToSpinner(Activity activity, int spinnerId, int promptId, int arrayId) {
        fillSpinner(activity, (Spinner) activity.findViewById(spinnerId), activity.getString(promptId), arrayId);
    }

    public static void addDummyFirstEntryToCountry(Activity activity, Spinner spinner, int promptId, int arrayId,
                                                   String prefix, String suffix) {
        fillSpinner(activity, spinner, prefix + activity.getString(promptId) + suffix, arrayId);
    }

    public static void addDummyFirstEntryToState(Activity activity, Spinner spinner, int promptId, int arrayId,
                                                 String prefix, String suffix) {
        fillSpinner(activity, spinner, prefix + activity.getString(promptId) + suffix, arrayId);
    }

    /** As addDummyFirstEntryToSpinner, with " *" on the prompt of a required sign-up field. */
    public static void signUpAddDummyFirstEntryToSpinner(Activity activity, int spinnerId, int promptId,
                                                         int arrayId, String field) {
        String prompt = activity.getString(promptId) + (getRequired(activity, field) ? " *" : "");
        fillSpinner(activity, (Spinner) activity.findViewById(spinnerId), prompt, arrayId);
    }

    /** The same with the required fields of the enrollment configuration. */
    public static void signUpAddDummyFirstEntryToSpinnerConfig(Activity activity, int spinnerId, String label,
                                                               int arrayId, String field, String pageOneRequired,
                                                               String pageTwoRequired) {
        String prompt = (label != null ? label : firstLetterUpperCase(field))
                + (getRequiredConfig(activity, field, pageOneRequired, pageTwoRequired) ? " *" : "");
        fillSpinner(activity, (Spinner) activity.findViewById(spinnerId), prompt, arrayId);
    }

    private static void fillSpinner(Activity activity, Spinner spinner, String prompt, int arrayId) {
        if (spinner == null) {
            return;
        }
        List<String> entries = new ArrayList<>();
        entries.add(prompt);
        for (String entry : activity.getResources().getStringArray(arrayId)) {
            entries.add(entry);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setPrompt(prompt);
    }

    // ------------------------------------------------------------------ sign-up field rules

    private static List<String> splitFields(String fields) {
        List<String> list = new ArrayList<>();
        if (fields != null) {
            for (String field : fields.split(FIELD_SEPARATOR)) {
                if (field.trim().length() > 0) {
                    list.add(field.trim());
                }
            }
        }
        return list;
    }

    /**
     * The sign-up's field list as the form shows it: with is_birthmonth_enabled the earlier
     * design's sign-up (SignUpActivity) asks a listed dateOfBirth with its birth month list, in
     * the same place, as its checks of the lists, its Register check and its enroll read it.
     */
    private static String signUpFields(Activity activity, String fields) {
        return fields != null && activity instanceof SignUpActivity && activity.getResources().getBoolean(R.bool.is_birthmonth_enabled)
                ? fields.replaceAll("\\bdateOfBirth\\b", "birthmonth") : fields;
    }

    /** Whether the field is in the required lists of the sign-up pages. */
    public static boolean getRequired(Activity activity, String field) {
        return getRequiredConfig(activity, field, activity.getString(R.string.signup_required_fields_firstpage),
                activity.getString(R.string.signup_required_fields_secondpage));
    }

    /** Whether the field is in either required list of the enrollment configuration. */
    public static boolean getRequiredConfig(Activity activity, String field, String pageOneRequired, String pageTwoRequired) {
        return field != null && (splitFields(pageOneRequired).contains(field.trim())
                || splitFields(pageTwoRequired).contains(field.trim()));
    }

    public static boolean getRequiredConfigZipLineFacebookFlow(Activity activity, String field, String requiredFields) {
        return field != null && splitFields(requiredFields).contains(field.trim());
    }

    /**
     * The view that holds a field in the form: "<name>Wrapper" for the wrapped fields, else
     * "<name>_lay" or "<name>Wrapper", else the field itself.
     */
    private static View fieldContainer(Activity activity, String name, List<String> wrapperFields) {
        View container = null;
        if (wrapperFields != null && wrapperFields.contains(name)) {
            container = findField(activity, name + "Wrapper");
        }
        if (container == null) {
            container = findField(activity, name + "_lay");
        }
        if (container == null) {
            container = findField(activity, name + "Wrapper");
        }
        return container != null ? container : findField(activity, name);
    }

    private static void showFields(Activity activity, List<String> fields, boolean required, int visibility) {
        for (String name : fields) {
            View field = findField(activity, name);
            View container = fieldContainer(activity, name, null);
            if (container != null) {
                container.setVisibility(visibility);
            }
            if (field != null && field != container) {
                field.setVisibility(visibility);
            }
            if (visibility == View.VISIBLE && required) {
                markRequired(activity, name, field);
            }
        }
    }

    /** Puts " *" after the label (or the hint) of a required field. */
    private static void markRequired(Activity activity, String name, View field) {
        View label = findField(activity, name + "_label");
        TextView target = label instanceof TextView ? (TextView) label : null;
        if (target != null) {
            String text = target.getText().toString();
            if (!text.endsWith("*")) {
                target.setText(text + " *");
            }
        } else if (field instanceof EditText) {
            EditText editText = (EditText) field;
            String hint = editText.getHint() != null ? editText.getHint().toString() : firstLetterUpperCase(name);
            if (!hint.endsWith("*")) {
                editText.setHint(hint + " *");
            }
        }
    }

    public static void signUpDisplayFields(Activity activity, int fieldsId, boolean required) {
        showFields(activity, splitFields(signUpFields(activity, activity.getString(fieldsId))), required, View.VISIBLE);
    }

    public static void signUpDisplayFieldsThemeOne(Activity activity, String fields, boolean required) {
        showFields(activity, splitFields(signUpFields(activity, fields)), required, View.VISIBLE);
    }

    /** Hides the other page's fields (callers pass the display methods' required flag, which hiding ignores). */
    public static void hideFieldsInSignUp(Activity activity, int fieldsId, boolean required) {
        showFields(activity, splitFields(signUpFields(activity, activity.getString(fieldsId))), false, View.GONE);
    }

    public static void hideFieldsInSignUpThemeOne(Activity activity, String fields, boolean required) {
        showFields(activity, splitFields(signUpFields(activity, fields)), false, View.GONE);
    }

    /** Shows the Zipline fields and puts them, in the given order, after those placed before. */
    public static void signUpDisplayOrderFieldsZipLine(Activity activity, String fields, boolean required) {
        List<String> names = splitFields(fields);
        showFields(activity, names, required, View.VISIBLE);
        for (String name : names) {
            View container = fieldContainer(activity, name, null);
            if (container != null && container.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) container.getParent();
                parent.removeView(container);
                parent.addView(container);
            }
        }
    }

    /** Shows the fields of the edit account form from a resource list; required ones marked. */
    public static void displayFields(Activity activity, int fieldsId, boolean required) {
        showFields(activity, splitFields(activity.getString(fieldsId)), required, View.VISIBLE);
    }

    /** Shows the fields a sign-in method asks for. */
    public static void displayFields(Activity activity, List<String> fields) {
        if (fields != null) {
            showFields(activity, fields, false, View.VISIBLE);
        }
    }

    /** Shows the fields a sign-up needs for the chosen sign-in method, as required. */
    public static void signUpdisplayFields(Activity activity, List<String> fields) {
        if (fields != null) {
            showFields(activity, fields, true, View.VISIBLE);
        }
    }

    /** Fields that may not be changed are shown greyed out and cannot be edited. */
    public static void displayImmutableFields(Activity activity, List<String> fields) {
        if (fields == null) {
            return;
        }
        for (String name : fields) {
            View field = findField(activity, name);
            if (field != null) {
                field.setEnabled(false);
                field.setAlpha(0.5f);
            }
        }
    }

    /** Puts the fields' containers in the order given, within the parent layout. */
    private static void orderFieldViews(Activity activity, String order, int parentId, List<String> wrapperFields) {
        View parentView = activity.findViewById(parentId);
        if (!(parentView instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) parentView;
        int position = 0;
        for (String name : splitFields(order)) {
            View child = fieldContainer(activity, name, wrapperFields);
            while (child != null && child.getParent() != parent) {
                child = child.getParent() instanceof View ? (View) child.getParent() : null;
            }
            if (child != null) {
                parent.removeView(child);
                parent.addView(child, Math.min(position, parent.getChildCount()));
                position++;
            }
        }
    }

    public static void orderFields(Activity activity, int orderId, int parentId, List<String> wrapperFields) {
        orderFieldViews(activity, activity.getString(orderId), parentId, wrapperFields);
    }

    public static void signUpOrderFields(Activity activity, int orderId, int parentId, List<String> wrapperFields) {
        orderFieldViews(activity, signUpFields(activity, activity.getString(orderId)), parentId, wrapperFields);
    }

    public static void neworder(Activity activity, int orderId, int parentId, List<String> wrapperFields) {
        orderFieldViews(activity, activity.getString(orderId), parentId, wrapperFields);
    }

    public static void orderFieldsThemeOne(Activity activity, String order, int parentId, List<String> wrapperFields) {
        orderFieldViews(activity, signUpFields(activity, order), parentId, wrapperFields);
    }

    public static void orderFieldsEditAccount(Activity activity, String order, int parentId, List<String> wrapperFields) {
        orderFieldViews(activity, order, parentId, wrapperFields);
    }

    /**
     * Whether the named field of the form holds a value: a date chosen, a box ticked, a spinner
     * choice past the prompt, a phone number, an item of a list or some text. A field the form
     * does not show has no value.
     */
    private static boolean hasValue(Activity activity, String name, Map<String, DatePickerHelper> dateFields,
                                    Map<String, CheckBoxHelper> checkBoxFields, List<String> spinnerFields,
                                    List<String> phoneFields, List<String> listViewFields) {
        if (dateFields != null) {
            DatePickerHelper helper = dateFields.containsKey(name) ? dateFields.get(name) : dateFields.get(name + "_edittext");
            if (helper != null) {
                return helper.asDate() != null;
            }
        }
        View view = findField(activity, name);
        if (view == null) {
            return false;
        }
        if (checkBoxFields != null && checkBoxFields.containsKey(name) || view instanceof CheckBox) {
            return view instanceof CheckBox && ((CheckBox) view).isChecked();
        }
        if (spinnerFields != null && spinnerFields.contains(name) || view instanceof Spinner) {
            return view instanceof Spinner && ((Spinner) view).getSelectedItemPosition() > 0;
        }
        if (listViewFields != null && listViewFields.contains(name) || view instanceof AbsListView) {
            return view instanceof AbsListView && ((AbsListView) view).getCheckedItemCount() > 0;
        }
        if (phoneFields != null && phoneFields.contains(name)) {
            return view instanceof TextView && ((TextView) view).getText().toString().replaceAll("[^0-9]", "").length() > 0;
        }
        return view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0;
    }

    /** The names of the required fields that hold no value, as the sign-up forms match them to their pages. */
    private static List<String> missingFields(Activity activity, String required, Map<String, DatePickerHelper> dateFields,
                                              Map<String, CheckBoxHelper> checkBoxFields, List<String> spinnerFields,
                                              List<String> phoneFields, List<String> listViewFields) {
        List<String> missing = new ArrayList<>();
        for (String name : splitFields(required)) {
            boolean shown = findField(activity, name) != null || (dateFields != null
                    && (dateFields.containsKey(name) || dateFields.containsKey(name + "_edittext")));
            if (shown && !hasValue(activity, name, dateFields, checkBoxFields, spinnerFields, phoneFields, listViewFields)) {
                missing.add(name);
            }
        }
        return missing;
    }

    /** The edit account fields of the resource list that are required and empty, as labels. */
    public static List<String> requiredFields(Activity activity, int requiredId, Map<String, DatePickerHelper> dateFields,
                                              Map<String, CheckBoxHelper> checkBoxFields, List<String> spinnerFields,
                                              List<String> phoneFields, List<String> listViewFields) {
        List<String> missing = missingFields(activity, activity.getString(requiredId), dateFields, checkBoxFields, spinnerFields,
                phoneFields, listViewFields);
        for (int i = 0; i < missing.size(); i++) {
            missing.set(i, firstLetterUpperCase(missing.get(i)));
        }
        return missing;
    }

    public static List<String> signUpRequiredFields(Activity activity, String required, Map<String, DatePickerHelper> dateFields,
                                                    Map<String, CheckBoxHelper> checkBoxFields, List<String> spinnerFields,
                                                    List<String> phoneFields, List<String> listViewFields) {
        return missingFields(activity, signUpFields(activity, required), dateFields, checkBoxFields, spinnerFields, phoneFields, listViewFields);
    }

    /** The same for the forms whose pickers are text fields. */
    public static List<String> oloSignUpRequiredFields(Activity activity, String required,
                                                       Map<String, CheckBoxHelper> checkBoxFields, List<String> phoneFields,
                                                       List<String> listViewFields, List<String> textFields) {
        return missingFields(activity, required, null, checkBoxFields, null, phoneFields, listViewFields);
    }

    /**
     * The fields of the unique-field list that the form holds a value for: the server refuses an
     * account whose value another account has. When editing, fields that cannot be changed are
     * left out.
     */
    public static List<String> uniqueFields(Activity activity, int uniqueId, Map<String, DatePickerHelper> dateFields,
                                            Map<String, CheckBoxHelper> checkBoxFields, List<String> spinnerFields,
                                            List<String> phoneFields, boolean isEdit) {
        List<String> unique = new ArrayList<>();
        for (String name : splitFields(activity.getString(uniqueId))) {
            View view = findField(activity, name);
            if (isEdit && view != null && !view.isEnabled()) {
                continue;
            }
            if (hasValue(activity, name, dateFields, checkBoxFields, spinnerFields, phoneFields, null)) {
                unique.add(name);
            }
        }
        return unique;
    }

    public static List<String> oloUniqueFields(Activity activity, int uniqueId, Map<String, CheckBoxHelper> checkBoxFields,
                                               List<String> phoneFields, List<String> textFields, boolean isEdit) {
        return uniqueFields(activity, uniqueId, null, checkBoxFields, null, phoneFields, isEdit);
    }

    // ------------------------------------------------------------------ password complexity

    /**
     * Each rule of the password complexity, as the text shown for it, with whether the password
     * keeps it. Rules with a minimum of 0 are left out.
     */
    public static HashMap<String, Boolean> checkPasswordCompexityValidations(String password, PasswordComplexity complexity) {
        LinkedHashMap<String, Boolean> results = new LinkedHashMap<>();
        if (complexity == null) {
            return results;
        }
        Resources res = BaseAndroidApp.getAppContext() != null ? BaseAndroidApp.getAppContext().getResources() : null;
        String text = password != null ? password : "";
        int lower = 0, upper = 0, digits = 0, special = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLowerCase(c)) {
                lower++;
            } else if (Character.isUpperCase(c)) {
                upper++;
            } else if (Character.isDigit(c)) {
                digits++;
            } else {
                special++;
            }
        }
        Long minLength = complexity.getMinimumPasswordLength();
        if (minLength != null && minLength > 0) {
            results.put(rule(res, R.string.password_rule_length, minLength.intValue()), text.length() >= minLength);
        }
        addRule(results, res, R.string.password_rule_lowercase, complexity.getMinimumLowercase(), lower);
        addRule(results, res, R.string.password_rule_uppercase, complexity.getMinimumUppercase(), upper);
        addRule(results, res, R.string.password_rule_numbers, complexity.getMinimumNumbers(), digits);
        addRule(results, res, R.string.password_rule_special, complexity.getMinimumSpecialCharacters(), special);
        return results;
    }

    private static void addRule(Map<String, Boolean> results, Resources res, int textId, Integer minimum, int count) {
        if (minimum != null && minimum > 0) {
            results.put(rule(res, textId, minimum), count >= minimum);
        }
    }

    private static String rule(Resources res, int textId, int minimum) {
        return res != null ? res.getString(textId, minimum) : textId + ":" + minimum;
    }

    /**
     * Lists the rules under the password field, each marked kept or not, and tells whether the
     * password keeps them all.
     */
    public static boolean getValidationsResult(Activity activity, int width, int height, LinearLayout layout,
                                               HashMap<String, Boolean> results, String password,
                                               PasswordComplexity complexity) {
        boolean allKept = password != null && password.length() > 0;
        if (results != null) {
            for (Boolean kept : results.values()) {
                allKept &= Boolean.TRUE.equals(kept);
            }
        }
        if (layout == null) {
            return allKept;
        }
        layout.removeAllViews();
        layout.setVisibility(results == null || results.isEmpty() || allKept ? View.GONE : View.VISIBLE);
        if (results == null) {
            return allKept;
        }
        int padding = Math.max(1, height / 200);
        for (Map.Entry<String, Boolean> entry : results.entrySet()) {
            boolean kept = Boolean.TRUE.equals(entry.getValue());
            TextView rule = new TextView(activity);
            rule.setText((kept ? "\u2713 " : "\u2717 ") + entry.getKey());
            rule.setTextColor(ContextCompat.getColor(activity, kept ? R.color.secondary_color : R.color.low_contrast_color));
            rule.setPadding(width / 50, padding, 0, padding);
            rule.setContentDescription(entry.getKey() + " " + activity.getString(kept
                    ? R.string.ada_password_rule_kept : R.string.ada_password_rule_not_kept));
            layout.addView(rule);
        }
        return allKept;
    }

    // ------------------------------------------------------------------ fingerprint

    /** Makes the AES key of the fingerprint cipher in the Android key store. */
    public static void generateKey(Context context) {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
            generator.init(new KeyGenParameterSpec.Builder(FINGERPRINT_KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            generator.generateKey();
        } catch (Exception e) {
            Log.e(TAG, "generateKey: no key store key", e);
        }
    }

    /** A cipher of the fingerprint key's kind (AES/CBC/PKCS7), not yet opened; null when there is none. */
    public static Cipher createCipher() {
        try {
            return Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "createCipher", e);
            return null;
        }
    }

    /**
     * Opens the cipher for encryption with the named key. False when the key was invalidated (a
     * new fingerprint was enrolled), is missing, or there is no cipher.
     */
    public static boolean initCipher(Cipher cipher, String keyName) {
        if (cipher == null) {
            return false;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
            if (key == null) {
                return false;
            }
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (Exception e) {
            Log.e(TAG, "initCipher", e);
            return false;
        }
    }

    /**
     * Tells a user who has not turned on fingerprint sign-in how to: sign in with e-mail first,
     * then turn it on in the security settings.
     */
    public static void showBottomSheetDialogFingerPrint(Activity activity, int width, int height, String step) {
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
        bottomSheetDialog = new BottomSheetDialog(activity);
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        int space = Math.max(8, width / 20);
        sheet.setPadding(space, space, space, space);
        TextView title = new TextView(activity);
        title.setText(R.string.fingerprint_sheet_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        setADALabelWithRoleAndHeading(title, title.getText().toString(), "", true);
        TextView message = new TextView(activity);
        message.setText(activity.getString("beforeEnable".equals(step) ? R.string.fingerprint_sheet_not_enabled_text
                : R.string.fingerprint_sheet_enabled_text));
        message.setPadding(0, space / 2, 0, space);
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        sheet.addView(title);
        sheet.addView(message);
        sheet.addView(ok);
        bottomSheetDialog.setContentView(sheet);
        bottomSheetDialog.show();
    }

    // ------------------------------------------------------------------ dates

    /** The date sheet offers the years from 100 years ago to minimumYears ago. */
    public static void configureDateBottomSheet(DateBottomSheet sheet, int minimumYears, String alertTitle,
                                                String alertMessage) {
        sheet.setMinMaxYear(minimumYears, MAXIMUM_AGE_YEARS);
        sheet.setAlertTitleAndMessage(alertTitle, alertMessage);
    }

    /**
     * The picker offers the dates from 100 years ago to minimumYears ago; a date later than that
     * is refused with the alert, and the picker goes back to the latest date allowed.
     */
    public static void configureDatePickerAlert(final DatePicker datePicker, int minimumYears, final String alertTitle,
                                                final String alertMessage) {
        final Calendar limit = Calendar.getInstance();
        limit.add(Calendar.YEAR, -minimumYears);
        Calendar oldest = Calendar.getInstance();
        oldest.add(Calendar.YEAR, -MAXIMUM_AGE_YEARS);
        datePicker.setMinDate(oldest.getTimeInMillis());
        datePicker.setMaxDate(limit.getTimeInMillis());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                Calendar chosen = Calendar.getInstance();
                chosen.set(year, month, day);
                if (chosen.after(limit)) {
                    view.updateDate(limit.get(Calendar.YEAR), limit.get(Calendar.MONTH), limit.get(Calendar.DAY_OF_MONTH));
                    new AlertDialog.Builder(view.getContext()).setTitle(alertTitle).setMessage(alertMessage)
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }
        });
    }

    /**
     * The days an Open Dining order may be placed for, from today (tomorrow when the lead time runs
     * past today) to the restaurant's advance order days; the chosen day goes to the screen's
     * OdCapacityInterface.getDate as yyyy-MM-dd.
     */
    public static void showODDateSelectionDialog(final Activity activity, int width, int height, String title,
                                                 int advanceOrderDays, int leadTimeMinutes) {
        Calendar day = Calendar.getInstance();
        Calendar ready = Calendar.getInstance();
        ready.add(Calendar.MINUTE, leadTimeMinutes);
        if (ready.get(Calendar.DAY_OF_YEAR) != day.get(Calendar.DAY_OF_YEAR)) {
            day.add(Calendar.DATE, 1);
        }
        final List<String> values = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        SimpleDateFormat value = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat label = new SimpleDateFormat("EEE, MMM dd", Locale.US);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DATE, Math.max(0, advanceOrderDays));
        while (!day.after(last)) {
            values.add(value.format(day.getTime()));
            labels.add(label.format(day.getTime()));
            day.add(Calendar.DATE, 1);
        }
        showChoiceDialog(activity, title, activity.getString(R.string.od_select_date_title), labels, new ChoiceListener() {
            @Override
            public void onChoice(int position) {
                if (activity instanceof OdCapacityInterface) {
                    ((OdCapacityInterface) activity).getDate(values.get(position));
                }
            }
        });
    }

    /** The times the restaurant takes orders at; the chosen one goes to getODCapacityTime. */
    public static void showODTimeSelectionDialog(final Activity activity, String selectedTime, final List<String> times,
                                                 int height, int width, String title) {
        showChoiceDialog(activity, title, activity.getString(R.string.od_select_time_title),
                times != null ? times : new ArrayList<String>(), new ChoiceListener() {
                    @Override
                    public void onChoice(int position) {
                        if (activity instanceof OdCapacityInterface) {
                            ((OdCapacityInterface) activity).getODCapacityTime(times.get(position));
                        }
                    }
                });
    }

    /**
     * No time is left for the chosen day: the user may choose another day, or give up, which the
     * screen hears through ODResturantInterface.getValue(true).
     */
    public static void showODCapacityLaterErrorDialog(final Activity activity, String message, final int height,
                                                      final int width, final String title,
                                                      final int advanceOrderDays, final int leadTimeMinutes) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.od_change_date_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        showODDateSelectionDialog(activity, width, height, title, advanceOrderDays, leadTimeMinutes);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (activity instanceof ODResturantInterface) {
                            ((ODResturantInterface) activity).getValue(true);
                        }
                    }
                })
                .create();
        dialog.show();
        if (dialog.getWindow() != null) {
            setADALabel(dialog.getWindow().getDecorView(), title);
        }
    }

    private interface ChoiceListener {
        void onChoice(int position);
    }

    private static void showChoiceDialog(Activity activity, String adaTitle, String title, List<String> items,
                                         final ChoiceListener listener) {
        final Dialog dialog = new Dialog(activity);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                listener.onChoice(position);
            }
        });
        dialog.setTitle(title);
        dialog.setContentView(list);
        list.setContentDescription(adaTitle);
        dialog.show();
    }

    // ------------------------------------------------------------------ bottom bar of signed-out screens

    /**
     * The bottom bar of the signed-out screens: home (tab "1") and the card screen (tab "2", and
     * "4" below it). The current tab shows pressed and does not navigate; the screens handle their
     * store button themselves.
     */
    public static void tab_UI(final Activity activity, String tab, int screenId) {
        View home = activity.findViewById(R.id.homebtn);
        View account = activity.findViewById(R.id.accountbtn);
        setTab(activity, home, "1".equals(tab) ? null : Main.class);
        setTab(activity, account, "2".equals(tab) ? null : AddCard.class);
        View current = "1".equals(tab) ? home : account;
        if (current instanceof CompoundButton) {
            ((CompoundButton) current).setChecked(true);
        }
    }

    /**
     * The same bar on the other signed-out screens; on a web screen (the fourth tab) its button
     * shows pressed.
     */
    public static void tab_Preferences(final Activity activity, boolean isWebTab) {
        setTab(activity, activity.findViewById(R.id.homebtn), Main.class);
        setTab(activity, activity.findViewById(R.id.accountbtn), AddCard.class);
        for (int id : new int[]{R.id.embeddedbrowserbtn, R.id.olossobtn}) {
            View web = activity.findViewById(id);
            if (web instanceof CompoundButton) {
                ((CompoundButton) web).setChecked(isWebTab);
            }
        }
    }

    private static void setTab(final Activity activity, View button, final Class<? extends Activity> target) {
        if (button == null) {
            return;
        }
        button.setVisibility(View.VISIBLE);
        if (target == null) {
            button.setOnClickListener(null);
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, target).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            }
        });
    }

    // ------------------------------------------------------------------ payment card form

    /** The fields of a card form, by id, within its view. */
    public static EditText[] findPaymentEditFields(int[] ids, View root) {
        EditText[] fields = new EditText[ids.length];
        for (int i = 0; i < ids.length; i++) {
            fields[i] = (EditText) root.findViewById(ids[i]);
        }
        return fields;
    }

    public static TextView[] findPaymentEditFieldsText(int[] ids, View root) {
        TextView[] fields = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            fields[i] = (TextView) root.findViewById(ids[i]);
        }
        return fields;
    }

    /** The card type of a card number by its leading digits, or null. */
    static String cardTypeOf(String number) {
        String digits = number != null ? number.replaceAll("[^0-9]", "") : "";
        if (digits.matches("^4.*")) {
            return "VISA";
        } else if (digits.matches("^(5[1-5]|2[2-7]).*")) {
            return "MASTERCARD";
        } else if (digits.matches("^3[47].*")) {
            return "AMEX";
        } else if (digits.matches("^(6011|65|64[4-9]).*")) {
            return "DISCOVER";
        } else if (digits.matches("^(30[0-5]|36|38).*")) {
            return "DINERS_CLUB";
        } else if (digits.matches("^35.*")) {
            return "JCB";
        }
        return null;
    }

    private static int cardImageOf(String cardType) {
        if ("VISA".equals(cardType)) {
            return R.drawable.visa_img;
        } else if ("MASTERCARD".equals(cardType)) {
            return R.drawable.master_card;
        } else if ("AMEX".equals(cardType)) {
            return R.drawable.american;
        } else if ("DISCOVER".equals(cardType)) {
            return R.drawable.discover_card;
        } else if ("DINERS_CLUB".equals(cardType)) {
            return R.drawable.diner_card;
        } else if ("JCB".equals(cardType)) {
            return R.drawable.jcb_card;
        }
        return 0;
    }

    /**
     * Watches the card number (the second field): the card type it starts with goes to the
     * screen's PaymentTextWatcherListner and its picture to the image.
     */
    public static void addPaymentTextWatcher(final Activity activity, EditText[] fields, View root,
                                             final ImageView cardImage) {
        if (fields == null || fields.length < 2 || fields[1] == null) {
            return;
        }
        fields[1].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String type = cardTypeOf(s.toString());
                if (activity instanceof PaymentTextWatcherListner) {
                    ((PaymentTextWatcherListner) activity).onSelectedCardType(type);
                }
                if (cardImage != null) {
                    int image = cardImageOf(type);
                    if (image != 0) {
                        cardImage.setImageResource(image);
                        cardImage.setVisibility(View.VISIBLE);
                    } else {
                        cardImage.setImageDrawable(null);
                    }
                }
            }
        });
    }

    /** Closes the add card sheet of the e-gift payment. */
    public static void dismissDialog() {
        if (addCardDialog != null && addCardDialog.isShowing()) {
            addCardDialog.dismiss();
        }
    }

    /** Shows the add card sheet again, as the user left it, e.g. after the card vault refused it. */
    public static void showDialog() {
        if (addCardDialog != null && !addCardDialog.isShowing()) {
            addCardDialog.show();
        }
    }

    /** A tap on the sheet's drop-down field lists the choices; the one picked fills the field. */
    private static void pickInto(final Activity activity, View field, final TextView target, final String[] choices) {
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(activity).setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        target.setText(choices[which]);
                    }
                }).show();
            }
        });
    }

    /**
     * The add card sheet of the e-gift payment: card, expiry and billing address. Filled from a
     * scanned card or, when editing, from the card on file; sending it hands the card to the
     * screen's EGiftSpreedlyPayment (or the given one) for the card vault.
     */
    public static void showAddCardBottomSheetDialog(final Activity activity, final int screenWidth, int width, int height,
                                                    boolean isEdit, final EGiftSpreedlyPayment payment, String fromScreen,
                                                    CardSettingActivityDesign1.CardInfo cardInfo,
                                                    List<PaymentMethodResponse> cardsOnFile, boolean isSaveOnFile) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        final View sheet = View.inflate(activity, R.layout.activity_card_settings_add_new_card, null);
        dialog.setContentView(sheet);
        addCardDialog = dialog;

        final EditText[] fields = findPaymentEditFields(
                new int[]{R.id.edtCardName, R.id.edtCardNumber, R.id.edtCvvNumber}, sheet);
        final TextView month = sheet.findViewById(R.id.tvExpirayMonth);
        final TextView year = sheet.findViewById(R.id.tvCardExpirayYear);
        final EditText address = sheet.findViewById(R.id.edtBillingAddress);
        final EditText city = sheet.findViewById(R.id.edtCardCity);
        final EditText zip = sheet.findViewById(R.id.edtCardZipCode);
        final TextView state = sheet.findViewById(R.id.tvStateProvince);
        final TextView country = sheet.findViewById(R.id.tvCountry);
        TextView send = sheet.findViewById(R.id.tvAddNewCard);
        TextView cancel = sheet.findViewById(R.id.tvCancel);
        addPaymentTextWatcher(activity, fields, sheet, (ImageView) sheet.findViewById(R.id.imgAddCreditCard));

        if (cardInfo != null) {
            fields[1].setText(cardInfo.getCardNumber());
            fields[2].setText(cardInfo.getCvv());
            month.setText(String.valueOf(cardInfo.getExpiryMonth()));
            year.setText(String.valueOf(cardInfo.getExpiryYear()));
            zip.setText(cardInfo.getZip());
        } else if (isEdit && cardsOnFile != null && !cardsOnFile.isEmpty()) {
            PaymentMethodResponse card = cardsOnFile.get(0);
            fields[0].setText(card.getFullName());
            address.setText(card.getAddress2());
            city.setText(card.getCity());
            zip.setText(card.getZip());
            state.setText(card.getState());
            country.setText(card.getCountry());
            month.setText(card.getExpirationMonth() != null ? String.valueOf(card.getExpirationMonth()) : "");
            year.setText(card.getExpirationYear() != null ? String.valueOf(card.getExpirationYear()) : "");
        }
        if (isEdit) {
            send.setText(R.string.update_text);
        }
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = String.valueOf(i + 1);
        }
        pickInto(activity, sheet.findViewById(R.id.rl_month), month, months);
        pickInto(activity, sheet.findViewById(R.id.rl_year), year, activity.getResources().getStringArray(R.array.year_array));
        pickInto(activity, sheet.findViewById(R.id.llStateProvince), state,
                getStatesShortName(activity).keySet().toArray(new String[0]));
        TypedArray countries = activity.getResources().obtainTypedArray(R.array.countries);
        String[] codes = new String[countries.length()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = activity.getResources().getStringArray(countries.getResourceId(i, 0))[0];
        }
        countries.recycle();
        pickInto(activity, sheet.findViewById(R.id.llCountry), country, codes);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = fields[0].getText().toString().trim();
                String number = fields[1].getText().toString().replaceAll("[^0-9]", "");
                if (name.isEmpty() || number.isEmpty() || fields[2].getText().toString().trim().isEmpty()
                        || month.getText().toString().trim().isEmpty() || year.getText().toString().trim().isEmpty()) {
                    showToast(activity, activity.getString(R.string.invalid_card_details_error_message), false);
                    return;
                }
                String[] names = name.split("\\s+", 2);
                SpreedlyPaymentMethod.CreditCard card = new SpreedlyPaymentMethod.CreditCard();
                card.setFirstName(names[0]);
                card.setLastName(names.length > 1 ? names[1] : names[0]);
                card.setNumber(number);
                card.setVerificationValue(fields[2].getText().toString().trim());
                card.setMonth(month.getText().toString().trim());
                card.setYear(year.getText().toString().trim());
                card.setAddress2(address.getText().toString().trim());
                card.setCity(city.getText().toString().trim());
                card.setZip(zip.getText().toString().trim());
                card.setState(state.getText().toString().trim());
                card.setStateCode(getStatesShortName(activity).get(state.getText().toString().trim()));
                card.setCountry(country.getText().toString().trim());
                card.setCountryCode(country.getText().toString().trim());
                SpreedlyPaymentMethod method = new SpreedlyPaymentMethod();
                method.setEmail(""); // the sheet asks for none: the card vault is sent none, not the text null
                method.setCreditCard(card);
                CreateCreditCard createCreditCard = new CreateCreditCard();
                createCreditCard.setSpreedlyPaymentMethod(method);
                createCreditCard.setEnvironment_key(activity.getString(R.string.pxs_spreedly_api_environment_key));
                EGiftSpreedlyPayment target = payment != null ? payment
                        : activity instanceof EGiftSpreedlyPayment ? (EGiftSpreedlyPayment) activity : null;
                if (target != null) {
                    target.sendToEGiftCreateCardData(createCreditCard, screenWidth);
                }
            }
        });
        // Opened in full, so that the form scrolls between its title and its buttons.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        dialog.show();
    }
}
