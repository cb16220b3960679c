/*
 * Suspending block that builds a UseConnectionBlock for the given table names and runs it through
 * the database connection manager's useCase.
 */
package app.invalidation

import kotlinx.coroutines.CoroutineScope

class ConnectionUseCoroutine(
    val database: Database,
    val tableNames: Array<String>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val manager = database.connectionManager
        val block = UseConnectionBlock(database, tableNames, null)
        manager.useCase.useConnection(false, block)
    }
}
