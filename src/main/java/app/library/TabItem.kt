package app.library

import androidx.compose.runtime.Composable

/**
 * A tab of the library: its [title], the name [screenTag] it is tracked under, and the [content]
 * its page shows.
 */
class TabItem(
    @JvmField val title: String,
    @JvmField val screenTag: String,
    @JvmField val content: @Composable () -> Unit,
)
