package datastore.corruption

import H1.c_2
import H1.d_2

internal class CorruptionHandler<T : Any>(
    private val produceNewData: (c_2) -> T?
) : d_2<T> {
    /**
     * Whatever produceNewData returns, null included, is used as the replacement value.
     */
    override suspend fun handleCorruption(ex: c_2): T? = produceNewData(ex)
}
