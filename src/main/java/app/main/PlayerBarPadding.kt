package app.main

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Bottom padding that keeps a screen's last items clear of the mini player: its full height
 * while it shows, the height of its collapsed strip while collapsed, and a small margin when it
 * is hidden.
 */
fun getPlayerBarPadding(isMiniPlayerVisible: Boolean, isMiniPlayerCollapsed: Boolean): Dp = when {
    !isMiniPlayerVisible -> 8.dp
    isMiniPlayerCollapsed -> 8.dp + 24.dp
    else -> 8.dp + 64.dp
}
