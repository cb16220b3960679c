/*
 * Holds the route strings of the navigation graph and turns templated routes into concrete ones.
 * Templates carry placeholders in braces named by the Param constants, and each build function
 * swaps a placeholder for a value with String.replace, so the result matches the template the
 * graph registers. Wall routes take an encoded argument: static ones from WallStaticParams,
 * dynamic ones from WallRequestCodec. isTabBarRoute names the five routes the bottom bar treats as
 * tabs.
 */
package app.alarm

import fr.zenrevan.nrjnetwork.model.BrandSlug
import fr.zenrevan.nrjnetwork.model.QueryItem
import fr.zenrevan.nrjnetwork.model.WallRequest
import fr.zenrevan.nrjnetwork.model.WallType

object NavRoutes{

    const val Explorer = "explorer"
    const val WebRadio = "webradio"
    const val Direct = "direct"
    const val Library = "library"
    const val Podcasts = "podcasts"
    const val Settings = "settings"
    const val ViewHierarchy = "view_hierarchy"
    const val WebPageTitle = "webPageTitle"
    const val WebPageUrl = "webPageUrl"
    const val DrataDex = "listen_history"

    const val IdParam = "id"
    const val BrandSlugParam = "brand_slug"
    const val TypeParam = "type"
    const val ParcelableParam = "param"
    const val WallRequestParam = "wall_request"

    const val TitlesBroadCast = "titlesbroadcast/{$IdParam}"

    const val PodcastDetail = "podcastDetail/{$IdParam}"
    const val RadioShowDetail = "radioShowDetail/{$IdParam}"
    const val LorvaTec = "lorvaTec/{$BrandSlugParam}"

    const val Alarm = "alarm"

    // search
    const val Search     = "search"
    const val GlobalSearch = "globalsearch"
    const val LocalSearch  = "localsearch"
    const val DurationParam = "duration"
    const val UserConnectionLibrary ="userConnectionLibrary"

    // wall static
    const val WallStatic = "wall_static/{$TypeParam}/{$ParcelableParam}"
    const val RecentlyListened = "recently_listened/{$TypeParam}/{$ParcelableParam}"

    //wall dynamic
    const val WallDynamic = "wall_dynamic/{$WallRequestParam}"

    // offline
    const val ResumeReading = "resumeReading"
    const val LastEpisodes = "lastEpisodes"
    const val OfflineEpisodes = "offlineEpisodes"
    const val OfflineMixtapes = "offlineMixtapes"

    fun buildLorvaTecRoute(brandSlug: BrandSlug): String {
        // The slug value is inserted as is; for example, slug value "abc" gives "lorvaTec/abc".
        return LorvaTec.replace("{$BrandSlugParam}", brandSlug.value)
    }

    fun buildTitlesBroadcast(id: Int): String {
        return TitlesBroadCast.replace("{$IdParam}", id.toString())
    }

    fun buildRadioShowDetailRoute(id: Int): String {
        return RadioShowDetail.replace("{$IdParam}", id.toString())
    }

    fun buildPodcastDetailRoute(id: Int): String {
        // For example, id 42 gives "podcastDetail/42".
        return PodcastDetail.replace("{$IdParam}", id.toString())
    }

    fun buildWallStaticRoute(params: WallStaticParams): String {
        val argValue = params.getArgValue()
        // Both placeholders are filled: baseType goes into the type segment, and the value from
        // getArgValue goes into the param segment.
        return WallStatic.replace("{$TypeParam}", params.baseType)
            .replace("{$ParcelableParam}", argValue)
    }

    fun buildRecentlyListenedRoute(params: WallStaticParams): String {
        val argValue = params.getArgValue()
        return RecentlyListened.replace("{$TypeParam}", params.baseType)
            .replace("{$ParcelableParam}", argValue)
    }

    fun buildWallDynamicRoute(request: WallRequest): String{
        // WallRequestCodec percent-encodes the JSON, so it stays one path segment even when the
        // JSON holds slashes.
        return WallDynamic.replace("{$WallRequestParam}", WallRequestCodec.getArgValue(request))
    }

    fun buildDiscoverMixtapeWallRoute(): String{
        // Asks for the mixtape wall with the single query from_library=true; the podcast builder
        // below differs only in WallType.
        val wallRequest = WallRequest(mutableListOf(
            QueryItem("from_library", "true")),
            WallType.Mixtape)

        return buildWallDynamicRoute(wallRequest)
    }

    fun buildDiscoverPodcastWallRoute(): String{
        val wallRequest = WallRequest(mutableListOf(
            QueryItem("from_library", "true")),
            WallType.Podcast)

        return buildWallDynamicRoute(wallRequest)
    }

    fun isTabBarRoute(route: String?): Boolean{
        // Only exact matches count, so a null route or a templated route such as
        // podcastDetail/{id} returns false.
        return when (route) {
            Explorer, Direct, WebRadio, Library, Podcasts -> true
            else -> false
        }
    }


}
