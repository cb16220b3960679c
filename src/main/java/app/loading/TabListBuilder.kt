package app.loading

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.renderable.Renderable

/**
 * Content of a loading tab's lazy column: a header spacer followed by one item per section.
 */
class TabListBuilder(
    private val sections: State<List<Renderable>>,
    private val headerHeight: Dp,
) : (LazyListScope) -> Unit {

    /**
     * sections.value is read on each invoke, so the list follows the current state. The spacer is
     * always the first item.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item { Spacer(modifier = Modifier.height(headerHeight)) }
        for (section in sections.value) {
            // Items have no keys, so the lazy column identifies them by position.
            scope.item { section.Composable(NoOpNavigation, true) }
        }
    }
}
