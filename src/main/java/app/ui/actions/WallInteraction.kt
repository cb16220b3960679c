package app.ui.actions

import androidx.compose.ui.platform.SoftwareKeyboardController
import app.alarm.NavRoutes
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.Podcast as PodcastItem
import fr.zenrevan.nrjnetwork.model.Mixtape as MixtapeItem
import fr.zenrevan.nrjnetwork.model.PodcastCategory
import fr.zenrevan.nrjnetwork.model.PodcastCollection
import fr.zenrevan.nrjnetwork.model.Publisher
import fr.zenrevan.nrjnetwork.model.Replay

/**
 * What a wall cell asks its [InteractionHandler] to do; `handler(interaction)` runs it through [runOn].
 * ActionCaptureOpacity is sent by cells whose tap loads the target before showing it.
 */
sealed class WallInteraction {
    abstract val action: Any

    data class Action(override val action: Any) : WallInteraction()

    data class ActionCaptureOpacity(override val action: Any) : WallInteraction()

    fun runOn(handler: InteractionHandler) {
        when (val action = action) {
            is DefineAction -> action.runOn(handler, null)
            is DefaultDropdownAction.CallEndpoint -> {
                handler.sendEvent(action.mainState?.analyticId, action.analyticId)
                when (action.destination) {
                    Destination.PODCAST -> handler.navigate(NavRoutes.buildPodcastDetailRoute(action.id))
                }
            }
            is DefaultDropdownAction.Podcast -> {
                handler.sendEvent(action.mainState?.analyticId, action.cellPosition)
                handler.showBottomSheetActions(action.podcast)
            }
            is DefaultDropdownAction.Mixtape -> handler.showBottomSheetActions(action.mixtape)
            is DefaultDropdownAction.Play.Mixtape -> handler.play(action.item, action.list)
            is WallDropdownAction.MixtapeHorizontalCarouselItem -> {
                handler.sendEventActionPlay(action.item, action.analyticId, false)
                handler.play(action.item, action.list)
            }
        }
    }
}

/** Runs what a wall cell asks for on this handler. */
operator fun InteractionHandler.invoke(interaction: WallInteraction) = interaction.runOn(this)

/** Where a [DefaultDropdownAction.CallEndpoint] leads once its item is loaded by id. */
enum class Destination {
    PODCAST,
}

/** The actions a wall cell offers on its item. */
sealed class DefaultDropdownAction {
    /** Opens the [destination] of the item [id]; [mainState] is the brand sent with the tap. */
    data class CallEndpoint(
        val id: Int,
        val destination: Destination,
        val analyticId: String?,
        val mainState: Brand?,
    ) : DefaultDropdownAction()

    /** The actions menu of [podcast], one of [list]. */
    data class Podcast(
        val podcast: PodcastItem,
        val list: List<PodcastItem>,
        val cellPosition: String?,
        val mainState: Brand?,
    ) : DefaultDropdownAction()

    /** The actions menu of [mixtape], one of [list]. */
    data class Mixtape(
        val mixtape: MixtapeItem,
        val list: List<MixtapeItem>,
        val analyticId: String?,
    ) : DefaultDropdownAction()

    sealed class Play : DefaultDropdownAction() {
        /** Plays [item] with [list] as its queue. */
        data class Mixtape(
            val item: MixtapeItem,
            val list: List<MixtapeItem>,
            val isDownloaded: Boolean,
        ) : Play()
    }
}

/** Actions of cells shown in a wall's carousels. */
sealed class WallDropdownAction {
    /** Plays [item] with [list] as its queue; [analyticId] names the carousel in the play event. */
    data class MixtapeHorizontalCarouselItem(
        val item: MixtapeItem,
        val list: List<MixtapeItem>,
        val analyticId: String?,
        val cellPosition: String?,
    ) : WallDropdownAction()
}

/** Where an action was started from, for analytics. */
enum class ViewSource {
    WALL,
}

/** What a tap on a wall cell leads to. */
sealed class Action {
    data class NavigateToPodcastCategory(val podcastCategory: PodcastCategory) : Action()

    data class NavigateToPodcastCollection(val podcast: CollectionAudio) : Action()

    data class NavigateToPublisher(val publisher: Publisher) : Action()

    data class NavigateToReplayDetails(val id: Int) : Action()

    /** Plays [replay]; without [autoPlay] its details open instead. */
    data class PlayReplay(val replay: Replay, val autoPlay: Boolean) : Action()
}

/** A podcast collection opened as a wall of its podcasts. */
data class CollectionAudio(val collection: PodcastCollection) {
    companion object {
        fun fromPodcast(collection: PodcastCollection): CollectionAudio = CollectionAudio(collection)
    }
}

/**
 * [action] as started from [originalAction], the cell tapped. With [sendAnalytics], the tap is sent
 * with [analyticsPlayer]'s analytic id and the cell's.
 */
data class DefineAction(
    val action: Action,
    val sendAnalytics: Boolean,
    val originalAction: Any?,
    val analyticsPlayer: Brand?,
    val analyticsViewSource: ViewSource,
    val analyticsIndex: Int?,
) {
    fun runOn(handler: InteractionHandler, keyboardController: SoftwareKeyboardController?) {
        keyboardController?.hide()
        val cellAnalyticId = when (val cell = originalAction) {
            is WallCellPodcastCategory -> cell.analyticId
            is WallCellPodcastCollection -> cell.analyticId
            is WallCellPublisher -> cell.analyticId
            is WallCellReplay -> cell.analyticId
            else -> null
        }
        if (action is Action.NavigateToPodcastCategory) handler.trackCategoryTap(action.podcastCategory.name, true)
        if (sendAnalytics) handler.sendEvent(analyticsPlayer?.analyticId, cellAnalyticId)
        when (action) {
            is Action.NavigateToPodcastCategory -> action.podcastCategory.wallRequest?.let { handler.showDynamicWall(it) }
            is Action.NavigateToPodcastCollection -> action.podcast.collection.wallRequest?.let { handler.showDynamicWall(it) }
            is Action.NavigateToPublisher -> handler.showDetail(action.publisher)
            is Action.NavigateToReplayDetails -> (originalAction as? WallCellReplay)?.item?.let { handler.showDetail(it) }
            is Action.PlayReplay -> {
                val list = (originalAction as? WallCellReplay)?.list ?: listOf(action.replay)
                if (action.autoPlay) handler.play(action.replay, list) else handler.showDetail(action.replay)
            }
        }
    }
}
