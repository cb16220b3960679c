/*
 * Supplies placeholder content for a lazy list that is still loading, as three lambdas a caller
 * passes to its item builders. The first is a header bar. The second is a row with a square
 * artwork and two text bars, and the third is a text-only row with three bars. Each block is a
 * sized Box with the placeholder modifier switched on.
 */
package app.placeholder

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import placeholder.placeholder

/** The rows of a list while it loads: a section title, then square-artwork rows, then wide rows. */
object PlaceholderItems {
    /**
     * The title bar spans half the width and has 16 dp above it and 8 dp below.
     */
    val headerContent: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(16.dp))
        Box(Modifier.padding(horizontal = 16.dp).fillMaxWidth(0.5f).height(24.dp).placeholder(true))
        Spacer(Modifier.height(8.dp))
    }

    /**
     * The Int item index is unused, so every row is identical.
     */
    val firstItemsContent: @Composable LazyItemScope.(Int) -> Unit = {
        Row(Modifier.padding(horizontal = 16.dp, vertical = 8.dp).fillMaxWidth()) {
            // A fixed 64 dp square for the artwork. The text column takes the remaining width
            // through weight.
            Box(Modifier.size(64.dp).placeholder(true))
            Column(Modifier.padding(start = 12.dp).weight(1f)) {
                Box(Modifier.fillMaxWidth().height(16.dp).placeholder(true))
                Spacer(Modifier.height(8.dp))
                // The second bar is 60% of the column's width.
                Box(Modifier.fillMaxWidth(0.6f).height(14.dp).placeholder(true))
            }
        }
    }

    val secondItemsContent: @Composable LazyItemScope.(Int) -> Unit = {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp).fillMaxWidth()) {
            Box(Modifier.fillMaxWidth().height(16.dp).placeholder(true))
            Spacer(Modifier.height(8.dp))
            Box(Modifier.fillMaxWidth().height(14.dp).placeholder(true))
            Spacer(Modifier.height(8.dp))
            // The last bar is 30% wide, 8 dp below the others.
            Box(Modifier.fillMaxWidth(0.3f).height(14.dp).placeholder(true))
        }
    }
}
