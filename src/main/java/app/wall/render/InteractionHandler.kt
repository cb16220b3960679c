package app.wall.render

import androidx.compose.ui.platform.SoftwareKeyboardController
import app.cast2.PlayerViewModel
import app.ui.actions.DefaultLambda
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.WallRequest

/**
 * What a rendered wall, section or card does when the user touches it: navigation, playback,
 * bottom sheets and analytics. Each screen gives its own handler to the renderables it shows.
 */
interface InteractionHandler {
    /** Opens [link], a route of the app. */
    fun navigate(link: String)

    /** Plays [item] with [playlist] as its queue. */
    fun <T> play(item: T, playlist: List<T>)

    /** Click on a section: [brandId] is the brand's analytic id, [viewAllTrigger] the section's. */
    fun sendEvent(brandId: String?, viewAllTrigger: String?)

    fun <T> sendEventActionPlay(item: T, trackingName: String?, reference: Boolean)

    fun sendTapEvent(chapter1: String, chapter2: String, chapter3: String)

    fun sendWebviewEvent()

    fun <T> showBottomSheetActions(item: T)

    fun <T> showDetail(item: T)

    fun showDynamicWall(wallRequest: WallRequest)

    fun <T> showStaticWall(title: String, list: List<T>)

    fun trackCategoryTap(categoryName: String, isPodcastCategory: Boolean)

    /** Told of every touch on a card before the card acts; a handler that needs to know overrides it. */
    fun onUserInteraction() {}

    /** Opens [item], an episode of [list]. */
    fun <T> openEpisode(item: T, list: List<T>) = showDetail(item)

    /** Opens the actions of [item], an episode of [list]. */
    fun <T> openEpisodeMenu(item: T, list: List<T>) = showBottomSheetActions(item)

    /** Click on a link or category [cell]; [config] is the app configuration loaded so far. */
    fun onClick(cell: DefaultLambda, config: Any?) = showDetail(cell)

    fun onLongClick(cell: DefaultLambda, config: Any?) = showBottomSheetActions(cell)

    /** Click on [brand], one of the recently played brands [list]. */
    fun onRecentlyPlayedClick(brand: Brand, list: List<Brand>) = showDetail(brand)

    fun onWebRadioClick(cell: DefaultLambda, config: Any?, playerViewModel: PlayerViewModel, isCurrentRadio: Boolean) =
        showDetail(cell)

    fun onPlayButtonClick(keyboard: SoftwareKeyboardController?, config: Any?, cell: DefaultLambda) {
        keyboard?.hide()
        play(cell, listOf(cell))
    }
}
