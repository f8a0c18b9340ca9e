/*
 * Checks that the embedded browser URL resource is usable, and warns with a toast and a log entry
 * when it is not.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Activity;
import android.util.Log;

import com.jalvivio.client.android.app.R;
import com.jalvivio.client.android.app.util.AppUtil;

public class URLValidation {

    private Activity currentActivityObject;
    private static final String TAG = "URLValidation";

    public URLValidation(Activity currentActivityObject) {
        this.currentActivityObject = currentActivityObject;
    }
    
    // validate the 4th button
    public Boolean validateUrl() {
        // Returns false when embedded_browser_url is empty, or when is_sso_configured is true and
        // the URL contains neither $OAUTH nor $PCN. Any other URL passes; for example, with SSO
        // on, a URL containing $PCN is valid.
        Boolean isValidEmbeddedUrl = false;
        String embeddedUrl = currentActivityObject.getString(R.string.embedded_browser_url);
        if ((embeddedUrl != null) && embeddedUrl.length() == 0) {
            Log.e(TAG + ".validateUrl", "Forgot to configure the embedded_browser_url");
            AppUtil.showToast(currentActivityObject, "Fourth Button URL is Missing", true);
        } else {
            boolean isSsoConfigured = currentActivityObject.getResources().getBoolean(R.bool.is_sso_configured);
            if (isSsoConfigured) {
                // One placeholder is enough. The empty statement leaves nothing more to do for a
                // URL that has one, and the code falls through to mark it valid.
                if (embeddedUrl.indexOf("$OAUTH") != -1 || embeddedUrl.indexOf("$PCN") != -1) {
                    ;
                } else {
                    AppUtil.showToast(currentActivityObject, "Fourth Button is enabled for SSO configuration but Arguments are missing in URL", true);
                    Log.e(TAG + ".validateUrl", "Looks like is_sso_configured is set to " + isSsoConfigured + " but the url: " + embeddedUrl + " does not have substitution parameters ($OAUTH or $PCN)");
                    return isValidEmbeddedUrl;
                }
            }
            isValidEmbeddedUrl = true;
        }
        
        return isValidEmbeddedUrl;
    }
}
