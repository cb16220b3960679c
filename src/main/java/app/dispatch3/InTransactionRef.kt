/*
 * Function reference to inTransaction with arity 1: invoke treats its single argument as the
 * receiver database and returns whether a transaction is open.
 */
package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.jvm.internal.FunctionReferenceImpl

object InTransactionRef : FunctionReferenceImpl(1, SupportSQLiteDatabase::class.java, "inTransaction", "inTransaction()Z", 0), (Any?) -> Any? {
    override fun invoke(target: Any?): Any? {
        val invokeTarget = target
        val invokeDispatch = invokeTarget as SupportSQLiteDatabase
        return invokeDispatch.inTransaction()
    }
}
