/*
 * A suspending function object that ignores the scope it is given and runs a WarmUpBlock on the
 * Default dispatcher.
 */
package obleno.config

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WarmUpCoroutine : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Default, WarmUpBlock())
    }
}
