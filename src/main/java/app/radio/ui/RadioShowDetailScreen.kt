/*
 * Renders the radio show detail screen in three states: loaded content, an error with retry, and a
 * loading placeholder. Each state sits in the same toolbar scaffold with an empty title and both
 * flags off. The content screen reads the play-button badge position from remote config and keeps
 * a visible-episode count that starts at 4. It derives the displayed content from the show detail
 * and that count, then passes both to RadioShowScreenContent with every callback. Only the content
 * screen adds a more button to the toolbar and runs a callback on resume; the other two pass empty
 * actions.
 */
package app.radio.ui

import app.theme.AppColors
import app.buttons.BadgePosition
import app.remoteconfig.getPlayButtonPosition
import app.remoteconfig.RemoteConfigManager
import app.wall.render.InteractionHandler
import app.alarm.Navigator
import app.screens.ToolBarScaffold
import app.ui.ManageLifecycle
import app.error.WallErrorScreen
import placeholder.isTablet
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.MarketingBanner
import fr.zenrevan.nrjnetwork.model.WebRadio
import org.koin.compose.koinInject
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

@Composable
fun RadioShowDetailScreen(
    navigator: Navigator? = null,
    innerPadding: PaddingValues = PaddingValues(0.dp),
    showBack: Boolean,
    uiState: ContentState,
    interactionHandler: InteractionHandler,
    playingId: String?,
    isPlaying: Boolean,
    showAds: Boolean,
    onBack: () -> Unit,
    onMoreClick: () -> Unit,
    onWebRadioClick: (String, Boolean) -> Unit,
    onPodcastClick: (String) -> Unit,
    onEpisodeClick: (Episode) -> Unit,
    onEpisodeActionClick: (Episode) -> Unit,
    onMarketingClick: (MarketingBanner) -> Unit,
    // The route's order: its episode menu comes before the resume callback.
    onEpisodeMoreClick: (Episode) -> Unit,
    onRadioShowResumeLifecycle: () -> Unit,
    onWebRadioLongClick: (WebRadio) -> Unit = {},
) {

    val remoteConfig: RemoteConfigManager = koinInject()
    // Not remembered, so remote config is read and parsed by BadgePosition.fromString on every
    // recomposition of this screen.
    val playButtonConfig = BadgePosition.fromString(remoteConfig.getPlayButtonPosition())
    // Starts at 4 and survives recomposition. The same state object goes to radioShowContent and
    // to RadioShowScreenContent, so a change made below re-runs the derived content here.
    val visibleRemoteEpisodesCount = remember { mutableStateOf(4) }
    val context = LocalContext.current

    val radioShowDetail = uiState.radioShowDetail

    // Keyed on radioShowDetail, so a new detail builds a fresh derived state. Within one detail,
    // derivedStateOf recomputes only when a state read during radioShowContent changes.
    val radioShowContent = remember(radioShowDetail) {
        derivedStateOf { radioShowContent(radioShowDetail, visibleRemoteEpisodesCount) }
    }
    val isTablet = isTablet()

    // Hands the resume callback to ManageLifecycle as its onResume action.
    ManageLifecycle(onResume = { onRadioShowResumeLifecycle() })

    // Padding, title, background color, back visibility, two disabled flags, back action, toolbar actions
    ToolBarScaffold(
        innerPadding,
        "",
        AppColors.detailBackground,
        showBack,
        false,
        false,
        onBack,
        { MoreButton(onClick = onMoreClick) },
        content = {
            RadioShowScreenContent(
                radioShowDetail = radioShowDetail,
                playingId = playingId,
                isPlaying = isPlaying,
                showAds = showAds,
                playButtonConfig = playButtonConfig,
                onWebRadioClick = onWebRadioClick,
                onWebRadioLongClick = onWebRadioLongClick,
                onEpisodeClick = onEpisodeClick,
                onEpisodeActionClick = onEpisodeActionClick,
                onMarketingClick = onMarketingClick,
                interactionHandler = interactionHandler,
                isTablet = isTablet,
                context = context,
                navigator = navigator,
                onPodcastClick = onPodcastClick,
                radioShowContent = radioShowContent,
                visibleRemoteEpisodesCount = visibleRemoteEpisodesCount
            )
        }
    )
}

/**
 * Uses the same scaffold as the content screen but with no toolbar actions. WallErrorScreen
 * receives the error and the retry callback unchanged.
 */
@Composable
fun ErrorRadioShowDetailScreen(
    innerPadding: PaddingValues = PaddingValues(0.dp),
    showBack: Boolean,
    error: ErrorResponse,
    onBack: () -> Unit,
    onRetry: () -> Unit
) {
    ToolBarScaffold(
        innerPadding,
        "",
        AppColors.detailBackground,
        showBack,
        false,
        false,
        onBack,
        {},
        content = {
            WallErrorScreen(error = error, onRetry = onRetry)
        }
    )
}

/**
 * Shows a placeholder while the show loads, using the loading background instead of the detail
 * background.
 */
@Composable
fun LoadingRadioShowDetailScreen(
    innerPadding: PaddingValues,
    showBack: Boolean,
    onBack: () -> Unit
) {
    val remoteConfig: RemoteConfigManager = koinInject()
    // Reads the same remote-config badge position as the content screen, so the placeholder lays
    // out its play button from the same setting.
    val playButtonConfig = BadgePosition.fromString(remoteConfig.getPlayButtonPosition())

    ToolBarScaffold(
        innerPadding,
        "",
        AppColors.loadingBackground,
        showBack,
        false,
        false,
        onBack,
        {},
        content = {
            PodcastDetailContent(
                playButtonConfig = playButtonConfig
            )
        }
    )

}
