/*
 * Calls yieldIfContendedSafely on the argument cast to SupportSQLiteDatabase. A non-database
 * argument fails with ClassCastException; otherwise the boolean result is returned boxed.
 */
package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.jvm.internal.FunctionReferenceImpl

object YieldIfContendedSafelyInvoker : FunctionReferenceImpl(1, SupportSQLiteDatabase::class.java, "yieldIfContendedSafely", "yieldIfContendedSafely()Z", 0), (Any?) -> Any? {
    override fun invoke(target: Any?): Any? {
        val invokeTarget = target
        val invokeDispatch = invokeTarget as SupportSQLiteDatabase
        return invokeDispatch.yieldIfContendedSafely()
    }
}
