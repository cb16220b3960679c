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
 * Composable raiz do ecrã de rádio premium na playlist.
 */
@Composable
fun PremiumPlaylistScreen(navigator : Navigator, paddingValues : PaddingValues = PaddingValues(0.dp))
{
    // Composition must supply a ViewModelStoreOwner; otherwise this throws.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // Owners with a default factory pass their creation extras to Koin; any other owner gets empty
    // extras.
    val defaultExtras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) { viewModelStoreOwner.defaultViewModelCreationExtras } else { CreationExtras.Empty }
    val viewModel : PlayerViewModel = koinViewModel<PlayerViewModel>(viewModelStoreOwner = viewModelStoreOwner, parameters = null, extras = defaultExtras)

    val playlistWebRadio = viewModel.webRadioPlaylist.observeAsState()
    // Read directly, not observed; a null metadata value throws on this cast.
    val metadata : MediaMetadataCompat = viewModel.currentMetadata.value as MediaMetadataCompat
    // Runs during composition, so the refresh repeats on every recomposition while the media id is
    // non-empty. A null or empty id skips it.
    if (metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.isNotEmpty() == true) { viewModel.updatePlaylistWebRadio() }
    Box(Modifier.fillMaxSize().background(AppColors.background))
    {
        Spacer(Modifier.height(DeviceUtils.getStatusBarHeight()))
        // The State holder is passed rather than its value, so the content reads the latest
        // playlist.
        // The list is called through its class (its compiled invoke takes the Dp values unboxed:
        // a call through the function type throws AbstractMethodError), as MixtapePlaylistScreen does.
        val list = PremiumPlaylistContentLambda(metadata, viewModel, playlistWebRadio)
        ToolBarScreen(paddingValues, "", AppColors.background, back = { navigator.back() }, NativeAdControllerComposable, { top, bottom, state -> list.invoke(this, top, bottom, state) })
    }
}
