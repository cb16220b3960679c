package app.lambdas

import app.wall.WallCellsLoader
import app.wall.WallViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Applies each stored wall layout to [viewModel] on the main thread (WallCellsLoader), since the
 * preference is read on a background dispatcher.
 */
class WallLayoutCollector(private val viewModel: WallViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        withContext(Dispatchers.Main, WallCellsLoader(viewModel, value, null) as suspend CoroutineScope.() -> Any?)
    }
}
