/*
 * Puts the navigation graph builder and two callbacks into one function object whose constructor
 * fields take a different type for each kind. Kind 0 registers every route on a NavGraphBuilder;
 * each route's content casts the fields to an owner, a navigator and padding, then hands off to a
 * numbered content body. Kind 1 sets a flag, moves a cursor forward over a list of back stack
 * entries and navigates to the given entry's destination. Any other kind treats its argument as an
 * episode index, sends an analytics event and plays that episode within a playlist built from the
 * whole section.
 */
package app.alarm

import android.os.Bundle
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.cast2.PlayerViewModel
import app.core.PlaylistOrigin
import app.deeplink.DeepLinkBuilder
import app.features.FeatureFlagManager
import app.resume.ResumePointRepository
import app.renderable.RenderableSectionPodcastHighlight
import app.wall.render.InteractionHandler
import com.bitmovin.player.core.playback.AppLambdas
import fr.zenrevan.nrjnetwork.model.Brand
import java.util.ArrayList
import kotlin.jvm.internal.Ref

// kind selects the body: 0 builds the nav graph, 1 records a navigated back stack entry,
// anything else plays an episode of a highlighted podcast section.
class NavGraphLambda(
    private val owner: Any?,
    private val navTo: Any?,
    private val innerPadding: Any?,
    private val baseRoute: Any?,
    private val helper: Any?,
    private val kind: Int
) : (Any?) -> Unit {
    /**
     * The fields are read per kind. For 0, owner, navTo, innerPadding, baseRoute and helper are
     * the owner, the Navigator, the padding, the deep-link prefix and the FeatureFlagManager. For
     * 1, they are a BooleanRef, the entry list, an IntRef cursor, the NavController and the
     * argument Bundle. Otherwise, they are an InteractionHandler, a MutableState of Brand, the
     * section, a ResumePointRepository and a PlayerViewModel. A field of another type fails its
     * cast when that kind runs.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                // Each composable call only records a route. Its content lambda runs later, when
                // that destination is shown, so the casts inside it happen then; the deep-link
                // prefix cast runs here, during registration.
                val NavHost = o as NavGraphBuilder
                // The last constructor number picks the screen body that AlarmNavGraphLambda
                // draws, and each route here passes a different number. The current composer and 0
                // are passed when the body is called.
                NavHost.composable("webradio", content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 12)(this, it, currentComposer, 0) })
                NavHost.composable("podcasts", content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 3)(this, it, currentComposer, 0) })
                NavHost.composable("direct", content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 6)(this, it, currentComposer, 0) })
                NavHost.composable("library", content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 9)(this, it, currentComposer, 0) })
                // explorer and listen_history go through AlarmNavGraphContentLambda, which takes
                // no padding, with 1 and 0 respectively.
                NavHost.composable("explorer", content = { AlarmNavGraphContentLambda((owner as ViewModelStoreOwner), (navTo as Navigator), 1)(this, it, currentComposer, 0) })
                // Only lorvaTec, titlesbroadcast, podcastDetail and radioShowDetail register
                // deep links, and all of them build their URI from baseRoute. Other routes are
                // reachable only by in-app navigation.
                NavHost.composable("lorvaTec/{brand_slug}", arguments = listOf(navArgument("brand_slug", AppLambdas(22) as NavArgumentBuilder.() -> Unit)), deepLinks = listOf(navDeepLink(DeepLinkBuilder((baseRoute as String), 6))), enterTransition = AppLambdas(23) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?, popExitTransition = AppLambdas(24) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?, content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 14)(this, it, currentComposer, 0) })
                // search is the only route built on NavComposableLambda and the only one given the
                // FeatureFlagManager. The arguments follow the primary constructor's order, so the
                // flag manager lands in its controller field and the padding in its viewModel
                // field.
                NavHost.composable("search", content = { NavComposableLambda((owner as ViewModelStoreOwner), (helper as FeatureFlagManager), (navTo as Navigator), (innerPadding as PaddingValues))(this, it) })
                NavHost.composable("globalsearch", content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 15)(this, it, currentComposer, 0) })
                NavHost.composable("localsearch", content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 16)(this, it, currentComposer, 0) })
                NavHost.composable("userConnectionLibrary", content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 17)(this, it, currentComposer, 0) })
                NavHost.composable("resumeReading", content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 18)(this, it, currentComposer, 0) })
                NavHost.composable("lastEpisodes", content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 19)(this, it, currentComposer, 0) })
                NavHost.composable("offlineEpisodes", content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 0)(this, it, currentComposer, 0) })
                NavHost.composable("offlineMixtapes", content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 1)(this, it, currentComposer, 0) })
                NavHost.composable("settings", content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 2)(this, it, currentComposer, 0) })
                // Routes with placeholders declare each argument through navArgument. The argument
                // settings, enter transition and pop-exit transition each come from an AppLambdas
                // object with its own number.
                NavHost.composable(
                    "titlesbroadcast/{id}",
                    arguments = listOf(navArgument("id", AppLambdas(4) as NavArgumentBuilder.() -> Unit)),
                    deepLinks = listOf(navDeepLink(DeepLinkBuilder((baseRoute as String), 3))),
                    enterTransition = AppLambdas(5) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?,
                    popExitTransition = AppLambdas(6) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?,
                    content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 4)(this, it, currentComposer, 0) }
                )
                // Only {param} gets a navArgument entry. {type} is still a path placeholder, so
                // navigation must fill it, and it takes the library's default string handling.
                NavHost.composable(
                    "wall_static/{type}/{param}",
                    arguments = listOf(navArgument("param", AppLambdas(7) as NavArgumentBuilder.() -> Unit)),
                    enterTransition = AppLambdas(8) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?,
                    popExitTransition = AppLambdas(9) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?,
                    content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 5)(this, it, currentComposer, 0) }
                )
                NavHost.composable(
                    "wall_dynamic/{wall_request}",
                    arguments = listOf(navArgument("wall_request", AppLambdas(10) as NavArgumentBuilder.() -> Unit)),
                    enterTransition = AppLambdas(11) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?,
                    popExitTransition = AppLambdas(12) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?,
                    content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 7)(this, it, currentComposer, 0) }
                )
                // Same shape as titlesbroadcast, with its own DeepLinkBuilder number of 4.
                NavHost.composable(
                    "podcastDetail/{id}",
                    arguments = listOf(navArgument("id", AppLambdas(13) as NavArgumentBuilder.() -> Unit)),
                    deepLinks = listOf(navDeepLink(DeepLinkBuilder((baseRoute as String), 4))),
                    enterTransition = AppLambdas(14) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?,
                    popExitTransition = AppLambdas(15) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?,
                    content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 8)(this, it, currentComposer, 0) }
                )
                // Same shape again, with DeepLinkBuilder number 5.
                NavHost.composable(
                    "radioShowDetail/{id}",
                    arguments = listOf(navArgument("id", AppLambdas(16) as NavArgumentBuilder.() -> Unit)),
                    deepLinks = listOf(navDeepLink(DeepLinkBuilder((baseRoute as String), 5))),
                    enterTransition = AppLambdas(17) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?,
                    popExitTransition = AppLambdas(18) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?,
                    content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 10)(this, it, currentComposer, 0) }
                )
                NavHost.composable("alarm", content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 11)(this, it, currentComposer, 0) })
                // Like wall_static, only {param} is declared here.
                NavHost.composable(
                    "recently_listened/{type}/{param}",
                    arguments = listOf(navArgument("param", AppLambdas(19) as NavArgumentBuilder.() -> Unit)),
                    enterTransition = AppLambdas(20) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?,
                    popExitTransition = AppLambdas(21) as AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?,
                    content = { AlarmNavGraphLambda((owner as ViewModelStoreOwner), (navTo as Navigator), (innerPadding as PaddingValues), 13)(this, it, currentComposer, 0) }
                )
                NavHost.composable("listen_history", content = { AlarmNavGraphContentLambda((owner as ViewModelStoreOwner), (navTo as Navigator), 0)(this, it, currentComposer, 0) })
                return
            }

            1 -> {
                // The argument must be a NavBackStackEntry, and the shared flag is set before
                // anything else runs.
                val entry = o as NavBackStackEntry
                (owner as Ref.BooleanRef).element = true
                val backStackList = navTo as ArrayList<NavBackStackEntry>
                // Entries are matched by equals. An entry missing from the list gives an empty
                // result and leaves the cursor unchanged.
                val indexOf = backStackList.indexOf(entry)
                // Entries restored up to and including this one since the last call.
                val restoredEntries = if (indexOf != -1) {
                    val ref = innerPadding as Ref.IntRef
                    val intValue = ref.element
                    val i = indexOf + 1
                    // Example: cursor 1 with the entry at index 3 gives subList(1, 4), the entries
                    // at 1, 2 and 3, and the cursor moves to 4. The cursor must not exceed index +
                    // 1, or subList throws.
                    val subList = backStackList.subList(intValue, i)
                    // Storing index + 1 means the next call's slice starts just after this entry.
                    // The navigation below then runs whether or not the entry was found.
                    ref.element = i
                    subList
                } else {
                    emptyList()
                }
                // The navigation library's own back-stack restore adds the entry through a private
                // call; the nearest public one navigates to the entry's destination with its arguments.
                (baseRoute as NavController).navigate(entry.destination.id, helper as Bundle)
                return
            }

            else -> {
                // The argument is the position of the tapped episode within the section's
                // episodes.
                val intValue2 = o as Int
                val brand = (navTo as MutableState<Brand?>).value
                // A null brand gives a null analyticId, which is passed to sendEvent unchanged.
                val analyticId = brand?.analyticId
                val renderableSectionPodcastHighlight = innerPadding as RenderableSectionPodcastHighlight
                val handler = owner as InteractionHandler
                // The event is sent before the episode lookup, so an index outside the list still
                // sends it and then throws at the lookup.
                handler.sendEvent(analyticId, renderableSectionPodcastHighlight.analyticId)
                val list = renderableSectionPodcastHighlight.episodes
                // The chosen episode is fetched first because the resume-point merge takes it
                // together with the whole list.
                val episode = list[intValue2]
                // Only the resume points of the merged result feed the playlist.
                val resumePoints = (baseRoute as ResumePointRepository).mergeListResumePoint(list, episode).resumePoints
                // The playlist covers the whole section, not just the chosen episode, and is
                // tagged with the editorial origin.
                val playlist = (helper as PlayerViewModel).buildPlaylist(list, resumePoints, PlaylistOrigin.Editorial)
                // list[intValue2] is the same episode fetched above; it is handed to play together
                // with the section playlist.
                handler.play(list[intValue2], playlist)
            }
        }
    }
}
