/*
 * Builds the podcast catalogue for the media browser. It fetches the podcast list, may insert one
 * geolocated podcast chosen via the stored position or the premium radio, moves highlighted
 * podcasts to the front, and turns the result into browsable items whose ids have the form
 * __PODCAST__/<id>. retrievePodcast replaces the podcasts field, so getPodcastTitle and
 * getPodcastMediaItems(String) find podcasts only after it has run. getPodcastMediaItems(String)
 * then fetches one podcast's episodes from the host of its link and stores them on that podcast.
 * Both fetching methods make their network calls on the calling thread.
 */
package fr.synonia.nrj.services.player.auto;

import android.net.Uri;
import android.os.StrictMode;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.util.Log;
import android.webkit.URLUtil;

import fr.synonia.nrj.BaseApplication;
import fr.synonia.nrj.R;
import fr.synonia.nrj.models.Episode;
import fr.synonia.nrj.models.EpisodesResponse;
import fr.synonia.nrj.models.GeoWebRadios;
import fr.synonia.nrj.models.HighlightedPodcastsItem;
import fr.synonia.nrj.models.Podcast;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.models.PodcastPerDay;
import fr.synonia.nrj.models.Podcasts;
import fr.synonia.nrj.rest.DefaultProxyApiKt;
import fr.synonia.nrj.rest.MTSAPI;
import fr.synonia.nrj.rest.ServiceBuilder;
import fr.synonia.nrj.utils.SharedUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public final class PodcastsProvider {

    /**
     * Null until retrievePodcast reaches its media-item step; a null podcast response makes it
     * return early and leaves the previous value in place.
     */
    private ArrayList<MediaBrowserCompat.MediaItem> mediaItems;
    private ArrayList<MediaBrowserCompat.MediaItem> mediaWazeItems;
    private ArrayList<Podcast> podcasts;
    /**
     * Holds the episodes of the podcast most recently opened through getPodcastMediaItems(String).
     */
    private ArrayList<PodcastEpisode> episodes;
    private ProviderState state;

    public PodcastsProvider(){
        podcasts = new ArrayList<>();
        episodes = new ArrayList<>();
        state = ProviderState.NON_INITIALIZED;
    }

    public ArrayList<MediaBrowserCompat.MediaItem> getPodcastMediaItems() {
        return mediaItems;
    }

    public ArrayList<MediaBrowserCompat.MediaItem> getPodcastMediaWazeItems() {
        return mediaWazeItems;
    }

    /**
     * Takes a media id such as __PODCAST__/42 and compares its second segment, as a string, with
     * each podcast id. It returns the title of the last match, or an empty string when the id has
     * no slash or nothing matches.
     */
    public String getPodcastTitle(String id){
        String[] split = id.split("/");
        Podcast podcast = null;
        if(split.length >= 2){
            id = split[1];
            for(Podcast p : podcasts){
                if(String.valueOf(p.getId()).equals(id))
                    podcast = p;
            }
        }
        return podcast != null ? podcast.getTitle() : "";
    }

    public ArrayList<Podcast> getPodcasts() {
        return podcasts;
    }

    public ProviderState getState() {
        return state;
    }

    public interface RetrievePodcastsCallback{
        void onComplete(ArrayList<Podcast> podcasts);
    }

    public ArrayList<MediaBrowserCompat.MediaItem> retrievePodcast(){
        // Relaxes StrictMode on the calling thread so the network requests below are allowed
        // there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        MTSAPI service = ServiceBuilder
                .create(MTSAPI.class)
                .build(BaseApplication.Companion.getContext().getString(R.string.mts_podcast_base_url)
                );
        Integer webServiceVersionNumber = null;
        if(BaseApplication.Companion.getContext().getResources().getInteger(R.integer.ws_version_number) >= 2)
            webServiceVersionNumber = BaseApplication.Companion.getContext().getResources().getInteger(R.integer.ws_version_number);
        // The podcast list comes from the separate podcast base URL. The arguments are language,
        // station id and the optional version, in that order.
        Podcasts podcastsResponse = DefaultProxyApiKt.getApiResult(service.getPodcasts(
                BaseApplication.Companion.getContext().getString(R.string.url_path_lang),
                BaseApplication.Companion.getContext().getString(R.string.mts_radio_id),
                webServiceVersionNumber));

        // Read state is a stored list of episode URLs, which is checked against each episode
        // further down.
        ArrayList<String> readPodcasts = SharedUtils.getInstance(BaseApplication.Companion.getContext()).getReadPodcasts();

        Podcast podcastsGeolocaliser=null;
        // A missing response returns an empty list and leaves podcasts and mediaItems as they
        // were.
        if(podcastsResponse == null)
            return new ArrayList<>();
        podcasts = podcastsResponse.getPodcasts();
        try{
            // The geolocated web radio is requested only when neither stored coordinate equals
            // -1.00. A null result keeps whatever BaseApplication already holds.
            if(SharedUtils.getInstance(BaseApplication.Companion.getContext()).latitude() != -1.00 && SharedUtils.getInstance(BaseApplication.Companion.getContext()).longitude() != -1.00){
                GeoWebRadios geoWebRadios = DefaultProxyApiKt.getApiResult(service.getPremium(
                        BaseApplication.Companion.getContext().getString(R.string.url_path_lang),
                        3,
                        BaseApplication.Companion.getContext().getString(R.string.mts_radio_id),
                        SharedUtils.getInstance(BaseApplication.Companion.getContext()).latitude(),
                        SharedUtils.getInstance(BaseApplication.Companion.getContext()).longitude()));

                if(geoWebRadios != null)
                    BaseApplication.setGeoWebRadio(geoWebRadios);
            }

            int radioId;

            // Uses the stored geo radio's id unless there is no geo radio or its id is -1; in
            // either of those cases the premium radio's id is used.
            if(BaseApplication.Companion.getGeoWebRadio() != null && BaseApplication.Companion.getGeoWebRadio().getId() != -1)
                radioId = BaseApplication.Companion.getGeoWebRadio().getId();
            else
                radioId = BaseApplication.Companion.getPremium().getRadioId();

            Podcasts geoPodcast = DefaultProxyApiKt.getApiResult(service.getGeoPodcasts(
                    BaseApplication.Companion.getContext().getString(R.string.url_path_lang),
                    BaseApplication.Companion.getContext().getString(R.string.mts_radio_id),
                    radioId,
                    webServiceVersionNumber));

            if(geoPodcast != null) {
                // Only the first podcast of the geo response is used. An empty list throws, and
                // the catch below then drops the geo podcast.
                podcastsGeolocaliser = geoPodcast.getPodcasts().get(0);

                // check if the podcast is disabled/not available
                if(!podcastsGeolocaliser.getStatus()){
                    // check again with premium webradio
                    if(radioId != BaseApplication.Companion.getPremium().getRadioId())
                        podcastsGeolocaliser = DefaultProxyApiKt.getApiResult(service.getGeoPodcasts(
                                BaseApplication.Companion.getContext().getString(R.string.url_path_lang),
                                BaseApplication.Companion.getContext().getString(R.string.mts_radio_id),
                                BaseApplication.Companion.getPremium().getRadioId(),
                                webServiceVersionNumber)).getPodcasts().get(0);

                    // if again podcast is disabled
                    if(!podcastsGeolocaliser.getStatus()){
                        // After the retry with the premium radio, which is made only when the
                        // first lookup used another id, a podcast that is still disabled is
                        // dropped.
                        podcastsGeolocaliser = null;
                    }

                    if(podcastsGeolocaliser != null){
                        // In this branch, where the first result was disabled, the surviving
                        // podcast also needs valid banner and picture URLs. An enabled first
                        // result is kept without that check.
                        if(!(URLUtil.isValidUrl(podcastsGeolocaliser.getBanner()) && URLUtil.isValidUrl(podcastsGeolocaliser.getPicture()))){
                            podcastsGeolocaliser = null;
                        }
                    }
                }
            } else {
                // With no geo response, the premium radio's podcast is requested, but only when
                // radioId differs from the premium id.
                if(radioId != BaseApplication.Companion.getPremium().getRadioId())
                    podcastsGeolocaliser = DefaultProxyApiKt.getApiResult(service.getGeoPodcasts(
                            BaseApplication.Companion.getContext().getString(R.string.url_path_lang),
                            BaseApplication.Companion.getContext().getString(R.string.mts_radio_id),
                            BaseApplication.Companion.getPremium().getRadioId(),
                            webServiceVersionNumber)).getPodcasts().get(0);

                // the premium fallback is dropped when disabled
                if(!podcastsGeolocaliser.getStatus())
                    podcastsGeolocaliser = null;
            }

        }catch (Exception ex){
            // Any failure in the geo steps is only logged; podcastsGeolocaliser is cleared and the
            // regular list is still built.
            Log.d("JordanLog","err: "+ex.getMessage());
            podcastsGeolocaliser = null;
        }
        // podcasts is read from the response again before the highlighted and geo reordering works
        // on it.
        podcasts = podcastsResponse.getPodcasts();

        ArrayList<Podcast> highlighted = new ArrayList<>();
        ArrayList<Podcast> temp = new ArrayList<>();
        // For each highlighted item, in the response's order, every podcast with the same id is
        // collected. highlighted keeps that order, while temp records what to take out of the main
        // list.
        if(podcastsResponse.getHighlightedPodcasts() != null && podcastsResponse.getHighlightedPodcasts().size() > 0)
            for(HighlightedPodcastsItem item : podcastsResponse.getHighlightedPodcasts()){
                for(Podcast podcast : podcasts){
                    if(item.getId() == podcast.getId()){
                        highlighted.add(podcast);
                        temp.add(podcast);
                    }
                }
            }

        // remove drops the first equal element for each entry, so each matched podcast leaves the
        // main list once before the highlighted ones are put back at the front.
        for(Podcast podcast : temp){
            podcasts.remove(podcast);
        }

        // With 3 highlighted podcasts, highlighted position 2 inserts at index 1, while position 3
        // is not below the size and is appended at index 3. The geo podcast goes either among the
        // highlighted podcasts or into the regular list, not both. It is left out entirely unless
        // the geoloc module gives a position above 0.
        if(podcastsGeolocaliser != null){
            // Positions are 1-based and bounded by the size of the list they go into; e.g.
            // list_position 2 with 5 podcasts inserts at index 1. A highlighted position
            // takes precedence over a list position.
            if(podcastsResponse.getGeolocModul() != null && podcastsResponse.getGeolocModul().getHighlighted_position() != null && podcastsResponse.getGeolocModul().getHighlighted_position() > 0){
                //insert at the highlighted position when it is inside the list, otherwise at the end or at the start
                if(podcastsResponse.getGeolocModul().getHighlighted_position() < highlighted.size() && podcastsResponse.getGeolocModul().getHighlighted_position() > 0)
                    highlighted.add(podcastsResponse.getGeolocModul().getHighlighted_position()-1, podcastsGeolocaliser);
                else if(podcastsResponse.getGeolocModul().getHighlighted_position() >= highlighted.size())
                    highlighted.add(highlighted.size(), podcastsGeolocaliser);
                else
                    highlighted.add(0, podcastsGeolocaliser);
            }else if(podcastsResponse.getGeolocModul() != null && podcastsResponse.getGeolocModul().getList_position() != null && podcastsResponse.getGeolocModul().getList_position() > 0){
                //insert at the list position when it is inside the list, otherwise at the end or at the start
                if(podcastsResponse.getGeolocModul().getList_position() < podcastsResponse.getPodcasts().size() && podcastsResponse.getGeolocModul().getList_position() > 0)
                    podcasts.add(podcastsResponse.getGeolocModul().getList_position()-1, podcastsGeolocaliser);
                else if(podcastsResponse.getGeolocModul().getList_position() >= podcastsResponse.getPodcasts().size())
                    podcasts.add(podcastsResponse.getPodcasts().size(), podcastsGeolocaliser);
                else
                    podcasts.add(0, podcastsGeolocaliser);
            }

        }

        // The highlighted podcasts, including a geo podcast placed among them, go back in front of
        // the rest, so the final order is the highlighted podcasts followed by the regular list.
        if(highlighted.size() > 0)
            podcasts.addAll(0, highlighted);

        // Each episode already carried in the list response gets a reference back to its podcast.
        // Each one whose URL is in the read list also triggers addReadEpisode on that podcast.
        for(Podcast podcast : podcasts){
            if(podcast.getEpisodes() != null){
                for(PodcastEpisode episode : podcast.getEpisodes()){
                    if(readPodcasts.contains(episode.getUrl()))
                        podcast.addReadEpisode();

                    episode.setPodcast(podcast);
                }
            }
        }

        mediaItems = new ArrayList<>();

        for(Podcast podcast : podcasts){
            // Each podcast becomes a browsable item with an empty title and its picture as the
            // icon. getPodcastTitle and getPodcastMediaItems(String) split this __PODCAST__/<id>
            // id on '/' to find the podcast again.
            MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                    .setMediaId("__PODCAST__/"+podcast.getId())
                    .setTitle("")
                    .setIconUri(Uri.parse(podcast.getPicture()))
                    .build();
            final MediaBrowserCompat.MediaItem browsableItem = new MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
            mediaItems.add(browsableItem);
        }
        return mediaItems;
    }

    /**
     * Finds the podcast named by the second segment of a path such as __PODCAST__/42 and remembers
     * the index of the last match, so the fetched episodes can be stored on that entry. An
     * unmatched or slash-less path returns an empty list without making a request.
     */
    public ArrayList<MediaBrowserCompat.MediaItem> getPodcastMediaItems(String path){
        String[] split = path.split("/");
        Log.e("PathPodcast", "split " + Arrays.toString(split));
        Podcast podcast = null;
        Integer podcastPos = -1;

        if(split.length >= 2){
            Log.e("PathPodcast", "split.length >= 2");
            String id = split[1];
            Log.e("PathPodcast", "podcastId " + id);
            int i = 0;
            for (Podcast p : podcasts) {
                Log.e("PathPodcast", "p " + p.getLink());
                if(String.valueOf(p.getId()).equals(id)){
                    podcast = p;
                    podcastPos = i;
                }
                i++;
            }
        }


        if(podcast != null){
            try {
                URL url = new URL(podcast.getLink());
                String baseUrl = url.getProtocol() + "://" + url.getHost();

                MTSAPI service = ServiceBuilder
                        .create(MTSAPI.class)
                        .build(baseUrl
                        );
                EpisodesResponse episodesResponse = DefaultProxyApiKt.getApiResult(service.getEpisodes(
                        new URL(podcast.getLink()).getPath()));

                // A new episodes list is built on each call and set on the podcast as is.
                episodes = new ArrayList<>();

                // Episodes are flattened from the per-day groups in response order, and each takes
                // its day's publication date. A null response leaves an empty list, which is still
                // stored on the podcast.
                if(episodesResponse != null)
                for(PodcastPerDay ppd : episodesResponse.getPodcast_per_days()){
                    for(Episode episode : ppd.getPodcast_list_file()){
                        PodcastEpisode podcastEpisode = new PodcastEpisode();
                        podcastEpisode.setPublicationDate(ppd.getPublication_date());
                        podcastEpisode.setTitle(episode.getPodcast_title());
                        podcastEpisode.setThumbnail(episode.getPodcast_thumbnail());
                        podcastEpisode.setUrl(episode.getFile_podcast());
                        podcastEpisode.setId(episode.getPodcast_id());
                        podcastEpisode.setDuration(episode.getDuration());
                        podcastEpisode.setDmp(episode.getDmp());
                        podcastEpisode.setPodcast(podcast);
                        episodes.add(podcastEpisode);
                    }
                }
                podcasts.get(podcastPos).setEpisodes(episodes);
            } catch (MalformedURLException e) {
                // A malformed link skips the fetch and yields no episode items.
                e.printStackTrace();
                episodes = new ArrayList<>();
            }
            // The items are built by MediaItemProvider from the list just fetched, or from an
            // empty list after a malformed link.
            return MediaItemProvider.buildMetaDataFromPodcastEpisodes(episodes);
        }
        return new ArrayList<>();
    }
}
