package app.player3

import android.support.v4.media.MediaMetadataCompat
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import app.screens.ToolBarScreen
import app.theme.AppColors
import org.koin.androidx.compose.koinViewModel
import placeholder.DeviceUtils

/**
 * Composable raiz do ecrã de podcast na playlist.
 */
@Composable
fun PodcastPlaylistScreen(navigator : Navigator, paddingValues : PaddingValues = PaddingValues(0.dp))
{
    // Composition must supply a ViewModelStoreOwner; otherwise this throws, so the screen cannot
    // be shown outside one.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // Owners with a default factory pass their creation extras to Koin; any other owner gets empty
    // extras.
    val defaultExtras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) { viewModelStoreOwner.defaultViewModelCreationExtras } else { CreationExtras.Empty }
    val viewModel : PlayerViewModel = koinViewModel<PlayerViewModel>(viewModelStoreOwner = viewModelStoreOwner, parameters = null, extras = defaultExtras)

    val playlistData = viewModel.podcastPlaylist.observeAsState()
    // Read once per composition rather than observed; a null value throws here.
    val metadata : MediaMetadataCompat = viewModel.currentMetadata.value as MediaMetadataCompat
    Box(Modifier.fillMaxSize().background(AppColors.background))
    {
        Spacer(Modifier.height(DeviceUtils.getStatusBarHeight()))
        // The playlist value stays null until the LiveData first emits, so the content receives a
        // nullable list.
        // The list is called through its class: its compiled invoke takes the Dp values unboxed
        // and implements no Function6.invoke, so a call through the function type threw
        // AbstractMethodError.
        val list = ToolBarLazyColumnLambda(metadata, viewModel, playlistData.value as List<*>?, 3)
        ToolBarScreen(paddingValues, "", AppColors.background, back = { navigator.back() }, NativeAdControllerComposable) { start, end, state -> list.invoke(this, start, end, state) }
    }
}
