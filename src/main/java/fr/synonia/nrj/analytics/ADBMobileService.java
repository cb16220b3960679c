package fr.synonia.nrj.analytics;

import android.util.Log;

import java.util.Map;

/**
 * The legacy generation's audience measurement: it keeps the current screen's name and hands
 * hits, screens and shares to the log (no measurement SDK is served here).
 */
public class ADBMobileService {

    private static final String LOG_TAG = "ADBMobile";
    private static ADBMobileService mInstance;

    private String screenName;

    private ADBMobileService() {
    }

    public static synchronized ADBMobileService getmInstance() {
        if (mInstance == null) {
            mInstance = new ADBMobileService();
        }
        return mInstance;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
        Log.d(LOG_TAG, "screen " + screenName);
    }

    public void sendShare(String title, String content) {
        Log.d(LOG_TAG, "share " + title + " from " + screenName + (content == null || content.isEmpty() ? "" : ": " + content));
    }

    void sendHit(String type, Map<String, Object> hit) {
        Log.d(LOG_TAG, type + " " + hit);
    }
}
