/*
 * Two more overloads of EpisodeHorizontalCard map other parameter names onto the main card. Their
 * named arguments, such as showName, exist only on the main card, so each call resolves there.
 * Neither passes description or episodeNumber, so their cards have no description line and no
 * number before the title.
 */
package app.podcast.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.buttons.PlayButtonState
import app.theme.AppColors

/**
 * The episode card as the downloads list calls it (OfflineEpisodeScreens): the same card under
 * that list's parameter names; [entityState] is the download progress in percent.
 */
@Composable
fun EpisodeHorizontalCard(
    episodeTitle: String,
    modifier: Modifier = Modifier,
    imageUrl: String = "",
    podcastTitle: String = "",
    subtitle: String = "",
    accentColor: Color = AppColors.DefaultAccent,
    fullyPlayed: Boolean = false,
    playButtonState: PlayButtonState = PlayButtonState.Play,
    isPlaying: Boolean = false,
    isDownloadEnabled: Boolean = false,
    entityState: Int = 0,
    currentTime: Long = 0,
    totalDuration: Long = 0,
    onCardClick: (() -> Unit)? = null,
    onMarkAsPlayedClick: (() -> Unit)? = null,
    onPlayButtonClick: (() -> Unit)? = null,
    onDownloadClick: (() -> Unit)? = null,
    onMoreClick: (() -> Unit)? = null,
) {
    // isLoading is fixed to false, so this entry point never shows the loading spinner. isPlaying
    // is not passed on. A null callback leaves its target disabled, just as on the main card.
    EpisodeHorizontalCard(
        modifier = modifier,
        imageUrl = imageUrl,
        showName = podcastTitle,
        title = episodeTitle,
        progressLabel = subtitle,
        accentColor = accentColor,
        isAlreadyListened = fullyPlayed,
        playButtonState = playButtonState,
        isLoading = false,
        canDownload = isDownloadEnabled,
        downloadProgress = entityState,
        currentPosition = currentTime,
        totalDuration = totalDuration,
        onClick = onCardClick,
        onClickMarkAsPlayed = onMarkAsPlayedClick,
        onClickPlayButton = onPlayButtonClick,
        onClickDownloadButton = onDownloadClick,
        onClickMore = onMoreClick,
    )
}

/**
 * The episode card as the library's episode rows call it (EpisodeItemContent and its kin): the
 * label in [stateLabelColor], a long tap opens the episode's menu ([actionOnLongTapItem]) and
 * [actionOnAddToPlayer] marks it as played.
 */
@Composable
fun EpisodeHorizontalCard(
    image: String,
    title: String,
    subTitle: String,
    stateLabel: String,
    stateLabelColor: Color,
    fullyPlayed: Boolean,
    playerState: PlayButtonState,
    isBuffering: Boolean,
    isDownloadEnabled: Boolean,
    downloadProgress: Int,
    currentPositionS: Long,
    durationS: Long,
    actionOnDownload: () -> Any?,
    actionOnClickItem: () -> Any?,
    actionOnClickPlayButton: () -> Any?,
    actionOnLongTapItem: () -> Any?,
    actionOnAddToPlayer: () -> Any?,
    modifier: Modifier = Modifier,
) {
    // Each Any?-returning action is wrapped in a lambda, so it fits the main card's () -> Unit and
    // its result is dropped. Because every lambda is non-null, every click target is enabled.
    // subTitle goes to the top line. stateLabelColor becomes the accent for the label, the play
    // button, the bar, the check and a finished download.
    EpisodeHorizontalCard(
        modifier = modifier,
        imageUrl = image,
        showName = subTitle,
        title = title,
        progressLabel = stateLabel,
        accentColor = stateLabelColor,
        isAlreadyListened = fullyPlayed,
        playButtonState = playerState,
        isLoading = isBuffering,
        canDownload = isDownloadEnabled,
        downloadProgress = downloadProgress,
        currentPosition = currentPositionS,
        totalDuration = durationS,
        onClick = { actionOnClickItem() },
        onClickMarkAsPlayed = { actionOnAddToPlayer() },
        onClickPlayButton = { actionOnClickPlayButton() },
        onClickDownloadButton = { actionOnDownload() },
        onClickMore = { actionOnLongTapItem() },
    )
}
