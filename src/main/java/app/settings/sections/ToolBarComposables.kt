/*
 * Defines three composable bodies of the same type, each taking two Dp values and a LazyListState
 * with a ToolBarScope receiver, so any of them can stand wherever that type is expected. The
 * placeholder body ignores all three arguments. The list body uses only the top padding and the
 * list state, while the program grid body forwards all three to LoadingSkeleton.
 */
package app.settings.sections

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import placeholder.placeholder
import app.toolbar.ToolBarScope
import app.theme.AppColors
import fr.zenrevan.nrj.ui.screen.lorvatec.LoadingSkeleton

/** Tool bar screen body: a list on the start side and a placeholder icon on the end side. */
val toolBarScreenPlaceholder: @Composable ToolBarScope.(Dp, Dp, LazyListState) -> Unit = { _, _, _ ->
    Box(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth().fillMaxHeight()) {
        // No state is passed, so this list keeps its own scroll position instead of using the one
        // it was given.
        LazyColumn(modifier = Modifier.align(Alignment.CenterStart).fillMaxWidth().fillMaxHeight()) {
            placeholderItems()
        }
        // Box draws its children in order, so the icon is drawn above the list at the end edge,
        // shown in placeholder form.
        Icon(
            painter = painterResource(2131231171),
            contentDescription = null,
            modifier = Modifier.placeholder(true).align(Alignment.CenterEnd),
        )
    }
}

/** Tool bar scaffold body: a full-size, horizontally centered list that animates size changes. */
val toolBarScaffoldList: @Composable ToolBarScope.(Dp, Dp, LazyListState) -> Unit =
    scaffold@{ topPadding, _, lazyListState ->
        LazyColumn(
            modifier = Modifier.fillMaxWidth().fillMaxHeight()
                .background(AppColors.backgroundColor)
                .animateContentSize(),
            state = lazyListState,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // this@scaffold passes the ToolBarScope receiver, because inside the LazyColumn
            // content this refers to the list scope.
            toolBarItems(topPadding, this@scaffold)
        }
    }

/** Tool bar scaffold body of the program grid. */
val lorvaTecToolBarContent: @Composable ToolBarScope.(Dp, Dp, LazyListState) -> Unit =
    { topPadding, bottomPadding, lazyListState ->
        LoadingSkeleton(topPadding, bottomPadding, lazyListState)
    }
