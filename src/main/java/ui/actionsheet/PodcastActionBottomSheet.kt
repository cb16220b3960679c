/*
 * Shows the generic sheet with two actions. Opening the podcast hides the sheet and minimizes the
 * player before navigating, so the page is not left behind the expanded player. Sharing uses the
 * brand observed at the moment of the tap.
 */
package ui.actionsheet

import actions.ActionItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.alarm.NavRoutes
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import app.compose.ActionGenericBottomSheet
import app.core.ShareHelper
import app.main.MainViewModel
import fr.zenrevan.nrjnetwork.R
import fr.zenrevan.nrjnetwork.model.Podcast
import org.koin.androidx.compose.koinViewModel

/**
 * The actions on a podcast: open its page (through the navigator when there is one, else through
 * the main screen's route request) and share it.
 */
@Composable
fun PodcastActionBottomSheet(podcast: Podcast, navigator: Navigator? = null) {
    // The main view model hides the sheet, holds the current brand and, when there is no
    // navigator, opens the podcast by its id as a string.
    val mainViewModel = koinViewModel<MainViewModel>()
    // The player view model is used only to minimize the player before the podcast page opens.
    val playerViewModel = koinViewModel<PlayerViewModel>()
    // The context is read during composition because the share call runs later in a click handler,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    // The state holds null until the LiveData has a value, and the share action reads it at tap
    // time.
    val brand = mainViewModel.currentBrand.observeAsState()

    // With no navigator, the safe call yields null and the elvis falls back to the main view
    // model's openPodcast.
    ActionGenericBottomSheet(
        podcast.name,
        podcast.artworkImage ?: "",
        podcast.brand?.name,
        actions = {
            ActionItem(
                label = stringResource(R.string.podcast_bottom_sheet_action_show),
                icon = R.drawable.ic_podcast_unselected,
                onClick = {
                    mainViewModel.hideBottomSheet()
                    playerViewModel.minimizePlayer()
                    navigator?.navigateTo(NavRoutes.buildPodcastDetailRoute(podcast.id))
                        ?: mainViewModel.openPodcast(podcast.id.toString())
                },
            )
            // Nothing is shared while no brand is known.
            ActionItem(
                label = stringResource(R.string.episode_bottom_sheet_action_share),
                onClick = {
                    brand.value?.let { ShareHelper.shareItem(context, it, podcast) }
                },
            )
        }
    )
}
