/*
 * Renders a live radio show as a direct card, pulling the player and main view models and a video
 * launcher from Koin during composition. The player's current media id, cut at the first comma, is
 * matched against the show's webradio id to decide whether this show is current. That flag drives
 * the play/stop button, the loaded indicator and the play callback. The main view model's current
 * brand is observed and handed to the play, card and long-click callbacks, which are remembered
 * and rebuilt only when their keys change.
 */
package app.renderable

import android.support.v4.media.MediaMetadataCompat
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.LiveRadioShow
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import placeholder.placeholder
import app.theme.BrandDefaults
import app.buttons.PlayButtonState
import app.cast2.PlayerViewModel
import app.dispatch2.ClickActionLambda
import app.invalidation.BoundAction
import app.main.MainViewModel
import app.ui.actions.WallCellAction
import app.video.VideoLauncher
import app.wall.render.InteractionHandler
import ui.compose.RadioShowDirectCard

/**
 * As a data class, two instances with an equal show and analytics id compare equal, so a fresh but
 * equal instance used as a remember key keeps the existing callbacks.
 */
data class RenderableSectionLiveRadioshow(
    val liveRadioShow: LiveRadioShow,
    val analyticId: String?
): Renderable(0) {
    @Composable
    override fun Composable(interactionHandler: InteractionHandler, showPlaceholder: Boolean) {
        val context = LocalContext.current
        val playerViewModel = koinViewModel<PlayerViewModel>()
        val mainViewModel = koinViewModel<MainViewModel>()
        val videoLauncher = koinInject<VideoLauncher>()
        val mainState = mainViewModel.currentBrand.observeAsState()

        // The media id may carry extra parts after a comma
        val mediaId = playerViewModel.metadata.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.substringBefore(",")
        // For example, a media id of "42,live" becomes "42" and matches a webradio whose id is 42;
        // a null id never matches.
        val isCurrent = mediaId == liveRadioShow.webradio.id.toString()

        // Another stream playing still shows Play here, because Stop also needs this show to be
        // current.
        val buttonState = if( playerViewModel.isPlaying() && isCurrent ) PlayButtonState.Stop else PlayButtonState.Play
        // Before playerLoadingState emits, observeAsState yields null, and "== true" treats that as not
        // loaded.
        val isLoaded = playerViewModel.playerLoadingState.observeAsState().value==true && isCurrent

        liveRadioShow.let {
            // A show without a brand falls back to the default brand, and a show without live
            // video passes a null button title; the placeholder modifier is applied after the
            // padding.
            RadioShowDirectCard(
                onPlayClick = remember(playerViewModel, isCurrent, interactionHandler, mainState, this@RenderableSectionLiveRadioshow) {
                    WallCellAction(playerViewModel, isCurrent, interactionHandler, mainState as MutableState<Brand?>, this@RenderableSectionLiveRadioshow) as () -> Unit
                },
                onCardClick = remember(this@RenderableSectionLiveRadioshow, interactionHandler, mainState, videoLauncher, context, mainViewModel) {
                    ClickActionLambda(this@RenderableSectionLiveRadioshow, interactionHandler, mainState as MutableState<*>, videoLauncher, context, mainViewModel, 6) as () -> Unit
                },
                onLongClick = remember(interactionHandler, mainState, this@RenderableSectionLiveRadioshow) {
                    BoundAction(interactionHandler, 27, mainState, this@RenderableSectionLiveRadioshow) as () -> Unit
                },
                headerImage = it.headerImage,
                posterImage = it.posterImage,
                title = it.title,
                subtitle = it.subtitle,
                buttonTitle = it.liveVideo?.buttonTitle,
                description = it.timeslot,
                brand = it.brand ?: BrandDefaults.defaultBrand,
                playButtonState = buttonState,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp).placeholder(showPlaceholder),
                isLoaded = isLoaded,
            )
        }
    }
}
