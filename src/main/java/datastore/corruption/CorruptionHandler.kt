/*
 * Wraps a lambda as a DataStore corruption handler that returns whatever the lambda builds from
 * the CorruptionException, null included.
 */
package datastore.corruption

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

internal class CorruptionHandler<T : Any>(
    private val produceNewData: (CorruptionException) -> T?
) : androidx.datastore.core.CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T? = produceNewData(ex)
}
