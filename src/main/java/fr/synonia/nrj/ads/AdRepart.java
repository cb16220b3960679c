package fr.synonia.nrj.ads;

import java.util.ArrayList;

/**
 * Shares the ad requests among the ad SDKs the app registers, one after the other. With no SDK
 * registered there is none to use: getNextSDK answers null and the screens show no ad.
 */
public final class AdRepart {

    private static AdRepart instance;

    private final ArrayList<AbstractAds> sdks = new ArrayList<>();
    private int next = 0;

    private AdRepart() {
    }

    public static synchronized AdRepart getInstance() {
        if (instance == null) {
            instance = new AdRepart();
        }
        return instance;
    }

    public synchronized AbstractAds getNextSDK() {
        if (sdks.isEmpty()) {
            return null;
        }
        AbstractAds sdk = sdks.get(next % sdks.size());
        next++;
        return sdk;
    }
}
