/*
 * Serves directly as LazyColumn content by implementing (LazyListScope) -> Unit. It emits one
 * spacer item of height padding, then eight SearchLoadingItem rows, nine items in all.
 */
package app.loading

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class SearchLoadingContent(
    private val padding: Dp,
) : (LazyListScope) -> Unit {
    override fun invoke(
        scope: LazyListScope,
    ) {
        scope.item { Spacer(Modifier.height(padding)) }
        repeat(8) {
            scope.item { SearchLoadingItem() }
        }
    }

}
