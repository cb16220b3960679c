/*
 * Shows the mixtapes stored for offline play as a searchable list, using Compose and Koin-injected
 * view models. OfflineMixtapesScreen collects the offline mixtape state from
 * OfflineMixtapeViewModel, starting from AppState. It hands that state and the navigator to
 * offlineMixtapesToolBarContent inside a WallToolBarScreen. The loaded screen picks one of four
 * layouts: empty library, search in progress, no match, or the card list. The search bar sends
 * each query back to the same view model. The loading screen draws a placeholder layout of search
 * field, summary line and cards.
 */
package app.library

import android.support.v4.media.MediaMetadataCompat
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.auth.AuthSession
import app.buttons.getMixtapePlayerButtonState
import app.cast2.PlayerViewModel
import app.core.getMixtapeInformationLabel
import app.download.DownloadController
import app.main.MainViewModel
import app.mixtape.ui.MixtapeHorizontalCard
import app.screens.NoRecentlyListenedIcon
import app.screens.NoContentScreen
import app.screens.WallToolBarScreen
import app.search.SimpleSearchTextField
import app.podcast.ui.EpisodeHorizontalCard
import app.theme.AppColors
import app.theme.AppTypography
import app.search.ui.AppState
import app.search.ui.offlineMixtapesToolBarContent
import fr.zenrevan.nrj.R
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import placeholder.placeholder

/**
 * Picks its layout in a fixed order. An empty library with no query shows only NoContentScreen.
 * Any other state keeps the search bar visible, so the user can still edit a query that matched
 * nothing. For example, a query "xyz" with zero results shows the bar plus NoResultSearch rather
 * than the empty-library screen.
 */
@Composable
fun OfflineMixtapesLoadedScreen(
    navigator: Navigator? = null,
    topSpacing: Dp,
    bottomSpacing: Dp,
    offlineMixtapes: OfflineMixtapesSearch
) {

    val playerViewModel = koinViewModel<PlayerViewModel>()
    val mainViewModel = koinViewModel<MainViewModel>()
    val downloads = koinViewModel<DownloadController>()
    mainViewModel.backgroundColor.observeAsState(AppColors.text)

    // The placeholder modifier is always on; it is only applied to the lone spacer shown while a
    // search is running.
    val placeholder = Modifier.placeholder(true)
    val keyboardController = LocalSoftwareKeyboardController.current
    val authSession = koinInject<AuthSession>()
    // Starts as false, so downloaded badges stay hidden until the session flow reports a logged-in
    // user.
    val isLoggedIn = authSession.loggedFlow.observeAsState(false)

    // isNullOrEmpty treats both null and "" as no query.
    if (offlineMixtapes.search.isNullOrEmpty() && offlineMixtapes.mixtapes.isEmpty()) {
        NoContentScreen(NoRecentlyListenedIcon.NoRadioDownload) {
            navigator?.back()
        }
    } else {

        Column(
            modifier = Modifier.fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .background(AppColors.surface),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {

            Spacer(modifier = Modifier.height(topSpacing))
            OfflineMixtapesSearchBar()

            // The searching flag is checked before the list, so old results are never shown while
            // a new search runs.
            if (offlineMixtapes.searching) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize().background(AppColors.surface),
                     verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    item {
                        Spacer(modifier = placeholder)
                    }
                }
            } else if (offlineMixtapes.mixtapes.isEmpty()) {
                NoResultSearch(offlineMixtapes.search)
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().fillMaxHeight().background(AppColors.surface),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    items(offlineMixtapes.mixtapes) { entity ->
                        val mixtape = entity.mixtape
                        // Compares the player's current media id string with this mixtape's id
                        // turned into a string. The player state is read directly during
                        // composition rather than collected as state.
                        val isCurrentMixtape = playerViewModel.mediaMetadata.value
                            .getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mixtape.id.toString()
                        // The button state combines two inputs: whether this card is the one
                        // loaded in the player, and whether the player is playing.
                        val playerButtonState = getMixtapePlayerButtonState(isCurrentMixtape, playerViewModel.isPlaying())
                        // Each item collects its own download flow and progress LiveData. The flow
                        // starts at false, and the progress is null until its first emission.
                        val isDownloaded = downloads.downloadManager.isMixtapeDownloaded(mixtape.id).collectAsState(false)
                        val downloadProgress = downloads.downloadManager.getMixtapeProgress(mixtape.id).observeAsState()
                        val informationLabel = getMixtapeInformationLabel(mixtape, LocalContext.current)
                        // A card shows as downloaded only when the item is downloaded and the user
                        // is logged in. Missing artwork or description becomes "", and null
                        // progress becomes 0. The play action passes the whole filtered list along
                        // with the tapped entity.
                        MixtapeHorizontalCard(
                            imageUrl = mixtape.artworkImage ?: "",
                            title = mixtape.name,
                            description = mixtape.description ?: "",
                            information = informationLabel,
                            isDownloaded = isDownloaded.value && isLoggedIn.value,
                            downloadProgress = downloadProgress.value ?: 0,
                            playerButtonState = playerButtonState,
                            onClick = LibraryActions(keyboardController, 2, mainViewModel, entity),
                            onPlayClick = {
                                playerViewModel.playDownloadedMixtape(entity, isCurrentMixtape, offlineMixtapes.mixtapes)
                            }
                        )
                    }
                    // The trailing spacer lets the last card scroll clear of whatever fills
                    // bottomSpacing.
                    item {
                        Spacer(modifier = Modifier.height(bottomSpacing))
                    }
                }

            }
        }
    }
}

/**
 * Mimics the loaded layout with placeholder-modified widgets. The search field gets a null
 * onValueChange, so it sends nothing to any view model.
 */
@Composable
fun OfflineMixtapesLoadingScreen(
    topSpacing: Dp,
    bottomSpacing: Dp
) {

    val placeholder = Modifier.placeholder(true)

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Spacer(modifier = Modifier.height(topSpacing))

        SimpleSearchTextField(
            modifier = Modifier.placeholder(true).fillMaxWidth()
                .padding(horizontal = 16.dp),
            stringResource(R.string.appnrj_search_actionSearch),
            onValueChange = null,
        )

        Spacer(Modifier.height(16.dp))

        Row(
            modifier = Modifier.height(40.dp).fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.appnrj_offlineMixtapes_summary),
                modifier = placeholder,
                color = AppColors.text, style = AppTypography.body
            )
        }

        Spacer(Modifier.height(12.dp))

        // Always draws four placeholder episode cards, whatever the number of mixtapes to come.
        repeat(4) {
            EpisodeHorizontalCard(
                modifier = placeholder,
                title = "",
                progressLabel = "placeholder"
            )
            Spacer(Modifier.height(8.dp))
        }

        Spacer(modifier = Modifier.height(bottomSpacing))
    }
}

/**
 * Entry point: wires the view model state, system back and toolbar navigation to the same
 * navigator.
 */
@Composable
fun OfflineMixtapesScreen(
    navigator: Navigator? = null,
    paddingValues: PaddingValues = PaddingValues(0.dp)
) {
    // koinViewModel resolves from the current ViewModelStoreOwner, so under the same owner this is
    // the instance OfflineMixtapesSearchBar updates.
    val viewModel = koinViewModel<app.library.OfflineMixtapeViewModel>()
    // AppState is the value used until the flow first emits.
    val mixtapesState = viewModel.offlineMixtapes.collectAsState(AppState)
    // BackHandler is enabled by default and consumes system back. With a null navigator, pressing
    // back does nothing.
    BackHandler {
        navigator?.back()
    }


    val titleText = stringResource(R.string.appnrj_offlineMixtapes_title)
    // The same title color fills both backgroundColor and extraColor of the toolbar.
    val titleColor = AppColors.title

    WallToolBarScreen(
        toolBarTitle = titleText,
        backgroundColor = titleColor,
        extraColor = titleColor,
        contentPadding = paddingValues,
        navigationClick = {
            navigator?.back()
        },
        actions = {},
        scrollableContent = offlineMixtapesToolBarContent(mixtapesState, navigator)
    )
}

/**
 * Each text change calls searchOfflineMixtape with the field's full current text, not just the
 * typed character.
 */
@Composable
fun OfflineMixtapesSearchBar(
) {
    val viewModel = koinViewModel<app.library.OfflineMixtapeViewModel>()
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 8.dp spacers above and below add to the 8.dp spacing of the parent Column in the
        // loaded screen.
        Spacer(Modifier.height(8.dp))
        SimpleSearchTextField(
            modifier = Modifier.fillMaxWidth(),
            stringResource(R.string.appnrj_search_actionSearch),
            onValueChange = {
                viewModel.searchOfflineMixtape(it)
            },
        )
        Spacer(Modifier.height(8.dp))
    }
}
