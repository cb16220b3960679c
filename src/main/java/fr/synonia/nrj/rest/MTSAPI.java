/*
 * Retrofit turns each annotated method into a GET request, and Gson maps the response body into
 * the returned type. The language fills the {lang} segment, and each @Query argument becomes a
 * query parameter. Retrofit drops a query parameter whose value is null, so a null version or slot
 * leaves "v" or "slot" out of the URL.
 */
package fr.synonia.nrj.rest;

import fr.synonia.nrj.models.AppInfos;
import fr.synonia.nrj.models.EpisodesResponse;
import fr.synonia.nrj.models.Frequencies;
import fr.synonia.nrj.models.GeoWebRadios;
import fr.synonia.nrj.models.Mood;
import fr.synonia.nrj.models.Playlist;
import fr.synonia.nrj.models.Podcasts;
import fr.synonia.nrj.models.Setup;
import fr.synonia.nrj.models.VideoListResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The legacy backend (base URL R.string.mts_base_url, podcasts under R.string.mts_podcast_base_url).
 * "v" is the web-service version, sent from 2 upward; "radio" the brand's radio id.
 */
public interface MTSAPI {

    @GET("{lang}/setup")
    Call<Setup> getSetup(@Path("lang") String lang, @Query("v") Integer version, @Query("radio") String radioId);

    @GET("{lang}/moods")
    Call<Mood> getMoods(@Path("lang") String lang, @Query("v") Integer version, @Query("radio") String radioId);

    @GET("{lang}/appinfos")
    Call<AppInfos> getAppInfos(@Path("lang") String lang, @Query("v") Integer version, @Query("radio") String radioId);

    /**
     * lat and lon are primitive doubles, so they are always sent; for example, latitude 48.85 adds
     * lat=48.85.
     */
    @GET("{lang}/premium")
    Call<GeoWebRadios> getPremium(@Path("lang") String lang, @Query("v") Integer version, @Query("radio") String radioId,
                                  @Query("lat") double latitude, @Query("lon") double longitude);

    @GET("{lang}/frequencies")
    Call<Frequencies> getFrequencies(@Path("lang") String lang, @Query("v") Integer version, @Query("radio") String radioId);

    /**
     * Here radio comes before v in the parameters, unlike the calls above, so arguments must
     * follow this order.
     */
    @GET("{lang}/podcasts")
    Call<Podcasts> getPodcasts(@Path("lang") String lang, @Query("radio") String radioId, @Query("v") Integer version);

    @GET("{lang}/podcasts/geo")
    Call<Podcasts> getGeoPodcasts(@Path("lang") String lang, @Query("radio") String radioId, @Query("webradio") int webRadioId,
                                  @Query("v") Integer version);

    /** A podcast's episodes, at the path of the podcast's link. */
    @GET
    Call<EpisodesResponse> getEpisodes(@Url String path);

    @GET
    Call<VideoListResponse> getVideos(@Url String url);

    @GET("{lang}/metadatas")
    Call<Playlist> getCurrentMetadataForRadios(@Path("lang") String lang, @Query("v") Integer version, @Query("radios") String radioIds);

    @GET("{lang}/playlist")
    Call<Playlist> getPlaylist(@Path("lang") String lang, @Query("v") Integer version, @Query("radio") int radioId, @Query("slot") Integer slot);
}
