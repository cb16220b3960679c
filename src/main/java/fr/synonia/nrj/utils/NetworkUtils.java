package fr.synonia.nrj.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import fr.synonia.nrj.BaseApplication;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isConnected() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
