package app.theme

import androidx.compose.ui.unit.dp

/** Sizes shared by the cards and screens. */
object AppDimens {
    val cardWidth = 140.dp
    val squareCardWidth = 140.dp
    val episodeCardWidth = 280.dp
    val thumbnailSize = 72.dp
    val topBarHeight = 56.dp
    val bottomPadding = 16.dp
}
