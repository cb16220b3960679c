/*
 * Turns one packed set of arguments into a deferred UI action, chosen by an integer code, for wall
 * cells, alarm screens, search fields, bottom sheets and podcast lists. Each secondary constructor
 * fixes which argument goes into which of the five generic slots for one family of actions.
 * `invoke` casts the slots back to the types that code expects and runs one branch, so a slot
 * filled with the wrong type fails only when the action runs. The companion object builds the four
 * actions of a highlighted web radio card, some through this class and some directly on
 * `InteractionHandler`.
 */
package app.ui.actions

import android.content.Context
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Density
import app.alarm2.AlarmViewModel
import app.cast2.PlayerViewModel
import app.core.ButtonState
import app.core.DebouncedClickHandler
import app.core.PlaylistOrigin
import app.wall.render.InteractionHandler
import app.renderable.Renderable
import app.renderable.RenderableSectionLiveRadioshow
import app.renderable.RenderableSectionWebRadioHighlight
import app.renderable.SectionActionCallback
import app.resume.ResumePointRepository
import fr.zenrevan.nrj.WebViewActivity
import fr.zenrevan.nrj.alarm.Alarm
import fr.zenrevan.nrj.ui.screen.alarm.ModifyAlarmActivity
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.Episode

/** Actions shared by wall cells and screens; [kind] selects which one runs on [invoke]. */
@OptIn(ExperimentalMaterialApi::class)
class WallCellAction(
    @JvmField val kind: Int,
    @JvmField val state: Any?,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?,
    @JvmField val extra: Any?,
    @JvmField val flag: Boolean,
) : () -> Any {

    /**
     * Alarm creation (code 3): brand goes to `state`, debouncer to `receiver`, view model to
     * `argument` and context to `extra`, the slots branch 3 reads.
     */
    constructor(debouncer: ButtonState, alarmViewModel: AlarmViewModel, brand: MutableState<Brand?>, context: Context, flag: Boolean) :
        this(3, brand, debouncer, alarmViewModel, context, flag)

    /**
     * The caller picks the code; `playerViewModel` always lands in `receiver` and `renderable` in
     * `extra`, which suits branches 1, 6 and 7.
     */
    constructor(interactionHandler: InteractionHandler, brand: MutableState<Brand?>, renderable: Renderable, playerViewModel: PlayerViewModel, flag: Boolean, kind: Int) :
        this(kind, brand, playerViewModel, interactionHandler, renderable, flag)

    /**
     * Episode playback (code 8): no branch matches 8, so it runs the `else` branch, which reads
     * `flag` as the playing state.
     */
    constructor(playerViewModel: PlayerViewModel, episode: Episode, isPlaying: Boolean, resumePointRepository: ResumePointRepository, list: List<Episode>) :
        this(8, episode, playerViewModel, resumePointRepository, list, isPlaying)

    /**
     * Fixed to code 6, so `section` must be a live radio show section.
     */
    constructor(playerViewModel: PlayerViewModel, flag: Boolean, interactionHandler: InteractionHandler, brand: MutableState<Brand?>, section: RenderableSectionLiveRadioshow) :
        this(6, brand, playerViewModel, interactionHandler, section, flag)

    constructor(state: MutableState<*>, receiver: Any?, flag: Boolean, argument: Any?, extra: Any?, kind: Int) :
        this(kind, state, receiver, argument, extra, flag)

    /**
     * Returns `Unit` for every code except 5, which builds and returns a `ModalBottomSheetState`
     * from the slots.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                if ((state as MutableState<*>).value as Boolean) {
                    // Reports "playing" only when the player is playing and `flag` marks this item
                    // as the current one.
                    val isPlaying = (receiver as PlayerViewModel).isPlaying() && flag
                    val cell = extra as WallCellMixtape
                    val interactionHandler = argument as InteractionHandler
                    val mixtape = cell.item
                    interactionHandler.sendEventActionPlay(mixtape, "wall", isPlaying)
                    interactionHandler.play(mixtape, cell.list)
                }
                Unit
            }
            1 -> {
                // A null brand gives a null analytic ID, which is still sent.
                val brand = (state as MutableState<*>).value as Brand?
                val analyticId = brand?.analyticId
                val cell = extra as WebRadioCell
                val interactionHandler = argument as InteractionHandler
                interactionHandler.sendEvent(analyticId, cell.analyticId)
                val isPlaying = (receiver as PlayerViewModel).isPlaying() && flag
                val webRadio = cell.item
                interactionHandler.sendEventActionPlay(webRadio, null, isPlaying)
                interactionHandler.play(webRadio, cell.list)
                Unit
            }
            // Clears the text first, then runs the optional callback; focus and the keyboard are
            // requested only when `flag` is set.
            2 -> {
                (state as MutableState<String>).value = ""
                (receiver as (() -> Any?)?)?.invoke()
                if (flag) {
                    (argument as FocusRequester).requestFocus()
                    (extra as SoftwareKeyboardController?)?.show()
                }
                Unit
            }
            3 -> {
                val alarmViewModel = argument as AlarmViewModel
                val debouncer = receiver as DebouncedClickHandler
                // Ignore clicks that come faster than the debounce interval
                if (System.currentTimeMillis() - debouncer.lastClickTime >= debouncer.interval) {
                    val brand = (state as MutableState<*>).value as Brand?
                    alarmViewModel.sendEventOnClickCreateAlarmStep1(brand?.analyticId)
                    ModifyAlarmActivity.launch(extra as Context, null, flag)
                    // The timestamp is stored only after the launch call has returned, so a
                    // dropped click never pushes the window forward.
                    debouncer.lastClickTime = System.currentTimeMillis()
                }
                Unit
            }
            4 -> {
                // Same debounce as code 3, but the debouncer sits in `state` and the view model in
                // `receiver`.
                val alarmViewModel = receiver as AlarmViewModel
                val debouncer = state as DebouncedClickHandler
                // Ignore clicks that come faster than the debounce interval
                if (System.currentTimeMillis() - debouncer.lastClickTime >= debouncer.interval) {
                    val alarm = argument as Alarm
                    alarmViewModel.selectRadio(alarm.radio)
                    // Opens the editor for this alarm's creation value; code 3 passes null here to
                    // create a new one.
                    ModifyAlarmActivity.launch(extra as Context, alarm.created, flag)
                    debouncer.lastClickTime = System.currentTimeMillis()
                }
                Unit
            }
            // The argument order follows `ModalBottomSheetState`'s constructor: initial value,
            // density, change confirmation, animation spec, and `flag` last.
            5 -> ModalBottomSheetState(
                state as ModalBottomSheetValue,
                receiver as Density,
                argument as (ModalBottomSheetValue) -> Boolean,
                extra as AnimationSpec<Float>,
                flag
            )
            6 -> {
                val isPlaying = (receiver as PlayerViewModel).isPlaying() && flag
                val brand = (state as MutableState<*>).value as Brand?
                val analyticId = brand?.analyticId
                val section = extra as RenderableSectionLiveRadioshow
                val interactionHandler = argument as InteractionHandler
                val frameAnalyticId = section.analyticId
                // Sends the brand and section analytic IDs before the play event, as codes 1 and 7
                // do.
                interactionHandler.sendEvent(analyticId, frameAnalyticId)
                val liveRadioShow = section.liveRadioShow
                interactionHandler.sendEventActionPlay(liveRadioShow, null, isPlaying)
                val liveVideo = liveRadioShow.liveVideo
                // The extra tap event goes out only when a live video exists and this show is not
                // already playing.
                if (liveVideo != null && !isPlaying) {
                    // A missing brand ID becomes empty, so a video ID of "x" yields the label
                    // "_x".
                    val brandAnalyticId = liveVideo.brandAnalyticId.orEmpty()
                    interactionHandler.sendTapEvent(
                        "bouton_ecouter",
                        brandAnalyticId + "_" + liveVideo.analyticId.orEmpty(),
                        frameAnalyticId.orEmpty()
                    )
                }
                // Queues only the show's web radio, as a one-item list.
                interactionHandler.play(liveRadioShow, listOf(liveRadioShow.webradio))
                Unit
            }
            7 -> {
                val brand = (state as MutableState<*>).value as Brand?
                val analyticId = brand?.analyticId
                val section = extra as RenderableSectionWebRadioHighlight
                val interactionHandler = argument as InteractionHandler
                interactionHandler.sendEvent(analyticId, section.analyticId)
                val isPlaying = (receiver as PlayerViewModel).isPlaying() && flag
                val webRadio = section.webradio
                interactionHandler.sendEventActionPlay(webRadio, null, isPlaying)
                // The playlist is just this web radio; the code 1 path passes the cell's own list
                // instead.
                interactionHandler.play(webRadio, listOf(webRadio))
                Unit
            }
            else -> {
                // Any code outside 0 to 7 reaches this branch, so every slot must hold the podcast
                // types.
                val playerViewModel = receiver as PlayerViewModel
                val episode = state as Episode
                playerViewModel.sendEventActionPlay(episode, "listePodcastEnfant", flag)
                val resumePointRepository = argument as ResumePointRepository
                val list = extra as List<Episode>
                // Merges stored resume points into the whole list with `episode` as the focus,
                // then builds the queue with those points.
                playerViewModel.podcastLauncher(
                    episode,
                    playerViewModel.buildPlaylist(
                        list,
                        resumePointRepository.mergeListResumePoint(list, episode).resumePoints,
                        PlaylistOrigin.PodcastDetail
                    ),
                    null
                )
                Unit
            }
        }
    }

    /** The four actions of a highlighted web radio's card, the current [brand] given with each. */
    companion object {
        /** The play button: plays the section's web radio (kind 7). */
        fun onPrimary(interactionHandler: InteractionHandler, brand: Brand?, section: RenderableSectionWebRadioHighlight, playerViewModel: PlayerViewModel, isCurrentRadio: Boolean) {
            // Wraps the plain brand in a new state holder because branch 7 reads `state.value`.
            WallCellAction(interactionHandler, mutableStateOf(brand), section, playerViewModel, isCurrentRadio, 7).invoke()
        }

        /** The card: hides the keyboard and opens the web radio. */
        fun onSecondary(keyboardController: SoftwareKeyboardController?, interactionHandler: InteractionHandler, brand: Brand?, section: RenderableSectionWebRadioHighlight) {
            // The keyboard is hidden before the card action runs.
            keyboardController?.hide()
            SectionActionCallback(interactionHandler, 1, mutableStateOf(brand), section).invoke()
        }

        /** The button: opens the section's button page in the web view. */
        fun onTertiary(interactionHandler: InteractionHandler, brand: Brand?, section: RenderableSectionWebRadioHighlight, context: Context) {
            // Without a button URL it returns at once and sends no analytics events.
            val url = section.buttonUrl ?: return
            interactionHandler.sendEvent(brand?.analyticId, section.analyticId)
            interactionHandler.sendWebviewEvent()
            // A missing button title is passed as an empty string.
            WebViewActivity.launch(context, section.buttonTitle.orEmpty(), url, section.webViewAuth)
        }

        /** A long press on the card: the web radio's actions. */
        fun onQuaternary(interactionHandler: InteractionHandler, brand: Brand?, section: RenderableSectionWebRadioHighlight) {
            // The tap event is sent before the actions sheet opens.
            interactionHandler.sendEvent(brand?.analyticId, section.analyticId)
            interactionHandler.showBottomSheetActions(section.webradio)
        }
    }
}
