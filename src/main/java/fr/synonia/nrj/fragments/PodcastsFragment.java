/*
 * Shows a grid of podcasts fetched from a web service, with one extra geolocated podcast inserted
 * at a position the response specifies. onCreateView sets up the action bar, the grid and the
 * adapter, then calls loadPodcasts. Its callback resolves the geolocated podcast with further API
 * calls, applies locally stored read-episode counts and hands the list to the adapter. The
 * podcasts and highlightedPodcasts fields are shared with onResume and the span lookup, and a
 * network failure offers a retry that reruns the whole load.
 */
package fr.synonia.nrj.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractFragment;
import fr.synonia.nrj.activities.PodcastEpisodesListActivity;
import fr.synonia.nrj.adapters.PodcastsAdapter;
import fr.synonia.nrj.analytics.ADBMobileService;
import fr.synonia.nrj.analytics.Tag;
import fr.synonia.nrj.models.HighlightedPodcasts;
import fr.synonia.nrj.models.Podcast;
import fr.synonia.nrj.models.Podcasts;
import fr.synonia.nrj.models.callbacks.CustomRetrofitCallBack;
import fr.synonia.nrj.models.events.SnackBarEvent;
import fr.synonia.nrj.rest.DefaultProxyApiKt;
import fr.synonia.nrj.rest.MTSAPI;
import fr.synonia.nrj.rest.ServiceBuilder;
import fr.synonia.nrj.utils.AdsUtils;
import fr.synonia.nrj.utils.SharedUtils;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable;

import org.jetbrains.annotations.NotNull;

public class PodcastsFragment extends AbstractFragment implements Miniplayer {
    @BindView(R.id.activityIndicator)
    View activityIndicator;
    @BindView(R.id.podcastsRecyclerView)
    RecyclerView podcastsRecyclerView;
    private PodcastsAdapter adapter;
    /**
     * Starts empty so that onResume can loop over it before the first response arrives.
     */
    private ArrayList<Podcast> podcasts = new ArrayList<>();
    @Nullable
    private Podcast geolocPodcast = null;
    @Nullable
    private HighlightedPodcasts highlightedPodcasts = null;
    private GridLayoutManager layoutManager;
    @BindView(fr.zenrevan.cheriefm.R.id.banner)
    ViewGroup banner;

    /**
     * Each call builds a fresh MTSAPI client and requests the podcast list; onResponse or onFail
     * then updates the views asynchronously.
     */
    private void loadPodcasts() {
        // The fragment may already be gone when this runs, for example when it is called from the
        // snackbar retry.
        if (getLifecycleActivity() == null || isDetached()) {
            return;
        }

        MTSAPI mtsapi = ServiceBuilder.create(MTSAPI.class).build(getString(R.string.mts_podcast_base_url));

        // The order number is sent only when the configured web service version is at least 2; for
        // version 1 it stays null.
        Integer orderNum = null;
        if (getResources().getInteger(R.integer.ws_version_number) >= 2) {
            orderNum = getResources().getInteger(R.integer.ws_version_number);
        }
        DefaultProxyApiKt.responseAPiWithCallback(mtsapi.getPodcasts(getString(R.string.url_path_lang), getString(R.string.mts_radio_id), orderNum), new CustomRetrofitCallBack<Podcasts>() {
            @Override
            public void onResponse(@org.jetbrains.annotations.Nullable Podcasts result) {
                // The response can arrive after the fragment has left its activity, so resources
                // and views must not be touched then.
                if (getLifecycleActivity() == null || isDetached()) {
                    return;
                }

                Tag.create().setLevel2(R.integer.NRJLevelPodcasts)
                        .setChapter(R.string.NRJChapterPodcasts)
                        .setPage(R.string.NRJPagePodcasts).send();

                // Recomputed here with the same rule as in loadPodcasts, for use in the geolocated
                // queries.
                Integer orderNum = null;
                if (getResources().getInteger(R.integer.ws_version_number) >= 2) {
                    orderNum = getResources().getInteger(R.integer.ws_version_number);
                }

                // Any exception in this block, such as an empty podcast list on get(0), is only
                // logged, and geolocPodcast keeps whatever it last held.
                try {
                    // Uses the user's geo id, or the radio id when the geo id is -1.
                    int orderGeoNumber = BaseApplication.getPremium().getGeoId() != -1 ? BaseApplication.getPremium().getGeoId() : BaseApplication.getPremium().getRadioId();
                    Podcasts podcastsGeoloc = DefaultProxyApiKt.getApiResult(mtsapi.getGeoPodcasts(getString(R.string.url_path_lang), getString(R.string.mts_radio_id), orderGeoNumber, orderNum));
                    if (podcastsGeoloc != null) {
                        // Only the first podcast of the geolocated response is considered.
                        geolocPodcast = podcastsGeoloc.getPodcasts().get(0);
                        if (!geolocPodcast.getStatus()) {
                            // If the first query used a geo id, retry with the radio id before
                            // giving up.
                            if (orderGeoNumber != BaseApplication.getPremium().getRadioId())
                                geolocPodcast = DefaultProxyApiKt.getApiResult(mtsapi.getGeoPodcasts(getString(R.string.url_path_lang), getString(R.string.mts_radio_id), BaseApplication.getPremium().getRadioId(), orderNum)).getPodcasts().get(0);
                            if (!geolocPodcast.getStatus())
                                geolocPodcast = null;

                            // On this path the podcast is dropped unless both its banner and its
                            // picture are valid URLs.
                            if (geolocPodcast != null && (!URLUtil.isValidUrl(geolocPodcast.getBanner()) || !URLUtil.isValidUrl(geolocPodcast.getPicture()))) {
                                geolocPodcast = null;
                            }
                        }
                    } else {
                        // A null response triggers the same fallback to the radio id when the geo
                        // id differs from it.
                        if (orderGeoNumber != BaseApplication.getPremium().getRadioId())
                            geolocPodcast = DefaultProxyApiKt.getApiResult(mtsapi.getGeoPodcasts(getString(R.string.url_path_lang), getString(R.string.mts_radio_id), BaseApplication.getPremium().getRadioId(), orderNum)).getPodcasts().get(0);
                        if (!geolocPodcast.getStatus())
                            geolocPodcast = null;
                    }
                } catch (Exception e) {
                    Log.d("Exception----", e.toString());
                }

                // The spinner fades out whether or not the response carried data.
                activityIndicator.animate().alpha(0f).setDuration(250).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                if (result != null) {
                    // A null result keeps the previous list, so read counts are still applied to
                    // it.
                    podcasts = result.getPodcasts();
                }
                for (Podcast podcast : podcasts) {
                    // Copies the stored read-episode count for each podcast id onto the model.
                    podcast.setReadedEpisode(SharedUtils.getInstance(getLifecycleActivity()).getPodcastReadedNumber(podcast.getId()));
                }
                if (result != null && result.getPodcasts() != null) {
                    // Insert the geolocated podcast at the list position given by the API
                    if (geolocPodcast != null && result.getGeolocModul().getList_position() != null) {
                        // The position is 1-based: with position 3 and 10 podcasts the podcast
                        // goes to index 2. A position at or past the size appends it, and a
                        // position of 0 or less puts it first.
                        if (result.getGeolocModul().getList_position() < result.getPodcasts().size() && result.getGeolocModul().getList_position() > 0)
                            result.getPodcasts().add(result.getGeolocModul().getList_position() - 1, geolocPodcast);
                        else if (result.getGeolocModul().getList_position() >= result.getPodcasts().size())
                            result.getPodcasts().add(result.getPodcasts().size(), geolocPodcast);
                        else
                            result.getPodcasts().add(0, geolocPodcast);
                    }
                    highlightedPodcasts = result.getHighlightedPodcasts();
                    // Passes the geolocated podcast and the whole response separately so that the
                    // adapter can use them alongside the list.
                    adapter.updateItems(result.getPodcasts(), geolocPodcast, result);
                }
            }

            @Override
            public void onFail(@NotNull Object error, @NotNull String message) {
                if (getLifecycleActivity() == null || isDetached()) {
                    return;
                }
                // The spinner is hidden on failure too, so it never stays on screen after an
                // error.
                activityIndicator.animate().alpha(0f).setDuration(250).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                // The retry action checks the fragment state again, since the snackbar can outlive
                // the fragment.
                BaseApplication.Companion.getEventBus().post(new SnackBarEvent(R.string.error_network, R.string.action_retry, view -> {
                    if (getLifecycleActivity() == null || isDetached()) {
                        return;
                    }

                    loadPodcasts();
                }));
            }
        });
    }

    /**
     * The embedded flag is read back in onCreateView to skip the action bar styling and the top
     * margin.
     */
    public static PodcastsFragment newInstance(boolean isEmbedded) {

        Bundle args = new Bundle();
        args.putBoolean("ARG_IS_EMBEDDED", isEmbedded);
        PodcastsFragment fragment = new PodcastsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getBoolean(R.bool.is_tablet)) {
            if (getResources().getBoolean(R.bool.is_port))
                layoutManager.setSpanCount(3);
            else
                layoutManager.setSpanCount(4);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu before calling super, so this screen adds no option items of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The host must be an AppCompatActivity, because of this cast.
        ActionBar actionBar = ((AppCompatActivity) getLifecycleActivity()).getSupportActionBar();
        boolean isEmbedded = false;

        if (actionBar != null) {
            // The flag is read only when an action bar exists, so without one isEmbedded stays
            // false.
            if ((getArguments() != null) && (getArguments().containsKey("ARG_IS_EMBEDDED")))
                isEmbedded = getArguments().getBoolean("ARG_IS_EMBEDDED", false);

            if (!isEmbedded) {
                actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getLifecycleActivity(), R.color.settings_actionbar)));
                actionBar.setHomeAsUpIndicator(R.drawable.ic_burger_white);
                actionBar.setTitle(getString(R.string.podcasts));
            }

            // A height of 0 means the bar is not laid out yet, so the previous actionBarHeight is
            // kept.
            if (actionBar.getHeight() != 0)
                actionBarHeight = actionBar.getHeight();
        }


        Rect rect = new Rect();
        Window window = getLifecycleActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        window.findViewById(Window.ID_ANDROID_CONTENT).getTop();

        if (!isEmbedded) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) podcastsRecyclerView.getLayoutParams();
            // Pushes the list down by the action bar height so that its first row is not hidden
            // beneath the bar.
            layoutParams.setMargins(layoutParams.leftMargin, actionBarHeight, layoutParams.rightMargin, layoutParams.bottomMargin);
            podcastsRecyclerView.setLayoutParams(layoutParams);
        }

        ((ProgressBar) activityIndicator).setIndeterminateDrawable(new IndeterminateCircularProgressDrawable(getLifecycleActivity()));
        // Fades the spinner in while loadPodcasts runs; both response paths fade it out again.
        activityIndicator.animate().alpha(1f).setDuration(250).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        layoutManager = new GridLayoutManager(requireContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // When highlighted podcasts exist, item 0 spans 2 columns. That is the full width
                // on phones but only part of a 3- or 4-column tablet row.
                if (highlightedPodcasts != null && highlightedPodcasts.size() > 0 && position == 0) {
                    return 2;
                } else return 1;
            }
        });

        if (getResources().getBoolean(R.bool.is_tablet)) {
            if (getResources().getBoolean(R.bool.is_port))
                layoutManager.setSpanCount(3);
            else
                layoutManager.setSpanCount(4);
        }
        podcastsRecyclerView.setLayoutManager(layoutManager);
        // A tap opens the episode list through the activity with request code 23245, so the result
        // goes to the activity rather than this fragment. The listener returns null as its
        // required return value.
        adapter = new PodcastsAdapter(podcast -> {
            Intent intent = new Intent(getLifecycleActivity(), PodcastEpisodesListActivity.class);
            intent.putExtra("PODCAST_EXTRA", podcast);
            getLifecycleActivity().startActivityForResult(intent, 23245);
            return null;
        });
        podcastsRecyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, because onResponse writes straight
        // into it.
        loadPodcasts();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdsUtils.initAd(getLifecycleActivity(), banner, getString(R.string.banner_podcast));
        FirebaseCrashlytics.getInstance().log(PodcastsFragment.class.getSimpleName());

        // The return value is not used; read counts are fetched per podcast below.
        SharedUtils.getInstance(getLifecycleActivity()).getReadPodcasts();

        for (Podcast podcast : podcasts) {
            // Counts are reset and reloaded, so episodes read in the episode list are reflected
            // when the user returns.
            podcast.resetReadedEpisodes();
            podcast.setReadedEpisode(SharedUtils.getInstance(getLifecycleActivity()).getPodcastReadedNumber(podcast.getId()));
        }
        ADBMobileService.getmInstance().setScreenName("Podcasts");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_podcasts;
    }

    @Override
    public boolean implementsMiniplayer(Context context) {
        // Always reports true, whatever context is passed.
        return true;
    }
}
