/*
 * Function reference of arity 1 to yieldIfContendedSafely: invoke uses its argument as the
 * database and returns the call's boolean result, boxed.
 */
package app.dispatch3

import androidx.sqlite.db.SupportSQLiteDatabase
import kotlin.jvm.internal.FunctionReferenceImpl

object YieldIfContendedSafelyAction : FunctionReferenceImpl(1, SupportSQLiteDatabase::class.java, "yieldIfContendedSafely", "yieldIfContendedSafely()Z", 0), (Any?) -> Any? {
    override fun invoke(target: Any?): Any? {
        val invokeTarget = target
        val invokeDispatch = invokeTarget as SupportSQLiteDatabase
        return invokeDispatch.yieldIfContendedSafely()
    }
}
