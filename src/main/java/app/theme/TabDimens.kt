package app.theme

import androidx.compose.ui.unit.dp

/** Sizes of the tab screens. */
object TabDimens {
    /** Space between a tab's header and its first section. */
    val headerOffset = 16.dp
}
