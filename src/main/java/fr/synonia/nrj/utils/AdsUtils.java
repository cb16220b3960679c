/*
 * Loads a banner from the next ad SDK chosen by AdRepart and can cycle it by sliding the view off
 * and back on screen. initAd stamps lastInitTime and starts showAd. showAd and hideAd each animate
 * translationY for 500 ms, then post the other after the SDK's visible or invisible time in
 * seconds, carrying the same init time. A cycle goes on only while its time matches lastInitTime,
 * so a later init of either kind ends it at its next step. When ads are disabled, the container is
 * hidden instead.
 */
package fr.synonia.nrj.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.ads.AbstractAds;
import fr.synonia.nrj.ads.AdRepart;

public final class AdsUtils {
    // Identifies the most recently initialised banner; older show/hide cycles stop when it changes
    static Long lastInitTime = 0L;

    private AdsUtils() {
    }

    public static void hideAd(final View adView, final AbstractAds ads, final Long initTime) {
        // An invisible time of 0 leaves the banner on screen and ends the cycle here.
        if (ads.getBannerInvisibleTime() == 0) {
            return;
        }

        // Only the cycle started by the most recent init continues; older cycles stop without
        // animating.
        if (lastInitTime == initTime) {
            // Posting defers the animation to the view's message queue; translating by the view's
            // height slides it down out of its own bounds.
            adView.post(() -> adView.animate()
                    .translationY(adView.getHeight())
                    .setDuration(500L)
                    .setInterpolator(new LinearInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The SDK time is in seconds, so 10 becomes a 10000 ms wait before the
                            // banner slides back in.
                            adView.postDelayed(() -> AdsUtils.showAd(adView, ads, initTime), ads.getBannerInvisibleTime() * 1000);
                        }
                    }).start());
        }
    }

    public static void initAd(Activity activity, final ViewGroup adViewContainer, String adsId) {
        Log.d("LoadBanner", "init " + System.currentTimeMillis());

        // Every branch below either loads a banner or hides the container, except when no SDK is
        // available.
        if (BaseApplication.Companion.isPubEnabled()) {
            AbstractAds nextSDK = AdRepart.getInstance().getNextSDK();

            // With no SDK available, the container is left as it is and no cycle starts.
            if (nextSDK == null) return;

            nextSDK.create(activity);

            // The stamp is set before showAd so the new cycle matches it and any pending older
            // cycle stops at its next check.
            lastInitTime = System.currentTimeMillis();
            // All three callbacks are empty, so load success or failure does not change the
            // show/hide cycle.
            nextSDK.setStateChangeListener(new AbstractAds.AdResponseHandler() {
                @Override
                public void adFinishedPlaying() {
                }

                @Override
                public void adLoadingCompleted(Object data) {
                }

                @Override
                public void adLoadingFailed(Exception error) {
                }
            });
            nextSDK.loadAdGenericBanner(adViewContainer, adsId);

            // The cycle starts with a show, which resets translationY to 0.
            AdsUtils.showAd(adViewContainer, nextSDK, lastInitTime);
        } else {
            adViewContainer.setVisibility(View.GONE);
        }
    }

    public static void initListItemAd(Activity activity, final ViewGroup adViewContainer, String adsId) {
        Log.d("LoadBanner", "init " + System.currentTimeMillis());

        if (BaseApplication.Companion.isPubEnabled()) {
            AbstractAds nextSDK = AdRepart.getInstance().getNextSDK();

            if (nextSDK == null) return;

            nextSDK.create(activity);

            // This overwrites the stamp without starting a cycle, so any banner cycle already
            // running stops at its next step.
            lastInitTime = System.currentTimeMillis();
            nextSDK.setStateChangeListener(new AbstractAds.AdResponseHandler() {
                @Override
                public void adFinishedPlaying() {
                }

                @Override
                public void adLoadingCompleted(Object data) {
                }

                @Override
                public void adLoadingFailed(Exception error) {
                }
            });
            nextSDK.loadAdGenericBanner(adViewContainer, adsId);
        } else {
            adViewContainer.setVisibility(View.GONE);
        }
    }

    public static void showAd(final View adView, final AbstractAds ads, final Long initTime) {
        // A visible time of 0 means the banner is neither slid in nor later hidden.
        if (ads.getBannerVisibleTime() == 0) {
            return;
        }

        if (lastInitTime == initTime) {
            Log.d("LoadBanner", "show " + System.currentTimeMillis());
            adView.post(() -> adView.animate()
                    .translationY(0)
                    .setDuration(500L)
                    .setInterpolator(new LinearInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // After the visible time in seconds, hideAd runs with the same init
                            // time, which keeps the loop going.
                            adView.postDelayed(() -> AdsUtils.hideAd(adView, ads, initTime),
                                    ads.getBannerVisibleTime() * 1000);
                        }
                    }).start());
        }
    }
}
