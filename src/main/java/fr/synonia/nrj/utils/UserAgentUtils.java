/*
 * Builds the stream user agent from the app's package version name and the device's Android
 * release and model, for example "NRJ/? (Android …; …)" when the version can't be read.
 */
package fr.synonia.nrj.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import fr.synonia.nrj.BaseApplication;

public final class UserAgentUtils {

    private UserAgentUtils() {
    }

    /** The app's name and version, then the device's, as sent to the stream servers. */
    public static String getUserAgent() {
        Context context = BaseApplication.getContext();
        String version = "?";
        try {
            // A null context throws NullPointerException here, which the catch turns into the "?"
            // kept from above, like an unknown package.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | NullPointerException ignored) {
        }
        return "NRJ/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
