/*
 * Serves Ad Manager banners and a splash interstitial through the Google Mobile Ads SDK, and
 * reports each outcome to the inherited stateChangeListener when it is set. create must run first:
 * it reads the network prefix, builds one shared request and the single banner and interstitial
 * objects, and if it returns early every loader finds a null object and reports adLoadingFailed
 * instead. Each banner loader puts a freshly inflated container into the target ViewGroup and
 * installs a listener that moves the shared bannerView into it once an ad arrives. It then sizes
 * the banner to the screen width and switches the unit id through applyBannerUnitId before
 * loading. Placement ids are "/" plus the prefix plus a string resource chosen by the is_tablet
 * flag.
 */
package fr.synonia.nrj.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import fr.synonia.nrj.R;

/**
 * Holds one banner view and one interstitial at a time, both bound to the Activity given to
 * create; because every banner loader shares the view, only one banner placement is live at once.
 */
public class Admanager extends AbstractAds {

    /**
     * Network prefix read from R.string.admanager_unit_id; every placement id is built as "/" +
     * this value + a per-placement suffix resource, so an empty value makes create stop before any
     * ad object exists.
     */
    private String adUnitId;
    /**
     * Assigned only at the very end of a successful create; loaders use it to inflate layouts,
     * read resources and build replacement views, and reach it only after their null check on the
     * ad object passes.
     */
    private Activity activity;
    /**
     * Shared by all banner loaders and replaced by a new instance in applyBannerUnitId whenever
     * the placement changes, so no other code should keep its own reference to it.
     */
    private PublisherAdView bannerView;
    private PublisherInterstitialAd interstitialAd;
    /**
     * Built once in create and reused for every banner and interstitial load.
     */
    private PublisherAdRequest adRequest;


    @Override
    public void create(Activity activity) {
        // Without an Activity nothing is created, every ad field stays null, and later load calls
        // report failure.
        if (activity == null) {
            return;
        }
        Log.e("LoadBanner", "Create Ads Service ");
        adUnitId = activity.getString(R.string.admanager_unit_id);
        adRequest = new PublisherAdRequest.Builder().build();

        // An empty prefix would produce unusable ids; returning here leaves bannerView,
        // interstitialAd and activity null, which is exactly what each loader tests first.
        if (adUnitId.length() == 0) {
            return;
        }
        interstitialAd = new PublisherInterstitialAd(activity);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the interstitial is the only event here that reports adFinishedPlaying.
                if (null != stateChangeListener) {
                    stateChangeListener.adFinishedPlaying();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.e("LoadBanner","ERR " + error.getResponseInfo());

                // Response info can be null when no response came back, so it is checked before
                // the mediation adapter is logged.
                if (interstitialAd.getResponseInfo() != null) {
                    Log.e("LoadBanner", "mediation class name : " + interstitialAd.getResponseInfo().getMediationAdapterClassName());
                }
                if (null != stateChangeListener) {
                    stateChangeListener.adLoadingFailed(new Exception(error.getMessage()));
                }
            }

            @Override
            public void onAdLoaded() {
                Log.e("LoadBanner", "add inter loaded" + System.currentTimeMillis() / 1000);

                Log.e("LoadBanner", "mediation class name : " + interstitialAd.getResponseInfo().getMediationAdapterClassName());
                // Loading and showing are a single step: any successful load started by
                // loadAdInterstitialSplash displays the ad immediately, and
                // adLoadingCompleted(true) is reported after the show request.
                interstitialAd.show();
                if (null != stateChangeListener) {
                    stateChangeListener.adLoadingCompleted(true);
                }


            }
        });
        // Created with no unit id or size; each loader sets the size, and applyBannerUnitId sets
        // the id, before the first load.
        bannerView = new PublisherAdView(activity);
        this.activity = activity;
    }

    /**
     * Returns an anchored adaptive size for the current orientation from the screen width in dp.
     * Example: 1080 px at density 2.625 gives 411.43, truncated by the int cast to 411 dp, and the
     * SDK then picks the banner height to match.
     */
    private AdSize currentBannerSize(Activity activity) {
        // Anchored adaptive banner sized to the screen width in dp
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    private void attachBanner(ViewGroup container) {
        // An Android view can have only one parent, and addView on a view still attached elsewhere
        // throws IllegalStateException, so the banner is first detached from the container of an
        // earlier load.
        if (bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        container.addView(bannerView);
    }

    /**
     * A banner view's ad unit id can be set only once, so a different placement needs a new view.
     * With the same id, the current view is kept and simply reloaded; with a null or empty id (a
     * fresh view), the id is just set. Otherwise a new view takes over the old listener and sizes,
     * and the old view is destroyed. Callers therefore set the listener and sizes before calling,
     * or the replacement would start without them.
     */
    private void applyBannerUnitId(String unitId) {
        String current = bannerView.getAdUnitId();
        if (unitId.equals(current)) {
            return;
        }
        if (current != null && !current.isEmpty()) {
            PublisherAdView previous = bannerView;
            bannerView = new PublisherAdView(activity);
            // Copying the listener keeps the container chosen by the current loader as the target
            // of the next onAdLoaded.
            bannerView.setAdListener(previous.getAdListener());
            bannerView.setAdSizes(previous.getAdSizes());
            previous.destroy();
        }
        bannerView.setAdUnitId(unitId);
    }

    @Override
    public void loadAdBannerFrequencies(final ViewGroup viewGroup) {
        if (bannerView == null) {
            if (null != stateChangeListener) {
                stateChangeListener.adLoadingFailed(new Exception("Banner factory is null or busy"));
            }
            return;
        }
        // Clearing the target first keeps repeated calls from stacking containers; the banner
        // stays in its old, now detached container until a new ad moves it.
        viewGroup.removeAllViews();
        // Inflated with a null root, so the layout root's own params are dropped and the container
        // gets MATCH_PARENT params explicitly.
        final LinearLayout bannerContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inc_banner_smart, null);

        if (bannerContainer != null) {
            bannerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // One bannerView is reused until the placement changes. Each load replaces its listener, so
            // only the container from the latest call receives the view when an ad loads.
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    if (null != stateChangeListener) {
                        stateChangeListener.adLoadingFailed(new Exception(error.getMessage()));
                    }
                }

                @Override
                public void onAdLoaded() {
                    Log.e("LoadBanner", "add loaded" + System.currentTimeMillis() / 1000);
                    // Add the banner view to the layout
                    attachBanner(bannerContainer);
                    // Tell listener that loading of ad finished successfully if listener is defined
                    if (null != stateChangeListener) {
                        stateChangeListener.adLoadingCompleted(null);
                    }

                }
            });
            // The empty container is shown right away; the banner itself appears only when
            // onAdLoaded calls attachBanner.
            viewGroup.addView(bannerContainer);
            // is_tablet selects the tablet or phone suffix resource; both branches size the banner
            // in the same way.
            if (activity.getResources().getBoolean(R.bool.is_tablet)) {
                // Sizes are set before applyBannerUnitId so that a replacement view copies them.
                bannerView.setAdSizes(currentBannerSize(activity));
                Log.e("LoadBanner", "set Placement ID to /" + adUnitId + activity.getString(R.string.admanager_app_banner_tab));
                applyBannerUnitId("/" + adUnitId + activity.getString(R.string.admanager_app_banner_tab));
                bannerView.loadAd(adRequest);
            } else {
                bannerView.setAdSizes(currentBannerSize(activity));

                Log.e("LoadBanner", "set Placement ID to /" + adUnitId + activity.getString(R.string.admanager_app_banner) + "time:" + System.currentTimeMillis() / 1000);
                applyBannerUnitId("/" + adUnitId + activity.getString(R.string.admanager_app_banner));
                bannerView.loadAd(adRequest);
            }
        }
    }

    @Override
    public void loadAdBannerHome(final ViewGroup viewGroup) {
        // Same flow as loadAdBannerFrequencies, and it uses the same banner suffix resources, so
        // switching between these two screens keeps the current view and only reloads it.
        Log.e("LoadBanner", " Banner  Home ");

        if (bannerView == null) {
            if (null != stateChangeListener) {
                stateChangeListener.adLoadingFailed(new Exception("Banner factory is null or busy"));
            }
            return;
        }

        viewGroup.removeAllViews();
        final LinearLayout bannerContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inc_banner_smart, null);

        if (bannerContainer != null) {
            bannerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Set before applyBannerUnitId so a replacement view inherits it; since it replaces
            // the earlier listener, a load already in flight lands in this call's container.
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    if (null != stateChangeListener) {
                        stateChangeListener.adLoadingFailed(new Exception(error.getMessage()));
                    }
                }

                @Override
                public void onAdLoaded() {
                    Log.e("LoadBanner", "add loaded" + System.currentTimeMillis() / 1000);
                    // Add the banner view to the layout
                    attachBanner(bannerContainer);
                    // Tell listener that loading of ad finished successfully if listener is defined
                    if (null != stateChangeListener) {
                        stateChangeListener.adLoadingCompleted(null);
                    }
                }
            });
            // Added before the load starts, so a fast onAdLoaded already has the container in the
            // hierarchy.
            viewGroup.addView(bannerContainer);
            if (activity.getResources().getBoolean(R.bool.is_tablet)) {
                bannerView.setAdSizes(currentBannerSize(activity));
                Log.e("LoadBanner", "set Placement ID to /" + adUnitId + activity.getString(R.string.admanager_app_banner_tab));
                applyBannerUnitId("/" + adUnitId + activity.getString(R.string.admanager_app_banner_tab));
                bannerView.loadAd(adRequest);
            } else {
                bannerView.setAdSizes(currentBannerSize(activity));

                Log.e("LoadBanner", "set Placement ID to /" + adUnitId + activity.getString(R.string.admanager_app_banner) + "time:" + System.currentTimeMillis() / 1000);
                applyBannerUnitId("/" + adUnitId + activity.getString(R.string.admanager_app_banner));
                bannerView.loadAd(adRequest);
            }
        }
    }

    @Override
    public void loadAdBannerMixtapes(final ViewGroup viewGroup) {
        if (bannerView == null) {
            if (null != stateChangeListener) {
                stateChangeListener.adLoadingFailed(new Exception("Banner factory is null or busy"));
            }
            return;
        }

        viewGroup.removeAllViews();
        final LinearLayout bannerContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inc_banner_smart, null);

        if (bannerContainer != null) {
            bannerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Listener bound to this call's container; failures pass the SDK error message on as
            // an Exception.
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    if (null != stateChangeListener) {
                        stateChangeListener.adLoadingFailed(new Exception(error.getMessage()));
                    }
                }

                @Override
                public void onAdLoaded() {
                    Log.e("LoadBanner", "add loaded" + System.currentTimeMillis() / 1000);
                    // Add the banner view to the layout
                    attachBanner(bannerContainer);
                    // Tell listener that loading of ad finished successfully if listener is defined
                    if (null != stateChangeListener) {
                        stateChangeListener.adLoadingCompleted(null);
                    }
                }
            });
            viewGroup.addView(bannerContainer);
            if (activity.getResources().getBoolean(R.bool.is_tablet)) {
                bannerView.setAdSizes(currentBannerSize(activity));
                // Uses the same suffix resources as the home and frequencies banners, so no new
                // view is created when coming from those screens.
                applyBannerUnitId("/" + adUnitId + activity.getString(R.string.admanager_app_banner_tab));
                Log.e("LoadBanner", "set Placement ID to /" + adUnitId + activity.getString(R.string.admanager_app_banner));
                bannerView.loadAd(adRequest);
            } else {
                bannerView.setAdSizes(currentBannerSize(activity));
                Log.e("LoadBanner", "set Placement ID to /" + adUnitId + activity.getString(R.string.admanager_app_banner) + "time:" + System.currentTimeMillis() / 1000);
                applyBannerUnitId("/" + adUnitId + activity.getString(R.string.admanager_app_banner));
                bannerView.loadAd(adRequest);
            }
        }
    }

    @Override
    public void loadAdBannerPodcast(final ViewGroup viewGroup) {
        if (bannerView == null) {
            if (null != stateChangeListener) {
                stateChangeListener.adLoadingFailed(new Exception("Banner factory is null or busy"));
            }
            return;
        }

        viewGroup.removeAllViews();
        final LinearLayout bannerContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inc_banner_smart, null);

        if (bannerContainer != null) {
            bannerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    if (null != stateChangeListener) {
                        stateChangeListener.adLoadingFailed(new Exception(error.getMessage()));
                    }
                }

                @Override
                public void onAdLoaded() {
                    Log.e("LoadBanner", "add loaded" + System.currentTimeMillis() / 1000);
                    // Add the banner view to the layout
                    attachBanner(bannerContainer);
                    // Tell listener that loading of ad finished successfully if listener is defined
                    if (null != stateChangeListener) {
                        stateChangeListener.adLoadingCompleted(null);
                    }
                }
            });
            viewGroup.addView(bannerContainer);
            // Podcast screens use their own suffix resources, so coming from another placement
            // creates a new banner view in applyBannerUnitId.
            if (activity.getResources().getBoolean(R.bool.is_tablet)) {
                bannerView.setAdSizes(currentBannerSize(activity));
                Log.e("LoadBanner", "set Placement ID to /" + adUnitId + activity.getString(R.string.admanager_app_banner_podcast_tab));
                applyBannerUnitId("/" + adUnitId + activity.getString(R.string.admanager_app_banner_podcast_tab));
                // Logged after applyBannerUnitId because bannerView may now be a different
                // instance with the new id.
                Log.e("LoadBanner", "get Placement ID to " + bannerView.getAdUnitId());
                bannerView.loadAd(adRequest);
            } else {
                bannerView.setAdSizes(currentBannerSize(activity));
                Log.e("LoadBanner", "set Placement ID to /" + adUnitId + activity.getString(R.string.admanager_app_banner_podcast) + "time:" + System.currentTimeMillis() / 1000);
                applyBannerUnitId("/" + adUnitId + activity.getString(R.string.admanager_app_banner_podcast));
                Log.e("LoadBanner", "get Placement ID to " + bannerView.getAdUnitId());
                bannerView.loadAd(adRequest);
            }
        }
    }

    @Override
    public void loadAdInterstitialWall() {

    }

    /**
     * Lint would flag the formatted resources used with key below; the annotation silences that
     * check.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public void loadAdGenericBanner(final ViewGroup viewGroup, String key) {
        Log.e("LoadBanner", " Banner Generic Banner For screen : " + key);

        // Same guard as the other loaders: null only when create returned early.
        if (bannerView == null) {
            if (null != stateChangeListener) {
                stateChangeListener.adLoadingFailed(new Exception("Banner factory is null or busy"));
            }
            return;
        }
        // Unlike the other loaders, viewGroup is not cleared here, so each call adds another
        // container after the children already present.
        final LinearLayout bannerContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.inc_banner_smart, null);

        if (bannerContainer != null) {
            bannerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    if (null != stateChangeListener) {
                        stateChangeListener.adLoadingFailed(new Exception(error.getMessage()));
                    }
                }

                @Override
                public void onAdLoaded() {
                    Log.e("LoadBanner", "add loaded" + System.currentTimeMillis() / 1000);
                    // Add the banner view to the layout
                    attachBanner(bannerContainer);
                    // Tell listener that loading of ad finished successfully if listener is defined
                    if (null != stateChangeListener) {
                        stateChangeListener.adLoadingCompleted(null);
                    }
                }
            });
            // The container is added before loading; only the latest container receives the
            // banner.
            viewGroup.addView(bannerContainer);
            if (activity.getResources().getBoolean(R.bool.is_tablet)) {
                bannerView.setAdSizes(currentBannerSize(activity));
                Log.e("LoadBanner", "set Placement ID to /" + adUnitId + activity.getString(R.string.admanager_app_banner_tab_adaptive, key));
                // key is substituted into the formatted resource to complete the tablet placement
                // id.
                applyBannerUnitId("/" + adUnitId + activity.getResources().getString(R.string.admanager_app_banner_tab_adaptive, key));
                Log.e("LoadBanner", "set Placement ID to /" + bannerView.getAdUnitId() + " time:" + System.currentTimeMillis() / 1000);
                bannerView.loadAd(adRequest);
            } else {
                bannerView.setAdSizes(currentBannerSize(activity));
                // Phone counterpart: same substitution of key into the non-tablet resource.
                applyBannerUnitId("/" + adUnitId + activity.getResources().getString(R.string.admanager_app_banner_adaptive, key));
                Log.e("LoadBanner", "set Placement ID to /" + bannerView.getAdUnitId() + " time:" + System.currentTimeMillis() / 1000);
                bannerView.loadAd(adRequest);
            }
        }
    }

    /**
     * Starts the splash interstitial; showing happens in the onAdLoaded callback installed by
     * create.
     */
    @Override
    public void loadAdInterstitialSplash() {
        // interstitialAd is null only if create returned early.
        if (interstitialAd == null) {
            if (null != stateChangeListener) {
                stateChangeListener.adLoadingFailed(new Exception("Interstitial factory is null or busy"));
            }
            return;
        }
        // Stays empty when the interstitial already has a unit id; the block below is then
        // skipped, so the value is only used on the first call.
        String PlacementID = "";
        if (activity.getResources().getBoolean(R.bool.is_tablet)) {
            if (interstitialAd.getAdUnitId() == null || (interstitialAd.getAdUnitId() != null && interstitialAd.getAdUnitId().isEmpty())) {
                PlacementID = "/" + adUnitId + activity.getString(R.string.admanager_app_interstitial_tab);
            }
        } else {
            if (interstitialAd.getAdUnitId() == null || (interstitialAd.getAdUnitId() != null && interstitialAd.getAdUnitId().isEmpty())) {
                PlacementID = "/" + adUnitId + activity.getString(R.string.admanager_app_interstitial);
            }

        }
        // An interstitial's unit id can be set only once, so it is assigned on the first call
        // only; later calls reload the same placement even if is_tablet would now give another
        // suffix.
        if (interstitialAd.getAdUnitId() == null || (interstitialAd.getAdUnitId() != null && interstitialAd.getAdUnitId().isEmpty())) {
            Log.e("LoadBanner", "set Placement ID to " + PlacementID + " time:" + System.currentTimeMillis() / 1000);
            interstitialAd.setAdUnitId(PlacementID);
            Log.e("LoadBanner", "set Placement ID to " + interstitialAd.getAdUnitId() + " post set");
        }
        // Each call sends a new request with the shared adRequest; a successful load is shown by
        // the listener from create.
        interstitialAd.loadAd(adRequest);
        Log.e("LoadBanner", "ads show");
    }

    @Override
    public void destroy() {

    }

    /**
     * Both timing getters return constants, so every placement and device gets the same values.
     */
    @Override
    public int getBannerInvisibleTime() {
        return 60;
    }

    @Override
    public int getBannerVisibleTime() {
        return 20;
    }
}
