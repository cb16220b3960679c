/*
 * Declares the content API as Retrofit suspend functions. Each annotation gives the HTTP method
 * and path, and each parameter maps to a path segment, a query parameter, the Authorization header
 * or a JSON body. Every call returns a Retrofit Response, so an HTTP error status comes back as a
 * response the caller must check with isSuccessful, while a network failure is thrown from the
 * suspending call. The endpoints cover bookmarks, app and auto homes, brand homes, walls, details,
 * search and user data.
 */
package app.webradio

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

import fr.zenrevan.nrjnetwork.model.AppConfiguration
import fr.zenrevan.nrjnetwork.model.AppUpdate
import fr.zenrevan.nrjnetwork.model.AutoExplorerSection
import fr.zenrevan.nrjnetwork.model.Bookmarks
import fr.zenrevan.nrjnetwork.model.BrandLorvaTec
import fr.zenrevan.nrjnetwork.model.BrandSlug
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.EpisodeProgressBody
import fr.zenrevan.nrjnetwork.model.EpisodeResumePoint
import fr.zenrevan.nrjnetwork.model.LiveRadioShow
import fr.zenrevan.nrjnetwork.model.Mixtape
import fr.zenrevan.nrjnetwork.model.MixtapeDownload
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.PodcastCategory
import fr.zenrevan.nrjnetwork.model.PodcastCollection
import fr.zenrevan.nrjnetwork.model.PodcastDetail
import fr.zenrevan.nrjnetwork.model.Publisher
import fr.zenrevan.nrjnetwork.model.PushTagGroup
import fr.zenrevan.nrjnetwork.model.RadioShow
import fr.zenrevan.nrjnetwork.model.RadioShowDetail
import fr.zenrevan.nrjnetwork.model.RecentlyPlayed
import fr.zenrevan.nrjnetwork.model.SearchAutoComplete
import fr.zenrevan.nrjnetwork.model.TrackList
import fr.zenrevan.nrjnetwork.model.Video
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.response.ApiData
import fr.zenrevan.nrjnetwork.model.response.ApiDataAutoList
import fr.zenrevan.nrjnetwork.model.response.ApiDataAutoWebradio
import fr.zenrevan.nrjnetwork.model.response.ApiDataList
import fr.zenrevan.nrjnetwork.model.response.ApiDataRecentlyListened
import fr.zenrevan.nrjnetwork.model.response.ApiDataSearch
import fr.zenrevan.nrjnetwork.model.response.ApiDataWithMeta
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen
import fr.zenrevan.nrjnetwork.model.response.ApiObject
import fr.zenrevan.nrjnetwork.model.response.ApiObjectList
import fr.zenrevan.nrjnetwork.model.response.ApiWall
import fr.zenrevan.nrjnetwork.api.WebRadioApi

/**
 * The content API's endpoints, relative to the base URL WebRadioServiceFactory gives. The user's
 * token goes in the Authorization header; a null token or query value is left out of the request.
 */
interface WebRadioService {
    /**
     * Adds podcast id to the user's bookmarks; the Unit body means only the status tells success.
     * The premium and webradio variants below, and the DELETE calls at the end, follow the same
     * pattern on the same paths.
     */
    @POST("user/bookmarks/podcasts/{id}")
    suspend fun createUserPodcastBookmark(@Path("id") id: Int, @Header("Authorization") token: String): Response<Unit>

    @POST("user/bookmarks/premiums/{id}")
    suspend fun createUserPremiumsBookmark(@Path("id") id: Int, @Header("Authorization") token: String): Response<Unit>

    @POST("user/bookmarks/webradios/{id}")
    suspend fun createUserWebRadioBookmark(@Path("id") id: Int, @Header("Authorization") token: String): Response<Unit>

    /**
     * Sent without a token, as are getAppUpdate, the two removed lists, the search suggestions,
     * getBrandExplorerHome, getVideoById and getWebradioAutoplay.
     */
    @GET("app/configuration")
    suspend fun getAppConfiguration(): Response<ApiObject<AppConfiguration>>

    /**
     * A non-null token parameter means the caller must always supply one, unlike the nullable
     * tokens on the wall and detail calls.
     */
    @GET("app/push-location-groups")
    suspend fun getAppPushLocationGroups(@Header("Authorization") token: String): Response<ApiObjectList<PushTagGroup>>

    @GET("app/update")
    suspend fun getAppUpdate(): Response<ApiObject<AppUpdate>>

    /**
     * The auto endpoints all require token and locale, and the webradios one also sends platform
     * and universe_id. The four return different wrappers, so each has its own model type.
     */
    @GET("auto/explorer")
    suspend fun getAutoHomeExplorer(@Header("Authorization") token: String, @Query("locale") locale: String): Response<ApiObjectList<AutoExplorerSection>>

    @GET("auto/live")
    suspend fun getAutoHomeLive(@Header("Authorization") token: String, @Query("locale") locale: String): Response<ApiDataList<WebRadio>>

    @GET("auto/podcasts")
    suspend fun getAutoHomePodcasts(@Header("Authorization") token: String, @Query("locale") locale: String): Response<ApiDataAutoList>

    @GET("auto/webradios")
    suspend fun getAutoHomeWebradios(@Header("Authorization") token: String, @Query("platform") platform: String, @Query("locale") locale: String, @Query("universe_id") universeId: Int): Response<ApiDataAutoWebradio>

    /**
     * The brand homes return an ApiModulableScreen, the type RenderableScreen draws. Here slug is
     * a plain String, while the other brand calls take a BrandSlug, which Retrofit turns into path
     * text through its string converters, by default toString().
     */
    @GET("brands/{slug}/explorer")
    suspend fun getBrandExplorerHome(@Path("slug") slug: String): Response<ApiModulableScreen>

    /**
     * The live and webradios homes take the same five arguments: slug, token, locale, platform and
     * universe id.
     */
    @GET("brands/{slug}/live")
    suspend fun getBrandLiveHome(@Path("slug") slug: BrandSlug, @Header("Authorization") token: String, @Query("locale") locale: String, @Query("platform") platform: String, @Query("universe_id") universeId: Int): Response<ApiModulableScreen>

    @GET("brands/{slug}/podcasts")
    suspend fun getBrandPodcastsHome(@Path("slug") slug: BrandSlug, @Header("Authorization") token: String): Response<ApiModulableScreen>

    @GET("brands/{slug}/programs")
    suspend fun getBrandLorvaTec(@Path("slug") slug: BrandSlug, @Header("Authorization") token: String, @Query("locale") locale: String): Response<ApiData<BrandLorvaTec>>

    @GET("brands/{slug}/recently-played")
    suspend fun getBrandRecentlyPlayed(@Path("slug") slug: BrandSlug, @Header("Authorization") token: String, @Query("locale") locale: String): Response<ApiData<RecentlyPlayed>>

    @GET("brands/{slug}/webradios")
    suspend fun getBrandWebradiosHome(@Path("slug") slug: BrandSlug, @Header("Authorization") token: String, @Query("locale") locale: String, @Query("platform") platform: String, @Query("universe_id") universeId: Int): Response<ApiModulableScreen>

    /**
     * The token is nullable, so the collection can be fetched without a user.
     */
    @GET("collections/{id}")
    suspend fun getCollectionById(@Path("id") id: Int, @Header("Authorization") token: String?): Response<ApiObject<PodcastCollection>>

    /**
     * The wall endpoints take their filters as a map: every entry becomes one URL-encoded query
     * parameter, so the map alone decides which filters are sent.
     */
    @GET("walls/collections")
    suspend fun getCollectionsWall(@QueryMap query: Map<String, String>, @Header("Authorization") token: String?): Response<ApiWall<PodcastCollection>>

    /**
     * Fetching an episode by id requires a token; the podcast's episodes below come wrapped
     * together with meta.
     */
    @GET("episodes/{id}")
    suspend fun getEpisodeById(@Path("id") id: Int, @Header("Authorization") token: String): Response<ApiData<Episode>>

    @GET("podcasts/{id}/episodes")
    suspend fun getEpisodesByPodcastId(@Path("id") id: Int, @Header("Authorization") token: String): Response<ApiDataWithMeta<Episode>>

    /**
     * Returns a list of Int with no authorisation; getPodcastsToRemove is the podcast counterpart.
     */
    @GET("episodes/removed")
    suspend fun getEpisodesToRemove(): Response<ApiObjectList<Int>>

    @GET("walls/episodes")
    suspend fun getEpisodesWall(@QueryMap query: Map<String, String>, @Header("Authorization") token: String?): Response<ApiWall<Episode>>

    @GET("mixtapes")
    suspend fun getMixtapes(@Header("Authorization") token: String): Response<ApiDataList<Mixtape>>

    /**
     * The header comes before the path id here, the reverse of most calls. Retrofit binds by
     * annotation, so only Kotlin callers passing arguments by position need to mind the order.
     */
    @GET("mixtapes/{id}/download")
    suspend fun getMixtapesDownloadUrl(@Header("Authorization") token: String, @Path("id") id: Int): Response<ApiObject<MixtapeDownload>>

    @GET("podcasts/{id}")
    suspend fun getPodcastById(@Path("id") id: Int, @Header("Authorization") token: String?): Response<ApiData<PodcastDetail>>

    @GET("walls/podcast-categories")
    suspend fun getPodcastCategoriesWall(@QueryMap query: Map<String, String>, @Header("Authorization") token: String?): Response<ApiWall<PodcastCategory>>

    @GET("podcasts/removed")
    suspend fun getPodcastsToRemove(): Response<ApiObjectList<Int>>

    /**
     * Unlike the other walls, the token comes first and locale is sent as a separate parameter
     * next to the map's entries. In getWebradiosWall locale may be null and is then dropped.
     */
    @GET("walls/podcasts")
    suspend fun getPodcastsWall(@Header("Authorization") token: String?, @QueryMap query: Map<String, String>, @Query("locale") locale: String): Response<ApiWall<Podcast>>

    @GET("premiums/{id}/on-air")
    suspend fun getPremiumOnAir(@Path("id") id: Int, @Header("Authorization") token: String): Response<ApiData<LiveRadioShow>>

    @GET("walls/publishers")
    suspend fun getPublishersWall(@QueryMap query: Map<String, String>, @Header("Authorization") token: String?): Response<ApiWall<Publisher>>

    @GET("walls/radioshows")
    suspend fun getRadioShowWall(@QueryMap query: Map<String, String>, @Header("Authorization") token: String?): Response<ApiWall<RadioShow>>

    @GET("radioshows/{id}")
    suspend fun getRadioshowById(@Path("id") id: Int, @Header("Authorization") token: String?, @Query("locale") locale: String?): Response<ApiData<RadioShowDetail>>

    /**
     * Recently listened items, scoped by locale and universe_id; the token may be null.
     */
    @GET("user/recently-listened")
    suspend fun getRecentlyListened(@Header("Authorization") token: String?, @Query("locale") locale: String, @Query("universe_id") universeId: Int): Response<ApiDataRecentlyListened>

    @GET("webradios/recommended")
    suspend fun getRecommendedWebradios(@Header("Authorization") token: String, @Query("locale") locale: String): Response<ApiDataList<WebRadio>>

    /**
     * Only platform and q are always sent; locale, like the token, is dropped when null.
     */
    @GET("search/autocomplete")
    suspend fun getSearchAutoCompletion(@Header("Authorization") token: String?, @Query("platform") platform: String, @Query("locale") locale: String?, @Query("q") searchTerm: String): Response<ApiObjectList<SearchAutoComplete>>

    /**
     * A page of search results: q and platform are required, while locale, page, per_page, type
     * and filter are sent only when they are given.
     */
    @GET("search")
    suspend fun getSearchResults(@Header("Authorization") token: String?, @Query("platform") platform: String, @Query("locale") locale: String?, @Query("page") page: Int?, @Query("per_page") perPage: Int?, @Query("q") searchTerm: String, @Query("type") type: String?, @Query("filter") filter: String?): Response<ApiDataSearch>

    @GET("search/suggestions")
    suspend fun getSearchSuggestions(): Response<ApiObjectList<String>>

    @GET("user/bookmarks")
    suspend fun getUserBookmarks(@Header("Authorization") token: String): Response<ApiObject<Bookmarks>>

    @GET("user/episodes")
    suspend fun getUserEpisodes(@Header("Authorization") token: String, @Query("locale") locale: String): Response<ApiDataList<Episode>>

    /**
     * push_play and podcast_id are optional filters; a Boolean is sent as the text true or false.
     */
    @GET("user/episodes/latest")
    suspend fun getUserEpisodesLatest(@Query("push_play") pushPlay: Boolean?, @Query("podcast_id") podcastId: Int?, @Header("Authorization") token: String, @Query("locale") locale: String): Response<ApiDataList<Episode>>

    @GET("user/bookmarks/podcasts")
    suspend fun getUserPodcastsBookmarks(@Header("Authorization") token: String): Response<ApiDataList<Podcast>>

    @GET("user/bookmarks/premiums")
    suspend fun getUserPremiumsBookmarks(@Header("Authorization") token: String, @Query("locale") locale: String): Response<ApiDataList<WebRadio>>

    /**
     * Reads the resume points that updateEpisodeResumePoint posts on the same path.
     */
    @GET("user/progress")
    suspend fun getUserProgress(@Header("Authorization") token: String, @Query("locale") locale: String): Response<ApiObjectList<EpisodeResumePoint>>

    @GET("user/bookmarks/webradios")
    suspend fun getUserWebRadiosBookmarks(@Header("Authorization") token: String, @Query("locale") locale: String): Response<ApiDataList<WebRadio>>

    @GET("videos/{id}")
    suspend fun getVideoById(@Path("id") id: Int): Response<ApiObject<Video>>

    @GET("walls/mixtapes")
    suspend fun getWebRadioMixtapesWall(@QueryMap query: Map<String, String>, @Header("Authorization") token: String?): Response<ApiWall<Mixtape>>

    /**
     * artist_id is optional; platform and locale are required, and no token is sent.
     */
    @GET("webradios/autoplay")
    suspend fun getWebradioAutoplay(@Query("artist_id") artistId: Int?, @Query("platform") platform: String, @Query("locale") locale: String): Response<ApiData<WebRadio>>

    @GET("webradios/{id}")
    suspend fun getWebradioById(@Path("id") id: Int, @Header("Authorization") token: String?): Response<ApiData<WebRadio>>

    /**
     * Two overloads share this path. This one pages the track list from start_at with a locale,
     * while the next picks tracks by reference and count. Kotlin tells them apart by the order of
     * their Int and String parameters, so passing arguments by position needs care.
     */
    @GET("webradios/{id}/tracklist")
    suspend fun getWebradioTracklistById(@Path("id") id: Int, @Header("Authorization") token: String, @Query("start_at") startAt: Int, @Query("locale") locale: String): Response<ApiObject<TrackList>>

    /** The track list from the track [reference] names (the title the stream announced), [count] tracks. */
    @GET("webradios/{id}/tracklist")
    suspend fun getWebradioTracklistById(@Path("id") id: Int, @Header("Authorization") token: String, @Query("reference") reference: String, @Query("count") count: Int): Response<ApiObject<TrackList>>

    /**
     * Every webradio for the locale, with an optional token.
     */
    @GET("webradios")
    suspend fun getWebradiosAll(@Header("Authorization") token: String?, @Query("locale") locale: String): Response<ApiDataList<WebRadio>>

    @GET("walls/webradios")
    suspend fun getWebradiosWall(@Header("Authorization") token: String?, @QueryMap query: Map<String, String>, @Query("locale") locale: String?): Response<ApiWall<WebRadio>>

    @DELETE("user/bookmarks/podcasts/{id}")
    suspend fun removeUserPodcastBookmark(@Path("id") id: Int, @Header("Authorization") token: String): Response<Unit>

    @DELETE("user/bookmarks/premiums/{id}")
    suspend fun removeUserPremiumsBookmark(@Path("id") id: Int, @Header("Authorization") token: String): Response<Unit>

    @DELETE("user/bookmarks/webradios/{id}")
    suspend fun removeUserWebRadioBookmark(@Path("id") id: Int, @Header("Authorization") token: String): Response<Unit>

    /**
     * The whole list is serialised as the JSON body by Retrofit's converter, so several episodes'
     * progress goes in one request; an empty list still sends a request.
     */
    @POST("user/progress")
    suspend fun updateEpisodeResumePoint(@Body body: List<EpisodeProgressBody>, @Header("Authorization") token: String): Response<Unit>
}
