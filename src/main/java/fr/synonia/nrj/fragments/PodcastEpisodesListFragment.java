/*
 * Shows one podcast's episodes in a RecyclerView under date section headers and starts playback of
 * the episode that is tapped or requested by id. newInstance packs the podcast, the episode list
 * and an optional episode id into arguments. onCreateView reads them back, and onViewCreated
 * builds the adapter, the section decoration and the autoplay pass from them. Playback may first
 * go through a login callback and a form screen, whose result is handled in onActivityResult.
 * Player events from the bus redraw the list, and a shared Picasso Target paints loaded images
 * into whichever header views the layout binds.
 */
package fr.synonia.nrj.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import butterknife.BindView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import fr.synonia.auth.api.DalnoNo;
import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractFragment;
import fr.synonia.nrj.activities.FormActivity;
import fr.synonia.nrj.adapters.PodcastEpisodesListAdapter;
import fr.synonia.nrj.analytics.Tag;
import fr.synonia.nrj.decorators.RecyclerSectionItemDecoration;
import fr.synonia.nrj.models.Media;
import fr.synonia.nrj.models.Mixtape;
import fr.synonia.nrj.models.Podcast;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.models.events.MediaChangeEvent;
import fr.synonia.nrj.models.events.PlayingStateChangeEvent;
import fr.synonia.nrj.player.NRJPlayer;
import fr.synonia.nrj.utils.PicassoUtils;
import fr.synonia.nrj.utils.SharedUtils;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class PodcastEpisodesListFragment extends AbstractFragment {

    @BindView(R.id.podcast_name_tv)
    @Nullable
    TextView podcastNameTv;

    @BindView(R.id.podcastHeaderImageView)
    @Nullable
    ImageView podcastImage;

    @BindView(R.id.podcastBlurView)
    @Nullable
    View podcastImageContainer;

    @BindView(R.id.podcastsRecyclerView)
    RecyclerView podcastsRecyclerView;

    @BindView(R.id.podcast_image_container)
    @Nullable
    ConstraintLayout podcastsRootView;

    private Podcast podcast;
    /**
     * Built from episodes in onViewCreated, minus an untitled first entry and, in portrait, with
     * an empty placeholder at index 0; the section callback looks positions up in this list.
     */
    private ArrayList<PodcastEpisode> displayedEpisodes;
    private ArrayList<PodcastEpisode> episodes;
    /**
     * -1 means no episode is to be started automatically; any other value is matched against
     * episode ids in onViewCreated.
     */
    private Integer episodeIdToPlay = -1;
    private PodcastEpisodesListAdapter adapter;

    private PodcastEpisode currentEpisode;

    /**
     * Opens FormActivity under request code 2364 only when a form exists, infos enable it, the
     * last capping date is already past and the form was never validated. The episode travels
     * under "PODCAST" so onActivityResult can play it.
     */
    private void showFormIfRequired(PodcastEpisode episode) {
        if (BaseApplication.Companion.getForm() != null
                && BaseApplication.getInfos() != null
                && BaseApplication.getInfos().isFormEnabled()
                && SharedUtils.getInstance(getLifecycleActivity()).getLastCapping().before(new Date())
                && !SharedUtils.getInstance(getLifecycleActivity()).hasValidateForm()) {
            Intent intent = new Intent(getLifecycleActivity(), FormActivity.class);
            intent.putExtra("PODCAST", episode);
            startActivityForResult(intent, 2364);
        }
    }

    /**
     * A new header starts at position 0 and wherever an episode's formatted date title differs
     * from the previous one's, so episodes sharing a day share a header.
     */
    private RecyclerSectionItemDecoration.SectionCallback createSectionCallback(final List<PodcastEpisode> episodes) {
        return new RecyclerSectionItemDecoration.SectionCallback() {
            @Override
            public boolean isSection(int position) {
                // Positions past the end are clamped to the last index: with 3 episodes, position
                // 5 becomes 2 and is compared with index 1.
                final int pos = position >= episodes.size() ? episodes.size() - 1 : position;
                return pos == 0
                        || !generatePodcastItemTitle(episodes.get(pos).getPublicationDate())
                        .equals(generatePodcastItemTitle(episodes.get(pos - 1).getPublicationDate()));
            }

            @Override
            public CharSequence getSectionHeader(int position) {
                // Same clamping as isSection, so positions past the end reuse the last episode's
                // header.
                if (position >= episodes.size()) {
                    return PodcastEpisodesListFragment.this.generatePodcastItemTitle(episodes.get(episodes.size() - 1).getPublicationDate());
                }
                return PodcastEpisodesListFragment.this.generatePodcastItemTitle(episodes.get(position).getPublicationDate());
            }
        };
    }

    /**
     * Does nothing when the item equals the current episode and the user is logged in, so tapping
     * the episode already playing does not restart it. Otherwise it records the item, loads its
     * thumbnail into the header through imageTarget and sends an analytics tag.
     */
    private void playEpisode(PodcastEpisode item) {
        if ((currentEpisode == null || !currentEpisode.equals(item)) || !SharedUtils.getInstance(getLifecycleActivity()).isLoggedIn()) {
            currentEpisode = item;
            PicassoUtils.with(getContext())
                    .load(currentEpisode.getThumbnail())
                    .into(imageTarget);
            Tag.create()
                    .setLevel2(R.integer.NRJLevelPodcasts)
                    .setChapter(R.string.NRJChapterPodcasts)
                    .setSubChapter(String.format(Locale.getDefault(), "podcasts_%s", podcast.getTitle()))
                    .setPage(currentEpisode.getTitle())
                    .send();
            // When logged out and infos mark podcasts as restricted, playback waits for the login
            // callback and only runs if the user is logged in afterwards; otherwise it starts
            // right away.
            if (!SharedUtils.getInstance(BaseApplication.Companion.getContext()).isLoggedIn() && Objects.requireNonNull(BaseApplication.getInfos()).getPodcastRestricted()) {
                DalnoNo.INSTANCE.login((AppCompatActivity) requireActivity(), authResult -> {
                    if (SharedUtils.getInstance(BaseApplication.Companion.getContext()).isLoggedIn()) {
                        currentEpisode.setPodcast(podcast);
                        showFormIfRequired(currentEpisode);
                        NRJPlayer.getInstance().play(currentEpisode);
                    }
                    // The callback type expects a value back; nothing is produced, so null is
                    // returned.
                    return null;
                });
            } else {
                // The podcast is attached before the form and the player see the episode, the same
                // order as in the login callback.
                currentEpisode.setPodcast(podcast);
                showFormIfRequired(currentEpisode);
                NRJPlayer.getInstance().play(currentEpisode);
            }
        }
    }

    /**
     * The keys used here are the ones onCreateView reads back. episodeIdToPlay is unboxed by
     * putInt, so pass -1 rather than null when nothing should autoplay.
     */
    public static PodcastEpisodesListFragment newInstance(Podcast podcast, ArrayList<PodcastEpisode> episodes, Integer episodeIdToPlay) {
        PodcastEpisodesListFragment fragment = new PodcastEpisodesListFragment();
        Bundle args = new Bundle();
        args.putParcelable("PODCAST", podcast);
        args.putInt("EPISODE_ID_TO_PLAY", episodeIdToPlay);
        args.putParcelableArrayList("EPISODES", episodes);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Calendar.DAY_OF_WEEK values 1 to 7 index getWeekdays directly in the default locale; any
     * other value yields "wrong".
     */
    String getWeekdayName(int day) {
        String[] days = new DateFormatSymbols().getWeekdays();
        if (day >= 1 && day <= 7) return days[day];
        else return "wrong";
    }

    /**
     * Calendar.MONTH values 0 to 11 index getMonths directly; any other value yields "wrong".
     */
    String getMonthName(int month) {
        String[] months = new DateFormatSymbols().getMonths();
        if (month >= 0 && month <= 11) return months[month];
        else return "wrong";
    }

    /**
     * Parses the date in the default time zone and fills filter_podcast_title with the prefix
     * text, the upper-cased weekday, the day of month and the upper-cased month. The year is
     * appended to the month only when it differs from the current year, so an earlier year's
     * episode shows the month followed by that year.
     */
    public String generatePodcastItemTitle(String date) {
        if (date != null) {
            final Calendar cal = Calendar.getInstance();
            // DateFormat.parse need not consume the whole string, so text after the seconds does
            // not make parsing fail.
            final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // Read before setTime replaces the calendar's fields with the parsed date.
            Integer currentYear = cal.get(Calendar.YEAR);
            try {
                cal.setTime(formatter.parse(date));
                if (currentYear != cal.get(Calendar.YEAR)) {
                    return String.format(getString(R.string.filter_podcast_title),
                            getString(R.string.podcast_of_text),
                            getWeekdayName(cal.get(Calendar.DAY_OF_WEEK)).toUpperCase(),
                            String.valueOf(cal.get(Calendar.DAY_OF_MONTH)),
                            getMonthName(cal.get(Calendar.MONTH)).toUpperCase() + " " + cal.get(Calendar.YEAR));
                } else
                    return String.format(getString(R.string.filter_podcast_title),
                            getString(R.string.podcast_of_text),
                            getWeekdayName(cal.get(Calendar.DAY_OF_WEEK)).toUpperCase(),
                            String.valueOf(cal.get(Calendar.DAY_OF_MONTH)),
                            getMonthName(cal.get(Calendar.MONTH)).toUpperCase());
            } catch (ParseException e) {
                // Unparsable dates give an empty title, so such episodes fall under one empty
                // header.
                return "";
            }

        }
        // A null date, such as the portrait placeholder's, also gives an empty title.
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the form launched by showFormIfRequired is handled, and RESULT_OK and 2342 both
        // count as success.
        if (requestCode == 2364 && (resultCode == Activity.RESULT_OK || resultCode == 2342)) {
            if (data.hasExtra("PODCAST")) {
                PodcastEpisode episode = data.getParcelableExtra("PODCAST");
                // The fragment's podcast is attached before playing, as in playEpisode.
                episode.setPodcast(podcast);
                NRJPlayer.getInstance().play(episode);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_podcasts_list_tablet;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Arguments are read here so onViewCreated, which runs later, finds podcast and episodes
        // set; the analytics tag below reads podcast without a check, so "PODCAST" must be
        // supplied.
        if (getArguments() != null && getArguments().containsKey("PODCAST")) {
            podcast = getArguments().getParcelable("PODCAST");
        }
        if (getArguments() != null && getArguments().containsKey("EPISODES")) {
            episodes = getArguments().getParcelableArrayList("EPISODES");
        }
        if (getArguments() != null && getArguments().containsKey("EPISODE_ID_TO_PLAY")) {
            // The fallback -1 matches the field's default, meaning no autoplay.
            episodeIdToPlay = getArguments().getInt("EPISODE_ID_TO_PLAY", -1);
        }
        Tag.create()
                .setLevel2(R.integer.NRJLevelPodcasts)
                .setChapter(R.string.NRJChapterPodcasts)
                .setSubChapter(String.format(Locale.getDefault(), "podcasts_%s", podcast.getTitle()))
                .setPage(podcast.getTitle())
                .send();
        return rootView;
    }

    @Override
    public boolean registerBus() {
        return true;
    }

    @Subscribe
    public void onMediaChangeEvent(MediaChangeEvent event) {
        // With no activity there is nothing to post to, so the event is dropped.
        if (getLifecycleActivity() == null) {
            return;
        }
        // The adapter is refreshed on the UI thread, where RecyclerView changes must happen.
        getLifecycleActivity().runOnUiThread(() -> {
            Media media = NRJPlayer.getInstance().getCurrentMedia();
            // Only an episode or mixtape as current media redraws the list; other media types
            // leave it untouched.
            if (media instanceof PodcastEpisode || media instanceof Mixtape) {
                podcastsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Subscribe
    public void onPlayingStateChangeEvent(PlayingStateChangeEvent event) {
        if (getLifecycleActivity() == null) {
            return;
        }
        // Unlike media changes, every playing-state change redraws the whole list.
        getLifecycleActivity().runOnUiThread(() -> podcastsRecyclerView.getAdapter().notifyDataSetChanged());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Leaves the screen name in the Crashlytics log for later crash reports.
        FirebaseCrashlytics.getInstance().log(PodcastEpisodesListFragment.class.getSimpleName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        podcastsRecyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));
        podcastsRecyclerView.setHasFixedSize(true);
        adapter = new PodcastEpisodesListAdapter(getLifecycleActivity(), podcast);

        // Copied so the removal and the placeholder insertion below do not change the list held in
        // the arguments.
        displayedEpisodes = new ArrayList<>(episodes);

        if (displayedEpisodes.size() > 0) {
            final PodcastEpisode first = displayedEpisodes.get(0);
            // A first entry with a null title is dropped before the adapter is filled.
            if (first.getTitle() == null) {
                displayedEpisodes.remove(0);
            }
            adapter.clear();
            adapter.addAll(displayedEpisodes);
        }
        // is_port selects the layout variant: portrait inserts an empty episode at index 0 after
        // the adapter was filled, while the other variant fills the name view and loads the
        // podcast picture into the header.
        if (getResources().getBoolean(R.bool.is_port)) {
            displayedEpisodes.add(0, new PodcastEpisode());
        } else {
            podcastNameTv.setText(podcast.getTitle());
            PicassoUtils.with(getContext())
                    .load(podcast.getPicture())
                    .into(imageTarget);
        }
        // Add section header decoration
        RecyclerSectionItemDecoration sectionItemDecoration =
                new RecyclerSectionItemDecoration(
                        getResources().getDimensionPixelSize(R.dimen.recycler_section_header_height),
                        true,
                        createSectionCallback(displayedEpisodes),
                        displayedEpisodes.size() > 0 ? generatePodcastItemTitle(displayedEpisodes.get(0).getPublicationDate()) : "--");
        // The decoration's default header is the first item's title, or "--" for an empty list; in
        // portrait that item is the placeholder, whose null date gives an empty title.
        podcastsRecyclerView.addItemDecoration(sectionItemDecoration);
        podcastsRecyclerView.setAdapter(adapter);

        // A tap marks the row as selected in the adapter before playback starts.
        adapter.setOnItemClickListener((itemView, position) -> {
            PodcastEpisode item = adapter.getItem(position);
            adapter.updateSelectedEpisode(item);
            playEpisode(item);
        });

        if (episodeIdToPlay != -1) {
            // The search runs over the podcast's own episodes, not the argument list, and every id
            // match calls playEpisode.
            for (PodcastEpisode episode : podcast.getEpisodes()) {
                if (episodeIdToPlay == episode.getId()) {
                    playEpisode(episode);
                }
            }
        }

        // A long press toggles the episode's read state, with its podcast attached first, then
        // redraws the list.
        adapter.setOnItemLongClickListener((itemView, position) -> {
            PodcastEpisode item = adapter.getItem(position);
            item.setPodcast(podcast);
            SharedUtils.getInstance(getLifecycleActivity()).toggleReadedPodcast(item);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Picasso keeps only a weak reference to a Target, so holding it in a field stops loads from
     * being lost. It is shared by the podcast picture and the episode thumbnails, so each finished
     * load repaints the same header.
     */
    private Target imageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Animates the image changes below when the root view is bound.
            if (podcastsRootView != null)
                TransitionManager.beginDelayedTransition(podcastsRootView);
            if (podcastImageContainer != null) {
                // The container's background becomes a blurred copy of the bitmap.
                podcastImageContainer.setBackground(new BitmapDrawable(BaseApplication.Companion.getContext().getResources(), PodcastEpisodesListAdapter.blur(getContext(), bitmap)));
            }
            if (podcastImage != null) {
                podcastImage.setImageBitmap(bitmap);
            }
            if (podcastImageContainer != null) {
                // Alpha 200 out of 255 is set after the new background is assigned, so it applies
                // to that drawable.
                podcastImageContainer.getBackground().setAlpha(200);
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
}
