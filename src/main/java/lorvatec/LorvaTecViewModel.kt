/*
 * Loads a brand's programme grid from the API, turns it into day and slot UI models and publishes
 * them through a state flow that starts at Loading. Building the content also caches the grid's
 * episodes by id, which the replay, slot-click and lookup methods read; the live action fetches
 * the live radios and caches them by id as well. A slot is Live while the current time falls
 * within it, otherwise a Replay listing its episodes and which one plays. Requests carry the
 * user's token as a bearer value, or an empty string when there is none, and the device's
 * language.
 */
package lorvatec

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.cast2.PlayerViewModel
import app.core.PlaylistOrigin
import app.datastore.AppPreferences
import app.main.MainViewModel
import app.resume.ResumePointRepository
import app.theme.BrandDefaults
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrj.ui.screen.lorvatec.EpisodeUi
import fr.zenrevan.nrj.ui.screen.lorvatec.ProgramDayUi
import fr.zenrevan.nrj.ui.screen.lorvatec.ProgramSlotUi
import fr.zenrevan.nrj.ui.screen.lorvatec.VideoUi
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.BrandLorvaTec
import fr.zenrevan.nrjnetwork.model.BrandSlug
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.LorvaTecSlot
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.getColor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The [brandSlug] brand's programme grid: loads it, keeps the selected day and plays what its
 * slots offer (the brand's live radio, a replay's episodes).
 */
class LorvaTecViewModel(
    private val brandSlug: BrandSlug,
    private val apiService: ApiService,
    private val appPreferences: AppPreferences,
    private val authSession: AuthSession,
    private val tracker: AtInternetTracker,
    private val mainViewModel: MainViewModel,
    private val playerViewModel: PlayerViewModel,
    private val resumePointRepository: ResumePointRepository,
) : ViewModel() {

    /**
     * Starts at Loading; load sets it back there before each request.
     */
    private val _state = MutableStateFlow<LorvaTecUiState>(LorvaTecUiState.Loading)
    val state: StateFlow<LorvaTecUiState> = _state.asStateFlow()

    /** The episodes of the loaded grid by id, for the replay actions. */
    private var episodes: Map<Int, Episode> = emptyMap()

    /** Shows the loading screen, then the grid or the error. */
    fun load() {
        // Set before launching, so a retry shows the loading screen at once.
        _state.value = LorvaTecUiState.Loading
        viewModelScope.launch {
            // The outcome, content or error, is assigned in one step when the request ends.
            _state.value = try {
                val response = apiService.getBrandLorvaTec(brandSlug, token(), Locale.getDefault().language)
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // The grid's references are filled from the included objects before toContent
                    // reads them.
                    body.resolve(body.included.orEmpty())
                    toContent(body.data)
                } else {
                    // An unsuccessful status or an empty body shows the HTTP status message.
                    LorvaTecUiState.ErrorDetails(response.message())
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown, so a cleared view model stops loading instead of
                // showing an error.
                throw e
            } catch (e: Exception) {
                // Any other failure shows its message; an exception without message shows the text
                // null.
                LorvaTecUiState.ErrorDetails(e.message.toString())
            }
        }
    }

    fun retry() = load()

    fun selectDay(index: Int) {
        // Ignored until content is loaded; the index isn't checked, and one outside the days
        // leaves the selected day null and the slots empty.
        val content = _state.value as? LorvaTecUiState.Content ?: return
        _state.value = content.copy(selectedDayIndex = index)
    }

    /**
     * The live slot's play button: [play] plays the brand's live radio (the brand's radio among
     * the live radios) and tags the play; false stops what plays.
     */
    fun onLiveAction(brand: Brand, play: Boolean, playerViewModel: PlayerViewModel, tracker: AtInternetTracker) {
        // Stopping needs no request.
        if (!play) {
            playerViewModel.stop()
            return
        }
        viewModelScope.launch {
            val radio = try {
                // Every fetch replaces the cached radios, even when none matches; the first radio
                // whose brand or brand reference has the brand's id is played.
                apiService.getAutoHomeLive(token(), Locale.getDefault().language).body()?.data
                    ?.also { radios -> webRadios = radios.associateBy { it.id } }?.firstOrNull { it.brand?.id == brand.id || it.brandRef?.id == brand.id }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed request, a missing body or no matching radio ends the launch without
                // playing or tagging.
                null
            } ?: return@launch
            tracker.sendEventActionPlayLive(radio.name)
            // The radio is played with itself as its whole list.
            playerViewModel.webRadioLauncher(radio, listOf(radio), null)
        }
    }

    /** Plays [episode] of a replay, the slot's [slotEpisodes] queued with their resume points. */
    fun onReplayAction(
        episode: EpisodeUi,
        slotEpisodes: List<EpisodeUi>,
        playerViewModel: PlayerViewModel,
        resumePointRepository: ResumePointRepository,
    ) {
        // Nothing plays when the episode has no id or isn't in the loaded grid; queue entries in
        // that case are dropped.
        val played = episode.id?.let { episodes[it] } ?: return
        val queue = slotEpisodes.mapNotNull { ui -> ui.id?.let { episodes[it] } }
        // Resume points are merged for the queue and the played episode, then built into the
        // playlist tagged with the grid's origin.
        val points = resumePointRepository.mergeListResumePoint(queue, played).resumePoints
        playerViewModel.podcastLauncher(played, playerViewModel.buildPlaylist(queue, points, PlaylistOrigin.LorvaTec), null)
    }

    /** An episode's more button: its action sheet. */
    fun onSlotClick(episode: EpisodeUi, mainViewModel: MainViewModel) {
        // Nothing happens when the episode has no id or isn't in the loaded grid.
        episode.id?.let { episodes[it] }?.let { mainViewModel.showEpisodeActionBottomSheet(it) }
    }

    /**
     * A token abc gives Bearer abc; no token gives an empty string.
     */
    private fun token(): String = DalnoNo.getUserToken()?.let { "Bearer $it" } ?: ""

    private fun toContent(grid: BrandLorvaTec): LorvaTecUiState.Content {
        val slots = grid.days.flatMap { it.slots }
        // Replaced on every load, so the actions always work on the last grid loaded.
        episodes = slots.flatMap { it.episodes.orEmpty() }.associateBy { it.id }
        // The brand is the first slot show's brand, else the app's current brand, else the default
        // one.
        val brand = slots.firstNotNullOfOrNull { it.radioshow.brand }
            ?: mainViewModel.currentBrand.value ?: BrandDefaults.defaultBrand
        val now = Date()
        // Days are matched as yyyy-MM-dd text in the device's time zone.
        val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val days = grid.days.map { day ->
            ProgramDayUi(dayFormat.format(day.date), day.label, day.slots.map { toSlot(it, brand, now) })
        }
        // Today's day is preselected; when the grid lacks today, indexOfFirst gives -1 and
        // coerceAtLeast picks the first day.
        val today = dayFormat.format(now)
        return LorvaTecUiState.Content(
            title = brand.name,
            brand = brand,
            selectedDayIndex = days.indexOfFirst { it.date == today }.coerceAtLeast(0),
            days = days,
            position = brand.primaryColor.getColor().value.toLong(),
            isBackVisible = true,
            isTitleVisible = true,
        )
    }

    private fun toSlot(slot: LorvaTecSlot, brand: Brand, now: Date): ProgramSlotUi {
        val hours = SimpleDateFormat("HH:mm", Locale.getDefault())
        val heading = "${hours.format(slot.startDate)} - ${hours.format(slot.endDate)}"
        val show = slot.radioshow
        // Live when start <= now < end: a 10:00-11:00 slot is live at 10:00 and a replay at 11:00.
        if (!now.before(slot.startDate) && now.before(slot.endDate)) {
            return ProgramSlotUi.Live(
                heading, show.name, brand.name, show.artworkImage, null,
                slot.video?.let {
                    // A live slot's video is mapped only when the slot has one; otherwise the Live
                    // slot carries null.
                    VideoUi(it.videoUrl, it.name, it.analyticId, show.name, brand.name, it.isSecured, it.authRequired, it.sourceId, it.pianoMediaProps)
                },
                show.id,
            )
        }
        // A slot without episodes gets an empty list and its availability flag is false.
        val slotEpisodes = slot.episodes.orEmpty()
        // The player is asked which of the slot's episodes plays; its id marks both the slot and
        // that episode.
        val playingId = playerViewModel.findPlayingEpisode(slotEpisodes)?.id
        return ProgramSlotUi.Replay(
            heading, show.name, show.artworkImage, null,
            slotEpisodes.isNotEmpty(),
            playingId != null,
            slotEpisodes.map { episode ->
                EpisodeUi(
                    episode.id, episode.name, episode.durationMs.toLong(), episode.resumePoint?.resumePositionMs,
                    episode.id == playingId, episode.resumePoint?.fullyPlayed == true, episode.podcastRef.id,
                )
            },
            show.id,
        )
    }

    /** The live radios last fetched for the live slots, by id. */
    private var webRadios: Map<Int, WebRadio> = emptyMap()

    /** An episode of the loaded grid; null when no slot of the grid has it. */
    fun getEpisodeById(id: Int): Episode? = episodes[id]

    /** A live radio fetched for the grid's live slots; null before the first fetch or when unknown. */
    fun getWebRadioById(id: Int): WebRadio? = webRadios[id]
}
