/*
 * Lazily loads the card-validation base URL and path suffix from string resources into static
 * fields, so later calls reuse the first values. The service joins the two results into the
 * request address.
 */
package com.jalvivio.client.android.zipline.apiservice;

import android.content.Context;
import android.text.TextUtils;

import com.jalvivio.client.android.api.R;

public class ApiBaseZipline {
    public static final String ZIPLINE_CARD_VALIDATION_TAG = "CardValidation_tag";

    public static String APP_ZIPLINE_VALIDATION_BASE_URL;
    public static String APP_ZIPLINE_VALIDATION_POSTFIX_URL;
    private Context context;

    public static String getRestUrlValidation(Context context) {
        // A null or empty field triggers the resource read. A value assigned directly to the
        // public field is returned unchanged.
        if(TextUtils.isEmpty(APP_ZIPLINE_VALIDATION_BASE_URL)) {
            APP_ZIPLINE_VALIDATION_BASE_URL = context.getString(R.string.zipline_validation_base_url);
        }
        return APP_ZIPLINE_VALIDATION_BASE_URL ;
    }

    public static String getPostFixRestUrlValidation(Context context){
        if(TextUtils.isEmpty(APP_ZIPLINE_VALIDATION_POSTFIX_URL)) {
            APP_ZIPLINE_VALIDATION_POSTFIX_URL = context.getString(R.string.zipline_validation_postfix_url);
        }
        return APP_ZIPLINE_VALIDATION_POSTFIX_URL ;
    }
}
