/*
 * Shows a searchable list of the radio's broadcast frequencies. On view creation it binds a
 * FrequenciesAdapter to the list and calls loadFrequencies, which fetches the list over the
 * network, hands it to the adapter and titles the action bar with the nearest frequency when the
 * app holds a position. Each change of the search text is fed to the adapter's filter, and the
 * FilterFinishedEvent that arrives over the event bus (registerBus returns true) scrolls the list
 * to the top and shows or hides the no-results placeholder. The back key collapses an open search
 * first, and onResume sets up the banner ad, analytics and, unless embedded, the action bar
 * styling and the container's top margin.
 */
package fr.synonia.nrj.fragments;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import butterknife.BindView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Subscribe;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractFragment;
import fr.synonia.nrj.adapters.FrequenciesAdapter;
import fr.synonia.nrj.analytics.ADBMobileService;
import fr.synonia.nrj.analytics.Tag;
import fr.synonia.nrj.models.Frequencies;
import fr.synonia.nrj.models.Frequency;
import fr.synonia.nrj.models.callbacks.CustomRetrofitCallBack;
import fr.synonia.nrj.models.events.FilterFinishedEvent;
import fr.synonia.nrj.models.events.SnackBarEvent;
import fr.synonia.nrj.rest.DefaultProxyApiKt;
import fr.synonia.nrj.rest.MTSAPI;
import fr.synonia.nrj.rest.ServiceBuilder;
import fr.synonia.nrj.utils.AdsUtils;
import fr.synonia.nrj.utils.UpdateUtils;

import me.zhanghai.android.materialprogressbar.IndeterminateCircularProgressDrawable;

import org.jetbrains.annotations.NotNull;

public class FrequenciesFragment extends AbstractFragment implements SearchView.OnQueryTextListener, View.OnKeyListener, Miniplayer {

    /**
     * Defaults to false and is read from the arguments only in onResume; when true, onResume
     * leaves the action bar styling and the container margin untouched.
     */
    boolean isEmbedded = false;

    @BindView(R.id.frequenciesListView) ListView frequenciesListView;
    /**
     * Optional: the binding class looks this view up with a plain findViewById rather than a
     * required lookup, so it can be null.
     */
    @BindView(R.id.activityIndicator) @Nullable View activityIndicator;
    @BindView(fr.zenrevan.cheriefm.R.id.placeHolderTextView) TextView placeHolderTextView;
    @BindView(R.id.applicationContainer) ViewGroup applicationContainer;
    @BindView(fr.zenrevan.cheriefm.R.id.banner) ViewGroup banner;

    /**
     * Created in onViewCreated; it receives the full list through setFilterableFrequencies and
     * exposes the filtered list that onFilterFinishedEvent checks.
     */
    private FrequenciesAdapter adapter;

    /**
     * The flag goes into the arguments bundle under "ARG_IS_EMBEDDED" so it is kept when the
     * system recreates the fragment; onResume reads it back.
     */
    public static FrequenciesFragment newInstance(boolean isEmbedded) {


        FrequenciesFragment frequenciesFragment = new FrequenciesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ARG_IS_EMBEDDED", isEmbedded);
        frequenciesFragment.setArguments(bundle);

        return frequenciesFragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is never called, and the search view
        // would never be created.
        setHasOptionsMenu(true);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops items added by the host or other fragments so only the search action remains.
        menu.clear();

        inflater.inflate(R.menu.search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Kept in a field because onKey and onPause need the same view later.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setClipChildren(false);
        searchView.setClipToPadding(false);

        if (searchView != null) {
            // Restyles the inner text field for white text on the bar: no background, no compound
            // drawables, white cursor area and an empty hint.
            EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
            searchEditText.setCompoundDrawables(null, null, null, null);
            searchEditText.setBackgroundColor(0x0);
            searchEditText.setTextColor(Color.WHITE);
            searchEditText.setCursorVisible(true);
            searchEditText.setHintTextColor(Color.WHITE);
            searchEditText.setHint("");

            ImageView searchCloseIcon = (ImageView) searchView.findViewById(R.id.search_close_btn);
            if (searchCloseIcon != null) {
                searchCloseIcon.setImageResource(R.drawable.ic_cancel);
            }

            LinearLayout searchPlate = (LinearLayout) searchView.findViewById(R.id.search_bar);
            // Animates the plate's child changes over 200 ms as the search expands or collapses.
            LayoutTransition layoutTransition = new LayoutTransition();
            layoutTransition.setDuration(200L);
            searchPlate.setLayoutTransition(layoutTransition);
            // Each keystroke now reaches onQueryTextChange, which runs the adapter filter.
            searchView.setOnQueryTextListener(this);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Lets the root view hand key presses to onKey, where back collapses the search.
        rootView.setOnKeyListener(this);
        ((ProgressBar) activityIndicator).setIndeterminateDrawable(new IndeterminateCircularProgressDrawable(getLifecycleActivity()));

        // Sends the page-view tag; the page name is built from the radio id mapped to its
        // analytics name.
        Tag.create()
                .setLevel2(R.integer.NRJLevelFrequencies)
                .setPage(getString(R.string.NRJPageFrequencies, UpdateUtils.getAppradioNameforAtInternetById(requireContext().getString(R.string.mts_radio_id))))
                .send();
        return rootView;
    }

    @Override public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays hidden until a filter run ends with zero rows.
        placeHolderTextView.setVisibility(View.GONE);

        this.frequenciesListView.setFastScrollAlwaysVisible(true);
        this.frequenciesListView.setFastScrollEnabled(true);

        adapter = new FrequenciesAdapter();
        frequenciesListView.setAdapter(adapter);

        // Must come after the adapter is set, since the response handler writes into the adapter.
        loadFrequencies();
    }

    @Override public void onResume() {
        super.onResume();
        AdsUtils.initAd(getLifecycleActivity(), banner, getString(R.string.banner_freq));

        FirebaseCrashlytics.getInstance().log(FrequenciesFragment.class.getSimpleName());

        ADBMobileService.getmInstance().setScreenName("Fréquence");
        ActionBar actionBar = ((AppCompatActivity) getLifecycleActivity()).getSupportActionBar();
        if (actionBar != null) {
            // The flag is only overwritten when the key exists, so a fragment built without
            // newInstance stays non-embedded.
            if (getArguments() != null && getArguments().containsKey("ARG_IS_EMBEDDED")) {
                isEmbedded = getArguments().getBoolean("ARG_IS_EMBEDDED", false);
            }

            if (!isEmbedded) {
                actionBar.setTitle("");
                actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getLifecycleActivity(), R.color.settings_actionbar)));
                actionBar.setHomeAsUpIndicator(R.drawable.ic_burger_white);

                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) applicationContainer.getLayoutParams();

                // The bar reports 0 before it has been laid out, so the last nonzero height stored
                // in actionBarHeight is kept and reused; if it is 0 on the first resume, the
                // previous stored value becomes the margin.
                if (actionBar.getHeight() != 0) {
                    actionBarHeight = actionBar.getHeight();
                }

                // Sets the container's top margin to the bar height so the list starts below the
                // action bar.
                layout.setMargins(layout.leftMargin, actionBarHeight, layout.rightMargin, layout.bottomMargin);

                applicationContainer.setLayoutParams(layout);
            }
        }
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_frequencies;
    }

    @Override public boolean registerBus() {
        return true;
    }

    /**
     * Bus delivery may happen off the main thread, so all view work is posted through
     * runOnUiThread.
     */
    @Subscribe()
    public void onFilterFinishedEvent(FilterFinishedEvent event) {
        // Set the results
        getLifecycleActivity().runOnUiThread(() -> {
            // Returns to the first row so the new result set is seen from its start.
            frequenciesListView.setSelectionFromTop(0,0);

            // Placeholder appears only when the filter leaves no rows.
            if (adapter.filteredFrequencies.size() > 0) {
                placeHolderTextView.setVisibility(View.GONE);
            } else {
                placeHolderTextView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Back collapses an expanded search and consumes the event; in every other case false is
     * returned so the key is handled normally.
     */
    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!searchView.isIconified()) {
                searchView.setIconified(true);
                return true;
            }
        }

        return false;
    }

    @Override public void onPause() {
        super.onPause();

        // The search view is null until the options menu has been built, so the keyboard is only
        // hidden when it exists.
        if(searchView != null) {
            InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
    }

    /**
     * Filtering already runs on every change, so submit is consumed with nothing more to do.
     */
    @Override public boolean onQueryTextSubmit(String s) {
        return true;
    }

    @Override public boolean onQueryTextChange(String newText) {
        // Null and empty text both become "", so the filter always gets a non-null query.
        if (TextUtils.isEmpty(newText)) {
            adapter.getFilter().filter("");
        } else {
            adapter.getFilter().filter(newText);
        }
        return true;
    }

    @Override public boolean implementsMiniplayer(Context context) {
        return true;
    }

    /**
     * Null until onCreateOptionsMenu runs.
     */
    private SearchView searchView;

    /**
     * Fades the indicator in, requests the frequency list for the configured language, service
     * version and radio id, then on success fills the adapter and sets the title; on failure it
     * fades the indicator out and posts a snackbar whose retry action calls this method again.
     */
    private void loadFrequencies() {
        // Start animating the activity indicator
        activityIndicator.animate().alpha(1.0f).setDuration(500L).setInterpolator(new AccelerateDecelerateInterpolator()).start();

        // Load the frequencies
        if (getLifecycleActivity() == null) {
            // getString and getResources below need an attached activity, so the request is
            // skipped without one.
            return;
        }
        MTSAPI service = ServiceBuilder.create(MTSAPI.class).build(
                getString(R.string.mts_base_url));
        
        // A version is sent only when the configured number is 2 or more; for example 3 is sent as
        // 3, while 1 becomes null.
        Integer wsVersion = getResources().getInteger(R.integer.ws_version_number) >= 2 ?
                getResources().getInteger(R.integer.ws_version_number) : null;

        DefaultProxyApiKt.responseAPiWithCallback(service.getFrequencies(getString(R.string.url_path_lang), wsVersion, getString(R.string.mts_radio_id)), new CustomRetrofitCallBack<Frequencies>() {
            @Override public void onResponse(final @org.jetbrains.annotations.Nullable Frequencies frequencies) {
                // The response may come after the fragment has been detached; then no view is
                // touched.
                if (isDetached()) {
                    return;
                }

                // Check if the activity is available
                if (getLifecycleActivity() == null) {
                    return;
                }

                // Stop animating the activity indicator
                activityIndicator.animate().alpha(0.0f).setDuration(500L).setInterpolator(new AccelerateDecelerateInterpolator()).start();

                 // Set the frequencies
                if (frequencies != null && frequencies.getFrequencies() != null) {
                    // A null response or null list leaves the adapter's contents as they were.
                    adapter.setFilterableFrequencies(frequencies.getFrequencies());
                }

                // Set the title
                double radioLatitude = BaseApplication.Companion.getLatitude();
                double radioLongitude = BaseApplication.Companion.getLongitude();
                // -1 in either coordinate is treated as "no position", which leads to the generic
                // title.
                if (radioLatitude != -1 && radioLongitude != -1) {
                    Frequency closestRadio = null;
                    // Linear search for the smallest distance starting from Float.MAX_VALUE; the
                    // strict comparison keeps the earlier entry on ties, so distances of 12000,
                    // 3500 and 3500 metres pick the second frequency.
                    float minDistance = Float.MAX_VALUE;

                    if (frequencies != null && frequencies.getFrequencies() != null) {
                        for (Frequency frequency : frequencies.getFrequencies()) {
                            // Location.distanceBetween puts the distance in metres at index 0,
                            // which is the only slot read here.
                            float[] results = new float[5];
                            Location.distanceBetween(radioLatitude, radioLongitude, frequency.getLatitude(), frequency.getLongitude(), results);
                            if (results[0] < minDistance) {
                                minDistance = results[0];
                                closestRadio = frequency;
                            }
                        }
                    }

                    // With an empty or null list no frequency is picked and the title is left as
                    // it was.
                    if (closestRadio != null && getLifecycleActivity() != null) {
                        ActionBar actionBar = ((AppCompatActivity) getLifecycleActivity()).getSupportActionBar();
                        if (actionBar != null) {
                            // The title is formatted from the app name, the nearest frequency's
                            // city and its frequency value.
                            actionBar.setTitle(getResources().getString(R.string.frequencies_title_geo,
                                    getString(R.string.app_name), closestRadio.getCity(), String.valueOf(closestRadio.getFrequency())));
                        }
                    }
                } else {
                    ActionBar actionBar = ((AppCompatActivity) getLifecycleActivity()).getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setTitle(R.string.frequencies_title);
                    }
                }
            }

            @Override public void onFail(@NotNull Object error,@NotNull  String errorMessage) {
                // Stop animating the activity indicator
                activityIndicator.animate().alpha(0.0f).setDuration(500L).setInterpolator(new AccelerateDecelerateInterpolator()).start();

                // The snackbar's retry action reruns the whole load, including the indicator
                // fade-in.
                BaseApplication.Companion.getEventBus().post(new SnackBarEvent(R.string.error_network, R.string.action_retry, v -> loadFrequencies()));
            }
        });
    }
}
