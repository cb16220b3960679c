/*
 * Adapts the search results' parameter names to the main EpisodeHorizontalCard call, passing every
 * value through unchanged. Each action is typed () -> Any? and is wrapped in its own lambda, so
 * its result is dropped and the card gets plain callbacks.
 */
package app.podcast.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.buttons.PlayButtonState

/**
 * The episode card as the search results call it (EpisodeCardContent): the same card under the
 * search card's parameter names, its actions any callable.
 */
@Composable
fun EpisodeHorizontalCard(
    modifier: Modifier = Modifier,
    imageUrl: String = "",
    showname: String,
    title: String = "",
    status: String = "",
    duration: Long = 0,
    iconColor: Color,
    tagFullyPlayed: Boolean = false,
    playIconState: PlayButtonState = PlayButtonState.Play,
    isPlayingMedia: Boolean = false,
    isDownloadFlagEnabled: Boolean = false,
    downloadPercentage: Int = 0,
    currentTimeSec: Long = 0,
    popupMenuAction: () -> Any?,
    timeSpentAction: () -> Any?,
    onPlayPauseAction: () -> Any?,
    downloadAction: () -> Any?,
    episodeClickAction: () -> Any?,
) {
    // The mapping renames several values. status becomes the progress label, isPlayingMedia drives
    // isLoading, timeSpentAction is the mark-as-played action and popupMenuAction is the "more"
    // action. duration goes to totalDuration as is, so 1800 arrives as 1800.
    EpisodeHorizontalCard(
        modifier = modifier,
        imageUrl = imageUrl,
        showName = showname,
        title = title,
        progressLabel = status,
        accentColor = iconColor,
        isAlreadyListened = tagFullyPlayed,
        playButtonState = playIconState,
        isLoading = isPlayingMedia,
        canDownload = isDownloadFlagEnabled,
        downloadProgress = downloadPercentage,
        currentPosition = currentTimeSec,
        totalDuration = duration,
        onClick = { episodeClickAction() },
        onClickMarkAsPlayed = { timeSpentAction() },
        onClickPlayButton = { onPlayPauseAction() },
        onClickDownloadButton = { downloadAction() },
        onClickMore = { popupMenuAction() },
    )
}
