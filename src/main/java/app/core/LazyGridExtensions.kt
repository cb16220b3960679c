/*
 * Lays a flat list out as rows with a fixed column count inside a LazyListScope. Each row is one
 * lazy item, and its cells share the row width equally through weights, so every column has the
 * same width.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.lazy.LazyListScope

inline fun <T> LazyListScope.gridItems(
    data: List<T>,
    columnCount: Int,
    rowModifier: Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    noinline itemContent: @Composable BoxScope.(item: T) -> Unit,
) {
    // The row count is the ceiling of size divided by columnCount: 7 items in 3 columns give (6 /
    // 3) + 1 = 3 rows, and an empty list gives 0. Keys are row indexes, so a row's key follows its
    // position rather than its data.
    items(
        count = if (data.isEmpty()) 0 else (data.size.dec() / columnCount) + 1,
        key = { it },
        itemContent = { row ->
            Row(
                modifier = rowModifier,
                horizontalArrangement = horizontalArrangement,
            ) {
                for (column in 0 until columnCount) {
                    val index = (row * columnCount) + column
                    if (index < data.count()) {
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.TopStart,
                            propagateMinConstraints = true,
                            content = { itemContent(data[index]) }
                        )
                    } else {
                        // Missing cells in the last row take the same weight as real items. This
                        // keeps a partial row's items at column width instead of stretching them
                        // across the row.
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    )
}
