/*
 * Shows the mixtape playlist in a toolbar screen, using the PlayerViewModel that Koin supplies.
 * The observed playlist state and the current metadata go to ToolBarLazyColumnLambda with variant
 * 0, which fills the list with LazyColumnItemsBuilder's mixtape item set.
 */
package app.player3

import app.search.ui.NavigationBackLambda
import app.alarm.Navigator
import app.screens.ToolBarScreen
import app.cast2.PlayerViewModel
import android.support.v4.media.MediaMetadataCompat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import app.theme.AppColors
import placeholder.DeviceUtils

@Composable
fun MixtapePlaylistScreen(
    navigator: Navigator, paddingValues: PaddingValues = PaddingValues(0.dp),
) {
    val viewModel = koinViewModel<PlayerViewModel>()
    // The list receives the State object itself, not its value, then casts it to MutableState and
    // reads its value as the entry rows.
    val currentItem = viewModel.mixtapePlaylist.observeAsState()
    val mediaMetadataCompat = viewModel.currentMetadata.value
    // This check runs in the composable body, so the mixtape refresh is requested on every
    // composition where the current metadata has a non-empty media ID.
    if (!mediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID).isNullOrEmpty()) {
        viewModel.updatePlaylistMixtape()
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.screenBackground), contentAlignment = Alignment.TopStart
    ) {
        // Box stacks its children at the top start, so this spacer does not push the toolbar
        // screen down; the list pads its own top by the status bar and toolbar heights.
        Spacer(modifier = Modifier.height(DeviceUtils.getStatusBarHeight()))
        // remember(navigator) keeps one back-navigation lambda per navigator instead of building a
        // new one on each recomposition.
        // The list is called through its class (its compiled invoke takes the Dp values unboxed).
        val list = ToolBarLazyColumnLambda(
                mediaMetadataCompat, viewModel, currentItem, 0
            )
        ToolBarScreen(
            paddingValues = paddingValues, title = "", backgroundColor = AppColors.screenBackground, back = remember(navigator) { NavigationBackLambda(navigator, 22) }, actions = MixtapePlaylistItems.toolbarActions, scaffoldContent = { start, end, state -> list.invoke(this, start, end, state) }
        )
    }
}
