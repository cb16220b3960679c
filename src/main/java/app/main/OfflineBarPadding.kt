package app.main

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Room kept under the player bar for the offline bar drawn at the same bottom edge: the offline
 * bar's height (a 12dp-padded line of text) while it shows, none otherwise.
 */
fun getOfflineBarPadding(isOfflineBarVisible: Boolean): Dp = if (isOfflineBarVisible) 48.dp else 0.dp
