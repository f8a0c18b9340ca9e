package com.jalvivio.client.android.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * The host's package manager, as on a device: an installed package is signed, so a lookup with
 * GET_SIGNATURES gives its signing certificate (Robolectric's own gives none).
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class SignedPackageShadow extends ShadowApplicationPackageManager {
    /**
     * Every package looked up with GET_SIGNATURES and no signature of its own gets this same
     * certificate.
     */
    private static final Signature HOST_SIGNATURE = new Signature("3082016a30820113a003020102");

    @Implementation
    @Override
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = super.getPackageInfo(packageName, flags);
        // Signatures are added only when they were asked for and none are set, so a package that
        // already has signatures keeps them.
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
            info.signatures = new Signature[] {HOST_SIGNATURE};
        }
        return info;
    }
}
