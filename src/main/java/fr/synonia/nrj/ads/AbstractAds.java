package fr.synonia.nrj.ads;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * An ad SDK as the screens use it: created for an activity, it loads banners and interstitials and
 * tells its listener how a load ended. The banner times (seconds) drive AdsUtils' show/hide cycle.
 */
public abstract class AbstractAds {

    /** How a load ended. */
    public interface AdResponseHandler {
        void adFinishedPlaying();

        void adLoadingCompleted(Object data);

        void adLoadingFailed(Exception error);
    }

    protected AdResponseHandler stateChangeListener;

    public void setStateChangeListener(AdResponseHandler stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public abstract void create(Activity activity);

    public abstract void loadAdBannerFrequencies(ViewGroup viewGroup);

    public abstract void loadAdBannerHome(ViewGroup viewGroup);

    public abstract void loadAdBannerMixtapes(ViewGroup viewGroup);

    public abstract void loadAdBannerPodcast(ViewGroup viewGroup);

    public abstract void loadAdInterstitialWall();

    public abstract void loadAdGenericBanner(ViewGroup viewGroup, String key);

    public abstract void loadAdInterstitialSplash();

    public abstract void destroy();

    public abstract int getBannerInvisibleTime();

    public abstract int getBannerVisibleTime();
}
