/*
 * Shows a search loading list: a full-size LazyColumn with 16dp side padding and no vertical
 * padding, whose items come from a SearchLoadingContent built from width.
 */
package app.loading

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun SearchLoading(
    width: Dp, height: Dp
) {
    val modifier = Modifier.fillMaxWidth().fillMaxHeight()
    val contentPadding = PaddingValues(vertical = 0.dp, horizontal = 16.dp)
    // Keyed on width, so a new width yields a new SearchLoadingContent, and the height of its
    // leading spacer follows it.
    val builder = remember(width) { SearchLoadingContent(width) }
    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding,
        content = builder,
    )
}
