/*
 * Draws a brand's programme grid: a header with a back target, a title or logo and a row of day
 * labels, then one card per slot of the selected day. Error and loading variants share the same
 * toolbar scaffold. LorvaTecScreen reads everything from ProgramGridState and sends playback,
 * navigation and day choice out through its callbacks, so the caller owns all of that. Live slots
 * become LiveProgramSlotCard and Replay slots become ReplaySlotCard, which lists the episodes with
 * a status label behind an expand toggle. Each replay card keeps its own expanded flag; everything
 * else comes from the parameters.
 */
package fr.zenrevan.nrj.ui.screen.lorvatec

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.components.ManagedAsyncImage
import app.buttons.PlayButtonState
import app.buttons.SecondaryButton
import episodecard.ProgramGridEpisodeHorizontalCard
import fr.zenrevan.nrjnetwork.model.Brand
import gridstate.ProgramGridState
import radioshow.RadioShowProgramListDirectCard
import app.theme.AppColors
import app.theme.AppTypography
import app.core.convertMsToS
import app.core.getCurrentTimeMs
import app.screens.ToolBarScaffold
import webradio.WebradioHorizontalCard

/**
 * Shows message centred under a toolbar with an empty title on a dark grey bar. A tap anywhere in
 * the body calls onRetry, and onBack is passed through to the scaffold as given, possibly null.
 */
@Composable
fun ErrorLorvaTecScreen(
    innerPadding: PaddingValues,
    isBackVisible: Boolean,
    isTitleVisible: Boolean,
    isActionVisible: Boolean,
    message: String,
    onRetry: () -> Unit,
    onBack: (() -> Unit)?,
) {
    ToolBarScaffold(innerPadding, "", Color.DarkGray, isBackVisible, isTitleVisible, isActionVisible, onBack) {
        // The whole error area is the retry target, not only the message text.
        Box(Modifier.fillMaxSize().clickable { onRetry() }, contentAlignment = Alignment.Center) {
            Text(message, color = AppColors.textPrimary)
        }
    }
}

/**
 * Loading placeholder: the same scaffold as the error screen, holding an 8 by 8 dp LoadingSkeleton
 * whose list state is remembered here.
 */
@Composable
fun LoadingLorvaTecScreen(
    innerPadding: PaddingValues,
    isBackVisible: Boolean,
    isTitleVisible: Boolean,
    isActionVisible: Boolean,
    onBack: (() -> Unit)?,
) {
    ToolBarScaffold(innerPadding, "", Color.DarkGray, isBackVisible, isTitleVisible, isActionVisible, onBack) {
        LoadingSkeleton(8.dp, 8.dp, rememberLazyListState())
    }
}

/**
 * The scaffold gets null for its back callback; back runs only from the header's button through
 * onBack. isActionVisible has three jobs: the scaffold's action flag, the header's compact mode
 * and each replay card's resume-time switch.
 */
@Composable
fun LorvaTecScreen(
    state: ProgramGridState,
    innerPadding: PaddingValues,
    isActionVisible: Boolean,
    isWebRadioPlaying: (Brand) -> Boolean,
    onBack: () -> Unit,
    onSelectDay: (Int) -> Unit,
    onPlayWebRadio: (Brand, Boolean) -> Unit,
    onWatchVideo: (VideoUi) -> Unit,
    onPlayEpisode: (EpisodeUi, List<EpisodeUi>) -> Unit,
    onOpenShow: (ProgramSlotUi) -> Unit,
    onOpenPodcast: (EpisodeUi) -> Unit,
    onMoreClick: (EpisodeUi) -> Unit,
) {
    ToolBarScaffold(
        innerPadding,
        "",
        Color.Transparent,
        state.isBackVisible,
        state.isTitleVisible,
        isActionVisible,
        null,
        showDivider = false,
    ) {
        Column(Modifier.fillMaxSize()) {
            BrandSlotsSection(
                state.title,
                state.brand,
                state.selectedDayIndex,
                state.days,
                Color.Transparent,
                isActionVisible,
                onBack,
                onSelectDay,
            )
            LazyColumn(Modifier.fillMaxWidth()) {
                // items is given no key, so Compose tracks the slot cards by their position in
                // state.slots.
                items(state.slots) { slot ->
                    when (slot) {
                        is ProgramSlotUi.Live -> {
                            // Read once per slot so the play callback sends the opposite of what
                            // the button shows, turning play into stop and back.
                            val isPlaying = isWebRadioPlaying(state.brand)
                            // The arguments are positional: the video lambda goes into the
                            // parameter named onStop, which the card wires to its video click, and
                            // the last lambda opens the show.
                            LiveProgramSlotCard(
                                slot,
                                state.brand,
                                isPlaying,
                                { onPlayWebRadio(state.brand, !isPlaying) },
                                { slot.video?.let(onWatchVideo) },
                                { onOpenShow(slot) },
                            )
                        }
                        is ProgramSlotUi.Replay -> ReplaySlotCard(
                            slot,
                            state.position,
                            isActionVisible,
                            onOpenPodcast,
                            onPlayEpisode,
                            onMoreClick,
                            { onOpenShow(slot) },
                        )
                        else -> Unit
                    }
                }
            }
        }
    }
}

/**
 * Heading if present, an 8 dp gap, then the live show card. The video click calls onStop only when
 * the slot has a video, so a slot without one does nothing on that click.
 */
@Composable
private fun LiveProgramSlotCard(
    live: ProgramSlotUi.Live,
    brand: Brand,
    isPlaying: Boolean,
    onPlay: () -> Unit,
    onStop: () -> Unit,
    onOpen: () -> Unit,
) {
    // While the web radio is playing the button offers Stop, otherwise Play.
    val playStateButton = if (isPlaying) PlayButtonState.Stop else PlayButtonState.Play
    Box(Modifier.padding(horizontal = 16.dp, vertical = 0.dp)) {
        Column {
            live.heading?.let {
                Text(it, color = AppColors.textPrimary, style = AppTypography.heading)
            }
            Spacer(Modifier.height(8.dp))
            // A missing description becomes an empty string, and a slot with no video passes a
            // null video URL.
            RadioShowProgramListDirectCard(
                Modifier,
                live.title,
                live.subtitle,
                live.imageUrl,
                live.description ?: "",
                live.video?.url,
                brand,
                playStateButton,
                onPlayClick = onPlay,
                onVideoClick = { if (live.video != null) onStop() },
                onClick = onOpen,
            )
        }
    }
}

/**
 * Header strip for the grid: a back target at the start that calls onOpen, a title or the brand
 * logo in the centre, and a horizontal row of day labels. Tapping a label calls onSlotClick with
 * that label's index.
 */
@Composable
private fun BrandSlotsSection(
    title: String,
    brand: Brand,
    count: Int,
    slots: List<*>,
    backgroundColor: Color,
    isCompact: Boolean,
    onOpen: () -> Unit,
    onSlotClick: (Int) -> Unit,
) {
    // The header and the day row both sit on backgroundColor; LorvaTecScreen passes Transparent.
    Column(Modifier.fillMaxWidth().background(backgroundColor)) {
        // The header is 44 dp tall in compact mode, where a text title is shown, and 72 dp
        // otherwise, where the taller brand logo is shown.
        Box(Modifier.fillMaxWidth().height(if (isCompact) 44.dp else 72.dp)) {
            // The touch target is 44 dp and the icon inside it is 24 dp, so taps near the icon
            // still count.
            Box(
                Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 8.dp)
                    .size(44.dp)
                    .clickable { onOpen() }
            ) {
                Icon(
                    painterResource(2131231172),
                    stringResource(2132017270),
                    Modifier.align(Alignment.Center).size(24.dp),
                    AppColors.textPrimary,
                )
            }
            // LorvaTecScreen passes isActionVisible as isCompact, so the action flag also picks
            // between the title text and the logo.
            if (isCompact) {
                Text(
                    title,
                    Modifier.align(Alignment.Center),
                    color = AppColors.textPrimary,
                    style = AppTypography.title,
                )
            } else {
                // The same drawable serves as placeholder and error image, so a failed logo load
                // looks like one that has not loaded yet.
                ManagedAsyncImage(
                    Modifier.align(Alignment.Center).height(48.dp),
                    brand.logoColored,
                    "logo :" + brand.name,
                    placeholder = painterResource(2131231434),
                    error = painterResource(2131231434),
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        LazyRow(Modifier.fillMaxWidth()) {
            // The item matching the selected day index (passed in as count) is drawn bold. Each
            // label is the element's toString(), so the list elements decide what text appears.
            itemsIndexed(slots) { index, slot ->
                Text(
                    slot.toString(),
                    Modifier.clickable { onSlotClick(index) }.padding(8.dp),
                    color = AppColors.textPrimary,
                    fontWeight = if (index == count) FontWeight.Bold else FontWeight.Normal,
                )
            }
        }
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * Visible within the module. The caller supplies listState; LoadingLorvaTecScreen passes one
 * remembered in its own composition.
 */
@Composable
internal fun LoadingSkeleton(width: Dp, height: Dp, listState: LazyListState) {
    // The skeleton is a single fixed-size spacer in a full-height list, so it reserves the layout
    // without any placeholder content.
    LazyColumn(
        modifier = Modifier.fillMaxWidth().fillMaxHeight().padding(horizontal = 8.dp, vertical = 0.dp),
        state = listState,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item {
            Spacer(Modifier.size(width, height))
        }
    }
}

/**
 * Heading, the show card, then an expandable episode list with a toggle when the replay has
 * episodes. Play on the show card starts the first episode with the whole list; play on a row
 * starts that episode with the same list. LorvaTecScreen passes state.position as position and
 * isActionVisible as isResumePosition. Its onMoreClick becomes onEpisodeClick, and a lambda that
 * opens the show becomes onMoreClick.
 */
@Composable
private fun ReplaySlotCard(
    replay: ProgramSlotUi.Replay,
    position: Long,
    isResumePosition: Boolean,
    onOpen: (EpisodeUi) -> Unit,
    onPlay: (EpisodeUi, List<EpisodeUi>) -> Unit,
    onEpisodeClick: (EpisodeUi) -> Unit,
    onMoreClick: () -> Unit,
) {
    // Expansion is remembered per card and lasts only while this card stays composed.
    var expanded by remember { mutableStateOf(false) }
    Box(Modifier.padding(horizontal = 16.dp, vertical = 0.dp)) {
        Column {
            replay.heading?.let {
                Text(it, color = AppColors.textPrimary, style = AppTypography.heading)
            }
            Spacer(Modifier.height(8.dp))
            // No play button at all when the replay cannot be played
            val playState = if (replay.isPlayable) {
                // A playing replay offers Pause, whereas the live card offers Stop.
                if (replay.isPlaying) PlayButtonState.Pause else PlayButtonState.Play
            } else {
                null
            }
            // With an empty episode list the play click does nothing, because firstOrNull returns
            // null.
            WebradioHorizontalCard(
                Modifier,
                replay.title,
                replay.imageUrl,
                true,
                replay.description ?: "",
                playState,
                onPlayClick = { replay.episodes.firstOrNull()?.let { onPlay(it, replay.episodes) } },
                onMoreClick = onMoreClick,
            )
            val episodes = replay.episodes
            // Without episodes there is nothing to expand, so neither the list nor the toggle
            // button is shown.
            if (episodes.isNotEmpty()) {
                if (expanded) {
                    // Episode rows are indented 24 dp from the show card above them.
                    Column(Modifier.padding(start = 24.dp, top = 4.dp)) {
                        for (episode in episodes) {
                            val positionMs = episode.positionMs
                            // Branch order sets precedence: a playing episode shows "En cours"
                            // even if also listened, and a resume time appears only when the
                            // episode is neither playing nor listened.
                            val status = when {
                                episode.isPlaying -> "En cours"
                                episode.isListened -> "Lu"
                                isResumePosition && (positionMs ?: 0L) > 0L -> {
                                    // The !! cannot throw: this branch runs only when positionMs
                                    // is non-null and above zero. Integer division drops partial
                                    // seconds, so 125900 ms gives 125 s and the label "Reprendre à
                                    // 2:05".
                                    val totalSeconds = (positionMs!! / 1000).toInt()
                                    String.format("Reprendre \u00e0 %d:%02d", totalSeconds / 60, totalSeconds % 60)
                                }
                                else -> ""
                            }
                            val isPlaying = episode.isPlaying
                            // For a playing episode, duration is 0 and the current time comes from
                            // getCurrentTimeMs with 0.0 and the saved position. Otherwise duration
                            // is durationMs turned into seconds by convertMsToS. isDownloaded is
                            // always false in this grid.
                            ProgramGridEpisodeHorizontalCard(
                                Modifier.padding(vertical = 4.dp),
                                episode.title,
                                status,
                                isListened = episode.isListened,
                                isDownloaded = false,
                                color = position,
                                playState = if (isPlaying) PlayButtonState.Pause else PlayButtonState.Play,
                                currentTime = convertMsToS(
                                    getCurrentTimeMs(isPlaying, isResumePosition, 0.0, positionMs?.toDouble())
                                ),
                                duration = if (isPlaying) 0L else convertMsToS(episode.durationMs.toDouble()),
                                onClick = { onOpen(episode) },
                                onPlayClick = { onPlay(episode, episodes) },
                                onMoreClick = { onEpisodeClick(episode) },
                            )
                        }
                    }
                    Spacer(Modifier.height(12.dp))
                } else {
                    Spacer(Modifier.height(16.dp))
                }
                // The gap above the button is 12 dp when the list is open and 16 dp when it is
                // closed.
                SecondaryButton(
                    Modifier.align(Alignment.CenterHorizontally),
                    if (expanded) stringResource(2132017812) else stringResource(2132018301),
                ) {
                    // The same button collapses and expands; its label follows the current state.
                    expanded = !expanded
                }
            }
        }
    }
}
