/*
 * Suspend function that hands the occurrence list given at construction to the manager's internal
 * batched delete.
 */
package calendar

class OccurrenceDeleteBatch(private val manager: NextContinuation, private val occurrences: List<*>) : suspend (List<*>) -> Unit {

    override suspend fun invoke(batch: List<*>) {
        manager.deleteOccurrencesBatchedInternal(occurrences)
    }
}
