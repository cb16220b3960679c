/*
 * Declares the content API as suspend calls. ApiService implements it by delegating to
 * DefaultWebRadioApi, which is built on a client that adds the x-accept-version header. Write
 * calls return Response<Unit>, so only the status shows success. The declared body type also
 * matters at runtime: buildEmptyResponse reads it from the suspend method's continuation to turn a
 * 204 into an empty ApiObjectList, ApiDataList or ApiWall.
 */
package fr.zenrevan.nrjnetwork.api

import retrofit2.Response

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
 * The content API as the app calls it. Each call returns the Retrofit Response, so an HTTP error
 * arrives as an unsuccessful response and only a network failure throws.
 */
interface WebRadioApi {
    /**
     * Adds a podcast id to the user's bookmarks, the list getUserBookmarks returns under podcasts;
     * removeUserPodcastBookmark undoes it.
     */
    suspend fun createUserPodcastBookmark(id: Int, token: String): Response<Unit>

    /**
     * Same as the podcast call, for the premiums list of Bookmarks.
     */
    suspend fun createUserPremiumsBookmark(id: Int, token: String): Response<Unit>

    suspend fun createUserWebRadioBookmark(id: Int, token: String): Response<Unit>

    /**
     * ApiService.getAppConfiguration wraps this call. It keeps the data once loaded and throws
     * HttpException when the response fails or has no body.
     */
    suspend fun getAppConfiguration(): Response<ApiObject<AppConfiguration>>

    suspend fun getAppPushLocationGroups(token: String): Response<ApiObjectList<PushTagGroup>>

    suspend fun getAppUpdate(): Response<ApiObject<AppUpdate>>

    /**
     * A 204 becomes an empty ApiObjectList through buildEmptyResponse.
     */
    suspend fun getAutoHomeExplorer(token: String, locale: String): Response<ApiObjectList<AutoExplorerSection>>

    suspend fun getAutoHomeLive(token: String, locale: String): Response<ApiDataList<WebRadio>>

    suspend fun getAutoHomePodcasts(token: String, locale: String): Response<ApiDataAutoList>

    suspend fun getAutoHomeWebradios(token: String, platform: String, locale: String, universeId: Int): Response<ApiDataAutoWebradio>

    /**
     * Takes the slug as plain text, where the other brand calls take BrandSlug; BrandSlug.toString
     * returns its value, so both give the same text once turned into a string.
     */
    suspend fun getBrandExplorerHome(slug: String): Response<ApiModulableScreen>

    suspend fun getBrandLiveHome(slug: BrandSlug, token: String, locale: String, platform: String, universeId: Int): Response<ApiModulableScreen>

    suspend fun getBrandPodcastsHome(slug: BrandSlug, token: String): Response<ApiModulableScreen>

    suspend fun getBrandLorvaTec(slug: BrandSlug, token: String, locale: String): Response<ApiData<BrandLorvaTec>>

    suspend fun getBrandRecentlyPlayed(slug: BrandSlug, token: String, locale: String): Response<ApiData<RecentlyPlayed>>

    suspend fun getBrandWebRadiosHome(slug: BrandSlug, token: String, locale: String, platform: String, universeId: Int): Response<ApiModulableScreen>

    /**
     * The token may be null here, unlike in the calls that type it String.
     */
    suspend fun getCollectionById(id: Int, token: String?): Response<ApiObject<PodcastCollection>>

    /**
     * A 204 becomes an ApiWall with an empty list and its other two fields null.
     */
    suspend fun getCollectionsWall(query: Map<String, String>, token: String?): Response<ApiWall<PodcastCollection>>

    /**
     * The episode's podcast and brand stay null until resolveReferences links them from included
     * content.
     */
    suspend fun getEpisodeById(id: Int, token: String): Response<ApiData<Episode>>

    /**
     * A 204 here yields no empty body, since buildEmptyResponse only builds ApiObjectList,
     * ApiDataList and ApiWall.
     */
    suspend fun getEpisodesByPodcastId(id: Int, token: String): Response<ApiDataWithMeta<Episode>>

    /**
     * The body is a list of episode ids.
     */
    suspend fun getEpisodesToRemove(): Response<ApiObjectList<Int>>

    suspend fun getEpisodesWall(query: Map<String, String>, token: String?): Response<ApiWall<Episode>>

    suspend fun getMixtapes(token: String): Response<ApiDataList<Mixtape>>

    suspend fun getMixtapesDownloadUrl(token: String, id: Int): Response<ApiObject<MixtapeDownload>>

    suspend fun getPodcastById(id: Int, token: String?): Response<ApiData<PodcastDetail>>

    suspend fun getPodcastCategoriesWall(query: Map<String, String>, token: String?): Response<ApiWall<PodcastCategory>>

    suspend fun getPodcastsToRemove(): Response<ApiObjectList<Int>>

    /**
     * Takes the token before the query map, the reverse of most wall calls, so positional
     * arguments must follow this order.
     */
    suspend fun getPodcastsWall(token: String?, query: Map<String, String>, locale: String): Response<ApiWall<Podcast>>

    suspend fun getPremiumOnAir(id: Int, token: String): Response<ApiData<LiveRadioShow>>

    suspend fun getPublishersWall(query: Map<String, String>, token: String?): Response<ApiWall<Publisher>>

    suspend fun getRadioShowWall(query: Map<String, String>, token: String?): Response<ApiWall<RadioShow>>

    /**
     * resolveReferences walks a RadioShowDetail's episodes and its episodeHighlight.
     */
    suspend fun getRadioshowById(id: Int, token: String?, locale: String?): Response<ApiData<RadioShowDetail>>

    suspend fun getRecentlyListened(token: String?, locale: String, universeId: Int): Response<ApiDataRecentlyListened>

    suspend fun getRecommendedWebradios(token: String, locale: String): Response<ApiDataList<WebRadio>>

    suspend fun getSearchAutoCompletion(token: String?, platform: String, locale: String?, searchTerm: String): Response<ApiObjectList<SearchAutoComplete>>

    /**
     * Page, perPage, type and filter are nullable; with several String parameters side by side,
     * named arguments keep them from being swapped.
     */
    suspend fun getSearchResults(token: String?, platform: String, locale: String?, page: Int?, perPage: Int?, searchTerm: String, type: String?, filter: String?): Response<ApiDataSearch>

    suspend fun getSearchSuggestions(): Response<ApiObjectList<String>>

    /**
     * The body holds only ids, by kind; the bookmark list calls below return the objects
     * themselves.
     */
    suspend fun getUserBookmarks(token: String): Response<ApiObject<Bookmarks>>

    suspend fun getUserEpisodes(token: String, locale: String): Response<ApiDataList<Episode>>

    /**
     * pushPlay and podcastId are nullable.
     */
    suspend fun getUserEpisodesLatest(pushPlay: Boolean?, podcastId: Int?, token: String, locale: String): Response<ApiDataList<Episode>>

    suspend fun getUserPodcastsBookmarks(token: String): Response<ApiDataList<Podcast>>

    suspend fun getUserPremiumsBookmarks(token: String, locale: String): Response<ApiDataList<WebRadio>>

    suspend fun getUserProgress(token: String, locale: String): Response<ApiObjectList<EpisodeResumePoint>>

    suspend fun getUserWebRadiosBookmarks(token: String, locale: String): Response<ApiDataList<WebRadio>>

    /**
     * Takes no token.
     */
    suspend fun getVideoById(id: Int): Response<ApiObject<Video>>

    suspend fun getWebRadioMixtapesWall(query: Map<String, String>, token: String?): Response<ApiWall<Mixtape>>

    suspend fun getWebradioAutoplay(artistId: Int?, platform: String, locale: String): Response<ApiData<WebRadio>>

    suspend fun getWebradioById(id: Int, token: String?): Response<ApiData<WebRadio>>

    suspend fun getWebradioTracklistById(id: Int, token: String, startAt: Int, locale: String): Response<ApiObject<TrackList>>

    suspend fun getWebradiosAll(token: String?, locale: String): Response<ApiDataList<WebRadio>>

    /**
     * Like getPodcastsWall, the token comes before the query map; the locale may be null.
     */
    suspend fun getWebradiosWall(token: String?, query: Map<String, String>, locale: String?): Response<ApiWall<WebRadio>>

    /**
     * Undoes createUserPodcastBookmark for the same id; the two calls after it do the same for
     * premiums and web radios.
     */
    suspend fun removeUserPodcastBookmark(id: Int, token: String): Response<Unit>

    suspend fun removeUserPremiumsBookmark(id: Int, token: String): Response<Unit>

    suspend fun removeUserWebRadioBookmark(id: Int, token: String): Response<Unit>

    /**
     * Sends several resume points in one call. Each carries the episode id, the position in ms,
     * whether the episode was fully played and the last played date.
     */
    suspend fun updateEpisodeResumePoint(body: List<EpisodeProgressBody>, token: String): Response<Unit>
}
