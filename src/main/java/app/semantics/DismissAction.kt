package app.semantics

import androidx.compose.material.BottomDrawerState
import androidx.compose.material.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Semantics dismiss action of an open drawer: closes it in [coroutineScope]; [id] 23 is a bottom
 * drawer's state, any other id a modal drawer's.
 */
class DismissAction(
    private val id: Int,
    private val state: Any,
    private val coroutineScope: CoroutineScope,
) : () -> Boolean {
    override fun invoke(): Boolean {
        when (id) {
            23 -> coroutineScope.launch { (state as BottomDrawerState).close() }
            else -> coroutineScope.launch { (state as DrawerState).close() }
        }
        return true
    }
}
