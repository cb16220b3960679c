/*
 * Lays out a screen's top bar as three overlapping layers in one full-width Box: an optional start
 * button, an optional centred title and the caller's action row at the end. Each layer is placed
 * by its own alignment, so none of them pushes the others aside.
 */
package app.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrj.R

/**
 * The bar at the top of a screen: the [leftIcon] button (shown when [onClick] is set), the
 * centred [text], and the [actions] at the end, across the whole width.
 */
@Composable
fun TopNavigationBar(
    modifier: Modifier = Modifier,
    text: String? = null,
    leftIcon: Int = R.drawable.ic_back_arrow,
    actions: @Composable RowScope.() -> Unit = {},
    onClick: (() -> Unit)? = null,
) {
    Box(modifier = modifier.fillMaxWidth()) {
        // With onClick null no button is drawn and the start slot stays empty. The title is
        // centred either way.
        if (onClick != null) {
            IconButton(onClick = onClick, modifier = Modifier.align(Alignment.CenterStart)) {
                Icon(painter = painterResource(leftIcon), contentDescription = null, tint = AppColors.toolbarContent, modifier = Modifier.size(24.dp))
            }
        }
        if (text != null) {
            // The 56 dp padding on both sides keeps the title centred in the whole bar while
            // leaving room for a button at each edge. A long title is cut to one line with an
            // ellipsis.
            Text(
                text = text,
                modifier = Modifier.align(Alignment.Center).padding(horizontal = 56.dp),
                style = AppTypography.sheetTitle,
                color = AppColors.toolbarContent,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // fillMaxHeight gives the actions the Box's full height, so they centre vertically against
        // the button and title.
        Row(modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight(), verticalAlignment = Alignment.CenterVertically, content = actions)
    }
}
