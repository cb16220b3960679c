/*
 * Implements WebRadioApi by passing every call unchanged to one Retrofit service, which is built
 * once per instance from the given OkHttpClient. Each suspend method hands its arguments to the
 * service method of matching purpose in the same order and returns the Retrofit Response as is.
 * Callers must therefore check the status code and body themselves. WebRadioServiceFactory's Gson
 * setup turns JSON into the model types and reads and writes any Date as a UTC timestamp of second
 * precision. The service is the only state kept, and the methods may be called in any order.
 */
package app.webradio

import okhttp3.OkHttpClient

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
 * The OkHttpClient's interceptors, timeouts and connection pool serve every request made here. The
 * constructor uses the client only to build the service and keeps no reference of its own.
 */
class DefaultWebRadioApi(client: OkHttpClient) : WebRadioApi {

    /**
     * Built once, when the instance is constructed. The base URL comes from the system property
     * "webradio.baseUrl" at that moment, or from the factory's default when the property is unset,
     * so setting the property afterwards does not redirect an existing instance.
     */
    private val service = WebRadioServiceFactory.build(client)

    /**
     * The create and remove bookmark calls return Response<Unit>. The caller learns the outcome
     * from the status code, for example through isSuccessful, rather than from a body.
     */
    override suspend fun createUserPodcastBookmark(id: Int, token: String): Response<Unit> {
        return service.createUserPodcastBookmark(id, token)
    }

    override suspend fun createUserPremiumsBookmark(id: Int, token: String): Response<Unit> {
        return service.createUserPremiumsBookmark(id, token)
    }

    override suspend fun createUserWebRadioBookmark(id: Int, token: String): Response<Unit> {
        return service.createUserWebRadioBookmark(id, token)
    }

    /**
     * Takes no token or locale, so the configuration is fetched the same way for every user.
     */
    override suspend fun getAppConfiguration(): Response<ApiObject<AppConfiguration>> {
        return service.getAppConfiguration()
    }

    override suspend fun getAppPushLocationGroups(token: String): Response<ApiObjectList<PushTagGroup>> {
        return service.getAppPushLocationGroups(token)
    }

    override suspend fun getAppUpdate(): Response<ApiObject<AppUpdate>> {
        return service.getAppUpdate()
    }

    override suspend fun getAutoHomeExplorer(token: String, locale: String): Response<ApiObjectList<AutoExplorerSection>> {
        return service.getAutoHomeExplorer(token, locale)
    }

    override suspend fun getAutoHomeLive(token: String, locale: String): Response<ApiDataList<WebRadio>> {
        return service.getAutoHomeLive(token, locale)
    }

    override suspend fun getAutoHomePodcasts(token: String, locale: String): Response<ApiDataAutoList> {
        return service.getAutoHomePodcasts(token, locale)
    }

    /**
     * Unlike getAutoHomeLive and getAutoHomePodcasts, this call also needs a platform and a
     * universeId. All four values are forwarded in the order they are received.
     */
    override suspend fun getAutoHomeWebradios(token: String, platform: String, locale: String, universeId: Int): Response<ApiDataAutoWebradio> {
        return service.getAutoHomeWebradios(token, platform, locale, universeId)
    }

    /**
     * Takes a plain String slug, while the other brand calls take a BrandSlug. Callers must supply
     * the right type for each.
     */
    override suspend fun getBrandExplorerHome(slug: String): Response<ApiModulableScreen> {
        return service.getBrandExplorerHome(slug)
    }

    override suspend fun getBrandLiveHome(slug: BrandSlug, token: String, locale: String, platform: String, universeId: Int): Response<ApiModulableScreen> {
        return service.getBrandLiveHome(slug, token, locale, platform, universeId)
    }

    override suspend fun getBrandPodcastsHome(slug: BrandSlug, token: String): Response<ApiModulableScreen> {
        return service.getBrandPodcastsHome(slug, token)
    }

    override suspend fun getBrandLorvaTec(slug: BrandSlug, token: String, locale: String): Response<ApiData<BrandLorvaTec>> {
        return service.getBrandLorvaTec(slug, token, locale)
    }

    override suspend fun getBrandRecentlyPlayed(slug: BrandSlug, token: String, locale: String): Response<ApiData<RecentlyPlayed>> {
        return service.getBrandRecentlyPlayed(slug, token, locale)
    }

    /**
     * The service method is spelled getBrandWebradiosHome, with a lower-case r. Renaming one of
     * the two names does not rename the other.
     */
    override suspend fun getBrandWebRadiosHome(slug: BrandSlug, token: String, locale: String, platform: String, universeId: Int): Response<ApiModulableScreen> {
        return service.getBrandWebradiosHome(slug, token, locale, platform, universeId)
    }

    /**
     * The token is nullable here and is forwarded as is, null included. A caller without a session
     * can still ask for a collection.
     */
    override suspend fun getCollectionById(id: Int, token: String?): Response<ApiObject<PodcastCollection>> {
        return service.getCollectionById(id, token)
    }

    /**
     * The query map is forwarded unchanged as the wall's filter and paging input. An empty map
     * sends no extra parameters through this layer.
     */
    override suspend fun getCollectionsWall(query: Map<String, String>, token: String?): Response<ApiWall<PodcastCollection>> {
        return service.getCollectionsWall(query, token)
    }

    override suspend fun getEpisodeById(id: Int, token: String): Response<ApiData<Episode>> {
        return service.getEpisodeById(id, token)
    }

    override suspend fun getEpisodesByPodcastId(id: Int, token: String): Response<ApiDataWithMeta<Episode>> {
        return service.getEpisodesByPodcastId(id, token)
    }

    /**
     * The body is a list of Int ids rather than full episodes. getPodcastsToRemove follows the
     * same shape for podcasts.
     */
    override suspend fun getEpisodesToRemove(): Response<ApiObjectList<Int>> {
        return service.getEpisodesToRemove()
    }

    override suspend fun getEpisodesWall(query: Map<String, String>, token: String?): Response<ApiWall<Episode>> {
        return service.getEpisodesWall(query, token)
    }

    override suspend fun getMixtapes(token: String): Response<ApiDataList<Mixtape>> {
        return service.getMixtapes(token)
    }

    /**
     * The token comes before the id here, the reverse of most calls that take an id. A caller
     * swapping positional arguments would still compile only if the types differ, and they do, so
     * the order is enforced by type.
     */
    override suspend fun getMixtapesDownloadUrl(token: String, id: Int): Response<ApiObject<MixtapeDownload>> {
        return service.getMixtapesDownloadUrl(token, id)
    }

    override suspend fun getPodcastById(id: Int, token: String?): Response<ApiData<PodcastDetail>> {
        return service.getPodcastById(id, token)
    }

    override suspend fun getPodcastCategoriesWall(query: Map<String, String>, token: String?): Response<ApiWall<PodcastCategory>> {
        return service.getPodcastCategoriesWall(query, token)
    }

    override suspend fun getPodcastsToRemove(): Response<ApiObjectList<Int>> {
        return service.getPodcastsToRemove()
    }

    /**
     * The token comes first and the locale is required. In getWebradiosWall the token also comes
     * first but the locale is nullable, and the other walls put the query first.
     */
    override suspend fun getPodcastsWall(token: String?, query: Map<String, String>, locale: String): Response<ApiWall<Podcast>> {
        return service.getPodcastsWall(token, query, locale)
    }

    override suspend fun getPremiumOnAir(id: Int, token: String): Response<ApiData<LiveRadioShow>> {
        return service.getPremiumOnAir(id, token)
    }

    override suspend fun getPublishersWall(query: Map<String, String>, token: String?): Response<ApiWall<Publisher>> {
        return service.getPublishersWall(query, token)
    }

    override suspend fun getRadioShowWall(query: Map<String, String>, token: String?): Response<ApiWall<RadioShow>> {
        return service.getRadioShowWall(query, token)
    }

    /**
     * Both token and locale may be null. They are forwarded without defaults, so any fallback
     * happens beyond this class.
     */
    override suspend fun getRadioshowById(id: Int, token: String?, locale: String?): Response<ApiData<RadioShowDetail>> {
        return service.getRadioshowById(id, token, locale)
    }

    /**
     * Needs a locale and a universeId even though the token may be null.
     */
    override suspend fun getRecentlyListened(token: String?, locale: String, universeId: Int): Response<ApiDataRecentlyListened> {
        return service.getRecentlyListened(token, locale, universeId)
    }

    override suspend fun getRecommendedWebradios(token: String, locale: String): Response<ApiDataList<WebRadio>> {
        return service.getRecommendedWebradios(token, locale)
    }

    /**
     * Autocompletion requires only platform and searchTerm. A null token or locale is passed
     * through untouched.
     */
    override suspend fun getSearchAutoCompletion(token: String?, platform: String, locale: String?, searchTerm: String): Response<ApiObjectList<SearchAutoComplete>> {
        return service.getSearchAutoCompletion(token, platform, locale, searchTerm)
    }

    /**
     * Only platform and searchTerm are required. When page and perPage are null, this layer leaves
     * the paging choice to the service.
     */
    override suspend fun getSearchResults(token: String?, platform: String, locale: String?, page: Int?, perPage: Int?, searchTerm: String, type: String?, filter: String?): Response<ApiDataSearch> {
        return service.getSearchResults(token, platform, locale, page, perPage, searchTerm, type, filter)
    }

    override suspend fun getSearchSuggestions(): Response<ApiObjectList<String>> {
        return service.getSearchSuggestions()
    }

    override suspend fun getUserBookmarks(token: String): Response<ApiObject<Bookmarks>> {
        return service.getUserBookmarks(token)
    }

    override suspend fun getUserEpisodes(token: String, locale: String): Response<ApiDataList<Episode>> {
        return service.getUserEpisodes(token, locale)
    }

    /**
     * pushPlay and podcastId are both optional filters. Passing null for either one forwards null
     * rather than a default value.
     */
    override suspend fun getUserEpisodesLatest(pushPlay: Boolean?, podcastId: Int?, token: String, locale: String): Response<ApiDataList<Episode>> {
        return service.getUserEpisodesLatest(pushPlay, podcastId, token, locale)
    }

    override suspend fun getUserPodcastsBookmarks(token: String): Response<ApiDataList<Podcast>> {
        return service.getUserPodcastsBookmarks(token)
    }

    override suspend fun getUserPremiumsBookmarks(token: String, locale: String): Response<ApiDataList<WebRadio>> {
        return service.getUserPremiumsBookmarks(token, locale)
    }

    override suspend fun getUserProgress(token: String, locale: String): Response<ApiObjectList<EpisodeResumePoint>> {
        return service.getUserProgress(token, locale)
    }

    override suspend fun getUserWebRadiosBookmarks(token: String, locale: String): Response<ApiDataList<WebRadio>> {
        return service.getUserWebRadiosBookmarks(token, locale)
    }

    override suspend fun getVideoById(id: Int): Response<ApiObject<Video>> {
        return service.getVideoById(id)
    }

    override suspend fun getWebRadioMixtapesWall(query: Map<String, String>, token: String?): Response<ApiWall<Mixtape>> {
        return service.getWebRadioMixtapesWall(query, token)
    }

    /**
     * Requires no token. artistId may be null, which leaves the choice of web radio to the
     * service.
     */
    override suspend fun getWebradioAutoplay(artistId: Int?, platform: String, locale: String): Response<ApiData<WebRadio>> {
        return service.getWebradioAutoplay(artistId, platform, locale)
    }

    override suspend fun getWebradioById(id: Int, token: String?): Response<ApiData<WebRadio>> {
        return service.getWebradioById(id, token)
    }

    /**
     * startAt is forwarded as an Int with no check here. Negative or out-of-range values reach the
     * service unchanged.
     */
    override suspend fun getWebradioTracklistById(id: Int, token: String, startAt: Int, locale: String): Response<ApiObject<TrackList>> {
        return service.getWebradioTracklistById(id, token, startAt, locale)
    }

    override suspend fun getWebradiosAll(token: String?, locale: String): Response<ApiDataList<WebRadio>> {
        return service.getWebradiosAll(token, locale)
    }

    override suspend fun getWebradiosWall(token: String?, query: Map<String, String>, locale: String?): Response<ApiWall<WebRadio>> {
        return service.getWebradiosWall(token, query, locale)
    }

    override suspend fun removeUserPodcastBookmark(id: Int, token: String): Response<Unit> {
        return service.removeUserPodcastBookmark(id, token)
    }

    override suspend fun removeUserPremiumsBookmark(id: Int, token: String): Response<Unit> {
        return service.removeUserPremiumsBookmark(id, token)
    }

    override suspend fun removeUserWebRadioBookmark(id: Int, token: String): Response<Unit> {
        return service.removeUserWebRadioBookmark(id, token)
    }

    /**
     * Sends a whole list of progress entries in one request. An empty list is still sent, and the
     * list is handed over without being copied.
     */
    override suspend fun updateEpisodeResumePoint(body: List<EpisodeProgressBody>, token: String): Response<Unit> {
        return service.updateEpisodeResumePoint(body, token)
    }
}
