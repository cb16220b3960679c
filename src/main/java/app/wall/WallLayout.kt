/*
 * Draws the toolbar button that toggles the wall's grid layout. It shows the icon and spoken label
 * for a column count of 2, 3 or 4, and draws nothing for any other value.
 */
package app.wall

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.core.ButtonState
import app.core.FlowDebounce
import app.core.build

@Composable
fun WallLayoutButton(
    layout: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Ignores repeated clicks arriving within 100 ms of each other
    val debounce = remember { FlowDebounce.build(100L) }
    // A null drawable, for example layout 1 (the default count), means no button is drawn at all.
    val layoutId = getLayoutButtonDrawable(layout)
    layoutId?.let{ layoutId ->
        IconButton(
            onClick = { debounce.processEvent(onClick) },
            content = { LayoutButtonContent(modifier, layoutId, layout) }
        )
    }
}

fun getLayoutButtonDrawable(layout: Int): Int? {
    return when(layout) {
        2 -> R.drawable.ic_wall_mode_2
        3 -> R.drawable.ic_wall_mode_3
        4 -> R.drawable.ic_wall_mode_4
        else -> null
    }
}

/**
 * Falls back to the two-column label for unmapped values; WallLayoutButton never reaches that
 * branch because it draws nothing for them.
 */
fun getLayoutButtonContentDescription(layout: Int): Int {
    return when(layout) {
        2 -> R.string.cd_wall_layout_2
        3 -> R.string.cd_wall_layout_3
        4 -> R.string.cd_wall_layout_4
        else -> R.string.cd_wall_layout_2
    }
}

@Composable
private fun LayoutButtonContent(
    modifier: Modifier,
    @DrawableRes layoutId: Int?,
    layout: Int
) {
    // The null check is repeated here, so nothing is drawn if this is called with a layout that
    // has no icon.
    layoutId?.let{ layoutId ->
        Icon(
            modifier = modifier.size(24.dp),
            painter = painterResource(id = layoutId),
            contentDescription =  stringResource(getLayoutButtonContentDescription(layout))
        )
    }
}
