package dimens

import androidx.compose.ui.unit.dp

/** Sizes shared by the main screens. */
object MainDimens {
    /** Height of the toolbar drawn over a toolbar screen's list (see ToolBarScreen). */
    val toolbarHeight = 44.dp
}
