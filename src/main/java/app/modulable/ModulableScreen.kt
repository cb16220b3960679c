package app.modulable

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import app.cast2.PlayerViewModel
import app.main.getOfflineBarPadding
import app.main.getPlayerBarPadding
import app.theme.AppDimens
import app.theme.TabDimens
import app.ui.ManageLifecycle
import app.wall.render.InteractionHandler
import app.wall.render.RenderableScreen
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen

/**
 * A tab's modulable home under the tab header, its last sections kept clear of the mini player
 * and the offline banner while they show. The screen is tagged ([onSendTag], with no widget) each
 * time it is resumed.
 */
@Composable
fun ModulableScreen(
    screen: ApiModulableScreen,
    scrollState: ScrollState,
    isPlayerVisible: Boolean,
    isOfflineBannerVisible: Boolean,
    actionHandler: InteractionHandler,
    playerViewModel: PlayerViewModel,
    onSendTag: (widgetIndex: Int?) -> Unit,
) {
    ManageLifecycle(onResume = { onSendTag(null) })
    RenderableScreen(
        actionHandler,
        screen,
        AppDimens.topBarHeight + TabDimens.headerOffset,
        getPlayerBarPadding(isMiniPlayerVisible = isPlayerVisible, isMiniPlayerCollapsed = false) + getOfflineBarPadding(isOfflineBannerVisible),
        remember { object : NestedScrollConnection {} },
        scrollState,
    )
}
