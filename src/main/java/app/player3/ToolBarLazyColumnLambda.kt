package app.player3

import app.toolbar.ToolBarScope
import android.support.v4.media.MediaMetadataCompat
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import placeholder.DeviceUtils
import dimens.MainDimens
import app.theme.AppColors
import app.cast2.PlayerViewModel

// Scaffold content of the playlist screens; variant picks which item set the list shows.
class ToolBarLazyColumnLambda(
    private val metadata: MediaMetadataCompat, private val viewModel: PlayerViewModel, private val content: Any?, private val variant: Int,
) : @Composable (ToolBarScope, Dp, Dp, LazyListState) -> Unit {
    @Composable override fun invoke(
        scope: ToolBarScope, paddingStart: Dp, paddingEnd: Dp, lazyListState: LazyListState,
    ) {
        // Top padding is the status bar height plus the toolbar height, so the first list item
        // starts below both.
        val modifier = Modifier
            .background(AppColors.screenBackground)
            .fillMaxWidth()
            .fillMaxHeight()
            .animateContentSize()
            .padding(top = DeviceUtils.getStatusBarHeight() + MainDimens.toolbarHeight)

        // Variants 0, 1 and 2 require content to be a MutableState and pick the mixtape, album or
        // podcast item set. Any other variant requires content to be a List or null. A mismatched type
        // throws ClassCastException inside the remember block.
        when (variant) {
            // remember is keyed on metadata, viewModel and content, so the same items builder is
            // reused across recompositions until one of them changes. Variant is not a key because
            // each instance fixes it.
            0 -> LazyColumn(
                modifier = modifier, state = lazyListState, content = remember(metadata, viewModel, content) { LazyColumnItemsBuilder(metadata, content as MutableState<*>, viewModel, 0) }
            )

            1 -> LazyColumn(
                modifier = modifier, state = lazyListState, content = remember(metadata, viewModel, content) { LazyColumnItemsBuilder(metadata, content as MutableState<*>, viewModel, 1) }
            )

            2 -> LazyColumn(
                modifier = modifier, state = lazyListState, content = remember(metadata, viewModel, content) { LazyColumnItemsBuilder(metadata, content as MutableState<*>, viewModel, 2) }
            )

            else -> LazyColumn(
                modifier = modifier, state = lazyListState, content = remember(metadata, viewModel, content) { BranchAction(content as List<*>?, 0, metadata, viewModel) } as LazyListScope.() -> Unit
            )
        }
    }
}
